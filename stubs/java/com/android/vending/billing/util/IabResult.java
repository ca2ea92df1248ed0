/*
 * Stand-in for the in-app billing helper's IabResult (the Play billing sample code, which no
 * package registry serves): the response code of a billing call and its message.
 */
package com.android.vending.billing.util;

public class IabResult {

	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	/**
	 * Shows the bare code. IabResult's message carries the code's description.
	 */
	public String toString() {
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
