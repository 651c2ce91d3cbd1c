/*
 * Runs one of seven short jobs as a Kotlin suspend lambda, with taskId choosing the job and
 * payload carrying the object it works on. invoke builds a fresh copy through create and runs
 * invokeSuspend on it. create keeps the payload and id, casting the payload to the type that id
 * expects. No branch in invokeSuspend suspends: each checks the incoming result with
 * throwOnFailure, then resets a state, runs a callback, starts a session once, opens a text
 * classification session or turns the latest camera frame into a size-limited JPEG.
 */
package app.agent;

import app.actions2.FlagResetAction2;
import app.card.CardSession;
import app.talk.CameraController;
import app.talk.CapturedFrame;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.view.textclassifier.TextClassificationContext;
import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;

import java.io.ByteArrayOutputStream;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class BackgroundTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Selects the job in invoke, create and invokeSuspend. Values 0 to 5 have their own branch,
     * and anything else takes the default, which create renumbers to 6.
     */
    public final int taskId;
    /**
     * Its type depends on taskId: 0 MutableFloatState, 1 MutableIntState, 2 r1.q_2, 3 Function0, 4
     * CardSession, 5 CameraController, any other FlagResetAction2.
     */
    public final Object payload;

    public BackgroundTask(Object payload, Continuation completion, int taskId) {
        // Arity 2 matches the two-argument invoke.
        super(2, completion);
        this.taskId = taskId;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object scopeArg, Object completionArg) {
        CoroutineScope scope = (CoroutineScope) scopeArg;
        Continuation completion = (Continuation) completionArg;
        switch (this.taskId) {
            case 0: {
                // Each invoke builds a fresh task through k and runs invokeSuspend on it. Only
                // cases 2 and 5 return its result; the others discard it and return unit.
                BackgroundTask task = ((BackgroundTask) create(scope, completion));
                Unit unit = Unit.INSTANCE;
                task.invokeSuspend(unit);
                return unit;
            }
            case 1: {
                BackgroundTask task = ((BackgroundTask) create(scope, completion));
                Unit unit = Unit.INSTANCE;
                task.invokeSuspend(unit);
                return unit;
            }
            case 2:
                return ((BackgroundTask) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
            case 3: {
                BackgroundTask task = ((BackgroundTask) create(scope, completion));
                Unit unit = Unit.INSTANCE;
                task.invokeSuspend(unit);
                return unit;
            }
            case 4: {
                BackgroundTask task = ((BackgroundTask) create(scope, completion));
                Unit unit = Unit.INSTANCE;
                task.invokeSuspend(unit);
                return unit;
            }
            case 5:
                return ((BackgroundTask) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
            default: {
                BackgroundTask task = ((BackgroundTask) create(scope, completion));
                Unit unit = Unit.INSTANCE;
                task.invokeSuspend(unit);
                return unit;
            }
        }
    }

    /**
     * A payload of the wrong type for the id fails here with ClassCastException, before any job
     * runs.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        switch (this.taskId) {
            case 0:
                return new BackgroundTask(((MutableFloatState) this.payload), completion, 0);
            case 1:
                return new BackgroundTask(((MutableIntState) this.payload), completion, 1);
            case 2:
                return new BackgroundTask(((r1.q_2) this.payload), completion, 2);
            case 3:
                return new BackgroundTask(((Function0) this.payload), completion, 3);
            case 4:
                return new BackgroundTask(((CardSession) this.payload), completion, 4);
            case 5:
                return new BackgroundTask(((CameraController) this.payload), completion, 5);
            default:
                // Any id outside 0 to 5 produces a task with id 6, which invokeSuspend also routes
                // to its default branch.
                return new BackgroundTask(((FlagResetAction2) this.payload), completion, 6);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object value = null;
        // Only case 5 uses qualityIndex, as its position in the qualities array.
        int qualityIndex = 0;
        switch (this.taskId) {
            case 0:
                // throwOnFailure rethrows the exception held in result if the lambda was resumed
                // with a failure, so each job runs only after a successful resume.
                ResultKt.throwOnFailure(result);
                ((MutableFloatState) this.payload).setFloatValue(0.0F);
                return Unit.INSTANCE;
            case 1:
                ResultKt.throwOnFailure(result);
                ((MutableIntState) this.payload).setIntValue(0);
                return Unit.INSTANCE;
            case 2: {
                ResultKt.throwOnFailure(result);
                r1.q_2 session = (r1.q_2) this.payload;
                Context context = session.b;
                r1.u_2 textType = session.c;
                TextClassificationManager manager = context.getSystemService(TextClassificationManager.class);
                // Ordinal 0 of session.c gives the widget type "edittext" and ordinal 1 gives
                // "textview". Any other ordinal calls o8.c_2.m() and, if that returns, returns
                // null without touching session.f.
                int ordinal = textType.ordinal();
                String widgetType;
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        o8.c_2.m();
                        return value;
                    }
                    widgetType = "textview";
                } else {
                    widgetType = "edittext";
                }
                // The session is built from the app's package name and the chosen widget type,
                // stored in session.f and also returned, which invoke passes back for case 2.
                TextClassifier classifier = manager.createTextClassificationSession(new TextClassificationContext.Builder(context.getPackageName(),
                        widgetType).build());
                value = classifier;
                session.f = classifier;
                return value;
            }
            case 3: {
                ResultKt.throwOnFailure(result);
                ((Function0) this.payload).invoke();
                return Unit.INSTANCE;
            }
            case 4: {
                ResultKt.throwOnFailure(result);
                CardSession session = (CardSession) this.payload;
                // The flag is set to true before startTimers runs, so any later run that sees it
                // true skips the start.
                if (!session.initialized) {
                    session.initialized = true;
                    session.startTimers();
                }
                return Unit.INSTANCE;
            }
            case 5: {
                ResultKt.throwOnFailure(result);
                CameraController camera = (CameraController) this.payload;
                byte[] frame;
                int width;
                int height;
                long frameTimeMs;
                int rotation;
                boolean isFront;
                // The frame reference and its width, height, time, orientation and facing are read
                // together inside one block on camera.lock, and the conversion below runs after
                // the lock is released. A missing frame returns null.
                synchronized (camera.lock) {
                    frame = camera.latestFrame;
                    if (frame == null) {
                        return value;
                    }
                    width = camera.frameWidth;
                    height = camera.frameHeight;
                    frameTimeMs = camera.frameTimeMs;
                    rotation = camera.sensorOrientation;
                    isFront = camera.cameraFacing.equals("front");
                }
                Object outcome;
                try {
                    // The frame is wrapped with format constant 17 and compressed once at quality
                    // 85 to get a JPEG that BitmapFactory can decode; a failed decode returns
                    // null.
                    YuvImage image = new YuvImage(frame, 17, width, height, null);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    image.compressToJpeg(new Rect(0, 0, width, height), 85, stream);
                    byte[] jpeg = stream.toByteArray();
                    Bitmap decoded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
                    if (decoded == null) {
                        return value;
                    }
                    Matrix matrix = new Matrix();
                    if (rotation != 0) {
                        matrix.postRotate(rotation);
                    }
                    // Front camera frames are mirrored.
                    if (isFront) {
                        matrix.postScale(-1.0F, 1.0F);
                    }
                    // createBitmap can return decoded itself when the matrix changes nothing, so
                    // decoded is recycled only when a different bitmap came back.
                    Bitmap frameBitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(),
                            matrix, true);
                    if (frameBitmap != decoded) {
                        decoded.recycle();
                    }
                    // Downscale so the longest side is at most 1024 pixels.
                    int longestSide = Math.max(frameBitmap.getWidth(), frameBitmap.getHeight());
                    if (longestSide > 1024) {
                        // Example: 1920x1080 gives scale 1024/1920, so 1024x576. Each side is
                        // clamped to at least 1, so a 4000x2 bitmap becomes 1024x1 rather than
                        // height 0.
                        float scale = 1024.0F / longestSide;
                        int scaledWidth = (int) (frameBitmap.getWidth() * scale);
                        int targetWidth = scaledWidth < 1 ? 1 : scaledWidth;
                        int scaledHeight = (int) (frameBitmap.getHeight() * scale);
                        Bitmap scaled = Bitmap.createScaledBitmap(frameBitmap, targetWidth, scaledHeight < 1 ? 1 : scaledHeight, true);
                        if (scaled != frameBitmap) {
                            frameBitmap.recycle();
                        }
                        frameBitmap = scaled;
                    }
                    int outWidth = frameBitmap.getWidth();
                    int outHeight = frameBitmap.getHeight();
                    // Try decreasing JPEG qualities until the encoded frame fits the size budget.
                    int[] qualities = {62, 45, 30};
                    byte[] encoded;
                    // If all three qualities still exceed 390000 bytes, encoded ends up null and
                    // the job returns null instead of an oversized frame.
                    while (true) {
                        if (qualityIndex >= 3) {
                            encoded = null;
                            break;
                        }
                        int quality = qualities[qualityIndex];
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        frameBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                        encoded = out.toByteArray();
                        if (encoded.length <= 390000) {
                            break;
                        }
                        qualityIndex++;
                    }
                    frameBitmap.recycle();
                    if (encoded != null) {
                        // Constructor arguments go in the order bytes, width, frame time, height.
                        outcome = new CapturedFrame(encoded, outWidth, frameTimeMs, outHeight);
                    } else {
                        outcome = null;
                    }
                } catch (Throwable e) {
                    // Any exception or error thrown during conversion lands here, and the check
                    // below turns the failure into a null return.
                    outcome = new Result.Failure(e);
                }
                if (!(outcome instanceof Result.Failure)) {
                    value = outcome;
                }
                // value is null on every failure path here, so callers get either a CapturedFrame
                // or null.
                return (CapturedFrame) value;
            }
            default: {
                ResultKt.throwOnFailure(result);
                ((FlagResetAction2) this.payload).invoke();
                return Unit.INSTANCE;
            }
        }
    }
}
