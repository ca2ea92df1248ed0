/*
 * Keeps the device's local document tree in step with server responses and reads it back for the
 * My Dox views. The insert methods walk a UserDocumentWithMasterBinDto in three sections:
 * common-room containers, the user's own containers and uncategorized bins. For each section they
 * store the container, then each document that passes the keep rule, then that document's tag and
 * clip rows, all through per-table helper singletons. The read methods ask three helpers for one
 * user's data through callbacks and collect the answers into a single DTO. They then choose
 * between success and a no-content error using two boolean fields that this singleton shares
 * across all its calls. searchAll runs many text queries against five helpers and merges the hits
 * into one list without duplicates, and the two remove methods clear either every table or only
 * the document tables.
 */
package com.welravik.datamanager.sqlite.helpers;

import com.lansatra.welravik.datamanager.sqlite.helpers.AutoDoxDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.CommonRoomContainerDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.lansatra.welravik.datamanager.sqlite.helpers.EventLogDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.PricingPlanDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.RegisteredAutoDoxDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.SearchDocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.TagDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.UserDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.UserProfileDBHelper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.DataManagerConstants;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.IMyDoxHelper;
import com.lansatra.touchdox.dto.CommonRoomContainerDtos;
import com.lansatra.touchdox.dto.ContainerDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.DocumentDtosWrapper2;
import com.lansatra.touchdox.dto.RequestDocumentAndFolders;
import com.lansatra.touchdox.dto.RequestSearchAll;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.lansatra.touchdox.dto.ResponseSearchAll;
import com.lansatra.touchdox.dto.SearchResult;
import com.lansatra.touchdox.dto.SearchResultDocumants;
import com.welravik.dto.SearchResultDocumants_;
import com.welravik.dto.SearchResultMetadata;
import com.welravik.dto.UnCategorizedBinDto;
import com.welravik.dto.UnCategorizedBinDto_;
import com.lansatra.touchdox.dto.UserDocumentWithMasterBinDto;
import com.lansatra.touchdox.util.Debug;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Unchecked warnings are suppressed because the callbacks receive a plain Object, which many of
 * them cast to a generic List that the compiler cannot verify.
 */
@SuppressWarnings("unchecked")
public class MyDoxDBHelper implements IMyDoxHelper {

	/**
	 * The single instance is built on the first getInstance call; because it is static, the two
	 * found flags below are shared by every caller in the process.
	 */
	private static MyDoxDBHelper myDoxDBHelper;
	/**
	 * This is the context from the first getInstance call, and it is passed to every helper's
	 * getInstance; a context given in any later call is ignored.
	 */
	Context context;
	/**
	 * Holds the outcome of the latest container reads. It starts true and only the read callbacks
	 * rewrite it, so a value left by an earlier call carries over when a read reports an error
	 * code other than the two that are handled.
	 */
	boolean isContainerFound = true;
	/**
	 * Holds the outcome of the latest uncategorized-bin read, with the same carry-over rule as
	 * isContainerFound.
	 */
	boolean isUnCategorizedFound = true;

	private MyDoxDBHelper(Context context) {
		this.context = context;
	}

	/**
	 * Creates the singleton lazily; it is synchronized so that two threads calling at the same
	 * moment cannot build two instances.
	 */
	public static synchronized MyDoxDBHelper getInstance(Context context) {
		if (myDoxDBHelper == null) {
			myDoxDBHelper = new MyDoxDBHelper(context);
		}
		return myDoxDBHelper;
	}

	/**
	 * Wipes every table reachable through these helpers, not only the document ones.
	 * removeDoxData, by contrast, leaves users, profiles, alerts, event logs, locations, notes,
	 * pricing, common-room membership, auto-dox lists and the clip list untouched.
	 */
	public void removeAllData() {
		Log.d("MTK", "METHOD START : removeAllData()");

		AlertDBHelper.getInstance(context).removeAllAlerts(context);
		EventLogDBHelper.getInstance(context).removeAllEventLogs(context);
		LocationDBHelper.getInstance(context).removeAllLocation();
		PricingPlanDBHelper.getInstance(context).removePricingPlan();
		UserDBHelper.getInstance(context).removeAllUsers();
		ContainerDBHelper.getInstance(context).removeAllDocuments(context);
		DocumentDBHelper.getInstance(context).removeAllDocuments(context);
		UserProfileDBHelper.getInstance(context).removeAllProfile(context);
		NoteDBHelper.getInstance(context).removeAllNotes();

		CommonRoomDBHelper.getInstance(context).removeAllShareRoom(context);
		CommonRoomContainerDBHelper.getInstance(context).removeAllDocuments(
				context);
		CRMemberDBHelper.getInstance(context).removeAllDocuments(context);
		CRListDBHelper.getInstance(context).removeAllClips();
		CRDocumentDBHelper.getInstance(context).removeAllDocuments(context);
		SearchDocumentDBHelper.getInstance(context).removeAllDocuments(context);

		TagDBHelper.getInstance(context).removeAllTags(context);
		AutoDoxDBHelper.getInstance(context).removeAllUserAutoDoxList(context);
		RegisteredAutoDoxDBHelper.getInstance(context)
				.removeAllUserAutoDoxList(context);
		ClipMappingDBHelper.getInstance(context).removeAllClips(context);
		ClipsDBHelper.getInstance(context).removeAllClips();
		UNCategorizedBinDBHelper.getInstance(context)
				.removeAllUNCategorizedBin(context);
	}

	// Document data remove
	public void removeDoxData() {
		// Clears only the tables that the insert methods below add rows to: containers,
		// common-room containers, documents, tags, clip mappings and bins.
		Log.d("MTK", "METHOD START : removeDoxData()");
		ContainerDBHelper.getInstance(context).removeAllDocuments(context);
		CommonRoomContainerDBHelper.getInstance(context).removeAllDocuments(
				context);
		DocumentDBHelper.getInstance(context).removeAllDocuments(context);
		TagDBHelper.getInstance(context).removeAllTags(context);
		ClipMappingDBHelper.getInstance(context).removeAllClips(context);
		UNCategorizedBinDBHelper.getInstance(context)
				.removeAllUNCategorizedBin(context);
	}

	/**
	 * Stores a server tree passed directly as a UserDocumentWithMasterBinDto. A null argument
	 * skips all work; otherwise each of the three sections is walked in turn.
	 */
	public void insertDocumentAndFolder(UserDocumentWithMasterBinDto data,
			IAdxDataManagerCallback callback) {
		Log.d("MTK", "METHOD START : insertDocumentAndFolders()");

		if (data != null) {
			// In the common-room section, documents keep the virtual path they arrived with,
			// unlike documents in the two sections further down.
			for (ContainerDto_ container : data.getCommonRoomContainerDtos()
					.getContainerDtos()) {
				CommonRoomContainerDBHelper.getInstance(context)
						.insertContainer(container);
				for (DocumentDtosWrapper2 documentDtosWrapper : container
						.getDocumentDtos()) {
					for (DocumentDto document : documentDtosWrapper
							.getDocumentDtos()) {
						// A scan-later document is stored whatever its upload status. The else
						// branch stores the others only when getUploadStatus() is exactly 1, so a
						// status of 0 or 2 without scan-later writes nothing for that document,
						// although its container is still stored.
						if (document.isScanLater()) {
							DocumentDBHelper.getInstance(context)
									.insertDocument(document);
							// Each Tag carries a list of names, and one tag row is written per
							// name, keyed by the document's folder id and document id. A document
							// with two Tag objects of three names each therefore gets six rows.
							for (com.welravik.dto.Tag tag : document
									.getTags()) {
								for (String tagName : tag.getTags()) {
									TagDBHelper.getInstance(context)
											.insertTag(
													document.getFolderId(),
													document.getId(),
													tagName);
								}
							}
							// Clip names are mapped by document id alone, with one row per name
							// found across all Clip objects.
							for (com.lansatra.touchdox.dto.Clip clip : document
									.getClips()) {
								for (String clipName : clip.getClips()) {
									ClipMappingDBHelper.getInstance(context)
											.insertClip(document.getId(),
													clipName);
								}
							}
						} else {
							if (document.getUploadStatus() == 1) {
								DocumentDBHelper.getInstance(context)
										.insertDocument(document);
								for (com.welravik.dto.Tag tag : document
										.getTags()) {
									for (String tagName : tag.getTags()) {
										TagDBHelper.getInstance(context)
												.insertTag(
														document.getFolderId(),
														document.getId(),
														tagName);
									}
								}
								for (com.lansatra.touchdox.dto.Clip clip : document
										.getClips()) {
									for (String clipName : clip.getClips()) {
										ClipMappingDBHelper
												.getInstance(context)
												.insertClip(
														document.getId(),
														clipName);
									}
								}
							}
						}
					}
				}
			}
			// In the user-room section, each ContainerDto wraps a list of ContainerDto_, and each
			// of those is stored as its own container before its documents.
			for (ContainerDto container : data.getContainerDtos()) {
				for (ContainerDto_ containerDto : container.getContainerDtos()) {
					ContainerDBHelper.getInstance(context).insertContainer(
							containerDto);
					for (DocumentDtosWrapper2 documentDtosWrapper : containerDto
							.getDocumentDtos()) {
						for (DocumentDto document : documentDtosWrapper
								.getDocumentDtos()) {
							if (document.isScanLater()) {
								// Sets the path before insertDocument so that the stored row
								// carries the enclosing container's getNotNullName() value; the
								// DTO passed in is changed as well.
								document.setVirtualPath(containerDto
										.getNotNullName());
								DocumentDBHelper.getInstance(context)
										.insertDocument(document);
								for (com.welravik.dto.Tag tag : document
										.getTags()) {
									for (String tagName : tag.getTags()) {
										TagDBHelper.getInstance(context)
												.insertTag(
														document.getFolderId(),
														document.getId(),
														tagName);
									}
								}
								for (com.lansatra.touchdox.dto.Clip clip : document
										.getClips()) {
									for (String clipName : clip.getClips()) {
										ClipMappingDBHelper.getInstance(context)
												.insertClip(document.getId(),
														clipName);
									}
								}
							} else {
								if (document.getUploadStatus() == 1) {
									document.setVirtualPath(containerDto
											.getNotNullName());
									DocumentDBHelper.getInstance(context)
											.insertDocument(document);
									for (com.welravik.dto.Tag tag : document
											.getTags()) {
										for (String tagName : tag.getTags()) {
											TagDBHelper.getInstance(context)
													.insertTag(
															document.getFolderId(),
															document.getId(),
															tagName);
										}
									}
									for (com.lansatra.touchdox.dto.Clip clip : document
											.getClips()) {
										for (String clipName : clip.getClips()) {
											ClipMappingDBHelper
													.getInstance(context)
													.insertClip(
															document.getId(),
															clipName);
										}
									}
								}
							}
						}
					}
				}
			}

			// For each bin, the bin row is stored first. The quick-upload step may then rewrite a
			// local-only document to point at this bin. Finally the bin's own documents follow the
			// same keep rules as the containers.
			for (UnCategorizedBinDto unCategorizedBinDto : data
					.getUnCategorizedBinDtos()) {
				for (UnCategorizedBinDto_ unCategorizedBin : unCategorizedBinDto
						.getUnCategorizedBinDtos()) {
					UNCategorizedBinDBHelper.getInstance(context)
							.insertUNCategorizedBin(unCategorizedBin);

					// Quick-upload state comes from static TouchDoxApplication fields, not from
					// data. It is checked once per bin, so with two bins the rewrite below is
					// started twice.
					boolean isQuickUplaoded = TouchDoxApplication
							.isQuickUpload();
					final DocumentDto documentDtoQuickUploaded = TouchDoxApplication
							.getmDocumentDto();

					// The lookup uses the quick-uploaded document's physical id, so each
					// local-only row the helper returns for that id is rewritten.
					if (isQuickUplaoded && documentDtoQuickUploaded != null) {
						// The nested callbacks capture this pass's unCategorizedBin, since the
						// enhanced-for variable is a new effectively-final value on each
						// iteration; each rewrite gets the id of the bin being processed, not the
						// last bin.
						DocumentDBHelperForLocalOnly.getInstance(context)
								.getDocumentsById(
										documentDtoQuickUploaded
												.getPhysicalDocumentId(),
										new IAdxDataManagerCallback() {

											@Override
											public void onSuccess(Object result) {
												List<DocumentDto> localDocuments = (List<DocumentDto>) result;
												for (final DocumentDto documentDto : localDocuments) {
													System.out.println(":::::::::"
															+ documentDto
																	.getName());
													// Rewrites the local row with its own field values,
													// but puts the current user name first, this bin's
													// id in the fourth argument and the literal "false"
													// in the eleventh. With bins 7 then 9, and callbacks
													// that run in loop order, the row ends up holding 9.
													DocumentDBHelperForLocalOnly
															.getInstance(
																	context)
															.updateDocument(
																	TouchDoxApplication
																			.getmUserName(),
																	documentDto
																			.getName(),
																	String.valueOf(documentDto
																			.getCoordinateId()),
																	String.valueOf(unCategorizedBin
																			.getId()),
																	documentDto
																			.getDocumentType(),
																	documentDto
																			.getVirtualPath(),
																	documentDto
																			.getPhysicalDescriptor(),
																	documentDto
																			.getClipName(),
																	documentDto
																			.getStatus(),
																	documentDto
																			.getTagName(),
																	"false",
																	documentDto
																			.getPhysicalDocumentId(),
																	documentDto
																			.getDocumentSize());
													// Reads the rewritten rows back by the same physical
													// id, so that the copy into the main document table
													// uses the values just written, including the new
													// bin id.
													DocumentDBHelperForLocalOnly
															.getInstance(
																	context)
															.getDocumentsById(
																	documentDto
																			.getPhysicalDocumentId(),
																	new IAdxDataManagerCallback() {

																		@Override
																		public void onSuccess(
																				Object result) {
																			List<DocumentDto> docsDtos = (List<DocumentDto>) result;
																			// docsDto is final so that the innermost callback
																			// can pass it to either updateLocalDocument or
																			// insertDocument.
																			for (final DocumentDto docsDto : docsDtos) {

																				// Probes the main document table by physical id. A
																				// successful probe leads to an update from the
																				// local-only copy, while any error from the probe
																				// leads to an insert of that copy instead.
																				DocumentDBHelper
																						.getInstance(
																								context)
																						.getLocalDocumentsById(
																								docsDto.getPhysicalDocumentId(),
																								new IAdxDataManagerCallback() {

																									@Override
																									public void onSuccess(
																											Object result) {
																										List<DocumentDto> documentDtos = (List<DocumentDto>) result;
																										for (DocumentDto mDocumentDto : documentDtos) {
																											DocumentDBHelper
																													.getInstance(
																															context)
																													.updateLocalDocument(
																															docsDto);
																										}
																									}

																									@Override
																									public void onError(
																											AdxDataError error) {
																										DocumentDBHelper
																												.getInstance(
																														context)
																												.insertDocument(
																														docsDto);
																									}

																								});
																			}
																		}

																		@Override
																		public void onError(
																				AdxDataError error) {

																		}
																	});
												}

											}

											@Override
											public void onError(
													AdxDataError error) {

											}
										});
					}

					// Bin documents use the same keep rules as the container sections and take the
					// bin's getNotNullName() value as their virtual path.
					for (com.lansatra.touchdox.dto.DocumentDtosWrapper2 documentDto2Wrapper : unCategorizedBin
							.getDocumentDtos()) {
						for (DocumentDto documentDto2 : documentDto2Wrapper
								.getDocumentDtos()) {

							if (documentDto2.isScanLater()) {
								documentDto2.setVirtualPath(unCategorizedBin
										.getNotNullName());
								DocumentDBHelper.getInstance(context)
										.insertDocument(documentDto2);
								for (com.welravik.dto.Tag tag : documentDto2
										.getTags()) {
									for (String tagName : tag.getTags()) {
										TagDBHelper.getInstance(context)
												.insertTag(
														documentDto2
																.getFolderId(),
														documentDto2.getId(),
														tagName);
									}
								}

								for (com.lansatra.touchdox.dto.Clip clip : documentDto2
										.getClips()) {
									for (String clipName : clip.getClips()) {
										ClipMappingDBHelper.getInstance(context)
												.insertClip(
														documentDto2.getId(),
														clipName);
									}
								}
							} else {
								if (documentDto2.getUploadStatus() == 1) {

									documentDto2.setVirtualPath(unCategorizedBin
											.getNotNullName());
									DocumentDBHelper.getInstance(context)
											.insertDocument(documentDto2);
									for (com.welravik.dto.Tag tag : documentDto2
											.getTags()) {
										for (String tagName : tag.getTags()) {
											TagDBHelper.getInstance(context)
													.insertTag(
															documentDto2
																	.getFolderId(),
															documentDto2.getId(),
															tagName);
										}
									}

									for (com.lansatra.touchdox.dto.Clip clip : documentDto2
											.getClips()) {
										for (String clipName : clip.getClips()) {
											ClipMappingDBHelper
													.getInstance(context)
													.insertClip(
															documentDto2.getId(),
															clipName);
										}
									}
								}
							}

						}
					}
				}
			}

		}
	}

	/**
	 * Runs the same storage walk as insertDocumentAndFolder, but unwraps the tree from a
	 * ResponseDocumentsAndFolders and has no null guard. Both datas and the DTO it wraps must
	 * therefore be non-null.
	 */
	public void insertDocumentAndFolders(ResponseDocumentsAndFolders datas,
			IAdxDataManagerCallback callback) {
		Log.d("MTK", "METHOD START : insertDocumentAndFolders()");

		UserDocumentWithMasterBinDto data = datas
				.getUserDocumentWithMasterBinDto();
		// For common rooms
		for (ContainerDto_ container : data.getCommonRoomContainerDtos()
				.getContainerDtos()) {
			// The container is stored even when none of its documents pass the keep rule below.
			CommonRoomContainerDBHelper.getInstance(context).insertContainer(
					container);
			for (DocumentDtosWrapper2 documentDtoWrapper : container
					.getDocumentDtos()) {
				for (DocumentDto document : documentDtoWrapper
						.getDocumentDtos()) {
					if (document.isScanLater()) {
						DocumentDBHelper.getInstance(context).insertDocument(
								document);
						for (com.welravik.dto.Tag tag : document.getTags()) {
							for (String tagName : tag.getTags()) {
								TagDBHelper.getInstance(context).insertTag(
										document.getFolderId(),
										document.getId(), tagName);
							}
						}
						for (com.lansatra.touchdox.dto.Clip clip : document.getClips()) {
							for (String clipName : clip.getClips()) {
								ClipMappingDBHelper.getInstance(context)
										.insertClip(document.getId(), clipName);
							}
						}
					} else {
						// Here too, a document that is not scan-later is stored only with upload
						// status 1, and its tags and clips are skipped along with it.
						if (document.getUploadStatus() == 1) {
							DocumentDBHelper.getInstance(context)
									.insertDocument(document);
							for (com.welravik.dto.Tag tag : document.getTags()) {
								for (String tagName : tag.getTags()) {
									TagDBHelper.getInstance(context).insertTag(
											document.getFolderId(),
											document.getId(), tagName);
								}
							}
							for (com.lansatra.touchdox.dto.Clip clip : document.getClips()) {
								for (String clipName : clip.getClips()) {
									ClipMappingDBHelper.getInstance(context)
											.insertClip(document.getId(),
													clipName);
								}
							}
						}
					}
				}
			}
		}
		// For common rooms end here

		// for users room
		for (ContainerDto container : data.getContainerDtos()) {
			for (ContainerDto_ containerDto : container.getContainerDtos()) {
				ContainerDBHelper.getInstance(context).insertContainer(
						containerDto);
				for (DocumentDtosWrapper2 documentDtosWrapper : containerDto
						.getDocumentDtos()) {
					for (DocumentDto document : documentDtosWrapper
							.getDocumentDtos()) {

						// Both branches in this section set the virtual path before inserting;
						// only the common-room section above leaves it as received.
						if (document.isScanLater()) {
							document.setVirtualPath(containerDto
									.getNotNullName());
							DocumentDBHelper.getInstance(context)
									.insertDocument(document);
							for (com.welravik.dto.Tag tag : document.getTags()) {
								for (String tagName : tag.getTags()) {
									TagDBHelper.getInstance(context).insertTag(
											document.getFolderId(),
											document.getId(), tagName);
								}
							}
							for (com.lansatra.touchdox.dto.Clip clip : document.getClips()) {
								for (String clipName : clip.getClips()) {
									ClipMappingDBHelper.getInstance(context)
											.insertClip(document.getId(),
													clipName);
								}
							}

						} else {
							if (document.getUploadStatus() == 1) {
								document.setVirtualPath(containerDto
										.getNotNullName());
								DocumentDBHelper.getInstance(context)
										.insertDocument(document);
								for (com.welravik.dto.Tag tag : document
										.getTags()) {
									for (String tagName : tag.getTags()) {
										TagDBHelper.getInstance(context)
												.insertTag(
														document.getFolderId(),
														document.getId(),
														tagName);
									}
								}
								for (com.lansatra.touchdox.dto.Clip clip : document
										.getClips()) {
									for (String clipName : clip.getClips()) {
										ClipMappingDBHelper
												.getInstance(context)
												.insertClip(document.getId(),
														clipName);
									}
								}
							}
						}

					}
				}
			}
		}
		// for users room end here

		for (UnCategorizedBinDto unCategorizedBinDto : data
				.getUnCategorizedBinDtos()) {
			for (UnCategorizedBinDto_ unCategorizedBin : unCategorizedBinDto
					.getUnCategorizedBinDtos()) {
				UNCategorizedBinDBHelper.getInstance(context)
						.insertUNCategorizedBin(unCategorizedBin);

				// These values are read on each pass of the bin loop. The static flag and DTO are
				// the same on every pass, so only the bin id handed to the rewrite differs.
				boolean isQuickUplaoded = TouchDoxApplication.isQuickUpload();
				final DocumentDto documentDtoQuickUploaded = TouchDoxApplication
						.getmDocumentDto();

				if (isQuickUplaoded && documentDtoQuickUploaded != null) {
					DocumentDBHelperForLocalOnly.getInstance(context)
							.getDocumentsById(
									documentDtoQuickUploaded
											.getPhysicalDocumentId(),
									new IAdxDataManagerCallback() {

										@Override
										public void onSuccess(Object result) {
											List<DocumentDto> localDocuments = (List<DocumentDto>) result;
											for (final DocumentDto documentDto : localDocuments) {

												System.out
														.println(":::::::::"
																+ documentDto
																		.getName());

												// The fourth argument ties the local-only row to the
												// current bin's id; the other values are the row's
												// own, apart from the user name and the literal
												// "false".
												DocumentDBHelperForLocalOnly
														.getInstance(context)
														.updateDocument(
																TouchDoxApplication
																		.getmUserName(),

																documentDto
																		.getName(),
																String.valueOf(documentDto
																		.getCoordinateId()),
																String.valueOf(unCategorizedBin
																		.getId()),
																documentDto
																		.getDocumentType(),
																documentDto
																		.getVirtualPath(),
																documentDto
																		.getPhysicalDescriptor(),

																documentDto
																		.getClipName(),
																documentDto
																		.getStatus(),

																documentDto
																		.getTagName(),
																"false",
																documentDto
																		.getPhysicalDocumentId(),
																documentDto
																		.getDocumentSize());

												DocumentDBHelperForLocalOnly
														.getInstance(context)
														.getDocumentsById(
																documentDto
																		.getPhysicalDocumentId(),
																new IAdxDataManagerCallback() {

																	@Override
																	public void onSuccess(
																			Object result) {
																		List<DocumentDto> docsDtos = (List<DocumentDto>) result;
																		for (final DocumentDto docsDto : docsDtos) {

																			DocumentDBHelper
																					.getInstance(
																							context)
																					.getLocalDocumentsById(
																							docsDto.getPhysicalDocumentId(),
																							new IAdxDataManagerCallback() {

																								// The row was found in the main table, so it is
																								// refreshed from the local-only copy.
																								@Override
																								public void onSuccess(
																										Object result) {
																									List<DocumentDto> documentDtos = (List<DocumentDto>) result;
																									for (DocumentDto mDocumentDto : documentDtos) {
																										DocumentDBHelper
																												.getInstance(
																														context)
																												.updateLocalDocument(
																														docsDto);
																									}
																								}

																								// Any probe error, not only a no-content error,
																								// falls through to inserting the local-only copy.
																								@Override
																								public void onError(
																										AdxDataError error) {
																									DocumentDBHelper
																											.getInstance(
																													context)
																											.insertDocument(
																													docsDto);
																								}

																							});
																		}
																	}

																	@Override
																	public void onError(
																			AdxDataError error) {

																	}
																});
											}

										}

										@Override
										public void onError(AdxDataError error) {

										}
									});
				}

				// The bin's listed documents are walked after the quick-upload lookup has been
				// started for this bin.
				for (com.lansatra.touchdox.dto.DocumentDtosWrapper2 documentDto2Wrapper : unCategorizedBin
						.getDocumentDtos()) {
					for (DocumentDto documentDto2 : documentDto2Wrapper
							.getDocumentDtos()) {

						if (documentDto2.isScanLater()) {
							documentDto2.setVirtualPath(unCategorizedBin
									.getNotNullName());
							DocumentDBHelper.getInstance(context)
									.insertDocument(documentDto2);
							for (com.welravik.dto.Tag tag : documentDto2
									.getTags()) {
								for (String tagName : tag.getTags()) {
									TagDBHelper.getInstance(context).insertTag(
											documentDto2.getFolderId(),
											documentDto2.getId(), tagName);
								}
							}

							for (com.lansatra.touchdox.dto.Clip clip : documentDto2
									.getClips()) {
								for (String clipName : clip.getClips()) {
									ClipMappingDBHelper.getInstance(context)
											.insertClip(documentDto2.getId(),
													clipName);
								}
							}
						} else {
							if (documentDto2.getUploadStatus() == 1) {

								documentDto2.setVirtualPath(unCategorizedBin
										.getNotNullName());
								DocumentDBHelper.getInstance(context)
										.insertDocument(documentDto2);
								for (com.welravik.dto.Tag tag : documentDto2
										.getTags()) {
									for (String tagName : tag.getTags()) {
										TagDBHelper.getInstance(context)
												.insertTag(
														documentDto2
																.getFolderId(),
														documentDto2.getId(),
														tagName);
									}
								}

								for (com.lansatra.touchdox.dto.Clip clip : documentDto2
										.getClips()) {
									for (String clipName : clip.getClips()) {
										ClipMappingDBHelper
												.getInstance(context)
												.insertClip(
														documentDto2.getId(),
														clipName);
									}
								}
							}
						}

					}
				}
			}
		}
	}

	/**
	 * Reads the user's whole tree into one UserDocumentWithMasterBinDto: common-room containers,
	 * then the user's own containers, then bins. Any part whose read fails stays unset in the DTO,
	 * and the caller gets onSuccess if either found flag is true.
	 */
	public void getUserDocumentsWithMasterBin(String userName,
			IAdxDataManagerCallback callback) {
		Log.d("MTK",
				"METHOD START : getUserDocumentsWithMasterBinAndPermission()");
		final UserDocumentWithMasterBinDto userDocumentWithMasterBinDto = new UserDocumentWithMasterBinDto();
		// A one-element array lets the anonymous callbacks record whether the common-room read
		// succeeded, since a plain local variable captured by them would have to be effectively
		// final.
		final boolean[] commonRoomFound = {false};
		// Fetch the containers of the user from database
		CommonRoomContainerDBHelper.getInstance(context)
				.getContainerByUserName(userName, new IAdxDataManagerCallback() {
					@Override
					public void onSuccess(Object result) {
						CommonRoomContainerDtos commonRoomContainerDtos = (CommonRoomContainerDtos) result;
						userDocumentWithMasterBinDto
								.setCommonRoomContainerDtos(commonRoomContainerDtos);
						// This flag is shared by both container reads. The user-container read
						// runs second; when it finds nothing, the common-room outcome stands.
						isContainerFound = true;
						commonRoomFound[0] = true;
					}

					@Override
					public void onError(AdxDataError error) {
						// Only these two codes clear the flag; any other error code leaves
						// isContainerFound as the previous call left it.
						if (error.getErrorCode() == AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE) {
							isContainerFound = false;
						} else if (error.getErrorCode() == AdxErrorCodeType.DB_ERROR_COMMON_CODE) {
							isContainerFound = false;
						}
					}
				});

		ContainerDBHelper.getInstance(context).getContainerByUserName(userName,
				new IAdxDataManagerCallback() {
					@Override
					public void onSuccess(Object result) {
						List<ContainerDto> containerDtos = (List<ContainerDto>) result;
						userDocumentWithMasterBinDto
								.setContainerDtos(containerDtos);
						isContainerFound = true;
					}

					@Override
					public void onError(AdxDataError error) {
						if (error.getErrorCode() == AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE) {
							// Falling back to commonRoomFound keeps a common-room success from
							// being overwritten. For example, common rooms found, no containers of
							// the user's own and no bins gives true and false, and the caller gets
							// a success response.
							isContainerFound = commonRoomFound[0];
						} else if (error.getErrorCode() == AdxErrorCodeType.DB_ERROR_COMMON_CODE) {
							isContainerFound = commonRoomFound[0];
						}
					}
				});
		// Fetch the uncategorized bins of the user from database
		UNCategorizedBinDBHelper.getInstance(context)
				.getUNCategorizedBinByUserName(userName,
						new IAdxDataManagerCallback() {
							@Override
							public void onSuccess(Object result) {
								List<UnCategorizedBinDto> uncategorizedBinDtos = (List<UnCategorizedBinDto>) result;
								userDocumentWithMasterBinDto
										.setUnCategorizedBinDtos(uncategorizedBinDtos);
								isUnCategorizedFound = true;
							}

							@Override
							public void onError(AdxDataError error) {
								if (error.getErrorCode() == AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE) {
									isUnCategorizedFound = false;
								} else if (error.getErrorCode() == AdxErrorCodeType.DB_ERROR_COMMON_CODE) {
									isUnCategorizedFound = false;
								}
							}
						});
		// The error is sent only when neither containers nor bins were found, and it carries
		// NO_CONTENT_IN_DB_ERROR_CODE with the MYDOX_CATCH_CLEARED message. The flags are read as
		// soon as the three calls return, so the decision reflects whatever the callbacks had set
		// by then.
		if (isContainerFound == false && isUnCategorizedFound == false) {
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callback.onError(error);
		} else {
			// A success may wrap a DTO in which some parts were never set, so anything reading it
			// must cope with missing sections.
			ResponseDocumentsAndFolders response = new ResponseDocumentsAndFolders();
			response.setUserDocumentWithMasterBinDto(userDocumentWithMasterBinDto);
			callback.onSuccess(response);
		}

	}

	/**
	 * Performs the same three reads and the same decision as getUserDocumentsWithMasterBin, but
	 * takes the user name from the RequestDocumentAndFolders in datas[1]; no other element of
	 * datas is read.
	 */
	@Override
	public void getUserDocumentsWithMasterBinAndPermission(Object[] datas,
			IAdxDataManagerCallback callback) {
		Log.d("MTK",
				"METHOD START : getUserDocumentsWithMasterBinAndPermission()");
		final UserDocumentWithMasterBinDto userDocumentWithMasterBinDto = new UserDocumentWithMasterBinDto();
		final boolean[] commonRoomFound = {false};
		// Fetch the containers of the user from database
		RequestDocumentAndFolders request = (RequestDocumentAndFolders) datas[1];
		CommonRoomContainerDBHelper
				.getInstance(context)
				.getContainerByUserName(
						request.getUserNameQuerySpec().getUserName(),
						new IAdxDataManagerCallback() {
							@Override
							public void onSuccess(Object result) {
								CommonRoomContainerDtos commonRoomContainerDtos = 

								(CommonRoomContainerDtos) result;
								userDocumentWithMasterBinDto
										.setCommonRoomContainerDtos(commonRoomContainerDtos);
								isContainerFound = true;
								commonRoomFound[0] = true;
							}

							@Override
							public void onError(AdxDataError error) {
								if (error.getErrorCode() == AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE) {
									isContainerFound = false;
								} else if (error.getErrorCode() == AdxErrorCodeType.DB_ERROR_COMMON_CODE) {
									isContainerFound = false;
								}
							}
						});

		// This read runs after the common-room read; if it finds nothing, that read's outcome stands.
		ContainerDBHelper.getInstance(context).getContainerByUserName(
				request.getUserNameQuerySpec().getUserName(),
				new IAdxDataManagerCallback() {
					@Override
					public void onSuccess(Object result) {
						List<ContainerDto> containerDtos = (List<ContainerDto>) result;
						userDocumentWithMasterBinDto
								.setContainerDtos(containerDtos);
						isContainerFound = true;
					}

					@Override
					public void onError(AdxDataError error) {
						if (error.getErrorCode() == AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE) {
							isContainerFound = commonRoomFound[0];
						} else if (error.getErrorCode() == AdxErrorCodeType.DB_ERROR_COMMON_CODE) {
							isContainerFound = commonRoomFound[0];
						}
					}
				});
		// Fetch the uncategorized bins of the user from database
		UNCategorizedBinDBHelper
				.getInstance(context)
				.getUNCategorizedBinByUserName(
						request.getUserNameQuerySpec().getUserName(),
						new IAdxDataManagerCallback() {
							@Override
							public void onSuccess(Object result) {
								List<UnCategorizedBinDto> uncategorizedBinDtos = (List<UnCategorizedBinDto>) result;
								userDocumentWithMasterBinDto
										.setUnCategorizedBinDtos(uncategorizedBinDtos);
								isUnCategorizedFound = true;
							}

							@Override
							public void onError(AdxDataError error) {
								if (error.getErrorCode() == AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE) {
									isUnCategorizedFound = false;
								} else if (error.getErrorCode() == AdxErrorCodeType.DB_ERROR_COMMON_CODE) {
									isUnCategorizedFound = false;
								}
							}
						});
		// The flags belong to the singleton rather than to this call, so the values tested here
		// are this call's only where its callbacks actually set them.
		if (isContainerFound == false && isUnCategorizedFound == false) {
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callback.onError(error);
		} else {
			ResponseDocumentsAndFolders response = new ResponseDocumentsAndFolders();
			response.setUserDocumentWithMasterBinDto(userDocumentWithMasterBinDto);
			callback.onSuccess(response);
		}
	}

	@Override
	public void getAllUserClipsWithIdAndName(Object[] datas,
			IAdxDataManagerCallback callback) {
		Log.d("MTK", "METHOD START : getAllUserClipsWithIdAndName()");
	}

	@Override
	public void fetchPhysicalCoordinates(Object[] datas,
			IAdxDataManagerCallback callback) {
		Log.d("MTK", "METHOD START : fetchPhysicalCoordinates()");
	}

	/**
	 * Searches five helpers for the request's text and ends by reporting success with one merged
	 * list. Helper errors are only logged, so a search that finds nothing still returns a success
	 * whose list is empty.
	 */
	@Override
	public void searchAll(Object[] datas, IAdxDataManagerCallback callback) {
		Log.d("MTK", "METHOD START : searchAll()");
		// The request is read from datas[1], and its search text must be non-null because it is
		// split straight away.
		RequestSearchAll requestSearchAll = (RequestSearchAll) datas[1];
		String searchText = requestSearchAll.getDocumentSearchQuery()
				.getSearchCriteria().getSearchText();

		// rootCollectorList is the returned result. documentsSet only buffers document and tag
		// hits, which the loops marked "Add the results" then copy into the list.
		final List<SearchResultDocumants_> rootCollectorList = new ArrayList<SearchResultDocumants_>();
		final Set<SearchResultDocumants_> documentsSet = new HashSet<SearchResultDocumants_>();
		// Splits on single spaces; all three search phases below build their query strings from
		// these words.
		String[] searchString = searchText.split(" ");

		List<String> list = Arrays.asList(searchString);
		// Makes a modifiable copy, because the list from Arrays.asList is fixed-size; each phase
		// copies it again before changing anything.
		List<String> arrayyList = new ArrayList<String>();
		arrayyList.addAll(list);

		// Search by the joined remaining words, dropping one word per pass
		if (arrayyList.size() > 0) {
			List<String> tempListCS = new ArrayList<String>();
			tempListCS.addAll(arrayyList);

			// Trace for "a b c": pass 0 searches "a b c" and removes index 0, leaving [b, c]; pass
			// 1 searches "b c" and removes index 1, leaving [b]; i is then 2 and the loop stops.
			// Because i grows while the list shrinks, n words give n/2 passes rounded up.
			for (int i = 0; i >= 0 && i < tempListCS.size(); i++) {
				String tempIndexStringCS = TextUtils.join(" ", tempListCS);
				// Document
				DocumentDBHelper.getInstance(context).search(tempIndexStringCS,
						new IAdxDataManagerCallback() {
							@Override
							public void onSuccess(Object result) {
								List<SearchResultDocumants_> searchResultDocumantsList = (List<SearchResultDocumants_>) result;

								// The HashSet drops hits equal to ones already buffered, using
								// SearchResultDocumants_'s equals and hashCode.
								documentsSet.addAll(searchResultDocumantsList);
							
							}

							@SuppressWarnings("static-access")
							@Override
							public void onError(AdxDataError error) {
								Debug.log(error.getErrorCode() + ":"
										+ error.getErrorMessage());
							}
						});
				// Tag
				TagDBHelper.getInstance(context).search(tempIndexStringCS,
						new IAdxDataManagerCallback() {
							@Override
							public void onSuccess(Object result) {
								List<SearchResultDocumants_> searchResultDocumantsList = (List<SearchResultDocumants_>) result;

								documentsSet.addAll(searchResultDocumantsList);
							
							}

							@SuppressWarnings("static-access")
							@Override
							public void onError(AdxDataError error) {
								Debug.log(error.getErrorCode() + ":"
										+ error.getErrorMessage());
							}
						});
					
					// Add the results
					for (SearchResultDocumants_ searchResult : documentsSet) {
						if (!rootCollectorList.contains(searchResult)) {
							rootCollectorList.add(searchResult);
						}
					}

				// Clip
				ClipsDBHelper.getInstance(context).search(tempIndexStringCS,
						new IAdxDataManagerCallback() {
							@Override
							public void onSuccess(Object result) {
								List<SearchResultDocumants_> searchResultDocumantsList = (List<SearchResultDocumants_>) result;

								for (SearchResultDocumants_ searchResult : searchResultDocumantsList) {
									// Clip hits bypass documentsSet and go straight into the list,
									// with the same duplicate check.
									if (!rootCollectorList.contains(searchResult)) {
										rootCollectorList.add(searchResult);
									}
								}
								
								
							}

							@SuppressWarnings("static-access")
							@Override
							public void onError(AdxDataError error) {
								Debug.log(error.getErrorCode() + ":"
										+ error.getErrorMessage());
							}
						});
				// Location
				LocationDBHelper.getInstance(context).search(tempIndexStringCS,
						new IAdxDataManagerCallback() {
							@Override
							public void onSuccess(Object result) {
								List<SearchResultDocumants_> searchResultDocumantsList = (List<SearchResultDocumants_>) result;

								for (SearchResultDocumants_ searchResult : searchResultDocumantsList) {
									if (!rootCollectorList.contains(searchResult)) {
										rootCollectorList.add(searchResult);
									}
								}
						
								
							}

							@SuppressWarnings("static-access")
							@Override
							public void onError(AdxDataError error) {
								Debug.log(error.getErrorCode() + ":"
										+ error.getErrorMessage());
							}
						});
				// Folder
				
				 ContainerDBHelper.getInstance(context).search(tempIndexStringCS,  new
				 IAdxDataManagerCallback() {
				 
				 // Folder hits are added directly to the list in the same way as clip and location
				 // hits.
				 @Override public void onSuccess(Object result) {
				 List<SearchResultDocumants_> searchResultDocumantsList =
				 (List<SearchResultDocumants_>) result;
				 
				 for (SearchResultDocumants_ searchResult :
				 searchResultDocumantsList) { if
				 (!rootCollectorList.contains(searchResult)) {
				 rootCollectorList.add(searchResult); } }
				 
				 }
				 
				 @SuppressWarnings("static-access")
				 @Override public void onError(AdxDataError error) {
                 Debug.log(error.getErrorCode()+":"+error.getErrorMessage()); }
				 });
				

				// Removes the word at position i after the searches for this pass, which together
				// with i++ produces the sequence of passes traced above.
				tempListCS.remove(i);
			}
		}
		// Search by pairs of words
		if (arrayyList.size() > 0) {
			List<String> tempListCS = new ArrayList<String>();
			tempListCS.addAll(arrayyList);
           
			// Pairs each word i with every word from index 1 on, including itself. For "a b c" the
			// queries are "a b", "a c", "b b", "b c", "c b" and "c c", so n words give n times n-1
			// queries. This phase never changes tempListCS.
			for (int i = 0; i >= 0 && i < tempListCS.size(); i++) {
				for (int j = 0; j < tempListCS.size() - 1; j++) {
					String tempIndexStringCS = tempListCS.get(i)
							.concat(" " + tempListCS.get(j + 1));
					// Document
					DocumentDBHelper.getInstance(context).search(
							tempIndexStringCS, new IAdxDataManagerCallback() {
								@Override
								public void onSuccess(Object result) {
									List<SearchResultDocumants_> searchResultDocumantsList = (List<SearchResultDocumants_>) result;

									documentsSet.addAll(searchResultDocumantsList);
								
								}

								@SuppressWarnings("static-access")
								@Override
								public void onError(AdxDataError error) {
									Debug.log(error.getErrorCode() + ":" + error.getErrorMessage());
								}
							});
					// Tag
					TagDBHelper.getInstance(context).search(tempIndexStringCS,
							new IAdxDataManagerCallback() {
								@Override
								public void onSuccess(Object result) {
									List<SearchResultDocumants_> searchResultDocumantsList = (List<SearchResultDocumants_>) result;
									documentsSet.addAll(searchResultDocumantsList);
									
								}

								@SuppressWarnings("static-access")
								@Override
								public void onError(AdxDataError error) {
									Debug.log(error.getErrorCode() + ":"
											+ error.getErrorMessage());
								}
							});
				
						// Add the results
						for (SearchResultDocumants_ searchResult :  documentsSet) {
							if (!rootCollectorList.contains(searchResult)) {
								rootCollectorList.add(searchResult);
							}
						}
						

					// Clip
					ClipsDBHelper.getInstance(context).search(tempIndexStringCS,
							new IAdxDataManagerCallback() {
								@Override
								public void onSuccess(Object result) {
									List<SearchResultDocumants_> searchResultDocumantsList = (List<SearchResultDocumants_>) result;

									for (SearchResultDocumants_ searchResult : searchResultDocumantsList) {
										if (!rootCollectorList
												.contains(searchResult)) {
											rootCollectorList.add(searchResult);
										}
									}
									
								}

								@SuppressWarnings("static-access")
								@Override
								public void onError(AdxDataError error) {
									Debug.log(error.getErrorCode() + ":"
											+ error.getErrorMessage());
								}
							});
					// Location
					LocationDBHelper.getInstance(context).search(
							tempIndexStringCS, new IAdxDataManagerCallback() {
								@Override
								public void onSuccess(Object result) {
									List<SearchResultDocumants_> searchResultDocumantsList = (List<SearchResultDocumants_>) result;

									for (SearchResultDocumants_ searchResult : searchResultDocumantsList) {
										if (!rootCollectorList
												.contains(searchResult)) {
											rootCollectorList.add(searchResult);
										}
									}
									
								}

								@SuppressWarnings("static-access")
								@Override
								public void onError(AdxDataError error) {
									Debug.log(error.getErrorCode() + ":"
											+ error.getErrorMessage());
								}
							});

					// Folder
					 ContainerDBHelper.getInstance(context).search(tempIndexStringCS,  new IAdxDataManagerCallback() {
					 
					 @Override public void onSuccess(Object result) {
					 List<SearchResultDocumants_> searchResultDocumantsList = (List<SearchResultDocumants_>) result;
					 for (SearchResultDocumants_ searchResult : searchResultDocumantsList) { if (!rootCollectorList.contains(searchResult)) {
					 rootCollectorList.add(searchResult); } }
					 }
					 
					 @SuppressWarnings("static-access")
					 @Override public void onError(AdxDataError error) {
					 Debug.log(error.getErrorCode()+":"+error.getErrorMessage());
					 } });
					 
				}
			}
		}
		// Search by single words
		for (String indexString : searchString) {
			// Document
			DocumentDBHelper.getInstance(context).search(indexString,
					new IAdxDataManagerCallback() {
						@Override
						public void onSuccess(Object result) {

							List<SearchResultDocumants_> searchResultDocumantsList = (List<SearchResultDocumants_>) result;
							documentsSet.addAll(searchResultDocumantsList);
						
						}

						@SuppressWarnings("static-access")
						@Override
						public void onError(AdxDataError error) {
							Debug.log(error.getErrorCode() + ":"
									+ error.getErrorMessage());
						}
					});
			// Tag
			TagDBHelper.getInstance(context).search(indexString,
					new IAdxDataManagerCallback() {
						@Override
						public void onSuccess(Object result) {

							List<SearchResultDocumants_> searchResultDocumantsList = (List<SearchResultDocumants_>) result;
							documentsSet.addAll(searchResultDocumantsList);
							
						}

						@SuppressWarnings("static-access")
						@Override
						public void onError(AdxDataError error) {
							Debug.log(error.getErrorCode() + ":"
									+ error.getErrorMessage());
						}
					});
			// Add the results
			for (SearchResultDocumants_ searchResult : documentsSet) {
				if (!rootCollectorList.contains(searchResult)) {
					rootCollectorList.add(searchResult);
				}
			}
			// Clip
			ClipsDBHelper.getInstance(context).search(indexString,
					new IAdxDataManagerCallback() {
						@Override
						public void onSuccess(Object result) {

							List<SearchResultDocumants_> searchResultDocumantsList = (List<SearchResultDocumants_>) result;

							for (SearchResultDocumants_ searchResult : searchResultDocumantsList) {
								if (!rootCollectorList.contains(searchResult)) {
									rootCollectorList.add(searchResult);
								}
							}
							
						}

						@SuppressWarnings("static-access")
						@Override
						public void onError(AdxDataError error) {
							Debug.log(error.getErrorCode() + ":"
									+ error.getErrorMessage());
						}
					});
			// Location
			LocationDBHelper.getInstance(context).search(indexString,
					new IAdxDataManagerCallback() {
						@Override
						public void onSuccess(Object result) {

							List<SearchResultDocumants_> searchResultDocumantsList = (List<SearchResultDocumants_>) result;

							for (SearchResultDocumants_ searchResult : searchResultDocumantsList) {
								if (!rootCollectorList.contains(searchResult)) {
									rootCollectorList.add(searchResult);
								}
							}

							
						}

						@SuppressWarnings("static-access")
						@Override
						public void onError(AdxDataError error) {
							Debug.log(error.getErrorCode() + ":"
									+ error.getErrorMessage());
						}
					});
			// Folder
			ContainerDBHelper.getInstance(context).search(indexString,
					new IAdxDataManagerCallback() {
						@Override
						public void onSuccess(Object result) {

							List<SearchResultDocumants_> searchResultDocumantsList = (List<SearchResultDocumants_>) result;

							for (SearchResultDocumants_ searchResult : searchResultDocumantsList) {
								if (!rootCollectorList.contains(searchResult)) {
									rootCollectorList.add(searchResult);
								}
							}

						}

						@SuppressWarnings("static-access")
						@Override
						public void onError(AdxDataError error) {
							Debug.log(error.getErrorCode() + ":"
									+ error.getErrorMessage());
						}
					});

		}

		// A single SearchResultDocumants holds the whole merged list, alongside empty metadata.
		// Document and tag hits appear in HashSet iteration order, which is unspecified, mixed
		// with clip, location and folder hits in the order they arrived.
		ResponseSearchAll responseSearchAll = new ResponseSearchAll();
		SearchResult searchResult = new SearchResult();
		searchResult.setSearchResultMetadata(new SearchResultMetadata());
		List<SearchResultDocumants> searchResultDocumants = new ArrayList<SearchResultDocumants>();
		SearchResultDocumants searchResultDocumant = new SearchResultDocumants();
		searchResultDocumant.setSearchResultDocuments(rootCollectorList);
		searchResultDocumants.add(searchResultDocumant);
		searchResult.setSearchResultDocuments(searchResultDocumants);
		responseSearchAll.setSearchResult(searchResult);
		callback.onSuccess(responseSearchAll);
	}

	/**
	 * Variant of the folder read that uses the plural ContainerDBHelper.getContainersByUserName and
	 * getUNCategorizedBinsByUserName helpers. The request comes from datas[1], and it must be a
	 * RequestDocumentAndFolders.
	 */
	public void getUsersAllFolder(Object[] datas,
			IAdxDataManagerCallback callback) {
		Log.d("MTK",
				"METHOD START : getUserDocumentsWithMasterBinAndPermission()");
		final UserDocumentWithMasterBinDto userDocumentWithMasterBinDto = new UserDocumentWithMasterBinDto();
		// Fetch the containers of the user from database
		RequestDocumentAndFolders request = (RequestDocumentAndFolders) datas[1];
		// The common-room read has no commonRoomFound fallback in this overload; a later container
		// error decides isContainerFound on its own.
		CommonRoomContainerDBHelper
				.getInstance(context)
				.getContainerByUserName(
						request.getUserNameQuerySpec().getUserName(),
						new IAdxDataManagerCallback() {
							@Override
							public void onSuccess(Object result) {
								CommonRoomContainerDtos commonRoomContainerDtos = 

								(CommonRoomContainerDtos) result;
								userDocumentWithMasterBinDto
										.setCommonRoomContainerDtos(commonRoomContainerDtos);
								isContainerFound = true;
							}

							@Override
							public void onError(AdxDataError error) {
								if (error.getErrorCode() == AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE) {
									isContainerFound = false;
								} else if (error.getErrorCode() == AdxErrorCodeType.DB_ERROR_COMMON_CODE) {
									isContainerFound = false;
								}
							}
						});

		// A no-content or common DB error here sets isContainerFound to false even after a
		// common-room hit. If the callbacks run in call order, common rooms found with no own
		// containers and no bins therefore ends in the no-content error.
		ContainerDBHelper.getInstance(context).getContainersByUserName(
				request.getUserNameQuerySpec().getUserName(),
				new IAdxDataManagerCallback() {
					@Override
					public void onSuccess(Object result) {
						List<ContainerDto> containerDtos = (List<ContainerDto>) result;
						userDocumentWithMasterBinDto
								.setContainerDtos(containerDtos);
						isContainerFound = true;
					}

					@Override
					public void onError(AdxDataError error) {
						if (error.getErrorCode() == AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE) {
							isContainerFound = false;
						} else if (error.getErrorCode() == AdxErrorCodeType.DB_ERROR_COMMON_CODE) {
							isContainerFound = false;
						}
					}
				});
		// Fetch the uncategorized bins of the user from database
		UNCategorizedBinDBHelper
				.getInstance(context)
				.getUNCategorizedBinsByUserName(
						request.getUserNameQuerySpec().getUserName(),
						new IAdxDataManagerCallback() {
							@Override
							public void onSuccess(Object result) {
								List<UnCategorizedBinDto> uncategorizedBinDtos = (List<UnCategorizedBinDto>) result;
								userDocumentWithMasterBinDto
										.setUnCategorizedBinDtos(uncategorizedBinDtos);
								isUnCategorizedFound = true;
							}

							@Override
							public void onError(AdxDataError error) {
								if (error.getErrorCode() == AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE) {
									isUnCategorizedFound = false;
								} else if (error.getErrorCode() == AdxErrorCodeType.DB_ERROR_COMMON_CODE) {
									isUnCategorizedFound = false;
								}
							}
						});
		if (isContainerFound == false && isUnCategorizedFound == false) {
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callback.onError(error);
		} else {
			ResponseDocumentsAndFolders response = new ResponseDocumentsAndFolders();
			response.setUserDocumentWithMasterBinDto(userDocumentWithMasterBinDto);
			callback.onSuccess(response);
		}
	}

	// Fetch the users all folder data from DB
	public void getUsersAllFolder(String userName,
			IAdxDataManagerCallback callback) {
		Log.d("MTK",
				"METHOD START : getUserDocumentsWithMasterBinAndPermission()");
		final UserDocumentWithMasterBinDto userDocumentWithMasterBinDto = new UserDocumentWithMasterBinDto();
		// Fetch the containers of the user from database
		CommonRoomContainerDBHelper.getInstance(context)
				.getContainerByUserName(userName, new IAdxDataManagerCallback() {
					@Override
					public void onSuccess(Object result) {
						CommonRoomContainerDtos commonRoomContainerDtos = (CommonRoomContainerDtos) result;
						userDocumentWithMasterBinDto
								.setCommonRoomContainerDtos(commonRoomContainerDtos);
						isContainerFound = true;
					}

					@Override
					public void onError(AdxDataError error) {
						if (error.getErrorCode() == AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE) {
							isContainerFound = false;
						} else if (error.getErrorCode() == AdxErrorCodeType.DB_ERROR_COMMON_CODE) {
							isContainerFound = false;
						}
					}
				});

		// As in the Object[] overload, this read's error branch overwrites the common-room outcome
		// rather than falling back to it.
		ContainerDBHelper.getInstance(context).getContainersByUserName(userName,
				new IAdxDataManagerCallback() {
					@Override
					public void onSuccess(Object result) {
						List<ContainerDto> containerDtos = (List<ContainerDto>) result;
						userDocumentWithMasterBinDto
								.setContainerDtos(containerDtos);
						isContainerFound = true;
					}

					@Override
					public void onError(AdxDataError error) {
						if (error.getErrorCode() == AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE) {
							isContainerFound = false;
						} else if (error.getErrorCode() == AdxErrorCodeType.DB_ERROR_COMMON_CODE) {
							isContainerFound = false;
						}
					}
				});
		// Fetch the uncategorized bins of the user from database
		UNCategorizedBinDBHelper.getInstance(context)
				.getUNCategorizedBinsByUserName(userName,
						new IAdxDataManagerCallback() {
							@Override
							public void onSuccess(Object result) {
								List<UnCategorizedBinDto> uncategorizedBinDtos = (List<UnCategorizedBinDto>) result;
								userDocumentWithMasterBinDto
										.setUnCategorizedBinDtos(uncategorizedBinDtos);
								isUnCategorizedFound = true;
							}

							@Override
							public void onError(AdxDataError error) {
								if (error.getErrorCode() == AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE) {
									isUnCategorizedFound = false;
								} else if (error.getErrorCode() == AdxErrorCodeType.DB_ERROR_COMMON_CODE) {
									isUnCategorizedFound = false;
								}
							}
						});
		// The final decision matches the other reads: the error is sent only when both flags are
		// false, and otherwise the caller gets whatever parts of the DTO were filled.
		if (isContainerFound == false && isUnCategorizedFound == false) {
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callback.onError(error);
		} else {
			ResponseDocumentsAndFolders response = new ResponseDocumentsAndFolders();
			response.setUserDocumentWithMasterBinDto(userDocumentWithMasterBinDto);
			callback.onSuccess(response);
		}
	}
}
