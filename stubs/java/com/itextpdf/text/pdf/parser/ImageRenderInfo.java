/*
 * Stand-in for iText 5's ImageRenderInfo (iText 5 is AGPL; this thin layer hands on to OpenPDF):
 * one image found on a page, with the object number of its image stream.
 */
package com.itextpdf.text.pdf.parser;

import com.itextpdf.text.pdf.PdfIndirectReference;
import com.lowagie.text.pdf.PRStream;

import java.io.IOException;

public class ImageRenderInfo {

	private final PdfIndirectReference ref;
	private final PRStream stream;

	ImageRenderInfo(PdfIndirectReference ref, PRStream stream) {
		this.ref = ref;
		this.stream = stream;
	}

	public PdfIndirectReference getRef() {
		return ref;
	}

	public PdfImageObject getImage() throws IOException {
		return new PdfImageObject(stream);
	}
}
