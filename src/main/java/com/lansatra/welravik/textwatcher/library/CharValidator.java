package com.lansatra.welravik.textwatcher.library;

/**
 * Checks one typed char at a time; the watcher calls it on the last char of the text.
 */
public interface CharValidator {
	
	//implement this method to validate user input character.
	boolean isValid(char chr);
	
	//get error msg shown for erratic character input
	String getErrorMsg();
}
