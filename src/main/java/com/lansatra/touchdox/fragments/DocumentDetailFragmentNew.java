/*
 * Shows and acts on one DocumentDto: onCreateView takes it from the arguments, inflates a layout
 * chosen by document size and routes every button to one OperationClickListener. initHeaderView
 * and initDocumentOptions then fill the labels, and showFileAtTop previews cached pages or images
 * from external storage. Each click branches on network state, the status text ("Local File",
 * "Dirty Flag", "CHECKEDOUT"), ownership, and the favourite and paid flags, then opens a viewer,
 * starts a task or service, calls a REST endpoint, or swaps the fragment in the host container.
 * Methods share mSelectedDocument, mHomeActivity and static application flags, so onCreateView
 * must run first.
 */
package com.lansatra.touchdox.fragments;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.github.johnpersano.supertoasts.SuperToast;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.sqlite.helpers.SearchDocumentDBHelper;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.welravik.dto.UnCategorizedBinDto_;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.MyService;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;
import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import com.lansatra.welravik.datamanager.sqlite.helpers.ThumNail;
import com.lansatra.touchdox.dto.RequestDocumentAndFolders;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.touchdox.util.PSCONST;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.touchdox.util.MyImageRenderListener;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.apache.commons.io.FileUtils;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import com.facebook.appevents.AppEventsConstants;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteDataManager;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import com.lansatra.touchdox.util.FileUploadService;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.support.v4.print.PrintHelper;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.view.Window;
import com.welravik.datamanager.sqlite.helpers.UploadContainer;
import com.lansatra.touchdox.activities.MyViewerActivity;
import java.io.FileNotFoundException;
import android.graphics.Color;
import com.lansatra.welravik.datamanager.sqlite.helpers.DeletedDocumnetDBHelper;
import com.lansatra.touchdox.dto.RequestAddDocumentIntoFavorite;
import com.lansatra.touchdox.dto.RequestRemoveDocumentFromFavorite;
import com.lansatra.touchdox.dto.RequestRemoveDocumentsFromCommonRoom;
import com.welravik.encryption.DownloadFileAyncTask;
import com.lansatra.welravik.datamanager.encryption.SaveFavFileAyncTask;
import com.welravik.datamanager.sqlite.helpers.ClipMappingDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.TagDBHelper;
import com.lansatra.touchdox.dto.RequestDeleteDocument;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.lansatra.welravik.datamanager.encryption.Cryptography;
import com.lansatra.touchdox.activities.UploadDashboardActivity;
import com.lansatra.touchdox.dto.RequestUploadUnscannedDocument;
import com.lansatra.touchdox.util.Debug;
import com.welravik.utils.UploadLocalDocumentToServer;
import org.apache.commons.io.FilenameUtils;
import android.os.AsyncTask;
import android.util.Log;
import com.lansatra.touchdox.activities.PdfViewerActivity;
import com.lansatra.touchdox.dto.RequestCheckinPhysicalDocument;
import com.lansatra.touchdox.dto.RequestDecryptDocument;
import com.lansatra.touchdox.restclient.Rest;
import com.welravik.utils.TextUtilities.MyRestExexAsyncTaskFirstTime;
import com.welravik.utils.TextUtilities.RestExecAsyncTask;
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
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds the host activity and the TextUtilities instance used by insertThumbNail; both must be set
 * before that method runs.
 *
 * Fragment that previews one selected document: page images cached on external storage, a
 * thumbnail, or the file itself, depending on the document's status and type.
 *
 * Detail screen for one document: deleting it, and moving a cloud document into local-only
 * storage.
 *
 * Detail screen for one selected document; every action below reads mSelectedDocument, so it must
 * be set before any button can be clicked.
 */
public class DocumentDetailFragmentNew extends BaseFragment {

	/**
	 * Holds the same text as the tag literal that showDocumentDetailScreen, showDocument and
	 * showFile pass to replace(), so a lookup by this constant finds fragments added there.
	 */
	public static final String DOCUMENT_DETAIL_FRAGMENT_NEW = "DocumentDetailFragmentNew";
	/**
	 * Set in onCreateView by casting getActivity(), so the host must be a HomeActivity or the cast
	 * throws. Nearly every helper below uses it for the fragment manager, services, dialogs and
	 * resources, so no helper may run before onCreateView.
	 */
	private HomeActivity mHomeActivity;
	/**
	 * The Relative Layout of the Document Detail Screen.
	 */
	private RelativeLayout mRLNext;
	
	/**
	 * Static, so one value is shared by every instance and outlives this fragment. The download
	 * button sets it true and the view and print paths set it false just before calling
	 * mUtils.openFile, so the most recent click decides what isDownload() reports to whatever
	 * reads it.
	 */
	private static boolean isDownload = false;
	private ScrollView mScrolView ;
	/**
	 * Only MyNewTask creates, shows and dismisses this dialog.
	 */
	ProgressDialog dialog;
	private ImageView viewUp ;
	private ImageView viewDown ;
	private TextView blinkText;
	private ObjectAnimator textColorAnim;
	private ImageView mIVAlerts, mIVModifyTags;
	private TextView pageNumber;
	/** The view. */
	private ImageView myView,favoriteParent,leftMove,rightMove;
	/**
	 * Zero-based index of the page image currently in myView, kept in step with the "n/N" label.
	 * The arrow clicks read it and moveToNext, moveToBack and the extract methods write it through
	 * setPage; for example after the third page is shown it holds 2.
	 */
	private int page;
	private ImageView mIVViewDocument;
	private static final int THUMBNAIL_SIZE = 2;
	/**
	 * The click listener of Buttons of the Document Detail Screen.
	 */
	private OperationClickListener mClickListener;
	private TextView mTVDocumentName, mTVDocumentSize,
			mTVDocumentFolderName, mTVDocumentClipsName;
	private LinearLayout mRLPrint;
	private LinearLayout mLLView,mLLCopy,mRLDocumentForRemove;
	private LinearLayout mRLDocumentForStop;
	private LinearLayout mRLDocumentForCopy;
	private ImageView mIVNoCloud;
	/**
	 * progress is created once in onCreateView and reused by open() and openFile(); mDialog is not
	 * touched in this class.
	 */
	private ProgressDialog mDialog, progress;
	AppEventsLogger logger;
	
	private ImageView uploadDocument, mIVFavorite;
	private ImageButton mIBEmail, mIBDownload, mIBPrint, mIVDelete,mIBRemove,mIBCopy, mIVDocumentForCopy,mIVDocumentForRemove,mIVDocumentForStop;
	private ImageButton mIVModifyDocument;
	private ImageButton tvStop, IbPing, mIBStop;
	private ImageView mExpand;
	private ImageView mIVPhysicalLocation;

	/**
	 * The selected document is the document for which the Document Details is to
	 * be rendered.
	 */
	private DocumentDto mSelectedDocument;
	/**
	 * Receives the application's new DocumentDto during the Dirty Flag delete, so the delete
	 * request and its callback both refer to that same object even if the application value
	 * changes meanwhile.
	 */
	private DocumentDto newDocu = new DocumentDto();
	private TextUtilities mUtils;
	private ImageButton IVSign;
	private TextView mTVDocumentForCopy;
	private TextView mTVDocumentForRemove;
	private TextView mTVDocumentForStop;
	private ImageView iVno_upload;

	private TextView tv_upload_document;
	private TextView tv_fav_doc;
	private TextView tv_check_in_out;
	private SuperToast mToastMessage;

	private View view;
	/**
	 * Nothing in this class assigns it after declaration, so the uploadLocal call in
	 * onActivityResult passes false.
	 */
	private boolean isMulti = false;
	private String clipName = null;
	private String tagName = null;
	private List<Long> commonRoomIds = new ArrayList<Long>();
	/**
	 * Reused for each common-room removal; removeDocument clears it before adding one id, so each
	 * request carries exactly one document id.
	 */
	private List<Long> commonRoomSharedDocumentId = new ArrayList<Long>();
	private String mPrivateKey = null;
	/**
	 * Filled from the application's private code only on the HIGH security delete path and sent
	 * with that request.
	 */
	protected String privateFolderCode = null;
	/**
	 * Absolute paths of the page images in display order, as returned by listFiles. The arrow
	 * handlers, moveToNext and moveToBack index into it, and showSignActivity refills it for the
	 * viewer intent, which replaces the page list of the preview.
	 */
	private ArrayList<String> myFileList = new ArrayList<String>();
	/**
	 * Holds the File list that showSignActivity collects from the upload folder before it is
	 * copied into myFileList as paths.
	 */
	private ArrayList<File> myFileLists = new ArrayList<File>();
    /**
     * Same view object as view; it is assigned only after all listeners are wired and must be set
     * before initHeaderView, which looks up the header widgets through it.
     */
    private View mFragmentView;
    

    /**
     * Accepts names ending in ".jpg" exactly, case included, plus any directory, so listFiles
     * descends into subfolders but collects only those files; "Img1.jpg" passes while "Img1.JPG"
     * or "Img1.png" does not.
     */
    FileFilter filter = new FileFilter() {
		public boolean accept(File pathname) {
			// accept .jpg files and directories
			return pathname.getName().endsWith(".jpg") || pathname.isDirectory();
		}
	};

	// refreshes the selected document from the reloaded documents and folders list
	CallbackInterface refreshAfterOperation = new CallbackInterface() {
		@Override
		public void run(Object result) {
			// Only a ResponseDocumentsAndFolders result is handled; anything else, including null,
			// leaves the screen as it is. The result is stored on the activity first because the
			// loops below read it back from there.
			if (result != null && result instanceof ResponseDocumentsAndFolders) {
				mHomeActivity.setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) result);
				for (ContainerDto_ containerDto : mHomeActivity.getmDocumentsAndFoldersList()
						.getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos()) {
					// Each container must carry a non-null security level, since equalsIgnoreCase
					// is called on it; HIGH containers are skipped. The break leaves only the
					// inner loop, so later containers are still scanned and the last equal
					// document found wins.
					if (!containerDto.getSecurityLevel().equalsIgnoreCase("HIGH")) {
						for (DocumentDto documentDto : containerDto.getDocumentDtos().get(0)
								.getDocumentDtos()) {
							if (documentDto.equals(mSelectedDocument)) {
								mSelectedDocument = documentDto;
								break;
							}
						}
					}
				}
				// Uncategorized bins are searched with no security check, and only the first entry
				// of the bin list and of each bin's document lists is visited.
				for (UnCategorizedBinDto_ unCategorizedBinDto_ : mHomeActivity.getmDocumentsAndFoldersList()
						.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos()) {
					for (DocumentDto documentDto : unCategorizedBinDto_.getDocumentDtos().get(0)
							.getDocumentDtos()) {
						if (documentDto.equals(mSelectedDocument)) {
							mSelectedDocument = documentDto;
							break;
						}
					}
				}
				// Both re-read mSelectedDocument, so the labels and icons now reflect the server
				// copy; initDocumentOptions also re-runs showFileAtTop.
				initHeaderView();
				initDocumentOptions();
			}
		}
	};
	

	/**
	 * The same text is written as a literal in every bundle this class builds, so the two must
	 * stay identical for receivers to find the document.
	 */
	public static final String SELECTED_DOCUMENT_DTO = "selected document dto";
    /**
     * showUploadFragment starts the upload dashboard with this code; onActivityResult continues
     * the upload only when the returned request code matches it.
     */
    private static final int REQUEST_CODE_FILE_MANAGER = 1001;

	/**
	 * Reports the static download flag described on the field.
	 */
	public static boolean isDownload() {
		return isDownload;
	}

	/**
	 * Writes the shared static flag, which changes the value for every instance.
	 */
	public static void setDownload(boolean isDownload) {
		DocumentDetailFragmentNew.isDownload = isDownload;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		TextUtilities.debugLog("DocumentDetailFragment start");
		// Offline while online mode is set: a paid user is signed out, any other user gets a
		// connectivity alert, and the screen is still built in both cases.
		if (!NetworkUtility.isNetworkConnected(getActivity())&& TouchDoxApplication.isOnline_mode()) {
		        if (TouchDoxApplication.isPaid()) {
		            new TextUtilities(getActivity()).signout();
		        } else {
		        TextUtilities.showAlertDialog(getActivity(), getActivity().getResources().getString(R.string.dialog_msg_please_check_your_internet_connectivity));
		        }
		} else if (NetworkUtility.isNetworkConnected(getActivity())) {
			TouchDoxApplication.isOffline_mode();
		}

		// A document passed through setmSelectedDocument before attach wins; the arguments are
		// only a fallback, and getArguments() must be non-null in that case.
		if (getmSelectedDocument() == null) {
			setmSelectedDocument((DocumentDto) getArguments().getParcelable(
					SELECTED_DOCUMENT_DTO));
		}

		// A size of zero or less marks a document with no digital file yet and gets the scan-later
		// layout. Both layouts must define every id looked up below, because the findViewById
		// results are used without null checks.
		if (getmSelectedDocument() != null
				&& getmSelectedDocument().getDocumentSize() <= 0) {

			view = inflater.inflate(R.layout.scan_later_new_layout, container,
					false);

		} else {
			view = inflater.inflate(R.layout.new_mydox_layout, container,
					false);

		}
		
		// From here on mHomeActivity is valid for the rest of this method and for every helper it
		// calls.
		mHomeActivity = (HomeActivity) getActivity();

				mHomeActivity.setFragmentTitle(getResources().getString(
						R.string.fragment_title_mydox));
		

		// The activity's shared TextUtilities; its inner RestExecAsyncTask and
		// MyRestExexAsyncTaskFirstTime classes are instantiated through this reference in the REST
		// helpers.
		mUtils = mHomeActivity .getmUtils();
		logger = AppEventsLogger.newLogger(mHomeActivity);

		// onPause hides this icon and onResume shows it again with the same listener.
		mHomeActivity.getmIVSearch().setVisibility(View.VISIBLE);
		mHomeActivity.getmIVSearch().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showSearchFagment();
					}
				});
		
		mHomeActivity = (HomeActivity) getActivity();

		// The favourites flag is one-shot: it picks the title once and is cleared, so the next
		// detail screen falls back to the default title unless a caller sets it again.
		if (TouchDoxApplication.isFavDocView() == true) {

			TouchDoxApplication.setFavDocView(false);
			mHomeActivity.setFragmentTitle(getResources().getString(
					R.string.fragment_title_favorite));
		} else
			mHomeActivity.setFragmentTitle(getResources().getString(
					R.string.fragment_title_mydox));
		
        
		mUtils = mHomeActivity.getmUtils();

		// The done button of the activity is not used on this screen.
		mHomeActivity.getmButtonDone().setVisibility(View.GONE);
		if (getmSelectedDocument() == null) {
			setmSelectedDocument((DocumentDto) getArguments().getParcelable(
					SELECTED_DOCUMENT_DTO));

		}
		
		// One listener serves every button; it dispatches on the clicked view's id inside
		// OperationClickListener.onClick.
		mClickListener = new OperationClickListener();

		// Created once per view and reused by open(), which shows it with a custom layout, and by
		// openFile(), which dismisses it.
		progress = new ProgressDialog(mHomeActivity);
		uploadDocument = (ImageView) view
				.findViewById(R.id.iv_upload_document);

		mLLView = (LinearLayout) view.findViewById(R.id.ll_view);
		mExpand = (ImageView) view.findViewById(R.id.ll_expand);
		mExpand.setOnClickListener(mClickListener);
		IVSign = (ImageButton) view.findViewById(R.id.sign);
        IbPing = (ImageButton) view.findViewById(R.id.ib_ping);
        IbPing.setOnClickListener(mClickListener);
		IVSign.setOnClickListener(mClickListener);
		tv_upload_document = (TextView) view
				.findViewById(R.id.tv_upload_document);
		tv_check_in_out = (TextView) view.findViewById(R.id.tv_check_in_out);
		mTVDocumentName = (TextView) view.findViewById(R.id.tv_document_name);
		mTVDocumentSize = (TextView) view.findViewById(R.id.tv_document_size);
		mTVDocumentFolderName = (TextView) view
				.findViewById(R.id.tv_document_folder_name);
		mTVDocumentClipsName = (TextView) view
				.findViewById(R.id.tv_document_clips);
		mIVPhysicalLocation = (ImageView) view
				.findViewById(R.id.iv_document_physical_location);
		mScrolView = (ScrollView) view.findViewById(R.id.scrl_view);
		viewUp = (ImageView) view.findViewById(R.id.view_up);
		viewDown = (ImageView) view.findViewById(R.id.view_down);
		myView = (ImageView)view.findViewById(R.id.iv_document_thumbnailn);
		mIVPhysicalLocation.setOnClickListener(mClickListener);
		// viewUp scrolls the ScrollView by +20 pixels on y and viewDown by -20; the null check
		// covers a layout without scrl_view.
		viewUp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mScrolView != null) {
					mScrolView.scrollBy(0, 20);
				}
				
			}
		});
		viewDown.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mScrolView != null) {
					mScrolView.scrollBy(0, -20);
				}
			}
		});
		
		// Delete is wired for every document; the branch below may hide it for shared documents
		// the user owns.
		mIVDelete = (ImageButton) view.findViewById(R.id.iv_del_doc);
		mIVDelete.setOnClickListener(mClickListener);

		mIVViewDocument = (ImageView) view.findViewById(R.id.iv_view_document);
		mIVViewDocument.setOnClickListener(mClickListener);

		mIVModifyTags = (ImageView) view
				.findViewById(R.id.iv_modify_document_tags);
		mIVModifyTags.setOnClickListener(mClickListener);

		mIVNoCloud = (ImageView) view.findViewById(R.id.iv_no_cloud);
		mIVNoCloud.setOnClickListener(mClickListener);
		mIVModifyDocument = (ImageButton) view
				.findViewById(R.id.iv_modify_document);
		mIVModifyDocument.setOnClickListener(mClickListener);
		mIVAlerts = (ImageView) view
				.findViewById(R.id.iv_modify_document_alerts);
		mIVAlerts.setOnClickListener(mClickListener);

		favoriteParent = (ImageView) view
				.findViewById(R.id.iv_fav_doc);
		mIBEmail = (ImageButton) view.findViewById(R.id.ib_em);
		mIBPrint = (ImageButton) view.findViewById(R.id.ib_print);
		mIBDownload = (ImageButton) view.findViewById(R.id.ib_dnl);

		uploadDocument.setOnClickListener(mClickListener);

		favoriteParent.setOnClickListener(mClickListener);

		myView.setOnClickListener(mClickListener);

		// Three cases by common room and owner: a document shared by someone else hides the view
		// row and shows a copy button; a shared document the user owns swaps delete for remove.
		// getUserName() must be non-null for the equals call.
		if (getmSelectedDocument().getCommonRoomId() > 0
				&& !getmSelectedDocument().getUserName()
						.equals(TouchDoxApplication.getmUserName())) {
			mLLView.setVisibility(View.GONE);
			mLLCopy = (LinearLayout) view.findViewById(R.id.ll_copy);
			mLLCopy.setVisibility(View.VISIBLE);
			view.findViewById(R.id.iv_copy)
					.setOnClickListener(mClickListener);
		} else if (getmSelectedDocument().getCommonRoomId() > 0
				&& getmSelectedDocument().getUserName()
						.equals(TouchDoxApplication.getmUserName())) {
			mIVDelete.setVisibility(View.GONE);
			mIVDocumentForRemove = (ImageButton) view.findViewById(R.id.iv_remove);
			mIVDocumentForRemove.setVisibility(View.VISIBLE);
			mIVDocumentForRemove.setOnClickListener(mClickListener);
		} else if (getmSelectedDocument().getStatus() != null) {
			getmSelectedDocument().getStatus()
					.equalsIgnoreCase("Dirty Flag");
		}

		// Email, download and print are wired only when a digital file exists; for a scan-later
		// document they stay inert until onActivityResult wires them after an upload.
		if (getmSelectedDocument().getDocumentSize() > 0) {
			mIBEmail.setOnClickListener(mClickListener);
			mIBDownload.setOnClickListener(mClickListener);
			mIBPrint.setOnClickListener(mClickListener);
		}

        // Reads the name from the arguments bundle rather than mSelectedDocument, so arguments
        // must be present even when the document was set through the setter.
        TextUtilities.writeLog("now displaying results of : "
				+ ((DocumentDto) getArguments().getParcelable("selected document dto"))
				.getNotNullName());
        
        mFragmentView = view;
		// Non-HIGH documents are looked up in the search table; the callbacks only set a global
		// flag. The insert depends on that flag as it stands when getDocumentsById returns, and
		// because the flag is shared it reflects whichever lookup set it last.
		if (mSelectedDocument.getSecurityLevel() == null
				|| !mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
			SearchDocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(
					mSelectedDocument.getId(), new IAdxDataManagerCallback() {
						public void onSuccess(Object adxBusinessObject) {
							TouchDoxApplication.setSearch(true);
						}					
						public void onError(AdxDataError error) {
							TouchDoxApplication.setSearch(false);
						}
					});

			if (TouchDoxApplication.isSearch() == false)
				SearchDocumentDBHelper.getInstance(mHomeActivity).insertDocument(
						mSelectedDocument);
		}
		
		
		// Header first, then options; initDocumentOptions also runs showFileAtTop, so the page
		// preview is built during view creation.
		initHeaderView();
		initDocumentOptions();
		applyPaidAccountSettings();
		return view;
	}

	private void applyPaidAccountSettings() {
	}
	
	
	/**
	 * Fills the name, size, folder path and clips labels, picks the physical-location icon,
	 * publishes the document app-wide and, depending on connection, status, size and favourite
	 * flag, starts MyService.
	 */
	private void initHeaderView() {
		// header view
		int countledocname =0;
		// countLetterOfDoc returns the name's length. A name of 14 characters or fewer is shown
		// whole in bold; a longer one keeps its first 10 characters plus "...", so
		// "ElectricityBills" (16) becomes "Electricit...".
		if(getmSelectedDocument().getNotNullName()!=null)
		countledocname = countLetterOfDoc(getmSelectedDocument().getNotNullName());
		if(countledocname < 15){
			((TextView) mFragmentView.findViewById(R.id.tv_document_name)).setText(Html.fromHtml("<b>" + getmSelectedDocument().getNotNullName() + "</b>"));
		}else{
			// substring(0,10) is reached only when the count is at least 15, so the index is
			// always in range here.
			String str = getmSelectedDocument().getNotNullName();
			((TextView) mFragmentView.findViewById(R.id.tv_document_name)).setText(Html.fromHtml(str.substring(0,10))+"...");
		}
		((ImageButton) mFragmentView.findViewById(R.id.ib_bill_pay)).setOnClickListener(mClickListener);
		
		// The raw byte count is formatted by getDocSize and rendered as HTML, so the returned text
		// may carry markup.
		long docSize = getmSelectedDocument().getDocumentSize();

		((TextView) mFragmentView.findViewById(R.id.tv_document_size)).setText((Html
				.fromHtml(getmSelectedDocument().getDocSize(docSize))));
		((TextView) mFragmentView.findViewById(R.id.tv_document_folder_name)).setText(getmSelectedDocument()
				.getVirtualPath());

		StringBuilder clips = new StringBuilder();
		// setting all clips selected/assigned to Document to this label
		if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
			for (String ClipStr : getmSelectedDocument()
					.getClips().get(0).getClips()) {
				clips.append(ClipStr + ",");
			}
			// Only a non-empty list makes the clips label visible and drops the last character,
			// the trailing comma; with no clips the label keeps its layout visibility and gets an
			// empty string.
			if (clips.length() > 0) {
				mTVDocumentClipsName.setVisibility(View.VISIBLE);
				clips.deleteCharAt(clips.length() - 1);
			}
		} else if(mSelectedDocument.getStatus()==null || !mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")){
			// Same join as the Local File branch, for documents with a null or ordinary status.
			for (String ClipStr : getmSelectedDocument()
					.getClips().get(0).getClips()) {
				clips.append(ClipStr + ",");
			}
			if (clips.length() > 0) {
				mTVDocumentClipsName.setVisibility(View.VISIBLE);
				clips.deleteCharAt(clips.length() - 1);
			}
		}else{ 
			// Dirty Flag documents are still queued for upload and carry one clip name instead of
			// a clip list; an empty name hides the label but keeps its space.
			if(mSelectedDocument.getClipName()!=null && !mSelectedDocument.getClipName().isEmpty() ){
				mTVDocumentClipsName.setVisibility(View.VISIBLE);
				clips.append(mSelectedDocument.getClipName());
				
			}else{
				mTVDocumentClipsName.setVisibility(View.INVISIBLE);
			}
			// While connected, a queued document shows a blinking text; offline it stays in its
			// layout state.
			if(NetworkUtility
					.isNetworkConnected(mHomeActivity)){
				blinkText = ((TextView) mFragmentView.findViewById(R.id.blink_txt));
				
				blinkText.setVisibility(View.VISIBLE);
				
				// blink the sync text between orange and transparent
			    int endColor = 0;
			    // Colour 0 is fully transparent in ARGB, and ArgbEvaluator blends the channels, so
			    // the text fades from orange to invisible over 1000 ms; REVERSE fades it back and
			    // INFINITE repeats the cycle while the animator runs.
			    textColorAnim = ObjectAnimator.ofInt(blinkText, "textColor", new int[] { mHomeActivity.getResources().getColor(R.color.orange), endColor });
			    textColorAnim.setDuration(1000);
			    textColorAnim.setEvaluator(new ArgbEvaluator());
			    textColorAnim.setRepeatCount(ObjectAnimator.INFINITE);
			    textColorAnim.setRepeatMode(ObjectAnimator.REVERSE);
			    textColorAnim.start();
						
			}
		}
		
			((TextView) mFragmentView.findViewById(R.id.tv_document_clips)).setText(clips.toString());
		
		// Any non-empty physical descriptor switches the location icon; the CHECKEDOUT status
		// overrides it later in initDocumentOptions.
		if (mSelectedDocument.getPhysicalDescriptor() != null
				&& !mSelectedDocument.getPhysicalDescriptor().equals("")) {
			mIVPhysicalLocation.setImageResource(R.drawable.nyloc);
		}

		// The quick-upload flag is consumed once this screen has opened.
		if (TouchDoxApplication.isQuickUpload()) {
			TouchDoxApplication.setQuickUpload(false);
		}

		// The current document is published app-wide before any MyService start below, so the
		// value is already set when the service is started.
		TouchDoxApplication.setmDocumentDto(getmSelectedDocument());
		
		// MyService is started when online with a null or non-Dirty status and a size above zero;
		// online Dirty documents clear the sign-download flag instead. Offline it starts only for
		// a Local File with a positive size or for any favourite, whatever its size.
		if (NetworkUtility
				.isNetworkConnected(mHomeActivity)) { 
			if(getmSelectedDocument().getStatus() != null){
				
				if (!getmSelectedDocument().getStatus().equalsIgnoreCase("Dirty Flag")) { 
					
					if (getmSelectedDocument().getDocumentSize() > 0) {
						TouchDoxApplication.setDownloadingForSign(true);
						Intent downloadingImages = new Intent(mHomeActivity,
								MyService.class);
					
						mHomeActivity.startService(downloadingImages);
						
					}
				}else{
					
					TouchDoxApplication.setDownloadingForSign(false);
				}

			}else{
				if (getmSelectedDocument().getDocumentSize() > 0) {
					
					TouchDoxApplication.setDownloadingForSign(true);
					Intent downloadingImages = new Intent(mHomeActivity,
							MyService.class);
				
					mHomeActivity.startService(downloadingImages);
					
				}
			}
		} else{
			
			if(getmSelectedDocument().getStatus() != null && getmSelectedDocument().getStatus().equalsIgnoreCase("Local File")){
				if (getmSelectedDocument().getDocumentSize() > 0) {
					TouchDoxApplication.setDownloadingForSign(true);
					Intent downloadingImages = new Intent(mHomeActivity,
							MyService.class);
				
					mHomeActivity.startService(downloadingImages);
					
				}
			}else if(mSelectedDocument.isFavourite()){
				TouchDoxApplication.setDownloadingForSign(true);
				Intent downloadingImages = new Intent(mHomeActivity,
						MyService.class);
			
				mHomeActivity.startService(downloadingImages);
				
			}
			
		}
		
	}
	/**
	 * Asks for confirmation first; Yes logs out through mUtils and finishes the host activity, No
	 * just closes the dialog.
	 */
	public void signout() {

		AlertDialog.Builder builder = new AlertDialog.Builder(mHomeActivity);

		builder.setMessage(R.string.confirmation_msg_are_you_sure);

		builder.setPositiveButton(R.string.dialog_btn_yes,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						mUtils.logout();
						mHomeActivity.finish();
					}
				});

		builder.setNegativeButton(R.string.dialog_btn_no, null);

		builder.show();

	}
	
		/**
		 * Prefers the stored file name and falls back to the display name when it is null or
		 * empty; a DTO with fileName "" and name "Lease" returns "Lease".
		 */
		public static String getFileName(DocumentDto docDto) {
			if (docDto.getFileName() != null && docDto.getFileName().length() > 0) {
				return docDto.getFileName();
			}
			return docDto.getName();
		}

	public void insertThumbNail() {
		// Requests the user's documents with master bin and permissions, with "UPLOAD" as the
		// second constructor argument.
		RequestDocumentAndFolders reqcms = new RequestDocumentAndFolders(
				TouchDoxApplication.getmUserName(), "UPLOAD",
				"getUserDocumentsWithMasterBinAndPermission");
		// Positional parameters for RestExecAsyncTask, in the order the other calls in this class
		// use: 0 path, 1 request body, 2 method, 3 response class, 4 left null, 5 and 6 content
		// types, 7 access token, 8 and 9 extra query values.
		Object[] paramsForAsync = new Object[10];
		paramsForAsync[0] = "/fetchFile/getUserDocumentsWithMasterBinAndPermission";
		paramsForAsync[1] = reqcms;
		paramsForAsync[2] = "POST";
		paramsForAsync[3] = ResponseDocumentsAndFolders.class;
		paramsForAsync[5] = "application/json";
		paramsForAsync[6] = "application/json";
		paramsForAsync[7] = TouchDoxApplication.getmToken();
		paramsForAsync[8] = "";
		paramsForAsync[9] = "";

		CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(Object result) {
				List<DocumentDto> documentDto = new ArrayList<>();
					
					for(DocumentDto docDto : documentDto){
						Long mSelectedDoc = docDto.getPhysicalDocumentId();
						mUtils.getDocumentByIdInBackground(mSelectedDoc,
								new CallbackInterface() {

									@Override
									public void run(Object result) {
										if (result != null
												&& result instanceof ResponseFindDocumentById) {
											DocumentDto documentDto = ((ResponseFindDocumentById) result)
													.getDocumentDto();
											
											ThumNail.getInstance(mHomeActivity).insertThumbNail(documentDto.getDocumentId(), 
													documentDto.getUserName(), documentDto.getPhysicalDocumentId(), 
													documentDto.getThumbNail());
										}
									}
								});
					}

			}

		};
		// RestExecAsyncTask is an inner class of TextUtilities, so it is created through the
		// mUtils instance; execute gets an empty array because the request travels in slot 1 of
		// the parameter array.
		TextUtilities.RestExecAsyncTask<RequestDocumentAndFolders, ResponseDocumentsAndFolders> asyncTaskObj = mUtils.new RestExecAsyncTask<>(
				callbackForAsync, paramsForAsync);
		asyncTaskObj.execute(new RequestDocumentAndFolders[0]);
	}
	
	/**
	 * Shows the preview of the selected document: cached page images or a thumbnail
	 * from disk, chosen by the document's status and type, extracting the pages when
	 * they are missing.
	 */
	@SuppressWarnings("deprecation")
	private void showFileAtTop() {
		// Each branch of showFileAtTop chooses a source file and a page-image folder under the
		// hidden root folder on external storage, keyed by status: Dirty Flag reads the upload
		// queue, Local File keys by physical document id, everything else by id.
		if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
			// The queued copy is named by getFileName(), the same name the view buttons look for
			// in the upload folder.
			File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()+File.separator+ SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + mSelectedDocument.getFileName());
			// "application/pdf" and the bare "pdf" type take the same path; getDocumentType() must
			// be non-null here.
			if (mSelectedDocument.getDocumentType().equalsIgnoreCase("application/pdf")) {
				File rootPath = new File(Environment.getExternalStorageDirectory()+File.separator+"."+SDFolderNames.ROOT_FOLDER.toString()+File.separator+SDFolderNames.TEMP_LOCAL_ONLY.toString()+File.separator+mSelectedDocument.getId());
				
				// The page images of a queued document are cached in a folder named by the
				// document id; without that folder the pages are extracted from the queued PDF.
				if (rootPath.exists()) {
					long currentSize = rootPath.length();
					// The cached folder is reused only when File.length() of the folder path
					// equals the stored document size; any other length leads to deletion and a
					// fresh extraction.
					if (mSelectedDocument.getDocumentSize() == currentSize) {
						// listFiles returns every .jpg under the folder, subfolders included, in
						// the order File.listFiles yields them.
						ArrayList<File> serverfiles = listFiles(rootPath.toString());
						// An empty listing leaves the image view as it was; one image is shown
						// directly, and more than one also reveals the page arrows.
						if(serverfiles.size() > 0) {
							if (serverfiles.size() == 1) {
								Drawable myDoc;
								if (myFileList != null) {
									myFileList.clear();
									for (File myFiles : serverfiles){
										myFileList.add(myFiles.getAbsolutePath()); 
									}
									myDoc = Drawable.createFromPath(myFileList.get(0));
									myView.setImageDrawable(myDoc);
								}
							} else {
								// The loop with break runs only for j = 0, so the first page is
								// shown and labelled; with 3 images the label reads "1/3" and the
								// page index becomes 0.
								Drawable myDoc;
								mRLNext = (RelativeLayout)view.findViewById(R.id.rl_next);
								mRLNext.setVisibility(View.VISIBLE);
								rightMove = (ImageView)view.findViewById(R.id.view_rght);
								rightMove.setOnClickListener(mClickListener);
								leftMove = (ImageView)view.findViewById(R.id.view_lft);
								leftMove.setOnClickListener(mClickListener);
								pageNumber = (TextView)view.findViewById(R.id.page_tv);
								if (myFileList != null) {
									myFileList.clear();
									for (File myFiles : serverfiles){
										myFileList.add(myFiles.getAbsolutePath()); 
									}
									for(int j=0; j<serverfiles.size(); j++) {	
										myDoc = Drawable.createFromPath(myFileList.get(j));
										myView.setImageDrawable(myDoc);
										pageNumber.setText(new StringBuilder(String.valueOf(j+1)).append("/").append(serverfiles.size()).toString());
										setPage(j);
										break;
									}
								}
							}
						}
					} else {
						// File.delete() removes only an empty folder; when it fails, extractImages
						// finds the folder still there and empties it with cleanDirectory, so both
						// outcomes end in a fresh extraction.
						rootPath.delete();
						try {
							extractImages(mSelectedDocument, filePath.getAbsolutePath());
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} else {
					try {
						extractImages(mSelectedDocument, filePath.getAbsolutePath());
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("pdf")) {
				// Same pages folder, size check and extraction as the "application/pdf" branch
				// above.
				File rootPath = new File(Environment.getExternalStorageDirectory()+File.separator+"."+SDFolderNames.ROOT_FOLDER.toString()+File.separator+SDFolderNames.TEMP_LOCAL_ONLY.toString()+File.separator+mSelectedDocument.getId());
				
				if (rootPath.exists()) {
					long currentSize = rootPath.length();
					if (mSelectedDocument.getDocumentSize() == currentSize) {
						ArrayList<File> serverfiles = listFiles(rootPath.toString());
						if(serverfiles.size() > 0) {
							if (serverfiles.size() == 1) {
								Drawable myDoc;
								if (myFileList != null) {
									myFileList.clear();
									for (File myFiles : serverfiles){
										myFileList.add(myFiles.getAbsolutePath()); 
									}
									myDoc = Drawable.createFromPath(myFileList.get(0));
									myView.setImageDrawable(myDoc);
								}
							} else {
								Drawable myDoc;
								mRLNext = (RelativeLayout)view.findViewById(R.id.rl_next);
								mRLNext.setVisibility(View.VISIBLE);
								rightMove = (ImageView)view.findViewById(R.id.view_rght);
								rightMove.setOnClickListener(mClickListener);
								leftMove = (ImageView)view.findViewById(R.id.view_lft);
								leftMove.setOnClickListener(mClickListener);
								pageNumber = (TextView)view.findViewById(R.id.page_tv);
								if (myFileList != null) {
									myFileList.clear();
									for (File myFiles : serverfiles){
										myFileList.add(myFiles.getAbsolutePath()); 
									}
									for(int j=0; j<serverfiles.size(); j++) {	
										myDoc = Drawable.createFromPath(myFileList.get(j));
										myView.setImageDrawable(myDoc);
										pageNumber.setText(new StringBuilder(String.valueOf(j+1)).append("/").append(serverfiles.size()).toString());
										setPage(j);
										break;
									}
								}
							}
						}
					} else {
						rootPath.delete();
						try {
							extractImages(mSelectedDocument, filePath.getAbsolutePath());
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} else {
					try {
						extractImages(mSelectedDocument, filePath.getAbsolutePath());
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else {
				// Other queued types are drawn straight from the queued file;
				// Drawable.createFromPath returns null for bytes it cannot decode, which clears
				// the image view.
				if (filePath.exists()) {
					Drawable myDoc = Drawable.createFromPath(filePath.getAbsolutePath());
					myView.setImageDrawable(myDoc);
				}
			}
		} else if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
			// A Local File's source copy sits in the temp-local folder under its display name, and
			// its page images in a folder named by the physical document id.
			File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()+File.separator+ SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());
			
			if (mSelectedDocument.getDocumentType().equalsIgnoreCase("application/pdf")) {
				// Unlike the Dirty Flag branch, an existing pages folder is reused with no size
				// comparison.
				File rootPath = new File(Environment.getExternalStorageDirectory()+File.separator+"."+SDFolderNames.ROOT_FOLDER.toString()+File.separator+SDFolderNames.TEMP_LOCAL_ONLY.toString()+File.separator+mSelectedDocument.getPhysicalDocumentId());
				
				if (rootPath.exists()) {
					ArrayList<File> serverfiles = listFiles(rootPath.toString());
					if(serverfiles.size() > 0) {
						if (serverfiles.size() == 1) {
							Drawable myDoc;
							if (myFileList != null) {
								myFileList.clear();
								for (File myFiles : serverfiles){
									myFileList.add(myFiles.getAbsolutePath()); 
								}
								myDoc = Drawable.createFromPath(myFileList.get(0));
								myView.setImageDrawable(myDoc);
							}
						} else {
							Drawable myDoc;
							mRLNext = (RelativeLayout)view.findViewById(R.id.rl_next);
							mRLNext.setVisibility(View.VISIBLE);
							rightMove = (ImageView)view.findViewById(R.id.view_rght);
							rightMove.setOnClickListener(mClickListener);
							leftMove = (ImageView)view.findViewById(R.id.view_lft);
							leftMove.setOnClickListener(mClickListener);
							pageNumber = (TextView)view.findViewById(R.id.page_tv);
							
							if (myFileList != null) {
								myFileList.clear();
								for (File myFiles : serverfiles){
									myFileList.add(myFiles.getAbsolutePath()); 
								}
								for(int j=0; j<serverfiles.size(); j++) {	
									myDoc = Drawable.createFromPath(myFileList.get(j));
									myView.setImageDrawable(myDoc);
									pageNumber.setText(new StringBuilder(String.valueOf(j+1)).append("/").append(serverfiles.size()).toString());
									setPage(j);
									break;
								}
							}
						}
					}					
				} else {
					try {
						extractLocalImages(mSelectedDocument, filePath.getAbsolutePath());
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("pdf")) {
				File rootPath = new File(Environment.getExternalStorageDirectory()+File.separator+"."+SDFolderNames.ROOT_FOLDER.toString()+File.separator+SDFolderNames.TEMP_LOCAL_ONLY.toString()+File.separator+mSelectedDocument.getPhysicalDocumentId());
				if (rootPath.exists()) {
					ArrayList<File> serverfiles = listFiles(rootPath.toString());
					if(serverfiles.size() > 0) {
						if (serverfiles.size() == 1) {
							Drawable myDoc;
							if (myFileList != null) {
								myFileList.clear();
								for (File myFiles : serverfiles){
									myFileList.add(myFiles.getAbsolutePath()); 
								}
								myDoc = Drawable.createFromPath(myFileList.get(0));
								myView.setImageDrawable(myDoc);
							}
						} else {
							Drawable myDoc;
							mRLNext = (RelativeLayout)view.findViewById(R.id.rl_next);
							mRLNext.setVisibility(View.VISIBLE);
							rightMove = (ImageView)view.findViewById(R.id.view_rght);
							rightMove.setOnClickListener(mClickListener);
							leftMove = (ImageView)view.findViewById(R.id.view_lft);
							leftMove.setOnClickListener(mClickListener);
							pageNumber = (TextView)view.findViewById(R.id.page_tv);
							
							if (myFileList != null) {
								myFileList.clear();
								for (File myFiles : serverfiles){
									myFileList.add(myFiles.getAbsolutePath()); 
								}
								for(int j=0; j<serverfiles.size(); j++) {	
									myDoc = Drawable.createFromPath(myFileList.get(j));
									myView.setImageDrawable(myDoc);
									pageNumber.setText(new StringBuilder(String.valueOf(j+1)).append("/").append(serverfiles.size()).toString());
									setPage(j);
									break;
								}
							}
						}
					}
					
				} else {
					try {
						extractLocalImages(mSelectedDocument, filePath.getAbsolutePath());
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else {
				// A non-PDF Local File is previewed from the JPEG that saveBitmapInLocal writes
				// under the physical document id, as encryptLocalFile does.
				File f = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getPhysicalDocumentId());
				if (f.exists()) {
					try {
						System.out.println(":::Doc ID:::::::::::" + mSelectedDocument.getPhysicalDocumentId());
						InputStream is = new FileInputStream(new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getPhysicalDocumentId()));
						System.out.println("InputStream::::::::" + is);
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						byte[] b = new byte[1024];
						int bytesRead;
						// Reads the whole file into memory in 1024-byte chunks before decoding;
						// BitmapFactory.decodeByteArray returns null for non-image bytes, which
						// clears the image.
						while ((bytesRead = is.read(b)) != -1) {
						    bos.write(b, 0, bytesRead);
						}
						byte[] bytes = bos.toByteArray();

						Bitmap thumbNail = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
						myView.setImageBitmap(thumbNail);
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		} else {
			// Cloud documents key their page images by document id, with the downloaded copy under
			// the display name as the source.
			File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()+File.separator+ SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());
			
			if (mSelectedDocument.getDocumentType().equalsIgnoreCase("application/pdf")) {
				File rootPath = new File(Environment.getExternalStorageDirectory()+File.separator+"."+SDFolderNames.ROOT_FOLDER.toString()+File.separator+SDFolderNames.TEMP_LOCAL_ONLY.toString()+File.separator+mSelectedDocument.getId());
				
				if (rootPath.exists()) {
					// Here any non-zero folder length is enough to reuse the cached pages; the
					// bare "pdf" branch below compares the length with the document size instead.
					if (rootPath.length() > 0) {
						ArrayList<File> serverfiles = listFiles(rootPath.toString());
						if(serverfiles.size() > 0) {
							if (serverfiles.size() == 1) {
								Drawable myDoc;
								if (myFileList != null) {
									myFileList.clear();
									for (File myFiles : serverfiles){
										myFileList.add(myFiles.getAbsolutePath()); 
									}
									myDoc = Drawable.createFromPath(myFileList.get(0));
									myView.setImageDrawable(myDoc);
								}
							} else {
								Drawable myDoc;
								mRLNext = (RelativeLayout)view.findViewById(R.id.rl_next);
								mRLNext.setVisibility(View.VISIBLE);
								rightMove = (ImageView)view.findViewById(R.id.view_rght);
								rightMove.setOnClickListener(mClickListener);
								leftMove = (ImageView)view.findViewById(R.id.view_lft);
								leftMove.setOnClickListener(mClickListener);
								pageNumber = (TextView)view.findViewById(R.id.page_tv);
								
								if (myFileList != null) {
									myFileList.clear();
									for (File myFiles : serverfiles){
										myFileList.add(myFiles.getAbsolutePath()); 
									}
									for(int j=0; j<serverfiles.size(); j++) {	
										myDoc = Drawable.createFromPath(myFileList.get(j));
										myView.setImageDrawable(myDoc);
										pageNumber.setText(new StringBuilder(String.valueOf(j+1)).append("/").append(serverfiles.size()).toString());
										setPage(j);
										break;
									}
								}
							}
						}
					} else {
						rootPath.delete();
						try {
							extractImages(mSelectedDocument, filePath.getAbsolutePath());
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} else {
					try {
						extractImages(mSelectedDocument, filePath.getAbsolutePath());
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("pdf")) {
				// Same layout as the Dirty Flag PDF case, but the source is the downloaded copy in
				// the temp-local folder.
				File rootPath = new File(Environment.getExternalStorageDirectory()+File.separator+"."+SDFolderNames.ROOT_FOLDER.toString()+File.separator+SDFolderNames.TEMP_LOCAL_ONLY.toString()+File.separator+mSelectedDocument.getId());
				
				if (rootPath.exists()) {
					long currentSize = rootPath.length();
					if (mSelectedDocument.getDocumentSize() == currentSize) {
						ArrayList<File> serverfiles = listFiles(rootPath.toString());
						if(serverfiles.size() > 0) {
							if (serverfiles.size() == 1) {
								Drawable myDoc;
								if (myFileList != null) {
									myFileList.clear();
									for (File myFiles : serverfiles){
										myFileList.add(myFiles.getAbsolutePath()); 
									}
									myDoc = Drawable.createFromPath(myFileList.get(0));
									myView.setImageDrawable(myDoc);
								}
							} else {
								Drawable myDoc;
								mRLNext = (RelativeLayout)view.findViewById(R.id.rl_next);
								mRLNext.setVisibility(View.VISIBLE);
								rightMove = (ImageView)view.findViewById(R.id.view_rght);
								rightMove.setOnClickListener(mClickListener);
								leftMove = (ImageView)view.findViewById(R.id.view_lft);
								leftMove.setOnClickListener(mClickListener);
								pageNumber = (TextView)view.findViewById(R.id.page_tv);
								
								if (myFileList != null) {
									myFileList.clear();
									for (File myFiles : serverfiles){
										myFileList.add(myFiles.getAbsolutePath()); 
									}
									for(int j=0; j<serverfiles.size(); j++) {	
										myDoc = Drawable.createFromPath(myFileList.get(j));
										myView.setImageDrawable(myDoc);
										pageNumber.setText(new StringBuilder(String.valueOf(j+1)).append("/").append(serverfiles.size()).toString());
										setPage(j);
										break;
									}
								}
							}
						}
					} else {
						rootPath.delete();
						try {
							extractImages(mSelectedDocument, filePath.getAbsolutePath());
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} else {
					try {
						extractImages(mSelectedDocument, filePath.getAbsolutePath());
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else if (!mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg") && !mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png") && !mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif") && !mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {
				// Types outside the four image MIME types are drawn from the downloaded copy under
				// the display name when one exists.
				File f = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getName());
				if (f.exists()) {
					Drawable myDoc = Drawable.createFromPath(filePath.getAbsolutePath());
					myView.setImageDrawable(myDoc);
				}
			} else if (new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getId()).exists()) {
				// An image type with a JPEG already cached under the document id is decoded from
				// that file.
				try {
					System.out.println(":::Doc ID:::::::::::" + mSelectedDocument.getPhysicalDocumentId());
					InputStream is = new FileInputStream(new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getId()));
					System.out.println("InputStream::::::::" + is);
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] b = new byte[1024];
					int bytesRead;
					while ((bytesRead = is.read(b)) != -1) {
					    bos.write(b, 0, bytesRead);
					}
					byte[] bytes = bos.toByteArray();

					Bitmap thumbNail = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					myView.setImageBitmap(thumbNail);
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// An image type with no cached JPEG is drawn from the downloaded copy, which is
				// then saved as a JPEG under the document id and deleted, so the next call takes
				// the cached-JPEG branch above.
				File f = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getName());
				if (f.exists()) {
					Drawable myDoc = Drawable.createFromPath(filePath.getAbsolutePath());
					myView.setImageDrawable(myDoc);
					Bitmap mBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
					// saveBitmapInLocal leaves an existing file in place, so a JPEG already cached
					// under this id is kept.
					saveBitmapInLocal(mSelectedDocument.getId(), mBitmap);
					f.delete();
				}
			}
		}
	}

		/**
		 * Copies the cached local file into the temp folder and opens it with an
		 * external application.
		 */
		public void convertBitmapToLocalImage() {
		
			// Source is the JPEG cached under the physical document id; nothing is copied when it
			// is missing, but the viewer intent below is still sent.
			File file = new File(PSCONST.ROOT_DIR+File.separator +SDFolderNames.TEMP_LOCAL_ONLY+File.separator+mSelectedDocument.getPhysicalDocumentId());
				
						if (file.exists()) {
							try {
								System.out.println(":::Doc ID:::::::::::"+ mSelectedDocument.getPhysicalDocumentId());
								InputStream fis = new FileInputStream(new File(
										PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getPhysicalDocumentId()));
								System.out.println("InputStream::::::::" + fis);
								OutputStream fos = null;
								
					
								// The copy is written to the temp folder under
								// FilesUtility.getFileName(), while the intent below points at the
								// temp folder under getName(); the viewer opens the copy when both
								// give the same name.
								File destFile = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP + File.separator
										+ FilesUtility.getFileName(mSelectedDocument));
					
					
								try {
									fos = new FileOutputStream(destFile
											.getAbsoluteFile());
							
					
									// The whole file is buffered in memory and written in one
									// call; the reset and rewrite leave the same bytes in the
									// buffer.
									ByteArrayOutputStream bos = new ByteArrayOutputStream();
					
									byte[] b = new byte[1024];
									int bytesRead =0;
					
									while ((bytesRead = fis.read(b)) != -1)
										bos.write(b, 0, bytesRead);
									byte[] bytes = bos.toByteArray();
					
									bos.reset();
									bos.write(bytes);
									bos.writeTo(fos);
						
								} catch (IOException e) {
					
									e.printStackTrace();
								} finally {
									fos.close();
								}
								fis.close();
							} catch (Exception e) {
						
								e.printStackTrace();
							}
						}
			
				Uri uri = Uri.fromFile (new File( Environment.getExternalStorageDirectory() +File.separator+
						"." 
						+ SDFolderNames.ROOT_FOLDER.toString()+File.separator+
						SDFolderNames.TEMP.toString()+File.separator+
						mSelectedDocument.getName())); 
			    Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
			    // The MIME type comes from the text after the last dot of the file name, so
			    // "scan.pdf" gives "pdf"; a name with no dot passes the whole name as the
			    // extension.
			    String[] extension = FilesUtility.getFileName(mSelectedDocument).split("\\.");
			    intent.setDataAndType (uri, TextUtilities.getMimeTypeFromExtension(extension[extension.length-1]));
				     
				    try {
				    	
					    mHomeActivity.startActivity(intent);
				      }
				    catch (ActivityNotFoundException anfe) 
				      { 
				    	// Shown when no installed application accepts the ACTION_VIEW intent for
				    	// that type.
				    	TextUtilities.showSuperToast(mHomeActivity, R.string.no_application_found_to_open_this_file, 2000);
				      } 
					
			}

	/**
	 * Copies the cached file into the temp folder and shows it in the image
	 * viewer.
	 */
	public void convertBitmapToImage() {

				File file = null;
						// Local File documents are cached under the physical document id, every
						// other document under the id; the same choice selects the input stream
						// below.
						if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
					
						 file = new File(PSCONST.ROOT_DIR+File.separator +SDFolderNames.TEMP_LOCAL_ONLY+File.separator+mSelectedDocument.getPhysicalDocumentId());
					
						} else {
						
					 file = new File(PSCONST.ROOT_DIR+File.separator +SDFolderNames.TEMP_LOCAL_ONLY+File.separator+
							 mSelectedDocument.getId());
					
						}
						if (file.exists()) {
							try {
								System.out.println(":::Doc ID:::::::::::"+ mSelectedDocument.getPhysicalDocumentId());
								InputStream fis;
								if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
									fis = new FileInputStream(new File(
								PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getPhysicalDocumentId()));
									} else {
								
										fis = new FileInputStream(new File(
								PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getId()));
						
										}			
								System.out.println("InputStream::::::::" + fis);
								OutputStream fos = null;
						
					
								// Copies the cached file into the temp folder under
								// FilesUtility.getFileName(), the same in-memory copy as
								// convertBitmapToLocalImage.
								File destFile = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP + File.separator
										+ FilesUtility.getFileName(mSelectedDocument));
					
					
								try {
									fos = new FileOutputStream(destFile
											.getAbsoluteFile());
										
					
									ByteArrayOutputStream bos = new ByteArrayOutputStream();
							
									byte[] b = new byte[1024];
									int bytesRead =0;
							
									while ((bytesRead = fis.read(b)) != -1)
										bos.write(b, 0, bytesRead);
									byte[] bytes = bos.toByteArray();
							
									bos.reset();
									bos.write(bytes);
									bos.writeTo(fos);
							
								} catch (IOException e) {
							
									e.printStackTrace();
								} finally {
									fos.close();
								}
								fis.close();
							} catch (Exception e) {
						
								e.printStackTrace();
							}
						}
				
				   Uri uri = Uri.fromFile (new File( Environment.getExternalStorageDirectory() +File.separator+
									 	"." + SDFolderNames.ROOT_FOLDER.toString()+File.separator+
									 	SDFolderNames.TEMP.toString()+File.separator+mSelectedDocument.getName())); 
				  
				    // Opens the in-app image viewer; the copy made above is not passed to it, and
				    // the viewer gets the document through its bundle as built in
				    // showImageViewerFragment.
				    showImageViewerFragment(mHomeActivity,mSelectedDocument);  
					
	}

	/**
	 * Stores a bitmap as a JPEG file named only by docid in the temp-local folder, so callers must
	 * key images consistently: the id for cloud images, the physical document id for local ones.
	 */
	public void saveBitmapInLocal(long docid,Bitmap thumbNail) {
		
		// Makes sure the root folder tree exists before the temp-local folder is checked.
		FilesUtility.createSDFolderIfNotExist();
	    
		File LocalDocumentFlder = new File(Environment.getExternalStorageDirectory() +File.separator+ "." 
				+ SDFolderNames.ROOT_FOLDER.toString()+File.separator+
				SDFolderNames.TEMP_LOCAL_ONLY.toString());
		
			// A null bitmap, which BitmapFactory returns for undecodable files, writes nothing.
			if (thumbNail != null) {
				if(LocalDocumentFlder.exists()) {
			
					try {
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						// Quality 100 is the maximum JPEG quality, so the cached image is
						// compressed as little as JPEG allows.
						thumbNail.compress(Bitmap.CompressFormat.JPEG, 100,
								bytes);
						File f = new File(LocalDocumentFlder.getAbsolutePath()
								+ File.separator + docid);
						// An existing file is never overwritten, so a cached image stays until
						// something deletes it.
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
		
					// When the temp-local folder is missing it is created first, then the same
					// write as above runs.
					FilesUtility.createFolder(SDFolderNames.TEMP_LOCAL_ONLY.toString());
				
					try {
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbNail.compress(Bitmap.CompressFormat.JPEG, 100,
								bytes);
						File f = new File(LocalDocumentFlder.getAbsolutePath()
								+ File.separator + docid);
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

	private void showSearchFagment() {

		// Passing null with POP_BACK_STACK_INCLUSIVE pops every entry, so the search screen
		// becomes the first entry of a fresh back stack.
		FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
		// to clear the back stack
		mHomeActivity.mFragmentManager.popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
		// to set animation on fragment switch

		fragmentTransaction.setCustomAnimations(R.anim.activity_back_in,R.anim.activity_back_out);
		SearchFragment fragment1 = new SearchFragment();
		// The search fragment is added to the back stack, so Back returns to whatever the
		// container held after the pop.
		fragmentTransaction.replace(R.id.flFragmentContainer, fragment1).addToBackStack(null);
		fragmentTransaction.commit();
	}
	
	/**
	 * Extracts the images of the given PDF into the folder of the local
	 * document and shows the first one.
	 */
	private void extractLocalImages(DocumentDto docDto,
			String src) throws IOException {
		// Parses every page of the PDF at src; PdfReader opens and reads the file here and throws
		// IOException if it cannot, which the callers print and ignore.
		final PdfReader reader = new PdfReader(src);
		final PdfReaderContentParser parser = new PdfReaderContentParser(reader);
		// Output folder is the physical-document-id folder in the temp-local folder, the same
		// folder showFileAtTop reads for Local File documents.
		String foldername =android.os.Environment.getExternalStorageDirectory()+File.separator+"."+ SDFolderNames.ROOT_FOLDER.toString()+File.separator+SDFolderNames.TEMP_LOCAL_ONLY.toString()+File.separator+  mSelectedDocument.getPhysicalDocumentId()+File.separator;
		File rootpath = new File(foldername) ;
		
		
		// mkdir creates only the last folder, so the temp-local folder must already exist. An
		// existing folder is emptied so images from an earlier extraction do not mix with the new
		// ones.
		if(!rootpath.exists()){
			rootpath.mkdir();
		}
		else
		{
  			FileUtils.cleanDirectory(rootpath);
		}
		String rootfolder=String.valueOf(rootpath.getAbsolutePath());
		
		// The render listener receives this path pattern with two %s slots; how it fills them is
		// decided by MyImageRenderListener.
		String name=rootfolder + "/" + "Img%s.%s";
		final MyImageRenderListener listener = new MyImageRenderListener( name );
		// PdfReader numbers pages from 1, so the loop runs 1..N inclusive; a 4-page PDF calls
		// processContent four times.
		for (int i = 1; i <= reader.getNumberOfPages(); i++) {
			parser.processContent(i, listener);
		}
		// The reader is closed before the folder is listed, so the extraction has finished when
		// listFiles runs.
		reader.close();
		ArrayList<File> files = listFiles(rootpath.toString());
		
		
		if(files.size()>0)
		{
			for(File temp : files)
			{
				Bitmap thumbNail = BitmapFactory.decodeFile(temp.getAbsolutePath());
				for(int i=0;i<1;i++)
				{
					try{
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbNail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
						File f = new File(temp.getAbsolutePath()+File.separator+i);
				    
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
		
		if(files.size()>0)
		{
			
			// One image is decoded and shown directly; two or more reveal the page arrows, fill
			// myFileList and show the first page.
			if(files.size()==1)
			{
				if (myFileList != null)
				{
					myFileList.clear();
				 
					 for(File temp:files)
					{
						try {
							 File pdfFile = temp;
						 	 InputStream fis = new FileInputStream(pdfFile);
						 	  System.out.println("InputStream::::::::" + fis);
						     ByteArrayOutputStream bos = new ByteArrayOutputStream();
						     byte[] b = new byte[1024];       
						     int bytesRead = 0;       
						     while ((bytesRead = fis.read(b)) != -1)
						     bos.write(b, 0, bytesRead);     
						     byte[] bytes = bos.toByteArray();
						                
						        Bitmap thumbNail = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
						        myView.setImageBitmap(thumbNail);
						     
						        fis.close();
					       
					      }catch (Exception e) {
			 					
					    	  e.printStackTrace();
					      }  
					 
					 } 
				  
				}
			}
			else
			{
			// The arrow views exist only in the layout that defines rl_next; their listeners are
			// attached here on each extraction.
			mRLNext = (RelativeLayout) view.findViewById(R.id.rl_next);
			mRLNext.setVisibility(RelativeLayout.VISIBLE);
			
			rightMove= (ImageView) view.findViewById(R.id.view_rght);
			rightMove.setOnClickListener(mClickListener);
			
			leftMove = (ImageView) view.findViewById(R.id.view_lft);
			leftMove.setOnClickListener(mClickListener);
			
			pageNumber =(TextView) view.findViewById(R.id.page_tv);
			
			
			if (myFileList != null) 
			{
				myFileList.clear();
			 
			 for(File temp : files)
				{  
				// myFileList is refilled only in the multi-page branch, and the page arrows index
				// into it.
				myFileList.add(temp.getAbsolutePath());
				}
			 
			 // only the first page is shown here
			 int i=0;
			 if(i<files.size())
			 {
				  try {
					    	 File file = files.get(i);
					    	 
					    	 InputStream fis = new FileInputStream(file);
					    	  System.out.println("InputStream::::::::" + fis);
					          ByteArrayOutputStream bos = new ByteArrayOutputStream();
					          byte[] b = new byte[1024];       
					          int bytesRead = 0;       
					                 while ((bytesRead = fis.read(b)) != -1)
					                 bos.write(b, 0, bytesRead);     
					                byte[] bytes = bos.toByteArray();
					                
					                Bitmap thumbNail = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					                myView.setImageBitmap(thumbNail);
					     
					       fis.close();
					       
					      }catch (Exception e) {
			 					
					    	  e.printStackTrace();
					      }  
				 
				 // The label always starts at page one: 4 images give "1/4" and the page index
				 // becomes 0.
				 pageNumber.setText(String.valueOf(1)+"/"+files.size());
				 
				 setPage(i);
			 }
			
			}
			
		}
		
		}
	}
	
		/**
		 * Extracts the images of the given PDF into the folder of the document
		 * and shows the first one.
		 */
		private void extractImages(DocumentDto docDto,
				String src) throws IOException {
			// Same extraction as extractLocalImages, with the folder keyed by document id instead
			// of physical document id.
			final PdfReader reader = new PdfReader(src);
			final PdfReaderContentParser parser = new PdfReaderContentParser(reader);
			String foldername =android.os.Environment.getExternalStorageDirectory()+File.separator+"."+ SDFolderNames.ROOT_FOLDER.toString()+File.separator+SDFolderNames.TEMP_LOCAL_ONLY.toString()+File.separator+  mSelectedDocument.getId()+File.separator;
			File rootpath = new File(foldername) ;
			
			
			// Creates or empties the id folder so the listing below holds only this run's images.
			if(!rootpath.exists()){
				rootpath.mkdir();
			}
			else
			{
	  			FileUtils.cleanDirectory(rootpath);
			}
			String rootfolder=String.valueOf(rootpath.getAbsolutePath());
			
			String name=rootfolder + "/" + "Img%s.%s";
			final MyImageRenderListener listener = new MyImageRenderListener( name );
			for (int i = 1; i <= reader.getNumberOfPages(); i++) {
				parser.processContent(i, listener);
			}
			reader.close();
			// Lists the images this run produced; their order follows File.listFiles.
			ArrayList<File> files = listFiles(rootpath.toString());
			
			
			if(files.size()>0)
			{
				for(File temp : files)
				{
					Bitmap thumbNail = BitmapFactory.decodeFile(temp.getAbsolutePath());
					for(int i=0;i<1;i++)
					{
						try{
							ByteArrayOutputStream bytes = new ByteArrayOutputStream();
							thumbNail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
							File f = new File(temp.getAbsolutePath()+File.separator+i);
					    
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
			
		
			if(files.size()>0)
			{
				
				// Same display rules as extractLocalImages: one image shown directly, several with
				// arrows and a "1/N" label.
				if(files.size()==1)
				{
					if (myFileList != null)
					{
						myFileList.clear();
					 
						 for(File temp:files)
						{
							try {
								 
								File file = temp;
															 
								InputStream fis = new FileInputStream(file);
								System.out.println("InputStream::::::::" + fis);
							     ByteArrayOutputStream bos = new ByteArrayOutputStream();
							     byte[] b = new byte[1024];       
							     int bytesRead = 0;       
							     while ((bytesRead = fis.read(b)) != -1)
							     bos.write(b, 0, bytesRead);     
							     byte[] bytes = bos.toByteArray();
							                
							       Bitmap thumbNail = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
							       myView.setImageBitmap(thumbNail);
							     
							       fis.close();
						       
						      }catch (Exception e) {
				 					
						    	  e.printStackTrace();
						      }  
						 
						 } 
					  
					}
				}
				else
				{
				mRLNext = (RelativeLayout) view.findViewById(R.id.rl_next);
				mRLNext.setVisibility(RelativeLayout.VISIBLE);
				
				rightMove= (ImageView) view.findViewById(R.id.view_rght);
				rightMove.setOnClickListener(mClickListener);
				
				leftMove = (ImageView) view.findViewById(R.id.view_lft);
				leftMove.setOnClickListener(mClickListener);
				
				pageNumber =(TextView) view.findViewById(R.id.page_tv);
				
				
				if (myFileList != null) 
				{
					myFileList.clear();
				 
				 for(File temp : files)
					{  
					myFileList.add(temp.getAbsolutePath());
					}
				 
				 // only the first page is shown here
				 int i=0;
				 if(i<files.size())
				 {
					  try {
						    	 File file = files.get(i);
						    	 
						    	 InputStream fis = new FileInputStream(file);
						    	  System.out.println("InputStream::::::::" + fis);
						          ByteArrayOutputStream bos = new ByteArrayOutputStream();
						          byte[] b = new byte[1024];       
						          int bytesRead = 0;       
						                 while ((bytesRead = fis.read(b)) != -1)
						                 bos.write(b, 0, bytesRead);     
						                byte[] bytes = bos.toByteArray();
						                
						                Bitmap thumbNail = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
						                myView.setImageBitmap(thumbNail);
						     
						       fis.close();
						       
						      }catch (Exception e) {
				 					
						    	  e.printStackTrace();
						      }  
					 
					 // Starts the label at "1/N", e.g. "1/6" for six pages, and resets the page
					 // index to 0.
					 pageNumber.setText(String.valueOf(1)+"/"+files.size());
					 
					 setPage(i);
				 }
				
				}
				
			}
			
			}
		}

	/**
	 * Sets a thumbnail as the background of the iv_document_thumbnailn view, only for names whose
	 * MIME type contains "image"; other types get the no_thumbnail drawable.
	 */
	private void showThumbnail() {


        if(TextUtilities.getFileMimeTypeFromPath(mSelectedDocument.getNotNullName()).contains("image"))
        {
            // A bitmap already carried by the DTO is used directly; otherwise one is loaded from
            // the thumbnail folder or fetched from the server.
            if(mSelectedDocument.getThumbNail()==null) {

                // Offline paid users read the thumbnail folder file named by physical document id;
                // everyone else checks that file and fetches from the server when it is missing.
                if (!NetworkUtility.isNetworkConnected(mHomeActivity) && AdxDataManagerFactory.isPaidUser(mHomeActivity)) {
                    // For a queued document a missing thumbnail file shows the placeholder instead
                    // of attempting a read.
                    if(mSelectedDocument.getStatus() != null && (mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))){

                        File f = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.THUM_NAIL + File.separator + mSelectedDocument.getPhysicalDocumentId());

                        if (!f.exists()) {
                            ((ScrollView) mFragmentView.findViewById(R.id.iv_document_thumbnailn)).setBackgroundResource(R.drawable.no_thumbnail);

                        } else {
                            try {
                                System.out.println(":::Doc ID:::::::::::"+mSelectedDocument.getPhysicalDocumentId());
                            InputStream is = new FileInputStream(new File(PSCONST.ROOT_DIR + File.separator +SDFolderNames.THUM_NAIL+File.separator+mSelectedDocument.getPhysicalDocumentId()));
                                System.out.println("InputStream::::::::"+is);
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            int bytesRead;
                            byte[] b = new byte[1024];
                            while ((bytesRead = is.read(b)) != -1) {
                                bos.write(b, 0, bytesRead);
                            }
                            byte[] bytes = bos.toByteArray();

                          Bitmap thumbNail = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            Drawable obj = new BitmapDrawable(getResources(), thumbNail);
                            ((ScrollView) mFragmentView.findViewById(R.id.iv_document_thumbnailn)).setBackground(obj);
                                is.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }else{
                        // No existence check here: a missing file makes FileInputStream throw, the
                        // exception is printed and the background is left unchanged.
                        try {
                            System.out.println(":::Doc ID:::::::::::"+mSelectedDocument.getPhysicalDocumentId());
                            InputStream is = new FileInputStream(new File(PSCONST.ROOT_DIR + File.separator +SDFolderNames.THUM_NAIL+File.separator+mSelectedDocument.getPhysicalDocumentId()));
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            int bytesRead;
                            byte[] b = new byte[1024];
                            while ((bytesRead = is.read(b)) != -1) {
                                bos.write(b, 0, bytesRead);
                            }
                            byte[] bytes = bos.toByteArray();

                            Bitmap thumbNail = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            Drawable obj = new BitmapDrawable(getResources(), thumbNail);
                            ((ScrollView) mFragmentView.findViewById(R.id.iv_document_thumbnailn)).setBackground(obj);
                            is.close();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {


                            File f = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.THUM_NAIL + File.separator + mSelectedDocument.getPhysicalDocumentId());

                            if (!f.exists()) {
                                // The server lookup uses getValidObjectId(); the fetched thumbnail
                                // is stored through the ThumNail helper before it is shown.
                                mUtils.getDocumentByIdInBackground(mSelectedDocument.getValidObjectId(), new CallbackInterface() {
                                    @Override
                                    public void run(Object result) {
                                        if (result != null && result instanceof ResponseFindDocumentById) {
                                            DocumentDto documentDto = ((ResponseFindDocumentById) result).getDocumentDto();
                                            ThumNail.getInstance(mHomeActivity).insertThumbNail(documentDto.getDocumentId(), documentDto.getUserName(), documentDto.getPhysicalDocumentId(), documentDto.getThumbNail());

                                            // A server answer without a thumbnail shows the
                                            // placeholder drawable.
                                            if (documentDto.getThumbNail() != null) {
                                                Drawable obj = new BitmapDrawable(getResources(), documentDto.getThumbNail());
                                                ((ScrollView) mFragmentView.findViewById(R.id.iv_document_thumbnailn)).setBackground(obj);
                                            } else {
                                                ((ScrollView) mFragmentView.findViewById(R.id.iv_document_thumbnailn)).setBackgroundResource(R.drawable.no_thumbnail);
                                            }
                                        }
                                    }
                                });
                            } else {
                                try {
                                System.out.println(":::Doc ID:::::::::::"+mSelectedDocument.getPhysicalDocumentId());
                                    InputStream is = new FileInputStream(new File(PSCONST.ROOT_DIR + File.separator +SDFolderNames.THUM_NAIL+File.separator+mSelectedDocument.getPhysicalDocumentId()));
                                    System.out.println("InputStream::::::::"+is);
                                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                    int bytesRead;
                                    byte[] b = new byte[1024];
                                    while ((bytesRead = is.read(b)) != -1) {
                                        bos.write(b, 0, bytesRead);
                                    }
                                    byte[] bytes = bos.toByteArray();

                                    Bitmap thumbNail = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                    Drawable obj = new BitmapDrawable(getResources(), thumbNail);
                                    ((ScrollView) mFragmentView.findViewById(R.id.iv_document_thumbnailn)).setBackground(obj);
                                    is.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                }
            } else {
                Drawable obj = new BitmapDrawable(getResources(), mSelectedDocument.getThumbNail());
                ((ScrollView)mFragmentView.findViewById(R.id.iv_document_thumbnailn)).setBackground(obj);

            }
        }else {
            ((ScrollView) mFragmentView.findViewById(R.id.iv_document_thumbnailn)).setBackgroundResource(R.drawable.no_thumbnail);
        }
    }

	@Override
	public void onStart() {
		super.onStart();
		// Sends the screen name for analytics and logs the SDK's viewed-content event each time
		// the fragment starts.
		sendView("Document detail screen");
		logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-applies the icons and re-runs showFileAtTop on every resume, so returning from a
		// viewer reloads the preview.
		initDocumentOptions();

        // Restores the search icon that onPause hid.
        mHomeActivity.getmIVSearch().setVisibility(View.VISIBLE);
        mHomeActivity.getmIVSearch().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSearchFagment();

            }
        });

	}

	/**
	 * Sets the icons from the document's flags and status, shows or hides the action buttons by
	 * size, and ends by drawing the preview.
	 */
	private void initDocumentOptions() {

		// The favourite icon is drawn for any favourite, but the selected state, which the
		// favourite click treats as "remove", is set only when the current user owns it.
		if(getmSelectedDocument().isFavourite()){
			if(getmSelectedDocument().getUserName().equals(TouchDoxApplication.getmUserName())) {
				favoriteParent.setSelected(true);
			}
			favoriteParent.setImageResource(R.drawable.nyfav);
		}
		// A checked-out document shows the checked-out location icon, overriding the one set in
		// initHeaderView.
		if(getmSelectedDocument().getStatus()!=null &&getmSelectedDocument().getStatus().equalsIgnoreCase("CHECKEDOUT")){
			mIVPhysicalLocation.setImageResource(R.drawable.nploc);
		}
        if(getmSelectedDocument().getStatus()!=null && getmSelectedDocument().getStatus().equalsIgnoreCase("Local File")){
            // The selected state is the toggle the no-cloud click reads: selected means the
            // document is local and the click moves it back, unselected means the click moves it
            // to local storage.
            mIVNoCloud.setSelected(true);
            mIVNoCloud.setImageResource(R.drawable.spcld);
        }
        if(getmSelectedDocument().getStatus()!=null && getmSelectedDocument().getStatus().equalsIgnoreCase("Local File")){
            // Local documents disable alerts and email clicks here; the email listener itself
            // stays attached.
            mIVAlerts.setClickable(false);
            mIBEmail.setClickable(false);
        } else {
            getmSelectedDocument().getPhysicalDescriptor();
        }
		// With no digital file, expand is hidden and upload is shown; email, download and print
		// keep their layout visibility.
		if(getmSelectedDocument().getDocumentSize()<=0){
			mExpand.setVisibility(View.GONE);
			uploadDocument.setVisibility(View.VISIBLE);
			if(getmSelectedDocument().getDocumentSize()>0){
				mIBEmail.setVisibility(View.GONE);
				mIBDownload.setVisibility(View.GONE);
				mIBPrint.setVisibility(View.VISIBLE);
			}
		}
		else{
			// With a file, expand and the three file actions are all shown.
			mExpand.setVisibility(View.VISIBLE);
			mIBEmail.setVisibility(View.VISIBLE);
			mIBDownload.setVisibility(View.VISIBLE);
			mIBPrint.setVisibility(View.VISIBLE);
		}

    // Runs last, after the option icons are set.
    showFileAtTop();
	}


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any successful result carrying the file-path extra is size-checked first; File.length()
        // is 0 for a missing path, so missing files count as empty.
        if(resultCode==Activity.RESULT_OK && data.hasExtra("list of file paths to upload")) {
            ArrayList<String> filesToUpload = data.getStringArrayListExtra("list of file paths to upload");
            if(filesToUpload != null && filesToUpload.size() > 0) {
                long totalFileBytes = 0;
                for(String filepath : filesToUpload) {
                    totalFileBytes += new File(filepath).length();
                }
                // 10 MB upload limit
                if(totalFileBytes > 10485760L) {
                    // 10485760 bytes is 10 × 1024 × 1024. Files of 6 MB and 5 MB total 11534336
                    // bytes, exceed it, and stop here with a toast and no upload.
                    TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_filesize_exceeds_limit, 4500);
                    return;
                }
            }
        }

        // Only results for the upload dashboard request continue; a null path list or an empty one
        // does nothing.
        if (requestCode == REQUEST_CODE_FILE_MANAGER && resultCode == Activity.RESULT_OK) {
            ArrayList<String> listOfFilePaths = data.getStringArrayListExtra("list of file paths to upload");
            if (listOfFilePaths != null && listOfFilePaths.size() > 0) {
                CallbackInterface filesAppendedCallback = new CallbackInterface(){

                    private void fileUploadedSuccessfully(Object result) {

                        AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER,true);
                        DocumentDto newlyUploadedDocument = ((ResponseFindDocumentById)result).getDocumentDto();

                        TextUtilities.showSuperToast(mHomeActivity, String.format(getResources().getString(R.string.dialog_msg_digital_copy_uploaded), mSelectedDocument.getNotNullName()), 2000);

                        mIBEmail.setOnClickListener(mClickListener);
                        mIBPrint.setOnClickListener(mClickListener);
                        mIBDownload.setOnClickListener(mClickListener);
                        DocumentDto documentDto = new DocumentDto();
                        documentDto.setDocumentId(mSelectedDocument.getValidObjectId());

                        mSelectedDocument = newlyUploadedDocument;

                        mUtils.replaceOrAddDocumentInCache(mSelectedDocument,mHomeActivity);


                        mUtils.getDocumentById(mSelectedDocument.getValidObjectId(), new CallbackInterface() {
                            @Override
                            public void run(Object result) {
                                if (result != null && result instanceof ResponseFindDocumentById) {
                                    mSelectedDocument = ((ResponseFindDocumentById) result).getDocumentDto();

                                    DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getValidObjectId(), new IAdxDataManagerCallback(){
                                        public void onSuccess(Object adxBusinessObject) {
                                            // existing row: remove it, then write the refreshed document back
                                            DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
                                            try{
                                                Thread.sleep(2000);
                                                DocumentDBHelper.getInstance(mHomeActivity).updateDocument(mSelectedDocument);
                                                TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount()+1);
                                                System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
                                            }catch(InterruptedException e){
                                                e.printStackTrace();
                                            }
                                        }
                                        public void onError(AdxDataError adxError){
                                            DocumentDBHelper.getInstance(mHomeActivity).insertDocument(mSelectedDocument);
                                            TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount()+1);
                                            System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
                                        }
                                    });

                                    mUtils.replaceOrAddDocumentInCache(mSelectedDocument,mHomeActivity);
                                    fetchScanLaterDocDto(mSelectedDocument.getId());
                                }
                            }
                        });

                    };

                    @Override
                    public void run(Object result) {
                        if(result != null && result instanceof ResponseFindDocumentById){
                            fileUploadedSuccessfully(result);
                        } else if(result != null && result instanceof HttpResponse) {
                            TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_file_already_exist_choose_different_name, 2000);
                        } else {
                            TextUtilities.showSuperToast(mHomeActivity, String.format(getResources().getString(R.string.err_msg_error_occured_in_uploading), mSelectedDocument.getNotNullName()), 2000);
                        }
                        if(result != null)
                        {
                            result.toString().equalsIgnoreCase("true");
                        }
                    }
                };

                // The saved-to-local flag is set by the upload click for Local File documents, so
                // those files go through uploadLocal; all others replace the file through
                // replaceDocument.
                if (TouchDoxApplication.isSavedToLocal()) {
                      mUtils.uploadLocal(new CallbackInterface() {
                          @Override
                          public void run(Object result) {

                              // Once uploadLocal reports back, each local-only row with this
                              // physical document id is deleted, and after each deletion succeeds
                              // the matching local row of the main table is deleted too.
                              DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                                  public void onSuccess(Object adxBusinessObject) {
                                      List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
                                      for (final DocumentDto docDto : documentDto) {

                                          DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).deleteDocument(docDto, new IAdxDataManagerCallback() {
                                              public void onSuccess(Object adxBusinessObject) {
                                                  DocumentDBHelper.getInstance(mHomeActivity).deleteLocalDocument(docDto);
                                              }
                                              public void onError(AdxDataError adxError){

                                              }
                                          });
                                      }
                                  }
                                  public void onError(AdxDataError adxError){

                                  }
                              });

                              // The callback result must be a String holding the file name; the
                              // local-only rows with that name are then copied into the main
                              // table.
                              String fileName = (String) result;
                              DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getDocumentsByName(fileName, new IAdxDataManagerCallback() {
                                  public void onSuccess(Object adxBusinessObject) {
                                      List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
                                      for (final DocumentDto docDto : documentDto) {
                                          DocumentDBHelper.getInstance(mHomeActivity).insertDocument(docDto);
                                          mUtils.replaceOrAddDocumentInCache(mSelectedDocument,mHomeActivity);
                                          TextUtilities.showSuperToast(mHomeActivity, String.format(getResources().getString(R.string.dialog_msg_digital_copy_uploaded), mSelectedDocument.getNotNullName()), 2000);
                                          TouchDoxApplication.setSavedToLocal(false);
                                          // The selected document becomes the last row found, and
                                          // that row is opened after the loop, which waits 9
                                          // seconds and rebuilds the detail screen.
                                          mSelectedDocument = docDto;
                                      }
                                      open(mSelectedDocument);
                                  }
                                  public void onError(AdxDataError adxError){

                                  }
                              });
                          }
                      }, data.getStringArrayListExtra("list of file paths to upload"),
                              String.valueOf(mSelectedDocument.getCoordinateId()),
                              String.valueOf(mSelectedDocument.getFolderId()),
                              mSelectedDocument.getName(), mSelectedDocument.getVirtualPath(),
                              mSelectedDocument.getPhysicalDescriptor(),mSelectedDocument.getClipName(),
                              mSelectedDocument.getStatus(), isMulti);
                  }else{

                    // A copy of the extra list is handed over, so replaceDocument works on its own
                    // list.
                    ArrayList<String> filePath = new ArrayList<>();

                    filePath.addAll(data.getStringArrayListExtra("list of file paths to upload"));

                    replaceDocument(filePath);

                }
            }

        }

    }

    private void replaceDocument(java.util.ArrayList<java.lang.String> filePaths) {
        // Only the first picked file is used; later paths in the list are published app-wide with
        // it but not read here.
        java.io.File file = new java.io.File(filePaths.get(0));
        java.lang.String type = TextUtilities.getFileExtension(file.getAbsolutePath());
        // The new name keeps the document's name and takes the picked file's extension, e.g.
        // "Lease" plus a picked PNG whose extension comes back as "png" gives "Lease.png".
        java.lang.String fileName = mSelectedDocument.getNotNullName() + "." + type;
        // Only the presence of the temp-local folder is checked; when it is missing the root
        // folder tree is created.
        java.io.File filePath = new java.io.File((android.os.Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()));
        if (!filePath.exists()) {
            FilesUtility.createSDFolderIfNotExist();
        }
        /* the decoded bitmap of the new file is saved locally for the document */
        android.graphics.Bitmap mBitmap = android.graphics.BitmapFactory.decodeFile(file.getAbsolutePath());
        mUtils.saveBitmapInLocal(mSelectedDocument.getId(), mBitmap);
        // Size, name and MIME type are updated on the selected document itself, so the app-wide
        // copy, the database row and the upload queue below all receive the new values.
        final long documentSize = file.length();
        mSelectedDocument.setDocumentSize(documentSize);
        mSelectedDocument.setName(fileName);
        mSelectedDocument.setDocumentType(com.welravik.utils.TextUtilities.getFileMimeTypeFromPath(file.getAbsolutePath()));
        // Both values are set before startService below, the only hand-off to the upload service
        // in this method.
        TouchDoxApplication.setmSelectedFiles(filePaths);
        TouchDoxApplication.setmDocumentToUpload(mSelectedDocument);
        /* remove the stored rows for this document id, then store the updated document */
        com.welravik.datamanager.sqlite.helpers.DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getId(), new com.lansatra.welravik.datamanager.IAdxDataManagerCallback() {

            @java.lang.Override
            public void onSuccess(java.lang.Object adxBusinessObject) {
                // The stored row is removed once per row found, always by passing
                // mSelectedDocument, and the document is inserted once afterwards; if the lookup
                // fails, nothing is stored and the cache is not updated.
                java.util.List<DocumentDto> documentDtos = ((java.util.List<DocumentDto>) (adxBusinessObject));
                for (DocumentDto dto : documentDtos) {
                    com.welravik.datamanager.sqlite.helpers.DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
                }
                com.welravik.datamanager.sqlite.helpers.DocumentDBHelper.getInstance(mHomeActivity).insertDocument(mSelectedDocument);
                mUtils.replaceOrAddDocumentInCache(mSelectedDocument, mHomeActivity);
            }

            @java.lang.Override
            public void onError(AdxDataError error) {
            }
        });
        /* Adding the document to UploadContainer */
        com.welravik.datamanager.sqlite.helpers.UploadContainer.getInstance(mHomeActivity).insertDocument(mSelectedDocument);
        mHomeActivity.startService(new Intent(mHomeActivity, FileUploadService.class));
        // The detail screen is rebuilt for the updated document while the upload service runs.
        openFile(mSelectedDocument);
    }

    public void openFile(final DocumentDto documentDto) {
        // Runs on a new background thread, so the progress dismissal and the fragment transaction
        // in showDocumentDetailScreen are issued from that thread.
        java.lang.Thread t = new java.lang.Thread() {

            public void run() {
                if (progress != null) {
                    progress.setProgress(9000);
                    progress.dismiss();
                }
                // The replacement fragment is chosen from the document type.
                showDocumentDetailScreen(documentDto);
            }
        };
        t.start();
    }

    private void showDocumentDetailScreen(DocumentDto documentDto) {
        // PDFs go to the multi-image viewer, the listed image types (MIME or bare extension) to
        // the image viewer, and everything else to a new detail screen; all three are tagged with
        // the detail-screen tag.
        if ((documentDto.getDocumentType().equalsIgnoreCase("application/pdf")) || (documentDto.getDocumentType().equalsIgnoreCase("pdf"))) {
            MultipleImageViewerFragment multipleImageViewerFragment = new MultipleImageViewerFragment();
            TouchDoxApplication.setRedirectFromSearch(true);
            Bundle bundle = new Bundle();
            bundle.putParcelable("selected document dto", documentDto);
            multipleImageViewerFragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.flFragmentContainer, multipleImageViewerFragment, "DocumentDetailFragmentNew");
            fragmentTransaction.addToBackStack(null);
            // Setting the favourites-view flag makes the next detail screen built from it show the
            // favourites title once.
            TouchDoxApplication.setFavDocView(true);
            fragmentTransaction.commit();
        } else if ((documentDto.getDocumentType().equalsIgnoreCase("image/jpeg")) || (documentDto.getDocumentType().equalsIgnoreCase("image/png")) || (documentDto.getDocumentType().equalsIgnoreCase("image/gif")) || (documentDto.getDocumentType().equalsIgnoreCase("image/tiff")) || (documentDto.getDocumentType().equalsIgnoreCase("jpeg")) || (documentDto.getDocumentType().equalsIgnoreCase("jpg")) || (documentDto.getDocumentType().equalsIgnoreCase("png")) || (documentDto.getDocumentType().equalsIgnoreCase("gif")) || (documentDto.getDocumentType().equalsIgnoreCase("tiff"))) {
            ImageViewerFragment detailFragment = new ImageViewerFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("selected document dto", documentDto);
            detailFragment.setArguments(bundle);
            TouchDoxApplication.setRedirectFromSearch(true);
            TouchDoxApplication.setFavDocView(true);
            mHomeActivity.mFragmentManager.beginTransaction().addToBackStack(null).replace(R.id.flFragmentContainer, detailFragment, "DocumentDetailFragmentNew").commit();
        } else {
            DocumentDetailFragmentNew documentDetailFragment = new DocumentDetailFragmentNew();
            Bundle bundle = new Bundle();
            bundle.putParcelable("selected document dto", documentDto);
            documentDetailFragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.flFragmentContainer, documentDetailFragment, "DocumentDetailFragmentNew");
            fragmentTransaction.addToBackStack(null);
            TouchDoxApplication.setFavDocView(true);
            fragmentTransaction.commit();
        }
    }

    /**
     * Replaces the container with a fresh detail screen for the given document, skipped while the
     * activity is finishing.
     */
    private void showDocument(DocumentDto selectedDocument) {
        if (!mHomeActivity.isFinishing()) {
            java.io.File eImageContainer = new java.io.File((android.os.Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.EIMAGE_CONTAINER.toString()));
            java.io.File clubbedCurrentDecryptedFile = new java.io.File((android.os.Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + FilesUtility.getFileName(selectedDocument)));
            DocumentDetailFragmentNew documentDetailFragment = new DocumentDetailFragmentNew();
            Bundle bundle = new Bundle();
            selectedDocument.setVirtualPath(selectedDocument.getVirtualPath());
            bundle.putParcelable("selected document dto", selectedDocument);
            documentDetailFragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.flFragmentContainer, documentDetailFragment, "DocumentDetailFragmentNew");
            fragmentTransaction.addToBackStack(null);
            // commitAllowingStateLoss lets the transaction go through even after the activity has
            // saved its state, at the cost of that change being lost if the state is restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Loads the document from the server, stores it in the database and cache, then opens it with
     * the 9-second progress delay.
     */
    private void fetchScanLaterDocDto(long documentId) {
        mUtils.getDocumentById(documentId, new CallbackInterface() {

            @Override
            public void run(Object result) {
                if ((result != null) && (result instanceof ResponseFindDocumentById)) {
                    com.welravik.dto.DocumentDto documentDto = ((com.lansatra.touchdox.dto.ResponseFindDocumentById) (result)).getDocumentDto();
                    com.welravik.datamanager.sqlite.helpers.DocumentDBHelper.getInstance(mHomeActivity).insertDocument(documentDto);
                    mUtils.replaceOrAddDocumentInCache(documentDto, mHomeActivity);
                    open(documentDto);
                }
            }
        });
    }

    /**
     * Shows the progress dialog, waits 9 seconds on a background thread, then rebuilds the detail
     * screen through showFile and dismisses the dialog.
     */
    public void open(final DocumentDto documentDto) {
        progress.show();
        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
        // The custom layout is applied after show(), so the dialog already exists when its content
        // is replaced.
        progress.setContentView(R.layout.progress_dialog);
        java.lang.Thread t = new java.lang.Thread() {

            public void run() {
                try {
                    // A fixed 9000 ms pause: the spinner stays up for at least 9 seconds whatever
                    // else is happening.
                    java.lang.Thread.sleep(9000);
                    progress.setProgress(9000);
                    // showFile runs on the worker thread; an InterruptedException skips both
                    // showFile and the dismissal.
                    showFile(documentDto);
                    progress.dismiss();
                } catch (java.lang.InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        t.start();
    }

    private void showFile(DocumentDto selectedDocument) {
        if (!mHomeActivity.isFinishing()) {
            // Moves the decrypted copy from its file name to the physical-document-id name that
            // showFileAtTop reads for Local File documents.
            java.io.File clubbedCurrentDecryptedFile = new java.io.File((android.os.Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + FilesUtility.getFileName(selectedDocument)));
            java.io.File file_new = new java.io.File((android.os.Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + selectedDocument.getPhysicalDocumentId()));
            try {
                // The source is deleted only after copyFile succeeds; a failed copy leaves it in
                // place and the screen is still rebuilt.
                FileUtils.copyFile(clubbedCurrentDecryptedFile, file_new);
                clubbedCurrentDecryptedFile.delete();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
            if (!mHomeActivity.isFinishing()) {
                DocumentDetailFragmentNew documentDetailFragment = new DocumentDetailFragmentNew();
                Bundle bundle = new Bundle();
                selectedDocument.setVirtualPath(selectedDocument.getVirtualPath());
                bundle.putParcelable("selected document dto", selectedDocument);
                documentDetailFragment.setArguments(bundle);
                // The visit flag is set before the replacement screen is committed.
                TouchDoxApplication.setVisit(true);
                FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.flFragmentContainer, documentDetailFragment, "DocumentDetailFragmentNew");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * Static and callable with any Context: opens the queued upload file, named by getFileName(),
     * in an external app chosen by its extension.
     */
    public static void showDirtyFile(android.content.Context context, DocumentDto docDto) {
        android.net.Uri uri = android.net.Uri.fromFile(new java.io.File((android.os.Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + docDto.getFileName())));
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, uri);
        java.lang.String[] s = FilesUtility.getFileName(docDto).split("\\.");
        // The extension is the text after the last dot of FilesUtility.getFileName(docDto), which
        // may differ from the queued file's name.
        intent.setDataAndType(uri, TextUtilities.getMimeTypeFromExtension(s[s.length - 1]));
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            com.welravik.utils.TextUtilities.showSuperToast(context, R.string.no_application_found_to_open_this_file, 2000);
        }
    }

    public void showLocalFile(android.content.Context context, DocumentDto docDto) {
        // PDFs open in the in-app multi-image viewer; any other type is handed to an external app
        // from the temp-local copy named after the document.
        if ((docDto.getDocumentType().equalsIgnoreCase("application/pdf")) || (docDto.getDocumentType().equalsIgnoreCase("pdf"))) {
            showMulitImageFragment(context, docDto);
        } else {
            android.net.Uri uri = android.net.Uri.fromFile(new java.io.File((android.os.Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + docDto.getName())));
            android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, uri);
            java.lang.String[] s = FilesUtility.getFileName(docDto).split("\\.");
            intent.setDataAndType(uri, TextUtilities.getMimeTypeFromExtension(s[s.length - 1]));
            try {
                context.startActivity(intent);
            } catch (android.content.ActivityNotFoundException e) {
                com.welravik.utils.TextUtilities.showSuperToast(context, R.string.no_application_found_to_open_this_file, 2000);
            }
        }
    }

    /**
     * The Dirty Flag branch sends the application's new document instead of mSelectedDocument;
     * when none is published the bundle stays empty and the viewer receives no document. The other
     * show methods below follow the same rule.
     */
    public void showPdfFragment(android.content.Context context, DocumentDto docDto) {
        if (!mHomeActivity.isFinishing()) {
            // Begin a fragment transaction.
            FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
            PdfViewerFragment pdfViewerFragment = new PdfViewerFragment();
            Bundle bundle = new Bundle();
            // Queued documents are represented by the published new document, which the viewer
            // receives in their place.
            if ((mSelectedDocument.getStatus() != null) && (mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))) {
                if (TouchDoxApplication.getNewDocumentDto() != null) {
                    com.welravik.dto.DocumentDto newDoc = TouchDoxApplication.getNewDocumentDto();
                    bundle.putParcelable("selected document dto", newDoc);
                }
            } else {
                bundle.putParcelable("selected document dto", mSelectedDocument);
            }
            pdfViewerFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.flFragmentContainer, pdfViewerFragment);
            fragmentTransaction.addToBackStack(null);
            // Commit the transactions.
            fragmentTransaction.commit();
        }
    }

    /**
     * Same bundle rule as showPdfFragment, opening the multi-image viewer without a fragment tag.
     */
    public void showMulitImageFragment(android.content.Context context, DocumentDto docDto) {
        if (!mHomeActivity.isFinishing()) {
            // Begin a fragment transaction.
            FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
            MultipleImageViewerFragment multipleImageViewerFragment = new MultipleImageViewerFragment();
            Bundle bundle = new Bundle();
            if ((mSelectedDocument.getStatus() != null) && (mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))) {
                if (TouchDoxApplication.getNewDocumentDto() != null) {
                    com.welravik.dto.DocumentDto newDoc = TouchDoxApplication.getNewDocumentDto();
                    bundle.putParcelable("selected document dto", newDoc);
                }
            } else {
                bundle.putParcelable("selected document dto", mSelectedDocument);
            }
            multipleImageViewerFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.flFragmentContainer, multipleImageViewerFragment);
            fragmentTransaction.addToBackStack(null);
            // Commit the transactions.
            fragmentTransaction.commit();
        }
    }

    /**
     * Same bundle rule, opening the single-image viewer that convertBitmapToImage uses.
     */
    public void showImageViewerFragment(android.content.Context context, DocumentDto docDto) {
        if (!mHomeActivity.isFinishing()) {
            // Begin a fragment transaction.
            FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
            ImageViewerFragment imageViewerFragment = new ImageViewerFragment();
            Bundle bundle = new Bundle();
            if ((mSelectedDocument.getStatus() != null) && (mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))) {
                if (TouchDoxApplication.getNewDocumentDto() != null) {
                    com.welravik.dto.DocumentDto newDoc = TouchDoxApplication.getNewDocumentDto();
                    bundle.putParcelable("selected document dto", newDoc);
                }
            } else {
                bundle.putParcelable("selected document dto", mSelectedDocument);
            }
            imageViewerFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.flFragmentContainer, imageViewerFragment);
            fragmentTransaction.addToBackStack(null);
            // Commit the transactions.
            fragmentTransaction.commit();
        }
    }

    /**
     * Copies the local file named after the document id into the download folder
     * and registers the copy with the media store.
     */
    public static void download(android.content.Context context, DocumentDto docDto) {
        android.content.Intent imageInent = new android.content.Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        // The source is the JPEG cached under the document id, so this suits image documents; the
        // target keeps that bare name, e.g. id 42 is copied to the download folder as "42".
        android.net.Uri uri = android.net.Uri.fromFile(new File((android.os.Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + docDto.getId())));
        java.lang.String path = uri.getPath();
        java.io.File sourceLocation = new java.io.File(path);
        System.out.println("Source Location :::::" + sourceLocation);
        // uri.getLastPathSegment() is the cached file's name, so source and target share it.
        java.io.File targetLocation = new java.io.File((android.os.Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.DOWNLOAD.toString() + File.separator + uri.getLastPathSegment()));
        try {
            FileUtils.copyFile(sourceLocation, targetLocation);
            System.out.println("sourceLocation::::" + sourceLocation);
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("_data", targetLocation.getPath());
        // File.lastModified() returns 0 for a missing file, so a failed copy is still registered
        // with a zero date.
        values.put("datetaken", targetLocation.lastModified());
        // Registers the copy with the media store's external images collection through the _data
        // path column and notifies observers of its file URI.
        context.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        context.getContentResolver().notifyChange(android.net.Uri.parse(("file://" + targetLocation.getPath())), null);
    }

    public static void downloadFile(android.content.Context context, DocumentDto docDto) {
        android.content.Intent imageInent = new android.content.Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        // Same as download() but the source is the temp-local copy named after the document, so
        // "lease.pdf" lands in the download folder as "lease.pdf" and is registered the same way.
        android.net.Uri uri = android.net.Uri.fromFile(new File((android.os.Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + docDto.getName())));
        java.lang.String path = uri.getPath();
        java.io.File sourceLocation = new java.io.File(path);
        System.out.println("Source Location :::::" + sourceLocation);
        java.io.File targetLocation = new java.io.File((android.os.Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.DOWNLOAD.toString() + File.separator + uri.getLastPathSegment()));
        try {
            FileUtils.copyFile(sourceLocation, targetLocation);
            System.out.println("sourceLocation::::" + sourceLocation);
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("_data", targetLocation.getPath());
        values.put("datetaken", targetLocation.lastModified());
        context.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        context.getContentResolver().notifyChange(android.net.Uri.parse(("file://" + targetLocation.getPath())), null);
    }

    /**
     * Shows the page at pageCount and labels it one-based; index 2 of 5 pages gives "3/5". Only
     * the upper bound is checked, so callers must not pass a negative index.
     */
    public void moveToNext(int pageCount) {
        if (pageCount < myFileList.size()) {
            java.io.File myWebViewPath = new java.io.File(myFileList.get(pageCount));
            Drawable myDoc = Drawable.createFromPath(myWebViewPath.getAbsolutePath());
            myView.setImageDrawable(myDoc);
            pageNumber.setText(((pageCount + 1) + "/") + myFileList.size());
            setPage(pageCount);
        }
    }

    /**
     * Same body as moveToNext; the left-arrow handler calls it only with an index of 0 or more.
     */
    public void moveToBack(int pageCount) {
        if (pageCount < myFileList.size()) {
            java.io.File myWebViewPath = new java.io.File(myFileList.get(pageCount));
            Drawable myDoc = Drawable.createFromPath(myWebViewPath.getAbsolutePath());
            myView.setImageDrawable(myDoc);
            pageNumber.setText(((pageCount + 1) + "/") + myFileList.size());
            setPage(pageCount);
        }
    }

	/**
	 * Prints a PDF through the framework print service on KitKat and later; older versions get a
	 * toast.
	 */
	private void printPdfDocument(final File filePaths) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			PrintManager printManager = (PrintManager) mHomeActivity.getSystemService(Context.PRINT_SERVICE);

			// The job name is the application name string followed directly by the file name, with
			// no separator.
			String jobName = mHomeActivity.getString(com.scanlibrary.R.string.app_name) + filePaths.getName();
			printManager.print(jobName, new PrintDocumentAdapter() {

				@Override
				public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras)
				{
					// Layout reports a single document of unspecified page count unless the
					// request was cancelled.
					if (cancellationSignal.isCanceled())
					{
						callback.onLayoutCancelled();
					}
					else
					{
						PrintDocumentInfo pdi = new PrintDocumentInfo.Builder(filePaths.getName()).setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build();
						callback.onLayoutFinished(pdi, true);
					}
				}

				@Override
				public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback)
				{
					InputStream input = null;
					OutputStream output = null;

					try
					{
						// The whole file is streamed whatever page ranges were requested, and the
						// write then reports ALL_PAGES.
						if (filePaths.exists())
						{
							input = new FileInputStream(filePaths);
							output = new FileOutputStream(destination.getFileDescriptor());

							byte[] buf = new byte[1024];
							int bytesRead;

							// Copies in 1024-byte chunks until read() returns -1; a zero-byte read
							// would also end the loop.
							while ((bytesRead = input.read(buf)) > 0)
							{
								output.write(buf, 0, bytesRead);
							}

							// Reached only when the file exists and the copy finished; a missing
							// file or a thrown exception returns with no write callback invoked
							// from here.
							callback.onWriteFinished(new PageRange[] { PageRange.ALL_PAGES });
						}
					}
					catch (FileNotFoundException ee)
					{
					}

					catch (Exception e)
					{
					}
					finally
					{
						try
						{
							if (input != null)
								input.close();
							if (output != null)
								output.close();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
					}
				}

			}, null);
		}
		else
		{
			TextUtilities.showSuperToast(mHomeActivity, mHomeActivity.getResources().getString(R.string.unsuppoted), 2000);
		}

	}

	/**
	 * Builds one dialog with three modes by status: a Local File shows its location with two
	 * closing buttons, CHECKEDOUT offers check-in, and any other status offers check-out.
	 */
	public void checkInDialog() {

		final Dialog dia = new Dialog(mHomeActivity);
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dia.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dia.setContentView(R.layout.dialog_box_under_guidelines);

		// Local File mode: the physical descriptor is shown alone and both buttons only dismiss.
		if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
			((TextView) dia.findViewById(R.id.tv_diag_confirm)).setVisibility(View.VISIBLE);
			((TextView) dia.findViewById(R.id.tv_diag_confirm)).setText(mHomeActivity.getResources().getString(R.string.locations));
			((TextView) dia.findViewById(R.id.tv_diag)).setText(mSelectedDocument.getPhysicalDescriptor());
			((TextView) dia.findViewById(R.id.tv_diag)).setGravity(Gravity.CENTER_HORIZONTAL);

			TextView tv_Yes = (TextView) dia.findViewById(R.id.tv_Yes);
			TextView tv_no = (TextView) dia.findViewById(R.id.tv_No);

			tv_Yes.setText(getResources().getString(R.string.yes));
			tv_no.setText(getResources().getString(R.string.no));

			tv_Yes.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dia != null) {
						dia.dismiss();
					}

				}
			});
			tv_no.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dia != null) {
						dia.dismiss();
					}
				}
			});

		} else if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("CHECKEDOUT")) {
			((TextView) dia.findViewById(R.id.tv_diag_confirm)).setVisibility(View.VISIBLE);
			((TextView) dia.findViewById(R.id.tv_diag_confirm)).setText(mHomeActivity.getResources().getString(R.string.locations));
			((TextView) dia.findViewById(R.id.tv_diag)).setText(mSelectedDocument.getCheckoutDescription());
			((TextView) dia.findViewById(R.id.tv_diag)).setGravity(Gravity.CENTER_HORIZONTAL);

			// CHECKEDOUT mode shows the checkout description; the left button reads "cancel" and
			// the right one "check in".
			TextView tv_Yes = (TextView) dia.findViewById(R.id.tv_Yes);
			TextView tv_no = (TextView) dia.findViewById(R.id.tv_No);

			tv_Yes.setText(getResources().getString(R.string.cancel));
			tv_no.setText(getResources().getString(R.string.check_in));
			tv_no.setTextColor(getResources().getColor(R.color.orange));

			tv_Yes.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dia != null) {
						dia.dismiss();
					}

				}
			});
			tv_no.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dia != null) {
						dia.dismiss();
					}
					// Dismisses first, then sends the check-in request; a "true" answer refreshes
					// the document and shows the put-back dialog.
					checkInDocument();
				}
			});

		} else {
			((TextView) dia.findViewById(R.id.tv_diag_confirm)).setVisibility(View.VISIBLE);
			((TextView) dia.findViewById(R.id.tv_diag_confirm)).setText(mHomeActivity.getResources().getString(R.string.locations_existing));
			((TextView) dia.findViewById(R.id.tv_diag)).setText(mSelectedDocument.getPhysicalDescriptor() + "/" + mSelectedDocument.getPhysicalLocation1() + "/" + mSelectedDocument.getPhysicalLocation2());

			// Default mode shows descriptor and both location parts joined by "/", e.g. "Cabinet
			// A/Drawer 2/Folder 7"; the left button reads "check out".
			TextView tv_Yes = (TextView) dia.findViewById(R.id.tv_Yes);
			TextView tv_no = (TextView) dia.findViewById(R.id.tv_No);

			tv_Yes.setText(getResources().getString(R.string.check_out));
			tv_no.setText(getResources().getString(R.string.cancel));
			tv_no.setTextColor(getResources().getColor(R.color.orange));

			// Check out opens CheckOutFragment with the physical document uid; the right button
			// only dismisses.
			tv_Yes.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dia != null) {
						dia.dismiss();
					}
					showCheckOutFragment();
				}
			});
			tv_no.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dia != null) {
						dia.dismiss();
					}

				}
			});

		}
		dia.show();
		// setCancelable(false) after show() still applies, so only the buttons close the dialog.
		dia.setCancelable(false);
	}

	private void showSignActivity()
	{
		// Lists the .jpg images in the upload folder, subfolders included. If the folder does not
		// exist, listFiles returns the folder path itself as one entry.
		File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString());
		myFileLists = listFiles(filePath.toString());
		// Images already present go straight to the viewer activity as a path list.
		if(myFileLists != null && myFileLists.size()>0){
			if(myFileList !=null) {
				myFileList.clear();
				for (File myFiles : myFileLists)
				{
					myFileList.add(myFiles.getAbsolutePath());
				}
			}

			Intent intent = new Intent(mHomeActivity, MyViewerActivity.class);
			
			intent.putStringArrayListExtra("myFileLists", myFileList);
			startActivity(intent);
		}else{
			// No images: MyService is stopped and mUtils.openFile is asked for the document before
			// the folder is listed again.
			mHomeActivity.stopService(new Intent(mHomeActivity, MyService.class));
			mUtils.openFile(getmSelectedDocument());
			// The second listing runs right after mUtils.openFile returns, so it includes only
			// files that exist by then.
			myFileLists = listFiles(filePath.toString());
			if(myFileList !=null) {
				myFileList.clear();
				for (File myFiles : myFileLists)
				{
					myFileList.add(myFiles.getAbsolutePath());
				}
			}

			Intent intent = new Intent(mHomeActivity, MyViewerActivity.class);
			
			intent.putStringArrayListExtra("myFileLists", myFileList);
			startActivity(intent);
		}
	}

	/**
	 * Prints one image scaled to fit the page through PrintHelper on KitKat and later; filePaths
	 * must be non-null, and older versions do nothing.
	 */
	public void printDocument(File filePaths) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			PrintHelper photoPrint = new PrintHelper(mHomeActivity);
			photoPrint.setScaleMode(PrintHelper.SCALE_MODE_FIT);

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// Decodes as ARGB_8888, four bytes per pixel, so a 3000×2000 image takes about 24 MB.
			Bitmap bitmap = BitmapFactory.decodeFile(filePaths.getAbsolutePath(), options);
			photoPrint.printBitmap(filePaths.getName(), bitmap);
		}
	}

	/**
	 * Cancels a queued upload by removing the queued file and its rows, then returns to the start
	 * of the back stack with a toast.
	 */
	public void stopUpload()
	{
		File path = new File(Environment.getExternalStorageDirectory()+File.separator+"."+SDFolderNames.ROOT_FOLDER.toString()+File.separator+SDFolderNames.UPLOAD_CONTAINER.toString()+File.separator+mSelectedDocument.getFileName());
		System.out.println("upload file name::::::"+mSelectedDocument.getFileName());
		// A queued file still present means the upload has not finished: file, queue row and
		// document row are deleted.
		if(path.exists()){
			path.delete();
			UploadContainer.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
			DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
			if (!mHomeActivity.isFinishing())
				mHomeActivity.mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			TextUtilities.showSuperToast(mHomeActivity, R.string.upload_intrrupted, 2000);
		
		}else{
			// With no queued file but a published new document, the upload is treated as complete
			// and only the "uploaded" toast is shown.
			if(TouchDoxApplication.getNewDocumentDto()!=null){
				if (!mHomeActivity.isFinishing())
					mHomeActivity.mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				TextUtilities.showSuperToast(mHomeActivity, R.string.file_uploaded, 2000);
			}else{
				// With neither, the queue and document rows are deleted and the upload is reported
				// as interrupted.
				UploadContainer.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
				DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
				if (!mHomeActivity.isFinishing())
					mHomeActivity.mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				TextUtilities.showSuperToast(mHomeActivity, R.string.upload_intrrupted, 2000);
			}
		}
	}

	/**
	 * Wraps the start path in a one-element list; the list overload does the walk.
	 */
	private ArrayList<File> listFiles(String folder) {
		ArrayList<File> files = new ArrayList<File>();
		files.add(new File(folder));

		return listFiles(files);
	}

	/**
	 * Walks the list depth-first: each directory is replaced by its filtered children, and each
	 * file is added to the result in encounter order, which follows File.listFiles and has no
	 * guaranteed order. A folder with Img1.jpg, notes.txt and sub/Img2.jpg yields Img1.jpg and
	 * Img2.jpg.
	 */
	private ArrayList<File> listFiles(ArrayList<File> files) {

		ArrayList<File> result = new ArrayList<File>();

		for (int i = 0; i < files.size(); i++) {
			// A path that does not exist is not a directory, so it falls to the else branch and is
			// returned as a single entry.
			if (files.get(i).isDirectory()) {
				File file = files.get(i);
				// The input list is modified in place; i-- keeps the loop on the element that
				// moved into the freed slot.
				files.remove(i);
				i--;

				// listFiles returns null for an unreadable directory, which is skipped.
				File[] f = file.listFiles(filter);

				if (f != null) {
					ArrayList<File> f2 = new ArrayList<File>();

					for (int j = 0; j < f.length; j++) {
						f2.add(f[j]);
					}
					// Children are walked through a fresh list, so the recursion changes only that
					// list and not the caller's.
					result.addAll(listFiles(f2));
				}
			} else {
				// Files given directly are kept even when the filter would reject their name; only
				// directory children are filtered.
				result.add(files.get(i));
			}
		}
		return result;
	}

	private void showSignFragment() {
		if (!mHomeActivity.isFinishing()) {
			FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
			Bundle bundle = new Bundle();
			bundle.putParcelable("selected document dto", mSelectedDocument);
			DrawSignatureFragment drawSignFragment = new DrawSignatureFragment();
			drawSignFragment.setArguments(bundle);
			// The signature screen is added with its own tag and a back-stack entry, so Back
			// returns here.
			fragmentTransaction.replace(R.id.flFragmentContainer, drawSignFragment, "draw sing fragment");
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
	}

	/**
	 * Clears the favourite locally. In the saved-to-local flow set by addDocToLocal it instead
	 * continues into performCloudToLocalOperation.
	 */
	public void removeFavFromDoc()
	{
		// The normal path updates the flag, icon, database row and cache without waiting for the
		// server.
		if (!TouchDoxApplication.isSavedToLocal())
		{
			getmSelectedDocument().setFavourite(false);
			favoriteParent.setSelected(false);
			favoriteParent.setImageResource(R.drawable.fav_white);

			// When the row exists it is deleted and re-inserted with the flag cleared; a failed
			// lookup leaves the database as it was.
			DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getId(), new IAdxDataManagerCallback()
			{

				@Override
				public void onSuccess(Object adxBusinessObject)
				{
					DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
					mSelectedDocument.setFavourite(false);
					DocumentDBHelper.getInstance(mHomeActivity).insertDocument(mSelectedDocument);
					mUtils.replaceOrAddDocumentInCache(mSelectedDocument, mHomeActivity);

				}

				@Override
				public void onError(AdxDataError error)
				{

				}
			});
			// The favourites entry removed here is named by the folder id, not by the document id.
			File enncryptedFilePath = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.FAVORITS_FOLDER.toString() + File.separator + this.getmSelectedDocument().getFolderId());
			enncryptedFilePath.delete();
			
			// The shared update counter is bumped after the local changes.
			TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
		}
		else
		{
			this.getmSelectedDocument().setFavourite(false);
			favoriteParent.setSelected(false);
			favoriteParent.setImageResource(R.drawable.fav_white);
			TouchDoxApplication.setSavedToLocal(false);
			// The saved-to-local flag is cleared before the cloud-to-local move starts, so it does
			// not affect later clicks.
			performCloudToLocalOperation();
		}

	}

	/**
	 * Copies the JPEG cached under the physical document id into the temp folder and returns the
	 * copy, or null when no cached file exists.
	 */
	public File getLocalImagePathFromBitmap() {
		File imagePath = new File(PSCONST.ROOT_DIR + File.separator
				+ SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getPhysicalDocumentId());
		File filePath = null;
		if (imagePath.exists()) {
			try {
				System.out.println(":::Doc ID:::::::::::"
						+ mSelectedDocument.getPhysicalDocumentId());
				InputStream is;
				is = new FileInputStream(
						new File(PSCONST.ROOT_DIR
								+ File.separator
								+ SDFolderNames.TEMP_LOCAL_ONLY
								+ File.separator
								+ mSelectedDocument
										.getPhysicalDocumentId()));
				System.out.println("InputStream::::::::" + is);
				// The target File is assigned before the copy runs, so a failed copy still returns
				// a non-null path.
				filePath = new File(PSCONST.ROOT_DIR
						+ File.separator
						+ SDFolderNames.TEMP
						+ File.separator
						+FilesUtility.getFileName(mSelectedDocument));
				OutputStream outStream = null;
				try {
					try {
						outStream = new FileOutputStream(
								filePath.getAbsoluteFile());
						ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
						int bufferSize = 1024;
						byte[] buffer = new byte[bufferSize];
						int len = 0;
						while ((len = is.read(buffer)) != -1) {
							outputStream.write(buffer, 0, len);
						}
						outputStream.writeTo(outStream);
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							is.close();
							outStream.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return filePath;
	}



	/**
	 * Same as getLocalImagePathFromBitmap but reads the cache under the document id, as used for
	 * cloud images; returns null when that file is missing.
	 */
	public File getImagePathFromBitmap()
	{

		File localDocTempFolder = new File(PSCONST.ROOT_DIR + File.separator
				+ SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getId());
		// Stays null unless the cached file exists.
		File copyOfDocFileFromTMPLocalOnly = null;

		if (localDocTempFolder.exists())
		{
			InputStream in = null;
			OutputStream out = null;
			try
			{
				System.out.println(":::Doc ID:::::::::::"
						+ mSelectedDocument.getPhysicalDocumentId());

				in = new FileInputStream(new File(PSCONST.ROOT_DIR
						+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY
						+ File.separator + mSelectedDocument.getId()));
				System.out.println("InputStream::::::::" + in);
				copyOfDocFileFromTMPLocalOnly = new File(PSCONST.ROOT_DIR
						+ File.separator + SDFolderNames.TEMP + File.separator
						+ FilesUtility.getFileName(mSelectedDocument));
				try
				{
					out = new FileOutputStream(copyOfDocFileFromTMPLocalOnly.getAbsoluteFile());
					ByteArrayOutputStream buffer = new ByteArrayOutputStream();

					int read = 0;
					byte[] bytes = new byte[1024];

					while ((read = in.read(bytes)) != -1)
					{
						buffer.write(bytes, 0, read);
					}
					byte[] bytesNew = buffer.toByteArray();
					buffer.reset();
					buffer.write(bytesNew);
					buffer.writeTo(out);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				finally
				{
					out.close();
				}
				in.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return copyOfDocFileFromTMPLocalOnly;

	}

	public void removeDocFromFav()
	{

		// The request carries the valid object id as text and the current user name.
		RequestRemoveDocumentFromFavorite requestRemoveDocumentFromFavorite = new RequestRemoveDocumentFromFavorite(
				String.valueOf(getmSelectedDocument().getValidObjectId()),
				TouchDoxApplication.getmUserName());

		// Slot 8 is null and slot 9 an empty string, the same positional layout as the other REST
		// calls.
		Object[] params = new Object[] {
				/* url */"/enrich/removeDocumentFromFavourite",
				/* request */requestRemoveDocumentFromFavorite,
				/* httpMethod */"POST",
				/* responseType */String.class,
				null,
				/* mediaTypes */"application/json",
				/* mediaTypes */"application/json",
				/* query parameter */TouchDoxApplication.getmToken(),
				null,
				/*value for query parameter*/"",
		};

		CallbackInterface callbackForAsync = new CallbackInterface()
		{
			@Override
			public void run(Object response)
			{
				if (response != null)
				{
					response.toString().equalsIgnoreCase("true");
				}
			}
		};


		// Local state changes here, before the request is sent, and does not depend on the
		// server's answer.
		removeFavFromDoc();

		// The task is created through mUtils because it is an inner class of TextUtilities, and
		// its first type argument is only a generic marker here.
		TextUtilities.MyRestExexAsyncTaskFirstTime<RequestAddDocumentIntoFavorite, Void> asyncRequest = mUtils.new MyRestExexAsyncTaskFirstTime<RequestAddDocumentIntoFavorite, Void>(
				callbackForAsync, params);

		// Execute the request
		asyncRequest.execute(new RequestAddDocumentIntoFavorite[0]);
	}

	/**
	 * Removes one document from its common room on the server, then clears the back stack on
	 * success.
	 */
	public void removeDocument(DocumentDto mSelectedDocument1)
	{
		// Cleared first so the request lists only this document.
		commonRoomSharedDocumentId.clear();
		commonRoomSharedDocumentId.add(mSelectedDocument1.getValidObjectId());
		RequestRemoveDocumentsFromCommonRoom requestDeleteSharedDocument = new RequestRemoveDocumentsFromCommonRoom(
				TouchDoxApplication.getmUserName(),
				mSelectedDocument1.getCommonRoomId(), commonRoomSharedDocumentId);

		// Sent with PUT; slot 8 null and 9 empty as in the other calls.
		Object[] params = new Object[] {
				/* url */"/commonroom/removeDocumentsFromCommonRoom",
				/* request */requestDeleteSharedDocument,
				/* httpMethod */"PUT", /* responseType */String.class,
				null,
				/* mediaTypes */"application/json",
				/* mediaTypes */"application/json",
				/* query parameter */TouchDoxApplication.getmToken(),
				null,
				/*value for query parameter*/"", };

		CallbackInterface callbackInterface = new CallbackInterface()
		{
			@Override
			public void run(Object response1)
			{
				// Only the exact string "true" counts as success; "true".equals also handles a
				// null response.
				if ("true".equals(response1))
				{
					TextUtilities.showSuperToast(mHomeActivity,
							getString(R.string.shared_document_deleted), 2000);
					if (mHomeActivity.isFinishing()) {
						return;
					}
					else
					{
						mHomeActivity.mFragmentManager.popBackStack(null,
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
					}
				}
				else
				{
					TextUtilities.showSuperToast(mHomeActivity,
							getString(R.string.error_occured), 2000);
				}
			}
		};

		TextUtilities.RestExecAsyncTask<RequestRemoveDocumentsFromCommonRoom, String> asyncRequest = mUtils.new RestExecAsyncTask<RequestRemoveDocumentsFromCommonRoom, String>(
				callbackInterface, params);
		asyncRequest.execute(new RequestRemoveDocumentsFromCommonRoom[0]);
	}

	/**
	 * Opens the custom delete confirmation dialog.
	 */
	private void showDeleteFileFragment()
	{
		deleteDocumentDialog();
	}



	/**
	 * Builds the AlertDialog variant of the delete confirmation; Yes deactivates a Local File or
	 * deletes any other document, No closes it.
	 */
	private void createDeleteDocumentDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mHomeActivity);
		builder.setMessage(String.format(getResources().getString(R.string.confirmation_msg_sure_delete_doc),
				mSelectedDocument.getNotNullName()));
		builder.setPositiveButton(R.string.dialog_btn_yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if (mSelectedDocument.getStatus() != null
						&& mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
				{
					inActiveLocalDocument();
				}
				else
				{
					deleteDocument();
				}
			}
		});
		builder.setNegativeButton(R.string.dialog_btn_no, (null));
		builder.show();

	}

	/**
	 * Custom confirmation dialog; it can be closed only through its buttons because cancelling is
	 * switched off after show().
	 */
	private void deleteDocumentDialog()
	{
		final Dialog dia	= new Dialog(mHomeActivity);
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dia.setContentView(R.layout.dialog_box_under_guidelines);
		TextView tvr = (TextView) dia.findViewById(R.id.tv_diag);/*SET TEXT VIEW*/
		tvr.setText(String.format(getResources().getString(R.string.confirmation_msg_sure_delete_doc),
				mSelectedDocument.getNotNullName()));
		TextView yes = (TextView) dia.findViewById(R.id.tv_Yes);/*YES BUTTON HANDLER*/
		yes.setText(R.string.delete);
		TextView no = (TextView) dia.findViewById(R.id.tv_No);/*NO BUTTON HANDLER*/
		no.setText(R.string.cancel);
		yes.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mSelectedDocument.getStatus() != null
						&& mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
				{
					if (dia != null) {
						dia.dismiss();
					}
					inActiveLocalDocument();
				}
				else
				{
					if (dia != null) {
						dia.dismiss();
					}
					// The to-delete flag is set before deleteDocument runs, so anything reading it
					// during that call sees true.
					TouchDoxApplication.setToDelete(true);
					deleteDocument();
				}
			}
		});
		no.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (dia != null) {
					dia.dismiss();
				}
			}
		});
		dia.show();
		dia.setCancelable(false);
	}


	/**
	 * Marks a local document inactive and removes it from the search table, the activity's folder
	 * tree and the main table, recording it as deleted. Each step waits on the previous database
	 * callback.
	 */
	protected void inActiveLocalDocument()
	{

		DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback()
		{
			@Override
			public void onSuccess(Object adxBusinessObject)
			{
				List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
				for (final DocumentDto docDto : documentDto)
				{
					// Each local-only row is rewritten with its own values and the literal "true"
					// in the slot after the tag name.
					DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).updateDocument(TouchDoxApplication.getmUserName(), docDto.getName(),
							String.valueOf(docDto.getCoordinateId()), String.valueOf(docDto.getFolderId()), docDto.getDocumentType(),
							docDto.getVirtualPath(), docDto.getPhysicalDescriptor(),
							docDto.getClipName(), docDto.getStatus(), docDto.getTagName(), "true", docDto.getPhysicalDocumentId(),
							docDto.getDocumentSize());

					// Continues only when the main table holds a local row with this physical
					// document id.
					DocumentDBHelper.getInstance(mHomeActivity).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback()
					{
						@Override
						public void onSuccess(Object adxBusinessObject)
						{
							/* Remove the document from the search table */
							SearchDocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getId(), new IAdxDataManagerCallback()
							{

								@Override
								public void onSuccess(Object adxBusinessObject)
								{
									SearchDocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
								}

								@Override
								public void onError(AdxDataError error)
								{

								}
							});
							// The loop body runs once per local row found, but rows are matched by
							// mSelectedDocument, so repeated passes find nothing left to remove.
							List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
							for (DocumentDto dto : documentDto)
							{
								// Marks the container table dirty and asks the activity to refresh
								// alerts, so later screens reload from the store.
								AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER, true);
								mHomeActivity.setmRefreshAlerts(true);

								// A non-zero uncategorized bin id places the document in a bin;
								// otherwise it is searched in the folder containers.
								if (mSelectedDocument.getUnCategorizedBinId() != 0L)
								{
									for (final UnCategorizedBinDto_ binDto_ : mHomeActivity.getmDocumentsAndFoldersList()
											.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos()
											.get(0).getUnCategorizedBinDtos())
									{
										for (final DocumentDto documentsDto : binDto_.getDocumentDtos()
												.get(0).getDocumentDtos())
										{
											if (documentsDto.equals(mSelectedDocument))
											{
												// The break right after remove() leaves the loop
												// before its iterator advances again, which a list
												// changed mid-iteration would otherwise reject.
												binDto_.getDocumentDtos().get(0)
														.getDocumentDtos()
														.remove(mSelectedDocument);
												DocumentDBHelper.getInstance(mHomeActivity).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback()
												{
													@Override
													public void onSuccess(Object adxBusinessObject)
													{
														DocumentDBHelper.getInstance(mHomeActivity).deleteLocalDocument(documentsDto);
														DeletedDocumnetDBHelper.getInstance(mHomeActivity).insertDocument(mSelectedDocument);
													}

													@Override
													public void onError(AdxDataError error)
													{

													}
												});
												break;
											}
										}
									}
								}
								else
								{
									// Same removal over the first container list; security level
									// is not checked here.
									for (final ContainerDto_ containerDto_ : mHomeActivity
											.getmDocumentsAndFoldersList()
											.getUserDocumentWithMasterBinDto()
											.getContainerDtos().get(0)
											.getContainerDtos())
									{
										for (final DocumentDto documentsDto : containerDto_
												.getDocumentDtos().get(0)
												.getDocumentDtos())
										{
											if (documentsDto.equals(mSelectedDocument))
											{
												containerDto_.getDocumentDtos().get(0).getDocumentDtos()
														.remove(mSelectedDocument);
												DocumentDBHelper.getInstance(mHomeActivity).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback()
												{
													@Override
													public void onSuccess(Object adxBusinessObject)
													{
														DocumentDBHelper.getInstance(mHomeActivity).deleteLocalDocument(documentsDto);
														DeletedDocumnetDBHelper.getInstance(mHomeActivity).insertDocument(mSelectedDocument);
													}

													@Override
													public void onError(AdxDataError error)
													{

													}
												});
												break;
											}
										}
									}
								}
								// The back stack is cleared so the deleted document's screen
								// cannot be returned to.
								if (!mHomeActivity.isFinishing())
								{
									mHomeActivity.mFragmentManager.popBackStack(null,
											FragmentManager.POP_BACK_STACK_INCLUSIVE);
								}
							}
						}
						@Override
						public void onError(AdxDataError error)
						{

						}
					});
				}
			}
			@Override
			public void onError(AdxDataError error)
			{

			}
		});
	}

	// delete file
	private void deleteDocument() {
		// Three paths: HIGH security documents send the private code, queued documents delete the
		// published new document and clean up on success, and all others are removed locally
		// before the request.
		if (mSelectedDocument.getSecurityLevel() != null
				&& mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
			// The private code is read from the application at delete time.
			privateFolderCode = TouchDoxApplication.getmPrivateCode();
			RequestDeleteDocument request = new RequestDeleteDocument(TouchDoxApplication.getmUserName(),
					mSelectedDocument.getPhysicalDocumentUid(), privateFolderCode);
			CallbackInterface callback = new CallbackInterface() {

				@Override
				public void run(Object response) {
					if (response != null) {
						if (response.toString().equalsIgnoreCase("true")) {

						}
					}

				}
			};

			// POP_BACK_STACK_INCLUSIVE with no name clears the whole back stack.
			// It is skipped while the activity is finishing.
			if (!mHomeActivity.isFinishing()) {
				mHomeActivity.mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}

			// The back stack was already popped, so the request runs after the screen has been
			// left and its answer is not acted on.
			TextUtilities.MyRestExexAsyncTaskFirstTime<RequestDeleteDocument, Void> myRestExecAsyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<RequestDeleteDocument, Void>(
					callback, new Object[] {
							"/enrich/deleteDocument",
							request, "PUT", String.class, null,
							"application/json",
							"application/json", TouchDoxApplication.getmToken(), "", ""

					});
			myRestExecAsyncTask.execute();

		} else if (mSelectedDocument.getStatus() != null
				&& mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
			// A queued document can be deleted only through the published new document; with none
			// published, nothing happens.
			if (TouchDoxApplication.getNewDocumentDto() != null) {
				newDocu = TouchDoxApplication.getNewDocumentDto();
				// The server request uses the new document's uid, not the queued entry's.
				RequestDeleteDocument request = new RequestDeleteDocument(TouchDoxApplication.getmUserName(),
						newDocu.getPhysicalDocumentUid(), null);
				CallbackInterface callback = new CallbackInterface() {

					@Override
					public void run(Object response) {
						if (response != null) {
							if (response.toString().equalsIgnoreCase("true")) {
								// Search rows are removed for both the new document's id and the
								// queued document's physical document id.
								SearchDocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(newDocu.getId(),
										new IAdxDataManagerCallback() {

											@Override
											public void onSuccess(Object adxBusinessObject) {
												SearchDocumentDBHelper.getInstance(mHomeActivity)
														.deleteDocument(newDocu);
											}

											@Override
											public void onError(AdxDataError error) {
											}
										});

								SearchDocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(
										mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {

											@Override
											public void onSuccess(Object adxBusinessObject) {
												SearchDocumentDBHelper.getInstance(mHomeActivity)
														.deleteDocument(mSelectedDocument);
											}

											@Override
											public void onError(AdxDataError error) {
											}
										});

								// Dirty flag and alert refresh are set only after the server
								// confirmed the delete.
								AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER, true);
								mHomeActivity.setmRefreshAlerts(true);

								// Bin or container is chosen by the uncategorized bin id; the bin
								// branch also records the document in the deleted table, the
								// container branch does not.
								if (mSelectedDocument.getUnCategorizedBinId() != 0) {
									for (UnCategorizedBinDto_ unCategorizedBinDto : mHomeActivity
											.getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto()
											.getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos()) {
										for (DocumentDto docDto : unCategorizedBinDto.getDocumentDtos().get(0)
												.getDocumentDtos()) {
											if (docDto.equals(mSelectedDocument)) {
												unCategorizedBinDto.getDocumentDtos().get(0).getDocumentDtos()
														.remove(mSelectedDocument);

												DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(
														mSelectedDocument.getValidObjectId(),
														new IAdxDataManagerCallback() {

															@Override
															public void onSuccess(Object adxBusinessObject) {
																DocumentDBHelper.getInstance(mHomeActivity)
																		.deleteDocument(docDto);
																DeletedDocumnetDBHelper
																		.getInstance(mHomeActivity)
																		.insertDocument(mSelectedDocument);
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
											.getUserDocumentWithMasterBinDto().getContainerDtos().get(0)
											.getContainerDtos()) {
										// HIGH containers are skipped, so getSecurityLevel() must
										// be non-null for every container.
										if (!containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH")) {
											for (DocumentDto docDto : containerDto_.getDocumentDtos().get(0)
													.getDocumentDtos()) {
												if (docDto.equals(mSelectedDocument)) {
													containerDto_.getDocumentDtos().get(0).getDocumentDtos()
															.remove(mSelectedDocument);

													DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(
															mSelectedDocument.getValidObjectId(),
															new IAdxDataManagerCallback() {

																@Override
																public void onSuccess(Object adxBusinessObject) {
																	DocumentDBHelper
																			.getInstance(mHomeActivity)
																			.deleteDocument(docDto);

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
								}

								if (!mHomeActivity.isFinishing()) {
									mHomeActivity.mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
								}
							} else {
								// A reply other than "true", or no reply, shows the shared error
								// toast and leaves local data untouched.
								errorOccurred();

							}
						} else {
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
				};

				TextUtilities.MyRestExexAsyncTaskFirstTime<RequestDeleteDocument, Void> myRestExecAsyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<RequestDeleteDocument, Void>(
						callback, new Object[] {
								"/enrich/deleteDocument",
								request, "PUT", String.class, null,
								"application/json",
								"application/json", TouchDoxApplication.getmToken(), "", ""

						});
				myRestExecAsyncTask.execute();
			}

		} else {

			RequestDeleteDocument request = new RequestDeleteDocument(TouchDoxApplication.getmUserName(),
					mSelectedDocument.getPhysicalDocumentUid(), null);
			CallbackInterface callback1 = new CallbackInterface() {

				@Override
				public void run(Object response) {
					if (response != null) {
						if (response.toString().equalsIgnoreCase("true")) {

						}
					}

				}
			};

			// In this path the local row, the search row, the upload queue entry and the upload file
			// are removed before the server is called. They are not restored if the request fails.
			DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);

			SearchDocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);

			UploadContainer.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);

			File uploadFilePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
					+ SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString()
					+ File.separator + mSelectedDocument.getName());
			// The queued upload file is looked up by getName() in this path.
			if (uploadFilePath.exists())
				uploadFilePath.delete();

			if (!mHomeActivity.isFinishing()) {
				mHomeActivity.mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}

			// The answer is not acted on; local data is already gone.
			TextUtilities.MyRestExexAsyncTaskFirstTime<RequestDeleteDocument, Void> myRestExecAsyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<RequestDeleteDocument, Void>(
					callback1, new Object[] {
							"/enrich/deleteDocument",
							request, "PUT", String.class, null,
							"application/json",
							"application/json", TouchDoxApplication.getmToken(), "", ""

					});
			myRestExecAsyncTask.execute();

		}
	}

	/**
	 * Shows an error toast.
	 */
	private void errorOccurred() {
		// One SuperToast is reused across calls; duration and text are reset each time and the
		// style helper may return a different instance, which replaces the field.
		if (mToastMessage == null) {
			mToastMessage = new SuperToast(getActivity());
		}
		mToastMessage.setDuration(2000);
		mToastMessage.setText(mHomeActivity.getString(R.string.err_msg_error_occurred));
		mToastMessage = TextUtilities.getSuperToastStyle(mToastMessage);
		mToastMessage.show();
	}

	/**
	 * Moving a favourite to local storage first removes the favourite; removeFavFromDoc then sees
	 * the saved-to-local flag and continues into performCloudToLocalOperation.
	 */
	public void addDocToLocal() {
		if (mSelectedDocument.isFavourite()) {
			TouchDoxApplication.setSavedToLocal(true);
			removeDocFromFav();
		}

		else {
			performCloudToLocalOperation();
		}

	}

	/**
	 * Puts the document into the favourites folder from the downloaded copy when its size matches,
	 * otherwise downloads it again.
	 */
	public void saveCloudToLocalOperation() {

		// The downloaded copy is expected in the temp-local folder under the document name.
		File filePaths = new File(Environment.getExternalStorageDirectory() + File.separator + "."
				+ SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
				+ File.separator + mSelectedDocument.getName());

		if (filePaths.exists()) {
			long currentSize = filePaths.length();
			long actualSize = mSelectedDocument.getDocumentSize();

			// Only an exact byte match counts: stored 2048 and actual 2048 reuses the copy, while
			// 2000 deletes it and downloads again.
			if (actualSize == currentSize) {
				new SaveFavFileAyncTask(mHomeActivity, null, SDFolderNames.FAVORITS_FOLDER, true)
						.execute(new DocumentDto[] { mSelectedDocument });

			} else {

				filePaths.delete();
				new DownloadFileAyncTask(mHomeActivity, null, SDFolderNames.FAVORITS_FOLDER, true)
						.execute(new DocumentDto[] { mSelectedDocument });

			}

		}

		else {

			new DownloadFileAyncTask(mHomeActivity, null, SDFolderNames.FAVORITS_FOLDER, true)
					.execute(new DocumentDto[] { mSelectedDocument });
		}

		// The counter is bumped as soon as the tasks are started, not when they finish.
		TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
		System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());

	}

	// Cloud to Local code
	private void performCloudToLocalOperation() {
		// The icon switches to local right away, before any file work.
		mIVNoCloud.setSelected(true);
		mIVNoCloud.setImageResource(R.drawable.spcld);
		// These locals shadow the fields of the same names; the fields are not changed here.
		String clipName = null;
		String tagName = null;

		// Id and uid are captured now because the lookup callback below may replace
		// mSelectedDocument with the local row, and both values are passed on to
		// saveLocalEncryptFile.
		long id = mSelectedDocument.getId();
		String UId = mSelectedDocument.getPhysicalDocumentUid();

		// Documents at "Master Bin" use the uncategorized bin id as folder id, e.g. bin 7 gives
		// "7"; all others use the folder id. getVirtualPath() must be non-null.
		String folderId;
		if (mSelectedDocument.getVirtualPath().equalsIgnoreCase("Master Bin"))
			folderId = String.valueOf(mSelectedDocument.getUnCategorizedBinId());
		else
			folderId = String.valueOf(mSelectedDocument.getFolderId());
		String locationId = String.valueOf(mSelectedDocument.getCoordinateId());
		String locationName = mSelectedDocument.getCoordinateName();

		// Every clip gets a mapping row, and the last one is also kept as the single clip name:
		// ["Tax","Home"] maps both and stores "Home".
		if (mSelectedDocument.getClips().size() > 0) {
			for (String clip : mSelectedDocument.getClips().get(0).getClips()) {
				ClipMappingDBHelper.getInstance(mHomeActivity).insertClip(
						mSelectedDocument.getPhysicalDocumentId(), clip);
				clipName = clip;
			}
		}

		// Tags work the same way, and Long.valueOf(folderId) expects the numeric text built above.
		if (mSelectedDocument.getTags().size() > 0) {

			for (String tag : mSelectedDocument.getTags().get(0).getTags()) {
				TagDBHelper.getInstance(mHomeActivity).insertTag(Long.valueOf(folderId),
						mSelectedDocument.getPhysicalDocumentId(), tag);
				tagName = tag;
			}

		}

		// The local-only row gets status "Local File" and the literal "false" in the slot after
		// the tag name.
		DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).insertDocument(getmSelectedDocument().getUserName(),
				getmSelectedDocument().getName(), locationId, folderId, mSelectedDocument.getDocumentType(),
				mSelectedDocument.getVirtualPath(), locationName, clipName, "Local File", tagName, "false",
				mSelectedDocument.getPhysicalDocumentId(), mSelectedDocument.getDocumentSize());

		// The cloud row is removed from the main table before the local row is copied back in
		// below.
		DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);

		// Each local-only row found is inserted into the main table and cache and becomes the
		// selected document, so later steps act on the local copy.
		DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getDocumentsById(
				mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object adxBusinessObject) {

						List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
						for (DocumentDto docDto : documentDto) {
							DocumentDBHelper.getInstance(mHomeActivity).insertDocument(docDto);
							mUtils.replaceOrAddDocumentInCache(docDto, mHomeActivity);
							setmSelectedDocument(docDto);

						}

					}

					@Override
					public void onError(AdxDataError error) {

					}
				});

		// Runs right after the lookup is started, with the id and uid captured before it.
		saveLocalEncryptFile(id, UId);

	}

	/**
	 * Encrypts a local copy of the document into the local-only folder and deletes the cloud copy,
	 * fetching the file first when no complete copy is present.
	 */
	public void saveLocalEncryptFile(long id, String Uid) {
		File filePaths;
		// Images are read from the JPEG cached under the document id, other types from the
		// downloaded copy under the document name.
		if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")
				|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")
				|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")
				|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff"))
			filePaths = new File(Environment.getExternalStorageDirectory() + File.separator + "."
					+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
					+ SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + id);

		else
			filePaths = new File(Environment.getExternalStorageDirectory() + File.separator + "."
					+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
					+ SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());

		// An existing copy is size-checked; with no copy the file is fetched for local storage.
		if (filePaths.exists()) {
			long currentSize = filePaths.length();
			long actualSize = mSelectedDocument.getDocumentSize();

			// A file smaller than expected is incomplete and gets fetched again
			if (actualSize != currentSize && currentSize <= actualSize) {

				// Only a smaller copy is refetched: expected 2000 bytes with 1500 on disk is
				// deleted and fetched again, while 2000 or 2100 is encrypted.
				filePaths.delete();
				new FetchFileAsyncTaskForLocal().execute(new DocumentDto[] { mSelectedDocument });

			} else {
				if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")
						|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")
						|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")
						|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff"))

				{
					// Restores the id captured before the earlier callback may have replaced the
					// document, so getImagePathFromBitmap reads the cache under the original id.
					mSelectedDocument.setId(id);
					encryptLocalFile(getImagePathFromBitmap());
				} else {

					// Non-image documents are encrypted straight from the downloaded copy.
					encryptLocalFile(filePaths);
				}
				removeDocFromCloud(Uid);

			}
			removeDocFromCloud(Uid);

		}

		else {

			// FetchFileAsyncTaskForLocal downloads the file and hands it to saveFileToLocal once
			// the download completes.
			new FetchFileAsyncTaskForLocal().execute(new DocumentDto[] { mSelectedDocument });
		}
		// The update counter is bumped as soon as this method returns, whichever path ran.
		TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
		System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
	}

	/**
	 * Sends a PUT delete for the uid with no private code; the answer is not acted on.
	 */
	private void removeDocFromCloud(String Uid) {
		RequestDeleteDocument request = new RequestDeleteDocument(TouchDoxApplication.getmUserName(), Uid, null);
		CallbackInterface callback = new CallbackInterface() {

			@Override
			public void run(Object response) {
				if (response != null) {
					if (response.toString().equalsIgnoreCase("true")) {

					}
				}

			}
		};

		TextUtilities.MyRestExexAsyncTaskFirstTime<RequestDeleteDocument, Void> myRestExecAsyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<RequestDeleteDocument, Void>(
				callback, new Object[] {
						"/enrich/deleteDocument",
						request, "PUT", String.class, null,
						"application/json",
						"application/json", TouchDoxApplication.getmToken(), "", ""

				});
		myRestExecAsyncTask.execute();

	}
	
	/**
	 * Caches a JPEG preview under the physical document id, encrypts the file into the local-only
	 * folder under the same id, then copies the local-only rows into the main table.
	 */
	public void encryptLocalFile(File filePaths){
		byte[] publicKey;		

		// A non-image file decodes to null, so no preview is cached for it.
		Bitmap mBitmap = BitmapFactory.decodeFile(filePaths.getAbsolutePath());
		saveBitmapInLocal(mSelectedDocument.getPhysicalDocumentId(), mBitmap);
		
		// mkdirs creates any missing parent folders of the local-only folder.
		File targetEncryptedFilePath =  new File(Environment.getExternalStorageDirectory() + File.separator + "."+SDFolderNames.ROOT_FOLDER.toString() + File.separator
				+ SDFolderNames.LOCAL_ONLY.toString());
		if (!targetEncryptedFilePath.exists()) {
			targetEncryptedFilePath.mkdirs();
		}
		// The encrypted file is named by physical document id, the name removeDocFromLocal
		// decrypts.
		File targetEncryptedFile = new File(targetEncryptedFilePath + File.separator+mSelectedDocument.getPhysicalDocumentId());
		if(!targetEncryptedFile.exists()){
			try {
				targetEncryptedFile.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		try {
			// The key comes from getPrivateKey over the device-based key material;
			// removeDocFromLocal derives its key through the same two calls, so both sides agree
			// only while those calls return the same key.
			publicKey = Cryptography.getPrivateKey(Cryptography
					.generateDeviceBasedKeys(mHomeActivity));


			Cryptography
			.encrypt(filePaths, targetEncryptedFile, publicKey);

			// Runs only when encrypt did not throw, so rows are copied only for files that were
			// encrypted.
			DocumentDBHelperForLocalOnly.getInstance(mHomeActivity)
			.getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {

				@Override
				public void onSuccess(Object adxBusinessObject) {
					@SuppressWarnings("unchecked")
					List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
					for(DocumentDto docDto:documentDto){
						DocumentDBHelper.getInstance(mHomeActivity)
						.insertDocument(docDto);
						mUtils.replaceOrAddDocumentInCache(docDto, mHomeActivity);
						setmSelectedDocument(docDto);
					}				}

				@Override
				public void onError(AdxDataError error) {
				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public void saveCloudFileToLocal(DocumentDto docDto){
	}

	/**
	 * Finishes a local save after FetchFileAsyncTaskForLocal: caches a preview, encrypts the
	 * downloaded file, deletes the plaintext and copies the local-only rows into the main table.
	 */
	public void saveFileToLocal(DocumentDto docDto){
		String filePath;
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);                                                                                                                   
		// The source is the file FetchFileAsyncTaskForLocal wrote in the app's cache subfolder,
		// under the folder id and FilesUtility.getFileName().
		Uri uri = Uri.fromFile(new File(mHomeActivity.getCacheDir().getAbsolutePath()+File.separator+"TouchDox"+File.separator+docDto.getFolderId()+File.separator+FilesUtility.getFileName(docDto)));
		filePath  = uri.getPath();
		File filePaths = new File(filePath);
		File source1 = new File(uri.getPath());

		// The preview is cached under the physical document id, which the Local File preview
		// reads.
		Bitmap mBitmap = BitmapFactory.decodeFile(source1.getAbsolutePath());
		saveBitmapInLocal(docDto.getPhysicalDocumentId(), mBitmap);
		try {
			File targetEncryptedFilePath =  new File(Environment.getExternalStorageDirectory() + File.separator + "."+SDFolderNames.ROOT_FOLDER.toString() + File.separator
					+ SDFolderNames.LOCAL_ONLY.toString());
			if (!targetEncryptedFilePath.exists()) {
				targetEncryptedFilePath.mkdirs();
			}
			File targetEncryptedFile = new File(targetEncryptedFilePath + File.separator+docDto.getPhysicalDocumentId());
			if(!targetEncryptedFile.exists()){
				targetEncryptedFile.createNewFile();
			}
			try {


				// Derived the same way as in encryptLocalFile, so the same decryption applies to
				// both.
				byte[] publicKey = Cryptography.getPrivateKey(Cryptography
						.generateDeviceBasedKeys(mHomeActivity));
				
				Cryptography
				.encrypt(filePaths, targetEncryptedFile, publicKey);
				
				TextUtilities.setDirectoryClean(false);
				// The plaintext copy is deleted once encrypt returns. If encryption fails, the
				// catch deletes it.
				boolean isFileDeleted = filePaths.delete();
				Debug.log("isFileDeleted"+isFileDeleted);
				// The lookup uses mSelectedDocument's physical document id, not the docDto passed
				// in.
				DocumentDBHelperForLocalOnly.getInstance(mHomeActivity)
				.getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {

					@Override
					public void onSuccess(Object adxBusinessObject) {
						@SuppressWarnings("unchecked")
						List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
						for(DocumentDto docDto:documentDto){
							DocumentDBHelper.getInstance(mHomeActivity)
							.insertDocument(docDto);
							mUtils.replaceOrAddDocumentInCache(docDto, mHomeActivity);
							setmSelectedDocument(docDto);
						}				}

					@Override
					public void onError(AdxDataError error) {
					}
				});

			} catch (Exception ex) {
				ex.printStackTrace();
				filePaths.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Moves a local document back to the cloud: documents with a file are decrypted and handed to
	 * the upload service, documents without one have only their metadata uploaded.
	 */
	public void removeDocFromLocal(){
		if(mSelectedDocument.getDocumentSize()>0){
			mIVNoCloud.setSelected(false);
			mIVNoCloud.setImageResource(R.drawable.local_white);
			// When the convert-to-favourite flag is on, the document is also saved as a favourite.
			if (TouchDoxApplication.isConvertLocalToFav()) {
				saveLocalDocAsFav();
			}
			ArrayList<String> mListOfFilePaths = new ArrayList<String>();

			File enncryptedFilePath =  new File(Environment.getExternalStorageDirectory() + File.separator + "."+SDFolderNames.ROOT_FOLDER.toString() + File.separator
					+ SDFolderNames.LOCAL_ONLY.toString());
			File enncryptedFile =new File(enncryptedFilePath + File.separator+mSelectedDocument.getPhysicalDocumentId());
			if(enncryptedFile.exists()){
				// The decrypted copy goes to the app's cache subfolder under the document name.
				File targetDecryptedFile = new File(mHomeActivity.getCacheDir() + File.separator + "TouchDox");
				if (!targetDecryptedFile.exists()) {
					targetDecryptedFile.mkdirs();
				}
				File file  =  new File(targetDecryptedFile + File.separator+mSelectedDocument.getName());
				if(!file.exists()){
					try {
						file.createNewFile();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				try {

					byte[] publicKey;


					publicKey = Cryptography.getPrivateKey(Cryptography
							.generateDeviceBasedKeys(mHomeActivity));


					// A failed decryption shows a toast and returns before any database change or
					// upload.
					Cryptography.decrypt(enncryptedFile, file, publicKey);
				} catch (Exception e1) {
					e1.printStackTrace();
					TextUtilities.showSuperToast(mHomeActivity,
							R.string.err_msg_error_occured_in_decrypting_file, 2000);
					return;
				}
				// The path is added only after decryption has succeeded.
				mListOfFilePaths.add(file.getAbsolutePath());
			}
			// The main-table local row is replaced by a copy flagged as favourite.
			DocumentDBHelper.getInstance(mHomeActivity)
			.getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {

				@Override
				public void onSuccess(Object adxBusinessObject) {
					DocumentDBHelper.getInstance(mHomeActivity)
					.deleteLocalDocument(mSelectedDocument);
					// The favourite flag is set here in every case, not only when the convert flag
					// was on.
					mSelectedDocument.setFavourite(true);
					DocumentDBHelper.getInstance(mHomeActivity)
					.insertDocument(mSelectedDocument);
				}

				@Override
				public void onError(AdxDataError error) {
				}
			});
			// The local-only row is removed once a matching row is found.
			DocumentDBHelperForLocalOnly.getInstance(mHomeActivity)
			.getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {

				@Override
				public void onSuccess(Object adxBusinessObject) {
					DocumentDBHelperForLocalOnly.getInstance(mHomeActivity)
					.deleteDocument(mSelectedDocument,new IAdxDataManagerCallback() {

						@Override
						public void onSuccess(Object adxBusinessObject) {
						}

						@Override
						public void onError(AdxDataError error) {
						}
					});
				}


				@Override
				public void onError(AdxDataError error) {
				}
			});


			String locationId = String.valueOf(mSelectedDocument.getCoordinateId());
			String strippedFileForm = FilenameUtils.removeExtension(mSelectedDocument.getName());

			// Both branches start the upload service, and both hand it the document and file
			// list first.
			if(!mSelectedDocument.getVirtualPath().equalsIgnoreCase("Master Bin")){
				TouchDoxApplication.setmDocumentToUpload(mSelectedDocument);
				TouchDoxApplication.setmSelectedFiles(mListOfFilePaths);
				mHomeActivity.startService(new Intent(mHomeActivity,UploadLocalDocumentToServer.class));
			}else{
				TouchDoxApplication.setmDocumentToUpload(mSelectedDocument);
				TouchDoxApplication.setmSelectedFiles(mListOfFilePaths);
				mHomeActivity.startService(new Intent(mHomeActivity,UploadLocalDocumentToServer.class));
			}

		}else{
			// A document with no digital file only needs its metadata created on the server.
			uploadMetaDataToCloud(mSelectedDocument);
		}
	}

	/**
	 * Creates the server entry of a scan-later document from the selected document's name,
	 * container and location.
	 */
	public void uploadMetaDataToCloud(DocumentDto docDto){
		String locationId = String.valueOf(mSelectedDocument.getCoordinateId());
		String selectedLocationId = null;

		if (locationId != null && locationId != "")
			selectedLocationId = locationId;

		// The name is sent without its extension: "lease.pdf" becomes "lease".
		String fileName = FilenameUtils
				.removeExtension(mSelectedDocument.getName());
		// "Master Bin" documents send container id "0"; others send their folder id.
		String containerId;
		if(!mSelectedDocument.getVirtualPath().equalsIgnoreCase("Master Bin"))
			containerId=String.valueOf(mSelectedDocument.getFolderId());
		else
			containerId="0";
		RequestUploadUnscannedDocument payload = new RequestUploadUnscannedDocument(
				TouchDoxApplication.getmUserName(), fileName, containerId,
				selectedLocationId);
		
		String urlPath = "/documentManagement/uploadUnscannedDocumentForDto";

		String method = "POST";
		Class<?> returnType = ResponseFindDocumentById.class;
		String request = null;
		String requestFormatFrom = "application/json";
		String responseFormatFrom = "application/json";
		String accessToken = TouchDoxApplication.getmToken();

		Object[] restParams = null;

		// Slot 8 stays null and slot 9 is empty, the same positional layout as the other calls.
		restParams = new Object[10];
		restParams[0] = urlPath;
		restParams[1] = payload;
		restParams[2] = method;
		restParams[3] = returnType;
		restParams[4] = request;
		restParams[5] = requestFormatFrom;
		restParams[6] = responseFormatFrom;
		restParams[7] = accessToken;
		restParams[9] = "";


		CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(Object result) {
				// A duplicate name is recognised by the response's message header containing the
				// localized "choose a different name" text.
				if (result != null
						&& result instanceof HttpResponse &&
						((HttpResponse)result).getFirstHeader("message") != null &&
						((HttpResponse)result).getFirstHeader("message").getValue().contains(getActivity().getString(R.string.dialog_msg_choose_a_different_name))) {
					TextUtilities.showSuperToast(mHomeActivity,R.string.err_msg_file_already_exist_choose_different_name, 2000);
				}
				else if (result != null
						&& result instanceof ResponseFindDocumentById) {
					// On success the local-only row and, after it, the main-table row are deleted
					// before the new server document is fetched.
					DocumentDto documentDto = ((ResponseFindDocumentById) result).getDocumentDto();
					DocumentDBHelperForLocalOnly.getInstance(mHomeActivity)

					.deleteDocument(mSelectedDocument,new IAdxDataManagerCallback() {

						@Override
						public void onSuccess(Object adxBusinessObject) {
							DocumentDBHelper.getInstance(mHomeActivity)
							.deleteDocument(mSelectedDocument);

						}

						@Override
						public void onError(AdxDataError error) {
						}
					});

					TextUtilities.showSuperToast(mHomeActivity,R.string.file_uploaded,2000);
					// The uploaded document is loaded, stored and reopened by its valid object id.
					fetchUploadedDocument(documentDto.getValidObjectId());
					// Records a completed upload in analytics under the scan-later label.
					EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
					easyTracker.send(MapBuilder
							.createEvent("Upload", // Event category (required)
									"Upload Completed", // Event action (required)
									"Scan Later Document", // Event label
									1L) // Event value
									.build());                                     

				}
				else{
					TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured,2000);
				}
			}
		};
		// The response type argument is HttpResponse so that both outcome types above can reach
		// the callback.
		TextUtilities.RestExecAsyncTask<RequestUploadUnscannedDocument, HttpResponse> asyncTask = mUtils.new RestExecAsyncTask< RequestUploadUnscannedDocument, HttpResponse>(
				callbackForAsync, restParams);

		asyncTask.execute();
	}

	/**
	 * Loads the uploaded document, stores it, refreshes the activity's folder tree in two passes,
	 * optionally makes it a favourite, and reopens it.
	 */
	private void fetchUploadedDocument(long documentId) {
		mUtils.getDocumentById(documentId,new CallbackInterface() {

			@Override
			public void run(Object result) {

				if (result != null && result instanceof ResponseFindDocumentById) {
					final DocumentDto documentDto = ((ResponseFindDocumentById) result).getDocumentDto();
					DocumentDBHelper.getInstance(mHomeActivity)
					.insertDocument(documentDto);
					// The first-time sign-in flag is on during the first full fetch and is cleared
					// in that fetch's callback before the second one starts.
					TouchDoxApplication.setFirstTimeSignIn(true);
					mUtils.fetchUserCompleteDocumentsAndFolders(new CallbackInterface() {

						@Override
						public void run(Object result) {
							if (result != null && result instanceof ResponseDocumentsAndFolders) {
								TouchDoxApplication.setFirstTimeSignIn(false);
								// The second fetch's result is what the activity and cache
								// receive.
								mUtils.fetchUserCompleteDocumentsAndFolders(new CallbackInterface() {

									@Override
									public void run(Object result) {
										if(result!=null && result instanceof ResponseDocumentsAndFolders){

											mHomeActivity
											.setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) result);    
											mUtils.replaceOrAddDocumentInCache(documentDto,mHomeActivity);
										}
									}
								},true);
							}
						}
					},true);
					// Only when the moved-to-cloud flag is still on does the uploaded document
					// become selected and get added to favourites.
					if (TouchDoxApplication.isMovedToCloud()) {
						setmSelectedDocument(documentDto);
						addDocToFav();
						TouchDoxApplication.setMovedToCloud(false);
					}
					// open() waits 9 seconds behind the progress dialog before rebuilding the
					// detail screen.
					open(documentDto);
					TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount()+1);
					System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
				}
			}});


	}

	/**
	 * Opens the add-alert screen with the same Dirty Flag bundle rule as showPdfFragment.
	 */
	private void showAddAlertFragment() {
		if (!mHomeActivity.isFinishing()) {
			FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
					.beginTransaction();
			AddAlertFragment addAlertFragment = new AddAlertFragment();

			Bundle bundle = new Bundle();
			if (mSelectedDocument.getStatus()!=null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {

				if (TouchDoxApplication.getNewDocumentDto() != null) {
					DocumentDto newDoc = TouchDoxApplication
							.getNewDocumentDto();
					bundle.putParcelable("selected document dto",
							newDoc);
				}
			} else {
				bundle.putParcelable("selected document dto",
						mSelectedDocument);
			}

			addAlertFragment.setArguments(bundle);
			fragmentTransaction.replace(R.id.flFragmentContainer,
					addAlertFragment, "add alert fragment");
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
	}

	/**
	 * Opens the alerts list with the same bundle rule.
	 */
	public void showAlertsFragment() {
		if (!mHomeActivity.isFinishing()) {
			FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
					.beginTransaction();
			AlertsListFragment alertsListFragment = new AlertsListFragment();
			Bundle bundle = new Bundle();
			if (mSelectedDocument.getStatus()!=null &&
					mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
				if (TouchDoxApplication.getNewDocumentDto() != null) {
					DocumentDto newDoc = TouchDoxApplication
							.getNewDocumentDto();
					bundle.putParcelable("selected document dto",
							newDoc);
				}
			} else {
				bundle.putParcelable("selected document dto",
						mSelectedDocument);
			}

			alertsListFragment.setArguments(bundle);
			fragmentTransaction.replace(R.id.flFragmentContainer,
					alertsListFragment, "alert list fragment");
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
	}

	/**
	 * Opens the email one-time-secret screen used for HIGH documents, with the same bundle rule.
	 */
	public void showEmailOTSFragment() {
		if (!mHomeActivity.isFinishing()) {
			FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
					.beginTransaction();
			EmailAndOTSFragment emailAndOTSFragment = new EmailAndOTSFragment();
			Bundle bundle = new Bundle();
			if (mSelectedDocument.getStatus()!=null  && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
				if (TouchDoxApplication.getNewDocumentDto() != null) {
					DocumentDto newDoc = TouchDoxApplication
							.getNewDocumentDto();
					bundle.putParcelable("selected document dto",
							newDoc);
				}
			} else {
				bundle.putParcelable("selected document dto",
						mSelectedDocument);
			}
			emailAndOTSFragment.setArguments(bundle);
			fragmentTransaction.replace(R.id.flFragmentContainer,
					emailAndOTSFragment);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
	}

	/**
	 * Opens the ping screen with the same bundle rule.
	 */
	public void showPingFragment() {
		if (!mHomeActivity.isFinishing()) {
			FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
					.beginTransaction();
			PingDocumentFragment pingDocumentFragment = new PingDocumentFragment();
			Bundle bundle = new Bundle();
			if (mSelectedDocument.getStatus()!=null  && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
				if (TouchDoxApplication.getNewDocumentDto() != null) {
					DocumentDto newDoc = TouchDoxApplication
							.getNewDocumentDto();
					bundle.putParcelable("selected document dto",
							newDoc);
				}
			} else {
				bundle.putParcelable("selected document dto",
						mSelectedDocument);
			}
			pingDocumentFragment.setArguments(bundle);
			fragmentTransaction.replace(R.id.flFragmentContainer,
					pingDocumentFragment);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
	}

	/**
	 * Opens the plain email screen with the same bundle rule.
	 */
	public void showSendEmailFragment() {
		if (!mHomeActivity.isFinishing()) {
			FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
					.beginTransaction();
			SendEmailFragment emailAndOTSFragment = new
					SendEmailFragment();
			Bundle bundle = new Bundle();
			if (mSelectedDocument.getStatus()!=null  && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
				if (TouchDoxApplication.getNewDocumentDto() != null) {
					DocumentDto newDoc = TouchDoxApplication
							.getNewDocumentDto();
					bundle.putParcelable("selected document dto",
							newDoc);
				}
			} else {
				bundle.putParcelable("selected document dto",
						mSelectedDocument);
			}

			emailAndOTSFragment.setArguments(bundle);
			fragmentTransaction.replace(R.id.flFragmentContainer,
					emailAndOTSFragment);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
	}

	/**
	 * The tag screen gets no bundle, so it must find the document some other way, such as the
	 * app-wide document published in initHeaderView.
	 */
	public void showTagModifyFragment() {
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

	/**
	 * The dashboard reports back through onActivityResult under REQUEST_CODE_FILE_MANAGER.
	 */
	private void showUploadFragment() {
		Intent uploadDashboardIntent=new Intent(mHomeActivity.getBaseContext(),UploadDashboardActivity.class);
		// The extra tells the dashboard that a digital file is being added to an existing
		// document.
		uploadDashboardIntent.putExtra("uploading_digital_document", true);
		startActivityForResult(uploadDashboardIntent, REQUEST_CODE_FILE_MANAGER);
	}

    
    /**
     * Opens the modify screen with the same Dirty Flag bundle rule, skipped while the activity is
     * finishing.
     */
    private void showModifyFileFragment() {
        if (mHomeActivity.isFinishing()) {
            return;
        }

           FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
        Bundle fragmentdata = new Bundle();
        
        if (mSelectedDocument.getStatus() != null
                && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {

            if (TouchDoxApplication.getNewDocumentDto() != null) {
               DocumentDto newDoc = TouchDoxApplication.getNewDocumentDto();
                fragmentdata.putParcelable("selected document dto", newDoc);
            }
        } else {
            fragmentdata.putParcelable("selected document dto", mSelectedDocument);
        }

        ModifyDocumentFragment modifyDocumentFragment = new ModifyDocumentFragment();
        modifyDocumentFragment.setArguments(fragmentdata);
        fragmentTransaction.replace(R.id.flFragmentContainer, modifyDocumentFragment, "modify document fragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    private void showCopyFileFragment() {
        if (mHomeActivity.isFinishing()) {
            return;
        }

       FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
        Bundle fragmentdata = new Bundle();
        
        // The copy screen always receives mSelectedDocument, because copying is offered only for
        // documents shared by other users.
        fragmentdata.putParcelable("selected document dto", 
                mSelectedDocument);

        CopyDocumentFragment copyDocumentFragment = new CopyDocumentFragment();
        copyDocumentFragment.setArguments(fragmentdata);
        fragmentTransaction.replace(R.id.flFragmentContainer, copyDocumentFragment, "copy document fragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Marks the document as favourite on screen, then refreshes it from the server, updates its
     * row and downloads it into the favourites folder; a full folder-tree refresh runs alongside.
     */
    public void downloadFavDoc() {
        
         getmSelectedDocument().setFavourite(true);
         favoriteParent.setSelected(true);
         favoriteParent.setImageResource(R.drawable.nyfav);
         mUtils.getDocumentByIdInBackground(mSelectedDocument.getValidObjectId(), new CallbackInterface() {
             
             @Override
             public void run(Object arg) {
                  if (arg != null && arg instanceof ResponseFindDocumentById) {
                            
                         // The server copy replaces the selected document before the row update
                         // and download use it.
                         mSelectedDocument = ((ResponseFindDocumentById)arg).getDocumentDto();
                         mUtils.replaceOrAddDocumentInCache(mSelectedDocument, mHomeActivity);
                        
                        DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getValidObjectId(), new IAdxDataManagerCallback() {

                            @Override
                            public void onSuccess(Object obj) {
                                DocumentDBHelper.getInstance(mHomeActivity).updateDocument(mSelectedDocument);
                                TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount()+1);
                                System.out.println("Update Count is:::::"+ TouchDoxApplication.getUpdateCount());

                            }

                            @Override
                            public void onError(AdxDataError error) {

                            }
                        });
                        DownloadFileAyncTask downloadFileAysncTask = new DownloadFileAyncTask(
                                mHomeActivity, null, SDFolderNames.FAVORITS_FOLDER,true);
                        downloadFileAysncTask.execute(mSelectedDocument);
                  }
             }
         });
         // Started right after the lookup, not from its callback, so the tree refresh and the
         // download run independently.
         mUtils.fetchUserCompleteDocumentsAndFolders(refreshAfterOperation, true);
        
    }    

    /**
     * Called from removeDocFromLocal when the convert flag is on: marks the document favourite in
     * the database and saves the downloaded copy into favourites when its size matches.
     */
    public void saveLocalDocAsFav() {
        
        
        getmSelectedDocument().setFavourite(true);
        favoriteParent.setSelected(true);
        favoriteParent.setImageResource(R.drawable.nyfav);
                       
                      //Fetch Document from DB
                      DocumentDBHelper.getInstance(mHomeActivity).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                          
                          @Override
                          public void onSuccess(Object adxBusinessObject) {
                              //Delete local document from DB now
                              DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
                              //Now create TouchDoc Document
                              mSelectedDocument.setFavourite(true);
                              DocumentDBHelper.getInstance(mHomeActivity).insertDocument(mSelectedDocument);
                              //Replace Or Add in cache
                              mUtils.replaceOrAddDocumentInCache(mSelectedDocument, mHomeActivity);
                                
                          }
                          
                          @Override
                          public void onError(AdxDataError error) {
                              
                          }
                      });
                      
                      //Save the file
                      File filePaths = new File(Environment.getExternalStorageDirectory()+ File.separator + "." +
                              SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + 
                              mSelectedDocument.getName());

                      // Only a copy whose size matches is saved; a missing or mismatched copy is
                      // not downloaded here.
                      if (filePaths.exists()) {
                          long currentSize = filePaths.length();
                          long actualSize = mSelectedDocument.getDocumentSize();

                          if (actualSize == currentSize){
                              SaveFavFileAyncTask saveFileToLocalSysteIfPresenttAsyncTask  = new SaveFavFileAyncTask(
                                      mHomeActivity, null, SDFolderNames.FAVORITS_FOLDER,true);
                              saveFileToLocalSysteIfPresenttAsyncTask.execute(mSelectedDocument);
                          }
                      }  
        
        
    }

      /**
       * Marks the document favourite in the database, then saves the downloaded copy into
       * favourites or downloads it again.
       */
      public void saveFavDocument() {
          
          getmSelectedDocument().setFavourite(true);
          favoriteParent.setSelected(true);
          favoriteParent.setImageResource(R.drawable.nyfav);
         
          DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getId(), new IAdxDataManagerCallback() {
             
             @Override
             public void onSuccess(Object adxBusinessObject) {
                 //Delete the document from DB
                 DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
                 //Now create the document again
                 mSelectedDocument.setFavourite(true);
                 DocumentDBHelper.getInstance(mHomeActivity).insertDocument(mSelectedDocument);
                 //Replace or Add in the cache
                 mUtils.replaceOrAddDocumentInCache(mSelectedDocument, mHomeActivity);
             }
             
             @Override
             public void onError(AdxDataError error) {
                 
             }
         });
     
        
                 File filePaths = new File(Environment.getExternalStorageDirectory()+ File.separator + "." +
                         SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + 
                         mSelectedDocument.getName());

                 if (filePaths.exists()) {
                     long currentSize = filePaths.length();
                     long actualSize = mSelectedDocument.getDocumentSize();

                     // Exact size match reuses the copy; any difference deletes it and downloads
                     // again, as in saveCloudToLocalOperation.
                     if (actualSize == currentSize){
                         SaveFavFileAyncTask saveFileToLocalSysteIfPresenttAsyncTask  = new SaveFavFileAyncTask(
                                 mHomeActivity, null, SDFolderNames.FAVORITS_FOLDER,true);
                         saveFileToLocalSysteIfPresenttAsyncTask.execute(mSelectedDocument);
                     }else {
                         filePaths.delete();
                         DownloadFileAyncTask downloadFileAysncTask = new DownloadFileAyncTask(
                                 mHomeActivity, null, SDFolderNames.FAVORITS_FOLDER,true);
                         downloadFileAysncTask.execute(mSelectedDocument);
                    }
                 }else {
                     DownloadFileAyncTask downloadFileAysncTask = new DownloadFileAyncTask(
                             mHomeActivity, null, SDFolderNames.FAVORITS_FOLDER,true);
                     downloadFileAysncTask.execute(mSelectedDocument);
                 }
       
         // The counter is bumped once the tasks have been started.
         TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount()+1);
         System.out.println("Update Count is:::::"+ TouchDoxApplication.getUpdateCount());
        
    }

    public void addDocToFav() {
    
        // The request carries the user name and the valid object id as text.
        RequestAddDocumentIntoFavorite request = new RequestAddDocumentIntoFavorite(
                TouchDoxApplication.getmUserName(), String.valueOf(getmSelectedDocument().getValidObjectId()));

        Object objForRestExecTaskFirstTime[] = new Object[] { "/enrich/addDocumentIntoFavourite",
                request, "POST", String.class, null, "application/json", "application/json",
                TouchDoxApplication.getmToken(), null, "" };

        CallbackInterface callbackForAsync = new CallbackInterface() {

            @Override
            public void run(Object arg) {
                if (arg != null) {
                    String result = arg.toString();
                    if (result.equalsIgnoreCase("true")) {
                       
                    }
                }

            }

        };
    
        // Local changes and the favourite download start before the request, and the server's
        // answer is not acted on.
        saveFavDocument();
        
        MyRestExexAsyncTaskFirstTime<RequestAddDocumentIntoFavorite, Void> task = mUtils.new MyRestExexAsyncTaskFirstTime<RequestAddDocumentIntoFavorite, Void>(
                callbackForAsync, objForRestExecTaskFirstTime);
        task.execute();
    }

    /**
     * The checkout screen receives only the physical document uid as a string argument.
     */
    private void showCheckOutFragment() {
        if (mHomeActivity.isFinishing()) {
            return;
        }

        FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
                .beginTransaction();
        Bundle fragmentdata = new Bundle();
        fragmentdata.putString("physicalDocumentUid", 
                getmSelectedDocument().getPhysicalDocumentUid());
 

        CheckOutFragment checkOutFragment = new CheckOutFragment();
        checkOutFragment.setArguments(fragmentdata);
        fragmentTransaction.replace(R.id.flFragmentContainer,
                checkOutFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Sends a PUT check-in for the physical document and its container; on "true" it clears the
     * status, refreshes the tree and shows the put-back dialog.
     */
    private void checkInDocument() {
        
        RequestCheckinPhysicalDocument wrapper = new RequestCheckinPhysicalDocument(
                TouchDoxApplication.getmUserName(),
                getmSelectedDocument().getPhysicalDocumentUid(),
                getmSelectedDocument().getValidContainerId() );

        Object objForRestExecTask[] = new Object[]{
                "/documentManagement/checkinPhysicalDocument",
                wrapper, "PUT", String.class, null, "application/json",
                "application/json", TouchDoxApplication.getmToken(), "", "" };
        
        CallbackInterface callbackForAsync = new CallbackInterface() {

            @Override
            public void run(Object arg) {
                if (arg != null && arg.toString().equalsIgnoreCase("true")) {
                        // Marks the container table dirty so it is reloaded later.
                        AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER,
                                true);
                        //Set document status
                        getmSelectedDocument().setStatus("");
                        // The flag is on while fetchUserCompleteDocumentsAndFolders is called and
                        // is cleared as soon as that call returns, not in its callback.
                        TouchDoxApplication.setFirstTimeSignIn(true);
                        mUtils.fetchUserCompleteDocumentsAndFolders(refreshAfterOperation, true);
                        TouchDoxApplication.setFirstTimeSignIn(false);
                        // The confirmation is shown without waiting for the tree refresh.
                        createCheckinConfirmationDialog();
                }
            }
        };
        RestExecAsyncTask<RequestCheckinPhysicalDocument, String> strResponse = mUtils.new RestExecAsyncTask<RequestCheckinPhysicalDocument, String>(callbackForAsync,
                objForRestExecTask);
        strResponse.execute();
    }

    
    /**
     * Tells the user the document is checked in and where to put it back, naming the document and
     * its physical descriptor.
     */
    private void createCheckinConfirmationDialog(){

        //Tell the user the document is checked in and should be placed back in its physical location
        AlertDialog.Builder adb = new AlertDialog.Builder(mHomeActivity);  
        adb.setTitle(R.string.dialog_msg_document_checked_in);
        adb.setMessage(String.format(getResources().getString(R.string.err_msg_place_doc_back), 
                mSelectedDocument.getNotNullName(), mSelectedDocument.getPhysicalDescriptor()));
        // The user must press OK to close it.
        adb.setCancelable(false); //prevents the user from being able to touch outside the dialog box
        adb.setNeutralButton(getResources().getString(R.string.ok), null);
        adb.show();
        
    }

    

    /**
     * Only swaps the reference; the views change when initHeaderView or initDocumentOptions run
     * again.
     */
    public void setmSelectedDocument(DocumentDto mSelectedDocument) {
        this.mSelectedDocument = mSelectedDocument;

    }

    public DocumentDto getmSelectedDocument() {
        return mSelectedDocument;

    }

    /**
     * Returns the title's length by counting; "Lease" gives 5. A null title throws.
     */
    public int countLetterOfDoc(String docTitle) {
        int cnt = 0;
        for (int i = 0; i < docTitle.length(); i++) {
            cnt++;
        }
        return cnt;
    }

    
    /**
     * Asks whether to add a physical location; Yes opens the modify screen, No only closes. It
     * cannot be cancelled by touching outside.
     */
    public void noLocatonDialog(){ 
        final Dialog dia = new Dialog(mHomeActivity);
        
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dia.setContentView(R.layout.dialog_under_guidlines_long_btn);
        ((TextView)dia.findViewById(R.id.tv_diag_confirm)).setVisibility(View.VISIBLE);
        ((TextView)dia.findViewById(R.id.tv_diag_confirm)).setText(mHomeActivity.getResources().getString(R.string.no_paper));
        ((TextView)dia.findViewById(R.id.tv_diag)).setText(R.string.no_paper_doc);
        ((TextView)dia.findViewById(R.id.tv_diag)).setGravity(Gravity.CENTER_HORIZONTAL);
        TextView tv_Yes = (TextView)dia.findViewById(R.id.tv_Yes);
        tv_Yes.setText(getResources().getString(R.string.yes));
        ((TextView)dia.findViewById(R.id.tv_No)).setText(getResources().getString(R.string.no));    
        tv_Yes.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (dia != null) {
                    dia.dismiss();
                }
                
                showModifyFileFragment();
            }
        });
        
        ((TextView)dia.findViewById(R.id.tv_No)).setOnClickListener(new OnClickListener() {
            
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
     * Fetches a cloud document's file so it can be stored locally: asks the server to decrypt it,
     * downloads it into the app's cache subfolder, then hands it to saveFileToLocal on the main
     * thread.
     */
    private class FetchFileAsyncTaskForLocal extends AsyncTask<DocumentDto, Void, DocumentDto>{

        /**
         * A new task is created per call, so the value never carries over between documents.
         */
        private Long commonRoomId = null;
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            
        }

        @Override
        protected DocumentDto doInBackground(DocumentDto... docDto) {
            
            // A new HTTP client is created for each run.
            DefaultHttpClient client = new DefaultHttpClient();
          
            /**
             * Made commonRoomId null if it is coming from same owner
             * Done in order not to pass commonRoomId while decrypting
             */
            if (docDto[0].getCommonRoomId()>0) {
                if (!docDto[0].getUserName().equals(TouchDoxApplication.getContainerOwner())) {
                    commonRoomId = docDto[0].getCommonRoomId();
                } else {
                    commonRoomId = null;
                }
                
            }
            
            // Sends the physical document id as text, an empty third argument and the room id
            // decided above, possibly null.
            RequestDecryptDocument requestDec = new RequestDecryptDocument(TouchDoxApplication.getmUserName(), 
                    String.valueOf(docDto[0].getPhysicalDocumentId()), "",commonRoomId );

            Object responseObj = Rest.exec("/documentManagement/decryptDocument", requestDec, "POST", String.class, null, "application/json", "application/json",
                    TouchDoxApplication.getmToken());

            // A BasicHttpResponse result skips the download and ends with null.
            if (responseObj instanceof BasicHttpResponse) {
                BasicHttpResponse basicResponse = (BasicHttpResponse) responseObj;

            } else {
                String stringResponse = (String) responseObj;
                // Only the exact string "true" starts the download; any other answer returns null.
                if (stringResponse != null && stringResponse.equals("true")) {
                    // Downloads by the physical document uid as a query parameter with the same
                    // client.
                    HttpGet httpget = new HttpGet("https://www.service.example/oneboxservices/downloadForLocalOnly?physicalDocumentUid=" + docDto[0].getPhysicalDocumentUid());    
                    try {
                        HttpResponse response = client.execute(httpget);
                        InputStream content = response.getEntity().getContent();
                        
                        // One folder per folder id, created on demand.
                        File filePath = new File(mHomeActivity.getCacheDir() + File.separator
                                + "TouchDox" + File.separator + docDto[0].getFolderId());

                        if (!filePath.exists()) {
                            filePath.mkdirs();
                        }
                        // Named by FilesUtility.getFileName(), which is where saveFileToLocal
                        // expects it.
                        File file = new File(filePath + File.separator + FilesUtility.getFileName(docDto[0]));

                        if (!file.exists()) {
                            file.createNewFile();
                        }

                        FileOutputStream os = new FileOutputStream(file);

                        byte data[] = new byte[1024];

                        int len = 0;

                        // The response body is copied in 1024-byte chunks until the stream ends.
                        while ((len = content.read(data)) != -1) {
                            os.write(data, 0, len);
                        }

                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                        // Network or file errors return null, so onPostExecute does nothing.
                        return null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    } 
                    // The DTO is returned only when the download completed; a failed download
                    // returns null above, so saveFileToLocal does not run.
                    return docDto[0];
                    
                } 
            }
            return null; 
            
        }

        @Override
        protected void onPostExecute(DocumentDto docDto) {
            super.onPostExecute(docDto);
            // Runs on the main thread once the download returned the DTO.
            if (docDto != null) {
            saveFileToLocal(docDto);
            }
            
        }
        
        
    }

    
    /**
     * AsyncTask<Params..., progress,result>
     * 
     */
    private class MyNewTask extends AsyncTask<String,Integer,String>{
     
        /**
         * Shows a non-cancellable indeterminate dialog before the background wait starts.
         */
        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(mHomeActivity);
            dialog.setIndeterminate(true);
            dialog.setMessage(mHomeActivity.getResources().getString(R.string.loading_msg_please_wait));
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            
            String param = params[0];
           
            // i runs 0, 5, ..., 100, which is 21 passes of one second each, so the dialog stays up
            // about 21 seconds.
            for (int i=0;i<=100;i+=5) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
        
                    e.printStackTrace();
                }
             
            }
            // Any non-null result dismisses the dialog, and this one is always non-null.
            return "Done!";
        }
    
    
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("result", ""+result);
            if (result != null) {
            dialog.dismiss();
            }
        } 
}

    

    /**
     * Zero-based index of the current page; see the page field.
     */
    public int getPage() {
        return page;
    }

    /**
     * Stores the page index the arrows use next.
     */
    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Same choice as noLocatonDialog with the standard dialog layout and no heading; Yes opens the
     * modify screen.
     */
    public void LocatonDelDialog() {
        final Dialog dia = new Dialog(mHomeActivity);
        
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dia.setContentView(R.layout.dialog_box_under_guidelines);
        ((TextView)dia.findViewById(R.id.tv_diag)).setText(R.string.no_paper_doc);
        ((TextView)dia.findViewById(R.id.tv_diag)).setGravity(Gravity.CENTER_HORIZONTAL);
        TextView tv_Yes = (TextView)dia.findViewById(R.id.tv_Yes);
        tv_Yes.setText(getResources().getString(R.string.yes));
        ((TextView)dia.findViewById(R.id.tv_No)).setText(getResources().getString(R.string.no));    
        tv_Yes.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (dia != null) {
                    dia.dismiss();
                }
                
                showModifyFileFragment();
            }
        });
        
        ((TextView)dia.findViewById(R.id.tv_No)).setOnClickListener(new OnClickListener() {
            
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

    
    public void moveToPdfViewer() {
        // No extras are attached, so PdfViewerActivity takes the document published app-wide.
        Intent intent=new Intent(mHomeActivity,PdfViewerActivity.class);
        startActivity(intent);
    }

    
    
    /**
     * Hides the blinking sync text and the activity's search icon when the screen pauses; onResume
     * shows the search icon again.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Only hidden when it is visible, so a layout without the blinking text is unaffected.
        if (blinkText != null && blinkText.getVisibility() == View.VISIBLE) {
            blinkText.setVisibility(View.INVISIBLE);
        }
        mHomeActivity.getmIVSearch().setVisibility(View.GONE);
    }

	/*
	 * Handles the clicks on the action buttons of the document detail screen, choosing between
	 * local, cached and remote handling of the selected document.
	 */
	private class OperationClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			// Runs on every click, and getUserName() must be non-null for the comparison.
			Log.d("In Document Details Fragment", mSelectedDocument
					.getUserName().equals(TouchDoxApplication.getmUserName())
					+ "");
			Log.d("In Document Details Fragment", mSelectedDocument
					.getUserName()
					+ "");
			Log.d("In Document Details Fragment", TouchDoxApplication
					.getmUserName()
					+ "");

			switch (v.getId()) {

			case R.id.view_lft:

				// Moves one page back when the index is above 0: on page 2 it shows page 1; on
				// page 0 nothing happens.
				if (getPage() <= myFileList.size()) {
					int i = getPage();

					if (i > 0) {
						moveToBack(i - 1);
					}
				}

				break;

			case R.id.view_rght:

				// Moves one page forward; moveToNext ignores an index past the last page, so on
				// the last of 5 pages (index 4) asking for 5 does nothing.
				if (getPage() < myFileList.size()) {
					int i = getPage();
					moveToNext(i + 1);
				}

				break;
			case R.id.ib_print:

				// Printing needs a connection; offline the click does nothing.
				if (NetworkUtility.isNetworkConnected(mHomeActivity)) {

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						// Local File documents print from local copies, cloud documents from
						// downloaded copies or cache.
						if (mSelectedDocument.getStatus() != null
								&& mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
							// Local file
							if(mSelectedDocument.getDocumentType().equalsIgnoreCase("application/pdf")
									|| mSelectedDocument.getDocumentType().equalsIgnoreCase("pdf")){
									//Print pdf
								
								File sdCard = Environment.getExternalStorageDirectory();
								File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
										+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
										+ mSelectedDocument.getName());

								if (f.exists()) {
									long localDocumentSize = f.length();
									long uploaddedDocumentSize = mSelectedDocument.getDocumentSize();
									// Only a local PDF copy of exactly the stored size is printed;
									// otherwise it is deleted and the encrypted local file is
									// decrypted with the print flag set.
									if (uploaddedDocumentSize == localDocumentSize) {
										printPdfDocument(f);
									} else {
										f.delete();
									// Open file
										TouchDoxApplication.setToPrintDocument(true);
										OpenEncryptedLocalFileAyncTask mOpenLocalFileTask = new OpenEncryptedLocalFileAyncTask(
												getActivity(), null, SDFolderNames.LOCAL_ONLY);
										mOpenLocalFileTask.execute(getmSelectedDocument());
									}
								}
							} else {
								// Else Print as image document
								File f = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY
										+ File.separator + mSelectedDocument.getPhysicalDocumentId());
								// Local images print from the JPEG cached under the physical
								// document id, copied into the temp folder first.
								if (f.exists()) {

									// If bitmap is already available.
									printDocument(getLocalImagePathFromBitmap());
									
								} else {
									// Local file.
									TouchDoxApplication.setToPrintDocument(true);
									// File not present yet, so decrypt the local file first
									OpenEncryptedLocalFileAyncTask mOpenFileTask = new OpenEncryptedLocalFileAyncTask(
											getActivity(), null, SDFolderNames.LOCAL_ONLY);
									// Without a cached image the local file is decrypted with the
									// print flag on.
									mOpenFileTask.execute(getmSelectedDocument());
								}
							}
						} else {
							// Cloud file
							if(mSelectedDocument.getDocumentType().equalsIgnoreCase("application/pdf")
									|| mSelectedDocument.getDocumentType().equalsIgnoreCase("pdf")){
									//Print pdf
							
							// Read from cache
							File sdCard = Environment.getExternalStorageDirectory();
							File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
									+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
									+ mSelectedDocument.getName());

							if (f.exists()) {
								long localDocumentSize = f.length();
								long uploadedDocSize = mSelectedDocument.getDocumentSize();

								// A cloud PDF copy of exactly the stored size prints at once; a
								// different size is deleted and the file is obtained again.
								if (uploadedDocSize == localDocumentSize) {
									printPdfDocument(f);
								} else {
									f.delete();
									// Start download
									if(getmSelectedDocument().isFavourite()){
										// Favourites are decrypted from the favourites folder;
										// other documents are downloaded through mUtils.openFile,
										// both with the print flag on.
										TouchDoxApplication.setToPrintDocument(true);
										OpenEncryptedFileAyncTask openFileEnc = new OpenEncryptedFileAyncTask(getActivity(),
			        		    				null, SDFolderNames.FAVORITS_FOLDER);
			        		    		openFileEnc.execute(getmSelectedDocument());

									}else{
										// Start download
										setDownload(false);
										TouchDoxApplication.setDownloadingForSign(false);
										TouchDoxApplication.setToPrintDocument(true);
										mUtils.openFile(new DocumentDto[]{getmSelectedDocument()});
									}
								}
							} else {
								// File not exists
								//Open file and print after decrypt
								if(getmSelectedDocument().isFavourite()){
									TouchDoxApplication.setToPrintDocument(true);
									OpenEncryptedFileAyncTask openFileEnc = new OpenEncryptedFileAyncTask(getActivity(),
		        		    				null, SDFolderNames.FAVORITS_FOLDER);
		        		    		openFileEnc.execute(getmSelectedDocument());
								}else{
									
									setDownload(false);
									TouchDoxApplication.setDownloadingForSign(false);
									TouchDoxApplication.setToPrintDocument(true);
									mUtils.openFile(new DocumentDto[]{getmSelectedDocument()});
								}
							}
						}else{
							// Cloud images print from the JPEG cached under the document id when
							// present.
							File f = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getId());
							if(f.exists()){
								printDocument(getImagePathFromBitmap());
							}else{
								if(getmSelectedDocument().isFavourite()){
									TouchDoxApplication.setToPrintDocument(true);
									OpenEncryptedFileAyncTask openFileEnc = new OpenEncryptedFileAyncTask(getActivity(),
		        		    				null, SDFolderNames.FAVORITS_FOLDER);
		        		    		openFileEnc.execute(getmSelectedDocument());
								}else{
									
									setDownload(false);
									TouchDoxApplication.setDownloadingForSign(false);
									TouchDoxApplication.setToPrintDocument(true);
									mUtils.openFile(new DocumentDto[]{getmSelectedDocument()});
								}
							}
						}
					}

					} else {

						// Below KitKat only this toast is shown.
						TextUtilities.showSuperToast(
								mHomeActivity,
								"Your OS version does not support print",
								2000);
					}
				}

				break;
			
			
			// Opening the document: the saved-to-local flag is set from the status first, then the
			// path depends on connection, favourite flag, status and the cached files.
			case R.id.ll_expand:

				// The flag mirrors the Local File status and decides which branch of the online
				// case runs.
				if (getmSelectedDocument().getStatus() != null
						&& getmSelectedDocument().getStatus().equalsIgnoreCase("Local File")) {
					TouchDoxApplication.setSavedToLocal(true);
				} else {
					TouchDoxApplication.setSavedToLocal(false);
				}
				if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {
				
					if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")
							|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")
							|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")
							|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {

						File sdCard = Environment.getExternalStorageDirectory();

						File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
								+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
								+ mSelectedDocument.getId());

					} else {

						File sdCard = Environment.getExternalStorageDirectory();
						File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
								+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
								+ mSelectedDocument.getName());
					}

					// Offline, non-favourites open only as Local File documents for paid users or
					// as queued uploads; anything else shows the offline toast.
					if (!getmSelectedDocument().isFavourite()){
						if (getmSelectedDocument().getStatus() != null
								&& getmSelectedDocument().getStatus().equalsIgnoreCase("Local File")) {
							mIVViewDocument.setPressed(true);
							// Check for local file exists or not
							File sdCard = Environment.getExternalStorageDirectory();
							File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
									+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
									+ mSelectedDocument.getPhysicalDocumentId());

							// Paid users try the cached JPEG under the physical document id, then
							// the decrypted copy under the document name, and finally decrypt the
							// local file.
							if (TouchDoxApplication.isPaid()) {
								if (f.exists()) {
									// Open from cache only
									convertBitmapToImage();
								} else {
									// Open local file proceed further after readbale
									File localfile = new File(sdCard + File.separator + "."
											+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
											+ SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
											+ mSelectedDocument.getName());
									if (localfile.exists()) {
										// The decrypted copy is opened, cached as a JPEG under the
										// physical document id through a new TextUtilities, and
										// then deleted.
										showLocalFile(mHomeActivity, mSelectedDocument);

										// Write in cache
										final Bitmap bitmap = BitmapFactory.decodeFile(localfile.getAbsolutePath());
										TextUtilities mUtils = new TextUtilities(mHomeActivity);
										mUtils.saveBitmapInLocal(mSelectedDocument.getPhysicalDocumentId(), bitmap);
										localfile.delete();

									} else {
										// File not present yet, so decrypt the local file first
										OpenEncryptedLocalFileAyncTask mOpenFileTask = new OpenEncryptedLocalFileAyncTask(
												getActivity(), null, SDFolderNames.LOCAL_ONLY);
										mOpenFileTask.execute(getmSelectedDocument());
										// The saved-to-local flag is cleared once decryption has
										// been started.
										TouchDoxApplication.setSavedToLocal(false);

									}
								}
							} else {
								TextUtilities.showSuperToast(mHomeActivity,
										mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
							}
						} else {
							// Queued uploads open the queued file itself in an external app.
							if (getmSelectedDocument().getStatus() != null
									&& getmSelectedDocument().getStatus().equalsIgnoreCase("Dirty Flag")) {
								mIVViewDocument.setPressed(true);
								// Check for local file exists or not
								File sdCard = Environment.getExternalStorageDirectory();
								File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
										+ File.separator + SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator
										+ mSelectedDocument.getFileName());

								if (f.exists()) {
									showDirtyFile(mHomeActivity, mSelectedDocument);
								} else {
									TextUtilities.showSuperToast(mHomeActivity, R.string.no_files, 2000);
								}

							} else {
								mIVViewDocument.setPressed(false);
								Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						// Open from cache only
						File sdCard = Environment.getExternalStorageDirectory();
						// Offline favourites try the JPEG under the document id, then the name
						// copy, then decrypt from the favourites folder.
						File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
								+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
								+ mSelectedDocument.getId());

						if (f.exists()) {
							convertBitmapToImage();
						} else {
							// Open local file proceed further after readbale
							File localfile = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
									+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
									+ mSelectedDocument.getName());
							if (localfile.exists()) {
								showLocalFile(mHomeActivity, mSelectedDocument);

								// Write in cache
								final Bitmap bitmap = BitmapFactory.decodeFile(localfile.getAbsolutePath());
								saveBitmapInLocal(mSelectedDocument.getId(),bitmap);
								localfile.delete();

							} else {
								OpenEncryptedFileAyncTask openFileEnc = new OpenEncryptedFileAyncTask(getActivity(),
        		    				null, SDFolderNames.FAVORITS_FOLDER);
        		    		openFileEnc.execute(getmSelectedDocument());

							}

						}

					}
				} else {
					// Online with a cloud document, queued uploads open the queued file and all
					// others check the cached copy.
					mIVViewDocument.setPressed(true);
					if (!TouchDoxApplication.isSavedToLocal()) {

						// If local file is not same as server file download file and open it.
						File sdCard = Environment.getExternalStorageDirectory();
						File uploadedContainerFile = new File(sdCard + File.separator + "."
								+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
								+ SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator
								+ mSelectedDocument.getFileName());
						if (mSelectedDocument.getStatus() != null
								&& mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {

							if (uploadedContainerFile.exists()) {
								showDirtyFile(mHomeActivity, mSelectedDocument);
							} else {
								TextUtilities.showSuperToast(mHomeActivity, R.string.no_files, 2000);
							}

						} else {

							// Check for local file exists or not
							File f = null;

							// Images are checked under the document id, other types under the
							// document name.
							if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")
									|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")
									|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")
									|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {

								f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
										+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
										+ mSelectedDocument.getId());

							} else {
								f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
										+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
										+ mSelectedDocument.getName());
							}

							if (f.exists()) {
								long localDocumentSize = f.length();
								long uploadedDocSize = mSelectedDocument.getDocumentSize();

								// A copy smaller than the stored size is treated as incomplete:
								// stored 3000 with 1200 on disk is deleted and fetched again,
								// while 3000 or more is opened as it is.
								if (uploadedDocSize != localDocumentSize && localDocumentSize <= uploadedDocSize) {
									// Download from server
									f.delete();

									// Favourites are refetched by decrypting from the favourites
									// folder, others by downloading with the view flag on.
									if (getmSelectedDocument().isFavourite()){
										OpenEncryptedFileAyncTask openFileEnc = new OpenEncryptedFileAyncTask(getActivity(),
			        		    				null, SDFolderNames.FAVORITS_FOLDER);
			        		    		openFileEnc.execute(getmSelectedDocument());

									}else{
										// Download from server
										setDownload(false);
										TouchDoxApplication.setDownloadingForSign(false);
										TouchDoxApplication.setTimeToView(true);
										mUtils.openFile(new DocumentDto[]{getmSelectedDocument()});
									}
								} else {
									// Complete images open in the in-app viewer, other types
									// through showLocalFile.
									if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")
											|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")
											|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")
											|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {

										// Open from cache only
										convertBitmapToImage();
									} else {
										// Open local file proceed further after readbale
										showLocalFile(mHomeActivity, mSelectedDocument);
									}
								}

							} else {
								// Open file by checking local directory
								File localfile = new File(sdCard + File.separator + "."
										+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
										+ SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
										+ mSelectedDocument.getName());
								// A copy under the document name is opened, cached as a JPEG under
								// the document id, then deleted.
								if (localfile.exists()) {
									showLocalFile(mHomeActivity, mSelectedDocument);

									final Bitmap bitmap = BitmapFactory.decodeFile(localfile.getAbsolutePath());

									saveBitmapInLocal(mSelectedDocument.getId(),bitmap);

									localfile.delete();

								} else {

									if (getmSelectedDocument().isFavourite()){
										OpenEncryptedFileAyncTask openFileEnc = new OpenEncryptedFileAyncTask(getActivity(),
			        		    				null, SDFolderNames.FAVORITS_FOLDER);
			        		    		openFileEnc.execute(getmSelectedDocument());

									}else{
										// Download from server
										setDownload(false);
										TouchDoxApplication.setDownloadingForSign(false);
										TouchDoxApplication.setTimeToView(true);
										mUtils.openFile(new DocumentDto[]{getmSelectedDocument()});

									}
								}

							}

						}

					} else {
						// Online with a Local File document, only paid users can open it; images
						// also match bare extensions such as "jpg" or "png".
						if (TouchDoxApplication.isPaid()) {
							if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")
									|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")
									|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")
									|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")
									|| mSelectedDocument.getDocumentType().equalsIgnoreCase("jpg")
									|| mSelectedDocument.getDocumentType().equalsIgnoreCase("jpeg")
									|| mSelectedDocument.getDocumentType().equalsIgnoreCase("png")
									|| mSelectedDocument.getDocumentType().equalsIgnoreCase("gif")
									|| mSelectedDocument.getDocumentType().equalsIgnoreCase("tiff")) {

								File sdCard = Environment.getExternalStorageDirectory();

								// The cached JPEG under the physical document id is tried first.
								File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
										+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
										+ mSelectedDocument.getPhysicalDocumentId());

								if (f.exists()) {
									convertBitmapToImage();

								} else {
									// Check for document in temp_local_only dir
									File f2 = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
											+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
											+ mSelectedDocument.getName());

									// Next the decrypted copy in the temp-local folder is opened,
									// cached and removed.
									if (f2.exists()) {

										showLocalFile(mHomeActivity, mSelectedDocument);

										final Bitmap bitmap = BitmapFactory.decodeFile(f2.getAbsolutePath());
										TextUtilities mUtils = new TextUtilities(mHomeActivity);
										mUtils.saveBitmapInLocal(mSelectedDocument.getPhysicalDocumentId(), bitmap);
										f2.delete();

									} else {
										// File not present yet, so decrypt the local file first
										OpenEncryptedLocalFileAyncTask mOpenFileTask = new OpenEncryptedLocalFileAyncTask(
												getActivity(), null, SDFolderNames.LOCAL_ONLY);
										// Otherwise the local file is decrypted and the
										// saved-to-local flag cleared.
										mOpenFileTask.execute(getmSelectedDocument());
										TouchDoxApplication.setSavedToLocal(false);

									}
								}
							} else {
								// Open file via default
								File sdCard = Environment.getExternalStorageDirectory();

								File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
										+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
										+ mSelectedDocument.getName());
								// Non-image local documents open from the decrypted copy when
								// present, otherwise after decryption.
								if (f.exists()) {
									showLocalFile(mHomeActivity, mSelectedDocument);

								} else {
									// Open local file proceed further after decryption
									OpenEncryptedLocalFileAyncTask mOpenFileTask = new OpenEncryptedLocalFileAyncTask(
											getActivity(), null, SDFolderNames.LOCAL_ONLY);
									mOpenFileTask.execute(getmSelectedDocument());
									TouchDoxApplication.setSavedToLocal(false);
								}
							}
						} else {
							TextUtilities.showSuperToast(mHomeActivity,
									mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
						}
					}

				}
				break;

		
		// Signing: online only the owner can sign a document that is not queued, and only paid
		// users; offline only paid users with a Local File document.
		case R.id.sign:

			if (NetworkUtility.isNetworkConnected(mHomeActivity)) {

				if (mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
					if (mSelectedDocument.getStatus() != null
							&& mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
						TextUtilities.showSuperToast(mHomeActivity,
								R.string.error_occured, 2000);

					} else {
						if (TouchDoxApplication.isPaid()) {
							// Signable types are JPEG, GIF, PNG, TIFF and PDF, by MIME type or
							// bare extension.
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
								// When the stored type matches none of them, the MIME type derived
								// from the document name is tried against the same list.
								String fileName = TextUtilities
										.getFileMimeTypeFromPath(mSelectedDocument.getName());
								if (fileName.equalsIgnoreCase("image/jpeg")) {

									showSignFragment();

								} else if (fileName.equalsIgnoreCase("jpg")) {

									showSignFragment();

								} else if (fileName.equalsIgnoreCase("jpeg")) {

									showSignFragment();

								} else if (fileName.equalsIgnoreCase("image/gif")) {

									showSignFragment();

								} else if (fileName.equalsIgnoreCase("image/png")) {

									showSignFragment();

								} else if (fileName.equalsIgnoreCase("png")) {
									showSignFragment();

								} else if (fileName.equalsIgnoreCase("image/tiff")) {

									showSignFragment();

								} else if (fileName.equalsIgnoreCase("application/pdf")) {

									showSignFragment();

								} else if (fileName.equalsIgnoreCase("pdf")) {

									showSignFragment();

								} else {
									// A type outside the list gets the single-document message.
									TextUtilities.showSuperToast(mHomeActivity,
											mHomeActivity.getResources().getString(R.string.sgn_only_single_doc), 2000);
								}

							}
						} else {
							TextUtilities.showSuperToast(mHomeActivity,
									mHomeActivity.getResources().getString(R.string.local_only_message_to_free_user),
									2000);
						}
					}
				} else {
					TextUtilities.showSuperToast(mHomeActivity,
							mHomeActivity.getResources().getString(R.string.nominee_mode), 2000);
				}
			} else {

				// Offline, a paid user with a document that is not a Local File gets no response.
				if (TouchDoxApplication.isPaid()) {

					if (mSelectedDocument.getStatus() != null
							&& mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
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
							TextUtilities.showSuperToast(mHomeActivity,
									mHomeActivity.getResources().getString(R.string.sgn_only_single_doc), 2000);
						}

					}
				} else {
					// Offline free users get the offline toast.
					TextUtilities.showSuperToast(mHomeActivity,
							mHomeActivity.getResources().getString(R.string.offline_mode), 2000);
				}
			}

			break;

		case R.id.ib_bill_pay:

			// Always only a coming-soon toast.
			TextUtilities.showSuperToast(mHomeActivity,
			mHomeActivity.getResources().getString(R.string.sign_coming_soon), 2000);
			break;

		case R.id.ib_em:

			if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
				// Queued documents can be emailed only through the published new document.
				if (mSelectedDocument.getStatus() != null
						&& mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
					if (TouchDoxApplication.getNewDocumentDto() != null) {
						showSendEmailFragment();
					} else {
						TextUtilities.showSuperToast(mHomeActivity,
								R.string.error_occured, 2000);
					}
				} else {
					// HIGH documents go through the one-time-secret email screen, others through
					// the plain email screen.
					if (mSelectedDocument.getSecurityLevel() != null
							&& mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
						// Show email otp popup
						showEmailOTSFragment();
					} else {
						showSendEmailFragment();
					}
				}
			} else {
				Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
			}

			break;
		
			case R.id.ib_dnl:
				
				// Download: Local File documents need a paid account in both the online and
				// offline cases.
				if (NetworkUtility.isNetworkConnected(mHomeActivity)){
			 	if(getmSelectedDocument().getStatus()!=null && getmSelectedDocument().getStatus().equalsIgnoreCase("Local File")) {
					if (TouchDoxApplication.isPaid()) {
						TouchDoxApplication.setSavedToLocal(true);
						TouchDoxApplication.setDownloadingForSign(false);
						TouchDoxApplication.setTimeToDownload(true);
						// Local files are copied out from the local-only folder with the download
						// flag on.
						DownloadFileTask downloadTask = new DownloadFileTask(getActivity(), null,SDFolderNames.LOCAL_ONLY);
						downloadTask.execute(getmSelectedDocument());
					} else {
						TextUtilities.showSuperToast(mHomeActivity, mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
					}
				} else {

					File sdCard = Environment.getExternalStorageDirectory();
					File f = null;

					// Cloud images are looked for under the document id, other types under the
					// document name.
					if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")
							|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")
							|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")
							|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {

						f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
								+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
								+ mSelectedDocument.getId());

					} else {
						f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
								+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
								+ mSelectedDocument.getName());

					}
						// Favourites are always taken from the favourites folder, whatever is
						// cached.
						if(getmSelectedDocument().isFavourite()){
							
							TouchDoxApplication.setDownloadingForSign(false);
							TouchDoxApplication.setTimeToDownload(true);
							DownloadFileTask downloadTask = new DownloadFileTask(getActivity(), null,SDFolderNames.FAVORITS_FOLDER);
							downloadTask.execute(getmSelectedDocument());

						}else{
							// A cached copy is copied into the download folder and registered with
							// the media store, with no size check.
							if (f.exists()) {
								if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")
										|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")
										|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")
										|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {

									// Images go through download(), which keeps the id as the file
									// name; other types go through downloadFile(), which keeps the
									// document name.
									download(mHomeActivity, mSelectedDocument);
								} else {
									downloadFile(mHomeActivity, mSelectedDocument);
								}
								TextUtilities.showSuperToast(mHomeActivity, R.string.file_downloaded, 2000);
							} else {

								// With no cached copy the shared download flag is set before
								// mUtils.openFile fetches the file.
								setDownload(true);
								TouchDoxApplication.setDownloadingForSign(false);
								TouchDoxApplication.setTimeToDownload(true);
				
								mUtils.openFile(new DocumentDto[]{getmSelectedDocument()});

							}
						
					}
						

				}

			} else {
			
				
				
				// Offline, a paid Local File or any favourite can still be copied out; anything
				// else gets the offline toast.
				if(getmSelectedDocument().getStatus()!=null && getmSelectedDocument().getStatus().equalsIgnoreCase("Local File")){
					if (TouchDoxApplication.isPaid()) {
						TouchDoxApplication.setSavedToLocal(true);

					
						TouchDoxApplication.setDownloadingForSign(false);
						TouchDoxApplication.setTimeToDownload(true);
						DownloadFileTask downloadTask = new DownloadFileTask(getActivity(), null,SDFolderNames.LOCAL_ONLY);
						downloadTask.execute(getmSelectedDocument());
					} else {
						TextUtilities.showSuperToast(mHomeActivity, mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
					}
				}else if(getmSelectedDocument().isFavourite()){
					DownloadFileTask downloadTask = new DownloadFileTask(getActivity(), null,SDFolderNames.FAVORITS_FOLDER);
					downloadTask.execute(getmSelectedDocument());	
				}
					else{
					Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
				}
			}
	
			break;

		case R.id.ib_ping:
			if (NetworkUtility.isNetworkConnected(mHomeActivity)) {

				showPingFragment();
			} else {
				TextUtilities.showSuperToast(mHomeActivity,
						mHomeActivity.getResources().getString(R.string.offline_mode), 2000);
			}
			break;
		// Removing from a common room is offered online; for a Local File document it shows the
		// upgrade message.
		case R.id.iv_remove:
			if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
				if (mSelectedDocument.getStatus() != null
						&& mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
					mIVDocumentForRemove.setPressed(false);

					mIVDocumentForRemove.setPressed(false);
					TextUtilities.showSuperToast(mHomeActivity,
							mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
				} else {
					// Only the owner's request is sent; for other users the click does nothing.
					if (mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
						mIVDocumentForRemove.setPressed(true);
						removeDocument(mSelectedDocument);
					}
				}
			} else {
				mIVDocumentForRemove.setPressed(false);
				Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.iv_copy:
			if (NetworkUtility.isNetworkConnected(mHomeActivity)) {

				if (mSelectedDocument.getStatus() != null
						&& mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
					TextUtilities.showSuperToast(mHomeActivity,
							mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
				} else {
					// Copying is offered only for documents owned by another user.
					if (!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {

						showCopyFileFragment();

					}
				}
			} else {
				Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_fav_doc:

			if (NetworkUtility.isNetworkConnected(mHomeActivity)) {

				// Favourites can be changed only for unshared documents the user owns.
				if (mSelectedDocument.getCommonRoomId() <= 0) {
					if (mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
						// The selected state, set for owned favourites in initDocumentOptions,
						// decides between removing and adding.
						if (favoriteParent.isSelected()) {
							removeDocFromFav();

						} else {
							// HIGH documents cannot be added and get the share-mode toast.
							if(mSelectedDocument.getSecurityLevel()!=null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")){
								TextUtilities.showSuperToast(mHomeActivity,
										R.string.shareDox_mode, 2000);
							}else{
								if (mSelectedDocument.getStatus() != null
										&& mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
									if (TouchDoxApplication.isPaid()) {
										// A paid Local File document is moved back to the cloud
										// and saved as favourite there, through the convert flag.
										TouchDoxApplication.setConvertLocalToFav(true);
										removeDocFromLocal();
									} else {
										TextUtilities.showSuperToast(mHomeActivity,
												mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
									}
								} else {

									// Queued uploads need the published new document before they
									// can be added.
									if (mSelectedDocument.getStatus() != null
											&& mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
										if (TouchDoxApplication.getNewDocumentDto() != null) {
											addDocToFav();
										} else {
											TextUtilities.showSuperToast(mHomeActivity,
													R.string.error_occured, 2000);

										}
									} else {
										addDocToFav();
									}
								}
							}
						}
					} else {
						Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();
						
					}
				} else {
					TextUtilities.showSuperToast(mHomeActivity,R.string.shareDox_mode, 2000);
				}
			} else {
				Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.iv_document_physical_location:
			// Local File documents edit their location through a dialog for paid users, online or
			// offline.
			if (mSelectedDocument.getStatus() != null
					&& mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
				if (TouchDoxApplication.isPaid()) {
					mUtils.createPhysicalLocationDialog(mSelectedDocument);
				} else {
					TextUtilities.showSuperToast(mHomeActivity,
							mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
				}
			} else {

				if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
					// Online, a document with a descriptor gets the check-in/out dialog and one
					// without gets the no-location dialog; shared documents get neither.
					if (getmSelectedDocument().getPhysicalDescriptor() != null) {
						if (mSelectedDocument.getCommonRoomId() <= 0) {
							checkInDialog();
						}
					}else{
						
						if (mSelectedDocument.getCommonRoomId() <= 0) {
							noLocatonDialog();
						}

					}
				} else {
					// Offline, the location is only shown read-only.
					if (getmSelectedDocument().getPhysicalDescriptor() != null) {

						TextUtilities.showAlertDialog_custom(mHomeActivity,
								mSelectedDocument.getPhysicalDescriptor(),
								getString(R.string.locations));
					} else {
						TextUtilities.showAlertDialog_custom(mHomeActivity,
								mHomeActivity.getResources().getString(R.string.dialog_msg_no_location_attached)
									,
								getString(R.string.locations));
					}

				}
			}
			break;

		case R.id.iv_no_cloud:
			if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
				if (mSelectedDocument.getCommonRoomId() <= 0) {
					// Moving between cloud and local is limited to owners of unshared, non-HIGH
					// documents.
					if (!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
						mIVNoCloud.setPressed(false);
						Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();

					} else {
						if(mSelectedDocument.getSecurityLevel()!=null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")){
							TextUtilities.showSuperToast(mHomeActivity,
									R.string.shareDox_mode, 2000);
						}else{
							if (TouchDoxApplication.isPaid()) {
								mIVNoCloud.setPressed(true);
								// Selected means the document is already local, so the click moves
								// it back to the cloud.
								if (mIVNoCloud.isSelected()) {
									// The flag is on only while removeDocFromLocal runs;
									// fetchUploadedDocument, reached from its metadata-upload
									// path, acts on it only if it still reads true at that point.
									TouchDoxApplication.setMovedToCloud(true);
									removeDocFromLocal();
									TouchDoxApplication.setMovedToCloud(false);
								} else {
									addDocToLocal();
								}
							} else {
								// Free users can move a local document back to the cloud but not
								// create new local documents.
								if (mIVNoCloud.isSelected()) {
									mIVNoCloud.setPressed(true);
									removeDocFromLocal();
								} else {
									mIVNoCloud.setPressed(false);
									TextUtilities.showSuperToast(mHomeActivity,
											mHomeActivity.getResources().getString(R.string.local_only_message_to_free_user), 2000);
								}
	
							}
						}
					}
				} else {
					TextUtilities.showSuperToast(mHomeActivity,R.string.shareDox_mode, 2000);
				}
			} else {
				mIVNoCloud.setPressed(false);
				Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();

			}
			break;

		case R.id.iv_modify_document_tags:
			if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
				if (mSelectedDocument.getCommonRoomId() <= 0) {
					// Tags of Local File documents can be edited by paid users, online or offline.
					if (mSelectedDocument.getStatus() != null
							&& mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
						if (TouchDoxApplication.isPaid()) {
							mIVModifyTags.setPressed(true);
							showTagModifyFragment();
						} else {
							mIVModifyTags.setPressed(false);
							TextUtilities.showSuperToast(mHomeActivity,
									mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
						}
					} else {
						// Cloud documents need the owner, and queued ones the published new
						// document.
						if (!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
							mIVModifyTags.setPressed(false);
							Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();

						} else {
							if (mSelectedDocument.getStatus() != null
									&& mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
								if (TouchDoxApplication.getNewDocumentDto() != null) {
									mIVModifyTags.setPressed(true);
									showTagModifyFragment();
								} else {

									TextUtilities.showSuperToast(mHomeActivity,
											R.string.error_occured, 2000);
								}
							} else {
								mIVModifyTags.setPressed(true);
								showTagModifyFragment();
							}
						}
					}
				} else {
					TextUtilities.showSuperToast(mHomeActivity,R.string.shareDox_mode, 2000);
				}
			}

			else {
				// Offline only Local File documents allow tag edits; shared documents get no
				// response.
				if (mSelectedDocument.getCommonRoomId() <= 0) {
					if (mSelectedDocument.getStatus() != null
							&& mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
						if (TouchDoxApplication.isPaid()) {
							mIVModifyTags.setPressed(true);
							showTagModifyFragment();
						} else {
							mIVModifyTags.setPressed(false);
							TextUtilities.showSuperToast(mHomeActivity,
									mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
						}
					} else {
						mIVModifyTags.setPressed(false);

						Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();

					}
				}
			}
			break;

		case R.id.iv_upload_document:

			if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
				// Uploading a digital file is for the document's owner while online.
				if (mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
					// A document of type "Scan Later" only releases the button.
					if (mSelectedDocument != null
							&& mSelectedDocument.getDocumentType().equalsIgnoreCase("Scan Later")) {
						uploadDocument.setPressed(false);
					} else if (mSelectedDocument.getStatus() != null
							&& mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
						// Local File uploads need a paid account and set the saved-to-local flag,
						// which routes the result through uploadLocal in onActivityResult.
						if (TouchDoxApplication.isPaid()) {
							TouchDoxApplication.setSavedToLocal(true);
							uploadDocument.setPressed(true);
							showUploadFragment();
						} else {

							TouchDoxApplication.setSavedToLocal(false);
							uploadDocument.setPressed(false);
							TextUtilities.showSuperToast(mHomeActivity,
									mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
						}
					} else {
						// Cloud documents open the dashboard directly; the result goes to
						// replaceDocument.
						uploadDocument.setPressed(true);
						showUploadFragment();
					}

				} else {
					uploadDocument.setPressed(false);
					Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();

				}
			} else {
				uploadDocument.setPressed(false);
				Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();

			}

			break;

		case R.id.iv_modify_document_alerts:
			if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
				if (mSelectedDocument.getCommonRoomId() <= 0) {
					if (!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
						mIVAlerts.setPressed(false);
						Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();

					} else {
						// Alerts of queued documents need the published new document.
						if (mSelectedDocument.getStatus() != null
								&& mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
							if (TouchDoxApplication.getNewDocumentDto() != null) {
								mIVAlerts.setPressed(true);
								showAddAlertFragment();
							} else {

								TextUtilities.showSuperToast(mHomeActivity,
										R.string.error_occured, 2000);
							}
						} else {
							mIVAlerts.setPressed(true);
							showAddAlertFragment();
						}
					}

				} else {
					TextUtilities.showSuperToast(mHomeActivity,R.string.shareDox_mode, 2000);
				}
			} else {
				mIVAlerts.setPressed(false);
				Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.iv_modify_document:

			if (NetworkUtility.isNetworkConnected(mHomeActivity)) {

				// Local File documents can be modified by paid users whatever the owner check.
				if (mSelectedDocument.getStatus() != null
						&& mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
					if (TouchDoxApplication.isPaid()) {
						mIVModifyDocument.setPressed(true);
						showModifyFileFragment();
					} else {
						mIVModifyDocument.setPressed(false);
						TextUtilities.showSuperToast(mHomeActivity,
								mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
					}
				} else {
					if (!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
						mIVModifyDocument.setPressed(false);
						Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();

					} else {
						if (mSelectedDocument.getStatus() != null
								&& mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
							if (TouchDoxApplication.getNewDocumentDto() != null) {
								mIVModifyDocument.setPressed(true);
								showModifyFileFragment();
							} else {

								TextUtilities.showSuperToast(mHomeActivity,
										R.string.error_occured, 2000);
							}
						} else {
							// Shared documents the user owns are refused with the nominee toast.
							if (mSelectedDocument.getCommonRoomId() > 0) {
								mIVModifyDocument.setPressed(false);
								Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();
							} else {
								mIVModifyDocument.setPressed(true);
								showModifyFileFragment();
							}
						}
					}
				}
			} else {
				// Offline only paid users with Local File documents can modify.
				if (mSelectedDocument.getStatus() != null
						&& mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
					if (TouchDoxApplication.isPaid()) {
						mIVModifyDocument.setPressed(true);
						showModifyFileFragment();
					} else {
						mIVModifyDocument.setPressed(false);
						TextUtilities.showSuperToast(mHomeActivity,
								mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
					}
				} else {
					mIVModifyDocument.setPressed(false);
					Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();

				}
			}
			break;

		case R.id.iv_del_doc:
			if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
				// Deleting is offered for unshared documents; shared ones get the share-mode
				// toast.
				if (mSelectedDocument.getCommonRoomId() <= 0) {
					if (mSelectedDocument.getStatus() != null
							&& mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
						if (TouchDoxApplication.isPaid()) {
							mIVDelete.setPressed(true);
							showDeleteFileFragment();
						} else {
							mIVDelete.setPressed(false);
							TextUtilities.showSuperToast(mHomeActivity,
									mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
						}
					} else {
						if (!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
							mIVDelete.setPressed(false);
							Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();

						} else {
							// Queued documents can be deleted only while the new document is
							// published, because deleteDocument works through it.
							if (mSelectedDocument.getStatus() != null
									&& mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
								if (TouchDoxApplication.getNewDocumentDto() != null) {
									mIVDelete.setPressed(true);
									showDeleteFileFragment();
								} else {

									TextUtilities.showSuperToast(mHomeActivity,
											R.string.error_occured, 2000);
								}
							} else {
								mIVDelete.setPressed(true);
								showDeleteFileFragment();
							}
						}
					}
				} else {
					TextUtilities.showSuperToast(mHomeActivity,R.string.shareDox_mode, 2000);
				}
			} else {
				// Offline, paid users can delete Local File documents; shared documents get no
				// response.
				if (mSelectedDocument.getCommonRoomId() <= 0) {
					if (mSelectedDocument.getStatus() != null
							&& mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
						if (TouchDoxApplication.isPaid()) {
							mIVDelete.setPressed(true);
							showDeleteFileFragment();
						} else {
							mIVDelete.setPressed(false);
							TextUtilities.showSuperToast(mHomeActivity,
									mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
						}
					} else {
						mIVDelete.setPressed(false);
						Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();

					}
				}
			}

			break;

		// Tapping the thumbnail runs the same open logic as the expand button.
		case R.id.iv_document_thumbnailn:

			if (getmSelectedDocument().getStatus() != null
					&& getmSelectedDocument().getStatus().equalsIgnoreCase("Local File")) {
				TouchDoxApplication.setSavedToLocal(true);
			} else {
				TouchDoxApplication.setSavedToLocal(false);
			}
			// Offline, the same favourite and status checks as the expand button apply.
			if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {
			
				if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")
						|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")
						|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")
						|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {

					File sdCard = Environment.getExternalStorageDirectory();

					File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
							+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
							+ mSelectedDocument.getId());

				} else {

					File sdCard = Environment.getExternalStorageDirectory();
					File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
							+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
							+ mSelectedDocument.getName());
				}

				// Non-favourites offline open only as Local File documents or queued uploads.
				if (!getmSelectedDocument().isFavourite()){
					if (getmSelectedDocument().getStatus() != null
							&& getmSelectedDocument().getStatus().equalsIgnoreCase("Local File")) {
						mIVViewDocument.setPressed(true);
						// Check for local file exists or not
						File sdCard = Environment.getExternalStorageDirectory();
						File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
								+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
								+ mSelectedDocument.getPhysicalDocumentId());

						if (TouchDoxApplication.isPaid()) {
							if (f.exists()) {
								// Open from cache only
								convertBitmapToImage();
							} else {
								// Open local file proceed further after readbale
								File localfile = new File(sdCard + File.separator + "."
										+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
										+ SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
										+ mSelectedDocument.getName());
								if (localfile.exists()) {
									showLocalFile(mHomeActivity, mSelectedDocument);

									// Write in cache
									final Bitmap bitmap = BitmapFactory.decodeFile(localfile.getAbsolutePath());
									TextUtilities mUtils = new TextUtilities(mHomeActivity);
									mUtils.saveBitmapInLocal(mSelectedDocument.getPhysicalDocumentId(), bitmap);
									localfile.delete();

								} else {
									// File not present yet, so decrypt the local file first
									OpenEncryptedLocalFileAyncTask mOpenFileTask = new OpenEncryptedLocalFileAyncTask(
											getActivity(), null, SDFolderNames.LOCAL_ONLY);
									mOpenFileTask.execute(getmSelectedDocument());
									TouchDoxApplication.setSavedToLocal(false);

								}
							}
						} else {
							TextUtilities.showSuperToast(mHomeActivity,
									mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
						}
					} else {
						if (getmSelectedDocument().getStatus() != null
								&& getmSelectedDocument().getStatus().equalsIgnoreCase("Dirty Flag")) {
							mIVViewDocument.setPressed(true);
							// Check for local file exists or not
							File sdCard = Environment.getExternalStorageDirectory();
							File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
									+ File.separator + SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator
									+ mSelectedDocument.getFileName());

							if (f.exists()) {
								showDirtyFile(mHomeActivity, mSelectedDocument);
							} else {
								TextUtilities.showSuperToast(mHomeActivity, R.string.no_files, 2000);
							}

						} else {
							mIVViewDocument.setPressed(false);
							Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					// Open from cache only
					File sdCard = Environment.getExternalStorageDirectory();
					// Offline favourites use the JPEG under the document id first.
					File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
							+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
							+ mSelectedDocument.getId());

					if (f.exists()) {
						convertBitmapToImage();
					} else {
						// Open local file proceed further after readbale
						File localfile = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
								+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
								+ mSelectedDocument.getName());
						if (localfile.exists()) {
							showLocalFile(mHomeActivity, mSelectedDocument);

							// Write in cache
							final Bitmap bitmap = BitmapFactory.decodeFile(localfile.getAbsolutePath());
							saveBitmapInLocal(mSelectedDocument.getId(),bitmap);
							localfile.delete();

						} else {
							OpenEncryptedFileAyncTask openFileEnc = new OpenEncryptedFileAyncTask(getActivity(),
        		    				null, SDFolderNames.FAVORITS_FOLDER);
        		    		openFileEnc.execute(getmSelectedDocument());

						}

					}

				}
			} else {
				mIVViewDocument.setPressed(true);
				// Online, the saved-to-local flag set above picks the cloud or the local route.
				if (!TouchDoxApplication.isSavedToLocal()) {

					// If local file is not same as server file download file and open it.
					File sdCard = Environment.getExternalStorageDirectory();
					File uploadedContainerFile = new File(sdCard + File.separator + "."
							+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
							+ SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator
							+ mSelectedDocument.getFileName());
					if (mSelectedDocument.getStatus() != null
							&& mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {

						if (uploadedContainerFile.exists()) {
							showDirtyFile(mHomeActivity, mSelectedDocument);
						} else {
							TextUtilities.showSuperToast(mHomeActivity, R.string.no_files, 2000);
						}

					} else {

						// Check for local file exists or not
						File f = null;

						if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {

							f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
									+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
									+ mSelectedDocument.getId());

						} else {
							f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
									+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
									+ mSelectedDocument.getName());
						}

						if (f.exists()) {
							long localDocumentSize = f.length();
							long uploadedDocSize = mSelectedDocument.getDocumentSize();

							// Incomplete copies, smaller than the stored size, are deleted and
							// fetched again, as for the expand button.
							if (uploadedDocSize != localDocumentSize && localDocumentSize <= uploadedDocSize) {
								// Download from server
								f.delete();

								if (getmSelectedDocument().isFavourite()){
									OpenEncryptedFileAyncTask openFileEnc = new OpenEncryptedFileAyncTask(getActivity(),
		        		    				null, SDFolderNames.FAVORITS_FOLDER);
		        		    		openFileEnc.execute(getmSelectedDocument());

								}else{
									// Download from server
									setDownload(false);
									TouchDoxApplication.setDownloadingForSign(false);
									TouchDoxApplication.setTimeToView(true);
									mUtils.openFile(new DocumentDto[]{getmSelectedDocument()});
								}
							} else {
								if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")
										|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")
										|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")
										|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {

									// Open from cache only
									convertBitmapToImage();
								} else {
									// Open local file proceed further after readbale
									showLocalFile(mHomeActivity, mSelectedDocument);
								}
							}

						} else {
							// Open file by checking local directory
							File localfile = new File(sdCard + File.separator + "."
									+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
									+ SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
									+ mSelectedDocument.getName());
							if (localfile.exists()) {
								showLocalFile(mHomeActivity, mSelectedDocument);

								final Bitmap bitmap = BitmapFactory.decodeFile(localfile.getAbsolutePath());

								saveBitmapInLocal(mSelectedDocument.getId(),bitmap);

								localfile.delete();

							} else {

								if (getmSelectedDocument().isFavourite()){
									OpenEncryptedFileAyncTask openFileEnc = new OpenEncryptedFileAyncTask(getActivity(),
		        		    				null, SDFolderNames.FAVORITS_FOLDER);
		        		    		openFileEnc.execute(getmSelectedDocument());

								}else{
									// Download from server
									setDownload(false);
									TouchDoxApplication.setDownloadingForSign(false);
									TouchDoxApplication.setTimeToView(true);
									mUtils.openFile(new DocumentDto[]{getmSelectedDocument()});

								}
							}

						}

					}

				} else {
					// Local documents need a paid account, the same as for the expand button.
					if (TouchDoxApplication.isPaid()) {
						if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("jpg")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("jpeg")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("png")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("gif")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("tiff")) {

							File sdCard = Environment.getExternalStorageDirectory();

							File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
									+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
									+ mSelectedDocument.getPhysicalDocumentId());

							if (f.exists()) {
								convertBitmapToImage();

							} else {
								// Check for document in temp_local_only dir
								File f2 = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
										+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
										+ mSelectedDocument.getName());

								if (f2.exists()) {

									showLocalFile(mHomeActivity, mSelectedDocument);

									final Bitmap bitmap = BitmapFactory.decodeFile(f2.getAbsolutePath());
									TextUtilities mUtils = new TextUtilities(mHomeActivity);
									mUtils.saveBitmapInLocal(mSelectedDocument.getPhysicalDocumentId(), bitmap);
									f2.delete();

								} else {
									// File not present yet, so decrypt the local file first
									OpenEncryptedLocalFileAyncTask mOpenFileTask = new OpenEncryptedLocalFileAyncTask(
											getActivity(), null, SDFolderNames.LOCAL_ONLY);
									mOpenFileTask.execute(getmSelectedDocument());
									TouchDoxApplication.setSavedToLocal(false);

								}
							}
						} else {
							// Open file via default
							File sdCard = Environment.getExternalStorageDirectory();

							File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
									+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
									+ mSelectedDocument.getName());
							if (f.exists()) {
								showLocalFile(mHomeActivity, mSelectedDocument);

							} else {
								// Open local file proceed further after decryption
								OpenEncryptedLocalFileAyncTask mOpenFileTask = new OpenEncryptedLocalFileAyncTask(
										getActivity(), null, SDFolderNames.LOCAL_ONLY);
								mOpenFileTask.execute(getmSelectedDocument());
								TouchDoxApplication.setSavedToLocal(false);
							}
						}
					} else {
						TextUtilities.showSuperToast(mHomeActivity,
								mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
					}
				}

			}

			break;
		// The view button follows the same decision tree as expand and thumbnail.
		case R.id.iv_view_document:

			if (getmSelectedDocument().getStatus() != null
					&& getmSelectedDocument().getStatus().equalsIgnoreCase("Local File")) {
				TouchDoxApplication.setSavedToLocal(true);
			} else {
				TouchDoxApplication.setSavedToLocal(false);
			}
			// Offline, the favourite flag decides whether the favourites folder or the local files
			// are used.
			if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {
						if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {

							File sdCard = Environment.getExternalStorageDirectory();

							File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
									+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
									+ mSelectedDocument.getId());

						} else {

							File sdCard = Environment.getExternalStorageDirectory();
							File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
									+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
									+ mSelectedDocument.getName());
						}

						// Non-favourites need Local File status with a paid account, or Dirty
						// Flag, to open offline.
						if (!getmSelectedDocument().isFavourite()){
							if (getmSelectedDocument().getStatus() != null
									&& getmSelectedDocument().getStatus().equalsIgnoreCase("Local File")) {
								mIVViewDocument.setPressed(true);
								// Check for local file exists or not
								File sdCard = Environment.getExternalStorageDirectory();
								File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
										+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
										+ mSelectedDocument.getPhysicalDocumentId());

								if (TouchDoxApplication.isPaid()) {
									if (f.exists()) {
										// Open from cache only
										convertBitmapToImage();
									} else {
										// Open local file proceed further after readbale
										File localfile = new File(sdCard + File.separator + "."
												+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
												+ SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
												+ mSelectedDocument.getName());
										if (localfile.exists()) {
											showLocalFile(mHomeActivity, mSelectedDocument);

											// Write in cache
											final Bitmap bitmap = BitmapFactory.decodeFile(localfile.getAbsolutePath());
											TextUtilities mUtils = new TextUtilities(mHomeActivity);
											mUtils.saveBitmapInLocal(mSelectedDocument.getPhysicalDocumentId(), bitmap);
											localfile.delete();

										} else {
											// File not present yet, so decrypt the local file first
											OpenEncryptedLocalFileAyncTask mOpenFileTask = new OpenEncryptedLocalFileAyncTask(
													getActivity(), null, SDFolderNames.LOCAL_ONLY);
											mOpenFileTask.execute(getmSelectedDocument());
											TouchDoxApplication.setSavedToLocal(false);

										}
									}
								} else {
									TextUtilities.showSuperToast(mHomeActivity,
											mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
								}
							} else {
								if (getmSelectedDocument().getStatus() != null
										&& getmSelectedDocument().getStatus().equalsIgnoreCase("Dirty Flag")) {
									mIVViewDocument.setPressed(true);
									// Check for local file exists or not
									File sdCard = Environment.getExternalStorageDirectory();
									File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
											+ File.separator + SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator
											+ mSelectedDocument.getFileName());

									if (f.exists()) {
										showDirtyFile(mHomeActivity, mSelectedDocument);
									} else {
										TextUtilities.showSuperToast(mHomeActivity, R.string.no_files, 2000);
									}

								} else {
									mIVViewDocument.setPressed(false);
									Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							// Open from cache only
							File sdCard = Environment.getExternalStorageDirectory();
							File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
									+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
									+ mSelectedDocument.getId());

							if (f.exists()) {
								convertBitmapToImage();
							} else {
								// Open local file proceed further after readbale
								File localfile = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
										+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
										+ mSelectedDocument.getName());
								if (localfile.exists()) {
									showLocalFile(mHomeActivity, mSelectedDocument);

									// Write in cache
									final Bitmap bitmap = BitmapFactory.decodeFile(localfile.getAbsolutePath());
									saveBitmapInLocal(mSelectedDocument.getId(),bitmap);
									localfile.delete();

								} else {
									OpenEncryptedFileAyncTask openFileEnc = new OpenEncryptedFileAyncTask(getActivity(),
		        		    				null, SDFolderNames.FAVORITS_FOLDER);
		        		    		openFileEnc.execute(getmSelectedDocument());

								}

							}

						}
			} else {
				// Online, the pressed state is set before the chosen route runs.
				mIVViewDocument.setPressed(true);
				if (!TouchDoxApplication.isSavedToLocal()) {

					// If local file is not same as server file download file and open it.
					File sdCard = Environment.getExternalStorageDirectory();
					File uploadedContainerFile = new File(sdCard + File.separator + "."
							+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
							+ SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator
							+ mSelectedDocument.getFileName());
					if (mSelectedDocument.getStatus() != null
							&& mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {

						if (uploadedContainerFile.exists()) {
							showDirtyFile(mHomeActivity, mSelectedDocument);
						} else {
							TextUtilities.showSuperToast(mHomeActivity, R.string.no_files, 2000);
						}

					} else {

						// Check for local file exists or not
						File f = null;

						if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {

							f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
									+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
									+ mSelectedDocument.getId());

						} else {
							f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
									+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
									+ mSelectedDocument.getName());
						}

						if (f.exists()) {
							long localDocumentSize = f.length();
							long uploadedDocSize = mSelectedDocument.getDocumentSize();

							// Same completeness rule: only a copy smaller than the stored size is
							// refetched.
							if (uploadedDocSize != localDocumentSize && localDocumentSize <= uploadedDocSize) {
								// Download from server
								f.delete();

								if (getmSelectedDocument().isFavourite()){
									OpenEncryptedFileAyncTask openFileEnc = new OpenEncryptedFileAyncTask(getActivity(),
		        		    				null, SDFolderNames.FAVORITS_FOLDER);
		        		    		openFileEnc.execute(getmSelectedDocument());

								}else{
									// Download from server
									setDownload(false);
									TouchDoxApplication.setDownloadingForSign(false);
									TouchDoxApplication.setTimeToView(true);
									mUtils.openFile(new DocumentDto[]{getmSelectedDocument()});
								}
							} else {
								if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")
										|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")
										|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")
										|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {

									// Open from cache only
									convertBitmapToImage();
								} else {
									// Open local file proceed further after readbale
									showLocalFile(mHomeActivity, mSelectedDocument);
								}
							}

						} else {
							// Open file by checking local directory
							File localfile = new File(sdCard + File.separator + "."
									+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
									+ SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
									+ mSelectedDocument.getName());
							if (localfile.exists()) {
								showLocalFile(mHomeActivity, mSelectedDocument);

								final Bitmap bitmap = BitmapFactory.decodeFile(localfile.getAbsolutePath());

								saveBitmapInLocal(mSelectedDocument.getId(),bitmap);

								localfile.delete();

							} else {

								if (getmSelectedDocument().isFavourite()){
									OpenEncryptedFileAyncTask openFileEnc = new OpenEncryptedFileAyncTask(getActivity(),
		        		    				null, SDFolderNames.FAVORITS_FOLDER);
		        		    		openFileEnc.execute(getmSelectedDocument());

								}else{
									// Download from server
									setDownload(false);
									TouchDoxApplication.setDownloadingForSign(false);
									TouchDoxApplication.setTimeToView(true);
									mUtils.openFile(new DocumentDto[]{getmSelectedDocument()});

								}
							}

						}

					}

				} else {
					// Local documents opened online also need a paid account.
					if (TouchDoxApplication.isPaid()) {
						if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("jpg")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("jpeg")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("png")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("gif")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("tiff")) {

							File sdCard = Environment.getExternalStorageDirectory();

							File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
									+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
									+ mSelectedDocument.getPhysicalDocumentId());

							if (f.exists()) {
								convertBitmapToImage();

							} else {
								// Check for document in temp_local_only dir
								File f2 = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
										+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
										+ mSelectedDocument.getName());

								if (f2.exists()) {

									showLocalFile(mHomeActivity, mSelectedDocument);

									final Bitmap bitmap = BitmapFactory.decodeFile(f2.getAbsolutePath());
									TextUtilities mUtils = new TextUtilities(mHomeActivity);
									mUtils.saveBitmapInLocal(mSelectedDocument.getPhysicalDocumentId(), bitmap);
									f2.delete();

								} else {
									// File not present yet, so decrypt the local file first
									OpenEncryptedLocalFileAyncTask mOpenFileTask = new OpenEncryptedLocalFileAyncTask(
											getActivity(), null, SDFolderNames.LOCAL_ONLY);
									mOpenFileTask.execute(getmSelectedDocument());
									TouchDoxApplication.setSavedToLocal(false);

								}
							}
						} else {
							// Open file via default
							File sdCard = Environment.getExternalStorageDirectory();

							File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
									+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
									+ mSelectedDocument.getName());
							if (f.exists()) {
								showLocalFile(mHomeActivity, mSelectedDocument);

							} else {
								// Open local file proceed further after decryption
								OpenEncryptedLocalFileAyncTask mOpenFileTask = new OpenEncryptedLocalFileAyncTask(
										getActivity(), null, SDFolderNames.LOCAL_ONLY);
								mOpenFileTask.execute(getmSelectedDocument());
								TouchDoxApplication.setSavedToLocal(false);
							}
						}
					} else {
						TextUtilities.showSuperToast(mHomeActivity,
								mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
					}
				}

			}

			break;
		}
	}

}

	/*
	 * Result codes: 101 uploaded, 102 name already taken, 103 upload failed,
	 * 104 no HTTP response available.
	 */
	public class UploadFileAsyncTask extends AsyncTask<Void, Void, Integer> {
		/**
		 * The raw result of an upload request; only an HttpResponse is examined.
		 */
		Object result;
		/**
		 * Stays 0 unless the response body is parsed; any parse failure switches the code to 103,
		 * so 0 is never passed to fetchUploadedDocument.
		 */
		long documentID = 0;

		/**
		 * Takes the upload result as returned by the request; classification happens in the
		 * background.
		 */
		public UploadFileAsyncTask(Object result) {
			this.result = result;
			
		}

		@Override
		protected Integer doInBackground(Void... params) {
			int uploadFileResponse = 0;
			// Anything that is not an HttpResponse, including null, is classified as 104.
			if (this.result != null && this.result instanceof HttpResponse) {
				HttpResponse response = (HttpResponse) this.result;
				String resultStr = null;
				// Status 200 is marked 101 first and downgraded to 103 if the body cannot be read
				// or parsed.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					uploadFileResponse = 101;
					try {
						// The body is read line by line with the line breaks dropped before
						// parsing.
						BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

						String line = "";
						StringBuilder builder = new StringBuilder();
						while ((line = rd.readLine()) != null) {
							builder.append(line);
						}
						resultStr = builder.toString();

						final JSONArray jsonArray = new JSONArray(resultStr);
						// The body must be a JSON array whose first object has a numeric
						// documentId: [{"documentId": 57}] gives 57.
						documentID = jsonArray.getJSONObject(0).getLong("documentId");
					} catch (IllegalStateException e) {
						e.printStackTrace();
						uploadFileResponse = 103;
					} catch (IOException e) {
						e.printStackTrace();
						uploadFileResponse = 103;
					} catch (JSONException e) {
						e.printStackTrace();
						uploadFileResponse = 103;
					}
				}
				else {
					// A non-200 response whose message header contains "choose a different name"
					// is 102; any other is 103. The check uses this literal text, while
					// uploadMetaDataToCloud compares against a localized string.
					if (response.getFirstHeader("message") != null && response.getFirstHeader("message").getValue().contains("choose a different name"))
						uploadFileResponse = 102;
					else
						uploadFileResponse = 103;
				}
			}
			else {
				uploadFileResponse = 104;
			}
			return uploadFileResponse;
		}

		@Override
		protected void onPostExecute(Integer uploadFileResponse) {
			super.onPostExecute(uploadFileResponse);

			// 104 shows the uploaded toast without fetching anything, 102 the duplicate-name toast
			// and 103 the upload error.
			switch (uploadFileResponse) {
			case 104:
				TextUtilities.showSuperToast(mHomeActivity, R.string.file_uploaded, 2000);
				break;
			case 102:
				TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_file_already_exist_choose_different_name, 2000);
				break;
			case 103:
				TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_error_occured_in_uploading_file, 2000);
				break;
			case 101:
				// 101 loads and reopens the new document through fetchUploadedDocument, then
				// records the upload in analytics with the "With Document" label.
				fetchUploadedDocument(documentID);
				
				EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
				
				easyTracker.send(MapBuilder.createEvent("Upload", // Category (required)
					    "Upload Completed",        // Action (required)
					    "With Document",             // Label
					    1L)            // Value
					    .build());				
				break;
			default:
				break;
			}
		}
	}
	
}
