/*
 * Decrypts a favourite document from a hidden folder on external storage into a visible folder,
 * then prints or opens it on the UI thread. onPreExecute shows a non-cancelable progress dialog
 * with a custom layout whose cross view lets the user stop waiting. doInBackground builds both
 * paths from the document's folder id and file name and decrypts. Unless the cross was pressed,
 * onPostExecute then dismisses the dialog and either hands the document on or reports a decryption
 * error. A null result from the background step stands for any failure, including a missing source
 * file.
 */
package com.welravik.encryption;

import com.lansatra.welravik.datamanager.encryption.Cryptography;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.view.Window;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.welravik.utils.MasterLayout;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.utils.TextUtilities;
import com.lansatra.welravik.R;

import java.io.File;
import java.io.IOException;

public class OpenEncryptedFileAyncTask extends AsyncTask<DocumentDto, Integer, DocumentDto> {

    Context context;
    String password;
    SDFolderNames sdFolderNames;
    /**
     * Created in onPreExecute; it is dismissed either by the cross click or in onPostExecute.
     */
    private ProgressDialog dialog;
    private MasterLayout MasterLayout;
    /**
     * Set on the UI thread by the cross click. Once it is true, onPostExecute does nothing,
     * although the background decryption still runs to its end.
     */
    private boolean isCancelled;

    /**
     * Leaves context null, so an instance made this way can't run onPreExecute, which reads
     * resources from it.
     */
    public OpenEncryptedFileAyncTask() {

    }

    public OpenEncryptedFileAyncTask(Context context, String password, SDFolderNames sdFolderNames) {
        this.context = context;
        this.password = password;
        this.sdFolderNames = sdFolderNames;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        // The no-title feature has to be requested before show(). The layout swap below comes
        // after show, so it replaces the dialog's default progress content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setIndeterminate(true);
        dialog.setMessage(context.getResources().getString(R.string.dialog_msg_please_wait_while_we_decrypt_and_securely_download_your_file));
        dialog.setCancelable(false);
        dialog.show();

        dialog.setContentView(R.layout.progress_with_cross);
        MasterLayout = (MasterLayout) dialog.findViewById(R.id.MasterLayout01);
        MasterLayout.animation();
        MasterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCancelled = true;
                dialog.dismiss();
            }
        });

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        OpenEncryptedFileAyncTask task = new OpenEncryptedFileAyncTask();
        task.cancel(true);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Feeds the first reported value to the custom view's progress bar.
        MasterLayout.cusview.setupprogress(values[0]);
    }

    @Override
    protected DocumentDto doInBackground(DocumentDto... docDto) {
        try {
            // For example, folder id 42 gives external storage/.ROOT/FAVORITS/42, with the file
            // name taken from FilesUtility.getFileName.
            File secureFolder = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.FAVORITS_FOLDER.toString() + File.separator + docDto[0].getFolderId());
            File mEncryptedFile = new File(secureFolder + File.separator + FilesUtility.getFileName(docDto[0]));
            // When the encrypted copy is absent, nothing is written and null is returned.
            if (mEncryptedFile.exists()) {

                File FolderToSaveDecryptedFile = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "TouchDox" + File.separator + docDto[0].getFolderId());
                if (!FolderToSaveDecryptedFile.exists())
                    FolderToSaveDecryptedFile.mkdirs();

                File finalFile = new File(FolderToSaveDecryptedFile + File.separator + FilesUtility.getFileName(docDto[0]));
                if (!finalFile.exists()) {
                    finalFile.createNewFile();
                }

                try {
                    // The key is derived again from the device-based seed on each call. Any
                    // failure here is printed and falls through to return null.
                    Cryptography.decrypt(mEncryptedFile, finalFile, Cryptography.getPrivateKey(Cryptography.generateDeviceBasedKeys(context)));
                    return docDto[0];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            // Catches a failure of createNewFile.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(DocumentDto fileToShow) {
        super.onPostExecute(fileToShow);
        if (!isCancelled) {
            if (dialog != null && dialog.isShowing()) {
                // Context must be an Activity here or the cast throws. While the activity is
                // finishing, the dialog is left showing.
                if (!((Activity) context).isFinishing()) {
                    dialog.dismiss();

                }
            }
            if (fileToShow != null) {

                // The application-wide print flag picks printing over viewing, and the favourite
                // flag is set before the viewer opens.
                if (TouchDoxApplication.isToPrintDocument()) {
                    FilesUtility.printFile(context, fileToShow);
                } else {
                    TouchDoxApplication.setFavoriteDocument(true);
                    FilesUtility.showFile(context, fileToShow);
                }
            } else {
                // Covers the case where the first dismissal was skipped because the activity was
                // finishing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();

                }

                TextUtilities.notifyUser(MasterLayout, context.getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));

            }
            password = null;
        }

    }
}
