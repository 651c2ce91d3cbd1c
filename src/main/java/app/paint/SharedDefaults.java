/*
 * Declares static composition locals whose defaults come from lambdas. Compose runs these only
 * when a local is read without a provided value. Because they are static locals, a new provided
 * value recomposes everything under the provider instead of tracking individual readers.
 */
package app.paint;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import kotlin.jvm.functions.Function0;

/**
 * Three static composition locals: the book's paper scheme (default BookPaperScheme.DEFAULT), a
 * flag (default false) and a size (default 0 dp).
 */
public abstract class SharedDefaults {
    public static final ProvidableCompositionLocal firstLocal;
    public static final ProvidableCompositionLocal secondLocal;
    public static final ProvidableCompositionLocal thirdLocal;

    static {
        // The default scheme is fetched from BookPaperScheme's companion each time the fallback is
        // needed, not stored here.
        Function0<BookPaperScheme> firstProvider = () -> BookPaperScheme.Companion.getDEFAULT();
        ProvidableCompositionLocal first = CompositionLocalKt.staticCompositionLocalOf(firstProvider);
        firstLocal = first;

        Function0<Boolean> secondProvider = () -> Boolean.FALSE;
        ProvidableCompositionLocal second = CompositionLocalKt.staticCompositionLocalOf(secondProvider);
        secondLocal = second;

        // The size default comes from Springs.zeroInset and is typed Object, so readers must cast.
        Function0<Object> thirdProvider = () -> Springs.zeroInset();
        ProvidableCompositionLocal third = CompositionLocalKt.staticCompositionLocalOf(thirdProvider);
        thirdLocal = third;
    }

    /**
     * Only firstLocal has a getter; the other two are read through their public fields.
     */
    public static ProvidableCompositionLocal getFirstLocal() {
        return firstLocal;
    }
}
