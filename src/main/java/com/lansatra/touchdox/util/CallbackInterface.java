package com.lansatra.touchdox.util;

/**
 * Callback that receives the result of an asynchronous call.
 */
public interface  CallbackInterface {
	
	/*
	 * Called by an async caller to pass back the result when the call completes
	 */

	public void run(Object objResult);
}
