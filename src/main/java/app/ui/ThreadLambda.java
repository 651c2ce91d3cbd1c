/*
 * Renders one of two full-screen reading pages in Compose, chosen by kind: kind 0 shows a letter
 * parsed from a JsonObject, and any other kind shows a TalkTranscript. Both pages read two
 * MutableState fields. content holds the loaded value, or null while loading. failed is consulted
 * only when content is null, so loaded content always wins over a failure flag. Each page emits an
 * outer column with a paper background and a Close icon wired to onClose. Inside it sits a
 * weighted, vertically scrolling column holding the content, an error line or a loading indicator.
 * The transcript page also remembers a function built from the host View and the scheme and runs
 * it as a SideEffect.
 */
package app.ui;

import android.view.View;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.actions2.ComposeLabel;
import app.agent.SyncStatus;
import app.files3.AttachmentPicker;
import app.model2.TalkTranscript;
import app.office.AgentLinkSheet;
import app.paint.AppLanguage;
import app.paint.BookPaperScheme;
import app.paint.Defaults;
import app.paint.PaperType;
import app.paint.ScopeHolder;
import app.dispatch.ComposeHelpers;
import java.util.ArrayList;
import java.util.List;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import androidx.compose.foundation.text.selection.SelectionContainerKt;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import app.paint.TextStyle;
import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.layout.WindowInsetsPadding_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.internal.InlineClassHelperKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import app.interop.ComposeFoundation;
import app.interop.ComposeLayout;
import app.interop.ComposeRuntime;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import androidx.compose.foundation.layout.RowScopeInstance;

public final class ThreadLambda implements Function2 {
    /**
     * 0 selects the letter page; every other value selects the transcript page.
     */
    public final int kind;
    /**
     * Supplies the paper colors and the effective page inset used by both pages.
     */
    public final BookPaperScheme state;
    public final Function0 onClose;
    /**
     * Holds a JsonObject for kind 0 and a TalkTranscript otherwise, with null meaning nothing is
     * loaded yet. A value of the other type throws ClassCastException when it is cast.
     */
    public final MutableState content;
    /**
     * Must hold a non-null Boolean, because it is unboxed whenever content is null.
     */
    public final MutableState failed;

    /**
     * kind is taken from the last parameter.
     */
    public ThreadLambda(BookPaperScheme bookPaperScheme, Function0 actionCallback, MutableState mutableState, MutableState mutableState2, int i) {
        this.kind = i;
        this.state = bookPaperScheme;
        this.onClose = actionCallback;
        this.content = mutableState;
        this.failed = mutableState2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i3 = this.kind;
        Unit unit = Unit.INSTANCE;
        SyncStatus round = SyncStatus.Working;
        Shape shape = RectangleShapeKt.getRectangleShape();
        PaperType paper = PaperType.Paper;
        Modifier.Companion base = Modifier.Companion;
        // Reading these State values during composition registers them with Compose, so a change
        // to content or failed recomposes this lambda.
        State failedState = this.failed;
        State contentState = this.content;
        BookPaperScheme bookPaperScheme = this.state;
        switch (i3) {
            case 0: {
                Composer modifier = (Composer) obj;
                int intValue = (Integer) obj2;
                // The page body runs only when modifier.getCompositeKeyHashCode() is true for these bits of intValue.
                // Otherwise only modifier.skipToGroupEnd() is called.
                if (modifier.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // The outer column fills the screen, is painted with the scheme's Paper
                    // palette on a rectangle, and is padded by the effective page inset and 20.
                    Modifier fillMax = SizeKt.fillMaxSize(Modifier.Companion, 1.0F);
                    bookPaperScheme.getClass();
                    Modifier paddedPage = ComposeLayout.padding(ComposeFoundation.background(fillMax, bookPaperScheme.paletteFor(paper).toColorLong(), shape), bookPaperScheme.getEffectivePageInset(), 20);
                    Arrangement.Vertical vertical = Arrangement.INSTANCE.getTop();
                    androidx.compose.ui.Alignment.Horizontal horizontal = androidx.compose.ui.Alignment.Companion.getStart();
                    MeasurePolicy columnMeasure = ColumnKt.columnMeasurePolicy(vertical, horizontal, modifier, 0);
                    int hashCode = Long.hashCode(modifier.getCompositeKeyHashCode());
                    CompositionLocalMap exportCounter = modifier.getCurrentCompositionLocalMap();
                    Modifier composed = ComposedModifierKt.materializeModifier(modifier, paddedPage);
                    ComposeUiNode.Companion.getClass();
                    Function0 gridPrecomputedTokens = ComposeUiNode.Companion.getConstructor();
                    // A node is created while inserting and reused otherwise. Measure policy,
                    // composition locals, key hash, the deactivation check and finally the
                    // materialized modifier are then applied to it. This outer node stays open
                    // until the second endNode near the end.
                    modifier.startReusableNode();
                    if (modifier.getInserting()) {
                        modifier.createNode(gridPrecomputedTokens);
                    } else {
                        modifier.useNode();
                    }
                    // The setter functions are kept in locals so that the inner scroll column
                    // below can reuse them.
                    Function2 region = ComposeUiNode.Companion.getSetMeasurePolicy();
                    ComposeRuntime.set(modifier, columnMeasure, region);
                    Function2 mapKeys = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                    ComposeRuntime.set(modifier, exportCounter, mapKeys);
                    Integer valueOf = hashCode;
                    Function2 configureTextLayout = ComposeUiNode.Companion.getSetCompositeKeyHash();
                    ComposeRuntime.set(modifier, valueOf, configureTextLayout);
                    Function1 bindToMemoryTable = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
                    ComposeRuntime.reconcile(modifier, bindToMemoryTable);
                    Function2 cells = ComposeUiNode.Companion.getSetModifier();
                    ComposeRuntime.set(modifier, composed, cells);
                    // The Close icon comes before the scroll area, so it stays fixed while the
                    // content scrolls.
                    AttachmentPicker.NavigationIcon("Close", this.onClose, null, null, null, modifier, 6, 28);
                    float weight = 1.0f;
                    // The weight is the constant 1.0, so this check passes; a weight of zero or
                    // less would throw IllegalArgumentException.
                    if (!(weight > 0.0d)) {
                        InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero");
                    }
                    // The weight makes the scroll area take the height left after the icon. Its
                    // scroll state is remembered and starts at 0.
                    Modifier scrolled = ComposeLayout.padding(ScrollKt.verticalScroll(RowScopeInstance.INSTANCE.weight(Modifier.Companion, weight, true), ScrollKt.rememberScrollState(0, modifier, 0, 1), true, null, false), 0.0F, 12, 0.0F, 24);
                    MeasurePolicy columnMeasure2 = ColumnKt.columnMeasurePolicy(ComposeLayout.spacedBy(10), horizontal, modifier, 6);
                    int hashCode2 = Long.hashCode(modifier.getCompositeKeyHashCode());
                    CompositionLocalMap exportCounter2 = modifier.getCurrentCompositionLocalMap();
                    Modifier composed2 = ComposedModifierKt.materializeModifier(modifier, scrolled);
                    // The inner node is opened while the outer one is still open, which makes it a
                    // child of the outer column.
                    modifier.startReusableNode();
                    if (modifier.getInserting()) {
                        modifier.createNode(gridPrecomputedTokens);
                    } else {
                        modifier.useNode();
                    }
                    ComposeRuntime.set(modifier, columnMeasure2, region);
                    ComposeRuntime.set(modifier, exportCounter2, mapKeys);
                    // updateTwoNodes receives the key hash, the key-hash setter and the
                    // deactivation check. The outer node applied these with separate set and
                    // reconcile calls.
                    ComposeHelpers.updateTwoNodes(hashCode2, modifier, configureTextLayout, modifier, bindToMemoryTable);
                    ComposeRuntime.set(modifier, composed2, cells);
                    // A null value falls through to the failed check and then to the loading
                    // indicator.
                    JsonObject jsonObject = (JsonObject) contentState.getValue();
                    PaperType paperType = PaperType.Faint;
                    if (jsonObject != null) {
                        // Each outcome (letter, failure, loading) opens its own replace group with
                        // a distinct key. Switching between outcomes therefore replaces the
                        // children instead of reusing slots from another branch.
                        modifier.startReplaceGroup(426020522);
                        Object subjectElement = jsonObject.get("subject");
                        // A subject that is missing, is an object or array, or is JSON null leaves
                        // subject null. It then becomes an empty string, which hides the title.
                        JsonPrimitive subjectValue = subjectElement instanceof JsonPrimitive ? (JsonPrimitive) subjectElement : null;
                        String subject = null;
                        if (subjectValue != null) {
                            JsonNull format = JsonNull.INSTANCE;
                            if (!(subjectValue instanceof JsonNull)) {
                                subject = subjectValue.getContent();
                            }
                        }
                        if (subject == null) {
                            subject = "";
                        }
                        Object fromElement = jsonObject.get("from");
                        JsonPrimitive fromValue = fromElement instanceof JsonPrimitive ? (JsonPrimitive) fromElement : null;
                        // sender may stay null when absent, which is allowed because the From line
                        // checks for null before using it.
                        String sender = null;
                        if (fromValue != null) {
                            JsonNull format = JsonNull.INSTANCE;
                            if (!(fromValue instanceof JsonNull)) {
                                sender = fromValue.getContent();
                            }
                        }
                        // Recipients come either as an array or as a single string.
                        Object toElement = jsonObject.get("to");
                        JsonArray toArray = toElement instanceof JsonArray ? (JsonArray) toElement : null;
                        String recipients;
                        // For an array, only primitive non-null entries are kept, as their content
                        // strings; nested objects, arrays and JSON nulls are dropped. The limit of
                        // -1 joins every entry. Example: ["a", null, 5] gives "a, 5". An empty or
                        // all-null array gives an empty string, which hides the To line.
                        if (toArray != null) {
                            ArrayList arrayList = new ArrayList();
                            for (JsonElement element : (List<JsonElement>) toArray) {
                                JsonPrimitive primitive = element instanceof JsonPrimitive ? (JsonPrimitive) element : null;
                                String address = null;
                                if (primitive != null) {
                                    JsonNull format = JsonNull.INSTANCE;
                                    if (!(primitive instanceof JsonNull)) {
                                        address = primitive.getContent();
                                    }
                                }
                                if (address != null) {
                                    arrayList.add(address);
                                }
                            }
                            recipients = CollectionsKt.joinToString(arrayList, ", ", "", "", -1, "...", null);
                        } else {
                            // When to is not an array, a single primitive is used as it is; any
                            // other shape leaves recipients null.
                            Object toSingle = jsonObject.get("to");
                            JsonPrimitive toValue = toSingle instanceof JsonPrimitive ? (JsonPrimitive) toSingle : null;
                            recipients = null;
                            if (toValue != null) {
                                JsonNull format = JsonNull.INSTANCE;
                                if (!(toValue instanceof JsonNull)) {
                                    recipients = toValue.getContent();
                                }
                            }
                        }
                        Object textElement = jsonObject.get("text");
                        JsonPrimitive textValue = textElement instanceof JsonPrimitive ? (JsonPrimitive) textElement : null;
                        String body = null;
                        if (textValue != null) {
                            JsonNull format = JsonNull.INSTANCE;
                            if (!(textValue instanceof JsonNull)) {
                                body = textValue.getContent();
                            }
                        }
                        // text wins over body whenever it is a non-null primitive, even an empty
                        // string. body is read only when text is missing, non-primitive or JSON
                        // null. If both are absent, the body is empty.
                        if (body == null) {
                            Object bodyElement = jsonObject.get("body");
                            JsonPrimitive bodyValue = bodyElement instanceof JsonPrimitive ? (JsonPrimitive) bodyElement : null;
                            String bodyText = null;
                            if (bodyValue != null) {
                                JsonNull format = JsonNull.INSTANCE;
                                if (!(bodyValue instanceof JsonNull)) {
                                    bodyText = bodyValue.getContent();
                                }
                            }
                            if (bodyText != null) {
                                body = bodyText;
                            } else {
                                body = "";
                            }
                        }
                        // A blank subject, empty or whitespace only, skips the title. Otherwise
                        // the subject is drawn in titleSize with Ink.
                        if (!StringsKt.isBlank(subject)) {
                            modifier.startReplaceGroup(426580258);
                            TextStyle.Companion.getClass();
                            AgentLinkSheet.drawTextLabel(subject, TextStyle.titleSize, null, PaperType.Ink, null, 0, 0, 0, null, true, null, modifier, 805309488, 1524);
                            modifier.endReplaceGroup();
                        } else {
                            // Hidden branches still open and close an empty group, all sharing one
                            // key, so the group structure stays aligned whichever case is visible.
                            modifier.startReplaceGroup(368127681);
                            modifier.endReplaceGroup();
                        }
                        // The From and To lines are drawn only for non-null, non-blank text, in
                        // metaSize with the Faint paper type.
                        if (sender != null && !StringsKt.isBlank(sender)) {
                            modifier.startReplaceGroup(426754013);
                            String concat = "From: ".concat(sender);
                            TextStyle.Companion.getClass();
                            AgentLinkSheet.drawTextLabel(concat, TextStyle.metaSize, null, paperType, null, 0, 0, 0, null, true, null, modifier, 805309488, 1524);
                            modifier.endReplaceGroup();
                        } else {
                            modifier.startReplaceGroup(368127681);
                            modifier.endReplaceGroup();
                        }
                        if (recipients != null && !StringsKt.isBlank(recipients)) {
                            modifier.startReplaceGroup(426930465);
                            String concat2 = "To: ".concat(recipients);
                            TextStyle.Companion.getClass();
                            AgentLinkSheet.drawTextLabel(concat2, TextStyle.metaSize, null, paperType, null, 0, 0, 0, null, true, null, modifier, 805309488, 1524);
                            modifier.endReplaceGroup();
                        } else {
                            modifier.startReplaceGroup(368127681);
                            modifier.endReplaceGroup();
                        }
                        // A full-width rule of height Defaults.unit, painted with Rule2, separates
                        // the header lines from the body.
                        Modifier ruleModifier = ComposeLayout.height(SizeKt.fillMaxWidth(base, 1.0f), Defaults.unit);
                        BoxKt.Box(ComposeHelpers.paperBackground(bookPaperScheme, PaperType.Rule2, ruleModifier, shape), modifier, 0);
                        // The body sits in a SelectionContainer so its text can be selected. It is
                        // rendered through a remembered composable lambda that receives a
                        // ComposeLabel built from body and 13.
                        SelectionContainerKt.SelectionContainer(null, (Function2) ComposableLambdaKt.rememberComposableLambda(-1916917117, true, new ComposeLabel(body, 13), modifier, 54), modifier, 48, 1);
                        modifier.endReplaceGroup();
                    } else if ((Boolean) failedState.getValue()) {
                        modifier.startReplaceGroup(427356219);
                        TextStyle.Companion.getClass();
                        AgentLinkSheet.drawTextLabel("This letter can't be opened right now.", TextStyle.noticeSize, null, paperType, null, 0, 0, 0, null, false, null, modifier, 3126, 2036);
                        modifier.endReplaceGroup();
                    } else {
                        modifier.startReplaceGroup(427493270);
                        // While there is neither content nor a failure, a LoadingIndicator with
                        // the Working status is shown.
                        AgentLinkSheet.LoadingIndicator(round, null, modifier, 6);
                        modifier.endReplaceGroup();
                    }
                    // The first endNode closes the scroll column and the second closes the outer
                    // column, matching the two startReusableNode calls.
                    modifier.endNode();
                    modifier.endNode();
                } else {
                    // When shouldExecute declines, the letter page keeps its previous composition.
                    modifier.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                Composer modifier = (Composer) obj;
                int intValue = (Integer) obj2;
                if (modifier.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // The host View is read from LocalView and the language from
                    // ScopeHolder.scope. The language is used only to build the TranscriptLambda.
                    View view = modifier.consume(AndroidCompositionLocals_androidKt.getLocalView());
                    AppLanguage language = (AppLanguage) modifier.consume(ScopeHolder.scope);
                    // The single | makes both modifier.changedInstance(view) and modifier.changed(bookPaperScheme) run
                    // every time.
                    boolean invalid = modifier.changedInstance(view) | modifier.changed(bookPaperScheme);
                    Object exportCounter3 = modifier.rememberedValue();
                    // The ActionLambda3 is rebuilt and stored with k0 only when a change is
                    // reported or Q returned Composer.Companion.getEmpty(). Otherwise the stored instance is reused.
                    if (invalid || exportCounter3 == Composer.Companion.getEmpty()) {
                        exportCounter3 = new ActionLambda3(1, view, bookPaperScheme);
                        modifier.updateRememberedValue(exportCounter3);
                    }
                    // The remembered function runs through SideEffect, which Compose calls after
                    // each composition of this lambda has been applied.
                    EffectsKt.SideEffect((Function0) exportCounter3, modifier, 0);
                    // z0.b_2.S(m, lambda) is foundation-layout's private windowInsetsPadding(m, inspector, insets) as R8 left it
                    // behind the public systemBarsPadding(m) (javap: WindowInsetsPadding_androidKt); ViewCleanupLambda(11)
                    // was its insets lambda, so the call is the public one.
                    Modifier background = WindowInsetsPadding_androidKt.systemBarsPadding(ComposeFoundation.background(SizeKt.fillMaxSize(Modifier.Companion, 1.0F), ComposeHelpers.paperColor(bookPaperScheme, paper), shape));
                    // spacing 14 serves both as the page padding next to the inset and as the gap
                    // between the transcript page's children.
                    float pageInset = bookPaperScheme.getEffectivePageInset();
                    float spacing = 14;
                    Modifier paddedPage2 = ComposeLayout.padding(background, pageInset, spacing);
                    Arrangement.Vertical vertical2 = Arrangement.INSTANCE.getTop();
                    androidx.compose.ui.Alignment.Horizontal horizontal2 = androidx.compose.ui.Alignment.Companion.getStart();
                    MeasurePolicy columnMeasure3 = ColumnKt.columnMeasurePolicy(vertical2, horizontal2, modifier, 0);
                    int hashCode3 = Long.hashCode(modifier.getCompositeKeyHashCode());
                    CompositionLocalMap exportCounter4 = modifier.getCurrentCompositionLocalMap();
                    Modifier composed3 = ComposedModifierKt.materializeModifier(modifier, paddedPage2);
                    ComposeUiNode.Companion.getClass();
                    Function0 gridPrecomputedTokens2 = ComposeUiNode.Companion.getConstructor();
                    // Same node order as on the letter page: the outer column opened here stays
                    // open until the final pair of endNode calls.
                    modifier.startReusableNode();
                    if (modifier.getInserting()) {
                        modifier.createNode(gridPrecomputedTokens2);
                    } else {
                        modifier.useNode();
                    }
                    Function2 region2 = ComposeUiNode.Companion.getSetMeasurePolicy();
                    ComposeRuntime.set(modifier, columnMeasure3, region2);
                    Function2 mapKeys2 = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                    ComposeRuntime.set(modifier, exportCounter4, mapKeys2);
                    Integer valueOf2 = hashCode3;
                    Function2 configureTextLayout2 = ComposeUiNode.Companion.getSetCompositeKeyHash();
                    ComposeRuntime.set(modifier, valueOf2, configureTextLayout2);
                    Function1 bindToMemoryTable2 = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
                    ComposeRuntime.reconcile(modifier, bindToMemoryTable2);
                    Function2 cells2 = ComposeUiNode.Companion.getSetModifier();
                    ComposeRuntime.set(modifier, composed3, cells2);
                    AttachmentPicker.NavigationIcon("Close", this.onClose, null, null, null, modifier, 6, 28);
                    // Unlike the letter page, a Spacer 12 high follows the Close icon, and the
                    // scroll area below has no extra padding.
                    SpacerKt.Spacer(ComposeLayout.height(base, 12), modifier, 0);
                    float weight2 = 1.0f;
                    if (!(weight2 > 0.0d)) {
                        InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero");
                    }
                    // The scroll area, with weight 1.0, fills the height left after the icon and
                    // the spacer.
                    Modifier scrolled2 = ScrollKt.verticalScroll(RowScopeInstance.INSTANCE.weight(Modifier.Companion, weight2, true), ScrollKt.rememberScrollState(0, modifier, 0, 1), true, null, false);
                    MeasurePolicy columnMeasure4 = ColumnKt.columnMeasurePolicy(ComposeLayout.spacedBy(spacing), horizontal2, modifier, 6);
                    int hashCode4 = Long.hashCode(modifier.getCompositeKeyHashCode());
                    CompositionLocalMap exportCounter5 = modifier.getCurrentCompositionLocalMap();
                    Modifier composed4 = ComposedModifierKt.materializeModifier(modifier, scrolled2);
                    modifier.startReusableNode();
                    if (modifier.getInserting()) {
                        modifier.createNode(gridPrecomputedTokens2);
                    } else {
                        modifier.useNode();
                    }
                    ComposeRuntime.set(modifier, columnMeasure4, region2);
                    ComposeRuntime.set(modifier, exportCounter5, mapKeys2);
                    ComposeHelpers.updateTwoNodes(hashCode4, modifier, configureTextLayout2, modifier, bindToMemoryTable2);
                    ComposeRuntime.set(modifier, composed4, cells2);
                    // The cast requires a TalkTranscript or null; null leads to the failure or
                    // loading branch.
                    TalkTranscript talkTranscript = (TalkTranscript) contentState.getValue();
                    if (talkTranscript != null) {
                        modifier.startReplaceGroup(51081643);
                        // A loaded transcript with no lines shows a faint notice instead of an
                        // empty selection area.
                        if (talkTranscript.getLines().isEmpty()) {
                            modifier.startReplaceGroup(51086758);
                            TextStyle.Companion.getClass();
                            AgentLinkSheet.drawTextLabel("No transcript for this one.", TextStyle.bodySize, null, PaperType.Faint, null, 0, 0, 0, null, false, null, modifier, 3126, 2036);
                            modifier.endReplaceGroup();
                        } else {
                            modifier.startReplaceGroup(51269317);
                            // Lines are rendered by TranscriptLambda kind 0 with the transcript
                            // and the app language, inside a SelectionContainer.
                            SelectionContainerKt.SelectionContainer(null, (Function2) ComposableLambdaKt.rememberComposableLambda(1471422064, true, new TranscriptLambda(0, talkTranscript, language), modifier, 54), modifier, 48, 1);
                            modifier.endReplaceGroup();
                        }
                        modifier.endReplaceGroup();
                    } else if ((Boolean) failedState.getValue()) {
                        modifier.startReplaceGroup(140244192);
                        TextStyle.Companion.getClass();
                        AgentLinkSheet.drawTextLabel("I can't reach the cloud right now. Try again in a moment.", TextStyle.bodySize, null, PaperType.Ink2, null, 0, 0, 0, null, false, null, modifier, 3126, 2036);
                        modifier.endReplaceGroup();
                    } else {
                        modifier.startReplaceGroup(140251634);
                        AgentLinkSheet.LoadingIndicator(round, null, modifier, 6);
                        modifier.endReplaceGroup();
                    }
                    // Closes the scroll column and then the outer column.
                    modifier.endNode();
                    modifier.endNode();
                } else {
                    // When shouldExecute declines, the transcript page keeps its previous
                    // composition.
                    modifier.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
