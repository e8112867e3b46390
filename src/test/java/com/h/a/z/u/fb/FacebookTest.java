/*
 * Checks the Facebook4Unity bridge after the activity starts. login and send each post a toast
 * that is seen only after idle, and getName returns the name set for tests. A successful login
 * reaches the game as a Unity message carrying the id.
 */
package com.h.a.z.u.fb;

import static org.junit.Assert.assertEquals;

import com.h.a.z.u.TestHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The Facebook bridge after the start: actions toast on the UI thread, results go to Unity. */
public class FacebookTest extends TestHost {

	@Test
	public void bridgeActionsToastAndReportToUnity() throws Exception {
		start(true);
		Facebook4Unity.login();
		idle();
		assertEquals("Facebook login", ShadowToast.getTextOfLatestToast());
		Facebook4Unity.send("/sdcard/shot.png");
		idle();
		assertEquals("Facebook send /sdcard/shot.png", ShadowToast.getTextOfLatestToast());
		assertEquals("Test_fb_name", Facebook4Unity.getName());
		Facebook4Unity.loginHandler.onSuccess();
		assertEquals("SDKListener.facebookLoginSuccess(Test_fb_id)", ShadowLog.getLogsForTag("Unity").get(0).msg);
	}
}
