/*
 * Shows one document's name, size, folder path, clips and tags, and lets the user edit the
 * comma-separated tag text and save it. The document comes from an application-wide holder in
 * onCreate. initViews fills the views and records the starting tag text in mExistingTags, and the
 * save button runs attachTags, which compares the trimmed field text with that baseline. Documents
 * whose status is "Local File" are rewritten in the local-only database and then copied into the
 * main document table through chained callbacks; all others are sent to the server with Retrofit,
 * with a private folder code added when the security level is HIGH. Apart from the back arrow, the
 * screen closes after a local save, after an accepted HIGH-level clear, or at once when there is
 * nothing to clear; every other outcome leaves it open.
 */
package com.welravik.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.RequestAddTagsToDocument;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.welravik.utils.TextUtilities;
import com.lansatra.welravik.R;
import com.lansatra.touchdox.activities.BaseActivity;

import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * mSelectedDocument and mExistingTags are shared state between setup and saving: both are set
 * during onCreate and read later by attachTags and its asynchronous callbacks, so attachTags
 * relies on initViews having already run.
 */
public class TagModifyFragment extends BaseActivity {
    private Toolbar toolbar;
    /**
     * Document being shown and retagged. The clear and resave local paths in attachTags overwrite
     * it with rows read back from the local-only database, so after those callbacks it may no
     * longer be the object taken from the application.
     */
    private DocumentDto mSelectedDocument;
    private EditText mETTags;
    private Button save;
    /**
     * Used as the anchor view for every Snackbar this screen shows, so it must be found in
     * initViews before any save can report a result.
     */
    private LinearLayout ll_login_form;
    /**
     * Tag text as first placed in the field, untrimmed, and the empty string when the document had
     * no tags. attachTags compares the trimmed field text with it to decide between clearing,
     * writing the same tags again and writing changed tags.
     */
    private String mExistingTags;
    private TextUtilities mUtils;

    /**
     * Filled from the application just before each HIGH-level request and passed as that request's
     * last argument; the other server requests pass null in that position.
     */
    protected String privateFolderCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null
        // and the following calls fail.
        setContentView(R.layout.fragment_tag_modify);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        // The back arrow closes the screen without saving, so any edits in the tag field are
        // dropped.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                finish();
            }
        });
        toolbar.setTitle(getResources().getString(R.string.create_tags));
        mSelectedDocument = new DocumentDto();
        // The document comes from the application-wide holder. initViews dereferences it without a
        // null check, so it must be set before this screen is created.
        mSelectedDocument = TouchDoxApplication.getmTagDocumentDto();
        save = (Button)findViewById(R.id.save);
        // Each tap runs attachTags against whatever the field holds at that moment.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               attachTags();
            }
        });
        // Runs after mSelectedDocument is assigned, because every view it fills and the
        // mExistingTags baseline are read from that document.
        initViews();
    }

    /**
     * Fills the views from mSelectedDocument and sets mExistingTags. Local-file documents take
     * clips and tags from single string fields. Other documents take them from the first entry of
     * getClips and getTags, so those lists must hold at least one entry or get(0) throws.
     */
    private void initViews() {

        TextView tv_document_name = (TextView) findViewById(R.id.tv_document_name);
        tv_document_name.setText(getmSelectedDocument().getNotNullName());

        // The raw size is formatted by the document's own getDocSize and wrapped in bold tags that
        // Html.fromHtml renders.
        long docSize = (getmSelectedDocument().getDocumentSize()) ;

        TextView tv_document_size = (TextView) findViewById(R.id.tv_document_size);
        tv_document_size.setText(Html.fromHtml(
                "<b>" + getmSelectedDocument().getDocSize(docSize ) + "</b>"));

        TextView tv_folder_name = (TextView) findViewById(R.id.tv_document_folder_name);
        tv_folder_name.setText(getmSelectedDocument()
                .getVirtualPath());

        TextView tv_clip_names = (TextView) findViewById(R.id.tv_document_clips);

        StringBuilder clipNames = new StringBuilder();

        // The status test ignores case, so "local file" also takes this branch; a null status
        // falls through to the server branch.
        if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {

            if (mSelectedDocument.getClipName() != null && !mSelectedDocument.getClipName().isEmpty()) {

                // A single clip name gets the same trailing comma as list entries, so the one trim
                // step below handles both cases alike.
                clipNames.append(mSelectedDocument.getClipName() + ",");
                ((TextView) findViewById(R.id.tv_document_clips)).setVisibility(View.GONE);
            }
            else
            {
                (findViewById(R.id.tv_document_clips)).setVisibility(View.GONE);
            }


        }
        else {
            // Server clips come from the first clip entry. An empty list leaves clipNames empty
            // and, unlike the other cases, leaves the clip view's visibility as the layout set it.
            for (String category : getmSelectedDocument().getClips().get(0).getClips()) {
                clipNames.append(category + ",");
                ((TextView) findViewById(R.id.tv_document_clips)).setVisibility(View.GONE);
            }

        }
        // Removes the single trailing comma: entries "x" and "y" build "x,y," and become "x,y". An
        // empty builder is skipped, which avoids deleteCharAt(-1).
        if (clipNames.length() > 0) {
            clipNames.deleteCharAt(clipNames.length() - 1);
        }
        tv_clip_names.setText((clipNames.toString()));

        mETTags = (EditText) findViewById(R.id.et_document_tags);

        StringBuilder tagNames = new StringBuilder();
        // Looked up here, before any save, because attachTags uses it as the Snackbar anchor.
        ll_login_form = (LinearLayout) findViewById(R.id.login_form);
        // A descriptor that is neither null nor empty gives the location icon its location image.
        if (mSelectedDocument.getPhysicalDescriptor() != null && !mSelectedDocument.getPhysicalDescriptor().equals("")) {
            ImageView locationIcon = (ImageView) findViewById(R.id.iv_document_physical_location);
            locationIcon.setImageResource(R.mipmap.ic_location_avatar);
        }


        // Local tag text is used exactly as stored, without the blank-entry filtering applied to
        // server tags, so its spacing also ends up in mExistingTags.
        if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {

            if (mSelectedDocument.getTagName() != null) {
                tagNames.append(mSelectedDocument.getTagName());
            }

        } else {

            // Server documents read tags from the first entry of getTags. Blank entries are
            // dropped and the others are joined with commas, so "a" and "b" show as "a,b".
            for (String tag : mSelectedDocument.getTags().get(0).getTags()) {
                if (tag.trim().length() > 0) {
                    if (tagNames.length() > 0) {
                        tagNames.append(",");
                    }
                    tagNames.append(tag);
                }
            }

        }

        // Only non-empty text is written. The cursor is then placed at the end so typing appends
        // to the tags already shown.
        if (tagNames.length() > 0) {

            mETTags.setText(tagNames);
            mETTags.setSelection(tagNames.length());
        }
        // Read back from the field rather than taken from tagNames, so it equals what the user
        // first sees, and it is the empty string when no tags were written.
        mExistingTags = mETTags.getText().toString();

        // Same non-empty descriptor test as above. When it passes, the icon that was just given
        // the location image is hidden; when it fails, the icon keeps its layout default.
        if (mSelectedDocument.getPhysicalDescriptor() != null && !(mSelectedDocument.getPhysicalDescriptor().isEmpty())) {
            (findViewById(R.id.iv_document_physical_location)).setVisibility(View.GONE);
        }
    }

    /**
     * These lifecycle overrides add nothing beyond the superclass calls. No tag text or document
     * state is saved or restored here.
     */
    @Override
    public void onStart() {
        super.onStart();



    }

    @Override
    public void onPause() {
        super.onPause();


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Picks one of four outcomes by comparing the trimmed field text with mExistingTags: empty
     * text clears existing tags or just closes, equal text is written again, different non-empty
     * text is written as new tags, and a last fallback shows a red warning. Within each of the
     * first three, the target is picked by a "Local File" status first, then a HIGH security
     * level, then anything else.
     */
    private void attachTags() {




        // Only outer whitespace is trimmed. Spacing around inner commas, as in "a, b", is kept and
        // stored or sent unchanged.
        String tags = mETTags.getText().toString().trim();


        if (tags.isEmpty()) {
            // With nothing typed and nothing there before, there is nothing to change, so the else
            // below closes the screen at once.
            if (!mExistingTags.isEmpty()){
                if (mSelectedDocument.getStatus() !=null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")
                        ) {
                    // Replace the local record with one carrying the new tags, then mirror it into the main document table
                    DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            // Every row stored under this physical id is processed. An empty list
                            // does nothing, and the screen then stays open.
                            List<DocumentDto> tempList =(List<DocumentDto>) result;
                            Iterator itr = tempList.iterator();
                            while (itr.hasNext()) {
                                final DocumentDto doc = (DocumentDto) itr.next();

                                // Each row is deleted first and reinserted only in the delete's
                                // success callback, so a failed delete leaves the old row and its
                                // old tags in place.
                                DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).deleteDocument(doc, new IAdxDataManagerCallback() {
                                    @Override
                                    public void onSuccess(Object result) {

                                        // Reinserts the row with the new tags text, here the empty
                                        // string that clears them, and "false" in the position
                                        // after tags. The other values are copied from the deleted
                                        // row, and the coordinate and folder ids pass through
                                        // Long.valueOf before being turned back into decimal
                                        // strings.
                                        DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).insertDocument(TouchDoxApplication.getmUserName(),
                                                doc.getName(),
                                                String.valueOf(Long.valueOf(doc.getCoordinateId())),
                                                String.valueOf(Long.valueOf(doc.getFolderId())),
                                                doc.getDocumentType(),
                                                doc.getVirtualPath(),
                                                doc.getPhysicalDescriptor(),
                                                doc.getClipName(),
                                                doc.getStatus() , tags , "false" , doc.getPhysicalDocumentId() , doc.getDocumentSize());

                                        // Reads the rows back so that the copy into the main table
                                        // carries the values just written, including the new tags.
                                        DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).getDocumentsById(doc.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                                            @Override
                                            public void onSuccess(Object result) {
                                                List<DocumentDto> tempList =(List<DocumentDto>) result;
                                                Iterator itr = tempList.iterator();
                                                while (itr.hasNext()) {
                                                    DocumentDto doc = (DocumentDto) itr.next();
                                                    // Each read-back row becomes the selected document
                                                    // in turn, so with several rows the last one is
                                                    // kept.
                                                    mSelectedDocument=doc;
                                                    // Success of this main-table lookup starts the copy:
                                                    // the read-back row is deleted from the main table
                                                    // and inserted again, so that table ends up holding
                                                    // the updated local row.
                                                    DocumentDBHelper.getInstance(getApplicationContext()).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                                                                @Override
                                                                public void onSuccess(Object result) {

                                                                    DocumentDBHelper.getInstance(getApplicationContext()).deleteLocalDocument(doc);
                                                                    DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(doc);


                                                                }

                                                                @Override
                                                                public void onError(AdxDataError error) {


                                                                }
                                                            }
                                                    );



                                                }
                                                // Closes the screen after the read-back loop has
                                                // issued its copies. Every onError handler in this
                                                // chain is empty, so a failure at any earlier step
                                                // leaves the screen open with no message.
                                                finish();
                                            }

                                            @Override
                                            public void onError(AdxDataError error) {


                                            }
                                        });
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

                }else if(mSelectedDocument.getSecurityLevel() !=null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")){

                    // Read from the application at request time, so it reflects the current
                    // private code rather than one saved when the screen opened.
                    privateFolderCode = TouchDoxApplication.getmPrivateCode();
                    // Identifies the document by its physical uid plus its valid object id turned
                    // into a string. tags is the empty string here, which is how a clear is sent.
                    RequestAddTagsToDocument request = new RequestAddTagsToDocument(TouchDoxApplication.getmUserName() ,mSelectedDocument.getPhysicalDocumentUid(),
                            String.valueOf(mSelectedDocument.getValidObjectId()),
                            tags,privateFolderCode);
                    // The request object goes into the service factory, and addTagsToDocument
                    // itself takes no arguments. enqueue runs the call asynchronously, so
                    // attachTags returns before any response arrives.
                    Call<String> call = ServiceGenerator.createService(ApiInterface.class, request).addTagsToDocument();
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {

                            // Only a successful HTTP response whose body reads "true", in any
                            // letter case, counts as accepted. Other bodies and unsuccessful
                            // responses do nothing on this path, and the screen stays open.
                            if (response.isSuccessful()) {
                                String statusVal = response.body();
                                if(statusVal.equalsIgnoreCase("true")){

                                    // Raises the application-wide update counter by one for each
                                    // accepted change, for example from 4 to 5, and prints the new
                                    // value to standard output.
                                    TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
                                    System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
                                    // On this HIGH-level clear path an accepted change also closes
                                    // the screen, which the other server paths do not do.
                                    finish();
                                }


                            }


                        }

                        // Network or conversion failures end here with no message, and the screen
                        // stays open.
                        @Override
                        public void onFailure(Call<String> call, Throwable t) {

                        }
                    });

                } else {

                    //Tag name is empty but the document currently has tags, so clear the tags from the document
                    RequestAddTagsToDocument request = new RequestAddTagsToDocument(TouchDoxApplication.getmUserName() ,mSelectedDocument.getPhysicalDocumentUid(),
                            String.valueOf(mSelectedDocument.getValidObjectId()),
                            tags,null);
                    Call<String> call = ServiceGenerator.createService(ApiInterface.class, request).addTagsToDocument();
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {

                            if (response.isSuccessful()) {
                                String statusVal = response.body();
                                if(statusVal.equalsIgnoreCase("true")){

                                    // Reads the field again at response time instead of using the
                                    // tags that were sent. The success message therefore appears
                                    // only if the user typed text while the clear was pending.
                                    if (mETTags.getText().toString().trim().length()>0) {

                                        // The success message uses the same red background as the
                                        // error messages.
                                        Snackbar snackbar = Snackbar.make(ll_login_form, getResources().getString(R.string.document_tagged), Snackbar
                                                .LENGTH_LONG)
                                                .setAction("Action", null);
                                        View snackBarView = snackbar.getView();
                                        snackBarView.setBackgroundColor(Color.RED);
                                        snackbar.show();
                                    }

                                    TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
                                    System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
                                    // The pair runs after every accepted server change except the
                                    // HIGH-level clear, which closes the screen instead; the value
                                    // passed last is false.
                                    TouchDoxApplication.setFirstTimeSignIn(true);
                                    TouchDoxApplication.setFirstTimeSignIn(false);

                                }else {
                                    // A successful HTTP response with any body other than "true"
                                    // shows the generic error message.
                                    Snackbar snackbar = Snackbar.make(ll_login_form, getResources().getString(R.string.err_msg_error_occurred),
                                            Snackbar.LENGTH_LONG).setAction("Action", null);
                                    View sbView = snackbar.getView();
                                    sbView.setBackgroundColor(Color.RED);
                                    snackbar.show();


                                }


                            }


                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {

                        }
                    });
                }
            }else{
                // Nothing was there and nothing was typed, so the screen closes without any
                // database or network call.
                finish();
            }


        }
        else if (tags.equals( mExistingTags)){//Tags name in EditText is equal to existing document tags.

            // Same delete, reinsert, read-back and copy sequence as the clear path, here storing
            // the unchanged text again.
            if (mSelectedDocument.getStatus() !=null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")
                    ) {
                DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        List<DocumentDto> tempList =(List<DocumentDto>) result;
                        Iterator itr = tempList.iterator();
                        while (itr.hasNext()) {
                            final DocumentDto doc = (DocumentDto) itr.next();

                            // The row is reinserted only after its delete succeeds, so the old row
                            // stays if the delete fails.
                            DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).deleteDocument(doc, new IAdxDataManagerCallback() {
                                @Override
                                public void onSuccess(Object result) {

                                    // The values are copied from the deleted row, and tags holds
                                    // the trimmed field text, which equals the baseline in this
                                    // branch.
                                    DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).insertDocument(TouchDoxApplication.getmUserName(),
                                            doc.getName(),
                                            String.valueOf(Long.valueOf(doc.getCoordinateId())),
                                            String.valueOf(Long.valueOf(doc.getFolderId())),
                                            doc.getDocumentType(),
                                            doc.getVirtualPath(),
                                            doc.getPhysicalDescriptor(),
                                            doc.getClipName(),
                                            doc.getStatus() , tags , "false" , doc.getPhysicalDocumentId() , doc.getDocumentSize());

                                    DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).getDocumentsById(doc.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                                        @Override
                                        public void onSuccess(Object result) {
                                            List<DocumentDto> tempList =(List<DocumentDto>) result;
                                            Iterator itr = tempList.iterator();
                                            while (itr.hasNext()) {
                                                DocumentDto doc = (DocumentDto) itr.next();
                                                // With several read-back rows, mSelectedDocument
                                                // ends as the last one.
                                                mSelectedDocument=doc;
                                                DocumentDBHelper.getInstance(getApplicationContext()).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                                                            @Override
                                                            public void onSuccess(Object result) {

                                                                // Uses the read-back row from this loop, so the main
                                                                // table receives the values just written to the
                                                                // local table.
                                                                DocumentDBHelper.getInstance(getApplicationContext()).deleteLocalDocument(doc);
                                                                DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(doc);


                                                            }

                                                            @Override
                                                            public void onError(AdxDataError error) {


                                                            }
                                                        }
                                                );



                                            }
                                            // Closes the screen once the read-back returns. A
                                            // failure anywhere earlier leaves it open with no
                                            // message.
                                            finish();
                                        }

                                        @Override
                                        public void onError(AdxDataError error) {


                                        }
                                    });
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

            }else if(mSelectedDocument.getSecurityLevel() !=null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")){

                // The private code is fetched here, right before the HIGH-level request is built.
                privateFolderCode = TouchDoxApplication.getmPrivateCode();
                RequestAddTagsToDocument request = new RequestAddTagsToDocument(TouchDoxApplication.getmUserName() ,mSelectedDocument.getPhysicalDocumentUid(),
                        String.valueOf(mSelectedDocument.getValidObjectId()),
                        tags,privateFolderCode);
                Call<String> call = ServiceGenerator.createService(ApiInterface.class, request).addTagsToDocument();
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                        if (response.isSuccessful()) {
                            String statusVal = response.body();
                            // Unlike the HIGH-level clear, an accepted write here does not close
                            // the screen; it raises the counter and updates the sign-in flag.
                            if(statusVal.equalsIgnoreCase("true")){

                                if (mETTags.getText().toString().trim().length()>0) {

                                }
                                TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
                                System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
                                TouchDoxApplication.setFirstTimeSignIn(true);
                                TouchDoxApplication.setFirstTimeSignIn(false);

                            }else {
                                // Any body other than "true" shows the generic error. Unsuccessful
                                // HTTP responses show nothing.
                                Snackbar snackbar = Snackbar.make(ll_login_form, getResources().getString(R.string.err_msg_error_occurred), Snackbar
                                        .LENGTH_LONG)
                                        .setAction("Action", null);
                                View snackBarView = snackbar.getView();
                                snackBarView.setBackgroundColor(Color.RED);
                                snackbar.show();


                            }


                        }


                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
            }else{


                // Documents that are neither local nor HIGH, including those with a null security
                // level, are sent with a null private code.
                RequestAddTagsToDocument request = new RequestAddTagsToDocument(TouchDoxApplication.getmUserName() ,mSelectedDocument.getPhysicalDocumentUid(),
                        String.valueOf(mSelectedDocument.getValidObjectId()),
                        tags,null);
                Call<String> call = ServiceGenerator.createService(ApiInterface.class, request).addTagsToDocument();
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                        if (response.isSuccessful()) {
                            String statusVal = response.body();
                            if(statusVal.equalsIgnoreCase("true")){

                                // The success message appears only while the field still holds
                                // text at response time, and it shares the red background of the
                                // error messages.
                                if (mETTags.getText().toString().trim().length()>0) {

                                    Snackbar snackbar = Snackbar.make(ll_login_form, getResources().getString(R.string.document_tagged), Snackbar
                                            .LENGTH_LONG)
                                            .setAction("Action", null);
                                    View snackBarView = snackbar.getView();
                                    snackBarView.setBackgroundColor(Color.RED);
                                    snackbar.show();
                                }

                                // Raises the shared counter by one for each accepted write and
                                // prints it. The screen stays open afterwards.
                                TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
                                System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
                                TouchDoxApplication.setFirstTimeSignIn(true);
                                TouchDoxApplication.setFirstTimeSignIn(false);

                            }else {
                                // A non-"true" body on a successful HTTP response shows the
                                // generic error.
                                Snackbar snackbar = Snackbar.make(ll_login_form, getResources().getString(R.string.err_msg_error_occurred), Snackbar
                                        .LENGTH_LONG)
                                        .setAction("Action", null);
                                View snackBarView = snackbar.getView();
                                snackBarView.setBackgroundColor(Color.RED);
                                snackbar.show();


                            }


                        }


                    }

                    // Failed calls end here with no message.
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
            }

        }
        else if(!(tags.equals( mExistingTags)) && (tags.length()>0)) {//Tags name in EditText is not equal to existing document tags.

            // The local path for changed tags: delete, reinsert with the new text, read back, then
            // copy into the main table.
            if (mSelectedDocument.getStatus() !=null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")
                    ) {
                DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        List<DocumentDto> tempList =(List<DocumentDto>) result;
                        Iterator itr = tempList.iterator();
                        while (itr.hasNext()) {
                            final DocumentDto doc = (DocumentDto) itr.next();

                            // The reinsert waits for the delete's success, so the old row survives
                            // a failed delete.
                            DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).deleteDocument(doc, new IAdxDataManagerCallback() {
                                @Override
                                public void onSuccess(Object result) {

                                    // The new trimmed tag text replaces the stored tags, and the
                                    // other values are copied from the deleted row.
                                    DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).insertDocument(TouchDoxApplication.getmUserName(),
                                            doc.getName(),
                                            String.valueOf(Long.valueOf(doc.getCoordinateId())),
                                            String.valueOf(Long.valueOf(doc.getFolderId())),
                                            doc.getDocumentType(),
                                            doc.getVirtualPath(),
                                            doc.getPhysicalDescriptor(),
                                            doc.getClipName(),
                                            doc.getStatus() , tags , "false" , doc.getPhysicalDocumentId() , doc.getDocumentSize());

                                    DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).getDocumentsById(doc.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                                        @Override
                                        public void onSuccess(Object result) {
                                            // Kept final so the nested callback below can still
                                            // copy these rows after the main-table lookup returns.
                                            final List<DocumentDto> freshList = (List<DocumentDto>) result;

                                            // Unlike the other two local branches, this one does
                                            // not update mSelectedDocument. It copies the rows read
                                            // back, which hold the new tags.
                                            DocumentDBHelper.getInstance(getApplicationContext()).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                                                        @Override
                                                        public void onSuccess(Object result) {

                                                            // doc is the pre-update row from the outer loop, so
                                                            // the delete uses the old values while the inserts
                                                            // use the read-back rows. With two fresh rows, both
                                                            // are inserted.
                                                            DocumentDBHelper.getInstance(getApplicationContext()).deleteLocalDocument(doc);
                                                            for (DocumentDto fresh : freshList)
                                                                DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(fresh);


                                                        }

                                                        @Override
                                                        public void onError(AdxDataError error) {


                                                        }
                                                    }
                                            );

                                            // finish is called right after the main-table lookup
                                            // is issued, not inside its callback.
                                            finish();
                                        }

                                        @Override
                                        public void onError(AdxDataError error) {


                                        }
                                    });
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

            }else if(mSelectedDocument.getSecurityLevel() !=null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")){

                // Fetched at request time for the HIGH-level write of changed tags.
                privateFolderCode = TouchDoxApplication.getmPrivateCode();
                RequestAddTagsToDocument request = new RequestAddTagsToDocument(TouchDoxApplication.getmUserName() ,mSelectedDocument.getPhysicalDocumentUid(),
                        String.valueOf(mSelectedDocument.getValidObjectId()),
                        tags,privateFolderCode);
                Call<String> call = ServiceGenerator.createService(ApiInterface.class, request).addTagsToDocument();
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                        if (response.isSuccessful()) {
                            String statusVal = response.body();
                            // Only a "true" body, in any letter case, on a successful HTTP
                            // response counts as accepted.
                            if(statusVal.equalsIgnoreCase("true")){

                                if (mETTags.getText().toString().trim().length()>0) {

                                    // Shown only if the field still holds text when the response
                                    // arrives.
                                    Snackbar snackbar = Snackbar.make(ll_login_form, getResources().getString(R.string.document_tagged), Snackbar
                                            .LENGTH_LONG)
                                            .setAction("Action", null);
                                    View snackBarView = snackbar.getView();
                                    snackBarView.setBackgroundColor(Color.RED);
                                    snackbar.show();
                                }

                                // The counter rises by one per accepted write. This path does not
                                // close the screen.
                                TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
                                System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
                                TouchDoxApplication.setFirstTimeSignIn(true);
                                TouchDoxApplication.setFirstTimeSignIn(false);

                            }else {
                                // Any other body on a successful HTTP response shows the generic
                                // error.
                                Snackbar snackbar = Snackbar.make(ll_login_form, getResources().getString(R.string.err_msg_error_occurred), Snackbar
                                        .LENGTH_LONG)
                                        .setAction("Action", null);
                                View snackBarView = snackbar.getView();
                                snackBarView.setBackgroundColor(Color.RED);
                                snackbar.show();


                            }


                        }


                    }

                    // Failed calls end here with no message.
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
            }else{

                // Non-local, non-HIGH documents send the changed tags with a null private code.
                RequestAddTagsToDocument request = new RequestAddTagsToDocument(TouchDoxApplication.getmUserName() ,mSelectedDocument.getPhysicalDocumentUid(),
                        String.valueOf(mSelectedDocument.getValidObjectId()),
                        tags,null);
                Call<String> call = ServiceGenerator.createService(ApiInterface.class, request).addTagsToDocument();
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                        if (response.isSuccessful()) {
                            String statusVal = response.body();
                            if(statusVal.equalsIgnoreCase("true")){

                                if (mETTags.getText().toString().trim().length()>0) {

                                }
                                // Raises the shared counter and updates the sign-in flag. No
                                // message is shown on this path's success, and the screen stays
                                // open.
                                TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
                                System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
                                TouchDoxApplication.setFirstTimeSignIn(true);
                                TouchDoxApplication.setFirstTimeSignIn(false);

                            }else {
                                // A non-"true" body shows the generic error.
                                Snackbar snackbar = Snackbar.make(ll_login_form, getResources().getString(R.string.err_msg_error_occurred), Snackbar
                                        .LENGTH_LONG)
                                        .setAction("Action", null);
                                View snackBarView = snackbar.getView();
                                snackBarView.setBackgroundColor(Color.RED);
                                snackbar.show();


                            }


                        }


                    }

                    // Failed calls end here with no message.
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
            }




        }else{

            // Fallback warning, shown on the same ll_login_form anchor and red background as the
            // other messages.
            Snackbar snackbar = Snackbar.make(ll_login_form, getResources().getString(R.string.dialog_msg_tags_should_not_be_empty), Snackbar
                    .LENGTH_LONG)
                    .setAction("Action", null);
            View snackBarView = snackbar.getView();
            snackBarView.setBackgroundColor(Color.RED);
            snackbar.show();
        }


    }



    /**
     * Replacing the document after onCreate does not refresh the views or mExistingTags. A later
     * attachTags then uses the new document's ids and status with the old baseline.
     */
    public void setmSelectedDocument(DocumentDto mSelectedDocument) {
        this.mSelectedDocument = mSelectedDocument;
    }

    /**
     * initViews reads name, size and path through this getter and the rest through the field
     * directly; both refer to the same object.
     */
    public DocumentDto getmSelectedDocument() {
        return mSelectedDocument;
    }

    /**
     * Routes a click from the view whose id is action_button to attachTags, the same method the
     * save button calls.
     */
    private class TagAttachListener implements View.OnClickListener {
        public TagAttachListener() {
        }

        public void onClick(View view) {
            // Only action_button triggers a save. Clicks from any other view id fall to default
            // and do nothing.
            switch(view.getId()) {
                case R.id.action_button:
                    attachTags();
                    break;
                default:
                    break;
            }

        }
    }
}
