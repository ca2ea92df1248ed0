/*
 * Shows the signed-in user's favourite documents in a list. Users can tick documents to email or
 * share, open one in a viewer chosen by its type, filter the list by name, or move to the search,
 * ping and file-selection screens. onCreateView wires the views and starts fetchFavoritesList,
 * whose callback fills two lists: mDocumentDtos holds the full result and mDocumentDtosToShow
 * holds what the adapter draws, which searchFavorites rebuilds from the full list. Ticked
 * documents live in mSelectedDocuments; one shared click listener toggles them and the adapter
 * reads them to draw the tick icons. The search icon and ping button belong to the host activity,
 * so this fragment attaches their listeners on create or resume and detaches them on pause.
 */
package com.lansatra.touchdox.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.welravik.datamanager.AdxDataRequestType;
import com.lansatra.welravik.datamanager.IAdxDataManager;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.encryption.DownloadFileAyncTask;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.textwatcher.library.PSTextWatcher;
import com.lansatra.welravik.textwatcher.library.PSTextWatcherRegex;
import com.lansatra.welravik.textwatcher.library.wordvalidators.MaxLengthWordValidator;
import com.lansatra.welravik.textwatcher.library.wordvalidators.RegexWordValidator;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.welravik.dto.ResponseFetchFavoriteDocument;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.Debug;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FavoritesDashboardFragment extends BaseFragment {
	/**
	 * Static, so the value is shared by every instance of this fragment and outlives it;
	 * showSelectDocumentFragment sets it to true before opening the file picker.
	 */
	private static boolean favDoc = false;

	public static void setFavDoc(boolean favDoc) {
		FavoritesDashboardFragment.favDoc = favDoc;
	}

	/**
	 * The Constant SELECTED_DOCUMENT_LIST.
	 */
	public static final String SELECTED_DOCUMENT_LIST = "selected document list";

	/**
	 * Full favorites list from the last fetch. It stays null until the first fetch delivers a
	 * result or the search filter is first used.
	 */
	private List<DocumentDto> mDocumentDtos;
	/**
	 * The rows the adapter shows, drawn from mDocumentDtos: the whole list after a fetch or when
	 * search is closed, otherwise only the name matches. It is created and cleared together with
	 * mDocumentDtos, so both are null or both exist.
	 */
	private List<DocumentDto> mDocumentDtosToShow;
	private ListView mLVFavoriteList;
	private FavoriteListAdapter mFavoriteListAdapter;
	/**
	 * Documents ticked by the user, in the order they were ticked; it is handed as a whole to the
	 * email or share screen.
	 */
	private ArrayList<DocumentDto> mSelectedDocuments;
	/**
	 * One instance serves the two footer buttons and every row's name and tick views, and tells
	 * them apart by view id.
	 */
	private FavDashBoardClickListener mFavDashBoardClickListener;
	private HomeActivity mHomeActivity;
	/**
	 * The search icon and ping button are views of the host activity, found through its getters,
	 * so they stay alive when this fragment's view is destroyed.
	 */
	private ImageView mIVSearch;
	private Button mBVPing;
	private EditText mETSearchBox;
	private View mLLSearchBoxContainer;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		TextUtilities.debugLog("FavoritesDashboardFragment start");

		View view = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_favorites_dashboard, container,
				false);

		// Set the home activity instance.
		mHomeActivity = (HomeActivity) getActivity();
		// The cast requires the host activity to be a HomeActivity; under any other host this
		// throws ClassCastException.
		mHomeActivity.setFragmentTitle(getActivity().getString(R.string.fragment_title_favorite));

		System.out.println("SessionTimeOut::::::::::" + TouchDoxApplication.getSessionTimeOutInMinute());
		// Initialize members.
		mFavoriteListAdapter = new FavoriteListAdapter();
		mSelectedDocuments = new ArrayList<DocumentDto>();
		mFavDashBoardClickListener = new FavDashBoardClickListener();
		Log.d("TouchDoxApplication.isPaid()", TouchDoxApplication.isPaid() + "");
		mLVFavoriteList = (ListView) view.findViewById(R.id.lv_fav_list);

		mLVFavoriteList.setAdapter(mFavoriteListAdapter);
		view.findViewById(R.id.rl_email_from_fav_list).setOnClickListener(mFavDashBoardClickListener);
		view.findViewById(R.id.rl_add_to_fav_list).setOnClickListener(mFavDashBoardClickListener);
		mLLSearchBoxContainer = view.findViewById(R.id.ll_search_box_container);
		// The fetch reports through a callback, so the list can still be empty here; the adapter
		// counts zero rows while mDocumentDtos is null and draws the data once the callback calls
		// notifyDataSetChanged.
		fetchFavoritesList();
		mFavoriteListAdapter.notifyDataSetChanged();
		mIVSearch = mHomeActivity.getmIVSearch();
		mBVPing = mHomeActivity.getmPingButton();
		// The ping button is shown only when the application-wide ping list has entries, and it
		// shows their count, for example "3" for three pending documents.
		if (TouchDoxApplication.getMpingDocList() != null && TouchDoxApplication.getMpingDocList().size() > 0) {
			mBVPing.setVisibility(View.VISIBLE);
			mBVPing.setText(String.valueOf(TouchDoxApplication.getMpingDocList().size()));
			mBVPing.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showPingFagment();

				}
			});
		}
		mETSearchBox = (EditText) view.findViewById(R.id.et_search_text);
		mETSearchBox.addTextChangedListener(new SearchBoxTextWatcher());
		// Adds a second watcher that checks the typed text with two validators: at most 100
		// characters, and only letters, digits, underscore, spaces and hyphens, as set by the
		// regex constant.
		PSTextWatcher psTextWatcher =new PSTextWatcher(mETSearchBox,null,false,new MaxLengthWordValidator(
				getString(R.string.not_more_than_100_characters_allowed), 100),
				new RegexWordValidator(
						getString(R.string.only_letters_numbers_underscore_spaces_and_hypen_are_allowed), 
						PSTextWatcherRegex.REGEX_ALPHANUMERIC_HYPHEN_UNDERSCORE_SPACES_ONLY));
		mETSearchBox.addTextChangedListener(psTextWatcher);
		// The long-click listener comes from TextUtilities.disablePaste, and it stops pasted text
		// from getting past the validators above.
		mETSearchBox.setOnLongClickListener(TextUtilities.disablePaste());
		mETSearchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// The keyboard's "previous" action closes search: an empty filter with
				// shouldSearch false hides the box and the keyboard and restores the full list.
				if (actionId == EditorInfo.IME_ACTION_PREVIOUS) {
					searchFavorites("", false);
				}
				// Returning false leaves the editor's default handling of the action in place.
				return false;
			}
		});

		return view;

	} // end - onCreateView(LayoutInflater, ViewGroup, Bundle)
	
	@Override
	public void onStart() {
	    super.onStart();
	    sendView("Favourite homepage");
	}

	@Override
	public void onPause() {

		super.onPause();
		// Both views belong to the activity, so they are hidden and their listeners dropped here;
		// without this, clicks would still reach this fragment after another screen takes over.
		mIVSearch.setVisibility(View.GONE);
		mIVSearch.setOnClickListener(null);
		mBVPing.setVisibility(View.GONE);
		mBVPing.setOnClickListener(null);

	}

	@Override
	public void onResume() {
		super.onResume();

		// Connection lost while in online mode: a paid account switches the application to offline
		// mode, and an unpaid account is shown an alert and signed out.
		if (!NetworkUtility.isNetworkConnected(mHomeActivity) && TouchDoxApplication.isOnline_mode()) {
			if (TouchDoxApplication.isOnline_mode()) {
				if (TouchDoxApplication.isPaid()) {
					TouchDoxApplication.setOnline_mode(false);
					TouchDoxApplication.setOffline_mode(true);
				} else {
					TextUtilities.showAlertDialog(mHomeActivity, mHomeActivity.getResources().getString(
							R.string.dialog_mesg_please_check_your_internet_connectivity));
					TextUtilities textUtilities = new TextUtilities(mHomeActivity);
					textUtilities.signout();
				}
			}
		} else if (!NetworkUtility.isNetworkConnected(mHomeActivity) || !TouchDoxApplication.isOffline_mode()) {
			mIVSearch.setVisibility(View.VISIBLE);
			mIVSearch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showSearchFagment();

				}
			});
		}

	}

	private void showSearchFagment() {
		Fragment fragment = new SearchFragment();
		FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
		// Clears the whole back stack first, so going back from search does not return through
		// earlier screens; the new transaction then adds a single entry.
		mHomeActivity.mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		fragmentTransaction.setCustomAnimations(R.anim.activity_back_in, R.anim.activity_back_out);
		fragmentTransaction.replace(R.id.flFragmentContainer, fragment).addToBackStack(null);
		fragmentTransaction.commit();
	}

	private void showPingFagment() {

		Fragment fragment = new PingFragment();
		FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
		mHomeActivity.mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		// The zero exit animation means the outgoing fragment leaves with no animation.
		fragmentTransaction.setCustomAnimations(R.anim.slide_up, 0);
		fragmentTransaction.replace(R.id.flFragmentContainer, fragment).addToBackStack(null);
		fragmentTransaction.commit();
	}

	/** The m should refresh. */
	private boolean mShouldRefresh = true;

	/**
	 * Fetches favourites through the BSD_ON_PAID data manager and fills both lists with the same
	 * callback logic as fetchFavoritesList. Unlike that method, it does no local download, does
	 * not touch the first-sign-in flag, and leaves index 9 unset.
	 */
	public void fetchFavDocList() {

		Log.d("MTK", "METHOD START : fetchFavoritesList()");

		Object[] restParameters = null;

		/* Constructing the parameter array */
		restParameters = new Object[10];

		/* Adding service end point url */
		restParameters[0] = "/enrich/fetchFavouriteDocument/" + TouchDoxApplication.getmUserName();

		/* Setting request HTTP method */
		restParameters[2] = "GET";

		/* Setting the type of entity object expected as response */
		restParameters[3] = ResponseFetchFavoriteDocument.class;

		/* Adding request content type in case of POST or PUT requests */
		restParameters[5] = "application/json";

		/* Setting response content type */
		restParameters[6] = "application/json";

		// Index 7 carries the session token from the application class.
		restParameters[7] = TouchDoxApplication.getmToken();

		final CallbackInterface callbackInterface = new CallbackInterface() {

			/* Called when document list fetch is a success */
			@SuppressWarnings("unchecked")
			@Override
			public void run(Object result) {
				/*
				 * If no document favorites list was returned.
				 */
				if (result == null || (!(result instanceof ResponseFetchFavoriteDocument))) {
					// An empty or wrongly typed result leaves the current lists and the refresh
					// flag as they are.
					return;
				}

				ResponseFetchFavoriteDocument favoriteDocuments = (ResponseFetchFavoriteDocument) result;

				/* Set the should refresh flag value to false. */
				setmShouldRefresh(false);
				// The lists are reused and cleared instead of replaced, so the adapter keeps
				// reading the same objects.
				if (mDocumentDtos == null) {
					/* Create a new document DTO list to hold the favorites. */
					mDocumentDtos = new ArrayList<DocumentDto>();
					mDocumentDtosToShow = new ArrayList<DocumentDto>();

				} else {
					/*
					 * Simply clear the document DTO list holding the favorites
					 * list.
					 */
					mDocumentDtos.clear();
					mDocumentDtosToShow.clear();

				}

				/*
				 * Add all favorite documents obtained in result to the document
				 * DTO object.
				 */

				mDocumentDtos.addAll(favoriteDocuments.getDocumentDto());
				mDocumentDtosToShow.addAll(favoriteDocuments.getDocumentDto());
				// Both lists get the same documents, so any filter in place before the fetch is
				// dropped and every favourite is shown.
				mFavoriteListAdapter.notifyDataSetChanged();

			} // end - run(Object)

		}; // end - new CallbackInterface()

		/*
		 * Making a request to get the list of document favorites for current
		 * account user.
		 */
		IAdxDataManager browseDataManager = AdxDataManagerFactory.getAdxDataManager(getActivity(),
				AdxDataRequestType.BSD_ON_PAID);

		// The factory may return null, and then no request is made and the list keeps its current
		// content.
		if (browseDataManager != null) {
			browseDataManager.getDocumentHelper().fetchFavoritesList(restParameters, new IAdxDataManagerCallback() {

				@Override
				public void onSuccess(Object adxBusinessObject) {
					Log.d("MTK", "METHOD START : onSuccess()=" + adxBusinessObject);
					callbackInterface.run(adxBusinessObject);
				}

				@Override
				public void onError(AdxDataError error) {
					Log.d("MTK", "METHOD START : onError()=" + error);
					Debug.log("" + error.getErrorCode() + ":" + error.getErrorMessage());

				}
			});
		}

	}

	/**
	 * Picks the source of the favourites. When online during the first sign-in it asks the server
	 * and downloads missing files. When online afterwards, or when offline, it reads the local
	 * database through DocumentDBHelper. Every path ends in the same callback, which fills both
	 * lists.
	 */
	@SuppressWarnings("unchecked")
	public void fetchFavoritesList() {

		// The ONLINE_ONLY manager is obtained up front but used only in the first-sign-in branch;
		// the other branches go to DocumentDBHelper directly.
		IAdxDataManager browseDataManager = AdxDataManagerFactory.getAdxDataManager(getActivity(),
				AdxDataRequestType.ONLINE_ONLY);

		Log.d("MTK", "METHOD START : fetchFavoritesList()");

		Object[] restParameters = null;

		/* Constructing the parameter array */
		restParameters = new Object[10];

		/* Adding service end point url */
		restParameters[0] = "/enrich/fetchFavouriteDocument/" + TouchDoxApplication.getmUserName();

		/* Setting request HTTP method */
		restParameters[2] = "GET";

		/* Setting the type of entity object expected as response */
		restParameters[3] = ResponseFetchFavoriteDocument.class;

		/* Adding request content type in case of POST or PUT requests */
		restParameters[5] = "application/json";

		/* Setting response content type */
		restParameters[6] = "application/json";

		restParameters[7] = TouchDoxApplication.getmToken();

		restParameters[9] = "";

		final CallbackInterface callbackInterface = new CallbackInterface() {

			/* Called when document list fetch is a success */
			@SuppressWarnings("unchecked")
			@Override
			public void run(Object result) {
				/*
				 * If no document favorites list was returned.
				 */
				if (result == null || (!(result instanceof ResponseFetchFavoriteDocument))) {
					return;
				}

				ResponseFetchFavoriteDocument favoriteDocuments = (ResponseFetchFavoriteDocument) result;

				/* Set the should refresh flag value to false. */
				setmShouldRefresh(false);
				// Same fill logic as in fetchFavDocList: the first result creates both lists,
				// later results clear and refill them.
				if (mDocumentDtos == null) {
					/* Create a new document DTO list to hold the favorites. */
					mDocumentDtos = new ArrayList<DocumentDto>();
					mDocumentDtosToShow = new ArrayList<DocumentDto>();

				} else {
					/*
					 * Simply clear the document DTO list holding the favorites
					 * list.
					 */
					mDocumentDtos.clear();
					mDocumentDtosToShow.clear();

				}

				/*
				 * Add all favorite documents obtained in result to the document
				 * DTO object.
				 */

				mDocumentDtos.addAll(favoriteDocuments.getDocumentDto());
				mDocumentDtosToShow.addAll(favoriteDocuments.getDocumentDto());
				mFavoriteListAdapter.notifyDataSetChanged();

			} // end - run(Object)

		}; // end - new CallbackInterface()

		/*
		 * Making a request to get the list of document favorites for current
		 * account user.
		 */
		if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
			// The first sign-in is the only time favourites come from the server here; after that
			// the flag is cleared and the local database is used.
			if (TouchDoxApplication.isFirstTimeSignIn()) {
				browseDataManager.getDocumentHelper().fetchFavoritesList(restParameters, new IAdxDataManagerCallback() {

					@Override
					public void onSuccess(Object adxBusinessObject) {
						Log.d("MTK", "METHOD START : onSuccess()=" + adxBusinessObject);
						ResponseFetchFavoriteDocument favoriteDocuments = (ResponseFetchFavoriteDocument) adxBusinessObject;
						// Download any favorite that is not yet stored locally.
						for (DocumentDto docDto : favoriteDocuments.getDocumentDto()) {
							File enncryptedFilePath = new File(Environment.getExternalStorageDirectory() + File.separator
									+ "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator
									+ SDFolderNames.FAVORITS_FOLDER.toString() + File.separator + docDto.getFolderId());
							File enncryptedFile = new File(enncryptedFilePath + File.separator
									+ FilesUtility.getFileName(docDto));
							if (!enncryptedFile.exists()) {
								new DownloadFileAyncTask(FavoritesDashboardFragment.this.getActivity(), null,
										SDFolderNames.FAVORITS_FOLDER, true).execute(docDto);
							}

						}
						// Checked before callbackInterface.run, which sets mShouldRefresh to
						// false. On a new fragment the flag is still true, so the first-sign-in
						// flag is cleared; a later result on the same instance finds it false and
						// leaves the first-sign-in flag set.
						if (ismShouldRefresh()) {
							TouchDoxApplication.setFirstTimeSignIn(false);
						}
						System.out.println("TouchDoxApplication.isFirstTimeSignIn()::::::::"
								+ TouchDoxApplication.isFirstTimeSignIn());
						callbackInterface.run(adxBusinessObject);

					}

					@Override
					public void onError(AdxDataError error) {
						Log.d("MTK", "METHOD START : onError()=" + error);
						Debug.log("" + error.getErrorCode() + ":" + error.getErrorMessage());

					}
				});
			} else {
				DocumentDBHelper.getInstance(mHomeActivity).fetchFavoritesList(restParameters,
						new IAdxDataManagerCallback() {

							@Override
							public void onSuccess(Object adxBusinessObject) {
								callbackInterface.run(adxBusinessObject);

							}

							@Override
							public void onError(AdxDataError error) {
								// Passing null makes the callback return at once, so on a database
								// error the list keeps its current content.
								callbackInterface.run(null);

							}
						});
			}
		} else {
			// Offline, favourites always come from the local database, whatever the first-sign-in
			// flag says.
			DocumentDBHelper.getInstance(mHomeActivity).fetchFavoritesList(restParameters,
					new IAdxDataManagerCallback() {

						@Override
						public void onSuccess(Object adxBusinessObject) {
							callbackInterface.run(adxBusinessObject);
						}

						@Override
						public void onError(AdxDataError error) {
							Log.d("MTK", "METHOD START : onError()=" + error);
							Debug.log("" + error.getErrorCode() + ":" + error.getErrorMessage());

						}
					});
		}

	}

	/**
	 * Handle selelcted single item.
	 * 
	 * @param documentDto
	 *            the document dto
	 */
	private void editSelectedList(DocumentDto documentDto) {
		// Toggles membership: a second tap on the same document removes it. contains and remove
		// use DocumentDto.equals to match entries.
		if (mSelectedDocuments.contains(documentDto)) {
			mSelectedDocuments.remove(documentDto);
		} else {
			mSelectedDocuments.add(documentDto);
		}
		// The redraw updates the tick icons, since the adapter reads mSelectedDocuments on each
		// row.
		mFavoriteListAdapter.notifyDataSetChanged();
	}

	/**
	 * Show document detail screen.
	 * 
	 * @param documentDto
	 *            the document dto
	 */

	private void showDocumentDetailScreen(DocumentDto documentDto) {
		// The viewer is chosen from the document type, compared without regard to case: PDF types
		// go to the multi-image viewer, the listed image MIME types and extensions go to
		// ImageViewerFragment, and all others go to DocumentDetailFragmentNew. The type must not
		// be null. Each branch passes the document under the same bundle key, sets the
		// favourite-view flag and adds the screen to the back stack.
		if (documentDto.getDocumentType().equalsIgnoreCase("application/pdf")
				|| documentDto.getDocumentType().equalsIgnoreCase("pdf")) {
			
			MultipleImageViewerFragment multipleImageViewerFragment = new MultipleImageViewerFragment();
			// These application-wide flags are set before the commit so the viewer can read them
			// when it starts.
			TouchDoxApplication.setRedirectFromSearch(true);
			Bundle bundle = new Bundle();
			bundle.putParcelable("selected document dto", documentDto);
			multipleImageViewerFragment.setArguments(bundle);
			FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.flFragmentContainer, multipleImageViewerFragment, "DocumentDetailFragmentNew");
			fragmentTransaction.addToBackStack(null);
			TouchDoxApplication.setFavDocView(true);
			fragmentTransaction.commit();
			
			
		} else if (documentDto.getDocumentType().equalsIgnoreCase("image/jpeg")
				|| documentDto.getDocumentType().equalsIgnoreCase("image/png")
				|| documentDto.getDocumentType().equalsIgnoreCase("image/gif")
				|| documentDto.getDocumentType().equalsIgnoreCase("image/tiff")
				|| documentDto.getDocumentType().equalsIgnoreCase("jpeg")
				|| documentDto.getDocumentType().equalsIgnoreCase("jpg")
				|| documentDto.getDocumentType().equalsIgnoreCase("png")
				|| documentDto.getDocumentType().equalsIgnoreCase("gif")
				|| documentDto.getDocumentType().equalsIgnoreCase("tiff")) {
			

			ImageViewerFragment detailFragment = new ImageViewerFragment();
			Bundle bundle = new Bundle();
			bundle.putParcelable("selected document dto", documentDto);
			detailFragment.setArguments(bundle);
			TouchDoxApplication.setRedirectFromSearch(true);
			TouchDoxApplication.setFavDocView(true);
			mHomeActivity.mFragmentManager.beginTransaction().addToBackStack(null)
					.replace(R.id.flFragmentContainer, detailFragment, "DocumentDetailFragmentNew").commit();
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
	 * Filters the favorites by name, or hides the search box and shows all of them.
	 */
	private void searchFavorites(String searchText, boolean shouldSearch) {
		// The lists may still be null if no fetch has delivered yet; they are created empty so
		// filtering works on an empty list.
		if (mDocumentDtos == null) {
			mDocumentDtos = new ArrayList<DocumentDto>();
			mDocumentDtosToShow = new ArrayList<DocumentDto>();
		}
		mDocumentDtosToShow.clear();
		if (shouldSearch) {
			mLLSearchBoxContainer.setVisibility(View.VISIBLE);
			for (DocumentDto documentDto : mDocumentDtos) {

				// The match is a case-sensitive substring test on the non-null name. For example,
				// "Tax" matches "Tax2020" but not "tax2020".
				if (documentDto.getNotNullName().contains(searchText)) {
					mDocumentDtosToShow.add(documentDto);
				}
			}
		} else {
			// Closing search also hides the soft keyboard through the search box's window token.
			mLLSearchBoxContainer.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) mHomeActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mETSearchBox.getWindowToken(), 0);
			mDocumentDtosToShow.addAll(mDocumentDtos);
		}
		mFavoriteListAdapter.notifyDataSetChanged();

	}

	/**
	 * Show email or shared fragment.
	 */
	public void showEmailOrShareListFragment() {
		// Needs at least one ticked document; if none, a toast with an error message is shown for
		// 2000 ms and nothing else happens.
		if (mSelectedDocuments.size() > 0) {
			EmailOrOTSFavFragment emailOrOTSFavFragment = new EmailOrOTSFavFragment();
			Bundle bundle = new Bundle();
			// The list goes to the email or share screen under SELECTED_DOCUMENT_LIST.
			bundle.putParcelableArrayList(SELECTED_DOCUMENT_LIST, mSelectedDocuments);
			emailOrOTSFavFragment.setArguments(bundle);
			mHomeActivity.mFragmentManager.beginTransaction().replace(R.id.flFragmentContainer, emailOrOTSFavFragment)
					.addToBackStack(null).commit();
		} else {
			TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_select_document_from_list_first, 2000);
		}

	}

	private class FavoriteListAdapter extends BaseAdapter {

		private ImageView mIvTick;
		private TextView mTextView;

		@Override
		public int getCount() {
			// Zero rows while no fetch has delivered, so the ListView can be drawn before any data
			// arrives.
			return mDocumentDtosToShow == null ? 0 : mDocumentDtosToShow.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mDocumentDtosToShow.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Every row reports id 0, so the ListView cannot rely on row ids.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Recycled rows are reused, so every field below is set again on each call and a row
			// never keeps an earlier document's tick or name.
			if (convertView == null) {
			    convertView = inflater.inflate(R.layout.item_multi_select_list, parent, false);

			}
			mTextView = (TextView) convertView.findViewById(R.id.tv_fav_doc_name);
			mIvTick = (ImageView) convertView.findViewById(R.id.iv_tick_icon);
			// The tick image shows whether this row's document is in mSelectedDocuments.
			if (mSelectedDocuments.contains(getItem(position))) {
				mIvTick.setImageResource(R.drawable.ticselec);
			} else {
				mIvTick.setImageResource(R.drawable.tickicon);
			}
			mTextView.setText(Html.fromHtml("<b>" + ((DocumentDto) getItem(position)).getNotNullName() + "</b>"));
			mTextView.setClickable(true);
			// Both views carry the row's document as their tag, which is how the shared click
			// listener finds the document it acts on.
			mTextView.setTag((DocumentDto) getItem(position));
			mIvTick.setTag((DocumentDto) getItem(position));
			mIvTick.setOnClickListener(mFavDashBoardClickListener);
			mTextView.setOnClickListener(mFavDashBoardClickListener);

			// Rows alternate backgrounds: odd positions white, even grey, counting from zero.
			if (position % 2 == 1) {
				convertView.setBackgroundResource(R.drawable.list_item_whitebackground);
			} else {
				convertView.setBackgroundResource(R.drawable.list_item_greybackground);
			}
			return convertView;

		}

		/**
		 * Set when the adapter is created, which onCreateView does after the fragment is attached,
		 * so an activity is there to supply the inflater.
		 */
		LayoutInflater inflater = getLayoutInflater(null);

	}

	private class FavDashBoardClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Row views (tick and name) act on the document in their tag. The two footer buttons
			// need a network connection and otherwise show the offline-mode toast.
			switch (id) {

			case R.id.iv_tick_icon:
				editSelectedList((DocumentDto) v.getTag());
				break;
			case R.id.tv_fav_doc_name:
				showDocumentDetailScreen((DocumentDto) v.getTag());
				break;
			case R.id.rl_email_from_fav_list:
				if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
					showEmailOrShareListFragment();
				} else {
					Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.rl_add_to_fav_list:
				if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
					showSelectDocumentFragment();
				} else {
					Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
				}

				break;
			default:
				break;
			}

		}

	}

	/**
	 * Show select document fragment.
	 */
	private void showSelectDocumentFragment() {
		SelectFileFragment fileFragment = new SelectFileFragment();
		Bundle bundle = new Bundle();
		// Sets the shared static flag before the picker opens, so the flag is already true when
		// that screen reads it.
		setFavDoc(true);
		// The picker is asked to allow several files at once through this bundle key.
		bundle.putBoolean("can select multiple", true);
		fileFragment.setArguments(bundle);

		mHomeActivity.mFragmentManager.beginTransaction().replace(R.id.flFragmentContainer, fileFragment)
				.addToBackStack(null).commit();

	}

	/**
	 * Sets the m should refresh.
	 * 
	 * @param mShouldRefresh
	 *            the new m should refresh
	 */
	public void setmShouldRefresh(boolean mShouldRefresh) {
		this.mShouldRefresh = mShouldRefresh;
	}

	/**
	 * Ism should refresh.
	 * 
	 * @return true, if is should refresh
	 */
	public boolean ismShouldRefresh() {
		return mShouldRefresh;
	}

	private class SearchBoxTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable arg0) {
			// Filters only when the trimmed text is 1 to 99 characters long and matches the search
			// pattern. The untrimmed text is what gets searched. Empty or whitespace-only text
			// starts no filter, so the list keeps its last filtered content until search is
			// closed.
			if (arg0.toString().trim().length() > 0 && arg0.toString().trim().length() < 100 && TextUtilities.matchSearchPattern(mETSearchBox.getText().toString())) {
				searchFavorites( mETSearchBox.getText().toString(), true);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

	}

	/** The Constant FAV_DASHBOARD_FRAGMENT. */
	public final static String FAV_DASHBOARD_FRAGMENT = "fav dashboard fragment";

	/**
	 * Gets the fav dashboard fragment.
	 * 
	 * @return the fav dashboard fragment
	 */
	public static String getFavDashboardFragment() {

		// Static, so callers can read this tag without an instance of the fragment.
		return FAV_DASHBOARD_FRAGMENT;
	}

}
