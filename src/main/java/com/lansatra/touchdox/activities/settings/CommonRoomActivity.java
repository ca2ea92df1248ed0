/*
 * Shows the signed-in user's common rooms in two lists, active and inactive, and lets the user
 * open a room, leave or delete it, or start adding one. fetchCommonRoomList sends a GET through
 * TextUtilities.RestExecAsyncTask. Its callback stores the rooms in mCommonRoomListDtos, and
 * showCommonRoomLists then splits them and inflates one row per room into each container. The add
 * button and every row's clickable views share one CommonRoomOnClickListener, which reads the room
 * back from the clicked view's tag. A delete, a leave or a successful add calls
 * fetchCommonRoomList again, so after a change the screen is rebuilt from a fresh server list
 * rather than patched in place.
 */
package com.lansatra.touchdox.activities.settings;

import com.welravik.activities.AddCommonRoomActivity;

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
import com.lansatra.touchdox.activities.LoginActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.CommonRoomDto;
import com.lansatra.touchdox.dto.CommonRoomUserDto;
import com.lansatra.touchdox.dto.RequestDeleteCommonRoom;
import com.lansatra.touchdox.dto.RequestDeleteSharedUser;
import com.lansatra.touchdox.dto.ResponseFetchCommonRoomInfo;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;
import com.welravik.utils.UtilDateTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CommonRoomActivity extends Activity {
    public static final String COMMON_ROOM_TO_MODIFY = "common room to modify";
    private static final int MANAGE_COMMON_ROOM = 1;
    /**
     * Request code passed to startActivityForResult in addCommonRoom and matched again in
     * onActivityResult to decide whether to refetch.
     */
    private static final int ADDING_NEW_COMMON_ROOM = 1001;
    private static SimpleDateFormat formatter = new SimpleDateFormat(
            "EEE MMM dd HH:mm:ss zzz yyyy");
    Button actionButton;
    private LinearLayout mLLActiveCommonRoomListContainer, mLLDeactiveCommonRoomListContainer;
    private ImageButton mBackButton;
    /**
     * Full room list from the last fetch. Each fetch callback replaces it rather than merging into
     * it, and addCommonRoom reads it for the room count and the last id.
     */
    private List<CommonRoomDto> mCommonRoomListDtos = new ArrayList<CommonRoomDto>();
    /**
     * Partitions of mCommonRoomListDtos that showCommonRoomLists clears and refills on every
     * fetch; each one drives the rows of one container.
     */
    private List<CommonRoomDto> mActiveCommonRoomListDtos = new ArrayList<CommonRoomDto>();
    private List<CommonRoomDto> mInActiveCommonRoomListDtos = new ArrayList<CommonRoomDto>();
    private LayoutInflater mLayoutInflater;
    private CommonRoomOnClickListener mClickListener;
    private TextUtilities mUtils = new TextUtilities(CommonRoomActivity.this);
    /**
     * Room ids and room-user ids sent in the remove and delete request bodies; they are shared
     * across those methods, which is why deleteCommonRoom clears them before filling them.
     */
    private List<Long> commonRoomIds = new ArrayList<Long>();
    private List<Long> commonRoomSharedPersonId = new ArrayList<Long>();
    /**
     * Set by addCommonRoom to the id of the last room in mCommonRoomListDtos; it stays null when
     * that list is empty.
     */
    private Long comId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_room);

        mClickListener = new CommonRoomOnClickListener();

        mLLActiveCommonRoomListContainer = (LinearLayout) findViewById(R.id.ll_active_shareDox_list_container);
        mLLDeactiveCommonRoomListContainer = (LinearLayout) findViewById(R.id.ll_deactive_shareDox_list_container);
        mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mClickListener = new CommonRoomOnClickListener();

        ((TextView) findViewById(R.id.activity_heading)).setText(TextUtilities.getBoldText(getString(R.string.common_room)));
        actionButton = (Button) findViewById(R.id.act_button);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(getString(R.string.btn_caption_add_nominee));
        actionButton.setCompoundDrawablesWithIntrinsicBounds
                (R.drawable.addwhiteicon, 0, 0, 0);
        actionButton.setOnClickListener(mClickListener);
        // The result arrives later through the callback, so both containers stay empty until the
        // request completes.
        fetchCommonRoomList();


        mBackButton = (ImageButton) findViewById(R.id.action_setting_button);
        mBackButton.setVisibility(View.VISIBLE);
        mBackButton.setOnClickListener(new View.OnClickListener() {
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
        actionButton.setVisibility(View.GONE);
    }

    private void fetchCommonRoomList() {
        // Slots are filled by index: path at 0, HTTP method at 2, expected response class at 3,
        // content types at 5 and 6, token at 7. This GET has no body, so slot 1 stays null, as do
        // slots 4 and 8.
        Object[] restParams = new Object[10];
        restParams[0] = "/commonroom/commonRoomInfo/" + TouchDoxApplication.getmUserName();
        restParams[2] = "GET";
        restParams[3] = ResponseFetchCommonRoomInfo.class;
        restParams[5] = "application/json";
        restParams[6] = "application/json";
        restParams[7] = TouchDoxApplication.getmToken();
        restParams[9] = "";
        Log.d("restParams", "" + restParams);


        CallbackInterface callbackInterface = new CallbackInterface() {
            @SuppressWarnings("unchecked")
            public void run(Object result) {
                // A null result or a result of any other type is treated as having no rooms: the
                // list is replaced with an empty one, so both containers are cleared rather than
                // left showing earlier rows.
                if (result != null && result instanceof ResponseFetchCommonRoomInfo) {
                    mCommonRoomListDtos = ((ResponseFetchCommonRoomInfo) result).getCommonRoomInfo().
                            getCommonRoomDtoList();
                    showCommonRoomLists();
                } else {
                    mCommonRoomListDtos = new ArrayList<CommonRoomDto>();
                    showCommonRoomLists();
                }
            }
        };

        Log.d("restParams", "" + restParams);
        TextUtilities.RestExecAsyncTask<Void, ResponseFetchCommonRoomInfo> asyncTask = mUtils.new RestExecAsyncTask<Void, ResponseFetchCommonRoomInfo>
                (callbackInterface, restParams, true, false);
        asyncTask.execute();
    }

    private void showCommonRoomLists() {
        // Both partitions are cleared first; without this, each refetch would append the rooms
        // again and every row would be duplicated.
        mActiveCommonRoomListDtos.clear();
        mInActiveCommonRoomListDtos.clear();
        for (CommonRoomDto commonRoomList : mCommonRoomListDtos) {
            // isActive alone decides the container, and input order is kept. For example, rooms A
            // (active), B (inactive) and C (active) give active [A, C] and inactive [B].
            if (commonRoomList.isActive()) {
                mActiveCommonRoomListDtos.add(commonRoomList);
            } else {
                mInActiveCommonRoomListDtos.add(commonRoomList);
            }
        }
        activeCommonRoomList();
        inActiveCommonRoomList();
    }

    private void activeCommonRoomList() {
        // Old rows are removed so each call redraws the container entirely from
        // mActiveCommonRoomListDtos.
        mLLActiveCommonRoomListContainer.removeAllViews();
        // Row counter local to this container, used only for striping.
        int i = 0;
        if (mActiveCommonRoomListDtos.size() > 0) {
            for (CommonRoomDto commonRoomList : mActiveCommonRoomListDtos) {
                View view = mLayoutInflater.inflate(R.layout.item_registered_email_addresses, mLLActiveCommonRoomListContainer, false);
                TextView tv_common_room_status = (TextView) view.findViewById(R.id.tv_registered_email_desc);

                ((TextView) view.findViewById(R.id.tv_registered_email)).setText(commonRoomList.getName());
                ((LinearLayout) view.findViewById(R.id.ll_share_room)).setClickable(true);
                ((LinearLayout) view.findViewById(R.id.ll_share_room)).setOnClickListener(mClickListener);
                tv_common_room_status.setText(R.string.active);
                ((LinearLayout) view.findViewById(R.id.ll_share_room)).setTag(commonRoomList);
                view.findViewById(R.id.iv_share_icon).setVisibility(View.VISIBLE);
                // The room DTO is stored as the tag on both the share area and the delete icon;
                // CommonRoomOnClickListener casts the tag back to CommonRoomDto, so tags and
                // listener have to stay paired.
                view.findViewById(R.id.iv_delete_autodox_email).setTag(commonRoomList);
                view.findViewById(R.id.iv_delete_autodox_email).setVisibility(View.VISIBLE);
                view.findViewById(R.id.iv_delete_autodox_email).setOnClickListener(mClickListener);
                // Odd positions get the grey background and even positions the white one, so rows
                // 0, 1, 2 come out white, grey, white.
                if (i % 2 == 1)
                    view.setBackgroundResource(R.drawable.list_item_greybackground);
                else
                    view.setBackgroundResource(R.drawable.list_item_whitebackground);

                mLLActiveCommonRoomListContainer.addView(view);
                i++;
            }
        }
    }

    /**
     * Builds rows the same way as activeCommonRoomList, but into the inactive container, with the
     * inactive label and its own stripe counter starting at 0.
     */
    private void inActiveCommonRoomList() {
        mLLDeactiveCommonRoomListContainer.removeAllViews();
        int i = 0;
        if (mInActiveCommonRoomListDtos.size() > 0) {
            for (CommonRoomDto commonRoomList : mInActiveCommonRoomListDtos) {
                View view = mLayoutInflater.inflate(R.layout.item_registered_email_addresses, mLLDeactiveCommonRoomListContainer, false);
                TextView tv_common_room_status = (TextView) view.findViewById(R.id.tv_registered_email_desc);

                ((TextView) view.findViewById(R.id.tv_registered_email)).setText(commonRoomList.getName());
                ((LinearLayout) view.findViewById(R.id.ll_share_room)).setClickable(true);
                ((LinearLayout) view.findViewById(R.id.ll_share_room)).setOnClickListener(mClickListener);
                tv_common_room_status.setText(R.string.inActive);
                ((LinearLayout) view.findViewById(R.id.ll_share_room)).setTag(commonRoomList);
                view.findViewById(R.id.iv_share_icon).setVisibility(View.VISIBLE);
                view.findViewById(R.id.iv_delete_autodox_email).setTag(commonRoomList);
                view.findViewById(R.id.iv_delete_autodox_email).setVisibility(View.VISIBLE);
                view.findViewById(R.id.iv_delete_autodox_email).setOnClickListener(mClickListener);
                if (i % 2 == 1)
                    view.setBackgroundResource(R.drawable.list_item_greybackground);
                else
                    view.setBackgroundResource(R.drawable.list_item_whitebackground);
                mLLDeactiveCommonRoomListContainer.addView(view);
                i++;
            }
        }
    }

    /**
     * Builds both containers in a single pass over mCommonRoomListDtos. It uses literal status
     * text, shows no share icon and gives every row a white background with no striping.
     */
    private void showCommonRoomList() {
        int i = 0;
        mLLActiveCommonRoomListContainer.removeAllViews();
        mLLDeactiveCommonRoomListContainer.removeAllViews();
        if (mCommonRoomListDtos.size() > 0) {
            for (CommonRoomDto commonRoomList : mCommonRoomListDtos) {
                if (commonRoomList.isActive()) {
                    View view = mLayoutInflater.inflate(R.layout.item_registered_email_addresses, mLLActiveCommonRoomListContainer, false);
                    TextView tv_common_room_status = (TextView) view.findViewById(R.id.tv_registered_email_desc);
                    ((TextView) view.findViewById(R.id.tv_registered_email)).setText(commonRoomList.getName());
                    ((LinearLayout) view.findViewById(R.id.ll_share_room)).setClickable(true);
                    ((LinearLayout) view.findViewById(R.id.ll_share_room)).setOnClickListener(mClickListener);
                    tv_common_room_status.setText("active");
                    ((LinearLayout) view.findViewById(R.id.ll_share_room)).setTag(commonRoomList);
                    view.findViewById(R.id.iv_delete_autodox_email).setTag(commonRoomList);
                    view.findViewById(R.id.iv_delete_autodox_email).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.iv_delete_autodox_email).setOnClickListener(mClickListener);
                    view.setBackgroundResource(R.drawable.list_item_whitebackground);
                    mLLActiveCommonRoomListContainer.addView(view);
                }
                if (!commonRoomList.isActive()) {
                    View view = mLayoutInflater.inflate(R.layout.item_registered_email_addresses, mLLDeactiveCommonRoomListContainer, false);
                    TextView tv_common_room_status = (TextView) view.findViewById(R.id.tv_registered_email_desc);

                    ((TextView) view.findViewById(R.id.tv_registered_email)).setText(commonRoomList.getName());
                    ((LinearLayout) view.findViewById(R.id.ll_share_room)).setClickable(true);
                    ((LinearLayout) view.findViewById(R.id.ll_share_room)).setOnClickListener(mClickListener);
                    tv_common_room_status.setText("inactive");
                    ((LinearLayout) view.findViewById(R.id.ll_share_room)).setTag(commonRoomList);

                    view.findViewById(R.id.iv_delete_autodox_email).setTag(commonRoomList);
                    view.findViewById(R.id.iv_delete_autodox_email).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.iv_delete_autodox_email).setOnClickListener(mClickListener);
                    view.setBackgroundResource(R.drawable.list_item_whitebackground);
                    mLLDeactiveCommonRoomListContainer.addView(view);
                }
            }
        }

    }

    private void showManageCommonRoom(CommonRoomDto commonRoomListDto) {
        Intent intent = new Intent(this, ManageCommonRoomActivity.class);
        // Both dates are turned into strings with UtilDateTime.myFormat before being passed as
        // extras.
        String final_end_date_formated_date = UtilDateTime.myFormat(commonRoomListDto.getEndDate());
        String final_start_date_formated_date = UtilDateTime.myFormat(commonRoomListDto.getStartDate());
        // The owner name is put under both user_name and User_name, and the end date under
        // end_start, so whatever reads these extras has to use exactly these keys.
        intent.putExtra("commonRoomId", commonRoomListDto.getId());
        intent.putExtra("room_name", commonRoomListDto.getName());
        intent.putExtra("user_name", commonRoomListDto.getUserName());
        intent.putExtra("room_description", commonRoomListDto.getDescription());
        intent.putExtra("User_name", commonRoomListDto.getUserName());
        intent.putExtra("start_date", final_start_date_formated_date);
        intent.putExtra("end_start", final_end_date_formated_date);
        intent.putExtra("status", commonRoomListDto.isActive());
        // Started with startActivity rather than for a result, so onActivityResult does not
        // refetch when the user returns from this screen.
        startActivity(intent);
    }

    /**
     * Appends one room id and one room-user id to the shared id lists without clearing them first,
     * so the request carries whatever those lists already held plus this pair.
     */
    private void deleteSharedUser(CommonRoomUserDto commonRoomUserDto) {
        commonRoomIds.add(commonRoomUserDto.getCommonRoomId());
        commonRoomSharedPersonId.add(commonRoomUserDto.getCommonRoomUserId());
        RequestDeleteSharedUser requestDeleteSharedUser = new RequestDeleteSharedUser(TouchDoxApplication.getmUserName(),
                commonRoomIds, commonRoomSharedPersonId);

        // Same slot layout as the fetch, but the request body goes in slot 1 and a String response
        // is expected.
        Object[] restParams = new Object[10];
        restParams[0] = "/commonroom/removeUserFromCommonRoom";
        restParams[1] = requestDeleteSharedUser;
        restParams[2] = "PUT";
        restParams[3] = String.class;
        restParams[5] = "application/json";
        restParams[6] = "application/json";
        restParams[7] = TouchDoxApplication.getmToken();
        restParams[9] = "";

        CallbackInterface callbackInterface = new CallbackInterface() {
            @SuppressWarnings("unchecked")
            public void run(Object result) {
                // Only the exact text true counts as success and triggers a refetch; any other
                // result shows the generic error toast for 2000 ms.
                if ("true".equals(result.toString())) {
                    fetchCommonRoomList();
                } else {
                    TextUtilities.showSuperToast(CommonRoomActivity.this,
                            getString(R.string.error_occured),
                            2000);
                }
            }
        };

        TextUtilities.RestExecAsyncTask<RequestDeleteSharedUser, String> asyncTask = mUtils.new RestExecAsyncTask<RequestDeleteSharedUser, String>
                (callbackInterface, restParams);
        asyncTask.execute();
    }

    private void deleteCommonRoom(CommonRoomDto commonRoomListDto) {
        // Ownership is decided by a case-sensitive comparison between the room's user name and the
        // signed-in user name; an owner takes the delete branch.
        if (!commonRoomListDto.getUserName().equals(TouchDoxApplication.getmUserName())) {
            // Not the owner: only remove the current user from the room
            commonRoomIds.clear();
            commonRoomSharedPersonId.clear();
            commonRoomIds.add(commonRoomListDto.getId());
            // Collects every shared-user entry whose user name matches the signed-in user; if none
            // match, the request goes out with an empty room-user id list.
            for (CommonRoomUserDto sharedUserId : commonRoomListDto.getSharedUsers()) {
                if (sharedUserId.getUserName().equals(TouchDoxApplication.getmUserName())) {
                    commonRoomSharedPersonId.add(sharedUserId.getCommonRoomUserId());
                }
            }
            RequestDeleteSharedUser requestDeleteSharedUser = new RequestDeleteSharedUser(TouchDoxApplication.getmUserName(),
                    commonRoomIds, commonRoomSharedPersonId);

            Object[] restParams = new Object[10];
            restParams[0] = "/commonroom/removeUserFromCommonRoom";
            restParams[1] = requestDeleteSharedUser;
            restParams[2] = "PUT";
            restParams[3] = String.class;
            restParams[5] = "application/json";
            restParams[6] = "application/json";
            restParams[7] = TouchDoxApplication.getmToken();
            restParams[9] = "";

            CallbackInterface callbackInterface = new CallbackInterface() {
                @SuppressWarnings("unchecked")
                public void run(Object result) {
                    if ("true".equals(result.toString())) {
                        fetchCommonRoomList();
                    } else {
                        TextUtilities.showSuperToast(CommonRoomActivity.this,
                                getString(R.string.error_occured),
                                2000);
                    }
                }
            };

            TextUtilities.RestExecAsyncTask<RequestDeleteSharedUser, String> asyncTask = mUtils.new RestExecAsyncTask<RequestDeleteSharedUser, String>
                    (callbackInterface, restParams);
            asyncTask.execute();

        } else {
            // Cleared here too, so the owner's request carries exactly one room id.
            commonRoomIds.clear();
            commonRoomSharedPersonId.clear();
            commonRoomIds.add(commonRoomListDto.getId());

            // The owner branch deletes the whole room; only the user name and the one-element room
            // id list are sent.
            RequestDeleteCommonRoom requestDeleteCommonRoom = new RequestDeleteCommonRoom(TouchDoxApplication.getmUserName(),
                    commonRoomIds);

            Object[] restParams = new Object[10];
            restParams[0] = "/commonroom/deleteCommonRoom";
            restParams[1] = requestDeleteCommonRoom;
            restParams[2] = "PUT";
            restParams[3] = String.class;
            restParams[5] = "application/json";
            restParams[6] = "application/json";
            restParams[7] = TouchDoxApplication.getmToken();
            restParams[9] = "";

            CallbackInterface callbackInterface = new CallbackInterface() {
                @SuppressWarnings("unchecked")
                public void run(Object result) {
                    // Shows the deleted message and refetches whatever the result is, unlike the
                    // leave branch, which checks for true.
                    TextUtilities.showSuperToast(CommonRoomActivity.this,
                            getString(R.string.common_room_deleted),
                            2000);
                    fetchCommonRoomList();
                }
            };

            TextUtilities.RestExecAsyncTask<RequestDeleteCommonRoom, String> asyncTask = mUtils.new RestExecAsyncTask<RequestDeleteCommonRoom, String>
                    (callbackInterface, restParams);
            asyncTask.execute();
        }
    }

    private void addCommonRoom() {
        // The loop keeps only the last room's id, so comId ends up null exactly when the list is
        // empty or the last room has a null id.
        for (CommonRoomDto commonRoomDto : mCommonRoomListDtos) {
            comId = commonRoomDto.getId();
        }

        Log.d("TouchDoxApplication.isPaid()", "" + TouchDoxApplication.isPaid());
        // A free user gets no action here; the click listener checks the same flag and shows such
        // a user a toast before this method is reached.
        if (TouchDoxApplication.isPaid()) {
            if (comId != null) {
                // Paid users who already have rooms are capped at five: with 5 rooms the warning
                // dialog appears, and with 4 the add screen opens.
                if (mCommonRoomListDtos.size() >= 5) {
                    Log.d("Pay\t", "" + LoginActivity.isPayd());
                    TextUtilities.showAlertDialog(this, getString(R.string.warning_common_room_list_limit_paid_user));
                } else {
                    Log.d("Pay\t", "" + LoginActivity.isPayd());
                    Intent intent = new Intent(this, AddCommonRoomActivity.class);
                    startActivityForResult(intent, ADDING_NEW_COMMON_ROOM);
                    overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
                }
            } else {
                // With no rooms yet, the add screen opens without a count check.
                Log.d("Pay\t", "" + LoginActivity.isPayd());
                Intent intent = new Intent(this, AddCommonRoomActivity.class);
                startActivityForResult(intent, ADDING_NEW_COMMON_ROOM);
                overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
            }
        }
    }

    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the add screen triggers a refetch; a cancelled add leaves the lists
        // as they are.
        switch (requestCode) {
            case ADDING_NEW_COMMON_ROOM:
                if (resultCode == RESULT_OK) {
                    fetchCommonRoomList();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // finish follows super, and the back animation is applied, matching what the header back
        // button does.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    /**
     * One instance serves the add button and every row's share area and delete icon, dispatching
     * on the clicked view's id.
     */
    private class CommonRoomOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.act_button: {
                    // Free users see the local-only message for 2750 ms instead of entering the
                    // add flow.
                    if (TouchDoxApplication.isPaid()) {
                        addCommonRoom();
                    } else
                        TextUtilities.showSuperToast(
                                CommonRoomActivity.this,
                                R.string.local_only_message_to_free_user,
                                2750);
                    break;
                }
                case R.id.iv_delete_autodox_email: {
                    // The tag set when the row was built is the room to delete or leave;
                    // deleteCommonRoom picks the branch by ownership.
                    deleteCommonRoom(((CommonRoomDto) v.getTag()));
                    break;
                }
                case R.id.ll_share_room: {
                    // Opens the management screen for the room stored in the share area's tag.
                    showManageCommonRoom(((CommonRoomDto) v.getTag()));
                    break;
                }
            }
        }
    }
}
