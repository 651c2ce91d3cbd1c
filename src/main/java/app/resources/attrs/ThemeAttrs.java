/*
 * Holds five groups of attribute ids as public int arrays, with the values in every group listed
 * in ascending order.
 */
package app.resources.attrs;

// Styleable attribute id groups
public abstract class ThemeAttrs {
	public static final int[] attrsGroupA = {
		16843173,
		16843551,
		16844359,
		2130968617,
		2130968747
	};
	public static final int[] attrsGroupB = {
		2130968718,
		2130968719,
		2130968720,
		2130968721,
		2130968722,
		2130968723,
		2130968724,
		2130968725
	};
	public static final int[] attrsGroupC = {
		16844082,
		16844083,
		16844095,
		16844143,
		16844144,
		2130968716,
		2130968726,
		2130968727,
		2130968728,
		2130968885
	};
	public static final int[] attrsGroupD = {
		16843165,
		16843166,
		16843169,
		16843170,
		16843171,
		16843172,
		16843265,
		16843275,
		16844048,
		16844049,
		16844050,
		16844051
	};
	/**
	 * Its first id repeats the first id of attrsGroupA.
	 */
	public static final int[] attrsGroupE = {
		16843173,
		16844052
	};
}
