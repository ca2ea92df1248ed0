/*
 * Keeps the app's files on external storage: a hidden root folder (a dot plus the ROOT_FOLDER
 * name) holding one subfolder per SDFolderNames value, downloaded documents under "TouchDox", and
 * temp copies in TEMP_LOCAL_ONLY for viewing and printing. The show, save and print methods follow
 * one path: build the source path from the document's file name (sometimes with its folder id),
 * decode it as a bitmap and hand it to TextUtilities, copy non-image types into TEMP_LOCAL_ONLY,
 * then open a viewer, register the file with the media store, or print. The static uri and
 * mSelectedDocument carry state between calls. getLocalImagePathFromBitmap and the PDF print
 * adapter read mSelectedDocument, so a print method must set it before they run.
 */
package com.lansatra.welravik.datamanager.encryption;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.support.v4.print.PrintHelper;
import android.util.Log;

import com.lansatra.welravik.R;
import com.lansatra.touchdox.activities.ImageViewerActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.util.Debug;
import com.lansatra.touchdox.util.MyService;
import com.lansatra.touchdox.util.PSCONST;
import com.welravik.utils.TextUtilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

import org.apache.commons.io.FileUtils;

public class FilesUtility {
	/**
	 * Set only by printLocalFile and printFile. getLocalImagePathFromBitmap and the PDF adapter's
	 * onWrite read this field instead of their own argument, so they act on the last document
	 * passed to one of those two methods, and it is null before either has run.
	 */
	private static DocumentDto mSelectedDocument;
	/**
	 * Overwritten by printLocalFile, printFile and saveFile. showFile, saveLocalFile and
	 * showLocalFile declare a local uri that hides this field, so they neither read nor change it.
	 */
	public static Uri uri;

	/**
	 * Intent extra key under which ImageViewerActivity receives the DocumentDto to show.
	 */
	public static final String SELECTED_DOCUMENT_DTO = "selected document dto";
	/**
	 * Moves storage from the visible root folder to the hidden dotted one. On the first run
	 * (hidden root missing) it creates the hidden tree, copies the old visible tree into it and
	 * deletes the old one. On later runs it only recreates missing subfolders.
	 */
	public static void createSDFolderIfNotExist() {
		File rootPath = new File(Environment.getExternalStorageDirectory() + File.separator + SDFolderNames.ROOT_FOLDER.toString());
		File newRootPath = new File(Environment.getExternalStorageDirectory() + File.separator + "."+SDFolderNames.ROOT_FOLDER.toString());
		boolean isCreated;
		if (!newRootPath.exists()) {
			newRootPath.mkdirs();
			// The loop also covers ROOT_FOLDER itself, so a subfolder with the root's own name is
			// created inside the hidden root.
			for(SDFolderNames sdFolderName : SDFolderNames.values()){
				File folder = new File(newRootPath + File.separator+ sdFolderName.toString());
				if (!folder.exists()) {
					isCreated = folder.mkdirs();
					Debug.log("" + isCreated);
				}
			}
			if(rootPath.exists()){
				try {
					// Copies the old tree into the hidden root, whose subfolders were just
					// created, so old content lands in the matching subfolders.
					FileUtils.copyDirectory(rootPath, newRootPath);
				} catch (IOException e) {
					e.printStackTrace();
					// Returning here keeps the old visible folder when the copy fails, so its data
					// is not deleted while only a partial copy exists.
					return;
				}
			}
			
			// Runs only when the copy above succeeded or there was no old root folder to copy.
			try {
				// Removes the old visible tree recursively; a failure is only logged and the
				// hidden tree stays in place.
				FileUtils.deleteDirectory(rootPath);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		} else {
			// Hidden root already present: only missing subfolders are recreated; nothing is
			// copied or deleted.
			for(SDFolderNames sdFolderName : SDFolderNames.values()){
				File folder = new File(newRootPath + File.separator+ sdFolderName.toString());
				if (!folder.exists()) {
					isCreated = folder.mkdirs();
					Debug.log("" + isCreated);
				}
			}
			
			
		}

	}
	/**
	 * mkdir creates only the last path level, so this quietly does nothing when the hidden root is
	 * missing; its boolean result is ignored.
	 */
	public static void createFolder(String name){
		File rootPath = new File(Environment.getExternalStorageDirectory() + File.separator + "."+SDFolderNames.ROOT_FOLDER.toString());
		File f = new File(rootPath+File.separator+name);
		f.mkdir();
	}
	/**
	 * Deletes every file in the folder's tree but leaves the directories themselves. ROOT_FOLDER
	 * maps to the old visible, non-dotted root, while every other value maps into the hidden root.
	 */
	public void cleanFolder(SDFolderNames folderName){
		File favoritFolder;
		if(folderName!=SDFolderNames.ROOT_FOLDER){
			 favoritFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "."+SDFolderNames.ROOT_FOLDER.toString() + File.separator + folderName.toString());
		}else{
			 favoritFolder = new File(Environment.getExternalStorageDirectory() + File.separator + folderName.toString());
		}
		if (favoritFolder.exists()) {
			removeFiles(favoritFolder);
		}
	}
	/**
	 * Depth-first: recurses into subdirectories and deletes only files, so empty directories
	 * remain afterwards. rootDir must be an existing directory.
	 */
	private void removeFiles(File rootDir){
		File[] files = rootDir.listFiles();
		for(File file : files){
			
			 if (file.isDirectory())
			        removeFiles(file);
			    else
			        file.delete();
		}
	}
	/**
	 * Compares each thumbnail's absolute path with id, so id must be a full absolute path, not a
	 * bare file name. It returns true on the first match and false otherwise.
	 */
	public boolean getThumb(final String id){
		boolean found = false;
		File file = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + 
				File.separator + SDFolderNames.THUM_NAIL.toString());
		File[] myfiles = file.listFiles();
		for(File thumb : myfiles){
			if(thumb.getAbsolutePath().equals(id)){
				found = true;
				break;
			}
		}
		return found;
	}
	 /**
	  * Returns fileName when it is non-null and non-empty, otherwise name. Example: fileName ""
	  * and name "a.pdf" give "a.pdf"; in the else branch the length test is always true, so
	  * fileName is returned.
	  */
	 public static String getFileName(DocumentDto docDto) {
		 if(docDto.getFileName()==null || docDto.getFileName().length()<=0)
			 return docDto.getName();
		 else
		   return docDto.getFileName().length()>0 ?  docDto.getFileName() : docDto.getName();
		 
	 }

	/**
	 * Opens a downloaded document from TouchDox/<folderId>/<fileName>. The on-disk length is
	 * compared with the expected size to decide between opening the file and discarding it.
	 */
	public static void showFile(Context context, DocumentDto docDto) {
		Uri uri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "TouchDox"
				+ File.separator + docDto.getFolderId() + File.separator + getFileName(docDto)));

		File sourcePath = new File(uri.getPath());
		long currentSize = sourcePath.length();
		long actualSize = docDto.getDocumentSize();
		// Example: an expected size of 2048 with 1024 bytes on disk fails this test and goes to
		// the else branch, which deletes the file.
		if(actualSize == currentSize){
			// decodeFile returns null for a file that is not an image; the result is stored under
			// docDto.getId() either way.
			Bitmap mBitmap = BitmapFactory.decodeFile(sourcePath
					.getAbsolutePath());
			// Saving Bitmap in Local
			new TextUtilities(context).saveBitmapInLocal(docDto.getId(),
					mBitmap);

			File tempTarget = new File(Environment
					.getExternalStorageDirectory()
					+ File.separator
					+ "."
					+ SDFolderNames.ROOT_FOLDER.toString()
					+ File.separator
					+ SDFolderNames.TEMP_LOCAL_ONLY.toString()
					+ File.separator + uri.getLastPathSegment());

			try {
				// Only the four MIME image types skip the temp copy; bare types such as "jpg" are
				// copied. A failed copy is only logged and opening still goes on.
				if (!docDto
						.getDocumentType()
						.equalsIgnoreCase("image/jpeg")
						&& !docDto
								.getDocumentType()
								.equalsIgnoreCase(
										"image/png")
						&& !docDto
								.getDocumentType()
								.equalsIgnoreCase(
										"image/gif")
						&& !docDto
								.getDocumentType()
								.equalsIgnoreCase("image/tiff")) {
					FileUtils.copyFile(sourcePath, tempTarget);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			String[] dataType;
			// Both MIME forms and bare extensions count as images here; they open in the in-app
			// ImageViewerActivity, and every other type goes to an external viewer.
			if (docDto.getDocumentType().equalsIgnoreCase(
					"image/jpeg")
					|| docDto.getDocumentType().equalsIgnoreCase(
							"image/png")
					|| docDto.getDocumentType().equalsIgnoreCase(
							"image/gif")
					|| docDto.getDocumentType().equalsIgnoreCase(
							"image/tiff")
					|| docDto.getDocumentType().equalsIgnoreCase(
							"jpeg")
					|| docDto.getDocumentType().equalsIgnoreCase(
							"jpg")
					|| docDto.getDocumentType().equalsIgnoreCase(
							"png")
					|| docDto.getDocumentType().equalsIgnoreCase(
							"gif")
					|| docDto.getDocumentType().equalsIgnoreCase(
							"tiff")) {

				Intent intent = new Intent(context, ImageViewerActivity.class);
				// For "Dirty Flag" status the viewer gets the application's new document instead
				// of docDto; if there is none, the check below falls back to docDto.
				if (docDto.getStatus() != null
						&& docDto.getStatus().equalsIgnoreCase(
								"Dirty Flag")) {
					if (TouchDoxApplication.getNewDocumentDto() != null) {
						DocumentDto newDoc = TouchDoxApplication
								.getNewDocumentDto();
						intent.putExtra(SELECTED_DOCUMENT_DTO, newDoc);
					}
				} else {
					intent.putExtra(SELECTED_DOCUMENT_DTO, docDto);
				}

				// docDto is used only when the branch above put no document.
				if (!intent.hasExtra(SELECTED_DOCUMENT_DTO)) {
					intent.putExtra(SELECTED_DOCUMENT_DTO, docDto);
				}

				context.startActivity(intent);

			} else {

				// Non-images open through ACTION_VIEW with the MIME type of the text after the
				// last dot. Example: "report.v2.pdf" splits into [report, v2, pdf], giving "pdf".
				// A name without a dot passes the whole name as the extension.
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);

				dataType = getFileName(docDto).split("\\.");

				intent.setDataAndType(uri, TextUtilities
						.getMimeTypeFromExtension(dataType[dataType.length - 1]));
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// No installed app handles the type: a toast is shown instead of letting the
					// exception propagate.
					TextUtilities.showSuperToast(context,
							R.string.no_application_found_to_open_this_file,
							2000);

				}

			}
			// Reached after either way of opening, but only on the size-match path; the mismatch
			// branch leaves this flag unchanged.
			TextUtilities.setDirectoryClean(false);
			
		}else{
			// Incomplete file: it is deleted, the view flag is set and the document is passed to
			// TextUtilities.openFile, followed by an error toast.
			sourcePath.delete();
			TouchDoxApplication.setTimeToView(true);
			new TextUtilities(context).openFile(new DocumentDto[]{docDto});
			TextUtilities.showSuperToast(context, R.string.error_occured, 2000);
			
		}

	}
	/**
	 * Copies TouchDox/<fileName> (no folder id) into DOWNLOAD under the same last path segment,
	 * then inserts a media store image row for it and notifies observers of its file URI.
	 */
	public static void saveLocalFile(Context context, DocumentDto docDto) {
		Uri uri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "TouchDox"
				+ File.separator + getFileName(docDto)));
		File sourcePath = new File(uri.getPath());
		File targetLocation = new File(Environment
				.getExternalStorageDirectory()
				+ File.separator +"."+ SDFolderNames.ROOT_FOLDER.toString()
				+ File.separator + SDFolderNames.DOWNLOAD.toString()
				+ File.separator + uri.getLastPathSegment());
		
		File tempTarget = new File(Environment
				.getExternalStorageDirectory()
				+ File.separator +"."+ SDFolderNames.ROOT_FOLDER.toString()
				+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
				+ File.separator + uri.getLastPathSegment());

		try {
			
				// A failed copy is only logged; the media store row is still inserted with the
				// target path.
				copyFileUsingChannel(sourcePath, targetLocation);
			
		} catch (IOException e) {
			e.printStackTrace();
		}

		ContentValues values = new ContentValues();
		values.put(Images.Media.DATA,
				targetLocation.getPath());
		// File.lastModified is in milliseconds and is 0 when the target file does not exist.
		values.put(Images.Media.DATE_TAKEN,
				targetLocation.lastModified());

		context.getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				values);
		
		context.getContentResolver().notifyChange(
				Uri.parse("file://" + targetLocation.getPath()), null);
		TextUtilities.setDirectoryClean(false);
	}
	/**
	 * Works like showFile without the size check. The source has no folder id and the bitmap is
	 * keyed by the physical document id.
	 */
	public static void showLocalFile(Context context, DocumentDto docDto) {
		Uri uri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "TouchDox"
				+ File.separator + getFileName(docDto)));
		File sourcePath = new File(uri.getPath());

		File targetLocation = new File(Environment
				.getExternalStorageDirectory()
				+ File.separator +"."+ SDFolderNames.ROOT_FOLDER.toString()
				+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
				+ File.separator + uri.getLastPathSegment());
		
		Bitmap mBitmap = BitmapFactory.decodeFile(sourcePath.getAbsolutePath());
		//Saving Bitmap in Local
		new TextUtilities(context).saveBitmapInLocal(docDto.getPhysicalDocumentId(), mBitmap);
		try {
			// Unlike showFile, this test uses bare extensions, so MIME image types such as
			// "image/jpeg" are copied to the temp folder while "jpg" is not.
			if(!docDto.getDocumentType().equalsIgnoreCase("jpg") && !docDto.getDocumentType().equalsIgnoreCase("jpeg") && !docDto.getDocumentType().equalsIgnoreCase("png") && !docDto.getDocumentType().equalsIgnoreCase("gif") && !docDto.getDocumentType().equalsIgnoreCase("tiff")){
				FileUtils.copyFile(sourcePath, targetLocation);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	
		String [] dataType;
		if(docDto.getDocumentType().equalsIgnoreCase("image/jpeg") || docDto.getDocumentType().equalsIgnoreCase("image/png") || docDto.getDocumentType().equalsIgnoreCase("image/gif") || docDto.getDocumentType().equalsIgnoreCase("image/tiff") || docDto.getDocumentType().equalsIgnoreCase("jpeg") || docDto.getDocumentType().equalsIgnoreCase("jpg") || docDto.getDocumentType().equalsIgnoreCase("png") || docDto.getDocumentType().equalsIgnoreCase("gif") || docDto.getDocumentType().equalsIgnoreCase("tiff")){
			
			Intent intent = new Intent(context, ImageViewerActivity.class);
			// Same viewer choice as showFile: for "Dirty Flag" status the application's new
			// document is used, falling back to docDto.
			if(docDto.getStatus()!=null && docDto.getStatus().equalsIgnoreCase("Dirty Flag")){
				if(TouchDoxApplication.getNewDocumentDto()!=null){
				DocumentDto newDoc = TouchDoxApplication.getNewDocumentDto();
				intent.putExtra(SELECTED_DOCUMENT_DTO, newDoc);
			}
			}else{
				intent.putExtra(SELECTED_DOCUMENT_DTO, docDto);
			}
			
			// docDto is used only when the branch above put no document.
			if(!intent.hasExtra(SELECTED_DOCUMENT_DTO)){
				intent.putExtra(SELECTED_DOCUMENT_DTO, docDto);
			}
			
			context.startActivity(intent);
			
		}else{
			
			// Same extension lookup as showFile: the text after the last dot of the file name
			// picks the MIME type.
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			
			dataType = getFileName(docDto).split("\\.");
			
			intent.setDataAndType(uri, TextUtilities.getMimeTypeFromExtension(dataType[dataType.length -1 ]));
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				TextUtilities.showSuperToast(context, R.string.no_application_found_to_open_this_file, 2000);
				
			}
			
		}
		TextUtilities.setDirectoryClean(false);
	}
	/**
	 * Paths are joined by plain concatenation, so inputPath and outputPath must end with a
	 * separator. Example: "/a/" + "b.txt" gives "/a/b.txt". The data is copied in 1024-byte
	 * chunks, and the source is deleted only after both streams close. Errors are logged under the
	 * tag "tag" and leave the source in place.
	 */
	public static void moveFile(String inputPath, String inputFile, String outputPath) {

        InputStream in = null;
        OutputStream out = null;
        try {

            //create output directory if it doesn't exist
            File dir = new File (outputPath); 
            // Creates the whole missing output directory chain before the output stream is opened.
            if (!dir.exists())
            {
                dir.mkdirs();
            }


            in = new FileInputStream(inputPath + inputFile);        
            out = new FileOutputStream(outputPath + inputFile);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            in = null;

            // write the output file (You have now copied the file)
            out.flush();
            out.close();
            out = null;        

            // delete the original file
            new File(inputPath + inputFile).delete();    


        } 

        catch (FileNotFoundException fnfe1) {
            Log.e("tag", fnfe1.getMessage());
        }
        catch (Exception e) {
            Log.e("tag", e.getMessage());
        }

    }
	/**
	 * Copies the whole file with one transferFrom call covering the source's size. Both channels
	 * are closed in finally, and an IOException reaches the caller. The target's parent directory
	 * must already exist.
	 */
	public static void copyFileUsingChannel(File source, File dest) throws IOException {
	    FileChannel sourceChannel = null;
	    FileChannel destChannel = null;
	    try {
	        sourceChannel = new FileInputStream(source).getChannel();
	        destChannel = new FileOutputStream(dest).getChannel();
	        destChannel.transferFrom(sourceChannel, 0, sourceChannel.size());
	    }finally{
	        if(sourceChannel != null){
	            sourceChannel.close();
	        }
	        if(destChannel != null){
	            destChannel.close();
	        }
	    }
	}
	/**
	 * Sets uri and mSelectedDocument and clears the print flag. It stores the decoded bitmap and
	 * copies non-image types to TEMP_LOCAL_ONLY under docDto.getName(). PDFs (MIME or bare "pdf")
	 * go to printPdfDocument and other non-images to printDocument. MIME image types go to
	 * printImageDocument through getLocalImagePathFromBitmap.
	 */
	@TargetApi(19)
	public static void printLocalFile(final Context context, final DocumentDto docDto){
		uri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "TouchDox"
				+ File.separator + getFileName(docDto)));
		mSelectedDocument = docDto;
		TouchDoxApplication.setToPrintDocument(false);
		String path = uri.getPath();
		File sourceLocation = new File(path);
		
		Bitmap mBitmap = BitmapFactory.decodeFile(sourceLocation.getAbsolutePath());
		//Saving Bitmap in Local
		new TextUtilities(context).saveBitmapInLocal(docDto.getPhysicalDocumentId(), mBitmap);
		File tempTarget = new File(Environment
				.getExternalStorageDirectory()
				+ File.separator +"."+ SDFolderNames.ROOT_FOLDER.toString()
				+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
				+ File.separator + docDto.getName());
		
		
		
		
		try {
			// This test uses bare extensions while the dispatch below tests MIME types, so an
			// "image/jpeg" document is copied to the temp folder and still printed through the
			// image path.
			if( !docDto.getDocumentType().equalsIgnoreCase("jpeg") && !docDto.getDocumentType().equalsIgnoreCase("png") && !docDto.getDocumentType().equalsIgnoreCase("gif") && !docDto.getDocumentType().equalsIgnoreCase("tiff")){
				copyFileUsingChannel(sourceLocation, tempTarget);
			}
			
			
			// Printing needs the temp copy to be stored under the document's name. The copy above
			// is written under that name.
			File filePaths = new File(Environment
					.getExternalStorageDirectory()
					+ File.separator +"."+ SDFolderNames.ROOT_FOLDER.toString()
					+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
					+ File.separator + mSelectedDocument.getName());
			
			if(!docDto.getDocumentType().equalsIgnoreCase("image/jpeg") && !docDto.getDocumentType().equalsIgnoreCase("image/png") && !docDto.getDocumentType().equalsIgnoreCase("image/gif") && !docDto.getDocumentType().equalsIgnoreCase("image/tiff")){
				// When the temp copy is missing, nothing is printed and no message is shown.
				if(filePaths.exists()){
					if(docDto.getDocumentType().equalsIgnoreCase("application/pdf")){
						printPdfDocument(context, docDto);
					}else if(docDto.getDocumentType().equalsIgnoreCase("pdf")){
						printPdfDocument(context, docDto);
					}else{
						printDocument(context, docDto);
					}
				}
			}else{
				// getLocalImagePathFromBitmap may return null; printImageDocument then shows an
				// error toast.
				printImageDocument(context, getLocalImagePathFromBitmap(docDto));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Ignores docDto and uses mSelectedDocument. Copies ROOT_DIR/TEMP_LOCAL_ONLY/<id> to
	 * ROOT_DIR/TEMP/<fileName> and returns that target. The whole file is buffered in memory and
	 * written in one go.
	 */
	public static File getLocalImagePathFromBitmap(final DocumentDto docDto){
		InputStream is;
		OutputStream outStream = null;
        File f = new File(PSCONST.ROOT_DIR+File.separator+SDFolderNames.TEMP_LOCAL_ONLY+File.separator+mSelectedDocument.getId());
        File filename = null;
        // Returns null when the source file is absent.
        if(f.exists()){
        try {    
        	System.out.println(":::Doc ID:::::::::::"+mSelectedDocument.getPhysicalDocumentId());
        	is = new FileInputStream(new File(PSCONST.ROOT_DIR+File.separator+SDFolderNames.TEMP_LOCAL_ONLY+File.separator+mSelectedDocument.getId()));
        	System.out.println("InputStream::::::::"+is);
        	filename = new File(PSCONST.ROOT_DIR+File.separator+SDFolderNames.TEMP+File.separator+getFileName(mSelectedDocument));
        	try {
				outStream = new FileOutputStream(filename.getAbsoluteFile());
				ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
				int bytesRead;
				byte[] b = new byte[1024];
				while ((bytesRead = is.read(b)) != -1) {
					byteOutStream.write(b, 0, bytesRead);
				}
				// Writes the buffered bytes to the output file once.
				byte[] bytes = byteOutStream.toByteArray();
				byteOutStream.writeTo(outStream);

			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				outStream.close();
				
			}
        	is.close();
			
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
        
        // filename is assigned before the copy, so a non-null result does not prove the target was
        // written.
        return filename;
        
	}
	/**
	 * Same copy as getLocalImagePathFromBitmap, but it reads its docDto argument, so it does not
	 * depend on mSelectedDocument.
	 */
	public static File getImagePathFromBitmap(final DocumentDto docDto){
		InputStream is;
		OutputStream outStream = null;
        File f = new File(PSCONST.ROOT_DIR+File.separator+SDFolderNames.TEMP_LOCAL_ONLY+File.separator+docDto.getId());
        File filename = null;
        if(f.exists()){
        try {    
        	System.out.println(":::Doc ID:::::::::::"+docDto.getPhysicalDocumentId());
        	is = new FileInputStream(new File(PSCONST.ROOT_DIR+File.separator+SDFolderNames.TEMP_LOCAL_ONLY+File.separator+docDto.getId()));
        	System.out.println("InputStream::::::::"+is);
        	filename = new File(PSCONST.ROOT_DIR+File.separator+SDFolderNames.TEMP+File.separator+getFileName(docDto));
        	try {
				outStream = new FileOutputStream(filename.getAbsoluteFile());
				ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
				int bytesRead;
				byte[] b = new byte[1024];
				while ((bytesRead = is.read(b)) != -1) {
					byteOutStream.write(b, 0, bytesRead);
				}
				byte[] bytes = byteOutStream.toByteArray();
				// Writes the buffered data to the output file once.
				byteOutStream.writeTo(outStream);

			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				outStream.close();
				
			}
        	is.close();
			
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
        
        return filename;
        
	}
	/**
	 * Like printLocalFile, but the bitmap is keyed by getId and the copy test uses MIME image
	 * types, matching the dispatch below. Non-PDF, non-image types print through
	 * printImageDocument via getImagePathFromBitmap instead of printDocument.
	 */
	@TargetApi(19)
	public static void printFile(final Context context, final DocumentDto docDto){
		uri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "TouchDox"
				+ File.separator + getFileName(docDto)));
		mSelectedDocument = docDto;
		TouchDoxApplication.setToPrintDocument(false);
		String path = uri.getPath();
		File sourceLocation = new File(path);
		
		Bitmap mBitmap = BitmapFactory.decodeFile(sourceLocation.getAbsolutePath());
		//Saving Bitmap in Local
		new TextUtilities(context).saveBitmapInLocal(docDto.getId(), mBitmap);
		File tempTarget = new File(Environment
				.getExternalStorageDirectory()
				+ File.separator +"."+ SDFolderNames.ROOT_FOLDER.toString()
				+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
				+ File.separator + docDto.getName());
		
		
		
		
		try {
			if( !docDto.getDocumentType().equalsIgnoreCase("image/jpeg") && !docDto.getDocumentType().equalsIgnoreCase("image/png") && !docDto.getDocumentType().equalsIgnoreCase("image/gif") && !docDto.getDocumentType().equalsIgnoreCase("image/tiff")){
				copyFileUsingChannel(sourceLocation, tempTarget);
			}
			
			
			File filePaths = new File(Environment
					.getExternalStorageDirectory()
					+ File.separator +"."+ SDFolderNames.ROOT_FOLDER.toString()
					+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
					+ File.separator + mSelectedDocument.getName());
			
			if(!docDto.getDocumentType().equalsIgnoreCase("image/jpeg") && !docDto.getDocumentType().equalsIgnoreCase("image/png") && !docDto.getDocumentType().equalsIgnoreCase("image/gif") && !docDto.getDocumentType().equalsIgnoreCase("image/tiff")){
				if(filePaths.exists()){
					if(docDto.getDocumentType().equalsIgnoreCase("application/pdf")){
						printPdfDocument(context, docDto);
					}else if(docDto.getDocumentType().equalsIgnoreCase("pdf")){
						printPdfDocument(context, docDto);
					}else{
						// Non-PDF documents are printed as a bitmap decoded from the TEMP copy,
						// not from the TEMP_LOCAL_ONLY name copy.
						printImageDocument(context, getImagePathFromBitmap(docDto));
					}
				}
			}else{
				printImageDocument(context, getImagePathFromBitmap(docDto));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
			/**
			 * The saved-to-local flag picks the source: TouchDox/<fileName> with the bitmap keyed
			 * by the physical id, or TouchDox/<folderId>/<fileName> keyed by getId. The sign and
			 * download flags then pick where the file is copied. Finally the DOWNLOAD path is
			 * registered with the media store and observers are notified.
			 */
			@TargetApi(19)
	public static void saveFile(final Context context, final DocumentDto docDto) {
		File targetLocation, sourceLocation;
		Intent i=new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		// The flag is consumed here, so the next call takes the folder-id path unless it is set
		// again.
		if(TouchDoxApplication.isSavedToLocal()){
			TouchDoxApplication.setSavedToLocal(false);
		 uri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "TouchDox"
				+ File.separator + getFileName(docDto)));
		 String path = uri.getPath();
		 sourceLocation = new File(path);
		 Bitmap mBitmap = BitmapFactory.decodeFile(sourceLocation.getAbsolutePath());
		//Saving Bitmap in Local
		new TextUtilities(context).saveBitmapInLocal(docDto.getPhysicalDocumentId(), mBitmap);
	}else{
		uri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "TouchDox"
				+ File.separator + docDto.getFolderId() + File.separator + getFileName(docDto)));
		String path = uri.getPath();
		sourceLocation = new File(path);
		Bitmap mBitmap = BitmapFactory.decodeFile(sourceLocation.getAbsolutePath());
		//Saving Bitmap in Local
		new TextUtilities(context).saveBitmapInLocal(docDto.getId(), mBitmap);
	}
		
		System.out.println("Path of uri :::::"+uri.getPath());
		// Rebuilds sourceLocation from uri; it matches whichever branch above assigned it.
		String path = uri.getPath();
		sourceLocation = new File(path);
		System.out.println("Source Location :::::"+sourceLocation);
		
		targetLocation = new File(Environment
				.getExternalStorageDirectory()
				+ File.separator +"."+ SDFolderNames.ROOT_FOLDER.toString()
				+ File.separator + SDFolderNames.DOWNLOAD.toString()
				+ File.separator + uri.getLastPathSegment());
		
		File tempTarget = new File(Environment
				.getExternalStorageDirectory()
				+ File.separator +"."+ SDFolderNames.ROOT_FOLDER.toString()
				+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
				+ File.separator + uri.getLastPathSegment());

		try {
			if(TouchDoxApplication.isDownloadingForSign()){
				// "Local File" status is tested against bare extensions; every other status is
				// tested against MIME image types.
				if(docDto.getStatus()!=null && docDto.getStatus().equalsIgnoreCase("Local File")){
					if(!docDto.getDocumentType().equalsIgnoreCase("jpg") && !docDto.getDocumentType().equalsIgnoreCase("jpeg") && !docDto.getDocumentType().equalsIgnoreCase("png") && !docDto.getDocumentType().equalsIgnoreCase("gif") && !docDto.getDocumentType().equalsIgnoreCase("tiff")){
						copyFileUsingChannel(sourceLocation, tempTarget);
					}
				}else{
					if(!docDto.getDocumentType().equalsIgnoreCase("image/jpeg") && !docDto.getDocumentType().equalsIgnoreCase("image/png") && !docDto.getDocumentType().equalsIgnoreCase("image/gif") && !docDto.getDocumentType().equalsIgnoreCase("image/tiff")){
						copyFileUsingChannel(sourceLocation, tempTarget);
				}
					}
					System.out.println("sourceLocation::::"+sourceLocation);
					// Stops MyService once the copy for signing has been attempted, whether or not
					// a copy was made.
					context.stopService(new Intent(context, MyService.class));
			}else if(TouchDoxApplication.isTimeToDownload()){
				copyFileUsingChannel(sourceLocation, targetLocation);
				System.out.println("sourceLocation::::"+sourceLocation);
				context.stopService(new Intent(context, MyService.class));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Runs on every path, including when no copy was made or the copy failed. From Android 10
		// on the media store refuses a file path (_data), so the file is registered only before.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			ContentValues values = new ContentValues();
			values.put(Images.Media.DATA,
					targetLocation.getPath());
			values.put(Images.Media.DATE_TAKEN,
					targetLocation.lastModified());

			context.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		// Notifies the DOWNLOAD target's file URI even on the signing path, where the copy went to
		// TEMP_LOCAL_ONLY.
		context.getContentResolver().notifyChange(
				Uri.parse("file://" + targetLocation.getPath()), null);
		TextUtilities.setDirectoryClean(false);
		
	}
	
	/**
	 * Decodes the file as ARGB_8888 and prints it scaled to fit the page. A null file shows an
	 * error toast. Below KitKat the method does nothing.
	 */
	@TargetApi(19)
	public static void printImageDocument(final Context context,
			final File filePaths) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if(filePaths != null){

			PrintHelper photoPrint = new PrintHelper(context);
			photoPrint.setScaleMode(PrintHelper.SCALE_MODE_FIT);

			Options options = new Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			Bitmap bitmap = BitmapFactory.decodeFile(
					filePaths.getAbsolutePath(), options);

			photoPrint.printBitmap(filePaths.getName(), bitmap);
			}else{
				TextUtilities.showSuperToast(context, R.string.error_occured, 2000);
			}
		}

	}

	/**
	 * Both branches build the same TEMP_LOCAL_ONLY/<name> path. Nothing happens when that file is
	 * missing, and below KitKat an "unsupported" toast is shown.
	 */
	@TargetApi(19)
	public static void printDocument(final Context context,
			final DocumentDto docDto) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			File filePaths;
			 if (docDto.getDocumentType()
					.equalsIgnoreCase("image/jpeg")
					|| docDto.getDocumentType().equalsIgnoreCase("image/png")
					|| docDto.getDocumentType().equalsIgnoreCase("image/gif")
					|| docDto.getDocumentType().equalsIgnoreCase("image/tiff") ) {
				filePaths = new File(Environment
						.getExternalStorageDirectory()
						+ File.separator +"."+ SDFolderNames.ROOT_FOLDER.toString()
						+ File.separator
						+ SDFolderNames.TEMP_LOCAL_ONLY.toString()
						+ File.separator + docDto.getName());
				
			} else {
				filePaths = new File(Environment
						.getExternalStorageDirectory()
						+ File.separator +"."+ SDFolderNames.ROOT_FOLDER.toString()
						+ File.separator
						+ SDFolderNames.TEMP_LOCAL_ONLY.toString()
						+ File.separator + docDto.getName());
				
			} 
			if(filePaths.exists()){

			PrintHelper photoPrint = new PrintHelper(context);
			photoPrint.setScaleMode(PrintHelper.SCALE_MODE_FIT);

			Options options = new Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			Bitmap bitmap = BitmapFactory.decodeFile(
					filePaths.getAbsolutePath(), options);

			// A file that is no picture, such as a text or office file, decodes to null and is
			// not printed.
			if (bitmap == null) {
				TextUtilities.showSuperToast(context, context.getResources().getString(R.string.unsuppoted), 2000);
			} else {
				photoPrint.printBitmap(docDto.getName(), bitmap);
			}
			}
		} else {
			TextUtilities.showSuperToast(context, context.getResources().getString(R.string.unsuppoted), 2000);
		}

	}

	/**
	 * The job name is the app name joined directly to the document name, with no separator. The
	 * adapter streams the temp file named by mSelectedDocument, not by docDto; printLocalFile and
	 * printFile set that field just before calling here.
	 */
	@TargetApi(19)
	private static void printPdfDocument(final Context context, final DocumentDto docDto) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			PrintManager printManager = (PrintManager) context

			.getSystemService(Context.PRINT_SERVICE);

			String jobName = context.getString(R.string.app_name)
					+ docDto.getName();

			printManager.print(jobName, new PrintDocumentAdapter() {

				// Sends the temp file's raw bytes to the print destination in 1024-byte chunks and
				// reports all pages. The requested pages are not used, so the whole file is always
				// sent.
				@Override
				public void onWrite(PageRange[] pages,
						ParcelFileDescriptor destination,
						CancellationSignal cancellationSignal,
						WriteResultCallback callback) {

					InputStream input = null;

					OutputStream output = null;

					try {
						File filePaths = new File(Environment
								.getExternalStorageDirectory()
								+ File.separator +"."+ SDFolderNames.ROOT_FOLDER.toString()
								+ File.separator
								+ SDFolderNames.TEMP_LOCAL_ONLY.toString()
								+ File.separator + mSelectedDocument.getName());
						if (filePaths.exists()) {
							input = new FileInputStream(filePaths);

							output = new FileOutputStream(
									destination.getFileDescriptor());

							byte[] buf = new byte[1024];

							int bytesRead;

							// Stops as soon as read returns 0 or -1.
							while ((bytesRead = input.read(buf)) > 0) {

								output.write(buf, 0, bytesRead);

							}

							callback.onWriteFinished(new PageRange[] { PageRange.ALL_PAGES});
						}

					} catch (java.io.FileNotFoundException fnfe) {

					} catch (Exception e) {

					} finally {

						try {

							// If the temp file is missing, input and output are still null here,
							// so each is closed only when it was opened.
							if (input != null) {
								input.close();
							}

							if (output != null) {
								output.close();
							}

						} catch (IOException e) {

							e.printStackTrace();

						}

					}

				}

				@Override
				public void onLayout(PrintAttributes oldAttributes,

				PrintAttributes newAttributes,

				CancellationSignal cancellationSignal,

				LayoutResultCallback callback,

				Bundle metadata) {

					// A cancelled layout is reported to the framework. Otherwise it finishes with
					// a fixed name and the document content type, and passing true marks the
					// layout as changed, so the framework asks for a new write.
					if (cancellationSignal.isCanceled()) {

						callback.onLayoutCancelled();

					} else {

						PrintDocumentInfo pdi = new PrintDocumentInfo.Builder(
								"Name of file").setContentType(
								PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
								.build();

						callback.onLayoutFinished(pdi, true);

					}

				}

			}, null);
		} else {
			TextUtilities.showSuperToast(context, context.getResources().getString(R.string.unsuppoted), 2000);
		}

	}
	 /**
	  * Recursive copy. A directory is created with mkdir, which is enough because the recursion
	  * creates its parent first. A file gets any missing parent directories and is then copied in
	  * 1024-byte chunks. An IOException reaches the caller.
	  */
	 public static void copyDirectory(File sourceLocation , File targetLocation)
	            throws IOException {

	        if (sourceLocation.isDirectory()) {
	            if (!targetLocation.exists()) {
	            	targetLocation.mkdir();
	            }

	            String[] children = sourceLocation.list();
	            // Each child is copied under the same name inside the target, so the tree shape is
	            // kept.
	            for (int i=0; i<children.length; i++) {
	                copyDirectory(new File(sourceLocation, children[i]),
	                        new File(targetLocation, children[i]));
	            }
	        } else {
	        	// Make sure the parent directory of the target file exists
	        	File targetParent = targetLocation.getParentFile();
	        	// Creates the parent chain when a single file is copied to a new location.
	        	if (targetParent != null && !targetParent.exists()) {
	            	targetParent.mkdirs();
	            }
	            InputStream in = new FileInputStream(sourceLocation);
	            OutputStream out = new FileOutputStream(targetLocation);

	            // Copy the bits from input stream to output stream
	            byte[] buf = new byte[1024];
	            int len;
	            while ((len = in.read(buf)) > 0) {
	                out.write(buf, 0, len);
	            }
	            in.close();
	            out.close();
	        }}
}
