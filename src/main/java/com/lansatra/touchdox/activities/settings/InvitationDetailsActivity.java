/*
 * Lists the signed-in user's sent invitations and lets them invite a new email address, resend a
 * pending invitation or remove one. On create, fetchInvitee loads the list from the server; its
 * callback stores the DTOs and showUserInviteeList rebuilds the rows, and both a delete and a
 * RESULT_OK return from InviteMember trigger the same refetch. One NomineeOnClickListener routes
 * the header button and the row buttons by view id, reading each row's InvitationDto from the
 * clicked view's tag. Adding a new invitee runs dialog, then checkemail, then
 * checkEmailValidation, then invitemember, and each REST step is asynchronous. mEmailAddressValid
 * carries the server's answer from the validation call into the create request.
 */
package com.lansatra.touchdox.activities.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatra.welravik.R;
import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.InvitationDto;
import com.lansatra.touchdox.dto.NomineeDto;
import com.lansatra.touchdox.dto.NomineeInfo;
import com.lansatra.touchdox.dto.RequestInvitation;
import com.lansatra.touchdox.dto.ResponseInvitationInfo;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;

import java.util.ArrayList;
import java.util.List;

public class InvitationDetailsActivity extends BaseActivity {
    private LinearLayout mLLYourInviteeListContainer;
    /**
     * A single listener instance is shared by the header button and every row's resend and delete
     * views, and it tells them apart only by view id.
     */
    private NomineeOnClickListener mClickListener;
    Button actionButton;
    private ImageButton mBackButton;
    private LayoutInflater mLayoutInflater;
    private TextUtilities mUtils;
    /**
     * Replaced wholesale by each fetch callback and read by showUserInviteeList; it stays an empty
     * list until the first fetch answers.
     */
    private List<InvitationDto> mUserNomineeListDtos;
    private NomineeInfo mUserNomineeList;
    /**
     * Request code for ManageNomineeActivity; onActivityResult has no case for it, so results from
     * that screen are ignored.
     */
    private static final int MANAGE_NOMINEE = 1;
    /**
     * Request code for InviteMember; a RESULT_OK return with this code makes onActivityResult
     * reload the list.
     */
    private static final int ADDING_NEW_INVITEE = 1001;
    private List<String> mListObjectsToDisplay;
    private Dialog dialog;
    private AutoCompleteTextView mEmailAddress;
    private Button mCloseButton;
    private ArrayAdapter<String> adapter;
    /**
     * Written by the validation callback and read by invitemember. It starts false, and a null
     * validation response leaves whatever value an earlier check set.
     */
    private boolean mEmailAddressValid = false;
    private ArrayList<String> emailList = new ArrayList<String>();
    private static List<InvitationDto> invitationDtoList = new ArrayList<InvitationDto>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_activity);
        mUserNomineeListDtos = new ArrayList<InvitationDto>();

        mUtils = new TextUtilities(this);
        mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mClickListener = new NomineeOnClickListener();
        mListObjectsToDisplay = new ArrayList<String>();

        mLLYourInviteeListContainer = (LinearLayout) findViewById(R.id.ll_your_invite_list_container);
        ((TextView) findViewById(R.id.activity_heading)).setText(TextUtilities.getBoldText(getString(R.string.activity_heading_Invitation)));
        findViewById(R.id.action_search_button).setVisibility(View.GONE);
        actionButton = (Button) findViewById(R.id.act_button);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(getString(R.string.new_fav));
        actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.addwhiteicon, 0, 0, 0);
        // Tapping this header button opens the email dialog through the listener's act_button
        // case.
        actionButton.setOnClickListener(mClickListener);

        // The request only starts here; rows appear later, when the callback runs, so the
        // container is empty right after onCreate.
        fetchInvitee();

        mBackButton = (ImageButton) findViewById(R.id.action_setting_button);
        mBackButton.setVisibility(View.VISIBLE);
        mBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                TouchDoxApplication.setFlag(true);
                finish();
            } // end onClick
        }); // end mBackButton.setOnClickListener

    } // end onCreate

    @Override
    protected void onDestroy() {
        super.onDestroy();
        actionButton.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the add-invitee code is handled, and only on RESULT_OK, so a cancelled InviteMember
        // leaves the current rows as they are.
        switch (requestCode) {
            case ADDING_NEW_INVITEE:
                if (resultCode == RESULT_OK) {
                    fetchInvitee(); // to refresh the list when a new invitee is
                    // added
                }
                break;

        }
    }

    private void showInviteMember() {

        final Intent intent = new Intent(this, InviteMember.class);

        // Using ADDING_NEW_INVITEE is what makes onActivityResult refetch the list when this
        // screen returns RESULT_OK.
        startActivityForResult(intent, ADDING_NEW_INVITEE);
    }

    private void showEmailDialog() {
        // Each call builds a new Dialog and overwrites the field; the close and cancel handlers
        // dismiss whatever the field holds when they run.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.invite_dialog);
        mEmailAddress = (AutoCompleteTextView) dialog.findViewById(R.id.et_email_address);
        adapter = new ArrayAdapter<String>(this, R.layout.row_layout, R.id.label, emailList);
        // With a threshold of 1, suggestions from emailList are offered after the first typed
        // character.
        mEmailAddress.setThreshold(1);
        mEmailAddress.setAdapter(adapter);
        mCloseButton = (Button) dialog.findViewById(R.id.btn_close);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.findViewById(R.id.iv_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                checkemail();
            }
        });
        dialog.show();
        // Set after show, this stops touches outside the dialog from closing it. The close button,
        // the cancel icon, or the activity finishing after a successful invite end it instead.
        dialog.setCanceledOnTouchOutside(false);
    }

    private void checkemail() {
        if (mEmailAddress.getText() != null && mEmailAddress.getText().toString().trim().length() > 0 && TextUtilities.isEmailValid(mEmailAddress.getText().toString().trim())) {
            checkEmailValidation();
        } else {
            TextUtilities.showSuperToast(getApplicationContext(), R.string.err_msg_enter_valid_email, 2000);
        }
    }

    public boolean checkEmailValidation() {
        // Positional request array read by RestExecAsyncTask: slot 0 is the relative path with the
        // trimmed address appended, slot 2 the HTTP method and slot 3 the expected response class.
        // Slots 1, 4 and 8 stay null. Here slot 7 carries the user name, where the other requests
        // put the token.
        Object[] restParams = new Object[10];
        restParams[0] = "/userProfile/validateEmailAddress/" + mEmailAddress.getText().toString().trim();
        restParams[2] = "GET";
        restParams[3] = String.class;
        restParams[5] = "application/json";
        restParams[6] = "application/json";
        restParams[7] = TouchDoxApplication.getmUserName();
        restParams[9] = "";
        // A response of "true", compared without case, marks the address valid, any other non-null
        // response marks it invalid, and null leaves the flag untouched. invitemember runs in
        // every case, so the create step is gated only by the flag.
        CallbackInterface callbackForAsync = new CallbackInterface() {
            @Override
            public void run(final Object object) {
                if (object != null) {
                    if (object.toString().equalsIgnoreCase("true")) {
                        mEmailAddressValid = true;
                    } else {
                        mEmailAddressValid = false;
                    }
                }
                invitemember();
            }
        };
        final TextUtilities.RestExecAsyncTask<Void, String> asyncTask = mUtils.new RestExecAsyncTask<Void, String>(callbackForAsync, restParams, true,
                false);
        asyncTask.execute();
        // The callback has not run yet when this returns, so the value reflects an earlier check
        // rather than this request's answer.
        return mEmailAddressValid;
    }

    private void invitemember() {
        // When the flag is false no create request is sent, and the user sees the
        // err_msg_email_id_already_registered message instead.
        if (mEmailAddressValid) {
            Log.d("mymessage", "email address is " + mEmailAddress.getText().toString());
            // The body pairs the trimmed address with the current user name, and slot 1 carries it
            // as the POST payload while slot 7 holds the token.
            RequestInvitation invitemember = new RequestInvitation(mEmailAddress.getText().toString().trim(), TouchDoxApplication.getmUserName());
            Object[] paramsForAsync = new Object[10];
            paramsForAsync[0] = "/subaccounts/createInvitation";
            paramsForAsync[1] = invitemember;
            paramsForAsync[2] = "POST";
            paramsForAsync[3] = String.class;
            paramsForAsync[5] = "application/json";
            paramsForAsync[6] = "application/json";
            paramsForAsync[7] = TouchDoxApplication.getmToken();
            paramsForAsync[9] = "";
            CallbackInterface callbackInterface = new CallbackInterface() {
                @Override
                public void run(final Object object) {
                    // Outcomes: "true" sets RESULT_OK, toasts and finishes the activity, which
                    // also takes the dialog down. "false" and any other non-null text both show
                    // the already-invited message. Null falls through to the else branch and shows
                    // the generic error.
                    if (object != null && object.toString().equalsIgnoreCase("true")) {
                        setResult(RESULT_OK);
                        TextUtilities.showSuperToast(InvitationDetailsActivity.this, getString(R.string.invitee_added), 2000);
                        finish();
                    } else if (object != null && object.toString().equalsIgnoreCase("false")) {
                        TextUtilities.showSuperToast(InvitationDetailsActivity.this, R.string.msg_email_id_already_invited, 2000);
                    } else {
                        TextUtilities.showSuperToast(InvitationDetailsActivity.this, object == null ? R.string.error_occured : R.string.msg_email_id_already_invited, 2000);
                    }
                }
            };
            final TextUtilities.RestExecAsyncTask<RequestInvitation, String> restAsynTask = mUtils.new RestExecAsyncTask<RequestInvitation, String>(callbackInterface, paramsForAsync);
            restAsynTask.execute();
        } else {
            TextUtilities.showSuperToast(InvitationDetailsActivity.this, getResources().getString(R.string.err_msg_email_id_already_registered), 2000);
        }
    }

    public void reInvite(final InvitationDto inviteeListDto) {
        Object[] restParams = new Object[10];
        // The invitation id is appended to the path and the user name goes in slot 1 of a GET
        // request.
        restParams[0] = "/subaccounts/resendEmailforInvitation/" + inviteeListDto.getInvitationId();
        restParams[1] = TouchDoxApplication.getmUserName();
        restParams[2] = "GET";
        restParams[3] = String.class;
        restParams[5] = "application/json";
        restParams[6] = "application/json";
        restParams[7] = TouchDoxApplication.getmToken();
        restParams[9] = "";
        CallbackInterface callbackInterface = new CallbackInterface() {
            @Override
            public void run(final Object object) {
                // The confirmation toast is shown for any response, null included, because the
                // callback never inspects the result.
                TextUtilities.showSuperToast(InvitationDetailsActivity.this, getString(R.string.re_invitation), 2000);
            }
        };
        final TextUtilities.RestExecAsyncTask<Void, String> asyncTask = mUtils.new RestExecAsyncTask<Void, String>(callbackInterface, restParams);
        asyncTask.execute();
    }

    public void showManageNominee(final NomineeDto nomineeListDto) {

        // Passes the nominee's first name, last name, email and username under these four keys,
        // and starts the screen with MANAGE_NOMINEE so its result comes back to onActivityResult.
        final Intent intent = new Intent(this, ManageNomineeActivity.class);

        intent.putExtra("First_Name", nomineeListDto.getFirstName());
        intent.putExtra("Last_Name", nomineeListDto.getLastName());
        intent.putExtra("Email_Id", nomineeListDto.getEmailAddress());
        intent.putExtra("UserName", nomineeListDto.getUsername());

        startActivityForResult(intent, MANAGE_NOMINEE);
    }

    private void fetchInvitee() {

        Object[] paramsForAsync = new Object[10];
        // The user name appears both in the path and in slot 1, and the response is deserialised
        // as ResponseInvitationInfo.
        paramsForAsync[0] = "/subaccounts/InvitationInfo/" + TouchDoxApplication.getmUserName();
        paramsForAsync[1] = TouchDoxApplication.getmUserName();
        paramsForAsync[2] = "GET";
        paramsForAsync[3] = ResponseInvitationInfo.class;
        paramsForAsync[5] = "application/json";
        paramsForAsync[6] = "application/json";
        paramsForAsync[7] = TouchDoxApplication.getmToken();
        paramsForAsync[9] = "";

        CallbackInterface callbackInterface = new CallbackInterface() {
            @Override
            public void run(final Object object) {

                // instanceof already rejects null. Any other result, such as a failed call, leaves
                // the stored list and the displayed rows unchanged.
                if (object != null && object instanceof ResponseInvitationInfo) {
                    mUserNomineeListDtos = ((ResponseInvitationInfo) object).getInvitationInfo().getInvitationDtoList();

                    showUserInviteeList();
                }
            }
        };

        final TextUtilities.RestExecAsyncTask<Void, ResponseInvitationInfo> restAsynTask = mUtils.new RestExecAsyncTask<Void, ResponseInvitationInfo>(callbackInterface, paramsForAsync);

        restAsynTask.execute();

    }

    private void showUserInviteeList() {

        // Clearing first keeps repeated fetches, after a delete or an add, from stacking duplicate
        // rows.
        mLLYourInviteeListContainer.removeAllViews();
        int position = 0;
        if (mUserNomineeListDtos != null) {
            for (final InvitationDto inviteList : mUserNomineeListDtos) {
                final View view = mLayoutInflater.inflate(R.layout.item_registered_email_addresses, mLLYourInviteeListContainer, false);
                ((TextView) view.findViewById(R.id.tv_registered_email)).setText(inviteList.getEmailAddress());

                // Status is compared without case; a status other than these three leaves the
                // description at whatever the row layout defines.
                if (inviteList.getStatusCode().equalsIgnoreCase("REGISTERED")) {
                    ((TextView) view.findViewById(R.id.tv_registered_email_desc)).setText(R.string.registered);
                } else if (inviteList.getStatusCode().equalsIgnoreCase("INVITED")) {
                    ((TextView) view.findViewById(R.id.tv_registered_email_desc)).setText(R.string.invited);
                } else if (inviteList.getStatusCode().equalsIgnoreCase("DECLINED")) {
                    ((TextView) view.findViewById(R.id.tv_registered_email_desc)).setText(R.string.declined);
                }
                // The tags let the shared listener recover this row's DTO, since the listener
                // itself holds no per-row state.
                view.findViewById(R.id.skip_button).setTag(inviteList);
                view.findViewById(R.id.tv_registered_email).setTag(inviteList);

                // INVITED rows get both resend and delete, DECLINED rows only delete, and
                // REGISTERED or unknown statuses get neither. Hidden buttons keep the layout's
                // default visibility and no listener.
                if (inviteList.getStatusCode().equalsIgnoreCase("INVITED")) {
                    view.findViewById(R.id.skip_button).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.skip_button).setOnClickListener(mClickListener);
                    view.findViewById(R.id.iv_delete_autodox_email).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.iv_delete_autodox_email).setOnClickListener(mClickListener);
                    view.findViewById(R.id.iv_delete_autodox_email).setTag(inviteList);
                } else if (inviteList.getStatusCode().equalsIgnoreCase("DECLINED")) {
                    view.findViewById(R.id.iv_delete_autodox_email).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.iv_delete_autodox_email).setOnClickListener(mClickListener);
                    view.findViewById(R.id.iv_delete_autodox_email).setTag(inviteList);
                }

                // Alternate row backgrounds for readability.
                if (position % 2 == 1) {
                    // Position starts at 0, so rows 0, 2, 4 are white and rows 1, 3, 5 are grey.
                    view.setBackgroundResource(R.drawable.list_item_greybackground);
                } else {
                    view.setBackgroundResource(R.drawable.list_item_whitebackground);
                }

                mLLYourInviteeListContainer.addView(view);

                position++;
            }
        }
    }

    private void deleteFromUserInvitee(final InvitationDto nomineeListDtos) {

        Object[] restParams = new Object[10];
        // Removal is keyed only by the invitation id in the path; slot 1 again carries the user
        // name.
        restParams[0] = "/subaccounts/removeInvitation/" + nomineeListDtos.getInvitationId();
        restParams[1] = TouchDoxApplication.getmUserName();
        restParams[2] = "GET";
        restParams[3] = String.class;
        restParams[5] = "application/json";
        restParams[6] = "application/json";
        restParams[7] = TouchDoxApplication.getmToken();
        restParams[9] = "";

        CallbackInterface callbackInterface = new CallbackInterface() {
            @Override
            public void run(final Object object) {
                // The list is refetched whatever the response is, null included, so the rows
                // reflect the server's state after the attempt.
                fetchInvitee();
            }
        };

        final TextUtilities.RestExecAsyncTask<Void, String> asyncTask = mUtils.new RestExecAsyncTask<Void, String>(callbackInterface, restParams);
        asyncTask.execute();

    }

    private class NomineeOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {

            // Ids outside these three cases do nothing. The casts rely on showUserInviteeList
            // having tagged the resend and delete views with their InvitationDto.
            switch (v.getId()) {
                case R.id.act_button:
                    showEmailDialog();
                    break;
                case R.id.skip_button:
                    reInvite((InvitationDto) v.getTag());
                    break;
                case R.id.iv_delete_autodox_email:
                    deleteFromUserInvitee((InvitationDto) v.getTag());
                    break;
            }
        }
    }
}
