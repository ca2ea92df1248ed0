/*
 * Mirrors the user's document tree into local SQLite tables and reads it back, as the database
 * side of IMyDoxHelper. The insert methods walk a UserDocumentWithMasterBinDto tree in three
 * parts: common-room containers, regular containers and uncategorized bins. Each container,
 * document, tag and clip goes to its own singleton table helper. The read methods query those
 * helpers through IAdxDataManagerCallback callbacks, collect the results into locals or two shared
 * found-flags, and then answer the caller once. That answer is built right after the helper calls
 * return, so the code relies on each helper invoking its callback before its query method returns.
 */
package com.lansatra.welravik.datamanager.sqlite.helpers;

import android.content.Context;
import android.util.Log;

import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.DataManagerConstants;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.IMyDoxHelper;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.Clip;
import com.lansatra.touchdox.dto.CommonRoomContainerDtos;
import com.lansatra.touchdox.dto.ContainerDto;
import com.lansatra.touchdox.dto.ContainerDto_;
import com.lansatra.touchdox.dto.DocumentDto;
import com.lansatra.touchdox.dto.DocumentDtosWrapper2;
import com.lansatra.touchdox.dto.RequestDocumentAndFolders;
import com.lansatra.touchdox.dto.RequestSearchAll;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.lansatra.touchdox.dto.ResponseSearchAll;
import com.lansatra.touchdox.dto.SearchResult;
import com.lansatra.touchdox.dto.SearchResultDocumants;
import com.lansatra.touchdox.dto.SearchResultDocumants_;
import com.lansatra.touchdox.dto.SearchResultMetadata;
import com.lansatra.touchdox.dto.Tag;
import com.lansatra.touchdox.dto.UnCategorizedBinDto;
import com.lansatra.touchdox.dto.UnCategorizedBinDto_;
import com.lansatra.touchdox.dto.UserDocumentWithMasterBinDto;
import com.lansatra.touchdox.util.Debug;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyDoxDBHelper implements IMyDoxHelper {

    /**
     * Created lazily by getInstance and then kept for the life of the process.
     */
    private static MyDoxDBHelper myDoxDBHelper;
    /**
     * Context from the first getInstance call. It is handed to every table helper, and contexts
     * passed to later getInstance calls are ignored.
     */
    Context context;
    /**
     * Shared across calls to getUserDocumentsWithMasterBinAndPermission: its callbacks set it and
     * the method reads it after them. Only the two known error codes change it, so any other error
     * code leaves the value the previous call left. It starts true.
     */
    boolean isContainerFound = true;
    /**
     * Same lifetime and rules as isContainerFound, but tracks the uncategorized bin lookup.
     */
    boolean isUnCategorizedFound = true;

    /**
     * Private, so the only way to get an instance is getInstance.
     */
    private MyDoxDBHelper(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so two threads racing on first use cannot build two instances. Once the
     * instance exists the argument has no effect: getInstance(a) followed by getInstance(b)
     * returns the helper holding context a both times.
     */
    public synchronized static MyDoxDBHelper getInstance(Context context) {
        if (myDoxDBHelper == null) {
            myDoxDBHelper = new MyDoxDBHelper(context);
        }
        return myDoxDBHelper;
    }


    /**
     * Clears the container, document, tag, clip-mapping and uncategorized tables, plus alerts,
     * locations, pricing plan and search documents. Unlike removeDoxData, it does not touch the
     * common-room container table.
     */
    public void removeAllData() {
        Log.d("MTK", "METHOD START : removeAllData()");
        AlertDBHelper.getInstance(context).removeAllAlerts(context);
        LocationDBHelper.getInstance(context).removeAllLocation();
        PricingPlanDBHelper.getInstance(context).removePricingPlan();

        ContainerDBHelper.getInstance(context).removeAllDocuments(context);

        DocumentDBHelper.getInstance(context).removeAllDocuments(context);

        SearchDocumentDBHelper.getInstance(context).removeAllDocuments(context);

        TagDBHelper.getInstance(context).removeAllTags(context);

        ClipMappingDBHelper.getInstance(context).removeAllClips(context);

        UNCategorizedBinDBHelper.getInstance(context).removeAllUNCategorizedBin(context);
    }

    /**
     * Clears only the tables the insert methods below fill (both container kinds, documents, tags,
     * clip mappings and uncategorized bins), so alerts, locations, pricing plan and search
     * documents are kept.
     */
    public void removeDoxData() {
        Log.d("MTK", "METHOD START : removeDoxData()");

        ContainerDBHelper.getInstance(context).removeAllDocuments(context);

        CommonRoomContainerDBHelper.getInstance(context).removeAllDocuments(context);

        DocumentDBHelper.getInstance(context).removeAllDocuments(context);

        TagDBHelper.getInstance(context).removeAllTags(context);

        ClipMappingDBHelper.getInstance(context).removeAllClips(context);

        UNCategorizedBinDBHelper.getInstance(context).removeAllUNCategorizedBin(context);
    }

    /**
     * Flattens the tree into rows in three passes: common-room containers, then regular
     * containers, then uncategorized bins. A container row is written before its documents, and a
     * document before its tags and clips. Every for-each loop dereferences the list it gets, so a
     * null list at any level ends the walk with a NullPointerException, and nothing here undoes
     * the rows already inserted.
     */
    public void insertDocumentAndFolder(UserDocumentWithMasterBinDto userDocumentWithMasterBinDto, IAdxDataManagerCallback iAdxDataManagerCallback) {
        Log.d("MTK", "METHOD START : insertDocumentAndFolders()");
        //insert common room container and their docs
        CommonRoomContainerDtos commonRoomContainerDtos = userDocumentWithMasterBinDto.getCommonRoomContainerDtos();

        // Common-room documents keep whatever virtualPath they arrived with. The two passes below
        // overwrite it with the folder name.
        List<ContainerDto_> commonRoomContainerList = commonRoomContainerDtos.getContainerDtos();
        for (ContainerDto_ containerDto_ : commonRoomContainerList) {
            CommonRoomContainerDBHelper.getInstance(context).insertContainer(containerDto_);

            List<DocumentDtosWrapper2> documentDtoList = containerDto_.getDocumentDtos();
            for (DocumentDtosWrapper2 documentDtosWrapper2 : documentDtoList) {
                List<DocumentDto> documentDtos = documentDtosWrapper2.getDocumentDtos();
                for (DocumentDto documentDto : documentDtos) {
                    DocumentDBHelper.getInstance(context).insertDocument(documentDto);

                    // Tags arrive as groups, and each name in each group becomes one insertTag
                    // call keyed by folderId, document id and name. A name repeated in two groups
                    // is therefore passed twice.
                    List<Tag> tagList = documentDto.getTags();
                    for (Tag tag : tagList) {
                        List<String> tagNameList = tag.getTags();
                        for (String tagName : tagNameList) {
                            TagDBHelper.getInstance(context).insertTag(documentDto.getFolderId(), documentDto.getId(), tagName);
                        }
                    }
                    // Clip names are flattened the same way but keyed only by the document id.
                    List<Clip> clipList = documentDto.getClips();
                    for (Clip clip : clipList) {
                        List<String> clipNameList = clip.getClips();
                        for (String clipName : clipNameList) {
                            ClipMappingDBHelper.getInstance(context).insertClip(documentDto.getId(), clipName);
                        }
                    }
                }
            }
        }

        // Regular containers sit one level deeper than common-room ones: each outer ContainerDto
        // only groups ContainerDto_ entries, and those entries are what get stored.
        List<ContainerDto> containerDtoList = userDocumentWithMasterBinDto.getContainerDtos();
        for (ContainerDto containerDto : containerDtoList) {
            List<ContainerDto_> containerItemList = containerDto.getContainerDtos();
            for (ContainerDto_ containerDto_ : containerItemList) {
                ContainerDBHelper.getInstance(context).insertContainer(containerDto_);

                List<DocumentDtosWrapper2> documentDtoList = containerDto_.getDocumentDtos();
                for (DocumentDtosWrapper2 documentDtosWrapper2 : documentDtoList) {
                    List<DocumentDto> documentDtos = documentDtosWrapper2.getDocumentDtos();
                    for (DocumentDto documentDto : documentDtos) {
                        // Replaces the incoming virtualPath with the container's name from
                        // getNotNullName before the row is written, so the stored row names the
                        // folder the document was found under.
                        documentDto.setVirtualPath(containerDto_.getNotNullName());
                        DocumentDBHelper.getInstance(context).insertDocument(documentDto);

                        List<Tag> tagList = documentDto.getTags();
                        for (Tag tag : tagList) {
                            List<String> tagNameList = tag.getTags();
                            for (String tagName : tagNameList) {
                                TagDBHelper.getInstance(context).insertTag(documentDto.getFolderId(), documentDto.getId(), tagName);
                            }
                        }
                        List<Clip> clipList = documentDto.getClips();
                        for (Clip clip : clipList) {
                            List<String> clipNameList = clip.getClips();
                            for (String clipName : clipNameList) {
                                ClipMappingDBHelper.getInstance(context).insertClip(documentDto.getId(), clipName);
                            }
                        }
                    }
                }
            }
        }

        // Bins are nested like regular containers. Each bin row is inserted before the
        // quick-upload fix-up and before the bin's own documents.
        List<UnCategorizedBinDto> unCategorizedBinDtoList = userDocumentWithMasterBinDto.getUnCategorizedBinDtos();
        for (final UnCategorizedBinDto unCategorizedBinDto : unCategorizedBinDtoList) {
            List<UnCategorizedBinDto_> unCategorizedBinDto_List = unCategorizedBinDto.getUnCategorizedBinDtos();
            for (final UnCategorizedBinDto_ unCategorizedBinDto_ : unCategorizedBinDto_List) {
                UNCategorizedBinDBHelper.getInstance(context).insertUNCategorizedBin(unCategorizedBinDto_);
                final DocumentDto mDocDto = TouchDoxApplication.getmDocumentDto();
                // Quick-upload fix-up, run only when the application flags a quick upload and
                // holds a current document. It sits inside the per-bin loop, so with three bins it
                // runs three times. If the callbacks run synchronously, the last bin's id is the
                // one left on the local record.
                if (TouchDoxApplication.isQuickUpload() && mDocDto != null) {
                    // Looks up the local-only records sharing the current document's physical id.
                    // A lookup error is ignored, so no fix-up happens in that case.
                    DocumentDBHelperForLocalOnly.getInstance(context).getDocumentsById(mDocDto.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                        @Override
                        public void onSuccess(Object adxBusinessObject) {
                            List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
                            for (final DocumentDto docDto : documentDto) {
                                System.out.println(":::::::::" + docDto.getName());
                                // Rewrites each local-only record with the current user name, this
                                // bin's id and the string "false" in their positions. Every other
                                // argument is copied from the record as it was read.
                                DocumentDBHelperForLocalOnly.getInstance(context).updateDocument(TouchDoxApplication.getmUserName(), docDto
                                                .getName(), String.valueOf(docDto.getCoordinateId()),
                                        String.valueOf(unCategorizedBinDto_.getId()), docDto
                                                .getDocumentType(), docDto.getVirtualPath(), docDto
                                                .getPhysicalDescriptor(), docDto.getClipName(), docDto
                                                .getStatus(), docDto.getTagName(), "false", docDto
                                                .getPhysicalDocumentId(), docDto.getDocumentSize());
                                // Re-reads the records after the update so that the copies pushed
                                // into the main document table carry the new values.
                                DocumentDBHelperForLocalOnly.getInstance(context).getDocumentsById(docDto.getPhysicalDocumentId(),
                                        new IAdxDataManagerCallback() {
                                            @Override
                                            public void onSuccess(Object adxBusinessObject) {
                                                List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
                                                for (final DocumentDto docsDto : documentDto) {
                                                    // Upsert into the main table. If
                                                    // getLocalDocumentsById succeeds,
                                                    // updateLocalDocument is called with the re-read
                                                    // record once per returned match. If it reports an
                                                    // error, the onError branch inserts the record
                                                    // instead.
                                                    DocumentDBHelper.getInstance(context).getLocalDocumentsById(docsDto.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                                                        @Override
                                                        public void onSuccess(Object adxBusinessObject) {
                                                            List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
                                                            for (DocumentDto dto : documentDto) {
                                                                DocumentDBHelper.getInstance(context).updateLocalDocument(docsDto);
                                                            }

                                                        }

                                                        @Override
                                                        public void onError(AdxDataError error) {
                                                            DocumentDBHelper.getInstance(context).insertDocument(docsDto);
                                                        }
                                                    });
                                                }
                                            }

                                            @Override
                                            public void onError(AdxDataError error) {

                                            }
                                        });
                            }
                        }

                        @Override
                        public void onError(AdxDataError error) {

                        }
                    });
                }
                // Bin documents are stored like regular container documents, with virtualPath
                // replaced by the bin's name.
                List<DocumentDtosWrapper2> documentDtosWrapper2List = unCategorizedBinDto_.getDocumentDtos();
                for (DocumentDtosWrapper2 documentDtosWrapper2 : documentDtosWrapper2List) {
                    List<DocumentDto> documentDtoList = documentDtosWrapper2.getDocumentDtos();
                    for (DocumentDto documentDto : documentDtoList) {
                        documentDto.setVirtualPath(unCategorizedBinDto_.getNotNullName());
                        DocumentDBHelper.getInstance(context).insertDocument(documentDto);

                        List<Tag> tagList = documentDto.getTags();
                        for (Tag tag : tagList) {
                            List<String> tagNameList = tag.getTags();
                            for (String tagName : tagNameList) {
                                TagDBHelper.getInstance(context).insertTag(documentDto.getFolderId(), documentDto.getId(), tagName);
                            }
                        }
                        List<Clip> clipList = documentDto.getClips();
                        for (Clip clip : clipList) {
                            List<String> clipNameList = clip.getClips();
                            for (String clipName : clipNameList) {
                                ClipMappingDBHelper.getInstance(context).insertClip(documentDto.getId(), clipName);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same three-pass walk and quick-upload fix-up as insertDocumentAndFolder, starting from the
     * response wrapper. If the wrapper holds no UserDocumentWithMasterBinDto, the first getter
     * chain throws a NullPointerException before anything is written.
     */
    public void insertDocumentAndFolders(ResponseDocumentsAndFolders responseDocumentsAndFolders, IAdxDataManagerCallback iAdxDataManagerCallback) {
        Log.d("MTK", "METHOD START : insertDocumentAndFolders()");

        // Everything below reads from this inner tree; the rest of the response is not consulted.
        UserDocumentWithMasterBinDto userDocumentWithMasterBinDto = responseDocumentsAndFolders.getUserDocumentWithMasterBinDto();

        //insert common room container and their docs
        CommonRoomContainerDtos commonRoomContainerDtos = userDocumentWithMasterBinDto.getCommonRoomContainerDtos();

        List<ContainerDto_> commonRoomContainerList = commonRoomContainerDtos.getContainerDtos();
        for (ContainerDto_ containerDto_ : commonRoomContainerList) {
            CommonRoomContainerDBHelper.getInstance(context).insertContainer(containerDto_);

            List<DocumentDtosWrapper2> documentDtoList = containerDto_.getDocumentDtos();
            for (DocumentDtosWrapper2 documentDtosWrapper2 : documentDtoList) {
                List<DocumentDto> documentDtos = documentDtosWrapper2.getDocumentDtos();
                for (DocumentDto documentDto : documentDtos) {
                    DocumentDBHelper.getInstance(context).insertDocument(documentDto);

                    List<Tag> tagList = documentDto.getTags();
                    for (Tag tag : tagList) {
                        List<String> tagNameList = tag.getTags();
                        for (String tagName : tagNameList) {
                            TagDBHelper.getInstance(context).insertTag(documentDto.getFolderId(), documentDto.getId(), tagName);
                        }
                    }
                    List<Clip> clipList = documentDto.getClips();
                    for (Clip clip : clipList) {
                        List<String> clipNameList = clip.getClips();
                        for (String clipName : clipNameList) {
                            ClipMappingDBHelper.getInstance(context).insertClip(documentDto.getId(), clipName);
                        }
                    }
                }
            }
        }

        List<ContainerDto> containerDtoList = userDocumentWithMasterBinDto.getContainerDtos();
        for (ContainerDto containerDto : containerDtoList) {
            List<ContainerDto_> containerItemList = containerDto.getContainerDtos();
            for (ContainerDto_ containerDto_ : containerItemList) {
                ContainerDBHelper.getInstance(context).insertContainer(containerDto_);

                List<DocumentDtosWrapper2> documentDtoList = containerDto_.getDocumentDtos();
                for (DocumentDtosWrapper2 documentDtosWrapper2 : documentDtoList) {
                    List<DocumentDto> documentDtos = documentDtosWrapper2.getDocumentDtos();
                    for (DocumentDto documentDto : documentDtos) {
                        // As in the single-tree method, the container's name replaces the
                        // document's virtualPath before the insert.
                        documentDto.setVirtualPath(containerDto_.getNotNullName());
                        DocumentDBHelper.getInstance(context).insertDocument(documentDto);

                        List<Tag> tagList = documentDto.getTags();
                        for (Tag tag : tagList) {
                            List<String> tagNameList = tag.getTags();
                            for (String tagName : tagNameList) {
                                TagDBHelper.getInstance(context).insertTag(documentDto.getFolderId(), documentDto.getId(), tagName);
                            }
                        }
                        List<Clip> clipList = documentDto.getClips();
                        for (Clip clip : clipList) {
                            List<String> clipNameList = clip.getClips();
                            for (String clipName : clipNameList) {
                                ClipMappingDBHelper.getInstance(context).insertClip(documentDto.getId(), clipName);
                            }
                        }
                    }
                }
            }
        }

        // Each bin row goes in before its documents and before the quick-upload fix-up, as above.
        List<UnCategorizedBinDto> unCategorizedBinDtoList = userDocumentWithMasterBinDto.getUnCategorizedBinDtos();
        for (final UnCategorizedBinDto unCategorizedBinDto : unCategorizedBinDtoList) {
            List<UnCategorizedBinDto_> unCategorizedBinDto_List = unCategorizedBinDto.getUnCategorizedBinDtos();
            for (final UnCategorizedBinDto_ unCategorizedBinDto_ : unCategorizedBinDto_List) {
                UNCategorizedBinDBHelper.getInstance(context).insertUNCategorizedBin(unCategorizedBinDto_);
                final DocumentDto mDocDto = TouchDoxApplication.getmDocumentDto();
                // Runs once per bin entry whenever a quick upload with a current document is
                // flagged, exactly as in insertDocumentAndFolder.
                if (TouchDoxApplication.isQuickUpload() && mDocDto != null) {
                    DocumentDBHelperForLocalOnly.getInstance(context).getDocumentsById(mDocDto.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                        @Override
                        public void onSuccess(Object adxBusinessObject) {
                            List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
                            for (final DocumentDto docDto : documentDto) {
                                System.out.println(":::::::::" + docDto.getName());
                                // The record is stamped with this bin's id and "false", with its
                                // remaining fields copied unchanged.
                                DocumentDBHelperForLocalOnly.getInstance(context).updateDocument(TouchDoxApplication.getmUserName(), docDto
                                                .getName(), String.valueOf(docDto.getCoordinateId()),
                                        String.valueOf(unCategorizedBinDto_.getId()), docDto
                                                .getDocumentType(), docDto.getVirtualPath(), docDto
                                                .getPhysicalDescriptor(), docDto.getClipName(), docDto
                                                .getStatus(), docDto.getTagName(), "false", docDto
                                                .getPhysicalDocumentId(), docDto.getDocumentSize());
                                DocumentDBHelperForLocalOnly.getInstance(context).getDocumentsById(docDto.getPhysicalDocumentId(),
                                        new IAdxDataManagerCallback() {
                                            @Override
                                            public void onSuccess(Object adxBusinessObject) {
                                                List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
                                                for (final DocumentDto docsDto : documentDto) {
                                                    // Updates when the main table lookup succeeds and
                                                    // inserts when that lookup reports an error.
                                                    DocumentDBHelper.getInstance(context).getLocalDocumentsById(docsDto.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                                                        @Override
                                                        public void onSuccess(Object adxBusinessObject) {
                                                            List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
                                                            for (DocumentDto dto : documentDto) {
                                                                DocumentDBHelper.getInstance(context).updateLocalDocument(docsDto);
                                                            }

                                                        }

                                                        @Override
                                                        public void onError(AdxDataError error) {
                                                            DocumentDBHelper.getInstance(context).insertDocument(docsDto);
                                                        }
                                                    });
                                                }
                                            }

                                            @Override
                                            public void onError(AdxDataError error) {

                                            }
                                        });
                            }
                        }

                        @Override
                        public void onError(AdxDataError error) {

                        }
                    });
                }
                List<DocumentDtosWrapper2> documentDtosWrapper2List = unCategorizedBinDto_.getDocumentDtos();
                for (DocumentDtosWrapper2 documentDtosWrapper2 : documentDtosWrapper2List) {
                    List<DocumentDto> documentDtoList = documentDtosWrapper2.getDocumentDtos();
                    for (DocumentDto documentDto : documentDtoList) {
                        // Bin documents take the bin's name as virtualPath before they are stored.
                        documentDto.setVirtualPath(unCategorizedBinDto_.getNotNullName());
                        DocumentDBHelper.getInstance(context).insertDocument(documentDto);

                        List<Tag> tagList = documentDto.getTags();
                        for (Tag tag : tagList) {
                            List<String> tagNameList = tag.getTags();
                            for (String tagName : tagNameList) {
                                TagDBHelper.getInstance(context).insertTag(documentDto.getFolderId(), documentDto.getId(), tagName);
                            }
                        }
                        List<Clip> clipList = documentDto.getClips();
                        for (Clip clip : clipList) {
                            List<String> clipNameList = clip.getClips();
                            for (String clipName : clipNameList) {
                                ClipMappingDBHelper.getInstance(context).insertClip(documentDto.getId(), clipName);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the tree the insert methods stored, for the user named in the request, and reports
     * it through one callback. onError with NO_CONTENT_IN_DB_ERROR_CODE is sent only when both
     * found-flags end up false; otherwise onSuccess gets a ResponseDocumentsAndFolders.
     */
    @Override
    public void getUserDocumentsWithMasterBinAndPermission(Object[] restParams, IAdxDataManagerCallback iAdxDataManagerCallback) {
        Log.d("MTK", "METHOD START : getUserDocumentsWithMasterBinAndPermission()");

        // Filled by the three callbacks below. Each section's setter is reached only when that
        // lookup succeeds.
        final UserDocumentWithMasterBinDto userDocumentWithMasterBinDto = new UserDocumentWithMasterBinDto();

        // restParams[1] must hold the RequestDocumentAndFolders; any other type throws
        // ClassCastException here. All three lookups use the user name from its query spec.
        final RequestDocumentAndFolders documentAndFolders = (RequestDocumentAndFolders) restParams[1];
        // One-element array, because the anonymous callback may capture only effectively final
        // locals. It lets the common-room callback record success for the public-folder callback
        // to read. The common-room lookup follows.
        final boolean[] commonRoomFound = {false};
        //CommonRoom folder
        CommonRoomContainerDBHelper.getInstance(context).getContainerByUserName(documentAndFolders.getUserNameQuerySpec().getUserName(), new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object adxBusinessObject) {
                CommonRoomContainerDtos commonRoomContainerDtoList = (CommonRoomContainerDtos) adxBusinessObject;
                userDocumentWithMasterBinDto.setCommonRoomContainerDtos(commonRoomContainerDtoList);
                isContainerFound = true;
                commonRoomFound[0] = true;
            }

            @Override
            public void onError(AdxDataError error) {
                // Both known error codes mean no common-room containers. Any other code leaves
                // isContainerFound at its earlier value.
                if (error.getErrorCode() == AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE) {
                    isContainerFound = false;
                } else if (error.getErrorCode() == AdxErrorCodeType.DB_ERROR_COMMON_CODE) {
                    isContainerFound = false;
                }
            }
        });

        //public folder
        ContainerDBHelper.getInstance(context).getContainerByUserName(documentAndFolders.getUserNameQuerySpec().getUserName(), new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object adxBusinessObject) {
                List<ContainerDto> containerDtoList = (List<ContainerDto>) adxBusinessObject;
                userDocumentWithMasterBinDto.setContainerDtos(containerDtoList);
                isContainerFound = true;
            }

            @Override
            public void onError(AdxDataError error) {
                // Folds the two container lookups into one flag: a public-folder miss keeps the
                // flag true if common-room containers were found. For example, common room
                // succeeds and public returns NO_CONTENT: the flag stays true. If both return
                // NO_CONTENT, it is false.
                if (error.getErrorCode() == AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE) {
                    isContainerFound = commonRoomFound[0];
                } else if (error.getErrorCode() == AdxErrorCodeType.DB_ERROR_COMMON_CODE) {
                    isContainerFound = commonRoomFound[0];
                }
            }
        });

        //UnCategorized folder
        UNCategorizedBinDBHelper.getInstance(context).getUNCategorizedBinByUserName(documentAndFolders.getUserNameQuerySpec().getUserName(), new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object adxBusinessObject) {
                List<UnCategorizedBinDto> unCategorizedBinDtoList = (List<UnCategorizedBinDto>) adxBusinessObject;
                userDocumentWithMasterBinDto.setUnCategorizedBinDtos(unCategorizedBinDtoList);
                isUnCategorizedFound = true;
            }

            @Override
            public void onError(AdxDataError error) {
                // Same two codes as the container lookups; any other code leaves
                // isUnCategorizedFound unchanged from before.
                if (error.getErrorCode() == AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE) {
                    isUnCategorizedFound = false;
                } else if (error.getErrorCode() == AdxErrorCodeType.DB_ERROR_COMMON_CODE) {
                    isUnCategorizedFound = false;
                }
            }
        });
        // Relies on all three callbacks having run already. Trace: common room and public both
        // return NO_CONTENT, and uncategorized succeeds. That gives isContainerFound false and
        // isUnCategorizedFound true, so the caller gets success holding only the uncategorized
        // bins.
        if (!isContainerFound && !isUnCategorizedFound) {
            AdxDataError error = new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
            error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
            iAdxDataManagerCallback.onError(error);
        } else {
            // Sections whose lookups failed are never set on the DTO here, so a successful
            // response can still lack the container or bin lists.
            ResponseDocumentsAndFolders responseDocumentsAndFolders = new ResponseDocumentsAndFolders();
            responseDocumentsAndFolders.setUserDocumentWithMasterBinDto(userDocumentWithMasterBinDto);
            iAdxDataManagerCallback.onSuccess(responseDocumentsAndFolders);
        }
    }

    @Override
    public void getAllUserClipsWithIdAndName(Object[] restParams, IAdxDataManagerCallback iAdxDataManagerCallback) {
        Log.d("MTK", "METHOD START : getAllUserClipsWithIdAndName()");

    }

    @Override
    public void fetchPhysicalCoordinates(Object[] restParams, IAdxDataManagerCallback iAdxDataManagerCallback) {
        Log.d("MTK", "METHOD START : fetchPhysicalCoordinates()");
    }

    /**
     * Runs the search text against containers, documents, tags, clips and locations and merges the
     * hits into one flat list. A failing source is only logged, so the caller always gets
     * onSuccess, with an empty list if every source fails.
     */
    @Override
    public void searchAll(final Object[] restParams, final IAdxDataManagerCallback iAdxDataManagerCallback) {
        Log.d("MTK", "METHOD START : searchAll()");

        // restParams[1] must be a RequestSearchAll. Its search text is passed unchanged to each of
        // the five helpers.
        RequestSearchAll requestSearchAll = (RequestSearchAll) restParams[1];
        String searchText = requestSearchAll.getDocumentSearchQuery().getSearchCriteria().getSearchText();
        // Result order follows the calls: container hits first, then the pooled document and tag
        // hits, then clips, then locations.
        final List<SearchResultDocumants_> rootCollectorList = new ArrayList<SearchResultDocumants_>();

        ContainerDBHelper.getInstance(context).search(searchText, new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object adxBusinessObject) {
                List<SearchResultDocumants_> searchResultDocumantsList = (List<SearchResultDocumants_>) adxBusinessObject;
                rootCollectorList.addAll(searchResultDocumantsList);
            }

            @Override
            public void onError(AdxDataError error) {
                Debug.log(error.getErrorCode() + ":" + error.getErrorMessage());
            }
        });

        // Document and tag hits are pooled in a HashSet, so an entry matched by both appears once,
        // as judged by the equals and hashCode of SearchResultDocumants_. For example, documents
        // [B, C] and tags [C, D] give three entries, not four. Their order within the pool is
        // whatever the set yields.
        final Set<SearchResultDocumants_> documentsSet = new HashSet<>();
        DocumentDBHelper.getInstance(context).search(searchText, new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object adxBusinessObject) {
                List<SearchResultDocumants_> searchResultDocumantsList = (List<SearchResultDocumants_>) adxBusinessObject;
                documentsSet.addAll(searchResultDocumantsList);
            }

            @Override
            public void onError(AdxDataError error) {
                Debug.log(error.getErrorCode() + ":" + error.getErrorMessage());
            }
        });

        TagDBHelper.getInstance(context).search(searchText, new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object adxBusinessObject) {
                List<SearchResultDocumants_> searchResultDocumantsList = (List<SearchResultDocumants_>) adxBusinessObject;
                documentsSet.addAll(searchResultDocumantsList);
            }

            @Override
            public void onError(AdxDataError error) {
                Debug.log(error.getErrorCode() + ":" + error.getErrorMessage());
            }
        });
        // Added after the tag search and before clips, so the pooled hits sit between container
        // and clip hits. Clip and location hits are appended without merging, so they can repeat
        // entries already listed.
        rootCollectorList.addAll(documentsSet);

        ClipsDBHelper.getInstance(context).search(searchText, new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object adxBusinessObject) {
                List<SearchResultDocumants_> searchResultDocumantsList = (List<SearchResultDocumants_>) adxBusinessObject;
                rootCollectorList.addAll(searchResultDocumantsList);
            }

            @Override
            public void onError(AdxDataError error) {
                Debug.log(error.getErrorCode() + ":" + error.getErrorMessage());
            }
        });

        LocationDBHelper.getInstance(context).search(searchText, new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object adxBusinessObject) {
                List<SearchResultDocumants_> searchResultDocumantsList = (List<SearchResultDocumants_>) adxBusinessObject;
                rootCollectorList.addAll(searchResultDocumantsList);
            }

            @Override
            public void onError(AdxDataError error) {
                Debug.log(error.getErrorCode() + ":" + error.getErrorMessage());
            }
        });

        // Wraps the list in the response shape: one SearchResult with a fresh, empty metadata
        // object and a single SearchResultDocumants holding every hit.
        ResponseSearchAll responseSearchAll = new ResponseSearchAll();
        SearchResult searchResult = new SearchResult();
        SearchResultMetadata searchResultMetadata = new SearchResultMetadata();
        searchResult.setSearchResultMetadata(searchResultMetadata);

        List<SearchResultDocumants> searchResultDocumentsList = new ArrayList<SearchResultDocumants>();
        SearchResultDocumants searchResultDocumants = new SearchResultDocumants();
        searchResultDocumants.setSearchResultDocuments(rootCollectorList);
        searchResultDocumentsList.add(searchResultDocumants);
        searchResult.setSearchResultDocuments(searchResultDocumentsList);
        responseSearchAll.setSearchResult(searchResult);

        // Called exactly once, after all five searches, whichever of them failed.
        iAdxDataManagerCallback.onSuccess(responseSearchAll);
    }
}
