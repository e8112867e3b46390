/*
 * Analytics replacement (the game analytics SDK, which can't be had here). Each call is recorded as
 * an item in one u.aly.s store; resume opens a session, and pause writes the store into a report
 * (app, device and network sections, the items, the session, the signed-in profile) and logs it
 * as JSON under the tag "UMGameAgent", since no analytics server is reached from here.
 */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.e;

import java.util.Map;

import org.json.JSONObject;

import u.aly.bn;
import u.aly.q;
import u.aly.s;
import u.aly.z;

public class UMGameAgent {
    private static final String TAG = "UMGameAgent";
    private static boolean debug = false;
    private static s store = null;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void openActivityDurationTrack(boolean track) {
        // Activities are not tracked here: pages are recorded only through onPageStart/onPageEnd.
    }

    public static void updateOnlineConfig(Context context) {
        // There is no server of online parameters here, so there is nothing to update.
    }

    public static void init(Context context) {
        store = new s(context.getApplicationContext());
    }

    public static void onResume(Context context) {
        store.a(z.a(context));
    }

    public static void onPause(Context context) {
        z.b(context);
        bn report = new bn();
        store.a(report);
        if (!report.isEmpty()) {
            Log.i(TAG, new JSONObject(report).toString());
        }
        z.c(context);
    }

    public static void onKillProcess(Context context) {
        onPause(context);
    }

    /** Calls made before init are not recorded. */
    private static void record(String name, Object... keyValues) {
        if (debug) {
            Log.d(TAG, name);
        }
        if (store != null) {
            store.a(new q(name, keyValues));
        }
    }

    public static void onPageStart(String page) {
        record("page_start", "page", page);
    }

    public static void onPageEnd(String page) {
        record("page_end", "page", page);
    }

    public static void onEventBegin(Context context, String eventId) {
        record("event_begin", "id", eventId);
    }

    public static void onEventBegin(Context context, String eventId, String label) {
        record("event_begin", "id", eventId, "label", label);
    }

    public static void onEventEnd(Context context, String eventId) {
        record("event_end", "id", eventId);
    }

    public static void onEventEnd(Context context, String eventId, String label) {
        record("event_end", "id", eventId, "label", label);
    }

    public static void onEvent(Context context, String eventId) {
        record("event", "id", eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        record("event", "id", eventId, "label", label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> pairs) {
        record("event", "id", eventId, "pairs", pairs);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> pairs, int value) {
        record("event", "id", eventId, "pairs", pairs, "value", value);
    }

    public static void onKVEventBegin(Context context, String eventId, Map<String, String> rule, String label) {
        record("kv_event_begin", "id", eventId, "pairs", rule, "label", label);
    }

    public static void onKVEventEnd(Context context, String eventId, String label) {
        record("kv_event_end", "id", eventId, "label", label);
    }

    public static void setPlayerLevel(String level) {
        record("player_level", "level", level);
    }

    public static void setPlayerInfo(String id, int age, int gender, String source) {
        record("player_info", "id", id, "age", age, "gender", gender, "source", source);
    }

    public static void startLevel(String level) {
        record("level_start", "level", level);
    }

    public static void failLevel(String level) {
        record("level_fail", "level", level);
    }

    public static void finishLevel(String level) {
        record("level_finish", "level", level);
    }

    public static void pay(double cash, double coin, int source) {
        record("pay", "cash", cash, "coin", coin, "source", source);
    }

    public static void pay(double cash, String item, int amount, double price, int source) {
        record("pay", "cash", cash, "item", item, "amount", amount, "price", price, "source", source);
    }

    public static void buy(String item, int amount, double price) {
        record("buy", "item", item, "amount", amount, "price", price);
    }

    public static void use(String item, int amount, double price) {
        record("use", "item", item, "amount", amount, "price", price);
    }

    public static void bonus(double coin, int source) {
        record("bonus", "coin", coin, "source", source);
    }

    public static void bonus(String item, int amount, double price, int source) {
        record("bonus", "item", item, "amount", amount, "price", price, "source", source);
    }

    /** Signs in under the app's own account provider. */
    public static void onProfileSignIn(String id) {
        record("profile_sign_in", "puid", id);
        e.a("app", id);
    }

    public static void onProfileSignOff() {
        record("profile_sign_off");
        e.b();
    }
}
