/*
 * Small helpers: logging at info level under the tag "PluginUtils", and an MD5 digest written as
 * hex.
 */
package com.h.a.z.u.u;

import android.util.Log;

import java.security.MessageDigest;

public final class PluginUtils {
	private static final String TAG = "PluginUtils";
	
	public static void println(String msg) {
		Log.i(TAG, msg);
	}
	
	/**
	 * Lower-case hex MD5 of the UTF-8 text.
	 */
	public static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				// b & 0xff turns the signed byte into 0-255, so -1 prints as the two digits "ff".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
