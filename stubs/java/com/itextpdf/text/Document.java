/*
 * Stand-in for iText 5's Document (iText 5 is AGPL; this thin layer hands on to OpenPDF's
 * Document): the pages that a PdfWriter writes out.
 */
package com.itextpdf.text;

public class Document {

	/** The OpenPDF document that this layer hands on to. */
	public final com.lowagie.text.Document document = new com.lowagie.text.Document();

	public void open() {
		document.open();
	}

	/** Sets the size of the pages begun from now on to the size of this image. */
	public boolean setPageSize(Image pageSize) {
		return document.setPageSize(new com.lowagie.text.Rectangle(pageSize.image.getScaledWidth(),
				pageSize.image.getScaledHeight()));
	}

	public boolean newPage() {
		return document.newPage();
	}

	public boolean add(Image image) throws DocumentException {
		try {
			return document.add(image.image);
		} catch (com.lowagie.text.DocumentException e) {
			throw new DocumentException(e);
		}
	}

	public void close() {
		document.close();
	}
}
