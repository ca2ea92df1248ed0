/*
 * Lists the DocumentDto rows of the folder or bin held in the static mixedDto and opens the one
 * tapped. Each onResume first shows the documents cached inside mixedDto, then asks the server for
 * the current list and replaces mDocuments when the reply arrives. A document with a temp copy, or
 * one marked local only, goes straight to the viewer. Any other document takes two requests in
 * turn, one for a key and one for the file, and the file is written to the temp folder before the
 * viewer opens. The protected methods are the points a subclass can override to supply its own
 * list and title.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.activities.HomeActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonObject;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.MixedDto;
import com.lansatra.touchdox.dto.RequestDecryptDocument;
import com.lansatra.touchdox.util.PSCONST;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.DocumentDtosWrapper2;
import com.welravik.dto.RequestDownloadDocument;
import com.welravik.dto.ResponseCollectionOfUserDocumentsDto;
import com.welravik.dto.UnCategorizedBinDto_;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.welravik.utils.TextUtilities;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the documents of one folder or bin and opens the tapped one in DocumentViewerActivity.
 * The folder comes through the static mixedDto (callers may also send it as the "container"
 * extra). A document without a decrypted copy in the temp folder is first decrypted and
 * downloaded from the server. ListFileActivity and LocationFileActivity reuse this screen with
 * their own document lists.
 */
public class FolderFileActivity extends BaseActivity {

    /**
     * Static, and set by the caller before starting. The "container" extra is read only while this
     * is null, so a value left from an earlier opening takes precedence over the extra.
     */
    public static MixedDto mixedDto;
    protected ListView mListView;
    protected TextView mTVEmpty;
    /**
     * The one list the adapter shows; openDocument finds the tapped document by its row position
     * in this list.
     */
    protected List<DocumentDto> mDocuments = new ArrayList<>();
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_file);
        if (mixedDto == null && getIntent().getExtras() != null) {
            mixedDto = getIntent().getExtras().getParcelable("container");
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Set after mixedDto is resolved; the title is empty when there is none.
        toolbar.setTitle(getScreenTitle());
        mTVEmpty = (TextView) findViewById(R.id.tv_no_documents);
        mListView = (ListView) findViewById(R.id.lv_documents);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openDocument(mDocuments.get(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared and refilled on every resume, so coming back from the viewer does not duplicate
        // rows.
        mDocuments.clear();
        mDocuments.addAll(loadDocuments());
        showDocuments();
        // The cached rows are already on screen while this request is in flight.
        fetchDocuments();
    }

    /**
     * The folder's or bin's current documents from the server, which replace the cached ones
     * (a nominee's folders, for one, are cached without their documents).
     */
    protected void fetchDocuments() {
        ApiInterface api = ServiceGenerator.createService(ApiInterface.class);
        Call<JsonObject> call;
        // The bin check comes first. A mixedDto of neither type, null included, makes no request
        // and leaves the cached rows.
        if (mixedDto instanceof UnCategorizedBinDto_) {
            call = api.findAllDocumentsBelongingToUncategorizedBin(mixedDto.getValidObjectId());
        } else if (mixedDto instanceof ContainerDto_) {
            call = api.fetchDocumentBelongsToContainer(mixedDto.getValidObjectId());
        } else {
            return;
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // An error status or a closing screen drops the reply; a transport failure is
                // dropped as well, so the cached rows stay.
                if (!response.isSuccessful() || isFinishing()) {
                    return;
                }
                try {
                    // Jackson parses the text form of the Gson JsonObject. Each wrapper holds its
                    // own list, and the lists are joined here in order; a null wrapper list leaves
                    // the screen empty.
                    List<DocumentDtosWrapper2> wrappers = new ObjectMapper().readValue(response.body().toString(),
                            ResponseCollectionOfUserDocumentsDto.class).getCollectionOfUserDocumentsDto().getDocumentDtos();
                    mDocuments.clear();
                    if (wrappers != null) {
                        for (DocumentDtosWrapper2 wrapper : wrappers) {
                            mDocuments.addAll(wrapper.getDocumentDtos());
                        }
                    }
                    showDocuments();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * After sign-up this screen is opened in place of the home screen, so leaving it goes home.
     */
    @Override
    public void onBackPressed() {
        // The flag is cleared before leaving, so only the first exit after sign-up opens the home
        // screen.
        if (TouchDoxApplication.isFromAfterSignUp()) {
            TouchDoxApplication.setIsFromAfterSignUp(false);
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
    }

    protected String getScreenTitle() {
        return mixedDto != null ? mixedDto.getNotNullName() : "";
    }

    /**
     * The documents the folder or bin carries in the cached folder response.
     */
    protected List<DocumentDto> loadDocuments() {
        List<DocumentDtosWrapper2> wrappers = null;
        if (mixedDto instanceof ContainerDto_) {
            wrappers = ((ContainerDto_) mixedDto).getDocumentDtos();
        } else if (mixedDto instanceof UnCategorizedBinDto_) {
            wrappers = ((UnCategorizedBinDto_) mixedDto).getDocumentDtos();
        }
        // A mixedDto of neither type, or one without wrappers, gives an empty list rather than
        // null.
        List<DocumentDto> documents = new ArrayList<>();
        if (wrappers != null) {
            for (DocumentDtosWrapper2 wrapper : wrappers) {
                documents.addAll(wrapper.getDocumentDtos());
            }
        }
        return documents;
    }

    protected void showDocuments() {
        mTVEmpty.setVisibility(mDocuments.isEmpty() ? View.VISIBLE : View.GONE);
        // Each call sets a new adapter over mDocuments itself. The row text is set from
        // getNotNullName instead of the adapter's default text for the item.
        mListView.setAdapter(new ArrayAdapter<DocumentDto>(this, R.layout.listview_item, R.id.tv_name_container_clip_location, mDocuments) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                DocumentDto document = getItem(position);
                ((TextView) row.findViewById(R.id.tv_name_container_clip_location)).setText(document.getNotNullName());
                ((TextView) row.findViewById(R.id.tvDocSize)).setText(TextUtilities.getDocSize(document.getDocumentSize()));
                ((TextView) row.findViewById(R.id.tvDocType)).setText(document.getStatus() != null && document.getStatus().equalsIgnoreCase("Local File")
                        ? getString(R.string.local_only) : "");
                return row;
            }
        });
    }

    /**
     * The viewer reads the decrypted copy from the temp folder under the document's name, and an
     * image also under its id.
     */
    private File getTempCopy(DocumentDto document, String fileName) {
        // The path is ROOT_DIR, then TEMP_LOCAL_ONLY, then fileName.
        return new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + fileName);
    }

    protected void openDocument(DocumentDto document) {
        // A temp copy under the document's name, or a "Local File" status, opens the document at
        // once; anything else goes to the server first.
        if (getTempCopy(document, document.getName()).exists() || (document.getStatus() != null && document.getStatus().equalsIgnoreCase("Local File"))) {
            showDocument(document);
        } else {
            fetchDocumentFromServer(document);
        }
    }

    private void showDocument(DocumentDto document) {
        // The viewer takes the document from its static field, so the field is set before the
        // activity starts.
        DocumentViewerActivity.mSelectedDocument = document;
        startActivity(new Intent(this, DocumentViewerActivity.class));
    }

    /**
     * Asks the server for the document key (status 2000 carries it in "data"), then downloads
     * the decrypted file into the temp folder and opens the viewer.
     */
    private void fetchDocumentFromServer(final DocumentDto document) {
        // The dialog stays up across both requests; it is closed by the download's success path or
        // by showError.
        mDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        mDialog.setMessage(getString(R.string.dialog_msg_please_wait_while_we_decrypt_and_securely_download_your_file));
        mDialog.setCancelable(false);
        mDialog.show();
        // An id of 0 or below is sent as null, so the request carries a room id only when the
        // document has a positive one.
        Long commonRoomId = document.getCommonRoomId() > 0 ? document.getCommonRoomId() : null;
        RequestDecryptDocument request = new RequestDecryptDocument(document.getUserName(), document.getPhysicalDocumentId() + "",
                TouchDoxApplication.getmPrivateCode(), commonRoomId);
        ServiceGenerator.createService(ApiInterface.class, request).newDecryptDocument().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A non-2xx reply has a null body in Retrofit, so parsing it throws and ends
                    // in showError, just as a status other than 2000 does.
                    JSONObject status = new JSONObject(response.body().string()).getJSONObject("response");
                    if (status.getLong("status") == 2000) {
                        downloadDocument(document, status.getString("data"));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showError();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showError();
            }
        });
    }

    private void downloadDocument(final DocumentDto document, String key) {
        ServiceGenerator.createService(ApiInterface.class, new RequestDownloadDocument(key, document.getPhysicalDocumentId()), true)
                .newDownloadFile().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Both a 2xx reply and a complete write are needed; missing either one shows the
                // error.
                if (response.isSuccessful() && writeTempCopy(response.body(), document)) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    showDocument(document);
                } else {
                    showError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showError();
            }
        });
    }

    private boolean writeTempCopy(ResponseBody body, DocumentDto document) {
        // Makes sure the app's folders exist before writing.
        FilesUtility.createSDFolderIfNotExist();
        File file = getTempCopy(document, document.getName());
        try {
            // copyInputStreamToFile creates missing parent folders and overwrites an earlier copy
            // of the same name.
            FileUtils.copyInputStreamToFile(body.byteStream(), file);
            // Example: an image with id 42 named scan.jpg is written as scan.jpg and then copied
            // to a file named 42 beside it.
            if (document.getDocumentType() != null && document.getDocumentType().startsWith("image/")) {
                FileUtils.copyFile(file, getTempCopy(document, String.valueOf(document.getId())));
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Shared by the failure paths of both requests; the dialog is closed before the message is
     * shown.
     */
    private void showError() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        TextUtilities.notifyUser(mListView, getString(R.string.err_msg_error_occured_in_decrypting_file));
    }
}
