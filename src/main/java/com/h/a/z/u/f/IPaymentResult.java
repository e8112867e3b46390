package com.h.a.z.u.f;

/**
 * Result of a billing; paymentType is the billing id.
 */
public interface IPaymentResult {
	/**
	 * varres may be empty; in the tests a failure can carry an error code and a success carries
	 * none.
	 */
	void onSuccess(int paymentType, Object... varres);
	void onCancel(int paymentType, Object... varres);
	void onFailure(int paymentType, Object... varres);
	void onTimesOut(int paymentType, Object... varres);
}
