/*
 * Shows a screen of feature icons, each of which opens another activity or fragment in the host
 * HomeActivity, with some gated on network access or a paid plan. It also lets the user set a
 * session timeout. The toggle opens the timer dialog (showTimerDailog), whose label opens a list
 * (showTimes) that writes the picked minutes into sessionTimeOutInMinute. The dialog's confirm
 * button then calls adjustSessionTimeout, which posts that value to the server and copies it into
 * TouchDoxApplication only when the reply is "true". init puts the host activity's shared search
 * and shut-down icons to use here, and onPause hides them again.
 */
package com.lansatra.touchdox.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lansatra.welravik.R;
import com.welravik.activities.GuideToAutodoxActivity;
import com.lansatra.touchdox.activities.CodeLockerDetails;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.activities.NomineeDetails;
import com.lansatra.touchdox.activities.ShareDoxDetails;
import com.lansatra.touchdox.activities.settings.Autodox;
import com.lansatra.touchdox.activities.settings.CodeLocker;
import com.lansatra.touchdox.activities.settings.CommonRoomActivity;
import com.lansatra.touchdox.activities.settings.NomineeActivity;
import com.lansatra.touchdox.activities.settings.SecurityPlus;
import com.lansatra.touchdox.activities.settings.SessionTimeOutActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.ClipDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.MixedDto;
import com.welravik.dto.PricingPlanDto;
import com.lansatra.touchdox.dto.RequestSessionTimeOutCommand;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CoolStuffFragment extends BaseFragment {

    /**
     * Request code passed to startActivityForResult by showNominee, showSecurityPlus and
     * showAutoDox alike, so all three launches share one code.
     */
    public static final int SHOWING_AUTODOX = 2002;
    private int mScrollposition;
    private View mFragmentView;
    private HomeActivity mHomeActivity;
    private PricingPlanDto mPricingPlanDto;
    private ArrayList<String> mListFolderDocumentsDtos = new ArrayList<String>();
    private Button mActionButton;
    private ArrayList<MixedDto> mListPhysicalCoordinates;
    private ArrayList<DocumentDto> mListDocumentDtos;
    private ResponseDocumentsAndFolders mDocumentsAndFoldersList;
    private LinearLayout mLLMyDoxContainer;
    private PullToRefreshScrollView mSVMyDoxContainer;
    private List<DocumentDto> documentDtos = null;
    private ContainerDto_ containerDto_ = null;
    private List<DocumentDto> privateDocumentDtos = new ArrayList<>();
    private List<String> eventList = new ArrayList<>();
    private TextUtilities mUtils;
    private ImageView mIVShutDown;
    private ImageView mBackButton;
    private TextView mSignoutTime;
    private ToggleButton mToggleBtn;
    private boolean mIsShowingContainers = true;
    private Button mCloseButton;
    private String mSelectedTime;
    private String[] userTimes;
    /**
     * Pending timeout picked in showTimes and sent by adjustSessionTimeout; kept apart from the
     * value stored in TouchDoxApplication, which changes only after the server accepts it.
     */
    private int sessionTimeOutInMinute;

    /**
     * Labels offered in showTimes. Each is a number, a space and the localized R.string.minutes
     * text; showTimes rebuilds the same strings to map a tapped label back to its number, so both
     * places must use the same format.
     */
    private ArrayList<String> minute = new ArrayList<>();
    private String mSelectedLocation;
    private String mSelectedClips;
    private ClipDto mSelectedClip;

    /**
     * Shared by the tip dialogs and the timer dialog; each show method overwrites it, so their
     * close handlers dismiss whichever dialog was created last.
     */
    private Dialog dialog;
    private ImageView autodox, codelocker, sharedox, nominee, dailyalarm, codelockertip, autodoxtip, dailyalarmtip,
            nomineetip, sharedoxtip, dailyalarmnewtip;
    private static boolean isNominee = false;
    private static String nomUser;
    private String mSelectedContainer;
    private String mSelectedFeature;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coolstuff, container, false);
        System.out.println("SessionTimeOut::::::::::"+TouchDoxApplication.getSessionTimeOutInMinute());
        mFragmentView = view;

        // The list is an instance field and outlives the view, so when the view is recreated (for
        // example on return from the back stack) clearing stops the six labels from being appended
        // a second time.
        if (minute != null && minute.size() > 0) {
            minute.clear();
        }
        mHomeActivity = (HomeActivity) getActivity();
        minute.add("5" + " " + getResources().getString(R.string.minutes));
        minute.add("10" + " " + getResources().getString(R.string.minutes));
        minute.add("30" + " " + getResources().getString(R.string.minutes));
        minute.add("60" + " " + getResources().getString(R.string.minutes));
        minute.add("120" + " " + getResources().getString(R.string.minutes));
        minute.add("360" + " " + getResources().getString(R.string.minutes));

        // userTimes[i] matches minute[i], so the index that the list dialog reports selects the
        // matching label.
        userTimes = new String[0];
        userTimes = minute.toArray(new String[minute.size()]);
        mToggleBtn = (ToggleButton) view.findViewById(R.id.toggle_email_alert);

        String sessionTimout = String.valueOf(TouchDoxApplication.getSessionTimeOutInMinute());
        // The toggle starts checked only when a positive timeout is already stored; otherwise it
        // keeps the state set in the layout.
        if (TouchDoxApplication.getSessionTimeOutInMinute() > 0) {

            mToggleBtn.setChecked(true);
        }

        mToggleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking the toggle opens the timer dialog. Unchecking only leaves it unchecked;
                // no request is sent and the stored timeout is not touched.
                if (mToggleBtn.isChecked()) {
                    showTimerDailog();
                } else {
                    mToggleBtn.setChecked(false);
                }
            }
        });
        autodox = (ImageView) view.findViewById(R.id.autodoxcool);
        autodox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showAutoDox();

            }
        });

        codelocker = (ImageView) view.findViewById(R.id.codelockercool);
        codelocker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Code Locker needs both a connection and a paid plan. Each failure shows its own
                // toast for 2000, passed as the toast duration.
                if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
                    if (TouchDoxApplication.isPaid()) {
                        showCodeLocker();
                    } else {
                        TextUtilities.showSuperToast(mHomeActivity, mHomeActivity.getResources().getString(R.string.local_only_message_to_free_user), 2000);
                    }

                } else {
                    TextUtilities.showSuperToast(mHomeActivity, mHomeActivity.getResources().getString(R.string.offline_mode), 2000);
                }
            }
        });
        // Tip icons such as this one open their explanation without any network check, unlike the
        // feature icons.
        dailyalarmnewtip = (ImageView) view.findViewById(R.id.dailyalarmnewtip);
        dailyalarmnewtip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialyDetails();
            }
        });
        sharedox = (ImageView) view.findViewById(R.id.sharedoxcool);
        sharedox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Share, nominee and daily alarm each need only a connection; offline, the same
                // offline toast is shown.
                if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
                    showCommonRoom();
                } else {
                    TextUtilities.showSuperToast(mHomeActivity, mHomeActivity.getResources().getString(R.string.offline_mode), 2000);
                }

            }
        });
        nominee = (ImageView) view.findViewById(R.id.nomineecool);
        nominee.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
                    showNominee();
                } else {
                    TextUtilities.showSuperToast(mHomeActivity, mHomeActivity.getResources().getString(R.string.offline_mode), 2000);
                }

            }
        });
        dailyalarm = (ImageView) view.findViewById(R.id.dailyalarmcool);
        dailyalarm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
                    showDailyAlarm();
                } else {
                    TextUtilities.showSuperToast(mHomeActivity, mHomeActivity.getResources().getString(R.string.offline_mode), 2000);
                }

            }
        });
        autodoxtip = (ImageView) view.findViewById(R.id.autodoxtip);
        autodoxtip.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                showAutoDetail();

            }
        });
        codelockertip = (ImageView) view.findViewById(R.id.codelockertip);
        codelockertip.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                showCodeLockerDetails();
            }
        });
        sharedoxtip = (ImageView) view.findViewById(R.id.sharedoxtip);
        sharedoxtip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showShareDoxDetails();

            }
        });
        nomineetip = (ImageView) view.findViewById(R.id.nomineetip);
        nomineetip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showNomDetails();
            }
        });
        // Runs after all listeners are set; it casts getActivity() to HomeActivity, so this
        // fragment only works when hosted by that activity.
        init();
        return view;
    }

    /**
     * Builds a title-less dialog on a transparent window so that only the layout's own drawing
     * shows, and wires its close button to dismiss the shared dialog field.
     */
    public void showDialyDetails() {

        dialog = new Dialog(mHomeActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_dailyalarm_tip);
        mCloseButton = (Button) dialog.findViewById(R.id.bt_close);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }

            }
        });

        dialog.show();
    }

    /**
     * Same pattern as showDialyDetails with the Security Plus tip layout; no view in this class
     * calls it.
     */
    public void showsecurityDetails() {

        dialog = new Dialog(mHomeActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_securityplus_tip);
        mCloseButton = (Button) dialog.findViewById(R.id.bt_close);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }

            }
        });

        dialog.show();
    }

    /**
     * Shows the timer dialog. Its label opens showTimes; the iv_regen button just closes it; the
     * iv_login button closes it and sends the pending timeout to the server.
     */
    public void     showTimerDailog() {
        dialog = new Dialog(mHomeActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.sign_out_timer_dialog);
        // Kept in a field so that showTimes' OK handler can rewrite the label after a choice.
        mSignoutTime = ((TextView) dialog.findViewById(R.id.et_verification_code));
        // Shows the stored value, which can differ from sessionTimeOutInMinute until the server
        // confirms a change.
        mSignoutTime.setText(TouchDoxApplication.getSessionTimeOutInMinute() + " " + getResources().getString(R.string.minutes));
        mSignoutTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showTimes();
            }
        });

        // Closes without sending anything; any value picked in showTimes stays in
        // sessionTimeOutInMinute.
        dialog.findViewById(R.id.iv_regen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // Sends sessionTimeOutInMinute as it stands. If showTimes never ran in this fragment
        // instance, that is the int field's initial 0.
        dialog.findViewById(R.id.iv_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                adjustSessionTimeout();
            }
        });
        dialog.show();
        // Applied after show() but still takes effect; a tap outside will not close the dialog, so
        // the user must use one of its buttons.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Swaps AlarmCombineFragment into the host container and adds the change to the back stack, so
     * Back returns here. commitAllowingStateLoss lets the commit go through even after the
     * activity has saved its state.
     */
    public void showDailyAlarm() {
        FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
        AlarmCombineFragment lifeFragment = new AlarmCombineFragment();
        fragmentTransaction.setCustomAnimations(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
        fragmentTransaction.replace(R.id.flFragmentContainer, lifeFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Links this screen to the host's toolbar. The activity's search icon becomes a button that
     * opens SearchFragment, and the shut-down icon asks for sign-out. Both are made visible here
     * and hidden again in onPause.
     */
    private void init() {
        mHomeActivity = (HomeActivity) getActivity();
        mHomeActivity.setFragmentTitle(mHomeActivity.getResources().getString(R.string.cool_stuff));
        mPricingPlanDto = TouchDoxApplication.getmPricingPlanDto();
        mUtils = mHomeActivity.getmUtils();
        mIVShutDown = mHomeActivity.getmIVShutDown();
        mBackButton = mHomeActivity.getmIVSearch();
        mBackButton.setVisibility(View.VISIBLE);
        mBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showSearchFagment();
            }
        });
        mIVShutDown.setVisibility(View.VISIBLE);
        mIVShutDown.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                signout_dialog();
            }
        });
    }


    /**
     * Case trace: offline, online mode on and unpaid shows an alert and signs out. Offline with
     * online mode on and a paid plan does nothing. Any other offline case, or a connection while
     * offline mode is off, shows the shut-down icon again.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("TouchDoxApplication.isPaid()", "" + TouchDoxApplication.isPaid());
        if (!NetworkUtility.isNetworkConnected(mHomeActivity) && TouchDoxApplication.isOnline_mode()) {
            if (TouchDoxApplication.isOnline_mode() && !TouchDoxApplication.isPaid()) {
                TextUtilities.showAlertDialog(mHomeActivity, mHomeActivity.getResources()
                        .getString(R.string.dialog_mesg_please_check_your_internet_connectivity));
                new TextUtilities(mHomeActivity).signout();
            }
        } else if (!NetworkUtility.isNetworkConnected(mHomeActivity) || !TouchDoxApplication.isOffline_mode()) {
            mHomeActivity.getmIVShutDown().setVisibility(View.VISIBLE);
        }
    }

    /**
     * The icons belong to the activity and are shared by other fragments, so they are hidden when
     * this screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        mHomeActivity.getmIVShutDown().setVisibility(View.GONE);
        mHomeActivity.getmIVSearch().setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Confirmation dialog for sign-out. "Yes" clears the quick-upload and logged-in flags, deletes
     * the stored signature file, signs out and finishes the host activity; "No" just closes the
     * dialog.
     */
    private void signout_dialog() {
        final Dialog dia = new Dialog(mHomeActivity);

        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dia.setContentView(R.layout.dialog_box_under_guidelines);

        ((TextView) dia.findViewById(R.id.tv_diag_confirm)).setText(mHomeActivity.getResources().getString(R.string.sign_out) + "?");
        ((TextView) dia.findViewById(R.id.tv_diag)).setText(R.string.confirmation_msg_are_you_sure);
        TextView tv_Yes = (TextView) dia.findViewById(R.id.tv_Yes);
        tv_Yes.setText(R.string.dialog_btn_yes);

        ((TextView) dia.findViewById(R.id.tv_No)).setText(R.string.dialog_btn_no);
        tv_Yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                TouchDoxApplication.setQuickUpload(false);
                TouchDoxApplication.setLoggedIn(false);
                // The stored path is cleared even when no file exists there, so a later sign-in
                // does not see a stale path.
                if (TouchDoxApplication.getmSign() != null) {
                    File mSgn = new File(TouchDoxApplication.getmSign());
                    if (mSgn.exists())
                        mSgn.delete();
                    TouchDoxApplication.setmSign(null);

                }
                mUtils.signout();
                // Finishing the host also ends this fragment, so nothing here runs after sign-out.
                mHomeActivity.finish();
            }
        });
        ((TextView) dia.findViewById(R.id.tv_No)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dia != null) {
                    dia.dismiss();
                }

            }
        });
        dia.show();
        // Back cannot close this dialog; only Yes or No do.
        dia.setCancelable(false);
    }

    /**
     * showNominee, showSecurityPlus and showAutoDox start for a result with SHOWING_AUTODOX. The
     * other launchers use plain startActivity. Every launcher applies the same slide animation.
     */
    public void showNominee() {
        Intent intent = new Intent(mHomeActivity, NomineeActivity.class);
        startActivityForResult(intent, SHOWING_AUTODOX);
        mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }

    public void showSecurityPlus() {

        Intent intent = new Intent(mHomeActivity, SecurityPlus.class);
        startActivityForResult(intent, SHOWING_AUTODOX);
        mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }

    public void showCommonRoom() {

        Intent intent = new Intent(mHomeActivity, CommonRoomActivity.class);
        startActivity(intent);
        mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }

    public void showAutoDox() {
        Intent intent = new Intent(mHomeActivity, Autodox.class);
        startActivityForResult(intent, SHOWING_AUTODOX);
        mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }
    public void showCodeLocker() {
        Intent intent = new Intent(mHomeActivity, CodeLocker.class);

        startActivity(intent);
        mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }
    public void showCodeLockerDetails() {
        Intent intent = new Intent(mHomeActivity, CodeLockerDetails.class);

        startActivity(intent);
        mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }
    public void showShareDoxDetails() {
        Intent intent = new Intent(mHomeActivity, ShareDoxDetails.class);

        startActivity(intent);
        mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }

    /**
     * Same transaction pattern as showDailyAlarm but with LifeAlarmListFragment; no view in this
     * class calls it.
     */
    public void showAlarmListFragment() {
        FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
        LifeAlarmListFragment lifeFragment = new LifeAlarmListFragment();
        fragmentTransaction.setCustomAnimations(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
        fragmentTransaction.replace(R.id.flFragmentContainer, lifeFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void showSessionOutActivity() {
        Intent intent = new Intent(mHomeActivity, SessionTimeOutActivity.class);
        startActivity(intent);
        mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }


    /**
     * Pops the whole back stack (null name, inclusive), then replaces the container with
     * SearchFragment, using the "back" animations. It uses plain commit, which throws if the
     * activity has already saved its state.
     */
    private void showSearchFagment() {
        FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
        mHomeActivity.mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentTransaction.setCustomAnimations(R.anim.activity_back_in, R.anim.activity_back_out);
        fragmentTransaction.replace(R.id.flFragmentContainer, new SearchFragment()).addToBackStack(
                null);
        fragmentTransaction.commit();
    }

    /**
     * Passes the event string to LifeAlarmFragment under the "Recent_Event" key, then pushes that
     * fragment like the other alarm screens.
     */
    private void showFile(String event) {

        FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("Recent_Event", event);
        LifeAlarmFragment lifeFragment = new LifeAlarmFragment();
        lifeFragment.setArguments(bundle);
        fragmentTransaction.setCustomAnimations(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
        fragmentTransaction.replace(R.id.flFragmentContainer, lifeFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void showAutoDetail() {
        Intent intent = new Intent(mHomeActivity, GuideToAutodoxActivity.class);
        startActivity(intent);
        mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }

    public void showNomDetails() {
        Intent intent = new Intent(mHomeActivity, NomineeDetails.class);
        startActivity(intent);
        mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }

    private CallbackInterface callbackInterface;
    /**
     * Opens a list of timeout choices. OK keeps the picked value for sending and refreshes the
     * label in the timer dialog.
     */
    private void showTimes() {
        // THEME_HOLO_LIGHT is an int theme constant, here passed to the AlertDialog builder.
        AlertDialog.Builder daysDialog = new AlertDialog.Builder(
                mHomeActivity ,
                ProgressDialog.THEME_HOLO_LIGHT);

        // The first item is preselected, so its value is set here; tapping an item changes it.
        sessionTimeOutInMinute = 5;
        // Index 0 is shown as selected, which matches the preset value of 5 above.
        daysDialog.setSingleChoiceItems(userTimes, 0, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // Maps the tapped label back to minutes. For example, item 2 gives the
                        // label for "30", which matches the third branch, so the value becomes 30.
                        // A label that matches no branch leaves the previous value.
                        mSelectedTime = userTimes[item];
                        if (mSelectedTime.equalsIgnoreCase("5" + " "
                                + getResources().getString(R.string.minutes))) {
                            sessionTimeOutInMinute = 5;

                        } else if ((mSelectedTime.equalsIgnoreCase("10" + " "
                                + getResources().getString(R.string.minutes)))) {
                            sessionTimeOutInMinute = 10;
                        } else if ((mSelectedTime.equalsIgnoreCase("30" + " "
                                + getResources().getString(R.string.minutes)))) {
                            sessionTimeOutInMinute = 30;
                        } else if ((mSelectedTime.equalsIgnoreCase("60" + " "
                                + getResources().getString(R.string.minutes)))) {
                            sessionTimeOutInMinute = 60;
                        } else if ((mSelectedTime.equalsIgnoreCase("120" + " "
                                + getResources().getString(R.string.minutes)))) {
                            sessionTimeOutInMinute = 120;
                        } else if ((mSelectedTime.equalsIgnoreCase("360" + " "
                                + getResources().getString(R.string.minutes)))) {
                            sessionTimeOutInMinute = 360;
                        }
                    }
                });


        // Closes only this list dialog. Any item tapped before Cancel has already changed
        // sessionTimeOutInMinute, and Cancel leaves the timer label as it was.
        daysDialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.cancel();
                }
            }
        });

        // Closes the list and shows the picked value in the timer dialog's label. That label is
        // the only visible sign of the choice until the timer dialog's confirm button sends it.
        daysDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.cancel();
                }
                // The value is not stored here. adjustSessionTimeout stores it only if the server
                // answers "true".
                mSignoutTime.setText(sessionTimeOutInMinute + " " + getResources().getString(R.string.minutes));
            }
        });

        daysDialog.show();

    }

    /**
     * Sends the pending timeout for the current user to the server and, once the reply arrives,
     * stores it locally only when the reply is "true".
     */
    public void adjustSessionTimeout() {

        RequestSessionTimeOutCommand requestAdjustTimeout = null;
        requestAdjustTimeout = new RequestSessionTimeOutCommand(TouchDoxApplication.getmUserName(),
                sessionTimeOutInMinute);

        // Slots as filled here: path, request body, HTTP method, expected response type, two JSON
        // content-type values, auth token, progress message and an empty last entry. Slot 4 is
        // left null.
        Object[] paramsForAsync = new Object[10];
        paramsForAsync[0] = "/auth/updateSessionTimeOut";
        paramsForAsync[1] = requestAdjustTimeout;
        paramsForAsync[2] = "POST";
        paramsForAsync[3] = String.class;
        paramsForAsync[5] = "application/json";
        paramsForAsync[6] = "application/json";
        paramsForAsync[7] = TouchDoxApplication.getmToken();
        paramsForAsync[8] = getString(R.string.please_wait);
        paramsForAsync[9] = "";

        // Created through the mUtils instance because the task is an inner class of TextUtilities;
        // the callback receives the response object.
        TextUtilities.MyRestExexAsyncTaskFirstTime<Void, Void> strResponse = mUtils.new MyRestExexAsyncTaskFirstTime<Void, Void>(
                new CallbackInterface() {
                    @Override
                    public void run(Object result) {
                        // Any other reply, including null, leaves the stored timeout unchanged,
                        // and this fragment shows no message about it.
                        if (result != null
                                && result.toString().equalsIgnoreCase("true")) {
                            TouchDoxApplication.setSessionTimeOutInMinute(sessionTimeOutInMinute);
                        }
                    }
                }, paramsForAsync
        );
        // Runs in the background and returns at once, so code after this call cannot rely on the
        // new value being stored.
        strResponse.execute();

    }
}
