/*
 * Shows the signed-in user's folders and uncategorized bins as a list of names and passes a tapped
 * name to AddNominee. onCreate starts an asynchronous POST through
 * TextUtilities.RestExecAsyncTask. Its callback stores the ResponseDocumentsAndFolders with
 * setmDocumentsAndFoldersList, which stamps each document with the name of the folder or bin
 * holding it, and loadFolders then rebuilds the adapter. Until a response arrives,
 * getmDocumentsAndFoldersList supplies a placeholder whose first container group and first bin
 * group are empty, so the get(0) chains have an element to read.
 */
package com.lansatra.touchdox.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.DataManagerConstants;
import com.welravik.activities.AddNominee;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.ContainerDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.MixedDto;
import com.lansatra.touchdox.dto.RequestDocumentAndFolders;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.welravik.dto.UnCategorizedBinDto;
import com.welravik.dto.UnCategorizedBinDto_;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;

import java.util.ArrayList;
import java.util.List;

public class FolderListActivity extends BaseActivity 
{
	private ListView list;
	/**
	 * Set by init to the user's Master Bin when nothing is selected yet; stays null if no bin
	 * matches.
	 */
	private MixedDto mSelectedContainer;
	private ResponseDocumentsAndFolders mDocumentsAndFoldersList;
	private List<MixedDto> mListFolderDocumentsDtos;
	/**
	 * Holds containers first and then bins, in the same order as the name array given to the
	 * adapter, so a row position indexes both.
	 */
	private List<MixedDto> mListObjectsToDisplay = null;
	private TextUtilities mUtils;
	private ImageButton mButtonDone;
	private LinearLayout mLLYourNomineeListContainer;
	FolderList adapter;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.folder_list);
		mListFolderDocumentsDtos=new ArrayList<MixedDto>();
		mUtils = new TextUtilities(this);
		mButtonDone=new HomeActivity().getmButtonDone();

		// Folders are loaded into the list once the server responds
		fetchUserCompleteDocumentsAndFolders();

		list = (ListView) findViewById(R.id.list);
	}



	/**
	 * Merges bins and then containers into mListFolderDocumentsDtos and picks a default selection.
	 * Example: with bins "Master Bin" (owned by the signed-in user) and "Scans", the loop sets
	 * mSelectedContainer to that Master Bin. If several bins match, the last one wins because the
	 * loop never stops early.
	 */
	private void init() 
	{
		loadFolders();
		//Binds the Adapter to the ListView
		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) 
			{
				String item = (String) parent.getItemAtPosition(position);
				Intent in=new Intent(FolderListActivity.this,AddNominee.class);
				in.putExtra("Selected Item", item);
				startActivity(in);
				finish();

				Toast.makeText(FolderListActivity.this, "You Clicked at "+item, Toast.LENGTH_SHORT).show();
			}
		});

		if(getUncategorizedBinsList().size() > 0)
		{
			mListFolderDocumentsDtos.addAll(getUncategorizedBinsList());
		}

		if(mSelectedContainer == null)
		{
			for(MixedDto mDto : mListFolderDocumentsDtos)
			{
				// The instanceof check keeps the cast on the next line from failing for container
				// entries; the name match ignores case.
				if(mDto.getNotNullName().equalsIgnoreCase("Master Bin") && mDto instanceof UnCategorizedBinDto_ )
				{
					if(((UnCategorizedBinDto_)mDto).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName()))
					{
						mSelectedContainer = mDto;
					}
				}
			}
		}
		if(getContainerDtosList().size() > 0)
		{
			mListFolderDocumentsDtos.addAll(getContainerDtosList());
		}
	}



	private List<ContainerDto_> getContainerDtosList() 
	{
		// Reads the folders under the first container group; it throws if the container group list
		// is empty.
		List<ContainerDto_> list = getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos();
		return list;
	}



	private List<UnCategorizedBinDto_> getUncategorizedBinsList() 
	{
		List<UnCategorizedBinDto_> list = getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos();
		return list;
	}



	/**
	 * Rebuilds the name array from scratch on each call, so a later response replaces the rows
	 * rather than adding to them. Example: two folders and one bin give a three-element array,
	 * with the folders at 0 and 1 and the bin at 2.
	 */
	private void loadFolders() 
	{
		mListObjectsToDisplay = new ArrayList<MixedDto>(getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos());
		mListObjectsToDisplay.addAll((getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos()));
		String[] folderNamesArray = new String[mListObjectsToDisplay.size()];
		for(int i=0; i < mListObjectsToDisplay.size(); i++)
		{
			folderNamesArray[i]=mListObjectsToDisplay.get(i).getNotNullName();
			Log.d("Folder name", ""+mListObjectsToDisplay.get(i).getNotNullName());
			Log.d("Folder size", ""+mListObjectsToDisplay.size());

		}
		adapter = new FolderList(this, folderNamesArray);

		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row item is cast to String and sent under the "Selected Item" extra; this
				// activity finishes once AddNominee is started.
				String item = (String) parent.getItemAtPosition(position);
				Intent in=new Intent(FolderListActivity.this,AddNominee.class);
				in.putExtra("Selected Item", item);
				startActivity(in);
				finish();
				Toast.makeText(FolderListActivity.this, "You Clicked at "+item, Toast.LENGTH_SHORT).show();

			}
		});
		list.setAdapter(adapter);

	}



	@Override
	protected void onResume() 
	{
		super.onResume();
	}


	/**
	 * Wraps setmDocumentsAndFoldersList in a callback for fetchFolders; a null result or any other
	 * type leaves the stored data as it was.
	 */
	public void fetchUserCompleteDocumentsAndFolders() 
	{
		CallbackInterface callbackForAsync = new CallbackInterface() 
		{

			@Override
			public void run(Object result) 
			{
				if(result != null && result instanceof ResponseDocumentsAndFolders)
				{
					setmDocumentsAndFoldersList((ResponseDocumentsAndFolders)result);
					
				}

			}
		};

		fetchFolders(callbackForAsync);
	}


	/**
	 * Lazily creates a placeholder holding one empty ContainerDto and one empty
	 * UnCategorizedBinDto, so each get(0) reached through this getter finds an element before the
	 * server replies.
	 */
	public ResponseDocumentsAndFolders getmDocumentsAndFoldersList() {
		if (mDocumentsAndFoldersList == null) {
			mDocumentsAndFoldersList = new ResponseDocumentsAndFolders();
			mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto().getContainerDtos().add(new ContainerDto());
			mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().add(new UnCategorizedBinDto());
		}
		return mDocumentsAndFoldersList;
	}

	/**
	 * Walks only the first container group and the first bin group, and sets each document's
	 * virtual path to its holder's name. Example: every document in the first document group of a
	 * folder named "Tax" gets the virtual path "Tax". Holders without document groups are skipped.
	 */
	public void setmDocumentsAndFoldersList(ResponseDocumentsAndFolders mDocumentsAndFoldersList) {
		if (mDocumentsAndFoldersList != null) {
			List<ContainerDto> containerDtoList = mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto().getContainerDtos();

			if (containerDtoList != null && containerDtoList.size() > 0) {
				for (ContainerDto_ containerDto : containerDtoList.get(0).getContainerDtos()) {
					if (containerDto.getDocumentDtos() != null && containerDto.getDocumentDtos().size() > 0) {
						for (DocumentDto documentDto : containerDto.getDocumentDtos().get(0).getDocumentDtos()) {
							documentDto.setVirtualPath(containerDto.getNotNullName());
						}
					}
				}
			}

			List<UnCategorizedBinDto> unCategorizedBinDtoList = mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos();

			if (unCategorizedBinDtoList != null && unCategorizedBinDtoList.size() > 0) {

					for (UnCategorizedBinDto_ unCategorizedBin : unCategorizedBinDtoList.get(0).getUnCategorizedBinDtos()) {
						if (unCategorizedBin.getDocumentDtos() != null && unCategorizedBin.getDocumentDtos().size() > 0) {
							for (DocumentDto documentDto : unCategorizedBin.getDocumentDtos().get(0).getDocumentDtos()) {
								documentDto.setVirtualPath(unCategorizedBin.getNotNullName());
							}
						}
					}
			}
		} else {
			// The parameter shadows the field, so this rebinds the parameter, and the assignment
			// below stores the new empty response instead of null.
			mDocumentsAndFoldersList = new ResponseDocumentsAndFolders();
		}

		this.mDocumentsAndFoldersList = mDocumentsAndFoldersList;
	}

	/**
	 * Posts the user name, a "READ" value and the session token to the
	 * getUserDocumentsWithMasterBinAndPermission endpoint. RestExecAsyncTask reads the array slots
	 * by position, and slot 4 stays null.
	 */
	private void fetchFolders(final CallbackInterface callbackForAsync) {
		Log.d("MTK","METHOD START(N):getUserDocumentsWithMasterBinAndPermission()");
		RequestDocumentAndFolders mDocumentAndFolders = new RequestDocumentAndFolders(TouchDoxApplication.getmUserName(), "READ", "getUserDocumentsWithMasterBinAndPermission");
		Object[] restParams = new Object[10];
		restParams[0] = "/fetchFile/getUserDocumentsWithMasterBinAndPermission";
		restParams[1] = mDocumentAndFolders;
		restParams[2] = "POST";
		restParams[3] = ResponseDocumentsAndFolders.class;
		restParams[5] = "application/json";
		restParams[6] = "application/json";
		restParams[7] = TouchDoxApplication.getmToken();
		restParams[8] = "";
		restParams[9] = "";

		CallbackInterface callbackInterface = new CallbackInterface() {

			@Override
			public void run(Object result) 
			{
				if (result != null && result instanceof ResponseDocumentsAndFolders) 
				{
					// The wrapper callback stores the response first; this handler then stores it
					// again before rebuilding the list, and the second pass only rewrites the same
					// virtual paths.
					callbackForAsync.run(result);
					ResponseDocumentsAndFolders rawResponse = (ResponseDocumentsAndFolders) result;
					setmDocumentsAndFoldersList(rawResponse);
					loadFolders();
					Log.d("", ""+rawResponse);

				} 
				else {
					AdxDataError error = new AdxDataError();
					error.setErrorCode(AdxErrorCodeType.INTERNAL_SERVER_ERROR_CODE);
					error.setErrorMessage(DataManagerConstants.SERVER_INTERNAL_ERROR);
				}
				
			}
		};

		// The task is an inner class of TextUtilities, so it is created through the mUtils
		// instance made in onCreate; fetchFolders therefore needs onCreate to have set mUtils.
		TextUtilities.RestExecAsyncTask<RequestDocumentAndFolders, ResponseDocumentsAndFolders> t = mUtils.
				new RestExecAsyncTask<RequestDocumentAndFolders, ResponseDocumentsAndFolders>(
						callbackInterface, restParams);
		t.execute();
		}

}
