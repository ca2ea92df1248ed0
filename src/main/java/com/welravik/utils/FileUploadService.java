/*
 * Uploads documents chosen in the app to a remote document service from a started Android Service,
 * and keeps the local SQLite tables and a local upload-container folder in step with the server.
 * onStart reads the pending document and selected file paths from TouchDoxApplication's static
 * state and picks a route. A document without a physical uid first gets its metadata sent by
 * uploadOfflineFile. A document with a uid is replaced, either directly or after several image
 * files are merged into one PDF. After a successful replace, replaceDocument rewrites the local
 * records, then rescans the upload container and sends every queued file again through the same
 * two routes, using mInFlightFiles to skip files whose request has not answered yet.
 * performReplace, replaceFile and ReplaceFileAsyncTask form a second replace path that uses plain
 * OkHttp on a worker thread and passes the result to a callback.
 */
package com.welravik.utils;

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

import com.welravik.application.TouchDoxApplication;
import com.welravik.datamanager.AdxDataError;
import com.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.ClipMappingDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.welravik.datamanager.sqlite.helpers.TagDBHelper;
import com.welravik.datamanager.sqlite.helpers.UploadContainer;
import com.welravik.dto.Clip;
import com.welravik.dto.DocumentDto;
import com.welravik.dto.RequestUploadDocumentNewProcess;
import com.welravik.dto.ResponseFindDocumentById;
import com.welravik.dto.ResponseReplaceDoc;
import com.welravik.dto.Tag;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonObject;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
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

import org.apache.commons.io.FilenameUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FileUploadService extends Service {
    /**
     * Document to send, read from application-wide state in both onCreate and onStart.
     */
    private DocumentDto mDocToUpload;
    /**
     * Paths of the files picked for mDocToUpload; also read from application-wide state.
     */
    private ArrayList<String> mSelectedFiles;
    /**
     * Name without extension, set by uploadOfflineFile and sent in the metadata request.
     */
    private String documentName;
    /**
     * Sent as null for the "Master Bin" path; otherwise the app-wide private code.
     */
    private String privateKey;
    /**
     * String form of the document's coordinate id, set by uploadOfflineFile.
     */
    private String coordinateId;
    /**
     * Folder id as a string, or null when the document sits in "Master Bin".
     */
    private String containerId;
    private String privateFolderCode;
    /**
     * Static, so the value set through setmNetworkAvailable is kept across service instances for
     * as long as the process runs.
     */
    private static boolean mNetworkAvailable;
    /**
     * Holds only the merged PDF's path; mergeFilesIntoPdf replaces it with a fresh list on each
     * run before handing it to replaceDocument.
     */
    private ArrayList<String> mergePath = new ArrayList<>();
    /**
     * Static flag with its own setter and getter, kept for as long as the process runs.
     */
    private static boolean isDirectoryClean;

    private TextUtilities mUtils;

    /**
     * Clip names sent with the metadata; holds at most one entry, taken from the document's clip
     * name.
     */
    private List<String> mSelectedClipNames = new ArrayList<>();
    /**
     * Tag names sent with the metadata; holds at most one entry, taken from the document's tag
     * name.
     */
    private ArrayList<String> mSelectedTags = new ArrayList<>();
    /**
     * Names of files whose request has not answered yet. uploadOfflineFile and releaseInFlight use
     * the base name of the first path as the key, replaceDocument uses the dto's name, and the
     * container scan uses the folder entry's name. Because Set.add returns false for a name
     * already present, the scan uses it to skip files that are already being sent.
     */
    private final Set<String> mInFlightFiles = new HashSet<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Loads the pending document early; onStart loads it again, so each start works on the
        // state current at that moment.
        super.onCreate();

        mUtils = new TextUtilities(getApplicationContext());
        mDocToUpload = TouchDoxApplication.getmDocumentToUpload();
        mSelectedFiles = TouchDoxApplication.getmSelectedFiles();
    }

    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        // Runs once for each start request, and each run takes the latest pending document and
        // file list from the application.
        super.onStart(intent, startId);

        mUtils = new TextUtilities(getApplicationContext());
        mDocToUpload = TouchDoxApplication.getmDocumentToUpload();
        mSelectedFiles = TouchDoxApplication.getmSelectedFiles();
        // With no pending document a start does nothing.
        if (mDocToUpload != null) {

            // A uid means the server already has the physical document, so only its file content
            // needs replacing.
            if (mDocToUpload.getPhysicalDocumentUid() != null) {

                //invoke replace; several files are merged into one PDF first
                if (mSelectedFiles.size() > 1) {
                    mergeFilesIntoPdf(mDocToUpload, mSelectedFiles);
                } else {
                    replaceDocument(mDocToUpload, mSelectedFiles);
                }

            } else {
                // Without a uid the server record must be created first; the metadata response
                // supplies the dto that is then replaced.
                uploadOfflineFile(mDocToUpload, mSelectedFiles);
            }
        }


    }

    /**
     * Sends the metadata for a document that is not on the server yet. On success it renames and
     * copies the file locally, swaps the local rows for the server's dto, and then replaces the
     * file content. The first path's base name is marked in flight, for example
     * "/sdcard/x/scan.jpg" gives "scan.jpg", and releaseInFlight removes the same key in both
     * callbacks.
     */
    private void uploadOfflineFile(final DocumentDto docToUpload, final ArrayList<String> filePaths) {
        if (filePaths != null && !filePaths.isEmpty()) {
            mInFlightFiles.add(new File(filePaths.get(0)).getName());
        }
        coordinateId = docToUpload.getCoordinateId() + "";
        // Drops the extension, for example "Invoice.jpg" becomes "Invoice". uploadName is a final
        // copy for the callback, because a later call can overwrite the documentName field before
        // this response arrives.
        documentName = FilenameUtils.removeExtension(docToUpload.getFileName());
        final String uploadName = documentName;
        // getVirtualPath must be non-null here. For "Master Bin" no container or key is sent; any
        // other path sends the folder id and the app-wide private code.
        if (docToUpload.getVirtualPath().equalsIgnoreCase("Master Bin")) {
            containerId = null;
            privateKey = null;
        } else {
            containerId = docToUpload.getFolderId() + "";
            privateKey = TouchDoxApplication.getmPrivateCode();
        }

        // The clip and tag lists are rebuilt for each call, so only this document's names are sent.
        mSelectedClipNames = new ArrayList<>();
        mSelectedTags = new ArrayList<>();
        if (docToUpload.getClipName() != null && !docToUpload.getClipName().isEmpty()) {
            mSelectedClipNames.add(docToUpload.getClipName());

        }
        if (docToUpload.getTagName() != null && !docToUpload.getTagName().isEmpty()) {
            mSelectedTags.add(docToUpload.getTagName());

        }

        // The content type is fixed to "application/pdf" whatever the selected files are; the tag
        // and clip lists built above go in as they are.
        final RequestUploadDocumentNewProcess requestUploadDocumentNewProcess = new RequestUploadDocumentNewProcess(
                TouchDoxApplication.getmUserName(),
                documentName,
                containerId,
                coordinateId,
                false,
                mSelectedTags,
                mSelectedClipNames,
                privateKey,
                "application/pdf"

        );


        // The request object is handed to createService itself, while uploadMetaData is called
        // with no arguments.
        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class, requestUploadDocumentNewProcess);

        Call<JsonObject> call = apiInterface.uploadMetaData();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Released before the success check, so an error response never leaves the name
                // blocking the container scan.
                releaseInFlight(filePaths);
                if (response.isSuccessful()) {

                    // The Gson body is turned back into text and parsed with Jackson into the
                    // response dto; on success the body is assumed to be non-null.
                    final String json = response.body().toString();
                    ObjectMapper mapper = new ObjectMapper();

                    try {
                        final ResponseFindDocumentById responseFindDocumentById = mapper.readValue(json, ResponseFindDocumentById.class);

                        final DocumentDto documentDto = responseFindDocumentById.getDocumentDto();
                        // The server's dto becomes the app's pending document unless it is marked
                        // for scanning later.
                        if (!documentDto.isScanLater()) {
                            TouchDoxApplication.setmDocumentToUpload(documentDto);
                        }
                        // With an empty path list the dto keeps the server's name and size.
                        if (filePaths.size() > 0) {

                            // Several files are named as one PDF, for example uploadName "Invoice"
                            // gives "Invoice.pdf". The size is taken from the first file in the
                            // list.
                            if (filePaths.size() > 1) {

                                String mergeUpdatedFileName = uploadName + ".pdf";
                                File mergeUpdatedFile = new File(filePaths.get(0));
                                documentDto.setDocumentSize(mergeUpdatedFile.length());
                                documentDto.setName(mergeUpdatedFileName);
                                documentDto.setDocumentType("application/pdf");

                            } else {
                                File doc = new File(filePaths.get(0));
                                String fileExtension = TextUtilities.getFileExtension(doc.getAbsolutePath());
                                // A single file keeps its own extension, for example "Invoice"
                                // plus "jpg" gives "Invoice.jpg".
                                String newUpdatedFileName = uploadName + "." + fileExtension;

                                // Both the temp and the upload-container folders live under the
                                // hidden root folder on external storage; if either is missing,
                                // the folder-creation helper runs.
                                File upload = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString());
                                File uploadContainer = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString());
                                if (!upload.exists()) {
                                    FilesUtility.createSDFolderIfNotExist();
                                }

                                if (!uploadContainer.exists()) {
                                    FilesUtility.createSDFolderIfNotExist();
                                }
                                File docFile = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + newUpdatedFileName);
                                try {
                                    // A failed copy is only logged, so the upload carries on with
                                    // the original file.
                                    org.apache.commons.io.FileUtils.copyFile(doc, docFile);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                // This copy, stored under the new name, is what the container scan
                                // in replaceDocument later finds and looks up by name.
                                File docFileInUploadContainer = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + newUpdatedFileName);
                                try {
                                    org.apache.commons.io.FileUtils.copyFile(doc, docFileInUploadContainer);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }


                                // Size and name now describe the renamed local copy rather than
                                // the server's values.
                                documentDto.setDocumentSize(doc.length());
                                documentDto.setName(newUpdatedFileName);
                            }

                        }

                        // If local rows exist for the old physical document id, docToUpload is
                        // deleted once per row found, and then the server's dto is inserted. An
                        // error callback leaves the table unchanged.
                        DocumentDBHelper.getInstance(getApplicationContext()).getLocalDocumentsById(docToUpload.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                            @Override
                            public void onSuccess(Object data) {

                                for (DocumentDto mDocument : (List<DocumentDto>) data) {

                                    DocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(docToUpload);
                                }
                                DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(documentDto);
                            }

                            @Override
                            public void onError(AdxDataError error) {

                            }
                        });
                        // Does the same swap in the upload-container table, so the queued entry
                        // carries the server's ids.
                        UploadContainer.getInstance(getApplicationContext()).getLocalDocumentsById(docToUpload.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                            @Override
                            public void onSuccess(Object data) {

                                for (DocumentDto mDocument : (List<DocumentDto>) data) {

                                    UploadContainer.getInstance(getApplicationContext()).deleteDocument(docToUpload);
                                }
                                UploadContainer.getInstance(getApplicationContext()).insertDocument(documentDto);
                            }

                            @Override
                            public void onError(AdxDataError error) {

                            }
                        });

                        TouchDoxApplication.setHasDocument(true);
                        TouchDoxApplication.setPaid(true);
                        // Each successful metadata upload raises the shared update counter by one,
                        // for example from 3 to 4.
                        TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
                        System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
                        // Several files are merged into one PDF first; a single file is sent as is.
                        if (filePaths.size() > 1) {
                            // The server's dto, not docToUpload, is passed on, so the replace uses
                            // the new record's ids and name.
                            mergeFilesIntoPdf(documentDto, filePaths);
                        } else {
                            replaceDocument(documentDto, filePaths);
                        }
                    } catch (IOException e) {
                        // A parse failure is only logged and no replace is started for this
                        // document.
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure only releases the name; nothing in this callback retries the
                // request.
                releaseInFlight(filePaths);

            }
        });
    }


    /**
     * Renders each image as one page element of a PDF named after the dto name, with a .pdf
     * extension, in the temp folder, then sends that single file through replaceDocument.
     */
    private void mergeFilesIntoPdf(final DocumentDto dto, ArrayList<String> paths) {

        // The PDF name comes from the dto's name, for example "Invoice.jpg" gives "Invoice.pdf".
        String documentName = FilenameUtils.removeExtension(dto.getName()) + ".pdf";

        File mergedDoc = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + documentName);
        // Creates the folder tree when the temp folder is missing, so the output stream below can
        // open the file.
        if (!mergedDoc.getParentFile().exists()) {
            FilesUtility.createSDFolderIfNotExist();
        }

        try {
            final Document document = new Document();
            // The writer must be bound to the document before open(); output goes through a
            // 2048-byte buffer.
            PdfWriter.getInstance(document, new BufferedOutputStream(new FileOutputStream(mergedDoc), 2048));
            document.open();

            // Each image is decoded and re-encoded as a JPEG at quality 100, so iText always gets
            // the same image format whatever the source format was.
            for (String path : paths) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // decodeFile returns null for a path that is not an image; the resulting
                // NullPointerException is caught by the generic handler below, which ends the
                // merge without a replace.
                Bitmap myLogo = BitmapFactory.decodeFile(path);
                myLogo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                Image myImg = Image.getInstance(stream.toByteArray());
                myImg.setBorderWidth(10);
                // scaleToFit keeps the aspect ratio while fitting the image inside a 500 by 700
                // point box, so a 1000 by 700 image becomes 500 by 350.
                myImg.scaleToFit(500, 700);
                myImg.setSpacingAfter(20);
                myImg.setBorder(110);
                myImg.setSpacingBefore(300);
                int width = 255;
                int height = 255;
                int alpha = 255;
                // All four channel values are 255, which gives an opaque white border.
                BaseColor myColor = new BaseColor(width, height, height, alpha);
                myImg.setBorderColor(myColor);
                document.add(myImg);


            }
            // close() finishes the PDF and flushes the buffered stream; the file is only complete
            // after this call.
            document.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // replaceDocument runs only when the PDF was written, so no partial or missing file is
        // sent.
        mergePath = new ArrayList<>();
        mergePath.add(mergedDoc.getAbsolutePath());
        replaceDocument(dto, mergePath);
    }

    /**
     * Replaces a document's content through replaceFile, which runs on a worker thread. Only when
     * the callback receives a ResponseFindDocumentById does it swap the local rows for the
     * returned dto, rebuild clip and tag mappings, clear the queued file and resend whatever is
     * left in the upload container. It passes the document's name, physical id and uid, with the
     * flag false and no type.
     */
    private void performReplace(final DocumentDto mDocumentToBeReplaced, ArrayList<String> filePaths) {
        replaceFile(new CallbackInterface() {
            @Override
            public void run(Object o) {
                if (o != null) {
                    if (o instanceof ResponseFindDocumentById) {
                        // A successful replace clears the app's certify flag.
                        TouchDoxApplication.setToCertifyDocument(false);
                        final DocumentDto documentDto = ((ResponseFindDocumentById) o).getDocumentDto();

                        // Local rows with the replaced document's id lead to that document being
                        // deleted once per row, and the server's dto is inserted in its place
                        // along with one clip mapping per clip name.
                        DocumentDBHelper.getInstance(getApplicationContext()).getDocumentsById(mDocumentToBeReplaced.getId(), new IAdxDataManagerCallback() {

                            @Override
                            public void onSuccess(Object data) {

                                for (DocumentDto mDocument : (List<DocumentDto>) data) {

                                    DocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(mDocumentToBeReplaced);
                                }
                                DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(documentDto);
                                if (documentDto.getClips().size() > 0) {
                                    for (Clip clip : documentDto.getClips()) {
                                        for (String clipName : clip.getClips()) {

                                            ClipMappingDBHelper.getInstance(getApplicationContext()).insertClip(documentDto.getId(), clipName);
                                        }

                                    }
                                }
                                List<Tag> tags = documentDto.getTags();
                                if (tags.size() > 0) {

                                    for (Tag tag : tags) {

                                        for (String tagname : tag.getTags()) {

                                            // Tags on "Master Bin" documents are stored under the
                                            // folder id; all others are stored under the
                                            // uncategorized bin id.
                                            if (documentDto.getVirtualPath().equalsIgnoreCase("Master Bin")) {
                                                TagDBHelper.getInstance(getApplicationContext()).insertTag(documentDto.getFolderId(), documentDto.getId(), tagname);
                                            } else {
                                                TagDBHelper.getInstance(getApplicationContext()).insertTag(documentDto.getUnCategorizedBinId(), documentDto.getId(), tagname);
                                            }
                                        }

                                    }
                                }

                            }

                            @Override
                            public void onError(AdxDataError error) {
                                return;
                            }
                        });

                        // Removes the queue entry, saves a thumbnail under the new id from the
                        // queued file and deletes that file, then looks up each remaining
                        // container file by name and sends it through replace or metadata upload
                        // depending on whether it has a uid.
                        UploadContainer.getInstance(getApplicationContext()).getDocumentById(mDocumentToBeReplaced.getId(), new IAdxDataManagerCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                for (DocumentDto mDocument : (List<DocumentDto>) data) {

                                    UploadContainer.getInstance(getApplicationContext()).deleteDocument(mDocumentToBeReplaced);
                                }
                                File doc = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + mDocumentToBeReplaced.getName());
                                // The bitmap is decoded before the file is deleted, because that
                                // file is the thumbnail's only source; decodeFile gives null for a
                                // file that is not an image.
                                Bitmap bitMap = BitmapFactory.decodeFile(doc.getAbsolutePath());
                                TextUtilities.saveBitmapInLocal(documentDto.getId(), bitMap);
                                if (doc.exists()) {
                                    doc.delete();
                                }
                                File documentBin = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString());
                                if (documentBin.exists()) {
                                    String[] children = documentBin.list();
                                    if (children.length > 0)
                                        for (final String child : children) {
                                            UploadContainer.getInstance(getApplicationContext()).getDocumentsByName(child, new IAdxDataManagerCallback() {

                                                @Override
                                                public void onSuccess(Object data) {

                                                    final ArrayList<DocumentDto> documents = new ArrayList();

                                                    documents.addAll((ArrayList) data);
                                                    // The first row found for the file name becomes the
                                                    // pending document, and its path becomes the
                                                    // selected file list.
                                                    TouchDoxApplication.setmDocumentToUpload(documents.get(0));

                                                    final ArrayList<String> filePaths = new ArrayList<>();
                                                    filePaths.add(documentBin + File.separator + child);

                                                    TouchDoxApplication.setmSelectedFiles(filePaths);
                                                    if (documents.get(0).getPhysicalDocumentUid() != null) {
                                                        replaceDocument(documents.get(0), filePaths);
                                                    } else {
                                                        uploadOfflineFile(documents.get(0), filePaths);
                                                    }


                                                }

                                                @Override
                                                public void onError(AdxDataError error) {
                                                    // A failed lookup deletes the file, so an entry with
                                                    // no table row is not picked up again by later
                                                    // scans.
                                                    File file = new File(documentBin + File.separator + child);
                                                    if (file.exists()) {
                                                        file.delete();
                                                    }
                                                }


                                            });

                                        }


                                }
                            }

                            @Override
                            public void onError(AdxDataError error) {

                            }
                        });


                        TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
                        System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
                    }
                }
            }
        }, filePaths, mDocumentToBeReplaced.getName(), mDocumentToBeReplaced.getPhysicalDocumentId() + "", mDocumentToBeReplaced.getPhysicalDocumentUid(), false, null);
    }


    @NonNull
    private MultipartBody.Part prepareFilePart(String name, File file) {
        RequestBody fileBody = RequestBody.create(MediaType.parse(TextUtilities.getFileMimeTypeFromPath(file.getAbsolutePath())), file);
        return MultipartBody.Part.createFormData(name, file.getName(), fileBody);
    }

    @NonNull
    private RequestBody createPartFromString(String descriptionString) {
        return RequestBody.create(MediaType.parse("text/plain"), descriptionString);
    }

    /**
     * Uses the same key as uploadOfflineFile, the base name of the first path, so adding and
     * removing always match.
     */
    private void releaseInFlight(List<String> paths) {
        if (paths != null && !paths.isEmpty()) {
            mInFlightFiles.remove(new File(paths.get(0)).getName());
        }
    }


    /**
     * Sends paths.get(0) as the new content of the dto's physical document through a Retrofit
     * multipart call, so paths must hold at least one entry. On success it rebuilds local rows and
     * mappings and drains the upload container. When the scan starts a request for a container
     * file it has already added that file name, so the add here makes no change if the dto's name
     * matches, and the response removes the name.
     */
    public void replaceDocument(final DocumentDto documentDto, ArrayList<String> paths) {

        File file = new File(paths.get(0));
        final String inFlightName = documentDto.getName();
        mInFlightFiles.add(inFlightName);

        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);

        @NonNull MultipartBody.Part filePart = prepareFilePart("file", file);
        // The physical id and the name go out as text parts; the name is sent as "newName" so the
        // server takes the local name.
        @NonNull RequestBody recordId = createPartFromString(documentDto.getPhysicalDocumentId() + "");
        @NonNull RequestBody newName = createPartFromString(String.valueOf(documentDto.getName()));
        @NonNull RequestBody type = createPartFromString(TextUtilities.getFileMimeTypeFromPath(file.getAbsolutePath()));
        @NonNull RequestBody userName = createPartFromString(TouchDoxApplication.getmUserName());
        @NonNull RequestBody token = createPartFromString(TouchDoxApplication.getmToken());


        // Keys are the form field names the replace endpoint receives alongside the "file" part.
        HashMap<String, RequestBody> map = new HashMap<>();

        map.put("physicalDocumentId", recordId);
        map.put("userName", userName);
        map.put("newName", newName);
        map.put("contentType", type);
        map.put("token", token);
        // The upload flag is cleared when the response is successful and has a body, or when the
        // request fails. An unsuccessful or empty response leaves it set to true.
        TouchDoxApplication.setIsUpload(true);
        Call<ResponseReplaceDoc> call = apiInterface.replaceDocumentWithPartMap(map, filePart);
        call.enqueue(new Callback<ResponseReplaceDoc>() {
            @Override
            public void onResponse(Call<ResponseReplaceDoc> call, Response<ResponseReplaceDoc> response) {
                // Released first, so the name is free again whatever the outcome of this response.
                mInFlightFiles.remove(inFlightName);

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        TouchDoxApplication.setIsUpload(false);
                        // Each local row with this id is deleted and given the new uid, and the
                        // first one is inserted again, so at least one row must exist for get(0)
                        // to succeed. Its clips and tags are then mapped again under the same id.
                        DocumentDBHelper.getInstance(getApplicationContext()).getDocumentsById(documentDto.getId(), new IAdxDataManagerCallback() {
                            @Override
                            public void onSuccess(Object data) {

                                List<DocumentDto> mDocuments = new ArrayList<>();
                                mDocuments.addAll((List<DocumentDto>) data);

                                for (DocumentDto mDocument : mDocuments) {
                                    DocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(mDocument);
                                    mDocument.setPhysicalDocumentUid(documentDto.getPhysicalDocumentUid());
                                }

                                DocumentDto documentFromDb = mDocuments.get(0);
                                documentFromDb.setPhysicalDocumentUid(documentDto.getPhysicalDocumentUid());
                                DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(documentFromDb);

                                if (documentFromDb.getClips().size() > 0) {
                                    for (Clip clip : documentFromDb.getClips()) {
                                        for (String clipName : clip.getClips()) {

                                            ClipMappingDBHelper.getInstance(getApplicationContext()).insertClip(documentFromDb.getId(), clipName);
                                        }

                                    }
                                }
                                List<Tag> tags = documentFromDb.getTags();
                                if (tags.size() > 0) {

                                    for (Tag tag : tags) {

                                        for (String tagname : tag.getTags()) {

                                            if (documentFromDb.getVirtualPath().equalsIgnoreCase("Master Bin")) {
                                                TagDBHelper.getInstance(getApplicationContext()).insertTag(documentFromDb.getFolderId(), documentFromDb.getId(), tagname);
                                            } else {
                                                TagDBHelper.getInstance(getApplicationContext()).insertTag(documentFromDb.getUnCategorizedBinId(), documentFromDb.getId(), tagname);
                                            }
                                        }

                                    }
                                }
                            }

                            @Override
                            public void onError(AdxDataError error) {
                                return;
                            }
                        });

                        UploadContainer.getInstance(getApplicationContext()).getDocumentById(documentDto.getId(), new IAdxDataManagerCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                for (DocumentDto mDocument : (List<DocumentDto>) data) {

                                    UploadContainer.getInstance(getApplicationContext()).deleteDocument(documentDto);
                                }
                                // The queued copy stored under the dto's name supplies the
                                // thumbnail and is then deleted, so the scan below does not send
                                // it again.
                                File doc = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + documentDto.getName());
                                Bitmap bitMap = BitmapFactory.decodeFile(doc.getAbsolutePath());
                                TextUtilities.saveBitmapInLocal(documentDto.getId(), bitMap);

                                if (doc.exists()) {
                                    doc.delete();
                                }
                                // Drains the queue. Every file still in the upload container that
                                // is not already being sent is looked up by name and sent again:
                                // through replace if it already
                                // has a uid, otherwise through a fresh metadata upload. Each
                                // success repeats this scan.
                                File documentBin = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString());
                                if (documentBin.exists()) {
                                    String[] children = documentBin.list();
                                    if (children.length > 0)
                                        for (final String child : children) {
                                            // add returns false when a request for this name is
                                            // still open, so that file is skipped; otherwise the
                                            // name stays marked until that request answers or the
                                            // lookup fails.
                                            if (!mInFlightFiles.add(child)) {
                                                continue;
                                            }
                                            UploadContainer.getInstance(getApplicationContext()).getDocumentsByName(child, new IAdxDataManagerCallback() {

                                                @Override
                                                public void onSuccess(Object data) {

                                                    final ArrayList<DocumentDto> documents = new ArrayList();

                                                    documents.addAll((ArrayList) data);
                                                    TouchDoxApplication.setmDocumentToUpload(documents.get(0));

                                                    final ArrayList<String> filePaths = new ArrayList<>();
                                                    filePaths.add(documentBin + File.separator + child);

                                                    TouchDoxApplication.setmSelectedFiles(filePaths);
                                                    if (documents.get(0).getPhysicalDocumentUid() != null) {
                                                        replaceDocument(documents.get(0), filePaths);
                                                    } else {
                                                        uploadOfflineFile(documents.get(0), filePaths);
                                                    }


                                                }

                                                @Override
                                                public void onError(AdxDataError error) {
                                                    // A failed lookup unmarks the name and deletes the
                                                    // orphan file, so it is neither blocked nor resent.
                                                    mInFlightFiles.remove(child);
                                                    File file = new File(documentBin + File.separator + child);
                                                    if (file.exists()) {
                                                        file.delete();
                                                    }
                                                }


                                            });

                                        }


                                }
                            }

                            @Override
                            public void onError(AdxDataError error) {

                            }
                        });


                        // Each successful replace raises the shared update counter by one.
                        TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
                        System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseReplaceDoc> call, Throwable t) {
                // A failure releases the name and clears the upload flag, but the file stays in
                // the container for a later scan.
                mInFlightFiles.remove(inFlightName);
                TouchDoxApplication.setIsUpload(false);
            }
        });
    }


    /**
     * Packs the arguments into one list for the AsyncTask and starts it; the result reaches
     * asyncCallback, and the method itself always returns null. The task reads index 1 as the name
     * and index 2 as the id, which holds only when filePaths has exactly one entry: for example
     * ["/a/x.jpg", "x.jpg", "42", uid, "false"].
     */
    public okhttp3.Response replaceFile(CallbackInterface asyncCallback, ArrayList<String> filePaths, String fileName, String recordId, String uid, Boolean updateUid, String type) {

        // The task reads the file paths first, followed by name, record id, uid and the flag
        ArrayList<String> paramsUpload = new ArrayList<String>(filePaths);
        paramsUpload.add(fileName);
        paramsUpload.add(recordId);
        paramsUpload.add(uid);
        paramsUpload.add(updateUid.toString());

        new ReplaceFileAsyncTask(asyncCallback, type).execute(paramsUpload);

        return null;

    }

    /**
     * One-shot task: the worker thread copies the file into the upload container and posts it with
     * OkHttp, then onPostExecute, on the main thread, parses the reply and calls the callback.
     */
    private class ReplaceFileAsyncTask extends AsyncTask<ArrayList<String>, Void, okhttp3.Response> {
        CallbackInterface callbackForUploadAsync;
        String message;
        /**
         * Name under which the file is copied into the container and sent; it is read from index 1
         * of the packed list.
         */
        private String fileName;

        public ReplaceFileAsyncTask(CallbackInterface callbackForUpload, String message) {
            this.callbackForUploadAsync = callbackForUpload;
            this.message = message;
        }

        // can use UI thread here
        protected void onPreExecute() {
            super.onPreExecute();
        }

        //check for network
        public boolean isNetworkAvailable(Context context) {
            // Reports true only when an active network exists and is connected.
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }

        // automatically done on worker thread (separate from UI thread)
        protected okhttp3.Response doInBackground(final ArrayList<String>... params) {

            // params[0] is the single list built by replaceFile.
            ArrayList<String> filePaths = params[0];

            File docToUpload = new File(filePaths.get(0));
            fileName = filePaths.get(1);

            // The container copy under the new name lets the queue scans find this file by name
            // later.
            File uploadDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString());
            if (!uploadDirectory.exists()) {
                FilesUtility.createSDFolderIfNotExist();
            }
            File uploadFile = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + fileName);
            try {
                // A failed copy is only logged; the upload below still reads the original file.
                org.apache.commons.io.FileUtils.copyFile(docToUpload, uploadFile);
            } catch (IOException e) {
                e.printStackTrace();
            }


            File updatedUploadFile = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + fileName);


            // Allows 60 seconds each for connecting, writing and reading, since large files can
            // take a while.
            OkHttpClient client = new OkHttpClient.Builder()
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();

            // The file part is read from the original path but named fileName; contentType is
            // derived from the container copy's path, so the MIME type follows the new name's
            // extension.
            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", fileName, RequestBody.create(MediaType.parse(TextUtilities.getFileMimeTypeFromPath(docToUpload.getAbsolutePath())), docToUpload))
                    .addFormDataPart("contentType", TextUtilities.getFileMimeTypeFromPath(updatedUploadFile.getAbsolutePath()))
                    .addFormDataPart("newName", filePaths.get(1))
                    .addFormDataPart("physicalDocumentId", filePaths.get(2))
                    .addFormDataPart("userName", TouchDoxApplication.getmUserName())
                    .build();

            // The no-cache headers ask intermediaries not to store the reply; user name, token and
            // the original file's MIME type are also sent as headers.
            Request request = new Request.Builder()
                    .url("https://api.docs.example/oneboxservices/rest/enrich/v1/replaceDocument")
                    .post(requestBody)
                    .addHeader("apikey", "YOUR_API_KEY")
                    .addHeader("Cache-Control", "no-store, no-cache, must-revalidate, post-check=0, pre-check=0")
                    .addHeader("Accept", "application/json")
                    .addHeader("Pragma", "no-cache")
                    .addHeader("username", TouchDoxApplication.getmUserName())
                    .addHeader("token", TouchDoxApplication.getmToken())
                    .addHeader("type", TextUtilities.getFileMimeTypeFromPath(filePaths.get(0)))
                    .build();

            // Stays null when the call throws, and onPostExecute hands that null on to the
            // callback.
            okhttp3.Response response = null;

            try {
                response = client.newCall(request).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;

        }

        // can use UI thread here
        protected void onPostExecute(okhttp3.Response callback) {
            super.onPostExecute(callback);
            // Parsing is tried only for a successful response. The callback receives the parsed
            // ResponseReplaceDoc when parsing works; otherwise it receives the raw response, which
            // may be null or unsuccessful. Nothing happens when no callback was given.
            ResponseReplaceDoc replaceCallback = null;
            if (callbackForUploadAsync != null) {
                if (callback != null && (callback).isSuccessful()) {

                    try {
                        ObjectMapper mapper = new ObjectMapper();

                        // body().string() consumes the body, so it can be read only once.
                        replaceCallback = mapper.readValue(callback.body().string(), ResponseReplaceDoc.class);


                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    } catch (JsonMappingException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (replaceCallback != null) {
                    callbackForUploadAsync.run(replaceCallback);
                } else {
                    callbackForUploadAsync.run(callback);
                }

            }

        }
    }

    /**
     * Builds the path "TouchDox" under external storage and removes that tree through
     * removeDirectory.
     */
    public void cleanStorage() {
        Environment storageDirectory = new Environment();

        final String directoryPath = Environment.getExternalStorageDirectory() + File.separator + "TouchDox";
        File rootDirectory = new File(directoryPath);
        removeDirectory(rootDirectory);

    }

    private void removeDirectory(File rootDirectory) {
        // Renaming first, to the path with the current time in milliseconds appended, frees the
        // original path at once even while the old contents are still being deleted.
        File to = new File(rootDirectory.getAbsolutePath() + System.currentTimeMillis());
        rootDirectory.renameTo(to);
        // File.delete fails on a directory that still has children, so this first call removes
        // only files and empty folders; the later delete runs once the children are gone.
        to.delete();
        if (to.isDirectory()) {
            File[] children = to.listFiles();
            if (children != null && children.length > 0) {
                for (File child : children) {
                    removeDirectory(child);
                }
            }
            to.delete();
        } else {
            to.delete();
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * Written to the static flag, so the value is shared by all instances.
     */
    public static void setmNetworkAvailable(boolean networkAvailable) {
        mNetworkAvailable = networkAvailable;
    }

    public static boolean ismNetworkAvailable() {
        return mNetworkAvailable;
    }

    /**
     * Written to the static flag, so the value is shared by all instances.
     */
    public static void setDirectoryClean(boolean isCleaned) {
        isDirectoryClean = isCleaned;
    }

    public static boolean isDirectoryClean() {
        return isDirectoryClean;
    }
}
