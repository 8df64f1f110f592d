package org.dorlerio.angular;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.dorlerio.ExecutionContext;
import org.dorlerio.angular.search.FindAngularComponent;
import org.dorlerio.angular.table.AngularComponentUses;
import org.dorlerio.java.tree.J;
import org.dorlerio.javascript.JavaScriptParser;

/**
 * Does the host's part: parses the .ts files it is given, runs {@link FindAngularComponent} over each, and prints
 * the marked source, then the rows of the data table. An argument that does not end in .ts is the component name.
 */
public final class FindAngularComponentExample {

    public static void main(String[] args) throws IOException {
        // Only the first argument not ending in .ts names the component; with none the recipe gets
        // null.
        String componentName = Arrays.stream(args).filter(arg -> !arg.endsWith(".ts")).findFirst().orElse(null);
        FindAngularComponent recipe = new FindAngularComponent(componentName);
        // One context for all files, so the table printed last holds rows from every file.
        ExecutionContext ctx = new ExecutionContext();
        for (String arg : args) {
            if (arg.endsWith(".ts")) {
                Path path = Path.of(arg);
                System.out.println(run(recipe, ctx, path, Files.readString(path)));
            }
        }
        AngularComponentUses table = recipe.getAngularComponentUses();
        System.out.println(table.getName() + ":");
        ctx.getRows(table).forEach(System.out::println);
    }

    /** Parses one file, runs the recipe's visitor over it and returns the source with its marks. */
    static String run(FindAngularComponent recipe, ExecutionContext ctx, Path path, String source) {
        // Prints the tree the visit returns, which carries the marks, not the parsed one.
        return ((J) recipe.getVisitor().visit(JavaScriptParser.parse(path, source), ctx)).print();
    }
}
