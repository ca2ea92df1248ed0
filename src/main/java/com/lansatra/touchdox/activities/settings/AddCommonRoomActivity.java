/*
 * Collects a common room's name, description, start date and end date, then submits them as a
 * create request. Tapping either date view opens one dialog with two date pickers. That dialog
 * checks the pair against today and against each other, then writes both as MM-dd-yyyy text. The
 * action button checks the fields and, when none reports an error, builds a PUT request and runs
 * it through a TextUtilities.RestExecAsyncTask with the path /commonroom/createCommonRoom. The
 * date texts are the shared state: the dialogs read and write them, and addCommonRoom reads them
 * back and converts them with formatDateInDBFormat.
 */
package com.lansatra.touchdox.activities.settings;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lansatra.welravik.R;
import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.RequestCreateCommonRoom;
import com.lansatra.touchdox.dto.ResponseGetCommonRoom;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.TextUtilities;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Of the listener callbacks, only onClick does any work; the item-selected and date-set callbacks
 * have empty bodies.
 */
public class AddCommonRoomActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener, DatePickerDialog.OnDateSetListener {

    private static int mYear;
    private static int mMonth;
    private static int mDay;
    private ImageButton mActionButton;
    private EditText mRoomName;
    private EditText mRoomDesc;

    private ImageButton mBackButton;

    private HomeActivity mHomeActivity;

    private TextView mTvStartDate;
    private TextView mTvEndDate;


    /* Variables added for saving data on resuming the app */
    private String mEventDate = null;
    /**
     * Like mEventDate, filled only by extractDates from the date views and written back by
     * onResume when non-null.
     */
    private String mReminderDate = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_common_room);

        mRoomName = (EditText) findViewById(R.id.et_common_room_name);
        mRoomDesc = (EditText) findViewById(R.id.et_common_room_desc);
        mTvStartDate = (TextView) findViewById(R.id.et_common_room_start_date);
        mTvEndDate = (TextView) findViewById(R.id.et_common_room_end_date);
        mActionButton = (ImageButton) findViewById(R.id.action_button);



            // Both date views route through onClick, which opens the same two-picker dialog
            // whichever one is tapped.
            mTvStartDate.setOnClickListener(this);
            mTvEndDate.setOnClickListener(this);


        // Bold screen heading
        TextView textViewHeading = (TextView) findViewById(R.id.activity_heading);
        textViewHeading.setText(TextUtilities.getBoldText(getString(R.string.common_room_add)));

        mActionButton.setVisibility(View.VISIBLE);
        mActionButton.setOnClickListener(this);

        mBackButton = (ImageButton) findViewById(R.id.action_setting_button);
        mBackButton.setVisibility(View.VISIBLE);

        // The back button sets the application flag, then finishes with the back animation pair so
        // the transition runs in reverse.
        mBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TouchDoxApplication.setFlag(true);
                AddCommonRoomActivity.this.finish();
                AddCommonRoomActivity.this.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
            }
        });
    }

    private void createEventDatesDialog() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null field means nothing was captured, so the view keeps whatever text it already
        // shows.
        if (!(mEventDate == null)) {
            mTvStartDate.setText(mEventDate);
        }
        if (!(mReminderDate == null)) {
            mTvEndDate.setText(mReminderDate);
        }
    }

    /**
     * Returns true only when the first date is strictly earlier than the second, comparing year,
     * then month, then day; equal dates give false. Example: same year, months 2 and 3 gives true,
     * while same year, same month, days 5 and 5 falls through to false. Callers pass 0-based
     * months from DatePicker and Calendar on both sides, so the order holds.
     */
    private boolean compareDates(int year1, int monthOfYear1, int dayOfMonth1,
                                 int year2, int monthOfYear2, int dayOfMonth2) {
        if (year1 < year2)
            return true;
        else if (year1 == year2) {
            if (monthOfYear1 < monthOfYear2)
                return true;
            else if (monthOfYear1 == monthOfYear2) {
                if (dayOfMonth1 < dayOfMonth2)
                    return true;
            }
        }
        return false;
    }

    private void extractDates() {
        // Copies the two date texts so onResume can restore them.
        mEventDate = mTvStartDate.getText() != null ? mTvStartDate.getText().toString() : null;
        mReminderDate = mTvEndDate.getText() != null ? mTvEndDate.getText().toString()
                : null;
    }

    /**
     * Single-picker dialog for the start date only, with today as the upper bound; the second
     * picker and both labels are hidden.
     */
    private void createDateDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") ScrollView llDialogView = (ScrollView) inflater.inflate(R.layout.dialog_poa_date_selection, null);

        // Hiding the date labels in this dialog
        ((TextView) llDialogView.findViewById(R.id.tvStartDate)).setVisibility(View.GONE);
        ((TextView) llDialogView.findViewById(R.id.tvEndDate)).setVisibility(View.GONE);

        Calendar calendar = new GregorianCalendar();
        // Today's year, month and day are captured once, when the dialog is built, and the Set
        // handler compares against them.
        final int maxYear = calendar.get(Calendar.YEAR); // current year
        final int maxMonthOfYear = calendar.get(Calendar.MONTH); // current
        // month
        final int maxDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH); // current
        // day
        final long maxMillis = calendar.getTimeInMillis() - 1000; // current
        // time in
        // miliseconds

        final DatePicker dobDatePicker = ((DatePicker) llDialogView
                .findViewById(R.id.dpStartDate));
        // Hiding the reminder date in this dialog
        ((DatePicker) llDialogView.findViewById(R.id.dpEndDate))
                .setVisibility(View.GONE);
        DatePicker.OnDateChangedListener minDobDateListener = new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {

            }
        };

        // Pre-fills the picker from the start text unless that text is empty or equals the hint
        // string; in those cases the fixed defaults are used instead.
        if (mTvStartDate.getText().toString() != null
                && mTvStartDate.getText().toString().length() > 0) {
            if (!(mTvStartDate.getText().toString()
                    .equalsIgnoreCase(getString(R.string.hint_text_enter_now)))) {
                // The text is MM-dd-yyyy, so index 2 is the year, index 0 minus one is the 0-based
                // month, and index 1 is the day.
                String[] dobDate = mTvStartDate.getText().toString().split("-");

                dobDatePicker.init(Integer.parseInt(dobDate[2]),
                        Integer.parseInt(dobDate[0]) - 1,
                        Integer.parseInt(dobDate[1]), minDobDateListener);
            } else {
                dobDatePicker.init(1970, 1, 1, minDobDateListener);
            }
        } else {
            dobDatePicker.init(1970, 1, 1, minDobDateListener);
        }

        dialogBuilder.setTitle(R.string.dialog_title_please_enter_date_of_birth);
        dialogBuilder.setView(llDialogView);
        dialogBuilder.setPositiveButton(R.string.dialog_btn_set,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        int selectedYear = dobDatePicker.getYear();
                        int selectedMonthOfYear = dobDatePicker.getMonth();
                        int selectedDayOfMonth = dobDatePicker.getDayOfMonth();

                        // A selection later than today returns without writing anything or showing
                        // a message. The dialog still closes, because the AlertDialog button
                        // dismisses it.
                        if (selectedYear > maxYear)
                            return;
                        else if (selectedYear == maxYear) {
                            if (selectedMonthOfYear > maxMonthOfYear)
                                return;
                            else if (selectedMonthOfYear == maxMonthOfYear) {
                                if (selectedDayOfMonth > maxDayOfMonth)
                                    return;
                            }
                        }

                        // DatePicker months are 0-based, so one is added before padding; picker
                        // month 2 and day 9 give text starting "03-09-" followed by the year.
                        mTvStartDate.setText(new StringBuilder()
                                .append(formatMonthAndDay(dobDatePicker.getMonth() + 1)).append("-")
                                .append(formatMonthAndDay(dobDatePicker.getDayOfMonth())).append("-")
                                .append(dobDatePicker.getYear()));
                    }
                });
        dialogBuilder.setNegativeButton(R.string.btn_cancel, null);
        dialogBuilder.show();

    }

    /**
     * Pads values below 10 with a leading zero; this has the same body as formatMonthAndDay.
     */
    private String formatMonthAndDays(int dateOrMonth) {

        String datemonth = "";
        if (dateOrMonth < 10) {
            datemonth = "0" + dateOrMonth;
        } else {
            datemonth = String.valueOf(dateOrMonth);
        }

        return datemonth;
    }

    /**
     * Marks each empty field with an error instead of stopping at the first one, so every blank
     * field is flagged in one tap.
     */
    private void attemptAddCommonRoom() {
        if (TextUtils.isEmpty(mRoomName.getText().toString().trim()))
            mRoomName.setError(TextUtilities.getColoredText(getString(R.string.err_msg_please_enter_username), "black"));

        if (TextUtils.isEmpty(mRoomDesc.getText().toString().trim()))
            mRoomDesc.setError(TextUtilities.getColoredText(getString(R.string.err_msg_please_enter_room_description), "black"));

        if (TextUtils.isEmpty(mRoomDesc.getText().toString().trim()))
            mRoomDesc.setError(TextUtilities.getColoredText(getString(R.string.err_msg_please_enter_room_description), "black"));


        if (TextUtils.isEmpty(mTvStartDate.getText().toString().trim()))
            mTvStartDate.setError(TextUtilities.getColoredText(getString(R.string.err_msg_please_enter_room_description), "black"));


        if (TextUtils.isEmpty(mTvEndDate.getText().toString().trim()))
            mTvEndDate.setError(TextUtilities.getColoredText(getString(R.string.err_msg_please_enter_room_description), "black"));

        // Uses the non-short-circuit & so all four getError calls run. cancel is true only when
        // none of the four views carries an error, and that is the only case that sends the
        // request.
        boolean cancel = (mRoomName.getError() == null) &
                (mRoomDesc.getError() == null) &
                (mTvStartDate.getError() == null) &
                (mTvEndDate.getError() == null);

        if (cancel)
            addCommonRoom();
        else
            TextUtilities.showSuperToast(getApplicationContext(), R.string.err_msg_field_cant_blank, 2000);

    }

    /**
     * Zero-pads a month or day to two digits, for example 7 becomes "07" and 12 stays "12". This
     * keeps the text at a fixed MM-dd-yyyy layout that the dialogs split on "-".
     */
    private String formatMonthAndDay(int dateOrMonth) {
        String datemonth = "";
        if (dateOrMonth < 10) {
            datemonth = "0" + dateOrMonth;
        } else {
            datemonth = String.valueOf(dateOrMonth);
        }
        return datemonth;
    }

    private void addCommonRoom() {

        // Dates go out through formatDateInDBFormat, so the views must still hold the MM-dd-yyyy
        // text the dialogs wrote.
        RequestCreateCommonRoom createCommonRoom = new RequestCreateCommonRoom(mRoomName.getText().toString(),
                TouchDoxApplication.getmUserName(), mRoomDesc.getText().toString(),
                TextUtilities.formatDateInDBFormat(mTvStartDate.getText().toString()),
                TextUtilities.formatDateInDBFormat(mTvEndDate.getText().toString()));

        // The task reads its settings by position in this array: path, request body, HTTP method,
        // response class, user name, two content types, token, and an empty string at slot 9. Slot
        // 8 is left null.
        Object[] paramsForAsync = new Object[10];
        paramsForAsync[0] = "/commonroom/createCommonRoom";
        paramsForAsync[1] = createCommonRoom;
        paramsForAsync[2] = "PUT";
        paramsForAsync[3] = ResponseGetCommonRoom.class;
        paramsForAsync[4] = TouchDoxApplication.getmUserName();
        paramsForAsync[5] = "application/json";
        paramsForAsync[6] = "application/json";
        paramsForAsync[7] = TouchDoxApplication.getmToken();
        paramsForAsync[9] = "";

        CallbackInterface callbackInterface = new CallbackInterface() {
            @Override
            public void run(Object result) {
                // Anything other than a ResponseGetCommonRoom, including null, counts as failure;
                // the screen then stays open so the user can retry.
                if (result != null && result instanceof ResponseGetCommonRoom) {
                    // RESULT_OK is set before finish so the activity that started this screen can
                    // tell a room was created.
                    setResult(RESULT_OK);
                    TextUtilities.showSuperToast(AddCommonRoomActivity.this, getString(R.string.common_room_added), 2000);
                    finish();
                } else {
                    TextUtilities.showSuperToast(AddCommonRoomActivity.this, R.string.err_msg_error_occured, 2000);
                }
            }
        };

        // mUtils.new is inner-class creation, so the task is bound to that TextUtilities instance.
        TextUtilities.RestExecAsyncTask<RequestCreateCommonRoom, ResponseGetCommonRoom> restAsynTask = mUtils.new RestExecAsyncTask<RequestCreateCommonRoom, ResponseGetCommonRoom>(callbackInterface, paramsForAsync);
        restAsynTask.execute();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.action_button:
                attemptAddCommonRoom();
                break;
            case R.id.et_common_room_start_date:
            case R.id.et_common_room_end_date:
                createEventDatesDialogs();
                break;
            default:
                break;
        }
    }

    /**
     * Two-picker dialog that sets both dates together; today is the lower bound for each, and the
     * end date may not precede the start date.
     */
    private void createEventDatesDialogs() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ScrollView llDialogView = (ScrollView) inflater.inflate( R.layout.dialog_poa_date_selection, null);

        ((TextView) llDialogView.findViewById(R.id.tvStartDate)).setText(R.string.common_room_start_date);
        ((TextView) llDialogView.findViewById(R.id.tvEndDate)).setText(R.string.common_room_end_date);

        Calendar calendar = new GregorianCalendar();
        final int minYear = calendar.get(Calendar.YEAR); // current year
        final int minMonthOfYear = calendar.get(Calendar.MONTH); // current
        // month
        final int minDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        final DatePicker eventDatePicker = (DatePicker) llDialogView.findViewById(R.id.dpStartDate);
        final DatePicker remindDatePicker = (DatePicker) llDialogView.findViewById(R.id.dpEndDate);

        // Despite its name, it logs the changed value and both pickers' current values on every
        // change, which lets picker behaviour be followed in the log.
        DatePicker.OnDateChangedListener emptyListener = new DatePicker.OnDateChangedListener() {
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                TextUtilities.writeLog("\n \n " + "year : " + year + " monthOfYear : " + monthOfYear + " dayOfMonth : "
                        + dayOfMonth + "\n startDatePicker.getYear() : " + eventDatePicker.getYear()
                        + " startDatePicker.getMonth : " + eventDatePicker.getMonth()
                        + " startDatePicker.getDayOfMonth() : " + eventDatePicker.getDayOfMonth()
                        + "\n endDatePicker.getYear() : " + remindDatePicker.getYear()
                        + " endDatePicker.getMonth : " + remindDatePicker.getMonth()
                        + " endDatePicker.getDayOfMonth() : " + remindDatePicker.getDayOfMonth());

            }
        };
        // When an end date exists, both texts are parsed as MM-dd-yyyy. The end text is written
        // only in the last branch below, and always together with the start text.
        if (mTvEndDate.getText() != null && mTvEndDate.getText().toString().length() > 0) {
            String remindTime = mTvEndDate.getText().toString();

            String[] remindDate = remindTime.split("-");

            String eventTime = mTvStartDate.getText().toString();
            String[] eventDate = eventTime.split("-");

            eventDatePicker.init(Integer.parseInt(eventDate[2]), Integer.parseInt(eventDate[0]) - 1,
                    Integer.parseInt(eventDate[1]), emptyListener);

            remindDatePicker.init(Integer.parseInt(remindDate[2]), Integer.parseInt(remindDate[0]) - 1,
                    Integer.parseInt(remindDate[1]), emptyListener);

        } else {

            // With no end date yet, both pickers start at today, the earliest value the Set
            // handler accepts.
            remindDatePicker.init(minYear, minMonthOfYear, minDayOfMonth, emptyListener);
            eventDatePicker.init(minYear, minMonthOfYear, minDayOfMonth, emptyListener);
        }

        dialogBuilder.setTitle(R.string.dialog_title_set_event_dates);
        dialogBuilder.setView(llDialogView);
        dialogBuilder.setPositiveButton(R.string.dialog_btn_set,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // The checks run in order, and only the first failing one acts. A start
                        // date before today shows a toast and writes nothing. Any failure still
                        // closes the dialog, since the AlertDialog button dismisses it.
                        if (compareDates(eventDatePicker.getYear(), eventDatePicker
                                        .getMonth(), eventDatePicker.getDayOfMonth(), minYear,
                                minMonthOfYear, minDayOfMonth)) {
                            TextUtilities
                                    .showSuperToast(
                                            AddCommonRoomActivity.this,
                                            R.string.validation_msg_event_date_cannot_be_a_past_date,
                                            2000);
                        } else if (compareDates(remindDatePicker.getYear(),
                                remindDatePicker.getMonth(), remindDatePicker
                                        .getDayOfMonth(), minYear, minMonthOfYear,
                                minDayOfMonth)) {

                            // When only the end date is in the past, the valid start date is still
                            // written, while the end text keeps its previous value.
                            mTvStartDate.setText(new StringBuilder()
                                    .append(formatMonthAndDay(eventDatePicker.getMonth() + 1))
                                    .append("-")
                                    .append(
                                            formatMonthAndDay(eventDatePicker
                                                    .getDayOfMonth())).append("-")
                                    .append(eventDatePicker.getYear()));
                            TextUtilities
                                    .showSuperToast(
                                            AddCommonRoomActivity.this,
                                            R.string.validation_msg_reminder_date_cannot_be_a_past_date,
                                            2000);
                        } else if (compareDates(remindDatePicker.getYear(),
                                remindDatePicker.getMonth(), remindDatePicker
                                        .getDayOfMonth(), eventDatePicker.getYear(),
                                eventDatePicker.getMonth(), eventDatePicker
                                        .getDayOfMonth())) {
                            TextUtilities
                                    .showSuperToast(
                                            AddCommonRoomActivity.this,
                                            R.string.err_msg_end_date_after_event_date,
                                            2000);
                        } else {

                            // All checks passed, for example start today and end today, so both
                            // texts are written in the MM-dd-yyyy form that this dialog and
                            // addCommonRoom parse.
                            mTvStartDate.setText(new StringBuilder()
                                    .append(formatMonthAndDay(eventDatePicker.getMonth() + 1))
                                    .append("-")
                                    .append(
                                            formatMonthAndDay(eventDatePicker
                                                    .getDayOfMonth())).append("-")
                                    .append(eventDatePicker.getYear()));
                            Log.d("Time Zone", "" + String.valueOf(mTvStartDate));

                            mTvEndDate.setText(new StringBuilder()
                                    .append(formatMonthAndDay(remindDatePicker.getMonth() + 1))
                                    .append("-")
                                    .append(
                                            formatMonthAndDay(remindDatePicker
                                                    .getDayOfMonth())).append("-")
                                    .append(remindDatePicker.getYear()));
                            Log.d("Time Zone", "" + String.valueOf(mTvEndDate));

                        }
                    }
                });
        dialogBuilder.setNegativeButton(R.string.btn_cancel, null);
        dialogBuilder.show();

    }


    /**
     * Required by AdapterView.OnItemSelectedListener; selection events cause no action here.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long ldata) {


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Required by DatePickerDialog.OnDateSetListener; date picking goes through the AlertDialog
     * pickers above instead.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

    }

}
