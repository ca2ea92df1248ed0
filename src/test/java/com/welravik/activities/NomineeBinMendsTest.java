package com.welravik.activities;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;
import com.welravik.datamanager.sqlite.helpers.MyDoxDBHelper;
import com.welravik.dto.DocumentDto;
import com.welravik.dto.UnCategorizedBinDto;
import com.welravik.dto.UnCategorizedBinDto_;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The Master Bins that the home screen keeps: the nominee's own and the one an owner gave them. */
@RunWith(AppTestRunner.class)
public class NomineeBinMendsTest {

	@Rule
	public final DocService server = new DocService();

	@After
	public void signOutTheNominee() {
		TouchDoxApplication.setNominee(false);
	}

	@Test
	public void eachKeptBinHoldsOnlyItsOwnDocuments() throws Exception {
		String owner = Screens.account("owner"), nominee = Screens.account("heir");
		String token = Screens.token(owner);
		JsonObject doc = Screens.document(token, "deed.txt", "text/plain", "the house".getBytes(StandardCharsets.UTF_8));
		Screens.call("subaccounts/createNomineeAccount", token, "{\"emailAddress\":\"" + nominee + "@mail.example\",\"firstName\":\"Heir\","
				+ "\"uncategorizedBinId\":" + doc.get("unCategorizedBinId").getAsLong() + "}");
		HomeActivity home = Screens.home(nominee);

		final List<UnCategorizedBinDto_> bins = new ArrayList<UnCategorizedBinDto_>();
		DocService.until(() -> {
			bins.clear();
			MyDoxDBHelper.getInstance(home).getUserDocumentsWithMasterBin(nominee, new IAdxDataManagerCallback() {
				@Override
				public void onSuccess(Object result) {
					List<UnCategorizedBinDto> kept = ((ResponseDocumentsAndFolders) result).getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos();
					if (kept != null && kept.size() > 0) {
						bins.addAll(kept.get(0).getUnCategorizedBinDtos());
					}
				}

				@Override
				public void onError(AdxDataError error) {
				}
			});
			return bins.size() == 2;
		});
		for (UnCategorizedBinDto_ bin : bins) {
			List<String> names = new ArrayList<String>();
			for (DocumentDto document : bin.getDocumentDtos().get(0).getDocumentDtos()) {
				names.add(document.getNotNullName());
			}
			assertEquals(bin.getUserName(), owner.equals(bin.getUserName()) ? "[deed.txt]" : "[]", names.toString());
		}
	}
}
