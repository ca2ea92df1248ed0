/*
 * Accepts only the ASCII letters A–Z (65–90) and a–z (97–122); accented letters such as 'é',
 * digits and spaces are rejected, and the constructor's message is returned.
 */
package com.lansatra.welravik.textwatcher.library.charvalidators;

import com.lansatra.welravik.textwatcher.library.CharValidator;

public class OnlyAlphabetsAllowedCharValidator implements CharValidator {

	String errorMessage;
	
	public OnlyAlphabetsAllowedCharValidator(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}
	
	@Override
	public boolean isValid(char chr) {
		
		int assciiCode = (int) chr;
		
		if ((assciiCode >= 97 && assciiCode <= 122) || (assciiCode >= 65 && assciiCode <= 90))
		{
			return true;
		}
		
		return false;
	}

	@Override
	public String getErrorMsg() {
		return errorMessage;
	}

}
