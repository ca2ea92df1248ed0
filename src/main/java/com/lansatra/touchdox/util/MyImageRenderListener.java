package com.lansatra.touchdox.util;

import java.io.FileOutputStream;
import java.io.IOException;

import android.util.Log;

import com.itextpdf.text.pdf.parser.ImageRenderInfo;
import com.itextpdf.text.pdf.parser.PdfImageObject;
import com.itextpdf.text.pdf.parser.RenderListener;

/**
 * Writes each image found on a PDF page to a file named by the pattern: its first %s is the
 * image's object number, its second the image's file type.
 */
public class MyImageRenderListener implements RenderListener {

	private final String path;

	public MyImageRenderListener(String path) {
		this.path = path;
	}

	@Override
	public void renderImage(ImageRenderInfo renderInfo) {
		try {
			PdfImageObject image = renderInfo.getImage();
			// Example: the pattern "img-%s.%s" with object number 12 and type "jpg" gives
			// img-12.jpg.
			FileOutputStream out = new FileOutputStream(String.format(path, renderInfo.getRef().getNumber(),
					image.getFileType()));
			out.write(image.getImageAsBytes());
			out.close();
		} catch (IOException e) {
			// A failure skips only this image, and the parser goes on with the rest of the page.
			Log.e("MyImageRenderListener", "image not written", e);
		}
	}
}
