package com.lansatra.touchdox.activities.settings.help;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.ViewFlipper;

import com.lansatra.welravik.R;
import com.lansatra.touchdox.activities.BaseActivity;
import com.welravik.utils.TextUtilities;

/**
 * Help pager of six screens, moved by horizontal flings. A radio button row marks the current
 * screen.
 */
public class Help extends BaseActivity {

	private static final float THRESHOLD_VALUE = 100;
	private GestureDetector mSwipeListener;
	private ViewFlipper mViewFlipper;
	private int mCurrentScreen = 0;
	private boolean mHideHint = true;

	/**
	 * This method is used to create all necessary instance and set the data to
	 * display on screen. 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		mViewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
		mSwipeListener = new GestureDetector(new SwipeListener());
	}

	/**
	 * This method is used to add gesture event.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The event is passed on first so child views still get touches. The return value comes
		// from the gesture detector only.
		super.dispatchTouchEvent(ev);
		return mSwipeListener.onTouchEvent(ev);
	}

	/**
	 * This method is used to hide the swipe hint on the first user interaction
	 */
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		// Hides the swipe hint only on the first interaction. The flag keeps later interactions
		// from calling findViewById.
		if (mHideHint) {
			findViewById(R.id.ll_swipe_help).setVisibility(View.GONE);
			mHideHint = false;
		}
	}

	/**
	 * This method is used to check the radio button matching the screen
	 * currently shown by the view flipper.
	 * 
	 * @param currentPos index of the current screen
	 */
	private void showProgress(int currentPos) {
		// Positions 0 to 5 map to rb1 to rb6. Any other value leaves the checked button unchanged.
		switch (currentPos) {
		case 0:
			((RadioButton) findViewById(R.id.rb1)).setChecked(true);
			break;
		case 1:
			((RadioButton) findViewById(R.id.rb2)).setChecked(true);
			break;
		case 2:
			((RadioButton) findViewById(R.id.rb3)).setChecked(true);
			break;
		case 3:
			((RadioButton) findViewById(R.id.rb4)).setChecked(true);
			break;
		case 4:
			((RadioButton) findViewById(R.id.rb5)).setChecked(true);
			break;
		case 5:
			((RadioButton) findViewById(R.id.rb6)).setChecked(true);
			break;
		default:
			break;
		}
	}

	/**
	 * This class is to handle fling gesture event used to show help screen next or previous
	 */
	private class SwipeListener extends GestureDetector.SimpleOnGestureListener {

		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			// Only horizontal distance counts, and velocity is ignored. A drag of more than 100 px
			// to the right goes back, and one to the left goes forward.
			if ((e2.getX() - e1.getX()) > THRESHOLD_VALUE) {
				mViewFlipper.showPrevious();
				TextUtilities.writeLog("previous");
				mCurrentScreen = (mCurrentScreen + 5) % 6;
				// The counter is unbounded. Going forward, modulo 6 wraps the indicator the way
				// the flipper wraps: screen 6 maps to 0 and 7 to 1.
				showProgress(mCurrentScreen % 6);
				return true;
			} else if ((e1.getX() - e2.getX()) > THRESHOLD_VALUE) {
				mViewFlipper.showNext();
				TextUtilities.writeLog("next");
				mCurrentScreen = mCurrentScreen + 1;
				showProgress(mCurrentScreen % 6);
				return true;
			}
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}
}
