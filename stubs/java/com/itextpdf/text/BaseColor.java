/*
 * Stand-in for iText 5's BaseColor (iText 5 is AGPL; this thin layer hands on to OpenPDF): an RGBA
 * colour.
 */
package com.itextpdf.text;

public class BaseColor {

	final java.awt.Color color;

	public BaseColor(int red, int green, int blue, int alpha) {
		color = new java.awt.Color(red, green, blue, alpha);
	}
}
