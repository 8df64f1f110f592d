/*
 * Builds a search recipe whose visitor walks JavaScript and TypeScript trees, records matching
 * component names as rows in an AngularComponentUses table and wraps each matched node in a
 * SearchResult marker. Import clauses and import specifiers are matched and recorded by their own
 * callbacks. visitIdentifier skips identifiers sitting directly inside import constructs, so an
 * import yields one row rather than two. Aliased import specifiers fill an alias map that
 * visitIdentifier later consults, so a local alias is only recognised once its import has been
 * visited. A null componentName switches matching from exact name equality to a naming heuristic.
 */
package org.dorlerio.angular.search;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import lombok.EqualsAndHashCode;
import lombok.Value;

import org.jspecify.annotations.Nullable;
import org.dorlerio.Cursor;
import org.dorlerio.ExecutionContext;
import org.dorlerio.Option;
import org.dorlerio.Recipe;
import org.dorlerio.SourceFile;
import org.dorlerio.TreeVisitor;
import org.dorlerio.angular.table.AngularComponentUses;
import org.dorlerio.java.tree.J;
import org.dorlerio.javascript.JavaScriptIsoVisitor;
import org.dorlerio.javascript.tree.JS;
import org.dorlerio.marker.SearchResult;

/**
 * Finds usages of Angular components across the codebase.
 * <p>
 * This recipe locates:
 * <ul>
 *   <li>Import statements for Angular components</li>
 *   <li>Component references in TypeScript code</li>
 * </ul>
 * <p>
 * The recipe records Angular component usages in the {@link AngularComponentUses} data table
 * and marks the identified components with a SearchResult marker.
 */
@Value
@EqualsAndHashCode(callSuper = false)
public class FindAngularComponent extends Recipe {
    /**
     * Optional filter. When set, imports match only on exact equality with this value, and
     * identifiers must also pass the naming heuristic. When null, every name passing the heuristic
     * is reported.
     */
    @Option(displayName = "Component name",
            description = "The name of the Angular component to find. If `null`, finds all Angular components.",
            example = "AppComponent",
            required = false)
    @Nullable
    String componentName;

    /**
     * This instance's visitors insert every row into this one table. Being transient, it is left
     * out of the equals and hashCode that Lombok generates.
     */
    transient AngularComponentUses angularComponentUses = new AngularComponentUses(this);

    String displayName = "Find Angular component";

    String description = "Locates usages of Angular components across the codebase including template elements " +
                         "and other references. If `componentName` is `null`, finds all Angular components.";

    @Override
    public TreeVisitor<?, ExecutionContext> getVisitor() {
        // A new visitor is built on each call, so the alias and namespace collections below start
        // empty for each visitor instance.
        return new JavaScriptIsoVisitor<ExecutionContext>() {
            // Collected but not read anywhere in this visitor; a matching namespace is also recorded
            // as an import row.
            final Set<String> namespaceImports = new HashSet<>();
            // Maps local alias to imported name; read when matching identifiers against a filter.
            final Map<String, String> componentAliases = new HashMap<>();

            @Override
            public J.Identifier visitIdentifier(J.Identifier identifier, ExecutionContext ctx) {
                Cursor parent = getCursor().getParent();
                // Identifiers inside import constructs are handled by visitImportClause and
                // visitImportSpecifier, so they are skipped here to avoid a second row for the same import.
                if (parent != null) {
                    Object parentValue = parent.getValue();
                    if (parentValue instanceof J.Import ||
                        parentValue instanceof JS.ImportClause ||
                        parentValue instanceof JS.ImportSpecifier ||
                        parentValue instanceof JS.Alias) {
                        // Delegating to super keeps traversal going without inserting a row or
                        // marking the identifier.
                        return super.visitIdentifier(identifier, ctx);
                    }

                    // Variable names in declarations that don't match are left untouched
                    if (parentValue instanceof J.VariableDeclarations.NamedVariable) {
                        J.VariableDeclarations.NamedVariable namedVar = (J.VariableDeclarations.NamedVariable) parentValue;
                        // Reference equality checks that this identifier is the declared name
                        // itself rather than some other child of the declaration.
                        if (namedVar.getName() == identifier) {
                            String identName = identifier.getSimpleName();
                            // Declared names are judged on their own text only, without the alias
                            // lookup below. With filter "AppComponent" and an import aliasing it
                            // as "Foo", a declaration named "Foo" fails here and gets no row,
                            // while a later reference to "Foo" still matches through the alias.
                            boolean matches = componentName == null ?
                                isAngularComponent(identName) :
                                matchesComponentName(identName) && isAngularComponent(identName);
                            if (!matches) {
                                return super.visitIdentifier(identifier, ctx);
                            }
                        }
                    }
                }

                // Check if it's an Angular component usage
                String identifierName = identifier.getSimpleName();
                // Falls back to the identifier's own name when no alias was recorded, so both
                // names are then equal.
                String importedName = componentAliases.getOrDefault(identifierName, identifierName);
                // With a name filter both the exact name and the heuristic must hold for the name
                // or the one it aliases, so a filter like "appComponent" still matches because it
                // ends in "Component", while a lowercase name without that suffix never matches.
                boolean isMatch = componentName == null ?
                    isAngularComponent(identifierName) :
                    (matchesComponentName(identifierName) && isAngularComponent(identifierName) ||
                     matchesComponentName(importedName) && isAngularComponent(importedName));

                // Without a filter the alias map plays no part, so any capitalised name such as
                // "Math" or "Foo" counts as a match and is recorded under its own local name.
                if (isMatch) {
                    // Defaults to "reference"; only the declared name of a variable or class is
                    // upgraded to "declaration".
                    String usageType = "reference";
                    if (parent != null) {
                        Object parentValue = parent.getValue();

                        if (parentValue instanceof J.VariableDeclarations.NamedVariable) {
                            J.VariableDeclarations.NamedVariable namedVar = (J.VariableDeclarations.NamedVariable) parentValue;
                            if (namedVar.getName() == identifier) {
                                usageType = "declaration";
                            }
                        } else if (parentValue instanceof J.ClassDeclaration) {
                            J.ClassDeclaration classDecl = (J.ClassDeclaration) parentValue;
                            if (classDecl.getName() == identifier) {
                                usageType = "declaration";
                            }
                        }
                    }

                    // With a filter set the row stores the filter value, which always equals the
                    // identifier or the name it aliases, since the match requires equality.
                    angularComponentUses.insertRow(ctx, new AngularComponentUses.Row(
                        getSourcePath(),
                        componentName != null ? componentName : identifierName,
                        usageType,
                        null,
                        null,
                        null,
                        "standalone"
                    ));
                    // The wrapped identifier replaces the original node in the tree, and super is
                    // not called for a match.
                    return SearchResult.found(identifier);
                }
                return super.visitIdentifier(identifier, ctx);
            }

            @Override
            public JS.ImportClause visitImportClause(JS.ImportClause importClause, ExecutionContext ctx) {
                // firstEnclosingOrThrow fails when no JS.Import encloses the clause; the module
                // path it yields may still be null.
                String importPath = extractImportPath(getCursor().firstEnclosingOrThrow(JS.Import.class));
                // Default import (import AppComponent from './app.component')
                J.Identifier defaultName = importClause.getName();
                // With a filter only exact equality counts here and the heuristic is not applied,
                // unlike in visitIdentifier. With no filter, a lowercase default import such as
                // "app" is skipped.
                if (defaultName != null && (componentName == null ?
                    isAngularComponent(defaultName.getSimpleName()) :
                    matchesComponentName(defaultName.getSimpleName()))) {
                    angularComponentUses.insertRow(ctx, new AngularComponentUses.Row(
                        getSourcePath(), defaultName.getSimpleName(), "import", "default", null, importPath, "standalone"));
                    // Reassigning importClause means the namespace check and the super call below
                    // work on the rebuilt clause carrying the marker.
                    importClause = importClause.withName(SearchResult.found(defaultName));
                }
                // Check for namespace imports (import * as ng from '@angular/core')
                if (importClause.getNamedBindings() instanceof JS.Alias) {
                    JS.Alias alias = (JS.Alias) importClause.getNamedBindings();
                    // Only the star form with an identifier alias counts as a namespace import; a
                    // matching namespace name fills both the component name and alias columns.
                    if ("*".equals(alias.getPropertyName().getSimpleName()) &&
                        alias.getAlias() instanceof J.Identifier) {
                        String namespace = ((J.Identifier) alias.getAlias()).getSimpleName();
                        namespaceImports.add(namespace);
                        // Example: for import * as ng from '@angular/core' with no filter, "ng"
                        // starts lowercase and lacks the suffix, so it is added to
                        // namespaceImports but gets no row.
                        if (componentName == null ? isAngularComponent(namespace) : matchesComponentName(namespace)) {
                            angularComponentUses.insertRow(ctx, new AngularComponentUses.Row(
                                getSourcePath(), namespace, "import", "namespace", namespace, importPath, "standalone"));
                            importClause = importClause.withNamedBindings(
                                alias.withAlias(SearchResult.found((J.Identifier) alias.getAlias())));
                        }
                    }
                }
                // super visits the possibly rebuilt clause; its identifiers are then skipped by
                // visitIdentifier because their parent is an import construct.
                return super.visitImportClause(importClause, ctx);
            }

            @Override
            public JS.ImportSpecifier visitImportSpecifier(JS.ImportSpecifier importSpecifier, ExecutionContext ctx) {
                // Stays null when there is no enclosing import or that import has no clause,
                // leaving the row's import path empty.
                String importPath = null;
                JS.Import jsImport = getCursor().firstEnclosing(JS.Import.class);
                if (jsImport != null && jsImport.getImportClause() != null) {
                    importPath = extractImportPath(jsImport);
                }

                // A plain specifier such as { AppComponent } is matched by its own name; with a
                // filter the row stores the filter value, which equals that name.
                if (importSpecifier.getSpecifier() instanceof J.Identifier) {
                    J.Identifier specifierId = (J.Identifier) importSpecifier.getSpecifier();
                    String importedName = specifierId.getSimpleName();

                    boolean isMatch = componentName == null ?
                        isAngularComponent(importedName) :
                        matchesComponentName(importedName);

                    if (isMatch) {
                        angularComponentUses.insertRow(ctx, new AngularComponentUses.Row(
                            getSourcePath(),
                            componentName != null ? componentName : importedName,
                            "import",
                            "named",
                            null,
                            importPath,
                            "standalone"
                        ));
                        return super.visitImportSpecifier(
                            importSpecifier.withSpecifier(SearchResult.found(specifierId)),
                            ctx
                        );
                    }
                } else if (importSpecifier.getSpecifier() instanceof JS.Alias) {
                    JS.Alias specifierAlias = (JS.Alias) importSpecifier.getSpecifier();
                    // For { AppComponent as Foo } the property name "AppComponent" is what gets
                    // matched; the alias "Foo" plays no part in matching.
                    String importedName = specifierAlias.getPropertyName().getSimpleName();

                    boolean isMatch = componentName == null ?
                        isAngularComponent(importedName) :
                        matchesComponentName(importedName);

                    if (isMatch) {
                        String aliasName = null;
                        if (specifierAlias.getAlias() instanceof J.Identifier) {
                            aliasName = ((J.Identifier) specifierAlias.getAlias()).getSimpleName();
                            // Maps "Foo" to "AppComponent", so later identifiers named Foo can
                            // match the filter through their imported name. A later import reusing
                            // the same alias overwrites the entry.
                            componentAliases.put(aliasName, importedName);
                        }

                        angularComponentUses.insertRow(ctx, new AngularComponentUses.Row(
                            getSourcePath(),
                            componentName != null ? componentName : importedName,
                            "import",
                            "aliased",
                            aliasName,
                            importPath,
                            "standalone"
                        ));

                        // Only the imported property name is marked; the local alias identifier
                        // stays unmarked.
                        JS.Alias markedAlias = specifierAlias.withPropertyName(
                            SearchResult.found(specifierAlias.getPropertyName())
                        );
                        return super.visitImportSpecifier(importSpecifier.withSpecifier(markedAlias), ctx);
                    }
                }

                return super.visitImportSpecifier(importSpecifier, ctx);
            }

            private boolean matchesComponentName(String name) {
                // Returns true for every name when no filter is set, though each caller in this
                // visitor branches on a null filter before calling it.
                return componentName == null || componentName.equals(name);
            }

            // Example: "AppComponent" and "Math" pass, "appComponent" passes on its suffix, and
            // "ng" and the empty string fail. The isEmpty check guards charAt(0).
            private boolean isAngularComponent(String name) {
                // Simple heuristic: Angular components typically end with "Component" or are PascalCase
                return name.endsWith("Component") || (!name.isEmpty() && Character.isUpperCase(name.charAt(0)));
            }

            private String getSourcePath() {
                // Uses the nearest enclosing source file and throws if the cursor has none, so it
                // only works while visiting inside a source file.
                return getCursor().firstEnclosingOrThrow(SourceFile.class)
                    .getSourcePath().toString();
            }

            private @Nullable String extractImportPath(JS.Import jsImport) {
                // Returns the import's module string, which may be null; callers store it in the
                // row unchanged.
                return jsImport.getModuleSpecifier();
            }
        };
    }
}
