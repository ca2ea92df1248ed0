/*
 * Shows the user's favorite documents in a list and lets them add or remove favorites, share one,
 * and open one. When a document has no local copy, it is first decrypted and downloaded from the
 * server. The list comes from DocumentDBHelper.fetchFavoritesList and is shown through the inner
 * ListViewAdapterWithMore, whose backing list is the fragment's mDocumentDtosToShow. Adding starts
 * at the host's floating button, goes through FileSelectionActivity and request code 1001, then
 * updates the local database rows and the server. Opening runs checkDocType and an availability
 * check, then either showDocumentDetailScreen directly or fetDocumentFromServer,
 * downloadFileFromServer and writeResponseBodyToDisk before showDocumentDetailScreen. These steps
 * share mSelectedDocument, the progress dialog mDialog, the isCancelled flag and the two in-flight
 * calls, so a second fetch started before the first ends replaces them.
 */
package com.welravik.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.welravik.activities.DocumentViewerActivity;
import com.welravik.activities.FileSelectionActivity;
import com.lansatra.touchdox.activities.HomeActivity;
import com.welravik.activities.SendEmailActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.RequestAddDocumentIntoFavorite;
import com.lansatra.touchdox.dto.RequestDecryptDocument;
import com.welravik.dto.RequestDownloadDocument;
import com.lansatra.touchdox.dto.RequestRemoveDocumentFromFavorite;
import com.welravik.dto.ResponseFetchFavoriteDocument;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.welravik.utils.MasterLayout;
import com.lansatra.touchdox.util.PSCONST;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.utils.TextUtilities;
import com.itextpdf.text.exceptions.BadPasswordException;
import com.itextpdf.text.pdf.PdfReader;
import com.lansatra.welravik.R;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be hosted by HomeActivity: onCreateView casts the activity and takes over its floating
 * action button, and any other host throws ClassCastException there.
 */
public class FavoriteFragment extends Fragment {

    /**
     * Progress view inside mDialog's custom layout; it animates while a fetch runs, and a tap on
     * it cancels the fetch.
     */
    private MasterLayout masterLayout;
    /**
     * Set true by a tap on the progress view and reset at the start of each fetch;
     * writeResponseBodyToDisk checks it after the file is written and then only closes the dialog
     * instead of opening the document.
     */
    private boolean isCancelled;
    /**
     * True when the local PDF checked by showDocumentDetailScreen needs a password; while true the
     * viewer is not started there and the password dialog takes over.
     */
    private boolean needPass = false;
    /**
     * Layout of the latest password dialog; it is reassigned each time the dialog is built, so a
     * wrong-password error lands on the newest dialog.
     */
    private TextInputLayout mITVBOTPLayout;

    /**
     * Private code read from the application object just before each decrypt request and sent with
     * it.
     */
    private String privateFolderCode;
    /**
     * Password field of the latest password dialog, read when OK is pressed.
     */
    private EditText userInputDialogEditText;
    /**
     * Progress dialog of the current fetch; the error paths and the end of writeResponseBodyToDisk
     * dismiss it when it is non-null.
     */
    private ProgressDialog mDialog;

    private LinearLayout mLLfavView;
    private ListView list;
    /**
     * Rebuilt by each loadFiles call; the adapter removes rows from mDocumentDtosToShow itself.
     */
    private ListViewAdapterWithMore listviewadapter;
    /**
     * Favorites as returned by the last successful fetch, without the blank leading entry.
     */
    private List<DocumentDto> mDocumentDtos;
    /**
     * List bound to the adapter: a blank DocumentDto at index 0 followed by the fetched favorites,
     * so list position p maps straight to index p here.
     */
    private List<DocumentDto> mDocumentDtosToShow;

    /**
     * Common-room id sent with the decrypt request; left null when the document is outside a
     * common room or belongs to the container owner.
     */
    private Long commonRoomId;
    private HomeActivity mHomeActivity;
    /**
     * Download call of the current fetch, kept so a tap on the progress view can cancel it.
     */
    private Call<ResponseBody> mResponseService;
    /**
     * Decrypt call of the current fetch, kept for the same cancellation.
     */
    private Call<ResponseBody> mResponseService1;

    private boolean isSelectAll;
    /**
     * Action mode that removeDocFromFavo finishes when it is non-null.
     */
    private ActionMode mMaimode;
    /**
     * Documents dropped from the adapter once a bulk removal succeeds on the server.
     */
    private List<DocumentDto> mListOfSelectionToBeRemoved = new ArrayList<DocumentDto>();
    /**
     * Document ids sent in a bulk removal; removeDocFromFavo parses each with Long.valueOf, so a
     * non-numeric id throws NumberFormatException.
     */
    private List<String> docIdsToMove = new ArrayList<String>();
    /**
     * Document being opened; set by the availability checks and read by showDocumentDetailScreen
     * to build the PDF path and to hand to the viewer.
     */
    private DocumentDto mSelectedDocument;
    /**
     * Holds the one document whose popup menu was opened last; showEmailActivity copies it into
     * the shared selection.
     */
    private List<DocumentDto> documentDtos = new ArrayList<DocumentDto>();
    /**
     * Document returned by the file picker; its id is used to find the local rows to mark as
     * favorite.
     */
    private DocumentDto mSelectedDocumentToAdd;
    /**
     * Documents whose ids are sent in an add request; onActivityResult reduces it to the single
     * picked document.
     */
    private List<DocumentDto> mSelectedDocumentDtos = new ArrayList<>();
    private ArrayList<DocumentDto> mSelectedDocuments;

    /**
     * Takes no arguments, so nothing is placed in the fragment's argument bundle.
     */
    public static FavoriteFragment newInstance() {
        FavoriteFragment favoriteFragment = new FavoriteFragment();
        return favoriteFragment;
    }

    /**
     * Inflates the layout, binds the floating button to the file picker and starts the favorites
     * fetch. The list view is looked up before the fetch starts because loadFiles sets its
     * adapter.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LayoutInflater mInflater = getLayoutInflater(savedInstanceState);
        View mView = mInflater.inflate(R.layout.favorite_fragment, container, false);
        mHomeActivity = (HomeActivity) getActivity();
        // The button belongs to the activity, so this listener replaces whatever listener was set
        // on it before.
        mHomeActivity.getFab().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectFileActivity();
            }
        });
        list = (ListView) mView.findViewById(R.id.listview);
        mLLfavView = (LinearLayout) mView.findViewById(R.id.ll_fav_view);
        fetchFavoritesList();
        return mView;
    }


    /**
     * Opens the file picker in add-to-favorite mode; 1001 must match the case handled in
     * onActivityResult.
     */
    private void showSelectFileActivity() {
        Intent intent = new Intent(mHomeActivity, FileSelectionActivity.class);
        intent.putExtra("isToAddFav", true);
        startActivityForResult(intent, 1001);
    }

    /**
     * Only request 1001 with RESULT_OK is handled. The picked document is read from the
     * application object, not from the result Intent, and is then sent to addToFavorites as a
     * one-item list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1001:

                if (resultCode == Activity.RESULT_OK) {
                    mSelectedDocumentToAdd = TouchDoxApplication.getmDocumentDto();
                    // Clearing first makes the add request carry exactly the newly picked
                    // document, not earlier picks.
                    if (mSelectedDocumentDtos != null) mSelectedDocumentDtos.clear();
                    mSelectedDocumentDtos.add(mSelectedDocumentToAdd);
                    addToFavorites();
                }
                break;
        }

    }

    /**
     * Sends the selected ids to the server and, separately, rewrites the picked document's local
     * rows with the favourite flag set. The two paths are independent: a server failure is ignored
     * and leaves the local change in place, and the update counter rises only on server success.
     */
    public void addToFavorites() {
        // getValidObjectId of each selected document becomes one string id; two selections give a
        // two-element array.
        String ids[] = new String[mSelectedDocumentDtos.size()];
        for (int i = 0; i < mSelectedDocumentDtos.size(); i++) {
            ids[i] = String.valueOf(mSelectedDocumentDtos.get(i).getValidObjectId());
        }
        RequestAddDocumentIntoFavorite requestAddDocumentIntoFavorite = new RequestAddDocumentIntoFavorite(TouchDoxApplication.getmUserName(), ids);
        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class, requestAddDocumentIntoFavorite);
        // Rows are deleted and reinserted rather than updated, so each matching row is written
        // back with favourite set to true.
        DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocumentToAdd.getId(), new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object object) {
                List<DocumentDto> mDocumentDtos;
                mDocumentDtos = (List<DocumentDto>) object;
                for (DocumentDto documentDto : mDocumentDtos) {
                    DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(documentDto);
                    documentDto.setFavourite(true);
                    DocumentDBHelper.getInstance(mHomeActivity).insertDocument(documentDto);
                }
            }

            @Override
            public void onError(AdxDataError dataMgrError) {

            }
        });
        // Called once getDocumentsById returns, outside its callback, so the refreshed list shows
        // the new favorite only if the helper has written it by then.
        fetchFavoritesList();

        Call<String> call = apiInterface.addFavDoc();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    // Counter kept on the application object; each successful add raises it by
                    // one.
                    TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
                    System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());

                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {


            }
        });
    }

    /**
     * Asks DocumentDBHelper for the user's favorites and rebuilds the list from the result. An
     * error passes null to the shared callback, which then does nothing, so the current list stays
     * on screen.
     */
    public void fetchFavoritesList() {
        Log.d("MTK", "METHOD START : fetchFavoritesList()");
        // Positional request parameters: the path with the user name, no body, GET, the response
        // class, JSON request and response types, and the session token.
        final Object[] params = new Object[]{"/enrich/fetchFavouriteDocument/" + TouchDoxApplication.getmUserName(), null, "GET", ResponseFetchFavoriteDocument.class,
                null, "application/json", "application/json", TouchDoxApplication.getmToken(), null, ""};

        final CallbackInterface callbackInterface = new CallbackInterface() {
            @Override
            public void run(Object object) {
                // Anything other than a ResponseFetchFavoriteDocument, including the null from
                // onError, is ignored.
                if (object != null && object instanceof ResponseFetchFavoriteDocument) {
                    ResponseFetchFavoriteDocument response = (ResponseFetchFavoriteDocument) object;
                    if (mDocumentDtos == null) {
                        mDocumentDtos = new ArrayList<DocumentDto>();
                        mDocumentDtosToShow = new ArrayList<DocumentDto>();
                    } else {
                        mDocumentDtos.clear();
                        mDocumentDtosToShow.clear();
                    }
                    mDocumentDtos.addAll(response.getDocumentDto());
                    // The cleared list is replaced by a fresh one with a blank DocumentDto first.
                    // With three favorites returned, the adapter gets four entries and the
                    // favorites sit at positions 1 to 3.
                    mDocumentDtosToShow = new ArrayList<DocumentDto>();
                    DocumentDto documentDto = new DocumentDto();
                    mDocumentDtosToShow.add(documentDto);
                    mDocumentDtosToShow.addAll(response.getDocumentDto());
                    // Runs on every successful fetch, replacing the adapter and its click
                    // listener.
                    loadFiles();

                }

            }
        };
        DocumentDBHelper.getInstance(mHomeActivity).fetchFavoritesList(params, new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object object) {
                callbackInterface.run(object);
            }

            @Override
            public void onError(AdxDataError dataMgrError) {
                callbackInterface.run(null);
            }
        });
    }

    /**
     * Builds a new adapter around mDocumentDtosToShow itself, so adapter removals and the click
     * listener read the same list.
     */
    private void loadFiles() {
        listviewadapter = new ListViewAdapterWithMore(mHomeActivity, R.layout.fav_doc_layout, mDocumentDtosToShow, mHomeActivity);

        list.setAdapter(listviewadapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Shadows the field; the availability checks reached through checkDocType set the
                // field themselves.
                DocumentDto mSelectedDocument = mDocumentDtosToShow.get(position);
                checkDocType(mSelectedDocument);

            }
        });
    }

    /**
     * Removes every id in docIdsToMove on the server in one request. Only a successful response
     * updates local rows and the adapter; a failure leaves everything as it was.
     */
    public void removeDocFromListFav() {
        RequestRemoveDocumentFromFavorite requestRemoveDocumentFromFavorite = new RequestRemoveDocumentFromFavorite(docIdsToMove, TouchDoxApplication.getmUserName());
        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class, requestRemoveDocumentFromFavorite);

        Call<String> call = apiInterface.removeFavDoc();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    removeDocFromFavo();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }


    /**
     * For each id, rewrites the local rows with favourite false, then drops
     * mListOfSelectionToBeRemoved from the adapter; each adapter removal triggers its own refresh.
     */
    private void removeDocFromFavo() {
        for (String mSelectedId : docIdsToMove) {
            // Long.valueOf throws NumberFormatException for an id that is not a decimal number.
            DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(Long.valueOf(mSelectedId), new IAdxDataManagerCallback() {
                @Override
                public void onSuccess(Object object) {
                    List<DocumentDto> mDocumentDtos;
                    mDocumentDtos = (List<DocumentDto>) object;
                    for (DocumentDto documentDto : mDocumentDtos) {
                        DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(documentDto);
                        documentDto.setFavourite(false);
                        DocumentDBHelper.getInstance(mHomeActivity).insertDocument(documentDto);
                    }
                }

                @Override
                public void onError(AdxDataError dataMgrError) {

                }
            });

            // Sits inside the loop, so finish is called once per id while mMaimode is set.
            if (mMaimode != null) mMaimode.finish();
        }

        for (DocumentDto documentDto : mListOfSelectionToBeRemoved) {
            listviewadapter.remove(documentDto);
        }

    }

    /**
     * Hands the popup's document to SendEmailActivity through the application's shared selection
     * list instead of Intent extras.
     */
    private void showEmailActivity() {
        Intent intent = new Intent(mHomeActivity, SendEmailActivity.class);
        // The shared selection list is replaced, so documents from earlier opens do not stay in
        // it.
        TouchDoxApplication.getmSelectedDocToShare().clear();
        TouchDoxApplication.getmSelectedDocToShare().addAll(documentDtos);
        startActivity(intent);
    }

    /**
     * Row adapter for the favorites list. Besides the row views, it owns the popup menu with
     * remove and share actions and a position-keyed selection set. Its list is the one passed in,
     * so removals here change the fragment's mDocumentDtosToShow.
     */
    public class ListViewAdapterWithMore extends ArrayAdapter<DocumentDto> {
        Context context;
        List<DocumentDto> documentDto;
        LayoutInflater inflater;
        HomeActivity mHomeActivity;
        /**
         * Holds only selected positions: deselecting deletes the key, so size() equals the
         * selected count.
         */
        private SparseBooleanArray mSelectedItemsIds;
        /**
         * Document of the last opened popup, used by the remove actions; separate from the
         * fragment field of the same name.
         */
        private DocumentDto mSelectedDocument;

        public ListViewAdapterWithMore(Context context, int resourceId,
                                       List<DocumentDto> objects, HomeActivity homeActivity) {
            super(context, resourceId, objects);
            mSelectedItemsIds = new SparseBooleanArray();
            this.context = context;
            this.documentDto = objects;
            this.mHomeActivity = homeActivity;
            inflater = LayoutInflater.from(context);
        }

        /**
         * One holder field shared by all getView calls; after each call it refers to the row just
         * bound.
         */
        ViewHolder holder;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Rows are inflated once and reused; the holder stored in the tag avoids repeated
            // findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.fav_doc_layout, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_fav_doc_name);
                holder.sizeView = (TextView) convertView.findViewById(R.id.tv_document_size);
                holder.moreOptionsView = (ImageView) convertView.findViewById(R.id.more_optnn);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Rebind on every call so recycled rows open the menu for their current position
            holder.moreOptionsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFavPopup(v, position);
                }
            });

            // Documents in a common room show their owner after a slash, for example
            // "plan.pdf/owner1"; others show the name alone.
            if (documentDto.get(position).getCommonRoomId() > 0) {
                holder.nameView.setText(documentDto.get(position).getNotNullName() + "/" + documentDto.get(position).getUserName());
            } else {
                holder.nameView.setText(documentDto.get(position).getNotNullName());
            }
            // Sizes of zero or less print as "N/A" through getDocSize.
            long size = (documentDto.get(position).getDocumentSize());
            holder.sizeView.setText(getDocSize(size));


            return convertView;
        }

        private void showFavPopup(View anchor, int position) {
            PopupMenu mPopup = new PopupMenu(context, anchor);

            // Stored so the menu actions below act on the document whose row was tapped.
            mSelectedDocument = documentDto.get(position);
            // The fragment-wide documentDtos is cleared on each popup opening, so sharing sends
            // only the document whose menu was opened last.
            documentDtos.clear();
            documentDtos.add(mSelectedDocument);
            mPopup.getMenuInflater().inflate(R.menu.fav_list_pop, mPopup.getMenu());

            mPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {

                    switch (menuItem.getItemId()) {

                        case R.id.remove_fav_list:
                            // Removal has no confirmation step; the row disappears once the local
                            // lookup succeeds.
                            removeDocFromFav();
                            return true;

                        case R.id.share_fav_list:
                            showEmailActivity();
                            return true;

                    }

                    // Any other menu item is left unhandled.
                    return false;
                }
            });
            mPopup.show();
        }

        /**
         * Removes the popup's document from favorites on the server and, without waiting for the
         * answer, locally through removeFavFromDoc. A server success marks first sign-in as done
         * and raises the update counter; a failure is ignored.
         */
        public void removeDocFromFav() {

            // Sends the single document id as a string, so id 42 becomes "42".
            RequestRemoveDocumentFromFavorite requestRemoveDocumentFromFavorite = new RequestRemoveDocumentFromFavorite(String.valueOf(mSelectedDocument.getId()), TouchDoxApplication.getmUserName());
            ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class, requestRemoveDocumentFromFavorite);

            Call<String> call = apiInterface.removeFavDoc();
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        TouchDoxApplication.setFirstTimeSignIn(false);
                        TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);

                        System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());

                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                }
            });

            CallbackInterface callbackInterface = new CallbackInterface() {
                @Override
                public void run(Object object) {
                    if (object != null) {
                        String result = object.toString();
                        if (result.equalsIgnoreCase("true")) {

                        }
                    }
                }
            };
            // Runs right after the request is queued, so the row is removed whatever the server
            // returns.
            removeFavFromDoc();

        }

        /**
         * Clears the flag on the document and rewrites its local row once the id lookup succeeds.
         * It then removes the row from the list, deletes the document's favorites folder on
         * storage and raises the update counter.
         */
        public void removeFavFromDoc() {
            mSelectedDocument.setFavourite(false);


            DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getId(), new IAdxDataManagerCallback() {
                @Override
                public void onSuccess(Object object) {
                    // The stored document itself is deleted and reinserted, not the rows returned
                    // by the lookup; remove then drops it from the adapter's list and refreshes.
                    DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
                    mSelectedDocument.setFavourite(false);
                    DocumentDBHelper.getInstance(mHomeActivity).insertDocument(mSelectedDocument);
                    remove(mSelectedDocument);

                }

                @Override
                public void onError(AdxDataError dataMgrError) {

                }
            });

            // The path is the hidden root folder, then the favorites folder, then the document's
            // folder id. File.delete returns false without an exception when the path is missing
            // or is a non-empty directory.
            File fromFileMode = new File(
                    Environment.getExternalStorageDirectory() + File.separator + "." +
                            SDFolderNames.ROOT_FOLDER.toString() + File.separator +
                            SDFolderNames.FAVORITS_FOLDER.toString() + File.separator +
                            mSelectedDocument.getFolderId());
            fromFileMode.delete();
            // Counted locally regardless of the server, so a successful removal raises the counter
            // by two in total.
            TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);

        }


        /**
         * Picks the largest 1024-based unit not above the size and formats it with up to one
         * decimal. For 1536 bytes the log ratio is about 1.06, so digits is 1 and the result is
         * "1.5 KB". For 500 it is 0, giving "500 byte"; for 1,234,567 it is 2, giving "1.2 MB".
         */
        public String getDocSize(long size) {
            String docSize = null;
            // Handled before the logarithm, since log10 of zero is negative infinity and a
            // negative size has no logarithm.
            if (size <= 0) {
                docSize = "N/A";
                return docSize;
            }
            final String[] units = new String[]{"byte", "KB", "MB", "GB", "TB"};
            // Truncation toward zero gives the unit index; sizes from about 1024^5 bytes up give
            // index 5 and throw ArrayIndexOutOfBoundsException on units.
            final int digits = (int) (Math.log10(size) / Math.log10(1024));
            return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digits)) + " " + units[digits];

        }

        /**
         * Removes from the shared backing list directly and refreshes; the fragment's click
         * handler reads the same list, so positions stay in step.
         */
        @Override
        public void remove(DocumentDto object) {
            documentDto.remove(object);
            notifyDataSetChanged();
        }

        /**
         * Returns the live backing list, not a copy.
         */
        public List<DocumentDto> getDocuments() {
            return documentDto;
        }

        /**
         * Positions not in the set read as false, so the first toggle selects.
         */
        public void toggleSelection(int position) {
            selectView(position, !mSelectedItemsIds.get(position));
        }

        /**
         * Replaces the set instead of clearing it, so a reference taken earlier from
         * getSelectedIds keeps the old selection.
         */
        public void removeSelection() {
            mSelectedItemsIds = new SparseBooleanArray();
            notifyDataSetChanged();
        }

        /**
         * Setting false removes the key rather than storing false, which keeps getSelectedCount
         * equal to the number of selected positions.
         */
        public void selectView(int position, boolean value) {
            if (value)
                mSelectedItemsIds.put(position, value);
            else
                mSelectedItemsIds.delete(position);
            notifyDataSetChanged();
        }

        public int getSelectedCount() {
            return mSelectedItemsIds.size();
        }

        /**
         * Returns the live set, which later selectView calls change.
         */
        public SparseBooleanArray getSelectedIds() {
            return mSelectedItemsIds;
        }

        private class ViewHolder {
            TextView nameView;
            TextView sizeView;
            ImageView moreOptionsView;
        }

    }

    /**
     * Routes by document type, compared case-insensitively against MIME types and bare extensions:
     * PDFs go to checkDocAvailablilty and the listed image types to checkImageAvailablilty. Any
     * other type does nothing, and a null type throws NullPointerException at the first
     * comparison.
     */
    private void checkDocType(DocumentDto mSelectedDocument) {
        if (mSelectedDocument.getDocumentType().equalsIgnoreCase("application/pdf") ||
                mSelectedDocument.getDocumentType().equalsIgnoreCase("pdf")) {
            checkDocAvailablilty(mSelectedDocument);

        } else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg") ||
                mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png") ||
                mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif") ||
                mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff") ||
                mSelectedDocument.getDocumentType().equalsIgnoreCase("jpeg") ||
                mSelectedDocument.getDocumentType().equalsIgnoreCase("jpg") ||
                mSelectedDocument.getDocumentType().equalsIgnoreCase("png") ||
                mSelectedDocument.getDocumentType().equalsIgnoreCase("gif") ||
                mSelectedDocument.getDocumentType().equalsIgnoreCase("tiff"))

        {
            checkImageAvailablilty(mSelectedDocument);

        }
    }

    /**
     * Looks for a cached image in the app root's temp folder, named by physical document id when
     * the status is "Local File" and by document id otherwise. A hit opens the viewer and a miss
     * starts the server fetch.
     */
    private void checkImageAvailablilty(DocumentDto mDocumentDto) {
        mSelectedDocument = mDocumentDto;
        File file;
        if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
            file = new File(PSCONST.ROOT_DIR + File.separator +
                    SDFolderNames.TEMP_LOCAL_ONLY + File.separator +
                    mSelectedDocument.getPhysicalDocumentId());
        } else {

            file = new File(PSCONST.ROOT_DIR + File.separator +
                    SDFolderNames.TEMP_LOCAL_ONLY + File.separator +
                    mSelectedDocument.getId());
        }
        if (file.exists()) {

            showDocumentDetailScreen(mDocumentDto);


        } else {

            fetDocumentFromServer(mDocumentDto);
        }
    }

    /**
     * Opens the viewer for a document already on storage, choosing the branch by the extension of
     * its name rather than its document type. The PDF path is built from the mSelectedDocument
     * field, which both availability checks set to the same document before calling.
     */
    private void showDocumentDetailScreen(DocumentDto mDocumentDto) {
        TextUtilities textUtilities = new TextUtilities(mHomeActivity);
        String fileExtension = textUtilities.getFileExtension(mDocumentDto.getName());
        if (fileExtension.equalsIgnoreCase("application/pdf") ||
                fileExtension.equalsIgnoreCase("pdf")) {

            // PDFs are not opened while the host activity is finishing.
            if (!mHomeActivity.isFinishing()) {

                File mFile = new File(Environment.getExternalStorageDirectory() + File.separator + "." +
                        SDFolderNames.ROOT_FOLDER.toString() + File.separator +
                        SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator +
                        mSelectedDocument.getName());
                needPass = false;
                try {
                    // Opening without a password throws BadPasswordException for a protected PDF
                    PdfReader reader1 = new PdfReader(mFile.getAbsolutePath());
                } catch (BadPasswordException e) {
                    System.out.println(":::::::::::PDF is password protected..");
                    needPass = true;
                    // Flags on the application object mark the document as a secured PDF whose
                    // copy replaces it.
                    TouchDoxApplication.setIsToReplaceSecuredPdf(true);
                    TouchDoxApplication.setIsSecuredPdf(true);
                    showPasswordDialog(mDocumentDto);

                } catch (Exception e) {
                    // Other failures, such as a missing or unreadable file, are only printed;
                    // needPass stays false and the viewer opens anyway.
                    e.printStackTrace();
                }
                if (!needPass) {
                    Intent intent = new Intent(mHomeActivity, DocumentViewerActivity.class);
                    // The viewer receives the document through its static field, which is set
                    // before startActivity.
                    DocumentViewerActivity.mSelectedDocument = mSelectedDocument;
                    startActivity(intent);
                }

            }

        } else if (fileExtension.equalsIgnoreCase("image/jpeg") ||
                fileExtension.equalsIgnoreCase("image/png") ||
                fileExtension.equalsIgnoreCase("image/gif") ||
                fileExtension.equalsIgnoreCase("image/tiff") ||
                fileExtension.equalsIgnoreCase("jpeg") ||
                fileExtension.equalsIgnoreCase("jpg") ||
                fileExtension.equalsIgnoreCase("png") ||
                fileExtension.equalsIgnoreCase("gif") ||
                fileExtension.equalsIgnoreCase("tiff")) {
            Intent intent1 = new Intent(mHomeActivity, DocumentViewerActivity.class);
            DocumentViewerActivity.mSelectedDocument = mSelectedDocument;
            startActivity(intent1);
        } else {
            // Other types open only with a non-zero size; a zero-size document does nothing.
            if (mDocumentDto.getDocumentSize() != 0) {
                Intent intent2 = new Intent(mHomeActivity, DocumentViewerActivity.class);
                DocumentViewerActivity.mSelectedDocument = mSelectedDocument;
                startActivity(intent2);
            }
        }
    }

    /**
     * Asks for the PDF password in a non-cancelable dialog. With a correct password, PDFBox loads
     * the file, removes its security and saves a copy prefixed "Secured_" in the same temp folder,
     * then opens the viewer.
     */
    private void showPasswordDialog(final DocumentDto mDocumentDto) {
        LayoutInflater li = LayoutInflater.from(mHomeActivity);
        View promptsView = li.inflate(R.layout.otp_input_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mHomeActivity);
        alertDialogBuilder.setView(promptsView);
        userInputDialogEditText = (EditText) promptsView.findViewById(R.id.et_code);
        mITVBOTPLayout = (TextInputLayout) promptsView.findViewById(R.id.text_ll_otp);
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {

                                // Blank or whitespace-only input does nothing further; the dialog
                                // still closes, as positive buttons do by default.
                                if (!TextUtils.isEmpty(userInputDialogEditText.getText().toString().trim())) {

                                    final String password = userInputDialogEditText.getText().toString();

                                    final File sourceFile = new File(Environment.getExternalStorageDirectory() + File.separator + "." +
                                            SDFolderNames.ROOT_FOLDER.toString() + File.separator +
                                            SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator +
                                            mDocumentDto.getName());

                                    File dFile = new File(Environment.getExternalStorageDirectory() + File.separator + "." +
                                            SDFolderNames.ROOT_FOLDER.toString() + File.separator +
                                            SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator +
                                            "Secured" + "_" +
                                            mDocumentDto.getName());
                                    PDDocument document = null;
                                    try {
                                        document = PDDocument.load(sourceFile, password);

                                        if (document != null) {

                                            // A document that loads but is not encrypted is
                                            // neither saved nor opened.
                                            if (document.isEncrypted()) {
                                                document.setAllSecurityToBeRemoved(true);

                                                try {
                                                    // The unprotected copy is saved before the viewer
                                                    // starts; a save failure is printed and nothing
                                                    // opens.
                                                    document.save(dFile);
                                                    needPass = false;
                                                    Intent intent = new Intent(mHomeActivity, DocumentViewerActivity.class);
                                                    DocumentViewerActivity.mSelectedDocument = mDocumentDto;
                                                    startActivity(intent);

                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                    } catch (InvalidPasswordException e) {
                                        System.out.println("Invaild Password.......");

                                        // The new dialog is built first, which reassigns
                                        // mITVBOTPLayout, so the error is set on the new dialog
                                        // rather than the one just closed.
                                        showPasswordDialog(mDocumentDto);
                                        mITVBOTPLayout.setError("Invalid Password");
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }


                                }

                            }


                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            // Cancel leaves needPass true and opens nothing.
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Checks the hidden temp folder for the document by name and opens it when found, otherwise
     * fetches it. The extension comes from the name, which is separate from the type checkDocType
     * matched, so the image and other branches handle names whose extension is not PDF.
     */
    private void checkDocAvailablilty(DocumentDto mDocumentDto) {
        TextUtilities textUtilities = new TextUtilities(mHomeActivity);
        String fileExtension = textUtilities.getFileExtension(mDocumentDto.getName());
        mSelectedDocument = mDocumentDto;

        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "." +
                SDFolderNames.ROOT_FOLDER.toString() + File.separator +
                SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator +
                mSelectedDocument.getName());
        // For PDF extensions the file found here is enough. Other extensions also need a file in
        // the app root's temp folder, found by id then name for image MIME extensions and by name
        // for the rest; if it is missing, nothing opens.
        if (file.exists()) {

            if (fileExtension.equalsIgnoreCase("application/pdf")) {

                showDocumentDetailScreen(mDocumentDto);


            } else if (fileExtension.equalsIgnoreCase("pdf")) {

                showDocumentDetailScreen(mDocumentDto);

            } else
            if (fileExtension.equalsIgnoreCase("image/jpeg") ||
                    fileExtension.equalsIgnoreCase("image/png") ||
                    fileExtension.equalsIgnoreCase("image/gif") ||
                    fileExtension.equalsIgnoreCase("image/tiff")) {

                File file1 = new File(PSCONST.ROOT_DIR + File.separator +
                        SDFolderNames.TEMP_LOCAL_ONLY + File.separator +
                        mSelectedDocument.getId());
                if (file1.exists()) {

                    showDocumentDetailScreen(mDocumentDto);

                } else {
                    File file2 = new File(PSCONST.ROOT_DIR + File.separator +
                            SDFolderNames.TEMP_LOCAL_ONLY + File.separator +
                            mSelectedDocument.getName());
                    if (file2.exists()) {
                        showDocumentDetailScreen(mDocumentDto);

                    }
                }
            } else {
                File file2 = new File(PSCONST.ROOT_DIR + File.separator +
                        SDFolderNames.TEMP_LOCAL_ONLY + File.separator +
                        mSelectedDocument.getName());
                if (file2.exists()) {
                    showDocumentDetailScreen(mDocumentDto);
                }

            }
        } else {

            // Only a missing file in the hidden temp folder triggers the fetch.
            fetDocumentFromServer(mDocumentDto);

        }
    }

    /**
     * Shows a progress dialog whose view cancels on tap, asks the server to decrypt the document
     * and, when the reply's status is 2000, downloads the file from the returned path. Any other
     * status, a read or JSON error, an HTTP error or a network failure shows a toast and closes
     * the dialog.
     */
    private void fetDocumentFromServer(final DocumentDto mSelectedDocument) {

        mDialog = new ProgressDialog(mHomeActivity, android.app.AlertDialog.THEME_HOLO_LIGHT);
        // The window feature is requested before show and setContentView, as Android requires; the
        // custom layout replaces the default content, so MasterLayout can only be looked up after
        // it.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setIndeterminate(true);
        mDialog.setMessage(mHomeActivity.getResources().getString(R.string.dialog_msg_please_wait_while_we_decrypt_and_securely_download_your_file));
        mDialog.setCancelable(false);
        mDialog.show();
        mDialog.setContentView(R.layout.progress_with_cross);
        masterLayout = (MasterLayout) mDialog.findViewById(R.id.MasterLayout01);
        masterLayout.animation();
        isCancelled = false;
        // Tapping the progress view cancels both the decrypt and the download calls; isCancelled
        // is reset above for each new fetch, so an earlier cancel does not hide later downloads.
        masterLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                if (mResponseService != null) mResponseService.cancel();
                if (mResponseService1 != null) mResponseService1.cancel();

                isCancelled = true;
            }
        });
        RequestDecryptDocument requestDecryptDocument;

        privateFolderCode = TouchDoxApplication.getmPrivateCode();
        // Common-room documents whose user name differs from the container owner are decrypted
        // with the room id and the COMMONROOM_DOCUMENT kind; other documents use the shorter
        // request with a null room id. A null user name throws NullPointerException here.
        if (mSelectedDocument.getCommonRoomId() > 0) {
            if (!mSelectedDocument.getUserName().equals(TouchDoxApplication.getContainerOwner())) {
                commonRoomId = mSelectedDocument.getCommonRoomId();
                requestDecryptDocument = new RequestDecryptDocument(mSelectedDocument.getUserName(),
                        mSelectedDocument.getPhysicalDocumentId() + "", privateFolderCode, commonRoomId, "COMMONROOM_DOCUMENT");
            } else {
                commonRoomId = null;
                requestDecryptDocument = new RequestDecryptDocument(mSelectedDocument.getUserName(),
                        mSelectedDocument.getPhysicalDocumentId() + "", privateFolderCode, commonRoomId);

            }

        } else {
            // Outside a common room the commonRoomId field is cleared first, so no value from an
            // earlier document is sent.
            commonRoomId = null;
            requestDecryptDocument = new RequestDecryptDocument(mSelectedDocument.getUserName(),
                    mSelectedDocument.getPhysicalDocumentId() + "", privateFolderCode, commonRoomId);
        }

        ApiInterface service = ServiceGenerator.createService(ApiInterface.class, requestDecryptDocument);

        mResponseService1 = service.newDecryptDocument();
        mResponseService1.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String resp = null;
                if (response.isSuccessful()) {
                    try {
                        // The expected body is a JSON object whose "response" holds a numeric
                        // "status" and a string "data"; a missing key raises JSONException and
                        // takes the error path.
                        resp = response.body().string();
                        JSONObject json = new JSONObject(resp);
                        JSONObject responsee = json.getJSONObject("response");
                        Long status = responsee.getLong("status");
                        if (status == 2000L) {
                            String logPath = responsee.getString("data");
                            // The returned data is passed on as the log path for the download
                            // request.
                            downloadFileFromServer(mSelectedDocument, logPath);

                        } else {
                            Toast.makeText(mHomeActivity, mHomeActivity.getResources().getString(R.string.err_msg_error_occured_in_decrypting_file), Toast.LENGTH_SHORT).show();
                            if (mDialog != null) mDialog.dismiss();

                        }


                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(mHomeActivity, mHomeActivity.getResources().getString(R.string.err_msg_error_occured_in_decrypting_file), Toast.LENGTH_SHORT).show();
                        if (mDialog != null) mDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(mHomeActivity, mHomeActivity.getResources().getString(R.string.err_msg_error_occured_in_decrypting_file), Toast.LENGTH_SHORT).show();
                        if (mDialog != null) mDialog.dismiss();
                    }
                } else {
                    Toast.makeText(mHomeActivity, mHomeActivity.getResources().getString(R.string.err_msg_error_occured_in_decrypting_file), Toast.LENGTH_SHORT).show();
                    if (mDialog != null) mDialog.dismiss();
                }


            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                Toast.makeText(mHomeActivity, mHomeActivity.getResources().getString(R.string.err_msg_error_occured_in_decrypting_file), Toast.LENGTH_SHORT).show();
                if (mDialog != null) mDialog.dismiss();
            }
        });

    }

    /**
     * Downloads the decrypted file named by the log path and hands the body to
     * writeResponseBodyToDisk. A failed write, an HTTP error or a network failure shows an error
     * on the list view and closes the dialog.
     */
    private void downloadFileFromServer(final DocumentDto mSelectedDocument, String logPath1) {

        RequestDownloadDocument requestDownloadDocument = new RequestDownloadDocument(logPath1, mSelectedDocument.getPhysicalDocumentId());
        ApiInterface service = ServiceGenerator.createService(ApiInterface.class, requestDownloadDocument, true);

        mResponseService = service.newDownloadFile();
        mResponseService.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    System.out.println("response:::::" + String.valueOf(response.body()));
                    // The download is written on the callback thread; a failed write shows an
                    // error and closes the dialog.
                    boolean writtenToDisk = writeResponseBodyToDisk(response.body(), mSelectedDocument);
                    if (!writtenToDisk) {
                        // getResources needs the fragment to be attached and throws
                        // IllegalStateException otherwise.
                        TextUtilities.notifyUser(list, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                        if (mDialog != null) mDialog.dismiss();
                    }
                } else {
                    Log.d("ContentValues", "server contact failed");
                    TextUtilities.notifyUser(list, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                    if (mDialog != null) mDialog.dismiss();
                }


            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                TextUtilities.notifyUser(list, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                if (mDialog != null) mDialog.dismiss();
            }
        });

    }

    /**
     * Streams the body into a folder named by the document's folder id under a top-level external
     * storage folder. Unless the user cancelled, it then closes the dialog and opens the document.
     * It returns false only when an IOException escapes, including one from closing the streams,
     * and true otherwise, even when cancelled or when an image fails to decode.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, DocumentDto mSelectedDocument) {
        try {
            File documentFile = null;
            File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "TouchDox" + File.separator + mSelectedDocument.getFolderId());
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            // The file name comes from FilesUtility.getFileName; an existing file is reused and
            // overwritten by the stream below.
            documentFile = new File(filePath + File.separator + FilesUtility.getFileName(mSelectedDocument));
            if (!documentFile.exists()) {
                documentFile.createNewFile();
            }
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] buffer = new byte[4096];

                // contentLength is -1 when the server sends no length; it is used only in the
                // progress log.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(documentFile);

                // Copies at most 4096 bytes per read until read returns -1; a 10,000-byte body
                // needs at least three reads, the last carrying 1808 bytes when the first two are
                // full.
                while (true) {
                    int read = inputStream.read(buffer);

                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);

                    fileSizeDownloaded += read;

                    Log.d("ContentValues", "file download: " + fileSizeDownloaded + " of " + fileSize);

                }

                outputStream.flush();
                // A cancel seen here only closes the dialog; the written file stays on disk.
                if (!isCancelled) {

                    if (mDialog != null) {
                        try {
                            mDialog.dismiss();
                        } catch (IllegalArgumentException ex) {
                            // dismiss can throw IllegalArgumentException once the dialog's window
                            // is no longer attached; it is printed and the flow continues.
                            ex.printStackTrace();
                        }
                    }

                    if (mSelectedDocument != null) {
                        String fileExtension = TextUtilities.getFileExtension(mSelectedDocument.getName());
                        // Rebuilds the path of the file just written, so source is that file.
                        Uri imagePath = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "TouchDox" + File.separator + mSelectedDocument.getFolderId() + File.separator + FilesUtility.getFileName(mSelectedDocument)));
                        String outputImagePath = imagePath.getPath();
                        File source = new File(outputImagePath);
                        File destination = new File(Environment.getExternalStorageDirectory() + File.separator + "." +
                                SDFolderNames.ROOT_FOLDER.toString() + File.separator +
                                SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator +
                                imagePath.getLastPathSegment());
                        if (fileExtension.equalsIgnoreCase("image/jpeg") ||
                                fileExtension.equalsIgnoreCase("image/png") ||
                                fileExtension.equalsIgnoreCase("image/gif") ||
                                fileExtension.equalsIgnoreCase("image/tiff") ||
                                fileExtension.equalsIgnoreCase("jpeg") ||
                                fileExtension.equalsIgnoreCase("jpg") ||
                                fileExtension.equalsIgnoreCase("png") ||
                                fileExtension.equalsIgnoreCase("gif") ||
                                fileExtension.equalsIgnoreCase("tiff")) {
                            // Images are decoded and saved through saveBitmapInLocal under the
                            // document id before opening; an undecodable file shows an error
                            // instead.
                            Bitmap mBitmap = BitmapFactory.decodeFile(source.getAbsolutePath());
                            if (mBitmap != null) {

                                TextUtilities.saveBitmapInLocal(mSelectedDocument.getId(), mBitmap);
                                showDocumentDetailScreen(mSelectedDocument);
                            } else {
                                TextUtilities.notifyUser(list, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                            }
                        } else {
                            try {
                                // Other files are copied under their file name into the hidden
                                // temp folder that checkDocAvailablilty searches; a failed copy is
                                // printed and the viewer still opens.
                                FileUtils.copyFile(source, destination);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            showDocumentDetailScreen(mSelectedDocument);
                        }


                    } else {
                        if (mDialog != null) {
                            try {
                                mDialog.dismiss();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }

                        TextUtilities.notifyUser(list, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                    }
                } else {
                    // Cancelled fetches end here with the dialog closed and nothing opened.
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
                return true;

            } catch (IOException e) {
                return false;

            } finally {
                // Streams are closed in finally; an IOException from close reaches the outer catch
                // and turns the result into false.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }

        } catch (IOException e) {
            return false;

        }
    }
}
