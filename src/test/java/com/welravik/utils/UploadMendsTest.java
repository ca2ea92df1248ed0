package com.welravik.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.ContainerDto;
import com.lansatra.touchdox.dto.RequestDocumentAndFolders;
import com.lansatra.touchdox.dto.RequestUserProfileCreateUserProfile;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.welravik.testsupport.DocService;
import com.welravik.datamanager.sqlite.helpers.DirtyDocumentDBHelper;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.welravik.dto.NewLoginResponseClass;
import com.welravik.dto.RequestAuthService;
import com.welravik.dto.RequestUploadDocumentNewProcess;
import com.welravik.dto.UserDeviceCommand;
import com.welravik.dto.UserLocationCommand;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;

import org.apache.commons.io.FileUtils;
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

/**
 * Tree W's upload services with more than one document in one start, against the local document
 * service: the offline upload, and the retry of uploads that never reached the server.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadMendsTest {

	@Rule
	public final DocService server = new DocService();

	private Context context;
	private String name;

	/** A new account, signed in as the sign-in screen does it. */
	@Before
	public void signIn() throws Exception {
		context = RuntimeEnvironment.getApplication();
		name = DocService.unique("wmnd");
		ServiceGenerator.createService(ApiInterface.class,
				new RequestUserProfileCreateUserProfile(name + "@mail.example", name, "Secret#123", null))
				.signup_authenticate().execute();
		UserDeviceCommand device = new UserDeviceCommand();
		device.setUserDeviceType("ANDROID");
		NewLoginResponseClass login = ServiceGenerator.createService(ApiInterface.class,
				new RequestAuthService(name, "Secret#123", false, device, new UserLocationCommand()))
				.authenticate().execute().body().getLoginResponse();
		TouchDoxApplication.setmUserName(login.getUserName());
		TouchDoxApplication.setmToken(login.getAuthenticationToken().getAuthenticationToken());
	}

	private ContainerDto_ firstFolder() throws Exception {
		JsonObject tree = ServiceGenerator.createService(ApiInterface.class,
				new RequestDocumentAndFolders(name, "READ", "getfolder")).fetchfolder().execute().body();
		ResponseDocumentsAndFolders folders = new ObjectMapper().readValue(tree.toString(), ResponseDocumentsAndFolders.class);
		ContainerDto containers = folders.getUserDocumentWithMasterBinDto().getContainerDtos().get(0);
		return containers.getContainerDtos().get(0);
	}

	private DocumentDto offline(String fileName, String clipName, ContainerDto_ folder) {
		DocumentDto document = new DocumentDto();
		document.setName(fileName);
		document.setFileName(fileName);
		document.setVirtualPath(folder.getName());
		document.setFolderId(folder.getId());
		document.setClipName(clipName);
		return document;
	}

	/** The server's copy of the named document in the folder, or null. */
	private JsonObject serverDocument(long folderId, String documentName) throws Exception {
		JsonObject listed = ServiceGenerator.createService(ApiInterface.class).findDocumentsBelongingToContainer(folderId).execute().body();
		for (JsonElement document : listed.getAsJsonObject("collectionOfUserDocumentsDto").getAsJsonArray("documentDtos").get(0)
				.getAsJsonObject().getAsJsonArray("documentDtos")) {
			if (documentName.equals(document.getAsJsonObject().get("name").getAsString())) {
				return document.getAsJsonObject();
			}
		}
		return null;
	}

	private long serverSize(long folderId, String documentName) {
		try {
			JsonObject document = serverDocument(folderId, documentName);
			return document == null ? 0 : document.get("documentSize").getAsLong();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void twoOfflineDocumentsAreEachUploadedWithTheirOwnFileAndList() throws Exception {
		ContainerDto_ folder = firstFolder();
		File receipt = new File(context.getCacheDir(), "receipt.pdf");
		File payslip = new File(context.getCacheDir(), "payslip.pdf");
		FileUtils.writeStringToFile(receipt, "%PDF-1.4 receipt", "UTF-8");
		FileUtils.writeStringToFile(payslip, "%PDF-1.4 payslip for march", "UTF-8");
		TouchDoxApplication.getmListDocumentDtos().clear();
		TouchDoxApplication.getmListDocumentDtos().add(offline("receipt.pdf", "Travel", folder));
		TouchDoxApplication.getmListDocumentDtos().add(offline("payslip.pdf", "Salary", folder));
		TouchDoxApplication.setmSelectedFiles(new ArrayList<String>(Arrays.asList(receipt.getAbsolutePath(), payslip.getAbsolutePath())));

		Robolectric.buildIntentService(OfflineUploadService.class, new Intent(context, OfflineUploadService.class))
				.create().handleIntent();

		DocService.until(() -> serverSize(folder.getId(), "receipt.pdf") > 0 && serverSize(folder.getId(), "payslip.pdf") > 0);
		assertEquals(receipt.length(), serverSize(folder.getId(), "receipt.pdf"));
		assertEquals(payslip.length(), serverSize(folder.getId(), "payslip.pdf"));
		assertEquals("Salary", serverDocument(folder.getId(), "payslip.pdf").get("clipName").getAsString());
	}

	/** A document registered on the server whose file never arrived, kept for a retry with its page. */
	private DocumentDto failedUpload(String documentName, String content, ContainerDto_ folder) throws Exception {
		JsonObject saved = ServiceGenerator.createService(ApiInterface.class,
				new RequestUploadDocumentNewProcess(name, documentName, String.valueOf(folder.getId()), null, false,
						new ArrayList<String>(), new ArrayList<String>(), null, "application/pdf"))
				.uploadMetaData().execute().body();
		DocumentDto document = new ObjectMapper().readValue(saved.toString(), ResponseFindDocumentById.class).getDocumentDto();
		FileUtils.writeStringToFile(new File(Environment.getExternalStorageDirectory() + File.separator + "."
				+ SDFolderNames.ROOT_FOLDER + File.separator + SDFolderNames.TEMP_LOCAL_ONLY, document.getName()), content, "UTF-8");
		DirtyDocumentDBHelper.getInstance(context).insertDocument(document);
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
		assertEquals("%PDF-1.4 deed".length(), serverSize(folder.getId(), deed.getName()));
		assertEquals("%PDF-1.4 last will and testament".length(), serverSize(folder.getId(), will.getName()));
	}
}
