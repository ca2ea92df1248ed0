/*
 * Lets the user create, edit or delete a reminder with a name, notes, a single alert time or a
 * repeat interval between start and end times, weekdays and an email-or-SMS choice, all sent to a
 * REST service. onCreateView wires one click listener to every field and, in edit mode, copies the
 * parcelled alarm and has init fill the views. Times show in 12-hour local form, but alertTime,
 * startTime and endTime hold GMT "HH:mm" strings. Adding runs through checkCutEvent or
 * checkEventName, then checkDescription and atemptAddDailyAlert, to addDailyAlert; updating runs
 * through checkDesc and attemptToUpdateAlert to updateAlarm.
 */
package com.lansatra.touchdox.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteDataManager;
import com.lansatra.welravik.textwatcher.library.PSTextWatcher;
import com.lansatra.welravik.textwatcher.library.PSTextWatcherRegex;
import com.lansatra.welravik.textwatcher.library.wordvalidators.LengthRangeWordValidator;
import com.lansatra.welravik.textwatcher.library.wordvalidators.RegexWordValidator;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.AlarmDto_;
import com.lansatra.touchdox.dto.RequestCreateAlarm;
import com.lansatra.touchdox.dto.RequestDeleteAlert;
import com.lansatra.touchdox.dto.RequestUpdateAlarm;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.joda.time.LocalTime;

/**
 * Fragment to add, update or delete life alarms
 */
public class LifeAlarmFragment extends BaseFragment implements NumberPicker.OnValueChangeListener {

    public static final String ADD_ALARM_FRAGMENT = "add alert fragment";
    private View               mFragmentView;
    /**
     * Shows the chosen event name. It is a Button, so its text is set in code and read back as the
     * alert name by checkEventName, attemptToUpdateAlert and updateAlarm.
     */
    private Button             mETEventName;
    /**
     * mToggleEmailAlert decides alertBy: checked gives "E" and unchecked gives "S". init checks it
     * when the stored value is "E".
     */
    private ToggleButton       mToggleEmailAlert, mToggleMsgAlert;
    /**
     * mTVAddETime shows the single alert time, mETStartAt and mETEndAt the 12-hour start and end
     * times, and mTVRemainderDays the comma-joined day names or the everyday label. Whether these
     * texts are empty decides which branch the attempt methods take.
     */
    private TextView           mETEndAt, mETStartAt, mTVAddETime, mTVRemainderDays;
    /**
     * Row holding the fixed event name; it is hidden when the user chose to make their own event,
     * and mETNewEventName is shown in its place.
     */
    private LinearLayout       mLlEventName;
    /**
     * Repeat hour and minute fields, which the attempt methods turn into interval minutes.
     * Clicking either one opens hrMnPicker, which fills both.
     */
    private EditText            mTVRepeatHour, mTVRepeatMin;
    private EditText            mETEventNotes, mETNewEventName;
    private HomeActivity       mHomeActivity;
    /**
     * Event name taken from the arguments or from the alarm being edited. onCreateView compares it
     * with the make-your-own label to pick custom-name mode, so it must be non-null by then.
     */
    private String             mSelectedEvent;
    /**
     * The activity's shared done button. This fragment shows and wires it only in add mode
     * (onResume), and hides it in onPause and init.
     */
    private ImageButton        mActionButton;
    private AlarmOnClickListner mClickListener;
    /**
     * Last hour and minute from a picker; timePicker's callback rewrites hour into 12-hour form.
     */
    private int                hour, minutes;
    /**
     * Separate copies of the parcelled alarm. A non-null mSelectedAlarm stops onCreateView from
     * copying again; mAlarmToModify feeds init, updateAlarm and deleteAlarm.
     */
    private AlarmDto_          mAlarmToModify, mSelectedAlarm;
    private TextUtilities      mUtils;
    /**
     * 12-hour display strings picked for the single alert time, kept without duplicates and
     * cleared on each onCreateView.
     */
    private List<String>       mSelectedTimes = new ArrayList<String>();
    /**
     * Localized day names (or the everyday label) currently chosen. The attempt methods map them
     * to codes, and addSelectedDays shows them.
     */
    private List<String>       days = new ArrayList<String>();
    private List<String>       frequency  = new ArrayList<String>();
    /**
     * Day labels from R.array.days_name, in dialog order. The days dialog treats index 0 as the
     * everyday entry and indexes 1 upward as single days.
     */
    String[]                   elements;
    /**
     * Choices in showFrequencyDialog. The tapped label becomes freqncy, which is sent with the
     * create and update requests.
     */
    private String[]           elementsFreq = {"Once", "Weekly", "Monthly", "Yearly"};         
    /**
     * _selections is the checked-state array handed to the days dialog, with one slot per entry of
     * elements, so both must have the same length. Freqselections has one slot per frequency
     * label.
     */
    private boolean[]          _selections, Freqselections = new boolean[elementsFreq.length];
    /**
     * Comma-joined texts built by addSelectedDays and addSelectedFreq.
     */
    private StringBuilder      daysAttached = new StringBuilder(), frequencyAttached = new StringBuilder();
    private Date               date;
    /**
     * Values sent in the create and update requests. alertTime holds a GMT "HH:mm" string, alertBy
     * holds "E" or "S", and remindMe holds day codes such as "1,5".
     */
    private String alertName, alertDescription, alertTime, remindMe, alertBy, freqncy;
    /**
     * Comma-joined list of the picked single alert times, rebuilt by updateStartOneTime.
     */
    private StringBuilder timeBuilder = new StringBuilder();
    private SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
    private SimpleDateFormat sdfInterval = new SimpleDateFormat("hh:mm ");
    /**
     * Repeat interval in minutes: hours times 60 plus minutes, so 1 and 30 give 90. init splits a
     * stored value back with division and remainder by 60.
     */
    private int interval;
    private Calendar     calendar  = Calendar.getInstance();
    /**
     * GMT "HH:mm" start and end of the repeat window. They are set by the pickers through
     * changeTimeToGMT or copied from the stored alarm, and compareTime checks that start comes
     * before end.
     */
    private String       startTime, endTime;
    /**
     * Day codes "0" (Sunday) to "6" (Saturday) built from days, then joined with commas into
     * remindMe.
     */
    private List<String> remindMeOn = new ArrayList<String>();

    /**
     * Inflates the layout, looks up the views, and attaches validation and the shared click
     * listener. It then uses the arguments and the application flags to choose between edit mode,
     * a fixed event name and a custom event name.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_life_alarm, container, false);
        // The host must be a HomeActivity; any other activity makes this cast throw
        // ClassCastException.
        mHomeActivity = (HomeActivity) getActivity();
        elements  = getResources().getStringArray(R.array.days_name);
        // Recreated with each view, with one flag per day label, so ticks from a previous view are
        // not kept.
        _selections = new boolean[elements.length];
        
        mHomeActivity.setFragmentTitle(getActivity().getString(R.string.life_alarm));
        // The done button and the utilities belong to the activity and are shared. The button's
        // visibility and listener are set later, in onResume or init.
        mActionButton = mHomeActivity.getmButtonDone();
        mClickListener = new AlarmOnClickListner();
        mUtils  = mHomeActivity.getmUtils();
        mETEventName = (Button) mFragmentView.findViewById(R.id.et_event_nm);
        mETNewEventName = (EditText) mFragmentView.findViewById(R.id.et_new_event_nm);
        mETEventNotes = (EditText) mFragmentView.findViewById(R.id.et_event_note);
        // Notes are checked as they are typed, by a length rule whose message allows no more than
        // 32 characters and by a pattern that allows only letters, digits and underscores.
        mETEventNotes.addTextChangedListener(new PSTextWatcher(mETEventNotes, null, false, new LengthRangeWordValidator(null,
                getString(R.string.not_more_than_32_characters_allowed), 32, 6), new RegexWordValidator(getString(R.string.err_msg_only_alphanumeric_underscore_allowed),
                PSTextWatcherRegex.REGEX_ALPHANUMERIC_UNDERSCORE_ONLY)));
        
        mLlEventName = (LinearLayout) mFragmentView.findViewById(R.id.ll_event);
        mTVAddETime  = (TextView) mFragmentView.findViewById(R.id.tv_add_event);
        mTVRepeatHour = (EditText) mFragmentView.findViewById(R.id.tv_repeat_hr);
        mTVRepeatMin = (EditText) mFragmentView.findViewById(R.id.tv_repeat_mn);
        mETStartAt   = (TextView) mFragmentView.findViewById(R.id.et_start_at);
        mETEndAt     = (TextView) mFragmentView.findViewById(R.id.et_end_at);
        mTVRemainderDays = (TextView) mFragmentView.findViewById(R.id.tv_reminder_days);
        mToggleEmailAlert = (ToggleButton) mFragmentView.findViewById(R.id.toggle_email_alert);
      
        // All clickable fields share one listener, which dispatches on the view id.
        mTVRepeatHour.setOnClickListener(mClickListener);
        mTVRepeatMin.setOnClickListener(mClickListener);
        mTVAddETime.setOnClickListener(mClickListener);
        mETStartAt.setOnClickListener(mClickListener);
        mETEndAt.setOnClickListener(mClickListener);
        mTVRemainderDays.setOnClickListener(mClickListener);
        
        // mSelectedTimes is a field, so it survives a recreated view; clearing it keeps picks made
        // in an earlier view out of the list.
        if(mSelectedTimes != null){
            mSelectedTimes.clear();
        }
        
        // Both modes read the arguments; without arguments, mSelectedEvent stays as it was.
        if (getArguments() != null) {
            if (TouchDoxApplication.isAlarmToModify()) {
                // The parcel is copied only when no alarm is held yet, so a fragment shown again
                // keeps its held copies instead of reading the arguments again. init runs either
                // way.
                if (getmSelectedAlarm() == null && (getArguments().getParcelable("alarm to modify") != null)) {
                    // Each copy comes from its own constructor call, so the two fields hold
                    // different objects.
                    setmSelectedAlarm(new AlarmDto_((AlarmDto_) getArguments().getParcelable("alarm to modify")));
                    mAlarmToModify = new AlarmDto_((AlarmDto_) getArguments().getParcelable("alarm to modify"));
                    setmSelectedEvent(mAlarmToModify.getAlertName());
                }
                init();
            }else{
            // Add mode: the event name comes from the "Recent_Event" argument.
            setmSelectedEvent(getArguments().getString("Recent_Event"));
                } 
        }
        
        // The make-your-own label switches to custom-name mode: the fixed name row is hidden, the
        // free-text field is shown, and the application flag is set so that the done button routes
        // to checkCutEvent. Any other name is shown on the button, which is made non-focusable. A
        // null name throws NullPointerException here.
        if(!getmSelectedEvent().equalsIgnoreCase(mHomeActivity.getResources().getString(R.string.make_ur_own))) {
            mETEventName.setText(getmSelectedEvent());
            mETEventName.setFocusable(false);
        }else{
            mLlEventName.setVisibility(View.GONE);
            mETNewEventName.setVisibility(View.VISIBLE);
            TouchDoxApplication.setCustomEvent(true);
            
        }
        return mFragmentView;
    }

    /** 
     * init fragment when alert to modify
     */
    private void init() {
        // Edit mode uses the update and delete labels instead of the shared done button. The
        // button is hidden and both labels get the shared listener before the stored values are
        // copied into the views.
        mActionButton.setVisibility(View.GONE);
        mFragmentView.findViewById(R.id.ll_update).setVisibility(View.VISIBLE);
        mFragmentView.findViewById(R.id.tv_update).setOnClickListener(mClickListener);
        mFragmentView.findViewById(R.id.tv_delete).setOnClickListener(mClickListener);
        if (mAlarmToModify != null) {
            // Names matching the fixed English texts of the built-in events are replaced by their
            // localized resources, both for display and for mSelectedEvent. Any other name is
            // shown as stored. alertName keeps the stored value.
            String str = mAlarmToModify.getAlertName();
            if(str.equalsIgnoreCase("Drink Water")){
                mETEventName.setText(getResources().getString(R.string.drink_water));
                setmSelectedEvent(getResources().getString(R.string.drink_water));
            }else if(str.equalsIgnoreCase("Take Medicine")){
                mETEventName.setText(getResources().getString(R.string.take_medicine));
                setmSelectedEvent(getResources().getString(R.string.take_medicine));
            }else if(str.equalsIgnoreCase("Eat Food")){
                mETEventName.setText(getResources().getString(R.string.eat_food));
                setmSelectedEvent(getResources().getString(R.string.eat_food));
            }else if(str.equalsIgnoreCase("Take Walk or Jog")){
                mETEventName.setText(getResources().getString(R.string.take_walk));
                setmSelectedEvent(getResources().getString(R.string.take_walk));
            }else if(str.equalsIgnoreCase("Work-out")){
                mETEventName.setText(getResources().getString(R.string.work_out));
                setmSelectedEvent(getResources().getString(R.string.work_out));
            }else if(str.equalsIgnoreCase("Meditate")){
                mETEventName.setText(getResources().getString(R.string.meditate));
                setmSelectedEvent(getResources().getString(R.string.meditate));
            }else if(str.equalsIgnoreCase("Yoga")){
                mETEventName.setText(getResources().getString(R.string.yoga));
                setmSelectedEvent(getResources().getString(R.string.yoga));
            }else{
                mETEventName.setText(mAlarmToModify.getAlertName());
                setmSelectedEvent(mAlarmToModify.getAlertName());
            }
            alertName = mAlarmToModify.getAlertName();
            
            try {
                if (mAlarmToModify.getAlertTime() != null) {
                 // Stored times are GMT "HH:mm" and are shown in local 24-hour form. On a parse
                 // failure the field shows alertTime's earlier value; alertTime then keeps the stored GMT value.
                 alertTime = backToCurrentTimeZone(mAlarmToModify.getAlertTime());   
                }else{
                    alertTime = "";
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            mETEventNotes.setText(mAlarmToModify.getAlertDescription());
            alertDescription = mAlarmToModify.getAlertDescription();
       
            // The field shows the local time, then alertTime is set back to the stored GMT value,
            // so an update that does not re-pick the time sends it unchanged.
            mTVAddETime.setText(alertTime);
            if (mAlarmToModify.getAlertTime() != null) {
                alertTime = mAlarmToModify.getAlertTime();
            }
            // Stored day codes are a comma list such as "1,3". Each code is mapped to its
            // localized name (here Monday and Wednesday) and added to days; codes outside 0 to 6
            // are skipped.
            String rDays = mAlarmToModify.getRemindMeOn();
            if ((rDays) != null) {
                final String[] ss = rDays.split(",");
                for (String value : ss) {
                    if (value.equalsIgnoreCase("0")) {
                        days.add(getResources().getString(R.string.sunday));
                    } else if (value.equalsIgnoreCase("1")) {
                        days.add(getResources().getString(R.string.monday));
                    } else if (value.equalsIgnoreCase("2")) {
                        days.add(getResources().getString(R.string.tuesday));
                    } else if (value.equalsIgnoreCase("3")) {
                        days.add(getResources().getString(R.string.wednesday));
                    } else if (value.equalsIgnoreCase("4")) {
                        days.add(getResources().getString(R.string.thursday));
                    } else if (value.equalsIgnoreCase("5")) {
                        days.add(getResources().getString(R.string.friday));
                    } else if (value.equalsIgnoreCase("6")) {
                        days.add(getResources().getString(R.string.saturday));
                    }                 
                 }
            }
            // freqncy keeps the stored frequency, so an update sends it unchanged unless the
            // frequency dialog picks another.
            freqncy = mAlarmToModify.getFrequencyType();
            // getAlertBy must be non-null. "E", in any case, turns the email toggle on; other
            // values leave the toggle as it is.
            if (mAlarmToModify.getAlertBy().equalsIgnoreCase("E")) {
                mToggleEmailAlert.setChecked(true);
            }
            alertBy = mAlarmToModify.getAlertBy();
            // The stored interval is a minute count as text, e.g. "90", shown as 1 hour and 30
            // minutes. Non-numeric text throws NumberFormatException.
            int interva = Integer.valueOf(mAlarmToModify.getRepeatInterval());
            int hr = interva/60;
            int min = interva%60;
            
            mTVRepeatHour.setText((String.valueOf(hr)));
            mTVRepeatMin.setText((String.valueOf(min)));
            interval = Integer.valueOf(mAlarmToModify.getRepeatInterval());
            
            // Start and end follow the same pattern as alertTime: the views get local times, and
            // the lines below reset the fields to the stored GMT values.
            try {
                if (mAlarmToModify.getStartTime() != null) {
                    startTime = backToCurrentTimeZone(mAlarmToModify.getStartTime()); 
                    mETStartAt.setText(startTime);  
                }else{
                    startTime = "";
                    mETStartAt.setText(startTime);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                if (mAlarmToModify.getEndTime() != null) {
                    endTime = backToCurrentTimeZone(mAlarmToModify.getEndTime());
                    mETEndAt.setText(endTime);
                }else{
                    endTime = "";             
                    mETEndAt.setText(endTime);           
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The reset to GMT is needed because compareTime and updateAlarm both expect the GMT
            // form.
            if (mAlarmToModify.getStartTime() != null) {
                startTime = mAlarmToModify.getStartTime();
            }
            if (mAlarmToModify.getEndTime() != null) {
                endTime = mAlarmToModify.getEndTime();
            }
            // remindMe keeps the stored codes for an update, and addSelectedDays writes the loaded
            // day names into the days label.
            remindMe = mAlarmToModify.getRemindMeOn();
            addSelectedDays();
        }
    }

    /**
     * The shared button is hidden and its listener removed, so taps on it no longer reach this
     * fragment once it is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        mActionButton.setVisibility(View.GONE);
        mActionButton.setOnClickListener(null);
    }

    /**
     * Only add mode shows and wires the done button. In edit mode init has hidden it, and the
     * update and delete labels are used instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!TouchDoxApplication.isAlarmToModify()) {   
            mActionButton.setVisibility(View.VISIBLE);
            mActionButton.setOnClickListener(mClickListener);
        }
    }

    /**
     * to start Time
     */
    public void timePicker() {
        // The callback turns the picker's 24-hour value into "h:mm AM/PM": 0:05 gives 12:05 AM,
        // 12:40 gives 12:40 PM and 13:30 gives 1:30 PM. It stores the 12-hour hour in the hour
        // field and hands the text to updateTime.
        final TimePickerDialog.OnTimeSetListener myTimePickerCallback = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(final TimePicker view, final int hourOfDay, final int minute) {
                hour = hourOfDay;
                minutes = minute;
                String timeSet = "";
                
                if (hour > 12) {
                    hour -= 12;
                    timeSet = "PM";
                } else if (hour == 0) {
                    hour += 12;
                    timeSet = "AM";
                } else if (hour == 12) {
                    timeSet = "PM";
                } else {
                    timeSet = "AM";
                }
                
                // The local minutes string shadows the field, so the field is reached as
                // LifeAlarmFragment.this.minutes. Values under 10 get a leading zero, e.g. 5
                // becomes "05".
                String minutes = "";
                if (LifeAlarmFragment.this.minutes < 10) {
                    minutes = "0" + LifeAlarmFragment.this.minutes;
                } else {
                    minutes = String.valueOf(LifeAlarmFragment.this.minutes);
                }
                
                final String aTime = new StringBuilder().append(hour).append(':').append(minutes).append(" ")
                        .append(timeSet).toString();
                updateTime(aTime);
            }
        };

        // The picker opens at Calendar.HOUR (0 to 11) and the current minute, in 12-hour mode.
        new TimePickerDialog(mHomeActivity, AlertDialog.THEME_HOLO_LIGHT, myTimePickerCallback, Calendar.getInstance().get(
                Calendar.HOUR), Calendar.getInstance().get(Calendar.MINUTE), false).show();
    }
    
    /**
     * Time picker for hr min
     */
    public void hrMnPicker() {
        // A 24-hour time picker used to enter a duration. The picked hour and minute go straight
        // into the repeat fields, so 01:30 gives "1" and "30", which the attempt methods later
        // turn into 90 minutes.
        final TimePickerDialog.OnTimeSetListener myTimePickerCallback = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(final TimePicker rView, final int hrs, final int mn) {
                hour = hrs;
                minutes = mn;                
                mTVRepeatHour.setText(String.valueOf(hour));
                mTVRepeatMin.setText(String.valueOf(minutes));
            }
        };

        new TimePickerDialog(mHomeActivity, AlertDialog.THEME_HOLO_LIGHT, myTimePickerCallback, Calendar.getInstance().get(
                Calendar.HOUR), Calendar.getInstance().get(Calendar.MINUTE), true).show();
    }
    /**
     * min picker
     */
    public void minPicker() {
        // A plain dialog with a number picker from 0 to 59 that wraps around. button1 writes the
        // value into the repeat-hour field and button2 only closes the dialog. The value is read
        // on the button1 tap, since onValueChange does nothing.
        final Dialog d = new Dialog(mHomeActivity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.number_picker_dialog);
        final Button b1 = (Button) d.findViewById(R.id.button1);
        final Button b2 = (Button) d.findViewById(R.id.button2);
        
        final NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPicker1);

        np.setMaxValue(59); // max value 59
        np.setMinValue(0);   // min value 0
        np.setWrapSelectorWheel(true);
        np.setOnValueChangedListener(this);
        
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mTVRepeatHour.setText(String.valueOf(np.getValue()));
                d.dismiss();
            }
        });
        
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                d.dismiss();
            }
        });

        d.show();
    }

    private class AlarmOnClickListner implements View.OnClickListener {
        
        @Override
        public void onClick(final View v) {
            // Dispatches on the id of the clicked view; ids with no case are ignored.
            switch (v.getId()) {
                // Reached only in add mode, since onResume wires the done button only then. The
                // application's custom-event flag picks which name is validated.
                case R.id.action_button:
                    if(TouchDoxApplication.isCustomEvent()){
                        checkCutEvent();
                    }else{                   
                        checkEventName();
                    }
                    break;
                case R.id.tv_add_event:
                    // Tapping the single-time label opens the 24-hour picker for the one-time
                    // alert.
                    startOneTime();
                    break;
                case R.id.et_start_at:
                    startTime();
                    break;
                case R.id.et_end_at:
                    endTime();
                    break;
                // The days list is rebuilt from the dialog's stored selections before the dialog
                // opens, so it matches the ticks kept from an earlier open.
                case R.id.tv_reminder_days:
                    if (days != null && days.size() > 0) {
                        days.clear();
                    }
                    for (int i = 0; i < _selections.length; i++) {
                        if (_selections[i]) {
                            days.add(elements[i]);
                        }
                    }
                    showDaysDialog();
                    break;
                // Update and delete are wired only by init, so they act on mAlarmToModify.
                case R.id.tv_update:
                    checkDesc();
                    break;
                case R.id.tv_delete:
                    deleteAlarm();
                    break;
                // Both repeat fields open the same picker, which fills hour and minute together.
                case R.id.tv_repeat_hr:
                    hrMnPicker();
                    break;
                case R.id.tv_repeat_mn:
                    hrMnPicker();
                    break;
                default:
                    break;
            }
        }
    }
    
    /** 
     * Attempt to update alert
     */
    private void attemptToUpdateAlert() {
        // Update validation runs in this order. The name button must carry no error and must not
        // be blank. A shown single alert time then takes the one-time path; otherwise a repeat
        // minute value takes the interval path, which also needs the hour, start and end, with
        // start before end. Each failure shows a toast and sends nothing.
        if (mETEventName.getError() != null) {
            TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_rectify_errors, 2000);
        } else if (mETEventName.getText() != null && mETEventName.getText().toString().trim().length() > 0) {
             // The name is copied to alertName, although updateAlarm reads the button text again
             // itself.
             alertName = mETEventName.getText().toString();
            
            // Blank notes leave alertDescription as it was; checkDesc has already required
            // non-blank notes.
            if (mETEventNotes.getText() != null && mETEventNotes.getText().toString().trim().length() > 0) {
                 alertDescription = mETEventNotes.getText().toString();
            }
            
            // One-time path: once a single alert time is shown, the request is sent whether or not
            // repeat values or start and end times are present.
            if (mTVAddETime.getText() != null && mTVAddETime.getText().toString().length() > 0) {
                 mTVAddETime.getText().toString();
                 // When repeat minutes are present, the interval is recomputed; an empty hour
                 // counts as "00", so minutes "45" give 45. Integer.valueOf throws on text that is
                 // not a number.
                 if (mTVRepeatMin.getText() != null && mTVRepeatMin.getText().toString().length() > 0) {
                     if (mTVRepeatHour.getText() != null && mTVRepeatHour.getText().toString().length() > 0) {
                         String hrs = mTVRepeatHour.getText().toString();
                         String mins = mTVRepeatMin.getText().toString();
                          String hhmn = hrs + ":" + mins;
                        interval = (Integer.valueOf(hrs) * 60) + (Integer.valueOf(mins));
                          
                     } else {
                         String hrs = "00";
                         String mins = mTVRepeatMin.getText().toString();
                         String hhmn = hrs + ":" + mins;
                         interval = (Integer.valueOf(hrs) * 60) + (Integer.valueOf(mins));
                         
                     }
                     // These reads keep no value. The times sent come from the startTime and
                     // endTime fields, which the pickers or init set.
                     if (mETStartAt.getText() != null && mETStartAt.getText().toString().length() > 0) {
                          mETStartAt.getText().toString();
                         if (mETEndAt.getText() != null && mETEndAt.getText().toString().length() > 0) {
                               mETEndAt.getText().toString();         
                         }
                     }
                 }
                // A checked email toggle means "E", otherwise "S".
                if (mToggleEmailAlert.isChecked()) {
                    alertBy = "E";
                } else {
                    alertBy = "S";
                }
                // Chosen names are mapped back to codes; for example, Monday and Friday give "1"
                // and "5", joined as "1,5". The everyday label adds all seven codes in the order
                // 0,1,3,4,2,6,5.
                if (days != null && days.size() > 0) {
                    // The list is cleared first, so codes from an earlier attempt are not
                    // repeated.
                    if (remindMeOn != null && remindMeOn.size() > 0) {
                        remindMeOn.clear();
                    }
                    for (String day : days) {
                        if (day.equalsIgnoreCase(getResources().getString(R.string.sunday))) {
                            remindMeOn.add("0");
                        } else if (day.equalsIgnoreCase(getResources().getString(R.string.monday))) {
                            remindMeOn.add("1");
                        } else if (day.equalsIgnoreCase(getResources().getString(R.string.tuesday))) {
                            remindMeOn.add("2");
                        } else if (day.equalsIgnoreCase(getResources().getString(R.string.wednesday))) {
                            remindMeOn.add("3");
                        } else if (day.equalsIgnoreCase(getResources().getString(R.string.thursday))) {
                            remindMeOn.add("4");
                        } else if (day.equalsIgnoreCase(getResources().getString(R.string.friday))) {
                            remindMeOn.add("5");
                        } else if (day.equalsIgnoreCase(getResources().getString(R.string.saturday))) {
                            remindMeOn.add("6");
                        } else if (day.equalsIgnoreCase(getResources().getString(R.string.everyday))) {
                            remindMeOn.add("0");
                            remindMeOn.add("1");
                            remindMeOn.add("3");
                            remindMeOn.add("4");
                            remindMeOn.add("2");
                            remindMeOn.add("6");
                            remindMeOn.add("5");
                        }
                    }
                    // Each code is appended with a trailing comma and the last comma is then
                    // removed, so a non-empty list ends without a separator.
                    StringBuilder myStrings = new StringBuilder();
                    for(String str : remindMeOn) {
                     myStrings.append(str + ",");
                    }
                    if (myStrings.length() > 0) {
                        myStrings.deleteCharAt(myStrings.length()-1);
                    }
                    remindMe = myStrings.toString();
                } else {
                    // With no days chosen, all seven codes are appended to remindMeOn and the list
                    // is joined; starting from an empty list this gives "0,1,3,4,2,6,5".
                    remindMeOn.add("0");
                    remindMeOn.add("1");
                    remindMeOn.add("3");
                    remindMeOn.add("4");
                    remindMeOn.add("2");
                    remindMeOn.add("6");
                    remindMeOn.add("5");
                    StringBuilder myStrings = new StringBuilder();
                    for(String str : remindMeOn) {
                    myStrings.append(str + ",");
                    }
                    if (myStrings.length() > 0) {
                        myStrings.deleteCharAt(myStrings.length()-1);
                    }
                    remindMe = myStrings.toString();
                }        
                updateAlarm();
            } else if(mTVRepeatMin.getText() != null && mTVRepeatMin.getText().toString().length() > 0) {
                    if (mTVRepeatHour.getText() != null && mTVRepeatHour.getText().toString().length() > 0) {
                        String hrs = mTVRepeatHour.getText().toString();
                        String mins = mTVRepeatMin.getText().toString();
                        String hhmn = hrs + ":" + mins;
                        interval = (Integer.valueOf(hrs) * 60) + (Integer.valueOf(mins));
                        if (mETStartAt.getText() != null && mETStartAt.getText().toString().length() > 0) {
                             mETStartAt.getText().toString();
                            if (mETEndAt.getText() != null && mETEndAt.getText().toString().length() > 0) {
                                   mETEndAt.getText().toString();
                              // compareTime gets the GMT fields, not the view texts. A start equal
                              // to or after the end gives the end-time toast.
                              if(compareTime(startTime, endTime)){
                                
                               if (mToggleEmailAlert.isChecked()) {
                                    alertBy = "E";
                                } else {
                                    alertBy = "S";
                                }
                                if (days != null && days.size() > 0) {
                                    if (remindMeOn != null && remindMeOn.size() > 0) {
                                        remindMeOn.clear();
                                    }
                                    for (String day : days) {
                                        if (day.equalsIgnoreCase(getResources().getString(R.string.sunday))) {
                                            remindMeOn.add("0");
                                        } else if (day.equalsIgnoreCase(getResources().getString(R.string.monday))) {
                                            remindMeOn.add("1");
                                        } else if (day.equalsIgnoreCase(getResources().getString(R.string.tuesday))) {
                                            remindMeOn.add("2");
                                        } else if (day.equalsIgnoreCase(getResources().getString(R.string.wednesday))) {
                                            remindMeOn.add("3");
                                        } else if (day.equalsIgnoreCase(getResources().getString(R.string.thursday))) {
                                            remindMeOn.add("4");
                                        } else if (day.equalsIgnoreCase(getResources().getString(R.string.friday))) {
                                            remindMeOn.add("5");
                                        } else if (day.equalsIgnoreCase(getResources().getString(R.string.saturday))) {
                                            remindMeOn.add("6");
                                        } else if (day.equalsIgnoreCase(getResources().getString(R.string.everyday))) {
                                            remindMeOn.add("0");
                                            remindMeOn.add("1");
                                            remindMeOn.add("3");
                                            remindMeOn.add("4");
                                            remindMeOn.add("2");
                                            remindMeOn.add("6");
                                            remindMeOn.add("5");
                                        }
                                     }
                                    StringBuilder myStrings = new StringBuilder();
                                    for(String str : remindMeOn) {
                                     myStrings.append(str + ",");
                                    }
                                    if (myStrings.length() > 0) {
                                        myStrings.deleteCharAt(myStrings.length()-1);
                                    }
                                    remindMe = myStrings.toString();
                                } else {
                                    remindMeOn.add("0");
                                    remindMeOn.add("1");
                                    remindMeOn.add("3");
                                    remindMeOn.add("4");
                                    remindMeOn.add("2");
                                    remindMeOn.add("6");
                                    remindMeOn.add("5");
                                    StringBuilder myStrings = new StringBuilder();
                                    for(String str : remindMeOn) {
                                    myStrings.append(str + ",");
                                    }
                                    if (myStrings.length() > 0) {
                                        myStrings.deleteCharAt(myStrings.length()-1);
                                    }
                                    remindMe = myStrings.toString();
                                }
                                updateAlarm();
                            }else{
                                TextUtilities.showSuperToast(mHomeActivity, R.string.end_time_after, 2000);
                           }
                      } else {
                             TextUtilities.showSuperToast(mHomeActivity, R.string.select_end_time, 2000);
                             return;
                         }
                     } else {
                         TextUtilities.showSuperToast(mHomeActivity, R.string.select_start_time, 2000);
                         return;
                     }
                 }
            } else {
                // Reached when neither a single alert time nor repeat minutes were given.
                TextUtilities.showSuperToast(mHomeActivity, R.string.add_alert_err_msg_please_select_an_event_date,
                        2000);
            }
        } else {
            // Reached when the name button is blank.
            TextUtilities.showSuperToast(mHomeActivity, R.string.add_alarm_err_msg_please_enter_alert_name,
                    2000);
        }
    }
    /** 
     * checkDesc
     */
    public void checkDesc() {
        // Update needs non-blank notes. A blank field gets an inline error, and
        // attemptToUpdateAlert is not called.
        if (TextUtils.isEmpty(mETEventNotes.getText().toString().trim())) {
            mETEventNotes.setError(TextUtilities.getColoredText(getString(R.string.err_msg_rectify_errors), "black"));
        } else {
            attemptToUpdateAlert();
        }
    }
    /**
     * checks if it is custom event or not 
     */
    private void checkCutEvent() {
        // Custom-name add path: a blank name gets an inline error; otherwise the name becomes
        // alertName and the notes are checked next.
        if (TextUtils.isEmpty(mETNewEventName.getText().toString().trim())) {
            mETNewEventName.setError(TextUtilities.getColoredText(getString(R.string.err_msg_rectify_errors), "black"));
        }else if (mETNewEventName.getText() != null && mETNewEventName.getText().toString().trim().length() > 0) {
            alertName = mETNewEventName.getText().toString();
                checkDescription();
       }else {
           TextUtilities.showSuperToast(mHomeActivity, R.string.add_alert_err_msg_please_enter_alert_name,
               2000);
        }
    }
    
    private void checkEventName() {
        // Fixed-name add path: the name sits on a button, so a blank name shows a toast rather
        // than an inline error. Otherwise the name becomes alertName and the notes are checked.
        if (TextUtils.isEmpty(mETEventName.getText().toString().trim())) {
            TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_rectify_errors,
                    2000);
        }else if (mETEventName.getText() != null
                && mETEventName.getText().toString().trim().length() > 0) {
            alertName = mETEventName.getText().toString();
                checkDescription();
            
        } else {
            TextUtilities.showSuperToast(mHomeActivity,
                    R.string.add_alert_err_msg_please_enter_alert_name, 2000);

        }
    }
    
    private void checkDescription() {
        // Add needs non-blank notes, with the same inline error as checkDesc, before
        // atemptAddDailyAlert runs.
        if (TextUtils.isEmpty(mETEventNotes.getText().toString().trim())) {
            mETEventNotes.setError(TextUtilities.getColoredText(getString(R.string.err_msg_rectify_errors), "black"));
        } else {
            atemptAddDailyAlert(); 
        }
    }
    /**
     * add daily alert
     */
    private void atemptAddDailyAlert() {
        // Add-path twin of attemptToUpdateAlert: it has the same one-time and interval branches
        // and the same day coding, but ends in addDailyAlert instead of updateAlarm. checkCutEvent
        // or checkEventName has set alertName before this runs.
        if (mETEventNotes.getText() != null && mETEventNotes.getText().toString().trim().length() > 0) {
            alertDescription = mETEventNotes.getText().toString();
        }
        // One-time path: a shown single alert time is enough to send the request;
        // updateStartOneTime has already set alertTime to GMT.
        if (mTVAddETime.getText() != null && mTVAddETime.getText().toString().length() > 0) {
            mTVAddETime.getText().toString();
            // Repeat minutes, when present, set interval to hours times 60 plus minutes, e.g. "2"
            // and "15" give 135; an empty hour counts as "00".
            if (mTVRepeatMin.getText() != null && mTVRepeatMin.getText().toString().length() > 0) {
                if (mTVRepeatHour.getText() != null && mTVRepeatHour.getText().toString().length() > 0) {
                    String hrs = mTVRepeatHour.getText().toString();
                    String mins = mTVRepeatMin.getText().toString();
                     String hhmn = hrs + ":" + mins;
                    interval = (Integer.valueOf(hrs) * 60) + (Integer.valueOf(mins));
                } else {
                    String hrs = "00";
                    String mins = mTVRepeatMin.getText().toString();
                    String hhmn = hrs + ":" + mins;
                    interval = (Integer.valueOf(hrs) * 60) + (Integer.valueOf(mins));
                }
                if (mETStartAt.getText() != null && mETStartAt.getText().toString().length() > 0) {
                     mETStartAt.getText().toString();
                    if (mETEndAt.getText() != null && mETEndAt.getText().toString().length() > 0) {
                          mETEndAt.getText().toString();
                    }
                }
            }
           // Delivery choice: "E" when the email toggle is on, else "S".
           if (mToggleEmailAlert.isChecked()) {
               alertBy = "E";
           } else {
               alertBy = "S";
           }
           // Day names become codes from 0 (Sunday) to 6 (Saturday); the list is cleared first, so
           // earlier codes are not repeated.
           if (days != null && days.size() > 0) {
               if (remindMeOn != null && remindMeOn.size() > 0) {
                   remindMeOn.clear();
               }
               for (String day : days) {
                   if (day.equalsIgnoreCase(getResources().getString(R.string.sunday))) {
                       remindMeOn.add("0");
                   } else if (day.equalsIgnoreCase(getResources().getString(R.string.monday))) {
                       remindMeOn.add("1");
                   } else if (day.equalsIgnoreCase(getResources().getString(R.string.tuesday))) {
                       remindMeOn.add("2");
                   } else if (day.equalsIgnoreCase(getResources().getString(R.string.wednesday))) {
                       remindMeOn.add("3");
                   } else if (day.equalsIgnoreCase(getResources().getString(R.string.thursday))) {
                       remindMeOn.add("4");
                   } else if (day.equalsIgnoreCase(getResources().getString(R.string.friday))) {
                       remindMeOn.add("5");
                   } else if (day.equalsIgnoreCase(getResources().getString(R.string.saturday))) {
                       remindMeOn.add("6");
                   } else if (day.equalsIgnoreCase(getResources().getString(R.string.everyday))) {
                       remindMeOn.add("0");
                       remindMeOn.add("1");
                       remindMeOn.add("3");
                       remindMeOn.add("4");
                       remindMeOn.add("2");
                       remindMeOn.add("6");
                       remindMeOn.add("5");
                 }
             }
             // Joins the codes with commas and drops the last one, e.g. codes 2 and 4 give "2,4".
             StringBuilder myStrings = new StringBuilder();
             for(String str : remindMeOn) {
               myStrings.append(str + ",");
             }
             if (myStrings.length() > 0) {
                 myStrings.deleteCharAt(myStrings.length()-1);
             }
             remindMe = myStrings.toString();
           } else {
               // No day chosen means every day: all seven codes are appended and joined, giving
               // "0,1,3,4,2,6,5" from an empty list.
               remindMeOn.add("0");
               remindMeOn.add("1");
               remindMeOn.add("3");
               remindMeOn.add("4");
               remindMeOn.add("2");
               remindMeOn.add("6");
               remindMeOn.add("5");
               StringBuilder myStrings = new StringBuilder();
               for(String str : remindMeOn) {
               myStrings.append(str + ",");
               }
               if (myStrings.length() > 0) {
                   myStrings.deleteCharAt(myStrings.length()-1);
               }
               remindMe = myStrings.toString();
            }
        // Sends the create request with the values gathered above.
        addDailyAlert();
       } else if (mTVRepeatMin.getText() != null && mTVRepeatMin.getText().toString().length() > 0) {
            if (mTVRepeatHour.getText() != null && mTVRepeatHour.getText().toString().length() > 0) {
                String hrs = mTVRepeatHour.getText().toString();
                String mins = mTVRepeatMin.getText().toString();
                String hhmn = hrs + ":" + mins;
                interval = (Integer.valueOf(hrs) * 60) + (Integer.valueOf(mins));
                if (mETStartAt.getText() != null && mETStartAt.getText().toString().length() > 0) {
                     mETStartAt.getText().toString();
                    if (mETEndAt.getText() != null && mETEndAt.getText().toString().length() > 0) {
                          mETEndAt.getText().toString();
                       // The GMT start and end fields are compared after being shifted back to
                       // local time; e.g. 09:00 to 17:00 passes, while 17:00 to 09:00 shows the
                       // end-time toast.
                       if(compareTime(startTime, endTime)){
                        
                        if (mToggleEmailAlert.isChecked()) {
                            alertBy = "E";
                        } else {
                            alertBy = "S";
                        }
                        if (days != null && days.size() > 0) {
                            if (remindMeOn != null && remindMeOn.size() > 0) {
                                remindMeOn.clear();
                            }
                            for (String day : days) {
                                if (day.equalsIgnoreCase(getResources().getString(R.string.sunday))) {
                                    remindMeOn.add("0");
                                } else if (day.equalsIgnoreCase(getResources().getString(R.string.monday))) {
                                    remindMeOn.add("1");
                                } else if (day.equalsIgnoreCase(getResources().getString(R.string.tuesday))) {
                                    remindMeOn.add("2");
                                } else if (day.equalsIgnoreCase(getResources().getString(R.string.wednesday))) {
                                    remindMeOn.add("3");
                                } else if (day.equalsIgnoreCase(getResources().getString(R.string.thursday))) {
                                    remindMeOn.add("4");
                                } else if (day.equalsIgnoreCase(getResources().getString(R.string.friday))) {
                                    remindMeOn.add("5");
                                } else if (day.equalsIgnoreCase(getResources().getString(R.string.saturday))) {
                                    remindMeOn.add("6");
                                } else if (day.equalsIgnoreCase(getResources().getString(R.string.everyday))) {
                                    remindMeOn.add("0");
                                    remindMeOn.add("1");
                                    remindMeOn.add("3");
                                    remindMeOn.add("4");
                                    remindMeOn.add("2");
                                    remindMeOn.add("6");
                                    remindMeOn.add("5");
                               }
                           }
                            StringBuilder myStrings = new StringBuilder();
                            for(String str : remindMeOn) {
                             myStrings.append(str + ",");
                            }
                            if (myStrings.length() > 0) {
                                myStrings.deleteCharAt(myStrings.length()-1);
                            }
                            remindMe = myStrings.toString();
                        } else {
                            remindMeOn.add("0");
                            remindMeOn.add("1");
                            remindMeOn.add("3");
                            remindMeOn.add("4");
                            remindMeOn.add("2");
                            remindMeOn.add("6");
                            remindMeOn.add("5");
                            StringBuilder myStrings = new StringBuilder();
                            for(String str : remindMeOn) {
                            myStrings.append(str + ",");
                            }
                            if (myStrings.length() > 0) {
                                myStrings.deleteCharAt(myStrings.length()-1);
                            }
                            remindMe = myStrings.toString();
                       }
                        addDailyAlert();
                    }else{
                        TextUtilities.showSuperToast(mHomeActivity, R.string.end_time_after, 2000);
                    }
                 } else {
                     TextUtilities.showSuperToast(mHomeActivity, R.string.select_end_time, 2000);
                 }
             } else {
                 TextUtilities.showSuperToast(mHomeActivity, R.string.select_start_time, 2000);
             }
         }
     } else {
         // Reached with no single alert time and no repeat minutes, and asks the user to pick a
         // time.
         TextUtilities.showSuperToast(mHomeActivity, R.string.add_alarm_err_msg_please_select_an_event_date,
                 2000);
     }
    }

    /** 
     * delete selected alarm using request dto
     */
    public void deleteAlarm() {
        // Delete request built from the user name and the edited alarm's id; mAlarmToModify must
        // be non-null here.
        RequestDeleteAlert requestDeleteAlert = new RequestDeleteAlert(TouchDoxApplication.getmUserName(),
                mAlarmToModify.getAlertId(), null);
        // The REST task reads a ten-slot array: 0 holds the path, 1 the request body, 2 the HTTP
        // method, 3 the response type, 5 and 6 two media types, 7 the session token and 9 an empty
        // string. Slots 4 and 8 stay null.
        Object[] restParams = new Object[10];
        restParams[0] = "/alerts/deleteAlert";
        restParams[1] = requestDeleteAlert;
        restParams[2] = "PUT";
        restParams[3] = String.class;
        restParams[5] = "application/json";
        restParams[6] = "application/json";
        restParams[7] = TouchDoxApplication.getmToken();
        restParams[9] = "";
        // The task is an inner class of the shared utilities object, so it is created with
        // mUtils.new and receives the callback and the parameter array.
        TextUtilities.RestExecAsyncTask<RequestDeleteAlert, String> asyncTask = mUtils.new RestExecAsyncTask<RequestDeleteAlert, String>(
                new CallbackInterface() {
                    @Override
                    public void run(final Object result) {
                        // Only a result whose text is "true", in any case, counts as success: the
                        // local ALERT table is marked dirty, the edit flag is cleared and the
                        // screen is popped. A null or any other result shows an error toast and
                        // keeps the screen.
                        if (result != null && result.toString().equalsIgnoreCase("true")) {
                            AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.ALERT, true);
                            TextUtilities.showSuperToast(mHomeActivity, R.string.alarm_deleted, 2000);
                            TouchDoxApplication.setAlarmToModify(false);
                            mHomeActivity.mFragmentManager.popBackStack();
                        } else {
                            TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_error_occurred, 2000);
                        }
                    }
                }, restParams);
        asyncTask.execute();
    }
    public void updateAlarm() {
        // Update request: the id is parsed with Long.valueOf, name and notes are read from the
        // views at this point, the times are the GMT fields, interval is in minutes and remindMe
        // holds the day codes. freqncy is the stored frequency unless the frequency dialog changed
        // it.
        RequestUpdateAlarm updateDailyAlert = new RequestUpdateAlarm(TouchDoxApplication.getmUserName(),
                Long.valueOf(mAlarmToModify.getAlertId()), mETEventName.getText().toString(),
                mETEventNotes.getText().toString(), alertTime, interval, startTime, endTime, alertBy, freqncy, remindMe);
        // Uses the same slot layout as deleteAlarm, but POSTs to the update path.
        Object[] restParams = new Object[10];
        restParams[0] = "/alerts/updateDailyAlert";
        restParams[1] = updateDailyAlert;
        restParams[2] = "POST";
        restParams[3] = String.class;
        restParams[5] = "application/json";
        restParams[6] = "application/json";
        restParams[7] = TouchDoxApplication.getmToken();
        restParams[9] = "";
        TextUtilities.RestExecAsyncTask<RequestUpdateAlarm, String> asyncTask = mUtils.new RestExecAsyncTask<RequestUpdateAlarm, String>(new CallbackInterface() {
            @Override
            public void run(final Object result) {
                // On success ("true") the edit flag is cleared, so the next onCreateView and
                // onResume run in add mode, and the screen is popped. Any other result keeps the
                // screen and shows an error toast.
                if (result != null && result.toString().equalsIgnoreCase("true")) {
                    TextUtilities.showSuperToast(mHomeActivity, R.string.success_msg_daily_alert_updated, 2000);
                    TouchDoxApplication.setAlarmToModify(false);
                    mHomeActivity.mFragmentManager.popBackStack();
                } else {
                    TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_error_occurred,
                            2000);
                }
            }
        }, restParams);
        asyncTask.execute();
    }
    
    
    private void addDailyAlert(){
        // Create request built from the fields gathered by the add path: alertName from the name
        // check, the GMT times, interval minutes, the delivery choice, the frequency and the day
        // codes.
        RequestCreateAlarm createDailyAlert = new RequestCreateAlarm(TouchDoxApplication.getmUserName(), alertName, 
                alertDescription, alertTime, interval, startTime, endTime, alertBy, freqncy, remindMe);
        Object[] restParams = new Object[10];
        restParams[0] = "/alerts/createDailyAlert";
        restParams[1] = createDailyAlert;
        restParams[2] = "POST";
        restParams[3] = String.class;
        restParams[5] = "application/json";
        restParams[6] = "application/json";
        restParams[7] = TouchDoxApplication.getmToken();
        restParams[9] = "";
        TextUtilities.RestExecAsyncTask<RequestCreateAlarm, String> asyncTask = mUtils.new RestExecAsyncTask<RequestCreateAlarm, String>(
                new CallbackInterface() {
                    @Override
                    public void run(final Object result) {
                        // On "true" the screen is popped only while the activity is not finishing;
                        // other results show an error toast.
                        if (result != null && result.toString().equalsIgnoreCase("true")) {
                            TextUtilities.showSuperToast(mHomeActivity, R.string.success_msg_daily_alert_added, 2000);
                            if (!mHomeActivity.isFinishing()) {
                                mHomeActivity.mFragmentManager.popBackStack();
                            }
                        } else {
                            TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_error_occurred, 2000);
                        }
                    }
                }, restParams);
        asyncTask.execute();
    }
    
    public void setmSelectedEvent(final String mSelectedEvent) {
        this.mSelectedEvent = mSelectedEvent;
    }
    /**
     * Custom Alert Dialog for choosing multi-select Days
     */
    public void showDaysDialog() {    
        // Multi-choice dialog over elements, with _selections as its checked array. The dialog
        // writes each tap into _selections, so ticks are kept between openings. The listener keeps
        // days in step with the ticks and makes the everyday entry at index 0 exclusive.
        AlertDialog.Builder daysDialog = new AlertDialog.Builder(mHomeActivity, AlertDialog.THEME_HOLO_LIGHT);
        daysDialog.setMultiChoiceItems(elements, _selections, new DialogInterface.OnMultiChoiceClickListener(){
            @Override
            public void onClick(DialogInterface dialogInterface, final int which, final boolean isChecked){
                ListView dialogListView = ((AlertDialog) dialogInterface).getListView();

                //check whether every day was selected or not
                if(_selections[0]){
                    // Every row after the first is unticked, disabled and made unclickable; the
                    // loop covers the rows the list currently holds as child views.
                    for (int i = 1; i < dialogListView.getChildCount(); i++) {
                        dialogListView.setItemChecked(i, false);// create one to one relation between the array and the listview
                        _selections[i] = false;
                        dialogListView.getChildAt(i).setEnabled(false);
                        dialogListView.getChildAt(i).setClickable(false);
                    }
                }
                // Ticking: the everyday label replaces days with just itself and clears the other
                // rows. Ticking another day while everyday is on shows a toast and leaves days as
                // just everyday; otherwise the day is added.
                if(isChecked){                    
                   final String str = elements[which];
                    if (str.equalsIgnoreCase(getResources().getString(R.string.everyday))) {
                      if (days != null) {
                          days.clear();
                      }
                      days.add(str);
                      for (int i = 1; i < dialogListView.getChildCount(); i++) {
                          dialogListView.setItemChecked(i, false);// create one to one relation between the array and the listview
                          _selections[i] = false;
                          dialogListView.getChildAt(i).setEnabled(false);
                          dialogListView.getChildAt(i).setClickable(true);
                      }
                   }else if(_selections[0]){
                                   
                       //every day is already checked, so keep only every day
                       if (days != null) {
                           days.clear();
                       }
                       TextUtilities.showSuperToast(mHomeActivity, getResources().getString(R.string.please_de_select),
                               2000);
                       days.add(mHomeActivity.getResources().getString(R.string.everyday));
                   } else {
                        days.add(str);
                       }                      
                }else{
                    final String str = elements[which];
                    if (str.equalsIgnoreCase(getResources().getString(R.string.everyday))) {
                        days.add(str);
                        for (int i = 1; i < dialogListView.getChildCount(); i++) {
                            dialogListView.getChildAt(i).setEnabled(true);
                            dialogListView.getChildAt(i).setClickable(false);
                         }
                    }
                    
                    Iterator<String> myStr = days.iterator();
                    while (myStr.hasNext()) {
                        String s = myStr.next();
                        if (str.equalsIgnoreCase(s)) {
                            myStr.remove();
                        }
                    }
                }
            }                    
        });
        
        // OK updates the label from days. Closing the dialog any other way leaves days and
        // _selections changed but the label as it was.
        daysDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener(){
          @Override
          public void onClick(final DialogInterface dialog, final int which) {
             addSelectedDays();
            }
        }); 
        
        daysDialog.show();
    }

    /**
     * Shows days in mTVRemainderDays. An empty list clears the label, exactly seven entries show
     * the everyday label, and any other count shows the names joined with commas, e.g. [Monday,
     * Friday] gives "Monday,Friday". A single everyday entry is shown as that label itself.
     */
    protected void addSelectedDays() {       
                                          
            if (days.size() > 0) {
                if (days.size() != 7) {
                    daysAttached = new StringBuilder();
                    for (String day : days) {
                        daysAttached.append(day + ",");
                    }
                    if (daysAttached.length() > 0) {
                        daysAttached.deleteCharAt(daysAttached.length() - 1);
                    }
                    mTVRemainderDays.setText(daysAttached.toString());
                } else {
                    mTVRemainderDays.setText(getResources().getString(R.string.everyday));
                }
            } else {
                mTVRemainderDays.setText("");
            }
    }
    
    /**
     * Custom Alert Dialog for choosing single frequency
     */
    public void showFrequencyDialog() {
                    
        // Single-choice list of the frequency labels; a tap stores the label, e.g. "Weekly", in
        // freqncy and closes the list.
        AlertDialog.Builder daysDialog = new AlertDialog.Builder(mHomeActivity, AlertDialog.THEME_HOLO_LIGHT);
        daysDialog.setItems(elementsFreq, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                freqncy = elementsFreq[which];
                if (!freqncy.equalsIgnoreCase("None")) {
                  
                }
            }
        });
        
        daysDialog.show();
    }
    
    /**
     * takes the selected freq
     */
    protected void addSelectedFreq() {
        // Joins the frequency list into frequencyAttached with commas, e.g. [Weekly] gives
        // "Weekly"; an empty list leaves the previous text.
        int length = Freqselections.length;
        
            if (frequency.size() > 0) {
                frequencyAttached = new StringBuilder();
                for (String freq : frequency) {
                    frequencyAttached.append(freq + ",");
                }
                if (frequencyAttached.length() > 0) {
                    frequencyAttached.deleteCharAt(frequencyAttached.length() - 1);
                }
            }
    }
    
    public void startOneTime(){
        // 24-hour picker for the single alert time. Its result goes to updateStartOneTime, which
        // stores the GMT value and updates the label.
        final TimePickerDialog.OnTimeSetListener myTimePickerCallback = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(final TimePicker view, final int hourOfDay, final int minute) {
                hour = hourOfDay;
                minutes = minute;
                
               updateStartOneTime(hour, minutes);
                
            }
        };

        // The picker opens at Calendar.HOUR (0 to 11) and the current minute.
        new TimePickerDialog(mHomeActivity, AlertDialog.THEME_HOLO_LIGHT, myTimePickerCallback, Calendar.getInstance().get(
                Calendar.HOUR), Calendar.getInstance().get(Calendar.MINUTE), true).show();
    }
    /**
     * Starts Time
     * 
     * @param hours
     * @param mins
     */
    protected void updateStartOneTime(final int hours, final int mins) {
        // Converts the 24-hour pick to 12-hour display: hour 0 becomes 12 AM, 12 stays 12 PM, and
        // 13 to 23 lose 12 and get PM. For example, 14 and 5 show "2:05 PM".
        int hrs = hours;
        String timeSet = "";

        if (hours > 12) {
            hrs -= 12;
            timeSet = "PM";
        } else if (hours == 0) {
            hrs += 12;
            timeSet = "AM";
        } else if (hours == 12) {
            timeSet = "PM";
        } else {
            timeSet = "AM";
        }

        String minutes = "";
        if (mins < 10) {
            minutes = "0" + mins;
        } else {
            minutes = String.valueOf(mins);
        }
        
        String aTime = new StringBuilder().append(hrs).append(':').append(minutes).append(" ").append(timeSet).toString();
        // The stored form is "hours:mm" in 24-hour time, e.g. "14:05"; an unpadded hour such as
        // "9:05" still parses with the HH:mm format. It is then converted to GMT, so in a +05:30
        // zone "14:05" becomes "08:35".
        alertTime = hours +":" + minutes;
        alertTime =  changeTimeToGMT(alertTime);
        // Each display string is added only once. timeBuilder is rebuilt as the comma-joined list,
        // while the label shows only the latest pick.
        if (mSelectedTimes != null && mSelectedTimes.size() > 0) {
            if (!mSelectedTimes.contains(aTime)) {
                mSelectedTimes.add(aTime);
            }
        } else {
            mSelectedTimes.add(aTime);
        }
        
        timeBuilder = new StringBuilder();
        for (String str : mSelectedTimes) {
            timeBuilder.append(str + ",");
        }
        if (timeBuilder.length() > 0) {
            timeBuilder.deleteCharAt(timeBuilder.length() - 1);
        }
        mTVAddETime.setText(aTime);
    }
    public void startTime(){
        // 24-hour picker for the repeat start; updateStartTime stores the GMT value and shows the
        // 12-hour form.
        final TimePickerDialog.OnTimeSetListener myTimePickerCallback = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(final TimePicker view, final int hourOfDay, final int minute) {
                hour = hourOfDay;
                minutes = minute;
             
               updateStartTime(hour, minutes);
                
            }
        };

        new TimePickerDialog(mHomeActivity, AlertDialog.THEME_HOLO_LIGHT, myTimePickerCallback, Calendar.getInstance().get(
                Calendar.HOUR), Calendar.getInstance().get(Calendar.MINUTE), true).show();
    }
    /**
     * Starts Time
     * 
     * @param hours
     * @param mins
     */
    protected void updateStartTime(final int hours, final int mins) {
        // Same conversion as updateStartOneTime. The GMT value goes to startTime, which
        // compareTime and the requests use, and the view shows e.g. "8:30 AM" for 8 and 30.
        int hrs = hours;
        String timeSet = "";

        if (hours > 12) {
            hrs -= 12;
            timeSet = "PM";
        } else if (hours == 0) {
            hrs += 12;
            timeSet = "AM";
        } else if (hours == 12) {
            timeSet = "PM";
        } else {
            timeSet = "AM";
        }

        String minutes = "";
        if (mins < 10) {
            minutes = "0" + mins;
        } else {
            minutes = String.valueOf(mins);
        }
        
        String aTime = new StringBuilder().append(hrs).append(':').append(minutes).append(" ").append(timeSet).toString();
        startTime = hours +":" + minutes;
        startTime = changeTimeToGMT(startTime);
        mETStartAt.setText(aTime);
    }
    
    public void endTime(){
        // 24-hour picker for the repeat end; updateEndTime stores the GMT value and shows the
        // 12-hour form.
        final TimePickerDialog.OnTimeSetListener myTimePickerCallback = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(final TimePicker view, final int hourOfDay, final int minute) {
                hour = hourOfDay;
                minutes = minute;
             
                updateEndTime(hour, minutes);
            }
        };

        new TimePickerDialog(mHomeActivity, AlertDialog.THEME_HOLO_LIGHT, myTimePickerCallback, Calendar.getInstance().get(
                Calendar.HOUR), Calendar.getInstance().get(Calendar.MINUTE), true).show();
    }
    /**
     * ends Time
     * 
     * @param hours
     * @param mins
     */
    protected void updateEndTime(final int hours, final int mins) {
        // Same conversion as updateStartTime: endTime gets the GMT value and the view gets the
        // 12-hour text, e.g. 18 and 0 show "6:00 PM".
        int hrs = hours;
        String timeSet = "";

        if (hours > 12) {
            hrs -= 12;
            timeSet = "PM";
        } else if (hours == 0) {
            hrs += 12;
            timeSet = "AM";
        } else if (hours == 12) {
            timeSet = "PM";
        } else {
            timeSet = "AM";
        }

        String minutes = "";
        if (mins < 10) {
            minutes = "0" + mins;
        } else {
            minutes = String.valueOf(mins);
        }
        
        String aTime = new StringBuilder().append(hrs).append(':').append(minutes).append(" ").append(timeSet).toString();
        endTime = hours +":" + minutes;
        endTime = changeTimeToGMT(endTime);
        mETEndAt.setText(aTime);
    }
    
    public String getmSelectedEvent() {
        return mSelectedEvent;
    }
    /**
     * takes min
     * 
     * @param mins
     */
    public void takeMin(final int mins) {
        // Pads the minute to two digits and writes it into the repeat-hour field with a trailing
        // space, since timeSet stays empty; 5 gives "05 ".
        String timeSet = "";
        String minutes = "";
        if (mins < 10) {
            minutes = "0" + mins;
        } else {
            minutes = String.valueOf(mins);
        }
        String aTime = new StringBuilder().append(minutes).append(" ").append(timeSet).toString();
        mTVRepeatHour.setText(aTime);
    }

    private void updateTime(final String aTime) {
        // The comma added here is removed again at once, so each time is appended with no
        // separator: adding "1:05 PM" after "2:10 PM" gives "2:10 PM1:05 PM".
        timeBuilder.append(aTime + ",");
        if (timeBuilder.length() > 0) {
            timeBuilder.deleteCharAt(timeBuilder.length() - 1);
        }
    }
    /**
     * @param selectedAlarm
     *            the selectedAlarm to set
     */
    public void setmSelectedAlarm(final AlarmDto_ selectedAlarm) {
        // onCreateView treats a null held alarm as the sign to copy the parcel from the arguments.
        this.mSelectedAlarm = selectedAlarm;
    }
    /**
     * @return the selectedAlarm
     */
    public AlarmDto_ getmSelectedAlarm() {
        return mSelectedAlarm;
    }

    /**
     * Required by NumberPicker.OnValueChangeListener. It does nothing, because minPicker reads the
     * value when button1 is pressed.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
  
    }
    
    /**
     * to change the time to Gmt 
     */
    public String changeTimeToGMT(String actualTime){
        // Converts a local "HH:mm" time to GMT "HH:mm": the input zone is a fixed zone with
        // today's offset and the output zone is GMT. With a +05:30 offset "14:05" gives "08:35";
        // with -05:00, "22:30" gives "03:30" and the day change is dropped. A parse failure prints
        // the trace and returns an empty string.
        String actTime = "";
        DateFormat gmtFormat = new SimpleDateFormat("HH:mm");
        TimeZone gmtTime = TimeZone.getTimeZone("GMT");
        gmtFormat.setTimeZone(gmtTime);
        
        DateFormat inputFormat = new SimpleDateFormat("HH:mm");
        DateFormat outputFormat = new SimpleDateFormat("HH:mm");  
          
        try {
            inputFormat.setTimeZone(new SimpleTimeZone(TimeZone.getDefault().getOffset(System.currentTimeMillis()), "local"));
            // These two lines only print the converted value to standard output.
            System.out.println(outputFormat.format(inputFormat.parse(actualTime)));
            System.out.println("GMT Time: "+gmtFormat.format(inputFormat.parse(actualTime)));
            // The parse has no date part, so it falls on 1 January 1970. The input zone is fixed
            // to today's offset, so a daylight-saving shift in effect now is applied.
            actTime = gmtFormat.format(inputFormat.parse(actualTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return actTime;
        
    }
    /** 
     * to change the time back to current time zone
     * @throws ParseException
     */
    public String backToCurrentTimeZone(String actualTime) throws ParseException{
        // Inverse of changeTimeToGMT: it parses GMT "HH:mm" and formats it in a fixed zone at
        // today's offset, so "08:35" gives "14:05" at +05:30. A parse failure is thrown to the
        // caller; init catches it.
        DateFormat inputFormat = new SimpleDateFormat("HH:mm");
        inputFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        DateFormat outputFormat = new SimpleDateFormat("HH:mm");
        outputFormat.setTimeZone(new SimpleTimeZone(TimeZone.getDefault().getOffset(System.currentTimeMillis()), "local"));
        Date date = inputFormat.parse(actualTime);
        String outputText = outputFormat.format(date);
        return outputText;
    }
    /**
     * Both arguments must be in ISO "HH:mm" form for LocalTime.parse, as changeTimeToGMT produces
     * them. A null or unparsable value throws. The GMT values are shifted back to local time
     * with today's offset before they are compared. Equal
     * times give false.
     */
    public boolean compareTime(String startTime, String endTime){
        // The shift back is needed when the window crosses midnight in GMT. At +05:30, local 04:00
        // to 06:00 is stored as 22:30 and 00:30, which compare the wrong way, but adding the
        // offset gives 04:00 and 06:00, so the result is true. plusMillis wraps past midnight.
        int offset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        LocalTime stTime = LocalTime.parse(startTime).plusMillis(offset);
        LocalTime enTime = LocalTime.parse(endTime).plusMillis(offset);
            boolean isBefore = stTime.isBefore(enTime);
       return isBefore;
    }
}
