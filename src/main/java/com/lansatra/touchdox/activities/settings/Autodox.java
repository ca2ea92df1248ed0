/*
 * Activity that shows two lists of registered email addresses: the user's own list, where entries
 * can be added and deleted, and a third-party list that can only be viewed. When the device is
 * online and the application-wide first-time-sign-in flag is set, each list is fetched over REST
 * and the result replaces that list's local SQLite cache. Otherwise the list is read from the
 * cache. After an add or a delete, the code sets that flag to true, refetches, increments the
 * application's update count and clears the flag again. This works because fetchUserAutodoxList
 * reads the flag synchronously, before its asynchronous request starts.
 */
package com.lansatra.touchdox.activities.settings;

import com.welravik.activities.AddAutodoxEmailActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.sqlite.helpers.AutoDoxDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.RegisteredAutoDoxDBHelper;
import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.RegisterEmailAddressListDto;
import com.lansatra.touchdox.dto.RequestDeleteEmailAddressCommand;
import com.lansatra.touchdox.dto.RequestGetRegisterEmailAddress;
import com.lansatra.touchdox.dto.ResponseFetchUserAutodoxList;
import com.lansatra.touchdox.dto.ResponseGetRegisterEmailAddress;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;
import com.welravik.utils.TextUtilities.RestExecAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class Autodox extends BaseActivity {

    private LayoutInflater mLayoutInflater;
    private LinearLayout mLLYourSafeListContainer;
    private LinearLayout mLLThirdPartySafeListContainer;
    /**
     * Replaced as a whole on each load rather than changed in place. It starts empty so
     * showThirdPartySafeList can iterate it before any data arrives.
     */
    private List<RegisterEmailAddressListDto> mThirdPartySafeListDtos;
    /**
     * Starts as an empty list, so the limit check in showAddToSafeListActivity sees a size of 0
     * until the first load finishes.
     */
    private List<RegisterEmailAddressListDto> mUserAutodoxListDtos;
    private TextUtilities mUtils;
    private ImageButton mActionButton;
    private AutodoxOnClickListener mClickListener;
    /**
     * Request code for AddAutodoxEmailActivity; onActivityResult refreshes the user's list only
     * for this code.
     */
    private static final int ADDING_NEW_EMAIL = 1001;

    /**
     * Text button in the header that opens the add-email flow; it shares mClickListener with the
     * per-row delete icons.
     */
    Button actionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextUtilities.debugLog("Autodox start");
        setContentView(R.layout.activity_autodox);
        mThirdPartySafeListDtos = new ArrayList<RegisterEmailAddressListDto>();
        mUserAutodoxListDtos = new ArrayList<RegisterEmailAddressListDto>();
        mUtils = new TextUtilities(Autodox.this);
        // One inflater is kept and reused for every row built by both show methods.
        mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mClickListener = new AutodoxOnClickListener();

        mActionButton = (ImageButton) findViewById(R.id.action_setting_button);
        // The header image button is made visible here and wired at the end of onCreate to close
        // the screen with a back-style transition.
        mActionButton.setVisibility(View.VISIBLE);

        mLLYourSafeListContainer = (LinearLayout) findViewById(R.id.ll_your_safe_list_container);
        mLLThirdPartySafeListContainer = (LinearLayout) findViewById(R.id.ll_third_party_safe_list);

        TextView txtHeading = (TextView) findViewById(R.id.activity_heading);
        txtHeading.setText(TextUtilities
                .getBoldText(getString(R.string.activity_heading_autodox)));

        (findViewById(R.id.action_search_button))
                .setVisibility(View.GONE);

        actionButton = (Button) findViewById(R.id.act_button);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(getString(R.string.btn_caption_email));
        actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.addwhiteicon, 0, 0, 0);
        // setOnClickListener marks a view clickable, so it has to run before the offline check
        // below; otherwise that check's setClickable(false) would be undone.
        actionButton.setOnClickListener(mClickListener);

        // Connectivity is checked only once, here, so a button disabled while offline stays
        // disabled even if the network comes back while this screen is open.
        if (!NetworkUtility.isNetworkConnected(getApplicationContext())) {
            actionButton.setClickable(false);
        }

        // The two loads run independently and each fills only its own container, so their
        // completion order does not matter.
        fetchUserAutodoxList();
        getTouchdoxRegisteredEmailAddresses();

        mActionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the header action button as the activity is torn down.
        actionButton.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        switch (requestCode) {
            case ADDING_NEW_EMAIL:
                // A cancelled or failed add leaves the list untouched. On RESULT_OK, the flag is
                // set to true so fetchUserAutodoxList takes the network branch. It is cleared
                // again straight after, because the flag is only read synchronously inside that
                // call.
                if (resultCode == RESULT_OK) {
                    TouchDoxApplication.setFirstTimeSignIn(true);
                    fetchUserAutodoxList();
                    TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1L);
                    TouchDoxApplication.setFirstTimeSignIn(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A set application flag closes this screen on resume; the flag is cleared first so the
        // close happens once.
        if (TouchDoxApplication.isFlag()) {
            TouchDoxApplication.setFlag(false);
            finish();
        }
    }

    /**
     * Dispatches by view id. The header button opens the add flow, and a row's delete icon passes
     * the DTO stored in its tag. A delete tap is silently ignored while offline.
     */
    private class AutodoxOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.act_button:
                    showAddToSafeListActivity();
                    break;
                case R.id.iv_delete_autodox_email:
                    if (NetworkUtility.isNetworkConnected(getApplicationContext())) {
                        deleteFromUserEmailList((RegisterEmailAddressListDto) view.getTag());
                    }
                    break;
            }
        }
    }

    /**
     * Caps the user's list at 10 entries for paid users and 2 for everyone else. For example, a
     * free user who already has 2 entries gets the limit alert, while one with 1 entry is sent to
     * AddAutodoxEmailActivity. The count comes from the in-memory list, so it reflects the last
     * completed load.
     */
    private void showAddToSafeListActivity() {
        if (AdxDataManagerFactory.isPaidUser(getApplicationContext())) {
            if (mUserAutodoxListDtos.size() >= 10) {
                TextUtilities.showAlertDialog(Autodox.this, getString(R.string.warning_safe_list_limit_paid_user));
            } else {
                Intent intent = new Intent(Autodox.this, AddAutodoxEmailActivity.class);
                startActivityForResult(intent, ADDING_NEW_EMAIL);
            }
        } else {
            if (mUserAutodoxListDtos.size() >= 2) {
                TextUtilities.showAlertDialog(Autodox.this, getString(R.string.warning_safe_list_limit_free_user));
            } else {
                Intent intent = new Intent(Autodox.this, AddAutodoxEmailActivity.class);
                startActivityForResult(intent, ADDING_NEW_EMAIL);
            }
        }
    }

    /**
     * Three routes end in showUserSafeList. Online with the flag set, it calls the REST fetch and
     * rewrites the cache. Online without the flag, it reads the cache. Offline, it also reads the
     * cache. A cache error or an unexpected REST result shows an empty list.
     */
    private void fetchUserAutodoxList() {

        if (NetworkUtility.isNetworkConnected(getApplicationContext())) {

            if (TouchDoxApplication.isFirstTimeSignIn()) {
                CallbackInterface callbackInterface = new CallbackInterface() {

                    @Override
                    public void run(Object result) {
                        // A null result or a result of another type falls through to the
                        // empty-list branch, so the screen shows "none" rather than stale data.
                        if (result != null && result instanceof ResponseFetchUserAutodoxList) {
                            mUserAutodoxListDtos = ((ResponseFetchUserAutodoxList) result).getRegisterEmailAddressDto()
                                    .getRegisterEmailAddressListDto();
                            // Cached rows are removed before the fresh rows are inserted, so after
                            // a successful fetch the cache holds exactly the server's list with no
                            // leftovers or duplicates.
                            AutoDoxDBHelper.getInstance(getApplicationContext())
                                    .removeAllUserAutoDoxList(getApplicationContext());
                            for (RegisterEmailAddressListDto regEmailList : mUserAutodoxListDtos) {
                                AutoDoxDBHelper.getInstance(getApplicationContext())
                                        .insertUserAutoDoxList(regEmailList);
                            }
                            showUserSafeList();
                        } else {
                            mUserAutodoxListDtos = new ArrayList<RegisterEmailAddressListDto>();
                            showUserSafeList();
                        }
                    }
                };
                // The user name is appended to the path as-is, and the GET sends no request body.
                String endPoint = "/userProfile/fetchUserAutodoxList/" + TouchDoxApplication.getmUserName();
                // The task is an inner class of TextUtilities and is created on mUtils. It takes
                // the callback, endpoint, body, HTTP method, response class, JSON content and
                // accept types, and the session token, and it delivers its result through
                // callbackInterface.run.
                RestExecAsyncTask<RequestGetRegisterEmailAddress, ResponseFetchUserAutodoxList> asyncTask =
                        mUtils.new RestExecAsyncTask(callbackInterface,
                                endPoint, null, "GET", ResponseFetchUserAutodoxList.class, null, "application/json", "application/json", TouchDoxApplication.getmToken(), null, "");

                // Everything the request needs goes into the constructor, so execute receives an
                // empty parameter array.
                asyncTask.execute(new RequestGetRegisterEmailAddress[0]);
            } else {
                AutoDoxDBHelper.getInstance(getApplicationContext()).getUserAutoDoxList(new IAdxDataManagerCallback() {
                    @Override
                    public void onSuccess(Object adxBusinessObject) {
                        // Unchecked cast: the cache helper hands back a plain Object that is
                        // treated as the list of DTOs.
                        mUserAutodoxListDtos = (List<RegisterEmailAddressListDto>) adxBusinessObject;
                        showUserSafeList();
                    }

                    @Override
                    public void onError(AdxDataError error) {
                        mUserAutodoxListDtos = new ArrayList<RegisterEmailAddressListDto>();
                        showUserSafeList();
                    }
                });
            }
        } else {
            AutoDoxDBHelper.getInstance(getApplicationContext()).getUserAutoDoxList(new IAdxDataManagerCallback() {
                @Override
                public void onSuccess(Object adxBusinessObject) {
                    mUserAutodoxListDtos = (List<RegisterEmailAddressListDto>) adxBusinessObject;
                    showUserSafeList();
                }

                @Override
                public void onError(AdxDataError error) {
                    mUserAutodoxListDtos = new ArrayList<RegisterEmailAddressListDto>();
                    showUserSafeList();
                }
            });
        }
    }


    /**
     * Rebuilds the user's container from scratch on each call, so repeated loads never stack up
     * duplicate rows.
     */
    private void showUserSafeList() {
        mLLYourSafeListContainer.removeAllViews();

        // An empty list shows a single "none" row. That row's delete icon gets no tag, no
        // visibility change and no listener.
        if (mUserAutodoxListDtos.size() == 0) {
            View RegisteredEmailView = mLayoutInflater.inflate(R.layout.item_registered_email_addresses,
                    mLLYourSafeListContainer, false);
            TextView tvRegisteredEmail = (TextView) RegisteredEmailView.findViewById(R.id.tv_registered_email);
            tvRegisteredEmail.setText(getResources().getString(R.string.none));
            mLLYourSafeListContainer.addView(RegisteredEmailView);

        } else {

            int position = 0;
            for (RegisterEmailAddressListDto addressListDto : mUserAutodoxListDtos) {
                View RegisteredEmailView = mLayoutInflater.inflate(R.layout.item_registered_email_addresses,
                        mLLYourSafeListContainer, false);
                TextView tvRegisteredEmail = (TextView) RegisteredEmailView.findViewById(R.id.tv_registered_email);
                tvRegisteredEmail.setText(addressListDto.getEmailId());

                TextView tvRegisteredEmailDesc = (TextView) RegisteredEmailView.findViewById(R.id.tv_registered_email_desc);
                tvRegisteredEmailDesc.setText(addressListDto.getDescription());

                // The DTO is stored on the delete icon so the shared listener can tell which
                // address to delete without keeping a separate position map.
                RegisteredEmailView.findViewById(R.id.iv_delete_autodox_email).setTag(addressListDto);
                RegisteredEmailView.findViewById(R.id.iv_delete_autodox_email).setVisibility(View.VISIBLE);
                RegisteredEmailView.findViewById(R.id.iv_delete_autodox_email).setOnClickListener(mClickListener);

                // Rows alternate backgrounds by index: index 0 is white, 1 is grey, 2 is white,
                // and so on.
                if (position % 2 == 1) {
                    RegisteredEmailView.setBackgroundResource(R.drawable.list_item_greybackground);
                } else {
                    RegisteredEmailView.setBackgroundResource(R.drawable.list_item_whitebackground);
                }
                mLLYourSafeListContainer.addView(RegisteredEmailView);
                position++;
            }
        }
    }

    /**
     * Mirrors fetchUserAutodoxList for the third-party list. Online with the flag set, it posts to
     * the server and rewrites the registered-list cache. Online without the flag, it reads that
     * cache and falls back to the same POST if the cache read reports an error. Offline, it reads
     * the cache only.
     */
    private void getTouchdoxRegisteredEmailAddresses() {

        if (NetworkUtility.isNetworkConnected(getApplicationContext())) {

            if (TouchDoxApplication.isFirstTimeSignIn()) {
                CallbackInterface callbackInterface = new CallbackInterface() {

                    @Override
                    public void run(Object result) {
                        if (result != null && result instanceof ResponseGetRegisterEmailAddress) {
                            mThirdPartySafeListDtos = ((ResponseGetRegisterEmailAddress) result).getRegisterEmailAddressDto()
                                    .getRegisterEmailAddressListDto();
                            // Clears the third-party cache before inserting the fresh rows, so
                            // that cache ends up matching the server's response exactly.
                            RegisteredAutoDoxDBHelper.getInstance(getApplicationContext())
                                    .removeAllUserAutoDoxList(getApplicationContext());
                            for (RegisterEmailAddressListDto regEmailList : mThirdPartySafeListDtos) {
                                RegisteredAutoDoxDBHelper.getInstance(getApplicationContext())
                                        .insertUserAutoDoxList(regEmailList);
                            }
                            showThirdPartySafeList();
                        } else {
                            mThirdPartySafeListDtos = new ArrayList<RegisterEmailAddressListDto>();
                            showThirdPartySafeList();
                        }
                    }
                };
                // Unlike the user-list GET, this endpoint takes the user name in a POST body built
                // from the user name and an empty string.
                RequestGetRegisterEmailAddress getRegisterEmailAddress = new RequestGetRegisterEmailAddress(TouchDoxApplication.getmUserName(), "");
                String endPoint = "/userProfile/getRegisterEmailAddress";
                RestExecAsyncTask<RequestGetRegisterEmailAddress, ResponseGetRegisterEmailAddress> asyncTask =
                        mUtils.new RestExecAsyncTask(callbackInterface,
                                endPoint, getRegisterEmailAddress, "POST", ResponseGetRegisterEmailAddress.class, null, "application/json", "application/json", TouchDoxApplication.getmToken(), null, "");

                asyncTask.execute(new RequestGetRegisterEmailAddress[0]);
            } else {
                RegisteredAutoDoxDBHelper.getInstance(getApplicationContext())
                        .getUserRegisteredAutoDoxList(new IAdxDataManagerCallback() {
                            @Override
                            public void onSuccess(Object adxBusinessObject) {
                                mThirdPartySafeListDtos = (List<RegisterEmailAddressListDto>) adxBusinessObject;
                                showThirdPartySafeList();
                            }

                            @Override
                            public void onError(AdxDataError error) {
                                // Here a cache read error is not treated as "no data": it triggers
                                // a network fetch whose success also repopulates the cache.
                                CallbackInterface callbackInterface = new CallbackInterface() {

                                    @Override
                                    public void run(Object result) {
                                        if (result != null && result instanceof ResponseGetRegisterEmailAddress) {
                                            mThirdPartySafeListDtos = ((ResponseGetRegisterEmailAddress) result).getRegisterEmailAddressDto()
                                                    .getRegisterEmailAddressListDto();
                                            RegisteredAutoDoxDBHelper.getInstance(getApplicationContext())
                                                    .removeAllUserAutoDoxList(getApplicationContext());
                                            for (RegisterEmailAddressListDto regEmailList : mThirdPartySafeListDtos) {
                                                RegisteredAutoDoxDBHelper.getInstance(getApplicationContext())
                                                        .insertUserAutoDoxList(regEmailList);
                                            }
                                            showThirdPartySafeList();
                                        } else {
                                            mThirdPartySafeListDtos = new ArrayList<RegisterEmailAddressListDto>();
                                            showThirdPartySafeList();
                                        }
                                    }
                                };
                                RequestGetRegisterEmailAddress getRegisterEmailAddress = new RequestGetRegisterEmailAddress(TouchDoxApplication.getmUserName(), "");
                                String endPoint = "/userProfile/getRegisterEmailAddress";
                                RestExecAsyncTask<RequestGetRegisterEmailAddress, ResponseGetRegisterEmailAddress> asyncTask =
                                        mUtils.new RestExecAsyncTask(callbackInterface,
                                                endPoint, getRegisterEmailAddress, "POST", ResponseGetRegisterEmailAddress.class, null, "application/json", "application/json", TouchDoxApplication.getmToken(), null, "");

                                asyncTask.execute(new RequestGetRegisterEmailAddress[0]);

                            }
                        });
            }
        } else {

            // Offline, only a successful cache read updates the list. On error, the container
            // keeps whatever rows it already shows.
            RegisteredAutoDoxDBHelper.getInstance(getApplicationContext()).getUserRegisteredAutoDoxList(new IAdxDataManagerCallback() {
                @Override
                public void onSuccess(Object adxBusinessObject) {
                    mThirdPartySafeListDtos = (List<RegisterEmailAddressListDto>) adxBusinessObject;
                    showThirdPartySafeList();
                }

                @Override
                public void onError(AdxDataError error) {
                }
            });
        }
    }

    /**
     * Builds read-only rows, with no delete icon wiring, and uses the same alternating white and
     * grey backgrounds. An empty list leaves the container blank rather than showing a "none" row.
     */
    private void showThirdPartySafeList() {
        mLLThirdPartySafeListContainer.removeAllViews();

        int position = 0;
        for (RegisterEmailAddressListDto addressListDto : mThirdPartySafeListDtos) {
            View RegisteredEmailView = mLayoutInflater.inflate(R.layout.item_registered_email_addresses,
                    mLLThirdPartySafeListContainer, false);
            TextView tvRegisteredEmail = (TextView) RegisteredEmailView.findViewById(R.id.tv_registered_email);
            tvRegisteredEmail.setText(addressListDto.getEmailId());

            TextView tvRegisteredEmailDesc = (TextView) RegisteredEmailView.findViewById(R.id.tv_registered_email_desc);
            tvRegisteredEmailDesc.setText(addressListDto.getDescription());

            if (position % 2 == 1) {
                RegisteredEmailView.setBackgroundResource(R.drawable.list_item_greybackground);
            } else {
                RegisteredEmailView.setBackgroundResource(R.drawable.list_item_whitebackground);
            }
            mLLThirdPartySafeListContainer.addView(RegisteredEmailView);
            position++;
        }
    }

    /**
     * Posts the user name and the row's email to the delete endpoint. The callback ignores the
     * response and always forces a network refresh of the user's list, using the same flag toggle
     * and update-count increment as a successful add. So whatever the server returns, the list on
     * screen is reloaded from the server.
     */
    private void deleteFromUserEmailList(RegisterEmailAddressListDto addressListDto) {

        CallbackInterface callbackInterface = new CallbackInterface() {
            @Override
            public void run(Object result) {
                // The flag has to be true when fetchUserAutodoxList checks it, so the list is
                // reloaded from the server and the cache is rewritten rather than read back stale.
                TouchDoxApplication.setFirstTimeSignIn(true);
                fetchUserAutodoxList();
                TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1L);
                TouchDoxApplication.setFirstTimeSignIn(false);
            }
        };

        RequestDeleteEmailAddressCommand deleteEmailAddressCommand = new RequestDeleteEmailAddressCommand(
                TouchDoxApplication.getmUserName(), addressListDto.getEmailId());
        String endPoint = "/userProfile/deleteAutodoxUser";
        RestExecAsyncTask<RequestDeleteEmailAddressCommand, String> asyncTask =
                mUtils.new RestExecAsyncTask(callbackInterface,
                        endPoint, deleteEmailAddressCommand, "POST", String.class, null, "application/json", "application/json", TouchDoxApplication.getmToken(), null, "");

        // The request object was already given to the constructor, so an empty array is passed
        // here.
        asyncTask.execute(new RequestDeleteEmailAddressCommand[0]);
    }
}
