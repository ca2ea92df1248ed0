/*
 * Shows one stored location: its name and a list of the documents filed there. On the first view
 * creation, the location id from the arguments does two things. It looks up the coordinate through
 * the host activity. It also starts an asynchronous document fetch, whose callback refills the
 * shared list and refreshes the adapter. Tapping the modify icon or a document replaces this
 * fragment in the host container and adds the swap to the back stack.
 */
package com.lansatra.touchdox.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lansatra.welravik.R;
import com.lansatra.touchdox.activities.HomeActivity;
import com.welravik.dto.DocumentDto;
import com.welravik.dto.PhysicalCoordinateDto_;
import com.lansatra.touchdox.dto.ResponseFindDocumentBelongingToCoordinate;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;

import java.util.ArrayList;
import java.util.List;

public class ShowLocationFragment extends BaseFragment{
	
	private HomeActivity mHomeActivity;
	
	private List<DocumentDto> mDocumentDtos; 
	
	private ImageView mIVModifyIcon;
	private ListView mLVDocumentList;
	private DocumentListAdapter mDocumentListAdapter;
	private PhysicalCoordinateDto_ mPhysicalCoordinateDto_;
	private TextUtilities mUtils;
	private long mLocationId;
	/**
	 * Argument key for the location id, stored as a long; Bundle.getLong yields 0 when the key is
	 * absent.
	 */
	public static final String LOCATION_ID = "location id";
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TextUtilities.debugLog("ShowLocationFragment start");
		View view = inflater.inflate(R.layout.fragment_show_location, container, false);
		// The host must be a HomeActivity, since it supplies the utilities, the coordinate lookup
		// and the fragment manager used below.
		mHomeActivity = (HomeActivity) getActivity();
		mHomeActivity.setFragmentTitle(getActivity().getString(R.string.fragment_title_location));
		mUtils = mHomeActivity.getmUtils();
		mDocumentListAdapter = new DocumentListAdapter();
		mIVModifyIcon = (ImageView)view.findViewById(R.id.iv_modify_container_clip_location);
		mIVModifyIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				modifyLocation();
			}
		});
		mLVDocumentList = (ListView)view.findViewById(R.id.lv_document_list);
		mLVDocumentList.setAdapter(mDocumentListAdapter);
		mLVDocumentList.setOnItemClickListener(new DocumentItemClickListener());
		// Fields outlive the view when this fragment returns from the back stack, so the fetch and
		// the lookup run only on the first creation. Later passes reuse the same list and
		// coordinate.
		if (mDocumentDtos == null) {
			mDocumentDtos = new ArrayList<DocumentDto>();
			mLocationId = getArguments().getLong(LOCATION_ID);
			mUtils.fetchDocumentsBelongingToLocation(mLocationId, mCallbackInterface);
			// The coordinate is read only here, yet the name label below is set on every pass, so
			// later passes depend on this first assignment.
			mPhysicalCoordinateDto_ = mHomeActivity.getPhysicalCoordinateForId(mLocationId);
		}
		((TextView)view.findViewById(R.id.tv_name_container_clip_location)).setText(mPhysicalCoordinateDto_.getName());
		
		return view;
	}

	/*
	 * Receives the documents associated with the location.
	 */

	CallbackInterface mCallbackInterface = new CallbackInterface() {
		
		@Override
		public void run(Object objResult) {
			// A null result or any other result type leaves the list as it was.
			if (objResult != null && objResult instanceof ResponseFindDocumentBelongingToCoordinate) {
				// The list is cleared and refilled in place because the adapter reads this same
				// instance. Only the document list of the first entry in the response's nested
				// collection is taken.
				mDocumentDtos.clear();
				mDocumentDtos.addAll(((ResponseFindDocumentBelongingToCoordinate) objResult).getCollectionOfUserDocumentsDto().getDocumentDtos().get(0).getDocumentDtos());
				mDocumentListAdapter.notifyDataSetChanged();
			}
		}
	}; 
	
	
	/*
	 * Modify location (using the Add location fragment)
	 */
	
	private void modifyLocation () {
		AddModifyLocationFragment modifyLocationFragment = new AddModifyLocationFragment();
		Bundle args = new Bundle();
		// The edit screen receives the coordinate object itself, under the key "location to
		// modify".
		args.putParcelable("location to modify", mPhysicalCoordinateDto_);
		modifyLocationFragment.setArguments(args);
		FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.flFragmentContainer, modifyLocationFragment);
		// The back-stack entry lets Back restore this fragment, which then rebuilds its view
		// without fetching again.
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	
	/*
	 * List adapter for displaying the list of documents in the location.
	 */
	
	private class DocumentListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Returns zero while the list has not been created yet.
			return (mDocumentDtos == null) ? 0 : mDocumentDtos.size();
		}
		@Override
		public Object getItem(int position) {
			return mDocumentDtos.get(position);
		}
		@Override
		public long getItemId(int position) {
			// Every row reports id 0; clicks are resolved through the row tag, not the id.
			return 0;
		}
		/**
		 * Initialised when the adapter is constructed, which happens in onCreateView after the
		 * fragment is attached.
		 */
		LayoutInflater inflater = getLayoutInflater(null);
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.item_simple_list_view, parent, false);
			DocumentDto item = (DocumentDto) getItem(position);
			// The row layout's root must be a TextView, with the file icon drawn on its left.
			TextView tv = (TextView)view;
			tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fileicon, 0 ,0 , 0);
			tv.setText(item.getNotNullName());
			// The tag carries the DocumentDto so the click listener can read it back from the
			// tapped row.
			view.setTag(item);
			return view;
		}
	}

	/*
	 * Implement clicking of the document in the list
	 */
	
	private class DocumentItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			showFile((DocumentDto)view.getTag());
		}
		
	}
	
	/*
	 * Show document.
	 */
	
	private void showFile(DocumentDto documentDto) {
		DocumentDetailFragmentNew documentDetailFragmentNew1 = new DocumentDetailFragmentNew();
		Bundle args = new Bundle();
		args.putParcelable("selected document dto", documentDto);
		documentDetailFragmentNew1.setArguments(args);
		FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
		// The tag "DocumentDetailFragmentNew" lets the detail fragment be found later through the
		// fragment manager.
		fragmentTransaction.replace(R.id.flFragmentContainer, documentDetailFragmentNew1, "DocumentDetailFragmentNew");
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}
}
