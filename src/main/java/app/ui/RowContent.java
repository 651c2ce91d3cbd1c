/*
 * Composable content lambda that, when called with a Composer, calls AnswerViewsKt.showKeyCard
 * with the captured string, offer, SyncManager, callback and Modifier. f$7 picks a switch branch,
 * but all four branches make the same call, so its value does not change behaviour.
 */
package app.ui;

import app.chat.SyncManager;
import app.model2.VaultOffer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class RowContent implements Function2 {
    public final VaultOffer f$0;
    public final Function1 f$1;
    public final Modifier f$2;
    public final SyncManager f$3;
    public final String f$4;
    public final int f$5;
    public final int f$6;
    public final int f$7;

    /**
     * i becomes f$5, the caller's changed flags, and i2 becomes f$6, which is passed through
     * unchanged as showKeyCard's last argument.
     */
    public RowContent(String str, VaultOffer vaultOffer, SyncManager syncManager, Function1 function1, Modifier modifier2, int i, int i2, int i3) {
        this.f$7 = i3;
        this.f$4 = str;
        this.f$0 = vaultOffer;
        this.f$3 = syncManager;
        this.f$1 = function1;
        this.f$2 = modifier2;
        this.f$5 = i;
        this.f$6 = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.f$7) {
            case 0:
                Composer composer = (Composer) obj;
                // Setting the lowest bit with | 1 marks the call as forced for Compose, and
                // updateChangedFlags adjusts the flags before they go to showKeyCard.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.f$5 | 1);
                AnswerViewsKt.showKeyCard(this.f$4, this.f$0, this.f$3, this.f$1, this.f$2, composer, updateChangedFlags, this.f$6);
                break;
            case 1:
                Composer composer2 = (Composer) obj;
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.f$5 | 1);
                AnswerViewsKt.showKeyCard(this.f$4, this.f$0, this.f$3, this.f$1, this.f$2, composer2, updateChangedFlags2, this.f$6);
                break;
            case 2:
                Composer composer3 = (Composer) obj;
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.f$5 | 1);
                AnswerViewsKt.showKeyCard(this.f$4, this.f$0, this.f$3, this.f$1, this.f$2, composer3, updateChangedFlags3, this.f$6);
                break;
            default:
                Composer composer4 = (Composer) obj;
                int updateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.f$5 | 1);
                AnswerViewsKt.showKeyCard(this.f$4, this.f$0, this.f$3, this.f$1, this.f$2, composer4, updateChangedFlags4, this.f$6);
                break;
        }
        return Unit.INSTANCE;
    }
}
