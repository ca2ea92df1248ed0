package com.lansatra.touchdox.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import android.os.Parcelable;
import com.github.johnpersano.supertoasts.SuperCardToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.OnClickWrapper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.DataManagerConstants;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.encryption.OpenEncryptedFileAyncTask;
import com.lansatra.welravik.datamanager.encryption.OpenEncryptedLocalFileAyncTask;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants.TableName;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteDataManager;
import com.welravik.datamanager.sqlite.helpers.ClipMappingDBHelper;
import com.welravik.datamanager.sqlite.helpers.ClipsDBHelper;
import com.welravik.datamanager.sqlite.helpers.ContainerDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.welravik.datamanager.sqlite.helpers.MyDoxDBHelper;
import com.lansatra.welravik.textwatcher.library.PSTextWatcher;
import com.lansatra.welravik.textwatcher.library.PSTextWatcherRegex;
import com.lansatra.welravik.textwatcher.library.wordvalidators.MaxLengthWordValidator;
import com.lansatra.welravik.textwatcher.library.wordvalidators.RegexWordValidator;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.activities.settings.NewBillingActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.Clip;
import com.welravik.dto.ClipDto;
import com.lansatra.touchdox.dto.CommonRoomContainerDtos;
import com.lansatra.touchdox.dto.ContainerDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.DocumentDtosWrapper2;
import com.lansatra.touchdox.dto.MixedDto;
import com.welravik.dto.PhysicalCoordinateDto_;
import com.lansatra.touchdox.dto.PingCommand;
import com.welravik.dto.PricingPlanDto;
import com.lansatra.touchdox.dto.PrivateFolderDto;
import com.lansatra.touchdox.dto.RequestAddPhysicalCoordinate;
import com.lansatra.touchdox.dto.RequestAddSecurityLevel;
import com.lansatra.touchdox.dto.RequestDeleteClip;
import com.lansatra.touchdox.dto.RequestDeleteFileFolder;
import com.lansatra.touchdox.dto.RequestDeletePrivacyLevel;
import com.lansatra.touchdox.dto.RequestDocumentAndFolders;
import com.lansatra.touchdox.dto.RequestGetAllUserClips;
import com.lansatra.touchdox.dto.RequestPrivateFolderCommand;
import com.lansatra.touchdox.dto.RequestUpdateClip;
import com.lansatra.touchdox.dto.RequestUpdateFileFolder;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.lansatra.touchdox.dto.ResponseFetchPhysicalCoordinates;
import com.lansatra.touchdox.dto.ResponseFetchPingDocuments;
import com.lansatra.touchdox.dto.ResponseGetAllUserClips;
import com.welravik.dto.UnCategorizedBinDto;
import com.welravik.dto.UnCategorizedBinDto_;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;
import com.welravik.utils.TextUtilities.MyRestExexAsyncTaskFirstTime;
import com.welravik.utils.TextUtilities.RestExecAsyncTask;
import com.welravik.utils.TextUtilities.RestExecAsyncTasks;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.HttpResponse;

public class MyDoxDashboardFragment extends BaseFragment implements Comparable<MixedDto>
{
	public static final String			MY_DOX_DASHBOARD_FRAGMENT	= "MyDoxDashboardFragment";

	/**
	 * Bundle key for the item to reselect when the screen is restored. In init it holds a MixedDto
	 * parcelable when the folder tab is restored, and a long id, resolved through HomeActivity,
	 * when the clip or location tab is restored.
	 */
	public static final String			SELECTED_CLIP_OR_CONTAINER	= "selected clip or container";
	/**
	 * Bundle key for the Showing value that init switches on. A bundle without this key yields
	 * null from getSerializable, and switching on a null enum throws a NullPointerException, so
	 * any bundle handed to this fragment must carry it.
	 */
	public static final String			CURRENTLY_SHOWING			= "show container";

	private TextView					mTVNewFolderClipMessage, mLocationInfo;
	private LinearLayout				mLLMyDoxContainer, mLocationAdd;
	private EditText					mETNewFolderClipName, mETNewName, mETLocationDescription, mETLocation1, mETLocation2;
	private String						privateFolderCode;
	private HomeActivity				mHomeActivity;
	private Button						mBVPing, mCloseButton;
	private PricingPlanDto				mPricingPlanDto;
	private TextUtilities				mUtils;
	/**
	 * Owner name taken from a folder or bin row that belongs to another user. Because it is static
	 * it is shared by every instance of this fragment, and when several such rows are drawn the
	 * last one in sorted order is the value left here.
	 */
	private static String				nomUser;
	// NAVIGATION ENUM FOR THE FOLDERS, CLIPS AND LOCATIONS BUTTONS AT THE TOP
	// OF THE LIST
	public enum Showing
	{
		SHOWING_CONTAINER, SHOWING_CLIPS, SHOWING_LOCATIONS
	}

	/**
	 * Tab that onResume draws and that nearly every click branch switches on. It starts on
	 * folders, init may overwrite it from uiParamBundle, and each show...List method sets it to
	 * its own tab.
	 */
	private Showing								mCurrentlyShowing	= Showing.SHOWING_CONTAINER;
	private PullToRefreshScrollView						mPSVMyDoxContainer;

	private Button										mShowFolders, mShowClips, mShowLocations,
			mButtonAddNewFolderClip;
	private ImageButton									mActionButton;
	private ImageView									mShowClipLocationPopup;
	// REFERENCE OF THE FOLDER, CLIP OR LOCATION SELECTED BY USER
	private MixedDto									mSelectedContainer, mPreviouslySelectedContainer;
	private ClipDto										mSelectedClip, mSelectedClips, mPreviouslySelectedClips;
	private PhysicalCoordinateDto_						mSelectedLocation, mPreviouslySelectedLocation;
	/**
	 * Folder rows in display order: bins, then user folders, then shared folders, sorted by
	 * ContainerNameComparator before drawing. The lock-icon click reads position id - 12001 from
	 * this list, so its order must not change between drawing the rows and the tap.
	 */
	private ArrayList<MixedDto>							mListFolderDocumentsDtos	= new ArrayList<MixedDto>();
	private final ArrayList<String>						mListFolderDocumentsDto		= new ArrayList<String>();
	// LIST OF CLIPS SHOWN WHEN USER CLICKS ON CLIPS.
	private ArrayList<ClipDto>							mListClips;
	// LIST OF LOCATIONS SHOWN WHEN USER CLICKS ON LOCATIONS.
	private ArrayList<MixedDto>							mListPhysicalCoordinates;
	/**
	 * Locations as they are actually drawn. showLocationsList adds only entries not already
	 * present, so earlier entries keep their place and the list grows across redraws until
	 * onResume clears it on the location tab.
	 */
	private final ArrayList<MixedDto>					mListToShowPhysicalCoordinates	= new ArrayList<MixedDto>();
	private ItemsOnClickListener						mClickListener;
	private boolean										mIsShowingContainers			= true;
	/**
	 * Zero-based position of the selected folder row, worked out while the folder tab is drawn.
	 */
	private int											mScrollposition;

	/**
	 * Documents listed under the selected folder; loadFilesList reassigns it on every folder draw,
	 * from the private list, the folder's first wrapper, or a filtered copy of a bin's list.
	 */
	private List<DocumentDto>							documentDtos					= null;
	private ContainerDto_								containerDto_					= null;
	/**
	 * Documents of a locked folder as returned once the private code was accepted; loadFilesList
	 * shows these instead of the folder's own list whenever the selected folder's security level
	 * is HIGH.
	 */
	private List<DocumentDto>							privateDocumentDtos				= new ArrayList<DocumentDto>();
	/**
	 * Last info dialog opened by clipPop or showLocationDetails; each close button dismisses
	 * whatever dialog this field holds when it is tapped.
	 */
	private Dialog										dialog;
	/**
	 * Shared handler for local database reads. fetchFolders and refreshLocalFolderDocsList each
	 * assign it before querying, and the database callback runs whatever it holds when the result
	 * comes back, so the most recent assignment decides which handling is applied.
	 */
	private CallbackInterface							callbackInterface;
	/**
	 * Flat list of the documents of every folder and bin, taken from the first wrapper of each;
	 * the clip and location tabs search it to find documents that carry a clip or sit at a
	 * location.
	 */
	private ArrayList<DocumentDto>						mListDocumentDtos;
	/**
	 * Latest folders-and-documents response; the setter stamps each document's virtual path with
	 * its folder name before storing it here.
	 */
	private ResponseDocumentsAndFolders					mDocumentsAndFoldersList;
	private View										rootView;

	/**
	 * Arguments init uses to restore the tab and selection; taken from getArguments in onCreate
	 * and replaceable through setUIArguments.
	 */
	Bundle												uiParamBundle;

	/**
	 * @param privateDocumentDtos the privateDocumentDtos to set
	 */
	public void setPrivateDocumentDtos(final List<DocumentDto> privateDocumentDtos)
	{
		this.privateDocumentDtos = privateDocumentDtos;
	}

	/**
	 * @return the privateDocumentDtos
	 */
	public List<DocumentDto> getPrivateDocumentDtos()
	{
		return this.privateDocumentDtos;
	}

	public static String getNomUser() {
		return nomUser;
	}

	public static void setNomUser(String nomUser) {
		MyDoxDashboardFragment.nomUser = nomUser;
	}

	public static boolean isNominee() {
		return isNominee;
	}

	public static void setNominee(boolean isNominee) {
		MyDoxDashboardFragment.isNominee = isNominee;
	}

	/**
	 * Set to true by showFoldersList when a folder or bin row belongs to another user; this class
	 * only ever sets it to true and, being static, it outlives any single instance.
	 */
	private static boolean				isNominee;
	public void setUIArguments(final Bundle bundle)
	{
		// The assignment is posted through runOnUiThread so the field is written on the main
		// thread. mHomeActivity is assigned in onCreateView, so calling this method before the
		// view exists throws a NullPointerException.
		mHomeActivity.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				uiParamBundle = bundle;
			}
		});
	}

	/**
	 * Orders by name ignoring case, with any entry named Master Bin first. It is applied to
	 * folders, clips and locations alike, since all of them are MixedDto and expose
	 * getNotNullName.
	 */
	public static Comparator<MixedDto> ContainerNameComparator = new Comparator<MixedDto>() {
		@Override
		public int compare(MixedDto object1, MixedDto object2) {
			String container1;
			String container2;
			int dif = 0;
			// "Master Bin" sorts ahead of every other name.
			if (!object1.getNotNullName().equalsIgnoreCase("Master Bin")
					&& !object2.getNotNullName().equalsIgnoreCase("Master Bin")) {
				container1 = object1.getNotNullName();
				container2 = object2.getNotNullName();
				dif = container1.toLowerCase().compareTo(container2.toLowerCase());
			} else {
				// When at least one side is Master Bin the order comes from the flags alone.
				// Example: Master Bin against Alpha gives Boolean.compare(false, true) = -1, so
				// Master Bin goes first; two Master Bins give 0. Without Master Bin, Beta against
				// alpha compares beta with alpha and is positive, so alpha goes first.
				dif = Boolean.compare(object2.getNotNullName().equalsIgnoreCase("Master Bin"), object1.getNotNullName().equalsIgnoreCase("Master Bin"));
			}
			return dif;
		}
	};

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Initial arguments; init reads them only while no folder, clip or location is selected
		// yet.
		uiParamBundle = getArguments();
	}

	private void displayPullToRefreshCoachMark()
	{
		// Builds an orange hint card about pull-to-refresh. It is indeterminate, so it stays on
		// screen until its exit button runs the dismiss wrapper; onStart makes sure it is shown
		// only on the first start.
		final SuperCardToast superCardToast = new SuperCardToast(mHomeActivity, SuperToast.Type.BUTTON);
		superCardToast.setText("Pull down to refresh data on this screen");
		superCardToast.setIndeterminate(true);
		superCardToast.setBackground(SuperToast.Background.ORANGE);
		superCardToast.setButtonIcon(SuperToast.Icon.Dark.EXIT);
		superCardToast.setButtonText("");
		superCardToast.setTextSize(14);
		superCardToast.setOnClickWrapper(new OnClickWrapper("dismiss", new SuperToast.OnClickListener() {
			@Override
			public void onClick(final View v, Parcelable token)
			{
				superCardToast.dismiss();
			}
		}));
		superCardToast.show();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		TextUtilities.debugLog("MyDoxDashboardFragment start");
		// INFLATE THE CURRENT LAYOUT
		final View view = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_mydox_dashboard, container, false);
		mLLMyDoxContainer = (LinearLayout) view.findViewById(R.id.ll_mydox_container);

		System.out.println("SessionTimeOut::::::::::" + TouchDoxApplication.getSessionTimeOutInMinute());

		mShowFolders = (Button) view.findViewById(R.id.btn_show_folders);
		mShowClips = (Button) view.findViewById(R.id.btn_show_clips);
		mShowLocations = (Button) view.findViewById(R.id.btn_show_locations);
		mTVNewFolderClipMessage = (TextView) view.findViewById(R.id.tv_message);
		mETNewFolderClipName = (EditText) view.findViewById(R.id.et_folder_clip_name);
		// Long-press on each name field is handled by the listener from disablePaste. Every name
		// and location field below gets the same two validators: at most 32 characters, and only
		// the characters allowed by the alphanumeric, hyphen, underscore and space pattern named
		// in its message.
		mETNewFolderClipName.setOnLongClickListener(TextUtilities.disablePaste());
		// GET A REFERENCE OF HOME ACTIVITY
		mHomeActivity = (HomeActivity) getActivity();
		mHomeActivity.setFragmentTitle(mHomeActivity.getString(R.string.fragment_title_mydox));

		// mUtils and mActionButton belong to HomeActivity and are shared with other screens; init
		// reads them again when data arrives.
		mUtils = mHomeActivity.getmUtils();
		mActionButton = mHomeActivity.getmButtonDone();

		/* LOCATION STUFF */
		mLocationAdd = (LinearLayout) view.findViewById(R.id.ll_update_container_location);
		mETLocationDescription = (EditText) view.findViewById(R.id.et_location_description);
		mETLocationDescription.setOnLongClickListener(TextUtilities.disablePaste());
		// Info icon for the clip and location tabs; init hides it on the folder tab and the clip
		// and location tab handlers show it again.
		mShowClipLocationPopup = (ImageView) view.findViewById(R.id.iv_clip_query);

		mETLocationDescription.addTextChangedListener(new PSTextWatcher(mETLocationDescription, null, false,
				new MaxLengthWordValidator(getString(R.string.not_more_than_32_characters_allowed), 32),
				new RegexWordValidator(getString(R.string.only_letters_numbers_underscore_spaces_and_hypen_are_allowed),
						PSTextWatcherRegex.REGEX_ALPHANUMERIC_HYPHEN_UNDERSCORE_SPACES_ONLY)));
		mETLocation1 = (EditText) view.findViewById(R.id.et_location_1);
		mETLocation1.setOnLongClickListener(TextUtilities.disablePaste());
		mETLocation1.addTextChangedListener(new PSTextWatcher(mETLocation1, null, false,
				new MaxLengthWordValidator(getString(R.string.not_more_than_32_characters_allowed), 32),
				new RegexWordValidator(getString(R.string.only_letters_numbers_underscore_spaces_and_hypen_are_allowed),
						PSTextWatcherRegex.REGEX_ALPHANUMERIC_HYPHEN_UNDERSCORE_SPACES_ONLY)));
		mETLocation2 = (EditText) view.findViewById(R.id.et_location_2);
		mETLocation2.setOnLongClickListener(TextUtilities.disablePaste());
		mETLocation2.addTextChangedListener(new PSTextWatcher(mETLocation2, null, false,
				new MaxLengthWordValidator(getString(R.string.not_more_than_32_characters_allowed), 32),
				new RegexWordValidator(getString(R.string.only_letters_numbers_underscore_spaces_and_hypen_are_allowed),
						PSTextWatcherRegex.REGEX_ALPHANUMERIC_HYPHEN_UNDERSCORE_SPACES_ONLY)));

		mETNewFolderClipName.addTextChangedListener(new PSTextWatcher(mETNewFolderClipName, null, false,
				new MaxLengthWordValidator(getString(R.string.not_more_than_32_characters_allowed), 32),
				new RegexWordValidator(getString(R.string.only_letters_numbers_underscore_spaces_and_hypen_are_allowed),
						PSTextWatcherRegex.REGEX_ALPHANUMERIC_HYPHEN_UNDERSCORE_SPACES_ONLY)));

		mButtonAddNewFolderClip = (Button) view.findViewById(R.id.btn_add_new_folder_clip);
		mPSVMyDoxContainer = (PullToRefreshScrollView) view.findViewById(R.id.sv_mydox_container);
		// Pulling down runs getPingDocument, which reloads the pings and then the folders; the
		// pull indicator is stopped inside the folder reload callback through onRefreshComplete.
		mPSVMyDoxContainer.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(final PullToRefreshBase<ScrollView> refreshView)
			{
				getPingDocument();
			}
		});

		rootView = view;
		// Every view field is looked up before this call because the load's callback runs init,
		// which wires listeners on those views. The list itself is drawn by onResume or by the
		// refresh callbacks, not here.
		fetchUserCompleteDocumentsAndFolders();

		return view;
	}

	private void init()
	{
		// Wires the tabs, the ping badge and the search icon, restores a selection from
		// uiParamBundle, and rebuilds the folder, clip, location and document lists from the data
		// held here and in HomeActivity. It runs again after each fresh folder load and after
		// pings arrive, so it starts from a new folder list each time instead of adding to the old
		// one.
		mPricingPlanDto = TouchDoxApplication.getmPricingPlanDto();
		mActionButton = mHomeActivity.getmButtonDone();

		mUtils = mHomeActivity.getmUtils();

		mListFolderDocumentsDtos = new ArrayList<MixedDto>();
		mClickListener = new ItemsOnClickListener();
		mShowFolders.setOnClickListener(mClickListener);
		mShowClips.setOnClickListener(mClickListener);
		mShowLocations.setOnClickListener(mClickListener);
		mTVNewFolderClipMessage.setOnClickListener(mClickListener);
		mButtonAddNewFolderClip.setOnClickListener(mClickListener);
		mBVPing = mHomeActivity.getmPingButton();

		// The ping badge shows the number of pending pings and opens PingFragment. With no pings
		// the button keeps whatever visibility it already had; onPause hides it again.
		if(TouchDoxApplication.getMpingDocList() != null && TouchDoxApplication.getMpingDocList().size() > 0 ){
			mBVPing.setVisibility(View.VISIBLE);
			mBVPing.setText(String.valueOf(TouchDoxApplication.getMpingDocList().size()));
			mBVPing.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showPingFagment();
				}
			});
		}
		// The search icon belongs to HomeActivity, so its listener is set again on every init to
		// point at this fragment.
		mHomeActivity.getmIVSearch().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyDoxDashboardFragment.this.showSearchFagment();
			}
		});

		// A selection is restored from the bundle only while nothing is selected, so when init
		// runs again after a refresh the user's current choice is kept. Example: a bundle with
		// SHOWING_CLIPS and id 7 selects the clip HomeActivity returns for id 7.
		if (uiParamBundle != null && mSelectedContainer == null && mSelectedClips == null && mSelectedLocation == null)
		{
			mCurrentlyShowing = (Showing) uiParamBundle.getSerializable(CURRENTLY_SHOWING);
			switch (mCurrentlyShowing)
			{
				case SHOWING_CONTAINER :
					mCurrentlyShowing = Showing.SHOWING_CONTAINER;
					mSelectedContainer = (MixedDto) uiParamBundle.getParcelable(SELECTED_CLIP_OR_CONTAINER);
					mShowFolders.setActivated(true);
					break;
				case SHOWING_CLIPS :
					mCurrentlyShowing = Showing.SHOWING_CLIPS;
					final long clipId = uiParamBundle.getLong(SELECTED_CLIP_OR_CONTAINER);
					mSelectedClips = mHomeActivity.getClipDtoForId(clipId);
					break;
				case SHOWING_LOCATIONS:
					mCurrentlyShowing = Showing.SHOWING_LOCATIONS;
					final long physicalCoordinateId = uiParamBundle.getLong(SELECTED_CLIP_OR_CONTAINER);
					mSelectedLocation = mHomeActivity.getPhysicalCoordinateForId(physicalCoordinateId);
					break;
				default :
					break;
			}
		}

		// The order in which bins, user folders and shared folders are added only matters until
		// showFoldersList sorts the list.
		if (getUncategorizedBinsList().size() > 0)
		{
			mListFolderDocumentsDtos.addAll(getUncategorizedBinsList());
		}
		if (getClipDtos().size() > 0)
		{
			setmListClips(getmListClips());
		}
		if (getPhysicalCoordinates().size() > 0)
		{
			setmListPhysicalCoordinates(getmListPhysicalCoordinates());
		}
		if (getContainerDtosList().size() > 0)
		{
			mListFolderDocumentsDtos.addAll(getContainerDtosList());
		}
		// Shared folders are added only when the response carries a list of them.
		if (getSharedContainerDtosList() != null)
		{
			mListFolderDocumentsDtos.addAll(getSharedContainerDtosList());
		}

		// Set all the clips and physical coordinates
		setmListClips(new ArrayList<ClipDto>());
		if (getClipDtos().size() > 0)
		{
			getmListClips().addAll(getClipDtos());
		}
		setmListPhysicalCoordinates(new ArrayList<MixedDto>());
		if (getPhysicalCoordinates().size() > 0)
		{
			getmListPhysicalCoordinates().addAll(getPhysicalCoordinates());
		}

		// Collect the documents of all folders for the clip and location views
		mListDocumentDtos = new ArrayList<DocumentDto>();
		prepareDocumentsList();

		mShowClipLocationPopup.setOnClickListener(mClickListener);
		// The info icon is hidden while the folder tab is current; the clip and location tab
		// handlers show it again.
		if (mCurrentlyShowing == Showing.SHOWING_CONTAINER)
		{
			mShowClipLocationPopup.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the info dialog for the clips or locations view
	 */
	protected void showClipDetails()
	{
		// Opens the clip or location info dialog that matches the current tab; on the folder tab
		// nothing happens.
		switch (mCurrentlyShowing)
		{
			case SHOWING_CLIPS :
				mCurrentlyShowing = Showing.SHOWING_CLIPS;
				clipPop();
				break;
			case SHOWING_LOCATIONS :
				mCurrentlyShowing = Showing.SHOWING_LOCATIONS;
				showLocationDetails();
				break;
			default :
				break;
		}
	}

	/**
	 * Show Location dialog
	 */
	public void showLocationDetails()
	{
		// Each call builds a fresh title-less dialog with a transparent background from the
		// location_detail layout and keeps it in the shared dialog field, which its close button
		// dismisses.
		dialog = new Dialog(mHomeActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog.setContentView(R.layout.location_detail);
		mLocationInfo = (TextView) dialog.findViewById(R.id.tv_location_info);
		mCloseButton = (Button) dialog.findViewById(R.id.btn_close);
		mCloseButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v)
			{
				if (dialog != null)
				{
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Show Clip dialog
	 */
	private void clipPop()
	{
		// Builds the clip info dialog the same way from the clip_detail layout, replacing whatever
		// dialog the shared field held before.
		dialog = new Dialog(mHomeActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog.setContentView(R.layout.clip_detail);
		mCloseButton = (Button) dialog.findViewById(R.id.btn_close);
		mCloseButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v)
			{
				if (dialog != null)
				{
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// The hint is shown once: the flag defaults to true, and it is written as false with
		// commit right after the hint is shown, so later starts skip it until the preferences are
		// cleared.
		final SharedPreferences AppPrefs = mHomeActivity.getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
		if (AppPrefs.getBoolean("isMyDoxFirstStart", true))
		{
			displayPullToRefreshCoachMark();
			AppPrefs.edit().putBoolean("isMyDoxFirstStart", false).commit();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Log.d("TouchDoxApplication.isPaid()", TouchDoxApplication.isPaid() + "");
		// Three cases: no network while in online mode, network while in offline mode, and
		// everything else. Only the last case shows the search icon and the action button and
		// draws the current tab, so in the first two the list is left as it was.
		if (!NetworkUtility.isNetworkConnected(mHomeActivity) && TouchDoxApplication.isOnline_mode())
		{
			if(TouchDoxApplication.isOnline_mode()){
				// A paid user who lost the network is switched to offline mode; an unpaid user
				// gets an alert and is signed out.
				if(TouchDoxApplication.isPaid()){
					TouchDoxApplication.setOnline_mode(false);
					TouchDoxApplication.setOffline_mode(true);
				}else{
					TextUtilities.showAlertDialog(mHomeActivity,
							mHomeActivity.getResources().getString(R.string.dialog_mesg_please_check_your_internet_connectivity));
					new TextUtilities(mHomeActivity).signout();
				}
			}
		}else if(NetworkUtility.isNetworkConnected(mHomeActivity) && TouchDoxApplication.isOffline_mode()){

		}
		else{
			mHomeActivity.getmIVSearch().setVisibility(View.VISIBLE);
			mActionButton.setVisibility(View.VISIBLE);
			mActionButton.setOnClickListener(mClickListener);

			switch (mCurrentlyShowing)
			{
				case SHOWING_CONTAINER :
					showFoldersList();
					break;
				case SHOWING_CLIPS :
					showClipsList();
					break;
				case SHOWING_LOCATIONS :
					// The location list is reloaded from HomeActivity and the drawn list cleared
					// first, because showLocationsList only adds entries it has not seen and would
					// otherwise keep stale ones.
					getmListPhysicalCoordinates().clear();
					getmListPhysicalCoordinates().addAll(getPhysicalCoordinates());
					if(mListToShowPhysicalCoordinates.size() > 0){
						mListToShowPhysicalCoordinates.clear();
					}
					showLocationsList();
					break;
				default :
					break;
			}
		}

	}

	@Override
	public void onPause()
	{
		super.onPause();
		// The search icon, the action button and the ping button come from HomeActivity, so they
		// are hidden and their listeners removed when this screen pauses; without this their taps
		// would still reach this fragment.
		mHomeActivity.getmIVSearch().setVisibility(View.GONE);
		mActionButton.setVisibility(View.INVISIBLE);
		mActionButton.setOnClickListener(null);
		if (mBVPing != null)
		{
			mBVPing.setVisibility(View.GONE);
			mBVPing.setOnClickListener(null);
		}

	}

	/**
	 * Fetches the ping documents and refreshes the folders
	 */
	public void getPingDocument()
	{
		// Parameters for the REST task in the order the other calls here use: path, request body,
		// HTTP method, response class, a null entry, two JSON media types and the session token,
		// then two trailing entries. This GET sends no body.
		final Object[] restParams = new Object[]{ "/ping/getAllPings", null, "GET",
				ResponseFetchPingDocuments.class, null, "application/json", "application/json",
				TouchDoxApplication.getmToken(), null, "" };
		final CallbackInterface callbackInterface = new CallbackInterface() {

			@Override
			public void run(final Object result)
			{
				// A ping response replaces the app-wide ping list and reruns init so the badge
				// count updates. In both branches the folders are reloaded; the string "true" is
				// passed because the refreshFolderDocsList callback acts only on that value.
				if (result != null && result instanceof ResponseFetchPingDocuments)
				{
					final ResponseFetchPingDocuments mResponsePingFragment = (ResponseFetchPingDocuments) result;
					final List<PingCommand> pingDtos = mResponsePingFragment.getPingCommand();
					TouchDoxApplication.setMpingDocList(pingDtos);
					init();
					refreshFolderDocsList().run("true");
				}
				else
				{
					refreshFolderDocsList().run("true");
				}
			}
		};

		// RestExecAsyncTasks is an inner class of TextUtilities, hence the mUtils.new form; the
		// callback above receives its result.
		final RestExecAsyncTasks<Void, ResponseFetchPingDocuments> asyncTask = mUtils.new RestExecAsyncTasks<Void, ResponseFetchPingDocuments>(callbackInterface, restParams);
		asyncTask.execute();
	}

	private List<ClipDto> getClipDtos()
	{
		// Clip DTOs from HomeActivity's cached user-clips response; every level of the chain has
		// to be present.
		return mHomeActivity.getmUserClips().getCollectionOfUserClips().getClipDtos();
	}

	private List<ContainerDto_> getContainerDtosList()
	{
		// Returns the user folders held in the first container wrapper of the response, or an
		// empty list when the response has no wrapper.
		List<ContainerDto_> containerDtos = new ArrayList<ContainerDto_>();
		if (getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getContainerDtos().size() > 0)
		{
			containerDtos = getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getContainerDtos().get(0)
					.getContainerDtos();
		}
		return containerDtos;
	}

	private List<ContainerDto_> getSharedContainerDtosList()
	{
		// Shared folders from the same response. Unlike the folder and bin readers it has no size
		// check and returns the list held by the common-room entry as it is.
		return getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getCommonRoomContainerDtos()
				.getContainerDtos();
	}

	private List<UnCategorizedBinDto_> getUncategorizedBinsList()
	{
		// Returns the bins held in the first bin wrapper of the response, or an empty list when
		// there is none.
		List<UnCategorizedBinDto_> unCategorizedBinDto = new ArrayList<UnCategorizedBinDto_>();
		if (getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().size() > 0)
		{
			unCategorizedBinDto = getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos()
					.get(0).getUnCategorizedBinDtos();
		}
		return unCategorizedBinDto;
	}

	private List<PhysicalCoordinateDto_> getPhysicalCoordinates()
	{
		// Locations from the first coordinate wrapper in HomeActivity's cached response; because
		// of get(0) that response must hold at least one wrapper.
		return (mHomeActivity.getmPhysicalCoordinates().getCollectionOfCoordinate().getPhysicalCoordinateDtos()).get(0)
				.getPhysicalCoordinateDtos();
	}

	private void prepareDocumentsList()
	{
		// Flattens the documents of every folder and bin into mListDocumentDtos, taking only each
		// one's first document wrapper; shared folders are included because they are ContainerDto_
		// too. It returns at once when the list already has entries, so a caller that wants a
		// rebuild clears or replaces the list first.
		if (mListDocumentDtos.size() > 0)
		{
			return;
		}

		for (MixedDto contnrDto : mListFolderDocumentsDtos)
		{
			if (contnrDto instanceof ContainerDto_)
			{
				ContainerDto_ containerDto = (ContainerDto_) contnrDto;

				if (containerDto.getDocumentDtos().size() > 0
						&& containerDto.getDocumentDtos().get(0).getDocumentDtos().size() > 0)
				{
					mListDocumentDtos.addAll(containerDto.getDocumentDtos().get(0).getDocumentDtos());
				}
			}
			else
				if (contnrDto instanceof UnCategorizedBinDto_)
				{
					UnCategorizedBinDto_ containerDto = (UnCategorizedBinDto_) contnrDto;
					if (containerDto.getDocumentDtos().size() > 0
							&& containerDto.getDocumentDtos().get(0).getDocumentDtos().size() > 0)
					{
						mListDocumentDtos.addAll(containerDto.getDocumentDtos().get(0).getDocumentDtos());
					}
				}
		}
	}

	private void showPingFagment()
	{
		// Pops every back-stack entry, then replaces the fragment container with PingFragment
		// using a slide-up entry animation and records the replace on the back stack.
		final FragmentTransaction fragTransaction = mHomeActivity.mFragmentManager.beginTransaction();
		mHomeActivity.mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

		fragTransaction.setCustomAnimations(R.anim.slide_up, 0);
		fragTransaction.replace(R.id.flFragmentContainer, new PingFragment()).addToBackStack(null);
		fragTransaction.commit();

	}

	@Override
	public void onStop()
	{
		super.onStop();
		// The listener is dropped again here as well as in onPause; onResume sets it back.
		mActionButton.setOnClickListener(null);
	}

	public void setmDocumentsAndFoldersList(ResponseDocumentsAndFolders mDocumentsAndFoldersList)
	{
		// Before the response is stored, each document's virtual path is set to its folder's name,
		// for user folders, shared folders and bins alike, so a document still knows its folder
		// after it is flattened. Only the first wrapper at each level is walked. A null argument
		// is replaced by an empty response object.
		if(mDocumentsAndFoldersList != null){

			List<ContainerDto> containers = mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto().getContainerDtos();
			if (containers != null && containers.size() > 0)
			{
				// Get User Folders

				for(ContainerDto_ container : (containers.get(0).getContainerDtos()))
				{
					if (container.getDocumentDtos() != null && container.getDocumentDtos().size() > 0)
					{
						for(DocumentDto doc : container.getDocumentDtos().get(0).getDocumentDtos()){
							// Example: every document in the first wrapper of a folder named Taxes
							// gets the virtual path Taxes.
							doc.setVirtualPath(container.getNotNullName());
						}
					}
				}
			}

			CommonRoomContainerDtos commonContainerList = mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto().getCommonRoomContainerDtos();
			if (commonContainerList != null)
			{
				// Get Shared Folders
				for(ContainerDto_ containerSharedLIst : commonContainerList.getContainerDtos()){
					if (containerSharedLIst.getDocumentDtos() != null && containerSharedLIst.getDocumentDtos().size() > 0)
					{
						for(DocumentDto doc : containerSharedLIst.getDocumentDtos().get(0).getDocumentDtos()){
							doc.setVirtualPath(containerSharedLIst.getNotNullName());
						}
					}
				}
			}

			List<UnCategorizedBinDto> uncategorizedBinList = mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos();
			if (uncategorizedBinList != null && uncategorizedBinList.size() > 0)
			{
				// Get Master Bins
				for(UnCategorizedBinDto_ binsList : (uncategorizedBinList.get(0).getUnCategorizedBinDtos())){
					// Each bin is passed to setmMasterBin in turn, so when there are several bins
					// the last one in the list is the one the application keeps.
					TouchDoxApplication.setmMasterBin(binsList);
					if(binsList.getDocumentDtos() != null && binsList.getDocumentDtos().size() > 0)
					{
						for(DocumentDto doc : binsList.getDocumentDtos().get(0).getDocumentDtos()){
							doc.setVirtualPath(binsList.getNotNullName());
						}
					}
				}
			}

		}else
		{
			mDocumentsAndFoldersList = new ResponseDocumentsAndFolders();
		}
		this.mDocumentsAndFoldersList = mDocumentsAndFoldersList;
	}

	public ResponseDocumentsAndFolders getmDocumentsAndFoldersList() {
		// When nothing is loaded yet it starts fetchUserCompleteDocumentsAndFolders and then
		// returns the field as it stands; the field is filled when that load's callback runs.
		if(mDocumentsAndFoldersList == null)
		{
			fetchUserCompleteDocumentsAndFolders();
		}
		return mDocumentsAndFoldersList;
	}

	/**
	 * Fetching the Documents and folders
	 */
	public void fetchUserCompleteDocumentsAndFolders()
	{
		// Loads the folders through fetchFolders and, for a folders response, stores it here and
		// in HomeActivity and appends bins, user folders and shared folders to the folder list.
		final CallbackInterface callbackForAsync = new CallbackInterface() {
			@Override
			public void run(final Object result)
			{
				if (result != null && result instanceof ResponseDocumentsAndFolders)
				{
					setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) result);
					mHomeActivity.setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) result);

					// fetchFolders runs this callback before init, and init then starts a new
					// folder list, so the entries appended here belong to the list init replaces.
					mListFolderDocumentsDtos.addAll(getUncategorizedBinsList());
					mListFolderDocumentsDtos.addAll(getContainerDtosList());
					mListFolderDocumentsDtos.addAll(getSharedContainerDtosList());
				}
			}
		};
		fetchFolders(callbackForAsync);
	}

	/**
	 * Fetch Folders from the local DB, or from the server when the DB has none
	 * 
	 * @param callbackForAsync
	 */
	private void fetchFolders(CallbackInterface callbackForAsync)
	{
		// Tries the local database first, using the same parameters the server call would use. On
		// success the shared callbackInterface stores the response and runs init. On error the
		// server is asked instead, its reply is written into the local tables, local-only
		// documents and their clip mappings are put back, and the reply is then passed through the
		// same shared callback.
		Log.d("MTK", "METHOD START(N):getUserDocumentsWithMasterBinAndPermission()");
		RequestDocumentAndFolders requestDocumentAndFolders = new RequestDocumentAndFolders(TouchDoxApplication.getmUserName(), "READ", "getUserDocumentsWithMasterBinAndPermission");

		final Object[] restParams = new Object[]{ "/fetchFile/getUserDocumentsWithMasterBinAndPermission", requestDocumentAndFolders, "POST",
				ResponseDocumentsAndFolders.class,
				null,
				"application/json",
				"application/json",
				TouchDoxApplication.getmToken(),
				"",
				"" };

		// Kept in the field rather than a local variable so that both the database callback and
		// the server fallback reach the same handler.
		this.callbackInterface = new CallbackInterface() {
			@Override
			public void run(Object result) {

				if (result != null && result instanceof ResponseDocumentsAndFolders) {
					// The outer callback runs before the response is stored and before init, so it
					// sees the data as it was before this load.
					callbackForAsync.run(result);

					ResponseDocumentsAndFolders mDocumentsAndFoldersList = (ResponseDocumentsAndFolders) result;
					setmDocumentsAndFoldersList(mDocumentsAndFoldersList);
					mHomeActivity.setmDocumentsAndFoldersList(mDocumentsAndFoldersList);
					init();
					Log.d("", "" + mDocumentsAndFoldersList);
				} else {
					AdxDataError error = new AdxDataError();
					error.setErrorCode(AdxErrorCodeType.INTERNAL_SERVER_ERROR_CODE);
					error.setErrorMessage(DataManagerConstants.SERVER_INTERNAL_ERROR);
				}
			}
		};

		// Calling local DB method for getting all the folder and doc
		MyDoxDBHelper.getInstance(mHomeActivity).getUserDocumentsWithMasterBinAndPermission(restParams, new IAdxDataManagerCallback() {
			@Override
			public void onSuccess(Object adxBusinessObject)
			{
				Log.d("MTK", "METHOD START : onSuccess()" + adxBusinessObject);
				callbackInterface.run(adxBusinessObject);
			}

			@Override
			public void onError(AdxDataError error)
			{
				Log.d("MTK", "METHOD START(N):getUserDocumentsWithMasterBinAndPermission()");

				RequestDocumentAndFolders requestDocumentAndFolders = new RequestDocumentAndFolders(TouchDoxApplication.getmUserName(), "READ", "getUserDocumentsWithMasterBinAndPermission");

				final Object[] restParams = new Object[]{ "/fetchFile/getUserDocumentsWithMasterBinAndPermission", requestDocumentAndFolders, "POST",
						ResponseDocumentsAndFolders.class,
						null,
						"application/json",
						"application/json",
						TouchDoxApplication.getmToken(),
						"",
						"" };

				// This local handler has the same name as the field and hides it inside this
				// block; the call after the local tables are rewritten reaches the field
				// explicitly through MyDoxDashboardFragment.this.
				CallbackInterface callbackInterface = new CallbackInterface() {
					@Override
					public void run(Object result) {
						if (result != null && result instanceof ResponseDocumentsAndFolders) {
							ResponseDocumentsAndFolders mDocumentsAndFoldersList = (ResponseDocumentsAndFolders) result;

							MyDoxDBHelper.getInstance(mHomeActivity).removeDoxData(); // Remove data from My Dox tables
							// Local-only documents are kept across the rewrite: each one with a
							// clip name has its clip mapping inserted again, and each whose
							// security level is the string "false" is inserted again into the
							// document table.
							DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getAllDocuments(
									new IAdxDataManagerCallback() {

										@Override
										public void onSuccess(Object adxBusinessObject) {
											List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
											for(DocumentDto docDto : documentDto){
												System.out.println(":::::::::" + docDto.getName());
												if(docDto.getClipName() != null && !"".equals(docDto.getClipName())){
													ClipMappingDBHelper.getInstance(mHomeActivity).insertClip(docDto.getPhysicalDocumentId(), docDto.getClipName());
												}
												if("false".equalsIgnoreCase(docDto.getSecurityLevel())){
													DocumentDBHelper.getInstance(mHomeActivity).insertDocument(docDto);
												}

											}

										}

										@Override
										public void onError(AdxDataError error) {
										}
									});

							// The server reply is written into the My Dox tables so that a later
							// load can be served by the local database; only then does the shared
							// handler store the reply and run init.
							MyDoxDBHelper.getInstance(mHomeActivity).insertDocumentAndFolders(mDocumentsAndFoldersList, null);
							MyDoxDashboardFragment.this.callbackInterface.run(result);
							Log.d("", "" + mDocumentsAndFoldersList);
						} else {
							AdxDataError error = new AdxDataError();
							error.setErrorCode(AdxErrorCodeType.INTERNAL_SERVER_ERROR_CODE);
							error.setErrorMessage(DataManagerConstants.SERVER_INTERNAL_ERROR);
						}
					}
				};

				// MyRestExexAsyncTaskFirstTime performs the server request when the local read
				// reports an error.
				TextUtilities.MyRestExexAsyncTaskFirstTime<RequestDocumentAndFolders, ResponseDocumentsAndFolders> asyncTask =
						mUtils.new MyRestExexAsyncTaskFirstTime<RequestDocumentAndFolders, ResponseDocumentsAndFolders>(callbackInterface, restParams);
				asyncTask.execute();
			}
		});
	}

	private void showSearchFagment() {
		// Pops every back-stack entry, then replaces the fragment container with SearchFragment
		// using the back-in and back-out animations and records the replace on the back stack.
		final FragmentTransaction fragTransaction = mHomeActivity.mFragmentManager.beginTransaction();
		mHomeActivity.mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

		fragTransaction.setCustomAnimations(R.anim.activity_back_in, R.anim.activity_back_out);
		fragTransaction.replace(R.id.flFragmentContainer, new SearchFragment()).addToBackStack(null);
		fragTransaction.commit();

	}

	private void showFoldersList() {
		// Redraws the folder tab from the folder list: resets and hides the add controls, sorts
		// the list, inflates one row per folder and, right after the selected folder's row,
		// appends its documents through loadFilesList.
		mShowFolders.setSelected(true);
		mShowClips.setSelected(false);
		mShowLocations.setSelected(false);
		mIsShowingContainers = true;
		mCurrentlyShowing = Showing.SHOWING_CONTAINER;
		mActionButton.setVisibility(View.GONE);
		mLLMyDoxContainer.removeAllViews();
		mTVNewFolderClipMessage.setText(Html.fromHtml("<b>" + mHomeActivity.getString(R.string.add_new_folder) + "</b>"));
		mETNewFolderClipName.setText("");
		mETNewFolderClipName.setHint(mHomeActivity.getResources().getString(R.string.enter_folder_name));
		mETNewFolderClipName.setVisibility(View.GONE);
		mETNewFolderClipName.setError(null);
		mButtonAddNewFolderClip.setVisibility(View.GONE);
		mButtonAddNewFolderClip.setText(R.string.add_folder);
		final LayoutInflater inflater = getLayoutInflater(null);
		// Ids are numbered from the row index: row n gets 1000+n, its edit button 4000+n and its
		// lock icon 12000+n, so the first row uses 1001, 4001 and 12001. ItemsOnClickListener maps
		// these ranges back to the kind of view tapped.
		int idIndex = 1;
		mScrollposition = 0;
		// Sorting before numbering keeps the lock-icon lookup valid, since the click handler reads
		// position id - 12001 from this same sorted list.
		Collections.sort(mListFolderDocumentsDtos, ContainerNameComparator);
		for (MixedDto folderDocumentsDto : mListFolderDocumentsDtos)
		{
			final View view = inflater.inflate(R.layout.item_mydox_container_clips, mLLMyDoxContainer, false);
			view.setId(idIndex + 1000);
			final View ibModifyOption = view.findViewById(R.id.iv_modify_container_clip_location);
			view.setOnClickListener(mClickListener);
			view.setTag(folderDocumentsDto);
			// Bins get no listeners on the edit, delete or lock controls.
			if (folderDocumentsDto instanceof UnCategorizedBinDto_)
			{
				ibModifyOption.setVisibility(View.INVISIBLE);
			}
			else
			{
				// Shared folders, with a common room id above 0, keep the edit icon hidden, get no
				// delete listener and show the shared icon instead of a lock.
				if (((ContainerDto_) folderDocumentsDto).getCommonRoomId() > 0)
				{
					ibModifyOption.setVisibility(View.INVISIBLE);
				}
				else
				{
					// THE IDs DEPEND ON THE INDEX IN THE LIST
					ibModifyOption.setVisibility(View.INVISIBLE);
					ibModifyOption.setOnClickListener(mClickListener);
					ibModifyOption.setId(idIndex + 4000);
					final View delimageView = view.findViewById(R.id.btn_delete_container_clip);
					delimageView.setOnClickListener(mClickListener);
				}
				// Own folders get a lock icon: the locked image when the security level is HIGH,
				// ignoring case, and the unlocked image otherwise; a tap on it goes to the privacy
				// branch of the click listener.
				if(((ContainerDto_) folderDocumentsDto).getCommonRoomId() <= 0){
					final ImageView imageView = (ImageView) view.findViewById(R.id.iv_privacy_enable_disable);
					imageView.setVisibility(View.VISIBLE);
					imageView.setId(idIndex + 12000);
					imageView.setOnClickListener(mClickListener);
					if(((ContainerDto_) folderDocumentsDto).getSecurityLevel().equalsIgnoreCase("HIGH")){
						imageView.setImageResource(R.drawable.lock);
					}else{
						imageView.setImageResource(R.drawable.unlock);
					}
				}
				else{
					final ImageView imageIcon = (ImageView) view.findViewById(R.id.iv_shared_dox_enable_disable);
					imageIcon.setVisibility(View.VISIBLE);
				}

			}

			final TextView clipContainerName = (TextView) view.findViewById(R.id.tv_name_container_clip_location);
			clipContainerName.setText(folderDocumentsDto.getNotNullName());

			// A row owned by another user is labelled (N) plus the owner for bins and nominee
			// folders, or (S) plus the owner for shared folders; nominee rows also record the
			// owner in the static nominee fields. A shared folder owned by the current user is
			// labelled (S) too.
			if(folderDocumentsDto.getNotNullName().equalsIgnoreCase("Master Bin")){
				if(!((UnCategorizedBinDto_) folderDocumentsDto).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())){
					final TextView clipNomineeName = (TextView) view.findViewById(R.id.tv_name_container_nominee_name);
					clipNomineeName.setText("(N)" + ((UnCategorizedBinDto_) folderDocumentsDto).getUserName());
					setNominee(true);
					setNomUser(((UnCategorizedBinDto_) folderDocumentsDto).getUserName());
				}
			}
			else{
				if(!((ContainerDto_) folderDocumentsDto).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName()))
				{
					if(((ContainerDto_) folderDocumentsDto).getCommonRoomId() > 0){
						final TextView commonRoomName = (TextView) view.findViewById(R.id.tv_name_container_nominee_name);
						commonRoomName.setText("(S)" + ((ContainerDto_) folderDocumentsDto).getUserName());
					}else{
						final TextView clipNomineeName = (TextView) view.findViewById(R.id.tv_name_container_nominee_name);
						clipNomineeName.setText("(N)" + ((ContainerDto_) folderDocumentsDto).getUserName());
						setNominee(true);
						setNomUser(((ContainerDto_) folderDocumentsDto).getUserName());
					}
				}else if(((ContainerDto_) folderDocumentsDto).getCommonRoomId() > 0){
					final TextView commonRoomName = (TextView) view.findViewById(R.id.tv_name_container_nominee_name);
					commonRoomName.setText("(S)" + ((ContainerDto_) folderDocumentsDto).getUserName());
				}
			}

			idIndex++;
			mLLMyDoxContainer.addView(view);
			// The selected folder's documents are inflated right after its row and before the next
			// folder row, so they appear nested under it.
			if (folderDocumentsDto.equals(mSelectedContainer))
			{
				view.requestFocus();
				// Example: the third row has idIndex 3, which becomes 4 after the increment,
				// giving position 2.
				mScrollposition = idIndex - 2;
				loadFilesList(inflater);
				// The edit icon is shown only for the selected folder, and only when it belongs to
				// the current user, is not shared and is not locked.
				if (!(folderDocumentsDto instanceof UnCategorizedBinDto_))
				{
					if(!((ContainerDto_) folderDocumentsDto).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())){
						ibModifyOption.setVisibility(View.INVISIBLE);
					}
					else{
						if (((ContainerDto_) folderDocumentsDto).getCommonRoomId() > 0)
						{
							ibModifyOption.setVisibility(View.INVISIBLE);
						}
						else
							if (((ContainerDto_) folderDocumentsDto).getSecurityLevel().equalsIgnoreCase("HIGH"))
							{
								ibModifyOption.setVisibility(View.INVISIBLE);
							}
							else
							{
								ibModifyOption.setVisibility(View.VISIBLE);
							}
					}

				}
			}
		}

	}

	//Private Code
	private void fetchPrivateFolderDocuments()
	{

		// For a locked (HIGH) selected folder, asks for the private code and sends it with the
		// folder id and user name. When the code is accepted the returned documents become the
		// private list and the tab is redrawn, so loadFilesList shows them; a status of DISABLED
		// is treated as a refused code.
		containerDto_ = (ContainerDto_) mSelectedContainer;
		if (containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH"))
		{
			mUtils.createCodeDialog(new CallbackInterface() {

				@Override
				public void run(final Object result)
				{
					privateFolderCode = TouchDoxApplication.getmPrivateCode();
					final RequestPrivateFolderCommand requestPrivateFolderCode = new RequestPrivateFolderCommand(String.valueOf(containerDto_.getId()), TouchDoxApplication.getmUserName(), privateFolderCode);

					final Object[] paramsForAsync = new Object[] { "/documentManagement/findDocumentsBelongingToPrivateFolder",
							requestPrivateFolderCode,
							"POST",
							ResponsePrivateFolderCommand.class,
							null,
							"application/json",
							"application/json",
							TouchDoxApplication.getmToken(), getString(R.string.please_wait), "" };

					final RestExecAsyncTask<RequestPrivateFolderCommand, ResponsePrivateFolderCommand> privateFolderTask = mUtils.new RestExecAsyncTask<RequestPrivateFolderCommand, ResponsePrivateFolderCommand>(new CallbackInterface() {
						int index = 0;

						@Override
						public void run(final Object result)
						{

							if (result != null & result instanceof ResponsePrivateFolderCommand)
							{
								final ResponsePrivateFolderCommand responsePrivatefolderDoc = (ResponsePrivateFolderCommand) result;
								final PrivateFolderDto privateFolderDocument = responsePrivatefolderDoc.getPrivateFolderDto();
								if (privateFolderDocument.getStatus().equalsIgnoreCase("DISABLED"))
								{
									TextUtilities.showSuperToast(mHomeActivity, R.string.wrong_code, 2750);
								}
								else
								{
									setPrivateDocumentDtos(privateFolderDocument.getDocumentDtos());
									showFoldersList();
								}
							}
							else
								if (result != null && result instanceof HttpResponse)
								{
									final HttpResponse httpResponse = (HttpResponse) result;
									if (null != httpResponse.getFirstHeader("message"))
									{
										if (httpResponse.getFirstHeader("message").getValue().contains("Wrong Code"))
										{
											index++;
											System.out.println("Wrong code times ::::::::::" + index);
											if (index == 5)
											{
												TextUtilities.showSuperToast(mHomeActivity, R.string.wrong_code, 2750);
											}
										}
									}
									TextUtilities.showSuperToast(mHomeActivity, R.string.enter_valid_code, 2000);
								}
						}
					}, paramsForAsync);
					privateFolderTask.execute();
				}
			}, null);
		}
	}

	/**
	 * Adds the files of the selected folder below it
	 * 
	 * @param inflater
	 */
	private void loadFilesList(final LayoutInflater inflater)
	{
		// Chooses the documents for the selected entry and appends one row per document. Locked
		// folders use the private list. Other folders use their first document wrapper, topped up
		// with the current user's local-only documents stored under the same folder name whose
		// security level is "false".
		if (mSelectedContainer != null && mSelectedContainer instanceof ContainerDto_)
		{
			containerDto_ = (ContainerDto_) mSelectedContainer;
			if (containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH"))
			{
				documentDtos = getPrivateDocumentDtos();
			}
			else if (containerDto_.getDocumentDtos() != null && containerDto_.getDocumentDtos().size() > 0)
			{
				documentDtos = containerDto_.getDocumentDtos().get(0).getDocumentDtos();
				DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getDocumentsByFolderName(
						mSelectedContainer.getNotNullName(), new IAdxDataManagerCallback() {

							@Override
							public void onSuccess(Object adxBusinessObject) {
								List<DocumentDto> myDocs = new ArrayList<DocumentDto>();
								myDocs = (List<DocumentDto>) adxBusinessObject;
								// Local documents are merged in only when the list does not
								// already hold all of them, and only those owned by the current
								// user with security level "false" are added.
								if(!documentDtos.containsAll(myDocs)){
									for(DocumentDto doc : myDocs){
										if(doc.getUserName().equals(TouchDoxApplication.getmUserName())){
											if(doc.getSecurityLevel() != null && doc.getSecurityLevel().equalsIgnoreCase("false")){
												documentDtos.add(doc);
											}
										}

									}
								}
							}

							@Override
							public void onError(AdxDataError error) {

							}
						});
			}

		}
		else
		{
			if (mSelectedContainer != null)
			{
				final UnCategorizedBinDto_ binDto_ = (UnCategorizedBinDto_) mSelectedContainer;

				if (binDto_.getDocumentDtos() != null && binDto_.getDocumentDtos().size() > 0)
				{
					// A primary account id above 0 hides the bin document named after it, so id 42
					// hides 42.jpg; the filtered documents go into a new list and the bin's own
					// list is left unchanged.
					if(TouchDoxApplication.getPrimaryAccountUserId() > 0){
						documentDtos = new ArrayList<DocumentDto>();
						for(final DocumentDto doc : binDto_.getDocumentDtos().get(0).getDocumentDtos()){
							final String docName = TouchDoxApplication.getPrimaryAccountUserId() + ".jpg";
							if(!doc.getName().equalsIgnoreCase(docName)){
								documentDtos.add(doc);
							}
						}
					}else{
						documentDtos = binDto_.getDocumentDtos().get(0).getDocumentDtos();
					}

					DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getDocumentsByFolderName(
							mSelectedContainer.getNotNullName(), new IAdxDataManagerCallback() {

								@Override
								public void onSuccess(Object adxBusinessObject) {
									List<DocumentDto> myDocs = new ArrayList<DocumentDto>();
									myDocs = (List<DocumentDto>) adxBusinessObject;
									if(!documentDtos.containsAll(myDocs)){
										for(DocumentDto doc : myDocs){
											if(doc.getUserName().equals(TouchDoxApplication.getmUserName())){
												if(doc.getSecurityLevel() != null && doc.getSecurityLevel().equalsIgnoreCase("false")){
													documentDtos.add(doc);
												}
											}

										}
									}
								}

								@Override
								public void onError(AdxDataError error) {

								}
							});
				}
			}
		}
		// Document rows get ids 8001, 8002 and so on, which the click listener sends to
		// showDocumentDetailScreen. Shared documents show name/owner, and a status of Local File
		// adds a second icon on the right.
		int fileIndex = 1;
		if (mSelectedContainer != null && documentDtos != null)
		{
			for (DocumentDto documentDto : documentDtos)
			{
				final View view = inflater.inflate(R.layout.item_simple_list_view, mLLMyDoxContainer, false);
				view.setId(fileIndex + 8000);
				view.setOnClickListener(mClickListener);
				if(documentDto.getCommonRoomId() > 0){
					((TextView) view).setText(documentDto.getNotNullName() +"/"+ documentDto.getUserName());
				}else{
					((TextView) view).setText(documentDto.getNotNullName());
				}
				((TextView) view).setCompoundDrawablesWithIntrinsicBounds(R.drawable.fileicon, 0, 0, 0);

				if(documentDto.getStatus() != null && documentDto.getStatus().equalsIgnoreCase("Local File")){
					((TextView) view).setCompoundDrawablesWithIntrinsicBounds(R.drawable.fileicon, 0, R.drawable.no_clouds, 0);
				}

				view.setTag(documentDto);
				mLLMyDoxContainer.addView(view);
				fileIndex++;
			}
		}
	}

	/**
	 * This is for the action taken by user when he/she clicks on the clips listed on actionbar
	 */
	private void showClipsList()
	{
		// Redraws the clip tab the same way as the folder tab: resets the add controls, sorts the
		// clips with the same comparator, numbers rows from 1001 and edit buttons from 4001, and
		// appends the selected clip's documents right after its row.
		mShowFolders.setSelected(false);
		mShowClips.setSelected(true);
		mShowLocations.setSelected(false);
		mIsShowingContainers = false;
		mCurrentlyShowing = Showing.SHOWING_CLIPS;
		mLLMyDoxContainer.removeAllViews();
		mETNewFolderClipName.setText("");
		mETNewFolderClipName.setHint(mHomeActivity.getResources().getString(R.string.enter_clip_name));
		mTVNewFolderClipMessage.setText(Html.fromHtml("<b>" + mHomeActivity.getString(R.string.add_new_clip) + "</b>"));
		mETNewFolderClipName.setVisibility(View.GONE);
		mETNewFolderClipName.setError(null);
		mETNewFolderClipName.setError(null);
		mButtonAddNewFolderClip.setVisibility(View.GONE);
		mButtonAddNewFolderClip.setText(R.string.add_clip);
		mActionButton.setVisibility(View.GONE);
		final LayoutInflater inflater = getLayoutInflater(null);
		int idIndex = 1;
		Collections.sort(getmListClips(), ContainerNameComparator);
		for (MixedDto clipContainerDto : getmListClips())
		{
			final View view = inflater.inflate(R.layout.item_mydox_container_clips, mLLMyDoxContainer, false);
			view.setId(idIndex + 1000);
			final View ibModifyOption = view.findViewById(R.id.iv_modify_container_clip_location);
			view.setOnClickListener(mClickListener);
			view.setTag(clipContainerDto);
			ibModifyOption.setId((int) clipContainerDto.getValidObjectId());
			ibModifyOption.setVisibility(View.INVISIBLE);
			ibModifyOption.setOnClickListener(mClickListener);
			ibModifyOption.setId(idIndex + 4000);
			final View delimageView = view.findViewById(R.id.btn_delete_container_clip);
			delimageView.setOnClickListener(mClickListener);
			final TextView tv = (TextView) view.findViewById(R.id.tv_name_container_clip_location);
			tv.setText(clipContainerDto.getNotNullName());

			// Clips owned by someone else are labelled (N) plus the owner; clips without an owner
			// name get no label.
			if(((ClipDto) clipContainerDto).getUserName() != null && !((ClipDto) clipContainerDto).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())){
				final TextView clipNomineeName = (TextView) view.findViewById(R.id.tv_name_container_nominee_name);
				clipNomineeName.setText("(N)" + ((ClipDto) clipContainerDto).getUserName());
			}

			idIndex++;
			mLLMyDoxContainer.addView(view);
			// For the selected clip its documents are listed and the edit icon is shown only when
			// the clip belongs to the current user; a clip without an owner name keeps it hidden.
			if (clipContainerDto.equals(mSelectedClips))
			{
				loadSelectedClipFiles(inflater);
				if(((ClipDto) clipContainerDto).getUserName() != null){
					if(!((ClipDto)clipContainerDto).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())){
						ibModifyOption.setVisibility(View.INVISIBLE);
					}
					else{
						ibModifyOption.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	/*
	 * Adds the files carrying the selected clip below it
	 */
	private void loadSelectedClipFiles(final LayoutInflater inflater)
	{
		// Scans every collected document, skipping HIGH ones, and adds a row for each clip name on
		// the document that equals the selected clip's name, ignoring case; document rows are
		// numbered from 8001 as in the folder tab.
		int fileIndex = 1;
		for (DocumentDto clipsWrapper : mListDocumentDtos)
		{
			if(clipsWrapper.getSecurityLevel() != null && clipsWrapper.getSecurityLevel().equalsIgnoreCase("HIGH")){
				continue;
			}
			if (clipsWrapper.getClips().size() > 0)
			{
				for (Clip clipDto : clipsWrapper.getClips())
				{
					for (String clipName : clipDto.getClips())
					{
						if (clipName.equalsIgnoreCase(mSelectedClips.getName()))
						{
							final View view = inflater.inflate(R.layout.item_simple_list_view, mLLMyDoxContainer, false);
							view.setId(fileIndex + 8000);
							view.setOnClickListener(mClickListener);
							((TextView) view).setText(clipsWrapper.getNotNullName());
							((TextView) view).setCompoundDrawablesWithIntrinsicBounds(R.drawable.fileicon, 0, 0, 0);
							if(clipsWrapper.getStatus() != null && clipsWrapper.getStatus().equalsIgnoreCase("Local File")){
								((TextView) view).setCompoundDrawablesWithIntrinsicBounds(R.drawable.fileicon, 0, R.drawable.no_clouds, 0);
							}
							view.setTag(clipsWrapper);
							mLLMyDoxContainer.addView(view);
							fileIndex++;
						}
					}
				}
			}
		}
	}

	private void showLocationsList()
	{
		// Redraws the location tab: sorts the locations, copies any new ones into the drawn list,
		// and inflates one row per drawn location with rows from 1001 and edit buttons from 4001.
		mShowFolders.setSelected(false);
		mShowClips.setSelected(false);
		mShowLocations.setSelected(true);
		mCurrentlyShowing = Showing.SHOWING_LOCATIONS;
		mLLMyDoxContainer.removeAllViews();
		mETNewFolderClipName.setText("");
		mTVNewFolderClipMessage.setText(Html.fromHtml("<b>" + mHomeActivity.getString(R.string.add_new_location) + "</b>"));
		mETNewFolderClipName.setVisibility(View.GONE);
		mETNewFolderClipName.setError(null);
		mETNewFolderClipName.setError(null);
		mButtonAddNewFolderClip.setVisibility(View.GONE);
		mButtonAddNewFolderClip.setText(R.string.add_clip);
		mActionButton.setVisibility(View.GONE);
		final LayoutInflater inflater = getLayoutInflater(null);
		int idIndex = 1;

		// The sort reorders the source list, but entries already in the drawn list keep their old
		// positions, because only locations not yet drawn are appended.
		Collections.sort(getmListPhysicalCoordinates(), ContainerNameComparator);
		for(MixedDto physicalCoord : getmListPhysicalCoordinates()){
			if(!mListToShowPhysicalCoordinates.contains(physicalCoord)){
				mListToShowPhysicalCoordinates.add(physicalCoord);
			}
		}

		for (MixedDto physicalCoordinateDto : mListToShowPhysicalCoordinates)
		{
			final View view = inflater.inflate(R.layout.item_mydox_container_clips, mLLMyDoxContainer, false);
			view.setId(idIndex + 1000);
			final View ibModifyOption = view.findViewById(R.id.iv_modify_container_clip_location);
			view.setOnClickListener(mClickListener);
			view.setTag(physicalCoordinateDto);
			ibModifyOption.setVisibility(View.INVISIBLE);
			ibModifyOption.setOnClickListener(mClickListener);
			ibModifyOption.setId(idIndex + 4000);

			final View delimageView = view.findViewById(R.id.btn_delete_container_clip);
			delimageView.setOnClickListener(mClickListener);

			// Long location names are shortened to 15 letters
			int letters = 0;
			if(physicalCoordinateDto.getNotNullName() != null){
				letters = countLetterOfDoc(physicalCoordinateDto.getNotNullName());
			}

			// Names longer than 15 characters are cut to their first 15 plus an ellipsis: Basement
			// storage room (21 characters) is shown as Basement storag...
			if(letters > 15){
				String location = physicalCoordinateDto.getNotNullName();
				final TextView tv = (TextView) view.findViewById(R.id.tv_name_container_clip_location);
				tv.setText(location.substring(0, 15) + "...");
			}
			else{
				final TextView tv = (TextView) view.findViewById(R.id.tv_name_container_clip_location);
				tv.setText(physicalCoordinateDto.getNotNullName());
			}

			if(((PhysicalCoordinateDto_) physicalCoordinateDto).getUserName()!= null && !((PhysicalCoordinateDto_) physicalCoordinateDto).getUserName().equals(TouchDoxApplication.getmUserName())){
				final TextView clipNomineeName = (TextView) view.findViewById(R.id.tv_name_container_nominee_name);
				clipNomineeName.setText("(N)" + ((PhysicalCoordinateDto_) physicalCoordinateDto).getUserName());
			}

			idIndex++;
			mLLMyDoxContainer.addView(view);
			// For the selected location its documents are listed and the edit icon is shown only
			// when it belongs to the current user; a location without an owner name lists no
			// documents.
			if (physicalCoordinateDto.equals(mSelectedLocation))
			{
				if(((PhysicalCoordinateDto_) physicalCoordinateDto).getUserName() != null){
					if(!((PhysicalCoordinateDto_) physicalCoordinateDto).getUserName().equals(TouchDoxApplication.getmUserName())){
						loadSelectedLocationFiles(inflater);
						ibModifyOption.setVisibility(View.INVISIBLE);
					}
					else{
						loadSelectedLocationFiles(inflater);
						ibModifyOption.setVisibility(View.VISIBLE);
					}
				}

			}
		}
	}

	/* Counts the letters of the location description */
	public int countLetterOfDoc(final String name)
	{

		// Counts one per character, so the result equals name.length().
		int counter = 0;
		for (int i = 0; i < name.length(); i++)
		{
			counter++;
		}
		return counter;
	}

	/*
	 * Adds the files stored at the selected location below it
	 */
	private void loadSelectedLocationFiles(final LayoutInflater inflater)
	{
		// Adds a row for every non-HIGH document whose physical descriptor matches the selected
		// location, ignoring case. Documents with status Local File are matched against the
		// location's name and get the second icon; all others are matched against its description.
		int fileIndex = 1;
		for (DocumentDto clipsWrapper : mListDocumentDtos)
		{
			if(clipsWrapper.getSecurityLevel() != null && clipsWrapper.getSecurityLevel().equalsIgnoreCase("HIGH")){
				continue;
			}
			if (clipsWrapper.getPhysicalDescriptor() != null || clipsWrapper.getPhysicalDescriptor() == "")
			{

				if(clipsWrapper.getStatus() != null && clipsWrapper.getStatus().equalsIgnoreCase("Local File")){
					if(clipsWrapper.getPhysicalDescriptor().equalsIgnoreCase(mSelectedLocation.getName())){
						final View view = inflater.inflate(R.layout.item_simple_list_view, mLLMyDoxContainer, false);
						view.setId(fileIndex + 8000);
						view.setOnClickListener(mClickListener);
						((TextView) view).setText(clipsWrapper.getNotNullName());
						((TextView) view).setCompoundDrawablesWithIntrinsicBounds(R.drawable.fileicon, 0, R.drawable.no_clouds, 0);
						view.setTag(clipsWrapper);
						mLLMyDoxContainer.addView(view);
						fileIndex++;
					}

				}else{
					if (clipsWrapper.getPhysicalDescriptor().equalsIgnoreCase(mSelectedLocation.getDescription()))
					{
						final View view = inflater.inflate(R.layout.item_simple_list_view, mLLMyDoxContainer, false);
						view.setId(fileIndex + 8000);
						view.setOnClickListener(mClickListener);
						((TextView) view).setText(clipsWrapper.getNotNullName());
						((TextView) view).setCompoundDrawablesWithIntrinsicBounds(R.drawable.fileicon, 0, 0, 0);
						view.setTag(clipsWrapper);
						mLLMyDoxContainer.addView(view);
						fileIndex++;
					}
				}

			}
		}
	}

	/**
	 * Resets the icon of the add new view
	 */
	private void changeAddNewViewVisibility()
	{
		// Puts back the yellow add icon that setAddNewViewVisibility and showLocationBox replace
		// with the admin icon.
		mTVNewFolderClipMessage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.addyellowicon, 0, 0, 0);
	}

	/**
	 * One listener for every tappable view on this screen. Fixed views are matched by resource id;
	 * rows built by the drawing methods are matched by numeric range: 1001 to 3999 rows, 4001 to
	 * 7999 edit buttons, 8001 to 11999 documents, and above 12000 lock icons. Each range holds up
	 * to 2999 ids before reaching the next.
	 */
	private class ItemsOnClickListener implements OnClickListener
	{
		@Override
		public void onClick(final View v)
		{
			int id = v.getId();

			// Each tab button clears the selection on all three tabs, closes the location form and
			// resets the add icon before drawing its tab, so no selection carries over from one
			// tab to another.
			if (id == R.id.btn_show_folders)
			{
				if (mShowClipLocationPopup != null && mShowClipLocationPopup.getVisibility() == View.VISIBLE)
				{
					mShowClipLocationPopup.setVisibility(View.GONE);
				}
				if (mLocationAdd.getVisibility() == View.VISIBLE)
				{
					mLocationAdd.setVisibility(View.GONE);
				}
				changeAddNewViewVisibility();
				mSelectedContainer = null;
				mSelectedClips = null;
				mSelectedLocation = null;
				showFoldersList();
			}
			else
				if (id == R.id.btn_show_clips)
				{
					mShowClipLocationPopup.setVisibility(View.VISIBLE);
					mShowClipLocationPopup.setOnClickListener(mClickListener);
					if (mLocationAdd.getVisibility() == View.VISIBLE)
					{
						mLocationAdd.setVisibility(View.GONE);
					}
					changeAddNewViewVisibility();
					mSelectedContainer = null;
					mSelectedClips = null;
					mSelectedLocation = null;
					showClipsList();
				}
				else
					if (id == R.id.btn_show_locations)
					{
						mShowClipLocationPopup.setVisibility(View.VISIBLE);
						mShowClipLocationPopup.setOnClickListener(mClickListener);
						if (mLocationAdd.getVisibility() == View.VISIBLE)
						{
							mLocationAdd.setVisibility(View.GONE);
						}
						changeAddNewViewVisibility();
						mSelectedContainer = null;
						mSelectedClips = null;
						mSelectedLocation = null;
						showLocationsList();
					}
					else
						if (id == R.id.action_button)
						{
							// The Done button saves whatever is open: a visible new-name field
							// means a new folder or clip, which needs the network; otherwise it
							// saves the rename typed into a row's edit box; on the location tab it
							// submits the location form.
							switch (mCurrentlyShowing)
							{
								case SHOWING_CONTAINER :
									if (mETNewFolderClipName != null && mETNewFolderClipName.getVisibility() == View.VISIBLE)
									{
										if(NetworkUtility.isNetworkConnected(mHomeActivity)){
											addNewFolder();
										}else{
											Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_LONG).show();
										}
									}
									else
									{
										updateFolder();
									}
									break;
								case SHOWING_CLIPS :
									if (mETNewFolderClipName != null && mETNewFolderClipName.getVisibility() == View.VISIBLE)
									{
										if(NetworkUtility.isNetworkConnected(mHomeActivity)){
											addNewClip();
										}else{
											Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_LONG).show();
										}
									}
									else
									{
										updateClip();
									}
									break;
								case SHOWING_LOCATIONS :
									locationOperation();
									break;
								default :
									break;
							}
						}
						else
							if (id == R.id.tv_message)
							{
								// Tapping the add message first redraws the tab, which resets the
								// add controls, and then toggles the add field; on the location
								// tab it opens the location form instead.
								switch (mCurrentlyShowing)
								{
									case SHOWING_CONTAINER :
										showFoldersList();
										setAddNewViewVisibility();
										break;
									case SHOWING_CLIPS :
										showClipsList();
										setAddNewViewVisibility();
										break;
									case SHOWING_LOCATIONS :
										showLocationBox();
										break;
									default :
										break;
								}
							}
							else
								if (id == R.id.iv_clip_query)
								{
									switch (mCurrentlyShowing)
									{
										case SHOWING_CLIPS :
											mCurrentlyShowing = Showing.SHOWING_CLIPS;
											clipPop();
											break;
										case SHOWING_LOCATIONS :
											mCurrentlyShowing = Showing.SHOWING_LOCATIONS;
											showLocationDetails();
											break;
										default :
											break;
									}
								}
								else
									if (id == R.id.btn_add_new_folder_clip)
									{
										switch (mCurrentlyShowing)
										{
											case SHOWING_CONTAINER :
												if(NetworkUtility.isNetworkConnected(mHomeActivity)){
													addNewFolder();
												}else{
													Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_LONG).show();
												}
												break;
											case SHOWING_CLIPS :
												if(NetworkUtility.isNetworkConnected(mHomeActivity)){
													addNewClip();
												}else{
													Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_LONG).show();
												}
												break;
											default :
												break;
										}
									}
									else
										if (id == R.id.btn_delete_container_clip)
										{
											switch (mCurrentlyShowing)
											{
												// Folders are refused when their first document
												// wrapper holds documents; clips always get the
												// confirmation dialog.
												case SHOWING_CONTAINER :
													// The first document wrapper of the selected folder
													// is read here when one exists. Folders that still
													// hold files are refused with a toast.
													if (((ContainerDto_) mSelectedContainer).getDocumentDtos().size() > 0
															&& ((ContainerDto_) mSelectedContainer).getDocumentDtos().get(0)
															.getDocumentDtos().size() > 0)
													{
														TextUtilities.showSuperToast(mHomeActivity,
																R.string.folder_containing_files, 2750);
													}
													else
													{
														showDeleteFolderOrClipDialog();
													}
													break;
												case SHOWING_CLIPS :
													showDeleteFolderOrClipDialog();
													break;
												default :
													break;
											}
										}
										else
											if (id > 1000 && id < 4000)
											{
												// ID > 1000 && ID < 4000 ARE THE FOLDER, CLIP OR
												// LOCATION ITEMS
												switch (mCurrentlyShowing)
												{
													case SHOWING_CONTAINER :
														// Tapping the selected folder again deselects it and
														// collapses its documents. A different folder
														// becomes selected: unlocked folders and bins are
														// redrawn at once, while a locked folder needs the
														// network, the private code feature and a paid plan
														// before its documents are fetched. Without the
														// private code feature nothing further happens.
														mPreviouslySelectedContainer = mSelectedContainer;
														mSelectedContainer = (MixedDto) v.getTag();
														if (mPreviouslySelectedContainer != null
																&& mPreviouslySelectedContainer.equals(mSelectedContainer))
														{
															mSelectedContainer = null;
															showFoldersList();
														}
														else
														{
															if(mSelectedContainer instanceof ContainerDto_){
																if(((ContainerDto_) mSelectedContainer).getSecurityLevel().equalsIgnoreCase("HIGH")){
																	if(NetworkUtility.isNetworkConnected(mHomeActivity)){
																		if(TouchDoxApplication.isPrivateCodeEnabled()){
																			if(TouchDoxApplication.isPaid()){
																				fetchPrivateFolderDocuments();
																			}
																			else{
																				// Unpaid users who open a locked folder are offered
																				// an upgrade, or can enter the code to remove the
																				// folder's lock through deletePrivacy.
																				final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
																						mHomeActivity);
																				alertDialogBuilder.setTitle(R.string.please_renew);
																				alertDialogBuilder.setMessage(R.string.degrade_msg_private_folder);
																				alertDialogBuilder.setPositiveButton(R.string.upgrade_, new DialogInterface.OnClickListener() {
																					@Override
																					public void onClick(DialogInterface dialog, int id) {
																						final Intent intent = new Intent(mHomeActivity,NewBillingActivity.class);
																						startActivity(intent);
																					}
																				});

																				alertDialogBuilder.setNegativeButton(R.string.not_now, new DialogInterface.OnClickListener() {
																					@Override
																					public void onClick(DialogInterface dialog, int id) {
																						mUtils
																							.createCodeDialog(new CallbackInterface() {
																								@Override
																								public void run(final Object result)
																								{
																									deletePrivacy();
																								}
																							}, null);

																					}
																				});
																				AlertDialog alertDialog = alertDialogBuilder.create();
																				alertDialog.show();
																			}
																		}

																	}else{
																		TextUtilities.showSuperToast(mHomeActivity, R.string.offline_mode, 2000);
																	}

																}
																else
																{
																	showFoldersList();
																}
															}
															else{
																showFoldersList();
															}
														}
														break;
													case SHOWING_CLIPS :
														try
														{
															// Tapping the selected clip again deselects it; any
															// other clip becomes the selection. The list is
															// redrawn in both cases.
															mPreviouslySelectedClips = mSelectedClips;
															mSelectedClips = ((ClipDto) v.getTag());
															if (mPreviouslySelectedClips != null
																	&& mPreviouslySelectedClips.equals(mSelectedClips))
															{
																mSelectedClips = null;
																showClipsList();
															}
															else
															{
																showClipsList();
															}
														}
														catch (Exception e)
														{}
														break;

													case SHOWING_LOCATIONS :
														// Tapping the selected location again deselects it;
														// any other location becomes the selection. The list
														// is redrawn in both cases.
														mPreviouslySelectedLocation = mSelectedLocation;
														mSelectedLocation = ((PhysicalCoordinateDto_) v.getTag());
														if (mPreviouslySelectedLocation != null
																&& mPreviouslySelectedLocation.equals(mSelectedLocation))
														{
															mSelectedLocation = null;
															showLocationsList();
														}
														else
														{
															showLocationsList();
														}
														break;
													default :
														break;
												}

											}
											else
												if (id > 4000 && id < 8000)
												{
													// ID > 4000 && ID < 8000 THESE WILL BE THE EDIT BUTTON IDS
													// IN THE LISTS. THE EDIT BOX IS IN THE GRANDPARENT VIEW
													final LinearLayout llParentView = (LinearLayout) v.getParent().getParent();
													llParentView.findViewById(R.id.ll_container_clip_info).setVisibility(View.GONE);
													llParentView.findViewById(R.id.ll_update_container_clip).setVisibility(
															View.VISIBLE);
													// The Done button is shown so that updateFolder or
													// updateClip can read the name typed into this row's
													// box through mETNewName.
													mActionButton.setVisibility(View.VISIBLE);
													mETNewName = (EditText) llParentView.findViewById(R.id.et_folder_clip_name);
													mETNewName.setOnLongClickListener(TextUtilities.disablePaste());
													mETNewName.addTextChangedListener(new PSTextWatcher(
															mETNewName,
															null,
															false,
															new MaxLengthWordValidator(getString(R.string.not_more_than_32_characters_allowed), 32),
															new RegexWordValidator(
																	getString(R.string.only_letters_numbers_underscore_spaces_and_hypen_are_allowed),
																	PSTextWatcherRegex.REGEX_ALPHANUMERIC_HYPHEN_UNDERSCORE_SPACES_ONLY)));
													switch (mCurrentlyShowing)
													{
														case SHOWING_CONTAINER :
															mETNewName.setText(mSelectedContainer.getNotNullName());
															// The cursor is placed before the last character of
															// the current name; for Tax that is position 2.
															mETNewName.setSelection(mSelectedContainer.getNotNullName().length() - 1);
															break;
														case SHOWING_CLIPS :
															// HERE PUT THE CURRENT CLIP NAME IN THE EXISTING SAME
															// EDIT TEXT
															mETNewName.setText(mSelectedClips.getName());
															mETNewName.setSelection(mSelectedClips.getName().length() - 1);
															break;
														case SHOWING_LOCATIONS :
														{
															// Locations are not renamed in place: the selected
															// location is passed under the key location to
															// modify to AddModifyLocationFragment.
															final Bundle bundle = new Bundle();
															bundle.putParcelable("location to modify", mSelectedLocation);
															showAddModifyLocationFragment(bundle);
														}
														break;
														default :
															break;
													}
													// The top add field is hidden so that the Done
													// branch takes the rename path rather than the add
													// path.
													mETNewFolderClipName.setText("");
													mETNewFolderClipName.setVisibility(View.GONE);
													mETNewFolderClipName.setError(null);
													mButtonAddNewFolderClip.setVisibility(View.GONE);
												}
												else
													if (id > 8000 && id < 12000)
													{
														// ID > 8000 && ID < 12000 THESE WILL BE THE DOCUMENT IDS IN
														// THE LISTS
														DocumentDto documentDto = (DocumentDto) v.getTag();
														showDocumentDetailScreen(documentDto);

													}
													else
														if (id > 12000)
														{
															// Changing a folder's lock needs a paid plan and a
															// private code. The folder is found at position id -
															// 12001 in the sorted list, so icon 12003 belongs to
															// the third row. A folder holding any Local File or
															// favourite document is refused; otherwise the owner
															// gets the lock or unlock dialog and anyone else a
															// nominee message.
															if(TouchDoxApplication.isPaid()){
																if (TouchDoxApplication.isPrivateCodeEnabled())
																{
																	mSelectedContainer = mListFolderDocumentsDtos.get(id - 12001);
																	int count = 0;
																	for (DocumentDtosWrapper2 documentDtosWrapper : ((ContainerDto_) mSelectedContainer)
																			.getDocumentDtos())
																	{
																		for (DocumentDto docDto : documentDtosWrapper.getDocumentDtos())
																		{

																			if (docDto.getStatus() != null && (docDto.getStatus()).equalsIgnoreCase("Local File"))
																			{
																				count++;
																			} else if (docDto.isFavourite())
																			{
																				count++;
																			}

																		}
																	}

																	if (count > 0)
																	{
																		// Both app-wide flags are set together from the same
																		// count and are left as they are until the next
																		// lock-icon tap.
																		TouchDoxApplication.setLocalDocument(true);
																		TouchDoxApplication.setFavoriteDocument(true);
																	} else
																	{
																		TouchDoxApplication.setLocalDocument(false);
																		TouchDoxApplication.setFavoriteDocument(false);
																	}

																	if (TouchDoxApplication.isLocalDocument())
																	{
																		TextUtilities.showSuperToast(mHomeActivity,
																				R.string.folder_containing_local_doc, 2750);
																	}
																	else
																	{
																		if (((ContainerDto_) mSelectedContainer).getUserName()
																				.equals(TouchDoxApplication.getmUserName()))
																		{
																			createPrivacyDialog();
																		}
																		else
																		{
																			TextUtilities.showSuperToast(mHomeActivity,
																					getResources().getString(R.string.nominee_mode), 2000);
																		}
																	}
																}
																else
																{
																	TextUtilities.showSuperToast(mHomeActivity,
																			R.string.please_set_your_code, 2750);
																}
															}else{
																TextUtilities.showSuperToast(mHomeActivity,
																		R.string.local_only_message_to_free_user, 2750);
															}
														}
		}

		private void checkLocalDocuments()
		{
		}

		private void setAddNewViewVisibility()
		{
			// The admin icon stands for the add field being in use; changeAddNewViewVisibility
			// puts the add icon back.
			mTVNewFolderClipMessage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.admin, 0, 0, 0);
			// TOGGLES THE ADD NEW FOLDER/CLIP EDIT TEXT AND THE DONE BUTTON
			if (mButtonAddNewFolderClip.getVisibility() == View.VISIBLE)
			{
				mETNewFolderClipName.setVisibility(View.GONE);
				mETNewFolderClipName.setError(null);
				mButtonAddNewFolderClip.setVisibility(View.GONE);
				mActionButton.setVisibility(View.GONE);
			}
			else
			{
				mETNewFolderClipName.setVisibility(View.VISIBLE);
				mButtonAddNewFolderClip.setVisibility(View.GONE);
				mActionButton.setVisibility(View.VISIBLE);
				mETNewFolderClipName.requestFocus();
			}
		}

	}


	/**
	 * Renames the selected folder on the server.
	 */
	private void updateFolder()
	{
		// Needs a non-empty trimmed name with no validator error. The new name is set on the
		// selected folder's DTO, which is sent with PUT; a reply of "true" reloads the folders
		// through refreshFolderDocsList, any other non-null reply means the name is already taken.
		if (mETNewName != null && mETNewName.getText().toString().trim().length() > 0 && mETNewName.getError() == null)
		{
			final ContainerDto_ containerDto = (ContainerDto_) mSelectedContainer;
			containerDto.setName(mETNewName.getText().toString().trim());// Set New name
			final RequestUpdateFileFolder requestUpdateFileFolder = new RequestUpdateFileFolder(TouchDoxApplication.getmUserName(), containerDto);
			final Object[] restParam = new Object[] { "/enrich/updateFile", requestUpdateFileFolder, "PUT",
					String.class, null, "application/json", "application/json", TouchDoxApplication.getmToken(), null, "" };

			final CallbackInterface callbackForAsync = new CallbackInterface() {

				@Override
				public void run(final Object result)
				{
					if (result != null)
					{
						if (result.toString().equalsIgnoreCase("true"))
						{
							refreshFolderDocsList().run(result);
						} else
						{
							TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_this_folder_name_already_exist, 2000);
						}
					}
					else
					{
						TextUtilities.showSuperToast(mHomeActivity, getString(R.string.error_occured), 2000);
					}

				}

			};
			final RestExecAsyncTask<RequestUpdateFileFolder, String> asyncTask = mUtils.new RestExecAsyncTask<RequestUpdateFileFolder, String>(callbackForAsync,
					restParam);
			asyncTask.execute();
		}
		else
		{
			TextUtilities.showSuperToast(mHomeActivity, R.string.please_enter_a_valid_name, 2000);
		}
	}

	public void showUpdateLocationBox(final LinearLayout llParentView)
	{
		// Points the three location field references at the inputs inside the given row and gives
		// them the same paste handling and validators; after this the location form at the top is
		// no longer referenced by those fields.
		llParentView.findViewById(R.id.ll_update_container_clip).setVisibility(View.VISIBLE);
		mETLocationDescription = (EditText) llParentView.findViewById(R.id.et_location_description);

		mETLocationDescription.setOnLongClickListener(TextUtilities.disablePaste());

		mETLocationDescription.addTextChangedListener(new PSTextWatcher(mETLocationDescription, null, false,
				new MaxLengthWordValidator(getString(R.string.not_more_than_32_characters_allowed), 32),
				new RegexWordValidator(getString(R.string.only_letters_numbers_underscore_spaces_and_hypen_are_allowed),
						PSTextWatcherRegex.REGEX_ALPHANUMERIC_HYPHEN_UNDERSCORE_SPACES_ONLY)));
		mETLocation1 = (EditText) llParentView.findViewById(R.id.et_location_1);
		mETLocation1.setOnLongClickListener(TextUtilities.disablePaste());
		mETLocation1.addTextChangedListener(new PSTextWatcher(mETLocation1, null, false,
				new MaxLengthWordValidator(getString(R.string.not_more_than_32_characters_allowed), 32),
				new RegexWordValidator(getString(R.string.only_letters_numbers_underscore_spaces_and_hypen_are_allowed),
						PSTextWatcherRegex.REGEX_ALPHANUMERIC_HYPHEN_UNDERSCORE_SPACES_ONLY)));
		mETLocation2 = (EditText) llParentView.findViewById(R.id.et_location_2);
		mETLocation2.setOnLongClickListener(TextUtilities.disablePaste());
		mETLocation2.addTextChangedListener(new PSTextWatcher(mETLocation2, null, false,
				new MaxLengthWordValidator(getString(R.string.not_more_than_32_characters_allowed), 32),
				new RegexWordValidator(getString(R.string.only_letters_numbers_underscore_spaces_and_hypen_are_allowed),
						PSTextWatcherRegex.REGEX_ALPHANUMERIC_HYPHEN_UNDERSCORE_SPACES_ONLY)));
	}

	public void showLocationBox()
	{
		// Opens the location form and shows the Done button, whose tap on the location tab runs
		// locationOperation.
		mActionButton.setVisibility(View.VISIBLE);
		mActionButton.setOnClickListener(mClickListener);
		mLocationAdd.setVisibility(View.VISIBLE);
		mTVNewFolderClipMessage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.admin, 0, 0, 0);
	}

	private void locationOperation()
	{
		// Description is checked first, then the first location line; an empty one gets a black
		// required-field error and nothing is sent. The second line is optional, and the network
		// is needed only once both checks pass.
		if (!TextUtils.isEmpty(mETLocationDescription.getText()))
		{
			if (!TextUtils.isEmpty(mETLocation1.getText()))
			{
				if (NetworkUtility.isNetworkConnected(mHomeActivity)){
					addNewLocation();
				}else{
					Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				mETLocation1.setError(TextUtilities.getColoredText(getResources().getString(R.string.this_is_a_required_field),"black"));
			}
		}
		else
		{
			mETLocationDescription.setError(TextUtilities.getColoredText(getResources().getString(R.string.this_is_a_required_field),"black"));
		}
	}

	/**
	 * This method will add new location. It first checks that the user has no location with the same description.
	 * Then it will go further for Async call.
	 */
	private void addNewLocation()
	{
		// Goes on only when none of the three fields shows a validator error. The description must
		// not match, ignoring case, a location the current user already owns, so an existing
		// Office blocks office; locations owned by other users are not compared.
		if (mETLocationDescription.getError() == null && mETLocation1.getError() == null && mETLocation2.getError() == null)
		{
			final String locationDescription = mETLocationDescription.getText().toString();
			boolean performAdd = true;
			for (PhysicalCoordinateDto_ physicalCoordinate : getPhysicalCoordinates())
			{
				if (physicalCoordinate.getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName()))
				{
					if (physicalCoordinate.getDescription().equalsIgnoreCase(locationDescription))
					{
						mETLocationDescription.setError(TextUtilities.getColoredText(getActivity().getString(R.string.err_msg_this_location_already_exists),"black"));
						performAdd = false;
						mETLocationDescription.requestFocus();
						break;
					}
				}

			}
			if (performAdd)
			{
				addNewLocation(locationDescription);
			}
		}
	}

	/**
	 * This method will perform Async call for add new location.
	 * 
	 * @param locationDescription
	 */
	private void addNewLocation(final String locationDescription)
	{
		// The second line is trimmed, so an empty box is sent as an empty string; null is sent
		// only when getText returns null.
		final String location2 = mETLocation2.getText() == null ? null : mETLocation2.getText().toString().trim();
		final RequestAddPhysicalCoordinate addPhysicalCoordinate = new RequestAddPhysicalCoordinate(TouchDoxApplication.getmUserName(), locationDescription, mETLocation1.getText().toString().trim(), location2);

		final Object[] paramsForAsync = new Object[] { "/documentManagement/addPhysicalCoordinate", addPhysicalCoordinate, "POST",
				String.class,
				null,
				"application/json",
				"application/json",
				TouchDoxApplication.getmToken(),
				"",
				"" };

		final CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(final Object result)
			{
				// On "true" the LOCATION table is marked dirty, the update count goes up and the
				// locations are fetched again; the first-time sign-in flag is set true before that
				// fetch and set back to false in its callback.
				if (result != null && result.toString().equalsIgnoreCase("true"))
				{
					AdxSqliteDataManager.setDirty(getActivity(), TableName.LOCATION, true);
					changeAddNewViewVisibility();
					final CallbackInterface callbackForAsync = new CallbackInterface() {

						@Override
						public void run(final Object result)
						{
							if (result != null && result instanceof ResponseFetchPhysicalCoordinates)
							{
								// The fresh response replaces HomeActivity's copy, the location
								// list is rebuilt from it, and the form and Done button are hidden
								// before the redraw.
								mHomeActivity.setmPhysicalCoordinates((ResponseFetchPhysicalCoordinates) result);
								getmListPhysicalCoordinates().clear();
								getmListPhysicalCoordinates().addAll(getPhysicalCoordinates());
								mActionButton.setVisibility(View.GONE);
								mLocationAdd.setVisibility(View.GONE);
								showLocationsList();
							}
							TouchDoxApplication.setFirstTimeSignIn(false);

						}
					};
					TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
					System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
					TouchDoxApplication.setFirstTimeSignIn(true);
					mUtils.fetchUserLocations(callbackForAsync, true);
				}
				else
				{
					TextUtilities.showSuperToast(mHomeActivity, getResources().getString(R.string.error_occured), 2000);
				}
			}
		};
		final RestExecAsyncTasks<RequestAddPhysicalCoordinate, String> asyncTask = mHomeActivity.getmUtils().new RestExecAsyncTasks<RequestAddPhysicalCoordinate, String>(callbackForAsync,
				paramsForAsync);
		asyncTask.execute();
	}

	/**
	 * Private and secure Folder dialog
	 */
	private void createPrivacyDialog()
	{
		// Encryption
		if(!((ContainerDto_) mSelectedContainer).isSecure() && !((ContainerDto_) mSelectedContainer).getSecurityLevel().equalsIgnoreCase("HIGH")){
			// A folder that is neither secure nor HIGH asks for a code, copies the application's
			// stored code into privateFolderCode and locks the folder through enablePrivacy; any
			// other folder asks for the password and unlocks it through deletePrivacy.
			mUtils.createCodeDialog(new CallbackInterface() {

				@Override
				public void run(final Object result)
				{
					privateFolderCode = TouchDoxApplication.getmPrivateCode();
					enablePrivacy();
				}
			}, mHomeActivity.getString(R.string.dialog_msg_enter_code_to_lock));
		}
		// Decryption
		else
		{
			final CallbackInterface callbackInterface = new CallbackInterface() {
				@Override
				public void run(Object result) {
					deletePrivacy();
				}
			};

			mUtils.createPasswordDialog(callbackInterface, mHomeActivity.getString(R.string.dialog_msg_enter_password_to_unlock));
		}
	}

	/**
	 * Add privacy for selected Containers or each individual documents
	 */
	private void enablePrivacy()
	{
		// Sends the folder id, user name and entered code with PUT. On "true" the folder and its
		// documents are marked HIGH in memory by refreshFolders(true) instead of being reloaded
		// from the server.
		final RequestAddSecurityLevel wrapper = new RequestAddSecurityLevel(String.valueOf(mSelectedContainer.getValidObjectId()), TouchDoxApplication.getmUserName(),
				privateFolderCode);

		final Object[] restParams = new Object[] { "/enrich/addSecurityLevelToFile", wrapper, "PUT",
				String.class,
				null,
				"application/json",
				"application/json",
				TouchDoxApplication.getmToken(),
				null,
				"" };
		final CallbackInterface callbackInterface = new CallbackInterface() {

			@Override
			public void run(final Object result)
			{
				if (result != null && result.toString().equalsIgnoreCase("true"))
				{
					refreshFolders(true);
				}
				else
				{
					TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured, 2000);
				}
			}
		};
		final RestExecAsyncTask<RequestAddSecurityLevel, String> asyncTask = mUtils.new RestExecAsyncTask<RequestAddSecurityLevel, String>(callbackInterface, restParams);
		asyncTask.execute();
	}

	/**
	 * Delete privacy for selected Containers or each indvidual documents
	 */
	private void deletePrivacy()
	{
		// Sends the folder id, user name and the application's stored private code with PUT. On
		// "true" it reloads everything from the server with the first-time flag set, clears and
		// rebuilds the folder and document lists, and redraws only while isAdded, since the reply
		// may arrive after the fragment left the screen.
		final RequestDeletePrivacyLevel wrapper = new RequestDeletePrivacyLevel(String.valueOf(mSelectedContainer.getValidObjectId()),
				TouchDoxApplication.getmUserName(), TouchDoxApplication.getmPrivateCode());

		final Object[] restParams = new Object[] { "/enrich/deleteSecurityLevelOfFile", wrapper, "PUT",
				String.class,
				null,
				"application/json",
				"application/json",
				TouchDoxApplication.getmToken(),
				null,
				"" };
		final CallbackInterface callbackInterface = new CallbackInterface() {

			@Override
			public void run(final Object result)
			{
				if (result != null && result.toString().equalsIgnoreCase("true"))
				{
					TouchDoxApplication.setFirstTimeSignIn(true);
					mUtils.fetchUserCompleteDocumentsAndFolders(new CallbackInterface() {
						@Override
						public void run(final Object result) {
							if (result != null && result instanceof ResponseDocumentsAndFolders)
							{
								mPSVMyDoxContainer.onRefreshComplete();
								TouchDoxApplication.setFirstTimeSignIn(false);
								mPSVMyDoxContainer.onRefreshComplete();
								mHomeActivity.setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) result);

								mListFolderDocumentsDtos.clear();
								mListDocumentDtos.clear();
								mListFolderDocumentsDtos.addAll(getUncategorizedBinsList());
								mListFolderDocumentsDtos.addAll(getContainerDtosList());
								mListFolderDocumentsDtos.addAll(getSharedContainerDtosList());
								if (isAdded())
								{
									showFoldersList();
								}
							}
						}

					}, mPSVMyDoxContainer.isRefreshing() ? false : true);
				}
				else
				{
					TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured, 2000);
				}
			}
		};

		final RestExecAsyncTask<RequestDeletePrivacyLevel, String> asyncTask = mUtils.new RestExecAsyncTask<RequestDeletePrivacyLevel, String>(callbackInterface, restParams);
		asyncTask.execute();
	}

	/**
	 * Based on folder security (whether protected or becoming freed) update its contained files
	 * 
	 * @param isSecure a check if folder is to be protected or not
	 */
	private void refreshFolders(final boolean isSecure)
	{

		// Changes the selected folder's security in memory and redraws. Locking marks the folder
		// and every document of its first wrapper secure and HIGH and updates each one in the
		// document table when a row with its id is found; unlocking sets DEFAULT in memory only.
		// The folder must have a first document wrapper, or get(0) throws.
		final ContainerDto_ containerDto = (ContainerDto_) mSelectedContainer;
		if (isSecure)
		{
			containerDto.setSecure(true);
			containerDto.setSecurityLevel("HIGH");
			for (DocumentDto documentDto : containerDto.getDocumentDtos().get(0).getDocumentDtos())
			{
				documentDto.setSecure(true);
				documentDto.setSecurityLevel("HIGH");
				DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(documentDto.getDocumentId(), new IAdxDataManagerCallback() {

							@Override
							public void onSuccess(Object adxBusinessObject) {
								DocumentDBHelper.getInstance(mHomeActivity).updateDocument(documentDto);
							}

							@Override
							public void onError(AdxDataError error) {
							}
						});
			}
		}
		else
		{
			containerDto.setSecure(false);
			containerDto.setSecurityLevel("DEFAULT");
			for (DocumentDto documentDto : containerDto.getDocumentDtos().get(0).getDocumentDtos())
			{
				documentDto.setSecure(false);
				documentDto.setSecurityLevel("DEFAULT");
			}
		}
		showFoldersList();
	}

	private void showDeleteFolderOrClipDialog()
	{

		final Dialog passDialog = new Dialog(mHomeActivity);
		passDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		passDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		passDialog.setContentView(R.layout.dialog_box_under_guidelines);
		final TextView message = (TextView) passDialog.findViewById(R.id.tv_diag);
		final TextView tvDialogConfirm = (TextView) passDialog.findViewById(R.id.tv_diag_confirm);
		tvDialogConfirm.setText(mHomeActivity.getResources().getString(R.string.delete) + "?");
		final TextView yesupload = (TextView) passDialog.findViewById(R.id.tv_Yes);
		yesupload.setText(R.string.delete);
		final TextView noupload = (TextView) passDialog.findViewById(R.id.tv_No);
		noupload.setText(R.string.cancel);

		switch (mCurrentlyShowing)
		{
			case SHOWING_CONTAINER :
				message.setText(R.string.confirmation_msg_are_you_sure_you_want_to_delete);
				// A folder whose first wrapper holds documents gets the stronger message that all
				// its documents will be deleted.
				if (((ContainerDto_) mSelectedContainer).getDocumentDtos().size() > 0
						&& ((ContainerDto_) mSelectedContainer).getDocumentDtos().get(0).getDocumentDtos().size() > 0)
				{
					message
							.setText(R.string.confirmation_msg_all_documents_within_the_folder_will_be_deleted);
				}
				break;
			case SHOWING_CLIPS :
				message.setText(R.string.confirmation_msg_are_you_sure_you_want_to_delete);
				break;
			default :
				break;
		}

		yesupload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v)
			{
				// Close the dialog before deleting
				if (passDialog != null)
				{
					passDialog.dismiss();
				}
				// Delete acts on whichever tab is current when it is tapped, after the dialog is
				// closed.
				switch (mCurrentlyShowing)
				{
					case SHOWING_CONTAINER :
						deleteFolder();
						break;
					case SHOWING_CLIPS :
						deleteClip();
						break;
					default :
						break;
				}
			}
		});
		noupload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v)
			{
				if (passDialog != null)
				{
					passDialog.dismiss();
				}

			}
		});
		passDialog.show();
		// Not cancelable, so back and outside taps do not close it; only Delete or Cancel do.
		passDialog.setCancelable(false);
	}

	/**
	 * Deletes the selected folder from the local DB and then on the server
	 */
	private void deleteFolder()
	{
		// The folder is sent by its valid object id. A reply of "true" reloads from the server,
		// null shows an error toast, and any other reply is ignored.
		final RequestDeleteFileFolder wrapper = new RequestDeleteFileFolder(TouchDoxApplication.getmUserName(), mSelectedContainer.getValidObjectId());
		final Object[] restParam = new Object[] { "/enrich/deleteFile", wrapper, "PUT",
				String.class,
				null,
				"application/json",
				"application/json",
				TouchDoxApplication.getmToken(),
				null,
				"" };
		final CallbackInterface callbackForAsync = new CallbackInterface() {
			@Override
			public void run(final Object result)
			{
				if (result != null)
				{
					if (result.toString().equalsIgnoreCase("true"))
					{
						refreshFolderDocsList().run(result);
					}
					else
					{
					}
				}
				else
				{
					final String message = getString(R.string.error_occured);
					TextUtilities.showSuperToast(mHomeActivity, message, 2000);
				}
			}
		};

		// The folder is removed from the local database and the list is redrawn before the server
		// call. This makes the screen update without waiting for the network. The server task's
		// reply then goes to callbackForAsync, which reloads the folders from the server.
		ContainerDBHelper.getInstance(mHomeActivity).deleteContainer((ContainerDto_) mSelectedContainer);
		refreshLocalFolderDocsList();

		final MyRestExexAsyncTaskFirstTime<RequestDeleteFileFolder, Void> asyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<RequestDeleteFileFolder, Void>(callbackForAsync, restParam);
		asyncTask.execute();
	}

	/**
	 * Hit a server to create new Folder, on Success it refreshes the folder list
	 */
	private void addNewFolder()
	{

		// Needs a non-empty trimmed name with no validator error and no entry of that name already
		// in the folder list; the server's reply goes to the callback from refreshFolderDocsList.
		if (mETNewFolderClipName.getText().toString().trim().length() > 0 && mETNewFolderClipName.getError() == null)
		{
			if (mUtils.getContainerDtoFromName(mETNewFolderClipName.getText().toString().trim(), mListFolderDocumentsDtos) == null)
			{
				final CallbackInterface callbackForAsync = refreshFolderDocsList();
				mUtils.addNewFolder(callbackForAsync, mETNewFolderClipName.getText().toString().trim());
			}
			else
			{
				mETNewFolderClipName.setError(TextUtilities.getColoredText(mHomeActivity.getString(R.string.dialog_msg_this_folder_name_already_exists),"black"));
			}
		}
		else
		{
			TextUtilities.showSuperToast(mHomeActivity, R.string.please_enter_a_valid_name, 2000);
		}
	}

	private void refreshLocalFolderDocsList(){

		// Counts an update, then reads the folders from the local database and, through the shared
		// callbackInterface, stores them, rebuilds the folder list and redraws. deleteFolder uses
		// it to show the local result before the server answers; a failed local read changes
		// nothing.
		TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
		System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());

		RequestDocumentAndFolders requestDocumentAndFolders = new RequestDocumentAndFolders(TouchDoxApplication.getmUserName(), "READ", "getUserDocumentsWithMasterBinAndPermission");

		final Object[] restParams = new Object[]{ "/fetchFile/getUserDocumentsWithMasterBinAndPermission", requestDocumentAndFolders, "POST",
				ResponseDocumentsAndFolders.class,
				null,
				"application/json",
				"application/json",
				TouchDoxApplication.getmToken(),
				"",
				"" };

		this.callbackInterface = new CallbackInterface() {
			@Override
			public void run(Object result) {

				if (result != null && result instanceof ResponseDocumentsAndFolders) {
					ResponseDocumentsAndFolders mDocumentsAndFoldersList = (ResponseDocumentsAndFolders) result;
					setmDocumentsAndFoldersList(mDocumentsAndFoldersList);
					mHomeActivity.setmDocumentsAndFoldersList(mDocumentsAndFoldersList);

					mListFolderDocumentsDtos.clear();
					mListFolderDocumentsDtos.addAll(getUncategorizedBinsList());
					mListFolderDocumentsDtos.addAll(getContainerDtosList());
					mListFolderDocumentsDtos.addAll(getSharedContainerDtosList());

					showFoldersList();
					Log.d("", "" + mDocumentsAndFoldersList);
				} else {
					AdxDataError error = new AdxDataError();
					error.setErrorCode(AdxErrorCodeType.INTERNAL_SERVER_ERROR_CODE);
					error.setErrorMessage(DataManagerConstants.SERVER_INTERNAL_ERROR);
				}
			}
		};

		// Calling local DB method for getting all the folder and doc
		MyDoxDBHelper.getInstance(mHomeActivity).getUserDocumentsWithMasterBinAndPermission(restParams, new IAdxDataManagerCallback() {
			@Override
			public void onSuccess(Object adxBusinessObject)
			{
				callbackInterface.run(adxBusinessObject);
			}

			@Override
			public void onError(AdxDataError error)
			{

			}
		});
	}

	/**
	 * Returns a callback that, on a "true" result, reloads the folders from the server and redraws them.
	 * 
	 * @return
	 */
	private CallbackInterface refreshFolderDocsList()
	{
		final CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(final Object result)
			{

				// Any reply other than "true" is ignored. On "true" the CONTAINER table is marked
				// dirty, the update count goes up, the add icon is reset and everything is
				// reloaded from the server with the first-time flag set; the flag is cleared and
				// the pull indicator stopped when the reload arrives.
				if (result != null && result.toString().equalsIgnoreCase("true"))
				{
					AdxSqliteDataManager.setDirty(mHomeActivity, TableName.CONTAINER, true);
					TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
					System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
					changeAddNewViewVisibility();
					TouchDoxApplication.setFirstTimeSignIn(true);
					mUtils.fetchUserCompleteDocumentsAndFolders(new CallbackInterface() {
						@Override
						public void run(final Object result) {
							if (result != null && result instanceof ResponseDocumentsAndFolders)
							{
								mPSVMyDoxContainer.onRefreshComplete();
								TouchDoxApplication.setFirstTimeSignIn(false);
								mPSVMyDoxContainer.onRefreshComplete();
								mHomeActivity.setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) result);
								setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) result);

								mListFolderDocumentsDtos.clear();
								mListDocumentDtos.clear();
								mListFolderDocumentsDtos.addAll(getUncategorizedBinsList());
								mListFolderDocumentsDtos.addAll(getContainerDtosList());
								mListFolderDocumentsDtos.addAll(getSharedContainerDtosList());
								// isAdded guards the redraw because the reload can finish after
								// the fragment has left the screen.
								if (isAdded())
								{
									showFoldersList();
								}
							}
						}

					}, mPSVMyDoxContainer.isRefreshing() ? false : true);

				}
			}
		};
		return callbackForAsync;
	}

	private void updateClip()
	{
		// Needs a non-empty trimmed name with no validator error. The new name is set on the
		// selected clip and sent with its id; "true" shows a toast and reloads the clips from the
		// server, any other non-null reply means the name already exists.
		if (mETNewName != null && mETNewName.getText().toString().trim().length() > 0 && mETNewName.getError() == null)
		{
			mSelectedClips.setName(mETNewName.getText().toString().trim());
			final RequestUpdateClip requestUpdateClip = new RequestUpdateClip(TouchDoxApplication.getmUserName(),
					mSelectedClips.getName(), String.valueOf(mSelectedClips.getId()));

			final Object[] restParam = new Object[] { "/enrich/updateClip", requestUpdateClip, "PUT",
					String.class,
					null,
					"application/json",
					"application/json",
					TouchDoxApplication.getmToken(),
					null,
					"" };
			final CallbackInterface callbackForAsync = new CallbackInterface() {

				@Override
				public void run(final Object result)
				{
					if (result != null)
					{
						if (result.toString().equalsIgnoreCase("true"))
						{
							TextUtilities.showSuperToast(mHomeActivity, R.string.clip_renamed, 2000);
							changeAddNewViewVisibility();
							refreshClipsView().run(result);
						}
						else
						{
							TextUtilities.showSuperToast(mHomeActivity, R.string.this_clip_name_already_exist, 2000);
						}
					}
					else
					{
						TextUtilities.showSuperToast(mHomeActivity, getString(R.string.error_occured), 2000);
					}
				}
			};

			final RestExecAsyncTask<RequestUpdateClip, String> asyncTask = mUtils.new RestExecAsyncTask<RequestUpdateClip, String>(callbackForAsync, restParam);
			asyncTask.execute();
		}
		else
		{
			TextUtilities.showSuperToast(mHomeActivity, R.string.please_enter_a_valid_name, 2000);
		}
	}

	private void deleteClip()
	{
		// The clip is sent by its valid object id. A reply of "true" reloads the clips from the
		// server, null shows an error toast, and any other reply is ignored.
		final RequestDeleteClip wrapper = new RequestDeleteClip(TouchDoxApplication.getmUserName(), mSelectedClips.getValidObjectId());
		final Object[] restParams = new Object[] { "/enrich/deleteClip", wrapper, "PUT",
				String.class,
				null,
				"application/json",
				"application/json",
				TouchDoxApplication.getmToken(),
				null,
				"" };

		final CallbackInterface callbackInterface = new CallbackInterface() {

			@Override
			public void run(final Object result)
			{
				if (result != null)
				{
					if (result.toString().equalsIgnoreCase("true"))
					{
						refreshClipsView().run(result);
					}
					else
					{

					}
				}
				else
				{
					final String message = getString(R.string.error_occured);
					TextUtilities.showSuperToast(mHomeActivity, message, 2000);
				}
			}
		};

		// The clip is removed locally and the clip list is redrawn first. The server delete then
		// runs with callbackInterface, which reloads the clips from the server; a server failure
		// does not restore the clip.
		ClipsDBHelper.getInstance(mHomeActivity).deleteSingleClip(mSelectedClips);
		refreshLocalClipsView();

		final MyRestExexAsyncTaskFirstTime<RequestDeleteClip, Void> restExecAsyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<RequestDeleteClip, Void>(callbackInterface, restParams);
		restExecAsyncTask.execute();
	}

	/**
	 * Adds a new clip with the given name on the server.
	 */
	private void addNewClip()
	{
		if (mETNewFolderClipName.getText().toString().trim().length() > 0 && mETNewFolderClipName.getError() == null)
		{
			// The CONTAINER table is marked dirty for any non-null reply, before success is
			// checked; "true" then resets the add icon and reloads the clips, while any other
			// reply means the name already exists.
			CallbackInterface callbackForAsync = new CallbackInterface() {
				@Override
				public void run(final Object result)
				{
					if (result != null)
					{
						AdxSqliteDataManager.setDirty(mHomeActivity, TableName.CONTAINER, true);
						if (result.toString().equalsIgnoreCase("true"))
						{
							changeAddNewViewVisibility();
							refreshClipsView().run(result);
						}
						else
						{
							final String message = mHomeActivity.getString(R.string.err_msg_clip_with_this_name_already_exist);
							TextUtilities.showSuperToast(mHomeActivity, message, 2000);
						}
					}
					else
					{
						final String message = getString(R.string.error_occured);
						TextUtilities.showSuperToast(mHomeActivity, message, 2000);
					}
				}
			};
			mUtils.addNewClip(mETNewFolderClipName.getText().toString().trim(), callbackForAsync);
		}
		else
		{
			TextUtilities.showSuperToast(mHomeActivity, R.string.please_enter_a_valid_name, 2000);
		}
	}

	/**
	 * Reloads the clips from the local DB and redraws the clip list.
	 */
	private void refreshLocalClipsView(){

		// Builds the same request as the server call, but ClipsDBHelper answers it from the local
		// database; the result replaces HomeActivity's clips, the clip list is rebuilt and the tab
		// redrawn. A failed local read changes nothing.
		final RequestGetAllUserClips requsetGetAllUserClips = new RequestGetAllUserClips(TouchDoxApplication.getmUserName(), "getAllUserClipsWithIdAndName");

		final Object[] restParams = new Object[] { "/documentManagement/getAllUserClipsWithIdAndName", requsetGetAllUserClips, "PUT",
				ResponseGetAllUserClips.class,
				null,
				"application/json",
				"application/json",
				TouchDoxApplication.getmToken(),
				null,
				"" };

		ClipsDBHelper.getInstance(mHomeActivity).getAllUserClipsWithIdAndName(restParams, new IAdxDataManagerCallback() {
			@Override
			public void onSuccess(Object adxBusinessObject) {
				mHomeActivity.setmUserClips((ResponseGetAllUserClips) adxBusinessObject);
				getmListClips().clear();
				getmListClips().addAll(getClipDtos());
				showClipsList();
			}

			@Override
			public void onError(AdxDataError error) {
			}
		});
	}

	private CallbackInterface refreshClipsView()
	{
		final CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(final Object result)
			{
				// On "true" the update count goes up and the clips are fetched from the server.
				// The first-time flag is set before fetchUserClips and set back to false right
				// after starting it, not in its callback.
				if (result != null && result.toString().equalsIgnoreCase("true"))
				{
					TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
					System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
					TouchDoxApplication.setFirstTimeSignIn(true);
					mUtils.fetchUserClips(new CallbackInterface() {
						@Override
						public void run(final Object result) {
							if (result != null && result instanceof ResponseGetAllUserClips)
							{
								final ResponseGetAllUserClips resUserClips = (ResponseGetAllUserClips) result;
								mHomeActivity.setmUserClips(resUserClips);
								getmListClips().clear();
								getmListClips().addAll(getClipDtos());
								showClipsList();
							}
						}
					}, true);
					TouchDoxApplication.setFirstTimeSignIn(false);
				}
			}
		};
		return callbackForAsync;
	}

	private CallbackInterface refreshLocationView()
	{
		final CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(final Object result)
			{
				if (result != null && result.toString().equalsIgnoreCase("true"))
				{
					TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
					System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
					TouchDoxApplication.setFirstTimeSignIn(true);
					mUtils.fetchUserClips(new CallbackInterface() {
						@Override
						public void run(final Object result) {
							if (result != null && result instanceof ResponseGetAllUserClips)
							{
								final ResponseGetAllUserClips resUserClips = (ResponseGetAllUserClips) result;
								mHomeActivity.setmUserClips(resUserClips);
								getmListClips().clear();
								getmListClips().addAll(getClipDtos());
								showClipsList();
							}
						}
					}, true);
					TouchDoxApplication.setFirstTimeSignIn(false);
				}
			}
		};
		return callbackForAsync;
	}

	/**
	 * Opens the screen for modifying the given location.
	 * 
	 * @param bundle
	 */
	private void showAddModifyLocationFragment(final Bundle bundle)
	{
		// Replaces this screen with the location editor and records the replace on the back stack
		// without clearing it first.
		final AddModifyLocationFragment addModifyLocationFragment = new AddModifyLocationFragment();
		addModifyLocationFragment.setArguments(bundle);
		final FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.flFragmentContainer, addModifyLocationFragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	/**
	 * Opens the document from local storage, or downloads it when it is not there.
	 * 
	 * @param documentDto
	 */
	public void checkForFileAvailable(DocumentDto documentDto) {

		// SavedToLocal is set from the status before anything else, since the branches below test
		// it; the decrypt fallbacks for local-only files clear it again.
		if(documentDto.getStatus() != null && documentDto.getStatus().equalsIgnoreCase("Local File") ){
			TouchDoxApplication.setSavedToLocal(true);
		}else{
			TouchDoxApplication.setSavedToLocal(false);
		}
		// This code goes for offline mode
		if(!NetworkUtility.isNetworkConnected(mHomeActivity)) {
			File name = null;
			File fileNamePath;

			if (documentDto.getDocumentType().equalsIgnoreCase("image/jpeg") || documentDto.getDocumentType().equalsIgnoreCase("image/png") || documentDto.getDocumentType().equalsIgnoreCase("image/gif") || documentDto.getDocumentType().equalsIgnoreCase("image/tiff")) {
				name = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
						+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
						+ File.separator + documentDto.getId());

			} else {
				name = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
						+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
						+ File.separator + documentDto.getName());
			}

			// Offline, a non-favourite document can only come from disk: Local File documents from
			// the temp folder, for paid users only; Dirty Flag documents from the upload folder;
			// anything else gets the offline toast.
			if (!documentDto.isFavourite()) {

				if(documentDto.getStatus() != null && documentDto.getStatus().equalsIgnoreCase("Local File")) {
					fileNamePath = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() 
							+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() 
							+ File.separator + documentDto.getPhysicalDocumentId());

					if(TouchDoxApplication.isPaid()){
						// Lookup order for a local file: a cached copy named by physical document
						// id; then a plain file named by document name, which is shown, saved
						// again as a bitmap under the physical id and deleted; and finally
						// decryption of the stored copy.
						if (fileNamePath.exists()) {
							DocumentDetailFragmentNew detailFragmentNew = new DocumentDetailFragmentNew();
							detailFragmentNew.convertBitmapToImage();

						} else {

							File namedFile = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() 
									+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() 
									+ File.separator + documentDto.getName());

							if(isInFolder(namedFile, SDFolderNames.TEMP_LOCAL_ONLY.toString()) && namedFile.exists()){
								new DocumentDetailFragmentNew().showLocalFile(mHomeActivity,documentDto);
								Bitmap mBitmap = BitmapFactory.decodeFile(namedFile.getAbsolutePath());
								TextUtilities textUtilities = new TextUtilities(mHomeActivity);
								textUtilities.saveBitmapInLocal(documentDto.getPhysicalDocumentId(), mBitmap);
								namedFile.delete();
							}
							else{
								new OpenEncryptedLocalFileAyncTask(getActivity(), null, SDFolderNames.LOCAL_ONLY).execute(documentDto);
								TouchDoxApplication.setSavedToLocal(false);
							}
						}
					}else{
						TextUtilities.showSuperToast(mHomeActivity, mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
					}

				} else if(documentDto.getStatus() != null && documentDto.getStatus().equalsIgnoreCase("Dirty Flag")) {

					fileNamePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."+ SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString()+ File.separator + documentDto.getFileName());
					// The upload copy is shown only when its canonical path lies inside the upload
					// folder and the file exists; otherwise a no-files toast appears.
					if(isInFolder(fileNamePath, SDFolderNames.UPLOAD_CONTAINER.toString()) && fileNamePath.exists()) {

						DocumentDetailFragmentNew.showDirtyFile(mHomeActivity, documentDto);


					} else{
						TextUtilities.showSuperToast(mHomeActivity, R.string.no_files, 2000);
					}
				} else{
					Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
				}
			} else {

				// Favourites use the document id for the cached name and decrypt from the
				// favourites folder as the last step.
				fileNamePath = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() 
						+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() 
						+ File.separator + documentDto.getId());

				if (fileNamePath.exists()) {
					DocumentDetailFragmentNew detailFragmentNew = new DocumentDetailFragmentNew();
					detailFragmentNew.convertBitmapToImage();

				} else {

					File namedFile = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() 
							+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() 
							+ File.separator + documentDto.getName());

					if(isInFolder(namedFile, SDFolderNames.TEMP_LOCAL_ONLY.toString()) && namedFile.exists()){
						new DocumentDetailFragmentNew().showLocalFile(mHomeActivity,documentDto);
						Bitmap mBitmap = BitmapFactory.decodeFile(namedFile.getAbsolutePath());
						DocumentDetailFragmentNew detailFragmentNew = new DocumentDetailFragmentNew();
						detailFragmentNew.saveBitmapInLocal(documentDto.getId(), mBitmap);
						namedFile.delete();
					}
					else{
						new OpenEncryptedFileAyncTask(getActivity(), null,SDFolderNames.FAVORITS_FOLDER).execute(documentDto);
					}
				}
			}
		} // Online and not saved to local
		else if(!TouchDoxApplication.isSavedToLocal()){
			// Online and not a local file: pending uploads are opened from the upload folder, and
			// everything else from the temp folder, downloading it when no usable copy is there.
			File fileNamePath = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() 
					+ File.separator + SDFolderNames.UPLOAD_CONTAINER.toString() 
					+ File.separator + documentDto.getFileName());

			if(documentDto.getStatus() != null && documentDto.getStatus().equalsIgnoreCase("Dirty Flag")) {

				if (isInFolder(fileNamePath, SDFolderNames.UPLOAD_CONTAINER.toString()) && fileNamePath.exists()) {

					DocumentDetailFragmentNew.showDirtyFile(mHomeActivity, documentDto);


				} else{
					TextUtilities.showSuperToast(mHomeActivity, R.string.no_files, 2000);
				}
			} else {

				File name = null;

				// Images are cached under the document id and other types under the document name;
				// only these four MIME types count as images here.
				if (documentDto.getDocumentType().equalsIgnoreCase("image/jpeg") || documentDto.getDocumentType().equalsIgnoreCase("image/png") || documentDto.getDocumentType().equalsIgnoreCase("image/gif") || documentDto.getDocumentType().equalsIgnoreCase("image/tiff")) {
					name = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
							+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
							+ File.separator + documentDto.getId());

				} else {
					name = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
							+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
							+ File.separator + documentDto.getName());
				}

				if (isInFolder(name, SDFolderNames.TEMP_LOCAL_ONLY.toString()) && name.exists()) {
					long currentSize = name.length();
					long actualSize = documentDto.getDocumentSize();
					// An incomplete file is removed and downloaded again
					if(actualSize != currentSize && currentSize <= actualSize) {
						name.delete();
						if (documentDto.isFavourite())
							new OpenEncryptedFileAyncTask(getActivity(), null, SDFolderNames.FAVORITS_FOLDER).execute(documentDto);
						else {
							DocumentDetailFragmentNew.setDownload(false);
							TouchDoxApplication.setDownloadingForSign(false);
							TouchDoxApplication.setTimeToView(true);
							// Non-favourites are downloaded and opened through openFile, with the
							// download and sign flags cleared and the view flag set first.
							mUtils.openFile(new DocumentDto[]{documentDto});
						}
					}
					else {
						if (!documentDto.getDocumentType().equalsIgnoreCase("image/jpeg") && !documentDto.getDocumentType().equalsIgnoreCase("image/png") && !documentDto.getDocumentType().equalsIgnoreCase("image/gif") && !documentDto.getDocumentType().equalsIgnoreCase("image/tiff")) {
							new DocumentDetailFragmentNew().showLocalFile(mHomeActivity,documentDto);
						} else {
							DocumentDetailFragmentNew detailFragmentNew = new DocumentDetailFragmentNew();
							detailFragmentNew.convertBitmapToImage();
						}
					}
				}
				else {

					File namedFile = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() 
							+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() 
							+ File.separator + documentDto.getName());

					if(isInFolder(namedFile, SDFolderNames.TEMP_LOCAL_ONLY.toString()) && namedFile.exists()){
						new DocumentDetailFragmentNew().showLocalFile(mHomeActivity,documentDto);
						Bitmap mBitmap = BitmapFactory.decodeFile(namedFile.getAbsolutePath());
						DocumentDetailFragmentNew detailFragmentNew = new DocumentDetailFragmentNew();
						detailFragmentNew.saveBitmapInLocal(documentDto.getId(), mBitmap);
						namedFile.delete();
					}
					else if (documentDto.isFavourite()) {
						new OpenEncryptedFileAyncTask(getActivity(), null, SDFolderNames.FAVORITS_FOLDER).execute(documentDto);
					} else {
						DocumentDetailFragmentNew.setDownload(false);
						TouchDoxApplication.setDownloadingForSign(false);
						TouchDoxApplication.setTimeToView(true);
						mUtils.openFile(new DocumentDto[]{documentDto});
					}
				}
			}
		} else if(TouchDoxApplication.isPaid()){
			// Online with a local-only file, for paid users: non-images are opened by name from
			// the temp folder or else decrypted; images by physical id, then by name, then
			// decrypted. Here bare extensions such as jpg also count as images alongside the MIME
			// types.
			File name = null;

			if (!documentDto.getDocumentType().equalsIgnoreCase("image/jpeg") && !documentDto.getDocumentType().equalsIgnoreCase("image/png") && !documentDto.getDocumentType().equalsIgnoreCase("image/gif") && !documentDto.getDocumentType().equalsIgnoreCase("image/tiff")
					&& !documentDto.getDocumentType().equalsIgnoreCase("jpg") && !documentDto.getDocumentType().equalsIgnoreCase("jpeg") && !documentDto.getDocumentType().equalsIgnoreCase("png") && !documentDto.getDocumentType().equalsIgnoreCase("gif") && !documentDto.getDocumentType().equalsIgnoreCase("tiff")) {
				name = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
						+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
						+ File.separator + documentDto.getName());

				if (isInFolder(name, SDFolderNames.TEMP_LOCAL_ONLY.toString()) && name.exists()) {
					new DocumentDetailFragmentNew().showLocalFile(mHomeActivity,documentDto);
				} else {
					new OpenEncryptedLocalFileAyncTask(getActivity(), null, SDFolderNames.LOCAL_ONLY).execute(documentDto);
					TouchDoxApplication.setSavedToLocal(false);
				}

			} else {
				name = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
						+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
						+ File.separator + documentDto.getPhysicalDocumentId());

				if (name.exists()) {
					DocumentDetailFragmentNew detailFragmentNew = new DocumentDetailFragmentNew();
					detailFragmentNew.convertBitmapToImage();
				}
				else {

					File namedFile = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() 
							+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() 
							+ File.separator + documentDto.getName());

					if(isInFolder(namedFile, SDFolderNames.TEMP_LOCAL_ONLY.toString()) && namedFile.exists()){
						new DocumentDetailFragmentNew().showLocalFile(mHomeActivity,documentDto);
						Bitmap mBitmap = BitmapFactory.decodeFile(namedFile.getAbsolutePath());
						TextUtilities textUtilities = new TextUtilities(mHomeActivity);
						textUtilities.saveBitmapInLocal(documentDto.getPhysicalDocumentId(), mBitmap);
						namedFile.delete();
					}
					else {
						new OpenEncryptedLocalFileAyncTask(getActivity(), null, SDFolderNames.LOCAL_ONLY).execute(documentDto);
						TouchDoxApplication.setSavedToLocal(false);
					}
				}
			}
		} else{
			// Users without a paid plan cannot open local-only files while online and get the
			// upgrade message.
			TextUtilities.showSuperToast(mHomeActivity, mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
		}
	}

	/**
	 * Open document in view mode
	 * 
	 * @param documentDto
	 */
	private void showDocumentDetailScreen(final DocumentDto documentDto)
	{

		// Picks the viewer from the type, ignoring case: PDF, as MIME type or bare pdf, goes to
		// MultipleImageViewerFragment; the listed image types go to ImageViewerFragment; anything
		// else goes to DocumentDetailFragmentNew. All three are added under the same tag and
		// recorded on the back stack.
		if(documentDto.getDocumentType().equalsIgnoreCase("application/pdf") || documentDto.getDocumentType().equalsIgnoreCase("pdf")){
			final MultipleImageViewerFragment multipleImageViewerFragment = new MultipleImageViewerFragment();
			TouchDoxApplication.setRedirectFromSearch(true);
			final Bundle bundle = new Bundle();
			bundle.putParcelable("selected document dto", documentDto);
			multipleImageViewerFragment.setArguments(bundle);
			final FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();

			fragmentTransaction.replace(R.id.flFragmentContainer, multipleImageViewerFragment,
					"DocumentDetailFragmentNew").addToBackStack(null);

			TouchDoxApplication.setFavDocView(true);

			fragmentTransaction.commit();
		}
		else if(documentDto.getDocumentType().equalsIgnoreCase("image/jpeg") || documentDto.getDocumentType().equalsIgnoreCase("image/png") || documentDto.getDocumentType().equalsIgnoreCase("image/gif") || documentDto.getDocumentType().equalsIgnoreCase("image/tiff")
				|| documentDto.getDocumentType().equalsIgnoreCase("jpeg") || documentDto.getDocumentType().equalsIgnoreCase("jpg") || documentDto.getDocumentType().equalsIgnoreCase("png") || documentDto.getDocumentType().equalsIgnoreCase("gif") || documentDto.getDocumentType().equalsIgnoreCase("tiff")) {
			ImageViewerFragment detailFragment = new ImageViewerFragment();
			Bundle bundle = new Bundle();
			bundle.putParcelable("selected document dto", documentDto);
			detailFragment.setArguments(bundle);
			TouchDoxApplication.setRedirectFromSearch(true);
			mHomeActivity.mFragmentManager.beginTransaction().addToBackStack(null).replace(R.id.flFragmentContainer,detailFragment,
					"DocumentDetailFragmentNew").commit();
		}
		else
		{
			final DocumentDetailFragmentNew documentDetailFragmentNew = new DocumentDetailFragmentNew();
			final Bundle bundle = new Bundle();
			bundle.putParcelable("selected document dto", documentDto);
			documentDetailFragmentNew.setArguments(bundle);
			final FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.flFragmentContainer, documentDetailFragmentNew,
					"DocumentDetailFragmentNew");
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
	}

	private void showFile(DocumentDto selectedDocument)
	{
		final DocumentDetailFragmentNew documentDetailFragment = new DocumentDetailFragmentNew();
		final Bundle bundle = new Bundle();
		bundle.putParcelable("selected document dto", selectedDocument);
		documentDetailFragment.setArguments(bundle);
		final FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.flFragmentContainer, documentDetailFragment, "DocumentDetailFragmentNew");
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	/**
	 * Checks that the given file lies inside the given app folder
	 */
	private static boolean isInFolder(final File file, final String folder)
	{
		try
		{
			// Both paths are made canonical, which resolves dot segments and symbolic links, and
			// the separator is appended to the base before the prefix test. So a file directly
			// inside the folder passes, while a file in a sibling folder whose name merely begins
			// with the same letters fails.
			final String base = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
					+ File.separator + folder).getCanonicalPath();
			return file.getCanonicalPath().startsWith(base + File.separator);
		}
		catch (IOException e)
		{
			// A path that cannot be resolved counts as outside the folder.
			return false;
		}
	}

	public void setmListClips(final ArrayList<ClipDto> mListClips)
	{
		this.mListClips = mListClips;
	}

	public ArrayList<ClipDto> getmListClips()
	{
		return mListClips;
	}

	public void setmListPhysicalCoordinates(final ArrayList<MixedDto> mListPhysicalCoordinates)
	{
		this.mListPhysicalCoordinates = mListPhysicalCoordinates;
	}

	public ArrayList<MixedDto> getmListPhysicalCoordinates()
	{
		return mListPhysicalCoordinates;
	}

	@Override
	public int compareTo(MixedDto another) {
		return 0;
	}

	public void imageAvl(DocumentDto documentDto)
	{
		// Opens the detail screen directly when the expected file exists in the temp folder, and
		// otherwise hands over to checkForFileAvailable. Names follow the same rules as there: for
		// documents not saved locally, images by id and others by name; for local ones, non-images
		// by name and images by physical document id.
		if(!TouchDoxApplication.isSavedToLocal()){
			File fileNamePaths;

			if (documentDto.getDocumentType().equalsIgnoreCase("image/jpeg") || documentDto.getDocumentType().equalsIgnoreCase("image/png") || documentDto.getDocumentType().equalsIgnoreCase("image/gif") || documentDto.getDocumentType().equalsIgnoreCase("image/tiff")) {
				fileNamePaths = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
						+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
						+ File.separator + documentDto.getId());

			} else {

				fileNamePaths = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
						+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
						+ File.separator + documentDto.getName());
			}

			if (isInFolder(fileNamePaths, SDFolderNames.TEMP_LOCAL_ONLY.toString()) && fileNamePaths.exists()) {
				showDocumentDetailScreen(documentDto);
			} else {
				checkForFileAvailable(documentDto);
			}
		}
		else{
			File fileNamePaths;

			if (!documentDto.getDocumentType().equalsIgnoreCase("image/jpeg") && !documentDto.getDocumentType().equalsIgnoreCase("image/png") && !documentDto.getDocumentType().equalsIgnoreCase("image/gif") && !documentDto.getDocumentType().equalsIgnoreCase("image/tiff")
					&& !documentDto.getDocumentType().equalsIgnoreCase("jpg") && !documentDto.getDocumentType().equalsIgnoreCase("jpeg") && !documentDto.getDocumentType().equalsIgnoreCase("png") && !documentDto.getDocumentType().equalsIgnoreCase("gif") && !documentDto.getDocumentType().equalsIgnoreCase("tiff")) {
				fileNamePaths = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
						+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
						+ File.separator + documentDto.getName());

			} else {

				fileNamePaths = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
						+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
						+ File.separator + documentDto.getPhysicalDocumentId());
			}

			if (isInFolder(fileNamePaths, SDFolderNames.TEMP_LOCAL_ONLY.toString()) && fileNamePaths.exists()) {
				showDocumentDetailScreen(documentDto);
			} else {
				checkForFileAvailable(documentDto);
			}
		}
	}
}
