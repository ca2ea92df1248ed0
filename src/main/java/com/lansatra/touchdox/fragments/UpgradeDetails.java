/*
 * Shows the premium upgrade screen: feature icons that each open a popup describing a feature, a
 * buy button that opens billing, and one call-to-action label whose text and click target depend
 * on the user's document count, invitee count and paid flag. onCreateView wires the icons, then
 * either sets the label from counts already cached in TouchDoxApplication or, when that cached
 * count is zero or less, fetches usage statistics from the server. That fetch may chain into an
 * invitee fetch, and each callback rewrites the same label and the shared application flags. init
 * hooks the host activity's toolbar icons, which onResume and onPause show and hide.
 */
package com.lansatra.touchdox.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lansatra.welravik.R;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.activities.settings.InvitationMainActivity;
import com.lansatra.touchdox.activities.settings.NewBillingActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.ClipDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.InvitationDto;
import com.lansatra.touchdox.dto.MixedDto;
import com.welravik.dto.PricingPlanDto;
import com.lansatra.touchdox.dto.RequestUserPlanSelectedCommand;
import com.lansatra.touchdox.dto.RequestUserTrailPlanCommand;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.lansatra.touchdox.dto.ResponseInvitationInfo;
import com.lansatra.touchdox.dto.ResponseUsageStatistics;
import com.welravik.dto.UserUsageStatisticsDto;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UpgradeDetails extends BaseFragment {
	
	private ArrayList<DocumentDto> mListDocumentDtos;
	/**
	 * The view holding the premium screen. Its feature icons open popups and its label changes its
	 * text and target with the user's document and invitee counts.
	 */
	private LinearLayout mLLMyDoxContainer;
	private ArrayList<MixedDto> mListPhysicalCoordinates;
	private int mScrollposition;
	private PullToRefreshScrollView mSVMyDoxContainer;
	private ArrayList<String> mListFolderDocumentsDtos = new ArrayList<String>();
	private String mSelectedFeature, mSelectedClips, mSelectedContainer,	mSelectedLocation;
	private ClipDto mSelectedClip;
	private View mFragmentView;
	private boolean mIsShowingContainers = true;
	private List<DocumentDto> documentDtos = null;
	private ContainerDto_ containerDto_ =  null;
	private List<DocumentDto> privateDocumentDtos = new ArrayList<DocumentDto>();
	/**
	 * Only buynw is bound in the code shown; it opens billing when the device is online.
	 */
	private Button mActionButton, buynw;
	protected List<InvitationDto> mUserNomineeListDtos;
	private ResponseDocumentsAndFolders mDocumentsAndFoldersList;
	private TextUtilities mUtils;
	/**
	 * Last document total from the usage-statistics response; fetchUserStatics compares it with 25
	 * and with 1 to choose the label.
	 */
	protected long totalNumberOfDocument;
	private PricingPlanDto mPricingPlanDto;
	/**
	 * Host activity, cast from getActivity(); the code assumes this fragment is always attached to
	 * a HomeActivity. Its toolbar icons, title and utilities are used throughout.
	 */
	private HomeActivity mHomeActivity;
	private Button mCloseButton;
	/**
	 * Shared by every feature popup: each show method overwrites it, and every close button
	 * dismisses whatever dialog it holds when clicked.
	 */
	private Dialog dialog;
	/**
	 * mTVYearlyUpgrade is the call-to-action label rewritten by onCreateView, fetchUserStatics,
	 * fetchInvitee and upgrageMyPlan; whichever of them runs last decides its text and click
	 * action.
	 */
	private TextView mTVYearlyUpgrade,mTVTryNow;
	
	private ImageView doublespace,offline,codelocker,sharedox,longersafe,flexinominee,signature,localonly;
	private ImageView  mIVShutDown,mBackButton;

	private static boolean isNominee;
	private static String nomUser;
	private List<String> eventList = new ArrayList<String>();
	
	private CallbackInterface callbackInterface;

	@Override
	public View onCreateView(final LayoutInflater inflater,	final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_upgrade,	container, false);
		// Debug print of the session timeout value read from the application.
		System.out.println("SessionTimeOut::::::::::"+TouchDoxApplication.getSessionTimeOutInMinute());
		
		mFragmentView = view;

		offline = (ImageView) view
				.findViewById(R.id.offlineonmobile);
		mTVYearlyUpgrade = (TextView) view.findViewById(R.id.yearly_upgrade);
		// Click listeners only read mHomeActivity when tapped, after it is assigned further down,
		// so wiring them first is harmless.
		offline.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			showOffline();
			}
		});
		

		buynw = (Button) view
				.findViewById(R.id.buynow);
		// Connectivity is checked at tap time. When offline, a two-second offline toast is shown
		// instead of opening billing.
		buynw.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
				showPremium();
				} else {
					TextUtilities.showSuperToast(mHomeActivity,
					mHomeActivity.getResources().getString(R.string.offline_mode), 2000);
				}
			}
		});
		

		localonly = (ImageView) view
				.findViewById(R.id.localonly);
		localonly.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			showlocalonly();
			}
		});
		
		codelocker = (ImageView) view
				.findViewById(R.id.codelockerupgrade);
		codelocker.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			showcodelocker();
			}
		});
		
		sharedox = (ImageView) view
				.findViewById(R.id.sharedoxupgrade);
		sharedox.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			showsharedox();
			}
		});
		
		signature = (ImageView) view
				.findViewById(R.id.signupgrade);
		signature.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			showSign();
			}
		});
		
		flexinominee = (ImageView) view
				.findViewById(R.id.nomineeupgrade);
		flexinominee.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			showFelxiNominee();
			}
		});
		
		longersafe = (ImageView) view
				.findViewById(R.id.longersafelist);
		longersafe.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			showLonger();
			}
		});
		
		doublespace = (ImageView) view
				.findViewById(R.id.doublespace);
		doublespace.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			showdoublespace();
			}
		});
	
		// Assigned here and again in init; both read the same activity.
		mHomeActivity = (HomeActivity) getActivity();
		mHomeActivity.setFragmentTitle(mHomeActivity.getResources()
				.getString(R.string.go_premium));
		mPricingPlanDto = TouchDoxApplication.getmPricingPlanDto();
		mUtils = mHomeActivity.getmUtils();
		// doc and invt are cached counts from earlier fetches, used only by the branches below and
		// their debug prints.
		long doc=TouchDoxApplication.getNumberOfDocument();
		int invt=TouchDoxApplication.getNumberOfInvitee();
		// Counts above zero skip the network fetch: 1 document shows the monthly label, and it
		// becomes clickable only if the device is online at this moment. 2 to 24 documents always
		// show it. More than 25 shows it only when there are at most 2 invitees. With exactly 25
		// none of the branches changes the label.
		if (TouchDoxApplication.getNumberOfDocument()>0) {
			
		
		if (TouchDoxApplication.getNumberOfDocument()==1) {
			mTVYearlyUpgrade.setVisibility(View.VISIBLE);
			mTVYearlyUpgrade.setText(R.string.monthly_upgrade);
			// The online check happens once, during view creation. Going offline later does not
			// remove the listener.
			if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
				mTVYearlyUpgrade.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showInvitee();
					}
				});
			} else {
			TextUtilities.showSuperToast(mHomeActivity,
					mHomeActivity.getResources().getString(R.string.offline_mode), 2000);
			}
		}else

		if (TouchDoxApplication.getNumberOfDocument()<25) {
			System.out.println("Number of doc::::"+doc);
			System.out.println("Number of invitee::::"+invt);
				
			
			 mTVYearlyUpgrade.setVisibility(View.VISIBLE);
				mTVYearlyUpgrade.setText(R.string.monthly_upgrade);
	
				mTVYearlyUpgrade.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showInvitee();
					}
				});
			 
		}else if(TouchDoxApplication.getNumberOfDocument()>25){
			System.out.println("Number of doc::::"+doc);
			System.out.println("Number of invitee::::"+invt);
			
			if (invt<=2) {
				
				 mTVYearlyUpgrade.setVisibility(View.VISIBLE);
					mTVYearlyUpgrade.setText(R.string.monthly_upgrade);
		
					mTVYearlyUpgrade.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							showInvitee();
						}
					});
			}
			
		}
		}else

		fetchUserStatics();
		init();
		return view;
	}
	
	/**
	 * Asks the server for a trial plan for the current user via POST to /pricingPlan/updatePlan.
	 * On a response of "true", ignoring case, it marks the user as paid and as a trial user, then
	 * turns the label into the monthly prompt that opens invitations. A null response shows the
	 * generic error toast.
	 */
	private void upgrageMyPlan() {
		// The command carries the user name and the number 7; the request body comes from this
		// constructor argument, not from the execute call.
		final RequestUserTrailPlanCommand requestUserPlanSelectedCommand = new RequestUserTrailPlanCommand(
				TouchDoxApplication.getmUserName(),7);
		TextUtilities.RestExecAsyncTask<RequestUserPlanSelectedCommand, String> strResponse;
		strResponse = (new TextUtilities(mHomeActivity)).new RestExecAsyncTask<RequestUserPlanSelectedCommand, String>(
				new CallbackInterface() {
					@Override
					public void run(Object response) {
						if (response != null) {
							if (response.toString().equalsIgnoreCase("true")) {
								TextUtilities.showSuperToast(mHomeActivity,
										R.string.trail_plan, 2000);
								TouchDoxApplication.setPaid(true);
								TouchDoxApplication.setTrailUser(true);
								mTVYearlyUpgrade.setText(R.string.monthly_upgrade);
								mTVYearlyUpgrade.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										showInvitee();
									}
								});
							} else
								TextUtilities.getColoredText(
										getString(R.string.err_msg_error_occured),
										"black");
						} else
							TextUtilities.showSuperToast(mHomeActivity,
									R.string.err_msg_error_occured,
									2000);
					}
				},
				"/pricingPlan/updatePlan",
				requestUserPlanSelectedCommand,
				"POST",
				String.class,
				null, "application/json", "application/json",
				TouchDoxApplication.getmToken(),
				getString(R.string.please_wait), "");
		// execute gets an empty array because the command was already handed to the task's
		// constructor.
		strResponse
				.execute(new RequestUserPlanSelectedCommand[0]);

	}
	
	
	/**
	 * Sets the title and wires the activity's toolbar icons. The icon returned by getmIVSearch
	 * acts as a back button that opens SearchFragment, and the shut-down icon asks to sign out.
	 * onPause hides both again.
	 */
	private void init() {

		mHomeActivity = (HomeActivity) getActivity();
		mHomeActivity.setFragmentTitle(mHomeActivity.getResources()
				.getString(R.string.go_premium));
		mPricingPlanDto = TouchDoxApplication.getmPricingPlanDto();
		mUtils = mHomeActivity.getmUtils();
		mIVShutDown = mHomeActivity.getmIVShutDown();
		mBackButton = mHomeActivity.getmIVSearch();
		mBackButton.setVisibility(View.VISIBLE);
		mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSearchFagment();
			}
		});
			
		mIVShutDown.setVisibility(View.VISIBLE);
		mIVShutDown.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				signout_dialog();
			}
		});
		
		

	}
	
	/**
	 * Loads usage statistics for the current user and sets the label from the document total. With
	 * 25 or more documents it sets the twenty-five flag and fetches invitees. With 1 to 24 it
	 * shows the monthly label and fetches invitees. With 0 it shows the yearly trial offer if
	 * unpaid, or the monthly label if paid. In the under-25 cases both the twenty-five and
	 * two-friends flags are then reset to false.
	 */
	public void fetchUserStatics() {
		// Ten slots whose order matches the explicit argument list in upgrageMyPlan; slots 1, 4
		// and 8 stay null for this GET.
		Object[] restParams = new Object[10];

		restParams[0] = "/userProfile/usageStatistics/"
				+ TouchDoxApplication.getmUserName();
		restParams[2] = "GET";
		restParams[3] = ResponseUsageStatistics.class;
		restParams[5] = "application/json";
		restParams[6] = "application/json";
		restParams[7] = TouchDoxApplication.getmToken();
		restParams[9] = "";

		CallbackInterface callbackInterface = new CallbackInterface() {
			@Override
			public void run(Object response) {
				// A null response or one of another type is ignored, so the label and flags keep
				// their previous state.
				if (response != null
						&& (response instanceof ResponseUsageStatistics)) {
					UserUsageStatisticsDto usageStatisticsDto = ((ResponseUsageStatistics) response)
							.getUserUsageStatisticsDto();
					totalNumberOfDocument = usageStatisticsDto
							.getTotalNoOfDocuments();
					TouchDoxApplication
							.setNumberOfDocument(usageStatisticsDto
									.getTotalNoOfDocuments());
					// Example: a total of 30 sets the flag and defers the label to fetchInvitee. A
					// total of 10 shows the monthly label at once, and fetchInvitee may rewrite
					// it.
					if (totalNumberOfDocument >= 25) {
						TouchDoxApplication
								.setHasTwentyFiveDocuments(true);
						fetchInvitee();
					} else {

						if (totalNumberOfDocument >= 1) {
							
							mTVYearlyUpgrade.setVisibility(View.VISIBLE);
							mTVYearlyUpgrade.setText(R.string.monthly_upgrade);
							
							fetchInvitee();
							mTVYearlyUpgrade.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									showInvitee();
								}
							});
							
							
						}
						else
						{
							
							// Only unpaid users with no documents get the trial offer; tapping it
							// calls upgrageMyPlan.
							if (!TouchDoxApplication.isPaid()) {
								mTVYearlyUpgrade.setVisibility(View.VISIBLE);
								mTVYearlyUpgrade.setText(R.string.yealy_upgrade);
								mTVYearlyUpgrade.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										upgrageMyPlan();
									}
								});	
							}else
							{
								mTVYearlyUpgrade.setVisibility(View.VISIBLE);
								mTVYearlyUpgrade.setText(R.string.monthly_upgrade);
								mTVYearlyUpgrade.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										showInvitee();
									}
								});
							}
							
						}
						TouchDoxApplication
								.setHasTwentyFiveDocuments(false);
						TouchDoxApplication.setHasTwoFriends(false);
						
						
					}
				}
			}
		};

		TextUtilities.RestExecAsyncTask<Void, ResponseUsageStatistics> asyncTask = mUtils.new RestExecAsyncTask<Void, ResponseUsageStatistics>(
				callbackInterface, restParams);
		asyncTask.execute(new Void[0]);

	}
	
	
	/**
	 * Builds a title-less popup with a transparent background (colour 0 is fully transparent) from
	 * the offer_detail layout. Its close button dismisses it.
	 */
	public void showFrstDocUploadDetails() {
		dialog = new Dialog(mHomeActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.offer_detail);
		mCloseButton = (Button) dialog.findViewById(R.id.btn_close);
		mCloseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null)
					dialog.dismiss();
			}
		});

		mCloseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null)
					dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	
		/**
		 * Opens the invitation screen and applies the enter and exit animations from the scan
		 * library's resources.
		 */
		public void showInvitee(){
			Intent intent= new Intent(mHomeActivity,InvitationMainActivity.class);
			startActivity(intent);
			mHomeActivity.overridePendingTransition(
							com.scanlibrary.R.anim.activity_in,
							com.scanlibrary.R.anim.activity_out);

		}


	
/**
 * Loads the user's invitation list. It stores the invitee count in the application and sets the
 * two-friends flag when there are at least 2. With fewer it shows the monthly label, which opens
 * the invitation screen. Example: 1 invitee clears the flag and shows the label; 3 invitees set
 * the flag and leave the label as it was.
 */
private void fetchInvitee() {
		Object[] paramsForAsync = new Object[10];

		paramsForAsync[0] = "/subaccounts/InvitationInfo/"
				+ TouchDoxApplication.getmUserName();
		// The user name also fills slot 1, which in upgrageMyPlan's argument order holds the
		// request body.
		paramsForAsync[1] = TouchDoxApplication.getmUserName();
		paramsForAsync[2] = "GET";
		paramsForAsync[3] = ResponseInvitationInfo.class;
		paramsForAsync[5] = "application/json";
		paramsForAsync[6] = "application/json";
		paramsForAsync[7] = TouchDoxApplication.getmToken();
		paramsForAsync[9] = "";

		CallbackInterface callbackInterface = new CallbackInterface() {
			@Override
			public void run(Object response) {
				if (response != null
						&& (response instanceof ResponseInvitationInfo)) {
					mUserNomineeListDtos = ((ResponseInvitationInfo) response)
							.getInvitationInfo().getInvitationDtoList();
					// The invitation list is used without a null check, so the response is
					// expected to always carry a list.
					TouchDoxApplication.setNumberOfInvitee(mUserNomineeListDtos.size());
					if (mUserNomineeListDtos.size() >= 2) {
						TouchDoxApplication.setHasTwoFriends(true);
					} else {
						TouchDoxApplication.setHasTwoFriends(false);
						mTVYearlyUpgrade.setVisibility(View.VISIBLE);
						mTVYearlyUpgrade.setText(R.string.monthly_upgrade);
						mTVYearlyUpgrade.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								showInvitee();
							}
						});	
					
					}

				}
			}
		};

		TextUtilities.RestExecAsyncTask<Void, ResponseInvitationInfo> restAsynTask = mUtils.new RestExecAsyncTask<Void, ResponseInvitationInfo>(
				callbackInterface, paramsForAsync);
		restAsynTask.execute(new Void[] {});
	}



	/**
	 * When the device is offline while in online mode, an unpaid user gets an alert and is signed
	 * out, and a paid user sees no change. Otherwise the shut-down icon is shown if the device is
	 * offline or offline mode is not set.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		Log.d("TouchDoxApplication.isPaid()", TouchDoxApplication.isPaid()+"");
		if (!NetworkUtility.isNetworkConnected(mHomeActivity)
				&& TouchDoxApplication.isOnline_mode()) {
			if (TouchDoxApplication.isOnline_mode()
					&& !TouchDoxApplication.isPaid()) {
				TextUtilities
						.showAlertDialog(
								mHomeActivity,
								mHomeActivity
										.getResources()
										.getString(
												R.string.dialog_mesg_please_check_your_internet_connectivity));
				new TextUtilities(mHomeActivity).signout();
			}
		}else if (!NetworkUtility.isNetworkConnected(mHomeActivity)
				|| !TouchDoxApplication.isOffline_mode()) {

			mHomeActivity.getmIVShutDown().setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onPause() {
		super.onPause();

		// Hides both toolbar icons so other screens do not inherit this fragment's listeners;
		// onResume shows the shut-down icon again.
		mHomeActivity.getmIVShutDown().setVisibility(View.GONE);
		mHomeActivity.getmIVSearch().setVisibility(View.GONE);

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Shows a yes or no confirmation to sign out. Yes clears the quick-upload and logged-in flags,
	 * deletes the stored signature file if a path is set and clears that path, then signs out and
	 * finishes the host activity. No only dismisses the dialog.
	 */
	private void signout_dialog() {
		final Dialog dia;
		dia = new Dialog(mHomeActivity);
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dia.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dia.setContentView(R.layout.dialog_box_under_guidelines);

		TextView tv_diag_confirm = (TextView) dia
				.findViewById(R.id.tv_diag_confirm);
		tv_diag_confirm.setText(mHomeActivity.getResources().getString(
				R.string.sign_out)
				+ "?");

		TextView tv_diag = (TextView) dia.findViewById(R.id.tv_diag);
		tv_diag.setText(R.string.confirmation_msg_are_you_sure);


		TextView tv_Yes = (TextView) dia.findViewById(R.id.tv_Yes);
		tv_Yes.setText(R.string.dialog_btn_yes);

		TextView tv_No = (TextView) dia.findViewById(R.id.tv_No);
		tv_No.setText(R.string.dialog_btn_no);
		
		tv_Yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TouchDoxApplication.setQuickUpload(false);
				TouchDoxApplication.setLoggedIn(false);
			
				if (TouchDoxApplication.getmSign() != null) {
					File mSgn = new File(TouchDoxApplication.getmSign());
					if (mSgn.exists()) {
						mSgn.delete();
					}

					TouchDoxApplication.setmSign(null);
				}

				mUtils.signout();
				mHomeActivity.finish();
			}
		});
		tv_No.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dia != null) {
					dia.dismiss();
				}
			}
		});
		dia.show();
		// Set after show, but it still stops the back key and outside taps from dismissing the
		// dialog, so only the two buttons close it.
		dia.setCancelable(false);
	}
	
	
	/**
	 * Each feature popup below follows the same pattern: a new title-less dialog with a
	 * transparent background inflates a feature layout and dismisses itself from its bt_close
	 * button. Only the layout differs.
	 */
	public void showOffline(){
			dialog = new Dialog(mHomeActivity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.setContentView(R.layout.dialog_offline);
			mCloseButton = (Button) dialog.findViewById(R.id.bt_close);
			mCloseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null)
					dialog.dismiss();
			}
		});
		dialog.show();

	}

	
	public void showdoublespace(){
			dialog = new Dialog(mHomeActivity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.setContentView(R.layout.dialog_double_space);
			mCloseButton = (Button) dialog.findViewById(R.id.bt_close);
			mCloseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null)
					dialog.dismiss();
			}
		});
		dialog.show();

	}
	
	public void showcodelocker(){
			dialog = new Dialog(mHomeActivity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.setContentView(R.layout.dialog_codelocker_up);
			mCloseButton = (Button) dialog.findViewById(R.id.bt_close);
		
		mCloseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null)
					dialog.dismiss();
			}
		});
		dialog.show();

	}
	
	
	/**
	 * Clears the whole back stack, since a null name with the inclusive flag pops every entry. It
	 * then replaces the fragment container with a new SearchFragment, animated as a backward move,
	 * and records that on the stack.
	 */
	private void showSearchFagment() {
		FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
				.beginTransaction();
		// popBackStack is queued before the commit below, so the stack is emptied before the
		// replacement is added to it.
		mHomeActivity.mFragmentManager.popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
		fragmentTransaction.setCustomAnimations(R.anim.activity_back_in,R.anim.activity_back_out);
		fragmentTransaction.replace(R.id.flFragmentContainer,
				new SearchFragment())
				.addToBackStack(null);
		fragmentTransaction.commit();
	}
	
	
	public void showsharedox(){
			dialog = new Dialog(mHomeActivity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.setContentView(R.layout.dialog_sharedox);
			mCloseButton = (Button) dialog.findViewById(R.id.bt_close);
		
		mCloseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null)
					dialog.dismiss();
			}
		});
		dialog.show();

	}
	
	public void showFelxiNominee(){
			dialog = new Dialog(mHomeActivity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.setContentView(R.layout.dialog_nomineflexi);
			mCloseButton = (Button) dialog.findViewById(R.id.bt_close);
		
		mCloseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null)
					dialog.dismiss();
			}
		});
		dialog.show();

	}
	
	public void showSign(){
			dialog = new Dialog(mHomeActivity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.setContentView(R.layout.dialog_signature);
			mCloseButton = (Button) dialog.findViewById(R.id.bt_close);
		
		mCloseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null)
					dialog.dismiss();
			}
		});
		dialog.show();

	}
	
	public void showLonger(){
			dialog = new Dialog(mHomeActivity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.setContentView(R.layout.dialog_longer);
			mCloseButton = (Button) dialog.findViewById(R.id.bt_close);
		
		mCloseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null)
					dialog.dismiss();
			}
		});
		dialog.show();

	}
	
	public void showlocalonly(){
			dialog = new Dialog(mHomeActivity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.setContentView(R.layout.dialog_localonly);
			mCloseButton = (Button) dialog.findViewById(R.id.bt_close);
		
		mCloseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null)
					dialog.dismiss();
			}
		});
		dialog.show();

	}
	
	/**
	 * Opens the billing screen with the same animations as showInvitee. The caller checks
	 * connectivity first.
	 */
	public void showPremium(){
		Intent intent= new Intent(mHomeActivity,NewBillingActivity.class);
		startActivity(intent);
		mHomeActivity.overridePendingTransition(
						com.scanlibrary.R.anim.activity_in,
						com.scanlibrary.R.anim.activity_out);

	}
	
}
