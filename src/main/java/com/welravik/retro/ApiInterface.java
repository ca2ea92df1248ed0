/*
 * Declares the backend's HTTP endpoints for accounts, folders, documents, notes, alerts, shared
 * rooms and nominees as a Retrofit service interface. Retrofit.create turns each method into a
 * request builder that returns a Call, which the caller then executes or enqueues. Every path is
 * relative, so the base URL given to the Retrofit builder must end with a slash and supplies the
 * host and any prefix. The return type picks how the reply is read: String and Gson's JsonObject
 * need converters able to produce them, typed response classes are built by the JSON converter,
 * and ResponseBody hands back the raw bytes. A Call runs only once, so a retry needs clone().
 */
package com.welravik.retro;

import com.welravik.activities.ServerResponseForSRLists;
import com.welravik.dto.ResponseAddUpdatePhysicalCoordinates;
import com.welravik.dto.ResponseAlertDto;
import com.lansatra.touchdox.dto.ResponseAuthLoadUserProfile;
import com.welravik.dto.ResponseAutoDoxReceipentData;
import com.lansatra.touchdox.dto.ResponseChangePrivateFolderCode;
import com.welravik.dto.ResponseDocUploadStatusCommand;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.lansatra.touchdox.dto.ResponseFetchDocumentCoordinates;
import com.lansatra.touchdox.dto.ResponseFetchEnumerationByTypeCountryCode;
import com.lansatra.touchdox.dto.ResponseFetchEnumerationByTypeProfession;
import com.lansatra.touchdox.dto.ResponseFetchNomineeInfo;
import com.lansatra.touchdox.dto.ResponseFetchPermission;
import com.welravik.dto.ResponseFetchPermissionContainer;
import com.lansatra.touchdox.dto.ResponseFetchPhysicalCoordinates;
import com.lansatra.touchdox.dto.ResponseFetchPingDocuments;
import com.lansatra.touchdox.dto.ResponseFetchPricingPlan;
import com.lansatra.touchdox.dto.ResponseFetchUserAutodoxList;
import com.lansatra.touchdox.dto.ResponseFindAlertByTypeQuery;
import com.welravik.dto.ResponseForDowngrade;
import com.lansatra.touchdox.dto.ResponseGetAllUserClips;
import com.lansatra.touchdox.dto.ResponseGetCommonRoom;
import com.lansatra.touchdox.dto.ResponseGetEventLogsFor;
import com.lansatra.touchdox.dto.ResponseGetRegisterEmailAddress;
import com.lansatra.touchdox.dto.ResponseGetUserProfile;
import com.lansatra.touchdox.dto.ResponseInvitationInfo;
import com.lansatra.touchdox.dto.ResponseInviteSharedDoxUser;
import com.welravik.dto.ResponseManageAddRemoveNote;
import com.welravik.dto.ResponseMoveOperation;
import com.welravik.dto.ResponseNewLoginProcess;
import com.welravik.dto.ResponseNoteDtoList;
import com.welravik.dto.ResponsePromoData;
import com.welravik.dto.ResponseReplaceDoc;
import com.lansatra.touchdox.dto.ResponseSearchAll;
import com.welravik.dto.ResponseSyncNomineeData;
import com.lansatra.touchdox.dto.ResponseUsageStatistics;
import com.welravik.dto.ResponseUserGiftDto;
import com.lansatra.touchdox.dto.ResponseUserProfileFetchEnumerationCountry;
import com.welravik.dto.ResponsefetchUserInvitedNomineePermission;
import com.welravik.dto.ServerResponseCommonRoom;
import com.welravik.dto.ServerResponseCreateReminder;
import com.welravik.dto.ServerResponseForSRDocument;
import com.welravik.dto.ServerShareRoomDocumentResponse;
import com.welravik.dto.UnverifiedUserForSecurity;
import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterface {
    /**
     * The username fills the last path segment, and Retrofit escapes characters such as spaces. A
     * null argument makes Retrofit throw IllegalArgumentException before any request is sent; the
     * reply is returned as an unparsed String.
     */
    @GET("oneboxservices/rest/userProfile/validateUsername/{username_id}")
    Call<String> usernameauthenticate(@Path("username_id") String usernamePref);

    /**
     * Uses the same path shape as the username check, but the reply is converted into
     * UnverifiedUserForSecurity instead of a String.
     */
    @GET("oneboxservices/rest/userProfile/checkProfileVerified/{username_id}")
    Call<UnverifiedUserForSecurity> checkProfileVerified(@Path("username_id") String usernamePref);

    @POST("oneboxservices/rest/userProfile/resendProfileVerificationNotification")
    Call<String> resendProfileVerifiation();

    @GET("oneboxservices/rest/userProfile/validateEmailAddress/{email_id}")
    Call<String> emailauthenticate(@Path("email_id") String emailPref);

    /**
     * Whatever string is passed fills the {country_code} segment, e.g. "12345" requests
     * .../validateMobileNumber/12345.
     */
    @GET("oneboxservices/rest/userProfile/validateMobileNumber/{country_code}")
    Call<String> validatemobile(@Path("country_code") String mobilenopref);

    /**
     * Both this and otpLogin decode into ResponseNewLoginProcess, so one handler can process the
     * reply of the first login step and of the second-factor step.
     */
    @POST("oneboxservices/rest/auth/v2/login")
    Call<ResponseNewLoginProcess> authenticate();

    @POST("oneboxservices/rest/auth/twoFactorAuth")
    Call<String> twofactorauth();

    @PUT("oneboxservices/rest/auth/loadUserProfile")
    Call<ResponseAuthLoadUserProfile> loadUserPofile();

    @PUT("oneboxservices/rest/feedback/addFeedback")
    Call<String> sendfeedback();

    @GET("oneboxservices/rest/enrich/autodoxRecipientIds/{userName}")
    Call<ResponseAutoDoxReceipentData> autoDoxReceipentData(@Path("userName") String userName);


    @GET("oneboxservices/rest/subaccounts/NomineeInfo/{userName}")
    Call<ResponseFetchNomineeInfo> fetchnomineelist(@Path("userName") String uesername_id);

    @POST("oneboxservices/rest/userProfile/generatePrivateFolderCode")
    Call<String> generateprivatefoldefocde();

    @POST("oneboxservices/rest/userProfile/validatePrivateFolderCode")
    Call<String> validateCode();

    @POST("oneboxservices/rest/userProfile/validatePassword")
    Call<String> validatePassword();

    @POST("oneboxservices/rest/auth/updateSessionTimeOut")
    Call<String> updatesessiontimeout();

    /**
     * Values are placed by placeholder name, not by parameter order, e.g. ("u1", "n7") requests
     * .../getContainerPermission/u1/n7.
     */
    @GET("oneboxservices/rest/subaccounts/getContainerPermission/{username_id}/{nominee_id}")
    Call<ResponseFetchPermission> getcontainerpermission(@Path("username_id") String username_id, @Path("nominee_id") String nominee_id);

    @PUT("oneboxservices/rest/subaccounts/updateFilePermissions")
    Call<String> updatefilepermission();

    /**
     * The raw ResponseBody must be read fully or closed by the caller, otherwise OkHttp cannot
     * release the connection.
     */
    @POST("oneboxservices/rest/pricingPlan/updateUserPricePlan")
    Call<ResponseBody> updateuserprofileplan();

    @GET("oneboxservices/rest/pricingPlan/fetchPricingPlanByUsername/{userName}")
    Call<ResponseFetchPricingPlan> fetchPricingPlan(@Path("userName") String userName);

    /**
     * This is a PUT whose only input is the username in the path, so the server receives an empty
     * body.
     */
    @PUT("oneboxservices/rest/userProfile/downgrade/home/{username_id}")
    Call<ResponseForDowngrade> responseForDowngrade(@Path("username_id") String usernamePref);

    @GET("oneboxservices/rest/userProfile/fetchUserAutodoxList/{userName}")
    Call<ResponseFetchUserAutodoxList> userautodoxList(@Path("userName") String userName);

    @PUT("oneboxservices/rest/userProfile/getUserProfile")
    Call<ResponseGetUserProfile> getuserprofile();

    @POST("oneboxservices/rest/mydoc/getfolder")
    Call<JsonObject> fetchfolder();

    /**
     * This method and fetchfolderfiles hit the same endpoint. This one keeps the reply as a Gson
     * JsonObject tree for manual reading.
     */
    @POST("oneboxservices/rest/fetchFile/getUserDocumentsWithMasterBinAndPermission")
    Call<JsonObject> fetchfolderfile();

    /**
     * Same request as fetchfolderfile, but the reply is mapped onto ResponseDocumentsAndFolders,
     * so field names must match that class.
     */
    @POST("oneboxservices/rest/fetchFile/getUserDocumentsWithMasterBinAndPermission")
    Call<ResponseDocumentsAndFolders> fetchfolderfiles();

    @POST("oneboxservices/rest/documentManagement/findDocumentsBelongingToPrivateFolder")
    Call <JsonObject> fetchprivatefolderfiles();

    /**
     * Same URL and return type as findDocumentsBelongingToContainer below. A long id such as 42 is
     * written as .../findDocumentsBelongingToContainer/42.
     */
    @GET("oneboxservices/rest/documentManagement/findDocumentsBelongingToContainer/{container_id}")
    Call <JsonObject> fetchDocumentBelongsToContainer(@Path("container_id") long container_id);

    @GET("oneboxservices/rest/documentManagement/findAllDocumentsBelongingToUncategorizedBin/{container_id}")
    Call <JsonObject> findAllDocumentsBelongingToUncategorizedBin(@Path("container_id") long container_id);

    @PUT("oneboxservices/rest/enrich/createFileDto")
    Call<String> createFolder();

    @PUT("oneboxservices/rest/enrich/updateFile")
    Call<String> renameFolder();

    @POST("oneboxservices/rest/fetchFile/getInactiveDocuments")
    Call<JsonObject> fetchinactivedocuments();

    @PUT("oneboxservices/rest/enrich/moveDocuments")
    Call<String> moveDocuments();

    @POST("oneboxservices/rest/enrich/deleteDocumentCoordinate")
    Call<String> deleteDocumentCoordinate();

    /**
     * This v1 path replaces the String reply of deleteDocumentCoordinate with a raw ResponseBody
     * that the caller must close.
     */
    @POST("oneboxservices/rest/enrich/v1/deleteDocumentCoordinate")
    Call<ResponseBody> removeDocumentCoordinate();

    @POST("oneboxservices/rest/enrich/addCoordinateInDocument")
    Call<String> addCoordinateInDocument();

    @POST("oneboxservices/rest/enrich/updateDocumentCoordinate")
    Call<String> updateDocumentCoordinate();

    @PUT("oneboxservices/rest/enrich/permanentlyDeleteDocument")
    Call<String> permantelydeletedocument();

    @POST("oneboxservices/rest/userProfile/v1/changePassword")
    Call<ResponseBody> changepassword();


    @POST("oneboxservices/rest/enrich/v1/updateDocument")
    Call<ResponseBody> updateDocument();

    @PUT("oneboxservices/rest/enrich/deleteClip")
    Call<String> deleteClip();

    @PUT("oneboxservices/rest/enrich/createClip")
    Call<String> addList();

    @PUT("oneboxservices/rest/enrich/updateClip")
    Call<String> updateList();

    /**
     * The next method uses the date-range endpoint but decodes into the same
     * ResponseGetEventLogsFor, so both results can feed the same list.
     */
    @PUT("oneboxservices/rest/eventlog/getEventLogsFor")
    Call<ResponseGetEventLogsFor> getEventLogFor();

    @PUT("oneboxservices/rest/eventlog/getEventLogsInDateRange")
    Call<ResponseGetEventLogsFor> getMoreEventLogFor();

    /**
     * addNote and removeNote both POST to manageDocNote with the same response type. The requests
     * they build from this interface are identical.
     */
    @POST("oneboxservices/rest/note/manageDocNote")
    Call<ResponseManageAddRemoveNote> addNote();

    @POST("oneboxservices/rest/note/manageDocNote")
    Call<ResponseManageAddRemoveNote> removeNote();

    /**
     * A primitive long cannot be null, so this call never fails on a missing id; 0 simply requests
     * .../getDocNote/0.
     */
    @GET("oneboxservices/rest/note/getDocNote/{physicalDocumentId}")
    Call<ResponseNoteDtoList> fetchNote(@Path("physicalDocumentId") long physicalDocumentId);

    @PUT("oneboxservices/rest/enrich/deleteFile")
    Call<String> deleteFolder();

    @PUT("oneboxservices/rest/userProfile/generateEncodedPassword")
    Call<ResponseBody> regeneratecodepassword();

    @POST("oneboxservices/rest/enrich/addDocumentIntoFavourite")
    Call<String> addFavDoc();

    @POST("oneboxservices/rest/enrich/removeDocumentFromFavourite")
    Call<String> removeFavDoc();

    @PUT("oneboxservices/rest/enrich/renameDocument")
    Call<String> renameDocument();

    @PUT("oneboxservices/rest/documentManagement/getAllUserClipsWithIdAndName")
    Call<ResponseGetAllUserClips> fetchList();

    /**
     * Sends the same request as fetchDocumentBelongsToContainer, with the same JsonObject result.
     */
    @GET("oneboxservices/rest/documentManagement/findDocumentsBelongingToContainer/{container_id}")
    Call<JsonObject> findDocumentsBelongingToContainer(@Path("container_id") long container_id);

    @PUT("oneboxservices/rest/enrich/addTagsToDocument")
    Call<String> addTagsToDocument();

    @PUT("oneboxservices/rest/enrich/deleteDocument")
    Call<String> deletedocumentservice();

    @POST("oneboxservices/rest/enrich/v1/deleteDocument")
    Call<ResponseBody> deletealldocumentservice();

    @GET("oneboxservices/rest/enrich/fetchDocumentCoordinates/{documentId}")
    Call<ResponseFetchDocumentCoordinates> fetchDocumentCoordinates(@Path("documentId") long documentId);

    @GET("oneboxservices/rest/userProfile/usageStatistics/{userName}")
    Call<ResponseUsageStatistics> usuageStatics(@Path("userName") String userName);

    /**
     * The v1 statistics path decodes into the same ResponseUsageStatistics as usuageStatics, so
     * callers can switch between them without changing parsing.
     */
    @GET("oneboxservices/rest/userProfile/v1/usageStatistics/{userName}")
    Call<ResponseUsageStatistics> newUsuageStatics(@Path("userName") String userName);

    @PUT("oneboxservices/rest/enrich/addSecurityLevelToFile")
    Call<String> lockFolder();

    @PUT("oneboxservices/rest/enrich/deleteSecurityLevelOfFile")
    Call<String> unlockFolder();

    /**
     * The enumeration type is fixed in the URL, so this method and the next two each fetch one
     * list and take no argument.
     */
    @GET("oneboxservices/rest/userProfile/fetchEnumerationByType/PROFESSION")
    Call<ResponseFetchEnumerationByTypeProfession> fetchprofession();

    @GET("oneboxservices/rest/userProfile/fetchEnumerationByType/COUNTRY_CODE")
    Call<ResponseFetchEnumerationByTypeCountryCode> fetchcountrycode();

    @GET("oneboxservices/rest/userProfile/fetchEnumerationByType/COUNTRY")
    Call<ResponseUserProfileFetchEnumerationCountry> fetchusercountry();


    @POST("oneboxservices/rest/userProfile/updateUserProfile")
    Call<ResponseBody> updateuserprofile();

    /**
     * Each map entry becomes a form part named by its key, sent before the file part because
     * handlers run in parameter order. A null map throws IllegalArgumentException, while a null
     * file part is skipped; an empty map together with a null file leaves no parts, and building
     * the multipart body then throws.
     */
    @Multipart
    @POST("oneboxservices/upload")
    Call<ResponseBody> uploadmyprofile(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file);

    /**
     * This has the same endpoint and parameters as uploadmyprofile, so the two build identical
     * requests.
     */
    @Multipart
    @POST("oneboxservices/upload")
    Call<ResponseBody> uploadProfilePicWithPartMap(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file);

    /**
     * The description is sent as a part named "description" with the content type of its
     * RequestBody. The file part must already carry its own name, since MultipartBody.Part brings
     * its own headers.
     */
    @Multipart
    @POST("oneboxservices/rest/utilservice/uploadImage")
    Call<ResponseBody> upload(@Part("description") RequestBody description, @Part MultipartBody.Part file);

    /**
     * Posts to the same uploadImage endpoint as upload, but takes arbitrary named fields from the
     * map instead of one description part.
     */
    @Multipart
    @POST("oneboxservices/rest/utilservice/uploadImage")
    Call<ResponseBody> uploadFileWithPartMap(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file);

    @POST("oneboxservices/rest/enrich/updateAlternateEmailAddress")
    Call<String> updatealternateemailadress();

    @POST("oneboxservices/rest/userProfile/changePrimaryEmailAddress")
    Call<String> modifyEmail();

    @GET("oneboxservices/rest/documentManagement/findDocumentsBelongingToCommonRoom/{container_id}")
    Call <JsonObject> findDocumentsBelongingToCommonRoom(@Path("container_id") long container_id);

    /**
     * The count goes into the path, e.g. 5 requests .../getUserUpdatesByCount/5, and the
     * JsonObject reply is left for the caller to walk.
     */
    @GET("oneboxservices/rest/updates/getUserUpdatesByCount/{updateCount}")
    Call <JsonObject> fetchMetaData(@Path("updateCount") long updateCount);

    /**
     * Uses the same count parameter as fetchMetaData but reads the nominee endpoint into the typed
     * ResponseSyncNomineeData.
     */
    @GET("oneboxservices/rest/updates/getNomineeData/{updateCount}")
    Call <ResponseSyncNomineeData> getNomineeData(@Path("updateCount") long updateCount);

    @PUT("oneboxservices/rest/search/searchAll")
    Call<ResponseSearchAll> searchall();

    @GET("oneboxservices/rest/promo/getPromoStat/{userName}")
    Call<ResponsePromoData> responsepromodata(@Path("userName") String user);

    @POST("oneboxservices/rest/promo/saveGiftInfo")
    Call<ResponsePromoData> responsesavegiftinfo();

    @POST("oneboxservices/rest/promo/redeem")
    Call<ResponsePromoData> redeemcoinsresponse();

    @GET("oneboxservices/rest/promo/getNomineeGiftInfo/{username_id}")
    Call<ResponseUserGiftDto> responsenomineeusergift(@Path("username_id") String usernamePref);

    @PUT("oneboxservices/rest/enrich/updateDocumentClips")
    Call<String> updateDocumentClips();

    @POST("oneboxservices/rest/commonroom/addDocumentsIntoCommonRoom")
    Call<String> addDocumentIntoCommonRoom();

    @PUT("oneboxservices/rest/commonroom/removeDocumentsFromCommonRoom")
    Call<String> removedocumentsfromCommonRoom();

    /**
     * Returns a JsonObject rather than a typed class such as ResponseGetCommonRoom, so callers
     * pick fields by name.
     */
    @GET("oneboxservices/rest/commonroom/commonRoomInfo/{username_id}")
    Call<JsonObject> usernamecommonroom(@Path("username_id") String usernamePref);

    @PUT("oneboxservices/rest/commonroom/createCommonRoom")
    Call<ResponseGetCommonRoom> createCommonRoom();

    @PUT("oneboxservices/rest/commonroom/updateCommonRoom")
    Call<String> commonRoomUpdate();

    @PUT("oneboxservices/rest/commonroom/deleteCommonRoom")
    Call<String> deleteCommonRoom();

    @PUT("oneboxservices/rest/commonroom/addUserIntoCommonRoom")
    Call<ResponseInviteSharedDoxUser> addUserIntoCommonRoom();

    @PUT("oneboxservices/rest/commonroom/removeUserFromCommonRoom")
    Call<String> removeUserFromCommonRoom();

    @POST("oneboxservices/rest/userProfile/getRegisterEmailAddress")
    Call<ResponseGetRegisterEmailAddress> getRegisterEmailAddress();

    @POST("oneboxservices/rest/ping/createPing")
    Call<String> createPing();

    /**
     * Pings can be fetched three ways: here by username with GET, and without a username with GET
     * or POST in the next two methods. All three decode into ResponseFetchPingDocuments.
     */
    @GET("oneboxservices/rest/ping/getAllPings/{userName}")
    Call<ResponseFetchPingDocuments> fetchAllPing(@Path("userName") String userName);

    @GET("oneboxservices/rest/ping/getAllPings")
    Call<ResponseFetchPingDocuments> getAllPings();

    /**
     * Differs from getAllPings only in the HTTP method and the case of its name, which Java treats
     * as a separate method.
     */
    @POST("oneboxservices/rest/ping/getAllPings")
    Call<ResponseFetchPingDocuments> getallpings();

    @POST("oneboxservices/rest/ping/rejectPing")
    Call<String> rejectpin();

    @POST("oneboxservices/rest/enrich/manageAlias")
    Call<JsonObject> createContainerAliasCommandList();

    /**
     * A GET carries no body, so the id in the path, e.g. 15 giving .../removeNominee/15, is the
     * only input this request sends.
     */
    @GET("oneboxservices/rest/subaccounts/removeNominee/{removeNominee}")
    Call<String> removeNominee(@Path("removeNominee") long removeNominee);

    @GET("oneboxservices/rest/subaccounts/surrenderNominee/{surrendernominee}")
    Call<String> surrenderNominee(@Path("surrendernominee") long surrendernominee);

    @GET("oneboxservices/rest/subaccounts/resendEmailNomineeInvite/{resendnominee}")
    Call<String> resendnominee(@Path("resendnominee") long resendnominee);

    @POST("oneboxservices/rest/subaccounts/updateNominee")
    Call<ResponseFetchPermissionContainer> updateNominee();

    /**
     * The map parts come first and the file part last. A second replaceDocumentWithPartMap
     * overload at the end of the interface takes a single RequestBody and posts to
     * replaceDocumentAfterAttest instead, so the argument types decide which endpoint is called.
     */
    @Multipart
    @POST("oneboxservices/rest/enrich/v1/replaceDocument")
    Call<ResponseReplaceDoc> replaceDocumentWithPartMap(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file);

    /**
     * Shares ResponseReplaceDoc and the map-plus-file layout with replaceDocumentWithPartMap, but
     * targets the stamp upload endpoint.
     */
    @Multipart
    @POST("oneboxservices/rest/documentManagement/uploadStampDocument")
    Call<ResponseReplaceDoc> uploadCertifiedDocumentWithPartMap(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file);

    @POST("oneboxservices/rest/utilservice/downloadImage")
    Call<ResponseBody> downloadLocationImageUrl();

    @POST("oneboxservices/rest/documentManagement/v1/downloadDocument")
    Call<ResponseBody> newDownloadFile();

    @POST("oneboxservices/rest/documentManagement/downloadForLocalOnly")
    Call<ResponseBody> newDownloadFileForLocalOnly();

    /**
     * A null argument drops the query parameter, while "abc" requests
     * oneboxservices/downloadForLocalOnly?physicalDocumentUid=abc; this path sits outside the rest
     * prefix.
     */
    @GET("oneboxservices/downloadForLocalOnly")
    Call<ResponseBody> downloadLocalFile(@Query("physicalDocumentUid") String physicalDocumentUid);

    @POST("oneboxservices/rest/userProfile/addAutodoxUser")
    Call<String> addAutodoxuser();

    @POST("oneboxservices/rest/userProfile/deleteAutodoxUser")
    Call<String> deleteAutodoxUser();

    /**
     * Each shared-room call takes the room id in the path and decodes into its own response type:
     * documents, clips, then users.
     */
    @GET("oneboxservices/rest/commonroom/document/{room_id}")
    Call<ServerResponseForSRDocument> fetchDocumentCommonRoom(@Path("room_id") long room_id);

    @GET("oneboxservices/rest/commonroom/clip/{room_id}")
    Call<ServerResponseForSRLists> fetchClipCommonRoom(@Path("room_id") long room_id);

    @GET("oneboxservices/rest/commonroom/user/{room_id}")
    Call<ServerShareRoomDocumentResponse> fetchCommonRoomUser(@Path("room_id") long room_id);

    @GET("oneboxservices/rest/commonroom/metadata")
    Call<ServerResponseCommonRoom> shareRoomMetaData();

     /**
      * The two email methods differ only in endpoint: this one posts to sendAttachmentsViaEmail,
      * emailWithPassword to sendZipAsAttachmentViaEmail. Both read the reply as a String.
      */
     @POST("oneboxservices/rest/documentManagement/sendAttachmentsViaEmail")
    Call<String> emailWithoutPassword();

    @POST("oneboxservices/rest/documentManagement/sendZipAsAttachmentViaEmail")
    Call<String> emailWithPassword();

    @PUT("oneboxservices/rest/documentManagement/generateOnetimeShareLink")
    Call<String> sendOTSLink();

    @POST("oneboxservices/rest/userProfile/v1/forgotPassword")
    Call<String> forgotPassword();

    @GET("oneboxservices/rest/subaccounts/resendEmailforInvitation/{resendemailforinivtation}")
    Call<String> resendemailforinivtation(@Path("resendemailforinivtation") long resendemailforinivtation);

    @GET("oneboxservices/rest/subaccounts/InvitationInfo/{userName}")
    Call<ResponseInvitationInfo> invitationInfo(@Path("userName") String userName);

    @GET("oneboxservices/rest/subaccounts/removeInvitation/{deleteemailforinivtation}")
    Call<String> deleteemailforinivtation(@Path("deleteemailforinivtation") long deleteemailforinivtation);

    /**
     * Despite sharing ResponseManageAddRemoveNote with addNote, this posts to manageClipNote, not
     * manageDocNote.
     */
    @POST("oneboxservices/rest/note/manageClipNote")
    Call<ResponseManageAddRemoveNote> addNoteToDocument();

    @GET("oneboxservices/rest/commonroom/resendEmailForInviteUserIntoCommonRoom/{commonRoomUserIdId}")
    Call<String> inviteuserintocommonroom(@Path("commonRoomUserIdId") long commonRoomUserIdId);

    @POST("oneboxservices/rest/commonroom/removeclip")
    Call<ResponseBody> removeclip();

    /**
     * The method name mentions documents, but the request goes to commonroom/addclip, the
     * counterpart of removeclip above.
     */
    @POST("oneboxservices/rest/commonroom/addclip")
    Call<ResponseBody> addDocumentToCommonRoom();

    /**
     * The document upload and saveDocumentMetadata are separate requests. The metadata reply comes
     * back as a JsonObject, while the upload returns a raw body.
     */
    @Multipart
    @POST("oneboxservices/rest/documentManagement/v1/uploadDocument")
    Call<ResponseBody> uploadDocumentWithPartMap(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file);

    @POST("oneboxservices/rest/documentManagement/v1/saveDocumentMetadata")
    Call<JsonObject> uploadMetaData();

    @POST("oneboxservices/rest/ping/v1/createPing")
    Call<ResponseBody> createNewPing();

    @POST("oneboxservices/rest/ping/acceptPingDocument")
    Call<ResponseBody> responseAcceptPingCommand();

    @POST("oneboxservices/rest/documentManagement/verifyAttestation")
    Call<ResponseBody> verifyAttestation();

    @POST("oneboxservices/rest/enrich/v1/copyDocument")
    Call<ResponseBody> copydocument();

    /**
     * These three move operations post to different endpoints yet share ResponseMoveOperation, so
     * one result handler can serve all of them.
     */
    @POST("oneboxservices/rest/enrich/v1/manageClipForMultiDoc")
    Call<ResponseMoveOperation> performMoveListOperation();

    @POST("oneboxservices/rest/enrich/v1/moveDocuments")
    Call<ResponseMoveOperation> performMoveAllOpertion();

    @POST("oneboxservices/rest/enrich/v1/addPhysicalLocationToDocument")
    Call<ResponseMoveOperation> performMoveLocationOperation();

    @POST("oneboxservices/rest/documentManagement/createPhysicalLocation")
    Call<ResponseAddUpdatePhysicalCoordinates> addLocation();

    @POST("oneboxservices/rest/documentManagement/updatePhysicalLocation")
    Call<ResponseAddUpdatePhysicalCoordinates> updateLocation();

    /**
     * Fetching locations uses POST, unlike the GET used by the other fetch calls, so any filter
     * the server needs cannot come from a path or query parameter here.
     */
    @POST("oneboxservices/rest/documentManagement/fetchPhysicalCoordinates")
    Call<ResponseFetchPhysicalCoordinates> fetchLocation();

    @POST("oneboxservices/rest/documentManagement/deletePhysicalCoordinate")
    Call<String> deleteLocation();


    @GET("oneboxservices/rest/alerts/findAlert/{alertTypeCode}")
    Call<ResponseAlertDto> fetchAlert(@Path("alertTypeCode") String alertTypeCode);

    /**
     * The older alert calls use PUT or POST and return Strings. The v1 calls below return
     * ServerResponseCreateReminder or a raw body.
     */
    @PUT("oneboxservices/rest/alerts/createAlert")
    Call<String> addAlert();

    @PUT("oneboxservices/rest/alerts/deleteAlert")
    Call<String> deleteAlert();

    /**
     * UpdateAlert and updateAlert differ only in the case of the first letter. This one posts to
     * alerts/updateAlert and yields a String; the other posts to alerts/v1/updateAlert.
     */
    @POST("oneboxservices/rest/alerts/updateAlert")
    Call<String> UpdateAlert();

    @POST("oneboxservices/rest/alerts/v1/createAlert")
    Call<ServerResponseCreateReminder> createAlert();

    @POST("oneboxservices/rest/alerts/v1/updateAlert")
    Call<ServerResponseCreateReminder> updateAlert();

    @PUT("oneboxservices/rest/alerts/v1/deleteAlert")
    Call<ResponseBody> deleteReminder();

    @POST("oneboxservices/rest/alerts/findAlertsByType")
    Call<ResponseFindAlertByTypeQuery> findAlertsByType();

    @POST("oneboxservices/rest/userProfile/changePrivateFolderCode")
    Call<ResponseChangePrivateFolderCode> changeprivatefoldercode();

    /**
     * The id is a String here, unlike the long document ids elsewhere, and the status is returned
     * unparsed. checkDocUploadStatus below asks about several documents in one typed reply.
     */
    @GET("oneboxservices/rest/documentManagement/getDocumentUploadStatus/{physicalDocumentId}")
    Call<ResponseBody> checkUploadStatus(@Path("physicalDocumentId") String physicalDocumentId);

    @POST("oneboxservices/rest/documentManagement/getMultiDocumentUploadStatus")
    Call<ResponseDocUploadStatusCommand> checkDocUploadStatus();

    /**
     * finddocumentbyid and finddocumentbyId differ only in case and build identical GET requests.
     */
    @GET("oneboxservices/rest/documentManagement/findDocumentById/{documentId}")
    Call <JsonObject> finddocumentbyid(@Path("documentId") long documentId);

    @POST("oneboxservices/rest/subaccounts/containersForInvitedNominee")
    Call <ResponsefetchUserInvitedNomineePermission> containersForInvitedNomineeResponseBodyCall();

    /**
     * This is a PUT with the container id in the path, e.g. 9 gives .../mydoc/deleteFolder/9. The
     * reply is a raw body the caller must close.
     */
    @PUT("oneboxservices/rest/mydoc/deleteFolder/{containerId}")
    Call<ResponseBody> deleteFolderNew(@Path("containerId") long containerId);

    @GET("oneboxservices/rest/documentManagement/findDocumentById/{documentId}")
    Call <JsonObject> finddocumentbyId(@Path("documentId") long documentId);

    /**
     * The alert id in the path is the only input. The raw reply must be closed after reading.
     */
    @PUT("oneboxservices/rest/alerts/archive/{alertId}")
    Call<ResponseBody> archiveReminder(@Path("alertId") long alertId);

    @POST("oneboxservices/rest/userProfile/v1/userSignUp")
    Call<JsonObject> signup_authenticate();

    @POST("oneboxservices/rest/subaccounts/createInvitation")
    Call <String> createinvitations();

    @POST("oneboxservices/rest/auth/v2/twoFactorLogin")
    Call<ResponseNewLoginProcess> otpLogin();

    /**
     * Document alerts mirror the account alerts, but create and fetch return ResponseAlertDto
     * while delete and update return raw bodies.
     */
    @POST("oneboxservices/rest/alerts/createDocAlert")
    Call<ResponseAlertDto> createDocAlert();

    @PUT("oneboxservices/rest/alerts/deleteDocAlert")
    Call<ResponseBody> deleteDocAlert();

    @POST("oneboxservices/rest/alerts/updateDocAlert")
    Call<ResponseBody> UpdateDocAlert();

    @GET("oneboxservices/rest/alerts/docAlert")
    Call<ResponseAlertDto> fetchDocAlert();

    @POST("oneboxservices/rest/subaccounts/v1/createNomineeAccount")
    Call<ResponseBody> createnomineeAccount();

    /**
     * The v1 removal is a PUT returning a raw body, unlike removeNominee's GET with a String
     * reply.
     */
    @PUT("oneboxservices/rest/subaccounts/v1/removeNominee/{nomineeId}")
    Call<ResponseBody> removeNomineeUser(@Path("nomineeId") long nomineeId);

    @POST("oneboxservices/rest/auth/resendSecurityKey")
    Call<String> resendsecuritykeynew();

    @POST("oneboxservices/rest/enrich/v1/restoreDocument")
    Call <ResponseBody> restoredocuments();

    @POST("oneboxservices/rest/enrich/v1/permanentlyDeleteDocument")
    Call <ResponseBody> newPermantelydeletedocument();

    @POST("oneboxservices/rest/documentManagement/v1/decryptDocument")
    Call <ResponseBody> newDecryptDocument();

    /**
     * Uses the same map-then-file multipart layout as the other upload methods, with the same null
     * and empty-part rules.
     */
    @Multipart
    @POST("oneboxservices/rest/codelocker/uploadSecurityKey")
    Call<ResponseBody> uploadSecurityKeyWithPartMap(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file);

    @POST("oneboxservices/rest/codelocker/doc/removesecurity")
    Call<ResponseBody> removeDocumentSecurity();

    /**
     * Adding and removing document security each take no parameter, so their requests differ only
     * by path.
     */
    @POST("oneboxservices/rest/codelocker/doc/addsecurity")
    Call<ResponseBody> addDocumentSecurity();

    @POST("oneboxservices/rest/codelocker/folder/removesecurity ")
    Call<ResponseBody> removeFolderSecurity();

    //for Attestation
    @Multipart
    @POST("oneboxservices/rest/enrich/replaceDocumentAfterAttest")
    Call<ResponseBody> replaceDocumentWithPartMap(
            @Part("requestBody") okhttp3.RequestBody requestBody
    );

}
