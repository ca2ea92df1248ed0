/*
 * Shows a physical document's details, collects a checkout description and return date, sends the
 * checkout request and then refreshes local data. onCreateView reads the selected document from
 * the fragment tagged DocumentDetailFragmentNew and the physical document UID from the arguments,
 * then fills the header and thumbnail. The activity's shared done button is shown and wired on
 * resume, and hidden and unwired on pause. A tap on it runs checkoutDocument, which checks input
 * and PUTs the request. It then refetches all documents and folders, refetches this document,
 * stores it in the detail fragment and cache, and shows a confirmation that pops the back stack.
 */
package com.lansatra.touchdox.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteDataManager;
import com.lansatra.welravik.datamanager.sqlite.helpers.ThumNail;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.RequestCheckoutPhysicalDocument;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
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

/**
 * 
 * @Description Fragment class to show checkout info for physical document.
 *
 */
public class CheckOutFragment extends BaseFragment 
{
	/**
	 * Argument key under which the caller passes the physical document UID; it is read once in
	 * onCreateView and sent as the document identifier in the checkout request.
	 */
	public static final String  PHYSICAL_DOCUMENT_UID = "physicalDocumentUid"; 
	
	/**
	 * Detail fragment the document is taken from; after a checkout it is given the refreshed
	 * document so both screens agree.
	 */
	private DocumentDetailFragmentNew mDocumentDetailFragment; 
	private DocumentDto mSelectedDocument;
	
	private EditText mETCheckoutDescription;
	private TextView mTVCheckinDate;
	private LinearLayout mLLCheckinDateContainer;
	private View mFragmentView;

	private HomeActivity mHomeActivity;
	private TextUtilities mUtils;
	private ImageView mIVPhysicalLocation;

	//Corresponding UID of physical document to be checked out
	private	String mPhysicalDocumentUid;

	/**
	 * One listener instance shared by the return date row and the location icon; the done button
	 * gets a fresh instance on each resume.
	 */
	private CheckoutOnClickListener mClickListener;

	/**
	 * Button owned by the activity, so this fragment makes it visible and sets its listener only
	 * while resumed.
	 */
	private ImageButton mActionButton;

	private ImageView favoriteParent;

	private Button mButtonCheckout;
	
	/**
	 * Sent with the checkout request; set just before each checkout by the click handler, to the
	 * app's private code for HIGH security documents, otherwise null.
	 */
	private String privateFolderCode = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		TextUtilities.debugLog("CheckOutFragment start");
		
		View view = inflater.inflate(R.layout.fragment_checkout, container,false);
		
		// The cast requires the host to be HomeActivity; the title, utilities, fragment manager
		// and done button all come from it.
		mHomeActivity = (HomeActivity)getActivity();
		mHomeActivity.setFragmentTitle(getResources().getString(R.string.fragment_title_check_out));
		
		mUtils = mHomeActivity.getmUtils();
		mClickListener  = new CheckoutOnClickListener(); 
		// The detail fragment must already be registered under this tag, because the selected
		// document is read from it on the next line.
		mDocumentDetailFragment = (DocumentDetailFragmentNew) mHomeActivity.mFragmentManager.findFragmentByTag("DocumentDetailFragmentNew");
		 
		this.setmSelectedDocument(mDocumentDetailFragment.getmSelectedDocument());
		mPhysicalDocumentUid = getArguments().getString(PHYSICAL_DOCUMENT_UID);
		
		//Setting view elements
		
		mETCheckoutDescription = (EditText) view.findViewById(R.id.et_checkout_description);
		mTVCheckinDate = (TextView) view.findViewById(R.id.tv_checkin_date);
		
		mActionButton = mHomeActivity.getmButtonDone();
		
		mLLCheckinDateContainer = (LinearLayout) view.findViewById(R.id.ll_checkin_date_container);

		favoriteParent = (ImageView) view.findViewById(R.id.iv_fav_doc);
		
		// Tapping the return date row opens the date picker dialog.
		mLLCheckinDateContainer.setOnClickListener(mClickListener);
		
		// Must be stored before initHeaderView, which looks up every header view through this
		// field.
		mFragmentView=view;
		
		//Populate header section 
		initHeaderView();

		return view;
	}

	@Override
	public void onStart() 
	{
		super.onStart();
		sendView("Document checkout screen");

	}
	@Override
	public void onPause(){
		super.onPause();
		// Hidden and unwired so the shared button does nothing for this fragment while another
		// screen is in front.
		mActionButton.setVisibility(View.INVISIBLE);
		mActionButton.setOnClickListener(null);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		mActionButton.setVisibility(View.VISIBLE);
		mActionButton.setOnClickListener(new CheckoutOnClickListener());
	}

	/**Method to populate header Section
	 */
	private void initHeaderView()
	{
		((TextView) mFragmentView.findViewById(R.id.tv_document_name)).setText(getmSelectedDocument().getNotNullName());
		// The raw size is handed back to the document, which formats it as text.
		long docSize = getmSelectedDocument().getDocumentSize();

		((TextView) mFragmentView.findViewById(R.id.tv_document_size)).setText(getmSelectedDocument().getDocSize(docSize));
		mIVPhysicalLocation = (ImageView)mFragmentView.findViewById(R.id.iv_document_physical_location);
		
		
		// A favourite always gets the favourite icon, but is marked selected only when its owner
		// name equals the logged-in user name.
		if(getmSelectedDocument().isFavourite())
		{
			if (getmSelectedDocument().getUserName().equals(TouchDoxApplication.getmUserName()))
			{
				favoriteParent.setSelected(true);
			}
			favoriteParent.setImageResource(R.drawable.nyfav);
		}
		
		((TextView) mFragmentView.findViewById(R.id.tv_document_folder_name)).setText(getmSelectedDocument().getVirtualPath());
		
		// Clip names from the first clip group are joined with commas; for clips a and b the loop
		// builds "a,b," and the trailing comma is removed below, giving "a,b". The clips view is
		// made visible only when at least one clip exists.
		StringBuilder clipsAttached = new StringBuilder();
		for (String clip : getmSelectedDocument().getClips().get(0).getClips()) 
		{
			clipsAttached.append(clip+","); 
		}

		if (clipsAttached.length()>0) 
		{
			clipsAttached.deleteCharAt(clipsAttached.length()-1);
			((TextView) mFragmentView.findViewById(R.id.tv_document_clips)).setVisibility(View.VISIBLE);
		}
		
		// A non-empty physical descriptor switches the location icon image; the icon is clickable
		// in either case.
		if (mSelectedDocument.getPhysicalDescriptor() != null && ! mSelectedDocument.getPhysicalDescriptor().equals("")) 
		{
			mIVPhysicalLocation.setImageResource(R.drawable.nyloc); 
		}

		((TextView) mFragmentView.findViewById(R.id.tv_document_clips)).setText(clipsAttached.toString());

		mFragmentView.findViewById(R.id.iv_document_physical_location).setOnClickListener(mClickListener );

		showThumbnail();
	}
		
	
	/**
	 * Only documents whose name maps to an image MIME type get a real thumbnail; all others show
	 * the placeholder. A thumbnail already on the document is used first. Otherwise, offline paid
	 * users read the file named by the physical document id from the thumbnail folder under
	 * ROOT_DIR. Anyone else reads that file if it exists, or else fetches the document from the
	 * server and shows its thumbnail.
	 */
	private void showThumbnail() 
	{
		//Showing doc thumbnail
		String mimeString = TextUtilities.getFileMimeTypeFromPath(mSelectedDocument.getNotNullName());
		
		if(mimeString.contains("image"))
		{
			if(mSelectedDocument.getThumbNail()==null)
			{
			//The doc thumb is not present in DB so loading the thum from SD card.

				boolean isCacheNull =  false; 
				boolean isPaidUser = false;


				// Having no network connection is treated as the cache-only case.
				isCacheNull  = !NetworkUtility.isNetworkConnected(mHomeActivity);
				isPaidUser =  AdxDataManagerFactory.isPaidUser(mHomeActivity);


				// In this branch only the stored file is tried; if it is missing the open throws,
				// the catch prints the trace and no thumbnail is set.
				if(isCacheNull&isPaidUser)
				{
					try {


						System.out.println(":::Doc ID:::::::::::"+mSelectedDocument.getPhysicalDocumentId());

						InputStream is = null;
						byte [] b;
						int bytesRead;
						is = new FileInputStream(new File(PSCONST.ROOT_DIR+File.separator+SDFolderNames.THUM_NAIL+File.separator+mSelectedDocument.getPhysicalDocumentId()));
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						b = new byte[1024];
						// Copies the file into memory in 1024-byte chunks, then decodes the whole
						// byte array as one bitmap.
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
				}
				else
				{
				   // Same path as the one opened below, built with "/" rather than File.separator.
				   File f = new File(PSCONST.ROOT_DIR+"/"+SDFolderNames.THUM_NAIL+"/"+mSelectedDocument.getPhysicalDocumentId());
				   if(f.exists())
				    {
						try {


							System.out.println(":::Doc ID:::::::::::"+mSelectedDocument.getPhysicalDocumentId());
							
							InputStream is = null;
							byte [] b;
							int bytesRead;
							is = new FileInputStream(new File(PSCONST.ROOT_DIR+File.separator+SDFolderNames.THUM_NAIL+File.separator+mSelectedDocument.getPhysicalDocumentId()));
							System.out.println("InputStream::::::::"+is);
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							b = new byte[1024];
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
			        }
				    else
				    {
				    	// Background fetch by object id; the callback passes the returned
				    	// thumbnail to the thumbnail table whether or not it is null, and updates
				    	// the cache and image only when a thumbnail came back.
				    	mUtils.getDocumentByIdInBackground(mSelectedDocument.getValidObjectId(), 
				    			new CallbackInterface() 
				    	{

				    		@Override   
				    		public void run(Object data) 
				    		{   
				    			if (data!=null && data instanceof ResponseFindDocumentById) 
				    			{
				    				DocumentDto documentDto = ((ResponseFindDocumentById)data).getDocumentDto();
				    				ThumNail.getInstance(mHomeActivity).insertThumbNail(documentDto.getDocumentId(), documentDto.getUserName(), documentDto.getPhysicalDocumentId(), documentDto.getThumbNail());
				    				
				    				if(documentDto.getThumbNail()!=null){
				    					mUtils.replaceOrAddDocumentInCache(documentDto, mHomeActivity);
				    					((ImageView)mFragmentView.findViewById(R.id.iv_document_thumbnail)).setImageBitmap(documentDto.getThumbNail());
				    				}
				    				else
				    				{	((ImageView)mFragmentView.findViewById(R.id.iv_document_thumbnail)).setImageResource(R.drawable.no_thumbnail);

				    				}
				    			}

				    		}
				    	});
				    }
				     
				}
			}
		
			else
				((ImageView)mFragmentView.findViewById(R.id.iv_document_thumbnail)).setImageBitmap(mSelectedDocument.getThumbNail());	
		}	
		else{
			
			((ImageView)mFragmentView.findViewById(R.id.iv_document_thumbnail)).setImageResource(R.drawable.no_thumbnail);			}
		  
	}

	/**	 
	 * Method constructs and shows Date selection dialog for check out.
	 */
	private void createDateSelectionDialog()
	{
			//Create and show dialog 
			AlertDialog.Builder  builder  = new AlertDialog.Builder(mHomeActivity);
			// The shared two-date layout is reused with its labels and end picker hidden, leaving
			// one picker for the return date.
			ScrollView llDialogView = (ScrollView) getLayoutInflater(null).inflate( R.layout.dialog_poa_date_selection, null);
			((TextView) llDialogView.findViewById(R.id.tvStartDate)).setVisibility(View.GONE);
			((TextView) llDialogView.findViewById(R.id.tvEndDate)).setVisibility(View.GONE);
			
			// Today is the earliest allowed return date, captured once when the dialog is built.
			Calendar calendar = new GregorianCalendar();
			final int minYear = calendar.get(Calendar.YEAR);
			final int minMonthOfYear = calendar.get(Calendar.MONTH);
			final int minDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

			final DatePicker dobDatePicker = (DatePicker) llDialogView.findViewById(R.id.dpStartDate);
			final DatePicker redundantDatePicker = (DatePicker) llDialogView.findViewById(R.id.dpEndDate);
			redundantDatePicker.setVisibility(View.GONE);
			
			DatePicker.OnDateChangedListener dateChangedListener = new DatePicker.OnDateChangedListener() 
			{
				
				@Override
				public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) 
				{
					TextUtilities.writeLog("\n \n year : " + year +" monthOfYear : " + monthOfYear+ " dayOfMonth : " + dayOfMonth +
											"\n startDatePicker.getYear() : "  +   dobDatePicker.getYear()+ " startDatePicker.getMonth : " + dobDatePicker.getMonth() 
											+ " startDatePicker.getDayOfMonth() : " + dobDatePicker.getDayOfMonth()+ 
											"\n endDatePicker.getYear() : "  +    redundantDatePicker.getYear() + " endDatePicker.getMonth : " + redundantDatePicker.getMonth()
											+ " endDatePicker.getDayOfMonth() : " + redundantDatePicker.getDayOfMonth());

					// Any earlier date snaps back to today, compared by year, then month, then
					// day. With minimum month 4 and day 10 in the current year, choosing month 4
					// day 9 resets to day 10, while month 5 day 1 is kept. Months are 0-based
					// here.
					if (year < minYear)
						datePicker.updateDate(minYear, minMonthOfYear, minDayOfMonth);
					else if(year == minYear && monthOfYear < minMonthOfYear)
						datePicker.updateDate(minYear, minMonthOfYear, minDayOfMonth);
					else if(year == minYear && monthOfYear == minMonthOfYear && dayOfMonth < minDayOfMonth)
						datePicker.updateDate(minYear, minMonthOfYear, minDayOfMonth);
				}
			};
			
			// A date chosen earlier is parsed back from its MM-DD-YYYY text: index 2 is the year,
			// index 0 the month made 0-based by subtracting one, index 1 the day. Month text 03
			// and day 07 give picker month 2, day 7.
			if(mTVCheckinDate.getText().toString()!=null&&mTVCheckinDate.getText().toString().length()>0){
				String dobDate[] =   mTVCheckinDate.getText().toString().split("-");
				dobDatePicker.init(Integer.parseInt(dobDate[2]), Integer.parseInt(dobDate[0])-1, Integer.parseInt(dobDate[1]),dateChangedListener);
			}
			else
				dobDatePicker.init(minYear, minMonthOfYear, minDayOfMonth, dateChangedListener);
			
			builder.setTitle(R.string.err_msg_select_return_date);
			builder.setView(llDialogView);
			builder.setPositiveButton(R.string.dialog_btn_set,
							new DialogInterface.OnClickListener() 
			{
								@Override
								public void onClick(DialogInterface dialog, int which) 
								{
									// Writes the choice as MM-DD-YYYY, adding one to the 0-based
									// picker month; picker month 0, day 5 becomes "01-05-"
									// followed by the year. This is the form parsed above and
									// passed to formatDateInDBFormat at checkout.
									mTVCheckinDate.setText(formatMonthAndDay( dobDatePicker.getMonth()+1 )+"-"+ formatMonthAndDay( dobDatePicker.getDayOfMonth() )+"-"+ dobDatePicker.getYear());
									
								}
			});
			// Cancel leaves the shown return date unchanged.
			builder.setNegativeButton(R.string.btn_cancel, null);
			builder.show();
	}
	
	/**
	 * @param dateOrMonth
	 * @return Formatted input
	 * 
	 * Method formats input integer of day or month and zero is appended before  month or day if it is single digit number
	 */
	private String formatMonthAndDay(int dateOrMonth) 
	{
		// Pads single digits only: 7 becomes "07", while 12 stays "12".
		return   dateOrMonth<10 ? "0"+dateOrMonth:dateOrMonth+"";
	}
	
		
	/**
	 * Method sends checkout json object to server, get latest document details and update phone screen
	 */
	public void checkoutDocument()
	{
		// The description is required first, then a return date; each missing value shows its own
		// toast for 2000 ms and nothing is sent.
		String checkoutDescription =  mETCheckoutDescription.getText().toString();

		if(checkoutDescription.length()    > 0)
		{
			if(mTVCheckinDate.getText().toString().length()   > 0)
			{


				// Converts the displayed MM-DD-YYYY text into the date form carried by the
				// request.
				String date = TextUtilities.formatDateInDBFormat(mTVCheckinDate.getText().toString());

				// privateFolderCode has to be set by the click handler before this call; for
				// documents that are not HIGH security it is null.
				final RequestCheckoutPhysicalDocument  checkoutPhysicalDocument =	new RequestCheckoutPhysicalDocument(TouchDoxApplication.getmUserName(),
						checkoutDescription, date, 
						mPhysicalDocumentUid,privateFolderCode); 

				// Runs when the PUT finishes; it does not inspect the response data and starts the
				// refresh chain in every case.
				CallbackInterface callbackInterface = new  CallbackInterface() 
				{

					@Override
					public void run(Object data)
					{
						//Fetching updated user documents in background and replacing in cache
						mUtils.fetchUserCompleteDocumentsAndFolders(new CallbackInterface() {

							@Override
							public void run(Object data) {

								// Only a documents-and-folders response continues; the container
								// table is marked dirty, then this document is fetched again by
								// id.
								if (data!=null && data instanceof ResponseDocumentsAndFolders) 
								{
									AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER, true);


									CallbackInterface callbackInterface = new CallbackInterface() {

										@Override                 
										public void run(Object data) 
										{
											if (data!=null && data instanceof ResponseFindDocumentById) 
											{
												// The refreshed document replaces the field, so the
												// confirmation dialog uses its current name and
												// physical descriptor.
												mSelectedDocument  = ((ResponseFindDocumentById) data).getDocumentDto();

												mDocumentDetailFragment.setmSelectedDocument(mSelectedDocument);

												//Replace or add document 
												mUtils.replaceOrAddDocumentInCache(mSelectedDocument, mHomeActivity);

												//Create alert dialog to show check out success.
												createCheckoutConfirmationDialog();
											}
										}
									};

									// Uses the object id of the document as it was before the
									// refresh.
									mUtils.getDocumentById(mSelectedDocument.getValidObjectId(),callbackInterface);
								} 
							}
						}, true);
					}

				};

				// PUT to the checkout endpoint with JSON request and response types, the session
				// token and a String result type.
				TextUtilities.RestExecAsyncTask<RequestCheckoutPhysicalDocument, String> asyncTask = 
						mUtils.new RestExecAsyncTask<RequestCheckoutPhysicalDocument, String>
				(callbackInterface,"/documentManagement/checkoutPhysicalDocument", checkoutPhysicalDocument,
						"PUT", String.class, null, "application/json", "application/json", TouchDoxApplication.getmToken(),
						null,"");
				asyncTask.execute();
			}
			else
			{
				TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_select_return_date, 2000);
			}
		}
		else
		{
			TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_checkout_description_cant_be_blank, 2000);
		}
	}

	
	private void createCheckoutConfirmationDialog()
	{
		AlertDialog.Builder alertDailogueBuilder = new AlertDialog.Builder(mHomeActivity);
		alertDailogueBuilder.setTitle(R.string.document_checked_out);
		// The message format receives the document name followed by its physical descriptor.
		alertDailogueBuilder.setMessage(String.format(getResources().getString(R.string.err_msg_please_take_out_from),mSelectedDocument.getNotNullName(), mSelectedDocument.getPhysicalDescriptor()));
		// Not cancelable, so OK is the only way out, and it pops this fragment off the back stack.
		alertDailogueBuilder.setCancelable(false);

		alertDailogueBuilder.setNeutralButton(getResources().getString(R.string.ok),new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which)
			{
				mHomeActivity.mFragmentManager.popBackStack(); 
			}
		});
		alertDailogueBuilder.show();
	}

	
	public void setmSelectedDocument(DocumentDto mSelectedDocument) 
	{
		this.mSelectedDocument = mSelectedDocument;
	}

	
	public DocumentDto getmSelectedDocument() 
	{
		return mSelectedDocument;
	}

	
	/**
	 * @Description This class represents a custom implementation of View.OnClickListener.
	 * 				All the common click listeners are implemented in this class to remove code redundancy.
	 */
	private class CheckoutOnClickListener implements View.OnClickListener 
	{
		private CheckoutOnClickListener() 
		{
			
		}

		@Override
		public void onClick(View view) 
		{
			// Dispatches on the clicked view's id; ids without a case are ignored.
			switch (view.getId()) 
			{
	
			case R.id.action_button: 
				
				// A HIGH security level, compared ignoring case, sends the app's private code; a
				// missing or any other level sends null.
				if(getmSelectedDocument() != null && getmSelectedDocument().getSecurityLevel() != null && getmSelectedDocument().getSecurityLevel().equalsIgnoreCase("HIGH")){
					privateFolderCode = TouchDoxApplication.getmPrivateCode();
					
					checkoutDocument();
				}else{
					privateFolderCode = null;
					checkoutDocument();
				}
				break;
				
			case R.id.ll_checkin_date_container: createDateSelectionDialog();
			break;
			// Opens the physical location dialog for the current document.
			case R.id.iv_document_physical_location:  mUtils.createPhysicalLocationDialog(mSelectedDocument);
			break;
	
				
			}
		}
	}
}
