package com.lansatra.touchdox.fragments;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.lansatra.welravik.R;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.ContainerDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.DocumentDtosWrapper2;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.welravik.dto.UnCategorizedBinDto;
import com.welravik.dto.UnCategorizedBinDto_;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;
import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class NewDocumentDetailFragment extends BaseFragment {

	private HomeActivity mHomeActivity;
	public static final String SELECTED_DOCUMENT_DTO = "selected document dto";
	private View mFragmentView;
	private TextView mTVDocumentName;
	private TextView mTVDocumentSize;
	private TextView mTVDocumentFolderName;
	private TextView mTVDocumentClipsName;

	private LinearLayout modifyDocumentParent, tagsParent, alertIconParent,
			signIconParent, uploadDocumentParent, deleteParent, searchViewParent, no_cloud, checkoutParent;
	private ImageButton mIVModifyDocument, mIVModifyTags, mIVUploadDocument,
			mIVNoCloud, mIVAlerts, mIVCheckInOut, mIBCopy, mIBRemove, mIBStop, mIVDocumentForCopy,
			mIVDocumentForRemove, mIVDocumentForStop, mIBDownload, mIBPrint, mIBEmail, IVSign, IbPing;
	private LinearLayout mRLDocumentForCopy, mRLDocumentForRemove, mRLDocumentForStop, mRLPrint, mRLDownloadlOTS, mRLEmailOTS;
	private ImageView mIVFavorite, mIVPhysicalLocation;
	private TextView mTVDocumentForCopy, mTVDocumentForRemove, mTVDocumentForStop;

	private OperationClickListener mClickListener;

	private TextUtilities mUtils;
	private DocumentDto mSelectedDocument;
	private SuperToast mToastMessage;
	private ProgressDialog mDialog;
	ProgressDialog dialog;
	public static final String DOCUMENT_DETAIL_FRAGMENT = "DocumentDetailFragment";
	private ImageButton mIVDelete, mIVViewDocument;
	private ImageView mIVThumbNail,favoriteParent;
	private static final int THUMBNAIL_SIZE = 2;
	private ImageView iVno_upload;
	private ImageButton tvStop, uploadDocument;
	private TextView blinkText;
	private ObjectAnimator textColorAnim;
	private DocumentDto newDocu = new DocumentDto();
	private boolean isMulti = false;
	private String clipName = null;
	private String tagName = null;
	private View view;
	/*
	 * Contains commonRoomId of documents which are available in Myshared
	 */
	private List<Long> commonRoomIds = new ArrayList<Long>();

	/*
	 * Contains CommonRoomSharedDocumentIds of documents which are available in
	 * Myshared
	 */
	private List<Long> commonRoomSharedDocumentId = new ArrayList<Long>();

	private TextView tv_upload_document, tv_view_document,
			tv_modify_document, tv_no_cloud, tv_modify_document_tags, tv_modify_document_alerts, tv_check_in_out, tv_del_doc, tv_fav_doc;
	private static boolean isDownload;

	private ProgressDialog progress;

	private String mPrivateKey = null;
	protected String privateFolderCode = null;
	private ArrayList<String> myFileList = new ArrayList<String>();
	private ArrayList<File> myFileLists = new ArrayList<File>();

	// Accepts jpg files and directories
	FileFilter filter = new FileFilter() {
		@Override
		public boolean accept(File file) {
			// The match is case-sensitive, so ".JPG" files are rejected. Directories are always
			// accepted.
			return file.getName().endsWith(".jpg") || file.isDirectory();
		}
	};

	// Stores the refreshed list and picks up the updated copy of the selected document
	CallbackInterface refreshAfterOperation = new CallbackInterface() {
		@Override
		public void run(Object result) {
			// The instanceof test is already false for null, so the null check adds nothing. Any
			// other result type is ignored.
			if (result != null && result instanceof ResponseDocumentsAndFolders) {
				mHomeActivity.setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) result);
				// The lookup always reads index 0 of the master bin's container list and of each
				// container's document-wrapper list, so an empty list at either level throws
				// IndexOutOfBoundsException here.
				for (ContainerDto_ containerDto : ((ContainerDto) mHomeActivity.getmDocumentsAndFoldersList()
						.getUserDocumentWithMasterBinDto().getContainerDtos().get(0)).getContainerDtos()) {
					// Containers whose security level is "HIGH" (any case) are skipped, so a
					// selected document held only in such a container keeps its old instance. A
					// null security level throws here.
					if (!containerDto.getSecurityLevel().equalsIgnoreCase("HIGH")) {
						for (DocumentDto documentDto : ((DocumentDtosWrapper2) containerDto.getDocumentDtos().get(0))
								.getDocumentDtos()) {
							// This relies on DocumentDto.equals matching the same document across
							// a refresh. The break only leaves the inner loop, so the search goes
							// on through the other containers and the uncategorized bins, and a
							// later match replaces an earlier one.
							if (documentDto.equals(mSelectedDocument)) {
								mSelectedDocument = documentDto;
								break;
							}
						}
					}
				}
				// The uncategorized bins are searched with no security filter, and again only
				// index 0 of each list is read.
				for (UnCategorizedBinDto_ unCategorizedBinDto : ((UnCategorizedBinDto) mHomeActivity.getmDocumentsAndFoldersList()
						.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0)).getUnCategorizedBinDtos()) {
					for (DocumentDto documentDto : ((DocumentDtosWrapper2) unCategorizedBinDto.getDocumentDtos().get(0))
							.getDocumentDtos()) {
						if (documentDto.equals(mSelectedDocument)) {
							mSelectedDocument = documentDto;
							break;
						}
					}
				}
				// The header and options are rebuilt only when the result is a
				// ResponseDocumentsAndFolders. A null or other result leaves the stored list and
				// the screen unchanged.
				initHeaderView();
				initDocumentOptions();
			}
		}
	};

	/**
	 * This flag is static, so it is shared by every instance of this fragment and outlives any one
	 * of them.
	 */
	public static boolean isDownload() {
		return isDownload;
	}

	public static void setDownload(boolean isDownload) {
		NewDocumentDetailFragment.isDownload = isDownload;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TextUtilities.debugLog("DocumentDetailFragment start");

		// With no network while in online mode, paid accounts are signed out and other accounts
		// only see an alert. Either way the view below is still built.
		if (!NetworkUtility.isNetworkConnected(getActivity())
				&& TouchDoxApplication.isOnline_mode()) {
			TextUtilities utillities = null;

			if (TouchDoxApplication.isPaid()) {
				utillities = new TextUtilities(getActivity());
				utillities.signout();
			} else {
				TextUtilities.showAlertDialog(
						getActivity(),
						getActivity()
								.getResources()
								.getString(
										R.string.dialog_msg_please_check_your_internet_connectivity));
			}
		} else if (NetworkUtility.isNetworkConnected(getActivity())) {
			// This return value is discarded.
			TouchDoxApplication.isOffline_mode();
		}

		// The document from the arguments is used only when none is set yet, so a document already
		// updated by refreshAfterOperation survives view recreation. The arguments must hold
		// SELECTED_DOCUMENT_DTO, or getArguments() must be non-null at least.
		if (getmSelectedDocument() == null) {
			setmSelectedDocument((DocumentDto) getArguments().getParcelable(
					SELECTED_DOCUMENT_DTO));
		}
		// Inflate the layout for this fragment
		if (getmSelectedDocument() != null
				&& getmSelectedDocument().getDocumentSize() <=0) {
			view = inflater.inflate(R.layout.fragment_for_scanletter,
					container, false);
			
		} else {
			view = inflater.inflate(R.layout.document_detail_grid_layout,
					container, false);
		}

		mHomeActivity = (HomeActivity) getActivity();
		mHomeActivity.setFragmentTitle(getResources().getString(
				R.string.fragment_title_mydox));
		mUtils = mHomeActivity.getmUtils();
		mHomeActivity = (HomeActivity) getActivity();

		// Favorite related change
		if (TouchDoxApplication.isFavDocView()) {
			TouchDoxApplication.setFavDocView(false);
			mHomeActivity.setFragmentTitle(getResources().getString(
					R.string.fragment_title_favorite));
		} else {
			mHomeActivity.setFragmentTitle(getResources().getString(
					R.string.fragment_title_mydox));
		}

		mUtils = mHomeActivity.getmUtils();

		mHomeActivity.getmButtonDone().setVisibility(View.GONE);

		// This repeats the check at the top of the method and has no effect once that one has run.
		if (getmSelectedDocument() == null) {
			setmSelectedDocument((DocumentDto) getArguments().getParcelable(
					SELECTED_DOCUMENT_DTO));
		}

		mClickListener = new OperationClickListener();
		progress = new ProgressDialog(mHomeActivity);

		uploadDocumentParent = (LinearLayout) view
				.findViewById(R.id.uploadDocumentParent);
		searchViewParent = (LinearLayout) view
				.findViewById(R.id.searchViewParent);
		modifyDocumentParent = (LinearLayout) view
				.findViewById(R.id.modifyDocumentParent);
		tagsParent = (LinearLayout) view.findViewById(R.id.tagsParent);
		alertIconParent = (LinearLayout) view.findViewById(R.id.alertIconParent);
		signIconParent = (LinearLayout) view.findViewById(R.id.signature);
		IVSign = (ImageButton) view.findViewById(R.id.sign);
		IbPing = (ImageButton) view.findViewById(R.id.ib_ping);
		IbPing.setOnClickListener(mClickListener);
		IVSign.setOnClickListener(mClickListener);
		deleteParent = (LinearLayout) view.findViewById(R.id.ll_deleteParent);
		no_cloud = (LinearLayout) view.findViewById(R.id.no_cloud);
		checkoutParent = (LinearLayout) view.findViewById(R.id.checkoutParent);
		mRLDocumentForCopy = (LinearLayout) view
				.findViewById(R.id.ll_copy);
		mIBCopy = (ImageButton) view
				.findViewById(R.id.ib_copy);
		mTVDocumentForCopy = (TextView) view.findViewById(R.id.tv_copy);
		mRLDocumentForRemove = (LinearLayout) view
				.findViewById(R.id.ll_remove);
		mIBRemove = (ImageButton) view
				.findViewById(R.id.lb_remove);
		mTVDocumentForRemove = (TextView) view.findViewById(R.id.tv_remove);
		mRLDocumentForStop = (LinearLayout) view
				.findViewById(R.id.ll_stop);
		mIBStop = (ImageButton) view
				.findViewById(R.id.lb_stop);
		mTVDocumentForStop = (TextView) view.findViewById(R.id.tv_stop);
		tv_upload_document = (TextView) view
				.findViewById(R.id.tv_upload_document);
		tv_view_document = (TextView) view.findViewById(R.id.tv_view_document);
		tv_modify_document = (TextView) view
				.findViewById(R.id.tv_modify_document);
		tv_no_cloud = (TextView) view.findViewById(R.id.tv_no_cloud);

		tv_modify_document_tags = (TextView) view
				.findViewById(R.id.tv_modify_document_tags);
		tv_modify_document_alerts = (TextView) view
				.findViewById(R.id.tv_modify_document_alerts);
		tv_check_in_out = (TextView) view.findViewById(R.id.tv_check_in_out);
		mTVDocumentName = (TextView) view.findViewById(R.id.tv_document_name);
		mTVDocumentSize = (TextView) view.findViewById(R.id.tv_document_size);

		mTVDocumentFolderName = (TextView) view
				.findViewById(R.id.tv_document_folder_name);
		mTVDocumentClipsName = (TextView) view
				.findViewById(R.id.tv_document_clips);
		tv_del_doc = (TextView) view.findViewById(R.id.tv_del_doc);
		mIVPhysicalLocation = (ImageView) view.findViewById(R.id.iv_document_physical_location);
		mIVPhysicalLocation.setOnClickListener(mClickListener);

		mIVDocumentForCopy = (ImageButton) view
				.findViewById(R.id.iv_copy);
		mIVDocumentForRemove = (ImageButton) view
				.findViewById(R.id.iv_remove);
		mIVDocumentForStop = (ImageButton) view
				.findViewById(R.id.iv_stop);
		mIVDelete = (ImageButton) view.findViewById(R.id.iv_del_doc);
		mIVDelete.setOnClickListener(mClickListener);
		mIVViewDocument = (ImageButton) view
				.findViewById(R.id.iv_view_document);
		mIVViewDocument.setOnClickListener(mClickListener);
		mIVThumbNail = (ImageView) view.findViewById(R.id.iv_document_thumbnail);
		mIVUploadDocument = (ImageButton) view
				.findViewById(R.id.iv_upload_document);
		mIVModifyTags = (ImageButton) view
				.findViewById(R.id.iv_modify_document_tags);
		mIVModifyTags.setOnClickListener(mClickListener);
		mIVNoCloud = (ImageButton) view.findViewById(R.id.iv_no_cloud);
		mIVNoCloud.setOnClickListener(mClickListener);
		mIVModifyDocument = (ImageButton) view
				.findViewById(R.id.iv_modify_document);
		mIVModifyDocument.setOnClickListener(mClickListener);
		mIVAlerts = (ImageButton) view
				.findViewById(R.id.iv_modify_document_alerts);
		mIVAlerts.setOnClickListener(mClickListener);
		favoriteParent = (ImageView) view.findViewById(R.id.iv_fav_doc);
		mIVCheckInOut = (ImageButton) view
				.findViewById(R.id.iv_check_in_out);
		mIVCheckInOut.setOnClickListener(mClickListener);
		mRLEmailOTS = (LinearLayout) view
				.findViewById(R.id.rl_email_ots);
		mIBEmail = (ImageButton) view
				.findViewById(R.id.ib_em);
		mIBPrint = (ImageButton) view
				.findViewById(R.id.ib_print);
		mRLDownloadlOTS = (LinearLayout) view
				.findViewById(R.id.rl_download_ots);
		mIBDownload = (ImageButton) view.findViewById(R.id.ib_dnl);
		searchViewParent.setOnClickListener(mClickListener);
		deleteParent.setOnClickListener(mClickListener);
		uploadDocumentParent.setOnClickListener(mClickListener);
		mIVUploadDocument.setOnClickListener(mClickListener);
		signIconParent.setOnClickListener(mClickListener);
		tagsParent.setOnClickListener(mClickListener);
		modifyDocumentParent.setOnClickListener(mClickListener);
		alertIconParent.setOnClickListener(mClickListener);
		favoriteParent.setOnClickListener(mClickListener);
		no_cloud.setOnClickListener(mClickListener);
		mIVThumbNail.setOnClickListener(mClickListener);
			// These three branches are exclusive. Another user's shared document (commonRoomId >
			// 0) shows Copy, the user's own shared document shows Remove, and an unshared document
			// with status "Dirty Flag" shows Stop, but only while online. A null user name on a
			// shared document throws here. When none of the branches match, the last_ll row keeps
			// its layout visibility.
			if (getmSelectedDocument().getCommonRoomId() > 0
					&& !getmSelectedDocument().getUserName()
					.equals(TouchDoxApplication.getmUserName())) {
				LinearLayout lLLast = (LinearLayout) view
						.findViewById(R.id.last_ll);
				lLLast.setVisibility(View.VISIBLE);
				// upload_notify may be missing from one of the two layouts, so it is checked for
				// null before it is hidden.
				if (view.findViewById(R.id.upload_notify) != null
						&& view.findViewById(R.id.upload_notify).getVisibility() == View.VISIBLE) {
					view.findViewById(R.id.upload_notify).setVisibility(View.INVISIBLE);
				}
				if (mRLDocumentForStop != null && mRLDocumentForStop.getVisibility() == View.VISIBLE) {
					mRLDocumentForStop.setVisibility(View.GONE);
				}
				if (mIBRemove != null && mIBRemove.getVisibility() == View.VISIBLE) {
					mIBRemove.setVisibility(View.GONE);
				}
				
				mRLDocumentForCopy.setVisibility(View.VISIBLE);
				mIBCopy.setVisibility(View.VISIBLE);
				mRLDocumentForCopy.setOnClickListener(mClickListener);
				mIBCopy.setOnClickListener(mClickListener);
			} else if (getmSelectedDocument().getCommonRoomId() > 0 && getmSelectedDocument().getUserName().equals(TouchDoxApplication.getmUserName())) {
				LinearLayout lLLast = (LinearLayout) view
						.findViewById(R.id.last_ll);
				lLLast.setVisibility(View.VISIBLE);
				if (view.findViewById(R.id.upload_notify) != null
						&& view.findViewById(R.id.upload_notify).getVisibility() == View.VISIBLE) {
					view.findViewById(R.id.upload_notify).setVisibility(View.INVISIBLE);
				}
				if (mRLDocumentForStop != null && mRLDocumentForStop.getVisibility() == View.VISIBLE) {
					mRLDocumentForStop.setVisibility(View.GONE);
				}
				if (mRLDocumentForCopy != null && mRLDocumentForCopy.getVisibility() == View.VISIBLE) {
					mRLDocumentForCopy.setVisibility(View.GONE);
				}
				mRLDocumentForRemove.setVisibility(View.VISIBLE);
				mIBRemove.setVisibility(View.VISIBLE);
				mRLDocumentForRemove.setOnClickListener(mClickListener);
				mIBRemove.setOnClickListener(mClickListener);
			} else if (getmSelectedDocument()
					.getStatus() != null
					&& getmSelectedDocument()
							.getStatus()
							.equalsIgnoreCase(
									"Dirty Flag")
					&& NetworkUtility
							.isNetworkConnected(mHomeActivity)) {
				
				LinearLayout lLLast = (LinearLayout) view
						.findViewById(R.id.last_ll);
				lLLast.setVisibility(View.VISIBLE);
				if (mIBRemove != null && mIBRemove.getVisibility() == View.VISIBLE) {
					mIBRemove.setVisibility(View.GONE);
				}
				
				if (mRLDocumentForCopy != null && mRLDocumentForCopy.getVisibility() == View.VISIBLE) {
					mRLDocumentForCopy.setVisibility(View.GONE);
				}
				mRLDocumentForStop
						.setVisibility(View.VISIBLE);
				mRLDocumentForStop
						.setOnClickListener(mClickListener);
				mIBStop.setVisibility(View.VISIBLE);
				mIBStop.setOnClickListener(mClickListener);

			}

			checkoutParent.setOnClickListener(mClickListener);
			mIVCheckInOut.setOnClickListener(mClickListener);
			// Email, download and print get listeners only for documents with a positive size, so
			// taps on these controls in the scan-letter layout do nothing.
			if (getmSelectedDocument().getDocumentSize() > 0) {
				mRLEmailOTS.setOnClickListener(mClickListener);
				mIBEmail.setOnClickListener(mClickListener);
				mRLDownloadlOTS
						.setOnClickListener(mClickListener);
				mIBDownload
						.setOnClickListener(mClickListener);
				mIBPrint.setOnClickListener(mClickListener);
			}
		

		// The log reads the name from the original arguments, not from the current selected
		// document. After a refresh, these two may differ.
		TextUtilities.writeLog(
				"now displaying results of : "
						+ ((DocumentDto) getArguments().getParcelable(
								SELECTED_DOCUMENT_DTO)).getNotNullName());

		// mFragmentView has to be set before initHeaderView and initDocumentOptions, which run
		// after every control has been looked up.
		mFragmentView = view;
		initHeaderView();
		initDocumentOptions();
		applyPaidAccountSettings();
		return view;
	}

	private void applyPaidAccountSettings() {
	}
}
