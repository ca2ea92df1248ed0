package com.welravik.scan.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lansatra.welravik.R;
import com.welravik.scan.interfaces.ScanListener;

/**
 * The filter step of a scan: the picture as it is, in grey, or in black and white (a page's text
 * on white); it can be turned a quarter either way. Done hands the filtered picture to the
 * activity (a ScanListener) and shows progress until it is saved.
 */
public class FilterFragment extends Fragment {

	private static final int ORIGINAL = 0, GREY = 1, BLACK_WHITE = 2;

	private Bitmap mBitmap;
	private Bitmap mFiltered;
	private int mFilter = ORIGINAL;
	private ImageView mPreview;
	private View mProgress;
	private ScanListener mListener;

	public static FilterFragment newInstance(Bitmap bitmap) {
		FilterFragment fragment = new FilterFragment();
		fragment.mBitmap = bitmap;
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mListener = (ScanListener) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.scan_filter_fragment, container, false);
		mPreview = (ImageView) view.findViewById(R.id.iv_filter_preview);
		mProgress = view.findViewById(R.id.pb_filter);
		filterOn(view, R.id.btn_filter_original, ORIGINAL);
		filterOn(view, R.id.btn_filter_grey, GREY);
		filterOn(view, R.id.btn_filter_black_white, BLACK_WHITE);
		view.findViewById(R.id.btn_rotate_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The unfiltered picture is turned, and the chosen filter is applied again to the
				// result.
				setBitmap(CropFragment.rotate(mBitmap, -90));
				mListener.onRotateLeftClicked();
			}
		});
		view.findViewById(R.id.btn_rotate_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setBitmap(CropFragment.rotate(mBitmap, 90));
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
				// Done does nothing while there is no picture.
				if (mFiltered != null) {
					// The progress stays visible until the activity calls hideProgressBar().
					mProgress.setVisibility(View.VISIBLE);
					mListener.onOkButtonClicked(mFiltered);
				}
			}
		});
		// Applies the current filter to the picture from newInstance, now that the preview exists.
		setBitmap(mBitmap);
		return view;
	}

	private void filterOn(View view, int buttonId, final int filter) {
		view.findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mFilter = filter;
				// Filters always start from the unfiltered mBitmap, so they never stack.
				setBitmap(mBitmap);
			}
		});
	}

	/** Shows another picture (none for null) with the chosen filter. */
	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		// ORIGINAL shows the same bitmap. The other filters read every pixel on the main thread.
		mFiltered = bitmap == null || mFilter == ORIGINAL ? bitmap : filter(bitmap, mFilter);
		if (mPreview != null) {
			mPreview.setImageBitmap(mFiltered);
		}
	}

	public void hideProgressBar() {
		if (mProgress != null) {
			mProgress.setVisibility(View.GONE);
		}
	}

	/** Grey is each pixel's brightness; black and white puts each pixel brighter than half to white. */
	private static Bitmap filter(Bitmap bitmap, int filter) {
		int width = bitmap.getWidth(), height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			// Weights 0.299, 0.587 and 0.114. Pure red (255, 0, 0) gives 76. The sum is at most
			// 255000, which fits an int.
			int grey = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
			if (filter == BLACK_WHITE) {
				// 128 and above turns white, 127 and below black.
				grey = grey > 127 ? 255 : 0;
			}
			// Alpha is kept, so transparent parts stay transparent.
			pixels[i] = Color.argb(Color.alpha(p), grey, grey, grey);
		}
		Bitmap filtered = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		filtered.setPixels(pixels, 0, width, 0, 0, width, height);
		return filtered;
	}
}
