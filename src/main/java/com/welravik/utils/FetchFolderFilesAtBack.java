/*
 * Background service that refreshes the local folder tree and then downloads the documents of each
 * top-level bin and container. newFolderCall requests the folder listing for the current user,
 * stores the parsed result in the application holder and replaces the MyDox tables with it. It
 * also copies eligible local-only documents and their clip names into the shared tables. It then
 * fills mListFolderDocumentsDtos from the first uncategorized-bin entry and the first container
 * entry. fetchDocumentFromServer then sends one request per listed item and inserts the documents
 * that come back. Each server step runs inside the response callback of the step before it.
 */
package com.welravik.utils;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.ClipMappingDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.welravik.datamanager.sqlite.helpers.MyDoxDBHelper;
import com.lansatra.touchdox.dto.ContainerDto;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.DocumentDtosWrapper2;
import com.lansatra.touchdox.dto.MixedDto;
import com.lansatra.touchdox.dto.RequestDocumentAndFolders;
import com.welravik.dto.ResponseCollectionOfUserDocumentsDto;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.welravik.dto.UnCategorizedBinDto;
import com.welravik.dto.UnCategorizedBinDto_;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class FetchFolderFilesAtBack extends IntentService {


    /**
     * Items collected from the folder response and read by fetchDocumentFromServer. The list is
     * emptied before each refill so that items from an earlier intent handled by the same instance
     * are not requested again.
     */
    private ArrayList<MixedDto> mListFolderDocumentsDtos=new ArrayList<>();

    public FetchFolderFilesAtBack() {
        super("FetchFolderFilesAtBack");
        System.out.println("FetchFolderFilesAtBack Started::::::::::::::::");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        // Starts the chain; onHandleIntent returns as soon as the first request is queued.
        newFolderCall();

    }

    private void newFolderCall() {

        // The request carries the user name with the fixed "READ" and "getfolder" values. It is
        // handed to ServiceGenerator when the service is built, so fetchfolder itself takes no
        // arguments.
        RequestDocumentAndFolders requestDocumentAndFolders = new RequestDocumentAndFolders(TouchDoxApplication.getmUserName(), "READ", "getfolder");
        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class, requestDocumentAndFolders);
        apiService.fetchfolder().enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {

                    Gson gson = new Gson();
                    // The Gson body is converted to text and then parsed again with Jackson into
                    // the response DTO.
                    String mResponse = response.body().toString();

                    ObjectMapper mapper = new ObjectMapper();

                    try {
                        ResponseDocumentsAndFolders mResponseDocumentsAndFolders = mapper.readValue(mResponse, ResponseDocumentsAndFolders.class);

                        // Publishes the parsed folder response to other code through the
                        // application holder; fetchDocumentFromServer resets it to null once the
                        // per-item requests are queued.
                        TouchDoxApplication.setmResponseDocumentsAndFolders(mResponseDocumentsAndFolders);
                        TouchDoxApplication.setmResponseDocumentsAndFolders(mResponseDocumentsAndFolders);

                        //removing all data
                        MyDoxDBHelper.getInstance(getApplicationContext()).removeAllData();
                        //inserting list fetched from server
                        MyDoxDBHelper.getInstance(getApplicationContext()).insertDocumentAndFolder(mResponseDocumentsAndFolders.getUserDocumentWithMasterBinDto(),null);

                        // Local-only documents are pushed into the shared tables after the folder
                        // tables have been rebuilt.
                        DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).getAllDocuments(new IAdxDataManagerCallback() {
                            @Override
                            public void onSuccess(Object data) {

                                // Assumes the callback data is a List of DocumentDto; any other
                                // type fails the cast.
                                for (DocumentDto documentDto : (List<DocumentDto>) data) {

                                    System.out.println(":::::::::"+documentDto.getName()+":::::FolderId::::"+documentDto.getFolderId()+":::::UncategorizedId::::"+documentDto.getUnCategorizedBinId());

                                    // A clip mapping is written only for a non-null, non-empty
                                    // clip name, keyed by the physical document id.
                                    if(documentDto.getClipName()!=null&&!documentDto.getClipName().isEmpty()){

                                        ClipMappingDBHelper.getInstance(getApplicationContext()).insertClip(documentDto.getPhysicalDocumentId(),documentDto.getClipName());
                                    }

                                    // Only documents whose security level is the string "false"
                                    // are copied; a null security level is skipped.
                                    if ("false".equalsIgnoreCase(documentDto.getSecurityLevel())) {

                                        DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(documentDto);
                                    }
                                }
                            }

                            // An error from the local read is ignored, and the folder processing
                            // below goes ahead regardless.
                            @Override
                            public void onError(AdxDataError error) {

                            }
                        });


                        if(mListFolderDocumentsDtos!=null&&mListFolderDocumentsDtos.size()>0){

                            // Empties the list before it is refilled from the new response.
                            mListFolderDocumentsDtos.clear();
                        }

                        // Only the nested bins of the first uncategorized-bin entry are added, and
                        // an empty list adds nothing. For example, one entry holding three bins
                        // adds three items.
                        if(mResponseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().size()>0) {

                            mListFolderDocumentsDtos.addAll(mResponseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos());
                        }

                        // Containers from the first container entry are appended after the bins,
                        // so the loop below requests the bins first.
                        if(mResponseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getContainerDtos().size()>0) {

                            mListFolderDocumentsDtos.addAll(mResponseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos());
                        }

                       // Reached only after the listing was parsed, so a parse error skips every
                       // per-item request.
                       fetchDocumentFromServer();


                    } catch (IOException e) {
                        // readValue is the first step in the try, so a parse failure of the
                        // listing is printed and nothing is stored or requested.
                        e.printStackTrace();
                    }
                }
            }

            // A failed listing call does nothing, so the previous tables and holder stay as they
            // were.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Sends one request per collected item and picks the endpoint by the item's runtime type.
     */
    private void fetchDocumentFromServer() {

        for (MixedDto mixedDto : mListFolderDocumentsDtos) {

            // Items of type UnCategorizedBinDto_ use the uncategorized-bin endpoint, and every
            // other MixedDto uses the container endpoint.
            if (mixedDto instanceof UnCategorizedBinDto_) {

                ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);
                // Each request is queued without waiting for the previous one, so responses, and
                // the inserts they trigger, can arrive in any order across items.
                apiInterface.findAllDocumentsBelongingToUncategorizedBin(mixedDto.getValidObjectId())
                        .enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                                if (response.isSuccessful()) {

                                    String mResponse = response.body().toString();
                                    ObjectMapper mapper = new ObjectMapper();
                                    try {

                                        ResponseCollectionOfUserDocumentsDto responseCollectionOfUserDocumentsDto = mapper.readValue(mResponse, ResponseCollectionOfUserDocumentsDto.class);

                                        // A null or empty wrapper list is skipped
                                        // before the size check.
                                        if(responseCollectionOfUserDocumentsDto.getCollectionOfUserDocumentsDto().getDocumentDtos()!=null&&!responseCollectionOfUserDocumentsDto.getCollectionOfUserDocumentsDto().getDocumentDtos().isEmpty()&&responseCollectionOfUserDocumentsDto.getCollectionOfUserDocumentsDto().getDocumentDtos().get(0).getDocumentDtos().size()>0) {

                                            for(DocumentDto documentDto :responseCollectionOfUserDocumentsDto.getCollectionOfUserDocumentsDto().getDocumentDtos().get(0).getDocumentDtos()) {

                                                // Each returned document is inserted directly,
                                                // without the lookup-and-delete step that
                                                // FetchContainerDocument uses.
                                                DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(documentDto);
                                            }
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {

                            }
                        });
            } else {

                ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);
                apiInterface.fetchDocumentBelongsToContainer(mixedDto.getValidObjectId()).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        if (response.isSuccessful()) {

                            String mResponse = response.body().toString();
                            ObjectMapper mapper = new ObjectMapper();
                            try {

                                ResponseCollectionOfUserDocumentsDto responseCollectionOfUserDocumentsDto = mapper.readValue(mResponse, ResponseCollectionOfUserDocumentsDto.class);

                                // Same guard as the bin branch: the wrapper list must be non-null
                                // and non-empty, and its first entry must hold documents.
                                if(responseCollectionOfUserDocumentsDto.getCollectionOfUserDocumentsDto().getDocumentDtos()!=null&&!responseCollectionOfUserDocumentsDto.getCollectionOfUserDocumentsDto().getDocumentDtos().isEmpty()&&responseCollectionOfUserDocumentsDto.getCollectionOfUserDocumentsDto().getDocumentDtos().get(0).getDocumentDtos().size()>0) {

                                    for(DocumentDto documentDto :responseCollectionOfUserDocumentsDto.getCollectionOfUserDocumentsDto().getDocumentDtos().get(0).getDocumentDtos()) {

                                        // Inserted as returned; no existing row is removed first.
                                        DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(documentDto);
                                    }
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // A failed per-item request is skipped and does not affect the other items.
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });
            }
        }

        // Runs right after the requests are queued and before their responses arrive, so the
        // holder is cleared while documents may still be coming in.
        TouchDoxApplication.setmResponseDocumentsAndFolders(null);

    }
}
