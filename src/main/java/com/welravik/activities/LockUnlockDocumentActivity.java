/*
 * Lets the user lock or unlock the document held in TouchDoxApplication by entering a
 * four-character code. Typing goes into one hidden field, and onTextChanged mirrors its text into
 * four visible boxes; the focus and delete-key handlers keep every keystroke routed through that
 * hidden field. The shared field privateFolderCode is non-null only while four characters are
 * present, and it is cleared on any other length or after a rejected attempt. The button first
 * validates the code with the server, then calls the lock or unlock endpoint, chosen by whether
 * the document's security level is HIGH. On a 2000 status, updateLocal rewrites the local database
 * row, flips the level and finishes with RESULT_OK.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.activities.HomeActivity;

import android.app.ProgressDialog;
import android.content.Context;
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

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.welravik.dto.AddRemoveSecurityLevelToDocument;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.RequestValidatePrivateCode;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.welravik.utils.TextUtilities;
import com.lansatra.welravik.R;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own focus, key and text listener, so one set of callbacks serves all five
 * PIN fields and tells them apart by view id.
 */
public class LockUnlockDocumentActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {

    /**
     * Display-only boxes, each showing one character of the hidden field's text; focus given to
     * any of them is passed on to mPinHiddenEditText.
     */
    private EditText mPinFirstDigitEditText;
    private EditText mPinSecondDigitEditText;
    private EditText mPinThirdDigitEditText;
    private EditText mPinForthDigitEditText;
    private Button mCreatePin;
    /**
     * Holds the whole typed code; its length decides which box onTextChanged and onKey update.
     */
    private EditText mPinHiddenEditText;
    private String mPin;
    /**
     * Set to the hidden field's text only at exactly four characters, and null otherwise; the
     * button handlers do nothing but dismiss the dialog while it is null.
     */
    private String privateFolderCode;
    private TextView mMessage;
    private String SHAHash;
    private HomeActivity mHomeActivity;
    /**
     * The document being changed, read from TouchDoxApplication in init; its security level picks
     * lock or unlock mode, and updateLocal rewrites it.
     */
    private DocumentDto mSelectedDocument;
    /**
     * These four views turn black_26 when their box fills and orange when the box is cleared by
     * delete or by a reset after a failed attempt.
     */
    private View mFrstView;
    private View mthrdView;
    private View mFrthView;
    private View mSecondView;
    /**
     * Replaced by a new non-cancelable dialog for each request, so older dialogs must be dismissed
     * before the reference is overwritten.
     */
    private ProgressDialog mProgressDialog;
    public static int NO_OPTIONS;
    private Toolbar toolbar;


    /**
     * setContentView must run before init, because init looks views up by id; setPINListeners must
     * run after init, because it uses the fields that init assigns.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A MainLayout is used instead of a plain layout id so that its onMeasure can capture the
        // code during layout passes.
        MainLayout mainLayout = new MainLayout(this, null);
        setContentView(mainLayout);
        init();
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

        mMessage = (TextView) findViewById(R.id.tv_lock_unlock);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The back arrow leaves with RESULT_CANCELED, so the caller can tell that nothing was
        // changed.
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // If no document is held, neither branch runs, so the button keeps its layout text and has
        // no click listener.
        mSelectedDocument = TouchDoxApplication.getmDocumentDto();
        if (null != mSelectedDocument) {
            // A security level of HIGH, in any letter case, selects unlock mode; a null or any
            // other level selects lock mode. validatePrivateCode and updateLocal repeat the same
            // test later.
            if (mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                mMessage.setText(getResources().getString(R.string.enter_code));
                toolbar.setTitle(getString(R.string.unlock_folder));
                mCreatePin.setText(getString(R.string.unlock));
                mCreatePin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is shown before the code is checked; with fewer than four
                        // characters it is dismissed at once and no request is made.
                        mProgressDialog = new ProgressDialog(LockUnlockDocumentActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.show();
                        mProgressDialog.setContentView(R.layout.progress_layout);


                        if (privateFolderCode != null) {

                            validatePrivateCode(privateFolderCode);
                        } else {
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();

                            }
                        }


                    }
                });
            } else {
                // Lock mode differs from unlock mode only in its labels; the server call used
                // later is chosen again from the security level in validatePrivateCode.
                mMessage.setText(getResources().getString(R.string.enter_code));
                mCreatePin.setText(getString(R.string.lock_folder));
                toolbar.setTitle(getString(R.string.lock));
                mCreatePin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mProgressDialog = new ProgressDialog(LockUnlockDocumentActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.show();
                        mProgressDialog.setContentView(R.layout.progress_layout);
                        if (privateFolderCode != null) {

                            validatePrivateCode(privateFolderCode);
                        } else {
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();

                            }
                        }

                    }
                });

            }
        }


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Rebuilds the boxes from the hidden text's length. For example, typing 7, 3, 9, 1 gives
     * lengths 1 to 4, fills one box per step, and sets the code to "7391" only on the last step.
     */
    @Override
    public void onTextChanged(final CharSequence s, int start, int before, int count) {
        // Clearing first means that every length except four leaves no code, including lengths
        // above four, which match no branch.
        privateFolderCode = null;
        if (s.length() == 0) {
            mPinFirstDigitEditText.setText("");

        } else if (s.length() == 1) {
            // Clearing the later boxes here, and at lengths two and three, keeps the display right
            // when the text shrinks, such as after a delete or a reset.
            mPinFirstDigitEditText.setText(s.charAt(0) + "");
            mPinFirstDigitEditText.setBackground(getResources().getDrawable(R.drawable.ic_filled_code));
            mPinSecondDigitEditText.setText("");
            mPinThirdDigitEditText.setText("");
            mPinForthDigitEditText.setText("");
        } else if (s.length() == 2) {
            mPinSecondDigitEditText.setText(s.charAt(1) + "");
            mPinSecondDigitEditText.setBackground(getResources().getDrawable(R.drawable.ic_filled_code));
            mSecondView.setBackgroundColor(getResources().getColor(com.scanlibrary.R.color.black_26));
            mPinThirdDigitEditText.setText("");
            mPinForthDigitEditText.setText("");
        } else if (s.length() == 3) {
            mPinThirdDigitEditText.setText(s.charAt(2) + "");
            mPinThirdDigitEditText.setBackground(getResources().getDrawable(R.drawable.ic_filled_code));
            mthrdView.setBackgroundColor(getResources().getColor(com.scanlibrary.R.color.black_26));
            mPinForthDigitEditText.setText("");
        } else if (s.length() == 4) {
            // At length four the fourth box fills, and the code is recorded after the existing
            // note below.
            mPinForthDigitEditText.setText(s.charAt(3) + "");
            mPinForthDigitEditText.setBackground(getResources().getDrawable(R.drawable.ic_filled_code));
            mFrthView.setBackgroundColor(getResources().getColor(com.scanlibrary.R.color.black_26));
            // The code is taken only when the fourth character arrives. Shorter lengths clear
            // privateFolderCode above.
            privateFolderCode = s.toString();//takes the final code that the user has inputted


        }
    }


    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Only the hidden field gets the text watcher; the visible boxes get focus listeners so that a
     * tap on them moves input to the hidden field.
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
        // The key listener on the hidden field is the one that acts; on the four boxes, onKey
        // falls to its default case and returns false.
        mPinHiddenEditText.setOnKeyListener(this);


    }


    /**
     * Invoke soft keyboard
     *
     * @param editText edittext to focus
     */
    public void showSoftKeyboard(EditText editText) {
        // A null field is ignored; otherwise the input method is asked to open the keyboard for
        // that field, with no flags.
        if (editText == null) return;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * set focus to the edittext
     *
     * @param editText edittext to focus
     */
    public static void setFocus(EditText editText) {
        // Focusability is forced on in both modes before requestFocus, so that the request is not
        // refused by a field that is not focusable.
        if (editText == null) return;
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }


    /**
     * View.setBackground exists only from JELLY_BEAN onward, so older devices take the deprecated
     * setBackgroundDrawable; a null view or drawable is ignored.
     */
    @SuppressWarnings("deprecation")
    public void setViewBackground(View view, Drawable background) {
        if (view == null || background == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }


    /**
     * All four box cases act the same: gaining focus moves focus to the hidden field and opens the
     * keyboard, while losing focus does nothing.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.pin_first_edittext:
                if (hasFocus) {
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;

            case R.id.pin_second_edittext:
                if (hasFocus) {
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;

            case R.id.pin_third_edittext:
                if (hasFocus) {
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;
            case R.id.pin_forth_edittext:
                if (hasFocus) {
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Handles delete on the hidden field itself, so the matching box can be reset to its unfilled
     * style at the same time as the text shrinks.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-up and repeat events are passed on unhandled; only ACTION_DOWN is acted on.
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return false;


        switch (v.getId()) {
            case R.id.pin_hidden_edittext:
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // The current length names the box that holds the last character. For example,
                    // at length 3 the third box is emptied and restyled, and its view turns
                    // orange.
                    if (mPinHiddenEditText.getText().length() == 4) {
                        mPinForthDigitEditText.setText("");
                        mPinForthDigitEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_unfilled_code_active));
                        mFrthView.setBackgroundColor(getResources().getColor(R.color.orange));
                    } else if (mPinHiddenEditText.getText().length() == 3) {
                        mPinThirdDigitEditText.setText("");
                        mPinThirdDigitEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_unfilled_code_active));
                        mthrdView.setBackgroundColor(getResources().getColor(R.color.orange));
                    } else if (mPinHiddenEditText.getText().length() == 2) {
                        mPinSecondDigitEditText.setText("");
                        mPinSecondDigitEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_unfilled_code_active));
                        mSecondView.setBackgroundColor(getResources().getColor(R.color.orange));
                    } else if (mPinHiddenEditText.getText().length() == 1) {
                        mPinFirstDigitEditText.setText("");
                        mPinFirstDigitEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_unfilled_code_active));
                        mFrstView.setBackgroundColor(getResources().getColor(R.color.orange));
                    }
                    // The text is trimmed here rather than by the field, and setText fires
                    // onTextChanged, which clears privateFolderCode and redraws the remaining
                    // boxes. On empty text nothing is trimmed.
                    if (mPinHiddenEditText.length() > 0)
                        mPinHiddenEditText.setText(mPinHiddenEditText.getText().subSequence(0, mPinHiddenEditText.length() - 1));
                    // Returning true consumes the delete, so the EditText does not remove a second
                    // character after this manual trim.
                    return true;
                }
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * The root view of the screen; it inflates the PIN layout into itself and observes measure
     * passes through onMeasure.
     */
    public class MainLayout extends LinearLayout {


        public MainLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            // Inflating with this as the parent attaches the layout's views to MainLayout, which
            // is why findViewById in init can find them.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.activity_private_code_pin_fragment, this);
        }

        /**
         * Runs on every measure pass, including those caused by the keyboard opening or closing,
         * and copies a complete code into privateFolderCode as a second way to set it.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

            // Get the size of this view, and the size we were provided.
            int proposedheight = MeasureSpec.getSize(heightMeasureSpec);
            // On the first pass getHeight() is 0, so the condition can hold only if the proposed
            // height is also 0. For example, an actual height of 1800 with a proposed height of
            // 1100 passes the test.
            int actualHeight = getHeight();

            Log.d("TAG", "proposed: " + proposedheight + ", actual: " + actualHeight);
            // When the view is not growing, the hidden field's current text is copied into
            // privateFolderCode, but only when it holds all four characters.
            if (actualHeight >= proposedheight && mPinHiddenEditText.getText().length() == 4) {
                // Keyboard is shown
                privateFolderCode = mPinHiddenEditText.getText().toString();
                Log.d("::::", mPinHiddenEditText.getText().toString());
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * The request body is built from privateFolderCode, while the parameter is what gets stored on
     * success; both button handlers pass that field, so the two match when the call starts.
     */
    private void validatePrivateCode(final String privateCode) {


        ApiInterface apiService =
                ServiceGenerator.createService(ApiInterface.class, new RequestValidatePrivateCode(TouchDoxApplication.getmUserName(), privateFolderCode));

        Call<String> call = apiService.validateCode();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.isSuccessful()) {
                    // Any successful body other than "true", in any letter case, is treated as a
                    // wrong code and goes to the reset branch.
                    if (response.body().toString().equalsIgnoreCase("true")) {
                        TouchDoxApplication.setmPrivateCode(privateCode);
                        // This dialog is dismissed here because the next call creates a new dialog
                        // in mProgressDialog, after which this one could no longer be reached.
                        if (null != mProgressDialog) {
                            mProgressDialog.dismiss();
                        }

                        // The same HIGH test as in init: a HIGH document has its security removed,
                        // and any other document has it added.
                        if (null != mSelectedDocument.getSecurityLevel() && (mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH"))) {
                            removeSecurityPrivacy();
                        } else {
                            enableDocumentPrivacy();
                        }
                    } else {
                        // A rejected code clears the stored code, every box and the hidden field,
                        // and restores the unfilled style, so the user starts over from the first
                        // box.
                        if (null != mProgressDialog) {
                            mProgressDialog.dismiss();
                        }
                        TextUtilities.notifyUser(mCreatePin, getResources().getString(R.string.enter_valida_code));
                        privateFolderCode = null;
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

                    // A non-2xx HTTP status resets the input the same way as a wrong code, but
                    // shows the general error message.
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    TextUtilities.notifyUser(mCreatePin, getResources().getString(R.string.error_occured));
                    privateFolderCode = null;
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

            // A network or conversion failure shows the general error and resets the input, so no
            // partial code is left behind.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                TextUtilities.notifyUser(mCreatePin, getResources().getString(R.string.error_occured));
                privateFolderCode = null;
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
     * Sends the document id, user name and code to the security-removal endpoint and calls
     * updateLocal only when the JSON reply has status 2000.
     */
    private void removeSecurityPrivacy() {
        mProgressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.progress_layout);

        // privateFolderCode is read again here, when this method runs, not when validation
        // started.
        ApiInterface apiService =
                ServiceGenerator.createService(ApiInterface.class, new AddRemoveSecurityLevelToDocument(mSelectedDocument.getPhysicalDocumentId(), TouchDoxApplication.getmUserName(), privateFolderCode));
        Call<ResponseBody> call = apiService.removeDocumentSecurity();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // Reads the whole body as text and expects an object shaped like
                        // {"response":{"status":2000}}; a missing key or a non-numeric status
                        // throws JSONException and takes the error path.
                        String jsonString = response.body().string();
                        JSONObject jb = new JSONObject(jsonString);
                        JSONObject jsonObject = jb.getJSONObject("response");
                        long statusCode = jsonObject.getLong("status");
                        // 2000 is the only status treated as success; any other value, such as
                        // 4000, shows the general error and leaves the local data unchanged.
                        if (statusCode == 2000L) {
                            // The shared update counter in TouchDoxApplication goes up once for
                            // each change the server accepts.
                            TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1L);
                            System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());


                            // updateLocal dismisses the dialog and finishes the activity itself,
                            // so the isShowing check that follows normally finds the dialog
                            // already closed.
                            LockUnlockDocumentActivity.this.updateLocal();
                            if (null != mProgressDialog && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        } else {
                            if (null != mProgressDialog && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            TextUtilities.notifyUser(mCreatePin, getResources().getString(R.string.error_occured));
                        }

                    } catch (IOException e) {
                        // I/O errors from reading the body are reported to the user like server
                        // errors; the local document is not touched.
                        e.printStackTrace();
                        if (null != mProgressDialog && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        TextUtilities.notifyUser(mCreatePin, getResources().getString(R.string.error_occured));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (null != mProgressDialog && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        TextUtilities.notifyUser(mCreatePin, getResources().getString(R.string.error_occured));
                    }
                } else {
                    if (null != mProgressDialog && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    TextUtilities.notifyUser(mCreatePin, getResources().getString(R.string.error_occured));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (null != mProgressDialog && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                TextUtilities.notifyUser(mCreatePin, getResources().getString(R.string.error_occured));
            }
        });
    }





    /**
     * Mirrors removeSecurityPrivacy but calls the add-security endpoint; the reply parsing, the
     * 2000 check and the error handling are the same.
     */
    private void enableDocumentPrivacy() {
        mProgressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.progress_layout);
        ApiInterface apiService =
                ServiceGenerator.createService(ApiInterface.class, new AddRemoveSecurityLevelToDocument(mSelectedDocument.getPhysicalDocumentId(), TouchDoxApplication.getmUserName(), privateFolderCode));
        Call<ResponseBody> call = apiService.addDocumentSecurity();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // The reply body must have the same {"response":{"status":...}} shape as
                        // the removal reply, or the JSONException branch runs.
                        String jsonString = response.body().string();
                        JSONObject jb = new JSONObject(jsonString);
                        JSONObject jsonObject = jb.getJSONObject("response");
                        long statusCode = jsonObject.getLong("status");
                        if (statusCode == 2000L) {
                            TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1L);
                            System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());


                            // Called only after the server has accepted the change, so the local
                            // row is never flipped for a rejected request.
                            LockUnlockDocumentActivity.this.updateLocal();
                            if (null != mProgressDialog && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        } else {
                            if (null != mProgressDialog && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            TextUtilities.notifyUser(mCreatePin, getResources().getString(R.string.error_occured));
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        if (null != mProgressDialog && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        TextUtilities.notifyUser(mCreatePin, getResources().getString(R.string.error_occured));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (null != mProgressDialog && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        TextUtilities.notifyUser(mCreatePin, getResources().getString(R.string.error_occured));
                    }
                } else {
                    if (null != mProgressDialog && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    TextUtilities.notifyUser(mCreatePin, getResources().getString(R.string.error_occured));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (null != mProgressDialog && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                TextUtilities.notifyUser(mCreatePin, getResources().getString(R.string.error_occured));
            }
        });

    }


    /**
     * Replaces the local copy of the document by deleting its row and inserting it again with the
     * opposite security state, then ends the activity with RESULT_OK.
     */
    public void updateLocal(){
        // The row is deleted before the level changes, using the document as it is still stored.
        DocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(mSelectedDocument);

        // The current level decides the direction: HIGH becomes DEFAULT with secure false, and any
        // other level becomes HIGH with secure true, matching the endpoint chosen in
        // validatePrivateCode.
        if (mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
            mSelectedDocument.setSecure(false);
            mSelectedDocument.setSecurityLevel("DEFAULT");
            // The changed document is also stored back in TouchDoxApplication, so later screens
            // read the new security state without querying the database.
            TouchDoxApplication.setmSelectedDocumentDto(mSelectedDocument);
            DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(mSelectedDocument);

            // RESULT_OK tells the caller that the lock state changed; the back arrow is the only
            // shown path that returns RESULT_CANCELED.
            setResult(RESULT_OK);
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            finish();

        } else {

            // Lock branch: the document is marked secure with level HIGH before it is inserted
            // again, so the stored row and the in-memory copy agree.
            mSelectedDocument.setSecure(true);
            mSelectedDocument.setSecurityLevel("HIGH");
            DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(mSelectedDocument);
            TouchDoxApplication.setmSelectedDocumentDto(mSelectedDocument);

            setResult(RESULT_OK);
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            finish();
        }
    }
}
