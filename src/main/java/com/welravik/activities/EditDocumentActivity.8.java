package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteDataManager;
import com.welravik.datamanager.sqlite.helpers.CRDocumentDBHelper;
import com.welravik.datamanager.sqlite.helpers.ClipMappingDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.lansatra.touchdox.dto.Clip;
import com.welravik.dto.DocumentDto;
import com.welravik.dto.ListDto;
import com.lansatra.touchdox.dto.RequestUpdateDocumentClip;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;
import com.welravik.encryption.DownloadFileAyncTask;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonObject;
import com.lansatra.welravik.R;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditDocumentActivity extends BaseActivity {

    public static DocumentDto mSelectedDocument;

    private Dialog dialog;

    private ProgressDialog mProgressDialog;

    private String privateFolderCode;

    private ArrayList<ListDto> mSelectedClips = new ArrayList<>();

    private ArrayList<ListDto> mExistingClips = new ArrayList<>();

    List<String> clipIdsToRemove = new ArrayList<>();
    List<String> clipNamesToAdd = new ArrayList<>();

    List<String> clipNamesToIds = new ArrayList<>();

    private boolean mNeedToRefresh = false;

    String clipNamed = null;

    /**
     * Works out which clips the user added and which they removed, sends that change to local
     * storage or the server, then hands off to updateDocumentInCache. mSelectedClips and
     * mExistingClips are changed in place, so by the end they hold only the clips to add and the
     * clips to remove.
     */
    private void checkForClipsOperation() {
        // Same size plus containsAll means the selection matches the existing clips, assuming
        // neither list holds duplicates. No clip call is made then, and mNeedToRefresh stays
        // false, so updateDocumentInCache only dismisses the progress dialog and finishes.
        if (mSelectedClips.size() == mExistingClips.size() && mExistingClips.containsAll(mSelectedClips)) {
            updateDocumentInCache();
        } else {
            // Set before any callback runs, so that every later path into updateDocumentInCache
            // reloads the document and does not just close.
            mNeedToRefresh = true;
            // Drop the clips present in both lists, leaving only those to remove and those to add
            List<ListDto> same = new ArrayList<>(mExistingClips);
            // The intersection is copied first because removing from the two lists while iterating
            // over one of them would throw a ConcurrentModificationException.
            same.retainAll(mSelectedClips);
            for (ListDto speaker : same) {
                mSelectedClips.remove(speaker);
                mExistingClips.remove(speaker);
            }
            // What is left in mExistingClips was deselected, so those clips are sent by id for
            // removal.
            for (ListDto speaker : mExistingClips) {
                clipIdsToRemove.add((String.valueOf(speaker.getValidObjectId())));
            }
            // What is left in mSelectedClips is new. Names go to the server request, and the ids
            // at the same index go to clipNamesToIds for the local cache refresh.
            for (ListDto speaker : mSelectedClips) {
                clipNamesToAdd.add(speaker.getNotNullName());
                clipNamesToIds.add((String.valueOf(speaker.getValidObjectId())));
                String name = speaker.getNotNullName();
            }
            // Documents stored only on the device never reach the server, so their clip change is
            // written to the local-only table.
            if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
                DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        List<DocumentDto> docDtoList = (List<DocumentDto>) o;
                        if (mSelectedClips.size() > 0) {
                            // A local document keeps a single clip name: the first remaining
                            // selection. If nothing was added, clipNamed stays null and is written
                            // as null.
                            clipNamed = mSelectedClips.get(0).getName();
                        }
                        // updateDocumentInCache runs once per matching row, so several rows for
                        // one physical id mean several refreshes.
                        for (final DocumentDto docDto : docDtoList) {
                            // Documents in "Master Bin" are re-inserted under their uncategorized
                            // bin id, and all others under their folder id. Apart from that the
                            // two branches are identical.
                            if (docDto.getVirtualPath().equalsIgnoreCase("Master Bin")) {
                                // The document is re-inserted whether the delete succeeds or
                                // fails, so the row exists with the new clip name either way.
                                DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).deleteDocument(mSelectedDocument, new IAdxDataManagerCallback() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).insertDocument(TouchDoxApplication.getmUserName(), docDto.getName(),
                                                String.valueOf(docDto.getCoordinateId()), String.valueOf(docDto.getUnCategorizedBinId()), docDto.getDocumentType(), docDto.getVirtualPath(),
                                                docDto.getPhysicalDescriptor(), clipNamed, docDto.getStatus(), docDto.getTagName(), "false", docDto.getPhysicalDocumentId(), docDto.getDocumentSize());

                                    }

                                    @Override
                                    public void onError(AdxDataError error) {
                                        DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).insertDocument(TouchDoxApplication.getmUserName(), docDto.getName(),
                                                String.valueOf(docDto.getCoordinateId()), String.valueOf(docDto.getUnCategorizedBinId()), docDto.getDocumentType(), docDto.getVirtualPath(),
                                                docDto.getPhysicalDescriptor(), clipNamed, docDto.getStatus(), docDto.getTagName(), "false", docDto.getPhysicalDocumentId(), docDto.getDocumentSize());

                                    }
                                });
                                // These mapping calls run right after deleteDocument is issued,
                                // without waiting for its callback.
                                ClipMappingDBHelper.getInstance(getApplicationContext()).insertClip(mSelectedDocument.getPhysicalDocumentId(), clipNamed);
                                // The removal is keyed by document id, not clip id, so every
                                // mapping for this document is cleared whenever any clip was
                                // removed. That can include the one just inserted above.
                                if (clipIdsToRemove.size() > 0) {
                                    ClipMappingDBHelper.getInstance(getApplicationContext()).removeClipById(getApplicationContext(), docDto.getPhysicalDocumentId());
                                }
                            } else {
                                DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).deleteDocument(mSelectedDocument, new IAdxDataManagerCallback() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).insertDocument(TouchDoxApplication.getmUserName(), docDto.getName(),
                                                String.valueOf(docDto.getCoordinateId()), String.valueOf(docDto.getFolderId()), docDto.getDocumentType(), docDto.getVirtualPath(),
                                                docDto.getPhysicalDescriptor(), clipNamed, docDto.getStatus(), docDto.getTagName(), "false", docDto.getPhysicalDocumentId(), docDto.getDocumentSize());

                                    }

                                    @Override
                                    public void onError(AdxDataError error) {
                                        DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).insertDocument(TouchDoxApplication.getmUserName(), docDto.getName(),
                                                String.valueOf(docDto.getCoordinateId()), String.valueOf(docDto.getFolderId()), docDto.getDocumentType(), docDto.getVirtualPath(),
                                                docDto.getPhysicalDescriptor(), clipNamed, docDto.getStatus(), docDto.getTagName(), "false", docDto.getPhysicalDocumentId(), docDto.getDocumentSize());

                                    }
                                });
                                ClipMappingDBHelper.getInstance(getApplicationContext()).insertClip(mSelectedDocument.getPhysicalDocumentId(), clipNamed);
                                if (clipIdsToRemove.size() > 0) {
                                    ClipMappingDBHelper.getInstance(getApplicationContext()).removeClipById(getApplicationContext(), docDto.getPhysicalDocumentId());
                                }
                            }
                            updateDocumentInCache();
                        }

                    }

                    // If the local lookup fails, updateDocumentInCache is never called, so the
                    // activity stays open with any progress dialog still showing.
                    @Override
                    public void onError(AdxDataError error) {

                    }
                });

            } else {
                // HIGH-security documents send the current private code with the request. Their
                // local cache is not touched here.
                if (mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                    privateFolderCode = TouchDoxApplication.getmPrivateCode();
                    // The object id goes as a string, and the added clips go by name while the
                    // removed clips go by id.
                    RequestUpdateDocumentClip clip = new RequestUpdateDocumentClip(TouchDoxApplication.getmUserName(), String.valueOf(mSelectedDocument.getValidObjectId()), clipNamesToAdd, clipIdsToRemove, privateFolderCode);
                    Call<String> updateDocumentClip = ServiceGenerator.createService(ApiInterface.class, clip).updateDocumentClips();
                    updateDocumentClip.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (response.isSuccessful()) {
                                if (mProgressDialog != null) {
                                    mProgressDialog.dismiss();
                                }
                                updateDocumentInCache();

                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            updateDocumentInCache();
                        }
                    });
                } else {
                    // Only privateFolderCode is checked here, but it is the application-wide code
                    // that gets cleared.
                    if (privateFolderCode != null) {
                        TouchDoxApplication.setmPrivateCode(null);
                    }
                    RequestUpdateDocumentClip clip = new RequestUpdateDocumentClip(TouchDoxApplication.getmUserName(), String.valueOf(mSelectedDocument.getValidObjectId()), clipNamesToAdd, clipIdsToRemove, null);
                    Call<String> updateDocumentClip = ServiceGenerator.createService(ApiInterface.class, clip).updateDocumentClips();
                    updateDocumentClip.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (response.isSuccessful()) {
                                if (mProgressDialog != null) {
                                    mProgressDialog.dismiss();
                                }
                                // Marks the container table dirty so it is reloaded later, since
                                // clip membership has changed on the server.
                                AdxSqliteDataManager.setDirty(EditDocumentActivity.this, AdxSqliteConstants.TableName.CONTAINER, true);
                                if (clipIdsToRemove.size() > 0) {
                                    // Cached document lists for each removed clip are deleted, so
                                    // those lists are refetched rather than still showing this
                                    // document.
                                    for (String clipId : clipIdsToRemove) {
                                        CRDocumentDBHelper.getInstance(getApplicationContext()).getDocumentsByClipId(Long.valueOf(clipId), new IAdxDataManagerCallback() {
                                            @Override
                                            public void onSuccess(final Object o) {
                                                List<DocumentDto> list = (List<DocumentDto>) o;
                                                for (DocumentDto documentDto : list) {
                                                    CRDocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(documentDto);
                                                }
                                            }

                                            @Override
                                            public void onError(AdxDataError error) {

                                            }
                                        });
                                    }
                                }
                                if (clipNamesToIds.size() > 0) {
                                    // For each added clip, any cached rows are deleted. This
                                    // document is inserted into the clip's cache only when the
                                    // lookup reports an error.
                                    for (String clipIdsToAdd : clipNamesToIds) {
                                        CRDocumentDBHelper.getInstance(getApplicationContext()).getDocumentsByClipId(Long.valueOf(clipIdsToAdd), new IAdxDataManagerCallback() {
                                            @Override
                                            public void onSuccess(final Object o) {
                                                List<DocumentDto> list = (List<DocumentDto>) o;
                                                for (DocumentDto documentDto : list) {
                                                    CRDocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(documentDto);
                                                }
                                            }

                                            @Override
                                            public void onError(AdxDataError error) {
                                                // Long.valueOf throws NumberFormatException if a
                                                // clip id string is not numeric.
                                                CRDocumentDBHelper.getInstance(getApplicationContext()).insertDocumentByClipId(mSelectedDocument, Long.valueOf(clipIdsToAdd));
                                            }
                                        });
                                    }
                                }
                                // Runs right after the lookups are started, not after their
                                // callbacks finish.
                                updateDocumentInCache();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            updateDocumentInCache();
                        }
                    });
                }
            }
        }
    }

    /**
     * Reloads the edited document and then finishes. When nothing changed, it only dismisses the
     * dialog and closes. Local files are refreshed from the local-only table, and all other
     * documents from the server.
     */
    private void updateDocumentInCache() {


        if (mNeedToRefresh) {
            if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
                DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        List<DocumentDto> docDtoList = (List<DocumentDto>) o;
                        // For each local-only row, the main document table is rewritten, its clip
                        // mappings are cleared, and that row becomes the selected document.
                        for (final DocumentDto docDto : docDtoList) {
                            DocumentDBHelper.getInstance(getApplicationContext()).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    DocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(mSelectedDocument);
                                    ClipMappingDBHelper.getInstance(getApplicationContext()).removeClipById(EditDocumentActivity.this, docDto.getPhysicalDocumentId());
                                    DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(docDto);
                                    TouchDoxApplication.setmSelectedDocumentDto(docDto);
                                    mSelectedDocument = docDto;

                                }

                                @Override
                                public void onError(AdxDataError error) {

                                }
                            });
                        }
                        // finish runs once the loop has started the inner lookups, so their
                        // callbacks may run after the activity has finished.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        finish();
                    }

                    @Override
                    public void onError(AdxDataError error) {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        finish();
                    }
                });
            } else {

                CallbackInterface callbackInterface = new CallbackInterface() {

                    public void run(Object data) {
                        // The instanceof check is false for null, which makes the null test
                        // redundant. A null or wrong-typed result leaves the activity open.
                        if (data != null && data instanceof ResponseFindDocumentById) {

                            final DocumentDto documentDto = ((ResponseFindDocumentById) data).getDocumentDto();
                            TouchDoxApplication.setmSelectedDocumentDto(documentDto);
                            mSelectedDocument = documentDto;
                            // HIGH-security documents are not written to the local document cache
                            // or the clip mapping table.
                            if (mSelectedDocument.getSecurityLevel() == null || !mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                                DocumentDBHelper.getInstance(getApplicationContext()).getDocumentsById(documentDto.getValidObjectId(), new IAdxDataManagerCallback() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        // Delete and then insert replaces the cached row. If the
                                        // lookup fails, the row is only inserted.
                                        DocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(documentDto);
                                        ClipMappingDBHelper.getInstance(getApplicationContext()).removeClipById(EditDocumentActivity.this, documentDto.getId());
                                        DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(mSelectedDocument);
                                        // The update counter is raised only on this path. Reads
                                        // elsewhere are not shown.
                                        TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1L);
                                        // A favourite whose file is missing from the favourites
                                        // folder for its folder id gets downloaded again.
                                        if (mSelectedDocument.isFavourite()) {
                                            File favorfile = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.FAVORITS_FOLDER.toString()
                                                    + File.separator + mSelectedDocument.getFolderId());
                                            if (!new File(favorfile + File.separator + FilesUtility.getFileName(mSelectedDocument)).exists()) {
                                                new DownloadFileAyncTask(getApplicationContext(), null, SDFolderNames.FAVORITS_FOLDER, true).execute(mSelectedDocument);
                                            }
                                        }
                                        System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
                                        // Clears the cached documents-and-folders response so it
                                        // is fetched again.
                                        TouchDoxApplication.setmResponseDocumentsAndFolders(null);
                                    }

                                    @Override
                                    public void onError(AdxDataError error) {
                                        DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(mSelectedDocument);
                                    }
                                });

                                // Each clip name from the server is added to the mapping table
                                // under the document id. getClips is assumed to return a non-null
                                // list.
                                if (documentDto.getClips().size() > 0) {
                                    for (Clip clip : documentDto.getClips()) {
                                        for (String clipName : clip.getClips()) {
                                            ClipMappingDBHelper.getInstance(getApplicationContext()).insertClip(documentDto.getId(), clipName);
                                        }
                                    }
                                }
                            }
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            // The viewer reads its document from this static field, so it must be
                            // set before setResult and finish.
                            DocumentViewerActivity.mSelectedDocument = mSelectedDocument;
                            setResult(RESULT_OK);
                            finish();
                        }

                    }
                };

                Call<JsonObject> call = ServiceGenerator.createService(ApiInterface.class).finddocumentbyid(mSelectedDocument.getValidObjectId());
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        // A response that is not successful is ignored, so the activity stays open
                        // with any dialog still showing.
                        if (response.isSuccessful()) {
                            // The body is converted to text and parsed again with Jackson into
                            // ResponseFindDocumentById.
                            String data = response.body().toString();
                            ObjectMapper mapper = new ObjectMapper();
                            // On a parse failure the stack trace is printed and the activity stays
                            // open.
                            try {
                                ResponseFindDocumentById responseFindDocumentById = mapper.readValue(data, ResponseFindDocumentById.class);
                                callbackInterface.run(responseFindDocumentById);
                            } catch (JsonParseException e) {
                                e.printStackTrace();
                            } catch (JsonMappingException e) {
                                e.printStackTrace();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        finish();
                    }
                });
            }
        } else {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            finish();
        }
    }

    /**
     * Asks the user to confirm deletion. Local files are made inactive and all other documents are
     * deleted.
     */
    private void deleteDocumentDialog() {

        final Dialog dia = new Dialog(this);
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dia.setContentView(R.layout.dialog_box_under_guidelines);
        TextView tv_Description = (TextView) dia.findViewById(R.id.tv_diag);
        tv_Description.setText(String.format(getResources().getString(R.string.confirmation_msg_sure_delete_doc), (mSelectedDocument.getNotNullName())));
        TextView tv_yes = (TextView) dia.findViewById(R.id.tv_Yes);

        tv_yes.setText(R.string.dialog_btn_yes);
        TextView tv_No = (TextView) dia.findViewById(R.id.tv_No);

        tv_No.setText(R.string.dialog_btn_no);
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
                    inActiveLocalDocument();
                } else {
                    deleteDocument();
                }

            }
        });
        // This finds the same No view again as tv_No.
        TextView tv_No1 = (TextView) dia.findViewById(R.id.tv_No);
        tv_No1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dia != null) {
                    dia.dismiss();
                }
            }
        });
        dia.show();
        // Set after show, so Back or an outside tap cannot close the dialog. Only the No button
        // dismisses it.
        dia.setCancelable(false);
    }

}
