/*
 * A fragment screen that lets the user edit the tags of the document currently open on the detail
 * screen. In onCreateView it takes that document from the fragment registered as
 * "DocumentDetailFragmentNew". It then fills in the name, size, folder path, clips and existing
 * tags, and loads a thumbnail from the document, a cached file or a background server lookup. The
 * activity's shared done button is bound to attachTags in onResume and released in onPause.
 * attachTags compares the trimmed text with the tags captured at start-up and chooses one of three
 * paths: a local-database update for local files, a PUT to the add-tags service that carries the
 * private code for HIGH security documents, or a plain PUT. Most successful paths reload the
 * documents and folders list, hand the matching reloaded document back to the detail fragment and
 * pop this screen off the back stack.
 */
package com.lansatra.touchdox.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.lansatra.welravik.datamanager.sqlite.helpers.ThumNail;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.ContainerDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.DocumentDtosWrapper2;
import com.lansatra.touchdox.dto.RequestAddTagsToDocument;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;
import com.welravik.dto.UnCategorizedBinDto;
import com.welravik.dto.UnCategorizedBinDto_;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.NetworkUtility;
import com.lansatra.touchdox.util.PSCONST;
import com.welravik.utils.TextUtilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

/**
 * mSelectedDocument is shared by the thumbnail, tag and save code, and a list reload may replace
 * it with the matching reloaded entry before it is handed back to the detail fragment.
 */
public class TagModifyFragment extends BaseFragment {
	/**
	 * Inflated root view; every findViewById lookup goes through it, including the ones made later
	 * from asynchronous callbacks.
	 */
	private View mFragmentView;
	private EditText mETTags;

	private DocumentDto mSelectedDocument;

	private ImageButton mActionButton;

	private HomeActivity mHomeActivity;

	/**
	 * Snapshot of the tag box text taken once in initViews; attachTags compares the trimmed new
	 * text against it to tell cleared, unchanged and changed tags apart.
	 */
	private String mExistingTags;

	private TextUtilities mUtils;
	
	/**
	 * Filled from the application's private code only on the HIGH security branches and passed as
	 * the last request argument; every other branch passes null instead.
	 */
	protected String privateFolderCode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TextUtilities.debugLog("TagModifyFragment start");
		View view = inflater.inflate(R.layout.fragment_tag_modify, container,
				false);

		// The cast assumes this fragment is always hosted by HomeActivity; any other host throws
		// ClassCastException here.
		mHomeActivity = (HomeActivity) getActivity();
		mHomeActivity.setFragmentTitle(getActivity().getString(R.string.fragment_title_mydox));
				mUtils = mHomeActivity.getmUtils();

		mFragmentView = view;

		// The detail fragment must already be registered under this tag, or this chained call
		// fails. Both initViews and showThumbnail read mSelectedDocument, so it must be set before
		// they run.
		mSelectedDocument = ((DocumentDetailFragmentNew) mHomeActivity.mFragmentManager
				.findFragmentByTag("DocumentDetailFragmentNew"))
				.getmSelectedDocument();

		// initViews also stores the activity's done button in mActionButton, which onResume uses
		// later, so it has to run during view creation.
		initViews();
		showThumbnail();
		return view;
	}

	/**
	 * The image source is chosen in order. A non-image file gets the placeholder. A thumbnail
	 * already on the document is used as-is. Offline paid users read the cached file. Otherwise a
	 * missing cached file triggers a server lookup, and a present one is read from disk.
	 */
	private void showThumbnail() 
	{
		if (TextUtilities.getFileMimeTypeFromPath(mSelectedDocument.getNotNullName()).contains("image"))
		{
			if(mSelectedDocument.getThumbNail() == null)
			{
				// Both operands are evaluated. The branch is taken when there is no network
				// connection and the user is a paid user, so the thumbnail is read from the local
				// thumbnail folder.
				if(!NetworkUtility.isNetworkConnected(mHomeActivity) & AdxDataManagerFactory.isPaidUser(mHomeActivity))
				{
					try 
					{
						System.out.println(":::Doc ID:::::::::::" + mSelectedDocument.getPhysicalDocumentId());
						// The cached thumbnail lives under the root directory, in the thumbnail
						// folder, in a file named after the physical document id.
						InputStream is = new FileInputStream(new File(PSCONST.ROOT_DIR+File.separator+SDFolderNames.THUM_NAIL+File.separator+mSelectedDocument.getPhysicalDocumentId()));
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						byte[] buffer = new byte[1024];
						int bytesRead;
						// Copies the file in 1024-byte chunks until read returns -1; for example,
						// a 2500-byte file takes reads of 1024, 1024 and 452 bytes.
						while ((bytesRead = is.read(buffer)) != -1)
						{
							bos.write(buffer, 0, bytesRead);
						}
						byte[] bytes = bos.toByteArray();
						// BitmapFactory returns null when the bytes cannot be decoded as an image.
						Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
						((ImageView) mFragmentView.findViewById(R.id.iv_document_thumbnail)).setImageBitmap(bitmap);
						is.close();
					}catch(Exception e){e.printStackTrace();}
				}
				else
				{	
					// Same location as the offline branch, built with "/" instead of
					// File.separator; on Android both give the same path.
					File f = new File(PSCONST.ROOT_DIR+"/"+SDFolderNames.THUM_NAIL+"/"+mSelectedDocument.getPhysicalDocumentId());
					if(!f.exists())
					{
						// No cached file exists, so the full document is fetched by its object id
						// to obtain its thumbnail.
						mUtils.getDocumentByIdInBackground(mSelectedDocument.getValidObjectId(), new CallbackInterface() 
						{
							@Override
							public void run(Object result) {
								if ((result != null)
										&& (result instanceof ResponseFindDocumentById)) 
								{
									DocumentDto doc = ((ResponseFindDocumentById) result).getDocumentDto();
									// The thumbnail is stored keyed by document id, user name and
									// physical id, even when the server returned none.
									ThumNail.getInstance(mHomeActivity).insertThumbNail(doc.getDocumentId(), doc.getUserName(),doc.getPhysicalDocumentId(), doc.getThumbNail());
									// With a thumbnail, the cached document list is updated so
									// other screens see it and the image is shown; without one,
									// the placeholder is used.
									if (doc.getThumbNail() != null) 
									{
										mUtils.replaceOrAddDocumentInCache(doc,mHomeActivity);
										((ImageView) mFragmentView.findViewById(R.id.iv_document_thumbnail)).setImageBitmap(doc.getThumbNail());
									} 
									else
										((ImageView) mFragmentView.findViewById(R.id.iv_document_thumbnail)).setImageResource(R.drawable.no_thumbnail);

								}
							}
						});
					}else
					{
						try 
						{
							System.out.println(":::Doc ID:::::::::::" + mSelectedDocument.getPhysicalDocumentId());
							InputStream is = new FileInputStream(new File(PSCONST.ROOT_DIR+"/"+SDFolderNames.THUM_NAIL+"/"+mSelectedDocument.getPhysicalDocumentId()));
							System.out.println("InputStream::::::::"+is);
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							byte[] buffer = new byte[1024];
							int bytesRead;
							while ((bytesRead = is.read(buffer)) != -1)
							{
								bos.write(buffer, 0, bytesRead);
							}
							byte[] bytes = bos.toByteArray();
							Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
							((ImageView) mFragmentView.findViewById(R.id.iv_document_thumbnail)).setImageBitmap(bitmap);
							is.close();
						}catch(Exception e){e.printStackTrace();}
					}
				}
			}
			else
			{
				((ImageView) mFragmentView.findViewById(R.id.iv_document_thumbnail)).setImageBitmap(mSelectedDocument.getThumbNail());
			}
		}
		else
		{
			((ImageView) mFragmentView.findViewById(R.id.iv_document_thumbnail)).setImageResource(R.drawable.no_thumbnail);
		}
	}

	/**
	 * Fills the read-only document details and the editable tag box, and captures the shared done
	 * button that onResume and onPause toggle.
	 */
	private void initViews() {
		mActionButton = mHomeActivity.getmButtonDone();

		// //set document name
		((TextView) mFragmentView.findViewById(R.id.tv_document_name))
				.setText(getmSelectedDocument().getNotNullName());

		// getDocSize formats the raw byte count, and Html.fromHtml renders the result in bold.
		long sizee = getmSelectedDocument().getDocumentSize();
		((TextView) mFragmentView.findViewById(R.id.tv_document_size)).setText(Html.fromHtml("<b>"+getmSelectedDocument().getDocSize(sizee)+"</b>"));
		// //set folder name
		((TextView) mFragmentView.findViewById(R.id.tv_document_folder_name))
				.setText(getmSelectedDocument().getVirtualPath());

		// //set Clips
		StringBuilder builder = new StringBuilder();
		// Local files keep a single clip name, while other documents keep their clips in the first
		// entry of getClips().
		if(mSelectedDocument.getStatus() !=null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
		{
			if((mSelectedDocument.getClipName() != null) && (!mSelectedDocument.getClipName().isEmpty()))
			{
				// Each clip is followed by a comma that is trimmed below; for example, clips "x"
				// and "y" build "x,y," and display "x,y".
				builder.append(mSelectedDocument.getClipName()+",");
				((TextView) mFragmentView.findViewById(R.id.tv_document_clips)).setVisibility(View.VISIBLE);
			}else{
				((TextView) mFragmentView.findViewById(R.id.tv_document_clips)).setVisibility(View.INVISIBLE);
			}
		}
		else{
			// An empty clip list never touches the view's visibility, so the visibility from the
			// layout is kept.
			for (String clip : getmSelectedDocument().getClips().get(0).getClips())
			{
				builder.append(clip+",");
				((TextView) mFragmentView.findViewById(R.id.tv_document_clips)).setVisibility(View.VISIBLE);
			}
		}
		
		// Removes only the trailing comma; an empty builder is left empty and the view shows an
		// empty string.
		if (builder.length() > 0)
			builder.deleteCharAt(builder.length() - 1);
		((TextView) mFragmentView.findViewById(R.id.tv_document_clips))
				.setText(builder.toString());

		// //set existing Tags if any
		mETTags = ((EditText) mFragmentView
				.findViewById(R.id.et_document_tags));
		String oldTags = "";
		// A non-empty physical descriptor switches the location icon image; the icon's visibility
		// and click handler are set further down.
		if ((mSelectedDocument.getPhysicalDescriptor() != null)
				&& (!mSelectedDocument.getPhysicalDescriptor().equals("")))
		{
			((ImageView) mFragmentView
					.findViewById(R.id.iv_document_physical_location))
					.setImageResource(R.drawable.nyloc);
		}

		if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
		{
			// A local file's tag name is used exactly as stored, without splitting or removing
			// blanks.
			if(mSelectedDocument.getTagName() !=null)
			{
				oldTags = oldTags + mSelectedDocument.getTagName();
			}
		}
		else
		{
			// Blank entries are skipped, and the remaining tags are joined with commas. For
			// example, ["a", " ", "b"] gives "a,b".
			for (String s : getmSelectedDocument().getTags().get(0).getTags()) 
			{
				if (s.trim().length() > 0) 
				{
					oldTags += oldTags.length() > 0 ? "," + s : s;
				}
			}
		}
		

		// The box is filled only when tags exist, and the cursor is placed at the end so typing
		// appends to them.
		if (oldTags.length() > 0) {
			mETTags.setText(oldTags);
			mETTags.setSelection(oldTags.length());
		}

		// Read back from the box, not from oldTags, so the value matches the box contents exactly
		// as attachTags will later see them before any user edits.
		mExistingTags = mETTags.getText().toString();
		
		if((mSelectedDocument.getPhysicalDescriptor() != null) && (!mSelectedDocument.getPhysicalDescriptor().isEmpty()))
		{
			mFragmentView.findViewById(R.id.iv_document_physical_location).setVisibility(View.VISIBLE);
			mFragmentView.findViewById(R.id.iv_document_physical_location).setOnClickListener
			(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Opens the shared physical-location dialog for this document.
					mUtils.createPhysicalLocationDialog(mSelectedDocument);
				}
			});
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		sendView("Tag modify screen");
	}

	@Override
	public void onPause() {
		super.onPause();
		// The done button belongs to the activity, so it is hidden and unbound here; otherwise a
		// click could call attachTags while this screen is paused.
		mActionButton.setVisibility(View.INVISIBLE);
		mActionButton.setOnClickListener(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Relies on mActionButton having been set by initViews during onCreateView, which runs
		// before onResume.
		mActionButton.setVisibility(View.VISIBLE);
		mActionButton
				.setOnClickListener(new TagAttachListener());
	}


	/**
	 * Saves the edited tags: local files are updated in the local database,
	 * other documents through the add-tags service call; afterwards the
	 * document detail screen gets the refreshed document and this screen is
	 * closed.
	 */
	private void attachTags() {
		// Trimmed before comparison, so text made only of spaces counts as empty and takes the
		// cleared-tags branch.
		final String newTags = mETTags.getText().toString().trim();

		// Empty text with existing tags means the tags were cleared. Empty text with no existing
		// tags means there is nothing to save, so the document is handed back and the screen
		// closes.
		if (newTags.isEmpty())
		{
			if (!mExistingTags.isEmpty())
			{

				if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
				{
					// For local files, the cleared tags are written to the local-only database and
					// mirrored into the main document database. The lists are then refreshed and
					// the screen returns through refreshAfterOperation.
					DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).updateDocument(TouchDoxApplication.getmUserName(),
							mSelectedDocument.getName(),String.valueOf(Long.valueOf(mSelectedDocument.getCoordinateId())),
							String.valueOf(Long.valueOf(mSelectedDocument.getFolderId())),
							mSelectedDocument.getDocumentType(),mSelectedDocument.getVirtualPath(),
							mSelectedDocument.getPhysicalDescriptor(), mSelectedDocument.getClipName(),mSelectedDocument.getStatus(),
							newTags,"false", mSelectedDocument.getPhysicalDocumentId(),mSelectedDocument.getDocumentSize());
					// Reads the just-updated local row and copies it into the main document
					// database. Both the success and the error path reload the lists through
					// refreshAfterOperation.
					DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(),new IAdxDataManagerCallback() {
						@Override
						public void onSuccess(Object adxBusinessObject) {
							for (DocumentDto fresh : (List<DocumentDto>) adxBusinessObject)
								DocumentDBHelper.getInstance(mHomeActivity).updateLocalDocument(fresh);
							mUtils.fetchUserCompleteDocumentsAndFolders(refreshAfterOperation, true);
						}
						@Override
						public void onError(AdxDataError arg0) {
							mUtils.fetchUserCompleteDocumentsAndFolders(refreshAfterOperation, true);
						}
					});
				}else if(mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH"))
				{
					// HIGH security documents need the private code in the request.
					privateFolderCode = TouchDoxApplication.getmPrivateCode();
					
					RequestAddTagsToDocument request = new RequestAddTagsToDocument(
							TouchDoxApplication.getmUserName(),
							mSelectedDocument.getPhysicalDocumentUid(),
							String.valueOf(mSelectedDocument.getValidObjectId()), newTags,privateFolderCode);
					
					
					// Ten positional arguments are handed to RestExecAsyncTask: the service path,
					// the request body, the PUT method, String as the response type, a null slot,
					// two JSON media types, the session token, and two empty strings.
					Object params[] = new Object[10];
					params[0] = "/enrich/addTagsToDocument";
					params[1] = request;

					params[2] = "PUT";
					params[3] = String.class;
					params[4] = null;
					params[5] = "application/json";
					params[6] = "application/json";
					params[7] = TouchDoxApplication.getmToken();
					params[8] = ""; // no pathvars
					params[9] = "";
					CallbackInterface callback = new CallbackInterface() {

						@Override
						public void run(Object result) {

							// Success means only a non-null response whose text equals "true"
							// ignoring case. Anything else shows the error toast for 2000 ms and
							// leaves the screen open.
							if ((result != null)
									&& (result.toString().equalsIgnoreCase("true"))) 
							{
								// The global update counter is incremented on every successful
								// save.
								TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
								System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());

								((DocumentDetailFragmentNew) mHomeActivity.mFragmentManager
										.findFragmentByTag("DocumentDetailFragmentNew"))
												.setmSelectedDocument(mSelectedDocument);
								
								mHomeActivity.mFragmentManager.popBackStack();
							} else {
								TextUtilities
								.showSuperToast(
										mHomeActivity,
										R.string.err_msg_error_occurred,
										2000);
							}
						}
					};

					TextUtilities.RestExecAsyncTask<RequestAddTagsToDocument, String> task = mUtils.new RestExecAsyncTask<RequestAddTagsToDocument, String>(
							callback, params);

					task.execute();
				}else
				{
					// Non-private server documents send null in place of the private code.
					RequestAddTagsToDocument request = new RequestAddTagsToDocument(
							TouchDoxApplication.getmUserName(),
							mSelectedDocument.getPhysicalDocumentUid(),
							String.valueOf(mSelectedDocument.getValidObjectId()), newTags,null);

					Object params[] = new Object[10];
					params[0] = "/enrich/addTagsToDocument";
					params[1] = request;

					params[2] = "PUT";
					params[3] = String.class;
					params[4] = null;
					params[5] = "application/json";
					params[6] = "application/json";
					params[7] = TouchDoxApplication.getmToken();
					params[8] = ""; // no pathvars
					params[9] = "";
					CallbackInterface callback = new CallbackInterface() {

						@Override
						public void run(Object result) {

							if ((result != null)
									&& (result.toString().equalsIgnoreCase("true"))) 
							{
								// Because the box is empty on the clear path, the "document
								// tagged" toast never shows here; only the update counter and the
								// reload follow.
								int textLength = mETTags.getText().toString().trim().length();
								if (textLength > 0)
								{
									TextUtilities.showSuperToast(mHomeActivity, R.string.document_tagged, 2000);
								}
								TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
								System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
								// The first-time sign-in flag is true only while the fetch call
								// runs and is reset as soon as that call returns.
								TouchDoxApplication.setFirstTimeSignIn(true);
								mUtils.fetchUserCompleteDocumentsAndFolders(refreshAfterOperation,true);
								TouchDoxApplication.setFirstTimeSignIn(false);
								
							} 
							else 
							{
								TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_error_occurred, 2000);
							}
						}
					};
					TextUtilities.RestExecAsyncTask<RequestAddTagsToDocument, String> task = mUtils.new RestExecAsyncTask<RequestAddTagsToDocument, String>(callback, params);
					task.execute();
				}
			} else {
				((DocumentDetailFragmentNew) mHomeActivity.mFragmentManager
						.findFragmentByTag("DocumentDetailFragmentNew"))
						.setmSelectedDocument(mSelectedDocument);
				mHomeActivity.mFragmentManager.popBackStack();
			}
		} else {
			// For unchanged non-empty tags, local files only reload the lists, while server
			// documents still send the same tags to the service.
			if (newTags.equals(mExistingTags)) 
			{
				
				if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
				{
					mUtils.fetchUserCompleteDocumentsAndFolders(refreshAfterOperation, true);
				}else if(mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH"))
				{
					privateFolderCode = TouchDoxApplication.getmPrivateCode();
					
					RequestAddTagsToDocument request = new RequestAddTagsToDocument(
							TouchDoxApplication.getmUserName(),
							mSelectedDocument.getPhysicalDocumentUid(),
							String.valueOf(mSelectedDocument.getValidObjectId()), newTags,privateFolderCode);
					
					
					Object params[] = new Object[10];
					params[0] = "/enrich/addTagsToDocument";
					params[1] = request;

					params[2] = "PUT";
					params[3] = String.class;
					params[4] = null;
					params[5] = "application/json";
					params[6] = "application/json";
					params[7] = TouchDoxApplication.getmToken();
					params[8] = ""; // no pathvars
					params[9] = "";
					CallbackInterface callback = new CallbackInterface() {

						@Override
						public void run(Object result) {

							if ((result != null)
									&& (result.toString().equalsIgnoreCase("true"))) 
							{
								TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
								System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());

								((DocumentDetailFragmentNew) mHomeActivity.mFragmentManager
										.findFragmentByTag("DocumentDetailFragmentNew"))
												.setmSelectedDocument(mSelectedDocument);
								
								mHomeActivity.mFragmentManager.popBackStack();
							} else {
								TextUtilities
								.showSuperToast(
										mHomeActivity,
										R.string.err_msg_error_occurred,
										2000);
							}
						}
					};

					TextUtilities.RestExecAsyncTask<RequestAddTagsToDocument, String> task = mUtils.new RestExecAsyncTask<RequestAddTagsToDocument, String>(
							callback, params);

					task.execute();
				}else{
				
				RequestAddTagsToDocument request = new RequestAddTagsToDocument(
						TouchDoxApplication.getmUserName(),
						mSelectedDocument.getPhysicalDocumentUid(),
						String.valueOf(mSelectedDocument.getValidObjectId()), newTags,null);

				Object params[] = new Object[10];
				params[0] = "/enrich/addTagsToDocument";
				params[1] = request;

				params[2] = "PUT";
				params[3] = String.class;
				params[4] = null;
				params[5] = "application/json";
				params[6] = "application/json";
				params[7] = TouchDoxApplication.getmToken();
				params[8] = ""; // no pathvars
				params[9] = "";
				CallbackInterface callback = new CallbackInterface() {

					@Override
					public void run(Object result) {

						if ((result != null)
								&& (result.toString().equalsIgnoreCase("true"))) 
						{
							int textLength = mETTags.getText().toString().trim().length();
							if (textLength > 0)
							{
								TextUtilities.showSuperToast(mHomeActivity, R.string.document_tagged, 2000);
							}
							TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
							System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
							TouchDoxApplication.setFirstTimeSignIn(true);
							mUtils.fetchUserCompleteDocumentsAndFolders(refreshAfterOperation,true);
							TouchDoxApplication.setFirstTimeSignIn(false);
							
						} 
						else 
						{
							TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_error_occurred, 2000);
						}
					}
				};
				TextUtilities.RestExecAsyncTask<RequestAddTagsToDocument, String> task = mUtils.new RestExecAsyncTask<RequestAddTagsToDocument, String>(callback, params);
				task.execute();
				}
			} 
			else if (!newTags.equals(mExistingTags) && newTags.length() > 0)
			{

				// For local files, each row matching the physical id gets the new tags and is
				// re-read. The re-read rows are copied into the main database, then the lists are
				// reloaded twice. Errors at any of these levels are ignored, which leaves this
				// screen open.
				if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
				{
					DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(),new IAdxDataManagerCallback() {

						@Override
						public void onSuccess(Object adxBusinessObject) {
							List<DocumentDto> docsList = (List<DocumentDto>) adxBusinessObject;

							for (DocumentDto docDto : docsList) {


								DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).updateDocument(TouchDoxApplication.getmUserName(),
										docDto.getName(),String.valueOf(Long.valueOf(docDto.getCoordinateId())),
										String.valueOf(Long.valueOf(docDto.getFolderId())), 
										docDto.getDocumentType(),docDto.getVirtualPath(),
										docDto.getPhysicalDescriptor(), docDto.getClipName(),docDto.getStatus(), 
										newTags,"false", docDto.getPhysicalDocumentId(),docDto.getDocumentSize());

								DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getDocumentsById(docDto.getPhysicalDocumentId(),new IAdxDataManagerCallback() {

									@Override
									public void onSuccess(Object adxBusinessObject) {
										final List<DocumentDto> freshList = (List<DocumentDto>) adxBusinessObject;
										// The copy into the main database runs inside this
										// lookup's success callback, and the lookup result itself
										// is not read.
										DocumentDBHelper.getInstance(mHomeActivity).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback()
										{
											@Override
											public void onSuccess(
													Object adxBusinessObject) {
												for (DocumentDto fresh : freshList)
													DocumentDBHelper.getInstance(mHomeActivity).updateLocalDocument(fresh);

											}
											@Override
											public void onError(
													AdxDataError arg0) {
											}
										});

										// The first fetch runs with the first-time sign-in flag
										// set; its callback clears the flag and starts a second
										// fetch, and only that second result is installed.
										TouchDoxApplication.setFirstTimeSignIn(true);
										mUtils.fetchUserCompleteDocumentsAndFolders(new CallbackInterface() {
											@Override
											public void run(Object result) {
												if ((result != null)&& (result instanceof ResponseDocumentsAndFolders)) 
												{
													TouchDoxApplication.setFirstTimeSignIn(false);

													mUtils.fetchUserCompleteDocumentsAndFolders(new CallbackInterface() {
														@Override
														public void run(Object result) {
															if ((result != null)&& (result instanceof ResponseDocumentsAndFolders))
															{
																mHomeActivity.setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) result);

																// Only the first top-level container and the first
																// document wrapper of each folder are searched.
																List<ContainerDto> containerList = mHomeActivity.getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getContainerDtos();
																List<ContainerDto_> tempList = containerList.get(0).getContainerDtos();

																for(ContainerDto_ cont : tempList)
																{
																	List<DocumentDtosWrapper2> getDocumentDtoList = cont.getDocumentDtos();
																	List<DocumentDto> tmpList = getDocumentDtoList.get(0).getDocumentDtos();

																	for (DocumentDto dto : tmpList) 
																	{
																		// Matching relies on DocumentDto.equals. Unlike
																		// refreshAfterOperation, this search also covers
																		// HIGH security folders and pops the screen without
																		// checking isFinishing.
																		if (dto.equals(mSelectedDocument)) 
																		{
																			mSelectedDocument = dto;
																			break;
																		}
																	}
																}
																List<UnCategorizedBinDto> unCategorizedList = mHomeActivity.getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos();
																List<UnCategorizedBinDto_> unCatList = unCategorizedList.get(0).getUnCategorizedBinDtos();
																for(UnCategorizedBinDto_ cont : unCatList)
																{
																	List<DocumentDtosWrapper2> getDocumentDtoList = cont.getDocumentDtos();
																	List<DocumentDto> tmpList = getDocumentDtoList.get(0).getDocumentDtos();

																	for (DocumentDto dto : tmpList) 
																	{
																		if (dto.equals(mSelectedDocument)) 
																		{
																			mSelectedDocument = dto;
																			break;
																		}
																	}
																}

																((DocumentDetailFragmentNew) mHomeActivity.mFragmentManager.findFragmentByTag("DocumentDetailFragmentNew")).setmSelectedDocument(mSelectedDocument);
																mHomeActivity.mFragmentManager.popBackStack();
															}
														}
													},true);

												}
											}
										},true);
									}

									@Override
									public void onError(AdxDataError arg0) {
									}
								});
							}
						}

						@Override
						public void onError(AdxDataError arg0) {
						}
					});
				}else if(mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH"))
				{
					// Same HIGH security request as the other branches; on success it shows the
					// tagged toast when the box is non-empty, then hands back the document without
					// reloading.
					privateFolderCode = TouchDoxApplication.getmPrivateCode();
					
					RequestAddTagsToDocument request = new RequestAddTagsToDocument(
							TouchDoxApplication.getmUserName(),
							mSelectedDocument.getPhysicalDocumentUid(),
							String.valueOf(mSelectedDocument.getValidObjectId()), newTags,privateFolderCode);
					
					
					Object params[] = new Object[10];
					params[0] = "/enrich/addTagsToDocument";
					params[1] = request;

					params[2] = "PUT";
					params[3] = String.class;
					params[4] = null;
					params[5] = "application/json";
					params[6] = "application/json";
					params[7] = TouchDoxApplication.getmToken();
					params[8] = ""; // no pathvars
					params[9] = "";
					CallbackInterface callback = new CallbackInterface() {

						@Override
						public void run(Object result) {

							if ((result != null)
									&& (result.toString().equalsIgnoreCase("true"))) 
							{
								int textLength = mETTags.getText().toString().trim().length();
								if (textLength > 0) {
									TextUtilities
									.showSuperToast(
											mHomeActivity,
											R.string.document_tagged,
											2000);
								}
								TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
								System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());

								((DocumentDetailFragmentNew) mHomeActivity.mFragmentManager
										.findFragmentByTag("DocumentDetailFragmentNew"))
												.setmSelectedDocument(mSelectedDocument);
								
								mHomeActivity.mFragmentManager.popBackStack();
							} else {
								TextUtilities
								.showSuperToast(
										mHomeActivity,
										R.string.err_msg_error_occurred,
										2000);
							}
						}
					};

					TextUtilities.RestExecAsyncTask<RequestAddTagsToDocument, String> task = mUtils.new RestExecAsyncTask<RequestAddTagsToDocument, String>(
							callback, params);

					task.execute();
				}else
				{
				RequestAddTagsToDocument request = new RequestAddTagsToDocument(
						TouchDoxApplication.getmUserName(),
						mSelectedDocument.getPhysicalDocumentUid(),
						String.valueOf(mSelectedDocument.getValidObjectId()), newTags,null);

				Object params[] = new Object[10];
				params[0] = "/enrich/addTagsToDocument";
				params[1] = request;

				params[2] = "PUT";
				params[3] = String.class;
				params[4] = null;
				params[5] = "application/json";
				params[6] = "application/json";
				params[7] = TouchDoxApplication.getmToken();
				params[8] = ""; // no pathvars
				params[9] = "";
				CallbackInterface callback = new CallbackInterface() {

					@Override
					public void run(Object result) {

						if ((result != null)
								&& (result.toString().equalsIgnoreCase("true"))) 
						{
							int textLength = mETTags.getText().toString().trim().length();
							if (textLength > 0)
							{
								TextUtilities.showSuperToast(mHomeActivity, R.string.document_tagged, 2000);
							}
							TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
							System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
							TouchDoxApplication.setFirstTimeSignIn(true);
							mUtils.fetchUserCompleteDocumentsAndFolders(refreshAfterOperation,true);
							TouchDoxApplication.setFirstTimeSignIn(false);
							
						} 
						else 
						{
							TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_error_occurred, 2000);
						}
					}
				};
				TextUtilities.RestExecAsyncTask<RequestAddTagsToDocument, String> task = mUtils.new RestExecAsyncTask<RequestAddTagsToDocument, String>(callback, params);
				task.execute();
				}
			}
			else
			{
				TextUtilities.showAlertDialog(getActivity(),getActivity().getString(R.string.dialog_msg_tags_should_not_be_empty));
			}
		}
	}

	/**
	 * The shared completion for list reloads. It installs the new documents-and-folders result on
	 * the activity and finds the entry equal to mSelectedDocument in the folders and uncategorized
	 * bins. It then hands that entry to the detail fragment and closes this screen. A null or
	 * different result type does nothing, so the screen stays open.
	 */
	CallbackInterface refreshAfterOperation = new CallbackInterface() {

		@Override
		public void run(Object result) {

			if ((result != null)
					&& (result instanceof ResponseDocumentsAndFolders)) {
				mHomeActivity
						.setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) result);

				List<ContainerDto> containerList = mHomeActivity
						.getmDocumentsAndFoldersList()
						.getUserDocumentWithMasterBinDto().getContainerDtos();
				List<ContainerDto_> tempList = containerList.get(0).getContainerDtos();

				for(ContainerDto_ cont : tempList)
				{
					// documents of private (HIGH security) folders are not looked up
					if(!cont.getSecurityLevel().equalsIgnoreCase("HIGH"))
					{
						List<DocumentDtosWrapper2> getDocumentDtoList = cont.getDocumentDtos();
						List<DocumentDto> tmpList = getDocumentDtoList.get(0).getDocumentDtos();

						for (DocumentDto dto : tmpList) {
							if (dto.equals(mSelectedDocument)) {
								// break ends the search only within this folder; later folders are
								// still scanned, and a later match replaces this one.
								mSelectedDocument = dto;
								break;
							}
						}
					}
				}

				List<UnCategorizedBinDto> list2 = mHomeActivity
						.getmDocumentsAndFoldersList()
						.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos();
				// Only the first uncategorized-bin wrapper and the first document wrapper of each
				// bin are searched.
				List<UnCategorizedBinDto_> unList = list2.get(0).getUnCategorizedBinDtos();
				for(UnCategorizedBinDto_ cont : unList)
				{
					List<DocumentDtosWrapper2> getUnList = cont.getDocumentDtos();
					List<DocumentDto> tmpList = getUnList.get(0).getDocumentDtos();

					for (DocumentDto dto : tmpList) {
						if (dto.equals(mSelectedDocument)) {
							mSelectedDocument = dto;
							break;
						}
					}
				}

				((DocumentDetailFragmentNew) mHomeActivity.mFragmentManager
						.findFragmentByTag("DocumentDetailFragmentNew"))
								.setmSelectedDocument(mSelectedDocument);
				// Popping is skipped when the activity is finishing, although the detail fragment
				// has already received the document.
				if(!mHomeActivity.isFinishing())
				{
					mHomeActivity.mFragmentManager.popBackStack();
				}
			}
		}
	};

	/**
	 * Acts only on clicks from a view with id action_button, so the activity's done button must
	 * carry that id for attachTags to run.
	 */
	private class TagAttachListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {

			switch (view.getId()) {

			case R.id.action_button:

				attachTags();
				break;
			}
		}
	}


	/**
	 * onCreateView overwrites this field from the detail fragment, so a value set before the view
	 * is created is replaced.
	 */
	public void setmSelectedDocument(DocumentDto mSelectedDocument) {
		this.mSelectedDocument = mSelectedDocument;
	}

	public DocumentDto getmSelectedDocument() {
		return mSelectedDocument;
	}

}
