/*
 * The screen runs in a fixed order: onCreate reads the paths and fills in the form, the folder
 * label opens a picker whose answer comes back through onActivityResult, and the upload button
 * runs upload(). The static replacement document is shared state set from outside this class and
 * read in both onCreate and upload, so it must be set before this activity starts. A new document
 * goes through a Retrofit metadata call. Its callback stores the returned document locally and
 * only then calls startUpload, which the replacement path calls directly.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonObject;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.MixedDto;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;
import com.lansatra.welravik.R;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.welravik.dto.DocumentDto;
import com.welravik.dto.RequestUploadDocumentNewProcess;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.lansatra.touchdox.util.FileUploadService;
import com.welravik.utils.TextUtilities;

import java.io.File;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uploads the files named by the "list of file paths to upload" extra as one document. When
 * mDocumentToBeReplaced is set, the files replace that document's content. Otherwise the user
 * names the document and picks its folder (none means the master bin); the document's metadata
 * is saved first, and FileUploadService then sends the files to the new document.
 */
public class UploadFileActivity extends BaseActivity {

    /**
     * This field is static, so it outlives one activity instance; if it stayed non-null, the next
     * launch would also open in replace mode, which is why upload() sets it to null after use.
     */
    public static DocumentDto mDocumentToBeReplaced;
    /**
     * This is null when the intent lacks the extra; upload() then just finishes.
     */
    private ArrayList<String> mListOfFilePaths;
    private EditText mETDocumentName;
    private TextView mTVFolder;
    /**
     * Null means no folder was picked, and the request then sends folder id "0".
     */
    private MixedDto mSelectedFolder;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_file);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.upload_document);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The key must match the one the launching code used for the extra.
        mListOfFilePaths = getIntent().getStringArrayListExtra("list of file paths to upload");
        mETDocumentName = (EditText) findViewById(R.id.et_document_name);
        mTVFolder = (TextView) findViewById(R.id.tv_folder_selection);
        // In replace mode the name is fixed to the existing document and the folder row is hidden,
        // since no new metadata is sent.
        if (mDocumentToBeReplaced != null) {
            mETDocumentName.setText(mDocumentToBeReplaced.getNotNullName());
            mETDocumentName.setEnabled(false);
            mTVFolder.setVisibility(View.GONE);
        } else if (mListOfFilePaths != null && mListOfFilePaths.size() > 0) {
            // The default name comes from the first path: for /sdcard/Scan/report.pdf,
            // File.getName() gives report.pdf, which is then passed through
            // TextUtilities.removeExtension.
            mETDocumentName.setText(TextUtilities.removeExtension(new File(mListOfFilePaths.get(0)).getName()));
        }
        mTVFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UploadFileActivity.this, FolderListLocationSelection.class);
                intent.putExtra(getString(R.string.tag_bundle_currentoperation), getString(R.string.select_folder));
                // Request code 1001 is the one onActivityResult checks for.
                startActivityForResult(intent, 1001);
            }
        });
        ((Button) findViewById(R.id.upload_file)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            ArrayList<MixedDto> selection = data.getExtras().getParcelableArrayList(FolderListLocationSelection.SELECTION_LIST);
            // Only the first picked entry is kept; an empty or missing list clears the choice and
            // resets the label. A cancelled pick leaves the current choice as it was.
            mSelectedFolder = selection != null && selection.size() > 0 ? selection.get(0) : null;
            mTVFolder.setText(mSelectedFolder != null ? mSelectedFolder.getNotNullName() : getString(R.string.select_folder));
        }
    }

    private void upload() {
        // With nothing to upload, the activity closes without a message or a result code.
        if (mListOfFilePaths == null || mListOfFilePaths.isEmpty()) {
            finish();
            return;
        }
        // The metadata call is skipped because the document already exists.
        if (mDocumentToBeReplaced != null) {
            startUpload(mDocumentToBeReplaced);
            mDocumentToBeReplaced = null;
            finish();
            return;
        }
        // A name of only whitespace counts as blank; the error shows on the field and the screen
        // stays open.
        if (mETDocumentName.getText().toString().trim().length() == 0) {
            mETDocumentName.setError(getString(R.string.err_msg_field_cant_blank));
            return;
        }
        mProgressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        // The dialog can't be cancelled, so each callback below must dismiss it or the screen
        // stays blocked.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        // For example, a picked folder with id 42 gives "42".
        String folderId = mSelectedFolder != null ? String.valueOf(mSelectedFolder.getValidObjectId()) : "0";
        // The mime type comes from the first file only, even when several files are uploaded.
        RequestUploadDocumentNewProcess request = new RequestUploadDocumentNewProcess(TouchDoxApplication.getmUserName(),
                mETDocumentName.getText().toString().trim(), folderId, null, false, null, null, TouchDoxApplication.getmPrivateCode(),
                TextUtilities.getFileMimeTypeFromPath(mListOfFilePaths.get(0)));
        ServiceGenerator.createService(ApiInterface.class, request).uploadMetaData().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                mProgressDialog.dismiss();
                try {
                    // A non-2xx reply gives a null body; the exception this causes, like a parse
                    // failure, is caught below and shown to the user, and the screen stays open.
                    DocumentDto document = new ObjectMapper().readValue(response.body().toString(), ResponseFindDocumentById.class).getDocumentDto();
                    // The document is stored locally before the service starts, so it is already
                    // in the database when its files are sent.
                    DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(document);
                    TouchDoxApplication.setmResponseDocumentsAndFolders(null);
                    startUpload(document);
                    setResult(RESULT_OK);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    TextUtilities.notifyUser(mETDocumentName, getString(R.string.err_msg_error_occurred));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                mProgressDialog.dismiss();
                TextUtilities.notifyUser(mETDocumentName, getString(R.string.err_msg_error_occurred));
            }
        });
    }

    /**
     * FileUploadService sends the files to a document the server already knows.
     */
    private void startUpload(DocumentDto document) {
        TouchDoxApplication.setmDocumentToUpload(document);
        // The document and paths go through static application setters, not intent extras, and
        // both are set before the service starts.
        TouchDoxApplication.setmSelectedFiles(mListOfFilePaths);
        startService(new Intent(getApplicationContext(), FileUploadService.class));
    }
}
