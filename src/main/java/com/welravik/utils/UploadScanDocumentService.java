/*
 * Uploads the scanned documents that TouchDoxApplication holds as pending, one metadata request
 * per document, as soon as the service is created. onCreate copies the pending list and fills the
 * shared clip-name and tag lists with each document's single clip and tag before enqueueing its
 * Retrofit call. A successful response is parsed with Jackson, and the document's local copy is
 * deleted through UploadContainer. Unless the server marks the document HIGH security, its older
 * local rows are replaced by the server's copy and its clip mappings. The service only runs when
 * started, since onBind returns null.
 */
package com.welravik.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.welravik.application.TouchDoxApplication;
import com.welravik.datamanager.AdxDataError;
import com.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.ClipMappingDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.welravik.datamanager.sqlite.helpers.UploadContainer;
import com.welravik.dto.Clip;
import com.welravik.dto.DocumentDto;
import com.welravik.dto.RequestUploadDocumentNewProcess;
import com.welravik.dto.ResponseFindDocumentById;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadScanDocumentService extends Service {

    /**
     * Snapshot of the application's pending scan documents, filled once in onCreate.
     */
    private List<DocumentDto> mDocumentToUpload = new ArrayList<>();
    private List<String> mSelectedClipNames = new ArrayList<>();

    private DocumentDto docDto = new DocumentDto();
    /**
     * Re-read from the application for every upload, so each request carries the current value.
     */
    private String privateKey;

    private ArrayList<String> mSelectedTags = new ArrayList<>();
    private TextUtilities mUtils;

    @Override
    public void onCreate() {

        mUtils = new TextUtilities(getApplicationContext());
        if (mDocumentToUpload != null) {

            // Emptied before refilling so the list holds only what the application holds now.
            mDocumentToUpload.clear();
        }

        // The application's list must be non-null, because addAll throws on a null collection.
        mDocumentToUpload.addAll(TouchDoxApplication.getmScanDocumentDtos());

        for (DocumentDto document : mDocumentToUpload) {

            docDto = document;
            // Each request gets exactly one clip name and one tag, both taken from the current
            // document.
            if (mSelectedClipNames != null) {

                mSelectedClipNames.clear();
                mSelectedClipNames.add(document.getClipName());

            } else {

                mSelectedClipNames.add(document.getClipName());
            }

            if (mSelectedTags != null) {
                mSelectedTags.clear();
                mSelectedTags.add(document.getTagName());
            } else {
                mSelectedTags.add(document.getTagName());
            }

            // Requests are enqueued asynchronously inside the loop, so every callback runs after
            // the loop ends and works on the document it uploaded.
            uploadScanDocToServer(document);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service must be started.
        return null;
    }

    /**
     * Builds the request from the document and shared fields, then enqueues it; the result is
     * handled only in the callbacks.
     */
    private void uploadScanDocToServer(final DocumentDto document) {
        // documents in the master bin are sent without a folder id
        String folderId = String.valueOf((Object) null);

        // The match is exact and case-sensitive. The default is the four-character string "null",
        // not a Java null, while any other path gives e.g. folder id 42 as "42".
        if (!"Master Bin".equals(document.getVirtualPath())) {
            folderId = String.valueOf(document.getFolderId());
        }
        privateKey = TouchDoxApplication.getmPrivateCode();
        RequestUploadDocumentNewProcess reqData;
        ApiInterface apiInterface;

        reqData = new RequestUploadDocumentNewProcess(TouchDoxApplication.getmUserName(), document.getFileName(), folderId,
                String.valueOf(document.getCoordinateId()), true, mSelectedTags, mSelectedClipNames, privateKey, "");

        // The request data goes to the service factory, and uploadMetaData itself takes no
        // arguments.
        apiInterface = ServiceGenerator.createService(ApiInterface.class,
                reqData);
        final Call<JsonObject> instantLoginResponseCall = apiInterface.uploadMetaData();

        instantLoginResponseCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // An unsuccessful status does nothing at all: local copies and the application's
                // pending scan document stay as they were.
                if (response.isSuccessful()) {
                    // The Gson tree is turned back into JSON text so Jackson can map it onto the
                    // response DTO.
                    final String jsonInString = response.body().toString();
                    ObjectMapper mapper = new ObjectMapper();
                    try {

                        ResponseFindDocumentById responseFindDocumentById = mapper.readValue(jsonInString, ResponseFindDocumentById.class);
                        final DocumentDto documentDto = responseFindDocumentById.getDocumentDto();

                        // Runs before the security check, so the local copy is removed whatever
                        // level the server returns.
                        UploadContainer.getInstance(getApplicationContext()).deleteLocalDocument(document);

                        // HIGH-security documents are not stored locally at all, and the
                        // comparison ignores case.
                        if (!documentDto.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                            // Looks up by the physical id of the uploaded local document, not the
                            // server's returned id.
                            DocumentDBHelper.getInstance(getApplicationContext()).getLocalDocumentsById(document.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                                @Override
                                public void onSuccess(Object result) {
                                    List<DocumentDto> queryResults = (List<DocumentDto>) result;
                                    // Old rows are deleted first so the server copy replaces them
                                    // rather than sitting beside them.
                                    for (DocumentDto oldDocuments : queryResults) {
                                        DocumentDBHelper.getInstance(getApplicationContext()).deleteLocalDocument(oldDocuments);
                                    }

                                    DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(documentDto);
                                    // Only this branch publishes the new document to the
                                    // application; onError does not.
                                    TouchDoxApplication.setNewDocumentDto(documentDto);
                                    List<Clip> clips = documentDto.getClips();
                                    // Each Clip holds a list of names, and each name gets its own
                                    // mapping row under the server document id. For example, clips
                                    // with 2 and 1 names give 3 insertClip calls.
                                    for (Clip clip : clips) {
                                        for (String clipName : clip.getClips()) {
                                            ClipMappingDBHelper.getInstance(getApplicationContext()).insertClip(documentDto.getId(), clipName);
                                        }
                                    }
                                }

                                @Override
                                public void onError(AdxDataError error) {
                                    // If the lookup fails, the server copy and its clips are still
                                    // stored, but no old rows are deleted.
                                    DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(documentDto);
                                    List<Clip> clips = documentDto.getClips();
                                    for (Clip clip : clips) {
                                        for (String clipName : clip.getClips()) {
                                            ClipMappingDBHelper.getInstance(getApplicationContext()).insertClip(documentDto.getId(), clipName);
                                        }
                                    }
                                }
                            });
                        }
                    } catch (IOException e) {
                        // A mapping failure is only printed, and execution still reaches the reset
                        // below.
                        e.printStackTrace();
                    }
                    // Runs after every successful status, even when parsing threw.
                    TouchDoxApplication.setmScanDocumentDto(null);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSelf();
    }
}
