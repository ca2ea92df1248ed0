/*
 * One test runs the sign-up, sign-in and list calls of ApiInterface through ServiceGenerator
 * against the local document service. Each call gets a service built with its own request object,
 * and signIn asks for the login response of an Android device. The user name and token from the
 * login are stored in TouchDoxApplication before the list calls.
 */
package com.welravik.retro;

import static org.junit.Assert.assertEquals;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.RequestEnrichCreateClip;
import com.lansatra.touchdox.dto.RequestGetAllUserClips;
import com.lansatra.touchdox.dto.RequestUserProfileCreateUserProfile;
import com.lansatra.touchdox.dto.ResponseGetAllUserClips;
import com.lansatra.welravik.testsupport.DocService;
import com.welravik.dto.NewLoginResponseClass;
import com.welravik.dto.RequestAuthService;
import com.welravik.dto.UserDeviceCommand;
import com.welravik.dto.UserLocationCommand;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Tree W's Retrofit API against the local document service: a new user signs in as the login
 * screen does, and the interceptor's user name and token headers then carry a list the user makes
 * and reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiInterfaceTest {

	@Rule
	public final DocService server = new DocService();

	private static NewLoginResponseClass signIn(String name, String password) throws Exception {
		UserDeviceCommand device = new UserDeviceCommand();
		device.setUserDeviceType("ANDROID");
		return ServiceGenerator.createService(ApiInterface.class,
				new RequestAuthService(name, password, false, device, new UserLocationCommand()))
				.authenticate().execute().body().getLoginResponse();
	}

	@Test
	public void signedInUserMakesAndReadsAList() throws Exception {
		String name = DocService.unique("wapi");
		// The sign-up reply is not read here; if the account was not made, the sign-in below
		// fails.
		ServiceGenerator.createService(ApiInterface.class,
				new RequestUserProfileCreateUserProfile(name + "@mail.example", name, "Secret#123", null))
				.signup_authenticate().execute();

		NewLoginResponseClass login = signIn(name, "Secret#123");
		// The login reply's status must be 2000 before its name and token are used.
		assertEquals(2000L, (long) login.getStatus());
		TouchDoxApplication.setmUserName(login.getUserName());
		// The list calls below go out with this user name and token in their headers.
		TouchDoxApplication.setmToken(login.getAuthenticationToken().getAuthenticationToken());

		assertEquals("true", ServiceGenerator.createService(ApiInterface.class,
				new RequestEnrichCreateClip(name, "Warranties")).addList().execute().body());
		ResponseGetAllUserClips clips = ServiceGenerator.createService(ApiInterface.class,
				new RequestGetAllUserClips(name, "getAllUserClipsWithIdAndName")).fetchList().execute().body();
		// The new user's first list must be the one just made.
		assertEquals("Warranties", clips.getCollectionOfUserClips().getClipDtos().get(0).getName());
	}
}
