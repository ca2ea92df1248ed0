/*
 * Stand-in for iText 5's PdfReaderContentParser (iText 5 is AGPL; this thin layer hands on to
 * OpenPDF, which reads the page objects): tells a listener about each image that a page draws,
 * the image XObjects of the page's resources, and those of the forms it uses.
 */
package com.itextpdf.text.pdf.parser;

import com.itextpdf.text.pdf.PdfIndirectReference;
import com.lowagie.text.pdf.PRIndirectReference;
import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfObject;

import java.io.IOException;

public class PdfReaderContentParser {

	private final com.lowagie.text.pdf.PdfReader reader;

	public PdfReaderContentParser(com.itextpdf.text.pdf.PdfReader reader) {
		this.reader = reader.reader;
	}

	public <E extends RenderListener> E processContent(int pageNumber, E renderListener) throws IOException {
		PdfDictionary resources = (PdfDictionary) com.lowagie.text.pdf.PdfReader
				.getPdfObject(reader.getPageN(pageNumber).get(PdfName.RESOURCES));
		// This stub lists every image XObject in the resources, drawn or not, and no inline
		// images; iText parses the content stream instead.
		images(resources, renderListener);
		return renderListener;
	}

	private void images(PdfDictionary resources, RenderListener listener) {
		if (resources == null) {
			return;
		}
		PdfDictionary xobjects = resources.getAsDict(PdfName.XOBJECT);
		if (xobjects == null) {
			return;
		}
		for (PdfName name : xobjects.getKeys()) {
			PdfObject ref = xobjects.get(name);
			PdfObject object = com.lowagie.text.pdf.PdfReader.getPdfObject(ref);
			if (!(object instanceof PRStream)) {
				continue;
			}
			PRStream stream = (PRStream) object;
			PdfName subtype = stream.getAsName(PdfName.SUBTYPE);
			if (PdfName.IMAGE.equals(subtype)) {
				int number = ref instanceof PRIndirectReference ? ((PRIndirectReference) ref).getNumber() : 0;
				listener.renderImage(new ImageRenderInfo(new PdfIndirectReference(number), stream));
			} else if (PdfName.FORM.equals(subtype)) {
				images(stream.getAsDict(PdfName.RESOURCES), listener);
			}
		}
	}
}
