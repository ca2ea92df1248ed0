package com.lansatra.welravik.datamanager;

/**
 * The error a data manager hands to IAdxDataManagerCallback.onError: its category and a message.
 */
public class AdxDataError {

	/**
	 * Both fields stay null until they are set. UserDBHelper sets both before calling onError.
	 */
	private AdxErrorCodeType errorCode;
	private String errorMessage;

	public AdxErrorCodeType getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(AdxErrorCodeType errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
