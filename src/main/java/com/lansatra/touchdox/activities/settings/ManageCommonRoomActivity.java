/*
 * Shows one common room's name, description and start and end dates, lets the room's owner edit
 * them, and opens screens for the room's documents and members. onCreate reads the room id, a
 * status flag and the owner's user name from the launching Intent. It attaches listeners according
 * to that status and to whether the signed-in user is the owner, then calls fetchCommonRoomList,
 * whose callback fills the views from the matching room in the server's list. Two date dialogs
 * share the startDate, endDate and formatter fields to keep the start strictly before the end, and
 * they write MM-dd-yyyy text back into the date views. The action button sends a PUT built from
 * the views' current text, using one of two request types chosen by the status flag, and a "true"
 * reply triggers a refetch.
 */
package com.lansatra.touchdox.activities.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lansatra.welravik.R;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.CommonRoomDto;
import com.lansatra.touchdox.dto.RequestCreateCommonRoom;
import com.lansatra.touchdox.dto.RequestUpdateCommonRoom;
import com.lansatra.touchdox.dto.RequestUpdateInActiveCommonRoom;
import com.lansatra.touchdox.dto.ResponseFetchCommonRoomInfo;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;
import com.welravik.utils.TextUtilities.RestExecAsyncTask;
import com.welravik.utils.UtilDateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Registers itself as the click listener for every view it wires except the back button, which has
 * its own anonymous listener.
 */
public class ManageCommonRoomActivity extends Activity implements
		OnClickListener {

	private ImageButton mBackButton;
	private TextView mShareDoxName;
	private EditText mShareDoxDescription;
	private TextView mShareDoxStartDate;
	private TextView mShareDoxEndDate;
	private Button mShareDoxDocuments;
	private Button mShareDoxMembers;
	private ImageButton mActionButton;
	private Intent intent;
	private String rd;
	private String ed;
	private String sd;
	private String rn;
	private String commonRoomUserName;
	/**
	 * Set from the "commonRoomId" extra. It is sent in both update requests and in the documents
	 * and members intents, and it is matched against each fetched room's id.
	 */
	private Long commonRoomId;
	/**
	 * Hold the last dates that UtilDateTime.myFormat formatted from the fetched room; the same
	 * text is put into the date views.
	 */
	private String final_end_date_formated_date;
	private String final_start_date_formated_date;
	/**
	 * Start and end bounds used by the date dialogs. They default to "now" until a dialog reparses
	 * them from the room dates.
	 */
	private Date startDate = new Date();
	private Date endDate = new Date();
	/**
	 * Both dialogs use this pattern to parse the date views and the text they build, so the bounds
	 * only update when a view holds month-day-year text.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");
	/**
	 * Replaced by each fetch callback, and set to an empty list when the response is null or of
	 * another type.
	 */
	private List<CommonRoomDto> mCommonRoomListDtos = new ArrayList<CommonRoomDto>();
	/**
	 * Comes from the "status" extra. When false, the start date can be picked, the description can
	 * be edited, and the action button sends the request that carries both dates. When true, only
	 * the request with the end date is sent.
	 */
	private boolean commonRoomStatus = false;
	public TextUtilities mUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_common_room);
		TextView activityTitle = (TextView) findViewById(R.id.activity_heading);
		activityTitle.setText(TextUtilities
				.getBoldText(getString(R.string.common_room)));
		// The extras are read before any listener is attached, because the status and the owner
		// name decide which views respond to clicks.
		intent = getIntent();
		if (intent != null) {
			commonRoomId = intent.getExtras().getLong("commonRoomId");
			commonRoomStatus = intent.getExtras().getBoolean("status");
			commonRoomUserName = intent.getExtras().getString("user_name");
		}
		mUtils = new TextUtilities(this);
		mShareDoxName = (TextView) findViewById(R.id.et_common_room_name);
		mShareDoxDescription = (EditText) findViewById(R.id.et_common_room_desc);
		mShareDoxStartDate = (TextView) findViewById(R.id.et_common_room_start_date);
		mShareDoxEndDate = (TextView) findViewById(R.id.et_common_room_end_date);
		mShareDoxDocuments = (Button) findViewById(R.id.common_room_docs);
		mShareDoxMembers = (Button) findViewById(R.id.common_room_members);
		mShareDoxDescription.setCursorVisible(false);
		// The start-date listener depends only on the status, not on ownership; the status also
		// switches description editing on or off.
		if (commonRoomStatus == false) {
			mShareDoxStartDate.setOnClickListener(this);
			mShareDoxDescription.setClickable(true);
			mShareDoxDescription.setEnabled(true);
		} else {
			mShareDoxDescription.setClickable(false);
			mShareDoxDescription.setEnabled(false);
		}
		// This owner check ignores case. Non-owners have the members button hidden, and only the
		// owner gets listeners on the members button, the action button and the end date.
		if (!commonRoomUserName.equalsIgnoreCase(TouchDoxApplication
				.getmUserName())) {
			mShareDoxMembers.setVisibility(View.INVISIBLE);
		}
		if (commonRoomUserName.equalsIgnoreCase(TouchDoxApplication
				.getmUserName())) {
			mShareDoxMembers.setOnClickListener(this);
			mActionButton = (ImageButton) findViewById(R.id.action_button);
			mActionButton.setVisibility(View.VISIBLE);
			mActionButton.setOnClickListener(this);
			mShareDoxEndDate.setOnClickListener(this);
		}

		// The documents button and the description stay clickable for every user.
		mShareDoxDocuments.setOnClickListener(this);
		mShareDoxDescription.setOnClickListener(this);
		mBackButton = (ImageButton) findViewById(R.id.action_setting_button);
		mBackButton.setVisibility(View.VISIBLE);
		// Finishes with the back animations, whereas the system back key in onBackPressed finishes
		// without overriding the transition.
		mBackButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ManageCommonRoomActivity.this.finish();
				overridePendingTransition(R.anim.activity_back_in,
						R.anim.activity_back_out);

			}
		});
		// Called last so that every view is bound before the callback writes into it.
		fetchCommonRoomList();

	}

	protected void onStart() {
		super.onStart();
	};

	protected void onStop() {
		super.onStop();
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.action_button:
			if (commonRoomUserName.equals(TouchDoxApplication.getmUserName())) {
				// Status false sends start and end dates; status true sends only the end date.
				if (commonRoomStatus == false)
					updateInActiveCommonRoom();
				else
					updateCommonRoom();
			} else {
				TextUtilities.showSuperToast(this, R.string.nominee_mode, 2000);
			}
			break;
		// The cursor is hidden at creation and after each fetch; a tap shows it and moves it past
		// the last character.
		case R.id.et_common_room_desc:
			mShareDoxDescription.setCursorVisible(true);
			mShareDoxDescription.setSelection(mShareDoxDescription.getText()
					.length());
			break;
		case R.id.et_common_room_start_date:
			createStartDateDialog();
			break;
		case R.id.et_common_room_end_date:
			createDOBDialog();
			break;
		case R.id.common_room_docs:
			showShareDocuments();
			break;
		case R.id.common_room_members:
			showSharedMembers();
			break;
		}
	}

	/**
	 * Sends the user name, room id, description and both dates, with the date text converted by
	 * TextUtilities.formatDateInDBFormat. The callback treats only a reply whose text equals
	 * "true", ignoring case, as success, and then refetches so the views show the stored values. A
	 * null reply or any other reply shows the error toast.
	 */
	private void updateInActiveCommonRoom() {
		RequestUpdateInActiveCommonRoom updateCommonRoom = new RequestUpdateInActiveCommonRoom(
				TouchDoxApplication.getmUserName(), commonRoomId,
				mShareDoxDescription.getText().toString(),
				TextUtilities.formatDateInDBFormat(mShareDoxStartDate.getText()
						.toString()),
				TextUtilities.formatDateInDBFormat(mShareDoxEndDate.getText()
						.toString()));
		// Positional arguments read by RestExecAsyncTask: path, body, HTTP method, reply type,
		// user name, two JSON media types and token. Slot 8 stays null and slot 9 is empty.
		Object[] paramsForAsync = new Object[10];
		paramsForAsync[0] = "/commonroom/updateCommonRoom";
		paramsForAsync[1] = updateCommonRoom;
		paramsForAsync[2] = "PUT";
		paramsForAsync[3] = String.class;
		paramsForAsync[4] = TouchDoxApplication.getmUserName();
		paramsForAsync[5] = "application/json";
		paramsForAsync[6] = "application/json";
		paramsForAsync[7] = TouchDoxApplication.getmToken();
		paramsForAsync[9] = "";

		CallbackInterface callbackInterface = new CallbackInterface() {

			@Override
			public void run(Object result) {
				if (result != null && result.toString().equalsIgnoreCase("true")) {
					TextUtilities.showSuperToast(
							ManageCommonRoomActivity.this,
							getString(R.string.common_room_updated), 2000);
					fetchCommonRoomList();
				} else {
					TextUtilities
							.showSuperToast(ManageCommonRoomActivity.this,
									R.string.err_msg_error_occured, 2000);
				}
			}

		};
		RestExecAsyncTask<RequestUpdateInActiveCommonRoom, String> restAsynTask = mUtils.new RestExecAsyncTask<>(
				callbackInterface, paramsForAsync);
		restAsynTask.execute(new RequestUpdateInActiveCommonRoom[] {});
	}

	/**
	 * Picks the start date in the shared date layout, where both labels and the second picker are
	 * hidden so only dpStartDate shows.
	 */
	private void createStartDateDialog() {
		Builder builder = new AlertDialog.Builder(this);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ScrollView llDialogView = (ScrollView) inflater.inflate(
				R.layout.dialog_poa_date_selection, null);
		((TextView) llDialogView.findViewById(R.id.tvStartDate))
				.setVisibility(View.GONE);
		((TextView) llDialogView.findViewById(R.id.tvEndDate))
				.setVisibility(View.GONE);
		try {
			// Refresh the upper bound from the end date shown, including an unsaved edit. If the
			// field holds no date yet, endDate keeps its previous value.
			endDate = formatter.parse(mShareDoxEndDate.getText().toString());
			System.out.println("::::::::" + startDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		final DatePicker dobDatePicker = (DatePicker) llDialogView
				.findViewById(R.id.dpStartDate);

		final DatePicker redundantDatePicker = (DatePicker) llDialogView
				.findViewById(R.id.dpEndDate);
		redundantDatePicker.setVisibility(View.GONE);
		// This listener is empty, so nothing is checked while the picker moves; the check runs
		// only when Set is pressed.
		OnDateChangedListener dateChangedListener = new OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
			}
		};
		// An empty view or one still showing the hint text falls back to a fixed default.
		if (mShareDoxStartDate.getText().toString() != null
				&& mShareDoxStartDate.getText().toString().length() > 0
				&& !mShareDoxStartDate
						.getText()
						.toString()
						.equalsIgnoreCase(
								getString(R.string.hint_text_enter_now))) {
			// The text splits as month-day-year. Part 0 is the month, less one because DatePicker
			// months count from zero, so "03" becomes 2; part 1 is the day and part 2 the year.
			String[] dobDate = mShareDoxStartDate.getText().toString()
					.split("-");
			dobDatePicker.init(Integer.parseInt(dobDate[2]),
					Integer.parseInt(dobDate[0]) - 1,
					Integer.parseInt(dobDate[1]), dateChangedListener);
		} else {
			dobDatePicker.init(1970, 1, 1, dateChangedListener);
		}
		builder.setTitle(R.string.dialog_title_please_enter_start_date);
		builder.setView(llDialogView);
		builder.setPositiveButton(R.string.dialog_btn_set,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Rebuilds MM-dd-yyyy text: getMonth 2 plus one gives 3, padded to "03",
						// and day 7 becomes "07".
						String cD = formatMonthAndDay(dobDatePicker.getMonth() + 1)
								+ "-"
								+ formatMonthAndDay(dobDatePicker
										.getDayOfMonth()) + "-"
								+ dobDatePicker.getYear();
						try {
							// startDate keeps the picked value even when the check below rejects
							// it; createDOBDialog reparses it from the view before its own check.
							startDate = formatter.parse(cD);
							System.out.println("::::::::" + cD);
							// The comparison is strict, so a start on the same day as endDate is
							// rejected with the toast and the view keeps its old text.
							if (startDate.before(endDate)) {
								mShareDoxStartDate
										.setText(formatMonthAndDay(dobDatePicker
												.getMonth() + 1)
												+ "-"
												+ formatMonthAndDay(dobDatePicker
														.getDayOfMonth())
												+ "-" + dobDatePicker.getYear());
							} else
								TextUtilities
										.showSuperToast(
												ManageCommonRoomActivity.this,
												R.string.err_msg_start_date_after_event_date,
												2000);

						} catch (ParseException e) {

							e.printStackTrace();
						}
						System.out.println("::::::::" + cD);
					}
				});
		builder.setNegativeButton(R.string.btn_cancel, null);
		builder.show();
	}

	/**
	 * Opens the documents screen for this room, passing only the room id.
	 */
	private void showShareDocuments() {
		Intent intent = new Intent(this, ShowShareDocActivity.class);
		intent.putExtra("commonRoomId", commonRoomId);
		startActivity(intent);
		overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
	}

	/**
	 * Opens the members screen with only the room id; the button that calls this is wired only for
	 * the owner.
	 */
	private void showSharedMembers() {
		Intent intent = new Intent(this, ShowSharedMembers.class);
		intent.putExtra("commonRoomId", commonRoomId);
		startActivity(intent);
		overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
	}

	public void onBackPressed() {
		super.onBackPressed();
		ManageCommonRoomActivity.this.finish();
	}

	/**
	 * Picks the end date with the same layout and steps as createStartDateDialog, with the bounds
	 * reversed.
	 */
	private void createDOBDialog() {
		Builder builder = new AlertDialog.Builder(this);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ScrollView llDialogView = (ScrollView) inflater.inflate(
				R.layout.dialog_poa_date_selection, null);
		((TextView) llDialogView.findViewById(R.id.tvStartDate))
				.setVisibility(View.GONE);
		((TextView) llDialogView.findViewById(R.id.tvEndDate))
				.setVisibility(View.GONE);
		try {
			// Lower bound comes from the start date currently shown, including an unsaved
			// start-date edit.
			startDate = formatter.parse(mShareDoxStartDate.getText().toString());
			System.out.println("::::::::" + startDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		final DatePicker dobDatePicker = (DatePicker) llDialogView
				.findViewById(R.id.dpStartDate);

		final DatePicker redundantDatePicker = (DatePicker) llDialogView
				.findViewById(R.id.dpEndDate);
		redundantDatePicker.setVisibility(View.GONE);
		OnDateChangedListener dateChangedListener = new OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
			}
		};
		if (mShareDoxEndDate.getText().toString() != null
				&& mShareDoxEndDate.getText().toString().length() > 0
				&& !mShareDoxEndDate.getText().toString()
						.equalsIgnoreCase(getString(R.string.hint_text_enter_now))) {
			// Same month-day-year split as in the start-date dialog.
			String[] dobDate = mShareDoxEndDate.getText().toString()
					.split("-");
			dobDatePicker.init(Integer.parseInt(dobDate[2]),
					Integer.parseInt(dobDate[0]) - 1,
					Integer.parseInt(dobDate[1]), dateChangedListener);
		} else {
			dobDatePicker.init(1970, 1, 1, dateChangedListener);
		}
		builder.setTitle(R.string.dialog_title_please_enter_end_date);
		builder.setView(llDialogView);
		builder.setPositiveButton(R.string.dialog_btn_set,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String cD = formatMonthAndDay(dobDatePicker.getMonth() + 1)
								+ "-"
								+ formatMonthAndDay(dobDatePicker
										.getDayOfMonth()) + "-"
								+ dobDatePicker.getYear();
						try {
							// endDate keeps the picked value even if it is rejected;
							// createStartDateDialog reparses it from the view before use.
							endDate = formatter.parse(cD);
							System.out.println("::::::::" + cD);
							// An end on the same day as startDate is rejected because after is
							// strict.
							if (endDate.after(startDate)) {
								mShareDoxEndDate
										.setText(formatMonthAndDay(dobDatePicker
												.getMonth() + 1)
												+ "-"
												+ formatMonthAndDay(dobDatePicker
														.getDayOfMonth())
												+ "-" + dobDatePicker.getYear());

							} else
								TextUtilities
										.showSuperToast(
												ManageCommonRoomActivity.this,
												R.string.err_msg_end_date_after_event_date,
												2000);
						} catch (ParseException e) {

							e.printStackTrace();
						}
						System.out.println("::::::::" + cD);
					}
				});
		builder.setNegativeButton(R.string.btn_cancel, null);
		builder.show();
	}

	/**
	 * Compares year, then month, then day, and returns true only when the start is strictly
	 * earlier. For the same year and month, day 10 against 11 gives true and 11 against 11 gives
	 * false.
	 */
	private boolean compareDates(int start_year, int start_month,
			int start_day, int finish_year, int finish_month, int finish_day) {
		boolean valid = false;
		if (start_year < finish_year)
			valid = true;
		else if (start_year == finish_year) {
			if (start_month < finish_month)
				valid = true;
			else if (start_month == finish_month) {
				if (start_day < finish_day)
					valid = true;
			}
		}
		return valid;
	}

	/**
	 * Pads values below 10 with one zero, so 7 becomes "07" and 12 stays "12", which matches the
	 * two-digit fields of the formatter pattern.
	 */
	private String formatMonthAndDay(int dateOrMonth) {
		return dateOrMonth < 10 ? "0" + dateOrMonth
				: String.valueOf(dateOrMonth);
	}

	/**
	 * Sends the user name, room id, description and end date only, with the same argument layout
	 * and success rule as updateInActiveCommonRoom.
	 */
	private void updateCommonRoom() {
		RequestUpdateCommonRoom updateCommonRoom = new RequestUpdateCommonRoom(
				TouchDoxApplication.getmUserName(), commonRoomId,
				mShareDoxDescription.getText().toString(),
				TextUtilities.formatDateInDBFormat(mShareDoxEndDate.getText()
						.toString()));

		Object[] paramsForAsync = new Object[10];
		paramsForAsync[0] = "/commonroom/updateCommonRoom";
		paramsForAsync[1] = updateCommonRoom;
		paramsForAsync[2] = "PUT";
		paramsForAsync[3] = String.class;
		paramsForAsync[4] = TouchDoxApplication.getmUserName();
		paramsForAsync[5] = "application/json";
		paramsForAsync[6] = "application/json";
		paramsForAsync[7] = TouchDoxApplication.getmToken();
		paramsForAsync[9] = "";

		CallbackInterface callbackInterface = new CallbackInterface() {

			@Override
			public void run(Object result) {
				if (result != null && result.toString().equalsIgnoreCase("true")) {
					TextUtilities.showSuperToast(
							ManageCommonRoomActivity.this,
							getString(R.string.common_room_updated), 2000);
					fetchCommonRoomList();
				} else {
					TextUtilities
							.showSuperToast(ManageCommonRoomActivity.this,
									R.string.err_msg_error_occured, 2000);
				}
			}

		};
		RestExecAsyncTask<RequestCreateCommonRoom, String> restAsynTask = mUtils.new RestExecAsyncTask<>(
				callbackInterface, paramsForAsync);
		restAsynTask.execute(new RequestCreateCommonRoom[] {});
	}

	/**
	 * Fetches the user's room list with a GET on a path ending in the user name and expects a
	 * ResponseFetchCommonRoomInfo. Here slot 1 holds the user name and slot 4 stays null.
	 */
	private void fetchCommonRoomList() {

		Object[] restParams = new Object[10];
		restParams[0] = "/commonroom/commonRoomInfo/"
				+ TouchDoxApplication.getmUserName();
		restParams[1] = TouchDoxApplication.getmUserName();
		restParams[2] = "GET";
		restParams[3] = ResponseFetchCommonRoomInfo.class;
		restParams[5] = "application/json";
		restParams[6] = "application/json";
		restParams[7] = TouchDoxApplication.getmToken();
		restParams[9] = "";
		Log.d("restParams", "" + restParams);
		CallbackInterface callbackInterface = new CallbackInterface() {

			@Override
			public void run(Object response) {
				if (response != null
						&& response instanceof ResponseFetchCommonRoomInfo) {
					mCommonRoomListDtos = ((ResponseFetchCommonRoomInfo) response)
							.getCommonRoomInfo().getCommonRoomDtoList();
					// Every entry whose id equals commonRoomId writes into the views; if none
					// matches, the views keep their previous text.
					for (CommonRoomDto comDto : mCommonRoomListDtos) {
						if (commonRoomId.equals(comDto.getId())) {
							mShareDoxName.setText(comDto.getName());
							mShareDoxDescription.setText(comDto
									.getDescription());
							mShareDoxDescription.setCursorVisible(false);
							// The dialogs split and parse this text as MM-dd-yyyy, so a change in
							// what UtilDateTime.myFormat returns changes how they read it.
							final_end_date_formated_date = UtilDateTime.myFormat(comDto.getEndDate());
							final_start_date_formated_date = UtilDateTime.myFormat(comDto.getStartDate());
							mShareDoxStartDate.setText(final_start_date_formated_date);
							mShareDoxEndDate.setText(final_end_date_formated_date);
						}
					}
				} else {
					mCommonRoomListDtos = new ArrayList<CommonRoomDto>();
				}
			}

		};

		Log.d("restParams", "" + restParams);
		// Only this call passes the two extra flags; both update calls omit them.
		RestExecAsyncTask<Void, ResponseFetchCommonRoomInfo> asyncTask = mUtils.new RestExecAsyncTask<>(
				callbackInterface, restParams, true, false);
		asyncTask.execute(new Void[] {});
	}
}
