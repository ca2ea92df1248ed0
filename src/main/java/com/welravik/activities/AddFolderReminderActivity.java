/*
 * Builds and submits a folder reminder from a form. The user picks one or more folders, either
 * preselected through the static mSelectedContainer or returned by a folder-picker activity. The
 * form also takes a name, an event date and time, a "remind me N days before" choice, a repeat
 * frequency, an email toggle and nominee users. Nominees load asynchronously when the screen opens
 * and fill the parallel elements/_selections arrays that the user dialog edits. Pressing add shows
 * a progress dialog and runs the chain atemptAddAlert, then getDateTimeForRemindMe, then
 * addNewFolderAlert; each validation failure dismisses the dialog and shows a message. Dates are
 * combined in local time, offset by the reminder days, formatted as UTC strings and sent through
 * Retrofit, and success finishes with RESULT_OK.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.AlertDto_;
import com.welravik.dto.DelegateUserDto;
import com.welravik.dto.DelegateUserDtoList;
import com.lansatra.touchdox.dto.MixedDto;
import com.lansatra.touchdox.dto.NomineeDto;
import com.welravik.dto.RequestCreateRemider;
import com.lansatra.touchdox.dto.ResponseFetchNomineeInfo;
import com.welravik.dto.ServerResponseCreateReminder;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;
import com.lansatra.welravik.R;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the shared click listener for the form fields, the add button and each folder row's
 * close icon, all routed through onClick by view id.
 */
public class AddFolderReminderActivity extends BaseActivity implements View.OnClickListener {
    private EditText mETAlertName;
    private TextView mTVEventDate;
    private TextView mTVEventTime;
    private LinearLayout mLLMyDoxContainer;
    private TextView mTVReminderDate;
    private TextView mTVAlertFrequency;
    private ToggleButton mToggleEmailAlert;
    private Button mBTAddAlert;
    private TextView mTVAssignee;
    /**
     * Static and read during submission: when non-null, each successful date computation goes to
     * attemptToModifyFolderAlert instead of addNewFolderAlert, so a value left here carries into
     * the next use of this screen.
     */
    public static AlertDto_ mAlertToModify;
    private ProgressDialog mProgressDialog;
    private LinearLayout mButtonSelectDocument;
    /**
     * Both hold UTC strings in the pattern yyyy-MM-dd'T'HH:mm:ss.000'Z', written only by
     * getDateTimeForRemindMe just before the request is built.
     */
    private String mEventDate;
    private String mReminderDate;
    /**
     * Either a day count "1" to "7" from the remind-me menu or "N" for never; null until the menu
     * is used, which blocks submission.
     */
    private String mSelectedReminder;
    /**
     * Static; when non-null at onCreate it becomes the single initial entry of mSelectionList and
     * the alert type is set to FOLDER.
     */
    public static MixedDto mSelectedContainer;
    private Toolbar toolbar;
    private String privateFolderCode;
    private TimePickerDialog mTimePicker;
    /**
     * Time of day chosen in the picker; only its hour and minute matter, since combineDateTime
     * copies just the time fields onto eDate.
     */
    private Time mEventTime;
    private int hour;
    private int minutes;
    private LinearLayout mLLDelegateView;
    private String frequecnyType;
    /**
     * Event day parsed as yyyy-MM-dd with the default time zone, so it is local midnight of that
     * day; null until a date is accepted in the date dialog.
     */
    private Date eDate;
    private String mAlertFrequency;
    private TextView mTVUsers;
    private List<NomineeDto> mUserUsersListDtos = new ArrayList<>();
    private List<String> mSubAccountMemberNameList = new ArrayList<>();
    private ArrayList<MixedDto> mSelectionList = new ArrayList<>();
    private String alertType;
    /**
     * Names of REGISTERED nominees, index-aligned with _selections; stays null until
     * fetchAllMember finds at least one registered nominee.
     */
    String[] elements;
    private boolean noNominee;
    /**
     * Loading state of the nominee fetch, checked by the users field's click handler: "Nominee
     * Fetched" or "No Nominee" once a response arrives, null before that.
     */
    private String temp;
    /**
     * Checked nominee names that addNewFolderAlert turns into DelegateUserDto receivers; an empty
     * list sends no delegates.
     */
    private List<String> users = new ArrayList<>();
    /**
     * Comma-joined form of users, shown in the users field and stored in the application-wide
     * shared-users value.
     */
    private StringBuilder daysAttached;
    private String freqncy;
    private String[] elementsFreq;
    /**
     * Checked flag per entry of elements, sized when the nominee list arrives; the multi-choice
     * dialog reads and updates it in place.
     */
    private boolean[] _selections;
    private boolean isToUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_folder_reminder);
        toolbar = findViewById(R.id.toolbar);
        mETAlertName = findViewById(R.id.et_alert_name);
        mTVEventDate = findViewById(R.id.tv_event_date);
        mTVEventTime = findViewById(R.id.tv_event_time);
        mLLDelegateView=findViewById(R.id.ll_delegateView);
        mTVAssignee=findViewById(R.id.assignee);
        toolbar.setTitle(R.string.add_alert);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        mBTAddAlert = findViewById(R.id.add_alert_btn);

        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mButtonSelectDocument = findViewById(R.id.btn_select_alert_document);
        mButtonSelectDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFolderSelection();
            }
        });

        mLLMyDoxContainer = findViewById(R.id.ll_mydox_container);
        mTVReminderDate = findViewById(R.id.tv_reminder_date);
        mTVAlertFrequency = findViewById(R.id.tv_alert_frequency);
        mToggleEmailAlert = findViewById(R.id.toggle_email_alert);
        mTVEventDate.setOnClickListener(this);
        mTVEventTime.setOnClickListener(this);
        mBTAddAlert.setOnClickListener(this);
        mTVReminderDate.setOnClickListener(this);
        mTVAlertFrequency.setOnClickListener(this);
        mToggleEmailAlert.setOnClickListener(this);

        // Order matters: showFrequencyDialog shows these strings as they stand, and the chosen
        // string becomes the frequency label that getDateTimeForRemindMe and addNewFolderAlert
        // compare against the same resources.
        elementsFreq = new String[]{getResources().getString(R.string.frequency_list_once),
                getResources().getString(R.string.frequency_list_daily),
                getResources().getString(R.string.frequency_list_weekly),
                getResources().getString(R.string.frequency_list_monthly),
                getResources().getString(R.string.frequency_list_yearly),
        };

        mTVUsers = findViewById(R.id.tv_select_users);

        // The users dialog can open only after the nominee fetch has produced names, because
        // selectUsers indexes elements and _selections without null checks.
        mTVUsers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nominee list still loading
                if (temp == null || temp.equalsIgnoreCase("Please wait")) {
                    Toast.makeText(AddFolderReminderActivity.this, R.string.please_wait, Toast.LENGTH_SHORT).show();
                } else if (temp.equalsIgnoreCase("Nominee Fetched")) {
                    // When nominees exist but none is REGISTERED, elements stays null and the
                    // click does nothing.
                    if (elements != null && elements.length > 0) {
                        selectUsers();
                    }
                } else if (temp.equalsIgnoreCase("No Nominee")) {
                    Toast.makeText(AddFolderReminderActivity.this, "Don't have Nominee, please add", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Offline, the alert name and email toggle are locked; the event date and frequency
        // handlers in onClick also check the network, so those fields cannot be set either.
        if (!NetworkUtility.isNetworkConnected(this)) {
            mETAlertName.setEnabled(false);
            mToggleEmailAlert.setClickable(false);
        }

        // A preselected container replaces anything in the selection list, so the screen opens
        // with exactly that one folder shown.
        if (mSelectedContainer != null) {
            alertType = "FOLDER";
            if (mSelectionList != null) {
                mSelectionList.clear();
                mSelectionList.add(mSelectedContainer);
                showFolders();
            }

        }
        // Runs asynchronously; the users field stays unusable until its callback sets temp.
        fetchAllMember();

    }

    /**
     * Request code 1001 must match the check in onActivityResult, which reads the picked folders
     * back from the "selected_list" extra.
     */
    private void showFolderSelection() {
        Intent intent = new Intent(AddFolderReminderActivity.this, FolderListLocationSelection.class);
        Bundle bundle = new Bundle();
        bundle.putString(getResources().getString(R.string.tag_bundle_currentoperation), getResources().getString(R.string.select_folder));
        bundle.putBoolean("addNomiee", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1001);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick with extras replaces the selection; cancelling keeps the current
        // folders.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            if (data.getExtras() != null) {
                if (mSelectionList != null) {
                    mSelectionList.clear();
                }
                // The returned list replaces the old one entirely rather than merging; if the
                // extra is absent, the list becomes null and showFolders draws no rows.
                mSelectionList = data.getExtras().getParcelableArrayList("selected_list");
                showFolders();
            }
        }
    }

    /**
     * Rebuilds the folder rows from mSelectionList on every call, after clearing the container, so
     * it can be called again after any add or remove without duplicating rows.
     */
    private void showFolders() {
        LayoutInflater inflater = getLayoutInflater();
        mLLMyDoxContainer.removeAllViews();
        if (mSelectionList != null && mSelectionList.size() > 0) {
            View view = null;
            for (MixedDto dto : mSelectionList) {
                view = inflater.inflate(R.layout.item_simple_doc_list_view, mLLMyDoxContainer, false);
                ((TextView) view.findViewById(R.id.tvDocName)).setText(dto.getNotNullName());
                ((ImageView) view.findViewById(R.id.iv_privacy_enable_disable)).setImageResource(R.mipmap.ic_folder_blue_active);
                view.findViewById(R.id.tvDocSize).setVisibility(View.GONE);
                ImageView mIVClose = view.findViewById(R.id.ivClose);
                // The row's DTO is stored on its close icon so the ivClose branch of onClick knows
                // which entry to remove.
                mIVClose.setTag(dto);
                mIVClose.setOnClickListener(this::onClick);
                mLLMyDoxContainer.addView(view);
            }
        }
    }

    public String getmAlertFrequency() {
        return mAlertFrequency;
    }

    public void setmAlertFrequency(String mAlertFrequency) {
        this.mAlertFrequency = mAlertFrequency;
    }

    /**
     * Requires elements and _selections to be non-null and equal in length, as set together by
     * fetchAllMember. The users list is rebuilt from the saved check flags first, so it matches
     * what the dialog will show as checked.
     */
    public void selectUsers() {
        if (users != null) {
            users.clear();
            for (int m = 0; m < elements.length; m++) {
                if (_selections[m]) {
                    users.add(elements[m]);
                }
            }
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        // AlertDialog writes each tick into the _selections array it is given, so check state
        // changes there directly, even if the dialog is then cancelled.
        dialogBuilder.setMultiChoiceItems(elements, _selections, new DialogInterface.OnMultiChoiceClickListener() {

            public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {

                ListView lv = ((AlertDialog) dialog).getListView();
                // The first entry acts as exclusive: while it is checked, every other visible row
                // is unchecked, disabled and dropped from users. The loop covers only rows that
                // the list view currently holds as children.
                if (_selections[0]) {
                    for (int i = 1; i < lv.getChildCount(); i++) {
                        lv.setItemChecked(i, false);
                        _selections[i] = false;
                        users.remove(elements[i]);
                        lv.getChildAt(i).setEnabled(false);
                        lv.getChildAt(i).setActivated(false);
                        lv.getChildAt(i).setClickable(false);
                    }
                }

                // The users list collects the checked names. A name is added only once, and
                // unchecking removes every case-insensitive match. The list is rebuilt from
                // _selections each time the dialog opens.
                if (isChecked) {

                    String tempList = elements[whichButton];
                    if (users != null && users.size() > 0) {
                        if (!users.contains(tempList)) {
                            users.add(tempList);
                        }
                    } else {
                        users.add(tempList);
                    }
                } else {
                    String tempList = elements[whichButton];
                    Iterator<String> i = users.iterator();
                    while (i.hasNext()) {
                        if (tempList.equalsIgnoreCase(i.next())) {
                            i.remove();
                        }
                    }
                }
            }
        });

        // Cancel only closes the dialog; users keeps its edits but the shown text is not
        // refreshed, and the next open rebuilds users from _selections.
        dialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // OK publishes the current users list to the field and to the application-wide shared
        // value.
        dialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                addSelectedUsers();
            }
        });
        dialogBuilder.show();
    }

    /**
     * Joins the chosen names in list order. For users [ann, bob] the builder reaches "ann,bob,"
     * and the trailing comma is then removed, giving "ann,bob".
     */
    private void addSelectedUsers() {
        if (users != null && users.size() > 0) {
            daysAttached = new StringBuilder();
            for (String str : users) {
                daysAttached.append(str + ",");
            }
            if (daysAttached.length() > 0) {
                daysAttached.deleteCharAt(daysAttached.length() - 1);
            }
            // Marks matching names as checked (case-insensitive) so the next dialog open shows
            // them ticked; it never clears a flag, so unchecking relies on the dialog having
            // written false into _selections.
            if (elements != null && elements.length > 0) {
                for (String userName : users) {
                    for (int m = 0; m < elements.length; m++) {
                        if (elements[m].equalsIgnoreCase(userName)) {
                            _selections[m] = true;
                        }
                    }
                }
            }
            mTVUsers.setText(daysAttached.toString());
            // Stored application-wide as well as in the field.
            TouchDoxApplication.setmSelectedUsersForShare(daysAttached.toString());
            System.out.println("mSelectedUser:::::::::" + TouchDoxApplication.getmSelectedUsersForShare());
        } else {
            mTVUsers.setText("");
        }
    }

    /**
     * Fetches the nominee list for the signed-in user and fills the state the users dialog depends
     * on. Nothing is done when the call fails or the response is unsuccessful, so temp stays null
     * and the field keeps showing the please-wait toast.
     */
    public void fetchAllMember() {
        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);
        Call<ResponseFetchNomineeInfo> call = apiInterface.fetchnomineelist(TouchDoxApplication.getmUserName());
        call.enqueue(new Callback<ResponseFetchNomineeInfo>() {
            @Override
            public void onResponse(Call<ResponseFetchNomineeInfo> call, Response<ResponseFetchNomineeInfo> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ResponseFetchNomineeInfo nomineelist = response.body();
                    // The name list is cleared before each fill, so a repeated fetch does not
                    // duplicate names.
                    mUserUsersListDtos = nomineelist.getNomineeInfo().getNomineeDtoList();
                    if (mSubAccountMemberNameList != null) {
                        mSubAccountMemberNameList.clear();
                    }
                    if (mUserUsersListDtos != null && mUserUsersListDtos.size() > 0) {
                        // Any nominee at all counts as fetched, even if none is REGISTERED; in
                        // that case elements is not built.
                        temp = "Nominee Fetched";
                        noNominee = true;
                        for (NomineeDto nominee : mUserUsersListDtos) {
                            // Only REGISTERED nominees become selectable names; others are
                            // skipped.
                            if (nominee.getStatusCode().equalsIgnoreCase("REGISTERED")) {
                                mSubAccountMemberNameList.add(nominee.getUsername());
                            }
                        }
                        if (mSubAccountMemberNameList != null && mSubAccountMemberNameList.size() > 0) {
                            // elements and _selections are recreated together here, which resets
                            // every check flag whenever a new non-empty list arrives.
                            elements = new String[0];
                            elements = mSubAccountMemberNameList.toArray(new String[mSubAccountMemberNameList.size()]);
                            _selections = new boolean[elements.length];


                        }
                    } else {
                        temp = "No Nominee";
                        noNominee = false;
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseFetchNomineeInfo> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every click from the form, the add buttons and the folder close icons arrives here and
        // is split by view id.
        switch (v.getId()) {
            case R.id.tv_event_date:
                if (NetworkUtility.isNetworkConnected(this)) {
                    isToUpdate = true;
                    // Picking a new event date resets the remind-me label text to its prompt; the
                    // previously chosen day count in mSelectedReminder is left as it was.
                    mTVReminderDate.setText(getResources().getString(R.string.select_days_new));
                    createEventDatesDialog();
                }
                break;
            case R.id.tv_event_time:

                isToUpdate = true;
                timePicker();

                break;
            case R.id.tv_reminder_date:
                isToUpdate = true;
                selectRemindMe();
                break;
            case R.id.tv_alert_frequency:

                if (NetworkUtility.isNetworkConnected(this)) {
                    isToUpdate = true;
                    showFrequencyDialog();
                }

                break;
            case R.id.add_alert_btn:
                // The progress layout is set after show() so it replaces the default progress view
                // that ProgressDialog builds when first shown. The dialog is not cancelable, so
                // each exit path of the submit chain has to dismiss it.
                mProgressDialog = new ProgressDialog(AddFolderReminderActivity.this, android.app.AlertDialog.THEME_HOLO_LIGHT);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                mProgressDialog.setContentView(R.layout.progress_layout);
                atemptAddAlert();
                break;

            // Same submit flow as the main add button, for a second view id.
            case R.id.add_alert:
                mProgressDialog = new ProgressDialog(AddFolderReminderActivity.this, android.app.AlertDialog.THEME_HOLO_LIGHT);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                mProgressDialog.setContentView(R.layout.progress_layout);
                atemptAddAlert();
                break;
            case R.id.ivClose:
                // The tag set in showFolders identifies the entry; removal uses equals on
                // MixedDto, and the rows are then redrawn from the updated list.
                MixedDto dto = (MixedDto) v.getTag();
                if (mSelectionList.contains(dto)) {
                    mSelectionList.remove(dto);
                }
                showFolders();


        }
    }

    /**
     * First step of submission. It checks, in order, that the name field carries no error, that
     * the name is non-blank and that the event date label is non-empty, then goes on to the date
     * and reminder checks. Each failure dismisses the progress dialog and shows a message on the
     * name field.
     */
    private void atemptAddAlert() {

        if (mETAlertName.getError() != null) {
            TextUtilities.notifyUser(mETAlertName, getResources().getString(R.string.err_msg_rectify_errors));
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            return;

        }
        // A name of only spaces is treated as empty because it is trimmed before the length check.
        if (mETAlertName.getText() != null && mETAlertName.getText().toString().trim().length() > 0) {
            if (mTVEventDate.getText() != null && mTVEventDate.getText().toString().length() > 0) {
                getDateTimeForRemindMe();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                TextUtilities.notifyUser(mETAlertName, getResources().getString(R.string.add_alert_err_msg_please_select_an_event_date));
            }
        } else {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            TextUtilities.notifyUser(mETAlertName, getResources().getString(R.string.add_alert_err_msg_please_enter_alert_name));
        }
    }

    /**
     * Keeps the calendar day of date and takes hour, minute, second and millisecond from time,
     * both read in the default time zone. Example: eDate at local midnight plus a time of 14:30:00
     * gives that same day at 14:30:00.000 local.
     */
    private static Date combineDateTime(Date date, Date time) {
        Calendar calendarA = Calendar.getInstance();
        calendarA.setTime(date);
        Calendar calendarB = Calendar.getInstance();
        calendarB.setTime(time);

        int hour = calendarB.get(Calendar.HOUR_OF_DAY);
        int min = calendarB.get(Calendar.MINUTE);
        int sec = calendarB.get(Calendar.SECOND);
        int ms = calendarB.get(Calendar.MILLISECOND);

        calendarA.set(Calendar.HOUR_OF_DAY, hour);
        calendarA.set(Calendar.MINUTE, min);
        calendarA.set(Calendar.SECOND, sec);
        calendarA.set(Calendar.MILLISECOND, ms);

        return calendarA.getTime();
    }


    /**
     * Second step: needs eDate and mEventTime, then a remind-me choice, and then branches on the
     * frequency label. It fills mEventDate and mReminderDate and sends the request for a new
     * alert, or takes the modify path when mAlertToModify is set. Each failure dismisses the
     * progress dialog and shows a message.
     */
    private void getDateTimeForRemindMe() {
        if (eDate != null && mEventTime != null) {
            if (mSelectedReminder != null) {
                // The label is compared case-insensitively against the localized resource strings,
                // so the branch follows the text that showFrequencyDialog wrote into the label.
                if (mTVAlertFrequency.getText().toString().toUpperCase().equalsIgnoreCase(getResources().getString(R.string.frequency_list_once))) {
                    // "Never" makes the reminder time equal to the event time.
                    if (this.mSelectedReminder.equalsIgnoreCase("N")) {
                        Date customDate = combineDateTime(eDate, mEventTime);
                        // The local date-time is converted to UTC before formatting. For a device
                        // at UTC+2, an event at 14:30 local is written with T12:30:00.000Z. The
                        // milliseconds are a literal .000, not the real value.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.000'Z'");
                        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        mEventDate = simpleDateFormat.format(customDate);
                        mReminderDate = simpleDateFormat.format(customDate);
                        // Folder alerts need at least one selected folder; modify requests skip
                        // that check.
                        if (mAlertToModify != null) {
                            attemptToModifyFolderAlert();
                        } else {
                            if (mSelectionList != null && mSelectionList.size() > 0) {
                                addNewFolderAlert();
                            } else {
                                if (mProgressDialog != null) {
                                    mProgressDialog.dismiss();
                                }
                                TextUtilities.notifyUser(mETAlertName, getResources().getString(R.string.select_folder));
                            }
                        }
                    } else {
                        // The reminder is the event moment minus the chosen whole days. Example:
                        // an event at 14:30 with "3" gives 14:30 three calendar days earlier, and
                        // both are then formatted in UTC.
                        Date customDate = combineDateTime(eDate, mEventTime);
                        DateTime startDate = new DateTime(customDate);
                        Date currentDate = new Date();
                        long s = startDate.minusDays(Integer.valueOf(mSelectedReminder)).getMillis();
                        Date reminderDate = new Date(s);
                        // Only the one-time branch rejects a reminder that is not after the
                        // current moment; the other branches accept past reminder times.
                        if (reminderDate.after(currentDate)) {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.000'Z'");
                            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                            String e = simpleDateFormat.format(reminderDate);
                            String e1 = simpleDateFormat.format(customDate);
                            mEventDate = e1;
                            mReminderDate = e;
                            if (mAlertToModify != null) {
                                attemptToModifyFolderAlert();
                            } else {
                                if (mSelectionList != null && mSelectionList.size() > 0) {
                                    addNewFolderAlert();
                                } else {
                                    if (mProgressDialog != null) {
                                        mProgressDialog.dismiss();
                                    }
                                    TextUtilities.notifyUser(mETAlertName, getResources().getString(R.string.select_folder));
                                }
                            }
                        } else {
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                            }
                            TextUtilities.notifyUser(mETAlertName, getResources().getString(R.string.err_msg_reminder_date_after_today_date));
                        }
                    }
                } else if (mTVAlertFrequency.getText().toString().toUpperCase().equalsIgnoreCase(getResources().getString(R.string.frequency_list_daily))) {

                    // The daily branch handles "Never" the same way as the one-time branch.
                    if (mSelectedReminder.equalsIgnoreCase("N")) {
                        Date customDate = combineDateTime(eDate, mEventTime);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.000'Z'");
                        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        mEventDate = simpleDateFormat.format(customDate);
                        mReminderDate = simpleDateFormat.format(customDate);
                        if (mAlertToModify != null) {
                            attemptToModifyFolderAlert();
                        } else {
                            if (mSelectionList != null && mSelectionList.size() > 0) {
                                addNewFolderAlert();
                            } else {
                                if (mProgressDialog != null) {
                                    mProgressDialog.dismiss();
                                }
                                TextUtilities.notifyUser(mETAlertName, getResources().getString(R.string.select_folder));
                            }
                        }
                    } else {
                        // Same offset calculation as the one-time branch but without comparing
                        // against the current time, so a reminder already in the past is sent as
                        // it stands.
                        Date customDate = combineDateTime(eDate, mEventTime);
                        DateTime startDate = new DateTime(customDate);
                        Date currentDate = new Date();
                        long s = startDate.minusDays(Integer.valueOf(mSelectedReminder)).getMillis();
                        Date reminderDate = new Date(s);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.000'Z'");
                        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        String e = simpleDateFormat.format(reminderDate);
                        String e1 = simpleDateFormat.format(customDate);
                        mEventDate = e1;
                        mReminderDate = e;
                        if (mAlertToModify != null) {
                            attemptToModifyFolderAlert();
                        } else {
                            if (mSelectionList != null && mSelectionList.size() > 0) {
                                addNewFolderAlert();
                            } else {
                                if (mProgressDialog != null) {
                                    mProgressDialog.dismiss();
                                }
                                TextUtilities.notifyUser(mETAlertName, getResources().getString(R.string.select_folder));
                            }
                        }
                    }
                } else {
                    // Covers weekly, monthly and yearly, and also any label matching none of the
                    // frequency strings, including an empty label when no frequency was ever
                    // chosen.
                    if (this.mSelectedReminder.equalsIgnoreCase("N")) {
                        Date customDate = combineDateTime(eDate, mEventTime);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.000'Z'");
                        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        mEventDate = simpleDateFormat.format(customDate);
                        mReminderDate = simpleDateFormat.format(customDate);
                        if (mAlertToModify != null) {
                            attemptToModifyFolderAlert();
                        } else {
                            if (mSelectionList != null && mSelectionList.size() > 0) {
                                addNewFolderAlert();
                            } else {
                                if (mProgressDialog != null) {
                                    mProgressDialog.dismiss();
                                }
                                TextUtilities.notifyUser(mETAlertName, getResources().getString(R.string.select_folder));
                            }
                        }
                    } else {
                        // Same offset calculation as the daily branch, with no check against the
                        // current time.
                        Date customDate = combineDateTime(eDate, mEventTime);
                        DateTime startDate = new DateTime(customDate);
                        Date currentDate = new Date();
                        long s = startDate.minusDays(Integer.valueOf(mSelectedReminder)).getMillis();
                        Date reminderDate = new Date(s);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.000'Z'");
                        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        String e = simpleDateFormat.format(reminderDate);
                        String e1 = simpleDateFormat.format(customDate);
                        mEventDate = e1;
                        mReminderDate = e;
                        if (mAlertToModify != null) {
                            attemptToModifyFolderAlert();
                        } else {
                            if (mSelectionList != null && mSelectionList.size() > 0) {
                                addNewFolderAlert();
                            } else {
                                if (mProgressDialog != null) {
                                    mProgressDialog.dismiss();
                                }
                                TextUtilities.notifyUser(mETAlertName, getResources().getString(R.string.select_folder));
                            }
                        }
                    }
                }
            } else {
                // No remind-me choice yet, so the dates are never computed and nothing is sent.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                TextUtilities.notifyUser(mETAlertName, getResources().getString(R.string.err_msg_plz_select_remind));
            }
        } else {
            // Either the date dialog never produced eDate or no time was picked, even though the
            // date label may already hold text.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            TextUtilities.notifyUser(mETAlertName, getResources().getString(R.string.err_msg_plz_select_event_date));
        }
    }

    /**
     * Last step: maps the frequency to its server keyword, collects delegates and folder ids, and
     * sends the create request built from the fields prepared earlier.
     */
    private void addNewFolderAlert() {
        // A value set through setmAlertFrequency takes precedence over the label text. If neither
        // source matches a frequency string, frequecnyType keeps its previous value, which is null
        // on the first request.
        if (getmAlertFrequency() != null) {
            System.out.println("::::::::" + getmAlertFrequency());
            if (getmAlertFrequency().equalsIgnoreCase(getResources().getString(R.string.frequency_list_once))) {
                frequecnyType = "ONCE";
            } else if (getmAlertFrequency().equalsIgnoreCase(getResources().getString(R.string.frequency_list_daily))) {
                frequecnyType = "DAILY";
            } else if (getmAlertFrequency().equalsIgnoreCase(getResources().getString(R.string.frequency_list_weekly))) {
                frequecnyType = "WEEKLY";
            } else if (getmAlertFrequency().equalsIgnoreCase(getResources().getString(R.string.frequency_list_monthly))) {
                frequecnyType = "MONTHLY";
            } else if (getmAlertFrequency().equalsIgnoreCase(getResources().getString(R.string.frequency_list_yearly))) {
                frequecnyType = "YEARLY";
            }
        } else {
            if (mTVAlertFrequency.getText().toString().toUpperCase().equalsIgnoreCase(getResources().getString(R.string.frequency_list_once))) {
                frequecnyType = "ONCE";
            } else if (mTVAlertFrequency.getText().toString().toUpperCase().equalsIgnoreCase(getResources().getString(R.string.frequency_list_daily))) {
                frequecnyType = "DAILY";
            } else if (mTVAlertFrequency.getText().toString().toUpperCase().equalsIgnoreCase(getResources().getString(R.string.frequency_list_weekly))) {
                frequecnyType = "WEEKLY";
            } else if (mTVAlertFrequency.getText().toString().toUpperCase().equalsIgnoreCase(getResources().getString(R.string.frequency_list_monthly))) {
                frequecnyType = "MONTHLY";
            } else if (mTVAlertFrequency.getText().toString().toUpperCase().equalsIgnoreCase(getResources().getString(R.string.frequency_list_yearly))) {
                frequecnyType = "YEARLY";
            }
        }

        // Each checked nominee name becomes one delegate receiver, in the order of users.
        DelegateUserDtoList dul = new DelegateUserDtoList();
        List<DelegateUserDto> delegateUserDtos = new ArrayList<>();
        for (String str : users) {
            DelegateUserDto dto1 = new DelegateUserDto();
            dto1.setReceiver(str);
            delegateUserDtos.add(dto1);
        }

        dul.getDelegatedTo().addAll(delegateUserDtos);
        // Folder ids are taken from every selected entry; the caller has already required the list
        // to be non-empty.
        ArrayList<Long> longArrayListFolder = new ArrayList<Long>();
        if (mSelectionList != null && mSelectionList.size() > 0) {
            for (MixedDto dto : mSelectionList) {
                // Long.valueOf throws NumberFormatException if an object id is not a plain decimal
                // number, which would stop the submission inside this click.
                longArrayListFolder.add(Long.valueOf(dto.getValidObjectId()));
            }
        }

        // Arguments in order: user name, trimmed alert name, fixed type "FOLDER", UTC event and
        // reminder strings, frequency keyword, email flag as the string "true" or "false", folder
        // ids, null for the unused slot, and the delegate list.
        RequestCreateRemider requestCreateRemider = new RequestCreateRemider(TouchDoxApplication.getmUserName(),
                mETAlertName.getText().toString().trim(),
                "FOLDER",
                mEventDate,
                mReminderDate,
                frequecnyType,
                String.valueOf(mToggleEmailAlert.isChecked()),
                longArrayListFolder,
                null,
                dul);
        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class, requestCreateRemider);
        Call<ServerResponseCreateReminder> call = apiInterface.createAlert();
        call.enqueue(new Callback<ServerResponseCreateReminder>() {
            @Override
            public void onResponse(Call<ServerResponseCreateReminder> call, Response<ServerResponseCreateReminder> response) {
                // Only a successful response closes the screen. A non-successful HTTP response
                // dismisses the progress dialog and shows an error.
                if (response.isSuccessful()) {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    // On success the shared update counter is raised by one and the sign-in flag
                    // cleared before returning RESULT_OK and closing this screen.
                    TouchDoxApplication.setFirstTimeSignIn(false);
                    TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1L);
                    System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
                    setResult(RESULT_OK);
                    finish();
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    TextUtilities.notifyUser(mETAlertName, getResources().getString(R.string.err_msg_error_occurred));
                }
            }

            // Network or conversion failures are shown with the same generic error as an
            // unsuccessful response, and the form stays open for another try.
            @Override
            public void onFailure(Call<ServerResponseCreateReminder> call, Throwable t) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                TextUtilities.notifyUser(mETAlertName, getResources().getString(R.string.err_msg_error_occurred));
            }
        });
    }


    /**
     * A plain list dialog: picking an entry writes its text into the frequency label, which later
     * decides the date branch and the frequency keyword.
     */
    private void showFrequencyDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AddFolderReminderActivity.this, AlertDialog.THEME_HOLO_LIGHT);
        dialogBuilder.setItems(elementsFreq, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                freqncy = elementsFreq[which];
                if (freqncy.equalsIgnoreCase("None")) {
                    mTVAlertFrequency.setText("");
                } else if (freqncy != null) {
                    mTVAlertFrequency.setText(freqncy);
                } else {
                    mTVAlertFrequency.setText("");
                }
            }
        });
        dialogBuilder.show();

    }

    /**
     * Shows a 12-hour time picker that starts at the current time. The chosen time is shown as
     * h:mm AM/PM and kept in 24-hour form in mEventTime.
     */
    private void timePicker() {
        TimePickerDialog.OnTimeSetListener myTimeListener = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String timeSet = "";
                hour = hourOfDay;
                minutes = minute;
                String stMinute;
                // Converts to 12-hour display. Examples: 0 becomes 12 AM, 9 stays 9 AM, 12 stays
                // 12 PM, 13 becomes 1 PM; a minute of 5 is padded to "05", so 13:05 shows "1:05
                // PM".
                if (hour > 12) {
                    hour -= 12;
                    timeSet = "PM";
                } else if (hour == 0) {
                    hour += 12;
                    timeSet = "AM";
                } else if (hour == 12)
                    timeSet = "PM";
                else
                    timeSet = "AM";
                if (minutes < 10)
                    stMinute = "0" + minutes;
                else
                    stMinute = String.valueOf(minutes);

                String stReminderTime = hour + ":" + stMinute + " " + timeSet;
                mTVEventTime.setText(stReminderTime);
                // Built from the original 24-hour values, not the converted display hour, so
                // combineDateTime receives 13 for 1 PM.
                mEventTime = new Time(hourOfDay, minute, 0);

            }
        };

        mTimePicker = new TimePickerDialog(this, R.style.DialogTheme, myTimeListener, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), false);
        mTimePicker.setTitle("Set Time");
        mTimePicker.show();


        // Buttons exist only after show() has created the dialog, so they are recoloured here
        // rather than before showing.
        Button b1 = mTimePicker.getButton(DialogInterface.BUTTON_POSITIVE);
        b1.setTextColor(getResources().getColor(R.color.orange));
        Button b2 = mTimePicker.getButton(DialogInterface.BUTTON_NEGATIVE);
        b2.setTextColor(getResources().getColor(R.color.orange));
    }

    /**
     * Maps each popup entry to a day count string and a label; the count is later parsed with
     * Integer.valueOf and subtracted from the event moment.
     */
    private void selectRemindMe() {
        PopupMenu popupMenu = new PopupMenu(this, mTVReminderDate);
        popupMenu.getMenuInflater().inflate(R.menu.remind_me_popup_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.before1Day:
                        mSelectedReminder = "1";
                        mTVReminderDate.setText("1 day Before");
                        break;
                    case R.id.before2Day:
                        mSelectedReminder = "2";
                        mTVReminderDate.setText("2 days Before");
                        break;
                    case R.id.before3Days:
                        mSelectedReminder = "3";
                        mTVReminderDate.setText("3 days Before");
                        break;
                    case R.id.before4Day:
                        mSelectedReminder = "4";
                        mTVReminderDate.setText("4 days Before");
                        break;
                    case R.id.before5Day:
                        mSelectedReminder = "5";
                        mTVReminderDate.setText("5 days Before");
                        break;
                    case R.id.before6Day:
                        mSelectedReminder = "6";
                        mTVReminderDate.setText("6 days Before");
                        break;
                    case R.id.before7Day:
                        mSelectedReminder = "7";
                        mTVReminderDate.setText("7 days Before");
                        break;
                    // "N" is the marker that getDateTimeForRemindMe checks to use the event time
                    // as the reminder time.
                    case R.id.never:
                        mSelectedReminder = "N";
                        mTVReminderDate.setText("Never");
                        break;

                }
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Date dialog that starts on today. The date-change listener only logs; the value is read when
     * Set is pressed, then checked against today and stored both as label text and as eDate.
     */
    private void createEventDatesDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final DatePicker eventDatePicker;

        @SuppressLint("InflateParams")

        final ScrollView layout = (ScrollView) getLayoutInflater().inflate(R.layout.dialog_event_date, null);

        ((TextView) layout.findViewById(R.id.tvStartDate)).setText(R.string.AddAlertFragment_tvStartDate_Title);
        eventDatePicker = layout.findViewById(R.id.dpStartDate);

        // Today's year, month and day are captured once when the dialog is built and used as the
        // lower bound on Set.
        GregorianCalendar cal = new GregorianCalendar();
        final int year = cal.get(Calendar.YEAR);
        final int month = cal.get(Calendar.MONTH);
        final int day = cal.get(Calendar.DAY_OF_MONTH);

        cal.getTimeZone();

        eventDatePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                TextUtilities.writeLog("\n \n year : " + year + " monthOfYear : " + monthOfYear + " dayOfMonth : "
                        + dayOfMonth + "\n startDatePicker.getYear() : " + eventDatePicker.getYear()
                        + " startDatePicker.getMonth : " + eventDatePicker.getMonth()
                        + " startDatePicker.getDayOfMonth() : " + eventDatePicker.getDayOfMonth());

            }
        });

        builder.setTitle(R.string.select_date);
        builder.setView(layout);
        builder.setPositiveButton(R.string.dialog_btn_set, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Rejects only days before today; choosing today itself is accepted.
                if (compareDates(eventDatePicker.getYear(), eventDatePicker.getMonth(),
                        eventDatePicker.getDayOfMonth(), year, month, day)) {
                    Toast.makeText(AddFolderReminderActivity.this, R.string.validation_msg_event_date_cannot_be_a_past_date, Toast.LENGTH_SHORT).show();
                } else {
                    // DatePicker months are zero-based, hence the +1. Example: month index 2, day
                    // 7 and the chosen year give a label like "03-07-" followed by the year.
                    mTVEventDate.setText(formatMonthAndDay(eventDatePicker.getMonth() + 1) + "-" + formatMonthAndDay(eventDatePicker.getDayOfMonth()) + "-" + eventDatePicker.getYear());
                    // The label text is converted by TextUtilities.formatDateInDBFormat and the
                    // result parsed as yyyy-MM-dd; on a parse failure the error is printed and
                    // eDate keeps its previous value.
                    String date = TextUtilities.formatDateInDBFormat(mTVEventDate.getText().toString());
                    SimpleDateFormat formatter = new SimpleDateFormat(
                            "yyyy-MM-dd", Locale.ENGLISH);
                    try {
                        eDate = formatter.parse(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Log.d("Time Zone", "" + String.valueOf(mTVReminderDate));
                }
            }
        });
        builder.setNegativeButton(R.string.btn_cancel, null);
        builder.show();
    }

    /**
     * Pads single digits to two characters: 3 gives "03", 12 gives "12".
     */
    private String formatMonthAndDay(int month) {
        return month < 10 ? "0" + month : String.valueOf(month);
    }

    private void attemptToModifyFolderAlert() {
    }

    /**
     * Returns true only when the first date is strictly earlier than the second, comparing year,
     * then month, then day. Example: year Y month 4 day 9 against year Y month 4 day 10 returns
     * true; equal dates return false.
     */
    private boolean compareDates(int year1, int month1, int day1,
                                 int year2, int month2, int day2) {
        if (year1 < year2)
            return true;
        if (year1 == year2 && month1 < month2)
            return true;
        if (year1 == year2 && month1 == month2 && day1 < day2)
            return true;

        return false;
    }
}
