/*
 * Checks one character with String.matches, so the pattern must match the whole one-character
 * string; for example "[0-9]+" accepts '5'.
 */
package com.lansatra.welravik.textwatcher.library;

public class RegexCharValidator implements CharValidator {

	String pattern, errorMessage;
	
	public RegexCharValidator(String pattern, String errorMessage)
	{
		this.errorMessage = errorMessage;
		this.pattern = pattern;
	}
	
	@Override
	public boolean isValid(char chr) {
		
		if(String.valueOf(chr).matches(pattern))
		{
			return true;
		}else{
			return false;
		}
	}

	@Override
	public String getErrorMsg() {
		return errorMessage;
	}

}
