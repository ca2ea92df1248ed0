/*
 * Sends the selected documents to one email address, either as a zipped attachment or as a
 * one-time share link, through a REST request. onCreateView reads the document list from the
 * fragment arguments and records whether any of the documents is secure. initViews then sets up
 * the field validators, the one-time-share toggle and the address suggestions. The activity's
 * shared done button is bound in onResume and released in onPause, so its click reaches emailOrOTS
 * only while this screen is active. emailOrOTS checks the address and the message, and mailOrShare
 * then chooses the endpoint and where the password comes from. Both send methods start the task
 * and pop this fragment straight away.
 */
package com.lansatra.touchdox.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import com.lansatra.welravik.R;
import com.lansatra.welravik.textwatcher.library.PSTextWatcher;
import com.lansatra.welravik.textwatcher.library.PSTextWatcherRegex;
import com.lansatra.welravik.textwatcher.library.wordvalidators.MaxLengthWordValidator;
import com.lansatra.welravik.textwatcher.library.wordvalidators.RegexWordValidator;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.RequestEmailDocumentsFromQueue;
import com.lansatra.touchdox.dto.RequestShareDocumentLinkFromQueue;
import com.lansatra.touchdox.dto.ResponseInvitationInfo;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;

import java.util.ArrayList;
import java.util.List;

public class EmailOrOTSFavFragment extends BaseFragment {

    private View mFragmentView;
    /**
     * Set once in onCreateView when any selected document is secure or has security level "HIGH".
     * When it is true, checkDocuments blocks the one-time-share toggle and mailOrShare always asks
     * for a password through a dialog.
     */
    private boolean mIsAnyDocumentSecure = false;

    private AutoCompleteTextView mTVEmailAddress;
    private ToggleButton mToggleOneTimeShare;
    private EditText mETEmailMessage;
    private EditText mETPassword;

    private ArrayList<String> emailList;
    private ArrayAdapter<String> adapter;
    /**
     * Filled from the arguments in onCreateView. prepareUidsList reads it, so it must be set
     * before either send method runs.
     */
    private List<DocumentDto> mSelectedDocumentDtos;

    // Fragment Interactions
    private HomeActivity mHomeActivity;
    private TextUtilities mUtils;
    /**
     * The activity's done button, which other screens also use. This fragment attaches its click
     * listener only between onResume and onPause.
     */
    private ImageButton mActionButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        TextUtilities.debugLog("EmailOrOTSFavFragment start");

            View view = inflater.inflate(R.layout.fragment_email_ots, container, false);
            view.findViewById(R.id.ll_doc_details).setVisibility(View.GONE);
            mFragmentView = view;

            // Getting the list of DocumentDtos passed through arguments
            mSelectedDocumentDtos = getArguments().getParcelableArrayList("selected document list");

            for (DocumentDto documentDto : mSelectedDocumentDtos) {
                // A null security level is replaced by an empty string so that equals is never
                // called on null. For example, a document with isSecure false and level "HIGH"
                // still marks the whole set secure. The loop stops at the first match.
                if (documentDto.isSecure() || (documentDto.getSecurityLevel() == null ?
                        "" : documentDto.getSecurityLevel()).equals("HIGH")) {
                    mIsAnyDocumentSecure = true;
                    break;
                }
            }

            initViews();
            return view;

    }

    private void initViews() {
        mHomeActivity = (HomeActivity) getActivity();
        mHomeActivity.setFragmentTitle(getActivity().getString(R.string.share));
        mUtils = mHomeActivity.getmUtils();
        mActionButton = mHomeActivity.getmButtonDone();
        mTVEmailAddress = (AutoCompleteTextView) mFragmentView.findViewById(R.id.et_email_address);
        mETPassword = (EditText) mFragmentView.findViewById(R.id.et_password);
        // The password is limited to 6 characters, using letters, digits, hyphen and underscore.
        // mailOrShare checks this field's getError before emailing, so a validation failure here
        // stops that path.
        mETPassword.addTextChangedListener(new PSTextWatcher(
                mETPassword,
                null,
                false,
                new MaxLengthWordValidator(getString(R.string.not_more_than_6_allowed), 6),
                new RegexWordValidator(getString(R.string.only_letters_numbers_underscore_spaces_and_hypen_are_allowed),
                        PSTextWatcherRegex.REGEX_ALPHANUMERIC_HYPHEN_UNDERSCORE_ONLY))
        );
        mETEmailMessage = (EditText) mFragmentView.findViewById(R.id.et_email_ots_message);
        // The message allows up to 200 characters and, unlike the password, also allows spaces.
        // emailOrOTS refuses to send while this field's getError is non-null.
        mETEmailMessage.addTextChangedListener(new PSTextWatcher(
                mETEmailMessage,
                null,
                false,
                new MaxLengthWordValidator(getString(R.string.not_more_than_200_characters_allowed), 200),
                new RegexWordValidator(getString(R.string.only_letters_numbers_underscore_spaces_and_hypen_are_allowed),
                        PSTextWatcherRegex.REGEX_ALPHANUMERIC_HYPHEN_UNDERSCORE_SPACES_ONLY))
        );
        mETEmailMessage.setOnLongClickListener(TextUtilities.disablePaste());
        mToggleOneTimeShare = (ToggleButton) mFragmentView.findViewById(R.id.toggle_one_time_share);
        // Turning one-time share on hides the password field, because that path sends no typed
        // password. When checkDocuments unchecks the toggle, this listener fires again with false
        // and the field is shown again.
        mToggleOneTimeShare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mETPassword.setVisibility(View.GONE);
                } else {
                    mETPassword.setVisibility(View.VISIBLE);
                }
                checkDocuments(isChecked);
            }
        });
        showContact();
    }
    /**
     * Requests invitation info for the current user with a GET. The callback calls showContact
     * whether or not the response is a ResponseInvitationInfo, so the suggestions are rebuilt in
     * either case.
     */
    private void fetchInvitee() {
        // Each slot has a fixed meaning, and the two send methods use the same slot order. Slots 4
        // and 8 are null here.
        Object params[] = new Object[]{
                "/subaccounts/InvitationInfo/"
                        + TouchDoxApplication.getmUserName(), // Path
                TouchDoxApplication.getmUserName(), // Parameters
                "GET", // Request Type
                ResponseInvitationInfo.class, // Response object Class
                null,
                "application/json", // Request Content Type
                "application/json", // Response Content Type
                TouchDoxApplication.getmToken(), // X-Auth-Token
                null,
                ""
        };
        CallbackInterface ci = new CallbackInterface() {
            @Override
            public void run(Object obj) {
                if (obj != null && obj instanceof ResponseInvitationInfo) {
                    showContact();
                } else {
                    showContact();
                }
            }
        };
        TextUtilities.RestExecAsyncTask<Void, ResponseInvitationInfo> mRestAsynTask = mUtils.new RestExecAsyncTask<Void, ResponseInvitationInfo>(
                ci, params);
        mRestAsynTask.execute();

    }
    /**
     * Builds the address suggestions from the application's cached email list. If that list is
     * null, an empty list is used so the adapter never gets null. A threshold of 1 makes
     * suggestions appear after the first typed character.
     */
    private ArrayList<String> showContact() {


        emailList = new ArrayList<>();
        if (TouchDoxApplication.getmEmailList() != null)
            emailList = TouchDoxApplication.getmEmailList();
        adapter = new ArrayAdapter<String>(mHomeActivity, R.layout.row_layout, R.id.label, emailList);
        mTVEmailAddress.setThreshold(1);
        mTVEmailAddress.setAdapter(adapter);
        return emailList;
    }

    /**
     * Called from the toggle listener. For a secure set, checking the toggle shows an alert and
     * unchecks it again, so a one-time link cannot be chosen. Unchecking the toggle, or checking
     * it for a non-secure set, does nothing.
     */
    protected void checkDocuments(boolean isChecked) {
        if (mIsAnyDocumentSecure && isChecked) {
            TextUtilities.showAlertDialog(getActivity(), getActivity().getString(R.string.err_msg_can_t_share_list_containing_secure_documents));
            mToggleOneTimeShare.setChecked(false);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        mActionButton.setVisibility(View.VISIBLE);
        // The listener is reattached on each resume because onPause clears it.
        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailOrOTS();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        sendView("Email/OTS fav docs screen");
    }

    @Override
    public void onPause() {
        super.onPause();
        mActionButton.setVisibility(View.GONE);
        // Clearing the listener ensures a tap on the shared button after this screen pauses no
        // longer calls emailOrOTS here.
        mActionButton.setOnClickListener(null);
    }

    private void emailOrOTS() {
        if (mTVEmailAddress.getText() != null &&
                mTVEmailAddress.getText().toString().trim().length() > 0 &&
                TextUtilities.isEmailValid(mTVEmailAddress.getText().toString().trim())) {
            if(mETEmailMessage.getError()==null) {
                mailOrShare();
            } else
               TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_rectify_errors, 2000 );
        } else {
            TextUtilities.showSuperToast(mHomeActivity,R.string.err_msg_enter_valid_email, 2000);
        }
    }

    /**
     * Chooses what to send. For a non-secure set: with the toggle on, it sends a share link with a
     * null password; with a typed password that has no error, it emails using that password; with
     * a blank password, it emails with a null password. For a secure set, a password dialog runs
     * first and the toggle then picks the path.
     */
    private void mailOrShare() {
        if (!mIsAnyDocumentSecure) {
            if (mToggleOneTimeShare.isChecked()) {
                oneTimeShareQueue(null);
            } else if (mETPassword.getText() != null && mETPassword.getText().toString().trim().length() > 0) {
                if (mETPassword.getError() == null) {
                    // The blank check trims the text, but the untrimmed text is what gets sent as
                    // the password.
                    emailQueue(mETPassword.getText().toString());
                } else {
                    TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_rectify_errors, 2000);
                }

            } else {
                emailQueue(null);
            }
        } else {
            // The callback ignores its argument and reads the password from mUtils.mPassword.
            mUtils.createPasswordDialog(new CallbackInterface() {
                @Override
                public void run(Object object) {
                    // Email or Share
                    if (mToggleOneTimeShare.isChecked()) {
                        oneTimeShareQueue(mUtils.mPassword);
                    } else {
                        emailQueue(mUtils.mPassword);
                    }
                }
            }, null);
        }
    }

    /**
     * Shares the link of the selected documents over email.
     */
    private void oneTimeShareQueue(String password) {
        List<String> uidList = prepareUidsList();
        // The password comes before the message here. emailQueue's request takes them in the
        // reverse order.
        RequestShareDocumentLinkFromQueue requestShareDocumentLinkFromQueue =
                new RequestShareDocumentLinkFromQueue(
                        TouchDoxApplication.getmUserName(),                 // Username
                        mTVEmailAddress.getText().toString().trim(),        // Email
                        password,                                           // password
                        String.valueOf(mETEmailMessage.getText()),          // Email Message
                        uidList);


        // Ten positional slots, laid out as in fetchInvitee. Slots 4 and 8 stay null by default.
        Object[] params_for_send_mail =
                new Object[10];

        params_for_send_mail[0] = "/documentManagement/shareDocumentLinkFromQueue"; // Path
        params_for_send_mail[1] = requestShareDocumentLinkFromQueue;                  // Parameters
        params_for_send_mail[2] = "PUT";                                           // Request Type
        params_for_send_mail[3] = String.class;                                    // Rest Response object class /String
        params_for_send_mail[5] = "application/json";                              // Request Content Type
        params_for_send_mail[6] = "application/json";                              // Response Content Type
        params_for_send_mail[7] = TouchDoxApplication.getmToken();                         // X-Auth-Token
        params_for_send_mail[9] = "";
        // Result handler; not passed to the task below
        CallbackInterface mailCI = new CallbackInterface() {

            @Override
            public void run(Object obj) {

                // Success only when the response text is "true", ignoring case. For example,
                // "TRUE" counts, but any other text or null shows the error toast.
                if (obj != null && obj.toString().equalsIgnoreCase("true")) {
                    TextUtilities.showSuperToast(mHomeActivity, R.string.dialog_msg_one_time_share_link_sent_securely, 2000);
                    mHomeActivity.mFragmentManager.popBackStack();
                } else {
                    TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_error_occurred, 2000);
                }

            }
        };
        // Querying rest API to queue the share request at server side
        TextUtilities.MyRestExexAsyncTaskFirstTime<RequestEmailDocumentsFromQueue, Void> mRestAsynTask =
                mUtils.new MyRestExexAsyncTaskFirstTime<RequestEmailDocumentsFromQueue, Void>(
                        null, params_for_send_mail);
        // The request-sent toast and the back-stack pop happen right after execute, without
        // waiting for the server's reply.
        mRestAsynTask.execute();
        TextUtilities.showSuperToast(mHomeActivity, R.string.request_sent, 2000);
        mHomeActivity.mFragmentManager.popBackStack();

    }

    /**
     * Emails the zipped selected documents over email.
     */
    private void emailQueue(String password) {

        // The message comes before the password here, the reverse of the order used for the
        // share-link request.
        RequestEmailDocumentsFromQueue requestEmailDocumentsFromQueue =
                new RequestEmailDocumentsFromQueue(
                        TouchDoxApplication.getmUserName(),         // Username
                        mTVEmailAddress.getText().toString().trim(),// Email
                        String.valueOf(mETEmailMessage.getText()),  // Email Message
                        password,                            // password
                        prepareUidsList());


        Object[] params_for_send_mail =
                new Object[10];

        // This endpoint is called with POST, while the share-link endpoint uses PUT.
        params_for_send_mail[0] = "/documentManagement/sendZipAsAttachmentViaEmail"; // Path
        params_for_send_mail[1] = requestEmailDocumentsFromQueue;                  // Parameters
        params_for_send_mail[2] = "POST";                                          // Request Type
        params_for_send_mail[3] = String.class;                                    // Rest Response object class /String
        params_for_send_mail[5] = "application/json";                              // Request Content Type
        params_for_send_mail[6] = "application/json";                              // Response Content Type
        params_for_send_mail[7] = TouchDoxApplication.getmToken();                         // X-Auth-Token
        params_for_send_mail[9] = "";
        // Result handler; not passed to the task below
        CallbackInterface mailCI = new CallbackInterface() {

            @Override
            public void run(Object obj) {

                if (obj != null && obj.toString().equalsIgnoreCase("true")) {
                    TextUtilities.showSuperToast(mHomeActivity, R.string.dialog_msg_documents_mailed, 2000);
                    mHomeActivity.mFragmentManager.popBackStack();
                } else {
                    TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_error_occurred, 2000);
                }

            }
        };
        // Querying rest API to queue the email request at server side
        TextUtilities.MyRestExexAsyncTaskFirstTime<RequestEmailDocumentsFromQueue, Void> mRestAsynTask =
                mUtils.new MyRestExexAsyncTaskFirstTime<RequestEmailDocumentsFromQueue, Void>(
                        null, params_for_send_mail);
        // As with the share link, the screen is closed as soon as the task starts, whatever the
        // server later returns.
        mRestAsynTask.execute();
        TextUtilities.showSuperToast(mHomeActivity, R.string.request_sent, 2000);
        mHomeActivity.mFragmentManager.popBackStack();

    }

    /**
     * @return List of Uids of interested DocumentDtos.
     */
    private List<String> prepareUidsList() {
        ArrayList<String> uidList = new ArrayList<>();

        for (DocumentDto documentDto : mSelectedDocumentDtos) {
            uidList.add(documentDto.getPhysicalDocumentUid());
        }

        return uidList;
    }

}
