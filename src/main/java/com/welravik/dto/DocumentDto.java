/*
 * Holds one document record as it moves between a JSON service, Jackson and Android parcels.
 * Jackson fills the fields through the annotated setters, keeps unrecognised keys in a side map,
 * and writes properties back in the order fixed on the class. The thumbnail setter instead turns
 * its string into a Bitmap, either by Base64 decoding or by reading a local file, depending on the
 * data manager's online flag at the moment it is called. writeToParcel and the Parcel constructor
 * carry a subset of the fields and must stay in the same order. Identity rests on
 * getValidObjectId, which picks id or documentId, and equals and hashCode both follow it.
 */
package com.welravik.dto;

import com.lansatra.touchdox.dto.Clip;
import com.lansatra.touchdox.dto.MixedDto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.touchdox.util.PSCONST;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Jackson writes the listed properties first, in this order, and any unlisted ones such as
 * clipName, tagName and thumbNail after them. NON_DEFAULT inclusion leaves out properties still at
 * the value a fresh instance would hold, so zero ids, false flags, null strings and empty lists
 * are not emitted. ignoreUnknown stops unknown keys from failing deserialisation, and the
 * any-setter further down still captures them.
 */
@JsonPropertyOrder({"name","id","coordinateId","commonRoomId","coordinateName","physicalDocumentId","folderId","securityLevel","dateModified",
	"dateCreated","password","userName","physicalDocumentUid","documentType",
	"canRead","canWrite","canUpload","tagMobileRemainder","fileName",
	"solrDocumentId","score","virtualPath","documentId","secure","tags",
	"clips","unCategorizedBinId","documentSize","physicalLocation1","physicalLocation2","physicalDescriptor",
	"checkoutDate","checkinDate","checkoutDescription","status","isFavourite","canDelete","actionType","privateFolderCodeEnable","isScanLater", "hashValue","businessDocumentId",
	"uploadStatus","sharingStatus","recipientNames","noteCount","clipDtos"})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocumentDto implements MixedDto, Parcelable {
	
	@JsonProperty("name")
	private String name;
	
	// Primary identity. getValidObjectId uses it only when it is above zero and otherwise falls
	// back to documentId.
	@JsonProperty("id")
	private long id;
	
	@JsonProperty("coordinateId")
	private long coordinateId;
	
	@JsonProperty("commonRoomId")
	private long commonRoomId;
	
	@JsonProperty("actionType")
	private String actionType;
	
	/**
	 * to select the tag and clip name
	 */
	@JsonProperty("clipName")
	private String clipName;
	
	@JsonProperty("tagName")
	private String tagName;
	
	@JsonProperty("coordinateName")
	private String coordinateName;
	
	@JsonProperty("physicalDocumentId")
	private long physicalDocumentId;
	
	// One of two container ids. getValidContainerId returns this only when unCategorizedBinId is
	// 0.
	@JsonProperty("folderId")
	private long folderId;
	
	@JsonProperty("securityLevel")
	private String securityLevel;
	
	@JsonProperty("dateCreated")
	private String dateCreated;

	@JsonProperty("dateModified")
	private String dateModified;

	@JsonProperty("password")
	private String password;
	
	@JsonProperty("userName")
	private String userName;
	
	@JsonProperty("physicalDocumentUid")
	private String physicalDocumentUid;
	
	@JsonProperty("documentType")
	private String documentType;
	
	@JsonProperty("canRead")
	private boolean canRead;
	
	@JsonProperty("canWrite")
	private boolean canWrite;
	
	@JsonProperty("canUpload")
	private boolean canUpload;
	
	@JsonProperty("tagMobileRemainder")
	private boolean tagMobileRemainder;
	
	@JsonProperty("fileName")
	private String fileName ;
	
	@JsonProperty("solrDocumentId")
	private long solrDocumentId;
	
	@JsonProperty("score")
	private long score;
	
	@JsonProperty("virtualPath")
	private String virtualPath;
	
	// Fallback identity, used by getValidObjectId, equals and hashCode whenever id is 0 or
	// negative.
	@JsonProperty("documentId")
	private long documentId;
	
	@JsonProperty("secure")
	private boolean secure;
	
	// Starts as an empty list, so getTags on a fresh instance is non-null, but setTags and the
	// Parcel constructor replace the list instance.
	@JsonProperty("tags")
	private List<Tag> tags = new ArrayList<Tag>();
	
	@JsonProperty("clips")
	private List<Clip> clips = new ArrayList<Clip>();
	
	// Not written to the parcel, so it comes back as a new empty list after a parcel round trip.
	@JsonProperty("clipDtos")
	private List<ListDto> clipDtos = new ArrayList<ListDto>();
	
	
	// Takes priority over folderId in getValidContainerId whenever it is non-zero.
	@JsonProperty("unCategorizedBinId")
	private long unCategorizedBinId;
	
	@JsonProperty("documentSize")
	private long documentSize;
	
	
	@JsonProperty("physicalLocation1")
	private String physicalLocation1;
	
	@JsonProperty("physicalLocation2")
	private String physicalLocation2;
	
	@JsonProperty("physicalDescriptor")
	private String physicalDescriptor;
	
	@JsonProperty("checkoutDate")
	private String checkoutDate;
	
	@JsonProperty("checkinDate")
	private String checkinDate;
	
	@JsonProperty("checkoutDescription")
	private String checkoutDescription;
	
	@JsonProperty("status")
	private String status;
	
	/**
	 * is document set as favourite or not
	 */
	@JsonProperty("isFavourite")
	private boolean isFavourite;
	
	@JsonProperty("noteCount")
	private long noteCount;
	
	// The explicit property keeps the JSON key as isScanLater, because bean naming on
	// isScanLater()/setScanLater() would otherwise yield scanLater.
	@JsonProperty("isScanLater")
	private boolean isScanLater;
	
	@JsonProperty("hashValue")
	private String hashValue;
	
	@JsonProperty("businessDocumentId")
	private long businessDocumentId;
	
	@JsonProperty("uploadStatus")
	private long uploadStatus;
	
	@JsonProperty("sharingStatus")
	private String sharingStatus;
	
	@JsonProperty("recipientNames")
	private String recipientNames;
	
	/**
	 *  thumb nail Data of the doc
	 */
	@JsonProperty("thumbNail")
	private Bitmap thumbNail;
	
	@JsonProperty("canDelete")
	private boolean canDelete;
	

	// Receives every JSON key that matches no declared property through setAdditionalProperties.
	// Jackson writes the same map back out as top-level keys.
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	
	
	/*
	 * Parcel part
	 */
	@JsonIgnore
	public static final Parcelable.Creator<DocumentDto> CREATOR = new Parcelable.Creator<DocumentDto>() {
		// Required by the Parcelable contract so Android can allocate typed arrays of documents.
		public DocumentDto[] newArray(int size) {
			return new DocumentDto[size];
		}

		// Delegates to the Parcel constructor, which reads fields in the order writeToParcel wrote
		// them.
		public DocumentDto createFromParcel(Parcel in) {
			return new DocumentDto(in);
		}
	};

	// Reads the parcel strictly in the order writeToParcel writes it. Inserting, removing or
	// reordering a read here without the matching write shifts every later value onto the wrong
	// field. Fields not read here, such as password, dateCreated, commonRoomId, clipDtos,
	// isFavourite and canDelete, keep their declared defaults.
	@JsonIgnore
	public DocumentDto(Parcel in) {
		setName(in.readString());
		setId(in.readLong());
		setCoordinateId(in.readLong());
		setPhysicalDocumentId(in.readLong());
		setFolderId(in.readLong());
		setSecurityLevel(in.readString());
		setUserName(in.readString());
		setPhysicalDocumentUid(in.readString());
		setDocumentType(in.readString());
		// Flags travel as one byte each: 1 reads back as true and any other byte as false.
		setCanRead(in.readByte() == 1);
		setCanWrite(in.readByte() == 1);
		setCanUpload(in.readByte() == 1);
		setTagMobileRemainder(in.readByte() == 1);
		setFileName(in.readString());
		setSolrDocumentId(in.readLong());
		setScore(in.readLong());
		setPhysicalLocation1(in.readString());
		setPhysicalLocation2(in.readString());
		setPhysicalDescriptor(in.readString());
		setVirtualPath(in.readString());
		setSharingStatus(in.readString());
		setDocumentId(in.readLong());
		setSecure(in.readByte() == 1);
		// Tags and clips are rebuilt element by element with each type's CREATOR, matching the
		// writeTypedList calls in writeToParcel.
		setTags(in.createTypedArrayList(Tag.CREATOR));
		setClips(in.createTypedArrayList(Clip.CREATOR));
		setDocumentSize(in.readLong());
		setCheckoutDate(in.readString());
		setCheckinDate(in.readString());
		setCheckoutDescription(in.readString());
		setStatus(in.readString());
		setHashValue(in.readString());
		setRecipientNames(in.readString());
		setBusinessDocumentId(in.readLong());
		setUploadStatus(in.readLong());
	}

	
	// The argument is ignored. Both this and the no-arg constructor leave every field at its
	// declared default, which Jackson relies on to create an instance before calling the setters.
	public DocumentDto(String country){};
	public DocumentDto(){};
	
	// Two documents are equal when their effective ids match, for example id 0 with documentId 17
	// against id 17. Otherwise it falls back to Object identity.
	@JsonIgnore
	public boolean equals(Object object){
		// Two documents whose id and documentId are both 0 have effective id 0 and therefore
		// compare equal.
		if (object instanceof DocumentDto && getValidObjectId()==((DocumentDto)object).getValidObjectId()) {
			return true;
		}
		return super.equals(object);
	};

	// Hash follows the effective id, so documents that compare equal share a hash.
	@JsonIgnore
	@Override
	public int hashCode(){
		// Folds the 64-bit id into an int by XOR-ing its high and low halves. For example, 17
		// stays 17, and ids below 2^32 hash to their own low 32 bits.
		long validId = getValidObjectId();
		return (int) (validId ^ (validId >>> 32));
	}

	

	/**
	 * @return the clipDtos
	 */
	@JsonProperty("clipDtos")
	public List<ListDto> getClipDtos() {
		return clipDtos;
	}

	/**
	 * @param clipDtos the clipDtos to set
	 */
	@JsonProperty("clipDtos")
	public void setClipDtos(List<ListDto> clipDtos) {
		this.clipDtos = clipDtos;
	}

	/**
	 * @return the noteCount
	 */
	@JsonProperty("noteCount")
	public long getNoteCount() {
		return noteCount;
	}

	/**
	 * @param noteCount the noteCount to set
	 */
	@JsonProperty("noteCount")
	public void setNoteCount(long noteCount) {
		this.noteCount = noteCount;
	}


	/**
	 * upload status for document
	 * 
	 * @return the uploadStatus
	 */
	@JsonProperty("uploadStatus")
	public long getUploadStatus() {
		return uploadStatus;
	}

	/**
	 * @param uploadStatus
	 *            the uploadStatus to set
	 */
	@JsonProperty("uploadStatus")
	public void setUploadStatus(long uploadStatus) {
		this.uploadStatus = uploadStatus;
	}
	
	/**
	 * share status for the document
	 */
	@JsonProperty("sharingStatus")
	public void setSharingStatus(String sharingStatus){
		this.sharingStatus=sharingStatus;
	}
	
	@JsonProperty("sharingStatus")
	public String getSharingStatus(){
		return sharingStatus;
	}
	
	
	/**
	 * incoming/outgoing mail business doc id
	 * @return the businessDocId
	 */
	@JsonProperty("businessDocumentId")
	public long getBusinessDocumentId() {
		return businessDocumentId;
	}
	
	/**
	 * incoming/outgoing mail business doc id
	 * @param businessDocId the businessDocId to set
	 */
	@JsonProperty("businessDocumentId")
	public void setBusinessDocumentId(long businessDocId) {
		this.businessDocumentId = businessDocId;
	}


	/**
	 * @return the recipientName
	 */
	@JsonProperty("recipientNames")
	public String getRecipientNames() {
		return recipientNames;
	}

	/**
	 * @param recipientName the recipientName to set
	 */
	@JsonProperty("recipientNames")
	public void setRecipientNames(String recipientName) {
		this.recipientNames = recipientName;
	}


	@JsonProperty("hashValue")
	public void setHashValue(String hashValue){
		this.hashValue=hashValue;
	}
	
	@JsonProperty("hashValue")
	public String getHashValue(){
		return hashValue;
	}
	
	// The explicit name keeps the isScanLater key for both the getter and setScanLater.
	@JsonProperty("isScanLater")
	public boolean isScanLater() {
		return isScanLater;
	}

	@JsonProperty("isScanLater")
	public void setScanLater(boolean isScanLater) {
		this.isScanLater = isScanLater;
	}


	/**
	 * @return the clipName
	 */
	@JsonProperty("clipName")
	public String getClipName() {
		return clipName;
	}

	/**
	 * @param clipName the clipName to set
	 */
	@JsonProperty("clipName")
	public void setClipName(String clipName) {
		this.clipName = clipName;
	}

	/**
	 * @return the tagName
	 */
	@JsonProperty("tagName")
	public String getTagName() {
		return tagName;
	}

	/**
	 * @param tagName the tagName to set
	 */
	@JsonProperty("tagName")
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	@JsonProperty("actionType")
	public void setActionType(String actionType){
		this.actionType=actionType;
	}
	
	@JsonProperty("actionType")
	public String getActionType(){
		return actionType;
	}
	
	/**
	 * @return the name
	 */
	@JsonProperty("name")
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	@JsonProperty("name")
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the id
	 */
	@JsonProperty("id")
	public long getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	@JsonProperty("id")
	public void setId(long id) {
		this.id = id;
	}

	
	@JsonProperty("coordinateId")
	public void setCoordinateId(long coordinateId){
		this.coordinateId=coordinateId;
	}
	
	@JsonProperty("coordinateId")
	public long getCoordinateId(){
		return coordinateId;
	}
	
	@JsonProperty("commonRoomId")
	public long getCommonRoomId() {
		return commonRoomId;
	}

	// Stores the argument in commonRoomId. The coordinateId field is left untouched, whatever the
	// parameter is called.
	@JsonProperty("commonRoomId")
	public void setCommonRoomId(long coordinateId) {
		this.commonRoomId = coordinateId;
	}
	
	@JsonProperty("coordinateName")
	public void setCoordinateName(String coordinateName){
		this.coordinateName=coordinateName;
	}
	
	@JsonProperty("coordinateName")
	public String getCoordinateName(){
		return coordinateName;
	}
	
	
	
	/**
	 * @return the physicalDocumentId
	 */
	@JsonProperty("physicalDocumentId")
	public long getPhysicalDocumentId() {
		return physicalDocumentId;
	}

	/**
	 * @param physicalDocumentId the physicalDocumentId to set
	 */
	@JsonProperty("physicalDocumentId")
	public void setPhysicalDocumentId(long physicalDocumentId) {
		this.physicalDocumentId = physicalDocumentId;
	}

	/**
	 * @return the folderId
	 */
	@JsonProperty("folderId")
	public long getFolderId() {
		return folderId;
	}

	/**
	 * @param folderId the folderId to set
	 */
	@JsonProperty("folderId")
	public void setFolderId(long folderId) {
		this.folderId = folderId;
	}

	/**
	 * @return the securityLevel
	 */
	@JsonProperty("securityLevel")
	public String getSecurityLevel() {
		return securityLevel;
	}

	/**
	 * @param securityLevel the securityLevel to set
	 */
	@JsonProperty("securityLevel")
	public void setSecurityLevel(String securityLevel) {
		this.securityLevel = securityLevel;
	}

	/**
	 * @return the dateCreated
	 */
	@JsonProperty("dateCreated")
	public String getDateCreated() {
		return dateCreated;
	}

	/**
	 * @param dateCreated the dateCreated to set
	 */
	@JsonProperty("dateCreated")
	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}

	@JsonProperty("dateModified")
	public String getDateModified() {
		return dateModified;
	}

	@JsonProperty("dateModified")
	public void setDateModified(String dateModified) {
		this.dateModified = dateModified;
	}

	/**
	 * @return the password
	 */
	@JsonProperty("password")
	public String getPassword() {
		return password;
	}

	/**
	 * @param password the password to set
	 */
	@JsonProperty("password")
	public void setPassword(String password) {
		this.password = password;
	}

	@JsonProperty("userName")
	public String getUserName() {
		return userName;
	}
	@JsonProperty("userName")
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	/**
	 * @return the physicalDocumentUid
	 */
	@JsonProperty("physicalDocumentUid")
	public String getPhysicalDocumentUid() {
		return physicalDocumentUid;
	}

	/**
	 * @param physicalDocumentUid the physicalDocumentUid to set
	 */
	@JsonProperty("physicalDocumentUid")
	public void setPhysicalDocumentUid(String physicalDocumentUid) {
		this.physicalDocumentUid = physicalDocumentUid;
	}

	/**
	 * @return the documentType
	 */
	@JsonProperty("documentType")
	public String getDocumentType() {
		return documentType;
	}

	/**
	 * @param documentType the documentType to set
	 */
	@JsonProperty("documentType")
	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}

	/**
	 * @return the canRead
	 */
	@JsonProperty("canRead")
	public boolean isCanRead() {
		return canRead;
	}

	/**
	 * @param canRead the canRead to set
	 */
	@JsonProperty("canRead")
	public void setCanRead(boolean canRead) {
		this.canRead = canRead;
	}

	/**
	 * @return the canWrite
	 */
	@JsonProperty("canWrite")
	public boolean isCanWrite() {
		return canWrite;
	}

	/**
	 * @param canWrite the canWrite to set
	 */
	@JsonProperty("canWrite")
	public void setCanWrite(boolean canWrite) {
		this.canWrite = canWrite;
	}

	/**
	 * @return the canUpload
	 */
	@JsonProperty("canUpload")
	public boolean isCanUpload() {
		return canUpload;
	}

	/**
	 * @param canUpload the canUpload to set
	 */
	@JsonProperty("canUpload")
	public void setCanUpload(boolean canUpload) {
		this.canUpload = canUpload;
	}

	/**
	 * @return the tagMobileRemainder
	 */
	@JsonProperty("tagMobileRemainder")
	public boolean isTagMobileRemainder() {
		return tagMobileRemainder;
	}

	/**
	 * @param tagMobileRemainder the tagMobileRemainder to set
	 */
	@JsonProperty("tagMobileRemainder")
	public void setTagMobileRemainder(boolean tagMobileRemainder) {
		this.tagMobileRemainder = tagMobileRemainder;
	}
	/**
	 * @return the fileName
	 */
	@JsonProperty("fileName")
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName the fileName to set
	 */
	@JsonProperty("fileName")
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return the solrDocumentId
	 */
	@JsonProperty("solrDocumentId")
	public long getSolrDocumentId() {
		return solrDocumentId;
	}

	/**
	 * @param solrDocumentId the solrDocumentId to set
	 */
	@JsonProperty("solrDocumentId")
	public void setSolrDocumentId(long solrDocumentId) {
		this.solrDocumentId = solrDocumentId;
	}

	/**
	 * @return the score
	 */
	@JsonProperty("score")
	public long getScore() {
		return score;
	}

	/**
	 * @param score the score to set
	 */
	@JsonProperty("score")
	public void setScore(long score) {
		this.score = score;
	}

	/**
	 * @return the virtualPath
	 */
	@JsonProperty("virtualPath")
	public String getVirtualPath() {
		return virtualPath;
	}

	/**
	 * @param virtualPath the virtualPath to set
	 */
	@JsonProperty("virtualPath")
	public void setVirtualPath(String virtualPath) {
		this.virtualPath = virtualPath;
	}

	/**
	 * @return the documentId
	 */
	@JsonProperty("documentId")
	public long getDocumentId() {
		return documentId;
	}

	/**
	 * @param documentId the documentId to set
	 */
	@JsonProperty("documentId")
	public void setDocumentId(long documentId) {
		this.documentId = documentId;
	}

	/**
	 * @return the secure
	 */
	@JsonProperty("secure")
	public boolean isSecure() {
		return secure;
	}

	/**
	 * @param secure the secure to set
	 */
	@JsonProperty("secure")
	public void setSecure(boolean secure) {
		this.secure = secure;
	}

	/**
	 * @return the tags
	 */
	@JsonProperty("tags")
	public List<Tag> getTags() {
		return tags;
	}

	/**
	 * @param tags the tags to set
	 */
	@JsonProperty("tags")
	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}

	/**
	 * @return the clips
	 */
	@JsonProperty("clips")
	public List<Clip> getClips() {
		return clips;
	}

	/**
	 * @param clips the clips to set
	 */
	@JsonProperty("clips")
	public void setClips(List<Clip> clips) {
		this.clips = clips;
	}

	/**
	 * @return the unCategorizedBinId
	 */
	@JsonProperty("unCategorizedBinId")
	public long getUnCategorizedBinId() {
		return unCategorizedBinId;
	}

	/**
	 * @param unCategorizedBinId the unCategorizedBinId to set
	 */
	@JsonProperty("unCategorizedBinId")
	public void setUnCategorizedBinId(long unCategorizedBinId) {
		this.unCategorizedBinId = unCategorizedBinId;
	}

	/**
	 * @return the documentSize
	 */
	@JsonProperty("documentSize")
	public long getDocumentSize() {
		return documentSize;
	}

	/**
	 * @param documentSize the documentSize to set
	 */
	@JsonProperty("documentSize")
	public void setDocumentSize(long documentSize) {
		this.documentSize = documentSize;
	}

	/**
	 * @return the physicalLocation1
	 */
	@JsonProperty("physicalLocation1")
	public String getPhysicalLocation1() {
		return physicalLocation1;
	}

	/**
	 * @param physicalLocation1 the physicalLocation1 to set
	 */
	@JsonProperty("physicalLocation1")
	public void setPhysicalLocation1(String physicalLocation1) {
		this.physicalLocation1 = physicalLocation1;
	}

	/**
	 * @return the physicalLocation2
	 */
	@JsonProperty("physicalLocation2")
	public String getPhysicalLocation2() {
		return physicalLocation2;
	}

	/**
	 * @param physicalLocation2 the physicalLocation2 to set
	 */
	@JsonProperty("physicalLocation2")
	public void setPhysicalLocation2(String physicalLocation2) {
		this.physicalLocation2 = physicalLocation2;
	}

	/**
	 * @return the physicalDescriptor
	 */
	@JsonProperty("physicalDescriptor")
	public String getPhysicalDescriptor() {
		return physicalDescriptor;
	}

	/**
	 * @param physicalDescriptor the physicalDescriptor to set
	 */
	@JsonProperty("physicalDescriptor")
	public void setPhysicalDescriptor(String physicalDescriptor) {
		this.physicalDescriptor = physicalDescriptor;
	}

	
	@JsonProperty("checkoutDate")
	public String getCheckoutDate() {
		return checkoutDate;
	}

	@JsonProperty("checkoutDate")
	public void setCheckoutDate(String checkoutDate) {
		this.checkoutDate = checkoutDate;
	}

	@JsonProperty("checkinDate")
	public String getCheckinDate() {
		return checkinDate;
	}

	@JsonProperty("checkinDate")
	public void setCheckinDate(String checkinDate) {
		this.checkinDate = checkinDate;
	}

	@JsonProperty("checkoutDescription")
	public String getCheckoutDescription() {
		return checkoutDescription;
	}

	@JsonProperty("checkoutDescription")
	public void setCheckoutDescription(String checkoutDescription) {
		this.checkoutDescription = checkoutDescription;
	}

	
	@JsonProperty("status")
	public String getStatus(){
		return status;
	}
	
	@JsonProperty("status")
	public void setStatus(String status) {
		this.status = status;
	}
	
	// The explicit property keeps the JSON key isFavourite for both setFavourite and the
	// isFavourite() getter.
	@JsonProperty("isFavourite")
	public void setFavourite(boolean isFavourite){
		this.isFavourite=isFavourite;
	}
	
	@JsonProperty("isFavourite")
	public boolean isFavourite(){
		return isFavourite;
	}
	
	// Takes a string but stores a Bitmap. In online mode the string is Base64 image data. In
	// offline mode it is a file name under the thumbnail folder of the app's root directory. Each
	// call re-reads the online flag, so the same JSON can yield different behaviour depending on
	// the mode when deserialisation runs.
	@JsonProperty("thumbNail")
	public void setThumbNail(String thumbImageData) {
		if (AdxDataManagerFactory.isOnline_mode()) {
			// A null or empty string clears the thumbnail instead of decoding.
			if (thumbImageData!=null && thumbImageData.length()>0) {
				// Decoded with the NO_PADDING flag. BitmapFactory returns null when the bytes are
				// not a decodable image, which also leaves thumbNail null.
				byte[] decodedString=Base64.decode(thumbImageData, Base64.NO_PADDING);
				this.thumbNail=BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
			}else{
				this.thumbNail=null;
			}
		} else {
			// offline mode, read the thumbnail from the local thumbnail folder
			try {
				// The path is built by joining the root directory, the thumbnail folder name and
				// the argument with slashes.
				FileInputStream fileInputStream = new FileInputStream(new File(
						PSCONST.ROOT_DIR + "/"
								+ SDFolderNames.THUM_NAIL + "/" + thumbImageData));
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];

				// Copies the file in 1024-byte chunks until read returns -1 at end of stream, so
				// the whole image is held in memory before decoding.
				for (int readNum; (readNum = fileInputStream.read(buffer)) != -1;) {
					bos.write(buffer, 0, readNum);

				}
				byte[] decodedString = bos.toByteArray();

				this.thumbNail = BitmapFactory.decodeByteArray(decodedString, 0,
						decodedString.length);
				fileInputStream.close();

			} catch (Exception e) {
				// Any failure, such as a missing file, is printed and swallowed, leaving thumbNail
				// at whatever value it held before this call.
				e.printStackTrace();
			}

		}

	}

	@JsonProperty("thumbNail")
	public Bitmap getThumbNail(){
		return thumbNail;
	}
	
	@JsonProperty("canDelete")
	public void setCanDelete(boolean canDelete){
		this.canDelete=canDelete;
	}
	
	@JsonProperty("canDelete")
	public boolean isCanDelete(){
		return canDelete;
	}
	

	
	// Jackson emits each entry of this map as a top-level property alongside the declared ones.
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	// Called once per unrecognised JSON key. A repeated key overwrites the earlier value in the
	// map.
	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}
	
	// Picks the container holding the document: unCategorizedBinId when it is non-zero, otherwise
	// folderId. For example, bin 0 with folder 42 gives 42, and bin 5 with folder 42 gives 5. The
	// result is 0 when both are 0.
	@JsonIgnore
	public long getValidContainerId(){
		if (unCategorizedBinId==0) {
			if (folderId==0) {
				return 0;
			}
			return folderId;
		}
		return unCategorizedBinId;
	}
	


	// Returns name when it is non-null and non-empty, otherwise fileName, which may itself be
	// null.
	@JsonIgnore
	@Override
	public String getNotNullName() {
		return (getName()!=null && getName().length()>0)?getName():getFileName();
	}


	// Chooses id when it is positive, otherwise documentId. For example, id 0 with documentId 17
	// gives 17, and id -3 with documentId 17 also gives 17.
	@JsonIgnore
	@Override
	public long getValidObjectId() {
		return getId()>0?getId():getDocumentId();
	}
	
	// Formats a byte count in 1024-based units with at most one decimal place and grouping commas.
	// Zero or negative sizes give N/A. For example, 1536 gives 1.5 KB and 500 gives 500 byte.
	public static String getDocSize(long documentSize) {
		if (documentSize <= 0)
			return "N/A";
		String[] units = new String[] { "byte", "KB", "MB", "GB", "TB" };
		// The unit index is the floor of log base 1024 of the size. For 1536,
		// log10(1536)/log10(1024) is about 1.06, which truncates to 1, so 1536/1024 = 1.5 is shown
		// in KB.
		int digitGroups = (int) (Math.log10(documentSize) / Math.log10(1024));
		return new DecimalFormat("#,##0.#").format(documentSize / Math.pow(1024, digitGroups)) + " " + units[digitGroups];

	}
	
	// Returns 0, declaring that the parcel carries no file descriptors.
	@JsonIgnore
	@Override
	public int describeContents() {
		return 0;
	}

	// Defines the parcel layout that the Parcel constructor reads back. Keep both sides in the
	// same order and with the same types. Strings, longs and one-byte flags are written in
	// sequence. Fields absent here do not survive passing the document between components by
	// parcel.
	@JsonIgnore
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getName());
		dest.writeLong(getId());
		dest.writeLong(getCoordinateId());
		dest.writeLong(getPhysicalDocumentId());
		dest.writeLong(getFolderId());
		dest.writeString(getSecurityLevel());
		dest.writeString(getUserName());
		dest.writeString(getPhysicalDocumentUid());
		dest.writeString(getDocumentType());
		// Each flag is encoded as a single byte, 1 or 0, which the constructor tests with == 1.
		dest.writeByte((byte) (isCanRead() ? 1 : 0));
		dest.writeByte((byte) (isCanWrite() ? 1 : 0));
		dest.writeByte((byte) (isCanUpload() ? 1 : 0));
		dest.writeByte((byte) (isTagMobileRemainder() ? 1 : 0));
		dest.writeString(getFileName());
		dest.writeLong(getSolrDocumentId());
		dest.writeLong(getScore());
		dest.writeString(getPhysicalLocation1());
		dest.writeString(getPhysicalLocation2());
		dest.writeString(getPhysicalDescriptor());
		dest.writeString(getVirtualPath());
		dest.writeString(getSharingStatus());
		dest.writeLong(getDocumentId());
		dest.writeByte((byte) (isSecure() ? 1 : 0));
		// Writes each tag and clip through its own writeToParcel, paired with createTypedArrayList
		// and the element CREATOR on the reading side.
		dest.writeTypedList(getTags());
		dest.writeTypedList(getClips());
		dest.writeLong(getDocumentSize());
		dest.writeString(getCheckoutDate());
		dest.writeString(getCheckinDate());
		dest.writeString(getCheckoutDescription());
		dest.writeString(getStatus());
		dest.writeString(getHashValue());
		dest.writeString(getRecipientNames());
		dest.writeLong(getBusinessDocumentId());
		dest.writeLong(getUploadStatus());
	}

	

}
