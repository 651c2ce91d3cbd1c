package app.phonecontrol.actions;

import ai.pellaro.mono.phonecontrol.MonoPhoneControlAccessibilityService;
import android.accessibilityservice.AccessibilityService;
import android.graphics.Bitmap;
import kotlin.Pair;
import kotlin.Result;
import kotlin.Triple;
import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * Turns a screenshot result into a value for one callback. The service constructor (mode 0) only
 * checks whether capture is blocked and reports Pair(blocked, code). The other constructor (mode
 * 1) reports Triple(bitmap, blocked, code). A success always reports code 0.
 */
public final class ScreenshotResultCallback implements AccessibilityService.TakeScreenshotCallback {
    public final int mode;
    public final CancellableContinuationImpl callback;
    
    public ScreenshotResultCallback(MonoPhoneControlAccessibilityService service, CancellableContinuationImpl callback) {
        this.mode = 0;
        this.callback = callback;
    }
    
    public ScreenshotResultCallback(CancellableContinuationImpl callback) {
        this.mode = 1;
        this.callback = callback;
    }
    
    public void onFailure(int errorCode) {
        int mode = this.mode;
        CancellableContinuationImpl callback = this.callback;
        switch (mode) {
            case 0:
                // Codes 1 (internal error) and 6 (secure window) count as blocked. Every other
                // code reports null as the first element rather than false.
                switch (errorCode) {
                    case 1: {
                        Boolean blocked = true;
                        Object pair = new Pair(blocked, errorCode);
                        callback.resumeWith(pair);
                        return;
                    }
                    case 2: {
                        Object pair = new Pair(null, errorCode);
                        callback.resumeWith(pair);
                        return;
                    }
                    case 3: {
                        Object pair = new Pair(null, errorCode);
                        callback.resumeWith(pair);
                        return;
                    }
                    case 4: {
                        Object pair = new Pair(null, errorCode);
                        callback.resumeWith(pair);
                        return;
                    }
                    case 5: {
                        Object pair = new Pair(null, errorCode);
                        callback.resumeWith(pair);
                        return;
                    }
                    case 6: {
                        Boolean blocked = true;
                        Object pair = new Pair(blocked, errorCode);
                        callback.resumeWith(pair);
                        return;
                    }
                    default: {
                        Object pair = new Pair(null, errorCode);
                        callback.resumeWith(pair);
                        return;
                    }
                }
            default: {
                // Mode 1 never has a bitmap on failure. Blocked is true for codes 1 and 6 and
                // false for all other codes.
                if (errorCode != 6) {
                    if (errorCode == 1) {
                        Boolean blocked = true;
                        Triple screenshotResult = new Triple(null, blocked, errorCode);
                        callback.resumeWith(screenshotResult);
                        return;
                    }
                    Boolean blocked = false;
                    Triple screenshotResult = new Triple(null, blocked, errorCode);
                    callback.resumeWith(screenshotResult);
                    return;
                }
                Boolean blocked = true;
                Triple screenshotResult = new Triple(null, blocked, errorCode);
                callback.resumeWith(screenshotResult);
                return;
            }
        }
    }
    
    public void onSuccess(AccessibilityService.ScreenshotResult screenshot) {
        int mode = this.mode;
        CancellableContinuationImpl callback = this.callback;
        screenshot.getClass();
        switch (mode) {
            case 0:
                {
                    Object success;
                    try {
                        // The hardware bitmap is copied into a software ARGB_8888 bitmap so its
                        // pixels can be read. The hardware bitmap and its buffer are released
                        // right after the copy.
                        Bitmap hardwareBitmap = Bitmap.wrapHardwareBuffer(screenshot.getHardwareBuffer(), screenshot.getColorSpace());
                        Bitmap copy;
                        if (hardwareBitmap != null) {
                            copy = hardwareBitmap.copy(Bitmap.Config.ARGB_8888, false);
                        } else {
                            copy = null;
                        }
                        if (hardwareBitmap != null) {
                            hardwareBitmap.recycle();
                        }
                        screenshot.getHardwareBuffer().close();
                        success = copy;
                    } catch (Throwable e) {
                        success = new Result.Failure(e);
                    }
                    Bitmap bitmap = (Bitmap) (success instanceof Result.Failure ? null : success);
                    // A missing or blank capture counts as blocked. The copy is only needed for
                    // this check and is recycled before reporting.
                    boolean blocked = bitmap == null || MonoPhoneControlAccessibilityService.isBlankBitmap(bitmap);
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    Object pair = new Pair(blocked, 0);
                    callback.resumeWith(pair);
                    return;
                }
            default:
                {
                    Object success;
                    try {
                        Bitmap hardwareBitmap = Bitmap.wrapHardwareBuffer(screenshot.getHardwareBuffer(), screenshot.getColorSpace());
                        Bitmap copy;
                        if (hardwareBitmap != null) {
                            copy = hardwareBitmap.copy(Bitmap.Config.ARGB_8888, false);
                        } else {
                            copy = null;
                        }
                        if (hardwareBitmap != null) {
                            hardwareBitmap.recycle();
                        }
                        screenshot.getHardwareBuffer().close();
                        success = copy;
                    } catch (Throwable e) {
                        success = new Result.Failure(e);
                    }
                    // Here the copy is handed to the callback without recycling, so the receiver
                    // owns it. It is null if wrapping or copying failed, and blocked is always
                    // false on success.
                    Bitmap bitmap = (Bitmap) (success instanceof Result.Failure ? null : success);
                    Boolean blocked = false;
                    Triple screenshotResult = new Triple(bitmap, blocked, 0);
                    callback.resumeWith(screenshotResult);
                    return;
                }
        }
    }
}
