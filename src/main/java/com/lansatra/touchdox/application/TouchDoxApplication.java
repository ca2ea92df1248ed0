package com.lansatra.touchdox.application;

import android.app.Application;
import android.content.SharedPreferences;
import android.net.Uri;

import com.lansatra.welravik.R;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.MixedDto;
import com.lansatra.touchdox.dto.PingCommand;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.PricingPlanDto;
import com.welravik.dto.UnCategorizedBinDto_;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds app-wide state in static fields, so every screen in the process reads and writes the same
 * values. Nothing here is synchronized. The values last only as long as the process. After the
 * process is restarted, only the token and user name are reloaded (in initialize); every other
 * field is back to its declared default.
 */
public class TouchDoxApplication extends Application {

	/**
	 * This stays null until onCreate has run initialize. Code that runs before the Application is
	 * created must not read it.
	 */
	public static SharedPreferences mPreferences = null;
	private static String mUserName = null;
	private static String mToken = null;
	private static String containerOwner = null;
	private static String mEmailAddress = null;
	private static String mAlternateEmailAddress = null;
	private static String mLandingPage = null;
	private static String mPassword = null;
	private static String mPrivateCode = null;
	private static String mPrimaryUserName = null;
	/**
	 * This is null until setmPricingPlanDto is called, so readers must handle a missing plan.
	 */
	private static PricingPlanDto mPricingPlanDto = null;
	private static boolean isSubuser = false;
	private static boolean isToPrintDocument = false;
	private static boolean isOTPEnabled = false;
	private static String mCaptureSign;
	private static boolean isPingViewed = false;
	private static boolean haveDocToUpload = false;
	private static boolean isPingPending = false;
	private static boolean isToDelete = false;
	private static boolean isRedirectFromSearch = false;
	private static boolean isTwoFactorEnable = false;
	private static boolean isFirstTimeSignIn = false;
	private static boolean isFirstTime = false;
	private static boolean isFromHelp = false;
	private static boolean isProfileUpdated = false;
	private static boolean isGoBack = false;
	private static boolean isFavShare = false;
	private static boolean isOTSView = false;
	private static boolean isShowFolder = false;
	private static boolean isFetchedOver = false;
	private static boolean hasDocument = false;
	private static boolean hasDocumentToView = false;
	private static boolean isSignUp = false;
	private static boolean isMetaData = false;
	private static boolean isToListPaperDoc = false;
	private static boolean isFromMydox = false;
	private static boolean isSignUpFromAppGratis = false;
	private static boolean isSearchDocSize = false;
	private static boolean isNominee = false;
	private static boolean isVerifyAttest = false;
	private static boolean isAccountReady = false;
	private static boolean hasTwoFriends = false;
	private static boolean hasTwentyFiveDocuments = false;
	private static String mProfilePath = null;
	private static DocumentDto mDocumentToUpload;
	private static boolean isScanLater = false;
	private static boolean uploadFromGallery = false;
	/**
	 * The document count here and totalNumberOfDocument are kept as separate fields with separate
	 * setters. Neither is derived from the other.
	 */
	private static long numberOfDocument = 0;
	private static int numberOfInvitee = 0;
	private static long primaryAccountUserId;
	/**
	 * Because this is a boxed Long that starts at null, getCommonRoomId() returns null until it is
	 * set. Assigning that result to a primitive long would throw NullPointerException.
	 */
	private static Long commonRoomId = null;
	/**
	 * This is null until setmMasterBin is called.
	 */
	private static UnCategorizedBinDto_ mMasterBin;
	/**
	 * Space figures are kept as strings exactly as supplied. No arithmetic is done on them here,
	 * and both are null until set.
	 */
	private static String spaceUsed = null;
	private static String totalSpace = null;
	/**
	 * Unlike the lists below, this one starts as null, so getmSelectedDocs() can return null
	 * before its setter is called.
	 */
	private static List<DocumentDto> mSelectedDocs;
	private static boolean isFirstTimeNomSignIn = false;
	/**
	 * This boxed id is null until setNomineeId is called, and the same unboxing caution applies.
	 */
	private static Long nomineeId;
	private static boolean isPaid = false;
	private static boolean isChild = false;
	private static boolean isCustomEvent = false;
	/**
	 * updateCounts (a boxed Long, initially null) and updateCount (a primitive long, initially 0)
	 * are separate fields with separate accessors. Writing one does not change the other.
	 */
	private static Long updateCounts;
	private static boolean isLoggedIn = false;
	private static String mSign;
	private static String mFilePath;
	private static boolean convertLocalToFav = false;
	private static String mOriginalUsername;
	private static long totalNumberOfDocument = 0;
	private static int updateProgress = 0;
	private static boolean quickUpload = false;
	/**
	 * The timeout defaults to 10 minutes until setSessionTimeOutInMinute is called. No range check
	 * is made, so zero or negative values are stored as given.
	 */
	private static int sessionTimeOutInMinute = 10;
	private static boolean isSearch = false;
	private static boolean isToScanFromTutor = false;
	private static boolean isShown = false;
	private static boolean favDocView = false;
	private static boolean isBusinessUser = false;
	private static boolean isLocalOnlyEnabled = false;
	private static boolean isToCallMetaData = false;
	private static boolean isSavedToLocal = false;
	private static boolean isMovedToCloud = false;
	private static boolean isDownload = false;
	private static boolean isSync = false;
	private static boolean isVisit = false;
	private static boolean isMultiPageSgn = false;
	private static boolean isUploadingKey = false;
	private static boolean isToggleOn = false;
	private static boolean isEmailOn = false;
	private static boolean isLifeTimeUser = false;
	private static boolean isPrivateCodeEnabled = false;
	private static boolean isLocalDocument = false;
	private static boolean isFavoriteDocument = false;
	private static boolean isProfileValidated = false;
	private static boolean offline_mode = false;
	private static boolean online_mode = false;
	private static boolean isSpaceOver = false;
	private static boolean isToAddDoc = false;
	private static boolean isToCertifyDocument = false;
	
	private static boolean isTimeToView = false;
	private static boolean isTimeToDownload = false;
	private static boolean isDownloadingForSign = false;
	private static boolean isDocReadyForSign = false;
	private static boolean isDocNotReadyForSign = false;
	
	
	/**
	 * This reads isLocal, which is declared further down. That is legal because the reference is
	 * inside a method body. The field starts false.
	 */
	public static boolean isLocal() {
		return isLocal;
	}

	public static void setLocal(boolean isLocal) {
		TouchDoxApplication.isLocal = isLocal;
	}

	private static boolean dirtyFlag = false;
	/**
	 * This field is independent of updateCounts and is reached through
	 * setUpdateCount/getUpdateCount.
	 */
	private static long updateCount;
	private static boolean flag = false;
	private static boolean isAlarmToModify = false;
	private static boolean isFetchEvent = false;
	private static boolean isTrailUser = false;
	private static boolean isLocal = false;
	private static DocumentDto mDocumentDto;
	private static DocumentDto mScanDocumentDto;
	private static DocumentDto newDocumentDto;
	/**
	 * The three collections below start as empty lists rather than null. They become null only if
	 * a setter is passed null.
	 */
	private static ArrayList<String> mEmailList = new ArrayList<String>();
	private static List<PingCommand> mpingDocList= new ArrayList<PingCommand>();
	private static ArrayList<String> mSelectedFiles = new ArrayList<String>();
	
	@Override
	public void onCreate() {
		// The framework's own setup runs first, before this class reads resources.
		super.onCreate();
		initialize();
	}

	/**
	 * This method will intialize shared preferences
	 */
	private void initialize() {
		// The preferences file must be opened before the two reads below, because they go through
		// mPreferences. The file name comes from a string resource, so renaming that resource
		// points the app at a different, empty file. MODE_PRIVATE limits the file to this app.
		mPreferences = this.getSharedPreferences(getResources().getString(R.string.shared_preference), MODE_PRIVATE);
		// If no token was saved, getString returns the null default, so getmToken() stays null
		// until a login sets it.
		setmToken(mPreferences.getString(getResources().getString(R.string.authentication_token), null));
		// A missing saved user name likewise leaves mUserName null.
		setmUserName(mPreferences.getString(getString(R.string.username), null));
	}

	/**
	 * @param isProfileUpdated
	 *            the isProfileUpdated to set
	 */
	public static void setProfileUpdated(boolean isProfileUpdated) {
		TouchDoxApplication.isProfileUpdated = isProfileUpdated;
	}

	/**
	 * @return the isProfileUpdated
	 */
	public static boolean isProfileUpdated() {
		return isProfileUpdated;
	}

	/**
	 * @param hasDocumentToView
	 *            the hasDocumentToView to set
	 */
	public static void setHasDocumentToView(boolean hasDocumentToView) {
		TouchDoxApplication.hasDocumentToView = hasDocumentToView;
	}

	/**
	 * @return the hasDocumentToView
	 */
	public static boolean isHasDocumentToView() {
		return hasDocumentToView;
	}

	/**
	 * @param isFromSearch
	 *            the isRedirectFromSearch to set
	 */
	public static void setRedirectFromSearch(boolean isFromSearch) {
		// The parameter name differs from the field name, but it is stored into
		// isRedirectFromSearch.
		TouchDoxApplication.isRedirectFromSearch = isFromSearch;
	}

	/**
	 * @return the isRedirectFromSearch
	 */
	public static boolean isRedirectFromSearch() {
		return isRedirectFromSearch;
	}

	/**
	 * @param isMetaData
	 *            the isMetaData to set
	 */
	public static void setMetaData(boolean isMetaData) {
		TouchDoxApplication.isMetaData = isMetaData;
	}

	/**
	 * @return the isMetaData
	 */
	public static boolean isMetaData() {
		return isMetaData;
	}

	/**
	 * @param primaryAccountUserId
	 *            the primaryAccountUserId to set
	 */
	public static void setPrimaryAccountUserId(long primaryAccountUserId) {
		TouchDoxApplication.primaryAccountUserId = primaryAccountUserId;
	}

	/**
	 * @return the primaryAccountUserId
	 */
	public static long getPrimaryAccountUserId() {
		return primaryAccountUserId;
	}

	/**
	 * @param isToCertifyDocument
	 *            the isToCertifyDocument to set
	 */
	public static void setToCertifyDocument(boolean isToCertifyDocument) {
		TouchDoxApplication.isToCertifyDocument = isToCertifyDocument;
	}

	/**
	 * @return the isToCertifyDocument
	 */
	public static boolean isToCertifyDocument() {
		return isToCertifyDocument;
	}

	/**
	 * @return the isVerifyAttest
	 */
	public static boolean isVerifyAttest() {
		return isVerifyAttest;
	}

	/**
	 * @param isVerifyAttest
	 *            the isVerifyAttest to set
	 */
	public static void setVerifyAttest(boolean isVerifyAttest) {
		TouchDoxApplication.isVerifyAttest = isVerifyAttest;
	}

	/**
	 * @param string
	 *            the mCaptureSign to set
	 */
	public static void setmCaptureSign(String string) {
		TouchDoxApplication.mCaptureSign = string;
	}

	/**
	 * @return the mCaptureSign
	 */
	public static String getmCaptureSign() {
		return mCaptureSign;
	}

	/**
	 * @param isToDelete
	 *            the isToDelete to set
	 */
	public static void setToDelete(boolean isToDelete) {
		TouchDoxApplication.isToDelete = isToDelete;
	}

	/**
	 * @return the isToDelete
	 */
	public static boolean isToDelete() {
		return isToDelete;
	}

	/**
	 * @param isGoBack
	 *            the isGoBack to set
	 */
	public static void setGoBack(boolean isGoBack) {
		TouchDoxApplication.isGoBack = isGoBack;
	}

	/**
	 * @return the isGoBack
	 */
	public static boolean isGoBack() {
		return isGoBack;
	}

	/**
	 * @param haveDocToUpload
	 *            the haveDocToUpload to set
	 */
	public static void setHaveDocToUpload(boolean haveDocToUpload) {
		TouchDoxApplication.haveDocToUpload = haveDocToUpload;
	}

	/**
	 * @return the haveDocToUpload
	 */
	public static boolean isHaveDocToUpload() {
		return haveDocToUpload;
	}

	/**
	 * @param isFromHelp
	 *            the isFromHelp to set
	 */
	public static void setFromHelp(boolean isFromHelp) {
		TouchDoxApplication.isFromHelp = isFromHelp;
	}

	/**
	 * @return the isFromHelp
	 */
	public static boolean isFromHelp() {
		return isFromHelp;
	}

	/**
	 * @param isToScanFromTutor
	 *            the isToScanFromTutor to set
	 */
	public static void setToScanFromTutor(boolean isToScanFromTutor) {
		TouchDoxApplication.isToScanFromTutor = isToScanFromTutor;
	}

	/**
	 * @return the isToScanFromTutor
	 */
	public static boolean isToScanFromTutor() {
		return isToScanFromTutor;
	}

	/**
	 * @param isToListPaperDoc
	 *            the isToListPaperDoc to set
	 */
	public static void setToListPaperDoc(boolean isToListPaperDoc) {
		TouchDoxApplication.isToListPaperDoc = isToListPaperDoc;
	}

	/**
	 * @return the isToListPaperDoc
	 */
	public static boolean isToListPaperDoc() {
		return isToListPaperDoc;
	}

	/**
	 * @return whether the home screen opens on the documents section
	 */
	public static boolean isFromMydox() {
		return isFromMydox;
	}

	public static void setIsFromMydox(boolean isFromMydox) {
		TouchDoxApplication.isFromMydox = isFromMydox;
	}

	/**
	 * @param isShowFolder
	 *            the isShowFolder to set
	 */
	public static void setShowFolder(boolean isShowFolder) {
		TouchDoxApplication.isShowFolder = isShowFolder;
	}

	/**
	 * @return the isShowFolder
	 */
	public static boolean isShowFolder() {
		return isShowFolder;
	}

	/**
	 * @param isAccountReady
	 *            the isAccountReady to set
	 */
	public static void setAccountReady(boolean isAccountReady) {
		TouchDoxApplication.isAccountReady = isAccountReady;
	}

	/**
	 * @return the isAccountReady
	 */
	public static boolean isAccountReady() {
		return isAccountReady;
	}

	/**
	 * @param convertLocalToFav
	 *            the convertLocalToFav to set
	 */
	public static void setConvertLocalToFav(boolean convertLocalToFav) {
		TouchDoxApplication.convertLocalToFav = convertLocalToFav;
	}

	/**
	 * @return the convertLocalToFav
	 */
	public static boolean isConvertLocalToFav() {
		return convertLocalToFav;
	}

	/**
	 * @param isBusinessUser
	 *            the isBusinessUser to set
	 */
	public static void setBusinessUser(boolean isBusinessUser) {
		TouchDoxApplication.isBusinessUser = isBusinessUser;
	}

	/**
	 * @return the isBusinessUser
	 */
	public static boolean isBusinessUser() {
		return isBusinessUser;
	}

	/**
	 * @param totalSpace
	 *            the totalSpace to set
	 */
	public static void setTotalSpace(String totalSpace) {
		TouchDoxApplication.totalSpace = totalSpace;
	}

	/**
	 * @return the totalSpace
	 */
	public static String getTotalSpace() {
		return totalSpace;
	}

	/**
	 * @param spaceUsed
	 *            the spaceUsed to set
	 */
	public static void setSpaceUsed(String spaceUsed) {
		TouchDoxApplication.spaceUsed = spaceUsed;
	}

	/**
	 * @return the spaceUsed
	 */
	public static String getSpaceUsed() {
		return spaceUsed;
	}

	/**
	 * @param mFilePath
	 *            the mFilePath to set
	 */
	public static void setmFilePath(String mFilePath) {
		TouchDoxApplication.mFilePath = mFilePath;
	}

	/**
	 * @return the mFilePath
	 */
	public static String getmFilePath() {
		return mFilePath;
	}

	public static void setmMasterBin(UnCategorizedBinDto_ mMasterBin) {
		TouchDoxApplication.mMasterBin = mMasterBin;
	}

	public static UnCategorizedBinDto_ getmMasterBin() {
		return mMasterBin;
	}

	/**
	 * @param isFavShare
	 *            the isFavShare to set
	 */
	public static void setFavShare(boolean isFavShare) {
		TouchDoxApplication.isFavShare = isFavShare;
	}

	/**
	 * @return the isFavShare
	 */
	public static boolean isFavShare() {
		return isFavShare;
	}

	public static long getNumberOfDocument() {
		return numberOfDocument;
	}

	public static void setNumberOfDocument(long numberOfDocument) {
		TouchDoxApplication.numberOfDocument = numberOfDocument;
	}

	public static int getNumberOfInvitee() {
		return numberOfInvitee;
	}

	/**
	 * No validation is done, so negative counts are stored unchanged.
	 */
	public static void setNumberOfInvitee(int numberOfInvitee) {
		TouchDoxApplication.numberOfInvitee = numberOfInvitee;
	}

	public static void setUpdateCounts(Long updateCounts) {
		TouchDoxApplication.updateCounts = updateCounts;
	}

	public static Long getUpdateCounts() {
		return updateCounts;
	}

	/**
	 * @param mProfilePath
	 *            the mProfilePath to set
	 */
	public static void setmProfilePath(String mProfilePath) {
		TouchDoxApplication.mProfilePath = mProfilePath;
	}

	/**
	 * @return the mProfilePath
	 */
	public static String getmProfilePath() {
		return mProfilePath;
	}

	public static void setPingPending(boolean isPingPending) {
		TouchDoxApplication.isPingPending = isPingPending;
	}

	public static boolean isPingPending() {
		return isPingPending;
	}

	public static List<PingCommand> getMpingDocList() {
		// The shared list is returned as is, and edits made through it are global.
		return mpingDocList;
	}

	/**
	 * The field keeps whatever list reference is passed in, so later changes the caller makes to
	 * that list show up here too.
	 */
	public static void setMpingDocList(List<PingCommand> mpingDocList) {
		TouchDoxApplication.mpingDocList = mpingDocList;
	}

	/**
	 * @return the hasTwoFriends
	 */
	public static boolean isHasTwoFriends() {
		return hasTwoFriends;
	}

	/**
	 * @param hasTwoFriends
	 *            the hasTwoFriends to set
	 */
	public static void setHasTwoFriends(boolean hasTwoFriends) {
		TouchDoxApplication.hasTwoFriends = hasTwoFriends;
	}

	/**
	 * @param isPingViewed
	 *            the isPingViewed to set
	 */
	public static void setPingViewed(boolean isPingViewed) {
		TouchDoxApplication.isPingViewed = isPingViewed;
	}

	/**
	 * @return the isPingViewed
	 */
	public static boolean isPingViewed() {
		return isPingViewed;
	}

	public static boolean isHasTwentyFiveDocuments() {
		return hasTwentyFiveDocuments;
	}

	public static void setHasTwentyFiveDocuments(boolean hasTwentyFiveDocuments) {
		TouchDoxApplication.hasTwentyFiveDocuments = hasTwentyFiveDocuments;
	}
	/**
	 * @param mSelectedFiles the mSelectedFiles to set
	 */
	public static void setmSelectedFiles(ArrayList<String> mSelectedFiles) {
		TouchDoxApplication.mSelectedFiles = mSelectedFiles;
	}

	/**
	 * @return the mSelectedFiles
	 */
	public static ArrayList<String> getmSelectedFiles() {
		// This returns the stored list itself, not a copy, so a caller that adds or removes
		// entries changes what every other caller sees.
		return mSelectedFiles;
	}

	/**
	 * @param mDocumentToUpload the mDocumentToUpload to set
	 */
	public static void setmDocumentToUpload(DocumentDto mDocumentToUpload) {
		TouchDoxApplication.mDocumentToUpload = mDocumentToUpload;
	}

	/**
	 * @return the mDocumentToUpload
	 */
	public static DocumentDto getmDocumentToUpload() {
		return mDocumentToUpload;
	}

	/**
	 * @param isShown the isShown to set
	 */
	public static void setShown(boolean isShown) {
		TouchDoxApplication.isShown = isShown;
	}

	/**
	 * @return the isShown
	 */
	public static boolean isShown() {
		return isShown;
	}

	/**
	 * @param hasDocument the hasDocument to set
	 */
	public static void setHasDocument(boolean hasDocument) {
		TouchDoxApplication.hasDocument = hasDocument;
	}

	/**
	 * @return the hasDocument
	 */
	public static boolean isHasDocument() {
		return hasDocument;
	}

	public static void setTotalNumberOfDocument(long totalNumberOfDocument) {
		TouchDoxApplication.totalNumberOfDocument = totalNumberOfDocument;
	}

	public static long getTotalNumberOfDocument() {
		return totalNumberOfDocument;
	}

	/**
	 * @param isOTSView the isOTSView to set
	 */
	public static void setOTSView(boolean isOTSView) {
		TouchDoxApplication.isOTSView = isOTSView;
	}

	/**
	 * @return the isOTSView
	 */
	public static boolean isOTSView() {
		return isOTSView;
	}

	/**
	 * @param mSelectedDocs the mSelectedDocs to set
	 */
	public static void setmSelectedDocs(List<DocumentDto> mSelectedDocs) {
		TouchDoxApplication.mSelectedDocs = mSelectedDocs;
	}

	/**
	 * @return the mSelectedDocs
	 */
	public static List<DocumentDto> getmSelectedDocs() {
		return mSelectedDocs;
	}

	/**
	 * @param isToAddDoc the isToAddDoc to set
	 */
	public static void setToAddDoc(boolean isToAddDoc) {
		TouchDoxApplication.isToAddDoc = isToAddDoc;
	}

	/**
	 * @return the isToAddDoc
	 */
	public static boolean isToAddDoc() {
		return isToAddDoc;
	}

	/**
	 * @param isToPrintDocument the isToPrintDocument to set
	 */
	public static void setToPrintDocument(boolean isToPrintDocument) {
		TouchDoxApplication.isToPrintDocument = isToPrintDocument;
	}

	/**
	 * @return the isToPrintDocument
	 */
	public static boolean isToPrintDocument() {
		return isToPrintDocument;
	}

	/**
	 * @param newDocumentDto the newDocumentDto to set
	 */
	public static void setNewDocumentDto(DocumentDto newDocumentDto) {
		TouchDoxApplication.newDocumentDto = newDocumentDto;
	}

	/**
	 * @return the newDocumentDto
	 */
	public static DocumentDto getNewDocumentDto() {
		return newDocumentDto;
	}

	/**
	 * @param isTrailUser the isTrailUser to set
	 */
	public static void setTrailUser(boolean isTrailUser) {
		TouchDoxApplication.isTrailUser = isTrailUser;
	}

	/**
	 * @return the isTrailUser
	 */
	public static boolean isTrailUser() {
		return isTrailUser;
	}

	/**
	 * @param isSearchDocSize the isSearchDocSize to set
	 */
	public static void setSearchDocSize(boolean isSearchDocSize) {
		TouchDoxApplication.isSearchDocSize = isSearchDocSize;
	}

	/**
	 * @return the isSearchDocSize
	 */
	public static boolean isSearchDocSize() {
		return isSearchDocSize;
	}

	/**
	 * @param isSearch the isSearch to set
	 */
	public static void setSearch(boolean isSearch) {
		TouchDoxApplication.isSearch = isSearch;
	}

	/**
	 * @return the isSearch
	 */
	public static boolean isSearch() {
		return isSearch;
	}
	
	/**
	 * @param isMultiPageSgn the isMultiPageSgn to set
	 */
	public static void setMultiPageSgn(boolean isMultiPageSgn) {
		TouchDoxApplication.isMultiPageSgn = isMultiPageSgn;
	}

	/**
	 * @return the isMultiPageSgn
	 */
	public static boolean isMultiPageSgn() {
		return isMultiPageSgn;
	}
	
	
	/**
	 * @param isLifeTimeUser the isLifeTimeUser to set
	 */
	public static void setLifeTimeUser(boolean isLifeTimeUser) {
		TouchDoxApplication.isLifeTimeUser = isLifeTimeUser;
	}

	/**
	 * @return the isLifeTimeUser
	 */
	public static boolean isLifeTimeUser() {
		return isLifeTimeUser;
	}

	/**
	 * @param isChild the isChild to set
	 */
	public static void setChild(boolean isChild) {
		TouchDoxApplication.isChild = isChild;
	}

	/**
	 * @return the isChild
	 */
	public static boolean isChild() {
		return isChild;
	}

	/**
	 * @param isCustomEvent the isCustomEvent to set
	 */
	public static void setCustomEvent(boolean isCustomEvent) {
		TouchDoxApplication.isCustomEvent = isCustomEvent;
	}

	/**
	 * @return the isCustomEvent
	 */
	public static boolean isCustomEvent() {
		return isCustomEvent;
	}

	/**
	 * @param commonRoomId the commonRoomId to set
	 */
	public static void setCommonRoomId(Long commonRoomId) {
		TouchDoxApplication.commonRoomId = commonRoomId;
	}

	/**
	 * @return the commonRoomId
	 */
	public static Long getCommonRoomId() {
		return commonRoomId;
	}

	/**
	 * @param containerOwner the containerOwner to set
	 */
	public static void setContainerOwner(String containerOwner) {
		TouchDoxApplication.containerOwner = containerOwner;
	}

	/**
	 * @return the containerOwner
	 */
	public static String getContainerOwner() {
		return containerOwner;
	}

	
	
	/**
	 * @return the isDocNotReadyForSign
	 */
	public static boolean isDocNotReadyForSign() {
		return isDocNotReadyForSign;
	}

	/**
	 * @param isDocNotReadyForSign the isDocNotReadyForSign to set
	 */
	public static void setDocNotReadyForSign(boolean isDocNotReadyForSign) {
		// The not-ready flag is separate from isDocReadyForSign, and the two are never updated
		// together here.
		TouchDoxApplication.isDocNotReadyForSign = isDocNotReadyForSign;
	}

	/**
	 * @param isDocReadyForSign the isDocReadyForSign to set
	 */
	public static void setDocReadyForSign(boolean isDocReadyForSign) {
		TouchDoxApplication.isDocReadyForSign = isDocReadyForSign;
	}

	/**
	 * @return the isDocReadyForSign
	 */
	public static boolean isDocReadyForSign() {
		return isDocReadyForSign;
	}

	

	/**
	 * @param isTimeToDownload the isTimeToDownload to set
	 */
	public static void setTimeToDownload(boolean isTimeToDownload) {
		TouchDoxApplication.isTimeToDownload = isTimeToDownload;
	}

	/**
	 * @return the isTimeToDownload
	 */
	public static boolean isTimeToDownload() {
		return isTimeToDownload;
	}

	/**
	 * @param isTimeToView the isTimeToView to set
	 */
	public static void setTimeToView(boolean isTimeToView) {
		TouchDoxApplication.isTimeToView = isTimeToView;
	}

	/**
	 * @return the isTimeToView
	 */
	public static boolean isTimeToView() {
		return isTimeToView;
	}

	/**
	 * @param isDownloadingForSign the isDownloadingForSign to set
	 */
	public static void setDownloadingForSign(boolean isDownloadingForSign) {
		TouchDoxApplication.isDownloadingForSign = isDownloadingForSign;
	}

	/**
	 * @return the isDownloadingForSign
	 */
	public static boolean isDownloadingForSign() {
		return isDownloadingForSign;
	}

	/**
	 * @return the mSign
	 */
	public static String getmSign() {
		return mSign;
	}

	/**
	 * @param mSign the mSign to set
	 */
	public static void setmSign(String mSign) {
		TouchDoxApplication.mSign = mSign;
	}

	/**
	 * @param isEmailOn the isEmailOn to set
	 */
	public static void setEmailOn(boolean isEmailOn) {
		TouchDoxApplication.isEmailOn = isEmailOn;
	}

	/**
	 * @return the isEmailOn
	 */
	public static boolean isEmailOn() {
		return isEmailOn;
	}

	/**
	 * @param dirtyFlag the dirtyFlag to set
	 */
	public static void setDirtyFlag(boolean dirtyFlag) {
		TouchDoxApplication.dirtyFlag = dirtyFlag;
	}

	/**
	 * @return the dirtyFlag
	 */
	public static boolean isDirtyFlag() {
		return dirtyFlag;
	}

	/**
	 * @param isFavoriteDocument the isFavoriteDocument to set
	 */
	public static void setFavoriteDocument(boolean isFavoriteDocument) {
		TouchDoxApplication.isFavoriteDocument = isFavoriteDocument;
	}

	/**
	 * @return the isFavoriteDocument
	 */
	public static boolean isFavoriteDocument() {
		return isFavoriteDocument;
	}

	/**
	 * @param sessionTimeOutInMinute the sessionTimeOutInMinute to set
	 */
	public static void setSessionTimeOutInMinute(int sessionTimeOutInMinute) {
		TouchDoxApplication.sessionTimeOutInMinute = sessionTimeOutInMinute;
	}

	/**
	 * @param isLocalDocument the isLocalDocument to set
	 */
	public static void setLocalDocument(boolean isLocalDocument) {
		TouchDoxApplication.isLocalDocument = isLocalDocument;
	}

	/**
	 * @return the isLocalDocument
	 */
	public static boolean isLocalDocument() {
		return isLocalDocument;
	}

	/**
	 * @return the sessionTimeOutInMinute
	 */
	public static int getSessionTimeOutInMinute() {
		return sessionTimeOutInMinute;
	}
	
	/**
	 * @return the isScanLater
	 */
	public static boolean isScanLater() {
		return isScanLater;
	}

	/**
	 * @param isScanLater the isScanLater to set
	 */
	public static void setScanLater(boolean isScanLater) {
		TouchDoxApplication.isScanLater = isScanLater;
	}

	/**
	 * @param isSpaceOver the isSpaceOver to set
	 */
	public static void setSpaceOver(boolean isSpaceOver) {
		TouchDoxApplication.isSpaceOver = isSpaceOver;
	}

	/**
	 * @return the isSpaceOver
	 */
	public static boolean isSpaceOver() {
		return isSpaceOver;
	}

	/**
	 * @param isProfileValidated the isProfileValidated to set
	 */
	public static void setProfileValidated(boolean isProfileValidated) {
		TouchDoxApplication.isProfileValidated = isProfileValidated;
	}

	/**
	 * @return the isProfileValidated
	 */
	public static boolean isProfileValidated() {
		return isProfileValidated;
	}

	/**
	 * @param mEmailAddress the mEmailAddress to set
	 */
	public static void setmEmailAddress(String mEmailAddress) {
		TouchDoxApplication.mEmailAddress = mEmailAddress;
	}

	/**
	 * @return the mEmailAddress
	 */
	public static String getmEmailAddress() {
		return mEmailAddress;
	}

	/**
	 * @return the mLandingPage
	 */
	public static String getmLandingPage() {
		return mLandingPage;
	}

	/**
	 * @param mLandingPage the mLandingPage to set
	 */
	public static void setmLandingPage(String mLandingPage) {
		TouchDoxApplication.mLandingPage = mLandingPage;
	}

	/**
	 * @return the isOffline_mode
	 */
	public static boolean isOffline_mode() {
		return offline_mode;
	}

	/**
	 * @param isOffline_mode the isOffline_mode to set
	 */
	public static void setOffline_mode(boolean isOffline_mode) {
		// Offline and online are two independent flags. Setting one does not clear the other, so
		// both can be true or both false at once.
		TouchDoxApplication.offline_mode = isOffline_mode;
	}

	/**
	 * @return the isOnline_mode
	 */
	public static boolean isOnline_mode() {
		return online_mode;
	}

	/**
	 * @param isOnline_mode the isOnline_mode to set
	 */
	public static void setOnline_mode(boolean isOnline_mode) {
		// This does not touch offline_mode, so callers must keep the two flags consistent
		// themselves.
		TouchDoxApplication.online_mode = isOnline_mode;
	}

	/**
	 * @param isVisit the isVisit to set
	 */
	public static void setVisit(boolean isVisit) {
		TouchDoxApplication.isVisit = isVisit;
	}

	/**
	 * @return the isVisit
	 */
	public static boolean isVisit() {
		return isVisit;
	}

	/**
	 * @param isSync the isSync to set
	 */
	public static void setSync(boolean isSync) {
		TouchDoxApplication.isSync = isSync;
	}

	/**
	 * @return the isSync
	 */
	public static boolean isSync() {
		return isSync;
	}

	/**
	 * @param isFetchedOver the isFetchedOver to set
	 */
	public static void setFetchedOver(boolean isFetchedOver) {
		TouchDoxApplication.isFetchedOver = isFetchedOver;
	}

	/**
	 * @return the isFetchedOver
	 */
	public static boolean isFetchedOver() {
		return isFetchedOver;
	}

	

	/**
	 * @param isPrivateCodeEnabled the isPrivateCodeEnabled to set
	 */
	public static void setPrivateCodeEnabled(boolean isPrivateCodeEnabled) {
		TouchDoxApplication.isPrivateCodeEnabled = isPrivateCodeEnabled;
	}

	/**
	 * @return the isPrivateCodeEnabled
	 */
	public static boolean isPrivateCodeEnabled() {
		return isPrivateCodeEnabled;
	}

	/**
	 * @param mPrivateCode the mPrivateCode to set
	 */
	public static void setmPrivateCode(String mPrivateCode) {
		// Like the other fields in this class, this value lasts only for the process lifetime. It
		// starts as null.
		TouchDoxApplication.mPrivateCode = mPrivateCode;
	}

	/**
	 * @return the mPrivateCode
	 */
	public static String getmPrivateCode() {
		return mPrivateCode;
	}

	/**
	 * @param isUploadingKey the isUploadingKey to set
	 */
	public static void setUploadingKey(boolean isUploadingKey) {
		TouchDoxApplication.isUploadingKey = isUploadingKey;
	}

	/**
	 * @return the isUploadingKey
	 */
	public static boolean isUploadingKey() {
		return isUploadingKey;
	}

	

	/**
	 * @param isFirstTime the isFirstTime to set
	 */
	public static void setFirstTime(boolean isFirstTime) {
		TouchDoxApplication.isFirstTime = isFirstTime;
	}

	/**
	 * @return the isFirstTime
	 */
	public static boolean isFirstTime() {
		return isFirstTime;
	}

	/**
	 * @param isToggleOn the isToggleOn to set
	 */
	public static void setToggleOn(boolean isToggleOn) {
		TouchDoxApplication.isToggleOn = isToggleOn;
	}

	/**
	 * @return the isToggleOn
	 */
	public static boolean isToggleOn() {
		return isToggleOn;
	}

	/**
	 * @param isDownload the isDownload to set
	 */
	public static void setDownload(boolean isDownload) {
		TouchDoxApplication.isDownload = isDownload;
	}

	/**
	 * @return the isDownload
	 */
	public static boolean isDownload() {
		return isDownload;
	}

	/**
	 * @param isMovedToCloud the isMovedToCloud to set
	 */
	public static void setMovedToCloud(boolean isMovedToCloud) {
		TouchDoxApplication.isMovedToCloud = isMovedToCloud;
	}

	/**
	 * @return the isMovedToCloud
	 */
	public static boolean isMovedToCloud() {
		return isMovedToCloud;
	}

	/**
	 * @param isSavedToLocal the isSavedToLocal to set
	 */
	public static void setSavedToLocal(boolean isSavedToLocal) {
		TouchDoxApplication.isSavedToLocal = isSavedToLocal;
	}

	/**
	 * @return the isSavedToLocal
	 */
	public static boolean isSavedToLocal() {
		return isSavedToLocal;
	}

	/**
	 * @return the isToCallMetaData
	 */
	public static boolean isToCallMetaData() {
		return isToCallMetaData;
	}

	/**
	 * @param isToCallMetaData the isToCallMetaData to set
	 */
	public static void setToCallMetaData(boolean isToCallMetaData) {
		TouchDoxApplication.isToCallMetaData = isToCallMetaData;
	}

	/**
	 * @param isLocalOnlyEnabled the isLocalOnlyEnabled to set
	 */
	public static void setLocalOnlyEnabled(boolean isLocalOnlyEnabled) {
		TouchDoxApplication.isLocalOnlyEnabled = isLocalOnlyEnabled;
	}

	/**
	 * @return the isLocalOnlyEnabled
	 */
	public static boolean isLocalOnlyEnabled() {
		return isLocalOnlyEnabled;
	}

	

	/**
	 * @param favDocView the favDocView to set
	 */
	public static void setFavDocView(boolean favDocView) {
		TouchDoxApplication.favDocView = favDocView;
	}

	/**
	 * @return the favDocView
	 */
	public static boolean isFavDocView() {
		return favDocView;
	}

	/**
	 * @param mEmailList the mEmailList to set
	 */
	public static void setmEmailList(ArrayList<String> mEmailList) {
		TouchDoxApplication.mEmailList = mEmailList;
	}

	/**
	 * @return the mEmailList
	 */
	public static ArrayList<String> getmEmailList() {
		// This returns the shared list instance, so changes made through it are seen by every
		// other caller.
		return mEmailList;
	}

	/**
	 * @param flag the flag to set
	 */
	public static void setFlag(boolean flag) {
		TouchDoxApplication.flag = flag;
	}

	/**
	 * @return the flag
	 */
	public static boolean isFlag() {
		return flag;
	}

	/**
	 * The parameter is named newDocumentDto, but this writes mDocumentDto. The newDocumentDto
	 * field is changed only by setNewDocumentDto.
	 */
	public static void setmDocumentDto(DocumentDto newDocumentDto) {
		TouchDoxApplication.mDocumentDto = newDocumentDto;
	}

	public static DocumentDto getmDocumentDto() {
		return mDocumentDto;
	}

	public static void setQuickUpload(boolean quickUpload) {
		TouchDoxApplication.quickUpload = quickUpload;
	}

	/**
	 * @param updateProgress
	 *            the updateProgress to set
	 */
	public static void setUpdateProgress(int updateProgress) {
		// The value is stored as given, with no clamping to a percentage range.
		TouchDoxApplication.updateProgress = updateProgress;
	}

	/**
	 * @return the updateProgress
	 */
	public static int getUpdateProgress() {
		return updateProgress;
	}

	public static boolean isQuickUpload() {
		return quickUpload;
	}

	/**
	 * @return the isSignUp
	 */
	public static boolean isSignUp() {
		return isSignUp;
	}

	/**
	 * @param isSignUp
	 *            the isSignUp to set
	 */
	public static void setSignUp(boolean isSignUp) {
		TouchDoxApplication.isSignUp = isSignUp;
	}

	public static void setUpdateCount(long updateCount) {
		TouchDoxApplication.updateCount = updateCount;
	}

	public static long getUpdateCount() {
		return updateCount;
	}

	/**
	 * @return the isPaid
	 */
	public static boolean isPaid() {
		return isPaid;
	}

	/**
	 * @param isPaid
	 *            the isPaid to set
	 */
	public static void setPaid(boolean isPaid) {
		TouchDoxApplication.isPaid = isPaid;
	}

	/**
	 * @return the isFirstTimeNomSignIn
	 */
	public static boolean isFirstTimeNomSignIn() {
		return isFirstTimeNomSignIn;
	}

	/**
	 * @param isFirstTimeNomSignIn
	 *            the isFirstTimeNomSignIn to set
	 */
	public static void setFirstTimeNomSignIn(boolean isFirstTimeNomSignIn) {
		TouchDoxApplication.isFirstTimeNomSignIn = isFirstTimeNomSignIn;
	}

	/**
	 * @return the nomineeId
	 */
	public static Long getNomineeId() {
		return nomineeId;
	}

	/**
	 * @param nomineeId
	 *            the nomineeId to set
	 */
	public static void setNomineeId(Long nomineeId) {
		TouchDoxApplication.nomineeId = nomineeId;
	}

	/**
	 * Despite the parameter name, this stores into mScanDocumentDto. The newDocumentDto and
	 * mDocumentDto fields are left untouched.
	 */
	public static void setmScanDocumentDto(DocumentDto newDocumentDto) {
		TouchDoxApplication.mScanDocumentDto = newDocumentDto;
	}

	public static DocumentDto getmScanDocumentDto() {
		return mScanDocumentDto;
	}

	/**
	 * @param mPassword
	 *            the mPassword to set
	 */
	public static void setmPassword(String mPassword) {
		// The value is held only in this static field, for the life of the process. It is never
		// written to preferences here.
		TouchDoxApplication.mPassword = mPassword;
	}

	/**
	 * @return the mPassword
	 */
	public static String getmPassword() {
		return mPassword;
	}

	/**
	 * @param mPricingPlanDto
	 *            the mPricingPlanDto to set
	 */
	public static void setmPricingPlanDto(PricingPlanDto mPricingPlanDto) {
		TouchDoxApplication.mPricingPlanDto = mPricingPlanDto;
	}

	/**
	 * @return the mPricingPlanDto
	 */
	public static PricingPlanDto getmPricingPlanDto() {
		return mPricingPlanDto;
	}

	/**
	 * @param mPrimaryUserName
	 *            the mPrimaryUserName to set
	 */
	public static void setmPrimaryUserName(String mPrimaryUserName) {
		TouchDoxApplication.mPrimaryUserName = mPrimaryUserName;
	}

	/**
	 * @return the mPrimaryUserName
	 */
	public static String getmPrimaryUserName() {
		return mPrimaryUserName;
	}

	/**
	 * @param isAlarmToModify
	 *            the isAlarmToModify to set
	 */
	public static void setAlarmToModify(boolean isAlarmToModify) {
		TouchDoxApplication.isAlarmToModify = isAlarmToModify;
	}

	/**
	 * @return the isAlarmToModify
	 */
	public static boolean isAlarmToModify() {
		return isAlarmToModify;
	}

	/**
	 * @param isFetchEvent
	 *            the isFetchEvent to set
	 */
	public static void setFetchEvent(boolean isFetchEvent) {
		TouchDoxApplication.isFetchEvent = isFetchEvent;
	}

	/**
	 * @return the isFetchEvent
	 */
	public static boolean isFetchEvent() {
		return isFetchEvent;
	}

	/**
	 * @param isNominee
	 *            the isNominee to set
	 */
	public static void setNominee(boolean isNominee) {
		TouchDoxApplication.isNominee = isNominee;
	}

	/**
	 * @return the isNominee
	 */
	public static boolean isNominee() {
		return isNominee;
	}

	/**
	 * @param mUserName
	 *            the mUserName to set
	 */
	public static void setmUserName(String mUserName) {
		// Like the token, this updates memory only. initialize reloads the value saved under the
		// username key, not the value set here.
		TouchDoxApplication.mUserName = mUserName;
	}

	/**
	 * @return mUserName
	 */
	public static String getmUserName() {
		return mUserName;
	}

	/**
	 * @param mToken
	 *            the mToken to set
	 */
	public static void setmToken(String mToken) {
		// Only the in-memory value changes here. Nothing is written back to mPreferences, so a
		// token set here is gone after a restart unless stored elsewhere.
		TouchDoxApplication.mToken = mToken;
	}

	/**
	 * @return mToken
	 */
	public static String getmToken() {
		return mToken;
	}

	/**
	 * @param isSubuser
	 *            the isSubuser to set
	 */
	public static void setSubuser(boolean isSubuser) {
		TouchDoxApplication.isSubuser = isSubuser;
	}

	/**
	 * @return the isSubuser
	 */
	public static boolean isSubuser() {
		return isSubuser;
	}

	/**
	 * @param mOriginalUsername
	 *            the mOriginalUsername to set
	 */
	public static void setmOriginalUsername(String mOriginalUsername) {
		TouchDoxApplication.mOriginalUsername = mOriginalUsername;
	}

	/**
	 * @return the mOriginalUsername
	 */
	public static String getmOriginalUsername() {
		return mOriginalUsername;
	}

	/**
	 * @param isTwoFactorEnable
	 *            the isTwoFactorEnable to set
	 */
	public static void setTwoFactorEnable(boolean isTwoFactorEnable) {
		TouchDoxApplication.isTwoFactorEnable = isTwoFactorEnable;
	}

	/**
	 * @return the isTwoFactorEnable
	 */
	public static boolean isTwoFactorEnable() {
		return isTwoFactorEnable;
	}

	/**
	 * @param isFirstTimeSignIn
	 *            the isFirstTimeSignIn to set
	 */
	public static void setFirstTimeSignIn(boolean isFirstTimeSignIn) {
		TouchDoxApplication.isFirstTimeSignIn = isFirstTimeSignIn;
	}

	/**
	 * @return the isFirstTimeSignIn
	 */
	public static boolean isFirstTimeSignIn() {
		return isFirstTimeSignIn;
	}

	/**
	 * @param uploadFromGallery
	 *            the uploadFromGallery to set
	 */
	public static void setUploadFromGallery(boolean uploadFromGallery) {
		TouchDoxApplication.uploadFromGallery = uploadFromGallery;
	}

	/**
	 * @return the uploadFromGallery
	 */
	public static boolean isUploadFromGallery() {
		return uploadFromGallery;
	}

	/**
	 * @param isLoggedIn
	 *            the isLoggedIn to set
	 */
	public static void setLoggedIn(boolean isLoggedIn) {
		TouchDoxApplication.isLoggedIn = isLoggedIn;
	}

	/**
	 * @return the isLoggedIn
	 */
	public static boolean isLoggedIn() {
		return isLoggedIn;
	}

	/**
	 * @param isSignUpFromAppGratis the isSignUpFromAppGratis to set
	 */
	public static void setSignUpFromAppGratis(boolean isSignUpFromAppGratis) {
		TouchDoxApplication.isSignUpFromAppGratis = isSignUpFromAppGratis;
	}

	/**
	 * @return the isSignUpFromAppGratis
	 */
	public static boolean isSignUpFromAppGratis() {
		return isSignUpFromAppGratis;
	}

	/**
	 * @param isOTPEnabled the isOTPEnabled to set
	 */
	public static void setOTPEnabled(boolean isOTPEnabled) {
		TouchDoxApplication.isOTPEnabled = isOTPEnabled;
	}

	/**
	 * @return the isOTPEnabled
	 */
	public static boolean isOTPEnabled() {
		return isOTPEnabled;
	}

	/**
	 * @param mAlternateEmailAddress the mAlternateEmailAddress to set
	 */
	public static void setmAlternateEmailAddress(String mAlternateEmailAddress) {
		TouchDoxApplication.mAlternateEmailAddress = mAlternateEmailAddress;
	}

	/**
	 * @return the mAlternateEmailAddress
	 */
	public static String getmAlternateEmailAddress() {
		return mAlternateEmailAddress;
	}

	/*
	 * State kept for tree W's screens, services and REST interceptor.
	 */
	private static boolean isUpload = false;
	private static boolean isToAttest = false;
	private static boolean isBusinessMode = false;
	private static boolean isHomeMode = false;
	private static ResponseDocumentsAndFolders mResponseDocumentsAndFolders = null;
	private static ArrayList<DocumentDto> mListDocumentDtos = new ArrayList<DocumentDto>();
	private static ContainerDto_ mContainerToFetchDoc = null;
	private static ArrayList<Uri> mypathsFromGallery = new ArrayList<Uri>();
	private static List<String> nomineePrimaryPersonUserName = new ArrayList<String>();
	private static long no_of_days;
	private static String planCategory;
	private static String planSubscriptionType;
	private static String mFirstName;
	private static String mLastName;
	private static String mPlanEndDate;
	private static String mPlanType;
	private static long mPrimaryAccountId;
	private static String mProfileImage;

	/**
	 * @return true while a multipart upload is being sent, so the interceptor keeps its body type
	 */
	public static boolean isUpload() {
		return isUpload;
	}

	public static void setIsUpload(boolean isUpload) {
		TouchDoxApplication.isUpload = isUpload;
	}

	public static boolean isToAttest() {
		return isToAttest;
	}

	public static boolean isBusinessMode() {
		return isBusinessMode;
	}

	public static void setIsBusinessMode(boolean isBusinessMode) {
		TouchDoxApplication.isBusinessMode = isBusinessMode;
	}

	public static boolean isHomeMode() {
		return isHomeMode;
	}

	public static void setIsHomeMode(boolean isHomeMode) {
		TouchDoxApplication.isHomeMode = isHomeMode;
	}

	public static ResponseDocumentsAndFolders getmResponseDocumentsAndFolders() {
		return mResponseDocumentsAndFolders;
	}

	public static void setmResponseDocumentsAndFolders(ResponseDocumentsAndFolders mResponseDocumentsAndFolders) {
		TouchDoxApplication.mResponseDocumentsAndFolders = mResponseDocumentsAndFolders;
	}

	/**
	 * @return the documents waiting for upload; never null
	 */
	public static ArrayList<DocumentDto> getmListDocumentDtos() {
		return mListDocumentDtos;
	}

	public static ContainerDto_ getmContainerToFetchDoc() {
		return mContainerToFetchDoc;
	}

	public static void setmContainerToFetchDoc(ContainerDto_ mContainerToFetchDoc) {
		TouchDoxApplication.mContainerToFetchDoc = mContainerToFetchDoc;
	}

	public static void setMypathsFromGallery(ArrayList<Uri> mypathsFromGallery) {
		TouchDoxApplication.mypathsFromGallery = mypathsFromGallery;
	}

	/**
	 * @return the user names of the people who made this user their nominee; never null
	 */
	public static List<String> getNomineePrimaryPersonUserName() {
		return nomineePrimaryPersonUserName;
	}

	public static void setNomineePrimaryPersonUserName(List<String> nomineePrimaryPersonUserName) {
		TouchDoxApplication.nomineePrimaryPersonUserName = nomineePrimaryPersonUserName;
	}

	public static void setNo_of_days(long no_of_days) {
		TouchDoxApplication.no_of_days = no_of_days;
	}

	public static void setPlanCategory(String planCategory) {
		TouchDoxApplication.planCategory = planCategory;
	}

	public static void setPlanSubscriptionType(String planSubscriptionType) {
		TouchDoxApplication.planSubscriptionType = planSubscriptionType;
	}

	public static void setmFirstName(String mFirstName) {
		TouchDoxApplication.mFirstName = mFirstName;
	}

	public static void setmLastName(String mLastName) {
		TouchDoxApplication.mLastName = mLastName;
	}

	public static void setmPlanEndDate(String mPlanEndDate) {
		TouchDoxApplication.mPlanEndDate = mPlanEndDate;
	}

	public static void setmPlanType(String mPlanType) {
		TouchDoxApplication.mPlanType = mPlanType;
	}

	public static void setmPrimaryAccountId(long mPrimaryAccountId) {
		TouchDoxApplication.mPrimaryAccountId = mPrimaryAccountId;
	}

	public static void setmProfileImage(String mProfileImage) {
		TouchDoxApplication.mProfileImage = mProfileImage;
	}

	/*
	 * Flags and selections that tree W's screens hand to each other.
	 */
	private static boolean isBusinessAdmin = false;
	private static boolean isFromAfterSignUp = false;
	private static boolean isFromDrawSignature = false;
	private static boolean isFromIntials = false;
	private static boolean isFromSearch = false;
	private static boolean isFromSign = false;
	private static boolean isFromUploadDialog = false;
	private static boolean isLoggedInAsMember = false;
	private static boolean isPingReceived = false;
	private static boolean planDownGradeStatus = false;
	private static boolean isSecuredPdf = false;
	private static boolean isToReplaceSecuredPdf = false;
	private static boolean usFromAlerttoPriview = false;
	private static boolean isFromExpiryScreen = false;
	private static boolean isReplaceDocument = false;
	private static boolean isSignatureMode = false;
	private static boolean isToPerformAddOperation = false;
	private static boolean isToShareMultiplePing = false;
	private static boolean uploadCode = false;
	private static String mOriginalFilePath;
	private static DocumentDto mDocumentDtoToReplace;
	private static DocumentDto mScanLaterDocumentDto;
	private static DocumentDto mSignedDocumentDto;
	private static DocumentDto mTagDocumentDto;
	private static DocumentDto mSelectedDocumentDto;
	private static String mSelectedUsersForShare;
	private static PingCommand mPingDocument;
	private static MixedDto mSelectedContainer;
	private static ArrayList<DocumentDto> mScanDocumentDtos = new ArrayList<DocumentDto>();
	private static ArrayList<DocumentDto> mSelectedDocToShare = new ArrayList<DocumentDto>();
	private static ArrayList<MixedDto> mListFolderDocumentsDtos = new ArrayList<MixedDto>();
	private static ArrayList<MixedDto> sharedoxUserName = new ArrayList<MixedDto>();

	public static boolean isBusinessAdmin() {
		return isBusinessAdmin;
	}

	public static boolean isFromAfterSignUp() {
		return isFromAfterSignUp;
	}

	public static void setIsFromAfterSignUp(boolean isFromAfterSignUp) {
		TouchDoxApplication.isFromAfterSignUp = isFromAfterSignUp;
	}

	/** Set while the tour is shown right after sign-up; the tour then offers the upload and home. */
	private static boolean isScreenAfterSignUp = false;
	private static MixedDto mMyIDsClipDto;

	public static boolean isIsScreenAfterSignUp() {
		return isScreenAfterSignUp;
	}

	public static void setIsScreenAfterSignUp(boolean isScreenAfterSignUp) {
		TouchDoxApplication.isScreenAfterSignUp = isScreenAfterSignUp;
	}

	public static void setmMyIDsClipDto(MixedDto myIDsClipDto) {
		TouchDoxApplication.mMyIDsClipDto = myIDsClipDto;
	}

	public static boolean isFromDrawSignature() {
		return isFromDrawSignature;
	}

	public static void setIsFromDrawSignature(boolean isFromDrawSignature) {
		TouchDoxApplication.isFromDrawSignature = isFromDrawSignature;
	}

	public static boolean isFromIntials() {
		return isFromIntials;
	}

	public static void setIsFromIntials(boolean isFromIntials) {
		TouchDoxApplication.isFromIntials = isFromIntials;
	}

	public static boolean isFromSearch() {
		return isFromSearch;
	}

	public static void setIsFromSearch(boolean isFromSearch) {
		TouchDoxApplication.isFromSearch = isFromSearch;
	}

	public static boolean isFromSign() {
		return isFromSign;
	}

	public static void setIsFromSign(boolean isFromSign) {
		TouchDoxApplication.isFromSign = isFromSign;
	}

	public static boolean isIsFromUploadDialog() {
		return isFromUploadDialog;
	}

	public static void setIsFromUploadDialog(boolean isFromUploadDialog) {
		TouchDoxApplication.isFromUploadDialog = isFromUploadDialog;
	}

	public static boolean isLoggedInAsMember() {
		return isLoggedInAsMember;
	}

	public static boolean isPingReceived() {
		return isPingReceived;
	}

	public static void setIsPingReceived(boolean isPingReceived) {
		TouchDoxApplication.isPingReceived = isPingReceived;
	}

	public static boolean isPlanDownGradeStatus() {
		return planDownGradeStatus;
	}

	public static void setPlanDownGradeStatus(boolean planDownGradeStatus) {
		TouchDoxApplication.planDownGradeStatus = planDownGradeStatus;
	}

	public static boolean isSecuredPdf() {
		return isSecuredPdf;
	}

	public static void setIsSecuredPdf(boolean isSecuredPdf) {
		TouchDoxApplication.isSecuredPdf = isSecuredPdf;
	}

	public static boolean isToReplaceSecuredPdf() {
		return isToReplaceSecuredPdf;
	}

	public static void setIsToReplaceSecuredPdf(boolean isToReplaceSecuredPdf) {
		TouchDoxApplication.isToReplaceSecuredPdf = isToReplaceSecuredPdf;
	}

	public static boolean isUsFromAlerttoPriview() {
		return usFromAlerttoPriview;
	}

	public static void setUsFromAlerttoPriview(boolean usFromAlerttoPriview) {
		TouchDoxApplication.usFromAlerttoPriview = usFromAlerttoPriview;
	}

	public static void setIsFromExpiryScreen(boolean isFromExpiryScreen) {
		TouchDoxApplication.isFromExpiryScreen = isFromExpiryScreen;
	}

	public static void setIsReplaceDocument(boolean isReplaceDocument) {
		TouchDoxApplication.isReplaceDocument = isReplaceDocument;
	}

	public static void setIsSignatureMode(boolean isSignatureMode) {
		TouchDoxApplication.isSignatureMode = isSignatureMode;
	}

	public static void setIsToPerformAddOperation(boolean isToPerformAddOperation) {
		TouchDoxApplication.isToPerformAddOperation = isToPerformAddOperation;
	}

	public static void setIsToShareMultiplePing(boolean isToShareMultiplePing) {
		TouchDoxApplication.isToShareMultiplePing = isToShareMultiplePing;
	}

	public static void setUploadCode(boolean uploadCode) {
		TouchDoxApplication.uploadCode = uploadCode;
	}

	public static void setOriginalFilePath(String mOriginalFilePath) {
		TouchDoxApplication.mOriginalFilePath = mOriginalFilePath;
	}

	public static void setmDocumentDtoToReplace(DocumentDto mDocumentDtoToReplace) {
		TouchDoxApplication.mDocumentDtoToReplace = mDocumentDtoToReplace;
	}

	public static void setmScanLaterDocumentDto(DocumentDto mScanLaterDocumentDto) {
		TouchDoxApplication.mScanLaterDocumentDto = mScanLaterDocumentDto;
	}

	public static void setmSignedDocumentDto(DocumentDto mSignedDocumentDto) {
		TouchDoxApplication.mSignedDocumentDto = mSignedDocumentDto;
	}

	public static DocumentDto getmTagDocumentDto() {
		return mTagDocumentDto;
	}

	public static void setmTagDocumentDto(DocumentDto mTagDocumentDto) {
		TouchDoxApplication.mTagDocumentDto = mTagDocumentDto;
	}

	public static DocumentDto getmSelectedDocumentDto() {
		return mSelectedDocumentDto;
	}

	public static void setmSelectedDocumentDto(DocumentDto mSelectedDocumentDto) {
		TouchDoxApplication.mSelectedDocumentDto = mSelectedDocumentDto;
	}

	public static String getmSelectedUsersForShare() {
		return mSelectedUsersForShare;
	}

	public static void setmSelectedUsersForShare(String mSelectedUsersForShare) {
		TouchDoxApplication.mSelectedUsersForShare = mSelectedUsersForShare;
	}

	public static PingCommand getmPingDocument() {
		return mPingDocument;
	}

	public static void setmPingDocument(PingCommand mPingDocument) {
		TouchDoxApplication.mPingDocument = mPingDocument;
	}

	public static MixedDto getmSelectedContainer() {
		return mSelectedContainer;
	}

	public static void setmSelectedContainer(MixedDto mSelectedContainer) {
		TouchDoxApplication.mSelectedContainer = mSelectedContainer;
	}

	public static ArrayList<DocumentDto> getmScanDocumentDtos() {
		return mScanDocumentDtos;
	}

	public static ArrayList<DocumentDto> getmSelectedDocToShare() {
		return mSelectedDocToShare;
	}

	public static ArrayList<MixedDto> getmListFolderDocumentsDtos() {
		return mListFolderDocumentsDtos;
	}

	public static ArrayList<MixedDto> getSharedoxUserName() {
		return sharedoxUserName;
	}

}
