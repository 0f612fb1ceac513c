/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package jaltelin.applo.ckerapps;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "jaltelin.applo.ckerapps.permission.C2D_MESSAGE";
    }
}
