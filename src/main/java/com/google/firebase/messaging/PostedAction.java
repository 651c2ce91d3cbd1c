package com.google.firebase.messaging;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function1;

/**
 * Work posted to the main thread from a WebView's script bridge (app.ui.WebBridge, kind 3): the screen's
 * state takes the value the page closed with, and the screen's callback hears it.
 */
public final class PostedAction implements Runnable {
    public final Object value;
    public final MutableState state;
    public final Function1 callback;
    public final int kind;

    public PostedAction(Object value, MutableState state, Function1 callback, int kind) {
        this.value = value;
        this.state = state;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        this.state.setValue(this.value);
        this.callback.invoke(this.value);
    }
}
