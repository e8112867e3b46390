/*
 * Each test starts the SDK, calls UMengHelper, and then pauses to read the logged report, checking
 * its events, app, network, device and profile fields. A paused session takes no more calls, so
 * profileOnlyWhenBothIdsAreSet resumes before its second report.
 */
package com.h.a.z.u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;

import com.h.a.z.u.umeng.UMengHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** UMengHelper's calls, kept in u.aly.s by the analytics replacement and reported on pause. */
public class AnalyticsTest extends TestHost {

	@Before
	public void setUp() throws Exception {
		start(true);
	}

	/** Pauses the activity and reads the report that the pause logged. */
	JSONObject report() throws Exception {
		controller.pause();
		// Reads the first log line under the tag, so tests that report twice clear the log in
		// between to put the second report back at index 0.
		return new JSONObject(ShadowLog.getLogsForTag("UMGameAgent").get(0).msg);
	}

	@Test
	public void callsAreReportedOnPause() throws Exception {
		UMengHelper.onEvent(activity, "boss", "level2");
		UMengHelper.finishLevel("2");
		JSONObject report = report();
		JSONArray events = report.getJSONArray("events");
		assertEquals("boss", events.getJSONObject(0).getString("id"));
		assertEquals("level2", events.getJSONObject(0).getString("label"));
		assertEquals("level_finish", events.getJSONObject(1).getString("name"));
		// The level event carries a session id of 36 characters, the length of a UUID string.
		assertEquals(36, events.getJSONObject(1).getString("session").length());
		assertEquals(activity.getPackageName(), report.getJSONObject("app").getString("package_name"));
		assertEquals("ACCESS_TYPE_WIFI", report.getJSONObject("network").getString("access"));
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		JSONObject resolution = report.getJSONObject("device").getJSONObject("resolution");
		assertEquals(metrics.widthPixels, resolution.getInt("width"));
		assertEquals(metrics.heightPixels, resolution.getInt("height"));
	}

	@Test
	public void payTakesThePriceFromTheBillingTable() throws Exception {
		UMengHelper.pay(3, 2);
		UMengHelper.pay(9, 1);
		JSONArray events = report().getJSONArray("events");
		// Billing id 3 reports cash 6.0, takes its second argument 2 as coin, and has source 23.
		// Id 9 has no entry in the billing table, so its cash is 0.
		assertEquals(6.0, events.getJSONObject(0).getDouble("cash"), 0);
		assertEquals(2.0, events.getJSONObject(0).getDouble("coin"), 0);
		assertEquals(23, events.getJSONObject(0).getInt("source"));
		assertEquals(0.0, events.getJSONObject(1).getDouble("cash"), 0);
	}

	@Test
	public void noSessionWritesNothing() throws Exception {
		controller.pause();
		ShadowLog.clear();
		// After the pause there is no session, so neither the event nor the pause logs anything.
		UMengHelper.onEvent(activity, "late");
		UMengHelper.onPause(activity);
		assertTrue(ShadowLog.getLogsForTag("UMGameAgent").isEmpty());
	}

	@Test
	public void profileOnlyWhenBothIdsAreSet() throws Exception {
		UMengHelper.onProfileSignIn("p9");
		assertEquals("p9", report().getJSONObject("profile").getString("puid"));
		ShadowLog.clear();
		controller.resume();
		UMengHelper.onProfileSignIn("");
		assertFalse(report().has("profile"));
		UMengHelper.onProfileSignOff();
	}
}
