/*
 * Fails only when the text is longer than maxLength, so with a limit of 32 an entry of 32
 * characters passes and 33 fails; the message is fixed at construction.
 */
package com.lansatra.welravik.textwatcher.library.wordvalidators;

import com.lansatra.welravik.textwatcher.library.WordValidator;

public class MaxLengthWordValidator implements WordValidator {

	String errorMessage;
	int maxLength;
	
	public MaxLengthWordValidator(String errorMessage, int maxLength)
	{
		this.errorMessage = errorMessage;
		this.maxLength = maxLength;
	}
	
	@Override
	public boolean isValid(String entry) {
		
		if(entry.length() > maxLength)
		{
			return false;
		}
		return true;
	}

	@Override
	public String getErrorMsg() {
		return errorMessage;
	}

}
