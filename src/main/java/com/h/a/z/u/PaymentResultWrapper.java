/*
 * Wraps a payment callback for a single result: each of the four outcomes is forwarded to the
 * wrapped callback when it is not null, then the Facade's payment callback is set back to
 * lastCallBack, so later payments go to the earlier handler.
 */
package com.h.a.z.u;

import com.h.a.z.u.f.IPaymentResult;

class PaymentResultWrapper implements IPaymentResult {
    private final IPaymentResult callback;
    /**
     * Handler restored after any outcome; a null value is passed to the Facade as it is.
     */
    private final IPaymentResult lastCallBack;
    
    PaymentResultWrapper(IPaymentResult callback, IPaymentResult lastCallBack) {
        this.callback = callback;
        this.lastCallBack = lastCallBack;
    }
    @Override
    public void onSuccess(int paymentType, Object... varres) {
        if (callback != null) {
        	callback.onSuccess(paymentType, varres);
        }
    	Facade.Instance().setPaymentCallback(lastCallBack);
    }
    @Override
    public void onCancel(int paymentType, Object... varres) {
        if (callback != null) {
        	callback.onCancel(paymentType, varres);
        }
    	Facade.Instance().setPaymentCallback(lastCallBack);
    }
    @Override
    public void onFailure(int paymentType, Object... varres) {
        if (callback != null) {
        	callback.onFailure(paymentType, varres);
        }
    	Facade.Instance().setPaymentCallback(lastCallBack);
    }
    @Override
    public void onTimesOut(int paymentType, Object... varres) {
        if (callback != null) {
        	callback.onTimesOut(paymentType, varres);
        }
    	Facade.Instance().setPaymentCallback(lastCallBack);
    }
}
