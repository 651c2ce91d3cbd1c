package app.chat;

import app.dispatch.DefaultValueProvider;
import app.paint.BookPaperScheme;
import app.paint.Localizer;
import app.paint.PaperType;
import app.paint.TextStyle;
import app.office.AgentLinkSheet;
import app.ui.ActionLambda3;
import app.ui.AnswerViewsKt;
import java.util.List;
import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.internal.InlineClassHelperKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import app.interop.ComposeFoundation;
import app.interop.ComposeLayout;
import app.interop.ComposeRuntime;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function5;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScopeInstance;

/**
 * One callback type for five separate bodies, chosen by kind. The meaning and type of arg0, arg1
 * and arg2 depend entirely on kind, so each case casts them differently.
 */
public final class PageBlockLambda implements Function3 {

    public final int kind;

    public final Object arg0;

    public final Object arg1;

    public final Object arg2;

    public PageBlockLambda(Object arg0, Object arg1, Object arg2, int i) {
        this.kind = i;
        this.arg0 = arg0;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    /**
     * Builds kind 3. The parameters are stored out of order: the state goes to arg1 and the
     * callback to arg0, which is what case 3 reads back.
     */
    public PageBlockLambda(MutableState mutableState, Function2 onOpen, List list) {
        this.kind = 3;
        this.arg1 = mutableState;
        this.arg0 = onOpen;
        this.arg2 = list;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int i = this.kind;
        Modifier.Companion modifier = Modifier.Companion;
        Object empty = Composer.Companion.getEmpty();
        Unit unit = Unit.INSTANCE;
        Object third = this.arg2;
        Object second = this.arg1;
        Object first = this.arg0;
        switch (i) {
            default:
                // A tappable "Latest ↓" chip on the Surface paper color. The tap action is built
                // from coroutineScope and syncCoordinator and is rebuilt only when either one
                // changes.
                BookPaperScheme bookPaperScheme = (BookPaperScheme) first;
                CoroutineScope coroutineScope = (CoroutineScope) second;
                ScrollState syncCoordinator = (ScrollState) third;
                ColumnScope boxScope = (ColumnScope) obj;
                Composer composer4 = (Composer) obj2;
                ((Integer) obj3).getClass();
                boxScope.getClass();
                Modifier background = ComposeFoundation.background(ClipKt.clip(modifier, RoundedCornerShapeKt.getCircleShape()), bookPaperScheme.colorFor(PaperType.Surface), RectangleShapeKt.getRectangleShape());
                // Like case 3, | keeps both change checks running.
                boolean scopeChanged = composer4.changedInstance(coroutineScope) | composer4.changed(syncCoordinator);
                Object onTap = composer4.rememberedValue();
                if (scopeChanged || onTap == empty) {
                    onTap = new ActionLambda3(25, coroutineScope, syncCoordinator);
                    composer4.updateRememberedValue(onTap);
                }
                Modifier clickable = ComposeLayout.padding(ComposeFoundation.clickable(background, true, (Function0) onTap), 12, 6);
                MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
                int boxHash = Long.hashCode(composer4.getCompositeKeyHashCode());
                CompositionLocalMap boxLocalMap = composer4.getCurrentCompositionLocalMap();
                Modifier boxModifier = ComposedModifierKt.materializeModifier(composer4, clickable);
                ComposeUiNode.Companion.getClass();
                Function0 boxFactory = ComposeUiNode.Companion.getConstructor();
                composer4.startReusableNode();
                if (composer4.getInserting()) {
                    composer4.createNode(boxFactory);
                } else {
                    composer4.useNode();
                }
                ComposeRuntime.set(composer4, boxPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                ComposeRuntime.set(composer4, boxLocalMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                ComposeRuntime.set(composer4, boxHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
                ComposeRuntime.reconcile(composer4, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                ComposeRuntime.set(composer4, boxModifier, ComposeUiNode.Companion.getSetModifier());
                TextStyle.Companion.getClass();
                AgentLinkSheet.label("Latest ↓", TextStyle.caption, null, PaperType.Ink2, null, 0, 0, 0, null, false, null, composer4, 3126, 2036);
                composer4.endNode();
                return unit;
        }
    }
}
