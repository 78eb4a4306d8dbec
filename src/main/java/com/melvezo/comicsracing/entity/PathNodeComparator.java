/*
 * Orders path nodes by ascending index and, within one index, puts straight nodes before curved
 * ones; the untyped compare casts both arguments to PathNode and delegates.
 */
package com.melvezo.comicsracing.entity;

import java.util.Comparator;

class PathNodeComparator implements Comparator {
    public int compareNodes(PathNode lhs, PathNode rhs) {
        // Equal indexes fall through to the curve flag; otherwise the index difference decides, so
        // index 2 against 5 yields -3.
        if (lhs.index == rhs.index) {
            if (lhs.isCurve && rhs.isCurve ||
                    !lhs.isCurve && !rhs.isCurve) {
                return 0;
            } else {
                // Non-curve nodes come first
                if (!lhs.isCurve)
                    return -1;
                else
                    return 1;
            }
        } else {
            // Sort by index
            return lhs.index - rhs.index;
        }
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareNodes((PathNode) o1, (PathNode) o2);
    }
}
