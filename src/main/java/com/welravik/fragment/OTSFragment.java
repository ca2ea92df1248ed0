/*
 * Lets the user send a one-time-share link for each selected document to a single email address
 * from inside SendEmailActivity. onCreateView binds an autocomplete address field, a message
 * field, a share button and a list of the documents taken from
 * TouchDoxApplication.getmSelectedDocToShare(). Sharing validates the address, then for each
 * document stores a pending TempShareContainer row, enqueues a Retrofit request and closes the
 * activity. A successful "true" answer deletes that pending row by document UID. The list adapter
 * holds the same List object as this fragment, so removing a row also removes that document from
 * what gets sent.
 */
package com.welravik.fragment;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welravik.activities.SelectDocumentActivity;
import com.welravik.activities.SendEmailActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.datamanager.sqlite.helpers.TempShareContainer;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.RequestGenerateOTSLink;
import com.welravik.dto.TempShareClass;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.welravik.utils.TextUtilities;
import com.lansatra.welravik.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTSFragment extends Fragment {

    private View rootView;
    /**
     * Replaced in onCreateView by the application's selected-document list. The adapter keeps this
     * same List, so its removals change what prepareUidsList returns.
     */
    private List<DocumentDto> mSelectedDocuments = new ArrayList<>();
    /**
     * Maps the selected documents, in list order, to their physical UIDs. An empty selection gives
     * an empty list, and onetimeshare then sends nothing.
     */
    private List<String> prepareUidsList(){
        List<String> checkedIds = new ArrayList<>();
        for (DocumentDto documentDto : mSelectedDocuments){
            checkedIds.add(documentDto.getPhysicalDocumentUid());
        }
        return checkedIds;
    }
    private MyAdapterClass mAdapter;
    private RecyclerView recyclerView;
    private TextInputLayout mTILayoutDesc;
    private EditText mETEmailMessage;
    private AutoCompleteTextView mTVEmailAddress;
    private LinearLayoutManager mLayoutManager;
    private Button mShareButton;
    private SendEmailActivity mSendActivity;
    private static final Pattern EMAIL_PATTERN =
            Pattern.compile(
                    "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}$",
                    Pattern.CASE_INSENSITIVE);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ots_layout_fragment, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.document_recycler_view);
        recyclerView.setHasFixedSize(true);
        // Throws ClassCastException unless the host is a SendEmailActivity. It must run before
        // addAdapterToViews, which uses mSendActivity as its Context.
        mSendActivity = (SendEmailActivity) getActivity();
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);


        mTVEmailAddress = (AutoCompleteTextView) rootView.findViewById(R.id.et_email_address);
        // Runs after mTVEmailAddress is found, because it installs the dropdown adapter on that
        // field.
        addAdapterToViews();
        mTILayoutDesc = (TextInputLayout) rootView.findViewById(R.id.input_layout_msg);
        mETEmailMessage = (EditText) rootView.findViewById(R.id.et_email_ots_message);
        mShareButton = (Button) rootView.findViewById(R.id.share);
        mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDoc();
            }
        });
        mSearchDoc = (LinearLayout) rootView.findViewById(R.id.addDoc);
        mSearchDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDocumentActivity();
            }
        });
        // Assigned before showSelectedDocumentLists so the adapter receives the application's list
        // rather than the empty initial one.
        mSelectedDocuments = TouchDoxApplication.getmSelectedDocToShare();
        showSelectedDocumentLists();
        return rootView;
    }
    private void addAdapterToViews(){
        // Collecting matching account names into a HashSet drops duplicates across account types,
        // so each address appears once in the dropdown, in no set order.
        Account[] accounts = AccountManager.get(mSendActivity).getAccounts();
        Set<String> emailSet = new HashSet<String>();

        for (Account account:accounts) {
            if (EMAIL_PATTERN.matcher(account.name).matches())
                emailSet.add(account.name);
        }
        List<String> emails = new ArrayList<>(emailSet);
        ArrayAdapter<String> adapterForAutoCompleteTextViews = new ArrayAdapter<String>
                (mSendActivity, android.R.layout.simple_dropdown_item_1line, emails);
        mTVEmailAddress.setAdapter(adapterForAutoCompleteTextViews);
    }
    private void shareDoc(){
        // The trimmed address must be non-blank and pass TextUtilities.isEmailValid. Otherwise the
        // user is asked for a valid email.
        if (mTVEmailAddress.getText()!= null && mTVEmailAddress.getText().toString().trim().length()>0
                && TextUtilities.isEmailValid(mTVEmailAddress.getText().toString().trim())) {

                // Any error currently shown on the message field blocks sending.
                if ( mETEmailMessage.getError() == null) {

                // Passes an empty password, which is stored in each pending row and sent in each
                // request.
                onetimeshare("");
                }else {
                    TextUtilities.notifyUser(mTVEmailAddress,getResources().getString(R.string.err_msg_rectify_errors));
                }
        }else {
            TextUtilities.notifyUser(mTVEmailAddress,getResources().getString(R.string.err_msg_enter_valid_email));
        }

    }
    private void    onetimeshare(String password){

        // Stays null unless the message field has non-blank text, in which case the untrimmed text
        // is used. The same message goes with every document.
        String message = null;
        for (final String physicalDocUid : prepareUidsList()) {
            if (mETEmailMessage.getText() != null && mETEmailMessage.getText().toString().trim().length() > 0)
                 message = mETEmailMessage.getText().toString();

            // One request is built per document UID, each carrying the sender's user name and the
            // trimmed recipient address.
            RequestGenerateOTSLink requestGenerateOTSLink =
                    new RequestGenerateOTSLink(TouchDoxApplication.getmUserName(),
                            mTVEmailAddress.getText().toString().trim(),
                            physicalDocUid,password,message);

            // Queues one pending row for the document of this request only, which its successful
            // callback deletes by UID.
            for (DocumentDto dto : mSelectedDocuments) {
                if (!TextUtils.equals(dto.getPhysicalDocumentUid(), physicalDocUid)) continue;
                TempShareClass tsc = new TempShareClass();
                tsc.setUserName(TouchDoxApplication.getmUserName());
                tsc.setShareMedium("ots");
                tsc.setPassword(password);
                tsc.setMessage(message);
                tsc.setDocumentUId(dto.getPhysicalDocumentUid());
                tsc.setPhysicalDocId(dto.getPhysicalDocumentId());
                TempShareContainer.getInstance(mSendActivity).insertDocumentToShare(tsc);
                break;
            }
            // createService receives the request object together with the interface, and
            // sendOTSLink takes no arguments.
            ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class, requestGenerateOTSLink);
            Call<String> callOTSGeneration = apiInterface.sendOTSLink();
            // The confirmation and finish() run before the call is enqueued, so the user sees
            // "request sent" whatever the server answers later. Any outcome other than a "true"
            // body leaves the pending row in TempShareContainer.
            TextUtilities.notifyUser(mTVEmailAddress,getResources().getString(R.string.request_sent));
            mSendActivity.finish();
            callOTSGeneration.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        // Only a body equal to "true", ignoring case, removes the row queued for
                        // this physicalDocUid.
                        if (response.body().equalsIgnoreCase("true")) {
                            TempShareContainer.getInstance(mSendActivity).deleteSharedDoc(physicalDocUid);
                        }
                    }
                }

                // A transport failure leaves the queued row in place.
                @Override
                public void onFailure(Call<String> call, Throwable t) {

                }
            });
        }


    }

    private LinearLayout mSearchDoc;
    /**
     * Opens SelectDocumentActivity with no extras and without asking for a result.
     */
    private void showSelectDocumentActivity(){
        Intent intent = new Intent(mSendActivity, SelectDocumentActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void showSelectedDocumentLists(){

        mAdapter = new MyAdapterClass(mSelectedDocuments);
        recyclerView.setAdapter(mAdapter);
    }
/**
 * Shows each document's name and formatted size, with a close icon that removes the row. It uses
 * the list passed in directly rather than a copy.
 */
private class MyAdapterClass extends RecyclerView.Adapter<MyAdapterClass.ViewHolder> {
    /**
     * This empty list is replaced by the constructor's argument.
     */
    private List<DocumentDto> mDataset = new ArrayList<>();
    private ProgressDialog mProgressDialog;
    private TextInputLayout mNameTextInputLayout;
    private EditText folderName;
    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtHeader;
        public TextView txtFooter;
        public ImageView ivMore;
        public ViewHolder(View v) {
            super(v);
           txtHeader = (TextView) v.findViewById(R.id.tvDocName);
            txtFooter = (TextView) v.findViewById(R.id.tvDocSize);
            ivMore = (ImageView) v.findViewById(R.id.ivClose);
        }
    }

    /**
     * Inserts the item and notifies only that position, so RecyclerView animates a single row. The
     * position must be within 0 to size.
     */
    public void add(int position, DocumentDto item) {
        mDataset.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * The item must be in the list. indexOf relies on DocumentDto.equals, and an absent item gives
     * -1, for which List.remove throws IndexOutOfBoundsException.
     */
    public void remove(DocumentDto item) {
        int position = mDataset.indexOf(item);
        mDataset.remove(position);
        notifyItemRemoved(position);
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public MyAdapterClass(List<DocumentDto> myDataset) {
        mDataset = myDataset;
    }


    // Create new views (invoked by the layout manager)
    @Override
    public MyAdapterClass.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_simple_doc_list_view, parent, false);
        MyAdapterClass.ViewHolder vh = new MyAdapterClass.ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyAdapterClass.ViewHolder holder, int position) {
        // dto is final and captured by the click listener, so the close icon removes this exact
        // item even after earlier rows shift. Looking the item up by position at click time could
        // remove a different one.
        final DocumentDto dto = mDataset.get(position);
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(dto);
            }
        });

        holder.txtHeader.setText(dto.getNotNullName());
        // Size text comes from TextUtilities.getDocSize applied to the raw document size.
        holder.txtFooter.setText(TextUtilities.getDocSize(dto.getDocumentSize()));

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}


    /**
     * Compared against JELLY_BEAN by disableButton and enableButton to choose between
     * setBackgroundDrawable and setBackground.
     */
    private int sdk;



    /**
     * Greys out the share button using the scan library's colors and makes it non-clickable.
     * enableButton reverses this with an orange background and white text.
     */
    public void disableButton() {

        if(sdk < Build.VERSION_CODES.JELLY_BEAN) {
            mShareButton.setBackgroundDrawable( getResources().getDrawable(com.scanlibrary.R.color.black_26) );
        } else {
            mShareButton.setBackground(getResources().getDrawable(com.scanlibrary.R.color.black_26) );
        }
        mShareButton.setTextColor(getResources().getColor(com.scanlibrary.R.color.black_54));

        mShareButton.setClickable(false);
    }

    public void enableButton() {

        if(sdk < Build.VERSION_CODES.JELLY_BEAN) {
            mShareButton.setBackgroundDrawable( getResources().getDrawable(R.color.orange) );
        } else {
            mShareButton.setBackground(getResources().getDrawable(R.color.orange) );
        }
        mShareButton.setTextColor(getResources().getColor(com.scanlibrary.R.color.white));
        mShareButton.setClickable(true);
    }

}
