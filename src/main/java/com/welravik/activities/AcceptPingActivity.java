/*
 * Lets the user accept a received ping document by naming it, choosing a folder or bin (the
 * application's Master Bin by default), and optionally choosing a location and clips, then posts
 * an accept request to the server. onCreate wires the views, and every picker reuses
 * FolderListLocationSelection under request code 1001. Returned items flow through
 * onActivityResult into onListItemSelected, which routes each one by its type into the container,
 * location or clip state. onResume then redraws the three summary views. acceptPingDoc validates
 * the input before sendRequestToServer builds the command from that state and the application's
 * ping document.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.ClipDto;
import com.welravik.dto.ContainerDto_;
import com.lansatra.touchdox.dto.MixedDto;
import com.welravik.dto.PhysicalCoordinateDto_;
import com.lansatra.touchdox.dto.PingCommand;
import com.welravik.dto.RequestAcceptPingDocumentCommand;
import com.welravik.dto.UnCategorizedBinDto_;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.welravik.utils.TextUtilities;
import com.lansatra.welravik.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lets the user accept a received ping document into a chosen folder,
 * location and clips.
 */
public class AcceptPingActivity extends BaseActivity {
	public static final String ACCEPT_PING_DOCUMENT_FRAGMENT = "acceot ping document fragment";
	/**
	 * Static and read only in onCreate: when set, its document name without the extension prefills
	 * the name field; when null, the field starts empty.
	 */
	public static PingCommand mSelectedPing;
	/**
	 * Filled with the application's private code when PrivateCodeValidateActivity returns
	 * RESULT_OK.
	 */
	private String mPrivateKey = null;
	/**
	 * True only while a clip selection is pending, so the first item that comes back empties the
	 * clip lists before any new clips are added.
	 */
	private boolean mCleanList;
	/**
	 * Holds the list returned by the last selection screen; onActivityResult replaces it on each
	 * result.
	 */
	private ArrayList<MixedDto> mSelectionList = new ArrayList<MixedDto>();
	private final TextWatcher documentNameWatcher = new TextWatcher() {

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// Runs on each edit and shows the format hint whenever the whole current text fails the
		// document-name pattern.
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			/* show error message if name does not match the pattern */
			if (!TextUtilities.matchdocNamePattern(mETFileName.getText()
					.toString())) {
				mDocumentName.setVisibility(View.VISIBLE);
				mDocumentName
						.setHint(getResources().getString(
								R.string.not_more_than_32_characters_allowed)
								+ " "
								+ getResources()
										.getString(
												R.string.only_letters_numbers_underscore_spaces_and_hypen_are_allowed));
			}

		}

		public void afterTextChanged(Editable s) {

		}
	};
	/**
	 * Either a ContainerDto_ or an UnCategorizedBinDto_; the request sends it as a container id or
	 * a bin id according to which type it is.
	 */
	private MixedDto mSelectedContainer;
	private PhysicalCoordinateDto_ mSelectedLocation;
	private ArrayList<ClipDto> mSelectedClips = new ArrayList<ClipDto>();
	/**
	 * Kept in step with mSelectedClips and sent to the server as the clip list.
	 */
	private List<String> mSelectedClipNames = new ArrayList<String>();
	private TextView mTVSelectLocaion;
	private TextView mTVSelectList;
	private TextView mTVSelectFolder;
	private EditText mETFileName;
	private LinearLayout mLoginFormView;
	private TextUtilities mUtils;
	private Button mActionButton;
	private TextView mDocumentName;
	private String privateKey;
	/**
	 * Reused as the one-item preselection list passed to the folder and location pickers.
	 */
	private ArrayList<MixedDto> mListOfSelectionToBeSent;
	private ImageView mBackButton;
	private MyOnClickListener clickListener;
	private ProgressDialog mProgressDialog;
	Toolbar topToolBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ping_accept_fragment);

		topToolBar = (Toolbar) findViewById(R.id.toolbar);

		topToolBar.setTitle(R.string.received_ping);
		topToolBar.setNavigationIcon(getResources().getDrawable(
				R.mipmap.ic_arrow_back_black));

		topToolBar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mLoginFormView = (LinearLayout) findViewById(R.id.login_form);
		mActionButton = (Button) findViewById(R.id.save);
		mActionButton.setText(R.string.accept_ping_request);
		mDocumentName = (TextView) findViewById(R.id.show_document_name_format);
		mUtils = new TextUtilities(getApplicationContext());

		clickListener = new MyOnClickListener();
		mTVSelectFolder = (TextView) findViewById(R.id.tv_folder_selection);
		mTVSelectLocaion = (TextView) findViewById(R.id.tv_location_selection);
		mTVSelectList = (TextView) findViewById(R.id.tv_list_selection);

		mETFileName = (EditText) findViewById(R.id.et_document_name);
		mETFileName.addTextChangedListener(documentNameWatcher);
		mETFileName.setOnLongClickListener(TextUtilities.disablePaste());
		// Must exist before the default Master Bin is added to it just below.
		mListOfSelectionToBeSent = new ArrayList<MixedDto>();

		// set default Master Bin as the returned folder
		if (TouchDoxApplication.getmMasterBin() != null) {

			MixedDto defaultMasterBin = TouchDoxApplication.getmMasterBin();

			mListOfSelectionToBeSent.add(defaultMasterBin);
			// Resolves the default container by the Master Bin's name against a list that holds
			// only that bin.
			mSelectedContainer = mUtils.getContainerDtoFromName(defaultMasterBin
					.getNotNullName(), mListOfSelectionToBeSent);

			updateContainerTextView();
		}
		findViewById(R.id.ll_select_folder)
				.setOnClickListener(clickListener);
		findViewById(R.id.ll_select_location).setOnClickListener(
				clickListener);
		findViewById(R.id.tv_list_selection)
				.setOnClickListener(clickListener);

		// prefill the document name from the selected ping
		if (mSelectedPing != null) {
			// Strips the extension here; sendRequestToServer appends the ping's extension back
			// when it builds the full name.
			mETFileName.setText(TextUtilities.removeExtension(mSelectedPing
					.getDocumentName()));
			// Places the cursor after the prefilled text.
			mETFileName.setSelection(mETFileName.getText().toString().length());
		}

		mActionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				acceptPingDoc();
			}
		});

	}

	/**
	 * Validates the input and sends the accept request
	 */
	private void acceptPingDoc() {
		if (mTVSelectFolder != null) {
			// Passes when the name field is invisible or holds non-blank text; blank text instead
			// sets an error on the field.
			if (mETFileName.getVisibility() == View.INVISIBLE
					|| mETFileName.getText().toString().trim().length() > 0) {
				/* Error message is there */
				if (mETFileName.getError() != null) {

					Snackbar snackbar = Snackbar
							.make(mLoginFormView,
									getResources()
											.getString(
													R.string.err_msg_rectify_errors),
									Snackbar.LENGTH_LONG)

							.setAction("Action", null);
					View sbView = snackbar.getView();
					sbView.setBackgroundColor(Color.RED);
					snackbar.show();
				} else if (mSelectedContainer != null) {
					// Reached only with a usable name and a chosen container, which
					// sendRequestToServer relies on.
					sendRequestToServer();
				} else {
					Snackbar snackbar = Snackbar
							.make(mLoginFormView,
									getResources()
											.getString(
													R.string.err_msg_please_select_a_folder),
									Snackbar.LENGTH_LONG)

							.setAction("Action", null);
					View sbView = snackbar.getView();
					sbView.setBackgroundColor(Color.RED);
					snackbar.show();
				}
			} else {
				mETFileName
						.setError(Html
								.fromHtml("<font color='white'>"
										+ (getString(R.string.err_msg_field_cant_blank))
										+ "</font>"));

				Snackbar snackbar = Snackbar
						.make(mLoginFormView,
								getResources()
										.getString(
												R.string.err_msg_rectify_errors),
								Snackbar.LENGTH_LONG)

						.setAction("Action", null);
				View sbView = snackbar.getView();
				sbView.setBackgroundColor(Color.RED);
				snackbar.show();
			}

		} else {

			Snackbar snackbar = Snackbar.make(mLoginFormView, getResources()
					.getString(R.string.err_msg_please_select_a_folder),
					Snackbar.LENGTH_LONG)

			.setAction("Action", null);
			View sbView = snackbar.getView();
			sbView.setBackgroundColor(Color.RED);
			snackbar.show();

		}

	}

	/**
	 * Last leg: send everything to the server
	 */
	private void sendRequestToServer() {

		// THEME_HOLO_LIGHT is the dialog theme. The dialog is not cancelable, so only the
		// callbacks dismiss it.
		mProgressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		// The dialog is not cancelable, so only the callbacks dismiss it.
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();

		mProgressDialog.setContentView(R.layout.progress_layout);
		PingCommand ping = TouchDoxApplication.getmPingDocument();
		// Joins the typed name and the extension of the application's ping document with a dot,
		// e.g. "report" and "pdf" give "report.pdf".
		String fullName = mETFileName.getText().toString()
				+ "."
				+ TextUtilities
						.getFileExtension(ping
								.getDocumentName());

		// No private key is sent for the Master Bin (name compared without case) or for a
		// container that is not secure; a secure container sends the application's private code.
		if (mSelectedContainer.getNotNullName().equalsIgnoreCase(
				"Master Bin")) {
			privateKey = null;
		} else if (((ContainerDto_) mSelectedContainer).isSecure()) {
			privateKey = TouchDoxApplication
					.getmPrivateCode();
		} else {
			privateKey = null;
		}

		String containerId = null;
		String binId = null;
		// Exactly one of containerId and binId is set, as the string form of the container's
		// object id; the other stays null.
		if (mSelectedContainer instanceof ContainerDto_) {
			containerId = String.valueOf(mSelectedContainer
					.getValidObjectId());
		} else {
			binId = String.valueOf(mSelectedContainer
					.getValidObjectId());
		}
		Long locationObjectId = null;
		// A location whose id is not positive is sent as no location (null).
		if (mSelectedLocation != null && mSelectedLocation.getId() > 0) {
			locationObjectId = mSelectedLocation.getId();
		}
		RequestAcceptPingDocumentCommand request = new RequestAcceptPingDocumentCommand(
				TouchDoxApplication.getmUserName(),
				ping.getId(), fullName,
				ping.getPhysicalDocumentId(),
				containerId, binId, ping
						.getContentType(),
				privateKey, locationObjectId,
				mSelectedClipNames);
		ApiInterface apiInterface = ServiceGenerator.createService(
				ApiInterface.class, request);
		Call<ResponseBody> call = apiInterface.responseAcceptPingCommand();
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				// Success needs an HTTP success, a body, and "response.status" equal to 2000;
				// anything else, including an IO or JSON error while parsing, falls through to the
				// error snackbar below.
				if (response.isSuccessful() && response.body() != null) {
					// Dismissed before parsing, so the later dismiss is guarded by isShowing.
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					try {
						String stringResponse = response.body().string();

						JSONObject jsonObject = new JSONObject(stringResponse);
						Long statusCode = jsonObject.getJSONObject("response").getLong("status");
						if (statusCode == 2000) {
							setResult(RESULT_OK);
							// The toast uses the application context, so it still shows after this
							// activity finishes.
							finish();

							Toast.makeText(getApplicationContext(), R.string.ping_request_accepted, Toast.LENGTH_SHORT).show();
							// Marks in the application state that a ping was received once the
							// server accepts it.
							TouchDoxApplication.setIsPingReceived(true);
							return;
						}


					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// Reached for HTTP errors, a missing body, any status other than 2000, or a parse
				// error.
				if (mProgressDialog != null
						&& mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				Snackbar snackbar = Snackbar
						.make(mLoginFormView,
								getResources()
										.getString(
												R.string.err_msg_error_occurred),
								Snackbar.LENGTH_LONG)

						.setAction("Action", null);
				View sbView = snackbar.getView();
				sbView.setBackgroundColor(Color.RED);
				snackbar.show();
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {

				// A transport failure gets the same generic error message as a rejected response.
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				Snackbar snackbar = Snackbar
						.make(mLoginFormView,
								getResources()
										.getString(
												R.string.err_msg_error_occurred),
								Snackbar.LENGTH_LONG)

						.setAction("Action", null);
				View sbView = snackbar.getView();
				sbView.setBackgroundColor(Color.RED);
				snackbar.show();

			}
		});

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs after onActivityResult, so the summaries show the selections just returned.
		updateContainerTextView();
		updateClipsTextView();
		updateLocationTextView();
	}

	/**
     *************************************
     *  Update Views
     *************************************
     */
	private void updateLocationTextView() {
		if (mSelectedLocation == null) {
			mTVSelectLocaion.setText("");
		} else {
			mTVSelectLocaion.setText(mSelectedLocation.getNotNullName());
		}
	}

	private void updateClipsTextView() {
		// Clears the view for no clips; otherwise it lists the names separated by commas.
		if (mSelectedClips.size() <= 0) {
			mTVSelectList.setText("");
		} else {
			StringBuilder sb = new StringBuilder();
			for (MixedDto clip : mSelectedClips) {
				sb.append(clip.getNotNullName());
				sb.append(",");
			}
			// The list is non-empty, so there is at least one trailing comma to drop, e.g. "A,B,"
			// becomes "A,B".
			sb.deleteCharAt(sb.length() - 1);
			mTVSelectList.setText(sb);
		}
	}

	private void updateContainerTextView() {
		if (mSelectedContainer == null) {
			mTVSelectFolder.setText("");
		} else if (mSelectedContainer != null) {
			mTVSelectFolder.setText(mSelectedContainer.getNotNullName());
		}
	}

	/**
     ****************************************
     * Moving to selection activities
     ***************************************
     */
	private void moveToFolderSelection() {
		Intent i = new Intent(AcceptPingActivity.this,
				FolderListLocationSelection.class);
		Bundle b = new Bundle();
		b.putString(getResources()
				.getString(R.string.tag_bundle_currentoperation), getResources()
				.getString(R.string.select_folder));
		mListOfSelectionToBeSent.clear();
		// The picker receives the current container as its only preselected item; the "addping"
		// flag goes with it.
		mListOfSelectionToBeSent.add(mSelectedContainer);
		b.putParcelableArrayList("data selection list",
				mListOfSelectionToBeSent);
		b.putBoolean("addping", true);
		i.putExtras(b);
		startActivityForResult(i, 1001);
	}

	private void moveToLocationSelection() {
		Intent i = new Intent(AcceptPingActivity.this,
				FolderListLocationSelection.class);
		Bundle b = new Bundle();
		b.putString(getResources()
				.getString(R.string.tag_bundle_currentoperation), getResources()
				.getString(R.string.select_location));
		mListOfSelectionToBeSent.clear();
		// The current location may be null, so the picker can receive a list holding only null.
		mListOfSelectionToBeSent.add(mSelectedLocation);
		b.putParcelableArrayList("data selection list",
				mListOfSelectionToBeSent);
		// A location result must not empty the clip lists.
		mCleanList = false;
		i.putExtras(b);
		startActivityForResult(i, 1001);
	}

	private void moveToClipSelection() {
		Intent i = new Intent(AcceptPingActivity.this,
				FolderListLocationSelection.class);
		Bundle b = new Bundle();
		b.putString(getResources()
				.getString(R.string.tag_bundle_currentoperation), getResources()
				.getString(R.string.select_clip));
		// The current clips are passed as the preselection.
		b.putParcelableArrayList("data selection list",
				mSelectedClips);
		// The returned list replaces the current clips and the clip names sent to the server.
		mCleanList = true;
		i.putExtras(b);
		startActivityForResult(i, 1001);

	}

	
	/**
	 * Applies a selected clip, folder, bin or location
	 * @param selectedListItem the item returned by the selection screen
	 */
	public void onListItemSelected(MixedDto selectedListItem) {

		// Only the first item of a clip result clears the old clips, because the flag is reset at
		// once; the remaining items of the same result are appended.
		if (mCleanList) {
			mSelectedClips.clear();
			mSelectedClipNames.clear();
			mCleanList = false;
		}
		if (selectedListItem instanceof ClipDto) {
			ClipDto selectedClip = (ClipDto) selectedListItem;
			mSelectedClips.add(selectedClip);
			mSelectedClipNames.add(selectedClip.getNotNullName());

		} else if (selectedListItem instanceof ContainerDto_
				|| selectedListItem instanceof UnCategorizedBinDto_) {
			if (selectedListItem instanceof ContainerDto_) {
				mSelectedContainer = ((ContainerDto_) selectedListItem);

				// A container whose security level is "HIGH" (compared without case) opens the
				// private code screen right away, under request code 1002.
				if (((ContainerDto_) mSelectedContainer)
						.getSecurityLevel().equalsIgnoreCase(
								"HIGH")) {
					moveToPrivateCodeActivity();
				}

			} else {
				mSelectedContainer = ((UnCategorizedBinDto_) selectedListItem);
			}

		} else {
			// Picking the location that is already selected clears it; picking any other location
			// replaces it. A null item also leaves the location null, since both branches produce
			// null.
			if (mSelectedLocation != null
					&& mSelectedLocation.equals(selectedListItem)) {
				mSelectedLocation = null;
			} else {
				mSelectedLocation = ((PhysicalCoordinateDto_) selectedListItem);
			}
		}

	}

	/** Asks for the private code of a secure folder */

	private void moveToPrivateCodeActivity() {
		
		// Sets the application's upload-code flag before the code screen starts.
		TouchDoxApplication.setUploadCode(true);
		Intent i = new Intent(AcceptPingActivity.this,
				PrivateCodeValidateActivity.class);

		startActivityForResult(i, 1002);
	}

	/**
	 * The result for selected clip, doc, folders locations etc
	 */

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1002 comes from the private code screen; 1001 is shared by the folder,
		// location and clip pickers, which is why results are told apart by item type.
		if (requestCode == 1002) {
			if (resultCode == RESULT_OK) {
				mPrivateKey = TouchDoxApplication.getmPrivateCode();
			}
		} else if (requestCode == 1001) {

			if (resultCode == RESULT_OK) {
				// Result extras are passed on item by item; a result with no extras is treated as
				// a single null item, which clears the location.
				if (data.getExtras() != null) {
					if (mSelectionList != null) {
						mSelectionList.clear();
					}

					mSelectionList = data.getExtras().getParcelableArrayList(
							"selected_list");

					for (MixedDto mixedDto : mSelectionList) {
						onListItemSelected(mixedDto);
					}
				} else {
					onListItemSelected(null);
				}
			}
		}
	}


	/**
	 * On click Listeners
	 */

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Maps each clickable view to its picker; clicks on any other view do nothing.
			switch (view.getId()) {
			case R.id.ll_select_folder:
				moveToFolderSelection();
				break;
			case R.id.ll_select_location:
				moveToLocationSelection();
				break;
			case R.id.tv_list_selection:
				moveToClipSelection();
				break;
			}
		}
	}
}
