// Stand-in for the host framework, written from what this module calls.
package org.dorlerio.marker;

import org.dorlerio.java.tree.J;

/** Marks an identifier as found by a search. */
public final class SearchResult {

    private SearchResult() {
    }

    public static J.Identifier found(J.Identifier identifier) {
        return identifier.withMarker(new SearchResult());
    }
}
