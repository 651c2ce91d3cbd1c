/*
 * Re-invokes one of six composables with arguments captured earlier, so Compose can restart that
 * composable when it recomposes. A constructor stores up to four arguments in the slots first to
 * fourth, plus two ints and a kind. invoke casts the slots back according to kind and forwards
 * them together with the Composer it receives. The general constructor accepts any kind, while the
 * three typed ones fix kinds 2, 5 and 3 and fill the slots in the order invoke reads them back.
 * The second invoke argument is not read; the flags come from the stored changed or mask field.
 */
package app.paint;

import java.util.List;

import app.call.ui.AppUtilsKt;
import app.chat.SyncManager;
import app.files3.AttachmentPicker;
import app.shop.CardComposablesKt;
import app.ui.AnswerViewsKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.graphics.Color;

public final class ComposeLambda implements Function2 {
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Kind selects the target: 0 ThemedSurface, 1 optionRow, 2 IconLabel, 3 PagedItemsRow, 4
        // RouteSummary. Any other value, including the 5 set by the title-row constructor, goes to
        // showTitleRow.
        switch (kind) {
            case 0: {
                Modifier modifier = (Modifier) this.first;
                NibStroke outlineData = (NibStroke) this.second;
                PaperType paperType = (PaperType) this.third;
                Color color = (Color) this.fourth;
                // The stored flags get their lowest bit set before updateChangedFlags adjusts
                // them, and mask is passed through unchanged as the last int argument.
                AppUtilsKt.ThemedSurface(modifier,
                        outlineData,
                        paperType,
                        color,
                        (Composer) composerArg,
                        RecomposeScopeImplKt.updateChangedFlags(changed | 1),
                        mask);
                break;
            }
            case 1: {
                String previewText = (String) this.first;
                String placeholder = (String) this.second;
                String submitButton = (String) this.third;
                Function0 pendingOperation = (Function0) this.fourth;
                AttachmentPicker.optionRow(previewText,
                        placeholder,
                        submitButton,
                        pendingOperation,
                        (Composer) composerArg,
                        RecomposeScopeImplKt.updateChangedFlags(changed | 1),
                        mask);
                break;
            }
            case 2: {
                String label = (String) this.first;
                Color iconColor = (Color) this.fourth;
                // Kind 2 keeps iconColor in fourth and textColor in third, the order the label
                // constructor stores them in, so these slot reads are crossed relative to the call
                // order.
                ButtonVariant buttonVariant = (ButtonVariant) this.second;
                Color textColor = (Color) this.third;
                CardComposablesKt.IconLabel(label,
                        iconColor,
                        buttonVariant,
                        textColor,
                        (Composer) composerArg,
                        RecomposeScopeImplKt.updateChangedFlags(changed | 1),
                        mask);
                break;
            }
            case 3: {
                List pageItems = (List) this.first;
                SyncManager maxPages = (SyncManager) this.second;
                Function1 loadPage = (Function1) this.third;
                Function0 content = (Function0) this.fourth;
                // In this variant "changed" carries the page and "mask" the changed flags.
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(mask | 1);
                // PagedItemsRow takes the page as its second argument and only one flag int, so no
                // mask is forwarded for this kind.
                AnswerViewsKt.PagedItemsRow(pageItems,
                        changed,
                        maxPages,
                        loadPage,
                        content,
                        (Composer) composerArg,
                        updatedFlags);
                break;
            }
            case 4: {
                List attachments = (List) this.first;
                RouteOption option = (RouteOption) this.second;
                String label = (String) this.third;
                Function1 onSelect = (Function1) this.fourth;
                AnswerViewsKt.RouteSummary(attachments,
                        option,
                        label,
                        onSelect,
                        (Composer) composerArg,
                        RecomposeScopeImplKt.updateChangedFlags(changed | 1),
                        mask);
                break;
            }
            default: {
                ButtonVariant variant = (ButtonVariant) this.first;
                String title = (String) this.second;
                Color color = (Color) this.fourth;
                // onClick sits in third and color in fourth, as the title-row constructor stores
                // them.
                Function0 onClick = (Function0) this.third;
                AnswerViewsKt.showTitleRow(variant, title, color, onClick, (Composer) composerArg,
                        RecomposeScopeImplKt.updateChangedFlags(changed | 1), mask);
                break;
            }
        }
        // Every kind returns the same Unit.INSTANCE value.
        return Unit.INSTANCE;
    }

    /**
     * Accepts any kind, so callers must place arguments in the slots invoke reads for that kind;
     * for kind 3, for example, the page goes in changed and the flags go in mask.
     */
    public ComposeLambda(Object first, Object second, Object third, Object fourth,
                         int changed, int mask, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.changed = changed;
        this.mask = mask;
    }

    /**
     * Fixes kind 2, which invoke sends to IconLabel.
     */
    public ComposeLambda(String label, Color iconColor, ButtonVariant buttonVariant, Color textColor,
                         int changed, int mask) {
        kind = 2;
        first = label;
        fourth = iconColor;
        second = buttonVariant;
        third = textColor;
        this.changed = changed;
        this.mask = mask;
    }

    /**
     * Fixes kind 5, which invoke handles in its default branch with showTitleRow.
     */
    public ComposeLambda(ButtonVariant buttonVariant, String title, Color color, Function0 onClick,
                         int changed, int mask) {
        kind = 5;
        first = buttonVariant;
        second = title;
        fourth = color;
        third = onClick;
        this.changed = changed;
        this.mask = mask;
    }

    /**
     * Fixes kind 3. Here page is stored in changed, so that field holds no flag bits for this
     * kind.
     */
    public ComposeLambda(List pageItems, int page,
                         SyncManager maxPages, Function1 loadPage, Function0 content, int mask) {
        this.kind = 3;
        this.first = pageItems;
        this.changed = page;
        this.second = maxPages;
        this.third = loadPage;
        this.fourth = content;
        this.mask = mask;
    }

    /**
     * Flag bits for most kinds, but the page number for kind 3.
     */
    public final int changed;
    public final Object first;
    public final Object fourth;
    public final Object second;
    public final Object third;
    /**
     * The last int forwarded to the target for every kind except 3, which forwards it as its flags
     * instead.
     */
    public final int mask;
    public final int kind;
}
