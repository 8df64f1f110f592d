// Stand-in for the host framework, written from what this module calls.
package org.dorlerio;

import lombok.Getter;

/** A table that a recipe fills with one row per finding during a run. */
public class DataTable<Row> {
    @Getter
    private final String name;

    public DataTable(Recipe recipe, String name, String description) {
        this.name = name;
    }

    public void insertRow(ExecutionContext ctx, Row row) {
        ctx.getRows(this).add(row);
    }
}
