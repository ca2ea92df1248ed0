/*
 * Validates an EditText as the user types. onTextChanged runs the word validators on the whole
 * text and then recolors the last character black or red according to the character validator,
 * while afterTextChanged can drop a character typed after a rejected one. Errors appear through
 * EditText.setError, and the field is rewritten with setText, which fires this watcher again.
 */
package com.lansatra.welravik.textwatcher.library;

import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

public class PSTextWatcher implements TextWatcher {
	
	CharValidator charValidator = null;
	WordValidator[] wordValidators = null;
	EditText editText;
	/**
	 * Holds the text the watcher last wrote back; onTextChanged skips input equal to it, which
	 * stops its own setText from looping. It is updated only when a charValidator is set.
	 */
	private String lastInput = "";
	boolean isDeleteAfterErraticChar = false;
	
	public PSTextWatcher(EditText editText, CharValidator charValidator, boolean isDeleteAfterErraticChar, WordValidator... wordValidators)
	{
		this.editText = editText;
		this.charValidator = charValidator;
		this.wordValidators = wordValidators;
		this.isDeleteAfterErraticChar = isDeleteAfterErraticChar;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
		//delete the last char if the char before it is erratic
		if(isDeleteAfterErraticChar)
		{

			int len = s.length();
			// Example: "ab$c" with '$' rejected becomes "ab$"; the rerun then sees 'b' before '$'
			// and stops. A charValidator must be set when the flag is on.
			if (len > 1) {

				char chr = s.charAt(s.length() - 2); 
				if (!charValidator.isValid(chr)) {
					editText.setText(new SpannableStringBuilder(s.subSequence(0, len - 1)));
					editText.setSelection(editText.getText().length());
				}

			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		//only handle text that differs from the last processed input
		if(!lastInput.equals(s.toString()))
		{
			
			boolean isValidInput = true;
			//check user input with multiple validators
			if(wordValidators != null && wordValidators.length > 0)
			{
				
				for(int i=0; i<wordValidators.length; i++)
				{
					// Validators run in array order and stop at the first failure, whose message,
					// if non-null, becomes the field error.
					if(! wordValidators[i].isValid(s.toString())) {
						isValidInput = false;
						editText.setSelection(editText.getText().length());
						if(wordValidators[i].getErrorMsg() != null)
						{
							editText.setError(Html.fromHtml("<font color='black'>" + wordValidators[i].getErrorMsg() + "</font>"));
						}
						
						break;
					}
				}
				
				
			}
			
			if(isValidInput)
			{
				editText.setError(null);
			}
			
			
			// Only the last character is checked, whatever position was edited; a rejected one
			// replaces any word error with the character error.
			if(charValidator != null)
			{
				int len = s.length();
				if(len > 0)
				{
					SpannableStringBuilder spanned = new SpannableStringBuilder(s.subSequence(0, len - 1));
					
				   	 char chr = s.charAt(len - 1);
				   	 if(charValidator.isValid(chr)) {
				   		 Spanned newChar = Html.fromHtml("<font color='black'>" + TextUtils.htmlEncode(String.valueOf(chr)) + "</font>");
				   		 spanned.append(newChar);
				   		 
				   	 }else {
				   		 
				   		Spanned newChar = Html.fromHtml("<font color='red'>" + TextUtils.htmlEncode(String.valueOf(chr)) + "</font>");
				   		spanned.append(newChar);
				   		editText.setError(Html.fromHtml("<font color='black'>" + charValidator.getErrorMsg() + "</font>"));
				   	 }
				   	 
				   	 // Assigned before setText so that the nested onTextChanged call sees equal
				   	 // text and returns.
				   	 lastInput = spanned.toString();
					//input with new character colored text
					editText.setText(spanned);
				    editText.setSelection(editText.getText().length());
				}
				
				
			}
		}
		
		
	}

}
