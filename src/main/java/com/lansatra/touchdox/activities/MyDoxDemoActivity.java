/*
 * Shows a guide screen from the fragment_go_to_folders layout. The next button opens
 * GuideToFolderActivity, and the back icon clears the application's show-folder flag and then
 * finishes. The close text works only when the show-folder flag is set: it sets the sign-up flag
 * and starts HomeActivity with flags that clear the activities above it, then finishes.
 */
package com.lansatra.touchdox.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansatra.welravik.R;
import com.lansatra.touchdox.application.TouchDoxApplication;

public class MyDoxDemoActivity extends BaseActivity
{
	
	private Button mGuideFolderBtn;
	private ImageView mBackButton;
	private TextView mTVClose;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_go_to_folders);
		
		mGuideFolderBtn = (Button) findViewById(R.id.go_to_next_flipper);
		mBackButton = (ImageView) findViewById(R.id.iv_bak);
		mTVClose = (TextView) findViewById(R.id.tv_close);
		 
		// Hides the close text when no account is ready, but the show-folder check below makes it
		// visible again and gives it a listener whenever that flag is set.
		if(!TouchDoxApplication.isAccountReady()) {
			mTVClose.setVisibility(View.INVISIBLE);
		}
		
		mGuideFolderBtn.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				showGuideToFolder();
			}
		});
		
		mBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag is cleared before finishing so the close text is not offered the next
				// time this screen opens.
				if(TouchDoxApplication.isShowFolder())
					TouchDoxApplication.setShowFolder(false);
				finish();
				
			}
		});
		
		if(TouchDoxApplication.isShowFolder()) {
			
			mTVClose.setVisibility(View.VISIBLE);
			
			mTVClose.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					showFolderList();
						
					
				}
			});
		}

	}
	
	private void showFolderList() {
		
		// The sign-up flag is set on the application before HomeActivity starts.
		TouchDoxApplication.setSignUp(true);
		
		Intent intent = new Intent(MyDoxDemoActivity.this, HomeActivity.class);
	
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		MyDoxDemoActivity.this.startActivity(intent);
        finish();
        // Applies the scan library's slide animations after finish, so the transition replaces the
        // default one for this exit.
        overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
	
	}

	protected void showGuideToFolder()
	{ 
		Intent intent = new Intent(MyDoxDemoActivity.this, GuideToFolderActivity.class);
		startActivity(intent);
		overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
		
	}

}
