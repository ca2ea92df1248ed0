package com.lansatra.touchdox.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.touchdox.activities.HomeActivity;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.util.MyImageRenderListener;
import com.lansatra.touchdox.util.PSCONST;
import com.welravik.utils.TextUtilities;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

public class DocumentDetailFragmentNew extends BaseFragment {

	/**
	 * The click listener of Buttons of the Document Detail Screen.
	 */
	private OperationClickListener mClickListener ;

	private ArrayList<String>myFileList =new ArrayList<String>();
	
	private ArrayList<File>myFileLists =new ArrayList<File>();
	
	/**
	 * The selected document is the document for which the Document Details is to
	 * be rendered.
	 */
	private DocumentDto mSelectedDocument;

	private HomeActivity mHomeActivity;

	private ImageView myView;

	/**
	 * The Relative Layout of the Document Detail Screen.
	 */
	private RelativeLayout mRLNext;
	private View view;
	
	private ImageView rightMove;
	
	private TextView pageNumber;
	
	private ImageView leftMove;

		/**
		 * Copies the cached local file into the temp folder and opens it with an
		 * external application.
		 */
		public void convertBitmapToLocalImage() {
		
			// The copy into the temp folder runs only when this cached file exists. If it is
			// missing, nothing is copied, but the view intent below is still built and started.
			File file = new File(PSCONST.ROOT_DIR+File.separator +SDFolderNames.TEMP_LOCAL_ONLY+File.separator+mSelectedDocument.getPhysicalDocumentId());
				
						if (file.exists()) {
							try {
								System.out.println(":::Doc ID:::::::::::"+ mSelectedDocument.getPhysicalDocumentId());
								InputStream fis = new FileInputStream(new File(
										PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getId()));
								System.out.println("InputStream::::::::" + fis);
								OutputStream fos = null;
								
					
								File destFile = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP + File.separator
										+ FilesUtility.getFileName(mSelectedDocument));
					
					
								try {
									fos = new FileOutputStream(destFile
											.getAbsoluteFile());
							
					
									ByteArrayOutputStream bos = new ByteArrayOutputStream();
					
									byte[] b = new byte[1024];
									int bytesRead =0;
					
									while ((bytesRead = fis.read(b)) != -1)
										bos.write(b, 0, bytesRead);
									byte[] bytes = bos.toByteArray();
					
									bos.write(bytes);
									bos.writeTo(fos);
						
								} catch (IOException e) {
					
									e.printStackTrace();
								} finally {
									fos.close();
								}
								fis.close();
							} catch (Exception e) {
						
								e.printStackTrace();
							}
						}
			
				Uri uri = Uri.fromFile (new File( Environment.getExternalStorageDirectory() +File.separator+
						"." 
						+ SDFolderNames.ROOT_FOLDER.toString()+File.separator+
						SDFolderNames.TEMP.toString()+File.separator+
						mSelectedDocument.getName())); 
			    Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
			    // The MIME type comes from the text after the last dot of the file name. For
			    // example, "scan.final.pdf" gives "pdf". A name with no dot passes the whole name
			    // on as the extension.
			    String[] extension = FilesUtility.getFileName(mSelectedDocument).split("\\.");
			    intent.setDataAndType (uri, TextUtilities.getMimeTypeFromExtension(extension[extension.length-1]));
				     
				    try {
				    	
					    mHomeActivity.startActivity(intent);
				      }
				    catch (ActivityNotFoundException anfe) 
				      { 
				    	// This shows a toast for 2000 ms instead of crashing when no installed
				    	// application handles this MIME type.
				    	TextUtilities.showSuperToast(mHomeActivity, R.string.no_application_found_to_open_this_file, 2000);
				      } 
					
			}

	/**
	 * Copies the cached file into the temp folder and shows it in the image
	 * viewer.
	 */
	public void convertBitmapToImage() {

				File file = null;
						// A status of "Local File", in any letter case, means the cache file is
						// named by the physical document id. Any other status, including null,
						// uses the document id.
						if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
					
						 file = new File(PSCONST.ROOT_DIR+File.separator +SDFolderNames.TEMP_LOCAL_ONLY+File.separator+mSelectedDocument.getPhysicalDocumentId());
					
						} else {
						
					 file = new File(PSCONST.ROOT_DIR+File.separator +SDFolderNames.TEMP_LOCAL_ONLY+File.separator+
							 mSelectedDocument.getId());
					
						}
						if (file.exists()) {
							try {
								System.out.println(":::Doc ID:::::::::::"+ mSelectedDocument.getPhysicalDocumentId());
								InputStream fis;
								// The same status test is repeated, so the stream reads the same
								// file whose existence was just checked.
								if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
									fis = new FileInputStream(new File(
								PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getPhysicalDocumentId()));
									} else {
								
										fis = new FileInputStream(new File(
								PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getId()));
						
										}			
								System.out.println("InputStream::::::::" + fis);
								OutputStream fos = null;
						
					
								File destFile = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP + File.separator
										+ FilesUtility.getFileName(mSelectedDocument));
					
					
								try {
									fos = new FileOutputStream(destFile
											.getAbsoluteFile());
										
					
									ByteArrayOutputStream bos = new ByteArrayOutputStream();
							
									byte[] b = new byte[1024];
									int bytesRead =0;
							
									while ((bytesRead = fis.read(b)) != -1)
										bos.write(b, 0, bytesRead);
									byte[] bytes = bos.toByteArray();
							
									bos.write(bytes);
									bos.writeTo(fos);
							
								} catch (IOException e) {
							
									e.printStackTrace();
								} finally {
									fos.close();
								}
								fis.close();
							} catch (Exception e) {
						
								e.printStackTrace();
							}
						}
				
				   Uri uri = Uri.fromFile (new File( Environment.getExternalStorageDirectory() +File.separator+
									 	"." + SDFolderNames.ROOT_FOLDER.toString()+File.separator+
									 	SDFolderNames.TEMP.toString()+File.separator+mSelectedDocument.getName())); 
				  
				    // The image viewer is shown whether or not the copy above succeeded.
				    showImageViewerFragment(mHomeActivity,mSelectedDocument);  
					
	}

	/**
	 * Saves the bitmap as a JPEG at quality 100 into the local-only folder, under the file name
	 * docid. A null bitmap writes nothing. An existing file for that id is never overwritten.
	 */
	public void saveBitmapInLocal(long docid,Bitmap thumbNail) {
		
		// This makes sure the app's root folder exists before its local-only subfolder is checked.
		FilesUtility.createSDFolderIfNotExist();
	    
		File LocalDocumentFlder = new File(Environment.getExternalStorageDirectory() +File.separator+ "." 
				+ SDFolderNames.ROOT_FOLDER.toString()+File.separator+
				SDFolderNames.TEMP_LOCAL_ONLY.toString());
		
			if (thumbNail != null) {
				if(LocalDocumentFlder.exists()) {
			
					try {
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbNail.compress(Bitmap.CompressFormat.JPEG, 100,
								bytes);
						File f = new File(LocalDocumentFlder.getAbsolutePath()
								+ File.separator + docid);
						// Only the first bitmap saved for an id is kept; later calls for the same
						// id leave the file as it is.
						if (!f.exists()) {
							f.createNewFile();
							FileOutputStream fo = new FileOutputStream(f);
							fo.write(bytes.toByteArray());
							fo.close();
						
						}
					} catch (Exception e) {
				
						e.printStackTrace();
					}
		
					
				} else {
		
					// The local-only folder is created first, because the write below goes into
					// it.
					FilesUtility.createFolder(SDFolderNames.TEMP_LOCAL_ONLY.toString());
				
					try {
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbNail.compress(Bitmap.CompressFormat.JPEG, 100,
								bytes);
						File f = new File(LocalDocumentFlder.getAbsolutePath()
								+ File.separator + docid);
						if (!f.exists()) {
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
	 * Replaces the screen with a new search fragment, which then becomes the only entry on the
	 * back stack.
	 */
	private void showSearchFagment() {

		FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
		// to clear the back stack
		mHomeActivity.mFragmentManager.popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
		// to set animation on fragment switch

		fragmentTransaction.setCustomAnimations(R.anim.activity_back_in,R.anim.activity_back_out);
		SearchFragment fragment1 = new SearchFragment();
		// The replace itself is recorded, so Back from search undoes this transaction.
		fragmentTransaction.replace(R.id.flFragmentContainer, fragment1).addToBackStack(null);
		fragmentTransaction.commit();
	}
	
	/**
	 * Extracts the images of the given PDF into the folder of the local
	 * document and shows the first one.
	 */
	private void extractLocalImages(DocumentDto docDto,
			String src) throws IOException {
		// The reader keeps the PDF open until it is closed after every page has been parsed.
		final PdfReader reader = new PdfReader(src);
		final PdfReaderContentParser parser = new PdfReaderContentParser(reader);
		// Each document gets its own subfolder in the local-only folder, named by its physical
		// document id.
		String foldername =android.os.Environment.getExternalStorageDirectory()+File.separator+"."+ SDFolderNames.ROOT_FOLDER.toString()+File.separator+SDFolderNames.TEMP_LOCAL_ONLY.toString()+File.separator+  mSelectedDocument.getPhysicalDocumentId()+File.separator;
		File rootpath = new File(foldername) ;
		
		
		// mkdir creates only the last folder level, so the local-only folder must already exist.
		// An existing folder is emptied so that images from an earlier extraction are not listed
		// again.
		if(!rootpath.exists()){
			rootpath.mkdir();
		}
		else
		{
  			FileUtils.cleanDirectory(rootpath);
		}
		String rootfolder=String.valueOf(rootpath.getAbsolutePath());
		
		// This is the file name pattern with two placeholders that is handed to the render
		// listener.
		String name=rootfolder + "/" + "Img%s.%s";
		final MyImageRenderListener listener = new MyImageRenderListener( name );
		// PdfReader numbers pages from 1, so the loop runs from 1 up to and including the page
		// count.
		for (int i = 1; i <= reader.getNumberOfPages(); i++) {
			parser.processContent(i, listener);
		}
		// The reader is closed only after all pages are processed and before the folder is listed.
		reader.close();
		ArrayList<File> files = listFiles(rootpath.toString());
		
		
		// Each extracted image is decoded and re-encoded as a JPEG at quality 100.
		if(files.size()>0)
		{
			for(File temp : files)
			{
				Bitmap thumbNail = BitmapFactory.decodeFile(temp.getAbsolutePath());
				// This loop runs exactly once, with i = 0.
				for(int i=0;i<1;i++)
				{
					try{
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbNail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
						File f = new File(temp.getAbsolutePath()+File.separator+i);
				    
						// An existing file at the target path is left untouched.
						if (!f.exists()) {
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
		
		// An empty listing changes nothing on screen. One image shows no paging controls; two or
		// more show the next/previous bar.
		if(files.size()>0)
		{
			
			// With a single image, myFileList is cleared and stays empty.
			if(files.size()==1)
			{
				if (myFileList != null)
				{
					myFileList.clear();
				 
					 for(File temp:files)
					{
						try {
							 File pdfFile = new File(PSCONST.ROOT_DIR+File.separator+SDFolderNames.TEMP_LOCAL_ONLY+File.separator+0);
						 	 InputStream fis = new FileInputStream(pdfFile);
						 	  System.out.println("InputStream::::::::" + fis);
						     ByteArrayOutputStream bos = new ByteArrayOutputStream();
						     byte[] b = new byte[1024];       
						     int bytesRead = 0;       
						     while ((bytesRead = fis.read(b)) != -1)
						     bos.write(b, 0, bytesRead);     
						     byte[] bytes = bos.toByteArray();
						                
						        Bitmap thumbNail = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
						        myView.setImageBitmap(thumbNail);
						     
						        fis.close();
					       
					      }catch (Exception e) {
			 					
					    	  e.printStackTrace();
					      }  
					 
					 } 
				  
				}
			}
			else
			{
			// These lookups need view to be inflated already. The arrows share mClickListener,
			// which tells them apart.
			mRLNext = (RelativeLayout) view.findViewById(R.id.rl_next);
			mRLNext.setVisibility(RelativeLayout.VISIBLE);
			
			rightMove= (ImageView) view.findViewById(R.id.view_rght);
			rightMove.setOnClickListener(mClickListener);
			
			leftMove = (ImageView) view.findViewById(R.id.view_lft);
			leftMove.setOnClickListener(mClickListener);
			
			pageNumber =(TextView) view.findViewById(R.id.page_tv);
			
			
			if (myFileList != null) 
			{
				myFileList.clear();
			 
			 for(File temp : files)
				{  
				// myFileList keeps the absolute paths in listing order and is the page list used
				// for navigation.
				myFileList.add(temp.getAbsolutePath());
				}
			 
			 // only the first page is shown here
			 int i=0;
			 if(i<files.size())
			 {
				  try {
					    	 File file = new File(PSCONST.ROOT_DIR+File.separator+SDFolderNames.TEMP_LOCAL_ONLY+File.separator+i);
					    	 
					    	 InputStream fis = new FileInputStream(file);
					    	  System.out.println("InputStream::::::::" + fis);
					          ByteArrayOutputStream bos = new ByteArrayOutputStream();
					          byte[] b = new byte[1024];       
					          int bytesRead = 0;       
					                 while ((bytesRead = fis.read(b)) != -1)
					                 bos.write(b, 0, bytesRead);     
					                byte[] bytes = bos.toByteArray();
					                
					                Bitmap thumbNail = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					                myView.setImageBitmap(thumbNail);
					     
					       fis.close();
					       
					      }catch (Exception e) {
			 					
					    	  e.printStackTrace();
					      }  
				 
				 // The label is one-based. For example, three images show "1/3".
				 pageNumber.setText(String.valueOf(1)+"/"+files.size());
				 
				 // This records index 0 as the current page, to match the image just shown.
				 setPage(i);
			 }
			
			}
			
		}
		
		}
	}
	
		/**
		 * Extracts the images of the given PDF into the folder of the document
		 * and shows the first one.
		 */
		private void extractImages(DocumentDto docDto,
				String src) throws IOException {
			// Same steps as extractLocalImages, but the image folder is named by the document id
			// instead of the physical document id.
			final PdfReader reader = new PdfReader(src);
			final PdfReaderContentParser parser = new PdfReaderContentParser(reader);
			// The folder is keyed by getId(), so it is kept apart from the one extractLocalImages
			// uses for the same document.
			String foldername =android.os.Environment.getExternalStorageDirectory()+File.separator+"."+ SDFolderNames.ROOT_FOLDER.toString()+File.separator+SDFolderNames.TEMP_LOCAL_ONLY.toString()+File.separator+  mSelectedDocument.getId()+File.separator;
			File rootpath = new File(foldername) ;
			
			
			if(!rootpath.exists()){
				rootpath.mkdir();
			}
			else
			{
	  			// Emptied so that only this run's images are listed.
	  			FileUtils.cleanDirectory(rootpath);
			}
			String rootfolder=String.valueOf(rootpath.getAbsolutePath());
			
			String name=rootfolder + "/" + "Img%s.%s";
			final MyImageRenderListener listener = new MyImageRenderListener( name );
			// Pages are 1-based and the loop includes the last page.
			for (int i = 1; i <= reader.getNumberOfPages(); i++) {
				parser.processContent(i, listener);
			}
			reader.close();
			ArrayList<File> files = listFiles(rootpath.toString());
			
			
			if(files.size()>0)
			{
				for(File temp : files)
				{
					Bitmap thumbNail = BitmapFactory.decodeFile(temp.getAbsolutePath());
					// This loop runs once, with i = 0.
					for(int i=0;i<1;i++)
					{
						try{
							ByteArrayOutputStream bytes = new ByteArrayOutputStream();
							thumbNail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
							File f = new File(temp.getAbsolutePath()+File.separator+i);
					    
							if (!f.exists()) {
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
			
		
			if(files.size()>0)
			{
				
				// A single image skips the paging controls.
				if(files.size()==1)
				{
					if (myFileList != null)
					{
						myFileList.clear();
					 
						 for(File temp:files)
						{
							try {
								 
								File file = new File(PSCONST.ROOT_DIR+File.separator+SDFolderNames.TEMP_LOCAL_ONLY+File.separator+0);
															 
								InputStream fis = new FileInputStream(file);
								System.out.println("InputStream::::::::" + fis);
							     ByteArrayOutputStream bos = new ByteArrayOutputStream();
							     byte[] b = new byte[1024];       
							     int bytesRead = 0;       
							     while ((bytesRead = fis.read(b)) != -1)
							     bos.write(b, 0, bytesRead);     
							     byte[] bytes = bos.toByteArray();
							                
							       Bitmap thumbNail = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
							       myView.setImageBitmap(thumbNail);
							     
							       fis.close();
						       
						      }catch (Exception e) {
				 					
						    	  e.printStackTrace();
						      }  
						 
						 } 
					  
					}
				}
				else
				{
				// view must be inflated before these lookups.
				mRLNext = (RelativeLayout) view.findViewById(R.id.rl_next);
				mRLNext.setVisibility(RelativeLayout.VISIBLE);
				
				rightMove= (ImageView) view.findViewById(R.id.view_rght);
				rightMove.setOnClickListener(mClickListener);
				
				leftMove = (ImageView) view.findViewById(R.id.view_lft);
				leftMove.setOnClickListener(mClickListener);
				
				pageNumber =(TextView) view.findViewById(R.id.page_tv);
				
				
				if (myFileList != null) 
				{
					myFileList.clear();
				 
				 for(File temp : files)
					{  
					// The paths are stored in listing order and used for paging.
					myFileList.add(temp.getAbsolutePath());
					}
				 
				 // only the first page is shown here
				 int i=0;
				 if(i<files.size())
				 {
					  try {
						    	 File file = new File(PSCONST.ROOT_DIR+File.separator+SDFolderNames.TEMP_LOCAL_ONLY+File.separator+i);
						    	 
						    	 InputStream fis = new FileInputStream(file);
						    	  System.out.println("InputStream::::::::" + fis);
						          ByteArrayOutputStream bos = new ByteArrayOutputStream();
						          byte[] b = new byte[1024];       
						          int bytesRead = 0;       
						                 while ((bytesRead = fis.read(b)) != -1)
						                 bos.write(b, 0, bytesRead);     
						                byte[] bytes = bos.toByteArray();
						                
						                Bitmap thumbNail = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
						                myView.setImageBitmap(thumbNail);
						     
						       fis.close();
						       
						      }catch (Exception e) {
				 					
						    	  e.printStackTrace();
						      }  
					 
					 // The label is one-based, for example "1/4" for four images.
					 pageNumber.setText(String.valueOf(1)+"/"+files.size());
					 
					 // This marks page index 0 as current.
					 setPage(i);
				 }
				
				}
				
			}
			
			}
		}

}
