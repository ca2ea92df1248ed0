/*
 * Runs the home screen. A click on a tab maps its view id through the SECTIONS table to a
 * fragment, which replaces the one in the container. The upload choices (the scan dashboard, the
 * gallery and the file browser) come back through onActivityResult as a bundle of file paths for
 * the upload fragment, which sits on the back stack above the current section. On creation it
 * starts loading clips and locations and keeps them, along with the folder and document list, for
 * the fragments. Its getters build empty placeholder objects when nothing is loaded yet. The
 * fragment manager, the utilities and the document list are static, so each new home overwrites
 * what an earlier one set.
 */
package com.lansatra.touchdox.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.lansatra.welravik.GCMIntentService;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants.TableName;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteDataManager;
import com.lansatra.touchdox.activities.settings.MyProfileActivity;
import com.lansatra.touchdox.activities.settings.SettingFragmnt;
import com.lansatra.touchdox.activities.settings.help.Help;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.CollectionOfCoordinate;
import com.lansatra.touchdox.dto.CollectionOfUserClips;
import com.lansatra.touchdox.dto.ContainerDto;
import com.lansatra.touchdox.dto.PhysicalCoordinateDto;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.lansatra.touchdox.dto.ResponseFetchPhysicalCoordinates;
import com.lansatra.touchdox.dto.ResponseGetAllUserClips;
import com.lansatra.touchdox.fragments.AlertsListFragment;
import com.lansatra.touchdox.fragments.CoolStuffFragment;
import com.lansatra.touchdox.fragments.FavoritesDashboardFragment;
import com.lansatra.touchdox.fragments.MyDoxDashboardFragment;
import com.lansatra.touchdox.fragments.UpgradeDetails;
import com.lansatra.touchdox.fragments.UploadFileFragment;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.activities.MainSettings;
import com.welravik.dto.ClipDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.welravik.dto.PhysicalCoordinateDto_;
import com.welravik.dto.UnCategorizedBinDto;
import com.welravik.dto.UnCategorizedBinDto_;
import com.welravik.fragment.AboutFragment;
import com.welravik.fragment.FavoriteFragment;
import com.welravik.fragment.MyDoxFragment;
import com.welravik.fragment.RemiderFragment;
import com.welravik.utils.TextUtilities;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen. Its sections (the tab bar at the bottom) are fragments shown in
 * R.id.flFragmentContainer; the fragments use the header buttons, the floating button and the
 * documents, clips and locations that this activity keeps.
 */
public class HomeActivity extends BaseActivity {

	/** Extras and argument keys shared with the upload screens. */
	public static final String LIST_OF_FILE_PATHS = "list of file paths to upload";
	/**
	 * onCreate opens the first floating-button section whenever this extra holds any non-null
	 * string.
	 */
	public static final String SEARCH = "search";
	/**
	 * onActivityResult sets this to true only when more than one path was picked.
	 */
	public static final String CLUB_INTO_ONE = "club_to_one";
	/**
	 * The tag under which the upload fragment is put into the container.
	 */
	private static final String UPLOAD_FRAGMENT_TAG = "Upload Fragment";

	/** Request codes. */
	private static final int REQ_UPLOAD_DASHBOARD = 2001;
	/**
	 * onActivityResult uses these codes to tell apart the screen that answered, so each must
	 * differ from the others.
	 */
	private static final int REQ_GALLERY = 2002;
	private static final int REQ_FILE_BROWSE = 2003;

	/** Tab id, fragment class and tag of each section; the last four are the floating-button ones. */
	private static final Object[][] SECTIONS = {
			{ R.id.tab_mydox, MyDoxDashboardFragment.class, "MyDoxDashboardFragment" },
			{ R.id.tab_favorites, FavoritesDashboardFragment.class, "fav dashboard fragment" },
			{ R.id.tab_alerts, AlertsListFragment.class, "alert list fragment" },
			{ R.id.tab_cool_stuff, CoolStuffFragment.class, "CoolStuffFragment" },
			{ R.id.tab_more, SettingFragmnt.class, "SettingFragmnt" },
			{ R.id.tab_dox, MyDoxFragment.class, "MyDoxFragment" },
			{ R.id.tab_favourites, FavoriteFragment.class, "FavoriteFragment" },
			{ R.id.tab_reminders, RemiderFragment.class, "RemiderFragment" },
			{ R.id.tab_about, AboutFragment.class, "AboutFragment" } };
	/**
	 * This is the row index of tab_dox. Rows 5 to 8 show the floating button. onCreate also opens
	 * row 5 when a search is asked for.
	 */
	private static final int FIRST_FAB_SECTION = 5;

	/** Static, so that code holding only a new HomeActivity() reaches the running home's state. */
	public static FragmentManager mFragmentManager;
	/**
	 * Set from mUtils in each onCreate, so getmUtils returns the utilities of the most recently
	 * created home.
	 */
	private static TextUtilities sUtils;
	/**
	 * Reset to null in every onCreate, so a new home reads the list again from the application or
	 * builds a placeholder.
	 */
	private static ResponseDocumentsAndFolders mDocumentsAndFoldersList;

	/**
	 * Null until a fetch callback stores a result or the getter builds a placeholder.
	 */
	private ResponseFetchPhysicalCoordinates mPhysicalCoordinates;
	private ResponseGetAllUserClips mUserClips;
	/**
	 * While this is non-null, onBackPressed hands each back press to it in place of the default.
	 */
	private CallbackInterface mBackpressedListener;

	/**
	 * These are header and action views that the fragments reach through the getters at the end of
	 * this class.
	 */
	private TextView mTVTitle;
	private ImageButton mButtonDone, mImageButtonBack;
	private ImageView mIVSearch, mIVShutDown, mCapButton, mExpandButton;
	private Button mBackButton, mSignButton, mPingButton;
	private FloatingActionButton mFab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextUtilities.debugLog("HomeActivity start");
		setContentView(R.layout.activity_home);
		// Must be set before showSection or showUploadFragment runs, because both use this static
		// field.
		mFragmentManager = getSupportFragmentManager();
		// The utilities come from the base activity and are copied to the static field for
		// getmUtils.
		sUtils = mUtils;
		mDocumentsAndFoldersList = null;

		mTVTitle = (TextView) findViewById(R.id.tv_fragment_title);
		mButtonDone = (ImageButton) findViewById(R.id.action_button);
		mImageButtonBack = (ImageButton) findViewById(R.id.action_setting_button);
		mBackButton = (Button) findViewById(R.id.btn_back);
		mSignButton = (Button) findViewById(R.id.act_button);
		mPingButton = (Button) findViewById(R.id.btn_ping);
		mIVSearch = (ImageView) findViewById(R.id.iv_search);
		mIVShutDown = (ImageView) findViewById(R.id.iv_shut_down);
		mCapButton = (ImageView) findViewById(R.id.capture_button);
		mExpandButton = (ImageView) findViewById(R.id.iv_expand);
		mFab = (FloatingActionButton) findViewById(R.id.fab);

		// One listener serves every tab; sectionOf turns the clicked id into its row index.
		View.OnClickListener tabListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSection(sectionOf(v.getId()));
			}
		};
		// Every tab id in SECTIONS must exist in activity_home, or findViewById returns null and
		// this call fails.
		for (Object[] section : SECTIONS) {
			findViewById((Integer) section[0]).setOnClickListener(tabListener);
		}
		findViewById(R.id.iv_home_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showHomeMenu(v);
			}
		});

		// Started before any section is shown. Until the callbacks store their results, the
		// getters return placeholders.
		fetchUserClipsAndLocations();

		// After a recreation the fragment manager restores the fragments itself, so the sections
		// are set up only on a fresh start.
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			// The application flag is cleared here, so a later home opens the documents section
			// unless the flag is set again.
			if ((extras != null && extras.getString(SEARCH) != null) || TouchDoxApplication.isFromMydox()) {
				TouchDoxApplication.setIsFromMydox(false);
				showSection(FIRST_FAB_SECTION);
			} else {
				showMyDox();
			}
			// The upload fragment is added on top of the section just shown, so the back key
			// returns to that section.
			ArrayList<String> paths = extras == null ? null : extras.getStringArrayList(LIST_OF_FILE_PATHS);
			if (paths != null && paths.size() > 0) {
				showUploadFragment(extras);
			} else if (TouchDoxApplication.isToListPaperDoc()) {
				showUploadFragment(null);
			}
		}
	}

	/**
	 * Linear search over the nine rows. An id that is not in the table gives 0, the documents
	 * section.
	 */
	private int sectionOf(int tabId) {
		for (int i = 0; i < SECTIONS.length; i++) {
			if ((Integer) SECTIONS[i][0] == tabId) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Shows one section: the fragments above it are dropped, the tab is marked and the floating
	 * button is shown only for the sections that drive it.
	 */
	private void showSection(int index) {
		// The about section is a screen of its own (an activity), opened over the home screen.
		if ((Integer) SECTIONS[index][0] == R.id.tab_about) {
			// For the about row, the tab marks and the floating button stay as they were.
			startScreen((Class<?>) SECTIONS[index][1]);
			return;
		}
		// Popping with a null name and INCLUSIVE clears the whole back stack, so any upload or
		// upgrade fragment above the section is removed.
		mFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		Fragment fragment = Fragment.instantiate(this, ((Class<?>) SECTIONS[index][1]).getName());
		// Not added to the back stack, so back from a section leaves the activity unless a back
		// listener is set. commitAllowingStateLoss does not throw when it runs after the state was
		// saved.
		mFragmentManager.beginTransaction()
				.replace(R.id.flFragmentContainer, fragment, (String) SECTIONS[index][2])
				.commitAllowingStateLoss();
		// Only the tab at index is marked selected; all the others are cleared.
		for (int i = 0; i < SECTIONS.length; i++) {
			findViewById((Integer) SECTIONS[i][0]).setSelected(i == index);
		}
		// Set again on each call, with the same action every time.
		mFab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showUploadDialog();
			}
		});
		// For example, index 5 (tab_dox) shows the button and index 2 (alerts) hides it.
		mFab.setVisibility(index >= FIRST_FAB_SECTION ? View.VISIBLE : View.GONE);
	}

	/** Shows the documents section, the start of the home screen. */
	public void showMyDox() {
		// Row 0 is the MyDox dashboard.
		showSection(0);
	}

	/** Opens the upload screen with the given arguments (file paths, club into one, replace). */
	private void showUploadFragment(Bundle args) {
		// Null arguments become an empty Bundle, so the fragment always gets an arguments bundle.
		Fragment fragment = Fragment.instantiate(this, UploadFileFragment.class.getName(),
				args == null ? new Bundle() : args);
		// Unlike a section, this goes on the back stack, so back pops it and shows the section
		// again.
		mFragmentManager.beginTransaction()
				.replace(R.id.flFragmentContainer, fragment, UPLOAD_FRAGMENT_TAG)
				.addToBackStack(null)
				.commitAllowingStateLoss();
	}

	/** The camera, gallery and phone memory upload screen; its files come back to onActivityResult. */
	public void showUploadDashBoard() {
		// The chosen files return to onActivityResult under REQ_UPLOAD_DASHBOARD.
		startActivityForResult(screen(UploadDashboardActivity.class), REQ_UPLOAD_DASHBOARD);
		overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
	}

	/** Asks where the document to upload comes from. */
	public void showUploadDialog() {
		// The order of the items must match the which values handled below: 0 is scan, 1 is
		// gallery and 2 is phone memory.
		final String[] items = new String[] { getString(com.scanlibrary.R.string.scan),
				getString(R.string.gallery_upload_heading), getString(R.string.use_internal_memory) };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.upload_document));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					showUploadDashBoard();
				} else if (which == 1) {
					// The gallery answers with a content Uri, which onActivityResult turns into a
					// path through getPath.
					Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, REQ_GALLERY);
				} else {
					startActivityForResult(screen(FileBrowseActivity.class), REQ_FILE_BROWSE);
				}
			}
		});
		builder.show();
	}

	/** Adds a paper document, kept with its location and scanned later. */
	public void uploadScanLaterDoc() {
		// Stays set until onActivityResult clears it on the next successful result; onCreate also
		// reads it.
		TouchDoxApplication.setToListPaperDoc(true);
		showUploadFragment(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// If the user cancels or no data comes back, nothing changes and the paper-document flag
		// stays as it was.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		// Cleared so that a later home does not open the paper-document upload again.
		TouchDoxApplication.setToListPaperDoc(false);
		if (requestCode == REQ_UPLOAD_DASHBOARD) {
			// The dashboard's extras are passed on unchanged as the fragment's arguments.
			showUploadFragment(data.getExtras());
		} else if (requestCode == REQ_FILE_BROWSE || requestCode == REQ_GALLERY) {
			ArrayList<String> paths = new ArrayList<String>();
			if (requestCode == REQ_FILE_BROWSE) {
				// The file browser returns its list of paths under this extra key.
				paths.addAll(data.getStringArrayListExtra("file to upload path"));
			} else if (data.getData() != null) {
				// The gallery gives at most one path, so CLUB_INTO_ONE stays false for it.
				paths.add(getPath(data.getData()));
			}
			Bundle args = new Bundle();
			args.putStringArrayList(LIST_OF_FILE_PATHS, paths);
			// For example, three browsed files give true and a single file gives false.
			args.putBoolean(CLUB_INTO_ONE, paths.size() > 1);
			showUploadFragment(args);
		}
	}

	/**
	 * Starts from the Uri's own path and replaces it with the DATA column of the first row when
	 * the query returns one. With no cursor or no rows, uri.getPath() is returned.
	 */
	private String getPath(Uri uri) {
		String path = uri.getPath();
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			// The cursor is closed whether or not it had a row.
			cursor.close();
		}
		return path;
	}

	/**
	 * The upgrade item is added on top of the back stack, like the upload screen. The other items
	 * open screens or sign out, and an unknown item returns false so that it is not consumed.
	 */
	private void showHomeMenu(View anchor) {
		PopupMenu popup = new PopupMenu(this, anchor);
		popup.getMenuInflater().inflate(R.menu.home, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
				case R.id.upgrade_settings:
					// This fragment is added without a tag.
					mFragmentManager.beginTransaction()
							.replace(R.id.flFragmentContainer, new UpgradeDetails())
							.addToBackStack(null).commitAllowingStateLoss();
					return true;
				case R.id.help_more:
					startScreen(Help.class);
					return true;
				case R.id.my_profile:
					startScreen(MyProfileActivity.class);
					return true;
				case R.id.setting:
					startScreen(MainSettings.class);
					return true;
				case R.id.action_signout:
					mUtils.signout();
					return true;
				default:
					return false;
				}
			}
		});
		popup.show();
	}

	private Intent screen(Class<?> activity) {
		return new Intent(this, activity);
	}

	/**
	 * Uses the same enter and exit animation as the upload dashboard.
	 */
	private void startScreen(Class<?> activity) {
		startActivity(screen(activity));
		overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the fragment back stack is not popped while a listener is set.
		if (mBackpressedListener != null) {
			mBackpressedListener.run(null);
		} else {
			super.onBackPressed();
		}
	}

	/** Loads the clips and locations that the sections show. */
	private void fetchUserClipsAndLocations() {
		// Passes false where the public reload methods pass true. A result of another type is
		// ignored and the earlier value is kept.
		mUtils.fetchUserClips(new CallbackInterface() {
			@Override
			public void run(Object result) {
				if (result instanceof ResponseGetAllUserClips) {
					setmUserClips((ResponseGetAllUserClips) result);
				}
			}
		}, false);
		mUtils.fetchUserLocations(new CallbackInterface() {
			@Override
			public void run(Object result) {
				if (result instanceof ResponseFetchPhysicalCoordinates) {
					setmPhysicalCoordinates((ResponseFetchPhysicalCoordinates) result);
				}
			}
		}, false);
	}

	/** Reloads the locations from the server, keeps them and then runs the callback. */
	public void fetchUserLocations(final CallbackInterface callback) {
		mUtils.fetchUserLocations(new CallbackInterface() {
			@Override
			public void run(Object result) {
				// Only a locations response is stored, but the callback runs with any result,
				// including null.
				if (result instanceof ResponseFetchPhysicalCoordinates) {
					setmPhysicalCoordinates((ResponseFetchPhysicalCoordinates) result);
				}
				callback.run(result);
			}
		}, true);
	}

	/** Reloads the folders and documents from the server and keeps them. */
	public void fetchUserCompleteDocumentsAndFolders() {
		mUtils.fetchUserCompleteDocumentsAndFolders(new CallbackInterface() {
			@Override
			public void run(Object result) {
				// Any other result leaves the stored list unchanged.
				if (result instanceof ResponseDocumentsAndFolders) {
					setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) result);
				}
			}
		}, true);
	}

	/** Re-registers this device for notifications on the server when it is not registered there. */
	public void gcm() {
		// GCMRegistrar gives an empty id when the device has no registration. The server is
		// contacted only for a device that is registered locally but not yet on the server.
		String regId = GCMRegistrar.getRegistrationId(this);
		if (!regId.equals("") && !GCMRegistrar.isRegisteredOnServer(this)) {
			GCMIntentService.registerOnServer(getApplicationContext(), regId);
		}
	}

	public void setFragmentTitle(String title) {
		mTVTitle.setText(title);
	}

	/**
	 * Returns the static copy, not this instance's mUtils.
	 */
	public TextUtilities getmUtils() {
		return sUtils;
	}

	/**
	 * Never null: the list read before the home screen opened, else one empty container and one
	 * empty bin, so that the get(0) reads of the callers do not fail.
	 */
	public ResponseDocumentsAndFolders getmDocumentsAndFoldersList() {
		// The application's list is passed through the setter, so its documents get their virtual
		// paths.
		if (mDocumentsAndFoldersList == null && TouchDoxApplication.getmResponseDocumentsAndFolders() != null) {
			setmDocumentsAndFoldersList(TouchDoxApplication.getmResponseDocumentsAndFolders());
		}
		if (mDocumentsAndFoldersList == null) {
			// The placeholder is stored, so later calls return the same object until the setter
			// replaces it.
			mDocumentsAndFoldersList = new ResponseDocumentsAndFolders();
			mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto().getContainerDtos().add(new ContainerDto());
			mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().add(new UnCategorizedBinDto());
		}
		return mDocumentsAndFoldersList;
	}

	/** Stamps each document with the name of its folder or bin as its virtual path, then keeps the list. */
	public void setmDocumentsAndFoldersList(ResponseDocumentsAndFolders documentsAndFoldersList) {
		if (documentsAndFoldersList != null) {
			// Only the first top-level container is walked, and in each nested container only the
			// first document group. For example, each document in a folder gets that folder's
			// getNotNullName as its virtual path.
			List<ContainerDto> containers = documentsAndFoldersList.getUserDocumentWithMasterBinDto().getContainerDtos();
			if (containers != null && containers.size() > 0) {
				for (ContainerDto_ container : containers.get(0).getContainerDtos()) {
					if (container.getDocumentDtos() != null && container.getDocumentDtos().size() > 0) {
						for (DocumentDto doc : container.getDocumentDtos().get(0).getDocumentDtos()) {
							doc.setVirtualPath(container.getNotNullName());
						}
					}
				}
			}
			// Same walk for the uncategorized bins: only the first bin list and, in each bin, its
			// first document group.
			List<UnCategorizedBinDto> bins = documentsAndFoldersList.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos();
			if (bins != null && bins.size() > 0) {
				for (UnCategorizedBinDto_ bin : bins.get(0).getUnCategorizedBinDtos()) {
					if (bin.getDocumentDtos() != null && bin.getDocumentDtos().size() > 0) {
						for (DocumentDto doc : bin.getDocumentDtos().get(0).getDocumentDtos()) {
							doc.setVirtualPath(bin.getNotNullName());
						}
					}
				}
			}
		}
		// Stored even when null, and the getter then falls back again.
		mDocumentsAndFoldersList = documentsAndFoldersList;
	}

	/** Never null: before the server answers it holds one empty set of locations. */
	public ResponseFetchPhysicalCoordinates getmPhysicalCoordinates() {
		if (mPhysicalCoordinates == null) {
			mPhysicalCoordinates = new ResponseFetchPhysicalCoordinates();
			mPhysicalCoordinates.setCollectionOfCoordinate(new CollectionOfCoordinate());
			// The one empty entry lets callers read get(0) before the server answers.
			mPhysicalCoordinates.getCollectionOfCoordinate().getPhysicalCoordinateDtos().add(new PhysicalCoordinateDto());
		}
		return mPhysicalCoordinates;
	}

	public void setmPhysicalCoordinates(ResponseFetchPhysicalCoordinates physicalCoordinates) {
		mPhysicalCoordinates = physicalCoordinates;
	}

	/**
	 * Returns the first location whose id matches across all groups, or null when none does.
	 */
	public PhysicalCoordinateDto_ getPhysicalCoordinateForId(long id) {
		for (PhysicalCoordinateDto coordinates : getmPhysicalCoordinates().getCollectionOfCoordinate().getPhysicalCoordinateDtos()) {
			for (PhysicalCoordinateDto_ location : coordinates.getPhysicalCoordinateDtos()) {
				if (location.getId() == id) {
					return location;
				}
			}
		}
		return null;
	}

	/** Never null: before the server answers it holds no clips. */
	public ResponseGetAllUserClips getmUserClips() {
		if (mUserClips == null) {
			mUserClips = new ResponseGetAllUserClips();
			mUserClips.setCollectionOfUserClips(new CollectionOfUserClips());
		}
		return mUserClips;
	}

	public void setmUserClips(ResponseGetAllUserClips userClips) {
		mUserClips = userClips;
	}

	/**
	 * Returns the first clip with the id, or null when no clip matches, as with the empty
	 * placeholder.
	 */
	public ClipDto getClipDtoForId(long id) {
		for (ClipDto clip : getmUserClips().getCollectionOfUserClips().getClipDtos()) {
			if (clip.getId() == id) {
				return clip;
			}
		}
		return null;
	}

	/** After an alert changes, the alerts are read again from the server instead of the local copy. */
	public void setmRefreshAlerts(boolean refreshAlerts) {
		// Passing false clears the dirty mark on the alert table.
		AdxSqliteDataManager.setDirty(this, TableName.ALERT, refreshAlerts);
	}

	/** A listener that takes the back key first, as long as it is set; null gives it back. */
	public void setmBackpressedListener(CallbackInterface backpressedListener) {
		mBackpressedListener = backpressedListener;
	}

	/**
	 * These getters hand out the header views, which the fragments show, hide or wire up.
	 */
	public ImageButton getmButtonDone() {
		return mButtonDone;
	}

	public ImageButton getmImageButtonBack() {
		return mImageButtonBack;
	}

	public Button getmBackButton() {
		return mBackButton;
	}

	public Button getmSignButton() {
		return mSignButton;
	}

	public Button getmPingButton() {
		return mPingButton;
	}

	public ImageView getmIVSearch() {
		return mIVSearch;
	}

	public ImageView getmIVShutDown() {
		return mIVShutDown;
	}

	public ImageView getmCapButton() {
		return mCapButton;
	}

	public ImageView getmExpandButton() {
		return mExpandButton;
	}

	public FloatingActionButton getFab() {
		return mFab;
	}
}
