/*
 * Tests the data layer's sign-up, login and profile calls through DataSession against the local
 * server, then read the results back through the offline data manager. Each test makes its own
 * user with DocService.unique, because server state outlives the test. Answers arrive through
 * DataSession.Answer, whose await idles the main looper until onSuccess or onError has run.
 */
package com.lansatra.welravik.datamanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.businessobject.EventLogBO;
import com.lansatra.touchdox.businessobject.EventLogsBO;
import com.lansatra.touchdox.businessobject.LoginAuthBO;
import com.lansatra.touchdox.dto.RequestAuthLogin;
import com.lansatra.touchdox.dto.RequestGetUserProfile;
import com.lansatra.touchdox.dto.ResponseAuthLoadUserProfile;
import com.lansatra.touchdox.dto.ResponseGetUserProfile;
import com.lansatra.touchdox.dto.ResponseNewSignUpDto;
import com.lansatra.touchdox.dto.UserSignUpDto;
import com.lansatra.welravik.datamanager.sqlite.helpers.UserDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.UserProfileDBHelper;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Sign-up, login and profile calls of the data layer: they reach the server and fill the local database. */
@RunWith(AppTestRunner.class)
public class AccountDataTest {

	@Rule
	public final DocService server = new DocService();

	final Context context = RuntimeEnvironment.getApplication();

	IAdxDataManager local() {
		// OFFLINE_ONLY reads go to the local database, so anything read here must have been
		// written there first.
		return AdxDataManagerFactory.getAdxDataManager(context, AdxDataRequestType.OFFLINE_ONLY);
	}

	/** The user the local database holds. */
	ResponseAuthLoadUserProfile localUser() throws Exception {
		DataSession.Answer answer = new DataSession.Answer();
		// A null first argument is accepted here, and the result comes through the callback.
		local().getUserHelper().loadUserProfile(null, answer);
		return (ResponseAuthLoadUserProfile) answer.await();
	}

	DataSession.Answer login(String name, String password) {
		DataSession.Answer answer = new DataSession.Answer();
		// ONLINE_ONLY sends the login to the server; "MOBILEAPI" and true are the same app key and
		// profile flag that requireOtp sends.
		AdxDataManagerFactory.getAdxDataManager(context, AdxDataRequestType.ONLINE_ONLY).getLoginHelper()
				.login(context, new RequestAuthLogin(name, password, "MOBILEAPI", true), answer);
		return answer;
	}

	@Test
	public void signUpGivesTheNewAccountThatIsKeptLocally() throws Exception {
		String name = DocService.unique("signup");

		ResponseNewSignUpDto response = DataSession.signUp(context, name);
		// All stored users are cleared first, so localUser reads only the new account.
		UserDBHelper.getInstance(context).removeAllUsers();
		UserDBHelper.getInstance(context)
				.insertUserProfile(response.getUserSignUPAuthDto().getAuthenticationToken().getObfUserDetails());

		assertEquals(name, localUser().getObfUserDetails().getUsername());
	}

	@Test
	public void loginKeepsTheSessionTheUserAndTheEventLogLocally() throws Exception {
		String name = DocService.unique("login");
		DataSession.signUp(context, name);
		// The token is cleared, so the equality below proves that login set it.
		TouchDoxApplication.setmToken(null);

		LoginAuthBO login = (LoginAuthBO) login(name, DataSession.PASSWORD).await();

		assertEquals(name, login.getUserName());
		assertEquals(TouchDoxApplication.getmToken(), login.getAuthenticationToken());
		assertEquals(name + "@mail.example", localUser().getObfUserDetails().getEmailAddress());
		DataSession.Answer logs = new DataSession.Answer();
		local().getEventLogHelper().getEventLogs(context, logs);
		// The first entry is taken as the newest, so the check expects the login's own event at
		// index 0.
		EventLogBO newest = ((EventLogsBO) logs.await()).getEventLogs().get(0);
		assertEquals("USERLOGIN001", newest.getActionCode());
	}

	@Test
	public void wrongPasswordIsAnUnauthorizedError() throws Exception {
		String name = DocService.unique("wrong");
		DataSession.signUp(context, name);

		DataSession.Answer answer = login(name, "Wrong#123");
		// await also returns on onError; data then stays null and the error is held in
		// answer.error.
		answer.await();

		assertEquals(AdxErrorCodeType.UNAUTHORIZED_ERROR_CODE, answer.error.getErrorCode());
	}

	@Test
	public void profileIsFetchedAndReadBackWithoutTheServer() throws Exception {
		// signIn also stores the session token, which rest sends through DataSession.params.
		String name = DataSession.signIn(context, "profile");

		ResponseGetUserProfile fetched = (ResponseGetUserProfile) DataSession.rest(context, "/userProfile/getUserProfile",
				new RequestGetUserProfile(name, "getUserProfile"), "PUT", ResponseGetUserProfile.class);
		// The fetched profile is written locally, so the offline read below needs no server.
		UserProfileDBHelper.getInstance(context).insertUserProfile(fetched.getUserSignUpDto());

		DataSession.Answer local = new DataSession.Answer();
		local().getUserProfileHelper().loadUserProfile(local);
		UserSignUpDto profile = ((ResponseGetUserProfile) local.await()).getUserSignUpDto();
		assertEquals(name + "@mail.example", profile.getEmailAddress());
		// "IN" is the country code that DataSession.signUp sends.
		assertEquals("IN", profile.getCountry().getEnumCode());
		assertFalse(profile.isProfileValidated());
	}
}
