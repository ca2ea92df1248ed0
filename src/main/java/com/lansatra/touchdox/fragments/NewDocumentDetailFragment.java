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
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.welravik.dto.UnCategorizedBinDto_;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;
import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Html;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.welravik.datamanager.sqlite.helpers.ThumNail;
import com.lansatra.touchdox.dto.Clip;
import com.lansatra.touchdox.dto.RequestDocumentAndFolders;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;
import com.lansatra.touchdox.util.MyService;
import com.lansatra.touchdox.util.PSCONST;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.support.v4.app.FragmentTransaction;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteDataManager;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.lansatra.touchdox.activities.MyViewerActivity;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import org.apache.commons.io.FileUtils;
import org.apache.http.HttpResponse;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.print.PrintHelper;
import android.view.Window;
import com.lansatra.welravik.datamanager.sqlite.helpers.DeletedDocumnetDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.SearchDocumentDBHelper;
import com.welravik.datamanager.sqlite.helpers.UploadContainer;
import com.lansatra.touchdox.dto.RequestAddDocumentIntoFavorite;
import com.lansatra.touchdox.dto.RequestRemoveDocumentFromFavorite;
import com.lansatra.touchdox.dto.RequestRemoveDocumentsFromCommonRoom;
import com.lansatra.touchdox.util.Debug;
import com.welravik.datamanager.sqlite.helpers.ClipMappingDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.TagDBHelper;
import com.lansatra.touchdox.dto.RequestDeleteDocument;
import com.welravik.dto.Tag;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.lansatra.welravik.datamanager.encryption.Cryptography;
import com.lansatra.touchdox.activities.UploadDashboardActivity;
import com.lansatra.touchdox.dto.RequestUploadUnscannedDocument;
import org.apache.commons.io.FilenameUtils;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View.OnClickListener;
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

/**
 * Detail screen for one document; deleting it updates the server, the local search and document
 * tables and the in-memory folder lists held by HomeActivity.
 *
 * Detail screen for one document. It moves the document between the encrypted local-only store and
 * the cloud, and opens the alert, email, tag, modify and copy screens for it.
 *
 * Document detail screen. Its action buttons dispatch on the clicked view's id and open the
 * matching local, cloud, signing, printing, download or sharing action.
 */
public class NewDocumentDetailFragment extends BaseFragment {

	/**
	 * ref to <code>HomeActivity</code>
	 */
	private HomeActivity mHomeActivity;
	/**
	 * Bundle key under which the DocumentDto to display arrives. showFile and the show*Fragment
	 * methods write the same literal text "selected document dto" when they pass a document on to
	 * the next screen, so renaming this constant does not rename those keys.
	 */
	public static final String SELECTED_DOCUMENT_DTO = "selected document dto";
	/**
	 * Root of the inflated layout. initHeaderView and showThumbnail look their views up through
	 * it, so it must be assigned before either of them runs.
	 */
	private View mFragmentView;
	private TextView mTVDocumentName;
	private TextView mTVDocumentSize;
	private TextView mTVDocumentFolderName;
	private TextView mTVDocumentClipsName;

	private LinearLayout modifyDocumentParent, tagsParent, alertIconParent,
			signIconParent, uploadDocumentParent, deleteParent, searchViewParent, no_cloud, checkoutParent;
    /**
     * Declaration of View elements in Fragment
     */
	private ImageButton mIVModifyDocument, mIVModifyTags, mIVUploadDocument,
			mIVNoCloud, mIVAlerts, mIVCheckInOut, mIBCopy, mIBRemove, mIBStop, mIVDocumentForCopy,
			mIVDocumentForRemove, mIVDocumentForStop, mIBDownload, mIBPrint, mIBEmail, IVSign, IbPing;
	/**
	 * Containers for the last row (copy, remove, stop) and for the download and email actions.
	 * onCreateView makes at most one of copy, remove or stop visible, and onPause hides the stop
	 * row again.
	 */
	private LinearLayout mRLDocumentForCopy, mRLDocumentForRemove, mRLDocumentForStop, mRLPrint, mRLDownloadlOTS, mRLEmailOTS;
	private ImageView mIVFavorite, mIVPhysicalLocation;
	private TextView mTVDocumentForCopy, mTVDocumentForRemove, mTVDocumentForStop;

	/**
	 * A single listener is shared by every action view and tells the actions apart by view id. A
	 * view added later needs both setOnClickListener(mClickListener) in onCreateView and its own
	 * case in the listener's switch.
	 */
	private OperationClickListener mClickListener;

	private TextUtilities mUtils;
	/**
	 * The document being shown. Several callbacks replace it with a fresher copy from the server
	 * or the database: refreshAfterOperation, the upload, favourite and save-to-local paths. Code
	 * that runs after an asynchronous call therefore reads the replaced object, not the one passed
	 * in the arguments.
	 */
	private DocumentDto mSelectedDocument;
	/**
	 * Built on first use by errorOccurred and reused for later error messages.
	 */
	private SuperToast mToastMessage;
	/**
	 * Progress dialog for moving a document back to the cloud. The no-cloud click creates it;
	 * fetchUploadedDocument or a decryption failure in removeDocFromLocal dismisses it.
	 */
	private ProgressDialog mDialog;
	/**
	 * Progress dialog owned by MyNewTask: its onPreExecute creates it and its onPostExecute
	 * dismisses it.
	 */
	ProgressDialog dialog;
	public static final String DOCUMENT_DETAIL_FRAGMENT = "DocumentDetailFragment";
	private ImageButton mIVDelete, mIVViewDocument;
	private ImageView mIVThumbNail,favoriteParent;
	private static final int THUMBNAIL_SIZE = 2;
	private ImageView iVno_upload;
	private ImageButton tvStop, uploadDocument;
	private TextView blinkText;
	private ObjectAnimator textColorAnim;
	/**
	 * Holds TouchDoxApplication.getNewDocumentDto() during the Dirty Flag delete path. That path's
	 * callback reads the UID and id from here rather than from mSelectedDocument.
	 */
	private DocumentDto newDocu = new DocumentDto();
	/**
	 * Passed to uploadLocal and uploadFile. No code in this class assigns it, so it stays false.
	 */
	private boolean isMulti = false;
	private String clipName = null;
	private String tagName = null;
	/**
	 * The same root as mFragmentView; onPause uses it to hide the last row.
	 */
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
	/**
	 * Static, so every instance shares it. This class only writes it: true before mUtils.openFile
	 * for the download button, false before opening a document for viewing or printing.
	 */
	private static boolean isDownload;

	/**
	 * Progress dialog shown by open() during its nine-second wait. onCreateView creates it, so
	 * open() depends on the view having been created first.
	 */
	private ProgressDialog progress;

	/**
	 * Not assigned in this class, so uploadFile receives null for it here.
	 */
	private String mPrivateKey = null;
	/**
	 * Private-folder code copied from TouchDoxApplication just before a HIGH-security document is
	 * deleted.
	 */
	protected String privateFolderCode = null;
	/**
	 * Absolute paths of the .jpg files that showSignActivity hands to MyViewerActivity; each call
	 * rebuilds it from myFileLists.
	 */
	private ArrayList<String> myFileList = new ArrayList<String>();
	private ArrayList<File> myFileLists = new ArrayList<File>();

	// Accepts jpg files and directories
	FileFilter filter = new FileFilter() {
		@Override
		public boolean accept(File file) {
			// The suffix test is case-sensitive: "page.jpg" passes, while "page.JPG" and
			// "page.jpeg" do not. Directories pass so that listFiles can recurse into them.
			return file.getName().endsWith(".jpg") || file.isDirectory();
		}
	};

	// Stores the refreshed list and picks up the updated copy of the selected document
	CallbackInterface refreshAfterOperation = new CallbackInterface() {
		@Override
		public void run(Object result) {
			// Any result other than a ResponseDocumentsAndFolders, null included, leaves the list,
			// the selected document and the views unchanged.
			if (result != null && result instanceof ResponseDocumentsAndFolders) {
				mHomeActivity.setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) result);
				// Only the first entry of the container list, and the first entry of each
				// container's document list, is searched. Documents held in later entries are not
				// matched.
				for (ContainerDto_ containerDto : mHomeActivity.getmDocumentsAndFoldersList()
						.getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos()) {
					// Containers marked HIGH are skipped, so a document inside one of them keeps
					// its old mSelectedDocument object after a refresh.
					if (!containerDto.getSecurityLevel().equalsIgnoreCase("HIGH")) {
						for (DocumentDto documentDto : containerDto.getDocumentDtos().get(0)
								.getDocumentDtos()) {
							// Matching relies on DocumentDto.equals. The matching object from the
							// fresh list replaces mSelectedDocument, so the re-rendered header
							// shows the server's values.
							if (documentDto.equals(mSelectedDocument)) {
								mSelectedDocument = documentDto;
								// break leaves only the inner loop. The outer loop goes on through
								// the other containers, and the uncategorized bins below are
								// searched as well, so a later match replaces an earlier one.
								break;
							}
						}
					}
				}
				for (UnCategorizedBinDto_ unCategorizedBinDto : mHomeActivity.getmDocumentsAndFoldersList()
						.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos()) {
					for (DocumentDto documentDto : unCategorizedBinDto.getDocumentDtos().get(0)
							.getDocumentDtos()) {
						if (documentDto.equals(mSelectedDocument)) {
							mSelectedDocument = documentDto;
							break;
						}
					}
				}
				// Header and options are rebuilt from the new mSelectedDocument. Under its
				// connectivity rules, initHeaderView may also start MyService again.
				initHeaderView();
				initDocumentOptions();
			}
		}
	};

	/**
	 * Read side of the static download flag; this class itself only calls setDownload.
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
		// Handles connectivity first, then picks the layout from the document size, finds and
		// wires every action view, and finally renders the header and the option states.
		TextUtilities.debugLog("DocumentDetailFragment start");

		// With no network while the application is in online mode, a paid user is signed out at
		// once through TextUtilities.signout and a free user only sees an alert. In both cases the
		// screen is still built below.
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
			TouchDoxApplication.isOffline_mode();
		}

		// setmSelectedDocument may be called before the fragment is shown; the document is taken
		// from the arguments only when nothing was set. Either the setter or the
		// SELECTED_DOCUMENT_DTO argument must therefore supply a document, because the code below
		// dereferences it.
		if (getmSelectedDocument() == null) {
			setmSelectedDocument((DocumentDto) getArguments().getParcelable(
					SELECTED_DOCUMENT_DTO));
		}
		// Inflate the layout for this fragment
		if (getmSelectedDocument() != null
				&& getmSelectedDocument().getDocumentSize() <=0) {
			// A size of zero or less selects the scan-later layout. For example, a document of
			// size 0 gets fragment_for_scanletter, while a 2,048-byte document gets
			// document_detail_grid_layout.
			view = inflater.inflate(R.layout.fragment_for_scanletter,
					container, false);
			
		} else {
			view = inflater.inflate(R.layout.document_detail_grid_layout,
					container, false);
		}

		// The host activity must be a HomeActivity, or this cast throws ClassCastException. The
		// title, the utilities, the fragment manager and the folder lists all come from it.
		mHomeActivity = (HomeActivity) getActivity();
		mHomeActivity.setFragmentTitle(getResources().getString(
				R.string.fragment_title_mydox));
		mUtils = mHomeActivity.getmUtils();
		mHomeActivity = (HomeActivity) getActivity();

		// Favorite related change
		if (TouchDoxApplication.isFavDocView()) {
			// The favourite-view flag is consumed here: it is cleared at once, so only this
			// opening shows the favourite title and a later detail screen falls back to the MyDox
			// title.
			TouchDoxApplication.setFavDocView(false);
			mHomeActivity.setFragmentTitle(getResources().getString(
					R.string.fragment_title_favorite));
		} else {
			mHomeActivity.setFragmentTitle(getResources().getString(
					R.string.fragment_title_mydox));
		}

		mUtils = mHomeActivity.getmUtils();

		// Hides the activity's done button while this screen is shown.
		mHomeActivity.getmButtonDone().setVisibility(View.GONE);

		if (getmSelectedDocument() == null) {
			setmSelectedDocument((DocumentDto) getArguments().getParcelable(
					SELECTED_DOCUMENT_DTO));
		}

		// The listener must exist before the findViewById block below, which hands it to each
		// action view.
		mClickListener = new OperationClickListener();
		// Bound to the host activity and used only by open().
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
			// Bottom-row choice, where the first match wins. A shared document (common room id
			// above 0) owned by someone else shows Copy. A shared document owned by the signed-in
			// user shows Remove. A document with status Dirty Flag shows Stop, but only while
			// online. Any other document leaves last_ll as the layout declares it.
			if (getmSelectedDocument().getCommonRoomId() > 0
					&& !getmSelectedDocument().getUserName()
					.equals(TouchDoxApplication.getmUserName())) {
				LinearLayout lLLast = (LinearLayout) view
						.findViewById(R.id.last_ll);
				lLLast.setVisibility(View.VISIBLE);
				// The null check covers a layout that has no upload_notify view. When the notice
				// exists and is visible, it is hidden while the shared-document row shows.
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
				
				// Dirty Flag documents get the Stop row only while online, and a click on it runs
				// stopUpload. onPause hides this row and removes its listener again.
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

			// Check-in/out is wired for every document here. initDocumentOptions later makes it
			// unclickable for Local File documents.
			checkoutParent.setOnClickListener(mClickListener);
			mIVCheckInOut.setOnClickListener(mClickListener);
			// Email, download and print are wired only for documents with a digital file (size
			// above 0). A scan-later document gets these listeners later, in
			// fileUploadedSuccessfully, once a file has been uploaded for it.
			if (getmSelectedDocument().getDocumentSize() > 0) {
				mRLEmailOTS.setOnClickListener(mClickListener);
				mIBEmail.setOnClickListener(mClickListener);
				mRLDownloadlOTS
						.setOnClickListener(mClickListener);
				mIBDownload
						.setOnClickListener(mClickListener);
				mIBPrint.setOnClickListener(mClickListener);
			}
		

		TextUtilities.writeLog(
				"now displaying results of : "
						+ ((DocumentDto) getArguments().getParcelable(
								SELECTED_DOCUMENT_DTO)).getNotNullName());

		// mFragmentView must be set before initHeaderView and showThumbnail run, because both read
		// their views through it.
		mFragmentView = view;
		initHeaderView();
		initDocumentOptions();
		applyPaidAccountSettings();
		return view;
	}

	private void applyPaidAccountSettings() {
	}

	/**
	 * Fills in the name, size, folder path and clip names, sets the physical-location icon and
	 * shows the thumbnail. It then publishes the document to TouchDoxApplication and decides
	 * whether MyService is started. It runs from onCreateView and again after every
	 * refreshAfterOperation.
	 */
	private void initHeaderView() {
		int DocLetters = 0;
		if (getmSelectedDocument().getNotNullName() != null) {
			DocLetters = countLetterOfDoc(getmSelectedDocument().getNotNullName());
		}
		// Names under 15 characters are shown whole and in bold; longer names are cut to their
		// first 10 characters plus "..." and shown without bold. For example,
		// "Annual_tax_statement.pdf" (24 characters) becomes "Annual_tax...", while "invoice.pdf"
		// (11 characters) is shown unchanged.
		if (DocLetters < 15) {
			((TextView) mFragmentView.findViewById(R.id.tv_document_name)).setText(Html
					.fromHtml("<b>" + getmSelectedDocument().getNotNullName() + "</b>"));
		} else {
			String docName = getmSelectedDocument().getNotNullName();
			((TextView) mFragmentView.findViewById(R.id.tv_document_name))
					.setText(Html.fromHtml(docName.substring(0, 10)) + "...");
		}

		long docSize = getmSelectedDocument().getDocumentSize();
		((TextView) mFragmentView.findViewById(R.id.tv_document_size)).setText(Html
				.fromHtml(DocumentDto.getDocSize(docSize)));

		((TextView) mFragmentView.findViewById(R.id.tv_document_folder_name))
				.setText(getmSelectedDocument().getVirtualPath());

		// Clip names are joined with commas and the trailing comma is removed, so clips ["Tax",
		// "Home"] give "Tax,Home". The clip view is only made visible here; with no clips it keeps
		// whatever visibility it already had.
		StringBuilder clipsAttached = new StringBuilder();
		if (mSelectedDocument.getStatus() != null
				&& mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
			// getClips().get(0) requires the document to hold at least one Clip entry; an empty
			// list throws IndexOutOfBoundsException.
			Clip clip = getmSelectedDocument().getClips().get(0);
			for (String clipName : clip.getClips()) {
				clipsAttached.append(clipName + ",");
			}
			if (clipsAttached.length() > 0) {
				mTVDocumentClipsName.setVisibility(View.VISIBLE);
				clipsAttached.deleteCharAt(clipsAttached.length() - 1);
			}
		} else if (mSelectedDocument.getStatus() != null
				&& mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
			// A Dirty Flag document carries a single clip name instead of a Clip list; a null or
			// empty name hides the clip view.
			if (mSelectedDocument.getClipName() != null && !mSelectedDocument.getClipName().isEmpty()) {
				mTVDocumentClipsName.setVisibility(View.VISIBLE);
				clipsAttached.append(mSelectedDocument.getClipName());
			} else {
				mTVDocumentClipsName.setVisibility(View.INVISIBLE);
			}
			// The blinking upload notice runs only while online and only while the notice is still
			// INVISIBLE. A second pass through this method, for example after a refresh, therefore
			// does not start another animator on the same text.
			if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
				if (mFragmentView.findViewById(R.id.upload_notify) != null) {
					if (mFragmentView.findViewById(R.id.upload_notify).getVisibility() == View.INVISIBLE) {
						mFragmentView.findViewById(R.id.upload_notify).setVisibility(View.VISIBLE);
						blinkText = (TextView) mFragmentView.findViewById(R.id.blink_txt);
						textColorAnim = ObjectAnimator.ofInt(blinkText, "textColor",
								new int[] {
										mHomeActivity.getResources().getColor(R.color.orange),
										Color.TRANSPARENT });

						// Each pass from orange to transparent lasts 1000 ms. With the REVERSE and
						// INFINITE settings below, the text fades out and back in every two
						// seconds for as long as the view lives.
						textColorAnim.setDuration(1000);

						// This sets a linear interpolation between the colors
						textColorAnim.setEvaluator(new ArgbEvaluator());

						// Repeat the blink forever
						textColorAnim.setRepeatCount(ValueAnimator.INFINITE);

						// Reverse direction on each repeat
						textColorAnim.setRepeatMode(ValueAnimator.REVERSE);
						textColorAnim.start();
					}
				}
			}
		} else {

			Clip clip = getmSelectedDocument().getClips().get(0);
			for (String clipName : clip.getClips()) {
				clipsAttached.append(clipName + ",");
			}
			if (clipsAttached.length() > 0) {
				mTVDocumentClipsName.setVisibility(View.VISIBLE);
				clipsAttached.deleteCharAt(clipsAttached.length() - 1);
			}
		}

		((TextView) mFragmentView.findViewById(R.id.tv_document_clips)).setText(clipsAttached
				.toString());

		// A non-empty physical descriptor switches the location icon to nyloc. initDocumentOptions
		// runs after this method and may override it with nploc for a checked-out document.
		if (mSelectedDocument.getPhysicalDescriptor() != null
				&& !mSelectedDocument.getPhysicalDescriptor().equals("")) {
			mIVPhysicalLocation.setImageResource(R.drawable.nyloc);
		}
		// The quick-upload flag is cleared once this screen has been reached.
		if (TouchDoxApplication.isQuickUpload()) {
			TouchDoxApplication.setQuickUpload(false);
		}

		showThumbnail();

		// The current document is also stored in TouchDoxApplication, and each re-render replaces
		// the stored copy.
		TouchDoxApplication.setmDocumentDto(getmSelectedDocument());

		// MyService is started, with the download-for-sign flag set, in these cases: online with a
		// status other than Dirty Flag and size above 0; online with no status and size above 0;
		// offline with status Local File and size above 0; offline with a favourite document of
		// any size. For an online Dirty Flag document the flag is cleared and the service is not
		// started.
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
			if (getmSelectedDocument().getStatus() != null
					&& getmSelectedDocument().getStatus().equalsIgnoreCase("Local File")) {
				if (getmSelectedDocument().getDocumentSize() > 0) {
					TouchDoxApplication.setDownloadingForSign(true);
					mHomeActivity.startService(new Intent(mHomeActivity, MyService.class));
				}
			} else if (mSelectedDocument.isFavourite()) {
				TouchDoxApplication.setDownloadingForSign(true);
				mHomeActivity.startService(new Intent(mHomeActivity, MyService.class));
			}
		}
	}

	/**
	 * Asks for confirmation first. Yes signs out through mUtils and closes the host activity; No
	 * only dismisses the dialog.
	 */
	public void signout() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mHomeActivity);
		builder.setMessage(R.string.confirmation_msg_are_you_sure);
		builder.setPositiveButton(R.string.dialog_btn_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				mUtils.signout();
				mHomeActivity.finish();
			}
		});
		builder.setNegativeButton(R.string.dialog_btn_no, null);
		builder.show();
	}

	/**
	 * Prefers the stored file name and falls back to the display name when the file name is null
	 * or empty. A document with fileName "" and name "Lease" returns "Lease".
	 */
	public static String getFileName(DocumentDto docDto) {
		if (null != docDto.getFileName() && docDto.getFileName().length() > 0) {
			return (docDto.getFileName());
		} else {
			return (docDto.getName());
		}
	}

	public void insertThumbNail(){
		// Requests the user's documents, master bin and permissions with the action "UPLOAD"
		// through a POST; the callback below handles the reply.
		RequestDocumentAndFolders dtoObj = new RequestDocumentAndFolders(
				TouchDoxApplication.getmUserName(), "UPLOAD",
				"getUserDocumentsWithMasterBinAndPermission");

		// Arguments for RestExecAsyncTask, in the order this class uses for every such call:
		// endpoint path, request body, HTTP method, expected response class, a null slot, two JSON
		// content types, the session token, then two more strings (empty here).
		Object[] paramsForAsync = new Object[] {
				"/fetchFile/getUserDocumentsWithMasterBinAndPermission",
				dtoObj, "POST", ResponseDocumentsAndFolders.class,
				null, "application/json",
				"application/json", TouchDoxApplication.getmToken(), "",
				"" };

		CallbackInterface callbackForAsync = new CallbackInterface() {
			@Override
			public void run(Object result) {
				List<DocumentDto> documentDto = new ArrayList<DocumentDto>();
				for (DocumentDto docDto : documentDto) {
					Long validDocumentId = docDto.getPhysicalDocumentId();
					mUtils.getDocumentByIdInBackground(validDocumentId, new CallbackInterface() {
						@Override
						public void run(Object result) {
							if (null != result && (result instanceof ResponseFindDocumentById)) {
								ResponseFindDocumentById obj = ((ResponseFindDocumentById) result);
								DocumentDto documentDto = obj.getDocumentDto();
								ThumNail.getInstance(mHomeActivity).insertThumbNail(documentDto.getDocumentId(),documentDto.getUserName(),documentDto.getPhysicalDocumentId(), documentDto.getThumbNail());
							}
						}
					});
				}
			}
		};
		TextUtilities.RestExecAsyncTask<RequestDocumentAndFolders, ResponseDocumentsAndFolders> asyncTask = mUtils.new RestExecAsyncTask<RequestDocumentAndFolders, ResponseDocumentsAndFolders>(
				callbackForAsync, paramsForAsync);
		asyncTask.execute();
	
	}

	/**
	 * Shows a thumbnail only for names whose MIME type contains "image"; every other type gets the
	 * no_thumbnail placeholder. An image uses, in this order, the bitmap already on the DTO, a
	 * cached file named by physical document id under ROOT_DIR/THUM_NAIL, or a fetch from the
	 * server.
	 */
	private void showThumbnail() {
		if (TextUtilities.getFileMimeTypeFromPath(mSelectedDocument.getNotNullName())
				.contains("image")) {

			if (mSelectedDocument.getThumbNail() == null) {

				// Offline paid users do not reach the server fetch. A Dirty Flag document reads
				// the cached file if it exists and otherwise shows the placeholder; any other
				// document reads the cached file directly.
				if (!NetworkUtility.isNetworkConnected(mHomeActivity)
						&& AdxDataManagerFactory.isPaidUser(mHomeActivity)) {
					if (mSelectedDocument.getStatus() != null
							&& mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
						// The cache path is ROOT_DIR/THUM_NAIL/<physical document id>; for id 314
						// the file is named "314", with no extension.
						File f = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.THUM_NAIL
								+ File.separator + mSelectedDocument.getPhysicalDocumentId());
						if (f.exists()) {
							try {
								System.out.println(":::Doc ID:::::::::::"
										+ mSelectedDocument.getPhysicalDocumentId());
								InputStream is = new FileInputStream(new File(PSCONST.ROOT_DIR
										+ File.separator + SDFolderNames.THUM_NAIL + File.separator
										+ mSelectedDocument.getPhysicalDocumentId()));
								System.out.println("InputStream::::::::" + is);
								ByteArrayOutputStream bos = new ByteArrayOutputStream();
								byte[] b = new byte[1024];

								int bytesRead = 0;
								// Reads the file in 1024-byte chunks into memory before decoding.
								// If the bytes are not an image, decodeByteArray returns null, and
								// setImageBitmap(null) leaves the view empty rather than showing
								// the placeholder.
								while ((bytesRead = is.read(b)) != -1) {

									bos.write(b, 0, bytesRead);
								}
								byte[] bytes = bos.toByteArray();
								Bitmap thumbNail = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
								((ImageView) mFragmentView.findViewById(R.id.iv_document_thumbnail))
										.setImageBitmap(thumbNail);
								is.close();
								// Returns after a successful decode. If reading throws, the
								// exception is printed and the method ends with the image view
								// unchanged.
								return;
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							((ImageView) mFragmentView.findViewById(R.id.iv_document_thumbnail))
									.setImageResource(R.drawable.no_thumbnail);
						}
					} else {
						// This path has no exists() check, so a missing cache file ends in the
						// catch below and leaves the view as it was.
						try {
							System.out.println(":::Doc ID:::::::::::"
									+ mSelectedDocument.getPhysicalDocumentId());
							InputStream is = new FileInputStream(new File(
									PSCONST.ROOT_DIR + File.separator + SDFolderNames.THUM_NAIL
											+ File.separator
											+ mSelectedDocument.getPhysicalDocumentId()));
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							byte[] b = new byte[1024];

							int bytesRead = 0;
							while ((bytesRead = is.read(b)) != -1) {

								bos.write(b, 0, bytesRead);
							}
							byte[] bytes = bos.toByteArray();
							Bitmap thumbNail = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
							((ImageView) mFragmentView.findViewById(R.id.iv_document_thumbnail))
									.setImageBitmap(thumbNail);
							is.close();
							return;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					// Online, or offline without a paid account, a cached file is used first;
					// otherwise the document is fetched in the background by its valid object id.
					File f = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.THUM_NAIL
							+ File.separator + mSelectedDocument.getPhysicalDocumentId());
					if (f.exists()) {
						try {
							System.out.println(":::Doc ID:::::::::::"
									+ mSelectedDocument.getPhysicalDocumentId());
							InputStream is = new FileInputStream(new File(PSCONST.ROOT_DIR
									+ File.separator + SDFolderNames.THUM_NAIL + File.separator
									+ mSelectedDocument.getPhysicalDocumentId()));
							System.out.println("InputStream::::::::" + is);
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							byte[] b = new byte[1024];

							int bytesRead = 0;
							while ((bytesRead = is.read(b)) != -1) {

								bos.write(b, 0, bytesRead);
							}
							byte[] bytes = bos.toByteArray();
							Bitmap thumbNail = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
							((ImageView) mFragmentView.findViewById(R.id.iv_document_thumbnail))
									.setImageBitmap(thumbNail);
							is.close();
							return;
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// The fetched thumbnail is stored through ThumNail.insertThumbNail before
						// it is shown, and a null thumbnail shows the placeholder. Results of any
						// other type are ignored.
						mUtils.getDocumentByIdInBackground(mSelectedDocument.getValidObjectId(),
								new CallbackInterface() {
									@Override
									public void run(Object result) {
										if (null != result
												&& (result instanceof ResponseFindDocumentById)) {
											ResponseFindDocumentById obj = (ResponseFindDocumentById) result;
											DocumentDto documentDto = obj.getDocumentDto();
											ThumNail.getInstance(mHomeActivity)
													.insertThumbNail(documentDto.getDocumentId(),
															documentDto.getUserName(),
															documentDto.getPhysicalDocumentId(),
															documentDto.getThumbNail());
											if (documentDto.getThumbNail() != null) {
												((ImageView) mFragmentView
														.findViewById(R.id.iv_document_thumbnail))
														.setImageBitmap(documentDto.getThumbNail());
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
				((ImageView) mFragmentView.findViewById(R.id.iv_document_thumbnail))
						.setImageBitmap(mSelectedDocument.getThumbNail());
			}
		} else {
			((ImageView) mFragmentView.findViewById(R.id.iv_document_thumbnail))
					.setImageResource(R.drawable.no_thumbnail);
		}
	}

	/**
	 * Reports the screen name through BaseFragment.sendView each time the fragment starts.
	 */
	@Override
	public void onStart() {
		super.onStart();
		sendView("Document detail screen");
	}

	/**
	 * Re-applies the option states on every resume, for example after returning from a screen
	 * pushed by one of the show*Fragment methods. The header and the thumbnail are not rebuilt
	 * here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		initDocumentOptions();
	}

	/**
	 * Sets icon and click states from the document. It only turns states on (favourite, checked
	 * out, local only), so clearing them is left to the code that changes the document, such as
	 * removeDocFromFav or checkInDocument.
	 */
	private void initDocumentOptions() {
		if (getmSelectedDocument().isFavourite()) {
			// The favourite button counts as selected only for the owner; a favourite shared by
			// someone else shows the nyfav icon but stays unselected. The favourite click tests
			// isSelected() to choose between removing and adding.
			if (getmSelectedDocument().getUserName().equals(TouchDoxApplication.getmUserName())) {
				favoriteParent.setSelected(true);
			}
			favoriteParent.setImageResource(R.drawable.nyfav);
		}

		// A CHECKEDOUT status, in any letter case, turns the check-in/out control into Check In in
		// pink and sets the location icon to nploc.
		if (getmSelectedDocument().getStatus() != null
				&& getmSelectedDocument().getStatus().equalsIgnoreCase("CHECKEDOUT")) {
			mIVCheckInOut.setImageResource(R.drawable.sychkin);
			tv_check_in_out.setText(getString(R.string.check_in));
			tv_check_in_out.setTextColor(getResources().getColor(com.scanlibrary.R.color.pink));
			mIVPhysicalLocation.setImageResource(R.drawable.nploc);
		}

		// Local File marks the no-cloud icon and label as selected and shows the spcld image.
		if (getmSelectedDocument().getStatus() != null
				&& getmSelectedDocument().getStatus().equalsIgnoreCase("Local File")) {
			tv_no_cloud.setSelected(true);
			mIVNoCloud.setSelected(true);
			mIVNoCloud.setImageResource(R.drawable.spcld);
		}

		// Local File documents cannot start check-in/out, alerts or email: the row and the icon of
		// each are made unclickable.
		if (getmSelectedDocument().getStatus() != null
				&& getmSelectedDocument().getStatus().equalsIgnoreCase("Local File")) {
			checkoutParent.setClickable(false);
			mIVCheckInOut.setClickable(false);
			alertIconParent.setClickable(false);
			mIVAlerts.setClickable(false);
			mRLEmailOTS.setClickable(false);
			mIBEmail.setClickable(false);
		} else {
			getmSelectedDocument().getPhysicalDescriptor();
		}

		// Documents with size 0 or less swap the view button for the upload button; documents with
		// a file show view, email, download and print.
		if (getmSelectedDocument().getDocumentSize() <= 0) {
			searchViewParent.setVisibility(View.GONE);
			mIVViewDocument.setVisibility(View.GONE);
			uploadDocumentParent.setVisibility(View.VISIBLE);
			mIVUploadDocument.setVisibility(View.VISIBLE);
			if (getmSelectedDocument().getDocumentSize() > 0) {
				mRLEmailOTS.setVisibility(View.GONE);
				mIBEmail.setVisibility(View.GONE);
				mRLDownloadlOTS.setVisibility(View.GONE);
				mIBDownload.setVisibility(View.GONE);
				mIBPrint.setVisibility(View.VISIBLE);
			}
		} else {
			searchViewParent.setVisibility(View.VISIBLE);
			mIVViewDocument.setVisibility(View.VISIBLE);
			uploadDocumentParent.setVisibility(View.GONE);
			mIVUploadDocument.setVisibility(View.GONE);
			mRLEmailOTS.setVisibility(View.VISIBLE);
			mIBEmail.setVisibility(View.VISIBLE);
			mRLDownloadlOTS.setVisibility(View.VISIBLE);
			mIBDownload.setVisibility(View.VISIBLE);
			mIBPrint.setVisibility(View.VISIBLE);
		}
	}


    /**
     * Works in two stages. First, any successful result that carries file paths is checked against
     * a 10 MB total. Then request 1001, started by showUploadFragment, uploads the files.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("list of file paths to upload")) {

                ArrayList<String> filesToUpload = data
                        .getStringArrayListExtra("list of file paths to upload");
                if (filesToUpload != null && filesToUpload.size() > 0) {
                    long totalFileBytes = 0;

                    // Sizes are summed with File.length, which is 0 for a missing path. For
                    // example, 6,000,000 + 5,000,000 = 11,000,000 bytes exceeds 10,485,760, so a
                    // toast shows for 4.5 s and nothing is uploaded; 4 MB + 5 MB passes.
                    for (String filepath : filesToUpload) {
                        File file = new File(filepath);
                        totalFileBytes = totalFileBytes + file.length();
                    }
                    // 10 MB upload limit
                    if (totalFileBytes > 10485760L) {

                        TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_filesize_exceeds_limit,
                                4500);

                        return;
                    }
                }
            }
        }
        // Only the upload dashboard's result is handled here. data must not be null, because
        // getStringArrayListExtra is called on it.
        if (requestCode == 1001 && resultCode == HomeActivity.RESULT_OK) {

            ArrayList<String> listOfFilePaths = data
                    .getStringArrayListExtra("list of file paths to upload");
            if (listOfFilePaths != null && listOfFilePaths.size() > 0) {

                // Reply handling for replaceFile. A ResponseFindDocumentById means the file was
                // stored; an HttpResponse is reported as a duplicate name; anything else, null
                // included, is reported as an upload error naming the document.
                CallbackInterface callbackInterface = new CallbackInterface() {

                    @Override
                    public void run(Object json) {

                        if (json != null && json instanceof ResponseFindDocumentById) {

                            fileUploadedSuccessfully(json);

                        } else if (json != null && json instanceof HttpResponse) {
                            TextUtilities.showSuperToast(mHomeActivity,
                                    R.string.err_msg_file_already_exist_choose_different_name,
                                    2000);
                        } else {
                            TextUtilities.showSuperToast(
                                    mHomeActivity,
                                    String.format(
                                            getResources().getString(R.string.err_msg_error_occured_in_uploading),
                                            mSelectedDocument.getNotNullName()),
                                    2000);
                        }
                        if (json != null) {
                            json.toString().equalsIgnoreCase("true");
                        }

                    }

                    // After a successful replace, marks the CONTAINER table dirty and attaches the
                    // email, print and download listeners that onCreateView skipped for size 0. It
                    // then swaps in the uploaded DTO and refreshes it from the server before
                    // syncing the database.
                    private void fileUploadedSuccessfully(Object json) {

                        AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER, true);

                        DocumentDto newlyUploadedDocument = ((ResponseFindDocumentById) json).getDocumentDto();

                        String msg = String.format(getResources().getString(R.string.dialog_msg_digital_copy_uploaded),
                                mSelectedDocument.getNotNullName());
                        TextUtilities.showSuperToast(mHomeActivity, msg, 2000);
                        mRLEmailOTS.setOnClickListener(mClickListener);
                        mIBEmail.setOnClickListener(mClickListener);
                        mIBPrint.setOnClickListener(mClickListener);
                        mRLDownloadlOTS.setOnClickListener(mClickListener);
                        mIBDownload.setOnClickListener(mClickListener);

                        DocumentDto documentDto = new DocumentDto();
                        documentDto.setDocumentId(mSelectedDocument.getValidObjectId());
                        // From here on mSelectedDocument is the server's copy, so the cache update
                        // and the id lookup below use its new ids.
                        mSelectedDocument = newlyUploadedDocument;
                        mUtils.replaceOrAddDocumentInCache(mSelectedDocument, mHomeActivity);

                        mUtils.getDocumentById(mSelectedDocument.getValidObjectId(), new CallbackInterface() {

                            @Override
                            public void run(Object responseData) {

                                if (responseData != null
                                        && responseData instanceof ResponseFindDocumentById) {
                                    mSelectedDocument = ((ResponseFindDocumentById) responseData)
                                            .getDocumentDto();

                                    // Upserts by lookup. When the row is found it is deleted and,
                                    // after a 2 s pause, updated; when the lookup reports an error
                                    // the document is inserted instead. Either way the
                                    // application's update counter goes up by one.
                                    DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(
                                            mSelectedDocument.getValidObjectId(), new IAdxDataManagerCallback() {
                                                @Override
                                                public void onSuccess(Object adxBusinessObject) {
                                                    DocumentDBHelper.getInstance(mHomeActivity)
                                                            .deleteDocument(mSelectedDocument);
                                                    try {
                                                        // The two-second wait blocks whichever thread
                                                        // delivers onSuccess, between the delete and the
                                                        // update.
                                                        Thread.sleep(2000L);
                                                        DocumentDBHelper.getInstance(mHomeActivity)
                                                                .updateDocument(mSelectedDocument);
                                                        TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
                                                        System.out.println("Update Count is:::::" +TouchDoxApplication.getUpdateCount());
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onError(AdxDataError error) {
                                                    DocumentDBHelper.getInstance(mHomeActivity)
                                                            .insertDocument(mSelectedDocument);
                                                    TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
                                                    System.out.println("Update Count is:::::" +TouchDoxApplication.getUpdateCount());
                                                }
                                            });

                                    mUtils.replaceOrAddDocumentInCache(
                                            mSelectedDocument, mHomeActivity);

                                    // Fetches the document again by getId(), not by
                                    // getValidObjectId() as above, then stores it and reopens the
                                    // screen.
                                    fetchScanLaterDocDto(mSelectedDocument
                                            .getId());
                                }
                            }
                        });

                    }
                };

                // When the upload started from a Local File document (the upload click sets
                // savedToLocal), the files go through uploadLocal together with the document's
                // location, folder, name, path, descriptor, clip and status. Otherwise the cloud
                // document's file is replaced.
                if (TouchDoxApplication.isSavedToLocal()) {
                    mUtils.uploadLocal(new CallbackInterface() {

                        @Override
                        public void run(Object json) {

                            // First removes every local-only row with this physical id and, for
                            // each removed row, its local copy in the main document table.
                            DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                                @Override
                                public void onSuccess(Object adxBusinessObject) {
                                    List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
                                    for (DocumentDto docDto : documentDto) {
                                        DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).deleteDocument(docDto, new IAdxDataManagerCallback() {
                                            @Override
                                            public void onSuccess(Object adxBusinessObject) {
                                                DocumentDBHelper.getInstance(mHomeActivity).deleteLocalDocument(docDto);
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
                            // uploadLocal's callback returns the stored file name as a String. The
                            // local-only rows with that name are copied into the main table and
                            // the cache.
                            final String fileName = (String) json;
                            DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getDocumentsByName(fileName, new IAdxDataManagerCallback() {
                                @Override
                                public void onSuccess(Object adxBusinessObject) {
                                    List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
                                    for (DocumentDto docDto : documentDto) {
                                        DocumentDBHelper.getInstance(mHomeActivity).insertDocument(docDto);
                                        mUtils.replaceOrAddDocumentInCache(docDto, mHomeActivity);
                                        TextUtilities.showSuperToast(mHomeActivity,
                                                String.format(getResources().getString(R.string.dialog_msg_digital_copy_uploaded),
                                                        docDto.getNotNullName()),
                                                2000);
                                        // When several rows share the name, each one is inserted
                                        // and toasted, and the last one ends up in
                                        // mSelectedDocument. When no row matches, open() reopens
                                        // the current document.
                                        TouchDoxApplication.setSavedToLocal(false);
                                        mSelectedDocument = docDto;

                                    }
                                    open(mSelectedDocument);
                                }

                                @Override
                                public void onError(AdxDataError error) {

                                }
                            });
                        }

                    }, data.getStringArrayListExtra("list of file paths to upload"), String.valueOf(mSelectedDocument.getCoordinateId())
                            , String.valueOf(mSelectedDocument.getFolderId())
                            , mSelectedDocument.getName()
                            , mSelectedDocument.getVirtualPath(), mSelectedDocument.getPhysicalDescriptor()
                            , mSelectedDocument.getClipName(), mSelectedDocument.getStatus(), isMulti);
                } else {
                    // Cloud path: replaces this document's file, identifying the document by name,
                    // valid object id and physical UID, and shows the uploading message while it
                    // runs.
                    mUtils.replaceFile(callbackInterface, data
                                    .getStringArrayListExtra("list of file paths to upload"),
                            mSelectedDocument.getNotNullName(), String.valueOf(mSelectedDocument.getValidObjectId()),
                            mSelectedDocument.getPhysicalDocumentUid(), false, getActivity().getString(R.string.dialog_msg_uploading_document));
                }

            }

        }

    }

    /**
     * Fetch DocumentDto By Id
     *
     * @param documentId
     */
    private void fetchScanLaterDocDto(long documentId) {

        // Looks the document up by id. On success it is inserted into the document table, put into
        // the cache and opened in a new detail screen; other results are ignored.
        mUtils.getDocumentById(documentId, new CallbackInterface() {

            @Override
            public void run(Object json) {

                if (json != null && json instanceof ResponseFindDocumentById) {

                    DocumentDto documentDto = ((ResponseFindDocumentById) json).getDocumentDto();
                    DocumentDBHelper.getInstance(mHomeActivity).insertDocument(documentDto);
                    mUtils.replaceOrAddDocumentInCache(documentDto, mHomeActivity);
                    open(documentDto);
                }
            }
        });
    }

    /**
     * Shows a non-cancelable progress dialog, then waits nine seconds on a new thread before
     * calling showFile and dismissing the dialog.
     */
    public void open(final DocumentDto documentDto) {
        progress.show();
        progress.setCancelable(false);
        progress.setContentView(R.layout.progress_dialog);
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
     * Renames the decrypted temp copy and opens a fresh detail screen. With
     * FilesUtility.getFileName "scan.pdf" and physical id 77, TEMP_LOCAL_ONLY/scan.pdf is copied
     * to TEMP_LOCAL_ONLY/77 and the original is deleted. A failed copy is printed, and the screen
     * still opens.
     */
    private void showFile(DocumentDto selectedDocument) {

        if (!mHomeActivity.isFinishing()) {
            File clubbedDocument = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                    + SDFolderNames.ROOT_FOLDER.toString() + File.separator +SDFolderNames.TEMP_LOCAL_ONLY.toString()+ File.separator
                    + FilesUtility.getFileName(selectedDocument));

            try {
                FileUtils.copyFile(clubbedDocument, new File(Environment.getExternalStorageDirectory() + File.separator + "."
                        + SDFolderNames.ROOT_FOLDER.toString() + File.separator +SDFolderNames.TEMP_LOCAL_ONLY.toString()+ File.separator
                        + selectedDocument.getPhysicalDocumentId()));
                clubbedDocument.delete();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Checked again after the copy, so no transaction is committed while the host is
            // finishing.
            if (!mHomeActivity.isFinishing()) {
                NewDocumentDetailFragment documentDetailFragment = new NewDocumentDetailFragment();
                Bundle bundle = new Bundle();
                selectedDocument.setVirtualPath(selectedDocument.getVirtualPath());
                bundle.putParcelable("selected document dto", selectedDocument);
                documentDetailFragment.setArguments(bundle);
                // Records in TouchDoxApplication that a detail screen was visited, before the
                // container content is replaced.
                TouchDoxApplication.setVisit(true);
                FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.flFragmentContainer, documentDetailFragment,
                        "DocumentDetailFragment");
                // addToBackStack(null) lets Back return to the previous detail screen.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * Opens a Dirty Flag document's pending upload file, UPLOAD_CONTAINER/<fileName>, in an
     * external viewer. The MIME type comes from the text after the last dot of
     * FilesUtility.getFileName: "report.final.pdf" gives "pdf", and a name without a dot is used
     * whole as the extension.
     */
    public static void showDirtyFile(Context context, DocumentDto docDto) {

        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + "."
                + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString()
                + File.separator + docDto.getFileName()));

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        String[] dataType = FilesUtility.getFileName(docDto).split("\\.");

        intent.setDataAndType(uri, TextUtilities.getMimeTypeFromExtension(dataType[dataType.length - 1]));

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            TextUtilities.showSuperToast(context, R.string.no_application_found_to_open_this_file,
                    2000);
        }
    }

    /**
     * Works like showDirtyFile, but for the decrypted copy in TEMP_LOCAL_ONLY. The file is found
     * by getName(), while the MIME type still comes from FilesUtility.getFileName. If no viewer
     * matches, a toast is shown instead of an exception escaping.
     */
    public static void showLocalFile(Context context, DocumentDto docDto) {

        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + "."
                + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
                + File.separator + docDto.getName()));

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        String[] dataType = FilesUtility.getFileName(docDto).split("\\.");

        intent.setDataAndType(uri, TextUtilities.getMimeTypeFromExtension(dataType[dataType.length - 1]));

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            TextUtilities.showSuperToast(context, R.string.no_application_found_to_open_this_file,
                    2000);
        }
    }

    /**
     * Prints a PDF on API 19 and above by streaming the file's bytes, unchanged, to the print
     * framework; older versions get the unsupported toast. The job name is the app name followed
     * directly by the file name.
     */
    private void printPdfDocument(final File filePaths) {
        // Get a PrintManager instance
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT) {
            PrintManager printManager = (PrintManager) mHomeActivity.getSystemService(Context.PRINT_SERVICE);

            // Set job name, which will be displayed in the print queue
            String jobName = mHomeActivity.getString(com.scanlibrary.R.string.app_name) + filePaths.getName();

            // Start a print job, passing in a PrintDocumentAdapter implementation
            // to handle the generation of a print document
            printManager.print(jobName, new PrintDocumentAdapter() {
                @Override
                public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                                    CancellationSignal cancellationSignal, WriteResultCallback callback) {
                    InputStream input = null;
                    OutputStream output = null;

                    try {
                        if (filePaths.exists()) {
                            input = new FileInputStream(filePaths);
                            output = new FileOutputStream(destination.getFileDescriptor());

                            // Copies in 1024-byte chunks; read returns -1 at end of file, which
                            // ends the > 0 loop.
                            byte[] buf = new byte[1024];
                            int bytesRead;

                            while ((bytesRead = input.read(buf)) > 0) {
                                output.write(buf, 0, bytesRead);
                            }

                            // ALL_PAGES is reported whatever page range was requested, because the
                            // whole file is passed through.
                            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                        }
                    } catch (FileNotFoundException ee) {
                        // streams are closed in finally
                    } catch (Exception e) {
                        // streams are closed in finally
                    } finally {
                        // Both streams are closed here whether the copy finished or failed; a
                        // failure while closing is printed.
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
                public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                                     CancellationSignal cancellationSignal, LayoutResultCallback callback,
                                     Bundle metadata) {
                    // A cancelled layout is reported as cancelled. Otherwise the file name titles
                    // the job, the content is marked as a document, and true tells the framework
                    // that the content has changed.
                    if (cancellationSignal.isCanceled()) {
                        callback.onLayoutCancelled();
                    } else {
                        PrintDocumentInfo pdi = new PrintDocumentInfo.Builder(filePaths.getName()).setContentType(
                                PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build();
                        callback.onLayoutFinished(pdi, true);
                    }
                }
            }, null);
        }
        else {
            TextUtilities.showSuperToast(mHomeActivity, mHomeActivity.getResources().getString(R.string.unsuppoted),
                    2000);
        }
    }

    /**
     * Collects the .jpg files under UPLOAD_CONTAINER and opens MyViewerActivity with their
     * absolute paths. When none are found, it stops MyService, asks mUtils.openFile for the
     * current document, lists the folder again and opens the viewer with whatever the folder holds
     * at that moment.
     */
    private void showSignActivity() {
        File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString() );
        myFileLists = listFiles(filePath.toString());
        if (myFileLists != null && myFileLists.size()>0){
                if(myFileList != null){
                    myFileList.clear();
                    for (File myFiles : myFileLists) {
                        myFileList.add(myFiles.getAbsolutePath());

                    }
                }
            Intent intent = new Intent(mHomeActivity,MyViewerActivity.class);
            intent.putStringArrayListExtra("myFileLists", myFileList);
            startActivity(intent);
        } else {
            mHomeActivity.stopService(new Intent(mHomeActivity, MyService.class));
            mUtils.openFile(new DocumentDto[]{getmSelectedDocument()});
            myFileLists = listFiles(filePath.toString());
            if(myFileList != null){
                myFileList.clear();
                for (File myFiles : myFileLists) {
                    myFileList.add(myFiles.getAbsolutePath());

                }
            }
            Intent intent = new Intent(mHomeActivity,MyViewerActivity.class);
            intent.putStringArrayListExtra("myFileLists", myFileList);
            startActivity(intent);
        }
    }

	/**
	 * Printing works only on API 19 and above. On older versions the call does nothing. The file
	 * is decoded at full ARGB_8888 quality, scaled to fit the page, and its file name is used as
	 * the job title. A file that is no picture, such as a word-processor file, is not printed; a
	 * toast says that its type is not supported.
	 */
	public void printDocument(File filePaths) {
		PrintHelper photoPrint;
		Bitmap bitmap;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			photoPrint = new PrintHelper(mHomeActivity);
			photoPrint.setScaleMode(PrintHelper.SCALE_MODE_FIT);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			bitmap = BitmapFactory.decodeFile(filePaths.getAbsolutePath(),
					options);

			if (bitmap == null) {
				TextUtilities.showSuperToast(mHomeActivity, mHomeActivity.getResources().getString(R.string.unsuppoted),
						2000);
			} else {
				photoPrint.printBitmap(filePaths.getName(), bitmap);
			}

		}
	}

	/**
	 * Cancels a pending upload. If the queued file exists in UPLOAD_CONTAINER, it is deleted, the
	 * document is removed from the upload and document tables, the back stack is cleared and an
	 * interrupted message is shown. Without the file, a non-null new-document DTO is reported as
	 * an upload that has finished; otherwise the rows are removed as in the first case.
	 */
	public void stopUpload() {
		File path = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "."
				+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
				+ SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator
				+ mSelectedDocument.getFileName());
		System.out.println("upload file name::::::"
				+ mSelectedDocument.getFileName());
		if (path.exists()) {

			path.delete();
			UploadContainer.getInstance(mHomeActivity).deleteDocument(
					mSelectedDocument);
			DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(
					mSelectedDocument);
			if (!mHomeActivity.isFinishing())
				mHomeActivity.mFragmentManager.popBackStack(null,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
			TextUtilities.showSuperToast(mHomeActivity,
					R.string.upload_intrrupted, 2000);
		} else if (TouchDoxApplication.getNewDocumentDto() != null) {
			if (!mHomeActivity.isFinishing())
				mHomeActivity.mFragmentManager.popBackStack(null,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
			TextUtilities.showSuperToast(mHomeActivity,
					R.string.file_uploaded, 2000);
		} else {
			UploadContainer.getInstance(mHomeActivity).deleteDocument(
					mSelectedDocument);
			DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(
					mSelectedDocument);
			if (!mHomeActivity.isFinishing())
				mHomeActivity.mFragmentManager.popBackStack(null,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
			TextUtilities.showSuperToast(mHomeActivity,
					R.string.upload_intrrupted, 2000);
		}

	}

	/**
	 * Starts the recursive search from one path. If that path is a plain file rather than a
	 * folder, it is returned as it is, without the .jpg filter.
	 */
	private ArrayList<File> listFiles(String folder) {
		ArrayList<File> files = new ArrayList<File>();
		files.add(new File(folder));

		return listFiles(files);
	}

	// Recursively collects the .jpg files below the given files and folders
	private ArrayList<File> listFiles(ArrayList<File> list) {
		ArrayList<File> files = new ArrayList<File>();
		// For a folder A holding x.jpg, notes.txt and a subfolder B with y.jpg and z.png, the
		// result is x.jpg and y.jpg. The order follows File.listFiles, which does not sort.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isDirectory()) {
				File f = list.get(i);
				File[] tempFiles = f.listFiles(filter);
				// File.listFiles returns null when the path cannot be listed, for example on an
				// I/O error; such a folder is skipped.
				if (tempFiles == null)
					continue;
				ArrayList<File> temp = new ArrayList<File>();
				for (int j = 0; j < tempFiles.length; j++) {
					temp.add(tempFiles[j]);
				}
				files.addAll(listFiles(temp));
			} else
				files.add(list.get(i));
		}
		return files;
	}

	/**
	 * Opens DrawSignatureFragment for the current document and puts it on the back stack; the sign
	 * click reaches it only for image or PDF types.
	 */
	private void showSignFragment() {
		if (!mHomeActivity.isFinishing()) {
			FragmentTransaction ft = mHomeActivity.mFragmentManager
					.beginTransaction();

			Bundle mBundle = new Bundle();
			mBundle.putParcelable("selected document dto", mSelectedDocument);

			DrawSignatureFragment drawSignFragment = new DrawSignatureFragment();
			drawSignFragment.setArguments(mBundle);
			ft.replace(R.id.flFragmentContainer, drawSignFragment,
					"draw sing fragment");
			ft.addToBackStack(null);
			ft.commit();
		}
	}

	/**
	 * Removes the favourite on the server. On "true" it either finishes a plain unfavourite or,
	 * when addDocToLocal set savedToLocal first, clears that flag and continues with the
	 * cloud-to-local move. Any other reply does nothing.
	 */
	public void removeDocFromFav() {
		RequestRemoveDocumentFromFavorite reqRemoveDoc = new RequestRemoveDocumentFromFavorite(
				String.valueOf(getmSelectedDocument().getValidObjectId()),
				TouchDoxApplication.getmUserName());
		Object[] executorParams = { "/enrich/removeDocumentFromFavourite",
				reqRemoveDoc, "POST", String.class, null,
				"application/json", "application/json",
				TouchDoxApplication.getmToken(), null, "" };

		CallbackInterface callbackForAsync = new CallbackInterface() {
			@Override
			public void run(Object object) {
				if (object == null || !object.toString().equalsIgnoreCase("true"))
					return;
                if(!TouchDoxApplication.isSavedToLocal()) {
                    AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER, true);
                    // The local DTO and the button are updated at once; the refresh below then
                    // replaces mSelectedDocument through refreshAfterOperation.
                    getmSelectedDocument().setFavourite(false);
                    favoriteParent.setSelected(false);
                    TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
                    System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
                    TouchDoxApplication.setFirstTimeSignIn(true);
                    mUtils.fetchUserCompleteDocumentsAndFolders(refreshAfterOperation, true);
                    TouchDoxApplication.setFirstTimeSignIn(false);
					// The favourite copy lives in FAVORITS_FOLDER/<folder id>. File.delete removes
					// a directory only when it is empty, and the outcome is only logged.
					File enncryptedFilePath = new File(
							Environment.getExternalStorageDirectory()
									+ File.separator
									+ "."
									+ SDFolderNames.ROOT_FOLDER.toString()
									+ File.separator
									+ SDFolderNames.FAVORITS_FOLDER.toString()
									+ File.separator
									+ getmSelectedDocument().getFolderId());
					boolean isEnncryptedFileDeleted = enncryptedFilePath
							.delete();
					Debug.log("isEnncryptedFileDeleted:"
							+ isEnncryptedFileDeleted);
                } else {
                    TouchDoxApplication.setSavedToLocal(false);
                    performCloudToLocalOperation();
                }
			}
		};

		TextUtilities.RestExecAsyncTask<RequestAddDocumentIntoFavorite, String> restAsyncTask = mUtils.new RestExecAsyncTask<RequestAddDocumentIntoFavorite, String>(callbackForAsync, executorParams);
		restAsyncTask.execute(new RequestAddDocumentIntoFavorite[] {});
	}

	/**
	 * Takes one document out of its shared common room with a PUT. The id list is cleared first,
	 * so only this document's valid object id is sent. On "true" the back stack is cleared; any
	 * other reply shows a generic error.
	 */
	public void removeDocument(final DocumentDto document) {
		commonRoomSharedDocumentId.clear();
		commonRoomSharedDocumentId.add(Long.valueOf(document.getValidObjectId()));
		RequestRemoveDocumentsFromCommonRoom requestDeleteSharedDocument = new RequestRemoveDocumentsFromCommonRoom(
				TouchDoxApplication.getmUserName(),
				document.getCommonRoomId(), commonRoomSharedDocumentId);
		Object[] executorParams = {
				"/commonroom/removeDocumentsFromCommonRoom",
				requestDeleteSharedDocument, "PUT", String.class,
				null, "application/json", "application/json",
				TouchDoxApplication.getmToken(), null, "" };

		CallbackInterface callbackInterface = new CallbackInterface() {

			@Override
			public void run(Object object) {

				// Unlike the other replies in this class, this match is case-sensitive, so "True"
				// counts as a failure.
				if (object != null && object.toString().equals("true")) {
					TextUtilities
							.showSuperToast(
									mHomeActivity,
									getString(R.string.shared_document_deleted),
									2000);
					if (!mHomeActivity.isFinishing())
						mHomeActivity.mFragmentManager.popBackStack(null,
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
				} else {
					TextUtilities.showSuperToast(mHomeActivity,
							getString(R.string.error_occured), 2000);
				}
			}
		};

		TextUtilities.RestExecAsyncTask<RequestRemoveDocumentsFromCommonRoom, String> restAsyncTask = mUtils.new RestExecAsyncTask<RequestRemoveDocumentsFromCommonRoom, String>(
				callbackInterface, executorParams);
		restAsyncTask.execute(new RequestRemoveDocumentsFromCommonRoom[] {});
	}

	/**
	 * Opens the delete confirmation through deleteDocumentDialog.
	 */
	private void showDeleteFileFragment() {
		deleteDocumentDialog();
	}

	/**
	 * AlertDialog form of the delete confirmation. Yes takes the same Local File / cloud split as
	 * deleteDocumentDialog.
	 */
	private void createDeleteDocumentDialog() {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mHomeActivity);
		alertBuilder.setMessage(String.format(getResources().getString(
				R.string.confirmation_msg_sure_delete_doc),
                mSelectedDocument.getNotNullName()));
		alertBuilder.setPositiveButton(R.string.dialog_btn_yes,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						if (!(mSelectedDocument.getStatus() == null) && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")){
							inActiveLocalDocument();
						}else{
						deleteDocument();
						}
					}
				});
		alertBuilder.setNegativeButton(R.string.dialog_btn_no, null);
		alertBuilder.show();
	}

	/**
	 * Shows a custom, non-cancelable confirmation on a transparent background. Yes dismisses it,
	 * then marks a Local File document inactive locally or deletes any other document on the
	 * server; No only dismisses.
	 */
	private void deleteDocumentDialog() {
		final Dialog dia = new Dialog(mHomeActivity);
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dia.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dia.setContentView(R.layout.dialog_box);
		final TextView tv_diag = (TextView) dia.findViewById(R.id.tv_diag);
		tv_diag.setText(String.format(getResources().getString(
				R.string.confirmation_msg_sure_delete_doc),
				mSelectedDocument.getNotNullName()));
		final TextView tv_Yes = (TextView) dia.findViewById(R.id.tv_Yes);
		tv_Yes.setText(R.string.dialog_btn_yes);
		TextView tv_No = (TextView) dia.findViewById(R.id.tv_No);
		tv_No.setText(R.string.dialog_btn_no);
		tv_Yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (!(mSelectedDocument.getStatus() == null) && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")){
					if (dia != null)
						dia.dismiss();
					inActiveLocalDocument();
				}else{
					if (dia != null)
						dia.dismiss();
					deleteDocument();
				}
			}
		});
		tv_No.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dia != null)
					dia.dismiss();
			}
		});
		dia.show();
		dia.setCancelable(false);
	}

	/**
	 * Delete for Local File documents that makes no server call. Each local-only row with this
	 * physical id is rewritten with "true" in the argument slot where performCloudToLocalOperation
	 * inserts "false". The document is then removed from the search table, the in-memory folder
	 * lists and the main table's local rows, and recorded in the deleted-documents table.
	 */
	protected void inActiveLocalDocument() {
		DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
			@Override
			public void onSuccess(Object adxBusinessObject) {
				List<DocumentDto> documentDto = ((List<DocumentDto>)adxBusinessObject);
				for (DocumentDto docDto: documentDto) {
					DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).updateDocument(TouchDoxApplication.getmUserName(),docDto.getName(),String.valueOf(docDto.getCoordinateId()),String.valueOf(docDto.getFolderId()), docDto.getDocumentType(),
							docDto.getVirtualPath(), docDto.getPhysicalDescriptor(), docDto.getClipName(), docDto.getStatus(), docDto.getTagName(), "true", docDto.getPhysicalDocumentId(), docDto.getDocumentSize());
					DocumentDBHelper.getInstance(mHomeActivity).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
						@Override
						public void onSuccess(Object adxBusinessObject) {

							// The search row is looked up by getId() and deleted only when found;
							// a lookup error is ignored.
							SearchDocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getId(), new IAdxDataManagerCallback() {
								@Override
								public void onSuccess(Object adxBusinessObject) {
									SearchDocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
								}

								@Override
								public void onError(AdxDataError error)
								{
								}
							});

							List<DocumentDto> documentDto = ((List<DocumentDto>)adxBusinessObject);
							for (final DocumentDto docDto: documentDto){
								// These steps run once for each local row the lookup returned.
								// Each run marks the CONTAINER table dirty, requests an alerts
								// refresh and clears the back stack.
								AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER, true);
								mHomeActivity.setmRefreshAlerts(true);
								// A non-zero uncategorized bin id means the document is searched
								// in the uncategorized bins; otherwise it is searched in the first
								// document list of each folder.
								if (!(mSelectedDocument.getUnCategorizedBinId() == 0)){
									List<UnCategorizedBinDto_> unCategorizedDtos1 = mHomeActivity.getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos();
									for (UnCategorizedBinDto_ unCategorizedBinDto: unCategorizedDtos1){
										List<DocumentDto> documentDtos = unCategorizedBinDto.getDocumentDtos().get(0).getDocumentDtos();
                                        for (final DocumentDto documentsDto : documentDtos) {
											if (documentsDto.equals(mSelectedDocument)) {
                                                // break right after remove stops the for-each loop
                                                // before its iterator moves over the changed list,
                                                // which would throw ConcurrentModificationException.
                                                unCategorizedBinDto.getDocumentDtos().get(0).getDocumentDtos().remove(mSelectedDocument);
												DocumentDBHelper.getInstance(mHomeActivity).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
													@Override
													public void onSuccess(Object adxBusinessObject) {
                                                        // Once the lookup succeeds, deletes this row from
                                                        // the main table's local documents and records the
                                                        // selected document in the deleted-documents table.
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
									List<ContainerDto_> containerDtos1 = mHomeActivity.getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos();
									for (ContainerDto_ containerDto_: containerDtos1){
										List<DocumentDto> docDtoList = containerDto_.getDocumentDtos().get(0).getDocumentDtos();
                                        for (final DocumentDto documentsDto : docDtoList) {
											if (documentsDto.equals(mSelectedDocument)) {
                                                containerDto_.getDocumentDtos().get(0).getDocumentDtos().remove(mSelectedDocument);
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
								// Clears the whole back stack while the host is still running.
								if (!mHomeActivity.isFinishing())
									mHomeActivity.mFragmentManager.popBackStack(
											null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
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
	 * calls the webservice for deleting document
	 */
	private void deleteDocument() {
		// private document
		if (mSelectedDocument.getSecurityLevel()!= null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH") ) {
			// HIGH-security documents send the private folder code from TouchDoxApplication with
			// the request. On "true" only the back stack is cleared; the local tables and folder
			// lists are not touched here.
			privateFolderCode = TouchDoxApplication.getmPrivateCode();
			RequestDeleteDocument deleteDocument = new RequestDeleteDocument(
					TouchDoxApplication.getmUserName(), mSelectedDocument.getPhysicalDocumentUid(),
					privateFolderCode);
		// This RestExecAsyncTask receives its ten arguments as separate values rather than as an
		// Object array.
		TextUtilities.RestExecAsyncTask<RequestDeleteDocument, String> asyncTask = mUtils.new RestExecAsyncTask<RequestDeleteDocument, String>(
				new CallbackInterface() {
					@Override
					public void run(Object obj) {
						if (null != obj && obj.toString().equalsIgnoreCase("true")) {
							if (!mHomeActivity.isFinishing()) {
								mHomeActivity.mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
							}
						} else {
							errorOccurred();
						}
					}
				}, "/enrich/deleteDocument", deleteDocument, "PUT", String.class, null,
				"application/json", "application/json", 
				TouchDoxApplication.getmToken(), "", "");
		asyncTask.execute(new RequestDeleteDocument[0]);
		}else if(mSelectedDocument.getStatus()!=null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")){
			// Dirty Flag path: it runs only when TouchDoxApplication holds a new-document DTO, and
			// otherwise the method does nothing. The server delete uses that DTO's physical UID,
			// not the selected document's.
			if(TouchDoxApplication.getNewDocumentDto()!=null){
			newDocu=TouchDoxApplication.getNewDocumentDto();
			RequestDeleteDocument deleteDocument = new RequestDeleteDocument(
			TouchDoxApplication.getmUserName(), newDocu.getPhysicalDocumentUid(), null);
			TextUtilities.RestExecAsyncTask<RequestDeleteDocument, String> asyncTask = mUtils.new RestExecAsyncTask<RequestDeleteDocument, String>(
			new CallbackInterface() {
			@Override
			public void run(Object obj) {
			if (null != obj && obj.toString().equalsIgnoreCase("true")) {
				// Two search-table removals: one for newDocu by its id, and one for the selected
				// document looked up by its physical document id.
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

				// Removes the document from the in-memory lists, then deletes its database row
				// once the row is found. Only the uncategorized path also records it in the
				// deleted-documents table; both paths bump the update counter.
				if (mSelectedDocument.getUnCategorizedBinId() != 0) {
					for (UnCategorizedBinDto_ unCategorizedBinDto_ : mHomeActivity.getmDocumentsAndFoldersList()
							.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0)
							.getUnCategorizedBinDtos()) {

						for (final DocumentDto documentDto : unCategorizedBinDto_.getDocumentDtos().get(0)
								.getDocumentDtos()) {
							if (documentDto.equals(mSelectedDocument)) {

								// The break below follows the removal and stops the for-each loop
								// before it reads the changed list.
								unCategorizedBinDto_.getDocumentDtos().get(0).getDocumentDtos().remove(mSelectedDocument);

								DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(
										mSelectedDocument.getValidObjectId(), new IAdxDataManagerCallback() {

									@Override
									public void onSuccess(Object adxBusinessObject) {
										DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(documentDto);

										DeletedDocumnetDBHelper.getInstance(mHomeActivity).insertDocument(
												mSelectedDocument);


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

					for (ContainerDto_ containerDto_ : mHomeActivity.getmDocumentsAndFoldersList()
							.getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos()) {
						// HIGH containers are not searched.
						if (!containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH")) {
							for (final DocumentDto documentDto : containerDto_.getDocumentDtos().get(0)
									.getDocumentDtos()) {
								if (documentDto.equals(mSelectedDocument)) {

									containerDto_.getDocumentDtos().get(0).getDocumentDtos()
											.remove(mSelectedDocument);

									DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(
											mSelectedDocument.getValidObjectId(), new IAdxDataManagerCallback() {

										@Override
										public void onSuccess(Object adxBusinessObject) {
											DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(
													documentDto);

											TouchDoxApplication.setUpdateCount(TouchDoxApplication
													.getUpdateCount() + 1);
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

				// The back stack is cleared after a successful delete; a failure shows the generic
				// error toast instead.
				if (!mHomeActivity.isFinishing()) {
					mHomeActivity.mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
			}else{
			errorOccurred();
			}

				DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(
						mSelectedDocument.getValidObjectId(), new IAdxDataManagerCallback() {

					@Override
					public void onSuccess(Object adxBusinessObject) {

					}

					@Override
					public void onError(AdxDataError error) {
					}
				});
			}
			}, "/enrich/deleteDocument", deleteDocument, "PUT", String.class, null,
			"application/json", "application/json",
			TouchDoxApplication.getmToken(), "", "");
			asyncTask.execute(new RequestDeleteDocument[0]);
			}
			
		}else {
			// Default path for cloud documents. It performs the same cleanup as the Dirty Flag
			// branch, but the server delete, the search-row lookup and the list removals all use
			// mSelectedDocument.
			RequestDeleteDocument deleteDocument = new RequestDeleteDocument(
					TouchDoxApplication.getmUserName(), mSelectedDocument.getPhysicalDocumentUid(), null);
			TextUtilities.RestExecAsyncTask<RequestDeleteDocument, String> asyncTask = mUtils.new RestExecAsyncTask<RequestDeleteDocument, String>(
					new CallbackInterface() {
						@Override
						public void run(Object obj) {
							if (null != obj && obj.toString().equalsIgnoreCase("true")) {
								
								SearchDocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(
										mSelectedDocument.getId(),new IAdxDataManagerCallback() {
											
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
								
								if(mSelectedDocument.getUnCategorizedBinId()!=0){
									for (UnCategorizedBinDto_ unCategorizedBinDto_ : mHomeActivity
											.getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto()
											.getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos()) {

										for (final DocumentDto documentDto : unCategorizedBinDto_.getDocumentDtos()
												.get(0).getDocumentDtos()) {
											if (documentDto.equals(mSelectedDocument)) {

												unCategorizedBinDto_.getDocumentDtos().get(0).getDocumentDtos()
														.remove(mSelectedDocument);

												DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(
														mSelectedDocument.getValidObjectId(),
														new IAdxDataManagerCallback() {

															@Override
															public void onSuccess(Object adxBusinessObject) {
																DocumentDBHelper.getInstance(mHomeActivity)
																		.deleteDocument(documentDto);
																DeletedDocumnetDBHelper.getInstance(mHomeActivity)
																		.insertDocument(mSelectedDocument);


																TouchDoxApplication.setUpdateCount(TouchDoxApplication
																		.getUpdateCount() + 1);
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

									for (ContainerDto_ containerDto_ : mHomeActivity.getmDocumentsAndFoldersList()
											.getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos()) {
										if (!containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH")) {
											for (final DocumentDto documentDto : containerDto_.getDocumentDtos().get(0)
													.getDocumentDtos()) {
												if (documentDto.equals(mSelectedDocument)) {

													containerDto_.getDocumentDtos().get(0).getDocumentDtos()
															.remove(mSelectedDocument);

													DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(
															mSelectedDocument.getValidObjectId(),
															new IAdxDataManagerCallback() {

																@Override
																public void onSuccess(Object adxBusinessObject) {
																	DocumentDBHelper.getInstance(mHomeActivity).deleteDocument
																			(documentDto);

																	TouchDoxApplication.setUpdateCount(TouchDoxApplication
																			.getUpdateCount() + 1);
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
									mHomeActivity.mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
								}
							}else{
							errorOccurred();
							}

							DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(
									mSelectedDocument.getValidObjectId(), new IAdxDataManagerCallback() {

								@Override
								public void onSuccess(Object adxBusinessObject) {

								}

								@Override
								public void onError(AdxDataError error) {
								}
							});
						}
					}, "/enrich/deleteDocument", deleteDocument, "PUT", String.class, null,
					"application/json", "application/json",
					TouchDoxApplication.getmToken(), "", "");
			asyncTask.execute(new RequestDeleteDocument[0]);
		}
	}
	
	/**
	 * showing error message
	 */
	private void errorOccurred() {
		// Built once and reused. Each call resets the duration, text and style before showing the
		// toast for 2 s.
		if (mToastMessage == null) {
			mToastMessage = new SuperToast(getActivity());
		}
		mToastMessage.setDuration(2000);
		mToastMessage.setText(mHomeActivity.getString(R.string.err_msg_error_occurred));
		mToastMessage = TextUtilities.getSuperToastStyle(mToastMessage);
		mToastMessage.show();
	}
	
	/**
	 * Starts a move to local-only storage. A favourite is first removed from the favourites, and
	 * savedToLocal tells removeDocFromFav's callback to continue with
	 * performCloudToLocalOperation; any other document starts the move at once.
	 */
	public void addDocToLocal(){

		if (mSelectedDocument.isFavourite()) {
			TouchDoxApplication.setSavedToLocal(true);
			removeDocFromFav();
		} else {
			performCloudToLocalOperation();
		}
	}

	/**
	 * copies the selected document's clips, tags and details into the local-only tables
	 * and starts fetching its file
	 */
	private void performCloudToLocalOperation() {

		String name = null,folderId ,locationId,clipName = null,tagName = null;
		// Master Bin documents are keyed by their uncategorized bin id and others by their folder
		// id; a Master Bin document in bin 5 gets folderId "5". That string is parsed back with
		// Long.valueOf for the tag rows.
		if (mSelectedDocument.getVirtualPath().equalsIgnoreCase("Master Bin")) {
			folderId = String.valueOf(mSelectedDocument.getUnCategorizedBinId());
		} else {
			folderId = String.valueOf(mSelectedDocument.getFolderId());

		}

		locationId	 = String.valueOf(mSelectedDocument.getCoordinateId());
		name		 = mSelectedDocument.getCoordinateName();

		// Each clip and tag is written to its own mapping table, but the local-only row keeps only
		// the last clip name and the last tag name: clips Tax and Home store "Home". get(0)
		// requires at least one entry in each list.
		for (String clipname : mSelectedDocument.getClips().get(0).getClips()) {
			ClipMappingDBHelper.getInstance(mHomeActivity).insertClip(
					mSelectedDocument.getPhysicalDocumentId(), clipname);
			clipName	= clipname;
		}
		for (String tagname : mSelectedDocument.getTags().get(0).getTags()) {
			TagDBHelper.getInstance(mHomeActivity).insertTag(Long.valueOf(folderId),
					mSelectedDocument.getPhysicalDocumentId(),tagname);
			tagName = tagname;
		}
		
		// Creates the local-only row with status "Local File" and "false" in the flag slot that
		// inActiveLocalDocument later sets to "true"; the coordinate name fills the slot after the
		// virtual path.
		DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).insertDocument(
				getmSelectedDocument().getUserName(), getmSelectedDocument().getName(), locationId, folderId, mSelectedDocument.getDocumentType(),
				mSelectedDocument.getVirtualPath(), name, clipName, "Local File", tagName, "false", mSelectedDocument.getPhysicalDocumentId()
				,mSelectedDocument.getDocumentSize());
		
		//removing the document from cloud
		DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
		
		//downloading cloud file into local
		FetchFileAsyncTaskForLocal localTask = new FetchFileAsyncTaskForLocal();
		// The download runs in FetchFileAsyncTaskForLocal, whose success path ends in
		// saveFileToLocal.
		localTask.execute(mSelectedDocument);
	}

	
	/**
	 * Final step of the cloud-to-local move. It encrypts the downloaded plain file into LOCAL_ONLY
	 * under the physical document id and deletes the plain file. It then copies the local-only
	 * rows into the main table and the cache and reopens the screen.
	 */
	public void saveFileToLocal(DocumentDto docDto) {
		Intent intent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri fileUri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator
				+ "TouchDox"
				+ File.separator
				+ docDto.getFolderId()
				+ File.separator
				+ FilesUtility.getFileName(docDto)));

		String sourceFilePath = fileUri.getPath();

		File decryptedFilePath = new File(sourceFilePath);

		try {
			File targetEncryptedFilePath = new File(
					Environment.getExternalStorageDirectory() + File.separator
							+ "." + SDFolderNames.ROOT_FOLDER.toString()
							+ File.separator
							+ SDFolderNames.LOCAL_ONLY.toString());
			// Creates the LOCAL_ONLY folder on the first move.
			if (!targetEncryptedFilePath.exists())
				targetEncryptedFilePath.mkdirs();

			// The encrypted copy is named only by physical document id, for example LOCAL_ONLY/77,
			// so the original name is kept only in the database.
			File targetEncryptedFile = new File(targetEncryptedFilePath
					+ File.separator + docDto.getPhysicalDocumentId());

			if (!targetEncryptedFile.exists()) {// Create if file doesn't exists
				targetEncryptedFile.createNewFile();
			}

			try {
				// The key bytes come from Cryptography.getPrivateKey applied to
				// generateDeviceBasedKeys; removeDocFromLocal derives its key the same way before
				// decrypting.
				byte[] publicKey = Cryptography
						.getPrivateKey(Cryptography
								.generateDeviceBasedKeys(mHomeActivity));
				Cryptography.encrypt(decryptedFilePath,
						targetEncryptedFile, publicKey);
				TextUtilities.setDirectoryClean(false);
				// The plain copy is deleted only after encrypt returns without throwing; the
				// result of the delete is logged.
				boolean isFileDeleted = decryptedFilePath.delete();
				Debug.log("isFileDeleted" + isFileDeleted);

				// Looks up local-only rows by mSelectedDocument's physical id, which is the
				// document performCloudToLocalOperation wrote. The last row found becomes the
				// selected document before open() runs.
				DocumentDBHelperForLocalOnly.getInstance(mHomeActivity)
						.getDocumentsById(
								mSelectedDocument.getPhysicalDocumentId(),
								new IAdxDataManagerCallback() {

									@Override
									public void onSuccess(
											Object adxBusinessObject) {
										@SuppressWarnings("unchecked")
										List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
										for (DocumentDto docDto : documentDto) {
											
											DocumentDBHelper
													.getInstance(mHomeActivity)
													.insertDocument(docDto);

											
											mUtils.replaceOrAddDocumentInCache(docDto, mHomeActivity);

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
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void removeDocFromLocal() {
		// Moves a Local File document back to the cloud. With a digital file, the encrypted
		// LOCAL_ONLY copy is decrypted to TouchDox/<name> and uploaded; without one (size 0 or
		// less), only the metadata is uploaded.
		if(mSelectedDocument.getDocumentSize() > 0){
		ArrayList<String> mListOfFilePaths = new ArrayList<String>();

		File enncryptedFilePath = new File(Environment
				.getExternalStorageDirectory()
				+ File.separator
				+ "."
				+ SDFolderNames.ROOT_FOLDER.toString()
				+ File.separator
				+ SDFolderNames.LOCAL_ONLY.toString());
		File enncryptedFile = new File(enncryptedFilePath + File.separator
				+ mSelectedDocument.getPhysicalDocumentId());
		
		// When the encrypted file is missing, nothing is decrypted and the upload below is called
		// with an empty path list.
		if(enncryptedFile.exists()){
		File targetDecryptedFile = new File(
				Environment.getExternalStorageDirectory() + File.separator
						+ "TouchDox");
		if (!targetDecryptedFile.exists())
			targetDecryptedFile.mkdirs();

		// The decrypted file takes the stored name under the public TouchDox folder, and an
		// existing file with that name is reused as the target.
		File file = new File(targetDecryptedFile + File.separator
				+ mSelectedDocument.getName());
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e1) {

				e1.printStackTrace();
			}
		}
		try {
			byte[] publicKey = Cryptography
					.getPrivateKey(Cryptography
							.generateDeviceBasedKeys(mHomeActivity));
			// A decryption failure dismisses the move dialog, clears the moved-to-cloud flag,
			// shows a toast and stops before any upload.
			Cryptography.decrypt(enncryptedFile, file,
					publicKey);

		} catch (Exception e1) {
			e1.printStackTrace();
			if (mDialog != null && mDialog.isShowing())
				mDialog.dismiss();
			TouchDoxApplication.setMovedToCloud(false);
			TextUtilities.showSuperToast(mHomeActivity,
					R.string.err_msg_error_occured_in_decrypting_file, 2000);
			return;
		}
	
			// The path is added only after decryption has succeeded.
			mListOfFilePaths.add(file.getAbsolutePath());
		}

		CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(Object result) {

				if (result != null && result instanceof HttpResponse) {
					HttpResponse httpResponse = (HttpResponse) result;
					// Only HTTP 200 continues. The local-only row is removed first, then the
					// main-table row, and then UploadFileAsyncTask reads the body for the new
					// document id. Other status codes do nothing here.
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

						DocumentDBHelperForLocalOnly.getInstance(
								mHomeActivity).deleteDocument(
								mSelectedDocument,
								new IAdxDataManagerCallback() {

									@Override
									public void onSuccess(
											Object adxBusinessObject) {
										DocumentDBHelper.getInstance(
												mHomeActivity).deleteDocument(
												mSelectedDocument);

										new UploadFileAsyncTask(result).execute();

									}

									@Override
									public void onError(AdxDataError error) {
									}
								});

					}
				} else {
					System.out.println("Not uploaded");
				}

			}
		};
		String locationId = String.valueOf(mSelectedDocument.getCoordinateId());
		String selectedLocationId = null;
		if (locationId != null && locationId != "")
			selectedLocationId = locationId;
		// The upload name is the stored name without its extension: "scan.pdf" becomes "scan" and
		// "archive.tar.gz" becomes "archive.tar".
		String fileName = FilenameUtils
				.removeExtension(mSelectedDocument.getName());
		// Master Bin documents upload with container "0"; others use their folder id.
		if (!mSelectedDocument.getVirtualPath().equalsIgnoreCase("Master Bin")) {
			mUtils.uploadFile(callbackForAsync, mListOfFilePaths,
					selectedLocationId,
					String.valueOf(Long.valueOf(mSelectedDocument.getFolderId())),
					fileName, mPrivateKey, isMulti);
		} else {
			mUtils.uploadFile(callbackForAsync, mListOfFilePaths,
					selectedLocationId, "0", fileName, mPrivateKey, isMulti);
		}
		} else {
			// Scan-later documents with no file take the metadata-only path.
			uploadMetaDataToCloud(mSelectedDocument);
		}
	}

	/**
	 * Uploads a scan-later document's metadata without a file: user name, name without extension,
	 * container id ("0" for Master Bin) and location id. All values are read from
	 * mSelectedDocument.
	 */
	public void uploadMetaDataToCloud(DocumentDto docDto) {

		String locationId = String.valueOf(mSelectedDocument.getCoordinateId());
		String selectedLocationId = null;
		if (locationId != null && locationId != "")
			selectedLocationId = locationId;
		String fileName = FilenameUtils
				.removeExtension(mSelectedDocument.getName());
		String containerId = null;

		if (!mSelectedDocument.getVirtualPath().equalsIgnoreCase("Master Bin")) {
			containerId = String.valueOf(mSelectedDocument.getFolderId());

		} else {
			containerId = "0";
		}

		RequestUploadUnscannedDocument request = new RequestUploadUnscannedDocument(
				TouchDoxApplication.getmUserName(), fileName, containerId,
				selectedLocationId);
		CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(Object result) {
			

				// A duplicate is detected when the reply's "message" header contains the localized
				// dialog_msg_choose_a_different_name text, so the server message and that string
				// resource must match.
				if (result != null && result instanceof HttpResponse
						&& ((HttpResponse) result).getFirstHeader("message") != null
						&& ((HttpResponse) result).getFirstHeader("message")
								.getValue()
								.contains(getActivity().getString(
										R.string.dialog_msg_choose_a_different_name))) {

					// duplicate name: ask for a different one

					TextUtilities
							.showSuperToast(
									mHomeActivity,
									R.string.err_msg_file_already_exist_choose_different_name,
									2000);

				} else if (result != null
						&& result instanceof ResponseFindDocumentById) {
					// On success, the old document's local-only and main-table rows are removed, a
					// toast is shown, the new document is fetched by its valid object id, and an
					// Upload Completed analytics event is sent.
					ResponseFindDocumentById response = (ResponseFindDocumentById) result;
					DocumentDto docDto = response.getDocumentDto();

					DocumentDBHelperForLocalOnly.getInstance(mHomeActivity)
							.deleteDocument(mSelectedDocument,
									new IAdxDataManagerCallback() {

										@Override
										public void onSuccess(
												Object adxBusinessObject) {
											DocumentDBHelper.getInstance(
													mHomeActivity)
													.deleteDocument(
															mSelectedDocument);
										}

										@Override
										public void onError(AdxDataError error) {

										}
									});

					TextUtilities.showSuperToast(mHomeActivity,
							R.string.file_uploaded,
							2000);
					fetchUploadedDocument(docDto.getValidObjectId());

					// Event with category Upload, action Upload Completed, label Scan Later
					// Document and value 1.
					EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
					easyTracker.send(MapBuilder.createEvent("Upload", "Upload Completed", "Scan Later Document", 1l).build());	

				} else
					TextUtilities.showSuperToast(mHomeActivity,
							R.string.error_occured,
							2000);
			}
		};

		// On success the task expects a ResponseFindDocumentById, which the callback above tells
		// apart from an HttpResponse reply.
		TextUtilities.RestExecAsyncTask<RequestUploadUnscannedDocument, HttpResponse> mTask = mUtils.new RestExecAsyncTask<RequestUploadUnscannedDocument, HttpResponse>(
				callbackForAsync, new Object[] {
						"/documentManagement/uploadUnscannedDocumentForDto", request,
						"POST", ResponseFindDocumentById.class,
						null, "application/json",
						"application/json",
						TouchDoxApplication.getmToken(), null, "" });
		mTask.execute();
	}

	/*
	 * Method to fetch uploaded document and insert in cache
	 */
	private void fetchUploadedDocument(long documentId) {

		
		// Stores a freshly uploaded document and refreshes the folder lists twice. If the document
		// came from a move to the cloud, it is favourited again. The method then dismisses the
		// move dialog, reopens the screen and bumps the update counter.
		mUtils.getDocumentById(documentId, new CallbackInterface() {

			@Override
			public void run(Object result) {
				if (result != null && result instanceof ResponseFindDocumentById) {
					ResponseFindDocumentById responseFindDocumentById = (ResponseFindDocumentById) result;
					final DocumentDto documentDto = responseFindDocumentById
							.getDocumentDto();

					/*
					 * insert fetched document into the database
					 */
					DocumentDBHelper.getInstance(mHomeActivity).insertDocument(
							documentDto);

					/*
					 * Refresh the complete documents and folders list, first
					 * as a first-time sign in, then again as a normal one.
					 */
					TouchDoxApplication.setFirstTimeSignIn(true);
					// The second fetch starts only after the first returns a
					// ResponseDocumentsAndFolders. The first runs with firstTimeSignIn set and the
					// second after the flag is cleared; only the second result is stored in
					// HomeActivity, and the document is cached with it.
					mUtils.fetchUserCompleteDocumentsAndFolders(
							new CallbackInterface() {
								@Override
								public void run(Object result) {
									if (result != null
											&& result instanceof ResponseDocumentsAndFolders) {
										TouchDoxApplication
												.setFirstTimeSignIn(false);
										mUtils.fetchUserCompleteDocumentsAndFolders(
												new CallbackInterface() {
													@Override
													public void run(
															Object result) {
														if (result != null
																&& result instanceof ResponseDocumentsAndFolders) {

															mHomeActivity
																	.setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) result);

															mUtils.replaceOrAddDocumentInCache(
																	documentDto,
																	mHomeActivity);

														}
													}
												}, true);
									}
								}
							}, true);

					/*
					 * For Move Functionality, add the moved document to the
					 * favorites.
					 */
					if (TouchDoxApplication.isMovedToCloud()) {
						// movedToCloud is set by the favourite click before removeDocFromLocal
						// runs. The document is made the selected one so that addDocToFav
						// favourites the new server copy.
						setmSelectedDocument(documentDto);
						addDocToFav();
						TouchDoxApplication.setMovedToCloud(false);
					}
					if (mDialog != null) {
						mDialog.dismiss();
					}

					// open() and the counter update run right away, without waiting for the two
					// fetches above.
					open(documentDto);
					TouchDoxApplication.setUpdateCount(TouchDoxApplication
							.getUpdateCount() + 1);
					System.out.println("Update Count is:::::"
							+ TouchDoxApplication.getUpdateCount());
				}
			}
		});

	}
	
	/**
	 * Starts the upload dashboard for a digital copy with request code 1001; onActivityResult
	 * handles its result.
	 */
	private void showUploadFragment() {
		Intent uploadDocumentIntent = new Intent(mHomeActivity.getBaseContext(), UploadDashboardActivity.class);
		uploadDocumentIntent.putExtra("uploading_digital_document", true);
		startActivityForResult(uploadDocumentIntent, 1001);
	}

	/*
	 * Method to show Alert Fragment
	 */
	public void showAlertsFragment() {
		
		if (!mHomeActivity.isFinishing()) {
			FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
					.beginTransaction();
			AlertsListFragment alertListFragmnet = new AlertsListFragment();
			Bundle bundle = new Bundle();

			// A Dirty Flag document passes TouchDoxApplication.getNewDocumentDto() to the screen
			// instead of itself; when that DTO is null, the bundle stays empty.
			if (mSelectedDocument.getStatus() != null
					&& mSelectedDocument.getStatus().equalsIgnoreCase(
							"Dirty Flag")) {

				if (TouchDoxApplication.getNewDocumentDto() != null) {
					DocumentDto document = TouchDoxApplication
							.getNewDocumentDto();
					// Code to handle alerts on edit document
					bundle.putParcelable(
							"selected document dto", document);
				}
			} else {
				bundle.putParcelable("selected document dto",
						mSelectedDocument);
			}
			alertListFragmnet.setArguments(bundle);
			fragmentTransaction.replace(R.id.flFragmentContainer,
					alertListFragmnet, "alert list fragment");
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
	}

	/*
	 * Method To show E-mail and On the Spot Fragment
	 */
	public void showEmailOTSFragment() {

		if (!mHomeActivity.isFinishing()) {

			FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
					.beginTransaction();
			EmailAndOTSFragment emailOTS = new EmailAndOTSFragment();
			Bundle bundle = new Bundle();
			// Uses the same argument rule as showAlertsFragment; this fragment is added without a
			// tag.
			if (mSelectedDocument.getStatus() != null
					&& mSelectedDocument.getStatus().equalsIgnoreCase(
							"Dirty Flag")) {
				if (TouchDoxApplication.getNewDocumentDto() != null) {
					DocumentDto document = TouchDoxApplication
							.getNewDocumentDto();
					bundle.putParcelable(
							"selected document dto", document);
				}
			} else {
				bundle.putParcelable("selected document dto",
						mSelectedDocument);
			}

			emailOTS.setArguments(bundle);
			fragmentTransaction.replace(R.id.flFragmentContainer, emailOTS);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();

		}
	}

	/*
	 * Method to show Email fragment
	 */
	public void showSendEmailFragment() {

		if (!mHomeActivity.isFinishing()) {

			FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
					.beginTransaction();
			SendEmailFragment emailOTS = new SendEmailFragment();
			Bundle bundle = new Bundle();
			// Uses the same Dirty Flag substitution as showAlertsFragment.
			if (mSelectedDocument.getStatus() != null
					&& mSelectedDocument.getStatus().equalsIgnoreCase(
							"Dirty Flag")) {
				if (TouchDoxApplication.getNewDocumentDto() != null) {
					DocumentDto document = TouchDoxApplication
							.getNewDocumentDto();
					bundle.putParcelable(
							"selected document dto", document);
				}
			} else {
				bundle.putParcelable("selected document dto",
						mSelectedDocument);
			}

			emailOTS.setArguments(bundle);
			fragmentTransaction.replace(R.id.flFragmentContainer, emailOTS);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();

		}
	}

	/*
	 * Method to show Tag Modify Fragment
	 */
	public void showTagModifyFragment() {

		// The tag screen receives no arguments.
		if (!mHomeActivity.isFinishing()) {

			FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
					.beginTransaction();
			TagModifyFragment tagModifyFragment = new TagModifyFragment();

			fragmentTransaction.replace(R.id.flFragmentContainer,
					tagModifyFragment);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
	}



	/*
	 * Method to show Modify Document Fragment
	 */
	private void showModifyFileFragment() {

		if (!mHomeActivity.isFinishing()) {
			FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
					.beginTransaction();
			Bundle bundle = new Bundle();

			// Uses the same Dirty Flag substitution as showAlertsFragment.
			if (mSelectedDocument.getStatus() != null
					&& mSelectedDocument.getStatus().equalsIgnoreCase(
							"Dirty Flag")) {
				if (TouchDoxApplication.getNewDocumentDto() != null) {
					DocumentDto document = TouchDoxApplication
							.getNewDocumentDto();
					bundle.putParcelable(
							"selected document dto", document);
				}
			} else {
				bundle.putParcelable("selected document dto",
						mSelectedDocument);
			}
			ModifyDocumentFragment modifyDocumentFragment = new ModifyDocumentFragment();
			modifyDocumentFragment.setArguments(bundle);
			fragmentTransaction.replace(R.id.flFragmentContainer,
					modifyDocumentFragment, "modify document fragment");
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
	}

	/*
	 * Method to show Copy Document Fragment
	 */
	private void showCopyFileFragment() {

		if (!mHomeActivity.isFinishing()) {

			FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
					.beginTransaction();
			Bundle bundle = new Bundle();

			// The copy screen receives mSelectedDocument whatever its status, Dirty Flag included.
			bundle.putParcelable("selected document dto",
					mSelectedDocument);
			CopyDocumentFragment copyDocumentFragment = new CopyDocumentFragment();
			copyDocumentFragment.setArguments(bundle);
			fragmentTransaction.replace(R.id.flFragmentContainer,
					copyDocumentFragment,
					"copy document fragment");
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
	}

	public void addDocToFav()
	{
		// Adds the document to favourites on the server. On "true" it marks the CONTAINER table
		// dirty, updates the button, refreshes the document by id, updates its database row,
		// downloads an encrypted favourite copy and refreshes the folder lists.
		RequestAddDocumentIntoFavorite request = new RequestAddDocumentIntoFavorite(
				TouchDoxApplication.getmUserName(), String.valueOf(getmSelectedDocument().getValidObjectId()));
		
		// Same ten-slot layout as the other RestExecAsyncTask calls; slots 4 and 8 stay null.
		Object vars[] = new Object[10];

		vars[0] = "/enrich/addDocumentIntoFavourite";
		vars[1] = request;
		vars[2] = "POST";
		vars[3] = String.class;
		vars[5] = "application/json";
		vars[6] = "application/json";
		vars[7] = TouchDoxApplication.getmToken();
		vars[9] = "";

		CallbackInterface callbackForAsync = new CallbackInterface()
		{

			@Override
			public void run(Object result)
			{
				if (result != null && result.toString().equalsIgnoreCase("true"))
				{
					AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER, true);
					getmSelectedDocument().setFavourite(true);
					favoriteParent.setSelected(true);
					favoriteParent.setImageResource(R.drawable.nyfav);
					
						// The fresh server copy replaces mSelectedDocument before the cache
						// update, the database update and the download, so all three use the same
						// object.
						mUtils.getDocumentByIdInBackground(mSelectedDocument.getValidObjectId(), new CallbackInterface()
						{
							
							@Override
							public void run(Object result)
							{
								
								if(result != null && result instanceof ResponseFindDocumentById)
								{
									mSelectedDocument = ((ResponseFindDocumentById) result).getDocumentDto();
									
									mUtils.replaceOrAddDocumentInCache(mSelectedDocument,mHomeActivity);
									
									// The row is updated only when the lookup finds it; on a
									// lookup error nothing is inserted.
									DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getValidObjectId(),new IAdxDataManagerCallback()
									{
										
										@Override
										public void onSuccess(Object adxBusinessObject)
										{
											DocumentDBHelper.getInstance(mHomeActivity).updateDocument(mSelectedDocument);
											TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount()+1);
											System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
											
										}
										
										@Override
										public void onError(AdxDataError error)
										{
											
											
										}
									});
									
									// The encrypted favourite copy goes into FAVORITS_FOLDER,
									// where the offline view, download and print paths look for
									// it.
									DownloadFileAyncTask fileAyncTask = new DownloadFileAyncTask(mHomeActivity, null, SDFolderNames.FAVORITS_FOLDER, true);
									
									fileAyncTask.execute(mSelectedDocument);
								}
								
							}
						});
					
					// Started together with the by-id fetch rather than after it, so
					// refreshAfterOperation may replace mSelectedDocument before or after the
					// callback above does.
					mUtils.fetchUserCompleteDocumentsAndFolders(refreshAfterOperation,true);
				}
			}
		};
		
		TextUtilities.RestExecAsyncTask<RequestAddDocumentIntoFavorite, String> asyncTask = mUtils.new RestExecAsyncTask<RequestAddDocumentIntoFavorite, String>(
				callbackForAsync, vars);

		asyncTask.execute(new RequestAddDocumentIntoFavorite[0]);
	}
	
	private void showCheckOutFragment() 
	{
		if(!mHomeActivity.isFinishing())
		{
			FragmentTransaction transaction = mHomeActivity.mFragmentManager.beginTransaction();
			Bundle bundle = new Bundle();
			// The check-out screen receives only the physical document UID.
			bundle.putString("physicalDocumentUid", getmSelectedDocument().getPhysicalDocumentUid());
			CheckOutFragment fragment = new CheckOutFragment();
			fragment.setArguments(bundle);
			transaction.replace(R.id.flFragmentContainer, fragment);
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}

	private void checkInDocument()
	{
		// Checks the paper document in with a PUT that carries the user name, the physical UID and
		// the valid container id.
		RequestCheckinPhysicalDocument reqCheckinPhysicalDocument = new RequestCheckinPhysicalDocument(
				TouchDoxApplication.getmUserName(), getmSelectedDocument().getPhysicalDocumentUid(),
				getmSelectedDocument().getValidContainerId());

		Object vars[] = new Object[10];

		vars[0] = "/documentManagement/checkinPhysicalDocument";
		vars[1] = reqCheckinPhysicalDocument;
		vars[2] = "PUT";
		vars[3] = String.class;
		vars[5] = "application/json";
		vars[6] = "application/json";
		vars[7] = TouchDoxApplication.getmToken();
		vars[8] = "";
		vars[9] = "";

		CallbackInterface callbackForAsync = new CallbackInterface()
		{
			@Override
			public void run(Object result)
			{
				// On "true" the control flips back to Check Out, the location icon returns to
				// nyloc, the local status is cleared to "", the folder lists are refreshed and a
				// reminder dialog is shown. Other replies change nothing.
				if (result != null && result.toString().equalsIgnoreCase("true"))
				{
					AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER, true);

					mIVCheckInOut.setImageResource(R.drawable.sychk);
					tv_check_in_out.setText(getString(R.string.check_out));
					tv_check_in_out.setTextColor(getResources().getColor(R.color.greyText));
					mIVPhysicalLocation.setImageResource(R.drawable.nyloc);
					// With status "" none of the later CHECKEDOUT, Local File or Dirty Flag checks
					// match until the refresh replaces the document.
					getmSelectedDocument().setStatus("");
					
					TouchDoxApplication.setFirstTimeSignIn(true);
					mUtils.fetchUserCompleteDocumentsAndFolders(NewDocumentDetailFragment.this.refreshAfterOperation,true);
					TouchDoxApplication.setFirstTimeSignIn(false);

					createCheckinConfirmationDialog();
				}
			}
		};

		TextUtilities.RestExecAsyncTask<RequestCheckinPhysicalDocument, String> strResponse = mUtils.new RestExecAsyncTask<RequestCheckinPhysicalDocument, String>(
				callbackForAsync, vars);

		strResponse.execute(new RequestCheckinPhysicalDocument[0]);
	}

	private void createCheckinConfirmationDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mHomeActivity);
		builder.setTitle(R.string.dialog_msg_document_checked_in);
		// A non-cancelable reminder that fills the document name and its physical descriptor into
		// err_msg_place_doc_back; OK only closes it.
		builder.setMessage(String.format(getResources().getString(R.string.err_msg_place_doc_back),
				mSelectedDocument.getNotNullName(), mSelectedDocument.getPhysicalDescriptor()));

		builder.setCancelable(false);
		builder.setNeutralButton(getResources().getString(R.string.ok), null);
		builder.show();
	}

	public void setmSelectedDocument(DocumentDto mSelectedDocument)
	{
		this.mSelectedDocument = mSelectedDocument;
	}

	public DocumentDto getmSelectedDocument()
	{
		return mSelectedDocument;
	}

	private static boolean isInsideFolder(File base, File file) throws IOException
	{
		// Returns true when the file's canonical path lies below base. A separator is appended
		// first, so base /sd/TouchDox does not accept /sd/TouchDoxOld/a. Canonical paths resolve
		// "..", so TouchDox/12/../../x is rejected, and base itself is rejected too.
		String basePath = base.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(basePath);
	}

	public int countLetterOfDoc(String str)
	{
		// Counts characters one by one, which gives the same value as str.length(): "invoice.pdf"
		// returns 11. A null string throws NullPointerException.
		int counter = 0;
		for (int i = 0; i < str.length(); i++)
		{
			counter++;
		}
		return counter;
	}
	
	public void noLocatonDialog()
	{
		// Non-cancelable dialog showing the no_paper_doc text. Yes opens the modify screen; No
		// only closes the dialog.
		final Dialog dia =new Dialog(mHomeActivity);
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dia.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dia.setContentView(R.layout.fst_dialog);
		((TextView)dia.findViewById(R.id.tv_diag)).setText(R.string.no_paper_doc);
		((TextView)dia.findViewById(R.id.tv_diag)).setGravity(Gravity.CENTER_HORIZONTAL);;
		TextView tv_Yes=(TextView)dia.findViewById(R.id.tv_Yes);
		tv_Yes.setText(getResources().getString(R.string.yes));
		((TextView)dia.findViewById(R.id.tv_No)).setText(getResources().getString(R.string.no));
		tv_Yes.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (dia != null)
				{
					dia.dismiss();
				}
				showModifyFileFragment();
			}
		});
		
		((TextView)dia.findViewById(R.id.tv_No)).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (dia != null)
				{
					dia.dismiss();
				}
			}
		});
		dia.show();
		dia.setCancelable(false);
	}

	public void checkInDialog()
	{
		final Dialog dia =new Dialog(mHomeActivity);
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dia.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dia.setContentView(R.layout.fst_dialog);
		// Three variants, chosen by status. Local File shows the physical descriptor, and both
		// buttons only close the dialog. CHECKEDOUT shows the check-out description with Cancel
		// and an orange Check In that runs checkInDocument. Any other status shows the full
		// location with Cancel and an orange Check Out that opens the check-out screen.
		if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
		{
			((TextView)dia.findViewById(R.id.tv_diag)).setText(mSelectedDocument.getPhysicalDescriptor());
			((TextView)dia.findViewById(R.id.tv_diag)).setGravity(Gravity.CENTER_HORIZONTAL);;
			TextView tv_Yes=(TextView)dia.findViewById(R.id.tv_Yes);
			tv_Yes.setText(getResources().getString(R.string.yes));
			((TextView)dia.findViewById(R.id.tv_No)).setText(getResources().getString(R.string.no));
			tv_Yes.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (dia != null)
					{
						dia.dismiss();
					}
				}
			});
			
			((TextView)dia.findViewById(R.id.tv_No)).setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (dia != null)
					{
						dia.dismiss();
					}	
				}
			});


		}
		else if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("CHECKEDOUT"))
		{
			((TextView)dia.findViewById(R.id.tv_diag)).setText(mSelectedDocument.getCheckoutDescription());
			((TextView)dia.findViewById(R.id.tv_diag)).setGravity(Gravity.CENTER_HORIZONTAL);;
			TextView tv_Yes=(TextView)dia.findViewById(R.id.tv_Yes);
			tv_Yes.setText(getResources().getString(R.string.cancel));
			((TextView)dia.findViewById(R.id.tv_No)).setText(getResources().getString(R.string.check_in));
			((TextView)dia.findViewById(R.id.tv_No)).setTextColor(getResources().getColor(R.color.orange));
			tv_Yes.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					if (dia != null)
					{
						dia.dismiss();
					}
				}
			});
			
		((TextView)dia.findViewById(R.id.tv_No)).setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (dia != null)
					{
						dia.dismiss();
					}
					checkInDocument();	
				}
			});
		}
		else
		{
			((TextView)dia.findViewById(R.id.tv_diag)).setText(new StringBuilder().append(mSelectedDocument.getPhysicalDescriptor()).append("/").append(mSelectedDocument.getPhysicalLocation1()).append("/").append(mSelectedDocument.getPhysicalLocation2()).toString());
			// The location parts are joined with slashes: descriptor "Cabinet", location1 "Drawer
			// 2" and location2 "Folder 5" give "Cabinet/Drawer 2/Folder 5". A null part appears as
			// "null".
			TextView tv_Yes=(TextView)dia.findViewById(R.id.tv_Yes);
			tv_Yes.setText(getResources().getString(R.string.cancel));
			((TextView)dia.findViewById(R.id.tv_No)).setText(getResources().getString(R.string.check_out));
			((TextView)dia.findViewById(R.id.tv_No)).setTextColor(getResources().getColor(R.color.orange));
			tv_Yes.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					if (dia != null)
					{
						dia.dismiss();
					}
				}
			});
			
		((TextView)dia.findViewById(R.id.tv_No)).setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (dia != null)
					{
						dia.dismiss();
					}
					showCheckOutFragment();	
					}
			});
		}
			
		dia.show();
		dia.setCancelable(false);
	}

	@Override
	public void onPause()
	{
		// Hides last_ll and makes the stop row invisible and unclickable; onCreateView attaches
		// the stop listener again when it builds the view.
		super.onPause();
		((LinearLayout)view.findViewById(R.id.last_ll)).setVisibility(View.GONE);
		mRLDocumentForStop.setVisibility(View.INVISIBLE);
		mRLDocumentForStop.setOnClickListener(null);
		mIBStop.setVisibility(View.INVISIBLE);
	}

	private class MyNewTask extends AsyncTask<String, Integer, String>
	{
		@Override
		protected void onPreExecute()
		{
			dialog = new ProgressDialog(mHomeActivity);
			dialog.setIndeterminate(true);
			dialog.setMessage(mHomeActivity.getResources().getString(R.string.loading_msg_please_wait));
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params)
		{
			String s = params[0];
			
			// Shows a blocking progress dialog for about 21 seconds: the loop runs for i = 0, 5,
			// ..., 100, which is 21 one-second sleeps. It then returns "Done!", and onPostExecute
			// dismisses the dialog.
			for (int i = 0; i <= 100; i += 5)
			{
				try
				{
					Thread.sleep(1000);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			return "Done!";
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			Log.i("result", "" + result);
			if (result != null)
				dialog.dismiss();
		}

	}
	
	
	
	private class FetchFileAsyncTaskForLocal extends AsyncTask<DocumentDto, Void, DocumentDto>
	{
		private ProgressDialog dialog;
		/**
		 * Sent with the decrypt request. It stays null unless the document is shared and owned by
		 * someone other than the container owner.
		 */
		private Long commonRoomId=null ;
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			dialog = new ProgressDialog(mHomeActivity,AlertDialog.THEME_HOLO_LIGHT);
			dialog.setCancelable(false);
			dialog.show();
		}
		
		@Override
		protected DocumentDto doInBackground(DocumentDto... docDto)
		{
			DocumentDto response = null;
			DefaultHttpClient httpclient = new DefaultHttpClient();

			if ( docDto[0].getCommonRoomId() > 0)
			{
				// Shared documents whose owner differs from the container owner send their common
				// room id; otherwise null is sent explicitly.
				if (!docDto[0].getUserName().equals(TouchDoxApplication.getContainerOwner()))
					commonRoomId = docDto[0].getCommonRoomId();
				else
					commonRoomId = null;
			}

			RequestDecryptDocument reqDecryptDocument = new RequestDecryptDocument(TouchDoxApplication.getmUserName(),
					 docDto[0].getPhysicalDocumentId() +"", "", commonRoomId);

			// this Gives boolean response weather it files is Decrypted or not
			Object obj = Rest.exec("/documentManagement/decryptDocument", reqDecryptDocument, "POST", String.class,
					null, "application/json", "application/json", TouchDoxApplication.getmToken());

			// A BasicHttpResponse in place of a String reply leaves the result null, so
			// onPostExecute shows the decryption error.
			if (obj instanceof BasicHttpResponse)
			{
				BasicHttpResponse resp = (BasicHttpResponse) obj;
				response = null;
			}

			else
			{
				String responce = (String) obj;
				// Only the exact reply "true" leads on to the download; any other string also ends
				// with a null result.
				if (responce != null && responce.equals("true"))
				{
					// The download GET passes the physical UID as a query parameter.
					HttpGet httpget = new HttpGet("https://www.docs-service.example/oneboxservices/downloadForLocalOnly?physicalDocumentUid="
							+ docDto[0].getPhysicalDocumentUid());

					HttpResponse response1;
					try
					{
						// Both paths are built under external storage/TouchDox. The folder and the
						// file are created only after the path check below passes and a response
						// has arrived.
						File baseFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "TouchDox");
						File filePath = new File(
								Environment.getExternalStorageDirectory() + File.separator + "TouchDox" + File.separator + docDto[0].getFolderId());
						File file = new File(filePath + File.separator + FilesUtility.getFileName(docDto[0]));

						// The folder built from the folder id and the file built from the file
						// name must both lie inside TouchDox. Otherwise an IOException is thrown
						// before any request is sent, and the catch below returns null.
						if (!isInsideFolder(baseFolder, filePath) || !isInsideFolder(filePath, file))
							throw new IOException("Invalid document path: " + file.getPath());

						response1 = httpclient.execute(httpget);
						InputStream inputStream = response1.getEntity().getContent();

						if (!filePath.exists())
							filePath.mkdirs();

						if (!file.exists())
							file.createNewFile();

						FileOutputStream fileOutputStream = new FileOutputStream(file);
						byte[] buffer = new byte[1024];
						int length = 0;
						// Copies the response body to the file in 1024-byte chunks.
						// FileOutputStream truncates an existing file first, so it is overwritten
						// from the start.
						while ((length = inputStream.read(buffer)) != -1)
						{
							fileOutputStream.write(buffer, 0, length);
						}
						fileOutputStream.close();
						inputStream.close();
					}
					catch (ClientProtocolException e)
					{
						e.printStackTrace();
						return null;
					}
					catch (IOException e)
					{
						e.printStackTrace();
						return null;
					}

					// The document is returned only when the download completed; a failed or
					// partial write returns null above.
					response = docDto[0];
				}
			}
			return response;
		}
		
		@Override
		protected void onPostExecute(DocumentDto docDto)
		{
			super.onPostExecute(docDto);
			// The dialog is dismissed before the result is used, whether or not the download
			// succeeded.
			if(dialog != null && dialog.isShowing())
				dialog.dismiss();
			
			if(docDto != null)
				saveFileToLocal(docDto);
			else
				TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_error_occured_in_decrypting_file, 2000);
		}
	}

  /**
   * Dispatches each click by view id. Most cases apply the same guards in this order before
   * acting: no network, a shared document (common room id above 0, shareDox_mode message), a
   * document owned by another user (nominee_mode message), then the status. A Local File document
   * needs a paid account, and a Dirty Flag document needs the new-document DTO. Pressed states
   * show whether the action went ahead.
   */
  private class OperationClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {

      // Debug logs of whether the document owner is the signed-in user, followed by both names.
      Log.d("In Document Details Fragment",
          mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName()) + "");
      
      Log.d("In Document Details Fragment", "" + mSelectedDocument.getUserName());
      Log.d("In Document Details Fragment", "" + TouchDoxApplication.getmUserName());
      switch (v.getId()) {
        // Check in/out: offline, shared and foreign documents are refused. Without a physical
        // descriptor the no-location dialog opens. A CHECKEDOUT document is checked in; a Dirty
        // Flag document with a new-document DTO, and any other document, open the check-out
        // screen. The label flips at once, before the server answers.
        case R.id.iv_check_in_out:
          
        {
          if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {
            mIVCheckInOut.setPressed(false);
            tv_check_in_out.setPressed(false);
            Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
            return;
          }
          
          if (mSelectedDocument.getCommonRoomId() > 0) {
            TextUtilities.showSuperToast(mHomeActivity, R.string.shareDox_mode,
                2000);
            return;
          }
          
          if (!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
            mIVCheckInOut.setPressed(false);
            tv_check_in_out.setPressed(false);
            Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();
            return;
          }
          
          // A null descriptor means the document has no paper location yet, so check-out is not
          // offered.
          if (null == getmSelectedDocument().getPhysicalDescriptor()) {
            noLocatonDialog();
          } else {
            
            mIVCheckInOut.setPressed(true);
            tv_check_in_out.setPressed(true);
            
            if ((null != getmSelectedDocument().getStatus())
                && (true == getmSelectedDocument().getStatus().equalsIgnoreCase("CHECKEDOUT"))) {
              checkInDocument();
              tv_check_in_out.setText(getString(R.string.check_out));
            } else if ((null != mSelectedDocument.getStatus())
                && (true == mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))) {
              if (TouchDoxApplication.getNewDocumentDto() != null) {
                showCheckOutFragment();
                tv_check_in_out.setText(getString(R.string.check_in));
              } else {
                TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured,
                    2000);
                
              }
            } else {
              showCheckOutFragment();
              tv_check_in_out.setText(getString(R.string.check_in));
            }
          }
        }
          break;
        // Upload: scan-later documents return without any action. Local File documents need a paid
        // account and set savedToLocal, so onActivityResult uploads them through uploadLocal;
        // other documents upload through the cloud replace path.
        case R.id.iv_upload_document:
          
        {
          if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {
            mIVUploadDocument.setPressed(false);
            tv_upload_document.setPressed(false);
            Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
            return;
          }
          
          if (!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
            mIVUploadDocument.setPressed(false);
            tv_upload_document.setPressed(false);
            Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();
            return;
          }
          
          // The type test is exact apart from letter case: only documents whose type equals "Scan
          // Later" stop here.
          if (mSelectedDocument != null
              && mSelectedDocument.getDocumentType().equalsIgnoreCase("Scan Later")) {
            mIVUploadDocument.setPressed(false);
            tv_upload_document.setPressed(false);
            return;
          }
          
          if ((null != mSelectedDocument.getStatus())
              && (true == mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))) {
            if (TouchDoxApplication.isPaid()) {
              TouchDoxApplication.setSavedToLocal(true);
              mIVUploadDocument.setPressed(true);
              tv_upload_document.setPressed(true);
              
              showUploadFragment();
            } else {
              TouchDoxApplication.setSavedToLocal(false);
              mIVUploadDocument.setPressed(false);
              tv_upload_document.setPressed(false);
              
              TextUtilities.showSuperToast(mHomeActivity,
                  mHomeActivity.getResources().getString(R.string.upgrade_again_message),
                  2000);
            }
          } else {
            mIVUploadDocument.setPressed(true);
            tv_upload_document.setPressed(true);
            showUploadFragment();
          }
        }
          break;
        
        // Favourite: when the button is selected, the favourite is removed. Otherwise HIGH
        // documents are refused. A Local File document on a paid account moves back to the cloud
        // with movedToCloud set, so fetchUploadedDocument favourites it afterwards. A Dirty Flag
        // document needs the new-document DTO, and any other document is favourited directly.
        case R.id.iv_fav_doc:
          
        {
          
          if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {
            Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
            return;
          }
          
          if (mSelectedDocument.getCommonRoomId() > 0) {
            TextUtilities.showSuperToast(mHomeActivity, R.string.shareDox_mode,
                2000);
            return;
          }
          
          if (!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
            Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();
            return;
          }
          
          // The selected state, set by initDocumentOptions for the owner, decides between remove
          // and add.
          if (favoriteParent.isSelected()) {
            removeDocFromFav();
          } else {
            if (null != mSelectedDocument.getSecurityLevel()
                && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
              TextUtilities.showSuperToast(mHomeActivity, R.string.shareDox_mode,
                  2000);
            } else {
              if (null != mSelectedDocument.getStatus()
                  && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
                // moving to cloud
                if (TouchDoxApplication.isPaid()) {
                TouchDoxApplication.setMovedToCloud(true);
                removeDocFromLocal();
                } else {
                  TextUtilities.showSuperToast(mHomeActivity,
                          mHomeActivity.getResources().getString(R.string.upgrade_again_message),
                          2000);
                }
              } else if ((null != mSelectedDocument.getStatus())
                  && (true == mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))) {
                if (TouchDoxApplication.getNewDocumentDto() != null) {
                  addDocToFav();
                } else {
                  TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured,
                      2000);
                  
                }
              } else {
                addDocToFav();
              }
            }
          }
        }
          break;
        
        // Local-only toggle. The progress dialog is created before the guards but shown only when
        // moving back to the cloud. A paid account can move a document in either direction; a free
        // account can only move it back to the cloud and otherwise gets the local-only message.
        case R.id.iv_no_cloud:
          
        {

          if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {
            mIVNoCloud.setPressed(false);
            tv_no_cloud.setPressed(false);
            Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
            return;
          }
          mDialog = new ProgressDialog(mHomeActivity, ProgressDialog.THEME_HOLO_LIGHT);
          mDialog.setMessage( mHomeActivity.getResources().getString(R.string.dialog_msg_please_wait_while_we_securely_uploading) );
          
          if (mSelectedDocument.getCommonRoomId() > 0) {
            TextUtilities.showSuperToast(mHomeActivity, R.string.shareDox_mode,
                2000);
            return;
          }
          
          if (!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
            mIVNoCloud.setPressed(false);
            tv_no_cloud.setPressed(false);
            Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();
            return;
          }
          
          if (null != mSelectedDocument.getSecurityLevel()
              && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
            TextUtilities.showSuperToast(mHomeActivity, R.string.shareDox_mode,
                2000);
          } else {
            if (TouchDoxApplication.isPaid()) {
              mIVNoCloud.setPressed(true);
              tv_no_cloud.setPressed(true);
              // While the no_cloud container is selected, the click moves the document back to the
              // cloud through removeDocFromLocal; otherwise it starts the move to local storage
              // through addDocToLocal.
              if (no_cloud.isSelected()) {
                mDialog.show();
                mDialog.setCancelable(false);
                TouchDoxApplication.setMovedToCloud(true);
                removeDocFromLocal();
                TouchDoxApplication.setMovedToCloud(false);
              } else {
                addDocToLocal();
              }
            } else {
              // local only feature only for pro user will show message to
              // upgrade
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
                    mHomeActivity.getResources().getString(R.string.local_only_message_to_free_user),
                    2000);
              }
            }
          }
        }
          break;
        
        // Delete. Offline, only a Local File document on a paid account reaches the confirmation,
        // and shared documents return silently. Online, shared and foreign documents are refused,
        // a Dirty Flag document needs the new-document DTO, and every other document reaches the
        // confirmation dialog.
        case R.id.iv_del_doc:

        {

          if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {
            
            if (mSelectedDocument.getCommonRoomId() > 0) {
              return;
            }
            
            if (null != mSelectedDocument.getStatus()
                && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
              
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
            } else {
              mIVDelete.setPressed(false);
              tv_del_doc.setPressed(false);
              Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
            }
            return;
          }
          
          if (mSelectedDocument.getCommonRoomId() > 0) {
            TextUtilities.showSuperToast(mHomeActivity, R.string.shareDox_mode,
                2000);
            return;
          }
          
          if (!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
            mIVDelete.setPressed(false);
            tv_del_doc.setPressed(false);
            Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();
            return;
          }
          
          if (null != mSelectedDocument.getStatus()
              && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
            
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
          } else if ((null != mSelectedDocument.getStatus())
              && (true == mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))) {
            if (TouchDoxApplication.getNewDocumentDto() != null) {
              mIVDelete.setPressed(true);
              tv_del_doc.setPressed(true);
              showDeleteFileFragment();
            } else {
              TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured,
                  2000);
              
            }
          } else {
            mIVDelete.setPressed(true);
            tv_del_doc.setPressed(true);
            showDeleteFileFragment();
          }
        }
          
          break;
        // Tapping the thumbnail opens the file like the view button, but without the size check on
        // the temp copy. savedToLocal is first set from the status, because the branches below
        // read it.
        case R.id.iv_document_thumbnail:
          
        {
         
          if ((null != getmSelectedDocument().getStatus())
              && (getmSelectedDocument().getStatus().equalsIgnoreCase("Local File"))) {
            TouchDoxApplication.setSavedToLocal(true);
          } else {
            TouchDoxApplication.setSavedToLocal(false);
          }

          if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {
            
            final File filePaths = new File(Environment.getExternalStorageDirectory()
                + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator
                + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
                + mSelectedDocument.getName());
            
            // Offline, a document that is not a favourite opens only if it is a Local File
            // document on a paid account: from the temp copy if present, else by decrypting the
            // LOCAL_ONLY file. An offline favourite opens from the temp copy or by decrypting the
            // FAVORITS_FOLDER copy.
            if (!getmSelectedDocument().isFavourite()) {
              if ((null != getmSelectedDocument().getStatus())
                  && (getmSelectedDocument().getStatus().equalsIgnoreCase("Local File"))) {
                
                mIVThumbNail.setPressed(true);
                
                if (TouchDoxApplication.isPaid()) {
                
                  if (filePaths.exists()) {
                    showLocalFile(mHomeActivity, mSelectedDocument);
                  } else {
                    new OpenEncryptedLocalFileAyncTask(getActivity(), null,
                        SDFolderNames.LOCAL_ONLY).execute(getmSelectedDocument());
                    TouchDoxApplication.setSavedToLocal(false);
                  }
                } else {
                  TextUtilities.showSuperToast(mHomeActivity,
                      mHomeActivity.getResources().getString(R.string.upgrade_again_message),
                      2000);
                }
              } else {
                mIVThumbNail.setPressed(false);
                Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
              }
            } else {
              if (filePaths.exists()) {
                showLocalFile(mHomeActivity, mSelectedDocument);
              } else {
                new OpenEncryptedFileAyncTask(getActivity(), null, SDFolderNames.FAVORITS_FOLDER)
                    .execute(getmSelectedDocument());
              }
            }
            return;
          }

          mIVThumbNail.setPressed(true);
          
          // Online cloud documents: a Dirty Flag document opens its pending upload file or reports
          // that no files exist. Other documents open the temp copy or the favourite copy, or are
          // fetched through mUtils.openFile with the view flag set.
          if (!TouchDoxApplication.isSavedToLocal()) {
            final File filePath = new File(Environment.getExternalStorageDirectory()
                + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator
                + SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator
                + mSelectedDocument.getFileName());
            
            if ((null != mSelectedDocument.getStatus())
                && (true == mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))) {
              if (filePath.exists()) {
                showDirtyFile(mHomeActivity, mSelectedDocument);
              } else {
                TextUtilities.showSuperToast(mHomeActivity, R.string.no_files,
                    2000);
              }
            } else {
              final File filePaths = new File(Environment.getExternalStorageDirectory()
                  + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator
                  + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
                  + mSelectedDocument.getName());
              
              if (filePaths.exists()) {
                showLocalFile(mHomeActivity, mSelectedDocument);
              } else {
                // check if favorite exist
                if (getmSelectedDocument().isFavourite()) {
                  new OpenEncryptedFileAyncTask(getActivity(), null, SDFolderNames.FAVORITS_FOLDER)
                      .execute(getmSelectedDocument());
                } else {
                  setDownload(false);
                  TouchDoxApplication.setDownloadingForSign(false);
                  TouchDoxApplication.setTimeToView(true);
                  TouchDoxApplication.setToPrintDocument(false);
                  mUtils.openFile(getmSelectedDocument());
                }
              }
            }
          } else {
            if (TouchDoxApplication.isPaid()) {
              final File filePath = new File(Environment.getExternalStorageDirectory()
                  + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator
                  + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
                  + mSelectedDocument.getName());
              
              if (filePath.exists()) {
                showLocalFile(mHomeActivity, mSelectedDocument);
              } else {
                new OpenEncryptedLocalFileAyncTask(getActivity(), null, SDFolderNames.LOCAL_ONLY)
                    .execute(getmSelectedDocument());
                TouchDoxApplication.setSavedToLocal(false);
              }
            } else {
              TextUtilities.showSuperToast(mHomeActivity,
                  mHomeActivity.getResources().getString(R.string.upgrade_again_message),
                  2000);
            }
          }
          

        }
          
          break;
        // View: works like the thumbnail tap, with one extra rule online: a temp copy whose length
        // differs from the document size is deleted and the document is loaded again.
        case R.id.iv_view_document:
          
        {
          
          if ((null != getmSelectedDocument().getStatus())
              && (getmSelectedDocument().getStatus().equalsIgnoreCase("Local File"))) {
            TouchDoxApplication.setSavedToLocal(true);
          } else {
            TouchDoxApplication.setSavedToLocal(false);
          }
          
          if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {
            final File filePaths = new File(Environment.getExternalStorageDirectory()
                + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator
                + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
                + mSelectedDocument.getName());
            
            if (!getmSelectedDocument().isFavourite()) {
              if ((null != getmSelectedDocument().getStatus())
                  && (getmSelectedDocument().getStatus().equalsIgnoreCase("Local File"))) {
                
                mIVViewDocument.setPressed(true);
                tv_view_document.setPressed(true);
                
                if (TouchDoxApplication.isPaid()) {
                  if (filePaths.exists()) {
                    showLocalFile(mHomeActivity, mSelectedDocument);
                  } else {
                    new OpenEncryptedLocalFileAyncTask(getActivity(), null,
                        SDFolderNames.LOCAL_ONLY).execute(getmSelectedDocument());
                    TouchDoxApplication.setSavedToLocal(false);
                  }
                } else {
                  TextUtilities.showSuperToast(mHomeActivity,
                      mHomeActivity.getResources().getString(R.string.upgrade_again_message),
                      2000);
                }
              } else if ((null != getmSelectedDocument().getStatus())
                  && (getmSelectedDocument().getStatus().equalsIgnoreCase("Dirty Flag"))) {
                
                mIVViewDocument.setPressed(true);
                tv_view_document.setPressed(true);
                
                final File filePath = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator
                    + SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator
                    + mSelectedDocument.getFileName());
                
                if (filePath.exists()) {
                  showDirtyFile(mHomeActivity, mSelectedDocument);
                } else {
                  TextUtilities.showSuperToast(mHomeActivity, R.string.no_files,
                      2000);
                }
              } else {
                mIVViewDocument.setPressed(false);
                tv_view_document.setPressed(false);
                
                Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
                return;
              }
            } else {
              if (filePaths.exists()) {
                showLocalFile(mHomeActivity, mSelectedDocument);
              } else {
                
                new OpenEncryptedFileAyncTask(getActivity(), null, SDFolderNames.FAVORITS_FOLDER)
                    .execute(getmSelectedDocument());
              }
            }
          } else // if connected to internet
          {
            mIVViewDocument.setPressed(true);
            tv_view_document.setPressed(true);
            
            if (!TouchDoxApplication.isSavedToLocal()) {
              final File filePath = new File(Environment.getExternalStorageDirectory()
                  + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator
                  + SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator
                  + mSelectedDocument.getFileName());
              
              if ((null != mSelectedDocument.getStatus())
                  && (true == mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))) {
                if (filePath.exists()) {
                  showDirtyFile(mHomeActivity, mSelectedDocument);
                } else {
                  TextUtilities.showSuperToast(mHomeActivity, R.string.no_files,
                      2000);
                }
              } else {
                final File filePaths = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator
                    + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
                    + mSelectedDocument.getName());
                
                if (filePaths.exists()) {
                  final long currentSize = filePaths.length();
                  final long actualSize = mSelectedDocument.getDocumentSize();
        
                  // The temp copy is reused only when its length equals the recorded size. A
                  // 40,000-byte copy of a 52,000-byte document is deleted and reloaded from the
                  // favourite copy or the server.
                  if (actualSize == currentSize) {
                    showLocalFile(mHomeActivity, mSelectedDocument);
                  } else {
                    filePaths.delete();
                    // check if favorite exist
                    if (getmSelectedDocument().isFavourite()) {
                      new OpenEncryptedFileAyncTask(getActivity(), null,
                          SDFolderNames.FAVORITS_FOLDER).execute(getmSelectedDocument());
                    } else {
                      setDownload(false);
                      TouchDoxApplication.setDownloadingForSign(false);
                      TouchDoxApplication.setTimeToView(true);
                      mUtils.openFile(getmSelectedDocument());
                    }
                  }

                } else {
                  // check if favorite exist
                  if (getmSelectedDocument().isFavourite()) {
                    new OpenEncryptedFileAyncTask(getActivity(), null,
                        SDFolderNames.FAVORITS_FOLDER).execute(getmSelectedDocument());
                  } else {
                    final File enncryptedFilePath = new File(Environment
                        .getExternalStorageDirectory()
                        + File.separator
                        + "."
                        + SDFolderNames.ROOT_FOLDER.toString()
                        + File.separator
                        + SDFolderNames.FAVORITS_FOLDER.toString()
                        + File.separator
                        + mSelectedDocument.getFolderId());
                    final File enncryptedFile = new File(enncryptedFilePath + File.separator
                        + FilesUtility.getFileName(mSelectedDocument));
                    if (enncryptedFile.exists()) {
                      new OpenEncryptedFileAyncTask(getActivity(), null,
                          SDFolderNames.DOCUMENT_CONTAINER).execute(getmSelectedDocument());
                    } else {
                      setDownload(false);
                      TouchDoxApplication.setDownloadingForSign(false);
                      TouchDoxApplication.setTimeToView(true);
                      mUtils.openFile(getmSelectedDocument());
                    }

                  }
                }
              }
            } else {
              if (TouchDoxApplication.isPaid()) {
                final File filePath = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator
                    + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
                    + mSelectedDocument.getName());
                
                if (filePath.exists()) {
                  showLocalFile(mHomeActivity, mSelectedDocument);
                } else {
                  new OpenEncryptedLocalFileAyncTask(getActivity(), null, SDFolderNames.LOCAL_ONLY)
                      .execute(getmSelectedDocument());
                  TouchDoxApplication.setSavedToLocal(false);
                }
              } else {
                TextUtilities.showSuperToast(mHomeActivity,
                    mHomeActivity.getResources().getString(R.string.upgrade_again_message),
                    2000);
              }
            }
          }
          
        }
          
          break;
        
        // Modify: a Local File document needs a paid account and is allowed offline. Other
        // documents need a connection and ownership, and a Dirty Flag document also needs the
        // new-document DTO.
        case R.id.iv_modify_document:
          
        {
          
          if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {
            if ((null != mSelectedDocument.getStatus())
                && (mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))) {
              
              if (TouchDoxApplication.isPaid()) {
                mIVModifyDocument.setPressed(true);
                tv_modify_document.setPressed(true);
                
                showModifyFileFragment();
              } else {
                mIVModifyDocument.setPressed(false);
                tv_modify_document.setPressed(false);
                TextUtilities.showSuperToast(mHomeActivity,
                    mHomeActivity.getResources().getString(R.string.upgrade_again_message),
                    2000);
              }
            } else {
              mIVModifyDocument.setPressed(false);
              tv_modify_document.setPressed(false);
              Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
            }
            return;
          }
          
          if ((null != mSelectedDocument.getStatus())
              && (true == mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))) {
            
            if (TouchDoxApplication.isPaid()) {
              mIVModifyDocument.setPressed(true);
              tv_modify_document.setPressed(true);
              
              showModifyFileFragment();
            } else {
              mIVModifyDocument.setPressed(false);
              tv_modify_document.setPressed(false);
              TextUtilities.showSuperToast(mHomeActivity,
                  mHomeActivity.getResources().getString(R.string.upgrade_again_message),
                  2000);
            }
          } else {
            if (!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
              mIVModifyDocument.setPressed(false);
              tv_modify_document.setPressed(false);
              Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();
              return;
            }
            if ((null != mSelectedDocument.getStatus())
                && (true == mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))) {
              if (TouchDoxApplication.getNewDocumentDto() != null) {
                mIVModifyDocument.setPressed(true);
                tv_modify_document.setPressed(true);
                
                showModifyFileFragment();
              } else {
                TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured,
                    2000);
                
              }
            } else {
              mIVModifyDocument.setPressed(true);
              tv_modify_document.setPressed(true);
              
              showModifyFileFragment();
            }
          }
        }
          
          break;
        
        // Tags: the same rules as modify, and shared documents are refused as well (silently when
        // offline).
        case R.id.iv_modify_document_tags:
          
        {
          
          if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {
            
            if (mSelectedDocument.getCommonRoomId() > 0) {
              return;
            }
            
            if ((null != mSelectedDocument.getStatus())
                && (mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))) {
              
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
            } else {
              mIVModifyTags.setPressed(false);
              tv_modify_document_tags.setPressed(false);
              Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
            }
            return;
          }
          
          if (mSelectedDocument.getCommonRoomId() > 0) {
            TextUtilities.showSuperToast(mHomeActivity, R.string.shareDox_mode,
                2000);
            return;
          }
          
          if ((null != mSelectedDocument.getStatus())
              && (true == mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))) {
            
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
          } else {
            if (!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
              mIVModifyTags.setPressed(false);
              tv_modify_document_tags.setPressed(false);
              Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();
              return;
            }
            if ((null != mSelectedDocument.getStatus())
                && (true == mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))) {
              if (TouchDoxApplication.getNewDocumentDto() != null) {
                mIVModifyTags.setPressed(true);
                tv_modify_document_tags.setPressed(true);
                
                showTagModifyFragment();
              } else {
                TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured,
                    2000);
                
              }
            } else {
              mIVModifyTags.setPressed(true);
              tv_modify_document_tags.setPressed(true);
              
              showTagModifyFragment();
            }
          }
        }
          
          break;
        
        // Alerts: needs a connection, and shared and foreign documents are refused. For a Dirty
        // Flag document, showAlertsFragment passes the new-document DTO on to the alerts screen.
        case R.id.iv_modify_document_alerts:
          
        {
          if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {
            mIVAlerts.setPressed(false);
            tv_modify_document_alerts.setPressed(false);
            Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
            return;
          }
          
          if (mSelectedDocument.getCommonRoomId() > 0) {
            TextUtilities.showSuperToast(mHomeActivity, R.string.shareDox_mode,
                2000);
            return;
          }
          
          if (!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
            mIVAlerts.setPressed(false);
            tv_modify_document_alerts.setPressed(false);
            Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();
            return;
          }
          
          if ((null != mSelectedDocument.getStatus())
              && (true == mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))) {
            
            if (TouchDoxApplication.getNewDocumentDto() != null) {
              mIVAlerts.setPressed(true);
              tv_modify_document_alerts.setPressed(true);
              
              showAlertsFragment();
            } else {
              TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured,
                  2000);
              
            }
          } else {
            mIVAlerts.setPressed(true);
            tv_modify_document_alerts.setPressed(true);

            showAlertsFragment();
          }
        }
          break;
        
        // Email: needs a connection. A Dirty Flag document needs the new-document DTO; a
        // HIGH-security document gets the email-and-on-the-spot screen; every other document gets
        // the plain email screen.
        case R.id.ib_em:
          
        {

          if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {
            Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
            return;
          }
          
          if ((null != mSelectedDocument.getStatus())
              && (true == mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))) {
            if (TouchDoxApplication.getNewDocumentDto() != null) {
              showSendEmailFragment();
            } else {
              TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured,
                  2000);
              
            }
          } else if (null != mSelectedDocument.getSecurityLevel()
              && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
            showEmailOTSFragment();
          } else {
            showSendEmailFragment();
          }
        }

          break;
        
        // Download: a Local File document on a paid account is decrypted from LOCAL_ONLY, online
        // or offline. A favourite downloads from FAVORITS_FOLDER. Online, any other document goes
        // through mUtils.openFile with setDownload(true); offline it gets the offline message.
        case R.id.ib_dnl:
          
        {
          if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {
            
            if ((null != getmSelectedDocument().getStatus())
                && (getmSelectedDocument().getStatus().equalsIgnoreCase("Local File"))) {
              if (TouchDoxApplication.isPaid()) {
                TouchDoxApplication.setSavedToLocal(true);
                TouchDoxApplication.setDownloadingForSign(false);
                TouchDoxApplication.setTimeToDownload(true);
                new DownloadFileTask(getActivity(), null, SDFolderNames.LOCAL_ONLY)
                    .execute(getmSelectedDocument());
              } else {
                // upgrade as simple user
                TextUtilities.showSuperToast(mHomeActivity,
                    mHomeActivity.getResources().getString(R.string.upgrade_again_message),
                    2000);
              }
            } else if (getmSelectedDocument().isFavourite()) {
              new DownloadFileTask(getActivity(), null, SDFolderNames.FAVORITS_FOLDER)
                  .execute(getmSelectedDocument());
            } else {
              Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
            }
          } else {
            if ((null != getmSelectedDocument().getStatus())
                && (getmSelectedDocument().getStatus().equalsIgnoreCase("Local File"))) {
              if (TouchDoxApplication.isPaid()) {
                TouchDoxApplication.setSavedToLocal(true);
                TouchDoxApplication.setDownloadingForSign(false);
                TouchDoxApplication.setTimeToDownload(true);
                new DownloadFileTask(getActivity(), null, SDFolderNames.LOCAL_ONLY)
                    .execute(getmSelectedDocument());
              } else {
                TextUtilities.showSuperToast(mHomeActivity,
                    mHomeActivity.getResources().getString(R.string.upgrade_again_message),
                    2000);
              }
            } else 
              
            if (getmSelectedDocument().isFavourite()) {
              TouchDoxApplication.setDownloadingForSign(false);
              TouchDoxApplication.setTimeToDownload(true);
              new DownloadFileTask(getActivity(), null, SDFolderNames.FAVORITS_FOLDER)
                  .execute(getmSelectedDocument());
            } else {
              // The static download flag is set only on this path, just before mUtils.openFile.
              setDownload(true);
              TouchDoxApplication.setDownloadingForSign(false);
              TouchDoxApplication.setTimeToDownload(true);
              mUtils.openFile(getmSelectedDocument());
            }
            
          }
        }
          break;
        
        // Shows the sign_coming_soon message and does nothing else.
        case R.id.ib_ping:
          
        {
            TextUtilities.showSuperToast(mHomeActivity,mHomeActivity.getResources().getString(R.string.sign_coming_soon), 2000 );
        }
          break;
        
        // Sign: the allowed types are image/jpeg, jpg, jpeg, image/gif, image/png, png,
        // image/tiff, application/pdf and pdf, compared ignoring letter case. Online, the owner on
        // a paid account may sign any document whose status is not Dirty Flag. Offline, a paid
        // account may sign only Local File documents, and other statuses do nothing.
        case R.id.sign:

        {
          if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
            if (mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
              if ((null != mSelectedDocument.getStatus())
                  && (true == mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))) {
                TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured,
                    2000);
                
              } else {
                if (TouchDoxApplication.isPaid()) {
                // Any other type, for example "application/msword", shows the sgn_only_single_doc
                // message instead.
                if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")) {
                  showSignFragment();
                } else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("jpg")) {
                  showSignFragment();
                } else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("jpeg")) {
                  showSignFragment();
                } else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")) {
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
                  // error
                  TextUtilities.showSuperToast(mHomeActivity,
                      mHomeActivity.getResources().getString(R.string.sgn_only_single_doc),
                      2000);
                  
                }
              } else {
                TextUtilities.showSuperToast(mHomeActivity,
                    mHomeActivity.getResources().getString(R.string.local_only_message_to_free_user), 2000);
              }
              }
            }else {
              TextUtilities.showSuperToast(mHomeActivity,
                  mHomeActivity.getResources().getString(R.string.nominee_mode), 2000);
            }
          }//is network connected
          else {
            // A free account offline gets the offline message; a paid account with a status other
            // than Local File gets no feedback.
            if (TouchDoxApplication.isPaid()) {
              if ((null != mSelectedDocument.getStatus())
                  && (mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))) {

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
                } else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff") ) {
                  showSignFragment();
                } else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("application/pdf") ){
                  showSignFragment();
                } else if(mSelectedDocument.getDocumentType().equalsIgnoreCase("pdf") ){
                  showSignFragment();
                } else {
                  // error
                  TextUtilities.showSuperToast(mHomeActivity,
                      mHomeActivity.getResources().getString(R.string.sgn_only_single_doc), 2000);
                }
              }
            }  else {
            // error
            TextUtilities.showSuperToast(mHomeActivity,
                mHomeActivity.getResources().getString(R.string.offline_mode), 2000);
          }
          }
        
      }

          break;

        // Print works only online; offline the click does nothing, and below API 19 a fixed
        // English message is shown. PDFs (application/pdf or pdf) go through printPdfDocument and
        // every other type through printDocument.
        case R.id.ib_print:

          if(NetworkUtility.isNetworkConnected(mHomeActivity)) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {
          File filePaths = new File(Environment.getExternalStorageDirectory()
              + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() +File.separator
              + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
              + mSelectedDocument.getName());

          // The temp copy is printed only when its length equals the document size. Otherwise it
          // is deleted and the file is prepared again with setToPrintDocument(true), from
          // LOCAL_ONLY, the pending upload file, the favourite copy or the server.
          if (filePaths.exists()) {
            long currentSize = filePaths.length();
            long actualSize = mSelectedDocument.getDocumentSize();

            if (actualSize == currentSize) {
              if (mSelectedDocument.getDocumentType().equalsIgnoreCase(
                  "application/pdf")) {
                printPdfDocument(filePaths);
              } else if (mSelectedDocument.getDocumentType().equalsIgnoreCase(
                  "pdf")) {
                printPdfDocument(filePaths);
              } else {
                printDocument(filePaths);
              }

              return;
            } else {
              filePaths.delete();

              if ((null != mSelectedDocument.getStatus())
                  && (mSelectedDocument.getStatus()
                      .equalsIgnoreCase("Local File"))) {
                TouchDoxApplication
                    .setToPrintDocument(true);
                new OpenEncryptedLocalFileAyncTask(
                    getActivity(), null, SDFolderNames.LOCAL_ONLY)
                    .execute(getmSelectedDocument());
                return;
              } else if ((null != mSelectedDocument.getStatus())
                  && (true == mSelectedDocument.getStatus()
                      .equalsIgnoreCase("Dirty Flag"))) {
                // A Dirty Flag document prints straight from its pending upload file; without that
                // file nothing happens.
                final File filePath = new File(
                    Environment.getExternalStorageDirectory()
                        + File.separator
                        + "."
                        + SDFolderNames.ROOT_FOLDER.toString()
                        + File.separator
                        + SDFolderNames.UPLOAD_CONTAINER.toString()
                        + File.separator
                        + mSelectedDocument.getFileName());
                if (filePath.exists()) {
                  if (mSelectedDocument
                      .getDocumentType().equalsIgnoreCase(
                          "application/pdf")) {
                    printPdfDocument(filePath);
                  } else if (mSelectedDocument
                      .getDocumentType().equalsIgnoreCase("pdf")) {
                    printPdfDocument(filePath);
                  } else {
                    printDocument(filePath);
                  }
                }
                return;
              } else {
                // check if favorite exist
                if (getmSelectedDocument()
                    .isFavourite()) {
                  TouchDoxApplication
                      .setToPrintDocument(true);
                  new OpenEncryptedFileAyncTask(
                      getActivity(), null,
                      SDFolderNames.FAVORITS_FOLDER)
                      .execute(getmSelectedDocument());
                } else {
                  setDownload(false);
                  TouchDoxApplication.setDownloadingForSign(false);
                  TouchDoxApplication.setToPrintDocument(true);
                  mUtils.openFile(getmSelectedDocument());
                }
                return;

              }
            }
          } else {
            // Without a temp copy, the same status-based sources are used as after a size
            // mismatch.
            if ((null != mSelectedDocument.getStatus())
                && (mSelectedDocument.getStatus()
                    .equalsIgnoreCase("Local File"))) {
              TouchDoxApplication.setToPrintDocument(true);
              new OpenEncryptedLocalFileAyncTask(
                  getActivity(), null, SDFolderNames.LOCAL_ONLY)
                  .execute(getmSelectedDocument());
              return;
            } else if ((null != mSelectedDocument.getStatus())
                && (true == mSelectedDocument.getStatus()
                    .equalsIgnoreCase("Dirty Flag"))) {
              final File filePath = new File(
                  Environment.getExternalStorageDirectory()
                      + File.separator
                      + "."
                      + SDFolderNames.ROOT_FOLDER.toString()
                      + File.separator
                      + SDFolderNames.UPLOAD_CONTAINER.toString()
                      + File.separator
                      + mSelectedDocument.getFileName());
              if (filePath.exists()) {
                if (mSelectedDocument.getDocumentType()
                    .equalsIgnoreCase("application/pdf")) {
                  printPdfDocument(filePath);
                } else if (mSelectedDocument.getDocumentType()
                    .equalsIgnoreCase("pdf")) {
                  printPdfDocument(filePath);
                } else {
                  printDocument(filePath);
                }
              }

              return;
            } else {
              // check if favorite exist
              if (getmSelectedDocument().isFavourite()) {
                TouchDoxApplication.setToPrintDocument(true);
                new OpenEncryptedFileAyncTask(getActivity(), null,
                    SDFolderNames.FAVORITS_FOLDER).execute(getmSelectedDocument());
              } else {
                setDownload(false);
                TouchDoxApplication.setDownloadingForSign(false);
                TouchDoxApplication.setToPrintDocument(true);
                mUtils.openFile(getmSelectedDocument());
              }
            }
          }
            }
        else {
            TextUtilities.showSuperToast(mHomeActivity, "Your OS version does not support print", 2000 );
          }
            
          }
          
          break;
        // Copy: needs a connection and is refused for Local File documents. Only a document owned
        // by another user opens the copy screen; the owner's click does nothing.
        case R.id.ib_copy:

        {

          if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {

            mIVDocumentForCopy.setPressed(false);
            mTVDocumentForCopy.setPressed(false);
            Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();

            return;
          }
          
          if (null != mSelectedDocument.getStatus()
              && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {

            mIVDocumentForCopy.setPressed(false);
            mTVDocumentForCopy.setPressed(false);

            TextUtilities.showSuperToast(mHomeActivity,
                mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);

            return;
          }
          
          if (!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
            mIVDocumentForCopy.setPressed(true);
            mTVDocumentForCopy.setPressed(true);
            
            showCopyFileFragment();
          }
          
        }
          break;
        
        // Remove from the shared room: needs a connection and is refused for Local File documents;
        // only the owner's click calls removeDocument.
        case R.id.lb_remove:

        {
          if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {
            
            mIVDocumentForRemove.setPressed(false);
            mIVDocumentForRemove.setPressed(false);
            Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
            return;
          }
          
          if (null != mSelectedDocument.getStatus()
              && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
            
            mIVDocumentForRemove.setPressed(false);
            mIVDocumentForRemove.setPressed(false);
            
            TextUtilities.showSuperToast(mHomeActivity,
                mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
            
            return;
          }
          
          if (mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
            mIVDocumentForRemove.setPressed(true);
            mIVDocumentForRemove.setPressed(true);
            
            removeDocument(mSelectedDocument);
          }
          
        }
          break;
        
        // Stop: cancels the pending upload through stopUpload without further checks.
        case R.id.lb_stop:
          
          stopUpload();
          
          break;
        // Location icon: for a Local File document on a paid account, mUtils opens the
        // physical-location dialog. Other documents get the no-location dialog when the descriptor
        // is null, and checkInDialog otherwise.
        case R.id.iv_document_physical_location:
          
          if (null != mSelectedDocument.getStatus()
              && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
            if (TouchDoxApplication.isPaid()) {
              mUtils.createPhysicalLocationDialog(mSelectedDocument);
            } else {
              // subscribe to paid
              TextUtilities.showSuperToast(mHomeActivity,
                  mHomeActivity.getResources().getString(R.string.upgrade_again_message),
                  2000);
            }
            
          } else {
            
            if (null == getmSelectedDocument().getPhysicalDescriptor()) {
              noLocatonDialog();
            } else {
              checkInDialog();
            }
          }
          
          break;
        default:
          break;
      }
    }
  }

	// Reads the server's reply to an upload, reports the outcome to the user
	// and opens the newly uploaded document.
	public class UploadFileAsyncTask extends AsyncTask<Void, Void, Integer> {

		/**
		 * Reply from uploadFile, handed in by removeDocFromLocal's callback.
		 */
		Object result;
		long documentID = 0l;
		/**
		 * Status codes returned by doInBackground and switched on in onPostExecute; the numbers
		 * only tell the four outcomes apart.
		 */
		final int File_Uploaded_Successfully = 101;
		final int File_Already_Exist = 102;
		final int File_Uploading_Failed = 103;
		final int File_Uploading_Status_Unknown = 104;

		public UploadFileAsyncTask(Object result) {
			this.result = result;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Starts as failed, so a 200 reply whose body cannot be read or parsed ends as failed.
			Integer file_upload_status = File_Uploading_Failed;
			if (result != null && result instanceof HttpResponse) {
				HttpResponse response = (HttpResponse) result;

				// case success
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					try {
						BufferedReader r = new BufferedReader(
								new InputStreamReader(response.getEntity()
										.getContent()));
						StringBuilder jsonResultString = new StringBuilder();

						String inputStr;
						while ((inputStr = r.readLine()) != null) {
							jsonResultString.append(inputStr);
						}
						// The body is read as one JSON array, and the documentId of its first
						// object is used: [{"documentId":42}] leads to fetchUploadedDocument(42).
						JSONArray jArray = new JSONArray(
								jsonResultString.toString());
						documentID = jArray.getJSONObject(0).getLong(
								"documentId");
						file_upload_status = File_Uploaded_Successfully;
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// to check if the file already exists
					if (response.getFirstHeader("message") != null
							&& response.getFirstHeader("message").getValue()
									.contains("choose a different name")) {
						// A non-200 reply whose "message" header contains "choose a different
						// name" counts as a duplicate; any other non-200 reply counts as failed.
						file_upload_status = File_Already_Exist;
					} else {
						file_upload_status = File_Uploading_Failed;
					}
				}
			} else {
				// A result that is not an HttpResponse gives the unknown status, which
				// onPostExecute reports with the file_uploaded message.
				file_upload_status = File_Uploading_Status_Unknown;
			}
			return file_upload_status;
		}

		@Override
		protected void onPostExecute(Integer file_upoad_status) {
			super.onPostExecute(file_upoad_status);
			// Success fetches and opens the new document and sends an Upload Completed event
			// labelled With Document; every other outcome only shows a toast.
			switch (file_upoad_status) {
			case File_Uploaded_Successfully:
				fetchUploadedDocument(documentID);
				EasyTracker easyTracker = EasyTracker
						.getInstance(getActivity());
				easyTracker.send(MapBuilder
						.createEvent("Upload", "Upload Completed",
								"With Document", 1l).build());
				break;
			case File_Uploading_Failed:
				TextUtilities
						.showSuperToast(
								mHomeActivity,
								R.string.err_msg_error_occured_in_uploading_file,
								2000);
				break;
			case File_Uploading_Status_Unknown:
				TextUtilities.showSuperToast(mHomeActivity,
						R.string.file_uploaded, 2000);
				break;
			case File_Already_Exist:
				TextUtilities.showSuperToast(
						mHomeActivity,
						R.string.err_msg_file_already_exist_choose_different_name,
						2000);
				break;
			}
		}
	}
}
