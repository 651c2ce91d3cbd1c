/*
 * Multi-purpose Function1: its kind, set at construction, picks what happens to the wrapped
 * MutableState when it is called. Most kinds store the argument string as is. A few filter or
 * transform it first: digits only up to four characters, special-character stripping, or
 * truncation to four characters. Kind 17 stores a DraftAttachment and kind 24 a fresh Timestamp.
 * Kinds 18 and 19 read the state instead of writing it. Any other kind, such as 29, falls into the
 * default and stores the string.
 */
package app.assist;

import compose.CacheTagCallback;



import app.chat.DraftAttachment;

import androidx.compose.ui.graphics.GraphicsLayerScope;



import time.Timestamp;

import app.ui.PartnerLabels;

import app.compose.widget.ComposeHelpers;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class StateSetter implements Function1 {
    public final int kind;
    public final MutableState state;

    public StateSetter(MutableState mutableState, int i2) {
        this.kind = i2;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object p) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                this.state.setValue((String) p);
                return unit;
            case 1:
                this.state.setValue((String) p);
                return unit;
            case 2:
                this.state.setValue((String) p);
                return unit;
            case 3:
                this.state.setValue((String) p);
                return unit;
            case 4:
                this.state.setValue((String) p);
                return unit;
            case 5:
                this.state.setValue((String) p);
                return unit;
            case 6: {
                String s = (String) p;
                // Accepts at most four digits
                if (s.length() <= 4) {
                    boolean digitsOnly = true;
                    for (int i = 0; i < s.length(); i++) {
                        if (!Character.isDigit(s.charAt(i))) {
                            digitsOnly = false;
                            break;
                        }
                    }
                    if (digitsOnly) {
                        this.state.setValue(s);
                    }
                }
                return unit;
            }
            case 7:
                this.state.setValue((String) p);
                return unit;
            case 8:
                this.state.setValue((String) p);
                return unit;
            case 9:
                // Kinds 9 and 13 store the string only after PartnerLabels.stripSpecialChars.
                this.state.setValue(PartnerLabels.stripSpecialChars((String) p));
                return unit;
            case 10:
                this.state.setValue((String) p);
                return unit;
            case 11:
                this.state.setValue((String) p);
                return unit;
            case 12:
                this.state.setValue((String) p);
                return unit;
            case 13:
                this.state.setValue(PartnerLabels.stripSpecialChars((String) p));
                return unit;
            case 14:
                this.state.setValue((String) p);
                return unit;
            case 15:
                this.state.setValue((String) p);
                return unit;
            case 16:
                // take keeps the first four characters, so "123456" is stored as "1234" and
                // shorter input is kept whole.
                this.state.setValue(StringsKt.take((String) p, 4));
                return unit;
            case 17:
                // This is the only branch that stores a DraftAttachment rather than a string, so
                // its state holds a different type.
                this.state.setValue((DraftAttachment) p);
                return unit;
            case 18:
                // Kind 18 ignores its argument. It copies the state's current string into
                // ComposeHelpers.cacheTag and returns a CacheTagCallback of kind 2 over the same
                // state instead of Unit.
                ComposeHelpers.cacheTag = (String) this.state.getValue();
                return new CacheTagCallback(this.state, 2);
            case 19:
                ((GraphicsLayerScope) p).setRotationZ(((Boolean) this.state.getValue()).booleanValue() ? 180.0F : 0.0F);
                return unit;
            case 20:
                this.state.setValue((String) p);
                return unit;
            case 21:
                this.state.setValue((String) p);
                return unit;
            case 22:
                this.state.setValue((String) p);
                return unit;
            case 23:
                this.state.setValue((String) p);
                return unit;
            case 24: {
                // A new Timestamp is built from the incoming value rather than storing the
                // argument object itself.
                long value = ((Timestamp) p).value;
                this.state.setValue(new Timestamp(value));
                return unit;
            }
            case 25:
                this.state.setValue((String) p);
                return unit;
            case 26:
                this.state.setValue((String) p);
                return unit;
            case 27:
                this.state.setValue((String) p);
                return unit;
            case 28:
                this.state.setValue((String) p);
                return unit;
            default:
                this.state.setValue((String) p);
                return unit;
        }
    }
}
