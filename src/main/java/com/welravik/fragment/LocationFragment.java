/*
 * Shows the user's saved locations in a list. It reads them from the local database first and,
 * when that read fails, from the server, whose answer replaces the local rows and is then read
 * back and shown. Loading runs through showLocationInView and fetchLocation, and the askServer
 * flag controls whether a failed local read may start a server request. Each row opens a detail
 * screen, and its menu either edits the location in another screen or deletes it locally and then
 * on the server; the chosen row is kept in selectedLocation between the menu tap and those
 * actions. Row images come from a thumbnail file on external storage, which is downloaded and
 * written there when it is missing.
 */
package com.welravik.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.welravik.activities.AddLocationActivity;
import com.lansatra.touchdox.activities.HomeActivity;
import com.welravik.activities.LocationFileActivity;
import com.welravik.activities.LocationGuideActivity;
import com.welravik.activities.UpdateLocationActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.LocationDBHelper;
import com.welravik.dto.PhysicalCoordinateDto_;
import com.lansatra.touchdox.dto.RequestDeletePhysicalCoordinate;
import com.welravik.dto.RequestDownloadLocationImage;
import com.lansatra.touchdox.dto.RequestFetchPhysicalCoordinates;
import com.lansatra.touchdox.dto.ResponseFetchPhysicalCoordinates;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.lansatra.touchdox.util.PSCONST;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.welravik.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be hosted by HomeActivity: onCreateView casts getActivity() to it, and its floating button
 * and shared preferences are used throughout.
 */
public class LocationFragment extends Fragment {
	/**
	 * Log tag for the download progress and image request messages below.
	 */
	private static final String TAG = "ContentValues";
	private RecyclerView recyclerView;
	/**
	 * Replaced by a new instance on every load rather than updated in place.
	 */
	private MyAdapterClass mAdapter;
	private RecyclerView.LayoutManager mLayoutManager;
	private HomeActivity mHomeActivity;
	private LinearLayout mFolderAdd, mRLFolderGuide;
	private LinearLayout mCardView;
	private TextView mCardViewMessage, mSchemeDetail, mGotButton,
			mTVWelcomeText;
	private String greeting;
	/**
	 * Set when a row's menu icon is tapped; updateLocation and deleteLocation read it instead of
	 * receiving the row, so it must be set before the popup can reach them.
	 */
	private PhysicalCoordinateDto_ selectedLocation;
	private SwipeRefreshLayout swipeContainer;
	/**
	 * Loading indicator shown by startAnim while a server fetch runs, unless the pull-to-refresh
	 * spinner is already showing.
	 */
	private AVLoadingIndicatorView avi;
	private View rootView;
	private TextView mTVNewLocation, mTVLocationGuide;




	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.location_fragment_layout,
				container, false);
		avi = (AVLoadingIndicatorView) rootView.findViewById(R.id.avi);
		recyclerView = (RecyclerView) rootView
				.findViewById(R.id.location_recycler_view);
		mTVNewLocation = (TextView) rootView.findViewById(R.id.ttitle);
		mTVNewLocation.setText(getResources().getString(R.string.add_new_location));
		mTVLocationGuide = (TextView) rootView.findViewById(R.id.tv_folder_guide);
		mTVLocationGuide.setText(getResources().getString(R.string.guide_to_location));
		// use this setting to improve performance if you know that changes
		// in content do not change the layout size of the RecyclerView
		recyclerView.setHasFixedSize(true);
		/**
		 * getting HomeActivity
		 */
		mHomeActivity = (HomeActivity) getActivity();
		// use a linear layout manager
		mLayoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(mLayoutManager);

		// A tap on the host's shared floating button opens its upload dialog; onResume sets the
		// same listener again.
		mHomeActivity.getFab().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mHomeActivity.showUploadDialog();

					}
				});
		// Greeting code
		Calendar c = Calendar.getInstance();
		// HOUR_OF_DAY runs from 0 to 23. The branches are tested in order, so a shared bound goes
		// to the earlier branch: 12 gives Good Morning, 13 to 16 give Good Afternoon, and 17 to 23
		// give Good Evening. Hour 0 matches no branch and leaves greeting unchanged.
		int timeOfDay = c.get(Calendar.HOUR_OF_DAY);

		if (timeOfDay >= 1 && timeOfDay <= 12) {
			greeting = "Good Morning";
		} else if (timeOfDay >= 12 && timeOfDay <= 16) {
			greeting = "Good Afternoon";
		} else if (timeOfDay >= 16 && timeOfDay <= 24) {
			greeting = "Good Evening";
		}
		mFolderAdd = (LinearLayout) rootView.findViewById(R.id.ll_add_new_folder);
		mFolderAdd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Request code 1001 is used, so a RESULT_OK from the add screen reloads the list
				// in onActivityResult.
				moveToAddLocationActivity();
			}
		});
		mRLFolderGuide = (LinearLayout) rootView.findViewById(R.id.rl_folder_guide);
		mRLFolderGuide.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showGuideToLocation();
			}
		});
		
		mCardView = (LinearLayout) rootView.findViewById(R.id.ll_card_view);
		mTVWelcomeText = (TextView) rootView.findViewById(R.id.tv_welcome);
		mCardViewMessage = (TextView) rootView.findViewById(R.id.card_view_messaage);
		mSchemeDetail = (TextView) rootView.findViewById(R.id.bt_get_details);
		mGotButton = (TextView) rootView.findViewById(R.id.bt_got);
		mTVWelcomeText.setText(getResources().getString(R.string.what_is_location));
		// The details button is hidden on this screen, so only the Got button acts on the card.
		mSchemeDetail.setVisibility(View.GONE);
		mCardViewMessage.setText(R.string.location_cardviewmessage);
		// The dismissal is stored in the HideCardView preferences under hideMyCardView, and
		// onResume reads it to keep the card hidden on later visits.
		mGotButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mCardView.setVisibility(View.GONE);
				SharedPreferences mSharedPref = mHomeActivity
						.getSharedPreferences("HideCardView", Context.MODE_PRIVATE);
				SharedPreferences.Editor mEditor = mSharedPref.edit();
				mEditor.putBoolean("hideMyCardView", true);
				// commit writes synchronously, so the flag is stored before the click handler
				// returns.
				mEditor.commit();
			}
		});
		/**
		 * SwipeRefreshLayout
		 */
		swipeContainer = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipeContainer);
		// A pull-down goes straight to the server and skips the local table; fetchLocation then
		// sees the spinner active and does not show its own indicator.
		swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						fetchLocation();
					}
				});
		// Configure the refreshing colors
		swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// First load runs with askServer true, so an unreadable local table falls back to the
		// server.
		showLocationInView();
		return rootView;

	}
	@Override
	public void onPause() {
		super.onPause();
		// Puts the add icon back on the shared floating button when this fragment leaves the
		// foreground.
		mHomeActivity.getFab().setImageDrawable(
				getResources().getDrawable(R.mipmap.ic_add_white));
	}
/**
 * Used for the first load and after the add, guide and update screens return, where a failed local
 * read may still be filled from the server.
 */
private void showLocationInView() {
	showLocationInView(true);
}
/**
 * askServer false: an empty local table, as after deleting the last location or after a server
 * answer without locations, shows an empty list instead of asking the server again.
 */
private void showLocationInView(final boolean askServer) {
	// The list is rebuilt only inside the callback methods, so nothing after this call can rely on
	// mAdapter being set.
	LocationDBHelper.getInstance(mHomeActivity).fetchPhysicalCoordinates(
			new IAdxDataManagerCallback() {

				@Override
				public void onSuccess(Object data) {
					final ResponseFetchPhysicalCoordinates mResponseFetchPhysicalCoordinates = (ResponseFetchPhysicalCoordinates) data;
					// An empty local table comes to onError below, not here.
					if (mResponseFetchPhysicalCoordinates
							.getCollectionOfCoordinate()
							.getPhysicalCoordinateDtos() != null
							&& mResponseFetchPhysicalCoordinates
									.getCollectionOfCoordinate()
									.getPhysicalCoordinateDtos().size() > 0) {
						// The rows are nested: the collection holds a list whose first entry
						// carries the actual location list, and later entries are not read. Only
						// the outer list is checked for size, so an empty inner list still gives
						// an adapter with no rows.
						List<PhysicalCoordinateDto_> mPhysicalCoordinateDto_s = mResponseFetchPhysicalCoordinates
								.getCollectionOfCoordinate()
								.getPhysicalCoordinateDtos().get(0)
								.getPhysicalCoordinateDtos();
						// specify an adapter
						mAdapter = new MyAdapterClass(
								mPhysicalCoordinateDto_s);
						recyclerView.setAdapter(mAdapter);
						// Hides the indicator that fetchLocation may have shown before this
						// redraw.
						stopAnim();
					}

				}

				@Override
				public void onError(AdxDataError error) {
					// A local read error falls back to the server, which on success stores fresh
					// rows and calls back into this method, which then shows an empty table as such.
					if (askServer) {
						fetchLocation();
					} else {
						// An empty adapter replaces any rows left from an earlier load, so a list
						// emptied by a delete no longer shows the old entries.
						mAdapter = new MyAdapterClass(
								new ArrayList<PhysicalCoordinateDto_>());
						recyclerView.setAdapter(mAdapter);
						stopAnim();
					}

				}
			});
}



	@Override
	public void onResume() {
		super.onResume();
		// Re-applies a card dismissal made on this visit or an earlier one.
		SharedPreferences mSharedPref = mHomeActivity.getSharedPreferences(
				"HideCardView", Context.MODE_PRIVATE);
		boolean mHide = mSharedPref.getBoolean("hideMyCardView", false);
		if (mHide) {
			mCardView.setVisibility(View.GONE);
		}
		// Set again on each resume, so the shared button opens the upload dialog again after this
		// fragment comes back.
		mHomeActivity.getFab().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mHomeActivity.showUploadDialog();

					}
				});
	}

	/**
	 * Fetching all locations from server
	 * 
	 */
	private void fetchLocation() {
		// The indicator is skipped during a pull-to-refresh, so only one spinner shows at a time.
		if (!swipeContainer.isRefreshing()) {
			startAnim();
		}
		// The request carries only the current user name from the application class, and
		// ServiceGenerator builds the interface around it.
		RequestFetchPhysicalCoordinates mRequestFetchPhysicalCoordinates = new RequestFetchPhysicalCoordinates(
				TouchDoxApplication.getmUserName());
		ApiInterface mApi = ServiceGenerator.createService(
				ApiInterface.class, mRequestFetchPhysicalCoordinates);
		Call<ResponseFetchPhysicalCoordinates> mResponseFetchPhysicalCoordinates = mApi
				.fetchLocation();
		mResponseFetchPhysicalCoordinates
				.enqueue(new Callback<ResponseFetchPhysicalCoordinates>() {
					@Override
					public void onResponse(
							Call<ResponseFetchPhysicalCoordinates> call,
							Response<ResponseFetchPhysicalCoordinates> response) {
						// A successful status with a null body is handled like an error and leaves
						// the local table untouched.
						if (response.isSuccessful() && response.body() != null) {
							stopAnim();
							ResponseFetchPhysicalCoordinates mResponseFetchPhysicalCoordinatesMain = response.body();
							// Local rows are removed before the insert, so the table mirrors the
							// server's answer instead of merging with older rows, including rows
							// that no longer exist on the server.
							LocationDBHelper.getInstance(mHomeActivity).removeAllLocation();
							LocationDBHelper.getInstance(mHomeActivity).insertLocation(
											mResponseFetchPhysicalCoordinatesMain
													.getCollectionOfCoordinate());

							
							// A pull-to-refresh keeps its own spinner; it is cleared here and on
							// error or failure as well.
							if (swipeContainer.isRefreshing()) {
								swipeContainer.setRefreshing(false);
							}
							
							// Redraws from the freshly stored rows rather than from the response
							// object, so the list shows what the local table now holds.
							showLocationInView(false);
						} else {
							// Errors and network failures leave the current list as it is; only
							// the spinners are stopped.
							stopAnim();
							if (swipeContainer.isRefreshing()) {
								swipeContainer.setRefreshing(false);
							}
						}
					}

					@Override
					public void onFailure(
							Call<ResponseFetchPhysicalCoordinates> call,
							Throwable t) {
						stopAnim();
						if (swipeContainer.isRefreshing()) {
							swipeContainer.setRefreshing(false);
						}
					}

				});
	}
	private void moveToAddLocationActivity() {
		startActivityForResult(new Intent(mHomeActivity,
				AddLocationActivity.class), 1001);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes end in the same reload with askServer true. Other codes and non-OK
		// results leave the list as it is. Code 1001 comes from both the add screen and the guide
		// screen.
		switch (requestCode) {
		case 1001:
			if (resultCode == mHomeActivity.RESULT_OK) {
				showLocationInView();
			}
			break;
		case 1002:
			if (resultCode == mHomeActivity.RESULT_OK) {
				showLocationInView();
			}
			break;
		default:
			break;
		}
	}
	private void showGuideToLocation() {
		// Uses request code 1001 like the add screen, so an OK result from the guide also reloads
		// the list. The transition override applies the custom enter and exit animations.
		startActivityForResult(new Intent(mHomeActivity,
				LocationGuideActivity.class), 1001);
		mHomeActivity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}

	/**
	 * inner class for Adapter
	 * 
	 */
	private class MyAdapterClass extends
			RecyclerView.Adapter<MyAdapterClass.ViewHolder> {
		/**
		 * The constructor stores the caller's list itself, not a copy, so add and remove also
		 * change that list.
		 */
		private List<PhysicalCoordinateDto_> mDataset = new ArrayList<PhysicalCoordinateDto_>();

		private EditText folderName;

		private TextInputLayout mNameTextInputLayout;
		private ProgressDialog mProgressDialog;

		// Provide a reference to the views for each data item
		// Complex data items may need more than one view per item, and
		// you provide access to all the views for a data item in a view holder
		public class ViewHolder extends RecyclerView.ViewHolder {
			public TextView txtHeader;
			public TextView txtFooter;
			public ImageView ivPrivacy;
			public ImageView ivMore;
			private View mView;
			private TextView mNomTxtView;
			private LinearLayout mLLFolderView;
			private LinearLayout mLLNomineeView;
			private LinearLayout mLLShareRoomView;
			private TextView txtNomFooter;
			private TextView txtShareRoomFooter;
			public LinearLayout mLLCollapseView;

			/**
			 * Looks up each row view once, so binding does not search the layout again.
			 */
			public ViewHolder(View v) {
				super(v);
				txtHeader = (TextView) v.findViewById(R.id.tv_name);
				txtFooter = (TextView) v.findViewById(R.id.tvDocNum);
				ivMore = (ImageView) v
						.findViewById(R.id.iv_modify_container_clip_location);
				ivPrivacy = (ImageView) v
						.findViewById(R.id.iv_privacy_enable_disable);
				mNomTxtView = (TextView) v
						.findViewById(R.id.tv_name_container_nominee_name);
				mLLFolderView = (LinearLayout) v
						.findViewById(R.id.ll_folder_view);
				mLLCollapseView = (LinearLayout) v
						.findViewById(R.id.ll_collapse_view);

				mLLNomineeView = (LinearLayout) v
						.findViewById(R.id.ll_nomiee_container);
				mLLShareRoomView = (LinearLayout) v
						.findViewById(R.id.ll_share_room_container);
				txtNomFooter = (TextView) v.findViewById(R.id.tv_nominee_num);
				txtShareRoomFooter = (TextView) v
						.findViewById(R.id.tv_share_dox_num);

				mView = v.findViewById(R.id.view_id);
				// The collapse section starts hidden for every row.
				mLLCollapseView.setVisibility(View.GONE);

			}
		}

		// Constructor
		public MyAdapterClass(List<PhysicalCoordinateDto_> myDataset) {
			mDataset = myDataset;
		}

		// Add a list item
		public void add(int position, PhysicalCoordinateDto_ item) {
			// position must lie between 0 and the current size. notifyItemInserted animates only
			// the new row instead of redrawing the whole list.
			mDataset.add(position, item);
			notifyItemInserted(position);
		}

		// Remove a list item
		public void remove(PhysicalCoordinateDto_ item) {
			// item must be in the list: indexOf matches by equals, and the same position is used
			// both to remove the row and to notify the RecyclerView.
			int position = mDataset.indexOf(item);
			mDataset.remove(position);
			notifyItemRemoved(position);
		}

		// Create new views (invoked by the layout manager)
		@Override
		public MyAdapterClass.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			// create a new view
			View v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.content_list_view, parent, false);
			ViewHolder vh = new ViewHolder(v);
			return vh;
		}

		// Replace the contents of a view (invoked by the layout manager)
		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			// - get element from your dataset at this position
			// - replace the contents of the view with that element
			final PhysicalCoordinateDto_ phsicalCoordinateDto_Local = mDataset
					.get(position);
			// The header text and the row body open the same file screen with the row's DTO as the
			// mSelectedLocation extra. Listeners are set on every bind, so a recycled holder
			// always refers to its current row.
			holder.txtHeader.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent mLocationFileActivity = new Intent(mHomeActivity,
							LocationFileActivity.class);
					mLocationFileActivity.putExtra("mSelectedLocation",
							phsicalCoordinateDto_Local);
					startActivity(mLocationFileActivity);
				}
			});
			holder.mLLFolderView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent mLocationFileActivity = new Intent(mHomeActivity,
							LocationFileActivity.class);
					mLocationFileActivity.putExtra("mSelectedLocation",
							phsicalCoordinateDto_Local);
					startActivity(mLocationFileActivity);
				}
			});
			holder.ivMore.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The row is recorded before the popup opens, because the menu actions read
					// selectedLocation.
					selectedLocation = phsicalCoordinateDto_Local;
					showLocationPopup(v);

				}
			});
			holder.txtHeader.setText(phsicalCoordinateDto_Local
					.getDescription());
			// Joins the two location lines with a comma: lines A and B show as A, B.
			holder.txtFooter.setText(phsicalCoordinateDto_Local
					.getPhysicalLocation1()
					+ ", "
					+ phsicalCoordinateDto_Local.getPhysicalLocation2());
			// The default avatar is set first, so it stays when no thumbnail is loaded below.
			holder.ivPrivacy.setImageDrawable(getResources().getDrawable(R.mipmap.ic_location_avatar));
			// Rows owned by another user get (N) before that user's name; rows with no user name
			// or with the current user's name are not marked.
			if (phsicalCoordinateDto_Local.getUserName() != null
					&& !phsicalCoordinateDto_Local.getUserName().equals(
							TouchDoxApplication.getmUserName())) {
				holder.mNomTxtView.setText("(N)"
						+ phsicalCoordinateDto_Local.getUserName());

			}
			if (phsicalCoordinateDto_Local.getLocationImage() != null) {

				// The thumbnail file is named after the location id and sits in the thumbnail
				// folder under PSCONST.ROOT_DIR.
				if (new File(PSCONST.ROOT_DIR + File.separator
						+ SDFolderNames.THUM_NAIL + File.separator
						+ phsicalCoordinateDto_Local.getId()).exists()) {
					// Reads the whole file into memory in 1024-byte chunks and then decodes it: a
					// 3000-byte file takes reads of 1024, 1024 and 952 bytes before read returns
					// -1.
					try {
						InputStream in = new FileInputStream(new File(
								PSCONST.ROOT_DIR + File.separator
										+ SDFolderNames.THUM_NAIL
										+ File.separator
										+ phsicalCoordinateDto_Local.getId()));
						System.out.println("InputStream::::::::" + in);
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						int buf_size = 1024;
						byte[] buffer = new byte[buf_size];
						int len = 0;
						while ((len = in.read(buffer)) != -1) {
							bos.write(buffer, 0, len);
						}
						byte[] b = bos.toByteArray();
						Bitmap bmp = BitmapFactory.decodeByteArray(b, 0,
								b.length);
						holder.ivPrivacy.setImageBitmap(bmp);
						in.close();
						return;
					} catch (Exception e) {
						// Any read error leaves the default avatar in place.
						e.printStackTrace();
					}
				} else {
					// A missing thumbnail starts a download. This holder is not updated when the
					// download ends, so the image can only show on a later bind, once the file
					// exists.
					fetchLocationImage(phsicalCoordinateDto_Local);
				}
			}
		}



		// Return the size of your dataset (invoked by the layout manager)
		@Override
		public int getItemCount() {
			return mDataset.size();
		}
	}

	/**
	 * Saves a downloaded image as the description plus .jpg in a folder for each location id under
	 * external storage, then writes a JPEG copy named after the id into the thumbnail folder.
	 * Returns false when the name would leave that folder, when an I/O step fails, or when the
	 * file does not decode as an image. A failure while writing the thumbnail copy is only
	 * printed, and the method still returns true.
	 */
	private boolean writeResponseBodyToDisk(final ResponseBody body,
			final PhysicalCoordinateDto_ phsicalCoordinateDto) {
		try {
			// The folder is named after the location id, so each location's image has its own
			// directory.
			File rootFile = new File(Environment
					.getExternalStorageDirectory()
					+ File.separator
					+ "TouchDox"
					+ File.separator + phsicalCoordinateDto.getId());
			if (!rootFile.exists()) {
				rootFile.mkdirs();
			}
			File locationImageFile = new File(rootFile + File.separator
					+ phsicalCoordinateDto.getDescription() + ".jpg");
			// Canonical paths resolve any .. parts in the description: a description such as ../x
			// points outside the id folder, and the save is refused before any file is created.
			if (!locationImageFile.getCanonicalPath().startsWith(
					rootFile.getCanonicalPath() + File.separator)) {
				return false;
			}

			if (!locationImageFile.exists()) {
				locationImageFile.createNewFile();
			}

			InputStream inputStream = null;
			OutputStream outputStream = null;

			try {
				byte[] buffer = new byte[4096];

				// contentLength is -1 when the server gives no length; the value is used only in
				// the progress log.
				long fileSize = body.contentLength();
				long fileSizeDownloaded = 0;

				inputStream = body.byteStream();
				outputStream = new FileOutputStream(locationImageFile);

				// Copies in 4096-byte chunks. A read of -1 marks the end, runs the finishing steps
				// and then breaks out.
				while (true) {
					int read = inputStream.read(buffer);

					if (read == -1) {
						outputStream.flush();
						// Decoding the saved file checks that the download really is an image; a
						// null bitmap makes the method return false.
						Bitmap bmp = BitmapFactory.decodeFile(locationImageFile
								.getAbsolutePath());
						// The thumbnail folder sits inside a folder whose name is a dot followed
						// by SDFolderNames.ROOT_FOLDER, and it holds the THUM_NAIL entries.
						File sdDir = new File(Environment.getExternalStorageDirectory()+File.separator+"."+SDFolderNames.ROOT_FOLDER.toString()+File.separator+SDFolderNames.THUM_NAIL.toString());
						if (bmp != null) {
							
							try {
								// init a stream to read image data into byte
								// array
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								// Re-encodes at JPEG quality 100 and does not scale, so the
								// thumbnail copy keeps the pixel size of the download.
								bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
								byte[] byteArrayImage = baos.toByteArray();
								// thumbnail copy of the downloaded image
								File mFile = new File(sdDir.getAbsolutePath() + File.separator+ phsicalCoordinateDto.getId());
								// Both branches end with a fresh file holding the new bytes; an
								// existing thumbnail is deleted first, so none of its older
								// content remains.
								if (!mFile.exists()) {
									mFile.createNewFile();
									FileOutputStream mFOS = new FileOutputStream(mFile);
									mFOS.write(byteArrayImage);
									mFOS.close();
								}else{
									mFile.delete();
									mFile.createNewFile();
									FileOutputStream mFOS = new FileOutputStream(mFile);
									mFOS.write(byteArrayImage);
									mFOS.close();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							
						} else {
							return false;
						}
						break;
					}

					outputStream.write(buffer, 0, read);

					fileSizeDownloaded += read;
					Log.d(TAG, "file download: " + fileSizeDownloaded + " of "
							+ fileSize);
				}

				return true;
			} catch (IOException e) {
				return false;
			} finally {
				// The streams are closed after both success and failure. An IOException from close
				// reaches the outer handler and becomes false, even after the return true above.
				if (inputStream != null) {
					inputStream.close();
				}

				if (outputStream != null) {
					outputStream.close();
				}
			}
		} catch (IOException e) {
			return false;
		}
	}
	/**
	 * Asks the server for one location's image by id, with the type LOCATION_IMAGE, and passes a
	 * successful body to writeResponseBodyToDisk.
	 */
	private void fetchLocationImage(
			final PhysicalCoordinateDto_ phsicalCoordinateDto_Local) {
		RequestDownloadLocationImage mRequestDownloadLocationImage = new RequestDownloadLocationImage(
				phsicalCoordinateDto_Local.getId(), "LOCATION_IMAGE");
		ApiInterface mApi = ServiceGenerator.createService(
				ApiInterface.class, mRequestDownloadLocationImage, true);

		Call<ResponseBody> mResposeCall = mApi.downloadLocationImageUrl();
		mResposeCall.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call,
					Response<ResponseBody> response) {
				// Unsuccessful answers and failures are only logged and not retried here. The next
				// bind of the row tries again for as long as its thumbnail file is missing.
				if (response.isSuccessful()) {

					ResponseBody fileLocation = response
							.body();
					writeResponseBodyToDisk(
							fileLocation, phsicalCoordinateDto_Local);
				}else{
					Log.d(TAG, "server contact failed");
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				Log.e(TAG, "error");
			}

		});
	}
	/**
	 * The popup is anchored on the tapped menu icon. Returning true marks an edit or delete click
	 * as handled, and any other item id returns false.
	 */
	private void showLocationPopup(View v) {
		PopupMenu mPopupMenu = new PopupMenu(mHomeActivity, v);
		MenuInflater mMenuInflater = mPopupMenu.getMenuInflater();
		mMenuInflater.inflate(R.menu.locations_popup,
				mPopupMenu.getMenu());
		mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
				case R.id.edit_location:
					updateLocation();
					return true;

				case R.id.delete_location:
					deleteConfirmationDialog();
					return true;

				}

				return false;
			}
		});

		mPopupMenu.show();
	}
	/**
	 * Passes the chosen DTO as the mPhysicalCoordinateDto_ extra; request code 1002 reloads the
	 * list when the screen returns RESULT_OK.
	 */
	private void updateLocation() {
		Intent mUpdateLocationIntent = new Intent(mHomeActivity,
				UpdateLocationActivity.class);
		mUpdateLocationIntent.putExtra("mPhysicalCoordinateDto_",
				selectedLocation);
		startActivityForResult(mUpdateLocationIntent, 1002);
	}
	/**
	 * Inflated with a null parent because the dialog supplies its own. With setCancelable(false),
	 * only the two buttons close the dialog, and only Delete calls deleteLocation.
	 */
	private void deleteConfirmationDialog() {
		View confirmationDialog = LayoutInflater.from(getContext()).inflate(
				R.layout.confirmation_dialog, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getContext());
		alertDialogBuilder.setView(confirmationDialog);

		TextView mMessage = (TextView) confirmationDialog
				.findViewById(R.id.tv_diag);
		TextView mDeleteMeesage = (TextView) confirmationDialog
				.findViewById(R.id.tv_diag_confirm);
		mDeleteMeesage.setText(mHomeActivity.getResources().getString(
				R.string.remove)
				+ "?");
		mMessage.setText(R.string.confirmation_msg_are_you_sure_you_want_to_delete);

		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton(R.string.delete,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								deleteLocation();
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	/**
	 * Deletes the row from the local table first and redraws without asking the server, so it
	 * disappears at once. The server request follows, with the user name and the id turned into a
	 * string by concatenation. A successful answer increases the application's update count by
	 * one. A failed answer changes nothing, and the local row stays deleted.
	 */
	private void deleteLocation() {
		LocationDBHelper.getInstance(mHomeActivity).deleteSingleLocation(
				selectedLocation);
		showLocationInView(false);
		Callback<String> mUpdateLocationResponseCallBack = new Callback<String>() {
			@Override
			public void onResponse(Call<String> call,
					Response<String> response) {
				if (response.isSuccessful()) {
					TouchDoxApplication
							.setUpdateCount(TouchDoxApplication
									.getUpdateCount() + 1);
					System.out.println("Update Count is:::::"+TouchDoxApplication
									.getUpdateCount());

				}

			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
			}
		};
		RequestDeletePhysicalCoordinate mRequestDeletePhysicalCoordinate = new RequestDeletePhysicalCoordinate(
				TouchDoxApplication.getmUserName(), ""
						+ selectedLocation.getId());
		ApiInterface mApi = ServiceGenerator.createService(
				ApiInterface.class, mRequestDeletePhysicalCoordinate);
		Call<String> mResponseUpdateLocation = mApi.deleteLocation();

		mResponseUpdateLocation.enqueue(mUpdateLocationResponseCallBack);
	}

	/**
	 * Shows the loading indicator; fetchLocation calls it only when no pull-to-refresh spinner is
	 * active.
	 */
	void startAnim() {
		avi.show();
	}

	/**
	 * Hides the indicator. It is called after every server answer or failure and after every local
	 * load that sets an adapter.
	 */
	void stopAnim() {
		avi.hide();
	}


}
