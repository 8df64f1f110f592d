// Stand-in for the host framework, written from what this module calls.
package org.dorlerio.java.tree;

import java.util.List;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import lombok.Value;
import lombok.With;
import org.dorlerio.marker.SearchResult;
import org.jspecify.annotations.Nullable;

/** A node of a parsed source tree. */
public interface J {

    /** Returns this node with each child replaced by what {@code f} makes of it, in source order. */
    J map(UnaryOperator<J> f);

    /** Prints the node back to its source text, a search result mark before each marked identifier. */
    default String print() {
        StringBuilder out = new StringBuilder();
        map(child -> {
            out.append(child.print());
            return child;
        });
        return out.toString();
    }

    @SuppressWarnings("unchecked")
    static <T extends @Nullable J> T replace(T tree, UnaryOperator<J> f) {
        return tree == null ? tree : (T) f.apply(tree);
    }

    static <T extends J> List<T> replace(List<T> trees, UnaryOperator<J> f) {
        return trees.stream().map(tree -> replace(tree, f)).collect(Collectors.toList());
    }

    /** A name, with the source text that stands before it since the previous name. */
    @Value
    @With
    class Identifier implements J {
        String prefix;
        String simpleName;
        @Nullable
        SearchResult marker;

        @Override
        public J map(UnaryOperator<J> f) {
            return this;
        }

        @Override
        public String print() {
            return prefix + (marker == null ? "" : "/*~~>*/") + simpleName;
        }
    }

    /** An import declaration. */
    interface Import extends J {
    }

    /** A class declaration; its body follows it among the file's statements. */
    @Value
    @With
    class ClassDeclaration implements J {
        Identifier name;

        @Override
        public J map(UnaryOperator<J> f) {
            return withName(J.replace(name, f));
        }
    }

    /** A const, let or var declaration. */
    @Value
    @With
    class VariableDeclarations implements J {
        List<NamedVariable> variables;

        @Override
        public J map(UnaryOperator<J> f) {
            return withVariables(J.replace(variables, f));
        }

        /** One declared variable. */
        @Value
        @With
        public static class NamedVariable implements J {
            Identifier name;

            @Override
            public J map(UnaryOperator<J> f) {
                return withName(J.replace(name, f));
            }
        }
    }
}
