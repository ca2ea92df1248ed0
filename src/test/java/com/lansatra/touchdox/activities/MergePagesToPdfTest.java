/*
 * Checks, under the plain Robolectric runner, that the page viewer writes one PDF from page
 * pictures and that a signing screen keeps its back button after a pause. Pictures are
 * single-colour JPEGs written with ImageIO into the upload container on external storage, and
 * their paths reach the activity in the "myFileLists" extra. The first test reads the written PDF
 * back with iText. MyImageRenderListener saves each page's image into a cache folder, and the test
 * then compares the colour at the centre of each image.
 */
package com.lansatra.touchdox.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.lansatra.touchdox.util.MyImageRenderListener;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/**
 * The page viewer merges the document's page pictures into one PDF; the viewers read the pictures
 * back out of it page by page.
 */
@RunWith(RobolectricTestRunner.class)
public class MergePagesToPdfTest {

	@Test
	public void pagePicturesMergeIntoAPdfAndReadBackPageByPage() throws Exception {
		File container = uploadContainer();
		ArrayList<String> pages = new ArrayList<String>();
		pages.add(picture(new File(container, "page1.jpg"), 0xFF0000));
		pages.add(picture(new File(container, "page2.jpg"), 0x0000FF));
		// The viewer takes its page paths from this extra as absolute file paths, the form picture
		// returns.
		Intent intent = new Intent().putStringArrayListExtra("myFileLists", pages);
		MyViewerActivity viewer = Robolectric.buildActivity(MyViewerActivity.class, intent).setup().get();

		// The test expects the action button to have written myNewDocs.pdf into the same container
		// folder, which the next line opens.
		viewer.findViewById(R.id.action_button).performClick();

		PdfReader reader = new PdfReader(new File(container, "myNewDocs.pdf").getAbsolutePath());
		File out = new File(viewer.getCacheDir(), "pages");
		out.mkdirs();
		PdfReaderContentParser parser = new PdfReaderContentParser(reader);
		for (int page = 1; page <= reader.getNumberOfPages(); page++) {
			// The listener gets a path pattern with two %s slots, and the files it writes land in
			// out; two files are expected for the two pages.
			parser.processContent(page, new MyImageRenderListener(out.getAbsolutePath() + "/Img%s.%s"));
		}
		File[] images = out.listFiles();
		assertEquals(2, images.length);
		// listFiles gives no set order, so the files are sorted by name before the first is
		// matched to red and the second to blue.
		java.util.Arrays.sort(images);
		// JPEG is lossy, so only the top four bits of each channel are compared: a red centre read
		// back as 0xFE0103 masks to 0xF00000.
		assertEquals(0xF00000, centre(images[0]) & 0xF0F0F0);
		assertEquals(0x0000F0, centre(images[1]) & 0xF0F0F0);
	}

	@Test
	public void theSigningScreenStillOffersToSaveThePageAfterAPause() throws Exception {
		File container = uploadContainer();
		ArrayList<String> pages = new ArrayList<String>();
		pages.add(picture(new File(container, "page1.jpg"), 0xFF0000));
		Intent intent = new Intent().putStringArrayListExtra("myFileLists", pages)
				.putExtra("IMAGEPATH", picture(new File(container, "sign.jpg"), 0x000000));
		ActivityController<MultiPageActivity> signing = Robolectric.buildActivity(MultiPageActivity.class, intent).setup();

		// Pausing and resuming through the controller runs onPause and onResume, the case whose
		// effect on the back button is asserted next.
		signing.pause().resume();

		assertEquals(View.VISIBLE, signing.get().findViewById(R.id.back_button).getVisibility());
	}

	/** The app's upload container folder on external storage, made if missing. */
	private static File uploadContainer() {
		// The folder name is a dot followed by the ROOT_FOLDER constant, with UPLOAD_CONTAINER
		// inside it; mkdirs leaves an existing folder as it is.
		File container = new File(Environment.getExternalStorageDirectory(),
				"." + SDFolderNames.ROOT_FOLDER + File.separator + SDFolderNames.UPLOAD_CONTAINER);
		container.mkdirs();
		return container;
	}

	/**
	 * Writes a 64 by 48 JPEG filled with one colour to the file and returns its absolute path.
	 */
	private static String picture(File file, int rgb) throws Exception {
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 48; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ImageIO.write(image, "jpg", file);
		return file.getAbsolutePath();
	}

	private static int centre(File picture) throws Exception {
		BufferedImage image = ImageIO.read(picture);
		// getRGB also returns the alpha byte, and the mask drops it, leaving 0xRRGGBB.
		return image.getRGB(image.getWidth() / 2, image.getHeight() / 2) & 0xFFFFFF;
	}
}
