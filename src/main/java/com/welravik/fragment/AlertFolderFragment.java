/*
 * Shows the signed-in user's folder alerts grouped under month headers, and keeps the local alert
 * store, the server and the device calendar in step with that list. fetchAlert reads "FOLDER"
 * alerts from the local database; when none come back it shows an empty list and asks the server,
 * whose reply replaces the local rows and triggers one more local read. setmAlertDto_s sorts the
 * alerts, groups them by year and month into mappedAlerts and installs a fresh
 * AlertSectionAdapter, which binds rows and writes each alert to the calendar on its first bind.
 * Add, update and completed-reminder screens are launched for a result, and their results drive
 * reloads. Archive and delete run from a per-row popup, and calendar permissions are requested in
 * a write-then-read chain.
 */
package com.welravik.fragment;

import android.Manifest.permission;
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

import com.welravik.activities.AddFolderReminderActivity;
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

/**
 * Fragment state is shared between the UI callbacks and the Retrofit callbacks, which Retrofit
 * delivers on the main thread on Android: mAlertDto_s, mappedAlerts, sectionAdapter and
 * mProgressDialog are all replaced in place by whichever path runs last.
 */
public class AlertFolderFragment extends Fragment {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; the guide
     * screen's code has no case there, so its result never causes a reload.
     */
    private static final int REQUEST_GUIDE_TO_ALERT = 1001;
    private static final int REQUEST_ADD_FOLDER_ALERT = 1002;
    private static final int REQUEST_UPDATE_ALERT = 1003;
    private static final int REQUEST_COMPLETED_REMINDER = 1004;

    private HeaderListView list;
    private AlertSectionAdapter sectionAdapter;
    /**
     * The list last passed to setmAlertDto_s, already sorted; archiveReminder removes items from
     * it directly.
     */
    private List<AlertDto_> mAlertDto_s;
    private View rootView;
    private LinearLayout mLLAddAlert;
    private TextView mLLAlertGuide;
    private TextView mTVCompletedReminder;
    private HomeActivity mHomeActivity;
    private MixpanelAPI mixpanel;
    /**
     * Keys are "yyyy-MM" prefixes of the actual date, and values are the alerts of that month in
     * sorted order; a LinkedHashMap is assigned, so section order follows insertion order.
     */
    private HashMap<String, ArrayList> mappedAlerts;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private ProgressDialog mProgressDialog;
    /**
     * Gate for the reload after a folder fetch from the server: fetchFolderlertfromServer reloads
     * only while this is 0 and then sets it to 1, and it goes back to 0 only when the
     * add-folder-alert screen returns RESULT_OK.
     */
    int count = 0;
    /**
     * Id of the calendar event most recently inserted by addReminderToGoogleCalender, read by the
     * reminder insert that follows within the same call; it stays -1 until the first insert.
     */
    long eventID = -1;

    public static AlertFragment newInstance() {
        AlertFragment fragment = new AlertFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a HomeActivity, or this cast throws ClassCastException; the fragment
        // relies on that host for the FAB and as its Context everywhere.
        mHomeActivity = (HomeActivity) getActivity();

        // Only WRITE_CALENDAR is asked for here, under code 101; onRequestPermissionsResult asks
        // for READ_CALENDAR (code 102) once write is granted.
        if (ActivityCompat.checkSelfPermission(mHomeActivity, permission.WRITE_CALENDAR)
                != PackageManager.PERMISSION_GRANTED) {
            // You can directly ask for the permission.
            requestPermissions(new String[]{permission.WRITE_CALENDAR},
                    101);
        }


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.reminder_fragment, container, false);
        // The list view is found by its tag rather than by an id, so the layout must carry the tag
        // "allAlertListView".
        list = (HeaderListView) rootView.findViewWithTag("allAlertListView");
        mHomeActivity = (HomeActivity) getActivity();


        mLLAlertGuide = (TextView) rootView.findViewById(R.id.tv_folder_guide);
        mLLAddAlert = (LinearLayout) rootView.findViewById(R.id.ll_add_new_folder);
        mTVCompletedReminder = (TextView) rootView.findViewById(R.id.tv_show_completed_reminder);
        mTVCompletedReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mHomeActivity, CompletedReminderActivity.class);
                startActivityForResult(intent, REQUEST_COMPLETED_REMINDER);
            }
        });
        // The in-layout add button stays hidden; adding goes through the host's FAB instead.
        mLLAddAlert.setVisibility(View.GONE);

        mLLAlertGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGuideToAlert();
            }
        });

        // The FAB belongs to the host activity, so its listener is set here and set again in
        // onResume so that it points back at this fragment after another screen has reassigned it.
        mHomeActivity.getFab().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddAlert();
            }
        });
        mixpanel = MixpanelAPI.getInstance(mHomeActivity, "YOUR_MIXPANEL_TOKEN");
        // The first load reads only the local database; the server is contacted only if that read
        // comes back empty or with no content.
        fetchAlert();

        return rootView;
    }

    protected void showGuideToAlert() {
        Intent intent = new Intent(mHomeActivity, GuideToAlert.class);
        startActivityForResult(intent, REQUEST_GUIDE_TO_ALERT);
    }

    protected void showAddAlert() {
        // The analytics event is queued before launch; onDestroy flushes it.
        mixpanel.track("Add alerts to documents (C)");
        Intent intent = new Intent(mHomeActivity, AddFolderReminderActivity.class);
        // The add screen reads a static selection, so it is cleared before launch so that no
        // container chosen earlier carries over.
        AddFolderReminderActivity.mSelectedContainer = null;
        startActivityForResult(intent, REQUEST_ADD_FOLDER_ALERT);
    }

    @Override
    public void onDestroy() {
        if (mixpanel != null) {
            // Sends any queued analytics events before the fragment is torn down.
            mixpanel.flush();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The completed-reminder screen triggers a local reload whatever its result code, while
        // add and update reload only on RESULT_OK.
        switch (requestCode) {
            case REQUEST_ADD_FOLDER_ALERT:
                if (resultCode == mHomeActivity.RESULT_OK) {
                    // Re-arms the gate so that the server refresh below may cause exactly one
                    // local reload.
                    count = 0;
                    fetchFolderlertfromServer();
                }
                break;
            case REQUEST_COMPLETED_REMINDER:
                fetchAlert();
                break;
            case REQUEST_UPDATE_ALERT:
                if (resultCode == mHomeActivity.RESULT_OK) {
                    fetchAlert();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches alerts with the argument "0" and, only when the server returns a non-empty list,
     * replaces every local alert and delegate user with it and then reloads from the database.
     */
    private void fetchDocAlertfromServer() {
        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class);
        Call<ResponseAlertDto> call = apiService.fetchAlert("0");
        call.enqueue(new Callback<ResponseAlertDto>() {
            @Override
            public void onResponse(Call<ResponseAlertDto> call, Response<ResponseAlertDto> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        ResponseAlertDto alertDto = response.body();
                        // An empty or missing data list leaves the local store and the screen
                        // untouched, and onFailure does nothing, so network errors are silent.
                        if (alertDto.getResponse().getData() != null && alertDto.getResponse().getData().size() > 0) {
                            // The order matters: both tables are cleared before insertAlerts, so
                            // the inserted rows replace the old ones rather than adding to them.
                            AlertDBHelper.getInstance(mHomeActivity).removeAllAlerts(mHomeActivity);
                            DelegateUserDBHelper.getInstance(mHomeActivity).removeAllDelegateUsers(mHomeActivity);
                            AlertDBHelper.getInstance(mHomeActivity).insertAlerts(mHomeActivity, alertDto.getResponse().getData());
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
     * Same replace-and-reload flow as the "0" fetch, but with the argument "1", and the follow-up
     * reload is limited by count.
     */
    private void fetchFolderlertfromServer() {
        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class);
        Call<ResponseAlertDto> call = apiService.fetchAlert("1");
        call.enqueue(new Callback<ResponseAlertDto>() {
            @Override
            public void onResponse(Call<ResponseAlertDto> call, Response<ResponseAlertDto> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        ResponseAlertDto alertDto = response.body();
                        // Only a non-empty server list wipes and reinserts; when the server also
                        // has nothing, the empty list set by fetchAlert stays on screen and no
                        // error is shown.
                        if (alertDto.getResponse().getData() != null && alertDto.getResponse().getData().size() > 0) {
                            AlertDBHelper.getInstance(mHomeActivity).removeAllAlerts(mHomeActivity);
                            DelegateUserDBHelper.getInstance(mHomeActivity).removeAllDelegateUsers(mHomeActivity);
                            AlertDBHelper.getInstance(mHomeActivity).insertAlerts(mHomeActivity, alertDto.getResponse().getData());
                            // count guards the reload so a server refresh triggers at most one
                            // local re-read per refresh started here; without it, a refresh that
                            // leaves the FOLDER query empty would bounce between fetchAlert and
                            // this call.
                            if (count == 0) {
                                count = 1;
                                fetchAlert();
                            }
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
     * The query object is given to ServiceGenerator rather than to the call, and any successful
     * response clears both tables and inserts getCollectionOfAlertDto, even when that collection
     * is empty.
     */
    private void fetchAlertfromServer() {
        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class, new RequestFindAlertByTypeQuery(TouchDoxApplication.getmUserName(), "ALL", "findAlertsByType"));
        Call<ResponseFindAlertByTypeQuery> call = apiService.findAlertsByType();
        call.enqueue(new Callback<ResponseFindAlertByTypeQuery>() {
            @Override
            public void onResponse(Call<ResponseFindAlertByTypeQuery> call, Response<ResponseFindAlertByTypeQuery> response) {
                if (response.isSuccessful()) {
                    ResponseFindAlertByTypeQuery alertDto = response.body();
                    AlertDBHelper.getInstance(mHomeActivity).removeAllAlerts(mHomeActivity);
                    DelegateUserDBHelper.getInstance(mHomeActivity).removeAllDelegateUsers(mHomeActivity);
                    AlertDBHelper.getInstance(mHomeActivity).insertAlertsByTypeQuery(mHomeActivity, alertDto.getCollectionOfAlertDto());
                    fetchAlert();
                }
            }

            @Override
            public void onFailure(Call<ResponseFindAlertByTypeQuery> call, Throwable t) {
            }
        });
    }

    /**
     * Loads "FOLDER" alerts from AlertDBHelper through a callback. A non-empty result is
     * displayed; an empty result, or an error with NO_CONTENT_IN_DB_ERROR_CODE, shows an empty
     * list and starts a server fetch, whose success calls back here once while count is 0. A null
     * result and any other error code leave the current adapter in place.
     */
    private void fetchAlert() {
        AlertDBHelper.getInstance(mHomeActivity).getAllAlerts(mHomeActivity,
                "FOLDER",
                new IAdxDataManagerCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        Log.d("MTK", "METHOD START : onSuccess()=" + object);
                        if (object != null) {
                            AlertsBO mAlertsBO = (AlertsBO) object;
                            if (mAlertsBO.getAlertDtosItems() != null && mAlertsBO.getAlertDtosItems().size() > 0) {
                                // The emptiness test uses getAlertDtosItems, while the displayed
                                // list comes from getAlertDtos.
                                AlertFolderFragment.this.setmAlertDto_s(mAlertsBO.getAlertDtos());
                            } else {
                                // The empty list is set before the server fetch so that rows from
                                // an earlier load disappear while the request is in flight.
                                AlertFolderFragment.this.setmAlertDto_s(new ArrayList<AlertDto_>());
                                fetchFolderlertfromServer();
                            }

                        }
                    }

                    @Override
                    public void onError(AdxDataError error) {
                        Log.d("MTK", "METHOD START : onError()=" + error);
                        // Only the no-content error falls back to the server; other errors are
                        // logged and otherwise ignored.
                        if (error.getErrorCode() == AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE) {
                            AlertFolderFragment.this.setmAlertDto_s(new ArrayList<AlertDto_>());
                            fetchFolderlertfromServer();
                        }
                    }
                });

    }

    /**
     * Must run after onCreateView, because it sets the adapter on list. Each call builds a new
     * AlertSectionAdapter, so that adapter's calendar-synced id set starts empty and every alert
     * is written to the calendar again as its row is first bound after a reload.
     */
    public void setmAlertDto_s(List<AlertDto_> mAlertDto_s) {
        // The list is sorted in place, so the caller's list is reordered. Sorting has to come
        // before grouping: the LinkedHashMap keeps the order in which keys first appear, so
        // sections come out in the order of each month's first alert in sorted order.
        Collections.sort(mAlertDto_s);
        this.mAlertDto_s = mAlertDto_s;
        prepareMappedAlerts();
        sectionAdapter = new AlertSectionAdapter(mHomeActivity);
        sectionAdapter.setMappedAlerts(mappedAlerts);
        list.setAdapter(sectionAdapter);
    }

    /**
     * Rebuilds mappedAlerts from scratch, skipping null alerts, archived alerts and alerts without
     * an actual date. The key is characters 0 to 6 of the actual date (four-digit year, dash,
     * two-digit month), so any actual date shorter than seven characters makes substring throw.
     */
    private void prepareMappedAlerts() {
        mappedAlerts = new LinkedHashMap<>();
        if (mAlertDto_s != null) {
            for (final AlertDto_ alert : mAlertDto_s) {
                if (alert != null && !alert.isArchived() && alert.getActualDate() != null) {
                    // Group alerts by year and month (yyyy-MM)
                    String key = alert.getActualDate().substring(0, 7);
                    ArrayList<AlertDto_> alerts;
                    // The first alert of a month creates and registers that month's list; later
                    // alerts of the same month append to it, which keeps the rows in sorted order.
                    if (mappedAlerts.get(key) != null) {
                        alerts = mappedAlerts.get(key);
                    } else {
                        alerts = new ArrayList<>();
                        mappedAlerts.put(key, alerts);
                    }
                    System.out.println("this is alert--------->" + alert);
                    alerts.add(alert);
                }
            }
        }
    }

    public List<AlertDto_> getmAlertDto_s() {
        return mAlertDto_s;
    }

    /**
     * Month-sectioned adapter for the header list view. It is an inner class, so its row clicks
     * and popup call straight into the fragment's showMoreOptions and showUpdateAlertActivity, and
     * it reads sections and rows from the mappedAlerts given through setMappedAlerts.
     */
    public class AlertSectionAdapter extends
            SectionAdapter {
        private Activity activity;

        /**
         * Must be set through setMappedAlerts before the adapter is attached; numberOfSections
         * dereferences it without a null check.
         */
        private HashMap<String, ArrayList> mappedAlerts;
        private LayoutInflater inflater;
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
         * Maps the two-digit month in a key ("01" to "12") to its localized name from resources,
         * for section headers.
         */
        private HashMap<String, String> monthMap = new HashMap<>();
        /**
         * Ids of alerts this adapter instance has already written to the calendar; add returns
         * false for an id already present, which skips the write.
         */
        private Set<Long> mCalendarSyncedIds = new HashSet<Long>();

        public AlertSectionAdapter(Activity activity) {
            this.activity = activity;
            inflater = LayoutInflater.from(this.activity);
            dueString = this.activity.getResources().getString(R.string.alert_due);
            jan = this.activity.getResources().getString(R.string.month_jan);
            feb = this.activity.getResources().getString(R.string.month_feb);
            mar = this.activity.getResources().getString(R.string.month_mar);
            apr = this.activity.getResources().getString(R.string.month_apr);
            may = this.activity.getResources().getString(R.string.month_may);
            jun = this.activity.getResources().getString(R.string.month_jun);
            jul = this.activity.getResources().getString(R.string.month_jul);
            aug = this.activity.getResources().getString(R.string.month_aug);
            sep = this.activity.getResources().getString(R.string.month_sep);
            oct = this.activity.getResources().getString(R.string.month_oct);
            nov = this.activity.getResources().getString(R.string.month_nov);
            dec = this.activity.getResources().getString(R.string.month_dec);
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

        @Override
        public Object getRowItem(int section, int row) {
            return null;
        }

        /**
         * Scratch field overwritten by getSectionHeaderView and getAlert on every call; nothing
         * reads it across calls.
         */
        private String key;

        @Override
        public int numberOfSections() {
            return mappedAlerts.size();
        }

        @Override
        public boolean hasSectionHeaderView(int section) {
            return true;
        }

        @Override
        public View getSectionHeaderView(int section, View convertView,
                                         ViewGroup parent) {
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(
                        activity.getResources().getLayout(
                                R.layout.alert_layout_headerview), null);
            }
            // The section index is turned into a key by copying the key set into an array on each
            // call, so section i is the i-th key in insertion order.
            key = (String) (mappedAlerts.keySet().toArray())[section];
            StringBuilder month = new StringBuilder();
            // For a "yyyy-MM" key, characters 5 and 6 give the month code and characters 0 to 3
            // give the year, so the header reads "<localized month> <year>".
            month.append(key.substring(5, 7));
            StringBuilder year = new StringBuilder();
            year.append(key.substring(0, 4));
            String temp = monthMap.get(month.toString());

            TextView alert = (TextView) convertView
                    .findViewById(R.id.alertHeader);
            alert.setText(temp + " " + year.toString());

            return convertView;
        }

        @Override
        public int numberOfRows(int section) {
            Set<String> sectionSet = mappedAlerts.keySet();
            Object[] allSection = sectionSet.toArray();
            // An out-of-range section reports zero rows instead of throwing.
            if (section < 0 || section >= sectionSet.size()) {
                return 0;
            }
            String key = (String) allSection[section];
            ArrayList alertInThisMonth = mappedAlerts.get(key);
            if (alertInThisMonth != null) {
                return alertInThisMonth.size();
            }
            return 0;
        }

        /**
         * Resolves a (section, row) pair to its alert in the same key order as the headers,
         * returning null for any section or row outside the map.
         */
        private AlertDto_ getAlert(int section, int row) {
            Set<String> sectionSet = mappedAlerts.keySet();
            Object[] allSection = sectionSet.toArray();
            if (section < 0 || section >= sectionSet.size()) {
                return null;
            }
            key = (String) allSection[section];
            ArrayList alertInThisMonth = mappedAlerts.get(key);
            if (alertInThisMonth != null && row >= 0 && row < alertInThisMonth.size()) {
                return (AlertDto_) alertInThisMonth.get(row);
            }
            return null;
        }

        @Override
        public View getRowView(int section, int row, View convertView,
                               ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.item_new_alert_list, parent, false);
            }
            // When nothing maps to this position, the view is returned without rebinding.
            final AlertDto_ alert = getAlert(section, row);
            if (alert == null) {
                return convertView;
            }

            // The overflow icon is shown only for alerts whose user name equals the signed-in
            // user; getUserName must be non-null here, or equals throws.
            if (alert.getUserName().equals(TouchDoxApplication.getmUserName()))
                ((ImageView) convertView.findViewById(R.id.iv_more_alert)).setVisibility(View.VISIBLE);
            else
                ((ImageView) convertView.findViewById(R.id.iv_more_alert)).setVisibility(View.GONE);

            ((ImageView) convertView.findViewById(R.id.iv_more_alert)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showMoreOptions(alert, view);
                }
            });
            ((TextView) convertView
                    .findViewById(R.id.tv_alert_name)).setText(Html
                    .fromHtml(alert.getAlertDescription()));

            ((TextView) convertView.findViewById(R.id.tv_alert_date)).setBackgroundDrawable(null);
            // Today is formatted as "yyyy-MM-dd" in the device's default time zone and compared
            // with the alert date converted by AdxDBUtils. A match gets the highlighted border and
            // shows only the time; any other date shows the full date and time after the localized
            // "due" label.
            if (alert.getActualDate() != null) {
                final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                String alertDueDate = AdxDBUtils.getDateFromSqliteInServerFormat(alert.getActualDate());
                String toTxt = AdxDBUtils.getDateTimeForAlertFormat(alert.getActualDate());
                String now = AdxDBUtils.getTimeForAlertFormat(alert.getActualDate());


                if (alertDueDate != null && alertDueDate.equals(dateFormatter.format(date))) {
                    // Below API 16 the deprecated setBackgroundDrawable is used, because
                    // setBackground was added in API 16 (JELLY_BEAN).
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                        ((TextView) convertView.findViewById(R.id.tv_alert_date)).setBackgroundDrawable(getHomeActivity().getResources()
                                .getDrawable(R.drawable.border_signup_new));
                    else
                        ((TextView) convertView.findViewById(R.id.tv_alert_date)).setBackground(getHomeActivity().getResources()
                                .getDrawable(R.drawable.border_signup_new));
                    ((TextView) convertView.findViewById(R.id.tv_alert_date)).setText(dueString + " " + now);
                } else {
                    ((TextView) convertView.findViewById(R.id.tv_alert_date)).setText(dueString + " " + toTxt);
                }
            }

            final TextView mDocName = (TextView) convertView
                    .findViewById(R.id.tv_document_name);
            // A document id of 0 means no attachment, so the attachment block is hidden; otherwise
            // the document name is looked up and filled in by the callback.
            if (alert.getDocumentId() == 0) {
                convertView.findViewById(R.id.layout_attachment).setVisibility(View.GONE);
            } else {
                convertView.findViewById(R.id.layout_attachment).setVisibility(View.VISIBLE);
                DocumentDBHelper.getInstance(getHomeActivity()).getDocumentsById(
                        alert.getDocumentId(),
                        new IAdxDataManagerCallback() {
                            @Override
                            public void onSuccess(
                                    Object object) {
                                List<DocumentDto> mListOfDocuments = (List<DocumentDto>) object;
                                DocumentDto mDocument = null;
                                // The loop leaves mDocument as the last document in the returned
                                // list; an empty list leaves the name view as it was.
                                for (DocumentDto documentDto : mListOfDocuments) {
                                    mDocument = documentDto;
                                }
                                if (mDocument != null) {
                                    mDocName.setVisibility(View.VISIBLE);
                                    mDocName.setText(mDocument.getName());
                                }
                            }

                            @Override
                            public void onError(
                                    AdxDataError error) {
                            }
                        });
            }
            // The bound alert is stored on the row view as its tag.
            convertView.setTag(alert);
            // Each alert is written to the calendar once per adapter, on its first bind.
            if (mCalendarSyncedIds.add(alert.getAlertId())) {
                addReminderToGoogleCalender(alert);
            }
            return convertView;
        }

        @Override
        public void onRowItemClick(AdapterView<?> parent, View view,
                                   int section, int row, long id) {
            // The base handler runs first; then the clicked alert is resolved and opened in the
            // update screen, whose RESULT_OK triggers a reload.
            super.onRowItemClick(parent, view, section, row, id);
            final AlertDto_ mAlertModify = getAlert(section, row);
            showUpdateAlertActivity(mAlertModify);
        }
    }

    /**
     * Popup anchored on the row's overflow icon; the archive and delete items return true to
     * consume the click, and any other item returns false.
     */
    private void showMoreOptions(final AlertDto_ alert, View anchor) {
        PopupMenu popup = new PopupMenu(mHomeActivity, anchor);

        popup.getMenuInflater()
                .inflate(R.menu.archive_menu, popup.getMenu());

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
     * Deletes an alert on the server first and locally only after the server confirms. A modal,
     * non-cancelable progress dialog stays up until one of the outcomes below dismisses it. The
     * request carries the alert's owner name and a one-element id list.
     */
    private void deleteDocAlert(AlertDto_ mAlertDto_) {
        mProgressDialog = new ProgressDialog(mHomeActivity, ProgressDialog.THEME_HOLO_LIGHT);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.progress_layout);
        List<Long> mlong = new ArrayList<>();
        mlong.add(mAlertDto_.getAlertId());
        ApiInterface mApiInterface = ServiceGenerator.createService(ApiInterface.class, new RequestDeleteAlertCommand(mAlertDto_.getUserName(), mlong));
        Call<ResponseBody> call = mApiInterface.deleteReminder();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Success requires an HTTP success code, a body, and a "status" of 2000 inside the
                // "response" object; every other outcome dismisses the dialog and shows the
                // generic error toast.
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        // The body can be read only once; a read failure ends up in the
                        // IOException branch.
                        String data = response.body().string();
                        JSONObject mJsonObject = new JSONObject(data);
                        JSONObject mResponseObject = mJsonObject.getJSONObject("response");
                        long mStatus = mResponseObject.getLong("status");
                        if (mStatus == 2000) {
                            // The local row is deleted only after server confirmation, and the
                            // reload that follows rebuilds the list without it.
                            AlertDBHelper.getInstance(mHomeActivity).deleteAlerts(mAlertDto_);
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
     * Archives an alert optimistically: the item leaves the on-screen list and the local alert
     * table and is written as a completed alert before the server is called. Server failures only
     * dismiss the dialog and show a toast; the local changes stay as they are.
     */
    private void archiveReminder(final AlertDto_ alert) {
        mProgressDialog = new ProgressDialog(mHomeActivity, ProgressDialog.THEME_HOLO_LIGHT);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.progress_layout);
        // The screen is rebuilt straight from the in-memory list instead of re-reading the
        // database, so the row disappears without waiting for the database or the network.
        mAlertDto_s.remove(alert);
        prepareMappedAlerts();
        sectionAdapter = new AlertSectionAdapter(mHomeActivity);
        sectionAdapter.setMappedAlerts(mappedAlerts);
        list.setAdapter(sectionAdapter);
        // Marked archived before the local move, so the copy written as a completed alert carries
        // the archived flag.
        alert.setArchived(true);
        // The alert is deleted from the alerts table first, then inserted as completed, which
        // moves it between the two.
        AlertDBHelper.getInstance(mHomeActivity).deleteAlerts(alert);
        AlertDBHelper.getInstance(mHomeActivity).insertCompletedAlert(mHomeActivity, alert);
        ApiInterface mApiInterface = ServiceGenerator.createService(ApiInterface.class);
        Call<ResponseBody> call = mApiInterface.archiveReminder(alert.getAlertId());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        String data = response.body().string();
                        JSONObject mJsonObject = new JSONObject(data);
                        JSONObject mResponseObject = mJsonObject.getJSONObject("response");
                        long mStatus = mResponseObject.getLong("status");
                        if (mStatus == 2000) {
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            // The application-wide update counter goes up by one only when the
                            // server confirms the archive with status 2000.
                            long mUpdateCount = TouchDoxApplication.getUpdateCount() + 1;
                            TouchDoxApplication.setUpdateCount(mUpdateCount);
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
     * Writes one alert to the device calendar as an event that starts at the reminder date and
     * ends at the actual date, both parsed as "yyyy-MM-dd HH:mm:ss" in the default time zone, then
     * attaches a reminder to it. Any parse error, provider error or null result is caught and only
     * printed, so a missing calendar permission never reaches the caller.
     */
    private void addReminderToGoogleCalender(AlertDto_ mAlertRegister) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date endDate;
            endDate = formatter.parse(mAlertRegister.getActualDate());
            long endMillis = endDate.getTime();
            long startMillis = 0;
            Date startDate;
            startDate = formatter.parse(mAlertRegister.getReminderDate());
            startMillis = startDate.getTime();

            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.CALENDAR_ID, 1);
            values.put(CalendarContract.Events.TITLE, mAlertRegister.getAlertDescription());
            values.put(CalendarContract.Events.DTSTART, startMillis);
            values.put(CalendarContract.Events.DTEND, endMillis);
            values.put(CalendarContract.Events.STATUS, mAlertRegister.getStatus());
            values.put(CalendarContract.Events.EVENT_TIMEZONE, "UTC/GMT +5:30");
            values.put(CalendarContract.Events.HAS_ALARM, 1);
            Cursor cur = null;
            ContentResolver contentResolver = mHomeActivity.getContentResolver();
            String[] projection = new String[]{
                    CalendarContract.Instances._ID,
                    CalendarContract.Instances.BEGIN,
                    CalendarContract.Instances.END,
                    CalendarContract.Instances.EVENT_ID};
            // Looks for instances in [startMillis, endMillis] matching the description as search
            // text; the count only selects which branch runs below.
            cur = CalendarContract.Instances.query(contentResolver, projection, startMillis, endMillis, mAlertRegister.getAlertDescription());
            int existingCount = cur.getCount();
            cur.close();
            // Replace the event written earlier for this alert: same title, start and end
            if (existingCount > 0) {
                // Delete by exact title, start and end, then insert, so that rebinding the same
                // alert leaves one event instead of piling up copies.
                Uri deleteUri;
                deleteUri = Uri.parse("content://com.android.calendar/events");
                mHomeActivity.getContentResolver().delete(deleteUri, CalendarContract.Events.TITLE + "=? AND " + CalendarContract.Events.DTSTART + "=? AND " + CalendarContract.Events.DTEND + "=?", new String[]{mAlertRegister.getAlertDescription(), String.valueOf(startMillis), String.valueOf(endMillis)});
                Uri uri;
                uri = mHomeActivity.getApplicationContext().getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), values);
                // The new event's id is the last path segment of the returned URI; a null URI
                // throws here and is swallowed by the catch.
                eventID = Long.parseLong(uri.getLastPathSegment());
            } else {
                Uri uri;
                uri = mHomeActivity.getApplicationContext().getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), values);
                eventID = Long.parseLong(uri.getLastPathSegment());
            }
            ContentValues remainderValue = new ContentValues();
            remainderValue.put(CalendarContract.Reminders.EVENT_ID, eventID);
            // MINUTES counts minutes before the event start: 1440 minutes is 24 hours, so an event
            // starting at 09:00 alerts at 09:00 the day before.
            remainderValue.put(CalendarContract.Reminders.MINUTES, 1440);
            remainderValue.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // This uses eventID as set in this call, so the reminder belongs to the event inserted
            // just above.
            mHomeActivity.getApplicationContext().getContentResolver().insert(Uri.parse("content://com.android.calendar/reminders"), remainderValue);
        } catch (Exception e) {
            System.out.println("Error in adding event on calendar" + e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the shared FAB every time the fragment becomes visible again.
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
        switch (requestCode) {
            case 101: {
                // An empty grantResults counts as not granted, and the length check keeps the
                // index access below from going out of bounds.
                boolean grantedPermission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (grantedPermission) {
                    int recordAudioPermissionResult = grantResults[0];
                    if (recordAudioPermissionResult == PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{permission.READ_CALENDAR},
                                102);
                    }

                } else {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED &&
                            ActivityCompat.shouldShowRequestPermissionRationale(mHomeActivity, permission.WRITE_CALENDAR)) {
                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mHomeActivity);
                        mBuilder.setTitle(R.string.permission_denied_heading);
                        mBuilder.setMessage(R.string.permission_denied_message);
                        // The positive button accepts the write denial and moves on to the read
                        // request.
                        mBuilder.setPositiveButton(R.string.i_am_sure_heading, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                requestPermissions(new String[]{permission.READ_CALENDAR},
                                        102);
                            }
                        });
                        // The retry button asks for WRITE_CALENDAR again under the same code,
                        // which comes back through this method.
                        mBuilder.setNegativeButton(R.string.retry_heading, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                requestPermissions(new String[]{permission.WRITE_CALENDAR},
                                        101);
                            }
                        });
                        mBuilder.show();
                    }
                }
                break;
            }
            case 102: {
                // A granted read permission needs no further step here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    int recordAudioPermissionResult = grantResults[0];
                } else {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED &&
                            ActivityCompat.shouldShowRequestPermissionRationale(mHomeActivity, permission.READ_CALENDAR)) {
                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mHomeActivity);
                        mBuilder.setTitle(R.string.permission_denied_heading);
                        mBuilder.setMessage(R.string.permission_denied_message);
                        // The positive button only closes the dialog, leaving READ_CALENDAR
                        // denied.
                        mBuilder.setPositiveButton(R.string.i_am_sure_heading, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });
                        mBuilder.setNegativeButton(R.string.retry_heading, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                requestPermissions(new String[]{permission.READ_CALENDAR},
                                        101);
                            }
                        });
                        mBuilder.show();
                    }
                }
                break;
            }
        }
    }

    /**
     * The alert reaches UpdateReminderActivity through its static field, which must be assigned
     * before the activity starts; a RESULT_OK from it reloads the list in onActivityResult.
     */
    private void showUpdateAlertActivity(AlertDto_ mAlertModify) {
        Intent intent = new Intent(mHomeActivity, UpdateReminderActivity.class);
        UpdateReminderActivity.mAlertToModify = mAlertModify;
        startActivityForResult(intent, REQUEST_UPDATE_ALERT);
    }
}
