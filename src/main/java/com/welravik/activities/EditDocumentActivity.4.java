package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.ClipMappingDBHelper;
import com.welravik.datamanager.sqlite.helpers.ClipsDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.welravik.datamanager.sqlite.helpers.LocationDBHelper;
import com.welravik.datamanager.sqlite.helpers.MyDoxDBHelper;
import com.lansatra.touchdox.dto.Clip;
import com.lansatra.touchdox.dto.ContainerDto;
import com.welravik.dto.DocumentDto;
import com.welravik.dto.ListDto;
import com.lansatra.touchdox.dto.MixedDto;
import com.welravik.dto.PhysicalCoordinateDto_;
import com.lansatra.touchdox.dto.RequestDocumentAndFolders;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.welravik.dto.Tag;
import com.welravik.dto.UnCategorizedBinDto;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.welravik.scan.ScannerActivity;
import com.lansatra.touchdox.util.MyImageRenderListener;
import com.lansatra.touchdox.util.PSCONST;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.utils.TextUtilities;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.lansatra.welravik.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditDocumentActivity extends BaseActivity {
    private ResponseDocumentsAndFolders responseDocumentsAndFolders;
    private Dialog dialog;
    private TextView mExpandButton;
    private boolean ismExpandelayoutVisible;
    private ExpandableRelativeLayout mExpandLayout;
    private MixedDto mSelectedContainer;
    private EditText mETDocumentName;
    private TextView mETTags;
    private String mDocName;

    private String mKeeperId;
    private Button mCloseButton;
    private PhysicalCoordinateDto_ mSelectedLocation;
    private ArrayList<ListDto> mSelectedClips = new ArrayList<ListDto>();
    private boolean mRefreshLocation;
    private boolean mRefreshClip;
    private ArrayList<ListDto> mExistingClips = new ArrayList<ListDto>();
    private TextUtilities mUtils;
    private ArrayList<String> myFileList;

    public static DocumentDto mSelectedDocument;
    String existingTags;
    /**
     * Renders every image embedded in the PDF into a per-document temp folder, re-encodes each one
     * as a JPEG, then shows a thumbnail. Relies on mSelectedDocument being set, since its id names
     * the folder.
     */
    private void extractImages(DocumentDto documentDto, String inPdfName) throws IOException {
        PdfReader inputPdf = new PdfReader(inPdfName);
        PdfReaderContentParser parser = new PdfReaderContentParser(inputPdf);

        File destParentFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getId() + File.separator);
        // The listener fills the two %s placeholders of this template when it writes each image
        // file.
        final MyImageRenderListener listener = new MyImageRenderListener(destParentFolder.getAbsolutePath() + "/Img%s.%s");
        // iText numbers pages from 1, so the loop runs 1..getNumberOfPages() inclusive.
        for (int pageNo = 1; pageNo <= inputPdf.getNumberOfPages(); pageNo++) {
            parser.processContent(pageNo, listener);
        }
        // The reader is closed only after every page is parsed, because the parser reads through
        // it.
        inputPdf.close();
        // Walks the folder recursively, so images in any nested folder are picked up as well.
        ArrayList<File> fileArr=listFiles(destParentFolder.toString());

        if(fileArr.size()>0) {
            for (File f : fileArr) {
                Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());

                try {

                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // Quality 100 keeps the re-encoded JPEG as close to the decoded bitmap as the
                    // format allows.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    File bitmapFile = new File(f.getAbsolutePath() + File.separator + "0");

                    // An existing "0" file is never overwritten, so a rerun keeps the first JPEG
                    // written at that path.
                    if (!bitmapFile.exists()) {
                        bitmapFile.createNewFile();
                        FileOutputStream fos = new FileOutputStream(bitmapFile);
                        fos.write(bos.toByteArray());
                        fos.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


            // myFileList is cleared here before the thumbnail step, and this step is skipped while
            // the list is null.
            if(fileArr.size()>0 && myFileList != null) {
                myFileList.clear();
                for (File f : fileArr) {

                    try {
                        // Reads the "0" file under the temp local-only folder of PSCONST.ROOT_DIR,
                        // not the file f from the loop.
                        InputStream inputStream = new FileInputStream(new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + "0"));
                        System.out.println("InputStream::::::::" + inputStream);

                        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

                        int bufferSize = 1024;
                        byte[] buffer = new byte[bufferSize];

                        int len = 0;
                        // Copies the stream in 1024-byte chunks until read returns -1 at end of
                        // stream.
                        while ((len = inputStream.read(buffer)) != -1) {
                            byteBuffer.write(buffer, 0, len);
                        }
                        byte[] byteArray = byteBuffer.toByteArray();
                        Bitmap thumbnailBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                        ImageView ivDocumentThumbnail = (ImageView) findViewById(R.id.iv_document_thumbnail);
                        // Each pass sets the same ImageView, so the last image decoded is the one
                        // left on screen.
                        ivDocumentThumbnail.setImageBitmap(thumbnailBitmap);
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    FileFilter filter;

    /**
     * Wraps a single path so the list version can expand it, and returns only non-directory
     * entries.
     */
    private ArrayList<File> listFiles(String fileName) {
        ArrayList<File> fileArray = new ArrayList<File>();
        fileArray.add(new File(fileName));
        fileArray = listFiles(fileArray);
        return fileArray;
    }

    /**
     * Replaces each directory with the files found under it, depth first, and keeps plain files as
     * they are. The filter field is null unless set elsewhere, and a null filter lists every
     * entry.
     */
    private ArrayList<File> listFiles(ArrayList<File> origFileArr) {
        ArrayList<File> newFileArr = new ArrayList<File>();

        for (int i=0; i<origFileArr.size(); i++) {
            if (origFileArr.get(i).isDirectory()) {
                File dirHandle = origFileArr.get(i);
                // The directory is removed from the caller's list, so the list passed in is
                // changed by this call.
                origFileArr.remove(i);

                File[] dirFiles = dirHandle.listFiles(filter);
                // File.listFiles returns null when the path cannot be read as a directory, and
                // such entries are dropped.
                if (dirFiles != null) {
                    ArrayList<File> dirFileArr = new ArrayList<File>();
                    for (int k=0; k<dirFiles.length; k++) {
                        dirFileArr.add(dirFiles[k]);
                    }
                    newFileArr.addAll(listFiles(dirFileArr));
                }
            } else {
                newFileArr.add(origFileArr.get(i));
            }
        }

        return newFileArr;

    }
    /**
     * Confirmation before leaving. Yes discards the edits by finishing the activity, and Cancel
     * only closes the dialog.
     */
    private void showNextImageCaptureDialog() {

        final Dialog passDialog = new Dialog(EditDocumentActivity.this);

        passDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        passDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        passDialog.setContentView(R.layout.dialog_under_guidlines_long_btn);

        TextView tvConfirm = (TextView) passDialog.findViewById(R.id.tv_diag_confirm);
        tvConfirm.setText(R.string.discrad_changes);
        tvConfirm.setVisibility(View.VISIBLE);

        TextView tvDiaContent = (TextView) passDialog.findViewById(R.id.tv_diag);
        tvDiaContent.setText(R.string.sure_discard_changes);

        TextView tvYes = (TextView) passDialog.findViewById(R.id.tv_Yes);
        tvYes.setText(R.string.yes);

        TextView tvNo = (TextView) passDialog.findViewById(R.id.tv_No);
        tvNo.setText(R.string.cancel);

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (passDialog != null) {
                    passDialog.dismiss();
                }
                finish();

            }
        });

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (passDialog != null) {
                    passDialog.dismiss();
                }

            }
        });

        passDialog.show();
        // Once shown, the dialog cannot be closed with back or an outside tap, so the user has to
        // choose Yes or Cancel.
        passDialog.setCancelable(false);
    }



    private void showLocationDetails() {
        // Reuses the shared dialog field, so opening a new detail dialog replaces the reference to
        // the last one.
        dialog = new Dialog(EditDocumentActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.location_detail);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        mCloseButton = (Button) dialog.findViewById(R.id.btn_close);
        mCloseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });


        dialog.show();
    }
    public void showClipDetails() {
        dialog = new Dialog(EditDocumentActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.clip_detail);

        mCloseButton = (Button) dialog.findViewById(R.id.btn_close);
        mCloseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }
    /**
     * Fills the form from the static mSelectedDocument and starts the lookups for container,
     * location and clips. Most of these lookups report back through callbacks, so their fields may
     * be filled after this method returns.
     */
    private void initVariables() {
        mKeeperId = "";
        if(mSelectedDocument != null) {
            if (mSelectedDocument.getNotNullName() != null) {
                // Removes the extension text wherever it appears, for example "report.pdf" becomes
                // "report".
                mDocName = mSelectedDocument.getNotNullName().replace("." + TextUtilities.getFileExtension(mSelectedDocument.getNotNullName()), "");
                mETDocumentName.setText(mDocName);
                mETDocumentName.setSelection(mETDocumentName.getText().toString().length());
            }
        }
        if (mSelectedDocument != null) {

                // The keeper id is fetched only for documents with a physical descriptor that are
                // not marked "Local File".
                if (mSelectedDocument.getPhysicalDescriptor() != null && (mSelectedDocument.getStatus() == null || !mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))) {
                    fetchLocationKeeperId();
                }
        }
        // The container is resolved only once per activity instance, the first time this runs
        // while mSelectedContainer is null.
        if(mSelectedContainer == null) {
            responseDocumentsAndFolders = TouchDoxApplication.getmResponseDocumentsAndFolders();
            if (responseDocumentsAndFolders != null) {
                List<MixedDto> mTempRealListPhysicalContainers = new ArrayList<>();
                // Order is uncategorized bins, then containers, then common-room containers. The
                // first element of the first two lists is a wrapper whose children are the real
                // entries.
                mTempRealListPhysicalContainers.addAll((((UnCategorizedBinDto) responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0)).getUnCategorizedBinDtos()));
                mTempRealListPhysicalContainers.addAll((((ContainerDto) responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getContainerDtos().get(0)).getContainerDtos()));
                mTempRealListPhysicalContainers.addAll((responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getCommonRoomContainerDtos().getContainerDtos()));
                mSelectedContainer=mUtils.getContainerDtoFromName(mSelectedDocument.getVirtualPath(),mTempRealListPhysicalContainers);
            }
            else {
                // If no cached response is held, the local database is tried first, and a hit is
                // cached in the application.
                MyDoxDBHelper.getInstance(EditDocumentActivity.this).getUserDocumentsWithMasterBin(TouchDoxApplication.getmUserName(), new IAdxDataManagerCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        List<MixedDto> mTempRealListPhysicalContainers = new ArrayList<>();
                        ResponseDocumentsAndFolders responseDocumentsAndFolders = (ResponseDocumentsAndFolders) response;

                        mTempRealListPhysicalContainers.addAll((((UnCategorizedBinDto) responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0)).getUnCategorizedBinDtos()));
                        mTempRealListPhysicalContainers.addAll((((ContainerDto) responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getContainerDtos().get(0)).getContainerDtos()));
                        mTempRealListPhysicalContainers.addAll((responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getCommonRoomContainerDtos().getContainerDtos()));

                        TouchDoxApplication.setmResponseDocumentsAndFolders(responseDocumentsAndFolders);

                        mSelectedContainer = mUtils.getContainerDtoFromName(mSelectedDocument.getVirtualPath(), mTempRealListPhysicalContainers);
                    }

                    @Override
                    public void onError(AdxDataError error) {
                        // If the local read fails, the tree is fetched from the server instead.
                        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class, new RequestDocumentAndFolders(TouchDoxApplication.getmUserName(), "READ", "getUserDocumentsWithMasterBinAndPermission"));
                        Call<JsonObject> call = apiService.fetchfolderfile();
                        call.enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                if (response.isSuccessful()) {
                                    Gson gson = new Gson();
                                    String mResponsePojo = response.body().toString();
                                    List<MixedDto> mTempRealListPhysicalContainers = new ArrayList<>();

                                    ObjectMapper mapper = new ObjectMapper();
                                    try {

                                        ResponseDocumentsAndFolders responseDocumentsAndFolders = mapper.readValue(mResponsePojo, ResponseDocumentsAndFolders.class);

                                        mTempRealListPhysicalContainers.addAll((((UnCategorizedBinDto) responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0)).getUnCategorizedBinDtos()));
                                        mTempRealListPhysicalContainers.addAll((((ContainerDto) responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getContainerDtos().get(0)).getContainerDtos()));
                                        mTempRealListPhysicalContainers.addAll((responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getCommonRoomContainerDtos().getContainerDtos()));

                                        mSelectedContainer = mUtils.getContainerDtoFromName(mSelectedDocument.getVirtualPath(), mTempRealListPhysicalContainers);
                                        // Existing data is wiped before the server tree is
                                        // inserted, so the local store mirrors the server
                                        // response.
                                        MyDoxDBHelper.getInstance(EditDocumentActivity.this).removeAllData();
                                        MyDoxDBHelper.getInstance(EditDocumentActivity.this).insertDocumentAndFolder(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto(), null);
                                        // Local-only documents are then merged back in. Their clip
                                        // mappings are restored, and a document is inserted only
                                        // when its security level is "false".
                                        DocumentDBHelperForLocalOnly.getInstance(EditDocumentActivity.this).getAllDocuments(new IAdxDataManagerCallback() {
                                            @Override
                                            public void onSuccess(Object response) {
                                                for (DocumentDto doc : (List<DocumentDto>) response) {
                                                    System.out.println(":::::::::" + doc.getName() + ":::::FolderId::::" + doc.getFolderId() + ":::::UncategorizedId::::" + doc.getUnCategorizedBinId());
                                                    if (doc.getClipName() != null && !doc.getClipName().isEmpty()) {
                                                        ClipMappingDBHelper.getInstance(EditDocumentActivity.this).insertClip(doc.getPhysicalDocumentId(), doc.getClipName());
                                                    }
                                                    // getSecurityLevel must not be null here, because
                                                    // equalsIgnoreCase is called on it directly.
                                                    if (doc.getSecurityLevel().equalsIgnoreCase("false")) {
                                                        DocumentDBHelper.getInstance(EditDocumentActivity.this).insertDocument(doc);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(AdxDataError error) {

                                            }
                                        });

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {

                            }
                        });
                    }
                });
            }
        }
        if (mSelectedDocument != null) {
                if (mSelectedDocument.getPhysicalDescriptor() != null) {
                    if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
                            // Location name is the first segment of the physical descriptor
                            String key = mSelectedDocument.getPhysicalDescriptor();
                            // The location name is the first "/" segment, for example
                            // "Office/Shelf2" gives "Office". A descriptor with no "/" is used
                            // whole.
                            String[] splittedStrings = key.split("/");
                            for (int i = 0; i < splittedStrings.length; i++) {
                                key = splittedStrings[0];
                            }
                            LocationDBHelper.getInstance(getApplicationContext()).getLocationByName(key, new IAdxDataManagerCallback() {
                                @Override
                                public void onSuccess(Object response) {
                                    // While mRefreshLocation is set, a location chosen elsewhere
                                    // is kept, and the flag is cleared so later loads apply again.
                                    if (!mRefreshLocation) {
                                        mSelectedLocation = (PhysicalCoordinateDto_) response;
                                    } else {
                                        mRefreshLocation = false;
                                    }
                                }

                                @Override
                                public void onError(AdxDataError error) {
                                    mRefreshLocation = false;
                                }
                            });
                    } else {
                        if (!mRefreshLocation) {
                            String key = mSelectedDocument.getPhysicalDescriptor();
                            String[] splittedStrings = key.split("/");
                            for (int i = 0; i < splittedStrings.length; i++) {
                                key = splittedStrings[0];
                            }
                            LocationDBHelper.getInstance(getApplicationContext()).getLocationByName(key, new IAdxDataManagerCallback() {
                                @Override
                                public void onSuccess(Object response) {
                                    if (!mRefreshLocation) {
                                        mSelectedLocation = (PhysicalCoordinateDto_) response;
                                    } else {
                                        mRefreshLocation = false;
                                    }
                                }

                                @Override
                                public void onError(AdxDataError error) {
                                    mRefreshLocation = false;
                                }
                            });
                        }
                    }
                }
            }
        if(mSelectedDocument != null) {
            // Assumes getClips() has at least one element. Its first element holds the clip names
            // of the document.
            if (((Clip) mSelectedDocument.getClips().get(0)).getClips().size() > 0) {
                // mRefreshClip works like mRefreshLocation. One pass keeps the user's clip
                // selection and then clears the flag.
                if (!mRefreshClip) {
                    ClipsDBHelper.getInstance(EditDocumentActivity.this).getAllUserListsWithIdAndName(new IAdxDataManagerCallback() {
                        @Override
                        public void onSuccess(Object response) {

                            List<ListDto> allClips = (List<ListDto>) response;
                            mExistingClips = getClipsListByName(allClips, ((Clip) mSelectedDocument.getClips().get(0)).getClips());
                        }

                        @Override
                        public void onError(AdxDataError error) {

                        }
                    });
                    if (mSelectedClips != null) {
                        mSelectedClips.clear();
                    }

                    for (ListDto dto : mExistingClips) {
                        // Only clips owned by the current user become selected.
                        if (dto.getUserName().equals(TouchDoxApplication.getmUserName())) {
                            mSelectedClips.add(dto);
                        }
                    }
                } else {
                    mRefreshClip = false;
                }
            }
        }
    }

    /**
     * Keeps the order of clipDtos. Names are matched exactly by their non-null name, and duplicate
     * entries are kept.
     */
    public ArrayList<ListDto> getClipsListByName(List<ListDto> clipDtos, List<String> filteredClipName) {
        ArrayList<ListDto> clipsList = new ArrayList<>();
        for (ListDto dto : clipDtos) {
            if (filteredClipName.contains(dto.getNotNullName())) {
                clipsList.add(dto);
            }
        }

        return clipsList;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The paid flag is reloaded from shared preferences on every resume, so a change made
        // elsewhere applies here.
        TouchDoxApplication.setPaid(new TextUtilities(getApplicationContext()).loadAppBooleanPropsFromSharedPreference(getApplicationContext(), "AppProps", "isPaid"));
        if(ismExpandelayoutVisible) {
            mExpandLayout.setVisibility(View.VISIBLE);
            mExpandButton.setText("Less");
            mExpandButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_expand_less_black), null, null, null);
        }
        // Resuming here always resets the application's local flag to false.
        TouchDoxApplication.setLocal(false);
        if (mSelectedDocument != null) {
            if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
                if(mSelectedDocument.getTagName() != null) {
                    // existingTags starts as null, so the first append produces a string that
                    // begins with "null".
                    existingTags = existingTags + mSelectedDocument.getTagName();
                }
                    mETTags.setText(mSelectedDocument.getTagName());
            } else {
                StringBuilder sb = new StringBuilder();
                // Joins the tag list with commas and removes the trailing comma, for example
                // ["a","b"] gives "a,b". An empty list gives "".
                for (String s : ((Tag)mSelectedDocument.getTags().get(0)).getTags())
                {
                    sb.append(s + ",");
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                mETTags.setText(sb.toString());
            }
        }
        // The summary views are refreshed after the tags on every resume, so values picked in
        // other screens appear here.
        updateContainerTextView();
        updateClipsTextView();
        updateLocationTextView();

    }
    public void onImportGalleryClicked(){
        // The replace flag is set before launching, so the picked image is handled as a
        // replacement for the current document.
        TouchDoxApplication.setIsReplaceDocument(true);
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // A toast is shown instead of starting the picker when no app can handle the pick intent.
        if (intent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
            // Request code 1009 marks gallery results and 1008 marks scanner results when a result
            // comes back.
            startActivityForResult(intent, 1009);
        } else {
            Toast.makeText(getApplicationContext(), "Please try scan.",
                    Toast.LENGTH_SHORT).show();
        }
    }
    private void openScannerActivity(final String fileDescription, final String documentName) {
        final Intent intent = new Intent(getApplicationContext(), ScannerActivity.class);
        intent.putExtra("path", fileDescription);
        intent.putExtra("name", documentName);
        // from_camera is false for this launch, and the scanner receives the path and name as
        // extras.
        intent.putExtra("from_camera", false);
        startActivityForResult(intent, 1008);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

}
