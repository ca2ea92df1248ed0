/*
 * Stand-in for iText 5's Image (iText 5 is AGPL; this thin layer hands on to OpenPDF's Image): a
 * JPEG, PNG, GIF, BMP or TIFF picture to put on a PDF page.
 */
package com.itextpdf.text;

import java.io.IOException;

public class Image {

	final com.lowagie.text.Image image;

	private Image(com.lowagie.text.Image image) {
		this.image = image;
	}

	public static Image getInstance(byte[] imgb) throws DocumentException, IOException {
		try {
			return new Image(com.lowagie.text.Image.getInstance(imgb));
		} catch (com.lowagie.text.DocumentException e) {
			throw new DocumentException(e);
		}
	}

	public static Image getInstance(String filename) throws DocumentException, IOException {
		try {
			return new Image(com.lowagie.text.Image.getInstance(filename));
		} catch (com.lowagie.text.DocumentException e) {
			throw new DocumentException(e);
		}
	}

	public void scaleToFit(float fitWidth, float fitHeight) {
		image.scaleToFit(fitWidth, fitHeight);
	}

	public void setAbsolutePosition(float absoluteX, float absoluteY) {
		image.setAbsolutePosition(absoluteX, absoluteY);
	}

	public void setSpacingBefore(float spacing) {
		image.setSpacingBefore(spacing);
	}

	public void setSpacingAfter(float spacing) {
		image.setSpacingAfter(spacing);
	}

	public void setBorder(int border) {
		image.setBorder(border);
	}

	public void setBorderWidth(float borderWidth) {
		image.setBorderWidth(borderWidth);
	}

	public void setBorderColor(BaseColor borderColor) {
		// A null colour throws NullPointerException in this stub, unlike iText, which accepts
		// null.
		image.setBorderColor(borderColor.color);
	}
}
