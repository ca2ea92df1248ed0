/*
 * Brings the local SQLite stores up to date with changes reported by the server each time the
 * service is started. Each start first requests nominee changes and applies them, and every branch
 * of that request's callback then requests the user's metadata; both requests carry the update
 * count held in TouchDoxApplication. The metadata response is a set of sections, each a list of
 * records tagged ADDED, MODIFIED or DELETED, and each section goes to its own DB helper, often
 * after a lookup whose success or error callback chooses between insert, replace, update or
 * delete. When the returned count is above zero the sections are applied and that count is stored,
 * so the next start sends it instead.
 */
package com.welravik.utils;

import com.lansatra.touchdox.util.PSCONST;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.support.annotation.Nullable;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.AlertDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.AutoDoxDBHelper;
import com.welravik.datamanager.sqlite.helpers.CRDocumentDBHelper;
import com.welravik.datamanager.sqlite.helpers.CRListDBHelper;
import com.welravik.datamanager.sqlite.helpers.CRMemberDBHelper;
import com.welravik.datamanager.sqlite.helpers.ClipsDBHelper;
import com.welravik.datamanager.sqlite.helpers.CommonRoomDBHelper;
import com.welravik.datamanager.sqlite.helpers.ContainerDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DeletedDocumnetDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.welravik.datamanager.sqlite.helpers.LocationDBHelper;
import com.welravik.datamanager.sqlite.helpers.NomineeDBHelper;
import com.welravik.datamanager.sqlite.helpers.NoteDBHelper;
import com.welravik.datamanager.sqlite.helpers.PermissionAssignmentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.PricingPlanDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.TagDBHelper;
import com.lansatra.touchdox.dto.AlertDto;
import com.welravik.dto.AlertDto_;
import com.welravik.dto.ClipDto;
import com.lansatra.touchdox.dto.CommonRoomDto;
import com.lansatra.touchdox.dto.CommonRoomUserDto;
import com.lansatra.touchdox.dto.ContainerDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.welravik.dto.ImageDtos;
import com.lansatra.touchdox.dto.InactiveDocumantDtos;
import com.welravik.dto.ListDto;
import com.welravik.dto.MetadataDto;
import com.lansatra.touchdox.dto.NomineeDto;
import com.welravik.dto.NomineeDtoList;
import com.welravik.dto.NoteDtos;
import com.lansatra.touchdox.dto.PhysicalCoordinateDto;
import com.welravik.dto.PhysicalCoordinateDto_;
import com.lansatra.touchdox.dto.RegisterEmailAddressDto;
import com.lansatra.touchdox.dto.RegisterEmailAddressListDto;
import com.lansatra.touchdox.dto.ResponseFetchUserMetaData;
import com.lansatra.touchdox.dto.ResponseGetAllUserClips;
import com.welravik.dto.ResponseSyncNomineeData;
import com.lansatra.touchdox.dto.TagDto;
import com.welravik.dto.Tag;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each intent sent to this IntentService runs onHandleIntent on the service's worker thread, but
 * the real work happens later in Retrofit and DB-helper callbacks, which read the fields below.
 */
public class UpdateMetaDataAtBack extends IntentService {

    /**
     * Last parsed metadata response, set in fetchUserMetaData's response handler; the clip and
     * location MODIFIED callbacks read it again when they run, so they see whatever value it holds
     * at that moment.
     */
    private MetadataDto mMetaData;
    /**
     * This field, mUpdatedDocumentDtos, mUpdatedRegisteredEmailAddress and mUpdatedTags each point
     * at the matching section of mMetaData; each is assigned only when its section is non-null
     * and, for the lists, non-empty.
     */
    private List<ContainerDto> mUpdatedContainer;
    private List<DocumentDto> mUpdatedDocumentDtos;
    private RegisterEmailAddressDto mUpdatedRegisteredEmailAddress;
    private List<TagDto> mUpdatedTags;
    /**
     * Copy of the response's update count, assigned whenever it is non-null; the count sent with
     * the next requests is the one stored through TouchDoxApplication.setUpdateCount.
     */
    private Long mUpdatedCount;

    /**
     * onHandleIntent starts the nominee sync, and that sync then calls fetchUserMetaData, so one
     * start of the service fetches and applies the metadata once.
     */
    public UpdateMetaDataAtBack() {
        // The name passed to IntentService is used as the name of its worker thread, the thread on
        // which onHandleIntent runs.
        super("UpdateMetaDataAtBack");
        System.out.println("UpdateMetaDataAtBack Started::::::::::::::::");
    }

    /**
     * Requests nominee changes since the stored update count and writes each one to the nominee
     * and permission tables before handing over to fetchUserMetaData. The call is enqueued, so
     * this method returns at once and all further work happens in the callback.
     */
    private void syncUpdateNominee() {
        long updatedCount = TouchDoxApplication.getUpdateCount();
        // The count is read once here; fetchUserMetaData reads the stored count again, and nothing
        // in this nominee step changes it, so both requests send the same value.
        ServiceGenerator.createService(ApiInterface.class).getNomineeData(updatedCount).enqueue(new Callback<ResponseSyncNomineeData>() {
            @Override
            public void onResponse(Call<ResponseSyncNomineeData> call, Response<ResponseSyncNomineeData> response) {
                // Every outcome of this request ends in fetchUserMetaData: success with entries,
                // success with an empty or absent list, an unsuccessful HTTP status, and onFailure
                // below. The metadata fetch therefore follows the nominee step whatever its
                // result.
                if (response.isSuccessful() && response.body() != null) {
                    NomineeDtoList nomineeDtoList = response.body().getResponse().getData();
                    if (nomineeDtoList != null && nomineeDtoList.getNomineeDtoList().size() > 0) {
                        for (NomineeDto dto : nomineeDtoList.getNomineeDtoList()) {
                            // DELETED removes the nominee together with its permission
                            // assignments, and ADDED inserts it. MODIFIED removes both, then
                            // reinserts only the nominee, so the permission rows are not rebuilt
                            // in this method. Action types are compared ignoring case, and any
                            // other value is skipped.
                            if (dto.getActionType().equalsIgnoreCase("DELETED")) {
                                NomineeDBHelper.getInstance(getApplicationContext()).deleteNominee(dto);
                                PermissionAssignmentDBHelper.getInstance(getApplicationContext()).deleteNomineePermission(dto);
                            } else if (dto.getActionType().equalsIgnoreCase("ADDED")) {
                                NomineeDBHelper.getInstance(getApplicationContext()).insertNominee(dto);
                            } else if (dto.getActionType().equalsIgnoreCase("MODIFIED")) {
                                NomineeDBHelper.getInstance(getApplicationContext()).deleteNominee(dto);
                                PermissionAssignmentDBHelper.getInstance(getApplicationContext()).deleteNomineePermission(dto);
                                NomineeDBHelper.getInstance(getApplicationContext()).insertNominee(dto);
                            }
                        }
                        // Called only after the loop has issued every nominee write, so the
                        // nominee changes are sent to the DB helpers before the metadata request
                        // goes out.
                        fetchUserMetaData();
                    } else {
                        fetchUserMetaData();
                    }
                } else {
                    fetchUserMetaData();
                }
            }

            @Override
            public void onFailure(Call<ResponseSyncNomineeData> call, Throwable t) {
                // A network failure, or a failure while building the request or reading the
                // response, still goes on to the metadata fetch.
                fetchUserMetaData();
            }
        });
    }

    /**
     * Fetches metadata changes for the stored update count and applies the sections in a fixed
     * order: containers, notes, images, common-room documents, common rooms, common-room members,
     * clips, documents, locations, registered emails, tags, alerts, recycle-bin documents and the
     * pricing plan. The update count comes last. Sections that use lookups finish their writes
     * inside DB-helper callbacks, not in this loop.
     */
    private void fetchUserMetaData() {
        ServiceGenerator.createService(ApiInterface.class).fetchMetaData(TouchDoxApplication.getUpdateCount()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    // The Gson JsonObject is turned back into text and parsed again by Jackson
                    // into ResponseFetchUserMetaData.
                    String result = response.body().toString();
                    ObjectMapper objectMapper = new ObjectMapper();
                    try {
                        /*Converting JSON to java object*/
                        ResponseFetchUserMetaData responseFetchUserMetaData = objectMapper.readValue(result, ResponseFetchUserMetaData.class);
                        /*Getting metadata object from response MetaData*/
                        mMetaData = responseFetchUserMetaData.getMetadataDto();
                        System.out.println("TouchDoxApplication.getUpdateCount():::::::::::" + TouchDoxApplication.getUpdateCount());
                        System.out.println("mMetaData:::::::" + mMetaData.getUpdateCount());
                        // The whole apply step depends on the returned count. For example, with a
                        // stored count of 17, a response count of 0 reads no section and leaves 17
                        // stored. A response count of 23 applies every section and stores 23 at
                        // the end.
                        if (mMetaData.getUpdateCount() > 0) {
                            /*Containers*/
                            if (mMetaData.getContainerDtos() != null && mMetaData.getContainerDtos().size() > 0) {
                                // The cached documents-and-folders response in TouchDoxApplication
                                // is cleared only when at least one container group arrived; the
                                // documents section below clears it as well.
                                TouchDoxApplication.setmResponseDocumentsAndFolders(null);
                                mUpdatedContainer = mMetaData.getContainerDtos();
                                // Containers arrive as groups, each holding ContainerDto_ entries.
                                // The action type is read from the inner entries, and each entry
                                // is looked up and written on its own.
                                for (ContainerDto containerDto : mUpdatedContainer) {
                                    List<ContainerDto_> containerDtos = containerDto.getContainerDtos();
                                    for (final ContainerDto_ containerDto_ : containerDtos) {
                                        // ADDED inserts a container when getContainerById reports
                                        // an error, which this code treats as "not found". If the
                                        // outer lookup by user name reports an error, the user has
                                        // no containers yet, so the container is inserted directly.
                                        if (containerDto_.getActionType().equalsIgnoreCase("ADDED")) {
                                            ContainerDBHelper.getInstance(getApplicationContext()).getContainerByUserName(TouchDoxApplication.getmUserName(), new IAdxDataManagerCallback() {
                                                @Override
                                                public void onSuccess(Object o) {
                                                    ContainerDBHelper.getInstance(getApplicationContext()).getContainerById(containerDto_.getValidObjectId(), new IAdxDataManagerCallback() {
                                                        @Override
                                                        public void onSuccess(Object o) {

                                                        }

                                                        @Override
                                                        public void onError(AdxDataError adxDataError) {
                                                            ContainerDBHelper.getInstance(getApplicationContext()).insertContainer(containerDto_);
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onError(AdxDataError adxDataError) {
                                                    ContainerDBHelper.getInstance(getApplicationContext()).insertContainer(containerDto_);
                                                }
                                            });

                                        } else if (containerDto_.getActionType().equalsIgnoreCase("MODIFIED")) {
                                            // MODIFIED replaces a stored container by deleting it
                                            // and inserting the incoming one. If the id is not
                                            // found, the container is inserted, so a modification
                                            // for a container unknown locally still creates it.
                                            ContainerDBHelper.getInstance(getApplicationContext()).getContainerById(containerDto_.getValidObjectId(), new IAdxDataManagerCallback() {
                                                @Override
                                                public void onSuccess(Object o) {
                                                    ContainerDBHelper.getInstance(getApplicationContext()).deleteContainer(containerDto_);
                                                    ContainerDBHelper.getInstance(getApplicationContext()).insertContainer(containerDto_);

                                                }

                                                @Override
                                                public void onError(AdxDataError adxDataError) {
                                                    ContainerDBHelper.getInstance(getApplicationContext()).insertContainer(containerDto_);
                                                }
                                            });
                                        } else if (containerDto_.getActionType().equalsIgnoreCase("DELETED")) {
                                            // DELETED deletes only when the lookup by id succeeds;
                                            // a container that is not stored locally is left
                                            // alone.
                                            ContainerDBHelper.getInstance(getApplicationContext()).getContainerById(containerDto_.getValidObjectId(), new IAdxDataManagerCallback() {
                                                @Override
                                                public void onSuccess(Object o) {
                                                    ContainerDBHelper.getInstance(getApplicationContext()).deleteContainer(containerDto_);

                                                }

                                                @Override
                                                public void onError(AdxDataError adxDataError) {

                                                }
                                            });

                                        }
                                    }
                                }
                            }
                            /*Notes*/
                            if (mMetaData.getNoteDtos() != null && mMetaData.getNoteDtos().size() > 0) {
                                // Notes are written directly, with no lookup first, and an unknown
                                // action type is skipped.
                                for (NoteDtos noteDtos : mMetaData.getNoteDtos()) {
                                    // MODIFIED is handled as delete then insert.
                                    if (noteDtos.getActionType().equalsIgnoreCase("ADDED")) {
                                        NoteDBHelper.getInstance(getApplicationContext()).insertNotes(noteDtos);
                                    } else if (noteDtos.getActionType().equalsIgnoreCase("MODIFIED")) {
                                        NoteDBHelper.getInstance(getApplicationContext()).deleteNote(noteDtos);
                                        NoteDBHelper.getInstance(getApplicationContext()).insertNotes(noteDtos);
                                    } else if (noteDtos.getActionType().equalsIgnoreCase("DELETED")) {
                                        NoteDBHelper.getInstance(getApplicationContext()).deleteNote(noteDtos);
                                    }
                                }
                            }
                              /*Images*/
                            if (mMetaData.getImageDtos() != null && mMetaData.getImageDtos().size() > 0) {
                                for (ImageDtos imageDtos : mMetaData.getImageDtos()) {
                                    if (imageDtos.getActionType().equalsIgnoreCase("MODIFIED")) {
                                        if (!imageDtos.getImageType().equalsIgnoreCase("BUSINESS_LOGO")) {
                                            if (imageDtos.getImageType().equalsIgnoreCase("PROFILE_IMAGE")) {
                                            }
                                        }
                                    }
                                }
                            }
                             /*CommonRoom Documents*/
                            if (mMetaData.getCommonRoomClipDocumentDtos() != null && mMetaData.getCommonRoomClipDocumentDtos().getCommonRoomClipDocumentDtos() != null && mMetaData.getCommonRoomClipDocumentDtos().getCommonRoomClipDocumentDtos().size() > 0) {
                                // For ADDED, one insert is made for each clip the document is
                                // listed under, keyed by that clip's id; a document listed under
                                // three clips yields three inserts. DELETED removes it with a
                                // single call, and MODIFIED entries are not handled in this
                                // section.
                                for (DocumentDto documentDto : mMetaData.getCommonRoomClipDocumentDtos().getCommonRoomClipDocumentDtos()) {
                                    if (documentDto.getActionType().equalsIgnoreCase("ADDED")) {
                                        for (ListDto listDto : documentDto.getClipDtos()) {
                                            CRDocumentDBHelper.getInstance(getApplicationContext()).insertDocumentByClipId(documentDto, listDto.getId());
                                        }
                                    } else if (documentDto.getActionType().equalsIgnoreCase("DELETED")) {
                                        CRDocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(documentDto);
                                    }
                                }
                            }
                               /*CommonRoom*/
                            if (mMetaData.getCommonRoomDtos() != null && mMetaData.getCommonRoomDtos().size() > 0) {
                                for (final CommonRoomDto commonRoomDto : mMetaData.getCommonRoomDtos()) {
                                    // ADDED and DELETED rooms go straight to CommonRoomDBHelper
                                    // with the incoming DTO. Only MODIFIED looks the room up by id
                                    // first.
                                    if (commonRoomDto.getActionType().equalsIgnoreCase("ADDED")) {
                                        CommonRoomDBHelper.getInstance(getApplicationContext()).insertCRContainer(commonRoomDto);
                                    } else if (commonRoomDto.getActionType().equalsIgnoreCase("MODIFIED")) {
                                        CommonRoomDBHelper.getInstance(getApplicationContext()).getContainerById(commonRoomDto.getId(), new IAdxDataManagerCallback() {
                                            @Override
                                            public void onSuccess(Object o) {
                                                // The lookup returns a list, and every stored row
                                                // for the id is deleted before the incoming room is
                                                // inserted once, so several rows under one id end up
                                                // as one. If the lookup reports an error, nothing is
                                                // written for this modification.
                                                List<CommonRoomDto> commonRoomDtos = (List<CommonRoomDto>) o;
                                                for (CommonRoomDto commonRoomDtos1 : commonRoomDtos) {
                                                    CommonRoomDBHelper.getInstance(getApplicationContext()).deleteContainer(commonRoomDtos1);
                                                }
                                                CommonRoomDBHelper.getInstance(getApplicationContext()).insertCRContainer(commonRoomDto);
                                            }

                                            @Override
                                            public void onError(AdxDataError adxDataError) {

                                            }
                                        });
                                    } else if (commonRoomDto.getActionType().equalsIgnoreCase("DELETED")) {
                                        // No lookup is made here; the incoming DTO is passed
                                        // straight to deleteContainer.
                                        CommonRoomDBHelper.getInstance(getApplicationContext()).deleteContainer(commonRoomDto);
                                    }
                                }
                            }
                                /*CommonRoom Users*/
                            if (mMetaData.getCommonRoomUserDtos() != null && mMetaData.getCommonRoomUserDtos().size() > 0) {
                                for (final CommonRoomUserDto commonRoomUserDto : mMetaData.getCommonRoomUserDtos()) {
                                    if (commonRoomUserDto.getActionType().equalsIgnoreCase("ADDED")) {
                                        System.out.println("commonRoomUserDto.getActionType():::::::" + commonRoomUserDto.getActionType());
                                        CRMemberDBHelper.getInstance(getApplicationContext()).insertCRContainer(commonRoomUserDto);
                                    } else if (commonRoomUserDto.getActionType().equalsIgnoreCase("MODIFIED")) {
                                        System.out.println("commonRoomUserDto.getActionType():::::::" + commonRoomUserDto.getActionType());
                                        // Members are looked up by email address, not by an id. A
                                        // found member is replaced, and a member not found is
                                        // inserted, so MODIFIED also creates members missing
                                        // locally.
                                        CRMemberDBHelper.getInstance(getApplicationContext()).getMembersByUserName(commonRoomUserDto.getEmailAddress(), new IAdxDataManagerCallback() {
                                            @Override
                                            public void onSuccess(Object o) {
                                                System.out.println("onSuccess:::::::" + o);
                                                // The stored member returned by the lookup is
                                                // deleted, not the incoming DTO, so the delete acts
                                                // on the local row that was found.
                                                CommonRoomUserDto commonRoomUserDtos = (CommonRoomUserDto) o;
                                                CRMemberDBHelper.getInstance(getApplicationContext()).deleteContainer(commonRoomUserDtos);
                                                CRMemberDBHelper.getInstance(getApplicationContext()).insertCRContainer(commonRoomUserDto);
                                            }

                                            @Override
                                            public void onError(AdxDataError adxDataError) {
                                                System.out.println("onError:::::::" + adxDataError);
                                                CRMemberDBHelper.getInstance(getApplicationContext()).insertCRContainer(commonRoomUserDto);
                                            }
                                        });
                                    } else if (commonRoomUserDto.getActionType().equalsIgnoreCase("DELETED")) {
                                        CRMemberDBHelper.getInstance(getApplicationContext()).deleteContainer(commonRoomUserDto);
                                    }
                                }
                            }
                              /*Clips*/
                            if (mMetaData.getCollectionOfUserClips() != null) {
                                // First pass over the clips: only clips tied to a common room,
                                // meaning the id is present and above zero, are written to the
                                // common-room clip table under that room's id. A null or zero room
                                // id is skipped here, and MODIFIED is not handled in this pass.
                                for (ClipDto clipDto : mMetaData.getCollectionOfUserClips().getClipDtos()) {
                                    if (clipDto.getCommonRoomId() != null && clipDto.getCommonRoomId() > 0) {
                                        if (clipDto.getActionType().equalsIgnoreCase("ADDED")) {
                                            CRListDBHelper.getInstance(getApplicationContext()).insertClip(clipDto, clipDto.getCommonRoomId());
                                        } else if (clipDto.getActionType().equalsIgnoreCase("DELETED")) {
                                            CRListDBHelper.getInstance(getApplicationContext()).deleteSingleClip(clipDto);
                                        }
                                    }
                                }
                            }
                            // This second pass handles the current user's own clips. The branch is
                            // chosen from each clip's own action type.
                            if (mMetaData.getCollectionOfUserClips() != null) {
                                // A clip counts as the user's own only when its user name equals
                                // the stored user name exactly, case included; a null user name is
                                // skipped. A common-room clip that also belongs to the user passes
                                // through both loops and is written to both tables.
                                for (ClipDto clipDto : mMetaData.getCollectionOfUserClips().getClipDtos()) {
                                       /*Clips*/
                                    if (clipDto.getUserName() != null && clipDto.getUserName().equals(TouchDoxApplication.getmUserName())) {
                                        // The branch follows this clip's own action type.
                                        if (clipDto.getActionType().equalsIgnoreCase("ADDED")) {
                                            // ADDED first lists the user's clips by user name. If
                                            // that lookup reports an error, the clip is inserted
                                            // at once; otherwise the lookup by id inside decides.
                                            ClipsDBHelper.getInstance(getApplicationContext()).getAllUserClipsWithByUserName(TouchDoxApplication.getmUserName(), new IAdxDataManagerCallback() {
                                                @Override
                                                public void onSuccess(Object o) {
                                                    ResponseGetAllUserClips responseGetAllUserClips = (ResponseGetAllUserClips) o;
                                                        // The clip is inserted when its id is not found locally.
                                                        ClipsDBHelper.getInstance(getApplicationContext()).getAllUserClipsWithById(clipDto.getId(), new IAdxDataManagerCallback() {
                                                            @Override
                                                            public void onSuccess(Object o) {

                                                            }

                                                            @Override
                                                            public void onError(AdxDataError adxDataError) {
                                                                ClipsDBHelper.getInstance(getApplicationContext()).insertSingleList(clipDto);
                                                            }
                                                        });
                                                }

                                                @Override
                                                public void onError(AdxDataError adxDataError) {
                                                    ClipsDBHelper.getInstance(getApplicationContext()).insertSingleList(clipDto);
                                                }
                                            });
                                        } else if (clipDto.getActionType().equalsIgnoreCase("MODIFIED")) {
                                                // MODIFIED on a clip found locally calls updateClip
                                                // with the whole clip collection held in mMetaData,
                                                // not with this clip alone. A clip not found is
                                                // inserted on its own.
                                                ClipsDBHelper.getInstance(getApplicationContext()).getAllUserClipsWithById(clipDto.getId(), new IAdxDataManagerCallback() {
                                                    @Override
                                                    public void onSuccess(Object o) {
                                                        ClipsDBHelper.getInstance(getApplicationContext()).updateClip(mMetaData.getCollectionOfUserClips());
                                                    }

                                                    @Override
                                                    public void onError(AdxDataError adxDataError) {
                                                        ClipsDBHelper.getInstance(getApplicationContext()).insertSingleList(clipDto);
                                                    }
                                                });
                                        } else if (clipDto.getActionType().equalsIgnoreCase("DELETED")) {
                                                // DELETED removes the clip only when its id is found
                                                // locally.
                                                ClipsDBHelper.getInstance(getApplicationContext()).getAllUserClipsWithById(clipDto.getId(), new IAdxDataManagerCallback() {
                                                    @Override
                                                    public void onSuccess(Object o) {
                                                        ClipsDBHelper.getInstance(getApplicationContext()).deleteSingleClip(clipDto);
                                                    }

                                                    @Override
                                                    public void onError(AdxDataError adxDataError) {

                                                    }
                                                });
                                        }
                                    }
                                }
                            }
                            /*Documents*/
                            if (mMetaData.getDocumentDtos() != null && mMetaData.getDocumentDtos().size() > 0) {
                                // The documents section makes two passes over the same list. The
                                // first copies common-room documents into the common-room table.
                                // The second writes every document, common-room or not, to the
                                // main document table.
                                mUpdatedDocumentDtos = mMetaData.getDocumentDtos();
                                TouchDoxApplication.setmResponseDocumentsAndFolders(null);
                                for (DocumentDto documentDtos1 : mMetaData.getDocumentDtos()) {
                                    // Only ADDED and DELETED are copied for documents with a
                                    // positive common-room id. MODIFIED documents are handled only
                                    // in the second pass.
                                    if (documentDtos1.getCommonRoomId() > 0) {
                                        if (documentDtos1.getActionType().equalsIgnoreCase("ADDED")) {
                                            CRDocumentDBHelper.getInstance(getApplicationContext()).insertDocument(documentDtos1);
                                        } else if (documentDtos1.getActionType().equalsIgnoreCase("DELETED")) {
                                            CRDocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(documentDtos1);
                                        }
                                    }
                                }
                                for (final DocumentDto documentDto : mUpdatedDocumentDtos) {
                                    if (documentDto.getActionType().equalsIgnoreCase("ADDED")) {
                                        // An added document is stored when it is marked
                                        // scan-later; otherwise it is stored only when its upload
                                        // status is 1. For example, scanLater false with
                                        // uploadStatus 0 is not inserted, while scanLater true
                                        // with uploadStatus 0 is.
                                        if (documentDto.isScanLater()) {
                                            DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(documentDto);
                                        } else {
                                            if (documentDto.getUploadStatus() == 1) {
                                                DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(documentDto);
                                            }
                                        }
                                        if (documentDto.isFavourite()) {
                                            File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.FAVORITS_FOLDER.toString() + File.separator + documentDto.getFolderId());
                                            File file = new File(dir + File.separator + FilesUtility.getFileName(documentDto));
                                        }
                                    } else if (documentDto.getActionType().equalsIgnoreCase("MODIFIED")) {
                                        // MODIFIED looks the document up by its valid object id. A
                                        // found document is updated, and a missing one is
                                        // inserted.
                                        DocumentDBHelper.getInstance(getApplicationContext()).getDocumentsById(documentDto.getValidObjectId(), new IAdxDataManagerCallback() {
                                            @Override
                                            public void onSuccess(Object o) {
                                                List<DocumentDto> documentDtoList = (List<DocumentDto>) o;
                                                if (documentDtoList.get(0) != null) {
                                                    // If the stored document has a physical uid that
                                                    // differs from the incoming one, the local cached
                                                    // copies belong to the old file. So the cached file
                                                    // named after the stored name and the image
                                                    // directory named after the stored id are deleted
                                                    // before the row is updated. With equal uids, or no
                                                    // stored uid, the caches are kept.
                                                    if (documentDtoList.get(0).getPhysicalDocumentUid() != null && !documentDtoList.get(0).getPhysicalDocumentUid().equals(documentDto.getPhysicalDocumentUid())) {
                                                        // The leading dot makes the root folder a hidden
                                                        // folder on the device's file system; the cached
                                                        // copy sits under its temp-local-only folder.
                                                        File cachedFile = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + documentDtoList.get(0).getName());
                                                        if (cachedFile.exists()) {
                                                            cachedFile.delete();
                                                        }
                                                        File imageFilesDir = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + documentDtoList.get(0).getId());
                                                        if (imageFilesDir.exists() && imageFilesDir.isDirectory()) {
                                                            // A failure to delete the image directory is only
                                                            // printed, and the row update below still runs.
                                                            try {
                                                                org.apache.commons.io.FileUtils.deleteDirectory(imageFilesDir);
                                                            } catch (IOException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }
                                                }
                                                // updateDocument runs whether or not the caches were
                                                // cleared, so every document found locally receives
                                                // the incoming fields.
                                                DocumentDBHelper.getInstance(getApplicationContext()).updateDocument(documentDto);
                                            }

                                            @Override
                                            public void onError(AdxDataError adxDataError) {
                                                DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(documentDto);
                                            }
                                        });
                                    } else if (documentDto.getActionType().equalsIgnoreCase("DELETED")) {
                                        // DELETED removes the document only when the lookup finds
                                        // it.
                                        DocumentDBHelper.getInstance(getApplicationContext()).getDocumentsById(documentDto.getValidObjectId(), new IAdxDataManagerCallback() {
                                            @Override
                                            public void onSuccess(Object o) {
                                                DocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(documentDto);

                                            }

                                            @Override
                                            public void onError(AdxDataError adxDataError) {

                                            }
                                        });
                                    }
                                }
                            }
                            /*Location*/
                            if (mMetaData.getCollectionOfCoordinate() != null) {
                                List<PhysicalCoordinateDto> physicalCoordinateDto = mMetaData.getCollectionOfCoordinate().getPhysicalCoordinateDtos();
                                if (physicalCoordinateDto.size() > 0) {
                                    // Only the first coordinate group in the list is read, so
                                    // entries in any later group are not applied; an empty list
                                    // skips the section.
                                    for (final PhysicalCoordinateDto_ physicalCoordinateDto_ : physicalCoordinateDto.get(0).getPhysicalCoordinateDtos()) {
                                        if (physicalCoordinateDto_.getActionType().equalsIgnoreCase("ADDED")) {
                                            // As with containers, a failure in the outer lookup by
                                            // user name means the user has no locations, so the
                                            // location is inserted directly.
                                            LocationDBHelper.getInstance(getApplicationContext()).fetchPhysicalCoordinatesByName(TouchDoxApplication.getmUserName(), new IAdxDataManagerCallback() {
                                                @Override
                                                public void onSuccess(Object o) {
                                                    LocationDBHelper.getInstance(getApplicationContext()).fetchPhysicalCoordinatesById(physicalCoordinateDto_.getValidObjectId(), new IAdxDataManagerCallback() {
                                                        @Override
                                                        public void onSuccess(Object o) {

                                                        }

                                                        @Override
                                                        public void onError(AdxDataError adxDataError) {
                                                            // Insert and delete write only the location that
                                                            // was checked.
                                                            LocationDBHelper.getInstance(getApplicationContext()).insertSingleLocation(physicalCoordinateDto_);
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onError(AdxDataError adxDataError) {
                                                    LocationDBHelper.getInstance(getApplicationContext()).insertSingleLocation(physicalCoordinateDto_);
                                                }
                                            });
                                        } else if (physicalCoordinateDto_.getActionType().equalsIgnoreCase("MODIFIED")) {
                                            // MODIFIED on a location found locally calls
                                            // updateLocation with the whole coordinate collection
                                            // from mMetaData. A location not found is inserted on
                                            // its own.
                                            LocationDBHelper.getInstance(getApplicationContext()).fetchPhysicalCoordinatesById(physicalCoordinateDto_.getValidObjectId(), new IAdxDataManagerCallback() {
                                                @Override
                                                public void onSuccess(Object o) {
                                                    LocationDBHelper.getInstance(getApplicationContext()).updateLocation(mMetaData.getCollectionOfCoordinate());

                                                }

                                                @Override
                                                public void onError(AdxDataError adxDataError) {
                                                    LocationDBHelper.getInstance(getApplicationContext()).insertSingleLocation(physicalCoordinateDto_);
                                                }
                                            });
                                        } else if (physicalCoordinateDto_.getActionType().equalsIgnoreCase("DELETED")) {
                                            // DELETED removes the single entry only when its id is
                                            // found.
                                            LocationDBHelper.getInstance(getApplicationContext()).fetchPhysicalCoordinatesById(physicalCoordinateDto_.getValidObjectId(), new IAdxDataManagerCallback() {
                                                @Override
                                                public void onSuccess(Object o) {
                                                    LocationDBHelper.getInstance(getApplicationContext()).deleteSingleLocation(physicalCoordinateDto_);

                                                }

                                                @Override
                                                public void onError(AdxDataError adxDataError) {

                                                }
                                            });
                                        }
                                    }
                                }
                            }
                            /*RegistrationEmail*/
                            if (mMetaData.getRegisterEmailAddressDto() != null) {
                                // Registered addresses are keyed by email id. ADDED inserts only
                                // when no entry exists for that address, DELETED removes only when
                                // one exists, and MODIFIED entries are skipped.
                                mUpdatedRegisteredEmailAddress = mMetaData.getRegisterEmailAddressDto();
                                for (final RegisterEmailAddressListDto updatedEmail : mUpdatedRegisteredEmailAddress.getRegisterEmailAddressListDto()) {
                                    if (updatedEmail.getActionType().equalsIgnoreCase("ADDED")) {
                                        AutoDoxDBHelper.getInstance(getApplicationContext()).getUserAutoDoxListByEmail(updatedEmail.getEmailId(), new IAdxDataManagerCallback() {
                                            @Override
                                            public void onSuccess(Object o) {

                                            }

                                            @Override
                                            public void onError(AdxDataError adxDataError) {
                                                AutoDoxDBHelper.getInstance(getApplicationContext()).insertUserAutoDoxList(updatedEmail);
                                            }
                                        });
                                    } else if (updatedEmail.getActionType().equalsIgnoreCase("DELETED")) {
                                        AutoDoxDBHelper.getInstance(getApplicationContext()).getUserAutoDoxListByEmail(updatedEmail.getEmailId(), new IAdxDataManagerCallback() {
                                            @Override
                                            public void onSuccess(Object o) {
                                                AutoDoxDBHelper.getInstance(getApplicationContext()).deleteRegisterEmailAddressListDto(updatedEmail);
                                            }

                                            @Override
                                            public void onError(AdxDataError adxDataError) {

                                            }
                                        });
                                    }
                                }
                            }
                             /*Tags*/
                            if (mMetaData.getTagDtos() != null && mMetaData.getTagDtos().size() > 0) {
                                mUpdatedTags = mMetaData.getTagDtos();
                                for (final TagDto updateTags : mUpdatedTags) {
                                    if (updateTags.getActionType().equalsIgnoreCase("ADDED")) {
                                        // Tags are looked up by document id only. If a document
                                        // already has tags, the added tag is inserted unless it is
                                        // already among them; other tags are kept.
                                        TagDBHelper.getInstance(getApplicationContext()).getTagsByDocumentId(updateTags.getDocumentId(), new IAdxDataManagerCallback() {
                                            @Override
                                            public void onSuccess(Object o) {
                                                // Only the first row of the returned list is
                                                // checked, and every insert in this section passes 0
                                                // as its first argument.
                                                if (!((List<Tag>) o).get(0).getTags().contains(updateTags.getName())) {
                                                    TagDBHelper.getInstance(getApplicationContext()).insertTag(0, updateTags.getDocumentId(), updateTags.getName());
                                                }
                                            }

                                            @Override
                                            public void onError(AdxDataError adxDataError) {
                                                TagDBHelper.getInstance(getApplicationContext()).insertTag(0, updateTags.getDocumentId(), updateTags.getName());
                                            }
                                        });
                                    } else if (updateTags.getActionType().equalsIgnoreCase("MODIFIED")) {
                                        // MODIFIED updates the tag for the document when tags are
                                        // found for it, and inserts the tag when none are found.
                                        TagDBHelper.getInstance(getApplicationContext()).getTagsByDocumentId(updateTags.getDocumentId(), new IAdxDataManagerCallback() {
                                            @Override
                                            public void onSuccess(Object o) {
                                                TagDBHelper.getInstance(getApplicationContext()).updateTag(updateTags.getDocumentId(), updateTags.getName());

                                            }

                                            @Override
                                            public void onError(AdxDataError adxDataError) {
                                                TagDBHelper.getInstance(getApplicationContext()).insertTag(0, updateTags.getDocumentId(), updateTags.getName());
                                            }
                                        });
                                        TagDBHelper.getInstance(getApplicationContext()).updateTag(updateTags.getDocumentId(), updateTags.getName());
                                    } else if (updateTags.getActionType().equalsIgnoreCase("DELETED")) {
                                        // DELETED removes the named tag from the document only
                                        // when the document has tags stored.
                                        TagDBHelper.getInstance(getApplicationContext()).getTagsByDocumentId(updateTags.getDocumentId(), new IAdxDataManagerCallback() {
                                            @Override
                                            public void onSuccess(Object o) {
                                                TagDBHelper.getInstance(getApplicationContext()).deleteTag(updateTags.getDocumentId(), updateTags.getName());

                                            }

                                            @Override
                                            public void onError(AdxDataError adxDataError) {

                                            }
                                        });
                                    }
                                }
                            }
                            /*Alerts*/
                            if (mMetaData.getCollectionOfAlertDto() != null) {
                                mMetaData.getCollectionOfAlertDto();
                                // Alerts are nested two levels deep, and a null list at either
                                // level is skipped. Each alert is written with no lookup, and
                                // MODIFIED is delete then insert.
                                List<AlertDto> alertDto = mMetaData.getCollectionOfAlertDto().getAlertDtos();
                                if (alertDto != null) {
                                    for (AlertDto alertDto1 : alertDto) {
                                        List<AlertDto_> alertDto_s = alertDto1.getAlertDtos();
                                        if (alertDto_s != null) {
                                            for (final AlertDto_ alertDto_ : alertDto_s) {
                                                if (alertDto_.getActionType().equalsIgnoreCase("ADDED")) {
                                                    AlertDBHelper.getInstance(getApplicationContext()).insertSingleAlert(getApplicationContext(), alertDto_);
                                                } else if (alertDto_.getActionType().equalsIgnoreCase("MODIFIED")) {
                                                    AlertDBHelper.getInstance(getApplicationContext()).deleteAlerts(alertDto_);
                                                    AlertDBHelper.getInstance(getApplicationContext()).insertSingleAlert(getApplicationContext(), alertDto_);
                                                } else if (alertDto_.getActionType().equalsIgnoreCase("DELETED")) {
                                                    AlertDBHelper.getInstance(getApplicationContext()).deleteAlerts(alertDto_);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                             /*Deleted Documents*/
                            if (mMetaData.getDocumentRecyleBinDto() != null) {
                                // Recycle-bin entries are looked up by getId(), not the valid
                                // object id used in other sections. ADDED inserts only when the id
                                // is absent, DELETED removes only when it is present, and MODIFIED
                                // is skipped.
                                for (InactiveDocumantDtos inactiveDto1 : mMetaData.getDocumentRecyleBinDto().getInactiveDocumentDtos()) {
                                    for (final DocumentDto upDelDoc : inactiveDto1.getInactiveDocumentDtos()) {
                                        if (upDelDoc.getActionType().equalsIgnoreCase("ADDED")) {
                                            DeletedDocumnetDBHelper.getInstance(getApplicationContext()).getDeletedDocumentsById(upDelDoc.getId(), new IAdxDataManagerCallback() {
                                                @Override
                                                public void onSuccess(Object o) {
                                                }

                                                @Override
                                                public void onError(AdxDataError adxDataError) {
                                                    DeletedDocumnetDBHelper.getInstance(getApplicationContext()).insertDocument(upDelDoc);
                                                }
                                            });
                                        } else if (upDelDoc.getActionType().equalsIgnoreCase("DELETED")) {
                                            DeletedDocumnetDBHelper.getInstance(getApplicationContext()).getDeletedDocumentsById(upDelDoc.getId(), new IAdxDataManagerCallback() {
                                                @Override
                                                public void onSuccess(Object o) {
                                                    DeletedDocumnetDBHelper.getInstance(getApplicationContext()).deletedDoc(upDelDoc);
                                                }

                                                @Override
                                                public void onError(AdxDataError adxDataError) {
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                            // The pricing plan is a single object, not a list. ADDED inserts it
                            // and MODIFIED updates it, with no lookup first; other action types
                            // leave it unchanged.
                            if (mMetaData.getPricingPlanDto() != null) {
                                if (mMetaData.getPricingPlanDto().getActionType().equalsIgnoreCase("ADDED")) {
                                    PricingPlanDBHelper.getInstance(getApplicationContext()).insertPricingPlan(mMetaData.getPricingPlanDto());
                                } else if (mMetaData.getPricingPlanDto().getActionType().equalsIgnoreCase("MODIFIED")) {
                                    PricingPlanDBHelper.getInstance(getApplicationContext()).updatePricingPlan(mMetaData.getPricingPlanDto());
                                }
                            }
                               /*Update Count*/
                            if (mMetaData.getUpdateCount() != null) {
                                mUpdatedCount = mMetaData.getUpdateCount();
                            }
                            // The count is stored only after every section above has issued its
                            // writes and lookups. For example, a response with count 23 stores 23,
                            // and the next nominee and metadata requests both send 23.
                            if (mMetaData.getUpdateCount() > 0) {
                                TouchDoxApplication.setUpdateCount(mMetaData.getUpdateCount());
                                System.out.println("UpdateCount is ::::" + TouchDoxApplication.getUpdateCount());
                            }
                        }
                    } catch (IOException e) {
                        // Only the Jackson parse in this block can throw IOException. The stack
                        // trace is printed, nothing is applied, and the stored count stays as it
                        // was.
                        e.printStackTrace();
                    }
                }
            }

            // A failed metadata request applies nothing and leaves the stored count unchanged, so
            // the next start sends the same count again.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }


    /**
     * Each intent triggers a nominee sync followed by a full metadata fetch against the current
     * stored count.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // syncUpdateNominee only enqueues its request, so this method returns before any response
        // arrives, and everything after it runs in the Retrofit callbacks.
        syncUpdateNominee();
    }
}
