/*
 * Declares the cloud client's requests and the listener types that carry their results back. Apart
 * from getUID, the calls return nothing; results, where there are any, go to the listener passed
 * with the call. Text results go to OnDataLoadedListener, yes-or-no answers go to
 * OnVerifiedListener, and writes go to OnSubmitListener, whose SUBMIT_RESULT is read from the
 * server's reply.
 */
package com.h.a.z.u;

/**
 * The cloud service client's calls, as IvyCloud implements them.
 */
public interface IMyCloud {
	
	interface OnDataLoadedListener {
		void onSuccess(String data);
		/**
		 * msg is a numeric code, not readable text. IvyHttpReceiveHandler passes "10002" when the
		 * HTTP request fails, and the tests expect "10001" when the device is offline and "10004"
		 * when a sign-in fails.
		 */
		void onFailure(String msg);
	}
	
	interface OnSubmitListener {
		void onResult(SUBMIT_RESULT result);
	}
	
	interface OnVerifiedListener {
		void onVerified(boolean verified);
	}
	
	/**
	 * The server replies "1" when a submit is taken.
	 */
	enum SUBMIT_RESULT {
		SUCCESS, FAILURE;
		
		public static SUBMIT_RESULT pauseString(String reply) {
			// Only the exact string "1" counts as success, so null, "0" and " 1" all give FAILURE.
			// Calling equals on the literal keeps a null reply from throwing.
			return "1".equals(reply) ? SUCCESS : FAILURE;
		}
	}
	
	enum CONTACT_TYPE {
		EMAIL, PHONE, QQ
	}
	
	enum LANG_CODE {
		EN("en"), ZH("zh");
		
		private final String code;
		
		LANG_CODE(String code) {
			this.code = code;
		}
		
		/**
		 * Maps a code such as "zh_CN" by its language part; an unknown language gives EN.
		 */
		public static LANG_CODE pause(String code) {
			// Values are checked in declared order, EN before ZH, so "zh_CN" fails "en" and then
			// matches "zh". The code must not be null, since startsWith is called on it.
			for (LANG_CODE lang : values()) {
				if (code.startsWith(lang.code)) {
					return lang;
				}
			}
			return EN;
		}
		
		@Override
		public String toString() {
			return code;
		}
	}
	
	String getUID();
	void signInCloud(String identity, OnDataLoadedListener listener);
	void showLeaderBoards(String leaderBoardId);
	void showAllLeaderBoards();
	void submitScore(String leaderboardId, long score);
	void submitScore(String leaderboardId, long score, String data, OnSubmitListener listener);
	void requestLeaderBoardsData(String leaderBoardId, int start, int end, OnDataLoadedListener listener);
	void requestAllLeaderBoardsData(int start, int end, OnDataLoadedListener listener);
	void requestLeaderBoardsCount(String leaderBoardId, OnDataLoadedListener listener);
	void requestLeaderBoardsTitle(String leaderBoardId, String langCode, OnDataLoadedListener listener);
	void requestAllLeaderBoardsTitles(String langCode, OnDataLoadedListener listener);
	void feedbackCloud(CONTACT_TYPE type, String contact, String content, OnDataLoadedListener listener);
	void requestMail(int s, int e, OnDataLoadedListener listener);
	void requestHasNewMail(OnVerifiedListener listener);
	void verifyMail(int mailId, OnVerifiedListener listener);
	void requestNotice(OnDataLoadedListener listener);
	void setOnSalesClick(Facade.ICallbackListener callback);
	void requestSales(int idx, boolean autoShow, OnDataLoadedListener listener);
	void requestSales(int idx, LANG_CODE lang, boolean autoShow, OnDataLoadedListener listener);
	void requestMSecTime(OnDataLoadedListener listener);
	void requestExtra(int version, OnDataLoadedListener listener);
	void requestExtra(int version, String key, OnDataLoadedListener listener);
	void requestName(OnDataLoadedListener listener);
	void submitName(String name, OnSubmitListener listener);
	void requestUserData(OnDataLoadedListener listener);
	void requestUserData(boolean compress, OnDataLoadedListener listener);
	void saveUserData(String data, OnSubmitListener listener);
	void saveUserData(String data, boolean compress, OnSubmitListener listener);
	void verifyCode(String code, OnVerifiedListener listener);
}
