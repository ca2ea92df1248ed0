/*
 * Adds a new location, or edits or deletes the one passed in the fragment arguments, by sending
 * requests to the server. onCreateView picks the mode from whether that argument is present, sets
 * up three validated text fields and loads the activity's current coordinate list for duplicate
 * checks. The form button goes through locationOperation, which either validates and adds or asks
 * to confirm a delete; in modify mode the activity's done button goes through checkModifyLocation
 * and modifyLocation. Each request is a ten-slot parameter array given to an async task from the
 * activity's utilities. After a successful reply the activity's location list is refetched, and a
 * POP_CURRENT_FRAGMENT_FLAG message sent to uiHandler closes the screen.
 */
package com.lansatra.touchdox.fragments;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteDataManager;
import com.welravik.datamanager.sqlite.helpers.LocationDBHelper;
import com.lansatra.welravik.textwatcher.library.PSTextWatcher;
import com.lansatra.welravik.textwatcher.library.PSTextWatcherRegex;
import com.lansatra.welravik.textwatcher.library.wordvalidators.MaxLengthWordValidator;
import com.lansatra.welravik.textwatcher.library.wordvalidators.RegexWordValidator;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.PhysicalCoordinateDto_;
import com.lansatra.touchdox.dto.RequestAddPhysicalCoordinate;
import com.lansatra.touchdox.dto.RequestDeletePhysicalCoordinate;
import com.lansatra.touchdox.dto.RequestFetchPhysicalCoordinates;
import com.lansatra.touchdox.dto.RequestUpdatePhysicalCoordinate;
import com.lansatra.touchdox.dto.ResponseFetchPhysicalCoordinates;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;

import java.util.List;

/**
 * This is a Fragment class which is responsible to perform operations
 * on Location i.e. Add, modify, delete.
 * If a Bundle arguments is provided to this screen then it is assumed that
 * Location needs to be modified/deleted or else a new location will be added.
 */
public class AddModifyLocationFragment extends BaseFragment {

    /**
     * Argument key for the parcelable location. A caller that puts a location under this key opens
     * the screen in modify/delete mode.
     */
    public static final String LOCATION_TO_MODIFY = "location to modify";
    /**
     * Location being edited or deleted; it stays null in add mode, and add mode is chosen by
     * exactly that null test.
     */
    private PhysicalCoordinateDto_ mPhysicalCoordinateDto_;
    /**
     * Coordinates used for duplicate-description checks. Both addNewLocation and modifyLocation
     * loop over this list, so it must be set before either runs.
     */
    private List<PhysicalCoordinateDto_>mPhysicalCoordinateDto_s;
    private Button mButtonAddModifyOperation;
    private EditText mETLocationDescription;
    private EditText mETLocation1;
    private EditText mETLocation2;
    /**
     * Exactly one of these two flags is true, set once in onCreateView. locationOperation uses
     * them to choose between adding and asking to delete.
     */
    private boolean isAddOperation;
    private boolean isModifyOperation;
    private HomeActivity mHomeActivity;
    /**
     * The activity's shared done button. It is hidden in add mode and, in modify mode, wired to
     * save the edits.
     */
    private ImageButton mActionButton;
    /**
     * Value put in Message.arg1 to ask uiHandler to pop this fragment. Being a final int set from
     * a constant lets it serve as a switch case label.
     */
    public final int POP_CURRENT_FRAGMENT_FLAG = 100;
    /**
     * Created on the thread that runs onCreateView. Request callbacks send their messages here, so
     * the back stack is popped on that thread.
     */
    UIHandler uiHandler;

    /**
     * Overridden method to initialize view and perform necessary operations as per requirment.
     *
     * @param inflater Layout inflater object
     * @param container Container View group in which this layout is to be inflated
     * @param savedInstanceState A Bundle containing the data sent when this fragment was restored
     *
     * @return The inflated view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextUtilities.debugLog("AddModifyLocationFragment start");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View containerView = getLayoutInflater(savedInstanceState).inflate(
                R.layout.fragment_add_modify_location, container, false);
        // The handler must exist before any request or local reload can send a pop message to it.
        uiHandler = new UIHandler();
        /* Get arguments, if any */
        if(getArguments() != null)
            mPhysicalCoordinateDto_ = getArguments().getParcelable(LOCATION_TO_MODIFY);
        /* Initialize objects and listeners */
        mETLocationDescription = (EditText)containerView.findViewById(R.id.et_location_description);
        mETLocationDescription.setOnLongClickListener(TextUtilities.disablePaste());
        // Each of the three fields gets the same two validators: at most 32 characters, and only
        // letters, digits, underscores, spaces and hyphens. addNewLocation and modifyLocation
        // refuse to send while any field still has an error set.
        mETLocationDescription.addTextChangedListener(new PSTextWatcher(mETLocationDescription, null, false,
                new MaxLengthWordValidator(getString(R.string.not_more_than_32_characters_allowed), 32),
                new RegexWordValidator(getString(R.string.only_letters_numbers_underscore_spaces_and_hypen_are_allowed),
                        PSTextWatcherRegex.REGEX_ALPHANUMERIC_HYPHEN_UNDERSCORE_SPACES_ONLY)));
        mETLocation1 = (EditText)containerView.findViewById(R.id.et_location_1);
        mETLocation1.setOnLongClickListener(TextUtilities.disablePaste());
        mETLocation1.addTextChangedListener(new PSTextWatcher(mETLocation1, null, false,
                new MaxLengthWordValidator(getString(R.string.not_more_than_32_characters_allowed), 32),
                new RegexWordValidator(getString(R.string.only_letters_numbers_underscore_spaces_and_hypen_are_allowed),
                        PSTextWatcherRegex.REGEX_ALPHANUMERIC_HYPHEN_UNDERSCORE_SPACES_ONLY)));
        mETLocation2 = (EditText)containerView.findViewById(R.id.et_location_2);
        mETLocation2.setOnLongClickListener(TextUtilities.disablePaste());
        mETLocation2.addTextChangedListener(new PSTextWatcher(mETLocation2, null, false,
                new MaxLengthWordValidator(getString(R.string.not_more_than_32_characters_allowed), 32),
                new RegexWordValidator(getString(R.string.only_letters_numbers_underscore_spaces_and_hypen_are_allowed),
                        PSTextWatcherRegex.REGEX_ALPHANUMERIC_HYPHEN_UNDERSCORE_SPACES_ONLY)));
        mButtonAddModifyOperation = (Button) containerView.findViewById(R.id.btn_operation_on_location);
        mButtonAddModifyOperation.setOnClickListener(new OperationListener());
        // The host must be a HomeActivity; any other host makes this cast throw.
        mHomeActivity = (HomeActivity)getActivity();
        mHomeActivity.setFragmentTitle(getActivity().getString(R.string.fragment_title_location));
        mActionButton = mHomeActivity.getmButtonDone();
        // Only the first entry of the activity's coordinate collection is used, so that collection
        // must hold at least one entry when the screen opens.
        mPhysicalCoordinateDto_s = mHomeActivity.getmPhysicalCoordinates().getCollectionOfCoordinate().getPhysicalCoordinateDtos().get(0).getPhysicalCoordinateDtos();
        if(mPhysicalCoordinateDto_ == null) {
            /* Add new location */
            mButtonAddModifyOperation.setText(getResources().getString(R.string.add_location));
            // Hiding the done button in add mode means the update path cannot be reached from this
            // screen.
            mActionButton.setVisibility(View.INVISIBLE);
            isAddOperation = true;
            isModifyOperation = false;
        } else {
            /* Modify/Delete, display the information for Location */
            isAddOperation = false;
            isModifyOperation = true;
            mActionButton.setVisibility(View.VISIBLE);
            // In modify mode the two buttons split the work: done saves the edits and the form
            // button deletes.
            mActionButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					checkModifyLocation();
				}
			});
            mButtonAddModifyOperation.setText(R.string.delete_location);
            // The stored values prefill the fields. modifyLocation later compares the trimmed
            // field text with these same values to detect "nothing changed".
            mETLocationDescription.setText(mPhysicalCoordinateDto_.getDescription());
            mETLocation1.setText(mPhysicalCoordinateDto_.getPhysicalLocation1());
            mETLocation2.setText(mPhysicalCoordinateDto_.getPhysicalLocation2());
        }
        return containerView;
    }
    
    /**
     * Overriden method of BaseFragment to report the screen view.
     */
    @Override
	public void onStart() {
		super.onStart();
		// Reports this screen name through BaseFragment each time the fragment starts.
		sendView("Add/Modify Location Screen");
	}

    /**
     * Click listener to handle events on View objects.
     */
    private class OperationListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Only the form button registers this listener, so only its id leads to an action.
            switch(v.getId()) {
                case R.id.btn_operation_on_location:
                    locationOperation();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * In add mode the description and first location are required, but the second location is not.
     * The checks are nested, so only the first problem is flagged: with both fields empty, only
     * the description gets the error. A network connection is checked only after both fields pass.
     */
    private void locationOperation() {
         if(isAddOperation) {
            if(!TextUtils.isEmpty(mETLocationDescription.getText())) {
                if(!TextUtils.isEmpty(mETLocation1.getText())) {
                	if(NetworkUtility.isNetworkConnected(mHomeActivity)){
                        addNewLocation();
                    } else {
                        Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_LONG).show();
                    }
                } else {
                    mETLocation1.setError(TextUtilities.getColoredText(getResources().getString(R.string.this_is_a_required_field), "black"));
                }
            } else {
                mETLocationDescription.setError(TextUtilities.getColoredText(getResources().getString(R.string.this_is_a_required_field), "black"));
            }
        } else if(isModifyOperation) {
            // In modify mode the form button deletes, but only after the user confirms.
            createDeleteLocationConfirmationDialog();
        }
    }

    private void createDeleteLocationConfirmationDialog(){
        final Dialog passDialog = new Dialog(mHomeActivity);
        passDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the dialog layout's own drawing visible.
        passDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        passDialog.setContentView(R.layout.dialog_box_under_guidelines);
        TextView tvDiag = (TextView) passDialog.findViewById(R.id.tv_diag);
        tvDiag.setText(R.string.confirmation_msg_delete);
        TextView yesupload = (TextView) passDialog.findViewById(R.id.tv_Yes);
        yesupload.setText(R.string.delete);
        TextView noupload = (TextView) passDialog.findViewById(R.id.tv_No);
        noupload.setText(R.string.cancel);
        yesupload.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if(passDialog != null)
                    passDialog.dismiss();
                // The dialog is dismissed before deleteLocation starts, so it does not stay on
                // screen while the location is removed.
                deleteLocation();
            }
        });
        noupload.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if(passDialog != null)
                    passDialog.dismiss();
            }
        });

        passDialog.show();
        // Not cancelable, so back presses and outside touches do not dismiss it; only the two
        // buttons close it.
        passDialog.setCancelable(false);
    }
    /**
     * Removes the location from the local database first, reloads the local list (which sends a
     * pop message), and only then sends the delete request to the server. The screen can therefore
     * close before the server replies.
     */
    private void deleteLocation() {
        /* Generate request object to perform REST call on server */
        RequestDeletePhysicalCoordinate requestDeletePhysicalCoordinate = new RequestDeletePhysicalCoordinate(
                TouchDoxApplication.getmUserName(), mPhysicalCoordinateDto_.getId()+"");
        // Slot layout shared by every request here: 0 endpoint path, 1 request body, 2 HTTP
        // method, 3 expected response type, 5 and 6 the JSON media type, 7 the session token, 8
        // and 9 empty strings. Slot 4 is left null.
        Object[] paramsForAsync = new Object[10];
        paramsForAsync[0] = "/documentManagement/deletePhysicalCoordinate";
        paramsForAsync[1] = requestDeletePhysicalCoordinate;
        paramsForAsync[2] = "POST";
        paramsForAsync[3] = String.class;
        paramsForAsync[5] = "application/json";
        paramsForAsync[6] = "application/json";
        paramsForAsync[7] = TouchDoxApplication.getmToken();
        paramsForAsync[8] = "";
        paramsForAsync[9] = "";
        CallbackInterface callbackForAsync = new CallbackInterface() {

            @Override
            public void run(Object obj) {
                // Success is a "true" reply in any case; the activity's locations are then
                // refetched, and the screen closes then if it is still open.
                if(obj != null && obj.toString().equalsIgnoreCase("true")) {
                    TextUtilities.showSuperToast(mHomeActivity, R.string.success_msg_location_deleted, 2000);
                    CallbackInterface callbackInterfaceFetchUserLocations = new CallbackInterface() {
                        
                        @Override
                        public void run(Object resultObject) {
                            if(resultObject != null && resultObject instanceof ResponseFetchPhysicalCoordinates) {
                			   mHomeActivity.setmPhysicalCoordinates((ResponseFetchPhysicalCoordinates)resultObject);    
                			}
                            // The message is sent through the handler so the back stack is popped
                            // on the thread that created it, whatever thread runs this callback; it
                            // is not sent once the local reload (or the user) has closed the screen.
                            Message message = new Message();
                            message.arg1 = POP_CURRENT_FRAGMENT_FLAG;
                            if(isAdded())
                                uiHandler.sendMessage(message);
                        }

	};TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount()+1);
                    System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
	TouchDoxApplication.setFirstTimeSignIn(true);
                    mHomeActivity.getmUtils().fetchUserLocations(callbackInterfaceFetchUserLocations,true);TouchDoxApplication.setFirstTimeSignIn(false);
                } else {
                    // Any reply other than "true", including null, only shows an error toast. The
                    // local row was already deleted before the request was sent.
                    TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_error_occurred, 2000);
                }
            }
        };
        // remove from sqlite
        LocationDBHelper.getInstance(mHomeActivity).deleteSingleLocation(mPhysicalCoordinateDto_);
        // The local reload runs before the server request is even started, so the activity's list
        // reflects the local delete straight away.
        refreshLocalLocation();
        // The request data travels in paramsForAsync through the constructor, so execute is given
        // an empty array.
        TextUtilities.MyRestExexAsyncTaskFirstTime<RequestDeletePhysicalCoordinate, String> asyncTask = mHomeActivity.getmUtils().new MyRestExexAsyncTaskFirstTime<>(callbackForAsync, paramsForAsync);
        asyncTask.execute(new RequestDeletePhysicalCoordinate[]{});
    }

        

    /**
     * Builds the same fetch request the server would get, but gives it to LocationDBHelper so the
     * list is read from the local database. On success it stores the result in the activity and
     * closes the screen. Unlike the other requests, slot 8 stays null here.
     */
    private void refreshLocalLocation(){
        TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount()+1);
        RequestFetchPhysicalCoordinates requestFetchUserLocations = new RequestFetchPhysicalCoordinates(
                                                                        TouchDoxApplication.getmUserName());
        Object[] paramsForAsync = new Object[10];
        paramsForAsync[0] = "/documentManagement/fetchPhysicalCoordinates";
        paramsForAsync[1] = requestFetchUserLocations;
        paramsForAsync[2] = "POST";
        paramsForAsync[3] = ResponseFetchPhysicalCoordinates.class;
        paramsForAsync[5] = "application/json";
        paramsForAsync[6] = "application/json";
        paramsForAsync[7] = TouchDoxApplication.getmToken();
        paramsForAsync[9] = "";
        LocationDBHelper.getInstance(mHomeActivity).fetchPhysicalCoordinates(paramsForAsync, new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object adxBusinessObject) {
                if(adxBusinessObject != null && adxBusinessObject instanceof ResponseFetchPhysicalCoordinates) {
                    mHomeActivity.setmPhysicalCoordinates((ResponseFetchPhysicalCoordinates)adxBusinessObject);
                }
                Message message = new Message();
                message.arg1 = POP_CURRENT_FRAGMENT_FLAG;
                // This send does not check isAdded. onError does nothing, so a failed local read
                // leaves the screen open.
                uiHandler.sendMessage(message);
            }

            @Override
            public void onError(AdxDataError adxDataError) {
            }
        });

    }

    /**
     * This method checks that the entered Location does not already exist for the
     * current user and then adds it.
     */
    private void addNewLocation() {
        // A validator error left on any field stops the add silently; the error the user already
        // sees is the only feedback.
        if(mETLocationDescription.getError() != null || mETLocation1.getError() != null
                || mETLocation2.getError() != null)
            return;
        // The description is not trimmed here, unlike in modifyLocation. For example, "Shelf " and
        // "Shelf" count as different descriptions and are sent as typed.
        String locationDescription = mETLocationDescription.getText().toString();
        // The duplicate scan runs when there is no edited location or when the description differs
        // from its own, ignoring case. If the description matches the edited location's own, the
        // scan is skipped.
        if(mPhysicalCoordinateDto_ == null
                || !locationDescription.equalsIgnoreCase(mPhysicalCoordinateDto_.getDescription())) {
            boolean canPerformOperation = true;
            // A duplicate means the same user name and the same description, both ignoring case.
            // Example: typing "shelf a" when this user already has "Shelf A" sets the error, moves
            // focus to the field and sends nothing.
            for(PhysicalCoordinateDto_ existingCoordinate:mPhysicalCoordinateDto_s) {
                if(existingCoordinate.getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())
                        && existingCoordinate.getDescription().equalsIgnoreCase(locationDescription)) {
                    mETLocationDescription.setError(TextUtilities.getColoredText(getActivity().getString(R.string.err_msg_this_location_already_exists), "black"));
                    canPerformOperation = false;
                    mETLocationDescription.requestFocus();
                    break;
                }
            }
            if(canPerformOperation)
                addNewLocation(locationDescription);
            return;
        }
        addNewLocation(locationDescription);
    }
   

/**
 * This method sends the request to add a new Location on server.
 */
private void addNewLocation(String locationDescription){
    // The second location is optional, so it is trimmed only when the field returns text;
    // otherwise null is sent.
    String location2 = mETLocation2.getText()==null?null:mETLocation2.getText().toString().trim();
	// The first location is trimmed, but the description keeps any spaces it had, as read in
	// addNewLocation.
	RequestAddPhysicalCoordinate requestAddPhysicalCoordinate = new RequestAddPhysicalCoordinate(
            TouchDoxApplication.getmUserName(), locationDescription,
			mETLocation1.getText().toString().trim(), location2);
    Object[] paramsForAsync = new Object[10];
    paramsForAsync[0] = "/documentManagement/addPhysicalCoordinate";
    paramsForAsync[1] = requestAddPhysicalCoordinate;
    paramsForAsync[2] = "POST";
    paramsForAsync[3] = String.class;
    paramsForAsync[5] = "application/json";
    paramsForAsync[6] = "application/json";
    paramsForAsync[7] = TouchDoxApplication.getmToken();
    paramsForAsync[8] = "";
    paramsForAsync[9] = "";
CallbackInterface callbackForAsync = new CallbackInterface() {

        @Override
        public void run(Object obj) {
            if(obj != null && obj.toString().equalsIgnoreCase("true")) {
                // After a successful add, the LOCATION table is marked dirty in the local SQLite
                // manager before the list is refetched; the delete and update paths do not do
                // this.
                AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.LOCATION, true);
                CallbackInterface callbackInterfaceFetchUserLocations = new CallbackInterface() {
                    
                    @Override
                    public void run(Object resultObject) {
                        if(resultObject != null && resultObject instanceof ResponseFetchPhysicalCoordinates) {
                			   mHomeActivity.setmPhysicalCoordinates((ResponseFetchPhysicalCoordinates)resultObject);    
                			}
                        Message message = new Message();
                        message.arg1 = POP_CURRENT_FRAGMENT_FLAG;
                        // Unlike the delete path, this send does not check isAdded first.
                        uiHandler.sendMessage(message);
                    }
                };
                TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount()+1);
                System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
                TouchDoxApplication.setFirstTimeSignIn(true);
                mHomeActivity.getmUtils().fetchUserLocations(callbackInterfaceFetchUserLocations,true);
                TouchDoxApplication.setFirstTimeSignIn(false);
            } else {
                // The error text is read through getResources, which needs the fragment to still
                // be attached when the reply arrives.
                TextUtilities.showSuperToast(mHomeActivity,
                        getResources().getString(R.string.error_occured),
                        2000);
            }
        }
    };

// Adding uses RestExecAsyncTasks, while deleting uses the MyRestExexAsyncTaskFirstTime task type.
TextUtilities.RestExecAsyncTasks<RequestAddPhysicalCoordinate, String> asyncTask = mHomeActivity.getmUtils().new RestExecAsyncTasks<>(callbackForAsync, paramsForAsync);
    asyncTask.execute(new RequestAddPhysicalCoordinate[]{});
}

/**
 * Applies the same required-field checks as adding, flagging only the first empty field, but does
 * not check the network connection.
 */
private void checkModifyLocation(){
    if(!TextUtils.isEmpty(mETLocationDescription.getText())) {
        if(!TextUtils.isEmpty(mETLocation1.getText())) {
            modifyLocation();
        } else {
            mETLocation1.setError(TextUtilities.getColoredText(getResources().getString(R.string.this_is_a_required_field), "black"));
        }
    } else {
        mETLocationDescription.setError(TextUtilities.getColoredText(getResources().getString(R.string.this_is_a_required_field), "black"));
    }
}
    /**
     * This method is responsible to perform operation of updating the Location information.
     */
    private void modifyLocation() {
        // As in addNewLocation, any validator error left on a field cancels the update without
        // further feedback.
        if(mETLocationDescription.getError() != null || mETLocation1.getError() != null
                || mETLocation2.getError() != null)
            return;
        boolean canPerformOperation = true;
        // All three values are trimmed before comparing and sending, so adding or removing spaces
        // at either end does not count as a change.
        String locationDescription = mETLocationDescription.getText().toString().trim();
        String location1 = mETLocation1.getText().toString().trim();
        String location2 = mETLocation2.getText()==null?null:mETLocation2.getText().toString().trim();
        // A duplicate here is another location with the same description, ignoring case, and a
        // different id; the user name is not compared. Example: renaming id 7 to "Desk" while id 9
        // is "desk" sets the error and sends nothing.
        for(PhysicalCoordinateDto_ exisitingCoordinate:mPhysicalCoordinateDto_s) {
        	if(exisitingCoordinate.getDescription().equalsIgnoreCase(locationDescription) && 
        			exisitingCoordinate.getId() != mPhysicalCoordinateDto_.getId()){
                canPerformOperation = false;
                mETLocationDescription.setError(TextUtilities.getColoredText(getActivity().getString(R.string.err_msg_this_location_already_exists), "black"));
        		break;
        	}
        }
        /* Nothing changed, just close the screen */
        if(canPerformOperation && TextUtils.equals(locationDescription, mPhysicalCoordinateDto_.getDescription())
                && TextUtils.equals(location1, mPhysicalCoordinateDto_.getPhysicalLocation1())
                && TextUtils.equals(location2, mPhysicalCoordinateDto_.getPhysicalLocation2())){
        	canPerformOperation = false;
        	Message message = new Message();
            message.arg1 = POP_CURRENT_FRAGMENT_FLAG;
            uiHandler.sendMessage(message);
        }
        if(canPerformOperation){
            // The description and first location are read and trimmed again from the fields, which
            // gives the same values as locationDescription and location1 above.
            RequestUpdatePhysicalCoordinate requestUpdatePhysicalCoordinate = new RequestUpdatePhysicalCoordinate(
                    TouchDoxApplication.getmUserName(), mPhysicalCoordinateDto_.getId()+"",
                    mETLocationDescription.getText().toString().trim(),
                    mETLocation1.getText().toString().trim(),
                    location2);
            Object[] paramsForAsync = new Object[10];
            paramsForAsync[0] = "/documentManagement/updatePhysicalCoordinate";
            paramsForAsync[1] = requestUpdatePhysicalCoordinate;
            paramsForAsync[2] = "POST";
            paramsForAsync[3] = String.class;
            paramsForAsync[5] = "application/json";
            paramsForAsync[6] = "application/json";
            paramsForAsync[7] = TouchDoxApplication.getmToken();
            paramsForAsync[8] = "";
            paramsForAsync[9] = "";
            CallbackInterface callbackInterface = new CallbackInterface() {
                @Override
                public void run(Object resultObject) {
                    // A reply other than "true" shows nothing and leaves the screen open, unlike
                    // add and delete, which show an error toast.
                    if(resultObject != null && resultObject.toString().equalsIgnoreCase("true")) {
                        TextUtilities.showSuperToast(mHomeActivity, R.string.success_msg_location_updated, 2000);
                        // The refetch goes through the activity's own fetchUserLocations rather
                        // than the utilities one. The pop message is sent whatever that refetch
                        // returns.
                        mHomeActivity.fetchUserLocations(new CallbackInterface() {
                            @Override
                            public void run(Object resultObject) {
                                Message message = new Message();
                                message.arg1 = POP_CURRENT_FRAGMENT_FLAG;
                                uiHandler.sendMessage(message);
                            }

						});
                    }
                }
            };
            TextUtilities.RestExecAsyncTasks<RequestUpdatePhysicalCoordinate, String> asyncTask = mHomeActivity.getmUtils().new RestExecAsyncTasks<>(callbackInterface, paramsForAsync);
            asyncTask.execute(new RequestUpdatePhysicalCoordinate[] {});
        }
    }
    /**
     * The Handler that gets information back from the other threads and
     * performs UI updates.
     */
    private class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only arg1 is checked; any other value in arg1 is ignored.
            switch(msg.arg1) {
                case POP_CURRENT_FRAGMENT_FLAG:
                    // The pop is skipped while the activity is finishing, because its fragment
                    // state is being torn down.
                    if(!mHomeActivity.isFinishing())
                        getFragmentManager().popBackStack();
                    break;
            }
        }
    };
}
