/*
 * Exposes the package's C2D_MESSAGE permission name as a constant string.
 */
package com.selvotra.clickonce.NamePic;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.selvotra.clickonce.NamePic.permission.C2D_MESSAGE";
    }
}
