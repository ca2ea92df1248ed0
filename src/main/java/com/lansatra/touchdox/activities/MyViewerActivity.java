/*
 * Shows a list of image files, passed in the launching intent's extras, as pages behind a layout,
 * with arrow views to step between them and a page counter. A signature image returned from
 * another activity appears in an overlay view that the user drags by touch. The action button
 * writes all pages into one PDF under external storage. convertToBitmap and saveImage capture the
 * container's drawing cache and write it over the current page's file. The field page holds the
 * zero-based index that the arrow handlers, saveImage and the counter share.
 */
package com.lansatra.touchdox.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfWriter;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements OnTouchListener so it can register itself on the signature view once an image has
 * been returned.
 */
@SuppressLint("NewApi") public class MyViewerActivity extends Activity implements OnTouchListener {

	private LinearLayout img_container;
	private EditText pageNumber;
	private Button mBackButton;
	private ImageButton mActionButton;
	private ImageButton btn_save;
	private ArrayList<String> myFileLists;
	private ImageView signature_container;
	private ImageView zoom_icon;
	private ImageView rotate_icon;
	private ScaleGestureDetector sgd;
	private ImageView zoom;
	private ImageView rotator;	
	private ImageView rightMove,leftMove;
	/**
	 * Zero-based index of the page on screen; the counter shows it plus one. Stays at 0 when only
	 * one file is loaded.
	 */
	private int page;
	
	private Bitmap bmp;
    /**
     * Shared by rotate, which replaces it, and onTouch, which applies it to the touched view on
     * every event.
     */
    private Matrix matrix = new Matrix();
    private float scale = 1f;
    private int rotation = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doc_viewer);
		
		if (myFileLists != null && myFileLists.size() > 0) {
			myFileLists.clear();
		}
		// getExtras() must not be null here or the call throws; the list itself may be null when
		// the key is absent, which the check below handles.
		myFileLists = this.getIntent().getExtras().getStringArrayList("myFileLists");
		img_container = (LinearLayout) findViewById(R.id.image_container);
		signature_container = (ImageView)findViewById(R.id.signature_container);
		rightMove = (ImageView)findViewById(R.id.right_move);
		leftMove = (ImageView)findViewById(R.id.left_move);
		pageNumber = (EditText)findViewById(R.id.page_num);
		mActionButton = (ImageButton)findViewById(R.id.action_button);
		mBackButton = (Button)findViewById(R.id.back_button);
		mBackButton.setVisibility(View.VISIBLE);
		mBackButton.setText(R.string.put);
		mActionButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bitmap tempBmp = convertToBitmap(v);
				saveImage(tempBmp);
			}
		});
		
		findViewById(R.id.action_button).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mergeImages();
			}
		});
		// One file shows a bare counter of "1"; several show "1/N", so with 4 files it reads
		// "1/4". Either way the first file becomes the container's background.
		if (myFileLists != null && myFileLists.size() > 0) {
			if (myFileLists.size() == 1) {
				BitmapFactory.decodeFile(myFileLists.get(0));
				File path = new File((myFileLists.get(0)));
				Drawable myDoc = Drawable.createFromPath(path.getAbsolutePath());
			    img_container.setBackground(myDoc);
				pageNumber.setText("1");
			}
			else if(myFileLists.size() > 1) {
				// Start on the first page
				int i = 0;
				BitmapFactory.decodeFile(myFileLists.get(i));
				File path = new File((myFileLists.get(i)));
				Drawable myDoc = Drawable.createFromPath(path.getAbsolutePath());
			    img_container.setBackground(myDoc);
				pageNumber.setText("1" +"/" + myFileLists.size());
			    this.setPage(i);
			}
		}
		rightMove.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// moveToNext does the bound check on the next index: with 3 files on page 2,
				// moveToNext(3) sees 3 is not below 3 and leaves the page unchanged.
				if (getPage() < myFileLists.size()) {
					int i = getPage();
					moveToNext(i + 1);
				}
			}
		});
		leftMove.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getPage() <= myFileLists.size()) {
					int i = getPage();
					// Stops at the first page, since index 0 has no page before it.
					if (i > 0)
					moveToBack(i -1);
				}
			}
		});
	}
	
	/**
	 * Builds one PDF from every file in the list, in list order, one image per page entry.
	 */
	protected void mergeImages() {
		String mergeFile = "myNewDocs.pdf";
		
		// The target sits in a dot-prefixed folder, hidden by Unix convention, under external
		// storage; an existing file of the same name is overwritten by FileOutputStream.
		File rootPath = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()+ File.separator + SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + mergeFile);
		if (!rootPath.getParentFile().exists()) {
			rootPath.getParentFile().mkdirs();
        }
		try {
			Document document = new Document() ;
			BufferedOutputStream baos = new BufferedOutputStream(new FileOutputStream(rootPath) , 2048) ;
			PdfWriter.getInstance(document, baos);
			document.open();
            
            // Each page is decoded and re-encoded as JPEG at quality 100 so iText can read it from
            // bytes. If a file cannot be decoded, decodeFile returns null, compress throws, the
            // generic catch reports it and document.close is skipped.
            for(String path: myFileLists) {
            	ByteArrayOutputStream stream = new ByteArrayOutputStream();
    			Bitmap bitMap = BitmapFactory.decodeFile(path);
    			bitMap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                Image image = Image.getInstance(stream.toByteArray()) ;
                image.setBorderWidth(10);
                // Shrinks or grows the image to fit inside 500 by 700 points, keeping its aspect
                // ratio.
                image.scaleToFit(500, 700);
                image.setSpacingAfter(20f);
                image.setBorder(110); image.setSpacingBefore(300f);
                image.setBorderColor(new BaseColor(255,255,255,255));
                document.add(image) ;
            }
            document.close() ;
        } catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setPage(int page) {
		this.page = page ;
	}
	
	public int getPage() {
		return page;
	}
	/**
	 * Shows file i, updates the counter to "i+1/N" and stores i as the current page; an index at
	 * or past the end is ignored.
	 */
	public void moveToNext(int i) {
		if (i < myFileLists.size()) {
			File path = new File((myFileLists.get(i)));
			Drawable myDoc = Drawable.createFromPath(path.getAbsolutePath());
		    img_container.setBackground(myDoc);
		    pageNumber.setText((i + 1) +"/" + myFileLists.size());
		    this.setPage(i);
		}
	}
	/**
	 * Same steps as moveToNext; the left handler only calls it with i of at least 0.
	 */
	public void moveToBack(int i) {
		if (i < myFileLists.size()) {
			File path = new File((myFileLists.get(i)));
			Drawable myDoc = Drawable.createFromPath(path.getAbsolutePath());
			img_container.setBackground(myDoc);
			pageNumber.setText((i + 1) +"/" + myFileLists.size());
			this.setPage(i);			
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
    public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
        view.setScaleType(ImageView.ScaleType.MATRIX);
         
        int eId = event.getAction();
        
        // Only the signature view is dragged, and only on move events.
        if(v == signature_container) {
        switch (eId) {
        case MotionEvent.ACTION_MOVE:
        	drag(v, event);
        	break;
        }
        }

        view.setImageMatrix(matrix);
		return true;
    }
	/**
	 * Ignores v and captures img_container through its drawing cache; the result is the cache
	 * bitmap itself, not a copy.
	 */
	private Bitmap convertToBitmap(View v) {
		Bitmap bitmap = null;
		img_container.getRootView();
		img_container.setDrawingCacheEnabled(true);
	    bitmap = img_container.getDrawingCache();
	    img_container.buildDrawingCache(true);
	    return bitmap;
	}
	/**
	 * Overwrites the current page's file with bm as PNG, so the stored file keeps its path but now
	 * holds PNG data.
	 */
	public void saveImage(Bitmap bm) {
		int i = getPage();
		File path = new File((myFileLists.get(i)));
// create a file to write bitmap data
		try {
			FileOutputStream strm = new FileOutputStream(path);
			bm.compress(Bitmap.CompressFormat.PNG, 100, strm);
			strm.close();
			// Destroyed only after compress has finished, because bm is the cache bitmap returned
			// by convertToBitmap.
			img_container.destroyDrawingCache();
		} catch(IOException e) {
			Toast.makeText(this, "Image not saved successfully!",
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	/**
	 * Replaces the shared matrix with a rotation by minus rotation degrees and shows a rotated
	 * copy of bmp in the signature view; bmp must already be set by onActivityResult.
	 */
	private void rotate(View v, MotionEvent event) {
        int w = bmp.getWidth();
		int h = bmp.getHeight();
		matrix = new Matrix();
		matrix.preRotate(-rotation);
		Bitmap rotaBitmap = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
		BitmapDrawable bdr = new BitmapDrawable(rotaBitmap);
		signature_container.setImageDrawable(bdr);
	}
	
	/**
	 * Places the signature view by its margins from the raw screen touch point minus fixed
	 * offsets: a touch at (400, 500) gives leftMargin 250 and topMargin 290. Its parent must be a
	 * LinearLayout, or the cast throws.
	 */
	private void drag(View v, MotionEvent event) {
		LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) signature_container.getLayoutParams();
		 int x = (int) event.getRawX();
		 int y = (int) event.getRawY();
		 mParams.leftMargin = x - 150;
		 mParams.topMargin = y - 210;
		 signature_container.setLayoutParams(mParams);
	}
	/**
	 * Handles only request code 1001 with RESULT_OK, reading the image path from the "IMAGEPATH"
	 * extra and decoding it into bmp.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if(requestCode == 1001) {
				String imagePath = data.getStringExtra("IMAGEPATH");
				File imgFile = new  File(imagePath);
				if(imgFile.exists()) {
					bmp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
					signature_container.setImageBitmap(bmp);
				}
				// Registered even when the file was missing, so the view can be dragged in either
				// case.
				signature_container.setOnTouchListener(this);	
			}
		}
	}

	/**
	 * Serves one ImageView per file, decoded at full size and centered inside its padding.
	 */
	private class ImagePagerAdapter extends PagerAdapter {
		
		@Override
		public int getCount() {
			return myFileLists.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (ImageView) object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Context context = MyViewerActivity.this;
			ImageView imageView = new ImageView(MyViewerActivity.this);
			int padding = context.getResources().getDimensionPixelSize(
					R.dimen.padding_medium);
			imageView.setPadding(padding, padding, padding, padding);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			Bitmap myBitmap = BitmapFactory.decodeFile(myFileLists.get(position));
			Drawable.createFromPath(myFileLists.get(position));
			imageView.setImageBitmap(myBitmap);
			((ViewPager) container).addView(imageView, 0);
			// The view itself is the page key, which isViewFromObject compares by identity.
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((ImageView) object);
		}

	}
}
