/*
 * Shows a screen of alarm choices in one scroll container that switches between two lists: the
 * default event names fetched from the server, and the signed-in user's saved alarms. Creating the
 * view wires the two toggle buttons and starts the event fetch. Each fetch runs on
 * TextUtilities.RestExecAsyncTask, and its callback fills a list and redraws the container. Every
 * row gets an id from 1001 upward plus a tag, and one shared click listener uses mCurrentlyShowing
 * to decide whether that tag is an event name or an AlarmDto_. Picking either kind of row replaces
 * this fragment with LifeAlarmFragment on the back stack, and alarm times are turned from GMT into
 * local 12-hour text.
 */
package com.lansatra.touchdox.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.os.Parcelable;
import com.github.johnpersano.supertoasts.SuperCardToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.OnClickWrapper;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.DataManagerConstants;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.AlarmDto_;
import com.welravik.dto.AlertDto_;
import com.welravik.dto.ClipDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.MixedDto;
import com.welravik.dto.PricingPlanDto;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.lansatra.touchdox.dto.ResponseFetchDefaultAlerts;
import com.lansatra.touchdox.dto.ResponseFindAlarmByUserName;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Holds the current mode, the fetched lists and the views found in onCreateView; the list-drawing
 * methods use those views, so they can only run after onCreateView has stored them.
 */
public class AlarmCombineFragment extends BaseFragment {
	
	public static final String CURRENTLY_SHOWING = "show container";
	/**
	 * Bundle key under which showModifyFragment hands the chosen alarm to LifeAlarmFragment.
	 */
	public static final String ALARM_TO_MODIFY = "alarm to modify";
	/**
	 * Bundle key read as a long in init's SHOWING_LOCATIONS branch.
	 */
	public static final String SELECTED_CLIP_OR_CONTAINER = "selected clip or container";
	private int mScrollposition;
	private ArrayList<String> mListFolderDocumentsDtos = new ArrayList<String>();
	private ArrayList<DocumentDto> mListDocumentDtos;
	private ArrayList<String> mListForUpgrade = new ArrayList<String>();
	private ArrayList<String> mCoolStuff = new ArrayList<String>();
	private ArrayList<String> mSettings = new ArrayList<String>();
	private ArrayList<MixedDto> mListPhysicalCoordinates;
	/**
	 * True while the event list is drawn and false while the alarm list is; onResume reads it to
	 * restore the matching mode.
	 */
	private boolean mIsShowingContainers = true;
	private TextUtilities mUtils;	
	private HomeActivity mHomeActivity;
	private Button mButtonAddNewFolderClip,mShowFolders,mShowClips;
	private ImageView mIVShutDown;
	private Button mCloseButton,mActionButton;
	private EditText mETNewName,etPromoCode;
	private String mSelectedContainer,mPromoCode,mActualPromoCode;	
	private ResponseDocumentsAndFolders mDocumentsAndFoldersList;	
	private String mSelectedLocation;
	private String mSelectedFeature;
	private Dialog mDialog;
	private ClipDto mSelectedClip;
	private TextView mTVNewFolderClipMessage;
	private EditText mETNewFolderClipName;
	private PullToRefreshScrollView mSVMyDoxContainer;
	private LinearLayout mLLMyDoxContainer,mUpgradeLayout;
	private View mFragmentView;
	private ItemsOnClickListener mClickListener;
	
	private PricingPlanDto mPricingPlanDto;
	private List<DocumentDto> documentDtos = null;
	private ContainerDto_ containerDto_ = null;

	String alertTime;
	private List<DocumentDto> privateDocumentDtos =  new ArrayList<DocumentDto>();
	/**
	 * Latest alarms from the server, replaced as a whole by setmAlarmDto_s in the fetch callback.
	 */
	private List<AlarmDto_> mAlarmDto_s;
	/**
	 * Rows actually drawn by showMyAlarms, copied from mAlarmDto_s only when that list is
	 * non-empty.
	 */
	private List<AlarmDto_> mAlarmDto_sToShow;
	private List<AlertDto_> mAlertDto_sToShow;
	
	public static final String MY_DOX_DASHBOARD_FRAGMENT = "MyDoxDashboardFragment";
	public static final int SHOWING_AUTODOX = 2002;
	private static final int SHOWING_CHANGE_PASSWORD = 2003;
	private static final int SHOWING_TOUR = 2004;
	public static final int SHOWING_RETRIVE_DOCS = 2005;
	private Dialog dialog;

	private CallbackInterface callbackInterface;
	/**
	 * Scratch field holding the formatted 12-hour time for the alarm row being built in
	 * showMyAlarms.
	 */
	private String mAlertTime;
	/**
	 * Alarm whose row was last clicked; showModifyFragment parcels it into the next fragment.
	 */
	private AlarmDto_ mSelectedAlarm;
	private static boolean isNominee;
	private static String nomUser;
	/**
	 * Localized default event names in server order with the make_ur_own entry last; filled only
	 * by fetchDefaultEvent.
	 */
	private List<String> eventList = new ArrayList<String>();
	/**
	 * Arguments taken in onCreate, or a bundle later posted by setUIArguments; null when the
	 * fragment was created without arguments.
	 */
	Bundle uiParamBundle;
	private AlarmDto_ mSelectedClips;
	/**
	 * Decides how ItemsOnClickListener treats a row's tag, so it has to match the list currently
	 * on screen.
	 */
	private Showing mCurrentlyShowing =  Showing.SHOWING_EVENTS;
    public static enum Showing {
        SHOWING_EVENTS,
        SHOWING_CLIPS,
        SHOWING_LOCATIONS
    }
	private String privateFolderCode;
	public void setPrivateDocumentDtos(List<DocumentDto> privateDocumentDtos) {
		this.privateDocumentDtos = privateDocumentDtos;
	}

	public List<DocumentDto> getPrivateDocumentDtos() {
		return privateDocumentDtos;
	}

	public static String getNomUser(){

		return nomUser;

	}

	public static boolean isNominee(){
		return isNominee;
	}

	public AlarmCombineFragment() {
		
	}

	/**
	 * The assignment is posted to the UI thread so it happens on the same thread that reads
	 * uiParamBundle; getActivity() is dereferenced, so the fragment must be attached.
	 */
	public void setUIArguments(final Bundle bundle) {
        getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				 uiParamBundle = bundle;				
			}
		});
       
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uiParamBundle = getArguments();		
	}

	private void displayPullToRefreshCoachMark() {
		// The BUTTON type adds a close button, and being indeterminate the card stays up until
		// that button's listener dismisses it.
		final SuperCardToast superCardToast = new SuperCardToast(getActivity(), SuperToast.Type.BUTTON);
		superCardToast.setText("Pull down to refresh data on this screen");
		superCardToast.setIndeterminate(true);
		superCardToast.setBackground(SuperToast.Background.ORANGE);
		superCardToast.setButtonIcon(SuperToast.Icon.Dark.EXIT);	// Press "x" to close coach mark
		superCardToast.setButtonText("");
		superCardToast.setTextSize(14);	
		superCardToast.setOnClickWrapper(new OnClickWrapper("dismiss", new SuperToast.OnClickListener() {
			
			@Override
			public void onClick(View v, Parcelable token) {
					superCardToast.dismiss();
			}
		}));

		superCardToast.show();
		
	}

	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
		 TextUtilities.debugLog("MyDoxDashboardFragment start");
		 
		    // attachToRoot is false because the fragment manager adds the returned view to the
		    // container itself.
		    final View view = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_alarm_combine, container,
	                false);

		    mLLMyDoxContainer = (LinearLayout) view.findViewById(R.id.ll_mydox_container);
		    System.out.println("SessionTimeOut::::::::::"+TouchDoxApplication.getSessionTimeOutInMinute());

		    mFragmentView = view;
		    mShowFolders = (Button)view.findViewById(R.id.btn_dailyalarm);
		    mShowClips = (Button)view.findViewById(R.id.btn_mylist);
		    mSVMyDoxContainer = (PullToRefreshScrollView) view.findViewById(R.id.sv_mydox_container);
		    
		    // init has to follow the findViewById calls, because it attaches listeners to
		    // mShowFolders and mShowClips and its fetch callback draws into mLLMyDoxContainer.
		    init();
		
		    
		    return view;
	 }
	
	private void init() {

		// The cast throws ClassCastException if the host is not HomeActivity; all navigation here
		// goes through its mFragmentManager.
		mHomeActivity = (HomeActivity)getActivity();
		mHomeActivity.setFragmentTitle(mHomeActivity.getResources().getString(R.string.life_alarm));

		mPricingPlanDto = TouchDoxApplication.getmPricingPlanDto();
		mUtils = mHomeActivity.getmUtils();
		mListFolderDocumentsDtos = new ArrayList<String>();
		mCoolStuff = new ArrayList<String>();
		mSettings = new ArrayList<String>();
		mClickListener = new ItemsOnClickListener();
		mShowFolders.setOnClickListener(mClickListener);
		mShowClips.setOnClickListener(mClickListener);
		mShowFolders.setActivated(true);
		mIVShutDown = mHomeActivity.getmIVShutDown();
		mAlarmDto_s = new ArrayList<AlarmDto_>();
		mAlarmDto_sToShow = new ArrayList<AlarmDto_>();
		// The search icon belongs to the activity, so this replaces whatever listener was set on
		// it before.
		mHomeActivity.getmIVSearch().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showSearchFagment();
				
			}
		});
		// The mode is forced to SHOWING_EVENTS just before the switch, so only the first case runs
		// and every view creation starts the default event fetch.
		mCurrentlyShowing =  Showing.SHOWING_EVENTS; 
		switch (mCurrentlyShowing){
		case SHOWING_EVENTS:
			mCurrentlyShowing =  Showing.SHOWING_EVENTS;
			mShowFolders.setActivated(true);
			fetchDefaultEvent();
			break;
		case SHOWING_CLIPS:
			mCurrentlyShowing = Showing.SHOWING_CLIPS;
			fetchDailyAlarm();
			break;
	       		        	        
		case SHOWING_LOCATIONS:
			mCurrentlyShowing = Showing.SHOWING_LOCATIONS;
			long clip_id = uiParamBundle.getLong(SELECTED_CLIP_OR_CONTAINER);
			break;
		}
    }


	/**
	 * Rebuilds the container from the cached alarms, marks the alarm toggle selected and switches
	 * click routing to SHOWING_CLIPS.
	 */
	private void showMyAlarms() {
		

		mShowFolders.setSelected(false);
		mShowClips.setSelected(true);

		mIsShowingContainers = false;
		mCurrentlyShowing = Showing.SHOWING_CLIPS;
		mLLMyDoxContainer.removeAllViews();
		
		LayoutInflater inflater = getLayoutInflater(null);
		int idIndex = 1;
		
		mScrollposition = 0;
		// When the fetched list is empty the copy is skipped, so mAlarmDto_sToShow keeps the rows
		// it held before.
		if(getmAlarmDto_s().size()>0){
			if (mAlarmDto_sToShow != null) {
				mAlarmDto_sToShow.clear();
			}
			mAlarmDto_sToShow.addAll(getmAlarmDto_s());
			
		}

		for (AlarmDto_ alarmDto : mAlarmDto_sToShow) {
			
			final View view = inflater.inflate(R.layout.item_my_alarms_list, mLLMyDoxContainer, false);
			// The first row gets id 1001, inside the range the click listener treats as list rows,
			// and the tag carries the AlarmDto_ itself.
			view.setId(idIndex + 1000);
			view.setOnClickListener(mClickListener);
			view.setTag(alarmDto); 
			
					TextView tvRegisteredEmail = (TextView) view.findViewById(R.id.tv_registered_email);	
					tvRegisteredEmail.setText(alarmDto.getAlertName());
					TextView tvRegisteredEmailDesc = (TextView) view.findViewById(R.id.tv_registered_email_desc);
					tvRegisteredEmailDesc.setText("("+alarmDto.getAlertDescription()+")");
					// getAlertTime goes through the GMT-to-local conversion first, while
					// getStartTime in the else branch is formatted as given.
					if (alarmDto.getAlertTime() != null) {
							try {
								alertTime = backToCurrentTimeZone(alarmDto
										.getAlertTime());
							String[] aTime = alertTime.split(":");

							// Turns 24-hour text into 12-hour text: "13:05" gives 1:05 pm, "00:30"
							// gives 12:30 am, and "12:00" stays 12:00 pm; the result is
							// lowercased.
							if (aTime.length == 2) {
								int hr = Integer.valueOf(aTime[0]);
								int min = Integer.valueOf(aTime[1]);
								String timeSet;
								if (hr > 12) {
									hr -= 12;
									timeSet = "PM";
								} else if (hr == 0) {
									hr += 12;
									timeSet = "AM";
								} else if (hr == 12)
									timeSet = "PM";
								else
									timeSet = "AM";
								String minutes;
								if (min < 10)
									minutes = "0" + String.valueOf(min);
								else
									minutes = String.valueOf(min);

								String aTame = new StringBuilder(hr + ":"
										+ minutes + " " + timeSet).toString()
										.toLowerCase();
								mAlertTime = aTame;
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}else{
						alertTime = alarmDto.getStartTime();
						
						if(alertTime!=null){
							String[] aTime = alertTime.split(":");

							// Same 24-to-12-hour conversion as above; a start time without exactly
							// one colon leaves the time text blank.
							if (aTime.length == 2) {
								int hr = Integer.valueOf(aTime[0]);
								int min = Integer.valueOf(aTime[1]);
								String timeSet;
								if (hr > 12) {
									hr -= 12;
									timeSet = "PM";
								} else if (hr == 0) {
									hr += 12;
									timeSet = "AM";
								} else if (hr == 12)
									timeSet = "PM";
								else
									timeSet = "AM";
								String minutes;
								if (min < 10)
									minutes = "0" + String.valueOf(min);
								else
									minutes = String.valueOf(min);

								String aTame = new StringBuilder(hr + ":"
										+ minutes + " " + timeSet).toString()
										.toLowerCase();
								mAlertTime = aTame;
							}else
								mAlertTime = "";
						
							
						}
					
					}
				

					TextView tvAlertDate = (TextView) view.findViewById(R.id.tv_alert_date);
					tvAlertDate.setText(mAlertTime);
					
					
			// Odd positions get the white background and even ones grey, so the first row is
			// always white.
			if (idIndex % 2 == 1) {
				view.setBackgroundResource(R.drawable.list_item_whitebackground);
			} else {
				view.setBackgroundResource(R.drawable.list_item_greybackground);
			}
			idIndex++;
			mLLMyDoxContainer.addView(view);
		}
	}


	
    /**
     * Fetches every alert of the signed-in user and, on success, stores them and redraws through
     * showMyAlarms; the alarm toggle calls this on each click, so the list is fetched again every
     * time.
     */
    private void fetchDailyAlarm(){
    	
    	// RestExecAsyncTask reads these as positional slots: path, user name, HTTP method,
    	// response class, two JSON media types and the token. Slots 4 and 8 stay null.
    	Object[] restParams = new Object[10];
    	restParams[0] = "/alerts/findAllAlertsBelongingToUser";
    	restParams[1] = TouchDoxApplication.getmUserName();
    	restParams[2] = "GET";
    	restParams[3] = ResponseFindAlarmByUserName.class;
    	restParams[5] = "application/json";
    	restParams[6] = "application/json";
    	restParams[7] = TouchDoxApplication.getmToken();
    	restParams[9] = "";
    	
    	CallbackInterface callbackInterface = new CallbackInterface() {
			
			@Override
			public void run(Object result) {
				
				// A null or wrongly typed result leaves whatever list is already on screen.
				if (result == null || !(result instanceof ResponseFindAlarmByUserName)) {
					AdxDataError error = new AdxDataError();
					error.setErrorCode(AdxErrorCodeType.INTERNAL_SERVER_ERROR_CODE);
					error.setErrorMessage(DataManagerConstants.SERVER_INTERNAL_ERROR);
	
				} else {
					// Only the first entry of the outer alert collection is read, so an empty
					// collection makes get(0) throw.
					setmAlarmDto_s(((ResponseFindAlarmByUserName)result).getCollectionOfAlertDto().getAlertDtos().get(0).getAlertDtos());
					showMyAlarms();
				}
			}
		};
		
		// RestExecAsyncTask is an inner class of TextUtilities, so it is created through the
		// mUtils instance.
		TextUtilities.RestExecAsyncTask<Void, ResponseFindAlarmByUserName> asyncTask = mUtils.new RestExecAsyncTask<Void, ResponseFindAlarmByUserName>(
				callbackInterface, restParams);

		asyncTask.execute();
    
    }
    public void setmAlarmDto_s(List<AlarmDto_> mAlarmDto_s) {
		this.mAlarmDto_s = mAlarmDto_s;
	}

	public List<AlarmDto_> getmAlarmDto_s() {
		return mAlarmDto_s;
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	protected void showSearchFagment() {
		
	}

	protected void signout_dialog() {
		
	}
	public void showModifyFragment() {
		// Replaces the container content and adds the change to the back stack, so Back returns to
		// this list.
		FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
		LifeAlarmFragment addAlertFragment = new LifeAlarmFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable(ALARM_TO_MODIFY, mSelectedAlarm);
		addAlertFragment.setArguments(bundle);
		fragmentTransaction.replace(R.id.flFragmentContainer, addAlertFragment, "add alert fragment");
		// Global flag marking that an existing alarm is being modified; it is set before the
		// transaction commits.
		TouchDoxApplication.setAlarmToModify(true);
		fragmentTransaction.addToBackStack(null);
		// A plain commit throws IllegalStateException if it runs after the activity saved its
		// state, unlike the commitAllowingStateLoss used in showFile.
		fragmentTransaction.commit();
	}
	public void setmSelectedAlarm(AlarmDto_ mSelectedAlarm) {
		this.mSelectedAlarm = mSelectedAlarm;
	}

	public AlarmDto_ getmSelectedAlarm() {
		return mSelectedAlarm;
	}

	@Override
    public void onResume() {
        super.onResume();
        // Resuming resets the mode to events only when the event list was last shown, so row
        // clicks after a resume are routed to match the rows on screen.
        if (mIsShowingContainers) {
        mShowFolders.setActivated(true);
		mCurrentlyShowing =  Showing.SHOWING_EVENTS;
        }
    }
	 
	/**
	 * One listener serves both toggle buttons and every list row; rows are told apart by id range
	 * and by mCurrentlyShowing.
	 */
	private class ItemsOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {

			int id = v.getId();

		    if (id == R.id.btn_dailyalarm) {
				// Redraws from the cached eventList without a new fetch, unlike the alarm toggle
				// below.
				showFoldersList();

			} else if (id == R.id.btn_mylist) {
				
				fetchDailyAlarm();

			} else if (id == R.id.action_button) {
				switch (mCurrentlyShowing){

				case SHOWING_CLIPS:
					break;

				}
			}else if(id == R.id.tv_message){
				switch(mCurrentlyShowing){
				
				case SHOWING_EVENTS:	
					showFoldersList(); 
					break;
					
				case SHOWING_CLIPS:					
					showAlarmListFragment();
					break;
				}
			}else if (id == R.id.btn_add_new_folder_clip) {

				switch (mCurrentlyShowing){

				case SHOWING_EVENTS:				
					showFoldersList();
					break;

				}
			}else if (id > 1000 && id < 4000) {

				// A row's tag type depends on the list drawn: a String for events, an AlarmDto_
				// for alarms. A mode that does not match the rows on screen would make the cast
				// throw.
				switch (mCurrentlyShowing){
				
				case SHOWING_EVENTS:
					
					mSelectedContainer = (String)v.getTag();					
					showFile(mSelectedContainer);
					break;

				case SHOWING_CLIPS:
								 
					mSelectedAlarm = (AlarmDto_)v.getTag();
					showModifyFragment();
					break;
				
				}
			
			}else if(id > 8000 && id < 12000){
				// Views in this range are expected to carry a String tag, which is passed on as
				// the event name.
				String id1 = (String)v.getTag();
				showFile(id1);
				
				}
		}
	}
	
	/**
	 * Draws one row per entry in eventList and sets the mode to SHOWING_EVENTS; an empty eventList
	 * leaves the container empty.
	 */
	private void showFoldersList() {

		mShowFolders.setSelected(true);
		mShowClips.setSelected(false);

		mIsShowingContainers = true;
		mCurrentlyShowing = Showing.SHOWING_EVENTS;
		mLLMyDoxContainer.removeAllViews();
		LayoutInflater inflater = getLayoutInflater(null);
		int idIndex = 1;
		mScrollposition = 0;
		
		

			for (String eventName : eventList) {
				View view = inflater.inflate(R.layout.item_alarm_list, mLLMyDoxContainer, false);
				view.setId(idIndex + 1000);
				view.setOnClickListener(mClickListener);
				// The tag is the localized display name, and showFile passes that text on as the
				// chosen event.
				view.setTag(eventName);
				
				
					
						TextView tvFavDocumentName = (TextView) view.findViewById(R.id.tv_fav_doc_name);
						tvFavDocumentName.setText(eventName);
							
				if (idIndex % 2 == 1) {
					view.setBackgroundResource(R.drawable.list_item_whitebackground);
				} else {
					view.setBackgroundResource(R.drawable.list_item_greybackground);
				}
				idIndex++;
				mLLMyDoxContainer.addView(view);
			}
		
			

	}

	private void showFile(String tag) {
		FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
		Bundle bundle = new Bundle();
		// LifeAlarmFragment receives the event text under the key "Recent_Event".
		bundle.putString("Recent_Event", tag);
		LifeAlarmFragment lifeFragment = new LifeAlarmFragment();
		lifeFragment.setArguments(bundle);
		fragmentTransaction.setCustomAnimations(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
		fragmentTransaction.replace(R.id.flFragmentContainer, lifeFragment);
		fragmentTransaction.addToBackStack(null);
		// commitAllowingStateLoss lets the transaction go through even after state was saved, at
		// the cost of losing it if the activity is restored.
		fragmentTransaction.commitAllowingStateLoss();
	}
	
	public void showAlarmListFragment() {
		FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
		LifeAlarmListFragment lifeFragment = new LifeAlarmListFragment();		
		fragmentTransaction.setCustomAnimations(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
		fragmentTransaction.replace(R.id.flFragmentContainer, lifeFragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commitAllowingStateLoss();
	}
	
	
	/**
	 * Fetches the default alert names and maps each known one, ignoring case, to its localized
	 * string; names outside the seven listed are dropped. A server list of "yoga", "Dance", "Drink
	 * Water" yields the yoga and drink_water strings in that order, then make_ur_own is appended
	 * last.
	 */
	private void fetchDefaultEvent() {

        
        Object[] restParams = new Object[10];
        restParams[0] = "/alerts/getDefaultAlertNames";
        restParams[1] = TouchDoxApplication.getmUserName();
        restParams[2] = "GET";
        restParams[3] = ResponseFetchDefaultAlerts.class;
        restParams[5] = "application/json";
        restParams[6] = "application/json";
        restParams[7] = TouchDoxApplication.getmToken();
        restParams[9] = "";
        
    	CallbackInterface callbackInterface = new CallbackInterface() {
            @Override
            public void run(Object result) {

                if (result != null ) {
                	// Clearing first stops a repeated fetch from duplicating rows.
                	eventList.clear();
                	for (String eventName : ((ResponseFetchDefaultAlerts) result).getDefaultAlerts().getDefaultAlerts()) {
						
                		if (eventName.equalsIgnoreCase("Drink Water")) {
							
                			eventList.add(mHomeActivity.getResources().getString(R.string.drink_water));
						}else if (eventName.equalsIgnoreCase("Take Medicine")) {
                			eventList.add(mHomeActivity.getResources().getString(R.string.take_medicine));
						}else if (eventName.equalsIgnoreCase("Eat Food")) {
                			eventList.add(mHomeActivity.getResources().getString(R.string.eat_food));
						}else if (eventName.equalsIgnoreCase("Take Walk or Jog")) {
                			eventList.add(mHomeActivity.getResources().getString(R.string.take_walk));
						}else if (eventName.equalsIgnoreCase("Work-out")) {
                			eventList.add(mHomeActivity.getResources().getString(R.string.work_out));
						}else if (eventName.equalsIgnoreCase("Meditate")) {
                			eventList.add(mHomeActivity.getResources().getString(R.string.meditate));
						}else if (eventName.equalsIgnoreCase("Yoga")) {
                			eventList.add(mHomeActivity.getResources().getString(R.string.yoga));
						}
                		
					}
                	// The fetch flag is cleared only on this success path, so it stays true after
                	// a null result.
                	TouchDoxApplication.setFetchEvent(false);
                	eventList.add(mHomeActivity.getResources().getString(R.string.make_ur_own));
                	mCurrentlyShowing = Showing.SHOWING_EVENTS;
                	showFoldersList();
                 
                } else {
                    AdxDataError error = new AdxDataError();
                    error.setErrorCode(AdxErrorCodeType.INTERNAL_SERVER_ERROR_CODE);
                    error.setErrorMessage(DataManagerConstants.SERVER_INTERNAL_ERROR);

                }
               
            }
        };
        // Set before the request starts, so the flag is already true while the fetch is in flight.
        TouchDoxApplication.setFetchEvent(true);
        TextUtilities.RestExecAsyncTask<Void, ResponseFetchDefaultAlerts> asyncTask = mUtils.new RestExecAsyncTask<Void, ResponseFetchDefaultAlerts>(
                callbackInterface, restParams);
        asyncTask.execute();
    }
	/**
	 * Parses an "HH:mm" wall-clock time as GMT and formats it in the device's default zone.
	 * Example: "06:14" GMT gives "11:44" in a zone at GMT+05:30. The time is taken on today's GMT
	 * date and only hours and minutes are returned, so the date rolls over silently near
	 * midnight: "22:00" GMT in a zone at GMT+03:00 comes back
	 * as "01:00". Throws ParseException when the input is not in the "HH:mm" pattern.
	 */
	public String backToCurrentTimeZone(String actualTime)
			throws ParseException {
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
		dayFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		inputFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

		SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm"); // 06:14
		
		// Prefixing today's GMT date gives the parser a full timestamp, so the instant is fixed in
		// GMT before outputFormat renders it.
		Date date = inputFormat.parse(dayFormat.format(new Date()) + " " + actualTime);
		String outputText = outputFormat.format(date);

		System.out.println(outputText);

		return outputText;

	}
	

		
	}
