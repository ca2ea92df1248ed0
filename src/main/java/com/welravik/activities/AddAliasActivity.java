/*
 * Lets the user pick one of their own folders and asks the server to create an alias for it.
 * Folder data comes from an application-wide cached response if there is one, otherwise from the
 * local SQLite helper, and otherwise from a network fetch that rewrites the database and runs
 * loadFolders again. folderCount splits the combined folder list into two parts: the user's own
 * non-shared folders, shown in the RecyclerView, and shared-room folders, kept in an
 * application-wide list. A row tap makes that folder the single selection and rebuilds the list so
 * it shows a tick. The Select button then opens an alias dialog, and its Save button posts the
 * alias and closes the screen once the server answers with a readable status.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.MyDoxDBHelper;
import com.lansatra.touchdox.dto.CommonRoomContainerDtos;
import com.lansatra.touchdox.dto.ContainerDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.MixedDto;
import com.welravik.dto.RequestCreateContainerAliasCommandList;
import com.lansatra.touchdox.dto.RequestDocumentAndFolders;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.welravik.dto.UnCategorizedBinDto;
import com.welravik.dto.UnCategorizedBinDto_;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lansatra.welravik.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Screen state lives in the fields below. The list fields are kept across reloads and cleared
 * before each refill rather than replaced.
 */
public class AddAliasActivity extends BaseActivity {
    /**
     * Parent layout that showFoldersList empties and then refills with one inflated row per entry
     * of mListObjectsToDisplay.
     */
    private LinearLayout mLLMyDoxContainer;
    private ImageView mBackButton;
    /**
     * UI Objects.
     */
    private Button mActionButton;
    private LinearLayout mLVFolder_Clip_Location_Layout;
    /**
     * One listener instance serves both the Select button and every row built by showFoldersList;
     * its onClick tells them apart by view id.
     */
    private SelectFolderOnClickListener mFolderClickListener;
    private TextView mHeadingText;
    /**
     * Anchor view for every Snackbar this screen shows.
     */
    private View mLoginFormView;
    /**
     * Emptied and refilled with one entry on each accepted tap. It is read at index 0 by the
     * Select button, by createAliasToContainer and by the tick logic of both row builders.
     */
    private List<MixedDto> mSelectionList = new ArrayList<>();
    /**
     * Parcelable read from the launching intent under the key ShareDocDto; it is null when the
     * intent has no such extra.
     */
    private DocumentDto mSelectedDocument;
    private List<MixedDto> mListObjectsToDisplays = new ArrayList<>();
    /**
     * Entries that showFoldersList sorts in place and draws into mLLMyDoxContainer.
     */
    private List<MixedDto> mListObjectsToDisplay = new ArrayList<>();
    /**
     * Written only by setmDocumentsAndFoldersList, which stores an empty response instead of null.
     */
    private ResponseDocumentsAndFolders mDocumentsAndFoldersList;

    /**
     * Every folder from the three groups of the last loaded response, in this order: uncategorized
     * bins, then the user's containers, then common-room containers.
     */
    private ArrayList<MixedDto> mListFolderDocumentsDtos = new ArrayList<>();
    /**
     * Subset picked by folderCount and sorted by ContainerNameComparator. The adapter holds this
     * same list object, so clearing it also empties the adapter's data until a new adapter is set.
     */
    private ArrayList<MixedDto> mListFolderDocumentsDtosToShow = new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    private RecyclerView recyclerView;
    private MyFolderAdapterClass mAdapter;
    /**
     * Response last taken from the application cache in loadFolders; when it is null, loadFolders
     * reads the database instead.
     */
    private ResponseDocumentsAndFolders responseDocumentsAndFolders;
    private CallbackInterface callbackInterface;
    /**
     * Alias input of the dialog that is open. The watcher reads this field rather than its own
     * argument, so it must be assigned before the watcher can fire.
     */
    private EditText folderName;
    /**
     * Shown while the alias request runs. Every outcome path of that request dismisses it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Folder named in the alias dialog title. It is set by the Select button from the selection,
     * or by a row tap in showFoldersList.
     */
    private MixedDto mSelectedContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.copy_shared_activity);
        mLLMyDoxContainer = (LinearLayout) findViewById(R.id.ll_mydox_container);
        mLVFolder_Clip_Location_Layout = (LinearLayout) findViewById(R.id.lv_fragment_select_folder_clip_location);
        mFolderClickListener = new SelectFolderOnClickListener();
        mActionButton = (Button) findViewById(R.id.copy);
        // The shared layout's action button is relabelled so that on this screen it confirms the
        // chosen folder.
        mActionButton.setText(getResources().getString(R.string.select));
        mActionButton.setOnClickListener(mFolderClickListener);
        mBackButton = (ImageView) findViewById(R.id.new_head_back);
        mBackButton.setVisibility(View.VISIBLE);
        mHeadingText = (TextView) findViewById(R.id.activity_heading);
        mHeadingText.setText(getResources().getString(R.string.select_folder));
        mLoginFormView = findViewById(R.id.login_form);
        mSelectedDocument = getIntent().getParcelableExtra("ShareDocDto");
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back raises an application-wide flag and finishes. No result is set on this
                // path, so the caller receives RESULT_CANCELED.
                TouchDoxApplication.setFlag(true);
                finish();
            }
        });

        mSelectionList = new ArrayList<>();
        this.recyclerView = (RecyclerView)
                findViewById(R.id.my_recycler_view);
        // Fixed size tells RecyclerView that adapter changes never alter its own dimensions, so it
        // can skip measuring itself again.
        this.recyclerView.setHasFixedSize(true);
        // use a linear layout manager
        this.mLayoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(mLayoutManager);
        // Both modes are read again from the ApplicationMode preferences on each create and pushed
        // into application-wide flags; a missing key counts as false.
        SharedPreferences prefs = getSharedPreferences("ApplicationMode", MODE_PRIVATE);
        boolean mBusiness = prefs.getBoolean("mBusinessModeOn", false);
        TouchDoxApplication.setIsBusinessMode(mBusiness);
        System.out.println("TouchDoxApplication.setIsBusinessMode()::::::" + mBusiness);

        boolean mHome = prefs.getBoolean("mHomeModeOn", false);
        TouchDoxApplication.setIsHomeMode(mHome);
        System.out.println("TouchDoxApplication.setIsHomeMode()::::::" + mHome);
        // Runs last because it sets the adapter on recyclerView, which must already have its
        // layout manager.
        loadFolders();
    }

    /**
     * Hands the reload to fetchfolders. Its data reaches the screen through the database write and
     * loadFolders, not through a return value of this method.
     */
    private void fetchUserCompleteDocumentsAndFolders() {
        CallbackInterface interfacethis = new CallbackInterface() {

            @Override
            public void run(Object result) {
                if (result != null && result instanceof ResponseDocumentsAndFolders) {
                    setmDocumentsAndFoldersList(((ResponseDocumentsAndFolders) result));
                }
            }
        };
        fetchfolders();
    }


    /**
     * Tags each document with the name of the folder that holds it, across the three groups of the
     * response. In each group only the first wrapper's folders are visited, and in each folder
     * only the first document list; a folder with a null or empty document list is skipped. A null
     * result is stored as a new empty response. Example: a folder named Taxes whose first list
     * holds documents a and b gives both documents the virtual path Taxes.
     */
    public void setmDocumentsAndFoldersList(ResponseDocumentsAndFolders result) {
        if (result != null) {
            // getUserDocumentWithMasterBinDto must not return null here, because it is
            // dereferenced for each group without a check.
            List<ContainerDto> containerDtosActiveFolders = result.getUserDocumentWithMasterBinDto().getContainerDtos();

            if (containerDtosActiveFolders != null && containerDtosActiveFolders.size() > 0) {
                for (ContainerDto_ containerDto : containerDtosActiveFolders.get(0).getContainerDtos()) {
                    if (containerDto.getDocumentDtos() != null && containerDto.getDocumentDtos().size() > 0) {
                        for (DocumentDto documentDto : containerDto.getDocumentDtos().get(0).getDocumentDtos()) {
                            documentDto.setVirtualPath(containerDto.getNotNullName());
                        }
                    }
                }
            }

            // Common-room folders arrive as one object rather than a list, so there is no first
            // wrapper to pick.
            CommonRoomContainerDtos commonRoomContainerDtos = result.getUserDocumentWithMasterBinDto().getCommonRoomContainerDtos();
            if (commonRoomContainerDtos != null) {
                for (ContainerDto_ containerDto : commonRoomContainerDtos.getContainerDtos()) {
                    if (containerDto.getDocumentDtos() != null && containerDto.getDocumentDtos().size() > 0) {
                        for (DocumentDto documentDto : containerDto.getDocumentDtos().get(0).getDocumentDtos()) {
                            documentDto.setVirtualPath(containerDto.getNotNullName());
                        }
                    }
                }
            }

            // Uncategorized bins get the same treatment, using each bin's own name as the path.
            List<UnCategorizedBinDto> unCategorizedBinDtosActiveFolders = result.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos();
            if (unCategorizedBinDtosActiveFolders != null && unCategorizedBinDtosActiveFolders.size() > 0) {
                for (UnCategorizedBinDto_ containerDto : unCategorizedBinDtosActiveFolders.get(0).getUnCategorizedBinDtos()) {
                    if (containerDto.getDocumentDtos() != null && containerDto.getDocumentDtos().size() > 0) {
                        for (DocumentDto documentDto : containerDto.getDocumentDtos().get(0).getDocumentDtos()) {
                            documentDto.setVirtualPath(containerDto.getNotNullName());
                        }
                    }
                }
            }


        } else {
            // Storing an empty response instead of null keeps later readers of the field from
            // seeing null after this call.
            result = new ResponseDocumentsAndFolders();
        }
        mDocumentsAndFoldersList = result;
    }

    /**
     * Starts a reload when nothing is held, then returns the field as it stands. The reload runs
     * asynchronously and does not call setmDocumentsAndFoldersList, so a call made while the field
     * is null still returns null.
     */
    public ResponseDocumentsAndFolders getmDocumentsAndFoldersList() {
        if (mDocumentsAndFoldersList == null) {
            fetchUserCompleteDocumentsAndFolders();
        }
        return mDocumentsAndFoldersList;
    }

    /**
     * Asks the server for the user's documents and folders, replaces the whole local database with
     * the answer and redraws through loadFolders. The request object carries the user name, the
     * READ mode and the operation name into the generated service.
     */
    private void fetchfolders() {

        ApiInterface apiService =
                ServiceGenerator.createService(ApiInterface.class, new RequestDocumentAndFolders(TouchDoxApplication.getmUserName(),
                        "READ", "getUserDocumentsWithMasterBinAndPermission"));

        Call<JsonObject> call = apiService.fetchfolderfile();
        // Retrofit's enqueue runs the call in the background and, on Android, delivers the
        // callbacks on the main thread, so the redraw below may touch views.
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    Gson gson = new Gson();
                    // The JSON tree is turned back into text so that Jackson can bind it to the
                    // response type.
                    String jsonOutput = response.body().toString();

                    ObjectMapper mapper = new ObjectMapper();
                    ResponseDocumentsAndFolders document = null;
                    try {
                        document = mapper.readValue(jsonOutput, ResponseDocumentsAndFolders.class);
                        // The database is wiped just before the insert, so afterwards it holds
                        // only this response. If parsing throws, the wipe is skipped and the
                        // screen stays as it was.
                        MyDoxDBHelper.getInstance(getApplicationContext()).removeAllData();
                        MyDoxDBHelper.getInstance(getApplicationContext()).insertDocumentAndFolder(document.getUserDocumentWithMasterBinDto(), null);
                        // loadFolders checks the application cache first. This method does not
                        // fill the cache, so when the cache is empty the redraw reads the rows
                        // just written.
                        loadFolders();


                    } catch (IOException e) {
                        // A parse or database IO failure is only logged; the user sees no message
                        // and the list is not redrawn.
                        e.printStackTrace();
                    }


                }
            }

            // A network failure leaves the list as it was and shows nothing.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });

    }

    /**
     * Fills the folder list from the first source available: the application-wide cached response,
     * then the local database. The cached branch and the database callback run the same steps.
     * They rebuild the combined list, clear the global list, filter with folderCount, copy the
     * shown subset into the global list, sort the shown subset and bind a fresh adapter. Each
     * group is read at get(0), so an empty uncategorized or container wrapper list throws
     * IndexOutOfBoundsException.
     */
    private void loadFolders() {
        responseDocumentsAndFolders = TouchDoxApplication.getmResponseDocumentsAndFolders();

        if (responseDocumentsAndFolders != null) {

            if (mListFolderDocumentsDtos != null && mListFolderDocumentsDtos.size() > 0) {
                mListFolderDocumentsDtos.clear();
            }


            // The order of these addAll calls fixes the order of the combined list, which
            // folderCount keeps. Only the sort below reorders the shown list.
            mListFolderDocumentsDtos.addAll(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos());

            mListFolderDocumentsDtos.addAll(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos());
            mListFolderDocumentsDtos.addAll(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getCommonRoomContainerDtos().getContainerDtos());

            if (TouchDoxApplication.getmListFolderDocumentsDtos() != null && TouchDoxApplication.getmListFolderDocumentsDtos().size() > 0) {
                TouchDoxApplication.getmListFolderDocumentsDtos().clear();
            }
            folderCount();
            // The global list is filled before the sort, so it keeps the unsorted order while the
            // adapter shows the sorted one.
            TouchDoxApplication.getmListFolderDocumentsDtos().addAll(mListFolderDocumentsDtosToShow);
            Collections.sort(mListFolderDocumentsDtosToShow, ContainerNameComparator);
            // Building a new adapter each time rebinds every row, which is how a tap's tick mark
            // appears after loadFolders.
            mAdapter = new MyFolderAdapterClass(mListFolderDocumentsDtosToShow);
            recyclerView.setAdapter(mAdapter);
        } else {
            // Database path, used when the application cache is empty.
            MyDoxDBHelper.getInstance(getApplicationContext()).getUserDocumentsWithMasterBin(TouchDoxApplication.getmUserName(), new IAdxDataManagerCallback() {
                @Override
                public void onSuccess(Object response) {
                    if (mListFolderDocumentsDtos != null && mListFolderDocumentsDtos.size() > 0) {
                        mListFolderDocumentsDtos.clear();
                    }
                    ResponseDocumentsAndFolders responseDocumentsAndFolders = (ResponseDocumentsAndFolders) response;
                    mListFolderDocumentsDtos.addAll(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos());
                    mListFolderDocumentsDtos.addAll(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos());
                    mListFolderDocumentsDtos.addAll(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getCommonRoomContainerDtos().getContainerDtos());

                    if (TouchDoxApplication.getmListFolderDocumentsDtos() != null && TouchDoxApplication.getmListFolderDocumentsDtos().size() > 0) {
                        TouchDoxApplication.getmListFolderDocumentsDtos().clear();
                    }
                    folderCount();
                    // Caching the response means later calls, such as the ones made by row taps,
                    // take the faster cached branch.
                    TouchDoxApplication.setmResponseDocumentsAndFolders(responseDocumentsAndFolders);
                    TouchDoxApplication.getmListFolderDocumentsDtos().addAll(mListFolderDocumentsDtosToShow);
                    Collections.sort(mListFolderDocumentsDtosToShow, ContainerNameComparator);
                    mAdapter = new MyFolderAdapterClass(mListFolderDocumentsDtosToShow);
                    recyclerView.setAdapter(mAdapter);
                }

                @Override
                public void onError(AdxDataError error) {
                    // On a database error the screen reloads from the network. fetchfolders writes
                    // the database and calls back into loadFolders, which then reads the database
                    // again.
                    fetchfolders();
                }
            });

        }

    }


    /**
     * Rebuilds two lists from mListFolderDocumentsDtos: the first loop fills the application-wide
     * shared list and the second fills mListFolderDocumentsDtosToShow. Entries named Master Bin,
     * in any case, are cast to UnCategorizedBinDto_ and all others to ContainerDto_. An entry
     * whose type does not fit its name therefore throws ClassCastException.
     */
    private void folderCount() {

        if (TouchDoxApplication.getSharedoxUserName() != null && TouchDoxApplication.getSharedoxUserName().size() > 0) {
            TouchDoxApplication.getSharedoxUserName().clear();
        }

        for (int i = 0; i < mListFolderDocumentsDtos.size(); i++) {
            // The Master Bin branch of this first loop has an empty body, so bins never enter the
            // shared list.
            if (mListFolderDocumentsDtos.get(i).getNotNullName().equalsIgnoreCase("Master Bin")) {
                if (((UnCategorizedBinDto_) mListFolderDocumentsDtos.get(i)).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
                }
            } else {
                // Both branches use the same room test, so any container with a common room id
                // above 0 is added whatever its owner, and containers at 0 or below are never
                // added.
                if (!((ContainerDto_) mListFolderDocumentsDtos.get(i)).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
                    if (((ContainerDto_) mListFolderDocumentsDtos.get(i)).getCommonRoomId() > 0) {
                        TouchDoxApplication.getSharedoxUserName().add(mListFolderDocumentsDtos.get(i));
                    }
                } else if (((ContainerDto_) mListFolderDocumentsDtos.get(i)).getCommonRoomId() > 0) {
                    TouchDoxApplication.getSharedoxUserName().add(mListFolderDocumentsDtos.get(i));
                }
            }
        }
        if (mListFolderDocumentsDtosToShow != null && mListFolderDocumentsDtosToShow.size() > 0) {
            mListFolderDocumentsDtosToShow.clear();
        }

        // Keeps the current user's Master Bin and the user's own containers with a common room id
        // of 0 or below, comparing owners case-insensitively. Example: for user ann, the entries
        // Master Bin(ann), Taxes(ann, room 0), Trip(ann, room 4) and Notes(bob, room 0) give
        // Master Bin and Taxes here. Trip went to the shared list above, and Notes lands in
        // neither list.
        for (int i = 0; i < mListFolderDocumentsDtos.size(); i++) {
            if (mListFolderDocumentsDtos.get(i).getNotNullName().equalsIgnoreCase("Master Bin")) {
                if (((UnCategorizedBinDto_) mListFolderDocumentsDtos.get(i)).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
                    mListFolderDocumentsDtosToShow.add(mListFolderDocumentsDtos.get(i));
                }
            } else {
                if (((ContainerDto_) mListFolderDocumentsDtos.get(i)).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
                    if (((ContainerDto_) mListFolderDocumentsDtos.get(i)).getCommonRoomId() <= 0) {
                        mListFolderDocumentsDtosToShow.add(mListFolderDocumentsDtos.get(i));
                    }
                }
            }
        }

    }


    /**
     * Routes clicks from the Select button and from the rows made by showFoldersList.
     */
    private class SelectFolderOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.copy) {
                // The selection list holds at most one item, because every add in this class is
                // preceded by clear(). The action button always uses element 0. If nothing has
                // been picked yet, the click does nothing.
                if (mSelectionList.isEmpty()) {
                    return;
                }
                // The dialog title reads mSelectedContainer, so it is set before the dialog is
                // built.
                mSelectedContainer = mSelectionList.get(0);
                showPasswordDialog();
            } else if (view.getId() > 1000) {
                // Reached for ids above 1000, which showFoldersList gives its rows starting at
                // 1001. Generated resource ids such as R.id.copy are far larger than 1000, which
                // is why the Select button is tested first. The row's tag holds its folder.
                MixedDto folderName = (MixedDto) view.getTag();
                mSelectedContainer = folderName;
                if (mSelectedContainer instanceof ContainerDto_) {
                    // A secure folder can't be picked while the application flags a favorite or
                    // local document. The user gets a red Snackbar, and the selection stays as it
                    // was, although mSelectedContainer has already changed.
                    if (((ContainerDto_) folderName).isSecure()) {
                        if (TouchDoxApplication.isFavoriteDocument() || TouchDoxApplication.isLocalDocument()) {
                            Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.folder_containing_local_doc), Snackbar.LENGTH_LONG)
                                    .setAction("Action", null);
                            snackbar.getView().setBackgroundColor(Color.RED);
                            snackbar.show();
                        } else {
                            mSelectionList.clear();
                            mSelectionList.add(folderName);
                            // Redraws the rows so the tick moves to the new pick.
                            showFoldersList();
                        }
                    } else {
                        mSelectionList.clear();
                        mSelectionList.add(folderName);
                        showFoldersList();
                    }
                } else {
                    mSelectionList.clear();
                    mSelectionList.add(folderName);
                    showFoldersList();
                }

            }
        }
    }

    /**
     * Binds mListFolderDocumentsDtosToShow to the RecyclerView with one row per folder. Each bind
     * wires a tap that selects the folder and rebuilds the list.
     */
    private class MyFolderAdapterClass extends RecyclerView.Adapter<MyFolderAdapterClass.ViewHolder> {
        private ArrayList<MixedDto> mDataset;

        /**
         * Inserts at the given index, which must be between 0 and the size, and notifies
         * RecyclerView so that only that row animates in.
         */
        public void add(int position, MixedDto item) {
            mDataset.add(position, item);
            notifyItemInserted(position);
        }

        /**
         * Removes the first equal match. An item not in the list gives index -1, and
         * ArrayList.remove(-1) throws IndexOutOfBoundsException.
         */
        public void remove(MixedDto item) {
            int position = mDataset.indexOf(item);
            mDataset.remove(position);
            notifyItemRemoved(position);
        }

        // Provide a suitable constructor (depends on the kind of dataset)
        public MyFolderAdapterClass(ArrayList<MixedDto> myDataset) {
            // Keeps the caller's list object rather than a copy, so later changes to that list
            // change what the adapter serves.
            mDataset = myDataset;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public MyFolderAdapterClass.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_list_view, parent, false);
            MyFolderAdapterClass.ViewHolder vh = new MyFolderAdapterClass.ViewHolder(v);
            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(MyFolderAdapterClass.ViewHolder holder, int position) {
            // The tick icon is hidden first because holders are reused; it becomes visible again
            // below only for the selected folder.
            MixedDto name = mDataset.get(position);
            holder.ivMore.setVisibility(View.GONE);
            // Uses the same secure-folder rule as SelectFolderOnClickListener, but redraws through
            // loadFolders, which builds a new adapter from the latest data.
            holder.mLLFolderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (name instanceof ContainerDto_) {
                        if (((ContainerDto_) name).isSecure()) {
                            if (TouchDoxApplication.isFavoriteDocument() || TouchDoxApplication.isLocalDocument()) {
                                TextUtilities.notifyUser(holder.mLLFolderView, getResources().getString(R.string.folder_containing_local_doc));
                            } else {
                                mSelectionList.clear();
                                mSelectionList.add(name);
                                loadFolders();
                            }
                        } else {
                            mSelectionList.clear();
                            mSelectionList.add(name);
                            loadFolders();
                        }
                    } else {
                        mSelectionList.clear();
                        mSelectionList.add(name);
                        loadFolders();
                    }

                }
            });
            // Bins are matched to the selection by exact name, and other folders by List.contains,
            // which relies on the folder's equals.
            if (name instanceof UnCategorizedBinDto_) {
                if (mSelectionList.size() > 0 && mSelectionList.get(0) != null && mSelectionList.get(0).getNotNullName().equals(name.getNotNullName())) {
                    holder.ivMore.setVisibility(View.VISIBLE);
                    holder.ivMore.setImageResource(R.mipmap.ticselec);
                }
            } else if (mSelectionList.contains(name)) {
                holder.ivMore.setVisibility(View.VISIBLE);
                holder.ivMore.setImageResource(R.mipmap.ticselec);

            }
            // Footer text is Secured for secure folders, otherwise the size of the first document
            // list, or Empty. Example: a plain folder whose first list holds 3 documents shows "3
            // documents".
            if (name instanceof ContainerDto_) {
                if (((ContainerDto_) name).isSecure()) {
                    holder.txtFooter.setText("Secured");
                } else if (((ContainerDto_) name).getDocumentDtos() != null &&
                        ((ContainerDto_) name).getDocumentDtos().size() > 0 &&
                        ((ContainerDto_) name).getDocumentDtos().get(0).getDocumentDtos().size() > 0) {
                    holder.txtFooter.setText(((ContainerDto_) name).getDocumentDtos().get(0).getDocumentDtos().size() + " documents");
                } else {
                    holder.txtFooter.setText("Empty");
                }

                //image view
                holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_blue_active);
                // Common-room folders keep the blue icon and never show the tick.
                if (((ContainerDto_) name).getCommonRoomId() > 0) {
                    holder.ivMore.setVisibility(View.GONE);
                } else {
                    // A null color keeps the default folder icon. An unknown color string
                    // matches no case and also keeps it. For a known color, a security
                    // level of "HIGH", in any case, chooses the locked icon; any other level
                    // chooses the active icon.
                    if (((ContainerDto_) name).getContainerColor() != null) {
                        // For any color listed below, getSecurityLevel must not be null, because
                        // equalsIgnoreCase is called on it.
                        switch (((ContainerDto_) name).getContainerColor()) {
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
                            case "folder_blue":
                                if (((ContainerDto_) name).getSecurityLevel().equalsIgnoreCase("HIGH")) {
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_blue_locked);
                                } else {
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_blue_active);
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
                            case "folder_red":
                                if (((ContainerDto_) name).getSecurityLevel().equalsIgnoreCase("HIGH")) {
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_red_locked);
                                } else {
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_red_active);
                                }
                                break;
                            case "folder_purple":
                                if (((ContainerDto_) name).getSecurityLevel().equalsIgnoreCase("HIGH")) {
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_purple_locked);
                                } else {
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_purple_active);
                                }
                                break;
                        }
                    }

                }
            } else {
                // Bins always use the blue icon. Their document list must exist and hold a first
                // entry, because get(0) is read without a check.
                holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_blue_active);
                UnCategorizedBinDto_ unCategorizedBinDto = (UnCategorizedBinDto_) name;
                if (unCategorizedBinDto.getDocumentDtos().get(0).getDocumentDtos().size() > 0) {
                    holder.txtFooter.setText(unCategorizedBinDto.getDocumentDtos().get(0).getDocumentDtos().size() + " documents");
                } else {
                    holder.txtFooter.setText("Empty");
                }
            }


            // Cleared again on each bind, as the holder constructor does, so a reused row never
            // shows the collapse section.
            holder.mLLCollapseView.setVisibility(View.GONE);

            // Rows for other users' bins, and for the user's own common-room folders, are hidden.
            // A container owned by another user falls through both tests and gets no header set.
            if (name instanceof UnCategorizedBinDto_) {
                if (((UnCategorizedBinDto_) name).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
                    holder.txtHeader.setText(name.getNotNullName());
                } else {
                    holder.mLLFolderView.setVisibility(View.GONE);
                    holder.mView.setVisibility(View.GONE);
                }

            } else {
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

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView txtHeader;
            public TextView txtFooter;
            private View mView;
            private TextView txtInShare;
            private TextView txtNomFooter;
            private TextView txtShareRoomFooter;
            public ImageView ivMore;
            public ImageView ivPrivacy;
            private LinearLayout mLLFolderView;
            public LinearLayout mLLCollapseView;
            private LinearLayout mLLNomineeView;
            private LinearLayout mLLShareRoomView;
            private LinearLayout mLLinShareView;

            /**
             * Looks up every row view once so that onBindViewHolder can reuse them without
             * searching again; the collapse section starts hidden.
             */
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
     * Puts Master Bin entries, matched in any case, ahead of all others and orders the rest by
     * lowercased name. When either side is a Master Bin, Boolean.compare on the swapped flags
     * decides. If s1 is a bin and s2 is not, compare(false, true) gives -1, so s1 comes first; two
     * bins give 0. Example: Taxes, master bin, Bills sort to master bin, Bills, Taxes.
     */
    public static Comparator<MixedDto> ContainerNameComparator = new Comparator<MixedDto>() {

        public int compare(MixedDto s1, MixedDto s2) {
            if (!s1.getNotNullName().equalsIgnoreCase("Master Bin") && !s2.getNotNullName().equalsIgnoreCase("Master Bin")) {
                String nameCaseInsensitive1 = s1.getNotNullName();
                String nameCaseInsensitive2 = s2.getNotNullName();
                // toLowerCase uses the default locale, so the order of names with locale-specific
                // letters can vary by device setting.
                return nameCaseInsensitive1.toLowerCase().compareTo(nameCaseInsensitive2.toLowerCase());
            }
            return Boolean.compare(s2.getNotNullName().equalsIgnoreCase("Master Bin"), s1.getNotNullName().equalsIgnoreCase("Master Bin"));
        }
    };

    /**
     * Sorts mListObjectsToDisplay in place with the comparator and draws it as plain rows in
     * mLLMyDoxContainer. Each row carries its folder as its tag and the shared listener as its
     * click handler, which is how SelectFolderOnClickListener finds the clicked folder.
     */
    private void showFoldersList() {
        mLLMyDoxContainer.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        Collections.sort(mListObjectsToDisplay, ContainerNameComparator);
        int i = 1;
        for (MixedDto folderDocument : mListObjectsToDisplay) {
            View containerView = inflater.inflate(R.layout.new_container_layout, mLLMyDoxContainer, false);
            // i++ + 1000 uses i before the increment, so the first row gets id 1001, the second
            // 1002 and so on.
            containerView.setId(i++ + 1000);
            View modify = containerView.findViewById(R.id.iv_modify_container_clip_location);
            containerView.setOnClickListener(mFolderClickListener);
            containerView.setTag(folderDocument);
            // Set GONE here, but rows that are not ticked switch it to INVISIBLE below, so in
            // those rows it still takes space.
            modify.setVisibility(View.GONE);
            ImageView iv = ((ImageView) containerView.findViewById(R.id.iv_tick_icon));
            iv.setVisibility(View.VISIBLE);
            if (folderDocument instanceof UnCategorizedBinDto_) {
                // With no selection, a bin row keeps the default tick image and its modify icon
                // stays GONE.
                if (mSelectionList != null && mSelectionList.size() > 0 && mSelectionList.get(0) != null) {
                    if (mSelectionList.get(0).getNotNullName().equals(folderDocument.getNotNullName())) {
                        ((ImageView) containerView.findViewById(R.id.iv_tick_icon)).setImageResource(R.mipmap.ticselec);
                    } else {
                        containerView.findViewById(R.id.iv_modify_container_clip_location).setVisibility(View.INVISIBLE);
                    }
                }
            } else if (mSelectionList.contains(folderDocument)) {
                ((ImageView) containerView.findViewById(R.id.iv_tick_icon)).setImageResource(R.mipmap.ticselec);
            } else {
                containerView.findViewById(R.id.iv_modify_container_clip_location).setVisibility(View.INVISIBLE);
            }

            // Only the user's own folders outside common rooms get the colored icon, using the
            // same color and security rules as the adapter.
            if (folderDocument instanceof ContainerDto_) {
                if (((ContainerDto_) folderDocument).getCommonRoomId() <= 0) {
                    ImageView privacy = ((ImageView) containerView.findViewById(R.id.iv_privacy_enable_disable));
                    privacy.setVisibility(View.VISIBLE);
                    if (((ContainerDto_) folderDocument).getContainerColor() != null) {
                        switch (((ContainerDto_) folderDocument).getContainerColor()) {
                            case "folder_green":
                                if (((ContainerDto_) folderDocument).getSecurityLevel().equalsIgnoreCase("HIGH")) {
                                    privacy.setImageResource(R.mipmap.ic_folder_green_locked);
                                } else {
                                    privacy.setImageResource(R.mipmap.ic_folder_green_active);
                                }
                                break;
                            case "folder_light_green":
                                if (((ContainerDto_) folderDocument).getSecurityLevel().equalsIgnoreCase("HIGH")) {
                                    privacy.setImageResource(R.mipmap.ic_folder_lighr_green_locked);
                                } else {
                                    privacy.setImageResource(R.mipmap.ic_folder_light_green_active);
                                }
                                break;
                            case "folder_blue":
                                if (((ContainerDto_) folderDocument).getSecurityLevel().equalsIgnoreCase("HIGH")) {
                                    privacy.setImageResource(R.mipmap.ic_folder_blue_locked);
                                } else {
                                    privacy.setImageResource(R.mipmap.ic_folder_blue_active);
                                }
                                break;
                            case "folder_light_blue":
                                if (((ContainerDto_) folderDocument).getSecurityLevel().equalsIgnoreCase("HIGH")) {
                                    privacy.setImageResource(R.mipmap.ic_folder_light_blue_locked);
                                } else {
                                    privacy.setImageResource(R.mipmap.ic_folder_light_blue_active);
                                }
                                break;
                            case "folder_orange":
                                if (((ContainerDto_) folderDocument).getSecurityLevel().equalsIgnoreCase("HIGH")) {
                                    privacy.setImageResource(R.mipmap.ic_folder_orange_locked);
                                } else {
                                    privacy.setImageResource(R.mipmap.ic_folder_orange_active);
                                }
                                break;
                            case "folder_red":
                                if (((ContainerDto_) folderDocument).getSecurityLevel().equalsIgnoreCase("HIGH")) {
                                    privacy.setImageResource(R.mipmap.ic_folder_red_locked);
                                } else {
                                    privacy.setImageResource(R.mipmap.ic_folder_red_active);
                                }
                                break;
                            case "folder_purple":
                                if (((ContainerDto_) folderDocument).getSecurityLevel().equalsIgnoreCase("HIGH")) {
                                    privacy.setImageResource(R.mipmap.ic_folder_purple_locked);
                                } else {
                                    privacy.setImageResource(R.mipmap.ic_folder_purple_active);
                                }
                                break;
                        }
                    }
                }
            }

            ((TextView) containerView.findViewById(R.id.tv_name_container_clip_location)).setText(folderDocument.getNotNullName());
            // Rows are appended in sorted order, so their ids rise with their position on screen.
            mLLMyDoxContainer.addView(containerView);
        }
    }

    /**
     * Builds the alias dialog for mSelectedContainer. Save closes it and sends the typed text as
     * it is; the watcher only marks the field with errors and does not block Save. Calling
     * setCancelable(false) stops the back key and outside taps from closing it, leaving Save and
     * Cancel as the only ways out.
     */
    private void showPasswordDialog() {
        final Dialog passDialog = new Dialog(this);
        passDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        passDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        passDialog.setContentView(R.layout.md_dialog);
        // Stored in a field because the watcher reads folderName rather than its Editable
        // argument.
        folderName = (EditText) passDialog.findViewById(R.id.et_folderName);
        folderName.addTextChangedListener(aliasNamelWatcher);
        folderName.setHint(getResources().getString(R.string.type_alias));
        TextView titleView = (TextView) passDialog.findViewById(R.id.title);
        titleView.setText(mSelectedContainer.getNotNullName());
        TextView okView = (TextView) passDialog.findViewById(R.id.ok);
        okView.setText(R.string.save);
        TextView canclelView = (TextView) passDialog.findViewById(R.id.cancel);
        canclelView.setText(R.string.cancel);
        okView.setOnClickListener(new View.OnClickListener() {
            private String mDocName;

            @Override
            public void onClick(View v) {
                if (null != passDialog) {
                    passDialog.dismiss();
                }
                // The text is sent untrimmed, although the watcher checks the trimmed form.
                createAliasToContainer(folderName.getText().toString());
            }
        });
        canclelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != passDialog) {
                    passDialog.dismiss();
                }
            }
        });
        passDialog.show();
        passDialog.setCancelable(false);
    }

    /**
     * Checks the trimmed alias after every edit with TextUtilities.matchAliasNameMessagePattern.
     * When the check fails, the message depends on length: empty gives the required-field error,
     * more than 8 characters gives the length error, and anything else gives the character-set
     * error. Example: a rejected 12-character text shows the 8-character limit, and a rejected
     * 5-character text shows the character-set message.
     */
    private final TextWatcher aliasNamelWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtilities.matchAliasNameMessagePattern(folderName.getText().toString().trim())) {

                if (folderName.getText().toString().trim().length() > 0) {
                    if(folderName.getText().toString().trim().length() > 8) {
                        folderName.setError(TextUtilities.getColoredText(AddAliasActivity.this.getString(R.string.not_more_than_8_characters_allowed), "white"));
                    }else {
                        folderName.setError(TextUtilities.getColoredText(getString(R.string.err_msg_only_alphanumeric_underscore_allowed), "white"));
                    }
                } else {
                    folderName.setError(TextUtilities.getColoredText(AddAliasActivity.this.getString(R.string.error_field_required), "white"));
                }
            }
        }
    };

    /**
     * Posts the alias for the first selected folder and waits behind a non-cancelable progress
     * dialog. A status of 2000 inside the response object sets RESULT_OK, shows the confirmation
     * and finishes; any other status shows the error and also finishes. Unreadable JSON or an
     * unsuccessful HTTP code shows the error but keeps the screen open. A network failure only
     * hides the progress dialog.
     */
    private void createAliasToContainer(String aliasName) {
        mProgressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        // The custom layout is set after show because ProgressDialog installs its own content when
        // it is first shown, which would replace a layout set earlier.
        mProgressDialog.setContentView(R.layout.progress_layout);
        ApiInterface apiService =
                ServiceGenerator.createService(ApiInterface.class, new RequestCreateContainerAliasCommandList(aliasName, mSelectionList.get(0).getValidObjectId()));

        Call<JsonObject> call = apiService.createContainerAliasCommandList();
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    String jsonOutput = response.body().toString();
                    try {
                        // getJSONObject or getLong throws JSONException when response or status is
                        // missing or is not a number, which sends control to the catch below.
                        if (Long.valueOf((new JSONObject(jsonOutput)).getJSONObject("response").getLong("status")) == 2000) {
                            setResult(RESULT_OK);
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                            }
                            Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.alias_added), Snackbar.LENGTH_LONG)
                                    .setAction("Action", null);
                            snackbar.getView().setBackgroundColor(Color.RED);
                            snackbar.show();
                            finish();
                        } else {
                            showAliasError();
                            // Unlike the JSON and HTTP error paths, a readable non-2000 status
                            // also closes the screen, without setting a result.
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showAliasError();
                    }
                } else {
                    showAliasError();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            }
        });

    }

    /** Closes the progress dialog and shows the error message on the red bar. */
    private void showAliasError() {
        // Each caller reaches here after the progress dialog was created; the null check keeps a
        // direct call without one from failing.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.error_occured), Snackbar.LENGTH_LONG)
                .setAction("Action", null);
        snackbar.getView().setBackgroundColor(Color.RED);
        snackbar.show();
    }
}
