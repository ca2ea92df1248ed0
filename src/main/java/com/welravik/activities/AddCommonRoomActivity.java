/*
 * Lets the user create a shared room from a name, a description and a start and end date, then
 * walks them through optional follow-up screens. Tapping either date view sets one of two flags
 * and opens a picker dialog. That dialog writes an MM-dd-yyyy string back into the view after
 * checking the date is not in the past and not on the wrong side of the other date. The action
 * button validates all four fields, posts the room through the Retrofit service and, on success,
 * keeps the returned id for the follow-ups. Two prompts and two child activities, tied together by
 * request codes 1001 and 1002 in onActivityResult, decide when the screen finishes and with which
 * result.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.activities.HomeActivity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.RequestCreateCommonRoom;
import com.lansatra.touchdox.dto.ResponseGetCommonRoom;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.welravik.utils.TextUtilities;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.lansatra.welravik.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for both date views and the action button; onClick routes by view
 * id.
 */
public class AddCommonRoomActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener, DatePickerDialog.OnDateSetListener {


    private EditText mRoomName;
    private EditText mRoomDesc;
    private TextView mTvStartDate;
    private TextView mTvEndDate;
    private Button mActionButton;
    private ImageView mBackButton;
    private ProgressDialog mProgressDialog;
    private View mLoginFormView;
    /**
     * Copy of the start date text in MM-dd-yyyy form; filled by extractDates on pause and in the
     * date dialogs, and written back to the view in onResume when non-null.
     */
    private String mEventDate = null;
    /**
     * Copy of the end date text, kept the same way as mEventDate.
     */
    private String mReminderDate = null;
    private static int mYear, mMonth, mDay;
    private HomeActivity mHomeActivity;
    /**
     * onClick sets exactly one of these two flags right before createEventDatesDialogs, which
     * reads them to decide which date to edit; a successful pick clears the flag again.
     */
    private boolean isStartDate = false;
    private boolean isEndDate = false;
    /**
     * Id of the room returned by the server in addCommonRoom; zero until that call succeeds, and
     * passed to both child screens as the mCommonRId extra.
     */
    private long commonRoomId;

    private MixpanelAPI mixpanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_common_room);
        mRoomName = (EditText) findViewById(R.id.et_common_room_name);
        mRoomDesc = (EditText) findViewById(R.id.et_common_room_desc);
        mTvStartDate = (TextView) findViewById(R.id.et_common_room_start_date);
        mTvEndDate = (TextView) findViewById(R.id.et_common_room_end_date);
        mActionButton = (Button) findViewById(R.id.add_shared_mem);
        // Both date views open pickers instead of taking typed input; the button's listener is
        // attached further down.
        mTvStartDate.setOnClickListener(this);
        mTvEndDate.setOnClickListener(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.common_room_add);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        // The back arrow finishes without calling setResult, so the caller receives
        // RESULT_CANCELED.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLoginFormView = findViewById(R.id.login_form);
        mActionButton.setOnClickListener(this);
        // Analytics client for this screen; the track call records one event each time the
        // activity is created.
        mixpanel = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN");
        mixpanel.track("Add ShareRoom Screen");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends events queued by the analytics client before the activity goes away.
        mixpanel.flush();
    }

    private void createEventDatesDialog() {
    }

    /**
     * Builds the date dialog for whichever of isStartDate or isEndDate is set; if neither is set
     * nothing is shown. Both branches inflate the same two-picker layout, hide the half they don't
     * need, and seed the visible picker from the current view text or today. On Set, each branch
     * validates before writing the new MM-dd-yyyy string back.
     */
    private void createEventDatesDialogs() {
        if (isStartDate) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ScrollView layout = (ScrollView) inflater.inflate(R.layout.dialog_poa_date_selection, null);
            TextView startDate = (TextView) layout.findViewById(R.id.tvStartDate);
            startDate.setText(R.string.common_room_start_date);
            TextView endDate = (TextView) layout.findViewById(R.id.tvEndDate);
            endDate.setVisibility(View.GONE);
            // Today's date, captured when the dialog is built; the Set handler compares the picked
            // date against these final values.
            Calendar calendar = new GregorianCalendar();
            final int year = calendar.get(Calendar.YEAR);
            final int month = calendar.get(Calendar.MONTH);
            final int day = calendar.get(Calendar.DAY_OF_MONTH);
            final DatePicker eventDatePicker = (DatePicker) layout.findViewById(R.id.dpStartDate);
            DatePicker endDatePicker = (DatePicker) layout.findViewById(R.id.dpEndDate);
            endDatePicker.setVisibility(View.GONE);
            // Only logs each picker change through TextUtilities; it has no effect on the chosen
            // date.
            DatePicker.OnDateChangedListener changedListener = new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    TextUtilities.writeLog(
                            "\n \n year : " + year +
                                    " monthOfYear : " + monthOfYear +
                                    " dayOfMonth : " + dayOfMonth +
                                    "\n startDatePicker.getYear() : " + eventDatePicker.getYear() +
                                    " startDatePicker.getMonth : " + eventDatePicker.getMonth() +
                                    " startDatePicker.getDayOfMonth() : " + eventDatePicker.getDayOfMonth() +
                                    "\n endDatePicker.getYear() : "
                    );

                }
            };
            // Reopens at the date already shown. The view text is MM-dd-yyyy, so index 0 is the
            // month, 1 the day and 2 the year. The month is reduced by one because DatePicker
            // months start at 0: for example 03-07-Y opens at month index 2, day 7. Text in any
            // other shape makes parseInt or the array index throw.
            if (mTvStartDate.getText() != null && mTvStartDate.getText().toString().length() > 0) {
                String[] dateArray = mTvStartDate.getText().toString().split("-");
                eventDatePicker.init(Integer.parseInt(dateArray[2]), Integer.parseInt(dateArray[0]) - 1, Integer.parseInt(dateArray[1]), changedListener);
            } else
                eventDatePicker.init(year, month, day, changedListener);
            builder.setTitle(R.string.dialog_title_set_event_dates);
            builder.setView(layout);
            builder.setPositiveButton(R.string.dialog_btn_set, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // compareDates is true when the picked date is strictly earlier than today, so
                    // today itself is accepted; a past date only shows a red snackbar and leaves
                    // the view untouched.
                    if (compareDates(eventDatePicker.getYear(), eventDatePicker.getMonth(), eventDatePicker.getDayOfMonth(), year, month, day)) {
                        Snackbar mSnackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.validation_msg_event_date_cannot_be_a_past_date), Snackbar.LENGTH_LONG).setAction("Action", null);
                        mSnackbar.getView().setBackgroundColor(Color.RED);
                        mSnackbar.show();
                    } else {
                        // When an end date exists, the new start must not fall after it.
                        if (mTvEndDate.getText() != null && mTvEndDate.getText().toString().length() > 0) {
                            // Both cached strings are refreshed from the views here, before the
                            // new value is written, so mReminderDate holds the current end date
                            // for the check below.
                            mEventDate = mTvStartDate.getText() != null ? mTvStartDate.getText().toString() : null;
                            mReminderDate = mTvEndDate.getText() != null ? mTvEndDate.getText().toString() : null;
                            // The picked date is rendered as MM-dd-yyyy the same way it will be
                            // stored. comparesDatesString returns true only if it is strictly
                            // after the end date, so an equal date passes. Example: start 05-12-Y
                            // against end 05-10-Y is rejected.
                            if (comparesDatesString(formatMonthAndDay(eventDatePicker.getMonth() + 1) + "-" + formatMonthAndDay(eventDatePicker.getDayOfMonth()) + "-" + eventDatePicker.getYear(), mReminderDate)) {
                                Snackbar mSnackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.validation_msg_event_date_cannot_be_a_after_remind_date), Snackbar.LENGTH_LONG).setAction("Action", null);
                                mSnackbar.getView().setBackgroundColor(Color.RED);
                                mSnackbar.show();
                            } else {
                                // Clears any error left by attemptAddCommonRoom so the next
                                // validation sees this field as filled.
                                mTvStartDate.setError(null);
                                // The month is shifted back to 1-based and both month and day are
                                // zero-padded, so picker month 0, day 5 becomes 01-05-Y.
                                mTvStartDate.setText(formatMonthAndDay(eventDatePicker.getMonth() + 1) + "-" + formatMonthAndDay(eventDatePicker.getDayOfMonth()) + "-" + eventDatePicker.getYear());
                                isStartDate = false;
                                Log.d("Time Zone", "" + String.valueOf(mTvStartDate));
                            }
                        } else {
                            // With no end date yet there is nothing to compare against, so any
                            // start date that is not in the past is accepted.
                            mTvStartDate.setError(null);
                            mTvStartDate.setText(formatMonthAndDay(eventDatePicker.getMonth() + 1) + "-" + formatMonthAndDay(eventDatePicker.getDayOfMonth()) + "-" + eventDatePicker.getYear());
                            isStartDate = false;
                            Log.d("Time Zone", "" + String.valueOf(mTvStartDate));
                        }
                    }
                }
            });
            builder.setNegativeButton(R.string.btn_cancel, null);
            builder.show();
        } else if (isEndDate) {
            // End-date variant of the dialog: the start picker and its label are hidden, and the
            // end picker is used throughout.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ScrollView layout = (ScrollView) inflater.inflate(R.layout.dialog_poa_date_selection, null);
            TextView startDate = (TextView) layout.findViewById(R.id.tvStartDate);
            startDate.setVisibility(View.GONE);
            TextView endDate = (TextView) layout.findViewById(R.id.tvEndDate);
            endDate.setText(R.string.common_room_end_date);
            Calendar calendar = new GregorianCalendar();
            final int year = calendar.get(Calendar.YEAR);
            final int month = calendar.get(Calendar.MONTH);
            final int day = calendar.get(Calendar.DAY_OF_MONTH);
            final DatePicker eventDatePicker = (DatePicker) layout.findViewById(R.id.dpStartDate);
            eventDatePicker.setVisibility(View.GONE);
            final DatePicker endDatePicker = (DatePicker) layout.findViewById(R.id.dpEndDate);
            // Only logs each change of the end picker.
            DatePicker.OnDateChangedListener changedListener = new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    TextUtilities.writeLog(
                            "\n \n year : " + year +
                                    " monthOfYear : " + monthOfYear +
                                    " dayOfMonth : " + dayOfMonth +
                                    "\n startDatePicker.getYear() : " + endDatePicker.getYear() +
                                    " endDatePicker.getMonth : " + endDatePicker.getMonth() +
                                    " endDatePicker.getDayOfMonth() : " + endDatePicker.getDayOfMonth()
                    );

                }
            };
            // Same MM-dd-yyyy parsing as the start branch, applied to the end view's text.
            if (mTvEndDate.getText() != null && mTvEndDate.getText().toString().length() > 0) {
                String[] dateArray = mTvEndDate.getText().toString().split("-");
                endDatePicker.init(Integer.parseInt(dateArray[2]), Integer.parseInt(dateArray[0]) - 1, Integer.parseInt(dateArray[1]), changedListener);
            } else
                endDatePicker.init(year, month, day, changedListener);
            builder.setTitle(R.string.dialog_title_set_event_dates);
            builder.setView(layout);
            builder.setPositiveButton(R.string.dialog_btn_set, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // An end date before today is refused with a red snackbar, and the view keeps
                    // its old text.
                    if (compareDates(endDatePicker.getYear(), endDatePicker.getMonth(), endDatePicker.getDayOfMonth(), year, month, day)) {
                        Snackbar mSnackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.validation_msg_event_date_cannot_be_a_after_remind_date), Snackbar.LENGTH_LONG).setAction("Action", null);
                        mSnackbar.getView().setBackgroundColor(Color.RED);
                        mSnackbar.show();
                    } else {
                        if (mTvStartDate.getText() != null && mTvStartDate.getText().toString().length() > 0) {
                            mEventDate = mTvStartDate.getText() != null ? mTvStartDate.getText().toString() : null;
                            mReminderDate = mTvEndDate.getText() != null ? mTvEndDate.getText().toString() : null;
                            // compareDatesString returns true only if the new end date is strictly
                            // before the stored start date, so an end equal to the start is
                            // allowed. For example, end 05-09-Y against start 05-10-Y is rejected.
                            if (compareDatesString(formatMonthAndDay(endDatePicker.getMonth() + 1) + "-" + formatMonthAndDay(endDatePicker.getDayOfMonth()) + "-" + endDatePicker.getYear(), mEventDate)) {
                                Snackbar mSnackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.validation_msg_remind_date_cannot_be_a_before_event_date), Snackbar.LENGTH_LONG).setAction("Action", null);
                                mSnackbar.getView().setBackgroundColor(Color.RED);
                                mSnackbar.show();
                            } else {
                                mTvEndDate.setError(null);
                                mTvEndDate.setText(formatMonthAndDay(endDatePicker.getMonth() + 1) + "-" + formatMonthAndDay(endDatePicker.getDayOfMonth()) + "-" + endDatePicker.getYear());
                                isEndDate = false;
                                Log.d("Time Zone", "" + String.valueOf(mTvEndDate));
                            }
                        } else {
                            // Without a start date, the end date is checked only against today.
                            mTvEndDate.setError(null);
                            mTvEndDate.setText(formatMonthAndDay(endDatePicker.getMonth() + 1) + "-" + formatMonthAndDay(endDatePicker.getDayOfMonth()) + "-" + endDatePicker.getYear());
                            isEndDate = false;
                            Log.d("Time Zone", "" + String.valueOf(mTvEndDate));
                        }
                    }
                }
            });
            builder.setNegativeButton(R.string.btn_cancel, null);
            builder.show();
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the texts saved by extractDates in onPause; on the first resume both fields are
        // still null and the views are left as they are.
        if (mEventDate != null) {
            mTvStartDate.setText(mEventDate);
        }
        if (mReminderDate != null) {
            mTvEndDate.setText(mReminderDate);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the current date texts so onResume can put them back.
        extractDates();
    }

    /**
     * Parses both strings as MM-dd-yyyy and returns true only when the first is strictly earlier
     * than the second. Equal dates, a later first date and any ParseException all give false. As a
     * result, an unparsable stored start date lets the end-date check pass.
     */
    private boolean compareDatesString(String fromDateTime, String toDateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
        try {
            Date d1 = sdf.parse(fromDateTime);
            Date d2 = sdf.parse(toDateTime);
            if (d1.compareTo(d2) > 0) {
                System.out.println("Date1 is after Date2");
                return false;
            } else if (d1.compareTo(d2) < 0) {
                System.out.println("Date1 is before Date2");
                return true;
            } else if (d1.compareTo(d2) == 0) {
                System.out.println("Date1 is equal to Date2");
                return false;
            } else {
                return false;
            }
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Mirror of compareDatesString: true only when the first date is strictly later than the
     * second; equal dates or a parse failure give false.
     */
    private boolean comparesDatesString(String fromDateTime, String toDateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
        try {
            Date d1 = sdf.parse(fromDateTime);
            Date d2 = sdf.parse(toDateTime);
            if (d1.compareTo(d2) > 0) {
                System.out.println("Date1 is after Date2");
                return true;
            } else if (d1.compareTo(d2) < 0) {
                System.out.println("Date1 is before Date2");
                return false;
            } else if (d1.compareTo(d2) == 0) {
                System.out.println("Date1 is equal to Date2");
                return false;
            } else {
                return false;
            }
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * An empty view yields an empty string, not null, so onResume will write the empty string
     * back.
     */
    private void extractDates() {
        mEventDate = mTvStartDate.getText() != null ? mTvStartDate.getText().toString() : null;
        mReminderDate = mTvEndDate.getText() != null ? mTvEndDate.getText().toString() : null;
    }

    private void createDateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ScrollView layout = (ScrollView) inflater.inflate(R.layout.dialog_poa_date_selection, null);
        TextView startDate = (TextView) layout.findViewById(R.id.tvStartDate);
        startDate.setVisibility(View.GONE);
        TextView endDate = (TextView) layout.findViewById(R.id.tvEndDate);
        endDate.setVisibility(View.GONE);

        Calendar calendar = new GregorianCalendar();
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        final long maxDate = calendar.getTimeInMillis();
        final DatePicker dobDatePicker = (DatePicker) layout.findViewById(R.id.dpStartDate);
        DatePicker endDatePicker = (DatePicker) layout.findViewById(R.id.dpEndDate);
        endDatePicker.setVisibility(View.GONE);
        DatePicker.OnDateChangedListener changedListener = new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            }
        };
        if (mTvStartDate.getText().toString() != null && mTvStartDate.getText().toString().length() > 0 && !mTvStartDate.getText().toString().equalsIgnoreCase(getString(R.string.hint_text_enter_now))) {
            String[] dateArray = mTvStartDate.getText().toString().split("-");
            dobDatePicker.init(Integer.parseInt(dateArray[2]), Integer.parseInt(dateArray[0]) - 1, Integer.parseInt(dateArray[1]), changedListener);
        } else
            dobDatePicker.init(1970, 1, 1, changedListener);

        builder.setTitle(R.string.dialog_title_please_enter_date_of_birth);
        builder.setView(layout);
        builder.setPositiveButton(R.string.dialog_btn_set, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Dates in the future are ignored
                if (dobDatePicker.getYear() > year || (dobDatePicker.getYear() == year && dobDatePicker.getMonth() > month) || (dobDatePicker.getYear() == year && dobDatePicker.getMonth() == month && dobDatePicker.getDayOfMonth() > day))
                    return;
                mTvStartDate.setText(formatMonthAndDay(dobDatePicker.getMonth() + 1) + "-" + formatMonthAndDay(dobDatePicker.getDayOfMonth()) + "-" + dobDatePicker.getYear());
            }
        });
        builder.setNegativeButton(R.string.btn_cancel, null);
        builder.show();
    }

    private String formatMonthAndDays(int value) {
        if (value < 10) {
            return "0" + value;
        }
        return String.valueOf(value);
    }

    /**
     * Marks each blank field with a white error message, then decides from the error state of all
     * four views rather than from their text.
     */
    private void attemptAddCommonRoom() {
        if (TextUtils.isEmpty(mRoomName.getText().toString().trim())) {
            mRoomName.setError(TextUtilities.getColoredText(getString(R.string.err_msg_please_enter_username), "white"));
        }
        if (TextUtils.isEmpty(mRoomDesc.getText().toString().trim())) {
            mRoomDesc.setError(TextUtilities.getColoredText(getString(R.string.err_msg_please_enter_room_description), "white"));
        }
        if (TextUtils.isEmpty(mRoomDesc.getText().toString().trim())) {
            mRoomDesc.setError(TextUtilities.getColoredText(getString(R.string.err_msg_please_enter_room_description), "white"));
        }
        if (TextUtils.isEmpty(mTvStartDate.getText().toString().trim())) {
            mTvStartDate.setError(TextUtilities.getColoredText(getString(R.string.err_msg_please_enter_room_description), "white"));
        }
        if (TextUtils.isEmpty(mTvEndDate.getText().toString().trim())) {
            mTvEndDate.setError(TextUtilities.getColoredText(getString(R.string.err_msg_please_enter_room_description), "white"));
        }

        // Validity is read back from getError(), so any error still attached to a view blocks the
        // request. The date views have theirs cleared by the picker's Set handler.
        boolean fieldtValid = (mRoomName.getError() == null);
        fieldtValid &= (mRoomDesc.getError() == null);
        fieldtValid &= (mTvStartDate.getError() == null);
        fieldtValid &= (mTvEndDate.getError() == null);
        // Only a fully valid form reaches the network; otherwise a red snackbar asks for the
        // missing fields.
        if (fieldtValid) {
            addCommonRoom();
        } else {
            // Creating a Snackbar
            Snackbar mSnackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.err_msg_field_cant_blank), Snackbar.LENGTH_LONG).setAction("Action", null);
            mSnackbar.getView().setBackgroundColor(Color.RED);
            mSnackbar.show();
        }
    }

    /**
     * Zero-pads one-digit values to two characters, so 7 becomes 07 while 12 stays 12, and the
     * built strings match the MM-dd-yyyy pattern used for parsing.
     */
    private String formatMonthAndDay(int value) {
        if (value < 10) {
            return "0" + value;
        }
        return String.valueOf(value);
    }

    @Override
    public void onDateSet(DatePicker adminDatePicker, int year, int month, int day) {
    }

    /**
     * True when the first date is strictly before the second, comparing year, then month, then
     * day. Months are compared as given, so both sides must use the same base; callers pass
     * DatePicker and Calendar months, which both start at 0. Example: month 5 day 9 against month
     * 5 day 10 in the same year is true, and equal dates give false.
     */
    private boolean compareDates(int startYear, int startMonth, int startDay, int currentYear, int currentMonth, int currentDay) {
        if (startYear < currentYear || (startYear == currentYear && startMonth < currentMonth) || (startYear == currentYear && startMonth == currentMonth && startDay < currentDay))
            return true;
        else return false;
    }

    /**
     * Sends the create request and, on success, starts the follow-up prompts.
     */
    private void addCommonRoom() {
        // A non-cancelable progress dialog blocks the screen until one of the callbacks dismisses
        // it.
        mProgressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.progress_layout);
        // The owner comes from the application-wide user name. Both dates are converted from the
        // displayed MM-dd-yyyy text by TextUtilities.formatDateInDBFormat before sending.
        RequestCreateCommonRoom mCommonRoom = new RequestCreateCommonRoom(mRoomName.getText().toString(), TouchDoxApplication.getmUserName(), mRoomDesc.getText().toString()
                , TextUtilities.formatDateInDBFormat(mTvStartDate.getText().toString()), TextUtilities.formatDateInDBFormat(mTvEndDate.getText().toString()));
        // The request object is handed to ServiceGenerator, and createCommonRoom takes no
        // arguments, so the body travels with the generated service rather than with the call.
        ApiInterface mApiService = ServiceGenerator.createService(ApiInterface.class, mCommonRoom);
        Call<ResponseGetCommonRoom> call = mApiService.createCommonRoom();
        // Runs asynchronously; each path through onResponse and onFailure dismisses the progress
        // dialog before showing a snackbar.
        call.enqueue(new Callback<ResponseGetCommonRoom>() {
            @Override
            public void onResponse(Call<ResponseGetCommonRoom> call, Response<ResponseGetCommonRoom> response) {
                if (response.isSuccessful()) {
                    ResponseGetCommonRoom mResponseGetCommonRoom = response.body();
                    // The returned id is kept for the child screens opened from the follow-up
                    // prompts.
                    commonRoomId = mResponseGetCommonRoom.getCommonRoomDto().getId();
                    if (mProgressDialog != null)
                        mProgressDialog.dismiss();
                    // Creating a Snackbar
                    Snackbar mSnackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.common_room_added), Snackbar.LENGTH_LONG).setAction("Action", null);
                    mSnackbar.getView().setBackgroundColor(Color.GREEN);
                    mSnackbar.show();
                    // Bumps an application-wide counter by one after each successful creation.
                    TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1L);
                    System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
                    // Starts the follow-up chain: add documents first, then add members.
                    addDocumentDialog();
                } else {
                    // An HTTP error response is shown the same way as a transport failure below.
                    if (mProgressDialog != null)
                        mProgressDialog.dismiss();
                    Snackbar mSnackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.err_msg_error_occured), Snackbar.LENGTH_LONG).setAction("Action", null);
                    mSnackbar.getView().setBackgroundColor(Color.RED);
                    mSnackbar.show();
                }
            }

            @Override
            public void onFailure(Call<ResponseGetCommonRoom> call, Throwable t) {
                if (mProgressDialog != null)
                    mProgressDialog.dismiss();
                Snackbar mSnackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.err_msg_error_occured), Snackbar.LENGTH_LONG).setAction("Action", null);
                mSnackbar.getView().setBackgroundColor(Color.RED);
                mSnackbar.show();
            }
        });
    }

    /**
     * Opens the document screen for the new room under request code 1001, which onActivityResult
     * uses to continue to the member prompt. It also sets an application-wide flag before the
     * transition animation is applied.
     */
    private void moveToAddDocumentActivity() {
        Intent mDocIntent = new Intent(this, AddDocumentsInCommonRoom.class);
        System.out.println("commonRoomID::::" + commonRoomId);
        mDocIntent.putExtra("mCommonRId", commonRoomId);
        startActivityForResult(mDocIntent, 1001);
        TouchDoxApplication.setIsToPerformAddOperation(true);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    /**
     * Opens the invite screen under request code 1002; whatever it returns, onActivityResult then
     * finishes this activity.
     */
    private void showSharedMembers() {
        Intent members = new Intent(this, InviteMemberForCommonRoom.class);
        System.out.println("commonRoomID::::" + commonRoomId);
        members.putExtra("mCommonRId", commonRoomId);
        startActivityForResult(members, 1002);
    }

    /**
     * First follow-up prompt. Add opens the document screen, while Later skips straight to the
     * member prompt.
     */
    private void addDocumentDialog() {
        final Dialog mConfirmDialog = new Dialog(this);
        mConfirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ColorDrawable(0) is fully transparent, so only the custom layout's own background shows.
        mConfirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mConfirmDialog.setContentView(R.layout.dialog_box_under_guidelines);
        TextView confirm = (TextView) mConfirmDialog.findViewById(R.id.tv_diag_confirm);
        confirm.setText(getResources().getString(R.string.clean) + "?");
        TextView content = (TextView) mConfirmDialog.findViewById(R.id.tv_diag);
        content.setText(R.string.add_doc_in_sr);
        TextView yes = (TextView) mConfirmDialog.findViewById(R.id.tv_Yes);
        yes.setText(R.string.add);
        TextView no = (TextView) mConfirmDialog.findViewById(R.id.tv_No);
        no.setText(R.string.later);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mConfirmDialog != null) {
                    mConfirmDialog.dismiss();
                }
                moveToAddDocumentActivity();
            }

        });

        // Looks up the same tv_No view as above and attaches the Later action to it.
        TextView tv_later = (TextView) mConfirmDialog.findViewById(R.id.tv_No);
        tv_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mConfirmDialog != null) {
                    mConfirmDialog.dismiss();
                }
                addMemDialog();
            }

        });

        mConfirmDialog.show();
        // Set after show, this still stops back presses and outside taps from dismissing the
        // prompt, so the user must pick one of the two actions.
        mConfirmDialog.setCancelable(false);
    }

    /**
     * Second follow-up prompt, reached from Later on the document prompt or after the document
     * screen returns RESULT_OK. Add opens the invite screen, while Later ends this activity with
     * RESULT_OK.
     */
    private void addMemDialog() {
        final Dialog mConfirmDialog = new Dialog(this);
        mConfirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mConfirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mConfirmDialog.setContentView(R.layout.dialog_box_under_guidelines);
        TextView confirm = (TextView) mConfirmDialog.findViewById(R.id.tv_diag_confirm);
        confirm.setText(getResources().getString(R.string.clean) + "?");
        TextView content = (TextView) mConfirmDialog.findViewById(R.id.tv_diag);
        content.setText(R.string.add_mem_in_sr);
        TextView yes = (TextView) mConfirmDialog.findViewById(R.id.tv_Yes);
        yes.setText(R.string.add);
        TextView no = (TextView) mConfirmDialog.findViewById(R.id.tv_No);
        no.setText(R.string.later);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mConfirmDialog != null) {
                    mConfirmDialog.dismiss();
                }
                showSharedMembers();
            }

        });

        TextView tv_later = (TextView) mConfirmDialog.findViewById(R.id.tv_No);
        tv_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mConfirmDialog != null) {
                    mConfirmDialog.dismiss();
                }
                // RESULT_OK tells the caller a room was created even though no members were
                // invited.
                setResult(RESULT_OK);
                AddCommonRoomActivity.this.finish();
            }

        });

        mConfirmDialog.show();
        mConfirmDialog.setCancelable(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Continues the follow-up chain according to which child screen returned.
        switch (requestCode) {
            case 1001:
                // Only a successful return from the document screen moves on to the member prompt;
                // any other result leaves the user on this screen with the form still filled.
                if (resultCode == RESULT_OK) {
                    addMemDialog();
                }
                break;
            // The invite screen always ends this activity. The caller sees RESULT_OK only if the
            // invite screen returned it, and otherwise gets the default canceled result.
            case 1002:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                }
                AddCommonRoomActivity.this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each date view sets its own flag and clears the other before opening the dialog, so
        // createEventDatesDialogs shows exactly one picker.
        switch (v.getId()) {
            case R.id.et_common_room_start_date:
                isStartDate = true;
                isEndDate = false;
                createEventDatesDialogs();
                break;
            case R.id.et_common_room_end_date:
                isEndDate = true;
                isStartDate = false;
                createEventDatesDialogs();
                break;

            case R.id.add_shared_mem:
                // The action button validates the form and, if it is valid, submits the new room.
                attemptAddCommonRoom();
                break;
            default:
                // do nothing
                break;
        }
    }

}
