/*
 * Base class for every Robolectric test here. start brings up the launcher activity with the
 * network on or off, and on first use starts CloudServer on the port of
 * PluginConfig.CLOUD_API_URL. idle runs queued main-looper work. Reply turns SDK callbacks into
 * strings that take waits for while idling, so asynchronous answers are read in the order they
 * came.
 */
package com.h.a.z.u;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dorratec.ShotZombies.MainActivity;
import com.h.a.z.u.df.PluginConfig;

import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.CloudServer;

/**
 * What the host does in every test: Android starts the launcher activity, the device goes online
 * and the cloud server stand-in runs on the port that raw/cf names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestHost {
	/**
	 * Static, so one server runs for the whole JVM. Later test classes reuse it, along with its
	 * in-memory players, scores and mails.
	 */
	static CloudServer server;

	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	protected void start(boolean online) throws Exception {
		setOnline(online);
		// setup drives the activity through create, start and resume.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		if (server == null) {
			server = CloudServer.start(new URL(PluginConfig.CLOUD_API_URL).getPort());
		}
	}

	protected static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device read as offline.
		shadowOf(cm).setActiveNetworkInfo(!online ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Collects what the SDK calls back, as text, and waits for it with the main looper running. */
	protected static class Reply implements IMyCloud.OnDataLoadedListener, IMyCloud.OnSubmitListener, IMyCloud.OnVerifiedListener {
		final LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<String>();

		/**
		 * Each answer is queued as text: "ok:" or "fail:" plus the data, the result's enum name,
		 * or "true"/"false".
		 */
		public void onSuccess(String data) {
			queue.add("ok:" + data);
		}

		public void onFailure(String msg) {
			queue.add("fail:" + msg);
		}

		public void onResult(IMyCloud.SUBMIT_RESULT result) {
			queue.add(result.name());
		}

		public void onVerified(boolean verified) {
			queue.add(String.valueOf(verified));
		}

		/**
		 * Up to 200 rounds of idling and then polling for 50 ms, about 10 s in all, and null on
		 * timeout. Idling first lets callbacks that the SDK posted to the main thread run.
		 */
		String take() throws Exception {
			for (int i = 0; i < 200; i++) {
				idle();
				String s = queue.poll(50, TimeUnit.MILLISECONDS);
				if (s != null) {
					return s;
				}
			}
			return null;
		}
	}
}
