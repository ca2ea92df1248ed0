/*
 * Stand-in for expandable-layout's ExpandableRelativeLayout (com.github.aakira, not served by any
 * package registry): a RelativeLayout that starts closed (no height) and, on toggle(), animates its
 * height open to fit its children or closed again, then tells its listener.
 */
package com.github.aakira.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class ExpandableRelativeLayout extends RelativeLayout {

	private static final int DURATION_MS = 300;

	private ExpandableLayoutListenerAdapter listener;
	private boolean expanded;
	private boolean started;

	/**
	 * The ael_ attributes are ignored. Unlike the library, this layout always starts closed and
	 * always animates for 300 ms.
	 */
	public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(ExpandableLayoutListenerAdapter listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (!started) {
			// Closed until toggled: the layout takes no height.
			setMeasuredDimension(getMeasuredWidth(), 0);
		}
	}

	public void toggle() {
		started = true;
		final boolean open = !expanded;
		expanded = open;
		int width = getWidth() > 0 ? getWidth() : ((ViewGroup) getParent()).getWidth();
		measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int from = getHeight();
		int to = open ? getMeasuredHeight() : 0;
		ValueAnimator animator = ValueAnimator.ofInt(from, to);
		animator.setDuration(DURATION_MS);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				getLayoutParams().height = (Integer) animation.getAnimatedValue();
				requestLayout();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (open) {
					getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
					requestLayout();
				}
				if (listener != null) {
					if (open) {
						listener.onOpened();
					} else {
						listener.onClosed();
					}
				}
			}
		});
		animator.start();
	}
}
