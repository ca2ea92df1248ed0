/*
 * Lets the user create a named list or rename an existing one on the server through Retrofit, then
 * syncs the local clips table. A TextWatcher validates the name as it is typed, sets the error on
 * the input layout and greys or colours the action button, while isListFilled records whether the
 * name passed. When the launching Intent carries a "mSelectedList" extra the screen works in edit
 * mode and the button calls updateList, otherwise addList. On a successful response either path
 * bumps the application update count, returns RESULT_OK and finishes; new names are also checked
 * against the clips stored locally.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.ClipsDBHelper;
import com.welravik.dto.ClipDto;
import com.lansatra.touchdox.dto.RequestEnrichCreateClip;
import com.lansatra.touchdox.dto.RequestUpdateClip;
import com.lansatra.touchdox.dto.ResponseGetAllUserClips;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.welravik.utils.TextUtilities;
import com.lansatra.welravik.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddListActivity extends BaseActivity {

    private LinearLayout mLLAddListView;
    private TextInputLayout mTIListLayout;
    private EditText mETList;
    /**
     * Set true only when the trimmed name passes the pattern check, and set back to false when it
     * is empty or matches a stored clip; the click handler reads it rather than the button state.
     */
    private boolean isListFilled;
    private Button mAddListBtn;
    /**
     * Stays null in create mode; in edit mode it holds the list being renamed and is updated in
     * place after a successful rename.
     */
    private ClipDto mSelectedList;
    // Never assigned, so it stays 0
    private int sdk;
    private Toolbar toolbar;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_list);
        mLLAddListView = (LinearLayout) findViewById(R.id.ll_add_list);
        mTIListLayout = (TextInputLayout) findViewById(R.id.input_layout_list);
        mETList = (EditText) findViewById(R.id.et_list_name);
        // The watcher is attached before the edit-mode text is filled in below, so setText runs
        // the full validation on the prefilled name. Because mSelectedList is already set by then,
        // the duplicate check is skipped for it.
        mETList.addTextChangedListener(listName);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.add_clip);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAddListBtn = (Button) findViewById(R.id.btn_operation_on_list);
        mAddListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isListFilled) {
                    // A non-null mSelectedList means edit mode. Creating and editing both show the
                    // blocking dialog, because both keep the screen open until the server answers.
                    mProgressDialog = new ProgressDialog(AddListActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                    mProgressDialog.setContentView(R.layout.progress_layout);
                    if (mSelectedList != null) {
                        updateList();
                    } else {
                        addList();
                    }
                } else {
                    Snackbar snackbar = Snackbar.
                            make(mTIListLayout,
                                    getResources().getString(R.string.err_msg_rectify_errors),
                                    Snackbar.LENGTH_LONG).setAction("Action", null);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(Color.RED);
                    snackbar.show();
                }
            }
        });
        if (getIntent().getExtras() != null) {
            // A missing or null extra leaves the screen in create mode with the default title and
            // button text.
            mSelectedList = getIntent().getExtras().getParcelable("mSelectedList");
            if (mSelectedList != null) {
                toolbar.setTitle(R.string.edit_list_heading);
                mAddListBtn.setText(getResources().getString(R.string.activity_heading_edit));
                mETList.setText(mSelectedList.getName());
                // Places the cursor after the last character, e.g. after the 5th for a
                // five-character name.
                mETList.setSelection(mETList.getText().length());
            }
        }
        // Runs after any prefilled name has been validated, so the button starts grey and
        // unclickable even in edit mode until the next edit re-enables it.
        changeButtonStatus();
    }

    /**
     * Edit path. Like creating, the screen stays open with a non-cancelable progress dialog until
     * the server answers; only a rename the server made replaces the local row and closes the
     * screen, so a failed call leaves the list as it was and shows the error.
     */
    private void updateList() {
        // The server identifies the list by its id, sent as a string; the new name is the
        // untrimmed field text.
        RequestUpdateClip requestUpdateClip = new RequestUpdateClip(TouchDoxApplication.
                getmUserName(), mETList.getText().toString(), String.
                valueOf(mSelectedList.getId()));
        Call<String> call = ServiceGenerator.
                createService(ApiInterface.class, requestUpdateClip).updateList();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
                    System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
                    ClipsDBHelper clipsDBHelper = ClipsDBHelper.getInstance(getApplicationContext());
                    clipsDBHelper.deleteSingleClip(mSelectedList);
                    // The old row is deleted before the name is changed, so the delete is looked
                    // up with the object's previous state before the renamed copy is inserted.
                    mSelectedList.setName(mETList.getText().toString());
                    clipsDBHelper.insertSingleList(mSelectedList);
                    if (null != mProgressDialog) {
                        mProgressDialog.dismiss();
                    }
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    // A non-2xx reply is routed through the same failure handling as a network
                    // error; a 404 becomes a Throwable with message "HTTP 404", which
                    // showListError does not read.
                    onFailure(call, new Throwable("HTTP " + response.code()));
                }
            }

            // As for creating: the dialog is dismissed, the error shown and the screen kept open.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                showListError();
            }
        });
    }

    /**
     * Create path. As when editing, the screen stays open with a non-cancelable progress dialog
     * until the server answers.
     */
    private void addList() {
        String uName = TouchDoxApplication.getmUserName();
        String clipName = mETList.getText().toString();
        RequestEnrichCreateClip clip = new RequestEnrichCreateClip(uName, clipName);
        Call<String> call = ServiceGenerator.createService(ApiInterface.class, clip).addList();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
                    System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
                    ClipsDBHelper clipsDBHelper = ClipsDBHelper.getInstance(AddListActivity.this);
                    // Clears every cached clip rather than inserting the new one, so the local
                    // table holds nothing until it is filled again.
                    clipsDBHelper.removeAllClips();
                    if (null != mProgressDialog) {
                        mProgressDialog.dismiss();
                    }
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                showListError();
            }
        });
    }

    /**
     * A failed create or rename: the dialog is dismissed before the snackbar so the error stays
     * visible. The activity stays open so the user can retry.
     */
    private void showListError() {
        if (null != mProgressDialog) {
            mProgressDialog.dismiss();
        }
        Snackbar snackbar = Snackbar.
                make(mLLAddListView,
                        getResources().getString(R.string.error_occured),
                        Snackbar.LENGTH_LONG).setAction("Action", null);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.RED);
        snackbar.show();
    }

    /**
     * Orange background, white text and clickable; called when the name validates and again from
     * the duplicate check.
     */
    public void enableButtonStatus() {
        if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            mAddListBtn.setBackgroundDrawable(getResources().getDrawable(R.color.orange));
        } else {
            mAddListBtn.setBackground(getResources().getDrawable(R.color.orange));
        }
        mAddListBtn.setTextColor(getResources().getColor(com.scanlibrary.R.color.white));
        mAddListBtn.setClickable(true);
    }

    /**
     * Grey background and dimmed text, and unclickable, so the click handler runs only once a
     * valid name re-enables the button.
     */
    public void changeButtonStatus() {
        if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            mAddListBtn.setBackgroundDrawable(getResources().getDrawable(com.scanlibrary.R.color.black_26));
        } else {
            mAddListBtn.setBackground(getResources().getDrawable(
                    com.scanlibrary.R.color.black_26));
        }
        mAddListBtn.setTextColor(getResources().getColor(com.scanlibrary.R.color.black_54));
        mAddListBtn.setClickable(false);
    }

    private final TextWatcher listName = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            // Only flags an invalid name here; the button state and isListFilled are settled in
            // afterTextChanged, which runs after this for the same edit.
            CharSequence name = TextUtilities.getColoredText(getString(R.string.this_is_a_required_field), "white");
            String messageRegex = mETList.getText().toString().trim();
            if (!TextUtilities.matchNameMessagePattern(messageRegex)) {
                mTIListLayout.setError(name);
                mTIListLayout.setErrorEnabled(true);
                changeButtonStatus();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            CharSequence name = TextUtilities.getColoredText(getString(R.string.this_is_a_required_field), "white");
            // Whitespace-only input counts as empty, e.g. "   " trims to "" and disables the
            // button.
            if (TextUtils.isEmpty(mETList.getText().toString().trim())) {
                mTIListLayout.setError(name);
                changeButtonStatus();
                isListFilled = false;
            } else {
                if (!TextUtilities.matchNameMessagePattern(mETList.getText().toString().trim())) {
                    // A trimmed length of 1 to 32 that fails the pattern is reported as having bad
                    // characters; 33 or more, e.g. 40 characters, is reported as too long.
                    if (mETList.getText().toString().trim().length() > 0 &&
                            mETList.getText().toString().trim().length() < 33) {
                        name = TextUtilities.getColoredText(getString(R.string.err_msg_only_alphanumeric_underscore_allowed), "white");
                        mTIListLayout.setError(name);
                        mTIListLayout.setErrorEnabled(true);
                        changeButtonStatus();
                    } else {
                        name = TextUtilities.getColoredText(getString(R.string.not_more_than_32_characters_allowed), "white");
                        mTIListLayout.setError(name);
                        mTIListLayout.setErrorEnabled(true);
                        changeButtonStatus();
                    }
                } else {
                    mTIListLayout.setErrorEnabled(false);
                    isListFilled = true;
                    enableButtonStatus();
                    // Only new lists are checked for duplicates, so renaming a list keeps its own
                    // name from being flagged.
                    if (mSelectedList == null) {
                        checkListAvalablity();
                    }
                }
            }
        }
    };

    private void checkListAvalablity() {
        ClipsDBHelper.getInstance(getApplicationContext()).
                getAllUserClipsWithByUserName(TouchDoxApplication.getmUserName(), new IAdxDataManagerCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        ResponseGetAllUserClips responseGetAllTags = (ResponseGetAllUserClips) result;
                        // Every stored clip is compared against the untrimmed field text; an
                        // exact, case-sensitive match disables the button and stops the loop. With
                        // no stored clips the loop does nothing and the button stays enabled.
                        for (ClipDto tag : responseGetAllTags.getCollectionOfUserClips().getClipDtos()) {
                            if (!tag.getName().equals(mETList.getText().toString())) {
                                enableButtonStatus();
                            } else {
                                isListFilled = false;
                                mTIListLayout.setError(getResources().getString(R.string.err_msg_this_location_already_exists));
                                mTIListLayout.setErrorEnabled(true);
                                changeButtonStatus();
                                break;
                            }
                        }
                    }

                    @Override
                    public void onError(AdxDataError adxDataError) {

                    }
                });
    }
}
