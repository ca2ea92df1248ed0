/*
 * Shows the members of one common room, chosen by the "commonRoomId" extra of the launching
 * intent, as rows in a vertical container. On create it reads the cached members from the local
 * database; only a database error falls back to a server fetch. That fetch replaces the room's
 * cached rows and then re-reads the cache, so the screen normally shows what was stored. Row
 * buttons for delete and re-invite go through one shared click listener. It shows a non-cancelable
 * progress dialog, and the network callbacks dismiss it. A successful delete or an added member
 * also triggers a server refresh. The static mSelectedCommonRoom is read through isActive() to
 * decide whether delete buttons and the add-member menu item appear.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.CRDocumentDBHelper;
import com.welravik.datamanager.sqlite.helpers.CRListDBHelper;
import com.welravik.datamanager.sqlite.helpers.CRMemberDBHelper;
import com.welravik.datamanager.sqlite.helpers.CommonRoomDBHelper;
import com.lansatra.touchdox.dto.CommonRoomDto;
import com.lansatra.touchdox.dto.CommonRoomUserDto;
import com.lansatra.touchdox.dto.RequestDeleteSharedUser;
import com.lansatra.touchdox.dto.ResponseFetchCommonRoomInfo;
import com.welravik.dto.ServerShareRoomDocumentResponse;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.welravik.utils.TextUtilities;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonObject;
import com.lansatra.welravik.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowSharedMembers extends BaseActivity {

    private final static int MANAGE_COMMON_ROOM = 1;
    /**
     * Request code for the invite screen started from the menu; onActivityResult refreshes the
     * list only when this code comes back with RESULT_OK.
     */
    private final static int ADDING_NEW_SHARED_USER = 1001;
    private LinearLayout mLLYourSharedUserList;
    private TextUtilities mUtils;
    private LayoutInflater mLayoutInflater;
    private LinearLayout mLoginFormView;
    private List<CommonRoomDto> mCommonRoomListDtos;
    private ProgressDialog mProgressDialog;
    /**
     * Rows rendered by showSharedUserList; it is refilled from the database, from parsed server
     * data, or replaced by a new empty list on server errors.
     */
    private List<CommonRoomUserDto> mListObjectsToDisplay = new ArrayList<CommonRoomUserDto>();
    private ImageView actionButton, mBackButton;
    private static CommonRoomDto getobject;
    private List<Long> commonRoomIds = new ArrayList<>();
    private List<Long> commonRoomSharedPersonId = new ArrayList<>();
    /**
     * Static room whose isActive() is read without a null check by both row rendering and menu
     * creation, so it has to hold a room before this screen draws.
     */
    public static CommonRoomDto mSelectedCommonRoom;
    /**
     * Room key used for the cache lookup, the server member fetch and the delete request body.
     */
    private Long commonRoomId = null;
    /**
     * A single listener instance serves every row; it tells buttons apart by view id and finds the
     * member through the view's tag.
     */
    private ShowSharedMembersListener mClickListener;
    /**
     * Static and reassigned for every row in showSharedUserList, so after the loop it refers only
     * to the last row's status view.
     */
    private static TextView tvUserStatus;
    private Long userId;
    private static Intent intent;
    private static View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_users);

        mUtils = new TextUtilities(this);
        mClickListener = new ShowSharedMembersListener();

        mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setTitle(R.string.common_room_member_button);

        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mLoginFormView = (LinearLayout) findViewById(R.id.login_form);
        mLLYourSharedUserList = (LinearLayout) findViewById(R.id.ll_your_shared_users_list_container);

        intent = getIntent();
        if (intent != null) {
            // Bundle.getLong returns 0 when the key is absent, so a missing extra leaves
            // commonRoomId at 0 rather than null; getExtras() itself is dereferenced without a
            // check.
            commonRoomId = intent.getExtras().getLong("commonRoomId");
        }
        // The first load is from the local cache; the server is contacted only if the database
        // callback reports an error.
        fetchCommonRoomList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Asks the server to re-send the invitation for the member's common-room user id. Every
     * outcome dismisses the progress dialog that the click listener opened and shows a snackbar.
     * The member list is not refreshed here.
     */
    public void reInvite(CommonRoomUserDto mDto) {
        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class);
        Call<String> inviteUser = apiService.inviteuserintocommonroom(mDto.getCommonRoomUserId());
        inviteUser.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    Snackbar snackbar = Snackbar
                            .make(mLoginFormView, getResources().getString(R.string.re_invitation), Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(Color.RED);
                    snackbar.show();


                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    Snackbar snackbar = Snackbar
                            .make(mLoginFormView, getResources().getString(R.string.error_occured), Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(Color.RED);
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                Snackbar snackbar = Snackbar
                        .make(mLoginFormView, getResources().getString(R.string.error_occured), Snackbar.LENGTH_LONG)
                        .setAction("Action", null);
                View snackbarView = snackbar.getView();
                snackbarView.setBackgroundColor(Color.RED);
                snackbar.show();
            }
        });
    }


    /**
     * Handles the two row buttons wired in showSharedUserList. Each case opens a non-cancelable
     * progress dialog first, and the network callback of the called method is what dismisses it.
     */
    private class ShowSharedMembersListener implements View.OnClickListener {
        @Override
        public void onClick(View currentView) {

            // The tag cast to CommonRoomUserDto is the member object stored on the button when its
            // row was built.
            switch (currentView.getId()) {
                case R.id.iv_delete_autodox_email:
                    mProgressDialog = new ProgressDialog(ShowSharedMembers.this, AlertDialog.THEME_HOLO_LIGHT);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                    mProgressDialog.setContentView(R.layout.progress_layout);
                    deleteSharedUser((CommonRoomUserDto) currentView.getTag());

                    break;
                case R.id.skip_button:
                    mProgressDialog = new ProgressDialog(ShowSharedMembers.this, AlertDialog.THEME_HOLO_LIGHT);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                    mProgressDialog.setContentView(R.layout.progress_layout);
                    reInvite((CommonRoomUserDto) currentView.getTag());
                    break;
            }
        }
    }


    /**
     * Removes one member from the current room on the server. Only a successful response whose
     * body is exactly "true" refreshes the list from the server; any other body, an HTTP error or
     * a failure ends with a snackbar.
     */
    private void deleteSharedUser(CommonRoomUserDto mUserId) {

        // Both lists are fields and are cleared before each delete, so the body carries only the
        // current room and member id pair.
        commonRoomIds.clear();
        commonRoomSharedPersonId.clear();
        commonRoomIds.add(commonRoomId);
        commonRoomSharedPersonId.add(mUserId.getCommonRoomUserId());

        // The request object carrying the user name and both id lists is handed to
        // ServiceGenerator.createService, while removeUserFromCommonRoom itself takes no
        // arguments.
        ApiInterface service = ServiceGenerator.createService(ApiInterface.class, new RequestDeleteSharedUser(TouchDoxApplication.getmUserName(), commonRoomIds, commonRoomSharedPersonId));
        Call<String> addingMemberResponse = service.removeUserFromCommonRoom();
        addingMemberResponse.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    // The comparison is exact and null-tolerant: a body of "false", "TRUE" or null
                    // falls to the error snackbar.
                    if ("true".equals(response.body())) {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        // The dialog is dismissed first because fetchMemberBelongsToShareRoom
                        // creates and shows its own new dialog.
                        fetchMemberBelongsToShareRoom();
                    } else {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        Snackbar snackbar = Snackbar
                                .make(mLoginFormView, getResources().getString(R.string.error_occured), Snackbar.LENGTH_LONG)
                                .setAction("Action", null);
                        View snackbarView = snackbar.getView();
                        snackbarView.setBackgroundColor(Color.RED);
                        snackbar.show();
                    }
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    Snackbar snackbar = Snackbar
                            .make(mLoginFormView, getResources().getString(R.string.error_occured), Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(Color.RED);
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                // The failure path shows the nominee_mode string instead of error_occured, which
                // the other error paths use.
                Snackbar snackbar = Snackbar
                        .make(mLoginFormView, getResources().getString(R.string.nominee_mode), Snackbar.LENGTH_LONG)
                        .setAction("Action", null);
                View snackbarView = snackbar.getView();
                snackbarView.setBackgroundColor(Color.RED);
                snackbar.show();
            }
        });
    }

    /**
     * Rebuilds the container from scratch on every call by removing all child views and inflating
     * one row per member. A null or empty list yields a single row showing R.string.empty. A null
     * entry inside the list yields a row showing R.string.none.
     */
    private void showSharedUserList() {
        mLLYourSharedUserList.removeAllViews();
        if (mListObjectsToDisplay != null && mListObjectsToDisplay.size() > 0) {

            for (CommonRoomUserDto mAutodox : mListObjectsToDisplay) {
                View viewUser = mLayoutInflater.inflate(R.layout.item_registered_email_addresses, mLLYourSharedUserList, false);
                tvUserStatus = viewUser.findViewById(R.id.tv_user_status);
                viewUser.findViewById(R.id.tv_registered_email).setClickable(true);
                // Only non-null members get name, email, avatar and buttons; getStatusCode() is
                // then dereferenced, so a member with a null status would throw here.
                if (mAutodox != null) {
                    ((TextView) viewUser.findViewById(R.id.tv_registered_email)).setText(mAutodox.getFirstName());
                    ((TextView) viewUser.findViewById(R.id.tv_registered_email_desc)).setText(mAutodox.getEmailAddress());
                    viewUser.findViewById(R.id.iv_share_icon).setVisibility(View.VISIBLE);
                    ((ImageView) viewUser.findViewById(R.id.iv_share_icon)).setImageDrawable(getResources().getDrawable(R.mipmap.ic_user_avatar));
                    // Status is compared case-insensitively: "INVITED" or "invited" reveals the
                    // re-invite button tagged with this member. "ACTIVE" shows the registered
                    // label. Any other status shows neither.
                    if (mAutodox.getStatusCode().equalsIgnoreCase("INVITED")) {
                        ((TextView) viewUser.findViewById(R.id.skip_button)).setVisibility(View.VISIBLE);
                        ((TextView) viewUser.findViewById(R.id.skip_button)).setClickable(true);
                        ((TextView) viewUser.findViewById(R.id.skip_button)).setTag(mAutodox);
                        ((TextView) viewUser.findViewById(R.id.skip_button)).setOnClickListener(mClickListener);
                    }
                    if (mAutodox.getStatusCode().equalsIgnoreCase("ACTIVE")) {
                        String stringHolder = mAutodox.getStatusCode();
                        System.out.println(stringHolder);
                        tvUserStatus.setText(R.string.registered);
                        tvUserStatus.setVisibility(View.VISIBLE);
                    }
                    // Delete buttons appear on each row only while the selected room is active;
                    // inactive rooms list members read-only.
                    if (mSelectedCommonRoom.isActive()) {
                        viewUser.findViewById(R.id.iv_delete_autodox_email).setVisibility(View.VISIBLE);
                        viewUser.findViewById(R.id.iv_delete_autodox_email).setClickable(true);
                        viewUser.findViewById(R.id.iv_delete_autodox_email).setTag(mAutodox);
                        viewUser.findViewById(R.id.iv_delete_autodox_email).setOnClickListener(mClickListener);
                    }
                } else {
                    ((TextView) viewUser.findViewById(R.id.tv_registered_email)).setText(R.string.none);
                }
                mLLYourSharedUserList.addView(viewUser);
            }
        } else {
            // Placeholder row so the screen is never blank when there are no members.
            View viewUser = mLayoutInflater.inflate(R.layout.item_registered_email_addresses, mLLYourSharedUserList, false);
            ((TextView) viewUser.findViewById(R.id.tv_registered_email)).setText(R.string.empty);
            mLLYourSharedUserList.addView(viewUser);
        }
    }

    /*
      * Fetches all common rooms of the user from the server and caches them locally
      **/

    private void updateCommonRoomList() {
        mProgressDialog = new ProgressDialog(ShowSharedMembers.this, AlertDialog.THEME_HOLO_LIGHT);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.progress_layout);

        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class);
        Call<JsonObject> commonRoomFetch = apiService.usernamecommonroom(TouchDoxApplication.getmUserName());

        commonRoomFetch.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    // response.body() is assumed non-null. The Gson object is turned back into a
                    // JSON string so Jackson can map it onto ResponseFetchCommonRoomInfo.
                    String responseBody = response.body().toString();
                    ObjectMapper objectMapper = new ObjectMapper();
                    ResponseFetchCommonRoomInfo apiResponse;

                    try {
                        //Converting the Json to the Model Object
                        apiResponse = objectMapper.readValue(responseBody, ResponseFetchCommonRoomInfo.class);
                        mCommonRoomListDtos = apiResponse.getCommonRoomInfo().getCommonRoomDtoList();

                        //Now Cache this in database
                        CommonRoomDBHelper.getInstance(ShowSharedMembers.this).removeAllShareRoom(ShowSharedMembers.this);
                        CRMemberDBHelper.getInstance(ShowSharedMembers.this).removeAllDocuments(ShowSharedMembers.this);

                        CRListDBHelper.getInstance(ShowSharedMembers.this).removeAllClips();

                        CRDocumentDBHelper.getInstance(ShowSharedMembers.this).removeAllDocuments(ShowSharedMembers.this);

                        for (CommonRoomDto mDto : mCommonRoomListDtos) {
                            CommonRoomDBHelper.getInstance(ShowSharedMembers.this).insertCRContainer(mDto);
                        }

                        mListObjectsToDisplay.clear();
                        for (CommonRoomDto mDto : mCommonRoomListDtos) {

                            // Rooms whose id equals commonRoomId contribute their shared users; if
                            // none match, the list stays empty and the placeholder row is shown.
                            if (commonRoomId.equals(mDto.getId())) {
                                mListObjectsToDisplay.addAll(mDto.getSharedUsers());
                            }
                        }
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }

                        showSharedUserList();

                    } catch (IOException e) {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        e.printStackTrace();
                    }

                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    showSharedUserList();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                showSharedUserList();
            }
        });
    }


    /**
     * Fetches the current room's members from the server and stores them in the local member
     * table. When members arrive it re-reads them through fetchCommonRoomList. An empty or missing
     * list, an HTTP error or a failure shows the empty placeholder instead.
     */
    private void fetchMemberBelongsToShareRoom() {

        mProgressDialog = new ProgressDialog(ShowSharedMembers.this, AlertDialog.THEME_HOLO_LIGHT);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.progress_layout);


        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class);
        Call<ServerShareRoomDocumentResponse> commonRoomFetch = apiService.fetchCommonRoomUser(commonRoomId);

        commonRoomFetch.enqueue(new Callback<ServerShareRoomDocumentResponse>() {
            @Override
            public void onResponse(Call<ServerShareRoomDocumentResponse> call, Response<ServerShareRoomDocumentResponse> response) {

                if (response.isSuccessful() && response.body() != null) {

                    ServerShareRoomDocumentResponse mServerShareRoomDocumentResponse = response.body();

                    // The room's old cached members are removed before the new ones are inserted,
                    // so a deleted member cannot survive in the cache.
                    CRMemberDBHelper.getInstance(ShowSharedMembers.this).removeAllDocumentsBelongsToSR(ShowSharedMembers.this,
                            commonRoomId);

                    // The loop is skipped for a null data list, which then reaches the empty-list
                    // branch below.
                    if (mServerShareRoomDocumentResponse.getResponse().getData() != null) {
                        for (CommonRoomUserDto mCommonRoomContainerDto : mServerShareRoomDocumentResponse.getResponse().getData()) {
                            // Each member is stamped with the current room id before insertion,
                            // which is what lets getContainerById(commonRoomId) find it
                            // afterwards.
                            mCommonRoomContainerDto.setCommonRoomId(commonRoomId);

                            CRMemberDBHelper.getInstance(ShowSharedMembers.this).insertCRContainer(mCommonRoomContainerDto);

                        }
                    }
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    // With at least one member, rendering goes through the database read; with
                    // zero or null data the list is replaced by a new empty one and the
                    // placeholder row is drawn.
                    if (mServerShareRoomDocumentResponse.getResponse().getData() != null && mServerShareRoomDocumentResponse.getResponse().getData().size() > 0) {
                        fetchCommonRoomList();
                    } else {
                        mListObjectsToDisplay = new ArrayList<CommonRoomUserDto>();
                        showSharedUserList();
                    }
                } else {
                    // An unsuccessful response or a null body still dismisses the dialog and shows
                    // the empty placeholder, hiding any previously listed members.
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    if (mListObjectsToDisplay != null) {
                        mListObjectsToDisplay.clear();
                    }
                    mListObjectsToDisplay = new ArrayList<CommonRoomUserDto>();
                    showSharedUserList();
                }
            }

            @Override
            public void onFailure(Call<ServerShareRoomDocumentResponse> call, Throwable t) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                if (mListObjectsToDisplay != null) {
                    mListObjectsToDisplay.clear();
                }
                mListObjectsToDisplay = new ArrayList<CommonRoomUserDto>();
                showSharedUserList();
            }
        });
    }




    /***********************************************************************************************
     * fetch common room members from local DataBase
     **********************************************************************************************/
    private void fetchCommonRoomList() {


        CRMemberDBHelper.getInstance(ShowSharedMembers.this).getContainerById(commonRoomId, new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object object) {
                List<CommonRoomUserDto> mCommonRoomContainerDtoList = (List<CommonRoomUserDto>) object;

                if (mListObjectsToDisplay != null) {
                    mListObjectsToDisplay.clear();
                }
                // addAll keeps the same list instance, so any other code holding
                // mListObjectsToDisplay sees the new contents.
                mListObjectsToDisplay.addAll(mCommonRoomContainerDtoList);

                showSharedUserList();
            }

            @Override
            public void onError(AdxDataError error) {
                fetchMemberBelongsToShareRoom();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dt) {
        super.onActivityResult(requestCode, resultCode, dt);


        // A cancelled invite screen or any other request code leaves the list as it is.
        if (requestCode == ADDING_NEW_SHARED_USER && resultCode == RESULT_OK) {
            fetchMemberBelongsToShareRoom();

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_menu, menu);
        menu.getItem(0).setIcon(this.getResources().getDrawable(R.mipmap.ic_person_add_black_24px));
        if (!mSelectedCommonRoom.isActive()) {
            menu.getItem(0).setVisible(false);
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        item.setIcon(this.getResources().getDrawable(R.mipmap.ic_person_add_black_24px));

        if (id == R.id.action_settings) {
            Intent mInviteNewMember = new Intent(this, InviteMemberForCommonRoom.class);
            System.out.println("commonRoomID::::" + commonRoomId);

            mInviteNewMember.putExtra("mCommonRId", commonRoomId);
            // The ADDING_NEW_SHARED_USER request code is what onActivityResult matches to trigger
            // the server refresh after a member is added.
            startActivityForResult(mInviteNewMember, ADDING_NEW_SHARED_USER);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
