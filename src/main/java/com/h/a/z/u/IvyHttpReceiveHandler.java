package com.h.a.z.u;

import com.h.a.z.u.IMyCloud.OnDataLoadedListener;
import com.h.a.z.u.u.HttpHelper;

/**
 * Hands a cloud reply to a data listener: the trimmed body to onSuccess, and "10002" to
 * onFailure when the request fails.
 */
class IvyHttpReceiveHandler implements HttpHelper.IReceiveListener {
	private final OnDataLoadedListener listener;
	
	IvyHttpReceiveHandler(OnDataLoadedListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onSuccess(byte[] buffer) throws Exception {
		// A null or empty body is still a success, with "".
		String data = "";
		if (buffer != null && buffer.length > 0) {
			// Trim drops surrounding whitespace and line breaks.
			data = new String(buffer).trim();
		}
		if (listener != null) {
			listener.onSuccess(data);
		}
	}
	
	@Override
	public void onFailure(String message) {
		if (listener != null) {
			listener.onFailure("10002");
		}
	}
}
