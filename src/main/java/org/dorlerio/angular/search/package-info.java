@NullMarked
package org.dorlerio.angular.search;

import org.jspecify.annotations.NullMarked;
