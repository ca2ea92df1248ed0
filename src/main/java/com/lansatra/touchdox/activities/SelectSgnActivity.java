/*
 * Shows the image at the intent's path extra as the background of a container, with a signature
 * overlay the user drags by touch and a zoom view toggled by an icon. Dragging moves the overlay
 * by rewriting its RelativeLayout margins from the finger's raw screen position. The header action
 * button saves by compressing the static bitmap bm to JPEG at quality 100 and overwriting the file
 * at that same path. The overridden finish reports RESULT_OK with an empty intent, so the save
 * error path calls super.finish to keep RESULT_CANCELED.
 */
package com.lansatra.touchdox.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lansatra.welravik.R;
import com.welravik.utils.TextUtilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class SelectSgnActivity extends BaseActivity implements View.OnTouchListener {

	/**
	 * Static, so this bitmap and the other static fields are shared by every instance and outlive
	 * a single activity.
	 */
	static Bitmap bm;
	Bitmap newBm;
	SeekBar seekbar;
	ImageView contrast, apply, brightness, rotate, mirror, undo, cancel;
	static Bitmap copyOfOriginalBm;

	/**
	 * Replaced with a new empty list on each onCreate.
	 */
	static ArrayList<Integer> operationsList;
	static int progress;
	String path;
	Boolean brightnessChanged = false;
	public int ROTATE_IMAGE = 1;
	public int MIRROR_IMAGE = 2;
	private static Bitmap bmOut;
	public int BLACK_WHITE = 3;
	private ProgressDialog dialog;
	private LinearLayout signature_container;
	private ImageView del_sgn, zoom_icon, zoom;
	 private ScaleGestureDetector sgd;
	 private Matrix matrix = new Matrix();
	 private float scale = 1f;
	static RelativeLayout img_container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextUtilities.debugLog("EditImageActivity start");
		setContentView(R.layout.activity_select_sng);
		((TextView) findViewById(R.id.activity_heading)).setText(getString(R.string.activity_heading_edit));
		findViewById(R.id.action_search_button).setVisibility(View.INVISIBLE);
		findViewById(R.id.action_button).setVisibility(View.VISIBLE);
		findViewById(R.id.action_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveFile();

			}

		});
		sgd = new ScaleGestureDetector(this, new ScaleListener()); 
		// Read with no null check; the same path is both displayed here and overwritten on save.
		path = getIntent().getExtras().getString("path");
		operationsList = new ArrayList<Integer>();
		
		 
		dialog = new ProgressDialog(this);
		dialog.setCancelable(false);
		signature_container = (LinearLayout) findViewById(R.id.signature_container);
		signature_container.setBackground(getResources().getDrawable(R.drawable.cam));
		signature_container.setOnTouchListener(this);
		zoom  = (ImageView) findViewById(R.id.zoom);
		del_sgn = (ImageView) findViewById(R.id.del_sgn);
		zoom_icon = (ImageView) findViewById(R.id.zoom_icon);
		img_container = (RelativeLayout) findViewById(R.id.image_container);
		// createFromPath returns null when the file cannot be decoded, which leaves the container
		// with no background.
		Drawable myDraw = Drawable.createFromPath(path);
		img_container.setBackground(myDraw);
		zoom_icon.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Toggles between VISIBLE and INVISIBLE; INVISIBLE keeps the zoom view's space in
				// the layout.
				if(zoom.getVisibility()==View.VISIBLE){
					zoom.setVisibility(View.INVISIBLE);
				}
				
				else{
					
				zoom.setVisibility(View.VISIBLE);
				}
			}
			
		});

	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	private class ScaleListener extends
				ScaleGestureDetector.SimpleOnScaleGestureListener {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Accumulates the factor across gesture events and clamps the total to 0.1 to 5;
				// for example 4 × 1.5 = 6 becomes 5, and 0.2 × 0.4 = 0.08 becomes 0.1.
				scale *= detector.getScaleFactor(); // scale change since previous event
				// Don't let the object get too small or too large.
				scale = Math.max(0.1f, Math.min(scale, 5.0f));
				matrix.setScale(scale, scale);
				return true;
			}	
		
	}
	/**
	 * bm is static and is never set in this class, so it must be assigned elsewhere before saving;
	 * any failure is printed and the screen finishes with RESULT_CANCELED.
	 */
	private void saveFile() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// Compresses into memory first, so an exception here happens before the existing file
			// is touched.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

			Log.d("Path of the file", path);
			File f = new File(path);
			if (f.exists()) {
				f.delete();
			}
			Log.d("New File Created", Boolean.valueOf(f.createNewFile()).toString());
			// write the bytes in file
			FileOutputStream fo = new FileOutputStream(f);
			
            fo.write(bytes.toByteArray());

			fo.close();
		} catch (Exception e) {
			e.printStackTrace();
			setResult(Activity.RESULT_CANCELED);
			// Calls the base finish directly, since this class's finish would overwrite
			// RESULT_CANCELED with RESULT_OK.
			super.finish();
			return;
		}
		finish();
	}

	@Override
	public void finish() {
		// Every finish through this override, including the one after a successful save, reports
		// RESULT_OK with an empty data intent.
		Intent data = new Intent();
		setResult(Activity.RESULT_OK, data);
		super.finish();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int eId = event.getAction();
		// Only touches on the signature container are handled: moves select and drag it, and
		// lifting attaches this listener to the zoom view.
		if (v == signature_container) {
			switch (eId) {
			case MotionEvent.ACTION_DOWN:

				break;

			case MotionEvent.ACTION_MOVE:
				signature_container.setSelected(true);
				drag(v, event);
				break;

			case MotionEvent.ACTION_UP:
				zoom.setOnTouchListener(this);
				break;

			}
		}

		return false;
	}

	private void drag(View v, MotionEvent event) {

		RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) signature_container.getLayoutParams();
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		// The margins place the container 150 px left of and 210 px above the finger; a touch at
		// raw (400, 500) gives a left margin of 250 and a top margin of 290.
		mParams.leftMargin = x - 150;
		mParams.topMargin = y - 210;

		signature_container.setLayoutParams(mParams);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		findViewById(R.id.action_button).setVisibility(View.GONE);
	}
}
