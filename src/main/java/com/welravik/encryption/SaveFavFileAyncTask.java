/*
 * Encrypts a document staged in the hidden temporary local-only folder into the hidden folder
 * chosen by the caller, under the document's folder id. Work happens only when encryptFlag is set;
 * otherwise the task just returns its input. The key comes from Cryptography's device-based seed,
 * so reading the stored file back needs the same identifiers. The input document is returned
 * whether or not encryption succeeded, because failures are only printed.
 */
package com.welravik.encryption;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.welravik.dto.DocumentDto;
import com.welravik.utils.FilesUtility;
import com.welravik.utils.SDFolderNames;

import java.io.File;
import java.io.IOException;

public class SaveFavFileAyncTask extends AsyncTask<DocumentDto, Void, DocumentDto> {

    Context context;
    String password;
    SDFolderNames sdFolderNames;
    boolean encryptFlag;
    private Long commonRoomId = null;

    public SaveFavFileAyncTask(Context context, String password, SDFolderNames sdFolderNames, boolean encryptFlag) {
        this.context = context;
        this.password = password;
        this.sdFolderNames = sdFolderNames;
        this.encryptFlag = encryptFlag;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }


    @Override
    protected DocumentDto doInBackground(DocumentDto... docDto) {
        try {

            // The source is looked up by the document's plain name. For example, a document named
            // report.pdf is read from TEMP_LOCAL_ONLY/report.pdf.
            File fileLocalOnly = new File(Environment.getExternalStorageDirectory() + File.separator
                    + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator
                    + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + docDto[0].getName());

            if (encryptFlag) {
                // Uses the sdFolderNames given to the constructor, while the source path uses
                // fixed constants.
                File folder = new File(Environment.getExternalStorageDirectory() + File.separator
                        + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator
                        + sdFolderNames.toString() + File.separator + docDto[0].getFolderId());
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // The target name comes from FilesUtility.getFileName rather than the plain name
                // used for the source.
                File finalLocation = new File(folder + File.separator + FilesUtility.getFileName(docDto[0]));

                if (!finalLocation.exists()) {
                    finalLocation.createNewFile();
                }
                try {
                    // Each call derives the AES key again from the seed; exceptions here are
                    // printed and the task carries on.
                    Cryptography.encrypt(fileLocalOnly, finalLocation, Cryptography.getPrivateKey(Cryptography.generateDeviceBasedKeys(context)));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            // Catches a failure of createNewFile, which skips encryption.
            e.printStackTrace();
        }

        return docDto[0];
    }


    @Override
    protected void onPostExecute(DocumentDto fileToShow) {
        super.onPostExecute(fileToShow);
        password = null;
    }
}
