/*
 * Form screen that builds a document alert from a name, an event date, a repeat frequency, an
 * email toggle and one document, and sends it as either an update or a create request. The static
 * mAlertToModify picks which: when it is set, onCreate fills the form from it and saveAlert sends
 * an update with its alert id. The click handlers and onActivityResult set the form state in
 * mEventDate, mFrequency and mDocumentId, and saveAlert checks it before any network call. Both
 * requests end in onSaved, which closes the progress dialog and then either finishes or shows an
 * error.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.welravik.dto.AlertDto_;
import com.welravik.dto.DelegateUserDtoList;
import com.welravik.dto.DocumentDto;
import com.welravik.dto.RequestCreateDocAlert;
import com.welravik.dto.RequestUpdateDocAlert;
import com.welravik.dto.ResponseAlertDto;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.welravik.utils.TextUtilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds an alert to a document, or changes the alert in mAlertToModify (callers may also pass it
 * as the "alert" extra). The document comes from the "mSelectedDocument" extra, from the alert
 * being changed, or is picked with FileSelectionActivity. The alert fires on the event date;
 * RESULT_OK tells the caller to reload its alerts.
 */
public class AddAlertActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so it outlives one screen. It stays set until a save succeeds, and an "alert" extra
     * overwrites it in onCreate.
     */
    public static AlertDto_ mAlertToModify;
    /**
     * Values sent to the server. Entry i here goes with entry i of R.array.alert_frequencies,
     * since mFrequency indexes both, so the two must stay in the same order.
     */
    private static final String[] FREQUENCY_TYPES = {"ONCE", "DAILY", "WEEKLY", "MONTHLY", "YEARLY"};
    private EditText mETAlertName;
    private TextView mTVEventDate;
    private TextView mTVAlertFrequency;
    private TextView mTVDocument;
    private ToggleButton mToggleEmailAlert;
    /**
     * Null until a date is picked. An alert being changed does not prefill it, so saveAlert stops
     * until the user picks a date.
     */
    private Calendar mEventDate;
    /**
     * Starts at 0, which sends ONCE and shows the first frequency label.
     */
    private int mFrequency;
    /**
     * 0 means no document is chosen; saveAlert stops on it.
     */
    private long mDocumentId;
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
        mETAlertName = (EditText) findViewById(R.id.et_alert_name);
        mTVEventDate = (TextView) findViewById(R.id.tv_event_date);
        mTVAlertFrequency = (TextView) findViewById(R.id.tv_alert_frequency);
        mTVDocument = (TextView) findViewById(R.id.btn_select_alert_document);
        mToggleEmailAlert = (ToggleButton) findViewById(R.id.toggle_email_alert);
        mTVEventDate.setOnClickListener(this);
        mTVAlertFrequency.setOnClickListener(this);
        mTVDocument.setOnClickListener(this);
        findViewById(R.id.add_alert_btn).setOnClickListener(this);

        if (getIntent().hasExtra("alert")) {
            mAlertToModify = getIntent().getParcelableExtra("alert");
        }
        // Shows the label for the default frequency before an alert being changed can replace it.
        mTVAlertFrequency.setText(getResources().getStringArray(R.array.alert_frequencies)[mFrequency]);
        DocumentDto document = getIntent().getParcelableExtra("mSelectedDocument");
        // A document from the extra takes precedence. The alert's own document is used below only
        // when this step left mDocumentId at 0.
        if (document != null) {
            setDocument(document.getValidObjectId(), document.getNotNullName());
        }
        if (mAlertToModify != null) {
            mETAlertName.setText(mAlertToModify.getAlertDescription());
            mToggleEmailAlert.setChecked(mAlertToModify.isSendEmail());
            // Matches the alert's frequency text against FREQUENCY_TYPES without regard to case.
            // An unknown value leaves mFrequency at 0 and the first label.
            for (int i = 0; i < FREQUENCY_TYPES.length; i++) {
                if (FREQUENCY_TYPES[i].equalsIgnoreCase(mAlertToModify.getFrequencyType())) {
                    mFrequency = i;
                    mTVAlertFrequency.setText(getResources().getStringArray(R.array.alert_frequencies)[i]);
                }
            }
            if (mDocumentId == 0) {
                // Only the id is known here, so the button keeps the select_document text instead
                // of a document name.
                setDocument(mAlertToModify.getDocumentId(), getString(R.string.select_document));
            }
        }
    }

    private void setDocument(long documentId, String name) {
        mDocumentId = documentId;
        mTVDocument.setText(name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_event_date:
                final Calendar now = Calendar.getInstance();
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // A fresh Calendar keeps the current time of day and takes only the picked
                        // year, month and day; the month is 0-based, as Calendar expects. The
                        // picker always opens on today, even after a date has been chosen.
                        mEventDate = Calendar.getInstance();
                        mEventDate.set(year, month, dayOfMonth);
                        mTVEventDate.setText(java.text.DateFormat.getDateInstance().format(mEventDate.getTime()));
                    }
                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.tv_alert_frequency:
                new AlertDialog.Builder(this).setItems(R.array.alert_frequencies, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mFrequency = which;
                        mTVAlertFrequency.setText(getResources().getStringArray(R.array.alert_frequencies)[which]);
                    }
                }).show();
                break;
            case R.id.btn_select_alert_document:
                // Request code 1001 is the one onActivityResult checks for.
                startActivityForResult(new Intent(this, FileSelectionActivity.class), 1001);
                break;
            case R.id.add_alert_btn:
                saveAlert();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked document is read from the application's static field, not from the result
        // intent. A cancel or a null document keeps the current choice.
        if (requestCode == 1001 && resultCode == RESULT_OK && TouchDoxApplication.getmDocumentDto() != null) {
            DocumentDto document = TouchDoxApplication.getmDocumentDto();
            setDocument(document.getValidObjectId(), document.getNotNullName());
        }
    }

    private void saveAlert() {
        // The checks stop at the first miss, in this order: name, date, then document. Each
        // message is shown against the name field.
        if (mETAlertName.getText().toString().trim().length() == 0) {
            TextUtilities.notifyUser(mETAlertName, getString(R.string.add_alert_err_msg_please_enter_alert_name));
            return;
        }
        if (mEventDate == null) {
            TextUtilities.notifyUser(mETAlertName, getString(R.string.add_alert_err_msg_please_select_an_event_date));
            return;
        }
        if (mDocumentId == 0) {
            TextUtilities.notifyUser(mETAlertName, getString(R.string.select_document));
            return;
        }
        // Sent in UTC with a literal ".000Z", as the reminder screens send their dates.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.000'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Example: a picked day at 14:30 local time, in a zone two hours ahead of UTC, is sent as
        // that day at T12:30:00.000Z. The day itself shifts when the offset crosses midnight.
        String eventDate = format.format(mEventDate.getTime());
        ArrayList<Long> documentIds = new ArrayList<>();
        documentIds.add(mDocumentId);
        String name = mETAlertName.getText().toString().trim();
        // The email flag is sent as the text "true" or "false".
        String sendEmail = String.valueOf(mToggleEmailAlert.isChecked());
        // Not cancellable, so the user cannot submit again until onSaved closes it.
        mProgressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        if (mAlertToModify != null) {
            // The same eventDate string fills both date arguments, and the delegate list is sent
            // empty.
            RequestUpdateDocAlert request = new RequestUpdateDocAlert(mAlertToModify.getAlertId(), TouchDoxApplication.getmUserName(), name,
                    eventDate, eventDate, FREQUENCY_TYPES[mFrequency], sendEmail, documentIds, TouchDoxApplication.getmPrivateCode(), new DelegateUserDtoList());
            // Only the HTTP status decides the outcome; neither call's body is read.
            ServiceGenerator.createService(ApiInterface.class, request).UpdateDocAlert().enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    onSaved(response.isSuccessful());
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    onSaved(false);
                }
            });
        } else {
            RequestCreateDocAlert request = new RequestCreateDocAlert(TouchDoxApplication.getmUserName(), name, eventDate, eventDate,
                    FREQUENCY_TYPES[mFrequency], sendEmail, documentIds, TouchDoxApplication.getmPrivateCode(), new DelegateUserDtoList());
            ServiceGenerator.createService(ApiInterface.class, request).createDocAlert().enqueue(new Callback<ResponseAlertDto>() {
                @Override
                public void onResponse(Call<ResponseAlertDto> call, Response<ResponseAlertDto> response) {
                    onSaved(response.isSuccessful());
                }

                @Override
                public void onFailure(Call<ResponseAlertDto> call, Throwable t) {
                    onSaved(false);
                }
            });
        }
    }

    /**
     * Runs for both requests and for transport failures, and closes the dialog first in every
     * case.
     */
    private void onSaved(boolean saved) {
        mProgressDialog.dismiss();
        if (saved) {
            // Cleared so the next opening of this screen adds a new alert unless an alert is
            // passed in again.
            mAlertToModify = null;
            // Raises the application-wide update count by one for each alert saved.
            TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
            setResult(RESULT_OK);
            finish();
        } else {
            TextUtilities.notifyUser(mETAlertName, getString(R.string.err_msg_error_occurred));
        }
    }
}
