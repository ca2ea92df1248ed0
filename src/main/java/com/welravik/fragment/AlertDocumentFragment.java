/*
 * Shows the user's document alerts grouped into month sections in a HeaderListView. It loads them
 * from the local alert database and falls back to the server when the database has none.
 * fetchAlert reads the "DOCUMENT" alerts, and setmAlertDto_s sorts them. prepareMappedAlerts
 * buckets them by the first seven characters of their actual date, and a fresh AlertSectionAdapter
 * is built over that map. Server fetches replace the stored alerts and delegate users, then call
 * fetchAlert again so the list is always rebuilt from the database. Each row's popup menu archives
 * or deletes an alert, and binding a row writes its alert into the device calendar, which needs
 * the calendar permissions requested in onCreate.
 */
package com.welravik.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.welravik.activities.AddAlertActivity;
import com.welravik.activities.AddFolderReminderActivity;
import com.welravik.activities.CompletedReminderActivity;
import com.welravik.activities.GuideToAlert;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.businessobject.AlertsBO;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.sqlite.AdxDBUtils;
import com.welravik.datamanager.sqlite.helpers.AlertDBHelper;
import com.welravik.datamanager.sqlite.helpers.DelegateUserDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.welravik.dto.AlertDto_;
import com.welravik.dto.DocumentDto;
import com.welravik.dto.RequestDeleteAlertCommand;
import com.lansatra.touchdox.dto.RequestFindAlertByTypeQuery;
import com.welravik.dto.ResponseAlertDto;
import com.lansatra.touchdox.dto.ResponseFindAlertByTypeQuery;
import com.welravik.headerview.HeaderListView;
import com.welravik.headerview.SectionAdapter;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.lansatra.welravik.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlertDocumentFragment extends Fragment {
    private MixpanelAPI mixpanel;

    /**
     * Guard flag shared by fetchAlert and fetchDocAlertfromServer. It becomes 1 after the first
     * non-empty server response, so that response triggers at most one follow-up fetchAlert. The
     * database error path also stops asking the server once it is set, which keeps a server reply
     * that stores nothing matching "DOCUMENT" from looping forever.
     */
    int count = 0;
    private LinearLayout mLLAddAlert;

    private TextView mTVCompletedReminder;
    private List<AlertDto_> mAlertDto_s;
    private HomeActivity mHomeActivity;
    private LinearLayoutManager mLayoutManager;
    private View rootView;
    private RecyclerView recyclerView;
    private HeaderListView list;
    private AlertSectionAdapter sectionAdapter;
    /**
     * Keys are the "yyyy-MM" prefix of each alert's actual date and values are that month's
     * alerts. A LinkedHashMap keeps the insertion order, so sections follow the order of the
     * sorted list.
     */
    private HashMap<String, ArrayList> mappedAlerts;

    private TextView mLLAlertGuide;
    /**
     * Shared by deleteDocAlert and archiveReminder. Each call replaces it with a new dialog, and
     * every response path of the matching network call dismisses it.
     */
    private ProgressDialog mProgressDialog;


    public AlertDocumentFragment() {
    }

    public static AlertFragment newInstance() {
        return new AlertFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the host activity is a HomeActivity; the cast throws ClassCastException
        // otherwise.
        mHomeActivity = (HomeActivity) getActivity();
        // Only WRITE_CALENDAR is asked for here, under code 101. onRequestPermissionsResult then
        // chains a READ_CALENDAR request under code 102.
        if (ActivityCompat.checkSelfPermission(mHomeActivity, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{Manifest.permission.WRITE_CALENDAR}, 101);

        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.reminder_fragment, container, false);
        // The list is looked up by view tag rather than id, so the layout must carry the tag
        // "allAlertListView".
        list = (HeaderListView) rootView.findViewWithTag("allAlertListView");
        mHomeActivity = ((HomeActivity) getActivity());

        mLLAlertGuide = (TextView) rootView.findViewById(R.id.tv_folder_guide);
        mLLAddAlert = (LinearLayout) rootView.findViewById(R.id.ll_add_new_folder);
        mTVCompletedReminder = (TextView) rootView.findViewById(R.id.tv_show_completed_reminder);
        mTVCompletedReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mHomeActivity, CompletedReminderActivity.class);
                // Request code 1004 makes onActivityResult reload the alerts from the database
                // whatever the result code.
                startActivityForResult(intent, 1004);
            }
        });
        // The in-layout add row stays hidden. Adding an alert goes through the activity's floating
        // action button instead.
        mLLAddAlert.setVisibility(View.GONE);
        mLLAlertGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGuideToAlert();
            }
        });
        // The floating action button belongs to the activity. onResume sets this listener again so
        // the button opens this fragment's add screen each time the fragment returns to the front.
        mHomeActivity.getFab().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddAlert();
            }
        });
        mixpanel = MixpanelAPI.getInstance(mHomeActivity, "YOUR_MIXPANEL_TOKEN");
        // Runs after list is assigned because setmAlertDto_s, reached from the database callback,
        // sets the adapter on list.
        fetchAlert();
        return rootView;
    }

    protected void showGuideToAlert() {
        Intent intent = new Intent(mHomeActivity, GuideToAlert.class);
        // Request code 1001 has no case in onActivityResult, so returning from the guide does not
        // refresh the list.
        startActivityForResult(intent, 1001);
    }

    protected void showAddAlert() {
        mixpanel.track("Add alerts to documents (C)");
        Intent intent = new Intent(mHomeActivity, AddFolderReminderActivity.class);
        // The static selection is cleared before starting, so the add screen opens without a
        // container left from an earlier visit. Code 1002 triggers a server refresh on RESULT_OK.
        AddFolderReminderActivity.mSelectedContainer = null;
        startActivityForResult(intent, 1002);
    }

    @Override
    public void onDestroy() {
        // Sends any queued analytics events before the fragment is destroyed.
        if (mixpanel != null) {
            mixpanel.flush();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 (add) refetches from the server on RESULT_OK. 1003 (edit) reloads from the database
        // on RESULT_OK. 1004 (completed list) always reloads from the database.
        switch (requestCode) {
            case 1002: {
                if (resultCode == Activity.RESULT_OK)
                    fetchFolderlertfromServer();
            }
            break;
            case 1003: {
                if (resultCode == Activity.RESULT_OK)
                    fetchAlert();
            }
            break;
            case 1004: {
                fetchAlert();
            }
            break;
        }
    }

    /**
     * Requests alerts with the argument "0". On a successful, non-empty response it wipes the
     * stored alerts and delegate users and inserts the new data. An empty list, an unsuccessful
     * response or a network failure leaves the database untouched, and onFailure ignores the
     * error.
     */
    private void fetchDocAlertfromServer() {
        ApiInterface apiService =
                ServiceGenerator.createService(ApiInterface.class);

        Call<ResponseAlertDto> call = apiService.fetchAlert("0");

        call.enqueue(new Callback<ResponseAlertDto>() {
            @Override
            public void onResponse(Call<ResponseAlertDto> call, Response<ResponseAlertDto> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ResponseAlertDto folderlertDto = response.body();
                    if (folderlertDto.getResponse().getData() != null && folderlertDto.getResponse().getData().size() > 0) {
                        // DO Insertion
                        AlertDBHelper.getInstance(mHomeActivity).removeAllAlerts(mHomeActivity);
                        DelegateUserDBHelper.getInstance(mHomeActivity).removeAllDelegateUsers(mHomeActivity);
                        AlertDBHelper.getInstance(mHomeActivity).insertAlerts(mHomeActivity, folderlertDto.getResponse().getData());
                        // Only the first filling response re-reads the database. For example,
                        // count 0 becomes 1 and fetchAlert runs once; if that read is still empty,
                        // fetchAlert calls back here, but the second response stops at this check.
                        if (count == 0) {
                            count = 1;
                            fetchAlert();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseAlertDto> call, Throwable t) {
            }
        });
    }

    /**
     * Same request and replace-all step as fetchDocAlertfromServer, but it ignores count and
     * always re-reads the database after storing. This makes the list show a newly added alert
     * every time.
     */
    private void fetchFolderlertfromServer() {
        ApiInterface apiService =
                ServiceGenerator.createService(ApiInterface.class);

        Call<ResponseAlertDto> call = apiService.fetchAlert("0");

        call.enqueue(new Callback<ResponseAlertDto>() {
            @Override
            public void onResponse(Call<ResponseAlertDto> call, Response<ResponseAlertDto> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ResponseAlertDto folderlertDto = response.body();
                    if (folderlertDto.getResponse().getData() != null && folderlertDto.getResponse().getData().size() > 0) {
                        // DO Insertion
                        AlertDBHelper.getInstance(mHomeActivity).removeAllAlerts(mHomeActivity);
                        DelegateUserDBHelper.getInstance(mHomeActivity).removeAllDelegateUsers(mHomeActivity);
                        AlertDBHelper.getInstance(mHomeActivity).insertAlerts(mHomeActivity, folderlertDto.getResponse().getData());
                        fetchAlert();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseAlertDto> call, Throwable t) {
            }
        });
    }

    /**
     * The query object carries the logged-in user name, the type "ALL" and the query name, and it
     * is passed to the service factory rather than to the call. Unlike the other fetches, any
     * successful response replaces the stored alerts, even when the returned collection is empty.
     */
    private void fetchAlertfromServer() {
        ApiInterface apiService =
                ServiceGenerator.createService(ApiInterface.class, new RequestFindAlertByTypeQuery(TouchDoxApplication.getmUserName(), "ALL", "findAlertsByType"));


        Call<ResponseFindAlertByTypeQuery> call = apiService.findAlertsByType();
        call.enqueue(new Callback<ResponseFindAlertByTypeQuery>() {
            @Override
            public void onResponse(Call<ResponseFindAlertByTypeQuery> call, Response<ResponseFindAlertByTypeQuery> response) {
                if (response.isSuccessful()) {
                    ResponseFindAlertByTypeQuery findAlertByTypeQuery = response.body();
                    AlertDBHelper.getInstance(mHomeActivity).removeAllAlerts(mHomeActivity);
                    DelegateUserDBHelper.getInstance(mHomeActivity).removeAllDelegateUsers(mHomeActivity);
                    AlertDBHelper.getInstance(mHomeActivity).insertAlertsByTypeQuery(mHomeActivity, findAlertByTypeQuery.getCollectionOfAlertDto());
                    fetchAlert();
                }
            }

            @Override
            public void onFailure(Call<ResponseFindAlertByTypeQuery> call, Throwable t) {

            }
        });
    }

    /**
     * Reads the stored "DOCUMENT" alerts and shows them when there are any. An empty result shows
     * an empty list and asks the server. A NO_CONTENT error does the same only while count is 0.
     * Null data and other error codes leave the list as it was.
     */
    private void fetchAlert() {
        AlertDBHelper.getInstance(mHomeActivity).getAllAlerts(mHomeActivity, "DOCUMENT", new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object data) {
                Log.d("MTK", "METHOD START : onSuccess()=" + data);
                if (data != null) {
                    AlertsBO alertsBO = (AlertsBO) data;
                    if (alertsBO.getAlertDtosItems() != null && alertsBO.getAlertDtosItems().size() > 0) {
                        setmAlertDto_s(alertsBO.getAlertDtos());
                    } else {
                        setmAlertDto_s(new ArrayList<AlertDto_>());
                        fetchDocAlertfromServer();
                    }
                }
            }

            @Override
            public void onError(AdxDataError adxDataError) {
                Log.d("MTK", "METHOD START : onError()=" + adxDataError);
                if (adxDataError.getErrorCode() == AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE) {
                    setmAlertDto_s(new ArrayList<AlertDto_>());
                    if (count == 0) {
                        fetchDocAlertfromServer();
                    }
                }
            }
        });
    }

    /**
     * Sorts the given list in place by AlertDto_'s natural order, so the list must be modifiable.
     * A new adapter is then built from the regrouped map rather than updating the old one, which
     * also resets that adapter's calendar-sync set.
     */
    public void setmAlertDto_s(List<AlertDto_> mAlertDto_s) {
        Collections.sort(mAlertDto_s);
        this.mAlertDto_s = mAlertDto_s;
        prepareMappedAlerts();
        sectionAdapter = new AlertSectionAdapter(mHomeActivity);
        sectionAdapter.setMappedAlerts(mappedAlerts);
        list.setAdapter(sectionAdapter);
    }

    private void prepareMappedAlerts() {
        // Rebuilt from scratch on every call, so removing an alert from mAlertDto_s and calling
        // this drops it from the sections.
        mappedAlerts = new LinkedHashMap<String, ArrayList>();
        if (mAlertDto_s != null) {
            for (AlertDto_ alert : mAlertDto_s) {
                // Null, archived and undated alerts get no section. A dated alert's actual date
                // needs at least seven characters, or substring throws.
                if (alert == null || alert.isArchived() || alert.getActualDate() == null) {
                    continue;
                }
                // With a "yyyy-MM-dd HH:mm:ss" date, characters 0 to 6 give "yyyy-MM". Every alert
                // in the same month therefore shares one key, and the sorted input decides which
                // month comes first.
                String yearAndMonth = alert.getActualDate().substring(0, 7);
                ArrayList listForMonth;
                if (mappedAlerts.get(yearAndMonth) != null) {
                    listForMonth = mappedAlerts.get(yearAndMonth);
                } else {
                    listForMonth = new ArrayList();
                    mappedAlerts.put(yearAndMonth, listForMonth);
                }
                System.out.println("this is alert--------->"+alert);
                listForMonth.add(alert);
            }
        }
    }

    public List<AlertDto_> getmAlertDto_s() {
        return mAlertDto_s;
    }

    /**
     * The archive_menu popup offers archive and delete for the tapped alert. Any other item
     * returns false so the menu leaves it unhandled.
     */
    private void showMoreOptions(final AlertDto_ alert, View view) {
        PopupMenu popup = new PopupMenu(mHomeActivity, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.archive_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.archive:
                        archiveReminder(alert);
                        return true;
                    case R.id.delete:
                        deleteDocAlert(alert);
                        return true;
                    default:
                        return false;
                }
            }
        });

        popup.show();
    }

    /**
     * Sends a delete command holding the alert's user name and a one-element id list. On a status
     * of 2000 it removes the alert from the database and reloads the list. Every other outcome,
     * including IO and JSON errors, dismisses the dialog and shows the generic error toast.
     */
    private void deleteDocAlert(final AlertDto_ alert) {
        mProgressDialog = new ProgressDialog(mHomeActivity, AlertDialog.THEME_HOLO_LIGHT);
        // Not cancelable, so the user cannot dismiss it while the request is pending. Only the
        // callbacks below close it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        // Set after show, because ProgressDialog builds its own content when first shown and would
        // replace a layout set earlier.
        mProgressDialog.setContentView(R.layout.progress_layout);

        List<Long> aletIds = new ArrayList<>();
        aletIds.add(alert.getAlertId());

        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class, new RequestDeleteAlertCommand(alert.getUserName(), aletIds));
        Call<ResponseBody> call = apiService.deleteDocAlert();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        String responseString = response.body().string();
                        JSONObject responseObj = new JSONObject(responseString);
                        // getJSONObject and getLong throw JSONException when "response" or
                        // "status" is missing, which sends that case to the JSON catch below. Only
                        // status 2000 counts as success.
                        if (responseObj.getJSONObject("response").getLong("status") == 2000) {
                            AlertDBHelper.getInstance(mHomeActivity).deleteAlerts(alert);
                            fetchAlert();
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        } else {
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            Toast.makeText(mHomeActivity, getResources().getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        Toast.makeText(mHomeActivity, getResources().getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    } catch (JSONException e) {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        Toast.makeText(mHomeActivity, getResources().getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    Toast.makeText(mHomeActivity, getResources().getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(mHomeActivity, getResources().getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Updates the local state before contacting the server. The alert leaves the shown list, is
     * marked archived, and moves from the alert table to the completed table. The server reply
     * only decides the dialog, the update counter and the error toast; it does not restore local
     * changes.
     */
    private void archiveReminder(final AlertDto_ alert) {
        mProgressDialog = new ProgressDialog(mHomeActivity, AlertDialog.THEME_HOLO_LIGHT);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.progress_layout);

        // Removal uses AlertDto_.equals. The map and adapter are rebuilt straight away so the row
        // disappears without waiting for the network.
        mAlertDto_s.remove(alert);
        prepareMappedAlerts();
        sectionAdapter = new AlertSectionAdapter(mHomeActivity);
        sectionAdapter.setMappedAlerts(mappedAlerts);
        list.setAdapter(sectionAdapter);

        // Set before insertCompletedAlert so the stored completed copy carries the archived flag.
        // A later prepareMappedAlerts would also skip it.
        alert.setArchived(true);
        AlertDBHelper.getInstance(mHomeActivity).deleteAlerts(alert);
        AlertDBHelper.getInstance(mHomeActivity).insertCompletedAlert(mHomeActivity, alert);

        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class);
        Call<ResponseBody> call = apiService.archiveReminder(alert.getAlertId());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        String responseString = response.body().string();
                        JSONObject responseObj = new JSONObject(responseString);
                        if (responseObj.getJSONObject("response").getLong("status") == 2000) {
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            // The application-wide update counter grows by one only on a confirmed
                            // archive.
                            TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
                            System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
                        } else {
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            Toast.makeText(mHomeActivity, getResources().getString(R.string.err_msg_rectify_errors), Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        Toast.makeText(mHomeActivity, getResources().getString(R.string.err_msg_rectify_errors), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        Toast.makeText(mHomeActivity, getResources().getString(R.string.err_msg_rectify_errors), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    Toast.makeText(mHomeActivity, getResources().getString(R.string.err_msg_rectify_errors), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(mHomeActivity, getResources().getString(R.string.err_msg_rectify_errors), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Id of the most recently inserted calendar event. The reminder insert below reads it, so it
     * must be set by the event insert in the same call.
     */
    long eventID = -1;

    /**
     * Builds a calendar event whose start is the reminder date and whose end is the actual date.
     * Both are parsed as "yyyy-MM-dd HH:mm:ss" in the device's default time zone. It writes to
     * calendar id 1 and attaches one alert reminder. Any exception is caught and printed,
     * including parse errors, a null insert Uri or a missing calendar permission, so binding a row
     * never fails because of this.
     */
    private void addReminderToGoogleCalender(AlertDto_ alertDto) {
        try {
            long start = 0;
            long end = 0;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            end = (sdf.parse(alertDto.getActualDate()).getTime());
            start = (sdf.parse(alertDto.getReminderDate()).getTime());

            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.CALENDAR_ID, 1);
            values.put(CalendarContract.Events.TITLE, alertDto.getAlertDescription());
            values.put(CalendarContract.Events.DTSTART, start);
            values.put(CalendarContract.Events.DTEND, end);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, "UTC/GMT +5:30");
            values.put(CalendarContract.Events.HAS_ALARM, 1);
            values.put(CalendarContract.Events.STATUS, alertDto.getStatus());
            // Existing instances in the start-end window that match the description cause events
            // with the same title, start and end to be deleted before the new insert, so repeated
            // calls do not stack up copies. The Cursor from query is closed after counting.
            Cursor instances = CalendarContract.Instances.query(mHomeActivity.getContentResolver(), new String[]{
                    CalendarContract.Events._ID,
                    CalendarContract.Instances.BEGIN,
                    CalendarContract.Instances.END,
                    CalendarContract.Instances.EVENT_ID}, start, end, alertDto.getAlertDescription());
            int instanceCount = instances.getCount();
            instances.close();
            // Both branches insert the same values; the only difference is that matching events
            // are deleted first. Because the delete matches title, start and end exactly, events
            // with a changed time are not removed.
            if (instanceCount > 0) {
                mHomeActivity.getContentResolver().delete(Uri.parse("content://com.android.calendar/events"), " title=? AND dtstart=? AND dtend=? ", new String[]{alertDto.getAlertDescription(), String.valueOf(start), String.valueOf(end)});


                Uri uri = mHomeActivity.getApplicationContext().getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), values);
                // The provider returns the new event's Uri, and its last path segment is the
                // numeric event id.
                eventID = Long.parseLong(uri.getLastPathSegment());
            } else {

                Uri uri = mHomeActivity.getApplicationContext().getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), values);
                eventID = Long.parseLong(uri.getLastPathSegment());
            }


            ContentValues reminders = new ContentValues();
            reminders.put(CalendarContract.Reminders.EVENT_ID, eventID);
            reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // 1440 minutes fires the alert 24 hours before the event start.
            reminders.put(CalendarContract.Reminders.MINUTES, 1440);
            mHomeActivity.getApplicationContext().getContentResolver().insert(Uri.parse("content://com.android.calendar/reminders"), reminders);

        } catch (Exception e) {
            System.out.println("Error in adding event on calendar" + e.getMessage());
        }


    }

    @Override
    public void onResume() {
        super.onResume();

        // Sets the floating action button listener again on every resume so it opens this
        // fragment's add screen.
        mHomeActivity.getFab().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddAlert();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, as when the request is interrupted, counts as not granted.
        boolean permissionsGranted = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        switch (requestCode) {
            // A WRITE_CALENDAR grant moves on to asking READ_CALENDAR under code 102. A denial
            // shows a dialog only when a rationale should be shown. Its positive button moves on
            // to READ_CALENDAR, and its negative button asks WRITE_CALENDAR again. When the system
            // says no rationale is needed, nothing more happens.
            case 101:


                if (permissionsGranted) {

                    requestPermissions(new String[]{Manifest.permission.READ_CALENDAR}, 102);

                } else {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(mHomeActivity, Manifest.permission.WRITE_CALENDAR);
                        if (shouldShowRationale) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mHomeActivity);
                            builder.setTitle(R.string.permission_denied_heading);
                            builder.setMessage(R.string.permission_denied_message);
                            builder.setPositiveButton(R.string.i_am_sure_heading, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    requestPermissions(new String[]{Manifest.permission.READ_CALENDAR}, 102);
                                }
                            });
                            builder.setNegativeButton(R.string.retry_heading, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    requestPermissions(new String[]{Manifest.permission.WRITE_CALENDAR}, 101);
                                }
                            });
                            builder.show();
                        }
                    }
                }
                break;
            // A READ_CALENDAR grant needs no further step here. A denial with rationale shows a
            // dialog whose positive button just closes it and whose negative button asks again.
            case 102:

                if (permissionsGranted) {

                    int grantedStatus = grantResults[0];
                } else {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(mHomeActivity, Manifest.permission.READ_CALENDAR);
                        if (shouldShowRationale) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mHomeActivity);
                            builder.setTitle(R.string.permission_denied_heading);
                            builder.setMessage(R.string.permission_denied_message);
                            builder.setPositiveButton(R.string.i_am_sure_heading, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            builder.setNegativeButton(R.string.retry_heading, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    // This request uses code 101, so its result is handled by the
                                    // WRITE_CALENDAR branch above. If granted, that branch asks
                                    // READ_CALENDAR again under 102.
                                    requestPermissions(new String[]{Manifest.permission.READ_CALENDAR}, 101);
                                }
                            });
                            builder.show();
                        }
                    }
                }

                break;
        }
    }

    /**
     * The alert is handed over through the static field before the screen starts. Code 1003
     * reloads the list from the database when the editor returns RESULT_OK.
     */
    private void showUpdateAlertActivity(AlertDto_ mAlertToModify) {
        Intent intent = new Intent(mHomeActivity, AddAlertActivity.class);
        AddAlertActivity.mAlertToModify = mAlertToModify;
        startActivityForResult(intent, 1003);
    }

    /**
     * Presents mappedAlerts as sections, one per month key in map order, with one row per alert.
     * Month names are read from resources once in the constructor and looked up by the two-digit
     * month.
     */
    public class AlertSectionAdapter extends SectionAdapter {

        private LayoutInflater inflater;
        private Activity activity;
        private String dueString;
        private String jan;
        private String feb;
        private String mar;
        private String apr;
        private String may;
        private String jun;
        private String jul;
        private String aug;
        private String sep;
        private String oct;
        private String nov;
        private String dec;
        /**
         * Maps "01" through "12" to the localized month names used in section headers.
         */
        private HashMap<String, String> monthMap = new HashMap<String, String>();
        private HashMap<String, ArrayList> mappedAlerts;
        /**
         * Alert ids already written to the calendar by this adapter. A new adapter starts empty,
         * so each rebuild syncs every visible alert once more.
         */
        private Set<Long> mCalendarSyncedIds = new HashSet<Long>();

        public AlertSectionAdapter(Activity activity) {
            this.activity = activity;
            inflater = LayoutInflater.from(this.activity);
            dueString = activity.getResources().getString(R.string.alert_due);
            jan = activity.getResources().getString(R.string.month_jan);
            feb = activity.getResources().getString(R.string.month_feb);
            mar = activity.getResources().getString(R.string.month_mar);
            apr = activity.getResources().getString(R.string.month_apr);
            may = activity.getResources().getString(R.string.month_may);
            jun = activity.getResources().getString(R.string.month_jun);
            jul = activity.getResources().getString(R.string.month_jul);
            aug = activity.getResources().getString(R.string.month_aug);
            sep = activity.getResources().getString(R.string.month_sep);
            oct = activity.getResources().getString(R.string.month_oct);
            nov = activity.getResources().getString(R.string.month_nov);
            dec = activity.getResources().getString(R.string.month_dec);

            monthMap.put("01", jan);
            monthMap.put("02", feb);
            monthMap.put("03", mar);
            monthMap.put("04", apr);
            monthMap.put("05", may);
            monthMap.put("06", jun);
            monthMap.put("07", jul);
            monthMap.put("08", aug);
            monthMap.put("09", sep);
            monthMap.put("10", oct);
            monthMap.put("11", nov);
            monthMap.put("12", dec);
        }

        private HomeActivity getHomeActivity() {
            return (HomeActivity) activity;
        }

        public HashMap<String, ArrayList> getMappedAlerts() {
            return mappedAlerts;
        }

        public void setMappedAlerts(HashMap<String, ArrayList> mappedAlerts) {
            this.mappedAlerts = mappedAlerts;
        }

        /**
         * setMappedAlerts must be called before the list asks for sections, or mappedAlerts is
         * null here.
         */
        @Override
        public int numberOfSections() {
            return mappedAlerts.size();
        }

        @Override
        public int numberOfRows(int section) {
            // A section number is mapped to a key by its position in the map's iteration order.
            // Out-of-range sections get zero rows.
            Set<String> mapkey = mappedAlerts.keySet();
            Object[] keys = mapkey.toArray();

            if (section >= 0 && section < mapkey.size()) {
                String key = (String) keys[section];
                ArrayList listValues = mappedAlerts.get(key);
                if (listValues != null) {
                    return listValues.size();
                }
            }
            return 0;
        }

        /**
         * Always null. Rows are read through getAlert instead.
         */
        @Override
        public Object getRowItem(int section, int row) {
            return null;
        }

        /**
         * Returns null for any section or row outside the map, so callers must handle a missing
         * alert.
         */
        private AlertDto_ getAlert(int section, int row) {
            Set<String> mapkey = mappedAlerts.keySet();
            Object[] keys = mapkey.toArray();

            if (section >= 0 && section < mapkey.size()) {
                String key = (String) keys[section];
                ArrayList listValues = mappedAlerts.get(key);
                if (listValues != null && row >= 0 && row < listValues.size()) {
                    return ((AlertDto_) listValues.get(row));
                }
            }
            return null;
        }


        @Override
        public boolean hasSectionHeaderView(int section) {
            return true;
        }


        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = (activity.getLayoutInflater().inflate((activity.getResources().getLayout(R.layout.alert_layout_headerview)), null));
            }
            // For a key such as "yyyy-07", characters 5 to 6 give "07", which monthMap turns into
            // the month_jul text. The header then reads that month name, a space, and characters 0
            // to 3 as the year.
            Object[] keyObject = mappedAlerts.keySet().toArray();
            String key = (String) keyObject[section];
            String month = key.substring(5, 7);
            String year = key.substring(0, 4);
            month = monthMap.get(month);
            TextView txSectionHeader = (TextView) convertView.findViewById(R.id.alertHeader);
            txSectionHeader.setText(month + " " + year);
            return convertView;

        }

        @Override
        public View getRowView(int section, int row, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_new_alert_list, parent, false);
            }
            final TextView mDocName;

            final AlertDto_ alert = getAlert(section, row);
            // Rows with no alert are returned as inflated, without text, listeners or calendar
            // sync.
            if (alert == null) {
                return convertView;
            }
            // Only alerts created by the logged-in user show the more-options icon. The click
            // listener is attached either way, but a hidden icon cannot be tapped.
            if (alert.getUserName().equals(TouchDoxApplication.getmUserName())) {
                ((ImageView) convertView.findViewById(R.id.iv_more_alert)).setVisibility(View.VISIBLE);
            } else {
                ((ImageView) convertView.findViewById(R.id.iv_more_alert)).setVisibility(View.GONE);
            }
            ((ImageView) convertView.findViewById(R.id.iv_more_alert)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showMoreOptions(alert, view);
                }
            });
            ((TextView) convertView.findViewById(R.id.tv_alert_name)).setText(Html.fromHtml(alert.getAlertDescription()));
            ((TextView) convertView.findViewById(R.id.tv_alert_date)).setBackgroundDrawable(null);
            // The date view's background is cleared just above, so a recycled row does not keep
            // another row's highlight when this alert is not due today.
            if (alert.getActualDate() != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                String alertDate = AdxDBUtils.getDateFromSqliteInServerFormat(alert.getActualDate());
                String alertDateTimeToDisplay = AdxDBUtils.getDateTimeForAlertFormat(alert.getActualDate());
                String alertTimeToDisplay = AdxDBUtils.getTimeForAlertFormat(alert.getActualDate());
                // Compares the alert's date with today's date formatted as "yyyy-MM-dd". A match
                // gets the highlighted border and shows only the time; other days show the date
                // and time.
                if (alertDate != null && alertDate.equals(sdf.format(date))) {
                    // setBackground exists only from Jelly Bean (API 16), so older devices use
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        ((TextView) convertView.findViewById(R.id.tv_alert_date)).setBackgroundDrawable(getHomeActivity().getResources().getDrawable(R.drawable.border_signup_new));
                    } else {
                        ((TextView) convertView.findViewById(R.id.tv_alert_date)).setBackground(getHomeActivity().getResources().getDrawable(R.drawable.border_signup_new));
                    }
                    ((TextView) convertView.findViewById(R.id.tv_alert_date)).setText(dueString + " " + alertTimeToDisplay);
                } else {
                    ((TextView) convertView.findViewById(R.id.tv_alert_date)).setText(dueString + " " + alertDateTimeToDisplay);
                }
            }
            mDocName = (TextView) convertView.findViewById(R.id.tv_document_name);
            // A document id of 0 means no attachment, so the attachment area is hidden. Otherwise
            // the document is looked up and its name is shown once the callback runs.
            if (alert.getDocumentId() == 0) {
                convertView.findViewById(R.id.layout_attachment).setVisibility(View.GONE);
            } else {
                convertView.findViewById(R.id.layout_attachment).setVisibility(View.VISIBLE);
                DocumentDBHelper.getInstance(getHomeActivity()).getDocumentsById(alert.getDocumentId(), new IAdxDataManagerCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        DocumentDto documentDto = null;
                        List<DocumentDto> documentDtoList = (List<DocumentDto>) data;
                        // Keeps the last DocumentDto of the returned list as the one whose name is
                        // shown.
                        for (DocumentDto documentDtos : documentDtoList) {
                            documentDto = documentDtos;
                        }
                        mDocName.setVisibility(View.VISIBLE);
                        mDocName.setText(documentDto.getName());
                    }

                    @Override
                    public void onError(AdxDataError e) {

                    }
                });
            }
            // Stores the alert on the row view so code holding the view can reach its alert.
            convertView.setTag(alert);
            // Each alert is written to the calendar provider once per adapter, on its first bind.
            // The delete-then-insert step above keeps later adapters from creating duplicates.
            if (mCalendarSyncedIds.add(alert.getAlertId())) {
                addReminderToGoogleCalender(alert);
            }
            return convertView;

        }

        @Override
        public void onRowItemClick(AdapterView<?> parent, View view, int section, int row, long rowId) {
            super.onRowItemClick(parent, view, section, row, rowId);

            // Tapping a row opens the edit screen for that alert under request code 1003.
            final AlertDto_ alert = getAlert(section, row);
            showUpdateAlertActivity(alert);


        }


    }
}
