/*
 * Displays a selected document's extracted page images in a swipeable pager and marks the document
 * with an attestation seal. onCreateView reads the DocumentDto from the arguments and opens the
 * cached PDF when its on-disk size matches the recorded size. It reads the PDF's
 * "securityMetadata" info entry and sends it to verifyAttestation, whose REST callback sets the
 * seal image and its click dialog. showImagesInView then picks a source and a cache folder by
 * document status and type, either reusing extracted images or running extractImages or
 * extractLocalImages, which render the PDF's images into a folder with iText and collect the .jpg
 * files. The collected paths go into the static myFileList, which the pager adapter and
 * SwipeFragment read by position, so the list has to be filled before setAdapter is called; when
 * the source file is missing, control passes to a download task or to DocumentDetailFragmentNew
 * instead.
 */
package com.lansatra.touchdox.fragments;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.welravik.encryption.OpenEncryptedFileAyncTask;
import com.lansatra.welravik.datamanager.encryption.OpenEncryptedLocalFileAyncTask;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.RequestEmailDocumentsFromQueue;
import com.lansatra.touchdox.dto.RequestVerifyAttestDocumentCommand;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.MyImageRenderListener;
import com.lansatra.touchdox.util.NetworkUtility;
import com.lansatra.touchdox.util.PSCONST;
import com.welravik.utils.TextUtilities;
import com.polites.android.GestureImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

/**
 * State is spread over fields shared by the lifecycle methods, the REST callback and the click
 * handlers: the document, the pager and its adapter, the seal view and the current dialog.
 */
public class MultipleImageViewerFragment extends BaseFragment {

	private ArrayList<File> myFileLists = new ArrayList<File>();

	/**
	 * Absolute image paths, one per pager page. The list is static so the static SwipeFragment can
	 * fetch its path by position. Every fill in this class clears it, adds the new paths and then
	 * sets the adapter, so a newer instance replaces the pages of an older one.
	 */
	private static ArrayList<String> myFileList = new ArrayList<String>();
	public static final String IMAGE_NAME[] = {"eagle", "horse", "bonobo", "wolf", "owl", "bear"};
	static final int NUM_ITEMS = 6;
	/**
	 * The document to show, taken from the fragment arguments; its name, id, physical document id,
	 * status and type decide the file paths and branches below.
	 */
	private DocumentDto mSelectedDocument;
	private TextUtilities mUtils;
	private ImageView expand_in;
	private HomeActivity mHomeActivity;
	
	/**
	 * The inflated layout, which is also the parent that convertBitmapToImage adds its
	 * GestureImageView to.
	 */
	View rootView;
	ViewGroup layout;
	
	ImageFragmentPagerAdapter imageFragmentPagerAdapter;
	ViewPager viewPager;
	SwipeFragment fragment;
	private GestureImageView view;
	private RelativeLayout layouts;
	RelativeLayout.LayoutParams params;
	private RelativeLayout.LayoutParams param;
	private ImageView seal;
	private Dialog dialog;
	private TextView mLocationInfo;
	private String securityMetadata;
	private Button mCloseButton;
	/**
	 * Reader over the cached source PDF. It is set only when that file exists and its size matches
	 * the recorded document size, and it is used to read the security metadata.
	 */
	private PdfReader reader;

	/**
	 * Keeps directories, so listFiles can descend into them, and files whose name ends in ".jpg".
	 * The match is case-sensitive, so "Img3.JPG" or "Img3.png" is left out of the pager.
	 */
	FileFilter filter = new FileFilter() {
		@Override
		public boolean accept(File pathname) {
			if(pathname.getName().endsWith(".jpg") || pathname.isDirectory()) {
				return true;
			} else {
				return false;
			}
		}
	};

	/**
	 * Builds the screen in order: inflates the pager layout, takes the document from the
	 * arguments, sets the title and the expand button, optionally opens the cached PDF to start
	 * attestation, and finally fills the pager through showImagesInView. The seal setup runs
	 * before the pager fill, but the seal's image only arrives later from the asynchronous
	 * callback.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_pager, 
				container, false);
		
		// The host must be a HomeActivity; any other activity makes this cast throw
		// ClassCastException.
		mHomeActivity = (HomeActivity) getActivity();
		mUtils = mHomeActivity.getmUtils();
		
		// Callers must put the DTO under the key "selected document dto". If it is missing,
		// getParcelable gives null and the getName call below throws.
		this.setmSelectedDocument((DocumentDto) getArguments().getParcelable("selected document dto"));
		mSelectedDocument = (DocumentDto) getArguments().getParcelable("selected document dto");
		mHomeActivity.setFragmentTitle(mSelectedDocument.getName());
		
		// The expand button lives in the activity, not in this layout, so it is shown here and
		// hidden again in onPause.
		expand_in = mHomeActivity.getmExpandButton();
		expand_in.setVisibility(View.VISIBLE);
		expand_in.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the search flag is set, it is cleared and a new DocumentDetailFragmentNew
				// with the same document replaces this fragment, with the transaction added to the
				// back stack; otherwise the back stack is popped.
				if(TouchDoxApplication.isRedirectFromSearch()) {
					TouchDoxApplication.setRedirectFromSearch(false);
					Bundle bundle = new Bundle();
					bundle.putParcelable("selected document dto", mSelectedDocument);
					DocumentDetailFragmentNew detailFragment = new DocumentDetailFragmentNew();
					detailFragment.setArguments(bundle);
					mHomeActivity.mFragmentManager.beginTransaction().addToBackStack(null).replace(R.id.flFragmentContainer, detailFragment, "DocumentDetailFragmentNew").commit();
				} else {
					mHomeActivity.mFragmentManager.popBackStack();
				}
			}
		});
		
		// The pager uses this fragment's child fragment manager, so its page fragments belong to
		// this fragment and not to the activity.
		imageFragmentPagerAdapter = new ImageFragmentPagerAdapter(getChildFragmentManager());
		// The adapter is not attached here; showImagesInView or an extract method attaches it only
		// after myFileList has been filled.
		viewPager = (ViewPager) rootView.findViewById(R.id.pager);
		fragment = new SwipeFragment();
		
		// The source PDF is looked up by document name, while the stamped copy is written under
		// the document id with a ".pdf" suffix in the same folder, apart from the extraction folder.
		File file = new File(Environment.getExternalStorageDirectory() + File.separator + "."+SDFolderNames.ROOT_FOLDER.toString()+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + getmSelectedDocument().getName());
		File dest = new File(Environment.getExternalStorageDirectory() + File.separator + "."+SDFolderNames.ROOT_FOLDER.toString()+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + getmSelectedDocument().getId() + ".pdf");

		// Attestation only runs on a complete cached copy, where the file length equals
		// getDocumentSize(). For example, 2048 bytes on disk against 4096 expected skips the
		// reader, the seal and verifyAttestation.
		if(file.exists()) {
			long currentSize = file.length();
			long actualSize = getmSelectedDocument().getDocumentSize();
			
			if(actualSize == currentSize) {
				
				try {
					// An open failure is only printed and reader stays as it was, which on a fresh
					// fragment is null, so the block below is skipped.
					reader = new PdfReader(file.getAbsolutePath());
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				if(reader != null) {
				// Constructing the stamper opens dest for writing under the document id plus
				// ".pdf". The object is not kept, and any failure is printed while the metadata
				// read below still uses the same reader.
				try {
					@SuppressWarnings("unused")
					PdfStamper stamper  = new PdfStamper(reader, new FileOutputStream(dest.getAbsolutePath()));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (DocumentException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
	
				// getInfo() returns the PDF's document information entries. A document without a
				// "securityMetadata" entry gives null, which is passed on to verifyAttestation
				// unchanged.
				securityMetadata = reader.getInfo().get("securityMetadata");
				
				layouts = (RelativeLayout) rootView.findViewById(R.id.ll_imgViewer);
				
				// The seal sits at the bottom-right of ll_imgViewer with no image yet. The
				// verification callback gives it an image and a click handler, and a "NotAttested"
				// result leaves it blank.
				seal = new ImageView(mHomeActivity);
				params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				        RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				        RelativeLayout.TRUE);
				seal.setLayoutParams(params);
				layouts.addView(seal);
				verifyAttestation(securityMetadata);
				}
			}
		}
		// Runs on every view creation, whether or not the seal path above was taken.
		showImagesInView();
			
		return rootView;
	} 
	
	
	/**
	 * Copies the stored document file into the TEMP folder and shows it in a zoomable
	 * GestureImageView. When the stored file is missing, it either starts a download or opens the
	 * document's detail screen, depending on network state.
	 */
	public void convertBitmapToImage() {
		
		File filePath;
		// Status "Local File" (in any case) keeps the file under the physical document id; every
		// other status, null included, keeps it under the document id. The same choice picks the
		// input stream below.
		if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
			filePath = new File(PSCONST.ROOT_DIR + File.separator + 
					SDFolderNames.TEMP_LOCAL_ONLY + File.separator + 
					mSelectedDocument.getPhysicalDocumentId());
		} else {
			filePath = new File(PSCONST.ROOT_DIR + File.separator + 
					SDFolderNames.TEMP_LOCAL_ONLY + File.separator + 
					mSelectedDocument.getId());
		}
		
		if(filePath.exists()) {
			try {
				InputStream is;
				
				System.out.println(":::Doc ID:::::::::::" + mSelectedDocument.getPhysicalDocumentId());
				
				if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
					is = new FileInputStream(new File(PSCONST.ROOT_DIR + 
							File.separator + SDFolderNames.TEMP_LOCAL_ONLY + 
							File.separator + mSelectedDocument.getPhysicalDocumentId()));
				} else {
					is = new FileInputStream(new File(PSCONST.ROOT_DIR + 
							File.separator + SDFolderNames.TEMP_LOCAL_ONLY + 
							File.separator + mSelectedDocument.getId()));
				}
				System.out.println("InputStream::::::::"+is);
				OutputStream output = null;
				
				File filename = new File(PSCONST.ROOT_DIR + 
						File.separator + SDFolderNames.TEMP + 
						File.separator + FilesUtility.getFileName(mSelectedDocument));
				try {
					output = new FileOutputStream(filename.getAbsoluteFile());
					// The whole input is gathered in memory in 1024-byte reads before one write to
					// the output. A 2500-byte file takes reads of 1024, 1024 and 452 bytes, and
					// then -1 ends the loop.
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] b = new byte[1024];
					int bytesRead = 0;
					while ((bytesRead = is.read(b)) != -1)
					{
						bos.write(b, 0, bytesRead);
					}
					byte[] bytes = bos.toByteArray();
					bos.reset();
					bos.write(bytes);
					bos.writeTo(output);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if(output != null) {
						output.close();
					}
				}
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The drawable is loaded from TEMP by document name. createFromPath gives null when
			// nothing decodable is there, and the view then shows no image.
			Drawable drawable = Drawable.createFromPath(new File(Environment.getExternalStorageDirectory() + File.separator + "."+SDFolderNames.ROOT_FOLDER.toString()+ File.separator + SDFolderNames.TEMP.toString() + File.separator + mSelectedDocument.getName()).getAbsolutePath());
			// The gesture view is made on first use in this fragment's view and added below the
			// pages.
			if(view == null || view.getParent() != rootView) {
				view = new GestureImageView(mHomeActivity);
				((ViewGroup) rootView).addView(view);
			}
			view.setImageDrawable(drawable);
			
		} else {
			
			// With a connection, a favourite is opened from the favourites folder by
			// OpenEncryptedFileAyncTask. Any other document goes through mUtils.openFile after two
			// flags are cleared and setTimeToView is set to true. Without a connection, the detail
			// screen is shown instead.
			if(NetworkUtility.isNetworkConnected(mHomeActivity)) {
				
				TouchDoxApplication.setRedirectFromSearch(false);
				if(getmSelectedDocument().isFavourite()) {
					new OpenEncryptedFileAyncTask(getActivity(), null, SDFolderNames.FAVORITS_FOLDER).execute(getmSelectedDocument());
				} else {
					DocumentDetailFragmentNew.setDownload(false);
					TouchDoxApplication.setDownloadingForSign(false);
					TouchDoxApplication.setTimeToView(true);
					mUtils.openFile(getmSelectedDocument());
				}
				
			} else {
				
				TouchDoxApplication.setRedirectFromSearch(false);
				Bundle bundle = new Bundle();
				bundle.putParcelable("selected document dto", mSelectedDocument);
				DocumentDetailFragmentNew detailFragment = new DocumentDetailFragmentNew();
				detailFragment.setArguments(bundle);
				mHomeActivity.mFragmentManager.beginTransaction().addToBackStack(null).replace(R.id.flFragmentContainer, detailFragment, "DocumentDetailFragmentNew").commit();
				
			}
			
		}
	}
	
	/**
	 * Checked on each resume. When the application flag says a document is waiting to be viewed,
	 * the flag is cleared first so the next resume does not repeat this, and the detail screen for
	 * the current document replaces this fragment on the back stack.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(TouchDoxApplication.isHasDocumentToView()) {
			TouchDoxApplication.setHasDocumentToView(false);
			Bundle bundle = new Bundle();
			bundle.putParcelable("selected document dto", mSelectedDocument);
			DocumentDetailFragmentNew detailFragment = new DocumentDetailFragmentNew();
			detailFragment.setArguments(bundle);
			mHomeActivity.mFragmentManager.beginTransaction().addToBackStack(null).replace(R.id.flFragmentContainer, detailFragment, "DocumentDetailFragmentNew").commit();
		}
	}


	/**
	 * @param mSelectedDocument the mSelectedDocument to set
	 */
	public void setmSelectedDocument(DocumentDto mSelectedDocument) {
		this.mSelectedDocument = mSelectedDocument;
	}


	/**
	 * @return the mSelectedDocument
	 */
	public DocumentDto getmSelectedDocument() {
		return mSelectedDocument;
	}
	
	/**
	 * Hides the activity's expand button so it does not stay visible over the screen shown next;
	 * only onCreateView makes it visible again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		expand_in.setVisibility(View.GONE);
	}
	
	/**
	 * Pages come from this fragment's child fragment manager. The state adapter may destroy
	 * off-screen pages and rebuild them through getItem, which needs only the position.
	 */
	public class ImageFragmentPagerAdapter extends FragmentStatePagerAdapter {
		public ImageFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			System.out.println("myFileListSize():::::::"+myFileList.size());
			// The page count is the current size of the static list, so an empty list gives a
			// pager with no pages.
			return myFileList.size();
		}

		@Override
		public Fragment getItem(int position) {
			return SwipeFragment.newInstance(position);
		}
	}

	/**
	 * A static nested class, so the framework can re-create it without an outer instance. All it
	 * needs is the position in its arguments plus the static myFileList.
	 */
	public static class SwipeFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

			View swipeView = inflater.inflate(R.layout.swipe_fragment, container, false);
			ImageView imageView = (ImageView) swipeView.findViewById(R.id.imageView);
			int position = getArguments().getInt("position");
			
			// The position must index into myFileList when the view is made. createFromPath gives
			// null for an unreadable file, leaving the ImageView empty.
			Drawable myDoc = Drawable.createFromPath(myFileList.get(position));
			imageView.setImageDrawable(myDoc);

			return swipeView;
		}

		/**
		 * Puts the position in the arguments bundle, where onCreateView reads it under the key
		 * "position" and where it survives re-creation of the page.
		 */
		static SwipeFragment newInstance(int position) {
			SwipeFragment swipeFragment = new SwipeFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			swipeFragment.setArguments(bundle);
			return swipeFragment;
		}
	}

	/**
	 * Starts the recursive walk from one path. A folder holding only Img1.jpg and Img2.jpg yields
	 * both files, while the starting path itself is not filtered, so a plain file of any name
	 * comes back as the only entry.
	 */
	private ArrayList<File> listFiles(String f) {  
		ArrayList<File> files = new ArrayList<File>();
		files.add(new File(f));       
		return listFiles(files);
	}

	/**
	 * Walks the given list, replacing a directory with its filtered children (expanded by
	 * recursion) and copying other entries to the result. The list passed in is modified while it
	 * is walked.
	 */
	private ArrayList<File> listFiles(ArrayList<File> files) { 
		ArrayList<File> result = new ArrayList<File>();           
		for(int i=0; i<files.size(); i++) {
			if(files.get(i).isDirectory()) {
				File f = files.get(i);
				files.remove(i);
				// listFiles returns null for an unreadable folder or a path that is not a
				// directory, and then nothing is added.
				File[] listFile = f.listFiles(filter);
				if(listFile != null) {
					ArrayList<File> f1 = new ArrayList<File>();
					for(int j=0; j<listFile.length; j++) {
						f1.add(listFile[j]);
					}
					result.addAll(listFiles(f1));
				}
			} else {
				result.add(files.get(i));
			}
		}
		return result;
	}
	
	/**
	 * Asks the server whether the document's security metadata still matches it, sending the user
	 * name, the metadata, the document hash and the physical document uid, and sets the seal from
	 * the answer.
	 */
	private void verifyAttestation(String securityMetadata) {
		
		RequestVerifyAttestDocumentCommand verifyCommand = new RequestVerifyAttestDocumentCommand(TouchDoxApplication.getmUserName(), securityMetadata, getmSelectedDocument().getHashValue(), getmSelectedDocument().getPhysicalDocumentUid());
		// Entries are positional. The inline labels mark the endpoint path, the HTTP method and
		// the auth token, and the command object is the second entry.
		Object[] restParams = {
				"/documentManagement/verifyAttestation",  // Rest URL Function
				verifyCommand,
				"POST", // Type of Request
				String.class,
				null,
				"application/json",
				"application/json",
				TouchDoxApplication.getmToken(), // Auth Token
				null,
				""
		};

		CallbackInterface callbackInterface = new CallbackInterface() {

			@Override
			public void run(Object results) {
				// Matching ignores case, so "ORIGINALATTESTED" counts as attested.
				// "originalAttested" shows the intact seal, which opens the certified dialog;
				// "NotAttested" leaves the seal as it is; any other value, null included, shows
				// the broken seal, which opens the uncertified dialog. Each branch clears the
				// verifying flag.
				if (results != null && results.toString().equalsIgnoreCase("originalAttested")) {
					TouchDoxApplication.setVerifyAttest(false);
					seal.setImageResource(R.drawable.welravik_seal);
					seal.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showCertifiedDialog();
						}
					});

				} else if (results != null && results.toString().equalsIgnoreCase("NotAttested")) {
					TouchDoxApplication.setVerifyAttest(false);
				} else {
					TouchDoxApplication.setVerifyAttest(false);
					seal.setImageResource(R.drawable.welravik_broken_seal);
					seal.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showUnCertifiedDialog();
						}
					});
				}
			}

		};
		// The flag is raised before the task starts, so it is already set while the request runs;
		// each callback branch lowers it again.
		TouchDoxApplication.setVerifyAttest(true);
		TextUtilities.MyRestExexAsyncTaskFirstTime<RequestEmailDocumentsFromQueue, String> asyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<RequestEmailDocumentsFromQueue, String>(
				callbackInterface, restParams);

		// No request items are passed; the command reaches the task through restParams instead.
		asyncTask.execute(new RequestEmailDocumentsFromQueue[0]);

	}
	
	/**
	 * Builds a fresh title-less dialog with a transparent window and the DialogAnimation style.
	 * The dialog field is overwritten on each open and holds the latest dialog, which the close
	 * button dismisses.
	 */
	private void showCertifiedDialog() {
		
		dialog = new Dialog(mHomeActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog.setContentView(R.layout.certified_detail);

		mLocationInfo = (TextView) dialog.findViewById(R.id.tv_location_info);
		// String.format fills the certified_by resource with the email address held by
		// TouchDoxApplication.
		mLocationInfo.setText(String.format(mHomeActivity.getResources().getString(R.string.certified_by), TouchDoxApplication.getmEmailAddress()));
		mCloseButton = (Button) dialog.findViewById(R.id.btn_close);
		mCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialog!=null){
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Same dialog setup as showCertifiedDialog, but with the uncertified layout and a fixed
	 * message without the email address.
	 */
	private void showUnCertifiedDialog() {
		
		dialog = new Dialog(mHomeActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog.setContentView(R.layout.uncertified_certificate);

		mLocationInfo = (TextView) dialog.findViewById(R.id.tv_location_info);
		mLocationInfo.setText(mHomeActivity.getResources().getString(R.string.un_certified_by));
		mCloseButton = (Button) dialog.findViewById(R.id.btn_close);
		mCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialog!=null){
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}
	
	/**
	 * Picks where the images come from in three status branches. "Dirty Flag" reads the PDF from
	 * UPLOAD_CONTAINER by file name and caches images under the document id. "Local File" reads
	 * from TEMP_LOCAL_ONLY by name and caches under the physical document id. Other statuses, null
	 * included, read from TEMP_LOCAL_ONLY by name and cache under the document id. In each branch,
	 * the "application/pdf" and "pdf" types go through the image cache, and other types are
	 * decoded directly.
	 */
	private void showImagesInView() {
		
		// The status comparison ignores case, and a null status falls through to the last branch.
		if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
			
			File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."+SDFolderNames.ROOT_FOLDER.toString()+ File.separator + SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + mSelectedDocument.getFileName());
			
			// getDocumentType() must not be null here, since equalsIgnoreCase is called on it.
			if(mSelectedDocument.getDocumentType().equalsIgnoreCase("application/pdf")) {
				File tmpRootFolder = new File
						(Environment.getExternalStorageDirectory() +File.separator + "." +
								SDFolderNames.ROOT_FOLDER.toString() +File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() +File.separator + mSelectedDocument.getId());
				
				if(tmpRootFolder.exists()) {
					// The cache is reused only when the folder's length() equals the recorded
					// document size; on any mismatch the folder is deleted and the images are
					// extracted again.
					long currentSize = tmpRootFolder.length();
					long actualSize = mSelectedDocument.getDocumentSize();
					
					if(actualSize == currentSize) {
						
						ArrayList<File> myFileLists = listFiles(tmpRootFolder.toString());
						if(myFileLists.size() > 0) {
							
							// Both the one-image and the many-image branches clear myFileList, add
							// every found path and attach the adapter; the drawable made from the
							// first path is not used further.
							if(myFileLists.size() == 1) {
								
								if(myFileList != null) {
									myFileList.clear();
									for (File myFiles : myFileLists) {
										myFileList.add(myFiles.getAbsolutePath());
									}
									viewPager.setAdapter(imageFragmentPagerAdapter);
									File imgFile = new File(myFileList.get(0));

									@SuppressWarnings("unused")
									Drawable d = Drawable.createFromPath(imgFile.getAbsolutePath());
								}
								
							} else {
	
								if(myFileList != null) {
									myFileList.clear();
									for (File myFiles : myFileLists) {
										myFileList.add(myFiles.getAbsolutePath());
									}
									viewPager.setAdapter(imageFragmentPagerAdapter);
									File imgFile = new File(myFileList.get(0));

									@SuppressWarnings("unused")
									Drawable d = Drawable.createFromPath(imgFile.getAbsolutePath());
								}
							}
						}
						
					} else {
						
						// delete() only removes an empty folder, but extractImages cleans an
						// existing folder itself, so the new extraction starts from an empty
						// folder either way.
						tmpRootFolder.delete();
						try {
							extractImages(mSelectedDocument, filePath.getAbsolutePath());
						} catch (java.io.IOException e) {
							e.printStackTrace();
						}
						
					}
					
				} else {
					
					try {
						// With no cache folder yet, extractImages creates it and fills the pager.
						// If the PDF cannot be read, the exception is printed and the pager gets
						// no adapter from this call.
						extractImages(mSelectedDocument, filePath.getAbsolutePath());
					} catch (java.io.IOException e) {
						e.printStackTrace();
					}
					
				}
				
			} else if(mSelectedDocument.getDocumentType().equalsIgnoreCase("pdf")) {
				// Same cache logic as the "application/pdf" branch, for documents whose type is
				// just "pdf".
				File tmpRootFolder = new File
						(Environment.getExternalStorageDirectory() +File.separator + "." +
								SDFolderNames.ROOT_FOLDER.toString() +File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() +File.separator + mSelectedDocument.getId());
				
				if(tmpRootFolder.exists()) {
					long currentSize = tmpRootFolder.length();
					long actualSize = mSelectedDocument.getDocumentSize();
					
					if(actualSize == currentSize) {
						
						ArrayList<File> myFileLists = listFiles(tmpRootFolder.toString());
						if(myFileLists.size() > 0) {
							
							if(myFileLists.size() == 1) {
								
								if(myFileList != null) {
									myFileList.clear();
									for (File myFiles : myFileLists) {
										myFileList.add(myFiles.getAbsolutePath());
									}
									viewPager.setAdapter(imageFragmentPagerAdapter);
									File imgFile = new File(myFileList.get(0));

									@SuppressWarnings("unused")
									Drawable d = Drawable.createFromPath(imgFile.getAbsolutePath());
								}
								
							} else {
	
								if(myFileList != null) {
									myFileList.clear();
									for (File myFiles : myFileLists) {
										myFileList.add(myFiles.getAbsolutePath());
									}
									viewPager.setAdapter(imageFragmentPagerAdapter);
									File imgFile = new File(myFileList.get(0));

									@SuppressWarnings("unused")
									Drawable d = Drawable.createFromPath(imgFile.getAbsolutePath());
								}
							}
						}
						
					} else {
						
						tmpRootFolder.delete();
						try {
							extractImages(mSelectedDocument, filePath.getAbsolutePath());
						} catch (java.io.IOException e) {
							e.printStackTrace();
						}
						
					}
					
				} else {
					
					try {
						extractImages(mSelectedDocument, filePath.getAbsolutePath());
					} catch (java.io.IOException e) {
						e.printStackTrace();
					}
					
				}
				
			} else {
			
				// Non-PDF documents in this status are only decoded when the file exists, and the
				// drawable is not attached to any view.
				if(filePath.exists()) {
					@SuppressWarnings("unused")
					Drawable drawable = Drawable.createFromPath(filePath.getAbsolutePath());
				}
			}
			
		} else if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
			
			// Local files keep the source under the document name and the extracted images in a
			// folder named by the physical document id.
			File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."+SDFolderNames.ROOT_FOLDER.toString()+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());
			
			if(filePath.exists()) {
				if(mSelectedDocument.getDocumentType().equalsIgnoreCase("application/pdf")) {
					
					File tmpRootFolder = new File
							(Environment.getExternalStorageDirectory() +File.separator + "." +
									SDFolderNames.ROOT_FOLDER.toString() +File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() +File.separator + mSelectedDocument.getPhysicalDocumentId());
					
					// Unlike the other branches, an existing folder is reused here without any
					// size check; if it holds no .jpg files, nothing is filled.
					if(tmpRootFolder.exists()) {
						ArrayList<File> myFileLists = listFiles(tmpRootFolder.toString());
						if(myFileLists.size() > 0) {
							
							if(myFileLists.size() == 1) {
								
								if(myFileList != null) {
									myFileList.clear();
									for (File myFiles : myFileLists) {
										myFileList.add(myFiles.getAbsolutePath());
									}
									viewPager.setAdapter(imageFragmentPagerAdapter);
									File imgFile = new File(myFileList.get(0));

									@SuppressWarnings("unused")
									Drawable d = Drawable.createFromPath(imgFile.getAbsolutePath());
								}
								
							} else {
	
								if(myFileList != null) {
									myFileList.clear();
									for (File myFiles : myFileLists) {
										myFileList.add(myFiles.getAbsolutePath());
									}
									viewPager.setAdapter(imageFragmentPagerAdapter);
									File imgFile = new File(myFileList.get(0));

									@SuppressWarnings("unused")
									Drawable d = Drawable.createFromPath(imgFile.getAbsolutePath());
								}
							}
						}
					} else {
						
						try {
							// extractLocalImages writes into the same physical-id folder that this
							// branch checks.
							extractLocalImages(mSelectedDocument, filePath.getAbsolutePath());
						} catch (java.io.IOException e) {
							e.printStackTrace();
						}
					}
					
				} else if(mSelectedDocument.getDocumentType().equalsIgnoreCase("pdf")) {
					File tmpRootFolder = new File
							(Environment.getExternalStorageDirectory() +File.separator + "." +
									SDFolderNames.ROOT_FOLDER.toString() +File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() +File.separator + mSelectedDocument.getPhysicalDocumentId());
					
					if(tmpRootFolder.exists()) {
						ArrayList<File> myFileLists = listFiles(tmpRootFolder.toString());
						if(myFileLists.size() > 0) {
							
							if(myFileLists.size() == 1) {
								
								if(myFileList != null) {
									myFileList.clear();
									for (File myFiles : myFileLists) {
										myFileList.add(myFiles.getAbsolutePath());
									}
									viewPager.setAdapter(imageFragmentPagerAdapter);
									File imgFile = new File(myFileList.get(0));

									@SuppressWarnings("unused")
									Drawable d = Drawable.createFromPath(imgFile.getAbsolutePath());
								}
								
							} else {
	
								if(myFileList != null) {
									myFileList.clear();
									for (File myFiles : myFileLists) {
										myFileList.add(myFiles.getAbsolutePath());
									}
									viewPager.setAdapter(imageFragmentPagerAdapter);
									File imgFile = new File(myFileList.get(0));

									@SuppressWarnings("unused")
									Drawable d = Drawable.createFromPath(imgFile.getAbsolutePath());
								}
							}
						}
					} else {
						
						try {
							extractLocalImages(mSelectedDocument, filePath.getAbsolutePath());
						} catch (java.io.IOException e) {
							e.printStackTrace();
						}
					}
				} else {
					
					// Non-PDF local documents are read from the physical-id file and decoded into
					// a bitmap that is not placed in any view; a missing file does nothing.
					File file = new File(PSCONST.ROOT_DIR + 
							File.separator + SDFolderNames.TEMP_LOCAL_ONLY + 
							File.separator + mSelectedDocument.getPhysicalDocumentId());
					
					if(file.exists()) {
						
						try {
							InputStream is;
							
							System.out.println(":::Doc ID:::::::::::" + mSelectedDocument.getPhysicalDocumentId());
							is = new FileInputStream(new File(PSCONST.ROOT_DIR + 
									File.separator + SDFolderNames.TEMP_LOCAL_ONLY + 
									File.separator + mSelectedDocument.getPhysicalDocumentId()));
							System.out.println("InputStream::::::::"+is);
							
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							byte[] b = new byte[1024];
							int bytesRead = 0;
							while ((bytesRead = is.read(b)) != -1) {
								bos.write(b, 0, bytesRead);
							}
							byte[] bytes = bos.toByteArray();
							@SuppressWarnings("unused")
							Bitmap bmps = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
							is.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
					
				}
				
			} else {
				
				// The source file is missing. Online, OpenEncryptedLocalFileAyncTask is started
				// for the LOCAL_ONLY folder; offline, the detail screen replaces the viewer.
				if(NetworkUtility.isNetworkConnected(mHomeActivity)) {
					
					TouchDoxApplication.setRedirectFromSearch(false);
					new OpenEncryptedLocalFileAyncTask(getActivity(), null, SDFolderNames.LOCAL_ONLY).execute(getmSelectedDocument());
					
				} else {
					TouchDoxApplication.setRedirectFromSearch(false);
					Bundle bundle = new Bundle();
					bundle.putParcelable("selected document dto", mSelectedDocument);
					DocumentDetailFragmentNew detailFragment = new DocumentDetailFragmentNew();
					detailFragment.setArguments(bundle);
					mHomeActivity.mFragmentManager.beginTransaction().addToBackStack(null).replace(R.id.flFragmentContainer, detailFragment, "DocumentDetailFragmentNew").commit();
					
				}
				
			}
			
		} else {
			
			// Any other status, null included. The source is looked up by document name, and its
			// cache folder by document id.
			File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."+SDFolderNames.ROOT_FOLDER.toString()+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());
			if(filePath.exists()) {
				
				if(mSelectedDocument.getDocumentType().equalsIgnoreCase("application/pdf")) {
					
					File tmpRootFolder = new File
							(Environment.getExternalStorageDirectory() +File.separator + "." +
									SDFolderNames.ROOT_FOLDER.toString() +File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() +File.separator + mSelectedDocument.getId());
					
					if(tmpRootFolder.exists()) {
						
						// Here a cache folder counts as usable when its length() is above zero;
						// zero causes it to be deleted and extracted again.
						if(tmpRootFolder.length()>0){
						ArrayList<File> myFileLists = listFiles(tmpRootFolder.toString());
						if(myFileLists.size() > 0) {
							
							if(myFileLists.size() == 1) {
								
								if(myFileList != null) {
									myFileList.clear();
									for (File myFiles : myFileLists) {
										myFileList.add(myFiles.getAbsolutePath());
									}
									viewPager.setAdapter(imageFragmentPagerAdapter);
									File imgFile = new File(myFileList.get(0));

									@SuppressWarnings("unused")
									Drawable d = Drawable.createFromPath(imgFile.getAbsolutePath());
								}
								
							} else {
	
								if(myFileList != null) {
									myFileList.clear();
									for (File myFiles : myFileLists) {
										myFileList.add(myFiles.getAbsolutePath());
									}
									viewPager.setAdapter(imageFragmentPagerAdapter);
								}
							}
						}
						}else{
							tmpRootFolder.delete();
							
							try {
								extractImages(mSelectedDocument, filePath.getAbsolutePath());
							} catch (java.io.IOException e) {
								e.printStackTrace();
							}
						}
						
					} else {
						
						try {
							extractImages(mSelectedDocument, filePath.getAbsolutePath());
						} catch (java.io.IOException e) {
							e.printStackTrace();
						}
						
					}
					
				} else if(mSelectedDocument.getDocumentType().equalsIgnoreCase("pdf")) {
					
					File tmpRootFolder = new File
							(Environment.getExternalStorageDirectory() +File.separator + "." +
									SDFolderNames.ROOT_FOLDER.toString() +File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() +File.separator + mSelectedDocument.getId());
					
					if(tmpRootFolder.exists()) {
						
						long currentSize = tmpRootFolder.length();
						long actualSize = mSelectedDocument.getDocumentSize();
						
						// The plain "pdf" type compares the folder length with the recorded
						// document size, as the "Dirty Flag" branch does.
						if(actualSize == currentSize) {
							ArrayList<File> myFileLists = listFiles(tmpRootFolder.toString());
							if(myFileLists.size() > 0) {
								
								if(myFileLists.size() == 1) {
									
									if(myFileList != null) {
										myFileList.clear();
										for (File myFiles : myFileLists) {
											myFileList.add(myFiles.getAbsolutePath());
										}
										viewPager.setAdapter(imageFragmentPagerAdapter);
										File imgFile = new File(myFileList.get(0));
	
										@SuppressWarnings("unused")
										Drawable d = Drawable.createFromPath(imgFile.getAbsolutePath());
									}
									
								} else {
		
									if(myFileList != null) {
										myFileList.clear();
										for (File myFiles : myFileLists) {
											myFileList.add(myFiles.getAbsolutePath());
										}
										viewPager.setAdapter(imageFragmentPagerAdapter);
										File imgFile = new File(myFileList.get(0));
	
										@SuppressWarnings("unused")
										Drawable d = Drawable.createFromPath(imgFile.getAbsolutePath());
									}
								}
							}
							
						} else {
							
							tmpRootFolder.delete();
							try {
								extractImages(mSelectedDocument, filePath.getAbsolutePath());
							} catch (java.io.IOException e) {
								e.printStackTrace();
							}
							
						}
						
					} else {
						
						try {
							extractImages(mSelectedDocument, filePath.getAbsolutePath());
						} catch (java.io.IOException e) {
							e.printStackTrace();
						}
						
					}
					
				} else if(!mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg") &&
						!mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png") &&
						!mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif") &&
						!mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {
					
					// Reached for any type other than the two PDF types and image/jpeg, image/png,
					// image/gif and image/tiff. The drawable is created only when the named file
					// exists, and it is not shown.
					File file = new File(PSCONST.ROOT_DIR + 
							File.separator + SDFolderNames.TEMP_LOCAL_ONLY + 
							File.separator + mSelectedDocument.getName());
					
					if(file.exists()) {
						
						@SuppressWarnings("unused")
						Drawable drawable = Drawable.createFromPath(filePath.getAbsolutePath());
					}
					
				} else if(new File(PSCONST.ROOT_DIR + 
						File.separator + SDFolderNames.TEMP_LOCAL_ONLY + 
						File.separator + mSelectedDocument.getId()).exists()) {
					
					// Image types whose copy already exists under the document id are read fully
					// and decoded into a bitmap, which is not attached to a view.
					try {
						InputStream is;
						
						System.out.println(":::Doc ID:::::::::::" + mSelectedDocument.getPhysicalDocumentId());
						is = new FileInputStream(new File(PSCONST.ROOT_DIR + 
								File.separator + SDFolderNames.TEMP_LOCAL_ONLY + 
								File.separator + mSelectedDocument.getId()));
						
						System.out.println("InputStream::::::::"+is);
						
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						byte[] b = new byte[1024];
						int bytesRead = 0;
						while ((bytesRead = is.read(b)) != -1) {
							bos.write(b, 0, bytesRead);
						}
						byte[] bytes = bos.toByteArray();
						Bitmap bmps = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
						
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				} else {
					
					// Image types with no id-named copy: the file stored by name is decoded, saved
					// by saveBitmapInLocal as a JPEG named by the document id, and then deleted.
					// If decodeFile returns null, nothing is saved, but the file stored by name is
					// still deleted.
					File file = new File(PSCONST.ROOT_DIR + 
							File.separator + SDFolderNames.TEMP_LOCAL_ONLY + 
							File.separator + mSelectedDocument.getName());
					if(file.exists()) {
						@SuppressWarnings("unused")
						Drawable drawable = Drawable.createFromPath(filePath.getAbsolutePath());
						Bitmap mBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
						saveBitmapInLocal(mSelectedDocument.getId(), mBitmap);
						file.delete();
					}
					
				}
				
			} else {
				
				// The source is missing. Online, two flags are cleared, setTimeToView is set and
				// mUtils.openFile is called; offline, the detail screen replaces the viewer.
				if(NetworkUtility.isNetworkConnected(mHomeActivity)) {
					
					TouchDoxApplication.setRedirectFromSearch(false);
					DocumentDetailFragmentNew.setDownload(false);
					TouchDoxApplication.setDownloadingForSign(false);
					TouchDoxApplication.setTimeToView(true);
					mUtils.openFile(getmSelectedDocument());
					
				} else {
					
					TouchDoxApplication.setRedirectFromSearch(false);
					Bundle bundle = new Bundle();
					bundle.putParcelable("selected document dto", mSelectedDocument);
					DocumentDetailFragmentNew detailFragment = new DocumentDetailFragmentNew();
					detailFragment.setArguments(bundle);
					mHomeActivity.mFragmentManager.beginTransaction().addToBackStack(null).replace(R.id.flFragmentContainer, detailFragment, "DocumentDetailFragmentNew").commit();
					
				}
				
			}
		}
	}
	
	/**
	 * Writes the bitmap as a quality-100 JPEG to TEMP_LOCAL_ONLY under the given id. A null bitmap
	 * writes nothing, and an existing file with that name is left unchanged.
	 */
	private void saveBitmapInLocal(long docid, Bitmap thumb) {
		FilesUtility.createSDFolderIfNotExist();

		File file = new File(Environment.getExternalStorageDirectory() + File.separator + "."+SDFolderNames.ROOT_FOLDER.toString()+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString());

		if(thumb != null) {

			// Both branches write the same way; the second first asks FilesUtility to create the
			// TEMP_LOCAL_ONLY folder.
			if(file.exists()) {
				try {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					thumb.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

					// The file takes the bare id as its name, with no extension; for example,
					// docid 42 gives ".../42".
					File f = new File(file.getAbsolutePath() + File.separator + docid);
					if(!f.exists()) {
						f.createNewFile();
						FileOutputStream fo = new FileOutputStream(f);

						fo.write(bytes.toByteArray());
						fo.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				FilesUtility.createFolder(SDFolderNames.TEMP_LOCAL_ONLY.toString());

				try {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					thumb.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

					File f = new File(file.getAbsolutePath() + File.separator + docid);
					if(!f.exists()) {
						f.createNewFile();
						FileOutputStream fo = new FileOutputStream(f);

						fo.write(bytes.toByteArray());
						fo.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Extracts the embedded images of a local PDF into a folder named by the physical document id,
	 * then puts the .jpg files found there into myFileList and attaches the adapter. Opening,
	 * cleaning and parsing errors propagate to the caller as IOException.
	 */
	private void extractLocalImages(DocumentDto docDto, String filename) throws java.io.IOException {
		PdfReader reader = new PdfReader(filename);
        PdfReaderContentParser parser = new PdfReaderContentParser(reader);
        
        String rootPathString = Environment.getExternalStorageDirectory() + File.separator + "."+SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getPhysicalDocumentId() +File.separator;
		File rootPath = new File(rootPathString);
		// mkdir() creates only the last folder, so TEMP_LOCAL_ONLY must already exist. An existing
		// folder is emptied so that images from an earlier run are not mixed with new ones.
		if(!rootPath.exists()) {
			rootPath.mkdir();
		} else {
			FileUtils.cleanDirectory(rootPath);
		}

		// The listener gets a path pattern with two %s slots inside the output folder.
		String listenerPattern = rootPath.getAbsolutePath()+"/"+"Img%s.%s";
		MyImageRenderListener listener = new MyImageRenderListener(listenerPattern);
		// Pages are numbered from 1 through getNumberOfPages() inclusive, so a 3-page PDF is
		// parsed as pages 1, 2 and 3, all with the same listener.
		for(int i=1; i<=reader.getNumberOfPages(); i++) {
			parser.processContent(i, listener);
		}
		// The reader is closed after the last page has been parsed and before the folder is
		// listed.
		reader.close();
		
		ArrayList<File> myFileLists = listFiles(rootPath.toString());
		if(myFileLists.size() > 0) {
			// The counter is declared inside the loop, so each image's target path is its own
			// path, a separator and "0". Failures here, including a null bitmap, are printed and
			// the loop moves on.
			for (File myFiles : myFileLists) {
				int i = 0;
				Bitmap mBitmap = BitmapFactory.decodeFile(myFiles.getAbsolutePath());
				
				try {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

					File f = new File(myFiles.getAbsolutePath() + File.separator + i++);
					if(!f.exists()) {
						f.createNewFile();
						FileOutputStream fo = new FileOutputStream(f);

						fo.write(bytes.toByteArray());
						fo.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		// The one-image case also reads ROOT_DIR/TEMP_LOCAL_ONLY/0 into a bitmap that is not kept.
		// The path is added after the try, so a failed read does not drop the page.
		if(myFileLists.size() > 0) {
			
			if(myFileLists.size() == 1) {
				
				if(myFileList != null) {
					myFileList.clear();
					for (File myFiles : myFileLists) {
						try {
							InputStream is;
							
							is = new FileInputStream(new File(PSCONST.ROOT_DIR + 
									File.separator + SDFolderNames.TEMP_LOCAL_ONLY + 
									File.separator + 0));
							System.out.println("InputStream::::::::"+is);
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							byte[] b = new byte[1024];
							int bytesRead = 0;
							while ((bytesRead = is.read(b)) != -1) {
								bos.write(b, 0, bytesRead);
							}
							byte[] bytes = bos.toByteArray();
							Bitmap bmps = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
							
							is.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						myFileList.add(myFiles.getAbsolutePath());
					}
					viewPager.setAdapter(imageFragmentPagerAdapter);
				}
				
			} else {

				// With several images the adapter is attached first, so a failure in the read that
				// follows does not affect the pager.
				if(myFileList != null) {
					myFileList.clear();
					for (File myFiles : myFileLists) {
						myFileList.add(myFiles.getAbsolutePath());
					}
					viewPager.setAdapter(imageFragmentPagerAdapter);
					int i = 0;
					try {
						InputStream is;
						
						is = new FileInputStream(new File(PSCONST.ROOT_DIR + 
								File.separator + SDFolderNames.TEMP_LOCAL_ONLY + 
								File.separator + i));
						System.out.println("InputStream::::::::"+is);
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						byte[] b = new byte[1024];
						int bytesRead = 0;
						while ((bytesRead = is.read(b)) != -1) {
							bos.write(b, 0, bytesRead);
						}
						byte[] bytes = bos.toByteArray();
						Bitmap bmps = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
						
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Same extraction as extractLocalImages, but the output folder is named by the document id.
	 * showImagesInView calls it for the "Dirty Flag" and default statuses, with the source path it
	 * chose.
	 */
	private void extractImages(DocumentDto docDto, String filename) throws java.io.IOException {
		PdfReader reader = new PdfReader(filename);
        PdfReaderContentParser parser = new PdfReaderContentParser(reader);
        
        String rootPathString = Environment.getExternalStorageDirectory() + File.separator + "."+SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getId() +File.separator;
		File rootPath = new File(rootPathString);
		if(!rootPath.exists()) {
			rootPath.mkdir();
		} else {
			// cleanDirectory empties an existing folder, which also covers the case where the
			// delete() in showImagesInView could not remove a non-empty one.
			FileUtils.cleanDirectory(rootPath);
		}

		String listenerPattern = rootPath.getAbsolutePath()+"/"+"Img%s.%s";
		MyImageRenderListener listener = new MyImageRenderListener(listenerPattern);
		// Every page is parsed with one listener. A PDF with 0 pages writes nothing, and
		// myFileList and the adapter are left untouched.
		for(int i=1; i<=reader.getNumberOfPages(); i++) {
			parser.processContent(i, listener);
		}
		reader.close();
		
		ArrayList<File> myFileLists = listFiles(rootPath.toString());
		if(myFileLists.size() > 0) {
			for (File myFiles : myFileLists) {
				int i = 0;
				Bitmap mBitmap = BitmapFactory.decodeFile(myFiles.getAbsolutePath());
				
				try {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

					File f = new File(myFiles.getAbsolutePath() + File.separator + i++);
					if(!f.exists()) {
						f.createNewFile();
						FileOutputStream fo = new FileOutputStream(f);

						fo.write(bytes.toByteArray());
						fo.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		if(myFileLists.size() > 0) {
			
			// Same list fill as in extractLocalImages: the one-image case adds its path after an
			// unused read of the file named 0, and the many-image case attaches the adapter before
			// that read.
			if(myFileLists.size() == 1) {
				
				if(myFileList != null) {
					myFileList.clear();
					for (File myFiles : myFileLists) {
						try {
							InputStream is;
							
							is = new FileInputStream(new File(PSCONST.ROOT_DIR + 
									File.separator + SDFolderNames.TEMP_LOCAL_ONLY + 
									File.separator + 0));
							System.out.println("InputStream::::::::"+is);
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							byte[] b = new byte[1024];
							int bytesRead = 0;
							while ((bytesRead = is.read(b)) != -1) {
								bos.write(b, 0, bytesRead);
							}
							byte[] bytes = bos.toByteArray();
							Bitmap bmps = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
							
							is.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						myFileList.add(myFiles.getAbsolutePath());
					}
					viewPager.setAdapter(imageFragmentPagerAdapter);
				}
				
			} else {

				if(myFileList != null) {
					myFileList.clear();
					for (File myFiles : myFileLists) {
						myFileList.add(myFiles.getAbsolutePath());
					}
					viewPager.setAdapter(imageFragmentPagerAdapter);
					int i = 0;
					try {
						InputStream is;
						
						is = new FileInputStream(new File(PSCONST.ROOT_DIR + 
								File.separator + SDFolderNames.TEMP_LOCAL_ONLY + 
								File.separator + i));
						System.out.println("InputStream::::::::"+is);
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						byte[] b = new byte[1024];
						int bytesRead = 0;
						while ((bytesRead = is.read(b)) != -1) {
							bos.write(b, 0, bytesRead);
						}
						byte[] bytes = bos.toByteArray();
						Bitmap bmps = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
						
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

}
