/*
 * Shows the invitation screen: one summary card comparing the user's document count with 25 and
 * registered-friend count with 2, plus a dialog for inviting someone by email. Inviting runs as a
 * chain of async REST callbacks. checkemail screens the typed text locally, then
 * checkEmailValidation asks the server whether the address is usable and stores the answer in
 * mEmailAddressValid, and only its callback calls invitemember to post the invitation.
 * fetchUserStatics updates the document count and chains into fetchInvitee, which redraws the card
 * through showUserInviteeList, as fetchPricingPlan does too. The first draw uses counts cached in
 * TouchDoxApplication.
 */
package com.lansatra.touchdox.activities.settings;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatra.welravik.R;
import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.activities.PowerAccountDetails;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.InvitationDto;
import com.lansatra.touchdox.dto.NomineeDto;
import com.lansatra.touchdox.dto.NomineeInfo;
import com.lansatra.touchdox.dto.RequestInvitation;
import com.lansatra.touchdox.dto.ResponseFetchPricingPlan;
import com.lansatra.touchdox.dto.ResponseInvitationInfo;
import com.lansatra.touchdox.dto.ResponseUsageStatistics;
import com.welravik.dto.UserUsageStatisticsDto;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InvitationMainActivity extends BaseActivity {
    // Contain the list of invitee.
	private static List<InvitationDto> invitationDtoList = new ArrayList<>();
	/**
	 * Cleared and refilled on every showUserInviteeList call, so it holds only the current summary
	 * card.
	 */
	private LinearLayout mLLYourInviteeListContainer;
	/**
	 * Request code used when opening ManageNomineeActivity from showManageNominee.
	 */
	private static final int MANAGE_NOMINEE = 1;
	private NomineeInfo mUserNomineeList;
	/**
	 * Replaced as a whole by the list from each successful fetchInvitee response.
	 */
	private List<InvitationDto> mUserNomineeListDtos;
	private TextUtilities mUtils;
	private LayoutInflater mLayoutInflater;
	/**
	 * Shared by the dialog's buttons and the invite callback; each showEmailDialog call replaces
	 * it with a new dialog.
	 */
	private Dialog dialog;
	private static final int ADDING_NEW_INVITEE = 1001;
	private static final int SHOW_NEW_INVITEE = 1002;
	private static final int SHOW_POWER_DETAILS = 1003;
	/**
	 * Compared with 25 in showUserInviteeList; seeded from the application cache and overwritten
	 * by fetchUserStatics.
	 */
	private long totalNumberOfDocument = 0;
	/**
	 * Stays null if the application has no email list, which is why showEmailDialog falls back to
	 * an empty list.
	 */
	private ArrayList<String> emailList;
	private ArrayAdapter<String> adapter;
	private AutoCompleteTextView mEmailAddress;
	/**
	 * Last server answer from checkEmailValidation; starts false, and a null reply leaves the
	 * previous answer in place.
	 */
	private boolean mEmailAddressValid;
	private Date mAccountPrice;
	private ResponseFetchPricingPlan responseFetchPricingPlan;
	/**
	 * Compared with 2 in showUserInviteeList; read once from the application cache in onCreate.
	 */
	private int countRegistered = 0;
	private NomineeOnClickListener mClickListener;
	private List<String> mListObjectsToDisplay;
	
	Button actionButton;
	private Button mCloseButton;
	private Button inviteeList;
	private Button inviteMsg;
	private ImageButton mBackButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitee_main);
		mUserNomineeListDtos = new ArrayList<InvitationDto>();
		mUtils = new TextUtilities(this);
		mLayoutInflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		mClickListener = new NomineeOnClickListener();
		mListObjectsToDisplay = new ArrayList<String>();
		
		mLLYourInviteeListContainer = ((LinearLayout) findViewById(R.id.ll_your_invitee_list_container));
		inviteeList = (Button) findViewById(R.id.iv_login);		

		((TextView) findViewById(R.id.activity_heading))
		.setText(getString(R.string.offer_head));

findViewById(R.id.action_search_button).setVisibility(View.GONE);
actionButton = (Button) findViewById(R.id.act_button);
actionButton.setVisibility(View.VISIBLE);
actionButton.setText(getString(R.string.new_fav));
actionButton.setCompoundDrawablesWithIntrinsicBounds(
		R.drawable.addwhiteicon, 0, 0, 0);

		actionButton.setOnClickListener(mClickListener);
		inviteeList.setOnClickListener(mClickListener);				
		// Both counts must be read before showUserInviteeList so the first card shows cached
		// values rather than zeros.
		totalNumberOfDocument = TouchDoxApplication.getNumberOfDocument();
		countRegistered = TouchDoxApplication.getNumberOfInvitee();
		showUserInviteeList();

		mBackButton = (ImageButton) findViewById(R.id.action_setting_button);
		mBackButton.setVisibility(View.VISIBLE);
		mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Called right after finish so the back animation replaces the default exit
				// transition.
				overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
			}
		});
		// Fills emailList before the user can open the dialog, so its suggestions come from the
		// application's email list.
		fetchDeviceEmail();
	}

	/**
	 * Dispatches by view id; one instance serves both the action button (invite dialog) and the
	 * iv_login button (invitee details).
	 */
	private class NomineeOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			default:
				break;
			case R.id.iv_login:
				showInviteeMember();
				break;
			case R.id.act_button:
				showEmailDialog();
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		actionButton.setVisibility(View.GONE);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every request code falls to the default branch, so returning from a started activity
		// does not refresh the card.
		switch (requestCode) {
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// InviteMember's back button sets this flag, so returning from it also closes this screen;
		// clearing the flag first keeps later resumes from finishing again.
		if (TouchDoxApplication.isFlag()) {
			TouchDoxApplication.setFlag(false);
			finish();
		}
	}

	public void fetchUserStatics() {

		// Slots hold path, body, HTTP method, response class, two JSON media types, and the
		// session token; this GET has no body.
		Object param[] = new Object[10];
		param[0] = "/userProfile/usageStatistics/"
				+ TouchDoxApplication.getmUserName();
		param[1] = null;
		param[2] = "GET";
		param[3] = ResponseUsageStatistics.class;
		param[4] = null;
		param[5] = "application/json";
		param[6] = "application/json";
		param[7] = TouchDoxApplication.getmToken();
		param[8] = null;
		param[9] = "";

		CallbackInterface mcallbackInterface = new CallbackInterface() {
			@Override
			public void run(Object result) {
				// instanceof is already false for null, so any other reply type or a failed call
				// leaves the count unchanged and skips fetchInvitee.
				if (result != null && result instanceof ResponseUsageStatistics) {
					UserUsageStatisticsDto mUserUsageStatisticsDto;
					mUserUsageStatisticsDto = ((ResponseUsageStatistics) result)
							.getUserUsageStatisticsDto();
					totalNumberOfDocument = mUserUsageStatisticsDto
							.getTotalNoOfDocuments();
					// Chained here so the invitee request starts only after the new document count
					// is stored, and its redraw shows both.
					fetchInvitee();
				}
			}
		};
		// RestExecAsyncTask is an inner class of TextUtilities, so it is created through the
		// mUtils instance.
		TextUtilities.RestExecAsyncTask<Void, ResponseUsageStatistics> restAsynTask = mUtils.new RestExecAsyncTask<Void, ResponseUsageStatistics>(
				mcallbackInterface, param);
		restAsynTask.execute();
	}

	private void showInviteeMember() {
		Intent intent = new Intent(this, InvitationDetailsActivity.class);
		startActivityForResult(intent, SHOW_NEW_INVITEE);
		overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
	}

	/**
	 * Show Detail About Touchdox PowerAccount
	 */
	public void showDetailAboutPowerAccount() {
		Intent intent = new Intent(this, PowerAccountDetails.class);
		startActivityForResult(intent, SHOW_POWER_DETAILS);
		overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
	}

	private void showInviteMember() {
		Intent intent = new Intent(this, InviteMember.class);
		startActivityForResult(intent, ADDING_NEW_INVITEE);
		overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
	}

	/**
	 * Builds a new dialog on each call; the dialog field then points at the newest one, which the
	 * invite callback dismisses on success.
	 */
	private void showEmailDialog() {

		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
		// shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.invite_dialog);
		mEmailAddress = (AutoCompleteTextView) dialog
				.findViewById(R.id.et_email_address);

		adapter = new ArrayAdapter<String>(this, R.layout.row_layout,
				R.id.label, emailList != null ? emailList : new ArrayList<String>());

		// Suggestions from the adapter appear after the first typed character.
		mEmailAddress.setThreshold(1);
		mEmailAddress.setAdapter(adapter);

		mCloseButton = (Button) dialog.findViewById(R.id.btn_close);
		mCloseButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});

		dialog.findViewById(R.id.iv_cancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});

		dialog.findViewById(R.id.iv_invite).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The dialog stays open during validation and posting; only a successful
						// invite or the close and cancel buttons dismiss it.
						checkemail();
					}
				});

		dialog.show();
		// Touches outside the dialog do not close it, so an address being typed is not lost by a
		// stray tap.
		dialog.setCanceledOnTouchOutside(false);

	}

	/**
	 * Copies four fields of the nominee into string extras; a null nomineeListDto throws before
	 * the activity starts.
	 */
	public void showManageNominee(NomineeDto nomineeListDto) {
		Intent intent = new Intent(this, ManageNomineeActivity.class);
		intent.putExtra("First_Name",  nomineeListDto.getFirstName());
		intent.putExtra("Last_Name", nomineeListDto.getLastName());
		intent.putExtra("Email_Id", nomineeListDto.getEmailAddress());
		intent.putExtra("UserName", nomineeListDto.getUsername());
		startActivityForResult(intent, MANAGE_NOMINEE);
		overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
	}

	private void fetchInvitee() {
		Object param[] = new Object[10];
		// The user name appears both in the path and in the body slot of this GET.
		param[0] = "/subaccounts/InvitationInfo/"
				+ TouchDoxApplication.getmUserName();
		param[1] = TouchDoxApplication.getmUserName();
		param[2] = "GET";
		param[3] = ResponseInvitationInfo.class;
		param[4] = null;
		param[5] = "application/json";
		param[6] = "application/json";
		param[7] = TouchDoxApplication.getmToken();
		param[8] = null;
		param[9] = "";
		CallbackInterface callBackInterface = new CallbackInterface() {
			@Override
			public void run(Object result) {
				if (result != null && result instanceof ResponseInvitationInfo) {
					// Only an instance of ResponseInvitationInfo replaces the list and triggers a
					// redraw; other replies leave the screen as it is.
					mUserNomineeListDtos= ((ResponseInvitationInfo) result)
							.getInvitationInfo().getInvitationDtoList();

					showUserInviteeList();
				}
			}
		};
		TextUtilities.RestExecAsyncTask<Void, ResponseInvitationInfo> restAsynTask = mUtils.new RestExecAsyncTask<Void, ResponseInvitationInfo>(
				callBackInterface, param);
		restAsynTask.execute();
	}

	/**
	 * Always rebuilds exactly one card from totalNumberOfDocument and countRegistered, so it can
	 * be called repeatedly from any callback.
	 */
	private void showUserInviteeList() {
		mLLYourInviteeListContainer.removeAllViews();
		int i = 0;

		View inviteContainer = mLayoutInflater.inflate(
				R.layout.item_invite_main, mLLYourInviteeListContainer, false);
		
		((TextView)inviteContainer.findViewById(R.id.tv_invited_member)).setText(String.format(
				getResources().getString(R.string.no_doc), totalNumberOfDocument));
	
		// With 18 documents, remainingDoc is 25 - 18 = 7 and goes into the more_doc text; 25 or
		// more shows the qualified text.
		if(totalNumberOfDocument < 25){
			long remainingDoc = 25 - totalNumberOfDocument;
			((TextView)inviteContainer.findViewById(R.id.tv_invited_num)).setText(String.format(
					getResources().getString(R.string.more_doc), remainingDoc));
		} else {
			((TextView)inviteContainer.findViewById(R.id.tv_invited_num)).setText(R.string.qualified);
		}
		
		((TextView)inviteContainer.findViewById(R.id.tv_registered_member)).setText(String.format(
				getResources().getString(R.string.no_frnd), countRegistered));
		// With 1 registered friend, 2 - 1 = 1 more is shown; 2 or more shows the qualified text.
		if(countRegistered < 2){
			long remainingFrnd = 2 - countRegistered;
			((TextView)inviteContainer.findViewById(R.id.tv_reg_num)).setText(String.
					valueOf(String.format(getResources().getString(R.string.more_frnd), remainingFrnd)));
		} else {
			((TextView)inviteContainer.findViewById(R.id.tv_reg_num)).setText(R.string.qualified);
		}
		
		inviteContainer.setBackgroundResource(R.drawable.list_item_whitebackground);
		mLLYourInviteeListContainer.addView(inviteContainer);
		i++;
	}

	/**
	 * Keeps any earlier emailList when the application list is null, so the return value can be
	 * null on first use.
	 */
	private ArrayList<String> fetchDeviceEmail() {
		if (TouchDoxApplication.getmEmailList() != null) {
			emailList = TouchDoxApplication.getmEmailList();
		}
		return emailList;
	}

	private void fetchPricingPlan() {
		// This request uses nine slots instead of ten, with the empty string in the last one.
		Object param[] = new Object[9];
		param[0] = "/pricingPlan/fetchPricingPlanByUsername/"+ TouchDoxApplication.getmUserName();
		param[1] = null;
		param[2] = "GET";
		param[3] = ResponseFetchPricingPlan.class;
		param[4] = null;
		param[5] = "application/json";
		param[6] = "application/json";
		param[7] = TouchDoxApplication.getmToken();
		param[8] = "";

		CallbackInterface callbackInterface = new CallbackInterface() {
			@Override
			public void run(Object result) {

				if (result != null) {

					if (result instanceof ResponseFetchPricingPlan) {
						responseFetchPricingPlan = (ResponseFetchPricingPlan) result;
						mAccountPrice = responseFetchPricingPlan
								.getPricingPlanDto().getPaidPlanEndDate();
						Log.d("mAccountPrice", "" + mAccountPrice);
						// Redraws the card after storing the plan end date, though the card's text
						// comes only from the two counts.
						showUserInviteeList();
					}
				}
			}
		};
		TextUtilities.RestExecAsyncTask<Void, ResponseFetchPricingPlan> asyncTask = mUtils.new RestExecAsyncTask<Void, ResponseFetchPricingPlan>(
				callbackInterface, param);
		asyncTask.execute();
	}

	/**
	 * check email
	 */
	private void checkemail() {
		// Trims before checking length and format, so an address of only spaces is rejected before
		// any request is made.
		if (mEmailAddress.getText() != null
				&& mEmailAddress.getText().toString().trim().length() > 0
				&& TextUtilities.isEmailValid(mEmailAddress.getText()
						.toString().trim())) {

			checkEmailValidation();

		} else {
			// Shown for empty or malformed input; no network request is made in this case.
			TextUtilities.showSuperToast(getApplicationContext(),
					R.string.err_msg_enter_valid_email, 2000);
		}
	}

	/**
	 * Check mail validate or Not
	 */
	public boolean checkEmailValidation() {
		// Validation runs asynchronously, so the callback, not this method's return value, decides
		// whether to invite.
		Object[] object = new Object[10];
		object[0] = "/userProfile/validateEmailAddress/"
				+ mEmailAddress.getText().toString().trim();
		object[1] = null;
		object[2] = "GET";
		object[3] = String.class;
		object[4] = null;
		object[5] = "application/json";
		object[6] = "application/json";
		object[7] = TouchDoxApplication.getmUserName();
		object[8] = null;
		object[9] = "";

		CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(Object result) {
				// Any reply other than "true", case ignored, marks the address invalid; a null
				// reply keeps the earlier value.
				if (result != null) {
					if (result.toString().equalsIgnoreCase("true")) {
						mEmailAddressValid = true;
					} else {
						mEmailAddressValid = false;
					}
				}
				// Called on every reply, including null, so invitemember decides from whatever
				// mEmailAddressValid holds.
				invitemember();
			}
		};
		TextUtilities.RestExecAsyncTask<Void, String> asyncTask = mUtils.new RestExecAsyncTask<Void, String>(
				callbackForAsync, object, true, false);
		asyncTask.execute();
		// Returns the flag as it stood when the request started, because the callback has not yet
		// run.
		return mEmailAddressValid;
	}

	/**
	 * Send invitation of Touchdox
	 */
	private void invitemember() {
		// A false flag shows the already-registered message and sends nothing.
		if (mEmailAddressValid) {
			Log.d("mymessage",
					"email address is " + mEmailAddress.getText().toString());
			// The trimmed address is sent, matching the text validated in checkemail and
			// checkEmailValidation.
			RequestInvitation invitemember = new RequestInvitation(mEmailAddress
					.getText().toString().trim(), TouchDoxApplication.getmUserName());
			Object param[] = new Object[10];
			param[0] = "/subaccounts/createInvitation";
			param[1] = invitemember;
			param[2] = "POST";
			param[3] = String.class;
			param[4] = null;
			param[5] = "application/json";
			param[6] = "application/json";
			param[7] = TouchDoxApplication.getmToken();
			param[8] = null;
			param[9] = "";

			CallbackInterface mcallbackInterface = new CallbackInterface() {
				@Override
				public void run(Object result) {

					// Success dismisses the dialog. A "false" reply and any other reply show the
					// same already-invited message; a null reply, when no server was reached, an error.
					if (result != null && result.toString()
							.equalsIgnoreCase("true")) {
						if (dialog != null) {
							dialog.dismiss();
						}
						TextUtilities.showSuperToast(InvitationMainActivity.this,
								getString(R.string.invitee_added), 2000);
					} else if (result != null && result.toString()
							.equalsIgnoreCase("false")) {
						TextUtilities.showSuperToast(InvitationMainActivity.this,
								R.string.msg_email_id_already_invited, 2000);
					} else {
						TextUtilities.showSuperToast(InvitationMainActivity.this,
								result == null ? R.string.error_occured : R.string.msg_email_id_already_invited, 2000);
					}
				}
			};

			TextUtilities.RestExecAsyncTask<RequestInvitation, String> restAsynTask = mUtils.new RestExecAsyncTask<RequestInvitation, String>(
					mcallbackInterface, param);
			restAsynTask.execute();
		} else {
			TextUtilities.showSuperToast(this, getResources()
					.getString(R.string.err_msg_email_id_already_registered),
					2000);
		}
	}
}
