/*
 * Lets the signed-in owner choose which folders a nominee may read, and saves that choice to the
 * server. onCreate fills in the nominee's name and email from the intent extras. It then starts an
 * asynchronous GET of the nominee's current container permissions; their folder names fill the
 * list and their ids are kept as the previous state. The folder button opens a multi-selection
 * screen, whose result onActivityResult stores and onResume shows. The action button compares the
 * previous state with the new selection, builds revoke and read-grant entries, and sends them in
 * one PUT whose answer closes the screen.
 */
package com.lansatra.touchdox.activities.settings;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lansatra.welravik.R;
import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.activities.ListViewMultipleSelectionActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.PermissionAssignmentDto;
import com.lansatra.touchdox.dto.RequestGetPermission;
import com.lansatra.touchdox.dto.ResponseFetchPermission;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;

import java.util.ArrayList;
import java.util.List;

public class ManageNomineeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Non-zero container ids from every successful pick are appended here, and this list is not
	 * cleared between picks.
	 */
	private List<Long> mContainer;
	private TextView mETFirstName;
	private TextView mETLastName;
	private TextView mETEmail;
	private PermissionAssignmentDto permissionDto;
	/**
	 * Uncategorized bin id from the latest pick, or null when that pick held none; it is compared
	 * with mUnCategorizedBinId to decide whether to revoke the old bin.
	 */
	private Long mUnCategorizedBinDto;
	private Button mTVSelectFolder;
	private List<String> resultArr;
	private String[] resultAr;
	/**
	 * Static, so it is shared by every instance; the folder button sets it to true just before the
	 * selection screen starts.
	 */
	public static boolean flag = false;
	private ImageButton mActionButton;
	private TextUtilities mUtils;
	private List<PermissionAssignmentDto> mUserNomineePermission;
	private ArrayList<String> resFolder = new ArrayList<String>();
	/**
	 * Raw arrays from the latest pick; both stay null until a pick returns RESULT_OK, and the
	 * action handler treats a null containerId as no new selection.
	 */
	private long[] unCategorizedId;
	private long[] containerId;
	/**
	 * Bin id the nominee already had: the last non-null one among the fetched permissions.
	 */
	private Long mUnCategorizedBinId;
	/**
	 * Container ids the nominee already had, taken from the fetch; the action handler revokes
	 * those missing from the new pick.
	 */
	private List<Long> mContainerId = new ArrayList<Long>();
	private String userName;
	private static boolean mCon;
	private ImageButton mBackButton;

	public static boolean ismCon() {
		return mCon;
	}

	public static void setmCon(boolean mCon) {
		ManageNomineeActivity.mCon = mCon;
	}

	public static boolean isFlag() {
		return flag;
	}

	public static void setFlag(boolean flag) {
		ManageNomineeActivity.flag = flag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextUtilities.debugLog("ManageNomineeActivity start");
		setContentView(R.layout.manage_nominee);
		mETFirstName = (TextView) findViewById(R.id.et_firstname);
		mETLastName = (TextView) findViewById(R.id.et_lastname);
		mETEmail = (TextView) findViewById(R.id.et_email);
		mTVSelectFolder = (Button) findViewById(R.id.tv_folder_selection);
		mUtils = new TextUtilities(ManageNomineeActivity.this);
		resultArr = new ArrayList<String>();
		mContainer = new ArrayList<Long>();
		mActionButton = (ImageButton) findViewById(R.id.action_button);
		Intent intent = getIntent();
		// getExtras() must not be null, so the starting screen has to pass these extras.
		String fn = intent.getExtras().getString("First_Name");
		String ln = intent.getExtras().getString("Last_Name");
		String em = intent.getExtras().getString("Email_Id");
		userName = intent.getExtras().getString("UserName");

		mETFirstName.setText(fn);
		mETLastName.setText(ln);
		mETEmail.setText(em);
		mTVSelectFolder.setOnClickListener(this);
		mActionButton.setOnClickListener(this);
		fetchUserNomineePermission();
		mBackButton = (ImageButton) findViewById(R.id.action_setting_button);
		mBackButton.setVisibility(View.VISIBLE);
		mBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);

			}
		});

	}

	/*
	 * Fetching all nominee permission who have nominee permission for a user
	 * And showing in listview
	 */
	private void fetchUserNomineePermission() {
		// The path names the logged-in owner first and the nominee second; the array gives the
		// path first, and the HTTP method and expected response type in its third and fourth
		// slots.
		Object[] restParams = new Object[] { "/subaccounts/getContainerPermission/"
				+ TouchDoxApplication.getmUserName() + "/" + userName, TouchDoxApplication.getmUserName(), "GET",
				ResponseFetchPermission.class, null, "application/json", "application/json",
				TouchDoxApplication.getmToken(), null, "",
		};

		CallbackInterface callbackInterface = new CallbackInterface() {

			@Override
			public void run(Object result) {
				// Any other result leaves the list empty and the previous state unset, so no
				// revokes can be built later.
				if (result != null && result instanceof ResponseFetchPermission) {
					mUserNomineePermission = ((ResponseFetchPermission) result).getPermissionAssignmentDto();

					for (PermissionAssignmentDto perDto : mUserNomineePermission) {

						resultArr.add(perDto.getContainerName());
						resFolder.add(perDto.getContainerName());
						if (perDto.getContainerId() != null) {
							mContainerId.add(perDto.getContainerId());
						}
						if (perDto.getUncategorizedBinId() != null) {
							// A later entry with a bin id overwrites an earlier one.
							mUnCategorizedBinId = perDto.getUncategorizedBinId();
						}

					}
					// Runs only after the response arrives, because the request is asynchronous
					// and the list is filled in this callback.
					showfolder();
				}
			}
		};

		TextUtilities.RestExecAsyncTask<Void, ResponseFetchPermission> asyncTask = mUtils.new RestExecAsyncTask<Void, ResponseFetchPermission>(
				callbackInterface, restParams);
		asyncTask.execute();
	}

	protected void showfolder() {
		if (resultArr != null) {
			ListView lv = (ListView) findViewById(R.id.outputList);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.row_layout, R.id.label, resultArr);
			lv.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.action_button:
			/*
			 * Revoke read access for previously permitted folders
			 * that are no longer selected.
			 */
			if (containerId != null) {
				// Example: previous ids [5, 7] and new pick [7, 9, 0] revoke 5 here; the grant
				// loop below then grants 7 and 9 and skips 0.
				for (Long container : mContainerId) {
					// This local flag hides the static field; it stays true while the container is
					// not found in the new pick.
					boolean flag = true;

					if (container != null) {
						for (Long nCon : containerId) {
							// Zero entries in the pick are skipped, and equals compares the boxed
							// value, so 7L matches 7.
							if (nCon != 0 && container.equals(nCon)) {
								flag = false;

							}
						}
						if (flag) {

							permissionDto = new PermissionAssignmentDto();
							permissionDto.setOwnerUserName(TouchDoxApplication.getmUserName());
							permissionDto.setPermissionReceiverUserName(userName);
							permissionDto.setContainerId(container);
							permissionDto.setCanRead(false);
							permissionDto.setCanWrite(false);
							permissionDto.setCanUpload(false);
							permissions.add(permissionDto);
						}
					}

				}
			}

			if (containerId != null && unCategorizedId != null) {
				// A null new bin makes equals false, so an old bin 3 with no bin picked is
				// revoked; an unchanged bin is left alone.
				if (mUnCategorizedBinId != null && !mUnCategorizedBinId.equals(mUnCategorizedBinDto)) {

					permissionDto = new PermissionAssignmentDto();
					permissionDto.setOwnerUserName(TouchDoxApplication.getmUserName());
					permissionDto.setPermissionReceiverUserName(userName);
					permissionDto.setUncategorizedBinId(mUnCategorizedBinId);
					permissionDto.setCanRead(false);
					permissionDto.setCanWrite(false);
					permissionDto.setCanUpload(false);
					permissions.add(permissionDto);
				}
			}

			if (containerId != null) {
				// Every non-zero picked container gets read-only access, including ones the
				// nominee already had.
				for (long container : containerId) {

					if (container != 0) {
						permissionDto = new PermissionAssignmentDto();
						permissionDto.setOwnerUserName(TouchDoxApplication.getmUserName());
						permissionDto.setPermissionReceiverUserName(userName);
						permissionDto.setContainerId(container);
						permissionDto.setCanRead(true);
						permissionDto.setCanWrite(false);
						permissionDto.setCanUpload(false);
						permissions.add(permissionDto);
					}
				}
			}

			// Before any pick returns, containerId and mUnCategorizedBinDto are both null, so none
			// of the blocks above adds entries.
			if (mUnCategorizedBinDto != null) {
				permissionDto = new PermissionAssignmentDto();
				permissionDto.setOwnerUserName(TouchDoxApplication.getmUserName());
				permissionDto.setPermissionReceiverUserName(userName);
				permissionDto.setUncategorizedBinId(mUnCategorizedBinDto);
				permissionDto.setCanRead(true);
				permissionDto.setCanWrite(false);
				permissionDto.setCanUpload(false);
				permissions.add(permissionDto);
			}
			updateFolderPermission();

			break;
		case R.id.tv_folder_selection:
			Intent intent = new Intent(this, ListViewMultipleSelectionActivity.class);
			// toArray fills the presized array with the fetched folder names, which the selection
			// screen receives as previousFolder.
			String[] fold = new String[resFolder.size()];
			fold = resFolder.toArray(fold);
			if (fold != null) {
				intent.putExtra("previousFolder", fold);
				setFlag(true);
			}
			// Request code 1 is the only one onActivityResult handles.
			startActivityForResult(intent, 1);
			break;
		}

	}

	/**
	 * Holds the entries the action handler adds, with revokes before grants, and is sent whole by
	 * updateFolderPermission.
	 */
	private List<PermissionAssignmentDto> permissions = new ArrayList<PermissionAssignmentDto>();

	// update nominee folder permission of loggedInUser
	private void updateFolderPermission() {
		// One request carries owner, nominee and all entries, so revokes and grants are applied
		// together.
		RequestGetPermission requestPermission = new RequestGetPermission(TouchDoxApplication.getmUserName(), userName,
				permissions);

		Object[] paramsForAsync = new Object[] { "/subaccounts/updateFilePermissions", requestPermission, "PUT",
				String.class, null, "application/json", "application/json", TouchDoxApplication.getmToken(), null, "" };

		CallbackInterface callbackInterface = new CallbackInterface() {

			@Override
			public void run(Object result) {
				// The server answers with the text "true" or "false"; "true" closes the screen with
				// RESULT_OK, "false" tells of the error and closes it with RESULT_CANCELED, as any
				// other answer, including null, closes it.
				if (result != null && result.toString().equalsIgnoreCase("true")) {
					setResult(RESULT_OK);
					TextUtilities.showSuperToast(ManageNomineeActivity.this, getString(R.string.folder_update), 2000);
					finish();
				} else if (result != null && result.toString().equalsIgnoreCase("false")) {
					TextUtilities.showSuperToast(ManageNomineeActivity.this, R.string.error_occured, 2000);
					setResult(RESULT_CANCELED);
					finish();
				} else {
					setResult(RESULT_CANCELED);
					finish();

				}

			}
		};

		TextUtilities.RestExecAsyncTask<RequestGetPermission, String> restAsynTask = mUtils.new RestExecAsyncTask<RequestGetPermission, String>(
				callbackInterface, paramsForAsync);

		restAsynTask.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				resultAr = data.getExtras().getStringArray("selectedItems");
				containerId = data.getExtras().getLongArray("containerId");
				unCategorizedId = data.getExtras().getLongArray("unCategorizedId");
				// Reset first so that a pick without a bin clears the previous one; if several
				// entries are non-zero, the last one wins.
				mUnCategorizedBinDto = null;
				if (unCategorizedId != null) {
					for (long container : unCategorizedId) {
						if (container != 0) {
							mUnCategorizedBinDto = container;
						}
						Log.d("mUnCategorizedBinDto", "" + mUnCategorizedBinDto);
					}
				}

				if (containerId != null) {
					for (long container : containerId) {
						if (container != 0) {
							mContainer.add(container);
						}
						Log.d("containerId", "" + container);
					}
				}
				// Marks the result so that the following onResume shows the new selection in the
				// list.
				backFromChild = true;
			}
		}

	}

	boolean backFromChild = false;

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared at once so that later resumes without a new pick keep the list as it is.
		if (backFromChild) {
			backFromChild = false;
			ListView lv = (ListView) findViewById(R.id.outputList);
			// The list now shows the picked names from selectedItems instead of the fetched folder
			// names.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.row_layout, R.id.label, resultAr);
			lv.setAdapter(adapter);
		}
	}

}
