/*
 * One Function1 class serves five callbacks, chosen by the kind each constructor fixes, and the
 * shared fields hold different objects per kind that invoke casts back. Kind 0 finishes a camera
 * capture, kind 1 starts a ComposeTask for a picked document, and kind 2 sends typed or dictated
 * text. Kind 3 maps a tap on a zoomed, letterboxed page to page pixels and starts a zoom, and the
 * default branch reacts to a Boolean camera grant. Each branch reports back only through
 * MutableState writes or coroutines launched on the captured scope.
 */
package app.files2;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import app.chat.ChatUiState;
import app.chat.DictationSession;
import app.chat.MessageJson;
import app.chat.SyncManager;
import app.actions3.InboundReply;
import app.connection.ComposeTask;
import app.files3.AttachmentPicker;
import app.model2.TakeoverSession;
import app.model2.UiState;
import app.paint.AppLanguage;
import app.paint.Localizer;
import shop.ShopFlagsKt;
import app.shop.VaultDocItem;
import app.shop.VaultRequestCard;
import app.talk.CallState;
import app.talk.CameraController;
import app.ui.MultiStepSuspendLambda;
import app.ui.ZoomCoroutine;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.unit.IntSize;
import androidx.core.content.ContextCompat;
import kotlin.jvm.functions.Function5;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class CameraActionLambda implements Function1 {
    public final int kind;
    /**
     * host, scope, sink, target and context change meaning with kind; each constructor shows what
     * lands where, and a mismatched object fails with ClassCastException in invoke.
     */
    public final Object host;
    public final Object scope;
    public final MutableState state;
    public final MutableState pending;
    public final Object sink;
    public final Object target;
    public final Object context;

    /**
     * Kind 3: mutableState is the view IntSize, mutableState2 the pan Offset, mutableState3
     * receives the accepted tap, and density in sink divides tap distances.
     */
    public CameraActionLambda(UiState uiState, TakeoverSession takeoverSession, CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableFloatState density) {
        this.kind = 3;
        this.host = uiState;
        this.scope = coroutineScope;
        this.state = mutableState;
        this.pending = mutableState2;
        this.sink = density;
        this.target = mutableState3;
        this.context = takeoverSession;
    }

    @Override
    public final Object invoke(Object obj) {
        // i is only read by kind 2, where it ends as 1 when the notification prompt flag should be
        // raised.
        int i = 1;
        Integer num = null;
        switch (this.kind) {
            case 0:
                MutableState mutableState = this.state;
                // The Uri is taken and cleared before the Boolean result is checked, so a failed
                // capture also drops it and a later result cannot reuse it.
                Uri uri = (Uri) mutableState.getValue();
                mutableState.setValue(null);
                if (((Boolean) obj).booleanValue() && uri != null) {
                    AttachmentPicker.startPhotoLoad((CoroutineScope) this.scope, this.pending, (MutableState) this.target, (SyncManager) this.host, (Function0) this.sink, (Context) this.context, uri);
                }
                return Unit.INSTANCE;
            case 1:
                Uri uri2 = (Uri) obj;
                // A null Uri or a missing document target makes this a no-op.
                if (uri2 != null && ((VaultDocItem) this.target) != null) {
                    // The flag is raised before the launch, and the same state and pending are
                    // handed to ComposeTask.
                    ShopFlagsKt.setFlag(this.state, true);
                    BuildersKt.launch((CoroutineScope) this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ComposeTask((Context) this.context, uri2, (Function5) this.host, (VaultRequestCard) this.sink, (VaultDocItem) this.target, this.pending, this.state, null));
                }
                return Unit.INSTANCE;
            case 2:
                String str = (String) obj;
                str.getClass();
                // While a reply target is set, text goes to the reply and the dictation path below
                // is skipped.
                InboundReply inboundReply = ((ChatUiState) this.state.getValue()).replying;
                MutableState mutableState2 = this.pending;
                if (inboundReply != null) {
                    String obj2 = StringsKt.trim(str).toString();
                    // Only text that is non-empty after trimming is sent; whitespace-only input is
                    // dropped with no feedback.
                    if (obj2.length() > 0) {
                        BuildersKt.launch((CoroutineScope) this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MultiStepSuspendLambda((SyncManager) this.host, inboundReply, obj2, (MessageJson) this.sink, null, 4));
                    }
                } else {
                    // Active dictation is stopped before its count is read.
                    DictationSession dictationSession = (DictationSession) this.target;
                    if (dictationSession.getUiState().getValue().isActive()) {
                        dictationSession.stop();
                    }
                    // The counted turns are read and reset to 0; a count of 3 is passed as 3,
                    // while 0 becomes null through num.
                    int i2 = dictationSession.count;
                    dictationSession.count = 0;
                    Integer boxedCount = i2;
                    Integer turnCount = i2 > 0 ? boxedCount : num;
                    MessageJson messageJson = (MessageJson) this.sink;
                    // Pin the list to its end with index and offset 0 and bump the revision before
                    // the new turn is added.
                    messageJson.setAtEnd(true);
                    messageJson.setScrollIndex(0);
                    messageJson.setScrollOffset(0);
                    messageJson.incrementRevision();
                    // The turn gets the untrimmed text, unlike the reply path.
                    messageJson.addTurn(str, (SyncManager) this.host, null, turnCount);
                    Context context = (Context) this.context;
                    // POST_NOTIFICATIONS is a runtime permission only from API 33, so older
                    // devices never raise the prompt flag.
                    if (Build.VERSION.SDK_INT >= 33) {
                        // checkSelfPermission returns 0 when granted, so z is true when the
                        // permission is missing.
                        boolean z = ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != 0;
                        SharedPreferences sharedPreferences = context.getSharedPreferences("mono.phone.perms", 0);
                        // i drops to 0 when the permission is already held or asked_notifications
                        // is already true in that preferences file.
                        if (!z || sharedPreferences.getBoolean("asked_notifications", false)) {
                            i = 0;
                        }
                        if (i != 0) {
                            mutableState2.setValue(Boolean.TRUE);
                        }
                    }
                }
                return Unit.INSTANCE;
            case 3:
                UiState uiState = (UiState) this.host;
                float f = uiState.getPixelWidth();
                Offset color2 = (Offset) obj;
                // IntSize packs width in the upper 32 bits and height in the lower 32, so i3 and
                // i4 are the view's width and height.
                int i3 = (int) (((IntSize) ((State) this.state).getValue()).getPackedValue() >> 32);
                int i4 = (int) (((IntSize) ((State) this.state).getValue()).getPackedValue() & 4294967295L);
                // A view with zero width or height ignores the tap.
                if (i3 > 0.0f && i4 > 0.0f) {
                    float f2 = uiState.getPixelHeight();
                    // f3 is the page aspect ratio, with height clamped to at least 1 so a
                    // zero-height page cannot divide by zero.
                    float f3 = f / (f2 < 1.0f ? 1.0f : f2);
                    // Fit the page: f4 is the shown height capped at the view height, f5 the shown
                    // width, f6 and f7 the side and top margins. Example: view 1000 by 1000, page
                    // 2000 by 1000 gives f3 2, f4 500, f5 1000, f6 0, f7 250.
                    float f4 = i3 / f3;
                    if (f4 > i4) {
                        f4 = i4;
                    }
                    float f5 = f3 * f4;
                    float f6 = (i3 - f5) / 2.0f;
                    float f7 = (i4 - f4) / 2.0f;
                    float f8 = i3 / 2.0f;
                    float f9 = i4 / 2.0f;
                    // Horizontal tap distance from the view centre minus the pan offset held in
                    // pending, later divided by the scale in sink.
                    float floatBitsToFloat = (Float.intBitsToFloat((int) (color2.getPackedValue() >> 32)) - f8) - Float.intBitsToFloat((int) (((Offset) ((State) this.pending).getValue()).getPackedValue() >> 32));
                    MutableFloatState density = (MutableFloatState) this.sink;
                    // Map the tap back through the zoom and centre it in the letterboxed page, as 0..1 fractions
                    float g = ((floatBitsToFloat / density.getFloatValue()) + f8 - f6) / (f5 < 1.0f ? 1.0f : f5);
                    // Same mapping for y. In the example with no pan and scale 1, a tap at (500,
                    // 500) gives g and g2 of 0.5, and a tap at y 200 gives g2 of -0.1.
                    float g2 = (((((Float.intBitsToFloat((int) (color2.getPackedValue() & 4294967295L)) - f9) - Float.intBitsToFloat((int) (((Offset) ((State) this.pending).getValue()).getPackedValue() & 4294967295L))) / density.getFloatValue()) + f9) - f7) / (f4 < 1.0f ? 1.0f : f4);
                    // Taps on the letterbox margins fall outside 0..1 and are ignored, leaving
                    // target unchanged.
                    if (0.0f <= g && g <= 1.0f && 0.0f <= g2 && g2 <= 1.0f) {
                        ((MutableState) this.target).setValue(color2);
                        // The fractions are scaled back to page pixels, so the example tap zooms
                        // around (1000, 500).
                        BuildersKt.launch((CoroutineScope) this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ZoomCoroutine((TakeoverSession) this.context, g * f, g2 * f2, null));
                    }
                }
                return Unit.INSTANCE;
            default:
                Boolean bool = (Boolean) obj;
                CameraController cameraController = (CameraController) this.scope;
                boolean booleanValue = bool.booleanValue();
                MutableState mutableState3 = this.state;
                mutableState3.setValue(bool);
                MutableState mutableState4 = this.pending;
                // The camera opens only when granted, an open was pending and the call is Talking;
                // a grant in any other situation does nothing more.
                if (!booleanValue || !((Boolean) mutableState4.getValue()).booleanValue() || ((CallState) ((MutableState) this.target).getValue()) != CallState.Talking) {
                    // A denial clears the pending open and shows a localized hint to enable the
                    // camera in Settings.
                    if (!bool.booleanValue()) {
                        mutableState4.setValue(Boolean.FALSE);
                        MutableState mutableState5 = (MutableState) this.sink;
                        MutableStateFlow mutableStateFlow = Localizer.localeOverride;
                        mutableState5.setValue(Localizer.INSTANCE.translateWithDecorations("I need the camera to see. You can turn it on in Settings.", (AppLanguage) this.host));
                    }
                } else {
                    mutableState4.setValue(Boolean.FALSE);
                    MutableState mutableState6 = (MutableState) this.sink;
                    mutableState6.setValue(null);
                    // The configured facing is tried first, then front; only when neither yields
                    // an id is the no-camera message shown instead of setting the open flag.
                    if (cameraController.findCameraId(cameraController.cameraFacing) == null && cameraController.findCameraId("front") == null) {
                        MutableStateFlow mutableStateFlow2 = Localizer.localeOverride;
                        mutableState6.setValue(Localizer.INSTANCE.translateWithDecorations("There's no camera I can use here.", (AppLanguage) this.host));
                    } else {
                        ((MutableState) this.context).setValue(Boolean.TRUE);
                    }
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Kind 2: mutableState holds ChatUiState and mutableState2 receives the notification prompt
     * flag.
     */
    public CameraActionLambda(CoroutineScope coroutineScope, DictationSession dictationSession, MessageJson messageJson, SyncManager syncManager, Context context, MutableState mutableState, MutableState mutableState2) {
        this.kind = 2;
        this.scope = coroutineScope;
        this.target = dictationSession;
        this.sink = messageJson;
        this.host = syncManager;
        this.context = context;
        this.state = mutableState;
        this.pending = mutableState2;
    }

    /**
     * Kind 0: mutableState holds the Uri awaiting a capture result; the rest go to startPhotoLoad.
     */
    public CameraActionLambda(MutableState mutableState, CoroutineScope coroutineScope, MutableState mutableState2, MutableState mutableState3, SyncManager syncManager, Function0 actionCallback, Context context) {
        this.kind = 0;
        this.state = mutableState;
        this.scope = coroutineScope;
        this.pending = mutableState2;
        this.target = mutableState3;
        this.host = syncManager;
        this.sink = actionCallback;
        this.context = context;
    }

    /**
     * Kind 1: mutableState is the flag raised before the ComposeTask launch.
     */
    public CameraActionLambda(VaultDocItem vaultDocItem, CoroutineScope coroutineScope, MutableState mutableState, Context context, Function5 photoUploader, VaultRequestCard vaultRequestCard, MutableState mutableState2) {
        this.kind = 1;
        this.target = vaultDocItem;
        this.scope = coroutineScope;
        this.state = mutableState;
        this.context = context;
        this.host = photoUploader;
        this.sink = vaultRequestCard;
        this.pending = mutableState2;
    }

    /**
     * Kind 4, run by the default branch: mutableState gets the grant, mutableState2 is the
     * pending-open flag, mutableState3 the CallState, mutableState4 the message, mutableState5 the
     * camera-open flag.
     */
    public CameraActionLambda(CameraController cameraController, AppLanguage appLanguage, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5) {
        this.kind = 4;
        this.scope = cameraController;
        this.host = appLanguage;
        this.state = mutableState;
        this.pending = mutableState2;
        this.target = mutableState3;
        this.sink = mutableState4;
        this.context = mutableState5;
    }
}
