/*
 * Decrypts a local-only document from a hidden folder on external storage into the plain TouchDox
 * folder, then prints or shows it. The key is rebuilt from the device-based seed and fed to AES.
 * That seed is the device id, or TouchDoxApplication.getmUserName() when the id is null, with the
 * Android ID appended; it is hashed with SHA-256 and cut to 16 bytes. onPreExecute shows a
 * blocking progress dialog. doInBackground returns the document on success or null on any failure,
 * and onPostExecute dismisses the dialog and passes the result on.
 */
package com.welravik.encryption;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.RequiresApi;

import com.welravik.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.welravik.utils.FilesUtility;
import com.welravik.utils.SDFolderNames;
import com.lansatra.welravik.R;

import java.io.File;
import java.io.IOException;

/**
 * Opens an encrypted File on the local drive
 */
public class OpenEncryptedLocalFileAyncTask extends AsyncTask<DocumentDto, Void, DocumentDto> {
    private ProgressDialog mDialog;
    Context context;
    String password;
    SDFolderNames sdFolderNames;

    public OpenEncryptedLocalFileAyncTask(Context context, String password, SDFolderNames sdFolderNames) {
        this.context = context;
        this.password = password;
        this.sdFolderNames = sdFolderNames;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        mDialog.setMessage(context.getResources().getString(R.string.dialog_msg_please_wait_while_we_decrypt_and_securely_download_your_file));
        mDialog.setCancelable(false);
        mDialog.show();
    }

    @Override
    protected DocumentDto doInBackground(DocumentDto... docDto) {
        try {
            File secureFolder = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.LOCAL_ONLY.toString());
            // The source name is the physical document id, whereas the target name comes from
            // FilesUtility.getFileName, so the decrypted copy can be named differently.
            File mEncryptedFile = new File(secureFolder + File.separator + docDto[0].getPhysicalDocumentId());
            if (mEncryptedFile.exists()) {

                // All local decryptions share this one folder with no per-folder subdirectory, so
                // documents with equal file names replace each other's decrypted copy.
                File FolderToSaveDecryptedFile = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "TouchDox");
                if (!FolderToSaveDecryptedFile.exists())
                    FolderToSaveDecryptedFile.mkdirs();

                File finalFile = new File(FolderToSaveDecryptedFile + File.separator + FilesUtility.getFileName(docDto[0]));
                if (!finalFile.exists()) {
                    finalFile.createNewFile();
                }

                try {
                    // Exceptions from key derivation or decryption are printed and turn into a
                    // null result.
                    Cryptography.decrypt(mEncryptedFile, finalFile, Cryptography.getPrivateKey(Cryptography.generateDeviceBasedKeys(context)));
                    return docDto[0];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onPostExecute(DocumentDto fileToShow) {
        super.onPostExecute(fileToShow);
        if (mDialog != null && mDialog.isShowing()) {
            // Context must be an Activity. When it is finishing, the dialog is not dismissed.
            if (!((Activity) context).isFinishing()) {
                mDialog.dismiss();

            }
        }
        // A null result closes the dialog without telling the user anything.
        if (fileToShow != null) {
            if (TouchDoxApplication.isToPrintDocument()) {
                FilesUtility.printLocalFile(context, fileToShow);
            } else {
                TouchDoxApplication.setHasDocumentToView(true);
                FilesUtility.showLocalFile(context, fileToShow);
            }

        }
        // Runs whether or not a document was returned.
        password = null;
    }
}
