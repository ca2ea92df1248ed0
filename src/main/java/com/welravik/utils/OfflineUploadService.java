/*
 * Pushes documents that were saved while offline up to the server, reading the pending documents
 * and selected file paths from application-wide state. onHandleIntent pairs each pending document
 * with every selected file whose name equals the document's name and passes each pair to
 * uploadOfflineFile. uploadOfflineFile first posts the metadata. On a successful reply it copies
 * the file into the temp and upload-container folders, replaces the local database rows with the
 * server's document and raises the shared update counter. Unless the document is scan-later, it
 * then calls uploadDocument, which sends the file as multipart and clears the upload-container row
 * and copy. Callbacks read the final parameters and the local docName rather than fields, so later
 * calls that overwrite the fields don't affect them.
 */
package com.welravik.utils;

import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.ClipMappingDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.TagDBHelper;
import com.welravik.datamanager.sqlite.helpers.UploadContainer;
import com.lansatra.touchdox.dto.Clip;
import com.welravik.dto.DocumentDto;
import com.welravik.dto.RequestUploadDocumentNewProcess;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;
import com.welravik.dto.Tag;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * To insert the document in online database and directory
 */
public class OfflineUploadService extends IntentService {

    private static boolean isDirectoryClean;
    private static boolean mNetworkAvailable;

    private TextUtilities mUtils;
    private DocumentDto mDocToUpload;
    private ArrayList<DocumentDto> mDocListToUpload = new ArrayList<>();

    private ArrayList<String> mSelectedFiles;
    private ArrayList<String> mFilesToUpload = new ArrayList<>();
    private ArrayList<String> mergePath = new ArrayList<>();
    private List<String> mSelectedClipNames = new ArrayList<>();
    private ArrayList<String> mSelectedTags = new ArrayList<>();

    private String coordinateId;
    private String documentName;
    private String containerId;
    private String privateKey;
    private String privateFolderCode;

    public OfflineUploadService() {
        // The name given to super names the IntentService worker thread.
        super("FetchUserProfileAtBack");
        System.out.println("FetchUserProfileAtBack Started::::::::::::::::");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The Intent itself is never read; all input comes from static getters on
        // TouchDoxApplication.
        mUtils = new TextUtilities(getApplicationContext());

        //Get all required information's
        mDocToUpload = TouchDoxApplication.getmDocumentToUpload();
        mSelectedFiles = TouchDoxApplication.getmSelectedFiles();

        if (mDocListToUpload != null) {
            mDocListToUpload.clear();
        }
        // Clearing first keeps documents from an earlier intent from being handled again; the
        // application's list is copied into this service's own list.
        mDocListToUpload.addAll(TouchDoxApplication.getmListDocumentDtos());

        // Every document is compared with every selected file, so a name shared by two files or
        // two documents triggers one upload per matching pair.
        if (mDocListToUpload.size() > 0) {
            //Traverse through all available documents and upload the selected files matching them by name
            for (DocumentDto documentDto : mDocListToUpload) {
                for (String filepath : mSelectedFiles) {
                    File file = new File(filepath);

                    // Documents without a name are skipped instead of throwing on equals.
                    if (documentDto.getName() != null) {
                        if (documentDto.getName().equals(file.getName())) {
                            // Each match gets its own path list, since the upload reads it later.
                            mFilesToUpload = new ArrayList<>();
                            mFilesToUpload.add(filepath);
                            // Only enqueues the metadata request; the rest of the work finishes
                            // later in Retrofit callbacks.
                            uploadOfflineFile(documentDto, mFilesToUpload);
                        }
                    }
                }
            }
        }
    }


    /**
     * Upload a selected file
     *
     * @param mDocToUpload Document to upload
     */
    private void uploadOfflineFile(final DocumentDto mDocToUpload, final ArrayList<String> mListOfFilePaths) {
        coordinateId = String.valueOf(mDocToUpload.getCoordinateId());
        documentName = mDocToUpload.getFileName();
        final String docName = documentName;

        // Documents in the "Master Bin" virtual path are sent with no container or private key,
        // while any other path uses the document's folder id and the application's private code.
        // getVirtualPath must not be null here.
        if (mDocToUpload.getVirtualPath().equalsIgnoreCase("Master Bin")) {
            containerId = null;
            privateKey = null;
        } else {
            containerId = String.valueOf(mDocToUpload.getFolderId());
            privateKey = TouchDoxApplication.getmPrivateCode();
        }

        //Get Selected Clips, tags
        mSelectedClipNames = new ArrayList<>();
        mSelectedTags = new ArrayList<>();
        if (mDocToUpload.getClipName() != null) {
            if (!mDocToUpload.getClipName().isEmpty()) {
                mSelectedClipNames.add(mDocToUpload.getClipName());
            }
        }
        if (mDocToUpload.getTagName() != null) {
            if (!mDocToUpload.getTagName().isEmpty()) {
                mSelectedTags.add(mDocToUpload.getTagName());
            }
        }
        // The MIME type is fixed to PDF, whatever the file's extension.
        RequestUploadDocumentNewProcess requestUploadDocumentNewProcess = new RequestUploadDocumentNewProcess(TouchDoxApplication.getmUserName(), documentName, containerId, coordinateId, false,
                mSelectedTags, mSelectedClipNames, privateKey, "application/pdf");


        //Create service
        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class, requestUploadDocumentNewProcess);
        Call<JsonObject> call = apiService.uploadMetaData();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // An unsuccessful response, like onFailure below, does nothing, so the local-only
                // row and the files stay as they were.
                if (response.isSuccessful()) {
                    // The Gson body is turned back into text and parsed with Jackson. A parse
                    // failure is an IOException, so it jumps to the catch below and skips every
                    // database and file step.
                    String responseText = response.body().toString();
                    ObjectMapper objectMapper = new ObjectMapper();
                    ResponseFindDocumentById resultObjectResponse;
                    try {
                        resultObjectResponse = objectMapper.readValue(responseText, ResponseFindDocumentById.class);
                        final DocumentDto documentDto = resultObjectResponse.getDocumentDto();
                        // Only documents not marked scan-later become the application's current
                        // upload document.
                        if (!documentDto.isScanLater()) {
                            TouchDoxApplication.setmDocumentToUpload(documentDto);
                        }
                        // From onHandleIntent the list always holds exactly one path, so the else
                        // branch is the one taken.
                        if (mListOfFilePaths.size() > 0) {
                            if (mListOfFilePaths.size() > 1) {
                                // With several paths, only the first file's size is recorded and
                                // the name stays the document's file name.
                                String mergedFileName = docName;

                                File mergedFile = new File(mListOfFilePaths.get(0));

                                documentDto.setDocumentSize(mergedFile.length());
                                documentDto.setName(mergedFileName);
                                documentDto.setDocumentType("application/pdf");
                            } else {
                                File mergedFile = new File(mListOfFilePaths.get(0));
                                String doc_name = docName;
                                String mergeFileExt = TextUtilities.getFileExtension(mergedFile.getAbsolutePath());
                                // Both folders sit under a dot-prefixed root in external storage,
                                // which hides them from ordinary file listings.
                                File mDocumentsTemp = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString());
                                File mDocumentContainer = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString());

                                if (!mDocumentsTemp.exists()) {
                                    FilesUtility.createSDFolderIfNotExist();
                                }
                                if (!mDocumentContainer.exists()) {
                                    FilesUtility.createSDFolderIfNotExist();
                                }

                                // The file is copied under the document's file name, not its
                                // source name, into both folders. A failed copy is only logged and
                                // processing goes on.
                                File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + doc_name);
                                try {
                                    org.apache.commons.io.FileUtils.copyFile(mergedFile, folder);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                File folderContainer = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + doc_name);
                                try {
                                    org.apache.commons.io.FileUtils.copyFile(mergedFile, folderContainer);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                // The size comes from the source file, so it is set even when both
                                // copies failed.
                                documentDto.setDocumentSize(mergedFile.length());
                                documentDto.setName(doc_name);
                                documentDto.setDocumentType("application/pdf");
                            }
                        }

                        //Switch data from local_only_sql to retry_sql
                        DocumentDBHelper.getInstance(getApplicationContext()).getLocalDocumentsById(mDocToUpload.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                            @Override
                            public void onSuccess(Object obj) {
                                List<DocumentDto> list = (List<DocumentDto>) obj;
                                //Check whether file exists in local only sql, if it's there then delete it
                                for (DocumentDto dtoToDelete : list) {
                                    DocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(mDocToUpload);
                                }
                                //Add newly created document with physical document id
                                DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(documentDto);

                                //Add Clips
                                if (documentDto.getClips().size() > 0) {
                                    for (Clip clips : documentDto.getClips()) {
                                        for (String clipName : clips.getClips()) {
                                            ClipMappingDBHelper.getInstance(getApplicationContext()).insertClip(documentDto.getId(), clipName);
                                        }
                                    }
                                }
                                //Add Tags
                                if (documentDto.getTags().size() > 0) {
                                    for (Tag tag : documentDto.getTags()) {
                                        for (String tagName : tag.getTags()) {
                                            TagDBHelper.getInstance(getApplicationContext()).insertTag(documentDto.getFolderId(), documentDto.getId(), tagName);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(AdxDataError error) {

                            }
                        });

                        // Same replace step for the upload-container table, again keyed by the
                        // original physical id; the row inserted here is the one uploadDocument
                        // deletes after the file is sent.
                        UploadContainer.getInstance(getApplicationContext()).getLocalDocumentsById(mDocToUpload.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                            @Override
                            public void onSuccess(Object obj) {
                                List<DocumentDto> list = (List<DocumentDto>) obj;
                                for (DocumentDto dataObject : list) {
                                    //Delete from retry table
                                    UploadContainer.getInstance(getApplicationContext()).deleteDocument(mDocToUpload);
                                }
                                //Insert, since it's success update
                                UploadContainer.getInstance(getApplicationContext()).insertDocument(documentDto);
                            }

                            @Override
                            public void onError(AdxDataError error) {

                            }
                        });

                        //Processing completed
                        TouchDoxApplication.setHasDocument(true);
                        TouchDoxApplication.setPaid(true);
                        TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1L);
                        System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());

                        TouchDoxApplication.setmResponseDocumentsAndFolders(null);
                        //Upload the files in background
                        if (!documentDto.isScanLater()) {
                            // uploadDocument reads index 0, so the list must not be empty; from
                            // onHandleIntent it holds one path.
                            uploadDocument(documentDto, mListOfFilePaths);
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
    }

    @NonNull
    private MultipartBody.Part prepareFilePart(String partName, File file) {
        // create RequestBody instance from file
        RequestBody requestFile =
                RequestBody.create(MediaType.parse(TextUtilities.getFileMimeTypeFromPath(file.getAbsolutePath())), file);

        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    @NonNull
    private RequestBody createPartFromString(String descriptionString) {
        return RequestBody.create(
                MediaType.parse("text/plain"), descriptionString);
    }

    /**
     * Sends one multipart request with the file under part name "file" and three text parts:
     * physicalDocumentId, username and token.
     */
    private void uploadDocument(final DocumentDto documentDto, ArrayList<String> mListOfFilePaths) {

        // The file sent is the originally selected path, not the copy placed in the
        // upload-container folder.
        File file = new File(mListOfFilePaths.get(0));

        // Unlike the metadata call, no request object is passed to createService here.
        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class);

        MultipartBody.Part body = prepareFilePart("file", file);

        //HashMap with String request body
        RequestBody physicalId = createPartFromString(String.valueOf(documentDto.getPhysicalDocumentId()));
        RequestBody username = createPartFromString(TouchDoxApplication.getmUserName());
        RequestBody token = createPartFromString(TouchDoxApplication.getmToken());
        HashMap<String, RequestBody> hashMap = new HashMap<>();
        hashMap.put("physicalDocumentId", physicalId);
        hashMap.put("username", username);
        hashMap.put("token", token);

        // Reset on success or a network failure; an unsuccessful response leaves it set.
        TouchDoxApplication.setIsUpload(true);
        Call<ResponseBody> call = apiService.uploadDocumentWithPartMap(hashMap, body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    TouchDoxApplication.setIsUpload(false);
                    TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1L);
                    System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
                    // This lookup uses the server document id, whereas the earlier replace step
                    // looked up by physical id.
                    UploadContainer.getInstance(getApplicationContext()).getDocumentById(documentDto.getId(), new IAdxDataManagerCallback() {
                        @Override
                        public void onSuccess(Object obj) {
                            List<DocumentDto> list = (List<DocumentDto>) obj;
                            if (list.size() > 0) {
                                for (DocumentDto dataObject : list) {
                                    UploadContainer.getInstance(getApplicationContext()).deleteDocument(documentDto);
                                }
                            }
                            // The copy was saved under the document file name that the metadata
                            // step also stored with setName. The same name therefore rebuilds the
                            // path of the upload-container copy, which is deleted here.
                            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + documentDto.getName());
                            if (file.exists()) {
                                file.delete();
                            }
                        }

                        @Override
                        public void onError(AdxDataError error) {

                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                TouchDoxApplication.setIsUpload(false);
            }
        });
    }
}
