package com.welravik.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lansatra.touchdox.activities.Accounts;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;
import com.welravik.activities.DocumentViewerActivity;
import com.welravik.activities.SendEmailActivity;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** The favourites tab, as the mends of issue 25 leave it. */
@RunWith(AppTestRunner.class)
public class FavouritesMendsTest {

	@Rule
	public final DocService server = new DocService();

	@After
	public void quiet() throws Exception {
		Accounts.settle();
	}

	/** A new account whose documents of the given names are its favourites, on the favourites tab. */
	private HomeActivity favourites(String... files) throws Exception {
		String name = Accounts.create("favm");
		String token = Home.token(name);
		for (String file : files) {
			String id = Accounts.call("documentManagement/v1/saveDocumentMetadata", "POST", token, "{\"uploadDocumentCommand\":{\"fileName\":\""
					+ file + "\",\"containerId\":\"0\",\"contentType\":\"application/pdf\"}}").replaceAll("(?s).*\"physicalDocumentId\":(\\d+).*", "$1");
			new OkHttpClient().newCall(new Request.Builder().url("https://www.docservice.example/oneboxservices/rest/documentManagement/v1/uploadDocument")
					.post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("physicalDocumentId", id).addFormDataPart("token", token)
							.addFormDataPart("file", file, RequestBody.create(MediaType.parse("application/pdf"), "%PDF-1.4 " + file)).build())
					.build()).execute().close();
			Accounts.call("enrich/addDocumentIntoFavourite", "POST", token, "{\"documentIds\":\"" + id + "\"}");
		}
		HomeActivity home = Home.open(name);
		home.findViewById(R.id.tab_favourites).performClick();
		Home.settle();
		return home;
	}

	private static View row(HomeActivity home, String file) throws Exception {
		return (View) Home.shown(home, R.id.listview, file).getParent().getParent();
	}

	/** Shares the favourite from its row's menu, by mail to the address. */
	private static void share(HomeActivity home, String file, String to) throws Exception {
		row(home, file).findViewById(R.id.more_optnn).performClick();
		shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
				.onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.share_fav_list));
		SendEmailActivity screen = Robolectric.buildActivity(SendEmailActivity.class, Accounts.awaitStarted(home, SendEmailActivity.class)).setup().get();
		Home.settle();
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (f instanceof EmailFragment) {
				((EditText) f.getView().findViewById(R.id.et_email_address)).setText(to);
				f.getView().findViewById(R.id.share).performClick();
			}
		}
	}

	/** Each share from a row's menu sends that row's document only, not those whose menus were opened before. */
	@Test
	public void aFavouriteSharedFromItsMenuIsTheOnlyDocumentSent() throws Exception {
		HomeActivity home = favourites("passport.pdf", "will.pdf");
		String friend = DocService.unique("friend") + "@mail.test", other = DocService.unique("other") + "@mail.test";
		share(home, "passport.pdf", friend);
		Home.until(() -> server.mails(friend).stream().anyMatch(m -> m.contains("passport.pdf")));

		row(home, "passport.pdf").findViewById(R.id.more_optnn).performClick();
		share(home, "will.pdf", other);

		Home.until(() -> server.mails(other).stream().anyMatch(m -> m.contains("will.pdf")));
		assertFalse(server.mails(other).stream().anyMatch(m -> m.contains("passport.pdf")));
	}

	/** After one download is cancelled, the next tap on the favourite downloads it and opens it. */
	@Test
	public void aFavouriteOpensAfterAnEarlierDownloadWasCancelled() throws Exception {
		HomeActivity home = favourites("passport.pdf");
		ListView list = (ListView) home.findViewById(R.id.listview);
		View row = row(home, "passport.pdf");

		list.performItemClick(row, list.getPositionForView(row), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.MasterLayout01).performClick();
		Home.settle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		list.performItemClick(row, list.getPositionForView(row), 0);
		Accounts.awaitStarted(home, DocumentViewerActivity.class);
		assertTrue(DocumentViewerActivity.mSelectedDocument.getName().contains("passport"));
	}
}
