package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;
import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteDataManager;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.lansatra.welravik.datamanager.sqlite.helpers.SearchDocumentDBHelper;
import com.welravik.datamanager.sqlite.helpers.UploadContainer;
import com.welravik.dto.ClipDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.welravik.dto.ListDto;
import com.lansatra.touchdox.dto.MixedDto;
import com.welravik.dto.PhysicalCoordinateDto_;
import com.lansatra.touchdox.dto.RequestDeleteDocument;
import com.welravik.dto.UnCategorizedBinDto_;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.welravik.R;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditDocumentActivity extends BaseActivity {

    public static DocumentDto mSelectedDocument;
    private DocumentDto newDocu;
    private String privateFolderCode;
    private PhysicalCoordinateDto_ mSelectedLocation;
    private MixedDto mSelectedContainer;
    private ArrayList<ListDto> mSelectedClips = new ArrayList<>();
    private boolean mCleanList;
    private boolean mCleanListForLocation;

    protected void inActiveLocalDocument()
    {
        DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {

            @Override
            public void onSuccess(Object result) {
                List<DocumentDto> documentDtos = (List<DocumentDto>) result;
                for( DocumentDto com: documentDtos )
                {
                    // Rewrites each local-only row with the same field values, passing "true" in
                    // the position before the physical document id, so only that one field
                    // changes. The rest of the row is carried over unchanged from what was just
                    // read.
                    DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).updateDocument(TouchDoxApplication.getmUserName(),com.getName(),String.valueOf(com.getCoordinateId()),
                            String.valueOf(com.getFolderId()),com.getDocumentType(),com.getVirtualPath(),com.getPhysicalDescriptor(),
                            com.getClipName(),com.getStatus(),com.getTagName(),String.valueOf("true"),
                            com.getPhysicalDocumentId(),com.getDocumentSize());
                            // delete local Documents
                    DocumentDBHelper.getInstance(getApplicationContext()).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {

                        @Override
                        public void onSuccess(Object result) {
                            List<DocumentDto> documentDtos = (List<DocumentDto>) result;
                            SearchDocumentDBHelper.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getId(), new IAdxDataManagerCallback() {

                                @Override
                                public void onSuccess(Object result1) {
                                    SearchDocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(mSelectedDocument);
                                }

                                @Override
                                public void onError(AdxDataError error) {

                                }
                            });

                            // The container table is marked dirty once for each matching row, but
                            // the screen closes only once because of the isFinishing check. An
                            // empty result leaves the container table as it was and keeps the
                            // screen open.
                            for( DocumentDto text: documentDtos )
                            {

                                AdxSqliteDataManager.setDirty(getApplicationContext(), AdxSqliteConstants.TableName.CONTAINER,true);
                                if (!isFinishing()) {
                                    finish();
                                }
                            }
                        }

                        @Override
                        public void onError(AdxDataError error) {

                        }
                    });
                }
            }

            @Override
            public void onError(AdxDataError error) {

            }
        });
    }

    private void deleteDocument() {
        // Deletion takes one of three paths. A HIGH security level sends the private folder code;
        // a "Dirty Flag" status deletes the document held on the application object; everything
        // else deletes by the selected document's uid.
        if (mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
            // The private code is read at delete time, so it reflects whatever the application
            // object holds at that moment.
            privateFolderCode = TouchDoxApplication.getmPrivateCode();
            RequestDeleteDocument requestDeleteDocument = new RequestDeleteDocument(TouchDoxApplication.getmUserName(), mSelectedDocument.getPhysicalDocumentUid(), privateFolderCode);
            Call<String> callBack = ServiceGenerator.createService(ApiInterface.class, requestDeleteDocument).deletedocumentservice();
            callBack.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                }
            });

        } else if (mSelectedDocument.getStatus() != null &&
                mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
            // With no pending new document on the application object, this branch sends no request
            // and the screen stays open.
            if (TouchDoxApplication.getNewDocumentDto() != null) {
                newDocu = TouchDoxApplication.getNewDocumentDto();
                RequestDeleteDocument requestDeleteDocument = new RequestDeleteDocument(TouchDoxApplication.getmUserName(),
                        newDocu.getPhysicalDocumentUid(), null);
                Call<String> callBack  = ServiceGenerator.createService(ApiInterface.class, requestDeleteDocument).deletedocumentservice();
                callBack.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // The body is compared to the text "true", so a successful response whose
                        // body is anything else leaves the local rows in place and keeps the
                        // screen open.
                        if(response.isSuccessful()&& response.body().equalsIgnoreCase("true")) {
                            // The pending new document is removed from the search cache by its own
                            // id, and the selected document by its physical id. Both lookups are
                            // asynchronous, so finish() below may run before either delete
                            // completes.
                            SearchDocumentDBHelper.getInstance(getApplicationContext()).getDocumentsById(newDocu.getId(), new IAdxDataManagerCallback() {
                                @Override
                                public void onSuccess(Object result) {
                                    SearchDocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(newDocu);
                                }

                                @Override
                                public void onError(AdxDataError error) {

                                }
                            });
                            SearchDocumentDBHelper.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                                @Override
                                public void onSuccess(Object result) {
                                    SearchDocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(mSelectedDocument);

                                }

                                @Override
                                public void onError(AdxDataError error) {

                                }
                            });

                            // Finishing is guarded because the cache callbacks above can also end
                            // up here while the screen is already closing.
                            if (!isFinishing()) {
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
            }
        } else {
            RequestDeleteDocument requestDeleteDocument = new RequestDeleteDocument(TouchDoxApplication.getmUserName(), mSelectedDocument.getPhysicalDocumentUid(), null);
            Call<String> callBack  = ServiceGenerator.createService(ApiInterface.class, requestDeleteDocument).deletedocumentservice();
            callBack.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        // document deleted on the server, so also remove it locally
                        if(response.body().equalsIgnoreCase("true")) {
                            //remove selected from cached document db
                            DocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(mSelectedDocument);
                            DocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(mSelectedDocument);
                            //remove selected from cached upload db
                            UploadContainer.getInstance(getApplicationContext()).deleteDocument(mSelectedDocument);
                            //remove the file from the upload folder
                            File file = new File(Environment.getExternalStorageDirectory()+ File.separator + "." +SDFolderNames.ROOT_FOLDER.toString()
                                    +File.separator+ SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator +mSelectedDocument.getName());
                            if (file.exists()) {
                                file.delete();
                            }

                            if (!isFinishing()) {
                                finish();
                            }
                        }
                        else
                            {
                            finish();
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A network failure closes the screen just as a success does, so the user gets
                    // no separate error state here.
                    finish();
                }
            });
        }
    }

    private void showReplaceActivity() {
        // A document with size 0 or less never reaches the permission flow, so the replace dialog
        // cannot open for it.
        if (mSelectedDocument != null && mSelectedDocument.getDocumentSize() > 0) {
            // check for camera permissions
            if (ContextCompat.checkSelfPermission(EditDocumentActivity.this,
                    android.Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(EditDocumentActivity.this,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    showUploadDialog();
                } else {
                    ActivityCompat.requestPermissions(EditDocumentActivity.this,
                            new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                            105);
                }
            } else {
                ActivityCompat.requestPermissions(EditDocumentActivity.this, new String[]{Manifest.permission.CAMERA},
                        104);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Camera granted leads straight into the storage check, chaining to code 105 if
            // storage is still missing.
            case 104: {
                // An empty result array means the request was interrupted; nothing is shown and
                // the user has to start over.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (ContextCompat.checkSelfPermission(EditDocumentActivity.this,
                                android.Manifest.permission.READ_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                            showUploadDialog();
                        } else {
                            ActivityCompat.requestPermissions(EditDocumentActivity.this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    105);
                        }
                    } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        // When no rationale is to be shown after a denial, the permission is
                        // treated as permanently denied and the user is sent to settings instead.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                            // deny permission - showing  warning dialog
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle(R.string.permission_denied_heading);
                            builder.setMessage(R.string.permission_denied_message);
                            builder.setPositiveButton(R.string.i_am_sure_heading, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            // The negative button is the retry path. It issues the same request
                            // code again, so its result comes back into this same case.
                            builder.setNegativeButton(R.string.retry_heading, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    ActivityCompat.requestPermissions(EditDocumentActivity.this,
                                            new String[]{Manifest.permission.CAMERA},
                                            104);
                                }
                            });
                            builder.show();

                            // permission denied permanently
                        } else {
                            promptSettings();
                        }
                    }
                }
                break;
            }
            case 105: {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // On a storage grant this case opens the camera, while the camera case
                        // opens the upload dialog, so the two paths end in different screens.
                        showCamera();
                    } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            // denied permission - showing  warning dialog
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle(R.string.permission_denied_heading);
                            builder.setMessage(R.string.permission_denied_message);
                            builder.setPositiveButton(R.string.i_am_sure_heading, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton(R.string.retry_heading, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    ActivityCompat.requestPermissions(EditDocumentActivity.this,
                                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                            105);
                                }
                            });
                            builder.show();

                            // permission denied permanently
                        } else {
                            promptSettings();
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Reached from both the camera and the storage denial paths, though its title and message come
     * from the camera strings.
     */
    private void promptSettings() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.camera_permission_denied_heading);
        builder.setMessage(R.string.camera_permission_denied_message);
        builder.setPositiveButton(R.string.go_to_settings_heading,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        goToSettings();
                    }
                });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Same settings prompt as above, but with fixed English text instead of string resources.
     */
    private void giveStoragePermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Storage Permission Required");
        builder.setMessage("You have denied the storage permission. Please go to app settings and allow permissions.");
        builder.setPositiveButton("Go to Settings",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        goToSettings();
                    }
                });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    private void goToSettings() {
        // Opens this app's own details page in system settings, identified by the "package:" URI
        // with our package name.
        Intent myAppSettings = new Intent(android.provider.Settings
                .ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" +
                getPackageName()));
        myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK starts the settings screen in its own task rather than stacking it on this
        // activity.
        myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(myAppSettings);
    }

    /**
     * Collects the choices made in the pickers: clips gather into a list, while the container and
     * location each hold a single value.
     */
    public void onListItemSelected(MixedDto mixedDto) {
        // A pending clean flag empties the earlier selection before the first item of a new pick
        // is added, so one pick replaces the last one instead of adding to it.
        if (mCleanList) {
            mSelectedClips.clear();
            mCleanList = false;
        }
        if (mCleanListForLocation) {
            mSelectedLocation = null;
            mCleanListForLocation = false;
        }
        if (mixedDto instanceof ListDto) {
            mSelectedClips.add((ListDto) mixedDto);
        } else if (mixedDto instanceof ClipDto) {
            // Clips are turned into ListDto carrying only id, name and user name, so every entry
            // in mSelectedClips has the same type.
            ListDto newList = new ListDto();
            ClipDto clipDto = (ClipDto) mixedDto;
            newList.setId(clipDto.getId());
            newList.setName(clipDto.getName());
            newList.setUserName(clipDto.getUserName());
            mSelectedClips.add(newList);
        } else if (mixedDto instanceof ContainerDto_ || mixedDto instanceof UnCategorizedBinDto_) {
            // Choosing a container or the uncategorized bin clears the favorite and scan-later
            // flags on the application object.
            TouchDoxApplication.setFavoriteDocument(false);
            TouchDoxApplication.setScanLater(false);
            if (mixedDto instanceof ContainerDto_) {
                mSelectedContainer = (ContainerDto_) mixedDto;
            } else {
                mSelectedContainer = (UnCategorizedBinDto_) mixedDto;
            }
        } else if (mixedDto instanceof PhysicalCoordinateDto_) {
            // Picking the location that is already selected clears it, so the same item works as a
            // toggle.
            if (mSelectedLocation != null && mSelectedLocation.equals(mixedDto))
                mSelectedLocation = null;
            else
                mSelectedLocation = (PhysicalCoordinateDto_) mixedDto;
        }
    }

    /**
     * The field is static, so the selected document is shared across every instance of this
     * activity and stays set after it closes.
     */
    public void setmSelectedDocument(DocumentDto mSelectedDocument) {
        EditDocumentActivity.mSelectedDocument = mSelectedDocument;
    }

    public DocumentDto getmSelectedDocument() {
        return mSelectedDocument;
    }
    private void errorOccurred() {
    }

    private void checkImageAvailablilty(DocumentDto finalDto) {

    }

    private class ModifyDocumentOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.action_button:
                    startModifyOperation();
                    break;
                case R.id.ll_select_folder:
                    // A common room id of zero or less is the only case where folder, clip,
                    // location or delete actions respond; for any positive id these taps do
                    // nothing.
                    if(mSelectedDocument.getCommonRoomId() <=0) {
                        if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
                            // Local files set the application's local flag before folder
                            // selection, and the flag is never reset here.
                            TouchDoxApplication.setLocal(true);
                            moveToFolderSelection();
                        } else {
                            moveToFolderSelection();
                        }
                    }
                    break;
                case R.id.ll_select_clips:
                    if(mSelectedDocument.getCommonRoomId() <=0) {
                        moveToClipSelection();
                    }
                    break;
                case R.id.ll_select_location:
                    if(mSelectedDocument.getCommonRoomId() <=0) {
                        moveToLocationSelection();
                    }
                    break;
                case R.id.rl_delete_document:
                    if(mSelectedDocument.getCommonRoomId() <=0) {
                        deleteDocumentDialog();
                    }
                    break;
            }
        }
    }
}
