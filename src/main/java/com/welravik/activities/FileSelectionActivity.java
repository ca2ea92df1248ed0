/*
 * Shows the user's folders and uncategorized bins as a tappable list and lets the user pick one
 * document. The chosen document is handed back through TouchDoxApplication, with RESULT_OK set on
 * the activity. onCreate calls showDocumentsAndFolders, which renders from the response cached in
 * TouchDoxApplication. When nothing is cached it calls fetchFolders, which downloads and parses
 * the data, stores it in the local databases and then calls showDocumentsAndFolders again.
 * showFoldersList rebuilds every row and, right after the row equal to mSelectedContainer, lets
 * loadFilesList insert that container's documents; SelectFileOnClickListener tells the two row
 * kinds apart by the view ID ranges these methods assign.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.lansatra.touchdox.dto.RequestDocumentAndFolders;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.welravik.dto.UnCategorizedBinDto;
import com.welravik.dto.UnCategorizedBinDto_;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lansatra.welravik.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class FileSelectionActivity extends BaseActivity {

    private Toolbar toolbar;

    /**
     * Rows drawn by showFoldersList, in order, each also stored as its row view's tag;
     * loadFilesList treats any selected entry that is not a ContainerDto_ as an
     * UnCategorizedBinDto_.
     */
    private ArrayList<MixedDto> mListFolderDocumentsDtos = new ArrayList<>();
    /**
     * Flat list of every document in the rows, filled by prepareDocumentsList; it starts as an
     * empty list, not null.
     */
    private List<DocumentDto> mListDocumentDtos = new ArrayList<>();
    /**
     * Cached server response read from TouchDoxApplication; getContainerDtosList and
     * getUncategorizedBinsList read it, so it must be set before either runs.
     */
    private ResponseDocumentsAndFolders responseDocumentsAndFolders;
    private SelectFileOnClickListener mClickListener;
    /**
     * The expanded container whose documents appear beneath its row; null means no container is
     * expanded.
     */
    private MixedDto mSelectedContainer;
    /**
     * Holds the prior selection only during a click, so the listener can detect a second tap on
     * the same row.
     */
    private MixedDto mPreviouslySelectedContainer;
    private DocumentDto mSelectedDocuments;
    private List<DocumentDto> mSelectedDocumentDtos = new ArrayList<>();
    /**
     * Single vertical layout holding both container rows and document rows; showFoldersList
     * empties and refills it on every redraw.
     */
    private LinearLayout mLLMyDoxContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_file_selection);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        // The back arrow closes the screen without setting a result, so the caller does not
        // receive RESULT_OK.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileSelectionActivity.this.finish();
            }
        });
        toolbar.setTitle(getResources().getString(R.string.select_document));
        mLLMyDoxContainer = (LinearLayout) findViewById(R.id.ll_mydox_container);
        mClickListener = new SelectFileOnClickListener();
        // Must run after mLLMyDoxContainer and mClickListener are set, because rendering adds rows
        // to that layout and attaches that listener to them.
        showDocumentsAndFolders();
    }

    /**
     * Renders from the cache when TouchDoxApplication holds a response, otherwise starts a
     * download; fetchFolders calls this method again after a successful parse, so the second pass
     * takes the render branch once the cache is set.
     */
    private void showDocumentsAndFolders() {

        responseDocumentsAndFolders = TouchDoxApplication.getmResponseDocumentsAndFolders();
        if (responseDocumentsAndFolders != null) {
            // Clearing first keeps a repeated call from appending the application's rows a second
            // time.
            if (mListFolderDocumentsDtos != null && mListFolderDocumentsDtos.size() > 0) {
                mListFolderDocumentsDtos.clear();
            }
            if (TouchDoxApplication.getmListFolderDocumentsDtos().size() > 0) {
                mListFolderDocumentsDtos.addAll(TouchDoxApplication.getmListFolderDocumentsDtos());
            }
            // prepareDocumentsList can replace mListFolderDocumentsDtos, so it has to run before
            // showFoldersList draws from that list.
            prepareDocumentsList();
            showFoldersList();
        } else {
            fetchFolders();
        }
    }

    private void fetchFolders() {

        // Builds the request from the user name held by TouchDoxApplication and two fixed strings,
        // then passes it to ServiceGenerator.createService to build the API client.
        RequestDocumentAndFolders objRequest = new RequestDocumentAndFolders(TouchDoxApplication.getmUserName(), "READ", "getUserDocumentsWithMasterBinAndPermission");

        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class, objRequest);

        Call<JsonObject> call = apiService.fetchfolderfile();
        // enqueue returns at once and Retrofit delivers onResponse or onFailure later on the main
        // thread, so this method finishes before any data arrives.
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // An unsuccessful response leaves the screen empty, since nothing calls
                // showDocumentsAndFolders then. A network failure shows an error in onFailure.
                if (response.isSuccessful()) {
                    Gson gson = new Gson();
                    // The Gson JsonObject is turned back into JSON text so Jackson's ObjectMapper
                    // can bind it to ResponseDocumentsAndFolders.
                    String serviceResp = response.body().toString();
                    ObjectMapper mapper = new ObjectMapper();
                    ResponseDocumentsAndFolders responseDocumentsAndFoldersss = null;
                    try {
                        responseDocumentsAndFoldersss = mapper.readValue(serviceResp, ResponseDocumentsAndFolders.class);
                        // Caching the parsed response is what makes the later
                        // showDocumentsAndFolders call render instead of fetching again.
                        TouchDoxApplication.setmResponseDocumentsAndFolders(responseDocumentsAndFoldersss);

                        //Insert UserDocumentWithMasterBinDto details into the database
                        MyDoxDBHelper.getInstance(FileSelectionActivity.this.getApplicationContext()).removeAllData();

                        // Runs after removeAllData, so the stored tree holds only this response's
                        // folders and documents rather than a merge with older data.
                        MyDoxDBHelper.getInstance(FileSelectionActivity.this.getApplicationContext())
                                .insertDocumentAndFolder(responseDocumentsAndFoldersss.getUserDocumentWithMasterBinDto(), null);

                        // Reads every document back from the local store and, per document, fills
                        // the clip mapping table and the document table.
                        DocumentDBHelperForLocalOnly.getInstance(FileSelectionActivity.this).getAllDocuments(new IAdxDataManagerCallback() {
                            @Override
                            public void onSuccess(final Object response) {

                                List<DocumentDto> documentDtos = ((List<DocumentDto>) response);
                                for (DocumentDto doc :  documentDtos
                                        ) {
                                    System.out.println(":::::::::"+doc.getName()+":::::FolderId::::"+doc.getFolderId()+":::::UncategorizedId::::"+doc.getUnCategorizedBinId());
                                    // Only documents with a non-null, non-empty clip name get a
                                    // clip mapping, keyed by their physical document ID.
                                    if (doc.getClipName() != null && !doc.getClipName().isEmpty() )
                                        ClipMappingDBHelper.getInstance(FileSelectionActivity.this).insertClip(doc.getPhysicalDocumentId(), doc.getClipName());
                                    // Calling equalsIgnoreCase on the literal means a null
                                    // security level is skipped rather than throwing, and both
                                    // "false" and "FALSE" match.
                                    if ("false".equalsIgnoreCase(doc.getSecurityLevel()))
                                        DocumentDBHelper.getInstance(FileSelectionActivity.this).insertDocument(doc);
                                }
                            }

                            // Errors from the local read are ignored, so no clip or document rows
                            // are written in that case.
                            @Override
                            public void onError(AdxDataError error) {

                            }
                        });

                        // Runs once the database calls are issued; whether the document loop above
                        // has finished by then depends on whether getAllDocuments calls back
                        // synchronously.
                        showDocumentsAndFolders();
                    } catch (IOException e) {
                        // A parse failure is only printed; the screen stays empty and no message
                        // is shown.
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network-level failures reach this branch and show a short error toast; HTTP
                // error codes arrive in onResponse instead.
                Toast.makeText(FileSelectionActivity.this, getResources().getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Rebuilds the whole list on every call, so a selection change is shown by redrawing rather
     * than by adding or removing single rows.
     */
    private void showFoldersList() {

        mLLMyDoxContainer.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();

        // Row IDs are mCount + 1000, so the first container row gets 1001 and the second 1002; the
        // click listener treats IDs above 1000 and up to 8000 as container rows.
        int mCount = 1;

        for (MixedDto dto : mListFolderDocumentsDtos) {

            View newContainerView = inflater.inflate(R.layout.new_container_layout, mLLMyDoxContainer, false);
            newContainerView.setId(mCount + 1000);

            View ivModifyContainer = newContainerView.findViewById(R.id.iv_modify_container_clip_location);
            newContainerView.setOnClickListener(mClickListener);
            // The tag carries the DTO so the click listener can recover which container was
            // tapped.
            newContainerView.setTag(dto);
            // INVISIBLE hides the shared layout's edit icon but, unlike GONE, keeps its space in
            // the row.
            ivModifyContainer.setVisibility(View.INVISIBLE);

            TextView tvContainerName = (TextView) newContainerView.findViewById(R.id.tv_name_container_clip_location);
            tvContainerName.setText(dto.getNotNullName());

            // Only ContainerDto_ rows get a coloured folder icon; other rows keep whatever icon
            // the layout defines.
            if (dto instanceof ContainerDto_) {
                ImageView ivPrivacy = (ImageView) newContainerView.findViewById(R.id.iv_privacy_enable_disable);

                ContainerDto_ containerDto_ = (ContainerDto_) dto;
                if (containerDto_.getContainerColor() != null) {

                    // Each listed colour picks its locked icon when the security level is HIGH in
                    // any case, and its active icon otherwise; for example folder_green with level
                    // "high" gives ic_folder_green_locked. A colour name not listed leaves the
                    // icon unchanged.
                    switch (containerDto_.getContainerColor()) {
                        case "folder_blue":
                            if (containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH"))
                                ivPrivacy.setImageResource(R.mipmap.ic_folder_blue_locked);
                            else
                                ivPrivacy.setImageResource(R.mipmap.ic_folder_blue_active);
                            break;
                        case "folder_green":
                            if (containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH"))
                                ivPrivacy.setImageResource(R.mipmap.ic_folder_green_locked);
                            else
                                ivPrivacy.setImageResource(R.mipmap.ic_folder_green_active);
                            break;
                        case "folder_light_green":
                            if (containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH"))
                                ivPrivacy.setImageResource(R.mipmap.ic_folder_lighr_green_locked);
                            else
                                ivPrivacy.setImageResource(R.mipmap.ic_folder_light_green_active);
                            break;
                        case "folder_light_blue":
                            if (containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH"))
                                ivPrivacy.setImageResource(R.mipmap.ic_folder_light_blue_locked);
                            else
                                ivPrivacy.setImageResource(R.mipmap.ic_folder_light_blue_active);
                            break;
                        case "folder_orange":
                            if (containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH"))
                                ivPrivacy.setImageResource(R.mipmap.ic_folder_orange_locked);
                            else
                                ivPrivacy.setImageResource(R.mipmap.ic_folder_orange_active);
                            break;
                        case "folder_purple":
                            if (containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH"))
                                ivPrivacy.setImageResource(R.mipmap.ic_folder_purple_locked);
                            else
                                ivPrivacy.setImageResource(R.mipmap.ic_folder_purple_active);
                            break;
                        case "folder_red":
                            if (containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH"))
                                ivPrivacy.setImageResource(R.mipmap.ic_folder_red_locked);
                            else
                                ivPrivacy.setImageResource(R.mipmap.ic_folder_red_active);
                            break;
                    }
                } else {
                    // A missing colour falls back to the blue icons, chosen by the same HIGH test.
                    if (containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH"))
                        ivPrivacy.setImageResource(R.mipmap.ic_folder_blue_locked);
                    else
                        ivPrivacy.setImageResource(R.mipmap.ic_folder_blue_active);
                }
            }
            mCount++;
            mLLMyDoxContainer.addView(newContainerView);
            // Checked after addView, so the selected container's documents land directly below its
            // own row and before the next container.
            if (dto.equals(mSelectedContainer)) {
                loadFilesList(inflater);
            }
        }
    }

    /**
     * Appends the selected container's documents to the same layout as the rows, taken from the
     * first entry of its nested document list.
     */
    private void loadFilesList(LayoutInflater inflater) {

        List<DocumentDto> documentDtos = null;
        //Add designs for files.
        int mFileCount = 1;
        // Both container kinds keep their documents one level down, in the first element of
        // getDocumentDtos(); any selection that is not a ContainerDto_ is cast to
        // UnCategorizedBinDto_.
        if (mSelectedContainer != null && mSelectedContainer instanceof ContainerDto_) {
            documentDtos = ((ContainerDto_) mSelectedContainer).getDocumentDtos().get(0).getDocumentDtos();
        } else if (mSelectedContainer != null) {
            documentDtos = ((UnCategorizedBinDto_) mSelectedContainer).getDocumentDtos().get(0).getDocumentDtos();
        }

        for (DocumentDto documentDto : documentDtos) {

            // Favourite documents are left out, and mFileCount advances only for shown rows, so
            // IDs stay consecutive: three documents with the middle one a favourite get IDs 8001
            // and 8002.
            if (!documentDto.isFavourite()) {
                View fileView = inflater.inflate(R.layout.item_multi_select_new_foradd, mLLMyDoxContainer, false);
                // IDs restart at 8001 on each call; the click listener treats any ID above 8000 as
                // a document row.
                fileView.setId(mFileCount + 8000);
                fileView.setOnClickListener(mClickListener);

                TextView tvDocName = (TextView) fileView.findViewById(R.id.tv_fav_doc_name);
                tvDocName.setText(documentDto.getNotNullName());
                fileView.setTag(documentDto);
                mLLMyDoxContainer.addView(fileView);

                mFileCount++;
            }
        }
    }

    /**
     * Returns the containers nested under the first top-level ContainerDto, or an empty list when
     * the response has no top-level entry.
     */
    private List<ContainerDto_> getContainerDtosList() {

        List<ContainerDto_> containerDto_List = new ArrayList<>();
        if (responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getContainerDtos().size() > 0) {
            containerDto_List = responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos();
        }

        return containerDto_List;
    }

    /**
     * Same shape as getContainerDtosList, for uncategorized bins: the first top-level entry's
     * nested bins, or an empty list.
     */
    private List<UnCategorizedBinDto_> getUncategorizedBinsList() {

        List<UnCategorizedBinDto_> unCategorizedBinDto_s = new ArrayList<>();
        if (responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().size() > 0) {
            unCategorizedBinDto_s = responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos();
        }

        return unCategorizedBinDto_s;
    }

    /**
     * Only when mListDocumentDtos is null does this rebuild mListFolderDocumentsDtos from the
     * cached response, bins first then containers, and flatten each row's first document group
     * into mListDocumentDtos; with a non-null list it does nothing.
     */
    private void prepareDocumentsList() {

        if (mListDocumentDtos == null) {
                mListDocumentDtos = new ArrayList<>();
                mListFolderDocumentsDtos = new ArrayList<>();
                mListFolderDocumentsDtos.addAll(getUncategorizedBinsList());
                mListFolderDocumentsDtos.addAll(getContainerDtosList());

            if (mListDocumentDtos.size() <= 0) {
                for (MixedDto dto : mListFolderDocumentsDtos
                        ) {
                    if (dto instanceof ContainerDto_) {
                        ContainerDto_ containerDto_ = (ContainerDto_) dto;
                        // Both size checks avoid get(0) on an empty group list and skip groups
                        // that hold no documents.
                        if (containerDto_.getDocumentDtos().size() > 0 && containerDto_.getDocumentDtos().get(0).getDocumentDtos().size() > 0) {
                            mListDocumentDtos.addAll(containerDto_.getDocumentDtos().get(0).getDocumentDtos());
                        }
                    } else if (dto instanceof UnCategorizedBinDto_) {

                        UnCategorizedBinDto_ unCategorizedBinDto_ = (UnCategorizedBinDto_) dto;
                        if (unCategorizedBinDto_.getDocumentDtos().size() > 0 && unCategorizedBinDto_.getDocumentDtos().get(0).getDocumentDtos().size() > 0) {
                            mListDocumentDtos.addAll(unCategorizedBinDto_.getDocumentDtos().get(0).getDocumentDtos());
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles taps on both row kinds, told apart only by view ID: above 8000 selects a document,
     * 1001 to 8000 toggles a container.
     */
    private class SelectFileOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (v.getId() > 8000) {
                // The document goes out through TouchDoxApplication.setmDocumentDto rather than a
                // result Intent; the caller only receives RESULT_OK.
                mSelectedDocuments = (DocumentDto) v.getTag();
                TouchDoxApplication.setmDocumentDto(mSelectedDocuments);
                setResult(RESULT_OK);
                finish();
            } else if (v.getId() > 1000) {

                // Tapping the already expanded container collapses it, and tapping another moves
                // the expansion there. The check below compares references, which works because
                // each tag is the same object held in mListFolderDocumentsDtos across redraws.
                mPreviouslySelectedContainer = mSelectedContainer;
                mSelectedContainer = (MixedDto) v.getTag();

                if (mPreviouslySelectedContainer == mSelectedContainer) {

                    mPreviouslySelectedContainer = null;
                    mSelectedContainer = null;
                    showFoldersList();
                } else {
                    showFoldersList();
                }
            }
        }
    }
}
