/*
 * Builds a folder tree in app-private and external storage, copies and moves files between its
 * subfolders, and opens, saves or prints documents described by a DocumentDto. The show, save and
 * print methods build the document's path from the external storage root, a "TouchDox" folder and
 * getFileName. Most of them copy the file into the hidden TEMP_LOCAL_ONLY folder, then hand it to
 * ImageDocumentViewer, to an ACTION_VIEW intent or to the Android print framework. printLocalFile
 * and printFile store the document in the static mSelectedDocument and its path in the static uri.
 * getLocalImagePathFromBitmap and the PDF print adapter read mSelectedDocument later, so one of
 * those two print methods must have run first.
 */
package com.welravik.utils;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.support.annotation.RequiresApi;
import android.support.v4.print.PrintHelper;
import android.util.Log;

import com.welravik.activities.ImageDocumentViewer;
import com.welravik.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.wang.avi.R;

import org.apache.commons.io.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class FilesUtility {
	/**
	 * Extra key under which a DocumentDto is put on the intent that starts ImageDocumentViewer.
	 */
	public final static String SELECTED_DOCUMENT_DTO = "selected document dto";
	/**
	 * Document last given to printLocalFile or printFile; the PDF adapter's onWrite reads it when
	 * the print framework calls back, which can be after the print call has returned.
	 */
	private static DocumentDto mSelectedDocument;
	/**
	 * File URI of the last document sent to printLocalFile or printFile; each such call overwrites
	 * it.
	 */
	public static Uri uri;

	/**
	 * Creates the root folder under the app-private files directory and one subfolder per
	 * SDFolderNames constant, but only when the root is missing; if the root already exists,
	 * missing subfolders are not added. The loop also covers ROOT_FOLDER itself, giving a
	 * same-named folder inside the root.
	 */
	public static void createNewDirectories(Context context) {
		File dir = context.getFilesDir();
		File fd = new File(dir.getAbsolutePath() + File.separator
				+ SDFolderNames.ROOT_FOLDER.toString());
		if (!fd.exists()) {
			fd.mkdir();
			for (SDFolderNames folderName : SDFolderNames.values()) {
				File fs = new File(fd + File.separator + folderName.toString());
				if (!fs.exists()) {
					boolean result = fs.mkdirs();
					Debug.log(result + "");
				}
			}
		}

		Log.d("Create Directory", "::::");
	}

	/**
	 * Keeps a hidden copy of the root on external storage, named with a leading dot. On the first
	 * run, when the hidden root is missing, it creates the hidden root with its subfolders, copies
	 * the old visible folder into it and then deletes the visible one. Later runs only add missing
	 * subfolders.
	 */
	public static void createSDFolderIfNotExist() {
		File filePublic = new File(Environment.getExternalStorageDirectory()
				+ File.separator + SDFolderNames.ROOT_FOLDER.toString());
		File fd = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "." + SDFolderNames.ROOT_FOLDER.toString());
		if (!fd.exists()) {
			fd.mkdirs();
			for (SDFolderNames folderName : SDFolderNames.values()) {
				File fs = new File(fd + File.separator + folderName.toString());
				if (!fs.exists()) {
					boolean result = fs.mkdirs();
					Debug.log(result + "");
				}
			}
			// move the contents of the old visible folder into the hidden one
			if (filePublic.exists()) {
				try {
					FileUtils.copyDirectory(filePublic, fd);
				} catch (IOException e) {
					e.printStackTrace();
					// Returning here leaves the visible folder in place when the copy fails, so
					// its files are not deleted.
					return;
				}
			}
			try {
				// Runs only when the copy above succeeded or there was no visible folder to copy.
				FileUtils.deleteDirectory(filePublic);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// The hidden tree exists already; only subfolders missing from it are created, and
			// files already there are left alone.
			for (SDFolderNames folderName : SDFolderNames.values()) {
				File fs = new File(fd + File.separator + folderName.toString());
				if (!fs.exists()) {
					boolean result = fs.mkdirs();
					Debug.log(result + "");
				}
			}
		}
	}

	/**
	 * mkdir creates a single level and its result is ignored, so nothing is made when the hidden
	 * root is missing; a nested name such as "a/b" needs "a" to exist already.
	 */
	public static void createFolder(String foleder) {
		File fd = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "." + SDFolderNames.ROOT_FOLDER.toString());
		File fs = new File(fd + File.separator + foleder);
		fs.mkdir();
	}

	/**
	 * For ROOT_FOLDER this targets the visible folder without the dot; any other name targets that
	 * subfolder of the hidden root. It is an instance method, so a caller needs a FilesUtility
	 * object.
	 */
	public void cleanFolder(SDFolderNames name) {
		File fs = null;
		if (name != SDFolderNames.ROOT_FOLDER) {
			fs = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "."
					+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
					+ name.toString());
		} else {
			fs = new File(Environment.getExternalStorageDirectory()
					+ File.separator + name.toString());
		}
		if (fs.exists()) {
			removeFiles(fs);
		}
	}

	/**
	 * Depth-first walk that deletes files only; every directory, including fs, stays in place, so
	 * the folder layout survives and later writes into the same subfolders still find their
	 * parents.
	 */
	private void removeFiles(File fs) {
		for (File f : fs.listFiles()) {
			if (f.isDirectory()) {
				removeFiles(f);
			} else {
				f.delete();
			}
		}
	}

	/**
	 * Exact string match against the absolute paths of entries directly inside the hidden
	 * THUM_NAIL folder. The caller must pass an absolute path built the same way, and nested
	 * folders are not searched.
	 */
	public boolean getThumb(String path) {
		File fd = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
				+ File.separator + SDFolderNames.THUM_NAIL.toString());
		for (File f : fd.listFiles()) {
			if (f.getAbsolutePath().equals(path)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Prefers the stored file name when it is non-null and non-empty, else falls back to getName.
	 * Example: name "Invoice" with fileName "" gives "Invoice"; with fileName "inv.pdf" it gives
	 * "inv.pdf".
	 */
	public static String getFileName(DocumentDto dto) {
		String name = dto.getName();
		if (dto.getFileName() != null && dto.getFileName().length() > 0) {
			name = dto.getFileName();
		}
		return name;
	}

	public static void showFile(Context context, DocumentDto dto) {
		Uri uri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator
				+ "TouchDox"
				+ File.separator
				+ dto.getFolderId()
				+ File.separator + getFileName(dto)));
		File file = new File(uri.getPath());
		long filesize = file.length();
		if (dto.getDocumentSize() == filesize) {

			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			File temefile = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
					+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
					+ File.separator + uri.getLastPathSegment());
			try {
				// This check lists only the four MIME forms, so a type given as a bare extension
				// such as "jpg" is still copied into TEMP_LOCAL_ONLY under the same last path
				// segment.
				if (!dto.getDocumentType().equalsIgnoreCase("image/jpeg")
						&& !dto.getDocumentType().equalsIgnoreCase("image/png")
						&& !dto.getDocumentType().equalsIgnoreCase("image/gif")
						&& !dto.getDocumentType().equalsIgnoreCase(
								"image/tiff")) {
					FileUtils.copyFile(file, temefile);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Image types are recognised in both MIME form and bare extension form, ignoring case.
			if (dto.getDocumentType().equalsIgnoreCase("image/jpeg")
					|| dto.getDocumentType().equalsIgnoreCase("image/png")
					|| dto.getDocumentType().equalsIgnoreCase("image/gif")
					|| dto.getDocumentType().equalsIgnoreCase("image/tiff")
					|| dto.getDocumentType().equalsIgnoreCase("jpeg")
					|| dto.getDocumentType().equalsIgnoreCase("jpg")
					|| dto.getDocumentType().equalsIgnoreCase("png")
					|| dto.getDocumentType().equalsIgnoreCase("gif")
					|| dto.getDocumentType().equalsIgnoreCase("tiff")) {
				// For a document whose status is "Dirty Flag" this method starts no activity.
				if (dto.getStatus() != null && dto.getStatus().equalsIgnoreCase("Dirty Flag")) {
					if (TouchDoxApplication.getNewDocumentDto() != null) {
						DocumentDto dto2 = TouchDoxApplication
								.getNewDocumentDto();
					}
				} else {
					// DocumentDto travels as an intent extra, so the viewer receives the dto
					// passed in here.
					Intent to = new Intent(context, ImageDocumentViewer.class);
					to.putExtra(SELECTED_DOCUMENT_DTO, dto);
					context.startActivity(to);
				}
			} else {
				// Any installed app that handles ACTION_VIEW can open a non-image file.
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);

				String file_name = getFileName(dto);
				// The MIME type comes from the text after the last dot. "report.final.docx" splits
				// into ["report","final","docx"], giving "docx". A name without a dot yields the
				// whole name.
				String[] segments = file_name.split("\\.");
				intent.setDataAndType(uri, TextUtilities.getMimeTypeFromExtension(segments[segments.length - 1]));
				try {
					// When no app handles the type, the exception is swallowed and nothing is
					// shown.
					context.startActivity(intent);
				} catch (ActivityNotFoundException activitynotfoundexception) {
				}
			}
		} else {
			// A size mismatch discards the local file instead of opening it.
			file.delete();
			TouchDoxApplication.setTimeToView(true);
		}
	}

	public static void saveLocalFile(Context context, DocumentDto dto) {
		Uri uri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "TouchDox" + File.separator
				+ getFileName(dto)));
		File file = new File(uri.getPath());
		File efile = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
				+ File.separator + SDFolderNames.DOWNLOAD.toString()
				+ File.separator + uri.getLastPathSegment());
		File temefile = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
				+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
				+ File.separator + uri.getLastPathSegment());

		try {
			FilesUtility.copyFileUsingChannel(file, efile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.DATA, efile.getPath());
		image.put(MediaStore.Images.Media.DATE_TAKEN, efile.lastModified());
		context.getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		context.getContentResolver().notifyChange(
				Uri.parse("file://" + efile.getPath()), null);
	}

	public static void showLocalFile(Context context, DocumentDto dto) {
		Uri uri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "TouchDox" + File.separator
				+ getFileName(dto)));
		File file = new File(uri.getPath());
		// BitmapFactory.decodeFile returns null for a file that is not a decodable picture, so
		// saveBitmapInLocal can receive null here.
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		TextUtilities bitmaputil = new TextUtilities(context);
		bitmaputil.saveBitmapInLocal(dto.getPhysicalDocumentId(), bitmap);
		File temefile = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
				+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
				+ File.separator + uri.getLastPathSegment());
		try {

			// Here the copy check lists the bare extension forms, so a type stored as "png" is not
			// copied, while "image/png" is.
			if (!dto.getDocumentType().equalsIgnoreCase("jpg")
					&& !dto.getDocumentType().equalsIgnoreCase("jpeg")
					&& !dto.getDocumentType().equalsIgnoreCase("png")
					&& !dto.getDocumentType().equalsIgnoreCase("gif")
					&& !dto.getDocumentType().equalsIgnoreCase("tiff")) {
				FileUtils.copyFile(file, temefile);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (dto.getDocumentType().equalsIgnoreCase("image/jpeg")
				|| dto.getDocumentType().equalsIgnoreCase("image/png")
				|| dto.getDocumentType().equalsIgnoreCase("image/gif")
				|| dto.getDocumentType().equalsIgnoreCase("image/tiff")
				|| dto.getDocumentType().equalsIgnoreCase("jpeg")
				|| dto.getDocumentType().equalsIgnoreCase("jpg")
				|| dto.getDocumentType().equalsIgnoreCase("png")
				|| dto.getDocumentType().equalsIgnoreCase("gif")
				|| dto.getDocumentType().equalsIgnoreCase("tiff")) {
			Intent intent = new Intent(context, ImageDocumentViewer.class);
			// For a "Dirty Flag" document the viewer gets the application's new document instead
			// of the dto passed in, when one is set.
			if (dto.getStatus() != null && dto.getStatus().equalsIgnoreCase("Dirty Flag")) {
				if (TouchDoxApplication.getNewDocumentDto() != null) {
					intent.putExtra(SELECTED_DOCUMENT_DTO,
							TouchDoxApplication.getNewDocumentDto());
				}
			} else {
				intent.putExtra(SELECTED_DOCUMENT_DTO, dto);
			}
			// The dto passed in is used only when the branch above put no document.
			if (!intent.hasExtra(SELECTED_DOCUMENT_DTO)) {
				intent.putExtra(SELECTED_DOCUMENT_DTO, dto);
			}
			context.startActivity(intent);
		} else {
			// Non-images are opened the same way as in showFile, with the MIME type taken from the
			// last dot-separated part of the file name.
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);

			String file_name = getFileName(dto);
			String[] segments = file_name.split("\\.");
			intent.setDataAndType(uri, TextUtilities.getMimeTypeFromExtension(segments[segments.length - 1]));
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException activitynotfoundexception) {
			}
		}
	}

	/**
	 * Paths are joined by plain concatenation, so inputPath and outputPath must end with a
	 * separator, e.g. "/a/b/" + "x.pdf". The source is deleted only after the output has been
	 * flushed and closed; any exception is logged and the source file stays where it was.
	 */
	public static void moveFile(String inputPath, String inputFile,
			String outputPath) {
		InputStream in = null;
		OutputStream out = null;
		try {

			// create output directory if it doesn't exist
			File dir = new File(outputPath);
			// mkdirs also creates missing parent folders of the output path.
			if (!dir.exists()) {
				dir.mkdirs();
			}

			in = new FileInputStream(inputPath + inputFile);
			out = new FileOutputStream(outputPath + inputFile);

			byte[] buffer = new byte[1024];
			int read;
			// Copies in 1 KB chunks until read returns -1 at end of stream.
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			in = null;

			// write the output file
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
	 * FileOutputStream creates or truncates dest, but its parent folder must already exist. A
	 * single transferFrom call asks for source.size() bytes starting at position 0. Both channels
	 * are closed in finally, and any IOException propagates to the caller.
	 */
	public static void copyFileUsingChannel(File source, File dest)
			throws IOException {
		FileChannel sourceChannel = null;
		FileChannel destChannel = null;
		try {
			sourceChannel = new FileInputStream(source).getChannel();
			destChannel = new FileOutputStream(dest).getChannel();
			destChannel
					.transferFrom(sourceChannel, 0, sourceChannel.size());
		} finally {
			if (sourceChannel != null)
				sourceChannel.close();
			if (destChannel != null)
				destChannel.close();
		}
	}
	
	/**
	 * Needs Lollipop. It records uri and mSelectedDocument, clears the application's print flag
	 * and saves the decoded bitmap under the physical document id. It then copies the file into
	 * TEMP_LOCAL_ONLY under the dto's name, not its file name. MIME image types print through
	 * getLocalImagePathFromBitmap. Other types print only when the copy exists: PDFs through
	 * PrintManager and the rest through printDocument.
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public static void printLocalFile(Context context, DocumentDto dto) {
		uri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "TouchDox" + File.separator
				+ getFileName(dto)));
		mSelectedDocument = dto;

		TouchDoxApplication.setToPrintDocument(false);
		String name = uri.getPath();
		File file = new File(name);
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		TextUtilities bitmaputil = new TextUtilities(context);
		bitmaputil.saveBitmapInLocal(dto.getPhysicalDocumentId(), bitmap);
		File temefile = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
				+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
				+ File.separator + dto.getName());
		try {
			// This list omits "jpg" and the MIME forms, so "image/jpeg" documents are copied as
			// well.
			if (!dto.getDocumentType().equalsIgnoreCase("jpeg")
					&& !dto.getDocumentType().equalsIgnoreCase("png")
					&& !dto.getDocumentType().equalsIgnoreCase("gif")
					&& !dto.getDocumentType().equalsIgnoreCase("tiff")) {
				copyFileUsingChannel(file, temefile);
			}
			File file1 = new File(
					Environment.getExternalStorageDirectory() + File.separator
							+ "." + SDFolderNames.ROOT_FOLDER.toString()
							+ File.separator
							+ SDFolderNames.TEMP_LOCAL_ONLY.toString()
							+ File.separator + mSelectedDocument.getName());
			// The MIME image branch does not depend on the TEMP_LOCAL_ONLY copy.
			if (dto.getDocumentType().equalsIgnoreCase("image/jpeg")
					|| dto.getDocumentType().equalsIgnoreCase("image/png")
					|| dto.getDocumentType().equalsIgnoreCase("image/gif")
					|| dto.getDocumentType().equalsIgnoreCase("image/tiff")) {
				printImageDocument(context, getLocalImagePathFromBitmap(dto));
			} else if ( file1.exists()) {
				if (dto.getDocumentType().equalsIgnoreCase("application/pdf")) {
					printPdfDocument(context, dto);
				} else if (dto.getDocumentType().equalsIgnoreCase("pdf")) {
					printPdfDocument(context, dto);
				} else {
					printDocument(context, dto);
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	// works on the document last stored by printLocalFile, not on the argument
	public static File getLocalImagePathFromBitmap(DocumentDto dto) {
		// Looks for a file named by the selected document's id in TEMP_LOCAL_ONLY under
		// PSCONST.ROOT_DIR. If found, it copies that file into the TEMP folder under getFileName.
		// It returns the new File, or null when the source is absent. A File is still returned
		// when the copy throws part-way.
		File mBitmapFile = null;
		if (new File(PSCONST.ROOT_DIR + File.separator
				+ SDFolderNames.TEMP_LOCAL_ONLY + File.separator
				+ mSelectedDocument.getId()).exists()) {
			try {
				System.out.println(":::Doc ID:::::::::::" + mSelectedDocument.getPhysicalDocumentId());
				InputStream inputStream;
				inputStream = new FileInputStream(new File(
						PSCONST.ROOT_DIR + File.separator
								+ SDFolderNames.TEMP_LOCAL_ONLY
								+ File.separator + mSelectedDocument.getId()));

				System.out.println("InputStream::::::::" + inputStream);
				mBitmapFile = new File(PSCONST.ROOT_DIR
						+ File.separator + SDFolderNames.TEMP
						+ File.separator + FilesUtility.getFileName(mSelectedDocument));
				OutputStream outputStream = null;
				try {
					outputStream = new FileOutputStream(mBitmapFile
							.getAbsoluteFile());
					// The whole source is buffered in memory before a single write, so the file
					// size is bounded by available heap.
					ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int len;
					while ((len = inputStream.read(buffer)) != -1) {
						byteStream.write(buffer, 0, len);
					}

					byteStream.writeTo(outputStream);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					outputStream.close();
				}
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mBitmapFile;
	}
	
	/**
	 * Same copy as getLocalImagePathFromBitmap, but the parameter shadows the static field, so the
	 * result depends only on the argument and not on an earlier print call.
	 */
	public static File getImagePathFromBitmap(DocumentDto mSelectedDocument) {
		File mBitmapFile = null;
		if (new File(PSCONST.ROOT_DIR + File.separator
				+ SDFolderNames.TEMP_LOCAL_ONLY + File.separator
				+ mSelectedDocument.getId()).exists()) {
			try {
				System.out.println(":::Doc ID:::::::::::" + mSelectedDocument.getPhysicalDocumentId());
				InputStream inputStream;
				inputStream = new FileInputStream(new File(
						PSCONST.ROOT_DIR + File.separator
								+ SDFolderNames.TEMP_LOCAL_ONLY
								+ File.separator + mSelectedDocument.getId()));

				System.out.println("InputStream::::::::" + inputStream);
				mBitmapFile = new File(PSCONST.ROOT_DIR
						+ File.separator + SDFolderNames.TEMP
						+ File.separator + FilesUtility.getFileName(mSelectedDocument));
				OutputStream outputStream = null;
				try {
					outputStream = new FileOutputStream(mBitmapFile
							.getAbsoluteFile());
					ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int len;
					while ((len = inputStream.read(buffer)) != -1) {
						byteStream.write(buffer, 0, len);
					}

					byteStream.writeTo(outputStream);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					outputStream.close();
				}
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mBitmapFile;
	}

	/**
	 * Differs from printLocalFile in three ways: the bitmap is saved under getId rather than the
	 * physical document id, the copy check uses the MIME forms, and non-PDF, non-image types are
	 * printed as images through getImagePathFromBitmap instead of printDocument.
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public static void printFile(Context context, DocumentDto dto) {
		uri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "TouchDox" + File.separator
				+ getFileName(dto)));
		mSelectedDocument = dto;

		TouchDoxApplication.setToPrintDocument(false);
		String name = uri.getPath();
		File file = new File(name);
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		TextUtilities bitmaputil = new TextUtilities(context);
		bitmaputil.saveBitmapInLocal(dto.getId(), bitmap);
		File temefile = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
				+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
				+ File.separator + dto.getName());
		try {
			if (!dto.getDocumentType().equalsIgnoreCase("image/jpeg")
					&& !dto.getDocumentType().equalsIgnoreCase("image/png")
					&& !dto.getDocumentType().equalsIgnoreCase("image/gif")
					&& !dto.getDocumentType().equalsIgnoreCase("image/tiff")) {
				copyFileUsingChannel(file, temefile);
			}
			File file1 = new File(
					Environment.getExternalStorageDirectory() + File.separator
							+ "." + SDFolderNames.ROOT_FOLDER.toString()
							+ File.separator
							+ SDFolderNames.TEMP_LOCAL_ONLY.toString()
							+ File.separator + mSelectedDocument.getName());
			if (dto.getDocumentType().equalsIgnoreCase("image/jpeg")
					|| dto.getDocumentType().equalsIgnoreCase("image/png")
					|| dto.getDocumentType().equalsIgnoreCase("image/gif")
					|| dto.getDocumentType().equalsIgnoreCase("image/tiff")) {
				printImageDocument(context, getImagePathFromBitmap(dto));
			} else if ( file1.exists()) {
				if (dto.getDocumentType().equalsIgnoreCase("application/pdf")) {
					printPdfDocument(context, dto);
				} else if (dto.getDocumentType().equalsIgnoreCase("pdf")) {
					printPdfDocument(context, dto);
				} else {
					// If getImagePathFromBitmap finds no source it returns null, and
					// printImageDocument then does nothing.
					printImageDocument(context, getImagePathFromBitmap(dto));
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing below KitKat or when fileToPrint is null; otherwise it decodes as ARGB_8888 and
	 * sends the bitmap to PrintHelper, scaled to fit the page, with the file name as the job name.
	 */
	public static void printImageDocument(Context context, File fileToPrint) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& fileToPrint != null) {
			PrintHelper photoPrinter;
			photoPrinter = new PrintHelper(context);
			photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap bitmap;
			bitmap = BitmapFactory.decodeFile(fileToPrint.getAbsolutePath(),
					options);
			photoPrinter.printBitmap(fileToPrint.getName(), bitmap);
		}
	}

	public static void printDocument(Context context, DocumentDto dto) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			File fileToPrint = null;
			// Either branch yields the same path, TEMP_LOCAL_ONLY/<dto name>, so the document type
			// does not change which file is printed.
			if (dto.getDocumentType().equalsIgnoreCase("image/jpeg")
					|| dto.getDocumentType().equalsIgnoreCase("image/png")
					|| dto.getDocumentType().equalsIgnoreCase("image/gif")
					|| dto.getDocumentType().equalsIgnoreCase("image/tiff")) {
				fileToPrint = new File(Environment
						.getExternalStorageDirectory()
						+ File.separator
						+ "."
						+ SDFolderNames.ROOT_FOLDER.toString()
						+ File.separator
						+ SDFolderNames.TEMP_LOCAL_ONLY.toString()
						+ File.separator + dto.getName());
			} else {
				fileToPrint = new File(Environment
						.getExternalStorageDirectory()
						+ File.separator
						+ "."
						+ SDFolderNames.ROOT_FOLDER.toString()
						+ File.separator
						+ SDFolderNames.TEMP_LOCAL_ONLY.toString()
						+ File.separator + dto.getName());
			}
			if (fileToPrint.exists()) {
				PrintHelper photoPrinter;
				photoPrinter = new PrintHelper(context);
				photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				Bitmap bitmap;
				bitmap = BitmapFactory.decodeFile(
						fileToPrint.getAbsolutePath(), options);
				// A file that is no picture, such as a text or office file, decodes to null and is
				// not printed.
				if (bitmap == null) {
					TextUtilities.showSuperToast(context, R.string.unsuppoted, 2000);
				} else {
					photoPrinter.printBitmap(dto.getName(), bitmap);
				}
			}
		}
	}

	/**
	 * The job name is the app name and the document name joined with no separator. The adapter
	 * streams the TEMP_LOCAL_ONLY copy named by mSelectedDocument, not by dto. A later print call
	 * made before the framework asks for output therefore changes which file is written.
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private static void printPdfDocument(Context context, DocumentDto dto) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			PrintManager printManager = (PrintManager) context
					.getSystemService(Context.PRINT_SERVICE);
			printManager.print(
					context.getString(R.string.app_name) + dto.getName(),
					new PrintDocumentAdapter() {

						@Override
						public void onWrite(PageRange[] pages,
								ParcelFileDescriptor destination,
                                            CancellationSignal cancellationSignal,
                                            WriteResultCallback callback) {
							InputStream input = null;
							OutputStream output = null;

							try {
								File file = new File(
										Environment
												.getExternalStorageDirectory()
												+ File.separator
												+ "."
												+ SDFolderNames.ROOT_FOLDER
														.toString()
												+ File.separator
												+ SDFolderNames.TEMP_LOCAL_ONLY
														.toString()
												+ File.separator
												+ mSelectedDocument.getName());

								if (!file.exists()) {
									return;
								}
								input = new FileInputStream(file);
								output = new FileOutputStream(
										destination.getFileDescriptor());

								byte[] buf = new byte[1024];
								int bytesRead;

								// The loop ends when read returns 0 or -1.
								while ((bytesRead = input.read(buf)) > 0) {
									output.write(buf, 0, bytesRead);
								}

								// Bytes pass through unchanged, so the copy must already be a PDF;
								// all pages are reported as written, whatever range was requested.
								callback.onWriteFinished(new PageRange[] { PageRange.ALL_PAGES });

							} catch (FileNotFoundException ee) {
							} catch (Exception e) {
							} finally {
								try {
									// If the file could not be opened, input and output are still
									// null, so each is closed only when it was opened.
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
                                             LayoutResultCallback callback, Bundle extras) {
							// A cancelled layout is reported back and no document info is built.
							if (cancellationSignal.isCanceled()) {
								callback.onLayoutCancelled();
								return;
							}

							// The layout info carries a fixed name and no page count.
							PrintDocumentInfo pdi = new PrintDocumentInfo.Builder(
									"Name of file")
									.setContentType(
											PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
									.build();

							// Passing true marks the layout as changed.
							callback.onLayoutFinished(pdi, true);
						}
					}, null);
		}
	}

	/**
	 * Recurses through directories, creating each target folder one level at a time, because its
	 * parent was made by the call above it. Files are copied in 1 KB chunks into missing parent
	 * folders as needed, and existing target files are overwritten. A missing source is not a
	 * directory, so it is opened as a file and throws FileNotFoundException.
	 */
	public static void copyDirectory(File sourceLocation, File targetLocation)
			throws IOException {

		if (sourceLocation.isDirectory()) {
			if (!targetLocation.exists()) {
				targetLocation.mkdir();
			}

			// list returns bare names, and each is resolved against both the source and the target
			// folder.
			String[] children = sourceLocation.list();
			for (int i = 0; i < children.length; i++) {
				copyDirectory(new File(sourceLocation, children[i]), new File(
						targetLocation, children[i]));
			}
		} else {
			File targetParent = targetLocation.getParentFile();
			if (targetParent != null && !targetParent.exists())
				targetParent.mkdirs();

			InputStream in = new FileInputStream(sourceLocation);
			OutputStream out = new FileOutputStream(targetLocation);

			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		}
	}
}
