/*
 * Turns one incoming value into updates of two MutableState slots, text and loading, with kind
 * choosing how. Most kinds store an incoming string in text and reset loading to null or false.
 * The digit kinds strip non-digits and trim or format the result first. Others build a lazy list
 * from a count held in text, store a ReportTarget, copy a text overflow flag, or return a
 * DisposableAction over both states. Callers must pass the argument type their kind casts to.
 */
package app.actions2;

import app.agent.ReportTarget;
import app.chat.RenderLambda;
import app.dispatch.ComposeHelpers;
import app.imageloader.DisposableAction;
import app.model2.FileMade;
import app.state.StateSetters;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.ui.text.TextLayoutResult;

import java.util.List;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class StateUpdater implements Function1 {
    public final int kind;
    public final MutableState text;
    public final MutableState loading;

    public StateUpdater(MutableState mutableState, MutableState mutableState2, int i) {
        this.kind = i;
        this.text = mutableState;
        this.loading = mutableState2;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit;
        Unit unit2;
        Unit unit3;
        MutableState mutableState = this.text;
        MutableState mutableState2 = this.loading;
        switch (this.kind) {
            // Kinds 0, 1, 6 and 8 store the string and clear loading to null; kinds 2 and 3 below
            // reset it to FALSE instead.
            case 0:
                String it = (String) obj;
                mutableState.setValue(it);
                mutableState2.setValue(null);
                unit3 = Unit.INSTANCE;
                return unit3;
            case 1:
                String it2 = (String) obj;
                mutableState.setValue(it2);
                mutableState2.setValue(null);
                unit3 = Unit.INSTANCE;
                return unit3;
            case 2:
                String it3 = (String) obj;
                mutableState.setValue(it3);
                mutableState2.setValue(Boolean.FALSE);
                unit3 = Unit.INSTANCE;
                return unit3;
            case 3:
                String it4 = (String) obj;
                mutableState.setValue(it4);
                mutableState2.setValue(Boolean.FALSE);
                unit3 = Unit.INSTANCE;
                return unit3;
            case 4:
                LazyListScope items = (LazyListScope) obj;
                State state = mutableState;
                // Here text holds a Number, and its int value is the item count; 5, for example,
                // emits five items, each drawn by a RenderLambda over both states.
                int intValue = ((Number) state.getValue()).intValue();
                ComposableLambda composableLambda = ComposableLambdaKt.composableLambdaInstance(915503635, true, new RenderLambda(1, mutableState2, state));
                // No keys are given, and every item's content type is null.
                items.items(intValue, null, index -> null, (kotlin.jvm.functions.Function4) composableLambda);
                unit3 = Unit.INSTANCE;
                return unit3;
            case 5:
                FileMade data = (FileMade) obj;
                String fileId = data.getFileId();
                // The report uses kind "file", the file's id and name, and the current text value.
                ReportTarget reportTarget = new ReportTarget("file", fileId, (String) mutableState.getValue(), data.getName());
                mutableState2.setValue(reportTarget);
                unit3 = Unit.INSTANCE;
                return unit3;
            case 6:
                String it5 = (String) obj;
                mutableState.setValue(it5);
                mutableState2.setValue(null);
                unit3 = Unit.INSTANCE;
                return unit3;
            case 7:
                TextLayoutResult event = (TextLayoutResult) obj;
                // only updated while the guard flag is off
                if (!((Boolean) mutableState.getValue()).booleanValue()) {
                    mutableState2.setValue(event.getHasVisualOverflow());
                }
                unit2 = Unit.INSTANCE;
                return unit2;
            case 8:
                String it6 = (String) obj;
                mutableState.setValue(it6);
                mutableState2.setValue(null);
                unit3 = Unit.INSTANCE;
                return unit3;
            case 9:
                String filtered = (String) obj;
                StringBuilder digitsOnly = new StringBuilder();
                for (int i2 = 0; i2 < filtered.length(); i2++) {
                    char charAt = filtered.charAt(i2);
                    // Character.isDigit also accepts non-ASCII decimal digits, which are kept as
                    // they are.
                    if (Character.isDigit(charAt)) {
                        digitsOnly.append(charAt);
                    }
                }
                // Only the first four digits are kept: "a1b2c3d4e5" gives "1234", and input with
                // no digits stores an empty string.
                String digits = StringsKt.take(digitsOnly.toString(), 4);
                mutableState.setValue(digits);
                mutableState2.setValue(null);
                unit = Unit.INSTANCE;
                return unit;
            case 10:
                // Kind 10 is the only kind that returns something other than Unit.INSTANCE, so callers of
                // this kind receive a DisposableAction.
                return new DisposableAction(16, mutableState, mutableState2);
            case 11:
                String filtered2 = (String) obj;
                StringBuilder digitsOnly2 = new StringBuilder();
                for (int i3 = 0; i3 < filtered2.length(); i3++) {
                    char charAt2 = filtered2.charAt(i3);
                    if (Character.isDigit(charAt2)) {
                        digitsOnly2.append(charAt2);
                    }
                }
                // Up to 19 digits are split into groups of four: "12345678123456781234" keeps 19
                // digits and joins them as "1234 5678 1234 5678 123", and the -1 limit means the
                // "..." truncation text is never used.
                List<String> groups = StringsKt.chunked(StringsKt.take(digitsOnly2.toString(), 19), 4);
                String grouped = CollectionsKt.joinToString(groups, " ", "", "", -1, "...", null);
                mutableState.setValue(grouped);
                // Loading is reset through StateSetters.setBoolean instead of being set directly.
                StateSetters.setBoolean(mutableState2, false);
                unit = Unit.INSTANCE;
                return unit;
            case 12:
                String filtered3 = (String) obj;
                StringBuilder digitsOnly3 = new StringBuilder();
                for (int i4 = 0; i4 < filtered3.length(); i4++) {
                    char charAt3 = filtered3.charAt(i4);
                    if (Character.isDigit(charAt3)) {
                        digitsOnly3.append(charAt3);
                    }
                }
                String formatted = StringsKt.take(digitsOnly3.toString(), 4);
                // insert " / " after the first two digits
                if (formatted.length() > 2) {
                    String substring = formatted.substring(0, 2);
                    String substring2 = formatted.substring(2);
                    formatted = ComposeHelpers.concatStrings(substring, " / ", substring2);
                }
                mutableState.setValue(formatted);
                StateSetters.setBoolean(mutableState2, false);
                unit3 = Unit.INSTANCE;
                return unit3;
            // Any kind above 12 lands here: the same four-digit limit as kind 9, but loading is
            // reset to false rather than null.
            default:
                String filtered4 = (String) obj;
                StringBuilder digitsOnly4 = new StringBuilder();
                for (int i5 = 0; i5 < filtered4.length(); i5++) {
                    char charAt4 = filtered4.charAt(i5);
                    if (Character.isDigit(charAt4)) {
                        digitsOnly4.append(charAt4);
                    }
                }
                String digits2 = StringsKt.take(digitsOnly4.toString(), 4);
                mutableState.setValue(digits2);
                StateSetters.setBoolean(mutableState2, false);
                unit3 = Unit.INSTANCE;
                return unit3;
        }
    }
}
