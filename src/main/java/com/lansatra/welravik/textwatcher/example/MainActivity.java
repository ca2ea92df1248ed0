/*
 * Demo screen that wires a PSTextWatcher to one EditText with a 32-character word limit and a
 * character check; because the delete flag is false, disallowed characters stay in the field and
 * are shown in red.
 */
package com.lansatra.welravik.textwatcher.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.lansatra.welravik.R;
import com.lansatra.welravik.textwatcher.library.CharValidator;
import com.lansatra.welravik.textwatcher.library.PSTextWatcher;
import com.lansatra.welravik.textwatcher.library.WordValidator;

public class MainActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		EditText text = (EditText)findViewById(R.id.editTextWatcher);
		
		WordValidator wordValidator = new WordValidator() {
			
			@Override
			public String getErrorMsg() {
				return "Max 32 char lenght allowed.";
			}
			
			@Override
			public boolean isValid(String entry) {
				// Length 32 passes; 33 fails.
				if(entry.length() > 32)
				{
					return false;
				}
				return true;
			}
		};
		
		CharValidator charValidator = new CharValidator() {
			
			@Override
			public String getErrorMsg() {
				return "Contains invalid character.";
			}
			
			@Override
			public boolean isValid(char chr) {
				
				int assciiCode = (int) chr;
				
				// Accepts ASCII a–z (97–122), A–Z (65–90), 0–9 (48–57), space (32), underscore
				// (95) and hyphen (45); for example '-' passes but '.' (46) fails.
				if ((assciiCode >= 97 && assciiCode <= 122) || (assciiCode >= 65 && assciiCode <= 90) || (assciiCode >= 48 && assciiCode <= 57) || assciiCode == 32 || assciiCode == 95 || assciiCode == 45)
				{
					return true;
				}
				
				return false;
			}
		};
		
		text.addTextChangedListener(new PSTextWatcher(text, charValidator, false, wordValidator));
	}
}
