// Stand-in for the host framework, written from what this module calls.
package org.dorlerio;

/** A search that the host runs over each source file through the visitor it returns. */
public abstract class Recipe {

    public abstract TreeVisitor<?, ExecutionContext> getVisitor();
}
