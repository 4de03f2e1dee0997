/*
 * Holds the package-scoped C2D_MESSAGE permission name as a constant.
 */
package com.calvolia.halisaha;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.calvolia.halisaha.permission.C2D_MESSAGE";
    }
}
