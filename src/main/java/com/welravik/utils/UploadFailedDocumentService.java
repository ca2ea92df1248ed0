/*
 * Retries uploads of documents left in the dirty-document table. It restores the stored
 * application mode, loads the dirty documents and asks the server for the upload status of each
 * one. Status 1 writes the document into DocumentDBHelper with status 1, removes it from
 * DirtyDocumentDBHelper and starts TempShareBackService to send its queued shares. Status 0
 * re-uploads the local copy through TextUtilities; an upload answer of 1 starts the share service,
 * while 2 records status 2 in both tables and checks the status again. Every server call is
 * enqueued, so its result is handled in a callback rather than in onHandleIntent.
 */
package com.welravik.utils;

import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.DirtyDocumentDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.welravik.dto.DocumentDto;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The mode flags are set once per start, and each dirty document then follows its own chain of
 * callbacks.
 */
public class UploadFailedDocumentService extends IntentService {

    /**
     * Replaced with a fresh list before each upload, so an upload call receives only the path of
     * its own document.
     */
    private ArrayList<String> mListOfFilePaths = new ArrayList<>();

    public UploadFailedDocumentService() {

        super("UploadFailedDocumentService");
        System.out.println("UploadFailedDocumentService Started::::::::::::::::");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Copies the stored mode flags into TouchDoxApplication before any status check is sent; a
        // missing key defaults to false, so on a fresh install both modes end up off.
        SharedPreferences mPreferences = getApplicationContext().getSharedPreferences("ApplicationMode",MODE_PRIVATE);

        boolean isBusinessModeOn = mPreferences.getBoolean("mBusinessModeOn",false);

        TouchDoxApplication.setIsBusinessMode(isBusinessModeOn);
        System.out.println("TouchDoxApplication.setIsBusinessMode()::::::"+isBusinessModeOn);

        boolean isHomeModeOn = mPreferences.getBoolean("mHomeModeOn",false);

        TouchDoxApplication.setIsHomeMode(isHomeModeOn);
        System.out.println("TouchDoxApplication.setIsHomeMode()::::::"+isHomeModeOn);

        checkUploadDocStatus();
    }

    /**
     * Sends one status request per dirty document; an empty list sends nothing. If loading fails,
     * nothing is sent, and the documents are checked again on the next start.
     */
    private void checkUploadDocStatus() {

        DirtyDocumentDBHelper.getInstance(getApplicationContext()).getAllDocuments(new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object response) {

                List<DocumentDto> listDocuments = (List<DocumentDto>) response;

                for (DocumentDto documentDto : listDocuments) {

                    uploadStatus(documentDto);

                }
            }

            @Override
            public void onError(AdxDataError e) {

            }
        });
    }

    /**
     * Asks the server for the upload status of one document, keyed by its physical document id as
     * a string. The body is read as JSON of the form {"response":{"data":n}}:
     * {"response":{"data":1}} takes the uploaded branch, data 0 takes the re-upload branch, and
     * any other number does nothing. An unsuccessful HTTP status also does nothing, so the
     * document stays dirty.
     */
    private void uploadStatus(final DocumentDto mSelectedDocument) {

        ApiInterface mApiInterface = ServiceGenerator.createService(ApiInterface.class);
        Call<ResponseBody> checkDocumentUploadStatus = mApiInterface.checkUploadStatus(String.valueOf(mSelectedDocument.getPhysicalDocumentId()));
        checkDocumentUploadStatus.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // The body can be read only once; a read error is caught by the outer
                        // handler, only logged, and leaves the document dirty.
                        String mResultString = response.body().string();
                        try {
                            // A body without a "response" object or a numeric "data" throws
                            // JSONException, which is caught below and only logged.
                            JSONObject ouJsonObject = new JSONObject(mResultString);
                            JSONObject jsonObject = ouJsonObject.getJSONObject("response");
                            Long aLong = jsonObject.getLong("data");
                            // aLong unboxes for the comparison with the int literal, so data 1
                            // read as 1L matches.
                            if (aLong == 1) {
                                // Replaces the document's row in the main table: every row with
                                // the same id is deleted, then the dirty copy is inserted with
                                // status 1, leaving one row for that id.
                                DocumentDBHelper.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getId(), new IAdxDataManagerCallback() {
                                    @Override
                                    public void onSuccess(Object response) {
                                        List<DocumentDto> listDocuments = (List<DocumentDto>) response;
                                        for (DocumentDto dto : listDocuments) {
                                            DocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(dto);
                                        }
                                        mSelectedDocument.setUploadStatus(1L);
                                        DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(mSelectedDocument);
                                    }

                                    @Override
                                    public void onError(AdxDataError e) {

                                    }
                                });

                                // Removes the document from the dirty table, so later starts no
                                // longer check its status.
                                DirtyDocumentDBHelper.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getId(), new IAdxDataManagerCallback() {
                                    @Override
                                    public void onSuccess(Object response) {
                                        List<DocumentDto> listDocuments = (List<DocumentDto>) response;
                                        for (DocumentDto dto : listDocuments) {
                                            DirtyDocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(dto);
                                        }
                                    }

                                    @Override
                                    public void onError(AdxDataError e) {

                                    }
                                });

                                // TempShareBackService does not read the "foo" extra; starting it
                                // is enough to make it process its whole share queue.
                                Intent intent = new Intent(getApplicationContext(), TempShareBackService.class);
                                intent.putExtra("foo", "goo");
                                startService(intent);
                            } else if (aLong == 0) {
                                // Data 0 is handled only when a local copy exists: it is looked up
                                // by document name in the TEMP_LOCAL_ONLY folder under the
                                // dot-prefixed ROOT_FOLDER on external storage. Without the file
                                // nothing happens, and the document stays dirty for the next
                                // start.
                                File file = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
                                        + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
                                        + mSelectedDocument.getName());
                                if (file.exists()) {
                                    // The list is replaced rather than cleared, so a list already
                                    // handed to an earlier upload is not changed.
                                    mListOfFilePaths = new ArrayList<>();
                                    mListOfFilePaths.add(file.getAbsolutePath());
                                    // The callback receives the upload's Response<ResponseBody>; a
                                    // null object skips both the status handling and the folder
                                    // cleanup.
                                    new TextUtilities(getApplicationContext())
                                            .uploadDocument(new CallbackInterface() {
                                                @Override
                                                public void run(Object object) {
                                                    if (object != null) {
                                                        Response<ResponseBody> mResponse = (Response<ResponseBody>) object;
                                                        String mResultString = null;
                                                        if (mResponse.body() != null) {
                                                            try {
                                                                mResultString = mResponse.body().string();
                                                            } catch (IOException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        // Each parsing step runs only if the step before it
                                                        // worked, so a failure logs its exception and leaves
                                                        // aLong null. A body of "{}" fails at
                                                        // getJSONObject("response"), which skips status
                                                        // handling but still reaches the cleanup.
                                                        JSONObject mOuterJSONObject = null;
                                                        if (mResultString != null) {
                                                            try {
                                                                mOuterJSONObject = new JSONObject(mResultString);
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        JSONObject mJSONObject = null;
                                                        if (mOuterJSONObject != null) {
                                                            try {
                                                                mJSONObject = mOuterJSONObject.getJSONObject("response");
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        Long aLong = null;
                                                        if (mJSONObject != null) {
                                                            try {
                                                                aLong = mJSONObject.getLong("data");
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        if (aLong != null) {
                                                            System.out.println(":::::::"+aLong);
                                                            // Upload answer 1 only starts the share service;
                                                            // neither table is changed here, so the document
                                                            // stays dirty until a later status check returns 1.
                                                            if (aLong == 1L) {
                                                                Intent intent = new Intent(getApplicationContext(), TempShareBackService.class);
                                                                intent.putExtra("foo", "goo");
                                                                startService(intent);
                                                            } else if (aLong == 2L) {
                                                                DocumentDBHelper.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getId(), new IAdxDataManagerCallback() {
                                                                    @Override
                                                                    public void onSuccess(Object response) {
                                                                        List<DocumentDto> listDocuments = (List<DocumentDto>) response;
                                                                        for (DocumentDto dto : listDocuments) {
                                                                            DocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(dto);
                                                                        }
                                                                        mSelectedDocument.setUploadStatus(2L);
                                                                        DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(mSelectedDocument);
                                                                    }

                                                                    @Override
                                                                    public void onError(AdxDataError e) {

                                                                    }
                                                                });

                                                                // The dirty row is replaced with a status-2 copy
                                                                // rather than removed, so the document remains in
                                                                // the dirty set for later starts.
                                                                DirtyDocumentDBHelper.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getId(), new IAdxDataManagerCallback() {
                                                                    @Override
                                                                    public void onSuccess(Object response) {
                                                                        List<DocumentDto> listDocuments = (List<DocumentDto>) response;
                                                                        for (DocumentDto dto : listDocuments) {
                                                                            DirtyDocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(dto);
                                                                        }
                                                                        mSelectedDocument.setUploadStatus(2L);
                                                                        DirtyDocumentDBHelper.getInstance(getApplicationContext()).insertDocument(mSelectedDocument);
                                                                    }

                                                                    @Override
                                                                    public void onError(AdxDataError e) {

                                                                    }
                                                                });
                                                                // Rechecks the status right after the two lookups
                                                                // are requested. If the server answers 0 and the
                                                                // upload answers 2 again, another upload and another
                                                                // recheck follow.
                                                                uploadStatus(mSelectedDocument);
                                                            }
                                                        }
                                                        // The contents of .welraVik/eimage_container are
                                                        // emptied after every non-null upload response,
                                                        // whatever status it reported; the directory itself
                                                        // is kept.
                                                        File mFile = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
                                                                + File.separator + SDFolderNames.EIMAGE_CONTAINER.toString());
                                                        // A missing folder is skipped; a cleanup error is
                                                        // only logged and does not affect the status already
                                                        // handled.
                                                        if (mFile.exists()) {
                                                            try {
                                                                FileUtils.cleanDirectory(mFile);
                                                            } catch (IOException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }
                                                }
                                            }, mSelectedDocument,mListOfFilePaths);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A network failure sends nothing further; the document stays dirty and is checked
            // again on the next start.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }
}
