/*
 * Refreshes the signed-in user's state in the background when the service is started. It fetches
 * the profile, usage statistics, optional ping documents, recent login event logs and the pricing
 * plan, and each request is enqueued from the callback of the one before, so the steps run
 * strictly in that order. Results go into static state on TouchDoxApplication, into
 * SharedPreferences and into SQLite helper tables. When the plan end date is known, the in-app
 * billing helper reports which subscription is owned; an auto-renewing purchase on or past the end
 * date is reported to the server as a renewal, and the chain then restarts from the profile.
 * fetchUserMetaData applies server-side ADDED, MODIFIED and DELETED changes per entity type to the
 * local tables and then rejoins the chain at the ping or event-log step.
 */
package com.welravik.utils;

import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.util.Log;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.businessobject.EventLogsBO;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.AlertDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.AutoDoxDBHelper;
import com.welravik.datamanager.sqlite.helpers.CRDocumentDBHelper;
import com.welravik.datamanager.sqlite.helpers.CRListDBHelper;
import com.welravik.datamanager.sqlite.helpers.CRMemberDBHelper;
import com.welravik.datamanager.sqlite.helpers.ClipsDBHelper;
import com.welravik.datamanager.sqlite.helpers.CommonRoomDBHelper;
import com.welravik.datamanager.sqlite.helpers.ContainerDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DeletedDocumnetDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.EventLogDBHelper;
import com.welravik.datamanager.sqlite.helpers.LocationDBHelper;
import com.welravik.datamanager.sqlite.helpers.NoteDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.PricingPlanDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.TagDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.UserDBHelper;
import com.lansatra.touchdox.dto.AlertDto;
import com.welravik.dto.AlertDto_;
import com.welravik.dto.ClipDto;
import com.lansatra.touchdox.dto.CollectionOfAlertDto;
import com.lansatra.touchdox.dto.CommonRoomDto;
import com.lansatra.touchdox.dto.CommonRoomUserDto;
import com.lansatra.touchdox.dto.ContainerDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.InactiveDocumantDtos;
import com.welravik.dto.ListDto;
import com.welravik.dto.MetadataDto;
import com.lansatra.touchdox.dto.NomineeDto;
import com.welravik.dto.NoteDtos;
import com.welravik.dto.ObfUserDetails;
import com.lansatra.touchdox.dto.PhysicalCoordinateDto;
import com.welravik.dto.PhysicalCoordinateDto_;
import com.lansatra.touchdox.dto.RegisterEmailAddressDto;
import com.lansatra.touchdox.dto.RegisterEmailAddressListDto;
import com.welravik.dto.RequestAuthLoadUserProfile;
import com.lansatra.touchdox.dto.RequestGetEventLogsFor;
import com.lansatra.touchdox.dto.RequestUserPlanSelectedCommand;
import com.lansatra.touchdox.dto.ResponseAuthLoadUserProfile;
import com.lansatra.touchdox.dto.ResponseFetchPingDocuments;
import com.lansatra.touchdox.dto.ResponseFetchPricingPlan;
import com.lansatra.touchdox.dto.ResponseFetchUserMetaData;
import com.lansatra.touchdox.dto.ResponseGetAllUserClips;
import com.lansatra.touchdox.dto.ResponseGetEventLogsFor;
import com.lansatra.touchdox.dto.ResponseUsageStatistics;
import com.lansatra.touchdox.dto.TagDto;
import com.welravik.dto.UserUsageStatisticsDto;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.facebook.appevents.AppEventsLogger;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonObject;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.lansatra.welravik.R;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FetchUserProfileAtBack extends IntentService {
    /**
     * Product ids looked up in the billing inventory. The monthly id is checked first, so if both
     * subscriptions are owned, the monthly one decides the renewal path.
     */
    static final String SKU_ONE_MONTH_PLAN_SUBSCRIPTION = "monthly_subscription_plan";
    /**
     * Yearly renewals are reported to the server as plan id 4 and monthly ones as plan id 3.
     */
    static final String SKU_ONE_YEAR_PLAN_SUBSCRIPTION = "annual_subscription_plan";
    /**
     * Holds the intent last passed to onHandleIntent. The request chain takes its inputs from
     * TouchDoxApplication rather than from extras on this intent.
     */
    Intent intent;
    /**
     * The inventory listener takes its own Inventory parameter of the same name, which shadows
     * this field inside that listener.
     */
    Inventory inventory;
    /**
     * Used by newupgrageMyPlan to log the purchase event and its amount after the server accepts a
     * renewal.
     */
    private AppEventsLogger logger;
    /**
     * Set by fetchUserMetaData from the parsed response. It is read again from inside database
     * callbacks, for example when a modified clip or location causes the whole collection to be
     * written.
     */
    private MetadataDto mMetaData;
    /**
     * Document changes from the last metadata response; the second document pass walks this list.
     */
    private List<DocumentDto> mUpdatedDocumentDtos;
    /**
     * Container changes from the last metadata response, taken only when that list is non-empty.
     */
    private List<ContainerDto> mUpdatedContainer;
    private List<TagDto> mUpdatedTags;

    /**
     * Last update count reported by the metadata response, kept next to the copy pushed to
     * TouchDoxApplication.
     */
    private Long mUpdatedCount;
    /**
     * Created in onHandleIntent before any request is enqueued, so it exists by the time
     * fetchPricingPlan and newupgrageMyPlan track events on it.
     */
    private MixpanelAPI mixpanel;
    private List<NomineeDto> mUserNomineeListDtos = new ArrayList<>();
    private RegisterEmailAddressDto mUpdatedRegisteredEmailAddress;
    /**
     * Plan end date from fetchPricingPlan, cut to midnight by a format-and-parse round trip. The
     * inventory listener compares it with today's date, which is cut the same way.
     */
    private Date planenddate;


    public FetchUserProfileAtBack() {
        // The simple class name becomes the name of the IntentService worker thread.
        super(FetchUserProfileAtBack.class.getSimpleName());
        System.out.println("FetchUserProfileAtBack Started::::::::::::::::");

    }

    /**
     * Runs on the IntentService worker thread. Every later step is enqueued, so this method
     * returns as soon as the profile request is queued, and all remaining work runs in Retrofit
     * callbacks.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        this.intent=intent;
        // Created before loadUserProfile because the pricing-plan and upgrade callbacks call track
        // on this instance without checking it for null.
        mixpanel = MixpanelAPI.getInstance(getApplicationContext(), "YOUR_MIXPANEL_TOKEN");

        loadUserProfile();

    }
    /**
     * Fetches the profile for the user name held by TouchDoxApplication and copies it into
     * application state and preferences. The upgrade callback also calls this method after a
     * renewal is accepted, so everything after it runs again.
     */
    private void loadUserProfile() {
        // The request object is handed to ServiceGenerator together with the interface, because
        // loadUserPofile itself takes no arguments.
        ApiInterface service = ServiceGenerator.createService(ApiInterface.class,
                new RequestAuthLoadUserProfile(TouchDoxApplication.getmUserName()));
        Call<ResponseAuthLoadUserProfile> call = service.loadUserPofile();

        call.enqueue(new Callback<ResponseAuthLoadUserProfile>() {
            @Override
            public void onResponse(Call<ResponseAuthLoadUserProfile> call, Response<ResponseAuthLoadUserProfile> response) {

                // From this callback, only a successful HTTP response reaches usageStatics. An
                // error status ends the whole chain here, while a network failure still continues
                // through onFailure.
                if(response.isSuccessful()){
                    ResponseAuthLoadUserProfile responseBusinessObject = response.body();
                    ObfUserDetails userDetails = responseBusinessObject.getObfUserDetails();
                    // When user details are missing, every state update below is skipped, but the
                    // chain still moves on to usage statistics.
                    if (userDetails != null) {
                        // Profiles of business users are not written to the local user table. For
                        // other users, the stored users are removed before this profile is
                        // inserted.
                        if (!userDetails.isBusinessUser()) {
                            UserDBHelper.getInstance(getApplicationContext()).removeAllUsers();
                            UserDBHelper.getInstance(getApplicationContext()).insertUserProfile(userDetails);

                        }
                              /*From Here  Whether User is Business user Or Not   Nav User or Business User*/

                        TouchDoxApplication.setPaid(userDetails.isPaidUser());
                        // The user name is overwritten with the server's value here. Later steps,
                        // and the preference comparison below, read this new value.
                        TouchDoxApplication.setmUserName(userDetails.getUsername());
                        TouchDoxApplication.setmEmailAddress(userDetails.getEmailAddress());
                        TouchDoxApplication.setmLandingPage(userDetails.getLandingPage());
                        TouchDoxApplication.setmFirstName(userDetails.getFirstName());
                        TouchDoxApplication.setmLastName(userDetails.getLastName());
                        TouchDoxApplication.setLifeTimeUser(userDetails.isLifeTimePlan());
                        // Both setters receive the same primary account user id.
                        TouchDoxApplication.setmPrimaryAccountId(userDetails.getPrimaryAccountUserId());
                        TouchDoxApplication.setPrimaryAccountUserId(userDetails.getPrimaryAccountUserId());
                        TouchDoxApplication.setProfileValidated(userDetails.isProfileValidated());
                        TouchDoxApplication.setSessionTimeOutInMinute(userDetails.getSessionTimeOutInMinute());
                        TouchDoxApplication.setOTPEnabled(userDetails.isOtpRequired());
                        TouchDoxApplication.setBusinessUser(userDetails.isBusinessUser());
                        TouchDoxApplication.setPingPending(userDetails.isPingPending());
                        // A null alternate address leaves the previous value in place instead of
                        // clearing it.
                        if(userDetails.getAlternateEmailAddress()!=null){
                            TouchDoxApplication.setmAlternateEmailAddress(userDetails.getAlternateEmailAddress());
                        }

                        // This method only ever sets the nominee flag to true, so a user whose
                        // nominee id is absent or zero keeps whatever flag an earlier run left.
                        // When a nominee id is present, getNomineePrimaryPersonUserName must
                        // return a non-null list, since size is called on it.
                        if (userDetails.getNomineeId() != null && userDetails.getNomineeId() > 0) {
                            TouchDoxApplication.setNominee(true);
                            TouchDoxApplication.setNomineeId(userDetails.getNomineeId());
                            if (userDetails.getNomineePrimaryPersonUserName().size() > 0) {
                                TouchDoxApplication.setNomineePrimaryPersonUserName(userDetails.getNomineePrimaryPersonUserName());
                            }
                        }
                        // The same profile image value feeds both the profile path and the profile
                        // image, each only when it is present.
                        if (userDetails.getProfileImage() != null) {
                            TouchDoxApplication.setmProfilePath(userDetails.getProfileImage());
                        }
                        if (userDetails.getProfileImage() != null) {
                            TouchDoxApplication.setmProfileImage(userDetails.getProfileImage());
                        }
                        if (userDetails.getLandingPage() != null) {
                            if (userDetails.getLandingPage().equalsIgnoreCase("userQuickSetupHomeScreen")) {


                            } else {

                            }

                        }

                        // A named preference file, separate from the default preferences that are
                        // cleared below when a different user signs in.
                        final SharedPreferences sharedpref = getApplicationContext()
                                .getSharedPreferences(getApplicationContext().getString(R.string.shared_preference), MODE_PRIVATE);
                        final SharedPreferences.Editor editor = sharedpref.edit();
                        // Read before the editor writes the new user name below, so these values
                        // still belong to the previously signed-in user.
                        String userName = sharedpref.getString(getApplicationContext().getString(R.string.username), "");
                        String emailName = sharedpref.getString(getApplicationContext().getString(R.string.email), "");

                        final long cmUpdateCount = TouchDoxApplication.getUpdateCount();
                        // The saved count falls back to the in-memory count when no value is
                        // stored.
                        final long update = sharedpref.getLong("OldUpdateCount", cmUpdateCount);
                        System.out.println("update::::::::" + update);
                        System.out.println("newUpdate::::::::" + userDetails.getUpdateCount());
                        // Compares the saved count with the server's count. Example: saved 5 and
                        // server 7 leaves the in-memory count unchanged and raises the metadata
                        // flag, so a later metadata fetch asks for changes since the older count.
                        // Saved 5 and server 5, or saved 9 and server 7, adopts the server's count
                        // and requests no metadata fetch.
                        if (update == userDetails.getUpdateCount()) {
                            TouchDoxApplication.setUpdateCount(userDetails.getUpdateCount());
                        } else if (update < userDetails.getUpdateCount()) {
                            TouchDoxApplication.setToCallMetaData(true);
                        } else if (update > userDetails.getUpdateCount()) {
                            TouchDoxApplication.setUpdateCount(userDetails.getUpdateCount());
                        }
                        // Repeats the paid flag set earlier from the same isPaidUser value.
                        if (userDetails.isPaidUser()) {
                            TouchDoxApplication.setPaid(true);
                        } else {
                            TouchDoxApplication.setPaid(false);
                        }


                        // Compares the previously stored user name with the one just taken from
                        // the server, ignoring case. Example: on a fresh install the stored name
                        // is empty, so it differs. The user is then treated as signing in for the
                        // first time, the default preference file is wiped, and the has-document
                        // flag is reset until usage statistics set it again.
                        if (!userName.equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
                            // commit writes synchronously, so the clear has finished before the
                            // flags below are set.
                            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().clear().commit();
                            TouchDoxApplication.setFirstTimeSignIn(true);
                            TouchDoxApplication.setHasDocument(false);
                        } else {
                            TouchDoxApplication.setFirstTimeSignIn(false);
                        }
                        // Records the current user, email, token and logged-in flag in the named
                        // preference file, so the next run compares against this user.
                        editor.putString(getApplicationContext().getString(R.string.username), TouchDoxApplication.getmUserName());
                        editor.putString(getApplicationContext().getString(R.string.email), TouchDoxApplication.getmEmailAddress());
                        editor.putString(getApplicationContext().getString(R.string.authentication_token), TouchDoxApplication.getmToken());
                        editor.putBoolean(getApplicationContext().getString(R.string.logged_in), true);
                        editor.commit();

                        // The trial flag is taken from isUpgradedAnytime.
                        TouchDoxApplication.setPrivateCodeEnabled(userDetails.isPrivateFolderCodeEnable());
                        TouchDoxApplication.setTrailUser(userDetails.isUpgradedAnytime());
                        System.out.println("Trail user:::::::" + TouchDoxApplication.isTrailUser());
                        }
                    usageStatics();

                    }

            }

            @Override
            public void onFailure(Call<ResponseAuthLoadUserProfile> call, Throwable t) {
                // A network failure or request exception skips the profile update but still
                // continues the chain.
                usageStatics();

            }
        });
    }
    /**
     * Loads storage and plan statistics for the current user and updates the document counters and
     * plan fields. It then continues with pings when a ping is pending, or with event logs
     * otherwise. The same branch runs on success, on an error status and on failure, so this step
     * does not stop the chain.
     */
    private void usageStatics() {
        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class);
        Call<ResponseUsageStatistics> call1 = apiService.newUsuageStatics(TouchDoxApplication.getmUserName());
        call1.enqueue(new Callback<ResponseUsageStatistics>() {
            @Override
            public void onResponse(Call<ResponseUsageStatistics> call1, Response<ResponseUsageStatistics> response) {
                if (response.isSuccessful()) {
                    UserUsageStatisticsDto mUsuageStatics = response.body().getUserUsageStatisticsDto();

                    // Space used is narrowed to int and then divided by 1024 with integer
                    // division; for example, 5000 becomes 4.
                    int mTotalSpaceUsedInKB = mUsuageStatics.getTotalSpaceUsed().intValue() / 1024;
                    // The document count is overwritten only when it is positive. A zero count
                    // clears the has-document flag but leaves the earlier number of documents in
                    // place.
                    if (mUsuageStatics.getTotalNoOfDocuments() > 0) {
                        TouchDoxApplication.setNumberOfDocument(mUsuageStatics.getTotalNoOfDocuments());
                        TouchDoxApplication.setHasDocument(true);
                    } else {
                        TouchDoxApplication.setHasDocument(false);
                    }

                    long totalNumOfDocs = mUsuageStatics.getTotalNoOfDocuments();
                    // The total is also saved in the TotalDocuments preference file under
                    // mDocuments, written synchronously with commit.
                    SharedPreferences.Editor editor = getSharedPreferences("TotalDocuments", MODE_PRIVATE).edit();
                    editor.putLong("mDocuments",totalNumOfDocs);
                    editor.commit();
                    TouchDoxApplication.setTotalNumberOfDocument(mUsuageStatics.getTotalNoOfDocuments());
                    TouchDoxApplication.setPlanCategory(mUsuageStatics.getPlanCategory());
                    // The end date is turned into a string and re-parsed by showDateFormat, whose
                    // input pattern matches the text that java.util.Date.toString produces. If the
                    // value is null, String.valueOf gives the text null, which fails to parse, so
                    // an empty string is stored.
                    TouchDoxApplication.setmPlanEndDate(showDateFormat(String.valueOf(mUsuageStatics.getPlanEndDate())));
                    TouchDoxApplication.setPlanSubscriptionType(mUsuageStatics.getPlanSubscriptionType());
                    // The ping flag was set in the profile step, so a pending ping adds one
                    // request before the event logs.
                    if(TouchDoxApplication.isPingPending()) {
                        getPingDocument();
                    } else {
                        getEventLogs();
                    }
                }else if(TouchDoxApplication.isPingPending()) {
                    getPingDocument();
                } else {
                    getEventLogs();
                }

            }

            @Override
            public void onFailure(Call<ResponseUsageStatistics> call, Throwable t) {
                if(TouchDoxApplication.isPingPending()) {
                    getPingDocument();
                } else {
                    getEventLogs();
                }

            }
        });
    }
    /**
     * Converts a date in Date.toString form, parsed with an English locale, into month-day-year
     * text joined by dashes. The output formatter uses the default locale. Text that does not
     * parse returns an empty string after the stack trace is printed, so callers get empty text
     * rather than an exception.
     */
    public String showDateFormat(String responseDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
        SimpleDateFormat formatter1 = new SimpleDateFormat("MM-dd-yyyy");
        Date formatedDate=null;

        try {
            formatedDate = formatter.parse(responseDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String myshowdatenew="";
        if(formatedDate!=null)
            myshowdatenew = formatter1.format(formatedDate);
        System.out.println(myshowdatenew);
        return myshowdatenew;
    }
    /**
     * Fetches the pending ping documents into TouchDoxApplication. On success, on an error status
     * and on failure alike, the chain moves on to event logs, so this step only adds data and does
     * not end the chain.
     */
    private void getPingDocument() {
        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class);
        Call<ResponseFetchPingDocuments> call1 = apiService.getAllPings();
        call1.enqueue(new Callback<ResponseFetchPingDocuments>() {
            @Override
            public void onResponse(Call<ResponseFetchPingDocuments> call1, Response<ResponseFetchPingDocuments> response) {
            if(response.isSuccessful()){
                // Replaces the ping list held by the application with the server's list.
                TouchDoxApplication.setMpingDocList(response.body().getPingCommand());
                getEventLogs();
            }else {
                getEventLogs();
            }

            }

            @Override
            public void onFailure(Call<ResponseFetchPingDocuments> call, Throwable t) {
                getEventLogs();

            }
        });
    }
    /**
     * Requests every change since the in-memory update count and applies each entry to the
     * matching local table by its action type: ADDED, MODIFIED or DELETED, compared ignoring case.
     * Many branches first look a row up and then act in the helper's onSuccess or onError, so
     * whether a row is inserted or deleted depends on which callback the helper invokes. After the
     * changes are applied, the method continues with pings or event logs. An error status from the
     * server ends the chain instead.
     */
    private void fetchUserMetaData() {
        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class);
        Call<JsonObject> call1 = apiService.fetchMetaData(TouchDoxApplication.getUpdateCount());
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.isSuccessful()){
                    // The Gson tree is turned back into JSON text so that Jackson can bind it to
                    // ResponseFetchUserMetaData.
                    String myResponse = response.body().toString();
                    ObjectMapper objectMapper = new ObjectMapper();
                    ResponseFetchUserMetaData mResponseMetaData = null;

                    try {

                        mResponseMetaData = objectMapper.readValue(myResponse, ResponseFetchUserMetaData.class);
                        mMetaData = mResponseMetaData.getMetadataDto();
                        System.out.println("TouchDoxApplication.getUpdateCount():::::::::::" + TouchDoxApplication.getUpdateCount());
                        System.out.println("mMetaData:::::::" + mMetaData.getUpdateCount());

                        // Nothing is applied unless the response's update count is positive.
                        if (mMetaData.getUpdateCount() > 0) {

                            // Container changes set the application's cached documents-and-folders
                            // response to null before the container table is changed.
                            if (mMetaData.getContainerDtos() != null && mMetaData.getContainerDtos().size() > 0) {
                                TouchDoxApplication.setmResponseDocumentsAndFolders(null);
                                mUpdatedContainer = mMetaData.getContainerDtos();
                                // Each outer container entry carries its own list of ContainerDto_
                                // changes, and each change is handled separately.
                                for (ContainerDto containerDto : mUpdatedContainer) {
                                    for (final ContainerDto_ containerDto_ : containerDto.getContainerDtos()) {
                                        // ADDED first queries the containers for the user. Only
                                        // from that query's onSuccess is the id looked up, and the
                                        // insert happens in the id lookup's onError. If the
                                        // user-level query reports an error, the added container
                                        // is not inserted.
                                        if (containerDto_.getActionType().equalsIgnoreCase("ADDED")) {
                                            ContainerDBHelper.getInstance(getApplicationContext()).getContainerByUserName(TouchDoxApplication.getmUserName(), new IAdxDataManagerCallback() {
                                                @Override
                                                public void onSuccess(Object object) {
                                                    ContainerDBHelper.getInstance(getApplicationContext()).getContainerById(containerDto_.getValidObjectId(), new IAdxDataManagerCallback() {
                                                        @Override
                                                        public void onSuccess(Object object) {

                                                        }

                                                        @Override
                                                        public void onError(AdxDataError error) {
                                                            ContainerDBHelper.getInstance(getApplicationContext()).insertContainer(containerDto_);
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onError(AdxDataError error) {

                                                }
                                            });

                                        } else if (containerDto_.getActionType().equalsIgnoreCase("MODIFIED")) {
                                            ContainerDBHelper.getInstance(getApplicationContext()).getContainerById(containerDto_.getValidObjectId(), new IAdxDataManagerCallback() {
                                                @Override
                                                public void onSuccess(Object object) {
                                                    ContainerDBHelper.getInstance(getApplicationContext()).deleteContainer(containerDto_);
                                                    ContainerDBHelper.getInstance(getApplicationContext()).insertContainer(containerDto_);
                                                }

                                                @Override
                                                public void onError(AdxDataError error) {
                                                    ContainerDBHelper.getInstance(getApplicationContext()).insertContainer(containerDto_);
                                                }
                                            });

                                        } else if (containerDto_.getActionType().equalsIgnoreCase("DELETED")) {
                                            ContainerDBHelper.getInstance(getApplicationContext()).getContainerById(containerDto_.getValidObjectId(), new IAdxDataManagerCallback() {
                                                @Override
                                                public void onSuccess(Object object) {

                                                    ContainerDBHelper.getInstance(getApplicationContext()).deleteContainer(containerDto_);

                                                }

                                                @Override
                                                public void onError(AdxDataError error) {

                                                }
                                            });

                                        }
                                    }
                                }
                            }
                            //Notes
                            if (mMetaData.getNoteDtos() != null && mMetaData.getNoteDtos().size() > 0) {
                                // Notes are inserted or deleted directly, without a lookup;
                                // entries with any other action type are skipped.
                                for (NoteDtos noteDtos : mMetaData.getNoteDtos()) {
                                    if (noteDtos.getActionType().equalsIgnoreCase("ADDED")) {
                                        NoteDBHelper.getInstance(getApplicationContext()).insertNotes(noteDtos);

                                    } else if (noteDtos.getActionType().equalsIgnoreCase("DELETED")) {
                                        NoteDBHelper.getInstance(getApplicationContext()).deleteNote(noteDtos);

                                    }
                                }
                            }
                            //Common Room

                            if (mMetaData.getCommonRoomClipDocumentDtos() != null && mMetaData.getCommonRoomClipDocumentDtos().getCommonRoomClipDocumentDtos() != null && mMetaData.getCommonRoomClipDocumentDtos().getCommonRoomClipDocumentDtos().size() > 0) {
                                // Each added common-room document is inserted once per clip it
                                // lists. Example: a document whose clip list has three entries
                                // produces three inserts, each keyed by that clip's id, while a
                                // delete removes the document in one call.
                                for (DocumentDto documentDto : mMetaData.getCommonRoomClipDocumentDtos().getCommonRoomClipDocumentDtos()) {

                                    if (documentDto.getActionType().equalsIgnoreCase("ADDED")) {
                                        for (ListDto listDto : documentDto.getClipDtos()) {
                                            CRDocumentDBHelper.getInstance(getApplicationContext()).insertDocumentByClipId(documentDto, listDto.getId());
                                        }

                                    } else if (documentDto.getActionType().equalsIgnoreCase("DELETED")) {
                                        CRDocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(documentDto);
                                    }
                                }
                            }

                            // For common-room containers, ADDED inserts directly and DELETED
                            // deletes directly. MODIFIED removes every row the id lookup returns
                            // before inserting the new version.
                            if (mMetaData.getCommonRoomDtos() != null && mMetaData.getCommonRoomDtos().size() > 0) {
                                for (final CommonRoomDto commonRoomDto : mMetaData.getCommonRoomDtos()) {

                                    if (commonRoomDto.getActionType().equalsIgnoreCase("ADDED")) {
                                        CommonRoomDBHelper.getInstance(getApplicationContext()).insertCRContainer(commonRoomDto);

                                    } else if (commonRoomDto.getActionType().equalsIgnoreCase("MODIFIED")) {
                                        CommonRoomDBHelper.getInstance(getApplicationContext()).getContainerById(commonRoomDto.getId(), new IAdxDataManagerCallback() {
                                            @Override
                                            public void onSuccess(Object object) {
                                                // The helper's result is cast to a list of rooms,
                                                // and each returned row is deleted before the new
                                                // one is inserted.
                                                List<CommonRoomDto> commonRoomDtos = (List<CommonRoomDto>) object;
                                                for (CommonRoomDto commonRoomDto1 : commonRoomDtos) {
                                                    CommonRoomDBHelper.getInstance(getApplicationContext()).deleteContainer(commonRoomDto1);
                                                }
                                                CommonRoomDBHelper.getInstance(getApplicationContext()).insertCRContainer(commonRoomDto);

                                            }

                                            @Override
                                            public void onError(AdxDataError error) {

                                            }
                                        });

                                    } else if (commonRoomDto.getActionType().equalsIgnoreCase("DELETED")) {
                                        CommonRoomDBHelper.getInstance(getApplicationContext()).deleteContainer(commonRoomDto);
                                    }
                                }
                            }

                            if (mMetaData.getCommonRoomUserDtos() != null && mMetaData.getCommonRoomUserDtos().size() > 0) {
                                for (final CommonRoomUserDto commonRoomUserDto : mMetaData.getCommonRoomUserDtos()) {

                                    // For common-room members, ADDED inserts directly and DELETED
                                    // deletes directly. MODIFIED looks the member up by email
                                    // address: a found member, cast to a single CommonRoomUserDto,
                                    // is deleted and replaced, while an error from the lookup
                                    // leads to a plain insert.
                                    if (commonRoomUserDto.getActionType().equalsIgnoreCase("ADDED")) {
                                        System.out.println("commonRoomUserDto.getActionType():::::::" + commonRoomUserDto.getActionType());
                                        CRMemberDBHelper.getInstance(getApplicationContext()).insertCRContainer(commonRoomUserDto);

                                    } else if (commonRoomUserDto.getActionType().equalsIgnoreCase("MODIFIED")) {
                                        System.out.println("commonRoomUserDto.getActionType():::::::" + commonRoomUserDto.getActionType());
                                        CRMemberDBHelper.getInstance(getApplicationContext()).getMembersByUserName(commonRoomUserDto.getEmailAddress(), new IAdxDataManagerCallback() {
                                            @Override
                                            public void onSuccess(Object object) {

                                                System.out.println("onSuccess:::::::" + object);
                                                CommonRoomUserDto commonRoomUserDto1 = (CommonRoomUserDto) object;
                                                CRMemberDBHelper.getInstance(getApplicationContext()).deleteContainer(commonRoomUserDto1);
                                                CRMemberDBHelper.getInstance(getApplicationContext()).insertCRContainer(commonRoomUserDto);


                                            }

                                            @Override
                                            public void onError(AdxDataError error) {
                                                System.out.println("onError:::::::" + error);
                                                CRMemberDBHelper.getInstance(getApplicationContext()).insertCRContainer(commonRoomUserDto);
                                            }
                                        });
                                    } else if (commonRoomUserDto.getActionType().equalsIgnoreCase("DELETED")) {
                                        CRMemberDBHelper.getInstance(getApplicationContext()).deleteContainer(commonRoomUserDto);
                                    }
                                }
                            }
                            //Common Room Lists
                            if (mMetaData.getCollectionOfUserClips() != null) {
                                for (ClipDto clipDto : mMetaData.getCollectionOfUserClips().getClipDtos()) {
                                    // A null room id and a zero room id are both treated as not
                                    // belonging to a room.
                                    if(clipDto.getCommonRoomId()!=null&&clipDto.getCommonRoomId()>0){
                                        if(clipDto.getActionType().equalsIgnoreCase("ADDED")){

                                            CRListDBHelper.getInstance(getApplicationContext()).insertClip(clipDto, clipDto.getCommonRoomId());

                                        }else if(clipDto.getActionType().equalsIgnoreCase("DELETED")){
                                            CRListDBHelper.getInstance(getApplicationContext()).deleteSingleClip(clipDto);
                                        }
                                    }

                                }

                                for (final ClipDto clipDto : mMetaData.getCollectionOfUserClips().getClipDtos()) {

                                    if (clipDto.getUserName() != null && clipDto.getUserName().equals(TouchDoxApplication.getmUserName())) {
                                        if (clipDto.getActionType().equalsIgnoreCase("ADDED")) {

                                            // For ADDED, once the user's clips load, the clip id
                                            // is checked, and the clip is inserted only if that
                                            // lookup reports an error. If loading the user's clips
                                            // itself reports an error, the clip is inserted
                                            // straight away.
                                            ClipsDBHelper.getInstance(getApplicationContext()).getAllUserClipsWithByUserName(TouchDoxApplication.getmUserName(), new IAdxDataManagerCallback() {
                                                @Override
                                                public void onSuccess(Object object) {
                                                    ResponseGetAllUserClips responseGetAllUserClips=(ResponseGetAllUserClips)object;

                                                        ClipsDBHelper.getInstance(getApplicationContext()).getAllUserClipsWithById(clipDto.getId(), new IAdxDataManagerCallback() {
                                                            @Override
                                                            public void onSuccess(Object object) {

                                                            }

                                                            @Override
                                                            public void onError(AdxDataError error) {
                                                            ClipsDBHelper.getInstance(getApplicationContext()).insertSingleList(clipDto);

                                                            }
                                                        });
                                                }

                                                @Override
                                                public void onError(AdxDataError error) {
                                                    ClipsDBHelper.getInstance(getApplicationContext()).insertSingleList(clipDto);
                                                }
                                            });
                                        } else if (clipDto.getActionType().equalsIgnoreCase("MODIFIED")) {

                                                // For MODIFIED, when the clip is found, updateClip
                                                // receives the whole clip collection from the
                                                // metadata field rather than this single clip. When
                                                // it is not found, this clip is inserted.
                                                ClipsDBHelper.getInstance(getApplicationContext()).getAllUserClipsWithById(clipDto.getId(), new IAdxDataManagerCallback() {
                                                    @Override
                                                    public void onSuccess(Object object) {
                                                        ClipsDBHelper.getInstance(getApplicationContext()).updateClip(mMetaData.getCollectionOfUserClips());
                                                    }

                                                    @Override
                                                    public void onError(AdxDataError error) {
                                                        ClipsDBHelper.getInstance(getApplicationContext()).insertSingleList(clipDto);
                                                    }
                                                });

                                        } else if (clipDto.getActionType().equalsIgnoreCase("DELETED")) {

                                                // DELETED removes the clip only when its id lookup
                                                // succeeds.
                                                ClipsDBHelper.getInstance(getApplicationContext()).getAllUserClipsWithById(clipDto.getId(), new IAdxDataManagerCallback() {
                                                    @Override
                                                    public void onSuccess(Object object) {
                                                        ClipsDBHelper.getInstance(getApplicationContext()).deleteSingleClip(clipDto);
                                                    }

                                                    @Override
                                                    public void onError(AdxDataError error) {
                                                    }
                                                });
                                        }
                                    }
                                }
                            }
                            // Documents are also walked twice. First, the ones that belong to a
                            // common room go to the common-room document table; then every
                            // document, including those, goes to the main document table.
                            if ((mMetaData.getDocumentDtos() != null) && (mMetaData.getDocumentDtos().size() > 0)) {
                                mUpdatedDocumentDtos = mMetaData.getDocumentDtos();
                                TouchDoxApplication.setmResponseDocumentsAndFolders(null);

                                for (DocumentDto documentDto : mMetaData.getDocumentDtos()) {
                                    // A room id of zero or less marks a personal document, which
                                    // this pass skips.
                                    if (documentDto.getCommonRoomId() > 0) {
                                        if (documentDto.getActionType().equalsIgnoreCase("ADDED")) {
                                            CRDocumentDBHelper.getInstance(getApplicationContext()).insertDocument(documentDto);
                                        } else if (documentDto.getActionType().equalsIgnoreCase("DELETED")) {
                                            CRDocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(documentDto);
                                        }
                                    }

                                }
                                for (final DocumentDto documentDto : mUpdatedDocumentDtos) {
                                    if (documentDto.getActionType().equalsIgnoreCase("ADDED")) {
                                        // An added document is inserted when it is marked for
                                        // later scanning, or otherwise only when its upload status
                                        // is 1. Documents with any other upload status are not
                                        // stored yet.
                                        if(documentDto.isScanLater()){
                                            DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(documentDto);
                                        }else {
                                            if(documentDto.getUploadStatus()==1){
                                                DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(documentDto);
                                            }
                                        }

                                        if (documentDto.isFavourite()) {
                                            // The favorites path is built from external storage,
                                            // then the root folder name prefixed with a dot, then
                                            // the favorites folder, then the document's folder id.
                                            File singleFavoriteFile = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.FAVORITS_FOLDER.toString() + File.separator + documentDto.getFolderId());
                                            new File(singleFavoriteFile + File.separator + FilesUtility.getFileName(documentDto));

                                        }


                                    } else if (documentDto.getActionType().equalsIgnoreCase("MODIFIED")) {
                                        // MODIFIED updates a stored document, and inserts it when
                                        // the id lookup reports an error.
                                        DocumentDBHelper.getInstance(getApplicationContext()).getDocumentsById(documentDto.getValidObjectId(), new IAdxDataManagerCallback() {
                                                    @Override
                                                    public void onSuccess(Object object) {
                                                DocumentDBHelper.getInstance(getApplicationContext()).updateDocument(documentDto);
                                                    }

                                                    @Override
                                                    public void onError(AdxDataError error) {
                                               DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(documentDto);
                                                    }
                                                });


                                    } else if (documentDto.getActionType().equalsIgnoreCase("DELETED")) {

                                        // DELETED removes the document only when the lookup
                                        // succeeds.
                                        DocumentDBHelper.getInstance(getApplicationContext()).getDocumentsById(documentDto.getValidObjectId(), new IAdxDataManagerCallback() {
                                            @Override
                                            public void onSuccess(Object object) {
                                                DocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(documentDto);

                                            }

                                            @Override
                                            public void onError(AdxDataError error) {

                                            }
                                        });


                                    }
                                }
                            }

                            // Only the inner change list of the first PhysicalCoordinateDto is
                            // processed; further entries in the outer list are not read, and an
                            // empty outer list skips locations entirely.
                            if (mMetaData.getCollectionOfCoordinate() != null) {
                                List<PhysicalCoordinateDto> mPhysicalCoordinateDto = mMetaData.getCollectionOfCoordinate().getPhysicalCoordinateDtos();
                                if (mPhysicalCoordinateDto.size() > 0) {

                                    for (final PhysicalCoordinateDto_ physicalCoordinateDto_ : mPhysicalCoordinateDto.get(0).getPhysicalCoordinateDtos()) {
                                        if (physicalCoordinateDto_.getActionType().equalsIgnoreCase("ADDED")) {
                                            // For ADDED, the user's locations are queried, then
                                            // the id is looked up, and the insert happens when the
                                            // id lookup reports an error. If the user-level query
                                            // reports an error, the location is inserted directly.
                                            LocationDBHelper.getInstance(getApplicationContext()).fetchPhysicalCoordinatesByName(TouchDoxApplication.getmUserName(), new IAdxDataManagerCallback() {
                                                @Override
                                                public void onSuccess(Object object) {

                                                    LocationDBHelper.getInstance(getApplicationContext()).fetchPhysicalCoordinatesById(physicalCoordinateDto_.getValidObjectId(), new IAdxDataManagerCallback() {
                                                        @Override
                                                        public void onSuccess(Object object) {

                                                        }

                                                        @Override
                                                        public void onError(AdxDataError error) {
                                                            LocationDBHelper.getInstance(getApplicationContext()).insertSingleLocation(physicalCoordinateDto_);

                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onError(AdxDataError error) {
                                                    LocationDBHelper.getInstance(getApplicationContext()).insertSingleLocation(physicalCoordinateDto_);
                                                }
                                            });

                                        } else if (physicalCoordinateDto_.getActionType().equalsIgnoreCase("MODIFIED")) {
                                            // MODIFIED passes the whole coordinate collection to
                                            // updateLocation when the id is found, and inserts
                                            // this single location otherwise.
                                            LocationDBHelper.getInstance(getApplicationContext()).fetchPhysicalCoordinatesById(physicalCoordinateDto_.getValidObjectId(), new IAdxDataManagerCallback() {
                                                @Override
                                                public void onSuccess(Object object) {
                                                    LocationDBHelper.getInstance(getApplicationContext()).updateLocation(mMetaData.getCollectionOfCoordinate());
                                                }

                                                @Override
                                                public void onError(AdxDataError error) {
                                                    LocationDBHelper.getInstance(getApplicationContext()).insertSingleLocation(physicalCoordinateDto_);
                                                }
                                            });


                                        } else if (physicalCoordinateDto_.getActionType().equalsIgnoreCase("DELETED")) {
                                            // DELETED removes the location only when the id lookup
                                            // succeeds.
                                            LocationDBHelper.getInstance(getApplicationContext()).fetchPhysicalCoordinatesById(physicalCoordinateDto_.getValidObjectId(), new IAdxDataManagerCallback() {
                                                @Override
                                                public void onSuccess(Object object) {
                                                    LocationDBHelper.getInstance(getApplicationContext()).deleteSingleLocation(physicalCoordinateDto_);
                                                }

                                                @Override
                                                public void onError(AdxDataError error) {

                                                }
                                            });

                                        }
                                    }
                                }
                            }
                            // Registered email addresses are looked up by email id. ADDED inserts
                            // an address when the lookup reports an error, and DELETED removes it
                            // when the lookup succeeds; other action types are skipped.
                            if (mMetaData.getRegisterEmailAddressDto() != null) {
                                mUpdatedRegisteredEmailAddress = mMetaData.getRegisterEmailAddressDto();
                                for (final RegisterEmailAddressListDto registerEmailAddressListDto : mUpdatedRegisteredEmailAddress.getRegisterEmailAddressListDto()) {

                                    if (registerEmailAddressListDto.getActionType().equalsIgnoreCase("ADDED")) {

                                        AutoDoxDBHelper.getInstance(getApplicationContext()).getUserAutoDoxListByEmail(registerEmailAddressListDto.getEmailId(), new IAdxDataManagerCallback() {
                                            @Override
                                            public void onSuccess(Object object) {

                                            }

                                            @Override
                                            public void onError(AdxDataError error) {
                                                AutoDoxDBHelper.getInstance(getApplicationContext()).insertUserAutoDoxList(registerEmailAddressListDto);

                                            }
                                        });

                                    } else if (registerEmailAddressListDto.getActionType().equalsIgnoreCase("DELETED")) {
                                        AutoDoxDBHelper.getInstance(getApplicationContext()).getUserAutoDoxListByEmail(registerEmailAddressListDto.getEmailId(), new IAdxDataManagerCallback() {
                                            @Override
                                            public void onSuccess(Object object) {
                                                AutoDoxDBHelper.getInstance(getApplicationContext()).deleteRegisterEmailAddressListDto(registerEmailAddressListDto);
                                            }

                                            @Override
                                            public void onError(AdxDataError error) {

                                            }
                                        });

                                    }
                                }
                            }
                            //Tags

                            if ((mMetaData.getTagDtos() != null) && (mMetaData.getTagDtos().size() > 0)) {
                                // Tag lookups go by document id, not by tag name. ADDED therefore
                                // inserts the tag only when the document's tag query reports an
                                // error, so a new tag for a document whose tags load successfully
                                // is not inserted. Inserted tags pass 0 as the first argument to
                                // insertTag.
                                mUpdatedTags = mMetaData.getTagDtos();

                                for (final TagDto updateTags : mUpdatedTags) {
                                    if (updateTags.getActionType().equalsIgnoreCase("ADDED")) {
                                        TagDBHelper.getInstance(getApplicationContext()).getTagsByDocumentId(updateTags.getDocumentId(), new IAdxDataManagerCallback() {
                                            @Override
                                            public void onSuccess(Object object) {

                                            }

                                            @Override
                                            public void onError(AdxDataError error) {
                                        TagDBHelper.getInstance(getApplicationContext()).insertTag(0L,updateTags.getDocumentId(),updateTags.getName());
                                            }
                                        });

                                    }else if (updateTags.getActionType().equalsIgnoreCase("MODIFIED")) {
                                        // MODIFIED updates the tag by document id and name when
                                        // the document's tags load, and inserts it otherwise.
                                        TagDBHelper.getInstance(getApplicationContext()).getTagsByDocumentId(updateTags.getDocumentId(), new IAdxDataManagerCallback() {
                                            @Override
                                            public void onSuccess(Object object) {

                                                TagDBHelper.getInstance(getApplicationContext()).updateTag(updateTags.getDocumentId(),updateTags.getName());
                                            }

                                            @Override
                                            public void onError(AdxDataError error) {
                                        TagDBHelper.getInstance(getApplicationContext()).insertTag(0L,updateTags.getDocumentId(),updateTags.getName());
                                            }
                                        });
                                                // This updateTag call runs right after the lookup is
                                                // registered, whichever callback the lookup later
                                                // fires.
                                                TagDBHelper.getInstance(getApplicationContext()).updateTag(updateTags.getDocumentId(),updateTags.getName());
                                            }else if (updateTags.getActionType().equalsIgnoreCase("DELETED")) {
                                        // DELETED removes the tag matching the document id and
                                        // name only when the document's tags load.
                                        TagDBHelper.getInstance(getApplicationContext()).getTagsByDocumentId(updateTags.getDocumentId(), new IAdxDataManagerCallback() {
                                            @Override
                                            public void onSuccess(Object object) {
                                                TagDBHelper.getInstance(getApplicationContext()).deleteTag(updateTags.getDocumentId(),updateTags.getName());
                                            }

                                            @Override
                                            public void onError(AdxDataError error) {

                                            }
                                        });
                                    }
                                }
                            }
                            // Alerts are nested two levels deep: each AlertDto holds a list of
                            // AlertDto_ changes, and a null list at either level is skipped.
                            if (mMetaData.getCollectionOfAlertDto() != null) {
                                final CollectionOfAlertDto collectionOfAlertDto = mMetaData.getCollectionOfAlertDto();
                                List<AlertDto> mUpdatedAlert = mMetaData.getCollectionOfAlertDto().getAlertDtos();
                                if (mUpdatedAlert != null) {
                                    for (AlertDto alertDto : mUpdatedAlert) {
                                        List<AlertDto_> alertDtos = alertDto.getAlertDtos();
                                        if (alertDtos != null) {
                                            for (final AlertDto_ alertDto1 : alertDtos) {
                                                {
                                                    if (alertDto1.getActionType().equalsIgnoreCase("ADDED")) {
                                                        // ADDED checks for alerts on the document. When that
                                                        // lookup reports an error, it inserts the entire
                                                        // alert collection from the metadata response, not
                                                        // just this one alert. With two added alerts on two
                                                        // documents that have no alerts, the whole
                                                        // collection is passed to insertAlertsByTypeQuery
                                                        // twice.
                                                        AlertDBHelper.getInstance(getApplicationContext()).getAlertsByDocumentId(alertDto1.getDocumentId(), new IAdxDataManagerCallback() {
                                                            @Override
                                                            public void onSuccess(Object object) {

                                                            }

                                                            @Override
                                                            public void onError(AdxDataError error) {
                                                                AlertDBHelper.getInstance(getApplicationContext()).insertAlertsByTypeQuery(getApplicationContext(), collectionOfAlertDto);
                                                            }
                                                        });


                                                    } else if (alertDto1.getActionType().equalsIgnoreCase("MODIFIED")) {
                                                        // MODIFIED deletes and re-inserts the alert without
                                                        // a prior lookup, and DELETED deletes it directly.
                                                        AlertDBHelper.getInstance(getApplicationContext()).deleteAlerts(alertDto1);
                                                        AlertDBHelper.getInstance(getApplicationContext()).insertSingleAlert(getApplicationContext(), alertDto1);

                                                    } else if (alertDto1.getActionType().equalsIgnoreCase("DELETED")) {
                                                        AlertDBHelper.getInstance(getApplicationContext()).deleteAlerts(alertDto1);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Recycle-bin documents are keyed by id: ADDED inserts when the lookup
                            // reports an error, and DELETED removes when the lookup succeeds.
                            if (mMetaData.getDocumentRecyleBinDto() != null) {
                                for (InactiveDocumantDtos inactiveDocumantDtos : mMetaData.getDocumentRecyleBinDto().getInactiveDocumentDtos()) {
                                    for (final DocumentDto inactiveDocumentDtos : inactiveDocumantDtos.getInactiveDocumentDtos()) {

                                        if (inactiveDocumentDtos.getActionType().equalsIgnoreCase("ADDED")) {
                                            DeletedDocumnetDBHelper.getInstance(getApplicationContext()).getDeletedDocumentsById(inactiveDocumentDtos.getId(), new IAdxDataManagerCallback() {
                                                @Override
                                                public void onSuccess(Object object) {

                                                }

                                                @Override
                                                public void onError(AdxDataError error) {
                                        DeletedDocumnetDBHelper.getInstance(getApplicationContext()).insertDocument(inactiveDocumentDtos);
                                                }
                                            });
                                        } else if (inactiveDocumentDtos.getActionType().equalsIgnoreCase("DELETED")) {
                                            DeletedDocumnetDBHelper.getInstance(getApplicationContext()).getDeletedDocumentsById(inactiveDocumentDtos.getId(), new IAdxDataManagerCallback() {
                                                @Override
                                                public void onSuccess(Object object) {
                                        DeletedDocumnetDBHelper.getInstance(getApplicationContext()).deletedDoc(inactiveDocumentDtos);

                                                }

                                                @Override
                                                public void onError(AdxDataError error) {

                                                }
                                            });
                                        }
                                    }
                                }
                            }

                            // The pricing plan is a single object. ADDED inserts it, MODIFIED
                            // updates it, and any other action leaves the stored plan alone.
                            if (mMetaData.getPricingPlanDto() != null) {
                                if (mMetaData.getPricingPlanDto().getActionType().equalsIgnoreCase("ADDED")) {
                                    PricingPlanDBHelper.getInstance(getApplicationContext()).insertPricingPlan(mMetaData.getPricingPlanDto());
                                } else if (mMetaData.getPricingPlanDto().getActionType().equalsIgnoreCase("MODIFIED")) {
                                    PricingPlanDBHelper.getInstance(getApplicationContext()).updatePricingPlan(mMetaData.getPricingPlanDto());
                                }

                            }
                            // The count is stored in the application only after every change above
                            // has been handed to the helpers, so the next metadata request starts
                            // from it. Example: a response with count 12 sets the in-memory count
                            // to 12, and the next fetchMetaData call passes 12.
                            if (mMetaData.getUpdateCount() != null) {
                                mUpdatedCount = mMetaData.getUpdateCount();
                            }

                            if (mMetaData.getUpdateCount() > 0) {
                                TouchDoxApplication.setUpdateCount(mMetaData.getUpdateCount());
                                System.out.println("UpdateCount is ::::" + TouchDoxApplication.getUpdateCount());
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (TouchDoxApplication.isPingPending()) {
                        getPingDocument();


                    } else {
                        getEventLogs();
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (TouchDoxApplication.isPingPending()) {
                    getPingDocument();
                } else {
                    getEventLogs();
                }

            }
        });

    }
    /**
     * Loads the user's login events for the last two days and replaces the local event-log table
     * with them. All request values, including the numbers, are sent as strings. Whatever the
     * outcome, the chain continues with fetchPricingPlan.
     */
    public void getEventLogs(){
        String eventType = "USERLOGIN";
        String daysBefore = "2";
        String startIndex = "0";
        String endIndex = "0";
        String mOperationType = "getEventLogsFor";
        String userName = TouchDoxApplication.getmUserName();
        RequestGetEventLogsFor requestGetEventLogsFor = new RequestGetEventLogsFor(eventType, daysBefore, startIndex, endIndex, mOperationType, userName);
        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class, requestGetEventLogsFor);
        Call<ResponseGetEventLogsFor> call = apiService.getEventLogFor();
        call.enqueue(new Callback<ResponseGetEventLogsFor>() {
            @Override
            public void onResponse(Call<ResponseGetEventLogsFor> call, Response<ResponseGetEventLogsFor> response) {
                if(response.isSuccessful()){
                    ResponseGetEventLogsFor responseGetEventLogsFor = response.body();
                    // Only the first event-log group in the response is read, and its inner list
                    // is converted to business objects before the table is touched.
                    EventLogsBO eventLogsBOS= EventLogsBO.getEventLogsBusinessObjectsByEventLogDtos(responseGetEventLogsFor.getUserEventLogDto().getEventLogDtos().get(0).getEventLogDtos());
                    // All stored logs are removed before the new ones are inserted, so the table
                    // holds only the latest response.
                    EventLogDBHelper.getInstance(getApplicationContext()).removeAllEventLogs(getApplicationContext());
                    EventLogDBHelper.getInstance(getApplicationContext()).insertEventLogs(getApplicationContext(), eventLogsBOS);
                    fetchPricingPlan();

                }else {
                    fetchPricingPlan();
                }

            }

            @Override
            public void onFailure(Call<ResponseGetEventLogsFor> call, Throwable t) {
                fetchPricingPlan();

            }
        });
    }



    /**
     * Loads the user's pricing plan and caches it in the application and in the pricing-plan
     * table. It records a sign-in event that matches the plan description and, when a paid-plan
     * end date exists, works out the days left and starts the billing check. A failed request or
     * an error status ends the chain, since no further call is made on those paths.
     */
    public void fetchPricingPlan(){
        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class);
        Call<ResponseFetchPricingPlan> call1 = apiService.fetchPricingPlan(TouchDoxApplication.getmUserName());
        call1.enqueue(new Callback<ResponseFetchPricingPlan>() {
            @Override
            public void onResponse(Call<ResponseFetchPricingPlan> call, Response<ResponseFetchPricingPlan> response) {
                if(response.isSuccessful()){

                    ResponseFetchPricingPlan responseFPP = response.body();
                    TouchDoxApplication.setmPricingPlanDto(responseFPP.getPricingPlanDto());
                    // The stored plan is removed before the new one is inserted, so the new plan
                    // replaces it.
                    PricingPlanDBHelper.getInstance(getApplicationContext()).removePricingPlan();
                    PricingPlanDBHelper.getInstance(getApplicationContext()).insertPricingPlan(responseFPP.getPricingPlanDto());
                    TouchDoxApplication.setmPricingPlanDto(responseFPP.getPricingPlanDto());
                    String description = responseFPP.getPricingPlanDto().getDescription();
                    TouchDoxApplication.setmPlanType(description);

                    // Descriptions are matched against five known plan names, ignoring case; any
                    // other description sends no event.
                    if (description.equalsIgnoreCase("Trial Power Plan")) {
                        mixpanel.track("Signed in as Trial Upgrade User (R)");
                    } else if (description.equalsIgnoreCase("Monthly Power Plan")) {
                        mixpanel.track("Signed in as Paid User (Monthly) (R)");
                    } else if (description.equalsIgnoreCase("Annual Power Plan")) {
                        mixpanel.track("Signed in as Paid User (Yearly) (R)");
                    } else if (description.equalsIgnoreCase("Quarterly Power Plan")) {
                        mixpanel.track("Signed in as Paid User (Quarterly) (R)");
                    } else if (description.equalsIgnoreCase("Freedom")) {
                        mixpanel.track("Signed in as Free User (R)");
                    }

                    Date planEndDate = responseFPP.getPricingPlanDto().getPaidPlanEndDate();
                    if (planEndDate != null) {
                        // Formatting and parsing with a day-level pattern drops the time of day,
                        // leaving midnight of the end date in the default time zone. Example: an
                        // end date at 14:30 becomes 00:00 of that day.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        try {
                            String formatedDate = dateFormat.format(planEndDate);
                            Date formateDate1 = dateFormat.parse(formatedDate);
                            // Days left are counted from the current moment to that midnight.
                            TouchDoxApplication.setNo_of_days(getDifferenceDays(new Date(), formateDate1));
                            planenddate = formateDate1;
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        System.out.println("planenddate:::::::" + String.valueOf(planenddate));
                        // Billing setup starts only here, after planenddate has been set, so the
                        // inventory listener has a date to compare against.
                        IabHelpermethod();
                    }


                }

            }

            @Override
            public void onFailure(Call<ResponseFetchPricingPlan> call, Throwable t) {
            }
        });

    }
    /**
     * Returns the whole days from d1 to d2; TimeUnit.convert truncates toward zero. Example: 38
     * hours apart gives 1, 23 hours gives 0, and a d2 that is 36 hours before d1 gives -1.
     */
    public static long getDifferenceDays(Date d1, Date d2) {
        long diff = d2.getTime() - d1.getTime();
        long diffDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        return diffDays;
    }

    /**
     * Creates a fresh IabHelper for this service, replacing any earlier one in mHelper, and starts
     * its setup. On a successful setup it queries the owned purchases together with details for
     * the monthly and yearly subscription ids, and the result goes to mGotInventoryListener.
     */
    private void IabHelpermethod(){
        String base64EncodedPublicKey="YOUR_BASE64_ENCODED_PUBLIC_KEY";
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        Log.d(":::", "Starting setup.");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(":::::::", "Setup finished.");

                // A failed setup stops here, so no renewal can be reported on this run.
                if (!result.isSuccess()) {
                    return;
                }
                // The helper field is checked again because the setup callback runs later.
                if (mHelper == null) return;

                // IAB is set up; query the subscriptions we own.

                List<String> additionalSkuList = new ArrayList<String>();
                additionalSkuList.add(SKU_ONE_MONTH_PLAN_SUBSCRIPTION);
                additionalSkuList.add(SKU_ONE_YEAR_PLAN_SUBSCRIPTION);

                Log.d(":::::::::::", "Setup successful. Querying inventory.");
                // The true argument asks for product details in addition to the owned purchases.
                mHelper.queryInventoryAsync(true, additionalSkuList,
                        mGotInventoryListener);
            }
        });
    }
    /**
     * Holds the purchase time in milliseconds as text, then the same time reformatted as
     * day/month/year. The listener does not clear these purchase fields when it starts, so values
     * from an earlier query stay until overwritten.
     */
    private String inventoryDetails;
    String todayDate;
    /**
     * Purchase time at midnight, parsed back from the day-level text.
     */
    Date purchasedate;
    private String orderId;
    /**
     * Filled from the purchase's developer payload, and compared with the current user name before
     * a renewal is reported.
     */
    private String buyerName;
    private String isAutoRenew;
    /**
     * Read from the autoRenewing key of the purchase's original JSON; it keeps its previous value
     * when that key cannot be read.
     */
    private boolean autoRenewing;
    private boolean isMonthSub;
    private boolean isYearlySub;
    private IabHelper mHelper;
    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Decides whether a renewal should be reported. It reads the owned monthly or yearly
        // purchase, then compares the stored plan end date with today's date at day resolution.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(":::::::", "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                return;
            }

            Log.d("::::::::", "Query inventory was successful.");

            // Check which subscription we own.

            if (null != inventory.getPurchase(SKU_ONE_MONTH_PLAN_SUBSCRIPTION)) {
                System.out.println("SKU_ONE_MONTH_PLAN_SUBSCRIPTION:::::::"+SKU_ONE_MONTH_PLAN_SUBSCRIPTION);
                inventoryDetails = String.valueOf(inventory.getPurchase(SKU_ONE_MONTH_PLAN_SUBSCRIPTION).getPurchaseTime());
                orderId = inventory.getPurchase(SKU_ONE_MONTH_PLAN_SUBSCRIPTION).getOrderId();
                buyerName = inventory.getPurchase(SKU_ONE_MONTH_PLAN_SUBSCRIPTION).getDeveloperPayload();
                isAutoRenew = inventory.getPurchase(SKU_ONE_MONTH_PLAN_SUBSCRIPTION).getOriginalJson();

                try {
                    // A JSON error here leaves autoRenewing unchanged, and the subscription type
                    // is still marked below.
                    JSONObject jsonObject = new JSONObject(isAutoRenew);
                    System.out.println("JSONObject:::::::"+jsonObject);
                    autoRenewing = jsonObject.getBoolean("autoRenewing");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                isMonthSub = true;
                isYearlySub = false;


            } else if (null != inventory.getPurchase(SKU_ONE_YEAR_PLAN_SUBSCRIPTION)) {
                System.out.println("SKU_ONE_YEAR_PLAN_SUBSCRIPTION:::::::"+SKU_ONE_YEAR_PLAN_SUBSCRIPTION);
                inventoryDetails = String.valueOf(inventory.getPurchase(SKU_ONE_YEAR_PLAN_SUBSCRIPTION).getPurchaseTime());
                orderId = inventory.getPurchase(SKU_ONE_YEAR_PLAN_SUBSCRIPTION).getOrderId();
                buyerName = inventory.getPurchase(SKU_ONE_YEAR_PLAN_SUBSCRIPTION).getDeveloperPayload();
                isAutoRenew = inventory.getPurchase(SKU_ONE_YEAR_PLAN_SUBSCRIPTION).getOriginalJson();
                try {
                    JSONObject jsonObject = new JSONObject(isAutoRenew);
                    System.out.println("JSONObject:::::::"+jsonObject);
                    autoRenewing = jsonObject.getBoolean("autoRenewing");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                isYearlySub = true;
                isMonthSub = false;

            }

            // Runs only when a purchase time has been captured, either by this query or by an
            // earlier one.
            if (null != inventoryDetails) {
                SimpleDateFormat sdfobj = new SimpleDateFormat("dd/MM/yyyy");
                // The millisecond timestamp goes through a Calendar and the day-level pattern, so
                // purchasedate becomes midnight of the purchase day.
                Long inTimeStamp = Long.parseLong(inventoryDetails);
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(inTimeStamp);
                inventoryDetails = String.valueOf(sdfobj.format(cal.getTime()));
                try {
                    purchasedate = sdfobj.parse(inventoryDetails);
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                Date date = new Date();
                // Today's date is truncated the same way, so the comparisons ignore the time of
                // day.
                todayDate = df.format(date);

                try {
                    System.out.println("planenddate:::::::" + String.valueOf(planenddate));
                    Date newpurchasedate = new SimpleDateFormat("dd/MM/yyyy").parse(inventoryDetails);
                    System.out.println("puchasedate:::::::" + newpurchasedate);
                    Date newtodayDate = new SimpleDateFormat("dd/MM/yyyy").parse(todayDate);
                    System.out.println("newtodayDate:::::::" + newtodayDate);
                    System.out.println(planenddate);
                    System.out.println(newpurchasedate);
                    // A plan that has expired, or that ends today, leads to a renewal report when
                    // the purchase payload matches the current user (ignoring case) and the
                    // purchase is auto-renewing. Example: end date yesterday, a monthly purchase,
                    // a matching payload and autoRenewing true send plan id 3 with the order id.
                    if (planenddate.before(newtodayDate)) {
                        System.out.println("plan expired:::::::");
                        if (buyerName.equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
                            if (autoRenewing) {
                                System.out.println("renewed:::::::");
                                if (isYearlySub) {
                                    System.out.println("Yearly renewed:::::::");
                                    // All four renewal calls in this listener pass false as the
                                    // last argument, whatever autoRenewing holds.
                                    newupgrageMyPlan(4, orderId, false);

                                } else if (isMonthSub) {
                                    System.out.println("Monthly renewed:::::::");
                                    newupgrageMyPlan(3, orderId, false);
                                }
                            }
                        }
                    } else if (planenddate.equals(newtodayDate)) {
                        System.out.println("plan same day:::::::");
                        if (buyerName.equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
                            System.out.println("renewed:::::::");
                            if (autoRenewing) {
                                if (isYearlySub) {
                                    System.out.println("Yearly renewed:::::::");
                                    newupgrageMyPlan(4, orderId, false);
                                } else if (isMonthSub) {
                                    System.out.println("Monthly renewed:::::::");
                                    newupgrageMyPlan(3, orderId, false);
                                }
                            }
                        }
                    } else {
                        // A plan that ends after today needs no action.
                        System.out.println("Hurrey:::::::");
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            Log.d("::::::::", "Initial inventory query finished; enabling main UI.");

        }
    };
    /**
     * Reports a renewed plan to the server with the user name, plan id, order id and auto-renew
     * flag. When the JSON reply carries status 2000 under response, the user is marked paid,
     * purchase events are logged, and the whole chain restarts from loadUserProfile. Any other
     * status, an error response or a failure does nothing further.
     */
    private void newupgrageMyPlan(final long pricePlanId, String orderId, final boolean isAutoRenew) {
        RequestUserPlanSelectedCommand rpc = new RequestUserPlanSelectedCommand(
                TouchDoxApplication.getmUserName(), pricePlanId, orderId, isAutoRenew);

        ApiInterface service = ServiceGenerator.createService(ApiInterface.class, rpc);
        Call<ResponseBody> call = service.updateuserprofileplan();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {

                    String rawJson = null;
                    try {
                        // The body can be read as a string only once. A read error or malformed
                        // JSON is caught below and ends this step.
                        rawJson = response.body().string();
                        JSONObject root = null;

                        root = new JSONObject(rawJson);
                        JSONObject response1 = root.getJSONObject("response");
                        if ((long) response1.getLong("status") == 2000L) {
                            TouchDoxApplication.setPaid(true);
                            logger.logEvent("fb_mobile_purchase");
                            if (pricePlanId == 3) {
                                mixpanel.track("Buy Monthly Plan successful (R)");
                                // Plan id 3 logs an amount of 1 in US dollars and plan id 4 an
                                // amount of 8; any other id logs only the generic purchase event.
                                logger.logPurchase(BigDecimal.valueOf(1L), Currency.getInstance("USD"));
                            } else if (pricePlanId == 4) {
                                mixpanel.track("Buy Yearly Plan successful (R)");
                                logger.logPurchase(BigDecimal.valueOf(8L), Currency.getInstance("USD"));
                            }

                            // Restarting from the profile step fetches the paid flag, usage
                            // statistics and pricing plan again, so the next billing check uses
                            // the plan end date the server now holds.
                            loadUserProfile();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });


    }



}
