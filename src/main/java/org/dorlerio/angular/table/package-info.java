@NullMarked
package org.dorlerio.angular.table;

import org.jspecify.annotations.NullMarked;
