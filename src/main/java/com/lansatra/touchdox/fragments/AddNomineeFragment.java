/*
 * Shows a form for a nominee's first name, last name and email address, plus a folder-selection
 * text view. Tapping the folder text sends the current container selection, as a one-item
 * parcelable list under DATA_SELECTION_LIST, to a SelectFolderClipLocationFragment that replaces
 * this one in the container with back-stack support. The shared click listener also routes an
 * action-button id to name validation, which marks empty name fields with an error and shows a
 * toast when any field still carries an error. onCreateView must run first, since it creates the
 * views, the listener and the selection list the other methods use.
 */
package com.lansatra.touchdox.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lansatra.welravik.R;
import com.lansatra.touchdox.activities.HomeActivity;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.MixedDto;
import com.welravik.utils.TextUtilities;

import java.util.ArrayList;
import java.util.List;

public class AddNomineeFragment extends BaseFragment {

	private EditText mFirstName, mLastName, mEmailAddress;
	private MyOnClickListener clickListener;
	private TextUtilities mUtils;

	private TextView mTVSelectFolder;
	private MixedDto mSelectedContainer;
	private ArrayList<MixedDto> mListOfSelectionToBeSent;

	public static final String DATA_SELECTION_LIST = "data selection list";
	private boolean mEmailAddressValid = false;
	private DocumentDto mSelectedDocument;
	private DocumentDto mDocumentToBeReplaced;
	private boolean mCleanList;
	private List<MixedDto> mListObjectsToDisplay = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootview = getLayoutInflater(savedInstanceState).inflate(R.layout.activity_add_nominee, container, false);

		clickListener = new MyOnClickListener();
		mUtils = new HomeActivity().getmUtils();

		mFirstName = (EditText) rootview.findViewById(R.id.et_firstname);
		mLastName = (EditText) rootview.findViewById(R.id.et_lastname);
		// Created once here so moveToFolderSelection can reuse the same list; it is cleared before
		// each use.
		mListOfSelectionToBeSent = new ArrayList<>();
		mEmailAddress = (EditText) rootview.findViewById(R.id.et_email_address);

		mTVSelectFolder = (TextView) rootview.findViewById(R.id.tv_folder_selection);
		rootview.findViewById(R.id.tv_folder_selection).setOnClickListener(clickListener);
		return rootview;

	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
				case R.id.action_button:
					addNewNominee();
					break;
				case R.id.tv_folder_selection:
					moveToFolderSelection();
					break;
				default:
					break;
			}
		}

	}

	private void moveToFolderSelection() {
		SelectFolderClipLocationFragment fragment = new SelectFolderClipLocationFragment();
		Bundle args = new Bundle();

		args.putString(getResources().getString(R.string.tag_bundle_currentoperation), getResources().getString(R.string.select_folder));

		// Clearing first keeps the list at exactly one entry, however many times the folder text
		// is tapped.
		mListOfSelectionToBeSent.clear();
		mListOfSelectionToBeSent.add(mSelectedContainer);

		args.putParcelableArrayList(DATA_SELECTION_LIST, mListOfSelectionToBeSent);

		fragment.setArguments(args);
		mCleanList = false;

		replaceFragment(fragment);

	}

	public void replaceFragment(SelectFolderClipLocationFragment fragment) {

		FragmentTransaction ft = new HomeActivity().mFragmentManager.beginTransaction();
		ft.setCustomAnimations(com.scanlibrary.R.anim.anim_fragment_out, com.scanlibrary.R.anim.anim_fragment_in);
		ft.replace(R.id.flFragmentContainer, fragment);
		// Adding to the back stack lets Back restore this form instead of leaving the screen.
		ft.addToBackStack(null);
		ft.commit();
	}

	private void addNewNominee() {
		boolean allFieldsOK = true;
		// trim() makes a field holding only spaces count as empty.
		if (TextUtils.isEmpty(mFirstName.getText().toString().trim())) {
			mFirstName.setError(TextUtilities.getColoredText(getString(R.string.err_msg_please_enter_username), "black"));
		}

		if (TextUtils.isEmpty(mLastName.getText().toString().trim())) {
			mLastName.setError(TextUtilities.getColoredText(getString(R.string.err_msg_please_enter_username), "black"));
		}
		// Validity is read back from the fields' error state, so an error already shown on a field
		// also fails the check; the non-short-circuit & evaluates both fields.
		allFieldsOK = allFieldsOK & (mFirstName.getError() == null);
		allFieldsOK = allFieldsOK & (mLastName.getError() == null);

		if (!allFieldsOK) {
			TextUtilities.showSuperToast(getActivity(), "please remove all err.", 2000);
		}

	}

	private void loadFolders() {
		// get(0) on either nested list throws if that list is empty; uncategorized entries are
		// appended after the containers.
		mListObjectsToDisplay = new ArrayList<MixedDto>(new HomeActivity().getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos());
		mListObjectsToDisplay.addAll((new HomeActivity().getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos()));

	}

}
