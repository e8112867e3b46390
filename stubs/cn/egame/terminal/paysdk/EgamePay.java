/*
 * Stand-in for the telecom billing SDK (cn.egame), which can't be had here. No payment is ever
 * made: pay answers unpaid (payFailed with PAY_ERROR_UNPAID) unless a test's own call to
 * setPayResult chose another outcome. exit asks as the real one does, in a two-button dialog.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class EgamePay {
    private static final String TAG = "EgamePay";
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_FAILED = 1;
    public static final int PAY_CANCEL = 2;
    public static final int PAY_ERROR_UNPAID = -1;

    private static int payResult = PAY_FAILED;

    /** For tests only: the outcome of the following pay calls. */
    public static void setPayResult(int result) {
        payResult = result;
    }

    public static void init(Activity activity) {
        Log.i(TAG, "init " + activity.getPackageName());
    }

    public static void pay(Activity activity, Map<String, String> payParams, EgamePayListener listener) {
        Map<String, String> params = new HashMap<String, String>(payParams);
        Log.i(TAG, "pay " + params);
        if (payResult == PAY_SUCCESS) {
            listener.paySuccess(params);
        } else if (payResult == PAY_CANCEL) {
            listener.payCancel(params);
        } else {
            listener.payFailed(params, PAY_ERROR_UNPAID);
        }
    }

    public static void moreGame(Activity activity) {
        Log.i(TAG, "moreGame");
    }

    public static void exit(Activity activity, final EgameExitListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.exit();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.cancel();
                    }
                })
                .show();
    }
}
