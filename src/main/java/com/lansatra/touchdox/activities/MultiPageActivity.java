/*
 * Shows a list of page images one at a time as the background of a layout, lets the user place a
 * signature image over the current page, and writes the combined page back over that page's file.
 * onCreate reads the page paths ("myFileLists") and the signature path ("IMAGEPATH") from the
 * intent extras and shows page 0. It wires the arrow buttons to moveToNext and moveToBack, which
 * record the shown index through setPage. Touches on the signature drag it while the zoom view is
 * hidden and are passed to a pinch detector while it is shown. The back button captures the layout
 * into a bitmap and saveImage writes it as a JPEG to the file at the current index, while the
 * action button sends the whole path list to HomeActivity with the merge flag set.
 */
package com.lansatra.touchdox.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatra.welravik.R;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.fragments.UploadFileFragment;
import com.welravik.utils.TextUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MultiPageActivity extends BaseActivity implements View.OnTouchListener {

	/**
	 * Key of the boolean extra that the action button sends to HomeActivity, always with the value
	 * true.
	 */
	public static final String MERGE_INTO_ONE = "merge_to_one";
	private UIHandler uiHandler;
	private ImageButton mActionButton;
	private Button mBackButton;
	public final int POP_CURRENT_FRAGMENT_FLAG = 100;
	private HomeActivity mHomeActivity;
	private View mFragmentView;
	private DocumentDto mSelectedDocument;
	private DocumentDto docDto;
	private static final int REQ_CODE_EDIT_IMAGE = 1001;
	private ArrayList<String> mListOfImagePaths;
	private Bitmap bmp;
	private ImageView signature_container,signature_container1,signature_container2,signature_container3,signature_container4;
	File imgFile;
	private int r = 0;
	/**
	 * Shared by all five scale listeners, so a pinch on one container starts from whatever matrix
	 * the last one left.
	 */
	private Matrix matrix = new Matrix();
	/**
	 * Running zoom factor, also shared by all five listeners and kept between 0.1 and 5.0 by each
	 * of them.
	 */
	private float scale = 1f;
	private ScaleGestureDetector sgd;
	private ScaleGestureDetector sgd1;
	private ScaleGestureDetector sgd2;
	private ScaleGestureDetector sgd3;
	private ScaleGestureDetector sgd4;
	private CloseSignClickListner onClickListner;
	private ImageView del_sgn; 
	private ImageView zoom_icon,zoom;
	private ImageView btnClose,btnClose1,btnClose2,btnClose3,btnClose4;
	private LinearLayout img_container;
	private ImageView leftMove,rightMove;
	/**
	 * Page image paths, replaced in onCreate by the list from the intent; the field page indexes
	 * into it.
	 */
	private ArrayList<String> myFileLists = new ArrayList<String>(); 
	/**
	 * Zero-based index of the page on screen; saveImage overwrites the file at this index.
	 */
	private int page;
	private EditText pageNumber;
	
	public static final String EDIT_MULTI_SIGN_FRAGMENT = "edit multi sing fragment";
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doc_viewer);
		
		// initialize
		((TextView) findViewById(R.id.activity_heading)).setText(TextUtilities
				.getBoldText(getString(R.string.fragment_title_sign)));
		findViewById(R.id.action_search_button).setVisibility(View.GONE);
		mActionButton = (ImageButton) findViewById(R.id.action_button);
		mActionButton.setVisibility(View.VISIBLE);
		mBackButton = (Button) findViewById(R.id.back_button);
		mBackButton.setVisibility(View.VISIBLE);
		mBackButton.setText(R.string.sign_a_document);
		
		
		 sgd = new ScaleGestureDetector(this, new ScaleListener());
		 sgd1 = new ScaleGestureDetector(this, new ScaleListener1());
		 sgd2 = new ScaleGestureDetector(this, new ScaleListener2());
		 sgd3 = new ScaleGestureDetector(this, new ScaleListener3());
		 sgd4 = new ScaleGestureDetector(this, new ScaleListener4());
		 img_container = (LinearLayout) findViewById(R.id.image_container);
		 signature_container = (ImageView) findViewById(R.id.signature_container);
		 signature_container1 = (ImageView) findViewById(R.id.signature_container1);
		 signature_container2 = (ImageView) findViewById(R.id.signature_container2);
		 signature_container3 = (ImageView) findViewById(R.id.signature_container3);
		 signature_container4 = (ImageView) findViewById(R.id.signature_container4);
		 
		 zoom = (ImageView) findViewById(R.id.zoom);
		 
		 del_sgn = (ImageView) findViewById(R.id.del_sgn);
		
		 
		 zoom_icon = (ImageView) findViewById(R.id.zoom_icon);
		 
		 rightMove = (ImageView) findViewById(R.id.right_move);
		 leftMove = (ImageView) findViewById(R.id.left_move);
		 pageNumber = (EditText) findViewById(R.id.page_num);
		 
				
		
		docDto = TouchDoxApplication.getmDocumentDto();
		Bundle bundle = getIntent().getExtras();
		// load selected doc
		if (mSelectedDocument == null)
		{
			// The extras bundle must contain this parcelable key; nothing else in this class reads
			// mSelectedDocument.
			mSelectedDocument = (DocumentDto) bundle.getParcelable("selected document dto to sign");
		}
		
		// load list of files
		if (mListOfImagePaths == null) 
		{
			mListOfImagePaths = new ArrayList<String>();
		}
		
		// Clearing the old list before it is replaced by the list from the intent extras.
		if (myFileLists != null && myFileLists.size()>0) {
			myFileLists.clear();
		}
		
		
		myFileLists = getIntent().getExtras().getStringArrayList("myFileLists");
		
		
		
		
		String imagePath = getIntent().getExtras().getString("IMAGEPATH");
		imgFile = new File(imagePath);
		
		if (myFileLists != null && myFileLists.size() > 0) {
			
			// A single page shows just "1" in the page field, while several pages show "1/N", for
			// example "1/3".
			if (myFileLists.size() == 1) {
				BitmapFactory.decodeFile(myFileLists.get(0));
				File f = new File(myFileLists.get(0));
				 Drawable myDoc = Drawable.createFromPath(f.getAbsolutePath());	
				 img_container.setBackground(myDoc);	
				 pageNumber.setText("1");
			} else if(myFileLists.size() > 1) {
				// show the first page
				int page = 0;
				if (page < myFileLists.size()) {
					BitmapFactory.decodeFile(myFileLists.get(page));
					
					File f = new File(myFileLists.get(page));
					 Drawable myDoc = Drawable.createFromPath(f.getAbsolutePath());	
					 img_container.setBackground(myDoc);	
					 pageNumber.setText(1+"/"+myFileLists.size());
					 setPage(page);
					 
				}
			}
		}
		
		rightMove.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// For any valid index this check always passes, so moveToNext's own bound is what
				// stops at the last page: with 3 pages on page 2, i becomes 3 and moveToNext(3)
				// does nothing.
				if (getPage() < myFileLists.size()) {
					int i = getPage();
					i += 1;
					moveToNext(i);
				} 
				
			}
		});
		
		
		leftMove.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (getPage() <= myFileLists.size()) {
					int i = getPage();
					// Keeps the index from going below zero: on page 1 of 3, moveToBack(0) shows
					// the first page and sets the label to "1/3".
					if (i > 0) {
					i -= 1;
					moveToBack(i);
					}
				}
				
			}
		});
		
		// The signature is loaded only if its file exists; otherwise the container stays empty.
		if(imgFile.exists()){
		bmp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
		signature_container.setImageBitmap(bmp);
		
		}
		// Only the first signature container gets touch handling, so only it can be dragged,
		// selected or scaled.
		signature_container.setOnTouchListener(this);
		
		onClickListner = new CloseSignClickListner();
		del_sgn.setOnClickListener(onClickListner);
		
		
		// Toggling the zoom view switches onTouch between drag mode (hidden) and pinch mode
		// (visible).
		zoom_icon.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
				if(zoom.getVisibility() == View.VISIBLE){
					zoom.setVisibility(View.INVISIBLE);
				}
				else{
					zoom.setVisibility(View.VISIBLE);
				}
			}
		});
		
		
			
		
		
		// The back button saves instead of navigating: it captures img_container, whatever view
		// was clicked, and writes it over the current page file.
		mBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				Bitmap mbmp = convertToBitmap(v);
				saveImage(mbmp);	

			}
		});

		mActionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The isFinishing check stops the activity from launching HomeActivity again once
				// it is already closing.
				if (!isFinishing()) {
					Intent intent = new Intent(MultiPageActivity.this, HomeActivity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("list of file paths to upload", myFileLists);
					bundle.putBoolean(MERGE_INTO_ONE, true);
					TouchDoxApplication.setMultiPageSgn(true);
					intent.putExtras(bundle);
					MultiPageActivity.this.startActivity(intent);
					finish();
				}
                   
			}
		});

	}
	
	/**
	 * Enables the drawing cache on img_container and returns the cached bitmap, so the page
	 * background and any signature views inside it are captured together; the bitmap belongs to
	 * the view, and saveImage destroys the cache after writing it.
	 */
	private Bitmap convertToBitmap(View v) {
		 img_container.getRootView();
		 
		 img_container.setDrawingCacheEnabled(true);
		 Bitmap bm = img_container.getDrawingCache();
		 img_container.buildDrawingCache(true);
		 return bm;
		 
		 
	}
	
	/**
	 * Overwrites the page file at the current index with the bitmap as a JPEG at quality 100. If
	 * writing fails with an IOException, it shows an error toast for 2000 ms and logs the stack
	 * trace.
	 */
	public void saveImage(Bitmap bm) {
		int i = getPage();
		File imgFil = new File(myFileLists.get(i));
		
		FileOutputStream strm;
		try {
			strm = new FileOutputStream(imgFil);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, strm);
			strm.close();
			img_container.destroyDrawingCache();
		} catch (IOException e) {
			TextUtilities.showSuperToast(this,R.string.err_msg_error_occured, 2000);
			e.printStackTrace();
		}
		
		
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		int eId = event.getAction();
		
		// Dragging happens only while the zoom view is hidden. A move marks this container as
		// selected and the other four as not selected, so the delete button clears this one.
		if(v==signature_container && zoom.getVisibility()==View.INVISIBLE){
			
			switch (eId)
			{
			case MotionEvent.ACTION_MOVE:
				signature_container.setSelected(true);
				signature_container1.setSelected(false);
				signature_container2.setSelected(false);
				signature_container3.setSelected(false);
				signature_container4.setSelected(false);
				drag(v,event);
			break;
			case MotionEvent.ACTION_UP:
				// After the first lift, the zoom view is routed to this method too; its touches
				// fail the check above and only reach the scaling branch below.
				zoom.setOnTouchListener(this);
			break;
			}
		}
		
		// While zoom is visible, every event from either view goes to sgd, which scales only the
		// first signature container.
		if(zoom.getVisibility() == View.VISIBLE){
		sgd.onTouchEvent(event);
		}
		
		// Returning true consumes the event, so the view keeps receiving the move and up events of
		// the gesture.
		return true;
		
	}
	
	private void rotate(View v, MotionEvent event){
		
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		 matrix = new Matrix();
		 matrix.preRotate(-r);
		 Bitmap rotaBitmap = Bitmap.createBitmap(bmp, 0, 0 , w, h, matrix, true);
		 BitmapDrawable bdr = new BitmapDrawable(rotaBitmap);
		 signature_container.setImageDrawable(bdr);
	}
	
	private void rotate1(View v, MotionEvent event){
		
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		 matrix = new Matrix();
		 matrix.preRotate(-r);
		 Bitmap rotaBitmap = Bitmap.createBitmap(bmp, 0, 0 , w, h, matrix, true);
		 BitmapDrawable bdr = new BitmapDrawable(rotaBitmap);
		 signature_container1.setImageDrawable(bdr);
	}
	
	/**
	 * Places the signature by setting its margins from raw screen coordinates minus fixed offsets:
	 * a touch at raw (400, 600) gives a left margin of 250 and a top margin of 390.
	 */
	private void drag(View v, MotionEvent event){
		
		LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams)signature_container.getLayoutParams();
		
		int x = (int)event.getRawX();
		int y = (int)event.getRawY();
		mParams.leftMargin = x-150;
		mParams.topMargin = y-210;
		signature_container.setLayoutParams(mParams);
	}
private void drag2(View v, MotionEvent event){
		
		LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams)signature_container2.getLayoutParams();
		
		int x = (int)event.getRawX();
		int y = (int)event.getRawY();
		mParams.leftMargin = x-150;
		mParams.topMargin = y-210;
		signature_container2.setLayoutParams(mParams);
	}
private void drag3(View v, MotionEvent event){
	
	LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams)signature_container3.getLayoutParams();
	
	int x = (int)event.getRawX();
	int y = (int)event.getRawY();
	mParams.leftMargin = x-150;
	mParams.topMargin = y-210;
	signature_container3.setLayoutParams(mParams);
}
private void drag4(View v, MotionEvent event){
	
	LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams)signature_container4.getLayoutParams();
	
	int x = (int)event.getRawX();
	int y = (int)event.getRawY();
	mParams.leftMargin = x-150;
	mParams.topMargin = y-210;
	signature_container4.setLayoutParams(mParams);
}
	
	private void drag1(View v, MotionEvent event){
	
	LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams)signature_container1.getLayoutParams();
	
	int x = (int)event.getRawX();
	int y = (int)event.getRawY();
	mParams.leftMargin = x-150;
	mParams.topMargin = y-210;
	signature_container1.setLayoutParams(mParams);
}
	
	
	/**
	 * Clears the image of the first selected container, checked in order from container 0 to
	 * container 4; selection is set only in onTouch, and only for container 0.
	 */
	private class CloseSignClickListner implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.del_sgn:
				if(signature_container.isSelected()){
				signature_container.setImageDrawable(null);
				}
				
				else if(signature_container1.isSelected()){
					signature_container1.setImageDrawable(null);
				}
				else if(signature_container2.isSelected()){
					signature_container2.setImageDrawable(null);
				}
				
				else if(signature_container3.isSelected()){
					signature_container3.setImageDrawable(null);
				}
				
				else if(signature_container4.isSelected()){
					signature_container4.setImageDrawable(null);
				}
				
			
				break;

			}
			
		}

	}
	
	/**
	 * Multiplies the running scale by the detector's factor, clamps the result and replaces the
	 * shared matrix with a plain scale. For example, a scale of 4.0 times a factor of 1.5 gives
	 * 6.0, which is clamped to 5.0.
	 */
	private class ScaleListener extends
	ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			scale *= detector.getScaleFactor();
			// Don't let the object get too small or too large.
			scale = Math.max(0.1f, Math.min(scale, 5.0f));

			matrix.setScale(scale, scale);
			signature_container.setImageMatrix(matrix);
			return true;

		}
	}
	
	private class ScaleListener1 extends
	ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			scale *= detector.getScaleFactor();
			// Don't let the object get too small or too large.
			scale = Math.max(0.1f, Math.min(scale, 5.0f));

			matrix.setScale(scale, scale);
			signature_container1.setImageMatrix(matrix);
			return true;

		}
	}
	private class ScaleListener2 extends
	ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			scale *= detector.getScaleFactor();
			// Don't let the object get too small or too large.
			scale = Math.max(0.1f, Math.min(scale, 5.0f));

			matrix.setScale(scale, scale);
			signature_container2.setImageMatrix(matrix);
			return true;

		}
	}
	
	private class ScaleListener3 extends
	ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			scale *= detector.getScaleFactor();
			// Don't let the object get too small or too large.
			scale = Math.max(0.1f, Math.min(scale, 5.0f));

			matrix.setScale(scale, scale);
			signature_container3.setImageMatrix(matrix);
			return true;

		}
	}
	
	private class ScaleListener4 extends
	ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			scale *= detector.getScaleFactor();
			// Don't let the object get too small or too large.
			scale = Math.max(0.1f, Math.min(scale, 5.0f));

			matrix.setScale(scale, scale);
			signature_container4.setImageMatrix(matrix);
			return true;

		}
	}
	


	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) 
			{
				case POP_CURRENT_FRAGMENT_FLAG:
					getFragmentManager().popBackStack();
					break;
				default:
					break;
			}
		}
	}
	
	@Override
    public void onPause() {
        super.onPause();

        // The back button stays hidden while the activity is paused and reappears in onResume.
        mBackButton.setVisibility(View.GONE);
    }
	
	@Override
    public void onResume() {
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
	 * Indexes at or past the list size are ignored; the label shows the one-based position, so
	 * index 1 of 3 reads "2/3".
	 */
	public void moveToNext(int page) {
		if (page < myFileLists.size()) {
			File f = new File(myFileLists.get(page));
			 Drawable myDoc = Drawable.createFromPath(f.getAbsolutePath());
			 img_container.setBackground(myDoc);
			 pageNumber.setText((page+1)+"/"+myFileLists.size());
			 setPage(page);
		}
	}
	
	/**
	 * Uses the same upper bound check as moveToNext; the left arrow handler checks the lower bound
	 * before calling it.
	 */
	public void moveToBack(int page) {
		if (page < myFileLists.size()) {
			File f = new File(myFileLists.get(page));
			 Drawable myDoc = Drawable.createFromPath(f.getAbsolutePath());
			 img_container.setBackground(myDoc);
			 pageNumber.setText((page+1)+"/"+myFileLists.size());
			 setPage(page);
		}
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	super.onActivityResult(requestCode, resultCode, data);
		// Runs only for a successful edit-image result while the activity is not finishing, and
		// passes mListOfImagePaths, which onCreate creates empty, to UploadFileFragment.
		if (requestCode == REQ_CODE_EDIT_IMAGE  
				&& resultCode == RESULT_OK && !isFinishing())
		{
			FragmentTransaction fragmentTransaction = new HomeActivity()
					.mFragmentManager.beginTransaction();
			Bundle bundle = new Bundle();

			bundle.putStringArrayList(
					"list of file paths to upload",
					mListOfImagePaths);
			// start upload fragment
			UploadFileFragment uploadFileFragment = new UploadFileFragment();
			uploadFileFragment.setArguments(bundle);
			new HomeActivity();
			fragmentTransaction.replace(R.id.flFragmentContainer,
					uploadFileFragment, "Upload Fragment");
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
			
		}
				
    }

}
