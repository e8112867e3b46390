/*
 * Sends one form-encoded HTTP request per call, each on a thread of its own, and hands the outcome
 * to an IReceiveListener. makeRequest builds the form from alternating key and value arguments and
 * either sends it as the POST body or appends it to the URL. It applies the config's LOAD_TIME_OUT
 * to both connecting and reading, and reads the whole body into memory before calling back.
 */
package com.h.a.z.u.u;

import com.h.a.z.u.df.PluginConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class HttpHelper {
	
	public interface IReceiveListener {
		void onSuccess(byte[] buffer) throws Exception;
		void onFailure(String message);
	}
	
	/**
	 * Sends the key and value pairs as a form, by POST or else as the query of a GET, on a worker
	 * thread. The listener gets the body on HTTP 200 and a message otherwise, on that thread.
	 */
	public static void makeRequest(final boolean post, final String url,
			final IReceiveListener listener, final String... keyValuePairs) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] body;
				try {
					StringBuilder form = new StringBuilder();
					// Arguments are read two at a time, and an odd last one has no value and is
					// dropped, so ("a","1","b") sends only a=1. Each key and value is URL-encoded
					// as UTF-8.
					for (int i = 0; i + 1 < keyValuePairs.length; i += 2) {
						form.append(i == 0 ? "" : "&").append(URLEncoder.encode(keyValuePairs[i], "UTF-8"))
								.append('=').append(URLEncoder.encode(keyValuePairs[i + 1], "UTF-8"));
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(
							post ? url : url + "?" + form).openConnection();
					conn.setConnectTimeout(PluginConfig.LOAD_TIME_OUT);
					conn.setReadTimeout(PluginConfig.LOAD_TIME_OUT);
					if (post) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStream out = conn.getOutputStream();
						out.write(form.toString().getBytes("UTF-8"));
						out.close();
					}
					int code = conn.getResponseCode();
					// Every status other than 200, even 204, goes to onFailure as text such as
					// "HTTP 404".
					if (code != HttpURLConnection.HTTP_OK) {
						conn.disconnect();
						listener.onFailure("HTTP " + code);
						return;
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream buffer = new ByteArrayOutputStream();
					byte[] chunk = new byte[4096];
					for (int n; (n = in.read(chunk)) > 0; ) {
						buffer.write(chunk, 0, n);
					}
					in.close();
					body = buffer.toByteArray();
				} catch (Exception e) {
					listener.onFailure(e.toString());
					return;
				}
				// onSuccess runs outside the first try, so an exception it throws is only printed
				// and never leads to a second, onFailure, call.
				try {
					listener.onSuccess(body);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
