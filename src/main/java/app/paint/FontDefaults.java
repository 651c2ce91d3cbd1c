/*
 * Supplies a spring with damping ratio 0.94, stiffness 520 and no visibility threshold.
 */
package app.paint;

import androidx.compose.animation.core.SpringSpec;

public final class FontDefaults {
    public static SpringSpec defaults() {
        return new SpringSpec(0.94f, 520.0f, null);
    }
}
