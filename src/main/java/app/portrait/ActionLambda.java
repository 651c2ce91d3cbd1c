/*
 * Compose restartable-lambda body that redraws one scene screen from a captured scene provider and
 * composable content. The kind chosen at construction decides which SceneScreens entry point
 * receives them, together with the composer that Compose hands to invoke.
 */
package app.portrait;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import app.scene.SceneScreens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionLambda implements Function2 {
    /**
     * Kind 0 draws a sheet (SceneScreens.sheetScene); any other value renders through SceneScreens.renderScene.
     */
    public final int $kind;
    public final Function0 $scene;
    public final ComposableLambdaImpl $unit;

    public ActionLambda(Function0 scene, ComposableLambdaImpl unit, int flags, int kind) {
        this.$kind = kind;
        this.$scene = scene;
        this.$unit = unit;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.$kind;
        // The changed argument below is only cast, and that cast throws if it is not an Integer;
        // its value does not feed the flags passed on.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        switch (kind) {
            case 0:
                {
                    // Both branches pass the same fixed mask to updateChangedFlags, so the callee
                    // sees identical flags whichever screen is drawn.
                    int changed = RecomposeScopeImplKt.updateChangedFlags(55);
                    SceneScreens.sheetScene(this.$scene, this.$unit, composer, changed);
                    break;
                }
            default:
                {
                    int changed = RecomposeScopeImplKt.updateChangedFlags(55);
                    SceneScreens.renderScene(this.$scene, this.$unit, composer, changed);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
