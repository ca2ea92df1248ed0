/*
 * Stand-in for iText 5's PdfWriter (iText 5 is AGPL; this thin layer hands on to OpenPDF's
 * PdfWriter): writes a Document's pages as PDF to a stream.
 */
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;

import java.io.OutputStream;

public class PdfWriter {

	private PdfWriter() {
	}

	public static PdfWriter getInstance(Document document, OutputStream os) throws DocumentException {
		try {
			com.lowagie.text.pdf.PdfWriter.getInstance(document.document, os);
			return new PdfWriter();
		} catch (com.lowagie.text.DocumentException e) {
			throw new DocumentException(e);
		}
	}
}
