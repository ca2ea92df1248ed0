/*
 * Shows the documents other users have pinged to this user, lets the user preview each one, and
 * then either save it into a folder named Ping or reject it. onCreateView and initPing read the
 * ping list held by TouchDoxApplication and inflate one row per ping. Each row's buttons route
 * through SearchOnClickListener: preview runs FetchFileAsyncTask, which asks the server to
 * decrypt, downloads the file and opens a viewer, while delete confirms and rejects the ping.
 * After the viewer returns, onResume offers save or remove. Save uploads into the Ping container,
 * creating the folder first when it is unknown, and then refetches the pings. The application-wide
 * ping list, the pingViewed flag, pingContainer and mUpDialog are the state these steps share.
 */
package com.lansatra.touchdox.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.DataManagerConstants;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.datamanager.sqlite.helpers.ClipMappingDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.welravik.datamanager.sqlite.helpers.MyDoxDBHelper;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.CommonRoomContainerDtos;
import com.lansatra.touchdox.dto.ContainerDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.MixedDto;
import com.lansatra.touchdox.dto.PingCommand;
import com.lansatra.touchdox.dto.RequestDecryptPingDocument;
import com.lansatra.touchdox.dto.RequestDeletePingCommand;
import com.lansatra.touchdox.dto.RequestDocumentAndFolders;
import com.lansatra.touchdox.dto.RequestEnrichCreateFile;
import com.lansatra.touchdox.dto.RequestUploadPingDocuments;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.lansatra.touchdox.dto.ResponseFetchPingDocuments;
import com.welravik.dto.SearchResultDocumants_;
import com.welravik.dto.UnCategorizedBinDto;
import com.welravik.dto.UnCategorizedBinDto_;
import com.lansatra.touchdox.restclient.Rest;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.NetworkUtility;
import com.lansatra.touchdox.util.PSCONST;
import com.welravik.utils.TextUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;

/**
 * Fragment for the ping screen; most fields are filled in onCreateView and by the REST callbacks,
 * and several callbacks read them later.
 */
public class PingFragment extends BaseFragment {

	// Objects
	private HomeActivity mHomeActivity;
	private ImageButton mBackButton;
	/**
	 * One listener serves the back button and both buttons of every ping row, and it dispatches on
	 * the clicked view's id.
	 */
	private SearchOnClickListener mClickListener;
	private SearchResultAdapter mSearchResultAdapter;
	private TextUtilities mUtils;
	/**
	 * Backing list for SearchResultAdapter; it is created in onCreateView only if still null, so
	 * getItem never meets a null list after that.
	 */
	private ArrayList<SearchResultDocumants_> mDocumants_s;

	// Primitives
	protected boolean mIsSearching;

	// UI variables
	private EditText mETSearchBox;
	private ListView mLVSearchResults;
	private TextView mTVSearchResultCount;
	private ProgressBar mPBSearching;
	private ArrayList<SearchResultDocumants_> mListDocumants_s = new ArrayList<SearchResultDocumants_>();
	private ArrayList<MixedDto> mListFolderDocumentsDtos = new ArrayList<MixedDto>();
	private ArrayList<DocumentDto> mListDocumentDtos;
	private LinearLayout mllPingDocs;
	private ResponseDocumentsAndFolders mDocumentsAndFoldersList;
	private CallbackInterface callbackInterface;
	/**
	 * Set only in setmDocumentsAndFoldersList, when a top-level container is named Ping in any
	 * letter case; while it is null, uploadPingDoc creates the folder before uploading.
	 */
	private ContainerDto_ pingContainer;
	/**
	 * Blocking progress dialog shown when the user chooses save; whichever callback ends the
	 * upload chain dismisses it, so every branch of that chain must dismiss it or the screen stays
	 * blocked.
	 */
	private ProgressDialog mUpDialog;
	/**
	 * Holds the same reference as the application's ping list; showPingDocDetails iterates it, so
	 * it must be non-null when that runs.
	 */
	private List<PingCommand> mPingDocumentLists = new ArrayList<PingCommand>();
	/**
	 * Set by FetchFileAsyncTask after a successful download; onResume and saveAndShowFile read it
	 * together with the pingViewed flag to reopen the save/remove dialog.
	 */
	private PingCommand mSelectedPingDoc;
	private int mSelectedPosition;
	private TextView mTVPingCount;
	private RelativeLayout mRLPing;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		TextUtilities.debugLog("SearchFragment start");

		View view = inflater.inflate(R.layout.activity_ping, container, false);

		// The cast requires the host activity to be a HomeActivity; any other host throws
		// ClassCastException here.
		mHomeActivity = (HomeActivity) getActivity();

		mHomeActivity.setFragmentTitle(getActivity().getString(R.string.ping));

		// The back button belongs to the activity's shared toolbar, so this fragment attaches its
		// listener in onResume and removes it in onPause.
		mBackButton = mHomeActivity.getmImageButtonBack();

		mUtils = mHomeActivity.getmUtils();

		/*
		 * Initialize buttons and Other views
		 */
		mSearchResultAdapter = new SearchResultAdapter();

		mClickListener = new SearchOnClickListener();

		if (mDocumants_s == null) {
			mDocumants_s = new ArrayList<SearchResultDocumants_>();
		}
		mllPingDocs = (LinearLayout) view
				.findViewById(R.id.ll_ping_list_container);

		mRLPing = (RelativeLayout) view.findViewById(R.id.rl_ping);

		mTVPingCount = (TextView) view.findViewById(R.id.tv_ping_count);

		// When the application holds no pings, the whole ping area is hidden and initPing is not
		// called, so no rows are built.
		mPingDocumentLists = TouchDoxApplication.getMpingDocList();
		if ( mPingDocumentLists != null
				&& mPingDocumentLists.size() > 0) {
			mRLPing.setVisibility(View.VISIBLE);
			initPing();
		} else {
			mRLPing.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Picks the singular or plural count string from the list size: one ping formats ping_count
	 * with 1, three pings format pings_count with 3. If the list is empty or null it shows
	 * ping_count with 0, then still redraws the rows.
	 */
	public void initPing() {
		if (TouchDoxApplication.getMpingDocList() != null
				&& TouchDoxApplication.getMpingDocList().size() > 0) {

			mPingDocumentLists = TouchDoxApplication.getMpingDocList();
			if (mPingDocumentLists.size() == 1) {
				mTVPingCount
						.setText(String.format(
								mHomeActivity.getResources().getString(
										R.string.ping_count),
								mPingDocumentLists.size()));
			} else {
				mTVPingCount
						.setText(String.format(
								mHomeActivity.getResources().getString(
										R.string.pings_count),
								mPingDocumentLists.size()));
			}

			// Redraws the rows after the count so the label and the list match the same snapshot
			// of the application list.
			showPingDocDetails();
		} else {
			mTVPingCount.setText(String.format(mHomeActivity.getResources()
					.getString(R.string.ping_count), 0));
			showPingDocDetails();
		}

	}

	/**
	 * Rejects one ping by posting its id to the reject endpoint. A reply whose text equals "true"
	 * in any case triggers a full refetch of the ping list, which redraws the screen. Any other
	 * reply, null included, only shows a generic error toast and leaves the rows as they are.
	 */
	public void deletePingDoc(final PingCommand tag) {
		RequestDeletePingCommand deletePingRequest = new RequestDeletePingCommand(
				tag.getId());

		// Positional argument array passed unchanged to RestExecAsyncTask; every REST call in this
		// class uses the same ten-slot shape, with the path first, the body second, the HTTP
		// method third, the expected reply type fourth and the session token eighth.
		Object[] restParams = new Object[] { "/ping/rejectPing",
				deletePingRequest, "POST", String.class, null,
				"application/json", "application/json",
				TouchDoxApplication.getmToken(), null, "" };

		CallbackInterface callbackInterface = new CallbackInterface() {

			@Override
			public void run(Object result) {

				if (result != null && result.toString().equalsIgnoreCase("true")) {
					getPingDocument();
				} else {
					TextUtilities.showSuperToast(mHomeActivity,
							R.string.err_msg_error_occurred, 2000);
				}
			}
		};

		TextUtilities.RestExecAsyncTask<RequestDeletePingCommand, String> asyncTask = mUtils.new RestExecAsyncTask<RequestDeletePingCommand, String>(
				callbackInterface, restParams);

		asyncTask.execute();

	}

	/**
	 * Fetches every pending ping with a GET. On a ResponseFetchPingDocuments reply it replaces the
	 * application's ping list, clears pingViewed, dismisses any progress dialog and redraws. On
	 * any other reply it leaves the application list untouched, but still dismisses the dialog and
	 * redraws the old list.
	 */
	public void getPingDocument() {
		Object[] restParams = new Object[] { "/ping/getAllPings", null, "GET",
				ResponseFetchPingDocuments.class, null, "application/json",
				"application/json", TouchDoxApplication.getmToken(), null, "" };

		CallbackInterface callbackInterface = new CallbackInterface() {

			@Override
			public void run(Object result) {

				if (result != null
						&& result instanceof ResponseFetchPingDocuments) {
					List<PingCommand> pingDtos = ((ResponseFetchPingDocuments) result)
							.getPingCommand();

					// The flag is cleared before the list is replaced, so a fresh list never
					// reopens the save/remove dialog on the next resume.
					TouchDoxApplication.setPingViewed(false);
					TouchDoxApplication.setMpingDocList(pingDtos);
					if (TouchDoxApplication.getMpingDocList() != null
							&& TouchDoxApplication.getMpingDocList().size() > 0) {
						mPingDocumentLists = TouchDoxApplication
								.getMpingDocList();
						if (mUpDialog != null) {
							mUpDialog.dismiss();
						}
						
						initPing();
					} else {
						mPingDocumentLists = TouchDoxApplication
								.getMpingDocList();
						if (mUpDialog != null) {
							mUpDialog.dismiss();
						}
						initPing();
					}

				} else {
					if (mUpDialog != null) {
						mUpDialog.dismiss();
					}

					initPing();
				}
			}
		};

		TextUtilities.RestExecAsyncTask<Void, ResponseFetchPingDocuments> asyncTask = mUtils.new RestExecAsyncTask<Void, ResponseFetchPingDocuments>(
				callbackInterface, restParams);

		asyncTask.execute();

	}

	/**
	 * Reopens the save/remove dialog when the user returns from the external viewer started by
	 * saveAndShowFile, which set pingViewed. Each dialog button clears the flag, so the dialog is
	 * not offered again on later resumes.
	 */
	@Override
	public void onResume() {
		super.onResume();

		mBackButton.setVisibility(View.VISIBLE);
		mBackButton.setOnClickListener(mClickListener);
		if (TouchDoxApplication.isPingViewed() && getmSelectedPingDoc() != null) {
			PingCommand mPingDoc = getmSelectedPingDoc();

			acceptDocumentDialog(mPingDoc);
		}
	}

	/**
	 * Confirmation dialog for rejecting a ping, with the document name formatted into the message.
	 * Yes sets the application's delete flag and then rejects; No only dismisses.
	 */
	private void deleteDocumentDialog(final PingCommand mPingDoc) {
		final Dialog dia = new Dialog(mHomeActivity);
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dia.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dia.setContentView(R.layout.dialog_box_under_guidelines);
		((TextView) dia.findViewById(R.id.tv_diag)).setText(String.format(
				getResources().getString(R.string.confirmation_msg_sure_delete_doc),
				mPingDoc.getDocumentName()));

		TextView tv_Yes = (TextView) dia.findViewById(R.id.tv_Yes);
		tv_Yes.setText(R.string.delete);
		((TextView) dia.findViewById(R.id.tv_No)).setText(R.string.cancel);
		tv_Yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dia != null) {
					dia.dismiss();
				}
				TouchDoxApplication.setToDelete(true);
				deletePingDoc(mPingDoc);

			}
		});
		((TextView) dia.findViewById(R.id.tv_No)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dia != null) {
					dia.dismiss();
				}
			}
		});
		dia.show();
		// Set after show so the back key and outside taps cannot close the dialog; only its two
		// buttons do.
		dia.setCancelable(false);
	}

	/**
	 * Reuses the confirmation layout with the buttons relabelled save and remove. Save clears
	 * pingViewed, shows the blocking progress dialog and starts the upload chain. Remove rejects
	 * the ping like the delete dialog, but without setting the application's delete flag.
	 */
	private void acceptDocumentDialog(final PingCommand mPingDoc) {
		final Dialog dia = new Dialog(mHomeActivity);
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dia.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dia.setContentView(R.layout.dialog_box_under_guidelines);
		((TextView) dia.findViewById(R.id.tv_diag)).setText(String.format(
				mHomeActivity.getResources().getString(
						R.string.confirmation_msg_sure_ping_doc),
				mPingDoc.getDocumentName()));

		TextView tv_Yes = (TextView) dia.findViewById(R.id.tv_Yes);
		tv_Yes.setText(R.string.save);
		((TextView) dia.findViewById(R.id.tv_No)).setText(R.string.remove);
		tv_Yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TouchDoxApplication.setPingViewed(false);
				if (dia != null) {
					dia.dismiss();
				}
				// Created here rather than in uploadPingDoc so that every later callback in the
				// chain can find and dismiss it through the field.
				mUpDialog = new ProgressDialog(mHomeActivity, ProgressDialog.THEME_HOLO_LIGHT);
				mUpDialog.setMessage(mHomeActivity.getResources().getString(
						R.string.please_wait));
				mUpDialog.setCancelable(false);
				mUpDialog.show();
				uploadPingDoc(mPingDoc);

			}
		});
		((TextView) dia.findViewById(R.id.tv_No))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						TouchDoxApplication.setPingViewed(false);
						if (dia != null) {
							dia.dismiss();
						}
						deletePingDoc(mPingDoc);
					}
				});
		dia.show();
		dia.setCancelable(false);
	}

	/**
	 * Posts the ping id to the accept endpoint, reusing the reject request type for the body; only
	 * a reply of "true" in any case continues to uploadPingDoc, and any other reply shows an error
	 * toast.
	 */
	private void acceptPingDoc(final PingCommand mPingDoc) {
		RequestDeletePingCommand deletePingRequest = new RequestDeletePingCommand(
				mPingDoc.getId());

		Object[] restParams = new Object[] { "/ping/acceptPing",
				deletePingRequest, "POST", String.class, null,
				"application/json", "application/json",
				TouchDoxApplication.getmToken(), null, "" };

		CallbackInterface callbackInterface = new CallbackInterface() {

			@Override
			public void run(Object result) {

				if (result != null && result.toString().equalsIgnoreCase("true")) {
					uploadPingDoc(mPingDoc);
				} else {
					TextUtilities.showSuperToast(mHomeActivity,
							R.string.err_msg_error_occurred, 2000);
				}
			}
		};

		TextUtilities.RestExecAsyncTask<RequestDeletePingCommand, String> asyncTask = mUtils.new RestExecAsyncTask<RequestDeletePingCommand, String>(
				callbackInterface, restParams);

		asyncTask.execute();

	}

	/**
	 * Uploads straight away when the Ping container is known. Otherwise it asks the server to
	 * create a folder named Ping, then reloads the whole folder tree so that
	 * setmDocumentsAndFoldersList can locate the container, and only then uploads.
	 */
	private void uploadPingDoc(final PingCommand mPingDoc) {
		if (getPingContainer() != null) {
			uploadDoc(mPingDoc);
		} else {

			CallbackInterface callbackForAsync = new CallbackInterface() {

				@Override
				public void run(Object result) {
					// Both outcomes of the folder creation run the same reload and upload, so a
					// reply other than "true" still leads to an upload attempt against whatever
					// tree the server returns.
					if (result != null && result.toString().equalsIgnoreCase("true")) {
						mUtils.fetchUserCompleteDocumentsAndFoldersFirstTime(
								new CallbackInterface() {

									@Override
									public void run(Object result) {
										if (result != null
												&& result instanceof ResponseDocumentsAndFolders) {
											mHomeActivity
													.setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) result);
											setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) result);
											uploadDoc(mPingDoc);
										} else if (mUpDialog != null) {
											mUpDialog.dismiss();
										}
									}
								},false);
					} else {
						mUtils.fetchUserCompleteDocumentsAndFoldersFirstTime(
								new CallbackInterface() {

									@Override
									public void run(Object result) {
										if (result != null
												&& result instanceof ResponseDocumentsAndFolders) {
											mHomeActivity
													.setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) result);
											setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) result);
											uploadDoc(mPingDoc);
										} else if (mUpDialog != null) {
											mUpDialog.dismiss();
										}
									}
								},false);
					}

				}
			};

			addNewFolder(callbackForAsync, "Ping");

		}

	}

	/**
	 * Sends a PUT to the create-file endpoint with the user name and folder name, through the
	 * FirstTime task variant, and hands the raw reply to the caller's callback.
	 */
	public void addNewFolder(final CallbackInterface callbackForAsync,
			String folderName) {
		RequestEnrichCreateFile wrapper = new RequestEnrichCreateFile(
				TouchDoxApplication.getmUserName(), folderName);
		Object[] restParams = new Object[] { "/enrich/createFile", wrapper,
				"PUT", String.class, null, "application/json",
				"application/json", TouchDoxApplication.getmToken(), null, "" };

		TextUtilities.MyRestExexAsyncTaskFirstTime<RequestEnrichCreateFile, String> asyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<RequestEnrichCreateFile, String>(
				callbackForAsync, restParams);
		asyncTask.execute();
	}

	/**
	 * Moves the pinged file into the user's Ping folder, using the container's object id as a
	 * string. This requires getPingContainer to be non-null. On "true" it reloads the tree, stores
	 * it on both the activity and the fragment, clears pingViewed and refetches pings; that
	 * refetch dismisses the progress dialog and redraws the screen.
	 */
	private void uploadDoc(PingCommand mPingDoc) {

		RequestUploadPingDocuments payload = new RequestUploadPingDocuments(
				TouchDoxApplication.getmUserName(), mPingDoc.getDocumentName(),
				String.valueOf(getPingContainer().getValidObjectId()),
				mPingDoc.getPhysicalDocumentUid(), mPingDoc.getContentType(),
				mPingDoc.getId());
		// Unlike the other calls, the last slot carries the please-wait text instead of an empty
		// string.
		Object[] restParams = new Object[] { "/enrich/uploadDocumentFinal",
				payload, "POST", String.class, null, "application/json",
				"application/json", TouchDoxApplication.getmToken(), null,
				mHomeActivity.getResources().getString(R.string.please_wait) };

		CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(Object result) {
				if (result != null && result.toString().equalsIgnoreCase("true")) {

					mUtils.fetchUserCompleteDocumentsAndFoldersFirstTime(
							new CallbackInterface() {

								@Override
								public void run(Object result) {
									if (result != null
											&& result instanceof ResponseDocumentsAndFolders) {
										mHomeActivity
												.setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) result);
										setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) result);
										TouchDoxApplication.setPingViewed(false);
										getPingDocument();
									} else {
										if (mUpDialog != null) {
											mUpDialog.dismiss();
										}
									}
								}
							},false);

				} else {
					// A failed upload dismisses the dialog and shows a toast; the ping stays in
					// the list.
					if (mUpDialog != null) {
						mUpDialog.dismiss();
					}

					TextUtilities.showSuperToast(mHomeActivity,
							R.string.error_occured, 2000);
				}
			}
		};

		TextUtilities.MyRestExexAsyncTaskFirstTime<RequestUploadPingDocuments, HttpResponse> asyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<RequestUploadPingDocuments, HttpResponse>(
				callbackForAsync, restParams);

		asyncTask.execute();
	}

	/**
	 * Parses text in English Date.toString style, day name, month, day, time, zone and year, and
	 * reformats it as day-month abbreviation-year in the device's default locale. Unparsable input
	 * is logged, and the method returns an empty string, so the row shows no date.
	 */
	public String showDateFormat(String time) {
		SimpleDateFormat spf = new SimpleDateFormat(
				"EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);

		SimpleDateFormat convertedFormat = new SimpleDateFormat("dd-MMM-yyyy");

		String ddMMYYYY = "";
		Date newTime = null;
		try {
			newTime = spf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (newTime != null) {
			ddMMYYYY = convertedFormat.format(newTime);
		}
		System.out.println( (ddMMYYYY));
		return ddMMYYYY;
	}

	/**
	 * Rebuilds the ping rows inside a plain LinearLayout, not a ListView, so existing rows are
	 * removed first and one view is inflated per ping. Each row's delete and preview buttons carry
	 * the PingCommand as their tag; SearchOnClickListener reads it back from there.
	 */
	public void showPingDocDetails() {

		LayoutInflater inflater = getLayoutInflater(null);
		int position = 0;
		if (mPingDocumentLists.size() > 0) {
			mllPingDocs.removeAllViews();

			for (PingCommand pingDto : mPingDocumentLists) {

				View view = inflater.inflate(R.layout.item_ping_detail,
						mllPingDocs, false);
				((TextView) view.findViewById(R.id.tv_registered_email))
						.setText(pingDto.getDocumentName());
				((TextView) view
						.findViewById(R.id.tv_registered_email_desc))
						.setText(pingDto.getSenderName());

				// The ping date is turned into text with String.valueOf before parsing, so it only
				// shows when that text matches the pattern in showDateFormat.
				String recevedDate = showDateFormat(String.valueOf(pingDto
						.getPingDate()));
				((TextView) view.findViewById(R.id.tv_ping_snd_date))
						.setText(recevedDate);

				view.findViewById(R.id.iv_delete_autodox_email).setTag(pingDto);
				view.findViewById(R.id.skip_button).setTag(pingDto);
				view.findViewById(R.id.iv_delete_autodox_email)
						.setOnClickListener(mClickListener);
				view.findViewById(R.id.skip_button).setOnClickListener(
						mClickListener);

				// Alternates row backgrounds by index: row 0 is white, row 1 grey, row 2 white
				// again.
				if (position % 2 == 1) {
					view.setBackgroundResource(R.drawable.list_item_greybackground);
				} else {
					view.setBackgroundResource(R.drawable.list_item_whitebackground);
				}

				mllPingDocs.addView(view);
				position++;
			}
		} else {
			mllPingDocs.removeAllViews();

		}

	}

	/**
	 * Performs the decrypt, download and open steps of FetchFileAsyncTask directly on the calling
	 * thread. It reports an error toast only when the decrypt reply is not "true"; failures during
	 * download are only logged.
	 */
	private void previewDocument(PingCommand docView) {

		DefaultHttpClient defaultHttpClient = new DefaultHttpClient();

		String response = null;

		RequestDecryptPingDocument requestDecryptDocument = new RequestDecryptPingDocument(
				docView.getSenderName(), String.valueOf(docView.getPhysicalDocumentId()));

		Object respObject = Rest.exec("/documentManagement/decryptDocument",
				requestDecryptDocument, "POST", String.class, null,
				"application/json", "application/json",
				TouchDoxApplication.getmToken());

		// A BasicHttpResponse reply leaves response null, which routes to the error toast below.
		if (respObject instanceof BasicHttpResponse) {
			BasicHttpResponse basicHttpResponse = (BasicHttpResponse) respObject;
		} else {
			response = (String) respObject;
		}
		// The decrypt reply is compared to "true" case-sensitively here, while the REST callbacks
		// in this class ignore case.
		if (response != null && response.equals("true")) {
			HttpGet httpget = new HttpGet(
					"https://www.docvault.example/oneboxservices/download?physicalDocumentUid="
							+ docView.getPhysicalDocumentUid());
			try {

				HttpResponse createFolderResponse = defaultHttpClient
						.execute(httpget);
				InputStream inputStream = createFolderResponse.getEntity()
						.getContent();

				// The target is a dot-prefixed folder under external storage, nested inside the
				// app's root folder.
				File filePath = new File(Environment
						.getExternalStorageDirectory()
						+ File.separator
						+ "."
						+ SDFolderNames.ROOT_FOLDER.toString()
						+ File.separator
						+ SDFolderNames.PING_DOCUMENT.toString());
				if (!filePath.exists()) {
					filePath.mkdirs();
				}

				File file = new File(filePath + File.separator
						+ docView.getDocumentName());
				// Rejects document names that resolve outside the folder, such as one starting
				// with "../"; the IOException thrown here is caught below like any other I/O
				// failure.
				if (!isInsideFolder(filePath, file)) {
					throw new IOException("Invalid document name");
				}
				// An existing file with the same name is kept and then overwritten by the stream
				// below, so a repeated preview replaces the earlier download.
				if (!file.exists()) {
					file.createNewFile();
				}

				FileOutputStream fos = new FileOutputStream(file);
				byte[] buf = new byte[1024];
				int len;
				// Copies the reply body in 1 KB chunks until read returns -1.
				while ((len = inputStream.read(buf)) != -1) {
					fos.write(buf, 0, len);

				}

				saveAndShowFile(docView);

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			TextUtilities.showSuperToast(mHomeActivity, mHomeActivity
					.getResources().getString(R.string.error_occured), 2750);
		}

	}

	/**
	 * Compares canonical paths so that ".." segments and symbolic links are resolved first. The
	 * separator is appended to the base so that a folder /a/b does not accept a file /a/bc/x,
	 * which would otherwise pass a plain prefix test.
	 */
	private boolean isInsideFolder(File folder, File file) throws IOException {
		String base = folder.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Starts fetchUserCompleteDocumentsAndFolders when nothing is stored yet, then returns
	 * whatever the field holds; it can still be null if that fetch has not delivered its result by
	 * then.
	 */
	public ResponseDocumentsAndFolders getmDocumentsAndFoldersList() {
		if (mDocumentsAndFoldersList == null) {
			fetchUserCompleteDocumentsAndFolders();
		}
		return mDocumentsAndFoldersList;
	}

	/**
	 * @return all the list of unBinned dtos in that UnBinnedWrapper of the
	 *         ResponseDocumentsAndFolders
	 */
	private List<UnCategorizedBinDto_> getUncategorizedBinsList() {
		// Returns the nested bins of the first entry, or an empty list when the outer list is
		// empty; the master-bin object itself must be non-null, since nothing here checks it.
		List<UnCategorizedBinDto_> unCategorizedBinDto = new ArrayList<UnCategorizedBinDto_>();
		if (getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto()
				.getUnCategorizedBinDtos().size() > 0) {
			unCategorizedBinDto = getmDocumentsAndFoldersList()
					.getUserDocumentWithMasterBinDto()
					.getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos();
		}

		return unCategorizedBinDto;
	}

	/**
	 * Opens the downloaded file in an external viewer, building a file Uri under PSCONST.ROOT_DIR
	 * and the ping folder with the ping's content type. That path must resolve to the file
	 * FetchFileAsyncTask wrote under external storage, or the viewer will not find it.
	 */
	private void saveAndShowFile(final PingCommand docView) {
		File file = new File(PSCONST.ROOT_DIR + File.separator
				+ SDFolderNames.PING_DOCUMENT + File.separator
				+ docView.getDocumentName());
		Uri path = Uri.fromFile(file);

		File f = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
				+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
				+ File.separator + path.getLastPathSegment());

		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, path);

		intent.setDataAndType(path, docView.getContentType());
		// Set before startActivity so that onResume offers the save/remove dialog when the user
		// comes back.
		TouchDoxApplication.setPingViewed(true);

		try {
			mHomeActivity.startActivity(intent);
		} catch (ActivityNotFoundException e) {

			// With no matching app the activity never leaves, so no resume follows; the dialog is
			// therefore opened here directly, provided a ping is selected.
			TextUtilities.showSuperToast(mHomeActivity,
					R.string.no_application_found_to_open_this_file, 2000);
			if (TouchDoxApplication.isPingViewed()
					&& getmSelectedPingDoc() != null) {
				PingCommand mPingDoc = getmSelectedPingDoc();

				acceptDocumentDialog(mPingDoc);
			}
		}

	}

	public PingCommand getmSelectedPingDoc() {
		return mSelectedPingDoc;
	}

	public void setmSelectedPingDoc(PingCommand mSelectedPingDoc) {
		this.mSelectedPingDoc = mSelectedPingDoc;
	}

	/**
	 * @param pingContainer
	 *            the pingContainer to set
	 */
	public void setPingContainer(ContainerDto_ pingContainer) {
		this.pingContainer = pingContainer;
	}

	/**
	 * @return the pingContainer
	 */
	public ContainerDto_ getPingContainer() {
		return pingContainer;
	}

	/**
	 * Same shape as getUncategorizedBinsList: it returns the first group's containers, or an empty
	 * list when there are no groups.
	 */
	private List<ContainerDto_> getContainerDtosList() {
		List<ContainerDto_> containerDtos = new ArrayList<ContainerDto_>();
		if (getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto()
				.getContainerDtos().size() > 0) {
			containerDtos = getmDocumentsAndFoldersList()
					.getUserDocumentWithMasterBinDto().getContainerDtos()
					.get(0).getContainerDtos();
		}
		return containerDtos;
	}

	/**
	 * Builds the flat document list once per fragment, guarded by mListDocumentDtos being null. It
	 * resets and refills the mixed folder list from bins and containers, then adds the documents
	 * of each entry's first document group. For example, two containers whose first groups hold 3
	 * and 2 documents give 5 entries.
	 */
	private void prepareDocumentsList() {
		if (mListDocumentDtos == null) {
			mListDocumentDtos = new ArrayList<DocumentDto>();
			mListFolderDocumentsDtos = new ArrayList<MixedDto>();
			mListFolderDocumentsDtos.addAll(getUncategorizedBinsList());
			mListFolderDocumentsDtos.addAll(getContainerDtosList());

			if (mListDocumentDtos.size() <= 0) {
				for (MixedDto mixedDto : mListFolderDocumentsDtos) {
					if (mixedDto instanceof ContainerDto_) {
						ContainerDto_ containerDto_ = (ContainerDto_) mixedDto;
						if (containerDto_.getDocumentDtos().size() > 0) {
							if (containerDto_.getDocumentDtos().get(0)
									.getDocumentDtos().size() > 0)
							{
								mListDocumentDtos.addAll(containerDto_
										.getDocumentDtos().get(0)
										.getDocumentDtos());
							}
						}
					} else if (mixedDto instanceof UnCategorizedBinDto_) {
						UnCategorizedBinDto_ binDto_ = (UnCategorizedBinDto_) mixedDto;
						if (binDto_.getDocumentDtos().size() > 0) {
							if (binDto_.getDocumentDtos().get(0)
									.getDocumentDtos().size() > 0)
							{
								mListDocumentDtos.addAll(binDto_
										.getDocumentDtos().get(0)
										.getDocumentDtos());
							}
						}
					}
				}

			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// The shared back button is hidden and its listener dropped, so clicks after this fragment
		// leaves do not reach it.
		mBackButton.setVisibility(View.GONE);
		mBackButton.setOnClickListener(null);
	}

	/**
	 * Loads the folder tree from the local database first. On a local error it fetches the tree
	 * from the server, rebuilds the local tables and then delivers through the same field
	 * callback. The callbackInterface field is replaced on every call, so both paths finish
	 * through the callback of the latest call.
	 */
	private void fetchFolders(final CallbackInterface callbackForAsync) {
		Log.d("MTK",
				"METHOD START(N):getUserDocumentsWithMasterBinAndPermission()");
		RequestDocumentAndFolders documentAndFolders = new RequestDocumentAndFolders(
				TouchDoxApplication.getmUserName(), "READ",
				"getUserDocumentsWithMasterBinAndPermission");

		Object[] restParams = new Object[] {
				"/fetchFile/getUserDocumentsWithMasterBinAndPermission",
				documentAndFolders, "POST", ResponseDocumentsAndFolders.class,
				null, "application/json", "application/json",
				TouchDoxApplication.getmToken(), "", "" };

		callbackInterface = new CallbackInterface() {

			@Override
			public void run(Object result) {

				// The caller's callback runs before the tree is stored here. For
				// fetchUserCompleteDocumentsAndFolders it already stores the tree and appends to
				// the mixed list, but prepareDocumentsList then replaces that list the first time,
				// while mListDocumentDtos is still null.
				if (result != null && result instanceof ResponseDocumentsAndFolders) {
					callbackForAsync.run(result);
					ResponseDocumentsAndFolders responseDocumentsAndFolders = (ResponseDocumentsAndFolders) result;

					setmDocumentsAndFoldersList(responseDocumentsAndFolders);

					mHomeActivity
							.setmDocumentsAndFoldersList(responseDocumentsAndFolders);

					prepareDocumentsList();
					Log.d("", responseDocumentsAndFolders + "");
				} else {
					AdxDataError error = new AdxDataError();
					error.setErrorCode(AdxErrorCodeType.INTERNAL_SERVER_ERROR_CODE);
					error.setErrorMessage(DataManagerConstants.SERVER_INTERNAL_ERROR);

				}
			}
		};
		// Local database first; on error fall back to the server and refresh the local copy
		MyDoxDBHelper.getInstance(mHomeActivity).getUserDocumentsWithMasterBinAndPermission(
				restParams, new IAdxDataManagerCallback() {

					@Override
					public void onSuccess(Object adxBusinessObject) {

						Log.d("MTK", "METHOD START : onSuccess()"
								+ adxBusinessObject);

						callbackInterface.run(adxBusinessObject);

					}

					@Override
					public void onError(AdxDataError error) {
						Log.d("MTK",
						"METHOD START(N):getUserDocumentsWithMasterBinAndPermission()");
						RequestDocumentAndFolders documentAndFolders = new RequestDocumentAndFolders(
								TouchDoxApplication.getmUserName(), "READ",
								"getUserDocumentsWithMasterBinAndPermission");

						Object[] restParams = new Object[] {
								"/fetchFile/getUserDocumentsWithMasterBinAndPermission",
								documentAndFolders, "POST",ResponseDocumentsAndFolders.class,
								null, "application/json", "application/json",
								TouchDoxApplication.getmToken(), "", "" };

						CallbackInterface callbackInterface2 = new CallbackInterface() {

							@Override
							public void run(Object result) {
								if (result != null && result instanceof ResponseDocumentsAndFolders) {
									ResponseDocumentsAndFolders responseDocumentsAndFolders = (ResponseDocumentsAndFolders) result;
									// Local dox data is cleared first. Each local-only document
									// then gets its clip mapping re-inserted when its clip name is
									// non-empty, and is copied into the document table when its
									// security level equals "false" in any case.
									MyDoxDBHelper.getInstance(mHomeActivity).removeDoxData();
									DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getAllDocuments(new IAdxDataManagerCallback() {

										@Override
										public void onSuccess( Object adxBusinessObject) {
											List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
											for (DocumentDto docDto : documentDto) {
												System.out.println( ":::::::::" + docDto.getName());
												if (null != docDto.getClipName() && !docDto.getClipName().equals("")) {
													ClipMappingDBHelper.getInstance(mHomeActivity).insertClip(docDto.getPhysicalDocumentId(), docDto.getClipName());
												}
												if("false".equalsIgnoreCase(docDto.getSecurityLevel())) {
												   DocumentDBHelper.getInstance(mHomeActivity).insertDocument(docDto);
												  }
											}
										}

										@Override
										public void onError( AdxDataError error) {

										}
									});
								
									// The server tree is saved locally before the field callback
									// runs, so the next call can succeed from the local database.
									MyDoxDBHelper.getInstance(mHomeActivity).insertDocumentAndFolders(responseDocumentsAndFolders, null);
									PingFragment.this.callbackInterface.run(result);
									Log.d("", responseDocumentsAndFolders+"");
								}else {
									AdxDataError error = new AdxDataError();
										error.setErrorCode(AdxErrorCodeType.INTERNAL_SERVER_ERROR_CODE);
										error.setErrorMessage(DataManagerConstants.SERVER_INTERNAL_ERROR);
									}   
							}
						};
						TextUtilities.RestExecAsyncTask<RequestDocumentAndFolders, ResponseDocumentsAndFolders> asyncTask = mUtils.new RestExecAsyncTask<RequestDocumentAndFolders, ResponseDocumentsAndFolders>(
								callbackInterface2, restParams);
						asyncTask.execute();
					}
				});
	}

	/**
	 * Wraps fetchFolders with a callback that stores the tree and appends its bins and containers
	 * to the mixed folder list.
	 */
	public void fetchUserCompleteDocumentsAndFolders() {

		CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(Object result) {
				if (result != null && result instanceof ResponseDocumentsAndFolders) {

					setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) result);

					mListFolderDocumentsDtos
							.addAll(getUncategorizedBinsList());
					mListFolderDocumentsDtos
							.addAll(getContainerDtosList());
				}

			}
		};
		fetchFolders(callbackForAsync);
	}

	/**
	 * Stamps each document's virtual path with the name of its container or bin, in the first
	 * group only, for top-level containers, common-room containers and uncategorized bins. For
	 * example, a container named Ping holding documents a and b gives both the virtual path Ping,
	 * and that container becomes pingContainer. If several match, the last one wins.
	 */
	public void setmDocumentsAndFoldersList(
			ResponseDocumentsAndFolders mDocumentsAndFoldersList) {
		if (mDocumentsAndFoldersList != null) {
			List<ContainerDto> containerDtoList = mDocumentsAndFoldersList
					.getUserDocumentWithMasterBinDto().getContainerDtos();
			if (containerDtoList != null && containerDtoList.size() > 0) {
				for (ContainerDto_ containerDto_ : containerDtoList.get(0)
						.getContainerDtos()) {

					if (containerDto_.getDocumentDtos() != null) {
						if (containerDto_.getDocumentDtos().size() > 0) {
							for (DocumentDto documentDto : containerDto_
									.getDocumentDtos().get(0)
									.getDocumentDtos()) {
								documentDto.setVirtualPath(containerDto_
										.getNotNullName());
							}
						}
					}
					if (containerDto_.getNotNullName() != null) {
						if (containerDto_.getNotNullName().equalsIgnoreCase(
								"Ping")) {
							setPingContainer(containerDto_);
						}
					}
				}
			}
			/**
			 * For CommonRoom...
			 */
			CommonRoomContainerDtos commonRoomContainerDtoList = mDocumentsAndFoldersList
					.getUserDocumentWithMasterBinDto()
					.getCommonRoomContainerDtos();
			if (commonRoomContainerDtoList != null) {

				for (ContainerDto_ containerDto_ : commonRoomContainerDtoList
						.getContainerDtos()) {
					if (containerDto_.getDocumentDtos() != null) {
						if (containerDto_.getDocumentDtos().size() > 0) {

							for (DocumentDto documentDto : containerDto_
									.getDocumentDtos().get(0)
									.getDocumentDtos()) {
								documentDto.setVirtualPath(containerDto_
										.getNotNullName());
							}
						}
					}
				}
			}
			/**
			 * UnCategorized Bins
			 */
			List<UnCategorizedBinDto> unCategorizedBinDtoList = mDocumentsAndFoldersList
					.getUserDocumentWithMasterBinDto()
					.getUnCategorizedBinDtos();
			if (unCategorizedBinDtoList != null
					&& unCategorizedBinDtoList.size() > 0) {
				for (UnCategorizedBinDto_ binDto_ : unCategorizedBinDtoList
						.get(0).getUnCategorizedBinDtos()) {

					if (binDto_.getDocumentDtos() != null) {
						if (binDto_.getDocumentDtos().size() > 0) {
							for (DocumentDto documentDto : binDto_
									.getDocumentDtos().get(0)
									.getDocumentDtos()) {
								documentDto.setVirtualPath(binDto_
										.getNotNullName());
							}
						}
					}
				}
			}
		} else {
			// A null argument is replaced by an empty response before being stored, and
			// pingContainer keeps its previous value.
			mDocumentsAndFoldersList = new ResponseDocumentsAndFolders();
		}
		this.mDocumentsAndFoldersList = mDocumentsAndFoldersList;
	}

	/**
	 * Background version of the preview download: it returns the ping on success and null on any
	 * failure, which covers a decrypt reply other than "true", a name escaping the folder, and
	 * network or file errors.
	 */
	private class FetchFileAsyncTask extends
			AsyncTask<PingCommand, Void, PingCommand> {
		private TextUtilities.MyProgressDialog dialog;
		private ProgressDialog mDialog;
		private String privateFolderCode = null;
		private Long commonRoomId = null;

		/**
		 * Runs on the UI thread before the network work starts, blocking input until
		 * onPostExecute.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(mHomeActivity, ProgressDialog.THEME_HOLO_LIGHT);
			mDialog.setMessage(mHomeActivity
					.getResources()
					.getString(
							R.string.dialog_msg_please_wait_while_we_decrypt_and_securely_download_your_file));
			mDialog.setCancelable(false);
			mDialog.show();
		}

		@Override
		protected PingCommand doInBackground(PingCommand... docView) {

			DefaultHttpClient defaultHttpClient = new DefaultHttpClient();

			String response = null;

			RequestDecryptPingDocument requestDecryptDocument = new RequestDecryptPingDocument(
					docView[0].getSenderName(),String.valueOf( docView[0].getPhysicalDocumentId()));

			Object respObject = Rest.exec("/documentManagement/decryptDocument",
					requestDecryptDocument, "POST", String.class, null,
					"application/json", "application/json",
					TouchDoxApplication.getmToken());

			if (respObject instanceof BasicHttpResponse) {
				BasicHttpResponse basicHttpResponse = (BasicHttpResponse) respObject;
			} else {
				response = (String) respObject;
			}
			if (response != null && response.equals("true")) {
				HttpGet httpget = new HttpGet(
						"https://www.docvault.example/oneboxservices/download?physicalDocumentUid="
								+ docView[0].getPhysicalDocumentUid());
				try {

					HttpResponse createFolderResponse = defaultHttpClient
							.execute(httpget);
					InputStream inputStream = createFolderResponse.getEntity()
							.getContent();

					File filePath = new File(Environment
							.getExternalStorageDirectory()
							+ File.separator
							+ "."
							+ SDFolderNames.ROOT_FOLDER.toString()
							+ File.separator
							+ SDFolderNames.PING_DOCUMENT.toString());

					if (!filePath.exists()) {
						filePath.mkdirs();
					}

					File file = new File(filePath + File.separator
							+ docView[0].getDocumentName());

					// A name resolving outside the folder returns null rather than throwing, so
					// the user sees the decryption error toast.
					if (!isInsideFolder(filePath, file)) {
						return null;
					}

					if (!file.exists()) {
						file.createNewFile();
					}

					FileOutputStream fos = new FileOutputStream(file);
					byte[] buf = new byte[1024];
					int len;
					while ((len = inputStream.read(buf)) != -1) {
						fos.write(buf, 0, len);
					}

				} catch (ClientProtocolException e) {
					e.printStackTrace();
					return null;
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}

				return docView[0];
			} else {
				return null;
			}

		}

		/**
		 * Runs on the UI thread. On success it records the selection before opening the viewer,
		 * because onResume and saveAndShowFile read that selection to show the save/remove dialog.
		 */
		@Override
		protected void onPostExecute(PingCommand docDto) {
			super.onPostExecute(docDto);

			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}

			if (docDto != null) {
				setmSelectedPingDoc(docDto);
				saveAndShowFile(docDto);
			} else {
				TextUtilities.showSuperToast(
						mHomeActivity,
						R.string.err_msg_error_occured_in_decrypting_file,
						2000);
			}
		}
	}

	/*
	 * Click listener for the back button and the ping list items
	 */
	private class SearchOnClickListener implements View.OnClickListener {
		/**
		 * The action_setting_button case pops the activity's fragment back stack. Both row buttons
		 * read the PingCommand stored as their tag, and clicks made without a network connection
		 * are ignored with no message.
		 */
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.action_setting_button:
				mHomeActivity.mFragmentManager.popBackStack();
				break;
			case R.id.skip_button:
				if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
					PingCommand mPingDoc = (PingCommand) v.getTag();
					new FetchFileAsyncTask().execute(mPingDoc);
				}
				break;
			case R.id.iv_delete_autodox_email:
				if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
					deleteDocumentDialog((PingCommand) v.getTag());
				}
				break;
			default:
				break;
			}
		}
	}

	/*
	 * Adapter class for Showing search result list
	 */
	private class SearchResultAdapter extends BaseAdapter {

		/**
		 * Takes its inflater when the adapter is built, which happens in onCreateView.
		 */
		private LayoutInflater inflater = getLayoutInflater(null);

		public SearchResultAdapter() {
		}

		@Override
		public int getCount() {
			return mDocumants_s == null ? 0 : mDocumants_s.size();
		}

		@Override
		public Object getItem(int position) {
			return mDocumants_s.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are recycled, so every icon is reset to INVISIBLE before one is shown;
			// without the reset, a reused row could keep the previous item's icon.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_search_result_list, parent, false);
			}

			SearchResultDocumants_ documants_ = (SearchResultDocumants_) getItem(position);

			((TextView) convertView.findViewById(R.id.tv_search_result_text))
					.setText(documants_.getFileName());

			convertView.findViewById(R.id.iv_docicon).setVisibility(View.INVISIBLE);
			convertView.findViewById(R.id.iv_foldericon).setVisibility(View.INVISIBLE);
			convertView.findViewById(R.id.iv_clipicon).setVisibility(View.INVISIBLE);
			convertView.findViewById(R.id.iv_locationicon).setVisibility(View.INVISIBLE);

			// Alternation is the reverse of the ping rows: odd positions are white and even
			// positions grey.
			if (position % 2 == 1) {
				convertView
						.setBackgroundResource(R.drawable.list_item_whitebackground);
			} else {
				convertView
						.setBackgroundResource(R.drawable.list_item_greybackground);
			}
			// Matching is by substring, and the first match wins; an entity type containing both
			// "doc" and "folder" shows only the document icon.
			if (documants_.getEntityType().contains("doc")) {
				convertView.findViewById(R.id.iv_docicon).setVisibility(View.VISIBLE);
			} else if (documants_.getEntityType().contains("folder")) {
				convertView.findViewById(R.id.iv_foldericon).setVisibility(View.VISIBLE);
			} else if (documants_.getEntityType().contains("clip")) {
				convertView.findViewById(R.id.iv_clipicon).setVisibility(View.VISIBLE);
			} else if (documants_.getEntityType().contains("loc")) {
				convertView.findViewById(R.id.iv_locationicon).setVisibility(View.VISIBLE);
			}
			if (documants_.isIsFavourite()) {
				convertView.findViewById(R.id.iv_fav_doc).setVisibility(View.VISIBLE);
			} else {
				convertView.findViewById(R.id.iv_fav_doc).setVisibility(View.INVISIBLE);
			}
			// A status of "Local File" in any case marks the row as a local-only document.
			if (documants_.getStatus() != null && documants_.getStatus().equalsIgnoreCase("Local File")) {
				convertView.findViewById(R.id.iv_local_doc).setVisibility(View.VISIBLE);
			} else {
				convertView.findViewById(R.id.iv_local_doc).setVisibility(View.INVISIBLE);
			}

			convertView.setTag(getItem(position));
			return convertView;
		}
	}

}
