/*
 * Screen for creating, editing or deleting a user alert, optionally tied to one document.
 * onCreateView reads the document and the alert to edit from the arguments. initViews then fills
 * the form, either from that alert or from values saved before a child picker fragment replaced
 * this view. AlertOnClickListener routes every tap; the activity's Done button leads to
 * modifiedStatus or atemptAddAlert, and the delete button to deleteAlert. Each of these builds a
 * request DTO and runs it on an async REST task, then updates the local alert table, refreshes the
 * list fragment and pops the back stack. Documents whose security level is HIGH add the private
 * folder code to each request; event and reminder dates live in the labels as MM-dd-yyyy text.
 */
package com.lansatra.touchdox.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteDataManager;
import com.welravik.datamanager.sqlite.helpers.AlertDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.ThumNail;
import com.lansatra.welravik.textwatcher.library.PSTextWatcher;
import com.lansatra.welravik.textwatcher.library.PSTextWatcherRegex;
import com.lansatra.welravik.textwatcher.library.wordvalidators.MaxLengthWordValidator;
import com.lansatra.welravik.textwatcher.library.wordvalidators.RegexWordValidator;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.AlertDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.RequestCreateAlert;
import com.lansatra.touchdox.dto.RequestDeleteAlert;
import com.lansatra.touchdox.dto.RequestUpdateAlert;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.NetworkUtility;
import com.lansatra.touchdox.util.PSCONST;
import com.welravik.utils.TextUtilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * The public setters let other code push a chosen document and frequency into this fragment;
 * initViews reads these fields each time it runs, so their state outlives a rebuilt view.
 */
public class AddAlertFragment extends BaseFragment{

	private TextView mTVEventDate;
	private TextView mTVReminderDate;
	private Button mButtonSelectDocument;
	private DocumentDto mSelectedDocument;
	private HomeActivity mHomeActivity;
	private TextUtilities mUtils;
	private ImageButton mActionButton;
	/**
	 * Non-null means edit mode. It is built from the "alert to modify" argument, and deselecting a
	 * document sets its document id to 0.
	 */
	private AlertDto_ mAlertToModify;
	private Button mButtonDeleteAlert;
	private AlertOnClickListener mClickListener;
	private EditText mETAlertName;
	/**
	 * Bound to the same view id as mTVEventDate, so both fields point at one TextView.
	 */
	private TextView mTVEvetDate;
	/**
	 * Bound to the same view id as mTVReminderDate.
	 */
	private TextView mTVRemDate;
	private ToggleButton mToggleEmailAlert;
	/**
	 * Server frequency code ONCE, WEEKLY, MONTHLY or YEARLY, set by addAlert or
	 * attemptToModifyAlert. When no label matches, it keeps whatever value it had before, which is
	 * null on first use.
	 */
	private String frequecnyType;
	/**
	 * Every ID from TimeZone.getAvailableIDs(); the time zone dialog shows them in this order, so
	 * a list index maps straight back to an ID.
	 */
	private String[] timeZoneIds;
	public static final String ADD_ALERT_FRAGMENT = "add alert fragment";
	/**
	 * Localized frequency label pushed in through setmAlertFrequency. When non-null it overrides
	 * the stored alert frequency in initViews and always counts as a change in modifiedStatus.
	 */
	private String mAlertFrequency;
	private TextView mTVAlertFrequency;
	/**
	 * Time zone ID sent with create and update requests; stays null until the edited alert has one
	 * or the user picks one.
	 */
	private String mSelectedTimezone = null;
	/**
	 * Snapshot of the event date label taken by extractDates before a child fragment replaces this
	 * view; initViews writes it back.
	 */
	private String mEventDate = null;
	private String mReminderDate = null;
	/**
	 * Bundle key under which the current frequency label is passed to
	 * SelectAlertFrequencyFragment.
	 */
	public static final String SELECTED_FREQUENCY = "selected frequency";
	/**
	 * Private code read from TouchDoxApplication, and only for documents whose security level is
	 * HIGH.
	 */
	private String privateFolderCode=null;
	/**
	 * Valid object id of the selected document as a string. It is refreshed only while a document
	 * is selected, and updateAlertLocal uses it to choose between DOCUMENT and GLOBAL.
	 */
	private String documentId =null;
	/**
	 * One reusable DTO that updateAlertLocal fills and inserts into the local alert table.
	 */
	private AlertDto_ alertDtoToUpdateLocal = new AlertDto_();
	/**
	 * List screen found by the tag "alert list fragment"; it may be null, so each use checks it
	 * first.
	 */
	private AlertsListFragment mAlertsListFragment;
	/**
	 * Root view of this screen; every findViewById here goes through it, including when initViews
	 * runs again after a document is deselected.
	 */
	private View mFragmentView ;
	private TextView mTVAlertTimeZone;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Marks entry into this screen in the debug log.
		TextUtilities.debugLog("AddAlertFragment start");
		View containerView = inflater.inflate(R.layout.fragment_add_modify_alert,container,false);
		mFragmentView  = containerView ;

		if (getArguments()!=null) {

			// A document already set through setmSelectedDocument takes priority over the one in
			// the arguments.
			if (getmSelectedDocument()==null) {
				setmSelectedDocument((DocumentDto)getArguments().getParcelable("selected document dto"));
			}
			// An "alert to modify" parcelable switches the screen into edit mode.
			if (getArguments().getParcelable("alert to modify")!=null) {
				mAlertToModify = new AlertDto_((AlertDto_)getArguments().getParcelable("alert to modify"));
			}
		}
		// initViews needs mFragmentView, so it must run after the assignment above.
		initViews();
		return containerView;
	}

	/**
	 * Can run more than once: from onCreateView and after the document is deselected. It looks up
	 * views and attaches listeners each time, restores saved values, then draws or hides the
	 * document header.
	 */
	private void initViews() {

		// The host must be a HomeActivity; its title, utilities, fragment manager and Done button
		// are all used below.
		mHomeActivity = (HomeActivity)getActivity();
		mHomeActivity.setFragmentTitle(getActivity().getString(R.string.fragment_title_Alerts));
		mUtils = mHomeActivity.getmUtils();
		timeZoneIds = TimeZone.getAvailableIDs();
		// When editing an alert linked to a document (id > 0) and no document is known, the lookup
		// tries findDocumentById first. If that returns null it falls back to getDocumentById with
		// a callback.
		if (getmSelectedDocument()==null && mAlertToModify!=null) {

			if (mAlertToModify.getDocumentId()>0) {

				DocumentDto docDto = new DocumentDto();
				docDto = mUtils.findDocumentById(mHomeActivity, mAlertToModify.getDocumentId());
				if (docDto!=null) {

					setmSelectedDocument(docDto);
				}else {

					// The callback only stores the document. The header is drawn further down, and
					// only if getmSelectedDocument() is already non-null at that point.
					mUtils.getDocumentById(mAlertToModify.getDocumentId(), new CallbackInterface() {
						@Override
						public void run(Object result) {
							if (result!=null && result instanceof ResponseFindDocumentById) {

								DocumentDto documentDto = ((ResponseFindDocumentById)result).getDocumentDto();
								setmSelectedDocument(documentDto);
							}

						}
					});

				}
			}

		}

		// Kept so that successful saves can call fetchAlerts on the list screen.
		mAlertsListFragment = (AlertsListFragment)mHomeActivity.mFragmentManager.findFragmentByTag("alert list fragment");

		mClickListener = new AlertOnClickListener();
		// The Done button belongs to the activity. onResume attaches this fragment's listener to
		// it and onPause removes it.
		mActionButton = mHomeActivity.getmButtonDone();
		mButtonSelectDocument = (Button) mFragmentView.findViewById(R.id.btn_select_alert_document);
		mETAlertName = (EditText)mFragmentView.findViewById(R.id.et_alert_name);
		mTVEventDate=(TextView)mFragmentView.findViewById(R.id.tv_event_date);
		mTVEvetDate=(TextView)mFragmentView.findViewById(R.id.tv_event_date);
		mTVReminderDate=(TextView)mFragmentView.findViewById(R.id.tv_reminder_date);
		mTVRemDate=(TextView)mFragmentView.findViewById(R.id.tv_reminder_date);
		mTVAlertFrequency=(TextView)mFragmentView.findViewById(R.id.tv_alert_frequency);
		mToggleEmailAlert = (ToggleButton)mFragmentView.findViewById(R.id.toggle_email_alert);
		mButtonDeleteAlert = (Button) mFragmentView.findViewById(R.id.btn_delete_alert);
		mTVAlertTimeZone = (TextView)mFragmentView.findViewById(R.id.tv_alert_timezone);
		// One shared listener serves every tappable view; it switches on the view id.
		mTVAlertTimeZone.setOnClickListener(mClickListener);
		mButtonSelectDocument.setOnClickListener(mClickListener);
		mFragmentView.findViewById(R.id.ll_alert_frequency).setOnClickListener(mClickListener);
		mFragmentView.findViewById(R.id.ll_event_date).setOnClickListener(mClickListener);
		mFragmentView.findViewById(R.id.ll_reminder_date).setOnClickListener(mClickListener);
		mFragmentView.findViewById(R.id.ll_alert_frequency).setOnClickListener(mClickListener);
		mButtonDeleteAlert.setOnClickListener(mClickListener);


		/** If network is not connected, don't allow user to modify existing alert or create new alert **/
		if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {
			// Only the name field and the email toggle are locked here. The other rows check the
			// network themselves when tapped.
			this.mETAlertName.setEnabled(false);
			this.mToggleEmailAlert.setClickable(false);
		}

		// checking max length and allowed characters
		mETAlertName.addTextChangedListener(new PSTextWatcher(mETAlertName, null, false, new MaxLengthWordValidator(this.getString(R.string.not_more_than_32_characters_allowed), 32),
				new RegexWordValidator(this.getString(R.string.only_letters_numbers_underscore_spaces_and_hypen_are_allowed),
						PSTextWatcherRegex.REGEX_ALPHANUMERIC_HYPHEN_UNDERSCORE_SPACES_ONLY)));
		// Installs the long-press handler from TextUtilities.disablePaste() on the name field in
		// place of the default one.
		mETAlertName.setOnLongClickListener(TextUtilities.disablePaste());

		// Restores values that were saved before a child picker fragment replaced this view.
		if (getmAlertFrequency()!=null) {
			System.out.println("::::::::"+getmAlertFrequency());
			mTVAlertFrequency.setText(getmAlertFrequency());
		}
		if (mEventDate!=null) {
			mTVEventDate.setText(mEventDate);
		}
		if (mReminderDate!=null) {
			mTVReminderDate.setText(mReminderDate);
		}
		// Fields are filled from the alert only while mAlertFrequency is null; once a frequency
		// has been picked, the restored values above stand.
		if (mAlertToModify!=null && getmAlertFrequency() == null) {

			mETAlertName.setText(mAlertToModify.getAlertDescription());
			mTVEventDate.setText(TextUtilities.formatDate(mAlertToModify.getActualDate()));
			mTVReminderDate.setText(TextUtilities.formatDate(mAlertToModify.getReminderDate()));
			if (mAlertToModify.getFrequencyType()!=null) {
				// Maps the server frequency code to its localized label. An unknown code leaves
				// the label as the layout set it.
				if (mAlertToModify.getFrequencyType().equalsIgnoreCase("ONCE")) {
					mTVAlertFrequency.setText(mHomeActivity.getResources().getString(R.string.frequency_list_once));
				}else if(mAlertToModify.getFrequencyType().equalsIgnoreCase("WEEKLY")){
					mTVAlertFrequency.setText(mHomeActivity.getResources().getString(R.string.frequency_list_weekly));
				}else if(mAlertToModify.getFrequencyType().equalsIgnoreCase("MONTHLY")){
					mTVAlertFrequency.setText(mHomeActivity.getResources().getString(R.string.frequency_list_monthly));
				}else if(mAlertToModify.getFrequencyType().equalsIgnoreCase("YEARLY")){
					mTVAlertFrequency.setText(mHomeActivity.getResources().getString(R.string.frequency_list_yearly));
				}	

			}
			mToggleEmailAlert.setChecked(mAlertToModify.isSendEmail());
			if (mAlertToModify.getTimeZone()!=null) {
				mSelectedTimezone = mAlertToModify.getTimeZone();
				mTVAlertTimeZone.setText(mSelectedTimezone);
			}

		}
		// The delete button is made visible only in edit mode.
		if (mAlertToModify != null){
			mButtonDeleteAlert.setVisibility(View.VISIBLE);
		}
		// With a document, the header is drawn and the button becomes a deselect toggle. Without
		// one, the details block is hidden and the button offers selection.
		if(getmSelectedDocument() != null){

			initHeaderView();
			// The button is made visible only for a new alert whose document did not come from the
			// arguments. This line reads getArguments() without a null check.
			if (getArguments().getParcelable("selected document dto")==null && mAlertToModify == null) {
				mButtonSelectDocument.setVisibility(View.VISIBLE);
			}

			mButtonSelectDocument.setText(R.string.deselect_document);

		}
		else {
			mFragmentView.findViewById(R.id.ll_doc_details).setVisibility(View.GONE);
			mButtonSelectDocument.setText(R.string.select_document);
		}
	}

	/**
	 * Single-choice dialog of all time zone IDs. The value before opening is captured so that
	 * Cancel can restore it.
	 */
	private void showTimeZones() {
		AlertDialog.Builder daysDialog = new AlertDialog.Builder(mHomeActivity, AlertDialog.THEME_HOLO_LIGHT);
		final String previousTimezone = mSelectedTimezone;
		// Item 0 is preselected whatever the current zone is. Each tap writes the ID to
		// mSelectedTimezone at once, ahead of OK or Cancel.
		daysDialog.setSingleChoiceItems(timeZoneIds, 0, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mSelectedTimezone = timeZoneIds[which];
			}
		});
		daysDialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mSelectedTimezone = previousTimezone;
				dialog.cancel();
			}
		});

		daysDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The label is set only on OK. Cancel restores the previous value of
				// mSelectedTimezone.
				mTVAlertTimeZone.setText(mSelectedTimezone);
			}
		});

		// The OK and Cancel handlers both rely on mSelectedTimezone having been written by the
		// item taps.
		daysDialog.show();
	}

	/**
	 * Fills the document block from getmSelectedDocument(): bold name and size, virtual path, clip
	 * names, a physical-location icon, click listeners and the thumbnail.
	 */
	private void initHeaderView() {

		((TextView)mFragmentView.findViewById(R.id.tv_document_name)).setText(Html.fromHtml("<b>"+getmSelectedDocument().getNotNullName()+"</b>"));
		long docSize = getmSelectedDocument().getDocumentSize();
		((TextView)mFragmentView.findViewById(R.id.tv_document_size)).setText(Html.fromHtml("<b>"+DocumentDto.getDocSize(docSize)+"</b>"));
		((TextView)mFragmentView.findViewById(R.id.tv_document_folder_name)).setText(getmSelectedDocument().getVirtualPath());

		// Clip names come from the first entry of getClips(), which must hold at least one
		// element. For example "tax" and "home" give "tax,home," and then "tax,home".
		StringBuilder clipsAttached = new StringBuilder();

		for (String clip : getmSelectedDocument().getClips().get(0).getClips()) {

			clipsAttached.append(clip + ",");
		}
		// The clips label is made visible only when at least one clip name was appended.
		if(clipsAttached.length()>0){

			clipsAttached.deleteCharAt(clipsAttached.length()-1);
			((TextView)mFragmentView.findViewById(R.id.tv_document_clips)).setVisibility(View.VISIBLE);
		}
		// A non-empty physical descriptor swaps the location icon for R.drawable.nyloc.
		if (mSelectedDocument.getPhysicalDescriptor() != null && !mSelectedDocument.getPhysicalDescriptor().equals("")) {
			((ImageView)mFragmentView.findViewById(R.id.iv_document_physical_location)).setImageResource(R.drawable.nyloc);
		}

		((TextView)mFragmentView.findViewById(R.id.tv_document_clips)).setText(clipsAttached.toString());
		// Thumbnail and location taps go to AlertOnClickListener, so the listener must exist
		// before this runs.
		mFragmentView.findViewById(R.id.iv_document_physical_location).setOnClickListener(mClickListener);
		mFragmentView.findViewById(R.id.btn_view_document).setOnClickListener(mClickListener);
		((ImageView)mFragmentView.findViewById(R.id.iv_document_thumbnail)).setOnClickListener(mClickListener);
		showThumbnail();


	}


	/**
	 * Picks the thumbnail by the MIME type derived from the document name. Non-images get a
	 * placeholder, and a bitmap already on the DTO is used directly. Otherwise the bitmap is read
	 * from the thumbnail file or fetched from the server.
	 */
	private void showThumbnail() {

		String fileExtension = mSelectedDocument.getNotNullName();
		String currentType = TextUtilities.getFileMimeTypeFromPath(fileExtension);

		if(currentType.contains("image")){

			if(mSelectedDocument.getThumbNail()==null) {

				boolean shouldFetchFromDb = false;
				if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {
					shouldFetchFromDb = true;
				}

				// The file is read unconditionally only when the device is offline and the user is
				// paid. Every other case takes the else branch, which checks the file first.
				shouldFetchFromDb &= AdxDataManagerFactory.isPaidUser(mHomeActivity);
				if (shouldFetchFromDb){
					try {
						System.out.println(":::Doc ID:::::::::::"+mSelectedDocument.getPhysicalDocumentId());

						// The thumbnail file path is ROOT_DIR/THUM_NAIL/<physical document id>.
						InputStream is = new FileInputStream(new File(PSCONST.ROOT_DIR +File.separator + SDFolderNames.THUM_NAIL + File.separator + mSelectedDocument.getPhysicalDocumentId()));

						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						byte[] b = new byte[1024];

						int bytesRead;
						// Copies the file in 1024-byte chunks until read returns -1, then decodes
						// the whole buffer at once.
						while ((bytesRead = is.read(b)) != -1) {
							bos.write(b, 0, bytesRead);
						}

						byte[] bytes = bos.toByteArray();
						Bitmap thumbNail = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
						((ImageView)mFragmentView.findViewById(R.id.iv_document_thumbnail)).setImageBitmap(thumbNail);
						is.close();

					}catch(Exception e){
						// A read or decode failure is only printed, and the ImageView keeps
						// whatever it showed before.
						e.printStackTrace();
					}
				}else{

					File f = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.THUM_NAIL + File.separator +mSelectedDocument.getPhysicalDocumentId() );
					if(f.exists()){

						try {
							System.out.println(":::Doc ID:::::::::::"+mSelectedDocument.getPhysicalDocumentId());

							InputStream is = new FileInputStream(new File(PSCONST.ROOT_DIR +File.separator + SDFolderNames.THUM_NAIL + File.separator + mSelectedDocument.getPhysicalDocumentId()));
							System.out.println("InputStream::::::::" +is);
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							byte[] b = new byte[1024];

							int bytesRead;
							while ((bytesRead = is.read(b)) != -1) {
								bos.write(b, 0, bytesRead);
							}

							byte[] bytes = bos.toByteArray();
							Bitmap thumbNail = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

							((ImageView)mFragmentView.findViewById(R.id.iv_document_thumbnail)).setImageBitmap(thumbNail);
							is.close();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}else
					{


						// No cached file: the document is fetched in the background. Its
						// thumbnail, possibly null, is stored through ThumNail.
						mUtils.getDocumentByIdInBackground(mSelectedDocument.getValidObjectId(), new CallbackInterface() {

							@Override
							public void run(Object result) {
								if(null != result && result instanceof ResponseFindDocumentById) {

									DocumentDto documentDto = ((ResponseFindDocumentById)result).getDocumentDto();
									ThumNail.getInstance(mHomeActivity).insertThumbNail(documentDto.getDocumentId(),documentDto.getUserName(), documentDto.getPhysicalDocumentId(), documentDto.getThumbNail());
									// The document is replaced in the cache only when the server
									// sent a thumbnail; otherwise the placeholder is shown.
									if(documentDto.getThumbNail() != null){
										mUtils.replaceOrAddDocumentInCache(documentDto,mHomeActivity);
										((ImageView)mFragmentView.findViewById(R.id.iv_document_thumbnail)).setImageBitmap(documentDto.getThumbNail());
									}else {
										((ImageView)mFragmentView.findViewById(R.id.iv_document_thumbnail)).setImageResource(R.drawable.no_thumbnail);
									}
								}
							}

						});

					}
				}

			}else{

				((ImageView)mFragmentView.findViewById(R.id.iv_document_thumbnail)).setImageBitmap(mSelectedDocument.getThumbNail());
			}

		}else{

			((ImageView)mFragmentView.findViewById(R.id.iv_document_thumbnail)).setImageResource(R.drawable.no_thumbnail);
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Reports this screen's name through BaseFragment's sendView.
		sendView("Add/Modify Alert Screen");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides the shared Done button and detaches this listener, so taps while another screen is
		// shown do not reach this fragment.
		mActionButton.setVisibility(View.GONE);
		mActionButton.setOnClickListener(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Shows the Done button again and attaches this fragment's listener; onPause undoes both.
		mActionButton.setVisibility(View.VISIBLE);
		mActionButton.setOnClickListener(mClickListener);
	}


	/**
	 * Handles every tappable view on the screen. All cases except the time zone label and the
	 * thumbnail do nothing while the device is offline.
	 */
	private class AlertOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {

			switch(v.getId()){

			// Done: hides the keyboard, then sends edit mode through modifiedStatus and new alerts
			// through atemptAddAlert; offline, nothing is sent.
			case R.id.action_button : {

				InputMethodManager inputMethodManager = 
						(InputMethodManager)  mHomeActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
				// getCurrentFocus() can be null when no view has focus, and then there is no
				// window token to pass.
				if (mHomeActivity.getCurrentFocus() != null) {
					inputMethodManager.hideSoftInputFromWindow(mHomeActivity.getCurrentFocus().getWindowToken(), 0);
				}

				if (NetworkUtility.isNetworkConnected(mHomeActivity)) {

					if (mAlertToModify != null) {

						modifiedStatus();

					}else{		
						atemptAddAlert();
					}
				}
				break;
			}

			case R.id.iv_document_physical_location :
			{
				boolean shouldOpenLoc = false;
				if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
					shouldOpenLoc = true;

				}

				if (shouldOpenLoc) {
					// Opens the physical location dialog for the selected document, online only.
					mUtils.createPhysicalLocationDialog(getmSelectedDocument());
				}
			}
			break;

			case R.id.btn_select_alert_document :
			{
				boolean shouldContinue = false;
				if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
					shouldContinue = true;
				}

				if (shouldContinue) {

					// The button toggles. With a document, it clears it and rebuilds the form
					// through initViews. Without one, it opens the file picker.
					if(mSelectedDocument !=null){

						mSelectedDocument = null;

						/** Change document id to 0 to reflect that no document is selected **/
						if(mAlertToModify != null){
							// A document id of 0 marks the alert as having no document; initViews
							// checks for an id > 0 before looking one up.
							mAlertToModify.setDocumentId(0L);
						}

						initViews();

					}else{

						showDocumentSelectionFragment();
					}

				}
			}
			break;

			// Both date rows open the same dialog, which edits the event and reminder dates
			// together.
			case R.id.ll_event_date:
			case R.id.ll_reminder_date:
			{
				boolean shouldContinue = false;
				if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
					shouldContinue = true;
				}
				if (shouldContinue) {
					createEventDatesDialog();
				}
			}
			break;

			case R.id.ll_alert_frequency :
			{
				boolean shouldContinue = false;
				if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
					shouldContinue = true;
				}
				if (shouldContinue) {

					// Opens the frequency picker, which replaces this view after the dates have
					// been saved.
					showAlertFrequencyFragment();

				}
			}
			break;

			case R.id.btn_delete_alert :
			{
				boolean shouldContinue = false;
				if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
					shouldContinue = true;
				}
				if (shouldContinue) {

					createDeleteAlertDialog();

				}
			}
			break;
			case R.id.iv_document_thumbnail :
			{
				boolean shouldFetchServer = false;
				if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
					shouldFetchServer = true;
				}

				if(shouldFetchServer){
					// Online, the static download flag of DocumentDetailFragmentNew is set to
					// false. Either way, the selected document is opened through openFile.
					DocumentDetailFragmentNew.setDownload(false);
				}

				mUtils.openFile(new DocumentDto[]{getmSelectedDocument()});
			}
			break;

			case R.id.tv_alert_timezone :
			{

				// The time zone dialog opens even offline.
				showTimeZones();

			}
			break;
			}
		}

	}

	/**
	 * Dialog with two DatePickers, whose layout labels are retitled for the event and reminder
	 * dates. The pickers start from the current labels or, when no reminder is set, from today.
	 * Set validates both dates before writing any label back.
	 */
	private void createEventDatesDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mHomeActivity);
		LayoutInflater inflater = getLayoutInflater(null);
		final ScrollView llDialogView = (ScrollView) inflater.inflate(R.layout.dialog_poa_date_selection, null);

		TextView tvStartDate = (TextView) llDialogView.findViewById(R.id.tvStartDate);
		tvStartDate.setText(R.string.AddAlertFragment_tvStartDate_Title);

		TextView tvEndDate = (TextView) llDialogView.findViewById(R.id.tvEndDate);
		tvEndDate.setText(R.string.AddAlertFragment_tvEndDate_Title);

		// Today's year, month (0-based) and day in the default zone form the lower bound for both
		// dates.
		Calendar calendar = new GregorianCalendar();
		final int minYear = calendar.get(Calendar.YEAR);
		final int minMonthOfYear = calendar.get(Calendar.MONTH);
		final int minDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		TimeZone timeZone = calendar.getTimeZone();

		final DatePicker eventDatePicker = (DatePicker) llDialogView.findViewById(R.id.dpStartDate);
		final DatePicker remindDatePicker = (DatePicker) llDialogView.findViewById(R.id.dpEndDate);

		// The listener only logs the values of both pickers on each change.
		DatePicker.OnDateChangedListener  dateChangedListener =new DatePicker.OnDateChangedListener(){

			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				TextUtilities.writeLog("\n \n year : " + year + " monthOfYear : " + monthOfYear
						+ " dayOfMonth : " +  dayOfMonth + "\n startDatePicker.getYear() : " + eventDatePicker.getYear() 
						+ " startDatePicker.getMonth : " + eventDatePicker.getMonth()
						+ " startDatePicker.getDayOfMonth() : " + eventDatePicker.getDayOfMonth()	
						+ "\n endDatePicker.getYear() : " + remindDatePicker.getYear()
						+ " endDatePicker.getMonth : " + remindDatePicker.getMonth()
						+ " endDatePicker.getDayOfMonth() : " + remindDatePicker.getDayOfMonth());

			}
		};

		// Only the reminder label is tested, so the event label must also hold MM-dd-yyyy text
		// here. Splitting on "-" gives [MM, dd, yyyy]; the month has 1 subtracted because
		// DatePicker months are 0-based, so "07" becomes 6.
		if (null != mTVReminderDate.getText() && mTVReminderDate.getText().toString().length() > 0) {

			String[] remindDate = mTVReminderDate.getText().toString().split("-");
			String[] eventDate = mTVEventDate.getText().toString().split("-");

			eventDatePicker.init(Integer.parseInt(eventDate[2]), Integer.parseInt(eventDate[0])-1, Integer.parseInt(eventDate[1]), dateChangedListener);
			remindDatePicker.init(Integer.parseInt(remindDate[2]), Integer.parseInt(remindDate[0])-1, Integer.parseInt(remindDate[1]),dateChangedListener);

		}else {

			remindDatePicker.init(minYear, minMonthOfYear, minDayOfMonth, dateChangedListener);
			eventDatePicker.init(minYear, minMonthOfYear, minDayOfMonth, dateChangedListener);
		}

		builder.setTitle(R.string.dialog_title_set_event_dates);
		builder.setView(llDialogView);

		// Checks run in order. An event before today is rejected with nothing saved. A reminder
		// before today saves only the event date. An event earlier than the reminder is rejected.
		// Otherwise both labels are written.
		builder.setPositiveButton(R.string.dialog_btn_set,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				// compareDates(event, today) is true when the event falls before today; the same
				// day passes.
				if (compareDates(eventDatePicker.getYear(), eventDatePicker.getMonth(), eventDatePicker.getDayOfMonth(), 
						minYear, minMonthOfYear, minDayOfMonth)) {
					TextUtilities.showSuperToast(mHomeActivity, R.string.validation_msg_event_date_cannot_be_a_past_date, 
							2000);
				}else if (compareDates(remindDatePicker.getYear(), remindDatePicker.getMonth(), remindDatePicker.getDayOfMonth(), 
						minYear, minMonthOfYear, minDayOfMonth)) {

					mTVEventDate.setText(
							formatMonthAndDay(eventDatePicker.getMonth() + 1) + "-" 
									+ formatMonthAndDay(eventDatePicker.getDayOfMonth()) + "-" 
									+ eventDatePicker.getYear());
					TextUtilities.showSuperToast(mHomeActivity, R.string.validation_msg_reminder_date_cannot_be_a_past_date ,2000);

				} else if (compareDates(eventDatePicker.getYear(), eventDatePicker.getMonth(),
						eventDatePicker.getDayOfMonth(), remindDatePicker.getYear(), remindDatePicker.getMonth(), 
						remindDatePicker.getDayOfMonth())) {

					TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_reminder_date_after_event_date, 2000);
				} else {

					// The picker month gets +1 and two-digit padding, so month index 2 and day 5
					// become "03-05-" followed by the year.
					mTVEventDate.setText(
							formatMonthAndDay(eventDatePicker.getMonth() + 1) + "-" 
									+ formatMonthAndDay(eventDatePicker.getDayOfMonth()) + "-" 
									+ eventDatePicker.getYear());
					Log.d("Time Zone",""+mEventDate);

					mTVReminderDate.setText(
							formatMonthAndDay(remindDatePicker.getMonth() + 1) + "-" 
									+ formatMonthAndDay(remindDatePicker.getDayOfMonth()) + "-" 
									+ remindDatePicker.getYear());
					Log.d("Time Zone",""+mTVReminderDate);

				}
			}
		});
		builder.setNegativeButton(R.string.btn_cancel, null);

		builder.show();
	}

	/**
	 * It compares date and returns true when date1 is before date2.
	 */
	private boolean compareDates(int year1, int monthOfYear1, int dayOfMonth1, int year2, int monthOfYear2, int dayOfMonth2) {
		// Compares year, then month, then day, strictly. With equal years, months 4 and 5 give
		// true; with all three equal the result is false, so the same day is never before itself.
		return ((year1 < year2) || (year1 == year2 && monthOfYear1 < monthOfYear2) 
				|| (year1 == year2 && monthOfYear1 == monthOfYear2 && dayOfMonth1 < dayOfMonth2));
	}

	/**
	 * It checks if the date or month value is less than 10. If that's the case then it adds
	 * "0" before the date or month
	 */
	private String formatMonthAndDay(int dateOrMonth) {
		// Pads to two digits for the MM-dd-yyyy labels: 7 becomes "07" and 12 stays "12".
		return (dateOrMonth < 10) ? "0" + dateOrMonth : String.valueOf(dateOrMonth);
	}

	/**
	 * Checks in order: a validator error shown on the name field, then a non-blank name, then a
	 * non-empty event date label. Only when all pass does addAlert run; the reminder label is not
	 * checked here.
	 */
	private void atemptAddAlert() {

		if (mETAlertName.getError()!=null) {
			TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_rectify_errors, 2000);

		} else if (mETAlertName.getText()!=null && mETAlertName.getText().toString().trim().length()>0) {
			if (mTVEventDate.getText()!=null && mTVEventDate.getText().toString().length()>0) {
				addAlert();
			}else {
				TextUtilities.showSuperToast(mHomeActivity, R.string.add_alert_err_msg_please_select_an_event_date, 2000);
			}	
		}else {
			TextUtilities.showSuperToast(mHomeActivity, R.string.add_alert_err_msg_please_enter_alert_name, 2000);
		}
	}

	/**
	 * Resolves the frequency code and sends a PUT to /alerts/createAlert. A picked frequency wins
	 * over the label text. Documents with security level HIGH add the private code; all others
	 * send null.
	 */
	private void addAlert() {
		if (getmAlertFrequency()!=null) {
			System.out.println("::::::::"+getmAlertFrequency());
			if (getmAlertFrequency().equalsIgnoreCase(mHomeActivity.getResources().getString(R.string.frequency_list_once))) {

				frequecnyType = "ONCE";

			}else if(getmAlertFrequency().equalsIgnoreCase(mHomeActivity.getResources().getString(R.string.frequency_list_weekly))){

				frequecnyType = "WEEKLY";

			}else if(getmAlertFrequency().equalsIgnoreCase(mHomeActivity.getResources().getString(R.string.frequency_list_monthly))){

				frequecnyType = "MONTHLY";

			}else if(getmAlertFrequency().equalsIgnoreCase(mHomeActivity.getResources().getString(R.string.frequency_list_yearly))){

				frequecnyType = "YEARLY";

			}
		}else if (mTVAlertFrequency.getText().toString().toUpperCase().equalsIgnoreCase(mHomeActivity.getResources().getString(R.string.frequency_list_once))) {

			frequecnyType = "ONCE";

		}else if(mTVAlertFrequency.getText().toString().toUpperCase().equalsIgnoreCase(mHomeActivity.getResources().getString(R.string.frequency_list_weekly))){

			frequecnyType = "WEEKLY";

		}else if(mTVAlertFrequency.getText().toString().toUpperCase().equalsIgnoreCase(mHomeActivity.getResources().getString(R.string.frequency_list_monthly))){

			frequecnyType = "MONTHLY";

		}else if(mTVAlertFrequency.getText().toString().toUpperCase().equalsIgnoreCase(mHomeActivity.getResources().getString(R.string.frequency_list_yearly))){

			frequecnyType = "YEARLY";

		}
		if (getmSelectedDocument()!=null && getmSelectedDocument().getSecurityLevel()!=null && getmSelectedDocument().getSecurityLevel().equalsIgnoreCase("HIGH")){

			privateFolderCode = TouchDoxApplication.getmPrivateCode();

			RequestCreateAlert payloadCreateAlert = new RequestCreateAlert(TouchDoxApplication.getmUserName(), mETAlertName.getText().toString().trim(),
					TextUtilities.formatDateInDBFormat(mTVEventDate.getText().toString()), TextUtilities.formatDateInDBFormat(mTVReminderDate.getText().toString()), 
					frequecnyType, String.valueOf(mToggleEmailAlert.isChecked()), getmSelectedDocument() == null ? null :String.valueOf(getmSelectedDocument().getValidObjectId() ), privateFolderCode,mSelectedTimezone);

			// Positional argument array for RestExecAsyncTask: endpoint path, payload, HTTP
			// method, response type, the two JSON media types and the session token, with other
			// slots null or empty.
			Object[] restParams = new Object[] {"/alerts/createAlert", payloadCreateAlert, "PUT", String.class, null, "application/json", "application/json", TouchDoxApplication.getmToken(), null, ""};
			CallbackInterface callbackInterface = new CallbackInterface() {

				@Override
				public void run(Object result) {

					// Only a response whose text is "true", in any case, counts as success; null
					// or any other text shows the error toast.
					if (result != null && result.toString().equalsIgnoreCase("true")) {
						// The local alert table is marked dirty before the list reloads.
						AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.ALERT, true);
						// The first-time sign-in flag is raised only around fetchAlerts() and
						// cleared right after, so that the list reloads. mAlertsListFragment may
						// be null when the list is not in the fragment manager.
						TouchDoxApplication.setFirstTimeSignIn(true);
						if (mAlertsListFragment!=null) {
							mAlertsListFragment.fetchAlerts();
						}
						TouchDoxApplication.setFirstTimeSignIn(false);
						// The application-wide update count grows by one on each successful
						// change.
						TouchDoxApplication.setUpdateCount((TouchDoxApplication.getUpdateCount())+1);
						System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
						mHomeActivity.mFragmentManager.popBackStack();

					} else {

						TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_error_occurred, 2000);

					}
				}
			};

			// RestExecAsyncTask is an inner class of TextUtilities, so it is created through the
			// mUtils instance. The empty array passed to execute carries no data, because the
			// request travels in restParams.
			TextUtilities.RestExecAsyncTask<RequestCreateAlert, String> asyncTask = mUtils. new RestExecAsyncTask<RequestCreateAlert, String>(callbackInterface, restParams);
			asyncTask.execute(new RequestCreateAlert[0]);
		}else{

			RequestCreateAlert payloadCreateAlert = new RequestCreateAlert(TouchDoxApplication.getmUserName(), mETAlertName.getText().toString().trim(),
					TextUtilities.formatDateInDBFormat(mTVEventDate.getText().toString()), TextUtilities.formatDateInDBFormat(mTVReminderDate.getText().toString()), 
					frequecnyType, String.valueOf(mToggleEmailAlert.isChecked()), getmSelectedDocument() == null ? null :String.valueOf(getmSelectedDocument().getValidObjectId()), null,mSelectedTimezone);
			Object[] restParams = new Object[] {"/alerts/createAlert", payloadCreateAlert, "PUT", String.class, null, "application/json", "application/json", TouchDoxApplication.getmToken(), null, ""};
			CallbackInterface callbackInterface = new CallbackInterface() {

				@Override
				public void run(Object result) {

					if (result != null && result.toString().equalsIgnoreCase("true")) {
						AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.ALERT, true);
						// Only this non-HIGH branch shows the alert-added toast; the HIGH branch
						// pops the screen silently.
						TextUtilities.showSuperToast(mHomeActivity, R.string.success_msg_alert_added, 2000);
						TouchDoxApplication.setFirstTimeSignIn(true);
						if (mAlertsListFragment!=null) {
							mAlertsListFragment.fetchAlerts();
						}

						TouchDoxApplication.setFirstTimeSignIn(false);
						TouchDoxApplication.setUpdateCount((TouchDoxApplication.getUpdateCount())+1);
						System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
						mHomeActivity.mFragmentManager.popBackStack();

					} else {

						TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_error_occurred, 2000);

					}
				}
			};

			TextUtilities.RestExecAsyncTask<RequestCreateAlert, String> asyncTask = mUtils. new RestExecAsyncTask<RequestCreateAlert, String>(callbackInterface, restParams);
			asyncTask.execute(new RequestCreateAlert[0]);
		}
	}

	/**
	 * Decides whether anything changed. It checks name, event date, reminder date, time zone, then
	 * a picked frequency or the email toggle, then the document link by alert type. The first
	 * difference goes to attemptToModifyAlert; no difference pops the screen. An alert type other
	 * than GLOBAL or DOCUMENT with no other change does nothing.
	 */
	public void modifiedStatus() {

		if (getmSelectedDocument() != null ) {

			// documentId is refreshed only while a document is selected, so without one it keeps
			// any earlier value.
			documentId = String.valueOf(getmSelectedDocument().getValidObjectId());
		}

		if (!mETAlertName.getText().toString().trim().equalsIgnoreCase(mAlertToModify.getAlertDescription())) {

			attemptToModifyAlert();

		}else if (!TextUtilities.formatDateInDBFormat(mTVEventDate.getText().toString()).equalsIgnoreCase(mAlertToModify.getActualDate())) {

			attemptToModifyAlert();

		}else if (!TextUtilities.formatDateInDBFormat(mTVReminderDate.getText().toString()).equalsIgnoreCase(mAlertToModify.getReminderDate())) {

			attemptToModifyAlert();

		}else if (mSelectedTimezone == null ? mAlertToModify.getTimeZone() != null : !mSelectedTimezone.equalsIgnoreCase(mAlertToModify.getTimeZone())) {

			attemptToModifyAlert();

		}else if (getmAlertFrequency() != null || !String.valueOf(mToggleEmailAlert.isChecked()).equalsIgnoreCase(String.valueOf(mAlertToModify.isSendEmail()))) {

			attemptToModifyAlert();

		}else if(mAlertToModify.getAlertType().equalsIgnoreCase("GLOBAL") ){

			if (documentId == null  ) {

				mHomeActivity.mFragmentManager.popBackStack();

			}else {

				attemptToModifyAlert();
			}

		}else if( mAlertToModify.getAlertType().equalsIgnoreCase("DOCUMENT") ){

			if (documentId !=null) {
				if(mAlertToModify.getDocumentId() == Long.valueOf(documentId).longValue()){

					mHomeActivity.mFragmentManager.popBackStack();
				}else
				{
					attemptToModifyAlert();

				}
			}else{

				attemptToModifyAlert();

			}

		}

	}

	/**
	 * Rechecks the name validator, maps a picked frequency, and pops without saving when the
	 * fields still equal the stored values. Otherwise it sends a POST to /alerts/updateAlert. With
	 * no picked frequency, frequecnyType is left as it was.
	 */
	private void attemptToModifyAlert() {

		if (mETAlertName.getError()!=null) {
			TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_rectify_errors, 2000);
		}else {

			if (getmAlertFrequency()!=null) {
				System.out.println("::::::::"+getmAlertFrequency());
				if (getmAlertFrequency().equalsIgnoreCase(mHomeActivity.getResources().getString(R.string.frequency_list_once))) {

					frequecnyType = "ONCE";

				}else if(getmAlertFrequency().equalsIgnoreCase(mHomeActivity.getResources().getString(R.string.frequency_list_weekly))){

					frequecnyType = "WEEKLY";

				}else if(getmAlertFrequency().equalsIgnoreCase(mHomeActivity.getResources().getString(R.string.frequency_list_monthly))){

					frequecnyType = "MONTHLY";

				}else if(getmAlertFrequency().equalsIgnoreCase(mHomeActivity.getResources().getString(R.string.frequency_list_yearly))){

					frequecnyType = "YEARLY";

				}
			}

			if (mETAlertName.getText().toString().trim().length() > 0) {

				// Compares the frequency label with the stored frequency code and the reminder
				// label with the raw stored reminder date, so these match only when the texts are
				// equal as stored.
				if ((mETAlertName.getText().toString().trim().equalsIgnoreCase(mAlertToModify.getAlertDescription()))
						&& (mTVAlertFrequency.getText().toString().equalsIgnoreCase(mAlertToModify.getFrequencyType())) && 
						(mTVEventDate.getText().toString().equalsIgnoreCase(TextUtilities.formatDate(mAlertToModify.getActualDate())))
						&& (mTVReminderDate.getText().toString().equalsIgnoreCase(mAlertToModify.getReminderDate())) 
						&& mToggleEmailAlert.isChecked() == mAlertToModify.isSendEmail()   ) {

					mHomeActivity.mFragmentManager.popBackStack();

				} else if(mETAlertName.getError() == null){

					if (getmSelectedDocument() != null ) {
						documentId = String.valueOf(getmSelectedDocument().getValidObjectId());
					}

					// HIGH documents need the private code. With one cached, the request goes out
					// now; without one, createCodeDialog asks for it first.
					if (getmSelectedDocument()!=null && getmSelectedDocument().getSecurityLevel()!=null && getmSelectedDocument().getSecurityLevel().equalsIgnoreCase("HIGH")){

						privateFolderCode  = TouchDoxApplication.getmPrivateCode();
						if (privateFolderCode != null) {

							RequestUpdateAlert requestUpdateAlert = new RequestUpdateAlert(TouchDoxApplication.getmUserName(), mETAlertName.getText().toString().trim(), TextUtilities.formatDateInDBFormat(mTVEventDate.getText().toString()), TextUtilities.formatDateInDBFormat(mTVReminderDate.getText().toString()), frequecnyType, String.valueOf(mToggleEmailAlert.isChecked()),documentId, mAlertToModify.getAlertId() ,privateFolderCode,mSelectedTimezone);

							Object[] restParams = new Object[] {"/alerts/updateAlert", requestUpdateAlert, "POST", String.class, null, "application/json", "application/json", TouchDoxApplication.getmToken(), null, ""};
							CallbackInterface callbackInterface = new CallbackInterface() {

								@Override
								public void run(Object result) {

									if (result != null && result.toString().equalsIgnoreCase("true")) {
										AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.ALERT, true);
										TouchDoxApplication.setFirstTimeSignIn(true);
										if (mAlertsListFragment!=null) {
											mAlertsListFragment.fetchAlerts();
										}
										TouchDoxApplication.setFirstTimeSignIn(false);
										TouchDoxApplication.setUpdateCount((TouchDoxApplication.getUpdateCount())+1);
										System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
										mHomeActivity.mFragmentManager.popBackStack();

									} else {

										TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_error_occurred, 2000);

									}
								}
							};

							TextUtilities.RestExecAsyncTask<RequestUpdateAlert, String> asyncTask = mUtils. new RestExecAsyncTask<RequestUpdateAlert, String>(callbackInterface, restParams);
							asyncTask.execute(new RequestUpdateAlert[0]);
						}else {

							// The callback ignores its result and reads the code from
							// TouchDoxApplication before sending the same update.
							mUtils.createCodeDialog((new CallbackInterface() {

								@Override
								public void run(Object result) {

									privateFolderCode  = TouchDoxApplication.getmPrivateCode();
									RequestUpdateAlert requestUpdateAlert = new RequestUpdateAlert(TouchDoxApplication.getmUserName(),
											mETAlertName.getText().toString().trim(), TextUtilities.formatDateInDBFormat(mTVEventDate.getText().toString()), 
											TextUtilities.formatDateInDBFormat(mTVReminderDate.getText().toString()), frequecnyType, String.valueOf(mToggleEmailAlert.isChecked()),documentId,
											mAlertToModify.getAlertId(),privateFolderCode,mSelectedTimezone);

									Object[] restParams = new Object[] {"/alerts/updateAlert", requestUpdateAlert, "POST", String.class, null, "application/json", "application/json", TouchDoxApplication.getmToken(), null, ""};
									CallbackInterface callbackInterface = new CallbackInterface() {

										@Override
										public void run(Object result) {

											if (result != null && result.toString().equalsIgnoreCase("true")) {
												AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.ALERT, true);
												// Only this code-dialog path shows the updated
												// toast.
												TextUtilities.showSuperToast(mHomeActivity, getResources().getString(R.string.success_msg_alert_updated), 2000);
												TouchDoxApplication.setFirstTimeSignIn(true);
												if (mAlertsListFragment!=null) {
													mAlertsListFragment.fetchAlerts();
												}
												TouchDoxApplication.setFirstTimeSignIn(false);
												TouchDoxApplication.setUpdateCount((TouchDoxApplication.getUpdateCount())+1);
												System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
												mHomeActivity.mFragmentManager.popBackStack();

											} else {

												TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_error_occurred, 2000);

											}
										}
									};

									TextUtilities.RestExecAsyncTask<RequestUpdateAlert, String> asyncTask = mUtils. new RestExecAsyncTask<RequestUpdateAlert, String>(callbackInterface, restParams);
									asyncTask.execute(new RequestUpdateAlert[0]);
								}
							}),null);

						}
					}else {

						// Non-HIGH path: the local row is rewritten first, and the request runs on
						// MyRestExexAsyncTaskFirstTime. Its callback only reports failure, so the
						// local change stays even when the server rejects it.
						RequestUpdateAlert requestUpdateAlert = new RequestUpdateAlert(TouchDoxApplication.getmUserName(), mETAlertName.getText().toString().trim(), TextUtilities.formatDateInDBFormat(mTVEventDate.getText().toString()), TextUtilities.formatDateInDBFormat(mTVReminderDate.getText().toString()),
								frequecnyType, String.valueOf(mToggleEmailAlert.isChecked()),documentId, mAlertToModify.getAlertId() ,null,mSelectedTimezone);

						Object[] restParams = new Object[] {"/alerts/updateAlert", requestUpdateAlert, "POST", String.class, null, "application/json", "application/json", TouchDoxApplication.getmToken(), null, ""};
						CallbackInterface callbackInterface = new CallbackInterface() {

							@Override
							public void run(Object result) {

								if (result == null || !result.toString().equalsIgnoreCase("true")) {

									TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_error_occurred, 2000);

								}

							}
						};
						// Runs before the request starts, and pops the back stack itself once the
						// DB lookup returns.
						updateAlertLocal();
						TextUtilities.MyRestExexAsyncTaskFirstTime<RequestUpdateAlert, Void> asyncTask = mUtils. new MyRestExexAsyncTaskFirstTime<RequestUpdateAlert, Void>(callbackInterface, restParams);
						asyncTask.execute(new RequestUpdateAlert[0]);

					}
				} else if (mETAlertName.getError() != null) {

					mETAlertName.requestFocus();
				}
			}
		}
	}

	/**
	 * Increments the update count, fills alertDtoToUpdateLocal from the form, and then replaces or
	 * inserts the row in the local alert table. Both outcomes pop the back stack.
	 */
	public void updateAlertLocal() {

		TouchDoxApplication.setUpdateCount((TouchDoxApplication.getUpdateCount())+1);
		System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());


		alertDtoToUpdateLocal.setAlertId(mAlertToModify.getAlertId());
		alertDtoToUpdateLocal.setFrequencyType(frequecnyType);
		alertDtoToUpdateLocal.setTimeZone(mSelectedTimezone);
		alertDtoToUpdateLocal.setAlertDescription(mETAlertName.getText().toString().trim());
		alertDtoToUpdateLocal.setActualDate(TextUtilities.formatDateInDBFormat(mTVEventDate.getText().toString()));
		alertDtoToUpdateLocal.setReminderDate(TextUtilities.formatDateInDBFormat(mTVReminderDate.getText().toString()));
		alertDtoToUpdateLocal.setSendEmail(mToggleEmailAlert.isChecked());
		alertDtoToUpdateLocal.setUserName(TouchDoxApplication.getmUserName());
		// A document id makes the local alert DOCUMENT; without one it becomes GLOBAL and no
		// document id is set on it.
		if(documentId !=null){

			alertDtoToUpdateLocal.setDocumentId(Long.valueOf(documentId));
			alertDtoToUpdateLocal.setAlertType("DOCUMENT");
		}else{

			alertDtoToUpdateLocal.setAlertType("GLOBAL");
		}

		alertDtoToUpdateLocal.setStatus(mAlertToModify.getStatus());

		// If a row for this alert id is found, the old alert is deleted before the new one is
		// inserted. If the lookup reports an error, the new row is simply inserted.
		AlertDBHelper.getInstance(mHomeActivity).getAlertsByAlertId(mHomeActivity, mAlertToModify.getAlertId(), new IAdxDataManagerCallback() {

			@Override
			public void onSuccess(Object adxBusinessObject) {

				AlertDBHelper.getInstance(mHomeActivity).deleteAlerts(mAlertToModify);
				AlertDBHelper.getInstance(mHomeActivity).insertSingleAlert(mHomeActivity, alertDtoToUpdateLocal);
				mHomeActivity.mFragmentManager.popBackStack();

			}

			@Override
			public void onError(AdxDataError error) {

				AlertDBHelper.getInstance(mHomeActivity).insertSingleAlert(mHomeActivity, alertDtoToUpdateLocal);
				mHomeActivity.mFragmentManager.popBackStack();
			}
		});


	}

	/**
	 * Confirmation dialog without a title, on a ColorDrawable of color 0, reusing the guidelines
	 * layout with Delete and Cancel labels.
	 */
	public void createDeleteAlertDialog(){

		final Dialog passDialog = new Dialog(mHomeActivity);
		passDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		passDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		passDialog.setContentView(R.layout.dialog_box_under_guidelines);

		TextView underGuidelines = ((TextView)passDialog.findViewById(R.id.tv_diag));
		underGuidelines.setText(R.string.confirmation_msg_delete_alert);

		TextView yesupload = (TextView) passDialog.findViewById(R.id.tv_Yes);
		yesupload.setText(R.string.delete);

		TextView noupload  = (TextView) passDialog.findViewById(R.id.tv_No);
		noupload.setText(R.string.cancel);

		yesupload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (passDialog != null) {
					// The dialog is dismissed before deleteAlert runs.
					passDialog.dismiss();
				}
				deleteAlert();

			}
		});

		noupload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (passDialog != null) {
					passDialog.dismiss();
				}

			}
		});

		passDialog.show();
		// Back presses and outside taps do not close it, so only the two buttons do.
		passDialog.setCancelable(false);

	}

	/**
	 * Sends a PUT to /alerts/deleteAlert. For HIGH documents, the local delete, toast and pop wait
	 * for a "true" response. For all others, they happen right after the request starts, and the
	 * callback only shows an error toast.
	 */
	private void deleteAlert() {

		if (getmSelectedDocument() != null && getmSelectedDocument().getSecurityLevel() != null && getmSelectedDocument().getSecurityLevel().equalsIgnoreCase("HIGH")){

			privateFolderCode  = TouchDoxApplication.getmPrivateCode();
			RequestDeleteAlert requestDeleteAlert = new RequestDeleteAlert(TouchDoxApplication.getmUserName(), mAlertToModify.getAlertId() ,privateFolderCode);
			Object[] restParams = new Object[] {"/alerts/deleteAlert", requestDeleteAlert, "PUT", String.class, null, "application/json", "application/json", TouchDoxApplication.getmToken(), null, ""};
			CallbackInterface callbackInterface = new CallbackInterface() {

				@Override
				public void run(Object result) {

					if (result != null && result.toString().equalsIgnoreCase("true")) {

						AlertDBHelper.getInstance(mHomeActivity).deleteAlerts(mAlertToModify);
						TextUtilities.showSuperToast(mHomeActivity, R.string.AddAlertFragment_success_msg_alert_deleted, 2000);
						mHomeActivity.mFragmentManager.popBackStack();

					} else {

						TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_error_occurred, 2000);
					}
				}
			};

			TextUtilities.RestExecAsyncTask<RequestDeleteAlert, String> asyncTask = mUtils. new RestExecAsyncTask<RequestDeleteAlert, String>(callbackInterface, restParams);
			asyncTask.execute(new RequestDeleteAlert[0]);

		}else {

			RequestDeleteAlert requestDeleteAlert = new RequestDeleteAlert(TouchDoxApplication.getmUserName(), mAlertToModify.getAlertId() ,null);
			Object[] restParams = new Object[] {"/alerts/deleteAlert", requestDeleteAlert, "PUT", String.class, null, "application/json", "application/json", TouchDoxApplication.getmToken(), null, ""};
			CallbackInterface callbackInterface = new CallbackInterface() {

				@Override
				public void run(Object result) {

					if (result == null || !result.toString().equalsIgnoreCase("true")) {

						TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_error_occurred, 2000);
					}
				}
			};
			// The request is started before the local delete; the screen closes without waiting
			// for its result.
			TextUtilities.MyRestExexAsyncTaskFirstTime<RequestDeleteAlert, Void> asyncTask = mUtils. new MyRestExexAsyncTaskFirstTime<RequestDeleteAlert, Void>(callbackInterface, restParams);
			asyncTask.execute(new RequestDeleteAlert[0]);
			
			AlertDBHelper.getInstance(mHomeActivity).deleteAlerts(mAlertToModify);
			TextUtilities.showSuperToast(mHomeActivity, R.string.AddAlertFragment_success_msg_alert_deleted, 2000);
			mHomeActivity.mFragmentManager.popBackStack();

		}

	}

	/**
	 * Expects one of the localized frequency_list labels; any other text maps to no frequency
	 * code.
	 */
	public void setmAlertFrequency(String mAlertFrequency) {
		this.mAlertFrequency = mAlertFrequency;
	}

	public String getmAlertFrequency() {
		return mAlertFrequency;
	}

	/**
	 * Saves the date labels first because this view is replaced. The current label goes to the
	 * picker under SELECTED_FREQUENCY, and the back stack entry makes Back return here.
	 */
	private void showAlertFrequencyFragment() {

		extractDates();
		FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putString(SELECTED_FREQUENCY, mTVAlertFrequency.getText().toString());
		SelectAlertFrequencyFragment alertFrequencyFragment = new SelectAlertFrequencyFragment();
		alertFrequencyFragment.setArguments(bundle);
		fragmentTransaction.replace(R.id.flFragmentContainer, alertFrequencyFragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	private void extractDates() {
		// Copies the label texts so that initViews can restore them when this fragment's view is
		// rebuilt.
		mEventDate = mTVEventDate.getText() != null ? mTVEventDate.getText().toString() : null;
		mReminderDate = mTVReminderDate.getText() != null ? mTVReminderDate.getText().toString() : null;
	}

	private void showDocumentSelectionFragment() {
		extractDates();
		SelectFileFragment fileFragment = new SelectFileFragment();
		Bundle bundle = new Bundle();
		// Asks the file picker for a single selection.
		bundle.putBoolean("can select multiple", false);
		fileFragment.setArguments(bundle);
		mHomeActivity.mFragmentManager.beginTransaction().replace(R.id.flFragmentContainer, fileFragment)
		.addToBackStack(null).commit();
	}

	/**
	 * Called from onCreateView, from the document lookup callback and from outside; initViews
	 * reads the value to draw or hide the header.
	 */
	public void setmSelectedDocument(DocumentDto mSelectedDocument) {
		this.mSelectedDocument = mSelectedDocument;
	}

	public DocumentDto getmSelectedDocument() {
		return mSelectedDocument;
	}

}
