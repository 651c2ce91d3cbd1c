/*
 * No-argument action that fires the given activity-result launcher with an input chosen by kind:
 * photo-picker requests for images and videos (0) or images only (3), MIME-type arrays (1, 2), the
 * request built by acceptMediaTypes (4), and the RECORD_AUDIO permission name for any other kind.
 * The launcher's contract must accept the input type its kind sends.
 */
package app.files2;

import app.ui.AnswerViewsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

public final class LaunchPickerAction implements Function0 {
    public final int kind;
    public final ManagedActivityResultLauncher launcher;

    public LaunchPickerAction(ManagedActivityResultLauncher launcher, int kind) {
        this.kind = kind;
        this.launcher = launcher;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                PickVisualMediaRequest mediaRequest = new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE).build();
                launcher.launch(mediaRequest);
                break;
            case 1:
                String[] array2 = new String[]{"*/*"};
                launcher.launch(array2);
                break;
            case 2:
                // Only JPEG, PNG and PDF files are offered.
                String[] array3 = new String[]{"image/jpeg", "image/png", "application/pdf"};
                launcher.launch(array3);
                break;
            case 3:
                PickVisualMediaRequest request = new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build();
                launcher.launch(request);
                break;
            case 4:
                AnswerViewsKt.acceptMediaTypes(launcher);
                break;
            default:
                // Any kind above 4 lands here, so such a launcher must take a permission name.
                launcher.launch("android.permission.RECORD_AUDIO");
                break;
        }
        return Unit.INSTANCE;
    }
}
