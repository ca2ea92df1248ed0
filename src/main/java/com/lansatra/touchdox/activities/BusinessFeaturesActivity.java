/*
 * Shows a screen of feature tiles, and tapping a tile opens a small dialog about that feature.
 * Every dialog comes from the same transparent, title-less layout and is filled with its own icon,
 * heading and message. In most dialogs the like button logs an app event, shows a thank-you toast
 * and dismisses; the close text only dismisses. All the show methods write the dialog they build
 * into one shared field, which the button handlers read when clicked. Other entry points open the
 * sign-up screen (clearing the quick-upload flag) or the billing screen, and onStart/onStop report
 * the activity to EasyTracker.
 */
package com.lansatra.touchdox.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.google.analytics.tracking.android.EasyTracker;
import com.lansatra.welravik.R;
import com.lansatra.touchdox.activities.settings.NewBillingActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.utils.TextUtilities;

public class BusinessFeaturesActivity extends BaseActivity

{

	/**
	 * Holds the dialog built most recently. The click handlers read this field when they fire, not
	 * when they are created, so they dismiss whichever dialog was built last.
	 */
	private Dialog dialog;

	/**
	 * Set again by every show method to the like button of the dialog it just built.
	 */
	private ImageButton mLikeButton;
	private TextView mCloseButton;
	private ImageButton mBackButton;

	private ImageView dizifeature;
	private ImageView alertMessage;
	private ImageView alertDialog;
	private ImageView autodoxfeature;
	private ImageView manageorignals;
	private ImageView getalertsfeature;
	private ImageView gbsapcefeature;
	private ImageView flexinomineefeature;
	
  
	/**
	 * Created in onCreate; every like-button handler in the dialogs logs through it.
	 */
	AppEventsLogger logger;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		// Uses the sign_up_feature_details layout; every findViewById below depends on the ids in
		// that layout.
		setContentView(R.layout.sign_up_feature_details);

		ImageView acitvityIcon = (ImageView) findViewById(R.id.activity_heading_icon);
		acitvityIcon.setVisibility(View.VISIBLE);

		// The action_setting_button view is reused here as a back button that closes this screen.
		mBackButton = (ImageButton) findViewById(R.id.action_setting_button);
		logger = AppEventsLogger.newLogger(this);
		
		mBackButton.setVisibility(View.VISIBLE);
		mBackButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
				// Called right after finish() so that the back animations are used for this exit
				// instead of the default transition.
				overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
			}
		});

		// Each tile opens one dialog: digizefeature opens showOffline, autodoxfeature opens
		// showlocalonly, manageoriginals opens showcodelocker, getalerts opens showsharedox,
		// gbspacefeature opens showSign, and nomineefeature opens showFelxiNominee.
		dizifeature = (ImageView) findViewById(R.id.digizefeature);
		dizifeature.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{

				showOffline();

			}
		});
		
		autodoxfeature = (ImageView)findViewById(R.id.autodoxfeature);
		autodoxfeature.setOnClickListener( new View.OnClickListener(){
			
		public void onClick(View v)
			{

				showlocalonly();

			}
		});
		
		manageorignals = (ImageView)findViewById(R.id.manageoriginals);
		manageorignals.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v)
			{

				showcodelocker();

			}
		});
		
		getalertsfeature = (ImageView)findViewById(R.id.getalerts);
		getalertsfeature.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v)
			{

				showsharedox();

			}
		});
		
		gbsapcefeature = (ImageView)findViewById(R.id.gbspacefeature);
		gbsapcefeature.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v)
			{

				showSign();

			}
		});
		
	   flexinomineefeature = (ImageView)findViewById(R.id.nomineefeature);
	   flexinomineefeature.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			showFelxiNominee();
		}
	});
		
	
	}

	/**
	 * Starts SignUpActivity with the slide-in animation from the scan library's resources.
	 */
	private void moveToSignup()
	{
		Intent signIn = new Intent(this, SignUpActivity.class);
		// The application-wide quick-upload flag is cleared before sign-up starts.
		TouchDoxApplication.setQuickUpload(false); // Changing the flag to false
		startActivity(signIn);
		overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
	}
	
	/**
	 * Handles clicks by view id. Only btn_sign_up is handled; a click from any other view falls
	 * through the switch and does nothing.
	 */
	public void onClick(View view)
	{

		switch (view.getId())
		{
			// Sign up button got clicked by user
			case R.id.btn_sign_up:
			{
				moveToSignup();
				break;
			}
		}

	}

	/**
	 * Builds and shows the dialog opened by the digizefeature tile, using the dizie icon and the
	 * digitizenew and diziemessage strings.
	 */
	public void showOffline()
	{
		this.dialog = new Dialog(BusinessFeaturesActivity.this);

		// The title must be removed before setContentView, because Android rejects window feature
		// requests once content has been added.
		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background means only the shapes drawn by new_dialog_random are
		// visible, with no default dialog frame behind them.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		this.dialog.setContentView(R.layout.new_dialog_random);

		ImageView iv_icon = (ImageView) this.dialog.findViewById(R.id.dialog_icon);
		iv_icon.setImageDrawable(getResources().getDrawable(R.drawable.dizie));

		TextView dialog_heading = (TextView) this.dialog.findViewById(R.id.dialog_heading);
		dialog_heading.setText(R.string.digitizenew);

		TextView tv_message = (TextView) this.dialog.findViewById(R.id.dialog_message);
		tv_message.setText(R.string.diziemessage);

		mLikeButton = (ImageButton) this.dialog.findViewById(R.id.iv_login);
		mLikeButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Logs "fb_mobile_rate", shows the thank-you toast with 2000 as its duration
				// argument, then dismisses the dialog.
				logger.logEvent("fb_mobile_rate");
				TextUtilities.showSuperToast(BusinessFeaturesActivity.this, R.string.msg_thanks_for_feedback, 2000);
				// dialog is the activity field, so this check guards against it being null at the
				// moment of the click.
				if (dialog != null)
				{
					dialog.dismiss();
				}
			}
		});

		// In this layout the tvForgotPassword view is the dialog's close control.
		mCloseButton = (TextView) this.dialog.findViewById(R.id.tvForgotPassword);
		mCloseButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (dialog != null)
				{
					dialog.dismiss();
				}
			}
		});
		// show() is the last step, so the icon, texts and listeners are all in place before the
		// dialog appears.
		this.dialog.show();

	}
	
    /**
     * Same dialog recipe as showOffline, filled with the manageoriginals icon and the original and
     * manageoriginals_message strings; opened by the manageoriginals tile.
     */
    public void showcodelocker(){
	this.dialog = new Dialog(BusinessFeaturesActivity.this);

	this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

	this.dialog.setContentView(R.layout.new_dialog_random);

	ImageView iv_icon = (ImageView) this.dialog.findViewById(R.id.dialog_icon);
	iv_icon.setImageDrawable(getResources().getDrawable(R.drawable.manageoriginals));

	TextView dialog_heading = (TextView) this.dialog.findViewById(R.id.dialog_heading);
	dialog_heading.setText(R.string.original);

	TextView tv_message = (TextView) this.dialog.findViewById(R.id.dialog_message);
	tv_message.setText(R.string.manageoriginals_message);

	mLikeButton = (ImageButton) this.dialog.findViewById(R.id.iv_login);
	mLikeButton.setOnClickListener(new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			logger.logEvent("fb_mobile_rate");
			TextUtilities.showSuperToast(BusinessFeaturesActivity.this, R.string.msg_thanks_for_feedback, 2000);
			if (dialog != null)
			{
				dialog.dismiss();
			}
		}
	});

	mCloseButton = (TextView) this.dialog.findViewById(R.id.tvForgotPassword);
	mCloseButton.setOnClickListener(new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (dialog != null)
			{
				dialog.dismiss();
			}
		}
	});
	this.dialog.show();
    }
    /**
     * Same dialog recipe, filled with the getalerts icon and the getalerts and getalertsfeature
     * strings; opened by the getalerts tile.
     */
    public void showsharedox(){
		this.dialog = new Dialog(BusinessFeaturesActivity.this);

		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		this.dialog.setContentView(R.layout.new_dialog_random);

		ImageView iv_icon = (ImageView) this.dialog.findViewById(R.id.dialog_icon);
		iv_icon.setImageDrawable(getResources().getDrawable(R.drawable.getalerts));

		TextView dialog_heading = (TextView) this.dialog.findViewById(R.id.dialog_heading);
		dialog_heading.setText(R.string.getalerts);

		TextView tv_message = (TextView) this.dialog.findViewById(R.id.dialog_message);
		tv_message.setText(R.string.getalertsfeature);

		mLikeButton = (ImageButton) this.dialog.findViewById(R.id.iv_login);
		mLikeButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				logger.logEvent("fb_mobile_rate");
				TextUtilities.showSuperToast(BusinessFeaturesActivity.this, R.string.msg_thanks_for_feedback, 2000);
				if (dialog != null)
				{
					dialog.dismiss();
				}
			}
		});

		mCloseButton = (TextView) this.dialog.findViewById(R.id.tvForgotPassword);
		mCloseButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (dialog != null)
				{
					dialog.dismiss();
				}
			}
		});
		this.dialog.show();
     }
    /**
     * Same dialog recipe, filled with the nominee icon and the nominate and nominee_feature
     * strings; opened by the nomineefeature tile.
     */
    public void showFelxiNominee(){
   	 this.dialog = new Dialog(BusinessFeaturesActivity.this);

	this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

	this.dialog.setContentView(R.layout.new_dialog_random);

	ImageView iv_icon = (ImageView) this.dialog.findViewById(R.id.dialog_icon);
	iv_icon.setImageDrawable(getResources().getDrawable(R.drawable.nominee));

	TextView dialog_heading = (TextView) this.dialog.findViewById(R.id.dialog_heading);
	dialog_heading.setText(R.string.nominate);

	TextView tv_message = (TextView) this.dialog.findViewById(R.id.dialog_message);
	tv_message.setText(R.string.nominee_feature);

	mLikeButton = (ImageButton) this.dialog.findViewById(R.id.iv_login);
	mLikeButton.setOnClickListener(new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			logger.logEvent("fb_mobile_rate");
			TextUtilities.showSuperToast(BusinessFeaturesActivity.this, R.string.msg_thanks_for_feedback, 2000);
			if (dialog != null)
			{
				dialog.dismiss();
			}
		}
	});

	mCloseButton = (TextView) this.dialog.findViewById(R.id.tvForgotPassword);
	mCloseButton.setOnClickListener(new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (dialog != null)
			{
				dialog.dismiss();
			}
		}
	});
	this.dialog.show();
    	
    	
    	
    }
    
    
    
    /**
     * Same dialog recipe, filled with the gbspa icon and the space and gbspacemessage strings;
     * opened by the gbspacefeature tile.
     */
    public void showSign(){
    	
   	 this.dialog = new Dialog(BusinessFeaturesActivity.this);

	this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

	this.dialog.setContentView(R.layout.new_dialog_random);

	ImageView iv_icon = (ImageView) this.dialog.findViewById(R.id.dialog_icon);
	iv_icon.setImageDrawable(getResources().getDrawable(R.drawable.gbspa));

	TextView dialog_heading = (TextView) this.dialog.findViewById(R.id.dialog_heading);
	dialog_heading.setText(R.string.space);

	TextView tv_message = (TextView) this.dialog.findViewById(R.id.dialog_message);
	tv_message.setText(R.string.gbspacemessage);

	mLikeButton = (ImageButton) this.dialog.findViewById(R.id.iv_login);
	mLikeButton.setOnClickListener(new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			logger.logEvent("fb_mobile_rate");
			TextUtilities.showSuperToast(BusinessFeaturesActivity.this, R.string.msg_thanks_for_feedback, 2000);
			if (dialog != null)
			{
				dialog.dismiss();
			}
		}
	});

	mCloseButton = (TextView) this.dialog.findViewById(R.id.tvForgotPassword);
	mCloseButton.setOnClickListener(new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (dialog != null)
			{
				dialog.dismiss();
			}
		}
	});
	this.dialog.show();
    	
    	
    	
  
    }
	public void onStart()
	{
		super.onStart();
		// Paired with activityStop in onStop so the tracker sees when this screen starts and
		// stops.
		EasyTracker.getInstance(this).activityStart(this);
	}

	public void onStop()
	{
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Builds the dialog with the autodox_power heading and the auto_dox_msg message. It sets no
	 * icon, so the icon from the layout stays, and its like button logs the event and dismisses
	 * without a toast.
	 */
	public void showLonger()
	{
		this.dialog = new Dialog(BusinessFeaturesActivity.this);

		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		this.dialog.setContentView(R.layout.new_dialog_random);

		TextView dialog_heading = (TextView) this.dialog.findViewById(R.id.dialog_heading);
		dialog_heading.setText(R.string.autodox_power);

		TextView tv_message = (TextView) this.dialog.findViewById(R.id.dialog_message);
		tv_message.setText(R.string.auto_dox_msg);

		mLikeButton = (ImageButton) this.dialog.findViewById(R.id.iv_login);
		mLikeButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				logger.logEvent("fb_mobile_rate");
				if (dialog != null)
				{
					dialog.dismiss();
				}
			}
		});

		mCloseButton = (TextView) this.dialog.findViewById(R.id.tvForgotPassword);
		mCloseButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (dialog != null)
				{
					dialog.dismiss();
				}
			}
		});
		this.dialog.show();

	}

	/**
	 * Same dialog recipe, filled with the autodox_icon drawable and the autodox and
	 * autodox_feature strings; opened by the autodoxfeature tile.
	 */
	public void showlocalonly()
	{
		this.dialog = new Dialog(BusinessFeaturesActivity.this);

		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		this.dialog.setContentView(R.layout.new_dialog_random);

		ImageView iv_icon = (ImageView) this.dialog.findViewById(R.id.dialog_icon);
		iv_icon.setImageDrawable(getResources().getDrawable(R.drawable.autodox_icon));

		TextView dialog_heading = (TextView) this.dialog.findViewById(R.id.dialog_heading);
		dialog_heading.setText(R.string.autodox);

		TextView tv_message = (TextView) this.dialog.findViewById(R.id.dialog_message);
		tv_message.setText(R.string.autodox_feature);

		mLikeButton = (ImageButton) this.dialog.findViewById(R.id.iv_login);
		mLikeButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				logger.logEvent("fb_mobile_rate");
				TextUtilities.showSuperToast(BusinessFeaturesActivity.this, R.string.msg_thanks_for_feedback, 2000);
				if (dialog != null)
				{
					dialog.dismiss();
				}
			}
		});

		mCloseButton = (TextView) this.dialog.findViewById(R.id.tvForgotPassword);
		mCloseButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (dialog != null)
				{
					dialog.dismiss();
				}
			}
		});
		this.dialog.show();

	}

	/**
	 * Opens NewBillingActivity with the same slide-in animation used for sign-up.
	 */
	public void showPremium()
	{
		Intent myIntent = new Intent(this, NewBillingActivity.class);
		this.startActivity(myIntent);
		overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
	}

}
