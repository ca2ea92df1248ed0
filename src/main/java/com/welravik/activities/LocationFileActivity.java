/*
 * Follows the same hook pattern as the list screen: getScreenTitle stores the selected location,
 * loadDocuments keeps the cached documents whose coordinate id equals its object id, and
 * fetchDocuments stays empty. Unlike the list screen, no security-level filter is applied.
 */
package com.welravik.activities;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.welravik.dto.DocumentDto;
import com.welravik.dto.PhysicalCoordinateDto_;

import java.util.ArrayList;
import java.util.List;

/**
 * The documents kept at one physical location (the "mSelectedLocation" extra), taken from the
 * user's cached documents by their coordinate id.
 */
public class LocationFileActivity extends FolderFileActivity {

    private PhysicalCoordinateDto_ mSelectedLocation;

    @Override
    protected String getScreenTitle() {
        mSelectedLocation = getIntent().getExtras().getParcelable("mSelectedLocation");
        return mSelectedLocation != null ? mSelectedLocation.getNotNullName() : "";
    }

    @Override
    protected List<DocumentDto> loadDocuments() {
        final List<DocumentDto> documents = new ArrayList<>();
        // Without the extra the screen shows no documents rather than all of them.
        if (mSelectedLocation == null) {
            return documents;
        }
        // Results arrive through the callback into the returned list; onError leaves that list
        // empty.
        DocumentDBHelper.getInstance(this).getDocumentsByUserName(TouchDoxApplication.getmUserName(), new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object result) {
                for (DocumentDto documentDto : (List<DocumentDto>) result) {
                    if (documentDto.getCoordinateId() == mSelectedLocation.getValidObjectId()) {
                        documents.add(documentDto);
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
