/*
 * Stand-in for iText 5's DocumentException. iText 5 is AGPL, so this project gives the members it
 * calls as a thin layer over OpenPDF (com.github.librepdf:openpdf), which does the PDF work.
 */
package com.itextpdf.text;

public class DocumentException extends Exception {

	public DocumentException(Exception ex) {
		super(ex);
	}
}
