/*
 * Connects the EgamePay telecom SDK to the shared payment adaptor interface. onCreate initialises
 * the SDK with the activity. doBilling then looks up the billing point in paymentInfo and starts
 * an SMS-priority payment. The SDK's success, failure and cancel results become trackEvent calls
 * and callback calls carrying the same billing id. Pause, resume, more-games and quit are
 * forwarded to the SDK through the context field.
 */
package com.h.a.z.u.f.telcom;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;

import com.h.a.z.u.Facade;
import com.h.a.z.u.f.AbsPaymentAdaptor;
import com.h.a.z.u.u.CommonUtil;
import com.h.a.z.u.umeng.UMengHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentAdaptor extends AbsPaymentAdaptor {
    @Override
    public boolean onCreate(Activity context, JSONObject paymentInfo) {
        super.onCreate(context, paymentInfo);
        _type = 11;
        EgamePay.init(context);
        return false;
    }

    @Override
    public void onDestroy() {

    }

    /**
     * The billing number is used as a string key into paymentInfo; a missing key or a non-object
     * value throws JSONException, leaves j null and reports failure without calling the SDK. The
     * entry's feecode becomes toolsAlias, with a fixed alias used when the entry has none.
     */
    @Override
    public void doBilling(int billing, int num, String extra) {
        JSONObject j = null;
        try {
            j = paymentInfo.getJSONObject(String.valueOf(billing));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (null == j) {
            Facade.Instance().trackEvent("IAP", "TELCOM_ONLINE_FAILURE", 0L);
            if (null != callback) {
                callback.onFailure(billing); // billingpoint not set
            }
            return;
        }

        HashMap<String, String> payParams = new HashMap<String, String>();
        payParams.put("toolsAlias", j.optString("feecode", "108462"));
        payParams.put("priority", "sms");

        // Each listener method closes over billing, so every result reports the billing point that
        // started it; callback is checked for null in each one because it may not be set.
        EgamePay.pay(context, payParams, new EgamePayListener() {
            @Override
            public void paySuccess(Map<String, String> params) {
                Facade.Instance().trackEvent("IAP", "TELCOM_ONLINE_SUCCESS", 0L);
                if (null != callback) {
                    callback.onSuccess(billing);
                }
            }

            @Override
            public void payFailed(Map<String, String> params, int errorInt) {
                CommonUtil.Toast("Error : " + billing + ", " + errorInt);
                Facade.Instance().trackEvent("IAP", "TELCOM_ONLINE_FAILED", 0L);
                if (null != callback) {
                    // The billing id, as in the other callbacks, then the SDK error code.
                    callback.onFailure(billing, errorInt);
                }
            }

            @Override
            public void payCancel(Map<String, String> params) {
                Facade.Instance().trackEvent("IAP", "TELCOM_ONLINE_CANCEL", 0L);
                if (null != callback) {
                    callback.onCancel(billing);
                }
            }
        });
    }

    @Override
    public void onPause() {
        if (null != context) {
            EgameAgent.onPause(context);
        }
    }

    @Override
    public void onResume() {
        if (null != context) {
            EgameAgent.onResume(context);
        }
    }

    /**
     * Posts the SDK call to the UI thread and reports true at once; without a context the
     * superclass decides the result.
     */
    @Override
    public boolean moreGame() {
        if (null != context) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EgamePay.moreGame(context);
                }
            });
            return true;
        }
        return super.moreGame();
    }

    /**
     * Hands quitting to the SDK and returns true straight away; only the exit result ends the app,
     * by finishing the activity and stopping the process with System.exit, while cancel leaves
     * everything running.
     */
    @Override
    public boolean onQuit() {
        EgamePay.exit(context, new EgameExitListener() {

            @Override
            public void exit() {
                onDestroy();
                UMengHelper.onKillProcess(context);
                context.finish();
                System.exit(0);
            }

            @Override
            public void cancel() {

            }
        });

        return true;
    }


}
