package com.h.a.z.u;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.f.AbsPaymentAdaptor;
import com.h.a.z.u.f.IPaymentResult;
import com.h.a.z.u.f.telcom.PaymentAdaptor;
import com.h.a.z.u.fb.Facebook4Unity;
import com.h.a.z.u.fb.FacebookHelper;
import com.h.a.z.u.umeng.UMengHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Entry point of the SDK. onCreate starts every part once; calls that arrive before it queue a
 * complete handler, and the handlers run once when the start has finished.
 */
public final class Facade {
	/**
	 * Made when the class loads, so Instance() never returns null.
	 */
	private static final Facade _instance = new Facade();
	
	/**
	 * Set once, at the end of onCreate; nothing shown resets it.
	 */
	public boolean hasComplete = false;
	private final List<ICompleteListener> completeHandlers = new ArrayList<ICompleteListener>();
	
	private Activity _context = null;
	private AbsPaymentAdaptor paymentAdaptor = null;
	/**
	 * Kept so that a callback set before onCreate reaches the adaptor that onCreate makes.
	 */
	private IPaymentResult paymentCallback = null;
	
	public interface ICompleteListener {
		void success();
	}
	
	public interface ICallbackListener {
		void callback(String data);
	}
	
	private Facade() {
	}
	
	public static Facade Instance() {
		return _instance;
	}
	
	/**
	 * Loads the config, starts the cloud client, analytics, the telcom payment adaptor (when the
	 * config enables payment) and the Facebook bridge, then runs the queued complete handlers.
	 */
	public void onCreate(Activity context) {
		_context = context;
		PluginConfig.load(context);
		IvyCloud.Instance().onCreate(context);
		
		JSONObject conf = PluginConfig.getConfObject();
		// The billing table: {"<billing id>": {"feecode": .., "price": ..}}.
		JSONObject billing = conf == null ? null : conf.optJSONObject("billing");
		// An absent table becomes an empty object, so analytics and the adaptor always get a
		// table.
		if (billing == null) {
			billing = new JSONObject();
		}
		UMengHelper.onCreate(context, billing);
		if (PluginConfig.HAS_PAYMENT) {
			paymentAdaptor = new PaymentAdaptor();
			paymentAdaptor.onCreate(context, billing);
			paymentAdaptor.setCallback(paymentCallback);
		}
		FacebookHelper.onCreate(context, conf);
		Facebook4Unity.onCreate(context);
		
		hasComplete = true;
		// Copied and cleared before running, so a handler that queues another does not change the
		// list being walked.
		List<ICompleteListener> handlers = new ArrayList<ICompleteListener>(completeHandlers);
		completeHandlers.clear();
		for (ICompleteListener handler : handlers) {
			handler.success();
		}
	}
	
	public void onPause() {
		UMengHelper.onPause(_context);
		if (paymentAdaptor != null) {
			paymentAdaptor.onPause();
		}
		FacebookHelper.onPause();
	}
	
	/**
	 * Uses the activity from onCreate; called earlier, it passes null.
	 */
	public void onResume() {
		UMengHelper.onResume(_context);
		if (paymentAdaptor != null) {
			paymentAdaptor.onResume();
		}
		FacebookHelper.onResume();
	}
	
	public void onDestroy() {
		if (paymentAdaptor != null) {
			paymentAdaptor.onDestroy();
		}
		FacebookHelper.onDestroy();
	}
	
	public Activity getContext() {
		return _context;
	}
	
	public void _addCompleteHandler(ICompleteListener listener) {
		completeHandlers.add(listener);
	}
	
	/**
	 * A random id made on the first call and kept in the ".SDK" preferences.
	 */
	public String getUniqueIdentifier() {
		// Needs onCreate first, as _context is read here; commit writes before the id is returned.
		SharedPreferences db = _context.getSharedPreferences(".SDK", Context.MODE_PRIVATE);
		String id = db.getString(".UID", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			db.edit().putString(".UID", id).commit();
		}
		return id;
	}
	
	/**
	 * An integer from the loaded config, or def when it is not loaded or has no such key.
	 */
	public int getProperty(String key, int def) {
		JSONObject conf = PluginConfig.getConfObject();
		return conf == null ? def : conf.optInt(key, def);
	}
	
	public void trackEvent(String category, String action, long value) {
		UMengHelper.onEvent(_context, category, action);
	}
	
	/**
	 * The device language, with the country when there is one, for example "en_US" or "zh_CN".
	 */
	public static String getLangCode() {
		return Locale.getDefault().toString();
	}
	
	public void setPaymentCallback(IPaymentResult callback) {
		paymentCallback = callback;
		if (paymentAdaptor != null) {
			paymentAdaptor.setCallback(callback);
		}
	}
	
	public void doBilling(int id) {
		// With payment off in the config, or before onCreate, nothing is billed and no callback
		// runs.
		if (paymentAdaptor != null) {
			// Always one item and no extra data.
			paymentAdaptor.doBilling(id, 1, null);
		}
	}
	
	/**
	 * The result of this billing goes to callback once; the callback set before is then restored.
	 */
	public void doBilling(int id, IPaymentResult callback) {
		// The callback current now is the one put back after this result.
		setPaymentCallback(new PaymentResultWrapper(callback, paymentCallback));
		doBilling(id);
	}
	
	public boolean moreGame() {
		return paymentAdaptor != null && paymentAdaptor.moreGame();
	}
	
	public boolean onQuit() {
		// False when there is no adaptor.
		return paymentAdaptor != null && paymentAdaptor.onQuit();
	}
}
