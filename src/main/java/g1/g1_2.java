/*
 * Callback contract: a position with a selection adjustment, an offset, cancellation and three
 * bare signals.
 */
package g1;

public interface g1_2 {
	void a(long position, androidx.compose.foundation.text.selection.SelectionAdjustment mode);

	void b();

	void c();

	void d();

	void e(long offset);

	void onCancel();
}
