package app.chat;

// Piece of PageBlockLambda (src/main/java/app/chat/PageBlockLambda.java): only the lines that still wait, the
// invoke cases 0 to 3. Kind 4 and up (the "Latest" chip) builds in the base. These wait because their names are
// written nowhere in the files:
// - case 0 (drag settle): ChatScreenState with an .offset handed to a Function5 animator (NavigationState's stack
//   entry has a Float offset, not the animatable this needs);
// - case 1 (speaker over "subject · just now"): app.ui.Speaker, app.paint.LocaleStrings, Localizer.current and a
//   three-argument Localizer.format;
// - case 2 (the river's wake line, the one kind RiverScreen builds): b1.c_2 (LazyItemScope, the item content's
//   receiver), TurnSpeaker kind 14 (one use, no class), a ConvertingLambda over a SyncManager (the pending
//   ConvertingLambda takes a Function1, so this is another class), and AnswerViewsKt.answerInput (no such function);
// - case 3 (closed groups): GroupEntry is ChatGroup (ActionLambda3 case 16 reads the same pair; title = name,
//   GroupsState.closed via getClosed()), but AnswerViewsKt.avatarRow and k2.f_2.a (alpha?) are not written.
// AppText.label is AgentLinkSheet.label (same parameters).
final class PageBlockLambdaPiece {
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 0:
                Function2 onSettle = (Function2) first;
                ChatScreenState chatScreenState = (ChatScreenState) second;
                Function5 valueProvider = (Function5) third;
                float dragged = (Float) obj;
                float velocity = (Float) obj2;
                float height = (Float) obj3;
                // A drag of 120 over a height of 480 gives 0.25, which already settles. A velocity
                // above 450 always settles, and one below -450 always animates back. Otherwise the
                // drag settles when fraction reaches 0.25 or fraction + velocity * 0.00014 reaches
                // 0.33; for example 0.2 plus 1000 * 0.00014 gives 0.34. A height of zero makes
                // fraction infinite or NaN.
                float fraction = dragged / height;
                // A fast fling or a drag projected past about a third goes to the callback; anything else animates back.
                if (!(velocity > 450.0F) && (velocity < -450.0F
                        || !(fraction >= 0.25F) && !(velocity / 1000.0F * 0.14F + fraction >= 0.32999998F))) {
                    // The start velocity is negated and expressed per unit of height. Heights of 1
                    // or less use 0, so there is no division by a zero or tiny height.
                    float startVelocity = height > 1.0F ? -velocity / height : 0.0F;
                    valueProvider.invoke(chatScreenState.offset, 280, startVelocity, Boolean.TRUE, new DefaultValueProvider(0));
                    return unit;
                }
                onSettle.invoke(chatScreenState, new DefaultValueProvider(0));
                return unit;
            case 1:
                // Lays out the speaker name over a "subject · just now" caption in one column.
                // Each e0 call here is paired with the q(true) at the end.
                Speaker speaker = (Speaker) first;
                String subject = (String) second;
                LocaleStrings localeStrings = (LocaleStrings) third;
                ColumnScope columnScope = (ColumnScope) obj;
                Composer composer = (Composer) obj2;
                ((Integer) obj3).getClass();
                columnScope.getClass();
                Modifier padded = ComposeLayout.padding(Modifier.Companion, 0.0F, 8, 0.0F, 0.0F);
                MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(ComposeLayout.spacedBy(2), Alignment.Companion.getStart(), composer, 6);
                int hash = Long.hashCode(composer.getCompositeKeyHashCode());
                CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
                Modifier materialized = ComposedModifierKt.materializeModifier(composer, padded);
                ComposeUiNode.Companion.getClass();
                Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(nodeFactory);
                } else {
                    composer.useNode();
                }
                ComposeRuntime.set(composer, columnPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                ComposeRuntime.set(composer, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                ComposeRuntime.set(composer, hash, ComposeUiNode.Companion.getSetCompositeKeyHash());
                ComposeRuntime.reconcile(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                ComposeRuntime.set(composer, materialized, ComposeUiNode.Companion.getSetModifier());
                String name = speaker.name;
                TextStyle.Companion.getClass();
                AppText.label(name, TextStyle.speaker, null, PaperType.Ink, null, 0, 0, 0, null, false, null, composer, 3120, 2036);
                MutableStateFlow languageFlow = Localizer.current;
                // The %@ placeholder is filled with subject through localeStrings.
                AppText.label(Localizer.format("%@ · just now", new Object[]{subject}, localeStrings), TextStyle.caption, null, PaperType.Faint, null, 0, 0, 0, null, true, null, composer, 805309488, 1524);
                composer.endNode();
                return unit;
            case 2:
                // The input is bound to the string in state. Each handler is rebuilt only when its
                // input changed or nothing is stored yet; otherwise the stored instance is passed
                // again.
                SyncManager chatRepository = (SyncManager) first;
                Function1 onChange = (Function1) second;
                State state = (MutableState) third;
                b1.c_2 contentScope = (b1.c_2) obj;
                Composer composer2 = (Composer) obj2;
                int changedFlags = (Integer) obj3;
                contentScope.getClass();
                // When changedFlags & 17 equals 16, the second argument is false, and the else
                // branch calls W instead of drawing the input.
                if (composer2.shouldExecute((changedFlags & 17) != 16, changedFlags & 1)) {
                    String value = (String) state.getValue();
                    boolean changeChanged = composer2.changed(onChange);
                    Object changeHandler = composer2.rememberedValue();
                    if (changeChanged || changeHandler == empty) {
                        changeHandler = new TurnSpeaker(onChange, 14);
                        composer2.updateRememberedValue(changeHandler);
                    }
                    Function1 onValueChange = (Function1) changeHandler;
                    boolean repositoryChanged = composer2.changedInstance(chatRepository);
                    Object convertHandler = composer2.rememberedValue();
                    if (repositoryChanged || convertHandler == empty) {
                        convertHandler = new ConvertingLambda(chatRepository, 2);
                        composer2.updateRememberedValue(convertHandler);
                    }
                    AnswerViewsKt.answerInput(value, chatRepository, onValueChange, (Function1) convertHandler, null, composer2, 0);
                } else {
                    composer2.skipToGroupEnd();
                }
                return unit;
            case 3:
                // Draws one clickable full-width row per closed group, with avatars followed by
                // the title and a fixed note. The nested e0 openings are closed in reverse order
                // by the q(true) calls at the loop's end.
                State groupsState = (MutableState) second;
                Function2 onOpen = (Function2) first;
                List list = (List) third;
                ColumnScope listScope = (ColumnScope) obj;
                Composer composer3 = (Composer) obj2;
                ((Integer) obj3).getClass();
                listScope.getClass();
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
                // This fixed-key group wraps the whole loop and is closed by q(false) after it.
                composer3.startReplaceGroup(1475892980);
                for (GroupEntry entry : (List<GroupEntry>) ((GroupsState) groupsState.getValue()).closed) {
                    Modifier rowWidth = SizeKt.fillMaxWidth(modifier, 1.0F);
                    // A non-short-circuit | makes both g and i run every time; || would skip the
                    // second call whenever the first returned true.
                    boolean entryChanged = composer3.changed(onOpen) | composer3.changedInstance(entry);
                    Object onClick = composer3.rememberedValue();
                    if (entryChanged || onClick == empty) {
                        onClick = new ActionLambda3(16, onOpen, entry);
                        composer3.updateRememberedValue(onClick);
                    }
                    Modifier rowModifier = ComposeLayout.padding(ComposeFoundation.clickable(rowWidth, true, (Function0) onClick), 24, 10);
                    Alignment.Vertical rowAlignment = Alignment.Companion.getCenterVertically();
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
                    AnswerViewsKt.avatarRow((List) entry.members, list, 30, 22, k2.f_2.a(modifier, 0.5F), composer3, 28032, 0);
                    // The weight is the constant 1.0, so this check never fails here. It matters
                    // only if the weight becomes zero or negative.
                    if (!(1.0F > 0.0)) {
                        InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero");
                    }
                    z0.x0_2 weight = RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0F, true);
                    MeasurePolicy textPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), alignment, composer3, 0);
                    int textHash = Long.hashCode(composer3.getCompositeKeyHashCode());
                    CompositionLocalMap textLocalMap = composer3.getCurrentCompositionLocalMap();
                    Modifier textModifier = ComposedModifierKt.materializeModifier(composer3, weight);
                    composer3.startReusableNode();
                    if (composer3.getInserting()) {
                        // The inner text column is built with the same factory as the row.
                        composer3.createNode(rowFactory);
                    } else {
                        composer3.useNode();
                    }
                    ComposeRuntime.set(composer3, textPolicy, setPolicy);
                    ComposeRuntime.set(composer3, textLocalMap, setLocalMap);
                    ComposeRuntime.set(composer3, textHash, setHash);
                    ComposeRuntime.reconcile(composer3, applyNode);
                    ComposeRuntime.set(composer3, textModifier, setModifier);
                    String title = entry.title;
                    TextStyle.Companion.getClass();
                    AppText.label(title, TextStyle.title, null, PaperType.Ink2, null, 0, 0, 0, null, true, null, composer3, 805309488, 1524);
                    AppText.label("Closed · what was said is here", TextStyle.note, null, PaperType.Faint, null, 0, 0, 0, null, false, null, composer3, 3126, 2036);
                    // The first call closes the text column and the second closes the row, in that
                    // order.
                    composer3.endNode();
                    composer3.endNode();
                }
                composer3.endReplaceGroup();
                composer3.endNode();
                return unit;
        }
    }
}
