/*
 * Edits one document's name, folder, clips and physical location, and lets the user delete it or
 * replace its file. onCreateView and initVariables load the document from the fragment arguments
 * and work out the current folder, location and clips. onListItemSelected receives picks from the
 * selection screen, and onResume redraws them. The done button runs a fixed chain: rename, move,
 * location add/update/detach, clip changes, then a cache refresh. Each step calls the next from
 * its success callback, so a failed step stops the chain with an error toast. Documents whose
 * status is "Local File" are changed through the local-only database; others go through REST
 * calls, and HIGH-security documents also send the private code stored in TouchDoxApplication.
 */
package com.lansatra.touchdox.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.encryption.DownloadFileAyncTask;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteDataManager;
import com.welravik.datamanager.sqlite.helpers.ClipMappingDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DeletedDocumnetDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.welravik.datamanager.sqlite.helpers.LocationDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.SearchDocumentDBHelper;
import com.lansatra.welravik.textwatcher.library.PSTextWatcher;
import com.lansatra.welravik.textwatcher.library.PSTextWatcherRegex;
import com.lansatra.welravik.textwatcher.library.wordvalidators.MaxLengthWordValidator;
import com.lansatra.welravik.textwatcher.library.wordvalidators.RegexWordValidator;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.activities.UploadDashboardActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.Clip;
import com.welravik.dto.ClipDto;
import com.lansatra.touchdox.dto.ContainerDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.DocumentDtosWrapper2;
import com.lansatra.touchdox.dto.MixedDto;
import com.lansatra.touchdox.dto.PhysicalCoordinateDto;
import com.welravik.dto.PhysicalCoordinateDto_;
import com.lansatra.touchdox.dto.RequestAddCoordinateInDocument;
import com.lansatra.touchdox.dto.RequestAttestDocument;
import com.lansatra.touchdox.dto.RequestDeleteDocument;
import com.lansatra.touchdox.dto.RequestDeleteDocumentCoordinate;
import com.lansatra.touchdox.dto.RequestMoveDocuments;
import com.welravik.dto.RequestRenameDocument;
import com.lansatra.touchdox.dto.RequestUpdateDocumentClip;
import com.lansatra.touchdox.dto.RequestUpdateDocumentCoordinate;
import com.lansatra.touchdox.dto.ResponseFetchDocumentCoordinates;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;
import com.welravik.dto.UnCategorizedBinDto;
import com.welravik.dto.UnCategorizedBinDto_;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds two sets of values: the selection the user is building and the document's original values.
 * The save steps compare the two to decide which server or database updates to run, so both must
 * be filled in before the done button is pressed.
 */
public class ModifyDocumentFragment extends BaseFragment {
	public static final String MODIFY_DOCUMENT_FRAGMENT = "modify document fragment";
	/**
	 * Marker placed in Message.arg1 to ask UIHandler to pop this screen. It is a final int set
	 * from a constant expression, so Java treats it as a compile-time constant, and that is what
	 * lets it be a case label in UIHandler's switch.
	 */
	public final int POP_CURRENT_FRAGMENT_FLAG = 100;
	private View mFragmentView;
	/**
	 * Document being edited. It is read from the "selected document dto" argument the first time
	 * the view is built, and replaced by the freshly fetched copy once changes are saved.
	 */
	private DocumentDto mSelectedDocument;
	/**
	 * Clips the user has chosen. It starts as the existing clips owned by the signed-in user and
	 * is cleared and refilled by clip picks. checkForClipsOperation strips out the clips it shares
	 * with mExistingClips, which leaves only the additions.
	 */
	private ArrayList<ClipDto> mSelectedClips = new ArrayList<ClipDto>();
	/**
	 * Chosen physical location, or null for none. If it is null while the document still has a
	 * physical descriptor, the chain detaches the location.
	 */
	private PhysicalCoordinateDto_ mSelectedLocation;
	/**
	 * Scratch list handed to the selection screen for folder and location picks. It is cleared and
	 * given the single current pick before each use.
	 */
	private ArrayList<MixedDto> mListOfSelectionToBeSent;
	/**
	 * Chosen folder or uncategorized bin. initVariables resolves it from the document's virtual
	 * path only while it is still null, so a pick survives the view being rebuilt.
	 */
	private MixedDto mSelectedContainer;
	private ModifyDocumentOnClickListener mClickListener;
	private HomeActivity mHomeActivity;
	private TextUtilities mUtils;
	/**
	 * Name field. initVariables fills it with the base name, without the extension.
	 */
	private EditText mETDocumentName;
	/**
	 * Base name without extension, set in initVariables. startModifyOperation compares the field
	 * against it to detect a rename.
	 */
	private String mDocName;
	/**
	 * Set just before opening clip selection (mCleanList) or location selection
	 * (mCleanListForLocation). The first item then handed to onListItemSelected wipes the old
	 * selection before it is applied. Opening folder selection resets mCleanList.
	 */
	private boolean mCleanList, mCleanListForLocation;
	/**
	 * Clips the document already had, resolved from its clip names. checkForClipsOperation reduces
	 * it to the clips being removed.
	 */
	private List<ClipDto> mExistingClips = new ArrayList<ClipDto>();
	private TextView mTVFolderName, mTVClips, mTVLocation;
	/**
	 * Private code copied from TouchDoxApplication just before each HIGH-security request.
	 * Requests for other documents mostly send null instead.
	 */
	private String privateFolderCode = null;
	/**
	 * Created on the first error by errorOccurred and reused for every later error.
	 */
	private SuperToast mToastMessage;
	/**
	 * Request lists for the server clip update, filled by checkForClipsOperation: ids of removed
	 * clips and names of added clips.
	 */
	List<String> clipIdsToRemove = new ArrayList<String>();
	List<String> clipNamesToAdd = new ArrayList<String>();
	/**
	 * The activity's shared done button. It is wired to this screen's listener only while the
	 * screen is resumed.
	 */
	private ImageButton mButtonDone;
	/**
	 * Set by every step that changes data. updateDocumentInCache reloads the document only when it
	 * is true; otherwise it just leaves the screen.
	 */
	private boolean mNeedToRefresh = false;
	/**
	 * Pending keeper-id fetch started by fetchLocationKeeperId. It is set back to null once a
	 * matching response arrives, so the location steps skip their wait.
	 */
	private TextUtilities.RestExecAsyncTask<Void, ResponseFetchDocumentCoordinates> mFetchDocumentCoordinateTask;
	/**
	 * Keeper id of the document's current coordinate, sent by the update and delete coordinate
	 * requests. initVariables sets it to an empty string, and it stays empty until the fetch
	 * answers.
	 */
	private String mKeeperId;
	/**
	 * Created in onCreateView on the UI thread, so messages posted from callbacks are handled on
	 * that thread.
	 */
	UIHandler uiHandler;
	private Button mCloseButton;
	private ImageView mIVClipInfo, mIVLocInfo;
	/**
	 * Most recent info dialog. Each show method replaces it, and the close button dismisses
	 * whichever dialog is current.
	 */
	private Dialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextUtilities.debugLog( "ModifyDocumentFragment start");
		View view = inflater.inflate(R.layout.fragment_modify_document_info, container, false);
		uiHandler = new UIHandler();
		mFragmentView = view;
		mListOfSelectionToBeSent = new ArrayList<MixedDto>();
		// Read from the arguments only when not yet set. A view rebuilt after saving therefore
		// keeps the updated copy rather than the original argument.
		if (mSelectedDocument == null)
			mSelectedDocument = (DocumentDto) getArguments().getParcelable("selected document dto");
		mClickListener = new ModifyDocumentOnClickListener();
		Log.d("TouchDoxApplication.isPaid()", "" + TouchDoxApplication.isPaid());

		mETDocumentName = (EditText) mFragmentView.findViewById(R.id.et_document_name);
		// Each edit is checked against two rules: at most 32 characters, and only the characters
		// the alphanumeric-hyphen-underscore-space regex allows. startModifyOperation refuses to
		// save while the field shows an error.
		mETDocumentName.addTextChangedListener(new PSTextWatcher(mETDocumentName, null, false, new MaxLengthWordValidator(
				getString(R.string.not_more_than_32_characters_allowed), 32), new RegexWordValidator(
				getString(R.string.only_letters_numbers_underscore_spaces_and_hypen_are_allowed),
				PSTextWatcherRegex.REGEX_ALPHANUMERIC_HYPHEN_UNDERSCORE_SPACES_ONLY)));
		mETDocumentName.setOnLongClickListener(TextUtilities.disablePaste());
		// A positive common room id marks a shared document. Renaming is blocked here, and the
		// folder, clip, location and delete rows show the nominee_mode toast instead.
		if (mSelectedDocument.getCommonRoomId() > 0) {
			mETDocumentName.setEnabled(false);
		}

		mIVClipInfo = (ImageView) view.findViewById(R.id.iv_clip_query);
		mIVClipInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showClipDetails();
			}
		});
		mIVLocInfo = (ImageView) view.findViewById(R.id.iv_location_query);
		mIVLocInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLocationDetails();
			}
		});

		mTVFolderName = (TextView) mFragmentView.findViewById(R.id.tv_folder_selection);
		mTVClips = (TextView) mFragmentView.findViewById(R.id.tv_clip_selection);
		mTVLocation = (TextView) mFragmentView.findViewById(R.id.tv_location_selection);
		mFragmentView.findViewById(R.id.ll_select_folder).setOnClickListener(mClickListener);
		mFragmentView.findViewById(R.id.ll_select_clips).setOnClickListener(mClickListener);
		mFragmentView.findViewById(R.id.ll_select_location).setOnClickListener(mClickListener);

		if (mSelectedDocument.getStatus() == null || !mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
			mSelectedDocument.getHashValue();
		}
		mFragmentView.findViewById(R.id.rl_delete_document).setOnClickListener(mClickListener);

		// A document with no digital copy (size 0 or less) has its replace row hidden.
		// showReplaceActivity would refuse such a document with a toast anyway.
		if ((mSelectedDocument != null && mSelectedDocument.getDocumentSize() <= 0)) {
			mFragmentView.findViewById(R.id.rl_replace_document).setVisibility(View.GONE);
		} else {
			mFragmentView.findViewById(R.id.rl_replace_document).setOnClickListener(mClickListener);
		}

		// mHomeActivity is null only on the first view creation. So initVariables runs once per
		// fragment instance, and later picks are not overwritten by the defaults.
		if (mHomeActivity == null) {
			initVariables();
		}
		return view;
	}

	/**
	 * Shows an untitled info dialog with a transparent background, the location_detail layout and
	 * the fragment's dialog animation. Its close button dismisses it.
	 */
	private void showLocationDetails() {

		dialog = new Dialog(mHomeActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.location_detail);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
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
	 * Same as showLocationDetails but with the clip_detail layout. It is public, unlike the
	 * location version.
	 */
	public void showClipDetails() {
		dialog = new Dialog(mHomeActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
	 * Binds to the hosting HomeActivity and derives the editing defaults from the document: the
	 * base name, a keeper-id fetch for server documents with a location, the current folder,
	 * location and clips. It writes into mETDocumentName, so it must run after that field is
	 * found.
	 */
	private void initVariables() {
		mKeeperId = "";
		mHomeActivity = (HomeActivity) getActivity();
		mHomeActivity.setFragmentTitle(getActivity().getString(R.string.fragment_title_modify));
		mUtils = mHomeActivity.getmUtils();
		mButtonDone = mHomeActivity.getmButtonDone();
		// Removes "." plus the extension from the name, so "invoice.pdf" gives "invoice".
		// startModifyOperation compares the field against this base name to detect a rename.
		mDocName = mSelectedDocument.getNotNullName().replace("." + TextUtilities.getFileExtension(mSelectedDocument.getNotNullName()), "");
		mETDocumentName.setText(mDocName);
		// Only server documents that have a location need the keeper id, which the later update
		// and detach requests send.
		if (mSelectedDocument.getPhysicalDescriptor() != null
				&& (mSelectedDocument.getStatus() == null || !mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))) {
			fetchLocationKeeperId();
		}

		// The folder lookup searches the uncategorized bins and then the top-level containers from
		// the first entry of each list, matching the document's virtual path by name.
		if (mSelectedContainer == null) {
			List<MixedDto> containerDtos = new ArrayList<MixedDto>();
			containerDtos.addAll(mHomeActivity.getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0)
					.getUnCategorizedBinDtos());
			containerDtos.addAll(mHomeActivity.getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getContainerDtos().get(0)
					.getContainerDtos());
			mSelectedContainer = mUtils.getContainerDtoFromName(mSelectedDocument.getVirtualPath(), containerDtos);
		}
		if (mSelectedDocument.getPhysicalDescriptor() != null) {
			if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
				String description = mSelectedDocument.getPhysicalDescriptor();
				// Each pass of the loop assigns b[0], so the location name is the text before the
				// first "/". For example, "Shelf 3/Box 1" gives "Shelf 3", and a descriptor with
				// no "/" is used whole.
				String[] b = description.split("/");
				for (int i = 0; i < b.length; i++) {
					description = b[0];
				}
				// The lookup is asynchronous. mSelectedLocation stays null until onSuccess runs,
				// and a failed lookup leaves it null.
				LocationDBHelper.getInstance(mHomeActivity).getLocationByName(description, new IAdxDataManagerCallback() {
					@Override
					public void onSuccess(Object adxBusinessObject) {
						mSelectedLocation = (PhysicalCoordinateDto_) adxBusinessObject;
					}

					@Override
					public void onError(AdxDataError error) {

					}
				});
			} else {
				// Server documents are matched by coordinate name against the first coordinate
				// group the activity holds.
				mSelectedLocation = mUtils.getLocationByName(mSelectedDocument.getCoordinateName(), mHomeActivity.getmPhysicalCoordinates()
						.getCollectionOfCoordinate().getPhysicalCoordinateDtos().get(0).getPhysicalCoordinateDtos());
			}
		}
		// mExistingClips covers every clip name on the document, but only clips owned by the
		// signed-in user start out selected.
		if (mSelectedDocument.getClips().get(0).getClips().size() > 0) {
			mExistingClips = mUtils.getClipsListByName(mHomeActivity.getmUserClips().getCollectionOfUserClips().getClipDtos(), mSelectedDocument
					.getClips().get(0).getClips());
			for (ClipDto mClip : mExistingClips) {
				if (mClip.getUserName().equals(TouchDoxApplication.getmUserName())) {
					mSelectedClips.add(mClip);
				}

			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reports the screen name through BaseFragment.sendView each time the fragment starts.
		sendView("Modify document screen");
	}

	@Override
	public void onPause() {
		super.onPause();
		// The done button belongs to the activity and is shared, so it is unhooked and hidden
		// while this screen is not in front. onResume hooks it back.
		mButtonDone.setOnClickListener(null);
		mButtonDone.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resets the application's local flag, which folder selection may have set before leaving.
		// moveToFolderSelection sets it again when needed.
		TouchDoxApplication.setLocal(false);
		// Redraws all three selections each time the screen returns. This is how picks made in the
		// selection screen become visible.
		updateContainerTextView();
		updateClipsTextView();
		updateLocationTextView();
		mButtonDone.setVisibility(View.VISIBLE);
		mButtonDone.setOnClickListener(mClickListener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 1001 is the request code that showReplaceActivity uses to start the upload dashboard.
		if (requestCode == 1001) {
			if (resultCode == Activity.RESULT_OK) {
				// On RESULT_OK the returned extras, plus the replace flag and the document, become
				// the arguments of an UploadFileFragment. It replaces this screen and is added to
				// the back stack, so Back returns here. Any other result does nothing.
				data.putExtra("replace", true);
				data.putExtra("selected document dto", mSelectedDocument);
				UploadFileFragment fileFragment = new UploadFileFragment();
				fileFragment.setArguments(data.getExtras());

				mHomeActivity.mFragmentManager.beginTransaction().replace(R.id.flFragmentContainer, fileFragment).addToBackStack(null).commit();
			}
		}
	}

	/**
	 * Single listener for the done button (id action_button) and the screen's rows. Folder, clip,
	 * location and delete are refused with the nominee_mode toast when the document has a positive
	 * common room id.
	 */
	private class ModifyDocumentOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.action_button:
				startModifyOperation();
				break;
			case R.id.ll_select_folder:
				if (mSelectedDocument.getCommonRoomId() <= 0) {
					// Both branches open folder selection; local files set the application's local
					// flag first.
					if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
						TouchDoxApplication.setLocal(true);
						moveToFolderSelection();
					} else {
						moveToFolderSelection();
					}
				} else {
					TextUtilities.showSuperToast(mHomeActivity, R.string.nominee_mode, 2750);
				}
				break;
			case R.id.ll_select_clips:
				if (mSelectedDocument.getCommonRoomId() <= 0) {
					moveToClipSelection();
				} else {
					TextUtilities.showSuperToast(mHomeActivity, R.string.nominee_mode, 2750);
				}
				break;
			case R.id.ll_select_location:
				if (mSelectedDocument.getCommonRoomId() <= 0) {
					moveToLocationSelection();
				} else {
					TextUtilities.showSuperToast(mHomeActivity, R.string.nominee_mode, 2750);
				}
				break;
			case R.id.rl_delete_document:
				if (mSelectedDocument.getCommonRoomId() <= 0) {
					deleteDocumentDialog();
				} else {
					TextUtilities.showSuperToast(mHomeActivity, R.string.nominee_mode, 2750);
				}
				break;
			case R.id.rl_replace_document:
				// A status of "Dirty Flag" blocks replacing and shows a generic error toast.
				if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
					TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured, 2000);

				} else {
					showReplaceActivity();
				}
				break;
			}
		}
	}

	private void updateContainerTextView() {
		if (mSelectedContainer == null) {
			mTVFolderName.setText("");
		} else {
			mTVFolderName.setText(mSelectedContainer.getNotNullName());
		}
	}

	/**
	 * Joins the chosen clip names with commas and drops the trailing comma, so "Tax" and "Home"
	 * give "Tax,Home". With no clips the method does nothing, and the view keeps its previous
	 * text.
	 */
	private void updateClipsTextView() {

		if (mSelectedClips.size() > 0) {

			StringBuilder clips = new StringBuilder();
			for (MixedDto mixedDto : mSelectedClips) {
				clips.append(mixedDto.getNotNullName());
				clips.append(",");
			}
			clips.deleteCharAt(clips.length() - 1);
			mTVClips.setText(clips);
		}
	}

	private void updateLocationTextView() {
		if (mSelectedLocation == null) {
			mTVLocation.setText("");
		} else {
			mTVLocation.setText(mSelectedLocation.getNotNullName());
		}
	}

	/**
	 * Opens the selection screen in folder mode with the current folder as the only preselected
	 * item. Resetting mCleanList means a folder pick cannot trigger a leftover clip reset.
	 * Favourite documents set the application's favourite flag; otherwise local files set the
	 * local flag.
	 */
	private void moveToFolderSelection() {
		SelectFolderClipLocationFragment folderClipLocationFragment = new SelectFolderClipLocationFragment();
		Bundle arguments = new Bundle();
		arguments.putString(getResources().getString(R.string.tag_bundle_currentoperation), getResources().getString(R.string.select_folder));
		mListOfSelectionToBeSent.clear();
		mListOfSelectionToBeSent.add(mSelectedContainer);
		arguments.putParcelableArrayList("data selection list", mListOfSelectionToBeSent);
		folderClipLocationFragment.setArguments(arguments);
		mCleanList = false;

		if (mSelectedDocument.isFavourite()) {
			TouchDoxApplication.setFavoriteDocument(true);
		} else if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
			TouchDoxApplication.setLocal(true);
		}

		replaceFragment(folderClipLocationFragment);
	}

	/**
	 * Opens clip selection, passing the clip list itself as the preselection. mCleanList makes the
	 * first pick that comes back through onListItemSelected clear the list before adding, so the
	 * returned picks replace the old set.
	 */
	private void moveToClipSelection() {
		SelectFolderClipLocationFragment folderClipLocationFragment = new SelectFolderClipLocationFragment();
		Bundle arguments = new Bundle();
		arguments.putString(getResources().getString(R.string.tag_bundle_currentoperation), getResources().getString(R.string.select_clip));
		arguments.putParcelableArrayList("data selection list", mSelectedClips);
		folderClipLocationFragment.setArguments(arguments);
		mCleanList = true;
		replaceFragment(folderClipLocationFragment);
	}

	/**
	 * Opens location selection with the current location as the one preselected item; the list
	 * holds a single null when no location is set. mCleanListForLocation resets the location on
	 * the first returned pick.
	 */
	private void moveToLocationSelection() {
		SelectFolderClipLocationFragment folderClipLocationFragment = new SelectFolderClipLocationFragment();
		Bundle arguments = new Bundle();
		arguments.putString(getActivity().getString(R.string.tag_bundle_currentoperation), getActivity().getString(R.string.select_location));
		mListOfSelectionToBeSent.clear();
		mListOfSelectionToBeSent.add(mSelectedLocation);
		arguments.putParcelableArrayList("data selection list", mListOfSelectionToBeSent);
		folderClipLocationFragment.setArguments(arguments);
		mCleanListForLocation = true;
		replaceFragment(folderClipLocationFragment);
	}

	/**
	 * Swaps the selection screen into the activity's container using the scan library's fragment
	 * animations. It is added to the back stack so Back returns here and onResume redraws the
	 * picks.
	 */
	private void replaceFragment(SelectFolderClipLocationFragment folderClipLocationFragment) {
		FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(com.scanlibrary.R.anim.anim_fragment_out, com.scanlibrary.R.anim.anim_fragment_in);
		fragmentTransaction.replace(R.id.flFragmentContainer, folderClipLocationFragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	/**
	 * Start of the save chain, run by the done button. Checks run in order: a blank name gets a
	 * field error and a toast; a validator error gets the toast; a changed name starts the rename;
	 * an unchanged name goes straight to the move check. The comparison ignores case and
	 * surrounding spaces, so editing "invoice" to " Invoice " counts as unchanged and sends no
	 * rename.
	 */
	private void startModifyOperation() {
		if (mETDocumentName.getText().toString().trim().length() == 0) {
			mETDocumentName.setError(Html
					.fromHtml("<font color='black'>" + getString(R.string.err_msg_field_cant_blank) + "</font>"));
			TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_rectify_errors, 2750);
		} else if (mETDocumentName.getError() != null) {
			TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_rectify_errors, 2750);

		} else if (mETDocumentName.getText() != null && !mETDocumentName.getText().toString().trim().equalsIgnoreCase(mDocName)) {
			if (mETDocumentName.getError() == null) {
				performRenameOperation();
			} else {
				mETDocumentName.requestFocus();
			}
		} else {
			checkForMoveOperation();
		}
	}

	/**
	 * Renames the document and keeps its original extension: "invoice.pdf" renamed to "bill"
	 * becomes "bill.pdf". Local files rewrite their local rows; server documents send a PUT to the
	 * rename endpoint. Every branch moves on to checkForMoveOperation only on success. A server
	 * reply other than "true" shows the error toast and ends the chain.
	 */
	private void performRenameOperation() {
		if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
			mNeedToRefresh = true;

			final String newName = mETDocumentName.getText().toString().trim() + "." + TextUtilities.getFileExtension(mSelectedDocument.getNotNullName());
			// The local database may return several rows for one physical document id. Each row is
			// renamed, and checkForMoveOperation then runs once. When no row is returned, the
			// chain stops here.
			DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(),
					new IAdxDataManagerCallback() {
				@Override
				public void onSuccess(Object adxBusinessObject) {
					List<DocumentDto> dtos = (List<DocumentDto>) adxBusinessObject;
					for (DocumentDto documentDto : dtos) {
						DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).updateDocument(
								TouchDoxApplication.getmUserName(),
								newName,
								String.valueOf(Long.valueOf(documentDto.getCoordinateId())),
								String.valueOf(Long.valueOf(documentDto.getFolderId())),
								documentDto.getDocumentType(),
								documentDto.getVirtualPath(),
								documentDto.getPhysicalDescriptor(),
								documentDto.getClipName(),
								documentDto.getStatus(),
								documentDto.getTagName(),
								"false",
								documentDto.getPhysicalDocumentId(),
								documentDto.getDocumentSize());
					}
					if (!dtos.isEmpty()) {
						checkForMoveOperation();
					}
				}

				@Override
				public void onError(AdxDataError error) {
				}
			});
		} else {
			mNeedToRefresh = true;
			// HIGH-security documents send the private code held by the application. This branch
			// does not mark the container table dirty on success, unlike the other branch.
			if (mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
				privateFolderCode = TouchDoxApplication.getmPrivateCode();
				RequestRenameDocument renameDocument = new RequestRenameDocument(TouchDoxApplication.getmUserName(),
						mSelectedDocument.getValidObjectId(), mETDocumentName.getText().toString().trim() + "."
								+ TextUtilities.getFileExtension(mSelectedDocument.getNotNullName()),
								mSelectedDocument.getPhysicalDocumentUid(), privateFolderCode);
				CallbackInterface callbackInterface = new CallbackInterface() {

					@Override
					public void run(Object result) {
						if (result != null && result.toString().equalsIgnoreCase("true")) {

							checkForMoveOperation();
						}

						else {
							errorOccurred();

						}
					}
				};

				// The array has ten slots: 0 the endpoint path, 1 the request body, 2 the HTTP
				// method, 3 the expected reply type, 5 and 6 the JSON media type, 7 the session
				// token. Slot 4 stays null, and slots 8 and 9 hold empty strings. Every REST call
				// in this class builds the array in this layout.
				Object[] restParams = new Object[10];
				restParams[0] = "/enrich/renameDocument";
				restParams[1] = renameDocument;
				restParams[2] = "PUT";
				restParams[3] = String.class;
				restParams[5] = "application/json";
				restParams[6] = "application/json";
				restParams[7] = TouchDoxApplication.getmToken();
				restParams[8] = "";
				restParams[9] = "";
				TextUtilities.RestExecAsyncTask<RequestRenameDocument, String> asyncTask = mUtils.new RestExecAsyncTask<RequestRenameDocument, String>(
						callbackInterface, restParams);

				asyncTask.execute();

			} else {
				// Clears the application's stored private code when this fragment read one
				// earlier. The request below still carries the field's current value.
				if (privateFolderCode != null) {
					TouchDoxApplication.setmPrivateCode(null);
				}
				RequestRenameDocument renameDocument = new RequestRenameDocument(TouchDoxApplication.getmUserName(),
						mSelectedDocument.getValidObjectId(), mETDocumentName.getText().toString().trim() + "."
								+ TextUtilities.getFileExtension(mSelectedDocument.getNotNullName()),
								mSelectedDocument.getPhysicalDocumentUid(), privateFolderCode);
				CallbackInterface callbackInterface = new CallbackInterface() {

					@Override
					public void run(Object result) {
						if (result != null && result.toString().equalsIgnoreCase("true")) {
							AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER, true);
							checkForMoveOperation();
						}

						else {
							errorOccurred();

						}
					}
				};

				Object[] restParams = new Object[10];
				restParams[0] = "/enrich/renameDocument";
				restParams[1] = renameDocument;
				restParams[2] = "PUT";
				restParams[3] = String.class;
				restParams[5] = "application/json";
				restParams[6] = "application/json";
				restParams[7] = TouchDoxApplication.getmToken();
				restParams[8] = "";
				restParams[9] = "";
				TextUtilities.RestExecAsyncTask<RequestRenameDocument, String> asyncTask = mUtils.new RestExecAsyncTask<RequestRenameDocument, String>(
						callbackInterface, restParams);

				asyncTask.execute();
			}
		}
	}

	/**
	 * Moves only when the chosen container differs from the document's current one. The current id
	 * is the folder id, or the uncategorized bin id when the folder id is 0. With folder id 0, bin
	 * id 7 and chosen id 7, nothing moves and the location step follows; with chosen id 12 a move
	 * starts. A null container stops the chain with a select-a-folder toast.
	 */
	private void checkForMoveOperation() {
		if (mSelectedContainer != null
				&& mSelectedContainer.getValidObjectId() != (mSelectedDocument.getFolderId() == 0 ? mSelectedDocument.getUnCategorizedBinId()
						: mSelectedDocument.getFolderId())) {
			performMoveOperation();
		} else if (mSelectedContainer == null) {
			TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_please_select_a_folder, 2000);
		} else {
			checkForLocationOperation();
		}
	}

	/**
	 * Chooses the move path: local files update their local rows, HIGH-security documents pass the
	 * stored private code, and all others pass null.
	 */
	private void performMoveOperation() {
		mNeedToRefresh = true;
		if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
			performMoveOperationForLocalFile(null);
		} else if (mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
			privateFolderCode = TouchDoxApplication.getmPrivateCode();
			performMoveOperation(privateFolderCode);
		}

		else {
			performMoveOperation(null);
		}
	}

	/**
	 * Rewrites every local row of this physical document with the chosen container's id and name
	 * as folder id and virtual path, keeping the other fields. The location step is called inside
	 * the loop, once for each row. If no rows come back, or the lookup fails, the chain ends here.
	 */
	private void performMoveOperationForLocalFile(final Object object) {
		DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(),
				new IAdxDataManagerCallback() {
			@Override
			public void onSuccess(Object adxBusinessObject) {
				List<DocumentDto> dtos = (List<DocumentDto>) adxBusinessObject;
				for (DocumentDto documentDto : dtos) {
					DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).updateDocument(
							TouchDoxApplication.getmUserName(),
							documentDto.getName(),
							String.valueOf(Long.valueOf(documentDto.getCoordinateId())),
							String.valueOf(Long.valueOf((mSelectedContainer.getValidObjectId()))),
							documentDto.getDocumentType(),
							mSelectedContainer.getNotNullName(),
							documentDto.getPhysicalDescriptor(),
							documentDto.getClipName(),
							documentDto.getStatus(),
							documentDto.getTagName(),
							"false",
							documentDto.getPhysicalDocumentId(),
							documentDto.getDocumentSize());
					checkForLocationOperation();
				}
			}

			@Override
			public void onError(AdxDataError error) {
			}
		});
	}

	/**
	 * Sends the move request. A folder (ContainerDto_) id goes in the request's second argument
	 * and a bin id in the third. Moving into a HIGH-security folder first opens the password
	 * dialog. The dialog's callback ignores its result and reads the private code from
	 * TouchDoxApplication. A "true" reply continues to the location step; any other reply shows
	 * the error toast.
	 */
	private void performMoveOperation(final String password) {

		if (mSelectedContainer instanceof ContainerDto_) {
			if (((ContainerDto_) mSelectedContainer).getSecurityLevel().equalsIgnoreCase("HIGH")) {

				CallbackInterface callbackInterface2 = new CallbackInterface() {

					@Override
					public void run(Object result) {

						privateFolderCode = TouchDoxApplication.getmPrivateCode();
						RequestMoveDocuments requestMoveDocument = new RequestMoveDocuments(String.valueOf(Long.valueOf(mSelectedDocument
								.getValidObjectId())), String.valueOf(Long.valueOf(mSelectedContainer.getValidObjectId())), null,
								privateFolderCode);
						CallbackInterface callbackInterface = new CallbackInterface() {

							@Override
							public void run(Object result) {
								if (result != null && result.toString().equalsIgnoreCase("true")) {
									// After a move into a HIGH-security folder, the document's
									// local row is deleted once the lookup succeeds. The location
									// step starts without waiting for that lookup.
									DocumentDBHelper.getInstance(mHomeActivity).getDocumentsByContainerId(mSelectedDocument.getId(),
											new IAdxDataManagerCallback() {
										@Override
										public void onSuccess(Object adxBusinessObject) {
											DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
										}

										@Override
										public void onError(AdxDataError error) {
										}
									});
									checkForLocationOperation();
								}

								else {
									errorOccurred();

								}
							}
						};

						Object[] restParams = new Object[10];
						restParams[0] = "/enrich/moveDocuments";
						restParams[1] = requestMoveDocument;
						restParams[2] = "PUT";
						restParams[3] = String.class;
						restParams[5] = "application/json";
						restParams[6] = "application/json";
						restParams[7] = TouchDoxApplication.getmToken();
						restParams[8] = "";
						restParams[9] = "";
						TextUtilities.RestExecAsyncTask<RequestRenameDocument, String> asyncTask = mUtils.new RestExecAsyncTask<RequestRenameDocument, String>(
								callbackInterface, restParams);

						asyncTask.execute();

					}
				};
				mUtils.createPasswordDialog(callbackInterface2, null);

			}
			else {

				{
					// Moves into a regular folder, sending the given password: the private code
					// for HIGH-security documents, otherwise null.
					RequestMoveDocuments requestMoveDocument = new RequestMoveDocuments(String.valueOf(Long.valueOf(mSelectedDocument.getValidObjectId())),
							String.valueOf(Long.valueOf(mSelectedContainer.getValidObjectId())),
							null, password);
					CallbackInterface callbackInterface = new CallbackInterface() {

						@Override
						public void run(Object result) {
							if (result != null && result.toString().equalsIgnoreCase("true")) {
								AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER, true);
								checkForLocationOperation();
							}

							else {
								errorOccurred();

							}
						}
					};

					Object[] restParams = new Object[10];
					restParams[0] = "/enrich/moveDocuments";
					restParams[1] = requestMoveDocument;
					restParams[2] = "PUT";
					restParams[3] = String.class;
					restParams[5] = "application/json";
					restParams[6] = "application/json";
					restParams[7] = TouchDoxApplication.getmToken();
					restParams[8] = "";
					restParams[9] = "";
					TextUtilities.RestExecAsyncTask<RequestRenameDocument, String> asyncTask = mUtils.new RestExecAsyncTask<RequestRenameDocument, String>(
							callbackInterface, restParams);

					asyncTask.execute();

				}

			}
		} else {

			// A container that is not a ContainerDto_, such as an uncategorized bin, goes in the
			// third argument, with the folder argument null.
			RequestMoveDocuments requestMoveDocument = new RequestMoveDocuments(String.valueOf(Long.valueOf(mSelectedDocument.getValidObjectId())),
					null, String.valueOf(Long.valueOf(mSelectedContainer.getValidObjectId())), password);
			CallbackInterface callbackInterface = new CallbackInterface() {

				@Override
				public void run(Object result) {
					if (result != null && result.toString().equalsIgnoreCase("true")) {
						AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER, true);
						checkForLocationOperation();
					} else {
						errorOccurred();
					}
				}
			};

			Object[] restParams = new Object[10];
			restParams[0] = "/enrich/moveDocuments";
			restParams[1] = requestMoveDocument;
			restParams[2] = "PUT";
			restParams[3] = String.class;
			restParams[5] = "application/json";
			restParams[6] = "application/json";
			restParams[7] = TouchDoxApplication.getmToken();
			restParams[8] = "";
			restParams[9] = "";
			TextUtilities.RestExecAsyncTask<RequestRenameDocument, String> asyncTask = mUtils.new RestExecAsyncTask<RequestRenameDocument, String>(
					callbackInterface, restParams);

			asyncTask.execute();

		}
	}

	/**
	 * Applies only to server documents. It self-attests when the application's certify flag is
	 * set; otherwise it continues to the location step, or stops with a toast when no folder is
	 * chosen. Local files get no action.
	 */
	private void checkForAttestationOperation() {
		if (mSelectedDocument.getStatus() == null || !mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
			if (TouchDoxApplication.isToCertifyDocument()) {
				makeDocSelfAttested();
			} else if (mSelectedContainer == null) {
				TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_please_select_a_folder, 2000);
			} else {
				checkForLocationOperation();
			}
		}
	}

	/**
	 * Posts an attest request for the document's uid. A ResponseFindDocumentById reply replaces
	 * the local row and cache entry with the returned document, unless that document is HIGH
	 * security. It then clears the certify flag, continues to the location step and increments the
	 * application's update count. Any other reply is ignored, and the chain stops without a
	 * message.
	 */
	private void makeDocSelfAttested() {
		RequestAttestDocument attestRequest = new RequestAttestDocument(TouchDoxApplication.getmUserName(),
				mSelectedDocument.getPhysicalDocumentUid());

		CallbackInterface callbackInterface = new CallbackInterface() {
			@Override
			public void run(Object result) {
				if (result != null && result instanceof ResponseFindDocumentById) {
					DocumentDto documentDto = ((ResponseFindDocumentById) result).getDocumentDto();
					if (!documentDto.getSecurityLevel().equalsIgnoreCase("HIGH")) {
						DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
						DocumentDBHelper.getInstance(mHomeActivity).insertDocument(documentDto);
						mUtils.replaceOrAddDocumentInCache(documentDto, mHomeActivity);
					}
					TouchDoxApplication.setToCertifyDocument(false);
					checkForLocationOperation();
					TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
					System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
				}
			}
		};

		// Slot 8 is left null here, whereas the rename, move and delete calls set it to an empty
		// string.
		Object[] restParams = new Object[10];
		restParams[0] = "/documentManagement/attest";
		restParams[1] = attestRequest;
		restParams[2] = "POST";
		restParams[3] = ResponseFindDocumentById.class;
		restParams[5] = "application/json";
		restParams[6] = "application/json";
		restParams[7] = TouchDoxApplication.getmToken();
		restParams[9] = "";
		TextUtilities.RestExecAsyncTask<RequestAttestDocument, ResponseFindDocumentById> asyncTask = mUtils.new RestExecAsyncTask<RequestAttestDocument, ResponseFindDocumentById>(
				callbackInterface, restParams);

		asyncTask.execute();

	}

	/**
	 * Decides the location step. Local files compare the chosen location's name with the physical
	 * descriptor, server documents with the coordinate name, ignoring case. A different location
	 * goes to performLocationOperation. No location while a descriptor exists means detach.
	 * Otherwise the clip step follows; for example, a server document on "Shelf 3" with "shelf 3"
	 * chosen goes straight to clips.
	 */
	private void checkForLocationOperation() {
		if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
			if (mSelectedLocation != null && !mSelectedLocation.getName().equalsIgnoreCase(mSelectedDocument.getPhysicalDescriptor())) {
				performLocationOperation();
			} else if (mSelectedLocation == null && mSelectedDocument.getPhysicalDescriptor() != null) {
				detachLocationOperation();
			} else {
				checkForClipsOperation();
			}
		} else {
			if (mSelectedLocation != null && !mSelectedLocation.getName().equalsIgnoreCase(mSelectedDocument.getCoordinateName())) {
				performLocationOperation();
			} else if (mSelectedLocation == null && mSelectedDocument.getPhysicalDescriptor() != null) {
				detachLocationOperation();
			} else {
				checkForClipsOperation();
			}
		}
	}

	/**
	 * Fetches the document's coordinates in the background and stores the keeper id from the reply
	 * in mKeeperId, for the update and delete coordinate requests. The array has eight slots and
	 * no request body. A reply of any other type leaves mKeeperId and the task field unchanged.
	 */
	private void fetchLocationKeeperId() {
		Object[] restParams = new Object[8];
		restParams[0] = "/enrich/fetchDocumentCoordinates/" + mSelectedDocument.getValidObjectId();
		restParams[2] = "GET";
		restParams[3] = ResponseFetchDocumentCoordinates.class;
		restParams[5] = "application/json";
		restParams[6] = "application/json";
		restParams[7] = TouchDoxApplication.getmToken();
		CallbackInterface callbackInterface = new CallbackInterface() {

			@Override
			public void run(Object result) {
				if (result != null && result instanceof ResponseFetchDocumentCoordinates) {
					AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER, true);
					mKeeperId = String.valueOf(((ResponseFetchDocumentCoordinates) result).getCollectionOfCoordinateKeeperDto()
							.getCoordinateKeeperDtos().getCoordinateKeeperDtos().getKeeperId());
					mFetchDocumentCoordinateTask = null;
				}
			}
		};
		mFetchDocumentCoordinateTask = mUtils.new RestExecAsyncTask<Void, ResponseFetchDocumentCoordinates>(callbackInterface, restParams,
				true, false);
		mFetchDocumentCoordinateTask.execute();
	}

	/**
	 * A non-empty physical descriptor means the document already has a location, so it is updated;
	 * otherwise one is added. initVariables reads a local file's location name from the same
	 * descriptor, so the test covers both kinds of document.
	 */
	private void performLocationOperation() {
		if (mSelectedDocument.getPhysicalDescriptor() != null && !mSelectedDocument.getPhysicalDescriptor().isEmpty()) {
			updateLocationOperation();

		} else {
			addLocationOperation();
		}
	}

	/**
	 * Attaches the chosen location. Local rows get the location's id as coordinate id and its name
	 * as physical descriptor. Rows whose virtual path is "Master Bin" keep their uncategorized bin
	 * id in the folder slot; other rows keep their folder id. Server documents POST the
	 * add-coordinate request, with the private code only for HIGH security, and continue to the
	 * clip step on a "true" reply.
	 */
	private void addLocationOperation() {
		mNeedToRefresh = true;
		if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
			DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(),
					new IAdxDataManagerCallback() {
				@Override
				public void onSuccess(Object adxBusinessObject) {
					List<DocumentDto> dtos = (List<DocumentDto>) adxBusinessObject;
					for (DocumentDto documentDto : dtos) {
						if (documentDto.getVirtualPath().equalsIgnoreCase("Master Bin")) {
							DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).updateDocument(
									TouchDoxApplication.getmUserName(),
									documentDto.getName(),
									String.valueOf(mSelectedLocation.getValidObjectId()),
									String.valueOf(Long.valueOf(documentDto.getUnCategorizedBinId())),
									documentDto.getDocumentType(),
									documentDto.getVirtualPath(),
									mSelectedLocation.getName(),
									documentDto.getClipName(),
									documentDto.getStatus(),
									documentDto.getTagName(),
									"false",
									documentDto.getPhysicalDocumentId(),
									documentDto.getDocumentSize());
						} else {
							DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).updateDocument(
									TouchDoxApplication.getmUserName(),
									documentDto.getName(),
									String.valueOf(mSelectedLocation.getValidObjectId()),
									String.valueOf(Long.valueOf(documentDto.getFolderId())),
									documentDto.getDocumentType(),
									documentDto.getVirtualPath(),
									mSelectedLocation.getName(),
									documentDto.getClipName(),
									documentDto.getStatus(),
									documentDto.getTagName(),
									"false",
									documentDto.getPhysicalDocumentId(),
									documentDto.getDocumentSize());
						}
						// Called once for each local row, so no rows means the chain stops here.
						checkForClipsOperation();
					}
				}

				@Override
				public void onError(AdxDataError error) {
				}
			});
		} else {
			if (mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
				privateFolderCode = TouchDoxApplication.getmPrivateCode();
				RequestAddCoordinateInDocument addCoordinateInDocument = new RequestAddCoordinateInDocument(TouchDoxApplication.getmUserName(),
						mSelectedDocument.getValidObjectId(), mSelectedLocation.getValidObjectId(), privateFolderCode);
				CallbackInterface callbackInterface = new CallbackInterface() {

					@Override
					public void run(Object result) {
						if (result != null && result.toString().equalsIgnoreCase("true")) {
							AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER, true);
							checkForClipsOperation();
						} else {
							errorOccurred();
						}
					}
				};
				Object[] restParams = new Object[10];
				restParams[0] = "/enrich/addCoordinateInDocument";
				restParams[1] = addCoordinateInDocument;
				restParams[2] = "POST";
				restParams[3] = String.class;
				restParams[5] = "application/json";
				restParams[6] = "application/json";
				restParams[7] = TouchDoxApplication.getmToken();
				restParams[9] = "";
				TextUtilities.RestExecAsyncTask<RequestAddCoordinateInDocument, String> asyncTask = mUtils.new RestExecAsyncTask<RequestAddCoordinateInDocument, String>(
						callbackInterface, restParams);

				asyncTask.execute();

			} else {

				RequestAddCoordinateInDocument addCoordinateInDocument = new RequestAddCoordinateInDocument(TouchDoxApplication.getmUserName(),
						mSelectedDocument.getValidObjectId(), mSelectedLocation.getValidObjectId(), null);
				CallbackInterface callbackInterface = new CallbackInterface() {

					@Override
					public void run(Object result) {
						if (result != null && result.toString().equalsIgnoreCase("true")) {
							AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER, true);
							checkForClipsOperation();
						} else {
							errorOccurred();
						}
					}
				};
				Object[] restParams = new Object[10];
				restParams[0] = "/enrich/addCoordinateInDocument";
				restParams[1] = addCoordinateInDocument;
				restParams[2] = "POST";
				restParams[3] = String.class;
				restParams[5] = "application/json";
				restParams[6] = "application/json";
				restParams[7] = TouchDoxApplication.getmToken();
				restParams[9] = "";
				TextUtilities.RestExecAsyncTask<RequestAddCoordinateInDocument, String> asyncTask = mUtils.new RestExecAsyncTask<RequestAddCoordinateInDocument, String>(
						callbackInterface, restParams);

				asyncTask.execute();
			}
		}
	}

	/**
	 * Replaces the document's location. Local rows are rewritten exactly as in
	 * addLocationOperation. Server documents POST the update-coordinate request, carrying
	 * mKeeperId from fetchLocationKeeperId together with the new location and document ids.
	 */
	private void updateLocationOperation() {
		mNeedToRefresh = true;
		if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
			DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(),
					new IAdxDataManagerCallback() {
				@Override
				public void onSuccess(Object adxBusinessObject) {
					List<DocumentDto> dtos = (List<DocumentDto>) adxBusinessObject;
					for (DocumentDto documentDto : dtos) {
						if (documentDto.getVirtualPath().equalsIgnoreCase("Master Bin")) {
							DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).updateDocument(
									TouchDoxApplication.getmUserName(),
									documentDto.getName(),
									String.valueOf(mSelectedLocation.getValidObjectId()),
									String.valueOf(Long.valueOf(documentDto.getUnCategorizedBinId())),
									documentDto.getDocumentType(),
									documentDto.getVirtualPath(),
									mSelectedLocation.getName(),
									documentDto.getClipName(),
									documentDto.getStatus(),
									documentDto.getTagName(),
									"false",
									documentDto.getPhysicalDocumentId(),
									documentDto.getDocumentSize());
						} else {
							DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).updateDocument(
									TouchDoxApplication.getmUserName(),
									documentDto.getName(),
									String.valueOf(mSelectedLocation.getValidObjectId()),
									String.valueOf(Long.valueOf(documentDto.getFolderId())),
									documentDto.getDocumentType(),
									documentDto.getVirtualPath(),
									mSelectedLocation.getName(),
									documentDto.getClipName(),
									documentDto.getStatus(),
									documentDto.getTagName(),
									"false",
									documentDto.getPhysicalDocumentId(),
									documentDto.getDocumentSize());
						}
						checkForClipsOperation();
					}
				}

				@Override
				public void onError(AdxDataError error) {
				}
			});
		} else {
			//if task is still running lets wait maximum 200ms
			Object object = new Object();
			// Nothing notifies the lock object, so the pause lasts the full 200 ms unless
			// interrupted. If the fetch is slower still, mKeeperId keeps its earlier value, which
			// is the empty string when the fetch has not answered.
			if (mFetchDocumentCoordinateTask != null) {
				if (mFetchDocumentCoordinateTask.getStatus() == AsyncTask.Status.RUNNING) {
					synchronized (object) {
						try {
							object.wait(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
			if (mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
				privateFolderCode = TouchDoxApplication.getmPrivateCode();
				RequestUpdateDocumentCoordinate updateDocumentCoordinate = new RequestUpdateDocumentCoordinate(TouchDoxApplication.getmUserName(),
						mKeeperId, String.valueOf(mSelectedLocation.getValidObjectId()), String.valueOf(mSelectedDocument.getValidObjectId()),
						privateFolderCode);
				CallbackInterface callbackInterface = new CallbackInterface() {

					@Override
					public void run(Object result) {
						if (result != null && result.toString().equalsIgnoreCase("true")) {
							checkForClipsOperation();
						} else {
							errorOccurred();
						}
					}
				};
				Object[] restParams = new Object[10];
				restParams[0] = "/enrich/updateDocumentCoordinate";
				restParams[1] = updateDocumentCoordinate;
				restParams[2] = "POST";
				restParams[3] = String.class;
				restParams[5] = "application/json";
				restParams[6] = "application/json";
				restParams[7] = TouchDoxApplication.getmToken();
				restParams[9] = "";
				TextUtilities.RestExecAsyncTask<RequestAddCoordinateInDocument, String> asyncTask = mUtils.new RestExecAsyncTask<RequestAddCoordinateInDocument, String>(
						callbackInterface, restParams);

				asyncTask.execute();
			}

			else {

				if (privateFolderCode != null) {
					TouchDoxApplication.setmPrivateCode(null);
				}
				RequestUpdateDocumentCoordinate updateDocumentCoordinate = new RequestUpdateDocumentCoordinate(TouchDoxApplication.getmUserName(),
						mKeeperId, String.valueOf(mSelectedLocation.getValidObjectId()), String.valueOf(mSelectedDocument.getValidObjectId()),
						privateFolderCode);
				CallbackInterface callbackInterface = new CallbackInterface() {

					@Override
					public void run(Object result) {
						// Unlike the other server steps, this callback marks the container table
						// dirty before checking the reply, so it happens even on failure.
						AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER, true);
						if (result != null && result.toString().equalsIgnoreCase("true")) {
							checkForClipsOperation();
						} else {
							errorOccurred();
						}
					}
				};
				Object[] restParams = new Object[10];
				restParams[0] = "/enrich/updateDocumentCoordinate";
				restParams[1] = updateDocumentCoordinate;
				restParams[2] = "POST";
				restParams[3] = String.class;
				restParams[5] = "application/json";
				restParams[6] = "application/json";
				restParams[7] = TouchDoxApplication.getmToken();
				restParams[9] = "";
				TextUtilities.RestExecAsyncTask<RequestAddCoordinateInDocument, String> asyncTask = mUtils.new RestExecAsyncTask<RequestAddCoordinateInDocument, String>(
						callbackInterface, restParams);

				asyncTask.execute();
			}
		}
	}

	/**
	 * Removes the document's location. Local rows are rewritten with a null coordinate id and a
	 * null physical descriptor, keeping their folder id. Server documents POST the
	 * delete-coordinate request with mKeeperId; only the non-HIGH branch waits for the pending
	 * keeper-id fetch.
	 */
	private void detachLocationOperation() {
		mNeedToRefresh = true;
		if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
			DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(),
					new IAdxDataManagerCallback() {
				@Override
				public void onSuccess(Object adxBusinessObject) {
					List<DocumentDto> dtos = (List<DocumentDto>) adxBusinessObject;
					for (DocumentDto documentDto : dtos) {
						DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).updateDocument(
								TouchDoxApplication.getmUserName(),
								documentDto.getName(),
								null,
								String.valueOf(Long.valueOf(documentDto.getFolderId())),
								documentDto.getDocumentType(),
								documentDto.getVirtualPath(),
								null,
								documentDto.getClipName(),
								documentDto.getStatus(),
								documentDto.getTagName(),
								"false",
								documentDto.getPhysicalDocumentId(),
								documentDto.getDocumentSize());
						// Runs once for each local row; with no rows the chain ends here.
						AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER, true);
						checkForClipsOperation();
					}
				}

				@Override
				public void onError(AdxDataError error) {
				}
			});
		} else {
			if (mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
				privateFolderCode = TouchDoxApplication.getmPrivateCode();
				RequestDeleteDocumentCoordinate deleteDocumentCoordinate = new RequestDeleteDocumentCoordinate(TouchDoxApplication.getmUserName(),
						mKeeperId, privateFolderCode);
				CallbackInterface callbackForAsync = new CallbackInterface() {

					@Override
					public void run(Object result) {
						if (result != null && result.toString().equalsIgnoreCase("true")) {
							checkForClipsOperation();
						} else {
							errorOccurred();
						}
					}
				};
				Object[] restParams = new Object[10];
				restParams[0] = "/enrich/deleteDocumentCoordinate";
				restParams[1] = deleteDocumentCoordinate;
				restParams[2] = "POST";
				restParams[3] = String.class;
				restParams[5] = "application/json";
				restParams[6] = "application/json";
				restParams[7] = TouchDoxApplication.getmToken();
				restParams[9] = "";
				TextUtilities.RestExecAsyncTask<RequestDeleteDocumentCoordinate, String> asyncTask = mUtils.new RestExecAsyncTask<RequestDeleteDocumentCoordinate, String>(
						callbackForAsync, restParams);

				asyncTask.execute();
			}
			else {
				Object object = new Object();
				if (mFetchDocumentCoordinateTask != null) {
					if (mFetchDocumentCoordinateTask.getStatus() == AsyncTask.Status.RUNNING) {
						synchronized (object) {
							try {
								object.wait(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
				final RequestDeleteDocumentCoordinate deleteDocumentCoordinate = new RequestDeleteDocumentCoordinate(TouchDoxApplication.getmUserName(),
						mKeeperId, null);

				CallbackInterface callbackForAsync = new CallbackInterface() {

					@Override
					public void run(Object result) {
						if (result != null && result.toString().equalsIgnoreCase("true")) {
							AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER, true);
							checkForClipsOperation();
						} else {
							errorOccurred();
						}
					}
				};
				Object[] restParams = new Object[10];
				restParams[0] = "/enrich/deleteDocumentCoordinate";
				restParams[1] = deleteDocumentCoordinate;
				restParams[2] = "POST";
				restParams[3] = String.class;
				restParams[5] = "application/json";
				restParams[6] = "application/json";
				restParams[7] = TouchDoxApplication.getmToken();
				restParams[9] = "";
				TextUtilities.RestExecAsyncTask<RequestDeleteDocumentCoordinate, String> asyncTask = mUtils.new RestExecAsyncTask<RequestDeleteDocumentCoordinate, String>(
						callbackForAsync, restParams);

				asyncTask.execute();
			}
		}
	}

	/**
	 * Works out clip changes as a set difference, then saves them. A change exists when the counts
	 * differ or a selected clip is missing from the existing ones. Example: existing {A, B} and
	 * selected {B, C}. The shared clip B is dropped from both lists, leaving A's id for
	 * clipIdsToRemove and C's name for clipNamesToAdd. With no change the chain jumps straight to
	 * updateDocumentInCache.
	 */
	private void checkForClipsOperation() {
		if (mSelectedClips.size() != mExistingClips.size() || !mExistingClips.containsAll(mSelectedClips)) {
			mNeedToRefresh = true;

			// Copy taken before the lists are reduced, because the local path needs the full
			// selection rather than just the additions.
			final List<ClipDto> allSelectedClips = new ArrayList<ClipDto>(mSelectedClips);
			List<ClipDto> commonClips = new ArrayList<ClipDto>(mExistingClips);
			commonClips.retainAll(mSelectedClips);
			for (ClipDto entry_ : commonClips) {
				mSelectedClips.remove(entry_);
				mExistingClips.remove(entry_);
			}

			for (ClipDto entry_ : mExistingClips) {
				clipIdsToRemove.add(String.valueOf(entry_.getValidObjectId()));

			}
			for (ClipDto entry_ : mSelectedClips) {
				clipNamesToAdd.add(entry_.getNotNullName());
				entry_.getNotNullName();

			}

			if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
				DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(),
						new IAdxDataManagerCallback() {
					@Override
					public void onSuccess(Object adxBusinessObject) {
						String clipname = null;
						List<DocumentDto> dtos = (List<DocumentDto>) adxBusinessObject;
						// A local row stores a single clip name: the first selected clip, or null
						// when none is selected.
						if (allSelectedClips.size() > 0) {

							clipname = allSelectedClips.get(0).getName();
						}

						for (DocumentDto documentDto : dtos) {
							if (documentDto.getVirtualPath().equalsIgnoreCase("Master Bin")) {
								DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).updateDocument(
										TouchDoxApplication.getmUserName(),
										documentDto.getName(),
										String.valueOf(documentDto.getCoordinateId()),
										String.valueOf(documentDto.getUnCategorizedBinId()),
										documentDto.getDocumentType(),
										documentDto.getVirtualPath(),
										documentDto.getPhysicalDescriptor(),
										clipname,
										documentDto.getStatus(),
										documentDto.getTagName(),
										"false",
										documentDto.getPhysicalDocumentId(),
										documentDto.getDocumentSize());

								// When any clip was removed, the clip mappings for this physical
								// id are removed. This runs before the new mapping is
								// inserted.
								if (clipIdsToRemove.size() > 0) {
									ClipMappingDBHelper.getInstance(mHomeActivity).removeClipById(mHomeActivity,
											documentDto.getPhysicalDocumentId());
								}
								ClipMappingDBHelper.getInstance(mHomeActivity).insertClip(mSelectedDocument.getPhysicalDocumentId(), clipname);
							} else {
								DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).updateDocument(
										TouchDoxApplication.getmUserName(),
										documentDto.getName(),
										String.valueOf(documentDto.getCoordinateId()),
										String.valueOf(documentDto.getFolderId()),
										documentDto.getDocumentType(),
										documentDto.getVirtualPath(),
										documentDto.getPhysicalDescriptor(),
										clipname,
										documentDto.getStatus(),
										documentDto.getTagName(),
										"false",
										documentDto.getPhysicalDocumentId(),
										documentDto.getDocumentSize());

								if (clipIdsToRemove.size() > 0) {
									ClipMappingDBHelper.getInstance(mHomeActivity).removeClipById(mHomeActivity,
											documentDto.getPhysicalDocumentId());
								}
								ClipMappingDBHelper.getInstance(mHomeActivity).insertClip(mSelectedDocument.getPhysicalDocumentId(), clipname);
							}
							// Called once for each local row, after that row's clip mapping is
							// rewritten.
							updateDocumentInCache();
						}
					}

					@Override
					public void onError(AdxDataError error) {
					}
				});
			}
			else {

				// Server documents PUT both lists to the clip endpoint. The reply is not checked,
				// and the chain moves on to the refresh either way.
				if (mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
					privateFolderCode = TouchDoxApplication.getmPrivateCode();

					RequestUpdateDocumentClip updateDocumentClip = new RequestUpdateDocumentClip(TouchDoxApplication.getmUserName(),
							String.valueOf(mSelectedDocument.getValidObjectId()), clipNamesToAdd, clipIdsToRemove, privateFolderCode);

					CallbackInterface callbackInterface = new CallbackInterface() {

						@Override
						public void run(Object result) {
							updateDocumentInCache();
						}
					};

					Object[] restParams = new Object[10];
					restParams[0] = "/enrich/updateDocumentClips";
					restParams[1] = updateDocumentClip;
					restParams[2] = "PUT";
					restParams[3] = String.class;
					restParams[5] = "application/json";
					restParams[6] = "application/json";
					restParams[7] = TouchDoxApplication.getmToken();
					restParams[9] = "";
					TextUtilities.RestExecAsyncTask<RequestUpdateDocumentClip, String> asyncTask = mUtils.new RestExecAsyncTask<RequestUpdateDocumentClip, String>(
							callbackInterface, restParams);

					asyncTask.execute();

				}
				else {

					if (privateFolderCode != null) {
						TouchDoxApplication.setmPrivateCode(null);
					}
					RequestUpdateDocumentClip updateDocumentClip = new RequestUpdateDocumentClip(TouchDoxApplication.getmUserName(),
							String.valueOf(mSelectedDocument.getValidObjectId()), clipNamesToAdd, clipIdsToRemove, null);

					CallbackInterface callbackInterface = new CallbackInterface() {

						@Override
						public void run(Object result) {
							AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER, true);
							updateDocumentInCache();
						}
					};

					Object[] restParams = new Object[10];
					restParams[0] = "/enrich/updateDocumentClips";
					restParams[1] = updateDocumentClip;
					restParams[2] = "PUT";
					restParams[3] = String.class;
					restParams[5] = "application/json";
					restParams[6] = "application/json";
					restParams[7] = TouchDoxApplication.getmToken();
					restParams[9] = "";
					TextUtilities.RestExecAsyncTask<RequestUpdateDocumentClip, String> asyncTask = mUtils.new RestExecAsyncTask<RequestUpdateDocumentClip, String>(
							callbackInterface, restParams);

					asyncTask.execute();

				}

			}

		} else {
			updateDocumentInCache();
		}
	}

	/**
	 * Last step of the save chain. With no changes it just pops this screen. Otherwise it reloads
	 * the saved document and hands it to the detail screen registered under the tag
	 * "DocumentDetailFragmentNew". It then updates the in-memory cache and mSelectedDocument and
	 * posts POP_CURRENT_FRAGMENT_FLAG to UIHandler, which pops the screen unless the activity is
	 * finishing.
	 */
	private void updateDocumentInCache() {
		if (mNeedToRefresh) {
			if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
				DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(),
						new IAdxDataManagerCallback() {
					@Override
					public void onSuccess(Object adxBusinessObject) {
						final List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
						for (final DocumentDto docDto : documentDto) {
							// For local files, each local-only row is written into the main
							// document table once the lookup by physical id succeeds. A pop
							// message is posted for each row.
							DocumentDBHelper.getInstance(mHomeActivity).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(),
									new IAdxDataManagerCallback() {
								@Override
								public void onSuccess(Object adxBusinessObject) {
									DocumentDBHelper.getInstance(mHomeActivity).updateLocalDocument(docDto);
									((DocumentDetailFragmentNew) mHomeActivity.mFragmentManager
											.findFragmentByTag("DocumentDetailFragmentNew"))
											.setmSelectedDocument(docDto);
									mUtils.replaceOrAddDocumentInCache(docDto, mHomeActivity);
									mSelectedDocument = docDto;
									Message msg = new Message();
									msg.arg1 = POP_CURRENT_FRAGMENT_FLAG;
									uiHandler.sendMessage(msg);
								}

								@Override
								public void onError(AdxDataError error) {
								}
							});
						}
					}

					@Override
					public void onError(AdxDataError error) {
					}
				});
			} else {
				CallbackInterface callbackInterface = new CallbackInterface() {

					@Override
					public void run(Object result) {
						if (result != null && result instanceof ResponseFindDocumentById) {
							final DocumentDto documentDto = ((ResponseFindDocumentById) result).getDocumentDto();
							DocumentDetailFragmentNew fragment = (DocumentDetailFragmentNew) mHomeActivity.mFragmentManager
									.findFragmentByTag("DocumentDetailFragmentNew");
							fragment.setmSelectedDocument(documentDto);
							mSelectedDocument = documentDto;

							mUtils.replaceOrAddDocumentInCache(documentDto, mHomeActivity);
							// Server documents that are not HIGH security are saved locally:
							// updated when the lookup by id succeeds, inserted when it fails.
							if (mSelectedDocument.getSecurityLevel() == null
									|| !mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
								DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(documentDto.getValidObjectId(),
										new IAdxDataManagerCallback() {

									@Override
									public void onSuccess(Object adxBusinessObject) {

										DocumentDBHelper.getInstance(mHomeActivity).updateDocument(mSelectedDocument);
										TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
										if (mSelectedDocument.isFavourite()) {
											// For favourites, the encrypted copy is expected under
											// the hidden root folder's favourites folder, in a
											// subfolder named by the folder id. If that file is
											// missing, a download into the favourites folder
											// starts.
											File enncryptedFilePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
													+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
													+ SDFolderNames.FAVORITS_FOLDER.toString() + File.separator + mSelectedDocument.getFolderId());
											File enncryptedFile = new File(enncryptedFilePath + File.separator
													+ FilesUtility.getFileName(mSelectedDocument));
											if (!enncryptedFile.exists()) {
												new DownloadFileAyncTask(mHomeActivity, null, SDFolderNames.FAVORITS_FOLDER, true)
												.execute(new DocumentDto[] { mSelectedDocument });
											}

										}
										System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
									}

									@Override
									public void onError(AdxDataError error) {
										DocumentDBHelper.getInstance(mHomeActivity).insertDocument(mSelectedDocument);
									}
								});
							}
							// Posted for every fetched document, including HIGH-security ones
							// whose local copy is left untouched.
							Message msg = new Message();
							msg.arg1 = POP_CURRENT_FRAGMENT_FLAG;
							uiHandler.sendMessage(msg);
						}
					}
				};
				// Fetches the document by its valid object id. A reply that is not a
				// ResponseFindDocumentById leaves this screen open.
				mUtils.getDocumentById(mSelectedDocument.getValidObjectId(), callbackInterface);

			}
		} else {
			mHomeActivity.mFragmentManager.popBackStack();
		}
	}

	/**
	 * AlertDialog version of the delete confirmation. Yes sends local files to
	 * inActiveLocalDocument and others to deleteDocument; No only closes it.
	 */
	@SuppressWarnings("unused")
	private void createDeleteDocumentDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mHomeActivity);
		builder.setMessage(String.format(getResources().getString(R.string.confirmation_msg_sure_delete_doc), mSelectedDocument.getNotNullName()));
		builder.setPositiveButton(R.string.dialog_btn_yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
					inActiveLocalDocument();
				} else {
					deleteDocument();
				}
			}
		});

		builder.setNegativeButton(R.string.dialog_btn_no, null);
		builder.show();
	}

	/**
	 * Custom confirmation dialog used by the delete row. It is made non-cancelable, so Back or a
	 * tap outside cannot close it; only Yes or No can. Yes dismisses the dialog before starting
	 * the delete, so it is gone before any screen is popped.
	 */
	private void deleteDocumentDialog() {
		final Dialog dia = new Dialog(mHomeActivity);
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dia.setContentView(R.layout.dialog_box);

		TextView TVDialog = (TextView) dia.findViewById(R.id.tv_diag);
		TVDialog.setText(String.format(getResources().getString(R.string.confirmation_msg_sure_delete_doc), mSelectedDocument.getNotNullName()));

		TextView tv_Yes = (TextView) dia.findViewById(R.id.tv_Yes);
		tv_Yes.setText(R.string.dialog_btn_yes);

		TextView tv_No = (TextView) dia.findViewById(R.id.tv_No);
		tv_No.setText(R.string.dialog_btn_no);

		tv_Yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dia.dismiss();
				if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
					inActiveLocalDocument();
				} else {
					deleteDocument();
				}
			}
		});
		tv_No.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (dia != null) {
					dia.dismiss();
				}
			}
		});
		dia.show();
		dia.setCancelable(false);

	}

	/**
	 * Removes a local file from the app's view. Every local-only row is rewritten with "true" in
	 * the slot that every other update in this class sets to "false". Then, for each main-table
	 * row, the document is dropped from the search table and from the cached bin or folder list,
	 * its main-table row is deleted and recorded as deleted, and the whole back stack is popped.
	 */
	protected void inActiveLocalDocument() {
		DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(),
				new IAdxDataManagerCallback() {
			@Override
			public void onSuccess(Object adxBusinessObject) {
				List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
				for (DocumentDto docDto : documentDto) {
					DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).updateDocument(
							TouchDoxApplication.getmUserName(),
							docDto.getName(),
							String.valueOf(docDto.getCoordinateId()),
							String.valueOf(docDto.getFolderId()),
							docDto.getDocumentType(),
							docDto.getVirtualPath(),
							docDto.getPhysicalDescriptor(),
							docDto.getClipName(),
							docDto.getStatus(),
							docDto.getTagName(),
							"true",
							docDto.getPhysicalDocumentId(),
							docDto.getDocumentSize());
					DocumentDBHelper.getInstance(mHomeActivity).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(),
							new IAdxDataManagerCallback() {
						@Override
						public void onSuccess(Object adxBusinessObject) {

							SearchDocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getId(),
									new IAdxDataManagerCallback() {
								@Override
								public void onSuccess(Object adxBusinessObject) {
									SearchDocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
								}

								@Override
								public void onError(AdxDataError error) {
								}
							});

							List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
							for (DocumentDto dto : documentDto) {
								AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER, true);
								mHomeActivity.setmRefreshAlerts(true);
								// A non-zero uncategorized bin id means the document sits in a
								// bin, so the bins are searched; otherwise the folders are.
								if (mSelectedDocument.getUnCategorizedBinId() != 0) {
									for (UnCategorizedBinDto_ binDto_ : mHomeActivity.getmDocumentsAndFoldersList()
											.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos()) {
										for (final DocumentDto documentsDto : binDto_.getDocumentDtos().get(0).getDocumentDtos()) {
											if (documentsDto.equals(mSelectedDocument)) {
												// Breaking right after removing from the list being
												// iterated avoids the
												// ConcurrentModificationException the for-each loop
												// would throw on its next step.
												binDto_.getDocumentDtos().get(0).getDocumentDtos().remove(mSelectedDocument);
												DocumentDBHelper.getInstance(mHomeActivity).getLocalDocumentsById(
														mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
													@Override
													public void onSuccess(Object adxBusinessObject) {
														DocumentDBHelper.getInstance(mHomeActivity).deleteLocalDocument(documentsDto);
														DeletedDocumnetDBHelper.getInstance(mHomeActivity).insertDocument(mSelectedDocument);
													}

													@Override
													public void onError(AdxDataError error) {
													}
												});
												break;
											}
										}
									}
								} else {
									for (ContainerDto_ containerDto_ : mHomeActivity.getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto()
											.getContainerDtos().get(0).getContainerDtos()) {
										for (final DocumentDto documentsDto : containerDto_.getDocumentDtos().get(0).getDocumentDtos()) {
											if (documentsDto.equals(mSelectedDocument)) {
												containerDto_.getDocumentDtos().get(0).getDocumentDtos().remove(mSelectedDocument);

												DocumentDBHelper.getInstance(mHomeActivity).getLocalDocumentsById(
														mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
													@Override
													public void onSuccess(Object adxBusinessObject) {
														DocumentDBHelper.getInstance(mHomeActivity).deleteLocalDocument(documentsDto);
														DeletedDocumnetDBHelper.getInstance(mHomeActivity).insertDocument(mSelectedDocument);
													}

													@Override
													public void onError(AdxDataError error) {
													}
												});
												break;
											}
										}
									}
								}
								// Pops the whole back stack down to its root, closing this screen
								// and every screen beneath it.
								mHomeActivity.mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
							}
						}

						@Override
						public void onError(AdxDataError error) {
						}
					});
				}
			}

			@Override
			public void onError(AdxDataError error) {
			}
		});
	}

	/**
	 * Deletes a server document with a PUT carrying the user, the document uid and, for HIGH
	 * security, the private code. On success, HIGH-security documents only lose their search-table
	 * row. Other documents also mark the container table dirty, flag alerts for refresh, leave the
	 * cached bin or folder list and the local table, and increment the update count. Both then
	 * clear the back stack; any reply other than "true" shows the error toast.
	 */
	private void deleteDocument() {
		if (mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
			privateFolderCode = TouchDoxApplication.getmPrivateCode();
			RequestDeleteDocument deleteDocument = new RequestDeleteDocument(TouchDoxApplication.getmUserName(),
					mSelectedDocument.getPhysicalDocumentUid(), privateFolderCode);

			CallbackInterface callbackInterface = new CallbackInterface() {

				@Override
				public void run(Object result) {
					if (result != null && result.toString().equalsIgnoreCase("true")) {
						SearchDocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getId(),
								new IAdxDataManagerCallback() {
							@Override
							public void onSuccess(Object adxBusinessObject) {
								SearchDocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
							}

							@Override
							public void onError(AdxDataError error) {
							}
						});
						mHomeActivity.mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
					} else {
						errorOccurred();
					}
				}
			};
			Object[] restParams = new Object[10];
			restParams[0] = "/enrich/deleteDocument";
			restParams[1] = deleteDocument;
			restParams[2] = "PUT";
			restParams[3] = String.class;
			restParams[5] = "application/json";
			restParams[6] = "application/json";
			restParams[7] = TouchDoxApplication.getmToken();
			restParams[8] = "";
			restParams[9] = "";
			TextUtilities.RestExecAsyncTask<RequestDeleteDocument, String> asyncTask = mUtils.new RestExecAsyncTask<RequestDeleteDocument, String>(
					callbackInterface, restParams);
			asyncTask.execute();
		} else {
			RequestDeleteDocument deleteDocument = new RequestDeleteDocument(TouchDoxApplication.getmUserName(),
					mSelectedDocument.getPhysicalDocumentUid(), null);
			CallbackInterface callbackInterface = new CallbackInterface() {

				@Override
				public void run(Object result) {
					if (result != null && result.toString().equalsIgnoreCase("true")) {
						AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER, true);
						mHomeActivity.setmRefreshAlerts(true);
						if (mSelectedDocument.getUnCategorizedBinId() != 0) {
							for (UnCategorizedBinDto_ binDto_ : mHomeActivity.getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto()
									.getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos()) {
								for (final DocumentDto documentDto : binDto_.getDocumentDtos().get(0).getDocumentDtos()) {
									if (documentDto.equals(mSelectedDocument)) {
										binDto_.getDocumentDtos().get(0).getDocumentDtos().remove(mSelectedDocument);

										DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getValidObjectId(),
												new IAdxDataManagerCallback() {
											@Override
											public void onSuccess(Object adxBusinessObject) {
												DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(documentDto);
												// Only deletions from a bin are recorded in the
												// deleted-documents table; the folder branch below
												// does not record them.
												DeletedDocumnetDBHelper.getInstance(mHomeActivity).insertDocument(mSelectedDocument);
												TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
												System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
											}

											@Override
											public void onError(AdxDataError error) {
											}
										});
										break;
									}
								}
							}
						} else {
							for (ContainerDto_ containerDto_ : mHomeActivity.getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto()
									.getContainerDtos().get(0).getContainerDtos()) {
								for (final DocumentDto documentDto : containerDto_.getDocumentDtos().get(0).getDocumentDtos()) {
									if (documentDto.equals(mSelectedDocument)) {
										containerDto_.getDocumentDtos().get(0).getDocumentDtos().remove(mSelectedDocument);
										DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getValidObjectId(),
												new IAdxDataManagerCallback() {
											@Override
											public void onSuccess(Object adxBusinessObject) {
												DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(documentDto);
												TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
												System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
											}

											@Override
											public void onError(AdxDataError error) {
											}
										});
										break;
									}
								}
							}
						}
						mHomeActivity.mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
					} else {
						errorOccurred();
					}
					DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getValidObjectId(),
							new IAdxDataManagerCallback() {
						@Override
						public void onSuccess(Object adxBusinessObject) {
						}

						@Override
						public void onError(AdxDataError error) {
						}
					});
				}
			};
			Object[] restParams = new Object[10];
			restParams[0] = "/enrich/deleteDocument";
			restParams[1] = deleteDocument;
			restParams[2] = "PUT";
			restParams[3] = String.class;
			restParams[5] = "application/json";
			restParams[6] = "application/json";
			restParams[7] = TouchDoxApplication.getmToken();
			restParams[8] = "";
			restParams[9] = "";
			TextUtilities.RestExecAsyncTask<RequestDeleteDocument, String> asyncTask = mUtils.new RestExecAsyncTask<RequestDeleteDocument, String>(
					callbackInterface, restParams);
			asyncTask.execute();

		}
	}

	/**
	 * Starts the upload dashboard in replace mode with request code 1001, which onActivityResult
	 * handles. The container table is marked dirty before launching. Documents with no digital
	 * copy get a toast instead.
	 */
	private void showReplaceActivity() {
		if (mSelectedDocument.getDocumentSize() > 0) {
			AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER, true);
			Intent intent = new Intent(mHomeActivity, UploadDashboardActivity.class);
			intent.putExtra("replace", true);
			startActivityForResult(intent, 1001);
		} else {
			TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_without_digital_copy_cant_be_upload, 2000);
		}
	}

	/**
	 * Creates the toast once, then resets its duration, text and style on every error before
	 * showing it.
	 */
	private void errorOccurred() {
		if (mToastMessage == null) {
			mToastMessage = new SuperToast(mHomeActivity);
		}
		mToastMessage.setDuration(2000);
		mToastMessage.setText(mHomeActivity.getString(R.string.err_msg_error_occurred));
		mToastMessage = TextUtilities.getSuperToastStyle(mToastMessage);
		mToastMessage.show();
	}

	/**
	 * Receives each picked item and dispatches it by type. A pending clean flag first drops the
	 * old clips or location, so the first pick after opening selection replaces the old value
	 * instead of adding to it. Clips are appended. A folder or bin replaces the container and
	 * clears the application's favourite and scan-later flags. A location equal to the current one
	 * clears it; otherwise it becomes current.
	 */
	public void onListItemSelected(MixedDto mixedDto) {
		if (mCleanList) {
			mSelectedClips.clear();
			mCleanList = false;
		}
		if (mCleanListForLocation) {
			mSelectedLocation = null;
			mCleanListForLocation = false;
		}
		if (mixedDto instanceof ClipDto) {
			mSelectedClips.add((ClipDto) mixedDto);
		} else if (mixedDto instanceof ContainerDto_ || mixedDto instanceof UnCategorizedBinDto_) {
			TouchDoxApplication.setFavoriteDocument(false);
			TouchDoxApplication.setScanLater(false);
			if (mixedDto instanceof ContainerDto_)
				mSelectedContainer = (ContainerDto_) mixedDto;
			else
				mSelectedContainer = (UnCategorizedBinDto_) mixedDto;
		} else if (mixedDto instanceof PhysicalCoordinateDto_) {
			if (mSelectedLocation != null && mSelectedLocation.equals(mixedDto)) {
				mSelectedLocation = null;
			} else {
				mSelectedLocation = (PhysicalCoordinateDto_) mixedDto;
			}
		}
	}

	/**
	 * Pops this screen when a message carries POP_CURRENT_FRAGMENT_FLAG, unless the activity is
	 * finishing; other messages are ignored.
	 */
	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case POP_CURRENT_FRAGMENT_FLAG:
				if (!mHomeActivity.isFinishing())
					getFragmentManager().popBackStack();
				break;

			default:
				break;
			}
		}
	}
}
