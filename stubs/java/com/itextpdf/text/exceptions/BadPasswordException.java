/*
 * Stand-in for iText 5's BadPasswordException (iText 5 is AGPL; this thin layer hands on to
 * OpenPDF): a PDF could not be opened with the password given.
 */
package com.itextpdf.text.exceptions;

import java.io.IOException;

public class BadPasswordException extends IOException {

	public BadPasswordException(String message) {
		super(message);
	}
}
