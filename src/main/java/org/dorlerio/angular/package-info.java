@NullMarked
package org.dorlerio.angular;

import org.jspecify.annotations.NullMarked;
