// Stand-in for the host framework, written from what this module calls.
package org.dorlerio;

/** Visits a tree, keeping the cursor on the tree being visited, and returns the tree as the visit left it. */
public abstract class TreeVisitor<T, P> {
    private Cursor cursor = new Cursor(null, "root");

    public Cursor getCursor() {
        return cursor;
    }

    public T visit(Object tree, P p) {
        Cursor parent = cursor;
        cursor = new Cursor(parent, tree);
        try {
            return accept(tree, p);
        } finally {
            cursor = parent;
        }
    }

    protected abstract T accept(Object tree, P p);
}
