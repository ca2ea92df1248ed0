/*
 * Shows the shared users of one common room, picked by the "commonRoomId" extra, as rows inflated
 * into a linear container. onCreate reads that id and calls fetchCommonRoomList. Its async
 * callback keeps only the matching room's shared users in mListObjectsToDisplay and rebuilds the
 * rows through showSharedUserList. One click listener sends the add button to the invite screen, a
 * row's re-invite button to reInvite and its delete icon to deleteSharedUser. Both an OK result
 * from the invite screen and a "true" delete response start a fresh fetch.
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
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.CommonRoomDto;
import com.lansatra.touchdox.dto.CommonRoomUserDto;
import com.lansatra.touchdox.dto.NomineeInfo;
import com.lansatra.touchdox.dto.RequestDeleteSharedUser;
import com.lansatra.touchdox.dto.ResponseFetchCommonRoomInfo;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;

import java.util.ArrayList;
import java.util.List;

public class ShowSharedMembers extends Activity {

	private ImageButton mBackButton;
	private Button actionButton;
	private static View view;
	private LinearLayout mLLYourSharedUserList;
	private ShowSharedMembersListener mClickListener;
	private NomineeInfo mUserNomineeList;
	private LayoutInflater mLayoutInflater;
	private static final int MANAGE_COMMON_ROOM = 1;
	/**
	 * Request code for the invite screen; onActivityResult matches it so the list refreshes only
	 * after that screen returns.
	 */
	private static final int ADDING_NEW_SHARED_USER = 1001;
	private TextUtilities mUtils;
	private static Intent intent;
	/**
	 * Reassigned for each inflated row in showSharedUserList and used only within that row's loop
	 * pass.
	 */
	private static TextView tvUserStatus;
	private List<CommonRoomDto> mCommonRoomListDtos;
	private static CommonRoomDto getobject;
	/**
	 * Rows currently shown; cleared and refilled on every successful fetch, so rows never pile up
	 * across refreshes.
	 */
	private List<CommonRoomUserDto> mListObjectsToDisplay = new ArrayList<CommonRoomUserDto>();

	/**
	 * Each delete appends one entry here and one to commonRoomSharedPersonId, and both whole lists
	 * go into the request.
	 */
	private List<Long> commonRoomIds = new ArrayList<Long>();
	private List<Long> commonRoomSharedPersonId = new ArrayList<Long>();
	/**
	 * Read from the launching intent; the fetch callback compares room ids against it and the
	 * invite and delete calls send it, so it must be set before either runs.
	 */
	private Long commonRoomId = null;
	private Long userId;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shared_users);
		mUtils = new TextUtilities(this);

		mClickListener = new ShowSharedMembersListener();
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		((TextView) findViewById(R.id.activity_heading))
				.setText(TextUtilities
						.getBoldText(getString(R.string.common_room)));

		actionButton = (Button) findViewById(R.id.act_button);
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setText(getString(R.string.btn_caption_add_nominee));
		actionButton.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.addwhiteicon, 0, 0, 0);
		actionButton.setOnClickListener(mClickListener);

		mLLYourSharedUserList = (LinearLayout) findViewById(R.id.ll_your_shared_users_list_container);

		intent = getIntent();
		if (intent != null) {
			// Bundle.getLong yields 0 when the key is absent, so a missing extra matches no room
			// and the list stays empty.
			commonRoomId = intent.getExtras().getLong("commonRoomId");
		}
		fetchCommonRoomList();
		mBackButton = (ImageButton) findViewById(R.id.action_setting_button);
		mBackButton.setVisibility(View.VISIBLE);
		mBackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
				// Called right after finish so the back animation replaces the default transition.
				overridePendingTransition(R.anim.activity_back_in,
						R.anim.activity_back_out);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		actionButton.setVisibility(View.GONE);
	}

	/**
	 * Dispatches by view id; the re-invite and delete views carry their CommonRoomUserDto as a tag
	 * set in showSharedUserList, which the casts below depend on.
	 */
	private class ShowSharedMembersListener implements View.OnClickListener {

		public void onClick(final View v) {
			switch (v.getId()) {
			case R.id.act_button:
				Intent intent = new Intent(ShowSharedMembers.this,
						InviteMemberForCommonRoom.class);
				System.out.println("commonRoomID::::"
						+ String.valueOf(commonRoomId));
				// The room id travels under the key "mCommonRId", not the "commonRoomId" key this
				// screen reads.
				intent.putExtra("mCommonRId", commonRoomId);
				// The invite screen's result comes back to onActivityResult under
				// ADDING_NEW_SHARED_USER.
				startActivityForResult(intent, ADDING_NEW_SHARED_USER);
				break;
			case R.id.skip_button:
				reInvite((CommonRoomUserDto) v.getTag());
				break;
			case R.id.iv_delete_autodox_email:
				deleteSharedUser((CommonRoomUserDto) v.getTag());
				break;
			default:
				break;
			}
		}
	}

	public void reInvite(
			final CommonRoomUserDto commonRoomUserlistDto) {
	
		// Same ten-slot layout as the other REST calls: path, user name or request body, HTTP
		// method, expected response class, content types in slots 5 and 6, and session token in
		// slot 7.
		Object[] restParams = new Object[10];
		restParams[0] = "/commonroom/resendEmailForInviteUserIntoCommonRoom/"
				+ commonRoomUserlistDto.getCommonRoomUserId();
		restParams[1] = TouchDoxApplication.getmUserName();
		restParams[2] = "GET";
		restParams[3] = String.class;
		restParams[4] = null;
		restParams[5] = "application/json";
		restParams[6] = "application/json";
		restParams[7] = TouchDoxApplication.getmToken();
		restParams[8] = null;
		restParams[9] = "";

		CallbackInterface callbackInterface = new CallbackInterface() {

			@Override
			public void run(Object result) {
				// The result is not inspected; the confirmation toast appears whenever the
				// callback runs.
				TextUtilities.showSuperToast(ShowSharedMembers.this,
						getString(R.string.re_invitation), 2000);
			}
		};

		TextUtilities.RestExecAsyncTask<Void, String> asyncTask = mUtils.new RestExecAsyncTask<Void, String>(
				callbackInterface, restParams);
		asyncTask.execute();
	}

	private void deleteSharedUser(CommonRoomUserDto commonRoomUserDto) {
		commonRoomIds.add(commonRoomId);

		commonRoomSharedPersonId.add(commonRoomUserDto.getCommonRoomUserId());
		RequestDeleteSharedUser requestDeleteSharedUser = new RequestDeleteSharedUser(
				TouchDoxApplication.getmUserName(), commonRoomIds,
				commonRoomSharedPersonId);

		Object[] restParams = new Object[10];
		restParams[0] = "/commonroom/removeUserFromCommonRoom";
		restParams[1] = requestDeleteSharedUser;
		restParams[2] = "PUT";
		restParams[3] = String.class;
		restParams[4] = null;
		restParams[5] = "application/json";
		restParams[6] = "application/json";
		restParams[7] = TouchDoxApplication.getmToken();
		restParams[8] = null;
		restParams[9] = "";

		CallbackInterface callbackInterface = new CallbackInterface() {

			@Override
			public void run(Object result) {
				// The PUT response arrives as a String and counts as success only when its text is
				// exactly "true". Success refetches the list; any other text shows an error toast
				// and leaves the rows as they were.
				if ("true".equals(result.toString())) {
					fetchCommonRoomList();
				} else {
					TextUtilities.showSuperToast(ShowSharedMembers.this,
							getString(R.string.error_occured), 2000);
				}
			}
		};

		TextUtilities.RestExecAsyncTask<RequestDeleteSharedUser, String> asyncTask = mUtils.new RestExecAsyncTask<RequestDeleteSharedUser, String>(
				callbackInterface, restParams);
		asyncTask.execute();
	}

	private void showSharedUserList() {
		// Clearing first makes every call a full rebuild, so refreshing after an add or delete
		// does not duplicate rows.
		mLLYourSharedUserList.removeAllViews();

		int i = 0;
		if (mListObjectsToDisplay != null) {
			for (CommonRoomUserDto userObject : mListObjectsToDisplay) {
				View view = mLayoutInflater.inflate(
						R.layout.item_registered_email_addresses,
						mLLYourSharedUserList, false);
				tvUserStatus = (TextView) view
						.findViewById(R.id.tv_user_status);
				View tv_reg_email = view.findViewById(R.id.tv_registered_email);
				tv_reg_email.setClickable(true);

				// A null entry still gets a row, but it shows the "none" text with no buttons or
				// tag.
				if (userObject != null) {
					((TextView) view.findViewById(R.id.tv_registered_email))
							.setText(userObject.getFirstName());
					((TextView) view.findViewById(R.id.tv_registered_email_desc))
							.setText(userObject.getEmailAddress());

					// Status matching ignores case. INVITED shows the re-invite button, ACTIVE
					// shows the registered label, and any non-null user gets the delete icon.
					if (userObject.getStatusCode().equalsIgnoreCase("INVITED")) {
						((Button) view.findViewById(R.id.skip_button))
								.setVisibility(View.VISIBLE);
						((Button) view.findViewById(R.id.skip_button))
								.setClickable(true);
						((Button) view.findViewById(R.id.skip_button))
								.setTag(userObject);
						((Button) view.findViewById(R.id.skip_button))
								.setOnClickListener(mClickListener);
					}

					if (userObject.getStatusCode().equalsIgnoreCase("ACTIVE")) {
						String statusCode = userObject.getStatusCode();
						System.out.println(statusCode);
						tvUserStatus.setText(R.string.registered);
						tvUserStatus.setVisibility(View.VISIBLE);
					}

					View ivDeleteAutodoxEmail = view
							.findViewById(R.id.iv_delete_autodox_email);
					ivDeleteAutodoxEmail.setVisibility(View.VISIBLE);
					ivDeleteAutodoxEmail.setClickable(true);
					ivDeleteAutodoxEmail.setTag(userObject);
					ivDeleteAutodoxEmail
							.setOnClickListener(mClickListener);
				} else {
					((TextView) view.findViewById(R.id.tv_registered_email))
							.setText(R.string.none);
				}

				// i counts every row, including null entries, so rows alternate white, grey, white
				// starting from index 0.
				if (i % 2 == 1) {
					view.setBackgroundResource(R.drawable.list_item_greybackground);

				} else {
					view.setBackgroundResource(R.drawable.list_item_whitebackground);
				}
				mLLYourSharedUserList.addView(view);
				i = i + 1;
			}
		} else {
			View v = mLayoutInflater.inflate(
					R.layout.item_registered_email_addresses,
					mLLYourSharedUserList, false);
			((TextView) v.findViewById(R.id.tv_registered_email))
					.setText(R.string.none);
		}
	}

	/**
	 * Requests the current user's full common-room info as a ResponseFetchCommonRoomInfo and
	 * filters it to this screen's room in the callback.
	 */
	private void fetchCommonRoomList() {

		Object[] restParams = new Object[10];
		restParams[0] = "/commonroom/commonRoomInfo/"
				+ TouchDoxApplication.getmUserName();
		restParams[1] = TouchDoxApplication.getmUserName();
		restParams[2] = "GET";
		restParams[3] = ResponseFetchCommonRoomInfo.class;
		restParams[4] = null;
		restParams[5] = "application/json";
		restParams[6] = "application/json";
		restParams[7] = TouchDoxApplication.getmToken();
		restParams[8] = null;
		restParams[9] = "";
		Log.d("restParams", "" + restParams);

		CallbackInterface callbackInterface = new CallbackInterface() {
			@Override
			public void run(Object result) {
				// A null or differently typed result skips the filtering but still redraws, so the
				// previous rows stay on screen.
				if (result != null
						&& result instanceof ResponseFetchCommonRoomInfo) {
					mCommonRoomListDtos = ((ResponseFetchCommonRoomInfo) result)
							.getCommonRoomInfo().getCommonRoomDtoList();
					mListObjectsToDisplay.clear();
					// Every room whose id equals commonRoomId adds its shared users. For example,
					// with rooms 5 and 7 returned and commonRoomId 7, only room 7's users are
					// listed.
					for (CommonRoomDto commonRoomDto : mCommonRoomListDtos) {
						if (commonRoomId.equals(commonRoomDto.getId())) {
							mListObjectsToDisplay.addAll(commonRoomDto
									.getSharedUsers());
						}
					}
					showSharedUserList();
				} else {
					showSharedUserList();
				}
			}
		};
		Log.d("restParams", "" + restParams);
		TextUtilities.RestExecAsyncTask<Void, ResponseFetchCommonRoomInfo> asyncTask = mUtils.new RestExecAsyncTask<Void, ResponseFetchCommonRoomInfo>(
				callbackInterface, restParams, true, false);
		asyncTask.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled invite screen leaves the list untouched; only RESULT_OK triggers a refetch.
		if (requestCode == ADDING_NEW_SHARED_USER) {
			if (resultCode == Activity.RESULT_OK) {
				fetchCommonRoomList();
			}
		}
	}
}
