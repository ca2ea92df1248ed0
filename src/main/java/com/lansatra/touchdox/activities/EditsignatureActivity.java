/*
 * Lets the user position and pinch-scale a signature over a document image, then saves the
 * signature area as a picture. onCreate loads the image named by the "path" extra as the container
 * background and wires the listeners. While the zoom view is hidden, onTouch drags the signature
 * container; while it is shown, onTouch feeds gestures to a ScaleGestureDetector, and zoom_icon
 * switches between the two modes. Tapping del_sgn snapshots the container through convertToBitmap,
 * and saveImage writes it into a TouchDox folder on external storage, returns its path as the
 * "outputFile" result and finishes.
 */
package com.lansatra.touchdox.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lansatra.welravik.R;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

/**
 * Lint's API-level check is silenced for the class, which covers calls such as View.setBackground
 * in onCreate.
 */
@SuppressLint("NewApi")
public class EditsignatureActivity extends Activity implements
		View.OnTouchListener {

	
	private Bitmap  bmp;
	
	private final int CROP_PIC = 1;
	private RelativeLayout img_container;

	private ImageView zoom_icon, rotate_icon, rotator;
	
	private int rotation = 0;
	/**
	 * ScaleListener rewrites this from scale, the running product of pinch factors, which starts
	 * at 1.
	 */
	private android.graphics.Matrix matrix = new android.graphics.Matrix();
	private float scale = 1f;

	private ImageView zoom;
	private ScaleGestureDetector sgd;
	/**
	 * Replaced in onCreate by the document held by TouchDoxApplication.
	 */
	private DocumentDto docDto = new DocumentDto();
	private ImageButton btn_save;
	private ImageView del_sgn;
	private LinearLayout signature_container;
	private ArrayList<String> mListOfImagePaths;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editsgnature);
		sgd = new ScaleGestureDetector(this, new ScaleListener());
		img_container = (RelativeLayout) findViewById(R.id.image_container);
		signature_container = (LinearLayout) findViewById(R.id.signature_container);
		zoom = (ImageView) findViewById(R.id.zoom);
		zoom_icon = (ImageView) findViewById(R.id.zoom_icon);
		 docDto = TouchDoxApplication.getmDocumentDto();
		del_sgn = (ImageView) findViewById(R.id.del_sgn);
		
		del_sgn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// On success saveImage finishes the activity; on an I/O failure it shows a toast
				// and the user stays on this screen.
				Bitmap tempBmp = convertToBitmap();
				saveImage(tempBmp);
			}});
		
		if (null == mListOfImagePaths) {
			mListOfImagePaths = new ArrayList<String>();
		}
			getIntent();
			// The launching intent must carry extras with a "path" string; with no extras
			// getExtras() returns null and this line throws.
			String imagePath = getIntent().getExtras().getString("path");
			
			File imgFile = new  File(imagePath);
			
			Drawable myDoc = Drawable.createFromPath(imgFile.getAbsolutePath());
			System.out.println("my:::::::::::"+myDoc);
			img_container.setBackground(myDoc);
			// At first only the signature container gets touch events; the zoom view gets the same
			// listener after the first drag ends, on ACTION_UP in onTouch.
			signature_container.setOnTouchListener(this);
		zoom_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (zoom.getVisibility() == View.VISIBLE) {
					zoom.setVisibility(View.INVISIBLE);
				} else {
					zoom.setVisibility(View.VISIBLE);
				}
			}
		});
	
	}

	

	/**
	 * The snapshot holds only signature_container's own drawing and children, not the document
	 * background of its parent.
	 */
	private Bitmap convertToBitmap() {
		  signature_container.getRootView();
		  signature_container.setDrawingCacheEnabled(true);
		  // The drawing cache is read while caching is enabled and copied, because disabling it
		  // right after recycles the cached bitmap.
		  Bitmap tempBmp = signature_container.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
		  signature_container.buildDrawingCache(true);
		  signature_container.setDrawingCacheEnabled(false);
		  return tempBmp;
	}

	public void saveImage(Bitmap bm) {

		// A random UUID name keeps successive saves from overwriting each other in the TouchDox
		// folder.
		String imageName = UUID.randomUUID().toString()+".png";

		String imageFileDir = "/mnt/sdcard";

		File imageFile = new File(imageFileDir, imageName);

		File temp = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "TouchDox");

		// mkdir creates only the last path level, so this needs the external storage root to exist
		// already.
		if (!temp.exists()) {
			temp.mkdir();
		}

		try {

			FileOutputStream outputStream = new FileOutputStream(imageFile);

			// Quality 100 asks for the least lossy JPEG output, and the stream is closed before
			// the copy so the whole file is on disk.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			outputStream.close();

			try {
				// The file is written at the fixed path first, then copied into the TouchDox
				// folder, and the first copy is deleted only if copying succeeded.
				FileUtils.copyFileToDirectory(imageFile, temp);
				imageFile.delete();
			} catch (IOException e) {

				e.printStackTrace();
			}
			File myFile = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "TouchDox" + File.separator + imageName);

			if (null != mListOfImagePaths) {
				mListOfImagePaths.clear();
				mListOfImagePaths.add(myFile.getAbsolutePath());

			}
			
			// The caller reads the saved file's absolute path from the "outputFile" extra.
			setResult(RESULT_OK, new Intent().putExtra("outputFile", myFile.getAbsolutePath()));
			finish();
		} catch (IOException e) {
			Toast.makeText(this, "Image not saved successfully!",
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}


	/**
	 * Returns true in every case, so each gesture on a registered view is consumed and its later
	 * events keep arriving here.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		
		 if (v == signature_container) {
          if (zoom.getVisibility() == View.INVISIBLE) {
              switch (action){
              case MotionEvent.ACTION_MOVE:
                  drag(v, event);
                  break;

              case MotionEvent.ACTION_UP:
                  // Registering the zoom view lets pinch gestures on it reach the scale detector
                  // below once zoom mode is on.
                  zoom.setOnTouchListener(this);
                  break;

              default:
                  break;

              }
          }
      }

		
		if (zoom.getVisibility() == View.VISIBLE) {
			sgd.onTouchEvent(event);
		}
		return true;
	}

	
	private class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Each factor is relative to the previous event, so scale compounds: 4.0 × 1.5 gives
			// 6.0, which the next line clamps to 5.0, and 0.08 would be raised to 0.1.
			scale *= detector.getScaleFactor();
			scale = Math.max(0.1f, Math.min(scale, 5.0f));
			// setScale replaces the matrix contents rather than concatenating, so the matrix
			// always equals the clamped total.
			matrix.setScale(scale, scale);

			return true;
		}
	}

	
	@SuppressWarnings("deprecation")
	private void rotate(View v, MotionEvent event) {
		int viewWidth, viewHeight;

		viewWidth = bmp.getWidth();

		viewHeight = bmp.getHeight();

		matrix = new android.graphics.Matrix();

		matrix.preRotate(-rotation);

		Bitmap rotaBitmap = Bitmap.createBitmap(bmp, 0, 0, viewWidth,
				viewHeight, matrix, true);
		
		new BitmapDrawable(rotaBitmap);

	}
	
	// Moves the signature so that it follows the finger, offset by a fixed amount
	private void drag(View v, MotionEvent event) {
      // The cast needs the container's parent to be a RelativeLayout; with raw screen coordinates,
      // a finger at (400, 600) sets leftMargin 250 and topMargin 390.
      RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) signature_container.getLayoutParams();
      int x = (int) event.getRawX();
      int y = (int) event.getRawY();
      mParams.leftMargin = x - 150; 
      mParams.topMargin = y - 210;
      signature_container.setLayoutParams(mParams);
	}
	
	
}
