/*
 * Packs one of three click actions into a single Function0, chosen by which constructor ran.
 * Variants 0 and 1 pass their strings, a list of items and a "redo" or "undo" verb to
 * AnswerViewsKt.submitIfValid. Variant 0 wraps one string into that list, and variant 1 passes a
 * caller-supplied ArrayList. Variant 2 approves a card: with no spend id it calls
 * syncManager.allowItem straight away, and otherwise it marks the shared states and launches
 * CardApprovalSuspend in the scope.
 */
package app.ui;

import androidx.compose.runtime.MutableState;

import app.chat.SyncManager;
import app.model.Action;
import app.model.LastStepCard;
import app.model.Matter;
import app.model.Pay;
import wallet.WalletState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ApprovalAction implements Function0 {
    public final int variant;
    /**
     * The Object-typed fields repository, handler, labels, seen and store hold different types per
     * variant, and invoke casts them back by variant. A constructor and its case must keep the
     * same slot layout, or the casts throw ClassCastException.
     */
    public final Object repository;
    public final MutableState loading;
    public final MutableState busy;
    public final SyncManager syncManager;
    public final CoroutineScope scope;
    /**
     * A plain flag. Variants 0 and 1 turn it into the verb, and variant 2 hands it unchanged to
     * CardApprovalSuspend.
     */
    public final boolean durationMs;
    public final Object handler;
    public final Object labels;
    public final MutableState phase;
    public final Object seen;
    public final Object store;

    public ApprovalAction(
            final String str,
            final boolean booleanValue,
            final String str2,
            final CoroutineScope scope,
            final MutableState loading,
            final MutableState busy,
            final SyncManager syncManager,
            final String s2, final String s3, final String s4, MutableState phase) {
        // Variant 0 layout: repository is the single item, handler is the first argument to
        // submitIfValid, and labels, seen and store are the three following strings.
        this.variant = 0;
        this.repository = str;
        this.durationMs = booleanValue;
        this.handler = str2;
        this.scope = scope;
        this.loading = loading;
        this.busy = busy;
        this.syncManager = syncManager;
        this.labels = s2;
        this.seen = s3;
        this.store = s4;
        this.phase = phase;
    }

    @Override
    public final Object invoke() {
        final int i = this.variant;
        final Unit a = Unit.INSTANCE;
        switch (i) {
            case 0: {
                final String str = (String) this.repository;
                final String str2 = (String) this.handler;
                final String str3 = (String) this.labels;
                final String str4 = (String) this.seen;
                final String str5 = (String) this.store;
                // A single item becomes a one-element list, so variants 0 and 1 reach
                // submitIfValid with the same list shape.
                final List items4 = CollectionsKt.listOf(str);
                // true gives "redo" and false gives "undo". The same choice is repeated in variant
                // 1.
                final String verb = this.durationMs ? "redo" : "undo";
                AnswerViewsKt.submitIfValid(str2, this.scope, this.loading, this.busy, this.syncManager, str3, str4, str5, this.phase, items4, verb);
                return a;
            }
            case 1: {
                // Variant 1 puts its strings in different slots from variant 0. repository is the
                // first argument here, and handler, labels and seen follow, while store carries
                // the list itself.
                final ArrayList items = (ArrayList) this.store;
                final String str = (String) this.repository;
                final String str2 = (String) this.handler;
                final String str3 = (String) this.labels;
                final String str4 = (String) this.seen;
                final String verb = this.durationMs ? "redo" : "undo";
                AnswerViewsKt.submitIfValid(str, this.scope, this.loading, this.busy, this.syncManager, str2, str3, str4, this.phase, items, verb);
                return a;
            }
            default: {
                final Pay pay = (Pay) this.repository;
                final LastStepCard lastStepCard = (LastStepCard) this.handler;
                final Matter matter = (Matter) this.labels;
                final WalletState walletState = (WalletState) this.seen;
                final Function1 function1 = (Function1) this.store;

                // A null Pay is treated the same as a Pay with no spend id and takes the direct
                // allowItem path.
                final String spendId = (pay == null) ? null : pay.getSpendId();

                if (spendId == null) {
                    // Uses the card's first action id. An empty action list or a null id falls
                    // back to "approve", so allowItem always receives a non-null id.
                    final Action action = (Action) CollectionsKt.firstOrNull((List) lastStepCard.getActions());
                    String actionId;
                    if (action == null || (actionId = action.getId()) == null) {
                        actionId = "approve";
                    }
                    this.syncManager.allowItem(matter, actionId);
                    return a;
                }
                // Both states are written before launch is called, so the coroutine starts with
                // loading at "approving" and busy at null.
                this.loading.setValue("approving");
                this.busy.setValue(null);

                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CardApprovalSuspend(this.durationMs, walletState, this.syncManager, spendId, this.busy, this.loading, this.phase, function1, this.scope, null));
                return a;
            }
        }
    }

    /**
     * Variant 1 constructor. Note that the list goes into store and the first string goes into
     * repository.
     */
    public ApprovalAction(
            final ArrayList items,
            final boolean booleanValue,
            final String str,
            final CoroutineScope scope,
            final MutableState loading,
            final MutableState busy,
            final SyncManager syncManager,
            final String s2, final String s3, final String s4, MutableState phase) {
        this.variant = 1;
        this.store = items;
        this.durationMs = booleanValue;
        this.repository = str;
        this.scope = scope;
        this.loading = loading;
        this.busy = busy;
        this.syncManager = syncManager;
        this.handler = s2;
        this.labels = s3;
        this.seen = s4;
        this.phase = phase;
    }

    /**
     * Variant 2 constructor. Pay, LastStepCard, Matter, WalletState and the Function1 occupy
     * repository, handler, labels, seen and store, matching the casts in the default case.
     */
    public ApprovalAction(
            final Pay pay,
            final LastStepCard lastStepCard,
            final SyncManager syncManager,
            final Matter matter,
            final CoroutineScope scope,
            final MutableState loading,
            final MutableState busy,
            final boolean booleanValue,
            final WalletState walletState,
            final MutableState phase,
            final Function1 function1) {
        this.variant = 2;
        this.repository = pay;
        this.handler = lastStepCard;
        this.syncManager = syncManager;
        this.labels = matter;
        this.scope = scope;
        this.loading = loading;
        this.busy = busy;
        this.durationMs = booleanValue;
        this.seen = walletState;
        this.phase = phase;
        this.store = function1;
    }
}
