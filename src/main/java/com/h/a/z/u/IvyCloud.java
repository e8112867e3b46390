/*
 * Client for a cloud game service, held as one instance, that signs the user in for a UID and then
 * sends leaderboard, mail, notice, feedback, name, user-data and code-check requests to one API
 * URL as key/value pairs tagged with an action "a" and the app id. Most public calls first wait
 * for the Facade to finish initializing, then check that onCreate ran and the device is online.
 * Calls that need a UID go through checkSignedHLCloud, which sends at once or signs in first and
 * sends from its callback. Sales requests skip sign-in, fetch a promo image and pop it up with a
 * countdown.
 */
package com.h.a.z.u;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.u.CommonUtil;
import com.h.a.z.u.u.HttpHelper;
import com.h.a.z.u.u.PluginUtils;
import com.h.a.z.u.u.dm.DownloadListener;
import com.h.a.z.u.u.dm.DownloadManager;
import com.h.a.z.u.u.dm.DownloadTask;

import java.io.File;
import java.io.FileInputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Failure codes handed to listeners across this class: 10001 when the pre-check fails (no
 * onCreate, plugin not initialized, or offline), 10002 when the HTTP call fails, 10003 when a
 * sales reply has no usable url, and 10004 when a sign-in needed before a request did not succeed.
 */
public class IvyCloud implements IMyCloud {
	
	private static final String TAG = "IvyCloud";
	
	/**
	 * Sent as the "v" parameter, as the text "1", on every request this class builds.
	 */
	private static final byte VERSION_CLOUD = 0x01;
	/**
	 * Created eagerly when the class loads; the constructor is private, so Instance() is the only
	 * way to reach it and all state below is shared by every caller.
	 */
	private static final IvyCloud _instance = new IvyCloud();
	
	/**
	 * Activity from the latest onCreate; while it is null, firstCheck fails and getDB returns
	 * null.
	 */
	private Activity _context;
	private final Facade facade;
	
	/**
	 * Identity sent as "unicode" at sign-in; checkSignedHLCloud falls back to
	 * facade.getUniqueIdentifier() when no identity has been given yet.
	 */
	private String userIdentity;
	/**
	 * Listener of the first caller waiting on the current sign-in; later overlapping callers do
	 * not replace it. Cleared by a successful sign-in reply and by the checkSignedHLCloud wrapper
	 * after either outcome.
	 */
	private OnDataLoadedListener onHLCloudSignedListener;
	
	/**
	 * Overlay container added to the activity window for sales popups; reused by later popups in
	 * the same activity and reset to null in onCreate.
	 */
	private RelativeLayout salesLayout;
	private WindowManager.LayoutParams salesWindowParams;
	private RelativeLayout.LayoutParams salesLayoutParams;
	/**
	 * Countdown timer of the newest popup; showing another popup cancels this one before storing
	 * its own.
	 */
	private Timer salesTimer;
	/**
	 * Set by setOnSalesClick; called with the sales id when a type 1 popup is clicked, and read by
	 * SalesClickListener through getOnSalesClick.
	 */
	private Facade.ICallbackListener onSalesClick;
	
	/**
	 * Set in onCreate and again inside signInCloud, so requests that never sign in (sales,
	 * msectime, extra) also send the configured app id.
	 */
	int ivy_cloud_appid;
	String _uid; // 由初始化时请求服务器得到的用户唯一标识UID
	
	private IvyCloud() {
		
		facade = Facade.Instance();
		userIdentity = null;
		onHLCloudSignedListener = null;
		
		salesLayout = null;
		salesWindowParams = null;
		salesLayoutParams = null;
		salesTimer = null;
		onSalesClick = null;
		
		ivy_cloud_appid = 0;
		_uid = null;
		
		db = null;
	}

	/** Get a single instance */
	public static IvyCloud Instance() {
		return _instance;
	}
	
	private SharedPreferences db = null;
	/**
	 * Opens the private ".SDK.HLC" preferences on first use and keeps them; returns null while no
	 * activity has been set, so callers have to allow for null.
	 */
	private SharedPreferences getDB() {
		if (db == null && _context != null) {
			db = _context.getSharedPreferences(".SDK.HLC", Context.MODE_PRIVATE);
		}
		return db;
	}
	
	/**
	 * Has to run before any request: it supplies the context that firstCheck and getDB need, and
	 * reloads the app id from the Facade properties with PluginConfig.CONF_APPID passed alongside
	 * the key.
	 */
	public void onCreate(Activity context) {
		this._context = context;
		// The sales container belongs to the window of the activity that showed it, so a new
		// activity gets a new one.
		salesLayout = null;
		ivy_cloud_appid = facade.getProperty("ivy_cloud_appid", PluginConfig.CONF_APPID);
	}
		
	/**
	 * Pre-check shared by most requests: true only when onCreate has set a context, PluginConfig
	 * reports it has been initialized, and CommonUtil finds the device online; otherwise it logs
	 * why and returns false.
	 */
	private boolean firstCheck() {
		boolean flag = false;
		if (_context != null && PluginConfig.hasInit()) {
			if (!CommonUtil.isDeviceOnline(_context)) {
				PluginUtils.println("Please connect to the network!");
			} else {
				flag = true;
			}
		} else {
			PluginUtils.println("Please call IvyCloud.onCreate() first!");
		}
		return flag;
	}
	
	/**
	 * Returns true when a UID is already held, so the caller sends its request at once. Otherwise
	 * it starts a sign-in and returns false, and the caller's listener runs from the sign-in
	 * callback instead; this is why each request below is written twice, once for each path. Every
	 * call made while _uid is null starts its own sign-in.
	 */
	private boolean checkSignedHLCloud(final OnDataLoadedListener listener) {
		
		// The identity is taken once: later calls reuse it, and only signInCloud replaces it.
		userIdentity = userIdentity == null ? 
			facade.getUniqueIdentifier() : userIdentity;
		
		boolean flag = false;
		if (_uid == null) {
			// Forwards the sign-in outcome to the caller and to any pending signed-listener, then
			// clears the pending slot. When no sign-in is in flight, signInCloud stores this
			// wrapper itself as the pending listener.
			signInCloud(userIdentity, new OnDataLoadedListener() {
				@Override
				public void onSuccess(String data) {
					if (listener != null) {
						listener.onSuccess(data);
					}
					if (onHLCloudSignedListener != null) {
						onHLCloudSignedListener.onSuccess(data);
					}
					onHLCloudSignedListener = null;
				}	
				@Override
				public void onFailure(String msg) {
					if (listener != null) {
						// The caller always sees 10004, whatever the sign-in reported (10001 or
						// 10002), while the pending listener gets the original message.
						listener.onFailure("10004");
					}
					// This wrapper may itself be the pending signed-listener.
					if (onHLCloudSignedListener != null && onHLCloudSignedListener != this) {
						onHLCloudSignedListener.onFailure(msg);
					}
					onHLCloudSignedListener = null;
				}							
			});
		} else {
			flag = true;
		}
		
		return flag;
	}
	
	@Override
	public String getUID() {
		
		checkSignedHLCloud(null);
		return _uid;
	}
		
	/**
	 *  游戏初始化请求签到云平台
	 *  签到成功后，将获取一个用于识别用户身份的UID，这将是连接服务端的必须条件
	 *
	 * @param identity 用户唯一标识
	 * @param listener 操作结果回调
	 */	
	@Override
	public void signInCloud(final String identity, final OnDataLoadedListener listener) {
		// The identity is stored and the UID cleared before the readiness wait, so while this call
		// is queued or in flight getUID returns null and checkSignedHLCloud starts further
		// sign-ins.
		userIdentity = identity;
		_uid = null;
		
		// Until the Facade finishes initializing, the call is queued as a complete handler that
		// repeats it with the same arguments, and returns now without any callback. Most public
		// methods below open with this same pattern.
		if (!facade.hasComplete) {
			facade._addCompleteHandler(new Facade.ICompleteListener() {
				@Override
				public void success() {
					signInCloud(identity, listener);
				}
			});
			return;
		}
		
		// Only the first listener of overlapping sign-ins is kept as pending; it is the one the
		// checkSignedHLCloud wrapper notifies of a failure.
		if (onHLCloudSignedListener == null) {
			onHLCloudSignedListener = listener;
		}
		
		if (!this.firstCheck()) {
			if (listener != null) {
				listener.onFailure("10001");
			}
			return;
		}
		
		// 获取应用ID
		ivy_cloud_appid = Facade.Instance().
			getProperty("ivy_cloud_appid", PluginConfig.CONF_APPID);
		
		// Request pairs: v, a=uid, appid and unicode=identity. The trimmed body becomes the UID;
		// an empty body leaves _uid null and still calls onSuccess, with null.
		HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, 
				new HttpHelper.IReceiveListener() {
					@Override
					public void onSuccess(byte[] buffer) throws Exception {
						// Cleared before the listener runs, so the checkSignedHLCloud wrapper
						// called next finds no other pending listener to notify.
						onHLCloudSignedListener = null;
						if (buffer != null && buffer.length > 0) {
							_uid = new String(buffer).trim();
						}
						if (listener != null) {
							listener.onSuccess(_uid);
						}
					}
					@Override
					public void onFailure(String message) {
						if (listener != null) {
							listener.onFailure("10002");
						}
					}
				},
				"v", "" + VERSION_CLOUD, "a", "uid", "appid", "" + ivy_cloud_appid, "unicode", identity);
	}
	
	/**
	 *  仅等待初始化完成并做前置检查
	 *
	 */
	@Override
	public void showLeaderBoards(final String leaderBoardId) {
		if (!facade.hasComplete) {
			facade._addCompleteHandler(new Facade.ICompleteListener() {
				@Override
				public void success() {
					showLeaderBoards(leaderBoardId);
				}
			});
			return;
		}
		if (!this.firstCheck()) {
			return;
		}
	}
	
	/**
	 *  仅等待初始化完成并做前置检查
	 *
	 */
	@Override
	public void showAllLeaderBoards() {
		if (!facade.hasComplete) {
			facade._addCompleteHandler(new Facade.ICompleteListener() {
				@Override
				public void success() {
					showAllLeaderBoards();
				}
			});
			return;
		}
		if (!this.firstCheck()) {
			return;
		}
	}
	
	/**
	 *  提交得分到排行榜
	 *
	 * @param leaderboardId 排行榜ID
	 * @param score 分数
	 */
	@Override
	public void submitScore(final String leaderboardId, final long score) {
		if (!facade.hasComplete) {
			facade._addCompleteHandler(new Facade.ICompleteListener() {
				@Override
				public void success() {
					submitScore(leaderboardId, score);
				}
			});
			return;
		}
		
		// Unlike the four-argument form, this runs no pre-check of its own and ignores a failed
		// sign-in; once signed in it delegates with empty info and no listener, and that call
		// repeats the readiness and pre-checks.
		if (this.checkSignedHLCloud(new OnDataLoadedListener() {
			@Override
			public void onSuccess(String data) {
				submitScore(leaderboardId, score, "", null);
			}
			@Override
			public void onFailure(String msg) {
			}
		})) {
			submitScore(leaderboardId, score, "", null);
		}
	}
	
	/**
	 *  若需传入数据，提交得分到排行榜
	 *
	 * @param leaderboardId 排行榜ID
	 * @param score 分数
	 * @param data 数据
	 */
	@Override
	public void submitScore(final String leaderboardId, final long score, 
			final String data, final OnSubmitListener listener) {
		if (!facade.hasComplete) {
			facade._addCompleteHandler(new Facade.ICompleteListener() {
				@Override
				public void success() {
					submitScore(leaderboardId, score, data, listener);
				}
			});
			return;
		}
		
		if (!this.firstCheck()) {
			if (listener != null) {
				listener.onResult(SUBMIT_RESULT.FAILURE);
			}
			return;
		}
		
		// Shared by both send paths: the trimmed body is handed to SUBMIT_RESULT.pauseString, and
		// an HTTP failure reports FAILURE.
		final HttpHelper.IReceiveListener _listener = new HttpHelper.IReceiveListener() {
			@Override
			public void onSuccess(byte[] buffer) throws Exception {
				String data = "";
				if (buffer != null && buffer.length > 0) {
					data = new String(buffer).trim();
				}
				if (listener != null) {
					listener.onResult(SUBMIT_RESULT.pauseString(data));
				}
			}
			@Override
			public void onFailure(String message) {
				if (listener != null) {
					listener.onResult(SUBMIT_RESULT.FAILURE);
				}
			}
		};
		
		// Request pairs: a=submit, uid, tag=leaderboardId, score and info=data. _uid is read when
		// the request is built, so on the deferred path it holds the UID the sign-in has just
		// stored.
		if (this.checkSignedHLCloud(new OnDataLoadedListener() {
			@Override
			public void onSuccess(String d) {
				HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, 
						_listener,
						"v", "" + VERSION_CLOUD, "a", "submit", "appid", "" + ivy_cloud_appid, "uid", _uid,
						"tag", leaderboardId, "score", "" + score, "info", data);
			}
			@Override
			public void onFailure(String msg) {
				if (listener != null) {
					listener.onResult(SUBMIT_RESULT.FAILURE);
				}
			}
		})) {
			HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, _listener,
					"v", "" + VERSION_CLOUD, "a", "submit", "appid", "" + ivy_cloud_appid, "uid", _uid,
					"tag", leaderboardId, "score", "" + score, "info", data);
		}
	}
	
	/**
	 *  获取排行榜列表(排名)
	 *  
	 * @param leaderBoardId 排行榜ID
	 * @param start 初始名次
	 * @param end 终止名次
	 * @param listener 操作结果回调
	 */
	@Override
	public void requestLeaderBoardsData(final String leaderBoardId, 
			final int start, final int end, final OnDataLoadedListener listener) {
		if (!facade.hasComplete) {
			facade._addCompleteHandler(new Facade.ICompleteListener() {
				@Override
				public void success() {
					requestLeaderBoardsData(leaderBoardId, start, end, listener);
				}
			});
			return;
		}
		
		if (!this.firstCheck()) {
			if (listener != null) {
				listener.onFailure("10001");
			}
			return;
		}
		
		if (this.checkSignedHLCloud(new OnDataLoadedListener() {
			@Override
			public void onSuccess(String data) {
				// a=rank with tag limits the ranking to one board; start and end are sent as text
				// without any range check, and the reply goes to the listener through
				// IvyHttpReceiveHandler.
				HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, 
						new IvyHttpReceiveHandler(listener),
						"v", "" + VERSION_CLOUD, "a", "rank", "appid", "" + ivy_cloud_appid, "uid", _uid,
						"tag", leaderBoardId, "start", "" + start, "end", "" + end);
			}
			@Override
			public void onFailure(String msg) {
				if (listener != null) {
					listener.onFailure("10004");
				}
			}
		})) {
			HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, 
					new IvyHttpReceiveHandler(listener),
					"v", "" + VERSION_CLOUD, "a", "rank", "appid", "" + ivy_cloud_appid, "uid", _uid,
					"tag", leaderBoardId, "start", "" + start, "end", "" + end);
		}
	}
	
	/**
	 *  获取所有排行榜列表(排名)
	 *  
	 * @param start 初始名次
	 * @param end 终止名次
	 * @param listener 操作结果回调
	 */
	@Override
	public void requestAllLeaderBoardsData(final int start, final int end, 
			final OnDataLoadedListener listener) {
		if (!facade.hasComplete) {
			facade._addCompleteHandler(new Facade.ICompleteListener() {
				@Override
				public void success() {
					requestAllLeaderBoardsData(start, end, listener);
				}
			});
			return;
		}
		
		if (!this.firstCheck()) {
			if (listener != null) {
				listener.onFailure("10001");
			}
			return;
		}
		
		if (this.checkSignedHLCloud(new OnDataLoadedListener() {
			@Override
			public void onSuccess(String data) {
				// Same a=rank request as requestLeaderBoardsData but without a tag, so no board is
				// named.
				HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, 
						new IvyHttpReceiveHandler(listener),
						"v", "" + VERSION_CLOUD, "a", "rank", "appid", "" + ivy_cloud_appid, "uid", _uid,
						"start", "" + start, "end", "" + end);
			}
			@Override
			public void onFailure(String msg) {
				if (listener != null) {
					listener.onFailure("10004");
				}
			}
		})) {
			HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, 
					new IvyHttpReceiveHandler(listener),
					"v", "" + VERSION_CLOUD, "a", "rank", "appid", "" + ivy_cloud_appid, "uid", _uid,
					"start", "" + start, "end", "" + end);
		}
	}
	
	/**
	 *  获取排行榜的总数
	 *
	 * @param leaderBoardId 排行榜ID
	 * @param listener 操作结果回调
	 */
	@Override
	public void requestLeaderBoardsCount(final String leaderBoardId, 
			final OnDataLoadedListener listener) {
		if (!facade.hasComplete) {
			facade._addCompleteHandler(new Facade.ICompleteListener() {
				@Override
				public void success() {
					requestLeaderBoardsCount(leaderBoardId, listener);
				}
			});
			return;
		}
		
		if (!this.firstCheck()) {
			if (listener != null) {
				listener.onFailure("10001");
			}
			return;
		}
		
		if (this.checkSignedHLCloud(new OnDataLoadedListener() {
			@Override
			public void onSuccess(String data) {
				// a=count names the board by tag; the body goes back through
				// IvyHttpReceiveHandler.
				HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, 
						new IvyHttpReceiveHandler(listener),
						"v", "" + VERSION_CLOUD, "a", "count", "appid", "" + ivy_cloud_appid, "uid", _uid,
						"tag", leaderBoardId);
			}
			@Override
			public void onFailure(String msg) {
				if (listener != null) {
					listener.onFailure("10004");
				}
			}
		})) {
			HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, 
					new IvyHttpReceiveHandler(listener),
					"v", "" + VERSION_CLOUD, "a", "count", "appid", "" + ivy_cloud_appid, "uid", _uid,
					"tag", leaderBoardId);
		}
	}
	
	/**
	 *  获取排行榜名称列表
	 *
	 * @param leaderBoardId 排行榜ID
	 * @param langCode 语言代码
	 * @param listener 操作结果回调
	 */
	@Override
	public void requestLeaderBoardsTitle(final String leaderBoardId, 
			final String langCode, final OnDataLoadedListener listener) {
		if (!facade.hasComplete) {
			facade._addCompleteHandler(new Facade.ICompleteListener() {
				@Override
				public void success() {
					requestLeaderBoardsTitle(leaderBoardId, langCode, listener);
				}
			});
			return;
		}
		
		if (!this.firstCheck()) {
			if (listener != null) {
				listener.onFailure("10001");
			}
			return;
		}
		
		if (this.checkSignedHLCloud(new OnDataLoadedListener() {
			@Override
			public void onSuccess(String data) {
				// a=title with tag and lang; requestAllLeaderBoardsTitles sends the same action
				// without a tag.
				HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, 
						new IvyHttpReceiveHandler(listener),
						"v", "" + VERSION_CLOUD, "a", "title", "appid", "" + ivy_cloud_appid, "uid", _uid,
						"tag", leaderBoardId, "lang", langCode);
			}
			@Override
			public void onFailure(String msg) {
				if (listener != null) {
					listener.onFailure("10004");
				}
			}
		})) {
			HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, 
					new IvyHttpReceiveHandler(listener),
					"v", "" + VERSION_CLOUD, "a", "title", "appid", "" + ivy_cloud_appid, "uid", _uid,
					"tag", leaderBoardId, "lang", langCode);
		}
	}
	
	/**
	 *  获取所有排行榜名称列表
	 *  
	 * @param langCode 语言代码
	 * @param listener 操作结果回调
	 */
	@Override
	public void requestAllLeaderBoardsTitles(final String langCode, 
			final OnDataLoadedListener listener) {
		if (!facade.hasComplete) {
			facade._addCompleteHandler(new Facade.ICompleteListener() {
				@Override
				public void success() {
					requestAllLeaderBoardsTitles(langCode, listener);
				}
			});
			return;
		}
		
		if (!this.firstCheck()) {
			if (listener != null) {
				listener.onFailure("10001");
			}
			return;
		}
		
		if (this.checkSignedHLCloud(new OnDataLoadedListener() {
			@Override
			public void onSuccess(String data) {
				HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, 
						new IvyHttpReceiveHandler(listener),
						"v", "" + VERSION_CLOUD, "a", "title", "appid", "" + ivy_cloud_appid, "uid", _uid,
						"lang", langCode);
			}
			@Override
			public void onFailure(String msg) {
				if (listener != null) {
					listener.onFailure("10004");
				}
			}
		})) {
			HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, 
					new IvyHttpReceiveHandler(listener),
					"v", "" + VERSION_CLOUD, "a", "title", "appid", "" + ivy_cloud_appid, "uid", _uid,
					"lang", langCode);
		}		
	}
	
	/**
	 *  提交用户信息到服务端，用户建议，BUG反馈等
	 *  
	 * @param type 联系方式类型
	 * @param contact 联系方式
	 * @param content 信息内容
	 * @param listener 操作结果回调
	 */
	@Override
	public void feedbackCloud(final CONTACT_TYPE type, final String contact, 
			final String content, final OnDataLoadedListener listener) {
		if (!facade.hasComplete) {
			facade._addCompleteHandler(new Facade.ICompleteListener() {
				@Override
				public void success() {
					feedbackCloud(type, contact, content, listener);
				}
			});
			return;
		}
		
		if (!this.firstCheck()) {
			if (listener != null) {
				listener.onFailure("10001");
			}
			return;
		}
		
		if (this.checkSignedHLCloud(new OnDataLoadedListener() {
			@Override
			public void onSuccess(String data) {
				// type is sent as the CONTACT_TYPE's toString() text and content under the "data"
				// key.
				HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, 
						new IvyHttpReceiveHandler(listener),
						"v", "" + VERSION_CLOUD, "a", "feedback", "appid", "" + ivy_cloud_appid, "uid", _uid,
						"type", type.toString(), "contact", contact, "data", content);
			}
			@Override
			public void onFailure(String msg) {
				if (listener != null) {
					listener.onFailure("10004");
				}
			}
		})) {
			HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, 
					new IvyHttpReceiveHandler(listener),
					"v", "" + VERSION_CLOUD, "a", "feedback", "appid", "" + ivy_cloud_appid, "uid", _uid,
					"type", type.toString(), "contact", contact, "data", content);
		}
	}
	
	/**
	 * Last mail version stored by checkMailData, sent as "version" by mail_list and
	 * mail_check_sync; 0 when nothing is stored yet or the preferences are not open, since the
	 * exception from a null store is swallowed.
	 */
	private int getMailVersion() {
		int ver = 0;
		try {
			ver = getDB().getInt("MAIL_VERSION", 0);
		} catch (Exception e) {}
		return ver;
	}
	
	/**
	 * Stores the reply's integer "v" as MAIL_VERSION with a synchronous commit and returns the
	 * reply unchanged; if it is not JSON, lacks an integer v, or cannot be stored, the listener
	 * gets "{}" instead. Example: {"v":7,...} stores 7, so the next mail_list or mail_check_sync
	 * sends version=7.
	 */
	private String checkMailData(String data) {
		try {
			SharedPreferences db = getDB();
			JSONObject json = new JSONObject(data);
			int nVer = json.getInt("v");
			db.edit().putInt("MAIL_VERSION", nVer).commit();
		} catch (Exception e) {
			data = "{}";
		}
		return data;
	}
	
	/**
	 *  查询并获取邮件列表
	 *  
	 * @param s 起始
	 * @param e 终止
	 * @param listener 操作结果回调
	 */
	@Override
	public void requestMail(final int s, final int e, 
			final OnDataLoadedListener listener) {
		if (!facade.hasComplete) {
			facade._addCompleteHandler(new Facade.ICompleteListener() {
				@Override
				public void success() {
					requestMail(s, e, listener);
				}
			});
			return;
		}
		
		if (!this.firstCheck()) {
			if (listener != null) {
				listener.onFailure("10001");
			}
			return;
		}
		
		// The reply passes through checkMailData before the listener sees it, so each successful
		// mail list also updates the stored mail version.
		final HttpHelper.IReceiveListener _listener = new HttpHelper.IReceiveListener() {
			@Override
			public void onSuccess(byte[] buffer) throws Exception {
				String data = "";
				if (buffer != null && buffer.length > 0) {
					data = new String(buffer).trim();
				}
				if (listener != null) {
					listener.onSuccess(checkMailData(data));
				}
			}
			@Override
			public void onFailure(String message) {
				if (listener != null) {
					listener.onFailure("10002");
				}
			}
		};
		
		if (this.checkSignedHLCloud(new OnDataLoadedListener() {
			@Override
			public void onSuccess(String data) {
				// Request pairs: a=mail_list, uid, start, end and version. getMailVersion is read
				// when the request is built, so the deferred path uses the value at that moment.
				HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, 
						_listener,
						"v", "" + VERSION_CLOUD, "a", "mail_list", 
						"appid", "" + ivy_cloud_appid, "uid", _uid,
						"start", "" + s, "end", "" + e,
						"version", "" + getMailVersion());
			}
			@Override
			public void onFailure(String msg) {
				if (listener != null) {
					listener.onFailure("10004");
				}
			}
		})) {
			HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, 
					_listener,
					"v", "" + VERSION_CLOUD, "a", "mail_list", 
					"appid", "" + ivy_cloud_appid, "uid", _uid,
					"start", "" + s, "end", "" + e,
					"version", "" + getMailVersion());
		}
	}
	
	/**
	 *  检查邮件版本
	 *  
	 * @param listener 操作结果回调
	 */
	@Override
	public void requestHasNewMail(final OnVerifiedListener listener) {
		if (!facade.hasComplete) {
			facade._addCompleteHandler(new Facade.ICompleteListener() {
				@Override
				public void success() {
					requestHasNewMail(listener);
				}
			});
			return;
		}
		
		if (!this.firstCheck()) {
			if (listener != null) {
				listener.onVerified(false);
			}
			return;
		}
		
		// Verified only when the trimmed body is exactly "1"; an empty body, any other text, an
		// HTTP failure, a failed pre-check or a failed sign-in all give false.
		final HttpHelper.IReceiveListener _listener = new HttpHelper.IReceiveListener() {
			@Override
			public void onSuccess(byte[] buffer) throws Exception {
				String data = "";
				if (buffer != null && buffer.length > 0) {
					data = new String(buffer).trim();
				}
				if (listener != null) {
					listener.onVerified(data.equals("1"));
				}
			}
			@Override
			public void onFailure(String message) {
				if (listener != null) {
					listener.onVerified(false);
				}
			}
		};
		
		if (this.checkSignedHLCloud(new OnDataLoadedListener() {
			@Override
			public void onSuccess(String data) {
				// a=mail_check_sync sends the stored mail version; nothing in this method changes
				// that version, only requestMail does.
				HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, 
						_listener,
						"v", "" + VERSION_CLOUD, "a", "mail_check_sync", 
						"appid", "" + ivy_cloud_appid, "uid", _uid,
						"version", "" + getMailVersion());
			}
			@Override
			public void onFailure(String msg) {
				if (listener != null) {
					listener.onVerified(false);
				}
			}
		})) {
			HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, 
					_listener,
					"v", "" + VERSION_CLOUD, "a", "mail_check_sync", 
					"appid", "" + ivy_cloud_appid, "uid", _uid,
					"version", "" + getMailVersion());
		}
	}
	
	/**
	 *  请求获取指定邮件，回调返回是否成功
	 *  
	 * @param mailId 邮件id
	 * @param listener 操作结果回调
	 */
	@Override
	public void verifyMail(final int mailId, final OnVerifiedListener listener) {
		if (!facade.hasComplete) {
			facade._addCompleteHandler(new Facade.ICompleteListener() {
				@Override
				public void success() {
					verifyMail(mailId, listener);
				}
			});
			return;
		}
		
		if (!this.firstCheck()) {
			if (listener != null) {
				listener.onVerified(false);
			}
			return;
		}
		
		final HttpHelper.IReceiveListener _listener = new HttpHelper.IReceiveListener() {
			@Override
			public void onSuccess(byte[] buffer) throws Exception {
				String data = "";
				if (buffer != null && buffer.length > 0) {
					data = new String(buffer).trim();
				}
				if (listener != null) {
					listener.onVerified(data.equals("1"));
				}
			}
			@Override
			public void onFailure(String message) {
				if (listener != null) {
					listener.onVerified(false);
				}
			}
		};
		
		if (this.checkSignedHLCloud(new OnDataLoadedListener() {
			@Override
			public void onSuccess(String data) {
				// a=mail_get names the mail by mid; the body is not passed on, only whether it was
				// exactly "1".
				HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, 
						_listener,
						"v", "" + VERSION_CLOUD, "a", "mail_get", 
						"appid", "" + ivy_cloud_appid, "uid", _uid,
						"mid", "" + mailId);
			}
			@Override
			public void onFailure(String msg) {
				if (listener != null) {
					listener.onVerified(false);
				}
			}
		})) {
			HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, 
					_listener,
					"v", "" + VERSION_CLOUD, "a", "mail_get", 
					"appid", "" + ivy_cloud_appid, "uid", _uid,
					"mid", "" + mailId);
		}
	}
	
	/**
	 *  获取通知内容
	 *  
	 * @param listener 操作结果回调
	 */
	@Override
	public void requestNotice(final OnDataLoadedListener listener) {
		if (!facade.hasComplete) {
			facade._addCompleteHandler(new Facade.ICompleteListener() {
				@Override
				public void success() {
					requestNotice(listener);
				}
			});
			return;
		}
		// No pre-check here, and although the request carries no uid it still waits for a sign-in;
		// a failed sign-in reports 10004.
		if (this.checkSignedHLCloud(new OnDataLoadedListener() {
			@Override
			public void onSuccess(String data) {
				HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, 
						new IvyHttpReceiveHandler(listener),
						"v", "" + VERSION_CLOUD, "a", "notice", "appid", "" + ivy_cloud_appid);
			}
			@Override
			public void onFailure(String msg) {
				if (listener != null) {
					listener.onFailure("10004");
				}
			}
		})) {
			HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, 
					new IvyHttpReceiveHandler(listener),
					"v", "" + VERSION_CLOUD, "a", "notice", "appid", "" + ivy_cloud_appid);
		}
	}
	
	/**
	 * Builds or refreshes the sales popup on the UI thread from an image file already on disk: idx
	 * is only used for analytics, type picks the click action, id is the sales or billing id, and
	 * end is the expiry in epoch seconds. Returns silently when there is no activity or the file
	 * is missing.
	 */
	private void _showHLSales(final Activity context,
			final int idx, final int type, final int id, final int end, final String imgPath) {
		if (context == null) {
			return;
		}
		File file = new File(imgPath);
		if (!file.exists()) {
			return;
		}
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Resources res = context.getResources(); 
					String pkg = context.getPackageName();
					// The layout and views are looked up by resource name through getIdentifier,
					// so they have to exist in the host app's resources under these names.
					FrameLayout frame = (FrameLayout) context.getLayoutInflater().inflate(
							res.getIdentifier("i_vy_ad_sales", "layout", pkg), null);
					// The window params outlive the container: onCreate resets only the container,
					// so a new activity gets a new container but reuses the params.
					if (salesLayout == null) {
						if (salesWindowParams == null) {
							salesWindowParams = new WindowManager.LayoutParams();
						}
						salesLayout = new RelativeLayout(context);
					}
					salesLayout.setClickable(true);
					salesLayoutParams = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				
					// Added to the window only while it has no parent, so repeated popups in one
					// activity reuse the attached container instead of stacking new ones.
					if (salesLayout.getParent() == null) {
						context.getWindow().addContentView(
								salesLayout, salesWindowParams);
					}
					// Clearing first keeps at most one popup frame in the container.
					salesLayout.removeAllViews();
					salesLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			    	salesLayout.addView(frame, salesLayoutParams);
			    	salesLayout.bringToFront();
			    	salesLayout.bringChildToFront(frame);
			    	salesLayout.setVisibility(View.VISIBLE);
			    	
			    	// Grows from half to full size around its centre over 300 ms with an
			    	// overshoot, and fillAfter keeps the final scale. A child tagged "_animation"
			    	// is animated if one exists, otherwise the whole container.
			    	ScaleAnimation mAnim = new ScaleAnimation(   
			                0.5f, 1.0f, 0.5f, 1.0f,
			                Animation.RELATIVE_TO_SELF, 0.5f,
			                Animation.RELATIVE_TO_SELF, 0.5f);  
			    	mAnim.setDuration(300);
			        mAnim.setFillAfter(true); 
			        mAnim.setInterpolator(new OvershootInterpolator());
			        View v = salesLayout.findViewWithTag("_animation");
			        if (v != null) {
			        	v.startAnimation(mAnim);
			        } else {
			        	salesLayout.startAnimation(mAnim);
			        }
			        
			        Facade.Instance().trackEvent("SALES_SHOW", "" + idx, 0L);
			        
			        final TextView text = (TextView) frame.findViewById(
			        		res.getIdentifier("i_vy_sales_lefttime", "id", pkg));
			        // Chosen once per popup: any language code starting with "zh" gets the Chinese
			        // strings for the countdown.
			        final boolean isZh = Facade.getLangCode().startsWith("zh");
			        // The countdown of a popup that this one replaces stops with it.
			        if (salesTimer != null) {
			        	salesTimer.cancel();
			        }
			        // The click handlers cancel this local timer; salesTimer only tracks the
			        // newest one so the next popup can stop it.
			        final Timer timer = new Timer();
			        salesTimer = timer;
					TimerTask task = new TimerTask() {
						@Override
						public void run() {
							context.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Seconds left until end by device time; below zero shows the
									// expired text and stops the timer, while 0 still shows a zero
									// countdown.
									int nLeft = (int)(end - (System.currentTimeMillis()/1000));
									if (nLeft < 0) {
										text.setText(isZh ? "已到期！" : "Has Expired!");
										timer.cancel();
										timer.purge();
									} else {
										int nStart = 0, nDay = 0, nHour = 0, nSec = 0, nMin = 0;
										nStart = nLeft;
										String str = isZh ? "剩余" : "Left ";
										// Splits the seconds into days, hours, minutes and
										// seconds. Example: 90061 gives 1 day (86400), leaving
										// 3661, which gives 1 hour, then 61 gives 1 minute and 1
										// second, shown as "Left 1 days 01:01:01" or
										// "剩余1天零01:01:01". Days appear only when non-zero; hours,
										// minutes and seconds are padded to two digits.
										if (nStart >= 86400) {
											nDay = nStart / 86400;
											nStart -= nDay * 86400;
										}
										if (nStart >= 3600) {
											nHour = nStart / 3600;
											nStart -= nHour * 3600;
										}
										if (nStart >= 60) {
											nMin = nStart / 60;
											nStart -= nMin * 60;
										}
										nSec = nStart;
										str += nDay > 0 ?
												(nDay + (isZh ? "天零" : " days ")) : "";
										str += nHour > 9 ?
												(nHour + ":") : "0" + nHour + ":";
										str += nMin > 9 ? 
												(nMin + ":") : ("0" + nMin + ":");
										str += nSec > 9 ? (nSec + "") : ("0" + nSec);
										text.setText(str);
									}
								}
							});
						}
					};
					// First tick runs at once, then every second; each tick posts its update to
					// the UI thread, since Android views may only be changed there.
					salesTimer.schedule(task, 0, 1000);
					
				 	ImageView adImage = (ImageView) frame.findViewById(
				 			res.getIdentifier("i_vy_ad_image_view", "id", pkg));
				 	// Decoded straight from the cached file with default options, and the stream
				 	// is closed before the view gets the bitmap.
				 	FileInputStream imgStream = new FileInputStream(imgPath);
				 	Bitmap adbmp = BitmapFactory.decodeStream(imgStream);
				 	imgStream.close();
			        adImage.setImageBitmap(adbmp);
			        adImage.setClickable(true);
			        adImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Type 1 hands the id as text to the callback from setOnSalesClick;
							// any other type starts billing for the id through the Facade. Either
							// way the click is tracked, this popup's countdown stops and the popup
							// is hidden.
							if (type == 1) {
								if (onSalesClick != null) {
									onSalesClick.callback("" + id);
								}
								salesLayout.removeAllViews();
								salesLayout.setVisibility(View.GONE);
							} else {
								Facade.Instance().doBilling(id);
							}
							Facade.Instance().trackEvent("SALES_CLICK", "" + idx, 0L);
							timer.cancel();
							salesLayout.removeAllViews();
							salesLayout.setVisibility(View.GONE);
						}
					});
			        
			        // Searched in the container, which now holds only this frame, so it finds the
			        // frame's close button.
			        View btn = salesLayout.findViewById(res.getIdentifier(
			        		"i_vy_ad_close_button", "id", pkg));
			        btn.setClickable(true);
				 	btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							timer.cancel();
							salesLayout.removeAllViews();
					    	salesLayout.setVisibility(View.GONE);
						}
					});
				} catch (Exception e) {
					// Any exception while building the popup is printed and not passed on; the
					// caller gets no signal.
					e.printStackTrace();
				}
			}		
		});
	}

	@Override
	public void setOnSalesClick(Facade.ICallbackListener callback) {
		// Replaces any earlier callback; it is read at click time, not when a popup is shown, so a
		// later change also applies to popups already on screen.
		onSalesClick = callback;
	}
	
	/** 供同包的 SalesClickListener 读取销售点击回调 */
	Facade.ICallbackListener getOnSalesClick() {
		return onSalesClick;
	}
	
	@Override
	public void requestSales(final int idx, final boolean autoShow,
			final OnDataLoadedListener listener) {
		// Converts the current Facade language code with LANG_CODE.pause and defers to the full
		// form.
		requestSales(idx, LANG_CODE.pause(Facade.getLangCode()), 
				autoShow, listener);
	}
	
	@Override
	public void requestSales(final int idx, final LANG_CODE lang, 
			final boolean autoShow, final OnDataLoadedListener listener) {
		if (!facade.hasComplete) {
			facade._addCompleteHandler(new Facade.ICompleteListener() {
				@Override
				public void success() {
					requestSales(idx, lang, autoShow, listener);
				}
			});
			return;
		}
		
		if (!this.firstCheck()) {
			if (listener != null) {
				listener.onFailure("10001");
			}
			return;
		}
		
		// Sales are fetched without sign-in: the request carries only v, a=sales, appid, lang and
		// idx.
		HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, 
				new HttpHelper.IReceiveListener() {
					@Override
					public void onSuccess(byte[] buffer) throws Exception {
						String data = "";
						if (buffer != null && buffer.length > 0) {
							data = new String(buffer).trim();
							
							try {
								JSONObject json = new JSONObject(data);
								final String url = json.optString("url");
								
								// Only a JSON reply with a non-empty "url" counts as a sales
								// offer.
								if (url != null && url.length() > 0) {	
									// The listener gets the raw JSON before any image work, so
									// with autoShow false the caller handles display itself.
									if (listener != null) {
										listener.onSuccess(data);
									}
									if (!autoShow) {
										return;
									}
									
									// getInt throws when id, end or type is missing or not a
									// number, which lands in the catch below and then on the 10003
									// path.
									final int id = json.getInt("id");
									final int end = json.getInt("end");
									final int type = json.getInt("type"); // 1 自营跳转；否则 计费点
									
									String filepath = "";
									// Images are cached under .ivyapps/p/ on external storage when
									// it is mounted, otherwise under p/ in the app's files
									// directory.
									if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {						
										filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + 
												"/.ivyapps/p/";
									} else {
										filepath = _context.getFilesDir().getAbsolutePath() + "/p/";
									}
									
									// Named by PluginUtils.md5 of the url, so a url already
									// downloaded is found on disk and shown without a new
									// download.
									final String filename = PluginUtils.md5(url);
									
									final File file = new File(filepath + filename);
	
									if (file.exists() && file.isFile()) {
										_showHLSales(_context, idx, type, id, end, file.getAbsolutePath());
									} else {
										final String tip = json.optString("tip");
										DownloadTask task = new DownloadTask();
										task.setUrl(url);
										task.setDownloadSavePath(file.getAbsolutePath());
										task.setId(filename);
										task.setName(filename);
										DownloadManager.getInstance().addDownloadTask(task, 
												new DownloadListener() {
													@Override
													public void onDownloadUpdated(
															DownloadTask task,
															long finishedSize,
															long trafficSpeed) {
													}			
													@Override
													public void onDownloadSuccessed(
															DownloadTask task) {
														// The file is saved at the same path the cache check
														// looks at, so later requests for this url skip the
														// download.
														_showHLSales(_context, idx, type, id, end, file.getAbsolutePath());
													}					
													@Override
													public void onDownloadStart(DownloadTask task) {
													}					
													@Override
													public void onDownloadRetry(DownloadTask task) {
													}					
													@Override
													public void onDownloadResumed(DownloadTask task) {
													}				
													@Override
													public void onDownloadPaused(DownloadTask task) {
													}				
													@Override
													public void onDownloadFailed(DownloadTask task) {
														// On a failed download the user sees a toast with
														// the url and status, then the server's tip if it
														// has one; no popup is shown.
														CommonUtil.Toast("Download [" + task.getUrl() 
																+ "] error : " + task.getStatus());
														if (tip != null && tip.length() > 0) {
															CommonUtil.Toast(tip);
														}
													}					
													@Override
													public void onDownloadCanceled(DownloadTask task) {
													}
												});
										return;
									}
									
									return;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						// Reached for an empty body, a reply without url, or a JSON error; the raw
						// body is logged only when a listener exists.
						if (listener != null) {
							PluginUtils.println(data);
							listener.onFailure("10003");
						}
					}
					@Override
					public void onFailure(String message) {
						if (listener != null) {
							listener.onFailure("10002");
						}
					}
				},
				"v", "" + VERSION_CLOUD, "a", "sales", "appid", "" + ivy_cloud_appid,
				"lang", lang.toString(), "idx", "" + idx);
	}
	
	@Override
	public void requestMSecTime(final OnDataLoadedListener listener) {
		if (!facade.hasComplete) {
			facade._addCompleteHandler(new Facade.ICompleteListener() {
				@Override
				public void success() {
					requestMSecTime(listener);
				}
			});
			return;
		}
		
		if (!this.firstCheck()) {
			if (listener != null) {
				listener.onFailure("10001");
			}
			return;
		}
		
		// No sign-in: only v, a=msectime and appid are sent, with the body passed on through
		// IvyHttpReceiveHandler.
		HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, 
				new IvyHttpReceiveHandler(listener),
				"v", "" + VERSION_CLOUD, "a", "msectime", "appid", "" + ivy_cloud_appid);
	}
	
	@Override
	public void requestExtra(final int version, final OnDataLoadedListener listener) {
		if (!facade.hasComplete) {
			facade._addCompleteHandler(new Facade.ICompleteListener() {
				@Override
				public void success() {
					requestExtra(version, listener);
				}
			});
			return;
		}
		
		if (!this.firstCheck()) {
			if (listener != null) {
				listener.onFailure("10001");
			}
			return;
		}
		
		// Sends the caller's version and no uid; the overload below adds a key to the same a=extra
		// request.
		HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, 
				new IvyHttpReceiveHandler(listener),
				"v", "" + VERSION_CLOUD, "a", "extra", "appid", "" + ivy_cloud_appid,
				"version", "" + version);
	}

	@Override
	public void requestExtra(final int version, final String key, final OnDataLoadedListener listener) {
		if (!facade.hasComplete) {
			facade._addCompleteHandler(new Facade.ICompleteListener() {
				@Override
				public void success() {
					requestExtra(version, key, listener);
				}
			});
			return;
		}
		
		if (!this.firstCheck()) {
			if (listener != null) {
				listener.onFailure("10001");
			}
			return;
		}
		
		HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, 
				new IvyHttpReceiveHandler(listener),
				"v", "" + VERSION_CLOUD, "a", "extra", "appid", "" + ivy_cloud_appid,
				"version", "" + version, "key", key);
	}
	
	@Override
	public void requestName(final OnDataLoadedListener listener) {
		if (!facade.hasComplete) {
			facade._addCompleteHandler(new Facade.ICompleteListener() {
				@Override
				public void success() {
					requestName(listener);
				}
			});
			return;
		}
		
		if (!this.firstCheck()) {
			if (listener != null) {
				listener.onFailure("10001");
			}
			return;
		}

		if (this.checkSignedHLCloud(new OnDataLoadedListener() {
			@Override
			public void onSuccess(String data) {
				// a=name with only uid; submitName's request differs from this one only by the
				// added name pair.
				HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, 
						new IvyHttpReceiveHandler(listener),
						"v", "" + VERSION_CLOUD, "a", "name", "appid", "" + ivy_cloud_appid, "uid", _uid);
			}
			@Override
			public void onFailure(String msg) {
				if (listener != null) {
					listener.onFailure("10004");
				}
			}
		})) {
			HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, 
					new IvyHttpReceiveHandler(listener),
					"v", "" + VERSION_CLOUD, "a", "name", "appid", "" + ivy_cloud_appid, "uid", _uid);
		}
	}

	@Override
	public void submitName(final String name, final OnSubmitListener listener) {
		if (!facade.hasComplete) {
			facade._addCompleteHandler(new Facade.ICompleteListener() {
				@Override
				public void success() {
					submitName(name, listener);
				}
			});
			return;
		}
		
		if (!this.firstCheck()) {
			if (listener != null) {
				listener.onResult(SUBMIT_RESULT.FAILURE);
			}
			return;
		}

		final HttpHelper.IReceiveListener _listener = new HttpHelper.IReceiveListener() {
			@Override
			public void onSuccess(byte[] buffer) throws Exception {
				String data = "";
				if (buffer != null && buffer.length > 0) {
					data = new String(buffer).trim();
				}
				if (listener != null) {
					listener.onResult(SUBMIT_RESULT.pauseString(data));
				}
			}
			@Override
			public void onFailure(String message) {
				if (listener != null) {
					listener.onResult(SUBMIT_RESULT.FAILURE);
				}
			}
		};
		
		if (this.checkSignedHLCloud(new OnDataLoadedListener() {
			@Override
			public void onSuccess(String data) {
				// Same a=name action as requestName plus the name value; the trimmed body is
				// mapped by SUBMIT_RESULT.pauseString.
				HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, 
						_listener,
						"v", "" + VERSION_CLOUD, "a", "name", "appid", "" + ivy_cloud_appid, "uid", _uid, 
						"name", name);
			}
			@Override
			public void onFailure(String msg) {
				if (listener != null) {
					listener.onResult(SUBMIT_RESULT.FAILURE);
				}
			}
		})) {
			HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, 
					_listener,
					"v", "" + VERSION_CLOUD, "a", "name", "appid", "" + ivy_cloud_appid, "uid", _uid, 
					"name", name);
		}
	}

	@Override
	public void requestUserData(final OnDataLoadedListener listener) {
		
		// Defaults to compress=true, matching saveUserData's default.
		requestUserData(true, listener);
	}
	
	@Override
	public void requestUserData(final boolean compress, final OnDataLoadedListener listener) {
		if (!facade.hasComplete) {
			facade._addCompleteHandler(new Facade.ICompleteListener() {
				@Override
				public void success() {
					requestUserData(compress, listener);
				}
			});
			return;
		}
		
		if (!this.firstCheck()) {
			if (listener != null) {
				listener.onFailure("10001");
			}
			return;
		}
		
		// Data saved compressed is handed back decompressed.
		final OnDataLoadedListener _listener = !compress || listener == null ? listener : new OnDataLoadedListener() {
			@Override
			public void onSuccess(String data) {
				listener.onSuccess(CommonUtil.decompress(data));
			}
			@Override
			public void onFailure(String msg) {
				listener.onFailure(msg);
			}
		};

		// A failed sign-in reports 10004 to the caller's own listener, bypassing the decompress
		// wrapper; with compress=false or a null listener the reply goes through unchanged.
		if (this.checkSignedHLCloud(new OnDataLoadedListener() {
			@Override
			public void onSuccess(String data) {
				// a=userdata with only uid; saveUserData adds a data pair to the same action.
				HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, 
						new IvyHttpReceiveHandler(_listener),
						"v", "" + VERSION_CLOUD, "a", "userdata", "appid", "" + ivy_cloud_appid, "uid", _uid);
			}
			@Override
			public void onFailure(String msg) {
				if (listener != null) {
					listener.onFailure("10004");
				}
			}
		})) {
			HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, 
					new IvyHttpReceiveHandler(_listener),
					"v", "" + VERSION_CLOUD, "a", "userdata", "appid", "" + ivy_cloud_appid, "uid", _uid);
		}
	}
	
	@Override
	public void saveUserData(final String data, final OnSubmitListener listener) {
		
		// Compresses by default; pair it with requestUserData's default, which decompresses.
		saveUserData(data, true, listener);
	}

	@Override
	public void saveUserData(final String data, final boolean compress, final OnSubmitListener listener) {
		if (!facade.hasComplete) {
			facade._addCompleteHandler(new Facade.ICompleteListener() {
				@Override
				public void success() {
					saveUserData(data, compress, listener);
				}
			});
			return;
		}
		
		// Null or empty data returns here without calling the listener, after the readiness wait
		// but before the pre-check.
		if (data == null || data.length() < 1) {
			return;
		}
		
		if (!this.firstCheck()) {
			if (listener != null) {
				listener.onResult(SUBMIT_RESULT.FAILURE);
			}
			return;
		}

		// Compressed once up front so both send paths post the same text.
		final String _data = compress ? CommonUtil.compress(data) : data;
		
		final HttpHelper.IReceiveListener _listener = new HttpHelper.IReceiveListener() {
			@Override
			public void onSuccess(byte[] buffer) throws Exception {
				String data = "";
				if (buffer != null && buffer.length > 0) {
					data = new String(buffer).trim();
				}
				if (listener != null) {
					listener.onResult(SUBMIT_RESULT.pauseString(data));
				}
			}
			@Override
			public void onFailure(String message) {
				if (listener != null) {
					listener.onResult(SUBMIT_RESULT.FAILURE);
				}
			}
		};
		
		if (this.checkSignedHLCloud(new OnDataLoadedListener() {
			@Override
			public void onSuccess(String d) {
				HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, 
						_listener,
						"v", "" + VERSION_CLOUD, "a", "userdata", "appid", "" + ivy_cloud_appid, "uid", _uid, 
						"data", _data);
			}
			@Override
			public void onFailure(String msg) {
				if (listener != null) {
					listener.onResult(SUBMIT_RESULT.FAILURE);
				}
			}
		})) {
			HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, 
					_listener,
					"v", "" + VERSION_CLOUD, "a", "userdata", "appid", "" + ivy_cloud_appid, "uid", _uid, 
					"data", _data);
		}
	}
	
	@Override
	public void verifyCode(final String code, final OnVerifiedListener listener) {
		if (!facade.hasComplete) {
			facade._addCompleteHandler(new Facade.ICompleteListener() {
				@Override
				public void success() {
					verifyCode(code, listener);
				}
			});
			return;
		}
		
		if (!this.firstCheck()) {
			if (listener != null) {
				listener.onVerified(false);
			}
			return;
		}

		// Verified only for a trimmed body of exactly "1"; every failure path reports false.
		final HttpHelper.IReceiveListener _listener = new HttpHelper.IReceiveListener() {
			@Override
			public void onSuccess(byte[] buffer) throws Exception {
				String data = "";
				if (buffer != null && buffer.length > 0) {
					data = new String(buffer).trim();
				}
				if (listener != null) {
					listener.onVerified(data.equals("1"));
				}
			}
			@Override
			public void onFailure(String message) {
				if (listener != null) {
					listener.onVerified(false);
				}
			}
		};
		
		if (this.checkSignedHLCloud(new OnDataLoadedListener() {
			@Override
			public void onSuccess(String d) {
				// a=verify sends the code along with the uid.
				HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, 
						_listener,
						"v", "" + VERSION_CLOUD, "a", "verify", "appid", "" + ivy_cloud_appid, "uid", _uid, 
						"code", code);
			}
			@Override
			public void onFailure(String msg) {
				if (listener != null) {
					listener.onVerified(false);
				}
			}
		})) {
			HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, 
					_listener,
					"v", "" + VERSION_CLOUD, "a", "verify", "appid", "" + ivy_cloud_appid, "uid", _uid, 
					"code", code);
		}
	}
}
