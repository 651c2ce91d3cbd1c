/*
 * A four-argument callback whose kind picks one of three jobs. Kind 0 runs a composable lambda
 * with Bounds and honors the skip flags. Kind 1 clamps a packed pointer position into a text input
 * session's size and, if the gesture state resolves it, starts and finishes a gesture in one pass.
 * Any other kind loads a Typeface through the host's factory for a font request, weight and style.
 */
package app.callbacks;

import android.graphics.Typeface;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import app.actions.InputConnectionRequest;

import app.text.TextLayoutHost;


import fonts.FontRequest;
import fonts.FontStyleSpec;
import fonts.FontWeightSpec;
import fonts.TypefaceFactory;
import fonts.TypefaceFactoryImpl;
import fonts.TypefaceLoadResult;
import fonts.TypefaceResult;

import functions.GateCallbacks;

import gesture.GestureEvent;
import gesture.GestureState;


import measure.TextInputSession;

import resources.ResourceCloser;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import androidx.compose.ui.graphics.Color;

public final class RenderFunction implements GateCallbacks {
    public final int kind;
    public final Object target;

    public RenderFunction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        switch (this.kind) {
            case 0: {
                Bounds bounds = (Bounds) p1;
                ((Integer) p2).getClass();
                Composer composer = (Composer) p3;
                int changed = ((Integer) p4).intValue();
                // When the caller has not said whether bounds changed (bits 1 and 2 both clear),
                // the composer is asked, and the result is recorded as 4 for changed or 2 for
                // same.
                if ((changed & 6) == 0) {
                    changed |= composer.changed(bounds) ? 4 : 2;
                }
                // Mask 131 keeps bits 0, 1 and 7. The group may skip only when these read 130,
                // that is bits 1 and 7 set and bit 0 clear.
                if (composer.shouldExecute((changed & 131) != 130, changed & 1)) {
                    ((ComposableLambdaImpl) this.target).invokeBounds(bounds, composer, changed & 14);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                GestureState gestureState = (GestureState) this.target;
                boolean enabled = ((Boolean) p1).booleanValue();
                TextInputSession textInputSession = (TextInputSession) p2;
                Color color2 = (Color) p3;
                GestureEvent gestureEvent = (GestureEvent) p4;
                // The size packs two ints, width in the high 32 bits and height in the low 32
                // bits. For example, 0x0000006400000032 gives width 100 and height 50.
                long size = textInputSession.getSize();
                float width = (int) (size >> 32);
                float height = (int) (size & 4294967295L);
                // Here the Color's packed long is read as two float bit patterns, x in the high
                // half and y in the low half.
                long packed = color2.packed;
                float x = Float.intBitsToFloat((int) (packed >> 32));
                boolean inside;
                // The point counts as inside only if both coordinates lie in the closed range from
                // 0 to the size, and y is read only after x passes.
                if (0.0f <= x && x <= width) {
                    float y = Float.intBitsToFloat((int) (packed & 4294967295L));
                    inside = 0.0f <= y && y <= height;
                } else {
                    inside = false;
                }
                long position = color2.packed;
                if (!inside) {
                    // Clamp the position into the session bounds.
                    int xBits = (int) (position >> 32);
                    // width and height are reused as the clamped coordinates: a value below 0
                    // becomes 0, a value above the limit keeps the limit, and anything else keeps
                    // its own value. For example, with width 100, x = -3 gives 0 and x = 140 gives
                    // 100.
                    if (Float.intBitsToFloat(xBits) < 0.0f) {
                        width = 0.0f;
                    } else if (!(Float.intBitsToFloat(xBits) > width)) {
                        width = Float.intBitsToFloat(xBits);
                    }
                    int yBits = (int) (position & 4294967295L);
                    if (Float.intBitsToFloat(yBits) < 0.0f) {
                        height = 0.0f;
                    } else if (!(Float.intBitsToFloat(yBits) > height)) {
                        height = Float.intBitsToFloat(yBits);
                    }
                    // Repacks the raw bits of the clamped floats. The low half is masked so the
                    // sign bits of a negative y pattern do not spill into the x half.
                    position = (long) Float.floatToRawIntBits(width) << 32 | Float.floatToRawIntBits(height) & 4294967295L;
                }
                long resolved = gestureState.resolve(textInputSession, position);
                // The masked result is compared with the same constant that is passed to
                // startGesture, and only a different result starts a gesture.
                if ((9223372034707292159L & resolved) != 9205357640488583168L) {
                    // The enabled flag and the cleared pending session are set before
                    // startGesture. The handle is closed, dragging is cleared and finish runs
                    // after it, and completed is set last.
                    gestureState.setEnabled(enabled);
                    gestureState.pendingSession = null;
                    gestureState.startGesture(resolved, 9205357640488583168L, false, gestureEvent);
                    ResourceCloser.closeQuietly(gestureState.handle);
                    gestureState.dragging = false;
                    gestureState.finish();
                    gestureState.completed = true;
                }
                return Unit.INSTANCE;
            }
            default: {
                TextLayoutHost textLayoutHost = (TextLayoutHost) this.target;
                TypefaceResult typefaceResult = (TypefaceResult) p1;
                FontRequest fontRequest = (FontRequest) p2;
                FontWeightSpec fontWeightSpec = (FontWeightSpec) p3;
                FontStyleSpec fontStyleSpec = (FontStyleSpec) p4;
                TypefaceFactory typefaceFactory = textLayoutHost.factory;
                // Weight and style are unwrapped to their int values for the factory's load call.
                int weight = fontWeightSpec.value;
                int style = fontStyleSpec.value;
                TypefaceLoadResult loadResult = ((TypefaceFactoryImpl) typefaceFactory).load(typefaceResult, fontRequest, weight, style);
                Typeface typeface;
                // loadResult has the static type TypefaceLoadResult, so this branch runs only when
                // load returned null. It then links a new request in front of the host's pending
                // chain and reads the typeface from that request's value.
                if (!(loadResult instanceof TypefaceLoadResult)) {
                    Object pendingValue = (textLayoutHost.pending = new InputConnectionRequest(loadResult, textLayoutHost.pending)).value;
                    typeface = (Typeface) pendingValue;
                } else {
                    Object loaded = loadResult.typeface;
                    // getClass makes a null typeface throw a NullPointerException here instead of
                    // later.
                    loaded.getClass();
                    typeface = (Typeface) loaded;
                }
                return typeface;
            }
        }
    }
}
