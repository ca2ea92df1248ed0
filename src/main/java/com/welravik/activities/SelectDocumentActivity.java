/*
 * Shows a two-level list for picking a document: folders and uncategorized bins in an outer
 * RecyclerView, each of which can expand into a nested list of its documents. onCreate wires the
 * toolbar and list, then showDocumentsAndFolders checks the folder response cached on the
 * application. If nothing is cached it calls fetchFolders, which requests the data over the
 * network, stores it on the application, rewrites local database tables and calls
 * showDocumentsAndFolders again, so the second pass finds the cache. The outer adapter binds
 * names, document counts and folder icons, and a row tap builds a sub adapter over that row's
 * documents through the shared activity field mListDocuments.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.MixedDto;
import com.lansatra.touchdox.dto.RequestDocumentAndFolders;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.welravik.dto.UnCategorizedBinDto_;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lansatra.welravik.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SelectDocumentActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private Toolbar toolbar;
    private MyAdapterClass mAdapter;
    //Folders and documents to show
    private ArrayList<MixedDto> mListFolderDocumentsDtosToShow=new ArrayList<>();
    /**
     * Documents of the most recently tapped folder. A tap replaces this list rather than clearing
     * it, so sub adapters built earlier keep the lists they were given.
     */
    private List<DocumentDto>mListDocuments= new ArrayList<>();

    /**
     * Refreshed from the application-wide cache on each showDocumentsAndFolders call. Null means
     * nothing has been fetched yet, which sends that method down the network path.
     */
    private ResponseDocumentsAndFolders responseDocumentsAndFolders;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_document);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen without setting any result.
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.document_recycler_view);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        // Runs after the layout manager is attached, because it may set the adapter right away
        // when cached data exists.
        showDocumentsAndFolders();

    }

    private void showDocumentsAndFolders() {

        // Only this null check decides between showing cached data and fetching it; the response's
        // contents are not read here.
        responseDocumentsAndFolders= TouchDoxApplication.getmResponseDocumentsAndFolders();

        if(responseDocumentsAndFolders!=null){
            //Clear List folder.
            if(mListFolderDocumentsDtosToShow!=null && mListFolderDocumentsDtosToShow.size()>0){
                // Clearing first stops a second pass, such as the one after a fetch, from
                // appending the same entries twice.
                mListFolderDocumentsDtosToShow.clear();
            }
            // The rows come from getmListFolderDocumentsDtos, not from
            // responseDocumentsAndFolders; the response only signals that data has been loaded.
            if(TouchDoxApplication.getmListFolderDocumentsDtos().size()>0){
                mListFolderDocumentsDtosToShow.addAll(TouchDoxApplication.getmListFolderDocumentsDtos());
            }
            // A new adapter is built on each pass and wraps the activity's own list without
            // copying it.
            mAdapter= new MyAdapterClass(mListFolderDocumentsDtosToShow);
            recyclerView.setAdapter(mAdapter);
        }else{
            // This is the only place a fetch starts. On success, fetchFolders calls back into this
            // method.
            fetchFolders();
        }
    }

    private void fetchFolders() {
        // The service is built for the current user with access mode "READ" and the operation
        // getUserDocumentsWithMasterBinAndPermission.
        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class, new RequestDocumentAndFolders(TouchDoxApplication.getmUserName(),"READ",
                "getUserDocumentsWithMasterBinAndPermission"));
        Call<JsonObject> call= apiService.fetchfolderfile();
        // enqueue runs the request asynchronously. Retrofit on Android delivers both callbacks on
        // the main thread, so the adapter work in onResponse runs on the UI thread.
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A non-successful HTTP status is ignored, so the list stays as it was and no
                // retry happens.
                if(response.isSuccessful()){
                    Gson g = new Gson();
                    // The Gson tree is turned back into JSON text so that Jackson can map it onto
                    // ResponseDocumentsAndFolders.
                    String keyTraceId = response.body().toString();

                    ObjectMapper mapper = new ObjectMapper();

                    try {
                        // If the text does not fit the class, Jackson throws an IOException. That
                        // skips everything below, including the cache update, so the next visit
                        // fetches again.
                        ResponseDocumentsAndFolders responseObject2 = mapper.readValue(keyTraceId, ResponseDocumentsAndFolders.class);
                        // Setting the cache here makes the showDocumentsAndFolders call below take
                        // the display branch, so it does not fetch again in a loop.
                        TouchDoxApplication.setmResponseDocumentsAndFolders(responseObject2);

                        // All MyDox data is removed before the insert. Without this step, each
                        // fetch would add another copy of the same folders and documents.
                        MyDoxDBHelper.getInstance(getApplicationContext()).removeAllData();
                        MyDoxDBHelper.getInstance(getApplicationContext()).insertDocumentAndFolder(responseObject2.getUserDocumentWithMasterBinDto(),null);

                        // Reads back every document through the local-only helper, then copies
                        // clip names and documents marked not secure into other tables.
                        DocumentDBHelperForLocalOnly.getInstance(SelectDocumentActivity.this).getAllDocuments(new IAdxDataManagerCallback() {
                            @Override
                            public void onSuccess(Object object) {
                                List<DocumentDto>mL= (List<DocumentDto>) object;

                                Iterator<DocumentDto> it = mL.iterator();


                                while(it.hasNext()){
                                    DocumentDto d= it.next();
                                    // Prints each document's name, folder id and uncategorized bin
                                    // id to standard output.
                                    System.out.println(":::::::::"+d.getName()+":::::FolderId::::"+d.getFolderId()+":::::UncategorizedId::::"+d.getUnCategorizedBinId());

                                    if (d.getClipName() != null && !d.getClipName().isEmpty()) {
                                        // A clip mapping is keyed by the physical document id and
                                        // holds the clip name. Documents with a null or empty clip
                                        // name get no mapping.
                                        ClipMappingDBHelper.getInstance(SelectDocumentActivity.this).insertClip(d.getPhysicalDocumentId(), d.getClipName());

                                    }
                                    // Only documents whose security level is the string "false",
                                    // in any letter case, go into the document table. A null
                                    // security level is skipped.
                                    if("false".equalsIgnoreCase(d.getSecurityLevel())){
                                        DocumentDBHelper.getInstance(SelectDocumentActivity.this).insertDocument(d);
                                    }

                                }
                            }

                            @Override
                            public void onError(AdxDataError object) {

                            }
                        });

                           // This line is reached only when parsing succeeded and the cache is
                           // set.
                           showDocumentsAndFolders();
                    } catch (IOException e) {
                        // On a parse failure only the stack trace is printed, and the screen stays
                        // without an adapter.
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
     * Outer adapter. It works on the same list object as mListFolderDocumentsDtosToShow, so
     * changes the activity makes to that list are what the adapter shows.
     */
    private class MyAdapterClass extends RecyclerView.Adapter<MyAdapterClass.ViewHolder> {
        private List<MixedDto> mDataset = new ArrayList<>();
        /**
         * Holds the sub adapter created by the latest row tap. This single field is shared by all
         * rows, so only the most recent one stays referenced here.
         */
        private MySubAdapterClass mySubAdapter;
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
            private RecyclerView mDocListView;
            private LinearLayoutManager mSubLayout;
            private LinearLayout mLLFolderView;
            public ViewHolder(View v) {
                super(v);


                txtHeader = (TextView) v.findViewById(R.id.tv_name);
                txtFooter = (TextView) v.findViewById(R.id.tvDocNum);
                ivMore=(ImageView)v.findViewById(R.id.iv_modify_container_clip_location);
                // Every row starts with the expand-more icon, whatever its folder type.
                ivMore.setImageDrawable(getResources().getDrawable(R.mipmap.ic_expand_more_black));
                ivPrivacy=(ImageView)v.findViewById(R.id.iv_privacy_enable_disable);
                mDocListView=(RecyclerView)v.findViewById(R.id.document_recycler_vw);

                // Each row gets its own layout manager, because a RecyclerView cannot share one
                // with another RecyclerView.
                mSubLayout = new LinearLayoutManager(SelectDocumentActivity.this);
                mDocListView.setLayoutManager(mSubLayout);

               // The whole folder area is the tap target that fills this row's nested document
               // list.
               mLLFolderView=(LinearLayout)v.findViewById(R.id.ll_folder_view);


            }


        }

        /**
         * The position must lie between 0 and the current size. The notify call lets RecyclerView
         * animate just that row.
         */
        public void add(int position, MixedDto item) {
            mDataset.add(position, item);
            notifyItemInserted(position);
        }

        /**
         * indexOf compares items with equals. For an item not in the list it returns -1, and
         * remove(-1) throws IndexOutOfBoundsException.
         */
        public void remove(MixedDto item) {
            int position = mDataset.indexOf(item);
            mDataset.remove(position);
            notifyItemRemoved(position);
        }

        /**
         * Keeps the caller's list reference, so the activity's clear and addAll calls change what
         * this adapter shows.
         */
        public MyAdapterClass(ArrayList<MixedDto> myDataset) {
            mDataset = myDataset;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public MyAdapterClass.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                               int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.select_document_layout, parent, false);
            MyAdapterClass.ViewHolder vh = new MyAdapterClass.ViewHolder(v);
            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final MyAdapterClass.ViewHolder holder, final int position) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            final MixedDto mFolderDto = mDataset.get(position);
            holder.ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            // Tapping a folder lists its documents in the nested list
            holder.mLLFolderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This drops the reference to the list that the previous folder's sub adapter
                    // is still showing, leaving that folder's documents in place.
                    if(mListDocuments!=null && mListDocuments.size()>0){
                        mListDocuments = new ArrayList<>();
                    }
                    // Any item that is not a ContainerDto_ is cast to UnCategorizedBinDto_. A
                    // MixedDto of another type would throw ClassCastException here.
                    if(mFolderDto instanceof ContainerDto_) {
                        ContainerDto_ mContainerDto=(ContainerDto_)mFolderDto;
                        // Only the first entry of getDocumentDtos is read. A null or empty outer
                        // list shows no documents.
                        if(mContainerDto.getDocumentDtos()!=null && mContainerDto.getDocumentDtos().size()>0)
                            mListDocuments=mContainerDto.getDocumentDtos().get(0).getDocumentDtos();
                        // When the folder has no documents, the sub adapter gets whatever list the
                        // reset above left in mListDocuments.
                        mySubAdapter = new SelectDocumentActivity.MySubAdapterClass(mListDocuments);
                        // The adapter goes onto this row's own nested list. Rows tapped earlier
                        // keep theirs, so several folders can be expanded at once.
                        holder.mDocListView.setAdapter(mySubAdapter);
                    }else{
                        // Same steps as the container branch, but reading the bin's document list.
                        UnCategorizedBinDto_ mContainerDto=(UnCategorizedBinDto_)mFolderDto;
                        if(mContainerDto.getDocumentDtos()!=null && mContainerDto.getDocumentDtos().size()>0)
                            mListDocuments=mContainerDto.getDocumentDtos().get(0).getDocumentDtos();
                        mySubAdapter = new SelectDocumentActivity.MySubAdapterClass(mListDocuments);
                        holder.mDocListView.setAdapter(mySubAdapter);

                    }

                }
            });
            // The row title uses getNotNullName.
            holder.txtHeader.setText(mFolderDto.getNotNullName());
            if(mFolderDto instanceof ContainerDto_) {
                ContainerDto_ mContainerDto=(ContainerDto_)mFolderDto;
                // The secure flag takes precedence over the count. A secure folder shows "Secured"
                // even when it holds documents.
                if(((ContainerDto_)mFolderDto).isSecure()){
                    holder.txtFooter.setText("Secured");
                }else if((((ContainerDto_)mFolderDto).getDocumentDtos()!=null) && (((ContainerDto_)mFolderDto).getDocumentDtos().size()>0) && (((ContainerDto_)mFolderDto).getDocumentDtos().get(0).getDocumentDtos().size()>0)) {
                    holder.txtFooter.setText((((ContainerDto_)mFolderDto).getDocumentDtos().get(0).getDocumentDtos().size()) + " documents");
                }else {
                    // "Empty" is shown when the outer list is null or empty, or when its first
                    // entry holds no documents.
                    holder.txtFooter.setText("Empty");
                }

                // Rows with a common room id above 0 hide the more icon and skip the colour icon,
                // so they keep the default privacy image set here.
                holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_blue_active);
                // A common room id of 0 or below is treated as a normal folder, which shows the
                // more icon and a coloured icon.
                if (((ContainerDto_)mFolderDto).getCommonRoomId()>0) {
                    holder.ivMore.setVisibility(View.GONE);

                }else{
                    holder.ivMore.setVisibility(View.VISIBLE);

                    // A null or unknown colour keeps the default privacy icon. Inside a known
                    // colour, a null security level throws.
                    if(mContainerDto.getContainerColor()!=null) {
                        // A string switch compares with equals, so the colour names are
                        // case-sensitive. For example, "Folder_Blue" falls through to default.
                        switch (mContainerDto.getContainerColor()){
                            case "folder_blue":
                                // The security level match ignores case, so "high" and "HIGH" both
                                // pick the locked icon. Any other non-null value picks the active
                                // icon.
                                if(mContainerDto.getSecurityLevel().equalsIgnoreCase("HIGH"))
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_blue_locked);
                                else
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_blue_active);
                                break;
                            case "folder_green":
                                if(mContainerDto.getSecurityLevel().equalsIgnoreCase("HIGH"))
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_green_locked);
                                else
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_green_active);
                                break;
                            case "folder_light_green":
                                if(mContainerDto.getSecurityLevel().equalsIgnoreCase("HIGH"))
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_lighr_green_locked);
                                else
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_light_green_active);
                                break;
                            case "folder_light_blue":
                                if(mContainerDto.getSecurityLevel().equalsIgnoreCase("HIGH"))
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_light_blue_locked);
                                else
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_light_blue_active);
                                break;
                            case "folder_orange":
                                if(mContainerDto.getSecurityLevel().equalsIgnoreCase("HIGH"))
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_orange_locked);
                                else
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_orange_active);
                                break;
                            case "folder_purple":
                                if(mContainerDto.getSecurityLevel().equalsIgnoreCase("HIGH"))
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_purple_locked);
                                else
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_purple_active);
                                break;
                            case "folder_red":
                                if(mContainerDto.getSecurityLevel().equalsIgnoreCase("HIGH"))
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_red_locked);
                                else
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_red_active);
                                break;
                            // Unknown colours keep the blue active icon set before the common room
                            // check.
                            default:

                                break;
                        }

                    }
                }
            }else{
                // Uncategorized bins always use the blue active icon, and this path null-checks
                // the document list the way the container path does.
                UnCategorizedBinDto_ mContainerDto=(UnCategorizedBinDto_)mFolderDto;
                // The bin's colour and security level are never read, so every bin shows the same
                // icon.
                holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_blue_active);

                // Counts only the first entry's documents. For example, a first entry with 2
                // documents shows "2 documents".
                if(mContainerDto.getDocumentDtos()!=null && mContainerDto.getDocumentDtos().size()>0 && (mContainerDto.getDocumentDtos().get(0).getDocumentDtos().size())>0)
                    holder.txtFooter.setText((mContainerDto.getDocumentDtos().get(0).getDocumentDtos().size())+" documents");
                else
                    holder.txtFooter.setText("Empty");
            }
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // The count tracks the list shared with the activity, so it reflects the activity's
            // latest clear and addAll.
            return mDataset.size();
        }
    }

    //Adapter for the documents of a folder

    private class MySubAdapterClass extends RecyclerView.Adapter<MySubAdapterClass.ViewHolder> {
        /**
         * Replaced by the constructor argument, which is the same list object as mListDocuments at
         * the time of the tap.
         */
        private List<DocumentDto> mDataset = new ArrayList<>();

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

            public ViewHolder(View v) {
                super(v);


                txtHeader = (TextView) v.findViewById(R.id.tvDocName);
                txtFooter = (TextView) v.findViewById(R.id.tvDocSize);
                // The view with id ivClose is held in the field named ivMore.
                ivMore=(ImageView)v.findViewById(R.id.ivClose);


            }


        }

        /**
         * The position must lie between 0 and the size. The item goes into the list this adapter
         * shares with the activity.
         */
        public void add(int position, DocumentDto item) {
            mDataset.add(position, item);
            notifyItemInserted(position);
        }

        /**
         * An item not in the list gives index -1, which makes remove throw
         * IndexOutOfBoundsException.
         */
        public void remove(DocumentDto item) {
            int position = mDataset.indexOf(item);
            mDataset.remove(position);
            notifyItemRemoved(position);
        }

        /**
         * No copy is made. A null list passes here but makes getItemCount throw
         * NullPointerException.
         */
        public MySubAdapterClass(List<DocumentDto> myDataset) {
            mDataset = myDataset;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public MySubAdapterClass.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_simple_doc_list_view, parent, false);
            MySubAdapterClass.ViewHolder vh = new MySubAdapterClass.ViewHolder(v);
            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final MySubAdapterClass.ViewHolder holder, final int position) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            final DocumentDto mFolderDto = mDataset.get(position);
            holder.ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            // Only the name is bound. The size text keeps whatever the layout gives it.
            holder.txtHeader.setText(mFolderDto.getNotNullName());

        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // The count of documents in the list handed over by the row tap.
            return mDataset.size();
        }
    }
}
