/*
 * Named regular-expression strings; toString returns the raw pattern, which RegexWordValidator
 * passes to replaceAll. Because every match is removed, a pattern without a plus, such as the one
 * for letters, digits and underscore, still clears each matching character.
 */
package com.lansatra.welravik.textwatcher.library;

public enum PSTextWatcherRegex {
	
	REGEX_ALPHANUMERIC_HYPHEN_UNDERSCORE_ONLY("[-\\w]+"),
	REGEX_ALPHANUMERIC_HYPHEN_UNDERSCORE_SPACES_ONLY("[-\\w\\s]+"),
	REGEX_ALPHANUMERIC_UNDERSCORE_ONLY("[\\w]"),
	REGEX_NUMERIC_ONLY("[0-9]+"),
	REGEX_LETTERS_ONLY("[a-zA-Z]+"),
	REGEX_LETTERS_SPACE_ONLY("[a-zA-Z\\s]+"),
	REGEX_ALPHANUMERIC_ONLY("[a-zA-Z0-9]+"),
	/**
	 * Letter classes cover both uppercase and lowercase, so either case matches.
	 */
	REGEX_EMAIL_VALIDATION("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}$");
	
	private final String pattern;
	
	private PSTextWatcherRegex(String pattern) {
        this.pattern = pattern;
    }

    @Override 
    public String toString() {
        return pattern;
    }

}
