/*
 * Stand-in for iText 5's PdfStamper (iText 5 is AGPL; this thin layer hands on to OpenPDF's
 * PdfStamper): starts writing a copy of a read PDF, with its changes, to a stream.
 */
package com.itextpdf.text.pdf;

import com.itextpdf.text.DocumentException;

import java.io.IOException;
import java.io.OutputStream;

public class PdfStamper {

	public PdfStamper(PdfReader reader, OutputStream os) throws DocumentException, IOException {
		try {
			// The stamper is dropped without close(), which in iText is where the copy is written
			// out.
			new com.lowagie.text.pdf.PdfStamper(reader.reader, os);
		} catch (com.lowagie.text.exceptions.BadPasswordException e) {
			throw new com.itextpdf.text.exceptions.BadPasswordException(e.getMessage());
		} catch (com.lowagie.text.DocumentException e) {
			throw new DocumentException(e);
		}
	}
}
