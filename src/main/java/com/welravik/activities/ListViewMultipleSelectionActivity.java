/*
 * Shows the signed-in user's folders in a RecyclerView, with one summary section for pinged
 * documents, nominee folders and share rooms. Folder data comes from a response cached on the
 * application object. If none is cached, showFolders reads it from the local database, and if that
 * fails, fetchfolders downloads it, rewrites the database and calls showFolders again. Each path
 * merges master bins, owned containers and common-room containers into one list. folderCount
 * splits that list into counts and display rows, and a name comparator sorts the rows with the
 * master bin first. The adapter binds each row and adds the summary section to the last row only.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.settings.ManageNomineeActivity;
import com.lansatra.touchdox.activities.settings.NomineeActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.ClipMappingDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.welravik.datamanager.sqlite.helpers.MyDoxDBHelper;
import com.lansatra.touchdox.dto.ContainerDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.MixedDto;
import com.lansatra.touchdox.dto.PingCommand;
import com.lansatra.touchdox.dto.RequestDocumentAndFolders;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.welravik.dto.UnCategorizedBinDto;
import com.welravik.dto.UnCategorizedBinDto_;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lansatra.welravik.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the folder state shared by the loading methods, folderCount and the adapter: the merged
 * list, the filtered display rows, and the counts shown in the summary section.
 */
public class ListViewMultipleSelectionActivity extends Activity implements View.OnClickListener {
	Button button;
	List<String> myList;
	RecyclerView listView;
	Set<String> key;
	Set<String> keys;
	private boolean isChecked;
	/**
	 * Set to the row's item when that row's more icon is tapped.
	 */
	private MixedDto mSelectedContainer;

	private ImageView mCheckBox;
	ArrayAdapter<String> adapter;
	private ResponseDocumentsAndFolders responseDocumentsAndFolders;
	private TextUtilities mUtils;
	private List<MixedDto> mListObjectsToDisplay = null;
	private List<MixedDto> mListFoldersToDisplay = null;
	/**
	 * Holds a copy of the application's ping list, replaced while the last row is bound; its size
	 * decides whether tapping the in-share area shows a notice.
	 */
	private List<PingCommand> mPingDocumentLists = new ArrayList<PingCommand>();
	private LinearLayoutManager mLayoutManager;
	private MyAdapterClass mAdapter;
	/**
	 * Folder names passed in by the launching intent; stays empty unless the nominee-management
	 * flag is set and the extra is present.
	 */
	private List<String> myFold = new ArrayList<String>();
	private String[] myPreviousFolder;
	Hashtable<String, Long> mFolder = new Hashtable<String, Long>();
	HashMap<String, Long> mSelectedFolderId = new HashMap<>();

	ArrayList<String> myFinalList = new ArrayList<String>();
	/**
	 * Every bin and container from the response, owned by this user or by others, merged by
	 * showFolders in a fixed order.
	 */
	private ArrayList<MixedDto> mListFolderDocumentsDtos = new ArrayList<MixedDto>();
	/**
	 * The subset folderCount keeps for display: the user's own master bins and own containers
	 * outside a common room. The adapter binds this same list object.
	 */
	private ArrayList<MixedDto> mListFolderDocumentsDtosToShow = new ArrayList<MixedDto>();
	/**
	 * Filled by folderCount and read when the summary section is bound and tapped.
	 */
	private int nomineeCount;
	private int shareDoxCount;
	/**
	 * Response used only by the accessor pair below; showFolders reads its response from the
	 * application object instead.
	 */
	private ResponseDocumentsAndFolders mDocumentsAndFoldersList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		mUtils = new TextUtilities(this);

		listView = (RecyclerView) findViewById(R.id.list);
		button = (Button) findViewById(R.id.testbutton);
		listView.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(this);
		listView.setLayoutManager(mLayoutManager);
		// showFolders needs listView and its layout manager, so it runs after they are set up.
		// With a cached response the adapter is attached here; otherwise it is attached later from
		// the database callback.
		showFolders();
		if (ManageNomineeActivity.isFlag() == true) {

			Intent intent = getIntent();
			if (intent.getExtras() != null) {
				myPreviousFolder = intent.getExtras().getStringArray("previousFolder");
				if (myPreviousFolder != null) {
					// Arrays.asList gives a fixed-size list backed by the array, so add or remove
					// on myFold would throw after this.
					myFold = Arrays.asList(myPreviousFolder);
				}

			}

		}

		mCheckBox = (ImageView) findViewById(R.id.iv_tick_icon);
		button.setOnClickListener(this);
	}

	/**
	 * Downloads the user's documents and folders, replaces the local database contents with them,
	 * registers clips and documents whose security level is "false", then redraws through
	 * showFolders. Within this class it is reached only from the database error path of
	 * showFolders.
	 */
	private void fetchfolders() {
			String userEmail = TouchDoxApplication.getmUserName();

			// The service is created around a request holding the user's email, the READ mode and
			// the operation name; fetchfolderfile itself takes no arguments.
			ApiInterface apIservice =
					ServiceGenerator.createService(ApiInterface.class, new RequestDocumentAndFolders(userEmail,"READ","getUserDocumentsWithMasterBinAndPermission"));

			Call<JsonObject> responseFolder = apIservice.fetchfolderfile();
			responseFolder.enqueue(new Callback<JsonObject>() {
				@Override
				public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

					boolean isSuccessful = response.isSuccessful();
					if (isSuccessful) {
						Gson gson = new Gson();
						// The JsonObject body is turned back into text so Jackson can map it onto
						// the response type. A mapping failure lands in the IOException catch,
						// which skips the database update and the redraw.
						String json = response.body().toString();
						ObjectMapper mapper = new ObjectMapper();
						try {
							ResponseDocumentsAndFolders foldersDatas = mapper.readValue(json, ResponseDocumentsAndFolders.class);
							// Clearing before inserting leaves the database holding only this
							// response, with no rows from an earlier download.
							MyDoxDBHelper.getInstance(getApplicationContext()).removeAllData();
							MyDoxDBHelper.getInstance(getApplicationContext()).insertDocumentAndFolder(foldersDatas.getUserDocumentWithMasterBinDto(), null);

							// Register clips and non-secured documents locally
							DocumentDBHelperForLocalOnly.getInstance(ListViewMultipleSelectionActivity.this).getAllDocuments(new IAdxDataManagerCallback() {
								@Override
								public void onSuccess(Object data) {
									List<DocumentDto> mListDocuments = (List<DocumentDto>) data;
									for (DocumentDto mDocument : mListDocuments) {
										System.out.println(":::::::::" + mDocument.getName() + ":::::FolderId::::" + mDocument.getFolderId() + ":::::UncategorizedId::::" + mDocument.getUnCategorizedBinId());

										// Only documents with a non-empty clip name get a clip
										// mapping, keyed by physical document id.
										if (mDocument.getClipName() != null && !mDocument.getClipName().equals("")) {
											ClipMappingDBHelper.getInstance(ListViewMultipleSelectionActivity.this).insertClip(mDocument.getPhysicalDocumentId(), mDocument.getClipName());
										}
										// The security level is compared as text, ignoring case,
										// and only "false" copies the document into the main
										// document table. A null level would throw here.
										if (mDocument.getSecurityLevel().equalsIgnoreCase("false")) {
											DocumentDBHelper.getInstance(ListViewMultipleSelectionActivity.this).insertDocument(mDocument);
										}


									}

								}

								@Override
								public void onError(AdxDataError error) {

								}
							});

							// showFolders will use the cached application response if one is set,
							// otherwise the database just rewritten.
							showFolders();

						}


						catch (IOException e) {
							e.printStackTrace();
						}


					}
				}

				@Override
				public void onFailure(Call<JsonObject> call, Throwable t) {

				}
			});
		}

	private void findViewsById() {

	}

	@Override
	public void onClick(View arg0) {

	}

	/**
	 * Splits the merged list into counts and display rows. Items named "Master Bin" (any case)
	 * must be UnCategorizedBinDto_ and all others ContainerDto_, or the casts throw. Example: an
	 * own master bin, an own folder with commonRoomId 0, another user's folder with 0 and another
	 * user's folder with 5 add 1 to nomineeCount and 1 to shareDoxCount, and leave two rows to
	 * show.
	 */
	private void folderCount() {
		//Count NomineeCount,  ShareDoxCount
		if (TouchDoxApplication.getSharedoxUserName() != null &&
				TouchDoxApplication.getSharedoxUserName().size() > 0) {
			// The shared share-room list is emptied first, so after this pass it holds exactly the
			// common-room containers found here.
			TouchDoxApplication.getSharedoxUserName().clear();
		}
		for (int i = 0; i < mListFolderDocumentsDtos.size(); i++) {
			if (mListFolderDocumentsDtos.get(i).getNotNullName().equalsIgnoreCase("Master Bin")) {
				if (!((UnCategorizedBinDto_) mListFolderDocumentsDtos.get(i)).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
					nomineeCount++;
				}
			} else {
				if (!((ContainerDto_) mListFolderDocumentsDtos.get(i)).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
					// A positive common room id marks a share room no matter who owns it; the
					// user's own containers in a room are counted by the else-if branch below.
					if (((ContainerDto_) mListFolderDocumentsDtos.get(i)).getCommonRoomId() > 0) {//CommonRoom
						shareDoxCount++;
						TouchDoxApplication.getSharedoxUserName().add(mListFolderDocumentsDtos.get(i));
					} else {//Nominee folder
						nomineeCount++;
					}
				} else if (((ContainerDto_) mListFolderDocumentsDtos.get(i)).getCommonRoomId() > 0) {//CommonRoom
					shareDoxCount++;
					TouchDoxApplication.getSharedoxUserName().add(mListFolderDocumentsDtos.get(i));
				}
			}

		}

		if (mListFolderDocumentsDtosToShow != null && mListFolderDocumentsDtosToShow.size() > 0) {
			// Cleared and refilled in place, so other references to this list object stay valid.
			mListFolderDocumentsDtosToShow.clear();
		}
		for (int i = 0; i < mListFolderDocumentsDtos.size(); i++) {
			if (mListFolderDocumentsDtos.get(i).getNotNullName().equalsIgnoreCase("Master Bin")) {
				if (((UnCategorizedBinDto_) mListFolderDocumentsDtos.get(i)).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
					mListFolderDocumentsDtosToShow.add(mListFolderDocumentsDtos.get(i));
				}
			} else {
				if (((ContainerDto_) mListFolderDocumentsDtos.get(i)).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
					// Own containers in a common room are left out of the rows; they are counted
					// only in the share-room summary.
					if (((ContainerDto_) mListFolderDocumentsDtos.get(i)).getCommonRoomId() <= 0) {
						mListFolderDocumentsDtosToShow.add(mListFolderDocumentsDtos.get(i));
					}
				}
			}
		}
	}

	/**
	 * Fills the merged list from a response and attaches a new adapter. The cached application
	 * response is used first. Only when it is null does the database callback supply the data and
	 * cache it, with fetchfolders as the fallback on error. Both paths take index 0 of the bin and
	 * container groups, so the response must hold at least one of each.
	 */
	private void showFolders() {
		responseDocumentsAndFolders = TouchDoxApplication.getmResponseDocumentsAndFolders();
		if (responseDocumentsAndFolders != null) {
			if (mListFolderDocumentsDtos != null && mListFolderDocumentsDtos.size() > 0) {
				mListFolderDocumentsDtos.clear();
			}
			// Merge order is master bins, then the user's containers, then common-room containers;
			// folderCount walks the list in this order.
			mListFolderDocumentsDtos.addAll(((UnCategorizedBinDto) responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0)).getUnCategorizedBinDtos());
			mListFolderDocumentsDtos.addAll(((ContainerDto) responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getContainerDtos().get(0)).getContainerDtos());
			mListFolderDocumentsDtos.addAll(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getCommonRoomContainerDtos().getContainerDtos());
			//To find NomineeCount,  ShareDoxCount
			if (TouchDoxApplication.getmListFolderDocumentsDtos() != null &&
					TouchDoxApplication.getmListFolderDocumentsDtos().size() > 0) {
				// Emptied before folderCount so the addAll below leaves the application list
				// holding only this pass's display rows.
				TouchDoxApplication.getmListFolderDocumentsDtos().clear();
			}
			folderCount();
			TouchDoxApplication.getmListFolderDocumentsDtos().addAll(mListFolderDocumentsDtosToShow);
			// Sorting happens after the copy into the application list, so that list keeps the
			// unsorted order while the adapter shows sorted rows.
			Collections.sort(mListFolderDocumentsDtosToShow, ContainerNameComparator);
			mAdapter = new MyAdapterClass(mListFolderDocumentsDtosToShow);
			listView.setAdapter(mAdapter);
			// Returning here avoids a database query when a cached response exists.
			return;
		}
		MyDoxDBHelper.getInstance(getApplicationContext()).getUserDocumentsWithMasterBin(TouchDoxApplication.getmUserName(), new IAdxDataManagerCallback() {
			@Override
			public void onSuccess(Object data) {
				if (mListFolderDocumentsDtos != null && mListFolderDocumentsDtos.size() > 0) {
					mListFolderDocumentsDtos.clear();
				}
				ResponseDocumentsAndFolders mResponseDocumentsAndFolders1 = (ResponseDocumentsAndFolders) data;
				mListFolderDocumentsDtos.addAll(((UnCategorizedBinDto) mResponseDocumentsAndFolders1.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0)).getUnCategorizedBinDtos());
				mListFolderDocumentsDtos.addAll(((ContainerDto) mResponseDocumentsAndFolders1.getUserDocumentWithMasterBinDto().getContainerDtos().get(0)).getContainerDtos());
				mListFolderDocumentsDtos.addAll(mResponseDocumentsAndFolders1.getUserDocumentWithMasterBinDto().getCommonRoomContainerDtos().getContainerDtos());
				//To find NomineeCount,  ShareDoxCount
				if (TouchDoxApplication.getmListFolderDocumentsDtos() != null &&
						TouchDoxApplication.getmListFolderDocumentsDtos().size() > 0) {
					TouchDoxApplication.getmListFolderDocumentsDtos().clear();
				}
				folderCount();
				// Caching the database result lets later calls take the cached path above.
				TouchDoxApplication.setmResponseDocumentsAndFolders(mResponseDocumentsAndFolders1);
				TouchDoxApplication.getmListFolderDocumentsDtos().addAll(mListFolderDocumentsDtosToShow);
				Collections.sort(mListFolderDocumentsDtosToShow, ContainerNameComparator);
				mAdapter = new MyAdapterClass(mListFolderDocumentsDtosToShow);
				listView.setAdapter(mAdapter);
			}

			@Override
			public void onError(AdxDataError error) {
				// With no local data, the network download fills the database and calls
				// showFolders again.
				fetchfolders();
			}
		});
	}

	/**
	 * Binds each display row to content_list_view and fills the collapse section on the last row.
	 * The dataset is the list passed in, not a copy, so add and remove change that list directly.
	 */
	private class MyAdapterClass extends RecyclerView.Adapter<MyAdapterClass.ViewHolder> {
		private ArrayList<MixedDto> mDataset;
		private TextInputLayout mNameTextInputLayout;
		private EditText folderName;
		private ProgressDialog mProgressDialog;

		// Provide a reference to the views for each data item
		// Complex data items may need more than one view per item, and
		// you provide access to all the views for a data item in a view holder
		public class ViewHolder extends RecyclerView.ViewHolder {
			public TextView txtHeader, txtFooter;
			public ImageView ivMore, ivPrivacy;
			private TextView txtNomFooter, txtShareRoomFooter;
			public LinearLayout mLLCollapseView;
			private LinearLayout mLLFolderView, mLLNomineeView, mLLShareRoomView, mLLinShareView;
			private TextView txtInShare;
			private View mView;

			public ViewHolder(View v) {
				super(v);
				txtHeader = (TextView) v.findViewById(R.id.tv_name);
				txtFooter = (TextView) v.findViewById(R.id.tvDocNum);
				ivMore = (ImageView) v.findViewById(R.id.iv_modify_container_clip_location);
				ivPrivacy = (ImageView) v.findViewById(R.id.iv_privacy_enable_disable);

				mLLFolderView = (LinearLayout) v.findViewById(R.id.ll_folder_view);
				mLLCollapseView = (LinearLayout) v.findViewById(R.id.ll_collapse_view);
				mLLNomineeView = (LinearLayout) v.findViewById(R.id.ll_nomiee_container);
				mLLShareRoomView = (LinearLayout) v.findViewById(R.id.ll_share_room_container);
				mLLinShareView = (LinearLayout) v.findViewById(R.id.ll_ping_container);

				txtInShare = (TextView) v.findViewById(R.id.tv_inshare_num);
				txtNomFooter = (TextView) v.findViewById(R.id.tv_nominee_num);
				txtShareRoomFooter = (TextView) v.findViewById(R.id.tv_share_dox_num);
				mView = (View) v.findViewById(R.id.view_id);
				// The summary section starts hidden in every holder; onBindViewHolder shows it
				// only at the last position and hides it again when a holder is reused elsewhere.
				mLLCollapseView.setVisibility(View.GONE);
			}
		}

		public void add(int position, MixedDto item) {
			mDataset.add(position, item);
			notifyItemInserted(position);
		}

		public void remove(MixedDto item) {
			// The item is looked up with indexOf, so the first equal element is the one removed.
			int position = mDataset.indexOf(item);
			mDataset.remove(position);
			notifyItemRemoved(position);
		}

		// Provide a suitable constructor (depends on the kind of dataset)
		public MyAdapterClass(ArrayList<MixedDto> myDataset) {
			mDataset = myDataset;
		}

		// Create new views (invoked by the layout manager)
		@Override
		public MyAdapterClass.ViewHolder onCreateViewHolder(ViewGroup parent,
															int viewType) {
			// create a new view
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.content_list_view, parent, false);
			ViewHolder vh = new ViewHolder(v);
			return vh;
		}

		// Replace the contents of a view (invoked by the layout manager)
		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {
			// Tapping the name or the folder area sends this item to NomineeActivity under the
			// "container" extra.
			final MixedDto name = mDataset.get(position);
			holder.txtHeader.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(ListViewMultipleSelectionActivity.this, NomineeActivity.class);
					i.putExtra("container", name);
					startActivity(i);

				}
			});
			// Rows named Master Bin hide the more icon; for containers the common-room check below
			// sets it again.
			if (name.getNotNullName().equalsIgnoreCase("Master Bin")) {
				holder.ivMore.setVisibility(View.GONE);
			} else {
				holder.ivMore.setVisibility(View.VISIBLE);
			}

			holder.mLLFolderView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(ListViewMultipleSelectionActivity.this, NomineeActivity.class);
					i.putExtra("container", name);
					startActivity(i);
				}
			});
			holder.ivMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mSelectedContainer = name;
					// The cast requires the tapped item to be a ContainerDto_; rows named Master
					// Bin hide this icon.
					if (((ContainerDto_) mSelectedContainer).getSecurityLevel().equalsIgnoreCase("HIGH")) {

						NetworkUtility.isNetworkConnected(ListViewMultipleSelectionActivity.this);
					} else {

						NetworkUtility.isNetworkConnected(ListViewMultipleSelectionActivity.this);
					}
				}
			});
			if (name instanceof ContainerDto_) {
				if (((ContainerDto_) name).isSecure()) {
					// Secured containers show "Secured" instead of a document count.
					holder.txtFooter.setText("Secured");
				} else {
					// The count is the size of the first document group. A null group list, an
					// empty group list or an empty first group all show "Empty". Example: groups
					// [[a, b, c]] show "3 documents".
					if (((ContainerDto_) name).getDocumentDtos() != null && ((ContainerDto_) name).getDocumentDtos().size() > 0 && ((ContainerDto_) name).getDocumentDtos().get(0).getDocumentDtos().size() > 0) {
						holder.txtFooter.setText(((ContainerDto_) name).getDocumentDtos().get(0).getDocumentDtos().size() + " documents");
					} else {
						holder.txtFooter.setText("Empty");
					}
				}

				// Common-room containers get no more icon and keep whatever privacy image the
				// holder already had.
				if (((ContainerDto_) name).getCommonRoomId() > 0) {
					holder.ivMore.setVisibility(View.GONE);
				} else {
					holder.ivMore.setVisibility(View.VISIBLE);
					if (((ContainerDto_) name).getContainerColor() != null) {
						// The color name picks the icon family, and a security level of HIGH picks
						// the locked variant; a color not listed here leaves the image unchanged.
						switch (((ContainerDto_) name).getContainerColor()) {
							case "folder_blue":
								if (((ContainerDto_) name).getSecurityLevel().equalsIgnoreCase("HIGH")) {
									holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_blue_locked);
								} else {
									holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_blue_active);
								}
								break;
							case "folder_green":
								if (((ContainerDto_) name).getSecurityLevel().equalsIgnoreCase("HIGH")) {
									holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_green_locked);
								} else {
									holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_green_active);
								}
								break;
							case "folder_light_green":
								if (((ContainerDto_) name).getSecurityLevel().equalsIgnoreCase("HIGH")) {
									holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_lighr_green_locked);
								} else {
									holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_light_green_active);
								}
								break;
							case "folder_light_blue":
								if (((ContainerDto_) name).getSecurityLevel().equalsIgnoreCase("HIGH")) {
									holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_light_blue_locked);
								} else {
									holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_light_blue_active);
								}
								break;
							case "folder_orange":
								if (((ContainerDto_) name).getSecurityLevel().equalsIgnoreCase("HIGH")) {
									holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_orange_locked);
								} else {
									holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_orange_active);
								}
								break;
							case "folder_purple":
								if (((ContainerDto_) name).getSecurityLevel().equalsIgnoreCase("HIGH")) {
									holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_purple_locked);
								} else {
									holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_purple_active);
								}
								break;
							case "folder_red":
								if (((ContainerDto_) name).getSecurityLevel().equalsIgnoreCase("HIGH")) {
									holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_red_locked);
								} else {
									holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_red_active);
								}
								break;
						}
					}
				}
			} else {
				// Bins always use the blue active icon.
				holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_blue_active);
				// An uncategorized bin shows the size of its first document group, guarded the
				// same way as for containers.
				if (((UnCategorizedBinDto_) name).getDocumentDtos() != null && ((UnCategorizedBinDto_) name).getDocumentDtos().size() > 0 && ((UnCategorizedBinDto_) name).getDocumentDtos().get(0).getDocumentDtos().size() > 0) {
					holder.txtFooter.setText(((UnCategorizedBinDto_) name).getDocumentDtos().get(0).getDocumentDtos().size() + " documents");
				} else {
					holder.txtFooter.setText("Empty");
				}
			}

			// Only the last row carries the summary section, so it appears once, below all
			// folders.
			if (position == mDataset.size() - 1) {
				holder.mLLCollapseView.setVisibility(View.VISIBLE);
				if (TouchDoxApplication.getMpingDocList() != null &&
						TouchDoxApplication.getMpingDocList().size() > 0) {
					if (mPingDocumentLists != null) {
						mPingDocumentLists.clear();
					}
					// This replaces the field with a copy of the application's list. The clear()
					// above empties only the copy the field held before, never the shared list.
					mPingDocumentLists = new ArrayList<PingCommand>(TouchDoxApplication.getMpingDocList());
					holder.txtInShare.setText(mPingDocumentLists.size() + " documents");
				} else {
					holder.txtInShare.setText(getResources().getString(R.string.empty));
				}
				holder.mLLinShareView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads the field at tap time, so it sees the copy made during the latest
						// binding of the last row.
						if (mPingDocumentLists.size() <= 0) {
							TextUtilities.notifyUser(listView, getResources().getString(R.string.no_ping));
						}
					}
				});


				holder.txtNomFooter.setText("");

				holder.mLLNomineeView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With no nominee folders the tap does nothing, unlike the share-room tap,
						// which shows a notice.
						if (nomineeCount > 0) {
							Intent intent = new Intent(ListViewMultipleSelectionActivity.this, NomineeFolderActivity.class);
							startActivity(intent);
						}
					}
				});


				holder.mLLShareRoomView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (shareDoxCount > 0) {
							Intent intent = new Intent(ListViewMultipleSelectionActivity.this, ShareDoxContainerActivity.class);
							startActivity(intent);
						} else {
							TextUtilities.notifyUser(listView, getResources().getString(R.string.no_shareroom));
						}
					}
				});

				// Picks the plural string above one. Example: 1 gives "1 " plus the folder string,
				// 3 gives "3 " plus the folders string, and 0 gives the empty string resource.
				if (nomineeCount > 0) {
					if (nomineeCount > 1) {
						holder.txtNomFooter.setText(nomineeCount + " " + getResources().getString(R.string.folders));
					} else {
						holder.txtNomFooter.setText(nomineeCount + " " + getResources().getString(R.string.folder));
					}
				} else {
					holder.txtNomFooter.setText(getResources().getString(R.string.empty));
				}

				// Same rule for share rooms: 2 uses the share_rooms string, 1 uses share_room, and
				// 0 uses the empty string.
				if (shareDoxCount > 0) {
					if (shareDoxCount > 1) {
						holder.txtShareRoomFooter.setText(shareDoxCount + " " + getResources().getString(R.string.share_rooms));
					} else {
						holder.txtShareRoomFooter.setText(shareDoxCount + " " + getResources().getString(R.string.share_room));
					}
				} else {
					holder.txtShareRoomFooter.setText(getResources().getString(R.string.empty));
				}


			} else {
				// A holder reused from the last row loses its summary section here.
				holder.mLLCollapseView.setVisibility(View.GONE);
			}
			// Only the user's own bins get a header; bins owned by others hide the folder view and
			// the divider instead.
			if (name instanceof UnCategorizedBinDto_) {
				if (((UnCategorizedBinDto_) name).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
					holder.txtHeader.setText(name.getNotNullName());
				} else {
					holder.mLLFolderView.setVisibility(View.GONE);
					holder.mView.setVisibility(View.GONE);
				}
			} else {
				// A container owned by another user gets no header text and no hidden views in
				// this block.
				if (((ContainerDto_) name).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
					if (((ContainerDto_) name).getCommonRoomId() <= 0) {
						holder.txtHeader.setText(name.getNotNullName());
					} else {
						holder.mLLFolderView.setVisibility(View.GONE);
						holder.mView.setVisibility(View.GONE);
					}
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
	 * When a response is held, stamps each of the user's documents with a virtual path naming its
	 * folder, then returns the response; when none is held, creates and stores an empty one. Only
	 * index 0 of the container and bin groups is walked.
	 */
	public ResponseDocumentsAndFolders getmDocumentsAndFoldersList() {
		if (mDocumentsAndFoldersList != null) {
			List<ContainerDto> containerDtos = mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto().getContainerDtos();
			if (containerDtos != null && containerDtos.size() > 0) {
				ContainerDto containerOwnerDto = containerDtos.get(0);
				List<ContainerDto_> mListContainers = containerOwnerDto.getContainerDtos();
				for (ContainerDto_ container : mListContainers) {
					// Containers match when their name equals the user name exactly
					// (case-sensitive), unlike the case-insensitive owner checks elsewhere.
					if (container.getNotNullName().equals(TouchDoxApplication.getmUserName())
							&& container.getDocumentDtos().size() > 0) {
						// Only the first document group of the matching container is used.
						List<DocumentDto> mListDocs = container.getDocumentDtos().get(0).getDocumentDtos();
						for (DocumentDto mDoc : mListDocs) {
							// Documents owned by other users keep their existing path.
							if (mDoc.getUserName().equals(TouchDoxApplication.getmUserName())) {
								mDoc.setVirtualPath(container.getNotNullName());
							}
						}
					}

				}
			}
			List<UnCategorizedBinDto> unCategorizedBinDtos = mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos();
			if (unCategorizedBinDtos != null && unCategorizedBinDtos.size() > 0) {
				UnCategorizedBinDto unCategorizedOwnerDto = unCategorizedBinDtos.get(0);
				List<UnCategorizedBinDto_> mMasterUnCategorizedBinDto_ = unCategorizedOwnerDto.getUnCategorizedBinDtos();
				for (UnCategorizedBinDto_ myMasterBinCategorizedDto_ : mMasterUnCategorizedBinDto_) {

					// Bins with a null or empty group list are skipped; bins are not filtered by
					// name.
					if (myMasterBinCategorizedDto_.getDocumentDtos() != null && myMasterBinCategorizedDto_.getDocumentDtos().size() > 0) {
						List<DocumentDto> mListDocumentDto = myMasterBinCategorizedDto_.getDocumentDtos().get(0).getDocumentDtos();
						for (DocumentDto mDoc : mListDocumentDto) {
							if (mDoc.getUserName().equals(TouchDoxApplication.getmUserName())) {
								mDoc.setVirtualPath(myMasterBinCategorizedDto_.getNotNullName());
							}
						}
					}

				}
			}
		} else {
			mDocumentsAndFoldersList = new ResponseDocumentsAndFolders();
		}
		return mDocumentsAndFoldersList;
	}

	/**
	 * A null argument is replaced by a response seeded with one empty container group and one
	 * empty bin group, so the get(0) lookups in the getter find an element. The parameter shadows
	 * the field, so the replacement is built in the parameter and stored by the last line.
	 */
	public void setmDocumentsAndFoldersList(ResponseDocumentsAndFolders mDocumentsAndFoldersList) {
		if (mDocumentsAndFoldersList == null) {
			mDocumentsAndFoldersList = new ResponseDocumentsAndFolders();
			ContainerDto mContainerDto = new ContainerDto();
			mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto().getContainerDtos().add(mContainerDto);

			UnCategorizedBinDto unCategorizedBinDto = new UnCategorizedBinDto();
			mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().add(unCategorizedBinDto);
		}
		this.mDocumentsAndFoldersList = mDocumentsAndFoldersList;
	}

	/**
	 * Sorts rows by name, ignoring case, with any Master Bin before all other rows. Example:
	 * "beta", "Master Bin" and "Alpha" sort as "Master Bin", "Alpha", "beta"; two Master Bin rows
	 * compare equal.
	 */
	public static Comparator<MixedDto> ContainerNameComparator
			= new Comparator<MixedDto>() {

		@Override
		public int compare(MixedDto container1, MixedDto container2) {
			int result = 0;
			if (!container1.getNotNullName().equalsIgnoreCase("Master Bin") &&
					!container2.getNotNullName().equalsIgnoreCase("Master Bin")) {
				String ContainerName1 = container1.getNotNullName();
				String ContainerName2 = container2.getNotNullName();
				//ascending order
				result = ContainerName1.toLowerCase().compareTo(ContainerName2.toLowerCase());
			} else if (!container1.getNotNullName().equalsIgnoreCase("Master Bin")) {
				// Only container2 is a master bin here, so container1 sorts after it.
				result = 1;
			} else if (!container2.getNotNullName().equalsIgnoreCase("Master Bin")) {
				result = -1;
			}
			return result;
		}

	};

}
