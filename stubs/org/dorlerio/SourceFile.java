// Stand-in for the host framework, written from what this module calls.
package org.dorlerio;

import java.nio.file.Path;

/** The tree of one parsed file. */
public interface SourceFile {
    Path getSourcePath();
}
