/*
 * Each test strips the marks from an expected text, runs the recipe on the plain source through
 * the example's run method, and asserts that the printed tree gives back the marked text exactly.
 * It then returns the data table rows that the run recorded, in the order the visitor found them.
 * MARKED covers named, aliased and namespace imports, a decorator, a class, a construction, a
 * const and a mention inside a comment.
 */
package org.dorlerio.angular;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.dorlerio.ExecutionContext;
import org.dorlerio.angular.search.FindAngularComponent;
import org.dorlerio.angular.table.AngularComponentUses.Row;
import org.jspecify.annotations.Nullable;
import org.junit.jupiter.api.Test;

class FindAngularComponentTest {

    /**
     * These are the marks expected with no component name: helper, the ng namespace and the word
     * in the comment stay unmarked.
     */
    private static final String MARKED = String.join("\n",
            "import { /*~~>*/Component } from '@angular/core';",
            "import { /*~~>*/HeroComponent as Hero, helper } from \"./hero.component\";",
            "import * as ng from '@angular/common';",
            "// HeroComponent, in a comment",
            "@/*~~>*/Component({ selector: 'AppComponent' })",
            "export class /*~~>*/AppComponent {",
            "  hero = new /*~~>*/Hero();",
            "}",
            "const /*~~>*/appComponent = /*~~>*/AppComponent;",
            "helper(ng);",
            "");

    /**
     * JUnit makes a new instance for each test, so every test starts with an empty context and
     * reads back only its own rows.
     */
    private final ExecutionContext ctx = new ExecutionContext();

    private List<Row> run(@Nullable String componentName, String marked) {
        FindAngularComponent recipe = new FindAngularComponent(componentName);
        // Stripping the marks first means any mark in the printed result can only have come from
        // the visitor.
        String source = marked.replace("/*~~>*/", "");
        assertEquals(marked, FindAngularComponentExample.run(recipe, ctx, Path.of("app.ts"), source));
        return ctx.getRows(recipe.getAngularComponentUses());
    }

    private static Row row(String name, String usageType, @Nullable String style, @Nullable String alias,
                           @Nullable String path) {
        // Every row gets the file app.ts and the last column "standalone", so a test only spells
        // out the columns that vary.
        return new Row("app.ts", name, usageType, style, alias, path, "standalone");
    }

    @Test
    void findsEveryComponentUse() {
        assertEquals(List.of(
                row("Component", "import", "named", null, "@angular/core"),
                row("HeroComponent", "import", "aliased", "Hero", "./hero.component"),
                row("Component", "reference", null, null, null),
                row("AppComponent", "declaration", null, null, null),
                row("Hero", "reference", null, null, null),
                row("appComponent", "declaration", null, null, null),
                row("AppComponent", "reference", null, null, null)), run(null, MARKED));
    }

    @Test
    void findsOnlyTheNamedComponent() {
        assertEquals(List.of(
                row("AppComponent", "declaration", null, null, null),
                row("AppComponent", "reference", null, null, null)),
                run("AppComponent", MARKED.replace("/*~~>*/", "").replace(" AppComponent", " /*~~>*/AppComponent")));
    }

    @Test
    void importMatchesTheExactNameWithoutTheComponentHeuristic() {
        assertEquals(List.of(row("helper", "import", "named", null, "./hero.component")),
                run("helper", MARKED.replace("/*~~>*/", "").replace(", helper", ", /*~~>*/helper")));
    }
}
