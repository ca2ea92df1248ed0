/*
 * Shows a document's pages as images, lets the user lay a signature, initials or text sticker over
 * the current page, flattens it into that page's image file, and then passes the page files to an
 * upload or home screen. On platforms newer than KitKat, showpdfInPreview turns the selected
 * document into per-page image files listed in myFileToSign, and the 0-based page with the static
 * 1-based currentPage drive Previous and Next. On older platforms the pages come from the
 * "myFileLists" extra and are saved through saveImage. Each Done handler hides the sticker's
 * handles, snapshots the container with convertToBitmap, and overwrites the current page file.
 * Drawn signatures and initials come back from DrawSignatureActivity through onActivityResult, and
 * onPause deletes the temporary .png copies and closes the renderer.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.activities.HomeActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.support.annotation.RequiresApi;
import android.text.Html;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.welravik.fragment.StickerImageView;
import com.welravik.fragment.StickerTextView;
import com.lansatra.touchdox.util.MyImageRenderListener;
import com.lansatra.touchdox.util.PSCONST;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.utils.TextUtilities;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.lansatra.welravik.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

/**
 * Implements View.OnTouchListener so onTouch can track one finger dragging the signature sticker
 * while sgd sees the same events.
 */
public class MovetoSignature extends BaseActivity implements View.OnTouchListener {
    int mPageCount;
    /**
     * Last decoded signature or initials image; rotate and rotate1 read its width and height, so
     * it must be set before they run.
     */
    private Bitmap bmp;
    /**
     * Image file named by the "IMAGEPATH" extra or by a drawing result; onCreate and
     * onActivityResult decode it into bmp when it exists.
     */
    File imgFile;
    /**
     * Intent and bundle keys: SELECTED_DOCUMENT_DTO carries the parcelable document in and on to
     * DrawSignatureActivity, and MERGE_INTO_ONE is always put as true in bundles sent to
     * HomeActivity.
     */
    public static final String EDIT_MULTI_SIGN_FRAGMENT = "edit multi sing fragment";
    public static final String MERGE_INTO_ONE = "merge_to_one";
    /**
     * UIHandler pops the fragment back stack only when a message's arg1 equals this value.
     */
    public final int POP_CURRENT_FRAGMENT_FLAG = 100;
    /**
     * onActivityResult treats a successful result with this request code as an edited image whose
     * "outputFile" extra goes straight to upload; the drawing screens use the literal codes 2 and
     * 3 instead.
     */
    private static final int REQ_CODE_EDIT_IMAGE = 1001;
    private View mFragmentView;
    private TextView mActionButton;
    public static final String SELECTED_DOCUMENT_DTO = "selected document dto";
    private DocumentDto mSelectedDocument;
    private ImageView mBackButton;

    /**
     * Angle in degrees that rotate and rotate1 apply as -rotation; at 0 the rotated copy keeps the
     * original orientation.
     */
    private int rotation = 0;
    private boolean signSessionStarts;
    /**
     * matrix and scale are shared by all five scale listeners, so a pinch on any container carries
     * on from the scale another one left behind.
     */
    private android.graphics.Matrix matrix = new android.graphics.Matrix();
    private float scale = 1f;
    private ArrayList<View> mViews;
    /**
     * Page image paths from the "myFileLists" extra, used on the older-platform path; saveImage
     * overwrites the entry at the current page, and showPage appends the file it renders.
     */
    private ArrayList<String> myFileLists = new ArrayList<String>();
    /**
     * Absolute paths of the per-page image files, where entry i is page i; Next, Previous and
     * savePdfImage all index it by page, so it must match the pages in order.
     */
    private ArrayList<String> myFileToSign = new ArrayList<String>();
    /**
     * Rebuilt from a listing of the TEMP folder right before the upload screen starts; it is not
     * filled as pages are signed.
     */
    private ArrayList<String> mySignedFileLists = new ArrayList<String>();
    /**
     * Sticker that holds the signature image; load paths replace it with a new instance, and the
     * Done and Cancel handlers reach whichever one is current through this field.
     */
    public StickerImageView signature_container;
    public StickerTextView signature_text_container;
    private ImageView signature_container1;
    private ImageView signature_container2;
    private ImageView signature_container3;
    private ImageView signature_container4;
    private FrameLayout img_container;
    LinearLayout button_privious_next;
    RelativeLayout button_three_button;
    LinearLayout bottom_fix;
    LinearLayout bottom_fix_Intials;
    LinearLayout bottom_fix_text;
    private ImageView btnClose1, btnClose2, btnClose3, btnClose4, btnClose;
    TextView cancel_text,cancel_text_intials,cancel_text_text;
    TextView fix_text,fix_text_intials,fix_text_text;

    /**
     * Renderer state opened by extractImages or openRenderer and released together in
     * closeRenderer; mCurrentPageToSign holds the last page opened by a render loop.
     */
    private ParcelFileDescriptor mFileDescriptor;
    private PdfRenderer mPdfRenderer;
    private PdfRenderer.Page mCurrentPage;
    private PdfRenderer.Page mCurrentPageToSign;
    private ArrayList<String> mListOfImagePaths;

    /**
     * 0-based index of the page shown in img_container, read and written only through getPage and
     * setPage.
     */
    private int page;
    private DocumentDto mPrevioulySignedDc;
    private DocumentDto docDto;
    /**
     * One detector per scale listener; sgd is the one onTouch feeds.
     */
    private ScaleGestureDetector sgd,sgd1,sgd2,sgd3,sgd4;

    private UIHandler uiHandler;

    /**
     * Static, so the value is shared by every instance in the process; it counts pages 1-based and
     * is compared with myFileToSign.size() to enable or disable the buttons.
     */
    private static int currentPage;

    private Button leftMove,rightMove;
    private ImageView leftMoveo,rightMoveo;
    private ImageView signature_containern;
    private EditText folderName;
    private TextView add_sign,add_initials,add_text;
    /**
     * One listener instance serves the Sign, Initials and Text buttons and picks its action by
     * view id.
     */
    private CloseSignClickListner onClickListner;
    public StickerImageView signature_containerIntials;
    /**
     * Listings of the TEMP folder; folderfiles feeds mySignedFileLists and myFiles is checked
     * against the PDF page count in extractImages.
     */
    private File[] folderfiles;
    private File[] myFiles;

    /**
     * Drag tracking for onTouch: the last touch point, the running offset, and the id of the
     * pointer being followed, where -1 means none.
     */
    private float mLastTouchX;
    private float mLastTouchY;
    private float mPosX = 0f;
    private float mPosY = 0f;
    private int mActivePointerId = -1;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts each creation with an empty signed list, so files from an earlier run are never
        // passed on by mistake.
        if (mySignedFileLists != null) {
            mySignedFileLists.clear();
        }

        // Platforms newer than KitKat take the PdfRenderer path through showpdfInPreview; the else
        // branch builds the same screen but only shows images handed in through extras.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
            setContentView(R.layout.activity_doc_viewer_new);
            mActionButton = (TextView) findViewById(R.id.save);
            mActionButton.setVisibility(View.VISIBLE);
            mBackButton = (ImageView) findViewById(R.id.back_btn);
            // The five detectors are created for both branches, because onTouch and the scale
            // listeners use them without checking for null.
            sgd=new ScaleGestureDetector( this, new ScaleListener());
            sgd1=new ScaleGestureDetector( this, new ScaleListener1());
            sgd2=new ScaleGestureDetector( this, new ScaleListener2());
            sgd3=new ScaleGestureDetector( this, new ScaleListener3());
            sgd4=new ScaleGestureDetector( this, new ScaleListener4());
            img_container = findViewById(R.id.image_container);
            button_three_button = findViewById(R.id.sign_intials_text);
            button_privious_next = findViewById(R.id.both_next_previous);
            bottom_fix = findViewById(R.id.done_layout);
            bottom_fix_Intials = findViewById(R.id.Intials_done_layout);
            bottom_fix_text = findViewById(R.id.text_done_layout);
            mViews = new ArrayList<View>();
            // The three stickers are built in code, not taken from the layout; each is added to
            // img_container only when the user picks that kind of mark.
            signature_container = new StickerImageView(MovetoSignature.this);
            signature_containerIntials = new StickerImageView(MovetoSignature.this);
            signature_text_container = new StickerTextView(MovetoSignature.this);
            signature_container1 = (ImageView) findViewById(R.id.signature_container1);
            signature_container2 = (ImageView) findViewById(R.id.signature_container2);
            signature_container3 = (ImageView) findViewById(R.id.signature_container3);
            signature_container4 = (ImageView) findViewById(R.id.signature_container4);
            fix_text= findViewById(R.id.fix_);
            fix_text_intials= findViewById(R.id.fix_Intials);
            fix_text_text= findViewById(R.id.fix_text);

            // Done for the text sticker: restores the bottom bars, hides its border, delete, scale
            // and flip handles and removes its touch listener so the snapshot shows only the text,
            // then flattens the container into the current page file.
            fix_text_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottom_fix_text.setVisibility(View.GONE);
                    button_three_button.setVisibility(View.VISIBLE);
                    button_privious_next.setVisibility(View.VISIBLE);
                    signature_text_container.getIv_border().setVisibility(View.GONE);
                    signature_text_container.getIv_delete().setVisibility(View.GONE);
                    signature_text_container.getIv_scale().setVisibility(View.GONE);
                    signature_text_container.getIv_flip().setVisibility(View.GONE);
                    signature_text_container.setOnTouchListener(null);
                    // convertToBitmap ignores its argument and snapshots img_container, meaning
                    // the page background plus any sticker still attached.
                    Bitmap b = convertToBitmap(v);
                    // savePdfImage overwrites myFileToSign at the current page and reloads that
                    // file as the background, so the mark stays visible after the sticker goes.
                    savePdfImage(b);
                    // Removal has to come after the snapshot; removing the sticker first would
                    // leave it out of the saved page.
                    img_container.removeView(signature_text_container);

                }
            });
            // Same flatten sequence as the text Done handler, applied to the initials sticker.
            fix_text_intials.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottom_fix_Intials.setVisibility(View.GONE);
                    button_three_button.setVisibility(View.VISIBLE);
                    button_privious_next.setVisibility(View.VISIBLE);
                    signature_containerIntials.getIv_border().setVisibility(View.GONE);
                    signature_containerIntials.getIv_delete().setVisibility(View.GONE);
                    signature_containerIntials.getIv_scale().setVisibility(View.GONE);
                    signature_containerIntials.getIv_flip().setVisibility(View.GONE);
                    signature_containerIntials.setOnTouchListener(null);
                    Bitmap b = convertToBitmap(v);
                    savePdfImage(b);

                    img_container.removeView(signature_containerIntials);


                }
            });
            // Same flatten sequence again, for the signature sticker.
            fix_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottom_fix.setVisibility(View.GONE);
                    button_three_button.setVisibility(View.VISIBLE);
                    button_privious_next.setVisibility(View.VISIBLE);
                    signature_container.getIv_border().setVisibility(View.GONE);
                    signature_container.getIv_delete().setVisibility(View.GONE);
                    signature_container.getIv_scale().setVisibility(View.GONE);
                    signature_container.getIv_flip().setVisibility(View.GONE);
                    signature_container.setOnTouchListener(null);
                    Bitmap b = convertToBitmap(v);
                    savePdfImage(b);
                    img_container.removeView(signature_container);

                }
            });

            cancel_text =findViewById(R.id.cancel_);
            cancel_text_intials =findViewById(R.id.cancel_Intials);
            cancel_text_text =findViewById(R.id.cancel_text);
            // Cancel for text drops the sticker without saving, so the page file stays as it was,
            // and brings back the Sign, Initials, Text and Previous/Next bars.
            cancel_text_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    img_container.removeView(signature_text_container);
                    bottom_fix_text.setVisibility(View.GONE);
                    button_three_button.setVisibility(View.VISIBLE);
                    button_privious_next.setVisibility(View.VISIBLE);


                }
            });

            // Cancel for the signature: discards the sticker and leaves the page file unchanged.
            cancel_text .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    img_container.removeView(signature_container);
                    bottom_fix.setVisibility(View.GONE);
                    button_three_button.setVisibility(View.VISIBLE);
                    button_privious_next.setVisibility(View.VISIBLE);


                }
            });

            // Cancel for initials: discards the sticker and leaves the page file unchanged.
            cancel_text_intials .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    img_container.removeView(signature_containerIntials);
                    bottom_fix_Intials.setVisibility(View.GONE);
                    button_three_button.setVisibility(View.VISIBLE);
                    button_privious_next.setVisibility(View.VISIBLE);


                }
            });

            add_text = findViewById(R.id.ic_add_text);
            add_sign = findViewById(R.id.open_signnature);
            add_initials = findViewById(R.id.intials_);

            rightMoveo = findViewById(R.id.right_move);
            leftMoveo = findViewById(R.id.left_move);

            rightMove = findViewById(R.id.next);
            leftMove = findViewById(R.id.previous);

            docDto = TouchDoxApplication.getmDocumentDto();
            // The intent must carry extras here; args is used without a null check right below.
            Bundle args = getIntent().getExtras();

            // On a fresh instance the field is always null, so the document always comes from the
            // intent, and showpdfInPreview later dereferences it, so the extra is required.
            if (mSelectedDocument == null) {
                mSelectedDocument = args.getParcelable(SELECTED_DOCUMENT_DTO);
            }

            if (mListOfImagePaths == null) {
                mListOfImagePaths = new ArrayList<String>();
            }

            if (myFileLists != null && myFileLists.size() > 0) {
                myFileLists.clear();
            }

            // Coming back from the drawing flow, the intent carries the page list and the path of
            // the new signature image to place.
            if (TouchDoxApplication.isFromDrawSignature()){
                myFileLists = getIntent().getExtras().getStringArrayList("myFileLists");
                String fileName = getIntent().getExtras().getString("IMAGEPATH");
                if (fileName != null) {
                    imgFile = new File(fileName);
                }
            }

            // Fills myFileToSign and shows its first page; for non-PDF documents the list stays
            // empty, so Next, Previous and savePdfImage then have nothing to act on.
            showpdfInPreview();
            // Next advances the counters. Worked example with 3 pages, starting at page 0 and
            // currentPage 1: a click makes currentPage 2 and moveToNext(1) shows page 1; another
            // click makes currentPage 3, which equals the size, so Next is disabled and greyed,
            // and moveToNext(2) shows the last page.
            rightMove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPage++;
                    leftMove.setEnabled(true);
                    if (currentPage == myFileToSign.size()) {
                        rightMove.setEnabled(false);
                        rightMove.setTextColor(getResources().getColor(com.scanlibrary.R.color.black_26));
                    }

                    // page is still the old index here, so seekto + 1 is the page to show;
                    // moveToNext ignores an index at or past the end.
                    if (getPage() < myFileToSign.size()) {
                        int seekto = getPage();
                        leftMove.setTextColor(getResources().getColor(R.color.orange));
                        moveToNext(seekto + 1);
                    }

                }
            });
            // Previous steps back. From page 2 with currentPage 3, a click makes currentPage 2 and
            // shows page 1; another makes currentPage 1, which disables Previous, re-enables Next
            // in orange, and shows page 0.
            leftMove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPage--;
                    if (currentPage == 1) {
                        rightMove.setEnabled(true);
                        rightMove.setTextColor(getResources().getColor(R.color.orange));
                        leftMove.setEnabled(false);
                        leftMove.setTextColor(getResources().getColor(com.scanlibrary.R.color.black_26));
                    }
                    if (getPage() <= myFileToSign.size()) {
                        int seekto = getPage();
                        // The guard keeps moveToBack from being asked for index -1, which it would
                        // not reject by itself.
                        if (seekto > 0) {
                            moveToBack(seekto - 1);
                        }
                    }

                }
            });

            // A signature just drawn in the drawing flow is placed at once so the user can
            // position it before pressing Done.
            if (TouchDoxApplication.isFromDrawSignature()) {
                if (imgFile != null) {
                    if (imgFile.exists()) {
                        bmp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                        signature_container.setImageBitmap(bmp);
                        img_container.addView(signature_container);
                    }
                }
            }

            // CloseSignClickListner decides, from which stored files exist, whether to reuse a
            // saved mark, ask, or open the drawing screen.
            onClickListner = new CloseSignClickListner();
            add_sign.setOnClickListener(onClickListner);
            add_initials.setOnClickListener(onClickListner);
            add_text.setOnClickListener(onClickListner);

            mBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MovetoSignature.this.finish();
                }
            });

            // Save on this path. The first press, with the preference false, stores true and opens
            // savepdfsigninitialsdialog, which does the hand-off itself; later presses go straight
            // to upload. The flag returns to false whenever a new signature or initials is
            // started.
            mActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences SignSavedToLocal = getSharedPreferences("SignSavedToLocal", MODE_PRIVATE);
                    boolean isToSaveSign = SignSavedToLocal.getBoolean("isToSaveSign", false);

                    if (!isToSaveSign) {
                        // commit writes synchronously, so the flag is stored before the dialog
                        // appears.
                        SignSavedToLocal.edit().putBoolean("isToSaveSign", true).commit();

                        savepdfsigninitialsdialog();

                    } else {
                        if (mySignedFileLists != null) {
                            mySignedFileLists.clear();
                        }
                        // The page files in TEMP already hold every flattened mark, so listing the
                        // folder collects the signed pages. TEMP must exist, because listFiles
                        // returns null for a missing folder.
                        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                                + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP.toString());

                        folderfiles = folder.listFiles();

                        for (File file : folderfiles) {
                            mySignedFileLists.add(file.getAbsolutePath());
                        }

                        // The signature-mode flag is raised before the next screen starts so that
                        // screen can read it.
                        TouchDoxApplication.setIsSignatureMode(true);
                        // Skips the hand-off when the activity is already finishing, so the next
                        // screen cannot be started twice.
                        if(!MovetoSignature.this.isFinishing()) {
                            Intent in = new Intent(MovetoSignature.this, UploadFileActivity.class);
                            in.putStringArrayListExtra("list of file paths to upload", mySignedFileLists);
                            startActivity(in);
                            finish();
                        }


                    }
                }
            });
        }else {

            // Older-platform branch: the same widgets and Done/Cancel handlers, but no PDF
            // rendering; pages come only from the "myFileLists" extra.
            setContentView(R.layout.activity_doc_viewer_new);
            mActionButton = (TextView) findViewById(R.id.save);
            mActionButton.setVisibility(View.VISIBLE);
            mBackButton = (ImageView) findViewById(R.id.back_btn);
            sgd=new ScaleGestureDetector( this, new ScaleListener());
            sgd1=new ScaleGestureDetector( this, new ScaleListener1());
            sgd2=new ScaleGestureDetector( this, new ScaleListener2());
            sgd3=new ScaleGestureDetector( this, new ScaleListener3());
            sgd4=new ScaleGestureDetector( this, new ScaleListener4());
            img_container = findViewById(R.id.image_container);
            signature_container = new StickerImageView(MovetoSignature.this);
            signature_containerIntials = new StickerImageView(MovetoSignature.this);
            mViews = new ArrayList<View>();
            signature_text_container = new StickerTextView(MovetoSignature.this);
            signature_container1 = (ImageView) findViewById(R.id.signature_container1);
            signature_container2 = (ImageView) findViewById(R.id.signature_container2);
            signature_container3 = (ImageView) findViewById(R.id.signature_container3);
            signature_container4 = (ImageView) findViewById(R.id.signature_container4);
            button_three_button = findViewById(R.id.sign_intials_text);
            bottom_fix = findViewById(R.id.done_layout);
            button_privious_next = findViewById(R.id.both_next_previous);
            bottom_fix_Intials = findViewById(R.id.Intials_done_layout);
            bottom_fix_text = findViewById(R.id.text_done_layout);
            add_sign = findViewById(R.id.open_signnature);
            add_initials = findViewById(R.id.intials_);
            add_text = findViewById(R.id.ic_add_text);
            fix_text= findViewById(R.id.fix_);
            fix_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottom_fix.setVisibility(View.GONE);
                    button_three_button.setVisibility(View.VISIBLE);
                    button_privious_next.setVisibility(View.VISIBLE);
                    signature_container.getIv_border().setVisibility(View.GONE);
                    signature_container.getIv_delete().setVisibility(View.GONE);
                    signature_container.getIv_scale().setVisibility(View.GONE);
                    signature_container.getIv_flip().setVisibility(View.GONE);
                    signature_container.setOnTouchListener(null);
                    Bitmap b = convertToBitmap(v);
                    savePdfImage(b);
                    img_container.removeView(signature_container);

                }
            });
            fix_text_text= findViewById(R.id.fix_text);
            fix_text_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottom_fix_text.setVisibility(View.GONE);
                    button_three_button.setVisibility(View.VISIBLE);
                    button_privious_next.setVisibility(View.VISIBLE);
                    signature_text_container.getIv_border().setVisibility(View.GONE);
                    signature_text_container.getIv_delete().setVisibility(View.GONE);
                    signature_text_container.getIv_scale().setVisibility(View.GONE);
                    signature_text_container.getIv_flip().setVisibility(View.GONE);
                    signature_text_container.setOnTouchListener(null);
                    Bitmap b = convertToBitmap(v);
                    savePdfImage(b);
                    img_container.removeView(signature_text_container);

                }
            });
            fix_text_intials= findViewById(R.id.fix_Intials);
            fix_text_intials.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottom_fix_Intials.setVisibility(View.GONE);
                    button_three_button.setVisibility(View.VISIBLE);
                    button_privious_next.setVisibility(View.VISIBLE);
                    signature_containerIntials.getIv_border().setVisibility(View.GONE);
                    signature_containerIntials.getIv_delete().setVisibility(View.GONE);
                    signature_containerIntials.getIv_scale().setVisibility(View.GONE);
                    signature_containerIntials.getIv_flip().setVisibility(View.GONE);
                    signature_containerIntials.setOnTouchListener(null);
                    Bitmap b = convertToBitmap(v);
                    savePdfImage(b);
                    img_container.removeView(signature_containerIntials);


                }
            });



            cancel_text =findViewById(R.id.cancel_);
            cancel_text_intials =findViewById(R.id.cancel_Intials);
            cancel_text_text =findViewById(R.id.cancel_text);
            cancel_text_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    img_container.removeView(signature_text_container);
                    bottom_fix_text.setVisibility(View.GONE);
                    button_three_button.setVisibility(View.VISIBLE);
                    button_privious_next.setVisibility(View.VISIBLE);


                }
            });

            cancel_text .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    img_container.removeView(signature_container);
                    bottom_fix.setVisibility(View.GONE);
                    button_three_button.setVisibility(View.VISIBLE);
                    button_privious_next.setVisibility(View.VISIBLE);


                }
            });

            cancel_text_intials .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    img_container.removeView(signature_containerIntials);
                    bottom_fix_Intials.setVisibility(View.GONE);
                    button_three_button.setVisibility(View.VISIBLE);
                    button_privious_next.setVisibility(View.VISIBLE);


                }
            });

            rightMoveo = findViewById(R.id.right_move);
            leftMoveo = findViewById(R.id.left_move);

            rightMove = findViewById(R.id.next);
            leftMove = findViewById(R.id.previous);

            docDto = TouchDoxApplication.getmDocumentDto();

            Bundle args = getIntent().getExtras();

            if (mSelectedDocument == null) {
                mSelectedDocument = args.getParcelable(SELECTED_DOCUMENT_DTO);
            }

            if (mListOfImagePaths == null) {
                mListOfImagePaths = new ArrayList<String>();
            }

            if (myFileLists != null && myFileLists.size() > 0) {
                myFileLists.clear();
            }

            if (TouchDoxApplication.isFromDrawSignature()){
                myFileLists = getIntent().getExtras().getStringArrayList("myFileLists");
                String fileName = getIntent().getExtras().getString("IMAGEPATH");
                if (fileName != null) {
                    imgFile = new File(fileName);
                }
            }

            // With one image only the background is set and myFileToSign stays empty, so Previous
            // and Next do nothing. With several, the list is copied into myFileToSign and the
            // counters start at page 0 and currentPage 1, so navigation works as on the newer
            // path.
            if (myFileLists != null && myFileLists.size() > 0) {
                if (myFileLists.size() == 1) {
                    Bitmap bitmap = BitmapFactory.decodeFile(myFileLists.get(0));
                    Drawable img = Drawable.createFromPath(new File(myFileLists.get(0)).getAbsolutePath());
                    img_container.setBackground(img);
                } else if (myFileLists.size() > 1) {
                    if (myFileLists.size() > 0) {
                        Bitmap bitmap = BitmapFactory.decodeFile(myFileLists.get(0));
                        Drawable img = Drawable.createFromPath(new File(myFileLists.get(0)).getAbsolutePath());
                        img_container.setBackground(img);
                        setPage(0);
                        myFileToSign.addAll(myFileLists);
                        currentPage = 1;

                    }
                }
            }
            rightMove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPage++;
                    leftMove.setEnabled(true);
                    if (currentPage == myFileToSign.size()) {
                        rightMove.setEnabled(false);
                        rightMove.setTextColor(getResources().getColor(com.scanlibrary.R.color.black_26));
                    }

                    if (getPage() < myFileToSign.size()) {
                        int seekto = getPage();
                        leftMove.setTextColor(getResources().getColor(R.color.orange));
                        moveToNext(seekto + 1);
                    }

                }
            });
            leftMove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPage--;
                    if (currentPage == 1) {
                        rightMove.setEnabled(true);
                        rightMove.setTextColor(getResources().getColor(R.color.orange));
                        leftMove.setEnabled(false);
                        leftMove.setTextColor(getResources().getColor(com.scanlibrary.R.color.black_26));
                    }
                    if (getPage() <= myFileToSign.size()) {
                        int seekto = getPage();
                        if (seekto > 0) {
                            moveToBack(seekto - 1);
                        }
                    }

                }
            });

            // This branch reads imgFile directly, so the drawing flow must supply "IMAGEPATH"
            // whenever isFromDrawSignature is set.
            if (TouchDoxApplication.isFromDrawSignature()) {
                if (imgFile.exists()) {
                    bmp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    signature_container.setImageBitmap(bmp);
                    img_container.addView(signature_container);
                }
            }

            onClickListner = new CloseSignClickListner();
            add_sign.setOnClickListener(onClickListner);
            add_initials.setOnClickListener(onClickListner);
            add_text.setOnClickListener(onClickListner);

            mBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MovetoSignature.this.finish();
                }
            });

            // Save on the older path: the first press stores the flag and opens
            // savesigninitialsdialog. Later presses hide every sticker's handles, flatten the
            // container into myFileLists at the current page through saveImage, and open
            // HomeActivity with the list, MERGE_INTO_ONE and the multi-page flag.
            mActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences SignSavedToLocal = getSharedPreferences("SignSavedToLocal", MODE_PRIVATE);
                    if (!SignSavedToLocal.getBoolean("isToSaveSign", false)) {
                        SignSavedToLocal.edit().putBoolean("isToSaveSign", true).commit();
                        savesigninitialsdialog();
                        // The return keeps the snapshot and hand-off from also running while the
                        // dialog is showing; the dialog performs them itself.
                        return;
                    }
                    signature_container.getIv_border().setVisibility(View.GONE);
                    signature_container.getIv_delete().setVisibility(View.GONE);
                    signature_container.getIv_scale().setVisibility(View.GONE);
                    signature_container.getIv_flip().setVisibility(View.GONE);
                    signature_containerIntials.getIv_border().setVisibility(View.GONE);
                    signature_containerIntials.getIv_delete().setVisibility(View.GONE);
                    signature_containerIntials.getIv_scale().setVisibility(View.GONE);
                    signature_containerIntials.getIv_flip().setVisibility(View.GONE);
                    signature_text_container.getIv_border().setVisibility(View.GONE);
                    signature_text_container.getIv_delete().setVisibility(View.GONE);
                    signature_text_container.getIv_scale().setVisibility(View.GONE);
                    signature_text_container.getIv_flip().setVisibility(View.GONE);
                    Bitmap b = convertToBitmap(v);
                    saveImage(b);

                    TouchDoxApplication.setIsSignatureMode(true);
                    if(!MovetoSignature.this.isFinishing()) {
                        Intent in = new Intent(MovetoSignature.this, HomeActivity.class);
                        Bundle args = new Bundle();
                        args.putStringArrayList("list of file paths to upload", myFileLists);
                        args.putBoolean(MERGE_INTO_ONE, true);

                        TouchDoxApplication.setMultiPageSgn(true);
                        in.putExtras(args);
                        startActivity(in);
                        finish();
                    }
                }
            });
        }

    }

    /**
     * Pinch-zoom for signature_container4; like every scale listener it updates the shared scale
     * and matrix.
     */
    private class ScaleListener4 extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The scale compounds each gesture step and is clamped to 0.1..5.0. Example: 1.0 times
            // 1.2 gives 1.2; at 4.5 a factor of 1.2 gives 5.4, which is clamped to 5.0.
            scale *= detector.getScaleFactor();
            scale = Math.max(0.1f, Math.min(scale, 5.0f));
            // setScale replaces the whole matrix, so any rotation stored in matrix by rotate is
            // dropped from here on.
            matrix.setScale(scale, scale);
            signature_container4.setImageMatrix(matrix);
            return true;
        }
    }

    /**
     * Pinch-zoom for signature_container3 with the same shared, clamped scale.
     */
    private class ScaleListener3 extends  ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale( ScaleGestureDetector detector) {
            scale *= detector.getScaleFactor();
            scale = Math.max(0.1f, Math.min(scale, 5.0f));
            matrix.setScale(scale, scale);
            signature_container3.setImageMatrix(matrix);
            return true;
        }
    }

    /**
     * Pinch-zoom for signature_container2 with the same shared, clamped scale.
     */
    private class ScaleListener2 extends  ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale( ScaleGestureDetector detector) {
            scale *= detector.getScaleFactor();
            scale = Math.max(0.1f, Math.min(scale, 5.0f));
            matrix.setScale(scale, scale);
            signature_container2.setImageMatrix(matrix);
            return true;
        }
    }

    /**
     * Pinch-zoom for signature_container1 with the same shared, clamped scale.
     */
    private class ScaleListener1 extends  ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale( ScaleGestureDetector detector) {
            scale *= detector.getScaleFactor();
            scale = Math.max(0.1f, Math.min(scale, 5.0f));
            matrix.setScale(scale, scale);
            signature_container1.setImageMatrix(matrix);
            return true;
        }
    }

    /**
     * The detector fed by onTouch; it applies the shared, clamped scale to signature_containern,
     * which must be set before a pinch reaches here.
     */
    private class ScaleListener extends  ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale( ScaleGestureDetector detector) {
            scale *= detector.getScaleFactor();
            scale = Math.max(0.1f, Math.min(scale, 5.0f));
            matrix.setScale(scale, scale);
            signature_containern.setImageMatrix(matrix);
            return true;
        }
    }

    /**
     * Gets page images for a local PDF. It opens a PdfRenderer only to learn the page count, then
     * uses iText to write every embedded image into TEMP. If the number of extracted files equals
     * the page count they serve as the pages; otherwise, or on an IOException, openRenderer
     * rasterizes each page instead.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void extractImages(DocumentDto doc, String path) {
        File file = new File(path);
        try {
            mFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            try {
                mPdfRenderer = new PdfRenderer(mFileDescriptor);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        try {
            PdfReader pdfReader = new PdfReader(path);
            PdfReaderContentParser pdfReaderContentParser = new PdfReaderContentParser(pdfReader);

            File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                    + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP.toString());

            // mkdir creates only the last folder level. An existing TEMP is emptied so its listing
            // reflects this document alone.
            if (!folder.exists()) {
                folder.mkdir();
            } else {
                FileUtils.cleanDirectory(folder);
            }

            // The listener gets a filename pattern for TEMP with two %s slots, which it fills per
            // image it writes.
            MyImageRenderListener listener2 = new MyImageRenderListener(folder.getAbsolutePath() + "/" + "Img%s." + "%s");

            // iText pages are 1-based, so the loop runs from 1 through getNumberOfPages inclusive.
            for (int i = 1; i <= pdfReader.getNumberOfPages(); i++) {
                pdfReaderContentParser.processContent(i, listener2);
            }
            pdfReader.close();

            myFiles = folder.listFiles();
            if (myFileToSign != null) {
                myFileToSign.clear();
            }
            if (myFiles != null && myFiles.length > 0) {
                // Example: a 3-page scan with one image per page yields 3 files and they are used
                // as they are; a text-only PDF yields none and falls back to rasterizing. The
                // match is the only check that the files line up with the pages.
                if (mPdfRenderer != null && myFiles.length == mPdfRenderer.getPageCount()) {
                    for (File f : myFiles) {
                        myFileToSign.add(f.getAbsolutePath());
                    }
                    showPages();
                } else {
                    openRenderer(path);
                }
            } else {
                openRenderer(path);
            }
        } catch (IOException e) {
            e.printStackTrace();
            openRenderer(path);
        }
    }

    /**
     * Asks for a line of text; on OK with non-blank input it fills the text sticker, turns on its
     * handles and touch listener, swaps the bottom bars for the text Done/Cancel bar, and attaches
     * the sticker to the page.
     */
    private void showAddTextDialog() {
        final Dialog dialog = new Dialog(MovetoSignature.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.md_dialog);

        folderName = dialog.findViewById(R.id.et_folderName);
        folderName.setSingleLine(true);
        TextView dialog_title = (TextView) dialog.findViewById(R.id.title);
        dialog_title.setText(getResources().getString(R.string.add_text_heading));

        final TextView okButton = (TextView) dialog.findViewById(R.id.ok);
        okButton.setText(R.string.ok);
        TextView cancelButton = (TextView) dialog.findViewById(R.id.cancel);
        cancelButton.setText(R.string.cancel);

        okButton.setOnClickListener(new View.OnClickListener() {
            // mDocName is never assigned, so the equalsIgnoreCase check compares against null,
            // which is always false, and any non-blank input goes on.
            private String mDocName;

            @Override
            public void onClick(final View v) {
                // Blank or whitespace-only input only shows an error and leaves the dialog open.
                if (folderName.getText().toString().trim().length() == 0) {
                    folderName.setError(Html.fromHtml("<font color='white'>"
                            + getString(R.string.err_msg_field_cant_blank)
                            + "</font>"));
                } else {
                    if (folderName.getError() == null
                            && folderName.getText() != null
                            && !folderName.getText().toString().trim()
                            .equalsIgnoreCase(mDocName)) {
                        if (folderName.getError() == null) {
                            if (dialog != null)
                                dialog.dismiss();
                            signature_text_container.getIv_border().setVisibility(View.VISIBLE);
                            signature_text_container.getIv_delete().setVisibility(View.VISIBLE);
                            signature_text_container.getIv_scale().setVisibility(View.VISIBLE);
                            signature_text_container.getIv_flip().setVisibility(View.GONE);
                            signature_text_container.setOnTouchListener(signature_text_container.mTouchListener);
                            bottom_fix_text.setVisibility(View.VISIBLE);
                            button_three_button.setVisibility(View.GONE);
                            button_privious_next.setVisibility(View.INVISIBLE);
                            signature_text_container.setText(folderName.getText().toString().trim());
                            // A view may have only one parent, so the sticker is detached before
                            // being added; a second Add Text then reuses the same sticker with new
                            // text instead of throwing.
                            if(img_container!=null) {
                                img_container.removeView(signature_text_container);
                                img_container.addView(signature_text_container);
                            }

                        } else {
                            folderName.requestFocus();
                        }
                    }
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });

        // With setCancelable(false), Back and outside taps do nothing; only OK or Cancel closes
        // the dialog.
        dialog.show();
        dialog.setCancelable(false);
    }

    /**
     * Confirms signing on the older path. Yes hides the signature and text handles, flattens the
     * container into myFileLists at the current page, and opens HomeActivity; No opens
     * HomeActivity without saving. Both send myFileLists with MERGE_INTO_ONE.
     */
    private void finalsignConfirmation() {
        final Dialog dia = new Dialog(MovetoSignature.this);
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dia.setContentView(R.layout.dialog_box_under_guidelines);
        TextView headertxt = (TextView) dia.findViewById(R.id.tv_diag_confirm);
        headertxt.setText(getResources().getString(R.string.sign_a_document) + "?");

        TextView txtmsg = (TextView) dia.findViewById(R.id.tv_diag);
        txtmsg.setText(R.string.confirmation_msg_signature);

        TextView okButton = (TextView) dia.findViewById(R.id.tv_Yes);
        okButton.setText(R.string.dialog_btn_yes);
        TextView cancelButton = (TextView) dia.findViewById(R.id.tv_No);
        cancelButton.setText(R.string.dialog_btn_no);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                signature_container.getIv_border().setVisibility(View.GONE);
                signature_container.getIv_delete().setVisibility(View.GONE);
                signature_container.getIv_scale().setVisibility(View.GONE);
                signature_container.getIv_flip().setVisibility(View.GONE);
                signature_text_container.getIv_border().setVisibility(View.GONE);
                signature_text_container.getIv_delete().setVisibility(View.GONE);
                signature_text_container.getIv_scale().setVisibility(View.GONE);
                signature_text_container.getIv_flip().setVisibility(View.GONE);
                Bitmap b = convertToBitmap(v);
                saveImage(b);

                TouchDoxApplication.setIsSignatureMode(true);
                // finish() only schedules the close, so the dismiss below still runs after the new
                // screen is started.
                if(!MovetoSignature.this.isFinishing()) {
                    Intent in = new Intent(MovetoSignature.this, HomeActivity.class);
                    Bundle args = new Bundle();
                    args.putStringArrayList("list of file paths to upload", myFileLists);
                    args.putBoolean(MERGE_INTO_ONE, true);

                    TouchDoxApplication.setMultiPageSgn(true);
                    in.putExtras(args);
                    startActivity(in);
                    finish();
                }

                if (dia != null) {
                    dia.dismiss();
                }
            }
        });

        // This looks up the same tv_No view as cancelButton, so this listener is the No button's
        // handler.
        TextView cancelButton1 = (TextView) dia.findViewById(R.id.tv_No);
        cancelButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (dia != null) {
                    dia.dismiss();
                }

                TouchDoxApplication.setIsSignatureMode(true);
                if(!MovetoSignature.this.isFinishing()) {

                    Intent in = new Intent(MovetoSignature.this, HomeActivity.class);
                    Bundle args = new Bundle();
                    args.putStringArrayList("list of file paths to upload", myFileLists);
                    args.putBoolean(MERGE_INTO_ONE, true);
                    TouchDoxApplication.setMultiPageSgn(true);
                    in.putExtras(args);
                    startActivity(in);
                    finish();
                }

            }
        });

        dia.show();
        dia.setCancelable(false);
    }

    /**
     * Places saved initials. The stored file "<user>_intials" is copied through memory in
     * 1024-byte chunks to "<user>_intials.png" in the private folder, which is then decoded and
     * shown in a new sticker.
     */
    private void addExistingIntialstoimage() {
        File SignFile = null;
        SignFile = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.PRIVATE_FOLDER.toString() + File.separator + TouchDoxApplication.getmUserName()+ "_intials.png");
        File privatefolder = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.PRIVATE_FOLDER + File.separator + TouchDoxApplication.getmUserName()+ "_intials");

        try {
            InputStream mInputStream = new FileInputStream(privatefolder);

            // The output stream is closed in finally, so a failed read still releases the .png
            // file.
            OutputStream mOutputStream = null;
            try {
                mOutputStream = new FileOutputStream(SignFile.getAbsoluteFile());
                ByteArrayOutputStream mChunkOutputStream = new ByteArrayOutputStream();
                byte buff[] = new byte[1024];
                while (true) {
                    int count = mInputStream.read(buff);
                    if (count == -1) {
                        break;
                    }
                    mChunkOutputStream.write(buff, 0, count);
                }
                mChunkOutputStream.write(mChunkOutputStream.toByteArray());

                mChunkOutputStream.writeTo(mOutputStream);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (mOutputStream != null) {
                        mOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            mInputStream.close();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The sticker appears only if the .png exists; if the stored file is missing, the copy is
        // skipped, the FileNotFoundException is only logged, and no sticker is added.
        if (SignFile.exists()) {
            bmp = BitmapFactory.decodeFile(SignFile.getAbsolutePath());

            // A new StickerImageView replaces the field, so the initials Done and Cancel handlers
            // act on this sticker from now on.
            signature_containerIntials = new StickerImageView(this);
            signature_containerIntials.setImageBitmap(bmp);
            img_container.addView(signature_containerIntials);
        }
    }

    /**
     * Places the saved signature by the same copy-and-decode steps as the initials, from "<user>"
     * to "<user>_sign.png", and shows it in a new signature sticker.
     */
    private void addExistingsigntoimage() {
        File SignFile = null;
        SignFile = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.PRIVATE_FOLDER.toString() + File.separator + TouchDoxApplication.getmUserName()+ "_sign.png");
        File privatefolder = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.PRIVATE_FOLDER + File.separator + TouchDoxApplication.getmUserName());

        try {
            InputStream mInputStream = new FileInputStream(privatefolder);

            OutputStream mOutputStream = null;
            try {
                mOutputStream = new FileOutputStream(SignFile.getAbsoluteFile());
                ByteArrayOutputStream mChunkOutputStream = new ByteArrayOutputStream();
                byte buff[] = new byte[1024];
                while (true) {
                    int count = mInputStream.read(buff);
                    if (count == -1) {
                        break;
                    }
                    mChunkOutputStream.write(buff, 0, count);
                }
                mChunkOutputStream.write(mChunkOutputStream.toByteArray());

                mChunkOutputStream.writeTo(mOutputStream);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (mOutputStream != null) {
                        mOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            mInputStream.close();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // onPause deletes this .png, so each visit rebuilds it from the stored file.
        if (SignFile.exists()) {
            bmp = BitmapFactory.decodeFile(SignFile.getAbsolutePath());

            signature_container = new StickerImageView(this);
            signature_container.setImageBitmap(bmp);
            img_container.addView(signature_container);
        }
    }

    /**
     * Opens the drawing screen for a signature with request code 3; onActivityResult then reads
     * the "IMAGEPATH" extra and places the result. The isFromSign flag is raised before leaving
     * and cleared there.
     */
    private void addNewsigntoimage() {
        TouchDoxApplication.setIsFromSign(true);

        Intent in = new Intent(this, DrawSignatureActivity.class);
        Bundle args = new Bundle();
        args.putParcelable(SELECTED_DOCUMENT_DTO, mSelectedDocument);
        in.putExtras(args);
        startActivityForResult(in, 3);
    }

    /**
     * Opens the drawing screen for initials with request code 2, after clearing the stored
     * signature path and raising isFromIntials, which onActivityResult clears again.
     */
    private void addNewintialstoimage() {
        TouchDoxApplication.setmSign(null);

        TouchDoxApplication.setIsFromIntials(true);

        Intent in = new Intent(this, DrawSignatureActivity.class);
        Bundle args = new Bundle();
        args.putParcelable(SELECTED_DOCUMENT_DTO, mSelectedDocument);
        in.putExtras(args);
        startActivityForResult(in, 2);
    }

    /**
     * PDF-path counterpart of finalsignConfirmation. Yes hides the signature and text handles,
     * flattens into myFileToSign through savePdfImage, and opens HomeActivity; No goes there
     * without saving. Both send mySignedFileLists exactly as it stands, which this method does not
     * rebuild.
     */
    private void finalPdfsignConfirmation() {
        final Dialog dia = new Dialog(MovetoSignature.this);
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dia.setContentView(R.layout.dialog_box_under_guidelines);
        TextView headertxt = (TextView) dia.findViewById(R.id.tv_diag_confirm);
        headertxt.setText(getResources().getString(R.string.sign_a_document) + "?");

        TextView txtmsg = (TextView) dia.findViewById(R.id.tv_diag);
        txtmsg.setText(R.string.confirmation_msg_signature);

        TextView okButton = (TextView) dia.findViewById(R.id.tv_Yes);
        okButton.setText(R.string.dialog_btn_yes);
        TextView cancelButton = (TextView) dia.findViewById(R.id.tv_No);
        cancelButton.setText(R.string.dialog_btn_no);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                signature_container.getIv_border().setVisibility(View.GONE);
                signature_container.getIv_delete().setVisibility(View.GONE);
                signature_container.getIv_scale().setVisibility(View.GONE);
                signature_container.getIv_flip().setVisibility(View.GONE);
                signature_text_container.getIv_border().setVisibility(View.GONE);
                signature_text_container.getIv_delete().setVisibility(View.GONE);
                signature_text_container.getIv_scale().setVisibility(View.GONE);
                signature_text_container.getIv_flip().setVisibility(View.GONE);
                Bitmap b = convertToBitmap(v);
                savePdfImage(b);
                TouchDoxApplication.setIsSignatureMode(true);
                if(!MovetoSignature.this.isFinishing()) {
                    Intent in = new Intent(MovetoSignature.this, HomeActivity.class);
                    Bundle args = new Bundle();
                    args.putStringArrayList("list of file paths to upload", mySignedFileLists);
                    args.putBoolean(MERGE_INTO_ONE, true);

                    TouchDoxApplication.setMultiPageSgn(true);
                    in.putExtras(args);
                    startActivity(in);
                    finish();
                }

                if (dia != null) {
                    dia.dismiss();
                }
            }
        });

        TextView cancelButton1 = (TextView) dia.findViewById(R.id.tv_No);
        cancelButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (dia != null) {
                    dia.dismiss();
                }

                TouchDoxApplication.setIsSignatureMode(true);
                if(!MovetoSignature.this.isFinishing()) {

                    Intent in = new Intent(MovetoSignature.this, HomeActivity.class);
                    Bundle args = new Bundle();
                    args.putStringArrayList("list of file paths to upload", mySignedFileLists);
                    args.putBoolean(MERGE_INTO_ONE, true);
                    TouchDoxApplication.setMultiPageSgn(true);
                    in.putExtras(args);
                    startActivity(in);
                    finish();
                }

            }
        });

        dia.show();
        dia.setCancelable(false);
    }

    /**
     * Asked when stored initials exist but their .png copy does not. "No, Create new" deletes both
     * files, resets isToSaveSign, and opens the drawing screen; "Yes" copies and places the stored
     * initials and shows the initials Done bar.
     */
    private void Addintialsdialog() {
        final Dialog dia = new Dialog(MovetoSignature.this);
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dia.setContentView(R.layout.material_design_dialog);
        TextView headertxt = (TextView) dia.findViewById(R.id.title);
        headertxt.setText(getResources().getString(R.string.Intials_heading));
        // The heading text is set but hidden; only the question is shown.
        headertxt.setVisibility(View.GONE);

        TextView txtmsg = (TextView) dia.findViewById(R.id.message);
        txtmsg.setText("Use saved initial ?");

        TextView okButton = (TextView) dia.findViewById(R.id.btn_p);
        TextView cancelButton = (TextView) dia.findViewById(R.id.btn_n);
        cancelButton.setText("No,Create new");
        okButton.setText("Yes");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                TouchDoxApplication.setIsFromIntials(true);
                File sign = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                        + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.PRIVATE_FOLDER.toString() + File.separator + TouchDoxApplication.getmUserName()+ "_intials");
                if (sign.exists()) {
                    sign.delete();
                }

                File sign_ = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                        + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.PRIVATE_FOLDER.toString() + File.separator + TouchDoxApplication.getmUserName()+ "_intials.png");
                if (sign_.exists()) {
                    sign_.delete();
                }


                // Resetting the flag makes the next Save show the save-or-discard dialog again for
                // the new drawing.
                SharedPreferences SignSavedToLocal = getSharedPreferences("SignSavedToLocal", MODE_PRIVATE);
                SignSavedToLocal.edit().putBoolean("isToSaveSign", false).commit();

                addNewintialstoimage();
                dia.dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                addExistingIntialstoimage();
                dia.dismiss();

                // The initials Done/Cancel bar replaces the mark buttons, and Previous/Next is
                // made invisible while keeping its space, so the page cannot change while a
                // sticker is being placed.
                button_three_button.setVisibility(View.GONE);
                bottom_fix_Intials.setVisibility(View.VISIBLE);
                button_privious_next.setVisibility(View.INVISIBLE);


            }
        });

        dia.show();
        dia.setCancelable(false);
    }

    /**
     * Signature version of Addintialsdialog. "No, Create new" deletes "<user>" and
     * "<user>_sign.png", clears the stored signature path and the preference flag, then opens the
     * drawing screen; "Yes" places the stored signature.
     */
    private void Addsigndialog() {
        final Dialog dia = new Dialog(MovetoSignature.this);
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dia.setContentView(R.layout.material_design_dialog);
        TextView headertxt = (TextView) dia.findViewById(R.id.title);
        headertxt.setText(getResources().getString(R.string.sign_a_document));

        TextView txtmsg = (TextView) dia.findViewById(R.id.message);
        txtmsg.setText("Use saved signature ?");

        TextView okButton = (TextView) dia.findViewById(R.id.btn_p);
        TextView cancelButton = (TextView) dia.findViewById(R.id.btn_n);
        cancelButton.setText("No,Create new");
        okButton.setText("Yes");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                TouchDoxApplication.setIsFromDrawSignature(true);
                File sign = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                        + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.PRIVATE_FOLDER.toString() + File.separator + TouchDoxApplication.getmUserName());
                if (sign.exists()) {
                    sign.delete();
                }

                File sign_ = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                        + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.PRIVATE_FOLDER.toString() + File.separator + TouchDoxApplication.getmUserName()+ "_sign.png");
                if (sign_.exists()) {
                    sign_.delete();
                }

                TouchDoxApplication.setmSign(null);

                SharedPreferences SignSavedToLocal = getSharedPreferences("SignSavedToLocal", MODE_PRIVATE);
                SignSavedToLocal.edit().putBoolean("isToSaveSign", false).commit();

                addNewsigntoimage();
                dia.dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                addExistingsigntoimage();
                dia.dismiss();

                button_three_button.setVisibility(View.GONE);
                bottom_fix.setVisibility(View.VISIBLE);
                button_privious_next.setVisibility(View.INVISIBLE);


            }
        });

        dia.show();
        dia.setCancelable(false);
    }

    /**
     * Shown on the first Save on the PDF path. Both answers list TEMP into mySignedFileLists and
     * start UploadFileActivity. Yes keeps the stored signature and initials and records the signed
     * document; No empties the whole private folder and clears both stored signature paths, so the
     * next signing starts from the drawing screen.
     */
    private void savepdfsigninitialsdialog() {
        final Dialog dia = new Dialog(MovetoSignature.this);
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dia.setContentView(R.layout.dialog_box_under_guidelines);
        TextView headertxt = (TextView) dia.findViewById(R.id.tv_diag_confirm);
        headertxt.setText(getResources().getString(R.string.sign_a_document));

        TextView txtmsg = (TextView) dia.findViewById(R.id.tv_diag);
        txtmsg.setText(getResources().getString(R.string.save_initials_and_signature_message));

        TextView okButton = (TextView) dia.findViewById(R.id.tv_Yes);
        okButton.setText(R.string.dialog_btn_yes);
        TextView cancelButton = (TextView) dia.findViewById(R.id.tv_No);
        cancelButton.setText(R.string.dialog_btn_no);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                SharedPreferences SignSavedToLocal = getSharedPreferences("SignSavedToLocal", MODE_PRIVATE);
                SignSavedToLocal.edit().putBoolean("isToSaveSign", true).commit();

                if (mySignedFileLists != null) {
                    mySignedFileLists.clear();
                }
                File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                        + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP.toString());

                folderfiles = folder.listFiles();

                for (File file : folderfiles) {
                    mySignedFileLists.add(file.getAbsolutePath());
                }

                TouchDoxApplication.setIsSignatureMode(true);
                if(!MovetoSignature.this.isFinishing()) {
                    Intent in = new Intent(MovetoSignature.this, UploadFileActivity.class);
                    in.putStringArrayListExtra("list of file paths to upload", mySignedFileLists);
                    startActivity(in);
                    finish();
                }


                // These lines run after finish() too, because finish() does not end the method.
                TouchDoxApplication.setmSignedDocumentDto(mSelectedDocument);
                signSessionStarts = false;

                if (dia != null) {
                    dia.dismiss();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mySignedFileLists != null) {
                    mySignedFileLists.clear();
                }
                File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                        + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP.toString());

                folderfiles = folder.listFiles();

                for (File file : folderfiles) {
                    mySignedFileLists.add(file.getAbsolutePath());
                }

                TouchDoxApplication.setIsSignatureMode(true);
                if(!MovetoSignature.this.isFinishing()) {
                    Intent in = new Intent(MovetoSignature.this, UploadFileActivity.class);
                    in.putStringArrayListExtra("list of file paths to upload", mySignedFileLists);
                    startActivity(in);
                    finish();
                }


                // cleanDirectory deletes everything inside the private folder, including the
                // stored signature and initials, but keeps the folder itself.
                File privatefolder1 = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                        + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.PRIVATE_FOLDER.toString());

                if (privatefolder1.isDirectory()) {
                    try {
                        FileUtils.cleanDirectory(privatefolder1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                TouchDoxApplication.setmSign(null);
                TouchDoxApplication.setmCaptureSign(null);

                if (dia != null) {
                    dia.dismiss();
                }
            }
        });
        dia.show();
        dia.setCancelable(false);
    }

    /**
     * Older-path counterpart. Both answers hide every sticker's handles, flatten into myFileLists
     * at the current page, and start UploadFileActivity with that list; No also deletes the files
     * named by the stored signature and capture paths and clears those paths.
     */
    private void savesigninitialsdialog() {
        final Dialog dia = new Dialog(MovetoSignature.this);
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dia.setContentView(R.layout.dialog_box_under_guidelines);
        TextView headertxt = (TextView) dia.findViewById(R.id.tv_diag_confirm);
        headertxt.setText(getResources().getString(R.string.sign_a_document));

        TextView txtmsg = (TextView) dia.findViewById(R.id.tv_diag);
        txtmsg.setText(getResources().getString(R.string.save_initials_and_signature_message));

        TextView okButton = (TextView) dia.findViewById(R.id.tv_Yes);
        okButton.setText(R.string.dialog_btn_yes);
        TextView cancelButton = (TextView) dia.findViewById(R.id.tv_No);
        cancelButton.setText(R.string.dialog_btn_no);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                signature_container.getIv_border().setVisibility(View.GONE);
                signature_container.getIv_delete().setVisibility(View.GONE);
                signature_container.getIv_scale().setVisibility(View.GONE);
                signature_container.getIv_flip().setVisibility(View.GONE);
                signature_containerIntials.getIv_border().setVisibility(View.GONE);
                signature_containerIntials.getIv_delete().setVisibility(View.GONE);
                signature_containerIntials.getIv_scale().setVisibility(View.GONE);
                signature_containerIntials.getIv_flip().setVisibility(View.GONE);
                signature_text_container.getIv_border().setVisibility(View.GONE);
                signature_text_container.getIv_delete().setVisibility(View.GONE);
                signature_text_container.getIv_scale().setVisibility(View.GONE);
                signature_text_container.getIv_flip().setVisibility(View.GONE);
                Bitmap b = convertToBitmap(v);
                saveImage(b);

                TouchDoxApplication.setIsSignatureMode(true);
                if(!MovetoSignature.this.isFinishing()) {
                    Intent in = new Intent(MovetoSignature.this, UploadFileActivity.class);
                    in.putStringArrayListExtra("list of file paths to upload", myFileLists);
                    startActivity(in);
                    finish();
                }

                if (dia != null) {
                    dia.dismiss();
                }
            }
        });

        TextView cancelButton1 = (TextView) dia.findViewById(R.id.tv_No);
        cancelButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                signature_container.getIv_border().setVisibility(View.GONE);
                signature_container.getIv_delete().setVisibility(View.GONE);
                signature_container.getIv_scale().setVisibility(View.GONE);
                signature_container.getIv_flip().setVisibility(View.GONE);
                signature_containerIntials.getIv_border().setVisibility(View.GONE);
                signature_containerIntials.getIv_delete().setVisibility(View.GONE);
                signature_containerIntials.getIv_scale().setVisibility(View.GONE);
                signature_containerIntials.getIv_flip().setVisibility(View.GONE);
                signature_text_container.getIv_border().setVisibility(View.GONE);
                signature_text_container.getIv_delete().setVisibility(View.GONE);
                signature_text_container.getIv_scale().setVisibility(View.GONE);
                signature_text_container.getIv_flip().setVisibility(View.GONE);
                Bitmap b = convertToBitmap(v);
                saveImage(b);
                TouchDoxApplication.setIsSignatureMode(true);
                if(!MovetoSignature.this.isFinishing()) {
                    Intent in = new Intent(MovetoSignature.this, UploadFileActivity.class);
                    in.putStringArrayListExtra("list of file paths to upload", myFileLists);
                    startActivity(in);
                    finish();
                }

                if (TouchDoxApplication.getmSign() != null) {
                    File file = new File(TouchDoxApplication.getmSign());
                    file.delete();

                    File privatefolder1 = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                            + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.PRIVATE_FOLDER.toString());
                    // File.delete removes a directory only when it is empty, so this succeeds only
                    // if nothing else remains in the private folder.
                    privatefolder1.delete();
                }

                TouchDoxApplication.setmSign(null);

                if (TouchDoxApplication.getmCaptureSign() != null) {
                    File file = new File(TouchDoxApplication.getmCaptureSign());
                    file.delete();
                }

                TouchDoxApplication.setmCaptureSign(null);

                if (dia != null) {
                    dia.dismiss();
                }
            }
        });

        dia.show();
        dia.setCancelable(false);
    }

    /**
     * Renders page index from the open renderer. Indexes outside 0..pageCount-1, or a missing
     * renderer, return before anything changes.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void showPage(int index) {
        if (null == mPdfRenderer || mPdfRenderer.getPageCount() <= index || index < 0) {
            return;
        }

        try {
            // Close the current page before opening another one.
            if (null != mCurrentPage) {
                mCurrentPage.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // First rewrites every page as TEMP/Img<i>.png; each page is closed before the next opens,
        // since PdfRenderer allows one open page at a time.
        for (int i = 0; i < mPdfRenderer.getPageCount(); i++) {
            mCurrentPageToSign = mPdfRenderer.openPage(i);
            Bitmap bitmapToSign = Bitmap.createBitmap(mCurrentPageToSign.getWidth(), mCurrentPageToSign.getHeight(), Bitmap.Config.ARGB_8888);
            mCurrentPageToSign.render(bitmapToSign, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                    + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP.toString() + "/" + "Img" + i + ".png");
            try {
                if (bitmapToSign != null) {
                    bitmapToSign.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            mCurrentPageToSign.close();
        }

        // Open the page.
        mCurrentPage = mPdfRenderer.openPage(index);

        // Important: the destination bitmap must be ARGB (not RGB).
        Bitmap bitmap = Bitmap.createBitmap(mCurrentPage.getWidth(), mCurrentPage.getHeight(), Bitmap.Config.ARGB_8888);

        // The shown page is also written to one fixed file in the image container folder, so each
        // call overwrites the previous render.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.EIMAGE_CONTAINER.toString() + File.separator + "NameOfFile" + ".png");
        // Here, we render the page onto the Bitmap.
        // To render a portion of the page, use the second and third parameter. Pass nulls to get
        // the default result.
        mCurrentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

        Drawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);

        try {
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Each call appends the same fixed path to myFileLists, so repeated calls add duplicate
        // entries.
        if (myFileLists != null) {
            if (file != null) {
                if (file.getAbsolutePath() != null) {
                    myFileLists.add(file.getAbsolutePath());
                }
            }
        }
        img_container.setBackground(bitmapDrawable);

        // The loop leaves page at pageCount - 1; with 4 pages, page ends at 3 whatever index was
        // shown.
        for (int i = 0; i < mPdfRenderer.getPageCount(); i++) {
            setPage(i);
        }
        // Button states come from mCurrentPage's own index, not from page.
        updateActionBarText();
    }

    /**
     * Enables Previous unless the open page is the first, and Next unless it is the last. With 3
     * pages: index 0 gives Previous off and Next on, and index 2 the reverse. mCurrentPage must be
     * open.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void updateActionBarText() {
        final int index = mCurrentPage.getIndex();
        final int pageCount = mPdfRenderer.getPageCount();
        leftMove.setEnabled(0 != index ? true : false);
        rightMove.setEnabled(index + 1 < pageCount ? true : false);
    }

    /**
     * Rasterizes every page of the PDF at item into TEMP/Img<i>.png and rebuilds myFileToSign in
     * page order, then shows page 0 through showPages. Example: a 2-page file gives Img0.png and
     * Img1.png.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void openRenderer(String item) {
        if (myFileToSign != null) {
            myFileToSign.clear();
        }
        File file = new File(item);
        try {
            File tempFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                    + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP.toString());
            // Files left by extractImages or an earlier document are removed first. TEMP is not
            // created here, so writes fail with FileNotFoundException, which is only logged, when
            // it is missing.
            if (tempFolder.exists()) {
                FileUtils.cleanDirectory(tempFolder);
            }
            mFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            mPdfRenderer = new PdfRenderer(mFileDescriptor);
            for (int i = 0; i < mPdfRenderer.getPageCount(); i++) {
                mCurrentPageToSign = mPdfRenderer.openPage(i);
                // PdfRenderer reports page size in points, so each page bitmap has one pixel per
                // point, for example 612x792 for a US Letter page.
                Bitmap bitmapToSign = Bitmap.createBitmap(mCurrentPageToSign.getWidth(), mCurrentPageToSign.getHeight(), Bitmap.Config.ARGB_8888);
                mCurrentPageToSign.render(bitmapToSign, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

                File file1 = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                        + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP.toString() + "/" + "Img" + i + ".png");
                try {
                    if (bitmapToSign != null) {
                        bitmapToSign.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file1));
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // The path is added even if writing failed, so indexes stay aligned with page
                // numbers.
                myFileToSign.add(file1.getAbsolutePath());
                mCurrentPageToSign.close();
            }
            // On an exception part way through, showPages is skipped and myFileToSign keeps only
            // the pages done so far.
            showPages();
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the first entry of myFileToSign, resets page to 0 and sets the Previous and Next
     * buttons from the page count, then sets the static currentPage to 1. A null or empty list
     * leaves everything unchanged.
     */
    private void showPages() {
        if (myFileToSign != null) {
            if (myFileToSign.size() > 0) {
                if (myFileToSign.size() == 1) {
                    Bitmap bitmap = BitmapFactory.decodeFile(myFileToSign.get(0));
                    Drawable img = Drawable.createFromPath(new File(myFileToSign.get(0)).getAbsolutePath());
                    img_container.setBackground(img);
                    setPage(0);

                    final int index = getPage();
                    final int pageCount = myFileToSign.size();
                    leftMove.setEnabled(0 != index ? true : false);
                    rightMove.setEnabled(index + 1 < pageCount ? true : false);
                    // currentPage counts like a 1-based page number, alongside the 0-based page.
                    // It is set to 1 here, which is the value the Previous handler
                    // treats as the first page.
                    currentPage = 1;
                } else {
                    if (myFileToSign.size() > 1) {
                        if (myFileToSign.size() > 0) {
                            Bitmap bitmap = BitmapFactory.decodeFile(myFileToSign.get(0));
                            Drawable img = Drawable.createFromPath(new File(myFileToSign.get(0)).getAbsolutePath());
                            img_container.setBackground(img);
                            setPage(0);

                            final int index = getPage();
                            final int pageCount = myFileToSign.size();
                            leftMove.setEnabled(0 != index ? true : false);
                            rightMove.setEnabled(index + 1 < pageCount ? true : false);

                            // Next is tinted orange only for documents with more than one page.
                            rightMove.setTextColor(getResources().getColor(R.color.orange));
                            currentPage = 1;
                        }
                    }
                }
            }
        }

    }

    // Closes the open pages, the renderer and its file descriptor.
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void closeRenderer() {
        // An exception from any close skips the closes after it and is only logged; the fields
        // keep their objects.
        try {
            if (null != mCurrentPage) {
                mCurrentPage.close();
            }
            if (null != mCurrentPageToSign) {
                mCurrentPageToSign.close();
            }

            if (null != mPdfRenderer) {
                mPdfRenderer.close();
            }

            if (null != mFileDescriptor) {
                mFileDescriptor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the page source from the document's status. "Dirty Flag" reads the file in the upload
     * container by its file name; "Local File" and any other or null status read by name from the
     * local temp folder. PDFs go to openRenderer, or to extractImages for "Local File"; other
     * types are only set as the background, which leaves myFileToSign empty.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void showpdfInPreview() {
        String ext = TextUtilities.getFileExtension(mSelectedDocument.getName());

        if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
            File folderDocument = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                    + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString()
                    + File.separator + mSelectedDocument.getFileName());

            // A document type of "application/pdf" and one of "pdf" are treated the same; either
            // rasterizes the file directly.
            if (mSelectedDocument.getDocumentType().equalsIgnoreCase("application/pdf")) {
                File tempOnly = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                        + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
                        + File.separator + mSelectedDocument.getId());
                openRenderer(folderDocument.getAbsolutePath());
            } else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("pdf")) {
                File tempOnly = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                        + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
                        + File.separator + mSelectedDocument.getId());
                openRenderer(folderDocument.getAbsolutePath());
            } else {
                // Non-PDF uploads are shown only as the background, so Done's savePdfImage finds
                // no page file to write.
                if (folderDocument.exists()) {

                    Drawable myPicture = Drawable.createFromPath(folderDocument.getAbsolutePath());
                    img_container.setBackground(myPicture);
                }
            }
        } else {
            if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
                File imageFile = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                        + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
                        + File.separator + mSelectedDocument.getName());

                if (imageFile.exists()) {
                    // Whatever getFileExtension returns is compared with both the MIME form and
                    // the bare extension, so either form selects the PDF path.
                    if (ext.equalsIgnoreCase("application/pdf")) {
                        File tempOnly = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                                + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
                                + File.separator + mSelectedDocument.getPhysicalDocumentId());
                        extractImages(mSelectedDocument, imageFile.getAbsolutePath());
                    } else if (ext.equalsIgnoreCase("pdf")) {
                        File tempOnly = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                                + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
                                + File.separator + mSelectedDocument.getPhysicalDocumentId());
                        extractImages(mSelectedDocument, imageFile.getAbsolutePath());
                    } else {
                        // Non-PDF local files are read from a file named by the physical document
                        // id, not by the name checked above, and decoded from bytes.
                        File privatefolder = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getPhysicalDocumentId());
                        if (privatefolder.exists()) {
                            InputStream mInputStream = null;
                            try {
                                System.out.println(":::Doc ID:::::::::::" + mSelectedDocument.getPhysicalDocumentId());
                                mInputStream = new FileInputStream(new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getPhysicalDocumentId()));
                                System.out.println("InputStream::::::::" + mInputStream);
                                ByteArrayOutputStream mChunkOutputStream1 = new ByteArrayOutputStream();
                                byte buff1[] = new byte[1024];
                                while (true) {
                                    int count1 = mInputStream.read(buff1);
                                    if (count1 == -1) {
                                        break;
                                    }
                                    mChunkOutputStream1.write(buff1, 0, count1);
                                }

                                byte[] imageBytes1 = mChunkOutputStream1.toByteArray();
                                // decodeByteArray returns null for bytes it cannot decode, and the
                                // container then gets an empty BitmapDrawable.
                                Bitmap bmp1 = BitmapFactory.decodeByteArray(imageBytes1, 0, imageBytes1.length);
                                img_container.setBackground(new BitmapDrawable(getResources(), bmp1));

                                try {
                                    mInputStream.close();
                                } catch (FileNotFoundException ex) {
                                    ex.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                File imageFile = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                        + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
                        + File.separator + mSelectedDocument.getName());

                if (imageFile.exists()) {
                    if (ext.equalsIgnoreCase("application/pdf")) {
                        File tempOnly = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                                + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
                                + File.separator + mSelectedDocument.getId());
                        openRenderer(imageFile.getAbsolutePath());
                    } else if (ext.equalsIgnoreCase("pdf")) {
                        File tempOnly = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                                + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
                                + File.separator + mSelectedDocument.getId());
                        openRenderer(imageFile.getAbsolutePath());
                    } else {
                        // Only these four image MIME types are read by document id; any other
                        // value falls to the name-based branch below.
                        if (ext.equalsIgnoreCase("image/jpeg")
                                || ext.equalsIgnoreCase("image/png")
                                || ext.equalsIgnoreCase("image/gif")
                                || ext.equalsIgnoreCase("image/tiff")) {
                            File privatefolder = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getId());
                            if (privatefolder.exists()) {
                                InputStream mInputStream = null;
                                try {
                                    System.out.println(":::Doc ID:::::::::::" + mSelectedDocument.getPhysicalDocumentId());
                                    mInputStream = new FileInputStream(new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getId()));
                                    System.out.println("InputStream::::::::" + mInputStream);

                                    ByteArrayOutputStream mChunkOutputStream = new ByteArrayOutputStream();
                                    byte buff[] = new byte[1024];
                                    while (true) {
                                        int count = mInputStream.read(buff);
                                        if (count == -1) {
                                            break;
                                        }
                                        mChunkOutputStream.write(buff, 0, count);
                                    }

                                    byte[] imageBytes = mChunkOutputStream.toByteArray();
                                    Bitmap bmp = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                                    img_container.setBackground(new BitmapDrawable(getResources(), bmp));

                                    try {
                                        mInputStream.close();
                                    } catch (FileNotFoundException ex) {
                                        ex.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        } else {
                            // This checks the name under PSCONST.ROOT_DIR but loads imageFile,
                            // which already passed its exists check above.
                            File privatefolder = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getName());
                            if (privatefolder.exists()) {
                                Drawable myPicture = Drawable.createFromPath(imageFile.getAbsolutePath());
                                img_container.setBackground(myPicture);
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Simple confirmation: Yes flattens the container into myFileLists at the current page through
     * saveImage; No only closes the dialog.
     */
    private void signConfirmation() {
        final Dialog dia = new Dialog(MovetoSignature.this);
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dia.setContentView(R.layout.dialog_box_under_guidelines);
        TextView headertxt = (TextView) dia.findViewById(R.id.tv_diag_confirm);
        headertxt.setText(getResources().getString(R.string.sign_a_document) + "?");

        TextView txtmsg = (TextView) dia.findViewById(R.id.tv_diag);
        txtmsg.setText(R.string.confirmation_msg_signature);

        TextView okButton = (TextView) dia.findViewById(R.id.tv_Yes);
        okButton.setText(R.string.dialog_btn_yes);
        TextView cancelButton = (TextView) dia.findViewById(R.id.tv_No);
        cancelButton.setText(R.string.dialog_btn_no);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Bitmap b = convertToBitmap(v);

                saveImage(b);
                if (dia != null) {
                    dia.dismiss();
                }
            }
        });

        TextView cancelButton1 = (TextView) dia.findViewById(R.id.tv_No);
        cancelButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (dia != null) {
                    dia.dismiss();
                }
            }
        });

        dia.show();
        dia.setCancelable(false);
    }

    /**
     * Returns img_container's drawing cache, meaning the page background plus attached stickers,
     * whatever view is passed in. The bitmap belongs to the view's cache, and the save methods
     * call destroyDrawingCache right after compressing it, so it must not be kept past that.
     */
    private Bitmap convertToBitmap(View view) {
        View mv1 = img_container.getRootView();
        img_container.setDrawingCacheEnabled(true);
        Bitmap bmp = img_container.getDrawingCache();
        img_container.buildDrawingCache(true);
        return bmp;
    }

    /**
     * Writes the snapshot as a quality-100 JPEG over myFileLists at the current page; with 3 files
     * and page 1, the second file is replaced. page must be below the list size, and an empty or
     * null list writes nothing.
     */
    public void saveImage(Bitmap finalBitmap) {

        int page = getPage();
        if (myFileLists != null) {
            if (myFileLists.size() > 0) {
                File path = new File(myFileLists.get(page));
                try {
                    FileOutputStream out = new FileOutputStream(path);
                    // The bytes are JPEG whatever the file's extension, and later decoding reads
                    // the format from the content.
                    finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                    img_container.destroyDrawingCache();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same overwrite as saveImage, but on myFileToSign. It then reloads the written file as the
     * background so the next sticker is snapshotted over the already flattened page, and sets page
     * to the index just written.
     */
    public void savePdfImage(Bitmap finalBitmap) {

        int page = getPage();
        if (myFileToSign != null) {
            if (myFileToSign.size() > 0) {
                File path = new File(myFileToSign.get(page));
                try {
                    FileOutputStream out = new FileOutputStream(path);
                    finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                    img_container.destroyDrawingCache();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The reload runs even when the write failed, and then shows whatever the file
                // held before.
                Drawable myPicture = Drawable.createFromPath(path.getAbsolutePath());
                img_container.setBackground(myPicture);

                setPage(page);
            }
        }
    }

    public void savecurrentpage() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Let the ScaleGestureDetector inspect all events.
        sgd.onTouchEvent(event);

        // Only events on signature_container are tracked; events on any other view are still
        // consumed by the true return.
        final int action = event.getAction();
        if (v == signature_container) {
            switch (action) {

                // A touch-down records the start point and the pointer to follow, and redraws the
                // signature through rotate.
                case MotionEvent.ACTION_DOWN: {
                    final float x = event.getX();
                    final float y = event.getY();
                    mLastTouchX = x;
                    mLastTouchY = y;
                    mActivePointerId = event.getPointerId(0);

                    rotate(v, event);
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    // Find the index of the active pointer and fetch its position
                    final int pointerIndex = event.findPointerIndex(mActivePointerId);
                    final float x = event.getX(pointerIndex);
                    final float y = event.getY(pointerIndex);

                    // Calculate the distance moved
                    final float dx = x - mLastTouchX;
                    final float dy = y - mLastTouchY;

                    // The offset accumulates per move. Example: down at (100,200), then a move to
                    // (130,190), adds 30 to mPosX and -10 to mPosY.
                    mPosX += dx;
                    mPosY += dy;

                    // Remember this touch position for the next move event
                    mLastTouchX = x;
                    mLastTouchY = y;

                    break;
                }

                // Lifting the last finger or cancelling drops the followed pointer, so the next
                // drag starts fresh from ACTION_DOWN.
                case MotionEvent.ACTION_UP: {
                    mActivePointerId = -1;
                    break;
                }

                case MotionEvent.ACTION_CANCEL: {
                    mActivePointerId = -1;
                    break;
                }

                case MotionEvent.ACTION_POINTER_UP: {
                    // Pulls the index of the lifting pointer out of the action bits using the
                    // platform's mask and shift.
                    final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == mActivePointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        mLastTouchX = event.getX(newPointerIndex);
                        mLastTouchY = event.getY(newPointerIndex);
                        mActivePointerId = event.getPointerId(newPointerIndex);
                    }
                    break;
                }
            }
        }
        return true;
    }

    /**
     * Replaces the signature sticker's image with a copy of bmp rotated by -rotation degrees,
     * filtered; at 0 it is an unrotated copy. matrix is reassigned here, but the scale listeners
     * call setScale, which overwrites all of it.
     */
    private void rotate(View v, MotionEvent event) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        matrix = new android.graphics.Matrix();
        matrix.preRotate(-rotation);
        Bitmap betterBitmap = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
        BitmapDrawable b = new BitmapDrawable(betterBitmap);
        signature_container.setImageDrawable(b);

    }

    /**
     * Same rotated copy as rotate, shown in signature_container1 instead.
     */
    private void rotate1(View v, MotionEvent event) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        matrix = new android.graphics.Matrix();
        matrix.preRotate(-rotation);
        Bitmap betterBitmap = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
        BitmapDrawable b = new BitmapDrawable(betterBitmap);
        signature_container1.setImageDrawable(b);

    }

    /**
     * Moves signature_container so its margins sit 150 left and 210 above the raw touch point: a
     * touch at (400, 600) gives margins 250 and 390. Raw coordinates are screen-relative, and the
     * cast requires the parent's layout params to be LinearLayout ones.
     */
    private void drag(View v, MotionEvent me) {
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) signature_container.getLayoutParams();
        // Get the postion where LinearLayout is holding currently via
        // TouchListener
        int finalX = (int) me.getRawX();
        int finalY = (int) me.getRawY();
        lParams.leftMargin = finalX - 150;
        lParams.topMargin = finalY - 210;
        signature_container.setLayoutParams(lParams);
    }

    /**
     * Same margin placement as drag, for signature_container2.
     */
    private void drag2(View v, MotionEvent me) {
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) signature_container2.getLayoutParams();
        // Get the postion where LinearLayout is holding currently via
        // TouchListener
        int finalX = (int) me.getRawX();
        int finalY = (int) me.getRawY();
        lParams.leftMargin = finalX - 150;
        lParams.topMargin = finalY - 210;
        signature_container2.setLayoutParams(lParams);
    }

    /**
     * Same margin placement as drag, for signature_container3.
     */
    private void drag3(View v, MotionEvent me) {
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) signature_container3.getLayoutParams();
        // Get the postion where LinearLayout is holding currently via
        // TouchListener
        int finalX = (int) me.getRawX();
        int finalY = (int) me.getRawY();
        lParams.leftMargin = finalX - 150;
        lParams.topMargin = finalY - 210;
        signature_container3.setLayoutParams(lParams);
    }

    /**
     * Same margin placement as drag, for signature_container4.
     */
    private void drag4(View v, MotionEvent me) {
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) signature_container4.getLayoutParams();
        // Get the postion where LinearLayout is holding currently via
        // TouchListener
        int finalX = (int) me.getRawX();
        int finalY = (int) me.getRawY();
        lParams.leftMargin = finalX - 150;
        lParams.topMargin = finalY - 210;
        signature_container4.setLayoutParams(lParams);
    }

    /**
     * Same margin placement as drag, for signature_container1.
     */
    private void drag1(View v, MotionEvent me) {
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) signature_container1.getLayoutParams();
        // Get the postion where LinearLayout is holding currently via
        // TouchListener
        int finalX = (int) me.getRawX();
        int finalY = (int) me.getRawY();
        lParams.leftMargin = finalX - 150;
        lParams.topMargin = finalY - 210;
        signature_container1.setLayoutParams(lParams);
    }

    /**
     * Handles posted messages on the thread it was created on and pops the fragment back stack for
     * the flag value.
     */
    private class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == POP_CURRENT_FRAGMENT_FLAG) {
                getFragmentManager().popBackStack();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onPause() {
        super.onPause();
        // Hidden while paused and shown again in onResume.
        mBackButton.setVisibility(View.GONE);

        // The .png copies made when placing saved marks are deleted, while the stored originals
        // stay. The next tap on Sign or Initials therefore finds the original without its copy and
        // asks through the dialog.
        File SignFile = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.PRIVATE_FOLDER.toString() + File.separator + TouchDoxApplication.getmUserName()+ "_sign.png");
        if (SignFile.exists()) {
            SignFile.delete();
        }

        SignFile = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.PRIVATE_FOLDER.toString() + File.separator + TouchDoxApplication.getmUserName()+ "_intials.png");
        if (SignFile.exists()) {
            SignFile.delete();
        }
        // The page files in myFileToSign are left on disk, so navigation and saving still work
        // after resume without the renderer.
        closeRenderer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBackButton.setVisibility(View.VISIBLE);
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    /**
     * Shows myFileToSign at seekto as the background and makes it the current page. An index at or
     * past the end is ignored, and a negative one is not checked, so callers keep it non-negative.
     */
    public void moveToNext(int seekto) {
        if (seekto < myFileToSign.size()) {
            Drawable myPicture = Drawable.createFromPath(new File(myFileToSign.get(seekto)).getAbsolutePath());
            img_container.setBackground(myPicture);

            setPage(seekto);
        }
    }

    /**
     * Same as moveToNext; the two differ only in which button calls them.
     */
    public void moveToBack(int seekto) {
        if (seekto < myFileToSign.size()) {
            Drawable myPicture = Drawable.createFromPath(new File(myFileToSign.get(seekto)).getAbsolutePath());
            img_container.setBackground(myPicture);

            setPage(seekto);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An edited image returns in "outputFile" and is sent alone to upload; the renderer is
        // closed first because this screen no longer shows the PDF.
        if ((requestCode == REQ_CODE_EDIT_IMAGE) && (resultCode == Activity.RESULT_OK) && (!MovetoSignature.this.isFinishing())) {
            closeRenderer();

            String fileName = data.getExtras().getString("outputFile");
            if (fileName != null) {
                File f = new File(fileName);
                if (mListOfImagePaths != null) {
                    mListOfImagePaths.clear();
                }
                mListOfImagePaths.add(f.getAbsolutePath());
                Intent in = new Intent(this, UploadFileActivity.class);
                in.putStringArrayListExtra("list of file paths to upload", mListOfImagePaths);
                startActivity(in);
            }

        }

        // Drawn initials: swaps the mark buttons for the initials Done bar, builds a new initials
        // sticker from "IMAGEPATH", and detaches the signature sticker so only the initials are
        // positioned and flattened.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            TouchDoxApplication.setIsFromIntials(false);

            button_three_button.setVisibility(View.GONE);
            bottom_fix_Intials.setVisibility(View.VISIBLE);
            button_privious_next.setVisibility(View.INVISIBLE);

            // The result must carry "IMAGEPATH"; new File throws on a null path.
            String path = data.getStringExtra("IMAGEPATH");
            imgFile = new File(path);
            if (imgFile.exists()) {
                bmp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                signature_containerIntials = new StickerImageView(this);
                signature_containerIntials.setImageBitmap(bmp);
                img_container.removeView(signature_container);
                img_container.addView(signature_containerIntials);

            }
        }

        // Drawn signature: shows the signature Done bar and places a fresh sticker built from
        // "IMAGEPATH". The field now points at that sticker, so Done and Cancel act on it.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            TouchDoxApplication.setIsFromSign(false);

            button_three_button.setVisibility(View.GONE);
            bottom_fix.setVisibility(View.VISIBLE);
            button_privious_next.setVisibility(View.INVISIBLE);

            String path = data.getStringExtra("IMAGEPATH");
            imgFile = new File(path);
            if (imgFile.exists()) {
                bmp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                signature_container = new StickerImageView(this);
                signature_container.setImageBitmap(bmp);
                img_container.removeView(signature_container);
                img_container.addView(signature_container);

            }
        }
    }

    private void pdfIntoImage() {
    }


    /**
     * Decides how to add a mark from which files exist in the private folder. For initials: stored
     * "<user>_intials" plus its .png means place it at once; the stored file alone means ask
     * through Addintialsdialog; neither means reset isToSaveSign and draw new. The signature
     * follows the same rules with "<user>" and "<user>_sign.png", and Text opens the text dialog.
     */
    private class CloseSignClickListner implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.intials_:
                    File folder=new File(Environment.getExternalStorageDirectory() + File.separator + "."
                            + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.PRIVATE_FOLDER.toString() + File.separator + TouchDoxApplication.getmUserName()+ "_intials");
                    File privatefolder1= new File(Environment.getExternalStorageDirectory() + File.separator + "."
                            + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.PRIVATE_FOLDER.toString() + File.separator + TouchDoxApplication.getmUserName()+ "_intials.png");
                    // Example: on first use nothing exists, so the drawing screen opens; after a
                    // pause removes the .png but keeps the original, the next tap asks whether to
                    // reuse it.
                    if(folder.exists()) {
                        if(privatefolder1.exists()){
                            addExistingIntialstoimage();
                            button_three_button.setVisibility(View.GONE);
                            bottom_fix_Intials.setVisibility(View.VISIBLE);
                            button_privious_next.setVisibility(View.INVISIBLE);

                        }else{
                            Addintialsdialog();

                        }
                    } else {
                        // A new drawing resets the flag, so the next Save asks whether to keep the
                        // signature and initials.
                        SharedPreferences SignSavedToLocal = getSharedPreferences("SignSavedToLocal", MODE_PRIVATE);
                        SignSavedToLocal.edit().putBoolean("isToSaveSign", false).commit();
                        addNewintialstoimage();

                    }
                    break;
                case R.id.open_signnature:
                    File folder1=new File(Environment.getExternalStorageDirectory() + File.separator + "."
                            + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.PRIVATE_FOLDER.toString() + File.separator + TouchDoxApplication.getmUserName());
                    File privatefolder= new File(Environment.getExternalStorageDirectory() + File.separator + "."
                            + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.PRIVATE_FOLDER.toString() + File.separator + TouchDoxApplication.getmUserName()+ "_sign.png");

                    // Same three-way choice as the initials case, using the stored signature file
                    // and its .png copy.
                    if(folder1.exists()) {
                        if(privatefolder.exists()){
                            addExistingsigntoimage();
                            button_three_button.setVisibility(View.GONE);
                            bottom_fix.setVisibility(View.VISIBLE);
                            button_privious_next.setVisibility(View.INVISIBLE);

                        }else{
                            Addsigndialog();

                        }
                    } else {
                        SharedPreferences SignSavedToLocal = getSharedPreferences("SignSavedToLocal", MODE_PRIVATE);
                        SignSavedToLocal.edit().putBoolean("isToSaveSign", false).commit();
                        addNewsigntoimage();

                    }
                    break;
                case R.id.ic_add_text:
                    showAddTextDialog();
                    break;
            }
        }

    }
}
