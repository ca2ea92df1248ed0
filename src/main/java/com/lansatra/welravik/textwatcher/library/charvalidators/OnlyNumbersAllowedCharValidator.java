/*
 * Accepts only the ASCII digits '0' to '9' (48–57); a minus sign, a decimal point or a non-ASCII
 * digit is rejected, and the constructor's message is returned.
 */
package com.lansatra.welravik.textwatcher.library.charvalidators;

import com.lansatra.welravik.textwatcher.library.CharValidator;

public class OnlyNumbersAllowedCharValidator implements CharValidator {

	String errorMessage;
	
	public OnlyNumbersAllowedCharValidator(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}
	
	@Override
	public boolean isValid(char chr) {
		
		int assciiCode = (int) chr;
		
		if ((assciiCode >= 48 && assciiCode <= 57) )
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
