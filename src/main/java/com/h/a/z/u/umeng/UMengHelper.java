/*
 * Static front over UMGameAgent: each method forwards its arguments to an agent call and then logs
 * its own name at info level under TAG. onCreate configures the agent and stores a payment table
 * as shared static state. The pay overloads that take an item id read a price from that table and
 * pass the id plus 20 as the source. Call onCreate before those overloads, or they see the empty
 * default table and report a price of 0.
 */
package com.h.a.z.u.umeng;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.game.UMGameAgent;

import java.util.Map;

import org.json.JSONObject;

/**
 * Umeng数据分析的辅助类.<BR/>
 */
public final class UMengHelper
{
	/**
	 * Prefix for every log line the helper writes.
	 */
	private static final String TAG = "[UMengHelper]";
	/**
	 * Passed to UMGameAgent.setDebugMode in onCreate.
	 */
	private static final boolean DEBUG_MODE = false;
	/**
	 * Maps an item id, as a string key, to an object whose "price" entry is the cash amount. It
	 * starts empty so lookups before onCreate find nothing instead of failing.
	 */
	private static JSONObject _paymentInfo = new JSONObject();
	
	/**
	 * Sets debug mode, turns off automatic activity duration tracking and requests online config.
	 * It then stores the payment table, and only after that initializes the agent.
	 */
	public static void onCreate(Context context, JSONObject paymentInfo)
	{
		UMGameAgent.setDebugMode(DEBUG_MODE);
		UMGameAgent.openActivityDurationTrack(false);
		UMGameAgent.updateOnlineConfig(context);
		// A null table is swapped for an empty one so later optJSONObject lookups never run on
		// null.
		_paymentInfo = paymentInfo == null ? new JSONObject() : paymentInfo;
		UMGameAgent.init(context);
		Log.i(TAG, "onCreate");
	}

	public static void onPause(Context context)
	{
		UMGameAgent.onPause(context);
		Log.i(TAG, "onPause");
	}

	public static void onResume(Context context)
	{
		UMGameAgent.onResume(context);
		Log.i(TAG, "onResume");
	}
	
	public static void onPageEnd(String pageName)
	{
		UMGameAgent.onPageEnd(pageName);
		Log.i(TAG, "onPageEnd");
	}
	
	public static void onPageStart(String pageName)
	{
		UMGameAgent.onPageStart(pageName);
		Log.i(TAG, "onPageStart");
	}

	public static void onEventBegin(Context context, String eventId)
	{
		UMGameAgent.onEventBegin(context, eventId);
		Log.i(TAG, "onEventBegin");
	}

	public static void onEventBegin(Context context, String eventId, String label)
	{
		UMGameAgent.onEventBegin(context, eventId, label);
		Log.i(TAG, "onEventBegin");
	}

	public static void onEventEnd(Context context, String eventId)
	{
		UMGameAgent.onEventEnd(context, eventId);
		Log.i(TAG, "onEventEnd");
	}

	public static void onEventEnd(Context context, String eventId, String label)
	{
		UMGameAgent.onEventEnd(context, eventId, label);
		Log.i(TAG, "onEventEnd");
	}

	public static void onEvent(Context context, String id)
	{
		UMGameAgent.onEvent(context, id);
		Log.i(TAG, "onEvent");
	}

	public static void onEvent(Context context, String id, Map<String, String> pairs)
	{
		UMGameAgent.onEvent(context, id, pairs);
		Log.i(TAG, "onEvent");
	}

	/**
	 * Unlike the other onEvent overloads, this one records a numeric value through onEventValue.
	 */
	public static void onEvent(Context context, String id, Map<String, String> pairs, int value)
	{
		UMGameAgent.onEventValue(context, id, pairs, value);
		Log.i(TAG, "onEvent");
	}

	public static void onEvent(Context context, String eventId, String label)
	{
		UMGameAgent.onEvent(context, eventId, label);
		Log.i(TAG, "onEvent");
	}

	public static void onKVEventBegin(Context context, String eventId, Map<String, String> rule, String label)
	{
		UMGameAgent.onKVEventBegin(context, eventId, rule, label);
		Log.i(TAG, "onKVEventBegin");
	}

	public static void onKVEventEnd(Context context, String eventId, String label)
	{
		UMGameAgent.onKVEventEnd(context, eventId, label);
		Log.i(TAG, "onKVEventEnd");
	}

	public static void onKillProcess(Context context)
	{
		UMGameAgent.onKillProcess(context);
		Log.i(TAG, "onKillProcess");
	}

	public static void setPlayerLevel(String level)
	{
		UMGameAgent.setPlayerLevel(level);
		Log.i(TAG, "setPlayerLevel");
	}

	public static void setPlayerInfo(String id, int age, int gender, String source)
	{
		UMGameAgent.setPlayerInfo(id, age, gender, source);
		Log.i(TAG, "setPlayerInfo");
	}

	public static void startLevel(String level)
	{
		UMGameAgent.startLevel(level);
		Log.i(TAG, "startLevel");
	}

	public static void failLevel(String level)
	{
		UMGameAgent.failLevel(level);
		Log.i(TAG, "failLevel");
	}

	public static void finishLevel(String level)
	{
		UMGameAgent.finishLevel(level);
		Log.i(TAG, "finishLevel");
	}

	/**
	 * Reports the table price as cash and itemCount as the coin amount. Example: with
	 * {"3":{"price":6}}, pay(3, 10) calls pay(6.0, 10.0, 23), and an id missing from the table
	 * gives cash 0. "pay" is logged twice, once here and once by the called overload.
	 */
	public static void pay(int itemId, double itemCount)
	{
		JSONObject itemInfo = _paymentInfo.optJSONObject("" + itemId);
		// A missing entry becomes an empty object, so optDouble falls back to 0.
		if (itemInfo == null) itemInfo = new JSONObject();
		double money = itemInfo.optDouble("price", 0);
		pay(money, itemCount, itemId + 20);
		Log.i(TAG, "pay");
	}

	public static void pay(double cash, double coin, int source)
	{
		UMGameAgent.pay(cash, coin, source);
		Log.i(TAG, "pay");
	}

	/**
	 * Same price lookup as pay(int, double), but item, count and per-unit price come from the
	 * caller; the source is itemId + 20.
	 */
	public static void pay(int itemId, String item, int itemCount, double perPrice)
	{
		JSONObject itemInfo = _paymentInfo.optJSONObject("" + itemId);
		if (itemInfo == null) itemInfo = new JSONObject();
		double money = itemInfo.optDouble("price", 0);
		UMGameAgent.pay(money, item, itemCount, perPrice, itemId + 20);
		Log.i(TAG, "pay");
	}

	public static void pay(double money, String item, int itemCount, double perPrice, int source)
	{
		UMGameAgent.pay(money, item, itemCount, perPrice, source);
		Log.i(TAG, "pay");
	}

	/**
	 * The remaining methods forward unchanged to the UMGameAgent call of the same name.
	 */
	public static void buy(String item, int amount, double price)
	{
		UMGameAgent.buy(item, amount, price);
		Log.i(TAG, "buy");
	}

	public static void use(String item, int amount, double price)
	{
		UMGameAgent.use(item, amount, price);
		Log.i(TAG, "use");
	}

	public static void bonus(double coin, int source)
	{
		UMGameAgent.bonus(coin, source);
		Log.i(TAG, "bonus");
	}

	public static void bonus(String item, int amount, double price, int source)
	{
		UMGameAgent.bonus(item, amount, price, source);
		Log.i(TAG, "bonus");
	}

	public static void onProfileSignIn(String id)
	{
		UMGameAgent.onProfileSignIn(id);
		Log.i(TAG, "onProfileSignIn");
	}

	public static void onProfileSignOff()
	{
		UMGameAgent.onProfileSignOff();
		Log.i(TAG, "onProfileSignOff");
	}
}
