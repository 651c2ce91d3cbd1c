package app.shop;

import android.content.Context;

import app.compose.widget.ComposeHelpers;

public final class ReferralFetchContinuation extends w8.c_2 {
    public Context context;
    public int label;
    public String shopId;
    public String token;

    public Object result;

    @Override
    public final Object m(Object obj) {
        this.result = obj;
        // The sign bit of label is set before the call re-enters shareQrImage. All argument slots
        // are null, and only this continuation is passed.
        this.label |= Integer.MIN_VALUE;
        return ComposeHelpers.shareQrImage(null, null, null, null, null, this);
    }

    public ReferralFetchContinuation(u8.d_2 completion) {
        super(completion);
    }
}
