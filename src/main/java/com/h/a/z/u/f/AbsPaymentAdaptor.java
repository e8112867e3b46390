package com.h.a.z.u.f;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Base of the payment adaptors. It keeps the activity, the billing table and the result callback.
 */
public abstract class AbsPaymentAdaptor {
    protected Activity context = null;
    protected JSONObject paymentInfo = null;
    protected IPaymentResult callback = null;
    protected int _type = 0;

    /**
     * Always true here; Facade ignores the result.
     */
    public boolean onCreate(Activity context, JSONObject paymentInfo) {
        this.context = context;
        this.paymentInfo = paymentInfo;
        return true;
    }

    public void setCallback(IPaymentResult callback) {
        this.callback = callback;
    }

    public abstract void onDestroy();

    /**
     * Facade always passes num 1 and a null extra.
     */
    public abstract void doBilling(int billing, int num, String extra);

    public abstract void onPause();

    public abstract void onResume();

    /**
     * No more-games page by default.
     */
    public boolean moreGame() {
        return false;
    }

    /**
     * Facade.onQuit returns this; in the tests the telcom adaptor shows a quit dialog and returns
     * true.
     */
    public abstract boolean onQuit();
}
