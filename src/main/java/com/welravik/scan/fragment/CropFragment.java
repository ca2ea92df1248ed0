/*
 * Runs the crop step of a scan. The fragment keeps the uncropped picture and places a CropFrame
 * view over it. The rotate buttons swap in a quarter-turned copy, which resets the frame to the
 * whole picture, and then tell the listener. Done passes the frame's crop to the listener.
 * CropFrame keeps the frame in picture pixels. It maps that frame into the view through a
 * fit-centre scale and centring offsets, and it maps touches back the same way, so the frame stays
 * put on the picture whatever the view's size.
 */
package com.welravik.scan.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lansatra.welravik.R;
import com.welravik.scan.interfaces.ScanListener;

/**
 * The crop step of a scan: the picture with a frame whose corners the user drags onto the
 * document's edges; it can be turned a quarter either way. Done hands the framed part to the
 * activity (a ScanListener).
 */
public class CropFragment extends Fragment {

	/**
	 * Set by newInstance before any view exists, replaced on each rotate, and handed to the frame
	 * in onCreateView.
	 */
	private Bitmap mBitmap;
	private CropFrame mFrame;
	private ScanListener mListener;

	public static CropFragment newInstance(Bitmap bitmap) {
		CropFragment fragment = new CropFragment();
		fragment.mBitmap = bitmap;
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must implement ScanListener, or this cast throws ClassCastException.
		mListener = (ScanListener) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.scan_crop_fragment, container, false);
		// A new frame is built each time the view is made, filling the crop_frame container.
		mFrame = new CropFrame(getActivity());
		((FrameLayout) view.findViewById(R.id.crop_frame)).addView(mFrame,
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		mFrame.setBitmap(mBitmap);
		view.findViewById(R.id.btn_rotate_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The rotated copy is framed whole, so any frame the user had set is dropped
				// before the listener hears of the turn.
				setBitmap(rotate(mBitmap, -90));
				mListener.onRotateLeftClicked();
			}
		});
		view.findViewById(R.id.btn_rotate_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setBitmap(rotate(mBitmap, 90));
				mListener.onRotateRightClicked();
			}
		});
		view.findViewById(R.id.btn_scan_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onBackClicked();
			}
		});
		view.findViewById(R.id.btn_scan_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// crop returns mBitmap itself when the frame covers the whole picture, so the
				// listener may receive the same object it already holds.
				mListener.onOkButtonClicked(mFrame.crop());
			}
		});
		return view;
	}

	/** Shows another picture, framed whole. */
	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		// Before onCreateView there is no frame, but the stored picture is still picked up when
		// the view is made.
		if (mFrame != null) {
			mFrame.setBitmap(bitmap);
		}
	}

	/** The picture before cropping. */
	public Bitmap getBitmap() {
		return mBitmap;
	}

	/**
	 * Rotating about the origin and letting createBitmap take the bounds of the turned picture
	 * swaps width and height for a quarter turn (400x300 becomes 300x400), and filtering smooths
	 * the result.
	 */
	static Bitmap rotate(Bitmap bitmap, int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * The picture, fitted into the view, and the crop frame over it. The frame is kept in the
	 * picture's pixels; a touch near a corner drags that corner.
	 */
	static class CropFrame extends View {

		private final Paint mLine = new Paint(Paint.ANTI_ALIAS_FLAG);
		/**
		 * Touch radius around each corner, 40 dp (120 px at density 3); a quarter of it is also
		 * the radius of the corner circles.
		 */
		private final float mReach;
		/**
		 * The frame in picture pixels, never in view pixels.
		 */
		private final RectF mCrop = new RectF();
		private Bitmap mBitmap;
		/**
		 * Index into the order of corners(), or -1 while no corner is being dragged.
		 */
		private int mCorner = -1;

		CropFrame(Context context) {
			super(context);
			mLine.setColor(Color.rgb(0x19, 0x76, 0xD2));
			mLine.setStyle(Paint.Style.STROKE);
			mLine.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
			mReach = 40 * getResources().getDisplayMetrics().density;
		}

		void setBitmap(Bitmap bitmap) {
			mBitmap = bitmap;
			if (bitmap != null) {
				// A null picture leaves the old frame as it is; onDraw and onTouchEvent skip work
				// while mBitmap is null.
				mCrop.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
			}
			invalidate();
		}

		/** The framed part of the picture. */
		Bitmap crop() {
			int left = Math.round(mCrop.left), top = Math.round(mCrop.top);
			// Width is clamped to what lies right of left, and is at least 1 px: with a 1000 px
			// picture, left 900.4 rounds to 900 and width 100.6 rounds to 101, which is cut to
			// 100.
			int width = Math.max(1, Math.min(Math.round(mCrop.width()), mBitmap.getWidth() - left));
			int height = Math.max(1, Math.min(Math.round(mCrop.height()), mBitmap.getHeight() - top));
			if (left == 0 && top == 0 && width == mBitmap.getWidth() && height == mBitmap.getHeight()) {
				return mBitmap;
			}
			return Bitmap.createBitmap(mBitmap, left, top, width, height);
		}

		private float scale() {
			// Takes the smaller ratio so the whole picture fits: a 1080x1500 view and a 2000x3000
			// picture give min(0.54, 0.5) = 0.5.
			return Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
		}

		/** The picture's rectangle in the view's pixels. */
		private RectF toView(RectF r) {
			float s = scale();
			// Centres the scaled picture; with the example above, dx = (1080 - 1000) / 2 = 40 and
			// dy = 0.
			float dx = (getWidth() - mBitmap.getWidth() * s) / 2, dy = (getHeight() - mBitmap.getHeight() * s) / 2;
			return new RectF(dx + r.left * s, dy + r.top * s, dx + r.right * s, dy + r.bottom * s);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Before layout the width is 0 and the scale would be 0, so nothing is drawn.
			if (mBitmap == null || getWidth() == 0) {
				return;
			}
			canvas.drawBitmap(mBitmap, null, toView(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight())), null);
			RectF frame = toView(mCrop);
			canvas.drawRect(frame, mLine);
			for (float[] corner : corners(frame)) {
				canvas.drawCircle(corner[0], corner[1], mReach / 4, mLine);
			}
		}

		/** Top left, top right, bottom right, bottom left. */
		private static float[][] corners(RectF r) {
			return new float[][] { { r.left, r.top }, { r.right, r.top }, { r.right, r.bottom }, { r.left, r.bottom } };
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (mBitmap == null || getWidth() == 0) {
				return false;
			}
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mCorner = -1;
				float[][] corners = corners(toView(mCrop));
				// Starting from mReach means only corners within reach count, and <= lets a later
				// corner win a tie.
				float nearest = mReach;
				for (int i = 0; i < corners.length; i++) {
					float d = (float) Math.hypot(event.getX() - corners[i][0], event.getY() - corners[i][1]);
					if (d <= nearest) {
						nearest = d;
						mCorner = i;
					}
				}
				// A down away from every corner returns false, so this view does not get the rest
				// of that gesture.
				return mCorner >= 0;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				if (mCorner >= 0) {
					moveCorner(event.getX(), event.getY());
					// The up event still moves the corner to the finger's last point before the
					// drag ends.
					if (event.getActionMasked() == MotionEvent.ACTION_UP) {
						mCorner = -1;
					}
					invalidate();
				}
				return true;
			default:
				return false;
			}
		}

		/** Puts the dragged corner under the finger, inside the picture and a tenth of it from the opposite side. */
		private void moveCorner(float viewX, float viewY) {
			float s = scale();
			RectF whole = toView(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()));
			// View coordinates become picture pixels and are clamped to the picture, so the frame
			// never leaves it.
			float x = Math.max(0, Math.min(mBitmap.getWidth(), (viewX - whole.left) / s));
			float y = Math.max(0, Math.min(mBitmap.getHeight(), (viewY - whole.top) / s));
			// The frame's minimum size is a tenth of the picture, for example 200 px for a picture
			// 2000 wide.
			float minW = mBitmap.getWidth() / 10f, minH = mBitmap.getHeight() / 10f;
			// Corners 0 and 3 own the left edge and corners 1 and 2 own the right, so one drag
			// moves one vertical and one horizontal edge.
			if (mCorner == 0 || mCorner == 3) {
				mCrop.left = Math.min(x, mCrop.right - minW);
			} else {
				mCrop.right = Math.max(x, mCrop.left + minW);
			}
			if (mCorner == 0 || mCorner == 1) {
				mCrop.top = Math.min(y, mCrop.bottom - minH);
			} else {
				mCrop.bottom = Math.max(y, mCrop.top + minH);
			}
		}
	}
}
