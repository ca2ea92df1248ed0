/*
 * Reuses the add-location layout, hides the snapshot row, relabels the button and fills the fields
 * from the passed location. updateLocation checks the description and sends the trimmed fields
 * with the location's id. On a successful reply it swaps the stored location in LocationDBHelper
 * for the server's copy, or for a locally edited copy when the reply has no data. It then raises
 * TouchDoxApplication's update count and returns RESULT_OK; any failure keeps the screen open with
 * a message.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.R;
import com.welravik.datamanager.sqlite.helpers.LocationDBHelper;
import com.welravik.dto.PhysicalCoordinateDto_;
import com.welravik.dto.RequestUpdatePhysicalLocation;
import com.welravik.dto.ResponseAddUpdatePhysicalCoordinates;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.welravik.utils.TextUtilities;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Renames or re-describes the location in the "mPhysicalCoordinateDto_" extra. Once the server
 * has it, the local location table is updated too, since the location list reloads from there on
 * RESULT_OK.
 */
public class UpdateLocationActivity extends BaseActivity {

    /**
     * The location as passed in; its id goes into the request, and it is the object handed to
     * deleteSingleLocation.
     */
    private PhysicalCoordinateDto_ mLocation;
    private EditText mETLocationDescription;
    private EditText mETLocation1;
    private EditText mETLocation2;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_location_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.update_location);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mLocation = getIntent().getParcelableExtra("mPhysicalCoordinateDto_");
        // Without the extra there is nothing to edit, so the screen closes before any view is
        // bound or read.
        if (mLocation == null) {
            finish();
            return;
        }
        // The snapshot row of the shared layout is hidden, and the request sends null in that
        // slot.
        findViewById(R.id.ll_loc_snap).setVisibility(View.GONE);
        mETLocationDescription = (EditText) findViewById(R.id.et_location_description);
        mETLocation1 = (EditText) findViewById(R.id.et_location_1);
        mETLocation2 = (EditText) findViewById(R.id.et_location_2);
        mETLocationDescription.setText(mLocation.getDescription());
        mETLocation1.setText(mLocation.getPhysicalLocation1());
        mETLocation2.setText(mLocation.getPhysicalLocation2());
        Button button = (Button) findViewById(R.id.btn_operation_on_location);
        button.setText(R.string.update_location);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLocation();
            }
        });
    }

    private void updateLocation() {
        final String description = mETLocationDescription.getText().toString().trim();
        final String location1 = mETLocation1.getText().toString().trim();
        final String location2 = mETLocation2.getText().toString().trim();
        // Only the description is required; the two location lines may be empty and are sent
        // trimmed, so "  " becomes "".
        if (description.length() == 0) {
            mETLocationDescription.setError(getString(R.string.err_msg_field_cant_blank));
            return;
        }
        mProgressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        // Carries the existing id of the location being edited; the final argument is null because
        // this screen collects no snapshot.
        RequestUpdatePhysicalLocation request = new RequestUpdatePhysicalLocation(TouchDoxApplication.getmUserName(), mLocation.getId(),
                description, location1, location2, null);
        ServiceGenerator.createService(ApiInterface.class, request).updateLocation().enqueue(new Callback<ResponseAddUpdatePhysicalCoordinates>() {
            @Override
            public void onResponse(Call<ResponseAddUpdatePhysicalCoordinates> call, Response<ResponseAddUpdatePhysicalCoordinates> response) {
                mProgressDialog.dismiss();
                if (response.isSuccessful()) {
                    // A successful reply may lack a body, a response or data; any of those nulls
                    // falls through to the locally edited copy below.
                    PhysicalCoordinateDto_ updated = response.body() != null && response.body().getResponse() != null
                            ? response.body().getResponse().getData() : null;
                    if (updated == null) {
                        // In this fallback case mLocation itself is edited, so the delete below
                        // receives the new texts together with the old id.
                        updated = mLocation;
                        updated.setDescription(description);
                        updated.setPhysicalLocation1(location1);
                        updated.setPhysicalLocation2(location2);
                    }
                    // In the fallback case the delete and the insert receive the same object;
                    // otherwise the insert gets the server's copy.
                    LocationDBHelper.getInstance(getApplicationContext()).deleteSingleLocation(mLocation);
                    LocationDBHelper.getInstance(getApplicationContext()).insertSingleLocation(updated);
                    // Raised only after the table holds the new row.
                    TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // A non-2xx reply leaves the fields as typed, so the user can retry.
                    TextUtilities.notifyUser(mETLocationDescription, getString(R.string.err_msg_error_occurred));
                }
            }

            @Override
            public void onFailure(Call<ResponseAddUpdatePhysicalCoordinates> call, Throwable t) {
                mProgressDialog.dismiss();
                // Network failures also keep the typed values for another attempt.
                TextUtilities.notifyUser(mETLocationDescription, getString(R.string.err_msg_error_occurred));
            }
        });
    }
}
