/*
 * Stores and reads uncategorized bin rows, both as a client of the app's content provider and as
 * the table-level code that runs SQL for it. Callers obtain the singleton and then insert a bin
 * DTO, clear the table, or fetch bins. The fetch methods walk a cursor, build one
 * UnCategorizedBinDto_ per row, ask DocumentDBHelper and DirtyDocumentDBHelper for that bin's
 * documents, and hand results to an IAdxDataManagerCallback instead of returning them. The insert,
 * delete, update and query overrides take the provider's database and request Uri, act on this
 * table, and notify observers of the affected Uri so open cursors can refresh. The context
 * captured by the first getInstance call is shared by every later caller.
 */
package com.welravik.datamanager.sqlite.helpers;

import com.lansatra.welravik.datamanager.sqlite.helpers.IAdxDBHelper;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.DataManagerConstants;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.ICategorizedBinHelper;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.DocumentDtosWrapper2;
import com.welravik.dto.UnCategorizedBinDto;
import com.welravik.dto.UnCategorizedBinDto_;
import com.lansatra.touchdox.util.Debug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves two roles: ICategorizedBinHelper for data-manager callers, and IAdxDBHelper for the
 * per-table insert, delete, update and query work. The fetch methods report every outcome through
 * exactly one of the callback's onSuccess or onError calls.
 */
public class UNCategorizedBinDBHelper implements ICategorizedBinHelper, IAdxDBHelper {
    /**
     * Lazily created by getInstance. Holds the context from the first call for the life of the
     * process.
     */
    private static UNCategorizedBinDBHelper instance;
    /**
     * Derived from the table-name enum. The same string feeds CREATE_TABLE and every SQL override,
     * so a rename only has to happen in the enum.
     */
    private static final String TABLE_NAME = AdxSqliteConstants.TableName.UNCATEGORIZED_BIN.toString();
    /**
     * Autoincrement primary key assigned by SQLite. The single-row Uri's id segment is compared
     * against this column in delete, update and query, and insertUNCategorizedBin returns its
     * value.
     */
    public static final String COL_LOCAL_ID = "localId";
    public static final String COL_NAME = "name";
    public static final String COL_DOCUMENT_COUNT = "document_count";
    /**
     * Bin id, kept separate from localId. The document lookups and getUNCategorizedBinById select
     * on this column, not on localId.
     */
    public static final String COL_ID = "id";
    /**
     * Stored as INTEGER. The read methods treat a bin as nominee only when the value is exactly 1,
     * so a NULL or any other number reads back as false.
     */
    public static final String COL_IS_NOMINEE_CONTAINER = "isNomineeContainer";
    public static final String COL_USERNAME = "userName";
    public static final String COL_SYNC_STATUS = "sync_status";
    /**
     * The read methods look columns up by the COL_ names, so any column renamed here must also be
     * renamed in those constants. If it is not, getColumnIndex returns -1 and the cursor read
     * fails.
     */
    public   final static String CREATE_TABLE = " CREATE TABLE "
            + UNCategorizedBinDBHelper.TABLE_NAME
            + " (localId INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, document_count INTEGER, id INTEGER, isNomineeContainer INTEGER, userName TEXT, sync_status TEXT);";
    private static HashMap<String, String> UNCATEGORIZED_BIN_PROJECTION_MAP;

    Context context;

    /**
     * Private so that instances come only through getInstance.
     */
    private UNCategorizedBinDBHelper(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that two threads racing on the first call still create a single instance. A
     * context passed on any later call is ignored.
     */
    public static synchronized UNCategorizedBinDBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UNCategorizedBinDBHelper(context);
        }

        return instance;
    }

    /**
     * Maps the DTO's name, id, nominee flag and user name to columns and inserts them through the
     * resolver. localId is left for SQLite to assign. The return value is the new row's localId,
     * taken from the last path segment of the returned Uri. For example, if the insert override
     * produced row 7, the Uri ends in /7 and this method returns 7.
     */
    public   long insertUNCategorizedBin(UnCategorizedBinDto_ unCategorizedBinDto) {

        /** initializing the values of unCategorized bin */
        Log.d("MTK", "METHOD START : insertUNCategorizedBin()");
        ContentValues values = new ContentValues();
        values.put(UNCategorizedBinDBHelper.COL_NAME, unCategorizedBinDto.getName());
        values.put(UNCategorizedBinDBHelper.COL_ID, unCategorizedBinDto.getId());
        // The boolean goes into ContentValues as a Boolean, and SQLite stores it as 1 or 0. That
        // matches the "== 1" test used on reads.
        values.put(UNCategorizedBinDBHelper.COL_IS_NOMINEE_CONTAINER, unCategorizedBinDto.isNomineeUnCategorizedBin());
        values.put(UNCategorizedBinDBHelper.COL_USERNAME, unCategorizedBinDto.getUserName());

        // storing the document count of the first wrapper
        if (unCategorizedBinDto.getDocumentDtos() != null) {
            if (unCategorizedBinDto.getDocumentDtos().size() > 0) {
                values.put(UNCategorizedBinDBHelper.COL_DOCUMENT_COUNT, unCategorizedBinDto.getDocumentDtos().get(0)
                        .getDocumentDtos().size());
            }
        }


        ContentResolver resolver = context.getContentResolver();
        Uri insertUri = resolver.insert(AdxSqliteContentProvider.UNCATEGORIZED_BIN_CONTENT_URI, values);
        long insertedId = ContentUris.parseId(insertUri);
        return insertedId;
    }

    /**
     * Passing a null selection and null args deletes every row in the table. Returns the number of
     * rows removed. This method uses the context given here rather than the stored one.
     */
    public int removeAllUNCategorizedBin(Context context) {
        Log.d("MTK", "METHOD START : removeAllUNCategorizedBin()");
        ContentResolver resolver = context.getContentResolver();
        return resolver.delete(AdxSqliteContentProvider.UNCATEGORIZED_BIN_CONTENT_URI, null, null);
    }

    /**
     * Selects rows whose userName equals nomineeId, passed as a bound argument. For each row it
     * fills a DTO and requests that bin's documents by its id. Compared with the other fetch
     * methods, it adds no dirty documents, does not remove repeats, and does not read
     * document_count.
     */
    public void getUNCategorizedBinByUserNameForNom(String nomineeId, final IAdxDataManagerCallback callback) {
        Log.d("MTK", "METHOD START : getUNCategorizedBinByUserName()");
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(AdxSqliteContentProvider.UNCATEGORIZED_BIN_CONTENT_URI, null,
                UNCategorizedBinDBHelper.COL_USERNAME + "=?", new String[]{String.valueOf(nomineeId)}, null);
        if (cursor != null) {
            // moveToFirst returns false for an empty cursor. That case is sent to the else branch
            // and reported as a no-content error.
            if (cursor.moveToFirst()) {
                // Create Adx Document Dtos using the data received from database.
                final List<UnCategorizedBinDto_> unCategorizedBinDtos = new ArrayList<UnCategorizedBinDto_>();
                do {
                    // Declared final so the anonymous callback below can attach the documents to
                    // this row's DTO.
                    final UnCategorizedBinDto_ dto = new UnCategorizedBinDto_();
                    dto.setName(cursor.getString(cursor.getColumnIndex(UNCategorizedBinDBHelper.COL_NAME)));
                    dto.setId(cursor.getLong(cursor.getColumnIndex(UNCategorizedBinDBHelper.COL_ID)));
                    dto.setUserName(cursor.getString(cursor.getColumnIndex(UNCategorizedBinDBHelper.COL_USERNAME)));
                    dto.setNomineeUnCategorizedBin((cursor.getInt(cursor
                            .getColumnIndex(UNCategorizedBinDBHelper.COL_IS_NOMINEE_CONTAINER)) == 1));
                    /** getting all the documents for un categorized bin */
                    DocumentDBHelper.getInstance(context).getDocumentsByUnCategorizedBinId(dto.getId(),
                            new IAdxDataManagerCallback() {
                                @Override
                                public void onSuccess(Object object) {
                                    List<DocumentDto> documentDtos = (List<DocumentDto>) object;
                                    List<DocumentDto> validdocumentDtos = new ArrayList<DocumentDto>();
                                    List<DocumentDtosWrapper2> docDtosWrappers = new ArrayList<DocumentDtosWrapper2>();
                                    for (DocumentDto documentDto : documentDtos) {
                                        // Keeps only documents with commonRoomId of zero or less.
                                        // A document with commonRoomId 0 is kept, and one with 12
                                        // is dropped.
                                        if (!(documentDto.getCommonRoomId() > 0)) {
                                            validdocumentDtos.add(documentDto);
                                        }
                                    }
                                    DocumentDtosWrapper2 docDtosWrapper = new DocumentDtosWrapper2();
                                    docDtosWrapper.setDocumentDtos(validdocumentDtos);
                                    docDtosWrappers.add(docDtosWrapper);
                                    // The DTO gets a fresh single-element wrapper list, so each
                                    // bin holds exactly one wrapper from this lookup.
                                    dto.setDocumentDtos(docDtosWrappers);

                                }

                                @Override
                                public void onError(AdxDataError error) {
                                    // On a lookup error the bin still gets one wrapper, holding an
                                    // empty document list. Callers can therefore read the first
                                    // wrapper without a null check. The error itself is only
                                    // logged.
                                    List<DocumentDto> documentDtos = new ArrayList<DocumentDto>();
                                    List<DocumentDtosWrapper2> docDtosWrappers = new ArrayList<DocumentDtosWrapper2>();
                                    DocumentDtosWrapper2 docDtosWrapper = new DocumentDtosWrapper2();
                                    docDtosWrapper.setDocumentDtos(documentDtos);
                                    docDtosWrappers.add(docDtosWrapper);
                                    dto.setDocumentDtos(docDtosWrappers);
                                    Debug.log(error.getErrorCode() + ":" + error.getErrorMessage());

                                }
                            });
                    unCategorizedBinDtos.add(dto);
                } while (cursor.moveToNext());
                // The cursor is closed before the callback runs, so the caller's work does not
                // keep it open.
                cursor.close();

                // Now Build the Document Dto Wrapper
                UnCategorizedBinDto binDto = new UnCategorizedBinDto();
                binDto.setUnCategorizedBinDtos(unCategorizedBinDtos);
                List<UnCategorizedBinDto> uNCategorizedBinDtoWrappers = new ArrayList<UnCategorizedBinDto>();
                uNCategorizedBinDtoWrappers.add(binDto);
                callback.onSuccess(uNCategorizedBinDtoWrappers);
            } else {
                // An empty result still owns a cursor, so it is closed here before the no-content
                // error is reported.
                cursor.close();
                /** no mydox catch , documents are cleared */
                AdxDataError error = new AdxDataError();

                error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
                error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
                callback.onError(error);
            }
        } else/** has thrown an error */
        {
            // A null cursor from the resolver is reported as a general database error. There is no
            // cursor to close in this branch.
            AdxDataError error = new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            callback.onError(error);
        }

    }

    /**
     * Queries every row in the table, with no selection. For each row it reads document_count as
     * well as the other fields. It then starts two lookups, first the stored documents and then
     * the dirty documents, and each lookup appends one wrapper to that row's list. The callback
     * receives the same list-of-one shape as getUNCategorizedBinByUserNameForNom.
     */
    public void getUNCategorizedBinByUserName(String userName, final IAdxDataManagerCallback callback) {
        Log.d("MTK", "METHOD START : getUNCategorizedBinByUserName()");
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(AdxSqliteContentProvider.UNCATEGORIZED_BIN_CONTENT_URI, null,
                null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Create Adx Document Dtos using the data received from database.
                final List<UnCategorizedBinDto_> unCategorizedBinDtos = new ArrayList<UnCategorizedBinDto_>();
                do {
                    final UnCategorizedBinDto_ dto = new UnCategorizedBinDto_();
                    // Created per row, so wrappers appended by one bin's lookups never land in
                    // another bin's list.
                    List<DocumentDtosWrapper2> docDtoWrapperList = new ArrayList<DocumentDtosWrapper2>();
                    dto.setName(cursor.getString(cursor.getColumnIndex(UNCategorizedBinDBHelper.COL_NAME)));
                    dto.setId(cursor.getLong(cursor.getColumnIndex(UNCategorizedBinDBHelper.COL_ID)));
                    dto.setUserName(cursor.getString(cursor.getColumnIndex(UNCategorizedBinDBHelper.COL_USERNAME)));
                    // getLong on a NULL column returns 0, so bins inserted without wrappers report
                    // a count of 0.
                    dto.setDocumentCount(cursor.getLong(cursor.getColumnIndex(UNCategorizedBinDBHelper.COL_DOCUMENT_COUNT)));
                    dto.setNomineeUnCategorizedBin((cursor.getInt(cursor
                            .getColumnIndex(UNCategorizedBinDBHelper.COL_IS_NOMINEE_CONTAINER)) == 1));
                    /** getting all the documents for un categorized bin */
                    DocumentDBHelper.getInstance(context).getDocumentsByUnCategorizedBinId(dto.getId(),
                            new IAdxDataManagerCallback() {
                                @Override
                                public void onSuccess(Object object) {
                                    List<DocumentDto> documentDtos = (List<DocumentDto>) object;
                                    List<DocumentDto> validdocumentDtos = new ArrayList<DocumentDto>();
                                    for (DocumentDto documentDto : documentDtos) {
                                        if (!(documentDto.getCommonRoomId() > 0)) {
                                            // Repeats are judged by DocumentDto.equals. Each
                                            // contains call scans the kept list, so n documents
                                            // cost up to n squared comparisons.
                                            if (!validdocumentDtos.contains(documentDto)) {
                                                validdocumentDtos.add(documentDto);
                                            }
                                        }
                                    }
                                    DocumentDtosWrapper2 docDtosWrapper = new DocumentDtosWrapper2();
                                    docDtosWrapper.setDocumentDtos(validdocumentDtos);
                                    docDtoWrapperList.add(docDtosWrapper);

                                }

                                @Override
                                public void onError(AdxDataError error) {
                                    // On error an empty wrapper is still appended. The
                                    // stored-documents lookup therefore always contributes one
                                    // wrapper, whether it succeeds or fails.
                                    List<DocumentDto> documentDtos = new ArrayList<DocumentDto>();
                                    DocumentDtosWrapper2 docDtosWrapper = new DocumentDtosWrapper2();
                                    docDtosWrapper.setDocumentDtos(documentDtos);
                                    docDtoWrapperList.add(docDtosWrapper);
                                    Debug.log(error.getErrorCode() + ":" + error.getErrorMessage());
                                }
                            });
                    /**
                     * getting all the documents for local dirty document updated thought offline sync queue db helper
                     */
                    DirtyDocumentDBHelper.getInstance(context).getDocumentsByUnCategorizedBinId(dto.getId(),
                            new IAdxDataManagerCallback() {
                                @Override
                                public void onSuccess(Object object) {

                                    List<DocumentDto> dirtyDcocuments = (List<DocumentDto>) object;
                                    List<DocumentDto> validDocuments = new ArrayList<DocumentDto>();

                                    for (DocumentDto dirtyDocumentDto : dirtyDcocuments) {
                                        if (!(dirtyDocumentDto.getCommonRoomId() > 0)) {
                                            if (!validDocuments.contains(dirtyDocumentDto)) {
                                                validDocuments.add(dirtyDocumentDto);
                                            }
                                        }
                                    }
                                    DocumentDtosWrapper2 docDtosWrapper = new DocumentDtosWrapper2();
                                    docDtosWrapper.setDocumentDtos(validDocuments);
                                    docDtoWrapperList.add(docDtosWrapper);
                                }

                                @Override
                                public void onError(AdxDataError error) {
                                    // Mirrors the error handling above, so the dirty-document
                                    // lookup also contributes one wrapper on failure.
                                    List<DocumentDto> documentDtos = new ArrayList<DocumentDto>();

                                    DocumentDtosWrapper2 docDtosWrapper = new DocumentDtosWrapper2();
                                    docDtosWrapper.setDocumentDtos(documentDtos);
                                    docDtoWrapperList.add(docDtosWrapper);
                                    Debug.log(error.getErrorCode() + ":" + error.getErrorMessage());
                                }
                            });
                    // Each bin read in this loop receives its own docDtoWrapperList, holding two
                    // wrappers (documents, then dirty documents).
                    dto.setDocumentDtos(docDtoWrapperList);
                    unCategorizedBinDtos.add(dto);
                } while (cursor.moveToNext());
                // Closed only after the loop, because every cursor read happens inside it.
                cursor.close();

                // Now Build the Document Dto Wrapper
                UnCategorizedBinDto binDto = new UnCategorizedBinDto();
                binDto.setUnCategorizedBinDtos(unCategorizedBinDtos);
                List<UnCategorizedBinDto> uNCategorizedBinDtoWrappers = new ArrayList<UnCategorizedBinDto>();
                uNCategorizedBinDtoWrappers.add(binDto);
                // onSuccess receives a List of UnCategorizedBinDto. Callers cast it to that type.
                callback.onSuccess(uNCategorizedBinDtoWrappers);
            } else {
                cursor.close();
                /** no mydox catch , documents are cleared */
                AdxDataError error = new AdxDataError();

                error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
                error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
                callback.onError(error);
            }
        } else/** has thrown an error */
        {
            // Same error codes and messages as the other fetch methods, so one caller-side handler
            // can serve all of them.
            AdxDataError error = new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            callback.onError(error);
        }
    }

    /**
     * Looks up bins by the id column and loads both stored and dirty documents, with the same
     * commonRoomId filter and repeat check as getUNCategorizedBinByUserName. On success it passes
     * an UnCategorizedBinDto_ to the callback, not a list. A caller expecting a list here will
     * fail its cast.
     */
    public void getUNCategorizedBinById(Long id, final IAdxDataManagerCallback callback) {
        Log.d("MTK", "METHOD START : getUNCategorizedBinByUserName()");
        ContentResolver resolver = context.getContentResolver();
        // The id is written into the SQL text. An id of 42 gives id='42', and SQLite's INTEGER
        // affinity on the column turns '42' into 42 for the comparison. A null id gives id='null',
        // which matches no row and leads to the no-content error.
        Cursor cursor = resolver.query(AdxSqliteContentProvider.UNCATEGORIZED_BIN_CONTENT_URI, null,
                UNCategorizedBinDBHelper.COL_ID + "='" + id + "'", null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Create Adx Document Dtos using the data received from database.
                final UnCategorizedBinDto_ dto = new UnCategorizedBinDto_();
                final List<UnCategorizedBinDto_> unCategorizedBinDtos = new ArrayList<UnCategorizedBinDto_>();
                List<DocumentDtosWrapper2> docDtoWrapperList = new ArrayList<DocumentDtosWrapper2>();
                do {
                    dto.setName(cursor.getString(cursor.getColumnIndex(UNCategorizedBinDBHelper.COL_NAME)));
                    dto.setId(cursor.getLong(cursor.getColumnIndex(UNCategorizedBinDBHelper.COL_ID)));
                    dto.setUserName(cursor.getString(cursor.getColumnIndex(UNCategorizedBinDBHelper.COL_USERNAME)));
                    dto.setDocumentCount(cursor.getLong(cursor.getColumnIndex(UNCategorizedBinDBHelper.COL_DOCUMENT_COUNT)));
                    dto.setNomineeUnCategorizedBin((cursor.getInt(cursor
                            .getColumnIndex(UNCategorizedBinDBHelper.COL_IS_NOMINEE_CONTAINER)) == 1));
                    /** getting all the documents for un categorized bin */
                    DocumentDBHelper.getInstance(context).getDocumentsByUnCategorizedBinId(dto.getId(),
                            new IAdxDataManagerCallback() {
                                @Override
                                public void onSuccess(Object object) {
                                    List<DocumentDto> documentDtos = (List<DocumentDto>) object;
                                    List<DocumentDto> validdocumentDtos = new ArrayList<DocumentDto>();
                                    for (DocumentDto documentDto : documentDtos) {
                                        if (!(documentDto.getCommonRoomId() > 0)) {
                                            if (!validdocumentDtos.contains(documentDto)) {
                                                validdocumentDtos.add(documentDto);
                                            }
                                        }
                                    }
                                    DocumentDtosWrapper2 docDtosWrapper = new DocumentDtosWrapper2();
                                    docDtosWrapper.setDocumentDtos(validdocumentDtos);
                                    docDtoWrapperList.add(docDtosWrapper);

                                }

                                @Override
                                public void onError(AdxDataError error) {
                                    List<DocumentDto> documentDtos = new ArrayList<DocumentDto>();

                                    DocumentDtosWrapper2 docDtosWrapper = new DocumentDtosWrapper2();
                                    docDtosWrapper.setDocumentDtos(documentDtos);
                                    docDtoWrapperList.add(docDtosWrapper);

                                    Debug.log(error.getErrorCode() + ":" + error.getErrorMessage());

                                }
                            });
                    /**
                     * getting all the documents for local dirty document updated thought offline sync queue db helper
                     */
                    DirtyDocumentDBHelper.getInstance(context).getDocumentsByUnCategorizedBinId(dto.getId(),
                            new IAdxDataManagerCallback() {
                                @Override
                                public void onSuccess(Object object) {

                                    List<DocumentDto> dirtyDcocuments = (List<DocumentDto>) object;
                                    List<DocumentDto> validDocuments = new ArrayList<DocumentDto>();
                                    for (DocumentDto dirtyDocumentDto : dirtyDcocuments) {
                                        if (!(dirtyDocumentDto.getCommonRoomId() > 0)) {
                                            if (!validDocuments.contains(dirtyDocumentDto)) {
                                                validDocuments.add(dirtyDocumentDto);
                                            }
                                        }
                                    }
                                    DocumentDtosWrapper2 docDtosWrapper = new DocumentDtosWrapper2();
                                    docDtosWrapper.setDocumentDtos(validDocuments);
                                    docDtoWrapperList.add(docDtosWrapper);

                                }

                                @Override
                                public void onError(AdxDataError error) {
                                    List<DocumentDto> documentDtos = new ArrayList<DocumentDto>();

                                    DocumentDtosWrapper2 docDtosWrapper = new DocumentDtosWrapper2();
                                    docDtosWrapper.setDocumentDtos(documentDtos);
                                    docDtoWrapperList.add(docDtosWrapper);
                                    Debug.log(error.getErrorCode() + ":" + error.getErrorMessage());

                                }
                            });
                    dto.setDocumentDtos(docDtoWrapperList);
                    unCategorizedBinDtos.add(dto);
                } while (cursor.moveToNext());
                cursor.close();

                // Now Build the Document Dto Wrapper
                UnCategorizedBinDto binDto = new UnCategorizedBinDto();
                binDto.setUnCategorizedBinDtos(unCategorizedBinDtos);
                List<UnCategorizedBinDto> uNCategorizedBinDtoWrappers = new ArrayList<UnCategorizedBinDto>();
                uNCategorizedBinDtoWrappers.add(binDto);
                // The callback receives the DTO object itself, with its document wrappers
                // attached.
                callback.onSuccess(dto);
            } else {
                // A missing id produces the same no-content error as an empty table does in the
                // other fetch methods.
                cursor.close();
                /** no mydox catch , documents are cleared */
                AdxDataError error = new AdxDataError();

                error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
                error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
                callback.onError(error);
            }
        } else/** has thrown an error */
        {
            AdxDataError error = new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            callback.onError(error);
        }
    }

    /**
     * A lighter read of every row in the table. It fills name, id, user name, stored document
     * count and nominee flag, but starts no document lookups. Each DTO gets a wrapper list that
     * stays empty in this method, so callers needing a count use documentCount. The result has the
     * same list-of-one shape as getUNCategorizedBinByUserName.
     */
    public   void getUNCategorizedBinsByUserName(String userName, final IAdxDataManagerCallback callback) {
        Log.d("MTK", "METHOD START : getUNCategorizedBinByUserName()");
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(AdxSqliteContentProvider.UNCATEGORIZED_BIN_CONTENT_URI, null, null
                , null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Create Adx Document Dtos using the data received from database.
                final List<UnCategorizedBinDto_> unCategorizedBinDtos = new ArrayList<UnCategorizedBinDto_>();
                ArrayList<DocumentDtosWrapper2> docDtoWrappersList = new ArrayList<DocumentDtosWrapper2>();
                do {
                    final UnCategorizedBinDto_ dto = new UnCategorizedBinDto_();
                    dto.setName(cursor.getString(cursor.getColumnIndex(UNCategorizedBinDBHelper.COL_NAME)));
                    dto.setId(cursor.getLong(cursor.getColumnIndex(UNCategorizedBinDBHelper.COL_ID)));
                    dto.setUserName(cursor.getString(cursor.getColumnIndex(UNCategorizedBinDBHelper.COL_USERNAME)));
                    dto.setDocumentCount(cursor.getLong(cursor.getColumnIndex(UNCategorizedBinDBHelper.COL_DOCUMENT_COUNT)));
                    dto.setNomineeUnCategorizedBin((cursor.getInt(cursor
                            .getColumnIndex(UNCategorizedBinDBHelper.COL_IS_NOMINEE_CONTAINER)) == 1));
                    dto.setDocumentDtos(docDtoWrappersList);
                    unCategorizedBinDtos.add(dto);
                } while (cursor.moveToNext());
                // No callbacks run inside this loop, so every DTO is complete once the cursor is
                // closed.
                cursor.close();

                // Now Build the Document Dto Wrapper
                UnCategorizedBinDto binDto = new UnCategorizedBinDto();
                binDto.setUnCategorizedBinDtos(unCategorizedBinDtos);
                List<UnCategorizedBinDto> uNCategorizedBinDtoWrappers = new ArrayList<UnCategorizedBinDto>();
                uNCategorizedBinDtoWrappers.add(binDto);
                // Sent only when at least one row was read. An empty table goes to the else branch
                // instead.
                callback.onSuccess(uNCategorizedBinDtoWrappers);
            } else {
                cursor.close();
                /** no mydox catch , documents are cleared */
                AdxDataError error = new AdxDataError();

                error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
                error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
                callback.onError(error);
            }
        } else/** has thrown an error */
        {
            AdxDataError error = new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            callback.onError(error);
        }
    }


    /**
     * SQLiteDatabase.insert returns the new rowid, or -1 when the insert fails. Only a positive id
     * counts as success: it is appended to the bin content Uri, observers of that Uri are
     * notified, and the Uri is returned. Row 5 yields the bin Uri with /5 appended. Any other
     * result raises SQLException naming the request Uri, so callers of resolver.insert see an
     * exception rather than a null Uri.
     */
    @Override
    public Uri insert(Context context, SQLiteDatabase database, Uri uri,
                      ContentValues values) {
        // Insert into database and return the Uri for possible error checking.
        long rowID = database.insert(TABLE_NAME, "", values);

        // If actually added then allow user to access it via a content:// Uri.
        if (rowID > 0) {
            Uri _uri = ContentUris.withAppendedId(AdxSqliteContentProvider.UNCATEGORIZED_BIN_CONTENT_URI, rowID);
            context.getContentResolver().notifyChange(_uri, null);
            return _uri;
        }

        throw new SQLException("Failed to add a record into " + uri);
    }

    /**
     * Handles two Uri shapes. The collection Uri deletes by the caller's selection alone, where a
     * null selection means every row. The single-row Uri restricts the delete to one localId. Any
     * other Uri throws before anything is deleted or notified. Observers are notified after a
     * matched delete even when no row was removed.
     */
    @Override
    public int delete(Context context, SQLiteDatabase database, Uri uri, String selection,
                      String[] selectionArgs) {
        int count = 0;

        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            case AdxSqliteConstants.QUERY_CODE_UNCATEGORIZED_BIN:
                count = database.delete(TABLE_NAME, selection, selectionArgs);
                break;

            case AdxSqliteConstants.QUERY_CODE_UNCATEGORIZED_BIN_ID:
                // The second path segment holds the localId. If that segment is 9 and the
                // selection is name=?, the WHERE clause becomes localId = 9 AND (name=?). The
                // parentheses keep an OR inside the caller's selection from escaping the localId
                // limit.
                String id = uri.getPathSegments().get(1);
                count = database.delete(
                        TABLE_NAME,
                        UNCategorizedBinDBHelper.COL_LOCAL_ID
                                + " = "
                                + id
                                + (!TextUtils.isEmpty(selection) ? " AND ("
                                + selection + ')' : ""), selectionArgs);
                break;

            default:
                // If we are given a bad Uri then report it
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Notify the context's ContentResolver of the change.
        context.getContentResolver().notifyChange(uri, null);
        // Number of rows SQLite reports as deleted. It is 0 when nothing matched.
        return count;
    }

    /**
     * Same Uri handling as delete. The collection Uri updates every row matching the selection,
     * and the single-row Uri adds a localId condition joined with AND. An unknown Uri throws
     * before any write happens.
     */
    @Override
    public int update(Context context, SQLiteDatabase database, Uri uri,
                      ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;

        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            case AdxSqliteConstants.QUERY_CODE_UNCATEGORIZED_BIN:
                count = database.update(TABLE_NAME, values, selection,
                        selectionArgs);
                break;
            case AdxSqliteConstants.QUERY_CODE_UNCATEGORIZED_BIN_ID:
                // Path segment 1 is the localId. An empty or null selection leaves just localId =
                // id, because the AND clause is added only when TextUtils.isEmpty returns false.
                String id = uri.getPathSegments().get(1);
                count = database.update(
                        TABLE_NAME,
                        values,
                        UNCategorizedBinDBHelper.COL_LOCAL_ID
                                + " = "
                                + id
                                + (!TextUtils.isEmpty(selection) ? " AND ("
                                + selection + ')' : ""), selectionArgs);
                break;
            default:
                // If we are given a bad Uri then report it
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Notify the context's ContentResolver of the change.
        context.getContentResolver().notifyChange(uri, null);
        // Rows changed, as reported by SQLiteDatabase.update. The change notification above fires
        // even when this is 0.
        return count;
    }

    /**
     * Builds a read on this table with SQLiteQueryBuilder. The collection Uri applies the
     * projection map, and the single-row Uri adds a localId WHERE clause, which the builder joins
     * to the caller's selection with AND. The returned cursor is owned by the caller, who must
     * close it, as the fetch methods above do.
     */
    @Override
    public Cursor query(Context context, SQLiteDatabase database, Uri uri, String[] projection,
                        String selection, String[] selectionArgs, String sortOrder) {
        // Create a query builder to easily create a valid query based on the major
        // determinate, the Uri.
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE_NAME);

        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {

            case AdxSqliteConstants.QUERY_CODE_UNCATEGORIZED_BIN:
                builder.setProjectionMap(UNCATEGORIZED_BIN_PROJECTION_MAP);
                break;

            case AdxSqliteConstants.QUERY_CODE_UNCATEGORIZED_BIN_ID:
                // Segment 1 holds the localId. A Uri whose second segment is 3 restricts the query
                // to localId=3 before the caller's selection is applied.
                builder.appendWhere(COL_LOCAL_ID + "=" + uri.getPathSegments().get(1));
                break;

            default:
                // If we do not recognize the Uri thrown an exception like we should
                throw new IllegalArgumentException("Unknown URI " + uri);

        }

        // Execute the query based on the parameters previously passed in.
        Cursor db_cursor = builder.query(database, projection, selection,
                selectionArgs, null, null, sortOrder);

        // Watch the Uri so the cursor is told about later changes.
        db_cursor.setNotificationUri(context.getContentResolver(), uri);

        // Return the result
        return db_cursor;

    }

}
