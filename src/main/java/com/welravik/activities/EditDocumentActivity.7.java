package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteDataManager;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.welravik.dto.DocumentDto;
import com.welravik.dto.PhysicalCoordinateDto_;
import com.lansatra.touchdox.dto.RequestAddCoordinateInDocument;
import com.lansatra.touchdox.dto.RequestDeleteDocumentCoordinate;
import com.lansatra.touchdox.dto.RequestUpdateDocumentCoordinate;
import com.lansatra.touchdox.dto.ResponseFetchDocumentCoordinates;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditDocumentActivity extends BaseActivity {
    /**
     * Shared across instances because it is static; every operation below reads it and assumes it
     * is non-null.
     */
    public static DocumentDto mSelectedDocument;
    private String privateFolderCode;
    private String mKeeperId;

    /**
     * The location picked by the user; its object id and name are written into the attach and
     * update requests and into local rows.
     */
    private PhysicalCoordinateDto_ mSelectedLocation;
    /**
     * Set at the start of attach, update and detach, before any outcome is known, so it stays true
     * even when an operation fails.
     */
    private boolean mNeedToRefresh = false;

    /**
     * This API is used get the keeper id from server
     */
    private void fetchLocationKeeperId() {
        // The response carries the keeper id that later update and detach requests send as
        // mKeeperId.
        ApiInterface apiService =
                ServiceGenerator.createService(ApiInterface.class);
        Call<ResponseFetchDocumentCoordinates> call = apiService.fetchDocumentCoordinates(mSelectedDocument.getValidObjectId());
        call.enqueue(new Callback<ResponseFetchDocumentCoordinates>() {
            @Override
            public void onResponse(Call<ResponseFetchDocumentCoordinates> call, final Response<ResponseFetchDocumentCoordinates> response) {
                // Only a successful response stores a keeper id; on failure or an unsuccessful
                // response mKeeperId keeps its previous value.
                if (response.isSuccessful()) {
                    ResponseFetchDocumentCoordinates coordinates = response.body();
                    // Marks the container table dirty so cached container data is reloaded.
                    AdxSqliteDataManager.setDirty(EditDocumentActivity.this, AdxSqliteConstants.TableName.CONTAINER, true);
                    // Walks the nested keeper DTOs down to a single keeper id and keeps it as a
                    // string for the update and delete request constructors.
                    mKeeperId = String.valueOf(coordinates.getCollectionOfCoordinateKeeperDto().getCoordinateKeeperDtos().getCoordinateKeeperDtos().getKeeperId());
                }
            }

            @Override
            public void onFailure(Call<ResponseFetchDocumentCoordinates> call, Throwable t) {


            }
        });
    }

    /**
     * This API is used to perform the attach location operation or the update location operation
     */

    private void performLocationOperation() {
        // A non-empty physical descriptor means a location is already attached, so it is updated
        // rather than added; a null or empty descriptor leads to an add.
        if (mSelectedDocument.getPhysicalDescriptor() != null && !mSelectedDocument.getPhysicalDescriptor().isEmpty()) {
            updateLocationOperation();
        } else {
            addLocationOperation();
        }
    }

    /**
     * This API is used to perform the add location operation
     */
    private void addLocationOperation() {
        // Set before branching so that both the local and the server paths ask for a refresh.
        mNeedToRefresh = true;
        // Documents with status "Local File" (case-insensitive) are changed only in the local
        // database, with no server call.
        if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
            DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                @Override
                public void onSuccess(Object response) {
                    // Every local row sharing the physical document id is repointed to the
                    // selected location; an empty result changes nothing and never reaches
                    // checkForClipsOperation.
                    for (DocumentDto docDto : (List<DocumentDto>) response) {
                        // Rows whose virtual path is "Master Bin" keep their uncategorized bin id
                        // as the folder id; all other rows keep their own folder id.
                        if (docDto.getVirtualPath().equalsIgnoreCase("Master Bin")) {

                            DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).updateDocument(TouchDoxApplication.getmUserName(),
                                    docDto.getName(), String.valueOf(mSelectedLocation.getValidObjectId()), String.valueOf(Long.valueOf(docDto.getUnCategorizedBinId())),
                                    docDto.getDocumentType(), docDto.getVirtualPath(), mSelectedLocation.getName(), docDto.getClipName(), docDto.getStatus(), docDto.getTagName(), "false",
                                    docDto.getPhysicalDocumentId(), docDto.getDocumentSize());

                        } else {

                            DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).updateDocument(TouchDoxApplication.getmUserName(),
                                    docDto.getName(), String.valueOf(mSelectedLocation.getValidObjectId()), String.valueOf(Long.valueOf(docDto.getFolderId())),
                                    docDto.getDocumentType(), docDto.getVirtualPath(), mSelectedLocation.getName(), docDto.getClipName(), docDto.getStatus(), docDto.getTagName(), "false",
                                    docDto.getPhysicalDocumentId(), docDto.getDocumentSize());
                        }

                        // Runs once for each matching row, so several rows trigger the clips check
                        // several times.
                        checkForClipsOperation();
                    }
                }


                @Override
                public void onError(AdxDataError adxDataError) {

                }


            });
        } else {
            // HIGH security documents send the application's private code with the request; all
            // others send null.
            RequestAddCoordinateInDocument addCoordinateInDocument = null;
            if (mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                // The code is copied into the field, and updateLocationOperation later checks that
                // field.
                privateFolderCode = TouchDoxApplication.getmPrivateCode();
                addCoordinateInDocument = new RequestAddCoordinateInDocument(TouchDoxApplication.getmUserName(), mSelectedDocument.getValidObjectId(),
                        mSelectedLocation.getValidObjectId(), privateFolderCode);
                ApiInterface apiService =
                        ServiceGenerator.createService(ApiInterface.class, addCoordinateInDocument);
                Call<String> call = apiService.addCoordinateInDocument();
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, final Response<String> response) {
                        if (response.isSuccessful()) {
                            // The server answers with a body string; only "true"
                            // (case-insensitive) counts as success, and any other body calls
                            // errorOccurred.
                            if (response.body().equalsIgnoreCase("true")) {
                                AdxSqliteDataManager.setDirty(EditDocumentActivity.this, AdxSqliteConstants.TableName.CONTAINER, true);
                                checkForClipsOperation();
                            } else {
                                errorOccurred();
                            }
                        }
                    }

                    // An unsuccessful HTTP status or a transport failure is ignored here, with no
                    // error shown and no clips check.
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    }
                });
            } else {
                addCoordinateInDocument = new RequestAddCoordinateInDocument(TouchDoxApplication.getmUserName(), mSelectedDocument.getValidObjectId(),
                        mSelectedLocation.getValidObjectId(), null);
                ApiInterface apiService =
                        ServiceGenerator.createService(ApiInterface.class, addCoordinateInDocument);
                Call<String> call = apiService.addCoordinateInDocument();
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, final Response<String> response) {
                        if (response.isSuccessful()) {
                            if (response.body().equalsIgnoreCase("true")) {
                                AdxSqliteDataManager.setDirty(EditDocumentActivity.this, AdxSqliteConstants.TableName.CONTAINER, true);
                                checkForClipsOperation();
                            } else {
                                errorOccurred();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    }
                });
            }
        }


    }

    /**
     * This API is used to perform the update location operation
     */
    private void updateLocationOperation() {
        // Same refresh rule as the add operation.
        mNeedToRefresh = true;
        if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
            DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                @Override
                public void onSuccess(Object response) {
                    for (DocumentDto docDto : (List<DocumentDto>) response) {
                        // Same folder-id rule as the add operation: Master Bin rows keep the
                        // uncategorized bin id, all other rows keep the folder id.
                        if (docDto.getVirtualPath().equalsIgnoreCase("Master Bin")) {

                            // The local update is done as a delete followed by an insert, with the
                            // new location id and name.
                            DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).deleteDocument(mSelectedDocument, new IAdxDataManagerCallback() {
                                @Override
                                public void onSuccess(Object response) {
                                    DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).insertDocument(TouchDoxApplication.getmUserName(),
                                            docDto.getName(), String.valueOf(mSelectedLocation.getValidObjectId()), String.valueOf(Long.valueOf(docDto.getUnCategorizedBinId())),
                                            docDto.getDocumentType(), docDto.getVirtualPath(), mSelectedLocation.getName(), docDto.getClipName(), docDto.getStatus(), docDto.getTagName(), "false",
                                            docDto.getPhysicalDocumentId(), docDto.getDocumentSize());
                                }

                                // The row is reinserted even when the delete reports an error, so
                                // the insert happens whatever the delete result.
                                @Override
                                public void onError(AdxDataError adxDataError) {
                                    DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).insertDocument(TouchDoxApplication.getmUserName(),
                                            docDto.getName(), String.valueOf(mSelectedLocation.getValidObjectId()), String.valueOf(Long.valueOf(docDto.getUnCategorizedBinId())),
                                            docDto.getDocumentType(), docDto.getVirtualPath(), mSelectedLocation.getName(), docDto.getClipName(), docDto.getStatus(), docDto.getTagName(), "false",
                                            docDto.getPhysicalDocumentId(), docDto.getDocumentSize());
                                }
                            });


                        } else {
                            DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).deleteDocument(mSelectedDocument, new IAdxDataManagerCallback() {
                                @Override
                                public void onSuccess(Object response) {
                                    DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).insertDocument(TouchDoxApplication.getmUserName(),
                                            docDto.getName(), String.valueOf(mSelectedLocation.getValidObjectId()), String.valueOf(Long.valueOf(docDto.getFolderId())),
                                            docDto.getDocumentType(), docDto.getVirtualPath(), mSelectedLocation.getName(), docDto.getClipName(), docDto.getStatus(), docDto.getTagName(), "false",
                                            docDto.getPhysicalDocumentId(), docDto.getDocumentSize());
                                }

                                @Override
                                public void onError(AdxDataError adxDataError) {

                                    DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).insertDocument(TouchDoxApplication.getmUserName(),
                                            docDto.getName(), String.valueOf(mSelectedLocation.getValidObjectId()), String.valueOf(Long.valueOf(docDto.getFolderId())),
                                            docDto.getDocumentType(), docDto.getVirtualPath(), mSelectedLocation.getName(), docDto.getClipName(), docDto.getStatus(), docDto.getTagName(), "false",
                                            docDto.getPhysicalDocumentId(), docDto.getDocumentSize());
                                }
                            });

                        }
                        // Called from the loop for each row, not from the delete callbacks.
                        checkForClipsOperation();
                    }
                }


                @Override
                public void onError(AdxDataError adxDataError) {

                }


            });
        } else {
            // Server path: the update request needs mKeeperId, which comes from
            // fetchLocationKeeperId.
            RequestUpdateDocumentCoordinate updateCoordinateInDocument = null;
            if (mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                privateFolderCode = TouchDoxApplication.getmPrivateCode();
                updateCoordinateInDocument = new RequestUpdateDocumentCoordinate(TouchDoxApplication.getmUserName(), mKeeperId,
                        String.valueOf(mSelectedLocation.getValidObjectId()), String.valueOf(mSelectedDocument.getValidObjectId()), privateFolderCode);
                ApiInterface apiService =
                        ServiceGenerator.createService(ApiInterface.class, updateCoordinateInDocument);
                Call<String> call = apiService.updateDocumentCoordinate();
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, final Response<String> response) {
                        // These server update paths do not mark the container table dirty, unlike
                        // the add and non-HIGH detach paths.
                        if (response.isSuccessful()) {
                            if (response.body().equalsIgnoreCase("true")) {
                                checkForClipsOperation();
                            } else {
                                errorOccurred();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    }
                });
            } else {
                // For a non-HIGH document, the application-wide private code is cleared if this
                // activity captured one earlier.
                if (privateFolderCode != null) {
                    TouchDoxApplication.setmPrivateCode(null);
                }

                // The request passes the privateFolderCode field, which still holds any value
                // captured earlier by this activity.
                updateCoordinateInDocument = new RequestUpdateDocumentCoordinate(TouchDoxApplication.getmUserName(), mKeeperId,
                        String.valueOf(mSelectedLocation.getValidObjectId()), String.valueOf(mSelectedDocument.getValidObjectId()), privateFolderCode);
                ApiInterface apiService =
                        ServiceGenerator.createService(ApiInterface.class, updateCoordinateInDocument);
                Call<String> call = apiService.updateDocumentCoordinate();
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, final Response<String> response) {
                        if (response.isSuccessful()) {
                            if (response.body().equalsIgnoreCase("true")) {
                                checkForClipsOperation();
                            } else {
                                errorOccurred();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    }
                });
            }

        }
    }

    /**
     * This API is used to perform the detach location operation
     */
    private void detachLocationOperation() {
        // Same refresh rule as the add operation.
        mNeedToRefresh = true;
        if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
            DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                @Override
                public void onSuccess(Object response) {
                    // Detach keeps each row's folder id, even for Master Bin rows.
                    for (DocumentDto docDto : (List<DocumentDto>) response) {
                        // Null coordinate id and null location name remove the location from the
                        // local row.
                        DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).updateDocument(TouchDoxApplication.getmUserName(),
                                docDto.getName(), null, String.valueOf(Long.valueOf(docDto.getFolderId())),
                                docDto.getDocumentType(), docDto.getVirtualPath(), null, docDto.getClipName(), docDto.getStatus(), docDto.getTagName(), "false",
                                docDto.getPhysicalDocumentId(), docDto.getDocumentSize());
                        // Marks the container table dirty after each row is updated.
                        AdxSqliteDataManager.setDirty(EditDocumentActivity.this, AdxSqliteConstants.TableName.CONTAINER, true);
                        checkForClipsOperation();
                    }
                }

                @Override
                public void onError(AdxDataError adxDataError) {

                }
            });
        } else {
            // As with add, HIGH security documents send the private code and all others send null.
            if (mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                privateFolderCode = TouchDoxApplication.getmPrivateCode();
                // The delete is keyed by keeper id only; the document and location ids are not
                // sent.
                RequestDeleteDocumentCoordinate requestDeleteDocumentCoordinate = new RequestDeleteDocumentCoordinate(TouchDoxApplication.getmUserName(), mKeeperId, privateFolderCode);
                ApiInterface apiService =
                        ServiceGenerator.createService(ApiInterface.class, requestDeleteDocumentCoordinate);
                Call<String> call = apiService.deleteDocumentCoordinate();
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, final Response<String> response) {
                        // The HIGH detach path does not mark the container table dirty, while the
                        // non-HIGH path does.
                        if (response.isSuccessful()) {
                            if (response.body().equalsIgnoreCase("true")) {
                                checkForClipsOperation();
                            } else {
                                errorOccurred();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    }
                });
            } else {

                // Non-HIGH delete: the private code is null, and the application's private code is
                // left unchanged here.
                RequestDeleteDocumentCoordinate requestDeleteDocumentCoordinate = new RequestDeleteDocumentCoordinate(TouchDoxApplication.getmUserName(), mKeeperId, null);
                ApiInterface apiService =
                        ServiceGenerator.createService(ApiInterface.class, requestDeleteDocumentCoordinate);
                Call<String> call = apiService.deleteDocumentCoordinate();
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, final Response<String> response) {
                        // On success the container table is marked dirty before the clips check
                        // runs.
                        if (response.isSuccessful()) {
                            if (response.body().equalsIgnoreCase("true")) {
                                AdxSqliteDataManager.setDirty(EditDocumentActivity.this, AdxSqliteConstants.TableName.CONTAINER, true);
                                checkForClipsOperation();
                            } else {
                                errorOccurred();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    }
                });
            }
        }


    }
}
