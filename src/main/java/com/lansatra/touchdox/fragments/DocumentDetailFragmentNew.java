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
import com.lansatra.touchdox.dto.Clip;
import com.lansatra.touchdox.dto.ContainerDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.DocumentDtosWrapper2;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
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

public class DocumentDetailFragmentNew extends BaseFragment {

	public static final String DOCUMENT_DETAIL_FRAGMENT_NEW = "DocumentDetailFragmentNew";
	private HomeActivity mHomeActivity;
	private RelativeLayout mRLNext;
	
	/**
	 * Static, so the value is shared by every instance of this fragment and outlives any one of
	 * them.
	 */
	private static boolean isDownload = false;
	private ScrollView mScrolView ;
	ProgressDialog dialog;
	private ImageView viewUp ;
	private ImageView viewDown ;
	private TextView blinkText;
	private ObjectAnimator textColorAnim;
	private ImageView mIVAlerts, mIVModifyTags;
	private TextView pageNumber;
	private ImageView myView,favoriteParent,leftMove,rightMove;
	private int page;
	private ImageView mIVViewDocument;
	private static final int THUMBNAIL_SIZE = 2;
	private OperationClickListener mClickListener;
	private TextView mTVDocumentName, mTVDocumentSize,
			mTVDocumentFolderName, mTVDocumentClipsName;
	private LinearLayout mRLPrint;
	private LinearLayout mLLView,mLLCopy,mRLDocumentForRemove;
	private LinearLayout mRLDocumentForStop;
	private LinearLayout mRLDocumentForCopy;
	private ImageView mIVNoCloud;
	private ProgressDialog mDialog, progress;
	AppEventsLogger logger;
	
	private ImageView uploadDocument, mIVFavorite;
	private ImageButton mIBEmail, mIBDownload, mIBPrint, mIVDelete,mIBRemove,mIBCopy, mIVDocumentForCopy,mIVDocumentForRemove,mIVDocumentForStop;
	private ImageButton mIVModifyDocument;
	private ImageButton tvStop, IbPing, mIBStop;
	private ImageView mExpand;
	private ImageView mIVPhysicalLocation;

	private DocumentDto mSelectedDocument;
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
	private boolean isMulti = false;
	private String clipName = null;
	private String tagName = null;
	private List<Long> commonRoomIds = new ArrayList<Long>();
	private List<Long> commonRoomSharedDocumentId = new ArrayList<Long>();
	private String mPrivateKey = null;
	protected String privateFolderCode = null;
	private ArrayList<String> myFileList = new ArrayList<String>();
	private ArrayList<File> myFileLists = new ArrayList<File>();
    private View mFragmentView;
    

    /**
     * Keeps directories so a walk can descend into them; only names ending in lowercase ".jpg"
     * pass, so ".JPG" is rejected.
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
			// Any other result type, or null, leaves the screen and the selected document
			// untouched.
			if (result != null && result instanceof ResponseDocumentsAndFolders) {
				mHomeActivity.setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) result);
				for (ContainerDto_ containerDto : ((ContainerDto) mHomeActivity.getmDocumentsAndFoldersList()
						.getUserDocumentWithMasterBinDto().getContainerDtos().get(0)).getContainerDtos()) {
					if (!containerDto.getSecurityLevel().equalsIgnoreCase("HIGH")) {
						for (DocumentDto documentDto : ((DocumentDtosWrapper2) containerDto.getDocumentDtos().get(0))
								.getDocumentDtos()) {
							if (documentDto.equals(mSelectedDocument)) {
								mSelectedDocument = documentDto;
								break;
							}
						}
					}
				}
				for (UnCategorizedBinDto_ unCategorizedBinDto_ : ((UnCategorizedBinDto) mHomeActivity.getmDocumentsAndFoldersList()
						.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0)).getUnCategorizedBinDtos()) {
					for (DocumentDto documentDto : ((DocumentDtosWrapper2) unCategorizedBinDto_.getDocumentDtos().get(0))
							.getDocumentDtos()) {
						if (documentDto.equals(mSelectedDocument)) {
							mSelectedDocument = documentDto;
							break;
						}
					}
				}
				initHeaderView();
				initDocumentOptions();
			}
		}
	};
	

	public static final String SELECTED_DOCUMENT_DTO = "selected document dto";

	public static boolean isDownload() {
		return isDownload;
	}

	public static void setDownload(boolean isDownload) {
		DocumentDetailFragmentNew.isDownload = isDownload;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		TextUtilities.debugLog("DocumentDetailFragment start");
		// In online mode with no network, a paid user is signed out and other users get an alert;
		// either way the view is still built below.
		if (!NetworkUtility.isNetworkConnected(getActivity())&& TouchDoxApplication.isOnline_mode()) {
		        if (TouchDoxApplication.isPaid()) {
		            new TextUtilities(getActivity()).signout();
		        } else {
		        TextUtilities.showAlertDialog(getActivity(), getActivity().getResources().getString(R.string.dialog_msg_please_check_your_internet_connectivity));
		        }
		} else if (NetworkUtility.isNetworkConnected(getActivity())) {
			TouchDoxApplication.isOffline_mode();
		}

		// An already set document takes priority over the fragment arguments; the arguments are
		// read only when nothing is set.
		if (getmSelectedDocument() == null) {
			setmSelectedDocument((DocumentDto) getArguments().getParcelable(
					SELECTED_DOCUMENT_DTO));
		}

		// A size of zero or less picks the scan-later layout, and every findViewById below must
		// resolve in both layouts.
		if (getmSelectedDocument() != null
				&& getmSelectedDocument().getDocumentSize() <= 0) {

			view = inflater.inflate(R.layout.scan_later_new_layout, container,
					false);

		} else {
			view = inflater.inflate(R.layout.new_mydox_layout, container,
					false);

		}
		
		mHomeActivity = (HomeActivity) getActivity();

				mHomeActivity.setFragmentTitle(getResources().getString(
						R.string.fragment_title_mydox));
		

		mUtils = mHomeActivity .getmUtils();
		logger = AppEventsLogger.newLogger(mHomeActivity);

		mHomeActivity.getmIVSearch().setVisibility(View.VISIBLE);
		mHomeActivity.getmIVSearch().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showSearchFagment();
					}
				});
		
		mHomeActivity = (HomeActivity) getActivity();

		// The favorite flag is consumed here and reset, so only the first detail screen opened
		// after it gets the favorite title.
		if (TouchDoxApplication.isFavDocView() == true) {

			TouchDoxApplication.setFavDocView(false);
			mHomeActivity.setFragmentTitle(getResources().getString(
					R.string.fragment_title_favorite));
		} else
			mHomeActivity.setFragmentTitle(getResources().getString(
					R.string.fragment_title_mydox));
		
        
		mUtils = mHomeActivity.getmUtils();

		mHomeActivity.getmButtonDone().setVisibility(View.GONE);
		if (getmSelectedDocument() == null) {
			setmSelectedDocument((DocumentDto) getArguments().getParcelable(
					SELECTED_DOCUMENT_DTO));

		}
		
		mClickListener = new OperationClickListener();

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
		viewUp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mScrolView != null) {
					// Moves the content 20 pixels per tap; the down arrow uses -20.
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

		// A document in a common room that another user owns hides the view row and offers copy;
		// one the current user owns swaps delete for remove. Both checks call
		// getUserName().equals, so a common room document needs a non-null user name.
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

		// Email, download and print get listeners only when the document has content; with size
		// zero or less these buttons do nothing.
		if (getmSelectedDocument().getDocumentSize() > 0) {
			mIBEmail.setOnClickListener(mClickListener);
			mIBDownload.setOnClickListener(mClickListener);
			mIBPrint.setOnClickListener(mClickListener);
		}

        TextUtilities.writeLog("now displaying results of : "
				+ ((DocumentDto) getArguments().getParcelable("selected document dto"))
				.getNotNullName());
        
        mFragmentView = view;
		// Documents with security level "HIGH" are never looked up in or written to the local
		// search database.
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

			// The insert depends on the search flag that the lookup callback sets, so it runs only
			// when the flag reads false at this point.
			if (TouchDoxApplication.isSearch() == false)
				SearchDocumentDBHelper.getInstance(mHomeActivity).insertDocument(
						mSelectedDocument);
		}
		
		
		initHeaderView();
		initDocumentOptions();
		applyPaidAccountSettings();
		return view;
	}

	private void applyPaidAccountSettings() {
	}
	
	
	private void initHeaderView() {
		// header view
		int countledocname =0;
		// Names counting under 15 are shown whole in bold; longer ones are cut to their first 10
		// characters plus "...", so "QuarterlyReport2020" shows as "QuarterlyR...".
		if(getmSelectedDocument().getNotNullName()!=null)
		countledocname = countLetterOfDoc(getmSelectedDocument().getNotNullName());
		if(countledocname < 15){
			((TextView) mFragmentView.findViewById(R.id.tv_document_name)).setText(Html.fromHtml("<b>" + getmSelectedDocument().getNotNullName() + "</b>"));
		}else{
			String str = getmSelectedDocument().getNotNullName();
			((TextView) mFragmentView.findViewById(R.id.tv_document_name)).setText(Html.fromHtml(str.substring(0,10))+"...");
		}
		((ImageButton) mFragmentView.findViewById(R.id.ib_bill_pay)).setOnClickListener(mClickListener);
		
		long docSize = getmSelectedDocument().getDocumentSize();

		((TextView) mFragmentView.findViewById(R.id.tv_document_size)).setText((Html
				.fromHtml(getmSelectedDocument().getDocSize(docSize))));
		((TextView) mFragmentView.findViewById(R.id.tv_document_folder_name)).setText(getmSelectedDocument()
				.getVirtualPath());

		// Clips are joined with commas and the trailing comma is dropped, so clips ["tax", "home"]
		// give "tax,home"; an empty list leaves the label text empty and its visibility as it was.
		StringBuilder clips = new StringBuilder();
		// setting all clips selected/assigned to Document to this label
		if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
			// Reads only the first Clip wrapper, so getClips() must hold at least one element.
			for (String ClipStr : ((Clip) getmSelectedDocument()
					.getClips().get(0)).getClips()) {
				clips.append(ClipStr + ",");
			}
			if (clips.length() > 0) {
				mTVDocumentClipsName.setVisibility(View.VISIBLE);
				clips.deleteCharAt(clips.length() - 1);
			}
		} else if(mSelectedDocument.getStatus()==null || !mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")){
			for (String ClipStr : ((Clip) getmSelectedDocument()
					.getClips().get(0)).getClips()) {
				clips.append(ClipStr + ",");
			}
			if (clips.length() > 0) {
				mTVDocumentClipsName.setVisibility(View.VISIBLE);
				clips.deleteCharAt(clips.length() - 1);
			}
		}else{ 
			if(mSelectedDocument.getClipName()!=null && !mSelectedDocument.getClipName().isEmpty() ){
				mTVDocumentClipsName.setVisibility(View.VISIBLE);
				clips.append(mSelectedDocument.getClipName());
				
			}else{
				mTVDocumentClipsName.setVisibility(View.INVISIBLE);
			}
			if(NetworkUtility
					.isNetworkConnected(mHomeActivity)){
				// While connected, the sync text blinks to signal the document is still pending.
				blinkText = ((TextView) mFragmentView.findViewById(R.id.blink_txt));
				
				blinkText.setVisibility(View.VISIBLE);
				
				// blink the sync text between orange and transparent
			    int endColor = 0;
			    // The end color 0 is fully transparent black, so the text fades from orange to
			    // invisible and back.
			    textColorAnim = ObjectAnimator.ofInt(blinkText, "textColor", new int[] { mHomeActivity.getResources().getColor(R.color.orange), endColor });
			    textColorAnim.setDuration(1000);
			    // ArgbEvaluator blends each color channel separately; plain int interpolation
			    // would pass through unrelated colors.
			    textColorAnim.setEvaluator(new ArgbEvaluator());
			    // Repeats without end in reverse mode, giving a 1 second fade out and a 1 second
			    // fade in.
			    textColorAnim.setRepeatCount(ObjectAnimator.INFINITE);
			    textColorAnim.setRepeatMode(ObjectAnimator.REVERSE);
			    textColorAnim.start();
						
			}
		}
		
			((TextView) mFragmentView.findViewById(R.id.tv_document_clips)).setText(clips.toString());
		
		// An empty descriptor counts the same as null, and the default location icon is kept.
		if (mSelectedDocument.getPhysicalDescriptor() != null
				&& !mSelectedDocument.getPhysicalDescriptor().equals("")) {
			mIVPhysicalLocation.setImageResource(R.drawable.nyloc);
		}

		if (TouchDoxApplication.isQuickUpload()) {
			TouchDoxApplication.setQuickUpload(false);
		}

		// Publishes the selected document app-wide before MyService is started below.
		TouchDoxApplication.setmDocumentDto(getmSelectedDocument());
		
		// When connected, page download starts for any document with content unless its status is
		// "Dirty Flag". When offline, it starts only for a "Local File" with content, or for a
		// favorite whatever its size. Each start sets the download-for-sign flag first.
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
					
					// Only this path clears the flag; paths that start nothing leave it as it was.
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
	 * The user signs out only after confirming; "No" closes the dialog and does nothing else.
	 */
	public void signout() {

		AlertDialog.Builder builder = new AlertDialog.Builder(mHomeActivity);

		builder.setMessage(R.string.confirmation_msg_are_you_sure);

		builder.setPositiveButton(R.string.dialog_btn_yes,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						mUtils.signout();
						// Finishing the activity after sign out keeps the user from returning to
						// this screen.
						mHomeActivity.finish();
					}
				});

		builder.setNegativeButton(R.string.dialog_btn_no, null);

		builder.show();

	}
	
		/**
		 * A null or empty file name falls back to the document name, which may itself be null.
		 */
		public static String getFileName(DocumentDto docDto) {
			if (docDto.getFileName() != null && docDto.getFileName().length() > 0) {
				return docDto.getFileName();
			}
			return docDto.getName();
		}
	
}
