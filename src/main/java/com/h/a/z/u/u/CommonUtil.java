package com.h.a.z.u.u;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.h.a.z.u.Facade;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class CommonUtil {
	
	public static boolean isDeviceOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when there is no active network, which counts as offline.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
	
	/**
	 * Shows a short toast on the UI thread of the activity that started the SDK; before the start
	 * there is none, and nothing is shown.
	 */
	public static void Toast(final String msg) {
		final Activity context = Facade.Instance().getContext();
		if (context == null) {
			return;
		}
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * GZIP of the UTF-8 text, in Base64 so that it can be sent as text.
	 */
	public static String compress(String data) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(out);
			// Written as UTF-8 so the bytes match on every device; close comes before toByteArray
			// to write the GZIP trailer.
			gzip.write(data.getBytes("UTF-8"));
			gzip.close();
			// NO_WRAP puts the result on one line.
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Also null for null input, whose NullPointerException is caught above.
		return null;
	}
	
	/**
	 * Inverse of compress. Returns null on text that compress did not make.
	 */
	public static String decompress(String data) {
		try {
			// Text that is not Base64 or not GZIP throws and ends in null.
			GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP)));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			in.close();
			// Read as UTF-8 to match compress.
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
