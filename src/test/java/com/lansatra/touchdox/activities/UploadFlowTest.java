/*
 * Exercises the quick upload that starts on the login screen, and the background upload of files
 * that wait in the upload container. Files are written to the emulated external storage, picked
 * through FileBrowseActivity with tap and browse, and the browser's result is handed to the
 * dashboard; Quick_UploadActivity then signs in and sends the file under a chosen name.
 * Robolectric only records the services that are started, so tests that need an upload to run
 * build FileUploadService and call startCommand themselves. Results are checked on the server
 * through documents, which reads the account's tree with the app's current token.
 */
package com.lansatra.touchdox.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.util.FileUploadService;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;
import com.lowagie.text.pdf.PdfReader;
import com.scanlibrary.ScanActivity;
import com.welravik.datamanager.sqlite.helpers.UploadContainer;
import com.welravik.dto.DocumentDto;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Upload from the upload dashboard: quick upload from the login screen, through the file browser. */
@RunWith(AppTestRunner.class)
public class UploadFlowTest {

	@Rule
	public final DocService server = new DocService();

	@After
	public void settle() throws Exception {
		Accounts.settle();
	}

	/** Taps the row of the list that shows the given name. */
	static void tap(ListView list, String name) {
		// Compares each adapter item with the name using equals, so the items must be the shown
		// strings; the first match wins.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
		// A missing row fails the test at once instead of clicking nothing.
		throw new AssertionError(name + " is not listed");
	}

	/** In the file browser, goes down to the first file and picks it and the others beside it; the browser's result. */
	static Intent browse(FileBrowseActivity browser, File... files) {
		ListView list = (ListView) browser.findViewById(R.id.listViewDirectoryContents);
		// The walk starts one level above external storage, which the browser's list is taken to
		// show first.
		File top = Environment.getExternalStorageDirectory().getParentFile();
		// Turns the first file's path into the rows to tap. For example, top /a and file
		// /a/sd/Download/report.pdf give sd, Download and report.pdf, so the last tap picks the
		// file itself.
		String[] steps = files[0].getAbsolutePath().substring(top.getAbsolutePath().length() + 1).split("/");
		for (String step : steps) {
			tap(list, step);
		}
		// The other files are tapped by name only, so they must sit in the same folder as the
		// first one.
		for (int i = 1; i < files.length; i++) {
			tap(list, files[i].getName());
		}
		browser.findViewById(R.id.action_button).performClick();
		// Reads the browser's result intent without finishing the browser.
		return shadowOf(browser).getResultIntent();
	}

	@Test
	public void quickUploadSendsTheFileChosenInThePhoneMemory() throws Exception {
		String name = Accounts.create("quick");
		File file = new File(Environment.getExternalStorageDirectory(), "Download/report.pdf");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write("%PDF-1.4 quick upload".getBytes());
		}
		uploadedAsYearlyReport(chosenInPhoneMemory(file), name);

		int[] turn = new int[1];
		// Asks the server only on every fiftieth poll; polls 1 to 49 return false without making a
		// request.
		DocService.until(() -> ++turn[0] % 50 == 0 && documents(name).contains("Yearly report"));
	}

	@Test
	public void twoPicturesOfAQuickUploadReachTheServerAsOneTwoPagePdf() throws Exception {
		String name = Accounts.create("pages");
		File first = picture("Download/page1.png"), second = picture("Download/page2.png");
		UploadDashboardActivity dashboard = chosenInPhoneMemory(first, second);
		// Picking two pictures brings up an alert, and its positive button is pressed to go on.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		Quick_UploadActivity quick = uploadedAsYearlyReport(dashboard, name);
		// Android runs the upload service that the app started
		Intent[] service = new Intent[1];
		// Drains the started services until one of them is FileUploadService, skipping intents
		// that have no component.
		DocService.until(() -> (service[0] = shadowOf(quick).getNextStartedService()) != null && service[0].getComponent() != null
				&& service[0].getComponent().getClassName().equals(FileUploadService.class.getName()));
		// Builds that service from the app's own start intent and delivers one start command with
		// start id 1.
		Robolectric.buildService(FileUploadService.class, service[0]).create().startCommand(0, 1);

		Matcher[] sent = new Matcher[1];
		// Waits until the tree lists Yearly report.pdf with a physicalDocumentUid inside the same
		// JSON object; that id is captured as group 1.
		DocService.until(() -> (sent[0] = Pattern.compile("\\{\"name\":\"Yearly report.pdf\"[^}]*\"physicalDocumentUid\":\"(\\w+)\"")
				.matcher(documents(name))).find());
		// Turns the REST base into the download address: ".../oneboxservices/rest/" becomes
		// ".../oneboxservices/download?physicalDocumentUid=" followed by the id.
		URL download = new URL(Accounts.REST.replace("rest/", "download?physicalDocumentUid=") + sent[0].group(1));
		// The two pictures must reach the server as a single PDF of two pages.
		assertEquals(2, new PdfReader(download.openStream().readAllBytes()).getNumberOfPages());
	}

	/**
	 * Writes a blank 400 by 600 PNG at the given path under external storage, creating its folders
	 * first.
	 */
	private static File picture(String path) throws Exception {
		File photo = new File(Environment.getExternalStorageDirectory(), path);
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return photo;
	}

	@Test
	public void aQuickScanLaterOpensTheHomeScreenWhenTheUserContinues() throws Exception {
		Quick_UploadActivity quick = scannedLaterUntilAskedToContinue(Accounts.create("later"));
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_Yes).performClick();
		Accounts.awaitStarted(quick, HomeActivity.class);
	}

	@Test
	public void theHomeScreenOpensOnceWithTwoFilesWaitingToUpload() throws Exception {
		Quick_UploadActivity quick = scannedLaterUntilAskedToContinue(Accounts.create("later"));
		// The files go into the container while the Continue? dialog still shows, so they are
		// waiting when Yes is pressed.
		Accounts.twoFilesWaitingToUpload(quick);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_Yes).performClick();
		// awaitStarted consumes the started intents up to and including the home screen.
		Accounts.awaitStarted(quick, HomeActivity.class);
		// Lets all AsyncTasks run out, so any later start of the home screen is queued before the
		// count.
		Accounts.settle();

		int again = 0;
		// Counts the home screen starts left in the queue; any of them would mean the screen
		// opened a second time.
		for (Intent i; (i = shadowOf(quick).getNextStartedActivity()) != null;) {
			again += HomeActivity.class.getName().equals(i.getComponent().getClassName()) ? 1 : 0;
		}
		assertEquals(0, again);
	}

	/** Two files wait to upload: the upload service, which takes the shared document when it runs, is started once. */
	@Test
	public void twoFilesWaitingToUploadStartTheUploadServiceOnce() throws Exception {
		Quick_UploadActivity quick = scannedLaterUntilAskedToContinue(Accounts.create("later"));
		// The services queued before Yes are drained below, so only the starts that follow Yes are
		// counted.
		Accounts.twoFilesWaitingToUpload(quick);
		while (shadowOf(quick).getNextStartedService() != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_Yes).performClick();
		Accounts.awaitStarted(quick, HomeActivity.class);

		List<String> taken = Accounts.uploadServiceStarts(quick);
		assertEquals(taken.toString(), 1, taken.size());
	}

	/** Lease's upload finishes while Deed, saved offline, is still being created: Deed reaches the server once. */
	@Test
	public void aDocumentStillBeingCreatedIsNotSentAgainWhenAnotherUploadFinishes() throws Exception {
		String name = Accounts.create("queue");
		HomeActivity home = Accounts.home(name);
		// Settles first, so that the home screen's own loading is over before the uploads.
		Accounts.settle();
		// One service instance takes both start commands, with start ids 1 and 2.
		ServiceController<FileUploadService> service = Robolectric.buildService(FileUploadService.class).create();
		waitingOffline(home, "Lease", 9101);
		service.startCommand(0, 1);
		// Lease's record is the shared document to upload. Once it carries a physical document
		// uid, the test treats Lease's upload as finished and replaces the shared document with
		// Deed.
		DocService.until(() -> TouchDoxApplication.getmDocumentToUpload().getPhysicalDocumentUid() != null);
		waitingOffline(home, "Deed", 9102);
		// The second start comes while Deed's record may still be in the making.
		service.startCommand(0, 2);

		int[] turn = new int[1];
		// Polls the server only on every fiftieth poll, until Deed.pdf is listed.
		DocService.until(() -> ++turn[0] % 50 == 0 && documents(name).contains("\"name\":\"Deed.pdf\""));
		// Waits for every queued task, so that a second send of Deed would already show in the
		// tree.
		Accounts.settle();
		// split gives one more piece than there are matches; for example, one Deed entry gives two
		// pieces, so the count is the pieces minus one.
		assertEquals(1, documents(name).split("\"name\":\"Deed").length - 1);
	}

	/** A document saved offline as name + ".pdf", its file waiting in the upload container, made the one to upload next. */
	private static void waitingOffline(Activity activity, String name, long id) throws Exception {
		// The container sits under the root folder's name with a dot in front, the same path that
		// twoFilesWaitingToUpload uses.
		File file = new File(Environment.getExternalStorageDirectory(),
				"." + SDFolderNames.ROOT_FOLDER + File.separator + SDFolderNames.UPLOAD_CONTAINER + File.separator + name + ".pdf");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(("%PDF-1.4 " + name).getBytes());
		}
		DocumentDto document = new DocumentDto();
		// One number serves as both the record id and the physical document id; the two calls pass
		// 9101 and 9102, so the records stay apart.
		document.setId(id);
		document.setPhysicalDocumentId(id);
		document.setName(file.getName());
		document.setFileName(file.getName());
		document.setVirtualPath("Master Bin");
		UploadContainer.getInstance(activity).insertDocument(document);
		// These static fields are overwritten by each call, so the second call replaces Lease with
		// Deed.
		TouchDoxApplication.setmDocumentToUpload(document);
		TouchDoxApplication.setmSelectedFiles(new ArrayList<String>(Arrays.asList(file.getAbsolutePath())));
	}

	/**
	 * A user who signed in on this device before records a document to scan later by the login
	 * screen's quick upload, up to the shown "Continue?" dialog; the upload screen.
	 */
	private static Quick_UploadActivity scannedLaterUntilAskedToContinue(String name) throws Exception {
		// Signs in once so that the device has a previous user, and lets those tasks end before
		// start clears the session.
		Accounts.home(name);
		Accounts.settle();
		LoginActivity login = Accounts.start();
		// Opens the quick upload from the login screen without signing in first.
		login.findViewById(R.id.quick_upload).performClick();
		UploadDashboardActivity dashboard = Robolectric.buildActivity(UploadDashboardActivity.class,
				Accounts.awaitStarted(login, UploadDashboardActivity.class)).setup().get();
		dashboard.findViewById(R.id.btn_scan_later).performClick();

		Quick_UploadActivity quick = Robolectric.buildActivity(Quick_UploadActivity.class,
				Accounts.awaitStarted(dashboard, Quick_UploadActivity.class)).setup().get();
		((EditText) quick.findViewById(R.id.et_document_name)).setText("Lease");
		((EditText) quick.findViewById(R.id.et_location_description)).setText("Office");
		((EditText) quick.findViewById(R.id.et_location_1)).setText("Shelf");
		((EditText) quick.findViewById(R.id.et_username)).setText(name);
		((EditText) quick.findViewById(R.id.et_password)).setText(Accounts.PASSWORD);
		// The sign-in and the document details go in with one press. The wait below ends when a
		// shown dialog has a Yes button.
		quick.findViewById(R.id.action_button).performClick();
		DocService.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_Yes) != null);
		return quick;
	}

	/** The upload dashboard of the login screen's quick upload, once the file is chosen in the phone memory. */
	private static UploadDashboardActivity chosenInPhoneMemory(File... files) throws Exception {
		LoginActivity login = Accounts.start();
		login.findViewById(R.id.quick_upload).performClick();
		UploadDashboardActivity dashboard = Robolectric.buildActivity(UploadDashboardActivity.class,
				Accounts.awaitStarted(login, UploadDashboardActivity.class)).setup().get();

		// The gallery button, then the phone memory button in its alert, opens the file browser.
		dashboard.findViewById(R.id.btn_gallery).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_memory).performClick();
		Intent browse = Accounts.awaitStarted(dashboard, FileBrowseActivity.class);
		FileBrowseActivity browser = Robolectric.buildActivity(FileBrowseActivity.class, browse).setup().get();
		// Hands the browser's result to the dashboard, with RESULT_OK and the intent that started
		// the browser.
		shadowOf(dashboard).receiveResult(browse, Activity.RESULT_OK, browse(browser, files));
		return dashboard;
	}

	/** The quick upload screen that the dashboard started, sent as "Yearly report" with the user's sign-in. */
	private static Quick_UploadActivity uploadedAsYearlyReport(UploadDashboardActivity dashboard, String name) throws Exception {
		Quick_UploadActivity quick = Robolectric.buildActivity(Quick_UploadActivity.class,
				Accounts.awaitStarted(dashboard, Quick_UploadActivity.class)).setup().get();
		((EditText) quick.findViewById(R.id.et_username)).setText(name);
		((EditText) quick.findViewById(R.id.et_password)).setText(Accounts.PASSWORD);
		((EditText) quick.findViewById(R.id.et_document_name)).setText("Yearly report");
		// Sends and returns at once; the callers wait on the server or on the started service.
		quick.findViewById(R.id.action_button).performClick();
		return quick;
	}

	/** The user's folders and documents as the server keeps them. */
	static String documents(String name) {
		// Uses the token of the app's current session, so it gives a real answer only after the
		// app has signed in.
		try {
			return Accounts.call("fetchFile/getUserDocumentsWithMasterBinAndPermission", "POST",
					TouchDoxApplication.getmToken(), "{\"userName\":\"" + name + "\"}");
		} catch (Exception e) {
			// Any failure reads as an empty tree, so a polled contains check just stays false
			// until the server answers.
			return "";
		}
	}

	@Test
	public void aSinglePictureChosenInThePhoneMemoryIsCroppedFirst() throws Exception {
		UploadDashboardActivity dashboard = chosenInPhoneMemory(picture("Download/page.png"));

		// A single picture goes to the scan library's cropping screen first, as the next activity
		// that the dashboard starts.
		assertEquals(ScanActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
	}
}
