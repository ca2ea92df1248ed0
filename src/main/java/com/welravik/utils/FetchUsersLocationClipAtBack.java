/*
 * Background service that replaces the locally stored location coordinates with the current user's
 * list from the server. fetchLocation builds the request from the application's user name and
 * queues it. On a successful response that has a body, it clears the location table and then
 * inserts the returned coordinate collection.
 */
package com.welravik.utils;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.datamanager.sqlite.helpers.LocationDBHelper;
import com.lansatra.touchdox.dto.RequestFetchPhysicalCoordinates;
import com.lansatra.touchdox.dto.ResponseFetchPhysicalCoordinates;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class FetchUsersLocationClipAtBack extends IntentService {

    public FetchUsersLocationClipAtBack() {
        super("FetchUsersLocationClipAtBack:::::");
    }


    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        fetchLocation();
    }


    private void fetchLocation() {

        // The user name is read from the application holder, so it must be set before this service
        // is started.
        RequestFetchPhysicalCoordinates requestFetchPhysicalCoordinates = (new RequestFetchPhysicalCoordinates(TouchDoxApplication.getmUserName()));
        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class, requestFetchPhysicalCoordinates);
        // The callback is typed to ResponseFetchPhysicalCoordinates, so the body arrives as that
        // DTO and no manual JSON parsing is done here.
        apiService.fetchLocation().enqueue(new Callback<ResponseFetchPhysicalCoordinates>() {
            @Override
            public void onResponse(Call<ResponseFetchPhysicalCoordinates> call, Response<ResponseFetchPhysicalCoordinates> response) {
                if (response.isSuccessful() && response.body() != null) {

                    ResponseFetchPhysicalCoordinates mResponseFetchPhysicalCoordinates=response.body();

                    // Clearing first means that after the insert the table holds only the server's
                    // coordinates, with no rows left from earlier runs.
                    LocationDBHelper.getInstance(getApplicationContext()).removeAllLocation();
                    // A successful response with no body is skipped above, so the old rows
                    // stay in place.
                    LocationDBHelper.getInstance(getApplicationContext()).insertLocation(mResponseFetchPhysicalCoordinates.getCollectionOfCoordinate());
                }
            }

            // On failure the stored coordinates are left untouched.
            @Override
            public void onFailure(Call<ResponseFetchPhysicalCoordinates> call, Throwable t) {
            }
        });
    }
}
