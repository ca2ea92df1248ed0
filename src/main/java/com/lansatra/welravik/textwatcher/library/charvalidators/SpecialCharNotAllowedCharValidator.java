/*
 * Accepts ASCII letters, digits, space, underscore and hyphen (97–122, 65–90, 48–57, 32, 95, 45)
 * and rejects everything else, for example '.', '@' or a tab; the error text comes from the
 * constructor.
 */
package com.lansatra.welravik.textwatcher.library.charvalidators;

import com.lansatra.welravik.textwatcher.library.CharValidator;

public class SpecialCharNotAllowedCharValidator implements CharValidator {

	String errorMessage;
	
	public SpecialCharNotAllowedCharValidator(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}
	
	@Override
	public boolean isValid(char chr) {
		
		int assciiCode = (int) chr;
		
		if ((assciiCode >= 97 && assciiCode <= 122) || (assciiCode >= 65 && assciiCode <= 90) || (assciiCode >= 48 && assciiCode <= 57) || assciiCode == 32 || assciiCode == 95 || assciiCode == 45)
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
