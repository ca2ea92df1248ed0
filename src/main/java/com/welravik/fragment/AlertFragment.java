/*
 * Shows the user's reminders as a month-sectioned header list and lets them add, edit, archive and
 * delete reminders and mirror them into the device calendar. Alerts are read from the local SQLite
 * store through AlertDBHelper.getAllAlerts, then setmAlertDto_s sorts them, prepareMappedAlerts
 * groups them by month into mappedAlerts, and a new AlertSectionAdapter is installed on the list.
 * When the store has no alerts, fetchFolderlertfromServer downloads them, replaces the stored
 * alerts and delegate users, and calls fetchAlert again. Results from the add, edit and
 * completed-reminder screens start a local reload or a server fetch. Binding a row writes that
 * alert to the device calendar, which needs the calendar permissions requested in onCreate and
 * onRequestPermissionsResult.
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be hosted by HomeActivity: onCreate and onCreateView cast getActivity() to it, and
 * onCreateView and onResume take over its floating action button.
 */
public class AlertFragment extends Fragment {


    private LinearLayout mLLAddAlert;
    private TextView mLLAlertGuide;
    private TextView mTVCompletedReminder;
    private HomeActivity mHomeActivity;

    /**
     * Sorted list as last given to setmAlertDto_s. It can still contain archived alerts, which
     * prepareMappedAlerts leaves out of the sections; archiveReminder removes entries from it
     * directly.
     */
    private List<AlertDto_> mAlertDto_s;
    private HeaderListView list;
    /**
     * Maps a "yyyy-MM" key to that month's alerts. It is built as a LinkedHashMap, and the adapter
     * turns the key set into an array, so section i is the i-th key in insertion order.
     */
    private HashMap<String, ArrayList> mappedAlerts;
    private View rootView;
    private MixpanelAPI mixpanel;
    /**
     * Shared by deleteDocAlert and archiveReminder; each call replaces it, and every callback path
     * dismisses it only if it is still showing.
     */
    private ProgressDialog mProgressDialog;

    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Rebuilt on every refresh, which also gives it a new empty mCalendarSyncedIds set, so alerts
     * are written to the calendar again after each reload.
     */
    private AlertSectionAdapter sectionAdapter;

    /**
     * Id of the calendar event most recently inserted by addReminderToGoogleCalender, read from
     * the returned URI; it stays -1 until the first insert succeeds and links the reminder row to
     * its event.
     */
    long eventID = -1;

    /**
     * Creates the fragment with no arguments bundle; everything it shows comes from the host
     * activity and the local store.
     */
    public static AlertFragment newInstance() {
        AlertFragment fragment = new AlertFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the host is not a HomeActivity.
        mHomeActivity = (HomeActivity) getActivity ();

        boolean hasCalendarAccess;
        // True when WRITE_CALENDAR has not been granted, so the request below is sent only while
        // that permission is missing.
        hasCalendarAccess = ActivityCompat.checkSelfPermission(mHomeActivity, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED;
        if (hasCalendarAccess) {
            // Code 101 routes the answer to this fragment's onRequestPermissionsResult, which then
            // asks for READ_CALENDAR under code 102.
            requestPermissions(new String[]{Manifest.permission.WRITE_CALENDAR}, 101);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.alert_fragment, container, false);

        // The list is found by its view tag rather than by an id.
        list = (HeaderListView) rootView.findViewWithTag("allAlertListView");
        mHomeActivity = (HomeActivity) getActivity ();

        mLLAlertGuide = (TextView) rootView.findViewById(R.id.tv_folder_guide);
        mLLAddAlert = (LinearLayout) rootView.findViewById(R.id.ll_add_new_folder);
        mTVCompletedReminder = (TextView) rootView.findViewById(R.id.tv_show_completed_reminder);
        mTVCompletedReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent completedRem = new Intent(mHomeActivity, CompletedReminderActivity.class);
                // Code 1004 makes onActivityResult reload the local store whatever the result code
                // is.
                startActivityForResult(completedRem, 1004);

            }
        });
        // The in-layout add row stays hidden; new alerts are started from the host's floating
        // action button instead.
        mLLAddAlert.setVisibility(View.GONE);
        mLLAlertGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGuideToAlert();
            }
        });

        // The button belongs to the host activity, so onResume sets this same listener again each
        // time the fragment resumes.
        mHomeActivity.getFab().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddAlert();
            }
        });

        // The Mixpanel instance is used to track the add-alert event and is flushed in onDestroy.
        mixpanel =
                MixpanelAPI.getInstance(mHomeActivity, "YOUR_MIXPANEL_TOKEN");

        // Fills the list from the local store; the adapter is set from the async callback, not
        // before this method returns.
        fetchAlert();

        return rootView;
    }


    /**
     * Code 1001 has no case in onActivityResult, so whatever the guide screen returns is ignored.
     */
    protected void showGuideToAlert() {

        Intent guideIntent = new Intent(mHomeActivity,GuideToAlert.class);
        startActivityForResult(guideIntent, 1001);
    }

    /**
     * The edit target reaches AddAlertActivity through its static mAlertToModify field, so it is
     * cleared here, while showUpdateAlertActivity sets it. An OK result under code 1002 triggers a
     * server fetch.
     */
    protected void showAddAlert() {
        mixpanel.track("Add alerts to documents (C)");
        Intent addAlertIntent = new Intent(mHomeActivity, AddAlertActivity.class);
        AddAlertActivity.mAlertToModify=null;
        startActivityForResult(addAlertIntent, 1002);

    }

    @Override
    public void onDestroy() {
        // Sends any queued analytics events before the fragment goes away.
        if (mixpanel != null)
            mixpanel.flush();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1002 (add, OK result) refetches from the server, 1003 (edit, OK result) reloads the
        // local store, 1004 (completed reminders) reloads on any result; other codes are ignored.
        switch (requestCode) {
            case 1002:
                if (resultCode == Activity.RESULT_OK) {
                    fetchFolderlertfromServer();
                }
                break;
            case 1003:
                if (resultCode == Activity.RESULT_OK) {
                    fetchAlert();
                }
                break;
            case 1004:
                fetchAlert();
                break;

        }
    }

    /**
     * Asks the fetchAlert endpoint with id "0". Only a successful response with a non-empty list
     * changes anything; empty lists, error statuses and network failures leave the store and the
     * list as they were.
     */
    private void fetchDocAlertfromServer() {
        ApiInterface alertApiService =
                ServiceGenerator.createService(ApiInterface.class);

        String documentId = "0";
        Call<ResponseAlertDto> call = alertApiService.fetchAlert(documentId);
        call.enqueue(new Callback<ResponseAlertDto>() {
            @Override
            public void onResponse(Call<ResponseAlertDto> call, retrofit2.Response<ResponseAlertDto> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ResponseAlertDto responseAlert = response.body();

                    if (responseAlert.getResponse().getData() != null && responseAlert.getResponse().getData().size() > 0) {
                        // Both tables are cleared before the insert, so rows from an earlier
                        // download do not remain next to the new ones.
                        AlertDBHelper.getInstance(mHomeActivity).removeAllAlerts(mHomeActivity);
                        DelegateUserDBHelper.getInstance(mHomeActivity).removeAllDelegateUsers(mHomeActivity);
                        AlertDBHelper.getInstance(mHomeActivity).insertAlerts(mHomeActivity, responseAlert.getResponse().getData());
                        // Reached only with a non-empty list, so when the server returns nothing
                        // fetchAlert is not called back and the two methods do not loop.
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
     * Same flow as fetchDocAlertfromServer but with id "1"; this is the fetch fetchAlert uses when
     * the store is empty and the one run after an alert is added.
     */
    private void fetchFolderlertfromServer() {
        ApiInterface alertApiService =
                ServiceGenerator.createService(ApiInterface.class);

        String documentId = "1";
        Call<ResponseAlertDto> call = alertApiService.fetchAlert(documentId);
        call.enqueue(new Callback<ResponseAlertDto>() {
            @Override
            public void onResponse(Call<ResponseAlertDto> call, retrofit2.Response<ResponseAlertDto> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ResponseAlertDto responseAlert = response.body();

                    if (responseAlert.getResponse().getData() != null && responseAlert.getResponse().getData().size() > 0) {
                        // Clearing first keeps the store holding just this response; fetchAlert
                        // then sees a non-empty store and does not call back here.
                        AlertDBHelper.getInstance(mHomeActivity).removeAllAlerts(mHomeActivity);
                        DelegateUserDBHelper.getInstance(mHomeActivity).removeAllDelegateUsers(mHomeActivity);
                        AlertDBHelper.getInstance(mHomeActivity).insertAlerts(mHomeActivity, responseAlert.getResponse().getData());
                        fetchAlert();

                    }
                }

            }

            // Network failures are ignored; the list keeps whatever fetchAlert last showed.
            @Override
            public void onFailure(Call<ResponseAlertDto> call, Throwable t) {


            }
        });

    }

    /**
     * Sends a findAlertsByType query for the signed-in user with type "ALL"; the query object is
     * passed to createService rather than to the call.
     */
    private void fetchAlertfromServer() {
        RequestFindAlertByTypeQuery requestSearchUserQuery = new RequestFindAlertByTypeQuery(TouchDoxApplication.getmUserName(), "ALL",
                "findAlertsByType");
        ApiInterface alertApiService =
                ServiceGenerator.createService(ApiInterface.class, requestSearchUserQuery);

        Call<ResponseFindAlertByTypeQuery> call = alertApiService.findAlertsByType();
        call.enqueue(new Callback<ResponseFindAlertByTypeQuery>() {
            @Override
            public void onResponse(Call<ResponseFindAlertByTypeQuery> call, Response<ResponseFindAlertByTypeQuery> response) {
                if (response.isSuccessful()) {
                    ResponseFindAlertByTypeQuery responseAlert = response.body();
                    // Unlike the two fetches above, this clears and refills the store on any
                    // successful HTTP status, without checking that the collection is non-empty.
                    AlertDBHelper.getInstance(mHomeActivity).removeAllAlerts(mHomeActivity);
                    DelegateUserDBHelper.getInstance(mHomeActivity).removeAllDelegateUsers(mHomeActivity);
                    AlertDBHelper.getInstance(mHomeActivity).insertAlertsByTypeQuery(mHomeActivity, responseAlert.getCollectionOfAlertDto());
                    fetchAlert();
                }

            }

            @Override
            public void onFailure(Call<ResponseFindAlertByTypeQuery> call, Throwable t) {

            }
        });

    }

    /**
     * Reads all stored alerts asynchronously. With items it shows them; with none, or with a
     * NO_CONTENT_IN_DB error, it shows an empty list and asks the server. Null data and other
     * error codes leave the list unchanged.
     */
    private void fetchAlert() {
        AlertDBHelper.getInstance(mHomeActivity).getAllAlerts(mHomeActivity, new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object data) {
                Log.d("MTK", "METHOD START : onSuccess()=" + data);

                if (data != null) {
                    AlertsBO alertsBO = (AlertsBO) data;
                    // The emptiness test reads getAlertDtosItems, while the list shown comes from
                    // getAlertDtos.
                    if (alertsBO.getAlertDtosItems() != null && alertsBO.getAlertDtosItems().size() > 0) {

                        setmAlertDto_s(alertsBO.getAlertDtos());
                    } else {
                        // Showing an empty list first clears stale rows while the server request
                        // is still running.
                        setmAlertDto_s(new ArrayList<AlertDto_>());
                        fetchFolderlertfromServer();
                    }
                }
            }

            @Override
            public void onError(AdxDataError error) {
                Log.d("MTK", "METHOD START : onError()=" + error);
                if (error.getErrorCode() == AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE){
                    setmAlertDto_s(new ArrayList<AlertDto_>());
                    fetchFolderlertfromServer();
                }
            }
        });
    }

    /**
     * Sorts the given list in place by AlertDto_'s natural order, and that order becomes the
     * section and row order because the grouping map keeps insertion order. Needs a non-null list
     * and must run after onCreateView has set the list view.
     */
    public void setmAlertDto_s(List<AlertDto_> mAlertDto_s) {

        Collections.sort(mAlertDto_s);

        this.mAlertDto_s = mAlertDto_s;
        prepareMappedAlerts();
        // A fresh adapter means a fresh calendar-sync set, so rows bound after this call are
        // written to the calendar again.
        sectionAdapter = new AlertSectionAdapter(mHomeActivity);
        sectionAdapter.setMappedAlerts(mappedAlerts);
        list.setAdapter(sectionAdapter);
    }

    // Groups the non-archived alerts by the "yyyy-MM" prefix of their due date.
    private void prepareMappedAlerts() {
        // Rebuilt from scratch on each call; an adapter already holding the previous map keeps
        // that map unchanged.
        mappedAlerts = new LinkedHashMap<String, ArrayList>();

        if (mAlertDto_s != null) {
            Iterator iterator = mAlertDto_s.iterator();
            while (iterator.hasNext()) {
                AlertDto_ alertDto_ = (AlertDto_) iterator.next();
                if (alertDto_ != null) {
                    if (alertDto_.isArchived()) {
                        continue;
                    }
                    String actualDate = alertDto_.getActualDate();

                    if (actualDate == null) {
                        continue;
                    }

                    // The first seven characters of a date shaped like yyyy-MM-dd HH:mm:ss are
                    // yyyy-MM, so all alerts of one month share a key; a date shorter than seven
                    // characters throws StringIndexOutOfBoundsException.
                    String monthAndYear = actualDate.substring(0, 7);
                    ArrayList alerts = null;
                    // The first alert of a month creates and registers that month's list; later
                    // alerts of the same month are appended to it.
                    if (mappedAlerts.get(monthAndYear) != null) {
                        alerts = mappedAlerts.get(monthAndYear);
                    } else {
                        alerts = new ArrayList();
                        mappedAlerts.put(monthAndYear, alerts);
                    }
                    System.out.println("this is alert--------->" + alertDto_);
                    alerts.add(alertDto_);
                }

            }
        }
    }

    /**
     * Returns the same list instance the fragment holds, not a copy.
     */
    public List<AlertDto_> getmAlertDto_s() {

        return this.mAlertDto_s;
    }

    /**
     * Shows the archive_menu popup next to the tapped icon; returning true marks the archive or
     * delete item as handled, and false lets other items fall through.
     */
    private void showMoreOptions(final AlertDto_ alert, View view) {

        PopupMenu popup = new PopupMenu(mHomeActivity, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.archive_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {


            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.archive:
                        archiveReminder(alert);
                        return true;


                    case R.id.delete:
                        deleteDocAlert(alert);
                        return true;
                }
                return false;
            }
        });

        popup.show();
    }

    /**
     * Deletes on the server first and changes the local store only after the server confirms. A
     * modal progress dialog blocks the screen until the call ends, and every failure path
     * dismisses it and shows the error_occured toast.
     */
    private void deleteDocAlert(final AlertDto_ alert) {
        mProgressDialog = new ProgressDialog(mHomeActivity, ProgressDialog.THEME_HOLO_LIGHT);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.progress_layout);

        List<Long> alertId = new ArrayList<>();
        // The delete command carries a list of ids; here it always holds just the one alert.
        alertId.add(alert.getAlertId());

        ApiInterface alertApiService =
                ServiceGenerator.createService(ApiInterface.class, new RequestDeleteAlertCommand(alert.getUserName(), alertId));

        Call<ResponseBody> call = alertApiService.deleteDocAlert();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

                if (response.isSuccessful() && response.body() != null) {
                    try {
                        // Reads the whole body as a string. A body such as
                        // {"response":{"status":2000}} gives statusId 2000 and leads to the local
                        // delete; any other status gives the error toast, and a missing "response"
                        // or "status" key throws JSONException into the catch below.
                        String responseObj = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseObj);
                        JSONObject jsonStatusResObj = jsonObject.getJSONObject("response");
                        long statusId = jsonStatusResObj.getLong("status");
                        if (statusId == 2000) {

                            AlertDBHelper.getInstance(mHomeActivity).deleteAlerts(alert);
                            // Reloads from the store; if this was the last alert, the store is now
                            // empty and fetchAlert asks the server again.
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

                    }catch(IOException e){
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        Toast.makeText(mHomeActivity, getResources().getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    } catch(JSONException e){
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
     * Archives optimistically: the alert leaves the list and moves from the alerts table to the
     * completed table before the server is asked. A server refusal or failure only shows the
     * err_msg_rectify_errors toast; the local change is not undone.
     */
    private void archiveReminder(final AlertDto_ alert) {

        mProgressDialog = new ProgressDialog(mHomeActivity, ProgressDialog.THEME_HOLO_LIGHT);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.progress_layout);
        // remove(Object) finds the entry through AlertDto_'s equals; the regrouping and new
        // adapter make the row disappear at once.
        mAlertDto_s.remove(alert);
        prepareMappedAlerts();
        sectionAdapter = new AlertSectionAdapter(mHomeActivity);
        sectionAdapter.setMappedAlerts(mappedAlerts);
        list.setAdapter(sectionAdapter);
        // Set before insertCompletedAlert, so the row written to the completed table is already
        // marked archived.
        alert.setArchived(true);
        AlertDBHelper.getInstance(mHomeActivity).deleteAlerts(alert);
        AlertDBHelper.getInstance(mHomeActivity).insertCompletedAlert(mHomeActivity,alert);
        ApiInterface alertApiService =
                ServiceGenerator.createService(ApiInterface.class);

        Call<ResponseBody> call = alertApiService.archiveReminder(alert.getAlertId());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                if (response.isSuccessful() && response.body() != null) {


                    try {
                        String responseObj = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseObj);
                        JSONObject jsonStatusResObj = jsonObject.getJSONObject("response");
                        long statusId = jsonStatusResObj.getLong("status");
                        if (statusId == 2000) {

                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            // Each archive the server confirms raises the application's update
                            // count by exactly one, through a read, increment and write.
                            long doxUpdateCount = TouchDoxApplication.getUpdateCount();
                            doxUpdateCount++;
                            TouchDoxApplication.setUpdateCount(doxUpdateCount);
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
     * Writes the alert as a calendar event, using the reminder date as the start and the actual
     * date as the end, then adds a popup reminder. Any exception, such as an unparsable date, a
     * refused permission or a null insert result, is caught and printed, and nothing is shown to
     * the user.
     */
    private void addReminderToGoogleCalender(AlertDto_ alert) {

        try {

            // Parses with the device's default time zone, so the millisecond values depend on that
            // setting.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date eventEndDate = formatter.parse(alert.getActualDate());
            long eventEndTime = eventEndDate.getTime();

            // Set Start Date and Time
            Date eventStartDate = formatter.parse(alert.getReminderDate());
            long eventStartTime = eventStartDate.getTime();

            // Set ContentValues object
            ContentValues event = new ContentValues();

            // Set 'Calendar ID'
            event.put(CalendarContract.Events.CALENDAR_ID, 1);
            // Set 'Event Title'
            event.put(CalendarContract.Events.TITLE, alert.getAlertDescription());
            // Set 'Event Starting Date'
            event.put(CalendarContract.Events.DTSTART, eventStartTime);
            // Set 'Event Ending Date'
            event.put(CalendarContract.Events.DTEND, eventEndTime);

            // Set 'Event Status'
            event.put(CalendarContract.Events.STATUS, alert.getStatus());

            event.put(CalendarContract.Events.EVENT_TIMEZONE, "UTC/GMT +5:30");

            event.put(CalendarContract.Events.HAS_ALARM, 1);
            // Only the number of matching instances is used, not these columns.
            String[] CAL_PROJECTION = new String[]{
                    CalendarContract.Instances._ID,
                    CalendarContract.Instances.BEGIN,
                    CalendarContract.Instances.END,
                    CalendarContract.Instances.EVENT_ID
            };

            Uri uri;
            // Looks for existing instances in the same time window that match the alert
            // description. If any are found, the event with that title, start and end is deleted before
            // inserting, so repeated row binds do not pile up duplicates.
            final Cursor cursor1 = CalendarContract.Instances.query(mHomeActivity.getContentResolver(), CAL_PROJECTION, eventStartTime, eventEndTime, alert.getAlertDescription());
            // The cursor is closed right after counting, as only the count decides whether the
            // delete runs.
            int cursorCount = cursor1.getCount();
            cursor1.close();
            if (cursorCount > 0) {
                // The delete matches only the event written earlier for this alert: same title,
                // start and end.
                mHomeActivity.getContentResolver().delete(Uri.parse("content://com.android.calendar/events"), " title=? AND dtstart=? AND dtend=? ", new String[]{alert.getAlertDescription(), String.valueOf(eventStartTime), String.valueOf(eventEndTime)});
                // Both branches insert the same values; they differ only in the delete above.
                uri = mHomeActivity.getApplicationContext().getContentResolver()
                        .insert(Uri.parse("content://com.android.calendar/events"), event);
                // An inserted event URI ending in /events/57 gives eventID 57; a null URI throws
                // here and is caught by the outer catch.
                eventID = Long.parseLong(uri.getLastPathSegment());
            } else {
                uri = mHomeActivity.getApplicationContext().getContentResolver()
                        .insert(Uri.parse("content://com.android.calendar/events"), event);
                eventID = Long.parseLong(uri.getLastPathSegment());
            }


            ContentValues reminders = new ContentValues();
            reminders.put(CalendarContract.Reminders.EVENT_ID, eventID);
            reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // 1440 minutes is 24 × 60, so the alert fires one day before the event start.
            reminders.put(CalendarContract.Reminders.MINUTES, 1440);

            // The reminder row is tied to the event through eventID, which matches HAS_ALARM set
            // to 1 on the event.
            mHomeActivity.getApplicationContext().getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminders);

        } catch (Exception e) {
            // Display warning
            System.out.println("Error in adding event on calendar" + e.getMessage());
        }

    }

    /**
     * Restores this fragment's add action on the shared button each time the fragment comes back.
     */
    @Override
    public void onResume() {
        super.onResume();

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

        // 101 is the WRITE_CALENDAR answer: a grant moves on to READ_CALENDAR under 102. A denial
        // with a rationale opens a dialog whose positive button moves on to READ_CALENDAR and
        // whose negative button asks for WRITE_CALENDAR again.
        switch (requestCode) {
            case 101:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_CALENDAR}, 102);
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {


                    // This returns false once the user has chosen not to be asked again, and then
                    // no dialog appears and nothing more is requested.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(mHomeActivity, Manifest.permission.WRITE_CALENDAR)) {
                        AlertDialog.Builder adb = new AlertDialog.Builder(mHomeActivity);
                        adb.setTitle(R.string.permission_denied_heading);
                        adb.setMessage(R.string.permission_denied_message);
                        adb.setPositiveButton(R.string.i_am_sure_heading, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                requestPermissions(new String[]{Manifest.permission.READ_CALENDAR}, 102);
                            }
                        });
                        adb.setNegativeButton(R.string.retry_heading, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                requestPermissions(new String[]{Manifest.permission.WRITE_CALENDAR}, 101);
                            }
                        });
                        adb.show();

                    }
                }
                break;

            // 102 is the READ_CALENDAR answer. A grant ends the flow; a denial with a rationale
            // shows a dialog whose positive button just closes it.
            case 102:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission granted, nothing more to request
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(mHomeActivity, Manifest.permission.READ_CALENDAR)) {
                        AlertDialog.Builder adb = new AlertDialog.Builder(mHomeActivity);
                        adb.setTitle(R.string.permission_denied_heading);
                        adb.setMessage(R.string.permission_denied_message);
                        adb.setPositiveButton(R.string.i_am_sure_heading, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        adb.setNegativeButton(R.string.retry_heading, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // This asks for READ_CALENDAR under code 101, so its answer is
                                // handled by the case 101 branch.
                                requestPermissions(new String[]{Manifest.permission.READ_CALENDAR}, 101);
                            }
                        });
                        adb.show();
                    }
                }
                break;


        }
    }

    /**
     * Passes the alert to edit through the static AddAlertActivity.mAlertToModify field; an OK
     * result under code 1003 reloads the local store.
     */
    private void showUpdateAlertActivity(AlertDto_ mAlertToModify) {

        Intent addAlertIntent = new Intent(mHomeActivity, AddAlertActivity.class);
        AddAlertActivity.mAlertToModify = mAlertToModify;

        startActivityForResult(addAlertIntent, 1003);

    }

    /**
     * Feeds HeaderListView with one section per month key of mappedAlerts and one row per alert in
     * that month. Each lookup turns the key set into an array, so section numbers follow the map's
     * key order.
     */
    public class AlertSectionAdapter extends SectionAdapter {
        private LayoutInflater inflater;
        private HashMap<String, ArrayList> mappedAlerts;
        private Activity activity;
        /**
         * Localized prefix placed before the due time or due date-time on each row.
         */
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
         * Maps the two-digit month of a section key, "01" to "12", to its localized month name.
         */
        private HashMap<String, String> monthMap = new HashMap<String, String>();
        /**
         * Ids of alerts already written to the calendar by this adapter; Set.add returns false for
         * an id already present, which limits the calendar write to the first bind.
         */
        private Set<Long> mCalendarSyncedIds = new HashSet<Long>();

        public AlertSectionAdapter(Activity activity) {
            this.activity = activity;
            this.inflater = LayoutInflater.from(activity);
            // All strings are resolved once per adapter, not on each row bind.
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

        /**
         * Valid because the fragment always constructs the adapter with mHomeActivity.
         */
        private HomeActivity getHomeActivity() {

            return (HomeActivity) this.activity;
        }

        public HashMap<String, ArrayList> getMappedAlerts() {
            return mappedAlerts;
        }

        public void setMappedAlerts(HashMap<String, ArrayList> mappedAlerts) {
            this.mappedAlerts = mappedAlerts;
        }

        /**
         * Needs setMappedAlerts to have been called first, otherwise this throws
         * NullPointerException; both callers set the map before installing the adapter.
         */
        @Override
        public int numberOfSections() {
            return mappedAlerts.size();
        }

        @Override
        public boolean hasSectionHeaderView(int section) {
            return true;
        }

        /**
         * getAlert returns null for an index out of range, and that null is then passed on to the
         * edit screen.
         */
        @Override
        public void onRowItemClick(AdapterView<?> parent, View view, int section, int row, long id) {
            super.onRowItemClick(parent, view, section, row, id);
            final AlertDto_ mAlerts = getAlert(section, row);
            showUpdateAlertActivity(mAlerts);
        }

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            if (null == convertView) {
                convertView = activity.getLayoutInflater().inflate(activity.getResources().getLayout(R.layout.alert_layout_headerview), null);
            }

            // For a key shaped yyyy-MM, characters 5 to 7 give the month digits and 0 to 4 the
            // year; a month part "03" becomes the month_mar string, so the header reads as that
            // month name, a space and the year.
            Object[] keySet = mappedAlerts.keySet().toArray();
            String dateString = (String) keySet[section];
            String month = dateString.substring(5, 7);
            String year = dateString.substring(0, 4);
            month = monthMap.get(month);
            String text = month + " " + year;
            ((TextView) convertView.findViewById(R.id.alertHeader)).setText(text);
            return convertView;
        }

        @Override
        public int numberOfRows(int section) {
            Set<String> keySet = mappedAlerts.keySet();
            Object[] keys = keySet.toArray();
            int numberOfRows = 0;
            // An out-of-range section yields zero rows instead of an exception.
            if (section < 0 || section >= keySet.size()) {
                return numberOfRows;
            }

            String key = (String) keys[section];
            ArrayList alerts = mappedAlerts.get(key);
            if (alerts != null) {
                numberOfRows = alerts.size();
            }

            return numberOfRows;
        }


        /**
         * Returns null when the section or row is out of range or the month list is missing.
         */
        private AlertDto_ getAlert(int section, int row) {
            AlertDto_ alertDto_ = null;
            Set<String> keySet = mappedAlerts.keySet();
            Object[] keys = keySet.toArray();
            if (section < 0 || section >= keySet.size()) {
                return alertDto_;
            }


            String key = (String) keys[section];
            ArrayList alerts = mappedAlerts.get(key);

            if (alerts != null && row >= 0 && row < alerts.size()) {
                alertDto_ = (AlertDto_) alerts.get(row);
            }

            return alertDto_;
        }


        /**
         * Reuses convertView when given one, so every field set here must also be reset for rows
         * that differ. An out-of-range index returns the view unchanged.
         */
        @Override
        public View getRowView(int section, int row, View convertView, ViewGroup parent) {

            if (null == convertView) {
                convertView = inflater.inflate(R.layout.item_new_alert_list, parent, false);
            }
            final AlertDto_ alert = getAlert(section, row);
            if (alert == null) {
                return convertView;
            }
            // The more-options icon is shown only when the alert's user name equals the signed-in
            // user's; the click listener is attached either way, but a hidden icon cannot be
            // tapped.
            if (alert.getUserName().equals(TouchDoxApplication.getmUserName())) {
                ((ImageView) convertView.findViewById(R.id.iv_more_alert)).setVisibility(View.VISIBLE);
            } else {
                ((ImageView) convertView.findViewById(R.id.iv_more_alert)).setVisibility(View.GONE);
            }

            ((ImageView) convertView.findViewById(R.id.iv_more_alert)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreOptions(alert, v);
                }
            });

            ((TextView) convertView.findViewById(R.id.tv_alert_name)).setText(Html.fromHtml(alert.getAlertDescription()));
            ((TextView) convertView.findViewById(R.id.tv_alert_date)).setBackgroundDrawable(null);
            if (alert.getActualDate() != null) {
                SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");

                Date date = new Date();
                // The first form is compared with today's yyyy-MM-dd string to decide the
                // highlight; the other two are the texts shown.
                String dueDateString = AdxDBUtils.getDateFromSqliteInServerFormat(alert.getActualDate());
                String dueDateTime = AdxDBUtils.getDateTimeForAlertFormat(alert.getActualDate());
                String dueTime = AdxDBUtils.getTimeForAlertFormat(alert.getActualDate());

                // Alerts due today show only the time, on a highlighted background. Other alerts
                // show date and time. The background is cleared above, so a recycled view that was
                // highlighted does not keep it.
                if (dueDateString != null && dueDateString.equals(dateformat.format(date))) {
                    // setBackground exists only from API 16, so older devices use the deprecated
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        ((TextView) convertView.findViewById(R.id.tv_alert_date)).setBackgroundDrawable(getHomeActivity().getResources().getDrawable(R.drawable.border_signup_new));
                    } else {
                        ((TextView) convertView.findViewById(R.id.tv_alert_date)).setBackground(getHomeActivity().getResources().getDrawable(R.drawable.border_signup_new));
                    }
                    ((TextView) convertView.findViewById(R.id.tv_alert_date)).setText(dueString + " " + dueTime);
                } else {
                    ((TextView) convertView.findViewById(R.id.tv_alert_date)).setText(dueString + " " + dueDateTime);
                }

            }
            // Final so the async document callback below can set the name on this row's view.
            final TextView mDocName = ((TextView) convertView.findViewById(R.id.tv_document_name));

            // A document id of 0 hides the attachment row; any other id shows it and looks up the
            // document name.
            if (alert.getDocumentId() == 0) {
                convertView.findViewById(R.id.layout_attachment).setVisibility(View.GONE);
            } else {
                convertView.findViewById(R.id.layout_attachment).setVisibility(View.VISIBLE);

                // The lookup is asynchronous; the loop leaves mDocumentDto on the last document
                // returned for that id, and that name is shown.
                DocumentDBHelper.getInstance(getHomeActivity()).getDocumentsById(alert.getDocumentId(), new IAdxDataManagerCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        List mDocumentDtos = (List) data;
                        DocumentDto mDocumentDto = null;
                        Iterator iterator = mDocumentDtos.iterator();
                        while (iterator.hasNext()) {
                            mDocumentDto = (DocumentDto) iterator.next();
                        }

                        mDocName.setVisibility(View.VISIBLE);
                        mDocName.setText(mDocumentDto.getName());

                    }

                    @Override
                    public void onError(AdxDataError error) {


                    }
                });

            }


            // Tags the row view with the alert it currently shows.
            convertView.setTag(alert);
            // Runs the calendar sync once per adapter, on the alert's first bind. The
            // delete-before-insert in addReminderToGoogleCalender keeps the event count steady.
            if (mCalendarSyncedIds.add(alert.getAlertId())) {
                addReminderToGoogleCalender(alert);
            }
            return convertView;
        }


        /**
         * Returns null for every row; taps reach the alert through getAlert in onRowItemClick
         * instead.
         */
        @Override
        public Object getRowItem(int section, int row) {
            return null;
        }
    }


}
