/*
 * Exposes the full C2D_MESSAGE permission name as a string constant.
 */
package hu.alrerex.szentbiblia;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE="hu.alrerex.szentbiblia.permission.C2D_MESSAGE";
	}
}
