/*
 * Runs as a started service that sends locally held documents to the server, one file at a time,
 * reading its first job from static state on the application class. For a new document,
 * uploadOfflineFile posts the metadata, stages the file in the temp-local and upload-container
 * folders, and rewrites the matching local database rows. It then calls replaceDocument to send
 * the file bytes as a multipart request. After a successful send, replaceDocument records the
 * clips, tags and thumbnail, deletes the staged copy, and scans the upload container for other
 * waiting files, calling either uploadOfflineFile or replaceDocument for each one. The shared
 * mInFlightFiles set holds the file names that have a request in progress, so the same file is not
 * started twice. A separate chain, performReplace → replaceFile → ReplaceFileAsyncTask, posts a
 * replacement through OkHttp directly and may then mark the result as a favourite.
 */
package com.welravik.utils;

import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.NonNull;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.ClipMappingDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.TagDBHelper;
import com.welravik.datamanager.sqlite.helpers.UploadContainer;
import com.lansatra.touchdox.dto.Clip;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.RequestAddDocumentIntoFavorite;
import com.welravik.dto.RequestUploadDocumentNewProcess;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;
import com.welravik.dto.ResponseReplaceDoc;
import com.welravik.dto.Tag;
import com.welravik.encryption.DownloadFileAyncTask;
import com.lansatra.welravik.datamanager.encryption.SaveFavFileAyncTask;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Not bindable: onBind returns null, so the work starts from onCreate and then continues through
 * network and database callbacks that schedule one another.
 */
public class UploadLocalDocumentToServer extends Service {

    /**
     * The pending document read once in onCreate; it only decides whether the first upload starts,
     * and later uploads receive their document as a parameter.
     */
    private DocumentDto mDocToUpload;
    private String documentName;
    /**
     * coordinateId, containerId and privateKey are reassigned on every uploadOfflineFile call, so
     * a call started from the container scan overwrites the values of an earlier call.
     */
    private String coordinateId;
    private ArrayList<String> mergePath = new ArrayList<>();
    private TextUtilities mUtils;
    private ArrayList<String> mSelectedFiles;
    private String containerId;
    private List<String> mSelectedClipNames = new ArrayList<>();
    private ArrayList<String> mSelectedTags = new ArrayList<>();
    /**
     * Names of files with a request in progress. replaceDocument adds the document name, and the
     * container scan adds each listed file name. Names are removed on every response or failure,
     * and when a lookup fails. Because HashSet.add returns false for a name already present, the
     * scan uses it as a check-and-reserve step.
     */
    private final Set<String> mInFlightFiles = new HashSet<>();
    private String privateKey;
    private static boolean isDirectoryClean;


    @Override
    public void onCreate() {
        super.onCreate();
        // The pending document and file paths are set on the application before the service
        // starts; without a pending document, creating the service does nothing.
        mUtils = new TextUtilities(getApplicationContext());
        mDocToUpload = TouchDoxApplication.getmDocumentToUpload();
        mSelectedFiles = TouchDoxApplication.getmSelectedFiles();

        if(null != mDocToUpload) {
            uploadOfflineFile(mDocToUpload, mSelectedFiles);
        }
    }

    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * Creates the document on the server from its metadata, then moves the local records over to
     * the server's copy and uploads the file. mListOfFilePaths may be empty (metadata only), hold
     * one file (copied under the new name) or hold several (treated as one PDF, using the first
     * path).
     */
    private void uploadOfflineFile(final DocumentDto docToUpload, final ArrayList<String> mListOfFilePaths) {

        coordinateId = String.valueOf(docToUpload.getCoordinateId());
        // Example: a file name of "scan.jpg" gives documentName "scan"; the extension is added
        // back later from the actual file.
        documentName = FilenameUtils.removeExtension(docToUpload.getFileName());
        // The callback reads this final copy rather than the field, so a later call that resets
        // documentName cannot change the name used for this response.
        final String uploadDocumentName = documentName;

        // A document in "Master Bin" is sent with no container id and no private key; any other
        // virtual path sends its folder id and the application's private code. The virtual path
        // must not be null.
        if (docToUpload.getVirtualPath().equalsIgnoreCase("Master Bin")) {
            containerId = null;
            privateKey = null;

        } else {
            containerId = String.valueOf(docToUpload.getFolderId());
            privateKey = TouchDoxApplication.getmPrivateCode();
        }

        // The lists are recreated on each call so that values from an earlier document are not
        // carried over. Each list holds at most the document's one clip name or tag name, and a
        // null or empty name adds nothing.
        mSelectedClipNames = new ArrayList<>();
        mSelectedTags = new ArrayList<>();
        if (null != docToUpload.getClipName() && !docToUpload.getClipName().isEmpty()) {
            mSelectedClipNames.add(docToUpload.getClipName());
        }

        if (null != docToUpload.getTagName() && !docToUpload.getTagName().isEmpty()) {
            mSelectedTags.add(docToUpload.getTagName());
        }

        // The content type is the literal "application/pdf" whatever the file is; the single-file
        // branch below sets the real extension on the name only.
        RequestUploadDocumentNewProcess requestUploadDto = new RequestUploadDocumentNewProcess(
                TouchDoxApplication.getmUserName(),
                documentName,
                containerId,
                coordinateId,
                false,
                mSelectedTags,
                mSelectedClipNames,
                privateKey,
                "application/pdf");

        // uploadMetaData takes no arguments, so the request DTO reaches the call through
        // createService.
        ApiInterface service = ServiceGenerator.createService(ApiInterface.class, requestUploadDto);
        Call<JsonObject> call = service.uploadMetaData();

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Released before the success check, so a failed or rejected metadata call frees
                // the name just as a successful one does.
                releaseInFlight(mListOfFilePaths);

                // On an unsuccessful status nothing else happens: no local rows change and the
                // file is not sent.
                if (response.isSuccessful()) {

                    // The Gson body is turned back into JSON text so that Jackson can map it onto
                    // ResponseFindDocumentById; a parse failure is caught below and skips
                    // everything that follows.
                    String responseString = response.body().toString();
                    ObjectMapper mapper = new ObjectMapper();
                    ResponseFindDocumentById myObj = null;

                    try {
                        myObj = mapper.readValue(responseString, ResponseFindDocumentById.class);

                        final DocumentDto documentDto = myObj.getDocumentDto();
                        // The server's DTO becomes the application's pending document unless it is
                        // flagged scan-later.
                        if (!documentDto.isScanLater()) {
                            TouchDoxApplication.setmDocumentToUpload(documentDto);
                        }

                        if (mListOfFilePaths.size() > 0) {

                            // With several paths, the name gets ".pdf" and the size comes from the
                            // first path, e.g. "scan" → "scan.pdf". Nothing is copied into the
                            // upload container in this branch.
                            if (mListOfFilePaths.size() > 1) {

                                final String newName = uploadDocumentName + ".pdf";
                                documentDto.setDocumentSize(new File(mListOfFilePaths.get(0)).length());
                                documentDto.setName(newName);
                                documentDto.setDocumentType("application/pdf");


                            } else {

                                // With one path, the source file's own extension is used: a source
                                // "/x/photo.jpg" with document name "scan" gives "scan.jpg", and
                                // the file is copied under that name into both folders.
                                final File checkFile = new File(mListOfFilePaths.get(0));
                                String fileExtension = TextUtilities.getFileExtension(checkFile.getAbsolutePath());
                                final String newName = uploadDocumentName + "." + fileExtension;

                                File dirLocal = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER + File.separator +
                                        SDFolderNames.TEMP_LOCAL_ONLY);

                                File container = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER + File.separator +
                                        SDFolderNames.UPLOAD_CONTAINER);

                                // The same helper runs if either folder is missing; it is expected
                                // to create both.
                                if (!dirLocal.exists()) {
                                    FilesUtility.createSDFolderIfNotExist();
                                }

                                if (!container.exists()) {
                                    FilesUtility.createSDFolderIfNotExist();
                                }

                                // A failed copy is only printed; the steps after it still run, and
                                // the size is still taken from the source file.
                                try {
                                    FileUtils.copyFile(checkFile, new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER +
                                            File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + newName));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    FileUtils.copyFile(checkFile, new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER +
                                            File.separator + SDFolderNames.UPLOAD_CONTAINER + File.separator + newName));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                documentDto.setDocumentSize(checkFile.length());
                                documentDto.setName(newName);
                            }

                        }


                        // Swaps the local row for the old physical id with the server's DTO. The
                        // delete passes the old DTO on each pass of the loop, and the insert runs
                        // even when the lookup returned no rows. Lookup errors are ignored.
                        DocumentDBHelper.getInstance(getApplicationContext()).getLocalDocumentsById(docToUpload.getPhysicalDocumentId(), new IAdxDataManagerCallback() {

                            @Override
                            public void onSuccess(Object data) {
                                List<DocumentDto> docDtoList = (List<DocumentDto>) data;

                                for (DocumentDto doc : docDtoList) {
                                    DocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(docToUpload);
                                }
                                DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(documentDto);
                            }

                            @Override
                            public void onError(AdxDataError exception) {

                            }
                        });


                        // The same swap in the upload-container table. The container row now
                        // carries the new name, which the later scan matches by file name.
                        UploadContainer.getInstance(getApplicationContext()).getLocalDocumentsById(docToUpload.getPhysicalDocumentId(), new IAdxDataManagerCallback() {

                            @Override
                            public void onSuccess(Object data) {
                                List<DocumentDto> docDtoList = (List<DocumentDto>) data;

                                for (DocumentDto doc : docDtoList) {
                                    UploadContainer.getInstance(getApplicationContext()).deleteDocument(docToUpload);
                                }
                                UploadContainer.getInstance(getApplicationContext()).insertDocument(documentDto);
                            }

                            @Override
                            public void onError(AdxDataError exception) {

                            }
                        });

                        TouchDoxApplication.setHasDocument(true);
                        TouchDoxApplication.setPaid(true);

                        // A counter on the application, bumped after every completed server change
                        // in this class.
                        TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
                        System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());

                        // replaceDocument reserves the name again, because releaseInFlight cleared
                        // it at the top of this callback.
                        if (mListOfFilePaths.size() > 0) {
                            replaceDocument(documentDto, mListOfFilePaths);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                }


            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                releaseInFlight(mListOfFilePaths);
            }
        });

    }

    @NonNull
    private MultipartBody.Part prepareFilePart(String partName, File file) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(TextUtilities.getFileMimeTypeFromPath(file.getAbsolutePath())), file);

        return MultipartBody.Part.createFormData(partName, file.getName(), requestBody);
    }

    @NonNull
    private RequestBody createPartFromString(String descriptionString) {
        return
                RequestBody.create(MediaType.parse("text/plain"), descriptionString);
    }

    /**
     * Only the first path counts, e.g. "/sd/.root/container/scan.jpg" releases "scan.jpg". An
     * empty list does nothing, and removing a name that is not in the set has no effect.
     */
    private void releaseInFlight(List<String> paths) {
        if (paths.size() > 0) {
            mInFlightFiles.remove(new File(paths.get(0)).getName());
        }
    }

    /**
     * Uploads the bytes of the first path for a document that already exists on the server. The
     * list must not be empty: both callers pass at least one path. On success it updates the local
     * records and moves on to other files waiting in the upload container.
     */
    public void replaceDocument(final DocumentDto documentDto, ArrayList<String> mListOfFilePaths) {


        File file = new File(mListOfFilePaths.get(0));
        // Reserved by document name. This matches the container file name because the single-file
        // branch of uploadOfflineFile copies the file under that same name.
        mInFlightFiles.add(documentDto.getName());

        // create upload service client
        ApiInterface service =
                ServiceGenerator.createService(ApiInterface.class);

        // create part for file (photo, video, ...)
        MultipartBody.Part body = prepareFilePart("file", file);

        // create a map of data to pass along

        RequestBody physicalDocumentId = createPartFromString(String.valueOf(documentDto.getPhysicalDocumentId()));
        // String.valueOf turns a null name into the text "null" rather than failing.
        RequestBody newDocumentName = createPartFromString(String.valueOf(documentDto.getName()));
        RequestBody contentType = createPartFromString(TextUtilities.getFileMimeTypeFromPath(file.getAbsolutePath()));
        RequestBody userName = createPartFromString(TouchDoxApplication.getmUserName());
        RequestBody token = createPartFromString(TouchDoxApplication.getmToken());


        // The map keys are the server's form-field names; the file itself travels separately as
        // the "file" part.
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("physicalDocumentId", physicalDocumentId);
        map.put("userName", userName);
        map.put("newName", newDocumentName);
        map.put("contentType", contentType);
        map.put("token", token);

        // The upload-in-progress flag is cleared on a successful, non-empty response and on a
        // network failure. Error codes leave it set.
        TouchDoxApplication.setIsUpload(true);

        Call<ResponseReplaceDoc> call = service.replaceDocumentWithPartMap(map, body);
        call.enqueue(new Callback<ResponseReplaceDoc>() {
            @Override
            public void onResponse(Call<ResponseReplaceDoc> call, Response<ResponseReplaceDoc> response) {
                // Released on any HTTP response, including error codes.
                mInFlightFiles.remove(documentDto.getName());
                // A success status with an empty body counts as unsuccessful here.
                if (response.isSuccessful() && response.body() != null) {

                    TouchDoxApplication.setIsUpload(false);

                    // Replaces the document's row by id, then records one clip mapping for each
                    // clip string and one tag row for each tag string, all keyed by the document
                    // id.
                    DocumentDBHelper.getInstance(getApplicationContext()).getDocumentsById(documentDto.getId(), new IAdxDataManagerCallback() {

                        @Override
                        public void onSuccess(Object data) {
                            List<DocumentDto> docDtoList = (List<DocumentDto>) data;

                            for (DocumentDto doc : docDtoList) {
                                DocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(documentDto);
                            }
                            DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(documentDto);

                            if (documentDto.getClips().size() > 0) {
                                for (Clip xclip : documentDto.getClips()) {
                                    for (String clip : xclip.getClips()) {
                                        ClipMappingDBHelper.getInstance(getApplicationContext()).insertClip(documentDto.getId(), clip);
                                    }
                                }
                            }

                            List<Tag> tagList = documentDto.getTags();
                            if (tagList.size() > 0) {
                                for (Tag xTag : tagList) {
                                    for (String tag : xTag.getTags()) {

                                        // In this method, Master Bin tags are filed under the
                                        // folder id and all other tags under the uncategorized bin
                                        // id.
                                        if (documentDto.getVirtualPath().equalsIgnoreCase("Master Bin")) {
                                            TagDBHelper.getInstance(getApplicationContext()).insertTag(documentDto.getFolderId(), documentDto.getId(), tag);
                                        } else {

                                            TagDBHelper.getInstance(getApplicationContext()).insertTag(documentDto.getUnCategorizedBinId(), documentDto.getId(), tag);
                                        }

                                    }
                                }
                            }

                        }

                        @Override
                        public void onError(AdxDataError exception) {

                        }
                    });


                    // Here container rows are only deleted, not reinserted, so the uploaded
                    // document leaves the upload queue.
                    UploadContainer.getInstance(getApplicationContext()).getDocumentById(documentDto.getId(), new IAdxDataManagerCallback() {

                        @Override
                        public void onSuccess(Object data) {
                            List<DocumentDto> docDtoList = (List<DocumentDto>) data;

                            for (DocumentDto doc : docDtoList) {
                                UploadContainer.getInstance(getApplicationContext()).deleteDocument(documentDto);
                            }

                            // The thumbnail is decoded from the staged file before the delete; the
                            // other order would leave nothing to decode. BitmapFactory.decodeFile
                            // returns null when the file is missing or is not an image, for
                            // example a PDF.
                            File fileToBeSaved = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER + File.separator + SDFolderNames.UPLOAD_CONTAINER + File.separator + documentDto.getName());
                            Bitmap mThumbnail = BitmapFactory.decodeFile(fileToBeSaved.getAbsolutePath());
                            TextUtilities.saveBitmapInLocal(documentDto.getId(), mThumbnail);
                            if (fileToBeSaved.exists()) {
                                fileToBeSaved.delete();
                            }

                            // continue with any other files still waiting in the upload container
                            final File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER + File.separator + SDFolderNames.UPLOAD_CONTAINER);
                            // The file just handled has already been deleted, so only the other
                            // waiting files are listed. Each one not already being sent is handled
                            // through its own asynchronous lookup.
                            if (filePath.exists()) {
                                // File.list returns null when the folder cannot be read, which the
                                // null check below covers.
                                String[] fileName = filePath.list();
                                if (fileName != null && fileName.length > 0) {

                                    for (String mFileName : fileName) {
                                        // The name is reserved before the asynchronous lookup
                                        // starts, so a second scan that runs in the meantime skips
                                        // it.
                                        if (!mInFlightFiles.add(mFileName)) {
                                            continue;
                                        }

                                        UploadContainer.getInstance(getApplicationContext()).getDocumentsByName(mFileName, new IAdxDataManagerCallback() {

                                            @Override
                                            public void onSuccess(Object data) {

                                                // The lookup is expected to return at least one row
                                                // for a listed file; only the first is used.
                                                List<DocumentDto> mLocalTempDtos = new ArrayList<>();
                                                mLocalTempDtos = (List<DocumentDto>) data;
                                                // Mirrors the static state that onCreate reads, so
                                                // the application sees this file as the current
                                                // upload.
                                                TouchDoxApplication.setmDocumentToUpload(mLocalTempDtos.get(0));
                                                ArrayList<String> mListOfFilePathsInner = new ArrayList<>();
                                                mListOfFilePathsInner.add(filePath + File.separator + mFileName);
                                                TouchDoxApplication.setmSelectedFiles(mListOfFilePathsInner);

                                                // A physical UID means the document already exists
                                                // on the server, so only the bytes are sent. Without
                                                // one, the metadata is created first through
                                                // uploadOfflineFile.
                                                if (mLocalTempDtos.get(0).getPhysicalDocumentUid() != null) {
                                                    replaceDocument(mLocalTempDtos.get(0), mListOfFilePathsInner);
                                                } else {
                                                    uploadOfflineFile(mLocalTempDtos.get(0), mListOfFilePathsInner);
                                                }
                                            }

                                            @Override
                                            public void onError(AdxDataError exception) {
                                                // A file whose row cannot be found is released and
                                                // removed from the container, so later scans do not
                                                // pick it up again.
                                                mInFlightFiles.remove(mFileName);
                                                File deleteFile = new File(filePath + File.separator + mFileName);
                                                if (deleteFile.exists()) {
                                                    deleteFile.delete();
                                                }
                                            }
                                        });


                                    }
                                }
                            }

                        }

                        @Override
                        public void onError(AdxDataError exception) {

                        }
                    });


                    TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
                    System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
                }
            }

            @Override
            public void onFailure(Call<ResponseReplaceDoc> call, Throwable t) {
                // A network failure clears both the reservation and the upload flag.
                mInFlightFiles.remove(documentDto.getName());
                TouchDoxApplication.setIsUpload(false);
            }
        });

    }

    /**
     * Sends a replacement file through ReplaceFileAsyncTask and, when the response parses, moves
     * the local records from the old document to the returned one. Any other result passed to the
     * callback, such as a raw Response or null, is ignored.
     */
    private void performReplace(final DocumentDto mDocumentToBeReplaced, final ArrayList<String> mListOfFilePaths) {

        CallbackInterface callbackForReplace = new CallbackInterface() {
            @Override
            public void run(Object object) {
                if (null != object) {
                    if (object instanceof ResponseFindDocumentById) {
                        ResponseFindDocumentById mResponseFindDocumentById = (ResponseFindDocumentById) object;
                        final DocumentDto mReplacedDocumentDto = mResponseFindDocumentById.getDocumentDto();

                        // The old document's row is swapped for the returned DTO. If the
                        // application flag asks for it, the new document is then marked as a
                        // favourite.
                        DocumentDBHelper.getInstance(getApplicationContext()).getDocumentsById(mDocumentToBeReplaced.getId(), new IAdxDataManagerCallback() {

                            @Override
                            public void onSuccess(Object result) {
                                List<DocumentDto> docDtoList = (List<DocumentDto>) result;

                                for (DocumentDto doc : docDtoList) {
                                    DocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(mDocumentToBeReplaced);
                                }
                                DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(mReplacedDocumentDto);

                                if (TouchDoxApplication.isConvertLocalToFav()) {
                                    addDocToFav(mReplacedDocumentDto);
                                }

                            }

                            @Override
                            public void onError(AdxDataError exception) {

                            }
                        });

                        // The container entry and the staged file are looked up using the old
                        // document's id and name.
                        UploadContainer.getInstance(getApplicationContext()).getDocumentById(mDocumentToBeReplaced.getId(), new IAdxDataManagerCallback() {

                            @Override
                            public void onSuccess(Object result) {
                                List<DocumentDto> docDtoList = (List<DocumentDto>) result;

                                for (DocumentDto doc : docDtoList) {
                                    UploadContainer.getInstance(getApplicationContext()).deleteDocument(mDocumentToBeReplaced);
                                }

                                File fileToBeDeleted = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER + File.separator + SDFolderNames.UPLOAD_CONTAINER + File.separator + mDocumentToBeReplaced.getName());
                                if (fileToBeDeleted.exists()) {
                                    fileToBeDeleted.delete();
                                }

                            }

                            @Override
                            public void onError(AdxDataError exception) {

                            }
                        });
                        // Counted only when the response parsed into a ResponseFindDocumentById.
                        TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
                        System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());

                    }
                }

            }
        };

        // The new name is the old document's own name, the old id comes from getValidObjectId, the
        // old document is not retained (false), and no message is passed. The result arrives
        // through the callback, not through the return value.
        replaceFile(callbackForReplace, mListOfFilePaths, mDocumentToBeReplaced.getName(), String.valueOf(mDocumentToBeReplaced.getValidObjectId()), mDocumentToBeReplaced.getPhysicalDocumentUid(), false, null);


    }

    /**
     * Marks the document as a favourite on the server. Only a successful response clears the
     * convert-to-favourite flag and saves the file locally; a failure leaves the flag set.
     */
    public void addDocToFav(final DocumentDto replacedDocumentDto) {

        RequestAddDocumentIntoFavorite request = new RequestAddDocumentIntoFavorite(TouchDoxApplication.getmUserName(), String.valueOf(replacedDocumentDto.getValidObjectId()));
        ApiInterface service =
                ServiceGenerator.createService(ApiInterface.class, request);


        Call<String> call = service.addFavDoc();

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {

                    TouchDoxApplication.setConvertLocalToFav(false);
                    saveFavDocument(replacedDocumentDto);

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });


    }

    /**
     * Refreshes the document's row and puts the file in the favourites folder, reusing a local
     * copy when it looks complete.
     */
    public void saveFavDocument(final DocumentDto docToFav) {



        DocumentDBHelper.getInstance(getApplicationContext()).getDocumentsById(docToFav.getId(), new IAdxDataManagerCallback() {

            @Override
            public void onSuccess(Object result) {


                // Runs once whenever the lookup succeeds, whatever rows it returns, unlike the
                // per-row loops elsewhere.
                DocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(docToFav);
                DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(docToFav);

            }

            @Override
            public void onError(AdxDataError exception) {

            }
        });

        File file = new File(
                Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER +
                        File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + docToFav.getName());
        if (file.exists()) {
            long sizeOfFile = file.length();
            // The size check decides whether the temp-local copy is complete: a stored size of
            // 2048 with a 2048-byte file reuses it through SaveFavFileAyncTask, while a 2000-byte
            // file is deleted and downloaded again.
            if (docToFav.getDocumentSize() == sizeOfFile) {
                SaveFavFileAyncTask task = new SaveFavFileAyncTask(getApplicationContext(), null, SDFolderNames.FAVORITS_FOLDER, true);
                task.execute(docToFav);
            } else {
                file.delete();
                DownloadFileAyncTask task = new DownloadFileAyncTask(getApplicationContext(), null, SDFolderNames.FAVORITS_FOLDER, true);
                task.execute(docToFav);
            }

        } else {
            DownloadFileAyncTask task = new DownloadFileAyncTask(getApplicationContext(), null, SDFolderNames.FAVORITS_FOLDER, true);
            task.execute(docToFav);
        }

        // Counted whichever task was started, before that task finishes.
        TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
        System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
    }



    /**
     * AsyncTask runs the blocking OkHttp call in doInBackground and hands the result to
     * onPostExecute, which then invokes the callback.
     */
    private class ReplaceFileAsyncTask extends AsyncTask<ArrayList<String>, Void, okhttp3.Response> {


        CallbackInterface callbackForUploadAsync;
        String message;
        /**
         * Set in doInBackground from the new-name entry and used as the staged file's name.
         */
        private String fileName;


        public ReplaceFileAsyncTask(CallbackInterface callbackForUploadAsync, String message) {
            this.callbackForUploadAsync = callbackForUploadAsync;
            this.message = message;

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * True only when an active network exists and reports itself connected.
         */
        public boolean isNetworkAvailable(Context context) {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }


        @Override
        protected okhttp3.Response doInBackground(ArrayList<String>... arrayLists) {
            // The fixed indices assume replaceFile received exactly one path; with more paths,
            // every metadata entry would shift by one.
            ArrayList<String> inputs = arrayLists[0];
            // inputs: file path, new name, old document id, old physical uid, retain flag
            int FILE_NAME = 1;
            int oldDocumentId = 2;
            int oldDocumentUid = 3;
            int retainDocument = 4;

            File file = new File(inputs.get(0));
            fileName = inputs.get(FILE_NAME);

            File newFile = new File(
                    Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER +
                            File.separator + SDFolderNames.UPLOAD_CONTAINER);

            if (!newFile.exists()) {
                FilesUtility.createSDFolderIfNotExist();
            }

            // The file is staged under the new name before the request is built. A failed copy is
            // only printed, and the upload still reads the original file.
            try {
                FileUtils.copyFile(file, new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER +
                        File.separator + SDFolderNames.UPLOAD_CONTAINER + File.separator + fileName));
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The contentType field is derived from the staged copy's path and so follows the new
            // name, while the uploaded part's type is derived from the original path.
            File fileForContentType = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER +
                    File.separator + SDFolderNames.UPLOAD_CONTAINER + File.separator + fileName);


            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("uploaded", fileName,
                            RequestBody.create(MediaType.parse(TextUtilities.getFileMimeTypeFromPath(file.getAbsolutePath())), file))
                    .addFormDataPart("contentType", TextUtilities.getFileMimeTypeFromPath(fileForContentType.getAbsolutePath()))
                    .addFormDataPart("newDocumentName", inputs.get(FILE_NAME))
                    .addFormDataPart("oldDocumentId", inputs.get(oldDocumentId))
                    .addFormDataPart("retainOldDocument", inputs.get(retainDocument))
                    .addFormDataPart("userName", TouchDoxApplication.getmUserName())
                    .addFormDataPart("oldDocumentPhysicalUid", inputs.get(oldDocumentUid))
                    .build();

            String path = "https://www.docservice.example/oneboxservices/rest/enrich/replaceDocumentWithExistingDocumentForDto";

            // Identifies the user with username and token headers, and sends a type header derived
            // from the original file path.
            Request request = new Request.Builder()
                    .url(path)
                    .post(requestBody)
                    .addHeader("apikey", "YOUR_API_KEY")
                    .addHeader("Cache-Control", "no-store, no-cache, must-revalidate, post-check=0, pre-check=0")
                    .addHeader("Accept", "application/json")
                    .addHeader("Pragma", "no-cache")
                    .addHeader("username", TouchDoxApplication.getmUserName())
                    .addHeader("token", TouchDoxApplication.getmToken())
                    .addHeader("type", TextUtilities.getFileMimeTypeFromPath(inputs.get(0)))
                    .build();


            OkHttpClient httpClient = new OkHttpClient();
            okhttp3.Response response = null;

            httpClient
                    .newBuilder()
                    .writeTimeout(60L, TimeUnit.SECONDS);
            httpClient
                    .newBuilder()
                    .connectTimeout(60L, TimeUnit.SECONDS);
            httpClient
                    .newBuilder()
                    .readTimeout(60L, TimeUnit.SECONDS);

            // A network exception leaves response as null, which is then passed on to the
            // callback.
            try {
                response = httpClient.newCall(request).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(okhttp3.Response response) {
            super.onPostExecute(response);

            ResponseFindDocumentById responseFindDocumentById = null;


            if (null != callbackForUploadAsync) {
                if (null != response && response.isSuccessful()) {
                    ObjectMapper mapper = new ObjectMapper();

                    try {
                        // ResponseBody.string() consumes the body, so it can be read only once
                        // here.
                        responseFindDocumentById = mapper.readValue(response.body().string(), ResponseFindDocumentById.class);
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    } catch (JsonMappingException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e1) {
                        e1.printStackTrace();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }


            if (null != responseFindDocumentById) {
                callbackForUploadAsync.run(responseFindDocumentById);
            } else {
                callbackForUploadAsync.run(response);
            }


        }
    }

    /**
     * Packs the first path plus four metadata strings into the list layout that doInBackground
     * expects, e.g. [path, name, id, uid, "false"], and starts the task. It returns null at once
     * because the response is only available to the callback.
     */
    public okhttp3.Response replaceFile(CallbackInterface callbackForReplace, ArrayList<String> mListOfFilePaths, String newName, String oldDocumentId, String oldDocumentPhysicalUid, Boolean retainOldDoc, String message) {

        ArrayList<String> fileMetaInfo = new ArrayList<>(mListOfFilePaths);
        fileMetaInfo.add(newName);
        fileMetaInfo.add(oldDocumentId);
        fileMetaInfo.add(oldDocumentPhysicalUid);
        fileMetaInfo.add(retainOldDoc.toString());

        ReplaceFileAsyncTask replaceFileAsyncTask = new ReplaceFileAsyncTask(callbackForReplace, message);
        replaceFileAsyncTask.execute(fileMetaInfo);

        return null;
    }




    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
