package com.lansatra.touchdox.fragments;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.welravik.datamanager.sqlite.helpers.ThumNail;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.Clip;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.RequestDocumentAndFolders;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.MyService;
import com.lansatra.touchdox.util.NetworkUtility;
import com.lansatra.touchdox.util.PSCONST;
import com.welravik.utils.TextUtilities;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class NewDocumentDetailFragment extends BaseFragment {
	private HomeActivity mHomeActivity;
	private ImageButton mIBEmail;
	private ImageButton mIBDownload;
	private ImageButton mIBPrint;
	private ImageButton mIVViewDocument;
	private ImageButton mIVUploadDocument;
	private ImageButton mIVAlerts;
	private ImageButton mIVCheckInOut;
	private TextUtilities mUtils;
	private View mFragmentView;
	private DocumentDto mSelectedDocument;
	private ImageButton mIVNoCloud;
	private LinearLayout mRLEmailOTS;
	private LinearLayout mRLDownloadlOTS;
	private ImageView mIVPhysicalLocation;
	private LinearLayout searchViewParent;
	private LinearLayout uploadDocumentParent;
	private LinearLayout alertIconParent;
	private LinearLayout checkoutParent;
	private ImageView favoriteParent;
	private TextView tv_no_cloud;
	private TextView tv_check_in_out;
	private TextView mTVDocumentClipsName;
	private TextView blinkText;
	private ObjectAnimator textColorAnim;

	private void initHeaderView() {
		int DocLetters = 0;
		if (getmSelectedDocument().getNotNullName() != null) {
			DocLetters = countLetterOfDoc(getmSelectedDocument().getNotNullName());
		}
		// Names whose countLetterOfDoc result is 15 or more are shown as the first 10 characters
		// plus "..."; substring(0, 10) assumes the raw name itself has at least 10 characters.
		if (DocLetters < 15) {
			((TextView) mFragmentView.findViewById(R.id.tv_document_name)).setText(Html
					.fromHtml("<b>" + getmSelectedDocument().getNotNullName() + "</b>"));
		} else {
			String docName = getmSelectedDocument().getNotNullName();
			((TextView) mFragmentView.findViewById(R.id.tv_document_name))
					.setText(Html.fromHtml(docName.substring(0, 10)) + "...");
		}

		long docSize = getmSelectedDocument().getDocumentSize();
		((TextView) mFragmentView.findViewById(R.id.tv_document_size)).setText(Html
				.fromHtml(DocumentDto.getDocSize(docSize)));

		((TextView) mFragmentView.findViewById(R.id.tv_document_folder_name))
				.setText(getmSelectedDocument().getVirtualPath());

		StringBuilder clipsAttached = new StringBuilder();
		if (mSelectedDocument.getStatus() != null
				&& mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
			// Only the first Clip in getClips() is read, so a "Local File" document must carry at
			// least one Clip entry or get(0) throws.
			Clip clip = (Clip) getmSelectedDocument().getClips().get(0);
			for (String clipName : clip.getClips()) {
				clipsAttached.append(clipName + ",");
			}
			if (clipsAttached.length() > 0) {
				mTVDocumentClipsName.setVisibility(View.VISIBLE);
				// Drops the trailing comma from the join; e.g. clips "A" and "B" build "A,B," and
				// become "A,B". With no clip names the builder stays empty and the view keeps its
				// current visibility.
				clipsAttached.deleteCharAt(clipsAttached.length() - 1);
			}
		} else if (mSelectedDocument.getStatus() != null
				&& mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
			if (mSelectedDocument.getClipName() != null && !mSelectedDocument.getClipName().isEmpty()) {
				mTVDocumentClipsName.setVisibility(View.VISIBLE);
				clipsAttached.append(mSelectedDocument.getClipName());
			} else {
				mTVDocumentClipsName.setVisibility(View.INVISIBLE);
			}
			if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
				if (mFragmentView.findViewById(R.id.upload_notify) != null) {
					// The animator is created only while the notice is INVISIBLE, so a second call
					// after it has been shown does not stack another animator on the same text.
					if (mFragmentView.findViewById(R.id.upload_notify).getVisibility() == View.INVISIBLE) {
						mFragmentView.findViewById(R.id.upload_notify).setVisibility(View.VISIBLE);
						blinkText = (TextView) mFragmentView.findViewById(R.id.blink_txt);
						// Animates the text colour between orange and transparent; ArgbEvaluator
						// below is needed because ofInt alone would interpolate the packed colour
						// ints as plain numbers.
						textColorAnim = ObjectAnimator.ofInt(blinkText, "textColor",
								new int[] {
										mHomeActivity.getResources().getColor(R.color.orange),
										Color.TRANSPARENT });

						textColorAnim.setDuration(1000);

						// This sets a linear interpolation between the colors
						textColorAnim.setEvaluator(new ArgbEvaluator());

						// Repeat the blink forever
						textColorAnim.setRepeatCount(ValueAnimator.INFINITE);

						// Reverse direction on each repeat
						textColorAnim.setRepeatMode(ValueAnimator.REVERSE);
						textColorAnim.start();
					}
				}
			}
		} else {

			Clip clip = (Clip) getmSelectedDocument().getClips().get(0);
			for (String clipName : clip.getClips()) {
				clipsAttached.append(clipName + ",");
			}
			if (clipsAttached.length() > 0) {
				mTVDocumentClipsName.setVisibility(View.VISIBLE);
				clipsAttached.deleteCharAt(clipsAttached.length() - 1);
			}
		}

		((TextView) mFragmentView.findViewById(R.id.tv_document_clips)).setText(clipsAttached
				.toString());

		if (mSelectedDocument.getPhysicalDescriptor() != null
				&& !mSelectedDocument.getPhysicalDescriptor().equals("")) {
			mIVPhysicalLocation.setImageResource(R.drawable.nyloc);
		}
		// The quick-upload flag is reset once the detail header has been built for the document.
		if (TouchDoxApplication.isQuickUpload()) {
			TouchDoxApplication.setQuickUpload(false);
		}

		showThumbnail();

		// The selected document is published application-wide before the service is started, so
		// the setting and the service start stay in this order.
		TouchDoxApplication.setmDocumentDto(getmSelectedDocument());

		// Whether MyService is started depends on connectivity and status. Online, anything except
		// a "Dirty Flag" document with a positive size starts it. Offline, only a "Local File"
		// with a positive size or a favourite starts it, and the favourite case does not check
		// size.
		if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
			if (getmSelectedDocument().getStatus() != null) {
				if (!getmSelectedDocument().getStatus().equalsIgnoreCase("Dirty Flag")) {
					if (getmSelectedDocument().getDocumentSize() > 0) {
						TouchDoxApplication.setDownloadingForSign(true);
						mHomeActivity.startService(new Intent(mHomeActivity, MyService.class));
					}
				} else {
					// A "Dirty Flag" document online clears the flag without starting the service.
					TouchDoxApplication.setDownloadingForSign(false);
				}
			} else {
				if (getmSelectedDocument().getDocumentSize() > 0) {
					TouchDoxApplication.setDownloadingForSign(true);
					mHomeActivity.startService(new Intent(mHomeActivity, MyService.class));
				}
			}
		} else {
			if (getmSelectedDocument().getStatus() != null
					&& getmSelectedDocument().getStatus().equalsIgnoreCase("Local File")) {
				if (getmSelectedDocument().getDocumentSize() > 0) {
					TouchDoxApplication.setDownloadingForSign(true);
					mHomeActivity.startService(new Intent(mHomeActivity, MyService.class));
				}
			} else if (mSelectedDocument.isFavourite()) {
				TouchDoxApplication.setDownloadingForSign(true);
				mHomeActivity.startService(new Intent(mHomeActivity, MyService.class));
			}
		}
	}

	/**
	 * The sign-out runs only after confirmation, and the hosting activity is finished afterwards.
	 * Choosing "no" just dismisses the dialog.
	 */
	public void signout() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mHomeActivity);
		builder.setMessage(R.string.confirmation_msg_are_you_sure);
		builder.setPositiveButton(R.string.dialog_btn_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				mUtils.signout();
				mHomeActivity.finish();
			}
		});
		builder.setNegativeButton(R.string.dialog_btn_no, null);
		builder.show();
	}

	/**
	 * Prefers the stored file name and falls back to the display name when it is null or empty.
	 */
	public static String getFileName(DocumentDto docDto) {
		if (null != docDto.getFileName() && docDto.getFileName().length() > 0) {
			return (docDto.getFileName());
		} else {
			return (docDto.getName());
		}
	}
	public void insertThumbNail(){
		RequestDocumentAndFolders dtoObj = new RequestDocumentAndFolders(
				TouchDoxApplication.getmUserName(), "UPLOAD",
				"getUserDocumentsWithMasterBinAndPermission");

		Object[] paramsForAsync = new Object[] {
				"/fetchFile/getUserDocumentsWithMasterBinAndPermission",
				dtoObj, "POST", ResponseDocumentsAndFolders.class,
				null, "application/json",
				"application/json", TouchDoxApplication.getmToken(), "",
				"" };

		CallbackInterface callbackForAsync = new CallbackInterface() {
			@Override
			public void run(Object result) {
				// The list is created empty, so the loop below runs zero times and the server
				// result is not read here.
				List<DocumentDto> documentDto = new ArrayList<DocumentDto>();
				for (DocumentDto docDto : documentDto) {
					Long validDocumentId = docDto.getPhysicalDocumentId();
					mUtils.getDocumentByIdInBackground(validDocumentId, new CallbackInterface() {
						@Override
						public void run(Object result) {
							if (null != result && (result instanceof ResponseFindDocumentById)) {
								ResponseFindDocumentById obj = ((ResponseFindDocumentById) result);
								DocumentDto documentDto = obj.getDocumentDto();
								ThumNail.getInstance(mHomeActivity).insertThumbNail(documentDto.getDocumentId(),documentDto.getUserName(),documentDto.getPhysicalDocumentId(), documentDto.getThumbNail());
							}
						}
					});
				}
			}
		};
		// The task is created as an inner instance of TextUtilities, so it is bound to mUtils.
		TextUtilities.RestExecAsyncTask<RequestDocumentAndFolders, ResponseDocumentsAndFolders> asyncTask = mUtils.new RestExecAsyncTask<RequestDocumentAndFolders, ResponseDocumentsAndFolders>(
				callbackForAsync, paramsForAsync);
		asyncTask.execute();
	
	}

	/**
	 * Only names whose mime type contains "image" get a thumbnail. Order of sources: the one
	 * already on the DTO, then the cached file under ROOT_DIR/THUM_NAIL/<physicalDocumentId>, and
	 * online (or for unpaid users) a server fetch when no cached file exists.
	 */
	private void showThumbnail() {
		if (TextUtilities.getFileMimeTypeFromPath(mSelectedDocument.getNotNullName())
				.contains("image")) {

			if (mSelectedDocument.getThumbNail() == null) {

				// Offline paid users never reach the server fetch; they get only the cached file
				// or the placeholder.
				if (!NetworkUtility.isNetworkConnected(mHomeActivity)
						&& AdxDataManagerFactory.isPaidUser(mHomeActivity)) {
					if (mSelectedDocument.getStatus() != null
							&& mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
						File f = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.THUM_NAIL
								+ File.separator + mSelectedDocument.getPhysicalDocumentId());
						if (f.exists()) {
							try {
								System.out.println(":::Doc ID:::::::::::"
										+ mSelectedDocument.getPhysicalDocumentId());
								InputStream is = new FileInputStream(new File(PSCONST.ROOT_DIR
										+ File.separator + SDFolderNames.THUM_NAIL + File.separator
										+ mSelectedDocument.getPhysicalDocumentId()));
								System.out.println("InputStream::::::::" + is);
								ByteArrayOutputStream bos = new ByteArrayOutputStream();
								byte[] b = new byte[1024];

								int bytesRead = 0;
								// The stream is copied in 1 KB chunks until read returns -1, so
								// the whole file is in memory before decoding.
								while ((bytesRead = is.read(b)) != -1) {

									bos.write(b, 0, bytesRead);
								}
								byte[] bytes = bos.toByteArray();
								Bitmap thumbNail = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
								((ImageView) mFragmentView.findViewById(R.id.iv_document_thumbnail))
										.setImageBitmap(thumbNail);
								is.close();
								// Returning here skips nothing else in the method; on an exception
								// the image view keeps whatever it showed before.
								return;
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							((ImageView) mFragmentView.findViewById(R.id.iv_document_thumbnail))
									.setImageResource(R.drawable.no_thumbnail);
						}
					} else {
						// This branch opens the cache file without an exists() check, so a missing
						// file falls into the catch and leaves the view unchanged.
						try {
							System.out.println(":::Doc ID:::::::::::"
									+ mSelectedDocument.getPhysicalDocumentId());
							InputStream is = new FileInputStream(new File(
									PSCONST.ROOT_DIR + File.separator + SDFolderNames.THUM_NAIL
											+ File.separator
											+ mSelectedDocument.getPhysicalDocumentId()));
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							byte[] b = new byte[1024];

							int bytesRead = 0;
							while ((bytesRead = is.read(b)) != -1) {

								bos.write(b, 0, bytesRead);
							}
							byte[] bytes = bos.toByteArray();
							Bitmap thumbNail = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
							((ImageView) mFragmentView.findViewById(R.id.iv_document_thumbnail))
									.setImageBitmap(thumbNail);
							is.close();
							return;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					File f = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.THUM_NAIL
							+ File.separator + mSelectedDocument.getPhysicalDocumentId());
					if (f.exists()) {
						try {
							System.out.println(":::Doc ID:::::::::::"
									+ mSelectedDocument.getPhysicalDocumentId());
							InputStream is = new FileInputStream(new File(PSCONST.ROOT_DIR
									+ File.separator + SDFolderNames.THUM_NAIL + File.separator
									+ mSelectedDocument.getPhysicalDocumentId()));
							System.out.println("InputStream::::::::" + is);
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							byte[] b = new byte[1024];

							int bytesRead = 0;
							while ((bytesRead = is.read(b)) != -1) {

								bos.write(b, 0, bytesRead);
							}
							byte[] bytes = bos.toByteArray();
							Bitmap thumbNail = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
							((ImageView) mFragmentView.findViewById(R.id.iv_document_thumbnail))
									.setImageBitmap(thumbNail);
							is.close();
							return;
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// The cached file is missing, so the document is fetched and its thumbnail
						// is stored through ThumNail before display. The placeholder is shown when
						// the server returns no thumbnail.
						mUtils.getDocumentByIdInBackground(mSelectedDocument.getValidObjectId(),
								new CallbackInterface() {
									@Override
									public void run(Object result) {
										if (null != result
												&& (result instanceof ResponseFindDocumentById)) {
											ResponseFindDocumentById obj = (ResponseFindDocumentById) result;
											DocumentDto documentDto = obj.getDocumentDto();
											ThumNail.getInstance(mHomeActivity)
													.insertThumbNail(documentDto.getDocumentId(),
															documentDto.getUserName(),
															documentDto.getPhysicalDocumentId(),
															documentDto.getThumbNail());
											if (documentDto.getThumbNail() != null) {
												((ImageView) mFragmentView
														.findViewById(R.id.iv_document_thumbnail))
														.setImageBitmap(documentDto.getThumbNail());
											} else {
												((ImageView) mFragmentView
														.findViewById(R.id.iv_document_thumbnail))
														.setImageResource(R.drawable.no_thumbnail);
											}
										}

									}
								});
					}
				}
			} else {
				((ImageView) mFragmentView.findViewById(R.id.iv_document_thumbnail))
						.setImageBitmap(mSelectedDocument.getThumbNail());
			}
		} else {
			((ImageView) mFragmentView.findViewById(R.id.iv_document_thumbnail))
					.setImageResource(R.drawable.no_thumbnail);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		sendView("Document detail screen");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Options are rebuilt on every resume so the buttons follow status changes made while the
		// fragment was in the background.
		initDocumentOptions();
	}

	private void initDocumentOptions() {
		// The favourite icon is set for any favourite document, but the selected state is only set
		// when the document belongs to the current user.
		if (getmSelectedDocument().isFavourite()) {
			if (getmSelectedDocument().getUserName().equals(TouchDoxApplication.getmUserName())) {
				favoriteParent.setSelected(true);
			}
			favoriteParent.setImageResource(R.drawable.nyfav);
		}

		// Status strings are compared ignoring case: "CHECKEDOUT", "Local File" and "Dirty Flag".
		if (getmSelectedDocument().getStatus() != null
				&& getmSelectedDocument().getStatus().equalsIgnoreCase("CHECKEDOUT")) {
			mIVCheckInOut.setImageResource(R.drawable.sychkin);
			tv_check_in_out.setText(getString(R.string.check_in));
			tv_check_in_out.setTextColor(getResources().getColor(com.scanlibrary.R.color.pink));
			mIVPhysicalLocation.setImageResource(R.drawable.nploc);
		}

		if (getmSelectedDocument().getStatus() != null
				&& getmSelectedDocument().getStatus().equalsIgnoreCase("Local File")) {
			tv_no_cloud.setSelected(true);
			mIVNoCloud.setSelected(true);
			mIVNoCloud.setImageResource(R.drawable.spcld);
		}

		// Local-only documents cannot be checked in or out, get alerts, or be emailed, so both
		// each button and its parent container are made unclickable.
		if (getmSelectedDocument().getStatus() != null
				&& getmSelectedDocument().getStatus().equalsIgnoreCase("Local File")) {
			checkoutParent.setClickable(false);
			mIVCheckInOut.setClickable(false);
			alertIconParent.setClickable(false);
			mIVAlerts.setClickable(false);
			mRLEmailOTS.setClickable(false);
			mIBEmail.setClickable(false);
		} else {
			getmSelectedDocument().getPhysicalDescriptor();
		}

		// A size of zero or less means there is no stored content yet, so the view option is
		// replaced by upload.
		if (getmSelectedDocument().getDocumentSize() <= 0) {
			searchViewParent.setVisibility(View.GONE);
			mIVViewDocument.setVisibility(View.GONE);
			uploadDocumentParent.setVisibility(View.VISIBLE);
			mIVUploadDocument.setVisibility(View.VISIBLE);
			// Inside this branch the size is at most zero, so this block never runs.
			if (getmSelectedDocument().getDocumentSize() > 0) {
				mRLEmailOTS.setVisibility(View.GONE);
				mIBEmail.setVisibility(View.GONE);
				mRLDownloadlOTS.setVisibility(View.GONE);
				mIBDownload.setVisibility(View.GONE);
				mIBPrint.setVisibility(View.VISIBLE);
			}
		} else {
			searchViewParent.setVisibility(View.VISIBLE);
			mIVViewDocument.setVisibility(View.VISIBLE);
			uploadDocumentParent.setVisibility(View.GONE);
			mIVUploadDocument.setVisibility(View.GONE);
			mRLEmailOTS.setVisibility(View.VISIBLE);
			mIBEmail.setVisibility(View.VISIBLE);
			mRLDownloadlOTS.setVisibility(View.VISIBLE);
			mIBDownload.setVisibility(View.VISIBLE);
			mIBPrint.setVisibility(View.VISIBLE);
		}
	}
}
