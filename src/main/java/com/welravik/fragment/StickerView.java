/*
 * Builds a movable box from three parts: a subclass's content view, a thin blue border over the
 * same area and three corner handles 24dp square. The content and the border are inset by half a
 * handle on each side, so each handle sits centred on a corner of the border. Dragging the box
 * moves it by raw screen coordinates, and dragging the bottom-right handle resizes it through its
 * layout params. The top-right handle mirrors only the content, and the top-left handle removes
 * the box from its parent. The getters expose the border and the handles to callers.
 */
package com.welravik.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Something placed over a page: it moves with a drag (mTouchListener), grows or shrinks with a
 * drag of the corner handle, mirrors with the flip handle and leaves its parent with the delete
 * handle. The handles and the border are hidden once it is fixed in place.
 */
abstract class StickerView extends FrameLayout {

	private final ImageView iv_border;
	private final ImageView iv_delete;
	private final ImageView iv_scale;
	private final ImageView iv_flip;
	private final View mMainView;
	/**
	 * The offset from the finger to the box's position, taken at ACTION_DOWN, so the box does not
	 * jump under the finger when it moves.
	 */
	private float mDownX, mDownY;

	/** Moves the sticker with the finger. */
	public final OnTouchListener mTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				// Example: a finger at raw x 300 on a box at x 200 gives mDownX 100, and moving
				// the finger to 350 then puts the box at 250.
				mDownX = event.getRawX() - getX();
				mDownY = event.getRawY() - getY();
			} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
				setX(event.getRawX() - mDownX);
				setY(event.getRawY() - mDownY);
			}
			// Returning true claims the gesture, so the later MOVE events reach this listener.
			return true;
		}
	};

	StickerView(Context context) {
		super(context);
		// The handle size in pixels is 24dp, e.g. 72 px at density 3.0.
		int handle = (int) (24 * getResources().getDisplayMetrics().density);
		// createMainView is called from this constructor, before a subclass's own fields are set,
		// so implementations must not rely on those fields.
		mMainView = createMainView(context);
		LayoutParams main = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		main.setMargins(handle / 2, handle / 2, handle / 2, handle / 2);
		addView(mMainView, main);

		GradientDrawable frame = new GradientDrawable();
		frame.setStroke(2, Color.rgb(0x19, 0x76, 0xD2));
		iv_border = new ImageView(context);
		iv_border.setImageDrawable(frame);
		iv_border.setScaleType(ImageView.ScaleType.FIT_XY);
		// The border shares the content's inset params and is added after it, so it is drawn on
		// top of the content.
		addView(iv_border, main);

		// The handles are added last, so they lie above the border and the content and receive
		// touches first.
		iv_delete = handle(context, android.R.drawable.ic_delete, Gravity.TOP | Gravity.START, handle);
		iv_flip = handle(context, android.R.drawable.ic_menu_rotate, Gravity.TOP | Gravity.END, handle);
		iv_scale = handle(context, android.R.drawable.ic_menu_crop, Gravity.BOTTOM | Gravity.END, handle);
		iv_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guards a second tap that comes after the box has already been removed.
				if (getParent() != null) {
					((ViewGroup) getParent()).removeView(StickerView.this);
				}
			}
		});
		iv_flip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Negating scaleX mirrors only the content and leaves the handles in place; a
				// second tap restores the content.
				mMainView.setScaleX(-mMainView.getScaleX());
			}
		});
		iv_scale.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
					ViewGroup.LayoutParams params = getLayoutParams();
					// The new size runs from the box's position to the finger but never goes below
					// three handle sizes; e.g. with 72 px handles the minimum is 216 px.
					params.width = Math.max(iv_scale.getWidth() * 3, (int) (event.getRawX() - getX()));
					params.height = Math.max(iv_scale.getHeight() * 3, (int) (event.getRawY() - getY()));
					setLayoutParams(params);
				}
				// Consuming the handle's touches keeps them from also reaching the box's move
				// listener.
				return true;
			}
		});
		// The default size is 8 by 4 handles, e.g. 576 by 288 px at density 3.0.
		setLayoutParams(new LayoutParams(handle * 8, handle * 4));
		setOnTouchListener(mTouchListener);
	}

	private ImageView handle(Context context, int icon, int gravity, int size) {
		ImageView view = new ImageView(context);
		view.setImageResource(icon);
		// Each handle is a square of the given size, pinned by its gravity to one corner of the
		// box.
		addView(view, new LayoutParams(size, size, gravity));
		return view;
	}

	/** The thing shown: a picture or a text. */
	protected abstract View createMainView(Context context);

	protected View getMainView() {
		return mMainView;
	}

	public ImageView getIv_border() {
		return iv_border;
	}

	public ImageView getIv_delete() {
		return iv_delete;
	}

	public ImageView getIv_scale() {
		return iv_scale;
	}

	public ImageView getIv_flip() {
		return iv_flip;
	}
}
