/*
 * Lets the user draw, or photograph and crop, a signature or initials for a selected document. It
 * saves the result as PNG files in the private folder and returns to the caller with the document,
 * the image path and the list of page images extracted from the document. A Next tap picks the
 * route by file type: PDFs go through extractImages and savePdf, and other files go through
 * saveImage. When the document's temp copy is missing and the device is online,
 * fetDocumentFromServer asks the server to decrypt it, downloadFileFromServer streams it to disk,
 * and saveFile copies it to the temp folder and finishes. State is shared through fields such as
 * filePath, myFileList and imagePath and through the application class's static getters and
 * setters, so each step depends on earlier steps having set them.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.activities.EditImageActivity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.RequestDecryptDocument;
import com.welravik.dto.RequestDownloadDocument;
import com.welravik.models.DrawingView;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.welravik.utils.MasterLayout;
import com.lansatra.touchdox.util.MyImageRenderListener;
import com.lansatra.touchdox.util.NetworkUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.utils.TextUtilities;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.lansatra.welravik.R;
import com.scanlibrary.ScanActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The outcome is delivered as an activity result, not as return values. The routes that complete
 * call setResult(RESULT_OK) and then finish(), and the caller reads SELECTED_SIGN_DOCUMENT_DTO and
 * "IMAGEPATH", plus "myFileLists" on the PDF routes.
 */
public class DrawSignatureActivity extends BaseActivity {

    /**
     * Request codes passed to startActivityForResult. They must stay distinct so onActivityResult
     * can tell the camera (2), scan crop (99) and image editor (3) results apart; SELECT_PHOTO is
     * the code showGallery sends.
     */
    private static final int TAKE_PHOTO = 2;
    private static final int SELECT_PHOTO = 4;
    /**
     * Value UIHandler looks for in Message.arg1 before it pops the fragment back stack.
     */
    public final int POP_CURRENT_FRAGMENT_FLAG = 100;
    public final int CAP_SGN = 101 ;
    private static final int REQUEST_CODE = 99;
    /**
     * Width in pixels that getImageResized tries to reach before it stops lowering the sample
     * size. minWidthQuality starts at this value and, being public static, is shared by every
     * instance and can be changed from outside.
     */
    private static final int DEFAULT_MIN_WIDTH_QUALITY = 400;
    private static final int REQ_CODE_EDIT_IMAGE = 3;
    public static int minWidthQuality = DEFAULT_MIN_WIDTH_QUALITY;
    /**
     * Canvas the user draws on. Its drawing cache is what savePdf and saveImage write out as the
     * signature or initials PNG.
     */
    private DrawingView drawingView;
    private LinearLayout paintLayout;
    /**
     * Palette button currently drawn as pressed. It starts as the first child of paintLayout and
     * is swapped whenever another colour is picked, so the pressed look follows the chosen colour.
     */
    private ImageButton currPaint;
    private Intent intent;
    /**
     * File URI handed to the camera as EXTRA_OUTPUT. onActivityResult reads the photo back from
     * here rather than from the returned Intent.
     */
    private Uri fileUri;
    private String imageFolderPath;
    private String imageName;

    /**
     * Absolute paths of the extracted page images, held as strings because this is the form put
     * into the result bundle under "myFileLists". extractImages and savePdf clear it and refill
     * it.
     */
    private ArrayList<String> myFileList = new ArrayList<String>();
    private LinearLayout mLLFolderView;
    private Button mButtonDone;
    private RelativeLayout mRlSign;
    private RelativeLayout mRlReDraw;
    private Dialog dialog;
    /**
     * Document being signed, read in onCreate from the "selected document dto" extra and sent back
     * under SELECTED_SIGN_DOCUMENT_DTO. checkDoc and the Next handler call its getters directly,
     * so the activity expects it in the starting intent.
     */
    private DocumentDto mSelectedDocument;
    /**
     * Image container folder, set by the Next handler before it lists the extracted images.
     */
    File filesPath;
    private ImageView mCapButton , back;
    /**
     * Extracted page images as File objects, filled by the Next handler. When it is non-empty,
     * savePdf copies these paths into myFileList; otherwise savePdf treats the document as not yet
     * extracted.
     */
    private ArrayList<File> myFileLists = new ArrayList<File>();
    /**
     * Paths of cropped camera images in the order they were produced. moveToEditImage and the edit
     * result each use only the last entry.
     */
    private ArrayList<String> mListOfImagePaths = new ArrayList<>();
    /**
     * Room id sent in the decrypt request. It is assigned only when the document is in a shared
     * room and is owned by someone other than the container owner; the other request forms send
     * whatever value the field already holds, which is 0 if it was never set.
     */
    private long commonRoomId;
    ImageButton blue, red, green , black;
    UIHandler uiHandler;
    /**
     * Path of the last signature or initials PNG written, returned to the caller under
     * "IMAGEPATH". onActivityResult has a local variable with the same name, so there it writes
     * this field as this.imagePath.
     */
    String imagePath;
    ProgressDialog pDialog;
    /**
     * Expected location of the document's copy in the temp-local folder. The Next handler,
     * checkDoc and savePdf assign it; saveImage reads it without assigning it, so it must be set
     * before saveImage runs.
     */
    File filePath;
    private TextView clear_image , nextbuttn;
    private ImageView captre_btn;
    /**
     * The in-flight download and decrypt calls, kept so a tap on the progress dialog can cancel
     * whichever one has started.
     */
    private Call<ResponseBody> mResponseService;
    private Call<ResponseBody> mDecryptResponseService;
    /**
     * Progress dialog shown during the server fetch. The error callbacks and
     * writeResponseBodyToDisk dismiss it.
     */
    private ProgressDialog mDialog;
    private MasterLayout masterLayout;
    private String privateFolderCode;
    private TextUtilities mUtils;
    private DrawSignatureOnClickListner mClickListener;
    /**
     * The second key is the result-bundle key for the document. It differs from the "selected
     * document dto" key that onCreate reads.
     */
    public static final String DRAW_SIGN_FRAGMENT = "draw sing fragment";
    public static final String SELECTED_SIGN_DOCUMENT_DTO = "selected document dto to sign";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.signature_drawing_fragment);
        // One shared listener handles the four colour buttons, clear, next and capture by
        // switching on the view id.
        mClickListener = new DrawSignatureOnClickListner();
        mLLFolderView = (LinearLayout) findViewById(R.id.login_form);
        blue = (ImageButton) findViewById(R.id.blue);
        blue.setOnClickListener(mClickListener);
        red =  (ImageButton) findViewById(R.id.red);
        red.setOnClickListener(mClickListener);
        green =  (ImageButton) findViewById(R.id.green);
        green.setOnClickListener(mClickListener);
        black =  (ImageButton) findViewById(R.id.black);
        black.setOnClickListener(mClickListener);

        paintLayout = (LinearLayout) this.findViewById(R.id.paint_colors);
        back = (ImageView) this.findViewById(R.id.back_stck);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawSignatureActivity.this.onBackPressed();
            }
        });
        // The first child of the palette starts as the selected colour. The colour handlers and
        // choosePen call methods on currPaint, so it has to be set here before any click arrives.
        currPaint = (ImageButton) paintLayout.getChildAt(0);
        currPaint.setImageDrawable(getResources().getDrawable(R.drawable.paint_pressed));

        drawingView = (DrawingView) this.findViewById(R.id.drawing);
        // The camera permission is requested, with code 104, only when it is not granted and
        // Android reports that no rationale should be shown. When a rationale is due, this code
        // makes no request.
        if (ContextCompat.checkSelfPermission(DrawSignatureActivity.this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(DrawSignatureActivity.this,
                    android.Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(DrawSignatureActivity.this, new String[]{Manifest.permission.CAMERA}, 104);
            }
        }
        clear_image = (TextView) findViewById(R.id.clear_image);
        clear_image.setOnClickListener(mClickListener);
        nextbuttn = (TextView) findViewById(R.id.nextbuttn);
        nextbuttn.setOnClickListener(mClickListener);
        captre_btn = (ImageView) findViewById(R.id.captre_btn);
        captre_btn.setOnClickListener(mClickListener);
        // Created up front so checkDoc can show and dismiss it later without creating it.
        pDialog = new ProgressDialog(DrawSignatureActivity.this);

        // The document is taken from the extras only when none is set yet.
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null && mSelectedDocument == null) {
            mSelectedDocument = bundle.getParcelable("selected document dto");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }
    /**
     * Looks up the document's copy in the temp-local folder, named by the document name, and hands
     * off to saveImage on both branches. saveImage then either returns the result immediately
     * because the copy exists, or starts a server fetch when the device is online.
     */
    public void checkDoc(){
        filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());

        if (filePath.exists()) {
            if (pDialog != null) {
                pDialog.dismiss();
            }
             saveImage();
        } else {
            if (!filePath.exists() ) {
                filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                        + SDFolderNames.ROOT_FOLDER.toString() + File.separator
                        + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());

                // The progress dialog is made non-cancelable so the user cannot back out while the
                // check runs.
                if (!pDialog.isShowing()) {
                    pDialog.show();
                    pDialog.setCancelable(false);
                    pDialog.setContentView(R.layout.progress_layout);
                }
            }
            if (pDialog != null && !pDialog.isShowing()) {
                pDialog.show();
                pDialog.setCancelable(false);
                pDialog.setContentView(R.layout.progress_layout);
            }
            // The copy is not waited for on the UI thread: saveImage fetches it from the server
            // when it is still missing.
            if (pDialog != null) {
                pDialog.dismiss();
                saveImage();
            }
        }

    }

    /**
     * Starts the recursive search from a single root. For a directory root, the result holds only
     * files the filter accepts, which are .jpg names, and never directories.
     */
    private  ArrayList<File> listFiles(String path) {
        ArrayList<File> mdfiles = new ArrayList<File>();
        mdfiles.add(new File(path));
        return listFiles(mdfiles);
    }

    /**
     * Inserts the bitmap into the shared MediaStore images collection with the title "Title" and
     * returns the URI string that call gives back, parsed into a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Routine to get rotation of the photo.
     */
    private static int getRotation(Context context, Uri imageUri, boolean isCamera) {
        // Camera files carry their orientation in EXIF, while gallery items are looked up through
        // the MediaStore ORIENTATION column. Either way the result is a clockwise angle of 0, 90,
        // 180 or 270 degrees.
        int rotation;
        if (isCamera) {
            rotation = getRotationFromCamera(context, imageUri);
        } else {
            rotation = getRotationFromGallery(context, imageUri);
        }
        return rotation;
    }

    private static int getRotationFromCamera(Context context, Uri imageUri) {
        // Reads the rotation from the EXIF orientation of the captured file.
        int rotate = 0;
        try {
            // Observers of this URI are told it changed, and then the orientation is read straight
            // from the URI's path. That path suits file URIs such as the one showCamera creates;
            // for other URIs the read fails or finds no tag, which yields 0.
            context.getContentResolver().notifyChange(imageUri, null);

            ExifInterface exif = new ExifInterface(imageUri.getPath());
            // ORIENTATION_ROTATE_90 maps to 90. Mirrored and transposed orientation values are not
            // listed in the switch, so they leave the rotation at 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
        } catch (Exception e) {
            // Any failure, such as an unreadable file, leaves the rotation at 0, so the image is
            // used unrotated.
            e.printStackTrace();
        }
        return rotate;
    }


    public static int getRotationFromGallery(Context context, Uri imageUri) {
        ContentResolver cr = context.getContentResolver();
        String[] columns = {MediaStore.Images.ImageColumns.ORIENTATION};
        Cursor cursor = null;
        int result = 0;
        try {
            // Only the first row of the query is read. A missing row leaves the result at 0.
            cursor = cr.query(imageUri, columns, null, null, null);
            if ((cursor != null) && (cursor.moveToFirst())) {

                result = cursor.getInt(cursor.getColumnIndex(columns[0]));
            }
        } catch (Exception e) {
            // rotation stays 0 when it cannot be read
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    /**
     * Returns the same bitmap when the angle is 0; otherwise it returns a new bitmap rotated
     * clockwise by that many degrees, with filtering. For 90 or 270 the width and height swap, so
     * a 4000x3000 photo becomes 3000x4000.
     */
    private static Bitmap rotate(Bitmap bitmap, int rotate) {
        if (rotate != 0) {
            // Getting width & height of the given image.
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // Setting pre rotate
            Matrix mtx = new Matrix();
            mtx.postRotate(rotate);
            // Rotating Bitmap
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
        }
        return bitmap;
    }
    /**
     * Decodes with sample sizes 3, then 2, then 1, and stops at the first result that is at least
     * minWidthQuality pixels wide. For example, if the first decode comes out 300 wide it retries
     * with 2, and if that one is 450 wide it stops there. After sample size 1 it returns whatever
     * it has, even if that is still narrower.
     */
    private static Bitmap getImageResized(Context context, Uri imageUri) {
        Bitmap bmp = null;
        final int[] sampleSizes = new int[]{3, 2, 1};
        int i = 0;
        do {
            bmp = decodeBitmap(context, imageUri, sampleSizes[i]);
            i++;
        } while (bmp.getWidth() < minWidthQuality && i < sampleSizes.length);
        return bmp;
    }

    /**
     * Opens the URI through the content resolver, which accepts both file and content URIs, and
     * decodes it with the given inSampleSize. A larger sample size gives a proportionally smaller
     * bitmap.
     */
    private static Bitmap decodeBitmap(Context context, Uri theUri, int sampleSize) {
        Bitmap actuallyUsableBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        AssetFileDescriptor fileDescriptor = null;
        try {
            fileDescriptor = context.getContentResolver().openAssetFileDescriptor(theUri, "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        actuallyUsableBitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
        return actuallyUsableBitmap;
    }
    /**
     * Sends the newest cropped path to the image editor under "path". The edit result, matched by
     * REQ_CODE_EDIT_IMAGE, reads the same last entry, so nothing may be added to mListOfImagePaths
     * in between.
     */
    public void moveToEditImage() {
        Intent intent = new Intent(DrawSignatureActivity.this, EditImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("path", mListOfImagePaths.get(mListOfImagePaths.size() - 1));
        intent.putExtras(bundle);
        startActivityForResult(intent, REQ_CODE_EDIT_IMAGE);
    }

    /**
     * Handles messages on the looper of the thread that created it. Only arg1, not what, selects
     * the action, and any other value is ignored.
     */
    private class UIHandler extends Handler {

        /**
         * Pops the current fragment when the message asks for it.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case POP_CURRENT_FRAGMENT_FLAG:
                    getFragmentManager().popBackStack();
                    break;

            }
        }

    }

    /**
     * Points the camera at a fixed file, test.png, in a folder at the external storage root, so
     * each capture overwrites the previous one.
     */
    private void showCamera() {

        String path = Environment.getExternalStorageDirectory().toString();

        imageFolderPath = path + "/" +  "profileImage_Folder";
        File folder = new File(imageFolderPath);
        // mkdirs makes sure the output file's parent folder exists; it just returns false when the
        // folder is already there.
        folder.mkdirs();
        imageName = "test" + ".png";
        File photo = new File(imageFolderPath, imageName);
        fileUri = Uri.fromFile(photo);

        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full-size photo to fileUri. In that mode the
        // returned Intent can be null, which is why onActivityResult reads from fileUri instead.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, TAKE_PHOTO);

    }

    /**
     * Opens any app that can pick an image. The pick comes back to onActivityResult with
     * SELECT_PHOTO.
     */
    private void showGallery() {

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, SELECT_PHOTO);

    }
    /**
     * Drives the capture chain in three steps. A camera photo is resized, rotated and handed to
     * the scan crop screen; the cropped file goes to the image editor; and the edited image is
     * saved as the signature. A result other than RESULT_OK stops the chain at that step.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String imagePath = null;
        switch (requestCode) {

            case TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    if (data == null)
                        System.out.println("Null intent received.");
                    // The photo location comes from fileUri, set in showCamera, not from data.
                    Uri selectedImage = fileUri;
                    System.out.println("selectedImage=" + selectedImage);
                    if (selectedImage == null)
                        break;

                    // A file URI gives the path directly, while other schemes are resolved through
                    // the MediaStore DATA column. The bitmap below is decoded from the URI itself,
                    // not from this path.
                    if (!selectedImage.getScheme().equalsIgnoreCase("FILE")) {
                        String[] filePath = {MediaStore.Images.Media.DATA};
                        Cursor c = getContentResolver().query(selectedImage,
                                filePath, null, null, null);
                        if (c != null) {
                            c.moveToFirst();
                            int columnIndex = c.getColumnIndex(filePath[0]);
                            imagePath = c.getString(columnIndex);
                            c.close();
                        }
                    } else {
                        imagePath = selectedImage.getPath();
                    }
                    // The image is resized before it is rotated, so the rotation copies the
                    // smaller bitmap.
                    Bitmap bitmap = getImageResized(this, selectedImage);
                    int rotation = getRotation(this, selectedImage, true);
                    bitmap = rotate(bitmap, rotation);
                    Intent i = new Intent(DrawSignatureActivity.this, ScanActivity.class);
                    // The bitmap travels through a static field rather than the Intent. It must
                    // therefore be set before the scan screen starts, and it stays visible to any
                    // code that reads that field.
                    ScanActivity.bitmapToCrop = bitmap;
                    startActivityForResult(i, REQUEST_CODE);
                }
                break;

            case REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // The crop screen returns its output URI under "scannedResult".
                    Uri croppedUri = data.getExtras().getParcelable("scannedResult");

                    if (!croppedUri.getScheme().equalsIgnoreCase("FILE")) {
                        String[] filePath = {MediaStore.Images.Media.DATA};
                        Cursor c = getContentResolver().query(croppedUri,
                                filePath, null, null, null);
                        if (c != null) {
                            c.moveToFirst();
                            int columnIndex = c.getColumnIndex(filePath[0]);
                            imagePath = c.getString(columnIndex);
                            c.close();
                        }
                    } else {
                        imagePath = croppedUri.getPath();
                    }
                    // The crop path is appended so that moveToEditImage, which reads the last
                    // entry, edits this crop.
                    mListOfImagePaths.add(imagePath);
                    moveToEditImage();
                }
                break;

            case REQ_CODE_EDIT_IMAGE:
                if (resultCode == RESULT_OK) {
                    // Decodes the last path added to mListOfImagePaths, the one that
                    // moveToEditImage sent to the editor.
                    Bitmap bm = BitmapFactory.decodeFile(mListOfImagePaths.get(mListOfImagePaths.size() - 1));
                    // The edited image is saved in the private folder as <user>_sign.png, and that
                    // path is recorded as the current signature in the application state before
                    // the file is written.
                    File file = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                            + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.PRIVATE_FOLDER.toString());
                    String str;
                    str = TouchDoxApplication.getmUserName() + "_sign.png";
                    File outputFile = new File(file, str);
                    this.imagePath = file.toString() + "/" + str;
                    TouchDoxApplication.setmSign(this.imagePath);
                    FileOutputStream fOut = null;
                    try {
                        fOut = new FileOutputStream(outputFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The PNG written here is the edited image as decoded, before any contrast
                    // change or transparency. The transparent copy goes to a second file further
                    // down.
                    bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    // createContrast receives 500 as its second argument; its effect is defined in
                    // DrawingView.
                    Bitmap backImage = DrawingView.createContrast(bm, 500 );

                    Bitmap sourceBitmap = backImage;

                    Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
                    // Marks the bitmap as having alpha so the zero-alpha pixels set in the loop
                    // are kept when it is compressed to PNG.
                    sourceBitmap.setHasAlpha(true);
                    for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
                            // Example: a pixel of (250, 248, 246) has all three channels at 245 or
                            // above and becomes transparent. A pixel of (250, 250, 240) keeps its
                            // colour because its blue channel is below 245.
                            int green = Color.green(sourceBitmap.getPixel(x, y));
                            int blue = Color.blue(sourceBitmap.getPixel(x, y));
                            int red = Color.red(sourceBitmap.getPixel(x, y));
                            // near-white pixels become the transparent background
                            if((red >=245 && green >=245 && blue >= 245)){
                                sourceBitmap.setPixel(x, y, Color.argb(0, 255, 255, 255)); // complete transparent
                            }
                        }
                    }
                    try {
                        fOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();

                        sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byte[] byteArray = stream.toByteArray();
                        // The transparent version goes to a file named only by the user name in
                        // the private folder. It is written only when no such file exists yet, so
                        // an earlier one is kept.
                        File file1 = new File(file.getAbsolutePath() + File.separator + TouchDoxApplication.getmUserName());
                        if (!file1.exists()) {
                            file1.createNewFile();
                            OutputStream myOutput = new FileOutputStream(file1);
                            myOutput.write(byteArray);
                            myOutput.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

        }
    }
    /**
     * Saves the drawing as the signature or initials PNG for a PDF document. When the page images
     * are ready it returns them to the caller; otherwise it extracts them from the temp copy or
     * starts a server fetch. The application's from-sign and from-initials flags decide which file
     * is written, and when neither is set nothing is written and null is returned, as it also is
     * when the drawing cache is empty.
     */
    public File savePdf() {
        // The background is cleared before the cache is enabled, so the cached bitmap is taken
        // without the view's background.
        drawingView.setBackground(null);
        drawingView.setDrawingCacheEnabled(true);
        Bitmap bitmap = drawingView.getDrawingCache();
        if (bitmap != null) {
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            // Example: for a 1080x1920 cache, this strip starts at x 11 and at y 1920/2 - 100 + 1
            // = 861, and it is 1058 wide and 198 tall. The branches below compress the full cache
            // bitmap.
            Bitmap resizedbitmap = Bitmap.createBitmap(bitmap, 11, height / 2 - 100 + 1, width - 22, 198, null, false);
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                    + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.PRIVATE_FOLDER.toString());
            String str;
            File outputFile;
            // Sign mode writes <user>_sign.png, and its path becomes both imagePath and the
            // application's current signature.
            if (TouchDoxApplication.isFromSign()) {
                str = TouchDoxApplication.getmUserName() + "_sign.png";
                outputFile = new File(file, str);
                imagePath = file.toString() + "/" + str;
                TouchDoxApplication.setmSign(imagePath);
                try {
                    FileOutputStream fOut = new FileOutputStream(outputFile);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.close();
                    try {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();

                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byte[] byteArray = stream.toByteArray();
                        // A second copy named only by the user name is written once and left alone
                        // if it already exists. The PNG above, by contrast, is overwritten on
                        // every save.
                        File file1 = new File(file.getAbsolutePath() + File.separator + TouchDoxApplication.getmUserName());
                        if (!file1.exists()) {
                            file1.createNewFile();
                            OutputStream myOutput = new FileOutputStream(file1);
                            myOutput.write(byteArray);
                            myOutput.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // No result is set while the activity is already finishing.
                    if (!isFinishing()) {
                        // A non-empty myFileLists, which the Next handler fills after extraction,
                        // means the page images are ready and the result can be returned at once.
                        if (myFileLists != null && myFileLists.size() > 0) {

                            if(myFileList!= null){
                                myFileList.clear();
                            }
                            for (File file1 : myFileLists) {
                                myFileList.add(file1.getAbsolutePath());
                            }
                            File file12 = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                                    + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.EIMAGE_CONTAINER.toString());
                            if (file12.listFiles()!= null && file12.listFiles().length > 0) {

                                // Returns RESULT_OK with the document, imagePath and the image
                                // paths. Nothing is returned when mSelectedDocument is null.
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                if (mSelectedDocument != null) {

                                    bundle.putParcelable(SELECTED_SIGN_DOCUMENT_DTO, mSelectedDocument);
                                    bundle.putString("IMAGEPATH" , imagePath);
                                    bundle.putStringArrayList("myFileLists", myFileList);
                                    intent.putExtras(bundle);
                                    setResult(RESULT_OK, intent);
                                    finish();

                                }

                            }else {

                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                if (mSelectedDocument != null) {

                                    bundle.putParcelable(SELECTED_SIGN_DOCUMENT_DTO, mSelectedDocument);
                                    bundle.putString("IMAGEPATH" , imagePath);
                                    bundle.putStringArrayList("myFileLists", myFileList);
                                    intent.putExtras(bundle);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }

                            }
                        } else if (NetworkUtility.isNetworkConnected(DrawSignatureActivity.this)) {

                            // The flag is raised before the temp copy is checked and lowered only
                            // once its images are extracted. During a server fetch it therefore
                            // stays true until saveFile clears it.
                            TouchDoxApplication.setDocNotReadyForSign(true);
                            filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                                    + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());

                            // If the temp copy is present, its images are extracted now. If it is
                            // absent, the server fetch below ends in saveFile, which returns the
                            // result.
                            if (filePath.exists()) {
                                try {
                                    extractImages(mSelectedDocument, filePath.getAbsolutePath());
                                    TouchDoxApplication.setDocNotReadyForSign(false);

                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable(SELECTED_SIGN_DOCUMENT_DTO, mSelectedDocument);
                                    bundle.putString("IMAGEPATH" , imagePath);
                                    bundle.putStringArrayList("myFileLists", myFileList);
                                    intent.putExtras(bundle);
                                    setResult(RESULT_OK, intent);
                                    finish();

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                fetDocumentFromServer(mSelectedDocument);
                            }
                        } else {

                            // Offline, the same extraction runs when the temp copy exists. When it
                            // does not exist, the flag stays true and the activity stays open
                            // without a result.
                            TouchDoxApplication.setDocNotReadyForSign(true);
                            filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                                    + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());

                            if (filePath.exists()) {
                                try {
                                    extractImages(mSelectedDocument, filePath.getAbsolutePath());
                                    TouchDoxApplication.setDocNotReadyForSign(false);

                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable(SELECTED_SIGN_DOCUMENT_DTO, mSelectedDocument);
                                    bundle.putString("IMAGEPATH" , imagePath);
                                    bundle.putStringArrayList("myFileLists", myFileList);
                                    intent.putExtras(bundle);
                                    setResult(RESULT_OK, intent);
                                    finish();

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    Toast.makeText(this, "Image not saved successfully!", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } else if (TouchDoxApplication.isFromIntials()) {
                str = TouchDoxApplication.getmUserName() + "_intials.png";
                outputFile = new File(file, str);
                imagePath = file.toString() + "/" + str;
                TouchDoxApplication.setmSign(imagePath);
                try {
                    FileOutputStream fOut = new FileOutputStream(outputFile);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.close();
                    try {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();

                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byte[] byteArray = stream.toByteArray();
                        File file1 = new File(file.getAbsolutePath() + File.separator + TouchDoxApplication.getmUserName() + "_intials");
                        if (!file1.exists()) {
                            file1.createNewFile();
                            OutputStream myOutput = new FileOutputStream(file1);
                            myOutput.write(byteArray);
                            myOutput.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!isFinishing()) {
                        if (myFileLists != null && myFileLists.size() > 0) {

                            if(myFileList!= null){
                                myFileList.clear();
                            }
                            for (File file1 : myFileLists) {
                                myFileList.add(file1.getAbsolutePath());
                            }
                            File file12 = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                                    + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.EIMAGE_CONTAINER.toString());
                            if (file12.listFiles().length > 0) {

                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                if (mSelectedDocument != null) {

                                    bundle.putParcelable(SELECTED_SIGN_DOCUMENT_DTO, mSelectedDocument);
                                    bundle.putString("IMAGEPATH" , imagePath);
                                    bundle.putStringArrayList("myFileLists", myFileList);
                                    intent.putExtras(bundle);
                                    setResult(RESULT_OK, intent);
                                    finish();

                                }

                            }else {

                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                if (mSelectedDocument != null) {

                                    bundle.putParcelable(SELECTED_SIGN_DOCUMENT_DTO, mSelectedDocument);
                                    bundle.putString("IMAGEPATH" , imagePath);
                                    bundle.putStringArrayList("myFileLists", myFileList);
                                    intent.putExtras(bundle);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }

                            }
                        } else if (NetworkUtility.isNetworkConnected(DrawSignatureActivity.this)) {

                            TouchDoxApplication.setDocNotReadyForSign(true);
                            filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                                    + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());

                            if (filePath.exists()) {
                                try {
                                    extractImages(mSelectedDocument, filePath.getAbsolutePath());
                                    TouchDoxApplication.setDocNotReadyForSign(false);

                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable(SELECTED_SIGN_DOCUMENT_DTO, mSelectedDocument);
                                    bundle.putString("IMAGEPATH" , imagePath);
                                    bundle.putStringArrayList("myFileLists", myFileList);
                                    intent.putExtras(bundle);
                                    setResult(RESULT_OK, intent);
                                    finish();

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                fetDocumentFromServer(mSelectedDocument);
                            }


                        } else {
                            TouchDoxApplication.setDocNotReadyForSign(true);
                            filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                                    + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());

                            if (filePath.exists()) {
                                try {
                                    extractImages(mSelectedDocument, filePath.getAbsolutePath());
                                    TouchDoxApplication.setDocNotReadyForSign(false);

                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable(SELECTED_SIGN_DOCUMENT_DTO, mSelectedDocument);
                                    bundle.putString("IMAGEPATH" , imagePath);
                                    bundle.putStringArrayList("myFileLists", myFileList);
                                    intent.putExtras(bundle);
                                    setResult(RESULT_OK, intent);
                                    finish();

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    Toast.makeText(this, "Image not saved successfully!", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } else {
                // Neither flag is set, so no file is written and null is returned.
                str = null;
                outputFile = null;
            }
            return outputFile;
        }
        return null;

    }

    /**
     * Walks the list and handles each entry by type. A directory is replaced by its
     * filter-accepted children, which are searched recursively; a plain file is collected. For
     * example, a container holding Img1.jpg and Img2.png yields only Img1.jpg, because the .png is
     * filtered out of the listing. Directory entries are removed from the list passed in.
     */
    private ArrayList<File> listFiles(ArrayList<File> files) {
        ArrayList<File> mdfiles = new ArrayList<File>();
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).isDirectory()) {
                File dirToSearch = files.get(i);
                files.remove(i);
                // listFiles returns null when the directory cannot be read, and that directory
                // then contributes nothing.
                File[] listO = dirToSearch.listFiles(filter);
                if (listO != null) {
                    ArrayList<File> folders = new ArrayList<File>();
                    for (int j = 0; j < listO.length; j++) {
                        folders.add(listO[j]);
                    }
                    mdfiles.addAll(listFiles(folders));
                }
            } else {
                mdfiles.add(files.get(i));
            }
        }
        return mdfiles;
    }
    /**
     * Accepts names ending in .jpg, which is case-sensitive so .JPG and .jpeg are not matched, and
     * accepts any directory so the walk can descend into it.
     */
    FileFilter filter = new FileFilter() {

        @Override
        public boolean accept(File file) {
            if (file.getName().endsWith(".jpg") || file.isDirectory()) {

                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * Non-PDF counterpart of savePdf. It writes the drawing as the signature or initials PNG, then
     * either returns the result at once because the document's temp copy exists, or starts a
     * server fetch when online. It reads filePath without setting it, so callers assign it first;
     * offline with no copy, the file is saved but no result is set.
     */
    private File saveImage() {
        drawingView.setBackground(null);
        drawingView.setDrawingCacheEnabled(true);
        Bitmap bitmap = drawingView.getDrawingCache();
        if (bitmap != null) {
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            // Same strip as in savePdf but 298 pixels tall. For a 1920-tall cache it runs from y
            // 861 to y 1159.
            Bitmap resizedbitmap = Bitmap.createBitmap(bitmap, 11, height / 2 - 100 + 1, width - 22, 298, null, false);
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                    + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.PRIVATE_FOLDER.toString());
            String str;
            File outputFile;
            if (TouchDoxApplication.isFromSign()) {
                str = TouchDoxApplication.getmUserName() + "_sign.png";
                outputFile = new File(file, str);
                imagePath = file.toString() + "/" + str;
                TouchDoxApplication.setmSign(imagePath);
                try {
                    FileOutputStream fOut = new FileOutputStream(outputFile);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.close();


                    if (!isFinishing() ) {
                        // filePath is the temp copy the caller looked up. Whether it exists
                        // decides between returning now and fetching from the server.
                        if (filePath.exists()) {
                            // This intent only carries result data for setResult. The caller reads
                            // the document and "IMAGEPATH" from it.
                            Intent intent = new Intent(DrawSignatureActivity.this, EditSignatureFragment.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable(SELECTED_SIGN_DOCUMENT_DTO, mSelectedDocument);
                            bundle.putString("IMAGEPATH" , imagePath);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        }else if (NetworkUtility.isNetworkConnected(DrawSignatureActivity.this)) {

                            // The not-ready flag stays set until saveFile clears it after the
                            // download.
                            TouchDoxApplication.setDocNotReadyForSign(true);
                            fetDocumentFromServer(mSelectedDocument);

                        }
                    }
                } catch (IOException e) {
                    Toast.makeText(this, "Image not saved successfully!", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } else if (TouchDoxApplication.isFromIntials()) {
                str = TouchDoxApplication.getmUserName() + "_intials.png";
                outputFile = new File(file, str);
                imagePath = file.toString() + "/" + str;
                TouchDoxApplication.setmSign(imagePath);
                try {
                    FileOutputStream fOut = new FileOutputStream(outputFile);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.close();

                    if (!isFinishing()) {
                        if (filePath.exists()) {
                            Intent intent = new Intent(DrawSignatureActivity.this, EditSignatureFragment.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable(SELECTED_SIGN_DOCUMENT_DTO, mSelectedDocument);
                            bundle.putString("IMAGEPATH" , imagePath);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else if (NetworkUtility.isNetworkConnected(DrawSignatureActivity.this)) {
                            TouchDoxApplication.setDocNotReadyForSign(true);
                            fetDocumentFromServer(mSelectedDocument);
                        }
                    }
                } catch (IOException e) {
                    Toast.makeText(this, "Image not saved successfully!", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } else {
                str = null;
                outputFile = null;
            }
            return outputFile;
        }
        return null;

    }

    /**
     * First of the two server calls. It asks the server to decrypt the document and, when the
     * response status is 2000, passes the returned "data" string to downloadFileFromServer. Any
     * other status, an HTTP error or a network failure shows the decrypt error and closes the
     * dialog. The mSelectedDocument used here is the parameter, which shadows the field of the
     * same name.
     */
    private void fetDocumentFromServer(final DocumentDto mSelectedDocument) {
        // Displays a progress dialog
        mDialog = new ProgressDialog(DrawSignatureActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
        // No title bar
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The length of the wait is not known
        mDialog.setIndeterminate(true);
        // Set the progression message
        mDialog.setMessage(getResources().getString(R.string.dialog_msg_please_wait_while_we_decrypt_and_securely_download_your_file));
        mDialog.setCancelable(false);
        mDialog.show();
        // The custom layout replaces the dialog's content. Its MasterLayout runs an animation and
        // also serves as the cancel control.
        mDialog.setContentView(R.layout.progress_with_cross);
        masterLayout = (MasterLayout) mDialog.findViewById(R.id.MasterLayout01);
        masterLayout.animation();
        masterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancels whichever call exists. A Retrofit call that is cancelled reports through
                // onFailure, which dismisses the dialog.
                if (mResponseService != null) {
                    mResponseService.cancel();
                }

                if (mDecryptResponseService != null) {
                    mDecryptResponseService.cancel();
                }

            }
        });


        privateFolderCode = TouchDoxApplication.getmPrivateCode();

        RequestDecryptDocument requestDecryptDocument = null;
        // There are three request forms. A shared-room document owned by someone other than the
        // container owner adds the room id and "COMMONROOM_DOCUMENT"; the owner's shared-room
        // document and a non-room document use the four-argument form.
        if (mSelectedDocument.getCommonRoomId() > 0) {

            if (!mSelectedDocument.getUserName().equals(TouchDoxApplication.getContainerOwner())) {
                commonRoomId = mSelectedDocument.getCommonRoomId();
                requestDecryptDocument = new RequestDecryptDocument(mSelectedDocument.getUserName(),
                        "" + mSelectedDocument.getPhysicalDocumentId(), privateFolderCode, commonRoomId, "COMMONROOM_DOCUMENT");
            } else {
                requestDecryptDocument = new RequestDecryptDocument(mSelectedDocument.getUserName(),
                        "" + mSelectedDocument.getPhysicalDocumentId(), privateFolderCode, commonRoomId);
            }
        } else {
            requestDecryptDocument = new RequestDecryptDocument(mSelectedDocument.getUserName(),
                    "" + mSelectedDocument.getPhysicalDocumentId(), privateFolderCode, commonRoomId);
        }
        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class, requestDecryptDocument);
        mDecryptResponseService = apiService.newDecryptDocument();

        mDecryptResponseService.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    try {
                        // The body is expected to look like {"response": {"status": ..., "data":
                        // ...}}. "data" is read only when the status matches.
                        String json = response.body().string();
                        JSONObject jsonObject = new JSONObject(json);
                        JSONObject serverResponse = jsonObject.getJSONObject("response");
                        Long status = serverResponse.getLong("status");
                        if (status == 2000) {

                            String data = serverResponse.getString("data");
                            downloadFileFromServer(mSelectedDocument, data);
                        } else {

                            TextUtilities.notifyUser(mLLFolderView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));

                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                        }

                        System.out.println("response:::::" + response.body().string());

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    TextUtilities.notifyUser(mLLFolderView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));

                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                TextUtilities.notifyUser(mLLFolderView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));

                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });

    }

    /**
     * Second server call. It sends the decrypt "data" and the physical document id, and on success
     * streams the body to disk through writeResponseBodyToDisk, which also continues the flow.
     * HTTP errors and failures show the error and close the dialog.
     */
    private void downloadFileFromServer(final DocumentDto dto, String data) {

        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class, new RequestDownloadDocument(data, dto.getPhysicalDocumentId()), true);
        mResponseService = apiService.newDownloadFile();

        mResponseService.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    System.out.println("response:::::" + response.body());
                    boolean writtenToDisk = writeResponseBodyToDisk(response.body(), dto);

                } else {
                    Log.d("ContentValues", "server contact failed");

                    TextUtilities.notifyUser(mLLFolderView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                TextUtilities.notifyUser(mLLFolderView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Writes the download into a per-folder directory under external storage, using the file name
     * from FilesUtility, and then routes it by type. Image types are decoded and saved through
     * TextUtilities before saveFile runs; anything else is copied to the temp-local folder and
     * then passed to saveFile. It returns true once the copy and the routing are done and false on
     * an IO error.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, DocumentDto dto) {
        try {
            File documentFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "TouchDox" + File.separator + dto.getFolderId());
            if (!documentFolder.exists()) {

                documentFolder.mkdirs();
            }
            File file = new File(documentFolder + File.separator + FilesUtility.getFileName(dto));
            if (!file.exists()) {
                file.createNewFile();
            }

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] buffer = new byte[4096];

                // contentLength is -1 when the server sends no length, in which case the log line
                // shows "of -1".
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                // Copies in 4096-byte chunks until read returns -1. For a 10,000-byte body that
                // means reads of 4096, 4096 and 1808 bytes.
                while (true) {
                    int read = inputStream.read(buffer);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(buffer, 0, read);

                    fileSizeDownloaded += read;

                    Log.d("ContentValues", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                // The stream is flushed here because the file is decoded or copied below; the
                // stream itself is closed only in finally, after that routing.
                outputStream.flush();


                if (mDialog != null) {
                    try {
                        // dismiss can throw IllegalArgumentException when the dialog's window is
                        // no longer attached. The exception is caught so the flow continues.
                        mDialog.dismiss();
                    } catch (IllegalArgumentException ix) {
                        ix.printStackTrace();
                    }
                }
                if (dto != null) {
                    String documentTypeName = TextUtilities.getFileExtension(dto.getName());
                    Uri sourceLocation = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                            + File.separator + "TouchDox" + File.separator + dto.getFolderId() + File.separator + FilesUtility.getFileName(dto)));
                    File source = new File(sourceLocation.getPath());
                    // The temp-local copy is named by the last path segment, which is the file
                    // name FilesUtility produced.
                    File sourceSign = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                            + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + sourceLocation.getLastPathSegment());
                    // The result of getFileExtension is compared with both MIME types and bare
                    // extensions, ignoring case. Anything else, PDFs included, takes the copy
                    // branch.
                    if (documentTypeName.equalsIgnoreCase("image/jpeg") ||
                            documentTypeName.equalsIgnoreCase("image/png") ||
                            documentTypeName.equalsIgnoreCase("image/gif") ||
                            documentTypeName.equalsIgnoreCase("image/tiff") ||
                            documentTypeName.equalsIgnoreCase("jpeg") ||
                            documentTypeName.equalsIgnoreCase("jpg") ||
                            documentTypeName.equalsIgnoreCase("png") ||
                            documentTypeName.equalsIgnoreCase("gif") ||
                            documentTypeName.equalsIgnoreCase("tiff")) {
                        Bitmap photoBitmap = BitmapFactory.decodeFile(source.getAbsolutePath());
                        if (photoBitmap != null) {
                            TextUtilities.saveBitmapInLocal(dto.getId(), photoBitmap);
                            saveFile(this, dto);

                        } else {
                            TextUtilities.notifyUser(mLLFolderView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                        }
                    }
                    else {

                        try {
                            // A failed copy is only logged, and saveFile still runs.
                            FileUtils.copyFile(source, sourceSign);
                        } catch (IOException e) {
                            e.printStackTrace();

                        }
                        saveFile(this,dto);

                    }
                } else {
                    if (mDialog != null) {
                        try {
                            mDialog.dismiss();
                        } catch (IllegalArgumentException ix) {
                            ix.printStackTrace();
                        }
                    }
                    TextUtilities.notifyUser(mLLFolderView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                }


                return true;
            } catch (IOException e) {
                // Any IOException during the copy closes the dialog, tells the user and returns
                // false. The finally block still closes whichever streams were opened.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                TextUtilities.notifyUser(mLLFolderView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            // The outer catch covers folder and file creation and the closes in finally. It
            // returns false without touching the dialog.
            return false;
        }
    }

    /**
     * Final step after a download. For a PDF it extracts the page images, copies the file to the
     * temp-local folder, clears the not-ready flag and returns the result with myFileLists. For
     * other types it copies the file and returns only the document and imagePath. The result
     * carries the mSelectedDocument field, not the dto argument, and the PDF check uses
     * dto.getDocumentType rather than the file name.
     */
    public void saveFile(Context context, DocumentDto dto) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

        Uri sourceLocation = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                File.separator + "TouchDox" + File.separator + dto.getFolderId() + File.separator + FilesUtility.getFileName(dto)));
        File source = new File(sourceLocation.getPath());
        if (dto.getDocumentType().equalsIgnoreCase("application/pdf")) {
            try {
                extractImages(dto, source.getAbsolutePath());
                System.out.println("Source Location :::::" + source);
                File sourceSign = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                        + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + sourceLocation.getLastPathSegment());

                try {

                    // The flag is cleared before the copy, so it is false even when the copy
                    // fails.
                    TouchDoxApplication.setDocNotReadyForSign(false);
                    FileUtils.copyFile(source, sourceSign);
                    System.out.println("sourceLocation::::" + source);

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(SELECTED_SIGN_DOCUMENT_DTO, mSelectedDocument);
                    bundle.putString("IMAGEPATH" , imagePath);
                    bundle.putStringArrayList("myFileLists", myFileList);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK,intent);
                    finish();

                } catch (IOException e) {
                    e.printStackTrace();

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            System.out.println("Source Location :::::" + source);
            File sourceSign = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                    + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + sourceLocation.getLastPathSegment());

            try {

                TouchDoxApplication.setDocNotReadyForSign(false);
                FileUtils.copyFile(source, sourceSign);
                System.out.println("sourceLocation::::" + source);
                if (!isFinishing()) {
                    Intent intent = new Intent(DrawSignatureActivity.this, EditSignatureFragment.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(SELECTED_SIGN_DOCUMENT_DTO, mSelectedDocument);
                    bundle.putString("IMAGEPATH" , imagePath);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } catch (IOException e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Every page's images are written into EIMAGE_CONTAINER as "Img<name>.<ext>" by the listener,
     * after the images of any earlier document are deleted from it.
     * iText numbers pages from 1, so the loop runs 1 through getNumberOfPages inclusive.
     */
    private void extractImages(DocumentDto dto, String path) throws IOException {
        PdfReader reader = new PdfReader(path);
        PdfReaderContentParser parser = new PdfReaderContentParser(reader);
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.EIMAGE_CONTAINER.toString() + File.separator);
        // deleteDirectory removes the folder and everything in it, and does nothing when the
        // folder is absent. mkdir then recreates it empty, which requires the root folder to exist
        // because mkdir does not create parents.
        FileUtils.deleteDirectory(file);
        if (!file.exists()) {
            file.mkdir();
        }
        MyImageRenderListener listener = new MyImageRenderListener(file.getAbsolutePath() + "/Img%s.%s");
        for (int i = 1; i <= reader.getNumberOfPages(); i++) {
            parser.processContent(i, listener);
        }
        // The reader is closed before the folder is listed. listFiles then picks up only .jpg
        // files, so images written with other extensions stay on disk but are not added to
        // myFileList.
        reader.close();
        // myFileList is replaced, not appended to, so it lists the .jpg files extracted from this
        // document.
        ArrayList<File> mdfiles = listFiles(file.toString());


        if (myFileList !=null){

            myFileList.clear();
            for (File f : mdfiles) {
                myFileList.add(f.getAbsolutePath());
            }

        }

    }

    /**
     * Toggles the palette between VISIBLE and GONE, where GONE also frees its layout space, and
     * redraws the current colour button as pressed.
     */
    public void choosePen() {
        if (paintLayout.getVisibility() == View.VISIBLE) {
            paintLayout.setVisibility((View.GONE));
        } else {
            paintLayout.setVisibility(View.VISIBLE);
        }
        currPaint.setImageDrawable(getResources().getDrawable(R.drawable.paint_pressed));

    }

    /**
     * Reads the colour from the button's tag string and passes it to DrawingView.setColor, then
     * moves the pressed look from the old button to this one. Clicking the colour that is already
     * current does nothing.
     */
    public void paintClicked(View view) {
        if (view != currPaint) {
            ImageButton imgView = (ImageButton) view;
            String color = view.getTag().toString();
            drawingView.setColor(color);
            imgView.setImageDrawable(getResources().getDrawable(R.drawable.paint_pressed));
            currPaint.setImageDrawable(getResources().getDrawable(R.drawable.paint));
            currPaint = (ImageButton) view;
        }
    }

    /**
     * Resets the canvas and deletes the saved signature files: the PNG at the recorded signature
     * path, the companion file named by the user name, and any captured signature file. Both
     * recorded paths are then set to null. The drawing cache is disabled first so that the next
     * save builds a fresh cache from the new strokes.
     */
    public void clearImage() {
        drawingView.setDrawingCacheEnabled(false);
        drawingView.reset();
        drawingView.setBackground(null);

        if(TouchDoxApplication.getmSign()!= null){
        File file = new File(TouchDoxApplication.getmSign());
        file.delete();
            File file1 = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                    + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.PRIVATE_FOLDER.toString() + File.separator + TouchDoxApplication.getmUserName());
            file1.delete();

        }
        TouchDoxApplication.setmSign(null);
        if(TouchDoxApplication.getmCaptureSign()!= null){
            File file = new File(TouchDoxApplication.getmCaptureSign());
            file.delete();

        }
        TouchDoxApplication.setmCaptureSign(null);
    }

    /**
     * The four colour buttons follow one rule: take the tag colour and move the pressed look,
     * unless the button is already current. Next chooses the save route by the type derived from
     * the document name.
     */
    private class DrawSignatureOnClickListner implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.blue:
                    if (v != currPaint) {
                        ImageButton imgView = (ImageButton) v;
                        String color = v.getTag().toString();
                        drawingView.setColor(color);
                        imgView.setImageDrawable(getResources().getDrawable(R.drawable.paint_pressed));
                        currPaint.setImageDrawable(getResources().getDrawable(R.drawable.paint));
                        currPaint = (ImageButton) v;
                    }
                    break;
                case R.id.red:
                    if (v != currPaint) {
                        ImageButton imgView = (ImageButton) v;
                        String color = v.getTag().toString();
                        drawingView.setColor(color);
                        imgView.setImageDrawable(getResources().getDrawable(R.drawable.paint_pressed));
                        currPaint.setImageDrawable(getResources().getDrawable(R.drawable.paint));
                        currPaint = (ImageButton) v;
                    }
                    break;
                case R.id.green:
                    if (v != currPaint) {
                        ImageButton imgView = (ImageButton) v;
                        String color = v.getTag().toString();
                        drawingView.setColor(color);
                        imgView.setImageDrawable(getResources().getDrawable(R.drawable.paint_pressed));
                        currPaint.setImageDrawable(getResources().getDrawable(R.drawable.paint));
                        currPaint = (ImageButton) v;
                    }
                    break;
                case R.id.black:
                    if (v != currPaint) {
                        ImageButton imgView = (ImageButton) v;
                        String color = v.getTag().toString();
                        drawingView.setColor(color);
                        imgView.setImageDrawable(getResources().getDrawable(R.drawable.paint_pressed));
                        currPaint.setImageDrawable(getResources().getDrawable(R.drawable.paint));
                        currPaint = (ImageButton) v;
                    }
                    break;
                case R.id.clear_image:
                    clearImage();
                    break;
                case R.id.nextbuttn:
                    String documentTypeName = TextUtilities.getFileExtension(mSelectedDocument.getName());
                    // PDF route: images are extracted from the temp copy named by the document
                    // name, listed into myFileLists, and then savePdf runs. A missing temp copy
                    // leaves myFileLists as it was, and savePdf decides whether to fetch.
                    if (documentTypeName.equalsIgnoreCase("application/pdf") || documentTypeName.equalsIgnoreCase("pdf")) {

                        filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                                + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());
                        filesPath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                                + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.EIMAGE_CONTAINER.toString());

                        if (filePath.exists()) {
                            try {
                                // The image container is deleted here only when the temp path is
                                // itself a directory; for a normal PDF file extractImages empties
                                // it before extraction.
                                if (filePath.isDirectory()) {
                                    FileUtils.deleteDirectory(filesPath);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            try {
                                extractImages(mSelectedDocument, filePath.getAbsolutePath());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Listing after extraction picks up the .jpg page images just written.
                            myFileLists = listFiles(filesPath.toString());
                        }
                        savePdf();

                    } else {

                        // Other files: the temp copy is looked up by physical document id for a
                        // "Local File" document and by id otherwise. saveImage uses that path to
                        // decide between returning and fetching.
                        if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {

                            filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                                    + SDFolderNames.ROOT_FOLDER.toString() + File.separator
                                    + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getPhysicalDocumentId());
                        } else {
                            filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                                    + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getId());
                        }
                        saveImage();
                    }
                    break;

                case R.id.captre_btn:
                    // Starts the camera, crop and edit chain that onActivityResult carries on.
                    showCamera();
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
