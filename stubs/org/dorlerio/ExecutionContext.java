// Stand-in for the host framework, written from what this module calls.
package org.dorlerio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The state of one run: the rows each data table received. */
public class ExecutionContext {
    private final Map<DataTable<?>, List<?>> rows = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <R> List<R> getRows(DataTable<R> table) {
        return (List<R>) rows.computeIfAbsent(table, t -> new ArrayList<>());
    }
}
