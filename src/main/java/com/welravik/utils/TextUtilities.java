/*
 * Bundles the app's shared helpers: input checks by regular expression, file name and MIME
 * handling, dialogs and toasts, preference reads and writes, sign-out, and the loading and
 * uploading of the user's documents. An instance keeps a Context, which several methods cast to
 * Activity, and keeps dialog views and the last checked password in fields. The upload methods
 * build a list that ends in seven metadata values, after the file path when there is a file.
 * Private AsyncTask subclasses write plain or encrypted copies and thumbnails under a hidden
 * folder on external storage, insert rows through database helpers and then hand a result string
 * to a CallbackInterface. Server reads go through RestExecAsyncTask, which runs Rest.exec off the
 * main thread and delivers its answer on it, while the folder response is cached in
 * application-wide state.
 */
package com.welravik.utils;

import com.lansatra.touchdox.activities.LoginActivity;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.Debug;
import com.lansatra.touchdox.util.NetworkUtility;
import com.lansatra.touchdox.restclient.Rest;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatra.touchdox.activities.BaseActivity;
import com.welravik.activities.BillingActivityWithSubscription;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.welravik.datamanager.sqlite.helpers.UploadContainer;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.MixedDto;
import com.lansatra.touchdox.dto.RequestValidatePassword;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.lansatra.welravik.datamanager.encryption.Cryptography;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfWriter;
import com.lansatra.welravik.R;
import com.lansatra.touchdox.dto.ContainerDto;
import com.lansatra.touchdox.dto.DocumentDtosWrapper2;
import com.lansatra.touchdox.dto.UserDocumentWithMasterBinDto;
import com.welravik.dto.ClipDto;
import com.welravik.dto.PhysicalCoordinateDto_;
import com.welravik.dto.UnCategorizedBinDto;
import com.welravik.dto.UnCategorizedBinDto_;
import com.github.johnpersano.supertoasts.SuperToast;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.dto.RequestDocumentAndFolders;
import com.lansatra.touchdox.dto.RequestEnrichCreateClip;
import com.lansatra.touchdox.dto.RequestEnrichCreateFile;
import com.lansatra.touchdox.dto.RequestFetchPhysicalCoordinates;
import com.lansatra.touchdox.dto.RequestGetAllUserClips;
import com.lansatra.touchdox.dto.RequestGetUserProfile;
import com.lansatra.touchdox.dto.RequestValidatePrivateCode;
import com.lansatra.touchdox.dto.ResponseAuthLoadUserProfile;
import com.lansatra.touchdox.dto.ResponseFetchPhysicalCoordinates;
import com.lansatra.touchdox.dto.ResponseFindDocumentBelongingToCoordinate;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;
import com.lansatra.touchdox.dto.ResponseGetAllUserClips;
import com.lansatra.touchdox.dto.ResponseGetUserProfile;
import com.lansatra.touchdox.dto.ResponseUserProfileFetchEnumerationCountry;
import com.lansatra.touchdox.util.UploadManager;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.ClipsDBHelper;
import com.welravik.datamanager.sqlite.helpers.LocationDBHelper;
import com.welravik.datamanager.sqlite.helpers.MyDoxDBHelper;
import com.welravik.dto.ObfUserDetails;
import com.welravik.dto.RequestAuthLoadUserProfile;
import com.welravik.encryption.DownloadFileAyncTask;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.codehaus.jackson.map.ObjectMapper;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;
import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("deprecation")
public class TextUtilities {
	/**
	 * Static, so once set it holds for the whole process: cleanStorage then skips its removal on
	 * every later call, from any instance.
	 */
	private static boolean isDirectoryClean = false;

	/**
	 * True only for one or more ASCII digits and nothing else, since String.matches must match the
	 * whole string: "0042" passes, while "42a" and "" fail. A null argument throws
	 * NullPointerException.
	 */
	public static boolean matchOTPValidationPattern(String str) {
		return str.matches("[0-9]+");
	}

	/**
	 * Exactly four digits: "1234" passes, while "123" and "12345" fail.
	 */
	public static boolean matchCodeValidationPattern(String str) {
		return str.matches("[0-9]{4}");
	}

	/**
	 * Returning true from onLongClick consumes the long press, so the view's default long-press
	 * handling does not run. On a text field that handling opens the selection and paste menu.
	 */
	public static View.OnLongClickListener disablePaste() {
		return new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				return true;
			}
		};
	}

	/**
	 * Set from the dialog's field before the server check and cleared to null when the server
	 * rejects it, so after an accepted check it holds the accepted password.
	 */
	public String mPassword;
	private ProgressDialog mProgressDialog;

	/**
	 * Header icon
	 **/
	private ImageView mHeadIcon;
	/**
	 * Header text (Title)
	 **/
	private TextView mHeaderText;
	/**
	 * SubHeading Header text (Message)
	 **/
	private TextView mMessageText;

	/**
	 * The cached folder response as updateFolderCache last read it from the application class.
	 */
	private ResponseDocumentsAndFolders responseDocumentsAndFolders;
	/**
	 * Main Context
	 **/
	private Context mContext;

	/**
	 * The context is used for every dialog, preference access and task. Methods that cast it to
	 * Activity (the password dialog, sign-out and the upload tasks' onPostExecute) throw
	 * ClassCastException when it is not one. initData, init, loadUserProfile and getUserProfile
	 * replace it later.
	 */
	public TextUtilities(final Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Info-level log line under a fixed tag. sendLoginLog and quickUploadFile also write through
	 * it.
	 */
	public static void writeLog(String msg) {
		Log.i("LANSATRA", msg);
	}

	/**
	 * Debug-level counterpart of writeLog, under its own fixed tag.
	 */
	public static void debugLog(String msg) {
		Log.d("MTK", msg);
	}

	/**
	 * Deletes a file or a whole tree. The path is first renamed to its own name with the current
	 * milliseconds appended, and every later step works on that new name. File.delete fails on a
	 * directory that still has entries, so for a directory the children are removed recursively
	 * before the final delete. listFiles gives null when the directory can't be read, and then no
	 * child is visited.
	 */
	private void removeDirectory(File path) {
		File to = new File(path.getAbsolutePath() + System.currentTimeMillis());
		path.renameTo(to);
		to.delete();
		if (to.isDirectory()) {
			File[] children = to.listFiles();
			if (children != null && children.length > 0) {
				for (File child : children) {
					removeDirectory(child);
				}
			}
			to.delete();
		} else {
			to.delete();
		}
	}

	/**
	 * Allows only letters, digits, dots, asterisks and spaces. The * quantifier lets the empty
	 * string pass, so "tax *.pdf" and "" pass while "a-b" fails.
	 */
	public static boolean matchSearchPattern(String str) {
		return str.matches("^[a-zA-Z0-9.* ]*$");
	}

	/**
	 * Document names of 4 to 32 characters made of letters, digits, underscores and spaces: "My
	 * scan 2" passes, "abc" is too short and "a-b-c-d" fails on the hyphen.
	 */
	public static boolean matchdocNamePattern(String str) {
		return str.matches("^[a-zA-Z0-9\\d_ ]{4,32}$");
	}

	/**
	 * Show Feature Dialog
	 *
	 * @param featureName
	 * @param msgAction
	 * @param drawable
	 */
	public void featureDialogs(final String featureName, final String msgAction,
			final Drawable drawable) {
		// The header icon and both text views are looked up in the inflated layout and kept in
		// instance fields, so a later dialogs() call on the same instance overwrites mHeaderText
		// and mMessageText. The heading is the feature name followed by the is_power_feature
		// string.
		LayoutInflater li = LayoutInflater.from(mContext);
		final View layout = li.inflate(R.layout.upgrade_dialog_for_free_user,
				null);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setView(layout);

		mHeadIcon = (ImageView) layout.findViewById(R.id.md_styled_header_pic);
		mHeaderText = (TextView) layout.findViewById(R.id.head_message);
		mMessageText = (TextView) layout.findViewById(R.id.message);

		mHeadIcon.setImageDrawable(drawable);
		mHeaderText.setText(featureName + " "
				+ mContext.getResources().getString(R.string.is_power_feature));
		mMessageText.setText(msgAction);

		// The dialog is not cancelable, so Back or a touch outside does nothing and only the two
		// buttons close it. The positive button starts the subscription billing screen from the
		// stored context before it dismisses.
		builder.setCancelable(false)
				.setPositiveButton(R.string.go_premium,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent nextIntent = new Intent(mContext,
										BillingActivityWithSubscription.class);
								mContext.startActivity(nextIntent);
								dialog.dismiss();
							}
						})
				.setNegativeButton(R.string.later,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Joda-Time's DateTime(Object) constructor parses the string and accepts ISO-8601 text,
	 * throwing IllegalArgumentException for anything else. UtilDateTime then formats the instant
	 * for the device's default time zone.
	 */
	public static String formatDate(String date) {
		DateTime dt = new DateTime(date);
		String timeZoneString = UtilDateTime.format(dt, TimeZone.getDefault());
		return timeZoneString;
	}

	/**
	 * Show any dialog as per the message
	 *
	 * @param dialogTitle
	 * @param dialogMessage
	 */
	public void dialogs(final String dialogTitle, final String dialogMessage) {
		// Reuses the feature-dialog layout with its coloured header, header picture and header
		// image hidden, leaving only the title and message. Both buttons only dismiss; they differ
		// in their labels alone.
		LayoutInflater li = LayoutInflater.from(mContext);
		final View layout = li.inflate(R.layout.feature_dialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setView(layout);

		RelativeLayout relativeLayout = (RelativeLayout) layout
				.findViewById(R.id.md_styled_header_color);
		relativeLayout.setVisibility(View.GONE);
		ImageView headIcon = (ImageView) layout
				.findViewById(R.id.md_styled_header_pic);
		headIcon.setVisibility(View.GONE);
		ImageView imageView = (ImageView) layout
				.findViewById(R.id.md_styled_header);
		imageView.setVisibility(View.GONE);
		mHeaderText = (TextView) layout.findViewById(R.id.title);
		mMessageText = (TextView) layout.findViewById(R.id.message);

		mHeaderText.setText(dialogTitle);
		mMessageText.setText(dialogMessage);

		builder.setCancelable(false)
				.setPositiveButton(R.string.like,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setNegativeButton(R.string.got_it,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Drops a folder from the cached folder list. The list is the children of the first top-level
	 * container in the cached response. With no cached response nothing happens.
	 */
	public void updateFolderCache(ContainerDto_ mCurrentDir) {
		responseDocumentsAndFolders = TouchDoxApplication
				.getmResponseDocumentsAndFolders();
		if (responseDocumentsAndFolders != null) {
			List<ContainerDto_> containerDto_s = responseDocumentsAndFolders
					.getUserDocumentWithMasterBinDto().getContainerDtos()
					.get(0).getContainerDtos();
			if (containerDto_s.size() > 0) {
				for (MixedDto containerDto_ : containerDto_s) {
					// Names are compared through getNotNullName with exact, case-sensitive
					// equality, and only the first match is removed.
					if ((containerDto_.getNotNullName()).equals(mCurrentDir
							.getNotNullName())) {
						containerDto_s.remove(containerDto_);
						// The break is required. Removing from the list inside a for-each and then
						// continuing would make the iterator throw ConcurrentModificationException
						// on its next step.
						break;
					}
				}
			}
		}
	}

	/*
	Get readable document size
	 */
	public static String getDocSize(long size) {
		// Zero and negative sizes return "N/A" before the logarithm, which would not give a usable
		// unit index for them.
		if(size <= 0) return "N/A";
		final String[] units = new String[] { "byte", "KB", "MB", "GB", "TB" };
		// Picks the largest 1024-based unit that is not above the size, by taking the logarithm to
		// base 1024. For 3,000,000: log10 is 6.477, divided by 3.0103 gives 2.15, so digitGroups
		// is 2. Then 3,000,000 / 1,048,576 = 2.86, printed with one decimal as "2.9 MB". A size of
		// 500 gives group 0 and "500 byte".
		int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
		return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	}

	public static boolean isEmailValid(String email) {
		boolean isValid = false;
		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);

		Matcher matcher = pattern.matcher(email);
		if (matcher.matches()) {
			isValid = true;
		}

		// The length cap applies after the pattern, so even an address the pattern accepts is
		// rejected when it has more than 96 characters.
		if (email.length() > 96) {
			isValid = false;
		}

		return isValid;
	}

	/**
	 * The open password dialog. validatePassword dismisses it after the server accepts, so this
	 * field links the two methods.
	 */
	private Dialog mDialog;
	/**
	 * The dialog's password field. It is read on OK and gets error text for empty or rejected
	 * input.
	 */
	private EditText etPassword;
	private EditText userInputDialogEditText;
	private TextInputLayout mITVBOTPLayout;

	/** Material Dialogs in the app i.e folder password dialog **/
	public void createPasswordDialogs(final CallbackInterface callbackForAsync,
			String actionVal) {
		// A dialog shown on a finishing activity cannot attach its window, so nothing is built
		// then. This cast needs the context to be an Activity.
		if (!((Activity) mContext).isFinishing()) {
			mDialog = new Dialog(mContext);
			View view = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.md_dialog, null);
			// requestWindowFeature must run before setContentView. That is why the title bar is
			// removed and the background made transparent before the view is set below.
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			if (actionVal != null) {
				TextView title = (TextView) view.findViewById(R.id.title);
				title.setText(actionVal);
			}
			etPassword = (EditText) view.findViewById(R.id.et_folderName);
			mDialog.setContentView(view);

			// OK does not close the dialog by itself. An empty field gets a white error; any other
			// input goes to the server, and the dialog closes only when validatePassword hears
			// "true".
			view.findViewById(R.id.ok).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (etPassword.getText().toString().equals("")) {
								etPassword
										.setError(getColoredText(
												mContext.getString(R.string.msg_dialog_password_can_t_be_empty),
												"white"));
							} else {
								mPassword = etPassword.getText().toString();
								validatePassword(mPassword, callbackForAsync,
										etPassword);
							}
						}
					});
			// Cancel only dismisses. An IllegalArgumentException from dismiss, which Android
			// throws when the window is no longer attached, is caught and logged.
			view.findViewById(R.id.cancel).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Activity activity = (Activity) mContext;
							if ((mDialog != null)
									&& !activity.isFinishing()) {
								try {
									mDialog.dismiss();
								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								}
							}
						}
					});
			mDialog.show();
		}
	}

	/**
	 * Asks the server whether the password belongs to the current user name. The request object
	 * goes to ServiceGenerator.createService together with the interface, and the
	 * validatePassword() call is enqueued, so Retrofit delivers the answer to the main thread.
	 */
	private void validatePassword(final String password,
			final CallbackInterface callbackForAsync, final EditText etPassword) {
		final RequestValidatePassword requestValidatePasswordDto = new RequestValidatePassword(
				TouchDoxApplication.getmUserName(), password, null);
		ApiInterface apiInterface = ServiceGenerator.createService(
				ApiInterface.class, requestValidatePasswordDto);

		apiInterface.validatePassword().enqueue(new Callback<String>() {

			@Override
			public void onResponse(Call<String> call,
					Response<String> response) {
				if (response.isSuccessful()) {
					// Only a body equal to "true", in any case, accepts; the callback then gets
					// null and runs before the dialog is dismissed. Any other successful body
					// clears mPassword and puts a black error on the field. A non-2xx status
					// changes nothing and leaves the dialog open.
					if (response.body().toString().equalsIgnoreCase("true")) {
						mPassword = password;
						callbackForAsync.run(null);

						Activity activity = (Activity) mContext;
						if ((mDialog != null) && !activity.isFinishing()) {
							try {
								mDialog.dismiss();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							}
						}
					} else {
						mPassword = null;
						if (etPassword != null) {
							etPassword
									.setError(getColoredText(mContext
											.getResources()
											.getString(R.string.err_msg_incorrect_password),
											"black"));
						} 
					}
				}
			}

			// A network failure changes nothing: the dialog stays open with no message, and the
			// callback is not run.
			@Override
			public void onFailure(Call<String> call, Throwable t) {

			}

		});
	}

	/**
	 * Yes and No labels come from string resources. A null listener still closes the dialog,
	 * because AlertDialog dismisses after any button press.
	 */
	public static void askAlertDialog(Context context, String title,
			String message, DialogInterface.OnClickListener yes,
			DialogInterface.OnClickListener no) {

		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(context.getResources().getString(R.string.yes), yes)
				.setNegativeButton(context.getResources().getString(R.string.no), no)
				.show();
	}

	/**
	 * The market: URI names this app by its package name; the store app that handles the scheme
	 * opens its page.
	 */
	public static void rateOnPlayStore(Context context) {
		Uri uri = Uri.parse("market://details?id=" + context.getPackageName());

		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, " Unable to find Play Store",
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * A titled error box with a single neutral OK button that only dismisses.
	 */
	public static void showErrorDialog(Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle("Oops!");
		builder.setMessage(message);
		builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Stores varName under the key appVar. commit() writes synchronously and returns true when the
	 * value reached storage, false otherwise.
	 */
	public Boolean commitAppSharedPreference(Context context, String prefName,
			String appVar, String varName) {
		SharedPreferences settings = context.getSharedPreferences(prefName,
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(appVar, varName);
		return editor.commit();
	}

	/**
	 * Boolean twin of commitAppSharedPreference, with the same synchronous commit and result.
	 */
	public Boolean commitBooleanAppSharedPreference(Context context,
			String prefName, String appVar, boolean varName) {
		SharedPreferences settings = context.getSharedPreferences(prefName,
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(appVar, varName);
		return editor.commit();
	}

	/**
	 * Returns null when the key has never been written.
	 */
	public String loadAppStringFromSharedPreference(Context context,
			String prefName, String appVar) {
		SharedPreferences settings;
		settings = context.getSharedPreferences(prefName, Activity.MODE_PRIVATE);
		String retVal = settings.getString(appVar, null);
		return retVal;
	}

	/**
	 * Returns false when the key has never been written.
	 */
	public Boolean loadAppBooleanPropsFromSharedPreference(Context context,
			String prefName, String appVar) {
		SharedPreferences settings;
		settings = context.getSharedPreferences(prefName, Activity.MODE_PRIVATE);
		Boolean moblogState = settings.getBoolean(appVar, false);
		return moblogState;
	}

	/**
	 * Returns zero when the key has never been written; the primitive long is boxed into a Long.
	 */
	public Long loadAppLongFromSharedPreference(Context context,
			String prefName, String appVar) {
		SharedPreferences settings;
		settings = context.getSharedPreferences(prefName, Activity.MODE_PRIVATE);
		Long retVal = settings.getLong(appVar, 0);
		return retVal;
	}

	/** Saving bitmap in local temp folder **/
	public static void saveBitmapInLocal(long docId, Bitmap bitmap) {
		// The SD folders are created first, even when the bitmap is null. The bitmap is written as
		// a JPEG at quality 100 into the hidden temp folder, named by the document id, so id 42
		// gives a file named 42. A file that already exists is left unchanged, so an earlier image
		// for the same id is never overwritten.
		FilesUtility.createSDFolderIfNotExist();

		// Temp Directory
		File dirLocal = new File(
				Environment.getExternalStorageDirectory()
						+ File.separator
						+ "."
						+ SDFolderNames.ROOT_FOLDER.toString()
						+ File.separator
						+ SDFolderNames.TEMP_LOCAL_ONLY.toString());
		if (bitmap == null) {
			return;
		} else {
			if (dirLocal.exists()) {
				try {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
					byte[] b = bytes.toByteArray();

					File file = new File(
							(dirLocal.getAbsolutePath() + File.separator + docId));

					if (!file.exists()) {
						file.createNewFile();
						FileOutputStream fo = new FileOutputStream(file);
						fo.write(b);
						fo.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// When the temp folder is missing, FilesUtility creates it before the same write.
				// Exceptions in either branch are logged and swallowed, so the caller gets no sign
				// of a failure.
				FilesUtility
						.createFolder(SDFolderNames.TEMP_LOCAL_ONLY.toString());

				try {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
					byte[] b = bytes.toByteArray();

					File file = new File(
							(dirLocal.getAbsolutePath() + File.separator + docId));

					if (!file.exists()) {
						file.createNewFile();
						FileOutputStream fo = new FileOutputStream(file);
						fo.write(b);
						fo.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reorders a hyphenated date from first-middle-last to last-first-middle, so "AA-BB-CCCC"
	 * becomes "CCCC-AA-BB". Null input, or a string shorter than ten characters, returns null.
	 */
	public static String formatDateInDBFormat(String date) {
		String[] arr = null;
		if (date != null && date.length() > 9) {
			arr = date.split("-");
			if (arr != null & arr.length > 0) {
				date = arr[2] + "-" + arr[0] + "-" + arr[1];
			} else {
				date = null;
			}
		} else {
			date = null;
		}
		return date;
	}

	public static void notifyUser(View view, String message) {
		Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
				.setAction("Action", null);

		View snackBarView = snackbar.getView();
		snackBarView.setBackgroundColor(Color.RED);
		snackbar.show();
	}

	// Password and Email Validation
	public static boolean matchPasswordMessagePattern(String str) {
		// The first lookahead needs at least one digit or one of !@#$%^&*, and the second needs at
		// least one letter. The body allows only letters, digits and those symbols, 8 to 32 in
		// all. So "password1" passes, "password" fails the first lookahead and "pass word1" fails
		// on the space.
		return str.matches("^(?=.*[0-9!@#$%^&*])^(?=.*[A-Za-z])[A-Za-z\\d!@#$%^&*]{8,32}$");
	}

	public static boolean matchUsernameMessagePattern(String str) {
		// Allows 4 to 32 letters, digits and underscores, with no two underscores in a row:
		// "john_doe" passes, while "jo__hn" and "abc" fail.
		return str.matches("^(?!.*__.*)[0-9A-Z_a-z]{4,32}$");
	}

	public static boolean matchNameMessagePattern(String str) {
		// Same characters and double-underscore rule as user names, but 1 to 32 long.
		return str.matches("^(?!.*__.*)[0-9A-Z_a-z]{1,32}$");
	}

	/**
	 * Same rule again, limited to 1 to 8 characters.
	 */
	public static boolean matchAliasNameMessagePattern(String str) {
		return str.matches("^(?!.*__.*)[0-9A-Z_a-z]{1,8}$");
	}

	/**
	 * Returns the first entry whose getNotNullName equals the name when case is ignored, so
	 * "Taxes" finds "TAXES". Returns null when none matches.
	 */
	public MixedDto getContainerDtoFromName(String name,
			List<MixedDto> containerDto_s) {
		for (MixedDto containerDto_ : containerDto_s) {
			if ((containerDto_.getNotNullName()).equalsIgnoreCase(name)) {
				return containerDto_;
			}
		}
		return null;
	}

	/**
	 * The local part takes letters, digits, underscore, hyphen and plus, with optional
	 * dot-separated parts. Domain labels take letters and digits only and end in a dot plus at
	 * least two letters. Unlike isEmailValid there is no length cap and no upper limit on the
	 * final part, and a hyphen in the domain does not match.
	 */
	public static final Pattern VALID_EMAIL_ADDRESS_REGEX = Pattern
			.compile(
					"^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$",
					Pattern.CASE_INSENSITIVE);

	/**
	 * find() acts like a full match here because the pattern is anchored at both ends.
	 */
	public static boolean validate(String emailStr) {
		Matcher matcher = VALID_EMAIL_ADDRESS_REGEX.matcher(emailStr);
		return matcher.find();
	}

	/**
	 * Passes when the length is 8 to 32 and the password has a letter plus either a digit or one
	 * unbroken run of characters that are neither word characters nor spaces. "abcdefg1" and
	 * "Abcdefg!" pass. "abc123" fails on length, and "abcdefgh" fails for lack of a digit or
	 * symbol.
	 */
	public static boolean matchPassword(String password1) {
		if ((password1.matches(".*[a-z].*") || password1.matches(".*[A-Z].*"))
				&& password1.matches(".*[0-9].*")) {
			if (password1.length() >= 8 && password1.length() <= 32) {
				return true;
			} else {
				return false;
			}
		} else if ((password1.matches(".*[a-z].*") || password1
				.matches(".*[A-Z].*"))
				&& password1.matches("[\\w ]*[^\\w ][^\\w ]*[\\w ]*")) {
			if (password1.length() >= 8 && password1.length() <= 32) {
				return true;
			} else {
				return false;
			}
		} else if (password1.matches(".*[a-z].*")
				&& (password1.matches(".*[0-9].*") || password1
						.matches("[\\w ]*[^\\w ][^\\w ]*[\\w ]*"))) {
			if (password1.length() >= 8 && password1.length() <= 32) {
				return true;
			} else {
				return false;
			}
		} else if (password1.matches(".*[A-Z].*")
				&& (password1.matches(".*[0-9].*") || password1
						.matches("[\\w ]*[^\\w ][^\\w ]*[\\w ]*"))) {

			if (password1.length() >= 8 && password1.length() <= 32) {
				return true;
			} else {
				return false;
			}

		} else {
			return false;
		}
	}

	/**
	 * False when there is no active network or it is not connected. getActiveNetworkInfo requires
	 * the ACCESS_NETWORK_STATE permission.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null ? activeNetworkInfo.isConnected()
				: false;
	}

	/**
	 * @param extension
	 *            The extension of the file
	 * @return The MIME type for the given extension or an empty string
	 *         if the extension is not known.
	 */
	public static String getMimeTypeFromExtension(String extension) {
		// Each branch uses compareToIgnoreCase, so "PDF" and "pdf" both match. Some types are
		// shared: doc and docx give the same Word type, ppt and pptx one presentation type, xls
		// and xlsx one spreadsheet type, and key gives the generic binary type. A null extension
		// throws NullPointerException.
		String type = "";
		if (0 == extension.compareToIgnoreCase("pdf")) {
			type = "application/pdf";
		} else if (0 == extension.compareToIgnoreCase("txt")) {
			type = "text/plain";
		} else if (0 == extension.compareToIgnoreCase("rtf")) {
			type = "application/msword";
		} else if (0 == extension.compareToIgnoreCase("docx")
				|| 0 == extension.compareToIgnoreCase("doc")) {
			type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
		} else if (0 == extension.compareToIgnoreCase("pptx")
				|| 0 == extension.compareToIgnoreCase("ppt")) {
			type = "application/vnd.ms-powerpoint";
		} else if (0 == extension.compareToIgnoreCase("xlsx")
				|| 0 == extension.compareToIgnoreCase("xls")) {
			type = "application/vnd.ms-excel";
		} else if (0 == extension.compareToIgnoreCase("jpeg")) {
			type = "image/jpeg";
		} else if (0 == extension.compareToIgnoreCase("jpg")) {
			type = "image/jpeg";
		} else if (0 == extension.compareToIgnoreCase("gif")) {
			type = "image/gif";
		} else if (0 == extension.compareToIgnoreCase("png")) {
			type = "image/png";
		} else if (0 == extension.compareToIgnoreCase("tiff")) {
			type = "image/tiff";
		} else if (0 == extension.compareToIgnoreCase("key")) {
			type = "application/octet-stream";
		} else {
			type = "";
		}
		return type;
	}

	// GET FILE TYPE FROM THE PATH
	public static String getFileTypeFromPath(String file_path) {
		// split takes a regular expression, so the dot is escaped. "scan.final.pdf" splits into
		// three parts and "pdf" is returned; a path with no dot comes back whole.
		String file_path1[] = file_path.split("\\.");
		String extension = file_path1[file_path1.length - 1];
		return extension;
	}

	// GET FILE MIME TYPE FROM THE PATH
	public static String getFileMimeTypeFromPath(String file_path) {
		// Same split as getFileTypeFromPath. An extension the table doesn't know yields "".
		String file_path1[] = file_path.split("\\.");
		String extension = file_path1[file_path1.length - 1];
		String file_mime_type = getMimeTypeFromExtension(extension);
		return file_mime_type;
	}

	// GET FILE EXTENSION FROM THE PATH
	public static String getFileExtension(String file_path) {
		// Unlike getFileTypeFromPath, this returns "" for null and for names with no dot. split
		// drops trailing empty strings, so "name." also gives a single part and therefore "".
		String extension = "";
		if (file_path != null) {
			String file_path1[] = file_path.split("\\.");
			if (file_path1.length == 1) {
				extension = "";
			} else {
				extension = file_path1[file_path1.length - 1];
			}

		} else {
			extension = "";
		}
		return extension;
	}

	// Return colored text
	public static Spanned getColoredText(String message,
			String color) {
		// The message is wrapped in a font tag and parsed by Html.fromHtml. The color is any value
		// the font tag's color attribute accepts, such as a colour name or #RRGGBB.
		return Html.fromHtml("<font color='" + color + "'>" + message
				+ "</font>");
	}

	// Return normal bold text
	public static String getRawBoldText(String message) {
		// Returns markup, not styled text; getBoldText parses it into a Spanned.
		return "<font face=\"Helvetica\"><b>" + message + "</font></b>";
	}

	// Return bold text
	public static Spanned getBoldText(String message) {
		return Html.fromHtml(getRawBoldText(message));
	}

	/**
	 * The authority is the application package name plus ".provider". It must match a FileProvider
	 * declared in the manifest, or getUriForFile throws IllegalArgumentException.
	 */
	public static Uri getFileUri(Context context, File file) {
		return FileProvider.getUriForFile(context, context
				.getApplicationContext().getPackageName() + ".provider", file);
	}

	/**
	 * inSampleSize shrinks each dimension by that factor: 4 decodes a 4000x3000 image as 1000x750,
	 * which uses about a sixteenth of the memory. Returns null when the URI can't be opened or
	 * decoding fails.
	 */
	public static Bitmap decodeBitmapUsingURI(Context context, Uri uri,
			int samplesize) {
		Bitmap bm = null;
		BitmapFactory.Options options1 = new BitmapFactory.Options();
		options1.inSampleSize = samplesize;

		AssetFileDescriptor fileDescriptor = null;
		try {
			fileDescriptor = context.getContentResolver()
					.openAssetFileDescriptor(uri, "r");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (fileDescriptor != null) {
			bm = BitmapFactory.decodeFileDescriptor(
					fileDescriptor.getFileDescriptor(), null, options1);
		}

		return bm;
	}

	/**
	 * Signs the user out at once, with no confirmation. logout and the confirm button of signout
	 * run the same steps.
	 */
	public void directSignout() {
		TouchDoxApplication.setFlag(true);
		TouchDoxApplication.setMypathsFromGallery(new ArrayList<Uri>());
		TouchDoxApplication.setUploadFromGallery(false);
		SharedPreferences sharedPrefs = mContext.getSharedPreferences(
				mContext.getString(R.string.shared_preference),
				Context.MODE_PRIVATE);

		// This editor is taken before the clear below and holds the update count and the profile
		// flag as pending writes.
		SharedPreferences.Editor sharedEditor = sharedPrefs.edit();
		// The user name is read before the clear so that it can be written back afterwards.
		String username = sharedPrefs.getString(
				mContext.getString(R.string.username), null);
		sharedPrefs.getString(
				mContext.getString(R.string.email), null);
		sharedEditor.putLong(mContext.getString(R.string.update_count),
				TouchDoxApplication.getUpdateCount());
		sharedEditor.putBoolean("profileUpdated",
				TouchDoxApplication.isProfileUpdated());
		TouchDoxApplication.setChild(false);
		TouchDoxApplication.setShown(false);
		SharedPreferences SrpPrefs = PreferenceManager
				.getDefaultSharedPreferences(mContext.getApplicationContext());

		String random = SrpPrefs.getString(
				mContext.getString(R.string.alert_notification), "false");
		// Order matters here. The clear commits first, and then the earlier editor commits its two
		// pending values. So the update count and profileUpdated survive, while everything else in
		// this preference file is wiped.
		sharedPrefs.edit().clear().commit();
		sharedEditor.commit();

		// The user name and the alert-notification setting of the default preferences are written
		// back only when a user name was stored. After that the email is taken from application
		// state, the token is set to null and logged_in to false.
		if (username != null) {
			SrpPrefs.edit()
					.putString(
							mContext.getString(R.string.alert_notification),
							random).commit();

			sharedPrefs
					.edit()
					.putString(mContext.getString(R.string.username), username)
					.commit();
		}
		sharedPrefs.edit()
				.putString(mContext.getString(R.string.email),
						TouchDoxApplication.getmEmailAddress()).commit();
		sharedPrefs
				.edit()
				.putString(mContext.getString(R.string.authentication_token),
						null).commit();
		sharedPrefs.edit()
				.putBoolean(mContext.getString(R.string.logged_in), false)
				.commit();

		File tempLocalPath = new File(
				Environment.getExternalStorageDirectory()
						+ File.separator
						+ "."
						+ SDFolderNames.ROOT_FOLDER.toString()
						+ File.separator
						+ SDFolderNames.TEMP_LOCAL_ONLY.toString());
		File eImageDir = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
				+ File.separator + SDFolderNames.EIMAGE_CONTAINER.toString());
		File dir = new File(Environment.getExternalStorageDirectory()
				+ File.separator + ".welraVik" + File.separator + "TouchDox");
		// FileUtils.cleanDirectory deletes everything inside the folders but keeps the folders
		// themselves. An IOException can leave part of the contents behind and is only logged.
		if (dir.exists()) {
			try {
				FileUtils.cleanDirectory(dir);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (eImageDir.exists()) {
			try {
				if (eImageDir.isDirectory()) {
					FileUtils.cleanDirectory(eImageDir);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		TouchDoxApplication.setMultiPageSgn(false);
		// These values go into separate preference files, not the one just cleared, so they are
		// kept for the next sign-in. The current user name is stored under both mUsername and
		// mOldUsername.
		long updateCount = TouchDoxApplication.getUpdateCount();
		SharedPreferences eventCount = mContext.getSharedPreferences(
				"UpdateCounter", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = eventCount.edit();
		edit.putLong("mUpdateCount", updateCount).commit();
		SharedPreferences username1 = mContext.getSharedPreferences("UserName",
				Context.MODE_PRIVATE);
		username1.edit()
				.putString("mUsername", TouchDoxApplication.getmUserName())
				.commit();
		username1.edit()
				.putString("mOldUsername", TouchDoxApplication.getmUserName())
				.commit();
		SharedPreferences EmailAddress = mContext.getSharedPreferences(
				"EmailAddress", Context.MODE_PRIVATE);
		EmailAddress
				.edit()
				.putString("mEmailAddress",
						TouchDoxApplication.getmEmailAddress()).commit();
		SharedPreferences TotalDocuments = mContext.getSharedPreferences(
				"TotalDocuments", Context.MODE_PRIVATE);
		TotalDocuments
				.edit()
				.putLong("mDocuments",
						TouchDoxApplication.getTotalNumberOfDocument())
				.commit();
		System.out.println("update Count::::" + updateCount);
		// CLEAR_TOP with NEW_TASK brings up the login screen. The application flags and token are
		// reset before it starts, and the current activity is then finished, which needs the
		// context to be an Activity.
		Intent intent = new Intent(mContext, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		TouchDoxApplication.setLoggedIn(false);
		TouchDoxApplication.setAccountReady(false);
		TouchDoxApplication.setSignUp(false);
		TouchDoxApplication.setToListPaperDoc(false);
		TouchDoxApplication.setUploadFromGallery(false);
		TouchDoxApplication.setmToken(null);
		mContext.startActivity(intent);
		((Activity) mContext).finish();
	}

	// sign-out
	public void logout() {
		// Same sequence as directSignout, step for step, ending on the login screen.
		TouchDoxApplication.setFlag(true);
		TouchDoxApplication.setMypathsFromGallery(new ArrayList<Uri>());
		TouchDoxApplication.setUploadFromGallery(false);
		SharedPreferences sharedPrefs = mContext.getSharedPreferences(
				mContext.getString(R.string.shared_preference),
				Context.MODE_PRIVATE);

		SharedPreferences.Editor sharedEditor = sharedPrefs.edit();
		String username = sharedPrefs.getString(
				mContext.getString(R.string.username), null);
		sharedPrefs.getString(
				mContext.getString(R.string.email), null);
		sharedEditor.putLong(mContext.getString(R.string.update_count),
				TouchDoxApplication.getUpdateCount());
		sharedEditor.putBoolean("profileUpdated",
				TouchDoxApplication.isProfileUpdated());
		TouchDoxApplication.setChild(false);
		TouchDoxApplication.setShown(false);
		SharedPreferences SrpPrefs = PreferenceManager
				.getDefaultSharedPreferences(mContext.getApplicationContext());

		String random = SrpPrefs.getString(
				mContext.getString(R.string.alert_notification), "false");
		// As in directSignout, the clear commits before the saved editor, so only the update count
		// and profileUpdated remain in this file.
		sharedPrefs.edit().clear().commit();
		sharedEditor.commit();

		if (username != null) {
			SrpPrefs.edit()
					.putString(
							mContext.getString(R.string.alert_notification),
							random).commit();

			sharedPrefs
					.edit()
					.putString(mContext.getString(R.string.username), username)
					.commit();
		}
		sharedPrefs.edit()
				.putString(mContext.getString(R.string.email),
						TouchDoxApplication.getmEmailAddress()).commit();
		sharedPrefs
				.edit()
				.putString(mContext.getString(R.string.authentication_token),
						null).commit();
		sharedPrefs.edit()
				.putBoolean(mContext.getString(R.string.logged_in), false)
				.commit();

		File tempLocalPath = new File(
				Environment.getExternalStorageDirectory()
						+ File.separator
						+ "."
						+ SDFolderNames.ROOT_FOLDER.toString()
						+ File.separator
						+ SDFolderNames.TEMP_LOCAL_ONLY.toString());
		File eImageDir = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
				+ File.separator + SDFolderNames.EIMAGE_CONTAINER.toString());
		File dir = new File(Environment.getExternalStorageDirectory()
				+ File.separator + ".welraVik" + File.separator + "TouchDox");
		if (dir.exists()) {
			try {
				FileUtils.cleanDirectory(dir);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (eImageDir.exists()) {
			try {
				if (eImageDir.isDirectory()) {
					FileUtils.cleanDirectory(eImageDir);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		TouchDoxApplication.setMultiPageSgn(false);
		long updateCount = TouchDoxApplication.getUpdateCount();
		SharedPreferences eventCount = mContext.getSharedPreferences(
				"UpdateCounter", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = eventCount.edit();
		edit.putLong("mUpdateCount", updateCount).commit();
		SharedPreferences username1 = mContext.getSharedPreferences("UserName",
				Context.MODE_PRIVATE);
		username1.edit()
				.putString("mUsername", TouchDoxApplication.getmUserName())
				.commit();
		username1.edit()
				.putString("mOldUsername", TouchDoxApplication.getmUserName())
				.commit();
		SharedPreferences EmailAddress = mContext.getSharedPreferences(
				"EmailAddress", Context.MODE_PRIVATE);
		EmailAddress
				.edit()
				.putString("mEmailAddress",
						TouchDoxApplication.getmEmailAddress()).commit();
		SharedPreferences TotalDocuments = mContext.getSharedPreferences(
				"TotalDocuments", Context.MODE_PRIVATE);
		TotalDocuments
				.edit()
				.putLong("mDocuments",
						TouchDoxApplication.getTotalNumberOfDocument())
				.commit();
		System.out.println("update Count::::" + updateCount);
		Intent intent = new Intent(mContext, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		TouchDoxApplication.setLoggedIn(false);
		TouchDoxApplication.setAccountReady(false);
		TouchDoxApplication.setSignUp(false);
		TouchDoxApplication.setToListPaperDoc(false);
		TouchDoxApplication.setUploadFromGallery(false);
		TouchDoxApplication.setmToken(null);
		mContext.startActivity(intent);
		((Activity) mContext).finish();
	}

	/**
	 * Asks first: only the sign-out button runs the sign-out steps, and Cancel just dismisses. The
	 * upload tasks call this when the network is gone for a free user in online mode.
	 */
	public void signout() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.sign_out);
		builder.setMessage(R.string.continue_);
		builder.setPositiveButton(R.string.sign_out,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						TouchDoxApplication.setFlag(true);
						TouchDoxApplication.setMypathsFromGallery(new ArrayList<Uri>());
						TouchDoxApplication.setUploadFromGallery(false);
						SharedPreferences sharedPrefs = mContext
								.getSharedPreferences(
										mContext.getString(R.string.shared_preference),
										Context.MODE_PRIVATE);

						SharedPreferences.Editor sharedEditor = sharedPrefs
								.edit();
						String username = sharedPrefs.getString(mContext
								.getString(R.string.username), null);
						sharedPrefs.getString(mContext
								.getString(R.string.email), null);
						sharedEditor.putLong(mContext
								.getString(R.string.update_count),
								TouchDoxApplication.getUpdateCount());
						sharedEditor.putBoolean("profileUpdated",
								TouchDoxApplication.isProfileUpdated());
						TouchDoxApplication.setChild(false);
						TouchDoxApplication.setShown(false);
						SharedPreferences SrpPrefs = PreferenceManager
								.getDefaultSharedPreferences(mContext
										.getApplicationContext());

						String random = SrpPrefs.getString(mContext
								.getString(R.string.alert_notification),
								"false");
						// Same order as in directSignout: the clear first, then the earlier editor
						// with its two values.
						sharedPrefs.edit().clear().commit();
						sharedEditor.commit();

						if (username != null) {
							SrpPrefs.edit()
									.putString(
											mContext.getString(R.string.alert_notification),
											random).commit();

							sharedPrefs
									.edit()
									.putString(
											mContext.getString(R.string.username),
											username).commit();
						}
						sharedPrefs
								.edit()
								.putString(
										mContext.getString(R.string.email),
										TouchDoxApplication.getmEmailAddress())
								.commit();
						sharedPrefs
								.edit()
								.putString(
										mContext.getString(R.string.authentication_token),
										null).commit();
						sharedPrefs
								.edit()
								.putBoolean(
										mContext.getString(R.string.logged_in),
										false).commit();

						File tempLocalPath = new File(
								Environment.getExternalStorageDirectory()
										+ File.separator
										+ "."
										+ SDFolderNames.ROOT_FOLDER.toString()
										+ File.separator
										+ SDFolderNames.TEMP_LOCAL_ONLY
												.toString());
						File eImageDir = new File(
								Environment.getExternalStorageDirectory()
										+ File.separator
										+ "."
										+ SDFolderNames.ROOT_FOLDER.toString()
										+ File.separator
										+ SDFolderNames.EIMAGE_CONTAINER
												.toString());
						File dir = new File(
								Environment.getExternalStorageDirectory()
										+ File.separator + ".welraVik"
										+ File.separator + "TouchDox");
						if (dir.exists()) {
							try {
								FileUtils.cleanDirectory(dir);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (eImageDir.exists()) {
							try {
								if (eImageDir.isDirectory()) {
									FileUtils.cleanDirectory(eImageDir);
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						TouchDoxApplication.setMultiPageSgn(false);
						long updateCount = TouchDoxApplication.getUpdateCount();
						SharedPreferences eventCount = mContext
								.getSharedPreferences("UpdateCounter",
										Context.MODE_PRIVATE);
						SharedPreferences.Editor edit = eventCount.edit();
						edit.putLong("mUpdateCount", updateCount).commit();
						SharedPreferences username1 = mContext
								.getSharedPreferences("UserName",
										Context.MODE_PRIVATE);
						username1
								.edit()
								.putString("mUsername",
										TouchDoxApplication.getmUserName())
								.commit();
						username1
								.edit()
								.putString(
										"mOldUsername",
										TouchDoxApplication.getmUserName())
								.commit();
						SharedPreferences EmailAddress = mContext
								.getSharedPreferences("EmailAddress",
										Context.MODE_PRIVATE);
						EmailAddress
								.edit()
								.putString(
										"mEmailAddress",
										TouchDoxApplication.getmEmailAddress())
								.commit();
						SharedPreferences TotalDocuments = mContext
								.getSharedPreferences("TotalDocuments",
										Context.MODE_PRIVATE);
						TotalDocuments
								.edit()
								.putLong(
										"mDocuments",
										TouchDoxApplication
												.getTotalNumberOfDocument())
								.commit();
						System.out.println("update Count::::" + updateCount);
						Intent intent = new Intent(mContext,
								LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						TouchDoxApplication.setLoggedIn(false);
						TouchDoxApplication.setAccountReady(false);
						TouchDoxApplication.setSignUp(false);
						TouchDoxApplication.setToListPaperDoc(false);
						TouchDoxApplication.setUploadFromGallery(false);
						TouchDoxApplication.setmToken(null);
						mContext.startActivity(intent);
						((Activity) mContext).finish();
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();

	}

	/**
	 * Returns "" at once; the real result reaches the callback from LocalUploadFileAsyncTask. A
	 * null path list is treated as empty. The task finds the metadata by counting back from the
	 * end of the list: status last, then clip name, location name, container name and container
	 * id, with the document name six places and the coordinate id seven places from the end.
	 */
	public String uploadLocal(CallbackInterface callbackForUploadAsync,
			ArrayList<String> paths, String physicalCoordinateId,
			String containerId, String documentName, String containerName,
			String updatedDocumentLocationName, String updatedClipName,
			String status, boolean isMulti) {
		if (paths == null) {
			paths = new ArrayList<String>();
		}
		// With isMulti, every path becomes one page of a PDF named after the document in the temp
		// folder. The task then gets the PDF path followed by the seven metadata values, eight
		// entries in all.
		if (isMulti) {
			String filename = documentName + ".pdf";
			File filename1 = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
					+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
					+ File.separator + new File(filename).getName());
			try {
				Document document = new Document();
				OutputStream file = new BufferedOutputStream(
						new FileOutputStream(filename1), 2048);
				PdfWriter.getInstance(document, file);
				document.open();
				for (String imgPath : paths) {
					Image pageImage = Image.getInstance(imgPath);
					// setPageSize applies to the next page, which is why newPage follows it; each
					// page thus takes its image's size and the image is placed at the origin.
					document.setPageSize(pageImage);
					document.newPage();
					pageImage.setAbsolutePosition(0, 0);
					document.add(pageImage);
				}
				document.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			ArrayList<String> multiPath = new ArrayList<String>();
			multiPath.add(filename1.getAbsolutePath());
			multiPath.add(physicalCoordinateId);
			multiPath.add(documentName);
			multiPath.add(containerId);
			multiPath.add(containerName);
			multiPath.add(updatedDocumentLocationName);
			multiPath.add(updatedClipName);
			multiPath.add(status);
			LocalUploadFileAsyncTask task = new LocalUploadFileAsyncTask(
					callbackForUploadAsync, isMulti);
			task.execute(multiPath);
		} else {
			// Without isMulti, all paths are copied and the metadata is appended. Two paths give
			// nine entries, and the task reads only the first path.
			ArrayList<String> allPaths = new ArrayList<String>(paths);
			allPaths.add(physicalCoordinateId);
			allPaths.add(documentName);
			allPaths.add(containerId);
			allPaths.add(containerName);
			allPaths.add(updatedDocumentLocationName);
			allPaths.add(updatedClipName);
			allPaths.add(status);

			LocalUploadFileAsyncTask task = new LocalUploadFileAsyncTask(
					callbackForUploadAsync, isMulti);
			task.execute(allPaths);
		}
		return "";
	}

	/**
	 * Wraps one image into a single-page PDF named filename.pdf in the temp folder and returns
	 * that file. A failure is only logged, and the returned path may then point at a missing or
	 * partial file.
	 */
	public File convertToPdf(File file,String filename) {
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(file.getAbsolutePath());
        String fname = filename + ".pdf";
		File filename1 = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
				+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
				+ File.separator + new File(fname).getName());
		try {
			Document document = new Document();
			OutputStream file1 = new BufferedOutputStream(
					new FileOutputStream(filename1));
			PdfWriter.getInstance(document, new FileOutputStream(filename1));
			document.open();
			for (String imgPath : paths) {
				Image pageImage = Image.getInstance(imgPath);
				document.setPageSize(pageImage);
				document.newPage();
				pageImage.setAbsolutePosition(0, 0);
				document.add(pageImage);
			}
			document.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		ArrayList<String> multiPath = new ArrayList<String>();
		multiPath.add(filename1.getAbsolutePath());
		return filename1;
	}
	/**
	 * Uses the same list layout and PDF step as uploadLocal, but hands the list to
	 * UploadContainerFileAsyncTask. That task keeps the file in plain form and records it through
	 * UploadContainer instead of encrypting it. Returns "" at once.
	 */
	public String uploadContainer(
			CallbackInterface callbackForUploadAsync, ArrayList<String> paths,
			String physicalCoordinateId, String containerId,
			String documentName, String containerName,
			String updatedDocumentLocationName, String updatedClipName,
			String status, boolean isMulti) {
		if (paths == null) {
			paths = new ArrayList<String>();
		}
		if (isMulti) {
			String filename = documentName + ".pdf";
			File filename1Cache = new File(
					Environment.getExternalStorageDirectory() + File.separator
							+ "." + SDFolderNames.ROOT_FOLDER.toString()
							+ File.separator
							+ SDFolderNames.TEMP_LOCAL_ONLY.toString()
							+ File.separator + new File(filename).getName());
			File filename1 = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
					+ File.separator
					+ SDFolderNames.EIMAGE_CONTAINER.toString());
			try {
				Document document = new Document();
				OutputStream file1 = new BufferedOutputStream(
						new FileOutputStream(filename1Cache));
				PdfWriter.getInstance(document, new FileOutputStream(
						filename1Cache));
				document.open();
				for (String imgPath : paths) {
					Image pageImage = Image.getInstance(imgPath);
					document.setPageSize(pageImage);
					document.newPage();
					pageImage.setAbsolutePosition(0, 0);
					document.add(pageImage);
				}
				document.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			ArrayList<String> multiPath = new ArrayList<String>();
			multiPath.add(filename1Cache.getAbsolutePath());
			multiPath.add(physicalCoordinateId);
			multiPath.add(documentName);
			multiPath.add(containerId);
			multiPath.add(containerName);
			multiPath.add(updatedDocumentLocationName);
			multiPath.add(updatedClipName);
			multiPath.add(status);
			UploadContainerFileAsyncTask task = new UploadContainerFileAsyncTask(
					callbackForUploadAsync, isMulti);
			task.execute(multiPath);

		} else {
			ArrayList<String> allPaths = new ArrayList<String>(paths);
			allPaths.add(physicalCoordinateId);
			allPaths.add(documentName);
			allPaths.add(containerId);
			allPaths.add(containerName);
			allPaths.add(updatedDocumentLocationName);
			allPaths.add(updatedClipName);
			allPaths.add(status);

			UploadContainerFileAsyncTask task = new UploadContainerFileAsyncTask(
					callbackForUploadAsync, isMulti);
			task.execute(allPaths);
		}

		return "";
	}

	/**
	 * Records a document that has no file, only its metadata. The list holds just the seven
	 * values, so "size - 7" is index 0 and "size - 1" is index 6.
	 */
	public String uploadMetaDataLocal(
			CallbackInterface callbackForUploadAsync,
			String physicalCoordinateId, String containerId,
			String documentName, String containerName,
			String updatedDocumentLocationName, String updatedClipName,
			String status) {
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(physicalCoordinateId);
		paths.add(documentName);
		paths.add(containerId);
		paths.add(containerName);
		paths.add(updatedDocumentLocationName);
		paths.add(updatedClipName);
		paths.add(status);

		LocalUploadMetaDataFileAsyncTask task = new LocalUploadMetaDataFileAsyncTask(
				callbackForUploadAsync);
		task.execute(paths);
		return "";
	}

	/**
	 * Inserts a metadata-only row into the local-only document database, with a random physical
	 * id, no type and size zero, and returns that id as a string. Offline it does so only for a
	 * paid user; otherwise the result is null.
	 */
	private class LocalUploadMetaDataFileAsyncTask extends
			AsyncTask<ArrayList<String>, Void, String> {

		/**
		 * The random physical id of the row, drawn in doInBackground.
		 */
		private long physicalDocumentId;
		private String fileName = null;
		private String docType = null;
		private String updatedDocumentLocationName;
		private String updatedClipName;
		private String status;
		private String physicalCoordinateId;
		private String hParams = "";
		private String fileSize = "0";
		private long fSize = 0;
		InputStream inputStream = null;
		ProgressDialog mDialog;
		private String documentName;
		private String containerId;
		CallbackInterface callbackForUploadAsync;
		private String containerName;
		private String tagName = null;
		/**
		 * Passed to insertDocument as the string "false" for every row this task creates.
		 */
		private String isDeteted = "false";
		private Bitmap thumbImage;
		boolean isMulti;

		public LocalUploadMetaDataFileAsyncTask(
				CallbackInterface callbackForUploadAsync) {
			this.callbackForUploadAsync = callbackForUploadAsync;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A flag shared through BaseActivity that stays true from here until onPostExecute,
			// marking that a background upload is running.
			BaseActivity.isBGProcessActive = true;
			mDialog = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
			mDialog.setMessage(mContext.getResources().getString(
					R.string.dialog_msg_please_wait_while_we_securely_uploading));
			mDialog.show();
			mDialog.setCancelable(false);
		}

		@Override
		protected String doInBackground(ArrayList<String>... params) {
			boolean isNetworkConnected = NetworkUtility
					.isNetworkConnected(mContext);
			if (isNetworkConnected) {
				// nextInt(10000) gives 0 to 9999. Unlike LocalUploadFileAsyncTask, this id is not
				// checked against existing files.
				Random rand = new Random();
				physicalDocumentId = rand.nextInt(10000);
				// An empty container id is skipped, which leaves the field null.
				if (!params[0].get(params[0].size() - 5).equals("")) {
					containerId = new String(params[0].get(
							params[0].size() - 5).toString());
				}
				if (params[0] != null
						&& params[0].get(params[0].size() - 6) != null) {
					documentName = new String(params[0].get(
							params[0].size() - 6).toString());
				}
				if (params[0] != null
						&& params[0].get(params[0].size() - 7) != null) {
					physicalCoordinateId = new String(params[0].get(
							params[0].size() - 7).toString());
				}
				if (params[0] != null
						&& params[0].get(params[0].size() - 4) != null) {
					containerName = new String(params[0].get(
							params[0].size() - 4).toString());
				}
				if (params[0] != null
						&& params[0].get(params[0].size() - 3) != null) {
					updatedDocumentLocationName = new String(params[0].get(
							params[0].size() - 3).toString());
				}
				if (params[0] != null
						&& params[0].get(params[0].size() - 2) != null) {
					updatedClipName = new String(params[0].get(
							params[0].size() - 2).toString());
				}
				if (params[0] != null
						&& params[0].get(params[0].size() - 1) != null) {
					status = new String(params[0].get(params[0].size() - 1)
							.toString());
				}
				DocumentDBHelperForLocalOnly.getInstance(mContext)
						.insertDocument(TouchDoxApplication.getmUserName(),
								documentName, physicalCoordinateId,
								(containerId), docType, containerName,
								updatedDocumentLocationName, updatedClipName,
								status, tagName, isDeteted, physicalDocumentId,
								fSize);
				// The id is returned as text, so 731 becomes "731", and reaches the callback in
				// onPostExecute.
				return physicalDocumentId + "";
			}  else {
				if (TouchDoxApplication.isPaid()) {

	                // physical doc id
					Random rand = new Random();
					physicalDocumentId = rand.nextInt(10000);

					if (!params[0].get(params[0].size() - 5).equals("")) {
						containerId = new String(params[0].get(
								params[0].size() - 5).toString());
					}
					if (params[0] != null
							&& params[0].get(params[0].size() - 6) != null) {
						documentName = new String(params[0].get(
								params[0].size() - 6).toString());
					}

					if (params[0] != null
							&& params[0].get(params[0].size() - 7) != null) {
						physicalCoordinateId = new String(params[0].get(
								params[0].size() - 7).toString());
					}
					if (params[0] != null
							&& params[0].get(params[0].size() - 4) != null) {
						containerName = new String(params[0].get(
								params[0].size() - 4).toString());
					}
					if (params[0] != null
							&& params[0].get(params[0].size() - 3) != null) {
						updatedDocumentLocationName = new String(params[0].get(
								params[0].size() - 3).toString());
					}
					if (params[0] != null
							&& params[0].get(params[0].size() - 2) != null) {
						updatedClipName = new String(params[0].get(
								params[0].size() - 2).toString());
					}
					if (params[0] != null
							&& params[0].get(params[0].size() - 1) != null) {
						status = new String(params[0].get(params[0].size() - 1)
								.toString());
					}
					// Save document in the local database
					DocumentDBHelperForLocalOnly.getInstance(mContext)
							.insertDocument(
									TouchDoxApplication.getmUserName(),
									documentName, physicalCoordinateId,
									(containerId), docType, containerName,
									updatedDocumentLocationName,
									updatedClipName, status, tagName, isDeteted,
									physicalDocumentId, fSize);
					return physicalDocumentId + "";
				} else {
					return null;
				}
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is dismissed only while the activity is alive. A dismiss after its window
			// is gone throws IllegalArgumentException, which is caught.
			Activity activity = (Activity) mContext;
			if ((mDialog != null) && !activity.isFinishing()) {
				try {
					mDialog.dismiss();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			BaseActivity.isBGProcessActive = false;
			// The callback runs while connected, and offline for a paid user. Offline, a free
			// user in online mode is signed out instead, and the callback is not called.
			if (NetworkUtility.isNetworkConnected(mContext)) {
				callbackForUploadAsync.run(result);
			} else {
				if (TouchDoxApplication.isPaid()) {
					callbackForUploadAsync.run(result);
				}
				if (!NetworkUtility.isNetworkConnected(mContext)) {
					if (AdxDataManagerFactory.isOnline_mode()) {
						// in online mode network is off than its mandatory to login
						if (!AdxDataManagerFactory.isPaidUser(mContext)) {
							// for free plan signout the user to login again
							signout();
						}
					}
				}
			}
		}
	}

	/**
	 * Stores a document for a container as a plain file. It copies the file into the temp folder
	 * and writes a JPEG thumbnail, named by a random physical id, into the thumbnail folder. It
	 * then inserts a DocumentDto through UploadContainer and returns the id as a string, or null
	 * offline for a free user.
	 */
	private class UploadContainerFileAsyncTask extends
			AsyncTask<ArrayList<String>, Void, String> {

		private long physicalDocumentId;
		private String fileName;
		private String docType;
		private String updatedDocumentLocationName;
		private String updatedClipName;
		private String status;
		private String physicalCoordinateId;
		private String hParams = "";
		private String fileSize;
		private long fSize;
		InputStream inputStream = null;
		ProgressDialog mDialog;
		private String containerId;
		CallbackInterface callbackForUploadAsync;
		private String containerName;
		boolean isMulti;
		private String tagName = null;
		private String isDeteted = "false";
		private Bitmap thumbImage;

		public UploadContainerFileAsyncTask(
				CallbackInterface callbackForUploadAsync, boolean isMulti) {
			this.callbackForUploadAsync = callbackForUploadAsync;
			this.isMulti = isMulti;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			BaseActivity.isBGProcessActive = true;
			mDialog = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
			mDialog.setMessage(mContext.getResources().getString(
					R.string.dialog_msg_please_wait_while_we_securely_uploading));
			mDialog.show();
			mDialog.setCancelable(false);
		}

		@Override
		protected String doInBackground(ArrayList<String>... params) {
			boolean isNetworkConnected = NetworkUtility
					.isNetworkConnected(mContext);
			if (isNetworkConnected) {
				{
					if (params[0].size() > 0) {
						// Only the first entry is treated as the file. fileSize keeps the readable
						// size, such as "2.9 MB", while fSize in bytes is what gets stored.
						String img = params[0].get(0);
						File sd = new File(img);
						fSize = sd.length();
						fileSize = getDocSize(fSize);
						System.out.println("file size:::" + getDocSize(fSize));
						fileName = sd.getName();
						File tempLocalPath = new File(
								Environment.getExternalStorageDirectory()
										+ File.separator
										+ "."
										+ SDFolderNames.ROOT_FOLDER.toString()
										+ File.separator
										+ SDFolderNames.TEMP_LOCAL_ONLY
												.toString());
						if (!tempLocalPath.exists()) {
							FilesUtility.createSDFolderIfNotExist();
						}
						File dst = new File(tempLocalPath + File.separator
								+ fileName);
						try {
							FileUtils.copyFile(sd, dst);
						} catch (IOException e) {
							e.printStackTrace();
						}
						// BitmapFactory returns null for a file that is not an image, such as a
						// PDF. compress then throws inside the try below; the exception is logged
						// and no thumbnail is written, while the upload goes on.
						thumbImage = BitmapFactory.decodeFile(tempLocalPath
								.getAbsolutePath() + File.separator + fileName);

						Random rand = new Random();
						physicalDocumentId = rand.nextInt(10000);
						System.out.println("Physical Doc Id is::::"
								+ physicalDocumentId);

						File eThumbImageDirTemp = new File(
								Environment.getExternalStorageDirectory()
										+ File.separator
										+ "."
										+ SDFolderNames.ROOT_FOLDER.toString()
										+ File.separator
										+ SDFolderNames.THUM_NAIL.toString());
						try {
							ByteArrayOutputStream bytes = new ByteArrayOutputStream();
							thumbImage.compress(Bitmap.CompressFormat.JPEG, 100,
									bytes);
							byte[] b = bytes.toByteArray();

							File file1 = new File(eThumbImageDirTemp
									.getAbsolutePath()
									+ File.separator + physicalDocumentId);

							// An existing thumbnail with the same id is kept, not overwritten.
							if (!file1.exists()) {
								file1.createNewFile();
								FileOutputStream fo = new FileOutputStream(file1);
								fo.write(b);
								fo.close();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (!tempLocalPath.exists()) {
							tempLocalPath.mkdir();
						}
						// In this branch the document type is the MIME type, such as "image/jpeg"
						// for a .jpg; the offline branch stores the bare extension instead.
						docType = getFileMimeTypeFromPath(sd.getAbsolutePath());

					}
					// Offsets follow the layout built by uploadContainer: with one path the list
					// has eight entries, and size - 7 is index 1, the coordinate id. The document
					// name at size - 6 is not read here; the file's own name is stored instead.
					if (!params[0].get(params[0].size() - 5).equals("")) {
						containerId = new String(params[0].get(
								params[0].size() - 5).toString());
					}
					if (params[0].get(params[0].size() - 7) != null) {
						physicalCoordinateId = new String(params[0].get(
								params[0].size() - 7).toString());
					}
					if (params[0].get(params[0].size() - 4) != null) {
						containerName = new String(params[0].get(
								params[0].size() - 4).toString());
					}
					if (params[0].get(params[0].size() - 3) != null) {
						updatedDocumentLocationName = new String(params[0].get(
								params[0].size() - 3).toString());
					}
					if (params[0].get(params[0].size() - 2) != null) {
						updatedClipName = new String(params[0].get(
								params[0].size() - 2).toString());
					}
					if (params[0].get(params[0].size() - 1) != null) {
						status = new String(params[0].get(params[0].size() - 1)
								.toString());
					}
					DocumentDto document = new DocumentDto();
					document.setUserName(TouchDoxApplication.getmUserName());
					document.setFileName(fileName);
					document.setPhysicalDocumentId(physicalDocumentId);
					// A null coordinate id is stored as 0. Otherwise the value must be numeric,
					// since Long.valueOf throws NumberFormatException for anything else.
					document.setCoordinateId(physicalCoordinateId != null ? Long
							.valueOf(physicalCoordinateId) : 0);
					document.setVirtualPath(containerName);
					// A container named "Master Bin", in any case, is the uncategorized bin, so
					// its id goes to the bin field; every other name counts as a folder. In both
					// cases containerId must hold a number.
					if (!containerName.equalsIgnoreCase("Master Bin")) {
						document.setFolderId(Long.valueOf(containerId));
					} else {
						document.setUnCategorizedBinId(Long.valueOf(containerId));
					}
					document.setDocumentType(docType);
					document.setPhysicalDescriptor(updatedDocumentLocationName);
					document.setClipName(updatedClipName);
					document.setStatus(status);
					document.setTagName(tagName);
					document.setDocumentSize(fSize);
					// Save document in the local database
					UploadContainer.getInstance(mContext).insertDocument(
							document);
					return physicalDocumentId + "";
				}
			} else {
				// Offline, only a paid user stores anything; a free user gets null.
				if (TouchDoxApplication.isPaid()) {
					if (params[0].size() > 0) {
						String img = params[0].get(0);
						File sd = new File(img);
						fSize = sd.length();
						fileSize = getDocSize(fSize);
						System.out.println("file size:::" + getDocSize(fSize));
						fileName = sd.getName();
						File tempLocalPath = new File(
								Environment.getExternalStorageDirectory()
										+ File.separator
										+ "."
										+ SDFolderNames.ROOT_FOLDER.toString()
										+ File.separator
										+ SDFolderNames.TEMP_LOCAL_ONLY
												.toString());
						if (!tempLocalPath.exists()) {
							FilesUtility.createSDFolderIfNotExist();
						}

						// Move the file into the TEMP_LOCAL_ONLY folder
						File dst = new File(
								Environment.getExternalStorageDirectory()
										+ File.separator
										+ "."
										+ SDFolderNames.ROOT_FOLDER.toString()
										+ File.separator
										+ SDFolderNames.TEMP_LOCAL_ONLY
												.toString() + File.separator + fileName);
						// renameTo moves the source into the temp folder, so unlike the online
						// branch the original path no longer holds the file afterwards. renameTo
						// returns false when the move can't be done, for example across storage
						// volumes, and that result is not checked.
						sd.renameTo(dst);
						thumbImage = BitmapFactory.decodeFile(tempLocalPath
								.getAbsolutePath() + File.separator + fileName);

						Random rand = new Random();
						physicalDocumentId = rand.nextInt(10000);
						System.out.println("Physical Doc Id is::::"
								+ physicalDocumentId);

						File eThumbImageDirTemp = new File(
								Environment.getExternalStorageDirectory()
										+ File.separator
										+ "."
										+ SDFolderNames.ROOT_FOLDER.toString()
										+ File.separator
										+ SDFolderNames.THUM_NAIL.toString());
						try {
							ByteArrayOutputStream bytes = new ByteArrayOutputStream();
							thumbImage.compress(Bitmap.CompressFormat.JPEG, 100,
									bytes);
							byte[] b = bytes.toByteArray();

							File file = new File(eThumbImageDirTemp
									.getAbsolutePath()
									+ File.separator + physicalDocumentId);

							if (!file.exists()) {
								file.createNewFile();
								FileOutputStream fo = new FileOutputStream(file);
								fo.write(b);
								fo.close();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (!tempLocalPath.exists()) {
							tempLocalPath.mkdir();
						}

						docType = getFileExtension(sd.getAbsolutePath());
					}
					if (!params[0].get(params[0].size() - 5).equals("")) {
						containerId = new String(params[0].get(
								params[0].size() - 5).toString());
					}
					if (params[0].get(params[0].size() - 7) != null) {
						physicalCoordinateId = new String(params[0].get(
								params[0].size() - 7).toString());
					}
					if (params[0].get(params[0].size() - 4) != null) {
						containerName = new String(params[0].get(
								params[0].size() - 4).toString());
					}
					if (params[0].get(params[0].size() - 3) != null) {
						updatedDocumentLocationName = new String(params[0].get(
								params[0].size() - 3).toString());
					}
					if (params[0].get(params[0].size() - 2) != null) {
						updatedClipName = new String(params[0].get(
								params[0].size() - 2).toString());
					}
					if (params[0].get(params[0].size() - 1) != null) {
						status = new String(params[0].get(params[0].size() - 1)
								.toString());
					}
					DocumentDto document = new DocumentDto();
					document.setUserName(TouchDoxApplication.getmUserName());
					document.setFileName(fileName);
					document.setPhysicalDocumentId(physicalDocumentId);
					document.setCoordinateId(physicalCoordinateId != null ? Long
							.valueOf(physicalCoordinateId) : 0);
					document.setVirtualPath(containerName);
					if (!containerName.equalsIgnoreCase("Master Bin")) {
						document.setFolderId(Long.valueOf(containerId));
					} else {
						document.setUnCategorizedBinId(Long.valueOf(containerId));
					}
					document.setDocumentType(docType);
					// This branch stores the location name as the coordinate name and also sets
					// the document's name. The online branch stores the same value as the physical
					// descriptor.
					document.setCoordinateName(updatedDocumentLocationName);
					document.setClipName(updatedClipName);
					document.setStatus(status);
					document.setTagName(tagName);
					document.setDocumentSize(fSize);
					document.setName(fileName);
					// Save document in the local database
					UploadContainer.getInstance(mContext).insertDocument(
							document);
					return physicalDocumentId + "";
				} else {
					return null;
				}
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Activity activity = (Activity) mContext;
			if ((mDialog != null) && !activity.isFinishing()) {
				try {
					mDialog.dismiss();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			BaseActivity.isBGProcessActive = false;
			// Same rule as the metadata task, except that the sign-out check runs only for an
			// offline free user; a paid user offline just gets the callback.
			if (NetworkUtility.isNetworkConnected(mContext)) {
				callbackForUploadAsync.run(result);
			} else {
				if (TouchDoxApplication.isPaid()) {
					callbackForUploadAsync.run(result);
				} else {
					if (!NetworkUtility.isNetworkConnected(mContext)) {
						if (AdxDataManagerFactory.isOnline_mode()) {
							// in online mode network is off than its mandatory to login
							if (!AdxDataManagerFactory.isPaidUser(mContext)) {
								// for free plan signout the user to login again
								signout();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Stores a document on this device only. It writes a JPEG preview named by a fresh physical id
	 * into the temp folder, then encrypts the temp copy of the file into the local-only folder
	 * under that id. It removes the plain copy and inserts a row through
	 * DocumentDBHelperForLocalOnly. The result is the file name, or null offline for a free user.
	 */
	private class LocalUploadFileAsyncTask extends
			AsyncTask<ArrayList<String>, Void, String> {

		private long physicalDocumentId;
		private String fileName;
		private String docType;
		private String updatedDocumentLocationName;
		private String updatedClipName;
		private String status;
		private String physicalCoordinateId;
		private String hParams = "";
		private String fileSize;
		private long fSize;
		InputStream inputStream = null;
		ProgressDialog mDialog;
		private String containerId;
		CallbackInterface callbackForUploadAsync;
		private String containerName;
		boolean isMulti;
		private String tagName = null;
		private String isDeteted = "false";
		private Bitmap thumbImage;

		public LocalUploadFileAsyncTask(
				CallbackInterface callbackForUploadAsync, boolean isMulti) {
			this.callbackForUploadAsync = callbackForUploadAsync;
			this.isMulti = isMulti;
		}

		/** A random physical document id that no file in the local-only folder has yet. */
		private long unusedLocalOnlyId() {
			// nextInt(10000) gives 0 to 9999. The loop draws again while a file with that number
			// exists in the local-only folder, so a new encrypted file never replaces an old one.
			Random rand = new Random();
			long id;
			do {
				id = rand.nextInt(10000);
			} while (new File(Environment.getExternalStorageDirectory()
					+ File.separator + "."
					+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
					+ SDFolderNames.LOCAL_ONLY.toString() + File.separator
					+ id).exists());
			return id;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			BaseActivity.isBGProcessActive = true;
			mDialog = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
			mDialog.setMessage(mContext.getResources().getString(
					R.string.dialog_msg_please_wait_while_we_securely_uploading));
			mDialog.show();
			mDialog.setCancelable(false);
		}

		@Override
		protected String doInBackground(ArrayList<String>... params) {
			boolean isNetworkConnected = NetworkUtility
					.isNetworkConnected(mContext);
			if (isNetworkConnected) {
				{
					if (params[0].size() > 0) {
						String img = params[0].get(0);
						File sd = new File(img);
						fSize = sd.length();
						fileSize = getDocSize(fSize);
						System.out.println("file size:::" + getDocSize(fSize));
						fileName = sd.getName();
						File tempLocalPath = new File(
								Environment.getExternalStorageDirectory()
										+ File.separator
										+ "."
										+ SDFolderNames.ROOT_FOLDER.toString()
										+ File.separator
										+ SDFolderNames.TEMP_LOCAL_ONLY
												.toString());
						if (!tempLocalPath.exists()) {
							FilesUtility.createSDFolderIfNotExist();
						}
						// The image is decoded from the temp folder under the source's file name,
						// not from the given path; uploadLocal writes its multi-page PDF there. A
						// PDF decodes to null, so compress throws below and no preview is written.
						thumbImage = BitmapFactory.decodeFile(tempLocalPath
								.getAbsolutePath() + File.separator + fileName);
						physicalDocumentId = unusedLocalOnlyId();
						System.out.println("Physical Doc Id is::::"
								+ physicalDocumentId);

						File eThumbImageDirTemp = new File(
								Environment.getExternalStorageDirectory()
										+ File.separator
										+ "."
										+ SDFolderNames.ROOT_FOLDER.toString()
										+ File.separator
										+ SDFolderNames.TEMP_LOCAL_ONLY
												.toString());
						try {
							ByteArrayOutputStream bytes = new ByteArrayOutputStream();
							thumbImage.compress(Bitmap.CompressFormat.JPEG, 100,
									bytes);
							byte[] b = bytes.toByteArray();

							File file1 = new File(eThumbImageDirTemp
									.getAbsolutePath()
									+ File.separator + physicalDocumentId);

							if (!file1.exists()) {
								file1.createNewFile();
								FileOutputStream fo = new FileOutputStream(file1);
								fo.write(b);
								fo.close();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (!tempLocalPath.exists()) {
							tempLocalPath.mkdir();
						}
						docType = getFileExtension(sd.getAbsolutePath());
						// The file that gets encrypted is this temp-folder copy. When it does not
						// exist, an empty file is created first, so encrypt always receives an
						// existing file.
						File f = new File(tempLocalPath + File.separator
								+ fileName);
						try {

							if (!f.exists()) {
								f.createNewFile();
							}

							File tempLocalOnlyPath = new File(
									Environment.getExternalStorageDirectory()
											+ File.separator
											+ "."
											+ SDFolderNames.ROOT_FOLDER
													.toString() + File.separator
											+ SDFolderNames.LOCAL_ONLY.toString());
							if (!tempLocalOnlyPath.exists()) {
								tempLocalOnlyPath.mkdirs();
							}
							// The encrypted copy is named only by the physical id, with no
							// extension; the type is kept in the database row.
							final File finalFilePath2 = new File(
									tempLocalOnlyPath + File.separator
											+ physicalDocumentId);
							if (!finalFilePath2.exists()) {
								finalFilePath2.createNewFile();
							}
							try {

								// The key given to encrypt is built from
								// generateDeviceBasedKeys(mContext) through getPrivateKey. The
								// plaintext is deleted only when encrypt returns without an
								// exception, so a failed encryption leaves it in the temp folder.
								Cryptography
										.encrypt(f, finalFilePath2, Cryptography
												.getPrivateKey(Cryptography
														.generateDeviceBasedKeys(mContext)));
								f.delete();
							} catch (Exception e) {
								e.printStackTrace();
							}

						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
					// Same offsets as in the other tasks. The row is stored under the file name,
					// and the document name six from the end is not read.
					if (!params[0].get(params[0].size() - 5).equals("")) {
						containerId = new String(params[0].get(
								params[0].size() - 5).toString());
					}
					if (params[0].get(params[0].size() - 7) != null) {
						physicalCoordinateId = new String(params[0].get(
								params[0].size() - 7).toString());
					}
					if (params[0].get(params[0].size() - 4) != null) {
						containerName = new String(params[0].get(
								params[0].size() - 4).toString());
					}
					if (params[0].get(params[0].size() - 3) != null) {
						updatedDocumentLocationName = new String(params[0].get(
								params[0].size() - 3).toString());
					}
					if (params[0].get(params[0].size() - 2) != null) {
						updatedClipName = new String(params[0].get(
								params[0].size() - 2).toString());
					}
					if (params[0].get(params[0].size() - 1) != null) {
						status = new String(params[0].get(params[0].size() - 1)
								.toString());
					}
					// Save document in the local database
					DocumentDBHelperForLocalOnly.getInstance(mContext)
							.insertDocument(TouchDoxApplication.getmUserName(),
									fileName, physicalCoordinateId,
									(containerId), docType, containerName,
									updatedDocumentLocationName, updatedClipName,
									status, tagName, isDeteted, physicalDocumentId,
									fSize);

					// The file name, not the id, is the result handed to the callback.
					return fileName;
				}
			} else {
				// Offline, only a paid user gets the same processing as online. A free user gets
				// null here and may be signed out in onPostExecute.
				if (TouchDoxApplication.isPaid()) {
					if (params[0].size() > 0) {
						String img = params[0].get(0);
						File sd = new File(img);
						fSize = sd.length();
						fileSize = getDocSize(fSize);
						System.out.println("file size:::" + getDocSize(fSize));
						fileName = sd.getName();
						File tempLocalPath = new File(
								Environment.getExternalStorageDirectory()
										+ File.separator
										+ "."
										+ SDFolderNames.ROOT_FOLDER.toString()
										+ File.separator
										+ SDFolderNames.TEMP_LOCAL_ONLY
												.toString());
						if (!tempLocalPath.exists()) {
							FilesUtility.createSDFolderIfNotExist();
						}
						thumbImage = BitmapFactory.decodeFile(tempLocalPath
								.getAbsolutePath() + File.separator + fileName);
						// The id is chosen the same way as in the online branch, so it never
						// matches an existing local-only file.
						physicalDocumentId = unusedLocalOnlyId();
						System.out.println("Physical Doc Id is::::"
								+ physicalDocumentId);

						File eThumbImageDirTemp = new File(
								Environment.getExternalStorageDirectory()
										+ File.separator
										+ "."
										+ SDFolderNames.ROOT_FOLDER.toString()
										+ File.separator
										+ SDFolderNames.TEMP_LOCAL_ONLY
												.toString());
						try {
							ByteArrayOutputStream bytes = new ByteArrayOutputStream();
							thumbImage.compress(Bitmap.CompressFormat.JPEG, 100,
									bytes);
							byte[] b = bytes.toByteArray();

							File file1 = new File(eThumbImageDirTemp
									.getAbsolutePath()
									+ File.separator + physicalDocumentId);

							if (!file1.exists()) {
								file1.createNewFile();
								FileOutputStream fo = new FileOutputStream(file1);
								fo.write(b);
								fo.close();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (!tempLocalPath.exists()) {
							tempLocalPath.mkdir();
						}
						docType = getFileExtension(sd.getAbsolutePath());
						File f = new File(tempLocalPath + File.separator
								+ fileName);
						try {

							if (!f.exists()) {
								f.createNewFile();
							}

							File tempLocalOnlyPath = new File(
									Environment.getExternalStorageDirectory()
											+ File.separator
											+ "."
											+ SDFolderNames.ROOT_FOLDER
													.toString() + File.separator
											+ SDFolderNames.LOCAL_ONLY.toString());
							if (!tempLocalOnlyPath.exists()) {
								tempLocalOnlyPath.mkdirs();
							}
							final File finalFilePath2 = new File(
									tempLocalOnlyPath + File.separator
											+ physicalDocumentId);
							if (!finalFilePath2.exists()) {
								finalFilePath2.createNewFile();
							}
							try {

								Cryptography
										.encrypt(f, finalFilePath2, Cryptography
												.getPrivateKey(Cryptography
														.generateDeviceBasedKeys(mContext)));
								// The plaintext temp file is deleted once it is encrypted.
								boolean isFileDeleted = f.delete();
								Debug.log("isFileDeleted" + isFileDeleted);

							} catch (Exception e) {
								e.printStackTrace();
							}

						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
					if (!params[0].get(params[0].size() - 5).equals("")) {
						containerId = new String(params[0].get(
								params[0].size() - 5).toString());
					}
					if (params[0].get(params[0].size() - 7) != null) {
						physicalCoordinateId = new String(params[0].get(
								params[0].size() - 7).toString());
					}
					if (params[0].get(params[0].size() - 4) != null) {
						containerName = new String(params[0].get(
								params[0].size() - 4).toString());
					}
					if (params[0].get(params[0].size() - 3) != null) {
						updatedDocumentLocationName = new String(params[0].get(
								params[0].size() - 3).toString());
					}
					if (params[0].get(params[0].size() - 2) != null) {
						updatedClipName = new String(params[0].get(
								params[0].size() - 2).toString());
					}
					if (params[0].get(params[0].size() - 1) != null) {
						status = new String(params[0].get(params[0].size() - 1)
								.toString());
					}
					// Save document in the local database
					DocumentDBHelperForLocalOnly.getInstance(mContext)
							.insertDocument(TouchDoxApplication.getmUserName(),
									fileName, physicalCoordinateId,
									(containerId), docType, containerName,
									updatedDocumentLocationName, updatedClipName,
									status, tagName, isDeteted, physicalDocumentId,
									fSize);

					return fileName;
				} else {
					return null;
				}
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Activity activity = (Activity) mContext;
			if ((mDialog != null) && !activity.isFinishing()) {
				try {
					mDialog.dismiss();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			BaseActivity.isBGProcessActive = false;
			// Online the callback always runs. Offline it runs for a paid user, and afterwards a
			// free user in online mode is sent through the signout dialog.
			if (NetworkUtility.isNetworkConnected(mContext)) {
				callbackForUploadAsync.run(result);
			} else {
				if (TouchDoxApplication.isPaid()) {
					callbackForUploadAsync.run(result);
				}
				if (!NetworkUtility.isNetworkConnected(mContext)) {
					if (AdxDataManagerFactory.isOnline_mode()) {
						// in online mode network is off than its mandatory to login
						if (!AdxDataManagerFactory.isPaidUser(mContext)) {
							// for free plan signout the user to login again
							signout();
						}
					}
				}
			}
		}
	}

	/**
	 * Removes a fixed folder directly under external storage, at most once per process; the static
	 * flag makes later calls from any instance do nothing.
	 */
	public void cleanStorage() {
		if (!isDirectoryClean()) {
			new Environment();
			File fileOrDirectory = new File(
					Environment.getExternalStorageDirectory() + File.separator
							+ "TouchDox");
			removeDirectory(fileOrDirectory);
			setIsDirectoryClean(true);
		}
	}

	/**
	 * Reads the static flag that cleanStorage sets after its one removal.
	 */
	public static boolean isDirectoryClean() {
		return isDirectoryClean;
	}

	public static void setIsDirectoryClean(boolean isDirectoryClean) {
		TextUtilities.isDirectoryClean = isDirectoryClean;
	}

	/**
	 * Text part holding the session token, built anew on each uploadDocument call that finds a
	 * token.
	 */
	RequestBody token;

	/**
	 * Sends the first path's file with Retrofit as a multipart upload: the part "file" plus a map
	 * of physicalDocumentId, username and token text parts. With no token nothing is sent, and the
	 * callback never runs.
	 */
	public void uploadDocument(final CallbackInterface callbackForUploadAsync,
			DocumentDto documentDto, ArrayList<String> paths) {
		File file = new File(paths.get(0));
		// Use the ApiInterface to upload the document
		ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);

		MultipartBody.Part physicalDocId = prepareFilePart("file", file);

		final RequestBody physicalDocumentID = createPartFromString(String
				.valueOf(documentDto.getPhysicalDocumentId()));
		RequestBody userName = createPartFromString(TouchDoxApplication
				.getmUserName());

		if (TouchDoxApplication.getmToken() != null) {
			token = createPartFromString(TouchDoxApplication.getmToken());

			HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
			map.put("physicalDocumentId", physicalDocumentID);
			map.put("username", userName);
			map.put("token", token);

			// The upload flag is set before the call and cleared on a response or a network
			// failure.
			TouchDoxApplication.setIsUpload(true);
			apiInterface.uploadDocumentWithPartMap(map, physicalDocId)
			.enqueue(new Callback<ResponseBody>() {

				@Override
				public void onResponse(Call<ResponseBody> call,
						Response<ResponseBody> response) {
					// Any HTTP answer counts as a response here, including an error status. The
					// update count goes up by one and the Retrofit Response goes to the callback,
					// which must check isSuccessful itself. A network failure hands the callback
					// null.
					TouchDoxApplication.setIsUpload(false);
					TouchDoxApplication
							.setUpdateCount(TouchDoxApplication
									.getUpdateCount() + 1);
					System.out.println("Update Count is:::::"
							+ TouchDoxApplication.getUpdateCount());
					callbackForUploadAsync.run(response);
				}

				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t) {
					TouchDoxApplication.setIsUpload(false);
					callbackForUploadAsync.run(null);
				}
			});
		}
	}

	/**
	 * The file's MIME type comes from getFileMimeTypeFromPath, and its own name is sent as the
	 * part's file name.
	 */
	@NonNull
	private MultipartBody.Part prepareFilePart(String partName, File file) {
		// MultipartBody.Part is used to send also the actual file name
		RequestBody requestBody = RequestBody.create(MediaType.parse(
				getFileMimeTypeFromPath(file.getAbsolutePath())), file);

		return MultipartBody.Part.createFormData(partName, file.getName(),
				requestBody);
	}

	/**
	 * Plain-text part, used for each text field in the upload map.
	 */
	@NonNull
	private RequestBody createPartFromString(String string) {
		return RequestBody.create(MediaType.parse("text/plain"), string);
	}

	/**
	 * Cuts at the last dot, but only when the first dot comes after position 0. So "a.b.pdf" gives
	 * "a.b", "scan" stays "scan" and ".hidden" stays whole.
	 */
	public static String removeExtension(String fileName) {
		if (fileName.indexOf(".") > 0) {
			return fileName.substring(0, fileName.lastIndexOf("."));
		} else
			return fileName;
	}

	/*
	 * Members that tree T's screens and services call on this class.
	 */
	private static boolean isSignup = false;
	/**
	 * Static, so the value written by the upload task is seen by every instance.
	 */
	private static boolean mNetworkAvailable = false;

	/** The user has just signed up, so the first sign-in creates the account's local data. */
	public static boolean isSignup() {
		return isSignup;
	}

	public static void setSignup(boolean isSignup) {
		TextUtilities.isSignup = isSignup;
	}

	/** Whether the last upload found the network. */
	public static boolean ismNetworkAvailable() {
		return mNetworkAvailable;
	}

	public static void setmNetworkAvailable(boolean mNetworkAvailable) {
		TextUtilities.mNetworkAvailable = mNetworkAvailable;
	}

	/**
	 * Same as setIsDirectoryClean, under a second name.
	 */
	public static void setDirectoryClean(boolean isDirectoryClean) {
		setIsDirectoryClean(isDirectoryClean);
	}

	/** The sub user's own name, sent beside the primary user's name on uploads; else null. */
	public static String getOriginalUsername() {
		// MultipartUploadTask adds this as the originalUsername header only when it is non-null.
		if (TouchDoxApplication.isSubuser()
				&& TouchDoxApplication.getmPrimaryUserName() == null) {
			return TouchDoxApplication.getmOriginalUsername();
		}
		return null;
	}

	/** The app's look for its toasts: white text on blue, flying in. */
	public static SuperToast getSuperToastStyle(SuperToast toast) {
		toast.setBackground(SuperToast.Background.BLUE);
		toast.setTextColor(Color.WHITE);
		toast.setAnimations(SuperToast.Animations.FLYIN);
		return toast;
	}

	/**
	 * Creates the toast with the given duration and applies the shared style before showing it.
	 */
	public static void showSuperToast(Context context, String message, int duration) {
		getSuperToastStyle(SuperToast.create(context, message, duration)).show();
	}

	/**
	 * Overload that takes a string resource id, resolves the text and delegates.
	 */
	public static void showSuperToast(Context context, int messageId, int duration) {
		showSuperToast(context, context.getString(messageId), duration);
	}

	/**
	 * The dialog has no title, since null is passed for it.
	 */
	public static void showAlertDialog(Context context, String message) {
		showAlertDialog_custom(context, message, null);
	}

	/** A message with an OK button, and the title when one is given. */
	public static void showAlertDialog_custom(Context context, String message, String title) {
		// Showing a dialog on a finishing activity cannot attach its window, so the call returns
		// silently; other contexts go ahead. OK has a null listener and just dismisses.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(android.R.string.ok, null);
		if (title != null) {
			builder.setTitle(title);
		}
		builder.show();
	}

	/**
	 * Both the sender and the receivers must use these constants: the action is what receivers
	 * filter on, and the extra key is what they read.
	 */
	public static final String DISPLAY_MESSAGE_ACTION = "com.lansatra.welravik.DISPLAY_MESSAGE";
	public static final String EXTRA_MESSAGE = "message";

	/** Hands a pushed message to the screens that listen for DISPLAY_MESSAGE_ACTION. */
	public static void displayMessage(Context context, String message) {
		// sendBroadcast delivers asynchronously to every receiver registered for this action, with
		// the text under EXTRA_MESSAGE.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}

	/** Opens the home screen; the calling screen, unless it is the home screen, is closed. */
	public void gotoHomeActivity() {
		Intent intent = new Intent(mContext, HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK; without
		// it startActivity throws AndroidRuntimeException.
		if (!(mContext instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
		if (mContext instanceof Activity && !(mContext instanceof HomeActivity)) {
			((Activity) mContext).finish();
		}
	}

	/**
	 * Loads the signed-in user's folders and documents, lists and locations, then opens the home
	 * screen.
	 */
	public void initData(Activity activity) {
		// The three loads start together and run independently. Only the locations call, started
		// with no callback, opens the home screen when it answers, whether or not folders and
		// lists have arrived by then.
		mContext = activity;
		fetchUserCompleteDocumentsAndFolders();
		fetchUserClips();
		fetchUserLocations(null);
	}

	/** First sign-in on this device: the local folders are made and all data comes from the server. */
	public void myInitData(Activity activity) {
		// The first-time flag makes fetchUserCompleteDocumentsAndFolders go to the server rather
		// than the local database.
		FilesUtility.createSDFolderIfNotExist();
		TouchDoxApplication.setFirstTime(true);
		initData(activity);
	}

	/** The server holds updates newer than the local data: they are read with the user's data. */
	public void initMetaData(Activity activity) {
		TouchDoxApplication.setMetaData(true);
		initData(activity);
	}

	/** Reloads the user's data from the server while the current screen stays. */
	public void myInitDataAtBack() {
		// Every call here forces the server and passes no callback, so the home screen is not
		// opened. The folder answer still replaces the local database and the cached copy, while
		// the clip and location answers are dropped.
		fetchUserCompleteDocumentsAndFolders(null, true);
		fetchUserClips(null, true);
		fetchUserLocations(null, true);
	}

	/** After sign-up: the new account's local data is made, then the app starts as on a first sign-in. */
	public void createOneBoxAccount(Activity activity) {
		// The first-sign-in flag also makes the folder fetch go to the server; the account is then
		// loaded as on a first sign-in.
		TouchDoxApplication.setSignUp(false);
		setSignup(true);
		TouchDoxApplication.setFirstTimeSignIn(true);
		myInitData(activity);
	}

	/**
	 * After sign-up, while the tour shows: the new account's data is read in the background, then
	 * the account is ready (the tour's screens wait for that before they open the home screen).
	 */
	public void init(Activity activity) {
		// Like createOneBoxAccount, but the home screen is not opened. All three fetches go to the
		// server without dialogs, and the locations answer marks the account ready even when it is
		// an error or null.
		TouchDoxApplication.setSignUp(false);
		setSignup(true);
		TouchDoxApplication.setFirstTimeSignIn(true);
		mContext = activity;
		FilesUtility.createSDFolderIfNotExist();
		TouchDoxApplication.setFirstTime(true);
		fetchUserCompleteDocumentsAndFolders(null, true);
		fetchUserClips(null, true);
		fetchUserLocations(new CallbackInterface() {
			@Override
			public void run(Object result) {
				TouchDoxApplication.setAccountReady(true);
			}
		}, true);
	}

	/** Logs the sign-in of the current user; the callback, if any, gets the user name. */
	public void sendLoginLog(Activity activity, CallbackInterface callback) {
		// Only writes a log line, then passes the user name to a non-null callback.
		writeLog("Signed in: " + TouchDoxApplication.getmUserName());
		if (callback != null) {
			callback.run(TouchDoxApplication.getmUserName());
		}
	}

	/** Loads the user's profile after sign-in, keeps what the app needs of it and loads the user's data. */
	public void loadUserProfile(final Activity activity) {
		mContext = activity;
		// A PUT with a progress dialog. initData runs afterwards whether the answer is a profile,
		// an error response or null, so the home screen still opens. The paid flag, landing page,
		// update count and private-code flag are taken only from a real profile, and the update
		// count only when it is present.
		rest("/auth/loadUserProfile", new RequestAuthLoadUserProfile(TouchDoxApplication.getmUserName()), "PUT",
				ResponseAuthLoadUserProfile.class, false, new CallbackInterface() {
					@Override
					public void run(Object result) {
						if (result instanceof ResponseAuthLoadUserProfile
								&& ((ResponseAuthLoadUserProfile) result).getObfUserDetails() != null) {
							ObfUserDetails details = ((ResponseAuthLoadUserProfile) result).getObfUserDetails();
							TouchDoxApplication.setPaid(details.isPaidUser());
							TouchDoxApplication.setmLandingPage(details.getLandingPage());
							if (details.getUpdateCount() != null) {
								TouchDoxApplication.setUpdateCount(details.getUpdateCount());
							}
							TouchDoxApplication.setPrivateCodeEnabled(details.isPrivateFolderCodeEnable());
						}
						initData(activity);
					}
				});
	}

	/**
	 * A PUT with a progress dialog; the result goes straight to the callback.
	 */
	public void getUserProfile(Activity activity, CallbackInterface callback) {
		mContext = activity;
		rest("/userProfile/getUserProfile", new RequestGetUserProfile(TouchDoxApplication.getmUserName(), "getUserProfile"),
				"PUT", ResponseGetUserProfile.class, false, callback);
	}

	/**
	 * A silent GET; the callback gets the country list or the error result.
	 */
	public void fetchCountriesList(CallbackInterface callback) {
		rest("/userProfile/fetchEnumerationByType/COUNTRY", null, "GET",
				ResponseUserProfileFetchEnumerationCountry.class, true, callback);
	}

	/**
	 * A GET with the location id in the path, so id 12 ends in
	 * "/findDocumentsBelongingToCoordinate/12"; a progress dialog shows while it runs.
	 */
	public void fetchDocumentsBelongingToLocation(long locationId, CallbackInterface callback) {
		rest("/documentManagement/findDocumentsBelongingToCoordinate/" + locationId, null, "GET",
				ResponseFindDocumentBelongingToCoordinate.class, false, callback);
	}

	public void getDocumentById(long documentId, CallbackInterface callback) {
		rest("/documentManagement/findDocumentById/" + documentId, null, "GET",
				ResponseFindDocumentById.class, false, callback);
	}

	/** As getDocumentById, with no progress dialog. */
	public void getDocumentByIdInBackground(Long documentId, CallbackInterface callback) {
		// A null id becomes the text "null" in the path through string concatenation.
		rest("/documentManagement/findDocumentById/" + documentId, null, "GET",
				ResponseFindDocumentById.class, true, callback);
	}

	/**
	 * Reads from the local database unless a first-time flag is set, and falls back to the server
	 * when the database read fails.
	 */
	public void fetchUserCompleteDocumentsAndFolders() {
		fetchUserCompleteDocumentsAndFolders(null, false);
	}

	/**
	 * The user's folders with their documents, from the local database, or from the server when
	 * fromServer is set, on a first sign-in or when the database has none. The response is kept
	 * in TouchDoxApplication.
	 */
	public void fetchUserCompleteDocumentsAndFolders(final CallbackInterface callback, boolean fromServer) {
		// The parameters are built once and reused for the database read and, if that fails, the
		// server read.
		final Object[] restParams = documentsAndFoldersParams();
		final CallbackInterface keep = new CallbackInterface() {
			@Override
			public void run(Object result) {
				// Only a real response replaces the cached copy. An error response or null leaves
				// the old copy in place and still goes to the callback.
				if (result instanceof ResponseDocumentsAndFolders) {
					TouchDoxApplication.setmResponseDocumentsAndFolders((ResponseDocumentsAndFolders) result);
				}
				if (callback != null) {
					callback.run(result);
				}
			}
		};
		// what the server answers replaces the local copy that the screens read
		final CallbackInterface store = new CallbackInterface() {
			@Override
			public void run(Object result) {
				// On a server answer the local copy is wiped and refilled before caching, so the
				// database and the cache hold the same data.
				if (result instanceof ResponseDocumentsAndFolders) {
					MyDoxDBHelper.getInstance(mContext).removeDoxData();
					MyDoxDBHelper.getInstance(mContext).insertDocumentAndFolders((ResponseDocumentsAndFolders) result, null);
				}
				keep.run(result);
			}
		};
		// Any of the three flags sends the read straight to the server, which then also rewrites
		// the database.
		if (fromServer || TouchDoxApplication.isFirstTime() || TouchDoxApplication.isFirstTimeSignIn()) {
			new RestExecAsyncTasks<Void, ResponseDocumentsAndFolders>(store, restParams).execute();
			return;
		}
		MyDoxDBHelper.getInstance(mContext).getUserDocumentsWithMasterBinAndPermission(restParams,
				new IAdxDataManagerCallback() {
					@Override
					public void onSuccess(Object result) {
						keep.run(result);
					}

					@Override
					public void onError(AdxDataError error) {
						// A database error falls back to the server, and its answer then refills
						// the database.
						new RestExecAsyncTasks<Void, ResponseDocumentsAndFolders>(store, restParams).execute();
					}
				});
	}

	/** As fetchUserCompleteDocumentsAndFolders from the server, as the first sign-in does it. */
	public void fetchUserCompleteDocumentsAndFoldersFirstTime(CallbackInterface callback, boolean fromServer) {
		// Sets the first-time flag and always reads from the server; the fromServer argument is
		// not consulted.
		TouchDoxApplication.setFirstTime(true);
		fetchUserCompleteDocumentsAndFolders(callback, true);
	}

	/**
	 * Eight entries in RestExecAsyncTask's order: endpoint, request, method, response class, null,
	 * content type, accept type and token. No progress title or message follows, so no dialog
	 * shows for this read. The token is read when the array is built.
	 */
	private Object[] documentsAndFoldersParams() {
		return new Object[] { "/fetchFile/getUserDocumentsWithMasterBinAndPermission",
				new RequestDocumentAndFolders(TouchDoxApplication.getmUserName(), "READ",
						"getUserDocumentsWithMasterBinAndPermission"),
				"POST", ResponseDocumentsAndFolders.class, null, "application/json", "application/json",
				TouchDoxApplication.getmToken() };
	}

	public void fetchUserClips() {
		fetchUserClips(null, false);
	}

	/** The user's lists, from the server when it can be reached, else from the local database. */
	public void fetchUserClips(final CallbackInterface callback, boolean fromServer) {
		// A silent PUT when forced or connected. Offline, the clips come from the local database,
		// and a database error reaches the callback as null.
		if (fromServer || NetworkUtility.isNetworkConnected(mContext)) {
			rest("/documentManagement/getAllUserClipsWithIdAndName",
					new RequestGetAllUserClips(TouchDoxApplication.getmUserName(), "getAllUserClipsWithIdAndName"),
					"PUT", ResponseGetAllUserClips.class, true, callback);
		} else {
			ClipsDBHelper.getInstance(mContext).getAllUserClipsWithIdAndName(localCallback(callback));
		}
	}

	/** The user's locations; with no callback the home screen opens once they are read. */
	public void fetchUserLocations(CallbackInterface callback) {
		// A null callback is replaced by one that opens the home screen when the answer arrives,
		// whether it succeeded or not.
		if (callback == null) {
			fetchUserLocations(new CallbackInterface() {
				@Override
				public void run(Object result) {
					gotoHomeActivity();
				}
			}, false);
		} else {
			fetchUserLocations(callback, false);
		}
	}

	/** The user's locations, from the server when it can be reached, else from the local database. */
	public void fetchUserLocations(final CallbackInterface callback, boolean fromServer) {
		// A silent POST when forced or connected; otherwise the locations are read from the local
		// database.
		if (fromServer || NetworkUtility.isNetworkConnected(mContext)) {
			rest("/documentManagement/fetchPhysicalCoordinates",
					new RequestFetchPhysicalCoordinates(TouchDoxApplication.getmUserName()), "POST",
					ResponseFetchPhysicalCoordinates.class, true, callback);
		} else {
			LocationDBHelper.getInstance(mContext).fetchPhysicalCoordinates(localCallback(callback));
		}
	}

	/**
	 * Adapts the database callback: success passes the result on, an error passes null, and a null
	 * callback ignores both.
	 */
	private static IAdxDataManagerCallback localCallback(final CallbackInterface callback) {
		return new IAdxDataManagerCallback() {
			@Override
			public void onSuccess(Object result) {
				if (callback != null) {
					callback.run(result);
				}
			}

			@Override
			public void onError(AdxDataError error) {
				if (callback != null) {
					callback.run(null);
				}
			}
		};
	}

	public void addNewFolder(CallbackInterface callback, String folderName) {
		// A PUT with a progress dialog; the answer is read as a plain String.
		rest("/enrich/createFile", new RequestEnrichCreateFile(TouchDoxApplication.getmUserName(), folderName),
				"PUT", String.class, false, callback);
	}

	public void addNewClip(String clipName, CallbackInterface callback) {
		// Same as addNewFolder, with the create-list endpoint.
		rest("/enrich/createClip", new RequestEnrichCreateClip(TouchDoxApplication.getmUserName(), clipName),
				"PUT", String.class, false, callback);
	}

	/** One call to the document service, answered to the callback on the main thread. */
	private void rest(String endpoint, Object request, String method, Class<?> responseClass, boolean silent,
			CallbackInterface callback) {
		// Ten entries; the ninth, the progress title, is always null, and the tenth is the
		// please-wait message unless silent. So silent hides the dialog by leaving out the
		// message, while the task's own silent flag stays false: rest(..., true, cb) puts null at
		// index 9, and onPreExecute then shows nothing.
		Object[] restParams = { endpoint, request, method, responseClass, null, "application/json",
				"application/json", TouchDoxApplication.getmToken(), null,
				silent ? null : mContext.getString(R.string.progress_dialog_please_wait) };
		new RestExecAsyncTask<Void, Object>(callback, restParams).execute();
	}

	/** Downloads each document, decrypts it and shows it. */
	public void openFile(DocumentDto... documents) {
		// The task gets the stored private code and the TEMP folder. After its own onPostExecute
		// has run, a non-null document is opened through FilesUtility.showFile, and null is
		// ignored.
		new DownloadFileAyncTask(mContext, TouchDoxApplication.getmPrivateCode(), SDFolderNames.TEMP, false) {
			@Override
			protected void onPostExecute(DocumentDto document) {
				super.onPostExecute(document);
				if (document != null) {
					FilesUtility.showFile(mContext, document);
				}
			}
		}.execute(documents);
	}

	/** Shows where a paper document is kept: its location's name, both address lines and its description. */
	public void createPhysicalLocationDialog(DocumentDto document) {
		// Joins the non-empty lines with line breaks, so "A", "" and "C" give "A\nC". The
		// coordinate name is the title, and a null name leaves the dialog untitled.
		StringBuilder text = new StringBuilder();
		for (String line : new String[] { document.getPhysicalLocation1(), document.getPhysicalLocation2(),
				document.getPhysicalDescriptor() }) {
			if (line != null && line.length() > 0) {
				text.append(text.length() > 0 ? "\n" : "").append(line);
			}
		}
		showAlertDialog_custom(mContext, text.toString(), document.getCoordinateName());
	}

	/** Asks for the private folder code; a code the server accepts is kept and handed to the callback. */
	public void createCodeDialog(final CallbackInterface callback, String title) {
		final EditText code = new EditText(mContext);
		// Numeric keypad with the digits masked.
		code.setInputType(android.text.InputType.TYPE_CLASS_NUMBER
				| android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		// The listener is set after show() because getButton returns null before the dialog is
		// shown. A listener set on the button itself replaces the builder's auto-dismiss, so a
		// wrong code leaves the dialog open.
		final AlertDialog dialog = new AlertDialog.Builder(mContext)
				.setTitle(title != null ? title : mContext.getString(R.string.enter_code)).setView(code)
				.setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, null).show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String value = code.getText().toString();
				ServiceGenerator.createService(ApiInterface.class,
						new RequestValidatePrivateCode(TouchDoxApplication.getmUserName(), value))
						.validateCode().enqueue(new Callback<String>() {
							@Override
							public void onResponse(Call<String> call, Response<String> response) {
								// Only a successful body of "true", in any case, accepts, and the
								// code is stored application-wide before the callback gets it. A
								// rejection shows one black error, a network failure another, and
								// in both cases the dialog stays open.
								if (response.isSuccessful() && "true".equalsIgnoreCase(response.body())) {
									TouchDoxApplication.setmPrivateCode(value);
									dialog.dismiss();
									callback.run(value);
								} else {
									code.setError(getColoredText(mContext.getString(R.string.err_msg_incorrect_password), "black"));
								}
							}

							@Override
							public void onFailure(Call<String> call, Throwable t) {
								code.setError(getColoredText(mContext.getString(R.string.err_msg_error_occurred), "black"));
							}
						});
			}
		});
	}

	/**
	 * Delegates to the code dialog, so the input is the numeric private code.
	 */
	public void createPasswordDialog(CallbackInterface callback, String title) {
		createCodeDialog(callback, title);
	}

	public void uploadFile(CallbackInterface callback, ArrayList<String> paths, String physicalCoordinateId,
			String containerId, String documentName, String privateKey, boolean isMulti) {
		// Builds a new UploadManager on the current context for each call; the work and the
		// callback are handled there.
		new UploadManager(mContext).uploadFile(callback, paths, physicalCoordinateId, containerId, documentName,
				privateKey, isMulti);
	}

	/** The quick upload of the share screen, as uploadFile; the address is kept with the upload as its source. */
	public void quickUploadFile(CallbackInterface callback, ArrayList<String> paths, String physicalCoordinateId,
			String emailAddress, String containerId, String documentName, boolean isMulti) {
		// The address goes only into the log line. uploadFile receives no private key.
		writeLog("Quick upload from " + emailAddress);
		uploadFile(callback, paths, physicalCoordinateId, containerId, documentName, null, isMulti);
	}

	/**
	 * Sends a new file for a stored document, keeping its id; the callback gets the document
	 * stored (ResponseFindDocumentById), else the server's HttpResponse, or null offline.
	 */
	public void replaceFile(CallbackInterface callback, ArrayList<String> paths, String newDocumentName,
			String oldDocumentId, String oldDocumentPhysicalUid, boolean isMulti, String progressMessage) {
		// With isMulti, the images are first merged into one PDF by convertImagesToPdf; otherwise
		// only the first path is sent.
		File file = isMulti ? convertImagesToPdf(paths, newDocumentName) : new File(paths.get(0));
		HashMap<String, String> fields = new HashMap<String, String>();
		fields.put("contentType", getFileMimeTypeFromPath(file.getAbsolutePath()));
		fields.put("newDocumentName", newDocumentName);
		fields.put("oldDocumentId", oldDocumentId);
		fields.put("oldDocumentPhysicalUid", oldDocumentPhysicalUid);
		// Every value is sent as text, so the server gets the string "false". Null values in the
		// map are skipped by MultipartUploadTask.
		fields.put("retainOldDocument", "false");
		fields.put("userName", TouchDoxApplication.getmUserName());
		new MultipartUploadTask(callback, "/enrich/replaceDocumentWithExistingDocumentForDto", file, fields,
				progressMessage).execute();
	}

	/**
	 * A document kept on this device only gets its new file in place of the old one, encrypted
	 * under its physical id in the local folder; the callback gets "true", or null when it can't be
	 * stored.
	 */
	public void replaceLocalFile(CallbackInterface callback, ArrayList<String> paths, String newDocumentName,
			String physicalDocumentId, String oldDocumentName, boolean isMulti, String progressMessage) {
		// Encryption runs on the calling thread and overwrites the encrypted file of that physical
		// id in the local-only folder. With isMulti the images are merged into a PDF first.
		File source = isMulti ? convertImagesToPdf(paths, newDocumentName) : new File(paths.get(0));
		File target = new File(Environment.getExternalStorageDirectory() + File.separator + "."
				+ SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.LOCAL_ONLY.toString()
				+ File.separator + physicalDocumentId);
		try {
			Cryptography.encrypt(source, target,
					Cryptography.getPrivateKey(Cryptography.generateDeviceBasedKeys(mContext)));
			callback.run("true");
		} catch (Exception e) {
			e.printStackTrace();
			callback.run(null);
		}
	}

	/** Sends the key image that lets the user reset the private folder code, with the new code. */
	public void uploadSecurityKey(CallbackInterface callback, ArrayList<String> paths, String privateFolderCode) {
		HashMap<String, String> fields = new HashMap<String, String>();
		fields.put("userName", TouchDoxApplication.getmUserName());
		fields.put("privateFolderCode", privateFolderCode);
		// parse is overridden to return the raw HttpResponse, so a successful body is not read as
		// a document.
		new MultipartUploadTask(callback, "/codelocker/uploadSecurityKey", new File(paths.get(0)), fields,
				mContext.getString(R.string.progress_dialog_please_wait)) {
			@Override
			protected Object parse(HttpResponse response) {
				return response;
			}
		}.execute();
	}

	private File convertImagesToPdf(ArrayList<String> paths, String documentName) {
		// Each image is decoded, recompressed as JPEG at quality 100 and scaled to fit 500 by 700
		// points. iText then lays the images out one after another on pages of the default size,
		// unlike uploadLocal, which sizes each page to its image.
		File pdf = new File(Environment.getExternalStorageDirectory() + File.separator + "."
				+ SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
				+ File.separator + documentName + ".pdf");
		try {
			Document document = new Document();
			PdfWriter.getInstance(document, new BufferedOutputStream(new FileOutputStream(pdf)));
			document.open();
			for (String path : paths) {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// decodeFile returns null for a file that is not an image; the exception that
				// follows is caught below, and the PDF may then be incomplete.
				BitmapFactory.decodeFile(path).compress(Bitmap.CompressFormat.JPEG, 100, stream);
				Image image = Image.getInstance(stream.toByteArray());
				image.scaleToFit(500, 700);
				document.add(image);
			}
			document.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The path is returned even when writing failed, so callers may receive an empty or
		// partial file.
		return pdf;
	}

	/**
	 * A multipart POST of one file (part "uploaded") and text fields to the document service; a
	 * 2xx answer is read as the document stored, anything else is handed on as it came.
	 */
	private class MultipartUploadTask extends AsyncTask<Void, Void, Object> {
		private final CallbackInterface callback;
		private final String endpoint;
		private final File file;
		private final HashMap<String, String> fields;
		private final String progressMessage;
		private ProgressDialog progress;

		MultipartUploadTask(CallbackInterface callback, String endpoint, File file, HashMap<String, String> fields,
				String progressMessage) {
			this.callback = callback;
			this.endpoint = endpoint;
			this.file = file;
			this.fields = fields;
			this.progressMessage = progressMessage;
		}

		@Override
		protected void onPreExecute() {
			// A dialog needs an activity window, so none shows for another context or for a null
			// message. The last two arguments to show make it indeterminate and not cancelable.
			if (mContext instanceof Activity && progressMessage != null) {
				progress = ProgressDialog.show(mContext, null, progressMessage, true, false);
			}
		}

		@Override
		protected Object doInBackground(Void... params) {
			// Offline, nothing is sent and the callback gets null; the static network flag records
			// the outcome for other code.
			if (!NetworkUtility.isNetworkConnected(mContext)) {
				setmNetworkAvailable(false);
				return null;
			}
			setmNetworkAvailable(true);
			try {
				// The endpoint is appended to REST_BASE_URL, for example
				// "/codelocker/uploadSecurityKey".
				HttpPost post = new HttpPost(REST_BASE_URL + endpoint);
				MultipartEntity entity = new MultipartEntity();
				entity.addPart("uploaded", new FileBody(file, getFileMimeTypeFromPath(file.getAbsolutePath())));
				// Null values are left out rather than sent.
				for (String key : fields.keySet()) {
					if (fields.get(key) != null) {
						entity.addPart(key, new StringBody(fields.get(key)));
					}
				}
				post.setEntity(entity);
				post.addHeader("Accept", "application/json");
				post.addHeader("username", TouchDoxApplication.getmUserName());
				post.addHeader("token", TouchDoxApplication.getmToken());
				// getOriginalUsername is non-null only for a sub user without a primary name, and
				// only then is the header added.
				if (getOriginalUsername() != null) {
					post.addHeader("originalUsername", getOriginalUsername());
				}
				return parse(new DefaultHttpClient().execute(post));
			} catch (IOException e) {
				e.printStackTrace();
				// An IOException during the transfer also gives null, so null means either offline
				// or a failed send.
				return null;
			}
		}

		protected Object parse(HttpResponse response) throws IOException {
			int status = response.getStatusLine().getStatusCode();
			// Statuses 200 to 210 that have a body are read as a document. The entity is buffered
			// first so its content can be read again if Jackson fails and the raw response is
			// returned.
			if (status >= 200 && status <= 210 && response.getEntity() != null) {
				BufferedHttpEntity body = new BufferedHttpEntity(response.getEntity());
				response.setEntity(body);
				try {
					return new ObjectMapper().readValue(body.getContent(), ResponseFindDocumentById.class);
				} catch (IOException e) {
					return response;
				}
			}
			return response;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The dialog is dismissed only while it is showing. The callback then gets the parsed
			// document, the raw response or null.
			if (progress != null && progress.isShowing()) {
				progress.dismiss();
			}
			if (callback != null) {
				callback.run(result);
			}
		}
	}

	/**
	 * The document kept in the home screen's list, found by its id; null when the list doesn't
	 * hold it.
	 */
	public DocumentDto findDocumentById(HomeActivity homeActivity, long documentId) {
		// Searches every folder and bin list of the home screen's data in turn, and the first
		// document with that id wins. Folders or bins without a list get an empty one as a side
		// effect of documentsOf.
		for (List<DocumentDto> documents : cachedDocumentLists(homeActivity)) {
			for (DocumentDto document : documents) {
				if (document.getId() == documentId) {
					return document;
				}
			}
		}
		return null;
	}

	/**
	 * Puts the document into the home screen's list in place of the copy with the same id, in the
	 * folder or bin it now belongs to.
	 */
	public void replaceOrAddDocumentInCache(DocumentDto document, HomeActivity homeActivity) {
		// Every copy with the document's id is removed from all folders and bins first, so a moved
		// document does not appear twice.
		List<DocumentDto> home = null;
		UserDocumentWithMasterBinDto all = homeActivity.getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto();
		for (ContainerDto containers : all.getContainerDtos()) {
			for (ContainerDto_ folder : containers.getContainerDtos()) {
				List<DocumentDto> documents = documentsOf(folder.getDocumentDtos());
				removeById(documents, document.getId());
				// A folder whose id equals the document's folder id becomes its home. A bin with
				// the document's bin id counts only when no folder matched.
				if (folder.getId() != null && folder.getId() == document.getFolderId()) {
					home = documents;
				}
			}
		}
		for (UnCategorizedBinDto bins : all.getUnCategorizedBinDtos()) {
			for (UnCategorizedBinDto_ bin : bins.getUnCategorizedBinDtos()) {
				List<DocumentDto> documents = documentsOf(bin.getDocumentDtos());
				removeById(documents, document.getId());
				if (home == null && bin.getId() == document.getUnCategorizedBinId()) {
					home = documents;
				}
			}
		}
		// When neither a folder nor a bin matched, the document stays removed and is not added
		// anywhere.
		if (home != null) {
			home.add(document);
		}
	}

	/**
	 * Lists come in this order: all folders of every top-level container, then all bins.
	 */
	private static List<List<DocumentDto>> cachedDocumentLists(HomeActivity homeActivity) {
		List<List<DocumentDto>> lists = new ArrayList<List<DocumentDto>>();
		UserDocumentWithMasterBinDto all = homeActivity.getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto();
		for (ContainerDto containers : all.getContainerDtos()) {
			for (ContainerDto_ folder : containers.getContainerDtos()) {
				lists.add(documentsOf(folder.getDocumentDtos()));
			}
		}
		for (UnCategorizedBinDto bins : all.getUnCategorizedBinDtos()) {
			for (UnCategorizedBinDto_ bin : bins.getUnCategorizedBinDtos()) {
				lists.add(documentsOf(bin.getDocumentDtos()));
			}
		}
		return lists;
	}

	/** The document list of a folder or bin; an empty one is made when it has none. */
	private static List<DocumentDto> documentsOf(List<DocumentDtosWrapper2> wrappers) {
		// Only the first wrapper's list is used. A missing wrapper or list is created in place, so
		// reading the cached data also changes it.
		if (wrappers.isEmpty()) {
			wrappers.add(new DocumentDtosWrapper2());
		}
		if (wrappers.get(0).getDocumentDtos() == null) {
			wrappers.get(0).setDocumentDtos(new ArrayList<DocumentDto>());
		}
		return wrappers.get(0).getDocumentDtos();
	}

	private static void removeById(List<DocumentDto> documents, long id) {
		// Walks backwards so that removing an element does not shift the next one past the index.
		// Ids [5, 5, 7] with id 5 remove index 1, then index 0, leaving [7].
		for (int i = documents.size() - 1; i >= 0; i--) {
			if (documents.get(i).getId() == id) {
				documents.remove(i);
			}
		}
	}

	/** The user's lists whose names are given, in the order of the user's lists. */
	public List<ClipDto> getClipsListByName(List<ClipDto> clips, List<String> names) {
		// Names are matched exactly and case-sensitively through contains. Each clip appears at
		// most once even when a name repeats, and names with no clip are ignored.
		List<ClipDto> found = new ArrayList<ClipDto>();
		for (ClipDto clip : clips) {
			if (names.contains(clip.getName())) {
				found.add(clip);
			}
		}
		return found;
	}

	/** The location of the given name, or null. */
	public PhysicalCoordinateDto_ getLocationByName(String name, List<PhysicalCoordinateDto_> locations) {
		for (PhysicalCoordinateDto_ location : locations) {
			// Returns the first location with exactly that name; locations with a null name are
			// skipped.
			if (location.getName() != null && location.getName().equals(name)) {
				return location;
			}
		}
		return null;
	}

	/** A progress dialog that tells how far a download or decryption has come. */
	public static class MyProgressDialog extends ProgressDialog {
		public MyProgressDialog(Context context) {
			// A horizontal bar with numeric progress that is not cancelable, so code must dismiss
			// it.
			super(context, ProgressDialog.THEME_HOLO_LIGHT);
			setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			setCancelable(false);
		}
	}

	/**
	 * Base address of the document service's REST API; tree T's REST tasks append the endpoint
	 * each caller gives.
	 */
	public static final String REST_BASE_URL = "https://www.docservice.example/oneboxservices/rest";

	/**
	 * One REST call in the background through Rest.exec. The rest params are: endpoint, request
	 * object, HTTP method, response class, (unused), content type, accept type, token, progress
	 * title, progress message. The callback gets the response object, a BasicHttpResponse for an
	 * error status, or null when the server can't be reached. A progress dialog shows while it
	 * runs when the context is an activity and a progress message is given.
	 */
	public class RestExecAsyncTask<Params, Result> extends AsyncTask<Params, Void, Object> {
		protected final CallbackInterface callback;
		protected final Object[] restParams;
		private final boolean silent;
		private final boolean noResponse;
		private Dialog progress;

		/**
		 * The varargs form leaves both silent and noResponse false.
		 */
		public RestExecAsyncTask(CallbackInterface callback, Object... restParams) {
			this(callback, restParams, false, false);
		}

		/**
		 * @param silent
		 *            - no progress dialog
		 * @param noResponse
		 *            - the response is not read into the response class
		 */
		public RestExecAsyncTask(CallbackInterface callback, Object[] restParams, boolean silent,
				boolean noResponse) {
			this.callback = callback;
			this.restParams = restParams;
			this.silent = silent;
			this.noResponse = noResponse;
		}

		protected boolean showsProgress() {
			return !silent;
		}

		/**
		 * Missing entries read as null, so shorter arrays such as the eight-entry one from
		 * documentsAndFoldersParams work. Entries 8 and 9 are then null, and no dialog shows.
		 */
		private Object param(int index) {
			return restParams != null && restParams.length > index ? restParams[index] : null;
		}

		@Override
		protected void onPreExecute() {
			// A dialog needs showsProgress to be true, an Activity context and a non-empty
			// message; the title may be null.
			String title = (String) param(8), message = (String) param(9);
			if (showsProgress() && mContext instanceof Activity && message != null && message.length() > 0) {
				progress = ProgressDialog.show(mContext, title, message, true, false);
			}
		}

		@Override
		protected Object doInBackground(Params... params) {
			// With noResponse, the response class becomes Void.class instead of the class at index
			// 3.
			return Rest.exec((String) param(0), param(1), (String) param(2),
					noResponse ? Void.class : (Class<?>) param(3), param(4), (String) param(5),
					(String) param(6), (String) param(7));
		}

		@Override
		protected void onPostExecute(Object result) {
			// The dialog closes before the callback runs, and both happen on the main thread.
			if (progress != null && progress.isShowing()) {
				progress.dismiss();
			}
			if (callback != null) {
				callback.run(result);
			}
		}
	}

	/** The later, background refreshes of lists (clips, locations, pings): no progress dialog. */
	public class RestExecAsyncTasks<Params, Result> extends RestExecAsyncTask<Params, Result> {
		/**
		 * Uses the base defaults of not silent and response read; only showsProgress differs.
		 */
		public RestExecAsyncTasks(CallbackInterface callback, Object[] restParams) {
			super(callback, restParams);
		}

		@Override
		protected boolean showsProgress() {
			// Always false, so no dialog shows even when the tenth entry holds a message.
			return false;
		}
	}

	/** The calls of the first sign-in and sign-up, before the home screen is shown. */
	public class MyRestExexAsyncTaskFirstTime<Params, Result> extends RestExecAsyncTask<Params, Result> {
		/**
		 * No method is overridden, so it behaves exactly like RestExecAsyncTask.
		 */
		public MyRestExexAsyncTaskFirstTime(CallbackInterface callback, Object... restParams) {
			super(callback, restParams);
		}

		public MyRestExexAsyncTaskFirstTime(CallbackInterface callback, Object[] restParams, boolean silent,
				boolean noResponse) {
			super(callback, restParams, silent, noResponse);
		}
	}

	/** The calls of the quick upload, whose screen shows its own progress: no progress dialog. */
	public class MyRestExexAsyncTask<Params, Result> extends RestExecAsyncTask<Params, Result> {
		public MyRestExexAsyncTask(CallbackInterface callback, Object[] restParams) {
			super(callback, restParams);
		}

		@Override
		protected boolean showsProgress() {
			// Always false, as in RestExecAsyncTasks, so no dialog ever shows.
			return false;
		}
	}

	/** A dialog with no frame that shows only the given image, turning. */
	public class TransparentProgressDialog extends Dialog {
		public TransparentProgressDialog(Context context, int resourceIdOfImage) {
			super(context);
			// Window features must be requested before the content is set, which is the order used
			// here.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			setCancelable(false);
			ImageView image = new ImageView(context);
			image.setImageResource(resourceIdOfImage);
			// The pivot at half the width and half the height turns the image about its centre. It
			// makes one full turn per 1000 ms at constant speed and repeats without end.
			RotateAnimation turn = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, .5f,
					Animation.RELATIVE_TO_SELF, .5f);
			turn.setInterpolator(new LinearInterpolator());
			turn.setRepeatCount(Animation.INFINITE);
			turn.setDuration(1000);
			setContentView(image);
			image.startAnimation(turn);
		}
	}
}
