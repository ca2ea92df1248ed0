package com.lansatra.welravik.datamanager;

import android.content.Context;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.Enumeration;
import com.lansatra.touchdox.dto.RequestUserProfileCreateUserProfile;
import com.lansatra.touchdox.dto.ResponseNewSignUpDto;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.welravik.testsupport.DocService;
import com.welravik.utils.TextUtilities;

/**
 * What the data layer's tests share: users made on the local server as the sign-up screen makes
 * them, the calls as the screens make them, and the answers the data managers give.
 */
public final class DataSession {

	/**
	 * Every test user gets this password, and the wrong-password test relies on its own password
	 * being different.
	 */
	static final String PASSWORD = "Secret#123";

	private DataSession() {
	}

	/** The answer of a data manager's callback (the data, or the error), or of a REST task. */
	static class Answer implements IAdxDataManagerCallback, CallbackInterface {
		Object data;
		AdxDataError error;
		boolean done;

		public void onSuccess(Object data) {
			this.data = data;
			done = true;
		}

		public void onError(AdxDataError error) {
			this.error = error;
			done = true;
		}

		/**
		 * REST tasks report through run(), which always counts as a success, so their answers
		 * never set error.
		 */
		public void run(Object result) {
			onSuccess(result);
		}

		Object await() throws InterruptedException {
			// await() returns null when onError was called, and callers read error for the cause.
			DocService.until(() -> done);
			return data;
		}
	}

	/** The parameters of a REST task, as the screens write them, with the session's token. */
	static Object[] params(String endPoint, Object request, String method, Class<?> responseClass) {
		// Slots in order: end point, request, method, response class, null, content type and
		// accept as JSON, the current session token, null, and "". The token is read when the
		// parameters are built, so a sign-in has to come first.
		return new Object[] { endPoint, request, method, responseClass, null, "application/json", "application/json",
				TouchDoxApplication.getmToken(), null, "" };
	}

	/** One call as the screens make it; the answer. */
	static Object rest(Context context, String endPoint, Object request, String method, Class<?> responseClass)
			throws InterruptedException {
		Answer answer = new Answer();
		new TextUtilities(context).new RestExecAsyncTask<Object, Object>(answer,
				params(endPoint, request, method, responseClass)).execute();
		return answer.await();
	}

	/** Signs a new user up as the sign-up screen does; the answer. */
	static ResponseNewSignUpDto signUp(Context context, String name) throws InterruptedException {
		Enumeration country = new Enumeration();
		country.setEnumType("COUNTRY");
		country.setEnumCode("IN");
		Answer answer = new Answer();
		// Sign-up runs before any session exists, so the token slot is null and the last slot is
		// null instead of "".
		new TextUtilities(context).new MyRestExexAsyncTaskFirstTime<RequestUserProfileCreateUserProfile, ResponseNewSignUpDto>(
				answer, new Object[] { "/userProfile/newUserSignUp",
						new RequestUserProfileCreateUserProfile(name + "@mail.example", name, PASSWORD, country), "POST",
						ResponseNewSignUpDto.class, null, "application/json", "application/json", null, null, null }).execute();
		return (ResponseNewSignUpDto) answer.await();
	}

	/** A new user with an open session, as after the sign-up screen; the user name. */
	public static String signIn(Context context, String prefix) throws InterruptedException {
		// A unique name keeps repeated runs and tests from signing up the same user twice.
		String name = DocService.unique(prefix);
		ResponseNewSignUpDto signUp = signUp(context, name);
		TouchDoxApplication.setmUserName(name);
		// The name and token are set on the application, so later params() calls carry this
		// session's token.
		TouchDoxApplication.setmToken(signUp.getUserSignUPAuthDto().getAuthenticationToken().getAuthenticationToken());
		return name;
	}
}
