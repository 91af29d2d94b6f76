/*
 * Wraps the response code and text of one Google Play billing call. A blank message is replaced by
 * the helper's description of the code; any other message gets that description appended. Success
 * means the code equals the helper's OK code, and failure is simply its negation.
 */
package com.fg.platform.pay.gp;

/**
 * 谷歌支付操作结果: 响应码和说明
 */
public class IabResult {
	private int mResponse;
	private String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		// Null or whitespace-only text uses the description alone; "Timeout" would become "Timeout
		// (response: <description of the code>)".
		if (message == null || message.trim().length() == 0) {
			mMessage = IabHelper.getResponseDesc(response);
		} else {
			mMessage = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
		}
	}

	public int getResponse() {
		return mResponse;
	}

	public String getMessage() {
		return mMessage;
	}

	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	/** 商品已购买但未消耗 */
	public boolean isAlready() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED;
	}

	@Override
	public String toString() {
		return "IabResult: " + getMessage();
	}
}
