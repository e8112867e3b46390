/*
 * Runs one scripted session against the SDK and prints each outcome instead of asserting it. Every
 * cloud call hands the shared Reply to the SDK and then blocks in take, which runs the main looper
 * until a callback arrives. So the calls run strictly one after another, and each printed result
 * is the answer to the call just made. The steps are ordered: the cloud calls come after
 * signInCloud, and the sale popup is waited for and closed before billing, the login and the
 * analytics pause follow.
 */
package com.h.a.z.u;

import android.view.View;
import android.widget.TextView;

import com.h.a.z.u.f.IPaymentResult;
import com.h.a.z.u.fb.Facebook4Unity;
import com.h.a.z.u.umeng.UMengHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part, under Robolectric: the cloud server stand-in runs, Android starts the launcher
 * activity, the device is online, and the calls that the game's Unity scripts make follow, each
 * printing what came back. Run: mvn -B test -Dtest=HostExample
 */
public class HostExample extends TestHost {
	final IvyCloud cloud = IvyCloud.Instance();
	/**
	 * One Reply serves every call. This works only because each take consumes the answer before
	 * the next call is made.
	 */
	final Reply reply = new Reply();

	void print(String what, String result) {
		System.out.println(what + " -> " + result);
	}

	/**
	 * Finds a view by its resource name, so no generated R class is needed. It gives null when the
	 * view is not in the activity's current hierarchy.
	 */
	View view(String name) {
		return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
	}

	@Test
	public void run() throws Exception {
		start(true);

		cloud.signInCloud("example-player", reply);
		print("signInCloud", reply.take());
		cloud.submitScore("stage1", 900, "easy", reply);
		print("submitScore 900", reply.take());
		cloud.submitScore("stage1", 1200, "hard", reply);
		print("submitScore 1200", reply.take());
		cloud.requestLeaderBoardsData("stage1", 1, 10, reply);
		print("requestLeaderBoardsData", reply.take());

		cloud.saveUserData("{\"coins\":250,\"gun\":\"shotgun\"}", reply);
		print("saveUserData", reply.take());
		cloud.requestUserData(reply);
		print("requestUserData", reply.take());

		cloud.requestHasNewMail(reply);
		print("requestHasNewMail", reply.take());
		cloud.requestMail(1, 10, reply);
		print("requestMail", reply.take());
		cloud.requestNotice(reply);
		print("requestNotice", reply.take());

		cloud.requestSales(0, true, reply);
		print("requestSales", reply.take());
		// Waits up to 200 rounds of 25 ms, about 5 s, for the countdown text to be filled in. It
		// idles the main looper each round so the popup's UI work can run.
		for (int i = 0; i < 200 && (view("i_vy_sales_lefttime") == null
				|| ((TextView) view("i_vy_sales_lefttime")).getText().length() == 0); i++) {
			Thread.sleep(25);
			idle();
		}
		print("sale popup", "showing, " + ((TextView) view("i_vy_sales_lefttime")).getText());
		view("i_vy_ad_close_button").performClick();
		print("close", view("i_vy_ad_image_view") == null ? "popup gone" : "popup still there");

		// Whichever of the four callbacks the SDK fires is printed. onFailure reads varres[0] as
		// the code, so it expects at least one extra argument.
		Facade.Instance().doBilling(3, new IPaymentResult() {
			public void onSuccess(int paymentType, Object... varres) {
				print("doBilling 3", "paid");
			}
			public void onCancel(int paymentType, Object... varres) {
				print("doBilling 3", "cancelled");
			}
			public void onFailure(int paymentType, Object... varres) {
				print("doBilling 3", "unpaid, failure for billing " + paymentType + ", code " + varres[0]);
			}
			public void onTimesOut(int paymentType, Object... varres) {
				print("doBilling 3", "timed out");
			}
		});

		Facebook4Unity.login();
		// The login toast is posted to the UI thread, so it is only visible after idling.
		idle();
		print("Facebook4Unity.login", "toast \"" + ShadowToast.getTextOfLatestToast() + "\", id " + Facebook4Unity.getId());

		UMengHelper.onEvent(activity, "zombie_killed", "boss");
		// The analytics report is only logged on pause, so pausing is what makes the event appear.
		controller.pause();
		print("analytics report on pause", ShadowLog.getLogsForTag("UMGameAgent").get(0).msg);
	}
}
