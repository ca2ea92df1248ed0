/*
 * Lets the user type a four-digit private code, checks it with the server, then locks or unlocks
 * the folder held as the application-wide selected container. Keystrokes land in one hidden field;
 * onTextChanged copies each character into four display boxes and sets privateFolderCode once four
 * are present, onKey trims the hidden field on delete, and onFocusChange sends focus from any box
 * back to the hidden field. The button set up in init depends on whether the container's security
 * level is "HIGH", and pressing it calls validatePrivateCode. On a "true" answer, deletePrivacy or
 * enablePrivacy flips the local database row through updateLocal, which closes the screen, and
 * then tells the server.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.activities.HomeActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.datamanager.sqlite.helpers.ContainerDBHelper;
import com.welravik.dto.ContainerDto_;
import com.lansatra.touchdox.dto.MixedDto;
import com.lansatra.touchdox.dto.RequestAddSecurityLevel;
import com.lansatra.touchdox.dto.RequestDeletePrivacyLevel;
import com.lansatra.touchdox.dto.RequestValidatePrivateCode;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.welravik.utils.FetchContainerDocument;
import com.welravik.utils.TextUtilities;
import com.lansatra.welravik.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for entering a four-digit private code to lock or unlock the selected folder.
 */
public class PrivateCodePinFragment extends BaseActivity implements View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {

	
	private HomeActivity mHomeActivity;
	private String mPin;
	public static int NO_OPTIONS = 0;
	/**
	 * Copied from the application in init; later steps cast it to ContainerDto_ and read its
	 * security level, id and secure flag.
	 */
	private MixedDto mSelectedContainer;
	/**
	 * Created anew on every button press; dismissed by updateLocal or by the reset paths in
	 * validatePrivateCode.
	 */
	private ProgressDialog mProgressDialog;
	private Toolbar toolbar;
	/**
	 * The four display boxes each show one character, while the hidden field holds the text
	 * actually typed, read by position 0 to 3.
	 */
	private EditText mPinFirstDigitEditText, mPinSecondDigitEditText, mPinThirdDigitEditText, mPinForthDigitEditText, mPinHiddenEditText;
    private Button mCreatePin;
    /**
     * Underlines below the four boxes: set to orange when a box is cleared, and the second to
     * fourth turn black_26 when filled.
     */
    private View mFrstView, mSecondView, mthrdView, mFrthView;
    private TextView mMessage;
	private String SHAHash;
	/**
	 * The complete four-digit code, or null while input is incomplete or has just been rejected.
	 * Set by onTextChanged at length 4 and by MainLayout.onMeasure; cleared at the start of each
	 * onTextChanged and after a failed validation.
	 */
	private String privateFolderCode;
	

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated by MainLayout rather than by a layout id, so that its onMeasure
		// can capture the code; init must follow setContentView because findViewById needs the
		// inflated views.
		MainLayout ml = new MainLayout(this, null);
		setContentView(ml);
		init();
		// Must run after init, since it attaches listeners to the fields init looked up.
		setPINListeners();
	}

	private void init() {
		mPinFirstDigitEditText = (EditText) findViewById(R.id.pin_first_edittext);
        mPinSecondDigitEditText = (EditText) findViewById(R.id.pin_second_edittext);
        mPinThirdDigitEditText = (EditText) findViewById(R.id.pin_third_edittext);
        mPinForthDigitEditText = (EditText) findViewById(R.id.pin_forth_edittext);
        mPinHiddenEditText = (EditText) findViewById(R.id.pin_hidden_edittext);
        mCreatePin = (Button) findViewById(R.id.create_pin);
        mFrstView = findViewById(R.id.frst_vw);
        mSecondView = findViewById(R.id.second_vw);
        mthrdView = findViewById(R.id.thrd_vw);
        mFrthView = findViewById(R.id.frth_vw);
        mMessage = (TextView)findViewById(R.id.tv_lock_unlock);
        
        toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going back reports RESULT_CANCELED and leaves the folder's lock state unchanged.
				setResult(RESULT_CANCELED);
				PrivateCodePinFragment.this.finish();
			}
		});
        // Read once here; updateLocal later stores the changed object back in the application.
        mSelectedContainer=TouchDoxApplication.getmSelectedContainer();
        
        // Only a ContainerDto_ gets a click handler on the button; for any other MixedDto the
        // button has no listener, so pressing it does nothing.
        if(mSelectedContainer instanceof ContainerDto_){
        	 // A level of "HIGH", compared ignoring case, means the folder is locked, so this
        	 // screen offers to unlock it; any other level offers to lock. The level must not be
        	 // null here.
        	 if(((ContainerDto_) mSelectedContainer).getSecurityLevel().equalsIgnoreCase("HIGH")){
        		  mMessage.setText(getResources().getString(R.string.set_text_security_unlock_code));
        		  toolbar.setTitle(getString(R.string.unlock_folder));
        		  mCreatePin.setText(getString(R.string.unlock));
				  mCreatePin.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Not cancelable, so the user cannot dismiss it while the request is in
						// flight.
						mProgressDialog = new ProgressDialog(PrivateCodePinFragment.this,ProgressDialog.THEME_HOLO_LIGHT);
						mProgressDialog.setCancelable(false);
						mProgressDialog.show();
						// Swapping the dialog's content for the custom progress layout has to come
						// after show.
						mProgressDialog.setContentView(R.layout.progress_layout);

						// privateFolderCode is null until four digits are typed or a measure pass
						// copies the full hidden field, so pressing the button early only shows and
						// hides the dialog.
						if (privateFolderCode != null) {

							validatePrivateCode(privateFolderCode);

						} else {
							if(mProgressDialog!=null) {
								mProgressDialog.dismiss();
							}
						}
					}
		});
        	
        }else{
        	  // Lock branch: same press flow as the unlock branch, with lock texts on the message,
        	  // button and toolbar.
        	  mMessage.setText(getResources().getString(R.string.set_text_security_lock_code));
        	  mCreatePin.setText(getString(R.string.lock));
        	  toolbar.setTitle(getString(R.string.lock_folder));
        	  mCreatePin.setOnClickListener(new View.OnClickListener() {
      			@Override
      			public void onClick(View view) {
      				mProgressDialog = new ProgressDialog(PrivateCodePinFragment.this,ProgressDialog.THEME_HOLO_LIGHT);
      				mProgressDialog.setCancelable(false);
					mProgressDialog.show();
					mProgressDialog.setContentView(R.layout.progress_layout);

      	    		// Both branches call the same validatePrivateCode, which chooses lock or
      	    		// unlock again from the security level when the response arrives.
      	    		if(privateFolderCode!=null){
      	    			
      	    		validatePrivateCode(privateFolderCode);

      	    		}else{
						if(mProgressDialog!=null) {
							mProgressDialog.dismiss();
						}
      	    		}
      			}
      });
        	
        }
        }
       
	}
	
	
	/**
	 * Flips the lock state of the selected container in the local database by deleting its row and
	 * inserting the changed object, stores it back in the application, returns RESULT_OK and
	 * finishes the screen. Because each call toggles, a second call restores the first state,
	 * which the onFailure handlers rely on. Example: secure true with level "HIGH" becomes false
	 * with "DEFAULT", and the other way round.
	 */
	public void updateLocal(){
		ContainerDto_ container= (ContainerDto_)mSelectedContainer;
		// The row is removed before either branch; the insert in each branch puts the changed
		// object back.
		ContainerDBHelper.getInstance(getApplicationContext()).deleteContainer(container);
		// Chooses by the secure flag, while callers choose by the security level string, so both
		// must agree for lock and unlock to match.
		if(container.isSecure()){
			container.setSecure(false);
			container.setSecurityLevel("DEFAULT");
			ContainerDBHelper.getInstance(getApplicationContext()).insertContainer(container);
			TouchDoxApplication.setmSelectedContainer(container);
			setResult(RESULT_OK);
			if (mProgressDialog!=null) {
				mProgressDialog.dismiss();
			}
			// The activity finishes here, so the network callbacks in enablePrivacy and
			// deletePrivacy run after the screen has closed.
			finish();
		}else{
			container.setSecure(true);
			container.setSecurityLevel("HIGH");
			ContainerDBHelper.getInstance(getApplicationContext()).insertContainer(container);
			TouchDoxApplication.setmSelectedContainer(container);
			setResult(RESULT_OK);
			
			if (mProgressDialog!=null) {
				mProgressDialog.dismiss();
			}
			finish();
		}
		
	}
	
	
	/**
	 * Locks the folder: local state first, then a lock request carrying the folder's object id,
	 * the user name and the typed code.
	 */
	private void enablePrivacy(){
		
		// The local state is switched first and optimistically. A non-"true" lock response
		// leaves the local row locked anyway, while a failed request switches it back.
		updateLocal();
		
		// The request object is handed to ServiceGenerator.createService, not to the call method;
		// the lock code sent is privateFolderCode.
		RequestAddSecurityLevel reque = new RequestAddSecurityLevel(String.valueOf(mSelectedContainer.getValidObjectId()), TouchDoxApplication.getmUserName(), privateFolderCode);
		ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class, reque);
		Call<String> call = apiInterface.lockFolder();
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				if (response.isSuccessful()) {
					// Only a body equal to "true", ignoring case, counts as a confirmed change.
					if(response.body().toString().equalsIgnoreCase("true")){
						// The shared update count goes up by one for each change the server
						// confirms.
						TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
						
						System.out.println("Update Count is:::::" +TouchDoxApplication.getUpdateCount());
						
					}
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				// The server did not lock the folder, so the local row is switched back.
				updateLocal();
				// Uses the application context because updateLocal has already finished the
				// activity.
				Toast.makeText(getApplicationContext(), getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
			}
		});
        
	}
	/**
	 * Unlocks the folder: local state first, then an unlock request to the server.
	 */
	private void deletePrivacy(){
		
		updateLocal();
		
		// The code sent is the one validatePrivateCode stored in the application just before
		// calling this, so it equals the typed code.
		RequestDeletePrivacyLevel req = new RequestDeletePrivacyLevel(String.valueOf(mSelectedContainer.getValidObjectId()), TouchDoxApplication.getmUserName(), TouchDoxApplication.getmPrivateCode());
		ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class, req);
		Call<String> call = apiInterface.unlockFolder();
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				if (response.isSuccessful()) {
					if(response.body().toString().equalsIgnoreCase("true")){
						TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
						System.out.println("Update Count is:::::" +TouchDoxApplication.getUpdateCount());
						// After a confirmed unlock, a FetchContainerDocument service is started
						// for this container; the "foo" extra is not read anywhere in this file.
						Intent m1 = new Intent(PrivateCodePinFragment.this,FetchContainerDocument.class);
						// Set before startService so the service can pick up the container from
						// application state.
						TouchDoxApplication.setmContainerToFetchDoc((ContainerDto_) mSelectedContainer);
						m1.putExtra("foo", "goo");
						startService(m1);
					}
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				// The server did not unlock the folder, so the local row is switched back.
				updateLocal();
				Toast.makeText(getApplicationContext(), getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Only the hidden field gets the text watcher, so the display boxes are driven entirely by its
	 * contents; all five fields get the key listener, but onKey acts only for the hidden one.
	 */
	private void setPINListeners() {
        mPinHiddenEditText.addTextChangedListener(this);

        mPinFirstDigitEditText.setOnFocusChangeListener(this);
        mPinSecondDigitEditText.setOnFocusChangeListener(this);
        mPinThirdDigitEditText.setOnFocusChangeListener(this);
        mPinForthDigitEditText.setOnFocusChangeListener(this);

        mPinFirstDigitEditText.setOnKeyListener(this);
        mPinSecondDigitEditText.setOnKeyListener(this);
        mPinThirdDigitEditText.setOnKeyListener(this);
        mPinForthDigitEditText.setOnKeyListener(this);
        mPinHiddenEditText.setOnKeyListener(this);

    }

	/**
	 * Shows the softkeyboard
	 *
	 * @param view
	 *            , the currently focused view
	 */
	public void showSoftKeyboard(EditText view) {
		if(view == null){
			return;
		}
	    // Asks the input method to show the keyboard for the given field, with no flags.
	    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.showSoftInput(view, 0);
		
	}
	
	
	 /**
	  * Makes the field focusable in touch mode as well as normally, so requestFocus can take
	  * effect on a touch device.
	  */
	 public static void setFocus(EditText editText) {
	        if (editText == null)
	            return;
	 
	        editText.setFocusable(true);
	        editText.setFocusableInTouchMode(true);
	        editText.requestFocus();
	    }
	    
	    /**
	     * Sets a view's background when both arguments are non-null, choosing the API call by
	     * platform level.
	     */
	    public   void setViewBackground(View view, Drawable background) {
	        if (view == null || background == null)
	            return;
	 
	 
	        // setBackground exists from API 16 (Jelly Bean); older levels use
	        // setBackgroundDrawable.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
	            view.setBackground(background);
	        } else {
	            view.setBackgroundDrawable(background);
	        }
	    }
	    /**
	     * Returns true only for a delete key-down on the hidden field, consuming it; every other
	     * key or view returns false so default handling goes on.
	     */
	    @Override
	    public boolean onKey(View v, int keyCode, KeyEvent event) {

	        // Only a delete on the hidden field is handled: clear the last digit box
	        if(event.getAction() == KeyEvent.ACTION_DOWN) {

	            switch (v.getId()) {
	                case R.id.pin_hidden_edittext:
	                    if(keyCode == KeyEvent.KEYCODE_DEL) {
	                    // The box to clear is chosen from the length before trimming: 4 clears the
	                    // fourth, down to 1 clearing the first. Example: hidden "1234" plus delete
	                    // empties the fourth box, turns its underline orange, then trims the text
	                    // to "123".
	                    if(mPinHiddenEditText.getText().length()==4)
	                    	  
	                    {
	                    	mPinForthDigitEditText.setText("");
	                    	mPinForthDigitEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_unfilled_code_active));
	                    	mFrthView.setBackgroundColor(getResources().getColor(R.color.orange));
	                    }
	                    else if(mPinHiddenEditText.getText().length()==3)
	                    {
	                    	mPinThirdDigitEditText.setText("");
	                    	mPinThirdDigitEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_unfilled_code_active));
	                    	mthrdView.setBackgroundColor(getResources().getColor(R.color.orange));
	                    	
	                    }
	                    else if(mPinHiddenEditText.getText().length()==2)
	                    {
	                    	mPinSecondDigitEditText.setText("");
	                    	mPinSecondDigitEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_unfilled_code_active));
	                    	mSecondView.setBackgroundColor(getResources().getColor(R.color.orange));
	                    }
	                    else if(mPinHiddenEditText.getText().length()==1)
	                    {
	                    	mPinFirstDigitEditText.setText("");
	                    	mPinFirstDigitEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_unfilled_code_active));
	                    	mFrstView.setBackgroundColor(getResources().getColor(R.color.orange));
	                    	
	                    	
	                    }
	                    // Trimming fires onTextChanged again, which resets privateFolderCode to
	                    // null and redraws the boxes for the new length.
	                    if(mPinHiddenEditText.length() > 0)
	                        mPinHiddenEditText.setText(mPinHiddenEditText.getText().subSequence(0, mPinHiddenEditText.length() - 1));
	                    // Consumed so the field's own delete handling does not remove a second
	                    // character.
	                    return true;
	                    }

	                    // Any non-delete key on the hidden field falls through to return false.
	                    break;
	            }
	        }

	        return false;
	    }
	    
	    /**
	     * Redraws from the whole hidden text, not just the changed range, so each length fills the
	     * box at that position and empties the boxes after it.
	     */
	    @Override
	    public void onTextChanged(CharSequence s, int start, int before, int count) {

	        // Cleared first so that every length except exactly 4 leaves no code; a length above 4
	        // matches no branch and leaves the boxes as they were.
	        privateFolderCode = null;
	        // At length 0 only the first box's text is cleared; its background and underline are
	        // left unchanged.
	        if(s.length() == 0) {
	            mPinFirstDigitEditText.setText("");
	        } else if (s.length() == 1) {
	            mPinFirstDigitEditText.setText("" + s.charAt(0));
	            mPinFirstDigitEditText.setBackground(getResources().getDrawable(R.drawable.ic_filled_code));

	            mPinSecondDigitEditText.setText("");
	            mPinThirdDigitEditText.setText("");
	            mPinForthDigitEditText.setText("");
	        } else if (s.length() == 2) {
	            mPinSecondDigitEditText.setText("" + s.charAt(1));
	            mPinSecondDigitEditText.setBackground(getResources().getDrawable(R.drawable.ic_filled_code));
	            // This colour is taken from another library's resource class, unlike the orange
	            // used when clearing.
	            mSecondView.setBackgroundColor(getResources().getColor(com.scanlibrary.R.color.black_26));

	            
	            mPinThirdDigitEditText.setText("");
	            mPinForthDigitEditText.setText("");
	        } else if (s.length() == 3) {
	            mPinThirdDigitEditText.setText("" + s.charAt(2));
	            mPinThirdDigitEditText.setBackground(getResources().getDrawable(R.drawable.ic_filled_code));
	            mthrdView.setBackgroundColor(getResources().getColor(com.scanlibrary.R.color.black_26));
	            mPinForthDigitEditText.setText("");
	        } else if (s.length() == 4) {
	            mPinForthDigitEditText.setText("" + s.charAt(3));
	            mPinForthDigitEditText.setBackground(getResources().getDrawable(R.drawable.ic_filled_code));
	            mFrthView.setBackgroundColor(getResources().getColor(com.scanlibrary.R.color.black_26));
	            // Example: typing 1, 2, 3, 4 gives lengths 1 to 4, and only at "1234" does
	            // privateFolderCode become "1234".
	            privateFolderCode= s.toString();
	        }
	    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    /**
     * When any of the four boxes gains focus, focus moves to the hidden field and the keyboard
     * opens, so typed input always lands in the hidden field.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    	
    	  switch (v.getId()) {
          case R.id.pin_first_edittext:
              if(hasFocus) {
                  setFocus(mPinHiddenEditText);
                  showSoftKeyboard(mPinHiddenEditText);
              }
              break;
          case R.id.pin_second_edittext:
              if(hasFocus) {
                  setFocus(mPinHiddenEditText);
                  showSoftKeyboard(mPinHiddenEditText);
              }
              break;
          case R.id.pin_third_edittext:
              if(hasFocus) {
                  setFocus(mPinHiddenEditText);
                  showSoftKeyboard(mPinHiddenEditText);
              }
              break;

          case R.id.pin_forth_edittext:
              if(hasFocus) {
                  setFocus(mPinHiddenEditText);
                  showSoftKeyboard(mPinHiddenEditText);
              }
              break;
          }
    	
    }
    
    
    /**
     * Asks the server whether the code is this user's private code. On "true" it stores the code
     * application-wide and locks or unlocks; on any other body, an unsuccessful status or a
     * network failure it dismisses the dialog, notifies the user and resets all five fields and
     * their decoration.
     */
    private  void validatePrivateCode(final String code){
		// The request is built from privateFolderCode while the parameter is what gets stored; the
		// button handlers pass that same field, so both agree.
		RequestValidatePrivateCode req = new RequestValidatePrivateCode(TouchDoxApplication.getmUserName(), privateFolderCode);
		ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class, req);
		Call<String> call = apiInterface.validateCode();
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				if (response.isSuccessful()) {
					if (response.body().toString().equalsIgnoreCase("true")) {
						// Stored before deletePrivacy, which reads it back for the unlock request.
						TouchDoxApplication.setmPrivateCode(code);

						// The security level is read again here, at response time, to pick unlock
						// for "HIGH" and lock otherwise.
						if (((ContainerDto_) mSelectedContainer).getSecurityLevel().equalsIgnoreCase("HIGH")) {
							deletePrivacy();
						} else {
							enablePrivacy();
						}
					} else {
						if(mProgressDialog!=null) {
							mProgressDialog.dismiss();
						}
						TextUtilities.notifyUser(mCreatePin, getResources().getString(R.string.enter_valida_code));
						// Clearing the hidden field below also runs onTextChanged, which nulls the
						// code again and clears the first box.
						privateFolderCode=null;
						mPinFirstDigitEditText.setText("");
						mPinSecondDigitEditText.setText("");
						mPinThirdDigitEditText.setText("");
						mPinForthDigitEditText.setText("");
						mPinHiddenEditText.setText("");
						mPinFirstDigitEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_unfilled_code_active));
						mPinSecondDigitEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_unfilled_code_active));
						mPinThirdDigitEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_unfilled_code_active));
						mPinForthDigitEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_unfilled_code_active));
						mFrstView.setBackgroundColor(getResources().getColor(R.color.orange));
						mSecondView.setBackgroundColor(getResources().getColor(R.color.orange));
						mthrdView.setBackgroundColor(getResources().getColor(R.color.orange));
						mFrthView.setBackgroundColor(getResources().getColor(R.color.orange));
					}
				} else {
					// An unsuccessful status gets the same reset as a rejected code, but with the
					// general error message.
					if(mProgressDialog!=null) {
						mProgressDialog.dismiss();
					}
					TextUtilities.notifyUser(mCreatePin, getResources().getString(R.string.error_occured));
					privateFolderCode=null;
					mPinFirstDigitEditText.setText("");
					mPinSecondDigitEditText.setText("");
					mPinThirdDigitEditText.setText("");
					mPinForthDigitEditText.setText("");
					mPinHiddenEditText.setText("");
					mPinFirstDigitEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_unfilled_code_active));
					mPinSecondDigitEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_unfilled_code_active));
					mPinThirdDigitEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_unfilled_code_active));
					mPinForthDigitEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_unfilled_code_active));
					mFrstView.setBackgroundColor(getResources().getColor(R.color.orange));
					mSecondView.setBackgroundColor(getResources().getColor(R.color.orange));
					mthrdView.setBackgroundColor(getResources().getColor(R.color.orange));
					mFrthView.setBackgroundColor(getResources().getColor(R.color.orange));
				}
			}
			
			@Override
			public void onFailure(Call<String> call, Throwable t) {
				// A network failure gets the same reset and general error message as an
				// unsuccessful status.
				if(mProgressDialog!=null) {
					mProgressDialog.dismiss();
				}
				TextUtilities.notifyUser(mCreatePin, getResources().getString(R.string.error_occured));
				privateFolderCode=null;
				mPinFirstDigitEditText.setText("");
				mPinSecondDigitEditText.setText("");
				mPinThirdDigitEditText.setText("");
				mPinForthDigitEditText.setText("");
				mPinHiddenEditText.setText("");
				mPinFirstDigitEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_unfilled_code_active));
				mPinSecondDigitEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_unfilled_code_active));
				mPinThirdDigitEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_unfilled_code_active));
				mPinForthDigitEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_unfilled_code_active));
				mFrstView.setBackgroundColor(getResources().getColor(R.color.orange));
				mSecondView.setBackgroundColor(getResources().getColor(R.color.orange));
				mthrdView.setBackgroundColor(getResources().getColor(R.color.orange));
				mFrthView.setBackgroundColor(getResources().getColor(R.color.orange));
			}
		});
    }
    
    /**
     * Main layout to be used initially while inflating layout
     */
    public class MainLayout extends LinearLayout {
        /**
         * Inflates the screen's layout into this LinearLayout with attachToRoot true, so its views
         * become children that the activity's findViewById finds once this is the content view.
         */
        public MainLayout(Context context, AttributeSet attrs) {
            super(context, attrs);

            String inflater = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater li = (LayoutInflater)getContext().getSystemService(inflater);
            li.inflate(R.layout.activity_private_code_pin_fragment, this, true);

        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Compares the height offered by the parent with the current height. Example: current
            // 1200 and offered 1200 passes the check, while offered 700 against 1200 skips it.
            final int proposedheight = MeasureSpec.getSize(heightMeasureSpec);
            final int actualHeight = getHeight();

            Log.d("TAG", "proposed: " + proposedheight + ", actual: " + actualHeight);
            // Layout is not shrinking (keyboard hidden): take the typed code as is
            if (actualHeight >= proposedheight && mPinHiddenEditText.getText().length() == 4) {
                // Runs on every measure pass in which the layout is not shrinking, and replaces
                // privateFolderCode with what the hidden field holds at that moment, but only
                // when it holds all four digits.
                privateFolderCode=mPinHiddenEditText.getText().toString();
            }
            // Always called after the check, so the layout still measures itself on every pass.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
