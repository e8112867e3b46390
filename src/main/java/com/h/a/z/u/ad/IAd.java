package com.h.a.z.u.ad;

public interface IAd {
	
	/**
	 * How an interstitial ad shows; the mode is stored as one settings digit (0-35).
	 */
	enum INTERSTITIAL_MODE {
		/**
		 * getMode returns these numbers: 0, 1 and 2.
		 */
		NONE(0), SYSTEM(1), CUSTOM(2);
		
		private final int mode;
		
		INTERSTITIAL_MODE(int mode) {
			this.mode = mode;
		}
		
		public int getMode() {
			return mode;
		}
	}
}
