package com.lansatra.touchdox.fragments;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.sqlite.helpers.ThumNail;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.Clip;
import com.lansatra.touchdox.dto.ContainerDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.DocumentDtosWrapper2;
import com.lansatra.touchdox.dto.RequestDocumentAndFolders;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;
import com.welravik.dto.UnCategorizedBinDto;
import com.welravik.dto.UnCategorizedBinDto_;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.MyService;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;
import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class DocumentDetailFragment extends BaseFragment {

	public static final String SELECTED_DOCUMENT_DTO = "selected document dto";

	public static final String DOCUMENT_DETAIL_FRAGMENT = "DocumentDetailFragment";

	private DocumentDto mSelectedDocument;

	private View mFragmentView;

	private View view;

	private HomeActivity mHomeActivity;

	private DocumentDto newDocu = new DocumentDto();

	private TextView mTVDocumentName;
	private TextView mTVDocumentSize;
	private TextView mTVDocumentFolderName;
	private TextView mTVDocumentClipsName;

	private ImageButton mIVUploadDocument;
	private ImageButton mIVDocumentForCopy;
	private LinearLayout mRLDocumentForCopy;
	private TextView mTVDocumentForCopy;

	private ImageButton mIVDocumentForRemove;
	private LinearLayout mRLDocumentForRemove;
	private TextView mTVDocumentForRemove;
	private ImageButton mIVDocumentForStop;
	private LinearLayout mRLDocumentForStop;
	private TextView mTVDocumentForStop;

	private ImageButton mIVViewDocument;
	private ImageButton mIVModifyDocument;
	private ImageButton mIVModifyTags;
	private ImageButton mIVAlerts;
	private ImageButton mIVCheckInOut;
	private ImageButton mIVDelete;
	private ImageButton tvStop;

	private ImageButton mIVNoCloud;

	private ProgressDialog mDialog;

	private ImageView mIVThumbNail;

	private ImageView mIVPhysicalLocation;

	private SuperToast mToastMessage;

	private TextUtilities mUtils;

	private boolean isMulti = false;
	private String clipName = null;
	private String tagName = null;

	private ImageView mIVFavorite;

	private ObjectAnimator textColorAnim;

	private TextView blinkText;

	private OperationClickListener mClickListener;
	private TextView tv_upload_document, tv_view_document, tv_modify_document, tv_modify_document_tags, tv_modify_document_alerts, tv_fav_doc, tv_check_in_out, tv_del_doc, tv_no_cloud;
	private LinearLayout uploadDocumentParent, searchViewParent, modifyDocumentParent, tagsParent, alertIconParent, signIconParent, favoriteParent, no_cloud;

	//for check in/out start
	private LinearLayout deleteParent;
	private LinearLayout checkoutParent;
	private static final int THUMBNAIL_SIZE = 2;
	//for check in/out end

	private LinearLayout mRLPrint;

	private LinearLayout mRLEmailOTS;

	private LinearLayout mRLDownloadlOTS;

	private List<Long> commonRoomIds = new ArrayList<Long>();
	private List<Long> commonRoomSharedDocumentId = new ArrayList<Long>();

	private String mPrivateKey = null;

	/**
	 * This is static, so the download flag is shared by every instance of this fragment.
	 */
	private static boolean isDownload = false;

	ProgressDialog dialog;

	private ProgressDialog progress;

	public static boolean isDownload() {
		return isDownload;
	}

	public static void setDownload(boolean isDownload) {
		DocumentDetailFragment.isDownload = isDownload;
	}

	protected String privateFolderCode;

	private ArrayList<String> myFileList = new ArrayList<String>();

	private ArrayList<File> myFileLists = new ArrayList<File>();

	private ImageView iVno_upload;

	// Accepts JPEG files and directories
	FileFilter filter = new FileFilter() {
		@Override
		public boolean accept(File file) {
			return file.getName().endsWith(".jpg") || file.isDirectory();
		}
	};

	// Stores the reloaded document list, picks up the updated selected document and refreshes the view
	CallbackInterface refreshAfterOperation = new CallbackInterface() {

		// Callback run after an operation finishes. It stores the reloaded document tree on the
		// activity and re-selects the current document from it.
		@Override
		public void run(Object result) {
			if (result != null && result instanceof ResponseDocumentsAndFolders) {
				mHomeActivity.setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) result);
				// Only the first ContainerDto is searched. The break leaves just the inner loop,
				// so scanning goes on through the other folders.
				for (ContainerDto_ containerDto : ((ContainerDto) mHomeActivity.getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getContainerDtos().get(0)).getContainerDtos()) {
					// Folders marked HIGH security are skipped, so a document inside them keeps
					// its old instance.
					if (!containerDto.getSecurityLevel().equalsIgnoreCase("HIGH")) {
						for (DocumentDto documentDto : ((DocumentDtosWrapper2) containerDto.getDocumentDtos().get(0)).getDocumentDtos()) {
							// This relies on DocumentDto.equals to match the reloaded copy with
							// the old selection. The reloaded instance then replaces it, so the
							// header shows fresh values.
							if (documentDto.equals(mSelectedDocument)) {
								mSelectedDocument = documentDto;
								break;
							}
						}
					}
				}
				// Uncategorised documents are searched after the folders. A match here overwrites
				// any match found above.
				for (UnCategorizedBinDto_ unCategorizedBinDto_ : ((UnCategorizedBinDto) mHomeActivity.getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0)).getUnCategorizedBinDtos()) {
					for (DocumentDto documentDto : ((DocumentDtosWrapper2) unCategorizedBinDto_.getDocumentDtos().get(0)).getDocumentDtos()) {
						if (documentDto.equals(mSelectedDocument)) {
							mSelectedDocument = documentDto;
							break;
						}
					}
				}
				// The header and options are rebuilt only when the result is a
				// ResponseDocumentsAndFolders. Any other result, including null, leaves the screen
				// as it was.
				initHeaderView();
				initDocumentOptions();
				return;
			}
		}
	};

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
		TextUtilities.debugLog("DocumentDetailFragment start");

		// Offline while the app is in online mode, a paid account is signed out and a free account
		// only sees a connectivity alert.
		if (!NetworkUtility.isNetworkConnected(getActivity()) && TouchDoxApplication.isOnline_mode()) {
			if (TouchDoxApplication.isPaid()) {
				new TextUtilities(getActivity()).signout();
			} else {
				TextUtilities.showAlertDialog(getActivity(), getActivity().getResources().getString(R.string.dialog_msg_please_check_your_internet_connectivity));
			}
		} else if (NetworkUtility.isNetworkConnected(getActivity())) {
			TouchDoxApplication.isOffline_mode();
		}
		// The argument is read only when no document was set beforehand. getArguments() must
		// therefore be non-null and hold SELECTED_DOCUMENT_DTO on a first show.
		if (getmSelectedDocument() == null) {
			setmSelectedDocument((DocumentDto) getArguments().getParcelable(SELECTED_DOCUMENT_DTO));
		}

		// A size of zero or less selects the scan-letter layout instead of the full detail layout.
		// A null selection also falls through to the detail layout.
		if (getmSelectedDocument() != null && getmSelectedDocument().getDocumentSize() <= 0) {
			view = inflater.inflate(R.layout.fragment_for_scanletter, container, false);
		} else {
			view = inflater.inflate(R.layout.fragment_document_detail, container, false);
		}

		mHomeActivity = (HomeActivity) getActivity();
		mHomeActivity.setFragmentTitle(getResources().getString(R.string.fragment_title_mydox));

		mUtils = mHomeActivity.getmUtils();
		mHomeActivity = (HomeActivity) getActivity();
		// The favourite flag is consumed here and reset to false, so only this one opening gets
		// the favourite title.
		if (TouchDoxApplication.isFavDocView()) {
			TouchDoxApplication.setFavDocView(false);
			mHomeActivity.setFragmentTitle(getResources().getString(R.string.fragment_title_favorite));
		} else {
			mHomeActivity.setFragmentTitle(getResources().getString(R.string.fragment_title_mydox));
		}

		mUtils = mHomeActivity.getmUtils();

		mHomeActivity.getmButtonDone().setVisibility(View.GONE);

		if (getmSelectedDocument() == null) {
			setmSelectedDocument((DocumentDto) getArguments().getParcelable(SELECTED_DOCUMENT_DTO));
		}

		mClickListener = new OperationClickListener();
		progress = new ProgressDialog(mHomeActivity);
		uploadDocumentParent = (LinearLayout) view.findViewById(R.id.uploadDocumentParent);
		searchViewParent = (LinearLayout) view.findViewById(R.id.searchViewParent);
		modifyDocumentParent = (LinearLayout) view.findViewById(R.id.modifyDocumentParent);
		tagsParent = (LinearLayout) view.findViewById(R.id.tagsParent);
		alertIconParent = (LinearLayout) view.findViewById(R.id.alertIconParent);
		signIconParent = (LinearLayout) view.findViewById(R.id.signature);
		deleteParent = (LinearLayout) view.findViewById(R.id.ll_deleteParent);
		favoriteParent = (LinearLayout) view.findViewById(R.id.favoriteParent);
		no_cloud = (LinearLayout) view.findViewById(R.id.no_cloud);
		checkoutParent = (LinearLayout) view.findViewById(R.id.checkoutParent);
		mRLDocumentForCopy = (LinearLayout) view.findViewById(R.id.ll_copy);
		mTVDocumentForCopy = (TextView) view.findViewById(R.id.tv_copy);
		mRLDocumentForRemove = (LinearLayout) view.findViewById(R.id.ll_remove);
		mTVDocumentForRemove = (TextView) view.findViewById(R.id.tv_remove);

		mRLDocumentForStop = (LinearLayout) view.findViewById(R.id.ll_stop);
		mTVDocumentForStop = (TextView) view.findViewById(R.id.tv_stop);

		tv_upload_document = (TextView) view.findViewById(R.id.tv_upload_document);
		tv_view_document = (TextView) view.findViewById(R.id.tv_view_document);
		tv_modify_document = (TextView) view.findViewById(R.id.tv_modify_document);
		tv_no_cloud = (TextView) view.findViewById(R.id.tv_no_cloud);
		tv_modify_document_tags = (TextView) view.findViewById(R.id.tv_modify_document_tags);
		tv_modify_document_alerts = (TextView) view.findViewById(R.id.tv_modify_document_alerts);
		tv_fav_doc = (TextView) view.findViewById(R.id.tv_fav_doc);
		tv_check_in_out = (TextView) view.findViewById(R.id.tv_check_in_out);


		mTVDocumentName = (TextView) view.findViewById(R.id.tv_document_name);
		mTVDocumentSize = (TextView) view.findViewById(R.id.tv_document_size);
		mTVDocumentFolderName = (TextView) view.findViewById(R.id.tv_document_folder_name);
		mTVDocumentClipsName = (TextView) view.findViewById(R.id.tv_document_clips);
		tv_del_doc = (TextView) view.findViewById(R.id.tv_del_doc);

		mIVPhysicalLocation = (ImageView) view.findViewById(R.id.iv_document_physical_location);
		mIVDocumentForCopy = (ImageButton) view.findViewById(R.id.iv_copy);
		mIVDocumentForRemove = (ImageButton) view.findViewById(R.id.iv_remove);

		mIVDocumentForStop = (ImageButton) view.findViewById(R.id.iv_stop);
		mIVDelete = (ImageButton) view.findViewById(R.id.iv_del_doc);

		mIVViewDocument = (ImageButton) view.findViewById(R.id.iv_view_document);
		mIVThumbNail = (ImageView) view.findViewById(R.id.iv_document_thumbnail);

		mIVUploadDocument = (ImageButton) view.findViewById(R.id.iv_upload_document);
		mIVModifyTags = (ImageButton) view.findViewById(R.id.iv_modify_document_tags);
		mIVNoCloud = (ImageButton) view.findViewById(R.id.iv_no_cloud);
		mIVModifyDocument = (ImageButton) view.findViewById(R.id.iv_modify_document);
		mIVAlerts = (ImageButton) view.findViewById(R.id.iv_modify_document_alerts);
		mIVFavorite = (ImageView) view.findViewById(R.id.iv_fav_doc);
		mIVCheckInOut = (ImageButton) view.findViewById(R.id.iv_check_in_out);
		mRLEmailOTS = (LinearLayout) view.findViewById(R.id.rl_email_ots);
		mRLPrint = (LinearLayout) view.findViewById(R.id.rl_print);
		mRLDownloadlOTS = (LinearLayout) view.findViewById(R.id.rl_download_ots);


		//setting OnClickListeners
		searchViewParent.setOnClickListener(mClickListener);
		deleteParent.setOnClickListener(mClickListener);
		uploadDocumentParent.setOnClickListener(mClickListener);
		signIconParent.setOnClickListener(mClickListener);
		tagsParent.setOnClickListener(mClickListener);
		modifyDocumentParent.setOnClickListener(mClickListener);
		alertIconParent.setOnClickListener(mClickListener);
		favoriteParent.setOnClickListener(mClickListener);
		no_cloud.setOnClickListener(mClickListener);
		mIVThumbNail.setOnClickListener(mClickListener);
		// Copy, remove and stop are exclusive. A shared-room document (room id above 0) offers
		// copy when another user owns it and remove when the current user owns it. Stop appears
		// only for an unshared Dirty Flag document while a network is present.
		if (getmSelectedDocument().getCommonRoomId() > 0 && !getmSelectedDocument().getUserName().equals(TouchDoxApplication.getmUserName())) {
			mRLDocumentForCopy.setVisibility(View.VISIBLE);
			mRLDocumentForCopy.setOnClickListener(mClickListener);
		} else if (getmSelectedDocument().getCommonRoomId() > 0 && getmSelectedDocument().getUserName().equals(TouchDoxApplication.getmUserName())) {
			mRLDocumentForRemove.setVisibility(View.VISIBLE);
			mRLDocumentForRemove.setOnClickListener(mClickListener);
		} else if (getmSelectedDocument().getStatus() != null && getmSelectedDocument().getStatus().equalsIgnoreCase("Dirty Flag") && NetworkUtility.isNetworkConnected(mHomeActivity)) {
			mRLDocumentForStop.setVisibility(View.VISIBLE);
			mRLDocumentForStop.setOnClickListener(mClickListener);
		}
		checkoutParent.setOnClickListener(mClickListener);
		// Email, download and print are wired only for documents with content. This matches the
		// layout choice above, so size 0 leaves them without a listener.
		if (getmSelectedDocument().getDocumentSize() > 0) {
			mRLEmailOTS.setOnClickListener(mClickListener);
			mRLDownloadlOTS.setOnClickListener(mClickListener);
			mRLPrint.setOnClickListener(mClickListener);
		}

		// This logs the name from the arguments rather than from the current selection, so the
		// arguments must always carry the DTO.
		TextUtilities.writeLog("now displaying results of : " + ((DocumentDto) getArguments().getParcelable(SELECTED_DOCUMENT_DTO)).getNotNullName());
		mFragmentView = view;
		initHeaderView();
		initDocumentOptions();
		applyPaidAccountSettings();
		return view;
	}
	
	private void applyPaidAccountSettings() {
	}

	/**
	 * Fills the header from the current selection, sets up the clip and upload indicators, and may
	 * start MyService. It is called again after each refresh, so every step must tolerate
	 * repeating.
	 */
	private void initHeaderView() {

		((TextView) mFragmentView.findViewById(R.id.tv_document_name)).setText(Html.fromHtml("<b>" + getmSelectedDocument().getNotNullName() + "</b>"));
		long docSize = getmSelectedDocument().getDocumentSize();
		((TextView) mFragmentView.findViewById(R.id.tv_document_size)).setText(Html.fromHtml("<b>" + getmSelectedDocument().getDocSize(docSize) + "</b>"));
		((TextView) mFragmentView.findViewById(R.id.tv_document_folder_name)).setText(getmSelectedDocument().getVirtualPath());
		StringBuilder clipsAttached = new StringBuilder();
		// For Local File and non-Dirty documents, the names in the first Clip are joined with
		// commas. The trailing comma is then dropped, so clips a and b give "a,b,", which becomes
		// "a,b". An empty clip list leaves the text empty and the view's visibility unchanged.
		if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
			// getClips() must hold at least one Clip, or get(0) throws.
			for (String clip : ((Clip) getmSelectedDocument().getClips().get(0)).getClips()) {
				clipsAttached.append(clip + ",");
			}
			if (clipsAttached.length() > 0) {
				mTVDocumentClipsName.setVisibility(View.VISIBLE);
				clipsAttached.deleteCharAt(clipsAttached.length() - 1);
			}
		} else if (mSelectedDocument.getStatus() == null || !mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
			for (String clip : ((Clip) getmSelectedDocument().getClips().get(0)).getClips()) {
				clipsAttached.append(clip + ",");
			}
			if (clipsAttached.length() > 0) {
				mTVDocumentClipsName.setVisibility(View.VISIBLE);
				clipsAttached.deleteCharAt(clipsAttached.length() - 1);
			}
		} else {
			// A Dirty Flag document shows only its single clip name, and the clips row is hidden
			// when that name is null or empty.
			if (mSelectedDocument.getClipName() != null && !mSelectedDocument.getClipName().isEmpty()) {
				mTVDocumentClipsName.setVisibility(View.VISIBLE);
				clipsAttached.append(mSelectedDocument.getClipName());
			} else {
				mTVDocumentClipsName.setVisibility(View.INVISIBLE);
			}
			// The upload notice blinks only while online.
			if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
				mFragmentView.findViewById(R.id.upload_notify).setVisibility(View.VISIBLE);
				blinkText = (TextView) mFragmentView.findViewById(R.id.blink_txt);
				// The text colour animates from orange to 0, which is transparent. ArgbEvaluator
				// is required because a plain int evaluator would step through unrelated colours
				// between the two values. With 1000 ms, infinite repeats and REVERSE mode, the
				// text fades out and back every 2 seconds.
				textColorAnim = ObjectAnimator.ofInt(blinkText, "textColor", mHomeActivity.getResources().getColor(R.color.orange), 0);
				textColorAnim.setDuration(1000);
				textColorAnim.setEvaluator(new ArgbEvaluator());
				textColorAnim.setRepeatCount(ValueAnimator.INFINITE);
				textColorAnim.setRepeatMode(ValueAnimator.REVERSE);
				textColorAnim.start();
			}
		}

		((TextView) mFragmentView.findViewById(R.id.tv_document_clips)).setText(clipsAttached.toString());
		// The location icon is shown and made clickable only for a non-empty physical descriptor.
		if (mSelectedDocument.getPhysicalDescriptor() != null && !mSelectedDocument.getPhysicalDescriptor().equals("")) {
			mIVPhysicalLocation.setVisibility(View.VISIBLE);
			mFragmentView.findViewById(R.id.iv_document_physical_location).setOnClickListener(mClickListener);
		}
		if (TouchDoxApplication.isQuickUpload()) {
			TouchDoxApplication.setQuickUpload(false);
		}
		showThumbnail();
		// The selection is published to the application before the service starts, so MyService
		// can read it from there.
		TouchDoxApplication.setmDocumentDto(getmSelectedDocument());

		// MyService is started with the download-for-sign flag when a document has content and is
		// not Dirty, or has no status. A Dirty document online clears the flag instead.
		if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
			if (getmSelectedDocument().getStatus() != null) {
				if (!getmSelectedDocument().getStatus().equalsIgnoreCase("Dirty Flag")) {
					if (getmSelectedDocument().getDocumentSize() > 0) {
						TouchDoxApplication.setDownloadingForSign(true);
						mHomeActivity.startService(new Intent(mHomeActivity, MyService.class));
					}
				} else {
					TouchDoxApplication.setDownloadingForSign(false);
				}
			} else {
				if (getmSelectedDocument().getDocumentSize() > 0) {
					TouchDoxApplication.setDownloadingForSign(true);
					mHomeActivity.startService(new Intent(mHomeActivity, MyService.class));
				}
			}
		} else {
			if (getmSelectedDocument().getStatus() != null && getmSelectedDocument().getStatus().equalsIgnoreCase("Local File")) {
				if (getmSelectedDocument().getDocumentSize() > 0) {
					TouchDoxApplication.setDownloadingForSign(true);
					mHomeActivity.startService(new Intent(mHomeActivity, MyService.class));
				}
			} else {
				// The favourite branch does not check document size.
				if (mSelectedDocument.isFavourite()) {
					TouchDoxApplication.setDownloadingForSign(true);
					mHomeActivity.startService(new Intent(mHomeActivity, MyService.class));
				}
			}
		}
	}

	/**
	 * Asks for confirmation first. Yes signs out and finishes the activity, and No only closes the
	 * dialog.
	 */
	public void signout() {

		AlertDialog.Builder builder = new AlertDialog.Builder(mHomeActivity);
		builder.setMessage(R.string.confirmation_msg_are_you_sure);

		builder.setPositiveButton(R.string.dialog_btn_yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				mUtils.signout();
				mHomeActivity.finish();
			}

		});
		builder.setNegativeButton(R.string.dialog_btn_no, null);
		builder.show();
	}

	public static String getFileName(DocumentDto docDto) {
		// The stored file name is preferred. An empty or null file name falls back to the display
		// name.
		return docDto.getFileName() != null && docDto.getFileName().length() > 0 ? docDto.getFileName() : docDto.getName();
	}

	public void insertThumbNail() {
		RequestDocumentAndFolders documentAndFolders = new RequestDocumentAndFolders(TouchDoxApplication.getmUserName(), "UPLOAD", "getUserDocumentsWithMasterBinAndPermission");
		// The slots are read by position by RestExecAsyncTask: endpoint, request body, HTTP
		// method, response type, then content and accept types, token and two empty strings. Index
		// 4 is left null.
		Object[] paramsForAsync = new Object[10];
		paramsForAsync[0] = "/fetchFile/getUserDocumentsWithMasterBinAndPermission";
		paramsForAsync[1] = documentAndFolders;
		paramsForAsync[2] = "POST";
		paramsForAsync[3] = ResponseDocumentsAndFolders.class;
		paramsForAsync[5] = "application/json";
		paramsForAsync[6] = "application/json";
		paramsForAsync[7] = TouchDoxApplication.getmToken();
		paramsForAsync[8] = "";
		paramsForAsync[9] = "";
		CallbackInterface callbackForAsync2 = new CallbackInterface() {

			@Override
			public void run(final Object result) {
				// The loop iterates over this freshly created list, not over the result.
				List<DocumentDto> documentDto = new ArrayList<DocumentDto>();
				for (DocumentDto docDto : documentDto) {
					Long mSelectedDoc = docDto.getPhysicalDocumentId();
					mUtils.getDocumentByIdInBackground(mSelectedDoc, new CallbackInterface() {
						@Override
						public void run(Object params) {
							if (params != null && params instanceof ResponseFindDocumentById) {
								DocumentDto documentDto = ((ResponseFindDocumentById) params).getDocumentDto();
								// The thumbnail is saved under document id, owner and physical id,
								// as returned by the lookup.
								ThumNail.getInstance(mHomeActivity).insertThumbNail(documentDto.getDocumentId(), documentDto.getUserName(), documentDto.getPhysicalDocumentId(), documentDto.getThumbNail());
							}
						}
					});
				}
			}
		};
		// RestExecAsyncTask is an inner class of TextUtilities, so it needs the mUtils instance to
		// be created.
		TextUtilities.RestExecAsyncTask<RequestDocumentAndFolders, ResponseDocumentsAndFolders> asyncTask = mUtils.new RestExecAsyncTask<RequestDocumentAndFolders, ResponseDocumentsAndFolders>(
				callbackForAsync2, paramsForAsync);
		// The request travels in paramsForAsync, so an empty array is passed to execute.
		asyncTask.execute(new RequestDocumentAndFolders[0]);
	}

}
