/*
 * Shows a form for a new nominee's first name, last name and e-mail address, checks the input, and
 * posts a create-nominee request to the server. The e-mail field suggests addresses from the
 * application's stored list. Paid users can also open a multiple-selection screen; its result
 * (request code 1) supplies container ids and one uncategorized bin id, which onResume lists and
 * the paid request sends along. Control runs from the action button to addNewNominee, then
 * checkemail, then one register method, whose callback sets RESULT_OK and closes the screen only
 * on a "true" reply.
 */
package com.lansatra.touchdox.activities.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatra.welravik.R;
import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.activities.ListViewMultipleSelectionActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.ContainerDto;
import com.lansatra.touchdox.dto.ContainerDto_;
import com.lansatra.touchdox.dto.DocumentDto;
import com.lansatra.touchdox.dto.MixedDto;
import com.lansatra.touchdox.dto.NomineeDto;
import com.lansatra.touchdox.dto.RequestUserNomineeCreateProfile;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.lansatra.touchdox.dto.ResponseInvitationInfo;
import com.lansatra.touchdox.dto.UnCategorizedBinDto;
import com.lansatra.touchdox.dto.UnCategorizedBinDto_;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.TextUtilities;

import java.util.ArrayList;
import java.util.List;

/**
 * This classes is for adding a new nominee, it displays an activity, where a
 * user can put the name and email address of a nominee and a permission form to
 * get folders list
 */
public class AddNominee extends BaseActivity implements
		AdapterView.OnItemSelectedListener, View.OnClickListener {

	// Widgets
	private EditText mFirstName, mLastName;
	private AutoCompleteTextView mEmailAddress;
	private boolean mEmailAddressValid = false;
	private ImageButton mActionButton, mBackButton;
	private List<MixedDto> mListObjectsToDisplay = null;
	private List<String> mNomEmail = new ArrayList<String>();
	private Button mTVSelectFolder;
	Bundle bundle;
	Spinner spinner;
	ArrayAdapter<String> adapter;
	ArrayAdapter<MixedDto> dataAdapter;
	public static final String DATA_SELECTION_LIST = "data selection list";
	private TextView mTVSelectFoldr;
	private ArrayList<String> emailList;
	ResponseDocumentsAndFolders responseDocumentsAndFolders;
	private ResponseDocumentsAndFolders mDocumentsAndFoldersList;
	private List<NomineeDto> mUserNomineeListDtos;
	private ArrayList<MixedDto> mListOfSelectionToBeSent;
	private MixedDto mSelectedContainer;
	private DocumentDto mSelectedDocument, mDocumentToBeReplaced;
	private List<String> mListToDisplay;
	private String[] resultArr;
	private long[] unCategorizedId;
	private long[] containerId;
	/**
	 * Container ids chosen on the selection screen, refilled in onActivityResult and sent only by
	 * registerNomineeForPaidUser; it stays an empty list if nothing was picked.
	 */
	private List<Long> mContainer;
	/**
	 * The single uncategorized bin id from the last selection, or null when none was chosen or
	 * every returned id was zero.
	 */
	private Long mUnCategorizedBinDto;

	private boolean mCleanList;

	public DocumentDto getmSelectedDocument() {
		return mSelectedDocument;
	}

	public void setmSelectedDocument(DocumentDto mSelectedDocument) {
		this.mSelectedDocument = mSelectedDocument;
	}

	String text;
	/**
	 * Set in onActivityResult and consumed in onResume, so the selection list is rebuilt once for
	 * each result.
	 */
	boolean backFromChild = false;

	@SuppressWarnings({ "unchecked" })

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_nominee);
		mFirstName = (EditText) findViewById(R.id.et_firstname);
		mLastName = (EditText) findViewById(R.id.et_lastname);
		mActionButton = (ImageButton) findViewById(R.id.action_button);
		((TextView) findViewById(R.id.activity_heading)).setText(TextUtilities.getBoldText(getString(R.string.activity_heading_nominee)));
		mEmailAddress = (AutoCompleteTextView) findViewById(R.id.et_email_address);
		mTVSelectFolder = (Button) findViewById(R.id.tv_folder_selection);
		mTVSelectFoldr = (TextView)findViewById(R.id.tv_folder_select);

		mContainer = new ArrayList<Long>();

		mUserNomineeListDtos = new ArrayList<NomineeDto>();
		mTVSelectFolder.setOnClickListener(this);
		// The listener set here is replaced by the one attached below to the same view; both
		// routes end in addNewNominee.
		mActionButton.setVisibility(View.VISIBLE);
		mActionButton.setOnClickListener(this);

		((ImageButton) findViewById(R.id.action_button))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						addNewNominee();
					}
				});
		// Fills the e-mail suggestions at once from whatever list the application holds now.
		emailList = showContact();
		mBackButton = (ImageButton) findViewById(R.id.action_setting_button);
		mBackButton.setVisibility(View.VISIBLE);
		mBackButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				// The flag is set before finish() so it is in place by the time the screen closes
				// through this button; the custom animation must follow finish() to replace the
				// default transition.
				TouchDoxApplication.setFlag(true);
				finish();
				
				overridePendingTransition(R.anim.activity_back_in,R.anim.activity_back_out);

			}
		});

		// The default result for the caller: leaving by back or by the back button reports
		// RESULT_CANCELED, and only a successful register callback replaces it with RESULT_OK
		// before finishing.
		setResult(RESULT_CANCELED);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		mActionButton.setVisibility(View.GONE);
	}

	/**
	 * Fetches the invitation info of the current user and refreshes the
	 * e-mail suggestions.
	 */
	private void fetchInvitee() {
		// Slots 0–3, 5–7 and 9 are filled; slots 4 and 8 stay null.
		Object[] paramsForAsync = new Object[10];
		paramsForAsync[0] = "/subaccounts/InvitationInfo/"
				+ TouchDoxApplication.getmUserName();
		paramsForAsync[1] = TouchDoxApplication.getmUserName();
		paramsForAsync[2] = "GET";
		paramsForAsync[3] = ResponseInvitationInfo.class;
		paramsForAsync[5] = "application/json";
		paramsForAsync[6] = "application/json";
		paramsForAsync[7] = TouchDoxApplication.getmToken();
		paramsForAsync[9] = "";

		CallbackInterface cb = new CallbackInterface() {

			public void run(Object result) {
				// Both outcomes reload the suggestions, so the reply's content does not change
				// what the user sees.
				if (result != null && result instanceof ResponseInvitationInfo) {
					showContact();
				} else {
					showContact();
				}
			}
		};

		TextUtilities.RestExecAsyncTask<Void, ResponseInvitationInfo> restAsynTask = mUtils.new RestExecAsyncTask<Void, ResponseInvitationInfo>(
				cb, paramsForAsync);
		restAsynTask.execute();
	}

	public ResponseDocumentsAndFolders getmDocumentsAndFoldersList() {
		// The new instance is replaced on the next line, so the method returns the
		// responseDocumentsAndFolders object itself; each call appends another empty ContainerDto
		// and UnCategorizedBinDto to its lists, so two calls add two of each.
		mDocumentsAndFoldersList = new ResponseDocumentsAndFolders();
		mDocumentsAndFoldersList = responseDocumentsAndFolders;

		mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto()
				.getContainerDtos().add(new ContainerDto());
		mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto()
				.getUnCategorizedBinDtos().add(new UnCategorizedBinDto());
		return mDocumentsAndFoldersList;
	}

	private List<ContainerDto_> getContainerDtosList() {
		List<ContainerDto_> containerDto = null;
		List<ContainerDto> contnrDto = new HomeActivity()
				.getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto()
				.getContainerDtos();
		// Reads only the first entry's nested containers; an empty outer list makes get(0) throw
		// IndexOutOfBoundsException.
		containerDto = contnrDto.get(0).getContainerDtos();
		return containerDto;
	}

	private List<UnCategorizedBinDto_> getUncategorizedBinsList() {
		List<UnCategorizedBinDto_> uncategorizedBins = null;
		List<UnCategorizedBinDto> unCatBinSDto = new HomeActivity()
				.getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto()
				.getUnCategorizedBinDtos();
		// As with the containers, only the first bin entry's nested list is returned, and an empty
		// outer list throws.
		uncategorizedBins = unCatBinSDto.get(0).getUnCategorizedBinDtos();
		return uncategorizedBins;
	}

	/**
	 * Fills the e-mail field's suggestions with the known e-mail addresses.
	 */
	private ArrayList<String> showContact() {
		emailList = new ArrayList<String>();
		// With no stored list the adapter gets an empty list, so no suggestions appear.
		if (TouchDoxApplication.getmEmailList() != null)
			emailList = TouchDoxApplication.getmEmailList();

		adapter = new ArrayAdapter<String>(AddNominee.this,
				R.layout.row_layout, R.id.label, emailList);
		// A threshold of 1 starts suggesting after the first typed character.
		mEmailAddress.setThreshold(1);
		mEmailAddress.setAdapter(adapter);

		return emailList;
	}

	/**
	 * Add new nominee.
	 */
	private void addNewNominee() {
		// Both names are trimmed before the blank check, so "   " counts as empty and gets the
		// error mark.
		if (TextUtils.isEmpty(mFirstName.getText().toString().trim())) {
			mFirstName.setError(TextUtilities.getColoredText(
					getString(R.string.err_msg_rectify_errors), "black"));
		}
		if (TextUtils.isEmpty(mLastName.getText().toString().trim())) {
			mLastName.setError(TextUtilities.getColoredText(
					getString(R.string.err_msg_rectify_errors), "black"));
		}
		// A field passes only when getError() is null; the non-short-circuit & evaluates both
		// checks.
		boolean valid = mFirstName.getError() == null
				& mLastName.getError() == null;

		if (valid) {
			checkemail();
		} else {
			TextUtilities.showSuperToast(getApplicationContext(),
					R.string.err_msg_field_cant_blank,
					2000);
		}
	}

	private void checkemail() {
		// The address must be non-null, non-blank after trimming, and pass isEmailValid on its
		// trimmed text; a failure shows a toast and sends no request.
		if (mEmailAddress.getText() != null
				&& mEmailAddress.getText().toString().trim().length() > 0
				&& TextUtilities.isEmailValid(mEmailAddress.getText().toString()
						.trim())) {
			// Paid users send the selected containers and bin; other users send nulls for both.
			if (TouchDoxApplication.isPaid()) {
				registerNomineeForPaidUser();
			} else {
				registerNominee();
			}
		} else {
			TextUtilities.showSuperToast(getApplicationContext(),
					R.string.err_msg_enter_valid_email,
					2000);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("TouchDoxApplication.isPaid()", ":::::::::::" +TouchDoxApplication.isPaid());
		// Non-paid users never see the folder selection controls, so mContainer stays empty for
		// them.
		if(TouchDoxApplication.isPaid() == false)
		{
			mTVSelectFoldr.setVisibility(View.GONE);
			mTVSelectFolder.setVisibility(View.GONE);	
		}
		// onActivityResult runs before onResume when returning from the selection screen, so
		// resultArr is already set here.
		if (backFromChild) {
			
			backFromChild = false;
			ListView lv = (ListView) findViewById(R.id.outputList);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.row_layout,
					R.id.label, resultArr);
			lv.setAdapter(adapter);
		}
	}

	/**
	 * Asks the server whether the entered e-mail address is valid. The request
	 * runs asynchronously, so the last known result is returned.
	 */
	public boolean checkEmailValidation() {
		Object[] restParams = new Object[10];
		restParams[0] = "/userProfile/validateEmailAddress/"
				+ mEmailAddress.getText().toString().trim();
		restParams[2] = "GET";
		restParams[3] = String.class;
		restParams[5] = "application/json";
		restParams[6] = "application/json";
		restParams[7] = TouchDoxApplication.getmUserName();
		restParams[9] = "";

		CallbackInterface cb = new CallbackInterface() {

			public void run(Object result) {
				// A null result leaves mEmailAddressValid as it was; any non-null text other than
				// "true" (case ignored) sets it to false.
				if (result != null) {
					if (result.toString().equalsIgnoreCase("true")) {
						mEmailAddressValid = true;
					}else{
						mEmailAddressValid = false;
					}
				}
			}
		};

		TextUtilities.RestExecAsyncTask<Void, String> asyncTask = mUtils.new RestExecAsyncTask<Void, String>(
				cb, restParams, true, false);
		asyncTask.execute();
		return mEmailAddressValid;
	}

	/**
	 * Register a new nominee.
	 */
	private void registerNominee() {

		
		RequestUserNomineeCreateProfile createNominee = new RequestUserNomineeCreateProfile(
				mFirstName.getText().toString(),
				mLastName.getText().toString(),
				mEmailAddress.getText().toString().trim(), TouchDoxApplication.getmUserName(), null,null);		

		Object[] paramsForAsync = new Object[10];
		paramsForAsync[0] = "/subaccounts/createNomineeAccount";
		paramsForAsync[1] = createNominee;
		paramsForAsync[2] = "POST";
		paramsForAsync[3] = String.class;
		paramsForAsync[5] = "application/json";
		paramsForAsync[6] = "application/json";
		paramsForAsync[7] = TouchDoxApplication.getmToken();
		paramsForAsync[9] = "";

		CallbackInterface cb = new CallbackInterface() {

			public void run(Object result) {
				// Only the exact text "true", ignoring case, counts as success; "false" and any other
				// text show the already-invited message, null (no server was reached) an error, and
				// the screen stays open.
				if (result != null
						&& result.toString().equalsIgnoreCase("true")) {

					setResult(RESULT_OK);
					TextUtilities.showSuperToast(AddNominee.this,
							getString(R.string.nominee_added),
							2000);
					finish();
				} else if (result != null
						&& result.toString().equalsIgnoreCase("false")) {
					TextUtilities.showSuperToast(AddNominee.this,
							R.string.err_msg_email_id_already_invited,
							2000);
				} else {
					TextUtilities.showSuperToast(AddNominee.this,
							result == null ? R.string.error_occured : R.string.err_msg_email_id_already_invited,
							2000);
				}
			}
		};

		TextUtilities.RestExecAsyncTask<RequestUserNomineeCreateProfile, String> restAsynTask = mUtils.new RestExecAsyncTask<RequestUserNomineeCreateProfile, String>(
				cb, paramsForAsync);
		restAsynTask.execute();
		
	}

	/**
	 * Register a new nominee with the selected folders and uncategorized bin.
	 */
	private void registerNomineeForPaidUser() {
		RequestUserNomineeCreateProfile createNominee = new RequestUserNomineeCreateProfile(
				mFirstName.getText().toString(),
				mLastName.getText().toString(),
				mEmailAddress.getText().toString().trim(), TouchDoxApplication.getmUserName(), mContainer,mUnCategorizedBinDto);

		Object[] paramsForAsync = new Object[10];
		paramsForAsync[0] = "/subaccounts/createNomineeAccount";
		paramsForAsync[1] = createNominee;
		paramsForAsync[2] = "POST";
		paramsForAsync[3] = String.class;
		paramsForAsync[5] = "application/json";
		paramsForAsync[6] = "application/json";
		paramsForAsync[7] = TouchDoxApplication.getmToken();
		paramsForAsync[9] = "";

		CallbackInterface cb = new CallbackInterface() {

			public void run(Object result) {
				// Uses the same reply rules as registerNominee: only "true" sets RESULT_OK and
				// closes the screen, and every other reply keeps the form open for another try.
				if (result != null
						&& result.toString().equalsIgnoreCase("true")) {

					setResult(RESULT_OK);
					TextUtilities.showSuperToast(AddNominee.this,
							getString(R.string.nominee_added),
							2000);
					finish();
				} else if (result != null
						&& result.toString().equalsIgnoreCase("false")) {
					TextUtilities.showSuperToast(AddNominee.this,
							R.string.err_msg_email_id_already_invited,
							2000);
				} else {
					TextUtilities.showSuperToast(AddNominee.this,
							result == null ? R.string.error_occured : R.string.err_msg_email_id_already_invited,
							2000);
				}
			}
		};

		TextUtilities.RestExecAsyncTask<RequestUserNomineeCreateProfile, String> restAsynTask = mUtils.new RestExecAsyncTask<RequestUserNomineeCreateProfile, String>(
				cb, paramsForAsync);
		restAsynTask.execute();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Shows the text of the selected item in a long toast.
		String item = parent.getItemAtPosition(position).toString();
		Toast.makeText(parent.getContext(), "Selected: " + item,
				Toast.LENGTH_LONG).show();

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Request code 1 here is the code onActivityResult checks before reading the selection.
		case R.id.tv_folder_selection:
			Intent intent = new Intent(this,
					ListViewMultipleSelectionActivity.class);
			startActivityForResult(intent, 1);
			break;
		// Reached only if this class is still the button's listener; in both cases the same
		// validation runs.
		case R.id.action_button:
			addNewNominee();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled selection keeps the previous ids and the list from the last result.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// The three arrays come from the selection screen's extras under "selectedItems",
			// "containerId" and "unCategorizedId".
			resultArr = data.getExtras().getStringArray("selectedItems");
			containerId = data.getExtras().getLongArray("containerId");
			unCategorizedId = data.getExtras().getLongArray("unCategorizedId");
			// Zero entries are skipped and the last non-zero id wins; if every entry is zero, no
			// bin id is sent.
			mUnCategorizedBinDto = null;
			if (unCategorizedId != null) {
				// Example: unCategorizedId {0, 7, 0, 12} gives 7 and then 12, so 12 is sent.
				for (long element : unCategorizedId) {
					if (element != 0)
						mUnCategorizedBinDto = element;
					Log.d("mUnCategorizedBinDto", "" + mUnCategorizedBinDto);
				}
			}
			if (containerId != null) {
				// The previous selection is cleared before refilling, and zeros are skipped, e.g.
				// containerId {3, 0, 5} gives mContainer [3, 5]; a missing array leaves the old
				// list as it was.
				mContainer.clear();
				for (long element : containerId) {
					if (element != 0)
						mContainer.add(element);
					Log.d("containerId", "" + element);
				}
			}
			// Tells onResume to show resultArr in the output list.
			backFromChild = true;

		}
	}
}
