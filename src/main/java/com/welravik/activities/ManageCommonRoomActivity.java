/*
 * Shows one common room's name, description and start and end dates, lets the owner edit them, and
 * sends the edit to the server. onCreate reads the room id, a status flag and the owner's user
 * name from the launching intent. It wires click handlers according to whether the signed-in user
 * owns the room and how the flag is set, then fills the screen from the local database, asking the
 * server only when that read reports an error. The two date dialogs share the startDate and
 * endDate fields, and each re-parses the opposite date field before checking the picked value
 * against it. Saving picks one of two update requests by the flag; a successful update triggers a
 * metadata fetch that clears four local tables, stores the returned rooms and refreshes the views.
 */
package com.welravik.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welravik.application.TouchDoxApplication;
import com.welravik.datamanager.AdxDataError;
import com.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.CRDocumentDBHelper;
import com.welravik.datamanager.sqlite.helpers.CRListDBHelper;
import com.welravik.datamanager.sqlite.helpers.CRMemberDBHelper;
import com.welravik.datamanager.sqlite.helpers.CommonRoomDBHelper;
import com.welravik.dto.CommonRoomDto;
import com.welravik.dto.RequestUpdateCommonRoom;
import com.welravik.dto.RequestUpdateInActiveCommonRoom;
import com.welravik.dto.ResponseFetchCommonRoomInfo;
import com.welravik.dto.ServerResponseCommonRoom;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.welravik.utils.TextUtilities;
import com.welravik.utils.UtilDateTime;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonObject;
import com.lansatra.welravik.R;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for every view registered in onCreate except the back arrow, which
 * has its own listener, and dispatches on view id in onClick.
 */
public class ManageCommonRoomActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Copied into the static fields of ShareRoomDocumentActivity and ShowSharedMembers just before
     * either screen is started, next to the commonRoomId extra.
     */
    public static CommonRoomDto mSelectedCommonRoom = null;
    private Intent intent;
    private TextView mShareDoxName, mShareDoxStartDate, mShareDoxEndDate;
    private EditText mShareDoxDescription;
    private Button mActionButton;
    private ImageView mBackButton;
    /**
     * Id of the room on screen, taken from the intent; every fetch callback compares each room's
     * getId() against it with equals and fills the views only on a match.
     */
    private Long commonRoomId;
    private LinearLayout mLoginFormView;
    public TextUtilities mUtils;
    private List<CommonRoomDto> mCommonRoomListDtos;
    /**
     * From the "status" extra. When false, the start date and description can be edited and saving
     * sends both dates; when true, the description is disabled, the start date gets no listener
     * and saving sends only the end date.
     */
    private boolean commonRoomStatus;
    /**
     * Owner name from the "user_name" extra; it is compared with the signed-in user name to decide
     * who gets the members link, the save button and the end date dialog.
     */
    private String commonRoomUserName;
    private TextView mShareDoxDocuments, mShareDoxMembers;
    /**
     * final_start_date_formated_date and final_end_date_formated_date hold the stored dates in the
     * same "MM-dd-yyyy" text that the formatter parses. The date fields start out with them, and
     * the date dialogs re-read those fields to get the bound they compare against.
     */
    private String ed, final_end_date_formated_date, final_start_date_formated_date, rn, rd, sd;
    /**
     * Bounds shared by the two date dialogs. Each dialog reloads the opposite bound from its text
     * field; if that text does not parse, the previous value stays, which at first is the time the
     * activity was created.
     */
    private Date startDate = new Date();
    private Date endDate = new Date();
    private ProgressDialog mProgressDialog;
    /**
     * Shared pattern for the date fields: the dialogs parse field text with it and build picked
     * dates in the same zero-padded month-day-year order.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_common_room);
        mCommonRoomListDtos = new ArrayList<CommonRoomDto>();
        commonRoomStatus = false;
        intent = getIntent();
        if (intent != null) {
            // The screen relies on the commonRoomId, status and user_name extras; the name
            // comparisons below call methods on commonRoomUserName directly.
            commonRoomId = intent.getExtras().getLong("commonRoomId");
            commonRoomStatus = intent.getExtras().getBoolean("status");
            commonRoomUserName = intent.getExtras().getString("user_name");
        }


        mShareDoxName = (TextView) findViewById(R.id.activity_heading);
        mUtils = new TextUtilities(this);
        mShareDoxDescription = (EditText) findViewById(R.id.et_common_room_desc);
        mShareDoxStartDate = (TextView) findViewById(R.id.et_common_room_start_date);
        mShareDoxEndDate = (TextView) findViewById(R.id.et_common_room_end_date);
        mShareDoxDocuments = (TextView) findViewById(R.id.common_room_docs);
        mShareDoxMembers = (TextView) findViewById(R.id.common_room_members);
        // The cursor stays hidden until the description is tapped, when the onClick case for it
        // shows the cursor again.
        mShareDoxDescription.setCursorVisible(false);
        mLoginFormView = (LinearLayout) findViewById(R.id.login_form);

        // Only a false status makes the start date changeable; the end date listener is set
        // further down, based on ownership alone.
        if(!commonRoomStatus) {
            mShareDoxStartDate.setOnClickListener(this);
            mShareDoxDescription.setClickable(true);
            mShareDoxDescription.setEnabled(true);
        } else {
            mShareDoxDescription.setClickable(false);
            mShareDoxDescription.setEnabled(false);
        }


        // Non-owners, matched here ignoring case, get the members link hidden while it still takes
        // its space (INVISIBLE, not GONE); owners can open it.
        if (!commonRoomUserName.equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
            mShareDoxMembers.setVisibility(View.INVISIBLE);
        } else {
            mShareDoxMembers.setOnClickListener(this);
        }

        // The save button is looked up and wired only for the owner, as is the end date dialog, so
        // for other users tapping either does nothing.
        if (commonRoomUserName.equalsIgnoreCase(TouchDoxApplication.getmUserName())){
            mActionButton = (Button) findViewById(R.id.save);
            mActionButton.setOnClickListener(this);
            mShareDoxEndDate.setOnClickListener(this);

        }



        // Documents can be opened by every user, whatever the ownership or status.
        mShareDoxDocuments.setOnClickListener(this);


        mShareDoxDescription.setOnClickListener(this);

        mBackButton = (ImageView) findViewById(R.id.new_head_back);
        mBackButton.setVisibility(View.VISIBLE);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Fills the views asynchronously; until a callback runs, the fields show the layout's own
        // contents.
        fetchCommonRoomList();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Only views given this listener in onCreate can reach a case here, so the save and end date
     * cases occur only for the owner.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_common_room_desc: {
                mShareDoxDescription.setCursorVisible(true);
                // Puts the cursor after the last character, so typing after a tap appends to the
                // existing text.
                mShareDoxDescription.setSelection(mShareDoxDescription.getText().length());
                break;

            }
            case R.id.et_common_room_end_date: {
                createDOBDialog();
                break;
            }

            case R.id.et_common_room_start_date: {
                createStartDateDialog();
                break;
            }

            case R.id.common_room_docs: {
                showShareDocuments();
                break;
            }

            case R.id.common_room_members: {
                showSharedMembers();
                break;
            }

            case R.id.save: {
                // This match is exact and case-sensitive, while onCreate wired the button after a
                // match that ignores case, so names differing only in letter case reach the
                // nominee snackbar below.
                if (commonRoomUserName.equals(TouchDoxApplication.getmUserName())) {
                    if(!commonRoomStatus) {
                        updateInActiveCommonRoom();
                    } else {
                        updateCommonRoom();
                    }

                } else {
                    Snackbar snackbar = Snackbar
                            .make(mLoginFormView, getResources().getString(R.string.nominee_mode), Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(Color.RED);
                    snackbar.show();
                }
                break;
            }
        }
    }

    /**
     * Sends the description and both dates for a room whose status flag is false. Field text is
     * converted with TextUtilities.formatDateInDBFormat before sending. The request object is
     * handed to ServiceGenerator.createService instead of commonRoomUpdate(), which takes no
     * arguments. Any successful HTTP status counts as success here and the body is not examined,
     * unlike updateCommonRoom.
     */
    private void updateInActiveCommonRoom() {

        final RequestUpdateInActiveCommonRoom requestUpdateRoom = new RequestUpdateInActiveCommonRoom(TouchDoxApplication.getmUserName(), commonRoomId, mShareDoxDescription.getText().toString(),
                TextUtilities.formatDateInDBFormat(mShareDoxStartDate.getText().toString()),
                TextUtilities.formatDateInDBFormat(mShareDoxEndDate.getText().toString()));
        ApiInterface apiService =
                ServiceGenerator.createService(ApiInterface.class, requestUpdateRoom);

        Call<String> call = apiService.commonRoomUpdate();

        // The callbacks touch views; Retrofit on Android delivers them on the main thread.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    Snackbar snackbar = Snackbar
                            .make(mLoginFormView, getResources().getString(R.string.common_room_updated), Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(Color.RED);
                    snackbar.show();
                    // Reloads rooms from the server so the views and local tables show what the
                    // server stored.
                    fetchNewShareRoomMetadata();
                } else {
                    Snackbar snackbar = Snackbar
                            .make(mLoginFormView, getResources().getString(R.string.err_msg_error_occured), Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(Color.RED);
                    snackbar.show();
                }
            }

            // Network or conversion failures show the same generic error as a non-success status;
            // the fields keep the user's edits.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Snackbar snackbar = Snackbar
                        .make(mLoginFormView, getResources().getString(R.string.err_msg_error_occured), Snackbar.LENGTH_LONG)
                        .setAction("Action", null);
                View sbView = snackbar.getView();
                sbView.setBackgroundColor(Color.RED);
                snackbar.show();
            }

        });
    }

    /**
     * Opens a picker for the start date. The shared dialog layout holds two pickers and two
     * labels; the labels and dpEndDate are hidden and only dpStartDate is used. A pick replaces
     * the field text only when it is strictly before the end date parsed when the dialog opened.
     */
    private void createStartDateDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ScrollView layout = (ScrollView) inflater.inflate(R.layout.dialog_poa_date_selection, null);

        TextView tv_sd = (TextView) layout.findViewById(R.id.tvStartDate);
        tv_sd.setVisibility(View.GONE);
        TextView tv_end_date = (TextView) layout.findViewById(R.id.tvEndDate);
        tv_end_date.setVisibility(View.GONE);

        try {
            // The end date shown, including an unsaved edit, is parsed first so the chosen start
            // date can be checked against it.
            endDate = formatter.parse(mShareDoxEndDate.getText().toString());
            System.out.println("::::::::" + startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // event start date
        final DatePicker dobDatePicker = (DatePicker) layout.findViewById(R.id.dpStartDate);

        final DatePicker date_picker_end_date = (DatePicker) layout.findViewById(R.id.dpEndDate);
        date_picker_end_date.setVisibility(View.GONE);
        // The listener does nothing; DatePicker.init requires one, and the chosen value is read
        // from the picker when Set is pressed.
        DatePicker.OnDateChangedListener dobOnDateChanged = new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            }
        };
        // Empty text or the hint string means no start date is stored yet, so the picker opens at
        // a fixed default; DatePicker months are zero-based, so month argument 1 is February.
        if ((mShareDoxStartDate.getText().toString() == null) || (mShareDoxStartDate.getText().toString().length() <= 0)
                || (mShareDoxStartDate.getText().toString().equalsIgnoreCase(getString(R.string.hint_text_enter_now)))) {
            dobDatePicker.init(1970, 1, 1, dobOnDateChanged);
        } else {
            // Text is split in MM-dd-yyyy order and must be three dash-separated numbers; a field
            // with month 03 and day 09 gives month 3, passed as index 2, and day 9.
            String splitStrings[] = mShareDoxStartDate.getText().toString().split("-");
            int month = Integer.parseInt(splitStrings[0]);
            int day = Integer.parseInt(splitStrings[1]);
            int year = Integer.parseInt(splitStrings[2]);
            dobDatePicker.init(year, month - 1, day, dobOnDateChanged);
        }


        builder.setTitle(R.string.dialog_title_please_enter_start_date);
        builder.setView(layout);
        // On Set, getMonth() is zero-based, so 1 is added; with month index 2 and day 9 the built
        // text starts "03-09-" and then the year, matching the formatter.
        builder.setPositiveButton(R.string.dialog_btn_set, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String input = formatMonthAndDay(dobDatePicker.getMonth() + 1) + "-" + formatMonthAndDay(dobDatePicker.getDayOfMonth()) + "-" + dobDatePicker.getYear();

                try {

                    // startDate takes the pick before the check, so even a rejected pick changes
                    // it; the end date dialog re-parses the start field before using it, so the
                    // rejected value is not used as its bound.
                    startDate = formatter.parse((input));
                    System.out.println("::::::::" + input);
                    // do comparison here.
                    if (startDate.before(endDate)) {
                        mShareDoxStartDate.setText(formatMonthAndDay(dobDatePicker.getMonth() + 1)
                                + "-" + formatMonthAndDay(dobDatePicker.getDayOfMonth()) + "-"
                                + dobDatePicker.getYear());
                    } else {
                        // Equal dates are refused too, since before() is strict; the field keeps
                        // its old text.
                        Snackbar snackbar = Snackbar
                                .make(mLoginFormView, getResources().getString(R.string.err_msg_start_date_after_event_date), Snackbar.LENGTH_LONG)
                                .setAction("Action", null);
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(Color.RED);
                        snackbar.show();
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }


                System.out.println("::::::::" + input);

            }
        });

        // Cancel only closes the dialog; startDate and endDate keep what the opening parse set.
        builder.setNegativeButton(R.string.btn_cancel, null);
        builder.show();
    }

    /**
     * Hands the room to the documents screen both through its static field and through the
     * commonRoomId extra.
     */
    private void showShareDocuments() {
        Intent intent = new Intent(ManageCommonRoomActivity.this, ShareRoomDocumentActivity.class);
        ShareRoomDocumentActivity.mSelectedCommonRoom = mSelectedCommonRoom;
        intent.putExtra("commonRoomId", commonRoomId);
        ManageCommonRoomActivity.this.startActivity(intent);
    }

    /**
     * Same hand-off as showShareDocuments, to the members screen.
     */
    private void showSharedMembers() {
        Intent intent = new Intent(ManageCommonRoomActivity.this, ShowSharedMembers.class);
        ShowSharedMembers.mSelectedCommonRoom = mSelectedCommonRoom;
        intent.putExtra("commonRoomId", commonRoomId);
        ManageCommonRoomActivity.this.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Opens a picker for the end date, in the same way as createStartDateDialog: it reloads
     * startDate from the start field, seeds dpStartDate, the only visible picker, from the end
     * field, and on Set accepts only a date strictly after startDate.
     */
    private void createDOBDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ScrollView layout = (ScrollView) inflater.inflate(R.layout.dialog_poa_date_selection, null);

        TextView tv_sd = (TextView) layout.findViewById(R.id.tvStartDate);
        tv_sd.setVisibility(View.GONE);
        TextView tv_end_date = (TextView) layout.findViewById(R.id.tvEndDate);
        tv_end_date.setVisibility(View.GONE);
        try {
            // The start date shown, including an unsaved edit, is the lower bound that any new
            // end date must pass.
            startDate = formatter.parse(mShareDoxStartDate.getText().toString());
            System.out.println("::::::::" + startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // event end date
        final DatePicker dobDatePicker = (DatePicker) layout.findViewById(R.id.dpStartDate);

        final DatePicker date_picker_end_date = (DatePicker) layout.findViewById(R.id.dpEndDate);
        date_picker_end_date.setVisibility(View.GONE);

        DatePicker.OnDateChangedListener dobOnDateChanged = new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            }
        };
        // Empty text or the hint means no end date is stored, so the picker opens at the same
        // fixed default as the start date dialog.
        if ((mShareDoxEndDate.getText().toString() == null) || (mShareDoxEndDate.getText().toString().length() <= 0)
                || (mShareDoxEndDate.getText().toString().equalsIgnoreCase(getString(R.string.hint_text_enter_now)))) {
            dobDatePicker.init(1970, 1, 1, dobOnDateChanged);
        } else {
            // Same MM-dd-yyyy split as the start dialog, with the month turned into a zero-based
            // index.
            String splitStrings[] = mShareDoxEndDate.getText().toString().split("-");
            int month = Integer.parseInt(splitStrings[0]);
            int day = Integer.parseInt(splitStrings[1]);
            int year = Integer.parseInt(splitStrings[2]);
            dobDatePicker.init(year, month - 1, day, dobOnDateChanged);
        }

        builder.setTitle(R.string.dialog_title_please_enter_end_date);
        builder.setView(layout);
        builder.setPositiveButton(R.string.dialog_btn_set, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String input = formatMonthAndDay(dobDatePicker.getMonth() + 1) + "-" + formatMonthAndDay(dobDatePicker.getDayOfMonth()) + "-" + dobDatePicker.getYear();

                try {
                    // endDate holds the pick even when it is rejected; the start date dialog
                    // overwrites it from the end field before comparing.
                    endDate = formatter.parse(input);
                    System.out.println("::::::::" + input);


                    // Strict comparison: picking the same day as the start date is refused.
                    if (endDate.after(startDate)) {
                        mShareDoxEndDate.setText(formatMonthAndDay(dobDatePicker.getMonth() + 1)
                                + "-" + formatMonthAndDay(dobDatePicker.getDayOfMonth()) + "-"
                                + dobDatePicker.getYear());
                    } else {
                        Snackbar snackbar = Snackbar
                                .make(mLoginFormView, getResources().getString(R.string.err_msg_end_date_after_event_date), Snackbar.LENGTH_LONG)
                                .setAction("Action", null);
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(Color.RED);
                        snackbar.show();
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }


                System.out.println("::::::::" + input);
            }
        });

        builder.setNegativeButton(R.string.btn_cancel, null);
        builder.show();
    }

    /**
     * Left-pads values below 10 with one zero: 7 gives "07", 12 gives "12". The byte cast still
     * compares against 10, so the result is the same as comparing with the int.
     */
    private String formatMonthAndDay(int value) {
        if (value < (byte) 10) {
            return "0" + value;
        }
        return "" + value;
    }

    /**
     * Sends the description and end date only, for a room whose status flag is true. Success needs
     * a 2xx status, a non-null body and that body equal to "true" ignoring case; a 2xx reply with
     * any other body shows nothing and triggers no refresh.
     */
    private void updateCommonRoom() {

        final RequestUpdateCommonRoom rcr = new RequestUpdateCommonRoom(TouchDoxApplication.getmUserName(),commonRoomId,
                mShareDoxDescription.getText().toString(), TextUtilities.formatDateInDBFormat(mShareDoxEndDate.getText().toString()));

        ApiInterface apiService =
                ServiceGenerator.createService(ApiInterface.class,rcr);

        Call<String> call = apiService.commonRoomUpdate();

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().equalsIgnoreCase("true")) {
                        Snackbar snackbar = Snackbar
                                .make(mLoginFormView, getResources().getString(R.string.common_room_updated), Snackbar.LENGTH_LONG)
                                .setAction("Action", null);
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(Color.RED);
                        snackbar.show();
                        // Adds one to the update count held by TouchDoxApplication by reading it
                        // and writing back the larger value.
                        TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
                        System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount() );
                        fetchNewShareRoomMetadata();
                    }
                } else {
                    // Both a non-2xx status and a null body land here.
                    Snackbar snackbar = Snackbar
                            .make(mLoginFormView, getResources().getString(R.string.err_msg_error_occured), Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(Color.RED);
                    snackbar.show();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Snackbar snackbar = Snackbar
                        .make(mLoginFormView, getResources().getString(R.string.err_msg_error_occured), Snackbar.LENGTH_LONG)
                        .setAction("Action", null);
                View sbView = snackbar.getView();
                sbView.setBackgroundColor(Color.RED);
                snackbar.show();
            }
        });


    }

    /**
     * Loads rooms from the local table first; on success the list is rebuilt in place and the room
     * matching commonRoomId fills the views. Only onError goes to the server, and that result also
     * replaces the local data. A local result without the id leaves the fields as they were.
     */
    private void fetchCommonRoomList() {

        CommonRoomDBHelper.getInstance(this).getAllShareRoom(new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object object) {
                // The callback delivers an Object that is cast to a list of rooms, so the helper
                // must return exactly that type.
                List<CommonRoomDto> items = (List<CommonRoomDto>) object;

                if (null != mCommonRoomListDtos) {
                    mCommonRoomListDtos.clear();
                }

                mCommonRoomListDtos.addAll(items);

                // Every room with the matching id writes the views; if ids repeat, the last one
                // read wins.
                for (CommonRoomDto crDto : mCommonRoomListDtos) {
                    if (commonRoomId.equals(crDto.getId())) {
                        mShareDoxName.setText(crDto.getName());
                        mShareDoxDescription.setText(crDto.getDescription());
                        mShareDoxDescription.setCursorVisible(false);
                        final_end_date_formated_date = UtilDateTime.myFormat(crDto.getEndDate());
                        final_start_date_formated_date = UtilDateTime.myFormat(crDto.getStartDate());
                        mShareDoxStartDate.setText(final_start_date_formated_date);
                        mShareDoxEndDate.setText(final_end_date_formated_date);
                    }
                }
            }

            // The fallback fetches this user's rooms by user name and handles them the same way as
            // updateCommonRoomList.
            @Override
            public void onError(AdxDataError error) {

                ApiInterface apiService =
                        ServiceGenerator.createService(ApiInterface.class);

                Call<JsonObject> call = apiService.usernamecommonroom(TouchDoxApplication.getmUserName());

                call.enqueue(new Callback<JsonObject>() {

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            // The Gson JsonObject is turned back into text so Jackson can bind it
                            // to ResponseFetchCommonRoomInfo; an IOException from that binding is
                            // only printed, before any table is touched.
                            String data = response.body().toString();
                            ObjectMapper objectMapper = new ObjectMapper();
                            ResponseFetchCommonRoomInfo mcommonroom = null;
                            try {
                                mcommonroom = objectMapper.readValue(data,ResponseFetchCommonRoomInfo.class);
                                mCommonRoomListDtos = mcommonroom.getCommonRoomInfo().getCommonRoomDtoList();
                                // All four local tables are cleared before inserting so the room
                                // table holds just the server list; member, clip and document rows
                                // are removed and not reloaded here.
                                CommonRoomDBHelper.getInstance(ManageCommonRoomActivity.this).removeAllShareRoom(ManageCommonRoomActivity.this);
                                CRMemberDBHelper.getInstance(ManageCommonRoomActivity.this).removeAllDocuments(ManageCommonRoomActivity.this);
                                CRListDBHelper.getInstance(ManageCommonRoomActivity.this).removeAllClips();
                                CRDocumentDBHelper.getInstance(ManageCommonRoomActivity.this).removeAllDocuments(ManageCommonRoomActivity.this);

                                for (CommonRoomDto crDto : mCommonRoomListDtos) {
                                    CommonRoomDBHelper.getInstance(ManageCommonRoomActivity.this).insertCRContainer(crDto);
                                }
                                for (CommonRoomDto crDto : mCommonRoomListDtos) {
                                    if (commonRoomId.equals(crDto.getId())) {
                                        mShareDoxName.setText(crDto.getName());
                                        mShareDoxDescription.setText(crDto.getDescription());
                                        mShareDoxDescription.setCursorVisible(false);
                                        final_end_date_formated_date = UtilDateTime.myFormat(crDto.getEndDate());
                                        final_start_date_formated_date = UtilDateTime.myFormat(crDto.getStartDate());
                                        mShareDoxStartDate.setText(final_start_date_formated_date);
                                        mShareDoxEndDate.setText(final_end_date_formated_date);
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Without a usable reply the list is reset to empty, and the views
                            // keep what they showed.
                            mCommonRoomListDtos = new ArrayList<CommonRoomDto>();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        mCommonRoomListDtos = new ArrayList<CommonRoomDto>();
                    }
                });
            }
        });

    }

    /**
     * Pulls all room metadata from the server behind a progress dialog, then replaces the local
     * room table and refreshes this room's views; both update methods call it after a successful
     * save.
     */
    private void fetchNewShareRoomMetadata() {

        mProgressDialog = new ProgressDialog(this, 3);
        // Not cancellable, so only the callbacks below close it; the data branch, the error branch
        // and onFailure each call dismiss.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.progress_layout);

        ApiInterface apiService =
                ServiceGenerator.createService(ApiInterface.class);

        Call<ServerResponseCommonRoom> call = apiService.shareRoomMetaData();

        call.enqueue(new Callback<ServerResponseCommonRoom>() {
            @Override
            public void onResponse(Call<ServerResponseCommonRoom> call, Response<ServerResponseCommonRoom> response) {
                // A 2xx reply with a body can still carry null data, in which case tables and
                // views are left unchanged.
                if (response.isSuccessful() && response.body() != null) {
                    ServerResponseCommonRoom sharedRoomsList = response.body();

                    // The progress dialog is dismissed after this branch, whether or not data is
                    // present.
                    if (sharedRoomsList.getResponse().getData() != null) {

                        mCommonRoomListDtos = sharedRoomsList.getResponse().getData().getCommonRoomDtoList();

                        // Same clear-then-insert order as the error fallback in
                        // fetchCommonRoomList, so the room table ends up holding only this reply.
                        CommonRoomDBHelper.getInstance(ManageCommonRoomActivity.this).removeAllShareRoom(ManageCommonRoomActivity.this);
                        CRMemberDBHelper.getInstance(ManageCommonRoomActivity.this).removeAllDocuments(ManageCommonRoomActivity.this);
                        CRListDBHelper.getInstance(ManageCommonRoomActivity.this).removeAllClips();
                        CRDocumentDBHelper.getInstance(ManageCommonRoomActivity.this).removeAllDocuments(ManageCommonRoomActivity.this);

                        for (CommonRoomDto srdo : mCommonRoomListDtos) {
                            CommonRoomDBHelper.getInstance(ManageCommonRoomActivity.this).insertCRContainer(srdo);
                        }
                        for (CommonRoomDto crDto : mCommonRoomListDtos) {
                            if (commonRoomId.equals(crDto.getId())) {
                                mShareDoxName.setText(crDto.getName());
                                mShareDoxDescription.setText(crDto.getDescription());
                                mShareDoxDescription.setCursorVisible(false);
                                final_end_date_formated_date = UtilDateTime.myFormat(crDto.getEndDate());
                                final_start_date_formated_date = UtilDateTime.myFormat(crDto.getStartDate());
                                mShareDoxStartDate.setText(final_start_date_formated_date);
                                mShareDoxEndDate.setText(final_end_date_formated_date);
                            }
                        }
                    }
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }

                } else {
                    // A non-2xx status or a missing body closes the dialog and empties the
                    // in-memory list but leaves tables and views alone.
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    mCommonRoomListDtos = new ArrayList<CommonRoomDto>();
                }

            }

            @Override
            public void onFailure(Call<ServerResponseCommonRoom> call, Throwable t) {
                // On transport failure the dialog still closes, so the screen is never stuck
                // behind it.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                mCommonRoomListDtos = new ArrayList<CommonRoomDto>();
            }
        });
    }

    /**
     * Returns true only when the first year, month and day triple is strictly earlier than the
     * second, comparing year, then month, then day. For (5, 3, 9) against (5, 3, 10), years and
     * months tie and 9 < 10 gives true; identical triples give false.
     */
    private boolean compareDates(int d1y, int d1m, int d1d, int d2y, int d2m, int d2d) {
        if (d1y < d2y) return true;
        else if (d1y == d2y) {
            if (d1m < d2m) return true;
            else if (d1m == d2m) {
                if (d1d < d2d) return true;
                else return false;
            } else return false;
        } else return false;
    }

    /**
     * Fetches this user's rooms by user name, then binds them with Jackson, clears the four local
     * tables, inserts each room and refreshes the views for commonRoomId, the same handling as the
     * error fallback in fetchCommonRoomList.
     */
    private void updateCommonRoomList() {

        ApiInterface apiService =
                ServiceGenerator.createService(ApiInterface.class);

        Call<JsonObject> call = apiService.usernamecommonroom(TouchDoxApplication.getmUserName());

        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    String data = response.body().toString();
                    ObjectMapper objectMapper = new ObjectMapper();
                    ResponseFetchCommonRoomInfo mcommonroom = null;
                    try {
                        mcommonroom = objectMapper.readValue(data,ResponseFetchCommonRoomInfo.class);
                        // The in-memory list is replaced by the server's list object, not cleared
                        // and refilled.
                        mCommonRoomListDtos = mcommonroom.getCommonRoomInfo().getCommonRoomDtoList();
                        CommonRoomDBHelper.getInstance(ManageCommonRoomActivity.this).removeAllShareRoom(ManageCommonRoomActivity.this);
                        CRMemberDBHelper.getInstance(ManageCommonRoomActivity.this).removeAllDocuments(ManageCommonRoomActivity.this);
                        CRListDBHelper.getInstance(ManageCommonRoomActivity.this).removeAllClips();
                        CRDocumentDBHelper.getInstance(ManageCommonRoomActivity.this).removeAllDocuments(ManageCommonRoomActivity.this);

                        for (CommonRoomDto crDto : mCommonRoomListDtos) {
                            CommonRoomDBHelper.getInstance(ManageCommonRoomActivity.this).insertCRContainer(crDto);
                        }
                        for (CommonRoomDto crDto : mCommonRoomListDtos) {
                            if (commonRoomId.equals(crDto.getId())) {
                                mShareDoxName.setText(crDto.getName());
                                mShareDoxDescription.setText(crDto.getDescription());
                                mShareDoxDescription.setCursorVisible(false);
                                final_end_date_formated_date = UtilDateTime.myFormat(crDto.getEndDate());
                                final_start_date_formated_date = UtilDateTime.myFormat(crDto.getStartDate());
                                mShareDoxStartDate.setText(final_start_date_formated_date);
                                mShareDoxEndDate.setText(final_end_date_formated_date);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx reply resets the in-memory list but leaves the local tables and
                    // views alone.
                    mCommonRoomListDtos = new ArrayList<CommonRoomDto>();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport failure has the same effect as a non-2xx reply: an empty in-memory
                // list and nothing else changed.
                mCommonRoomListDtos = new ArrayList<CommonRoomDto>();
            }
        });
    }
}
