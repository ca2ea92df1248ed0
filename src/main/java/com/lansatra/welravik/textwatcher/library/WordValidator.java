/*
 * Whole-text check; PSTextWatcher shows getErrorMsg after isValid fails.
 */
package com.lansatra.welravik.textwatcher.library;

public interface WordValidator {
	
	boolean isValid(String entry);
	
	String getErrorMsg();

}
