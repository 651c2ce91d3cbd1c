/*
 * Routes one argument into a shared MutableState, with the constructor's kind choosing how the
 * argument is cast, checked or transformed. Most kinds null-check a String and store it. Others
 * store a Boolean, LayoutCoordinates or StrokeStyle, pick one side of a TextSelection, compute a
 * center point or call a function held in the state. Kinds 5, 14 and 24 return a new object
 * instead of Unit: a ComposeLambda or a configured WebView.
 */
package app.dispatch;

import android.content.Context;
import android.webkit.WebView;

import androidx.compose.runtime.DisposableEffectScope;
import app.files2.ConsumeTouchListener;
import app.stroke.StrokeStyle;
import app.text.TextSelection;
import app.ui.compose.ComposeLambda;

import java.util.List;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.text.AnnotatedString;
import app.interop.ComposeGraphics;

public final class StateSetter implements Function1 {
    public final int kind;
    public final MutableState state;

    public StateSetter(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any kind outside 0 to 28, including a negative one, takes the default String path.
        switch (this.kind) {
            case 0:
                // This is only a cast, so a null Boolean is stored as it is.
                this.state.setValue((Boolean) obj);
                break;
            case 1:
                String text = (String) obj;
                // getClass throws NullPointerException for a null string, so null never reaches
                // the state. Every String kind uses the same check.
                text.getClass();
                this.state.setValue(text);
                break;
            case 2:
                String text2 = (String) obj;
                text2.getClass();
                this.state.setValue(text2);
                break;
            case 3:
                TextSelection textSelection = (TextSelection) obj;
                // When reversed is true the second string is stored; otherwise the first.
                AnnotatedString selectedText = textSelection.reversed ? textSelection.second : textSelection.first;
                this.state.setValue(selectedText);
                break;
            case 4:
                List list = (List) obj;
                MutableState mutableState = this.state;
                // Only kind 4 tolerates a null state; it then returns Unit without writing
                // anything.
                if (mutableState != null) {
                    mutableState.setValue(list);
                }
                return Unit.INSTANCE;
            case 5:
                DisposableEffectScope composerMarker = (DisposableEffectScope) obj;
                // The scope argument is only cast, never used. The returned ComposeLambda wraps
                // the state with kind 0.
                return new ComposeLambda(this.state, 0);
            case 6:
                Color color2 = (Color) obj;
                ((Function1) this.state.getValue()).invoke(color2);
                break;
            case 7:
                String text3 = (String) obj;
                text3.getClass();
                this.state.setValue(text3);
                break;
            case 8:
                String text4 = (String) obj;
                text4.getClass();
                this.state.setValue(text4);
                break;
            case 9:
                String text5 = (String) obj;
                text5.getClass();
                this.state.setValue(text5);
                break;
            case 10:
                String text6 = (String) obj;
                text6.getClass();
                this.state.setValue(text6);
                break;
            case 11:
                String text7 = (String) obj;
                text7.getClass();
                this.state.setValue(text7);
                break;
            case 12:
                String text8 = (String) obj;
                text8.getClass();
                this.state.setValue(text8);
                break;
            case 13:
                String text9 = (String) obj;
                text9.getClass();
                this.state.setValue(text9);
                break;
            case 14:
                DisposableEffectScope composerMarker2 = (DisposableEffectScope) obj;
                composerMarker2.getClass();
                // Unlike kind 5, the scope is null-checked and passed to ComposeLambda together
                // with the state.
                return new ComposeLambda(composerMarker2, this.state);
            case 15:
                String text10 = (String) obj;
                text10.getClass();
                this.state.setValue(text10);
                break;
            case 16:
                LayoutCoordinates coordinates = (LayoutCoordinates) obj;
                coordinates.getClass();
                // Origin offset plus half of the packed integer extent, packed again as two floats.
                long offset = ComposeGraphics.positionInWindow(coordinates);
                float offsetX = Float.intBitsToFloat((int) (offset >> 32));
                // For a window offset of (10.0, 20.0) and a size of 100 by 50, the center is (10.0
                // + 50.0, 20.0 + 25.0) = (60.0, 45.0).
                float f = ((int) (ComposeGraphics.sizeOf(coordinates) >> 32)) / 2.0f + offsetX;
                float offsetY = Float.intBitsToFloat((int) (offset & 4294967295L));
                float f2 = ((int) (ComposeGraphics.sizeOf(coordinates) & 4294967295L)) / 2.0f + offsetY;
                // x's raw float bits fill the high half and y's the low half. y is masked to 32
                // bits so that sign extension cannot overwrite x.
                long packed = (((long) Float.floatToRawIntBits(f)) << 32) | (Float.floatToRawIntBits(f2) & 4294967295L);
                Color center = ComposeGraphics.box(packed);
                this.state.setValue(center);
                break;
            case 17:
                String text11 = (String) obj;
                text11.getClass();
                // Strings over 500 characters are dropped without touching the state: a
                // 500-character string is stored, a 501-character one is not.
                if (text11.length() <= 500) {
                    this.state.setValue(text11);
                }
                return Unit.INSTANCE;
            case 18:
                String text12 = (String) obj;
                text12.getClass();
                this.state.setValue(text12);
                break;
            case 19:
                // Kinds 19, 20 and 25 store the coordinates without a null check.
                this.state.setValue((LayoutCoordinates) obj);
                break;
            case 20:
                this.state.setValue((LayoutCoordinates) obj);
                break;
            case 21:
                String text13 = (String) obj;
                text13.getClass();
                this.state.setValue(text13);
                break;
            case 22:
                String text14 = (String) obj;
                text14.getClass();
                this.state.setValue(text14);
                break;
            case 23:
                String text15 = (String) obj;
                text15.getClass();
                this.state.setValue(text15);
                break;
            case 24:
                Context context = (Context) obj;
                context.getClass();
                // Builds a WebView from the given Context and returns it instead of Unit.
                WebView webView = new WebView(context);
                webView.setLayerType(2, null);
                // JavaScript is on, while file access, content access and DOM storage are off.
                // Overview mode with a wide viewport fits the page to the view width.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setAllowFileAccess(false);
                webView.getSettings().setAllowContentAccess(false);
                webView.getSettings().setDomStorageEnabled(false);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setUseWideViewPort(true);
                // Scrollbars, clicks, focus and long presses are all off, and touches go to a
                // ConsumeTouchListener.
                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);
                webView.setClickable(false);
                webView.setFocusable(false);
                webView.setLongClickable(false);
                webView.setOnTouchListener(new ConsumeTouchListener());
                // The HTML comes from the state, which must hold a non-null String, or getClass
                // throws before anything loads.
                String str = (String) this.state.getValue();
                str.getClass();
                // Loaded as text/html in UTF-8 under a fixed base URL, with no history URL.
                webView.loadDataWithBaseURL("https://content.example/", str, "text/html", "UTF-8", null);
                return webView;
            case 25:
                this.state.setValue((LayoutCoordinates) obj);
                break;
            case 26:
                String text16 = (String) obj;
                text16.getClass();
                this.state.setValue(text16);
                break;
            case 27:
                // Stored as a StrokeStyle after a plain cast, so a null argument is stored as
                // well.
                this.state.setValue((StrokeStyle) obj);
                break;
            case 28:
                String text17 = (String) obj;
                text17.getClass();
                this.state.setValue(text17);
                break;
            default:
                String text18 = (String) obj;
                text18.getClass();
                this.state.setValue(text18);
                break;
        }
        return Unit.INSTANCE;
    }
}
