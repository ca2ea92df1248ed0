/*
 * Lets the user pick a folder, a clip or a location and hands the chosen items back to the calling
 * screen. onCreate reads the operation and any preselected items from the intent, and then one of
 * loadFolders, loadLists or loadLocation fills the single RecyclerView with a matching adapter.
 * Each loader reads local data first; for folders it checks an application-wide cache before the
 * database. On a database error a loader fetches from the server, replaces the stored rows and
 * calls itself again. All three adapters read and edit the shared mSelectionList, and every tap
 * rebuilds the list through its loader so the tick marks are redrawn; the Done button returns that
 * list.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.ClipsDBHelper;
import com.welravik.datamanager.sqlite.helpers.LocationDBHelper;
import com.welravik.datamanager.sqlite.helpers.MyDoxDBHelper;
import com.welravik.dto.ClipDto;
import com.welravik.dto.ContainerDto_;
import com.lansatra.touchdox.dto.MixedDto;
import com.welravik.dto.PhysicalCoordinateDto_;
import com.lansatra.touchdox.dto.RequestDocumentAndFolders;
import com.lansatra.touchdox.dto.RequestFetchPhysicalCoordinates;
import com.lansatra.touchdox.dto.RequestGetAllUserClips;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.lansatra.touchdox.dto.ResponseFetchPhysicalCoordinates;
import com.lansatra.touchdox.dto.ResponseGetAllUserClips;
import com.welravik.dto.UnCategorizedBinDto_;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.lansatra.touchdox.util.PSCONST;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.utils.TextUtilities;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lansatra.welravik.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This class is used for Showing the list of folder and Location
 */
public class FolderListLocationSelection extends BaseActivity {

    /**
     * Extra key under which the Done button returns the selection list to the caller.
     */
    public static final String SELECTION_LIST = "selected_list";
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private String mAddNewText;
    private TextView mTVNewMessage;
    private MyFolderAdapterClass mAdapter;
    private MyListAdapterClass mListAdapter;
    private ContainerDto_ newContainer;
    /**
     * Every bin and folder merged from the response, in the order bins, own containers, then
     * common-room containers; folderCount filters it into the list below.
     */
    private ArrayList<MixedDto> mListFolderDocumentsDtos = new ArrayList<>();
    /**
     * The filtered, sorted rows bound to the folder adapter. The adapter keeps this same list
     * object, so clearing or refilling it in folderCount also changes the data of any adapter
     * built earlier.
     */
    private ArrayList<MixedDto> mListFolderDocumentsDtosToShow = new ArrayList<>();
    /**
     * Working selection shared by all three adapters and returned by the Done button; it starts
     * with the caller's preselected items.
     */
    private ArrayList<MixedDto> mSelectionList = new ArrayList<>();
    private String mCurrentOperation = null;
    /**
     * Items sent by the caller under "data selection list". When extras are present but this list
     * is absent or empty, it is replaced with an empty list.
     */
    private ArrayList<MixedDto> mPreSelectedItems = new ArrayList<>();
    private Button mButtonDone;
    private MyLocationAdapterClass mLocationAdapter;
    private boolean isToSelectLocation;
    private boolean isToSelectFolder;
    private boolean isToSelectList;
    /**
     * Folder response taken from the application-wide cache on the last cached loadFolders call.
     */
    private ResponseDocumentsAndFolders responseDocumentsAndFolders;
    /**
     * Backing list of the clip adapter; loadLists clears and refills this same list object before
     * building a new adapter over it.
     */
    private List<ClipDto> mListofClips = new ArrayList<>();
    /**
     * Set when the intent carries an "addNomiee" extra, whatever its value. With it, folder taps
     * add to the selection instead of replacing it.
     */
    private boolean addNomiee;

    /**
     * Builds the screen from the intent. The operation string picks the mode by a case-insensitive
     * match against resource strings: select folder, select clip, and anything else means select
     * location.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_list_location_selection);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        // The back arrow finishes without calling setResult, so the caller receives the platform's
        // default canceled result and no selection.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTVNewMessage = (TextView) findViewById(R.id.tv_message);

        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        mButtonDone = (Button) findViewById(R.id.select);
        // Tells RecyclerView that adapter changes never resize the view itself, so it can skip a
        // full relayout when rows change.
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);


        // The operation and preselection are read only when extras exist. The mode check below
        // calls equalsIgnoreCase on mCurrentOperation, so the operation extra is required.
        if (getIntent().getExtras() != null) {
            mCurrentOperation = getIntent().getExtras().getString(getResources().getString(R.string.tag_bundle_currentoperation));
            mPreSelectedItems = getIntent().getExtras().getParcelableArrayList("data selection list");
            // Only the presence of the key matters; a false value still turns addNomiee on.
            if (getIntent().hasExtra("addNomiee")) {
                addNomiee = true;
            }

            // A new list is used so that taps which edit the selection leave mPreSelectedItems as
            // it arrived.
            mSelectionList = new ArrayList<>();
            if (mPreSelectedItems != null && mPreSelectedItems.size() > 0) {
                mSelectionList.addAll(mPreSelectedItems);
            } else {
                mPreSelectedItems = new ArrayList<>();
            }
        }

        // Folder mode. Tapping the message opens the add-folder screen with request code 1001,
        // which onActivityResult handles.
        if (mCurrentOperation.equalsIgnoreCase(getResources().getString(R.string.select_folder))) {
            toolbar.setTitle(getResources().getString(R.string.select_folder));
            mAddNewText = getResources().getString(R.string.add_folder);
            mTVNewMessage.setText(mAddNewText);
            mTVNewMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(FolderListLocationSelection.this, AddEditFolderActivity.class);
                    startActivityForResult(intent, 1001);
                }
            });
            loadFolders();

        } else if (mCurrentOperation.equalsIgnoreCase(getResources().getString(R.string.select_clip))) {
            toolbar.setTitle(getResources().getString(R.string.select_clip));
            mAddNewText = getResources().getString(R.string.add_clip);
            mTVNewMessage.setText(mAddNewText);
            mTVNewMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(FolderListLocationSelection.this, AddListActivity.class);
                    startActivityForResult(intent, 1002);
                }
            });
            loadLists();
        } else {
            toolbar.setTitle(getResources().getString(R.string.select_location));
            mAddNewText = getResources().getString(R.string.add_location);
            mTVNewMessage.setText(mAddNewText);
            mTVNewMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(FolderListLocationSelection.this, AddLocationActivity.class);
                    startActivityForResult(intent, 1003);
                }
            });
            loadLocation();
        }

        // Returns the current selection with RESULT_OK, even when it is empty, so the caller can
        // tell an emptied selection from a cancel.
        mButtonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                Bundle extras = new Bundle();
                extras.putParcelableArrayList(SELECTION_LIST, mSelectionList);
                intent.putExtras(extras);
                setResult(RESULT_OK, intent);
                finish();
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                if (resultCode == RESULT_OK) {

                    // A newly created folder replaces the whole selection, so it comes back ticked
                    // as the only choice, even when addNomiee is set.
                    if (mSelectionList != null) {
                        mSelectionList.clear();
                    }

                    // The add-folder screen returns the new container under the "containerDto"
                    // extra.
                    newContainer = data.getParcelableExtra("containerDto");

                    mSelectionList.add(newContainer);
                    // Clearing the cached response makes loadFolders take its database branch
                    // instead of redrawing the stale cached folders.
                    TouchDoxApplication.setmResponseDocumentsAndFolders(null);
                    loadFolders();


                }
                break;
            case 1002:
                if (resultCode == RESULT_OK) {
                    // A new clip only triggers a reload; the selection is left as it was.
                    loadLists();
                }
                break;
            case 1003:
                if (resultCode == RESULT_OK) {
                    loadLocation();
                }
                break;


        }
    }

    /**
     * Shows stored locations. Only the inner list of the first coordinate collection is bound.
     * When the outer list is null or empty, the current adapter stays in place. A database error
     * falls back to fetchLocation.
     */
    private void loadLocation() {
        LocationDBHelper.getInstance(getApplicationContext()).fetchPhysicalCoordinates(new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object object) {
                ResponseFetchPhysicalCoordinates responseFetchPhysicalCoordinates = (ResponseFetchPhysicalCoordinates) object;
                if (responseFetchPhysicalCoordinates.getCollectionOfCoordinate().getPhysicalCoordinateDtos() != null
                        && responseFetchPhysicalCoordinates.getCollectionOfCoordinate().getPhysicalCoordinateDtos().size() > 0) {
                    List<PhysicalCoordinateDto_> mListLocationDtos = responseFetchPhysicalCoordinates.getCollectionOfCoordinate()
                            .getPhysicalCoordinateDtos().get(0).getPhysicalCoordinateDtos();

                    mLocationAdapter = new MyLocationAdapterClass(mListLocationDtos);
                    recyclerView.setAdapter(mLocationAdapter);
                }
            }

            @Override
            public void onError(AdxDataError adxDataError) {
                // Falls back to the server; fetchLocation calls loadLocation again after storing
                // the result.
                fetchLocation();

            }
        });

    }

    /**
     * Asks the server for the current user's coordinates. A successful response with a body
     * replaces the stored locations and then reloads through loadLocation, so the screen always
     * shows database rows. A non-success response or a network failure does nothing, and the
     * screen keeps what it showed.
     */
    private void fetchLocation() {
        final ApiInterface apiService =
                ServiceGenerator.createService(ApiInterface.class, new RequestFetchPhysicalCoordinates(TouchDoxApplication.getmUserName()));

        Call<ResponseFetchPhysicalCoordinates> call = apiService.fetchLocation();
        call.enqueue(new Callback<ResponseFetchPhysicalCoordinates>() {
            @Override
            public void onResponse(Call<ResponseFetchPhysicalCoordinates> call, Response<ResponseFetchPhysicalCoordinates> response) {

                if (response.isSuccessful() && response.body() != null) {
                    ResponseFetchPhysicalCoordinates responseFetchPhysicalCoordinates = response.body();
                    // Old rows are removed before the insert so the stored locations end up
                    // matching exactly this response.
                    LocationDBHelper.getInstance(getApplicationContext()).removeAllLocation();
                    LocationDBHelper.getInstance(getApplicationContext()).insertLocation(responseFetchPhysicalCoordinates.getCollectionOfCoordinate());
                    loadLocation();
                }
            }

            @Override
            public void onFailure(Call<ResponseFetchPhysicalCoordinates> call, Throwable t) {

            }
        });
    }

    /**
     * Binds locations to rows of content_list_view. The selection is single-choice, and tapping
     * the selected location again removes it.
     */
    private class MyLocationAdapterClass extends RecyclerView.Adapter<MyLocationAdapterClass.ViewHolder> {

        private List<PhysicalCoordinateDto_> mDataset = new ArrayList<PhysicalCoordinateDto_>();
        private TextInputLayout mNameTextInputLayout;
        private EditText folderName;
        private ProgressDialog mProgressDialog;

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView txtHeader;
            public TextView txtFooter;
            public ImageView ivMore;
            public ImageView ivPrivacy;
            private TextView mNomTxtView;
            private LinearLayout mLLFolderView;
            public LinearLayout mLLCollapseView;
            private LinearLayout mLLNomineeView;
            private LinearLayout mLLShareRoomView;
            private TextView txtNomFooter;
            private TextView txtShareRoomFooter;
            private View mView;

            /**
             * Row views are looked up once per inflated row. The collapse section starts hidden
             * because this screen only selects.
             */
            public ViewHolder(View v) {
                super(v);
                txtHeader = (TextView) v.findViewById(R.id.tv_name);
                txtFooter = (TextView) v.findViewById(R.id.tvDocNum);
                ivMore = (ImageView) v.findViewById(R.id.iv_modify_container_clip_location);
                ivPrivacy = (ImageView) v.findViewById(R.id.iv_privacy_enable_disable);
                mNomTxtView = (TextView) v.findViewById(R.id.tv_name_container_nominee_name);
                mLLFolderView = (LinearLayout) v.findViewById(R.id.ll_folder_view);
                mLLCollapseView = (LinearLayout) v.findViewById(R.id.ll_collapse_view);

                mLLNomineeView = (LinearLayout) v.findViewById(R.id.ll_nomiee_container);
                mLLShareRoomView = (LinearLayout) v.findViewById(R.id.ll_share_room_container);

                txtNomFooter = (TextView) v.findViewById(R.id.tv_nominee_num);
                txtShareRoomFooter = (TextView) v.findViewById(R.id.tv_share_dox_num);
                mView = v.findViewById(R.id.view_id);
                mLLCollapseView.setVisibility(View.GONE);
            }
        }

        /**
         * Inserts into the shared dataset and notifies just that row, so RecyclerView animates one
         * insert instead of rebinding every row.
         */
        public void add(int position, PhysicalCoordinateDto_ item) {
            mDataset.add(position, item);
            notifyItemInserted(position);
        }

        /**
         * Finds the first element equal to item, removes it, and notifies the row at that index.
         */
        public void remove(PhysicalCoordinateDto_ item) {
            int position = mDataset.indexOf(item);
            mDataset.remove(position);
            notifyItemRemoved(position);
        }

        // Provide a suitable constructor (depends on the kind of dataset)
        public MyLocationAdapterClass(List<PhysicalCoordinateDto_> myDataset) {
            // Keeps the caller's list instead of copying it, so later changes to that list show up
            // once a notify call is made.
            mDataset = myDataset;
        }

        @Override
        public MyLocationAdapterClass.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                    int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.content_list_view, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final PhysicalCoordinateDto_ mFolder = mDataset.get(position);
            // A tap on a selected location removes it. Otherwise the selection is cleared and this
            // location added, so after such a tap exactly one location is selected. loadLocation
            // then rebuilds the adapter to redraw the ticks.
            holder.mLLFolderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mSelectionList.contains(mFolder)) {
                        mSelectionList.remove(mFolder);

                    } else {
                        mSelectionList.clear();

                        mSelectionList.add(mFolder);
                    }

                    loadLocation();

                }
            });

            // Unselected rows hide the icon with INVISIBLE, so it keeps its space and the row text
            // does not shift.
            if (mSelectionList.contains(mFolder)) {
                holder.ivMore.setImageResource(R.mipmap.ticselec);
            } else {
                holder.ivMore.setVisibility(View.INVISIBLE);
            }

            holder.txtHeader.setText(mFolder.getNotNullName());
            // The location avatar is set first and replaced below when a thumbnail file is found.
            holder.ivPrivacy.setImageDrawable(getResources().getDrawable(R.mipmap.ic_location_avatar));
            // A location owned by another user gets "(N)" before the owner's name. For example,
            // owner "user2" while "user1" is signed in shows "(N)user2". The comparison is
            // case-sensitive.
            if (mFolder.getUserName() != null) {
                if (!mFolder.getUserName().equals(TouchDoxApplication.getmUserName())) {
                    holder.mNomTxtView.setText("(N)" + mFolder.getUserName());
                }
            }
            // The thumbnail is read only when the location has an image and a file named by its id
            // exists under ROOT_DIR in the THUM_NAIL folder.
            if (mFolder.getLocationImage() != null) {
                if (new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.THUM_NAIL + File.separator + mFolder.getId()).exists()) {
                    try {
                        InputStream inputStream = null;
                        inputStream = new FileInputStream(new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.THUM_NAIL + File.separator + mFolder.getId()));

                        System.out.println("InputStream::::::::" + inputStream);
                        // Reads the whole file into memory in 1024-byte chunks and then decodes
                        // it. BitmapFactory returns null for bytes it cannot decode, and setting
                        // that bitmap clears the icon.
                        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
                        int bufferSize = 1024;
                        byte[] buffer = new byte[bufferSize];

                        int len = 0;
                        while ((len = inputStream.read(buffer)) != -1) {
                            byteBuffer.write(buffer, 0, len);
                        }
                        byte[] bytes = byteBuffer.toByteArray();
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        holder.ivPrivacy.setImageBitmap(bitmap);
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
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
     * Binds bins and folders to rows of content_list_view. Selection rules differ for containers
     * and bins and depend on addNomiee. Every tap reloads the whole folder list.
     */
    private class MyFolderAdapterClass extends RecyclerView.Adapter<MyFolderAdapterClass.ViewHolder> {

        private ArrayList<MixedDto> mDataset;
        private TextInputLayout mNameTextInputLayout;
        private EditText folderName;
        private ProgressDialog mProgressDialog;

        public void add(int position, MixedDto item) {
            mDataset.add(position, item);
            notifyItemInserted(position);
        }

        public void remove(MixedDto item) {
            int position = mDataset.indexOf(item);
            mDataset.remove(position);
            notifyItemRemoved(position);
        }

        // Provide a suitable constructor (depends on the kind of dataset)
        public MyFolderAdapterClass(ArrayList<MixedDto> myDataset) {
            // Keeps the activity's filtered list itself, not a copy.
            mDataset = myDataset;
        }

        @Override
        public MyFolderAdapterClass.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                  int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.content_list_view, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final MixedDto mFolder = mDataset.get(position);
            // First tick pass: an entry found in the selection by equals gets the tick, and others
            // hide the icon with GONE. Bins get a second, name-based check below.
            if (mSelectionList.contains(mFolder)) {
                holder.ivMore.setImageResource(R.mipmap.ticselec);
            } else {
                holder.ivMore.setVisibility(View.GONE);
            }
            holder.mLLFolderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Containers toggle by equals. A secure container can be toggled only when
                    // neither the favorite-document flag nor the local-document flag is set.
                    // Otherwise notifyUser is called with the folder_containing_local_doc text and
                    // the selection is unchanged.
                    if (mFolder instanceof ContainerDto_) {
                        if (((ContainerDto_) mFolder).isSecure()) {

                            if (!TouchDoxApplication.isFavoriteDocument() && !TouchDoxApplication.isLocalDocument()) {

                                if (mSelectionList.contains(mFolder)) {
                                    mSelectionList.remove(mFolder);
                                } else {
                                    // Without addNomiee a new pick replaces the selection; with
                                    // it, picks accumulate. For example, with A selected, tapping
                                    // B gives [A, B] with addNomiee and [B] without.
                                    if (!addNomiee) {
                                        mSelectionList.clear();
                                    }
                                    mSelectionList.add(mFolder);
                                }

                            } else {
                                TextUtilities.notifyUser(holder.mLLFolderView, getResources().getString(R.string.folder_containing_local_doc));

                            }
                        } else {

                            if (mSelectionList.contains(mFolder)) {
                                mSelectionList.remove(mFolder);
                            } else {
                                if (!addNomiee) {
                                    mSelectionList.clear();
                                }
                                mSelectionList.add(mFolder);
                            }
                        }
                    } else {

                        // Non-container entries are matched by name against only the first
                        // selected entry, not by equals. For example, selection [Master Bin] and a
                        // tap on Master Bin empties it. Selection [Folder A] and a tap on Master
                        // Bin without addNomiee gives [Master Bin].
                        if (mSelectionList == null || mSelectionList.size() <= 0) {
                            if (!addNomiee) {
                                mSelectionList.clear();
                            }
                            mSelectionList.add(mFolder);
                        } else {
                            if (mSelectionList.get(0) != null) {
                                if (mSelectionList.get(0).getNotNullName().equals(mFolder.getNotNullName())) {
                                    mSelectionList.remove(mSelectionList.get(0));
                                } else {
                                    if (!addNomiee) {
                                        mSelectionList.clear();
                                    }
                                    mSelectionList.add(mFolder);
                                }
                            } else {
                                if (!addNomiee) {
                                    mSelectionList.clear();
                                }
                                mSelectionList.add(mFolder);
                            }
                        }

                    }

                    // Rebuilds the list and adapter so every row's tick reflects the new
                    // selection.
                    loadFolders();

                }
            });
            // Second tick pass. A bin is ticked when its name equals the first selected entry's
            // name, and any other entry when the selection contains it. VISIBLE undoes the GONE
            // that may have been set above.
            if (mFolder instanceof UnCategorizedBinDto_) {
                if (mSelectionList.size() > 0) {
                    if (mSelectionList.get(0) != null) {
                        if (mSelectionList.get(0).getNotNullName().equals(mFolder.getNotNullName())) {
                            holder.ivMore.setVisibility(View.VISIBLE);
                            holder.ivMore.setImageResource(R.mipmap.ticselec);
                        }
                    }
                }
            } else {
                if (mSelectionList.contains(mFolder)) {
                    holder.ivMore.setVisibility(View.VISIBLE);
                    holder.ivMore.setImageResource(R.mipmap.ticselec);
                }
            }

            // Footer text: "Secured" for a secure container. Otherwise it shows the size of the
            // first nested document collection, for example 4 documents gives "4 documents", and
            // "Empty" when there is none.
            if (mFolder instanceof ContainerDto_) {
                ContainerDto_ mMixedDto = (ContainerDto_) mFolder;
                if (((ContainerDto_) mFolder).isSecure()) {

                    holder.txtFooter.setText("Secured");
                } else {

                    if (mMixedDto.getDocumentDtos() != null && mMixedDto.getDocumentDtos().size() > 0 && mMixedDto.getDocumentDtos().get(0).getDocumentDtos().size() > 0) {
                        holder.txtFooter.setText(mMixedDto.getDocumentDtos().get(0).getDocumentDtos().size() + " documents");
                    } else {
                        holder.txtFooter.setText("Empty");

                    }
                }

                // Shared-room folders (common room id above zero) never show the tick icon, and
                // they show the layout's default folder icon.
                holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_blue_active);
                if (mMixedDto.getCommonRoomId() > 0) {
                    holder.ivMore.setVisibility(View.GONE);
                } else {
                    // The colour icon is applied only to containers outside a shared room that
                    // have a colour; others keep the blue active icon set just above.
                    if (mMixedDto.getContainerColor() != null) {
                        String mConatinerColor = ((ContainerDto_) mFolder).getContainerColor();
                        // The folder icon is chosen by colour name. A security level of "HIGH",
                        // compared without regard to case, picks the locked variant; any other
                        // level picks the active variant. Unknown colours show the layout's
                        // default icon.
                        switch (mConatinerColor) {
                            case "folder_green":
                                if (mMixedDto.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_green_locked);
                                } else {
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_green_active);
                                }

                                break;
                            case "folder_light_green":
                                if (mMixedDto.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_lighr_green_locked);
                                } else {

                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_light_green_active);
                                }

                                break;
                            case "folder_light_blue":
                                if (mMixedDto.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_light_blue_locked);
                                } else {
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_light_blue_active);
                                }

                                break;
                            case "folder_orange":
                                if (mMixedDto.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_orange_locked);
                                } else {
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_orange_active);
                                }
                                break;
                            case "folder_purple":
                                if (mMixedDto.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_purple_locked);
                                } else {
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_purple_active);
                                }
                                break;
                            case "folder_red":
                                if (mMixedDto.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_red_locked);
                                } else {
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_red_active);
                                }

                                break;
                            case "folder_blue":
                                if (mMixedDto.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_blue_locked);
                                } else {
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_blue_active);
                                }

                                break;
                            default:

                                break;
                        }
                    }
                }
            } else {

                // Every non-container entry is handled as a bin. It always shows the blue active
                // icon, and its count comes from the first nested document collection.
                UnCategorizedBinDto_ mMixedDto = (UnCategorizedBinDto_) mFolder;
                holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_blue_active);
                if (mMixedDto.getDocumentDtos().get(0).getDocumentDtos().size() > 0) {
                    holder.txtFooter.setText(mMixedDto.getDocumentDtos().get(0).getDocumentDtos().size() + " documents");
                } else {
                    holder.txtFooter.setText("Empty");

                }
            }

            // The collapse section is hidden again on every bind.
            holder.mLLCollapseView.setVisibility(View.GONE);

            // Header and visibility: a bin owned by the current user shows its name, and any other
            // bin hides its row and divider. An owned container in a shared room (room id above
            // zero) is hidden, and an owned container outside one shows its name. Owner names are
            // compared without regard to case.
            if (mFolder instanceof UnCategorizedBinDto_) {

                if (((UnCategorizedBinDto_) mFolder).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
                    holder.txtHeader.setText(mFolder.getNotNullName());
                } else {
                    holder.mLLFolderView.setVisibility(View.GONE);
                    holder.mView.setVisibility(View.GONE);
                }

            } else {
                if (((ContainerDto_) mFolder).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
                    if (((ContainerDto_) mFolder).getCommonRoomId() > 0) {
                        holder.mLLFolderView.setVisibility(View.GONE);
                        holder.mView.setVisibility(View.GONE);
                    } else {
                        holder.txtHeader.setText(mFolder.getNotNullName());

                    }
                }

            }


        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return mDataset.size();
        }

        /**
         * Same lookups as the location holder, plus the in-share section views; the collapse
         * section starts hidden.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView txtHeader;
            public TextView txtFooter;
            public ImageView ivMore;
            public ImageView ivPrivacy;
            private LinearLayout mLLFolderView;
            public LinearLayout mLLCollapseView;
            private LinearLayout mLLNomineeView;
            private LinearLayout mLLShareRoomView;
            private LinearLayout mLLinShareView;
            private TextView txtNomFooter;
            private TextView txtShareRoomFooter;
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
                mView = v.findViewById(R.id.view_id);
                mLLCollapseView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sorts names in ascending order, ignoring case; for example, "apple" comes before "Banana".
     * "Master Bin" sorts ahead of every other entry.
     */
    public static Comparator<MixedDto> ContainerNameComparator = new Comparator<MixedDto>() {

        // Returns a negative value when s1 is "Master Bin" and s2 is not, and zero when both are.
        // Otherwise names are compared in lower case. For example, ["delta", "Master Bin",
        // "Charlie"] sorts to ["Master Bin", "Charlie", "delta"].
        public int compare(MixedDto s1, MixedDto s2) {
            if (s1.getNotNullName().equalsIgnoreCase("Master Bin") || s2.getNotNullName().equalsIgnoreCase("Master Bin")) {

                return Boolean.compare(s2.getNotNullName().equalsIgnoreCase("Master Bin"), s1.getNotNullName().equalsIgnoreCase("Master Bin"));

            } else {

                String name1 = s1.getNotNullName();
                String name2 = s2.getNotNullName();

                //ascending order
                return name1.toLowerCase().compareTo(name2.toLowerCase());
            }
        }
    };

    /**
     * Clears the clip list, refills it from the database, and builds a new adapter over that same
     * list. A database error falls back to fetchListfromServer.
     */
    private void loadLists() {

        if (mListofClips != null) {
            mListofClips.clear();
        }
        ClipsDBHelper.getInstance(getApplicationContext()).getAllUserClipsWithIdAndName(new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object object) {
                ResponseGetAllUserClips responseGetAllUserClips = (ResponseGetAllUserClips) object;
                // Adds every clip from the stored collection; there is no filtering by owner here.
                mListofClips.addAll(responseGetAllUserClips.getCollectionOfUserClips().getClipDtos());

                mListAdapter = new MyListAdapterClass(mListofClips);
                recyclerView.setAdapter(mListAdapter);


            }

            @Override
            public void onError(AdxDataError adxDataError) {
                fetchListfromServer();
            }
        });
    }

    /**
     * Requests the user's clips with the "getAllUserClipsWithIdAndName" method name. On a
     * successful response the stored clips are replaced and loadLists runs again. A network
     * failure is ignored.
     */
    private void fetchListfromServer() {
        final ApiInterface apiService =
                ServiceGenerator.createService(ApiInterface.class, new RequestGetAllUserClips(TouchDoxApplication.getmUserName(), "getAllUserClipsWithIdAndName"));

        Call<ResponseGetAllUserClips> call = apiService.fetchList();
        call.enqueue(new Callback<ResponseGetAllUserClips>() {
            @Override
            public void onResponse(Call<ResponseGetAllUserClips> call, Response<ResponseGetAllUserClips> response) {

                if (response.isSuccessful()) {
                    ResponseGetAllUserClips responseGetAllUserClips = response.body();
                    // Old clips are removed before the insert so the stored clips match only this
                    // response.
                    ClipsDBHelper.getInstance(getApplicationContext()).removeAllClips();
                    ClipsDBHelper.getInstance(getApplicationContext()).insertClip(responseGetAllUserClips.getCollectionOfUserClips());
                    loadLists();
                }
            }

            @Override
            public void onFailure(Call<ResponseGetAllUserClips> call, Throwable t) {

            }
        });
    }

    /**
     * Binds clips to rows of list_view_layout. The selection is single-choice, and a selected clip
     * cannot be deselected by tapping it.
     */
    private class MyListAdapterClass extends RecyclerView.Adapter<MyListAdapterClass.ViewHolder> {

        private List<ClipDto> mDataset = new ArrayList<ClipDto>();
        private TextInputLayout mNameTextInputLayout;
        private EditText folderName;
        private ProgressDialog mProgressDialog;

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView txtHeader;
            public TextView txtFooter;
            public ImageView ivMore;
            private TextView mNomTxtView;
            private LinearLayout mLLFolderView;
            private View mView;

            /**
             * This layout has no collapse section, so only the name, count, tick, owner and
             * divider views are looked up.
             */
            public ViewHolder(View v) {
                super(v);
                txtHeader = (TextView) v.findViewById(R.id.tv_name);
                txtFooter = (TextView) v.findViewById(R.id.tvDocNum);
                ivMore = (ImageView) v.findViewById(R.id.iv_modify_container_clip_location);
                mNomTxtView = (TextView) v.findViewById(R.id.tv_name_container_nominee_name);
                mLLFolderView = (LinearLayout) v.findViewById(R.id.ll_folder_view);
                mView = v.findViewById(R.id.view_id);
            }
        }

        public void add(int position, ClipDto item) {
            mDataset.add(position, item);
            notifyItemInserted(position);
        }

        public void remove(ClipDto item) {
            int position = mDataset.indexOf(item);
            mDataset.remove(position);
            notifyItemRemoved(position);
        }

        // Provide a suitable constructor (depends on the kind of dataset)
        public MyListAdapterClass(List<ClipDto> myDataset) {
            mDataset = myDataset;
        }

        @Override
        public MyListAdapterClass.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_view_layout, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final ClipDto mListDto = mDataset.get(position);
            // Unselected clips hide the tick with INVISIBLE, so the row layout does not shift.
            if (mSelectionList.contains(mListDto)) {
                holder.ivMore.setImageResource(R.mipmap.ticselec);
            } else {
                holder.ivMore.setVisibility(View.INVISIBLE);
            }

            // A tap always replaces the selection with this clip, so tapping a selected clip keeps
            // it selected. loadLists then rebuilds the rows to redraw the ticks.
            holder.mLLFolderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListDto instanceof ClipDto) {
                        mSelectionList.clear();
                        mSelectionList.add(mListDto);
                    }
                    loadLists();
                }
            });
            holder.txtHeader.setText(mListDto.getNotNullName());
            // Clips owned by another user get "(N)" before the owner's name, by the same
            // case-sensitive rule as locations.
            if (mListDto.getUserName() != null) {
                if (!mListDto.getUserName().equals(TouchDoxApplication.getmUserName())) {
                    holder.mNomTxtView.setText("(N)" + mListDto.getUserName());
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
     * Uses the application-wide cached response when one exists, and otherwise reads the database
     * and stores the result in that cache. Both branches merge bins, own containers and
     * common-room containers, filter them through folderCount, copy the result to the application
     * list, sort it, and bind a new adapter.
     */
    private void loadFolders() {
        responseDocumentsAndFolders = TouchDoxApplication.getmResponseDocumentsAndFolders();
        if (responseDocumentsAndFolders != null) {

            // The merged list is emptied first so repeated reloads, one per tap, do not duplicate
            // rows.
            if (mListFolderDocumentsDtos != null && mListFolderDocumentsDtos.size() > 0) {
                mListFolderDocumentsDtos.clear();
            }

            // Only the first bin collection and the first container collection are read;
            // common-room containers are added without a size check.
            if (responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos() != null && responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().size() > 0) {
                mListFolderDocumentsDtos.addAll(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos());
            }
            if (responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getContainerDtos() != null && responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getContainerDtos().size() > 0) {
                mListFolderDocumentsDtos.addAll(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos());
            }

            mListFolderDocumentsDtos.addAll(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getCommonRoomContainerDtos().getContainerDtos());

            // The application-wide list is refilled from this screen's filtered rows. The copy
            // happens before the sort, so it keeps folderCount's order.
            if (TouchDoxApplication.getmListFolderDocumentsDtos() != null && TouchDoxApplication.getmListFolderDocumentsDtos().size() > 0) {
                TouchDoxApplication.getmListFolderDocumentsDtos().clear();
            }
            folderCount();
            TouchDoxApplication.getmListFolderDocumentsDtos().addAll(mListFolderDocumentsDtosToShow);

            // Sorting uses ContainerNameComparator, so Master Bin heads the list and the rest
            // follow alphabetically without regard to case.
            Collections.sort(mListFolderDocumentsDtosToShow, ContainerNameComparator);


            mAdapter = new MyFolderAdapterClass(mListFolderDocumentsDtosToShow);
            recyclerView.setAdapter(mAdapter);
        } else {

            // Database branch, used when the cache is empty, for example right after a new folder
            // was added.
            MyDoxDBHelper.getInstance(getApplicationContext()).getUserDocumentsWithMasterBin(TouchDoxApplication.getmUserName(), new IAdxDataManagerCallback() {
                @Override
                public void onSuccess(Object object) {
                    if (mListFolderDocumentsDtos != null && mListFolderDocumentsDtos.size() > 0) {
                        mListFolderDocumentsDtos.clear();
                    }
                    ResponseDocumentsAndFolders responseDocumentsAndFolders = (ResponseDocumentsAndFolders) object;
                    if (responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos() != null && responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().size() > 0) {
                        mListFolderDocumentsDtos.addAll(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos());
                    }
                    if (responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getContainerDtos() != null && responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getContainerDtos().size() > 0) {
                        mListFolderDocumentsDtos.addAll(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos());
                    }
                    mListFolderDocumentsDtos.addAll(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getCommonRoomContainerDtos().getContainerDtos());

                    if (TouchDoxApplication.getmListFolderDocumentsDtos() != null && TouchDoxApplication.getmListFolderDocumentsDtos().size() > 0) {
                        TouchDoxApplication.getmListFolderDocumentsDtos().clear();
                    }
                    folderCount();

                    // Once cached, later calls take the branch above, so taps redraw from memory
                    // instead of the database.
                    TouchDoxApplication.setmResponseDocumentsAndFolders(responseDocumentsAndFolders);
                    TouchDoxApplication.getmListFolderDocumentsDtos().addAll(mListFolderDocumentsDtosToShow);
                    Collections.sort(mListFolderDocumentsDtosToShow, ContainerNameComparator);

                    mAdapter = new MyFolderAdapterClass(mListFolderDocumentsDtosToShow);
                    recyclerView.setAdapter(mAdapter);

                }

                @Override
                public void onError(AdxDataError adxDataError) {
                    // A database error falls back to the server; fetchfolders reloads through
                    // loadFolders after storing.
                    fetchfolders();

                }
            });


        }

    }

    /**
     * Requests READ access with the "getUserDocumentsWithMasterBinAndPermission" method name. The
     * JSON body is turned back into a string and parsed by Jackson into
     * ResponseDocumentsAndFolders. On success the stored folder data is replaced and loadFolders
     * runs again. A parse error is printed and nothing reloads, and a network failure is ignored.
     */
    private void fetchfolders() {
        final ApiInterface apiService =
                ServiceGenerator.createService(ApiInterface.class, new RequestDocumentAndFolders(TouchDoxApplication.getmUserName(), "READ", "getUserDocumentsWithMasterBinAndPermission"));

        Call<JsonObject> call = apiService.fetchfolderfile();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    Gson gson = new Gson();
                    String jsonResponse = response.body().toString();
                    ObjectMapper objectMapper = new ObjectMapper();
                    try {
                        ResponseDocumentsAndFolders responseGetUserDocumentById = objectMapper.readValue(jsonResponse, ResponseDocumentsAndFolders.class);
                        // All stored data is removed before the insert so the database holds only
                        // this response.
                        MyDoxDBHelper.getInstance(getApplicationContext()).removeAllData();
                        MyDoxDBHelper.getInstance(getApplicationContext()).insertDocumentAndFolder(responseGetUserDocumentById.getUserDocumentWithMasterBinDto(), null);
                        loadFolders();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });

    }

    /**
     * Does nothing unless a user name is set; in that case both lists keep their previous
     * contents. Any entry named "Master Bin", compared without regard to case, is cast to
     * UnCategorizedBinDto_, and every other entry to ContainerDto_.
     */
    private void folderCount() {

        if (TouchDoxApplication.getmUserName() != null) {

            if (TouchDoxApplication.getSharedoxUserName() != null && TouchDoxApplication.getSharedoxUserName().size() > 0) {
                TouchDoxApplication.getSharedoxUserName().clear();
            }

            // Every container with a non-null owner and a room id above zero goes into the
            // application's shared list, whichever user owns it.
            for (int j = 0; j < mListFolderDocumentsDtos.size(); j++) {


                if (mListFolderDocumentsDtos.get(j).getNotNullName().equalsIgnoreCase("Master Bin")) {

                    if (((UnCategorizedBinDto_) mListFolderDocumentsDtos.get(j)).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
                    } else {

                    }

                } else {
                    if (((ContainerDto_) mListFolderDocumentsDtos.get(j)).getUserName() != null) {
                        if (((ContainerDto_) mListFolderDocumentsDtos.get(j)).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
                            if (((ContainerDto_) mListFolderDocumentsDtos.get(j)).getCommonRoomId() > 0) {
                                TouchDoxApplication.getSharedoxUserName().add(mListFolderDocumentsDtos.get(j));
                            }
                        } else {
                            if (((ContainerDto_) mListFolderDocumentsDtos.get(j)).getCommonRoomId() > 0) {
                                TouchDoxApplication.getSharedoxUserName().add(mListFolderDocumentsDtos.get(j));

                            }
                        }
                    }
                }
            }


            // The shown list is rebuilt from owned Master Bins plus owned containers whose room id
            // is zero or below. Containers of other users and containers with no owner are left
            // out. For example, [Master Bin(me), A(me, 0), B(me, 5), C(other, 0)] gives shared [B]
            // and shown [Master Bin, A].
            if (mListFolderDocumentsDtosToShow != null && mListFolderDocumentsDtosToShow.size() > 0) {
                mListFolderDocumentsDtosToShow.clear();
            }
            for (int j = 0; j < mListFolderDocumentsDtos.size(); j++) {


                if (mListFolderDocumentsDtos.get(j).getNotNullName().equalsIgnoreCase("Master Bin")) {

                    // The owner check ignores case, so "User1" matches a signed-in "user1".
                    if (((UnCategorizedBinDto_) mListFolderDocumentsDtos.get(j)).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())) {

                        mListFolderDocumentsDtosToShow.add(mListFolderDocumentsDtos.get(j));

                    }
                } else {
                    if (((ContainerDto_) mListFolderDocumentsDtos.get(j)).getUserName() != null) {


                        if (((ContainerDto_) mListFolderDocumentsDtos.get(j)).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
                            // shared-room folders are listed separately
                            if (((ContainerDto_) mListFolderDocumentsDtos.get(j)).getCommonRoomId() > 0) {

                            } else {
                                mListFolderDocumentsDtosToShow.add(mListFolderDocumentsDtos.get(j));

                            }
                        } else {
                        }
                    }
                }
            }

        }

    }
}
