/*
 * Runs the screen that copies one document into another folder or uncategorized bin, then
 * refreshes local state and leaves. The document arrives in the arguments under "selected document
 * dto", and initVariables looks up its current container in the activity's folder tree. The folder
 * row opens a picker whose choices come back through onListItemSelected, and an action_button
 * click calls checkForMoveOperation, which sends a PUT to /enrich/copyDocuments when the chosen
 * container differs from the document's current one. Rename, location, clip, delete and replace
 * flows sit alongside and chain into each other through callbacks: rename into move, location
 * changes into checkForClipsOperation, and the clip and copy flows into updateDocumentInCache.
 * Documents whose status is "Local File" are changed only through the local database helpers; all
 * others go through REST calls run by RestExecAsyncTask.
 */
package com.lansatra.touchdox.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.ImageButton;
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
import com.lansatra.welravik.datamanager.sqlite.helpers.DeletedDocumnetDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.activities.UploadDashboardActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.ClipDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.MixedDto;
import com.welravik.dto.PhysicalCoordinateDto_;
import com.lansatra.touchdox.dto.RequestAddCoordinateInDocument;
import com.lansatra.touchdox.dto.RequestCopyDocuments;
import com.lansatra.touchdox.dto.RequestDeleteDocument;
import com.lansatra.touchdox.dto.RequestDeleteDocumentCoordinate;
import com.welravik.dto.RequestRenameDocument;
import com.lansatra.touchdox.dto.RequestUpdateDocumentClip;
import com.lansatra.touchdox.dto.RequestUpdateDocumentCoordinate;
import com.lansatra.touchdox.dto.ResponseFetchDocumentCoordinates;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;
import com.welravik.dto.UnCategorizedBinDto_;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment state lives in fields so that it survives the view being rebuilt when the fragment
 * comes back from the back stack. Only the view references are renewed in onCreateView.
 */
public class CopyDocumentFragment extends BaseFragment {
	public static final String COPY_DOCUMENT_FRAGMENT = "copy document fragment";
	private ImageButton mButtonDone;
	private String mDocName;
	/**
	 * Clips the document is taken to hold before editing. checkForClipsOperation diffs this list
	 * against mSelectedClips and removes the entries they share from both lists, so after that
	 * call the two lists hold only the differences.
	 */
	private List<ClipDto> mExistingClips = new ArrayList<ClipDto>();
	private View mFragmentView;
	private HomeActivity mHomeActivity;
	/**
	 * Reused list handed to the folder picker. moveToFolderSelection clears it and puts in only
	 * the current container, so the list always carries a single entry.
	 */
	private ArrayList<MixedDto> mListOfSelectionToBeSent;
	/**
	 * When true, the next onListItemSelected clears mSelectedClips before adding.
	 * moveToFolderSelection sets it to false, so clips picked after opening the picker are
	 * appended to the existing selection.
	 */
	private boolean mCleanList;
	private ModifyDocumentOnClickListener mClickListener;
	private TextView mETDocumentName;
	private TextView mTVClips;
	/**
	 * Reset to an empty string in initVariables and passed as the identifier in the
	 * update-coordinate and delete-coordinate requests.
	 */
	private String mKeeperId;
	private ArrayList<ClipDto> mSelectedClips = new ArrayList<ClipDto>();
	/**
	 * Target of the copy: a ContainerDto_ or an UnCategorizedBinDto_. It is set by
	 * onListItemSelected or, on first creation, found by virtual path in initVariables. A null
	 * value makes checkForMoveOperation show a "please select a folder" toast instead of copying.
	 */
	private MixedDto mSelectedContainer;
	/**
	 * Chosen physical location. onListItemSelected toggles it, and the add and update location
	 * flows read its id and name, so it must be non-null before those flows run.
	 */
	private PhysicalCoordinateDto_ mSelectedLocation;
	/**
	 * Document being copied. It is read from the arguments only while null, so a value set earlier
	 * survives a second onCreateView.
	 */
	private DocumentDto mSelectedDocument;
	/**
	 * Checked by the update and detach location flows before their requests are built; they look
	 * at whether this task is still in the RUNNING state.
	 */
	private TextUtilities.RestExecAsyncTask<Void, ResponseFetchDocumentCoordinates> mFetchDocumentCoordinateTask;
	private TextView mTVFolderName;
	private TextView mTVLocation;
	private SuperToast mToastMessage;
	private TextUtilities mUtils;
	/**
	 * Set to true by the rename, copy, location and clip-change flows. updateDocumentInCache reads
	 * it to decide between refetching the document before popping the screen and popping it
	 * straight away.
	 */
	private boolean mNeedToRefresh = false;
	/**
	 * Created in onCreateView on the thread that builds the view. Background callbacks post to it
	 * so that popping the back stack happens on that thread.
	 */
	UIHandler uiHandler;
	/**
	 * Value placed in Message.arg1 to tell UIHandler to pop this fragment. UIHandler ignores any
	 * other arg1 value.
	 */
	public final int POP_CURRENT_FRAGMENT_FLAG = 100;
	/**
	 * Sent with the rename and clip-update requests. When it is non-null, checkForClipsOperation
	 * clears the application-wide private code before sending.
	 */
	private String privateFolderCode = null;
	/**
	 * Recomputed on every copy request: null when the application marks the user as a child,
	 * otherwise the document's own common room id.
	 */
	private Long commonRoomId = null;

	/**
	 * Inflates the copy layout and wires the name field and the folder row. It reads the document
	 * from the arguments only when none is held yet, and runs initVariables only on the first
	 * call, when mHomeActivity is still null. initVariables needs mETDocumentName, so that field
	 * must be bound before it runs.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TextUtilities.debugLog("ModifyDocumentFragment start");
		final View view = inflater.inflate(R.layout.fragment_copy_document_info,
				container, false);
		
		uiHandler = new UIHandler();
		mFragmentView = view;
		// A fresh list for each view creation; moveToFolderSelection clears it again before use.
		mListOfSelectionToBeSent = new ArrayList<MixedDto>();
		if (mSelectedDocument == null) {
			// getArguments() must be non-null here, because the fragment is built with a Bundle
			// that holds a parcelable DocumentDto under this key.
			mSelectedDocument = getArguments().getParcelable(
					"selected document dto");
		}
		mClickListener = new ModifyDocumentOnClickListener();
		// Logs the application's paid flag under a fixed tag for debugging.
		Log.d("TouchDoxApplication.isPaid()", TouchDoxApplication.isPaid()
				+ "");

		mETDocumentName = (TextView) mFragmentView
				.findViewById(R.id.et_document_name);
		// Replaces the field's long-press behaviour with the listener that
		// TextUtilities.disablePaste() returns.
		mETDocumentName.setOnLongClickListener(TextUtilities
				.disablePaste());
		mTVFolderName = (TextView) mFragmentView
				.findViewById(R.id.tv_folder_selection);
		// The same listener instance also serves the activity's done button, so both clicks are
		// routed by view id in ModifyDocumentOnClickListener.
		mFragmentView.findViewById(R.id.ll_select_folder).setOnClickListener(
				mClickListener);
		if (mHomeActivity == null) {// So as not to call it twice in case of
									// replace fragment operation.
			initVariables();
		}

		return view;
	}

	/**
	 * Runs on the thread that created it. When a message arrives with arg1 equal to
	 * POP_CURRENT_FRAGMENT_FLAG, it pops the top entry of this fragment's manager back stack,
	 * which lets network callbacks close the screen.
	 */
	private class UIHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case POP_CURRENT_FRAGMENT_FLAG:
				getFragmentManager().popBackStack();
				break;
			}
		}

	}

	/**
	 * Casts the host activity to HomeActivity, so the fragment must be hosted there. It also
	 * requires mSelectedDocument to be non-null, because it derives the bare name, the header text
	 * and the starting container from that document.
	 */
	private void initVariables() {
		mKeeperId = "";
		mHomeActivity = (HomeActivity) getActivity();
		mHomeActivity
				.setFragmentTitle(getActivity().getString(
						R.string.fragment_title_mydox));
		// The utilities and the done button belong to the activity and are shared with other
		// fragments; onPause and onResume attach and detach this fragment's listener on that
		// button.
		mUtils = mHomeActivity.getmUtils();
		mButtonDone = mHomeActivity.getmButtonDone();

		// Bare document name without its extension, used to detect a rename. For "report.pdf",
		// getFileExtension gives the extension and replace removes ".pdf", leaving "report".
		// String.replace removes every occurrence of the dotted extension, not only the last one.
		mDocName = mSelectedDocument.getNotNullName().replace(
				"."
						+ TextUtilities.getFileExtension(mSelectedDocument
								.getNotNullName()), "");
		// The text is the virtual path, the marker "(S)" and the user name; for path "Taxes" and
		// user "owner1" it reads "Taxes(S)owner1". startModifyOperation compares this text,
		// trimmed and ignoring case, with mDocName.
		mETDocumentName.setText(mSelectedDocument.getVirtualPath() + "(S)"
				+ mSelectedDocument.getUserName());
		// Done only when no container has been picked yet, so a choice made in the picker is not
		// overwritten.
		if (mSelectedContainer == null) {
			// Merges the bins under the first master-bin entry with the containers under the first
			// container entry. Both outer lists must hold at least one element, because get(0) is
			// called on each.
			List<MixedDto> containerDtos = new ArrayList<MixedDto>();
			containerDtos.addAll(mHomeActivity
					.getmDocumentsAndFoldersList()
					.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos()
					.get(0).getUnCategorizedBinDtos());
			containerDtos.addAll(mHomeActivity
					.getmDocumentsAndFoldersList()
					.getUserDocumentWithMasterBinDto().getContainerDtos().get(0)
					.getContainerDtos());
			// Finds the container whose name matches the document's virtual path. If the lookup
			// gives null, the folder label stays blank and a copy attempt asks the user to pick a
			// folder.
			mSelectedContainer = mUtils.getContainerDtoFromName(
					mSelectedDocument.getVirtualPath(), containerDtos);
		}

		// The user counts as a child whenever the signed-in user name differs from the container
		// owner. performMoveOperation reads this flag to decide whether a common room id is sent.
		if (TouchDoxApplication
				.getmUserName()
				.equals(TouchDoxApplication
						.getContainerOwner())) {
			TouchDoxApplication
					.setChild(false);
		} else {
			TouchDoxApplication
					.setChild(true);
		}
	}

	/**
	 * Reports this screen under the name "Copy document screen" through BaseFragment.sendView.
	 */
	@Override
	public void onStart() {
		super.onStart();
		sendView("Copy document screen");
	}

	/**
	 * The done button belongs to the activity. Detaching the listener and hiding the button keeps
	 * clicks made while another fragment is shown from reaching this fragment.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mButtonDone.setOnClickListener(null);
		mButtonDone.setVisibility(View.INVISIBLE);
	}

	/**
	 * The picker may have changed mSelectedContainer while this fragment was off-screen, so the
	 * label is refreshed before the button is shown and wired again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		updateContainerTextView();
		mButtonDone.setVisibility(View.VISIBLE);
		mButtonDone.setOnClickListener(mClickListener);
	}

	/**
	 * Handles the result of showReplaceActivity, which uses request code 1001. On RESULT_OK it
	 * adds the replace flag and the current document to the returned intent's extras and opens
	 * UploadFileFragment with them on the back stack. The data intent must be non-null in that
	 * case, because putExtra is called on it.
	 */
	@Override
	public void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1001) {
			if (resultCode == Activity.RESULT_OK) {
				data.putExtra("replace", true);
				data.putExtra("selected document dto",
						mSelectedDocument);
				UploadFileFragment fileFragment = new UploadFileFragment();
				fileFragment.setArguments(data.getExtras());
				mHomeActivity.mFragmentManager.beginTransaction()
						.replace(R.id.flFragmentContainer, fileFragment)
						.addToBackStack(null).commit();
			}
		}
	}

	/**
	 * Shows the chosen container's name, or an empty label when none is set.
	 */
	private void updateContainerTextView() {
		if (mSelectedContainer == null) {
			mTVFolderName.setText("");
		} else {
			mTVFolderName.setText(mSelectedContainer.getNotNullName());
		}
	}

	/**
	 * Opens the picker in "select folder" mode and passes the current container in the selection
	 * list so that the picker can start from it. mCleanList is set to false so that clip
	 * selections made later are appended rather than replacing earlier ones.
	 */
	private void moveToFolderSelection() {
		SelectFolderClipLocationFragment folderClipLocationFragment = new SelectFolderClipLocationFragment();
		Bundle arguments = new Bundle();
		arguments
				.putString(getResources().getString(
						R.string.tag_bundle_currentoperation), getResources()
						.getString(R.string.select_folder));
		mListOfSelectionToBeSent.clear();

		mListOfSelectionToBeSent.add(mSelectedContainer);
		arguments.putParcelableArrayList(
				"data selection list",
				mListOfSelectionToBeSent);
		folderClipLocationFragment.setArguments(arguments);
		this.mCleanList = false;
		replaceFragment(folderClipLocationFragment);
	}

	/**
	 * Swaps the picker into the activity's fragment container with custom enter and exit
	 * animations. addToBackStack keeps this fragment's instance, together with its fields, so that
	 * popping the picker returns here.
	 */
	private void replaceFragment(SelectFolderClipLocationFragment folderClipLocationFragment) {
		FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(com.scanlibrary.R.anim.anim_fragment_out,com.scanlibrary.R.anim.anim_fragment_in);
		fragmentTransaction.replace(R.id.flFragmentContainer, folderClipLocationFragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	/**
	 * Validates the name field, then chooses one operation. An empty name shows an inline error
	 * and a toast. An error already on the field shows only the toast. A name that differs from
	 * mDocName, ignoring case and surrounding spaces, starts a rename. Otherwise it goes straight
	 * to checkForMoveOperation.
	 */
	private void startModifyOperation() {

		if (mETDocumentName.getText().toString().trim().length() == 0) {
			// The error text is wrapped in an HTML font tag so that it renders in black.
			mETDocumentName.setError(Html.fromHtml("<font color='black'>"
					+ getString(R.string.err_msg_field_cant_blank) + "</font>"));
			TextUtilities.showSuperToast(mHomeActivity,
					R.string.err_msg_rectify_errors,
					2750);
		} else if (mETDocumentName.getError() != null) {
			TextUtilities.showSuperToast(mHomeActivity,
					R.string.err_msg_rectify_errors,
					2750);
		} else if (mETDocumentName.getText() != null
				&& !mETDocumentName.getText().toString().trim()
						.equalsIgnoreCase(mDocName)) {

			if (mETDocumentName.getError() == null) {

				performRenameOperation();

			} else {
				mETDocumentName.requestFocus();
			}
			return;
		} else {
			checkForMoveOperation();
		}
	}

	/**
	 * Renames the document by one of two paths. For "Local File" documents, every local row with
	 * the same physical document id is rewritten with the new name, which is the trimmed field
	 * text plus the original extension ("invoice" and "pdf" give "invoice.pdf"), and
	 * checkForMoveOperation runs after each row. For other documents, a PUT to
	 * /enrich/renameDocument is sent, and its callback ends in updateDocumentInCache without going
	 * on to the move step.
	 */
	private void performRenameOperation() {
		if (mSelectedDocument.getStatus() != null
				&& mSelectedDocument.getStatus().equalsIgnoreCase(
						"Local File")) {
			mNeedToRefresh = true;
			final String newName = mETDocumentName.getText().toString().trim()
					+ "."
					+ TextUtilities.getFileExtension(mSelectedDocument
							.getNotNullName());

			DocumentDBHelperForLocalOnly
					.getInstance(mHomeActivity)
					.getDocumentsById(
							mSelectedDocument.getPhysicalDocumentId(),
							new IAdxDataManagerCallback() {

								@Override
								public void onSuccess(Object adxBusinessObject) {
									// The local helper hands back a List of DocumentDto as a plain
									// Object, so it is cast here.
									List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
									for (DocumentDto docDto : documentDto) {

										// All other fields are copied from the stored row; only
										// the name changes. The "false" argument sits in the
										// position where inActiveLocalDocument passes "true".
										DocumentDBHelperForLocalOnly
												.getInstance(mHomeActivity)
												.updateDocument(
														TouchDoxApplication
																.getmUserName(),
														newName,
														String.valueOf(docDto
																.getCoordinateId()),
														String.valueOf(docDto
																.getFolderId()),
														docDto.getDocumentType(),
														docDto.getVirtualPath(),
														docDto.getPhysicalDescriptor(),
														docDto.getClipName(),
														docDto.getStatus(),
														docDto.getTagName(),
														"false",
														docDto.getPhysicalDocumentId(),
														docDto.getDocumentSize());

										// Runs once per matching row, so the move check repeats
										// when several rows share the physical document id.
										checkForMoveOperation();
									}
								}

								// A local lookup error ends the chain here, with no message and no
								// change to the screen.
								@Override
								public void onError(AdxDataError error) {

								}
							});
			return;

		} else {
			mNeedToRefresh = true;
			RequestRenameDocument renameDocument = new RequestRenameDocument(
					TouchDoxApplication.getmUserName(),
					mSelectedDocument.getValidObjectId(), mETDocumentName
							.getText().toString().trim()
							+ "."
							+ TextUtilities.getFileExtension(mSelectedDocument
									.getNotNullName()),
					mSelectedDocument.getPhysicalDocumentUid(), privateFolderCode);

			// Positional parameters for RestExecAsyncTask: endpoint path, request body, HTTP
			// method, expected response class, a null slot, two JSON media-type strings, the
			// session token and two trailing strings. The order must match what the task expects.
			Object[] restParams = new Object[] {
					"/enrich/renameDocument", renameDocument,
					"PUT", String.class, null,
					"application/json",
					"application/json",
					TouchDoxApplication.getmToken(),
					"", "" };

			CallbackInterface callbackInterface = new CallbackInterface() {

				@Override
				public void run(Object result) {
					// The server reports success by returning the text "true", matched without
					// regard to case. A null result or any other text goes to errorOccurred.
					if (result != null
							&& result.toString().equalsIgnoreCase("true")) {
						TextUtilities.showSuperToast(mHomeActivity,
								R.string.copy,
								2750);
						updateDocumentInCache();

					} else {
						errorOccurred();
					}
				}
			};

			TextUtilities.RestExecAsyncTask<RequestRenameDocument, String> asyncTask = mUtils.new RestExecAsyncTask<RequestRenameDocument, String>(
					callbackInterface, restParams);
			asyncTask.execute();
		}
	}

	/**
	 * The copy runs only when the chosen container differs from the document's current home. A
	 * folderId of 0 means the document is in an uncategorized bin, so the bin id is compared
	 * instead. For example, with folderId 0, bin id 42 and container id 42 nothing happens and no
	 * message is shown, while container id 57 starts the copy. A null container shows a toast
	 * asking for a folder.
	 */
	private void checkForMoveOperation() {

		if (mSelectedContainer != null
				&& mSelectedContainer.getValidObjectId() != (mSelectedDocument
						.getFolderId() == 0 ? mSelectedDocument
						.getUnCategorizedBinId() : mSelectedDocument
						.getFolderId())) {
			performMoveOperation();
		} else if (mSelectedContainer == null) {
			TextUtilities.showSuperToast(mHomeActivity,
					R.string.err_msg_please_select_a_folder,
					2000);
		}
	}

	/**
	 * Marks that a refresh is needed, then delegates to the one-argument overload with a null
	 * password.
	 */
	private void performMoveOperation() {
		mNeedToRefresh = true;
		performMoveOperation(null);
	}

	/**
	 * Builds the copy request from the document id, the target container id and commonRoomId, all
	 * as strings. It sends the request with a PUT to /enrich/copyDocuments. On a "true" response
	 * it shows the copy toast and calls updateDocumentInCache; any other response shows the
	 * generic error toast.
	 */
	private void performMoveOperation(final String password) {
		RequestCopyDocuments requestMoveDocuments;
		// ContainerDto_ targets and bin targets produce the same request here; the child flag
		// alone decides whether the common room id is included.
		if (mSelectedContainer instanceof ContainerDto_) {
			if (TouchDoxApplication.isChild()) {
				commonRoomId = null;
			} else {
				commonRoomId = mSelectedDocument.getCommonRoomId();
			}
			requestMoveDocuments = new RequestCopyDocuments(
					String.valueOf(mSelectedDocument.getValidObjectId()),
					String.valueOf(mSelectedContainer.getValidObjectId()),
					commonRoomId);
		} else {
			if (TouchDoxApplication.isChild()) {
				commonRoomId = null;
			} else {
				commonRoomId = mSelectedDocument.getCommonRoomId();
			}
			requestMoveDocuments = new RequestCopyDocuments(
					String.valueOf(mSelectedDocument.getValidObjectId()),
					String.valueOf(mSelectedContainer.getValidObjectId()),
					commonRoomId);
		}
		Object[] restParams = new Object[] {
				"/enrich/copyDocuments", requestMoveDocuments,
				"PUT", String.class, null,
				"application/json",
				"application/json",
				TouchDoxApplication.getmToken(),
				"", "" };

		CallbackInterface callbackInterface = new CallbackInterface() {

			@Override
			public void run(Object result) {
				if (result != null
						&& result.toString().equalsIgnoreCase("true")) {
					TextUtilities.showSuperToast(mHomeActivity,
							R.string.copy,
							2750);

					updateDocumentInCache();

				} else {
					errorOccurred();
				}
			}
		};

		TextUtilities.RestExecAsyncTask<RequestCopyDocuments, String> asyncTask = mUtils.new RestExecAsyncTask<RequestCopyDocuments, String>(
				callbackInterface, restParams);
		asyncTask.execute();
	}

	/**
	 * A non-empty physical descriptor means the document already has a location, so that location
	 * is updated; a null or empty descriptor means a new one is added.
	 */
	private void performLocationOperation() {
		if (mSelectedDocument.getPhysicalDescriptor() != null
				&& !mSelectedDocument.getPhysicalDescriptor().isEmpty()) {
			updateLocationOperation();
		} else {
			addLocationOperation();
		}
	}

	/**
	 * Attaches mSelectedLocation to the document, which must not be null. Local rows are rewritten
	 * with the location's id as coordinate and its name as descriptor. For rows whose virtual path
	 * is "Master Bin", the bin id goes in the folder position. Other documents get a POST to
	 * /enrich/addCoordinateInDocument. Both paths continue to checkForClipsOperation.
	 */
	private void addLocationOperation() {
		mNeedToRefresh = true;
		if (mSelectedDocument.getStatus() != null
				&& mSelectedDocument.getStatus().equalsIgnoreCase(
						"Local File")) {
			DocumentDBHelperForLocalOnly
					.getInstance(mHomeActivity)
					.getDocumentsById(
							mSelectedDocument.getPhysicalDocumentId(),
							new IAdxDataManagerCallback() {

								@Override
								public void onSuccess(Object adxBusinessObject) {
									List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
									for (DocumentDto docDto : documentDto) {

										// The comparison ignores case, and the virtual path must
										// be non-null for this call to succeed.
										if (docDto.getVirtualPath()
												.equalsIgnoreCase(
														"Master Bin")) {
											// Uncategorized Bin
											DocumentDBHelperForLocalOnly
													.getInstance(mHomeActivity)
													.updateDocument(
															TouchDoxApplication
																	.getmUserName(),
															docDto.getName(),
															String.valueOf(mSelectedLocation
																	.getValidObjectId()),
															String.valueOf(docDto
																	.getUnCategorizedBinId()),
															docDto.getDocumentType(),
															docDto.getVirtualPath(),
															mSelectedLocation
																	.getName(),
															docDto.getClipName(),
															docDto.getStatus(),
															docDto.getTagName(),
															"false",
															docDto.getPhysicalDocumentId(),
															docDto.getDocumentSize());

										} else {
											// Other than Uncategorized Bin
											DocumentDBHelperForLocalOnly
													.getInstance(mHomeActivity)
													.updateDocument(
															TouchDoxApplication
																	.getmUserName(),
															docDto.getName(),
															String.valueOf(mSelectedLocation
																	.getValidObjectId()),
															String.valueOf(docDto
																	.getFolderId()),
															docDto.getDocumentType(),
															docDto.getVirtualPath(),
															mSelectedLocation
																	.getName(),
															docDto.getClipName(),
															docDto.getStatus(),
															docDto.getTagName(),
															"false",
															docDto.getPhysicalDocumentId(),
															docDto.getDocumentSize());

										}

										// Called once per local row, so several matching rows
										// start the clip step several times.
										checkForClipsOperation();
									}
								}

								@Override
								public void onError(AdxDataError error) {

								}
							});
			return;
		} else {
			RequestAddCoordinateInDocument addCoordinateInDocument = new RequestAddCoordinateInDocument(
					TouchDoxApplication.getmUserName(),
					mSelectedDocument.getValidObjectId(),
					mSelectedLocation.getValidObjectId(), null);

			Object[] restParams = new Object[] {
					"/enrich/addCoordinateInDocument", addCoordinateInDocument,
					"POST", String.class, null,
					"application/json",
					"application/json",
					TouchDoxApplication.getmToken(), null, "" };

			CallbackInterface callbackInterface = new CallbackInterface() {

				@Override
				public void run(Object result) {
					if (result != null
							&& result.toString().equalsIgnoreCase("true")) {
						// Flags the CONTAINER table as dirty through AdxSqliteDataManager before
						// the clip step runs, but only after a successful response.
						AdxSqliteDataManager.setDirty(getActivity(),
								AdxSqliteConstants.TableName.CONTAINER, true);
						checkForClipsOperation();
					} else {
						errorOccurred();
					}
				}
			};

			TextUtilities.RestExecAsyncTask<RequestAddCoordinateInDocument, String> asyncTask = mUtils.new RestExecAsyncTask<RequestAddCoordinateInDocument, String>(
					callbackInterface, restParams);
			asyncTask.execute();

		}
	}

	/**
	 * Moves the document to mSelectedLocation when it already has a location. The local path
	 * matches addLocationOperation. The remote path sends a POST to
	 * /enrich/updateDocumentCoordinate with mKeeperId, the location id and the document id.
	 */
	private void updateLocationOperation() {

		mNeedToRefresh = true;
		if (mSelectedDocument.getStatus() != null
				&& mSelectedDocument.getStatus().equalsIgnoreCase(
						"Local File")) {
			DocumentDBHelperForLocalOnly
					.getInstance(mHomeActivity)
					.getDocumentsById(
							mSelectedDocument.getPhysicalDocumentId(),
							new IAdxDataManagerCallback() {

								@Override
								public void onSuccess(Object adxBusinessObject) {
									List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
									for (DocumentDto docDto : documentDto) {

										if (docDto.getVirtualPath()
												.equalsIgnoreCase(
														"Master Bin")) {
											// Uncategorized Bin
											DocumentDBHelperForLocalOnly
													.getInstance(mHomeActivity)
													.updateDocument(
															TouchDoxApplication
																	.getmUserName(),
															docDto.getName(),
															String.valueOf(mSelectedLocation
																	.getValidObjectId()),
															String.valueOf(docDto
																	.getUnCategorizedBinId()),
															docDto.getDocumentType(),
															docDto.getVirtualPath(),
															mSelectedLocation
																	.getName(),
															docDto.getClipName(),
															docDto.getStatus(),
															docDto.getTagName(),
															"false",
															docDto.getPhysicalDocumentId(),
															docDto.getDocumentSize());

										} else {
											// Other than Uncategorized Bin
											DocumentDBHelperForLocalOnly
													.getInstance(mHomeActivity)
													.updateDocument(
															TouchDoxApplication
																	.getmUserName(),
															docDto.getName(),
															String.valueOf(mSelectedLocation
																	.getValidObjectId()),
															String.valueOf(docDto
																	.getFolderId()),
															docDto.getDocumentType(),
															docDto.getVirtualPath(),
															mSelectedLocation
																	.getName(),
															docDto.getClipName(),
															docDto.getStatus(),
															docDto.getTagName(),
															"false",
															docDto.getPhysicalDocumentId(),
															docDto.getDocumentSize());

										}

										checkForClipsOperation();
									}
								}

								@Override
								public void onError(AdxDataError error) {

								}
							});
			return;
		} else {
			// Waits briefly while the coordinate fetch is still running.
			Object object = new Object();
			if (mFetchDocumentCoordinateTask != null
					&& mFetchDocumentCoordinateTask.getStatus() == AsyncTask.Status.RUNNING) {
				synchronized (object) {
					try {
						wait(200L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			// The request carries mKeeperId, which initVariables resets, together with the new
			// location id and the document id as strings.
			RequestUpdateDocumentCoordinate updateDocumentCoordinate = new RequestUpdateDocumentCoordinate(
					TouchDoxApplication.getmUserName(), mKeeperId,
					String.valueOf(mSelectedLocation.getValidObjectId()),
					String.valueOf(mSelectedDocument.getValidObjectId()), null);

			Object[] restParams = new Object[] {
					"/enrich/updateDocumentCoordinate", updateDocumentCoordinate,
					"POST", String.class, null,
					"application/json",
					"application/json",
					TouchDoxApplication.getmToken(), null, "" };

			CallbackInterface callbackInterface = new CallbackInterface() {

				@Override
				public void run(Object result) {
					// The CONTAINER table is flagged dirty before the result is checked, so it is
					// marked even when the update fails; only a "true" response goes on to the
					// clip step.
					AdxSqliteDataManager.setDirty(getActivity(),
							AdxSqliteConstants.TableName.CONTAINER, true);
					if (result != null
							&& result.toString().equalsIgnoreCase("true")) {
						checkForClipsOperation();
					} else {
						errorOccurred();
					}
				}
			};

			TextUtilities.RestExecAsyncTask<RequestAddCoordinateInDocument, String> asyncTask = mUtils.new RestExecAsyncTask<RequestAddCoordinateInDocument, String>(
					callbackInterface, restParams);
			asyncTask.execute();
		}
	}

	/**
	 * Removes the document's location. Local rows are rewritten with null coordinate and null
	 * descriptor, keeping the folder id, and the CONTAINER table is flagged dirty for each row.
	 * Other documents get a POST to /enrich/deleteDocumentCoordinate keyed by mKeeperId. Both
	 * paths continue to checkForClipsOperation.
	 */
	private void detachLocationOperation() {
		mNeedToRefresh = true;
		if (mSelectedDocument.getStatus() != null
				&& mSelectedDocument.getStatus().equalsIgnoreCase(
						"Local File")) {
			DocumentDBHelperForLocalOnly
					.getInstance(mHomeActivity)
					.getDocumentsById(
							mSelectedDocument.getPhysicalDocumentId(),
							new IAdxDataManagerCallback() {

								@Override
								public void onSuccess(Object adxBusinessObject) {
									List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
									for (DocumentDto docDto : documentDto) {

										DocumentDBHelperForLocalOnly
												.getInstance(mHomeActivity)
												.updateDocument(
														TouchDoxApplication
																.getmUserName(),
														docDto.getName(),
														null,
														String.valueOf(docDto
																.getFolderId()),
														docDto.getDocumentType(),
														docDto.getVirtualPath(),
														null,
														docDto.getClipName(),
														docDto.getStatus(),
														docDto.getTagName(),
														"false",
														docDto.getPhysicalDocumentId(),
														docDto.getDocumentSize());
										AdxSqliteDataManager.setDirty(getActivity(),
												AdxSqliteConstants.TableName.CONTAINER, true);

										checkForClipsOperation();
									}
								}

								@Override
								public void onError(AdxDataError error) {

								}
							});
			return;
		} else {
			// Waits briefly while the coordinate fetch is still running.
			Object object = new Object();
			if (mFetchDocumentCoordinateTask != null
					&& mFetchDocumentCoordinateTask.getStatus() == AsyncTask.Status.RUNNING) {
				synchronized (object) {
					try {
						wait(200L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			// Only the user name and mKeeperId identify the coordinate to delete; the document id
			// is not part of this request.
			RequestDeleteDocumentCoordinate deleteDocumentCoordinate = new RequestDeleteDocumentCoordinate(
					TouchDoxApplication.getmUserName(), mKeeperId, null);

			Object[] restParams = new Object[] {
					"/enrich/deleteDocumentCoordinate", deleteDocumentCoordinate,
					"POST", String.class, null,
					"application/json",
					"application/json",
					TouchDoxApplication.getmToken(), null, "" };

			CallbackInterface callbackForAsync = new CallbackInterface() {

				@Override
				public void run(Object result) {
					if (result != null
							&& result.toString().equalsIgnoreCase("true")) {
						AdxSqliteDataManager.setDirty(getActivity(),
								AdxSqliteConstants.TableName.CONTAINER, true);
						checkForClipsOperation();
					} else {
						errorOccurred();
					}
				}
			};

			TextUtilities.RestExecAsyncTask<RequestDeleteDocumentCoordinate, String> asyncTask = mUtils.new RestExecAsyncTask<RequestDeleteDocumentCoordinate, String>(
					callbackForAsync, restParams);
			asyncTask.execute();
		}
	}

	/**
	 * Works out which clips to add and which to remove. Equal sizes and containsAll count as no
	 * change, and the method goes straight to updateDocumentInCache. Otherwise the shared clips
	 * are removed from both lists. For example, existing {A, B} and selected {B, C} leave A's id
	 * to remove and C's name to add. Clip ids to remove are sent as strings, while clips to add
	 * are sent by name.
	 */
	private void checkForClipsOperation() {
		List<String> clipIdsToRemove = new ArrayList<String>();
		List<String> clipNamesToAdd = new ArrayList<String>();
		if (mSelectedClips.size() == mExistingClips.size()
				&& mExistingClips.containsAll(mSelectedClips)) {
			updateDocumentInCache();
		} else {
			mNeedToRefresh = true;
			// A copy of the existing list, reduced to the clips also selected, so both fields can
			// be stripped of the shared entries without touching the list that is being iterated.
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

			// Local documents hold only one clip name, so the first remaining selected clip is
			// written and any further ones are not stored. When nothing is left to add, null is
			// written, which clears the clip.
			if (mSelectedDocument.getStatus() != null
					&& mSelectedDocument.getStatus().equalsIgnoreCase(
							"Local File")) {
				DocumentDBHelperForLocalOnly
						.getInstance(mHomeActivity)
						.getDocumentsById(
								mSelectedDocument.getPhysicalDocumentId(),
								new IAdxDataManagerCallback() {

									@Override
									public void onSuccess(
											Object adxBusinessObject) {
										String clipName = null;
										List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
										if (mSelectedClips.size() > 0) {
											clipName = mSelectedClips.get(0)
													.getName();

										}
										for (DocumentDto docDto : documentDto) {

											if (docDto
													.getVirtualPath()
													.equalsIgnoreCase(
															"Master Bin")) {
												// Uncategorized Bin
												DocumentDBHelperForLocalOnly
														.getInstance(
																mHomeActivity)
														.updateDocument(
																TouchDoxApplication
																		.getmUserName(),
																docDto.getName(),
																String.valueOf(docDto
																		.getCoordinateId()),
																String.valueOf(docDto
																		.getUnCategorizedBinId()),
																docDto.getDocumentType(),
																docDto.getVirtualPath(),
																docDto.getPhysicalDescriptor(),
																clipName,
																docDto.getStatus(),
																docDto.getTagName(),
																"false",
																docDto.getPhysicalDocumentId(),
																docDto.getDocumentSize());

											} else {
												// Other than Uncategorized Bin
												DocumentDBHelperForLocalOnly
														.getInstance(
																mHomeActivity)
														.updateDocument(
																TouchDoxApplication
																		.getmUserName(),
																docDto.getName(),
																String.valueOf(docDto
																		.getCoordinateId()),
																String.valueOf(docDto
																		.getFolderId()),
																docDto.getDocumentType(),
																docDto.getVirtualPath(),
																docDto.getPhysicalDescriptor(),
																clipName,
																docDto.getStatus(),
																docDto.getTagName(),
																"false",
																docDto.getPhysicalDocumentId(),
																docDto.getDocumentSize());

											}
											// Runs once per updated local row.
											updateDocumentInCache();
										}
									}

									@Override
									public void onError(AdxDataError error) {

									}
								});
				return;
			}
			// Clears the application-wide private code before the request; the request itself
			// still carries this field's value.
			if (privateFolderCode != null) {
				TouchDoxApplication.setmPrivateCode(null);
			}

			// The request carries the document id, the clip names to add, the clip ids to remove
			// and privateFolderCode.
			RequestUpdateDocumentClip updateDocumentClip = new RequestUpdateDocumentClip(
					TouchDoxApplication.getmUserName(),
					String.valueOf(mSelectedDocument.getValidObjectId()),
					clipNamesToAdd, clipIdsToRemove, privateFolderCode);

			Object[] restParams = new Object[] {
					"/enrich/updateDocumentClips", updateDocumentClip,
					"PUT", String.class, null,
					"application/json",
					"application/json",
					TouchDoxApplication.getmToken(), null, "" };

			CallbackInterface callbackInterface = new CallbackInterface() {

				@Override
				public void run(Object result) {
					// The callback flags the CONTAINER table and refreshes whatever the server
					// returned, so a failed clip update still leads on to updateDocumentInCache.
					AdxSqliteDataManager.setDirty(getActivity(),
							AdxSqliteConstants.TableName.CONTAINER, true);
					updateDocumentInCache();
				}
			};

			TextUtilities.RestExecAsyncTask<RequestUpdateDocumentClip, String> asyncTask = mUtils.new RestExecAsyncTask<RequestUpdateDocumentClip, String>(
					callbackInterface, restParams);
			asyncTask.execute();
		}
	}

	/**
	 * Ends a flow. When nothing changed, it only pops the back stack. Otherwise it fetches the
	 * document from the server. It hands the fresh copy to the fragment tagged
	 * "DocumentDetailFragmentNew", which must be in the activity's manager or the cast call fails,
	 * and replaces the document in the in-memory cache. It then updates the database and posts the
	 * pop through uiHandler. A null result, or one of another type, leaves the screen open.
	 */
	private void updateDocumentInCache() {
		if (mNeedToRefresh) {
			CallbackInterface callbackInterface = new CallbackInterface() {

				@Override
				public void run(Object result) {
					if (result != null
							&& result instanceof ResponseFindDocumentById) {

						final DocumentDto documentDto = ((ResponseFindDocumentById) result)
								.getDocumentDto();

						((DocumentDetailFragmentNew) mHomeActivity.mFragmentManager
								.findFragmentByTag("DocumentDetailFragmentNew"))
								.setmSelectedDocument(documentDto);
						mUtils.replaceOrAddDocumentInCache(documentDto,
								mHomeActivity);
						// The database lookup only triggers the overwrite. The pop message below
						// is posted without waiting for this callback to finish.
						DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(documentDto.getValidObjectId(),
										new IAdxDataManagerCallback() {

									@Override
									public void onSuccess(
											Object adxBusinessObject) {
										// This writes the freshly fetched documentDto to the
										// database. The fetched copy also goes to the detail
										// fragment and the cache.
										DocumentDBHelper.getInstance(mHomeActivity).updateDocument(documentDto);

										// Increments the application-wide update counter for each
										// stored refresh.
										TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
										
										if(documentDto.isFavourite())
										{
											File enncryptedFilePath = new File(Environment.getExternalStorageDirectory() + File.separator+ "."+ SDFolderNames.ROOT_FOLDER.toString()+File.separator + SDFolderNames.FAVORITS_FOLDER.toString()+File.separator+documentDto.getFolderId());
											File enncryptedFile = new File(enncryptedFilePath + File.separator + FilesUtility.getFileName(documentDto));
	
											// A download starts only when that file is missing, so
											// favourites already on disk are not fetched again.
											if(!enncryptedFile.exists())
											{
												List<DocumentDto> listDto = new ArrayList<DocumentDto>();
												listDto.add(documentDto);
												// The download task takes a varargs array, so the
												// single document is wrapped in a one-element array.
												new DownloadFileAyncTask(mHomeActivity,
														null, SDFolderNames.FAVORITS_FOLDER, true)
														.execute(listDto.toArray(new DocumentDto[] {}));
											}
											
										}
										System.out
												.println("Update Count is:::::"
														+ TouchDoxApplication
																.getUpdateCount());
									}

									@Override
									public void onError(AdxDataError error) {

									}

									});
						// arg1 carries the flag that UIHandler switches on, and the pop then runs
						// on the handler's thread instead of the network callback's.
						Message msg = new Message();
						msg.arg1 = POP_CURRENT_FRAGMENT_FLAG;
						uiHandler.sendMessage(msg);
					}
				}
			};
			mUtils.getDocumentById(
					mSelectedDocument.getValidObjectId(),
					callbackInterface);
		} else {
			// Nothing was changed, so there is nothing to refetch, and the screen closes at once.
			mHomeActivity.mFragmentManager.popBackStack();
		}
	}

	/**
	 * Asks for confirmation with the document's name in the message. "Yes" marks a "Local File"
	 * document inactive locally or deletes any other document on the server; "No" only closes the
	 * dialog.
	 */
	private void createDeleteDocumentDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mHomeActivity);
		builder.setMessage(String.format(getResources().getString(
				R.string.confirmation_msg_sure_delete_doc),
				mSelectedDocument.getNotNullName()));

		builder.setPositiveButton(R.string.dialog_btn_yes,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mSelectedDocument.getStatus() != null
								&& mSelectedDocument.getStatus()
										.equalsIgnoreCase("Local File")) {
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
	 * Deletes a local-only document in stages. Each local row is first rewritten with the flag set
	 * to "true". The document's local entries in DocumentDBHelper are then looked up. For each
	 * entry, the document is removed from the activity's in-memory folder tree, its local database
	 * row is deleted, it is recorded in the deleted-documents table, and the whole back stack is
	 * popped.
	 */
	protected void inActiveLocalDocument() {
		DocumentDBHelperForLocalOnly
				.getInstance(mHomeActivity)
				.getDocumentsById(
						mSelectedDocument.getPhysicalDocumentId(),
						new IAdxDataManagerCallback() {

							@Override
							public void onSuccess(Object adxBusinessObject) {
								List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
								for (DocumentDto docDto : documentDto) {
									DocumentDBHelperForLocalOnly
											.getInstance(mHomeActivity)
											.updateDocument(
													TouchDoxApplication
															.getmUserName(),
													docDto.getName(),
													String.valueOf(docDto
															.getCoordinateId()),
													String.valueOf(docDto
															.getFolderId()),
													docDto.getDocumentType(),
													docDto.getVirtualPath(),
													docDto.getPhysicalDescriptor(),
													docDto.getClipName(),
													docDto.getStatus(),
													docDto.getTagName(),
													"true",
													docDto.getPhysicalDocumentId(),
													docDto.getDocumentSize());

									// Runs inside the row loop, so this lookup and everything
									// under it repeat for each local row.
									DocumentDBHelper
											.getInstance(mHomeActivity)
											.getLocalDocumentsById(
													mSelectedDocument
															.getPhysicalDocumentId(),
													new IAdxDataManagerCallback() {

																@Override
																public void onSuccess(
																		Object adxBusinessObject) {
																	List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
																	for (DocumentDto dto : documentDto) {
																		AdxSqliteDataManager.setDirty(getActivity(),
																				AdxSqliteConstants.TableName.CONTAINER, true);
																		mHomeActivity
																				.setmRefreshAlerts(true);
																		// A non-zero uncategorized bin id means the document
																		// sits in a bin, so the bins are searched; otherwise
																		// the folder containers are searched.
																		if (mSelectedDocument
																				.getUnCategorizedBinId() != 0) {
																			for (UnCategorizedBinDto_ binDto_ : mHomeActivity
																					.getmDocumentsAndFoldersList()
																					.getUserDocumentWithMasterBinDto()
																					.getUnCategorizedBinDtos()
																					.get(0)
																					.getUnCategorizedBinDtos()) {
																				// Only the first document group of each bin is
																				// searched, so every bin must hold at least one
																				// group.
																				for (final DocumentDto documentsDto : binDto_
																						.getDocumentDtos()
																						.get(0)
																						.getDocumentDtos()) {
																					// Matching uses DocumentDto.equals, and the removal
																					// below is by object, using the same equality.
																					if (documentsDto
																							.equals(mSelectedDocument)) {
																						binDto_
																								.getDocumentDtos()
																								.get(0)
																								.getDocumentDtos()
																								.remove(mSelectedDocument);

																						DocumentDBHelper
																								.getInstance(
																										mHomeActivity)
																								.getLocalDocumentsById(
																										mSelectedDocument
																												.getPhysicalDocumentId(),
																										new IAdxDataManagerCallback() {

																											@Override
																											public void onSuccess(
																													Object adxBusinessObject) {

																												DocumentDBHelper
																														.getInstance(
																																mHomeActivity)
																														.deleteLocalDocument(
																																documentsDto);

																												DeletedDocumnetDBHelper
																														.getInstance(
																																mHomeActivity)
																														.insertDocument(
																																mSelectedDocument);
																											}

																											@Override
																											public void onError(
																													AdxDataError error) {

																											}
																										});
																						// The break is needed because the list was just
																						// changed while being iterated with for-each;
																						// continuing would make the iterator throw
																						// ConcurrentModificationException. Only the inner
																						// loop stops, so the remaining bins are still
																						// scanned.
																						break;
																					}
																				}
																			}
																		} else {
																			for (ContainerDto_ containerDto_ : mHomeActivity
																					.getmDocumentsAndFoldersList()
																					.getUserDocumentWithMasterBinDto()
																					.getContainerDtos()
																					.get(0)
																					.getContainerDtos()) {
																				for (final DocumentDto documentsDto : containerDto_
																						.getDocumentDtos()
																						.get(0)
																						.getDocumentDtos()) {
																					if (documentsDto
																							.equals(mSelectedDocument)) {
																						containerDto_
																								.getDocumentDtos()
																								.get(0)
																								.getDocumentDtos()
																								.remove(mSelectedDocument);

																						DocumentDBHelper
																								.getInstance(
																										mHomeActivity)
																								.getLocalDocumentsById(
																										mSelectedDocument
																												.getPhysicalDocumentId(),
																										new IAdxDataManagerCallback() {

																											@Override
																											public void onSuccess(
																													Object adxBusinessObject) {

																												DocumentDBHelper
																														.getInstance(
																																mHomeActivity)
																														.deleteLocalDocument(
																																documentsDto);

																												DeletedDocumnetDBHelper
																														.getInstance(
																																mHomeActivity)
																														.insertDocument(
																																mSelectedDocument);
																											}

																											@Override
																											public void onError(
																													AdxDataError error) {

																											}
																										});
																						break;
																					}
																				}

																			}
																		}
																		// Popping with a null name and
																		// POP_BACK_STACK_INCLUSIVE empties the whole back
																		// stack, not just this screen.
																		mHomeActivity.mFragmentManager
																				.popBackStack(
																						null,
																						FragmentManager.POP_BACK_STACK_INCLUSIVE);
																	}
																}

																@Override
																public void onError(
																		AdxDataError error) {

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
	 * Deletes a server document by its physical UID with a PUT to /enrich/deleteDocument. On a
	 * "true" response it flags the CONTAINER table, asks the activity to refresh alerts, removes
	 * the document from the in-memory tree and the local database, and pops the whole back stack.
	 * Any other response shows the error toast.
	 */
	private void deleteDocument() {
		RequestDeleteDocument deleteDocument = new RequestDeleteDocument(
				TouchDoxApplication.getmUserName(),
				mSelectedDocument.getPhysicalDocumentUid(), null);

		Object[] restParams = new Object[] {
				"/enrich/deleteDocument", deleteDocument, "PUT",
				String.class, null, "application/json",
				"application/json",
				TouchDoxApplication.getmToken(), "", "" };

		CallbackInterface callbackInterface = new CallbackInterface() {

			@Override
			public void run(Object result) {
				if (result != null
						&& result.toString().equalsIgnoreCase("true")) {
					AdxSqliteDataManager.setDirty(getActivity(),
							AdxSqliteConstants.TableName.CONTAINER, true);
					mHomeActivity.setmRefreshAlerts(true);
					// Same bin-or-folder choice as in inActiveLocalDocument. In this method only
					// the bin branch also records the document in the deleted-documents table.
					if (mSelectedDocument.getUnCategorizedBinId() != 0) {
						for (UnCategorizedBinDto_ binDto_ : mHomeActivity
								.getmDocumentsAndFoldersList()
								.getUserDocumentWithMasterBinDto()
								.getUnCategorizedBinDtos().get(0)
								.getUnCategorizedBinDtos()) {
							for (final DocumentDto documentDto : binDto_
									.getDocumentDtos().get(0)
									.getDocumentDtos()) {
								if (documentDto.equals(mSelectedDocument)) {
									binDto_
											.getDocumentDtos().get(0)
											.getDocumentDtos().remove(
													mSelectedDocument);

									DocumentDBHelper
											.getInstance(mHomeActivity)
											.getDocumentsById(
													mSelectedDocument
															.getValidObjectId(),
													new IAdxDataManagerCallback() {

														@Override
														public void onSuccess(
																Object adxBusinessObject) {
															DocumentDBHelper
																	.getInstance(
																			mHomeActivity)
																	.deleteDocument(
																			documentDto);

															DeletedDocumnetDBHelper
																	.getInstance(
																			mHomeActivity)
																	.insertDocument(
																			mSelectedDocument);

															TouchDoxApplication
																	.setUpdateCount(TouchDoxApplication
																			.getUpdateCount() + 1);
															System.out
																	.println("Update Count is:::::"
																			+ TouchDoxApplication
																					.getUpdateCount());

														}

														@Override
														public void onError(
																AdxDataError error) {

														}
													});

									// Leaves the inner loop at once after changing the list it
									// iterates, which avoids a ConcurrentModificationException on
									// the next step.
									break;
								}
							}
						}
					} else {
						for (ContainerDto_ containerDto_ : mHomeActivity
								.getmDocumentsAndFoldersList()
								.getUserDocumentWithMasterBinDto()
								.getContainerDtos().get(0).getContainerDtos()) {
							for (final DocumentDto documentDto : containerDto_
									.getDocumentDtos().get(0)
									.getDocumentDtos()) {
								if (documentDto.equals(mSelectedDocument)) {
									containerDto_
											.getDocumentDtos().get(0)
											.getDocumentDtos().remove(
													mSelectedDocument);

									DocumentDBHelper
											.getInstance(mHomeActivity)
											.getDocumentsById(
													mSelectedDocument
															.getValidObjectId(),
													new IAdxDataManagerCallback() {

														@Override
														public void onSuccess(
																Object adxBusinessObject) {
															DocumentDBHelper
																	.getInstance(
																			mHomeActivity)
																	.deleteDocument(
																			documentDto);

															TouchDoxApplication
																	.setUpdateCount(TouchDoxApplication
																			.getUpdateCount() + 1);
															System.out
																	.println("Update Count is:::::"
																			+ TouchDoxApplication
																					.getUpdateCount());
														}

														@Override
														public void onError(
																AdxDataError error) {

														}
													});

									break;
								}
							}
						}
					}
					mHomeActivity.mFragmentManager.popBackStack(null,
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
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

		TextUtilities.RestExecAsyncTask<RequestDeleteDocument, String> asyncTask = mUtils.new RestExecAsyncTask<RequestDeleteDocument, String>(
				callbackInterface, restParams);
		asyncTask.execute();
	}

	/**
	 * Only documents with a digital copy (size greater than 0) can be replaced. It flags the
	 * CONTAINER table, then opens UploadDashboardActivity with the replace flag under request code
	 * 1001, which onActivityResult handles. Otherwise a toast explains that a document without a
	 * digital copy cannot be uploaded.
	 */
	private void showReplaceActivity() {
		if (mSelectedDocument.getDocumentSize() > 0) {
			AdxSqliteDataManager.setDirty(getActivity(),
					AdxSqliteConstants.TableName.CONTAINER, true);
			final Intent intent = new Intent(mHomeActivity,
					UploadDashboardActivity.class);

			intent.putExtra("replace", true);
			startActivityForResult(intent, 1001);
		} else {
			TextUtilities.showSuperToast(mHomeActivity,
					R.string.err_msg_without_digital_copy_cant_be_upload,
					2000);
		}
	}

	/**
	 * Shows the generic error message. A single SuperToast is created on first use and reused,
	 * with its duration, text and shared style set again on each call.
	 */
	private void errorOccurred() {
		if (mToastMessage == null) {
			mToastMessage = new SuperToast(getActivity());
		}
		mToastMessage.setDuration(2000);
		mToastMessage.setText(mHomeActivity
				.getString(R.string.err_msg_error_occurred));
		// getSuperToastStyle returns the toast, and the result is assigned back because the field
		// is shown from that reference.
		mToastMessage = TextUtilities.getSuperToastStyle(mToastMessage);
		mToastMessage.show();
	}

	/**
	 * Routes clicks by view id. action_button starts the copy check and the folder row opens the
	 * picker; other ids are ignored.
	 */
	private class ModifyDocumentOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.action_button:
				checkForMoveOperation();
				break;
			case R.id.ll_select_folder:
				moveToFolderSelection();
				break;
			}
		}
	}

	/**
	 * Entry point for selections coming back from the picker. After mCleanList has been set, the
	 * first call clears the clip selection. Each ClipDto is appended, with no check for
	 * duplicates. A ContainerDto_ or UnCategorizedBinDto_ replaces the copy target, and objects of
	 * any other type are ignored.
	 */
	public void onListItemSelected(MixedDto mixedDto) {
		if (mCleanList) {
			mSelectedClips.clear();
			mCleanList = false;
		}
		if (mixedDto instanceof ClipDto) {
			mSelectedClips.add((ClipDto) mixedDto);
		} else if (mixedDto instanceof ContainerDto_
				|| mixedDto instanceof UnCategorizedBinDto_) {
			if (mixedDto instanceof ContainerDto_) {
				mSelectedContainer = (ContainerDto_) mixedDto;
			} else {
				mSelectedContainer = (UnCategorizedBinDto_) mixedDto;
			}
		} else if (mixedDto instanceof PhysicalCoordinateDto_) {
			// Selecting the current location again clears it.
			if (mSelectedLocation != null && mSelectedLocation.equals(mixedDto)) {
				mSelectedLocation = null;
			} else {
				mSelectedLocation = (PhysicalCoordinateDto_) mixedDto;
			}

		}
	}

}
