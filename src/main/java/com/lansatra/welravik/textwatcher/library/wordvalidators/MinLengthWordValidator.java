/*
 * Fails when the text is shorter than minLength, so with a minimum of 1 the empty string fails and
 * "a" passes; the constructor fixes the message.
 */
package com.lansatra.welravik.textwatcher.library.wordvalidators;

import com.lansatra.welravik.textwatcher.library.WordValidator;

public class MinLengthWordValidator implements WordValidator {

	String errorMessage;
	int minLength;
	
	public MinLengthWordValidator(String errorMessage, int minLength)
	{
		this.errorMessage = errorMessage;
		this.minLength = minLength;
	}
	
	@Override
	public boolean isValid(String entry) {
		
		if(entry.length() < minLength)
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
