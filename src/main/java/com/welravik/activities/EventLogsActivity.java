/*
 * Shows the signed-in user's event log as a list of formatted sentences. onCreate attaches an
 * adapter and starts fetchInitialLogs; the "more" view calls fetchMoreLogs until mShowingAllLogs
 * is set. When online, both fetch methods call the remote service through Retrofit. On success
 * they clear the cached events, write each returned event and its message strings through two
 * SQLite helpers, and store the list in mEventLogDtos. When offline they read the cached events
 * instead. The adapter reads that shared list on every redraw and turns each entry into text
 * through getMessageString, which fills a per-code template from messageHash.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.businessobject.EventLogsBO;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.sqlite.helpers.EventsLogDBHelper;
import com.welravik.datamanager.sqlite.helpers.MessageDBHelper;
import com.lansatra.touchdox.dto.EventLogDto_;
import com.lansatra.touchdox.dto.Message;
import com.lansatra.touchdox.dto.RequestGetEventLogsFor;
import com.lansatra.touchdox.dto.ResponseGetEventLogsFor;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;
import com.lansatra.welravik.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class EventLogsActivity extends BaseActivity {
    private ImageView mBackButton;
    private TextView mActionButton;
    private TextUtilities mUtils;
    private ListView mLVLogsList;
    /**
     * Holds no list of its own. Every reload must reassign mEventLogDtos and then call
     * notifyDataSetChanged on this adapter.
     */
    private LogEventAdapter mLogEventAdapter;
    EventLogsBO eventLogs;
    /**
     * Set only when a fetchMoreLogs response succeeds. Once set, further taps on the more view do
     * nothing, and getCount reports one extra trailing row.
     */
    protected boolean mShowingAllLogs;
    /**
     * The list being shown. It is null until the first fetch delivers, and the adapter reports
     * zero rows in that state. Each fetch replaces it whole rather than appending to it.
     */
    private List<EventLogDto_> mEventLogDtos;
    /**
     * Maps a server action code to a template string from resources. It is filled by
     * prepareHashMeassge and read by getMessageString for every visible row.
     */
    private Map<String, String> messageHash;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextUtilities.debugLog("EventLogsActivity start");
        setContentView(R.layout.activity_view_logs);

        mUtils = new TextUtilities(EventLogsActivity.this);
        mLogEventAdapter = new LogEventAdapter();
        eventLogs = new EventLogsBO();

        mLVLogsList = (ListView) findViewById(R.id.lv_logs_list);
        mLVLogsList.setAdapter(mLogEventAdapter);

        // Only starts the load. Results arrive later through callbacks, which assign mEventLogDtos
        // and refresh the adapter.
        fetchInitialLogs();

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle(R.string.activity_heading_logs);
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mActionButton = (TextView) findViewById(R.id.tv_more);
        // Taps only fetch while not all logs are shown. The flag is set only when the range
        // response arrives, so taps made before then each send a request.
        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mShowingAllLogs) {
                    fetchMoreLogs();
                }
            }
        });
        // getMessageString looks every row's code up in this map, so the map must be filled before
        // rows are drawn.
        prepareHashMeassge();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Loads the first batch of logs. Online, it builds a getEventLogsFor request for the current
     * user name and sends it asynchronously. An HTTP success replaces the list and the caches. A
     * failed call or an unsuccessful status changes nothing and shows nothing to the user.
     * Offline, the cached events from EventsLogDBHelper become the list, and a cache error is
     * likewise ignored.
     */
    public void fetchInitialLogs() {

        if (NetworkUtility.isNetworkConnected(getApplicationContext())) {
            RequestGetEventLogsFor object_for_eventlog = new RequestGetEventLogsFor(null, "5", "0", "0", "getEventLogsFor", TouchDoxApplication.getmUserName());

            ApiInterface apiService =

                    ServiceGenerator.createService(ApiInterface.class, object_for_eventlog);

            Call<ResponseGetEventLogsFor> call = apiService.getEventLogFor();
            call.enqueue(new retrofit2.Callback<ResponseGetEventLogsFor>() {
                @Override
                public void onResponse(Call<ResponseGetEventLogsFor> call, Response<ResponseGetEventLogsFor> response) {
                    if (response.isSuccessful()) {
                        ResponseGetEventLogsFor get_for_all_logs = response.body();

                        // Only the first element of the outer event-log list is used. The chain
                        // needs the body and each nested level to be present.
                        mEventLogDtos = get_for_all_logs.getUserEventLogDto().getEventLogDtos().get(0).getEventLogDtos();

                        // Clearing before the inserts keeps the event cache equal to this
                        // response. The offline branch then shows the same set.
                        EventsLogDBHelper.getInstance(EventLogsActivity.this.getApplicationContext()).removeAllEventsLogs(EventLogsActivity.this.getApplicationContext());


                        for (EventLogDto_ log : mEventLogDtos) {
                            EventsLogDBHelper.getInstance(EventLogsActivity.this.getApplicationContext()).insertEventLogs(log);
                            // Each string of each Message becomes one message row carrying the
                            // event's code, date, type and coordinates. Example: an event with two
                            // Messages holding one and two strings yields three rows.
                            for (Message msg : log.getMessage()) {
                                for (String m : msg.getMessage()) {
                                    String temp_str = "No event logs found";
                                    // A string containing the profile-update phrase is stored as
                                    // the fixed "No event logs found" text instead. Every other
                                    // string is stored as received.
                                    if (!m.contains("Update my welraVik profile details")) {
                                        temp_str = m;
                                    }

                                    MessageDBHelper.getInstance(EventLogsActivity.this.getApplicationContext()).insertMessage(log.getActionCode(), log.getActionDate(), log.getActionType(), log.getLatitude(), log.getLongitude(), temp_str);

                                }
                            }

                        }
                        Log.d("fa:::::::::::::::::::", "" + String.valueOf(mEventLogDtos));
                        // The adapter reads mEventLogDtos directly, so this call is what makes the
                        // new list appear.
                        mLogEventAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<ResponseGetEventLogsFor> call, Throwable t) {
                }
            });
        } else {
            EventsLogDBHelper.getInstance(getApplicationContext()).getUserEventsLogs(new IAdxDataManagerCallback() {
                @Override
                public void onSuccess(Object mDataObj) {
                    // The callback's object is cast unchecked. The adapter then treats it as the
                    // list of events.
                    mEventLogDtos = (List<EventLogDto_>) mDataObj;
                    mLogEventAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(AdxDataError adxDataError) {
                }
            });
        }
    }

    /**
     * Follows the same flow as fetchInitialLogs, with two differences. It sends a
     * getEventLogsInDateRange request through getMoreEventLogFor with different numeric arguments,
     * and it stores message strings unfiltered. The response replaces the current list instead of
     * extending it.
     */
    protected void fetchMoreLogs() {

        if (NetworkUtility.isNetworkConnected(getApplicationContext())) {
            RequestGetEventLogsFor object_for_eventlog = new RequestGetEventLogsFor(null, "0", "0", "-31", "getEventLogsInDateRange", TouchDoxApplication.getmUserName());

            ApiInterface apiService =

                    ServiceGenerator.createService(ApiInterface.class, object_for_eventlog);

            Call<ResponseGetEventLogsFor> call = apiService.getMoreEventLogFor();
            call.enqueue(new retrofit2.Callback<ResponseGetEventLogsFor>() {
                @Override
                public void onResponse(Call<ResponseGetEventLogsFor> call, Response<ResponseGetEventLogsFor> response) {
                    if (response.isSuccessful()) {

                        // Hidden as soon as a successful response arrives, before the list is
                        // stored. The full set is fetched only once.
                        mActionButton.setVisibility(View.GONE);
                        ResponseGetEventLogsFor get_for_all_logs = response.body();

                        mEventLogDtos = get_for_all_logs.getUserEventLogDto().getEventLogDtos().get(0).getEventLogDtos();

                        EventsLogDBHelper.getInstance(EventLogsActivity.this.getApplicationContext()).removeAllEventsLogs(EventLogsActivity.this.getApplicationContext());


                        for (EventLogDto_ log : mEventLogDtos) {
                            EventsLogDBHelper.getInstance(EventLogsActivity.this.getApplicationContext()).insertEventLogs(log);
                            for (Message msg : log.getMessage()) {
                                for (String m : msg.getMessage()) {
                                    MessageDBHelper.getInstance(EventLogsActivity.this.getApplicationContext()).insertMessage(log.getActionCode(), log.getActionDate(), log.getActionType(), log.getLatitude(), log.getLongitude(), m);
                                }
                            }

                        }

                        mLogEventAdapter.notifyDataSetChanged();
                        // getCount reads this flag, so the trailing more-logs row appears on the
                        // next redraw of the list.
                        mShowingAllLogs = true;
                    }
                }

                @Override
                public void onFailure(Call<ResponseGetEventLogsFor> call, Throwable t) {
                }
            });
        } else {
            EventsLogDBHelper.getInstance(getApplicationContext()).getUserEventsLogs(new IAdxDataManagerCallback() {
                @Override
                public void onSuccess(Object mDataObj) {
                    mEventLogDtos = (List<EventLogDto_>) mDataObj;
                    mLogEventAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(AdxDataError adxDataError) {
                }
            });
        }
    }

    /**
     * Renders one text row per entry of the activity's mEventLogDtos. It also reads
     * mShowingAllLogs and messageHash on each call instead of keeping copies.
     */
    private class LogEventAdapter extends BaseAdapter {

        private LayoutInflater inflater = LayoutInflater.from(EventLogsActivity.this);

        public LogEventAdapter() {
        }

        @Override
        public int getCount() {
            // Example: 4 events give 4 rows, or 5 once fetchMoreLogs has succeeded. The fifth row
            // is filled by the last else branch of getView.
            if (mEventLogDtos == null) {
                return 0;
            } else {
                if (mShowingAllLogs) {
                    return mEventLogDtos.size() + 1;
                }
                return mEventLogDtos.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return mEventLogDtos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is passed and inflates item_simple_list_view
            // otherwise, so every row uses that one layout.
            View row = convertView;

            if (row == null) {
                row = inflater.inflate(R.layout.item_simple_list_view, parent, false);
            }

            // A list of exactly one entry shows the no-logs string on every row, whatever that
            // entry holds. An empty list never reaches getView, because getCount returns 0.
            if (mEventLogDtos.size() == 1) {
                ((TextView) row.findViewById(R.id.product_name)).setText(R.string.no_logs);
            } else {
                // Positions inside the list show the formatted event. The position equal to the
                // size exists only when mShowingAllLogs is set, and it shows the more-logs string.
                // A null from getMessageString, for an unknown code, leaves the row text empty.
                if (position < mEventLogDtos.size()) {
                    ((TextView) row.findViewById(R.id.product_name)).setText(getMessageString(mEventLogDtos.get(position)));
                } else {
                    ((TextView) row.findViewById(R.id.product_name)).setText(R.string.more_logs_message);
                }
            }

            return row;
        }
    }

    /**
     * Builds the code-to-template lookup. Each template is later passed to String.format with an
     * event's message values followed by its formatted date, so its placeholders must match that
     * argument order. A code absent here makes getMessageString return null.
     */
    private void prepareHashMeassge() {
        messageHash = new HashMap<>();
        messageHash.put("DENR001", getResources().getString(R.string.DENR001));
        messageHash.put("ENADD001", getResources().getString(R.string.ENADD001));
        messageHash.put("ENRENAME001", getResources().getString(R.string.ENRENAME001));
        messageHash.put("DWN001", getResources().getString(R.string.DWN001));
        messageHash.put("DVEW001", getResources().getString(R.string.DVEW001));
        messageHash.put("OTS001", getResources().getString(R.string.OTS001));
        messageHash.put("DMAIL001", getResources().getString(R.string.DMAIL001));
        messageHash.put("NDVEW001", getResources().getString(R.string.NDVEW001));
        messageHash.put("NDWN001", getResources().getString(R.string.NDWN001));
        messageHash.put("NOTS001", getResources().getString(R.string.NOTS001));
        messageHash.put("NDMAIL001", getResources().getString(R.string.NDMAIL001));
        messageHash.put("ULENNOMACC001", getResources().getString(R.string.ULENNOMACC001));
        messageHash.put("ULDISNOMACC001", getResources().getString(R.string.ULDISNOMACC001));
        messageHash.put("ENDELETE001", getResources().getString(R.string.ENDELETE001));
        messageHash.put("ENASSPHY001", getResources().getString(R.string.ENASSPHY001));
        messageHash.put("ENCHANGEPHY001", getResources().getString(R.string.ENCHANGEPHY001));
        messageHash.put("ENDELPHY001", getResources().getString(R.string.ENDELPHY001));
        messageHash.put("ENADDSECFILE001", getResources().getString(R.string.ENADDSECFILE001));
        messageHash.put("ENDELSECFILE001", getResources().getString(R.string.ENDELSECFILE001));

        messageHash.put("ENRDELSEP001", getResources().getString(R.string.ENRDELSEP001));
        messageHash.put("ENRDELSEP001", getResources().getString(R.string.ENRDELSEP001));

        messageHash.put("ENRATTCLPDOC001", getResources().getString(R.string.ENRATTCLPDOC001));

        messageHash.put("ENRCRCLP001", getResources().getString(R.string.ENRCRCLP001));
        messageHash.put("ENRUPDCLP001", getResources().getString(R.string.ENRUPDCLP001));
        messageHash.put("ENRDELCLP001", getResources().getString(R.string.ENRDELCLP001));
        messageHash.put("ENRDISSCLP001", getResources().getString(R.string.ENRDISSCLP001));
        messageHash.put("RENDOC001", getResources().getString(R.string.RENDOC001));
        messageHash.put("DELDOC001", getResources().getString(R.string.DELDOC001));
        messageHash.put("ENRADDPHYLOCDOC001", getResources().getString(R.string.ENRADDPHYLOCDOC001));

        messageHash.put("ENRUPDPHYLOCDOC001", getResources().getString(R.string.ENRUPDPHYLOCDOC001));

        messageHash.put("ENRDELPHYLOCDOC001", getResources().getString(R.string.ENRDELPHYLOCDOC001));

        messageHash.put("ENRHIGHSECDOC001", getResources().getString(R.string.ENRHIGHSECDOC001));

        messageHash.put("ENRADDTAGSCDOC001", getResources().getString(R.string.ENRADDTAGSCDOC001));
        messageHash.put("ENRDOCSRCTODEST001", getResources().getString(R.string.ENRDOCSRCTODEST001));


        messageHash.put("ENRREMOVETAGS001", getResources().getString(R.string.ENRREMOVETAGS001));


        messageHash.put("ENRDEFSECDOC001", getResources().getString(R.string.ENRDEFSECDOC001));


        messageHash.put("SUBACCINVITE001", getResources().getString(R.string.SUBACCINVITE001));

        messageHash.put("SUBACCREINVITE001", getResources().getString(R.string.SUBACCREINVITE001));

        messageHash.put("SUBACCREMOVEINVITE001", getResources().getString(R.string.SUBACCREMOVEINVITE001));


        messageHash.put("SELPLAN001", getResources().getString(R.string.SELPLAN001));

        messageHash.put("USERLOGIN001", getResources().getString(R.string.USERLOGIN001));
        messageHash.put("ENRREPL001", getResources().getString(R.string.ENRREPL001));

        messageHash.put("ENRREPLACEINMOVEDOC001", getResources().getString(R.string.ENRREPLACEINMOVEDOC001));

        messageHash.put("GLOBALALERT001", getResources().getString(R.string.GLOBALALERT001));
        messageHash.put("DOCUMENTALERT001", getResources().getString(R.string.DOCUMENTALERT001));
        messageHash.put("GLOBALALERTDEL001", getResources().getString(R.string.GLOBALALERTDEL001));
        messageHash.put("DOCUMENTALERTDEL001", getResources().getString(R.string.DOCUMENTALERTDEL001));

        messageHash.put("GLOBALALERTUPDATE001", getResources().getString(R.string.GLOBALALERTUPDATE001));
        messageHash.put("DOCUMENTALERTUPDATE001", getResources().getString(R.string.DOCUMENTALERTUPDATE001));

        messageHash.put("RESDOC001", getResources().getString(R.string.RESDOC001));

        messageHash.put("PERDEL001", getResources().getString(R.string.PERDEL001));

        messageHash.put("UPDATEADDPWD001", getResources().getString(R.string.UPDATEADDPWD001));

        messageHash.put("PHYDOCCO001", getResources().getString(R.string.PHYDOCCO001));

        messageHash.put("PHYDOCCHKIN001", getResources().getString(R.string.PHYDOCCHKIN001));


        messageHash.put("DELPHYLOC001", getResources().getString(R.string.DELPHYLOC001));


        messageHash.put("CHANGEPHYLOC001", getResources().getString(R.string.CHANGEPHYLOC001));


        messageHash.put("ADDPHYLOC001", getResources().getString(R.string.ADDPHYLOC001));


    }

    /**
     * Turns one event into display text. The action code selects a template. The strings of the
     * first Message fill it, followed by TextUtilities.formatDate of the action date, and
     * Html.fromHtml then renders any markup in the result. Example: values ["a","b"] give
     * String.format(template, "a", "b", date).
     */
    private Spanned getMessageString(EventLogDto_ msgObj) {
        SpannableStringBuilder str = new SpannableStringBuilder();
        String textString;
        String finalString = null;
        textString = messageHash.get(msgObj.getActionCode());

        if (textString != null) {
            String[] messageValues = new String[0];

            // Only the first Message of the event is read. Passing a zero-length array makes
            // toArray return a new String[] sized to the values.
            String[] replacedString = (msgObj.getMessage().get(0).getMessage().toArray(messageValues));

            // One to three values are each passed in order before the date, so the argument count
            // follows the value count.
            if (replacedString.length == 1) {

                finalString = String.format(textString, replacedString[0],
                        TextUtilities.formatDate(msgObj.getActionDate()));

                Log.d("Text is ", "" + TextUtilities.getRawBoldText(replacedString[0]));

            } else if (replacedString.length == 2) {

                finalString = String.format(textString, replacedString[0],
                        replacedString[1], TextUtilities.formatDate(msgObj.getActionDate()));
                Log.d("Text is ", "" + TextUtilities.getRawBoldText(replacedString[0]));
                Log.d("Text is ", "" + TextUtilities.getRawBoldText(replacedString[1]));
            } else if (replacedString.length == 3) {

                finalString = String.format(textString, replacedString[0],
                        replacedString[1], replacedString[2], TextUtilities.formatDate(msgObj.getActionDate()));
                Log.d("Text is ", "" + TextUtilities.getRawBoldText(replacedString[0]));
                Log.d("Text is ", "" + TextUtilities.getRawBoldText(replacedString[1]));
                Log.d("Text is ", "" + TextUtilities.getRawBoldText(replacedString[2]));
            } else if (replacedString.length > 0) {
                if (!NetworkUtility.isNetworkConnected(getApplicationContext())) {
                    for (int k = 0; k < 2; k++) {

                        finalString = String.format(textString, replacedString[0],
                                replacedString[1], replacedString[2], TextUtilities.formatDate(msgObj.getActionDate()));
                    }
                } else {
                    Log.d("Length is ", replacedString.length + "");
                    String textString4 = "";
                    for (int j = 0; j < replacedString.length; j++) {
                        textString4 = replacedString[j];
                        finalString = String.format(textString, textString4,
                                TextUtilities.formatDate(msgObj.getActionDate()));
                    }
                    Log.d("Length is ", textString4);
                }
            }

            // If the value array is empty, the row text is empty.
            return Html.fromHtml(finalString == null ? "" : finalString);
        } else {
            // Unknown action codes produce no text. The adapter passes this null straight to
            // setText.
            return null;
        }
    }
}
