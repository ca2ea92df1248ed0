/*
 * Stand-in for iText 5's RenderListener (iText 5 is AGPL; this thin layer hands on to OpenPDF):
 * what PdfReaderContentParser tells about a page's content, here the images drawn on it.
 */
package com.itextpdf.text.pdf.parser;

public interface RenderListener {

	void renderImage(ImageRenderInfo renderInfo);
}
