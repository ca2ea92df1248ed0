/*
 * Lets the user name a new folder, by typing or by speech, and pick one of seven colours, then
 * creates the folder remotely and records it locally. onCreate wires the views, and a TextWatcher
 * validates the name on every edit, enabling or greying out the create button. Tapping the button
 * checks connectivity, shows a blocking progress dialog and passes through addNewFolder to
 * addFolder, which sends the request asynchronously. On success the new id from the server becomes
 * a ContainerDto_ that is inserted into the local database and returned to the caller as the
 * activity result. The colour key in currentSelectedColor and the progress dialog are shared by
 * the click handlers, the network callback and the lifecycle methods.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.datamanager.sqlite.helpers.ContainerDBHelper;
import com.welravik.dto.ContainerDto_;
import com.lansatra.touchdox.dto.MixedDto;
import com.lansatra.touchdox.dto.RequestEnrichCreateFile;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;
import com.lansatra.welravik.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for creating a new folder with a name and a colour.
 */
public class AddEditFolderActivity extends BaseActivity {

    /**
     * The folder name field.
     */
    private EditText mEnterFolderName;

    /**
     * The layout wrapping the folder name field.
     */
    private TextInputLayout mNameTextInputLayout;

    /**
     * The voice input icon.
     */
    private ImageView mIVVoiceTag;

    /**
     * The Progress dialog.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Read once when the activity is created and compared with JELLY_BEAN to choose between
     * setBackgroundDrawable and setBackground when the button is restyled.
     */
    int sdk = android.os.Build.VERSION.SDK_INT;
    /**
     * The List folder documents dtos.
     */
    private ArrayList<MixedDto> mListFolderDocumentsDtos;

    /**
     * The Toolbar.
     */
    private Toolbar toolbar;

    /**
     * The root layout of this screen.
     */
    private LinearLayout mLLAddFolderActivity;
    private ImageView ivFolderBlue;
    private ImageView ivFolderGreen;
    private ImageView ivFolderLightBlue;
    private ImageView ivFolderLightGreen;
    private ImageView ivFolderOrange;
    private ImageView ivFolderPurple;
    private ImageView ivFolderRed;
    /**
     * Colour key sent to the server and stored on the new container; it starts as blue, matching
     * the blue icon that onCreate shows as active.
     */
    private String currentSelectedColor = "folder_blue";


    /**
     * Request code for the speech recogniser; onActivityResult only acts on results that carry
     * this code.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * The M add folder button.
     */
    private Button mAddFolderButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_folder);
        toolbar = findViewById(R.id.toolbar);
        mEnterFolderName = findViewById(R.id.et_document_name);
        mNameTextInputLayout = findViewById(R.id.input_layout_document_name);
        mAddFolderButton = findViewById(R.id.create_folder);
        toolbar.setTitle(R.string.add_folder);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mLLAddFolderActivity = findViewById(R.id.ll_add_new_folder);

        ivFolderBlue = findViewById(R.id.iv_folder_blue);
        ivFolderGreen = findViewById(R.id.iv_folder_green );
        ivFolderLightBlue = findViewById(R.id.iv_folder_light_blue);
        ivFolderLightGreen = findViewById(R.id.iv_folder_light_green);
        ivFolderOrange = findViewById(R.id.iv_folder_orange);
        ivFolderPurple = findViewById(R.id.iv_folder_purple);
        ivFolderRed = findViewById(R.id.iv_folder_red);
        // Shows the default blue selection before any tap, so the screen agrees with the initial
        // value of currentSelectedColor.
        ivFolderBlue.setImageResource(R.mipmap.ic_folder_blue_active);
        // One listener serves all seven swatches: it maps the clicked view to its colour key by
        // identity, then repaints through selectFolderColor. A view that is not one of the seven
        // leaves the key unchanged.
        View.OnClickListener folderClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(view==ivFolderBlue){
                    currentSelectedColor="folder_blue";
                }else if(view==ivFolderLightBlue){
                    currentSelectedColor="folder_light_blue";
                }else if(view==ivFolderGreen ){
                    currentSelectedColor="folder_green";
                }else if(view==ivFolderLightGreen){
                    currentSelectedColor="folder_light_green";
                }else if(view==ivFolderOrange){
                    currentSelectedColor="folder_orange";
                }else if(view==ivFolderPurple){
                    currentSelectedColor="folder_purple";
                }else if(view==ivFolderRed){
                    currentSelectedColor="folder_red";
                }

                selectFolderColor();
            }
        };

        mIVVoiceTag = findViewById(R.id.iv_voice_doc);
        mIVVoiceTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Check if user is paid and set display accordingly
                if (TouchDoxApplication.isPaid())
                    promptSpeechInput();
                else {
                    // When the application's isPaid check is false, a feature dialog is shown
                    // instead of starting speech input.
                    TextUtilities textUtilities = new TextUtilities(AddEditFolderActivity.this);
                    textUtilities.featureDialogs(getResources().getString(R.string.voice_prompt_heading), getResources().getString(R.string.voice_prompt_message), getResources().getDrawable(R.mipmap.ic_keyboard_voice_black_24px));
                }
            }
        });

        ivFolderBlue.setOnClickListener(folderClickListener);
        ivFolderGreen.setOnClickListener(folderClickListener);
        ivFolderLightBlue.setOnClickListener(folderClickListener);
        ivFolderLightGreen.setOnClickListener(folderClickListener);
        ivFolderOrange.setOnClickListener(folderClickListener);
        ivFolderPurple.setOnClickListener(folderClickListener);
        ivFolderRed.setOnClickListener(folderClickListener);
        mAddFolderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before anything else; when offline, only a red snackbar
                // is shown and no request is made.
                if (NetworkUtility.isNetworkConnected(AddEditFolderActivity.this)) {
                    mProgressDialog = new ProgressDialog(AddEditFolderActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
                    // Not cancelable, so the user cannot tap again while a request is pending. The
                    // dialog is dismissed in every outcome branch of addNewFolder and both network
                    // callbacks, and also in onPause and onDestroy.
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                    // The custom layout is set after show() so that it replaces the dialog's own
                    // content once that content exists.
                    mProgressDialog.setContentView(R.layout.progress_layout);
                    addNewFolder();
                } else {
                    Snackbar snackbar = Snackbar
                            .make(mLLAddFolderActivity, getResources().getString(R.string.dialog_mesg_please_check_your_internet_connectivity), Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(Color.RED);
                    snackbar.show();
                }

            }
        });
        // Existing folders and documents, taken once here and used by the duplicate-name checks;
        // folders added elsewhere after this point are not seen.
        mListFolderDocumentsDtos = TouchDoxApplication.getmListFolderDocumentsDtos();
        mEnterFolderName.addTextChangedListener(mFolderNameWatcher);
    }

    /**
     * Puts every swatch in its inactive image so that selectFolderColor can then activate exactly
     * one.
     */
    private void deSelectAllFolderIcons(){
        ivFolderBlue.setImageResource(R.mipmap.ic_folder_blue_inactive);
        ivFolderGreen.setImageResource(R.mipmap.ic_folder_green_inactive);
        ivFolderLightBlue.setImageResource(R.mipmap.ic_folder_light_blue_inactive);
        ivFolderLightGreen.setImageResource(R.mipmap.ic_folder_light_green_inactive);
        ivFolderOrange.setImageResource(R.mipmap.ic_folder_orange_inactive);
        ivFolderPurple.setImageResource(R.mipmap.ic_folder_purple_inactive);
        ivFolderRed.setImageResource(R.mipmap.ic_folder_red_inactive);
    }

    /**
     * Matching is case-insensitive. A null key returns early, and an unknown key matches no
     * branch, so the icons stay as they are. Each matching branch clears all icons first, so only
     * one swatch ends up active.
     */
    private void selectFolderColor(){


        if(currentSelectedColor==null){
            return;
        }else if(currentSelectedColor.equalsIgnoreCase("folder_blue")){
            deSelectAllFolderIcons();
            selectFolderIcon(ivFolderBlue,R.mipmap.ic_folder_blue_active);
        }else if(currentSelectedColor.equalsIgnoreCase("folder_light_blue")){
            deSelectAllFolderIcons();
            selectFolderIcon(ivFolderLightBlue,R.mipmap.ic_folder_light_blue_active);
        }else if(currentSelectedColor.equalsIgnoreCase("folder_green")){
            deSelectAllFolderIcons();
            selectFolderIcon(ivFolderGreen,R.mipmap.ic_folder_green_active);
        }else if(currentSelectedColor.equalsIgnoreCase("folder_light_green")){
            deSelectAllFolderIcons();
            selectFolderIcon(ivFolderLightGreen,R.mipmap.ic_folder_light_green_active);
        }else if(currentSelectedColor.equalsIgnoreCase("folder_orange")){
            deSelectAllFolderIcons();
            selectFolderIcon(ivFolderOrange,R.mipmap.ic_folder_orange_active);
        }else if(currentSelectedColor.equalsIgnoreCase("folder_purple")){
            deSelectAllFolderIcons();
            selectFolderIcon(ivFolderPurple,R.mipmap.ic_folder_purple_active);
        }else if(currentSelectedColor.equalsIgnoreCase("folder_red")){
            deSelectAllFolderIcons();
            selectFolderIcon(ivFolderRed,R.mipmap.ic_folder_red_active);
        }
    }

    /**
     * Asks the system recogniser for free-form speech in US English, with a prompt asking for the
     * folder name; the text comes back through onActivityResult.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.say_folder_name_heading));

        // Devices with no activity able to handle speech recognition throw
        // ActivityNotFoundException here, which becomes a short toast instead of a crash.
        try {
            // Start the activity on the intent.
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receiving speech input
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // A cancelled recognition or missing data is ignored, and the field keeps its
                // current text.
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> resultList = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Setting the text fires mFolderNameWatcher, so a dictated name goes through
                    // the same validation and button enabling as a typed one.
                    mEnterFolderName.setText(resultList.get(0));
                }
                break;
            }
        }
    }

    private void selectFolderIcon(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }

    /**
     * This method disables the button
     */
    public void changeButtonStatus() {
        if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            mAddFolderButton.setBackgroundDrawable(getResources().getDrawable(com.scanlibrary.R.color.black_26));
        } else {
            mAddFolderButton.setBackground(getResources().getDrawable(com.scanlibrary.R.color.black_26));
        }
        mAddFolderButton.setTextColor(getResources().getColor(com.scanlibrary.R.color.black_54));
        mAddFolderButton.setClickable(false);
    }

    /**
     * This method enables the button
     */
    public void enableButtonStatus() {
        if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            mAddFolderButton.setBackgroundDrawable(getResources().getDrawable(R.color.orange));
        } else {
            mAddFolderButton.setBackground(getResources().getDrawable(R.color.orange));
        }
        mAddFolderButton.setTextColor(getResources().getColor(com.scanlibrary.R.color.white));
        mAddFolderButton.setClickable(true);
    }

    /**
     * Validation runs in two stages: onTextChanged only flags a name that fails the pattern, while
     * afterTextChanged makes the full decision and is the only place where the button is enabled
     * again.
     */
    private final TextWatcher mFolderNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The trimmed text is checked, so leading or trailing spaces never make a name fail or
            // pass.
            if (!TextUtilities.matchUsernameMessagePattern(mEnterFolderName.getText().toString().trim())) {
                mNameTextInputLayout.setError(TextUtilities.getColoredText(getString(R.string.please_enter_a_valid_name), "white"));
                mNameTextInputLayout.setErrorEnabled(true);
                changeButtonStatus();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty or whitespace-only name is rejected first, so the pattern check below only
            // ever sees non-empty text.
            if (TextUtils.isEmpty(mEnterFolderName.getText().toString().trim())) {
                mNameTextInputLayout.setError(TextUtilities.getColoredText(getString(R.string.please_enter_a_valid_name), "white"));
                changeButtonStatus();
            } else if (!TextUtilities.matchUsernameMessagePattern(mEnterFolderName.getText().toString().trim())) {  // Username matching starts here
                if (mEnterFolderName.getText().toString().trim().length() > 0) {
                    mNameTextInputLayout.setError(TextUtilities.getColoredText(getString(R.string.err_msg_only_alphanumeric_underscore_allowed), "white"));
                    mNameTextInputLayout.setErrorEnabled(true);
                    changeButtonStatus();
                } else {
                    mNameTextInputLayout.setError(TextUtilities.getColoredText(getString(R.string.err_msg_field_cant_blank), "white"));
                    mNameTextInputLayout.setErrorEnabled(true);
                    changeButtonStatus();
                }
            } else {
                TextUtilities textUtilities = new TextUtilities(AddEditFolderActivity.this);
                // The duplicate lookup uses the list captured in onCreate; a null result means no
                // existing entry has this name, so the error is cleared and the button enabled.
                if (textUtilities.getContainerDtoFromName(mEnterFolderName.getText().toString().trim(), mListFolderDocumentsDtos) == null) {
                    mNameTextInputLayout.setErrorEnabled(false);
                    enableButtonStatus();
                } else {
                    // For example, typing the name of an existing folder shows the already-exists
                    // error and greys out the button, even though the name passes the pattern.
                    mNameTextInputLayout.setError(TextUtilities.getColoredText(getString(R.string.dialog_msg_this_folder_name_already_exists), "white"));
                    mNameTextInputLayout.setErrorEnabled(true);
                    changeButtonStatus();
                }

            }
        }
    };

    /**
     * Checks the name again right before sending, because onCreate never disables the button, so
     * it can be tapped before any text has been entered. A valid, unused name continues to
     * addFolder, which leaves the progress dialog showing until its callback finishes.
     */
    private void addNewFolder() {
        if (mEnterFolderName.getText().toString().trim().length() > 0 && mEnterFolderName.getError() == null) {
            TextUtilities textUtilities = new TextUtilities(AddEditFolderActivity.this);
            if (textUtilities.getContainerDtoFromName(mEnterFolderName.getText().toString().trim(), mListFolderDocumentsDtos) == null)
                addFolder();
            else {
                // A duplicate stops the request here; the dialog is dismissed because no callback
                // will ever do it.
                if (mProgressDialog != null && mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                mNameTextInputLayout.setError(TextUtilities.getColoredText(getString(R.string.dialog_msg_this_folder_name_already_exists), "white"));
                mNameTextInputLayout.setErrorEnabled(true);
            }

        } else {
            // An empty name or one with an error on the field ends here: the dialog is dismissed,
            // an error is shown and the button is greyed out.
            if (mProgressDialog != null && mProgressDialog.isShowing())
                mProgressDialog.dismiss();
            mNameTextInputLayout.setError(TextUtilities.getColoredText(getString(R.string.err_msg_only_alphanumeric_underscore_allowed), "white"));
            mNameTextInputLayout.setErrorEnabled(true);
            changeButtonStatus();
        }
    }

    /**
     * This method creates the new folder
     */
    public void addFolder() {
        // The user name, the trimmed folder name and the colour key travel in the
        // RequestEnrichCreateFile passed to createService, since createFolder itself takes no
        // arguments.
        ApiInterface apiServiceContainer =
                ServiceGenerator.createService(ApiInterface.class, new RequestEnrichCreateFile(TouchDoxApplication.getmUserName(), mEnterFolderName.getText().toString().trim(), currentSelectedColor));
        Call<String> call = apiServiceContainer.createFolder();
        // enqueue runs the call in the background and delivers onResponse or onFailure later, so
        // addFolder returns at once while the dialog keeps blocking input.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    // The response body is read as the new folder's id and parsed with
                    // Integer.valueOf to become the local record's key.
                    String folder_id = response.body().toString();
                    // The local record is built with fixed values: a virtual, non-default,
                    // non-secure container with read, write and upload rights, action type ADDED,
                    // and the colour chosen on this screen.
                    ContainerDto_ mParentContainer = new ContainerDto_();
                    mParentContainer.setId(Integer.valueOf(folder_id));
                    mParentContainer.setName(mEnterFolderName.getText().toString().trim());
                    mParentContainer.setDefaultFolder(false);
                    mParentContainer.setSecurityLevel("DEFAULT");
                    mParentContainer.setContainerType("VIRTUAL");
                    mParentContainer.setPhysicalLocation("");
                    mParentContainer.setSecure(false);
                    mParentContainer.setUserName(TouchDoxApplication.getmUserName());
                    mParentContainer.setActionType("ADDED");
                    mParentContainer.setCanRead(true);
                    mParentContainer.setCanWrite(true);
                    mParentContainer.setCanUpload(true);
                    mParentContainer.setContainerColor(currentSelectedColor);
                    ContainerDBHelper.getInstance(AddEditFolderActivity.this).insertContainer(mParentContainer);
                    // The shared update count goes up by one after each local insert, for example
                    // from 3 to 4.
                    TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
                    System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
                    if (mProgressDialog != null && mProgressDialog.isShowing())
                        mProgressDialog.dismiss();
                    // The new container goes back to the starting activity under the key
                    // containerDto with RESULT_OK, and finish closes this screen.
                    Intent i = new Intent();
                    i.putExtra("containerDto", mParentContainer);
                    setResult(RESULT_OK, i);
                    finish();

                } else {
                    // A server response that is not successful keeps the screen open with the name
                    // intact, so the user can tap again after the red error snackbar.
                    if (mProgressDialog != null && mProgressDialog.isShowing())
                        mProgressDialog.dismiss();
                    Snackbar snackbar = Snackbar
                            .make(mLLAddFolderActivity, getResources().getString(R.string.error_occured), Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(Color.RED);
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressDialog != null && mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                Snackbar snackbar = Snackbar
                        .make(mLLAddFolderActivity, getResources().getString(R.string.err_msg_unavailable), Snackbar.LENGTH_LONG)
                        .setAction("Action", null);
                View snackbarView = snackbar.getView();
                snackbarView.setBackgroundColor(Color.RED);
                snackbar.show();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing the dialog when the screen is paused keeps it from outliving its window. The
        // enqueued call is not cancelled, so its callback can still run afterwards.
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same dismissal as in onPause, for the case where the activity is destroyed while the
        // dialog is still showing.
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }
}
