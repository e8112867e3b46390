/*
 * Checks that a cloud call made before the SDK has started is held back. The call is answered
 * after an offline start, with failure 10001, and the config's app id 1001 is loaded.
 */
package com.h.a.z.u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.h.a.z.u.df.PluginConfig;

import org.junit.Test;

public class StartTest extends TestHost {

	@Test
	public void launcherStartsSdkAndReplaysEarlierCalls() throws Exception {
		Facade.Instance().hasComplete = false;
		Reply reply = new Reply();
		IvyCloud.Instance().requestMSecTime(reply);
		assertEquals(null, reply.queue.peek());

		start(false);

		assertTrue(Facade.Instance().hasComplete);
		assertTrue(PluginConfig.hasInit());
		assertEquals(1001, PluginConfig.CONF_APPID);
		assertEquals(1001, Facade.Instance().getProperty("appid", 0));
		assertEquals("fail:10001", reply.take());
	}
}
