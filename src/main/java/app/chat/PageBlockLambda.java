/*
 * Packs five callbacks behind one three-argument function: kind picks the branch, and arg0 to arg2
 * hold what that branch needs. Kind 0 takes a released drag and either hands the screen state to a
 * settle callback or animates the offset back through a Function5. Kinds 1 and 3 and the default
 * branch build layout nodes directly on the Composer and must close every node they start with
 * endNode, in reverse order. Kind 2 remembers two handler objects so they survive recomposition
 * until their inputs change.
 */
package app.chat;

import app.dispatch.DefaultValueProvider;
import app.model2.GroupSpeaker;
import app.paint.AppLanguage;
import app.paint.BookPaperScheme;
import app.paint.Localizer;
import app.paint.PaperType;
import app.paint.TextStyle;
import app.office.AgentLinkSheet;
import app.ui.ActionLambda3;
import app.ui.AnswerViewsKt;
import java.util.List;
import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.ui.draw.AlphaKt;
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

public final class PageBlockLambda implements Function3 {

    /**
     * Selects the branch in invoke: 0 for the drag release, 1 for the name and caption column, 2
     * for the answer input, 3 for the closed groups list, and any other value for the Latest chip.
     */
    public final int kind;

    public final Object arg0;

    public final Object arg1;

    public final Object arg2;

    /**
     * The stored objects must have the types the chosen branch casts to, or invoke throws
     * ClassCastException. For example, kind 0 needs a Function2, a ChatScreenState and a
     * Function5.
     */
    public PageBlockLambda(Object arg0, Object arg1, Object arg2, int i) {
        this.kind = i;
        this.arg0 = arg0;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    /**
     * Always kind 3. onOpen is stored in arg0 and the state in arg1, the reverse of the parameter
     * order, which is where case 3 reads them.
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
        // Sentinel that rememberedValue returns when nothing has been stored yet; the branches
        // below compare against it to decide when a handler must be created.
        Object empty = Composer.Companion.getEmpty();
        Unit unit = Unit.INSTANCE;
        Object third = this.arg2;
        Object second = this.arg1;
        Object first = this.arg0;
        switch (i) {
            case 0:
                Function2 onSettle = (Function2) first;
                ChatScreenState chatScreenState = (ChatScreenState) second;
                Function5 valueProvider = (Function5) third;
                float dragged = (Float) obj;
                float velocity = (Float) obj2;
                float height = (Float) obj3;
                // With height 1000, a 200 drag at velocity 300 gives fraction 0.2 and projection
                // 0.242, so it animates back. The same drag at velocity 500 settles. A 300 drag at
                // velocity -400 settles because 0.3 reaches 0.25. Any velocity below -450 animates
                // back. A zero height makes fraction infinite or NaN.
                float fraction = dragged / height;
                // A fast fling or a drag projected past about a third goes to the callback; anything else animates back.
                if (!(velocity > 450.0F) && (velocity < -450.0F
                        || !(fraction >= 0.25F) && !(velocity / 1000.0F * 0.14F + fraction >= 0.32999998F))) {
                    // The velocity becomes a fraction of the height with its sign flipped; for
                    // example, 300 over 1000 gives -0.3. Heights of 1 or less give 0 instead of
                    // dividing by a tiny value.
                    float startVelocity = height > 1.0F ? -velocity / height : 0.0F;
                    // The animation starts from the current offset held in chatScreenState and is
                    // given the normalised start velocity.
                    valueProvider.invoke(chatScreenState.offset, 280, startVelocity, Boolean.TRUE, new DefaultValueProvider(0));
                    return unit;
                }
                // On the settle path the callback receives the screen state and a new
                // DefaultValueProvider(0), and the Function5 is not called.
                onSettle.invoke(chatScreenState, new DefaultValueProvider(0));
                return unit;
            case 1:
                GroupSpeaker speaker = (GroupSpeaker) first;
                String subject = (String) second;
                AppLanguage localeStrings = (AppLanguage) third;
                // The column scope and the Composer come from the enclosing composable; the
                // Integer is only checked for null.
                ColumnScope columnScope = (ColumnScope) obj;
                Composer composer = (Composer) obj2;
                ((Integer) obj3).getClass();
                columnScope.getClass();
                Modifier padded = ComposeLayout.padding(Modifier.Companion, 0.0F, 8, 0.0F, 0.0F);
                // Children are stacked from the start edge with 2 units of spacing between them.
                MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(ComposeLayout.spacedBy(2), Alignment.Companion.getStart(), composer, 6);
                // The key hash, local map and materialized modifier are read before the node
                // starts, so they describe this position in the composition.
                int hash = Long.hashCode(composer.getCompositeKeyHashCode());
                CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
                Modifier materialized = ComposedModifierKt.materializeModifier(composer, padded);
                ComposeUiNode.Companion.getClass();
                Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
                composer.startReusableNode();
                // A new layout node is created only while the composer is inserting; on
                // recomposition the existing node is reused and its properties are refreshed
                // below.
                if (composer.getInserting()) {
                    composer.createNode(nodeFactory);
                } else {
                    composer.useNode();
                }
                // The measure policy, locals, key hash and modifier are all written to the node
                // before any child is emitted.
                ComposeRuntime.set(composer, columnPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                ComposeRuntime.set(composer, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                ComposeRuntime.set(composer, hash, ComposeUiNode.Companion.getSetCompositeKeyHash());
                ComposeRuntime.reconcile(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                ComposeRuntime.set(composer, materialized, ComposeUiNode.Companion.getSetModifier());
                String name = speaker.name;
                TextStyle.Companion.getClass();
                AgentLinkSheet.label(name, TextStyle.speaker, null, PaperType.Ink, null, 0, 0, 0, null, false, null, composer, 3120, 2036);
                MutableStateFlow languageFlow = Localizer.localeOverride;
                // The subject fills the %@ placeholder through Localizer.format with the captured
                // language strings, and is shown in caption style and Faint colour.
                AgentLinkSheet.label(Localizer.format("%@ · just now", new Object[]{subject}, localeStrings), TextStyle.caption, null, PaperType.Faint, null, 0, 0, 0, null, true, null, composer, 805309488, 1524);
                // Closes the column started above; without it, later nodes would be placed inside
                // this column.
                composer.endNode();
                return unit;
            case 2:
                SyncManager chatRepository = (SyncManager) first;
                Function1 onChange = (Function1) second;
                State state = (MutableState) third;
                LazyItemScope contentScope = (LazyItemScope) obj;
                Composer composer2 = (Composer) obj2;
                int changedFlags = (Integer) obj3;
                contentScope.getClass();
                // The first argument is false only when bit 4 is set and bit 0 is clear: 16 gives
                // false, while 0, 1 and 17 give true. When shouldExecute returns false,
                // skipToGroupEnd skips this group's content.
                if (composer2.shouldExecute((changedFlags & 17) != 16, changedFlags & 1)) {
                    String value = (String) state.getValue();
                    boolean changeChanged = composer2.changed(onChange);
                    Object changeHandler = composer2.rememberedValue();
                    // A TurnSpeaker wrapping onChange is built on first composition or when
                    // onChange changes; otherwise the same instance is reused, so answerInput sees
                    // a stable callback.
                    if (changeChanged || changeHandler == empty) {
                        changeHandler = new TurnSpeaker(onChange, 14);
                        composer2.updateRememberedValue(changeHandler);
                    }
                    Function1 onValueChange = (Function1) changeHandler;
                    boolean repositoryChanged = composer2.changedInstance(chatRepository);
                    Object convertHandler = composer2.rememberedValue();
                    // The ConvertingLambda is likewise rebuilt only when the repository instance
                    // changes.
                    if (repositoryChanged || convertHandler == empty) {
                        convertHandler = new ConvertingLambda(chatRepository, 2);
                        composer2.updateRememberedValue(convertHandler);
                    }
                    // The text shown is the state's current String value, read on each execution
                    // so recomposition picks up edits.
                    AnswerViewsKt.answerInput(value, chatRepository, onValueChange, (Function1) convertHandler, null, composer2, 0);
                } else {
                    composer2.skipToGroupEnd();
                }
                return unit;
            case 3:
                // Mind the field order set by the kind-3 constructor: arg1 is the groups state,
                // arg0 is the open callback and arg2 is the list.
                State groupsState = (MutableState) second;
                Function2 onOpen = (Function2) first;
                List list = (List) third;
                ColumnScope listScope = (ColumnScope) obj;
                Composer composer3 = (Composer) obj2;
                ((Integer) obj3).getClass();
                listScope.getClass();
                // The outer column fills the width and stacks its rows from the top, aligned to
                // the start edge.
                Modifier fillWidth = SizeKt.fillMaxWidth(modifier, 1.0F);
                Arrangement.Vertical arrangement = Arrangement.INSTANCE.getTop();
                Alignment.Horizontal alignment = Alignment.Companion.getStart();
                MeasurePolicy outerPolicy = ColumnKt.columnMeasurePolicy(arrangement, alignment, composer3, 0);
                int outerHash = Long.hashCode(composer3.getCompositeKeyHashCode());
                CompositionLocalMap outerLocalMap = composer3.getCurrentCompositionLocalMap();
                Modifier outerModifier = ComposedModifierKt.materializeModifier(composer3, fillWidth);
                ComposeUiNode.Companion.getClass();
                Function0 outerFactory = ComposeUiNode.Companion.getConstructor();
                composer3.startReusableNode();
                if (composer3.getInserting()) {
                    composer3.createNode(outerFactory);
                } else {
                    composer3.useNode();
                }
                ComposeRuntime.set(composer3, outerPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                ComposeRuntime.set(composer3, outerLocalMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                ComposeRuntime.set(composer3, outerHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
                ComposeRuntime.reconcile(composer3, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                ComposeRuntime.set(composer3, outerModifier, ComposeUiNode.Companion.getSetModifier());
                // The replace group brackets the loop, so the rows for a varying number of closed
                // groups stay inside their own group.
                composer3.startReplaceGroup(1475892980);
                // Reads the closed groups from the current GroupsState; when there are none, only
                // the empty outer column is emitted.
                for (ChatGroup entry : ((GroupsState) groupsState.getValue()).getClosed()) {
                    Modifier rowWidth = SizeKt.fillMaxWidth(modifier, 1.0F);
                    // The non-short-circuit | runs both checks every time, since each records its
                    // value in the composer's slots; a short-circuit would skip recording entry.
                    boolean entryChanged = composer3.changed(onOpen) | composer3.changedInstance(entry);
                    Object onClick = composer3.rememberedValue();
                    if (entryChanged || onClick == empty) {
                        // The click handler captures onOpen and this entry, and is rebuilt only
                        // when one of them changes.
                        onClick = new ActionLambda3(16, onOpen, entry);
                        composer3.updateRememberedValue(onClick);
                    }
                    // Padding is applied after clickable, so the padding lies inside the tappable
                    // area.
                    Modifier rowModifier = ComposeLayout.padding(ComposeFoundation.clickable(rowWidth, true, (Function0) onClick), 24, 10);
                    Alignment.Vertical rowAlignment = Alignment.Companion.getCenterVertically();
                    // Row items sit 12 units apart and are centred vertically.
                    MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(ComposeLayout.spacedBy(12), rowAlignment, composer3, 54);
                    int rowHash = Long.hashCode(composer3.getCompositeKeyHashCode());
                    CompositionLocalMap rowLocalMap = composer3.getCurrentCompositionLocalMap();
                    Modifier rowMaterialized = ComposedModifierKt.materializeModifier(composer3, rowModifier);
                    ComposeUiNode.Companion.getClass();
                    Function0 rowFactory = ComposeUiNode.Companion.getConstructor();
                    composer3.startReusableNode();
                    if (composer3.getInserting()) {
                        composer3.createNode(rowFactory);
                    } else {
                        composer3.useNode();
                    }
                    Function2 setPolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
                    ComposeRuntime.set(composer3, rowPolicy, setPolicy);
                    Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                    ComposeRuntime.set(composer3, rowLocalMap, setLocalMap);
                    Integer boxedRowHash = rowHash;
                    Function2 setHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                    ComposeRuntime.set(composer3, boxedRowHash, setHash);
                    Function1 applyNode = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
                    ComposeRuntime.reconcile(composer3, applyNode);
                    Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
                    ComposeRuntime.set(composer3, rowMaterialized, setModifier);
                    // Each group's member avatars are drawn at half opacity, and the captured list
                    // is passed along with the members.
                    AnswerViewsKt.avatarRow((List) entry.members, list, 30, 22, AlphaKt.alpha(modifier, 0.5F), composer3, 28032, 0);
                    if (!(1.0F > 0.0)) {
                        InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero");
                    }
                    // Weight 1 with fill lets the text column take all the row width left after
                    // the avatars.
                    Modifier weight = RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0F, true);
                    MeasurePolicy textPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), alignment, composer3, 0);
                    int textHash = Long.hashCode(composer3.getCompositeKeyHashCode());
                    CompositionLocalMap textLocalMap = composer3.getCurrentCompositionLocalMap();
                    Modifier textModifier = ComposedModifierKt.materializeModifier(composer3, weight);
                    composer3.startReusableNode();
                    if (composer3.getInserting()) {
                        composer3.createNode(rowFactory);
                    } else {
                        composer3.useNode();
                    }
                    ComposeRuntime.set(composer3, textPolicy, setPolicy);
                    ComposeRuntime.set(composer3, textLocalMap, setLocalMap);
                    ComposeRuntime.set(composer3, textHash, setHash);
                    ComposeRuntime.reconcile(composer3, applyNode);
                    ComposeRuntime.set(composer3, textModifier, setModifier);
                    String title = entry.name;
                    TextStyle.Companion.getClass();
                    AgentLinkSheet.label(title, TextStyle.title, null, PaperType.Ink2, null, 0, 0, 0, null, true, null, composer3, 805309488, 1524);
                    // The same fixed subtitle appears for every closed group, in note style and
                    // Faint colour.
                    AgentLinkSheet.label("Closed · what was said is here", TextStyle.note, null, PaperType.Faint, null, 0, 0, 0, null, false, null, composer3, 3126, 2036);
                    // The first endNode closes the text column and the second closes the row,
                    // matching the two nodes started in this iteration.
                    composer3.endNode();
                    composer3.endNode();
                }
                // Closes the replace group and then the outer column, in reverse order of opening.
                composer3.endReplaceGroup();
                composer3.endNode();
                return unit;
            default:
                BookPaperScheme bookPaperScheme = (BookPaperScheme) first;
                CoroutineScope coroutineScope = (CoroutineScope) second;
                ScrollState syncCoordinator = (ScrollState) third;
                ColumnScope boxScope = (ColumnScope) obj;
                Composer composer4 = (Composer) obj2;
                ((Integer) obj3).getClass();
                boxScope.getClass();
                // Clips to a circle first, so the Surface-coloured background is drawn inside that
                // shape.
                Modifier background = ComposeFoundation.background(ClipKt.clip(modifier, RoundedCornerShapeKt.getCircleShape()), bookPaperScheme.colorFor(PaperType.Surface), RectangleShapeKt.getRectangleShape());
                // Both checks run, so the scope and the scroll state are each recorded; the
                // handler is rebuilt when either one changes.
                boolean scopeChanged = composer4.changedInstance(coroutineScope) | composer4.changed(syncCoordinator);
                Object onTap = composer4.rememberedValue();
                if (scopeChanged || onTap == empty) {
                    // The tap handler captures the coroutine scope and the ScrollState.
                    onTap = new ActionLambda3(25, coroutineScope, syncCoordinator);
                    composer4.updateRememberedValue(onTap);
                }
                // Padding comes after clickable, so the whole padded chip responds to taps.
                Modifier clickable = ComposeLayout.padding(ComposeFoundation.clickable(background, true, (Function0) onTap), 12, 6);
                // The box aligns its content to the top start and does not pass minimum
                // constraints on to it.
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
                // Closes the box node opened for the chip.
                composer4.endNode();
                return unit;
        }
    }
}
