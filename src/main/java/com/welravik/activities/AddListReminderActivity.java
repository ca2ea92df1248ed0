/*
 * Collects a reminder for one or more selected folders and sends it to the server. The reminder
 * has a name, an event date and time, how many days ahead to remind, a frequency, an email flag
 * and nominee users. onCreate wires the views, pre-fills the folder selection from the static
 * mSelectedContainer and starts an asynchronous nominee fetch. Each dialog writes its choice into
 * fields such as eDate, mEventTime, mSelectedReminder, users and _selections. On submit,
 * atemptAddAlert validates the form, getDateTimeForRemindMe turns those fields into UTC strings,
 * and addNewFolderAlert posts the request. Folder picking runs in a separate screen whose result
 * comes back through onActivityResult with request code 1001.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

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
 * The activity is the click listener for most of its own views, so one onClick dispatches on the
 * view id, including the close icons on folder rows.
 */
public class AddListReminderActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTVEventDate, mTVEventTime, mTVReminderDate, mTVAlertFrequency, mTVUsers,mTVAssignee;

    private Button mBTAddAlert;
    private LinearLayout mLLDelegateView;
    private ToggleButton mToggleEmailAlert;
    private LinearLayout mButtonSelectDocument;
    private LinearLayout mLLMyDoxContainer;
    private ProgressDialog mProgressDialog;
    /**
     * Built from the picker's 24-hour values; combineDateTime later reads only hour, minute,
     * second and millisecond from it, so its date part does not matter.
     */
    private Time mEventTime;
    private TimePickerDialog mTimePicker;
    /**
     * mSelectedReminder holds "1" to "7" (days before the event) or "N" (remind at the event
     * itself); it stays null until the popup menu is used, and null blocks submission.
     */
    private String mAlertFrequency, mSelectedReminder;
    /**
     * The chosen event day at local midnight, parsed from a yyyy-MM-dd string; it is null until
     * the date dialog's Set button succeeds.
     */
    private Date eDate;
    /**
     * Display-only 12-hour values left over from the last onTimeSet call; the stored mEventTime
     * uses the original 24-hour values.
     */
    private int hour, minutes;
    /**
     * Comma-joined nominee names built by addSelectedUsers and shown in mTVUsers.
     */
    private StringBuilder daysAttached;
    private Toolbar toolbar;
    private EditText mETAlertName;
    /**
     * Parallel to elements: index i is true when elements[i] is checked. It is reallocated, all
     * false, whenever elements is rebuilt.
     */
    private boolean[] _selections;
    /**
     * When non-null, submission goes down the modify path instead of creating a new alert. Nothing
     * in this class assigns or clears it, so any value set on the class stays for later instances.
     */
    public static AlertDto_ mAlertToModify;
    /**
     * When non-null at onCreate, it becomes the only initial folder selection and sets alertType
     * to FOLDER.
     */
    public static MixedDto mSelectedContainer;
    private String[] elementsFreq;
    /**
     * mEventDate and mReminderDate are UTC timestamp strings that getDateTimeForRemindMe fills in
     * just before the request is built.
     */
    private String freqncy, mEventDate, mReminderDate;
    private String frequecnyType;
    private boolean isToUpdate;
    /**
     * Status of the nominee fetch: null while pending, "Nominee Fetched" when the server returned
     * nominees, "No Nominee" when it returned none.
     */
    private String temp;
    private List<NomineeDto> mUserUsersListDtos = new ArrayList<>();
    private List<String> mSubAccountMemberNameList = new ArrayList<>();
    private ArrayList<MixedDto> mSelectionList = new ArrayList<MixedDto>();
    private String alertType;
    private String privateFolderCode;
    /**
     * Names currently chosen in the nominee dialog; addNewFolderAlert turns each entry into one
     * delegate receiver.
     */
    private List<String> users = new ArrayList<String>();
    /**
     * Usernames of REGISTERED nominees only. It stays null until a fetch returns at least one such
     * user.
     */
    String elements[];
    private boolean noNominee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_folder_reminder);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        mETAlertName = (EditText) findViewById(R.id.et_alert_name);
        mTVEventDate = (TextView) findViewById(R.id.tv_event_date);
        mTVEventTime = (TextView) findViewById(R.id.tv_event_time);

        mLLDelegateView = (LinearLayout) findViewById(R.id.ll_delegateView);
        mTVAssignee = (TextView) findViewById(R.id.assignee);
        TextView ttitle = (TextView) findViewById(R.id.ttitle);
        ttitle.setText(R.string.select_clip);
        toolbar.setTitle(R.string.add_alert);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        mBTAddAlert = (Button) findViewById(R.id.add_alert_btn);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mButtonSelectDocument = (LinearLayout) findViewById(R.id.btn_select_alert_document);
        mButtonSelectDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFolderSelection();
            }
        });
        mLLMyDoxContainer = (LinearLayout) findViewById(R.id.ll_mydox_container);
        mTVReminderDate = (TextView) findViewById(R.id.tv_reminder_date);
        mTVAlertFrequency = (TextView) findViewById(R.id.tv_alert_frequency);
        mToggleEmailAlert = (ToggleButton) findViewById(R.id.toggle_email_alert);
        mTVEventDate.setOnClickListener(this);
        mTVEventTime.setOnClickListener(this);
        mBTAddAlert.setOnClickListener(this);
        mTVReminderDate.setOnClickListener(this);
        mTVAlertFrequency.setOnClickListener(this);
        mToggleEmailAlert.setOnClickListener(this);
        // The order here is the order shown in the frequency dialog. The once and daily strings
        // are later compared with the label text to choose how dates are computed and which
        // frequency type is sent.
        elementsFreq = new String[]{getResources().getString(R.string.frequency_list_once),
                getResources().getString(R.string.frequency_list_daily),
                getResources().getString(R.string.frequency_list_weekly),
                getResources().getString(R.string.frequency_list_monthly),
                getResources().getString(R.string.frequency_list_yearly)};
        mTVUsers = (TextView) findViewById(R.id.tv_select_users);


        mTVUsers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // temp stays unset until the nominee list has been fetched
                if (temp == null || temp.equalsIgnoreCase("Please wait")) {
                    Toast.makeText(AddListReminderActivity.this, R.string.please_wait, Toast.LENGTH_SHORT).show();
                } else if (temp.equalsIgnoreCase("Nominee Fetched")) {
                    // If every fetched nominee is unregistered, elements stays null and the tap
                    // silently does nothing.
                    if (elements != null && elements.length > 0) {
                        selectUsers();
                    }
                } else if (temp.equalsIgnoreCase(("No Nominee"))) {
                    Toast.makeText(AddListReminderActivity.this, "Don't have Nominee, please add", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Offline, the name field and email toggle are locked; onClick also ignores frequency and
        // event-date taps while offline.
        if (!NetworkUtility.isNetworkConnected(this)) {
            mETAlertName.setEnabled(false);
            mToggleEmailAlert.setClickable(false);
        }

        // A container handed in statically replaces whatever is in mSelectionList and is drawn
        // right away, so the user starts with one folder selected.
        if (mSelectedContainer != null) {
            alertType = "FOLDER";
            if (mSelectionList != null) {
                mSelectionList.clear();
                mSelectionList.add(mSelectedContainer);
                showFolders();
            }
        }

        // The fetch is asynchronous; until it answers, temp is null and tapping the users field
        // only shows the wait toast.
        fetchAllMember();

    }

    /**
     * Opens the folder picker for a result with request code 1001; the chosen list comes back
     * through onActivityResult under the key selected_list.
     */
    private void showFolderSelection() {
        Intent showFolders = new Intent(this, FolderListLocationSelection.class);
        Bundle mbundle = new Bundle();
        mbundle.putString(getResources().getString(R.string.tag_bundle_currentoperation),
                getResources().getString(R.string.select_clip));


        mbundle.putBoolean("addNomiee", true);
        showFolders.putExtras(mbundle);
        startActivityForResult(showFolders, 1001);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or any other request code, leaves the current selection untouched.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                if (mSelectionList != null)
                    mSelectionList.clear();
                // The returned list replaces the old one rather than being merged. If the key is
                // missing, mSelectionList becomes null, nothing is drawn and submission asks for a
                // folder.
                mSelectionList = bundle.getParcelableArrayList("selected_list");
                showFolders();
            }

        }
    }

    /**
     * Rebuilds the selected-folder rows from scratch on every call, so a removal through the close
     * icon is reflected simply by calling it again. Each close icon carries its MixedDto as a tag
     * so onClick knows which entry to remove.
     */
    private void showFolders() {

        LayoutInflater layoutInflater = getLayoutInflater();
        mLLMyDoxContainer.removeAllViews();
        if (mSelectionList != null) {
            if (mSelectionList.size() > 0) {
                for (MixedDto item : mSelectionList) {
                    View selectedItem = layoutInflater.inflate(R.layout.item_simple_doc_list_view, mLLMyDoxContainer, false);
                    TextView textView = (TextView) selectedItem.findViewById(R.id.tvDocName);
                    textView.setText(item.getNotNullName());
                    ImageView ivImagePrivacy = (ImageView) selectedItem.findViewById(R.id.iv_privacy_enable_disable);
                    ivImagePrivacy.setImageResource(R.mipmap.ic_clip);
                    selectedItem.findViewById(R.id.tvDocSize).setVisibility(View.GONE);
                    ImageView ivRemove = (ImageView) selectedItem.findViewById(R.id.ivClose);
                    ivRemove.setTag(item);
                    // Routes close-icon taps into this activity's onClick, where the R.id.ivClose
                    // case handles them.
                    ivRemove.setOnClickListener(this::onClick);
                    mLLMyDoxContainer.addView(selectedItem);
                }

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
     * Opens the multi-choice list of registered nominees. The users list is rebuilt from
     * _selections each time the dialog opens.
     */
    public void selectUsers() {
        // users is rebuilt from _selections before the dialog opens. The dialog writes check
        // changes straight into _selections, so the two start each session in agreement.
        if (users != null) {
            users.clear();
            for (int i = 0; i < elements.length; i++) {
                if (_selections[i]) {
                    users.add(elements[i]);
                }
            }
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        alertDialogBuilder.setMultiChoiceItems(elements, _selections,
                new DialogInterface.OnMultiChoiceClickListener() {

                    // updates the selected users
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which, boolean isChecked) {
                        ListView lt = ((AlertDialog) dialog).getListView();
                        // While the first entry is checked, every other row currently attached to
                        // the list is unchecked and disabled, and its name is removed from users.
                        // For example, with elements [a, b, c] and a checked, b and c are cleared
                        // and greyed out. Only rows returned by getChildCount are touched.
                        if (_selections[0]) {
                            for (int i = 1; i < lt.getChildCount(); i++) {

                                lt.setItemChecked(i, false);
                                _selections[i] = false;
                                users.remove(elements[i]);
                                lt.getChildAt(i).setEnabled(false);
                                lt.getChildAt(i).setActivated(false);
                                lt.getChildAt(i).setClickable(false);
                            }

                        }

                        // A checked name is added only when it is absent, so users never holds the
                        // same name twice.
                        if (isChecked) {
                            String language = elements[which];
                            if (users != null && users.size() > 0) {
                                if (!users.contains(language)) {
                                    // If current item is not selected ,then add it
                                    users.add(language);
                                }
                            } else {
                                users.add(language);
                            }
                        } else {
                            // remove the current item if already contained
                            String language = elements[which];
                            // Removal goes through the iterator so the list can change while it is
                            // being walked. The match ignores case, so every entry equal to the
                            // unchecked name is dropped.
                            Iterator<String> iterator = users.iterator();
                            while (iterator.hasNext()) {
                                if (language.equalsIgnoreCase(iterator.next())) {
                                    iterator.remove();
                                }
                            }

                        }
                    }
                });
        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();
            }
        });

        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // OK commits the selection to the label and the shared holder. Cancel just closes
                // the dialog, but users and _selections keep the changes made while it was open.
                addSelectedUsers();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * Joins users with commas and drops the trailing comma: [a, b] builds "a,b," and then "a,b".
     * It re-marks matching _selections entries, ignoring case, and shows the string on mTVUsers.
     * It also publishes the string through the application class's shared setter. With no users
     * the label is cleared, but the shared value is left as it was.
     */
    private void addSelectedUsers() {
        if (users != null && users.size() > 0) {

            daysAttached = new StringBuilder();

            for (String s : users) {
                daysAttached.append(s + ",");
            }

            if (daysAttached.length() > 0) {
                daysAttached.deleteCharAt(daysAttached.length() - 1);
            }



            if (elements != null && elements.length > 0) {
                for (String s : users) {
                    for (int i = 0; i < elements.length; i++) {
                        if (elements[i].equalsIgnoreCase(s)) {
                            _selections[i] = true;
                        }
                    }
                }
            }

            mTVUsers.setText(daysAttached.toString());
            TouchDoxApplication.setmSelectedUsersForShare(daysAttached.toString());
            System.out.println("mSelectedUser:::::::::" + TouchDoxApplication.getmSelectedUsersForShare());

        }else{
            mTVUsers.setText("");

        }
    }


    /**
     * Asks the server for the signed-in user's nominees. On a successful response with a body, it
     * keeps only REGISTERED usernames and rebuilds elements and _selections to that size, which
     * drops any earlier checks. It also sets temp so the users field knows whether the dialog can
     * open.
     */
    public void fetchAllMember() {
        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class);
        apiService.fetchnomineelist(TouchDoxApplication.getmUserName()).enqueue(new Callback<ResponseFetchNomineeInfo>() {
            @Override
            public void onResponse(Call<ResponseFetchNomineeInfo> call, Response<ResponseFetchNomineeInfo> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ResponseFetchNomineeInfo responseFetchNomineeInfo = response.body();
                    mUserUsersListDtos = responseFetchNomineeInfo.getNomineeInfo().getNomineeDtoList();
                    if (mSubAccountMemberNameList != null) {
                        mSubAccountMemberNameList.clear();
                    }
                    if (mUserUsersListDtos != null && mUserUsersListDtos.size() > 0) {
                        temp = "Nominee Fetched";
                        noNominee = true;
                        for (NomineeDto subAccount : mUserUsersListDtos) {
                            // The status match ignores case, so registered in any letter case is
                            // accepted.
                            if (subAccount.getStatusCode().equalsIgnoreCase("REGISTERED")) {
                                mSubAccountMemberNameList.add(subAccount.getUsername());
                            }
                        }
                        if (mSubAccountMemberNameList != null && mSubAccountMemberNameList.size() > 0) {

                            // elements is replaced only when at least one registered nominee
                            // exists; otherwise it keeps its previous value, which is null on
                            // first load.
                            elements = new String[]{};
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
    public void onClick(View view) {
        switch (view.getId()) {
            // Both submit ids show a non-cancellable progress dialog before validation; each
            // failing branch in the validation chain and each network callback dismisses it.
            case R.id.add_alert:
                mProgressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                mProgressDialog.setContentView(R.layout.progress_layout);
                atemptAddAlert();
                break;
            case R.id.add_alert_btn:
                mProgressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                mProgressDialog.setContentView(R.layout.progress_layout);
                atemptAddAlert();
                break;
            // Removal uses MixedDto equality on the tagged object, then the rows are redrawn.
            case R.id.ivClose:
                MixedDto alertContainer = (MixedDto) view.getTag();
                if (mSelectionList.contains(alertContainer)) {
                    mSelectionList.remove(alertContainer);
                }
                showFolders();
                break;
            case R.id.tv_alert_frequency:
                // Frequency and event date need a connection, while time and remind-me choices
                // work offline.
                if (NetworkUtility.isNetworkConnected(this)) {
                    isToUpdate = true;
                    showFrequencyDialog();
                }
                break;
            case R.id.tv_event_date:
                if (NetworkUtility.isNetworkConnected(this)) {
                    isToUpdate = true;
                    // Picking a new event date resets the remind-me label text, but
                    // mSelectedReminder keeps its old value and is still used on submit.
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
        }
    }

    /**
     * Checks in a fixed order: any error already set on the name field, then a non-blank name,
     * then a non-empty event-date label. Only when all pass does it go on to date computation.
     * Each failure dismisses the progress dialog and notifies the user.
     */
    private void atemptAddAlert() {
        if (mETAlertName.getError() != null) {
            TextUtilities.notifyUser(mETAlertName, getResources().getString(R.string.err_msg_rectify_errors));
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        } else {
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
    }


    /**
     * Takes the calendar day from date and the time of day from time, both read in the default
     * time zone. For example, the event day at midnight combined with a time of 14:30:00 gives
     * that day at 14:30:00.000.
     */
    private static Date combineDateTime(Date date, Date time) {
        Calendar calendarA = Calendar.getInstance();
        calendarA.setTime(date);
        Calendar calendarB = Calendar.getInstance();
        calendarB.setTime(time);

        calendarA.set(Calendar.HOUR_OF_DAY, calendarB.get(Calendar.HOUR_OF_DAY));
        calendarA.set(Calendar.MINUTE, calendarB.get(Calendar.MINUTE));
        calendarA.set(Calendar.SECOND, calendarB.get(Calendar.SECOND));
        calendarA.set(Calendar.MILLISECOND, calendarB.get(Calendar.MILLISECOND));

        return calendarA.getTime();
    }

    /**
     * Needs eDate and mEventTime, then a remind-me choice, and branches on the frequency label:
     * once, daily, or anything else. "N" makes the reminder equal to the event instant. A digit
     * subtracts that many calendar days using Joda-Time in the default zone. Both instants are
     * printed in UTC with a literal .000 and Z, so milliseconds always read 000. For example, an
     * event at 10:00 local in a UTC+2 zone with reminder "3" gives a reminder three days earlier,
     * printed as 08:00.
     */
    private void getDateTimeForRemindMe() {
        if (eDate != null && mEventTime != null) {
            if (mSelectedReminder != null) {
                // Upper-casing before equalsIgnoreCase has no effect on the match; the label must
                // equal the resource string apart from case.
                if (mTVAlertFrequency.getText().toString().toUpperCase().equalsIgnoreCase(getResources().getString(R.string.frequency_list_once))) {
                    if (mSelectedReminder.equalsIgnoreCase("N")) {
                        Date date = combineDateTime(eDate, mEventTime);
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.000'Z'");
                        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                        String dateRemindMe = formatter.format(date);
                        mReminderDate = dateRemindMe;
                        mEventDate = dateRemindMe;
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
                        Date date = combineDateTime(eDate, mEventTime);
                        DateTime currentDate = new DateTime(date);
                        Date currentDateObj = new Date();
                        // mSelectedReminder is a digit string from the popup menu, parsed as a
                        // whole number of days.
                        Date reminderDate=new Date(currentDate.minusDays(Integer.valueOf(mSelectedReminder)).getMillis());
                        // Only the once branch rejects a reminder that is not strictly after the
                        // current moment; the daily and other branches send it whatever its value.
                        if (reminderDate.after(currentDateObj)) {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.000'Z'");
                            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                            String dateRemindMe = formatter.format(reminderDate);
                            String mDate = formatter.format(date);
                            mReminderDate = dateRemindMe;
                            mEventDate = mDate;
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
                    if (mSelectedReminder.equalsIgnoreCase("N")) {
                        Date date = combineDateTime(eDate, mEventTime);
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.000'Z'");
                        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                        String dateRemindMe = formatter.format(date);
                        mReminderDate = dateRemindMe;
                        mEventDate = dateRemindMe;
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
                        Date date = combineDateTime(eDate, mEventTime);
                        DateTime currentDate = new DateTime(date);
                        Date currentDateObj = new Date();
                        long time=currentDate.minusDays(Integer.valueOf(mSelectedReminder)).getMillis();
                        Date reminderDate=new Date(time);
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.000'Z'");
                        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                        String dateRemindMe = formatter.format(reminderDate);
                        String mDate = formatter.format(date);
                        mReminderDate = dateRemindMe;
                        mEventDate = mDate;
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
                    // Weekly, monthly and yearly labels land here, as does any other label text,
                    // including an empty one.
                    if (mSelectedReminder.equalsIgnoreCase("N")) {
                        Date date = combineDateTime(eDate, mEventTime);
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.000'Z'");
                        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                        String dateRemindMe = formatter.format(date);
                        mReminderDate = dateRemindMe;
                        mEventDate = dateRemindMe;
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
                        Date date = combineDateTime(eDate, mEventTime);
                        DateTime currentDate = new DateTime(date);
                        Date currentDateObj = new Date();
                        long time=currentDate.minusDays(Integer.valueOf(mSelectedReminder)).getMillis();
                        Date reminderDate=new Date(time);
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.000'Z'");
                        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                        String dateRemindMe = formatter.format(reminderDate);
                        String mDate = formatter.format(date);
                        mReminderDate = dateRemindMe;
                        mEventDate = mDate;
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
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                TextUtilities.notifyUser(mETAlertName, getResources().getString(R.string.err_msg_plz_select_remind));
            }
        } else {
            // Reached when eDate or mEventTime is null. eDate can be null even with a filled date
            // label if parsing the picked date failed.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            TextUtilities.notifyUser(mETAlertName, getResources().getString(R.string.err_msg_plz_select_event_date));
        }
    }

    /**
     * Works out the frequency type from mAlertFrequency when it is set, else from the label text.
     * If neither matches a known label, frequecnyType keeps its previous value, which is null at
     * first. It then builds one delegate per name in users, collects the object ids of the
     * selected folders and posts a request of type CLIP with the email flag as "true" or "false".
     * On success it bumps the shared update count, returns RESULT_OK and finishes.
     */
    private void addNewFolderAlert() {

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

        DelegateUserDtoList delegatedTo = new DelegateUserDtoList();
        List<DelegateUserDto> delegateUserDtoList = new ArrayList<DelegateUserDto>();

        for (String reciver : users) {
            DelegateUserDto delegateUserDto = new DelegateUserDto();
            delegateUserDto.setReceiver(reciver);
            delegateUserDtoList.add(delegateUserDto);
        }

        delegatedTo.getDelegatedTo().addAll(delegateUserDtoList);
        ArrayList<Long> selectedFolderIds = new ArrayList<>();
        if (mSelectionList != null && mSelectionList.size() > 0) {
            for (MixedDto folderAlertContainerDto : mSelectionList) {
                selectedFolderIds.add( folderAlertContainerDto.getValidObjectId());
            }
        }

        RequestCreateRemider requestCreateFolderAlert = new RequestCreateRemider(

                TouchDoxApplication.getmUserName(),
                mETAlertName.getText().toString().trim(),
                "CLIP",
                mEventDate, mReminderDate, frequecnyType, String.valueOf(mToggleEmailAlert.isChecked()),
                selectedFolderIds,
                null,
                delegatedTo);

        // The request object goes to the service factory together with the interface, and
        // createAlert takes no arguments here.
        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class, requestCreateFolderAlert);
        Call<ServerResponseCreateReminder> call = apiInterface.createAlert();
        call.enqueue(new Callback<ServerResponseCreateReminder>() {
            @Override
            public void onResponse(Call<ServerResponseCreateReminder> call, Response<ServerResponseCreateReminder> response) {
                if (response.isSuccessful()) {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    TouchDoxApplication.setFirstTimeSignIn(false);
                    TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
                    System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
                    setResult(RESULT_OK);

                    finish();
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    TextUtilities.notifyUser(mETAlertName, getResources().getString(R.string.err_msg_error_occurred));
                }


            }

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
     * Writes the chosen entry to the frequency label only. mAlertFrequency is not set here, so
     * addNewFolderAlert falls back to the label text unless the setter was called.
     */
    private void showFrequencyDialog() {
        AlertDialog.Builder imageSelectionAlert = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        imageSelectionAlert.setItems(elementsFreq,
                new DialogInterface.OnClickListener() {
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
        imageSelectionAlert.show();
    }

    /**
     * Converts the picker's 24-hour hour for display: 0 shows as 12 AM, 12 as 12 PM and 13 as 1
     * PM. Minutes are zero-padded, so 14:05 shows as "2:05 PM". The picker opens at the current
     * time in 12-hour mode.
     */
    private void timePicker() {
        TimePickerDialog.OnTimeSetListener timeCallbackListener = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay,
                                  int minute) {
                hour = hourOfDay;
                minutes = minute;

                String timeSet = "";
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


                String min = "";
                if (minutes < 10)
                    min = "0" + minutes;
                else
                    min = String.valueOf(minutes);

                // Append in a StringBuilder
                String aTime = new StringBuilder().append(hour).append(':')
                        .append(min).append(" ").append(timeSet).toString();
                mTVEventTime.setText(aTime);


                // Uses hourOfDay rather than hour, because hour was changed to its 12-hour form
                // above.
                mEventTime = new Time(hourOfDay, minute, 0);

            }
        };
        mTimePicker = new TimePickerDialog(this, R.style.DialogTheme, timeCallbackListener,
                Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
                Calendar.getInstance().get(Calendar.MINUTE), false);
        mTimePicker.setTitle("Set Time");

        mTimePicker.show();
        // The dialog buttons exist only after show, so the colours are applied afterwards.
        mTimePicker.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.orange));
        mTimePicker.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.orange));
    }

    /**
     * Each item stores a digit string that getDateTimeForRemindMe later subtracts as days, or "N"
     * for a reminder at the event time itself.
     */
    private void selectRemindMe() {
        PopupMenu popupMenu = new PopupMenu(this, mTVReminderDate);
        popupMenu.getMenuInflater().inflate(R.menu.remind_me_popup_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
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
     * The picker starts at today, and Set rejects any earlier day through compareDates, while
     * today itself is allowed. The label is written as MM-dd-yyyy, with one added to the month
     * because the picker counts months from zero. It is then converted with the text helper and
     * parsed as yyyy-MM-dd into eDate. If parsing fails, eDate keeps its previous value.
     */
    private void createEventDatesDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ScrollView datesScrollView = (ScrollView) getLayoutInflater().inflate(R.layout.dialog_event_date, null);
        TextView eventDateTitleView = (TextView) datesScrollView.findViewById(R.id.tvStartDate);
        eventDateTitleView.setText(R.string.AddAlertFragment_tvStartDate_Title);

        // initialize the event date picker with today's date
        GregorianCalendar endDateCalendar = new GregorianCalendar();
        final int eDatePickerYear = endDateCalendar.get(Calendar.YEAR);
        final int eDatePickerMonth = endDateCalendar.get(Calendar.MONTH);
        final int eDatePickerDay = endDateCalendar.get(Calendar.DAY_OF_MONTH);
        TimeZone timeZone = endDateCalendar.getTimeZone();

        final DatePicker endDatePicker = (DatePicker) datesScrollView.findViewById(R.id.dpStartDate);
        endDatePicker.init(eDatePickerYear, eDatePickerMonth, eDatePickerDay, new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // This listener only logs; the chosen date is read from the picker when Set is
                // pressed.
                TextUtilities.writeLog("\n \n year : " + year + " monthOfYear : " + monthOfYear + " dayOfMonth : " + dayOfMonth +
                        "\n startDatePicker.getYear() : " + endDatePicker.getYear() + " startDatePicker.getMonth : " + endDatePicker.getMonth()
                        + " startDatePicker.getDayOfMonth() : " + endDatePicker.getDayOfMonth());
            }
        });

        builder.setTitle(R.string.select_date);
        builder.setView(datesScrollView);

        builder.setPositiveButton(R.string.dialog_btn_set, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (compareDates(endDatePicker.getYear(), endDatePicker.getMonth(), endDatePicker.getDayOfMonth(),
                        eDatePickerYear, eDatePickerMonth, eDatePickerDay)) {
                    Toast.makeText(AddListReminderActivity.this, R.string.validation_msg_event_date_cannot_be_a_past_date, Toast.LENGTH_SHORT).show();
                    return;
                }
                mTVEventDate.setText(formatMonthAndDay(endDatePicker.getMonth() + 1) + "-" + formatMonthAndDay(endDatePicker.getDayOfMonth())
                        + "-" + endDatePicker.getYear());
                // This local variable shadows the field of the same name, so the field is not
                // touched here.
                String mEventDate = TextUtilities.formatDateInDBFormat(mTVEventDate.getText().toString());
                SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                try {
                    eDate = myFormat.parse(mEventDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Log.d("Time Zone", "" + String.valueOf(mTVReminderDate));
            }
        });

        builder.setNegativeButton(R.string.btn_cancel, null);
        builder.show();

    }

    /**
     * Pads single digits for the MM-dd-yyyy label: 3 becomes "03", while 12 stays "12".
     */
    private String formatMonthAndDay(final int dateOrMonth) {
        return dateOrMonth < 10 ? "0" + dateOrMonth : String.valueOf(dateOrMonth);
    }

    // Returns true when the chosen date lies before the minimum date
    private boolean compareDates(int year, int month, int day,
                                 int minYear, int minMonth, int minDay) {

        // Compares year, then month, then day. For example, the same year with month 4 against a
        // minimum month of 5 returns true, and an equal date returns false.
        if (year < minYear) {
            return true;
        }
        if (year == minYear && month < minMonth) {
            return true;
        }
        return year == minYear && month == minMonth && day < minDay;

    }

    private void attemptToModifyFolderAlert() {}

}
