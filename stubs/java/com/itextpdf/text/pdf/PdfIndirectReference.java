/*
 * Stand-in for iText 5's PdfIndirectReference (iText 5 is AGPL; this thin layer hands on to
 * OpenPDF): the object number of a PDF object.
 */
package com.itextpdf.text.pdf;

public class PdfIndirectReference {

	private final int number;

	public PdfIndirectReference(int number) {
		this.number = number;
	}

	public int getNumber() {
		return number;
	}
}
