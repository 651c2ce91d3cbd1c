package app.phonecontrol.actions;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import androidx.compose.runtime.MutableState;
import androidx.core.content.FileProvider;
import app.office.AgentLinkSheet;
import java.io.File;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.serialization.json.Json;

/**
 * Click handler whose state holds a different type per mode: Boolean for modes 0 to 5 and 7, File
 * for mode 6, and String for any other mode. The two-argument constructor always selects mode 6.
 */
public final class ClipboardPermissionAction implements Function0 {
    public final int mode;
    public final Context context;
    public final MutableState state;
    
    public ClipboardPermissionAction(MutableState state, Context context) {
        this.mode = 6;
        this.state = state;
        this.context = context;
    }
    
    public ClipboardPermissionAction(Context context, MutableState state, int mode) {
        this.mode = mode;
        this.context = context;
        this.state = state;
    }
    
    @Override
    public Object invoke() {
        ClipboardManager clipboardManager;
        int mode = this.mode;
        Context context = this.context;
        MutableState state = this.state;
        String text = null;
        Unit unit = Unit.INSTANCE;
        switch (mode) {
            case 0: {
                Json json = PhoneControlManager.json;
                context.getClass();
                // On API 33 and later, a disabled accessibility service sets the state to true
                // instead of opening settings. Earlier versions, or an enabled service, go
                // straight to accessibility settings.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    boolean enabled = PhoneControlManager.isAccessibilityServiceEnabled(context);
                    if (!enabled) {
                        Boolean value = true;
                        state.setValue(value);
                        return unit;
                    }
                }
                AgentLinkSheet.openAccessibilitySettings(context);
                return unit;
            }
            case 1: {
                // Modes 1 and 3 record the guide as seen, reset the state to false and open
                // accessibility settings. Modes 2 and 4 do the same but open app settings.
                PhoneControlManager.markRestrictedGuideSeen(context);
                Boolean value = false;
                state.setValue(value);
                AgentLinkSheet.openAccessibilitySettings(context);
                return unit;
            }
            case 2: {
                PhoneControlManager.markRestrictedGuideSeen(context);
                Boolean value = false;
                state.setValue(value);
                AgentLinkSheet.openAppSettings(context);
                return unit;
            }
            case 3: {
                PhoneControlManager.markRestrictedGuideSeen(context);
                Boolean value = false;
                state.setValue(value);
                AgentLinkSheet.openAccessibilitySettings(context);
                return unit;
            }
            case 4: {
                PhoneControlManager.markRestrictedGuideSeen(context);
                Boolean value = false;
                state.setValue(value);
                AgentLinkSheet.openAppSettings(context);
                return unit;
            }
            case 5: {
                Json json = PhoneControlManager.json;
                context.getClass();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    boolean enabled = PhoneControlManager.isAccessibilityServiceEnabled(context);
                    if (!enabled) {
                        Boolean value = true;
                        state.setValue(value);
                        return unit;
                    }
                }
                AgentLinkSheet.openAccessibilitySettings(context);
                return unit;
            }
            case 6: {
                // A null file does nothing. The authority is the package name plus
                // ".fileprovider", which must match the app's declared FileProvider. Any failure
                // while building or starting the share is swallowed.
                File file = (File) state.getValue();
                if (file != null) {
                    try {
                        String authority = context.getPackageName().concat(".fileprovider");
                        Uri uri = FileProvider.getUriForFile(context, authority, file);
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("image/*");
                        intent.putExtra("android.intent.extra.STREAM", uri);
                        // grant read access to the shared file
                        intent.addFlags(1);
                        Intent chooser = Intent.createChooser(intent, null);
                        context.startActivity(chooser);
                    } catch (Throwable e) {
                    }
                }
                return unit;
            }
            case 7: {
                context.getClass();
                // Records in the "mono.phone.perms" preferences that notifications were asked for,
                // then resets the state to false. apply() writes asynchronously.
                context.getApplicationContext().getSharedPreferences("mono.phone.perms", 0).edit().putBoolean("asked_notifications", true).apply();
                Boolean value = false;
                state.setValue(value);
                return unit;
            }
            default: {
                // Modes 8 and up, and negative modes, read the first item of the primary clip as
                // text. Only non-empty text replaces the state; a missing clipboard, a missing
                // clip or empty text leaves it unchanged.
                Object systemService = context.getSystemService("clipboard");
                if (systemService instanceof ClipboardManager) {
                    clipboardManager = (ClipboardManager) systemService;
                } else {
                    clipboardManager = null;
                }
                if (clipboardManager != null) {
                    ClipData clip = clipboardManager.getPrimaryClip();
                    if (clip != null) {
                        ClipData.Item item = clip.getItemAt(0);
                        if (item != null) {
                            CharSequence charSequence = item.coerceToText(context);
                            if (charSequence != null) {
                                text = charSequence.toString();
                            }
                        }
                    }
                }
                if (text != null) {
                    int length = text.length();
                    if (length != 0) {
                        state.setValue(text);
                        return unit;
                    }
                }
                return unit;
            }
        }
    }
}
