package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.RequestAddDocumentIntoFavorite;
import com.lansatra.touchdox.dto.RequestRemoveDocumentFromFavorite;
import com.welravik.dto.RequestUploadDocumentNewProcess;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;
import com.lansatra.welravik.datamanager.encryption.Cryptography;
import com.welravik.encryption.DownloadFileAyncTask;
import com.lansatra.welravik.datamanager.encryption.SaveFavFileAyncTask;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.touchdox.util.NetworkUtility;
import com.lansatra.touchdox.util.PSCONST;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.utils.UploadLocalDocumentToServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonObject;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.lansatra.welravik.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import org.apache.commons.io.FilenameUtils;

import retrofit2.Call;
import retrofit2.Response;

public class EditDocumentActivity extends BaseActivity {

    /**
     * Shared static selection read by every method here. All methods except showThumbnail assume
     * it is non-null.
     */
    public static DocumentDto mSelectedDocument;


    private ArrayList<String> myFileList;
    private MixpanelAPI mixpanel;


    /**
     * Decodes the source image and caches it as JPEG in the temp folder, then writes an encrypted
     * copy named by physical document id into the local-only folder.
     */
    public void encryptLocalFile(File sourceOutputFile) {

        Bitmap image = BitmapFactory.decodeFile(sourceOutputFile.getAbsoluteFile().getAbsolutePath());

        saveBitmapInLocal(mSelectedDocument.getPhysicalDocumentId(), image);

        String destLocalPath = Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.LOCAL_ONLY.toString();
        File destFolder = new File(destLocalPath);

        if (!destFolder.exists()) {
            destFolder.mkdirs();

        }

        // An existing encrypted file is kept and overwritten by encrypt. A missing one is created
        // first.
        File destEncryFile = new File(destFolder + File.separator + mSelectedDocument.getPhysicalDocumentId());
        if (!destEncryFile.exists()) {
            try {
                destEncryFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        try {
            Cryptography.encrypt(sourceOutputFile, destEncryFile, Cryptography.getPrivateKey(Cryptography.generateDeviceBasedKeys(getApplicationContext())));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the bitmap as a quality-100 JPEG named by fileName into the temp local-only folder.
     * An existing file of that name is never overwritten.
     */
    public void saveBitmapInLocal(long fileName, Bitmap bitmapSource) {

        FilesUtility.createSDFolderIfNotExist();
        File destFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString());

        // BitmapFactory returns null for files it cannot decode. In that case nothing is written.
        if (bitmapSource == null) {
            return;
        }
        if (destFolder.exists()) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmapSource.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                File newFile = new File(destFolder.getAbsolutePath() + File.separator + fileName);
                // If the file exists the method leaves it untouched, so the first cached image
                // wins.
                if (!newFile.exists()) {
                    newFile.createNewFile();
                    FileOutputStream fo = new FileOutputStream(newFile);
                    fo.write(bytes.toByteArray());
                    fo.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // When the folder is missing it is created through FilesUtility before writing. Both
            // branches then write the same way.
            FilesUtility.createFolder(SDFolderNames.TEMP_LOCAL_ONLY.toString());
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmapSource.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                File newFile = new File(destFolder.getAbsolutePath() + File.separator + fileName);
                if (!newFile.exists()) {
                    newFile.createNewFile();
                    FileOutputStream fo = new FileOutputStream(newFile);
                    fo.write(bytes.toByteArray());
                    fo.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Server-side favourite removal. On success the update count is bumped so other screens can
     * refresh.
     */
    public void removeDocFromFav() {
        RequestRemoveDocumentFromFavorite requestRemoveDocumentFromFavorite = new RequestRemoveDocumentFromFavorite(String.valueOf(mSelectedDocument.getId()), TouchDoxApplication.getmUserName());
        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class, requestRemoveDocumentFromFavorite);
        Call<String> call = apiInterface.removeFavDoc();
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.isSuccessful()) {
                    TouchDoxApplication.setFirstTimeSignIn(false);
                    TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
                    System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
        CallbackInterface removeFavFromDocCallback = new CallbackInterface() {
            @Override
            public void run(Object mResponseObject) {
                if (mResponseObject != null && mResponseObject.toString().equalsIgnoreCase("true")) {

                }
            }
        };
        // This runs right away without waiting for the server call above. The local row and the
        // favourites file change even if the server request fails.
        removeFavFromDoc();
    }

    public void removeFavFromDoc() {
        mSelectedDocument.setFavourite(false);
        // The flag is cleared before the lookup so the copy reinserted in onSuccess carries false.
        // The row is updated by deleting it and inserting it again.
        DocumentDBHelper.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getId(), new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object responseObject) {
                DocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(mSelectedDocument);

                mSelectedDocument.setFavourite(false);

                DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(mSelectedDocument);
            }

            @Override
            public void onError(AdxDataError dataError) {

            }
        });
        // The favourites entry is addressed by folder id, not document id. File.delete removes a
        // directory only when it is empty and returns false otherwise.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.FAVORITS_FOLDER.toString() + File.separator + mSelectedDocument.getFolderId());
        file.delete();


        TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
    }

    public void saveLocalDocAsFav() {
        mSelectedDocument.setFavourite(true);
        // Same delete-then-insert pattern as removeFavFromDoc, but the local row is looked up by
        // physical document id and the flag is set to true.
        DocumentDBHelper.getInstance(this).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object responseObject) {
                DocumentDBHelper.getInstance(EditDocumentActivity.this).deleteDocument(mSelectedDocument);

                mSelectedDocument.setFavourite(true);

                DocumentDBHelper.getInstance(EditDocumentActivity.this).insertDocument(mSelectedDocument);
            }

            @Override
            public void onError(AdxDataError dataError) {

            }
        });


        File localSrcFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());

        if (localSrcFolder.exists()) {
            long fileSize = localSrcFolder.length();
            // The cached copy is reused only when its byte length equals the size recorded on the
            // document. A partial or stale file falls through without any save here.
            if (mSelectedDocument.getDocumentSize() == fileSize) {
                // The favourite copy is only written here when a matching temp file already
                // exists. Unlike saveFavDocument, nothing is downloaded when the file is absent or
                // the sizes differ.
                SaveFavFileAyncTask saveFavFileAyncTask = new SaveFavFileAyncTask(getApplicationContext(), null, SDFolderNames.FAVORITS_FOLDER, true);
                saveFavFileAyncTask.execute(mSelectedDocument);
            }


        }
    }

    public void saveFavDocument() {
        mSelectedDocument.setFavourite(true);
        DocumentDBHelper.getInstance(this).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object responseObject) {
                DocumentDBHelper.getInstance(EditDocumentActivity.this).deleteDocument(mSelectedDocument);

                mSelectedDocument.setFavourite(true);

                DocumentDBHelper.getInstance(EditDocumentActivity.this).insertDocument(mSelectedDocument);
            }

            @Override
            public void onError(AdxDataError dataError) {

            }
        });


        File localSrcFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());

        if (localSrcFolder.exists()) {
            long fileSize = localSrcFolder.length();
            // A size mismatch means the temp copy is treated as unusable. It is deleted and the
            // document is downloaded again into the favourites folder.
            if (mSelectedDocument.getDocumentSize() == fileSize) {
                SaveFavFileAyncTask saveFavFileAyncTask = new SaveFavFileAyncTask(getApplicationContext(), null, SDFolderNames.FAVORITS_FOLDER, true);
                saveFavFileAyncTask.execute(mSelectedDocument);
            } else {
                localSrcFolder.delete();
                DownloadFileAyncTask downloadFileAyncTask = new DownloadFileAyncTask(getApplicationContext(), null, SDFolderNames.FAVORITS_FOLDER, true);
                downloadFileAyncTask.execute(mSelectedDocument);
            }
        } else {
            DownloadFileAyncTask downloadFileAyncTask = new DownloadFileAyncTask(getApplicationContext(), null, SDFolderNames.FAVORITS_FOLDER, true);
            downloadFileAyncTask.execute(mSelectedDocument);

        }
    }

    public void removeDocFromLocal() {
        // A document with a positive size has file content to decrypt and upload. A zero size
        // takes the metadata-only path in uploadMetaDataToCloud.
        if (mSelectedDocument.getDocumentSize() > 0) {

            if (TouchDoxApplication.isConvertLocalToFav()) {
                saveLocalDocAsFav();
            }
            ArrayList<String> list = new ArrayList<>();
            File localSrcFolderEncrypt = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.LOCAL_ONLY.toString());
            File rootSourceFolke = new File(localSrcFolderEncrypt + File.separator + mSelectedDocument.getPhysicalDocumentId());
            if (rootSourceFolke.exists()) {
                // The decrypted file lands in a plain TouchDox folder under external storage,
                // named by the document name. Its path is what the upload service receives.
                File destDecryptFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "TouchDox");

                if (!destDecryptFolder.exists()) {
                    destDecryptFolder.mkdirs();

                }

                File destDecryFile = new File(destDecryptFolder + File.separator + mSelectedDocument.getName());
                if (!destDecryFile.exists()) {
                    try {
                        destDecryFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


                try {
                    // Uses the same device-based key derivation as encryptLocalFile, so this
                    // decrypts files that method produced. If decryption throws, the path is still
                    // added to the upload list.
                    Cryptography.decrypt(rootSourceFolke, destDecryFile, Cryptography.getPrivateKey(Cryptography.generateDeviceBasedKeys(getApplicationContext())));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                list.add(destDecryFile.getAbsolutePath());
            }

            DocumentDBHelper.getInstance(getApplicationContext()).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                @Override
                public void onSuccess(Object responseObject) {
                    DocumentDBHelper.getInstance(getApplicationContext()).deleteLocalDocument(mSelectedDocument);

                    // After leaving the local-only table the document is reinserted into the main
                    // table flagged as favourite.
                    mSelectedDocument.setFavourite(true);

                    DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(mSelectedDocument);
                }

                @Override
                public void onError(AdxDataError dataError) {

                }
            });
            DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                @Override
                public void onSuccess(Object responseObject) {
                    DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).deleteDocument(mSelectedDocument, new IAdxDataManagerCallback() {
                        @Override
                        public void onSuccess(Object responseObject) {

                        }

                        @Override
                        public void onError(AdxDataError dataError) {

                        }
                    });
                }

                @Override
                public void onError(AdxDataError dataError) {

                }
            });
            String virtualReceiver = null;
            String mStrCoordId = String.valueOf(mSelectedDocument.getCoordinateId());
            if (mStrCoordId != null && mStrCoordId != "") {
                virtualReceiver = mStrCoordId;
            }
            String title = FilenameUtils.removeExtension(mSelectedDocument.getName());
            // Only documents outside "Master Bin" hand the document and file list to the
            // application before the service starts. For "Master Bin" the service starts with
            // whatever was set before.
            if (!mSelectedDocument.getVirtualPath().equalsIgnoreCase("Master Bin")) {
                TouchDoxApplication.setmDocumentToUpload(mSelectedDocument);
                TouchDoxApplication.setmSelectedFiles(list);
                Intent uploadService = new Intent(getApplicationContext(), UploadLocalDocumentToServer.class);
                startService(uploadService);
            } else {
                Intent uploadService = new Intent(getApplicationContext(), UploadLocalDocumentToServer.class);
                startService(uploadService);
            }
        } else {
            uploadMetaDataToCloud(mSelectedDocument);
        }
    }

    private void uploadMetaDataToCloud(DocumentDto documentDto) {
        if (NetworkUtility.isNetworkConnected(getApplicationContext())) {

            //MixPanel event timing
            mixpanel.timeEvent("Upload Success");
            mixpanel.timeEvent("Upload MetaData Success");
            mixpanel.timeEvent("Upload Failed");
            mixpanel.timeEvent("Upload MetaData Failed");

            String strCoordId = String.valueOf(mSelectedDocument.getCoordinateId());
            String virtualReceiver = null;
            if (strCoordId != null && strCoordId != "") {
                virtualReceiver = strCoordId;
            }
            String title = FilenameUtils.removeExtension(mSelectedDocument.getName());
            String folderId = "0";
            // Documents in "Master Bin" are sent with folder id "0". All others send their own
            // folder id.
            if (!mSelectedDocument.getVirtualPath().equalsIgnoreCase("Master Bin")) {
                folderId = String.valueOf(mSelectedDocument.getFolderId());
            }
            RequestUploadDocumentNewProcess requestUploadDocument = new RequestUploadDocumentNewProcess(TouchDoxApplication.getmUserName(), title, folderId, virtualReceiver, true, null, null, null, "");
            ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class, requestUploadDocument);
            Call<JsonObject> call = apiInterface.uploadMetaData();
            call.enqueue(new retrofit2.Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    if (response.isSuccessful()) {
                        String strResponse = response.body().toString();
                        ObjectMapper objectMapper = new ObjectMapper();
                        try {
                            DocumentDto mDoc = objectMapper.readValue(strResponse, ResponseFindDocumentById.class).getDocumentDto();
                            TouchDoxApplication.setIsSignatureMode(false);
                            // Documents marked scan-later are not set as the pending upload
                            // document.
                            if (!mDoc.isScanLater()) {
                                TouchDoxApplication.setmDocumentToUpload(mDoc);
                            }
                            mixpanel.track("Upload MetaData Success");
                            TouchDoxApplication.setPaid(true);
                            DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(mDoc);
                            // addDocToFav reads mSelectedDocument, not the parsed mDoc, so the
                            // favourite request uses the selected document's valid object id.
                            addDocToFav();
                            TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
                            System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
                            TouchDoxApplication.setmResponseDocumentsAndFolders(null);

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
    }


    /**
     * Server-side favourite add. On success the file is saved or downloaded locally through
     * saveFavDocument. Failures are ignored.
     */
    public void addDocToFav() {
        RequestAddDocumentIntoFavorite requestAddDocumentIntoFavorite = new RequestAddDocumentIntoFavorite(TouchDoxApplication.getmUserName(), String.valueOf(mSelectedDocument.getValidObjectId()));
        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class, requestAddDocumentIntoFavorite);
        Call<String> call = apiInterface.addFavDoc();
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.isSuccessful()) {
                    // The convert flag is cleared before saving so that a later removeDocFromLocal
                    // does not convert the same document again.
                    TouchDoxApplication.setConvertLocalToFav(false);
                    saveFavDocument();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }


    /**
     * Image types show a stored or cached thumbnail. Other types show the first extracted page
     * image. A null document or a null type shows nothing.
     */
    private void showThumbnail() {

        if (mSelectedDocument == null || mSelectedDocument.getDocumentType() == null)
            return;
        if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")
                || mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")
                || mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")
                || mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")
                || mSelectedDocument.getDocumentType().equalsIgnoreCase("jpeg")
                || mSelectedDocument.getDocumentType().equalsIgnoreCase("jpg")
                || mSelectedDocument.getDocumentType().equalsIgnoreCase("png")
                || mSelectedDocument.getDocumentType().equalsIgnoreCase("gif")
                || mSelectedDocument.getDocumentType().equalsIgnoreCase("tiff")) {
            if (mSelectedDocument.getThumbNail() == null) {


                // Both operands of the non-short-circuit & are always evaluated, so isPaidUser
                // runs even when the network is up. This branch is taken only when offline and
                // paid. Every other case checks that the cached file exists before reading it.
                if (!NetworkUtility.isNetworkConnected(getApplicationContext()) & AdxDataManagerFactory.isPaidUser(getApplicationContext())) {//read cached thumbnail from local storage


                    try {
                        System.out.println(":::Doc ID:::::::::::" + mSelectedDocument.getPhysicalDocumentId());
                        // Reads the cached thumbnail, named by physical document id, without an
                        // existence check. A missing file ends in the catch block and leaves the
                        // view unchanged.
                        InputStream inputStream = new FileInputStream(new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.THUM_NAIL + File.separator + mSelectedDocument.getPhysicalDocumentId()));
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        // Reads in 1 KB chunks, so a 2500-byte thumbnail takes three reads of
                        // 1024, 1024 and 452 bytes before -1.
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, len);
                        }
                        byte[] bytes = outputStream.toByteArray();
                        Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        ImageView imageView = (ImageView) findViewById(R.id.iv_document_thumbnail);
                        imageView.setImageBitmap(bmp);
                        inputStream.close();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {
                    File file = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.THUM_NAIL + File.separator + mSelectedDocument.getPhysicalDocumentId());
                    if (file.exists()) {
                        try {
                            System.out.println(":::Doc ID:::::::::::" + mSelectedDocument.getPhysicalDocumentId());
                            InputStream inputStream = new FileInputStream(new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.THUM_NAIL + File.separator + mSelectedDocument.getPhysicalDocumentId()));
                            System.out.println("InputStream::::::::" + inputStream);
                            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                            byte[] buffer = new byte[1024];
                            int len;
                            while ((len = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, len);
                            }
                            byte[] bytes = outputStream.toByteArray();
                            Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            ImageView imageView = (ImageView) findViewById(R.id.iv_document_thumbnail);
                            imageView.setImageBitmap(bmp);
                            inputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } else {
                        ImageView imageView = (ImageView) findViewById(R.id.iv_document_thumbnail);

                        imageView.setImageResource(R.mipmap.no_thumbnail);
                    }
                }
            } else {//else set thumbnail from document
                ImageView imageView = (ImageView) findViewById(R.id.iv_document_thumbnail);
                imageView.setImageBitmap(mSelectedDocument.getThumbNail());
            }
        } else {//other files: show the first extracted page image from local storage
            File localSrcFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());
            File localSrcFolderFirstImage = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getId());
            // The folder named by document id holds the extracted page images. The document-name
            // path is only the source for extraction.
            if (localSrcFolderFirstImage.exists()) {
                if (localSrcFolderFirstImage.length() > 0) {
                    ArrayList<File> files = listFiles(localSrcFolderFirstImage.toString());
                    if (files.size() > 0) {
                        // The list is rebuilt only when myFileList is non-null. The first file
                        // returned by listFiles becomes the thumbnail.
                        if (myFileList != null) {
                            myFileList.clear();
                            for (File file : files) {
                                myFileList.add(file.getAbsolutePath());
                            }
                            Bitmap bmp = BitmapFactory.decodeFile(myFileList.get(0));
                            ImageView imgv = (ImageView) findViewById(R.id.iv_document_thumbnail);
                            imgv.setImageBitmap(bmp);
                        }
                    }
                } else {
                    localSrcFolderFirstImage.delete();
                    try {
                        extractImages(mSelectedDocument, localSrcFolder.getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();

                    }
                }

            }
        }
    }

}
