package com.lansatra.touchdox.activities.settings.help;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.ViewFlipper;

import com.lansatra.welravik.R;
import com.lansatra.touchdox.activities.BaseActivity;
import com.welravik.utils.TextUtilities;

public class TakeATour extends BaseActivity {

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
		setContentView(R.layout.activity_take_a_tour);
		mViewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
		mSwipeListener = new GestureDetector(new SwipeListener());
		// The result stays cancelled unless something later sets another one.
		setResult(Activity.RESULT_CANCELED);
	}

	/**
	 * This method is used to add gesture event.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The event is passed on first so child views still get touches. The detector decides the
		// return value.
		super.dispatchTouchEvent(ev);
		return mSwipeListener.onTouchEvent(ev);
	}

	/**
	 * This method is used to check the radio button matching the screen
	 * currently shown by the view flipper.
	 * 
	 * @param currentPos index of the current screen
	 */
	private void showProgress(int currentPos) {
		// Positions 0 to 5 map to rb1 to rb6. Other values leave the selection unchanged.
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
			// A fling of more than 100 px to the right goes back, and one to the left goes
			// forward. Velocity is ignored.
			if ((e2.getX() - e1.getX()) > THRESHOLD_VALUE) {
				// The tour is clamped to screens 0 to 5 and does not wrap. A fling past either end
				// is still consumed by returning true.
				if (mCurrentScreen > 0) {
					mViewFlipper.showPrevious();
					TextUtilities.writeLog("previous");
					mCurrentScreen = mCurrentScreen - 1;
					// mCurrentScreen stays within 0 to 5 here, so the modulo never changes the
					// value.
					showProgress(mCurrentScreen % 6);
				}
				return true;
			} else if ((e1.getX() - e2.getX()) > THRESHOLD_VALUE) {
				if (mCurrentScreen < 5) {
					mViewFlipper.showNext();
					TextUtilities.writeLog("next");
					mCurrentScreen = mCurrentScreen + 1;
					showProgress(mCurrentScreen % 6);
				}
				return true;
			}
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}
}
