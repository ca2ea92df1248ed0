/*
 * Stand-in for iText 5's PdfReader (iText 5 is AGPL; this thin layer hands on to OpenPDF's
 * PdfReader): opens a PDF file; one that needs a user password is refused with
 * BadPasswordException.
 */
package com.itextpdf.text.pdf;

import com.itextpdf.text.exceptions.BadPasswordException;

import java.io.IOException;
import java.util.HashMap;

public class PdfReader {

	/** The OpenPDF reader that this layer hands on to. */
	public final com.lowagie.text.pdf.PdfReader reader;

	public PdfReader(String filename) throws IOException {
		try {
			reader = new com.lowagie.text.pdf.PdfReader(filename);
		} catch (com.lowagie.text.exceptions.BadPasswordException e) {
			throw new BadPasswordException(e.getMessage());
		}
	}

	public int getNumberOfPages() {
		return reader.getNumberOfPages();
	}

	/** The document's information dictionary (Title, Author, ... and custom keys). */
	public HashMap<String, String> getInfo() {
		return new HashMap<String, String>(reader.getInfo());
	}

	public void close() {
		reader.close();
	}
}
