/*
 * Shows a list of the current user's own folders and Master Bin so that a shared document, passed
 * in through the intent, can be copied into one of them. onCreate reads the document and room
 * name, then fetchUserCompleteDocumentsAndFolders asks the local database helper for the folder
 * tree and falls back to a REST call when that reports an error. The result is stored in
 * mDocumentsAndFoldersList, and loadFolders fills a single-choice list from it. Tapping the action
 * button turns the checked name into an id through mFolder, and performCopyOperation sends a PUT
 * copy request, closing the screen with RESULT_OK when the server answers true.
 */
package com.lansatra.touchdox.activities.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.DataManagerConstants;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.MyDoxDBHelper;
import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.ContainerDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.DocumentDtosWrapper2;
import com.lansatra.touchdox.dto.MixedDto;
import com.lansatra.touchdox.dto.RequestCopyDocuments;
import com.lansatra.touchdox.dto.RequestDocumentAndFolders;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.welravik.dto.UnCategorizedBinDto;
import com.welravik.dto.UnCategorizedBinDto_;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class CopySharedDocumentActivity extends BaseActivity implements View.OnClickListener {
	
	private ListView 				 mFolderLists;
	Button 							 button;
	private List<MixedDto> 			 mListObjectsToDisplay = null;
	private List<MixedDto> 			 mListFoldersToDisplay = null;
	private String[] 				 myPreviousFolder;
	private List<String> 			 myFold = new ArrayList<String>();
	/**
	 * Maps each displayed folder or bin name to its object id; filled by loadFolders and read by
	 * onClick, so two entries with the same name keep only the id put last.
	 */
	Hashtable<String, Long> 		 mFolder = new Hashtable<String, Long>();
	HashMap<String, Long> 			 mSelectedFolderId = new HashMap<String, Long>();
	private TextView 				 mTVSelectedSharedFolder;
	private Long 					 mSelectedContainerId;
	ArrayList<String>				 myFinalList= new ArrayList<String>();
	List<String> 					 myList;
	Set<String> 					 keys ;
	ArrayAdapter<String> 			 adapter;
	private TextUtilities 			 mUtils;
	 Set<String> 					 key;
	 private ImageButton 			 mBackButton;
	 private DocumentDto 			 mSelectedDocument = new DocumentDto();
	 /**
	  * Target ids gathered by onClick, cleared on every click and read by performCopyOperation.
	  */
	 private List<Long> 			 mSelectedContainerIds = new ArrayList<Long>();
	 private ImageButton 			 mActionButton;
	 /**
	  * Common room id sent with the copy request; null when the document owner matches the
	  * container owner.
	  */
	 private Long 					 commonRomId=null;
	 private Long 					 commonRoomId;
	 private String 				 commonRoomName;
	 private String 				 commonRmId;
	 /**
	  * Folder and bin tree from the database or server; replaced by setmDocumentsAndFoldersList
	  * and created empty by the getter if still null.
	  */
	 private ResponseDocumentsAndFolders 	mDocumentsAndFoldersList;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_copy_document);
		mFolderLists =(ListView) findViewById(R.id.outputList);
		mUtils = new TextUtilities(CopySharedDocumentActivity.this);
		Intent mIntent=getIntent();
		// The document to copy; its user name is read for the header and its object id for the
		// copy request, so the extra must be present.
		mSelectedDocument = mIntent.getParcelableExtra("ShareDocDto");
		commonRoomName=mIntent.getExtras().getString("commonRoomName");
		
		mTVSelectedSharedFolder = (TextView) findViewById(R.id.selected_folder);
		mActionButton = (ImageButton) findViewById(R.id.action_button);
		mActionButton.setVisibility(View.VISIBLE);
		mActionButton.setOnClickListener(this);
		mBackButton = (ImageButton) findViewById(R.id.action_setting_button);
		mBackButton.setVisibility(View.VISIBLE);
		// Header shows the room name, the marker (S) and the document owner in bold, e.g.
		// Room(S)owner.
		mTVSelectedSharedFolder.setText(Html.fromHtml("<b>"+ commonRoomName+"(S)"+mSelectedDocument.getUserName() + "</b>"));
		mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets the application-wide flag to true before closing without copying.
				TouchDoxApplication.setFlag(true);
				finish();
			}
		});
		// The list stays empty until the fetch callback calls loadFolders.
		fetchUserCompleteDocumentsAndFolders();
	}
	
	@Override
	public void onClick(View v) {
		// Only positions whose value is true count; in single choice mode at most one label is
		// collected.
		SparseBooleanArray checked = mFolderLists.getCheckedItemPositions();
	    ArrayList<String> selectedItems = new ArrayList<String>();
	    for (int i = 0; i < checked.size(); i++) {
	      // Item position in adapter
	      int position = checked.keyAt(i);
	      // Add the item if it is checked
	      if (checked.valueAt(i))
	        selectedItems.add(adapter.getItem(position));
	    }
	    // All three arrays have one slot per selected label; slots not filled keep 0.
	    String[] outputStrArr = new String[selectedItems.size()];
	    long[] containerId = new long[selectedItems.size()];
	    long[] UncategorizedId = new long[selectedItems.size()];
	    for (int i = 0; i < selectedItems.size(); i++) {
	      outputStrArr[i] = selectedItems.get(i);
	      // outputStrArr[i] is a String containing the value selected.
	      if(outputStrArr[i].equalsIgnoreCase("Master Bin")){
	    	  	// Master Bin ids go to the bin array and every other name to the folder array,
	    	  	// leaving 0 at that index in the other one, e.g. choosing a folder with id 42
	    	  	// gives containerId [42] and UncategorizedId [0].
	    	  	UncategorizedId[i]= mFolder.get(outputStrArr[i]);
	      }else{
	    	   containerId[i]= mFolder.get(outputStrArr[i]);
	      }
	    }
	    // Cleared so ids from an earlier click are not copied to again.
	    mSelectedContainerIds.clear();
	    if(containerId.length>0){
	    for (Long id : containerId) {
	        // Zero marks an unused slot and is skipped, so the example above leaves only 42.
	        if (id != 0){
	        	mSelectedContainerIds.add(id);	
	        } 
	    }
	  }
	    if (UncategorizedId.length > 0) {
	        for (Long id : UncategorizedId) {
	            if (id != 0){
	            	mSelectedContainerIds.add(id);	
	            } 
	        }
	    }
	   
	    // Sends the request only if at least one id was collected.
	    performCopyOperation();
	}
	    
	/**
	 * Below method will initiate the fetching the documents and folders from
	 * here we will fetch documents and folders here
	 */
	public void fetchUserCompleteDocumentsAndFolders() {
		// Stores the response; the inner callback in fetchFolders also stores it and then fills
		// the list.
		final CallbackInterface callbackForAsync = new CallbackInterface() {
			@Override
			public void run(Object result) {
				if (null != result && result instanceof ResponseDocumentsAndFolders) {
					setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) result);
				}
			}
		};
		fetchFolders(callbackForAsync);
	}
	/**
	 * Below method will give call to Datamanager method for fetching the documents and
	 * folders from server. This will update ui once documents and folders data will be there(In Local database or from Network).
	 * @param callbackForAsync
	 */
	@SuppressWarnings("unused")
	private void fetchFolders(final CallbackInterface callbackForAsync) {
		Log.d("MTK","METHOD START(N):getUserDocumentsWithMasterBinAndPermission()");
		// Request carries the current user name, READ permission and the server method name.
		RequestDocumentAndFolders requestDocumentAndFolders = new RequestDocumentAndFolders(TouchDoxApplication.getmUserName(), "READ", "getUserDocumentsWithMasterBinAndPermission");
		/* Fetch folders from server */
		final Object[] restParams = new Object[] {
				"/fetchFile/getUserDocumentsWithMasterBinAndPermission",
				requestDocumentAndFolders, 
				"POST",
				ResponseDocumentsAndFolders.class, 
				null,
				"application/json",
				"application/json",
				TouchDoxApplication.getmToken(),"",""};

		final CallbackInterface callbackInterface = new CallbackInterface() {
			@Override
			public void run(Object result) {
				// Only a ResponseDocumentsAndFolders result updates the stored tree and the list;
				// any other result, null included, leaves the screen as it is.
				if (null != result && result instanceof ResponseDocumentsAndFolders) {
					callbackForAsync.run(result);
					ResponseDocumentsAndFolders entity = (ResponseDocumentsAndFolders)result;
					setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) result);
					loadFolders();
					Log.d("", ""+entity);
				}else {
					AdxDataError error = new AdxDataError();
					error.setErrorCode(AdxErrorCodeType.INTERNAL_SERVER_ERROR_CODE);
					error.setErrorMessage(DataManagerConstants.SERVER_INTERNAL_ERROR);
				}
			}
		};

		final IAdxDataManagerCallback restCallbackHandler = new IAdxDataManagerCallback() {
			@Override
			public void onSuccess(Object adxBusinessObject) {
				Log.d("MTK","METHOD START : onSuccess()"+adxBusinessObject);
				// Local and network answers both end in callbackInterface.
				callbackInterface.run(adxBusinessObject);
			}
			@Override
			public void onError(AdxDataError adxDataError) {
				// This catches the error if any error is there on local database.
				// Then it should try with the network call.
				@SuppressWarnings("rawtypes")
				TextUtilities.RestExecAsyncTask<RequestDocumentAndFolders, ResponseDocumentsAndFolders> asyncTask =
				mUtils.new RestExecAsyncTask<RequestDocumentAndFolders, ResponseDocumentsAndFolders>(callbackInterface,restParams);
				// The network task reuses restParams and callbackInterface, so a server answer
				// takes the same path as a local one.
				asyncTask.execute(new RequestDocumentAndFolders[] {});
			}
		};

		// The local database is asked first; it answers through restCallbackHandler, onSuccess for
		// stored data or onError, which starts the network request.
		MyDoxDBHelper.getInstance(getApplicationContext()).getUserDocumentsWithMasterBinAndPermission(
				restParams, restCallbackHandler);

	}
	/**
	 * Each call walks the tree again and sets virtual paths, so loadFolders, which calls it twice,
	 * repeats that work. If no response has arrived yet, an empty ResponseDocumentsAndFolders is
	 * created and kept.
	 */
	public ResponseDocumentsAndFolders getmDocumentsAndFoldersList() {
		String mContainerOwner;
		String mDocumentName;
		String mDocumentOwner;
		String mUnCategorizedBinName;
		String mUnCategorizedOwner;
		/*
		 * Sets the virtual path of the current user's documents to the name
		 * of the folder or bin holding them
		 */
		if (mDocumentsAndFoldersList != null) {
			// Only folders whose name matches the current user name are handled
			List<ContainerDto> listContainerDtos = mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto().getContainerDtos();
			if (listContainerDtos != null && listContainerDtos.size() > 0) {
				// Only the first top-level container is read; its nested folders are the ones
				// handled.
				List<ContainerDto_> listFolders = listContainerDtos.get(0).getContainerDtos();
				for (ContainerDto_ container : listFolders) {
					mContainerOwner = container.getNotNullName();
					// A folder is handled when its name equals the current user name.
					if (mContainerOwner.equals(TouchDoxApplication.getmUserName())) {
						List<DocumentDtosWrapper2> list = container.getDocumentDtos();
						if (list == null || list.isEmpty()) continue;
						// Only the first document wrapper of the folder is read.
						List<DocumentDto> listDocuments = list.get(0).getDocumentDtos();
						for (DocumentDto documentDto : listDocuments) {
							mDocumentOwner = documentDto.getUserName();
							mDocumentName = container.getNotNullName();
							if (mDocumentOwner.equals(TouchDoxApplication.getmUserName())) {
								// Each document owned by the current user gets the name of the
								// folder that holds it as its virtual path.
								documentDto.setVirtualPath(mDocumentName);
							}
						}
					}
				}
			}
			/*For UNCATEGORIZEDDOCUMENT*/
			List<UnCategorizedBinDto> listUnCategorizedBinDtos = mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos();
			if (listUnCategorizedBinDtos != null && listUnCategorizedBinDtos.size() > 0) {
				// Only the first bin entry is read; its nested bins are walked like the folders
				// above.
				List<UnCategorizedBinDto_> listUnCategorizedBinDtos_ = listUnCategorizedBinDtos.get(0).getUnCategorizedBinDtos();
				for (UnCategorizedBinDto_ unCategorizedBinDto_ : listUnCategorizedBinDtos_) {
					if (unCategorizedBinDto_.getDocumentDtos() != null&& unCategorizedBinDto_.getDocumentDtos().size() > 0) {
						List<DocumentDto> listDocumentDto = unCategorizedBinDto_.getDocumentDtos().get(0).getDocumentDtos();
						for (DocumentDto documentDto : listDocumentDto) {
							mUnCategorizedBinName = unCategorizedBinDto_.getNotNullName();
							mUnCategorizedOwner = documentDto.getUserName();
							if (mUnCategorizedOwner.equals(TouchDoxApplication.getmUserName())) {
								// Documents owned by the current user get the bin name as their
								// virtual path.
								documentDto.setVirtualPath(mUnCategorizedBinName);
							}
						}
					}
				}
			}
		} else {
			// Stored, so later calls return this same object.
			mDocumentsAndFoldersList = new ResponseDocumentsAndFolders();	
		}
		return mDocumentsAndFoldersList;
	}
	public void setmDocumentsAndFoldersList(ResponseDocumentsAndFolders mDocumentsAndFoldersList) {
		// A null input is replaced with a response holding one empty ContainerDto and one empty
		// UnCategorizedBinDto, so the get(0) lookups in loadFolders find an entry.
		if (null == mDocumentsAndFoldersList) {
			mDocumentsAndFoldersList = new ResponseDocumentsAndFolders();
			mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto().getContainerDtos().add(new ContainerDto());
			mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().add(new UnCategorizedBinDto());
		}
		this.mDocumentsAndFoldersList = mDocumentsAndFoldersList;
	}
	/**
	 * Checks whether the first folder belongs to the current user; the
	 * result is not used.
	 * 
	 * @param listObjects
	 *            to display in dialog box
	 */
	private void filter(List<MixedDto> listObjects) {
		this.getmDocumentsAndFoldersList()
				.getUserDocumentWithMasterBinDto().getContainerDtos().get(0)
				.getContainerDtos().get(0).getUserName()
				.equals(TouchDoxApplication.getmUserName());
	}
	/**
	 * Loads the current user's folders and Master Bin into the list and
	 * displays them.
	 */
	private void loadFolders() {
									// Folders of the first container and bins of the first bin
									// entry are merged into one list; both are read through
									// get(0), so each source list must hold at least one entry.
									mListObjectsToDisplay = new ArrayList<MixedDto>(getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos());
		List<UnCategorizedBinDto_> listUnCategorizedBinDtos_ = getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos();
									mListObjectsToDisplay.addAll(listUnCategorizedBinDtos_);
		List<MixedDto> myFolders = new ArrayList<MixedDto>();
		for(MixedDto mix :mListObjectsToDisplay){
			//If it's a Master Bin Folder
			if (mix.getNotNullName().equalsIgnoreCase("Master Bin")) {
				// Bins are matched to the user ignoring case, folders in the else branch exactly.
				if(((UnCategorizedBinDto_)mix).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())){
					myFolders.add(mix);
					mFolder.put(mix.getNotNullName(), mix.getValidObjectId());	
				}
			} else if(((ContainerDto_)mix).getUserName().equals(TouchDoxApplication.getmUserName())){
					myFolders.add(mix);
					mFolder.put(mix.getNotNullName(), mix.getValidObjectId());	
				}
				// The adapter is rebuilt from the mFolder keys on every pass through the loop, so
				// the last pass shows every matched name; Hashtable key order, not tree order,
				// decides the row order.
				keys = mFolder.keySet();
				myList = new ArrayList<String>();
				myList.addAll(keys);
				for (String key : myList) {
			    	Log.d("Keys", ""+String.valueOf(mFolder.get(key)));
				}
				adapter = new ArrayAdapter<String>(this,R.layout.simple_item_list_for_shared,myList);
				// Single choice lets onClick collect at most one target.
				mFolderLists.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			    mFolderLists.setAdapter(adapter);
			}
	}
	/* Copies the document to the selected folder */
	private void performCopyOperation() {
		// Nothing selected, nothing sent.
		if (mSelectedContainerIds.isEmpty()) return;
		// Keeps the last id; with single choice the list holds only one.
		for (Long i : mSelectedContainerIds) {
			mSelectedContainerId = i;
		}
		// When the document owner differs from the application's container owner, the common room
		// id goes with the request; otherwise null is sent.
		if(!mSelectedDocument.getUserName().equals(TouchDoxApplication.getContainerOwner())){
			commonRomId	=TouchDoxApplication.getCommonRoomId();
		}else{
			commonRomId=null;
		}
		
			// Document id and target container id are sent as strings.
			RequestCopyDocuments requestCopyDocuments = new RequestCopyDocuments(String.valueOf(mSelectedDocument.getValidObjectId()), String.valueOf(mSelectedContainerId),commonRomId);
			
			// PUT to /enrich/copyDocuments, with the response body read as a String.
			final Object[] restParams = new Object[] {
					"/enrich/copyDocuments",
					requestCopyDocuments,
					"PUT",
					String.class,
					null,
					"application/json",
					"application/json",
					TouchDoxApplication.getmToken(),"",""};
			
			CallbackInterface callbackInterface = new CallbackInterface() {
				@Override
				public void run(Object result) {
					// Success only when the body reads true, ignoring case; then the caller gets
					// RESULT_OK and the screen closes, otherwise an error toast shows and the user
					// can pick again.
					if (null != result	&& result.toString().equalsIgnoreCase("true")) {
							TextUtilities.showSuperToast(CopySharedDocumentActivity.this,R.string.copy,2750);
							setResult(RESULT_OK);
							finish();
						} 
					else {
							TextUtilities.showSuperToast(CopySharedDocumentActivity.this,R.string.error_occured,2750);
					}
				}
			};
			
			@SuppressWarnings("rawtypes")
			TextUtilities.RestExecAsyncTask<RequestCopyDocuments, String> asyncTask = mUtils.new RestExecAsyncTask<RequestCopyDocuments, String>(
					callbackInterface, restParams);
			// Runs in the background; the result arrives in callbackInterface above.
			asyncTask.execute(new RequestCopyDocuments[] {});
		
	}
		
}
