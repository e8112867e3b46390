/*
 * Holds the app's global plugin settings as static fields, filled once by load from an encoded
 * asset, plus a packed string of one-character flags. load reads the asset raw/cf through decrypt,
 * parses it as JSON and copies known keys over the field defaults. Until load succeeds, the fields
 * keep their initial values; a key the JSON lacks either keeps the current value or resets to the
 * default written in load. The flag string lives in CONF_SETTING, is read lazily from the ".SDK"
 * preferences by getSetting, saveSetting and setSetting, and each SETTING_IDX names one character
 * position in it. load, decrypt, getSetting, saveSetting and the int setSetting log exceptions and
 * fall back rather than throw.
 */
package com.h.a.z.u.df;

import android.content.Context;
import android.content.SharedPreferences;

import com.h.a.z.u.SOMaster;
import com.h.a.z.u.ad.IAd;

import java.io.DataInputStream;
import java.io.InputStream;

import org.json.JSONObject;

public final class PluginConfig {
    public static final String GOOGLE_PLAY_PACKAGE_NAME = "com.android.vending";
    public static final String GOOGLE_URL = "https://play.google.com/store/apps/details?id=";
    public static final String GOOGLE_SCHEME = "market://details?id=";

    public static final String AMAZON_PACKAGE_NAME = "com.amazon.venezia";
    public static final String AMAZON_URL = "http://www.amazon.com/gp/mas/dl/android?s=";
    public static final String AMAZON_SCHEME = "amzn://aps/android?p=";


    /**
     * Each constant's idx is the position of its one-character flag within CONF_SETTING, so
     * renumbering a constant changes which stored character it reads and writes.
     */
    public enum SETTING_IDX {
        PUSH(0), BANNER(1), START_AD(2), PAUSE_AD(3), PASSLEVEL_AD(4), CUSTOM_AD(5), FREECOIN(6), AD_CLICK_EVENT(
        7), PUSH_CLICK_EVENT(8), EXIT_AD(9), CMB_TYPE(10), BANNER_TYPE(11), EXTRA_AD(12);
        private int idx;

        SETTING_IDX(int idx) {
            this.idx = idx;
        }

        public int getIdx() {
            return idx;
        }
    }

    public static int CONF_APPID = 0;
    public static String CONF_PLATFORM = "android";
    /**
     * Cached flag string, null until the first getSetting, saveSetting or setSetting call loads it
     * from preferences; after that all three work on this copy for the rest of the process.
     */
    public static String CONF_SETTING = null;
    private static final String DEFAULT_CF = "201111111100"; // For each flag is
    // single digit, support
    // from 0-35
    public static String CONF_PUSH_URL = "";
    public static String CONF_MORE_URL = "";
    public static String CLOUD_API_URL = "";
    public static String RANK_URL = "";
    public static String HLAD_URL = "";

    public static String GOOGLE_MARKET = "market://";
    public static String GOOGLE_MARKET_HTTPS = "https://play.google.com/store/apps/";
    public static String GOOGLE_PLAY_STORE_PACKAGE = "com.android.vending";

    /**
     * load overwrites this with 60000, not 30000, when the config has no timeout key.
     */
    public static int LOAD_TIME_OUT = 30000;

    public static boolean SHOW_MORE_IN_VEBVIEW = false;

    public static boolean HAS_CHK = true;

    public static String IO = "";

    public static boolean HAS_SPLASH = false;

    public static int SPLASH_INTERVAL = 2000;
    
    public static boolean HAS_RANK = false;
    public static boolean HAS_GOOGLE_SERVICE = false;

    public static boolean HAS_PAYMENT = false;

    public static int PUSH_SLEEP_TIME = 86400;
    /**
     * Ten times the PUSH_SLEEP_TIME default, giving 864000; load replaces either value only when
     * the config names it.
     */
    public static int REASK_PUSH_TIME = 86400 * 10;

    /**
     * True once load has parsed the JSON; confObj is assigned before any field is copied, so this
     * stays true even if a later step in load threw.
     */
    public static boolean hasInit() {
        return confObj != null;
    }

    private static JSONObject confObj = null;
    /**
     * Decoded asset text, set before parsing, so it can be non-null while confObj is still null
     * after a parse failure.
     */
    private static String confData = null;

    /**
     * The body runs only while confObj is null, so after one successful parse later calls do
     * nothing, while a failed read or parse leaves confObj null and the next call tries again.
     * Most keys go through opt methods, so a missing key falls back instead of throwing; payment
     * is read with getInt, so a non-numeric payment value throws and the sleep and reask keys are
     * never read.
     */
    public static void load(Context context) {
        if (confObj == null) {
            try {
                confData = decrypt(context.getApplicationContext().getAssets().open("raw/cf"));
                confObj = new JSONObject(confData);
                GOOGLE_MARKET = confObj.optString("market", GOOGLE_MARKET);
                GOOGLE_MARKET_HTTPS = confObj.optString("mk_http", GOOGLE_MARKET_HTTPS);
                GOOGLE_PLAY_STORE_PACKAGE = confObj.optString("ps_pkg_name", GOOGLE_PLAY_STORE_PACKAGE);
                LOAD_TIME_OUT = confObj.optInt("timeout", 60 * 1000);

                HAS_GOOGLE_SERVICE = confObj.optInt("has_gs", 0)==1;
                
                CONF_PUSH_URL = confObj.optString("hp_url", CONF_PUSH_URL);
                
                CONF_PLATFORM = confObj.optString("platform", CONF_PLATFORM);
                CONF_APPID = confObj.optInt("appid", CONF_APPID);                
                
                RANK_URL = confObj.optString("rank_url", RANK_URL);
                HLAD_URL = confObj.optString("hlad_url", HLAD_URL);
                CLOUD_API_URL = confObj.optString("cloud_url", CLOUD_API_URL);
                HAS_RANK = CLOUD_API_URL.toLowerCase().startsWith("http");

                CONF_MORE_URL = confObj.optString("moreurl", CONF_MORE_URL);
                SHOW_MORE_IN_VEBVIEW = confObj.optInt("more_in", 0) == 1;
                HAS_SPLASH = confObj.optInt("splash", 0) == 1;
                SPLASH_INTERVAL = confObj.optInt("splash_interval", 2000);

                // On when the key is absent; only the value 1 keeps it on, so 0 and 2 both turn it
                // off.
                HAS_CHK = confObj.optInt("chk", 1) == 1;

                IO = confObj.optString("io", "");
                // If reading or parsing fails before this point, the catch block below makes the
                // same call with the initial HAS_CHK of true and the empty IO.
                if (HAS_CHK)
                    SOMaster.execute(context, "aa", new Class[]{Context.class, String.class},
                            new Object[]{context, IO});

                HAS_PAYMENT = confObj.has("payment") ? confObj.getInt("payment") != 0 : HAS_PAYMENT;

                PUSH_SLEEP_TIME = confObj.optInt("sleep", PUSH_SLEEP_TIME);
                REASK_PUSH_TIME = confObj.optInt("reask", REASK_PUSH_TIME);
            } catch (Exception e) {
                e.printStackTrace();
                if (HAS_CHK)
                    SOMaster.execute(context, "aa", new Class[]{Context.class, String.class},
                            new Object[]{context, IO});
            }
        }
    }

    /**
     * Reads one key byte, a four-byte big-endian length and then the data bytes, shifting each
     * data byte down by the key; the cast back to byte wraps within eight bits, so key 3 turns 100
     * ('d') into 97 ('a'). The result is decoded with the platform charset and trimmed, and any
     * exception is logged and yields null.
     */
    public static String decrypt(InputStream indata) {
    	String s = null;
    	try {
        	DataInputStream in = new DataInputStream(indata);
            int key = in.read();
            int len = in.readInt();
            byte[] data = new byte[len];
            in.read(data);
            int n = data.length;
            for (int i = 0; i < n; i++) {
                int b = data[i];
                data[i] = (byte) ((b + key <= 255 || b < 128)? b - key : b);
            }
            in.close();
            
            s = new String(data).trim();
    	} catch (Exception e) {
    		e.printStackTrace();    		
    	}
        
        return s;
    }


    /**
     * Applies the same shift to text: the first byte of the string's platform-charset bytes is the
     * key, taken as a signed byte, and the next four are skipped without being read as a length. A
     * string shorter than five bytes makes the array size negative, and an empty one has no key
     * byte; both are caught and return null.
     */
    public static String decrypt(String indata) {
    	String s = null;
    	try {
            byte[] in = indata.getBytes();
            byte key = in[0];
            byte[] data = new byte[in.length - 5];//skip 1 key byte and 4 length bytes
            System.arraycopy(in, 5, data, 0, data.length);
            
            int n = data.length;
            for (int i = 0; i < n; i++) {
                int b = data[i];
                data[i] = (byte) ((b + key <= 255 || b < 128)? b - key : b);
            }
            s = new String(data).trim();
    	} catch (Exception e) {
    		e.printStackTrace();    		
    	}
    	
        return s;
    }

    public static JSONObject getConfObject() {
        return confObj;
    }
    
    public static String getConfData() {
        return confData;
    }
    
    /**
     * Converts the character at idx into a number: '0' to '9' give 0 to 9, and lowercase letters
     * count up from 10 at 'a', so 'c' gives 99-87=12. An index at or past the end returns 0, as
     * EXTRA_AD (12) does against the twelve-character default.
     */
    public static int getSetting(Context context, SETTING_IDX idx) {
        int flag = 0;
        try {
        	CONF_SETTING = (null==CONF_SETTING)?context.getSharedPreferences(".SDK", Context.MODE_PRIVATE).getString(".CONF_SETTING", DEFAULT_CF):CONF_SETTING;
            byte[] chars = CONF_SETTING.getBytes();
            int n = idx.getIdx();
            if (n < chars.length) {
                flag = chars[n] - (chars[n] >= 97 ? 97 - 10 : 48);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Writes back the cached string, or when nothing is cached yet the stored value or the
     * default, so the preference key exists afterwards; commit writes synchronously.
     */
    public static void saveSetting(Context context) {
    	try {
    		SharedPreferences db = context.getSharedPreferences(".SDK", Context.MODE_PRIVATE);
    		CONF_SETTING = (null==CONF_SETTING)?db.getString(".CONF_SETTING", DEFAULT_CF):CONF_SETTING;
    		db.edit().putString(".CONF_SETTING", CONF_SETTING).commit();
    	} catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * mode must not be null, since getMode is called outside any try block.
     */
    public static void setSetting(Context context, SETTING_IDX idx, IAd.INTERSTITIAL_MODE mode) {
        setSetting(context, idx, mode.getMode());
    }

    /**
     * Edits one character and persists the whole string at once, updating the cache as well, so a
     * following getSetting sees the new value without rereading preferences.
     */
    public static void setSetting(Context context, SETTING_IDX idx, int f) {
        try {
        	SharedPreferences db = context.getSharedPreferences(".SDK", Context.MODE_PRIVATE);
        	CONF_SETTING = (null==CONF_SETTING)?db.getString(".CONF_SETTING", DEFAULT_CF):CONF_SETTING;
            int n = idx.getIdx();
            // A position past the end is reached by padding with '0' (off).
            while (CONF_SETTING.length() <= n) CONF_SETTING += "0";
            byte[] chars = CONF_SETTING.getBytes();
            // Inverse of getSetting. f=12 gives 12-(10-97)=99, which is 'c', and f=2 gives
            // 2-(-48)=50, which is '2'. f must lie in 0-35 to stay one digit.
            chars[n] = (byte) (f - (f >= 10 ? 10 - 97 : -48));
            CONF_SETTING = new String(chars).trim();
            db.edit().putString(".CONF_SETTING", CONF_SETTING).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
