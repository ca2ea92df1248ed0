/*
 * Checks the length against both bounds, minimum first, and isValid stores the matching message
 * for getErrorMsg to return. With minLength 3 and maxLength 10, "ab" yields the minimum message
 * and an 11-character entry yields the maximum one.
 */
package com.lansatra.welravik.textwatcher.library.wordvalidators;

import com.lansatra.welravik.textwatcher.library.WordValidator;

public class LengthRangeWordValidator implements WordValidator {

	String minErrorMessage, maxErrorMessage;
	int maxLength, minLength;
	String errorMessage;
	
	/**
	 * The messages are given min then max, but the lengths are given max then min.
	 */
	public LengthRangeWordValidator(String minErrorMessage, String maxErrorMessage, int maxLength, int minLength)
	{
		this.minErrorMessage = minErrorMessage;
		this.maxErrorMessage = maxErrorMessage;
		this.maxLength = maxLength;
		this.minLength = minLength;
	}
	
	@Override
	public boolean isValid(String entry) {
		
		if(entry.length() < minLength)
		{
			errorMessage = minErrorMessage;
		}else if(entry.length() > maxLength){
			errorMessage = maxErrorMessage;
		}else{
			return true;
		}
		
		return false;
	}

	@Override
	public String getErrorMsg() {
		return errorMessage;
	}

}
