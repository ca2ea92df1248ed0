package com.lansatra.touchdox.util;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.datamanager.sqlite.helpers.UploadContainer;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Scans the local upload folder and starts MyService once, for the first local document found
 * there; MyService sends the other waiting files one after another.
 */
public class TrackService extends Service {

	@Override
	public void onCreate() {
		// Hidden root folder on external storage, with the upload container inside it.
		File mFile = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
				+ File.separator + SDFolderNames.UPLOAD_CONTAINER.toString());

		if (mFile.exists()) {
			// list() returns null on an I/O error or when the path is not a folder.
			String[] files = mFile.list();

			if (files != null && files.length > 0) {
				// MyService sends the waiting files one after another, so it is started once, for the first.
				final AtomicBoolean started = new AtomicBoolean();
				for (String fileName : files) {
					System.out.println("Files :::::::" + fileName);
					UploadContainer.getInstance(getApplicationContext())
							.getLocalDocumentsByName(fileName,
									new IAdxDataManagerCallback() {

										@Override
										public void onSuccess(
												Object adxBusinessObject) {

											ArrayList<DocumentDto> mDocList = new ArrayList<DocumentDto>();
											mDocList = (ArrayList<DocumentDto>) adxBusinessObject;
											for (DocumentDto doc : mDocList) {
												if (started.getAndSet(true)) break;

												// The document is handed over through a shared
												// static field, so each start of MyService sees
												// whichever document was set last before it reads
												// it.
												TouchDoxApplication
														.setmDocumentDto(doc);
												TrackService.this
														.startService(new Intent(
																TrackService.this
																		.getApplicationContext(),
																MyService.class));

											}

										}

										// Lookup errors are ignored.
										@Override
										public void onError(AdxDataError error) {

										}
									});
				}

			}
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		// Repeats the scan from onCreate, so the first start scans the folder twice.
		File mFile = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
				+ File.separator + SDFolderNames.UPLOAD_CONTAINER.toString());

		if (mFile.exists()) {
			String[] files = mFile.list();

			if (files != null && files.length > 0) {
				// MyService sends the waiting files one after another, so it is started once, for the first.
				final AtomicBoolean started = new AtomicBoolean();
				for (String fileName : files) {
					System.out.println("Files :::::::" + fileName);
					UploadContainer.getInstance(getApplicationContext())
							.getLocalDocumentsByName(fileName,
									new IAdxDataManagerCallback() {

										@Override
										public void onSuccess(
												Object adxBusinessObject) {

											ArrayList<DocumentDto> mDocList = new ArrayList<DocumentDto>();
											mDocList = (ArrayList<DocumentDto>) adxBusinessObject;
											for (DocumentDto doc : mDocList) {
												if (started.getAndSet(true)) break;

												TouchDoxApplication
														.setmDocumentDto(doc);
												TrackService.this
														.startService(new Intent(
																TrackService.this
																		.getApplicationContext(),
																MyService.class));

											}

										}

										@Override
										public void onError(AdxDataError error) {

										}
									});
				}

			}
		}
	}

}
