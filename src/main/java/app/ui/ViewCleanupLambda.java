/*
 * A single-argument callback whose integer variant picks one of fourteen unrelated actions on the
 * argument. These are releasing a WebView or VideoView, setting a semantics description or a Json
 * builder option, choosing a handset or TV spec, formatting a byte, reading a vault slot label or
 * a Rect edge, or returning a constant. Each case casts the argument to the type it expects.
 */
package app.ui;

import android.content.Context;
import android.webkit.WebView;
import android.widget.VideoView;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import java.util.Arrays;

import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import kotlinx.serialization.json.JsonBuilder;
import android.graphics.Rect;
import app.res.Dimens;
import app.res.HandsetSpec;
import app.res.TvSpec;
import app.vault.VaultSlot;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ViewCleanupLambda implements Function1 {
    public final int variant;

    public ViewCleanupLambda(int i) {
        this.variant = i;
    }

    @Override
    public Object invoke(Object obj) {
        switch (this.variant) {
            case 0: {
                WebView webView = (WebView) obj;
                // Loading is stopped and the JavaScript interface is removed before destroy,
                // because the view cannot be used once it has been destroyed.
                webView.stopLoading();
                webView.removeJavascriptInterface("monoScreen");
                webView.destroy();
                return Unit.INSTANCE;
            }
            case 1: {
                VideoView videoView = (VideoView) obj;
                try {
                    // Any Throwable from stopPlayback is swallowed, so this cleanup always
                    // finishes and returns Unit.
                    videoView.stopPlayback();
                } catch (Throwable ignored) {}
                return Unit.INSTANCE;
            }
            case 2:
                return Unit.INSTANCE;
            case 3:
                SemanticsPropertiesKt.setContentDescription((SemanticsPropertyReceiver) obj, "Switch camera");
                return Unit.INSTANCE;
            case 4:
                // TV devices report the leanback feature
                if (!((CompositionLocalMap) obj).get(AndroidCompositionLocals_androidKt.getLocalContext()).getPackageManager().hasSystemFeature("android.software.leanback")) {
                    return HandsetSpec.phone;
                }
                return TvSpec.tv;
            case 5: {
                float size = Dimens.base;
                return Unit.INSTANCE;
            }
            case 6:
                // Returns true for any argument without reading it.
                return true;
            // Variants 7 and 10 both set the Json builder's ignoreUnknownKeys.
            case 7:
                ((JsonBuilder) obj).setIgnoreUnknownKeys(true);
                return Unit.INSTANCE;
            case 8: {
                Object[] args = new Object[1];
                Byte value = (Byte) obj;
                args[0] = value;
                value.byteValue();
                // Formats the byte as two lowercase hex digits: 10 gives "0a", and a negative byte
                // such as -1 gives "ff" because the formatter treats byte values as unsigned.
                return String.format("%02x", Arrays.copyOf(args, 1));
            }
            case 9:
                return ((VaultSlot) obj).getLabel();
            case 10:
                ((JsonBuilder) obj).setIgnoreUnknownKeys(true);
                return Unit.INSTANCE;
            case 11:
                return ((Rect) obj).top;
            case 12:
                return ((Rect) obj).right;
            // Variants 11 and 12 return the top and right edges, and any other variant returns the
            // left edge, each boxed as an Integer.
            default:
                return ((Rect) obj).left;
        }
    }
}
