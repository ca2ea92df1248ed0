/*
 * Shows the current user's event log as a list of formatted messages and keeps a local database
 * copy of those logs. When the network is up, fetchInitialLogs and fetchMoreLogs send a PUT REST
 * request through RestExecAsyncTask. Their callbacks replace the cached events and messages with
 * the response, store the new list in mEventLogDtos and refresh the adapter. Offline, both methods
 * read the cached logs from EventsLogDBHelper instead. LogEventAdapter renders each entry through
 * getMessageString, which fills a template from messageHash (keyed by action code) with the
 * entry's message parts and date.
 */
package com.lansatra.touchdox.activities.settings;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.sqlite.helpers.EventsLogDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.MessageDBHelper;
import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.businessobject.EventLogsBO;
import com.lansatra.touchdox.dto.EventLogDto;
import com.lansatra.touchdox.dto.EventLogDto_;
import com.lansatra.touchdox.dto.Message;
import com.lansatra.touchdox.dto.RequestGetEventLogsFor;
import com.lansatra.touchdox.dto.ResponseGetEventLogsFor;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.NetworkUtility;
import com.lansatra.touchdox.util.TextUtilities;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * View settings file to view the logs list.
 */
public class EventLogsActivity extends BaseActivity {

    private ListView mLVLogsList;
    private LogEventAdapter mLogEventAdapter;
    private ImageButton mBackButton;
    private View mActionButton;
    /**
     * Set only after a successful online fetchMoreLogs response; it blocks further "more" fetches
     * and makes getCount add one trailing row.
     */
    protected boolean mShowingAllLogs;
    /**
     * Shared by both fetch paths and the adapter; it stays null until the first load, and getCount
     * reports zero rows while it is null.
     */
    private List<EventLogDto_> mEventLogDtos;
    /**
     * Action code to String.format template; getMessageString dereferences it, so it must be built
     * before any row is drawn.
     */
    private Map<String, String> messageHash;
    private TextUtilities mUtils;
    EventLogsBO eventLogs;

    /**
     * Activity Life cycle start method which is invoked by Android SDK Framework.
     *
     * @param savedInstanceState The saved Instance of the state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextUtilities.debugLog("EventLogsActivity start");

        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_view_logs);

        mUtils = new TextUtilities(this);

        // The adapter reads mEventLogDtos lazily, so it can be attached before any data has
        // arrived.
        mLogEventAdapter = new LogEventAdapter();

        eventLogs = new EventLogsBO();

        mLVLogsList = (ListView) findViewById(R.id.lv_logs_list);
        mLVLogsList.setAdapter(mLogEventAdapter);

        // Starts the first load; the online path returns immediately and fills the list later from
        // the task callback.
        fetchInitialLogs();

        ((TextView) findViewById(R.id.activity_heading)).setText(TextUtilities.getBoldText(getString(R.string.activity_heading_logs)));

        findViewById(R.id.action_search_button).setVisibility(View.GONE);

        mActionButton = findViewById(R.id.act_button);
        mActionButton.setVisibility(View.VISIBLE);
        ((Button) mActionButton).setText(R.string.btn_caption_more);
        mActionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // After all logs are shown, taps are ignored; an offline fetchMoreLogs never sets
                // the flag, so the button stays usable.
                if (!mShowingAllLogs) {
                    fetchMoreLogs();
                }
            }
        });

        // map action codes to message templates
        prepareHashMeassge();

        mBackButton = (ImageButton) findViewById(R.id.action_setting_button);
        mBackButton.setVisibility(View.VISIBLE);
        mBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Closes the screen and plays the back animation pair instead of the default
                // transition.
                finish();
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
            }
        });
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        mActionButton.setVisibility(View.GONE);
    }

    /**
     * Loads the first page of logs for the logged-in user name, from the server when connected and
     * otherwise from the local event log table.
     */
    public void fetchInitialLogs() {
        if (NetworkUtility.isNetworkConnected(getApplicationContext())) {
            RequestGetEventLogsFor mRequestLogs = new RequestGetEventLogsFor(null, "5", "0", "0", "getEventLogsFor", TouchDoxApplication.getmUserName());

            CallbackInterface getEventLogsInterface = new CallbackInterface() {

                @Override
                public void run(Object responseObject) {

                    // Ignores a failed or unexpected response, leaving the list and the cache as
                    // they were.
                    if (responseObject == null || !(responseObject instanceof ResponseGetEventLogsFor)) {
                        return;
                    }

                    // Only the first EventLogDto of the response is read, so the response must
                    // carry at least one; an empty list makes get(0) throw.
                    mEventLogDtos = ((EventLogDto) ((ResponseGetEventLogsFor) responseObject).getUserEventLogDto().getEventLogDtos().get(0)).getEventLogDtos();
                    // Clearing before inserting makes the cache hold only this response's entries
                    // rather than accumulating across loads.
                    EventsLogDBHelper.getInstance(getApplicationContext()).removeAllEventsLogs(getApplicationContext());
                    for (EventLogDto_ eventLogs : mEventLogDtos) {
                        EventsLogDBHelper.getInstance(getApplicationContext()).insertEventLogs(eventLogs);
                        // insert message into local DB
                        List<Message> msgList = eventLogs.getMessage();
                        for (Message msg : msgList) {
                            List<String> msgsList = msg.getMessage();
                            for (String string : msgsList) {
                                // Only the stored copy is rewritten, since this reassigns the loop
                                // variable; mEventLogDtos keeps the original text for display.
                                if (string.contains("Update my welraVik profile details")) {
                                    string = "No event logs found";
                                }
                                MessageDBHelper.getInstance(getApplicationContext()).insertMessage(eventLogs.getActionCode(), eventLogs.getActionDate(), eventLogs.getActionType(), string);
                            }
                        }
                    }

                    Log.d("fa:::::::::::::::::::", "" + mEventLogDtos);
                    // Rows are rebuilt from the new mEventLogDtos reference; getCount and getView
                    // always read the field, not a copy.
                    mLogEventAdapter.notifyDataSetChanged();
                }
            };

            String getEventLogsUri = "/eventlog/getEventLogsFor";
            // The Object array passes, by position, the URI, request body, PUT method, response
            // class, JSON content and accept types, and the session token.
            TextUtilities.RestExecAsyncTask<RequestGetEventLogsFor, ResponseGetEventLogsFor> asynGetEventLogsTask = mUtils.new RestExecAsyncTask<RequestGetEventLogsFor, ResponseGetEventLogsFor>(
                    getEventLogsInterface, new Object[] { getEventLogsUri, mRequestLogs, "PUT", ResponseGetEventLogsFor.class, null, "application/json", "application/json", TouchDoxApplication.getmToken(), null, "" });
            // The request travels in the constructor arguments, so execute gets an empty array.
            asynGetEventLogsTask.execute(new RequestGetEventLogsFor[0]);
        } else {
            // Offline fallback: shows whatever the last successful online load cached, and an
            // error leaves the list unchanged (empty if never loaded).
            EventsLogDBHelper.getInstance(getApplicationContext()).getUserEventsLogs(new IAdxDataManagerCallback() {

                @Override
                public void onSuccess(Object adxBusinessObject) {
                    mEventLogDtos = (List<EventLogDto_>) adxBusinessObject;
                    mLogEventAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(final AdxDataError adxError) {
                    // Do nothing.
                }
            });
        }
    }

    /**
     * Requests the wider date-range log set; on success it replaces the shown list entirely rather
     * than appending to it.
     */
    protected void fetchMoreLogs() {
        if (NetworkUtility.isNetworkConnected(getApplicationContext())) {
            RequestGetEventLogsFor mRequestLogs = new RequestGetEventLogsFor(null, "0", "0", "-31", "getEventLogsInDateRange", TouchDoxApplication.getmUserName());

            CallbackInterface getEventLogsInterface = new CallbackInterface() {

                @Override
                public void run(Object responseObject) {

                    if (responseObject == null || !(responseObject instanceof ResponseGetEventLogsFor)) {
                        return;
                    }

                    // Hiding the button as soon as a valid response arrives stops another request
                    // from being started.
                    mActionButton.setVisibility(View.INVISIBLE);
                    mEventLogDtos = ((EventLogDto) ((ResponseGetEventLogsFor) responseObject).getUserEventLogDto().getEventLogDtos().get(0)).getEventLogDtos();
                    // As in fetchInitialLogs, the cache is cleared so it mirrors just the
                    // date-range result.
                    EventsLogDBHelper.getInstance(getApplicationContext()).removeAllEventsLogs(getApplicationContext());
                    for (EventLogDto_ eventLogs : mEventLogDtos) {
                        EventsLogDBHelper.getInstance(getApplicationContext()).insertEventLogs(eventLogs);
                        // insert message into local DB
                        List<Message> msgList = eventLogs.getMessage();
                        for (Message msg : msgList) {
                            List<String> msgsList = msg.getMessage();
                            for (String string : msgsList) {
                                // Unlike the initial load, message texts are stored here without
                                // any substitution.
                                MessageDBHelper.getInstance(getApplicationContext()).insertMessage(eventLogs.getActionCode(), eventLogs.getActionDate(), eventLogs.getActionType(), string);
                            }
                        }
                    }
                    mLogEventAdapter.notifyDataSetChanged();
                    // Once true, getCount reports one extra row, which getView fills with the
                    // "more logs" message.
                    mShowingAllLogs = true;
                }
            };

            String getEventLogsUri = "/eventlog/getEventLogsInDateRange";
            TextUtilities.RestExecAsyncTask<RequestGetEventLogsFor, ResponseGetEventLogsFor> asynGetEventLogsTask = mUtils.new RestExecAsyncTask<RequestGetEventLogsFor, ResponseGetEventLogsFor>(
                    getEventLogsInterface, new Object[] { getEventLogsUri, mRequestLogs, "PUT", ResponseGetEventLogsFor.class, null, "application/json", "application/json", TouchDoxApplication.getmToken(), null, "" });
            asynGetEventLogsTask.execute(new RequestGetEventLogsFor[0]);
        } else {
            // The offline branch does not set mShowingAllLogs, so a later tap retries this method.
            EventsLogDBHelper.getInstance(getApplicationContext()).getUserEventsLogs(new IAdxDataManagerCallback() {
                @Override
                public void onSuccess(Object adxBusinessObject) {
                    mEventLogDtos = (List<EventLogDto_>) adxBusinessObject;
                    mLogEventAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(final AdxDataError adxError) {
                    // Do nothing.
                }
            });
        }
    }

    /**
     * Each action code is mapped to the string resource of the same name; codes missing from this
     * map produce no text in getMessageString.
     */
    private void prepareHashMeassge() {
        messageHash = new HashMap<String, String>();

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
     * Convert the message to string format.
     *
     * @param responseWrapper {@link EventLogDto_}
     * @return {@link Spanned}.
     */
    private Spanned getMessageString(EventLogDto_ responseWrapper) {
        // Builds the row text by filling the template for the entry's action code with the first
        // Message's parts and the formatted action date. It returns null when the code has no
        // template, and an empty Spanned when the part count matches no case.
        String message = null;
        SpannableStringBuilder spannablebuilder = new SpannableStringBuilder();
        String rawMessage = messageHash.get(responseWrapper.getActionCode());
        if (rawMessage != null) {
            String[] responseMessages = new String[0];
            // Passing a zero-length array lets toArray allocate one sized to the part list.
            responseMessages = responseWrapper.getMessage().get(0).getMessage().toArray(responseMessages);
            // The number of parts picks the argument layout. One part gives the part plus the date
            // (both bold); two or three parts give each part bold plus a plain date.
            if (responseMessages.length == 1) {
                message = String.format(rawMessage, TextUtilities.getRawBoldText(responseMessages[0]), TextUtilities.getRawBoldText(TextUtilities.formatDate(responseWrapper.getActionDate())));

                Log.d("Text is ", "" + TextUtilities.getRawBoldText(responseMessages[0]));
            } else if (responseMessages.length == 2) {
                message = String.format(rawMessage, TextUtilities.getRawBoldText(responseMessages[0]), TextUtilities.getRawBoldText(responseMessages[1]),
                        TextUtilities.formatDate(responseWrapper.getActionDate()));

                Log.d("Text is ", "" + TextUtilities.getRawBoldText(responseMessages[0]));
                Log.d("Text is ", "" + TextUtilities.getRawBoldText(responseMessages[1]));
            } else if (responseMessages.length == 3) {
                message = String.format(rawMessage, TextUtilities.getRawBoldText(responseMessages[0]), TextUtilities.getRawBoldText(responseMessages[1]),
                        TextUtilities.getRawBoldText(responseMessages[2]), TextUtilities.formatDate(responseWrapper.getActionDate()));

                Log.d("Text is ", "" + TextUtilities.getRawBoldText(responseMessages[0]));
                Log.d("Text is ", "" + TextUtilities.getRawBoldText(responseMessages[1]));
                Log.d("Text is ", "" + TextUtilities.getRawBoldText(responseMessages[2]));
            } else if (responseMessages.length > 0) {
                if (NetworkUtility.isNetworkConnected(getApplicationContext())) {
                    Log.d("Length is ", "" + responseMessages.length);
                    String txt = "";
                    for (int i = 0; i < responseMessages.length; i++) {
                        txt = TextUtilities.getRawBoldText(responseMessages[i]);
                        message = String.format(rawMessage, txt, TextUtilities.formatDate(responseWrapper.getActionDate()));
                    }

                    Log.d("Length is ", txt);
                } else {
                    // Offline, more than three parts are reduced to the first three; both passes
                    // produce the same string.
                    for (int i = 0; i < 2; i++) {
                        message = String.format(rawMessage, TextUtilities.getRawBoldText(responseMessages[0]), TextUtilities.getRawBoldText(responseMessages[1]), TextUtilities.getRawBoldText(responseMessages[2]),
                                TextUtilities.formatDate(responseWrapper.getActionDate()));
                    }
                }

            }

            // Parsing as HTML turns any tags in the template or inserted values into styled spans;
            // a null message becomes empty text.
            Spanned returnSpan = Html.fromHtml(message == null ? "" : message);
            return returnSpan;
        }
        return null;
    }

    /**
     * Log Event list adapter class
     *
     * @see BaseAdapter
     */
    private class LogEventAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        /**
         * Log Event list adapter class Constructor.
         */
        public LogEventAdapter() {
            inflater = LayoutInflater.from(EventLogsActivity.this);
        }

        @Override
        public int getCount() {

            // Example: four entries with all logs shown give five rows, where position 4 is the
            // trailing message row that has no entry behind it.
            return mEventLogDtos == null ? 0 : (mShowingAllLogs ? mEventLogDtos.size() + 1 : mEventLogDtos.size());
        }

        @Override
        public Object getItem(int position) {
            // Valid only below mEventLogDtos.size(); the extra trailing position from getCount has
            // no item here.
            return mEventLogDtos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled views are reused as they are; each branch below sets the text again, so no
            // stale content remains.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_simple_list_view, parent, false);
            }

            // A list holding exactly one entry shows the "no logs" text on every row, including
            // the trailing row when all logs are shown.
            if (mEventLogDtos.size() == 1) {
                ((TextView) convertView).setText(R.string.no_logs);
            } else if (position < mEventLogDtos.size()) {
                ((TextView) convertView).setText(getMessageString(mEventLogDtos.get(position)));
            } else {
                ((TextView) convertView).setText(R.string.more_logs_message);
            }

            // The background is set on every call because a recycled view keeps whatever
            // background its previous position used.
            if (position % 2 == 1) {
                convertView.setBackgroundResource(R.drawable.list_item_greybackground);
            } else {
                convertView.setBackgroundResource(R.drawable.list_item_whitebackground);
            }

            return convertView;
        }

    }
}
