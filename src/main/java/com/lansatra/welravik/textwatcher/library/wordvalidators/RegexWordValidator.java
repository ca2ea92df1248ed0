/*
 * Deletes every match of the chosen pattern and passes only if nothing is left. With
 * REGEX_NUMERIC_ONLY, "12a3" leaves "a" and fails, and an empty entry always passes.
 */
package com.lansatra.welravik.textwatcher.library.wordvalidators;

import com.lansatra.welravik.textwatcher.library.PSTextWatcherRegex;
import com.lansatra.welravik.textwatcher.library.WordValidator;

public class RegexWordValidator implements WordValidator {

	PSTextWatcherRegex pattern;
	String errorMessage;
	
	public RegexWordValidator(String errorMessage, PSTextWatcherRegex pattern)
	{
		this.errorMessage = errorMessage;
		this.pattern = pattern;
	}
	
	@Override
	public boolean isValid(String entry) {
		
		if(entry.replaceAll(pattern.toString(), "").length() == 0)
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
