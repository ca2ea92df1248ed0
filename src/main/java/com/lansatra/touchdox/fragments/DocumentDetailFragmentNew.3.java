package com.lansatra.touchdox.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.util.PSCONST;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Fragment that previews one selected document: page images cached on external storage, a
 * thumbnail, or the file itself, depending on the document's status and type.
 */
public class DocumentDetailFragmentNew extends BaseFragment{
	
	/** The view. */
	private ImageView myView;
	private View view;
	private DocumentDto mSelectedDocument;
	private ImageView rightMove, leftMove;
	/**
	 * Absolute paths of the cached page images for the current document, rebuilt from the cache
	 * folder each time a multi-page preview is shown.
	 */
	private ArrayList<String> myFileList = new ArrayList<String>();
	private ArrayList<File> myFileLists = new ArrayList<File>();
	private OperationClickListener mClickListener;
	private TextView pageNumber;
	private RelativeLayout mRLNext;
	
	/**
	 * Shows the preview of the selected document: cached page images or a thumbnail
	 * from disk, chosen by the document's status and type, extracting the pages when
	 * they are missing.
	 */
	@SuppressWarnings("deprecation")
	private void showFileAtTop() {
		if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
			// For "Dirty Flag" documents the source file is looked up in the upload container by
			// file name, not in the local temp folder used by the other branches.
			File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()+File.separator+ SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + mSelectedDocument.getFileName());
			if (mSelectedDocument.getDocumentType().equalsIgnoreCase("application/pdf")) {
				// Cache folder for the extracted pages, keyed by the document id under the temp
				// folder.
				File rootPath = new File(Environment.getExternalStorageDirectory()+File.separator+"."+SDFolderNames.ROOT_FOLDER.toString()+File.separator+SDFolderNames.TEMP_LOCAL_ONLY.toString()+File.separator+mSelectedDocument.getId());
				
				if (rootPath.exists()) {
					long currentSize = rootPath.length();
					// The cached entry is reused only when its length equals the recorded document
					// size; any other length deletes it and extracts again.
					if (mSelectedDocument.getDocumentSize() == currentSize) {
						ArrayList<File> serverfiles = listFiles(rootPath.toString());
						// An existing cache with no files shows nothing and does not trigger
						// extraction.
						if(serverfiles.size() > 0) {
							// A single page shows without the next/previous controls, so the page
							// counter and arrows stay hidden.
							if (serverfiles.size() == 1) {
								Drawable myDoc;
								if (myFileList != null) {
									myFileList.clear();
									for (File myFiles : serverfiles){
										myFileList.add(myFiles.getAbsolutePath()); 
									}
									myDoc = Drawable.createFromPath(myFileList.get(0));
									myView.setImageDrawable(myDoc);
								}
							} else {
								Drawable myDoc;
								// With more than one page the navigation bar is shown and both
								// arrows share one click listener, which tells them apart by view.
								mRLNext = (RelativeLayout)view.findViewById(R.id.rl_next);
								mRLNext.setVisibility(View.VISIBLE);
								rightMove = (ImageView)view.findViewById(R.id.view_rght);
								rightMove.setOnClickListener(mClickListener);
								leftMove = (ImageView)view.findViewById(R.id.view_lft);
								leftMove.setOnClickListener(mClickListener);
								pageNumber = (TextView)view.findViewById(R.id.page_tv);
								if (myFileList != null) {
									myFileList.clear();
									for (File myFiles : serverfiles){
										myFileList.add(myFiles.getAbsolutePath()); 
									}
									// The loop always breaks after its first pass, so only page 1
									// is drawn here; with 3 pages the counter reads "1/3" and
									// setPage(0) records the position.
									for(int j=0; j<serverfiles.size(); j++) {	
										myDoc = Drawable.createFromPath(myFileList.get(j));
										myView.setImageDrawable(myDoc);
										pageNumber.setText(new StringBuilder(String.valueOf(j+1)).append("/").append(serverfiles.size()).toString());
										setPage(j);
										break;
									}
								}
							}
						}
					} else {
						// delete() only succeeds on a file or an empty directory; a folder that
						// still holds pages remains and extraction writes into it.
						rootPath.delete();
						try {
							extractImages(mSelectedDocument, filePath.getAbsolutePath());
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} else {
					try {
						extractImages(mSelectedDocument, filePath.getAbsolutePath());
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("pdf")) {
				File rootPath = new File(Environment.getExternalStorageDirectory()+File.separator+"."+SDFolderNames.ROOT_FOLDER.toString()+File.separator+SDFolderNames.TEMP_LOCAL_ONLY.toString()+File.separator+mSelectedDocument.getId());
				
				if (rootPath.exists()) {
					long currentSize = rootPath.length();
					if (mSelectedDocument.getDocumentSize() == currentSize) {
						ArrayList<File> serverfiles = listFiles(rootPath.toString());
						if(serverfiles.size() > 0) {
							if (serverfiles.size() == 1) {
								Drawable myDoc;
								if (myFileList != null) {
									myFileList.clear();
									for (File myFiles : serverfiles){
										myFileList.add(myFiles.getAbsolutePath()); 
									}
									myDoc = Drawable.createFromPath(myFileList.get(0));
									myView.setImageDrawable(myDoc);
								}
							} else {
								Drawable myDoc;
								mRLNext = (RelativeLayout)view.findViewById(R.id.rl_next);
								mRLNext.setVisibility(View.VISIBLE);
								rightMove = (ImageView)view.findViewById(R.id.view_rght);
								rightMove.setOnClickListener(mClickListener);
								leftMove = (ImageView)view.findViewById(R.id.view_lft);
								leftMove.setOnClickListener(mClickListener);
								pageNumber = (TextView)view.findViewById(R.id.page_tv);
								if (myFileList != null) {
									myFileList.clear();
									for (File myFiles : serverfiles){
										myFileList.add(myFiles.getAbsolutePath()); 
									}
									for(int j=0; j<serverfiles.size(); j++) {	
										myDoc = Drawable.createFromPath(myFileList.get(j));
										myView.setImageDrawable(myDoc);
										pageNumber.setText(new StringBuilder(String.valueOf(j+1)).append("/").append(serverfiles.size()).toString());
										setPage(j);
										break;
									}
								}
							}
						}
					} else {
						rootPath.delete();
						try {
							extractImages(mSelectedDocument, filePath.getAbsolutePath());
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} else {
					try {
						extractImages(mSelectedDocument, filePath.getAbsolutePath());
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else {
				// Non-PDF dirty documents are drawn straight from the upload container when the
				// file is there; otherwise the view is left unchanged.
				if (filePath.exists()) {
					Drawable myDoc = Drawable.createFromPath(filePath.getAbsolutePath());
					myView.setImageDrawable(myDoc);
				}
			}
		} else if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
			// Local-only documents are found by display name in the temp folder.
			File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()+File.separator+ SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());
			
			if (mSelectedDocument.getDocumentType().equalsIgnoreCase("application/pdf")) {
				// Local files key their page cache by physical document id rather than by document
				// id, and skip the size check used by other statuses.
				File rootPath = new File(Environment.getExternalStorageDirectory()+File.separator+"."+SDFolderNames.ROOT_FOLDER.toString()+File.separator+SDFolderNames.TEMP_LOCAL_ONLY.toString()+File.separator+mSelectedDocument.getPhysicalDocumentId());
				
				// Any existing cache is trusted as is; extraction runs only when the folder is
				// absent.
				if (rootPath.exists()) {
					ArrayList<File> serverfiles = listFiles(rootPath.toString());
					if(serverfiles.size() > 0) {
						if (serverfiles.size() == 1) {
							Drawable myDoc;
							if (myFileList != null) {
								myFileList.clear();
								for (File myFiles : serverfiles){
									myFileList.add(myFiles.getAbsolutePath()); 
								}
								myDoc = Drawable.createFromPath(myFileList.get(0));
								myView.setImageDrawable(myDoc);
							}
						} else {
							Drawable myDoc;
							mRLNext = (RelativeLayout)view.findViewById(R.id.rl_next);
							mRLNext.setVisibility(View.VISIBLE);
							rightMove = (ImageView)view.findViewById(R.id.view_rght);
							rightMove.setOnClickListener(mClickListener);
							leftMove = (ImageView)view.findViewById(R.id.view_lft);
							leftMove.setOnClickListener(mClickListener);
							pageNumber = (TextView)view.findViewById(R.id.page_tv);
							
							if (myFileList != null) {
								myFileList.clear();
								for (File myFiles : serverfiles){
									myFileList.add(myFiles.getAbsolutePath()); 
								}
								for(int j=0; j<serverfiles.size(); j++) {	
									myDoc = Drawable.createFromPath(myFileList.get(j));
									myView.setImageDrawable(myDoc);
									pageNumber.setText(new StringBuilder(String.valueOf(j+1)).append("/").append(serverfiles.size()).toString());
									setPage(j);
									break;
								}
							}
						}
					}					
				} else {
					try {
						// Local documents use extractLocalImages, which takes the same source path
						// built from the display name.
						extractLocalImages(mSelectedDocument, filePath.getAbsolutePath());
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("pdf")) {
				File rootPath = new File(Environment.getExternalStorageDirectory()+File.separator+"."+SDFolderNames.ROOT_FOLDER.toString()+File.separator+SDFolderNames.TEMP_LOCAL_ONLY.toString()+File.separator+mSelectedDocument.getPhysicalDocumentId());
				if (rootPath.exists()) {
					ArrayList<File> serverfiles = listFiles(rootPath.toString());
					if(serverfiles.size() > 0) {
						if (serverfiles.size() == 1) {
							Drawable myDoc;
							if (myFileList != null) {
								myFileList.clear();
								for (File myFiles : serverfiles){
									myFileList.add(myFiles.getAbsolutePath()); 
								}
								myDoc = Drawable.createFromPath(myFileList.get(0));
								myView.setImageDrawable(myDoc);
							}
						} else {
							Drawable myDoc;
							mRLNext = (RelativeLayout)view.findViewById(R.id.rl_next);
							mRLNext.setVisibility(View.VISIBLE);
							rightMove = (ImageView)view.findViewById(R.id.view_rght);
							rightMove.setOnClickListener(mClickListener);
							leftMove = (ImageView)view.findViewById(R.id.view_lft);
							leftMove.setOnClickListener(mClickListener);
							pageNumber = (TextView)view.findViewById(R.id.page_tv);
							
							if (myFileList != null) {
								myFileList.clear();
								for (File myFiles : serverfiles){
									myFileList.add(myFiles.getAbsolutePath()); 
								}
								for(int j=0; j<serverfiles.size(); j++) {	
									myDoc = Drawable.createFromPath(myFileList.get(j));
									myView.setImageDrawable(myDoc);
									pageNumber.setText(new StringBuilder(String.valueOf(j+1)).append("/").append(serverfiles.size()).toString());
									setPage(j);
									break;
								}
							}
						}
					}
					
				} else {
					try {
						extractLocalImages(mSelectedDocument, filePath.getAbsolutePath());
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else {
				// Other local types are read as a raw image stored under the physical document id
				// and decoded into a bitmap.
				File f = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getPhysicalDocumentId());
				if (f.exists()) {
					try {
						System.out.println(":::Doc ID:::::::::::" + mSelectedDocument.getPhysicalDocumentId());
						InputStream is = new FileInputStream(new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getPhysicalDocumentId()));
						System.out.println("InputStream::::::::" + is);
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						byte[] b = new byte[1024];
						int bytesRead;
						// Reads the whole file into memory in 1 KB chunks before decoding, so the
						// bitmap is built from one complete byte array.
						while ((bytesRead = is.read(b)) != -1) {
						    bos.write(b, 0, bytesRead);
						}
						byte[] bytes = bos.toByteArray();

						// decodeByteArray returns null when the bytes are not a decodable image,
						// which clears the image view.
						Bitmap thumbNail = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
						myView.setImageBitmap(thumbNail);
						// The stream is closed only on the success path; an exception thrown
						// earlier skips this line.
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		} else {
			// Documents with any other status, including a null status, are resolved by name in
			// the temp folder.
			File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()+File.separator+ SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());
			
			if (mSelectedDocument.getDocumentType().equalsIgnoreCase("application/pdf")) {
				// Here the cache key is the document id, as in the dirty branch.
				File rootPath = new File(Environment.getExternalStorageDirectory()+File.separator+"."+SDFolderNames.ROOT_FOLDER.toString()+File.separator+SDFolderNames.TEMP_LOCAL_ONLY.toString()+File.separator+mSelectedDocument.getId());
				
				if (rootPath.exists()) {
					// For MIME-typed PDFs in this branch any non-empty cache is accepted, unlike
					// the exact size match used for the bare "pdf" type just below.
					if (rootPath.length() > 0) {
						ArrayList<File> serverfiles = listFiles(rootPath.toString());
						if(serverfiles.size() > 0) {
							if (serverfiles.size() == 1) {
								Drawable myDoc;
								if (myFileList != null) {
									myFileList.clear();
									for (File myFiles : serverfiles){
										myFileList.add(myFiles.getAbsolutePath()); 
									}
									myDoc = Drawable.createFromPath(myFileList.get(0));
									myView.setImageDrawable(myDoc);
								}
							} else {
								Drawable myDoc;
								mRLNext = (RelativeLayout)view.findViewById(R.id.rl_next);
								mRLNext.setVisibility(View.VISIBLE);
								rightMove = (ImageView)view.findViewById(R.id.view_rght);
								rightMove.setOnClickListener(mClickListener);
								leftMove = (ImageView)view.findViewById(R.id.view_lft);
								leftMove.setOnClickListener(mClickListener);
								pageNumber = (TextView)view.findViewById(R.id.page_tv);
								
								if (myFileList != null) {
									myFileList.clear();
									for (File myFiles : serverfiles){
										myFileList.add(myFiles.getAbsolutePath()); 
									}
									for(int j=0; j<serverfiles.size(); j++) {	
										myDoc = Drawable.createFromPath(myFileList.get(j));
										myView.setImageDrawable(myDoc);
										pageNumber.setText(new StringBuilder(String.valueOf(j+1)).append("/").append(serverfiles.size()).toString());
										setPage(j);
										break;
									}
								}
							}
						}
					} else {
						rootPath.delete();
						try {
							extractImages(mSelectedDocument, filePath.getAbsolutePath());
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} else {
					try {
						extractImages(mSelectedDocument, filePath.getAbsolutePath());
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("pdf")) {
				File rootPath = new File(Environment.getExternalStorageDirectory()+File.separator+"."+SDFolderNames.ROOT_FOLDER.toString()+File.separator+SDFolderNames.TEMP_LOCAL_ONLY.toString()+File.separator+mSelectedDocument.getId());
				
				if (rootPath.exists()) {
					long currentSize = rootPath.length();
					if (mSelectedDocument.getDocumentSize() == currentSize) {
						ArrayList<File> serverfiles = listFiles(rootPath.toString());
						if(serverfiles.size() > 0) {
							if (serverfiles.size() == 1) {
								Drawable myDoc;
								if (myFileList != null) {
									myFileList.clear();
									for (File myFiles : serverfiles){
										myFileList.add(myFiles.getAbsolutePath()); 
									}
									myDoc = Drawable.createFromPath(myFileList.get(0));
									myView.setImageDrawable(myDoc);
								}
							} else {
								Drawable myDoc;
								mRLNext = (RelativeLayout)view.findViewById(R.id.rl_next);
								mRLNext.setVisibility(View.VISIBLE);
								rightMove = (ImageView)view.findViewById(R.id.view_rght);
								rightMove.setOnClickListener(mClickListener);
								leftMove = (ImageView)view.findViewById(R.id.view_lft);
								leftMove.setOnClickListener(mClickListener);
								pageNumber = (TextView)view.findViewById(R.id.page_tv);
								
								if (myFileList != null) {
									myFileList.clear();
									for (File myFiles : serverfiles){
										myFileList.add(myFiles.getAbsolutePath()); 
									}
									for(int j=0; j<serverfiles.size(); j++) {	
										myDoc = Drawable.createFromPath(myFileList.get(j));
										myView.setImageDrawable(myDoc);
										pageNumber.setText(new StringBuilder(String.valueOf(j+1)).append("/").append(serverfiles.size()).toString());
										setPage(j);
										break;
									}
								}
							}
						}
					} else {
						rootPath.delete();
						try {
							extractImages(mSelectedDocument, filePath.getAbsolutePath());
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} else {
					try {
						extractImages(mSelectedDocument, filePath.getAbsolutePath());
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else if (!mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg") && !mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png") && !mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif") && !mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {
				File f = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getName());
				if (f.exists()) {
					// The existence check is on f under PSCONST.ROOT_DIR while the drawable loads
					// from filePath under external storage, so both must point to the same file
					// for the preview to appear.
					Drawable myDoc = Drawable.createFromPath(filePath.getAbsolutePath());
					myView.setImageDrawable(myDoc);
				}
			} else if (new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getId()).exists()) {
				try {
					// The log prints the physical document id, but the file read below is keyed by
					// the document id.
					System.out.println(":::Doc ID:::::::::::" + mSelectedDocument.getPhysicalDocumentId());
					InputStream is = new FileInputStream(new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getId()));
					System.out.println("InputStream::::::::" + is);
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] b = new byte[1024];
					int bytesRead;
					while ((bytesRead = is.read(b)) != -1) {
					    bos.write(b, 0, bytesRead);
					}
					byte[] bytes = bos.toByteArray();

					Bitmap thumbNail = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					myView.setImageBitmap(thumbNail);
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// First view of an image type with no id-keyed copy: it is shown from the named
				// file, saved as a bitmap under the document id, then the named file is deleted.
				File f = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getName());
				if (f.exists()) {
					Drawable myDoc = Drawable.createFromPath(filePath.getAbsolutePath());
					myView.setImageDrawable(myDoc);
					// decodeFile returns null for a file that is not a decodable image; that null
					// is still passed on to saveBitmapInLocal.
					Bitmap mBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
					// Saving under the id lets the earlier branch find this image on later views
					// after the named file is removed.
					saveBitmapInLocal(mSelectedDocument.getId(), mBitmap);
					// Deleting after the save means a failed save leaves neither copy for the next
					// view.
					f.delete();
				}
			}
		}
	}

}
