/*
 * Signs a user in through the "/auth/login" endpoint, copies the returned profile into
 * application-wide state, the user database and shared preferences, and reports a LoginAuthBO or
 * an AdxDataError to the caller's callback. login builds a PUT request that a TextUtilities async
 * task runs. The task's callback parses a ResponseAuthLogin, and when that callback receives null
 * it passes the same request to loginInAgain. loginInAgain repeats the call once, expects a
 * ResponseAuthSignUp and applies nearly the same processing. Both paths share the singleton's
 * stored Context and the SHAHash field through computeSHAHash, which turns the request password
 * into a Base64-encoded SHA-1 digest for the result. Order inside each callback matters: the
 * landing-page and username checks settle the first-sign-in flag before the update-count logic
 * reads it.
 */
package com.lansatra.welravik.datamanager.network.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.ILoginHelper;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteDataManager;
import com.lansatra.welravik.datamanager.sqlite.helpers.EventLogDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.UserDBHelper;
import com.lansatra.touchdox.activities.ResponseAuthSignUp;
import com.lansatra.touchdox.activities.SignupAuthenticationToken;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.businessobject.EventLogsBO;
import com.lansatra.touchdox.businessobject.LoginAuthBO;
import com.lansatra.touchdox.dto.AuthenticationToken;
import com.lansatra.touchdox.dto.EventLogDto_;
import com.welravik.dto.ObfUserDetails;
import com.lansatra.touchdox.dto.RequestAuthLogin;
import com.lansatra.touchdox.dto.ResponseAuthLogin;
import com.lansatra.touchdox.dto.UserEventLogDto;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.apache.http.StatusLine;
import org.apache.http.message.BasicHttpResponse;

/**
 * Singleton implementation of ILoginHelper; the constructor is private, so instances come only
 * from getInstance.
 */
public class LoginNetworkHelper implements ILoginHelper {

	/**
	 * Holds the latest result of computeSHAHash; being instance state on the singleton, every
	 * caller shares and overwrites it.
	 */
	private String SHAHash;
	/**
	 * Lazily created single instance handed out by getInstance.
	 */
	private static LoginNetworkHelper loginNetworkHelper;
	/**
	 * Context captured by the first getInstance call; the loginInAgain callback uses this field
	 * for database and preference access, not the context passed to that method.
	 */
	Context context;
	/**
	 * Flags value passed to Base64.encodeToString in convertToHex; 0 equals Base64.DEFAULT, and
	 * since the field is not final the value at call time is what is used.
	 */
	public static int NO_OPTIONS = 0;

	private LoginNetworkHelper(Context context) {

		this.context = context;
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance; the context argument
	 * matters only on that first call, and later calls get the existing helper whatever context
	 * they pass.
	 */
	public static synchronized LoginNetworkHelper getInstance(Context context) {

		if (loginNetworkHelper == null) {

			loginNetworkHelper = new LoginNetworkHelper(context);
		}

		return loginNetworkHelper;
	}

	/**
	 * Starts the asynchronous login and returns at once; results arrive only through
	 * iAdxDataManagerCallback, as onSuccess with a LoginAuthBO or onError with an AdxDataError, or
	 * through loginInAgain when no object comes back. Inside the callback the context parameter
	 * shadows the field, so database and preference calls use the caller's context.
	 */
	@Override
	public void login(final Context context, RequestAuthLogin requestAuthLogin,
			final IAdxDataManagerCallback iAdxDataManagerCallback) {

		Log.d("MTK", "METHOD START(N):login()");
		// Handles whatever the async task delivers: a ResponseAuthLogin, a BasicHttpResponse,
		// null, or any other object; only the first can reach onSuccess.
		CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(Object object) {

				// A null result is not reported here; the whole request goes to loginInAgain
				// instead. Both flags start true, so only an explicit failure below switches them.
				if(object!=null){
					boolean successFlag = true;
					boolean serverFlag = true;
				// A ResponseAuthLogin whose token is null ends as an error carrying the
				// username-or-password message, because successFlag turns false while serverFlag
				// stays true.
				if (object != null && object instanceof ResponseAuthLogin) {

					ResponseAuthLogin authLogin = (ResponseAuthLogin) object;

					AuthenticationToken authenticationToken = authLogin
							.getAuthenticationToken();
					// Profile and event-log data are optional parts of the token; each is read
					// null-safely, so a token without them still yields a LoginAuthBO.
					ObfUserDetails obfUserDetails = authenticationToken != null
							? authenticationToken.getObfUserDetails() : null;

					UserEventLogDto userEventLogDto = authenticationToken != null
							? authenticationToken.getUserEventLogDto() : null;
					if (authenticationToken != null) {
						// The token is stored application-wide first, so the preference write
						// further down can read it back through getmToken.
						TouchDoxApplication.setmToken(authenticationToken
								.getAuthenticationToken());
						if (obfUserDetails != null) {

							// Replaces the stored user table with exactly this profile: all rows
							// are removed first, so only the signed-in user remains locally.
							UserDBHelper.getInstance(context).removeAllUsers();
							UserDBHelper.getInstance(context).insertUserProfile(
									obfUserDetails);

							// Copies profile fields into TouchDoxApplication static state;
							// optional fields below are copied only when present, so a missing
							// alternate email, nominee or image leaves any earlier value in place.
							TouchDoxApplication.setPaid(obfUserDetails
									.isPaidUser());
							TouchDoxApplication.setmUserName(obfUserDetails
									.getUsername());
							TouchDoxApplication
									.setmEmailAddress(obfUserDetails
											.getEmailAddress());
							TouchDoxApplication.setmLandingPage(obfUserDetails
									.getLandingPage());
							TouchDoxApplication
									.setLifeTimeUser(obfUserDetails
											.isLifeTimePlan());
							TouchDoxApplication
									.setPrimaryAccountUserId(obfUserDetails
											.getPrimaryAccountUserId());
							TouchDoxApplication
									.setProfileValidated(obfUserDetails
											.isProfileValidated());
							TouchDoxApplication
									.setSessionTimeOutInMinute(obfUserDetails
											.getSessionTimeOutInMinute());
							TouchDoxApplication.setOTPEnabled(obfUserDetails
									.isOtpRequired());
							TouchDoxApplication.setBusinessUser(obfUserDetails
									.isBusinessUser());
							TouchDoxApplication.setPingPending(obfUserDetails
									.isPingPending());
							if (obfUserDetails.getAlternateEmailAddress() != null) {
								TouchDoxApplication
										.setmAlternateEmailAddress(obfUserDetails
												.getAlternateEmailAddress());
							}
							// A nominee id counts only when it is non-null and positive; 0 or a
							// negative id leaves the nominee state untouched.
							if (obfUserDetails.getNomineeId() != null
									&& obfUserDetails.getNomineeId() > 0) {
								TouchDoxApplication.setNominee(true);
								TouchDoxApplication
										.setNomineeId(obfUserDetails
												.getNomineeId());
							}
							if (obfUserDetails.getProfileImage() != null) {
								TouchDoxApplication
										.setmProfilePath(obfUserDetails
												.getProfileImage());
							}
							// This landing page raises the sign-up and first-sign-in flags, plus
							// the nominee variant when a positive nominee id exists; the username
							// check further down can still reset first-sign-in to false.
							if (obfUserDetails.getLandingPage() != null
									&& obfUserDetails.getLandingPage()
											.equalsIgnoreCase(
													"userQuickSetupHomeScreen")) {
								TouchDoxApplication.setSignUp(true);
								TouchDoxApplication.setFirstTimeSignIn(true);
								if (obfUserDetails.getNomineeId() != null
										&& obfUserDetails.getNomineeId() > 0) {
									TouchDoxApplication.setFirstTimeNomSignIn(true);
								}
							}

							// loginSharedPreferences
							SharedPreferences preferences = context
									.getSharedPreferences(context
											.getString(R.string.shared_preference),
											Context.MODE_PRIVATE);

							SharedPreferences.Editor editor = preferences
									.edit();
							// The previous username is read before any new value is written, so
							// the comparison below sees the last signed-in user rather than this
							// one.
							String oldUserName = preferences.getString(
									context.getString(R.string.username), "");
							String oldEmail = preferences.getString(
									context.getString(R.string.email), "");
							long newUpdateCount = TouchDoxApplication
									.getUpdateCount();
							// When "OldUpdateCount" is absent, the default is the current
							// in-memory update count, so the later comparison then tests the
							// server count against TouchDoxApplication.getUpdateCount().
							long oldUpdateCount = preferences.getLong(
									"OldUpdateCount",
									TouchDoxApplication.getUpdateCount());
							System.out
									.println("update::::::::" + oldUpdateCount);
							if (obfUserDetails.isPaidUser()) {
								TouchDoxApplication.setPaid(true);
							} else {
								TouchDoxApplication.setPaid(false);

							}
							// A different username, compared case-insensitively, clears the whole
							// default SharedPreferences file, marks a first sign-in and sets
							// hasDocument false. The same username forces first-sign-in back to
							// false, overriding the landing-page check above. Example: stored
							// "user1" and incoming "USER1" count as the same user.
							if (!oldUserName
									.equalsIgnoreCase(TouchDoxApplication
											.getmUserName())) {

								// deleting all the stored preferences for a
								// particular user.
								PreferenceManager.getDefaultSharedPreferences(
										context.getApplicationContext())
										.edit().clear().commit();
								TouchDoxApplication.setFirstTimeSignIn(true);
								TouchDoxApplication.setHasDocument(false);
							} else {
								TouchDoxApplication.setFirstTimeSignIn(false);
							}

							// storing the signed-in user's session details
							editor.putString(
									context.getString(R.string.username),
									TouchDoxApplication.getmUserName());
							editor.putString(
									context.getString(R.string.email),
									TouchDoxApplication.getmEmailAddress());
							editor.putString(
									context.getString(R.string.authentication_token),
									TouchDoxApplication.getmToken());
							editor.putBoolean(
									context.getString(R.string.logged_in), true);
							// commit writes synchronously, so the username, email, token and
							// logged-in flag are stored before the update-count logic and the
							// callback run, and the next login compares against this user.
							editor.commit();

							// Metadata refresh is decided only for a returning user, outside quick
							// upload, with a server count present. Example: stored count 5 and
							// server count 7 set the flag true, while 7 and 7 set it false; in
							// every other case the flag keeps its earlier value.
							if (obfUserDetails.getUpdateCount() != null
									&& !TouchDoxApplication.isQuickUpload()
									&& !TouchDoxApplication
											.isFirstTimeSignIn()) {

								if (oldUpdateCount != obfUserDetails
										.getUpdateCount()) {
									TouchDoxApplication
											.setToCallMetaData(true);
								} else {
									TouchDoxApplication
											.setToCallMetaData(false);
								}

							}
							// A first sign-in takes the server's update count whenever it is
							// non-null; a returning user takes it only while the in-memory count
							// is still 0, so an existing non-zero count is kept.
							if (TouchDoxApplication.isFirstTimeSignIn()) {
								if (obfUserDetails.getUpdateCount() != null) {
									TouchDoxApplication
											.setUpdateCount(obfUserDetails
													.getUpdateCount());
									System.out
											.println("Update Count is::::::::"
													+ TouchDoxApplication
															.getUpdateCount());
								}

							} else {
								if (TouchDoxApplication.getUpdateCount() == 0) {
									TouchDoxApplication
											.setUpdateCount(obfUserDetails
													.getUpdateCount());
									System.out
											.println("Update Count is::::::::"
													+ TouchDoxApplication
															.getUpdateCount());
								}
							}
							// The private-code flag is only raised here, never cleared, so a false
							// value from the server leaves an earlier true in place.
							if (obfUserDetails.isPrivateFolderCodeEnable()) {
								TouchDoxApplication.setPrivateCodeEnabled(true);
							}
							// Trail-user state mirrors the server's isUpgradedAnytime value on
							// every login that has profile data.
							TouchDoxApplication
									.setTrailUser(obfUserDetails
											.isUpgradedAnytime());
							System.out.println("Trail user:::::::"
									+ TouchDoxApplication.isTrailUser());
						}
						// Event logs are replaced only when the list has at least one entry, and
						// then only the first entry's inner EventLogDto_ list is used; any further
						// entries are ignored.
						if (userEventLogDto != null
								&& userEventLogDto.getEventLogDtos().size() > 0) {

							List<EventLogDto_> loginTime = userEventLogDto
									.getEventLogDtos().get(0)
									.getEventLogDtos();
							EventLogsBO eventLogs = EventLogsBO
									.getEventLogsBusinessObjectsByEventLogDtos(loginTime);
							// Clearing before inserting keeps the local table an exact copy of the
							// list just received; the EVENT_LOG dirty flag is set to false only
							// after both writes.
							EventLogDBHelper.getInstance(context)
									.removeAllEventLogs(context);
							EventLogDBHelper.getInstance(context)
									.insertEventLogs(context, eventLogs);
							AdxSqliteDataManager
									.setDirty(
											context,
											AdxSqliteConstants.TableName.EVENT_LOG,
											false);
						}
						System.out.println("Is Paid in Login Network:::::::::"
								+ TouchDoxApplication.isPaid());

						// The result is built even without profile data, in which case email and
						// paid are simply not set; the username and app key come from the request,
						// not from the server.
						LoginAuthBO loginAuth = new LoginAuthBO();
						loginAuth.setAuthenticationToken(authenticationToken
								.getAuthenticationToken());
						loginAuth.setApplicationSecurityNumber(authenticationToken
								.getApplicationSecurityNumber());
						loginAuth.setTwoFactor(authenticationToken
								.isTwoFactor());
						loginAuth.setRemoteIpAddress(authenticationToken
								.getRemoteIpAddress());
						loginAuth.setUserName(requestAuthLogin
								.getAuthCommand().getUserName());
						if (obfUserDetails != null) {
							loginAuth.setEmailAddress(obfUserDetails
									.getEmailAddress());
							loginAuth.setPaid(obfUserDetails.isPaidUser());
						}

						// The plain password never goes into the result; the Base64 SHA-1 form
						// from computeSHAHash is stored instead.
						String hashPass = computeSHAHash(requestAuthLogin
								.getAuthCommand().getPassword());

						loginAuth.setPassword(hashPass);
						loginAuth.setAppKey(requestAuthLogin.getAuthCommand()
								.getAppKey());

						// Reached only on success; successFlag stays true, so the error block
						// below is skipped.
						iAdxDataManagerCallback.onSuccess(loginAuth);
					} else {
						successFlag = false;
					}
				} else {
					// Only a BasicHttpResponse can change serverFlag: status 500 keeps it true and
					// any other status sets it false; any other object leaves it true.
					if (object != null
							&& object instanceof BasicHttpResponse) {


						BasicHttpResponse httpResponse=(BasicHttpResponse)object;
						StatusLine statusLine = httpResponse.getStatusLine();
						int statusCode = statusLine.getStatusCode();
						if (statusCode == 500) {
							serverFlag = true;                        

						}else{

							serverFlag = false;
						}
					}
					successFlag = false;
				}
				// Every failure uses UNAUTHORIZED_ERROR_CODE and differs only in message. Example:
				// a 503 status gives serverFlag false and the unavailable message, while a 500, a
				// null token or an unknown object gives the username-or-password message.
				if (!successFlag) {
					AdxDataError error = new AdxDataError();
					error.setErrorCode(AdxErrorCodeType.UNAUTHORIZED_ERROR_CODE);
					if (!serverFlag) {
						error.setErrorMessage(context
								.getString(R.string.err_msg_unavailable));

					} else {
						error.setErrorMessage(context
								.getString(R.string.err_msg_username_or_password_not_recognized));
					}
					iAdxDataManagerCallback.onError(error);
				}
				}else{
					// Retries once with the same request; loginInAgain does not retry again, so a
					// second null ends in onError.
					loginInAgain(context,requestAuthLogin,iAdxDataManagerCallback);
				}                
			}
		};

		// Positional arguments for the async task: endpoint path, request body, HTTP method, the
		// response class to parse into, two JSON media-type strings, null slots, and the
		// dialog_msg_secure_sigin string last. Their order must match what
		// MyRestExexAsyncTaskFirstTime reads.
		Object[] restParams = new Object[] {
				"/auth/login", requestAuthLogin,
				"PUT", ResponseAuthLogin.class, null,
				"application/json", "application/json", null,
				null,
				context.getString(R.string.dialog_msg_secure_sigin) };
		TextUtilities mUtils = new TextUtilities(context);
		// MyRestExexAsyncTaskFirstTime is an inner class, so it has to be created through a
		// TextUtilities instance bound to this context.
		TextUtilities.MyRestExexAsyncTaskFirstTime<RequestAuthLogin, ResponseAuthLogin> asyncTask =
				mUtils.new MyRestExexAsyncTaskFirstTime<>(callbackForAsync,
						restParams);

		// execute returns immediately; the callback above runs only once the task delivers its
		// result.
		asyncTask.execute();
	}

	/**
	 * Second attempt used when login receives null: it sends the same PUT to "/auth/login" but
	 * parses the reply as ResponseAuthSignUp. Its callback reads and writes through the
	 * singleton's context field, while loginContext is used only to build the request and the
	 * task.
	 */
	public void loginInAgain(final Context loginContext,RequestAuthLogin requestAuthLogin,final IAdxDataManagerCallback iAdxDataManagerCallback){


		CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(Object object) {

				boolean successFlag = true;
				boolean serverFlag = true;
				// Mirrors the login callback with three differences: the response type is
				// ResponseAuthSignUp, event logs are not stored, and a null result becomes an
				// error with the username-or-password message instead of another attempt.
				if (object != null && object instanceof ResponseAuthSignUp) {

					ResponseAuthSignUp authLogin = (ResponseAuthSignUp) object;

					SignupAuthenticationToken authenticationToken = authLogin.getAuthenticationToken();
					ObfUserDetails obfUserDetails = authenticationToken != null
							? authenticationToken.getObfUserDetails() : null;

					if (authenticationToken != null) {
						TouchDoxApplication.setmToken(authenticationToken
								.getAuthenticationToken());
						if (obfUserDetails != null) {

							// Same replace-then-insert of the user row as in login, here done
							// through the singleton's stored context.
							UserDBHelper.getInstance(context).removeAllUsers();
							UserDBHelper.getInstance(context).insertUserProfile(
									obfUserDetails);

							TouchDoxApplication.setPaid(obfUserDetails
									.isPaidUser());
							TouchDoxApplication.setmUserName(obfUserDetails
									.getUsername());
							TouchDoxApplication
									.setmEmailAddress(obfUserDetails
											.getEmailAddress());
							TouchDoxApplication.setmLandingPage(obfUserDetails
									.getLandingPage());
							TouchDoxApplication
									.setLifeTimeUser(obfUserDetails
											.isLifeTimePlan());

							TouchDoxApplication
									.setProfileValidated(obfUserDetails
											.isProfileValidated());
							TouchDoxApplication
									.setPrimaryAccountUserId(obfUserDetails
											.getPrimaryAccountUserId());
							TouchDoxApplication
									.setSessionTimeOutInMinute(obfUserDetails
											.getSessionTimeOutInMinute());
							TouchDoxApplication.setOTPEnabled(obfUserDetails
									.isOtpRequired());
							TouchDoxApplication.setBusinessUser(obfUserDetails
									.isBusinessUser());
							TouchDoxApplication.setPingPending(obfUserDetails
									.isPingPending());
							if (obfUserDetails.getAlternateEmailAddress() != null) {
								TouchDoxApplication
										.setmAlternateEmailAddress(obfUserDetails
												.getAlternateEmailAddress());
							}
							if (obfUserDetails.getNomineeId() != null
									&& obfUserDetails.getNomineeId() > 0) {
								TouchDoxApplication.setNominee(true);
								TouchDoxApplication
										.setNomineeId(obfUserDetails
												.getNomineeId());
							}
							if (obfUserDetails.getProfileImage() != null) {
								TouchDoxApplication
										.setmProfilePath(obfUserDetails
												.getProfileImage());
							}
							// Same landing-page rule as in login; the username check below can
							// still reset first-sign-in to false.
							if (obfUserDetails.getLandingPage() != null
									&& obfUserDetails.getLandingPage()
									.equalsIgnoreCase(
											"userQuickSetupHomeScreen")) {
								TouchDoxApplication.setSignUp(true);
								TouchDoxApplication.setFirstTimeSignIn(true);
								if (obfUserDetails.getNomineeId() != null
										&& obfUserDetails.getNomineeId() > 0) {
									TouchDoxApplication.setFirstTimeNomSignIn(true);
								}
							}

							// loginSharedPreferences
							SharedPreferences preferences = context
									.getSharedPreferences(context
											.getString(R.string.shared_preference),
											Context.MODE_PRIVATE);

							SharedPreferences.Editor editor = preferences
									.edit();
							String oldUserName = preferences.getString(
									context.getString(R.string.username), "");
							String oldEmail = preferences.getString(
									context.getString(R.string.email), "");
							long newUpdateCount = TouchDoxApplication
									.getUpdateCount();
							long oldUpdateCount = preferences.getLong(
									"OldUpdateCount",
									TouchDoxApplication.getUpdateCount());
							System.out
							.println("update::::::::" + oldUpdateCount);
							if (obfUserDetails.isPaidUser()) {
								TouchDoxApplication.setPaid(true);
							} else {
								TouchDoxApplication.setPaid(false);

							}
							// Same user-change rule as in login: a different stored username
							// clears the default preferences and marks a first sign-in.
							if (!oldUserName
									.equalsIgnoreCase(TouchDoxApplication
											.getmUserName())) {

								// deleting all the stored preferences for a
								// particular user.
								PreferenceManager.getDefaultSharedPreferences(
										context.getApplicationContext())
										.edit().clear().commit();
								TouchDoxApplication.setFirstTimeSignIn(true);
								TouchDoxApplication.setHasDocument(false);
							} else {
								TouchDoxApplication.setFirstTimeSignIn(false);
							}

							// storing the signed-in user's session details
							editor.putString(
									context.getString(R.string.username),
									TouchDoxApplication.getmUserName());
							editor.putString(
									context.getString(R.string.email),
									TouchDoxApplication.getmEmailAddress());
							editor.putString(
									context.getString(R.string.authentication_token),
									TouchDoxApplication.getmToken());
							editor.putBoolean(
									context.getString(R.string.logged_in), true);
							editor.commit();

							// Same metadata decision as in login, compared against the
							// "OldUpdateCount" preference read above.
							if (obfUserDetails.getUpdateCount() != null
									&& !TouchDoxApplication.isQuickUpload()
									&& !TouchDoxApplication
									.isFirstTimeSignIn()) {

								if (oldUpdateCount != obfUserDetails
										.getUpdateCount()) {
									TouchDoxApplication
											.setToCallMetaData(true);
								} else {
									TouchDoxApplication
											.setToCallMetaData(false);
								}

							}
							if (TouchDoxApplication.isFirstTimeSignIn()) {
								if (obfUserDetails.getUpdateCount() != null) {
									TouchDoxApplication
											.setUpdateCount(obfUserDetails
													.getUpdateCount());
									System.out
											.println("Update Count is::::::::"
													+ TouchDoxApplication
													.getUpdateCount());
								}

							} else {
								if (TouchDoxApplication.getUpdateCount() == 0) {
									TouchDoxApplication
											.setUpdateCount(obfUserDetails
													.getUpdateCount());
									System.out
											.println("Update Count is::::::::"
													+ TouchDoxApplication
													.getUpdateCount());
								}
							}
							if (obfUserDetails.isPrivateFolderCodeEnable()) {
								TouchDoxApplication.setPrivateCodeEnabled(true);
							}
							TouchDoxApplication
									.setTrailUser(obfUserDetails
											.isUpgradedAnytime());
							System.out.println("Trail user:::::::"
									+ TouchDoxApplication.isTrailUser());
						}
						System.out.println("Is Paid in Login Network:::::::::"
								+ TouchDoxApplication.isPaid());

						// Assembled exactly as in login, with the request password replaced by its
						// digest.
						LoginAuthBO loginAuth = new LoginAuthBO();
						loginAuth.setAuthenticationToken(authenticationToken
								.getAuthenticationToken());
						loginAuth.setApplicationSecurityNumber(authenticationToken
								.getApplicationSecurityNumber());
						loginAuth.setTwoFactor(authenticationToken
								.isTwoFactor());
						loginAuth.setRemoteIpAddress(authenticationToken
								.getRemoteIpAddress());
						loginAuth.setUserName(requestAuthLogin
								.getAuthCommand().getUserName());
						if (obfUserDetails != null) {
							loginAuth.setEmailAddress(obfUserDetails
									.getEmailAddress());
							loginAuth.setPaid(obfUserDetails.isPaidUser());
						}

						String hashPass = computeSHAHash(requestAuthLogin
								.getAuthCommand().getPassword());

						loginAuth.setPassword(hashPass);
						loginAuth.setAppKey(requestAuthLogin.getAuthCommand()
								.getAppKey());

						iAdxDataManagerCallback.onSuccess(loginAuth);
					} else {
						successFlag = false;
					}
				} else {
					// Same status mapping as in login: 500 keeps the credentials message, and any
					// other status selects the unavailable message.
					if (object != null
							&& object instanceof BasicHttpResponse) {


						BasicHttpResponse httpResponse=(BasicHttpResponse)object;
						StatusLine statusLine = httpResponse.getStatusLine();
						int statusCode = statusLine.getStatusCode();
						if (statusCode == 500) {
							serverFlag = true;                        

						}else{

							serverFlag = false;
						}
					}
					successFlag = false;
				}
				if (!successFlag) {
					AdxDataError error = new AdxDataError();
					error.setErrorCode(AdxErrorCodeType.UNAUTHORIZED_ERROR_CODE);
					if (!serverFlag) {
						error.setErrorMessage(context
								.getString(R.string.err_msg_unavailable));

					} else {
						error.setErrorMessage(context
								.getString(R.string.err_msg_username_or_password_not_recognized));
					}
					iAdxDataManagerCallback.onError(error);
				}                
			}
		};

		// Same positional request as in login except the response class, which must match the type
		// this callback checks for.
		Object[] restParams = new Object[] {
				"/auth/login", requestAuthLogin,
				"PUT", ResponseAuthSignUp.class, null,
				"application/json", "application/json", null,
				null,
				loginContext.getString(R.string.dialog_msg_secure_sigin) };
		TextUtilities mUtils = new TextUtilities(loginContext);
		TextUtilities.MyRestExexAsyncTaskFirstTime<RequestAuthLogin, ResponseAuthSignUp> asyncTask =
				mUtils.new MyRestExexAsyncTaskFirstTime<>(callbackForAsync,
						restParams);

		asyncTask.execute();


	}

	/**
	 * Hashes the text with SHA-1 over its ASCII bytes, Base64-encodes the digest through
	 * convertToHex, stores the result in SHAHash and returns it. Equal inputs give equal output,
	 * and any input produces a 20-byte digest.
	 */
	public String computeSHAHash(String inputText) {

		MessageDigest mdSha1 = null;
		try {
			mdSha1 = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e1) {
			Log.e("myapp", "Error initializing SHA1 message digest");
		}

		try {
			// Under the ASCII charset, characters outside it are encoded as the replacement byte
			// '?', so each such character adds the same byte to the hash.
			mdSha1.update(inputText.getBytes("ASCII"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// digest completes the hash; a fresh MessageDigest is obtained on every call, so no
		// hashing state carries across calls.
		byte[] data = mdSha1.digest();

		try {
			// The catch exists only for convertToHex's throws clause; if it ever fired, the method
			// would return whatever SHAHash held from an earlier call.
			SHAHash = convertToHex(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return SHAHash;
	}

	/**
	 * Returns Base64 text produced by android.util.Base64 with the NO_OPTIONS flags; the
	 * StringBuffer only wraps that single encoded string.
	 */
	private static String convertToHex(byte[] data) throws IOException {

		StringBuffer sb = new StringBuffer();

		// Encodes the whole array from offset 0; a 20-byte SHA-1 digest becomes 28 Base64
		// characters, the last being one '=' pad.
		String hex = Base64.encodeToString(data, 0, data.length, NO_OPTIONS);
		sb.append(hex);
		return sb.toString();
	}

}
