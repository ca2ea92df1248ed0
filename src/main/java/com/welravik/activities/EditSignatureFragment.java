/*
 * An activity that lets the user place up to five copies of one signature image over a document
 * page, drag and pinch-scale each copy, and then capture the composed page as an image. onCreate
 * uses the selected document's temp file as the page background and loads the signature bitmap
 * from the "IMAGEPATH" extra into the first slot. Each tap on the sign button fills the next empty
 * slot and gives it a touch listener that marks that slot selected and moves it. Save or preview
 * captures the page container, writes it to the temp folder and opens EditImageActivity. The
 * edited file path that comes back is passed on to UploadFileActivity.
 */
package com.welravik.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.welravik.R;
import com.lansatra.touchdox.activities.EditImageActivity;
import com.lansatra.touchdox.activities.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

/**
 * The activity is the touch listener only for the first slot as set up in onCreate; slots filled
 * through the sign button get their own anonymous listeners instead.
 */
public class EditSignatureFragment extends BaseActivity implements View.OnTouchListener {
	/**
	 * The five signature_container views are the signature slots; their selected state tells the
	 * delete button which slot to clear.
	 */
	private ImageView mSign,rotator,signature_container, del_sgn,signature_container1,
	            	 signature_container2,signature_container3,signature_container4,back;
	File imgFile;
	private Bitmap bmp;
	/**
	 * Rotation angle in degrees, applied negated by rotate and rotate1.
	 */
	private int r;
	
    private TextView save;
	/**
	 * When a message's arg1 equals this value, UIHandler pops the back stack.
	 */
	public final int POP_CURRENT_FRAGMENT_FLAG=100;
	public static final String EDIT_SIGN_FRAGMENT = "edit sing fragment";
	 private UIHandler uiHandler;
	 private RelativeLayout img_container;
	 private ImageView btnClose,btnClose1,btnClose2,btnClose3,btnClose4;
	 /**
	  * The shown code clears this list before each add, so it holds at most one path when it is
	  * passed on.
	  */
	 private ArrayList<String> mListOfImagePaths;
	 private static final int REQ_CODE_EDIT_IMAGE = 1001;
	 private Button mActionButton;
	 private File temp;
	 private DocumentDto mSelectedDocument, docDto; 
     
	  /**
	   * Each slot has its own detector, so a pinch on a slot's view reaches only that slot's
	   * listener.
	   */
	  private ScaleGestureDetector sgd;
	  private ScaleGestureDetector sgd1;
	  private ScaleGestureDetector sgd2;
	  private ScaleGestureDetector sgd3;
	  private ScaleGestureDetector sgd4;
      /**
       * All scale listeners share this matrix; rotate and rotate1 replace it with a new instance.
       */
      private Matrix matrix = new Matrix();
	  
	  /**
	   * Cumulative zoom factor shared by all five slots and kept between 0.1 and 5.0.
	   */
	  private float scale = 1f;
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editsignature);
		

       uiHandler = new UIHandler();
		
		mActionButton = (Button) findViewById(R.id.action_button);
		mActionButton.setText(R.string.preview);
		mActionButton.setVisibility(View.VISIBLE);
		mSign=(ImageView)findViewById(R.id.sign_documntn);
		
		
        sgd= new ScaleGestureDetector(this.getApplicationContext(),new ScaleListener());
        sgd1= new ScaleGestureDetector(this.getApplicationContext(),new ScaleListener1());
        sgd2= new ScaleGestureDetector(this.getApplicationContext(),new ScaleListener2());
        sgd3= new ScaleGestureDetector(this.getApplicationContext(),new ScaleListener3());
        sgd4= new ScaleGestureDetector(this.getApplicationContext(),new ScaleListener4());
		img_container = (RelativeLayout)findViewById(R.id.image_container);
		signature_container=(ImageView)findViewById(R.id.signature_container);
		signature_container1=(ImageView)findViewById(R.id.signature_container1);
		signature_container2=(ImageView)findViewById(R.id.signature_container2);
		signature_container3=(ImageView)findViewById(R.id.signature_container3);
		signature_container4=(ImageView)findViewById(R.id.signature_container4);
		del_sgn=(ImageView)findViewById(R.id.del_sgn);
		// The checks run in slot order, so only the first selected slot is cleared. A cleared slot
		// has a null drawable, so the sign button can fill it again.
		del_sgn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(signature_container.isSelected())
				{
					signature_container.setImageDrawable(null);
				}
				else if(signature_container1.isSelected())
				{
					signature_container1.setImageDrawable(null);
				}
				else if(signature_container2.isSelected())
				{
					signature_container2.setImageDrawable(null);
				}
				else if(signature_container3.isSelected())
				{
					signature_container3.setImageDrawable(null);
				}
				else if(signature_container4.isSelected())
				{
					signature_container4.setImageDrawable(null);
				}
			}
		});
		save=(TextView)findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Only this button sets signature mode before capturing; the preview button
				// captures the same way without setting it.
				TouchDoxApplication.setIsSignatureMode(true);
				Bitmap map = convertToBitmap(v);
				saveImage(map);
			}
		});
		
		// mSelectedDocument is still null on creation, so docDto is replaced by the document
		// parcelled in the intent.
		docDto = TouchDoxApplication.getmDocumentDto();
		
	    if(mSelectedDocument == null){
	    	mSelectedDocument = (DocumentDto)getIntent().getParcelableExtra("selected document dto to sign");
			docDto = mSelectedDocument;
	    }
		
		if(mListOfImagePaths == null)
			mListOfImagePaths = new ArrayList<String>();
		
		// The "IMAGEPATH" extra must be present, because new File(null) throws a
		// NullPointerException.
		String imgPath = getIntent().getStringExtra("IMAGEPATH");
	   
		imgFile = new File(imgPath);
		
		File myPath ;
		// The page file lives at <external storage>/.<root>/<temp local only>/<key>. The key is
		// the physical document id when the status is "Local File" (compared ignoring case),
		// otherwise the document id. For example, a local file with physical id 42 resolves to
		// .../<temp local only>/42.
		if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
			myPath = new File(Environment.getExternalStorageDirectory()+File.separator +"."+ SDFolderNames.ROOT_FOLDER.toString()+ File.separator+ SDFolderNames.TEMP_LOCAL_ONLY.toString()+File.separator + mSelectedDocument.getPhysicalDocumentId());
		else
			myPath = new File(Environment.getExternalStorageDirectory()+File.separator +"."+ SDFolderNames.ROOT_FOLDER.toString()+ File.separator+ SDFolderNames.TEMP_LOCAL_ONLY.toString()+File.separator + mSelectedDocument.getId());	
		System.out.println("myPath:::::::::::"+myPath);
		System.out.println("myPath:::::::::::"+myPath.getAbsolutePath());
		// createFromPath returns null when the file cannot be decoded, and passing null to
		// setBackground leaves the container without a background.
		Drawable d = Drawable.createFromPath(myPath.getAbsolutePath());
		System.out.println("my:::::::::::"+d);
        
		// The dirty flag is cleared only when the page file exists and the application reports
		// that the document is ready to sign.
		if(myPath.exists() && TouchDoxApplication.isDocReadyForSign())
		{
			TouchDoxApplication.setDirtyFlag(false);
			
		}
		img_container.setBackground(d);
	
		// The first slot is filled at startup when the signature file exists; its touches then
		// reach this activity's onTouch.
		if(imgFile.exists())
		{
			 bmp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
			
			signature_container.setImageBitmap(bmp);
		}
		signature_container.setOnTouchListener(this);
		back = (ImageView)findViewById(R.id.back_btn);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Places the signature into the first empty container and makes it draggable
		mSign.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public void onClick(View v) {
				
				// The chain picks the first slot whose drawable is null. When all five are filled,
				// or the signature file is missing, a tap changes nothing.
				if(signature_container.getDrawable()==null)
				{
					if(imgFile.exists())
					{
						bmp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
						signature_container.setImageBitmap(bmp);
						// This listener replaces the activity as the first slot's touch listener.
						signature_container.setOnTouchListener(new View.OnTouchListener() {
							
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								int action = event.getAction();
								
								if(v == signature_container)
								{
									
									switch (action) 
									{
										 // Only moves are handled, so a touch drags the slot
										 // without changing its selection until the finger moves.
										 // Events for a second finger carry pointer bits in
										 // getAction, miss this case and are left to the scale
										 // detector.
										 case MotionEvent.ACTION_MOVE:
										
										 signature_container.setSelected(true);
										 signature_container1.setSelected(false);
										 signature_container2.setSelected(false);
										 signature_container3.setSelected(false);
										 signature_container4.setSelected(false);
									     drag(v, event);
									     break;
								}
								
							}
							
							sgd.onTouchEvent(event);
							// Returning true consumes ACTION_DOWN, which the view needs to keep
							// receiving the following move events.
							return true;
						}
						});
					}
				}
				else if(signature_container1.getDrawable()==null)
				{
					if(imgFile.exists())
					{
						bmp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
						signature_container1.setImageBitmap(bmp);
						signature_container1.setOnTouchListener(new View.OnTouchListener() {
							
							@Override
							public boolean onTouch(View v, MotionEvent event) {
							
									int action = event.getAction();
									
								// In the listeners for slots 1 to 4 the detector sees the event
								// before the drag; in slot 0's listeners it sees it after.
								sgd1.onTouchEvent(event);
								if(v == signature_container1)
								{
									
									switch (action) 
									{
										 case MotionEvent.ACTION_MOVE:
										 signature_container.setSelected(false);
										 signature_container1.setSelected(true);
										 signature_container2.setSelected(false);
										 signature_container3.setSelected(false);
										 signature_container4.setSelected(false);
									     drag1(v, event);
									     break;
								}
							
							}
							
							return true;
						}
						});
					}
				}else if(signature_container2.getDrawable()==null)
				{
					if(imgFile.exists())
					{
						bmp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
						signature_container2.setImageBitmap(bmp);
						signature_container2.setOnTouchListener(new View.OnTouchListener() {
							
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								int action = event.getAction();
								
								
								
								sgd2.onTouchEvent(event);
								if(v == signature_container2)
								{
									
									switch (action) 
									{
										
										 case MotionEvent.ACTION_MOVE:
											
											 signature_container.setSelected(false);
											 signature_container1.setSelected(false);
											 signature_container2.setSelected(true);
											 signature_container3.setSelected(false);
											 signature_container4.setSelected(false);
										       
									     drag2(v,event);
									    
							 }
							
							}

							// Consumes every event so the move and pinch sequence keeps arriving
							// at this slot.
							return true;
						}
						});
					}
				}
				else if(signature_container3.getDrawable()==null)
				{
					if(imgFile.exists())
					{
						bmp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
						signature_container3.setImageBitmap(bmp);
						signature_container3.setOnTouchListener(new View.OnTouchListener() {
							
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								int action = event.getAction();
								
								
								sgd3.onTouchEvent(event);
								if(v == signature_container3)
								{
									
									switch (action) 
									{
										
										 case MotionEvent.ACTION_MOVE:
											 signature_container.setSelected(false);
											 signature_container1.setSelected(false);
											 signature_container2.setSelected(false);
											 signature_container3.setSelected(true);
											 signature_container4.setSelected(false);
									     drag3(v, event);
									    
							}
							
							}
							
							return true;
						}
						});
					}
				}
				else if(signature_container4.getDrawable()==null)
				{
					if(imgFile.exists())
					{
						bmp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
						signature_container4.setImageBitmap(bmp);
						signature_container4.setOnTouchListener(new View.OnTouchListener() {
							
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								int action = event.getAction();
								

								sgd4.onTouchEvent(event);
								if(v == signature_container4)
								{
									
									switch (action) 
									{
										
										 case MotionEvent.ACTION_MOVE:
											 signature_container.setSelected(false);
											 signature_container1.setSelected(false);
											 signature_container2.setSelected(false);
											 signature_container3.setSelected(false);
											 signature_container4.setSelected(true);
									     drag4(v, event);
									    
							}
							
							}
							
							return true;
						}
						});
					}
				}
			}
		});
		
		
		// mkdir creates only the last folder, so the temp folder is created only if the root
		// folder already exists.
		temp = new File(Environment.getExternalStorageDirectory()+File.separator +"."+ SDFolderNames.ROOT_FOLDER.toString()+ File.separator +SDFolderNames.TEMP.toString());
		if (!temp.exists()){
			
			temp.mkdir();
		}
		// Preview runs the same capture and hand-off as save.
		mActionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Bitmap map = convertToBitmap(v);
				
				saveImage(map);
			
			}
		});
	}
	/**
	 * Pops the back stack when a message arrives with arg1 set to POP_CURRENT_FRAGMENT_FLAG.
	 */
	private class UIHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if(msg.arg1 == POP_CURRENT_FRAGMENT_FLAG){

				getFragmentManager().popBackStack();
			}

		}
	}

	
	/**
	 * Ignores its argument and captures img_container, including the page background and every
	 * placed slot, from the view's drawing cache.
	 */
	private Bitmap convertToBitmap(View view)
	{
		View rootView = img_container.getRootView();
		
		img_container.setDrawingCacheEnabled(true);
		Bitmap bitmap = img_container.getDrawingCache();
		
		img_container.buildDrawingCache(true);
		return bitmap;
		
	}

	
	public void saveImage(Bitmap bitmap) 
	{
		// A random UUID name keeps each capture from overwriting an earlier one in the temp
		// folder.
		String imageName  = UUID.randomUUID().toString() + ".png";
		File file = new File(temp ,imageName );
		FileOutputStream out;
		try {
			
			out = new FileOutputStream(file);
			// Quality 100 is the top of the 0–100 range accepted by compress.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();

			File f = new File(temp +File.separator +imageName);
			
			// The list is reset to this single capture before the editor opens.
			if(mListOfImagePaths != null){
				mListOfImagePaths.clear();
				mListOfImagePaths.add(file.getAbsolutePath());
			}
			Intent intent = new Intent(getApplicationContext(), EditImageActivity.class);
			Bundle b = new Bundle();
			b.putString("path", file.getAbsolutePath());
			intent.putExtras(b);
			// The editor's result comes back to onActivityResult with REQ_CODE_EDIT_IMAGE.
			startActivityForResult(intent, REQ_CODE_EDIT_IMAGE);
			
		} catch (IOException e) {
			// When writing fails, a toast is shown and the editor is not opened.
			Toast toast = Toast.makeText(getApplicationContext(), "Image not saved successfully!", Toast.LENGTH_SHORT);
			toast.show();
			e.printStackTrace();
		}


	}


	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		int action = event.getAction();
		
		
		
		// Handles only the first slot; the other slots use their own anonymous listeners.
		if(v == signature_container)
		{
			
			switch (action) 
			{
				
				 case MotionEvent.ACTION_MOVE:
					
					 signature_container.setSelected(true);
					 signature_container1.setSelected(false);
					 signature_container2.setSelected(false);
					 signature_container3.setSelected(false);
					 signature_container4.setSelected(false);
				     drag(v, event);
				    
		}
		
		}
		// Every event is fed to the first slot's scale detector, whatever its action.
		sgd.onTouchEvent(event);
		return true;
	}      

	/**
	 * Builds a rotated copy of bmp, the signature bitmap decoded most recently, and shows it in
	 * the first slot. A new matrix is assigned to the field, so later pinches scale with this
	 * matrix.
	 */
	private void rotate(View v, MotionEvent event) {
		int wid = bmp.getWidth();  
        int hgt = bmp.getHeight();
        matrix = new Matrix();
        matrix.preRotate(-r);
        Bitmap resizedBitmap = Bitmap.createBitmap(bmp,0,0,wid,hgt,matrix,true);
        BitmapDrawable bmd = new BitmapDrawable(resizedBitmap);
        signature_container.setImageDrawable(bmd);
		
	}
	/**
	 * Same as rotate, but the result is shown in the second slot.
	 */
	private void rotate1(View v, MotionEvent event) {
		
		int wid = bmp.getWidth();  
        int hgt = bmp.getHeight();
        matrix = new Matrix();
        matrix.preRotate(-r);
        Bitmap resizedBitmap = Bitmap.createBitmap(bmp,0,0,wid,hgt,matrix,true);
        BitmapDrawable bmd = new BitmapDrawable(resizedBitmap);
        signature_container1.setImageDrawable(bmd);
	}
	 

	/**
	 * Places the slot's top-left corner at fixed pixel offsets from the finger's raw screen
	 * position. For example, a touch at raw (400, 600) gives a left margin of 250 and a top margin
	 * of 390.
	 */
	private void drag(View v, MotionEvent event) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)signature_container.getLayoutParams();
		
		int X = (int)event.getRawX();
		int Y = (int)event.getRawY();
		
		layoutParams.leftMargin = X -(150);
		layoutParams.topMargin = Y -(210);
		signature_container.setLayoutParams(layoutParams);
	}
/**
 * Same placement rule as drag, applied to the third slot.
 */
private void drag2(View v, MotionEvent event) {
		
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)signature_container2.getLayoutParams();
		
		int X = (int)event.getRawX();
		int Y = (int)event.getRawY();
		
		
		
		layoutParams.leftMargin = X -(150);
		layoutParams.topMargin = Y -(210);
		signature_container2.setLayoutParams(layoutParams);
	}

/**
 * Same placement rule as drag, applied to the fourth slot.
 */
private void drag3(View v, MotionEvent event) {
	RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)signature_container3.getLayoutParams();
	
	int X = (int)event.getRawX();
	int Y = (int)event.getRawY();
	
	layoutParams.leftMargin = X -(150);
	layoutParams.topMargin = Y -(210);
	signature_container3.setLayoutParams(layoutParams);
}
/**
 * Same placement rule as drag, applied to the fifth slot.
 */
private void drag4(View v, MotionEvent event) {
	RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)signature_container4.getLayoutParams();
	
	int X = (int)event.getRawX();
	int Y = (int)event.getRawY();
	
	layoutParams.leftMargin = X -(150);
	layoutParams.topMargin = Y -(210);
	signature_container4.setLayoutParams(layoutParams);
}
	
	/**
	 * Same placement rule as drag, applied to the second slot.
	 */
	private void drag1(View v, MotionEvent event) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)signature_container1.getLayoutParams();
		
		int X = (int)event.getRawX();
		int Y = (int)event.getRawY();
		
		layoutParams.leftMargin = X -(150);
		layoutParams.topMargin = Y -(210);
		signature_container1.setLayoutParams(layoutParams);
	}
	

	@Override
	public void onPause() {
		super.onPause();
	}
	/**
	 * Multiplies the shared scale by the pinch factor and clamps the result. For example, a scale
	 * of 4.0 with a factor of 1.5 gives 6.0, which is clamped to 5.0. The new matrix is then
	 * applied to the first slot.
	 */
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{
		public boolean onScale(ScaleGestureDetector detector)
		
		{
			scale = scale * detector.getScaleFactor();
			scale = Math.max(0.1f, Math.min(scale, 5.0f));
			matrix.setScale(scale, scale);
			
			signature_container.setImageMatrix(matrix);
			return true;
		}

	}
	/**
	 * Uses the same shared scale and matrix as ScaleListener, so a pinch on the second slot starts
	 * from whatever zoom another slot left.
	 */
	private class ScaleListener1 extends ScaleGestureDetector.SimpleOnScaleGestureListener{
		public boolean onScale(ScaleGestureDetector detector)
		
		{
			scale = scale * detector.getScaleFactor();
			scale = Math.max(0.1f, Math.min(scale, 5.0f));
			matrix.setScale(scale, scale);

			
			signature_container1.setImageMatrix(matrix);
			return true;
		}

	}
    /**
     * Same shared scaling, applied to the third slot.
     */
    private class ScaleListener2 extends ScaleGestureDetector.SimpleOnScaleGestureListener{
		public boolean onScale(ScaleGestureDetector detector)
		
		{
			scale = scale * detector.getScaleFactor();
			scale = Math.max(0.1f, Math.min(scale, 5.0f));
			matrix.setScale(scale, scale);
			
			signature_container2.setImageMatrix(matrix);
			return true;
		}

	}
    /**
     * Same shared scaling, applied to the fourth slot.
     */
    private class ScaleListener3 extends ScaleGestureDetector.SimpleOnScaleGestureListener{
		public boolean onScale(ScaleGestureDetector detector)
		
		{
			scale = scale * detector.getScaleFactor();
			scale = Math.max(0.1f, Math.min(scale, 5.0f));
			matrix.setScale(scale, scale);
			
			
			signature_container3.setImageMatrix(matrix);
			return true;
		}

	}
    /**
     * Same shared scaling, applied to the fifth slot.
     */
    private class ScaleListener4 extends ScaleGestureDetector.SimpleOnScaleGestureListener{
		public boolean onScale(ScaleGestureDetector detector)
		
		{
			scale = scale * detector.getScaleFactor();
			scale = Math.max(0.1f, Math.min(scale, 5.0f));
			matrix.setScale(scale, scale);

			
			signature_container4.setImageMatrix(matrix);
			return true;
		}

	}
	/**
	 * Acts only on a successful return from the image editor and ignores it while the activity is
	 * finishing. The "outputFile" path replaces the list contents, and the one-element list is
	 * sent to UploadFileActivity.
	 */
	@Override
	public void onActivityResult(int requestCode, 
			int resultCode, 
			Intent data){
		super.onActivityResult(requestCode, resultCode, data);

		if(requestCode == REQ_CODE_EDIT_IMAGE && resultCode == Activity.RESULT_OK){

			if(!isFinishing()){

				// The result intent is expected to carry extras; without an "outputFile" string
				// nothing is uploaded.
				String filePath = data.getExtras().getString("outputFile");
				
				if(filePath != null){
					File f = new File(filePath);
					if(mListOfImagePaths != null)
						mListOfImagePaths.clear();
					
					mListOfImagePaths.add(f.getAbsolutePath());
					
					Intent  i = new Intent(EditSignatureFragment.this, UploadFileActivity.class);
					i.putStringArrayListExtra("list of file paths to upload", mListOfImagePaths);
					startActivity(i);
				}
			}
		}
	}


}
