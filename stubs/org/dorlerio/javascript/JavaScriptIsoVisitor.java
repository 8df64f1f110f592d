// Stand-in for the host framework, written from what this module calls.
package org.dorlerio.javascript;

import org.dorlerio.TreeVisitor;
import org.dorlerio.java.tree.J;
import org.dorlerio.javascript.tree.JS;

/** Walks a TypeScript tree depth first in source order, rebuilding each node with what the visits of its children return. */
public class JavaScriptIsoVisitor<P> extends TreeVisitor<J, P> {

    @Override
    protected J accept(Object tree, P p) {
        if (tree instanceof J.Identifier) {
            return visitIdentifier((J.Identifier) tree, p);
        } else if (tree instanceof JS.ImportClause) {
            return visitImportClause((JS.ImportClause) tree, p);
        } else if (tree instanceof JS.ImportSpecifier) {
            return visitImportSpecifier((JS.ImportSpecifier) tree, p);
        }
        return visitChildren((J) tree, p);
    }

    public J.Identifier visitIdentifier(J.Identifier identifier, P p) {
        return identifier;
    }

    public JS.ImportClause visitImportClause(JS.ImportClause importClause, P p) {
        return (JS.ImportClause) visitChildren(importClause, p);
    }

    public JS.ImportSpecifier visitImportSpecifier(JS.ImportSpecifier importSpecifier, P p) {
        return (JS.ImportSpecifier) visitChildren(importSpecifier, p);
    }

    private J visitChildren(J tree, P p) {
        return tree.map(child -> visit(child, p));
    }
}
