/*
 * Invites a nominee by first name, last name and email, and closes with RESULT_OK when the server
 * answers status 2000. A tap on the add button runs addNewNominee, which checks the two name
 * fields. It then calls checkemail, which checks the email and picks registerNominee for unpaid
 * accounts or registerNomineeForPaidUser for paid ones. Paid accounts must first choose folders or
 * a bin in FolderListLocationSelection. onActivityResult stores the chosen ids in mContainer and
 * mUnCategorizedBinDto, and the display names in mNomEmail, which the paid request and its gate
 * read. One ProgressDialog, shown at the tap, is dismissed on validation failures and when the
 * request completes.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.ContainerDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.MixedDto;
import com.lansatra.touchdox.dto.NomineeDto;
import com.lansatra.touchdox.dto.RequestUserNomineeCreateProfile;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.welravik.dto.UnCategorizedBinDto;
import com.welravik.dto.UnCategorizedBinDto_;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.welravik.utils.TextUtilities;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.lansatra.welravik.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the folder-selection label and as a spinner selection listener
 * whose callback only shows a toast.
 */
public class AddNominee extends BaseActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * Bundle key under which moveToFolderSelection hands the picker its initial selection list,
     * which is always empty when sent from here.
     */
    public static final String DATA_SELECTION_LIST = "data selection list";
    String aString;
    ArrayAdapter<MixedDto> dataAdapter;
    private MixpanelAPI mixpanel;
    ResponseDocumentsAndFolders responseDocumentsAndFolders;
    Bundle b;
    Spinner spinner;
    private String[] resultArr;
    /**
     * Raw id arrays from a request code 1 result; zero entries are skipped when they are copied
     * into mContainer and mUnCategorizedBinDto.
     */
    private long[] containerId;
    private long[] unCategorizedId;
    private ArrayList<String> emailList;
    ArrayAdapter<String> adapter;
    private AutoCompleteTextView mEmailAddress;
    private EditText mLastName, mFirstName;
    private TextView mTVSelectFolder;
    private Button mActionButton;
    private ListView lv;
    private List<String> mListToDisplay;
    private List<NomineeDto> mUserNomineeListDtos;
    private List<MixedDto> mListObjectsToDisplay = null;
    private DocumentDto mDocumentToBeReplaced;
    private ImageView mBackButton;
    /**
     * Folder ids sent with the paid request; each picker result clears and refills it, so it never
     * accumulates across selections.
     */
    private List<Long> mContainer;
    private MixedDto mSelectedContainer;
    /**
     * Id of the chosen uncategorized bin, or null when none was chosen; it is boxed so that null
     * can be passed to the request.
     */
    private Long mUnCategorizedBinDto;
    private DocumentDto mSelectedDocument;
    private LinearLayout mLoginFormView;
    private ArrayList<MixedDto> mSelectionList;
    /**
     * Display names of the picked items, shown in lv; a non-empty list is the only check that a
     * paid user chose a destination before inviting.
     */
    private ArrayList<String> mNomEmail = new ArrayList<>();
    private ArrayList<MixedDto> mListOfSelectionToBeSent;
    private ResponseDocumentsAndFolders mDocumentsAndFoldersList;
    private boolean mEmailAddressValid = false;
    private boolean mCleanList;
    /**
     * Created anew on each tap by addNewNominee and dismissed by whichever validation or response
     * branch ends the attempt.
     */
    private ProgressDialog mProgressDialog;
    boolean backFromChild = false;
    /**
     * Filled from TouchDoxApplication after PrivateCodeValidateActivity returns OK for request
     * 1002.
     */
    private String mPrivateKey;
    private MixedDto[] resultArry;

    public DocumentDto getmSelectedDocument() {
        return mSelectedDocument;
    }

    public void setmSelectedDocument(DocumentDto mSelectedDocument) {
        this.mSelectedDocument = mSelectedDocument;
    }

    /**
     * Binds the form, wires the toolbar back arrow, loads email suggestions and tracks a screen
     * view. RESULT_CANCELED is set last as the default, so leaving by the back arrow or system
     * back reports a cancel unless a 2000 response later sets RESULT_OK.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_nominee);
        mFirstName = (EditText) findViewById(R.id.et_firstname);
        mLastName = (EditText) findViewById(R.id.et_lastname);
        mActionButton = (Button) findViewById(R.id.add_nominee);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        setTitle(R.string.add_nomineeee_heading);
        myToolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        // The back arrow closes without setting a result, so the caller sees the RESULT_CANCELED
        // set at the end of onCreate.
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TouchDoxApplication.setFlag(true);
                finish();
            }
        });
        mListOfSelectionToBeSent = new ArrayList<MixedDto>();
        mLoginFormView = (LinearLayout) findViewById(R.id.login_form);
        lv = (ListView) findViewById(R.id.outputList);
        mEmailAddress = (AutoCompleteTextView) findViewById(R.id.et_email_address);
        mTVSelectFolder = (TextView) findViewById(R.id.tv_folder_selection);
        mContainer = new ArrayList<>();
        mUserNomineeListDtos = new ArrayList<>();
        mTVSelectFolder.setOnClickListener(this);
        mActionButton.setText(getResources().getString(R.string.invite_dia));
        // The anonymous listener registered next replaces this one, so taps on this button go
        // straight to addNewNominee and never reach onClick.
        mActionButton.setOnClickListener(this);
        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewNominee();

            }
        });
        showContact();
        // The tracker is kept in a field so onDestroy can flush events queued during the screen's
        // life.
        mixpanel = MixpanelAPI.getInstance(AddNominee.this, "YOUR_MIXPANEL_TOKEN");
        mixpanel.track("Add Nominee Screen");
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mixpanel.flush();
    }

    /**
     * Returns the same object held in responseDocumentsAndFolders after appending one empty
     * ContainerDto and one empty UnCategorizedBinDto; the instance created on the first line is
     * replaced at once. Each call appends another empty pair, so two calls leave two blank entries
     * in each list.
     */
    public ResponseDocumentsAndFolders getmDocumentsAndFoldersList() {
        mDocumentsAndFoldersList = new ResponseDocumentsAndFolders();
        mDocumentsAndFoldersList = responseDocumentsAndFolders;
        mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto().getContainerDtos().add(new ContainerDto());
        mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().add(new UnCategorizedBinDto());

        return mDocumentsAndFoldersList;
    }

    /**
     * Feeds the email field's suggestions from the application's saved list, or an empty list when
     * none is stored. A threshold of 1 shows matches after the first typed character.
     */
    private ArrayList<String> showContact() {
        emailList = new ArrayList<String>();
        if (TouchDoxApplication.getmEmailList() != null) {
            emailList = TouchDoxApplication.getmEmailList();
        }
        adapter = new ArrayAdapter<String>
                (this, R.layout.row_layout, R.id.label, emailList);
        mEmailAddress.setThreshold(1);
        mEmailAddress.setAdapter(adapter);
        return emailList;
    }


    /**
     * Shows the progress dialog before validating, so each failing branch must dismiss it. Both
     * name fields are checked before deciding, so both error markers appear together when both
     * fields are blank.
     */
    private void addNewNominee() {
        mProgressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.progress_layout);
        if (TextUtils.isEmpty(mFirstName.getText().toString().trim())) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            mFirstName.setError(TextUtilities.getColoredText(getString(R.string.err_msg_rectify_errors), "white"));

        }
        if (TextUtils.isEmpty(mLastName.getText().toString().trim())) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            mLastName.setError(TextUtilities.getColoredText(getString(R.string.err_msg_rectify_errors), "white"));
        }
        // The decision reads the error markers back from the views rather than from local flags,
        // so any error still set on either field cancels the attempt.
        boolean cancel;
        cancel = mFirstName.getError() != null;
        cancel |= mLastName.getError() != null;
        if (!cancel) {
            checkemail();
        } else {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            Snackbar snackbar = Snackbar
                    .make(mLoginFormView, getResources().getString(R.string.err_msg_field_cant_blank), Snackbar.LENGTH_LONG)
                    .setAction("Action", null);
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(Color.RED);
            snackbar.show();
        }
    }

    /**
     * The email must be non-blank after trimming and pass TextUtilities.isEmailValid. The trimmed
     * value is checked, and the request sends it too.
     */
    private void checkemail() {
        if (mEmailAddress.getText() != null && mEmailAddress.getText().toString().trim().length() > 0 && TextUtilities.isEmailValid(mEmailAddress.getText().toString().trim())) {
            // Paid accounts must have picked at least one folder or bin, tracked by mNomEmail;
            // unpaid accounts register without any destination.
            if (TouchDoxApplication.isPaid()) {
                if (mNomEmail != null && mNomEmail.size() > 0) {
                    registerNomineeForPaidUser();
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    Snackbar snackbar = Snackbar
                            .make(mLoginFormView, getResources().getString(R.string.please_select_folder), Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(Color.RED);
                    snackbar.show();
                }
            } else {
                registerNominee();
            }
        } else {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            Snackbar snackbar = Snackbar
                    .make(mLoginFormView, getResources().getString(R.string.err_msg_enter_valid_email), Snackbar.LENGTH_LONG)
                    .setAction("Action", null);
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(Color.RED);
            snackbar.show();
        }
    }

    /**
     * Hides folder selection for unpaid accounts on each resume, so unpaid users cannot open the
     * picker.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!TouchDoxApplication.isPaid()) {
            mTVSelectFolder.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the names as typed, the trimmed email and the current user's name, with null for
     * folders and bin. The request object goes to ServiceGenerator rather than to
     * createnomineeAccount, which takes no arguments.
     */
    private void registerNominee() {
        RequestUserNomineeCreateProfile requestUserNomineeCreateProfile = new RequestUserNomineeCreateProfile(mFirstName.getText().toString(), mLastName.getText().toString(), mEmailAddress.getText().toString().trim(), TouchDoxApplication.getmUserName(), null, null);
        ApiInterface service = ServiceGenerator.createService(ApiInterface.class, requestUserNomineeCreateProfile);
        Call<ResponseBody> call = service.createnomineeAccount();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // The body is read once as a string and parsed; the status sits under the
                        // top-level "response" object, so {"response":{"status":2000}} takes the
                        // success branch.
                        String s = response.body().string();
                        JSONObject jsonObject = new JSONObject(s);
                        JSONObject dataObject = jsonObject.getJSONObject("response");
                        long status = dataObject.getLong("status");
                        // On 2000 the result is set before finish, so the caller receives
                        // RESULT_OK.
                        if (status == 2000) {
                            setResult(RESULT_OK);
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                            }
                            Snackbar snackbar = Snackbar
                                    .make(mLoginFormView, getResources().getString(R.string.nominee_added), Snackbar.LENGTH_LONG)
                                    .setAction("Action", null);
                            View sbView = snackbar.getView();
                            sbView.setBackgroundColor(Color.RED);
                            snackbar.show();
                            finish();
                        } else if (status == 5016) {
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                            }
                            Snackbar snackbar = Snackbar
                                    .make(mLoginFormView, getResources().getString(R.string.error_occured), Snackbar.LENGTH_LONG)
                                    .setAction("Action", null);
                            View sbView = snackbar.getView();
                            sbView.setBackgroundColor(Color.RED);
                            snackbar.show();
                        } else if (status == 5017) {
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                            }
                            Snackbar snackbar = Snackbar
                                    .make(mLoginFormView, getResources().getString(R.string.error_occured), Snackbar.LENGTH_LONG)
                                    .setAction("Action", null);
                            View sbView = snackbar.getView();
                            sbView.setBackgroundColor(Color.RED);
                            snackbar.show();
                        } else {
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                            }
                            Snackbar snackbar = Snackbar
                                    .make(mLoginFormView, getResources().getString(R.string.error_occured), Snackbar.LENGTH_LONG)
                                    .setAction("Action", null);
                            View sbView = snackbar.getView();
                            sbView.setBackgroundColor(Color.RED);
                            snackbar.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        finish();
                    } catch (IOException e) {
                        e.printStackTrace();
                        showRequestError();
                    }
                } else {
                    showRequestError();
                }
            }

            // Transport failures such as no connection end the same way as an unsuccessful HTTP
            // code.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showRequestError();

            }
        });


    }

    /**
     * Shared ending for HTTP errors, read failures and transport failures: it hides the progress
     * dialog, shows the generic error snackbar and leaves the screen open for a retry.
     */
    private void showRequestError() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        Snackbar snackbar = Snackbar
                .make(mLoginFormView, getResources().getString(R.string.err_msg_error_occurred), Snackbar.LENGTH_LONG)
                .setAction("Action", null);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.RED);
        snackbar.show();
    }

    /**
     * Follows the same status handling as registerNominee, but sends the picked folder ids and bin
     * id, and treats a successful response without a body as a request error.
     */
    private void registerNomineeForPaidUser() {
        // Sends whatever mContainer and mUnCategorizedBinDto hold at tap time.
        // mUnCategorizedBinDto is reset by each folder-picker result, so only a bin from the
        // latest selection is sent.
        RequestUserNomineeCreateProfile requestUserNomineeCreateProfile = new RequestUserNomineeCreateProfile(mFirstName.getText().toString(), mLastName.getText().toString(), mEmailAddress.getText().toString().trim(), TouchDoxApplication.getmUserName(), mContainer, mUnCategorizedBinDto);
        ApiInterface service = ServiceGenerator.createService(ApiInterface.class, requestUserNomineeCreateProfile);
        Call<ResponseBody> call = service.createnomineeAccount();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful() && response.body() != null) {
                    try {
                        String s = response.body().string();
                        JSONObject jsonObject = new JSONObject(s);
                        JSONObject dataObject = jsonObject.getJSONObject("response");
                        long status = dataObject.getLong("status");
                        if (status == 2000) {
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                            }
                            setResult(RESULT_OK);
                            Snackbar snackbar = Snackbar
                                    .make(mLoginFormView, getResources().getString(R.string.nominee_added), Snackbar.LENGTH_LONG)
                                    .setAction("Action", null);
                            View sbView = snackbar.getView();
                            sbView.setBackgroundColor(Color.RED);
                            snackbar.show();
                            finish();
                        } else if (status == 5016) {
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                            }
                            Snackbar snackbar = Snackbar
                                    .make(mLoginFormView, getResources().getString(R.string.error_occured), Snackbar.LENGTH_LONG)
                                    .setAction("Action", null);
                            View sbView = snackbar.getView();
                            sbView.setBackgroundColor(Color.RED);
                            snackbar.show();
                        } else if (status == 5017) {
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                            }
                            Snackbar snackbar = Snackbar
                                    .make(mLoginFormView, getResources().getString(R.string.error_occured), Snackbar.LENGTH_LONG)
                                    .setAction("Action", null);
                            View sbView = snackbar.getView();
                            sbView.setBackgroundColor(Color.RED);
                            snackbar.show();
                        } else {
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                            }
                            Snackbar snackbar = Snackbar
                                    .make(mLoginFormView, getResources().getString(R.string.error_occured), Snackbar.LENGTH_LONG)
                                    .setAction("Action", null);
                            View sbView = snackbar.getView();
                            sbView.setBackgroundColor(Color.RED);
                            snackbar.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        finish();
                    } catch (IOException e) {
                        e.printStackTrace();
                        showRequestError();
                    }
                } else {
                    showRequestError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showRequestError();

            }
        });


    }


    /**
     * Shows a long toast naming the selected item by its toString value.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // On selecting a spinner item
        String item = parent.getItemAtPosition(position).toString();

        // Showing selected spinner item
        Toast.makeText(parent.getContext(), "Selected: " + item, Toast.LENGTH_LONG).show();

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * Sends taps on the folder label to the picker; the action_button case runs the same
     * validation as the add button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_folder_selection:
                moveToFolderSelection();
                break;
            case R.id.action_button:
                addNewNominee();
                break;

        }


    }

    /**
     * Handles three request codes. Code 1 copies raw id arrays, 1001 replaces the picked
     * destinations from the folder picker, and 1002 stores the private code after validation. A
     * result other than OK leaves all state as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {

            if (resultCode == Activity.RESULT_OK) {
                // An OK result for this code must carry extras; either id array may be absent, and
                // both are checked before use.
                resultArr = data.getExtras().getStringArray("selectedItems");
                containerId = data.getExtras().getLongArray("containerId");
                unCategorizedId = data.getExtras().getLongArray("unCategorizedId");
                // Keeps only the last nonzero bin id, so [0, 7, 0, 9] leaves 9; an all-zero array
                // leaves the earlier value untouched.
                if (unCategorizedId != null) {
                    for (long id : unCategorizedId) {
                        if (id != 0) {
                            mUnCategorizedBinDto = id;
                        }
                        Log.d("mUnCategorizedBinDto", "" + mUnCategorizedBinDto);

                    }
                }
                // Replaces the folder list instead of merging into it, and drops zero ids, so [4,
                // 0, 6] gives [4, 6].
                if (containerId != null) {
                    mContainer.clear();
                    for (long id : containerId) {
                        if (id != 0) {
                            mContainer.add(id);
                        }
                        Log.d("containerId", "" + id);

                    }
                }
                backFromChild = true;
            }
        } else if (requestCode == 1002) {
            // Clears the upload flag set in moveToPrivateCodeActivity and keeps the private code
            // the application now holds.
            if (resultCode == Activity.RESULT_OK) {
                TouchDoxApplication.setUploadCode(false);
                mPrivateKey = TouchDoxApplication.getmPrivateCode();
            }
        } else if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                if (data.getExtras() != null) {

                    // Wipes every earlier destination before reading the new list, so a new pick
                    // replaces the old one entirely, and a pick without a bin leaves
                    // mUnCategorizedBinDto null.
                    if (mSelectionList != null) {
                        mSelectionList.clear();
                    }
                    mSelectionList = data.getExtras().getParcelableArrayList("selected_list");
                    if (mContainer != null) {
                        mContainer.clear();
                    }
                    mUnCategorizedBinDto = null;
                    if (mNomEmail != null) {
                        mNomEmail.clear();
                    }

                    // mNomEmail gets the name of each picked item, folders and bins alike, in pick
                    // order.
                    if (mSelectionList != null && mSelectionList.size() > 0) {
                        for (MixedDto o : mSelectionList) {
                            mNomEmail.add(o.getNotNullName());
                        }
                    }

                    // Splits the picks by type: folders are appended to mContainer, and each bin
                    // overwrites mUnCategorizedBinDto, so the last bin wins. The picks [folder 3,
                    // bin 5, folder 8] give mContainer [3, 8], bin 5 and three names.
                    for (MixedDto o : mSelectionList) {
                        if (o instanceof ContainerDto_) {
                            mContainer.add(o.getValidObjectId());

                        } else if (o instanceof UnCategorizedBinDto_) {
                            mUnCategorizedBinDto = o.getValidObjectId();
                        }

                    }
                    // The list shows the picked names so the user can see the chosen destinations;
                    // this local adapter is separate from the email-suggestion adapter field.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>
                            (this, R.layout.layout_folder_list, R.id.label, mNomEmail);
                    lv.setAdapter(adapter);

                }
            }
        }
    }

    /**
     * Opens the picker in select-folder mode with an empty preselection and the add-nominee flag;
     * its answer arrives in onActivityResult as request 1001.
     */
    private void moveToFolderSelection() {
        Intent intent = new Intent(this, FolderListLocationSelection.class);
        Bundle bundle = new Bundle();
        bundle.putString(getResources().getString(R.string.tag_bundle_currentoperation), getResources().getString(R.string.select_folder));
        mListOfSelectionToBeSent.clear();
        bundle.putParcelableArrayList(DATA_SELECTION_LIST, mListOfSelectionToBeSent);
        bundle.putBoolean("addNomiee", true);

        intent.putExtras(bundle);
        startActivityForResult(intent, 1001);

    }

    /**
     * Remembers a picked folder or bin in mSelectedContainer and ignores other types. A folder
     * whose security level is HIGH, compared ignoring case, needs the private code first, so the
     * validation screen opens.
     */
    public void onListItemSelected(MixedDto holder) {

        if (holder instanceof ContainerDto_ || holder instanceof UnCategorizedBinDto_) {
            if (holder instanceof ContainerDto_) {
                mSelectedContainer = (ContainerDto_) holder;
                if (((ContainerDto_) mSelectedContainer).getSecurityLevel() != null && ((ContainerDto_) mSelectedContainer).getSecurityLevel().equalsIgnoreCase("HIGH")) {
                    moveToPrivateCodeActivity();
                }
            } else {
                mSelectedContainer = (UnCategorizedBinDto_) holder;
            }
        }
    }

    /**
     * Sets the upload-code flag before launching; an OK result for request 1002 clears it again.
     */
    private void moveToPrivateCodeActivity() {
        TouchDoxApplication.setUploadCode(true);
        Intent intent = new Intent(this, PrivateCodeValidateActivity.class);
        startActivityForResult(intent, 1002);
    }
}
