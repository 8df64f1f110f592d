// Stand-in for the host framework, written from what this module calls.
package org.dorlerio;

import lombok.Value;
import org.jspecify.annotations.Nullable;

/** The path from the root to the tree being visited; each parent holds the tree that contains its child. */
@Value
public class Cursor {
    @Nullable
    Cursor parent;

    Object value;

    public <T> @Nullable T firstEnclosing(Class<T> type) {
        for (Cursor c = this; c != null; c = c.parent) {
            if (type.isInstance(c.value)) {
                return type.cast(c.value);
            }
        }
        return null;
    }

    public <T> T firstEnclosingOrThrow(Class<T> type) {
        T found = firstEnclosing(type);
        if (found == null) {
            throw new IllegalStateException("No enclosing " + type.getSimpleName());
        }
        return found;
    }
}
