/*
 * Holds one shared float constant, fixed at 2.0 when the class loads.
 */
package g1;

public abstract class i1_2 {
	public static final float a;

	static {
		a = 2.0F;
	}
}
