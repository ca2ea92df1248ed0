/*
 * Signs up and logs in a fresh account before each test and stores its user name and token in
 * TouchDoxApplication's static state. The test then runs one of the app's background services
 * directly through Robolectric's service controllers. Input reaches the services through that
 * shared static state or through the local database helpers: the document to upload, the selected
 * file paths, the document list, the scan document and the update count. Results are checked by
 * polling the server's API or the content provider. Helpers write pages to disk, register
 * documents on the server without a file, and read the server's size, list name and location rows.
 */
package com.welravik.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.ContainerDto;
import com.lansatra.touchdox.dto.RequestAddPhysicalCoordinate;
import com.lansatra.touchdox.dto.RequestDeleteClip;
import com.lansatra.touchdox.dto.RequestDeletePhysicalCoordinate;
import com.lansatra.touchdox.dto.RequestDocumentAndFolders;
import com.lansatra.touchdox.dto.RequestEnrichCreateClip;
import com.lansatra.touchdox.dto.RequestGetAllUserClips;
import com.lansatra.touchdox.dto.RequestUpdateClip;
import com.lansatra.touchdox.dto.RequestUserProfileCreateUserProfile;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;
import com.lansatra.touchdox.util.UploadScanDocumentService;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.lansatra.welravik.testsupport.DocService;
import com.welravik.datamanager.sqlite.helpers.DirtyDocumentDBHelper;
import com.welravik.datamanager.sqlite.helpers.UploadContainer;
import com.welravik.dto.ClipDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.welravik.dto.NewLoginResponseClass;
import com.welravik.dto.RequestAuthService;
import com.welravik.dto.RequestUpdatePhysicalLocation;
import com.welravik.dto.RequestUploadDocumentNewProcess;
import com.welravik.dto.UserDeviceCommand;
import com.welravik.dto.UserLocationCommand;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Tree W's background services as the sign-in screen starts them, against the local document
 * service: the first sign-in's fetch of folders into the local database, the upload of a document
 * kept on the device, the offline upload of a scanned-later document, and the retry of an upload
 * that never reached the server; the offline upload and the retry also with two documents in one start;
 * and the metadata sync's change to a location, a location added and another deleted, the user's
 * first list, and lists changed in different ways.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {

	/**
	 * A JUnit rule, so its setup and teardown wrap each test method.
	 */
	@Rule
	public final DocService server = new DocService();

	private Context context;
	/**
	 * Set in signIn and used as the user in every request object the helpers and tests build.
	 */
	private String name;

	/** A new account, signed in as the sign-in screen does it. */
	@Before
	public void signIn() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// The name is made by DocService.unique from the wsvc prefix and used for sign-up, login
		// and all later requests.
		name = DocService.unique("wsvc");
		// The sign-up response is not inspected. The login below is the first call that reads a
		// response body.
		ServiceGenerator.createService(ApiInterface.class,
				new RequestUserProfileCreateUserProfile(name + "@mail.example", name, "Secret#123", null))
				.signup_authenticate().execute();
		UserDeviceCommand device = new UserDeviceCommand();
		device.setUserDeviceType("ANDROID");
		NewLoginResponseClass login = ServiceGenerator.createService(ApiInterface.class,
				new RequestAuthService(name, "Secret#123", false, device, new UserLocationCommand()))
				.authenticate().execute().body().getLoginResponse();
		// Name and token come from the login response rather than from the name field, and are set
		// before any service is built in a test.
		TouchDoxApplication.setmUserName(login.getUserName());
		TouchDoxApplication.setmToken(login.getAuthenticationToken().getAuthenticationToken());
	}

	private ContainerDto_ firstFolder() throws Exception {
		// A READ getfolder request. The Gson body is turned back into text and mapped with Jackson
		// into ResponseDocumentsAndFolders.
		JsonObject tree = ServiceGenerator.createService(ApiInterface.class,
				new RequestDocumentAndFolders(name, "READ", "getfolder")).fetchfolder().execute().body();
		ResponseDocumentsAndFolders folders = new ObjectMapper().readValue(tree.toString(), ResponseDocumentsAndFolders.class);
		ContainerDto containers = folders.getUserDocumentWithMasterBinDto().getContainerDtos().get(0);
		// The first folder inside the first container group. An account with no folders would
		// throw IndexOutOfBoundsException here.
		return containers.getContainerDtos().get(0);
	}

	/** A scanned page, in the folder the app keeps its own copies in when localCopy is set. */
	private File page(String fileName, boolean localCopy) throws Exception {
		// The default content includes the file name, so "lease.pdf" gets "%PDF-1.4 lease
		// lease.pdf" and different pages have different bytes.
		return page(fileName, localCopy, "%PDF-1.4 lease " + fileName);
	}

	private File page(String fileName, boolean localCopy, String content) throws Exception {
		// With localCopy the file goes under a hidden folder on external storage (a dot before
		// ROOT_FOLDER), in its TEMP_LOCAL_ONLY subfolder. Otherwise it goes in the app's cache
		// directory.
		File file = new File(localCopy ? new File(Environment.getExternalStorageDirectory() + File.separator + "."
				+ SDFolderNames.ROOT_FOLDER + File.separator + SDFolderNames.TEMP_LOCAL_ONLY) : context.getCacheDir(), fileName);
		// Commons IO's writeStringToFile creates missing parent folders, which the
		// external-storage path needs the first time.
		FileUtils.writeStringToFile(file, content, "UTF-8");
		return file;
	}

	private long uploadStatus(long physicalDocumentId) throws Exception {
		String body = ServiceGenerator.createService(ApiInterface.class)
				.checkUploadStatus(String.valueOf(physicalDocumentId)).execute().body().string();
		// Reads response.data as a number. The tests treat 0 as not yet uploaded and wait for 1
		// after an upload.
		return new JSONObject(body).getJSONObject("response").getLong("data");
	}

	/**
	 * Builds the starting point of a local upload: name and file name the same, virtual path set
	 * to the folder's name, the folder's id, and status Local File. The upload tests wait for that
	 * status to change.
	 */
	private DocumentDto localDocument(String fileName, ContainerDto_ folder) {
		DocumentDto document = new DocumentDto();
		document.setName(fileName);
		document.setFileName(fileName);
		document.setVirtualPath(folder.getName());
		document.setFolderId(folder.getId());
		document.setStatus("Local File");
		return document;
	}

	@Test
	public void firstSignInFetchesTheFoldersIntoTheLocalDatabase() throws Exception {
		Intent intent = new Intent(context, FetchFolderFilesAtBack.class).putExtra("foo", "goo");
		Robolectric.buildIntentService(FetchFolderFilesAtBack.class, intent).create().handleIntent();

		DocService.until(() -> {
			Cursor folders = context.getContentResolver().query(AdxSqliteContentProvider.CONTAINER_CONTENT_URI, null,
					"name=?", new String[] { "Identity" }, null);
			boolean kept = folders.getCount() == 1;
			folders.close();
			return kept;
		});
	}

	@Test
	public void documentKeptOnTheDeviceIsUploadedWithItsContent() throws Exception {
		File page = page("lease.pdf", false);
		TouchDoxApplication.setmDocumentToUpload(localDocument("lease.pdf", firstFolder()));
		// Both pieces of static state are set before create() so they are in place when the
		// service starts.
		TouchDoxApplication.setmSelectedFiles(new ArrayList<String>(Collections.singletonList(page.getAbsolutePath())));

		// Only create() is called here. Whatever the upload does starts when the service is
		// created, with no start command.
		Robolectric.buildService(UploadLocalDocumentToServer.class).create();

		DocService.until(() -> !"Local File".equals(TouchDoxApplication.getmDocumentToUpload().getStatus()));
		// Read only after the status has left Local File, so the physical document id comes from
		// the service's work.
		final long stored = TouchDoxApplication.getmDocumentToUpload().getPhysicalDocumentId();
		// The second wait requires the server's upload status for that id to reach 1, not just the
		// metadata to exist.
		DocService.until(() -> {
			try {
				return uploadStatus(stored) == 1;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void scannedLaterDocumentIsUploadedWhenOnline() throws Exception {
		File page = page("receipt.pdf", false);
		// The list is static shared state, so it is cleared before adding the one document this
		// test uploads.
		TouchDoxApplication.getmListDocumentDtos().clear();
		TouchDoxApplication.getmListDocumentDtos().add(localDocument("receipt.pdf", firstFolder()));
		TouchDoxApplication.setmSelectedFiles(new ArrayList<String>(Collections.singletonList(page.getAbsolutePath())));

		Robolectric.buildIntentService(OfflineUploadService.class, new Intent(context, OfflineUploadService.class))
				.create().handleIntent();

		JsonObject[] listed = new JsonObject[1];
		final long folderId = firstFolder().getId();
		// Polls the folder's document listing until its JSON text contains receipt. listed holds
		// the last response fetched.
		DocService.until(() -> {
			try {
				listed[0] = ServiceGenerator.createService(ApiInterface.class)
						.findDocumentsBelongingToContainer(folderId).execute().body();
				return listed[0].toString().contains("receipt");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void offlineUploadWhoseFileCannotBeSentClearsTheUploadFlag() throws Exception {
		File gone = new File(context.getCacheDir(), "ticket.pdf");
		// Deleting the file hands the service a path with nothing behind it.
		gone.delete();
		TouchDoxApplication.getmListDocumentDtos().clear();
		TouchDoxApplication.getmListDocumentDtos().add(localDocument("ticket.pdf", firstFolder()));
		TouchDoxApplication.setmSelectedFiles(new ArrayList<String>(Collections.singletonList(gone.getAbsolutePath())));
		// The count starts at 0. The test then waits for it to reach 1 and for the upload flag to
		// go false, so a send that cannot happen must still count and clear the flag.
		TouchDoxApplication.setUpdateCount(0);

		Robolectric.buildIntentService(OfflineUploadService.class, new Intent(context, OfflineUploadService.class))
				.create().handleIntent();

		DocService.until(() -> TouchDoxApplication.getUpdateCount() == 1);
		DocService.until(() -> !TouchDoxApplication.isUpload());
	}

	/** A document registered on the server whose file never arrived, kept for a retry with its page. */
	private DocumentDto failedUpload(String documentName, String content, ContainerDto_ folder) throws Exception {
		// Registers metadata only: the folder id as text, empty lists and the PDF type. No file
		// part is sent, so the upload status starts at 0.
		JsonObject saved = ServiceGenerator.createService(ApiInterface.class,
				new RequestUploadDocumentNewProcess(name, documentName, String.valueOf(folder.getId()), null, false,
						new ArrayList<String>(), new ArrayList<String>(), null, "application/pdf"))
				.uploadMetaData().execute().body();
		// The Gson body is remapped with Jackson to get the server's DocumentDto, with the id and
		// name the retry is checked by.
		DocumentDto document = new ObjectMapper().readValue(saved.toString(), ResponseFindDocumentById.class).getDocumentDto();
		// The page is written under the server's name for the document in the local-copy folder.
		// Its given content lets tests tell documents apart by size.
		page(document.getName(), true, content);
		// Recorded in the dirty-document table, which is the local state the retry service runs
		// against in these tests.
		DirtyDocumentDBHelper.getInstance(context).insertDocument(document);
		return document;
	}

	@Test
	public void uploadThatNeverReachedTheServerIsSentAgain() throws Exception {
		DocumentDto document = failedUpload("deed", "%PDF-1.4 lease deed", firstFolder());
		// Confirms status 0 before the retry, so a later 1 comes from UploadFailedDocumentService.
		assertEquals(0, uploadStatus(document.getPhysicalDocumentId()));

		Robolectric.buildIntentService(UploadFailedDocumentService.class,
				new Intent(context, UploadFailedDocumentService.class).putExtra("foo", "goo")).create().handleIntent();

		DocService.until(() -> {
			try {
				return uploadStatus(document.getPhysicalDocumentId()) == 1;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void documentWithNoFileLeftOnTheDeviceIsRegisteredWithoutACrash() throws Exception {
		TouchDoxApplication.setmDocumentToUpload(localDocument("will.pdf", firstFolder()));
		// An empty selection leaves no file path for the document. The test passes once its status
		// leaves Local File and the service has not thrown.
		TouchDoxApplication.setmSelectedFiles(new ArrayList<String>());

		Robolectric.buildService(UploadLocalDocumentToServer.class).create();

		DocService.until(() -> !"Local File".equals(TouchDoxApplication.getmDocumentToUpload().getStatus()));
	}

	/** A document recorded to be scanned later, with a clip, as the upload screen keeps it until it is online. */
	private DocumentDto scanLater(String fileName, long physicalDocumentId, String clipName, ContainerDto_ folder) {
		// Overrides localDocument's status with Dirty Flag and sets the Scan Later type, the given
		// physical id and the clip name before storing the document through UploadContainer.
		DocumentDto document = localDocument(fileName, folder);
		document.setPhysicalDocumentId(physicalDocumentId);
		document.setDocumentType("Scan Later");
		document.setStatus("Dirty Flag");
		document.setClipName(clipName);
		UploadContainer.getInstance(context).insertDocument(document);
		return document;
	}

	/** The server's copy of the named document in the folder, or null. */
	private JsonObject serverDocument(long folderId, String documentName) throws Exception {
		JsonObject listed = ServiceGenerator.createService(ApiInterface.class).findDocumentsBelongingToContainer(folderId).execute().body();
		// Walks collectionOfUserDocumentsDto.documentDtos[0].documentDtos. Only that first group
		// is searched, and the first exact name match wins.
		for (JsonElement document : listed.getAsJsonObject("collectionOfUserDocumentsDto").getAsJsonArray("documentDtos").get(0)
				.getAsJsonObject().getAsJsonArray("documentDtos")) {
			if (documentName.equals(document.getAsJsonObject().get("name").getAsString())) {
				return document.getAsJsonObject();
			}
		}
		return null;
	}

	private String serverClips(long folderId, String documentName) throws Exception {
		JsonObject document = serverDocument(folderId, documentName);
		// An absent document gives an empty string, which the wait in
		// eachScannedLaterDocumentGetsOnlyItsOwnClip treats as not done yet.
		return document == null ? "" : document.get("clipName").getAsString();
	}

	/**
	 * An absent document counts as size 0, so the waits can test for > 0. Errors become
	 * AssertionError because this runs inside lambdas that cannot throw checked exceptions.
	 */
	private long serverSize(long folderId, String documentName) {
		try {
			JsonObject document = serverDocument(folderId, documentName);
			return document == null ? 0 : document.get("documentSize").getAsLong();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void eachScannedLaterDocumentGetsOnlyItsOwnClip() throws Exception {
		ContainerDto_ folder = firstFolder();
		// Only visa is set as the current scan document. payslip is held only in UploadContainer,
		// yet it must still reach the server with its own clip.
		TouchDoxApplication.setmScanDocumentDto(scanLater("visa", 101, "Travel", folder));
		scanLater("payslip", 102, "Salary", folder);

		Robolectric.buildService(UploadScanDocumentService.class).create();

		DocService.until(() -> {
			try {
				return !serverClips(folder.getId(), "payslip").isEmpty();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		// After waiting for any clip on payslip, the exact value must be Salary, so a clip name of
		// Travel or one holding both names fails.
		assertEquals("Salary", serverClips(folder.getId(), "payslip"));
	}

	@Test
	public void twoOfflineDocumentsAreEachUploadedWithTheirOwnFileAndList() throws Exception {
		ContainerDto_ folder = firstFolder();
		File receipt = page("receipt.pdf", false, "%PDF-1.4 receipt");
		File payslip = page("payslip.pdf", false, "%PDF-1.4 payslip for march");
		TouchDoxApplication.getmListDocumentDtos().clear();
		TouchDoxApplication.getmListDocumentDtos().add(offline("receipt.pdf", "Travel", folder));
		TouchDoxApplication.getmListDocumentDtos().add(offline("payslip.pdf", "Salary", folder));
		// The paths are in the same order as the document list: receipt first, payslip second.
		TouchDoxApplication.setmSelectedFiles(new ArrayList<String>(Arrays.asList(receipt.getAbsolutePath(), payslip.getAbsolutePath())));

		Robolectric.buildIntentService(OfflineUploadService.class, new Intent(context, OfflineUploadService.class))
				.create().handleIntent();

		// Waits until both documents have a non-zero size on the server before comparing.
		DocService.until(() -> serverSize(folder.getId(), "receipt.pdf") > 0 && serverSize(folder.getId(), "payslip.pdf") > 0);
		assertEquals(receipt.length(), serverSize(folder.getId(), "receipt.pdf"));
		// The two pages differ in length: "%PDF-1.4 receipt" has 16 characters and "%PDF-1.4
		// payslip for march" has 26. Files swapped between the documents therefore fail these
		// checks.
		assertEquals(payslip.length(), serverSize(folder.getId(), "payslip.pdf"));
		assertEquals("Salary", serverDocument(folder.getId(), "payslip.pdf").get("clipName").getAsString());
	}

	/** A document to upload once online, filed in the folder with a list. */
	private DocumentDto offline(String fileName, String clipName, ContainerDto_ folder) {
		DocumentDto document = localDocument(fileName, folder);
		document.setClipName(clipName);
		return document;
	}

	@Test
	public void twoFailedUploadsAreEachSentWithTheirOwnFile() throws Exception {
		ContainerDto_ folder = firstFolder();
		DocumentDto deed = failedUpload("deed", "%PDF-1.4 deed", folder);
		DocumentDto will = failedUpload("will", "%PDF-1.4 last will and testament", folder);

		Robolectric.buildIntentService(UploadFailedDocumentService.class,
				new Intent(context, UploadFailedDocumentService.class).putExtra("foo", "goo")).create().handleIntent();

		DocService.until(() -> serverSize(folder.getId(), deed.getName()) > 0 && serverSize(folder.getId(), will.getName()) > 0);
		// 13 characters for the deed and 32 for the will, so each retried document must carry its
		// own page and not the other one's.
		assertEquals("%PDF-1.4 deed".length(), serverSize(folder.getId(), deed.getName()));
		assertEquals("%PDF-1.4 last will and testament".length(), serverSize(folder.getId(), will.getName()));
	}

	/** The local copy of the location with the server id, or "" while there is none. */
	private String localLocation(long id, String column) {
		// Looks up the location table by server id. A row with a null column gives "null" through
		// String.valueOf rather than failing, and no row gives "".
		Cursor row = context.getContentResolver().query(AdxSqliteContentProvider.LOCATION_CONTENT_URI, null, "id=?",
				new String[] { String.valueOf(id) }, null);
		String value = row.moveToFirst() ? String.valueOf(row.getString(row.getColumnIndex(column))) : "";
		row.close();
		return value;
	}

	@Test
	public void syncKeepsTheNewImageOfAChangedLocation() throws Exception {
		// The location is created on the server and synced once, so the local row holds Top shelf
		// before anything is changed.
		long id = ServiceGenerator.createService(ApiInterface.class, new RequestAddPhysicalCoordinate(name, "Study", "Top shelf", "Blue box", null))
				.addLocation().execute().body().getResponse().getData().getId();
		// Reset before the first sync, which the test then waits on through the local row instead
		// of the count.
		TouchDoxApplication.setUpdateCount(0);
		Robolectric.buildIntentService(UpdateMetaDataAtBack.class, new Intent(context, UpdateMetaDataAtBack.class)).create().handleIntent();
		DocService.until(() -> localLocation(id, "physicalLocation1").equals("Top shelf"));

		ServiceGenerator.createService(ApiInterface.class, new RequestUpdatePhysicalLocation(name, id, "Study", "Lower shelf", "Blue box", null))
				.updateLocation().execute();
		// The image goes up as a multipart request with text parts id and imageFor LOCATION_IMAGE
		// and a small JPEG-typed file part.
		Map<String, RequestBody> fields = new HashMap<>();
		fields.put("id", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(id)));
		fields.put("imageFor", RequestBody.create(MediaType.parse("text/plain"), "LOCATION_IMAGE"));
		ServiceGenerator.createService(ApiInterface.class).uploadFileWithPartMap(fields, MultipartBody.Part.createFormData("file",
				"study.jpg", RequestBody.create(MediaType.parse("image/jpeg"), "jpeg"))).execute();
		Robolectric.buildIntentService(UpdateMetaDataAtBack.class, new Intent(context, UpdateMetaDataAtBack.class)).create().handleIntent();

		// Waiting on the new shelf text first means the second sync has written the row before its
		// image status is read.
		DocService.until(() -> localLocation(id, "physicalLocation1").equals("Lower shelf"));
		assertEquals("1", localLocation(id, "locationImageUploadStatus"));
	}

	@Test
	public void syncAddingOneLocationAndDeletingAnotherKeepsOnlyTheNewOne() throws Exception {
		long study = ServiceGenerator.createService(ApiInterface.class, new RequestAddPhysicalCoordinate(name, "Study", "Top shelf", "Blue box", null))
				.addLocation().execute().body().getResponse().getData().getId();
		TouchDoxApplication.setUpdateCount(0);
		Robolectric.buildIntentService(UpdateMetaDataAtBack.class, new Intent(context, UpdateMetaDataAtBack.class)).create().handleIntent();
		DocService.until(() -> TouchDoxApplication.getUpdateCount() > 0);
		// The count after the first sync is kept, so the later wait passes only once the count
		// rises above it after the second run.
		long synced = TouchDoxApplication.getUpdateCount();

		long hall = ServiceGenerator.createService(ApiInterface.class, new RequestAddPhysicalCoordinate(name, "Hall", "Coat rack", "Red box", null))
				.addLocation().execute().body().getResponse().getData().getId();
		ServiceGenerator.createService(ApiInterface.class, new RequestDeletePhysicalCoordinate(name, String.valueOf(study))).deleteLocation().execute();
		Robolectric.buildIntentService(UpdateMetaDataAtBack.class, new Intent(context, UpdateMetaDataAtBack.class)).create().handleIntent();
		DocService.until(() -> TouchDoxApplication.getUpdateCount() > synced);

		assertEquals("Coat rack", localLocation(hall, "physicalLocation1"));
		// The deleted location must have no local row left, which localLocation reports as "".
		assertEquals("", localLocation(study, "physicalLocation1"));
	}

	/** The local name of the list with the server id, or "" while there is none. */
	private String localList(long id) {
		Cursor row = context.getContentResolver().query(AdxSqliteContentProvider.CLIPS_CONTENT_URI, null, "id=?",
				new String[] { String.valueOf(id) }, null);
		// Unlike localLocation, a null name is returned as null, and a missing row gives "".
		String value = row.moveToFirst() ? row.getString(row.getColumnIndex("name")) : "";
		row.close();
		return value;
	}

	@Test
	public void syncAppliesEachListsOwnChange() throws Exception {
		ServiceGenerator.createService(ApiInterface.class, new RequestEnrichCreateClip(name, "Bills")).addList().execute();
		ServiceGenerator.createService(ApiInterface.class, new RequestEnrichCreateClip(name, "Trips")).addList().execute();
		TouchDoxApplication.setUpdateCount(0);
		// The first sync makes both lists local before one is renamed and the other deleted on the
		// server.
		Robolectric.buildIntentService(UpdateMetaDataAtBack.class, new Intent(context, UpdateMetaDataAtBack.class)).create().handleIntent();
		DocService.until(() -> TouchDoxApplication.getUpdateCount() > 0);

		List<ClipDto> lists = ServiceGenerator.createService(ApiInterface.class,
				new RequestGetAllUserClips(name, "getAllUserClipsWithIdAndName")).fetchList().execute().body()
				.getCollectionOfUserClips().getClipDtos();
		// Indexes 0 and 1 follow the order the server lists them in. The first is renamed and the
		// second deleted, and only the rename is checked after the second sync.
		ServiceGenerator.createService(ApiInterface.class, new RequestUpdateClip(name, "Bills 2027", String.valueOf(lists.get(0).getId())))
				.updateList().execute();
		ServiceGenerator.createService(ApiInterface.class, new RequestDeleteClip(name, lists.get(1).getId())).deleteClip().execute();
		Robolectric.buildIntentService(UpdateMetaDataAtBack.class, new Intent(context, UpdateMetaDataAtBack.class)).create().handleIntent();

		DocService.until(() -> localList(lists.get(0).getId()).equals("Bills 2027"));
	}

	@Test
	public void syncStoresTheFirstListOfAUserWithNoneYet() throws Exception {
		// The account has no lists before this one, so the sync has to store a list for a user
		// with none held locally.
		ServiceGenerator.createService(ApiInterface.class, new RequestEnrichCreateClip(name, "Bills")).addList().execute();
		TouchDoxApplication.setUpdateCount(0);
		Robolectric.buildIntentService(UpdateMetaDataAtBack.class, new Intent(context, UpdateMetaDataAtBack.class)).create().handleIntent();
		DocService.until(() -> TouchDoxApplication.getUpdateCount() > 0);

		// The id is read from the server after the sync and then used to find the list in the
		// local table.
		long id = ServiceGenerator.createService(ApiInterface.class, new RequestGetAllUserClips(name, "getAllUserClipsWithIdAndName"))
				.fetchList().execute().body().getCollectionOfUserClips().getClipDtos().get(0).getId();
		assertEquals("Bills", localList(id));
	}
}
