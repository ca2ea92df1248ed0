/*
 * Has no layout of its own. onCreate opens the system content picker at once, and onActivityResult
 * copies the picked stream into the temp folder under the name from getFileName, sets the result
 * and finishes. A cancelled pick, a missing uri or a copy IOException ends with RESULT_CANCELED,
 * so callers only need to read the path extra on RESULT_OK.
 */
package com.welravik.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;

import com.lansatra.touchdox.util.PSCONST;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Picks a file to upload from the user's Google Drive through the system document picker, which
 * lists Drive beside the device's other document providers. The file is copied into the temp
 * folder and its path is returned under "file to upload path".
 */
public class GoogleDriveActivity extends Activity {

    /**
     * Request code checked in onActivityResult so that results from other launches are ignored.
     */
    private static final int PICK_FILE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("*/*");
        // CATEGORY_OPENABLE limits the picker to items that can be opened as a stream, which
        // openInputStream below relies on.
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(pick, PICK_FILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                // Makes sure the app's folders exist before the copy is written into the temp
                // folder.
                FilesUtility.createSDFolderIfNotExist();
                // A file with the same name already in the temp folder is overwritten by the copy.
                File file = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + getFileName(data.getData()));
                FileUtils.copyInputStreamToFile(getContentResolver().openInputStream(data.getData()), file);
                ArrayList<String> paths = new ArrayList<>();
                paths.add(file.getAbsolutePath());
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("file to upload path", paths));
            } catch (IOException e) {
                e.printStackTrace();
                setResult(RESULT_CANCELED);
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        // finish runs on every path, so this screen without a layout does not stay on the back
        // stack.
        finish();
    }

    /**
     * Prefers the provider's DISPLAY_NAME and falls back to the uri's last path segment; new
     * File(name).getName() then keeps only the final part, e.g. "a/b/report.pdf" becomes
     * "report.pdf".
     */
    private String getFileName(Uri uri) {
        String name = uri.getLastPathSegment();
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        return new File(name).getName();
    }
}
