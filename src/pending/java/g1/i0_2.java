/*
 * Wraps one long fixed at construction and returns it from b.
 */
package g1;

public final class i0_2 implements r1.n_2 {
	public final long a;

	public i0_2(long value) {
		this.a = value;
	}

	@Override
	public final long b() {
		return a;
	}
}
