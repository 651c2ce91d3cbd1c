/*
 * Adapts a one-argument call into a call of a two-argument callback, and kind picks how the input
 * is converted and what the second argument is. Most kinds build a Talk, a Page or a DrawerState
 * and pass it with Boolean.FALSE. Kind 19 passes a fixed tag string and the input, kind 20 passes
 * an animation's value and velocity, and kind 21 passes fixed values. Kind 22 and the default pass
 * a pointer change with one component of its movement, then consume the change. Each instance is
 * built with one kind; PipelineBuilder, for example, builds kinds 16 and 17.
 */
package app.chat;

import androidx.compose.animation.core.AnimationState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;
import app.interop.Geometry;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Single-argument callback whose behaviour is chosen by kind. Every branch hands a value built
 * from the input to callback and returns Unit.INSTANCE.
 */
public final class ActionInvoker implements Function1 {
    /**
     * Selects the branch of invoke. It is final, so one instance converts every input the same
     * way.
     */
    public final int kind;
    /**
     * Receives the converted value first and the second argument chosen by the branch. Its return
     * value is ignored, and invoke returns Unit.INSTANCE instead.
     */
    public final Function2 callback;

    public ActionInvoker(int kind, Function2 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    /**
     * Each branch casts input to the type it expects, so an input of the wrong type throws
     * ClassCastException before the callback runs.
     */
    @Override
    public final Object invoke(Object input) {
        // Kinds 0 to 22 are explicit cases. Any other value, negatives included, reaches default,
        // which expects a PointerInputChange input.
        switch (kind) {
            // Kinds 0, 2, 8, 14 and 17 wrap the input's packed offset in a Talk. The input must be an
            // Offset, or the cast throws ClassCastException.
            case 0:
                Offset color = (Offset) input;
                Talk talk = new Talk(Geometry.offsetPacked(color));
                Boolean bool = Boolean.FALSE;
                callback.invoke(talk, bool);
                return Unit.INSTANCE;
            case 1:
                // Kinds 1, 3, 6, 7, 9, 10, 12, 13, 16 and 18 share this shape: the
                // YearMonthCompanion is wrapped directly in a Page.
                YearMonthCompanion monthMarker = (YearMonthCompanion) input;
                // getClass() is called only for its null check: the cast lets null through, so
                // this is where a null input throws NullPointerException, before any Page is
                // built.
                monthMarker.getClass();
                Page page = new Page(monthMarker);
                // Every branch that builds a Page, Talk or DrawerState passes the same
                // Boolean.FALSE as the second argument.
                Boolean bool2 = Boolean.FALSE;
                callback.invoke(page, bool2);
                return Unit.INSTANCE;
            case 2:
                Offset color2 = (Offset) input;
                Talk talk2 = new Talk(Geometry.offsetPacked(color2));
                Boolean bool3 = Boolean.FALSE;
                callback.invoke(talk2, bool3);
                return Unit.INSTANCE;
            case 3:
                YearMonthCompanion monthMarker2 = (YearMonthCompanion) input;
                monthMarker2.getClass();
                Page page2 = new Page(monthMarker2);
                Boolean bool4 = Boolean.FALSE;
                callback.invoke(page2, bool4);
                return Unit.INSTANCE;
            case 4:
                // Kinds 4 and 15 wrap the String in a HandTo and that in a DrawerState, rather
                // than in a Page.
                String companyName = (String) input;
                companyName.getClass();
                DrawerState drawerState = new DrawerState(new HandTo(companyName));
                Boolean bool5 = Boolean.FALSE;
                callback.invoke(drawerState, bool5);
                return Unit.INSTANCE;
            case 5:
                // Kinds 5 and 11 wrap the String in a SelfPage inside a Page, the same shape
                // LabelAction builds from its label.
                String workerWorks = (String) input;
                workerWorks.getClass();
                Page page3 = new Page(new SelfPage(workerWorks));
                Boolean bool6 = Boolean.FALSE;
                callback.invoke(page3, bool6);
                return Unit.INSTANCE;
            case 6:
                YearMonthCompanion monthMarker3 = (YearMonthCompanion) input;
                monthMarker3.getClass();
                Page page4 = new Page(monthMarker3);
                Boolean bool7 = Boolean.FALSE;
                callback.invoke(page4, bool7);
                return Unit.INSTANCE;
            case 7:
                YearMonthCompanion monthMarker4 = (YearMonthCompanion) input;
                monthMarker4.getClass();
                Page page5 = new Page(monthMarker4);
                Boolean bool8 = Boolean.FALSE;
                callback.invoke(page5, bool8);
                return Unit.INSTANCE;
            case 8:
                Offset color3 = (Offset) input;
                Talk talk3 = new Talk(Geometry.offsetPacked(color3));
                Boolean bool9 = Boolean.FALSE;
                callback.invoke(talk3, bool9);
                return Unit.INSTANCE;
            case 9:
                YearMonthCompanion monthMarker5 = (YearMonthCompanion) input;
                monthMarker5.getClass();
                Page page6 = new Page(monthMarker5);
                Boolean bool10 = Boolean.FALSE;
                callback.invoke(page6, bool10);
                return Unit.INSTANCE;
            case 10:
                YearMonthCompanion monthMarker6 = (YearMonthCompanion) input;
                monthMarker6.getClass();
                Page page7 = new Page(monthMarker6);
                Boolean bool11 = Boolean.FALSE;
                callback.invoke(page7, bool11);
                return Unit.INSTANCE;
            case 11:
                String answer = (String) input;
                answer.getClass();
                Page page8 = new Page(new SelfPage(answer));
                Boolean bool12 = Boolean.FALSE;
                callback.invoke(page8, bool12);
                return Unit.INSTANCE;
            case 12:
                YearMonthCompanion monthMarker7 = (YearMonthCompanion) input;
                monthMarker7.getClass();
                Page page9 = new Page(monthMarker7);
                Boolean bool13 = Boolean.FALSE;
                callback.invoke(page9, bool13);
                return Unit.INSTANCE;
            case 13:
                YearMonthCompanion monthMarker8 = (YearMonthCompanion) input;
                monthMarker8.getClass();
                Page page10 = new Page(monthMarker8);
                Boolean bool14 = Boolean.FALSE;
                callback.invoke(page10, bool14);
                return Unit.INSTANCE;
            case 14:
                Offset color4 = (Offset) input;
                Talk talk4 = new Talk(Geometry.offsetPacked(color4));
                Boolean bool15 = Boolean.FALSE;
                callback.invoke(talk4, bool15);
                return Unit.INSTANCE;
            case 15:
                String items = (String) input;
                items.getClass();
                DrawerState drawerState2 = new DrawerState(new HandTo(items));
                Boolean bool16 = Boolean.FALSE;
                callback.invoke(drawerState2, bool16);
                return Unit.INSTANCE;
            case 16:
                YearMonthCompanion monthMarker9 = (YearMonthCompanion) input;
                monthMarker9.getClass();
                Page page11 = new Page(monthMarker9);
                Boolean bool17 = Boolean.FALSE;
                callback.invoke(page11, bool17);
                return Unit.INSTANCE;
            case 17:
                Offset color5 = (Offset) input;
                Talk talk5 = new Talk(Geometry.offsetPacked(color5));
                Boolean bool18 = Boolean.FALSE;
                callback.invoke(talk5, bool18);
                return Unit.INSTANCE;
            case 18:
                YearMonthCompanion monthMarker10 = (YearMonthCompanion) input;
                monthMarker10.getClass();
                Page page12 = new Page(monthMarker10);
                Boolean bool19 = Boolean.FALSE;
                callback.invoke(page12, bool19);
                return Unit.INSTANCE;
            case 19:
                String result = (String) input;
                result.getClass();
                // Here the first argument is a fixed string literal, and the null-checked input
                // goes second, unchanged.
                callback.invoke("phone-control-evidence", result);
                return Unit.INSTANCE;
            case 20:
                // The callback gets the animation's current value and its velocity.
                AnimationState onToggle = (AnimationState) input;
                Object usState = onToggle.getValue();
                Object usInput = onToggle.getVelocity();
                callback.invoke(usState, usInput);
                return Unit.INSTANCE;
            case 21:
                // The input is cast but not otherwise used. The callback always receives "host"
                // and null, and a non-Offset input still throws.
                Offset color6 = (Offset) input;
                callback.invoke("host", null);
                return Unit.INSTANCE;
            case 22:
                PointerInputChange layoutScope = (PointerInputChange) input;
                // High 32 bits of the packed value hold the x component.
                Float width = Float.intBitsToFloat((int) (Geometry.positionChange(layoutScope) >> 32));
                // The callback runs before consume(), so it still sees the change unconsumed.
                // Consuming it afterwards marks the movement as handled for other pointer handlers
                // that check consumption.
                callback.invoke(layoutScope, width);
                layoutScope.consume();
                return Unit.INSTANCE;
            default:
                PointerInputChange scope = (PointerInputChange) input;
                // Low 32 bits of the packed value hold the y component.
                Float coord = Float.intBitsToFloat((int) (Geometry.positionChange(scope) & 0xFFFFFFFFL));
                // Same order as kind 22: callback first, then consume(). Example: a packed change
                // of x 3.0 and y -2.5 gives 3.0 under kind 22 and -2.5 here.
                callback.invoke(scope, coord);
                scope.consume();
                return Unit.INSTANCE;
        }
    }
}
