package app.files2;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for the passive WebView.
 */
public final class ConsumeTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes the event, so the view's own touch handling does not
        // run.
        return true;
    }
}
