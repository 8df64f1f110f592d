// Stand-in for the host framework, written from what this module calls.
package org.dorlerio.javascript.tree;

import java.nio.file.Path;
import java.util.List;
import java.util.function.UnaryOperator;

import lombok.Value;
import lombok.With;
import org.dorlerio.SourceFile;
import org.dorlerio.java.tree.J;
import org.jspecify.annotations.Nullable;

/** The nodes of a parsed TypeScript file. */
public interface JS {

    /** A parsed file: its statements in source order, then the text after the last of them. */
    @Value
    @With
    class CompilationUnit implements J, SourceFile {
        Path sourcePath;
        List<J> statements;
        String eof;

        @Override
        public J map(UnaryOperator<J> f) {
            return withStatements(J.replace(statements, f));
        }

        @Override
        public String print() {
            return J.super.print() + eof;
        }
    }

    /** An import declaration and its module path, without quotes; {@code import 'x';} has no clause. */
    @Value
    @With
    class Import implements J {
        @Nullable
        ImportClause importClause;
        String moduleSpecifier;

        @Override
        public J map(UnaryOperator<J> f) {
            return withImportClause(J.replace(importClause, f));
        }
    }

    /** What an import binds: a default name and either {@code * as ns} or {@code { A, B as C }}. */
    @Value
    @With
    class ImportClause implements J {
        J.@Nullable Identifier name;
        @Nullable
        J namedBindings;

        @Override
        public J map(UnaryOperator<J> f) {
            return withName(J.replace(name, f)).withNamedBindings(J.replace(namedBindings, f));
        }
    }

    /** The specifiers between braces. */
    @Value
    @With
    class NamedImports implements J {
        List<ImportSpecifier> elements;

        @Override
        public J map(UnaryOperator<J> f) {
            return withElements(J.replace(elements, f));
        }
    }

    /** One imported name: an identifier, or an alias for {@code B as C}. */
    @Value
    @With
    class ImportSpecifier implements J {
        J specifier;

        @Override
        public J map(UnaryOperator<J> f) {
            return withSpecifier(J.replace(specifier, f));
        }
    }

    /** A name given another, as in {@code B as C} or {@code * as ns}. */
    @Value
    @With
    class Alias implements J {
        J.Identifier propertyName;
        J alias;

        @Override
        public J map(UnaryOperator<J> f) {
            return withPropertyName(J.replace(propertyName, f)).withAlias(J.replace(alias, f));
        }
    }
}
