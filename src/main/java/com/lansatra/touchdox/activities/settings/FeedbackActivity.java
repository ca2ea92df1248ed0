/*
 * Shows a feedback form and sends its text, with a chosen category, to the server as a JSON PUT.
 * onCreate fills mEmail from the application's cached address, or starts a profile fetch whose
 * callback fills it in later. onCreate also attaches validators to the message field and wires the
 * action button to sendFeedback and the back button to finish. sendFeedback thanks the user and
 * closes the screen before the request runs, so a failure surfaces only as a toast from the
 * request's callback.
 */
package com.lansatra.touchdox.activities.settings;

import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.lansatra.welravik.R;
import com.lansatra.welravik.textwatcher.library.PSTextWatcher;
import com.lansatra.welravik.textwatcher.library.PSTextWatcherRegex;
import com.lansatra.welravik.textwatcher.library.wordvalidators.MaxLengthWordValidator;
import com.lansatra.welravik.textwatcher.library.wordvalidators.RegexWordValidator;
import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.RequestAddFeedback;
import com.lansatra.touchdox.dto.ResponseGetUserProfile;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;

public class FeedbackActivity extends BaseActivity {

    /**
     * Email put into the feedback request; it can change after onCreate when the profile callback
     * in getUserProfile sets it.
     */
    private String mEmail;

    private ImageButton mActionButton;
    private ImageButton mBackButton;

    private EditText mETFeedbackMessage;

    private Spinner mSpinnerFeedbackCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextUtilities.debugLog("FeedbackActivity start");
        setContentView(R.layout.activity_feedback);
        mUtils = new TextUtilities(this);
        if (TouchDoxApplication.getmEmailAddress() != null) {
            mEmail = TouchDoxApplication.getmEmailAddress();
        } else {
            // The profile arrives later through its callback, so mEmail holds "" until then, and
            // feedback sent before that callback carries "".
            getUserProfile();
            mEmail = "";
        }
        TextView activityHeading = (TextView) findViewById(R.id.activity_heading);
        activityHeading.setText(TextUtilities.getBoldText(getString(R.string.activity_heading_feedback)));
        findViewById(R.id.action_search_button).setVisibility(View.GONE);

        mActionButton = (ImageButton) findViewById(R.id.action_button);
        mActionButton.setVisibility(View.VISIBLE);

        mSpinnerFeedbackCategory = (Spinner) findViewById(R.id.spinner_feedback_category);
        mETFeedbackMessage = (EditText) findViewById(R.id.et_feedback);
        // Checks the message as it is typed: a 200-character cap and a pattern from
        // PSTextWatcherRegex, each validator carrying the string shown when it fails.
        mETFeedbackMessage.addTextChangedListener(new PSTextWatcher(mETFeedbackMessage,
                null,
                false,
                new MaxLengthWordValidator(getString(R.string.not_more_than_200_characters_allowed),
                        200),
                new RegexWordValidator(getString(R.string.only_letters_numbers_underscore_spaces_and_hypen_are_allowed),
                        PSTextWatcherRegex.REGEX_ALPHANUMERIC_HYPHEN_UNDERSCORE_SPACES_ONLY)
        ));

        // On this screen the action button is the send button.
        mActionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                sendFeedback();
            }
        });

        mBackButton = (ImageButton) findViewById(R.id.action_setting_button);
        mBackButton.setVisibility(View.VISIBLE);

        // The back button closes the screen; overridePendingTransition is called right after
        // finish so the back animation replaces the default one.
        mBackButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        FeedbackActivity.this.finish();
                        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);

                    }
                }
        );
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mActionButton.setVisibility(View.GONE);
    }

    /**
     * Send feedback to server
     */
    private void sendFeedback() {
        // Trimming means a message of only spaces counts as empty and gets the validation toast
        // instead of a request.
        String comment = mETFeedbackMessage.getText().toString().trim();
        if(comment.length() > 0) {
            String feedbackon = mSpinnerFeedbackCategory.getSelectedItem().toString();
            // ANDROID_ID supplies a per-device identifier, sent as uniqueId with the email, user
            // name, comment and selected category.
            String uniqueId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            RequestAddFeedback addFeedback = new RequestAddFeedback(mEmail,
                    TouchDoxApplication.getmUserName(),
                            comment, uniqueId, feedbackon
            );

            CallbackInterface callbackInterface = new CallbackInterface() {

                @Override
                public void run(Object result) {
                    // Only a result whose text equals "true", ignoring case, counts as success.
                    // For example, "TRUE" passes, while null or "false" shows the error toast
                    // after the thanks toast has already appeared.
                    if (result == null || !result.toString().equalsIgnoreCase("true")) {
                        TextUtilities.showSuperToast(FeedbackActivity.this, R.string.err_msg_error_occurred,
                                2000);
                    }
                }
            };
            // The thanks toast and finish run before the request is even started, so the user
            // leaves at once and hears of a failure only through the callback above.
            TextUtilities.showSuperToast(this, R.string.msg_thanks_for_feedback, 2000);
            this.finish();
            // Sends addFeedback as a JSON PUT to /feedback/addFeedback with the session token; the
            // response is read as a String and passed to callbackInterface.
            TextUtilities.MyRestExexAsyncTaskFirstTime<RequestAddFeedback, Void> asyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<>(
                                            callbackInterface,
                                                "/feedback/addFeedback",
                                                addFeedback,
                                                "PUT",
                                                String.class,
                                                null,
                                                "application/json",
                                                "application/json",
                                                TouchDoxApplication.getmToken(),
                                                getString(R.string.msg_thank_you)
                                        );
            asyncTask.execute();
        } else {
            TextUtilities.showSuperToast(this, R.string.validation_msg_please_enter_your_feedback,
                    2000);
        }
    }

    /**
     * Fetches the profile through mUtils and, only when the result is a ResponseGetUserProfile,
     * copies its sign-up email into mEmail; any other result leaves mEmail unchanged.
     */
    private void getUserProfile() {
        CallbackInterface callbackInterface = new CallbackInterface() {

            @Override
            public void run(Object result) {
                if (result != null && (result instanceof ResponseGetUserProfile)) {
                    mEmail = ((ResponseGetUserProfile) result).getUserSignUpDto().getEmailAddress();
                }
            }
        };
        mUtils.getUserProfile(this, callbackInterface);
    }

}
