package app.lambda;

import app.paint.NibStroke;
import kotlin.Function;
import kotlin.jvm.functions.Function5;
import app.chat.SyncManager;

import app.brain.BookSnapshot;

import app.model.Matter;

import app.explore.ShortcutHelper;

import app.shop.CardComposablesKt;
import app.shop.ShopCrewMember;
import app.shop.VaultRequestCard;

import app.ui.ActionLambda2;
import app.ui.AnswerViewsKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
/**
 * A single two-argument function object that renders one of several screens, chosen by kind. The
 * five $arg slots hold captured values whose types depend on kind. invoke casts each slot back to
 * the type its case expects, so the slot a constructor fills and the cast in the matching case
 * must agree. A mismatch fails with ClassCastException when the screen renders, not when the
 * object is built.
 */
public final class ScreenRenderer implements Function2 {
    public final int kind;
    public final Object $argA;
    public final Object $argB;
    public final Object $argC;
    public final Object $argD;
    public final Object $argE;

    /**
     * Fixes kind 11. snapshotState goes to $argB and syncManager to $argC, which is the layout
     * case 11 reads.
     */
    public ScreenRenderer(Matter matter, SyncManager syncManager, Function2 onAction, Function1 onSelect,
            MutableState snapshotState) {
        this.kind = 11;
        this.$argA = matter;
        this.$argC = syncManager;
        this.$argD = onAction;
        this.$argE = onSelect;
        this.$argB = snapshotState;
    }

    /**
     * argA must be the Composer. In the cases that read argB, it must be an Integer holding the
     * changed flags. Every case returns Unit.
     */
    @Override
    public final Object invoke(Object argA, Object argB) {
        Object empty = Composer.Companion.getEmpty();
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 2: {
                VaultRequestCard vaultRequestCard = (VaultRequestCard) this.$argB;
                Function3 composeRender = (Function3) this.$argC;
                Function5 photoUploader = (Function5) this.$argD;
                Function2 suspendFunction2 = (Function2) this.$argE;
                Modifier modifier = (Modifier) this.$argA;
                CardComposablesKt.VaultList(vaultRequestCard, composeRender, photoUploader, suspendFunction2, modifier,
                        (Composer) argA, RecomposeScopeImplKt.updateChangedFlags(9));
                return unit;
            }
            case 3: {
                ShopCrewMember shopCrewMember = (ShopCrewMember) this.$argA;
                String name = (String) this.$argB;
                NibStroke nibStroke = (NibStroke) this.$argC;
                String status = (String) this.$argD;
                Function0 actionCallback = (Function0) this.$argE;
                ShortcutHelper.crewStatusRow(shopCrewMember, name, nibStroke, status, actionCallback, (Composer) argA,
                        RecomposeScopeImplKt.updateChangedFlags(9));
                return unit;
            }
            case 11: {
                // matter is read from $argA and snapshotState from $argB, matching the kind 11
                // constructor, not its parameter order.
                Matter matter = (Matter) this.$argA;
                SyncManager syncManager = (SyncManager) this.$argC;
                Function2 onAction = (Function2) this.$argD;
                Function1 onSelect = (Function1) this.$argE;
                State snapshotState = (MutableState) this.$argB;
                Composer composer = (Composer) argA;
                int changed = (Integer) argB;
                if (composer.shouldExecute((changed & 3) != 2, 1 & changed)) {
                    // textFor(matter) is called twice, and its result must be non-null because
                    // equals is called on it. The value "mono" passes a null bot name to
                    // StatusRow; any other value is turned into a display name using the current
                    // snapshot.
                    String botName = syncManager.cacheManager.textFor(matter).equals("mono") ? null
                            : SyncManager.botDisplayName(syncManager.cacheManager.textFor(matter),
                                    (BookSnapshot) snapshotState.getValue());
                    // The click handler is rebuilt when any of its four captured values changes.
                    // matter and syncManager are compared by instance.
                    boolean rowChanged = composer.changedInstance(matter) | composer.changedInstance(syncManager)
                            | composer.changed(onAction) | composer.changed(onSelect);
                    Object onClick = composer.rememberedValue();
                    if (rowChanged || onClick == empty) {
                        onClick = new ActionLambda2(matter, syncManager, onAction, onSelect);
                        composer.updateRememberedValue(onClick);
                    }
                    AnswerViewsKt.StatusRow(matter, botName, (Function0) onClick, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
        // The other kinds wait in src/pending/java/app/lambda/ScreenRenderer.2.java; no file in src/main builds them.
        return unit;
    }

    /**
     * Same slot layout as the six-argument constructor; the extra int is not stored.
     */
    public ScreenRenderer(Object first, Object second, Object third, Object fourth, Object fifth, int unused,
            int kind) {
        this.kind = kind;
        this.$argA = first;
        this.$argB = second;
        this.$argC = third;
        this.$argD = fourth;
        this.$argE = fifth;
    }

    /**
     * The modifier is stored in $argA even though it is the fifth parameter. Cases 2, 8, 10 and
     * the default read it from there. The other values shift into $argB to $argE.
     */
    public ScreenRenderer(Object second, Object third, Object fourth, Function fifth, Modifier modifier,
            int unused, int kind) {
        this.kind = kind;
        this.$argB = second;
        this.$argC = third;
        this.$argD = fourth;
        this.$argE = fifth;
        this.$argA = modifier;
    }

    public ScreenRenderer(Object first, Object second, Object third, Object fourth, Object fifth, int kind) {
        this.kind = kind;
        this.$argA = first;
        this.$argB = second;
        this.$argC = third;
        this.$argD = fourth;
        this.$argE = fifth;
    }
}
