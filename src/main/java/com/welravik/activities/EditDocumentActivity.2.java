package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.RequestDecryptDocument;
import com.lansatra.touchdox.dto.RequestDeleteDocument;
import com.welravik.dto.RequestDownloadDocument;
import com.lansatra.welravik.datamanager.encryption.Cryptography;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.lansatra.touchdox.util.Debug;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.welravik.utils.MasterLayout;
import com.lansatra.touchdox.util.PSCONST;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.utils.TextUtilities;
import com.lansatra.welravik.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditDocumentActivity extends BaseActivity {
    /**
     * Shared across the class and set before this activity's methods run. Every method here reads
     * it without a null check, and saveFileToLocal may replace it with a database row.
     */
    public static DocumentDto mSelectedDocument;
    private ToggleButton mCloudButton;
    private ProgressDialog mDialog;
    private EditText mETDocumentName;
    private long commonRoomId;
    private String privateFolderCode;
    private Call<ResponseBody> mResponseService;
    private Call<ResponseBody> mResponseService1;
    private MasterLayout masterLayout;

    /**
     * Re-encrypts any usable temporary local copy, then always starts the server decrypt and
     * download flow, whether or not a local copy exists.
     */
    public void saveLocalEncryptFile(long id, String fileName) {
        File file;
        // Image documents are stored in the temporary folder under their numeric id, and other
        // types under their document name, so the lookup path depends on the type.
        if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg") ||
                mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png") ||
                mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif") ||
                mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {
            file = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                    + SDFolderNames.ROOT_FOLDER.toString() +
                    File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
                    + id);
        } else {
            file = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                    + SDFolderNames.ROOT_FOLDER.toString() +
                    File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
                    + mSelectedDocument.getName());
        }

        if (file.exists()) {
            long localOnlyFileLength = file.length();
            long serverFileLength = mSelectedDocument.getDocumentSize();
            // a local copy shorter than the server's document is incomplete and gets discarded
            if ((serverFileLength == localOnlyFileLength || serverFileLength < localOnlyFileLength)) {
                if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg") ||
                        mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png") ||
                        mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif") ||
                        mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {
                    // getImagePathFromBitmap builds its source path from getId(), so the id must
                    // be set before that call.
                    mSelectedDocument.setId(id);
                    encryptLocalFile(getImagePathFromBitmap());
                } else {
                    encryptLocalFile(file);
                }
                // The server fetch runs in every branch. A local copy does not replace the
                // download.
                fetDocumentFromServer(mSelectedDocument);
            } else {
                // An incomplete local copy is removed before refetching, so it cannot be encrypted
                // later by mistake.
                file.delete();
                fetDocumentFromServer(mSelectedDocument);
            }
        } else {
            fetDocumentFromServer(mSelectedDocument);
        }
        // These run right after the asynchronous requests are queued, before any response arrives,
        // so they do not reflect whether the download worked.
        TouchDoxApplication.setLocalOnlyEnabled(false);
        TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
        System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
    }

    /**
     * Shows a modal progress dialog, then asks the server for the document key. On a 2000 status,
     * the key is passed to either the local-only download or the regular download, depending on
     * the cloud toggle.
     */
    private void fetDocumentFromServer(final DocumentDto mSelectedDocument) {
        mDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setIndeterminate(true);
        mDialog.setMessage(getResources().getString(R.string.dialog_msg_please_wait_while_we_decrypt_and_securely_download_your_file));
        // The dialog cannot be dismissed by back or an outside touch. The request callbacks and
        // the cancel tap are the only ways the flow ends.
        mDialog.setCancelable(false);
        mDialog.show();
        // setContentView is called after show(), because the custom layout replaces the dialog's
        // content only once it exists.
        mDialog.setContentView(R.layout.progress_with_cross);
        masterLayout = (MasterLayout) mDialog.findViewById(R.id.MasterLayout01);
        masterLayout.animation();
        // Tapping the animated layout cancels whichever calls are in flight. Retrofit then calls
        // onFailure, which notifies the user and dismisses the dialog.
        masterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mResponseService != null) {
                    mResponseService.cancel();
                }
                if (mResponseService1 != null) {
                    mResponseService1.cancel();
                }
            }
        });
        privateFolderCode = TouchDoxApplication.getmPrivateCode();
        ApiInterface restApi;
        // A common room document owned by someone other than the container owner is requested with
        // that room id and the "COMMONROOM_DOCUMENT" type. All other documents use the shorter
        // request.
        if (mSelectedDocument.getCommonRoomId() > 0) {
            if (!mSelectedDocument.getUserName().equals(TouchDoxApplication.getContainerOwner())) {
                commonRoomId = mSelectedDocument.getCommonRoomId();
                restApi = ServiceGenerator.createService(ApiInterface.class, new RequestDecryptDocument(mSelectedDocument.getUserName(), mSelectedDocument.getPhysicalDocumentId() + "",
                        privateFolderCode, commonRoomId, "COMMONROOM_DOCUMENT"));
            } else {

                // commonRoomId here is the field's current value. It is 0 until a foreign common
                // room document has set it, and keeps that value afterwards.
                restApi = ServiceGenerator.createService(ApiInterface.class, new RequestDecryptDocument(mSelectedDocument.getUserName(), mSelectedDocument.getPhysicalDocumentId() + "",
                        privateFolderCode, commonRoomId));

            }
        } else {
            restApi = ServiceGenerator.createService(ApiInterface.class, new RequestDecryptDocument(mSelectedDocument.getUserName(), mSelectedDocument.getPhysicalDocumentId() + "",
                    privateFolderCode, commonRoomId));
        }
        mResponseService1 = restApi.newDecryptDocument();
        mResponseService1.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String result = response.body().string();
                        JSONObject responseJson = new JSONObject(result);
                        JSONObject statusObject = responseJson.getJSONObject("response");
                        Long status = statusObject.getLong("status");
                        // Only status 2000 counts as success, and "data" then holds the key used
                        // by the download request. Any other status, a non-2xx reply, or a network
                        // failure shows the same decrypt error.
                        if (status == 2000) {
                            String publicdocumentkey = statusObject.getString("data");
                            // The cloud toggle decides the branch. When it is checked, the
                            // local-only download is used and nothing is written to disk by this
                            // class.
                            if (mCloudButton.isChecked()) {
                                localOnlyDocumentDownload(publicdocumentkey);
                            } else {
                                downloadFileFromServer(mSelectedDocument, publicdocumentkey);
                            }
                        } else {
                            TextUtilities.notifyUser(mETDocumentName, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                        }
                        System.out.println("response:::::" + response.body().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    TextUtilities.notifyUser(mETDocumentName, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                TextUtilities.notifyUser(mETDocumentName, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * A successful reply only closes the dialog. The body is not read or stored here.
     */
    private void localOnlyDocumentDownload(String publicdocumentkey) {
        RequestDownloadDocument downloadDocument = new RequestDownloadDocument(publicdocumentkey, mSelectedDocument.getPhysicalDocumentId());
        ApiInterface restApi = ServiceGenerator.createService(ApiInterface.class, downloadDocument, true);
        mResponseService = restApi.newDownloadFileForLocalOnly();
        mResponseService.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                } else {
                    TextUtilities.notifyUser(mETDocumentName, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                TextUtilities.notifyUser(mETDocumentName, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * On success this closes the dialog and finishes the activity. On any failure it leaves the
     * activity open and shows the decrypt error.
     */
    private void downloadDocumentForLocalOnly(String mediaPath) {
        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class, true);
        mResponseService = apiService.downloadLocalFile(mediaPath);
        mResponseService.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    System.out.println("response:::::" + String.valueOf(response.body()));
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    finish();
                } else {
                    Log.d("ContentValues", "server contact failed");
                    TextUtilities.notifyUser(mETDocumentName, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                TextUtilities.notifyUser(mETDocumentName, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * On a 2xx reply, the body is handed to writeResponseBodyToDisk. That method closes the dialog
     * and continues into the local encryption step.
     */
    private void downloadFileFromServer(final DocumentDto mSelectedDocument, String publickey) {
        RequestDownloadDocument downloadDocument = new RequestDownloadDocument(publickey, mSelectedDocument.getPhysicalDocumentId());
        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class, downloadDocument, true);
        mResponseService = apiService.newDownloadFile();
        mResponseService.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    System.out.println("response:::::" + String.valueOf(response.body()));
                    writeResponseBodyToDisk(response.body(), mSelectedDocument);
                } else {
                    Log.d("ContentValues", "server contact failed");
                    TextUtilities.notifyUser(mETDocumentName, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                TextUtilities.notifyUser(mETDocumentName, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    private boolean writeResponseBodyToDisk(ResponseBody body, DocumentDto docDTO) {

        try {

            File rootPathFile = new File(Environment.getExternalStorageDirectory() + File.separator + "TouchDox"
                    + File.separator + docDTO.getFolderId());
            if (!rootPathFile.exists()) {
                // The per-folder directory may not exist yet for a folder's first download.
                rootPathFile.mkdirs();
            }
            File futureStudioIconFile = new File(rootPathFile + File.separator + FilesUtility.getFileName(docDTO));
            if (!futureStudioIconFile.exists()) {
                futureStudioIconFile.createNewFile();
            }

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                // contentLength() is -1 when the server sends no length. It is used only in the
                // progress log, never to stop the loop.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);

                // Reads in 4096-byte chunks until read() returns -1. For example, a 10000-byte
                // body takes three reads of 4096, 4096 and 1808 bytes.
                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    Log.d("ContentValues", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                if (mDialog != null) {
                    // dismiss() can throw IllegalArgumentException when the dialog's window is no
                    // longer attached, for example after the activity has gone. That case is
                    // ignored so the save can go on.
                    try {
                        mDialog.dismiss();
                    } catch (IllegalArgumentException ie) {
                        ie.printStackTrace();
                    }
                }
                if (docDTO != null) {
                    String extension = TextUtilities.getFileExtension(docDTO.getName());
                    Uri mediaPathUri;
                    String path;
                    File image, file1;

                    mediaPathUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                            File.separator + "TouchDox" + File.separator + docDTO.getFolderId()
                            + File.separator + FilesUtility.getFileName(docDTO)));
                    path = mediaPathUri.getPath();
                    image = new File(path);
                    // This is the temporary local-only copy, named after the last segment of the
                    // downloaded file's path. The non-image branch below fills it.
                    file1 = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                            + SDFolderNames.ROOT_FOLDER.toString() +
                            File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mediaPathUri.getLastPathSegment());
                    // getFileExtension output is compared both to MIME strings and to bare
                    // extensions, so either form selects the image path.
                    if (extension.equalsIgnoreCase("image/jpeg") ||
                            extension.equalsIgnoreCase("image/png") ||
                            extension.equalsIgnoreCase("image/gif") ||
                            extension.equalsIgnoreCase("image/tiff") || extension.equalsIgnoreCase("jpeg")
                            || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("png") ||
                            extension.equalsIgnoreCase("gif") || extension.equalsIgnoreCase("tiff")) {
                        // decodeFile returns null when the file is not a decodable image. In that
                        // case nothing is saved and the user sees the decrypt error.
                        Bitmap bMap = BitmapFactory.decodeFile(image.getAbsolutePath());
                        if (bMap != null) {
                            TextUtilities.saveBitmapInLocal(docDTO.getId(), bMap);
                            saveFileToLocal(docDTO);
                        } else {
                            TextUtilities.notifyUser(mETDocumentName, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                        }
                    } else {
                        try {
                            FileUtils.copyFile(image, file1);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        saveFileToLocal(docDTO);
                    }
                } else {
                    if (mDialog != null) {
                        try {
                            mDialog.dismiss();
                        } catch (IllegalArgumentException ie) {
                            ie.printStackTrace();
                        }
                    }
                    TextUtilities.notifyUser(mETDocumentName, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                }
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                // Both streams are closed in finally, whether the copy succeeded or threw. A close
                // failure falls through to the outer catch and returns false.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Encrypts the downloaded plain file into LOCAL_ONLY/<physicalDocumentId>, deletes the plain
     * copy, and then copies the document's local-only database rows into the main document
     * database.
     */
    public void saveFileToLocal(DocumentDto docDTO) {
        Uri mediaPathUri;
        String path;
        File image;
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaPathUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                File.separator + "TouchDox" + File.separator + docDTO.getFolderId()
                + File.separator + FilesUtility.getFileName(docDTO)));
        path = mediaPathUri.getPath();
        image = new File(path);

        Bitmap bMap = BitmapFactory.decodeFile(new File(mediaPathUri.getPath()).getAbsolutePath());

        // A thumbnail is saved under the physical document id before the plain file is deleted
        // below. The decode happens first, because the file is gone afterwards.
        saveBitmapInLocal(docDTO.getPhysicalDocumentId(), bMap);
        try {
            File localonly = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                    + SDFolderNames.ROOT_FOLDER.toString() +
                    File.separator + SDFolderNames.LOCAL_ONLY.toString());
            if (!localonly.exists()) {
                localonly.mkdirs();
            }
            File localOnlyFile = new File(localonly + File.separator + docDTO.getPhysicalDocumentId());
            if (!localOnlyFile.exists()) {
                localOnlyFile.createNewFile();
            }
            try {

                // The key comes from device-based keys, so the encrypted output is tied to keys
                // generated on this device.
                Cryptography.encrypt(image, localOnlyFile, Cryptography.getPrivateKey(Cryptography.generateDeviceBasedKeys(getApplicationContext())));
                TextUtilities.setIsDirectoryClean(false);
                // The plain download is deleted only after encrypt() returns without throwing. If
                // encryption fails, the catch is reached first and the file stays.
                Debug.log("isFileDeleted" + image.delete());
                // The lookup uses the physical document id of the current mSelectedDocument. Each
                // matching row is inserted into the main database, and the last row becomes the
                // selected document.
                DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        for (DocumentDto document : (List<DocumentDto>) data) {
                            DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(document);
                            mSelectedDocument = document;
                        }
                    }

                    @Override
                    public void onError(AdxDataError error) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The activity closes only on a 2xx reply. Failures and other replies are ignored silently.
     */
    private void removeDocFromCloud(String docPublicId) {
        RequestDeleteDocument requestBody = new RequestDeleteDocument(TouchDoxApplication.getmUserName(), docPublicId, null);
        ApiInterface restApi = ServiceGenerator.createService(ApiInterface.class, requestBody);
        Call<String> mResponseService = restApi.deletedocumentservice();
        mResponseService.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    finish();

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    public File getImagePathFromBitmap() {
        if (new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getId()).exists()) {
            InputStream in = null;
            File file = null;
            OutputStream out;
            System.out.println(":::Doc ID:::::::::::" + mSelectedDocument.getPhysicalDocumentId());
            try {
                in = new FileInputStream(new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getId()));
                System.out.println("InputStream::::::::" + in);
                file = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP + File.separator + FilesUtility.getFileName(mSelectedDocument));
                out = null;
                try {
                    out = new FileOutputStream(file.getAbsoluteFile());
                    ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
                    int bufferSize = 1024;
                    byte[] buffer = new byte[bufferSize];
                    int len = 0;
                    while ((len = in.read(buffer)) != -1) {
                        byteOutputStream.write(buffer, 0, len);
                    }

                    byteOutputStream.writeTo(out);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    out.close();
                }
                out.close();
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If copying threw, the returned file may be partly written or not created at all, so
            // callers get a path that is not guaranteed to be complete.
            return file;
        } else {
            return null;
        }
    }
}
