/*
 * Sets up a shared room on the server: an owner's documents and a member invited by e-mail. It
 * then drives the path from the home screen into the room's document list to copy, download, view
 * and add documents. Server set-up goes through Screens calls, and roomDocuments reaches the list
 * by clicking through the screens in order. row finds an entry by its text and climbs to the
 * list's direct child, whose buttons are clicked. Results are read from an activity's result code,
 * the intent it starts next, the SuperToast queue or the server.
 */
package com.welravik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.github.johnpersano.supertoasts.ManagerSuperToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.google.gson.JsonObject;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.activities.settings.CommonRoomActivity;
import com.lansatra.touchdox.activities.settings.CopySharedDocumentActivity;
import com.lansatra.touchdox.activities.settings.ManageCommonRoomActivity;
import com.lansatra.touchdox.activities.settings.ShowShareDocActivity;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;
import com.welravik.dto.DocumentDto;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Queue;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * A shared room's documents, added by the owner, and copied, downloaded and viewed by a member. The
 * room list opens for an unpaid account too, and the screens that the program starts from it are
 * the settings package's (ManageCommonRoomActivity, ShowShareDocActivity, CopySharedDocumentActivity),
 * and AddDocumentsInCommonRoom from ShowShareDocActivity's add button. The fingerprint
 * screen, the PIN sign-in of the tour and the preview screens are started by nothing in the
 * program, so they have no test here.
 */
@RunWith(AppTestRunner.class)
public class FingerprintPreviewRoomTest {

	@Rule
	public final DocService server = new DocService();

	@Test
	@SuppressWarnings("unchecked")
	public void anUnpaidMemberCopiesARoomsDocumentIntoTheirMasterBin() throws Exception {
		String owner = Screens.account("landlord"), member = Screens.account("tenant");
		String token = Screens.token(owner);
		// Screens.document answers a JSON object, and its id field is the document id the room
		// needs.
		long doc = Screens.document(token, "lease.txt", "text/plain", "two years".getBytes(StandardCharsets.UTF_8)).get("id").getAsLong();
		room(token, member, doc);
		ShowShareDocActivity documents = roomDocuments(member);
		// Rows appear in this container after loading, so the name is waited for before clicking.
		// The copy icon found is the first in the container, which is the lease's, since it is the
		// room's only document.
		View shared = documents.findViewById(R.id.ll_your_shared_users_list_container);
		DocService.until(() -> Screens.find(shared, "lease.txt") != null);
		shared.findViewById(R.id.iv_copy_doc).performClick();
		CopySharedDocumentActivity copy = Screens.next(documents, CopySharedDocumentActivity.class);
		ListView destinations = (ListView) copy.findViewById(R.id.outputList);
		DocService.until(() -> destinations.getCount() > 0);
		// The destination is chosen by its position in the adapter's list of names, so the order
		// of that list does not matter.
		shadowOf(destinations).performItemClick(((ArrayAdapter<String>) destinations.getAdapter()).getPosition("Master Bin"));
		copy.findViewById(R.id.action_button).performClick();

		DocService.until(copy::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(copy).getResultCode());
		// The member's documents are read from the server through the first entry of
		// unCategorizedBinDtos and then the first entry nested inside it. That entry's userName
		// must be the member, and its documents must include the copied name.
		JsonObject bin = Screens.call("fetchFile/getUserDocumentsWithMasterBinAndPermission", Screens.token(member), "{}").getAsJsonObject()
				.getAsJsonObject("userDocumentWithMasterBinDto").getAsJsonArray("unCategorizedBinDtos").get(0).getAsJsonObject()
				.getAsJsonArray("unCategorizedBinDtos").get(0).getAsJsonObject();
		assertEquals(member, bin.get("userName").getAsString());
		assertTrue(bin.get("documentDtos").toString().contains("\"lease.txt\""));
	}

	@Test
	public void afterAFailedDownloadViewingAnotherOfTheRoomsDocumentsOpensItInAViewer() throws Exception {
		String owner = Screens.account("landlord"), member = Screens.account("tenant");
		String token = Screens.token(owner);
		long lease = Screens.document(token, "lease.txt", "text/plain", "two years".getBytes(StandardCharsets.UTF_8)).get("id").getAsLong();
		long keys = Screens.document(token, "keys.txt", "text/plain", "three keys".getBytes(StandardCharsets.UTF_8)).get("id").getAsLong();
		long room = room(token, member, lease, keys);
		ShowShareDocActivity documents = roomDocuments(member);
		LinearLayout shared = (LinearLayout) documents.findViewById(R.id.ll_your_shared_users_list_container);
		DocService.until(() -> Screens.find(shared, "lease.txt") != null && Screens.find(shared, "keys.txt") != null);
		// the owner takes the lease out of the room while the member's list still shows it
		Screens.call("commonroom/removeDocumentsFromCommonRoom", token, "{\"commonRoomId\":" + room + ",\"documentIds\":[" + lease + "]}");

		// Clearing toasts first means the toast at the head of the queue after the download is the
		// one that download raised.
		SuperToast.cancelAllSuperToasts();
		row(shared, "lease.txt").findViewById(R.id.iv_view_download_doc).performClick();
		Dialog download = ShadowDialog.getLatestDialog();
		DocService.until(() -> !download.isShowing());
		// SuperToast keeps pending toasts in the mQueue field of its manager instance, which is
		// read by reflection. Its head must be the decrypting-file error message.
		Queue<SuperToast> toasts = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(ManagerSuperToast.class, "getInstance"), "mQueue");
		assertEquals(documents.getString(R.string.err_msg_error_occured_in_decrypting_file), toasts.peek().getText().toString());
		// The keys document is still in the room, so viewing it must work although the earlier
		// download failed.
		row(shared, "keys.txt").findViewById(R.id.iv_view_share_doc).performClick();
		Dialog view = ShadowDialog.getLatestDialog();
		DocService.until(() -> !view.isShowing());

		// Success is an ACTION_VIEW intent whose data path ends with the file name.
		Intent viewer = shadowOf(documents).getNextStartedActivity();
		assertNotNull(viewer);
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertTrue(viewer.getData().getPath().endsWith("keys.txt"));
	}

	@Test
	public void addingDocumentsToARoomOpensTheMasterBinAndOffersNoPrivateFolder() throws Exception {
		String owner = Screens.account("landlord"), member = Screens.account("tenant");
		String token = Screens.token(owner);
		// A private folder code is set, and a folder named Vault is created and secured with it.
		// The add screen must list the plain document and leave out Vault.
		Screens.call("userProfile/generatePrivateFolderCode", token, "{\"privateFolderCode\":\"1357\"}");
		long vault = Screens.call("enrich/createFileDto", token, "{\"name\":\"Vault\"}").getAsLong();
		Screens.call("enrich/addSecurityLevelToFile", token, "{\"privateFolderCode\":\"1357\",\"containerIds\":[" + vault + "]}");
		Screens.document(token, "deed.txt", "text/plain", "the deed".getBytes(StandardCharsets.UTF_8));
		room(token, member);
		ShowShareDocActivity documents = roomDocuments(owner);
		documents.findViewById(R.id.act_button).performClick();
		AddDocumentsInCommonRoom add = Screens.next(documents, AddDocumentsInCommonRoom.class);
		View folders = add.findViewById(R.id.ll_mydox_container);

		DocService.until(() -> Screens.find(folders, "Master Bin") != null);
		assertNotNull(Screens.find(folders, "deed.txt"));
		assertNull(Screens.find(folders, "Vault"));
	}

	@Test
	public void aDocumentViewedBeforeItIsAddedGoesIntoTheRoom() throws Exception {
		String owner = Screens.account("landlord"), member = Screens.account("tenant");
		String token = Screens.token(owner);
		Screens.document(token, "deed.txt", "text/plain", "the deed".getBytes(StandardCharsets.UTF_8));
		room(token, member);
		ShowShareDocActivity documents = roomDocuments(owner);
		documents.findViewById(R.id.act_button).performClick();
		AddDocumentsInCommonRoom add = Screens.next(documents, AddDocumentsInCommonRoom.class);
		LinearLayout folders = (LinearLayout) add.findViewById(R.id.ll_mydox_container);
		DocService.until(() -> Screens.find(folders, "deed.txt") != null);
		// Tapping the document before ticking it downloads it for viewing, and its dialog is
		// waited out before the row is ticked.
		Screens.tap(folders, "deed.txt");
		Dialog download = ShadowDialog.getLatestDialog();
		DocService.until(() -> !download.isShowing());

		// The tick icon selects the deed's row. add_shared_doc submits the selection, and the
		// activity is expected to finish with RESULT_OK.
		row(folders, "deed.txt").findViewById(R.id.iv_tick_icon).performClick();
		add.findViewById(R.id.add_shared_doc).performClick();
		DocService.until(add::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
	}

	@Test
	public void aPlainPdfOpensAfterTheUserCancelsAnotherPdfsPassword() throws Exception {
		String owner = Screens.account("landlord"), member = Screens.account("tenant");
		String token = Screens.token(owner);
		Screens.document(token, "payslip.pdf", "application/pdf", pdf("open sesame"));
		Screens.document(token, "menu.pdf", "application/pdf", pdf(null));
		room(token, member);
		ShowShareDocActivity documents = roomDocuments(owner);
		documents.findViewById(R.id.act_button).performClick();
		AddDocumentsInCommonRoom add = Screens.next(documents, AddDocumentsInCommonRoom.class);
		LinearLayout folders = (LinearLayout) add.findViewById(R.id.ll_mydox_container);
		DocService.until(() -> Screens.find(folders, "payslip.pdf") != null && Screens.find(folders, "menu.pdf") != null);
		// Each PDF is opened once first, waiting each time for a started activity.
		// getNextStartedActivity removes the intent it returns, so the later check sees only the
		// next start.
		for (String name : new String[] {"menu.pdf", "payslip.pdf"}) {
			Screens.tap(folders, name);
			DocService.until(() -> shadowOf(add).getNextStartedActivity() != null);
		}
		// Tapping the encrypted PDF again shows a dialog that is cancelled here. The plain PDF
		// must still open afterwards, with its DocumentDto carried in the intent under
		// mSelectedDocument.
		Screens.tap(folders, "payslip.pdf");
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();

		Screens.tap(folders, "menu.pdf");
		Intent viewer = shadowOf(add).getNextStartedActivity();
		assertNotNull(viewer);
		assertEquals("menu.pdf", ((DocumentDto) viewer.getParcelableExtra("mSelectedDocument")).getName());
	}

	/** The owner's room "Flat" with the documents, and the member in it; answers the room's id. */
	private static long room(String token, String member, long... documents) throws Exception {
		// createCommonRoom answers the room inside commonRoomDtoDetail. Its id is used in the
		// later calls and returned.
		long room = Screens.call("commonroom/createCommonRoom", token, "{\"name\":\"Flat\",\"description\":\"Flat\",\"startDate\":"
				+ "\"01-01-2026\",\"endDate\":\"12-31-2030\"}").getAsJsonObject().getAsJsonObject("commonRoomDtoDetail").get("id").getAsLong();
		// Ids are joined with commas into the JSON array. With no documents the array is empty and
		// the room still gets its member.
		String ids = Arrays.stream(documents).mapToObj(String::valueOf).collect(Collectors.joining(","));
		Screens.call("commonroom/addDocumentsIntoCommonRoom", token, "{\"commonRoomId\":" + room + ",\"documentIds\":[" + ids + "]}");
		// The member is invited by an e-mail address built from the account name.
		Screens.call("commonroom/addUserIntoCommonRoom", token, "{\"commonRoomId\":" + room + ",\"emailAddress\":\"" + member
				+ "@mail.example\",\"firstName\":\"Tom\"}");
		return room;
	}

	/** The member signs in and opens the room's documents from Cool Stuff, Share Dox and the room. */
	private static ShowShareDocActivity roomDocuments(String member) throws Exception {
		HomeActivity home = Screens.home(member);
		home.findViewById(R.id.tab_cool_stuff).performClick();
		// Share Dox appears on the Cool Stuff tab only after it loads, so it is waited for before
		// the click.
		DocService.until(() -> home.findViewById(R.id.sharedoxcool) != null);
		home.findViewById(R.id.sharedoxcool).performClick();
		CommonRoomActivity rooms = Screens.next(home, CommonRoomActivity.class);
		LinearLayout active = (LinearLayout) rooms.findViewById(R.id.ll_active_shareDox_list_container);
		DocService.until(() -> Screens.find(active, "Flat") != null);
		// The first row of the active list is clicked, which is Flat, the only room these fresh
		// accounts have.
		active.getChildAt(0).findViewById(R.id.ll_share_room).performClick();
		ManageCommonRoomActivity manage = Screens.next(rooms, ManageCommonRoomActivity.class);
		manage.findViewById(R.id.common_room_docs).performClick();
		return Screens.next(manage, ShowShareDocActivity.class);
	}

	/** The list's row that shows the document's name. */
	private static View row(LinearLayout list, String name) {
		View view = Screens.find(list, name);
		// Climbs from the matching text view until its parent is the list, giving the row that
		// holds its buttons. A name not on screen makes find return null, and this loop then
		// throws.
		while (view.getParent() != list) {
			view = (View) view.getParent();
		}
		return view;
	}

	/** A one-page PDF, needing the password to be opened unless it is null. */
	private static byte[] pdf(String password) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Document document = new Document();
		PdfWriter writer = PdfWriter.getInstance(document, out);
		// With a password, the file gets 128-bit standard encryption, a fixed owner password and
		// printing allowed; without one it is written unencrypted.
		if (password != null) {
			writer.setEncryption(password.getBytes(), "owner".getBytes(), PdfWriter.ALLOW_PRINTING,
					PdfWriter.STANDARD_ENCRYPTION_128);
		}
		// Encryption is set before open, because the writer starts the file when the document
		// opens.
		document.open();
		document.add(new Paragraph("Net pay 1200"));
		document.close();
		// close completes the PDF in the buffer, so the bytes are taken only after it.
		return out.toByteArray();
	}
}
