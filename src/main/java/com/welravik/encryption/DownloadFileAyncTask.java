/*
 * Fetches one document in the background in two blocking server calls. The first sends the user
 * name, physical document id, password and, for a common room owned by someone else, the room id,
 * and reads a key string from the JSON reply. The second downloads the file with that key and
 * writes it under its folder id on external storage. It can also save an encrypted copy, and then
 * either saves an image bitmap or copies the file to a temp-local folder. onPostExecute gets the
 * document or null, dismisses any dialog and clears the password.
 */
package com.welravik.encryption;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.RequestDecryptDocument;
import com.welravik.dto.RequestDownloadDocument;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.lansatra.welravik.datamanager.encryption.Cryptography;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.utils.TextUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Takes the document to fetch, reports no progress, and yields that same document on success or
 * null on any failure.
 */
public class DownloadFileAyncTask extends AsyncTask<DocumentDto, Void, DocumentDto> {

    Context context;
    /**
     * Sent with the key request, and set to null in onPostExecute.
     */
    String password;
    /**
     * Picks the subfolder, under the hidden root folder, that holds the encrypted copy.
     */
    SDFolderNames sdFolderNames;
    /**
     * When true, an encrypted copy is written beside the plain download.
     */
    boolean encryptFlag;

    private ProgressDialog dialog;
    private boolean isCancelled;


    /**
     * Download call, built once the key is known.
     */
    private Call<ResponseBody> mResponseService;
    /**
     * Key request call, run first.
     */
    private Call<ResponseBody> mResponseService1;
    /**
     * Set on every run; null unless the document sits in a common room owned by another user.
     */
    private Long commonRoomId = null;

    public DownloadFileAyncTask(Context context, String password, SDFolderNames sdFolderNames, boolean encryptFlag) {
        this.context = context;
        this.password = password;
        this.sdFolderNames = sdFolderNames;
        this.encryptFlag = encryptFlag;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    @Override
    protected DocumentDto doInBackground(DocumentDto... docDto) {

        RequestDecryptDocument request = null;

        if (docDto[0].getCommonRoomId() > 0)
        {
            // Only a non-owner sends the room id and the "COMMONROOM_DOCUMENT" type; the owner and
            // non-room documents use the shorter constructor with a null room id.
            if (!docDto[0].getUserName().equals(TouchDoxApplication.getContainerOwner()))
            {
                commonRoomId = docDto[0].getCommonRoomId();

                request = new RequestDecryptDocument(TouchDoxApplication.getmUserName(),
                        docDto[0].getPhysicalDocumentId() + "", password, commonRoomId, "COMMONROOM_DOCUMENT");
            }
            else
            {
                commonRoomId = null;
                request = new RequestDecryptDocument(TouchDoxApplication.getmUserName(),
                        docDto[0].getPhysicalDocumentId() + "", password, commonRoomId);
            }
        }
        else
        {
            commonRoomId = null;
            request = new RequestDecryptDocument(TouchDoxApplication.getmUserName(),
                    docDto[0].getPhysicalDocumentId() + "", password, commonRoomId);
        }
        mResponseService1 = ServiceGenerator.createService(ApiInterface.class,
                request).newDecryptDocument();

        // Both calls run here, so that onPostExecute comes once the file is written, and gets
        // the document only then (null when it could not be fetched).
        try {
            // Runs synchronously, which is allowed because this runs off the main thread.
            Response<ResponseBody> response = mResponseService1.execute();
            if (response.isSuccessful()) {
                String dataResponse = response.body().string();
                JSONObject jsonObject = new JSONObject(dataResponse);
                JSONObject jObj = jsonObject.getJSONObject("response");
                Long resStatus = Long.valueOf(jObj.getLong("status"));
                // Only status 2000 goes on to the download; any other status, an unsuccessful
                // reply or a JSON or I/O error ends in null.
                if (resStatus == 2000) {
                    // The "data" string is the key passed to the download request.
                    String strKey = jObj.getString("data");
                    if (downloadFileFromServer(docDto[0], strKey)) {
                        return docDto[0];
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return null;
    }


    /**
     * An I/O failure in the call is thrown up to doInBackground, which catches it and returns
     * null.
     */
    private boolean downloadFileFromServer(final DocumentDto mSelectedDocument, final String strKey) throws IOException {
        mResponseService = ServiceGenerator.createService(ApiInterface.class,
                new RequestDownloadDocument(strKey,
                        mSelectedDocument.getPhysicalDocumentId()), true).newDownloadFile();


        Response<ResponseBody> response = mResponseService.execute();
        if (response.isSuccessful()) {
            System.out.println("response:::::" + String.valueOf(response.body()));
            // The result depends only on writing the body to disk, not on the later encrypt or
            // copy steps.
            return writeResponseBodyToDisk(response.body(), mSelectedDocument);
        } else {
            Log.d("ContentValues", "server contact failed");
        }
        return false;
    }

    private boolean writeResponseBodyToDisk(ResponseBody body, DocumentDto mSelectedDocument) {
        try {

            // Missing parent folders are made here, so the first download into a folder id still
            // works.
            File saveFile = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "TouchDox" + File.separator + mSelectedDocument.getFolderId());
            if (!saveFile.exists())
                saveFile.mkdirs();
            File documentFile = new File(saveFile + File.separator + FilesUtility.getFileName(mSelectedDocument));
            if (!documentFile.exists()) {
                documentFile.createNewFile();
            }
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] buffer = new byte[4096];

                // Used only in the progress log; OkHttp gives -1 when the length is unknown.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(documentFile);

                while (true) {
                    int read = inputStream.read(buffer);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(buffer, 0, read);

                    fileSizeDownloaded += read;

                    Log.d("ContentValues", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                // Pushes all written bytes out before the same file is read again for encryption
                // or copying.
                outputStream.flush();

                // The encrypted copy goes to external storage, hidden root folder, chosen
                // subfolder, folder id, same file name. A failure there is only logged and the
                // download still counts as done.
                if (encryptFlag) {
                    File encryptedFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "." +
                            SDFolderNames.ROOT_FOLDER.toString() + File.separator + sdFolderNames.toString() + File.separator + mSelectedDocument.getFolderId());
                    if (!encryptedFolder.exists())
                        encryptedFolder.mkdirs();
                    try {
                        Cryptography.encrypt(documentFile, new File(encryptedFolder + File.separator + FilesUtility.getFileName(mSelectedDocument)),
                                Cryptography.getPrivateKey(Cryptography.generateDeviceBasedKeys(context)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (!isCancelled && mSelectedDocument != null) {

                    String filetype = TextUtilities.getFileExtension(mSelectedDocument.getName());
                    // Rebuilds the same path as documentFile; its last segment, the file name,
                    // names the temp-local copy.
                    Uri localUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                            + File.separator + "TouchDox" + File.separator + mSelectedDocument.getFolderId() +
                            File.separator + FilesUtility.getFileName(mSelectedDocument)));
                    String path = localUri.getPath();
                    File myFile = new File(path);
                    File localFile = new File(Environment.getExternalStorageDirectory() + File.separator + "." +
                            SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
                            + File.separator + localUri.getLastPathSegment());

                    // The extension is matched against both MIME-style and bare forms, ignoring
                    // case; a name ending ".JPG" takes the bitmap branch.
                    if (filetype.equalsIgnoreCase("image/jpeg") || filetype.equalsIgnoreCase("image/png") || filetype.equalsIgnoreCase("image/gif") || filetype.equalsIgnoreCase("image/tiff") || filetype.equalsIgnoreCase("jpeg") || filetype.equalsIgnoreCase("jpg") || filetype.equalsIgnoreCase("png") || filetype.equalsIgnoreCase("gif") || filetype.equalsIgnoreCase("tiff")) {

                        Bitmap bm = BitmapFactory.decodeFile(myFile.getAbsolutePath());

                        // decodeFile gives null for data it cannot decode, and then nothing is
                        // saved for that image.
                        if (bm != null) {
                            TextUtilities.saveBitmapInLocal(mSelectedDocument.getId(), bm);
                        }
                    } else {
                        try {
                            FileUtils.copyFile(myFile, localFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }


            } catch (IOException e) {
                // A failed read or write returns false, and the finally block still closes both
                // streams.
                return false;
            } finally {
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


        // Reached even if the encrypted copy or the temp-local copy failed, since those errors are
        // caught and only logged.
        return true;
    }

    @Override
    protected void onPostExecute(DocumentDto fileToHandle) {
        super.onPostExecute(fileToHandle);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();

        }
        // Drops the password so this task object does not keep it after the run.
        password = null;
    }
}
