/*
 * Defines the data table that FindAngularComponent fills, one row per recorded import, reference
 * or declaration, with the table's title and description fixed in the constructor.
 */
package org.dorlerio.angular.table;

import lombok.Value;

import org.jspecify.annotations.Nullable;
import org.dorlerio.Column;
import org.dorlerio.DataTable;
import org.dorlerio.Recipe;

public class AngularComponentUses extends DataTable<AngularComponentUses.Row> {

    /**
     * The recipe passed in owns the table; FindAngularComponent passes itself when creating it.
     */
    public AngularComponentUses(Recipe recipe) {
        super(recipe,
                "Angular component uses",
                "Usage locations of Angular components across the codebase.");
    }

    @Value
    public static class Row {
        @Column(displayName = "Source path",
                description = "The source path of the file containing the Angular component usage.")
        String sourcePath;

        @Column(displayName = "Component name",
                description = "The name of the Angular component.")
        String componentName;

        @Column(displayName = "Usage type",
                description = "The type of usage: import, template-tag, reference, or declaration.")
        String usageType;

        /**
         * FindAngularComponent leaves this null for reference and declaration rows.
         */
        @Column(displayName = "Import style",
                description = "For imports: named, default, aliased, or namespace import.")
        @Nullable
        String importStyle;

        /**
         * Set for aliased specifiers and namespace imports, null in other rows
         * FindAngularComponent writes.
         */
        @Column(displayName = "Alias",
                description = "The alias used for this component, if any.")
        @Nullable
        String alias;

        @Column(displayName = "Import path",
                description = "The module path from which the component is imported.")
        @Nullable
        String importPath;

        /**
         * Every row FindAngularComponent inserts sets this to "standalone".
         */
        @Column(displayName = "Component type",
                description = "The type of component: standalone, module-based, or directive.")
        @Nullable
        String componentType;
    }
}
