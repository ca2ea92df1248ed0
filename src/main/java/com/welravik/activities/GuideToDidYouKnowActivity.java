/*
 * Builds a tips screen in which each text line formats a resource string around a highlighted HTML
 * label and opens a related screen when tapped. Several targets are gated on
 * TouchDoxApplication.isPaid(), and unpaid users get an upgrade dialog from TextUtilities instead.
 * The My IDs tip starts FileSelectionActivity with request code 1003. onActivityResult then reads
 * the chosen document from TouchDoxApplication, and addDocToList sends a server request that adds
 * the "MyIDs" clip to it. High-security documents are only updated on the server. For other
 * documents, a successful request also rebuilds the local clip mappings and the stored document
 * row.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.settings.SecurityPlus;
import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.activities.settings.Autodox;
import com.lansatra.touchdox.activities.settings.CodeLocker;
import com.lansatra.touchdox.activities.settings.CommonRoomActivity;
import com.lansatra.touchdox.activities.settings.NomineeActivity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.ClipMappingDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.touchdox.dto.Clip;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.RequestUpdateDocumentClip;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;
import com.lansatra.welravik.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuideToDidYouKnowActivity extends BaseActivity {
    private Toolbar toolbar;
    /**
     * Set in onActivityResult and read by addDocToList and by its network and database callbacks,
     * which run after the method has returned.
     */
    private DocumentDto mSelectedDocument;
    /**
     * Passed as the removal list in every request; nothing in this class adds to it, so it stays
     * empty.
     */
    List<String> clipIdsToRemove = new ArrayList<>();
    /**
     * Filled with "MyIDs" by addDocToList and passed as the list of clip names to add.
     */
    List<String> clipNamesToAdd = new ArrayList<>();
    /**
     * Shared by both request branches and all of their callbacks, so whichever outcome arrives can
     * dismiss it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Assigned only in the high-security branch; the other branch checks it to decide whether to
     * clear the application's stored private code.
     */
    private String privateFolderCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_to_did_you_know_layout);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setTitle(R.string.did_you_know_heading);
        // Tapping the back arrow runs the listener below, which finishes this activity and returns
        // to the screen that started it.
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        TextView autodox = (TextView) findViewById(R.id.take_to_myautodox);
        // Every tip on this screen follows this pattern: a resource format string takes an HTML
        // font span as its argument, and Html.fromHtml turns the result into styled text so the
        // label shows in color.
        String t1 = String.format(getString(R.string.did_you_know_message1), "<font color=\"#FDB914\">My AutoDox</font>");
        autodox.setText(Html.fromHtml(t1));
        autodox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GuideToDidYouKnowActivity.this, Autodox.class);
                startActivity(intent);
            }
        });

        TextView codeLock = (TextView) findViewById(R.id.take_to_codelock);
        String t2 = String.format(getString(R.string.did_you_know_message2), "<font color=\"#FDB914\">Code Lock</font>");
        codeLock.setText(Html.fromHtml(t2));
        codeLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Paid status is read at tap time, not in onCreate, so a change while this screen
                // is open applies on the next tap; unpaid users see the code locker feature dialog
                // instead of navigating.
                boolean isPaid = TouchDoxApplication.isPaid();
                if (isPaid) {
                    Intent intent = new Intent(GuideToDidYouKnowActivity.this, CodeLocker.class);
                    startActivity(intent);
                } else {
                    TextUtilities textUtilities = new TextUtilities(GuideToDidYouKnowActivity.this);
                    textUtilities.featureDialogs(getResources().getString(R.string.code_locker), getResources().getString(R.string.code_locker_msg), getResources().getDrawable(R.mipmap.ic_cool_code_locker));

                }

            }
        });

        TextView textToEarnRedeem = (TextView) findViewById(R.id.text_to_earn_redeem);
        // The ampersand is written as &amp; because the string is parsed as HTML.
        String tEarnRedeem = String.format(getString(R.string.did_you_know_message22), "<font color=\"#FDB914\">Earn &amp; Redeem </font>");
        textToEarnRedeem.setText(Html.fromHtml(tEarnRedeem));
        textToEarnRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the earn-and-redeem guide activity from this package.
                Intent intent = new Intent(GuideToDidYouKnowActivity.this, GuideToHowToEarnAndRedeemActivity.class);
                startActivity(intent);

            }
        });

        TextView takeToGuideToLocation = (TextView) findViewById(R.id.take_to_guide_to_location);
        String t3 = String.format(getString(R.string.did_you_know_message3), "<font color=\"#FDB914\">Guide to Locations</font>");
        takeToGuideToLocation.setText(Html.fromHtml(t3));

        takeToGuideToLocation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the location guide screen; the tip text above uses the same format string
                // as the nominations and share room tips.
                Intent intent = new Intent(GuideToDidYouKnowActivity.this, LocationGuideActivity.class);
                startActivity(intent);
            }
        });

        TextView recycleBin = (TextView) findViewById(R.id.take_to_recyclebin);
        String t5 = String.format(getString(R.string.did_you_know_message5), "<font color=\"#FDB914\">Recycle Bin</font>");
        recycleBin.setText(Html.fromHtml(t5));
        recycleBin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recycle bin tip opens DeletedDocumentsActivityNew.
                Intent intent = new Intent(GuideToDidYouKnowActivity.this, DeletedDocumentsActivityNew.class);
                startActivity(intent);
            }
        });

        TextView nominations = (TextView) findViewById(R.id.take_to_nominations);
        String t6 = String.format(getString(R.string.did_you_know_message3), "<font color=\"#FDB914\">Nominations</font>");

        nominations.setText(Html.fromHtml(t6));
        nominations.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the nominee screen from the settings package.
                Intent intent = new Intent(GuideToDidYouKnowActivity.this, NomineeActivity.class);
                startActivity(intent);
            }
        });

        TextView signouttimer = (TextView) findViewById(R.id.take_to_signouttimer);
        String t12 = String.format(getString(R.string.did_you_know_message13), "<font color=\"#FDB914\">Sign Out Timer</font>");
        signouttimer.setText(Html.fromHtml(t12));
        signouttimer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The sign out timer tip opens the general MainSettings screen, not a dedicated
                // timer screen.
                Intent intent = new Intent(GuideToDidYouKnowActivity.this, MainSettings.class);
                startActivity(intent);
            }
        });

        TextView advancesecurity = (TextView) findViewById(R.id.take_to_advancedsecurity);
        String t13 = String.format(getString(R.string.did_you_know_message13), "<font color=\"#FDB914\">Advance Security</font>");
        advancesecurity.setText(Html.fromHtml(t13));
        advancesecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the SecurityPlus settings screen.
                Intent intent = new Intent(GuideToDidYouKnowActivity.this, SecurityPlus.class);
                startActivity(intent);
            }
        });

        TextView myIds = (TextView) findViewById(R.id.txt_to_my_ids);
        String t14 = String.format(getString(R.string.did_you_know_message26), "<font color=\"#FDB914\">Add an ID now.</font>");
        myIds.setText(Html.fromHtml(t14));
        myIds.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Paid status is checked again at tap time; unpaid users get the My IDs feature
                // dialog with the fingerprint icon instead of the picker.
                boolean isPaid = TouchDoxApplication.isPaid();
                if (isPaid) {
                    final Intent i = new Intent(GuideToDidYouKnowActivity.this, FileSelectionActivity.class);
                    // Request code 1003 is matched in onActivityResult, which reads the chosen
                    // document from TouchDoxApplication rather than from the returned Intent.
                    startActivityForResult(i, 1003);
                } else {
                    TextUtilities textUtilities = new TextUtilities(GuideToDidYouKnowActivity.this);
                    textUtilities.featureDialogs(getResources().getString(R.string.my_ids_heading), getResources().getString(R.string.myids_message), getResources().getDrawable(R.mipmap.ic_fingerprint_black));
                }

            }
        });

        TextView guide_to_alert = (TextView) findViewById(R.id.take_to_guide_to_alert);
        String t17 = String.format(getString(R.string.did_you_know_message17), "<font color=\"#FDB914\">Guide to Reminders</font>");
        guide_to_alert.setText(Html.fromHtml(t17));
        guide_to_alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the reminders guide screen.
                Intent intent = new Intent(GuideToDidYouKnowActivity.this, GuideToAlert.class);
                startActivity(intent);
            }
        });

        TextView full_sync = (TextView) findViewById(R.id.take_to_fullsync);
        String t16 = String.format(getString(R.string.did_you_know_message16), "<font color=\"#FDB914\">Full Sync</font>");
        full_sync.setText(Html.fromHtml(t16));
        full_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Full sync needs a network connection; when offline, only a long toast with the
                // offline message is shown.
                if (NetworkUtility.isNetworkConnected(GuideToDidYouKnowActivity.this)) {

                    final Dialog dia = new Dialog(GuideToDidYouKnowActivity.this);
                    // The dialog window background is made transparent so that only the custom
                    // layout's own drawing shows around its content.
                    dia.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dia.setContentView(R.layout.dialog_box_under_guidelines);

                    TextView tv_diag_confirm = (TextView) dia.findViewById(R.id.tv_diag_confirm);
                    tv_diag_confirm.setVisibility(View.VISIBLE);
                    tv_diag_confirm.setText(R.string.confirmation_msg);

                    TextView tv_diag = (TextView) dia.findViewById(R.id.tv_diag);
                    tv_diag.setText(R.string.full_sync_details);

                    TextView tv_Yes = (TextView) dia.findViewById(R.id.tv_Yes);
                    tv_Yes.setText(R.string.confirmation_msg);
                    TextView tv_No = (TextView) dia.findViewById(R.id.tv_No);
                    tv_No.setText(R.string.cancel);
                    tv_Yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Confirming does not start a sync here; it only sets the
                            // first-time-sign-in and sync flags in TouchDoxApplication and then
                            // closes the dialog.
                            TouchDoxApplication.setFirstTimeSignIn(true);
                            TouchDoxApplication.setSync(true);
                            if (dia != null)
                                dia.dismiss();

                        }
                    });

                    tv_No.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dia != null)
                                dia.dismiss();

                        }
                    });
                    dia.show();
                    // Because the dialog is not cancelable, back presses and outside taps leave it
                    // open, and only Yes or No can close it.
                    dia.setCancelable(false);


                } else {

                    Toast.makeText(GuideToDidYouKnowActivity.this, R.string.offline_mode, Toast.LENGTH_LONG)
                            .show();
                }
            }

        });

        TextView logs = (TextView) findViewById(R.id.take_to_logs);
        String t_logs = String.format(getString(R.string.did_you_know_message14), "<font color=\"#FDB914\">Logs</font>");
        logs.setText(Html.fromHtml(t_logs));
        logs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the event logs screen.
                Intent intent = new Intent(GuideToDidYouKnowActivity.this, EventLogsActivity.class);
                startActivity(intent);
            }
        });

        TextView tv_take_to_share_room = (TextView) findViewById(R.id.take_to_shareroom);
        String tvShareRoom = String.format(getString(R.string.did_you_know_message3), "<font color=\"#FDB914\">Share Room</font>");
        tv_take_to_share_room.setText(Html.fromHtml(tvShareRoom));
        tv_take_to_share_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share Room is gated on paid status like Code Lock and My IDs; unpaid users see
                // the share room upgrade dialog instead.
                boolean isPaid = TouchDoxApplication.isPaid();
                if (isPaid) {
                    Intent intent = new Intent(GuideToDidYouKnowActivity.this, CommonRoomActivity.class);
                    startActivity(intent);
                } else {
                    TextUtilities textUtilities = new TextUtilities(GuideToDidYouKnowActivity.this);
                    textUtilities.featureDialogs(getResources().getString(R.string.common_room), getResources().getString(R.string.share_dox_msg), getResources().getDrawable(R.mipmap.ic_upgrade_share_room));
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK result for the My IDs picker (code 1003) is handled, so a cancel or any
        // other request code changes nothing. If no document was stored in TouchDoxApplication,
        // the user gets the please-select-document toast instead.
        if (requestCode == 1003 && resultCode == RESULT_OK) {
            mSelectedDocument = TouchDoxApplication.getmDocumentDto();
            if (mSelectedDocument != null) {
                addDocToList();
            } else {
                notifyUser(getResources().getString(R.string.please_select_doc));
            }
        }

    }

    /**
     * Shows a blocking progress dialog, adds "MyIDs" to the names to add, and sends a clip update
     * request. The branch is chosen by the document's security level: "HIGH", "high" or "High" all
     * take the private-code branch, and a null or different level takes the local-update branch.
     */
    private void addDocToList() {

        // THEME_HOLO_LIGHT is the dialog theme; the custom layout is only applied after show().
        mProgressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.progress_layout);

        clipNamesToAdd.add("MyIDs");

        if (mSelectedDocument != null && mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
            // Stores the private code in a field so that a later call taking the other branch can
            // see that a code was used.
            privateFolderCode = TouchDoxApplication.getmPrivateCode();
            // The request carries the user name, the document's valid object id as a string, both
            // clip lists and the private code. It is handed to ServiceGenerator when the service
            // is created, because updateDocumentClips itself takes no arguments.
            RequestUpdateDocumentClip requestAddDoc = new RequestUpdateDocumentClip(TouchDoxApplication.getmUserName(), String.valueOf(mSelectedDocument.getValidObjectId()), clipNamesToAdd, clipIdsToRemove, privateFolderCode);
            ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class, requestAddDoc);
            // Retrofit runs the call in the background and delivers the callbacks on the main
            // thread, so the dialog and toasts can be used directly inside them.
            apiService.updateDocumentClips().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        // The dialog is not cancelable, so it is dismissed on every response.
                        if (mProgressDialog != null && mProgressDialog.isShowing())
                            mProgressDialog.dismiss();
                        notifyUser(getResources().getString(R.string.document_added_into_common_room));
                    } else {
                        if (mProgressDialog != null && mProgressDialog.isShowing())
                            mProgressDialog.dismiss();
                        // A non-2xx response dismisses the dialog and shows the generic error
                        // toast.
                        notifyUser(getResources().getString(R.string.error_occured));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (mProgressDialog != null && mProgressDialog.isShowing())
                        mProgressDialog.dismiss();
                    // A transport failure in this branch is reported with the same generic error
                    // toast.
                    notifyUser(getResources().getString(R.string.error_occured));

                }
            });
        } else {
            // Clears the application's stored private code when an earlier high-security call on
            // this activity set the field, because this request is sent without a code.
            if (privateFolderCode != null)
                TouchDoxApplication.setmPrivateCode(null);

            RequestUpdateDocumentClip requestAddDoc = new RequestUpdateDocumentClip(TouchDoxApplication.getmUserName(), String.valueOf(mSelectedDocument.getValidObjectId()), clipNamesToAdd, clipIdsToRemove, null);
            ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class, requestAddDoc);
            apiService.updateDocumentClips().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {

                        // On success, looks up the document by its valid object id; in the
                        // callback, the document's clip mappings are rebuilt from
                        // mSelectedDocument, not from the object the lookup returns.
                        DocumentDBHelper.getInstance(GuideToDidYouKnowActivity.this).getDocumentsById(mSelectedDocument.getValidObjectId(), new IAdxDataManagerCallback() {
                            @Override
                            public void onSuccess(Object object) {
                                List clipList = new ArrayList<>();
                                // Deletes all existing mappings for the document's local id first,
                                // so the inserts below don't duplicate them.
                                ClipMappingDBHelper.getInstance(GuideToDidYouKnowActivity.this).removeClipById(GuideToDidYouKnowActivity.this, mSelectedDocument.getId());
                                // Tracks whether any existing clip name equals "MyIDs" exactly,
                                // with case sensitivity, so that the mapping is inserted only
                                // once. For example, clips [Work, MyIDs] give two inserts and no
                                // extra one, while [Work] gives Work and then MyIDs.
                                boolean hasMyIds = false;
                                if (mSelectedDocument.getClips().size() > 0) {
                                    for (Clip clip_obj : mSelectedDocument.getClips()) {
                                        for (String oClip : clip_obj.getClips()) {
                                            // Old mappings are removed by document id above, then
                                            // one is inserted for every clip name on the document.
                                            ClipMappingDBHelper.getInstance(GuideToDidYouKnowActivity.this).insertClip(mSelectedDocument.getId(), oClip);
                                            if ("MyIDs".equals(oClip))
                                                hasMyIds = true;
                                        }

                                    }
                                }
                                if (!hasMyIds)
                                    ClipMappingDBHelper.getInstance(GuideToDidYouKnowActivity.this).insertClip(mSelectedDocument.getId(), "MyIDs");
                                // Replaces the stored row by deleting and then re-inserting it, so
                                // the stored document matches mSelectedDocument after the clip
                                // change.
                                DocumentDBHelper.getInstance(GuideToDidYouKnowActivity.this).deleteDocument(mSelectedDocument);
                                mSelectedDocument.getClipDtos().addAll(clipList);
                                DocumentDBHelper.getInstance(GuideToDidYouKnowActivity.this).insertDocument(mSelectedDocument);
                                // The application-wide update counter goes up by one for each
                                // successful local rebuild.
                                TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1L);
                                System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());

                            }

                            @Override
                            public void onError(AdxDataError error) {
                                // If the lookup fails, the document is inserted as it stands and
                                // its clip mappings are left unchanged.
                                DocumentDBHelper.getInstance(GuideToDidYouKnowActivity.this).insertDocument(mSelectedDocument);
                            }
                        });
                        // The dialog is dismissed and the success toast shown right after
                        // getDocumentsById is called; this code does not wait for that lookup's
                        // callback.
                        if (mProgressDialog != null && mProgressDialog.isShowing())
                            mProgressDialog.dismiss();
                        notifyUser(getResources().getString(R.string.document_added_into_common_room));
                    } else {
                        if (mProgressDialog != null && mProgressDialog.isShowing())
                            mProgressDialog.dismiss();
                        notifyUser(getResources().getString(R.string.error_occured));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A transport failure in this branch only dismisses the dialog and shows no
                    // message.
                    if (mProgressDialog != null && mProgressDialog.isShowing())
                        mProgressDialog.dismiss();
                }
            });
        }
    }

    public void notifyUser(String message) {
        // Shows the message as a short toast; the request callbacks use it to report results.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Only forwards to the superclass.
        super.onDestroy();
    }
}
