/*
 * Checks that marking a document as favourite from its detail screen both lists it on the
 * Favourites tab and keeps an encrypted copy of it on the device. Each test signs up a fresh
 * account on the local server with uploaded PDFs, signs in through the app's screens, opens
 * Lease.pdf from Master Bin and presses its favourite button.
 */
package com.lansatra.touchdox.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.ListView;

import com.lansatra.touchdox.activities.Accounts;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.encryption.Cryptography;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;
import com.welravik.dto.DocumentDto;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class FavoritesDashboardFragmentTest {

	@Rule
	public final DocService server = new DocService();

	/** A document marked as favourite on its detail screen is listed under Favourites. */
	@Test
	public void listsTheDocumentMarkedAsFavourite() throws Exception {
		HomeScreen screen = HomeScreen.signIn(server, "Lease", "Receipt");
		screen.openDocument("Master Bin", "Lease.pdf").findViewById(R.id.iv_fav_doc).performClick();
		screen.settle();

		screen.home.findViewById(R.id.tab_favorites).performClick();
		screen.settle();
		assertTrue(screen.shown() instanceof FavoritesDashboardFragment);
		ListView list = (ListView) screen.shown().getView().findViewById(R.id.lv_fav_list);
		// Two documents were uploaded, so a count of 1 shows that only the marked one is listed.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(0, HomeScreen.itemWithText(list, "Lease.pdf"));
	}

	/** A document marked as favourite on its detail screen is kept encrypted on the device, and opens as the uploaded PDF. */
	@Test
	public void keepsTheDocumentMarkedAsFavouriteOnTheDevice() throws Exception {
		HomeScreen screen = HomeScreen.signIn(server, "Lease");
		screen.openDocument("Master Bin", "Lease.pdf").findViewById(R.id.iv_fav_doc).performClick();
		screen.settle();
		Accounts.settle();

		// The detail screen is still shown after the favourite click, so the cast holds and gives
		// the document's folder id, name and size.
		DocumentDto lease = ((DocumentDetailFragmentNew) screen.shown()).getmSelectedDocument();
		// The kept copy lies under the hidden root folder (a dot before its name), in the
		// favourites folder, in a subfolder named by the document's folder id.
		File kept = new File(Environment.getExternalStorageDirectory(), "." + SDFolderNames.ROOT_FOLDER + File.separator + SDFolderNames.FAVORITS_FOLDER + File.separator
				+ lease.getFolderId() + File.separator + FilesUtility.getFileName(lease));
		File opened = File.createTempFile("Lease", ".pdf");
		// The key comes from keys derived for this device, so the copy can only be decrypted with
		// the home activity's context.
		Cryptography.decrypt(kept, opened, Cryptography.getPrivateKey(Cryptography.generateDeviceBasedKeys(screen.home)));
		assertEquals(lease.getDocumentSize(), opened.length());
		// ISO-8859-1 maps each byte to one char, so the binary file's header can be compared as
		// text.
		assertTrue(new String(Files.readAllBytes(opened.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
	}
}
