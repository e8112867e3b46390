package com.h.a.z.u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.h.a.z.u.ad.IAd;
import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.df.PluginConfig.SETTING_IDX;

import java.io.ByteArrayInputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The config's two encodings, the native check and the settings digits. */
public class ConfigTest extends TestHost {

	@Before
	public void setUp() throws Exception {
		start(true);
		PluginConfig.CONF_SETTING = null;
	}

	@Test
	public void decryptShiftsBothFormsByTheKey() {
		assertEquals("AB", PluginConfig.decrypt(new ByteArrayInputStream(new byte[]{3, 0, 0, 0, 2, 'D', 'E'})));
		assertEquals("AB", PluginConfig.decrypt("\u0003\0\0\0\u0002DE"));
	}

	@Test
	public void nativeCheckGoesThroughSOMaster() {
		Class[] types = {Context.class, String.class};
		SOMaster.execute(activity, "aa", types, new Object[]{activity, PluginConfig.IO});
		assertEquals("aa com.dorratec.ShotZombies ShotZombies", ShadowLog.getLogsForTag("NativeEntry").get(0).msg);
		assertNull(SOMaster.execute(activity, "zz", types, new Object[]{activity, ""}));
	}

	@Test
	public void settingsAreBase36DigitsAndSaved() {
		assertEquals(2, PluginConfig.getSetting(activity, SETTING_IDX.PUSH));
		PluginConfig.setSetting(activity, SETTING_IDX.BANNER_TYPE, 12);
		assertEquals('c', PluginConfig.CONF_SETTING.charAt(11));
		PluginConfig.saveSetting(activity);
		PluginConfig.CONF_SETTING = null;
		assertEquals(12, PluginConfig.getSetting(activity, SETTING_IDX.BANNER_TYPE));
	}

	@Test
	public void extraAdFlagLiesPastTheDefault() {
		assertEquals(0, PluginConfig.getSetting(activity, SETTING_IDX.EXTRA_AD));
		PluginConfig.setSetting(activity, SETTING_IDX.EXTRA_AD, IAd.INTERSTITIAL_MODE.CUSTOM);
		assertEquals(2, PluginConfig.getSetting(activity, SETTING_IDX.EXTRA_AD));
		assertEquals(2, PluginConfig.getSetting(activity, SETTING_IDX.PUSH));
	}
}
