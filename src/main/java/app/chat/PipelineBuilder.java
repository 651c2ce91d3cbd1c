/*
 * Composable content lambda that builds the chat screen. It null-checks its String argument, then
 * creates and remembers seven callbacks and hands them, with the captured pipeline, scale, body
 * and height, to AttachmentUtils.ChatScreen. Five callbacks close over header (ActionInvoker kinds
 * 16 and 17, ConstantCallback kinds 20 to 22), and two close over footer and spec, one of which
 * also closes over extra. Remembered values live in the composer's slot table by position, so the
 * order and number of changed and rememberedValue calls must stay the same on every run.
 */
package app.chat;

import app.dispatch.ActionLambda;
import app.ui.AttachmentUtils;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class PipelineBuilder implements Function3 {
    public final SyncManager pipeline;
    public final float scale;
    public final Function2 header;
    public final Function2 footer;
    public final HapticTarget spec;
    public final Function1 body;
    public final Function1 extra;
    public final float height;

    public PipelineBuilder(SyncManager syncManager, float scale, Function2 header, Function2 footer, HapticTarget chatScreenState, Function1 body, Function1 extra, float height) {
        this.pipeline = syncManager;
        this.scale = scale;
        this.header = header;
        this.footer = footer;
        this.spec = chatScreenState;
        this.body = body;
        this.extra = extra;
        this.height = height;
    }

    @Override
    public final Object invoke(Object text, Object composerArg, Object changedArg) {
        String str = (String) text;
        Composer composer = (Composer) composerArg;
        int intValue = (Integer) changedArg;
        // The String is only null-checked by getClass(); it plays no further part in the screen.
        str.getClass();
        // The test is false only when bit 4 is set and bit 0 is clear (for example 16). That is
        // the only case where shouldExecute may skip the body.
        if (composer.shouldExecute((intValue & 17) != 16, intValue & 1)) {
            // Fixed value passed to ChatScreen directly after height.
            float spacing = 68;
            Modifier center = SizeKt.fillMaxSize(Modifier.Companion, 1.0F);
            Function2 headerCallback = this.header;
            // Each lambda is remembered and rebuilt only when its inputs change.
            boolean headerChanged = composer.changed(headerCallback);
            // rememberedValue reads the next positional slot, so on every run this slot belongs to
            // the kind 16 handler.
            Object firstHandlerValue = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            // On first composition the slot holds Composer.Companion.getEmpty(), so the lambda is
            // created even though headerChanged may be false.
            if (headerChanged || firstHandlerValue == empty) {
                // Kind 16 wraps a YearMonthCompanion in a Page and passes it to header with
                // Boolean.FALSE.
                firstHandlerValue = new ActionInvoker(16, headerCallback);
                composer.updateRememberedValue(firstHandlerValue);
            }
            Function1 firstHandler = (Function1) firstHandlerValue;
            // changed() is called again instead of reusing headerChanged because each call checks
            // and updates its own slot. Dropping one call would shift every later slot.
            boolean headerChanged2 = composer.changed(headerCallback);
            Object firstActionValue = composer.rememberedValue();
            if (headerChanged2 || firstActionValue == empty) {
                firstActionValue = new ConstantCallback(20, headerCallback);
                composer.updateRememberedValue(firstActionValue);
            }
            Function0 firstAction = (Function0) firstActionValue;
            boolean headerChanged3 = composer.changed(headerCallback);
            Object secondHandlerValue = composer.rememberedValue();
            if (headerChanged3 || secondHandlerValue == empty) {
                // Kind 17 turns an Offset into a Talk of its packed value for header.
                secondHandlerValue = new ActionInvoker(17, headerCallback);
                composer.updateRememberedValue(secondHandlerValue);
            }
            Function1 secondHandler = (Function1) secondHandlerValue;
            boolean headerChanged4 = composer.changed(headerCallback);
            Object secondActionValue = composer.rememberedValue();
            if (headerChanged4 || secondActionValue == empty) {
                secondActionValue = new ConstantCallback(21, headerCallback);
                composer.updateRememberedValue(secondActionValue);
            }
            Function0 secondAction = (Function0) secondActionValue;
            Function2 footerCallback = this.footer;
            // The non-short-circuit | makes both checks run every time, so the number of slots
            // used does not depend on whether footer changed.
            boolean changed = composer.changed(footerCallback) | composer.changedInstance(this.spec);
            Object footerActionValue = composer.rememberedValue();
            if (changed || footerActionValue == empty) {
                footerActionValue = new DispatchDefault(footerCallback, this.spec, 5);
                composer.updateRememberedValue(footerActionValue);
            }
            Function0 footerAction = (Function0) footerActionValue;
            // This handler also depends on extra, so it is rebuilt when extra changes even if
            // footer and spec do not.
            boolean changed2 = composer.changed(footerCallback) | composer.changedInstance(this.spec) | composer.changed(this.extra);
            Object footerHandlerValue = composer.rememberedValue();
            if (changed2 || footerHandlerValue == empty) {
                footerHandlerValue = new ActionLambda(footerCallback, this.spec, this.extra, 4);
                composer.updateRememberedValue(footerHandlerValue);
            }
            Function1 footerHandler = (Function1) footerHandlerValue;
            boolean headerChanged5 = composer.changed(headerCallback);
            Object thirdActionValue = composer.rememberedValue();
            if (headerChanged5 || thirdActionValue == empty) {
                thirdActionValue = new ConstantCallback(22, headerCallback);
                composer.updateRememberedValue(thirdActionValue);
            }
            Function0 thirdAction = (Function0) thirdActionValue;
            // Handlers are matched to ChatScreen's parameters by position. Swapping two of the
            // same function type still compiles but wires the wrong callback.
            AttachmentUtils.ChatScreen(this.pipeline, this.scale, firstHandler, firstAction, secondHandler, secondAction, footerAction, this.body, footerHandler, thirdAction, this.height, spacing, center, composer, 0, 432, 0);
        } else {
            // Skipping leaves this group's previous output in place and touches none of the
            // remember slots above.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
