/*
 * Lets the user lay a signature image over the pages of a multi-page document, step through those
 * pages, and write the composed page back to its file. onCreateView reads the page file list, the
 * signature image path and the selected document from the fragment arguments. It shows the first
 * page as the background of img_container and wires the arrow, zoom toggle, delete, back and done
 * buttons. The field page holds the zero-based index of the page on screen; the arrow handlers,
 * moveToNext, moveToBack and saveImage all read or set it. The five scale listeners share one
 * scale and matrix pair.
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
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lansatra.welravik.R;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.DocumentDto;
import com.lansatra.touchdox.util.TextUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MultiSignFragment extends BaseFragment implements
		View.OnTouchListener {
	public static final String EDIT_MULTI_SIGN_FRAGMENT = "edit multi sing fragment";

	/**
	 * UIHandler compares msg.arg1 against this value; a message carrying it pops the fragment back
	 * stack.
	 */
	public final int POP_CURRENT_FRAGMENT_FLAG = 100;
	/**
	 * Only a result with this request code and RESULT_OK triggers the upload transition in
	 * onActivityResult.
	 */
	private static final int REQ_CODE_EDIT_IMAGE = 1001;
	/**
	 * Bundle key that the done button sets to true when it opens UploadFileFragment.
	 */
	public static final String MERGE_INTO_ONE = "merge_to_one";
	private View mFragmentView;
	private HomeActivity mHomeActivity;
	private Button mBackButton;
	private ImageButton mActionButton;
	private UIHandler uiHandler;
	private DocumentDto mSelectedDocument;
	private ArrayList<String> mListOfImagePaths;
	private LinearLayout img_container;
	private ImageView signature_container, signature_container1,
			signature_container2, signature_container3, signature_container4;
	private ImageView zoom, del_sgn, zoom_icon, rotator, rightMove, leftMove;
	private Bitmap bmp;
	private CloseSignClickListner onClickListner;
	private EditText pageNumber;
	/**
	 * Zero-based index into myFileLists of the page on screen; it starts at 0.
	 */
	private int page;
	File imgFile;
	/**
	 * Degrees that rotate and rotate1 apply, negated, to the signature bitmap.
	 */
	private int rotation = 0;
	/**
	 * Shared by every scale listener and replaced with a fresh Matrix by rotate and rotate1, so a
	 * pinch after a rotation starts from the new matrix.
	 */
	private Matrix matrix = new Matrix();

	/**
	 * Accumulated zoom factor shared by all five listeners, so a pinch on one container continues
	 * from the scale left by another.
	 */
	private float scale = 1f;
	/**
	 * One image file path per page, in page order; onCreateView replaces it with the list from the
	 * arguments.
	 */
	private ArrayList<String> myFileLists = new ArrayList<String>();

	/**
	 * Multiplies the running scale by the gesture's factor, clamps it to 0.1–5.0 and applies it as
	 * the image matrix. For example, a scale of 4.0 with a factor of 1.5 gives 6.0, which is
	 * clamped to 5.0.
	 */
	private class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			scale *= detector.getScaleFactor();
			scale = Math.max(0.1f, Math.min(scale, 5.0f));
			matrix.setScale(scale, scale);
			signature_container.setImageMatrix(matrix);
			return true;

		}

	}
	/**
	 * Same clamped scaling as ScaleListener, applied to signature_container1 using the shared
	 * scale.
	 */
	private class ScaleListener1 extends
	ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			scale *= detector.getScaleFactor();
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
			scale = Math.max(0.1f, Math.min(scale, 5.0f));
			matrix.setScale(scale, scale);
			signature_container4.setImageMatrix(matrix);
			return true;

		}

	}
	/**
	 * Only sgd receives events in the shown code, from onTouch while the zoom view is visible.
	 */
	private ScaleGestureDetector sgd;
	private ScaleGestureDetector sgd1;
	private ScaleGestureDetector sgd2;
	private ScaleGestureDetector sgd3;
	private ScaleGestureDetector sgd4;
	private DocumentDto docDto;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TextUtilities.debugLog("DrawSignatureFragment start");
		View view = inflater.inflate(R.layout.activity_doc_viewer, container,
				false);
		uiHandler = new UIHandler();
		mFragmentView = view;
		mHomeActivity = (HomeActivity) getActivity();
		mHomeActivity.setFragmentTitle((String) getActivity().getString(
				R.string.fragment_title_sign));
		mActionButton = mHomeActivity.getmButtonDone();
		mBackButton = mHomeActivity.getmBackButton();
		mBackButton.setVisibility(View.VISIBLE);
		mBackButton.setText(R.string.sign_a_document);
		sgd = new ScaleGestureDetector(mHomeActivity, new ScaleListener());
		sgd1 = new ScaleGestureDetector(mHomeActivity, new ScaleListener1());
		sgd2 = new ScaleGestureDetector(mHomeActivity, new ScaleListener2());
		sgd3 = new ScaleGestureDetector(mHomeActivity, new ScaleListener3());
		sgd4 = new ScaleGestureDetector(mHomeActivity, new ScaleListener4());

		img_container = (LinearLayout) mFragmentView
				.findViewById(R.id.image_container);
		signature_container = (ImageView) mFragmentView
				.findViewById(R.id.signature_container);
		signature_container1 = (ImageView) mFragmentView
				.findViewById(R.id.signature_container1);
		signature_container2 = (ImageView) mFragmentView
				.findViewById(R.id.signature_container2);
		signature_container3 = (ImageView) mFragmentView
				.findViewById(R.id.signature_container3);
		signature_container4 = (ImageView) mFragmentView
				.findViewById(R.id.signature_container4);
		zoom = (ImageView) mFragmentView.findViewById(R.id.zoom);
		del_sgn = (ImageView) mFragmentView.findViewById(R.id.del_sgn);
		zoom_icon = (ImageView) mFragmentView.findViewById(R.id.zoom_icon);

		rightMove = (ImageView) mFragmentView.findViewById(R.id.right_move);
		leftMove = (ImageView) mFragmentView.findViewById(R.id.left_move);
		pageNumber = (EditText) mFragmentView.findViewById(R.id.page_num);

		// Document held by the application object, read separately from the one passed in the
		// arguments.
		docDto = TouchDoxApplication.getmDocumentDto();
		// getting selected dto
		if (mSelectedDocument == null) {
			// The arguments are read only while the field is unset, so a recreated view keeps the
			// document it already had.
			mSelectedDocument = (DocumentDto) getArguments().getParcelable(
					"selected document dto to sign");
		}
		if (mListOfImagePaths == null) {
			mListOfImagePaths = new ArrayList<String>();
		}

		// get merge file list and image path

		if (myFileLists != null && myFileLists.size() > 0) {
			myFileLists.clear();
		}
		// A missing key leaves the list null; then no page is shown and the arrows, save and
		// navigation handlers do nothing.
		myFileLists = getArguments().getStringArrayList("myFileLists");
		String imagePath = getArguments().getString("IMAGEPATH");
		// The arguments must carry IMAGEPATH, because new File(null) throws NullPointerException.
		imgFile = new File(imagePath);

		if (myFileLists != null && myFileLists.size() > 0) {
			// With a single page the label shows just "1" and page keeps its default of 0.
			if (myFileLists.size() == 1) {
				Bitmap bmp = BitmapFactory.decodeFile(myFileLists.get(0));
				File path = new File(myFileLists.get(0));
				Drawable myDoc = Drawable.createFromPath(path.getAbsolutePath());
				img_container.setBackground(myDoc);
				pageNumber.setText("1");
			} else {
				if (myFileLists.size() > 1) {
					// show the first page
					int i = 0;
					if (i < myFileLists.size()) {
						Bitmap bmp = BitmapFactory.decodeFile(myFileLists
								.get(i));
						File path = new File(myFileLists.get(i));
						Drawable myDoc = Drawable.createFromPath(path
								.getAbsolutePath());
						img_container.setBackground(myDoc);
						// The label shows position and total, e.g. "1/3" for three pages.
						pageNumber.setText(1 + "" + "/" + "" + myFileLists.size());
						setPage(i);
					}
				}
			}

		}

		rightMove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Advances only while page < size; moveToNext repeats that check on the new index.
				// With 3 pages at index 2, pNum becomes 3 and moveToNext does nothing.
				if (myFileLists != null && getPage() < myFileLists.size()) {
					int pNum = getPage();
					pNum++;
					moveToNext(pNum);
				}

			}
		});

		leftMove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The pNum > 0 check keeps the index from going below 0: at the first page a tap
				// has no effect.
				if (myFileLists != null && getPage() <= myFileLists.size()) {

					int pNum = getPage();
					if (pNum > 0) {
						pNum--;
						moveToBack(pNum);
					}

				}

			}
		});

		// The signature is decoded only when the file exists, and bmp stays null otherwise. rotate
		// and rotate1 read bmp.
		if (imgFile.exists()) {

			bmp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

			signature_container.setImageBitmap(bmp);

		}

		// Only signature_container gets this touch listener here; zoom gets it later, on
		// ACTION_UP.
		signature_container.setOnTouchListener(this);

		onClickListner = new CloseSignClickListner();
		del_sgn.setOnClickListener(onClickListner);

		zoom_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The zoom view's visibility acts as the mode switch: while it is visible onTouch
				// feeds pinch gestures to sgd, and while it is invisible touches drag the
				// signature.
				if (zoom.getVisibility() == View.VISIBLE) {
					zoom.setVisibility(View.INVISIBLE);
				} else {
					zoom.setVisibility(View.VISIBLE);
				}

			}

		});

		mBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The back button does not navigate here; it captures the rendered page with its
				// signatures and overwrites the current page's file.
				Bitmap img = convertToBitmap(v);
				saveImage(img);

			}
		});
		mActionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mHomeActivity.isFinishing()) { // activity had been
													// destroyed already.
					return;
				}

				// replace plus addToBackStack lets the system back action return to this fragment.
				// MERGE_INTO_ONE is passed as true with the page list.
				FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
						.beginTransaction();
				Bundle b = new Bundle();
				b.putStringArrayList("list of file paths to upload",
						myFileLists);
				b.putBoolean(MERGE_INTO_ONE, true);
				UploadFileFragment uploadFileFragment = new UploadFileFragment();
				uploadFileFragment.setArguments(b);
				fragmentTransaction.replace(R.id.flFragmentContainer,
						uploadFileFragment, "Upload Fragment");
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
			}
		});
		return view;
	}

	private Bitmap convertToBitmap(View v) {

		View rootView = img_container.getRootView();
		// With the drawing cache enabled, the layout's rendering, background page and placed
		// signatures included, can be read back as a Bitmap.
		img_container.setDrawingCacheEnabled(true);
		Bitmap bm = img_container.getDrawingCache();
		img_container.buildDrawingCache(true);

		return bm;
	}

	// save the image file here
	public void saveImage(Bitmap bm) {
		// Writes the captured bitmap as a JPEG at quality 100 over myFileLists.get(page),
		// replacing that page image. On an IOException it shows an error toast for 2000 ms and
		// keeps the old drawing cache.
		int i = getPage();
		if (myFileLists == null)
			return;
		File path = new File(myFileLists.get(i));

		try {
			FileOutputStream strm;
			strm = new FileOutputStream(path);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, strm);
			strm.close();
			// Releasing the cache after a successful write lets the next capture render the layout
			// again.
			img_container.destroyDrawingCache();
		} catch (IOException e) {
			TextUtilities.showSuperToast(mHomeActivity,
					R.string.err_msg_error_occured, 2000);

			e.printStackTrace();
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		int eId = event.getAction();
		// Dragging happens only while zoom is hidden. Every ACTION_MOVE also marks this container
		// as the selected one, which the delete button relies on.
		if (v == signature_container && zoom.getVisibility() == View.INVISIBLE) {
			switch (eId) {
			case MotionEvent.ACTION_MOVE:
				signature_container.setSelected(true);
				signature_container1.setSelected(false);
				signature_container2.setSelected(false);
				signature_container3.setSelected(false);
				signature_container4.setSelected(false);

				drag(v, event);
				break;

			case MotionEvent.ACTION_UP:
				// Registering this fragment on the zoom view routes its touches through onTouch as
				// well, so they reach sgd.
				zoom.setOnTouchListener(this);

				break;

			}
		}
		// Runs for any view using this listener, not only signature_container, so pinches on the
		// zoom view also scale the signature.
		if (zoom.getVisibility() == View.VISIBLE) {
			sgd.onTouchEvent(event);
		}

		// Returning true consumes every event, which keeps the MOVE and UP events of the gesture
		// coming to this listener.
		return true;
	}

	/**
	 * Builds a new rotated copy of bmp and shows it. createBitmap with filtering enlarges the
	 * output to fit the rotated bounds. bmp must be non-null, which holds only when the signature
	 * file existed.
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
	 * Same as rotate, but the rotated copy is shown in signature_container1.
	 */
	private void rotate1(View v, MotionEvent event) {
		
		int w = bmp.getWidth();
		int h = bmp.getHeight();

		matrix = new Matrix();
		matrix.preRotate(-rotation);

		Bitmap rotaBitmap = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
		BitmapDrawable bdr = new BitmapDrawable(rotaBitmap);
		signature_container1.setImageDrawable(bdr);
	}

	/**
	 * Raw screen coordinates minus fixed offsets become the container's margins. For example, rawX
	 * 400 and rawY 500 give leftMargin 250 and topMargin 290. The parent must supply
	 * LinearLayout.LayoutParams, or the cast throws ClassCastException.
	 */
	private void drag(View v, MotionEvent event) {
		LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) signature_container
				.getLayoutParams();
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		mParams.leftMargin = x - 150;
		mParams.topMargin = y - 210;

		signature_container.setLayoutParams(mParams);
	}
	/**
	 * Same positioning as drag, applied to signature_container2.
	 */
	private void drag2(View v, MotionEvent event) {
		LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) signature_container2
				.getLayoutParams();
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		mParams.leftMargin = x - 150;
		mParams.topMargin = y - 210;

		signature_container2.setLayoutParams(mParams);
	}
	private void drag3(View v, MotionEvent event) {
		LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) signature_container3
				.getLayoutParams();
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		mParams.leftMargin = x - 150;
		mParams.topMargin = y - 210;

		signature_container3.setLayoutParams(mParams);
	}
	private void drag4(View v, MotionEvent event) {
		LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) signature_container4
				.getLayoutParams();
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		mParams.leftMargin = x - 150;
		mParams.topMargin = y - 210;

		signature_container4.setLayoutParams(mParams);
	}
	/**
	 * Same positioning as drag, applied to signature_container1.
	 */
	private void drag1(View v, MotionEvent event) {
		LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) signature_container1
				.getLayoutParams();
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		mParams.leftMargin = x - 150;
		mParams.topMargin = y - 210;

		signature_container1.setLayoutParams(mParams);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The back button is shared with the activity. It is hidden here and made visible again in
		// onResume.
		mBackButton.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		mBackButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Created in onCreateView on the main thread, so the no-argument Handler delivers messages on
	 * that thread's looper. Only arg1 is inspected.
	 */
	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case POP_CURRENT_FRAGMENT_FLAG:
				getFragmentManager().popBackStack();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Clears the image of the first selected container, checked in order from signature_container
	 * to signature_container4. Other view ids are ignored.
	 */
	private class CloseSignClickListner implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.del_sgn:
				if (signature_container.isSelected()) {
					signature_container.setImageDrawable(null);

				} else if (signature_container1.isSelected()) {
					signature_container1.setImageDrawable(null);

				}else if (signature_container2.isSelected()) {
					signature_container2.setImageDrawable(null);

				}else if (signature_container3.isSelected()) {
					signature_container3.setImageDrawable(null);

				}else if (signature_container4.isSelected()) {
					signature_container4.setImageDrawable(null);

				}
				break;

			}
		}
	}

	/**
	 * No bounds check here; callers keep the value between 0 and myFileLists.size() - 1.
	 */
	public void setPage(int page) {
		this.page = page;

	}

	public int getPage() {

		return page;
	}

	/**
	 * Loads page i as the layout background and updates the label and index. For example, i = 1 of
	 * 3 pages shows "2/3". An index at or past the end is ignored.
	 */
	public void moveToNext(int i) {

		if (i < myFileLists.size()) {
			File path = new File(myFileLists.get(i));
			Drawable myDoc = Drawable.createFromPath(path.getAbsolutePath());
			img_container.setBackground(myDoc);
			pageNumber.setText(i + 1 + "" + "/" + "" + myFileLists.size());
			setPage(i);
		}

	}

	/**
	 * Only the upper bound is checked here; the left arrow handler guarantees i is not negative.
	 */
	public void moveToBack(int i) {

		if (i < myFileLists.size()) {
			File path = new File(myFileLists.get(i));
			Drawable myDoc = Drawable.createFromPath(path.getAbsolutePath());
			img_container.setBackground(myDoc);
			pageNumber.setText(i + 1 + "" + "/" + "" + myFileLists.size());
			setPage(i);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The upload fragment built here gets mListOfImagePaths rather than the page list, and no
		// MERGE_INTO_ONE flag.
		if (requestCode == REQ_CODE_EDIT_IMAGE && resultCode == Activity.RESULT_OK) {

			if (mHomeActivity.isFinishing()) { // activity had been destroyed
												// already.
				return;
			}
			FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
					.beginTransaction();
			Bundle b = new Bundle();
			b.putStringArrayList("list of file paths to upload",
					mListOfImagePaths);
			UploadFileFragment uploadFileFragment = new UploadFileFragment();
			uploadFileFragment.setArguments(b);
			fragmentTransaction.replace(R.id.flFragmentContainer,
					uploadFileFragment, "Upload Fragment");
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
	}
}
