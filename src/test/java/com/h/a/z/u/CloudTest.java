/*
 * Exercises the IvyCloud requests against the server after starting the SDK. Reply collects what
 * the listeners receive, and take returns the next item: "ok:" plus data for a loaded reply,
 * "fail:" plus a code for a failure, the SUBMIT_RESULT name for a submit, and "true" or "false"
 * for a check. Most tests sign in first. The failure tests switch the network off, or point the
 * API URL at a closed port and put it back afterwards.
 */
package com.h.a.z.u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.h.a.z.u.df.PluginConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** Each cloud job, from the start, against the cloud server stand-in. */
public class CloudTest extends TestHost {
	final IvyCloud cloud = IvyCloud.Instance();
	final Reply reply = new Reply();

	@Before
	public void setUp() throws Exception {
		start(true);
	}

	String signIn(String identity) throws Exception {
		cloud.signInCloud(identity, reply);
		return reply.take();
	}

	@Test
	public void signInGivesTheServersUid() throws Exception {
		String uid = signIn("sign-in-player");
		assertTrue(uid, uid.matches("ok:u\\d+"));
		assertEquals(uid, "ok:" + cloud.getUID());
		// Signing in again with the same identity returns the same uid.
		assertEquals(uid, signIn("sign-in-player"));
	}

	@Test
	public void leaderBoardsRankCountAndTitle() throws Exception {
		signIn("board-player-1");
		cloud.submitScore("board", 500, "lvl3", reply);
		assertEquals("SUCCESS", reply.take());
		signIn("board-player-2");
		cloud.submitScore("board", 800);
		String count = null;
		// The second submit has no listener, so the count is polled, up to 50 times, until the
		// server shows both scores.
		for (int i = 0; i < 50 && !"ok:2".equals(count); i++) {
			cloud.requestLeaderBoardsCount("board", reply);
			count = reply.take();
		}
		assertEquals("ok:2", count);
		cloud.requestLeaderBoardsData("board", 1, 1, reply);
		// substring(3) drops the "ok:" prefix before the JSON is parsed.
		JSONArray top = new JSONArray(reply.take().substring(3));
		assertEquals(1, top.length());
		assertEquals(800, top.getJSONObject(0).getLong("score"));
		cloud.requestAllLeaderBoardsData(1, 10, reply);
		JSONArray all = new JSONObject(reply.take().substring(3)).getJSONArray("board");
		// Index 1 holds the lower score, 500 with its data "lvl3", so the whole-board list is also
		// ordered highest first.
		assertEquals("lvl3", all.getJSONObject(1).getString("info"));
		cloud.requestLeaderBoardsTitle("stage1", "zh", reply);
		assertEquals("ok:第一关", reply.take());
		cloud.requestAllLeaderBoardsTitles("en", reply);
		assertEquals("Stage 2", new JSONObject(reply.take().substring(3)).getString("stage2"));
	}

	@Test
	public void feedbackIsTaken() throws Exception {
		cloud.feedbackCloud(IMyCloud.CONTACT_TYPE.EMAIL, "a@b.c", "Great game", reply);
		assertEquals("ok:1", reply.take());
	}

	@Test
	public void mailVersionMovesWhenAMailIsTaken() throws Exception {
		signIn("mail-player");
		cloud.requestMail(1, 10, reply);
		JSONObject list = new JSONObject(reply.take().substring(3));
		assertEquals(2, list.getJSONArray("mails").length());
		// The version stored from that reply goes with the next request.
		cloud.requestHasNewMail(reply);
		assertEquals("false", reply.take());
		cloud.verifyMail(1, reply);
		assertEquals("true", reply.take());
		// A mail can be taken only once, so the second verify of mail 1 answers false.
		cloud.verifyMail(1, reply);
		assertEquals("false", reply.take());
		cloud.requestHasNewMail(reply);
		assertEquals("true", reply.take());
		cloud.requestMail(1, 10, reply);
		list = new JSONObject(reply.take().substring(3));
		// Taking mail 1 raised the version to 2, and mail 2 now comes first in the list.
		assertEquals(list.getInt("v") - 1, 1);
		assertEquals(2, list.getJSONArray("mails").getJSONObject(0).getInt("id"));
	}

	@Test
	public void noticeComesFromTheOperator() throws Exception {
		cloud.requestNotice(reply);
		assertEquals("ok:Double coins all weekend!", reply.take());
	}

	@Test
	public void timeAndExtrasNeedNoSignIn() throws Exception {
		// After a restart with appid 0 and no sign-in, the time and extras requests still answer.
		cloud.ivy_cloud_appid = 0;
		start(true);
		long now = System.currentTimeMillis();
		cloud.requestMSecTime(reply);
		// The server time must be within one minute of the device clock.
		assertTrue(Math.abs(Long.parseLong(reply.take().substring(3)) - now) < 60000);
		cloud.requestExtra(1, reply);
		assertEquals("halloween", new JSONObject(reply.take().substring(3)).getJSONObject("data").getString("event"));
		cloud.requestExtra(2, reply);
		assertEquals("ok:{}", reply.take());
		cloud.requestExtra(2, "boss_hp", reply);
		assertEquals("ok:500", reply.take());
	}

	@Test
	public void nameIsSavedAndRead() throws Exception {
		signIn("name-player");
		cloud.submitName("Zed", reply);
		assertEquals("SUCCESS", reply.take());
		cloud.requestName(reply);
		assertEquals("ok:Zed", reply.take());
	}

	@Test
	public void userDataComesBackAsSaved() throws Exception {
		signIn("data-player");
		cloud.saveUserData("{\"coins\":5}", reply);
		assertEquals("SUCCESS", reply.take());
		cloud.requestUserData(reply);
		assertEquals("ok:{\"coins\":5}", reply.take());
		cloud.saveUserData("plain", false, reply);
		assertEquals("SUCCESS", reply.take());
		cloud.requestUserData(false, reply);
		assertEquals("ok:plain", reply.take());
		cloud.saveUserData("", reply);
		// An empty save gets no reply at all; the sleep gives any late reply time to arrive before
		// the queue is checked.
		Thread.sleep(300);
		assertNull(reply.queue.poll());
	}

	@Test
	public void onlyListedCodesVerify() throws Exception {
		cloud.verifyCode("ZOMBIE2026", reply);
		assertEquals("true", reply.take());
		cloud.verifyCode("NOPE", reply);
		assertEquals("false", reply.take());
	}

	@Test
	public void failuresGiveTheirCodes() throws Exception {
		setOnline(false);
		cloud.requestName(reply);
		// Offline gives 10001, a failed HTTP request gives 10002, and a signed request that cannot
		// sign in gives 10004.
		assertEquals("fail:10001", reply.take());
		setOnline(true);

		String url = PluginConfig.CLOUD_API_URL;
		// Port 1 on the local host refuses the connection, so the request fails in HttpHelper. The
		// finally block restores the URL for the other tests.
		PluginConfig.CLOUD_API_URL = "http://127.0.0.1:1/cloud";
		try {
			cloud.requestExtra(1, reply);
			assertEquals("fail:10002", reply.take());
		} finally {
			PluginConfig.CLOUD_API_URL = url;
		}

		// The server refuses an empty identity, so every signed request fails to sign in.
		assertEquals("fail:10002", signIn(""));
		cloud.requestName(reply);
		assertEquals("fail:10004", reply.take());
	}

	@Test
	public void aSignInThatFailsFailsEachWaitingRequestOnce() throws Exception {
		signIn("before-failure");
		// The server refuses an empty identity; no one listens to this sign-in.
		cloud.signInCloud("", null);
		cloud.requestName(reply);
		assertEquals("fail:10004", reply.take());
		cloud.requestName(reply);
		assertEquals("fail:10004", reply.take());
		// Each waiting request gets exactly one reply, and nothing more arrives within 300 ms.
		Thread.sleep(300);
		assertNull(reply.queue.poll());
		// A later sign-in with a valid identity succeeds, so the earlier failure does not stick.
		assertEquals("ok:u", signIn("after-failure").substring(0, 4));
	}
}
