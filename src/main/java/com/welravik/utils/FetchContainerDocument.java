/*
 * Background service that downloads the documents of one container and mirrors them into the local
 * document table. onHandleIntent reads the container from the application-wide static holder, then
 * fetchDocumentBelongsToContainer queues a request using that container's id. The response arrives
 * in the Retrofit callback after onHandleIntent has already returned. The JSON is mapped with
 * Jackson, and each document in the first wrapper is looked up by id and then either replaced or
 * inserted. The container must be set on TouchDoxApplication before this service is started.
 */
package com.welravik.utils;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.DocumentDtosWrapper2;
import com.welravik.dto.ResponseCollectionOfUserDocumentsDto;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonObject;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class FetchContainerDocument extends IntentService {

    /**
     * Container whose documents are fetched; it is refilled from the application holder for each
     * handled intent.
     */
    private ContainerDto_ containerDto_;

    public FetchContainerDocument() {
        super("FetchContainerDocument");
        System.out.println("FetchContainerDocument Started::::::::::::::::");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        // Read when the intent is handled, not when the service is built, so the container set
        // most recently before processing is the one used.
        containerDto_=TouchDoxApplication.getmContainerToFetchDoc();
        fetchDocumentBelongsToContainer();
    }

    private void fetchDocumentBelongsToContainer() {

        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);
        // Only the container's valid object id is sent. The call is asynchronous, so this method
        // returns before any document is stored.
        apiInterface.fetchDocumentBelongsToContainer(containerDto_.getValidObjectId()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()) {

                    // The Gson JsonObject is turned back into JSON text so that Jackson can map it
                    // onto the response DTO.
                    String mResponse = response.body().toString();
                    ObjectMapper mapper = new ObjectMapper();
                    try {

                        ResponseCollectionOfUserDocumentsDto responseCollectionOfUserDocumentsDto = mapper.readValue(mResponse, ResponseCollectionOfUserDocumentsDto.class);

                        // Only the first wrapper's documents are used. An empty wrapper list skips
                        // both the storing and the holder reset below.
                        if(responseCollectionOfUserDocumentsDto.getCollectionOfUserDocumentsDto().getDocumentDtos().size()>0) {

                            for(final DocumentDto documentDto :responseCollectionOfUserDocumentsDto.getCollectionOfUserDocumentsDto().getDocumentDtos().get(0).getDocumentDtos()) {

                                // The lookup result decides the write. On success the existing row
                                // is deleted before the new copy is inserted, so the id ends up
                                // stored once. On error the document is inserted directly.
                                DocumentDBHelper.getInstance(getApplicationContext()).getDocumentsById(documentDto.getId(), new IAdxDataManagerCallback() {

                                    @Override
                                    public void onSuccess(Object data) {

                                        DocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(documentDto);
                                        DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(documentDto);
                                    }

                                    @Override
                                    public void onError(AdxDataError error) {

                                        DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(documentDto);
                                    }
                                });
                            }

                            // Clears the shared folder response once this container's documents
                            // have been handed to the lookups.
                            TouchDoxApplication.setmResponseDocumentsAndFolders(null);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Nothing is done on failure, so the local table keeps its previous rows.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }
}
