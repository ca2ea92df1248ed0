/*
 * Shows the user's completed alerts in a list grouped by month and lets the user delete one of
 * them. onCreate sets up the toolbar and calls fetchAlert, which reads completed alerts from the
 * local database. A successful read goes to setmAlertDto_s, which sorts the alerts, groups them by
 * their yyyy-MM prefix in prepareMappedAlerts and installs a new AlertSectionAdapter. If the
 * database reports no content, fetchReAlertfromServer loads all alerts from the server once,
 * stores them and reads locally again. A delete runs from the row's popup menu through a
 * confirmation dialog to a server call; only after the server confirms is the alert removed
 * locally and the list rebuilt.
 */
package com.welravik.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.businessobject.AlertsBO;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.sqlite.AdxDBUtils;
import com.welravik.datamanager.sqlite.helpers.AlertDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.welravik.dto.AlertDto_;
import com.welravik.dto.DocumentDto;
import com.welravik.dto.RequestDeleteAlertCommand;
import com.lansatra.touchdox.dto.RequestFindAlertByTypeQuery;
import com.lansatra.touchdox.dto.ResponseFindAlertByTypeQuery;
import com.welravik.headerview.HeaderListView;
import com.welravik.headerview.SectionAdapter;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.lansatra.welravik.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen that lists completed alerts and deletes them; mAlertDto_s and mappedAlerts hold the data
 * shown and are rebuilt together whenever the list changes.
 */
public class CompletedReminderActivity extends AppCompatActivity {

    private HeaderListView list;
    private AlertSectionAdapter sectionAdapter;
    /**
     * Sorted alerts currently shown; deleteAlert removes entries from this same list before
     * regrouping.
     */
    private List<AlertDto_> mAlertDto_s;
    /**
     * Maps a yyyy-MM key to the alerts of that month; a LinkedHashMap is always assigned, so
     * sections follow the order in which months first appear in the sorted list.
     */
    private HashMap<String, ArrayList> mappedAlerts;
    private Toolbar toolbar;
    /**
     * Blocking spinner shown only while a delete request is in flight.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Set just before the re-read that follows a server download, so an empty local result after
     * the download does not call the server again.
     */
    private boolean mFetchedFromServer;
    /**
     * Toolbar and list view must exist before fetchAlert runs, because a successful read calls
     * list.setAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed_reminder);

        //get components from layout xml
        list = (HeaderListView) findViewById(R.id.header_list_view);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        //set task bar title
        toolbar.setTitle(R.string.completed_reminder);
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        fetchAlert();
    }

    /**
     *
     * get completed alerts from local database
     */
    private void fetchAlert() {
        // Results arrive through the callback: onSuccess gets an AlertsBO, and onError gets an
        // AdxDataError whose code decides whether the server is asked.
        AlertDBHelper.getInstance(this).getAllComletedAlerts(CompletedReminderActivity.this, new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object data) {
                Log.d("MTK", "METHOD START : onSuccess()=" + data);
                // A null result leaves the list without an adapter, so the screen stays empty.
                if (data != null) {
                    AlertsBO alertBo = (AlertsBO) data;
                    setmAlertDto_s(alertBo.getAlertDtos());
                }
            }

            @Override
            public void onError(AdxDataError error) {
                Log.d("MTK", "METHOD START : onError()=" + error);
                // Only the no-content code triggers a server fetch, and only before the first
                // download; any other error leaves the screen empty.
                if (error.getErrorCode() == AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE && !mFetchedFromServer) {
                    fetchReAlertfromServer();
                }
            }
        });

    }

    /**
     *
     * If there is no completed alert on local database then
     * Call server to get alerts
     * Store it in local database
     */
    private void fetchReAlertfromServer() {
        // The query carries the current user name, the type filter "ALL" and the operation name;
        // ServiceGenerator receives the request object when it builds the service.
        RequestFindAlertByTypeQuery requestFindAlertByTypeQuery = new RequestFindAlertByTypeQuery(TouchDoxApplication.getmUserName(),
                "ALL", "findAlertsByType");
        ApiInterface apiService =
                ServiceGenerator.createService(ApiInterface.class, requestFindAlertByTypeQuery);
        Call<ResponseFindAlertByTypeQuery> call = apiService.findAlertsByType();
        // enqueue runs the call asynchronously, so onCreate returns before any server data
        // arrives.
        call.enqueue(new Callback<ResponseFindAlertByTypeQuery>() {
            @Override
            public void onResponse(Call<ResponseFindAlertByTypeQuery> call, Response<ResponseFindAlertByTypeQuery> response) {
                if (response.isSuccessful()) {
                    ResponseFindAlertByTypeQuery responseFindAlertByTypeQuery = response.body();
                    // Local alerts are removed before the server collection is inserted, so the
                    // download replaces the stored alerts instead of adding to them.
                    AlertDBHelper.getInstance(CompletedReminderActivity.this).removeAllAlerts(CompletedReminderActivity.this);
                    AlertDBHelper.getInstance(CompletedReminderActivity.this).insertAlertsByTypeQuery(CompletedReminderActivity.this, responseFindAlertByTypeQuery.getCollectionOfAlertDto());
                    // Reading back from the database after insert reuses the same rendering path;
                    // if the server returns no completed alerts the local read fails with no
                    // content again and the server is not asked a second time.
                    mFetchedFromServer = true;
                    fetchAlert();
                }

            }

            // A network failure leaves the screen as it is, with no retry and no message.
            @Override
            public void onFailure(Call<ResponseFindAlertByTypeQuery> call, Throwable t) {
            }
        });

    }

    /**
     * Set the alerts and render it on to UI
     */
    public void setmAlertDto_s(List<AlertDto_> mAlertDto_s) {
        // Sorts the caller's list in place by AlertDto_'s natural order; prepareMappedAlerts
        // relies on this order because month sections appear in first-seen order.
        Collections.sort(mAlertDto_s);
        this.mAlertDto_s = mAlertDto_s;
        prepareMappedAlerts();
        // A fresh adapter is built and set on every update, so the list is redrawn from the new
        // map.
        sectionAdapter = new AlertSectionAdapter(CompletedReminderActivity.this);
        sectionAdapter.setMappedAlerts(mappedAlerts);
        list.setAdapter(sectionAdapter);
    }

    /**
     * Create group view wrto month
     */
    private void prepareMappedAlerts() {
        // Rebuilt from scratch on each call, so a month whose last alert was deleted loses its
        // section.
        mappedAlerts = new LinkedHashMap<String, ArrayList>();
        if (mAlertDto_s != null) {
            for (AlertDto_ alert : mAlertDto_s) {
                // Alerts with no actual date are skipped and never appear in any section.
                if (alert != null && alert.getActualDate() != null) {
                    String d = alert.getActualDate();
                    // The key is the first seven characters of the date, e.g. a value starting
                    // yyyy-MM-dd gives the key yyyy-MM; a shorter string throws
                    // StringIndexOutOfBoundsException.
                    String ym = d.substring(0, 7);//yyyy-MM


                    ArrayList<AlertDto_> alerts;
                    // The first alert of a month creates and stores its list; later alerts of that
                    // month are appended to the same list.
                    if(mappedAlerts.get(ym) != null){
                        alerts = mappedAlerts.get(ym);
                    }else{
                        alerts =  new ArrayList<AlertDto_>();
                        mappedAlerts.put(ym, alerts);
                    }
                    System.out.println("this is alert--------->"+alert);
                    alerts.add(alert);
                }
            }
        }
    }

    public List<AlertDto_> getmAlertDto_s() {
        return mAlertDto_s;
    }


    /**
     * Sectioned adapter that reads the month map: one section per key and one row per alert, with
     * sections addressed by their position in the map's key order.
     */
    public class AlertSectionAdapter extends SectionAdapter {

        private HashMap<String, ArrayList> mappedAlerts;
        private Activity activity;
        private LayoutInflater inflater;
        /**
         * Maps a two-digit month ("01" to "12") to its localized name, read from string resources
         * once when the adapter is built.
         */
        private HashMap<String, String> monthMap;
        /**
         * dueString is the prefix shown before each alert's date or time.
         */
        private String dueString,jan,feb,mar,apr,may,jun,jul,aug,sep,oct,nov,dec;

        public AlertSectionAdapter(Activity context) {
            super();
            this.monthMap = new HashMap<String, String>();
            this.activity = context;
            this.inflater = LayoutInflater.from(context);
            dueString = context.getResources().getString(R.string.alert_due);
            jan = context.getResources().getString(R.string.month_jan);
            feb = context.getResources().getString(R.string.month_feb);
            mar = context.getResources().getString(R.string.month_mar);
            apr = context.getResources().getString(R.string.month_apr);
            may = context.getResources().getString(R.string.month_may);
            jun = context.getResources().getString(R.string.month_jun);
            jul = context.getResources().getString(R.string.month_jul);
            aug = context.getResources().getString(R.string.month_aug);
            sep = context.getResources().getString(R.string.month_sep);
            oct = context.getResources().getString(R.string.month_oct);
            nov = context.getResources().getString(R.string.month_nov);
            dec = context.getResources().getString(R.string.month_dec);
            monthMap.put("01",jan);
            monthMap.put("02",feb);
            monthMap.put("03",mar);
            monthMap.put("04",apr);
            monthMap.put("05",may);
            monthMap.put("06",jun);
            monthMap.put("07",jul);
            monthMap.put("08",aug);
            monthMap.put("09",sep);
            monthMap.put("10",oct);
            monthMap.put("11",nov);
            monthMap.put("12",dec);
        }

        public HashMap<String, ArrayList> getMappedAlerts() {
            return mappedAlerts;
        }

        public void setMappedAlerts(HashMap<String, ArrayList> mappedAlerts) {
            this.mappedAlerts = mappedAlerts;
        }


        @Override
        public int numberOfSections() {
            // One section per month key; the map must be set through setMappedAlerts before the
            // list asks for sections.
            return mappedAlerts.size();
        }

        @Override
        public boolean hasSectionHeaderView(int section) {
            return true;
        }

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(activity.getResources().getLayout(R.layout.alert_layout_headerview), null);
            }
            Set<String> keys = mappedAlerts.keySet();
            // A section index is turned into a key by position in the key set, e.g. section 0 is
            // the earliest month in the sorted order; the key array is rebuilt on each call.
            String keyFromIndex = (String) keys.toArray()[section];
            // From a key yyyy-MM, characters 5 to 7 give the month and 0 to 4 the year, so a month
            // part of "03" shows the month_mar string followed by the year.
            String month = keyFromIndex.substring(5, 7);
            String year = keyFromIndex.substring(0, 4);
            String monthName = monthMap.get(month);
            ((TextView) convertView.findViewById(R.id.alertHeader)).setText(monthName+" "+year);
            return convertView;
        }


        @Override
        public int numberOfRows(int section) {
            Set<String> keyset = mappedAlerts.keySet();
            Object[] keys = keyset.toArray();
            // Out-of-range sections and missing lists report zero rows instead of throwing.
            if (section >= 0 && section < keyset.size()) {
                String key = (String) keys[section];
                ArrayList l = mappedAlerts.get(key);
                if (l != null) return l.size();
            }
            return 0;
        }

        /**
         * Looks up the alert at a section and row with the same key-order rule as the header,
         * returning null for any index out of range.
         */
        private AlertDto_ getAlert(int section, int row) {
            Set<String> keyset = mappedAlerts.keySet();
            Object[] keys = keyset.toArray();
            if (section >= 0 && section < keyset.size()) {
                String key = (String) keys[section];
                ArrayList l = mappedAlerts.get(key);
                if (l != null && row >= 0 && row < l.size()) {
                    return (AlertDto_) l.get(row);
                }
            }
            return null;
        }
        @Override
        public Object getRowItem(int section, int row) {
            // Row data is not exposed through getRowItem; rows use getAlert instead.
            return null;
        }

        @Override
        public View getRowView(int section, int row, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated with the parent but not attached, so the layout params of the list are
                // kept; recycled views skip inflation.
                convertView = inflater.inflate(R.layout.item_new_alert_list, parent, false);
            }
            final AlertDto_ alert = getAlert(section, row);

            // With no alert for this position the view is returned unchanged.
            if (alert == null) return convertView;

            // The listener is set on every bind, so a recycled row's menu always acts on the alert
            // now shown in it.
            convertView.findViewById(R.id.iv_more_alert).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreOptions(alert, v);
                }
            });

            ((TextView) convertView.findViewById(R.id.tv_alert_name)).setText(Html.fromHtml(alert.getAlertDescription()));
            ((TextView) convertView.findViewById(R.id.tv_alert_date)).setBackgroundDrawable(null);
            if(alert.getActualDate()!=null)
            {
                // Today is formatted as yyyy-MM-dd in the device's default time zone; the row
                // counts as due today only if the converted actual date is equal as a string.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                String actualDate = AdxDBUtils.getDateFromSqliteInServerFormat(alert.getActualDate());
                String actualDateTime = AdxDBUtils.getDateTimeForAlertFormat(alert.getActualDate());
                String actualTime = AdxDBUtils.getTimeForAlertFormat(alert.getActualDate());
                // Today's alerts show only the time with a highlighted border; other days show
                // date and time. The border is cleared above, so a recycled row does not keep it.
                if (actualDate!=null && actualDate.equals(sdf.format(date))) {
                    // setBackground exists only from API 16 (Jelly Bean), so older devices use
                    // setBackgroundDrawable for the same border.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                        ((TextView) convertView.findViewById(R.id.tv_alert_date)).setBackgroundDrawable
                                (getResources().getDrawable(R.drawable.border_signup_new));
                    }
                    else{
                        ((TextView) convertView.findViewById(R.id.tv_alert_date)).setBackground
                                (getResources().getDrawable(R.drawable.border_signup_new));
                    }
                    ((TextView) convertView.findViewById(R.id.tv_alert_date)).setText(dueString+" "+actualTime);
                }
                else {
                    ((TextView) convertView.findViewById(R.id.tv_alert_date)).setText(dueString+" "+actualDateTime);

                }
            }
            // Captured as final so the asynchronous document callback can set the name on this
            // row's view.
            final TextView mDocName = ((TextView) convertView.findViewById(R.id.tv_document_name));
            // A document id of 0 means no attachment, so the attachment area is hidden; otherwise
            // it is shown before the document name is loaded.
            if(alert.getDocumentId()==0)
            {
                convertView.findViewById(R.id.layout_attachment).setVisibility(View.GONE);
            }
            else {
                convertView.findViewById(R.id.layout_attachment).setVisibility(View.VISIBLE);
                // The document name is filled in from the callback rather than during binding.
                DocumentDBHelper.getInstance(CompletedReminderActivity.this).getDocumentsById(alert.getDocumentId(), new IAdxDataManagerCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        List<DocumentDto> documentDto = (List<DocumentDto>) object;
                        DocumentDto docDto = null;
                        // When several documents match, the loop leaves the last one in docDto.
                        for(DocumentDto docitem : documentDto )
                        {
                            docDto = docitem;
                        }
                        mDocName.setVisibility(View.VISIBLE);
                        mDocName.setText(docDto.getName());
                    }

                    @Override
                    public void onError(AdxDataError error) {

                    }
                });
            }

            // tag the row view with its alert
            convertView.setTag(alert);
            return convertView;
        }

        @Override
        public void onRowItemClick(AdapterView<?> parent, View view, int section, int row, long id) {
            super.onRowItemClick(parent, view, section, row, id);
            getAlert(section, row);
        }
    }

    /**
     * For more option view. To delete completed alerts
     */
    private void showMoreOptions(final AlertDto_ alert, View v) {
        // The popup is anchored to the tapped more icon and inflated from the remove_reminder
        // menu.
        PopupMenu popup = new PopupMenu(CompletedReminderActivity.this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.remove_reminder, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the remove item is handled; returning false for other ids leaves them to
                // any other handler.
                switch (item.getItemId()) {
                    case R.id.remove:
                        confirmationDeleteDialog(alert);
                        return true;
                    default:
                        return false;
                }
            }
        });
        popup.show();
    }

    /**
     * As a popup delete confirmation dialog
     */
    private void confirmationDeleteDialog(final AlertDto_ alert){
        // Builds a custom confirmation view whose title and message come from string resources,
        // then adds Delete and Cancel buttons.
        LayoutInflater layoutInflater = LayoutInflater.from(CompletedReminderActivity.this);
        View promptView = layoutInflater.inflate(R.layout.confirmation_dialog, null);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CompletedReminderActivity.this);
        alertDialogBuilder.setView(promptView);
        ((TextView) promptView.findViewById(R.id.tv_diag_confirm)).setText(getResources().getString(R.string.delete));
        ((TextView) promptView.findViewById(R.id.tv_diag)).setText(getResources().getString(R.string.continue_));
        // Not cancelable, so the dialog closes only through one of its two buttons.
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(R.string.delete,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // deleteAlert starts an asynchronous request, so the dialog closes
                                // right away while the progress spinner takes over.
                                deleteAlert(alert);
                                dialog.cancel();
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Delete selected alert from local databse and on server.
     */
    private void deleteAlert(final AlertDto_ alert) {

        // Non-cancelable so the user cannot act on the list while the delete runs; the custom
        // layout is set after show, once the dialog window exists.
        mProgressDialog = new ProgressDialog(CompletedReminderActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.progress_layout);
        // The delete request is built from the alert's own user name and id and is handed to
        // ServiceGenerator with the service.
        RequestDeleteAlertCommand requestDeleteAlertCommand = new RequestDeleteAlertCommand(alert.getUserName(), alert.getAlertId());

        ApiInterface apiService =
                ServiceGenerator.createService(ApiInterface.class, requestDeleteAlertCommand);
        Call<String> call = apiService.deleteAlert();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.isSuccessful()){
                    String responseBody = response.body();
                    // Success needs an HTTP success and a body of "true" in any letter case; every
                    // other outcome dismisses the spinner and shows the same error toast.
                    if(responseBody.equalsIgnoreCase("true")){
                        // The local row is deleted only after the server confirms, then the alert
                        // is dropped from the in-memory list and the months are regrouped into a
                        // new adapter.
                        AlertDBHelper.getInstance(CompletedReminderActivity.this).deleteAlerts(alert);
                        mAlertDto_s.remove(alert);
                        prepareMappedAlerts();
                        sectionAdapter = new AlertSectionAdapter(CompletedReminderActivity.this);
                        sectionAdapter.setMappedAlerts(mappedAlerts);
                        list.setAdapter(sectionAdapter);
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        // A shared update counter in the application goes up by one for each
                        // confirmed delete.
                        TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
                        System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
                    }
                    else {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }

                        Toast.makeText(CompletedReminderActivity.this, getResources().getString(R.string.error_occured)
                                , Toast.LENGTH_SHORT).show();
                    }

                }
                else {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }

                    Toast.makeText(CompletedReminderActivity.this, getResources().getString(R.string.error_occured)
                            , Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a network failure nothing is deleted locally; the spinner is dismissed and
                // the error toast shown.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }

                Toast.makeText(CompletedReminderActivity.this, getResources().getString(R.string.error_occured)
                        , Toast.LENGTH_SHORT).show();
            }
        });


    }

    private void removeReminder(AlertDto_ alert) {
    }
}
