/*
 * Lists the current user's invitations and lets the user open the invite screen. onCreate sets up
 * the header button and the back button, then starts fetchInvitee. The fetch callback stores the
 * result in the static invitationDtoList and calls showUserInviteeList, which rebuilds one row per
 * invitation. A single InviteeOnClickListener is shared by the header button and the row views.
 */
package com.lansatra.touchdox.activities.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.InvitationDto;
import com.lansatra.touchdox.dto.InvitationInfo;
import com.lansatra.touchdox.dto.ResponseInvitationInfo;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;

import java.util.ArrayList;
import java.util.List;

public class InvitationActivity extends Activity {


    /**
     * Static, so every instance of this activity shares it; onCreate resets it to an empty list
     * and the fetch callback replaces it.
     */
    private static List<InvitationDto> invitationDtoList ;
    private static InvitationInfo invitationInfo = new InvitationInfo();

    private LayoutInflater mLayoutInflater;
    private LinearLayout mLLYourInviteeListContainer;
    Button actionButton;

    private TextUtilities mUtils;
    /**
     * One listener object serves the invite button and the row views, and it tells them apart by
     * view id.
     */
    private InviteeOnClickListener mClickListener;
    private ImageButton mBackButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
        mClickListener = new InviteeOnClickListener();
        invitationDtoList = new ArrayList<InvitationDto>();
        mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mUtils = new TextUtilities(this);
        mLLYourInviteeListContainer = (LinearLayout) findViewById(R.id.ll_your_invitee_list_container);

        actionButton = (Button)findViewById(R.id.act_button);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(getString(R.string.btn_caption_invite));
        actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.addwhiteicon, 0, 0, 0);
        actionButton.setOnClickListener(mClickListener);

        // The load is asynchronous; rows appear only when its callback calls showUserInviteeList.
        fetchInvitee();

        mBackButton = (ImageButton) findViewById(R.id.action_setting_button);
        mBackButton.setVisibility(View.VISIBLE);

        mBackButton.setOnClickListener(new View.OnClickListener() {

                   @Override
                   public void onClick(View view) {
                       InvitationActivity.this.finish();
                   }
               }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        actionButton.setVisibility(View.GONE);
    }

    private class InviteeOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id; the invite button's id opens InviteMember.
            switch (v.getId()){
                case R.id.act_button:
                    showInviteMember();
                    break;
            }
        }

        private void showInviteMember(){
            Intent getInviteeName = new Intent(getApplicationContext(),InviteMember.class);
            startActivity(getInviteeName);


        }
    }

private  void fetchInvitee(){
    // Positional arguments for RestExecAsyncTask: a GET of the invitation info for the current
    // user name, with JSON content types and the session token. The order of the entries must
    // match the order in which RestExecAsyncTask reads them.
    Object [] paramsForAsync=new Object[]{"/subaccounts/InvitationInfo/"+ TouchDoxApplication.getmUserName(),
            TouchDoxApplication.getmUserName(),
            "GET",
            ResponseInvitationInfo.class,
            null,
            "application/json",
            "application/json",
            TouchDoxApplication.getmToken(),
            null,
            ""
    };

    CallbackInterface  callbackInterface=new CallbackInterface() {
        @Override
        public void run(Object result) {
            // On any other result, including null, the list becomes empty before the redraw, so a
            // failed fetch shows no rows rather than stale ones. The log prints the size held
            // before that reset.
            if (result != null && result instanceof ResponseInvitationInfo) {
                invitationDtoList = ((ResponseInvitationInfo) result).getInvitationInfo().getInvitationDtoList();
                showUserInviteeList();
            } else {
                Log.d("mUserNomineeList", "" + invitationDtoList.size());
                invitationDtoList = new ArrayList<InvitationDto>();
                showUserInviteeList();
            }
        }
    };

    TextUtilities.RestExecAsyncTask<Void,ResponseInvitationInfo> restAsynTask=mUtils.new RestExecAsyncTask<Void,ResponseInvitationInfo>(callbackInterface, paramsForAsync);
    restAsynTask.execute();
}
    private void showUserInviteeList() {
        // Removing the old rows first means each call rebuilds the list instead of appending
        // duplicates.
        mLLYourInviteeListContainer.removeAllViews();
        int pos=0;
        // Guards against a successful response whose invitation list is null.
        if(invitationDtoList!=null) {
            for (InvitationDto nomineeList : invitationDtoList) {
                View view = mLayoutInflater.inflate(R.layout.item_registered_email_addresses, mLLYourInviteeListContainer, false);
                // The email is clickable only for paid users, and only on rows whose status is
                // REGISTERED (compared ignoring case); for other users it is set non-clickable.
                if (AdxDataManagerFactory.isPaidUser(getApplicationContext())) {
                        if(nomineeList.getStatusCode().equalsIgnoreCase("REGISTERED")){
                            view.findViewById(R.id.tv_registered_email).setClickable(true);
                            view.findViewById(R.id.tv_registered_email).setOnClickListener(mClickListener);
                        }
                } else {
                    view.findViewById(R.id.tv_registered_email).setClickable(false);
                }

                ((TextView) view.findViewById(R.id.tv_registered_email)).setText(nomineeList.getEmailAddress());
                ((TextView) view.findViewById(R.id.tv_registered_email_desc)).setText(nomineeList.getStatusCode());

                // Each interactive child is tagged with its row's DTO, so a click handler can tell
                // which invitation was touched.
                view.findViewById(R.id.skip_button).setTag(nomineeList);
                view.findViewById(R.id.tv_registered_email).setTag(nomineeList);
                // The skip button is shown and wired only for INVITE_SENT rows, while the delete
                // icon below is shown on every row.
                if(nomineeList.getStatusCode().equalsIgnoreCase("INVITE_SENT")){
                    view.findViewById(R.id.skip_button).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.skip_button).setOnClickListener(mClickListener);
                }
                view.findViewById(R.id.iv_delete_autodox_email).setTag(nomineeList);
                view.findViewById(R.id.iv_delete_autodox_email).setVisibility(View.VISIBLE);
                view.findViewById(R.id.iv_delete_autodox_email).setOnClickListener(mClickListener);


                // pos counts rows from 0, so rows 0, 2 and 4 get the white background and rows 1
                // and 3 get the grey one.
                if (pos % 2 == 1) {
                    view.setBackgroundResource(R.drawable.list_item_greybackground);
                } else {
                    view.setBackgroundResource(R.drawable.list_item_whitebackground);
                }
                pos++;
                mLLYourInviteeListContainer.addView(view);
            }
        }


    }
}
