/*
 * Gives Unity a static entry point to FacebookHelper and sends results back to Unity as messages.
 * onCreate must run first: it stores the activity and registers the three handlers below with
 * FacebookHelper, whose success and error calls turn into UnityMassager.Send messages. Each social
 * action is posted to the activity's UI thread and silently skipped while no activity is stored.
 * The getters and logging calls go straight through on the caller's thread without that check.
 */
package com.h.a.z.u.fb;

import android.app.Activity;

import com.h.a.z.u.u.UnityMassager;

public final class Facebook4Unity {
	

	/**
	 * Set only by onCreate; every action method returns without doing anything while it is null.
	 */
	private static Activity _context = null;
	
	public static void onCreate(Activity context) {
		_context = context;
		FacebookHelper.setLoginHandler(loginHandler);
		FacebookHelper.setInviteHandler(inviteHandler);
		FacebookHelper.setShareHandler(shareHandler);
	}
	
	public static String getId() {
		return FacebookHelper.getId();
	}

	public static String getName() {
		return FacebookHelper.getName();
	}
	
	public static String getLink() {
		return FacebookHelper.getLink();
	}
	
	public static String getIcon() {
		return FacebookHelper.getIcon();
	}

	public static void login() {
		if (null==_context) return;
		
		_context.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	FacebookHelper.login();
	        }
	    });
	}
		
	public static void share() {
		if (null==_context) return;
		
		_context.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	FacebookHelper.share();
	        }
	    });
	}
	
	/**
	 * The parameters are final so the posted Runnable can capture them; they reach FacebookHelper
	 * unchanged when it runs on the UI thread later.
	 */
	public static void share(final String title, final String msg, final String url, final String imgUrl) {
		if (null==_context) return;
		
		_context.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	FacebookHelper.share(title, msg, url, imgUrl);
	        }
	    });
	}
	
	public static void send() {
		if (null==_context) return;
		
		_context.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	FacebookHelper.send();
	        }
	    });
	}
	
	public static void send(final String imgPath) {
		if (null==_context) return;
		
		_context.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	FacebookHelper.send(imgPath);
	        }
	    });
	}
	
	public static void send(final String title, final String msg, final String url, final String imgUrl) {
		if (null==_context) return;
		
		_context.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	FacebookHelper.send(title, msg, url, imgUrl);
	        }
	    });
	}

	public static void invite() {
		if (null==_context) return;
		
		_context.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	FacebookHelper.invite();
	        }
	    });
	}
	
	public static void invite(final String applinkUrl, final String previewImageUrl) {
		if (null==_context) return;
		
		_context.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	FacebookHelper.invite(applinkUrl, previewImageUrl);
	        }
	    });
	}
	
	public static void challenge() {
		if (null==_context) return;
		
		_context.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	FacebookHelper.challenge();
	        }
	    });
	}
	
	public static void challenge(final String title, final String msg) {
		if (null==_context) return;
		
		_context.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	FacebookHelper.challenge(title, msg);
	        }
	    });
	}
	
	public static void logEvent(final String eventName) {
		FacebookHelper.logEvent(eventName);
	}
	
	public static void logEvent(final String eventName, final double value) {
		FacebookHelper.logEvent(eventName, value);
	}
	
	public static void logEvent(final String eventName, final String ... params) {
		FacebookHelper.logEvent(eventName, params);
	}
	
	public static void logEvent(final String eventName, final double value, final String ... params) {
		FacebookHelper.logEvent(eventName, value, params);
	}
	
	public static void logPurchase(final double value) {
		FacebookHelper.logPurchase(value);
	}
	
	public static void logPurchase(final double value, final String currencyCode) {
		FacebookHelper.logPurchase(value, currencyCode);
	}
	
	/**
	 * These are static fields, so the handlers exist from class load and are ready when onCreate
	 * registers them. On success the id from getId is sent as the payload; on error the message is
	 * dropped and an empty payload is sent.
	 */
	static FacebookHelper.ILoginHandler loginHandler = new FacebookHelper.ILoginHandler() {
        @Override
        public void onSuccess() {
        	UnityMassager.Send("facebookLoginSuccess", getId());
        }
        @Override
        public void onError(String msg) {
        	UnityMassager.Send("facebookLoginFailure", "");
        }
    };         
    
    /**
     * Reports share results in the same shape as loginHandler, using the message names exactly as
     * written here.
     */
    static FacebookHelper.IShareHandler shareHandler = new FacebookHelper.IShareHandler() {
        @Override
        public void onSuccess() {
        	UnityMassager.Send("facebookShareSuccess", getId());
        }
        @Override
        public void onError(String msg) {
        	UnityMassager.Send("facebookLoginFailure", "");
        }
    };
    
    /**
     * Reports invite results in the same shape, under the message names as written.
     */
    static FacebookHelper.IInviteHandler inviteHandler = new FacebookHelper.IInviteHandler() {
        @Override
        public void onSuccess() {
        	UnityMassager.Send("facebookInvateSuccess", getId());
        }
        @Override
        public void onError(String msg) {
        	UnityMassager.Send("facebookInvateFailure", "");
        }
    };          
}
