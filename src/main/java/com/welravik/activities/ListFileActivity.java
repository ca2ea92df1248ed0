/*
 * Fills the FolderFileActivity hooks for one list. getScreenTitle reads the selected list from the
 * intent, and loadDocuments then filters the user's cached documents by that list's name. The
 * title hook has to run before loadDocuments, because mSelectedList is set only there.
 */
package com.welravik.activities;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.Clip;
import com.lansatra.touchdox.dto.MixedDto;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.welravik.dto.DocumentDto;

import java.util.ArrayList;
import java.util.List;

/**
 * The documents of one list (the "mSelectedList" extra), taken from the user's cached documents
 * whose lists carry that name. Highly secured documents stay out, as on the folder screen's list
 * views.
 */
public class ListFileActivity extends FolderFileActivity {

    private MixedDto mSelectedList;

    @Override
    protected String getScreenTitle() {
        // Requires the launching intent to carry extras; a bundle without this key leaves both the
        // title and the document list empty.
        mSelectedList = getIntent().getExtras().getParcelable("mSelectedList");
        return mSelectedList != null ? mSelectedList.getNotNullName() : "";
    }

    @Override
    protected List<DocumentDto> loadDocuments() {
        final List<DocumentDto> documents = new ArrayList<>();
        if (mSelectedList == null) {
            return documents;
        }
        // The matches are gathered through the callback into the local list that is returned
        // afterwards, so they are there only if onSuccess runs before the helper returns; onError
        // leaves the list empty.
        DocumentDBHelper.getInstance(this).getDocumentsByUserName(TouchDoxApplication.getmUserName(), new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object result) {
                for (DocumentDto documentDto : (List<DocumentDto>) result) {
                    // The comparison ignores case, so "high" is excluded too, while documents
                    // without a security level are kept.
                    if (documentDto.getSecurityLevel() != null && documentDto.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                        continue;
                    }
                    for (Clip clip : documentDto.getClips()) {
                        // One matching clip is enough, and break stops at the first one, so a
                        // document is added once even when several of its clips name the list.
                        if (clip.getClips().contains(mSelectedList.getNotNullName())) {
                            documents.add(documentDto);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(AdxDataError adxDataError) {
            }
        });
        return documents;
    }

    /**
     * The cached documents are the whole answer here.
     */
    @Override
    protected void fetchDocuments() {
    }
}
