/*
 * Signs in a fresh account before each test and then sends each kind of user content along the
 * same route. A record is created on the server through DataSession.rest or an upload request and
 * fetched back through the online data manager. It is then written into the matching SQLite helper
 * and read through the offline data manager, and the read is compared with what was created.
 * Answers arrive through DataSession.Answer callbacks and are read with await. Two tests clear the
 * application token and expect the online fetch to report an internal server error code. The last
 * two queue files in the upload container and start MyService, then check the server or the
 * container.
 */
package com.lansatra.welravik.datamanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Environment;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.businessobject.AlertsBO;
import com.lansatra.touchdox.dto.RequestAddPhysicalCoordinate;
import com.lansatra.touchdox.dto.RequestAddSecurityLevel;
import com.lansatra.touchdox.dto.RequestAddTagsToDocument;
import com.lansatra.touchdox.dto.RequestCreateAlert;
import com.lansatra.touchdox.dto.RequestDocumentAndFolders;
import com.lansatra.touchdox.dto.RequestEnrichCreateClip;
import com.lansatra.touchdox.dto.RequestFetchPhysicalCoordinates;
import com.lansatra.touchdox.dto.RequestGetAllUserClips;
import com.lansatra.touchdox.dto.RequestPrivateFolderCodeCommand;
import com.lansatra.touchdox.dto.RequestUploadUnscannedDocument;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.lansatra.touchdox.dto.ResponseFetchPhysicalCoordinates;
import com.lansatra.touchdox.dto.ResponseFetchPricingPlan;
import com.lansatra.touchdox.dto.ResponseFindAlertByTypeQuery;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;
import com.lansatra.touchdox.dto.ResponseGetAllUserClips;
import com.lansatra.touchdox.util.MyService;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.welravik.datamanager.sqlite.helpers.PricingPlanDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.TagDBHelper;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;
import com.welravik.datamanager.sqlite.helpers.AlertDBHelper;
import com.welravik.datamanager.sqlite.helpers.ClipsDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.welravik.datamanager.sqlite.helpers.LocationDBHelper;
import com.welravik.datamanager.sqlite.helpers.MyDoxDBHelper;
import com.welravik.datamanager.sqlite.helpers.UploadContainer;
import com.welravik.dto.ClipDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.welravik.dto.ResponseFetchFavoriteDocument;
import com.welravik.dto.Tag;
import com.welravik.utils.TextUtilities;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpResponse;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The user's documents, folders, tags, clips, alerts, locations and pricing plan: fetched from the
 * server through the data manager, stored locally as the screens store them, and read back.
 */
@RunWith(AppTestRunner.class)
public class ContentDataTest {

	/**
	 * A JUnit rule field has to be public.
	 */
	@Rule
	public final DocService server = new DocService();

	/**
	 * The Robolectric application is the one context given to every data manager and DB helper, so
	 * the online and local calls act on the same app.
	 */
	final Context context = RuntimeEnvironment.getApplication();
	String name;

	/**
	 * JUnit runs this inside the rule, before each test, so every test gets its own account name.
	 */
	@Before
	public void signIn() throws Exception {
		name = DataSession.signIn(context, "content");
	}

	/**
	 * ONLINE_ONLY and OFFLINE_ONLY give two implementations of the same interface. A test can
	 * therefore fetch from the server and read back locally with identical method calls.
	 */
	IAdxDataManager online() {
		return AdxDataManagerFactory.getAdxDataManager(context, AdxDataRequestType.ONLINE_ONLY);
	}

	IAdxDataManager local() {
		return AdxDataManagerFactory.getAdxDataManager(context, AdxDataRequestType.OFFLINE_ONLY);
	}

	/**
	 * Holds the path, a READ request for the signed-in name, the HTTP method and the response
	 * class to parse into. It is a method rather than a field because name is only set in signIn.
	 */
	Object[] documentsAndFolders() {
		return DataSession.params("/fetchFile/getUserDocumentsWithMasterBinAndPermission",
				new RequestDocumentAndFolders(name, "READ", "getUserDocumentsWithMasterBinAndPermission"), "POST",
				ResponseDocumentsAndFolders.class);
	}

	/** The user's documents and folders from the server, stored locally as after a sign-in. */
	ResponseDocumentsAndFolders fetchAndStoreDocuments() throws Exception {
		// The server's answer is written into the local tables with a null second argument;
		// nothing local exists until this runs.
		DataSession.Answer fetched = new DataSession.Answer();
		online().getMyDoxHelper().getUserDocumentsWithMasterBinAndPermission(documentsAndFolders(), fetched);
		ResponseDocumentsAndFolders response = (ResponseDocumentsAndFolders) fetched.await();
		MyDoxDBHelper.getInstance(context).insertDocumentAndFolder(response.getUserDocumentWithMasterBinDto(), null);
		return response;
	}

	/**
	 * Searches only the children of the first top-level container, which is where named folders
	 * sit in the response. The first folder with a matching name wins. A missing one fails the
	 * test with an AssertionError that names it.
	 */
	static ContainerDto_ folder(ResponseDocumentsAndFolders response, String folderName) {
		for (ContainerDto_ folder : response.getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos()) {
			if (folderName.equals(folder.getName())) {
				return folder;
			}
		}
		throw new AssertionError("no folder " + folderName);
	}

	/** A paper document recorded in the folder without a scan, as the quick upload does it. */
	DocumentDto recordDocument(String fileName, long folderId) throws Exception {
		DataSession.Answer answer = new DataSession.Answer();
		// The upload runs through the app's REST async task with the Answer as its callback. The
		// folder id is sent as a string and the last field as zero. The created document comes
		// back inside a ResponseFindDocumentById.
		new TextUtilities(context).new MyRestExexAsyncTask<RequestUploadUnscannedDocument, HttpResponse>(answer,
				DataSession.params("/documentManagement/uploadUnscannedDocumentForDto",
						new RequestUploadUnscannedDocument(name, fileName, String.valueOf(folderId), "0"), "POST",
						ResponseFindDocumentById.class)).execute();
		return ((ResponseFindDocumentById) answer.await()).getDocumentDto();
	}

	@Test
	public void documentsAndFoldersAreReadBackFromTheLocalDatabase() throws Exception {
		// The first fetch only supplies the folder id. The document is recorded on the server
		// after that, so a second fetch is needed to bring it into the local tables before the
		// offline read.
		long bills = folder(fetchAndStoreDocuments(), "Bills").getId();
		recordDocument("electricity.pdf", bills);
		fetchAndStoreDocuments();

		DataSession.Answer answer = new DataSession.Answer();
		local().getMyDoxHelper().getUserDocumentsWithMasterBinAndPermission(documentsAndFolders(), answer);
		// A folder's documents sit one level deeper, in the document list of the folder's first
		// nested entry. Exactly one is expected: the one recorded here.
		List<DocumentDto> documents = folder((ResponseDocumentsAndFolders) answer.await(), "Bills").getDocumentDtos().get(0)
				.getDocumentDtos();
		assertEquals(1, documents.size());
		assertEquals("electricity.pdf", documents.get(0).getName());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void tagsOfADocumentAreKeptWithIt() throws Exception {
		DocumentDto document = recordDocument("passport.pdf", folder(fetchAndStoreDocuments(), "Identity").getId());
		// Tags are sent as one comma-separated string. The local read must give them back split
		// and in order, as travel then renewal.
		DataSession.rest(context, "/enrich/addTagsToDocument", new RequestAddTagsToDocument(name,
				document.getPhysicalDocumentUid(), String.valueOf(document.getId()), "travel,renewal", null), "POST", String.class);
		// Refetching is what brings the new tags into the local tables that TagDBHelper reads.
		fetchAndStoreDocuments();

		DataSession.Answer answer = new DataSession.Answer();
		TagDBHelper.getInstance(context).getTagsByDocumentId(document.getId(), answer);
		// Only the first Tag entry returned for the document is compared.
		assertEquals(Arrays.asList("travel", "renewal"), ((List<Tag>) answer.await()).get(0).getTags());
	}

	@Test
	public void clipsAreReadBackFromTheLocalDatabase() throws Exception {
		// The clip is created with PUT, then fetched and inserted through the clips helper on its
		// own.
		DataSession.rest(context, "/enrich/createClip", new RequestEnrichCreateClip(name, "Taxes"), "PUT", String.class);

		DataSession.Answer fetched = new DataSession.Answer();
		online().getClipsHelper().getAllUserClipsWithIdAndName(DataSession.params("/documentManagement/getAllUserClipsWithIdAndName",
				new RequestGetAllUserClips(name, "getAllUserClipsWithIdAndName"), "PUT", ResponseGetAllUserClips.class), fetched);
		ClipsDBHelper.getInstance(context).insertClip(((ResponseGetAllUserClips) fetched.await()).getCollectionOfUserClips());

		DataSession.Answer answer = new DataSession.Answer();
		// The offline read is given null parameters; only the online call uses the request.
		local().getClipsHelper().getAllUserClipsWithIdAndName(null, answer);
		List<ClipDto> clips = ((ResponseGetAllUserClips) answer.await()).getCollectionOfUserClips().getClipDtos();
		assertEquals(1, clips.size());
		assertEquals("Taxes", clips.get(0).getName());
	}

	@Test
	public void alertsAreReadBackFromTheLocalDatabase() throws Exception {
		DocumentDto policy = recordDocument("insurance.pdf", folder(fetchAndStoreDocuments(), "Bills").getId());
		// The alert is tied to the recorded document by its id, passed as a string. The local read
		// must give that id back unchanged.
		DataSession.rest(context, "/alerts/createAlert", new RequestCreateAlert(name, "Renew the car insurance", "2031-04-01",
				"2031-03-25", "ONCE", "false", String.valueOf(policy.getId()), null, "UTC"), "PUT", String.class);

		DataSession.Answer fetched = new DataSession.Answer();
		// getAllAlerts takes only the context, with no request parameters, on both the online and
		// the local manager.
		online().getAlertHelper().getAllAlerts(context, fetched);
		AlertDBHelper.getInstance(context).insertAlertsByTypeQuery(context,
				((ResponseFindAlertByTypeQuery) fetched.await()).getCollectionOfAlertDto());

		DataSession.Answer answer = new DataSession.Answer();
		local().getAlertHelper().getAllAlerts(context, answer);
		AlertsBO alerts = (AlertsBO) answer.await();
		assertEquals(1, alerts.getAlertDtosItems().size());
		assertEquals("Renew the car insurance", alerts.getAlertDtosItems().get(0).getAlertDescription());
		assertEquals(policy.getId(), alerts.getAlertDtosItems().get(0).getDocumentId());
	}

	@Test
	public void locationsAreReadBackFromTheLocalDatabase() throws Exception {
		DataSession.rest(context, "/documentManagement/addPhysicalCoordinate",
				new RequestAddPhysicalCoordinate(name, "Study", "Top shelf", "Blue box"), "POST", String.class);

		DataSession.Answer fetched = new DataSession.Answer();
		online().getLocationHelper().fetchPhysicalCoordinates(DataSession.params("/documentManagement/fetchPhysicalCoordinates",
				new RequestFetchPhysicalCoordinates(name), "POST", ResponseFetchPhysicalCoordinates.class), fetched);
		LocationDBHelper.getInstance(context).insertLocation(((ResponseFetchPhysicalCoordinates) fetched.await()).getCollectionOfCoordinate());

		DataSession.Answer answer = new DataSession.Answer();
		// As with clips, the local read takes no request parameters.
		local().getLocationHelper().fetchPhysicalCoordinates(null, answer);
		ResponseFetchPhysicalCoordinates locations = (ResponseFetchPhysicalCoordinates) answer.await();
		// The coordinates come back as two nested lists, and the first entry of each is read.
		assertEquals("Top shelf", locations.getCollectionOfCoordinate().getPhysicalCoordinateDtos().get(0)
				.getPhysicalCoordinateDtos().get(0).getPhysicalLocation1());
	}

	@Test
	public void pricingPlanIsReadBackFromTheLocalDatabase() throws Exception {
		// The user name is part of the GET path and the body is null. The same params array is
		// passed to both the online fetch and the local read.
		Object[] params = DataSession.params("/pricingPlan/fetchPricingPlanByUsername/" + name, null, "GET",
				ResponseFetchPricingPlan.class);
		DataSession.Answer fetched = new DataSession.Answer();
		online().getPricingPlanHelper().fetchPricingPlanByUsername(context, params, fetched);
		PricingPlanDBHelper.getInstance(context).insertPricingPlan(((ResponseFetchPricingPlan) fetched.await()).getPricingPlanDto());

		DataSession.Answer answer = new DataSession.Answer();
		local().getPricingPlanHelper().fetchPricingPlanByUsername(context, params, answer);
		ResponseFetchPricingPlan plan = (ResponseFetchPricingPlan) answer.await();
		// A freshly created account is expected to be on the plan named Freedom.
		assertEquals("Freedom", plan.getPricingPlanDto().getPlanName());
	}

	@Test
	public void pricingPlanFetchAfterSignOutIsAnsweredWithAnError() throws Exception {
		// Clearing the application token stands for a signed-out app. The fetch is still made, and
		// the failure must come back through the callback: await yields null and answer.error
		// holds the code.
		TouchDoxApplication.setmToken(null);

		DataSession.Answer answer = new DataSession.Answer();
		online().getPricingPlanHelper().fetchPricingPlanByUsername(context, DataSession.params(
				"/pricingPlan/fetchPricingPlanByUsername/" + name, null, "GET", ResponseFetchPricingPlan.class), answer);

		assertNull(answer.await());
		assertEquals(AdxErrorCodeType.INTERNAL_SERVER_ERROR_CODE, answer.error.getErrorCode());
	}

	@Test
	public void favouritesFetchAfterSignOutIsAnsweredWithAnError() throws Exception {
		// The same signed-out case, for the favourites fetch through the document helper.
		TouchDoxApplication.setmToken(null);

		DataSession.Answer answer = new DataSession.Answer();
		online().getDocumentHelper().fetchFavDocList(context, DataSession.params(
				"/enrich/fetchFavouriteDocument/" + name, null, "GET", ResponseFetchFavoriteDocument.class), answer);

		assertNull(answer.await());
		assertEquals(AdxErrorCodeType.INTERNAL_SERVER_ERROR_CODE, answer.error.getErrorCode());
	}

	/**
	 * Builds the path under external storage from a dot-prefixed root folder, then the upload
	 * container folder, then the file name. The dot is added here, not taken from SDFolderNames.
	 */
	static File inUploadContainer(String fileName) {
		return new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER + File.separator
				+ SDFolderNames.UPLOAD_CONTAINER, fileName);
	}

	/** A document waiting in the upload container, as the upload screen leaves it for MyService. */
	DocumentDto queued(String fileName, long physicalDocumentId, String clipName, ContainerDto_ folder) throws Exception {
		// The content is a short PDF header followed by the file name in UTF-8, so each queued
		// file differs.
		FileUtils.writeStringToFile(inUploadContainer(fileName), "%PDF-1.4 " + fileName, "UTF-8");
		DocumentDto document = new DocumentDto();
		document.setName(fileName);
		document.setFileName(fileName);
		document.setVirtualPath(folder.getName());
		document.setFolderId(folder.getId());
		document.setPhysicalDocumentId(physicalDocumentId);
		document.setClipName(clipName);
		// The same DTO goes into both the upload container table and the documents table. It
		// carries the folder's name as virtual path and the folder's id.
		UploadContainer.getInstance(context).insertDocument(document);
		DocumentDBHelper.getInstance(context).insertDocument(document);
		return document;
	}

	/**
	 * Reads live from the server, not the local tables. A document with no clip yields the text
	 * null through String.valueOf, and a document not found yields an empty string.
	 */
	String clipsOnServer(String folderName, String documentName) throws Exception {
		DataSession.Answer fetched = new DataSession.Answer();
		online().getMyDoxHelper().getUserDocumentsWithMasterBinAndPermission(documentsAndFolders(), fetched);
		for (DocumentDto document : folder((ResponseDocumentsAndFolders) fetched.await(), folderName).getDocumentDtos().get(0).getDocumentDtos()) {
			if (documentName.equals(document.getName())) {
				return String.valueOf(document.getClipName());
			}
		}
		return "";
	}

	@Test
	public void eachQueuedUploadGetsOnlyItsOwnClip() throws Exception {
		ContainerDto_ bills = folder(fetchAndStoreDocuments(), "Bills");
		// Only the first queued document is set as the application's current document; the second
		// exists only in the tables. The test checks that the second still ends up with its own
		// clip, Salary, and not the first one's Travel.
		TouchDoxApplication.setmDocumentDto(queued("visa.pdf", 201, "Travel", bills));
		queued("payslip.pdf", 202, "Salary", bills);

		// The service is created and given a start command with flags 0 and start id 1.
		Robolectric.buildService(MyService.class).create().startCommand(0, 1);

		DocService.until(() -> {
			try {
				// The wait ends once payslip.pdf is on the server. A missing document gives an
				// empty string, while a present one gives its clip name, or null as text, and
				// either of those ends the wait.
				return !clipsOnServer("Bills", "payslip.pdf").isEmpty();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		assertEquals("Salary", clipsOnServer("Bills", "payslip.pdf"));
	}

	@Test
	public void uploadToAPrivateFolderLeavesNoCopyQueuedToBeSentAgain() throws Exception {
		ContainerDto_ bills = folder(fetchAndStoreDocuments(), "Bills");
		// A private code is set on the server and the Bills folder is secured with it. The same
		// code is then stored on the application for the upload to use.
		DataSession.rest(context, "/userProfile/generatePrivateFolderCode", new RequestPrivateFolderCodeCommand(name, "1357"), "POST", String.class);
		DataSession.rest(context, "/enrich/addSecurityLevelToFile", new RequestAddSecurityLevel(String.valueOf(bills.getId()), name, "1357"),
				"PUT", String.class);
		TouchDoxApplication.setmPrivateCode("1357");
		TouchDoxApplication.setmDocumentDto(queued("deed.pdf", 301, null, bills));

		Robolectric.buildService(MyService.class).create().startCommand(0, 1);

		// Success is the file leaving the upload container; while it is still there, the test
		// keeps waiting.
		DocService.until(() -> !inUploadContainer("deed.pdf").exists());
	}
}
