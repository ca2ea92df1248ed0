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
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.RequestDocumentAndFolders;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;
import com.welravik.dto.UnCategorizedBinDto_;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.MyService;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;
import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteDataManager;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.lansatra.touchdox.util.PSCONST;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import org.apache.http.HttpResponse;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.print.PrintHelper;
import com.welravik.datamanager.sqlite.helpers.UploadContainer;
import com.lansatra.touchdox.activities.MyViewerActivity;
import com.lansatra.touchdox.dto.RequestAddDocumentIntoFavorite;
import com.lansatra.touchdox.dto.RequestRemoveDocumentFromFavorite;
import com.lansatra.touchdox.dto.RequestRemoveDocumentsFromCommonRoom;
import com.lansatra.touchdox.util.Debug;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import org.apache.commons.io.FileUtils;
import com.lansatra.welravik.datamanager.sqlite.helpers.DeletedDocumnetDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.SearchDocumentDBHelper;
import com.lansatra.touchdox.dto.RequestDeleteDocument;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.lansatra.welravik.datamanager.encryption.Cryptography;
import com.welravik.datamanager.sqlite.helpers.ClipMappingDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.TagDBHelper;
import com.lansatra.touchdox.activities.UploadDashboardActivity;
import com.lansatra.touchdox.dto.RequestUploadUnscannedDocument;
import org.apache.commons.io.FilenameUtils;
import android.os.AsyncTask;
import android.util.Log;
import com.welravik.encryption.DownloadFileAyncTask;
import com.lansatra.touchdox.dto.RequestCheckinPhysicalDocument;
import com.lansatra.touchdox.dto.RequestDecryptDocument;
import com.lansatra.touchdox.restclient.Rest;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import android.widget.Toast;
import com.lansatra.welravik.datamanager.encryption.DownloadFileTask;
import com.welravik.encryption.OpenEncryptedFileAyncTask;
import com.lansatra.welravik.datamanager.encryption.OpenEncryptedLocalFileAyncTask;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This fragment used for show document details
 * 
 */
public class DocumentDetailFragment extends BaseFragment {

	/**
	 * Bundle key under which callers pass the DocumentDto to show. onCreateView reads it only when
	 * no document was set earlier through setmSelectedDocument. The fragments opened from here
	 * receive their document under the same text, written as a literal.
	 */
	public static final String SELECTED_DOCUMENT_DTO = "selected document dto";

	/**
	 * Tag text for this fragment; showFile uses the same text as a literal when it replaces the
	 * container with a fresh instance.
	 */
	public static final String DOCUMENT_DETAIL_FRAGMENT = "DocumentDetailFragment";

	/**
	 * The document every action works on. Several callbacks replace it in place
	 * (refreshAfterOperation, the upload and favourite callbacks, saveFileToLocal), so a read made
	 * after an asynchronous call sees whichever object the latest callback stored, not necessarily
	 * the one the action started with.
	 */
	private DocumentDto mSelectedDocument;

	/**
	 * Root view that initHeaderView and showThumbnail use to look up header widgets. It is
	 * assigned in onCreateView just before those calls, so neither may run earlier.
	 */
	private View mFragmentView;

	private View view;

	/**
	 * Host activity, cast without a check in onCreateView, so this fragment only works inside
	 * HomeActivity. Its fragment manager, cached folder tree, Done button and utilities are used
	 * throughout.
	 */
	private HomeActivity mHomeActivity;

	/**
	 * Holds the application's new-document DTO during a "Dirty Flag" delete; the delete callback
	 * reads its id and uid after the request returns.
	 */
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

	/**
	 * Upload progress dialog, created by the no-cloud click. The upload callbacks dismiss it on
	 * failure and fetchUploadedDocument dismisses it on success, so it stays null until that click
	 * has run once.
	 */
	private ProgressDialog mDialog;

	private ImageView mIVThumbNail;

	private ImageView mIVPhysicalLocation;

	/**
	 * Toast object created lazily by errorOccurred and reused on later errors.
	 */
	private SuperToast mToastMessage;

	/**
	 * Utilities object taken from HomeActivity; all REST, cache, upload and file-opening calls go
	 * through it.
	 */
	private TextUtilities mUtils;

	/**
	 * Passed unchanged as the multi-file flag to the upload calls in onActivityResult and
	 * removeDocFromLocal.
	 */
	private boolean isMulti = false;
	private String clipName = null;
	private String tagName = null;

	private ImageView mIVFavorite;

	/**
	 * Endless colour animation that initHeaderView starts for a "Dirty Flag" document while
	 * online.
	 */
	private ObjectAnimator textColorAnim;

	private TextView blinkText;

	/**
	 * One listener shared by every action view; it dispatches on the clicked view id.
	 */
	private OperationClickListener mClickListener;
	/**
	 * Labels and parent views for each action. Clicks arrive on the parents, and the pressed state
	 * is set on icon and label together to show whether an action went ahead.
	 */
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
	/**
	 * Reused list carrying the single document id that removeDocument sends. It is cleared on each
	 * call, so only the current document is ever sent.
	 */
	private List<Long> commonRoomSharedDocumentId = new ArrayList<Long>();

	/**
	 * Passed as the key argument to uploadFile in removeDocFromLocal; nothing in this class
	 * assigns it, so it is null there.
	 */
	private String mPrivateKey = null;

	/**
	 * Static flag shared with other classes through isDownload() and setDownload(). The download
	 * action sets it true before mUtils.openFile, while the view and print actions set it false,
	 * so it records which of those actions last started mUtils.openFile.
	 */
	private static boolean isDownload = false;

	ProgressDialog dialog;

	/**
	 * Dialog that open() shows during its fixed wait. It is created once in onCreateView, so
	 * open() needs the view to have been created first.
	 */
	private ProgressDialog progress;

	public static boolean isDownload() {
		return isDownload;
	}

	public static void setDownload(boolean isDownload) {
		DocumentDetailFragment.isDownload = isDownload;
	}

	/**
	 * Filled from the application's private code only when deleting a HIGH security document, and
	 * sent with that delete request.
	 */
	protected String privateFolderCode;

	private ArrayList<String> myFileList = new ArrayList<String>();

	private ArrayList<File> myFileLists = new ArrayList<File>();

	private ImageView iVno_upload;

	// Accepts JPEG files and directories
	FileFilter filter = new FileFilter() {
		@Override
		public boolean accept(File file) {
			// The ".jpg" suffix match is case-sensitive, so ".JPG" or ".jpeg" files are left out.
			// Directories always pass, so listFiles can descend into them.
			return file.getName().endsWith(".jpg") || file.isDirectory();
		}
	};

	// Stores the reloaded document list, picks up the updated selected document and refreshes the view
	CallbackInterface refreshAfterOperation = new CallbackInterface() {

		@Override
		public void run(Object result) {
			// Any other result, including null or an error response, leaves the document and the
			// view as they were.
			if (result != null && result instanceof ResponseDocumentsAndFolders) {
				mHomeActivity.setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) result);
				// Only index 0 of the outer container list is searched, and containers whose
				// security level is "HIGH" are skipped, so a HIGH document keeps its old DTO.
				// Calling equalsIgnoreCase on getSecurityLevel means a container with a null level
				// would throw here.
				for (ContainerDto_ containerDto : mHomeActivity.getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos()) {
					if (!containerDto.getSecurityLevel().equalsIgnoreCase("HIGH")) {
						for (DocumentDto documentDto : containerDto.getDocumentDtos().get(0).getDocumentDtos()) {
							// Matching relies on DocumentDto.equals, so the stored object becomes
							// the fresh one from the server, with its updated favourite, status
							// and similar fields. The break leaves only the inner loop, so the
							// outer loop keeps scanning.
							if (documentDto.equals(mSelectedDocument)) {
								mSelectedDocument = documentDto;
								break;
							}
						}
					}
				}
				// The uncategorized bins are searched after the containers, so a match here
				// overrides one found above.
				for (UnCategorizedBinDto_ unCategorizedBinDto_ : mHomeActivity.getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos()) {
					for (DocumentDto documentDto : unCategorizedBinDto_.getDocumentDtos().get(0).getDocumentDtos()) {
						if (documentDto.equals(mSelectedDocument)) {
							mSelectedDocument = documentDto;
							break;
						}
					}
				}
				// Redrawing both header and options after the swap lets icons such as favourite
				// and the check-in label follow the fresh DTO.
				initHeaderView();
				initDocumentOptions();
				return;
			}
		}
	};

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
		TextUtilities.debugLog("DocumentDetailFragment start");

		// Online mode without a connection ends a paid session through signout, while a free
		// session only gets an alert. The fragment still goes on to build its view in both cases.
		if (!NetworkUtility.isNetworkConnected(getActivity()) && TouchDoxApplication.isOnline_mode()) {
			if (TouchDoxApplication.isPaid()) {
				new TextUtilities(getActivity()).signout();
			} else {
				TextUtilities.showAlertDialog(getActivity(), getActivity().getResources().getString(R.string.dialog_msg_please_check_your_internet_connectivity));
			}
		} else if (NetworkUtility.isNetworkConnected(getActivity())) {
			TouchDoxApplication.isOffline_mode();
		}
		// The arguments bundle is only a fallback: a document set through setmSelectedDocument
		// before the fragment is shown wins over it.
		if (getmSelectedDocument() == null) {
			setmSelectedDocument((DocumentDto) getArguments().getParcelable(SELECTED_DOCUMENT_DTO));
		}

		// A size of zero or less is treated as having no digital copy and gets the scan-later
		// layout without the file actions. Example: size 0 inflates fragment_for_scanletter, while
		// size 2048 inflates fragment_document_detail.
		if (getmSelectedDocument() != null && getmSelectedDocument().getDocumentSize() <= 0) {
			view = inflater.inflate(R.layout.fragment_for_scanletter, container, false);
		} else {
			view = inflater.inflate(R.layout.fragment_document_detail, container, false);
		}

		mHomeActivity = (HomeActivity) getActivity();
		mHomeActivity.setFragmentTitle(getResources().getString(R.string.fragment_title_mydox));

		mUtils = mHomeActivity.getmUtils();
		mHomeActivity = (HomeActivity) getActivity();
		// The favourite-view flag is consumed here: it is reset to false, so the next detail
		// screen shows the default title unless the flag is set again.
		if (TouchDoxApplication.isFavDocView()) {
			TouchDoxApplication.setFavDocView(false);
			mHomeActivity.setFragmentTitle(getResources().getString(R.string.fragment_title_favorite));
		} else {
			mHomeActivity.setFragmentTitle(getResources().getString(R.string.fragment_title_mydox));
		}

		mUtils = mHomeActivity.getmUtils();

		// The Done button belongs to the activity and stays hidden while this screen is shown.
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
		// At most one of copy, remove or stop is shown. Copy is for a common-room document owned
		// by someone else. Remove is for a common-room document owned by the current user. Stop is
		// for a document outside any common room that is marked "Dirty Flag", and only while
		// online. Example: commonRoomId 7 with the signed-in user as owner shows remove only.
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
		// The check-in/out listener is always attached; initDocumentOptions may later make the
		// view unclickable for local-only documents.
		checkoutParent.setOnClickListener(mClickListener);
		// Email, download and print listeners are attached only when the document has a file.
		// fileUploadedSuccessfully attaches them later, after a digital copy has been uploaded.
		if (getmSelectedDocument().getDocumentSize() > 0) {
			mRLEmailOTS.setOnClickListener(mClickListener);
			mRLDownloadlOTS.setOnClickListener(mClickListener);
			mRLPrint.setOnClickListener(mClickListener);
		}

		// Logs the name from the arguments bundle, not from mSelectedDocument, so the bundle must
		// hold a document even when one was set directly.
		TextUtilities.writeLog("now displaying results of : " + ((DocumentDto) getArguments().getParcelable(SELECTED_DOCUMENT_DTO)).getNotNullName());
		mFragmentView = view;
		// mFragmentView must be assigned before this call, because initHeaderView looks up its
		// widgets through it; the options come second so they see the same document.
		initHeaderView();
		initDocumentOptions();
		applyPaidAccountSettings();
		return view;
	}
	
	private void applyPaidAccountSettings() {
	}

	/**
	 * Fills in the name, size, folder path and clip list, and shows the thumbnail. It then stores
	 * the document on the application object and, depending on network and status, starts
	 * MyService with the downloading-for-sign flag raised.
	 */
	private void initHeaderView() {

		((TextView) mFragmentView.findViewById(R.id.tv_document_name)).setText(Html.fromHtml("<b>" + getmSelectedDocument().getNotNullName() + "</b>"));
		// The raw byte count is passed back into getDocSize on the same DTO for display; the name
		// and size are wrapped in bold tags and rendered through Html.fromHtml.
		long docSize = getmSelectedDocument().getDocumentSize();
		((TextView) mFragmentView.findViewById(R.id.tv_document_size)).setText(Html.fromHtml("<b>" + getmSelectedDocument().getDocSize(docSize) + "</b>"));
		((TextView) mFragmentView.findViewById(R.id.tv_document_folder_name)).setText(getmSelectedDocument().getVirtualPath());
		// Clips are joined with commas and the trailing comma is removed. Example: clips [a, b]
		// give "a,b," and are trimmed to "a,b". An empty list leaves the text empty and the clip
		// view's visibility unchanged. getClips().get(0) needs a non-empty outer list.
		StringBuilder clipsAttached = new StringBuilder();
		// The "Local File" branch and the branch for a null or other non-"Dirty Flag" status build
		// the same list. Only a "Dirty Flag" document uses the single getClipName value instead
		// and, when online, starts the blinking upload notice.
		if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
			for (String clip : getmSelectedDocument().getClips().get(0).getClips()) {
				clipsAttached.append(clip + ",");
			}
			if (clipsAttached.length() > 0) {
				mTVDocumentClipsName.setVisibility(View.VISIBLE);
				clipsAttached.deleteCharAt(clipsAttached.length() - 1);
			}
		} else if (mSelectedDocument.getStatus() == null || !mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
			for (String clip : getmSelectedDocument().getClips().get(0).getClips()) {
				clipsAttached.append(clip + ",");
			}
			if (clipsAttached.length() > 0) {
				mTVDocumentClipsName.setVisibility(View.VISIBLE);
				clipsAttached.deleteCharAt(clipsAttached.length() - 1);
			}
		} else {
			if (mSelectedDocument.getClipName() != null && !mSelectedDocument.getClipName().isEmpty()) {
				mTVDocumentClipsName.setVisibility(View.VISIBLE);
				clipsAttached.append(mSelectedDocument.getClipName());
			} else {
				mTVDocumentClipsName.setVisibility(View.INVISIBLE);
			}
			// The notice and its animation start only while a connection exists; offline, a "Dirty
			// Flag" document shows its clip name with no notice.
			if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
				mFragmentView.findViewById(R.id.upload_notify).setVisibility(View.VISIBLE);
				blinkText = (TextView) mFragmentView.findViewById(R.id.blink_txt);
				// ofInt animates the text colour from orange to 0, which is fully transparent.
				// ArgbEvaluator interpolates each colour channel instead of the raw int, and
				// REVERSE with INFINITE repeats makes the text pulse back and forth for one second
				// each way.
				textColorAnim = ObjectAnimator.ofInt(blinkText, "textColor", mHomeActivity.getResources().getColor(R.color.orange), 0);
				textColorAnim.setDuration(1000);
				textColorAnim.setEvaluator(new ArgbEvaluator());
				textColorAnim.setRepeatCount(ValueAnimator.INFINITE);
				textColorAnim.setRepeatMode(ValueAnimator.REVERSE);
				textColorAnim.start();
			}
		}

		((TextView) mFragmentView.findViewById(R.id.tv_document_clips)).setText(clipsAttached.toString());
		// The location icon appears and takes clicks only when a physical descriptor is set; an
		// empty string counts as unset.
		if (mSelectedDocument.getPhysicalDescriptor() != null && !mSelectedDocument.getPhysicalDescriptor().equals("")) {
			mIVPhysicalLocation.setVisibility(View.VISIBLE);
			mFragmentView.findViewById(R.id.iv_document_physical_location).setOnClickListener(mClickListener);
		}
		// The quick-upload flag is lowered once any detail screen is shown.
		if (TouchDoxApplication.isQuickUpload()) {
			TouchDoxApplication.setQuickUpload(false);
		}
		showThumbnail();
		// The application object receives the current document before any MyService start below.
		TouchDoxApplication.setmDocumentDto(getmSelectedDocument());

		// Online, any status other than "Dirty Flag" with size above zero starts MyService, and
		// "Dirty Flag" lowers the sign-download flag instead. Offline, only a "Local File" with a
		// file, or a favourite of any size, starts it. Example: offline, status null, not a
		// favourite: nothing starts and the flag keeps its previous value.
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
				if (mSelectedDocument.isFavourite()) {
					TouchDoxApplication.setDownloadingForSign(true);
					mHomeActivity.startService(new Intent(mHomeActivity, MyService.class));
				}
			}
		}
	}

	/**
	 * Asks for confirmation; yes signs out through the utilities and finishes the activity, and no
	 * leaves everything unchanged.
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

	/**
	 * Returns the stored file name when it is non-null and non-empty, otherwise the display name.
	 * Example: fileName "" and name "Lease" give "Lease".
	 */
	public static String getFileName(DocumentDto docDto) {
		return docDto.getFileName() != null && docDto.getFileName().length() > 0 ? docDto.getFileName() : docDto.getName();
	}

	public void insertThumbNail() {
		RequestDocumentAndFolders documentAndFolders = new RequestDocumentAndFolders(TouchDoxApplication.getmUserName(), "UPLOAD", "getUserDocumentsWithMasterBinAndPermission");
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
				List<DocumentDto> documentDto = new ArrayList<DocumentDto>();
				for (DocumentDto docDto : documentDto) {
					Long mSelectedDoc = docDto.getPhysicalDocumentId();
					mUtils.getDocumentByIdInBackground(mSelectedDoc, new CallbackInterface() {
						@Override
						public void run(Object params) {
							if (params != null && params instanceof ResponseFindDocumentById) {
								DocumentDto documentDto = ((ResponseFindDocumentById) params).getDocumentDto();
								ThumNail.getInstance(mHomeActivity).insertThumbNail(documentDto.getDocumentId(), documentDto.getUserName(), documentDto.getPhysicalDocumentId(), documentDto.getThumbNail());
							}
						}
					});
				}
			}
		};
		TextUtilities.RestExecAsyncTask<RequestDocumentAndFolders, ResponseDocumentsAndFolders> asyncTask = mUtils.new RestExecAsyncTask<RequestDocumentAndFolders, ResponseDocumentsAndFolders>(
				callbackForAsync2, paramsForAsync);
		asyncTask.execute(new RequestDocumentAndFolders[0]);
	}

	/**
	 * Saves the given thumbnail as a JPEG in the local-only temp folder,
	 * named after the document id, unless such a file already exists.
	 */
	private void saveBitmapInLocal(long docid, Bitmap thumb) {
		FilesUtility.createSDFolderIfNotExist();
		File file = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "."
				+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
				+ SDFolderNames.TEMP_LOCAL_ONLY.toString());
		if (thumb != null) {
			if (file.exists()) {
				try {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					thumb.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
					File f = new File(file.getAbsolutePath() + File.separator
							+ docid);
					if (!f.exists()) {
						f.createNewFile();
						FileOutputStream fo = new FileOutputStream(f);
						fo.write(bytes.toByteArray());
						fo.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				FilesUtility.createFolder(SDFolderNames.TEMP_LOCAL_ONLY
						.toString());
				try {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					thumb.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
					File f = new File(file.getAbsolutePath() + File.separator
							+ docid);
					if (!f.exists()) {
						f.createNewFile();
						FileOutputStream fo = new FileOutputStream(f);
						fo.write(bytes.toByteArray());
						fo.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * This method is used for show document thumbnail.
	 */
	private void showThumbnail() {
		// Only documents whose name maps to an image MIME type get a real thumbnail; every other
		// type shows the placeholder drawable. A DTO that already carries a bitmap uses it
		// directly. Otherwise the bitmap is read from the THUM_NAIL folder, keyed by physical
		// document id, and when that file is missing the thumbnail is fetched from the server and
		// stored through ThumNail.
		if (TextUtilities.getFileMimeTypeFromPath(
				mSelectedDocument.getNotNullName()).contains("image")) {
			if (mSelectedDocument.getThumbNail() == null) {
				// Offline paid users read only from the cached file. For a "Dirty Flag" document a
				// missing file shows the placeholder. For other statuses the file is opened
				// without an existence check, so a missing file ends in the caught exception and
				// the image view keeps whatever it showed.
				if ((!(NetworkUtility.isNetworkConnected(mHomeActivity)))
						&& AdxDataManagerFactory.isPaidUser(mHomeActivity)) {
					if (mSelectedDocument.getStatus() != null
							&& mSelectedDocument.getStatus().equalsIgnoreCase(
									"Dirty Flag")) {

						File f = new File(PSCONST.ROOT_DIR + File.separator
								+ SDFolderNames.THUM_NAIL + File.separator
								+ mSelectedDocument.getPhysicalDocumentId());
						if (f.exists()) {
							try {
								System.out.println(":::Doc ID:::::::::::"
										+ mSelectedDocument
												.getPhysicalDocumentId());
								InputStream is = new FileInputStream(
										new File(
												PSCONST.ROOT_DIR
														+ File.separator
														+ SDFolderNames.THUM_NAIL
														+ File.separator
														+ mSelectedDocument
																.getPhysicalDocumentId()));
								System.out.println("InputStream::::::::" + is);
								ByteArrayOutputStream bos = new ByteArrayOutputStream();
								int bytesRead;
								byte[] b = new byte[1024];
								// The stream is copied into memory in 1024-byte chunks and the
								// whole array is decoded. decodeByteArray returns null for bytes
								// it cannot decode, and setImageBitmap(null) then clears the
								// image.
								while ((bytesRead = is.read(b)) != -1) {
									bos.write(b, 0, bytesRead);
								}
								byte[] bytes = bos.toByteArray();
								Bitmap thumbNail = BitmapFactory
										.decodeByteArray(bytes, 0, bytes.length);
								((ImageView) mFragmentView
										.findViewById(R.id.iv_document_thumbnail))
										.setImageBitmap(thumbNail);
								is.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {

							((ImageView) mFragmentView
									.findViewById(R.id.iv_document_thumbnail))
									.setImageResource(R.drawable.no_thumbnail);
						}

					} else {
						try {
							System.out.println(":::Doc ID:::::::::::"
									+ mSelectedDocument.getPhysicalDocumentId());
							InputStream is = new FileInputStream(
									new File(
											PSCONST.ROOT_DIR
													+ File.separator
													+ SDFolderNames.THUM_NAIL
													+ File.separator
													+ mSelectedDocument
															.getPhysicalDocumentId()));
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							int bytesRead;
							byte[] b = new byte[1024];
							while ((bytesRead = is.read(b)) != -1) {
								bos.write(b, 0, bytesRead);
							}
							byte[] bytes = bos.toByteArray();
							Bitmap thumbNail = BitmapFactory.decodeByteArray(
									bytes, 0, bytes.length);
							((ImageView) mFragmentView
									.findViewById(R.id.iv_document_thumbnail))
									.setImageBitmap(thumbNail);
							is.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				} else {
					// Online, or offline on a free account: the cached file is used when present,
					// otherwise the server is asked.
					File f = new File(PSCONST.ROOT_DIR + File.separator
							+ SDFolderNames.THUM_NAIL + File.separator
							+ mSelectedDocument.getPhysicalDocumentId());
					if (f.exists()) {
						try {
							System.out.println(":::Doc ID:::::::::::"
									+ mSelectedDocument.getPhysicalDocumentId());
							InputStream is = new FileInputStream(
									new File(
											PSCONST.ROOT_DIR
													+ File.separator
													+ SDFolderNames.THUM_NAIL
													+ File.separator
													+ mSelectedDocument
															.getPhysicalDocumentId()));
							System.out.println("InputStream::::::::" + is);
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							int bytesRead;
							byte[] b = new byte[1024];
							while ((bytesRead = is.read(b)) != -1) {
								bos.write(b, 0, bytesRead);
							}
							byte[] bytes = bos.toByteArray();
							Bitmap thumbNail = BitmapFactory.decodeByteArray(
									bytes, 0, bytes.length);
							((ImageView) mFragmentView
									.findViewById(R.id.iv_document_thumbnail))
									.setImageBitmap(thumbNail);
							is.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// The fetched thumbnail is stored through ThumNail even when it is null,
						// and the view then falls back to the placeholder. The callback writes
						// into mFragmentView, the view this fragment inflated.
						mUtils.getDocumentByIdInBackground(
								mSelectedDocument.getValidObjectId(),
								new CallbackInterface() {
									@Override
									public void run(Object result) {
										if (result != null
												&& result instanceof ResponseFindDocumentById) {
											DocumentDto documentDto = ((ResponseFindDocumentById) result)
													.getDocumentDto();
											ThumNail.getInstance(mHomeActivity)
													.insertThumbNail(
															documentDto
																	.getDocumentId(),
															documentDto
																	.getUserName(),
															documentDto
																	.getPhysicalDocumentId(),
															documentDto
																	.getThumbNail());
											if (documentDto.getThumbNail() != null) {
												((ImageView) mFragmentView
														.findViewById(R.id.iv_document_thumbnail))
														.setImageBitmap(documentDto
																.getThumbNail());
											} else {
												((ImageView) mFragmentView
														.findViewById(R.id.iv_document_thumbnail))
														.setImageResource(R.drawable.no_thumbnail);
											}

										}
									}
								});
					}
				}

			} else {
				((ImageView) mFragmentView
						.findViewById(R.id.iv_document_thumbnail))
						.setImageBitmap(mSelectedDocument.getThumbNail());

			}
		} else {
			((ImageView) mFragmentView
					.findViewById(R.id.iv_document_thumbnail))
					.setImageResource(R.drawable.no_thumbnail);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Passes the screen name to sendView from the base class each time the fragment starts.
		sendView("Document detail screen");

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplies the option states when the fragment comes back, for example after a pushed
		// screen such as check-out is popped.
		initDocumentOptions();

	}

	/**
	 * This method is used for initialize document option view and click
	 * listener.
	 */
	private void initDocumentOptions() {
		// Check documents favorite and set icon
		if (getmSelectedDocument().isFavourite()
				&& getmSelectedDocument().getUserName()
						.equals(TouchDoxApplication.getmUserName())) {
			// Favourite shows as selected only for the owner. The favourite click reads this
			// selected state to choose between adding and removing.
			favoriteParent.setSelected(true);
		}
		// Check documents is check out or not and set icon
		if (getmSelectedDocument().getStatus() != null
				&& getmSelectedDocument().getStatus()
						.equalsIgnoreCase("CHECKEDOUT")) {
			// Turns the control into check-in for a checked-out document. The click handler
			// decides by the status, not by this label.
			tv_check_in_out.setText(getString(R.string.check_in));
			mIVCheckInOut.setPressed(true);
			tv_check_in_out.setPressed(true);

		}
		if (getmSelectedDocument().getStatus() != null
				&& getmSelectedDocument().getStatus()
						.equalsIgnoreCase("Local File")) {
			// The no-cloud click reads this selected state to choose between moving the document
			// to the cloud and saving it locally.
			no_cloud.setSelected(true);
		}
		if (getmSelectedDocument().getStatus() != null
				&& getmSelectedDocument().getStatus()
						.equalsIgnoreCase("Local File")) {
			// Local-only documents cannot be checked out, given alerts or emailed from here, so
			// those views stop taking clicks. This works because it runs after onCreateView has
			// attached the listeners; setOnClickListener makes a view clickable again.
			checkoutParent.setClickable(false);
			alertIconParent.setClickable(false);
			mRLEmailOTS.setClickable(false);

		} else {
			getmSelectedDocument().getPhysicalDescriptor();
		}
		// for show upload digital copy option
		if (getmSelectedDocument().getDocumentSize() <= 0) {
			// With no file, the view action is replaced by the upload-digital-copy action.
			searchViewParent.setVisibility(View.GONE);
			uploadDocumentParent.setVisibility(View.VISIBLE);
			if (getmSelectedDocument().getDocumentSize() > 0) {
				mRLEmailOTS.setVisibility(View.GONE);
				mRLDownloadlOTS.setVisibility(View.GONE);
				mRLPrint.setVisibility(View.VISIBLE);
			}
		} else {
			// With a file, view, email, download and print are shown and upload is hidden.
			searchViewParent.setVisibility(View.VISIBLE);
			uploadDocumentParent.setVisibility(View.GONE);
			mRLEmailOTS.setVisibility(View.VISIBLE);
			mRLDownloadlOTS.setVisibility(View.VISIBLE);
			mRLPrint.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * This method is used for performing action after the captured document
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Any OK result that carries a file list is first checked against a combined size limit,
		// before the request code is even looked at.
		if (resultCode == Activity.RESULT_OK) {
			if (data.hasExtra("list of file paths to upload")) {
				ArrayList<String> filesToUpload = data
						.getStringArrayListExtra("list of file paths to upload");

				if (filesToUpload != null && filesToUpload.size() > 0) {

					long totalFileBytes = 0;

					// File.length returns 0 for a path that does not exist, so such paths add
					// nothing to the total.
					for (String filepath : filesToUpload) {
						File file = new File(filepath);
						totalFileBytes += file.length();
					}

					// The limit is 10485760 bytes, that is 10 × 1024 × 1024. Example: files of 6
					// MB and 5 MB sum past it, so a toast is shown and nothing is uploaded.
					if (totalFileBytes > 10485760L) {
						TextUtilities.showSuperToast(mHomeActivity,
								R.string.err_msg_filesize_exceeds_limit, 4500);
						return;
					}
				}
			}
		}

		// Request code 1001 is the one showUploadFragment uses, so only results from the upload
		// dashboard started there reach the upload below. data is read without a null check when
		// the result is OK.
		if (requestCode == 1001
				&& resultCode == Activity.RESULT_OK) {
			ArrayList<String> listOfFilePaths = data
					.getStringArrayListExtra("list of file paths to upload");

			if (listOfFilePaths != null && listOfFilePaths.size() > 0) {
				// Callback for the cloud replace path. A ResponseFindDocumentById means success, a
				// raw HttpResponse is read as a name clash, and anything else, including null,
				// gets the generic upload error toast naming the document.
				CallbackInterface callbackInterface = new CallbackInterface() {

					@Override
					public void run(Object result) {
						if (result != null
								&& result instanceof ResponseFindDocumentById) {
							fileUploadedSuccessfully(result);

						} else if (result != null
								&& result instanceof HttpResponse) {
							TextUtilities
									.showSuperToast(
											mHomeActivity,
											R.string.err_msg_file_already_exist_choose_different_name,
											2000);
						} else {
							TextUtilities
									.showSuperToast(
											mHomeActivity,
											String.format(
													getResources()
															.getString(
																	R.string.err_msg_error_occured_in_uploading),
													mSelectedDocument
															.getNotNullName()),
											2000);
						}

						if (result != null
								&& result.toString()
										.equalsIgnoreCase("true")) {
						}
					}

					// Marks the container table dirty, announces the upload, and attaches the
					// email, print and download listeners that onCreateView left off for a
					// document without a file. It then swaps in the server's DTO, caches it, and
					// fetches the document again to bring the local database row up to date,
					// finally opening it through fetchScanLaterDocDto.
					private void fileUploadedSuccessfully(Object result) {
						AdxSqliteDataManager.setDirty(getActivity(),
								AdxSqliteConstants.TableName.CONTAINER, true);
						DocumentDto newlyUploadedDocument = ((ResponseFindDocumentById) result)
								.getDocumentDto();

						TextUtilities
								.showSuperToast(
										mHomeActivity,
										String.format(
												getResources()
														.getString(
																R.string.dialog_msg_digital_copy_uploaded),
												mSelectedDocument
														.getNotNullName()),
										2000);
						mRLEmailOTS.setOnClickListener(mClickListener);
						mRLPrint.setOnClickListener(mClickListener);
						mRLDownloadlOTS.setOnClickListener(mClickListener);

						DocumentDto documentDto = new DocumentDto();
						documentDto.setDocumentId(mSelectedDocument
								.getValidObjectId());
						// The toast above still names the old DTO. From here on mSelectedDocument
						// is the uploaded one, so the following id lookups use the server's id.
						mSelectedDocument = newlyUploadedDocument;
						mUtils.replaceOrAddDocumentInCache(mSelectedDocument,
								mHomeActivity);
						
						mUtils.getDocumentById(
								mSelectedDocument.getValidObjectId(),
								new CallbackInterface() {
									@Override
									public void run(Object result) {
										if (result != null
												&& result instanceof ResponseFindDocumentById) {
											mSelectedDocument = ((ResponseFindDocumentById) result)
													.getDocumentDto();

											// If the row exists, it is deleted, then written again
											// through updateDocument after a 2000 ms pause on the
											// thread running the callback. If the lookup fails,
											// the DTO is inserted instead. Both paths raise the
											// application's update count by one.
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
																					mSelectedDocument);
																	try {
																		Thread.sleep(2000);
																		DocumentDBHelper
																				.getInstance(
																						mHomeActivity)
																				.updateDocument(
																						mSelectedDocument);
																		TouchDoxApplication
																				.setUpdateCount(
																						TouchDoxApplication
																								.getUpdateCount() + 1);
																		System.out
																				.println("Update Count is:::::"
																						+ TouchDoxApplication
																								.getUpdateCount());
																	} catch (InterruptedException e) {
																		e.printStackTrace();
																	}
																}

																@Override
																public void onError(
																		AdxDataError error) {
																	DocumentDBHelper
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

															});
											mUtils.replaceOrAddDocumentInCache(
													mSelectedDocument,
													mHomeActivity);
											// Fetches the same document again by getId and opens
											// it; see fetchScanLaterDocDto.
											fetchScanLaterDocDto(mSelectedDocument
													.getId());

										}
									}
								});
					}
				};
				// A document saved only on the device takes the local upload path; the upload
				// click sets savedToLocal for a "Local File". Everything else replaces the file on
				// the server.
				if (TouchDoxApplication.isSavedToLocal()) {
					mUtils.uploadLocal(
							new CallbackInterface() {
								@Override
								public void run(Object result) {
									// After the local upload, rows for the old physical id are
									// removed from the local-only table, and each removal also
									// deletes the matching local row from DocumentDBHelper.
									DocumentDBHelperForLocalOnly
											.getInstance(mHomeActivity)
											.getDocumentsById(
													mSelectedDocument
															.getPhysicalDocumentId(),
													new IAdxDataManagerCallback() {
														@Override
														public void onSuccess(
																Object adxBusinessObject) {
															List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
															for (DocumentDto docDto : documentDto) {
																DocumentDBHelperForLocalOnly
																		.getInstance(
																				mHomeActivity)
																		.deleteDocument(
																				docDto,
																				new IAdxDataManagerCallback() {
																					@Override
																					public void onSuccess(
																							Object adxBusinessObject) {
																						DocumentDBHelper
																								.getInstance(
																										mHomeActivity)
																								.deleteLocalDocument(
																										docDto);

																					}

																					@Override
																					public void onError(
																							AdxDataError error) {
																					}
																				});
															}

														}

														@Override
														public void onError(
																AdxDataError error) {
														}
													});
									// The result is cast to String, so uploadLocal must hand back
									// the stored file name. Rows in the local-only table with that
									// name are then copied into the main table.
									String fileName = (String) result;
									DocumentDBHelperForLocalOnly
											.getInstance(mHomeActivity)
											.getDocumentsByName(
													fileName,
													new IAdxDataManagerCallback() {
														@Override
														public void onSuccess(
																Object adxBusinessObject) {
															List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
															// For each matched row: insert into the main table,
															// refresh the cache, announce the upload, lower
															// savedToLocal and adopt the row as the selected
															// document. open then shows the last row adopted. An
															// empty match list still calls open with the current
															// document.
															for (DocumentDto docDto : documentDto) {
																DocumentDBHelper
																		.getInstance(
																				mHomeActivity)
																		.insertDocument(
																				docDto);
																mUtils.replaceOrAddDocumentInCache(
																		mSelectedDocument,
																		mHomeActivity);
																TextUtilities
																		.showSuperToast(
																				mHomeActivity,
																				String.format(
																						getResources()
																								.getString(
																										R.string.dialog_msg_digital_copy_uploaded),
																						mSelectedDocument
																								.getNotNullName()),
																				2000);
																TouchDoxApplication
																		.setSavedToLocal(false);
																mSelectedDocument = docDto;
															}
															open(mSelectedDocument);

														}

														@Override
														public void onError(
																AdxDataError error) {
														}
													});

								}
							},
							data.getStringArrayListExtra("list of file paths to upload"),
							String.valueOf(mSelectedDocument.getCoordinateId()),
							String.valueOf(mSelectedDocument.getFolderId()),
							mSelectedDocument.getName(),
							mSelectedDocument.getVirtualPath(),
							mSelectedDocument.getPhysicalDescriptor(),
							mSelectedDocument.getClipName(),
							mSelectedDocument.getStatus(), isMulti);
				} else {
					// Replaces the server file for the document's id and physical uid, passing
					// false as the flag and the uploading message string to show while it runs.
					mUtils.replaceFile(
							callbackInterface,
							data.getStringArrayListExtra("list of file paths to upload"),
							mSelectedDocument.getNotNullName(),
							String.valueOf(mSelectedDocument.getValidObjectId()),
							mSelectedDocument.getPhysicalDocumentUid(), false,
							getActivity().getString(
									R.string.dialog_msg_uploading_document));

				}
			}
		}

	}

	/**
	 * Fetches the document by id, inserts it into the main table and the cache, and opens it; a
	 * null or other result does nothing.
	 */
	private void fetchScanLaterDocDto(long documentId) {
		mUtils.getDocumentById(documentId, new CallbackInterface() {
			@Override
			public void run(Object result) {
				if (result != null
						&& result instanceof ResponseFindDocumentById) {
					DocumentDto documentDto = ((ResponseFindDocumentById) result)
							.getDocumentDto();
					DocumentDBHelper.getInstance(mHomeActivity).insertDocument(
							documentDto);
					mUtils.replaceOrAddDocumentInCache(documentDto,
							mHomeActivity);

					open(documentDto);
				}
			}
		});
	}

	/**
	 * Shows a progress dialog, waits, then shows the given document's file.
	 */
	public void open(final DocumentDto documentDto) {
		// The dialog is made non-cancelable after it is shown, and the custom layout replaces its
		// content, so the user waits out the full delay.
		progress.show();
		progress.setCancelable(false);
		progress.setContentView(R.layout.progress_dialog);
		// A plain thread sleeps 9000 ms and then runs showFile and the dismiss. An interrupt
		// during the sleep skips both, leaving the dialog showing.
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					sleep(9000);
					progress.setProgress(9000);
					showFile(documentDto);
					progress.dismiss();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};

		t.start();
	}

	/**
	 * Renames the temporary copy of the document to its physical id and shows
	 * the document in a new detail fragment.
	 */
	private void showFile(DocumentDto pDocument) {

		// Nothing happens while the activity is finishing. Otherwise the temp copy named by
		// FilesUtility.getFileName is copied to a file named after the physical document id in the
		// same folder, and the original is removed. Example: "report.pdf" with physical id 42
		// becomes TEMP_LOCAL_ONLY/42. If the copy throws, the original stays and the fragment is
		// still replaced.
		if (!mHomeActivity.isFinishing()) {
			File clubbedDocument = new File(
					Environment.getExternalStorageDirectory() + File.separator
							+ "." + SDFolderNames.ROOT_FOLDER.toString()
							+ File.separator
							+ SDFolderNames.TEMP_LOCAL_ONLY.toString()
							+ File.separator
							+ FilesUtility.getFileName(pDocument));
			try {
				FileUtils.copyFile(clubbedDocument, new File(Environment
						.getExternalStorageDirectory()
						+ File.separator
						+ "."
						+ SDFolderNames.ROOT_FOLDER.toString()
						+ File.separator
						+ SDFolderNames.TEMP_LOCAL_ONLY.toString()
						+ File.separator
						+ (pDocument.getPhysicalDocumentId())));
				clubbedDocument.delete();

			} catch (IOException e1) {
				e1.printStackTrace();
			}

			if (!mHomeActivity.isFinishing()) {
				// A new instance of this fragment replaces the current one and goes on the back
				// stack, so Back returns to the previous detail screen.
				DocumentDetailFragment documentDetailFragment = new DocumentDetailFragment();
				Bundle bundle = new Bundle();
				pDocument.setVirtualPath(pDocument.getVirtualPath());
				bundle.putParcelable("selected document dto", pDocument);
				documentDetailFragment.setArguments(bundle);
				// The application's visit flag is raised before the transaction is committed.
				TouchDoxApplication.setVisit(true);
				FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
						.beginTransaction();
				fragmentTransaction.replace(R.id.flFragmentContainer,
						documentDetailFragment, "DocumentDetailFragment");
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();

			}
		}

	}

	/**
	 * Open the document from the upload container in an external application.
	 */

	public static void showDirtyFile(Context pContext, DocumentDto docDto) {
		// The file is taken from UPLOAD_CONTAINER by getFileName, while the extension comes from
		// FilesUtility.getFileName. The MIME type is looked up from the last dot-separated part.
		// Example: "scan.final.pdf" splits into [scan, final, pdf] and yields "pdf"; a name with
		// no dot yields the whole name.
		Uri uri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory()
				+ File.separator
				+ "."
				+ SDFolderNames.ROOT_FOLDER.toString()
				+ File.separator
				+ SDFolderNames.UPLOAD_CONTAINER.toString()
				+ File.separator + docDto.getFileName()));

		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		String[] filename = FilesUtility.getFileName(docDto).split("\\.");
		String fileExtension = filename[filename.length - 1];
		intent.setDataAndType(uri,
				TextUtilities.getMimeTypeFromExtension(fileExtension));

		// If no installed app handles ACTION_VIEW for that type, startActivity throws
		// ActivityNotFoundException, which is caught and shown as a toast.
		try {
			pContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			TextUtilities
					.showSuperToast(pContext,
							R.string.no_application_found_to_open_this_file,
							2000);
		}
	}

	/**
	 * Open the local-only document in an external application.
	 */

	public static void showLocalFile(Context pContext, DocumentDto pDocument) {
		// Works like showDirtyFile but reads TEMP_LOCAL_ONLY by the display name, which is why
		// callers check that same path built with getName before calling.
		Uri uri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory()
				+ File.separator
				+ "."
				+ SDFolderNames.ROOT_FOLDER.toString()
				+ File.separator
				+ SDFolderNames.TEMP_LOCAL_ONLY.toString()
				+ File.separator + pDocument.getName()));

		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		String[] filename = FilesUtility.getFileName(pDocument).split("\\.");
		String fileExtension = filename[filename.length - 1];
		intent.setDataAndType(uri,
				TextUtilities.getMimeTypeFromExtension(fileExtension));

		try {
			pContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			TextUtilities
					.showSuperToast(pContext,
							R.string.no_application_found_to_open_this_file,
							2000);
		}
	}

	/**
	 * Sends the file to the system print service on API 19 and later, through a
	 * PrintDocumentAdapter that streams the bytes unchanged; older systems get a toast.
	 */
	private void printPdfDocument(final File filePaths) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			PrintManager printManager = (PrintManager) mHomeActivity
					.getSystemService(Context.PRINT_SERVICE);

			// The job name is the scan library's app name followed directly by the file name.
			String jobName = mHomeActivity
					.getString(com.scanlibrary.R.string.app_name)
					+ filePaths.getName();

			printManager.print(jobName, new PrintDocumentAdapter() {
				@Override
				public void onWrite(PageRange[] pages,
						ParcelFileDescriptor destination,
						CancellationSignal cancellationSignal,
						WriteResultCallback callback) {
					InputStream input = null;
					OutputStream output = null;

					try {
						// The requested page ranges are not consulted: the whole file is copied in
						// 1024-byte chunks and ALL_PAGES is reported. The streams are closed in
						// finally whether or not the copy finished.
						if (filePaths.exists()) {
							input = new FileInputStream(filePaths);
							output = new FileOutputStream(
									destination.getFileDescriptor());

							byte[] buf = new byte[1024];
							int bytesRead;

							while ((bytesRead = input.read(buf)) > 0) {
								output.write(buf, 0, bytesRead);
							}

							callback.onWriteFinished(new PageRange[] { PageRange.ALL_PAGES });
						}
					} catch (FileNotFoundException ee) {
						// Catch necessary exceptions
					} catch (Exception e) {
						// Catch necessary exceptions
					} finally {
						try {
							if (input != null) {
								input.close();
							}
							if (output != null) {
								output.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}

					}
				}

				@Override
				public void onLayout(PrintAttributes oldAttributes,
						PrintAttributes newAttributes,
						CancellationSignal cancellationSignal,
						LayoutResultCallback callback, Bundle metadata) {

					// Respond to cancellation request
					if (cancellationSignal.isCanceled()) {
						callback.onLayoutCancelled();
						return;
					}

					PrintDocumentInfo pdi = new PrintDocumentInfo.Builder(
							filePaths.getName())
							.setContentType(
									PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
							.build();
					callback.onLayoutFinished(pdi, true);
				}

			}, null);
		} else {
			TextUtilities.showSuperToast(mHomeActivity, mHomeActivity
					.getResources().getString(R.string.unsuppoted),
					2000);
		}
	}

	private void showSignActivity() {

		File filePath = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
				+ File.separator + SDFolderNames.UPLOAD_CONTAINER.toString());

		myFileLists = listFiles(filePath.toString());

		if (myFileLists == null || myFileLists.size() <= 0) {
			mHomeActivity.stopService(new Intent(mHomeActivity,
					MyService.class));
			mUtils.openFile(new DocumentDto[] { getmSelectedDocument() });

			myFileLists = listFiles(filePath.toString());
			if (myFileList != null) {
				myFileList.clear();
				for (File myFiles : myFileLists) {
					myFileList.add(myFiles.getAbsolutePath());
				}
			}
			Intent intent = new Intent(mHomeActivity, MyViewerActivity.class);
			intent.putStringArrayListExtra("myFileLists", myFileList);
			startActivity(intent);

		} else {
			if (myFileList != null) {
				myFileList.clear();
				for (File myFiles : myFileLists) {
					myFileList.add(myFiles.getAbsolutePath());
				}
			}
			Intent intent = new Intent(mHomeActivity, MyViewerActivity.class);
			intent.putStringArrayListExtra("myFileLists", myFileList);
			startActivity(intent);
		}

	}

	/**
	 * Prints an image file as a bitmap scaled to fit the page, decoded with ARGB_8888; below API
	 * 19 it does nothing.
	 */
	public void printDocument(File documentFile) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			PrintHelper photoPrint = new PrintHelper(mHomeActivity);
			photoPrint.setScaleMode(PrintHelper.SCALE_MODE_FIT);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap bitmap = BitmapFactory.decodeFile(
					documentFile.getAbsolutePath(), options);
			photoPrint.printBitmap(documentFile.getName(), bitmap);
		}

	}

	/**
	 * stop the upload of file in background and delete the container doc and
	 * from the database
	 */
	public void stopUpload() {

		// The pending file in UPLOAD_CONTAINER is named by getFileName, and there are three
		// outcomes. If the file is present, it and both database rows are deleted, the screen pops
		// and "interrupted" is reported. If the file is gone but the application holds a
		// new-document DTO, the screen pops, "uploaded" is reported and the rows are kept. If the
		// file is gone and there is no DTO, the rows are deleted, the screen pops and
		// "interrupted" is reported.
		File clubbedDocument = new File(Environment
				.getExternalStorageDirectory()
				+ File.separator
				+ "."
				+ SDFolderNames.ROOT_FOLDER.toString()
				+ File.separator
				+ SDFolderNames.UPLOAD_CONTAINER.toString()
				+ File.separator + mSelectedDocument.getFileName());
		System.out.println("upload file name::::::"
				+ mSelectedDocument.getFileName());
		if (clubbedDocument.exists()) {
			clubbedDocument.delete();
			UploadContainer.getInstance(mHomeActivity).deleteDocument(
					mSelectedDocument);
			DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(
					mSelectedDocument);
			if (!mHomeActivity.isFinishing()) {
				// popBackStack with a null name and POP_BACK_STACK_INCLUSIVE pops every back-stack
				// entry, returning to the root screen.
				mHomeActivity.mFragmentManager.popBackStack(null,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
			TextUtilities.showSuperToast(mHomeActivity,
					R.string.upload_intrrupted, 2000);
		} else {

			if (TouchDoxApplication.getNewDocumentDto() != null) {
				if (!mHomeActivity.isFinishing()) {
					mHomeActivity.mFragmentManager.popBackStack(null,
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
				TextUtilities.showSuperToast(mHomeActivity,
						R.string.file_uploaded, 2000);

			} else {
				UploadContainer.getInstance(mHomeActivity).deleteDocument(
						mSelectedDocument);
				DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(
						mSelectedDocument);
				if (!mHomeActivity.isFinishing()) {
					mHomeActivity.mFragmentManager.popBackStack(null,
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
				TextUtilities.showSuperToast(mHomeActivity,
						R.string.upload_intrrupted, 2000);

			}
		}

	}

	/**
	 * Wraps the path in a one-element list and returns every file under it that passes filter. A
	 * path that is not a directory, including one that does not exist, comes back as the single
	 * entry.
	 */
	private ArrayList<File> listFiles(String pPath) {
		ArrayList<File> files = new ArrayList<File>();
		files.add(new File(pPath));
		return listFiles(files);
	}

	/**
	 * Walks the list depth-first. Directories are removed from pPathFiles in place, with the index
	 * stepped back so the next element is not skipped, and are replaced by their filtered
	 * children; files are collected. Example: a root holding a.jpg, b.txt and sub/c.jpg yields
	 * a.jpg and c.jpg in listing order, because filter drops b.txt. A directory whose listing
	 * returns null adds nothing.
	 */
	private ArrayList<File> listFiles(ArrayList<File> pPathFiles) {
		ArrayList<File> files = new ArrayList<File>();
		for (int i = 0; i < pPathFiles.size(); i++) {
			if (pPathFiles.get(i).isDirectory()) {
				File pPathFile = pPathFiles.get(i);
				pPathFiles.remove(i);
				i--;
				File[] pathFiles = pPathFile.listFiles(filter);
				if (pathFiles != null) {
					ArrayList<File> subFiles = new ArrayList<File>();
					for (int n = 0; n < pathFiles.length; n++) {
						subFiles.add(pathFiles[n]);
					}
					files.addAll(listFiles(subFiles));
				}
			} else {
				files.add(pPathFiles.get(i));
			}
		}
		return files;
	}

	/**
	 * Opens DrawSignatureFragment for the current document and puts it on the back stack; it does
	 * nothing while the activity is finishing.
	 */
	private void showSignFragment() {

		if (!mHomeActivity.isFinishing()) {
			FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
					.beginTransaction();

			Bundle bundle = new Bundle();
			bundle.putParcelable("selected document dto", mSelectedDocument);
			DrawSignatureFragment drawSignFragment = new DrawSignatureFragment();
			drawSignFragment.setArguments(bundle);

			fragmentTransaction
					.replace(R.id.flFragmentContainer, drawSignFragment,
							"draw sing fragment");
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}

	}

	/**
	 * Asks the server to drop the document from favourites. On a "true" body it either continues a
	 * pending cloud-to-local move or unfavourites locally: it marks the container table dirty,
	 * clears the DTO flag and the icon, raises the update count, reloads the folder tree through
	 * refreshAfterOperation and deletes the favourites-folder file. Any other answer changes
	 * nothing.
	 */
	public void removeDocFromFav() {
		RequestRemoveDocumentFromFavorite addDocumentIntoFavorite = new RequestRemoveDocumentFromFavorite(
				String.valueOf(getmSelectedDocument().getValidObjectId()),
				TouchDoxApplication.getmUserName());

		// Slots follow the layout RestExecAsyncTask takes throughout this class: path, body, verb
		// and response class, then the content types at 5 and 6, the token at 7, and 9 as an empty
		// string. Slots 4 and 8 stay null here.
		Object[] restParams = new Object[10];
		restParams[0] = "/enrich/removeDocumentFromFavourite";
		restParams[1] = addDocumentIntoFavorite;
		restParams[2] = "POST";
		restParams[3] = String.class;
		restParams[5] = "application/json";

		restParams[6] = "application/json";
		restParams[7] = TouchDoxApplication.getmToken();

		restParams[9] = "";

		CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(Object result) {
				if (result != null) {
					if (result.toString().equalsIgnoreCase("true")) {
						// savedToLocal here means addDocToLocal started this removal, so the flag
						// is lowered and the move continues instead of the normal refresh.
						if (TouchDoxApplication.isSavedToLocal()) {
							TouchDoxApplication.setSavedToLocal(false);

							performCloudToLocalOperation();
						} else {
							AdxSqliteDataManager
									.setDirty(getActivity(),
											AdxSqliteConstants.TableName.CONTAINER,
											true);
							getmSelectedDocument().setFavourite(false);

							favoriteParent.setSelected(false);
							TouchDoxApplication
									.setUpdateCount(TouchDoxApplication
											.getUpdateCount() + 1);
							System.out.println("Update Count is:::::"
									+ TouchDoxApplication.getUpdateCount());
							// The first-sign-in flag is raised only for the duration of the fetch
							// call and lowered right after it returns.
							TouchDoxApplication.setFirstTimeSignIn(true);
							mUtils.fetchUserCompleteDocumentsAndFolders(
									DocumentDetailFragment.this.refreshAfterOperation,
									true);
							TouchDoxApplication.setFirstTimeSignIn(false);
							// The path deleted is FAVORITS_FOLDER followed by the folder id.
							// File.delete returns false when nothing is there, and that result is
							// only logged.
							File enncryptedFilePath = new File(
									Environment.getExternalStorageDirectory()
											+ File.separator
											+ "."
											+ SDFolderNames.ROOT_FOLDER
													.toString()
											+ File.separator
											+ SDFolderNames.FAVORITS_FOLDER
													.toString()
											+ File.separator
											+ getmSelectedDocument()
													.getFolderId());
							boolean isEnncryptedFileDeleted = enncryptedFilePath
									.delete();
							Debug.log("isEnncryptedFileDeleted:"
									+ isEnncryptedFileDeleted);
						}
					}

				}
			}
		};
		TextUtilities.RestExecAsyncTask<RequestAddDocumentIntoFavorite, String> asyncTask = mUtils.new RestExecAsyncTask<RequestAddDocumentIntoFavorite, String>(
				callbackForAsync, restParams);
		asyncTask.execute();
	}

	/**
	 * Removes the document from its common room with a PUT carrying the user, the room id and a
	 * one-element id list. On "true" it announces the removal and clears the back stack; any other
	 * answer shows the error toast.
	 */
	public void removeDocument(DocumentDto pSelectedDocument) {
		commonRoomSharedDocumentId.clear();
		commonRoomSharedDocumentId.add(Long.valueOf(pSelectedDocument
				.getValidObjectId()));
		RequestRemoveDocumentsFromCommonRoom requestDeleteSharedDocument = new RequestRemoveDocumentsFromCommonRoom(
				TouchDoxApplication.getmUserName(),
				pSelectedDocument.getCommonRoomId(),
				commonRoomSharedDocumentId);

		Object[] restParams = new Object[10];
		restParams[0] = "/commonroom/removeDocumentsFromCommonRoom";
		restParams[1] = requestDeleteSharedDocument;
		restParams[2] = "PUT";
		restParams[3] = String.class;
		restParams[5] = "application/json";

		restParams[6] = "application/json";
		restParams[7] = TouchDoxApplication.getmToken();

		restParams[9] = "";

		CallbackInterface callbackInterface = new CallbackInterface() {

			@Override
			public void run(Object result) {
				// Unlike removeDocFromFav, this has no null check; a null result shows the error toast.
				if ("true".equals(result)) {
					TextUtilities.showSuperToast(mHomeActivity,
							getString(R.string.shared_document_deleted),
							2000);
					if (!mHomeActivity.isFinishing()) {
						mHomeActivity.mFragmentManager.popBackStack(null,
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
					}

				} else {
					TextUtilities.showSuperToast(mHomeActivity,
							getString(R.string.error_occured),
							2000);
				}
			}
		};
		TextUtilities.RestExecAsyncTask<RequestRemoveDocumentsFromCommonRoom, String> asyncTask = mUtils.new RestExecAsyncTask<RequestRemoveDocumentsFromCommonRoom, String>(
				callbackInterface, restParams);
		asyncTask.execute();
	}

	/**
	 * Shows the custom delete confirmation dialog.
	 */
	private void showDeleteFileFragment() {

		deleteDocumentDialog();

	}

	private void createDeleteDocumentDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mHomeActivity);
		builder.setMessage(String.format(
				getResources().getString(
						R.string.confirmation_msg_sure_delete_doc),
				mSelectedDocument.getNotNullName()));

		builder.setPositiveButton(R.string.dialog_btn_yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						if (mSelectedDocument.getStatus() != null
								&& mSelectedDocument.getStatus().equalsIgnoreCase(
										"Local File")) {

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
	 * Builds a title-less dialog with a transparent background from dialog_box to confirm
	 * deletion. Yes dismisses it and routes "Local File" documents to inActiveLocalDocument and
	 * everything else to deleteDocument; no only dismisses. The dialog is non-cancelable, so one
	 * of the two buttons must be used.
	 */
	private void deleteDocumentDialog() {
		final Dialog dia = new Dialog(mHomeActivity);
		// Window features must be requested before content is added, so this call has to come
		// before setContentView below.
		dia.requestWindowFeature(dia.getWindow().FEATURE_NO_TITLE);
		dia.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));

		dia.setContentView(R.layout.dialog_box);
		TextView textMessage = (TextView) dia.findViewById(R.id.tv_diag);
		textMessage.setText(String.format(
				getResources().getString(
						R.string.confirmation_msg_sure_delete_doc),
				mSelectedDocument.getNotNullName()));

		TextView buttonYes = (TextView) dia.findViewById(R.id.tv_Yes);
		buttonYes.setText(R.string.dialog_btn_yes);
		TextView buttonNo = (TextView) dia.findViewById(R.id.tv_No);
		buttonNo.setText(R.string.dialog_btn_no);
		buttonYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mSelectedDocument.getStatus() != null
						&& mSelectedDocument.getStatus().equalsIgnoreCase(
								"Local File")) {

					if (dia != null) {
						dia.dismiss();
					}
					inActiveLocalDocument();
				} else {
					if (dia != null) {
						dia.dismiss();
					}
					deleteDocument();
				}

			}
		});

		buttonNo.setOnClickListener(new View.OnClickListener() {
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



	/** marks the selected document inactive locally and removes it from the cached lists and stores **/
	protected void inActiveLocalDocument() {
		// The chain runs in stages. It looks up the local-only rows by physical id and rewrites
		// each with "true" in the slot where performCloudToLocalOperation wrote "false". It then
		// looks up the matching local rows in DocumentDBHelper, drops the search row, and removes
		// the document from the cached tree and its local row before popping to the root.
		DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
			
			@Override
			public void onSuccess(Object adxBusinessObject) {
				List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
				for(DocumentDto docDto : documentDto){
				DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).updateDocument(TouchDoxApplication.getmUserName(),
						docDto.getName(), String.valueOf(docDto.getCoordinateId()),
						String.valueOf(docDto.getFolderId()), docDto.getDocumentType(),
						docDto.getVirtualPath(), docDto.getPhysicalDescriptor(),
						docDto.getClipName(), docDto.getStatus(),
						docDto.getTagName(), "true", docDto.getPhysicalDocumentId(),docDto.getDocumentSize());
				
				DocumentDBHelper.getInstance(mHomeActivity).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
					
					@Override
					public void onSuccess(Object adxBusinessObject) {
						// The search row is keyed by getId, while the other lookups use the
						// physical document id.
						SearchDocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getId(), new IAdxDataManagerCallback() {
							
							@Override
							public void onSuccess(Object adxBusinessObject) {
								SearchDocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
								
							}
							
							@Override
							public void onError(AdxDataError error) {
								
							}
						});
						List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
						for(final DocumentDto dto : documentDto){
						// For each matched local row, the container table is marked dirty and the
						// activity is asked to refresh alerts.
						AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER, true);
						mHomeActivity.setmRefreshAlerts(true);
						// A non-zero uncategorized bin id means the document sits in a bin, so
						// only the bins are searched. Otherwise only the containers are searched,
						// all of them, HIGH ones included.
						if(mSelectedDocument.getUnCategorizedBinId()!= 0){
							for (UnCategorizedBinDto_ binDto_ : mHomeActivity
									.getmDocumentsAndFoldersList()
									.getUserDocumentWithMasterBinDto()
									.getUnCategorizedBinDtos().get(0)
									.getUnCategorizedBinDtos()) {
								for (final DocumentDto documentsDto : binDto_
										.getDocumentDtos().get(0)
										.getDocumentDtos()) {
									// On a match the DTO is removed from the cached list and the
									// loop breaks at once, so the for-each never moves on over the
									// list it has just changed.
									if (documentsDto
											.equals(mSelectedDocument)) {

										binDto_.getDocumentDtos().get(0)
												.getDocumentDtos()
												.remove(mSelectedDocument);
										DocumentDBHelper.getInstance(mHomeActivity).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
											
											@Override
											public void onSuccess(Object adxBusinessObject) {
												// The local row is deleted, and the document
												// recorded in DeletedDocumnetDBHelper, only after a
												// second lookup has found the row.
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

						}else{
							for (ContainerDto_ containerDto_ : mHomeActivity
									.getmDocumentsAndFoldersList()
									.getUserDocumentWithMasterBinDto()
									.getContainerDtos().get(0)
									.getContainerDtos()) {
								for (final DocumentDto documentsDto : containerDto_
										.getDocumentDtos().get(0)
										.getDocumentDtos()) {
									if (documentsDto
											.equals(mSelectedDocument)) {

										containerDto_.getDocumentDtos().get(0)
												.getDocumentDtos()
												.remove(mSelectedDocument);
										DocumentDBHelper.getInstance(mHomeActivity).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
											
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
					
						
						 // The back stack is popped once for each matched local row.
						 if (!mHomeActivity.isFinishing()) {
								mHomeActivity
										.mFragmentManager
										.popBackStack(null,
												FragmentManager.POP_BACK_STACK_INCLUSIVE);
							}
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

	/** deletes the document **/
	private void deleteDocument() {

		// There are three paths. HIGH security documents send the uid with the private folder
		// code, and on "true" only clear the back stack. "Dirty Flag" documents delete the
		// application's new-document DTO instead of the selected one, and run only when that DTO
		// exists. Everything else deletes by the selected uid, then prunes the search table, the
		// cached tree and the local tables before clearing the back stack.
		if (mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
					privateFolderCode = TouchDoxApplication.getmPrivateCode();
					
					RequestDeleteDocument deleteDocument = new RequestDeleteDocument(
							TouchDoxApplication.getmUserName(),
							mSelectedDocument.getPhysicalDocumentUid(),
							privateFolderCode);
					CallbackInterface callbackInterface = new CallbackInterface() {
						@Override
						public void run(Object result) {
							if (result != null && result.toString().equalsIgnoreCase("true")) {
								if (!mHomeActivity.isFinishing()) {
									mHomeActivity
									.mFragmentManager
									.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
								}
							} else {
								errorOccurred();
							}
						}
					};
					// the fifth parameter is intentionally left unset
					Object[] restParams = new Object[] { "/enrich/deleteDocument" ,
							deleteDocument , "PUT", String.class, null, "application/json",
							"application/json",	TouchDoxApplication.getmToken() ,"",""};
					TextUtilities.RestExecAsyncTask<RequestDeleteDocument, String> asyncTask = mUtils.new RestExecAsyncTask<RequestDeleteDocument, String>(
							callbackInterface, restParams);
					asyncTask.execute();
					
				}
	
		else if(mSelectedDocument.getStatus()!= null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")){
			
			// Without a new-document DTO nothing is sent; the delete click already checks this
			// before it shows the dialog.
			if(TouchDoxApplication.getNewDocumentDto()!= null){
				newDocu = TouchDoxApplication.getNewDocumentDto();	
			
	   	RequestDeleteDocument deleteDocument = new RequestDeleteDocument(TouchDoxApplication.getmUserName(),
				newDocu.getPhysicalDocumentUid(),
				null);
		CallbackInterface callbackInterface = new CallbackInterface() {
			@Override
			public void run(Object result) {
				if (result != null && result.toString().equalsIgnoreCase("true")) {
						
						// Search rows are removed both for the new DTO's id and for the selected
						// document's physical id.
						SearchDocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(newDocu.getId(), new IAdxDataManagerCallback() {
							
							@Override
							public void onSuccess(Object adxBusinessObject) {
								SearchDocumentDBHelper.getInstance(mHomeActivity).deleteDocument(newDocu);
								
							}
							
							@Override
							public void onError(AdxDataError error) {
								
							}
						});
						SearchDocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
							
							@Override
							public void onSuccess(Object adxBusinessObject) {
								SearchDocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
								
							}
							
							@Override
							public void onError(AdxDataError error) {
								
							}
						});
						
						AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER, true);
						mHomeActivity.setmRefreshAlerts(true);
						// Same bin-or-container choice as in inActiveLocalDocument, except that
						// the container search below skips HIGH containers, whose cached documents
						// stay.
						if(mSelectedDocument.getUnCategorizedBinId()!= 0){
							for (UnCategorizedBinDto_ binDto_ : mHomeActivity
									.getmDocumentsAndFoldersList()
									.getUserDocumentWithMasterBinDto()
									.getUnCategorizedBinDtos().get(0)
									.getUnCategorizedBinDtos()) {
								for (final DocumentDto documentDto : binDto_
										.getDocumentDtos().get(0)
										.getDocumentDtos()) {
									if (documentDto
											.equals(mSelectedDocument)) {

										// As in inActiveLocalDocument, the break right after
										// remove ends the for-each before it touches the changed
										// list.
										binDto_.getDocumentDtos().get(0)
												.getDocumentDtos()
												.remove(mSelectedDocument);

										DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getValidObjectId(), new IAdxDataManagerCallback() {
											
											@Override
											public void onSuccess(Object adxBusinessObject) {
												// Bin documents are also recorded in
												// DeletedDocumnetDBHelper; container documents in
												// the branch below are only deleted.
												DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(documentDto);
						   						DeletedDocumnetDBHelper.getInstance(mHomeActivity).insertDocument(mSelectedDocument);
												TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount()+1);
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

						}else{
							for (ContainerDto_ containerDto_ : mHomeActivity
									.getmDocumentsAndFoldersList()
									.getUserDocumentWithMasterBinDto()
									.getContainerDtos().get(0)
									.getContainerDtos()) {
								
								if(!containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH")){
									for (final DocumentDto documentDto : containerDto_
											.getDocumentDtos().get(0)
											.getDocumentDtos()) {
										if (documentDto
												.equals(mSelectedDocument)) {

											containerDto_.getDocumentDtos().get(0)
													.getDocumentDtos()
													.remove(mSelectedDocument);

											DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getValidObjectId(), new IAdxDataManagerCallback() {
												
												@Override
												public void onSuccess(Object adxBusinessObject) {
													DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(documentDto);
							   						
							   						TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount()+1);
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
						}
	
						if (!mHomeActivity.isFinishing()) {
							mHomeActivity
									.mFragmentManager
									.popBackStack(null,
											FragmentManager.POP_BACK_STACK_INCLUSIVE);
						}
				} else {
						errorOccurred();
				}
				DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getValidObjectId(), new IAdxDataManagerCallback() {
					
					@Override
					public void onSuccess(Object adxBusinessObject) {
												
					}
					
					@Override
					public void onError(AdxDataError error) {
						
					}
				});
			}	
		};
		// the fifth parameter is intentionally left unset
		Object[] restParams = new Object[] { "/enrich/deleteDocument" ,deleteDocument , "PUT", String.class, null, "application/json", "application/json",
				TouchDoxApplication.getmToken() ,"" ,""};
		TextUtilities.RestExecAsyncTask<RequestDeleteDocument, String> asyncTask = mUtils.new RestExecAsyncTask<RequestDeleteDocument, String>(
				callbackInterface, restParams);
		asyncTask.execute();
   		
			  }	
			
		    }else{
			
   		// Same steps as the "Dirty Flag" path, using the selected document's uid and getId
   		// throughout.
   		RequestDeleteDocument deleteDocument = new RequestDeleteDocument(TouchDoxApplication.getmUserName(),
				mSelectedDocument.getPhysicalDocumentUid(),
				null);
		CallbackInterface callbackInterface = new CallbackInterface() {
			@Override
			public void run(Object result) {
				if (result != null && result.toString().equalsIgnoreCase("true")) {
						
						SearchDocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getId(), new IAdxDataManagerCallback() {
							
							@Override
							public void onSuccess(Object adxBusinessObject) {
								SearchDocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
								
							}
							
							@Override
							public void onError(AdxDataError error) {
								
							}
						});
						
						AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER, true);
						mHomeActivity.setmRefreshAlerts(true);
						if(mSelectedDocument.getUnCategorizedBinId()!= 0){
							for (UnCategorizedBinDto_ binDto_ : mHomeActivity
									.getmDocumentsAndFoldersList()
									.getUserDocumentWithMasterBinDto()
									.getUnCategorizedBinDtos().get(0)
									.getUnCategorizedBinDtos()) {
								for (final DocumentDto documentDto : binDto_
										.getDocumentDtos().get(0)
										.getDocumentDtos()) {
									if (documentDto
											.equals(mSelectedDocument)) {

										binDto_.getDocumentDtos().get(0)
												.getDocumentDtos()
												.remove(mSelectedDocument);

										DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getValidObjectId(), new IAdxDataManagerCallback() {
											
											@Override
											public void onSuccess(Object adxBusinessObject) {
												DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(documentDto);
						   						DeletedDocumnetDBHelper.getInstance(mHomeActivity).insertDocument(mSelectedDocument);
						   						TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount()+1);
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

						}else{
							for (ContainerDto_ containerDto_ : mHomeActivity
									.getmDocumentsAndFoldersList()
									.getUserDocumentWithMasterBinDto()
									.getContainerDtos().get(0)
									.getContainerDtos()) {
								
								// HIGH containers are skipped here as well, so their cached
								// documents stay in the tree.
								if(!containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH")){
									for (final DocumentDto documentDto : containerDto_
											.getDocumentDtos().get(0)
											.getDocumentDtos()) {
										if (documentDto
												.equals(mSelectedDocument)) {

											containerDto_.getDocumentDtos().get(0)
													.getDocumentDtos()
													.remove(mSelectedDocument);

											DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getValidObjectId(), new IAdxDataManagerCallback() {
												
												@Override
												public void onSuccess(Object adxBusinessObject) {
													DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(documentDto);
							   						
							   						TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount()+1);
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
						}
	
						// Reached only after a "true" answer; a failed delete shows the error
						// toast and leaves the screen in place.
						if (!mHomeActivity.isFinishing()) {
							mHomeActivity
									.mFragmentManager
									.popBackStack(null,
											FragmentManager.POP_BACK_STACK_INCLUSIVE);
						}
									} else {
										  errorOccurred();
										
									}
								
								DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getValidObjectId(), new IAdxDataManagerCallback() {
									
									@Override
									public void onSuccess(Object adxBusinessObject) {
																		
									}
									
									@Override
									public void onError(AdxDataError error) {
										
									}
								});
			}
						
		};
		// the fifth parameter is intentionally left unset
		Object[] restParams = new Object[] { "/enrich/deleteDocument" ,deleteDocument , "PUT", String.class,
				null, "application/json", "application/json",
				TouchDoxApplication.getmToken() ,"" ,""};
		TextUtilities.RestExecAsyncTask<RequestDeleteDocument, String> asyncTask = mUtils.new RestExecAsyncTask<RequestDeleteDocument, String>(
				callbackInterface, restParams);
		asyncTask.execute();
   		
		
		}
			
	}

  
  
  /**
   * Shows the generic error toast, creating the toast object once and restyling it on each call.
   */
  private void errorOccurred(){
    if(mToastMessage == null){
      mToastMessage = new SuperToast(getActivity());
    }
    mToastMessage.setDuration(2000);  
    mToastMessage.setText(mHomeActivity.getString(R.string.err_msg_error_occurred));
    mToastMessage = TextUtilities.getSuperToastStyle(mToastMessage);
    mToastMessage.show();
  }

  
  /**
   * used to save a document from cloud to local
   * 
   */
  public void addDocToLocal(){
    // A favourite must first be removed from favourites. removeDocFromFav sees savedToLocal and
    // calls performCloudToLocalOperation only once the server agrees, so a failed removal stops
    // the move.
    if(mSelectedDocument.isFavourite()){
      TouchDoxApplication.setSavedToLocal(true);
      removeDocFromFav();
    }else{
      performCloudToLocalOperation();
    }
  }

  
  /**
   * used to perform cloud to local operation
   */
  private void performCloudToLocalOperation(){
    // clipName and tagName end up holding the last clip and the last tag, which are the single
    // values stored in the local-only row; every clip and tag is still written to the mapping
    // tables.
    String clipName = null,tagName = null,folderId;
    // Documents in "Master Bin" are filed under their uncategorized bin id, others under their
    // folder id. Example: virtual path "Master Bin" with bin id 5 gives folderId "5", which the
    // tag inserts parse back with Long.valueOf.
    if(mSelectedDocument.getVirtualPath().equalsIgnoreCase("Master Bin")){
      folderId = String.valueOf(mSelectedDocument.getUnCategorizedBinId());
    }else{
      folderId = String.valueOf(mSelectedDocument.getFolderId());
    }
    
    String locationId = String.valueOf(mSelectedDocument.getCoordinateId());
  
    String locationName = mSelectedDocument.getCoordinateName(); 
    
    for (String clipname : mSelectedDocument.getClips().get(0).getClips()) {
      ClipMappingDBHelper.getInstance(mHomeActivity).insertClip(mSelectedDocument.getPhysicalDocumentId(), clipname);
      clipName = clipname;
    }

    for (String tagname : mSelectedDocument.getTags().get(0).getTags()) {
      TagDBHelper.getInstance(mHomeActivity).insertTag(Long.valueOf(folderId), mSelectedDocument.getPhysicalDocumentId(),
          tagname);
      tagName = tagname;
    }

    // The local-only row is written with status "Local File" and "false" before the file exists,
    // and the main-table row is deleted. FetchFileAsyncTaskForLocal then downloads the bytes, and
    // saveFileToLocal encrypts them.
    DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).insertDocument(getmSelectedDocument().getUserName(), getmSelectedDocument().getName(),
        locationId, folderId, mSelectedDocument.getDocumentType(), mSelectedDocument.getVirtualPath(),
        locationName, clipName, "Local File", tagName, "false", mSelectedDocument.getPhysicalDocumentId(), mSelectedDocument.getDocumentSize());

    
    DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
    // Fetch the file for local storage
    
    new FetchFileAsyncTaskForLocal().execute(mSelectedDocument);
    
  }

  
  /**
   * Encrypts the plain download from the cache folder into LOCAL_ONLY under the physical document
   * id, using a device-based key, and deletes the plain copy. It then copies the local-only rows
   * into the main table and the cache and opens the result.
   */
  public void saveFileToLocal(DocumentDto docDto){
    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    // The source path must match where FetchFileAsyncTaskForLocal wrote the file: the cache dir,
    // the app's cache subfolder, the folder id, then FilesUtility.getFileName.
    Uri contentUri = Uri.fromFile(new File(mHomeActivity.getCacheDir().getAbsolutePath()+File.separator+"TouchDox"+File.separator+docDto.getFolderId()+File.separator+FilesUtility.getFileName(docDto)));
    String filePath = contentUri.getPath();
    File filesOnDir = new File(filePath);
    try {
      File targetEncryptedFilePath = new File(Environment.getExternalStorageDirectory()+File.separator+"."+SDFolderNames.ROOT_FOLDER.toString()+File.separator+SDFolderNames.LOCAL_ONLY.toString());
      if (!targetEncryptedFilePath.exists()) {
        targetEncryptedFilePath.mkdirs();
      }
      File targetEncryptedFile = new File(targetEncryptedFilePath + File.separator + docDto.getPhysicalDocumentId());
      
      if (!targetEncryptedFile.exists()) {
        targetEncryptedFile.createNewFile();
      }
      try {
        // The key bytes come from getPrivateKey applied to the device-derived keys.
        // removeDocFromLocal decrypts with the same call, so both must derive the same key on this
        // device.
        byte[] publicKey = Cryptography.getPrivateKey(Cryptography.generateDeviceBasedKeys(mHomeActivity));
        Cryptography.encrypt(filesOnDir, targetEncryptedFile, publicKey);
        TextUtilities.setDirectoryClean(false);
        
        // The plain file is deleted only after encrypt returns; if encryption throws, the catch
        // below deletes the plain copy and skips the database update.
        boolean isFileDeleted = filesOnDir.delete();
        
        Debug.log("isFileDeleted"+isFileDeleted);
        
        // The lookup uses mSelectedDocument's physical id, not docDto's. open runs after the loop
        // even when the lookup returns no rows.
        DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback(){

          @Override
          public void onSuccess(Object adxBusinessObject) {
            List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
            for (DocumentDto docDto : documentDto) {
              DocumentDBHelper.getInstance(mHomeActivity).insertDocument(docDto);
              mUtils.replaceOrAddDocumentInCache(docDto,mHomeActivity);
              setmSelectedDocument(docDto);
            }
            open(mSelectedDocument);
          }
          
          @Override
          public void onError(AdxDataError error) {
            
            
          }
          
        });
      } catch (Exception ex) {
        ex.printStackTrace();
        filesOnDir.delete();
      }
      
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  
  /**
   * This method is used to move the local document to the cloud
   * 
   */
   public void removeDocFromLocal(){
     // With a file, the LOCAL_ONLY copy is decrypted into the cache folder under the display name
     // and uploaded; without one, only metadata is sent through uploadMetaDataToCloud. If the
     // encrypted file is missing, the upload still runs with an empty path list.
     if (mSelectedDocument.getDocumentSize() > 0 ) {
       ArrayList<String> mListOfFilePaths = new ArrayList<String>();
       File enncryptedFilePath = new File(Environment.getExternalStorageDirectory()+File.separator+"."+SDFolderNames.ROOT_FOLDER.toString()+File.separator+SDFolderNames.LOCAL_ONLY.toString());
       File enncryptedFile = new File(enncryptedFilePath+File.separator+mSelectedDocument.getPhysicalDocumentId());
       
       if (enncryptedFile.exists()) {
         File targetDecryptedFile = new File(mHomeActivity.getCacheDir() + File.separator + "TouchDox");
         if (!targetDecryptedFile.exists()) {
           targetDecryptedFile.mkdirs();
         }
         
         File file = new File(targetDecryptedFile + File.separator + mSelectedDocument.getName());
         if (!file.exists()) {
           try {
             file.createNewFile();
           } catch (IOException e1) {
             e1.printStackTrace();
           }
         }
         
         
         // A failed decrypt is only logged, and the path is added anyway.
         try {
           byte[] publicKey = Cryptography.getPrivateKey(Cryptography.generateDeviceBasedKeys(mHomeActivity));
           Cryptography.decrypt(enncryptedFile, file, publicKey);
         } catch (Exception e1) {
           e1.printStackTrace();
         }
         
         mListOfFilePaths.add(file.getAbsolutePath());
       }
       
       
       CallbackInterface callbackForAsync = new CallbackInterface() {  
         @Override
         public void run(Object result) {
           // The decrypted cache copy is deleted first, whatever the result. The dialog stays open
           // only on a 200 response, because UploadFileAsyncTask or fetchUploadedDocument
           // dismisses it later.
           new File(mHomeActivity.getCacheDir() + File.separator + "TouchDox" + File.separator + mSelectedDocument.getName()).delete();
           if (mDialog != null && !(result instanceof HttpResponse && ((HttpResponse) result).getStatusLine().getStatusCode() == HttpStatus.SC_OK)) {
             mDialog.dismiss();
           }
           // Only an HttpResponse with status 200 removes the local rows and starts the file
           // upload. Any other status closes the dialog without a message.
           if (result != null && result instanceof HttpResponse){
             HttpResponse httpResponse = (HttpResponse) result;
             if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
               // remove the document from the local-only storage
               DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).deleteDocument(mSelectedDocument, new IAdxDataManagerCallback() {        
                 @Override
                 public void onSuccess(Object adxBusinessObject) {
                   DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
                   new UploadFileAsyncTask(result).execute();
                 }
                 
                 @Override
                 public void onError(AdxDataError error) {  
                   
                 }
               });
               
             }
             
           }else{
             System.out.println("Not uploaded");
           }
         }
       };
       
       String locationId = String.valueOf(mSelectedDocument.getCoordinateId()), selectedLocationId = null; 
       // String.valueOf of a long is never null, so selectedLocationId always takes the coordinate
       // id as text; for example 12 becomes "12".
       if (locationId != null && locationId != "") {
         selectedLocationId = locationId;
       } 
       
       
       // The extension is stripped from the upload name; for example "invoice.pdf" is sent as
       // "invoice".
       String fileName = FilenameUtils.removeExtension(mSelectedDocument.getName());
       
       // Master Bin documents upload to container "0" and others to their folder id;
       // String.valueOf(Long.valueOf(id)) yields the same digits as the id.
       if(!mSelectedDocument.getVirtualPath().equalsIgnoreCase("Master Bin")){
       
         mUtils.uploadFile(callbackForAsync, mListOfFilePaths, selectedLocationId, String.valueOf(Long.valueOf(mSelectedDocument.getFolderId())), fileName, mPrivateKey, isMulti);
       }else{
         mUtils.uploadFile(callbackForAsync, mListOfFilePaths, selectedLocationId, "0", fileName, mPrivateKey, isMulti);
       
       }
     
     }else{
       
       uploadMetaDataToCloud(mSelectedDocument);
     }
  }

   

  /**
   * Creates a server-side entry with no file, using the same container rule as removeDocFromLocal,
   * and reads every value from mSelectedDocument. On success it removes the local-only and main
   * rows, announces the upload and fetches the new document.
   */
  public void uploadMetaDataToCloud(DocumentDto docDto){
    
    String locationId = String.valueOf(mSelectedDocument.getCoordinateId()), selectedLocationId = null; 
    if (locationId != null && locationId != "") {
      selectedLocationId = locationId;
    } 
    
    String fileName = FilenameUtils.removeExtension(mSelectedDocument.getName());
    
    String containerId = "0";
    if (!mSelectedDocument.getVirtualPath().equalsIgnoreCase("Master Bin")) {
      containerId = String.valueOf(mSelectedDocument.getFolderId());
    }
    
    RequestUploadUnscannedDocument payload = new RequestUploadUnscannedDocument(TouchDoxApplication.getmUserName(), fileName, containerId, selectedLocationId);
    // The callback treats a ResponseFindDocumentById as success and inspects a raw HttpResponse
    // for the duplicate-name header.
    Object[] restParams = {
        "/documentManagement/uploadUnscannedDocumentForDto",
        payload,
        "POST",
        ResponseFindDocumentById.class,
        null,
        "application/json",
        "application/json",
        TouchDoxApplication.getmToken(), null, ""
    };

    CallbackInterface callbackForAsync = new CallbackInterface() {
      @Override
      public void run(Object result) {
        // The dialog stays open on success, because fetchUploadedDocument dismisses it once the
        // document has been fetched.
        if (mDialog != null && !(result instanceof ResponseFindDocumentById)) {
          mDialog.dismiss();
        }
        // A duplicate name is detected from the "message" header text. If the header is missing,
        // the generic error message is shown.
        if (result != null && result instanceof HttpResponse
            && ((HttpResponse) result).getFirstHeader("message") != null
            && (((HttpResponse) result).getFirstHeader("message").getValue())
              .contains((getActivity().getString(R.string.dialog_msg_choose_a_different_name)))) {
          TextUtilities.showSuperToast(mHomeActivity,R.string.err_msg_file_already_exist_choose_different_name,2000);
        }
        else if (result != null && result instanceof ResponseFindDocumentById) {
          DocumentDto documentDto = ((ResponseFindDocumentById) result).getDocumentDto();
          DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).deleteDocument(mSelectedDocument, new IAdxDataManagerCallback() {        
            @Override
            public void onSuccess(Object adxBusinessObject) {
              DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
            }
            
            @Override
            public void onError(AdxDataError error) {  
              
            }
          });
          
          TextUtilities.showSuperToast(mHomeActivity, R.string.file_uploaded,2000);
          
          fetchUploadedDocument(documentDto.getValidObjectId());
          
          
          // Google analytics
          EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
          easyTracker.send(MapBuilder.createEvent("Upload",     // Event category (required)
              "Upload Completed",  // Event action (required)
              "Scan Later Document",   // Event label
              1L)            // Event value
              .build());
          
          
        }
        else{
          TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured,2000);
        }
      }
    };
   
    TextUtilities.RestExecAsyncTask<RequestUploadUnscannedDocument, HttpResponse> asyncTask = mUtils.new RestExecAsyncTask<RequestUploadUnscannedDocument, HttpResponse>(
        callbackForAsync, restParams);
    asyncTask.execute();
  }

  
  /**
   * Fetches the uploaded document, inserts it into the main table, and reloads the folder tree
   * twice: first with the first-sign-in flag raised, then from that callback with it lowered,
   * storing the second tree and the document in the cache. Without waiting for the reloads, it
   * favourites the document when movedToCloud is set, dismisses the dialog, opens the document and
   * raises the update count.
   */
  private void fetchUploadedDocument(long documentId) {
    mUtils.getDocumentById(documentId, new CallbackInterface() {
      @Override
      public void run(Object result) {
        if (result != null && result instanceof ResponseFindDocumentById) {
          final DocumentDto documentDto = ((ResponseFindDocumentById) result).getDocumentDto();
          DocumentDBHelper.getInstance(mHomeActivity).insertDocument(documentDto);
          TouchDoxApplication.setFirstTimeSignIn(true); 
          
          mUtils.fetchUserCompleteDocumentsAndFolders(new CallbackInterface() {
            @Override
            public void run(Object result) {
              if (result != null && result instanceof ResponseDocumentsAndFolders) {
                
                
                
                TouchDoxApplication.setFirstTimeSignIn(false); 
                
                mUtils.fetchUserCompleteDocumentsAndFolders(new CallbackInterface() {
                  @Override
                  public void run(Object result) {
                    if (result != null && result instanceof ResponseDocumentsAndFolders) {
                      
                      mHomeActivity.setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) result);
                      
                      mUtils.replaceOrAddDocumentInCache(documentDto, mHomeActivity);

                    }
                  }
                }, true);
                
              }
            }
          }, true);
          
          // The favourite action sets movedToCloud before moving a "Local File" to the cloud, so
          // the uploaded copy is favourited here and the flag is lowered.
          if (TouchDoxApplication.isMovedToCloud()) {
            setmSelectedDocument(documentDto);
            addDocToFav();
            TouchDoxApplication.setMovedToCloud(false);
          }
          
          if (mDialog != null) {
            mDialog.dismiss();
          }
          open(documentDto);
          TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
          System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
        }
      }
    });
  }

  
  /**
   * This is used to show alert list fragment
   */
  public void showAlertsFragment() {
    if (!mHomeActivity.isFinishing()) {
      FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
      AlertsListFragment alertsListFragment = new AlertsListFragment();
      Bundle bundle = new Bundle();
      // A "Dirty Flag" document passes the application's new-document DTO instead, and gets an
      // empty bundle when that DTO is null. The email, send-email and modify screens use the same
      // rule.
      if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")){
        if(TouchDoxApplication.getNewDocumentDto() != null){
          DocumentDto newDoc = TouchDoxApplication.getNewDocumentDto();
          bundle.putParcelable("selected document dto", newDoc);
        }
      }else{
        bundle.putParcelable("selected document dto", mSelectedDocument);
      }
      alertsListFragment.setArguments(bundle);
      fragmentTransaction.replace(R.id.flFragmentContainer, alertsListFragment, "alert list fragment");
      fragmentTransaction.addToBackStack(null);
      fragmentTransaction.commit();
    }
    
  }

  
  /**
   * This is used to show email and OTS fragment
   */
  public void showEmailOTSFragment() {
    if (!mHomeActivity.isFinishing()) {
      FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
      EmailAndOTSFragment emailAndOTSFragment = new EmailAndOTSFragment();
      Bundle bundle = new Bundle();
      if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")){
        if(TouchDoxApplication.getNewDocumentDto() != null){
          DocumentDto newDoc = TouchDoxApplication.getNewDocumentDto();
          bundle.putParcelable("selected document dto", newDoc);
        }
      }else{
        bundle.putParcelable("selected document dto", mSelectedDocument);
      }
      emailAndOTSFragment.setArguments(bundle);
      fragmentTransaction.replace(R.id.flFragmentContainer, emailAndOTSFragment);
      fragmentTransaction.addToBackStack(null);
      fragmentTransaction.commit();
    }
  }

  /**
   * Show send email fragment
   * 
   */
  public void showSendEmailFragment() {
    if (!mHomeActivity.isFinishing()) {
      FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
      SendEmailFragment emailAndOTSFragment = new SendEmailFragment();
      Bundle bundle = new Bundle();
      if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")){
        if(TouchDoxApplication.getNewDocumentDto() != null){
          DocumentDto newDoc = TouchDoxApplication.getNewDocumentDto();
          bundle.putParcelable("selected document dto", newDoc);
        }
      }else{
        bundle.putParcelable("selected document dto", mSelectedDocument);
      }
      emailAndOTSFragment.setArguments(bundle);
      fragmentTransaction.replace(R.id.flFragmentContainer, emailAndOTSFragment);
      fragmentTransaction.addToBackStack(null);
      fragmentTransaction.commit();
    }
  }

  
  /**
   * Show the tag option
   */
  public void showTagModifyFragment() {
    if (!mHomeActivity.isFinishing()) {
      FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
      TagModifyFragment tagModifyFragment = new TagModifyFragment();
      // No arguments are set on this fragment.
      fragmentTransaction.replace(R.id.flFragmentContainer, tagModifyFragment);
      fragmentTransaction.addToBackStack(null);
      fragmentTransaction.commit();
    }
  }

  
  /**
   * Starts the upload dashboard, flagged for a digital-copy upload, with request code 1001, which
   * onActivityResult matches to run the upload.
   */
  private void showUploadFragment(){
    Intent intent = new Intent(mHomeActivity.getBaseContext(), UploadDashboardActivity.class);
    intent.putExtra("uploading_digital_document", true);
    startActivityForResult(intent, 1001);
    
  }

  
  /**
   * Opens ModifyDocumentFragment with the same "Dirty Flag" argument rule as showAlertsFragment.
   */
  private void showModifyFileFragment() {
    
    if (!mHomeActivity.isFinishing()) {
      FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
      Bundle bundle = new Bundle();
      if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")){
        if(TouchDoxApplication.getNewDocumentDto() != null){
          DocumentDto newDoc = TouchDoxApplication.getNewDocumentDto();
          bundle.putParcelable("selected document dto", newDoc);
        }
      }else{
        bundle.putParcelable("selected document dto", mSelectedDocument);
      }
      
      ModifyDocumentFragment modifyDocumentFragment = new ModifyDocumentFragment();
      modifyDocumentFragment.setArguments(bundle);
      fragmentTransaction.replace(R.id.flFragmentContainer, modifyDocumentFragment, "modify document fragment");
      fragmentTransaction.addToBackStack(null);
      fragmentTransaction.commit();
    }
  }

  
  /**
   * Opens CopyDocumentFragment for the selected document; the copy click only calls this for
   * documents owned by another user.
   */
  private void showCopyFileFragment() {
    
    if (!mHomeActivity.isFinishing()) {
      FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
      Bundle bundle = new Bundle();
      bundle.putParcelable("selected document dto", mSelectedDocument);
      CopyDocumentFragment copyDocumentFragment = new CopyDocumentFragment();
      copyDocumentFragment.setArguments(bundle);
      fragmentTransaction.replace(R.id.flFragmentContainer, copyDocumentFragment, "copy document fragment");
      fragmentTransaction.addToBackStack(null);
      fragmentTransaction.commit();
    }
    
  }  

	/**
	 * Adds the document to favourites on the server. On "true" it marks the container table dirty
	 * and sets the flag and icon at once. It then refetches the document to update the cache and
	 * the database row and starts a download into FAVORITS_FOLDER, and it also reloads the folder
	 * tree through refreshAfterOperation.
	 */
	public void addDocToFav() {

		RequestAddDocumentIntoFavorite reqAddFavorite = new RequestAddDocumentIntoFavorite(
				TouchDoxApplication.getmUserName(), String.valueOf(getmSelectedDocument().getValidObjectId()));

		// Same slot layout as removeDocFromFav, with null in slots 4 and 8.
		Object[] restParams = { "/enrich/addDocumentIntoFavourite", reqAddFavorite,
				"POST", String.class, null,
				"application/json",
				"application/json",
				TouchDoxApplication.getmToken(), null, "" };

		CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(final Object result) {
				// handle response and update
				if (result != null
						&& (result.toString().equalsIgnoreCase("true"))) {

					AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER,
							true);

					getmSelectedDocument().setFavourite(true);
					favoriteParent.setSelected(true);

					mUtils.getDocumentByIdInBackground(mSelectedDocument.getValidObjectId(), new CallbackInterface() {

						@Override
						public void run(final Object result) {
							if(result!=null && result instanceof ResponseFindDocumentById){

								mSelectedDocument = ((ResponseFindDocumentById) result).getDocumentDto();
								mUtils.replaceOrAddDocumentInCache(mSelectedDocument, mHomeActivity);

								DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getValidObjectId(), new IAdxDataManagerCallback() {

									@Override
									public void onSuccess(final Object adxBusinessObject) {

										// The row is updated only when the lookup finds it; a
										// missing row stays missing.
										DocumentDBHelper.getInstance(mHomeActivity).updateDocument(mSelectedDocument);

										TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount()+1);
										System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());

									}

									@Override
									public void onError(final AdxDataError error) {

									}
								});

								new DownloadFileAyncTask(mHomeActivity,null, SDFolderNames.FAVORITS_FOLDER,true).execute(mSelectedDocument);

							}

						}
					});

					mUtils.fetchUserCompleteDocumentsAndFolders(refreshAfterOperation, true);

				}

			}

		};

		TextUtilities.RestExecAsyncTask<RequestAddDocumentIntoFavorite, String> asyncTask = mUtils.new RestExecAsyncTask<>(
				callbackForAsync, restParams);
		asyncTask.execute(new RequestAddDocumentIntoFavorite[0]);

	}

	/**
	 * Opens CheckOutFragment with only the physical document uid in its arguments.
	 */
	private void showCheckOutFragment() {
		if (!mHomeActivity.isFinishing()) {

			final FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
					.beginTransaction();
			Bundle bundle=new Bundle();
			bundle.putString("physicalDocumentUid", getmSelectedDocument().getPhysicalDocumentUid());
			CheckOutFragment checkOutFragment=new CheckOutFragment();
			checkOutFragment.setArguments(bundle);
			fragmentTransaction.replace(R.id.flFragmentContainer, checkOutFragment);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();

		}

	}

	/**
	 * Sends a PUT to check the physical document back in, with its uid and container id. On "true"
	 * it marks the container table dirty, clears the local status so the document no longer reads
	 * as checked out, reloads the tree through refreshAfterOperation and shows a reminder dialog.
	 * Any other answer is ignored.
	 */
	private void checkInDocument() {

		RequestCheckinPhysicalDocument reqCheckIn = new RequestCheckinPhysicalDocument(
				TouchDoxApplication.getmUserName(),
				getmSelectedDocument().getPhysicalDocumentUid(),
				getmSelectedDocument().getValidContainerId());

		Object[] restParams = { "/documentManagement/checkinPhysicalDocument", reqCheckIn,
				"PUT", String.class, null,
				"application/json",
				"application/json",
				TouchDoxApplication.getmToken(), "", "" };

		TextUtilities.RestExecAsyncTask<RequestCheckinPhysicalDocument, String> strResponse = mUtils.new RestExecAsyncTask<>(
				new CallbackInterface() {

					@Override
					public void run(Object result) {

						if (result != null
								&& (result.toString().equalsIgnoreCase("true"))) {

							AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER,
									true);

							DocumentDto docDto = getmSelectedDocument();

							docDto.setStatus("");
							TouchDoxApplication.setFirstTimeSignIn(true);
							mUtils.fetchUserCompleteDocumentsAndFolders(
									refreshAfterOperation, true);
							TouchDoxApplication.setFirstTimeSignIn(false);
							createCheckinConfirmationDialog();
						}

					}
				}, restParams);

		strResponse
				.execute(new RequestCheckinPhysicalDocument[0]);

	}

	/**
	 * Non-cancelable dialog whose message fills the name and the physical descriptor into the
	 * place-back string; its OK button only closes it.
	 */
	private void createCheckinConfirmationDialog() {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mHomeActivity);

		alertDialog.setTitle(R.string.dialog_msg_document_checked_in);
		alertDialog
				.setMessage(String
						.format(getResources().getString(
								R.string.err_msg_place_doc_back),

						mSelectedDocument.getNotNullName(), mSelectedDocument
								.getPhysicalDescriptor()));

		alertDialog.setCancelable(false);
		alertDialog.setNeutralButton(getResources().getString(R.string.ok),
				null);
		alertDialog.show();

	}

	/**
	 * Lets callers choose the document before the view is created; onCreateView then skips the
	 * arguments bundle.
	 */
	public void setmSelectedDocument(DocumentDto mSelectedDocument) {
		this.mSelectedDocument = mSelectedDocument;
	}

	public DocumentDto getmSelectedDocument() {
		return mSelectedDocument;
	}

	/**
	 * Downloads the decrypted bytes of a cloud document into the cache folder for the local-only
	 * move. onPreExecute shows a blocking dialog, and doInBackground asks the server to decrypt
	 * and then fetches the file. onPostExecute hands a completed download to saveFileToLocal, or
	 * shows the decrypt error toast.
	 */
	private class FetchFileAsyncTaskForLocal extends
	AsyncTask<DocumentDto, Void, DocumentDto> {
		private ProgressDialog dialog;
		private Long commonRoomId = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(mHomeActivity,
					ProgressDialog.THEME_HOLO_LIGHT);

			dialog.setCancelable(false);
			dialog.show();

		}

		@Override
		protected DocumentDto doInBackground(final DocumentDto... docDto) {
			DefaultHttpClient httpClient = new DefaultHttpClient();

			// A common-room document owned by someone other than the container owner sends its
			// room id; the owner's own document, or one outside any room, sends null.
			if (docDto[0].getCommonRoomId() > 0) {

				if (!(docDto[0].getUserName()).equals(TouchDoxApplication
						.getContainerOwner())) {
					commonRoomId = docDto[0].getCommonRoomId();
				} else {
					commonRoomId = null;
				}

			}
			RequestDecryptDocument reqDecryptDocument = new RequestDecryptDocument(
					TouchDoxApplication.getmUserName(), docDto[0]
							.getPhysicalDocumentId() + "", "", commonRoomId);

			// Rest.exec runs directly on this background thread. A BasicHttpResponse result leads
			// to null, and only a body of exactly "true" goes on to the download.
			Object responseObj = Rest.exec(
					"/documentManagement/decryptDocument", reqDecryptDocument,
					"POST", String.class, null,
					"application/json",
					"application/json",
					TouchDoxApplication.getmToken());
			String response = null;
			if (responseObj instanceof BasicHttpResponse) {

			} else {
				response = (String) responseObj;
				if (response != null && response.equals("true")) {
					String url = "https://docs-service.example/oneboxservices/downloadForLocalOnly?physicalDocumentUid="
							+ docDto[0].getPhysicalDocumentUid();

					HttpGet getRequest = new HttpGet(url);
					try {
						// The body is streamed in 1024-byte chunks into the cache file, after
						// creating the folder if needed.
						HttpResponse response1 = httpClient.execute(getRequest);
						final InputStream inputStream = response1.getEntity()
								.getContent();

						File filePath = new File(
								mHomeActivity.getCacheDir()
								+ File.separator + "TouchDox"
								+ File.separator + docDto[0].getFolderId());

						if (!filePath.exists()) {
							filePath.mkdirs();
						}

						// The file lands under TouchDox/<folderId>/ in the app cache, so two
						// documents with the same folder id and file name share one path and the
						// later download overwrites the earlier.
						final File file = new File(filePath + File.separator
								+ FilesUtility.getFileName(docDto[0]));
						if (!file.exists()) {
							file.createNewFile();
						}
						final FileOutputStream fileOutputStream = new FileOutputStream(
								file);
						byte[] buffer = new byte[1024];

						int len;
						while ((len = inputStream.read(buffer)) != -1) {
							fileOutputStream.write(buffer, 0, len);
						}
						fileOutputStream.close();
					} catch (final ClientProtocolException e) {
						e.printStackTrace();
						deletePartialLocalDownload(docDto[0]);
						return null;
					} catch (final IOException e) {
						e.printStackTrace();
						deletePartialLocalDownload(docDto[0]);
						return null;
					}

					// The document is returned only when the download completed; a failed
					// download returns null above.
					return docDto[0];
				}

			}

			return null;
		}

		/**
		 * Deletes the partly written file at the same path doInBackground writes to, so a failed
		 * download leaves no plain copy in the cache.
		 */
		private void deletePartialLocalDownload(DocumentDto doc) {
			new File(mHomeActivity.getCacheDir() + File.separator + "TouchDox"
					+ File.separator + doc.getFolderId() + File.separator
					+ FilesUtility.getFileName(doc)).delete();
		}

		@Override
		protected void onPostExecute(final DocumentDto docDto) {
			super.onPostExecute(docDto);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			// download file
			if (docDto != null) {
				saveFileToLocal(docDto);
			} else {
				TextUtilities
				.showSuperToast(
						mHomeActivity,
						R.string.err_msg_error_occured_in_decrypting_file,
						2000);
			}

		}
	};

	private class MyNewTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(mHomeActivity);
			dialog.setIndeterminate(true);
			dialog.setMessage(mHomeActivity.getResources().getString(
					R.string.loading_msg_please_wait));
			dialog.setCancelable(false);
			dialog.show();
		}

		// This method does not interact with UI, You should not try to
		// update UI from this method.
		@Override
		protected String doInBackground(final String... params) {

			// This is fake, usually you will
			// execute your parameterized request here.
			final String param = params[0];

			for (int i = 0; i <= 100; i += 5) {

				try {

					Thread.sleep(1000);

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			return "Done!";
		}

		// This method is called on the main UI thread after
		// your AsynTask has run. You can update your UI here
		// based on result of your asyncronous call.
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i("result", "" + result);
			if (result != null) {
				dialog.dismiss();
			}
		}
	}

	
	/**
	 * Dispatches every action click by view id. Most branches first require a connection, then a
	 * document outside any common room, then ownership, and set the pressed state of icon and
	 * label to match whether the action went ahead. Offline, only local-only and favourite
	 * documents offer some of the actions.
	 */
	private class OperationClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Log.d("In Document Details Fragment",
					"" + mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName()));
			Log.d("In Document Details Fragment",""+ mSelectedDocument.getUserName());
			Log.d("In Document Details Fragment",""+ TouchDoxApplication.getmUserName());
			switch (v.getId()) {
			
			case R.id.uploadDocumentParent:{
				if(NetworkUtility.isNetworkConnected(mHomeActivity))
				{
					if(mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName()))
					{
						// A document typed "Scan Later" only has its pressed state cleared; no
						// upload starts.
						if(mSelectedDocument!=null && mSelectedDocument.getDocumentType().equalsIgnoreCase("Scan Later")) {
							mIVUploadDocument.setPressed(false);
							tv_upload_document.setPressed(false);
						}else{
						if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
						{
							if (TouchDoxApplication.isPaid()){
								// savedToLocal tells onActivityResult to use uploadLocal instead
								// of replaceFile for this upload.
								TouchDoxApplication.setSavedToLocal(true);
								mIVUploadDocument.setPressed(true);
								tv_upload_document.setPressed(true);
								showUploadFragment();
							}
							else {
								TouchDoxApplication.setSavedToLocal(false);
								mIVUploadDocument.setPressed(false);
								tv_upload_document.setPressed(false);
								TextUtilities.showSuperToast(mHomeActivity ,
										mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
							}
						}
						else{
							mIVUploadDocument.setPressed(true);
							tv_upload_document.setPressed(true);
							showUploadFragment();
							}
						}
						}else{
							mIVUploadDocument.setPressed(false);
							tv_upload_document.setPressed(false);
							Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();
						}
				}
				else
				{
					mIVUploadDocument.setPressed(false);
					tv_upload_document.setPressed(false);
					Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
				}
				
			}
				break;
				
			case R.id.favoriteParent:{
				if(NetworkUtility.isNetworkConnected(mHomeActivity))
				{
					// Favouriting is limited to own documents outside common rooms. A selected
					// icon means remove. Otherwise HIGH documents are refused, and a local-only
					// document (paid only) is first moved to the cloud with movedToCloud set, so
					// fetchUploadedDocument favourites the uploaded copy. A "Dirty Flag" document
					// needs the new-document DTO, and anything else is added directly.
					if(mSelectedDocument.getCommonRoomId()<=0){
					if(mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName()))
					{
						mIVFavorite.setPressed(true);
						tv_fav_doc.setPressed(true);
						if(favoriteParent.isSelected())
							removeDocFromFav();
						else
						{	if(mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH"))
							{
				         TextUtilities.showSuperToast(mHomeActivity, R.string.shareDox_mode, 2000);
							}
							else{
							if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
							{
								if (TouchDoxApplication.isPaid()) {
									TouchDoxApplication.setMovedToCloud(true);
									removeDocFromLocal();
								}
								else {
									mIVFavorite.setPressed(false);
									tv_fav_doc.setPressed(false);
									TextUtilities.showSuperToast(mHomeActivity ,
											mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
								}
							}
							else if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))
							{
								if(TouchDoxApplication.getNewDocumentDto()!=null){
									mIVFavorite.setPressed(true);
									tv_fav_doc.setPressed(true);
									addDocToFav();
									}
									else
									{
										TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured, 2000);
									}
							}
							else{
							addDocToFav();
							}
						}
					}
					}
					else
					{
						mIVFavorite.setPressed(false);
						tv_fav_doc.setPressed(false);
					Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
				TextUtilities.showSuperToast(mHomeActivity, R.string.shareDox_mode, 2000);
				}
				}
			else
			{	
				mIVFavorite.setPressed(false);
				tv_fav_doc.setPressed(false);
				Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
			}
		}
	break;	
			
	case R.id.checkoutParent:{
		if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
			if(mSelectedDocument.getCommonRoomId()<=0){
				if(mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName()))
				{
					mIVCheckInOut.setPressed(true);
					tv_check_in_out.setPressed(true);
					// A checked-out document is checked in and the label turned to check-out.
					// Otherwise the check-out screen opens and the label turns to check-in, with
					// "Dirty Flag" documents needing the new-document DTO. The label changes
					// before the server or the screen has confirmed anything.
					if(getmSelectedDocument().getStatus()!=null && getmSelectedDocument().getStatus().equalsIgnoreCase("CHECKEDOUT"))
					{
						checkInDocument();
						tv_check_in_out.setText(getString(R.string.check_out));
					}
					
					else if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))
					{
						if(TouchDoxApplication.getNewDocumentDto()!=null){
						showCheckOutFragment();
						tv_check_in_out.setText(getString(R.string.check_in));
						}
						else{
							TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured, 2000);
						}
					}
					else{
					showCheckOutFragment();
					tv_check_in_out.setText(getString(R.string.check_in));
					}
				}
				else
				{
					mIVCheckInOut.setPressed(false);
					tv_check_in_out.setPressed(false);
					Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();
				}
			}
			else{
					TextUtilities.showSuperToast(mHomeActivity, R.string.shareDox_mode, 2000);
			}
		}
		else
		{
			mIVCheckInOut.setPressed(false);
			tv_check_in_out.setPressed(false);
			Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
		}
	}
		break;
		
	case R.id.ll_stop:{
		// Stop is only made visible for "Dirty Flag" documents while online (see onCreateView), so
		// no further check is made here.
		stopUpload();
	}
		break;
	
	case R.id.ll_copy:
	{			
		if(NetworkUtility.isNetworkConnected(mHomeActivity))
		{
			// Local-only documents get the upgrade message instead of a copy.
			if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
			{
				mIVDocumentForCopy.setPressed(false);
				mTVDocumentForCopy.setPressed(false);
				TextUtilities.showSuperToast(mHomeActivity ,
						mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
			}
			else{
			// Copying is offered only for documents owned by another user
			if(!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName()))
			{
				mIVDocumentForCopy.setPressed(true);
				mTVDocumentForCopy.setPressed(true);
				showCopyFileFragment();
			}
		}
		}
		else{
			mIVDocumentForCopy.setPressed(false);
			mTVDocumentForCopy.setPressed(false);
			Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
		}
	}
		break;	
	case R.id.ll_remove:
	{
		if(NetworkUtility.isNetworkConnected(mHomeActivity))
		{
			if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
			{
				mIVDocumentForRemove.setPressed(false);
				mIVDocumentForRemove.setPressed(false);
				TextUtilities.showSuperToast(mHomeActivity ,
						mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
			}
			else
			{
		// Removal from the common room is limited to the owner; other users get no response.
		if(mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName()))
		{
			mIVDocumentForRemove.setPressed(true);
			mIVDocumentForRemove.setPressed(true);
			removeDocument(mSelectedDocument);
		}
		}
		}
		else{
			mIVDocumentForRemove.setPressed(false);
			mIVDocumentForRemove.setPressed(false);
			Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
		}
	}
		break;
		
		case R.id.tagsParent:{
			// Online, outside common rooms: local-only documents need a paid account and skip the
			// ownership check, owners may edit (a "Dirty Flag" document needing the new DTO), and
			// others get the nominee message. Offline, only paid local-only documents may edit
			// tags, and common-room documents get no response.
			if(NetworkUtility.isNetworkConnected(mHomeActivity))
			{
				if(mSelectedDocument.getCommonRoomId()<=0){
					if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
					{	
						if(TouchDoxApplication.isPaid()){
						mIVModifyTags.setPressed(true);
						tv_modify_document_tags.setPressed(true);	
						showTagModifyFragment();
					}
					else {
						mIVModifyTags.setPressed(false);
						tv_modify_document_tags.setPressed(false);
						TextUtilities.showSuperToast(mHomeActivity ,
								mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
					}
					}
					else if(mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName()))
					{
							if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))
							{
								if(TouchDoxApplication.getNewDocumentDto()!=null){
									mIVModifyTags.setPressed(true);
									tv_modify_document_tags.setPressed(true);
									showTagModifyFragment();
								}
								else{
									TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured, 2000);
								}
							}
							else{
							mIVModifyTags.setPressed(true);
							tv_modify_document_tags.setPressed(true);
							showTagModifyFragment();
							}
					}
					else
					{
						mIVModifyTags.setPressed(false);
						tv_modify_document_tags.setPressed(false);
						Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();
					}	
				}
				else{
					TextUtilities.showSuperToast(mHomeActivity, R.string.shareDox_mode, 2000);
				}
			}
			else
			{
				if(mSelectedDocument.getCommonRoomId()<=0){
					if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
					{
						if (TouchDoxApplication.isPaid()) {
							mIVModifyTags.setPressed(true);
							tv_modify_document_tags.setPressed(true);
							showTagModifyFragment();
						} else {
							mIVModifyTags.setPressed(false);
							tv_modify_document_tags.setPressed(false);
							TextUtilities.showSuperToast(mHomeActivity,
									mHomeActivity.getResources().getString(R.string.upgrade_again_message),
									2000);
						}
					}
					else{
						mIVModifyTags.setPressed(false);
						tv_modify_document_tags.setPressed(false);
						Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
			break;
		
		case R.id.alertIconParent:{
			if(NetworkUtility.isNetworkConnected(mHomeActivity))
			{
				
				// Alerts are limited to own documents outside common rooms, with "Dirty Flag"
				// documents needing the new-document DTO; offline shows a toast.
				if(mSelectedDocument.getCommonRoomId()<=0){
					if(mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName()))
					{
					
						if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))
						{
							if (TouchDoxApplication.getNewDocumentDto() != null) {
								mIVAlerts.setPressed(true);
								tv_modify_document_alerts.setPressed(true);
								showAlertsFragment();
							} else {
								TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured,
										2000);
							}
						}
						else{
							mIVAlerts.setPressed(true);
							tv_modify_document_alerts.setPressed(true);
							showAlertsFragment();
						}
					
					}
					else
					{
						mIVAlerts.setPressed(false);
						tv_modify_document_alerts.setPressed(false);
						Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();
					}	
				}
				else{
					
					TextUtilities.showSuperToast(mHomeActivity, R.string.shareDox_mode, 2000);	
				}	
			}
			else{
				mIVAlerts.setPressed(false);
				tv_modify_document_alerts.setPressed(false);
				Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
			}
		}
		break;
		
		
		
		case R.id.ll_deleteParent:{
			// Same gatekeeping as tags. Online, outside common rooms: paid local-only documents or
			// owners may delete, with "Dirty Flag" needing the new DTO. Offline: only paid
			// local-only documents. Each permitted path ends at the confirmation dialog.
			if(NetworkUtility.isNetworkConnected(mHomeActivity))
			{
				if(mSelectedDocument.getCommonRoomId()<=0){
					if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
					{
						if (TouchDoxApplication.isPaid()) {
							mIVDelete.setPressed(true);
							tv_del_doc.setPressed(true);
							showDeleteFileFragment();
						} else {
							mIVDelete.setPressed(false);
							tv_del_doc.setPressed(false);
							TextUtilities.showSuperToast(mHomeActivity,
									mHomeActivity.getResources().getString(R.string.upgrade_again_message),
									2000);
						}
					}
					else if(mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName()))
					{
						
							if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))
							{
								if (TouchDoxApplication.getNewDocumentDto() != null) {
									mIVDelete.setPressed(true);
									tv_del_doc.setPressed(true);
									showDeleteFileFragment();	
								} else {
									TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured,
											2000);
								}
							}
							else{
								mIVDelete.setPressed(true);
								tv_del_doc.setPressed(true);
								showDeleteFileFragment();	
								}
					
				}
					else
					{
						mIVDelete.setPressed(false);
						tv_del_doc.setPressed(false);
						Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();
					}	
				}
				else{
					TextUtilities.showSuperToast(mHomeActivity, R.string.shareDox_mode, 2000);	
				}	
			}
			else{
				if(mSelectedDocument.getCommonRoomId()<=0){
					if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
					{
						if (TouchDoxApplication.isPaid()) {
							mIVDelete.setPressed(true);
							tv_del_doc.setPressed(true);
							showDeleteFileFragment();
						} else {
							mIVDelete.setPressed(false);
							tv_del_doc.setPressed(false);
							TextUtilities.showSuperToast(mHomeActivity,
									mHomeActivity.getResources().getString(R.string.upgrade_again_message),
									2000);
						}
					}
					else{
							mIVDelete.setPressed(false);
							tv_del_doc.setPressed(false);
							Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
						}
				}
					
					
				
			}
		}
			break;
			
		case R.id.no_cloud:{
			if(NetworkUtility.isNetworkConnected(mHomeActivity))
			{
				// The dialog is created on every click before the checks, and it is shown only on
				// the move-to-cloud paths, whose callbacks dismiss it.
				mDialog = new ProgressDialog(mHomeActivity, AlertDialog.THEME_HOLO_LIGHT);
				mDialog.setMessage(mHomeActivity.getResources().getString(R.string.dialog_msg_please_wait_while_we_securely_uploading));
				if(mSelectedDocument.getCommonRoomId()<=0){
				
					
					if(mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName()))
					{
						if(mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH"))
						{
				         TextUtilities.showSuperToast(mHomeActivity, R.string.shareDox_mode, 2000);
						}
						else{
							if (TouchDoxApplication.isPaid()) {
							mIVNoCloud.setPressed(true);
							tv_no_cloud.setPressed(true);
							// The selected state set in initDocumentOptions decides the direction:
							// selected (local-only) moves the document to the cloud, unselected
							// saves it locally. Only paid accounts may save locally, but free
							// accounts may still move local documents back to the cloud.
							if (no_cloud.isSelected()) {
								mDialog.show();
								mDialog.setCancelable(false);
								// movedToCloud is raised just before removeDocFromLocal starts and
								// lowered as soon as that call returns.
								TouchDoxApplication.setMovedToCloud(true);
								removeDocFromLocal();
								TouchDoxApplication.setMovedToCloud(false);
							} else {
								addDocToLocal();
							}
							}
							else {
								if (no_cloud.isSelected()) {
									mIVNoCloud.setPressed(true);
									tv_no_cloud.setPressed(true);
									mDialog.show();
									mDialog.setCancelable(false);
									removeDocFromLocal();
								} else {
									mIVNoCloud.setPressed(false);
									tv_no_cloud.setPressed(false);
									TextUtilities.showSuperToast(mHomeActivity,
											mHomeActivity.getResources()
													.getString(R.string.local_only_message_to_free_user),
											2000);
								}
							}
						}
					}
					else
					{
						mIVNoCloud.setPressed(false);
						tv_no_cloud.setPressed(false);
						Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();
					}
				
			}
				else{
					TextUtilities.showSuperToast(mHomeActivity, R.string.shareDox_mode, 2000);
				}	
			}
			else{
				mIVNoCloud.setPressed(false);
				tv_no_cloud.setPressed(false);
				Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
			}
		}
			break;
		case R.id.iv_document_thumbnail:{
			
		
			// savedToLocal mirrors the status here and is the test the online branch uses below;
			// the local-only decrypt path lowers it again after starting its task.
			if(getmSelectedDocument().getStatus() != null && getmSelectedDocument().getStatus().equalsIgnoreCase("Local File"))
			{
				TouchDoxApplication.setSavedToLocal(true);
			}
			else {
				TouchDoxApplication.setSavedToLocal(false);
			}
			// Opening order: a plain copy in TEMP_LOCAL_ONLY, named by the display name, is shown
			// directly. Otherwise local-only documents decrypt from LOCAL_ONLY (paid only),
			// favourites from FAVORITS_FOLDER, "Dirty Flag" documents open the pending upload
			// file, and other cloud documents go through mUtils.openFile with the view flag set.
			// Offline, only favourites and paid local-only documents open.
			if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {
				File filePaths = new File(Environment.getExternalStorageDirectory() + File.separator + "."
						+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
						+ SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());
			if(!getmSelectedDocument().isFavourite()){
				if(getmSelectedDocument().getStatus() != null && getmSelectedDocument().getStatus().equalsIgnoreCase("Local File")){
				mIVThumbNail.setPressed(true);
				if (TouchDoxApplication.isPaid()){
							
								if (filePaths.exists()) {
								showLocalFile(mHomeActivity, mSelectedDocument);
								} else {
									new OpenEncryptedLocalFileAyncTask(getActivity(), null,
											SDFolderNames.LOCAL_ONLY).execute(getmSelectedDocument());
									TouchDoxApplication.setSavedToLocal(false);
								}
							}
					
							else {
								TextUtilities.showSuperToast(mHomeActivity , 
										mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
							}
				}
				else{
							mIVThumbNail.setPressed(false);
							Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();	
						}
			}
			else{
				if(filePaths.exists()){
						showLocalFile(mHomeActivity, mSelectedDocument);
					}else{
				new OpenEncryptedFileAyncTask(getActivity(), null,
						SDFolderNames.FAVORITS_FOLDER).execute(getmSelectedDocument());
					}
				}	
			}
			else {
				mIVThumbNail.setPressed(true);
				if (TouchDoxApplication.isSavedToLocal() != true) {
					File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
							+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
							+ SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + mSelectedDocument.getFileName());
					if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
						
							if (filePath.exists()) {
								showDirtyFile(mHomeActivity, mSelectedDocument);
							} else {
								TextUtilities.showSuperToast(mHomeActivity, R.string.no_files, 2000);
							}
						} 
					else {
						File filePaths = new File(Environment.getExternalStorageDirectory() + File.separator + "."
								+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
								+ SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());

						if (filePaths.exists()) {
							showLocalFile(mHomeActivity, mSelectedDocument);
						} else {
							if(getmSelectedDocument().isFavourite()){
								new OpenEncryptedFileAyncTask(getActivity(), null,
										SDFolderNames.FAVORITS_FOLDER).execute(getmSelectedDocument());
								}else{
							setDownload(false);
							TouchDoxApplication.setDownloadingForSign(false);
							TouchDoxApplication.setTimeToView(true);
							TouchDoxApplication.setToPrintDocument(false);
							mUtils.openFile(getmSelectedDocument());
								}
								}
						}
					
				}
				else 
				{
					if(TouchDoxApplication.isPaid()){
						File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
								+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
								+ SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());

						if (filePath.exists()) {
							showLocalFile(mHomeActivity, mSelectedDocument);
						} else {
						new OpenEncryptedLocalFileAyncTask(getActivity(), null,
								SDFolderNames.LOCAL_ONLY).execute(getmSelectedDocument());
						TouchDoxApplication.setSavedToLocal(false);
							}
					}
					else {
						TextUtilities.showSuperToast(mHomeActivity , 
								mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
					}
				}
			}
		}
			break;
		case R.id.iv_document_physical_location:{
			// Local-only documents need a paid account to open the location dialog; all others
			// open it directly.
			if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
				if (TouchDoxApplication.isPaid()){
					mUtils.createPhysicalLocationDialog(mSelectedDocument);
				}
				else {
					TextUtilities.showSuperToast(mHomeActivity ,
							mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
				}
			}else {
				mUtils.createPhysicalLocationDialog(mSelectedDocument);
			}
		}
			break;		

		case R.id.rl_print: {
			// Print needs a connection and API 19 or later; offline the click does nothing.
			// Documents typed "application/pdf" or "pdf" go through the print adapter, others are
			// printed as bitmaps. The paths that must fetch the file first set the toPrintDocument
			// flag before starting.
			if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					File filePaths = new File(Environment.getExternalStorageDirectory() + File.separator + "."
							+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
							+ SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());
					if (filePaths.exists()) {
						
						// A cached copy whose size differs from the document is discarded and fetched again
						long currentSize = filePaths.length();
						long actualSize = mSelectedDocument.getDocumentSize();
						// Example: 2048 bytes on disk against an expected 2048 prints at once;
						// 1024 against 2048 deletes the copy and fetches the file again.
						if (actualSize == currentSize) {
							if (mSelectedDocument.getDocumentType().equalsIgnoreCase("application/pdf")) {
								printPdfDocument(filePaths);
							} else if(mSelectedDocument.getDocumentType().equalsIgnoreCase("pdf")) {
								printPdfDocument(filePaths);
							}else{
								printDocument(filePaths);
							}
						} else {
							filePaths.delete();
							if (mSelectedDocument.getStatus() != null
									&& mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
								TouchDoxApplication.setToPrintDocument(true);
								new OpenEncryptedLocalFileAyncTask(getActivity(), null, SDFolderNames.LOCAL_ONLY)
										.execute(getmSelectedDocument());
							} else if (mSelectedDocument.getStatus() != null
									&& mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
								// A "Dirty Flag" document prints its pending file from
								// UPLOAD_CONTAINER when present; otherwise nothing happens.
								File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
										+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
										+ SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + mSelectedDocument.getFileName());
								if (filePath.exists()) {
									if (mSelectedDocument.getDocumentType().equalsIgnoreCase("application/pdf")) {
										printPdfDocument(filePath);
									} else if(mSelectedDocument.getDocumentType().equalsIgnoreCase("pdf")) {
										printPdfDocument(filePath);
									}else{
										printDocument(filePath);
									}
								}
							}else if(getmSelectedDocument().isFavourite()){
								TouchDoxApplication.setToPrintDocument(true);
								new OpenEncryptedFileAyncTask(getActivity(), null,
										SDFolderNames.FAVORITS_FOLDER).execute(getmSelectedDocument());
								
							}
							else {
								setDownload(false);
								TouchDoxApplication.setDownloadingForSign(false);
								TouchDoxApplication.setToPrintDocument(true);
								mUtils.openFile(getmSelectedDocument());
							}
						}
					} else {
						
						if (mSelectedDocument.getStatus() != null
								&& mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
							TouchDoxApplication.setToPrintDocument(true);
							new OpenEncryptedLocalFileAyncTask(getActivity(), null, SDFolderNames.LOCAL_ONLY)
									.execute(getmSelectedDocument());
						} else if (mSelectedDocument.getStatus() != null
								&& mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
							File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
									+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
									+ SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + mSelectedDocument.getFileName());
							if (filePath.exists()) {

								if (mSelectedDocument.getDocumentType().equalsIgnoreCase("application/pdf")) {
									printPdfDocument(filePath);
								} else if(mSelectedDocument.getDocumentType().equalsIgnoreCase("pdf")) {
									printPdfDocument(filePath);
								}else{
									printDocument(filePath);
								}
							}
						} else if(getmSelectedDocument().isFavourite()){
							TouchDoxApplication.setToPrintDocument(true);
							new OpenEncryptedFileAyncTask(getActivity(), null,
									SDFolderNames.FAVORITS_FOLDER).execute(getmSelectedDocument());
							
						}
						else {
							setDownload(false);
							TouchDoxApplication.setDownloadingForSign(false);
							TouchDoxApplication.setToPrintDocument(true);
							mUtils.openFile(getmSelectedDocument());
						}

					}
					
				} else {
					TextUtilities.showSuperToast(mHomeActivity, "Your OS version does not support print", 2000);
				}
			}
		}
			break;
		case R.id.rl_download_ots: {
			// Online, local-only documents (paid only) download from LOCAL_ONLY with savedToLocal
			// raised, favourites download from FAVORITS_FOLDER, and others go through
			// mUtils.openFile with isDownload true. Offline, local-only and favourites behave the
			// same, except that favourites skip the download flags; other documents get the
			// offline toast.
			if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
				if (getmSelectedDocument().getStatus() != null
						&& getmSelectedDocument().getStatus().equalsIgnoreCase("Local File")) {
					if(TouchDoxApplication.isPaid()){
						TouchDoxApplication.setSavedToLocal(true);
						TouchDoxApplication.setDownloadingForSign(false);
						TouchDoxApplication.setTimeToDownload(true);
						new DownloadFileTask(getActivity(), null, SDFolderNames.LOCAL_ONLY).execute(getmSelectedDocument());	
					}
					else {
						TextUtilities.showSuperToast(mHomeActivity ,
								mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
					}		
				}
				else {
					if(getmSelectedDocument().isFavourite()){
						TouchDoxApplication.setDownloadingForSign(false);
					TouchDoxApplication.setTimeToDownload(true);
							new DownloadFileTask(getActivity(), null,
									SDFolderNames.FAVORITS_FOLDER).execute(getmSelectedDocument());
					}else{
					setDownload(true);
					TouchDoxApplication.setDownloadingForSign(false);
					TouchDoxApplication.setTimeToDownload(true);
					mUtils.openFile(getmSelectedDocument());
					}

				}
			}
			else
		{
				if (getmSelectedDocument().getStatus() != null
						&& getmSelectedDocument().getStatus().equalsIgnoreCase("Local File")) {
					if(TouchDoxApplication.isPaid()){
						TouchDoxApplication.setSavedToLocal(true);
						TouchDoxApplication.setDownloadingForSign(false);
						TouchDoxApplication.setTimeToDownload(true);
						new DownloadFileTask(getActivity(), null, SDFolderNames.LOCAL_ONLY).execute(getmSelectedDocument());	
					}
					else {
						TextUtilities.showSuperToast(mHomeActivity ,
								mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
					}		
				}
				else {
					if(getmSelectedDocument().isFavourite()){
							new DownloadFileTask(getActivity(), null,
							SDFolderNames.FAVORITS_FOLDER).execute(getmSelectedDocument());
					}
					else{
				Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
				}
				}
		}
			break;
		}
		case R.id.rl_email_ots: {
			// A "Dirty Flag" document needs the new-document DTO and always goes to the plain send
			// screen. HIGH documents go to the email-and-OTS screen, all others to the send
			// screen.
			if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
				if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {

					if (TouchDoxApplication.getNewDocumentDto() != null) {
						showSendEmailFragment();
					} else {
						TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured,
								2000);
					}
				}

				else {
					if (mSelectedDocument.getSecurityLevel() != null
							&& mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
						showEmailOTSFragment();
					} else {
						showSendEmailFragment();
					}
				}
			} else {
				Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
			}
		}
			break;
			
		case R.id.signature:
			// Online, signing needs an owner, a status other than "Dirty Flag", a paid account,
			// and a document type from the listed image or PDF types. The type is matched
			// case-insensitively in both MIME and bare-extension forms. Example: "PNG" matches
			// "png", while "image/bmp" gets the single-document message. Offline, paid accounts
			// may sign only local-only documents, and other statuses get no response.
			if(NetworkUtility.isNetworkConnected(mHomeActivity)){
				if(mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName()))
			{
					if(mSelectedDocument.getStatus()!=null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))
					{
						TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured,
								2000);
					}
					else{
			if (TouchDoxApplication.isPaid()) {
				if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")) {
					showSignFragment();
				} else if(mSelectedDocument.getDocumentType().equalsIgnoreCase("jpg")) {
					showSignFragment();
				}else if(mSelectedDocument.getDocumentType().equalsIgnoreCase("jpeg")) {
					showSignFragment();
				}else if(mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")) {
					showSignFragment();
				}else if(mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")) {
					showSignFragment();
				}else if(mSelectedDocument.getDocumentType().equalsIgnoreCase("png")) {
					showSignFragment();
				}else if(mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {
					showSignFragment();
				}else if(mSelectedDocument.getDocumentType().equalsIgnoreCase("application/pdf")) {
					showSignFragment();
				}else if(mSelectedDocument.getDocumentType().equalsIgnoreCase("pdf")) {
					showSignFragment();
				}
				else{
					TextUtilities.showSuperToast(mHomeActivity ,
							mHomeActivity.getResources().getString(R.string.sgn_only_single_doc), 2000);
				}
			} else {
				TextUtilities.showSuperToast(mHomeActivity ,
						mHomeActivity.getResources().getString(R.string.local_only_message_to_free_user), 2000);
			}
					}
			
		}
			else
			{
				TextUtilities.showSuperToast(mHomeActivity ,
						mHomeActivity.getResources().getString(R.string.nominee_mode), 2000);
			}	
			}
			else{
				if (TouchDoxApplication.isPaid()) {
					if(mSelectedDocument.getStatus()!=null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
					{
						if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")) {
							showSignFragment();
						} else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")) {
							showSignFragment();
						} else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("jpeg")) {
							showSignFragment();
						} else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("jpg")) {
							showSignFragment();
						} else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")) {
							showSignFragment();
						} else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("png")) {
							showSignFragment();
						} else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {
							showSignFragment();
						} else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("application/pdf")) {
							showSignFragment();
						} else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("pdf")) {
							showSignFragment();
						} else {
							TextUtilities.showSuperToast(mHomeActivity ,
									mHomeActivity.getResources().getString(R.string.sgn_only_single_doc), 2000);
						}
					}
				} else {
					TextUtilities.showSuperToast(mHomeActivity ,
							mHomeActivity.getResources().getString(R.string.offline_mode), 2000);
				}
			}
			break;
			
			case R.id.modifyDocumentParent:
				// Local-only documents need a paid account, online or offline, and skip the
				// ownership check. Online, owners may modify other documents, with "Dirty Flag"
				// needing the new DTO, and non-owners get the nominee message. Offline, everything
				// else gets the offline toast.
				if(NetworkUtility.isNetworkConnected(mHomeActivity))
				{
					if(mSelectedDocument.getStatus()!=null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
					{
						if(TouchDoxApplication.isPaid()){
							mIVModifyDocument.setPressed(true);
							tv_modify_document.setPressed(true);
							showModifyFileFragment();
						}
						else {
							mIVModifyDocument.setPressed(false);
							tv_modify_document.setPressed(false);
							TextUtilities.showSuperToast(mHomeActivity ,
									mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
						}
					}
					else{
						if(mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName()))
						{
							if(mSelectedDocument.getStatus()!=null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))
							{
								if(TouchDoxApplication.getNewDocumentDto()!=null)
								{
									mIVModifyDocument.setPressed(true);
									tv_modify_document.setPressed(true);
								showModifyFileFragment();
								}
								else
								{
									TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured,
											2000);
								}
							}
							else{
								mIVModifyDocument.setPressed(true);
								tv_modify_document.setPressed(true);
						showModifyFileFragment();
							}
						}
					else{
						mIVModifyDocument.setPressed(false);
						tv_modify_document.setPressed(false);
						Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();
					}
					}
				}
				else
				{
					if(mSelectedDocument.getStatus()!=null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
					{
						if(TouchDoxApplication.isPaid()){
							mIVModifyDocument.setPressed(true);
							tv_modify_document.setPressed(true);
							showModifyFileFragment();
						}
						else {
							mIVModifyDocument.setPressed(false);
							tv_modify_document.setPressed(false);
							TextUtilities.showSuperToast(mHomeActivity ,
									mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
						}
					}
				else
				{
				mIVModifyDocument.setPressed(false);
				tv_modify_document.setPressed(false);
				Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
				}
			}
			break;
			
		case R.id.searchViewParent: {
			
			if(getmSelectedDocument().getStatus() != null && getmSelectedDocument().getStatus().equalsIgnoreCase("Local File"))
			{
				TouchDoxApplication.setSavedToLocal(true);
			}
			else {
				TouchDoxApplication.setSavedToLocal(false);
			}
			
			// Same opening order as the thumbnail click, with two differences. Offline, "Dirty
			// Flag" documents can still open their pending upload file. Online, a TEMP_LOCAL_ONLY
			// copy is used only if its length equals getDocumentSize; otherwise it is deleted and
			// fetched again.
			if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {
				File filePaths = new File(Environment.getExternalStorageDirectory() + File.separator + "."
						+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
						+ SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());
				if(!getmSelectedDocument().isFavourite()){
					if (getmSelectedDocument().getStatus() != null
							&& getmSelectedDocument().getStatus().equalsIgnoreCase("Local File")) {
						mIVViewDocument.setPressed(true);
						tv_view_document.setPressed(true);
						if (TouchDoxApplication.isPaid()){
							if (filePaths.exists()) {
								showLocalFile(mHomeActivity, mSelectedDocument);
							} else {
								new OpenEncryptedLocalFileAyncTask(getActivity(), null,
										SDFolderNames.LOCAL_ONLY).execute(getmSelectedDocument());
								TouchDoxApplication.setSavedToLocal(false);
							}
						}
						else {
							TextUtilities.showSuperToast(mHomeActivity ,
									mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
						}	
					}
					else if(getmSelectedDocument().getStatus() != null && getmSelectedDocument().getStatus().equalsIgnoreCase("Dirty Flag"))
					{
						mIVViewDocument.setPressed(true);
						tv_view_document.setPressed(true);
						File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
								+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
								+ SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + mSelectedDocument.getFileName());
						if (filePath.exists()) {
							showDirtyFile(mHomeActivity, mSelectedDocument);
						}
						else{
							TextUtilities.showSuperToast(mHomeActivity, R.string.no_files, 2000);
						}
					}
					else {
						mIVViewDocument.setPressed(false);
						tv_view_document.setPressed(false);
						Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
					}
				}
				else{
					if(filePaths.exists()){
						showLocalFile(mHomeActivity, mSelectedDocument);
						}
						else{
					new OpenEncryptedFileAyncTask(getActivity(), null,
							SDFolderNames.FAVORITS_FOLDER).execute(getmSelectedDocument());
						}
					}
			}
			else {
				mIVViewDocument.setPressed(true);
				tv_view_document.setPressed(true);
				if (TouchDoxApplication.isSavedToLocal() != true) {
					File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
							+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
							+ SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + mSelectedDocument.getFileName());
					if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
						if (filePath.exists()) {
							showDirtyFile(mHomeActivity, mSelectedDocument);
						}
						else{
							TextUtilities.showSuperToast(mHomeActivity, R.string.no_files, 2000);
						}
					}else {
						File filePaths = new File(Environment.getExternalStorageDirectory() + File.separator + "."
								+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
								+ SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());
						
						if (filePaths.exists()) {
							long currentSize = filePaths.length();
							long actualSize = mSelectedDocument.getDocumentSize();
							if(actualSize == currentSize){
							showLocalFile(mHomeActivity, mSelectedDocument);
							}
							else{
								filePaths.delete();
								if(getmSelectedDocument().isFavourite()){
									new OpenEncryptedFileAyncTask(getActivity(), null,
											SDFolderNames.FAVORITS_FOLDER).execute(getmSelectedDocument());
									}
									else {
								setDownload(false);
								TouchDoxApplication.setDownloadingForSign(false);
								TouchDoxApplication.setTimeToView(true);
								mUtils.openFile(getmSelectedDocument());
									}
								}
							} else {
								if(getmSelectedDocument().isFavourite()){
								new OpenEncryptedFileAyncTask(getActivity(), null,
										SDFolderNames.FAVORITS_FOLDER).execute(getmSelectedDocument());
							}
						else{
						setDownload(false);
						TouchDoxApplication.setDownloadingForSign(false);
						TouchDoxApplication.setTimeToView(true);
						mUtils.openFile(getmSelectedDocument());
						}
					}
					}
				}
				else 
				{
					if(TouchDoxApplication.isPaid()){
						File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
								+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
								+ SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());

						if (filePath.exists()) {
							showLocalFile(mHomeActivity, mSelectedDocument);
						} else {
						new OpenEncryptedLocalFileAyncTask(getActivity(), null,
								SDFolderNames.LOCAL_ONLY).execute(getmSelectedDocument());
						TouchDoxApplication.setSavedToLocal(false);
							}
					}
					else {
						TextUtilities.showSuperToast(mHomeActivity ,
								mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
					}
				}
			}
		}
			break;
		
		default: 
			break;
		}

	}
	}

	/**
	 * Reads the upload response and reports the outcome.
	 * Status codes: 101 uploaded with document id, 102 file name conflict,
	 * 103 error, 104 no HTTP response.
	 */
	public class UploadFileAsyncTask extends AsyncTask<Void, Void, Integer> {

		/**
		 * The upload response handed over by removeDocFromLocal, read once in doInBackground.
		 */
		Object result;
		/**
		 * Set only on the 101 path, from the first array element's documentId.
		 */
		long documentID = 0;

		public UploadFileAsyncTask(Object result) {
			this.result = result;
		}
		
		@Override
		protected Integer doInBackground(Void... arg0) {
				// Maps the response to a code. A 200 body parsed as a JSON array whose first
				// object has documentId gives 101, and a read or parse failure on 200 gives 103.
				// Otherwise a "message" header containing the name-clash text gives 102, any other
				// status 103, and a non-HttpResponse 104. Example: body [{"documentId": 88}] gives
				// 101 with documentID 88.
				if(result != null && result instanceof HttpResponse) {
					HttpResponse _httpResponse = (HttpResponse) result;
					if(_httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						try {
							BufferedReader rd = new BufferedReader(new InputStreamReader(_httpResponse.getEntity().getContent()));
							StringBuilder builder = new StringBuilder();
							String data = "";
					        while((data = rd.readLine()) != null) {
					        	builder.append(data);
					        }
					        JSONArray jsonArray = new JSONArray(builder.toString());
							JSONObject jsonObject = jsonArray.getJSONObject(0);
							documentID = jsonObject.getLong("documentId");
					        return 101;
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						return 103;
					} else if(_httpResponse.getFirstHeader("message") != null && _httpResponse.getFirstHeader("message").getValue().contains("choose a different name")) {
						// if same document name exist in server in selected directory
						return 102;
					} else {
						return 103;
					}							
				} else {
					return 104;
				}
		}
		
        @Override
        protected void onPostExecute(Integer result) {
             super.onPostExecute(result);
             // The dialog stays open on 101, because fetchUploadedDocument dismisses it after the
             // fetch.
             if (result != 101 && mDialog != null) {
            	 mDialog.dismiss();
             }
             switch(result) {
             case 101 :
            	 fetchUploadedDocument(documentID);
            	 EasyTracker tracker = EasyTracker.getInstance(getActivity());
            	 tracker.send(MapBuilder.createEvent("Upload", "Upload Completed", "With Document", 1L).build());
            	 break;
             case 102 :
            	 TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_file_already_exist_choose_different_name, 2000);
            	 break;
             case 103 :
            	 TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_error_occured_in_uploading_file, 2000);
            	 break;
             case 104 :
            	 TextUtilities.showSuperToast(mHomeActivity, R.string.file_uploaded, 2000);
            	 break;
             }
        }
	}

}
