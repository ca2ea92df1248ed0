/*
 * Lets the signed-in user pick several of their own folders and the master bin from a
 * multiple-choice list, then returns the picked names and ids to the caller. onCreate starts an
 * asynchronous REST fetch of the user's documents and folders. Its callback stores the response
 * and calls loadFolders, which filters the tree into the mFolder name-to-id table and binds the
 * names to the list. When the button is tapped, onClick maps each checked name back to its id
 * through mFolder and finishes with RESULT_OK.
 */
package com.lansatra.touchdox.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.DataManagerConstants;
import com.lansatra.touchdox.activities.settings.ManageNomineeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.ContainerDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.DocumentDtosWrapper2;
import com.lansatra.touchdox.dto.MixedDto;
import com.lansatra.touchdox.dto.RequestDocumentAndFolders;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.welravik.dto.UnCategorizedBinDto;
import com.welravik.dto.UnCategorizedBinDto_;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class ListViewMultipleSelectionActivity extends Activity implements View.OnClickListener{
	ArrayAdapter<String> adapter;
	ListView listView;
	Button button;
	Set<String>key;
	Set<String> keys;
	private ResponseDocumentsAndFolders mDocumentsAndFoldersList;
	private TextUtilities mUtils;
	List<String> myList;
	private String[] myPreviousFolder;
	private List<MixedDto> mListObjectsToDisplay = null;
	private List<MixedDto> mListFoldersToDisplay = null;
	/**
	 * Names passed in as previousFolder; stays an empty list unless the nominee flag is set and
	 * the extra is present.
	 */
	private List<String> myFold = new ArrayList<String>();
	
	 /**
	  * Name-to-id table that loadFolders fills and onClick reads; because it is keyed by name, two
	  * accepted objects with the same name keep only the id put last, and Hashtable ordering, not
	  * server order, decides the order of the list rows.
	  */
	 Hashtable<String ,Long> mFolder = new Hashtable<String, Long>();
	HashMap< String,Long > mSelectedFolderId = new HashMap<String, Long>();
	ArrayList<String> myFinalList = new ArrayList<String>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		mUtils = new TextUtilities(this);
		 // The fetch completes later through a callback that calls loadFolders, which uses
		 // listView, so findViewsById must have assigned the views before the response is handled.
		 fetchUserCompleteDocumentsAndFolders();
		findViewsById();
		if(ManageNomineeActivity.isFlag()) {
			Intent intent1 = getIntent();
			if(intent1.getExtras() != null) {
				 myPreviousFolder = intent1.getExtras().getStringArray("previousFolder");
				 if(myPreviousFolder != null) {
					 myFold = Arrays.asList(myPreviousFolder);
				 }
				 
			}
		}
		
		
		button.setOnClickListener(this);
	}

	private void findViewsById() {
		listView = (ListView) findViewById(R.id.list);
		button = (Button) findViewById(R.id.testbutton);
	}

	@Override
	public void onClick(View v) {
		
		// Keys come back in ascending position order, so selectedItems keeps list order; an entry
		// can hold false for a row that was unchecked, which the valueAt test drops.
		SparseBooleanArray checked = listView.getCheckedItemPositions();
	    ArrayList<String> selectedItems = new ArrayList<String>();
	    for (int i = 0; i < checked.size(); i++) {
	        // Item position in adapter
	        int position = checked.keyAt(i);
	        // Add item if it is checked
	        if (checked.valueAt(i))
	            selectedItems.add(adapter.getItem(position));
	    }
	    String[] outputStrArr = new String[selectedItems.size()];
	    // Three parallel arrays indexed like selectedItems; each id goes into exactly one of the
	    // two id arrays and the other keeps 0, e.g. selecting Master Bin (id 7) then Tax (id 12)
	    // gives unCategorizedId [7, 0] and containerId [0, 12].
	    long[] containerId = new long[selectedItems.size()];
	    long[] unCategorizedId = new long[selectedItems.size()];
	    for (int i = 0; i < selectedItems.size(); i++) {
	    	
	    	
	       outputStrArr[i] = selectedItems.get(i);
	      // The case-insensitive match mirrors loadFolders, which stores the master bin under its
	      // own name; every listed name was taken from mFolder's keys, so the lookup finds an id.
	      if(outputStrArr[i].equalsIgnoreCase("Master Bin")) {
	    	  unCategorizedId[i] =mFolder.get(outputStrArr[i]);
	      }
	      else {
	       containerId[i] = mFolder.get(outputStrArr[i]);
	      }
	    	
	    	
	       
	    }
	    
	 // Return the selected folders to the calling activity.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("containerId",containerId);
        returnIntent.putExtra("selectedItems",outputStrArr);
        returnIntent.putExtra("unCategorizedId",unCategorizedId);
        // All three extras have one entry per checked row; with nothing checked they are empty
        // arrays.
        setResult(RESULT_OK,returnIntent);   
        finish(); 
		
	}
	
	
	
	/** fetchUserCompleteDocumentsAndFolders()
	 *  Fetches the user's documents and folders and stores the response.
	 */
	 public void fetchUserCompleteDocumentsAndFolders() {
	        // Only a ResponseDocumentsAndFolders result is stored; null or any other result is
	        // ignored here.
	        CallbackInterface callbackForAsync = new CallbackInterface() {
	            @Override
	            public void run(Object result) {
	                if (result != null && result instanceof ResponseDocumentsAndFolders) {
	                	setmDocumentsAndFoldersList(( ResponseDocumentsAndFolders)result) ;
	                } 
	                }
	        };
	      fetchFolders(callbackForAsync);
	    }

	    /**
	     * Fetch folder list and adding to list
	     */
	    private void fetchFolders(final CallbackInterface callbackForAsync) {
	    	Log.d("MTK", "METHOD START(N):getUserDocumentsWithMasterBinAndPermission()");
	        // The request carries the current user name, the READ permission and the service name
	        // the endpoint expects.
	        RequestDocumentAndFolders documentsAndFoldersRequest = new RequestDocumentAndFolders(TouchDoxApplication.getmUserName(),"READ",//passing as read permission
	        		"getUserDocumentsWithMasterBinAndPermission");// service name
	        // Positional slots: 0 path, 1 request body, 2 HTTP method, 3 response class, 5 and 6
	        // content types, 7 session token; slot 4 is never assigned and stays null.
	        Object[] restParams = new Object[10];
	        restParams[0] = "/fetchFile/getUserDocumentsWithMasterBinAndPermission";//Webservice URL
	        restParams[1] = documentsAndFoldersRequest;
	        restParams[2] = "POST";
	        restParams[3] = ResponseDocumentsAndFolders.class;
	        restParams[5] = "application/json";//http header
	        restParams[6] = "application/json";//used for response
	        restParams[7] = TouchDoxApplication.getmToken();
	        restParams[8] = "";
	        restParams[9] = "";
	        TextUtilities.RestExecAsyncTask<RequestDocumentAndFolders, ResponseDocumentsAndFolders> asyncTask = mUtils.new RestExecAsyncTask<>(new CallbackInterface() {
	            @Override
	            public void run(Object result) {
	                // Only a non-null ResponseDocumentsAndFolders fills the list; the response is
	                // stored first so loadFolders can read it back through
	                // getmDocumentsAndFoldersList.
	                if (result != null && result instanceof ResponseDocumentsAndFolders) {
	                    callbackForAsync.run(result);
	                    ResponseDocumentsAndFolders responseDocumentAndFolders = (ResponseDocumentsAndFolders) result;
	                    setmDocumentsAndFoldersList(responseDocumentAndFolders);
	                    loadFolders();
	                    Log.d("", "" + responseDocumentAndFolders);

	                } else {
	                    AdxDataError dataError = new AdxDataError();
	                    dataError.setErrorCode(AdxErrorCodeType.INTERNAL_SERVER_ERROR_CODE);
	                    dataError.setErrorMessage(DataManagerConstants.SERVER_INTERNAL_ERROR);
	                }
	            }
	        }, restParams);
	        // The request travels in restParams[1], so the task is started with an empty argument
	        // array.
	        asyncTask.execute(new RequestDocumentAndFolders[0]);
	    }

	    /**
	     * Each call walks the stored tree and sets the virtual path of the current user's
	     * documents to the name of the folder or bin holding them, so the tree is rewritten on
	     * every read and repeated calls set the same values again; a null store is replaced by an
	     * empty response, so the result is never null.
	     */
	    public ResponseDocumentsAndFolders getmDocumentsAndFoldersList() {

	        if(mDocumentsAndFoldersList != null) {
	            List<ContainerDto> containerDtos = mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto()
	                    .getContainerDtos();

	            //Get master node.
	            if (containerDtos != null && containerDtos.size() > 0) {
	                // Only the first top-level container is walked; inside a matching child only
	                // its first nested document group is used.
	                List<ContainerDto_> level1ContainerDtos = containerDtos.get(0).getContainerDtos();

	                for (ContainerDto_ container1Dto : level1ContainerDtos) {
	                    // A child counts only if its name equals the current user name and it
	                    // holds at least one document group.
	                    if (container1Dto.getNotNullName().equals(TouchDoxApplication.getmUserName())
	                            && container1Dto.getDocumentDtos().size() > 0) {
	                        List<DocumentDto> documentDtos1 = container1Dto.getDocumentDtos().get(0).getDocumentDtos();
	                        for (DocumentDto documentDto : documentDtos1) {
	                            if (documentDto.getUserName().equals(TouchDoxApplication.getmUserName())) {
	                                documentDto.setVirtualPath(container1Dto.getNotNullName());
	                            }
	                        }
	                    }
	                }
	            }

	            List<UnCategorizedBinDto> unCategorizedBinDtos = mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto()
	                    .getUnCategorizedBinDtos();
	            if (unCategorizedBinDtos != null && unCategorizedBinDtos.size() > 0) {
	                // Unlike the container branch, every bin under the first entry is walked
	                // whatever its name; only documents owned by the current user get that bin's
	                // name as their virtual path.
	                List<UnCategorizedBinDto_> unCategorizedBinDtos2 = unCategorizedBinDtos.get
	                        (0).getUnCategorizedBinDtos();

	                for (UnCategorizedBinDto_ unCategorizedBinDto : unCategorizedBinDtos2) {
	                    if(unCategorizedBinDto.getDocumentDtos() != null && unCategorizedBinDto.getDocumentDtos().size()>0) {
	                        List<DocumentDto> documentDtos2 = unCategorizedBinDto.getDocumentDtos().get(0).getDocumentDtos();
	                        for (DocumentDto documentDto : documentDtos2) {
	                            if (documentDto.getUserName().equals(TouchDoxApplication.getmUserName())) {
	                                documentDto.setVirtualPath(unCategorizedBinDto.getNotNullName());
	                            }
	                        }
	                    }
	                }

	            }
	        }
	        else {
	            mDocumentsAndFoldersList = new ResponseDocumentsAndFolders();   //case for empty response
	        }


	        return  mDocumentsAndFoldersList;
	    }

	    public void setmDocumentsAndFoldersList(ResponseDocumentsAndFolders mDocumentsAndFoldersList) {
	        // A null response is replaced by one holding a single empty container and a single
	        // empty bin, so the size checks in loadFolders pass and get(0) has an element to
	        // return.
	        if (mDocumentsAndFoldersList == null) {
	            mDocumentsAndFoldersList = new ResponseDocumentsAndFolders();
	            mDocumentsAndFoldersList .getUserDocumentWithMasterBinDto().getContainerDtos().add(new ContainerDto());
	            mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().add(new UnCategorizedBinDto());
	        }
	        this.mDocumentsAndFoldersList = mDocumentsAndFoldersList;
	    }

	    /** filter method to filter objects of List.
	     * 
	     * @param folderObjects.
	     */
		private void filter(List<MixedDto> folderObjects) {

	                if(getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto()
	                        .getContainerDtos().get(0).getContainerDtos().get(0).getUserName()
	                        .equals(TouchDoxApplication.getmUserName())) {
	                }
	        
		}
		/** loadFolders method()
		 *  Loads the user's folders and the master bin into the list view.
		 */
		
		private void loadFolders() {

	        // The first container's children seed the display list, with an empty list when there
	        // is no container; the first bin's children are appended after them.
	        if(getmDocumentsAndFoldersList() .getUserDocumentWithMasterBinDto()
	                .getContainerDtos().size()>0) { //This is to avoid exception

	            mListObjectsToDisplay = new ArrayList<MixedDto>(getmDocumentsAndFoldersList()
	                    .getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos());

	        } else {
	            mListObjectsToDisplay= new ArrayList<MixedDto>();
	        }

	        if(getmDocumentsAndFoldersList() .getUserDocumentWithMasterBinDto()
	                .getUnCategorizedBinDtos().size() > 0) {

	            mListObjectsToDisplay.addAll(getmDocumentsAndFoldersList()
	                    .getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos());
		}
		
		List<MixedDto> myFolders = new ArrayList<MixedDto>();
		  for(MixedDto mix : mListObjectsToDisplay) {
			  // An entry named Master Bin is treated as a bin and accepted when its owner matches
			  // the user ignoring case; any other entry is treated as a folder and accepted only
			  // when its owner matches exactly and its security level is not HIGH, so
			  // high-security folders are left out.
			  if(mix.getNotNullName().equalsIgnoreCase("Master Bin")) {
				  if(((UnCategorizedBinDto_) mix).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
					  myFolders.add(mix);
					  mFolder.put(mix.getNotNullName(), mix.getValidObjectId());
					 
				  }
			  }
			  else {
				  if((((ContainerDto_) mix).getUserName().equals(TouchDoxApplication.getmUserName()))
	                      && (!((ContainerDto_) mix).getSecurityLevel().equalsIgnoreCase("HIGH"))) {
					 
					  myFolders.add(mix);
					  mFolder.put(mix.getNotNullName(), mix.getValidObjectId());
				  }
				 
			  }
			  // These steps sit inside the object loop, so the key list, adapter and choice mode
			  // are rebuilt after each object and the last pass lists every accepted name; with no
			  // objects at all the list view gets no adapter.
			  keys = mFolder.keySet();
			  		
			  		myList = new ArrayList<String>();
				    myList.addAll(keys);
				  for(String key : myList) { 
				  Log.d("Keys",""+String.valueOf(mFolder.get(key)));
			  }

			
			// The built-in multiple-choice row layout with CHOICE_MODE_MULTIPLE gives each row a
			// checkbox whose state onClick reads through getCheckedItemPositions.
			adapter = new ArrayAdapter<String> (this,	      
		    android.R.layout.simple_list_item_multiple_choice,myList );
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			
		    listView.setAdapter(adapter);
		    for(int i =0 ;i < myFold.size();i++) {
		    	myList.contains(myFold.get(i));
		    }
		   
		                     
	}
}
}
