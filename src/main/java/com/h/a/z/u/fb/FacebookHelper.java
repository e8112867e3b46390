/*
 * Provides the static Facebook calls that Facebook4Unity relies on, but each action and logging
 * method here only shows a toast through CommonUtil describing the call and its values. The
 * identity getters return fixed test strings or null. The lifecycle hooks do nothing except
 * onDestroy's toast. onCreate and the three setters store the activity, the JSON and the handlers
 * in static fields.
 */
package com.h.a.z.u.fb;

import android.app.Activity;
import android.content.Intent;

import com.h.a.z.u.u.CommonUtil;

import org.json.JSONObject;

public final class FacebookHelper {
	private static final String TAG = "FacebookHelper";
	
	private static Activity _context = null;
	private static JSONObject data;
	
	public static void onCreate(Activity context, JSONObject jsonData) {
		// Replaces any previously stored activity; the JSON is replaced on every call, even with
		// null.
		if (_context!=context) _context = context;
		data = jsonData;
	}
	
	/**
	 * A fixed value, so the success messages sent by Facebook4Unity always carry "Test_fb_id".
	 */
	public static String getId() {
		return "Test_fb_id";
	}

	public static String getName() {
		return "Test_fb_name";
	}
	
	public static String getLink() {
		return null;
	}
	
	public static String getIcon() {
		return null;
	}
	
	public static void onResume() {
	}
	
	public static void onPause() {
	}
	
	public static void onDestroy() {
		CommonUtil.Toast("Facebook onDestroy");
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	public static void setLoginHandler(ILoginHandler handler) {
		loginHandler = handler;
	}
	
	public static void setShareHandler(IShareHandler handler) {
		shareHandler = handler;
	}
	
	public static void setInviteHandler(IInviteHandler handler) {
		inviteHandler = handler;
	}
	
	public static void login() {
		CommonUtil.Toast("Facebook login");
	}
		
	public static void share() {
		CommonUtil.Toast("Facebook share");
	}
	
	public static void share(String title, String msg, String url, String imgUrl) {
		CommonUtil.Toast("Facebook share");
	}
	
	public static void send() {
		CommonUtil.Toast("Facebook send");
	}
	
	public static void send(String imgPath) {
		CommonUtil.Toast("Facebook send " + imgPath);
	}
	
	public static void send(String title, String msg, String url, String imgUrl) {
		CommonUtil.Toast("Facebook send");
	}

	public static void invite() {
		CommonUtil.Toast("Facebook invite");
	}
	
	public static void invite(String applinkUrl, String previewImageUrl) {
		CommonUtil.Toast("Facebook invite");
	}
	
	public static void challenge() {
		CommonUtil.Toast("Facebook challenge");
	}
	
	public static void challenge(String title, String msg) {
		CommonUtil.Toast("Facebook challenge");
	}	
	
	public static void logEvent(final String eventName) {
		CommonUtil.Toast("Facebook logEvent : "+eventName);
	}
	
	public static void logEvent(final String eventName, final double value) {
		CommonUtil.Toast("Facebook logEvent : "+eventName + ", value = " + value);
	}
	
	/**
	 * With no varargs given, params is an empty array and join returns "", so the toast ends in
	 * "params = ".
	 */
	public static void logEvent(final String eventName, final String ... params) {
		CommonUtil.Toast("Facebook logEvent : "+eventName + ", params = " + join(params, ","));
	}
	
	public static void logEvent(final String eventName, final double value, final String ... params) {
		CommonUtil.Toast("Facebook logEvent : "+eventName + ", value = " + value + ", params = " + join(params, ","));
	}
	
	public static void logPurchase(final double value) {
		CommonUtil.Toast("Facebook logPurchase : $"+value);
	}
	
	public static void logPurchase(final double value, final String currencyCode) {
		CommonUtil.Toast("Facebook logPurchase : "+ value + ", currencyCode = " + currencyCode);
	}

	// join(new String[] {"a","b","c"},",") => "a,b,c"
	static String join(String[] s, String sep) {
		if (0==s.length) return "";
		StringBuilder b = new StringBuilder();
		int i=0;
		for (int n=s.length-1; i<n;++i){
			b.append(s[i] + sep);
		}
		b.append(s[i]);
		return b.toString();
	}
	
	/**
	 * onError carries a message string, which the handlers in Facebook4Unity do not forward.
	 */
	public interface ILoginHandler
	{
	    void onSuccess();
	    void onError(String msg);
	}
	
	public interface IShareHandler
	{
	    void onSuccess();
	    void onError(String msg);
	}
	
	public interface IInviteHandler
	{
		void onSuccess();
		void onError(String msg);
	}
	
    /**
     * Null until a setter runs; Facebook4Unity.onCreate sets all three.
     */
    static ILoginHandler loginHandler = null;
    static IShareHandler shareHandler = null;
    static IInviteHandler inviteHandler = null;	
}
