/*
 * Defines one permission-name string constant scoped to this app's package.
 */
package talretix.applo.ckerapps;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "talretix.applo.ckerapps.permission.C2D_MESSAGE";
	}
}
