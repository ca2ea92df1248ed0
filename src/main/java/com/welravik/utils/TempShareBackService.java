/*
 * Works through a queue of pending document shares. It loads the queued shares from
 * TempShareContainer, sends each one to a Retrofit request chosen by its share medium (email, ots
 * or ping), and deletes a share from the queue only when the server answers with the body "true".
 * A share with any other medium, a failed call or any other answer stays queued for a later start.
 * Requests are enqueued rather than executed, so results and deletions are handled in Retrofit
 * callbacks, not in onHandleIntent.
 */
package com.welravik.utils;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.welravik.datamanager.sqlite.helpers.TempShareContainer;
import com.lansatra.touchdox.dto.RequestCreatePingCommand;
import com.lansatra.touchdox.dto.RequestEmailDocumentsFromQueue;
import com.lansatra.touchdox.dto.RequestGenerateOTSLink;
import com.welravik.dto.TempShareClass;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no fields, so each start reloads the queue and works only from what the database returns.
 */
public class TempShareBackService extends IntentService {

    public TempShareBackService() {
        super("TempShareBackService");
        System.out.println("TempShareBackService Started::::::::::::::::");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The intent and its extras are not read; every start processes the whole queue regardless
        // of who started it.
        TempShareContainer.getInstance(getApplicationContext()).getAllShareDoc(new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object response) {
                List<TempShareClass> listTempShareClass = (List<TempShareClass>) response;
                for (TempShareClass tempShareClass : listTempShareClass) {
                    // Matching ignores case, so "EMAIL" and "email" both go to sendEmail; a medium
                    // matching none of the three is skipped and left in the queue.
                    if (tempShareClass.getShareMedium().equalsIgnoreCase("email")) {
                        sendEmail(tempShareClass);
                    } else if (tempShareClass.getShareMedium().equalsIgnoreCase("ots")) {
                        sendOts(tempShareClass);
                    } else if (tempShareClass.getShareMedium().equalsIgnoreCase("ping")) {
                        sendPing(tempShareClass);
                    }
                }
            }

            // A failed load sends nothing and leaves the queue as it was; this start does not
            // retry.
            @Override
            public void onError(AdxDataError e) {

            }
        });
    }

    /**
     * Builds the ping request from the recipient address and the document UID; the request object
     * is given to ServiceGenerator.createService, and createPing itself takes no arguments.
     */
    private void sendPing(final TempShareClass tempShareClass) {
        ApiInterface mApiInterface = ServiceGenerator.createService(ApiInterface.class,
                new RequestCreatePingCommand(tempShareClass.getEmailAddress(), tempShareClass.getDocumentUId()));
        Call<String> mStringCall = mApiInterface.createPing();
        mStringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only a successful HTTP reply whose body equals "true", ignoring case, removes
                // the share; an error status or any other body keeps it queued so the next start
                // sends it again.
                if (response.isSuccessful() && response.body().equalsIgnoreCase("true")) {
                    deleteShare(tempShareClass);
                }
            }

            // A network failure keeps the share queued.
            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });

    }

    private void sendOts(final TempShareClass tempShareClass) {
        // The sender is the user name held by TouchDoxApplication; password and message come from
        // the queued share.
        RequestGenerateOTSLink requestGenerateOTSLink = new RequestGenerateOTSLink(TouchDoxApplication.getmUserName(), tempShareClass.getDocumentUId(), tempShareClass.getDocumentUId(), tempShareClass.getPassword(), tempShareClass.getMessage());
        ApiInterface mApiInterface = ServiceGenerator.createService(ApiInterface.class, requestGenerateOTSLink);
        Call<String> sendOTSLink = mApiInterface.sendOTSLink();
        sendOTSLink.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.isSuccessful() && response.body().equalsIgnoreCase("true")){
                    deleteShare(tempShareClass);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Sends one document by email; the request takes a list of UIDs, so the single UID is wrapped
     * in a one-element list.
     */
    private void sendEmail(final TempShareClass tempShareClass) {
        ArrayList<String> tempList = new ArrayList<>();
        tempList.add(tempShareClass.getDocumentUId());
        RequestEmailDocumentsFromQueue requestEmailDocumentsFromQueue = new RequestEmailDocumentsFromQueue(TouchDoxApplication.getmUserName(), tempShareClass.getEmailAddress(), tempShareClass.getMessage(), tempShareClass.getPassword(), tempList);
        ApiInterface mApiInterface = ServiceGenerator.createService(ApiInterface.class, requestEmailDocumentsFromQueue);
        Call<String> mEmailDocumentsFromQueue;
        // The password-free endpoint is used only for a non-null empty password: "" goes to
        // emailWithoutPassword, while null or "abc" go to emailWithPassword.
        if (tempShareClass.getPassword() != null && tempShareClass.getPassword().isEmpty()) {
            mEmailDocumentsFromQueue = mApiInterface.emailWithoutPassword();
        } else {
            mEmailDocumentsFromQueue = mApiInterface.emailWithPassword();
        }
        mEmailDocumentsFromQueue.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful() && response.body().equalsIgnoreCase("true")) {
                    System.out.println("Decrypting done::::::::");
                    deleteShare(tempShareClass);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Removes only the share that was sent: the queued rows of its document with the same medium
     * and recipient, so the other shares of that document stay queued.
     */
    private void deleteShare(TempShareClass tempShareClass) {
        // ifnull turns a NULL address column into '' and a null recipient is bound as '', so
        // shares without an address can still match; an ots share with a null address removes the
        // row whose address is NULL.
        getApplicationContext().getContentResolver().delete(AdxSqliteContentProvider.TEMP_SHARE_CONTAINER_CONTENT_URI,
                TempShareContainer.COL_DOCUMENT_UID + "=? AND " + TempShareContainer.COL_SHARE_MEDIUM + "=? AND ifnull("
                        + TempShareContainer.COL_EMAIL_ADDRESS + ", '')=?",
                new String[]{String.valueOf(tempShareClass.getDocumentUId()), tempShareClass.getShareMedium(),
                        tempShareClass.getEmailAddress() == null ? "" : tempShareClass.getEmailAddress()});
    }
}
