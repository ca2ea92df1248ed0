/*
 * Lets the user place up to five copies of a signature image on a document page, drag or
 * pinch-scale each copy, and then flatten the page into one image for editing and upload.
 * onCreateView wires the HomeActivity buttons: the back button fills the first empty signature
 * slot, and the action button captures the image container, writes it to a temp folder and
 * launches EditImageActivity. When that activity returns RESULT_OK, onActivityResult hands the
 * saved path to UploadFileFragment. Every touch listener reads the zoom view's visibility as a
 * mode switch: invisible means drag, visible means pinch-to-scale. All five slots share one scale
 * factor and one matrix.
 */
package com.lansatra.touchdox.fragments;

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
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.touchdox.activities.EditImageActivity;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.welravik.utils.TextUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

/**
 * The first slot starts with the fragment itself as its touch listener; each slot gets an
 * anonymous listener with the same logic when the back button fills it.
 */
public class EditSignatureFragment extends BaseFragment implements OnTouchListener{

	public static final String EDIT_SIGN_FRAGMENT = "edit sing fragment";
	/**
	 * Signature image file taken from the "IMAGEPATH" argument; every slot is filled by decoding
	 * this same file, and nothing is placed when it does not exist.
	 */
	File imgFile;
	/**
	 * Last decoded signature bitmap; each fill of a slot overwrites it, and rotate and rotate1
	 * read it as their source image.
	 */
	private Bitmap bmp;
	private Button mActionButton;
	private Button mBackButton;
	/**
	 * Request code matched in onActivityResult to recognise the return from EditImageActivity.
	 */
	private static final int REQ_CODE_EDIT_IMAGE = 1001;
	private HomeActivity mHomeActivity;
	private View mFragmentView;
	private UIHandler uiHandler;
	private DocumentDto mSelectedDocument;
	/**
	 * Holds at most one path, that of the last saved composite; it is passed to UploadFileFragment
	 * under "list of file paths to upload".
	 */
	private ArrayList<String> mListOfImagePaths;
	/**
	 * Layout whose background is the document page and whose children include the signature views;
	 * this is what gets captured into the output bitmap.
	 */
	private RelativeLayout img_container;
	private ImageView signature_container;
	private ImageView signature_container1;
	private ImageView signature_container2;
	private ImageView signature_container3;
	private ImageView signature_container4;
	/**
	 * Hidden TEMP folder under the root folder on external storage, where composites are written.
	 */
	private File temp;
	private ImageView rotator, zoom;
	/**
	 * Value of msg.arg1 that makes UIHandler pop the back stack.
	 */
	public final int POP_CURRENT_FRAGMENT_FLAG = 100;
	private int r = 0;
	/**
	 * Shared by all five scale listeners and by rotate and rotate1, which replace it with a fresh
	 * instance.
	 */
	private Matrix matrix = new Matrix();
	/**
	 * Current pinch scale, kept between 0.1 and 5.0; one value serves all slots, so a pinch on one
	 * slot starts from whatever scale the last pinch on any slot left.
	 */
	private float scale=1f;
	/**
	 * One detector per slot, each bound to the listener that applies the matrix to that slot's
	 * view.
	 */
	private ScaleGestureDetector sgd;
	private ScaleGestureDetector sgd1;
	private ScaleGestureDetector sgd2;
	private ScaleGestureDetector sgd3;
	private ScaleGestureDetector sgd4;
	/**
	 * Document held by the application object; its id or physical document id names the background
	 * page file.
	 */
	private DocumentDto docDto;
	private ImageView btnClose;
	private ImageButton del_sgn;
	private ImageView zoom_icon,btnClose1,btnClose2,btnClose3,btnClose4;
	/**
	 * Handles the delete button by clearing the selected slot.
	 */
	private CloseSignClickListner onClickListner;

	
	/**
	 * Runs each time the view is created and reconfigures the activity's shared title and buttons,
	 * so onPause has to hide the buttons again. The selected document is read from the arguments
	 * only while the field is null, so a reused instance keeps its earlier document. The
	 * "IMAGEPATH" argument must be present, since new File throws on a null path.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		TextUtilities.debugLog("DrawSignatureFragment start");

		//setting up the logical details of the activity
		View view = inflater.inflate(R.layout.activity_editsignature, container, false);
		uiHandler = new UIHandler();
		mFragmentView = view;
		mHomeActivity = (HomeActivity) getActivity();
		mHomeActivity.setFragmentTitle(getActivity().getString(R.string.fragment_title_sign));
		// The activity's sign button is relabelled as preview; the click listener set further down
		// replaces any earlier one.
		mActionButton = mHomeActivity.getmSignButton();
		mActionButton.setText(R.string.preview);
		mActionButton.setVisibility(View.VISIBLE);
		mBackButton = mHomeActivity.getmBackButton();
		mBackButton.setVisibility(View.VISIBLE);
		// The back button is repurposed to add another signature copy; its click listener is set
		// further down.
		mBackButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.addwhiteicon, 0, 0, 0);
		mBackButton.setText(R.string.sign_a_document);
		sgd = new ScaleGestureDetector(mHomeActivity, new ScaleListener());
		sgd1 = new ScaleGestureDetector(mHomeActivity, new ScaleListener1());
		sgd2 = new ScaleGestureDetector(mHomeActivity, new ScaleListener2());
		sgd3 = new ScaleGestureDetector(mHomeActivity, new ScaleListener3());
		sgd4 = new ScaleGestureDetector(mHomeActivity, new ScaleListener4());
		img_container=(RelativeLayout)mFragmentView.findViewById(R.id.image_container);
		signature_container=(ImageView)mFragmentView.findViewById(R.id.signature_container);
		signature_container1=(ImageView)mFragmentView.findViewById(R.id.signature_container1);
		signature_container2=(ImageView)mFragmentView.findViewById(R.id.signature_container2);
		signature_container3=(ImageView)mFragmentView.findViewById(R.id.signature_container3);
		signature_container4=(ImageView)mFragmentView.findViewById(R.id.signature_container4);
		zoom=(ImageView)mFragmentView.findViewById(R.id.zoom);
		del_sgn=(ImageButton)mFragmentView.findViewById(R.id.del_sgn);
		zoom_icon=(ImageView)mFragmentView.findViewById(R.id.zoom_icon);
		docDto = TouchDoxApplication.getmDocumentDto();
		if (mSelectedDocument == null) {
			mSelectedDocument = getArguments().getParcelable("selected document dto to sign");
		}
		if (mListOfImagePaths == null) {
			mListOfImagePaths = new ArrayList<String>();
		}
		String imagePath=getArguments().getString("IMAGEPATH");
		imgFile= new  File(imagePath);
		File path = null;
		// A status of "Local File" (case ignored) names the page file by physical document id, any
		// other status by id. Both live under external storage, then the dot-prefixed root folder,
		// then TEMP_LOCAL_ONLY.
		if(mSelectedDocument.getStatus()!=null&& mSelectedDocument.getStatus().equalsIgnoreCase("Local File")){
			 path = new File(Environment.getExternalStorageDirectory()+ File.separator + "."
						+ SDFolderNames.ROOT_FOLDER.toString()+File.separator+SDFolderNames.TEMP_LOCAL_ONLY.toString()+File.separator+docDto.getPhysicalDocumentId());
		}else{
			 path = new File(Environment.getExternalStorageDirectory()+ File.separator + "."
					+ SDFolderNames.ROOT_FOLDER.toString()+File.separator+SDFolderNames.TEMP_LOCAL_ONLY.toString()+File.separator+docDto.getId());
		}
		 System.out.println("myPath:::::::::::"+path);
		 System.out.println("myPath:::::::::::"+path.getAbsolutePath());
		// Decodes the page file straight into a drawable; if decoding fails the result is null,
		// and the container is left with no page background.
		Drawable myDoc = Drawable.createFromPath(path.getAbsolutePath());

		System.out.println("my:::::::::::"+myDoc);

		// Clears the application's dirty flag only when the page file exists and the application
		// reports the document ready for signing.
		if(path.exists() && TouchDoxApplication.isDocReadyForSign()){
			TouchDoxApplication.setDirtyFlag(false);
		}
		img_container.setBackground(myDoc);
		// When the file exists the first slot is filled at once, so the first back-button press
		// goes to the second slot.
		if(imgFile.exists())
		{

			bmp=BitmapFactory.decodeFile(imgFile.getAbsolutePath());
			signature_container.setImageBitmap(bmp);

		}
		// Set even when the slot stays empty, so the fragment's onTouch serves this slot until the
		// back button refills it after a delete.
		signature_container.setOnTouchListener(this);
	onClickListner=new CloseSignClickListner();
	
	del_sgn.setOnClickListener(onClickListner);
	// Toggles the zoom view's visibility, which switches every slot between drag mode and scale
	// mode.
	zoom_icon.setOnClickListener(new OnClickListener() {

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
		
		// Places the signature into the first empty container
		mBackButton.setOnClickListener(new OnClickListener() {
			
			// Checks the slots in fixed order 0 to 4 and fills only the first whose drawable is
			// null, so a slot cleared by delete is refilled before any later empty slot. When all
			// five hold a drawable, a toast shows for 2000 ms instead.
			@Override
			public void onClick(View v) {
				if(signature_container.getDrawable()==null)
				{
					if(imgFile.exists())
					{

						bmp=BitmapFactory.decodeFile(imgFile.getAbsolutePath());
						signature_container.setImageBitmap(bmp);
						// Replaces the fragment's own listener on this slot with an anonymous one
						// that behaves the same way.
						signature_container.setOnTouchListener(new OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								int eId = event.getAction();
								if(v==signature_container){
									
									// Drag handling runs only when the event came from this slot
									// and zoom is hidden.
									if(zoom.getVisibility()==View.INVISIBLE){
									

								switch (eId) {
								case MotionEvent.ACTION_UP:

									// Lifting the finger makes this listener also receive zoom's
									// touches; for those events v is zoom, so the slot check fails
									// and only the scale branch below can act.
									zoom.setOnTouchListener(this);
									
									break;
								// Each move marks this slot as the only selected one, which the
								// delete button later reads, then repositions it.
								case MotionEvent.ACTION_MOVE:
									signature_container.setSelected(true);
									signature_container1.setSelected(false);
									signature_container2.setSelected(false);
									signature_container3.setSelected(false);
									signature_container4.setSelected(false);
									drag(v,event);

									break;

								default:
									break;
								}
									}
									}
								// In scale mode every event goes to this slot's detector,
								// including events from zoom once the listener is attached there.
								if(zoom.getVisibility()==View.VISIBLE){
									sgd.onTouchEvent(event);
								}
								// Returning true consumes ACTION_DOWN, which the view needs in
								// order to keep receiving the MOVE and UP events of the same
								// gesture.
								return true;
							}
						});

					}
				}
				else if(signature_container1.getDrawable()==null){
					if(imgFile.exists())
					{

						bmp=BitmapFactory.decodeFile(imgFile.getAbsolutePath());
						signature_container1.setImageBitmap(bmp);
						signature_container1.setOnTouchListener(new OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								int eId = event.getAction();
								if(v==signature_container1){
									
									if(zoom.getVisibility()==View.INVISIBLE){
									

								switch (eId) {
								case MotionEvent.ACTION_UP:

									zoom.setOnTouchListener(this);
									
									break;
								case MotionEvent.ACTION_MOVE:
									signature_container1.setSelected(true);
									signature_container.setSelected(false);
									signature_container2.setSelected(false);
									signature_container3.setSelected(false);
									signature_container4.setSelected(false);
									
									drag1(v,event);
									

									break;

								default:
									break;
								}
									}
									}
								if(zoom.getVisibility()==View.VISIBLE){
									sgd1.onTouchEvent(event);
								}
								return true;
							}
						});
					}
				}
				else if(signature_container2.getDrawable()==null)
						{
					if(imgFile.exists())
					{

						bmp=BitmapFactory.decodeFile(imgFile.getAbsolutePath());
						signature_container2.setImageBitmap(bmp);
						signature_container2.setOnTouchListener(new OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								int eId = event.getAction();
								if(v==signature_container2){
									
									if(zoom.getVisibility()==View.INVISIBLE){
									

								switch (eId) {
								case MotionEvent.ACTION_UP:

									zoom.setOnTouchListener(this);
									
									break;
								case MotionEvent.ACTION_MOVE:

									signature_container1.setSelected(false);
									signature_container.setSelected(false);
									signature_container2.setSelected(true);
									signature_container3.setSelected(false);
									signature_container4.setSelected(false);
									drag2(v,event);
									

									break;

								default:
									break;
								}
									}
									}
								if(zoom.getVisibility()==View.VISIBLE){
									sgd2.onTouchEvent(event);
								}
								return true;
							}
						});

					}

						}
				else if(signature_container3.getDrawable()==null)
				{
			if(imgFile.exists())
			{

				bmp=BitmapFactory.decodeFile(imgFile.getAbsolutePath());
				signature_container3.setImageBitmap(bmp);
				signature_container3.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						int eId = event.getAction();
						if(v==signature_container3){
							
							if(zoom.getVisibility()==View.INVISIBLE){
							

						switch (eId) {
						case MotionEvent.ACTION_UP:

							zoom.setOnTouchListener(this);
							
							break;
						case MotionEvent.ACTION_MOVE:

							signature_container1.setSelected(false);
							signature_container.setSelected(false);
							signature_container2.setSelected(false);
							signature_container3.setSelected(true);
							signature_container4.setSelected(false);
							drag3(v,event);
							

							break;

						default:
							break;
						}
							}
							}
						if(zoom.getVisibility()==View.VISIBLE){
							sgd3.onTouchEvent(event);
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

				bmp=BitmapFactory.decodeFile(imgFile.getAbsolutePath());
				signature_container4.setImageBitmap(bmp);
				signature_container4.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						int eId = event.getAction();
						if(v==signature_container4){
							
							if(zoom.getVisibility()==View.INVISIBLE){
							

						switch (eId) {
						case MotionEvent.ACTION_UP:

							zoom.setOnTouchListener(this);
							
							break;
						case MotionEvent.ACTION_MOVE:

							signature_container1.setSelected(false);
							signature_container.setSelected(false);
							signature_container2.setSelected(false);
							signature_container3.setSelected(false);
							signature_container4.setSelected(true);
							drag4(v,event);
							

							break;

						default:
							break;
						}
							}
							}
						if(zoom.getVisibility()==View.VISIBLE){
							sgd4.onTouchEvent(event);
						}
						return true;
					}
				});

			}

				}
				else
				{
					// Reached only when all five slots already show a signature.
					TextUtilities.showSuperToast(mHomeActivity, R.string.no_more_sgn, 2000);
				}
				
				
			}
		});
		
		

		// mkdir creates only the last folder level, so the dot-prefixed root folder must already
		// exist for the TEMP folder to be created.
		temp = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
				+ File.separator + SDFolderNames.TEMP.toString());

		if (!temp.exists()) {
			temp.mkdir();
		}
		mActionButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// convertToBitmap captures the container with the page and signatures, and
				// saveImage writes it and opens the editor.
				Bitmap tempBmp=convertToBitmap(v);
				saveImage(tempBmp);
			}
		});
		
		return view;
	}
	/**
	 * Enables the drawing cache on img_container and returns its cached bitmap, which holds the
	 * page background together with the signature views placed on it.
	 */
	private Bitmap convertToBitmap(View v)
	{
		final View rootView = img_container.getRootView();
		 
		img_container.setDrawingCacheEnabled(true);
		Bitmap bm=img_container.getDrawingCache();
		img_container.buildDrawingCache(true);
		 
		return bm;
	}
	 



	/**
	 * Writes the bitmap at quality 100 under a random UUID name in the temp folder, keeps its
	 * absolute path as the only entry of mListOfImagePaths, and starts EditImageActivity with the
	 * path in the "path" extra. If opening or closing the stream throws IOException, a short toast
	 * is shown and the editor is not started.
	 */
	public void saveImage(Bitmap bm) {
		
			// A fresh UUID on each save keeps a new composite from overwriting an earlier one in
			// the same folder.
			String imageName = UUID.randomUUID().toString()+".png";
			File f = new File(temp, imageName);
			try {
				FileOutputStream strm = new FileOutputStream(f);
				bm.compress(Bitmap.CompressFormat.JPEG, 100, strm);
				strm.close();
				File tempFile = new File(temp + File.separator + imageName);
				
					// Clearing first means the upload fragment receives only the newest composite,
					// not those from earlier previews.
					if (mListOfImagePaths != null) {
						mListOfImagePaths.clear();
						mListOfImagePaths.add(f.getAbsolutePath());
					}
					Intent i=new Intent(mHomeActivity,EditImageActivity.class);
					Bundle b=new Bundle();
					b.putString("path", f.getAbsolutePath());
					i.putExtras(b);
					
					// Started from the fragment, so the result comes back to this fragment's
					// onActivityResult with REQ_CODE_EDIT_IMAGE.
					startActivityForResult(i, REQ_CODE_EDIT_IMAGE);
			} catch (IOException e) {
				Toast.makeText(mHomeActivity, "Image not saved successfully!", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}

	/**
	 * Listener that onCreateView attaches to the first slot; it uses the same mode logic as the
	 * anonymous listeners, with drag and sgd.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int eId = event.getAction();
		if(v==signature_container){
			
			if(zoom.getVisibility()==View.INVISIBLE){
			

		switch (eId) {
		case MotionEvent.ACTION_UP:

			zoom.setOnTouchListener(this);
			
			break;
		case MotionEvent.ACTION_MOVE:
			signature_container.setSelected(true);
			signature_container1.setSelected(false);
			signature_container2.setSelected(false);
			signature_container3.setSelected(false);
			signature_container4.setSelected(false);
			drag(v,event);

			break;

		default:
			break;
		}
			}
			}
		if(zoom.getVisibility()==View.VISIBLE){
			sgd.onTouchEvent(event);
		}
		return true;
	}
	
	
	
	
	/**
	 * Builds a new bitmap from bmp rotated by -r degrees, sized to the rotated bounds and
	 * filtered, and shows it in the first slot; bmp itself is left as it was. It also replaces the
	 * matrix that the scale listeners share.
	 */
	private void rotate(View v,MotionEvent event){
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		matrix = new Matrix();
		
		matrix.preRotate(-r);
		Bitmap rotaBitmap = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
		BitmapDrawable bdr = new BitmapDrawable(rotaBitmap);
		signature_container.setImageDrawable(bdr);
	}
/**
 * Same steps as rotate, showing the result in the second slot.
 */
private void rotate1(View v,MotionEvent event){
		
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		matrix = new Matrix();
		
		matrix.preRotate(-r);
		Bitmap rotaBitmap = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
		BitmapDrawable bdr = new BitmapDrawable(rotaBitmap);
		signature_container1.setImageDrawable(bdr);
	}
	private void drag(View v,MotionEvent event)
	{
		LayoutParams mParams = (LayoutParams) signature_container
		.getLayoutParams();
		int x = ((int) event.getRawX());
		int y = ((int) event.getRawY());
		// Raw coordinates are relative to the screen, not the container. The margins put the
		// view's top-left corner 150 px left of and 210 px above the finger: a raw touch at (400,
		// 600) gives leftMargin 250 and topMargin 390.
		mParams.leftMargin = x - 150;
		mParams.topMargin = y - 210;
		signature_container.setLayoutParams(mParams);

	}
	/**
	 * Same offset rule as drag, applied to the third slot.
	 */
	private void drag2(View v,MotionEvent event)
	{
		LayoutParams mParams = (LayoutParams) signature_container2
		.getLayoutParams();
		int x = ((int) event.getRawX());
		int y = ((int) event.getRawY());
		mParams.leftMargin = x - 150;
		mParams.topMargin = y - 210;
		signature_container2.setLayoutParams(mParams);

	}private void drag3(View v,MotionEvent event)
	{
		LayoutParams mParams = (LayoutParams) signature_container3
		.getLayoutParams();
		int x = ((int) event.getRawX());
		int y = ((int) event.getRawY());
		mParams.leftMargin = x - 150;
		mParams.topMargin = y - 210;
		signature_container3.setLayoutParams(mParams);

	}private void drag4(View v,MotionEvent event)
	{
		LayoutParams mParams = (LayoutParams) signature_container4
		.getLayoutParams();
		int x = ((int) event.getRawX());
		int y = ((int) event.getRawY());
		mParams.leftMargin = x - 150;
		mParams.topMargin = y - 210;
		signature_container4.setLayoutParams(mParams);

	}
	/**
	 * Same offset rule as drag, applied to the second slot.
	 */
	private void drag1(View v,MotionEvent event)
	{
		LayoutParams mParams = (LayoutParams) signature_container1
		.getLayoutParams();
		int x = ((int) event.getRawX());
		int y = ((int) event.getRawY());
		mParams.leftMargin = x - 150;
		mParams.topMargin = y - 210;
		signature_container1.setLayoutParams(mParams);

	}
	
	
	/**
	 * The two buttons belong to HomeActivity and other screens use them too, so they are hidden
	 * when this fragment pauses; onCreateView shows them again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mBackButton.setVisibility(View.GONE);
		mActionButton.setVisibility(View.GONE);
	}
	
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a RESULT_OK return from EditImageActivity moves on; any other result leaves the
		// user on the signature screen.
		if (requestCode == REQ_CODE_EDIT_IMAGE && resultCode == Activity.RESULT_OK) {
			if (!mHomeActivity.isFinishing()) {
				// Start the upload document fragment
				FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
				// The upload fragment replaces this one and the transaction goes on the back
				// stack, so Back returns to the signature screen.
				Bundle bundle = new Bundle(); 
				bundle.putStringArrayList("list of file paths to upload", mListOfImagePaths);
				UploadFileFragment uploadFileFragment = new UploadFileFragment();
				uploadFileFragment.setArguments(bundle);
				fragmentTransaction.replace(R.id.flFragmentContainer, uploadFileFragment, "Upload Fragment");
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
			}
		}
	}
	
	
	/**
	 * Pops the back stack when a message arrives whose arg1 equals POP_CURRENT_FRAGMENT_FLAG;
	 * other arg1 values are ignored.
	 */
	private class UIHandler extends Handler {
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
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
	{
		@Override
		public boolean onScale(ScaleGestureDetector detector)
		{
			// Multiplies the shared scale by the gesture factor and clamps it: scale 4.0 with
			// factor 1.5 gives 6.0, clamped to 5.0; scale 0.2 with factor 0.4 gives 0.08, clamped
			// to 0.1.
			scale *= detector.getScaleFactor();
			scale = Math.max(0.1f, Math.min(scale, 5.0f));

			// setScale replaces the whole matrix, so any rotation left in it by rotate is dropped.
			matrix.setScale(scale, scale);
			signature_container.setImageMatrix(matrix);
			return true;
		}
}
	/**
	 * Same clamp as ScaleListener, applying the shared matrix to the second slot; ScaleListener2
	 * to ScaleListener4 do the same for the third to fifth slots.
	 */
	private class ScaleListener1 extends ScaleGestureDetector.SimpleOnScaleGestureListener
	{
		@Override
		public boolean onScale(ScaleGestureDetector detector)
		{
			scale *= detector.getScaleFactor();
			scale = Math.max(0.1f, Math.min(scale, 5.0f));

			matrix.setScale(scale, scale);
			signature_container1.setImageMatrix(matrix);
			return true;
		}
}
	private class ScaleListener2 extends ScaleGestureDetector.SimpleOnScaleGestureListener
	{
		@Override
		public boolean onScale(ScaleGestureDetector detector)
		{
			scale *= detector.getScaleFactor();
			scale = Math.max(0.1f, Math.min(scale, 5.0f));

			matrix.setScale(scale, scale);
			signature_container2.setImageMatrix(matrix);
			return true;
		}
}
	private class ScaleListener3 extends ScaleGestureDetector.SimpleOnScaleGestureListener
	{
		@Override
		public boolean onScale(ScaleGestureDetector detector)
		{
			scale *= detector.getScaleFactor();
			scale = Math.max(0.1f, Math.min(scale, 5.0f));

			matrix.setScale(scale, scale);
			signature_container3.setImageMatrix(matrix);
			return true;
		}
}
	private class ScaleListener4 extends ScaleGestureDetector.SimpleOnScaleGestureListener
	{
		@Override
		public boolean onScale(ScaleGestureDetector detector)
		{
			scale *= detector.getScaleFactor();
			scale = Math.max(0.1f, Math.min(scale, 5.0f));

			matrix.setScale(scale, scale);
			signature_container4.setImageMatrix(matrix);
			return true;
		}
}
/**
 * Clears only the first selected slot in order 0 to 4; since each drag selects exactly one slot,
 * that is normally the slot dragged last. The cleared slot's drawable becomes null, so the next
 * back-button press refills it, and when no slot is selected nothing happens.
 */
private class CloseSignClickListner implements OnClickListener{
	
	@Override
	public void onClick(View v) {
	
	switch (v.getId()) {
	
	case R.id.del_sgn:
		if(signature_container.isSelected()){
			signature_container.setImageDrawable(null);
		}else if (signature_container1.isSelected()){
			signature_container1.setImageDrawable(null);
		}else if(signature_container2.isSelected()){
			signature_container2.setImageDrawable(null);
		}
		else if(signature_container3.isSelected()){
			signature_container3.setImageDrawable(null);
		}
		else if(signature_container4.isSelected()){
			signature_container4.setImageDrawable(null);
		}
		break;
		
	default:
		break;
	}
					
	}
}
}
