/*
 * Adds up the sizes of two folders under PSCONST.ROOT_DIR and shows the total. The button empties
 * both folders and shows the new total. getCacheFolders is the one list that both actions use, so
 * a folder added there is measured and cleaned alike.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.lansatra.touchdox.util.PSCONST;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.utils.TextUtilities;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Shows how much room the decrypted copies of documents take on the device (the temp folder the
 * viewers read and the download cache) and empties those folders on request. The encrypted
 * local-only documents, favourites and uploads waiting to be sent are kept.
 */
public class CleanStorageActivity extends BaseActivity {

    private TextView mTVStorageUsed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_storage);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.clean_storage);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTVStorageUsed = (TextView) findViewById(R.id.tv_storage_used);
        findViewById(R.id.btn_clean_storage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cleanDirectory removes a folder's contents but keeps the folder, and a missing
                // folder is skipped. An IOException on one folder is logged and the loop goes on
                // to the next, so the total shown afterwards can stay above zero.
                for (File folder : getCacheFolders()) {
                    try {
                        if (folder.exists()) {
                            FileUtils.cleanDirectory(folder);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                showStorageUsed();
                TextUtilities.notifyUser(mTVStorageUsed, getString(R.string.storage_cleaned));
            }
        });
        showStorageUsed();
    }

    private File[] getCacheFolders() {
        return new File[]{new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY),
                new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP)};
    }

    private void showStorageUsed() {
        // Sizes are in bytes. A missing folder adds nothing, so with neither folder present the
        // text shows the size for 0.
        long size = 0;
        for (File folder : getCacheFolders()) {
            if (folder.exists()) {
                size += FileUtils.sizeOfDirectory(folder);
            }
        }
        mTVStorageUsed.setText(getString(R.string.storage_used, TextUtilities.getDocSize(size)));
    }
}
