/*
 * Shows a series of page images as the background of a frame and lets the user place a signature
 * image on top, then writes the combined frame back over the current page file. onCreate reads the
 * page paths, the signature image path and the selected document from the launching intent, shows
 * the first page, and wires up the page arrows, save, delete, zoom toggle and upload buttons. The
 * zero-based index in page links navigation to saving, because saveImage overwrites whichever path
 * page points at. Touches drag the signature while the zoom view is hidden and go to a pinch
 * detector while it is shown.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.activities.HomeActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.welravik.utils.TextUtilities;
import com.lansatra.welravik.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Runs as an activity: it calls setContentView, reads its inputs from getIntent and receives
 * onActivityResult callbacks.
 */
public class MultiSignFragment extends BaseActivity implements View.OnTouchListener {
    /**
     * Request code matched in onActivityResult; an edit result is handled only when it arrives
     * under this code.
     */
    private static final int REQ_CODE_EDIT_IMAGE = 1001;
    public static final String EDIT_MULTI_SIGN_FRAGMENT = "edit multi sing fragment";
    public static final String MERGE_INTO_ONE = "merge_to_one";
    /**
     * Window decor view, used as the root for most view lookups in onCreate.
     */
    private View mFragmentView;
    private ImageView signature_container;
    private ImageView del_sgn;
    private ImageView signature_container1;
    private ImageView signature_container2;
    private ImageView signature_container3;
    private ImageView signature_container4;
    private FrameLayout img_container;
    private ImageView zoom;
    private DocumentDto mSelectedDocument;
    private DocumentDto docDto;
    /**
     * Zero-based index into myFileLists of the page shown now; it stays 0 until a page arrow moves
     * it.
     */
    private int page;
    private ImageView zoom_icon;
    File imgFile;
    private TextView pageNumber;
    private TextView save;
    private HomeActivity mHomeActivity;
    private ImageView rightMove;
    private ImageView leftMove;
    private Bitmap bmp;
    private ScaleGestureDetector sgd;
    private ScaleGestureDetector sgd1;
    private ScaleGestureDetector sgd2;
    private ScaleGestureDetector sgd3;
    private ScaleGestureDetector sgd4;
    private ImageView rotator;
    /**
     * Value of msg.arg1 that makes UIHandler pop the fragment back stack.
     */
    public final int POP_CURRENT_FRAGMENT_FLAG = 100;
    private UIHandler uiHandler;
    private CloseSignClickListner onClickListner;
    /**
     * Rotation in degrees; rotate and rotate1 apply it negated.
     */
    private int r = 0;
    /**
     * One matrix shared by every scale listener and replaced by rotate and rotate1, so whichever
     * ran last owns its contents.
     */
    private Matrix matrix = new Matrix();
    /**
     * Zoom factor shared by all five scale listeners and kept between 0.1 and 5, so a pinch on one
     * container starts from the scale left by another.
     */
    private float scale = 1f;
    /**
     * Holds the single output path handed on to the upload screen after an edit result.
     */
    private ArrayList<String> mListOfImagePaths;
    /**
     * Paths of the page images, in display order; onCreate replaces this with the intent's list,
     * which may be null.
     */
    private ArrayList<String> myFileLists = new ArrayList<String>();
    private ImageView mActionButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextUtilities.debugLog("DrawSignatureActivity start");
        setContentView(R.layout.activity_doc_viewer);
        // The layout's views are looked up from here, which matches findViewById for views inside
        // the content layout.
        mFragmentView = getWindow().getDecorView();
        mActionButton = (ImageView) findViewById(R.id.sign_documntn);
        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the upload screen with the current page paths, including any pages
                // already overwritten by save, and does nothing while the activity is finishing.
                if (!isFinishing()) {
                    Intent intent = new Intent(getApplicationContext(), UploadFileActivity.class);
                    intent.putStringArrayListExtra("list of file paths to upload", myFileLists);
                    startActivity(intent);
                }
            }
        });
        save = (TextView) mFragmentView.findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures the frame with its background page and the signature views on it, then
                // writes that capture over the current page file.
                Bitmap bmp = convertToBitmap(v);
                saveImage(bmp);
            }
        });
        // Only sgd is fed events in onTouch; the others are built with listeners that target the
        // other four containers.
        sgd = new ScaleGestureDetector(this, new ScaleListener());
        sgd1 = new ScaleGestureDetector(this, new ScaleListener1());
        sgd2 = new ScaleGestureDetector(this, new ScaleListener2());
        sgd3 = new ScaleGestureDetector(this, new ScaleListener3());
        sgd4 = new ScaleGestureDetector(this, new ScaleListener4());
        this.img_container = (FrameLayout) mFragmentView.findViewById(R.id.image_container);
        this.signature_container = (ImageView) mFragmentView.findViewById(R.id.signature_containern);
        this.signature_container1 = (ImageView) mFragmentView.findViewById(R.id.signature_container1);
        this.signature_container2 = (ImageView) mFragmentView.findViewById(R.id.signature_container2);
        this.signature_container3 = (ImageView) mFragmentView.findViewById(R.id.signature_container3);
        this.signature_container4 = (ImageView) mFragmentView.findViewById(R.id.signature_container4);
        this.zoom = (ImageView) mFragmentView.findViewById(R.id.zoom);
        this.del_sgn = (ImageView) findViewById(R.id.del_sgn);
        this.zoom_icon = (ImageView) findViewById(R.id.zoom_icon);
        rightMove = (ImageView) findViewById(R.id.right_move);
        leftMove = (ImageView) findViewById(R.id.left_move);
        pageNumber = (TextView) findViewById(R.id.page_num);
        docDto = TouchDoxApplication.getmDocumentDto();
        // Reads the document only when none is set yet; on a fresh activity it is always null
        // here.
        if (mSelectedDocument == null) {
            mSelectedDocument = getIntent().getParcelableExtra("selected document dto to sign");
        }
        if (mListOfImagePaths == null)
            mListOfImagePaths = new ArrayList<String>();
        // Any earlier list is cleared before the intent's list replaces it.
        if (myFileLists != null && myFileLists.size() > 0)
            myFileLists.clear();
        myFileLists = getIntent().getStringArrayListExtra("myFileLists");
        String path = getIntent().getStringExtra("IMAGEPATH");
        // The signature image path; it is decoded below only if the file exists.
        imgFile = new File(path);
        Drawable d1;
        if (myFileLists != null && myFileLists.size() > 0) {
            // With one page the label shows just "1" and page keeps its default of 0; with more
            // pages it shows "1/n" and page is set to 0 explicitly.
            if (myFileLists.size() == 1) {
                Bitmap b1 = BitmapFactory.decodeFile(myFileLists.get(0));
                d1 = Drawable.createFromPath(new File(myFileLists.get(0)).getAbsolutePath());
                img_container.setBackground(d1);
                pageNumber.setText("1");
            } else if (myFileLists.size() > 1) {
                if (myFileLists.size() > 0) {
                    Bitmap b1 = BitmapFactory.decodeFile(myFileLists.get(0));
                    d1 = Drawable.createFromPath(new File(myFileLists.get(0)).getAbsolutePath());
                    img_container.setBackground(d1);
                    pageNumber.setText("1" + "/" + myFileLists.size());
                    setPage(0);
                }
            }
        }
        rightMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Advances one page. With 3 pages on page 2 the check 2 < 3 passes, but
                // moveToNext(3) fails its own 3 < 3 check, so the last page stays shown.
                if (myFileLists != null && getPage() < myFileLists.size()) {
                    int page = getPage();
                    moveToNext(page + 1);
                }
            }
        });
        leftMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back one page only when the index is above 0, so page 0 is the lower bound.
                if (myFileLists != null && getPage() <= myFileLists.size()) {
                    int page = getPage();
                    if (page > 0)
                        moveToBack(page - 1);
                }
            }
        });
        if (imgFile.exists()) {
            // The decoded bitmap is also kept in bmp as the source for the rotate methods.
            bmp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            this.signature_container.setImageBitmap(bmp);
        }
        // Only the main signature container gets this listener; the zoom view gets it on the first
        // ACTION_UP.
        signature_container.setOnTouchListener(this);

        onClickListner = new CloseSignClickListner();
        this.del_sgn.setOnClickListener(onClickListner);

        zoom_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the zoom view; while it is visible, onTouch sends events to the pinch
                // detector and drags stop.
                if (zoom.getVisibility() == View.VISIBLE)
                    zoom.setVisibility(View.INVISIBLE);
                else
                    zoom.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Enables the frame's drawing cache and returns the cached bitmap; saveImage destroys that
     * cache after writing the file.
     */
    private Bitmap convertToBitmap(View v) {
        View rootView = img_container.getRootView();
        img_container.setDrawingCacheEnabled(true);
        Bitmap bitmap = img_container.getDrawingCache();
        img_container.buildDrawingCache(true);
        return bitmap;
    }

    /**
     * Overwrites the page at the current index with a JPEG at quality 100; a null page list means
     * nothing is written, and an IOException is only printed.
     */
    public void saveImage(Bitmap bmp) {
        int pgnb = getPage();
        if (myFileLists == null)
            return;
        File f2 = new File(myFileLists.get(pgnb));
        try {
            FileOutputStream out1 = new FileOutputStream(f2);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out1);
            out1.close();
            img_container.destroyDrawingCache();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dragging needs two conditions: the event must come from the main signature container and the
     * zoom view must be hidden.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event1) {
        int act = event1.getAction();
        if (view == this.signature_container && zoom.getVisibility() == View.INVISIBLE)
            switch (act) {
                case MotionEvent.ACTION_MOVE:
                    // Marks the main container as the only selected one, which tells
                    // CloseSignClickListner which container to clear.
                    this.signature_container.setSelected(true);
                    this.signature_container1.setSelected(false);
                    this.signature_container2.setSelected(false);
                    this.signature_container3.setSelected(false);
                    this.signature_container4.setSelected(false);
                    drag(view, event1);
                    break;
                case MotionEvent.ACTION_UP:
                    // Once the first drag ends, the zoom view also routes its touches here, so
                    // pinches on it reach the scale detector.
                    zoom.setOnTouchListener(this);
                    break;
            }
        // This runs for any touched view, so while the zoom view is visible, touches on either it
        // or the signature feed sgd.
        if (zoom.getVisibility() == View.VISIBLE)
            sgd.onTouchEvent(event1);
        // Returns true so the view keeps getting the rest of the gesture (move and up events after
        // the down).
        return true;
    }

    /**
     * Builds a rotated copy of bmp with filtering and shows it in the main container; the copy's
     * size fits the rotated bounds.
     */
    private void rotate(View v, MotionEvent event1) {
        int bmpWidth = this.bmp.getWidth();
        int bmpHeight = this.bmp.getHeight();

        matrix = new Matrix();
        matrix.preRotate(-r);
        Bitmap adjustedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeight, matrix, true);
        // adjusted bitmap is centered
        BitmapDrawable bitmapdrawable = new BitmapDrawable(adjustedBitmap);
        this.signature_container.setImageDrawable(bitmapdrawable);
    }

    /**
     * Same rotation as rotate, but it shows the result in the first extra container.
     */
    private void rotate1(View v, MotionEvent event1) {
        int bmpWidth = this.bmp.getWidth();
        int bmpHeight = this.bmp.getHeight();

        matrix = new Matrix();
        matrix.preRotate(-r);
        Bitmap adjustedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeight, matrix, true);
        // adjusted bitmap is centered
        BitmapDrawable bitmapdrawable = new BitmapDrawable(adjustedBitmap);
        this.signature_container1.setImageDrawable(bitmapdrawable);
    }

    /**
     * Places the container by its margins from the raw screen touch point. A touch at (400, 600)
     * gives a left margin of 250 and a top margin of 390.
     */
    private void drag(View view, MotionEvent event1) {
        // The cast requires the container's parent to use LinearLayout parameters; other parameter
        // types would throw ClassCastException.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) signature_container.getLayoutParams();
        int x_cord = (int) event1.getRawX();
        int y_cord = (int) event1.getRawY();

        param.leftMargin = x_cord - 150;
        param.topMargin = y_cord - 210;
        signature_container.setLayoutParams(param);
    }

    /**
     * Same margin placement as drag, for the second extra container.
     */
    private void drag2(View view, MotionEvent event1) {
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) signature_container2.getLayoutParams();
        int x_cord = (int) event1.getRawX();
        int y_cord = (int) event1.getRawY();

        param.leftMargin = x_cord - 150;
        param.topMargin = y_cord - 210;
        signature_container2.setLayoutParams(param);
    }

    /**
     * Same margin placement as drag, for the third extra container.
     */
    private void drag3(View view, MotionEvent event1) {
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) signature_container3.getLayoutParams();
        int x_cord = (int) event1.getRawX();
        int y_cord = (int) event1.getRawY();

        param.leftMargin = x_cord - 150;
        param.topMargin = y_cord - 210;
        signature_container3.setLayoutParams(param);
    }

    /**
     * Same margin placement as drag, for the fourth extra container.
     */
    private void drag4(View view, MotionEvent event1) {
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) signature_container4.getLayoutParams();
        int x_cord = (int) event1.getRawX();
        int y_cord = (int) event1.getRawY();

        param.leftMargin = x_cord - 150;
        param.topMargin = y_cord - 210;
        signature_container4.setLayoutParams(param);
    }

    /**
     * Same margin placement as drag, for the first extra container.
     */
    private void drag1(View view, MotionEvent event1) {
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) signature_container1.getLayoutParams();
        int x_cord = (int) event1.getRawX();
        int y_cord = (int) event1.getRawY();

        param.leftMargin = x_cord - 150;
        param.topMargin = y_cord - 210;
        signature_container1.setLayoutParams(param);
    }

    /**
     * Scales the main container by the product of pinch factors. If scale is 4 and the factor is
     * 1.5, the product 6 is clamped to 5.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The detector's factor is relative to the previous event, so multiplying builds up
            // the total zoom.
            scale *= detector.getScaleFactor();
            // Don't let the object get too small or too large.
            scale = Math.max(0.1f, Math.min(scale, 5.0f));
            // setting the scale to the matrix
            matrix.setScale(scale, scale);
            // Setting the matrix to the imageview
            signature_container.setImageMatrix(matrix);
            return true;
        }
    }

    /**
     * Same clamped scaling, applied to the first extra container.
     */
    private class ScaleListener1 extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scale *= detector.getScaleFactor();
            // Don't let the object get too small or too large.
            scale = Math.max(0.1f, Math.min(scale, 5.0f));
            // setting the scale to the matrix
            matrix.setScale(scale, scale);
            // Setting the matrix to the imageview
            signature_container1.setImageMatrix(matrix);
            return true;
        }
    }

    /**
     * Same clamped scaling, applied to the second extra container.
     */
    private class ScaleListener2 extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scale *= detector.getScaleFactor();
            // Don't let the object get too small or too large.
            scale = Math.max(0.1f, Math.min(scale, 5.0f));
            // setting the scale to the matrix
            matrix.setScale(scale, scale);
            // Setting the matrix to the imageview
            signature_container2.setImageMatrix(matrix);
            return true;
        }
    }

    /**
     * Same clamped scaling, applied to the third extra container.
     */
    private class ScaleListener3 extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scale *= detector.getScaleFactor();
            // Don't let the object get too small or too large.
            scale = Math.max(0.1f, Math.min(scale, 5.0f));
            // setting the scale to the matrix
            matrix.setScale(scale, scale);
            // Setting the matrix to the imageview
            signature_container3.setImageMatrix(matrix);
            return true;
        }
    }

    /**
     * Same clamped scaling, applied to the fourth extra container.
     */
    private class ScaleListener4 extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scale *= detector.getScaleFactor();
            // Don't let the object get too small or too large.
            scale = Math.max(0.1f, Math.min(scale, 5.0f));
            // setting the scale to the matrix
            matrix.setScale(scale, scale);
            // Setting the matrix to the imageview
            signature_container4.setImageMatrix(matrix);
            return true;
        }
    }

    /**
     * Clears the image of the first selected container, checked from the main container to the
     * fourth; at most one is cleared per click.
     */
    private class CloseSignClickListner implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.del_sgn) {
                if (signature_container.isSelected())
                    signature_container.setImageDrawable(null);
                else if (signature_container1.isSelected())
                    signature_container1.setImageDrawable(null);
                else if (signature_container2.isSelected())
                    signature_container2.setImageDrawable(null);
                else if (signature_container3.isSelected())
                    signature_container3.setImageDrawable(null);
                else if (signature_container4.isSelected())
                    signature_container4.setImageDrawable(null);
            }
        }
    }

    /**
     * Handles messages on the thread that created it and pops the fragment back stack when arg1
     * equals the pop flag.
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

    public void setPage(int pg) {
        this.page = pg;
    }

    public int getPage() {
        return this.page;
    }

    /**
     * Shows page pgn and records it as current; the label is one-based, so index 1 of 3 shows
     * "2/3". Indexes at or past the list size are ignored.
     */
    public void moveToNext(int pgn) {
        String pageText = String.valueOf(pgn + 1);
        if (pgn < myFileLists.size()) {
            Drawable b = Drawable.createFromPath(new File(myFileLists.get(pgn)).getAbsolutePath());
            img_container.setBackground(b);
            pageNumber.setText(pageText + "/" + myFileLists.size());
            setPage(pgn);
        }
    }

    /**
     * Same display and bookkeeping as moveToNext; it relies on the caller to keep pgn at 0 or
     * above.
     */
    public void moveToBack(int pgn) {
        String pageText = String.valueOf(pgn + 1);
        if (pgn < myFileLists.size()) {
            Drawable b = Drawable.createFromPath(new File(myFileLists.get(pgn)).getAbsolutePath());
            img_container.setBackground(b);
            pageNumber.setText(pageText + "/" + myFileLists.size());
            setPage(pgn);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The save button is hidden whenever the activity pauses and shown again in onResume.
        save.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        save.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_EDIT_IMAGE:
                if (resultCode != RESULT_OK || isFinishing()) {
                    return;
                }
                Bundle extras = data.getExtras();
                String filePath = extras.getString("outputFile");
                if (filePath != null) {
                    File output = new File(filePath);
                    // The list is emptied first, so the upload screen gets exactly one path: the
                    // edited output file.
                    if (mListOfImagePaths != null)
                        mListOfImagePaths.clear();
                    mListOfImagePaths.add(output.getAbsolutePath());
                    Intent intent = new Intent(MultiSignFragment.this, UploadFileActivity.class);
                    intent.putStringArrayListExtra("list of file paths to upload", mListOfImagePaths);
                    startActivity(intent);
                }
                break;
        }

    }

}
