/*
 * Uses the add-alert layout with document selection hidden and fills it from the static
 * mAlertToModify, which must be set before the screen starts; onCreate closes at once when it is
 * null. The date and frequency pickers edit mEventDate and mFrequency. updateReminder builds a
 * full reminder request that reuses the alert's id, type, attached ids and delegates and keeps the
 * old gap between event and reminder. On a successful reply the same alert object is updated,
 * replaced in AlertDBHelper, and the static field is cleared.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.R;
import com.welravik.datamanager.sqlite.helpers.AlertDBHelper;
import com.welravik.dto.AlertDto_;
import com.welravik.dto.DelegateUserDtoList;
import com.welravik.dto.ReminderAssociateObj;
import com.welravik.dto.RequestCreateRemider;
import com.welravik.dto.ServerResponseCreateReminder;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.welravik.utils.TextUtilities;

import org.joda.time.DateTime;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes the folder or list reminder in mAlertToModify: its name, event date, frequency and
 * e-mail flag. The folders or lists it is attached to, its delegates and the distance between
 * reminder and event stay as they were. RESULT_OK tells the caller to reload its reminders.
 */
public class UpdateReminderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static hand-over from the caller instead of an intent extra; only a successful update clears
     * it, so leaving by the back arrow or after a failed request keeps the old alert referenced.
     */
    public static AlertDto_ mAlertToModify;
    /**
     * The order must match the entries of R.array.alert_frequencies, because the same mFrequency
     * index picks both the label shown and the code sent.
     */
    private static final String[] FREQUENCY_TYPES = {"ONCE", "DAILY", "WEEKLY", "MONTHLY", "YEARLY"};
    private EditText mETAlertName;
    private TextView mTVEventDate;
    private TextView mTVAlertFrequency;
    private ToggleButton mToggleEmailAlert;
    private DateTime mEventDate;
    /**
     * Index into FREQUENCY_TYPES; it stays 0, meaning ONCE, when the stored frequency matches none
     * of the codes.
     */
    private int mFrequency;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_alert);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.add_alert);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (mAlertToModify == null) {
            finish();
            return;
        }
        mETAlertName = (EditText) findViewById(R.id.et_alert_name);
        mTVEventDate = (TextView) findViewById(R.id.tv_event_date);
        mTVAlertFrequency = (TextView) findViewById(R.id.tv_alert_frequency);
        mToggleEmailAlert = (ToggleButton) findViewById(R.id.toggle_email_alert);
        findViewById(R.id.btn_select_alert_document).setVisibility(View.GONE);
        mTVEventDate.setOnClickListener(this);
        mTVAlertFrequency.setOnClickListener(this);
        findViewById(R.id.add_alert_btn).setOnClickListener(this);

        mETAlertName.setText(mAlertToModify.getAlertDescription());
        mToggleEmailAlert.setChecked(mAlertToModify.isSendEmail());
        // The match ignores case, so a stored "weekly" selects index 2.
        for (int i = 0; i < FREQUENCY_TYPES.length; i++) {
            if (FREQUENCY_TYPES[i].equalsIgnoreCase(mAlertToModify.getFrequencyType())) {
                mFrequency = i;
            }
        }
        mTVAlertFrequency.setText(getResources().getStringArray(R.array.alert_frequencies)[mFrequency]);
        // Without a stored actual date, mEventDate stays null and updateReminder refuses to send
        // until a date is picked.
        if (mAlertToModify.getActualDate() != null) {
            mEventDate = new DateTime(mAlertToModify.getActualDate());
            mTVEventDate.setText(DateFormat.getDateInstance().format(mEventDate.toDate()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_event_date:
                // The picker opens on the chosen date, or on today when none is set;
                // DatePickerDialog counts months 0 to 11 and Joda counts 1 to 12, hence the -1
                // here and the +1 in onDateSet.
                DateTime shown = mEventDate != null ? mEventDate : new DateTime();
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // withDate keeps the time of day of the existing event date, so only the
                        // calendar day changes; with no date yet, the current time of day is used.
                        DateTime base = mEventDate != null ? mEventDate : new DateTime();
                        mEventDate = base.withDate(year, month + 1, dayOfMonth);
                        mTVEventDate.setText(DateFormat.getDateInstance().format(mEventDate.toDate()));
                    }
                }, shown.getYear(), shown.getMonthOfYear() - 1, shown.getDayOfMonth()).show();
                break;
            case R.id.tv_alert_frequency:
                new AlertDialog.Builder(this).setItems(R.array.alert_frequencies, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index in alert_frequencies, so it also indexes
                        // FREQUENCY_TYPES directly.
                        mFrequency = which;
                        mTVAlertFrequency.setText(getResources().getStringArray(R.array.alert_frequencies)[which]);
                    }
                }).show();
                break;
            case R.id.add_alert_btn:
                updateReminder();
                break;
        }
    }

    private void updateReminder() {
        if (mETAlertName.getText().toString().trim().length() == 0) {
            TextUtilities.notifyUser(mETAlertName, getString(R.string.add_alert_err_msg_please_enter_alert_name));
            return;
        }
        if (mEventDate == null) {
            TextUtilities.notifyUser(mETAlertName, getString(R.string.err_msg_plz_select_event_date));
            return;
        }
        // Keeps the old lead time: an event at 10:00 with a reminder at 09:00 gives 3,600,000 ms,
        // so a new event at 10:00 on another day gets its reminder at 09:00 that day. If either
        // stored date is missing, the offset is 0 and the reminder equals the event.
        long reminderOffset = 0;
        if (mAlertToModify.getActualDate() != null && mAlertToModify.getReminderDate() != null) {
            reminderOffset = new DateTime(mAlertToModify.getActualDate()).getMillis() - new DateTime(mAlertToModify.getReminderDate()).getMillis();
        }
        // Formats in UTC with a literal ".000" and a literal "Z"; for example, 14:00 local time in
        // a zone at UTC+2 is sent as T12:00:00.000Z.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.000'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The attached folders or lists go back as their object ids, so the request carries the
        // same attachments as before.
        ArrayList<Long> entityIds = new ArrayList<>();
        if (mAlertToModify.getAssociateObj() != null) {
            for (ReminderAssociateObj associate : mAlertToModify.getAssociateObj()) {
                entityIds.add(associate.getObjectId());
            }
        }
        // The stored delegates are copied into the request's delegate list instead of being
        // dropped.
        DelegateUserDtoList delegates = new DelegateUserDtoList();
        if (mAlertToModify.getDelegateUser() != null) {
            delegates.getDelegatedTo().addAll(mAlertToModify.getDelegateUser());
        }
        // Both strings are final because the callback writes them back into mAlertToModify, so the
        // stored alert holds exactly the dates that were sent.
        final String actualDate = format.format(mEventDate.toDate()), reminderDate = format.format(mEventDate.minus(reminderOffset).toDate());
        // The alert's own id and type are reused, and the current private code from
        // TouchDoxApplication is sent along.
        RequestCreateRemider request = new RequestCreateRemider(mAlertToModify.getAlertId(), TouchDoxApplication.getmUserName(),
                mETAlertName.getText().toString().trim(), mAlertToModify.getAlertType(), actualDate,
                reminderDate, FREQUENCY_TYPES[mFrequency],
                String.valueOf(mToggleEmailAlert.isChecked()), entityIds, TouchDoxApplication.getmPrivateCode(), delegates);
        mProgressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        ServiceGenerator.createService(ApiInterface.class, request).updateAlert().enqueue(new Callback<ServerResponseCreateReminder>() {
            @Override
            public void onResponse(Call<ServerResponseCreateReminder> call, Response<ServerResponseCreateReminder> response) {
                mProgressDialog.dismiss();
                // The reply body is not read; the local alert is updated from the values that were
                // sent.
                if (response.isSuccessful()) {
                    mAlertToModify.setAlertDescription(mETAlertName.getText().toString().trim());
                    mAlertToModify.setActualDate(actualDate);
                    mAlertToModify.setReminderDate(reminderDate);
                    mAlertToModify.setFrequencyType(FREQUENCY_TYPES[mFrequency]);
                    mAlertToModify.setSendEmail(mToggleEmailAlert.isChecked());
                    // Deleting and then inserting replaces the stored alert with the edited
                    // object.
                    AlertDBHelper.getInstance(UpdateReminderActivity.this).deleteAlerts(mAlertToModify);
                    AlertDBHelper.getInstance(UpdateReminderActivity.this).insertSingleAlert(UpdateReminderActivity.this, mAlertToModify);
                    // Once the change is stored the hand-over is cleared, so a later launch needs
                    // the caller to set a fresh alert.
                    mAlertToModify = null;
                    // The shared update count is raised only after the alert table holds the
                    // change.
                    TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // A non-2xx reply keeps the screen, the picked date and the frequency, so the
                    // user can send again.
                    TextUtilities.notifyUser(mETAlertName, getString(R.string.err_msg_error_occurred));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseCreateReminder> call, Throwable t) {
                // Network failures likewise keep every edited value for a retry.
                mProgressDialog.dismiss();
                TextUtilities.notifyUser(mETAlertName, getString(R.string.err_msg_error_occurred));
            }
        });
    }
}
