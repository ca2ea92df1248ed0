/*
 * Stand-in for iText 5's PdfImageObject (iText 5 is AGPL; this thin layer hands on to OpenPDF,
 * which reads and decodes the stream): an image stream of a PDF as an image file. A JPEG (DCT)
 * or JPEG 2000 stream is the file itself; 8-bit grey or RGB pixels are written out as a PNG.
 */
package com.itextpdf.text.pdf.parser;

import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfNumber;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Decides the file type once, in the constructor, from the stream's filter, colour space and bit
 * depth, and keeps the resulting bytes for the getters.
 */
public class PdfImageObject {

	private final String fileType;
	private final byte[] imageBytes;

	PdfImageObject(PRStream stream) throws IOException {
		PdfObject filter = PdfReader.getPdfObject(stream.get(PdfName.FILTER));
		if (PdfName.DCTDECODE.equals(filter) || PdfName.JPXDECODE.equals(filter)) {
			fileType = PdfName.DCTDECODE.equals(filter) ? "jpg" : "jp2";
			imageBytes = PdfReader.getStreamBytesRaw(stream);
			return;
		}
		PdfObject colorSpace = PdfReader.getPdfObject(stream.get(PdfName.COLORSPACE));
		PdfNumber bpc = (PdfNumber) PdfReader.getPdfObject(stream.get(PdfName.BITSPERCOMPONENT));
		int components = PdfName.DEVICERGB.equals(colorSpace) ? 3 : PdfName.DEVICEGRAY.equals(colorSpace) ? 1 : 0;
		// Any other colour space or bit depth throws here, unlike iText 5, which also writes out
		// indexed images and images of other bit depths as PNG.
		if (components == 0 || bpc == null || bpc.intValue() != 8) {
			throw new IOException("Unsupported image: colour space " + colorSpace + ", " + bpc + " bits");
		}
		int width = ((PdfNumber) PdfReader.getPdfObject(stream.get(PdfName.WIDTH))).intValue();
		int height = ((PdfNumber) PdfReader.getPdfObject(stream.get(PdfName.HEIGHT))).intValue();
		fileType = "png";
		imageBytes = png(PdfReader.getStreamBytes(stream), width, height, components);
	}

	public String getFileType() {
		return fileType;
	}

	public byte[] getImageAsBytes() {
		return imageBytes;
	}

	private static byte[] png(byte[] pixels, int width, int height, int components) throws IOException {
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(idat);
		int row = width * components;
		for (int y = 0; y < height; y++) {
			z.write(0); // filter type None
			z.write(pixels, y * row, row);
		}
		z.close();
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream h = new DataOutputStream(header);
		h.writeInt(width);
		h.writeInt(height);
		h.writeByte(8);
		h.writeByte(components == 3 ? 2 : 0);
		h.writeByte(0);
		h.writeByte(0);
		h.writeByte(0);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(out);
		o.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(o, "IHDR", header.toByteArray());
		chunk(o, "IDAT", idat.toByteArray());
		chunk(o, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
		o.writeInt(data.length);
		byte[] t = type.getBytes("US-ASCII");
		o.write(t);
		o.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		o.writeInt((int) crc.getValue());
	}
}
