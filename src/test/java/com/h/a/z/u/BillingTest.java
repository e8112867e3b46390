/*
 * Runs billing through Facade with the SDK started and a recording Result set as the payment
 * callback. A test picks the billing outcome with EgamePay.setPayResult, and tearDown puts it back
 * to PAY_FAILED. Result keeps only its last call, so each assertion reads the most recent outcome.
 */
package com.h.a.z.u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.egame.terminal.paysdk.EgamePay;

import com.h.a.z.u.f.IPaymentResult;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Billing from Facade through the telcom adaptor to the billing stand-in and back. */
public class BillingTest extends TestHost {
	final Facade facade = Facade.Instance();

	static class Result implements IPaymentResult {
		String last;

		public void onSuccess(int paymentType, Object... varres) {
			// Records text such as "failure 3[-1]": the kind, then the billing id, then the
			// varargs as a list.
			last = "success " + paymentType + Arrays.toString(varres);
		}

		public void onCancel(int paymentType, Object... varres) {
			last = "cancel " + paymentType + Arrays.toString(varres);
		}

		public void onFailure(int paymentType, Object... varres) {
			last = "failure " + paymentType + Arrays.toString(varres);
		}

		public void onTimesOut(int paymentType, Object... varres) {
			last = "timeout " + paymentType + Arrays.toString(varres);
		}
	}

	final Result result = new Result();

	@Before
	public void setUp() throws Exception {
		start(true);
		facade.setPaymentCallback(result);
	}

	@After
	public void tearDown() {
		EgamePay.setPayResult(EgamePay.PAY_FAILED);
	}

	@Test
	public void billingIsUnpaidByDefault() {
		facade.doBilling(3);
		// The second EgamePay log line carries toolsAlias=TOOL3 for billing id 3.
		assertEquals("failure 3[" + EgamePay.PAY_ERROR_UNPAID + "]", result.last);
		assertTrue(ShadowLog.getLogsForTag("EgamePay").get(1).msg.contains("toolsAlias=TOOL3"));
	}

	@Test
	public void onlyATestMakesItPaidOrCancelled() {
		EgamePay.setPayResult(EgamePay.PAY_SUCCESS);
		facade.doBilling(3);
		assertEquals("success 3[]", result.last);
		EgamePay.setPayResult(EgamePay.PAY_CANCEL);
		facade.doBilling(1);
		assertEquals("cancel 1[]", result.last);
	}

	@Test
	public void missingBillingIdFails() {
		facade.doBilling(9);
		assertEquals("failure 9[]", result.last);
		controller.pause();
		assertTrue(ShadowLog.getLogsForTag("UMGameAgent").get(0).msg.contains("TELCOM_ONLINE_FAILURE"));
	}

	@Test
	public void oneShotCallbackRestoresTheEarlierOne() {
		Result once = new Result();
		facade.doBilling(3, once);
		// The wrapper sends this result only to once and then puts result back, so result stays
		// null here and receives the next billing.
		assertEquals("failure 3[-1]", once.last);
		assertNull(result.last);
		facade.doBilling(1);
		assertEquals("failure 1[-1]", result.last);
		assertEquals("failure 3[-1]", once.last);
	}

	@Test
	public void moreGameAndQuitAsk() {
		assertTrue(facade.moreGame());
		assertEquals("moreGame", ShadowLog.getLogsForTag("EgamePay").get(1).msg);
		assertTrue(facade.onQuit());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// idle lets the click's work run before the checks. The negative button closes the dialog
		// without finishing the activity.
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void pauseAndResumeReachTheBillingSdk() {
		controller.pause().resume();
		// The first onResume comes from the start, and the pause and resume after it are driven
		// here.
		assertEquals("[onResume, onPause, onResume]", ShadowLog.getLogsForTag("EgameAgent").stream().map(l -> l.msg).toList().toString());
	}
}
