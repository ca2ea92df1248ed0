/*
 * Lets the user pick a folder, one or more clips, or a location, and hands the picks back to
 * whichever upload, modify or copy fragment is found by tag. onCreateView reads the operation and
 * any earlier selection from the arguments, builds an add-new row, and loads the matching list.
 * Folders come from a local database lookup with a server fallback; clips and locations come from
 * data already held by HomeActivity. Each list is filtered to the signed-in user, sorted with
 * ContainerNameComparator and drawn as rows tagged with their DTO, and row taps edit
 * mSelectionList and redraw. The shared Done button, wired in onResume, passes a changed selection
 * back and pops the back stack, while adding a folder or clip goes through mUtils and then
 * refetches and reloads the list.
 */
package com.lansatra.touchdox.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.DataManagerConstants;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteDataManager;
import com.welravik.datamanager.sqlite.helpers.ClipMappingDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.welravik.datamanager.sqlite.helpers.MyDoxDBHelper;
import com.lansatra.welravik.textwatcher.library.PSTextWatcher;
import com.lansatra.welravik.textwatcher.library.PSTextWatcherRegex;
import com.lansatra.welravik.textwatcher.library.wordvalidators.MaxLengthWordValidator;
import com.lansatra.welravik.textwatcher.library.wordvalidators.RegexWordValidator;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.ClipDto;
import com.lansatra.touchdox.dto.CommonRoomContainerDtos;
import com.lansatra.touchdox.dto.ContainerDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.MixedDto;
import com.welravik.dto.PhysicalCoordinateDto_;
import com.lansatra.touchdox.dto.RequestDocumentAndFolders;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.lansatra.touchdox.dto.ResponseGetAllUserClips;
import com.welravik.dto.UnCategorizedBinDto;
import com.welravik.dto.UnCategorizedBinDto_;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows the user's folders, clips or locations so that one or more of them can be selected.
 */
public class SelectFolderClipLocationFragment extends BaseFragment {

	/**
	 * mListObjectsToDisplay is created once and only cleared and refilled by the load methods, so
	 * the row builders and ItemsListAdapter always read the same instance. mListObjectsToDisplays
	 * is the unfiltered folder source, and mListClips and mListLocations are copies of
	 * HomeActivity's data taken before the user filter runs.
	 */
	private List<MixedDto> mListObjectsToDisplay = new ArrayList<MixedDto>(), // used for showing objects depends on
																				// current Operation
			mListObjectsToDisplays = null, mListClips = null, mListLocations = null;
	/**
	 * mETName is the inline name field in the add row and receives the duplicate-folder error;
	 * mFolderClipName is the field in the add dialog, and it is the one performAddOperation reads.
	 */
	private EditText mETName, mFolderClipName;
	/**
	 * Cached folder response. While it is null, getmDocumentsAndFoldersList starts a new fetch.
	 */
	private ResponseDocumentsAndFolders mDocumentsAndFoldersList;
	private String mAddNewText;
	/**
	 * Compared case-insensitively against the select_folder and select_clip strings; any other
	 * value is handled as location selection.
	 */
	private String mCurrentOperation = null;
	private TextView mTVNewMessage, mLocationInfo;
	private ImageView mShowClipLocationPopup;
	private LinearLayout mLLMyDoxContainer, mLVFolder_Clip_Location_Layout;
	private ItemsListAdapter listAdapter;
	private TextUtilities mUtils;
	/**
	 * The three caller fragments are looked up by tag, and which of them is non-null decides where
	 * Done sends the selection, checked in the order upload, modify, copy.
	 */
	private UploadFileFragment mUploadFileFragment;
	private ModifyDocumentFragment mModifyDocumentFragment;
	private CopyDocumentFragment mCopyDocumentFragment;
	private HomeActivity mHomeActivity = null;
	/**
	 * The Done button belongs to HomeActivity and is shared, so this fragment attaches its
	 * listener only between onResume and onPause.
	 */
	private ImageButton mButtonDone;
	private Button mBtnAddNew, mCloseButton;
	/**
	 * Reassigned on every fetchFolders call; both the local success path and the server fallback
	 * run it, so the two paths update the screen the same way.
	 */
	private CallbackInterface callbackInterface;
	/**
	 * Puts "Master Bin" ahead of everything else and orders the remaining items by name, ignoring
	 * case.
	 */
	public static Comparator<MixedDto> ContainerNameComparator = new Comparator<MixedDto>() {// Comparator to sort the
																								// objects item by it's
																								// name

		@Override
		public int compare(MixedDto o1, MixedDto o2) {
			String containerName1;
			String containerName2;
			int locComparator = 0;
			// "Master Bin" sorts ahead of every other item.
			if (o1.getNotNullName().equalsIgnoreCase("Master Bin") || o2.getNotNullName().equalsIgnoreCase("Master Bin")) {
				// When either name is Master Bin, the booleans are compared in reverse order. For
				// example, with o1 "Alpha" and o2 "Master Bin", compare(true, false) returns 1, so
				// Alpha sorts after the bin; two Master Bins compare as 0.
				return Boolean.compare(o2.getNotNullName().equalsIgnoreCase("Master Bin"), o1.getNotNullName().equalsIgnoreCase("Master Bin"));
			} else {
				containerName1 = o1.getNotNullName();
				containerName2 = o2.getNotNullName();
				// Both names are lowercased first, so "apple" sorts before "Banana" even though
				// uppercase letters have lower character codes.
				locComparator = containerName1.toLowerCase().compareTo(containerName2.toLowerCase());
			}
			return locComparator;
		}
	};

	/** list of selected items */
	private List<MixedDto> mSelectionList;
	/** previous selected items list */
	private ArrayList<MixedDto> mPreSelectedItems;
	/**
	 * mFolderClickListener handles taps on list rows; mClickListener handles the add row, the
	 * query icon and Done, dispatching by view id.
	 */
	private SelectFolderOnClickListener mFolderClickListener;
	private AddOptionOnClickListener mClickListener;

	/**
	 * Shared by all three popups; each new popup overwrites it, so a close handler always
	 * dismisses the most recently shown dialog.
	 */
	private Dialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextUtilities.debugLog("SelectFolderClipLocationFragment start");
		View v = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_select_folder_clip_location, container, false);
		mLLMyDoxContainer = (LinearLayout) v.findViewById(R.id.ll_mydox_container);
		mLVFolder_Clip_Location_Layout = (LinearLayout) v.findViewById(R.id.lv_fragment_select_folder_clip_location);
		mFolderClickListener = new SelectFolderOnClickListener();
		mHomeActivity = (HomeActivity) getActivity();
		mUtils = mHomeActivity.getmUtils();
		mButtonDone = mHomeActivity.getmButtonDone();
		mUploadFileFragment = (UploadFileFragment) mHomeActivity.mFragmentManager.findFragmentByTag("Upload Fragment"); // get
																														// the
																														// upload
																														// fragment
		mModifyDocumentFragment = (ModifyDocumentFragment) mHomeActivity.mFragmentManager.findFragmentByTag("modify document fragment"); // get
																																			// the
																																			// Modify
																																			// dox
																																			// fragment
		mCopyDocumentFragment = (CopyDocumentFragment) mHomeActivity.mFragmentManager.findFragmentByTag("copy document fragment"); // get
																																		// the
																																		// copy
																																		// dox
																																		// fragment
		if (getArguments() != null) {
			// The caller passes the operation under the key held in the
			// tag_bundle_currentoperation string, and the earlier picks under "data selection
			// list".
			mCurrentOperation = getArguments().getString(getActivity().getString(R.string.tag_bundle_currentoperation)); // get
																															// the
																															// current
																															// operation
			mPreSelectedItems = getArguments().getParcelableArrayList("data selection list"); // get the previously selected
																								// items while calling this
																								// fragment
			mSelectionList = new ArrayList<MixedDto>();
			// The picks are copied into a new list so that toggling rows never changes
			// mPreSelectedItems, which the Done check compares against.
			if (mPreSelectedItems != null) { // check the pre selected item
				mSelectionList.addAll(mPreSelectedItems);
			} else {
				// An empty list stands in when no earlier picks were passed, so later size and
				// contains calls have a list to work on.
				mPreSelectedItems = new ArrayList<MixedDto>();
			}
		}
		if (mUploadFileFragment != null) { // if upload fragment calling to this
			mHomeActivity.setFragmentTitle(getActivity().getString(R.string.fragment_titile_adddox));
		} else {
			mHomeActivity.setFragmentTitle(getActivity().getString(R.string.fragment_title_mydox));
		}

		if (mCurrentOperation.equalsIgnoreCase(mHomeActivity.getString(R.string.select_folder))) { // populate the list when
																									// calling to select the
																									// folder
			mHomeActivity.setFragmentTitle(getActivity().getString(R.string.select_folder));
			mAddNewText = getResources().getString(R.string.add_folder);
			initAddOptionView(savedInstanceState);
			// The folder list is drawn only when the fetch callback calls loadFolders, whereas
			// clips and locations are drawn synchronously by their load methods.
			fetchUserCompleteDocumentsAndFolders();
		} else if (mCurrentOperation.equalsIgnoreCase(mHomeActivity.getString(R.string.select_clip))) { // populate the list
																										// when calling to
																										// select the clip
			mHomeActivity.setFragmentTitle(getActivity().getString(R.string.select_clip));
			mAddNewText = getResources().getString(R.string.add_clip);
			initAddOptionView(savedInstanceState);
			loadClips();
		} else { // populate the list when calling to select the location
			mHomeActivity.setFragmentTitle(getActivity().getString(R.string.select_location));
			mAddNewText = getResources().getString(R.string.add_location);
			initAddOptionView(savedInstanceState);
			loadLocations();
		}
		return v;
	}

	/**
	 * Inflates the add row into the outer list layout rather than into the rows container, so the
	 * row survives the removeAllViews calls that each redraw makes.
	 */
	private void initAddOptionView(Bundle savedInstanceState) {
		View vTemp = getLayoutInflater(savedInstanceState).inflate(R.layout.item_add_folder_clip, mLVFolder_Clip_Location_Layout,
				false);
		mBtnAddNew = (Button) vTemp.findViewById(R.id.btn_add_new_folder_clip); // set the button item
		mETName = (EditText) vTemp.findViewById(R.id.et_folder_clip_name);
		mETName.setOnLongClickListener(TextUtilities.disablePaste());
		// The watcher receives two validators, a 32-character limit and the alphanumeric, hyphen,
		// underscore and space pattern, each with its own message resource.
		mETName.addTextChangedListener(new PSTextWatcher(mETName, null, false,
				new MaxLengthWordValidator(getString(R.string.not_more_than_32_characters_allowed), 32),
				new RegexWordValidator(getString(R.string.only_letters_numbers_underscore_spaces_and_hypen_are_allowed),
						PSTextWatcherRegex.REGEX_ALPHANUMERIC_HYPHEN_UNDERSCORE_SPACES_ONLY)));
		mTVNewMessage = (TextView) vTemp.findViewById(R.id.tv_message);
		mTVNewMessage.setText(mAddNewText);
		mClickListener = new AddOptionOnClickListener();
		// The text and the button share mClickListener, but their ids lead to different cases: the
		// text checks connectivity and the mode first, while the button opens the name dialog
		// directly.
		mTVNewMessage.setOnClickListener(mClickListener);
		mBtnAddNew.setOnClickListener(mClickListener);
		mLVFolder_Clip_Location_Layout.addView(vTemp);
		mShowClipLocationPopup = (ImageView) vTemp.findViewById(R.id.iv_clip_query); // set the imageview item
		mShowClipLocationPopup.setOnClickListener(mClickListener);
		// The query icon is hidden for folders because only the clip and location modes have an
		// info popup behind it.
		if (mCurrentOperation.equalsIgnoreCase(getResources().getString(R.string.select_folder))) {
			mShowClipLocationPopup.setVisibility(View.GONE);
		} else {
			mShowClipLocationPopup.setVisibility(View.VISIBLE);
		}
		// Only folder mode is tested here, so location mode also gets the clip hint and the clip
		// button label.
		if (mCurrentOperation.equalsIgnoreCase(getResources().getString(R.string.select_folder))) {
			mETName.setHint(R.string.folder_name);
			mBtnAddNew.setText(R.string.add_folder);
		} else {
			mETName.setHint(R.string.clip_name);
			mBtnAddNew.setText(R.string.add_clip);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		sendView("folder/clip/location selection screen");
	}

	@Override
	public void onPause() { // hide the done button and set click listener to null i.e. back to initial stage
		super.onPause();
		mButtonDone.setOnClickListener(null);
		mButtonDone.setVisibility(View.INVISIBLE);
	}

	/*
	 * Restore the done button and set click listener to add options
	 */
	@Override
	public void onResume() {
		super.onResume();
		mButtonDone.setVisibility(View.VISIBLE);
		// Done reaches the same switch as the add row and is handled in its action_button case.
		mButtonDone.setOnClickListener(mClickListener);

	}

	/**
	 * The callback stores the response through setmDocumentsAndFoldersList; fetchFolders also
	 * stores the response itself and draws the list.
	 */
	public void fetchUserCompleteDocumentsAndFolders() {
		CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(Object o) {
				if (o != null && o instanceof ResponseDocumentsAndFolders) {
					setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) o);
				}
			}
		};
		fetchFolders(callbackForAsync);
	}

	/**
	 * Shows the location info popup with a close button. Its TextView is looked up and kept in
	 * mLocationInfo.
	 */
	public void showLocationDetails() {
		dialog = new Dialog(mHomeActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog.setContentView(R.layout.location_detail);
		mLocationInfo = (TextView) dialog.findViewById(R.id.tv_location_info);
		mCloseButton = (Button) dialog.findViewById(R.id.btn_close);
		mCloseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});

		dialog.show();
	}

	/**
	 * Shows the clip info popup, built the same way as the location popup but from the clip_detail
	 * layout.
	 */
	public void clipPop() {

		dialog = new Dialog(mHomeActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog.setContentView(R.layout.clip_detail);
		mCloseButton = (Button) dialog.findViewById(R.id.btn_close);
		mCloseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Stamps each document's virtual path with the name of the container that holds it, across
	 * three groups: personal containers, common-room containers and uncategorized bins. For
	 * example, a document inside the folder "Taxes" ends up with the virtual path "Taxes". Only
	 * the first element of each outer list, and the first document group in each container, is
	 * visited.
	 */
	public void setmDocumentsAndFoldersList(ResponseDocumentsAndFolders mDocumentsAndFoldersList) {
		if (mDocumentsAndFoldersList != null) {
			// getUserDocumentWithMasterBinDto is dereferenced without a check, so a non-null
			// response must carry it.
			List<ContainerDto> containerDtoList = mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto().getContainerDtos();
			if (containerDtoList != null && containerDtoList.size() > 0) {
				for (ContainerDto_ containerDto : containerDtoList.get(0).getContainerDtos()) {
					if (containerDto.getDocumentDtos() != null && containerDto.getDocumentDtos().size() > 0) {
						for (DocumentDto documentDto : containerDto.getDocumentDtos().get(0).getDocumentDtos()) {
							documentDto.setVirtualPath(containerDto.getNotNullName());
						}
					}
				}
			}

			CommonRoomContainerDtos CR_containerDtoList = mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto()
					.getCommonRoomContainerDtos();
			if (CR_containerDtoList != null) {
				for (ContainerDto_ contDto : CR_containerDtoList.getContainerDtos()) {
					if (contDto.getDocumentDtos() != null && contDto.getDocumentDtos().size() > 0) {
						for (DocumentDto doc : contDto.getDocumentDtos().get(0).getDocumentDtos()) {
							doc.setVirtualPath(contDto.getNotNullName());
						}
					}
				}
			}

			List<UnCategorizedBinDto> masterBinList = mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto()
					.getUnCategorizedBinDtos();
			if (masterBinList != null && masterBinList.size() > 0) {
				for (UnCategorizedBinDto_ unCategorizedBinDto : masterBinList.get(0).getUnCategorizedBinDtos()) {
					if (unCategorizedBinDto.getDocumentDtos() != null && unCategorizedBinDto.getDocumentDtos().size() > 0) {
						for (DocumentDto documentDto : unCategorizedBinDto.getDocumentDtos().get(0).getDocumentDtos()) {
							documentDto.setVirtualPath(unCategorizedBinDto.getNotNullName());
						}
					}
				}
			}
		} else {
			// A null response is replaced with an empty object, so the field becomes non-null and
			// the getter does not start another fetch.
			mDocumentsAndFoldersList = new ResponseDocumentsAndFolders();
		}
		this.mDocumentsAndFoldersList = mDocumentsAndFoldersList;
	}

	/**
	 * Starts a fetch when nothing is cached. The fetch reports through callbacks, so the value
	 * returned is only fresh if those callbacks ran before this return.
	 */
	public ResponseDocumentsAndFolders getmDocumentsAndFoldersList() {
		if (this.mDocumentsAndFoldersList == null) {
			fetchUserCompleteDocumentsAndFolders();
		}
		return mDocumentsAndFoldersList;
	}

	/**
	 * Asks MyDoxDBHelper for the stored folder data first. If that lookup reports an error, the
	 * same request is sent to the server, the local tables are rebuilt from the reply, and
	 * callbackInterface then runs just as it does on the local path.
	 */
	private void fetchFolders(CallbackInterface callbackForAsync) {
		Log.d("MTK", "METHOD START(N):getUserDocumentsWithMasterBinAndPermission()");

		RequestDocumentAndFolders requestDocumentAndFolders = new RequestDocumentAndFolders(TouchDoxApplication.getmUserName(),
				"READ", "getUserDocumentsWithMasterBinAndPermission");
		// Positional arguments for the request: endpoint path, request body, HTTP method, response
		// class, null, two JSON media types, the session token and two empty strings.
		Object[] args = new Object[] { "/fetchFile/getUserDocumentsWithMasterBinAndPermission",
				requestDocumentAndFolders, "POST", ResponseDocumentsAndFolders.class, null,
				"application/json", "application/json",
				TouchDoxApplication.getmToken(), "", "" };

		// The caller's callback runs first, then the response is cached in both this fragment and
		// HomeActivity before loadFolders, because loadFolders reads HomeActivity's copy first.
		callbackInterface = new CallbackInterface() {

			@Override
			public void run(Object output) {
				if (output != null && output instanceof ResponseDocumentsAndFolders) {
					callbackForAsync.run(output);
					ResponseDocumentsAndFolders response = (ResponseDocumentsAndFolders) output;
					setmDocumentsAndFoldersList(response);
					mHomeActivity.setmDocumentsAndFoldersList(response);
					loadFolders();
					Log.d("", "" + response);
				} else {

					AdxDataError error = new AdxDataError();
					error.setErrorCode(AdxErrorCodeType.INTERNAL_SERVER_ERROR_CODE);
					error.setErrorMessage(DataManagerConstants.SERVER_INTERNAL_ERROR);
				}
			}
		};
		MyDoxDBHelper.getInstance(mHomeActivity).getUserDocumentsWithMasterBinAndPermission(args,
				new IAdxDataManagerCallback() {

					@Override
					public void onSuccess(Object adxBusinessObject) {
						Log.d("MTK", "METHOD START : onSuccess()" + adxBusinessObject);
						callbackInterface.run(adxBusinessObject);
					}

					@Override
					public void onError(AdxDataError error) {
						// Fall back to the server when the local lookup fails

						Log.d("MTK", "METHOD START(N):getUserDocumentsWithMasterBinAndPermission()");
						// The fallback builds a fresh request identical to the one above for the
						// async REST task.
						RequestDocumentAndFolders requestDocumentAndFolders = new RequestDocumentAndFolders(
								TouchDoxApplication.getmUserName(), "READ",
								"getUserDocumentsWithMasterBinAndPermission");
						Object[] args = new Object[] { "/fetchFile/getUserDocumentsWithMasterBinAndPermission",
								requestDocumentAndFolders, "POST", ResponseDocumentsAndFolders.class, null,
								"application/json",
								"application/json", TouchDoxApplication.getmToken(), "", "" };

						CallbackInterface callBackForDocuments = new CallbackInterface() {

							@Override
							public void run(Object output) {
								if (output != null && output instanceof ResponseDocumentsAndFolders) {

									ResponseDocumentsAndFolders response = (ResponseDocumentsAndFolders) output;

									// Existing dox data is removed first, so the local store is
									// rebuilt from this response instead of being merged with
									// stale rows.
									MyDoxDBHelper.getInstance(mHomeActivity).removeDoxData();
									// For every local-only document, a clip mapping is written
									// when the clip name is non-empty, and the document is copied
									// into the document table only when its security level is
									// "false".
									DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getAllDocuments(new IAdxDataManagerCallback() {

										@Override
										public void onSuccess(Object adxBusinessObject) {

											List<DocumentDto> documentDtos = (List<DocumentDto>) adxBusinessObject;
											for (DocumentDto document : documentDtos) {
												System.out.println(":::::::::" + document.getName());

												if (document.getClipName() != null
														&& !document.getClipName().isEmpty()) {
													ClipMappingDBHelper.getInstance(mHomeActivity).insertClip(
															document.getPhysicalDocumentId(), document.getClipName());
												}

												// Only documents whose security level string is
												// "false" are copied into the document table;
												// a null security level is skipped.
												if ("false".equalsIgnoreCase(document.getSecurityLevel())) {
													DocumentDBHelper.getInstance(mHomeActivity).insertDocument(document);
												}
											}

										}

										@Override
										public void onError(AdxDataError error) {

										}
									});

									// The server response itself is written to the local dox store
									// after the document pass has been started.
									MyDoxDBHelper.getInstance(mHomeActivity).insertDocumentAndFolders(response, null);

									// Running the same handler as the local-success path means the
									// caching and redraw steps are shared by both sources.
									callbackInterface.run(output);
									Log.d("", "" + response);
								} else {

									AdxDataError error = new AdxDataError();
									error.setErrorCode(AdxErrorCodeType.INTERNAL_SERVER_ERROR_CODE);
									error.setErrorMessage(DataManagerConstants.SERVER_INTERNAL_ERROR);
								}
							}
						};
						// RestExecAsyncTask is an inner class of mUtils. Its arguments travel
						// through the constructor, so execute receives an empty array.
						@SuppressWarnings("rawtypes")
						TextUtilities.RestExecAsyncTask asyncTask = mUtils.new RestExecAsyncTask<RequestDocumentAndFolders, ResponseDocumentsAndFolders>(
								callBackForDocuments, args);

						asyncTask.execute(new RequestDocumentAndFolders[0]);
					}
				});
	}

	/**
	 * Show only folder list
	 */
	private void loadFolders() {
		if (mHomeActivity.getmDocumentsAndFoldersList() != null) {
			// The display list starts empty so the containers can be appended even when the bins
			// list is empty.
			mListObjectsToDisplays = new ArrayList<MixedDto>();
			// The bins are copied only when that list has an entry, so a user with no bins still
			// gets the containers appended below.
			if (mHomeActivity.getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().size() > 0) {
				mListObjectsToDisplays = new ArrayList<MixedDto>(mHomeActivity.getmDocumentsAndFoldersList()
						.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos());
			}

			if (mHomeActivity.getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getContainerDtos().size() > 0) {
				mListObjectsToDisplays.addAll(mHomeActivity.getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto()
						.getContainerDtos().get(0).getContainerDtos());
			}

		} else {
			// This path calls get(0) on both lists directly, so each must hold at least one
			// element.
			mListObjectsToDisplays = new ArrayList<MixedDto>(getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto()
					.getContainerDtos().get(0).getContainerDtos());
			mListObjectsToDisplays.addAll(getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto()
					.getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos());
		}
		mListObjectsToDisplay.clear();

		// Master Bin entries are kept when their owner matches the signed-in user ignoring case,
		// and containers when it matches exactly. In local or unpaid mode a container is kept only
		// when its security level is non-null and not "HIGH". For example, containers at "HIGH",
		// "LOW" and null leave only "LOW" on screen.
		for (MixedDto mix : mListObjectsToDisplays) {
			if (mix.getNotNullName().equalsIgnoreCase("Master Bin")) {
				// this means master bin case.
				if (((UnCategorizedBinDto_) mix).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
					mListObjectsToDisplay.add(mix);
				}
				continue;
			} else {
				// Every entry not named Master Bin is cast to ContainerDto_, so any other item
				// type in the source list would throw a ClassCastException here.
				ContainerDto_ tempContainerDto = (ContainerDto_) mix;
				if (tempContainerDto.getUserName().equals(TouchDoxApplication.getmUserName())) {
					if (TouchDoxApplication.isLocal()) {
						if (((ContainerDto_) mix).getSecurityLevel() != null
								&& !((ContainerDto_) mix).getSecurityLevel().equalsIgnoreCase("HIGH")) {
							mListObjectsToDisplay.add(mix);
						}
					} else if (!TouchDoxApplication.isPaid()) {
						if (((ContainerDto_) mix).getSecurityLevel() != null
								&& !((ContainerDto_) mix).getSecurityLevel().equalsIgnoreCase("HIGH")) {
							mListObjectsToDisplay.add(mix);
						}
					} else {
						// Both arms of the favorite check add the entry, so in paid mode every
						// container the user owns is shown whatever its security level.
						if (TouchDoxApplication.isFavoriteDocument()) {
							if (((ContainerDto_) mix).getSecurityLevel() != null
									&& !((ContainerDto_) mix).getSecurityLevel().equalsIgnoreCase("HIGH")) {
								mListObjectsToDisplay.add(mix);
							} else {
								mListObjectsToDisplay.add(mix);
							}
						} else {
							mListObjectsToDisplay.add(mix);
						}
					}
				}
			}

		}// for loop end

		showFoldersList();
	}

	/**
	 * Show clip list
	 */
	private void loadClips() {
		// Copies the clip list held by HomeActivity; the filter below keeps only clips whose owner
		// name is non-null and exactly equal to the signed-in user.
		mListClips = new ArrayList<MixedDto>(mHomeActivity.getmUserClips().getCollectionOfUserClips().getClipDtos());
		if (mListClips != null & mListClips.size() > 0) {
			mListObjectsToDisplay.clear();
			for (MixedDto mix : mListClips) {
				if (((ClipDto) mix).getUserName() != null) {
					if (((ClipDto) mix).getUserName().equals(TouchDoxApplication.getmUserName())) {
						mListObjectsToDisplay.add(mix);
					}
				}
			}
		}
		// When the clip list is empty, the display list is not cleared, so whatever it held before
		// is drawn again.
		showClipList();
	}

	/**
	 * Show location list
	 */
	private void loadLocations() {
		// Only the first coordinate collection is read, and the filter keeps entries owned by the
		// signed-in user.
		mListLocations = new ArrayList<MixedDto>(mHomeActivity.getmPhysicalCoordinates().getCollectionOfCoordinate()
				.getPhysicalCoordinateDtos().get(0).getPhysicalCoordinateDtos());
		mListObjectsToDisplay.clear();
		for (MixedDto mix : mListLocations) {
			if (((PhysicalCoordinateDto_) mix).getUserName() != null) {
				if (((PhysicalCoordinateDto_) mix).getUserName().equals(TouchDoxApplication.getmUserName())) {
					// Entries that are equal to one already kept are dropped, so a duplicate
					// location appears once.
					if (!mListObjectsToDisplay.contains(mix)) {
						mListObjectsToDisplay.add(mix);
					}
				}
			}
		}
		showLocationList();
	}

	/**
	 * Creates the list adapter
	 */
	private void setAdapterToList() {
		// listAdapter is assigned only here, and MyOnItemClickListener calls notifyDataSetChanged
		// on it.
		listAdapter = new ItemsListAdapter();
	}

	/**
	 * Validates the entered name and adds the folder or clip
	 */
	private void performAddOperation() {
		// Reads the dialog field. A pending validation error blocks the add with a toast;
		// otherwise the text is trimmed, so "  Taxes " is sent as "Taxes", and a blank entry
		// refocuses the field with a prompt instead.
		if (mFolderClipName.getError() != null) {
			TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_rectify_errors, 2000);
		} else {
			if (mFolderClipName.getText().toString().trim().length() > 0) {
				performAddOperation(mFolderClipName.getText().toString().trim());

			} else {
				mFolderClipName.requestFocus();
				TextUtilities.showSuperToast(mHomeActivity, R.string.please_add_a_name, 2000);
			}

		}
	}

	/**
	 * show a dialog asking for the new folder/clip name
	 */
	private void showEmailDialog() {
		// Builds the name dialog with a hint that matches the mode. The close button and the
		// cancel icon only dismiss it, and the confirm icon dismisses it and then runs the add.
		dialog = new Dialog(mHomeActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.add_folder_clip_dialog);
		mFolderClipName = (EditText) dialog.findViewById(R.id.et_folder_clip_name);
		if (mCurrentOperation.equalsIgnoreCase(getResources().getString(R.string.select_folder))) {
			mFolderClipName.setHint(R.string.folder_name);
		} else {
			mFolderClipName.setHint(R.string.clip_name);
		}
		mCloseButton = (Button) dialog.findViewById(R.id.btn_close);
		mCloseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		// Sets the listeners for cancel and Invite
		dialog.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();

				}
			}
		});
		dialog.findViewById(R.id.iv_invite).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();

				}
				// The text can still be read after dismiss because mFolderClipName keeps a
				// reference to the dialog's EditText.
				performAddOperation();

			}
		});
		dialog.show();
		// Set after show, so tapping outside the dialog does not cancel it; only its buttons close
		// it.
		dialog.setCanceledOnTouchOutside(false);
	}

	private void performAddOperation(String nameValue) {
		// Every mode except folder goes to addNewClip.
		if (mCurrentOperation.equalsIgnoreCase(getResources().getString(R.string.select_folder))) {
			addNewFolder(nameValue);
		} else {
			addNewClip(nameValue);
		}

	}

	/**
	 * Rejects a name already present in the displayed list and sets the error on the inline field.
	 * Otherwise the folder is created through mUtils, and on success the container table is marked
	 * dirty, the folder data is refetched, and the list is reloaded.
	 */
	private void addNewFolder(final String folderName) { // service call to add folder
		CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(Object output) {

				// Success means the output's string form equals "true" ignoring case, which holds
				// for Boolean.TRUE as well as "TRUE".
				if (output != null && output.toString().equalsIgnoreCase("true")) {
					AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER, true);
					CallbackInterface callbackForAsync = new CallbackInterface() {

						@Override
						public void run(Object output) {
							if (output != null && output instanceof ResponseDocumentsAndFolders) {
								mHomeActivity.setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) output);
							}

							// This runs even when output is not a response: a null output becomes
							// an empty response, and loadFolders still prefers HomeActivity's
							// copy.
							setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) output);
							mETName.setText("");
							loadFolders();
						}
					};
					// The first-time sign-in flag is raised only for the duration of the fetch
					// call and lowered as soon as that call returns.
					TouchDoxApplication.setFirstTimeSignIn(true);
					mUtils.fetchUserCompleteDocumentsAndFolders(callbackForAsync, true);
					TouchDoxApplication.setFirstTimeSignIn(false);
				}
			}
		};
		// The duplicate check only covers the filtered display list, so folders hidden by the
		// security filter are not compared.
		if (mUtils.getContainerDtoFromName(folderName, mListObjectsToDisplay) == null) {
			mUtils.addNewFolder(callbackForAsync, folderName);
		} else {
			mETName.setError(TextUtilities.getColoredText(
					getActivity().getString(R.string.dialog_msg_this_folder_name_already_exists), "black"));
		}
	}

	/**
	 * Unlike addNewFolder, this does not check for duplicates. On a "true" result it marks the
	 * container table dirty, refetches the clips into HomeActivity, clears the inline field and
	 * reloads the list.
	 */
	private void addNewClip(final String clipName) { // function for adding the clip
		CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(Object output) {
				if (output != null && output.toString().equalsIgnoreCase("true")) {
					AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER, true);
					CallbackInterface callbackForAsync = new CallbackInterface() {

						@Override
						public void run(Object output) {
							if (output != null && output instanceof ResponseGetAllUserClips) {
								mHomeActivity.setmUserClips((ResponseGetAllUserClips) output);
							}
							mETName.setText("");
							loadClips();
						}
					};
					TouchDoxApplication.setFirstTimeSignIn(true);
					mUtils.fetchUserClips(callbackForAsync, true);
					TouchDoxApplication.setFirstTimeSignIn(false);
				}

			}
		};
		mUtils.addNewClip(clipName, callbackForAsync);
	}

	/**
	 * Replaces the main container with AddModifyLocationFragment and adds the change to the back
	 * stack, so Back returns to this screen.
	 */
	private void showAddLocationFragment() { // function to call the add location fragment
		FragmentTransaction fragmentTransaction;
		AddModifyLocationFragment addModifyLocationFragment = new AddModifyLocationFragment();
		fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.flFragmentContainer, addModifyLocationFragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	/**
	 * When open this fragment with select folder operation
	 */
	private void showFoldersList() {
		// Rebuilds every row from the sorted display list. Each row's id is its index plus 1000,
		// so the first row is 1001 and the third 1003, which is how SelectFolderOnClickListener
		// recognises row taps.
		mLLMyDoxContainer.removeAllViews();
		LayoutInflater layoutInflater = getLayoutInflater(null);
		int idIndex = 1;
		Collections.sort(mListObjectsToDisplay, ContainerNameComparator);// sort folders by name
		for (MixedDto mixedDto : mListObjectsToDisplay) {
			View childView = layoutInflater.inflate(R.layout.item_mydox_container_clips, mLLMyDoxContainer, false);
			childView.setId(idIndex + 1000);
			View ibModifyOption = childView.findViewById(R.id.iv_modify_container_clip_location);
			childView.setOnClickListener(mFolderClickListener);
			childView.setTag(mixedDto);
			ibModifyOption.setVisibility(View.GONE);
			ImageView ivIcon = (ImageView) childView.findViewById(R.id.iv_tick_icon);
			ivIcon.setVisibility(View.VISIBLE);
			// For bins, only the first selected item is compared, by name; a bin is ticked when
			// that name matches.
			if (mixedDto instanceof UnCategorizedBinDto_) {
				// Only the first selected item is checked against a bin, since folder selection
				// keeps at most one entry; an empty selection list is skipped.
				if (!mSelectionList.isEmpty() && (mSelectionList.get(0) != null)) {
					if (mSelectionList.get(0).getNotNullName().equals(mixedDto.getNotNullName())) {// if container selected
																									// set the selected
																									// symbol on it
						((ImageView) childView.findViewById(R.id.iv_tick_icon)).setImageResource(R.drawable.ticselec);
					} else {
						// INVISIBLE replaces the GONE set above, so in unselected rows the hidden
						// modify icon still takes up its space.
						childView.findViewById(R.id.iv_modify_container_clip_location).setVisibility(View.INVISIBLE);
					}
				}
			} else {
				// Containers are matched against the whole selection through equals.
				if (mSelectionList.contains(mixedDto)) {// if container selected
					ivIcon.setImageResource(R.drawable.ticselec);
				} else {
					childView.findViewById(R.id.iv_modify_container_clip_location).setVisibility(View.INVISIBLE);
				}
			}

			if (mixedDto instanceof ContainerDto_) {
				ContainerDto_ temp = (ContainerDto_) mixedDto;
				// The lock icon appears only on containers outside a common room (id 0 or below):
				// a "HIGH" level shows the lock and any other level the unlock.
				if (temp.getCommonRoomId() <= 0) {
					ImageView ivPrivacy = (ImageView) childView.findViewById(R.id.iv_privacy_enable_disable);
					ivPrivacy.setVisibility(View.VISIBLE);
					if ("HIGH".equalsIgnoreCase(temp.getSecurityLevel())) {
						ivPrivacy.setImageResource(R.drawable.lock);
					} else {
						ivPrivacy.setImageResource(R.drawable.unlock);
					}
				}
			}
			((TextView) childView.findViewById(R.id.tv_name_container_clip_location)).setText(Html.fromHtml(mixedDto
					.getNotNullName())); // set name to the list item
			idIndex++;
			mLLMyDoxContainer.addView(childView);
		}
	}

	/**
	 * when open this with select location operation
	 */
	private void showLocationList() {
		// Same row layout and id scheme as the folder list, without the bin and privacy handling.
		mLLMyDoxContainer.removeAllViews();
		LayoutInflater layoutInflater = getLayoutInflater(null);
		int idIndex = 1;
		Collections.sort(mListObjectsToDisplay, ContainerNameComparator);// sort locations by name
		for (MixedDto mixedDto : mListObjectsToDisplay) {
			View childView = layoutInflater.inflate(R.layout.item_mydox_container_clips, mLLMyDoxContainer, false);
			childView.setId(idIndex + 1000);
			View ibModifyOption = childView.findViewById(R.id.iv_modify_container_clip_location);
			childView.setOnClickListener(mFolderClickListener);
			childView.setTag(mixedDto);
			ibModifyOption.setVisibility(View.GONE);
			((ImageView) childView.findViewById(R.id.iv_tick_icon)).setVisibility(View.VISIBLE);
			if (mSelectionList.contains(mixedDto)) {
				((ImageView) childView.findViewById(R.id.iv_tick_icon)).setImageResource(R.drawable.ticselec);
			} else {
				childView.findViewById(R.id.iv_modify_container_clip_location).setVisibility(View.INVISIBLE);
			}
			((TextView) childView.findViewById(R.id.tv_name_container_clip_location)).setText(Html.fromHtml(mixedDto
					.getNotNullName())); // set name to the list item
			idIndex++;
			mLLMyDoxContainer.addView(childView);
		}

	}

	/**
	 * when open this fragment with select clip operation
	 */
	private void showClipList() {
		// Same structure as the location list; the tick follows mSelectionList, which can hold
		// several clips at once.
		mLLMyDoxContainer.removeAllViews();
		LayoutInflater layoutInflater = getLayoutInflater(null);
		int idIndex = 1;
		Collections.sort(mListObjectsToDisplay, ContainerNameComparator);// sort clips by name
		for (MixedDto mixedDto : mListObjectsToDisplay) {
			View childView = layoutInflater.inflate(R.layout.item_mydox_container_clips, mLLMyDoxContainer, false);
			childView.setId(idIndex + 1000);
			View ibModifyOption = childView.findViewById(R.id.iv_modify_container_clip_location);
			childView.setOnClickListener(mFolderClickListener);
			childView.setTag(mixedDto);
			ibModifyOption.setVisibility(View.GONE);
			((ImageView) childView.findViewById(R.id.iv_tick_icon)).setVisibility(View.VISIBLE);
			if (mSelectionList.contains(mixedDto)) {
				((ImageView) childView.findViewById(R.id.iv_tick_icon)).setImageResource(R.drawable.ticselec);
			} else {
				childView.findViewById(R.id.iv_modify_container_clip_location).setVisibility(View.INVISIBLE);
			}
			((TextView) childView.findViewById(R.id.tv_name_container_clip_location)).setText(Html.fromHtml(mixedDto
					.getNotNullName())); // set name to the list item
			idIndex++;
			mLLMyDoxContainer.addView(childView);
		}

	}

	/**
	 * adapter class which adds the list item to the list view
	 */
	private class ItemsListAdapter extends BaseAdapter {
		private MixedDto mixedDto;
		TextView textView = null;
		private LayoutInflater inflater = getLayoutInflater(null);

		public ItemsListAdapter() {
		}

		@Override
		public int getCount() {
			return mListObjectsToDisplay.size();
		}

		@Override
		public Object getItem(int position) {
			return mListObjectsToDisplay.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View rowView, ViewGroup parent) {
			// A fresh row is inflated on every call; rowView is never reused.
			View view = inflater.inflate(R.layout.item_simple_list_view, parent, false);
			// Background alternates by position: even rows such as 0 and 2 get grey, odd rows get
			// white.
			if ((position % 2) == 1) {
				view.setBackgroundResource(R.drawable.list_item_whitebackground);
			} else {
				view.setBackgroundResource(R.drawable.list_item_greybackground);
			}

			mixedDto = mListObjectsToDisplay.get(position);
			textView = (TextView) view;
			textView.setTag(mixedDto);
			if (mSelectionList.contains(mixedDto)) {
				textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ticselec, 0);
			}
			if (mPreSelectedItems.contains(mixedDto)) {
				textView.setText(TextUtilities.getBoldText(mixedDto.getNotNullName()));
			} else {
				textView.setText(mixedDto.getNotNullName());
			}
			return view;
		}

	}

	/**
	 * An item-click path with the same rules as the row listener: clips toggle, folders keep
	 * exactly one, and locations toggle or replace the selection.
	 */
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		public MyOnItemClickListener() {
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			// Positions beyond the display list are ignored.
			if (position < mListObjectsToDisplay.size()) {
				MixedDto mixedDto = mListObjectsToDisplay.get(position);

				if (mixedDto instanceof ClipDto) {
					// This would be a multiple list or a clip
					// hence multiple selection is allowed
					if (mSelectionList.contains(mixedDto)) {// check already added into the list
						mSelectionList.remove(mixedDto);
					} else {
						mSelectionList.add(mixedDto);
					}
				} else if (mCurrentOperation.equalsIgnoreCase(mHomeActivity.getString(R.string.select_folder))) {
					// This would be a single list selection
					// Hence allow only one to be selected
					mSelectionList.clear();
					mSelectionList.add(mixedDto);
				} else {
					// Selecting location cases
					if (mixedDto instanceof PhysicalCoordinateDto_) {
						// Selecting current Location case
						if (mSelectionList.contains(mixedDto)) {
							mSelectionList.remove(mixedDto);
						} else {
							mSelectionList.clear();
							mSelectionList.add(mixedDto);
						}
					}
				}
				// listAdapter must have been created by setAdapterToList before this runs.
				listAdapter.notifyDataSetChanged();

			}
		}
	}

	private class SelectFolderOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// This listener is attached only to the generated rows, whose ids start at 1001, so
			// the id checks keep out any other view.
			if (view.getId() != R.id.action_button) {
				if (view.getId() > 1000) { // if selected item is from the numbers of items
					MixedDto mixedDto = (MixedDto) view.getTag();
					if (mCurrentOperation.equalsIgnoreCase(mHomeActivity.getString(R.string.select_folder))) {
						// Folder selection always replaces the list, so it holds exactly one
						// folder after a tap.
						mSelectionList.clear(); // when the current operation is on folder
						mSelectionList.add(mixedDto); // store the selected folder
						showFoldersList(); // showing folder list
					} else if (mCurrentOperation.equalsIgnoreCase(mHomeActivity.getString(R.string.select_clip))) {
						if (mixedDto instanceof ClipDto) { // when the selected dto is clip
							if (mSelectionList.contains(mixedDto)) {
								mSelectionList.remove(mixedDto);
							} else {
								mSelectionList.add(mixedDto);
							}
						}
						showClipList();
					} else {
						// Selecting location cases
						if (mixedDto instanceof PhysicalCoordinateDto_) {
							// Selecting current Location case
							if (mSelectionList.contains(mixedDto)) {
								mSelectionList.remove(mixedDto);
							} else {
								mSelectionList.clear();
								mSelectionList.add(mixedDto);
							}
						}
						showLocationList();
					}
				}
			}

		}
	}

	private class AddOptionOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.action_button:
				// The selection counts as unchanged when it has the same size as the earlier picks
				// and contains all of them, so [A,B] against [B,A] sends nothing. Otherwise each
				// item goes, in order, to the upload fragment, else the modify fragment, else the
				// copy fragment.
				if (!(mSelectionList.size() == mPreSelectedItems.size() && mSelectionList.containsAll(mPreSelectedItems))) {
					for (MixedDto mixedDto : mSelectionList) {
						if (mUploadFileFragment != null) {
							mUploadFileFragment.onListItemSelected(mixedDto);// call to the upload file fragment when the
																				// file upload operation
						} else {
							if (mModifyDocumentFragment != null) {
								mModifyDocumentFragment.onListItemSelected(mixedDto); // call to the modify dox fragment
							} else {
								mCopyDocumentFragment.onListItemSelected(mixedDto); // call to the copy dox fragment
							}
						}
					}
				}
				// An empty selection sends null to the upload or modify fragment, and the copy
				// fragment gets no call; the back stack is popped in every case.
				if (mSelectionList.size() == 0) {
					if (mUploadFileFragment != null) {
						mUploadFileFragment.onListItemSelected(null);
					} else if (mModifyDocumentFragment != null) {
						mModifyDocumentFragment.onListItemSelected(null);
					}
				}
				mHomeActivity.mFragmentManager.popBackStack();
				break;
			case R.id.tv_message:
				// Offline taps show a toast for 2750 ms; online, location mode opens the
				// add-location screen and the other modes open the name dialog.
				if (!mCurrentOperation.equalsIgnoreCase(mHomeActivity.getString(R.string.select_location))) {
					if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
						showEmailDialog();
					} else {
						TextUtilities.showSuperToast(mHomeActivity, R.string.offline_mode, 2750);
					}
				} else {
					if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
						showAddLocationFragment();
					} else {
						TextUtilities.showSuperToast(mHomeActivity, R.string.offline_mode, 2750);
					}
				}
				break;
			case R.id.btn_add_new_folder_clip:
				// The add button opens the name dialog without a connectivity check.
				showEmailDialog();
				break;
			case R.id.iv_clip_query:
				// Folder mode hides this icon, so only the clip and location popups are reachable
				// from here.
				if (mCurrentOperation.equalsIgnoreCase(mHomeActivity.getString(R.string.select_clip))) {
					clipPop();
				} else if (mCurrentOperation.equalsIgnoreCase(mHomeActivity.getString(R.string.select_location))) {
					showLocationDetails();
				}
				break;
			default:
				break;
			}

		}
	}

}
