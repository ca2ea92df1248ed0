/*
 * Shows the user's reminders in a list split into month sections, and lets the user add, update,
 * archive or delete them. The displayed list comes from the local database: fetchAlert loads the
 * stored alerts, setmAlertDto_s sorts them, prepareMappedAlerts groups them by the year and month
 * of their actual date, and a freshly built AlertSectionAdapter is handed to the list. When the
 * local store is empty, fetchFolderlertfromServer downloads alerts, replaces the stored alerts and
 * delegate users, and reloads at most once, guarded by count. Each row, on its first bind in an
 * adapter, also writes its alert into the device calendar as an event with a reminder, which is
 * why the fragment asks for calendar permissions when it is created.
 */
package com.welravik.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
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
import com.welravik.activities.UpdateReminderActivity;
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

public class AlertListFragment extends Fragment {
    /**
     * Request codes for the two calendar permission prompts; onRequestPermissionsResult tells them
     * apart and chains them, write access first, then read access.
     */
    private static final int REQUEST_CODE_WRITE_CALENDAR = 101;
    private static final int REQUEST_CODE_READ_CALENDAR = 102;
    /**
     * Request codes for the screens started with startActivityForResult; onActivityResult uses
     * them to decide whether and how to reload the list.
     */
    private static final int GUIDE_TO_ALERT_ACTIVITY_REQUEST_CODE = 1001;
    private static final int ADD_NEW_ALERT_ACTIVITY_REQUEST_CODE = 1002;
    private static final int UPDATE_REMINDER_ACTIVITY_REQUEST_CODE = 1003;
    private static final int COMPLTETE_REMINDER_ACTIVITY_REQUEST_CODE = 1004;

    /**
     * Current alerts, sorted in place by setmAlertDto_s; archiveReminder removes entries from it
     * directly, so it must be a mutable list.
     */
    private List<AlertDto_> mAlertDto_s;
    private View rootView;
    private LinearLayout mLLAddAlert;
    private TextView mLLAlertGuide, mTVCompletedReminder;
    private HomeActivity mHomeActivity;
    private ProgressDialog mProgressDialog;
    /**
     * Sectioned list found by its layout tag; each refresh gives it a newly built adapter rather
     * than updating the old one.
     */
    private HeaderListView list;
    private AlertSectionAdapter sectionAdapter;
    /**
     * Alerts grouped by the first seven characters of their actual date, in the order the keys are
     * first met in the sorted list; prepareMappedAlerts rebuilds it from scratch each time.
     */
    private HashMap<String, ArrayList> mappedAlerts;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Guard for the server reload: 0 lets the next successful server fetch call fetchAlert once,
     * after which it stays 1 until a new alert is added. Without it, a local read that still finds
     * nothing after the insert would ask the server again, insert again and read again without
     * end.
     */
    int count = 0;
    /**
     * Id of the calendar event most recently inserted by addReminderToGoogleCalender, used there
     * to attach the reminder row; -1 until an insert succeeds.
     */
    long eventID = -1;
    // mixpanel
    private MixpanelAPI mixpanel;

    public static AlertFragment newInstance() {
        return new AlertFragment();
    }

    /**
     * Asks for calendar write access up front because binding rows writes calendar events; the
     * result arrives in onRequestPermissionsResult, which then asks for read access. Without the
     * grant, the calendar writes fail inside addReminderToGoogleCalender and are only printed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the host is a HomeActivity; with any other host this cast throws
        // ClassCastException.
        mHomeActivity = (HomeActivity) getActivity();
        if (ActivityCompat.checkSelfPermission(mHomeActivity, Manifest.permission.WRITE_CALENDAR)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_CALENDAR},
                    REQUEST_CODE_WRITE_CALENDAR);
        }
    }

    /**
     * Binds the views, wires the completed-reminders link, the guide link and the host's floating
     * button, then starts the first local load; rows only appear once fetchAlert's callback builds
     * the adapter.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.reminder_fragment, container, false);
        // Looked up by tag, not id; setmAlertDto_s calls setAdapter on it, so it must be set
        // before any load completes.
        list = (HeaderListView) rootView.findViewWithTag("allAlertListView");
        mHomeActivity = (HomeActivity) getActivity();

        mLLAlertGuide = (TextView) rootView.findViewById(R.id.tv_folder_guide);
        mLLAddAlert = (LinearLayout) rootView.findViewById(R.id.ll_add_new_folder);
        mTVCompletedReminder = (TextView) rootView.findViewById(R.id.tv_show_completed_reminder);
        mTVCompletedReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(mHomeActivity, CompletedReminderActivity.class);
                // onActivityResult reloads the list for this request code whatever result the
                // completed screen returns.
                startActivityForResult(intent1, COMPLTETE_REMINDER_ACTIVITY_REQUEST_CODE);
            }
        });

        // The add-alert row in the layout stays hidden; adding goes through the host's floating
        // button instead.
        mLLAddAlert.setVisibility(View.GONE);
        mLLAlertGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGuideToAlert();
            }
        });

        // The floating button belongs to the host activity, so setting its listener replaces any
        // earlier one; onResume sets it again for the same reason.
        mHomeActivity.getFab().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddAlert();
            }
        });


        // Analytics client used by showAddAlert and flushed in onDestroy.
        mixpanel = MixpanelAPI.getInstance(mHomeActivity, "YOUR_MIXPANEL_TOKEN");

        // The first load reads only the local store; an empty store leads to the server fetch from
        // within fetchAlert's callbacks.
        fetchAlert();

        return rootView;
    }

    /**
     * Opens the guide screen; onActivityResult ignores what it returns.
     */
    protected void showGuideToAlert() {
        Intent intent = new Intent(mHomeActivity, GuideToAlert.class);
        startActivityForResult(intent, GUIDE_TO_ALERT_ACTIVITY_REQUEST_CODE);
    }


    /**
     * Records the add action with the analytics client, then opens the add screen for a result.
     */
    protected void showAddAlert() {
        /*  MIXPANEL TRACKING */
        mixpanel.track("Add alerts to documents (C)");

        Intent intent = new Intent(mHomeActivity, AddAlertActivity.class);
        // The add screen reads its alert from this static field, so it is cleared first; otherwise
        // an alert left over from an earlier edit would be handed to it.
        AddAlertActivity.mAlertToModify = null;
        startActivityForResult(intent, ADD_NEW_ALERT_ACTIVITY_REQUEST_CODE);
    }

    /**
     * Sends queued analytics events before the fragment goes away; mixpanel stays null if
     * onCreateView never ran, hence the check.
     */
    @Override
    public void onDestroy() {
        if (mixpanel != null) {
            mixpanel.flush();
        }
        super.onDestroy();
    }

    /**
     * Reloads after screens that can change alerts: a new alert is fetched from the server first,
     * an update reloads the local store only on RESULT_OK, and the completed screen reloads on any
     * result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {

            // Nothing to refresh after the guide screen.
            case GUIDE_TO_ALERT_ACTIVITY_REQUEST_CODE:
                break;

            case ADD_NEW_ALERT_ACTIVITY_REQUEST_CODE:
                // A new alert triggers a server fetch; count is reset so that fetch reloads the
                // list once more.
                if (mHomeActivity.RESULT_OK == resultCode) {
                    count = 0;
                    fetchFolderlertfromServer();
                }
                break;
            // Only a confirmed update reloads; a cancelled one leaves the shown list as it is.
            case UPDATE_REMINDER_ACTIVITY_REQUEST_CODE:
                if (mHomeActivity.RESULT_OK == resultCode) {
                    fetchAlert();
                }
                break;
            case COMPLTETE_REMINDER_ACTIVITY_REQUEST_CODE:
                fetchAlert();
                break;

            default:
                break;
        }
    }

    /**
     * Downloads alerts with the "0" argument, replaces the stored alerts and delegate users, and
     * always reloads afterwards, unlike fetchFolderlertfromServer, which reloads only while count
     * is 0.
     */
    private void fetchDocAlertfromServer() {

        ApiInterface mClient = ServiceGenerator.createService(ApiInterface.class);
        Call<ResponseAlertDto> responseCall = mClient.fetchAlert("0");
        responseCall.enqueue(new Callback<ResponseAlertDto>() {
            @Override
            public void onResponse(Call<ResponseAlertDto> call, Response<ResponseAlertDto> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ResponseAlertDto responseAlertDto = response.body();
                    // Missing or empty data leaves the local store untouched, so a blank server
                    // answer never wipes the stored alerts.
                    if (responseAlertDto.getResponse().getData() != null && responseAlertDto.getResponse().getData().size() > 0) {
                        // The stored alerts and delegate users are cleared before insertAlerts, so
                        // alerts from an earlier download do not linger next to the new ones.
                        AlertDBHelper.getInstance(mHomeActivity).removeAllAlerts(mHomeActivity);
                        DelegateUserDBHelper.getInstance(mHomeActivity).removeAllDelegateUsers(mHomeActivity);
                        AlertDBHelper.getInstance(mHomeActivity).insertAlerts(mHomeActivity, responseAlertDto.getResponse().getData());
                        fetchAlert();

                    }
                }
            }

            // Network failures are ignored; the list keeps whatever it showed.
            @Override
            public void onFailure(Call<ResponseAlertDto> call, Throwable t) {
            }
        });
    }

    /**
     * Server fetch used when the local store is empty. It replaces the stored alerts with the
     * response data and reloads at most once per reset of count, which breaks the
     * fetchAlert-to-server cycle.
     */
    private void fetchFolderlertfromServer() {

        ApiInterface mClient = ServiceGenerator.createService(ApiInterface.class);
        Call<ResponseAlertDto> responseCall = mClient.fetchAlert("2");
        responseCall.enqueue(new Callback<ResponseAlertDto>() {
            @Override
            public void onResponse(Call<ResponseAlertDto> call, Response<ResponseAlertDto> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ResponseAlertDto responseAlertDto = response.body();
                    // Empty data leaves both the store and count unchanged, so the empty list that
                    // fetchAlert already set stays on screen.
                    if (responseAlertDto.getResponse().getData() != null && responseAlertDto.getResponse().getData().size() > 0) {
                        AlertDBHelper.getInstance(mHomeActivity).removeAllAlerts(mHomeActivity);
                        DelegateUserDBHelper.getInstance(mHomeActivity).removeAllDelegateUsers(mHomeActivity);
                        AlertDBHelper.getInstance(mHomeActivity).insertAlerts(mHomeActivity, responseAlertDto.getResponse().getData());
                        // Example: count is 0 after an alert is added; this response sets it to 1
                        // and reloads. If that reload finds nothing again, the next server answer
                        // is still stored but no further reload follows.
                        if (count == 0) {
                            count = 1;
                            fetchAlert();
                        }
                    }
                }
            }

            // Failures are not retried and leave count unchanged.
            @Override
            public void onFailure(Call<ResponseAlertDto> call, Throwable t) {
            }
        });
    }

    /**
     * Asks the query endpoint for alerts of type "ALL" for the signed-in user, clears the stored
     * alerts and delegate users, inserts the returned collection and reloads. The request object
     * is passed to createService, not to the call itself.
     */
    private void fetchAlertfromServer() {
        ApiInterface mClient = ServiceGenerator.createService(ApiInterface.class, new RequestFindAlertByTypeQuery(TouchDoxApplication.getmUserName(),
                "ALL", "findAlertsByType"));
        Call<ResponseFindAlertByTypeQuery> responseCall = mClient.findAlertsByType();
        responseCall.enqueue(new Callback<ResponseFindAlertByTypeQuery>() {
            @Override
            public void onResponse(Call<ResponseFindAlertByTypeQuery> call, Response<ResponseFindAlertByTypeQuery> response) {
                // Unlike the other fetches, any successful status clears the stored alerts,
                // whatever the returned collection holds.
                if (response.isSuccessful()) {
                    ResponseFindAlertByTypeQuery mFindAlertByTypeQuery = response.body();
                    AlertDBHelper.getInstance(mHomeActivity).removeAllAlerts(mHomeActivity);
                    DelegateUserDBHelper.getInstance(mHomeActivity).removeAllDelegateUsers(mHomeActivity);
                    AlertDBHelper.getInstance(mHomeActivity).
                            insertAlertsByTypeQuery(mHomeActivity,
                                    mFindAlertByTypeQuery.getCollectionOfAlertDto());
                    fetchAlert();
                }

            }

            @Override
            public void onFailure(Call<ResponseFindAlertByTypeQuery> call, Throwable t) {

            }
        });
    }

    /**
     * Reads the stored alerts through the database helper's callback and shows them. A non-empty
     * result goes straight to setmAlertDto_s; an empty result, or a NO_CONTENT_IN_DB error, first
     * shows an empty list and then asks the server. Other errors are only logged and leave the
     * list unchanged, and a null success response does nothing.
     */
    private void fetchAlert() {
        AlertDBHelper.getInstance(mHomeActivity).getAllAlerts(mHomeActivity, "CLIP", new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object response) {
                Log.d("MTK", "METHOD START : onSuccess()" + "=" + response);
                if (response != null) {
                    AlertsBO bo = (AlertsBO) response;
                    if (bo.getAlertDtosItems() != null && bo.getAlertDtosItems().size() > 0) {
                        setmAlertDto_s(bo.getAlertDtos());
                    } else {
                        // Setting an empty list clears the old sections at once, before the server
                        // answer arrives.
                        setmAlertDto_s(new ArrayList<AlertDto_>());
                        fetchFolderlertfromServer();
                    }
                }
            }
            @Override
            public void onError(AdxDataError error) {
                Log.d("MTK", "METHOD START : onError()" + "=" + error);
                if (error.getErrorCode() == AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE) {
                    setmAlertDto_s(new ArrayList<AlertDto_>());
                    fetchFolderlertfromServer();
                }
            }
        });
    }

    /**
     * The update screen takes its alert from a static field, which must be set before the activity
     * starts; onActivityResult reloads when it returns RESULT_OK.
     */
    private void showUpdateAlertActivity(AlertDto_ alert) {
        Intent intent = new Intent(mHomeActivity, UpdateReminderActivity.class);
        UpdateReminderActivity.mAlertToModify = alert;
        startActivityForResult(intent, UPDATE_REMINDER_ACTIVITY_REQUEST_CODE);
    }

    /**
     * Sorts the given list in place by AlertDto_'s natural order, regroups it and installs a new
     * adapter. Because the adapter is new, its calendar-sync id set starts empty, so after each
     * refresh every row that gets bound writes its alert to the calendar again. The list must be
     * mutable and non-null, and list must already be bound.
     */
    public void setmAlertDto_s(List<AlertDto_> mAlertDtos) {
        Collections.sort(mAlertDtos);
        this.mAlertDto_s = mAlertDtos;
        prepareMappedAlerts();

        sectionAdapter = new AlertSectionAdapter(mHomeActivity);
        // setMappedAlerts must come before setAdapter, because the list asks for section and row
        // counts through mappedAlerts.
        sectionAdapter.setMappedAlerts(mappedAlerts);

        list.setAdapter(sectionAdapter);
    }

    /**
     * Groups mAlertDto_s by the yyyy-MM prefix of each actual date, which is assumed to be at
     * least seven characters long. Null entries, archived alerts and alerts without an actual date
     * are left out, so a list of only such alerts yields no sections. The LinkedHashMap keeps
     * first-seen order, so sorted input gives sections in sorted order and rows in list order
     * within each section.
     */
    private void prepareMappedAlerts() {
        mappedAlerts = new LinkedHashMap<String, ArrayList>();
        if (mAlertDto_s != null) {
            for (AlertDto_ a : mAlertDto_s) {
                if (a != null) {
                    if (!a.isArchived() && a.getActualDate() != null) {
                        // Example: an actual date in the form yyyy-MM-dd HH:mm:ss keeps its first
                        // seven characters, yyyy-MM, so all alerts of one month share a key.
                        String month = a.getActualDate().substring(0, 7); // yyyy-MM
                        ArrayList e;
                        if (mappedAlerts.get(month) != null) {
                            e = mappedAlerts.get(month);
                        } else {
                            e = new ArrayList();
                            mappedAlerts.put(month, e);
                        }
                        System.out.println("this is alert--------->" + a);
                        e.add(a);
                    }
                }
            }
        }
    }


    public List<AlertDto_> getmAlertDto_s() {
        return mAlertDto_s;
    }

    // Inner class
    public class AlertSectionAdapter extends SectionAdapter {
        /**
         * The adapter is a non-static inner class so its rows can call the fragment's
         * showMoreOptions, showUpdateAlertActivity and addReminderToGoogleCalender; activity is
         * expected to be a HomeActivity, as getHomeActivity casts it.
         */
        private Activity activity;
        private LayoutInflater inflater;

        /**
         * Set through setMappedAlerts, not the constructor; every section method dereferences it,
         * so it must be set before the adapter is attached.
         */
        private HashMap<String, ArrayList> mappedAlerts;

        /**
         * Maps the two-digit month part of a key, 01 to 12, to the localized month names read in
         * the constructor, for section headers.
         */
        private HashMap<String, String> monthMap = new HashMap<>();
        /**
         * Alert ids already written to the calendar by this adapter instance; add returns false
         * for an id already present, which skips the write.
         */
        private Set<Long> mCalendarSyncedIds = new HashSet<Long>();

        /**
         * Localized strings read once in the constructor; dueString prefixes each row's date or
         * time.
         */
        private String dueString, jan, feb, mar, apr, may, jun, jul, aug, sep, oct, nov, dec;

        /**
         * Resolves all strings from resources once, so headers and rows only do map lookups while
         * scrolling.
         */
        public AlertSectionAdapter(Activity activity) {
            this.activity = activity;
            this.inflater = LayoutInflater.from(activity);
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
            return (HomeActivity) this.activity;
        }

        public HashMap<String, ArrayList> getMappedAlerts() {
            return mappedAlerts;
        }

        public void setMappedAlerts(HashMap<String, ArrayList> mappedAlerts) {
            this.mappedAlerts = mappedAlerts;
        }

        /**
         * One section per month key.
         */
        @Override
        public int numberOfSections() {
            return mappedAlerts.size();
        }

        /**
         * Every section shows a month header.
         */
        @Override
        public boolean hasSectionHeaderView(int section) {
            return true;
        }

        /**
         * Builds the month header for a section. The key is found by its position in the key set,
         * whose order is the LinkedHashMap insertion order, then split into year (characters 0 to
         * 4) and month (characters 5 to 7). Example: a key whose month part is 03 looks up
         * monthMap and shows the month_mar string followed by the four-digit year.
         */
        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            View v = convertView;

            if (v == null) {
                LayoutInflater vi = activity.getLayoutInflater();
                v = vi.inflate(activity.getResources().getLayout(R.layout.alert_layout_headerview),
                        null);
            }
            String key = (String) mappedAlerts.keySet().toArray()[section];

            String month = key.substring(5, 7);
            String year = key.substring(0, 4);
            String finalMonth = monthMap.get(month);

            TextView headerTitle = (TextView) v.findViewById(R.id.alertHeader);
            headerTitle.setText(finalMonth + " " + year);

            return v;
        }

        /**
         * Returns the alert count of the section at that position, or 0 for a section out of range
         * or a missing list.
         */
        @Override
        public int numberOfRows(int section) {
            Set<String> keys = mappedAlerts.keySet();
            Object[] keys_ = keys.toArray();
            if (section >= 0 && section < keys.size()) {
                String e = (String) keys_[section];
                ArrayList a = mappedAlerts.get(e);
                return a != null ? a.size() : 0;
            }

            return 0;
        }

        /**
         * Always null; rows are resolved through getAlert instead, both when binding and when
         * handling clicks.
         */
        @Override
        public Object getRowItem(int section, int row) {
            return null;
        }

        /**
         * Same position lookup as numberOfRows; returns null when either the section or the row is
         * out of range.
         */
        private AlertDto_ getAlert(int section, int row) {
            Set<String> keys = mappedAlerts.keySet();
            Object[] keys_ = keys.toArray();
            if (section >= 0 && section < keys.size()) {
                String e = (String) keys_[section];
                ArrayList a = mappedAlerts.get(e);
                if (a != null && row >= 0 && row < a.size()) {
                    return (AlertDto_) a.get(row);
                }

            }

            return null;
        }

        /**
         * Binds one alert into a recycled or new row: the owner-only menu icon, the HTML
         * description, the due date or time, and an optional linked document name. It then tags
         * the row with the alert and writes the alert to the calendar the first time this adapter
         * binds it.
         */
        @Override
        public View getRowView(int section, int row, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                v = inflater.inflate(R.layout.item_new_alert_list, parent, false);
            }
            final AlertDto_ alert = getAlert(section, row);
            if (alert != null) {
                // The menu icon shows only for alerts whose user name matches the signed-in user,
                // so only owners reach archive and delete; the click listener is set either way.
                if (alert.getUserName().equals(TouchDoxApplication.getmUserName())) {
                    ((ImageView) v.findViewById(R.id.iv_more_alert)).setVisibility(View.VISIBLE);
                } else {
                    ((ImageView) v.findViewById(R.id.iv_more_alert)).setVisibility(View.GONE);
                }

                ((ImageView) v.findViewById(R.id.iv_more_alert)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showMoreOptions(alert, v);
                            }
                        }
                );

                ((TextView) v.findViewById(R.id.tv_alert_name)).setText(Html.fromHtml(alert.getAlertDescription()));

                ((TextView) v.findViewById(R.id.tv_alert_date)).setBackgroundDrawable(null);
                // The highlight was cleared just above because a recycled row may carry it from
                // another alert; it is set again only when this alert is due today.
                if (alert.getActualDate() != null) {
                    // Today is formatted as yyyy-MM-dd and compared as a string with the date from
                    // getDateFromSqliteInServerFormat; a match shows only the time, anything else
                    // shows the full date and time.
                    SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = new Date();
                    String alertDate = AdxDBUtils.getDateFromSqliteInServerFormat(alert.getActualDate());
                    String sDate = AdxDBUtils.getDateTimeForAlertFormat(alert.getActualDate());
                    String sTime = AdxDBUtils.getTimeForAlertFormat(alert.getActualDate());
                    if (alertDate != null && alertDate.equals(dt.format(date))) {
                        // setBackground exists only from API 16, so older devices use
                        // setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            ((TextView) v.findViewById(R.id.tv_alert_date))
                                    .setBackgroundDrawable(getHomeActivity().getResources().getDrawable(R.drawable.border_signup_new));
                        } else {
                            ((TextView) v.findViewById(R.id.tv_alert_date))
                                    .setBackground(getHomeActivity().getResources().getDrawable(R.drawable.border_signup_new));
                        }
                        ((TextView) v.findViewById(R.id.tv_alert_date)).setText(dueString + " " + sTime);
                    } else {
                        ((TextView) v.findViewById(R.id.tv_alert_date)).setText(dueString + " " + sDate);
                    }
                }

                final TextView mDocName = ((TextView) v.findViewById(R.id.tv_document_name));
                // A document id of 0 means no attachment, so the attachment area is hidden;
                // otherwise the document name is filled in when the lookup's callback runs.
                if (alert.getDocumentId() == 0) {
                    v.findViewById(R.id.layout_attachment).setVisibility(View.GONE);
                } else {
                    v.findViewById(R.id.layout_attachment).setVisibility(View.VISIBLE);

                    DocumentDBHelper.getInstance(getHomeActivity()).
                            getDocumentsById(alert.getDocumentId(), new IAdxDataManagerCallback() {
                                @Override
                                public void onSuccess(Object response) {
                                    // When the lookup returns several documents, the last one is
                                    // the one whose name is shown.
                                    List<DocumentDto> mDocList = (List<DocumentDto>) response;
                                    DocumentDto mDto = null;
                                    for (DocumentDto dto : mDocList) {
                                        mDto = dto;
                                    }
                                    mDocName.setVisibility(View.VISIBLE);
                                    mDocName.setText(mDto.getName());
                                }

                                @Override
                                public void onError(AdxDataError error) {
                                }
                            });
                }

                v.setTag(alert);
                // Each alert is written to the device calendar once per adapter, on its first bind.
                if (mCalendarSyncedIds.add(alert.getAlertId())) {
                    addReminderToGoogleCalender(alert);
                }

            }

            return v;
        }

        /**
         * Opens the update screen for the clicked row's alert, found by section and row.
         */
        @Override
        public void onRowItemClick(AdapterView<?> parent, View view, int section, int row, long id) {
            super.onRowItemClick(parent, view, section, row, id);
            AlertDto_ alert = getAlert(section, row);
            showUpdateAlertActivity(alert);
        }
    }

    /**
     * Shows the archive/delete popup anchored on the row's menu icon; returning true marks an item
     * as handled, and false leaves any other item unhandled.
     */
    private void showMoreOptions(final AlertDto_ alert, View v) {
        PopupMenu popup = new PopupMenu(mHomeActivity, v);
        popup.getMenuInflater().inflate(R.menu.archive_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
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
     * Deletes one alert on the server and, only after a response status of 2000, removes it
     * locally and reloads. A blocking progress dialog covers the call; every path, success or
     * error, dismisses it, and every path other than success shows the error toast.
     */
    private void deleteDocAlert(final AlertDto_ alert) {
        mProgressDialog = new ProgressDialog(mHomeActivity, AlertDialog.THEME_HOLO_LIGHT);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        // setContentView comes after show because the dialog installs its own layout when first
        // shown, which would replace a layout set earlier.
        mProgressDialog.setContentView(R.layout.progress_layout);


        // The command takes a list of ids; here it holds only this alert's id, sent with the alert
        // owner's user name.
        List<Long> mAlertIds = new ArrayList<>();
        mAlertIds.add(alert.getAlertId());

        ApiInterface mClientt = ServiceGenerator.createService(ApiInterface.class, new RequestDeleteAlertCommand(alert.getUserName(), mAlertIds));
        Call<ResponseBody> responseCall = mClientt.deleteReminder();
        responseCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        // The body is read as text and parsed as JSON; the status sits under the
                        // "response" object, and a missing key throws JSONException, which is
                        // handled below as an error.
                        String responseStr = response.body().string();
                        JSONObject responseObject = new JSONObject(responseStr);
                        JSONObject object = responseObject.getJSONObject("response");

                        long status = object.getLong("status");
                        if (status == 2000L) {
                            // The local copy is removed only after the server confirms, so a
                            // failed request leaves the row in place.
                            AlertDBHelper.getInstance(mHomeActivity).deleteAlerts(alert);
                            // fetchAlert is asynchronous, so the dialog closes before the list is
                            // rebuilt.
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
     * Archives an alert optimistically: the row leaves the list and the alert moves from the alert
     * table to the completed table before the server is asked. Server errors only show a toast,
     * and the local changes stay in place whatever the answer; a status of 2000 raises the
     * application's update count by one.
     */
    private void archiveReminder(final AlertDto_ alert) {
        mProgressDialog = new ProgressDialog(mHomeActivity, AlertDialog.THEME_HOLO_LIGHT);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.progress_layout);

        // alert is the same instance held in mAlertDto_s, so remove finds it; this removal, not
        // the archived flag set later, is what drops it from the rebuilt sections.
        mAlertDto_s.remove(alert);
        prepareMappedAlerts();
        sectionAdapter = new AlertSectionAdapter(mHomeActivity);
        sectionAdapter.setMappedAlerts(mappedAlerts);
        list.setAdapter(sectionAdapter);

        // Marked archived before it is copied into the completed table, so the stored copy carries
        // the flag.
        alert.setArchived(true);
        AlertDBHelper.getInstance(mHomeActivity).deleteAlerts(alert);
        AlertDBHelper.getInstance(mHomeActivity).insertCompletedAlert(mHomeActivity, alert);

        // Unlike delete, this request needs no command object; the alert id goes in the call
        // itself.
        ApiInterface mClient = ServiceGenerator.createService(ApiInterface.class);
        Call<ResponseBody> responseCall = mClient.archiveReminder(alert.getAlertId());
        responseCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful() && response.body() != null) {
                    try {
                        String responseStr = response.body().string();
                        JSONObject responseObject = new JSONObject(responseStr);
                        JSONObject object = responseObject.getJSONObject("response");
                        long status = object.getLong("status");
                        if (status == 2000L) {
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            // Shared counter in the application object, raised once for each
                            // archive the server confirms.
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
     * Writes the alert as a calendar event running from its reminder date to its actual date, both
     * parsed as yyyy-MM-dd HH:mm:ss, with a reminder one day before the start. Any failure, such
     * as a null or unparsable date or a refused calendar permission, is caught and printed, and
     * the steps after the failing one do not run.
     */
    private void addReminderToGoogleCalender(AlertDto_ alert) {
        long startTime = 0, endtTime = 0;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The actual date becomes the event end and the reminder date its start.
            Date dateEndTime = simpleDateFormat.parse(alert.getActualDate());
            endtTime = dateEndTime.getTime();
            Date dateStartTime = simpleDateFormat.parse(alert.getReminderDate());
            startTime = dateStartTime.getTime();


            ContentValues cv = new ContentValues();
            // Calendar id 1 is written directly; no calendar lookup is made.
            cv.put(CalendarContract.Events.CALENDAR_ID, 1);
            cv.put(CalendarContract.Events.TITLE, alert.getAlertDescription());
            cv.put(CalendarContract.Events.DTSTART, startTime);
            cv.put(CalendarContract.Events.DTEND, endtTime);
            cv.put(CalendarContract.Events.STATUS, alert.getStatus());
            cv.put(CalendarContract.Events.EVENT_TIMEZONE, "UTC/GMT +5:30");
            cv.put(CalendarContract.Events.HAS_ALARM, 1);

            // Columns for the instance search; only the row count is used, so their values are
            // never read.
            String[] INSTANCE_PROJECTION = new String[]{
                    CalendarContract.Instances._ID,   // 0
                    CalendarContract.Instances.BEGIN,         // 1
                    CalendarContract.Instances.END,           // 2
                    CalendarContract.Instances.EVENT_ID      // 3
            };
            ContentResolver cr = mHomeActivity.getContentResolver();

            // Replace an existing event with the same description instead of adding a duplicate
            Cursor cur = CalendarContract.Instances.query(cr, INSTANCE_PROJECTION, startTime, endtTime, alert.getAlertDescription());
            // Only the count matters, so the cursor is closed right away.
            int existingCount = cur.getCount();
            cur.close();
            // A match on the description search within the event's time range deletes every event
            // whose TITLE, start and end equal this alert's before inserting again, so each bind leaves
            // one event rather than piling up copies.
            if (existingCount > 0) {
                int rows = mHomeActivity.getContentResolver().delete(Uri.parse("content://com.android.calendar/events"),
                        " " + CalendarContract.Events.TITLE + "=? AND " + CalendarContract.Events.DTSTART + "=? AND " + CalendarContract.Events.DTEND + "=? ",
                        new String[]{alert.getAlertDescription(), String.valueOf(startTime), String.valueOf(endtTime)});
                Uri uri = mHomeActivity.getApplicationContext().getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), cv);
                // The new event's id is the last path segment of the returned URI; if insert
                // returns null this throws, and the catch below ends the method without adding a
                // reminder.
                eventID = Long.parseLong(uri.getLastPathSegment());
            } else {
                Uri uri = mHomeActivity.getApplicationContext().getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), cv);
                eventID = Long.parseLong(uri.getLastPathSegment());
            }

            // MINUTES 1440 is 24 × 60, so the alert fires one day before the event starts;
            // METHOD_ALERT asks for an on-screen alert.
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Reminders.EVENT_ID, eventID);
            values.put(CalendarContract.Reminders.MINUTES, 1440);
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            Uri mReminderUri = mHomeActivity.getApplicationContext().getContentResolver().insert(Uri.parse("content://com.android.calendar/reminders"), values);
        } catch (Exception e) {
            System.out.println("Error in adding event on calendar" + e.getMessage());
        }
    }

    /**
     * Sets the host's floating button listener again on every resume, so returning to this
     * fragment restores the add action even if the listener was changed while it was away.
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

    /**
     * Chains the calendar prompts: a granted write request is followed by a read request. A denied
     * request for which the system still allows an explanation opens a dialog; once the user has
     * chosen not to be asked again, nothing more happens. An empty grant array, as for an
     * interrupted request, is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_WRITE_CALENDAR:
                boolean isPermissionSuccess = grantResults.length > 0;
                if (isPermissionSuccess) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_CALENDAR},
                                REQUEST_CODE_READ_CALENDAR);
                    } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(mHomeActivity,
                                Manifest.permission.WRITE_CALENDAR)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mHomeActivity);
                            builder.setTitle(R.string.permission_denied_heading);
                            builder.setMessage(R.string.permission_denied_message);
                            // The confirm button accepts losing write access and moves on to the
                            // read request.
                            builder.setPositiveButton(R.string.i_am_sure_heading, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    requestPermissions(new String[]{Manifest.permission.READ_CALENDAR},
                                            REQUEST_CODE_READ_CALENDAR);
                                }
                            });
                            // The retry button asks for write access again, which brings the
                            // result back to this method.
                            builder.setNegativeButton(R.string.retry_heading, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    requestPermissions(new String[]{Manifest.permission.WRITE_CALENDAR},
                                            REQUEST_CODE_WRITE_CALENDAR);
                                }
                            });
                            builder.show();
                        }
                    }
                }
                break;
            case REQUEST_CODE_READ_CALENDAR:
                boolean isReadCalendar = grantResults.length > 0;
                if (isReadCalendar) {
                    int getReadFileRequest = grantResults[0];
                    if (getReadFileRequest == PackageManager.PERMISSION_DENIED
                            && ActivityCompat.shouldShowRequestPermissionRationale(mHomeActivity,
                            Manifest.permission.READ_CALENDAR)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mHomeActivity);
                        builder.setTitle(R.string.permission_denied_heading);
                        builder.setMessage(R.string.permission_denied_message);
                        // Confirming accepts the denial; nothing is asked again.
                        builder.setPositiveButton(R.string.i_am_sure_heading, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        // Retry repeats the read request, which brings the result back to this
                        // method.
                        builder.setNegativeButton(R.string.retry_heading, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                requestPermissions(new String[]{Manifest.permission.READ_CALENDAR},
                                        REQUEST_CODE_READ_CALENDAR);
                            }
                        });
                        builder.show();
                    }
                }
                break;

            default:
                break;
        }
    }
}
