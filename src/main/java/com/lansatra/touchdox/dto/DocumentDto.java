/*
 * Carries one document's metadata in two forms. As JSON it is bound through codehaus Jackson
 * annotations on the fields and accessors; as an Android parcel it goes through CREATOR, the
 * Parcel constructor and writeToParcel. The Parcel constructor must read values in exactly the
 * order and types that writeToParcel writes them. Only some fields travel that way, so
 * commonRoomId, coordinateName, dateModified, password, unCategorizedBinId, isFavourite,
 * canDelete, thumbNail, clipName, tagName, isScanLater, actionType and the extra JSON properties
 * come back at their defaults after a parcel round trip. Equality rests on getValidObjectId.
 */
package com.lansatra.touchdox.dto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.touchdox.util.PSCONST;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The property order fixes the key order in serialised JSON, and unknown keys don't fail
 * deserialisation. With NON_DEFAULT, properties whose values equal those of a freshly constructed
 * instance, such as zero ids, false flags and null strings, are left out of the output.
 */
@JsonPropertyOrder({
	"name",
	"id",
	"coordinateId",
	"commonRoomId",
	"coordinateName",
	"physicalDocumentId",
	"folderId",
	"securityLevel",
	"dateModified",
	"password",
	"userName",
	"physicalDocumentUid",
	"documentType",
	"canRead",
	"canWrite",
	"canUpload",
	"tagMobileRemainder",
	"fileName",
	"solrDocumentId",
	"score",
	"virtualPath",
	"documentId",
	"secure",
	"tags",
	"clips",
	"unCategorizedBinId",
	"documentSize",
	"physicalLocation1",
	"physicalLocation2",
	"physicalDescriptor",
	"checkoutDate",
	"checkinDate",
	"checkoutDescription",
	"status",
	"isFavourite",
	"canDelete",
	"actionType",
	"privateFolderCodeEnable",
	"isScanLater",
	"hashValue"
})
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include=JsonSerialize.Inclusion.NON_DEFAULT)
public class DocumentDto  implements MixedDto, Parcelable{
	
	@JsonProperty("name")
	private String name;
	
	// Preferred identifier when positive; getValidObjectId falls back to documentId otherwise.
	@JsonProperty("id")
	private long id;
	
	@JsonProperty("coordinateId")
	private long coordinateId;
	
	@JsonProperty("commonRoomId")
	private long commonRoomId;
	
	@JsonProperty("coordinateName")
	private String coordinateName;
	
	@JsonProperty("physicalDocumentId")
	private long physicalDocumentId;
	
	@JsonProperty("folderId")
	private long folderId;
	
	@JsonProperty("securityLevel")
	private String securityLevel;
	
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
    private String fileName;
	
	@JsonProperty("solrDocumentId")
    private long solrDocumentId;
	
	@JsonProperty("score")
    private long score;
	
	@JsonProperty("virtualPath")
    private String virtualPath;
	
	@JsonProperty("documentId")
    private long documentId;
	
	@JsonProperty("secure")
    private boolean secure;
	
	// Starts as an empty list so getTags is non-null on a new instance, though setTags or an
	// unparcelled null list can still make it null.
	@JsonProperty("tags")
    private List<Tag> tags = new ArrayList<Tag>();
	
	@JsonProperty("clips")
    private List<Clip> clips = new ArrayList<Clip>();
	
	// Zero means no bin, in which case getValidContainerId looks at folderId instead.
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
	
	@JsonProperty("isFavourite")
    private boolean isFavourite;
	
	@JsonProperty("canDelete")
    private boolean canDelete;
	
	// Held as a decoded Bitmap, although JSON supplies it as a string that setThumbNail converts.
	@JsonProperty("thumbNail")
	private Bitmap thumbNail;
	
	@JsonProperty("clipName")
	private String clipName;
	
	@JsonProperty("tagName")
	private String tagName;
	
	@JsonProperty("isScanLater")
	private boolean isScanLater;
	
	@JsonProperty("hashValue")
	private String hashValue;
	
	@JsonProperty("actionType")
    private String actionType;
	
	   // Android rebuilds instances from a parcel through this public static field, and
	   // @JsonIgnore keeps it out of JSON binding.
	   @JsonIgnore
	   public static final Creator<DocumentDto> CREATOR=new Creator<DocumentDto>() {

		  
		@Override
		public DocumentDto[] newArray(int size) {
			return new DocumentDto[size];
		}

		@Override
		public DocumentDto createFromParcel(Parcel source) {
			return new DocumentDto(source);
		}
	};
	
	@JsonIgnore
	@Override
	 public int describeContents() {
		// Zero signals that the parcelled data contains no file descriptors.
		return 0;
	}
	
	public DocumentDto(){
	}
	
	// The argument is ignored, so this yields the same empty instance as the no-argument
	// constructor.
	public DocumentDto(String string){
	}
	
	@JsonIgnore
	public DocumentDto(Parcel source){
		
		// Reads back in the exact sequence writeToParcel wrote. Adding, removing or reordering a
		// read without the matching write shifts every later value and corrupts the object.
		this.setName(source.readString());
		this.setId(source.readLong());
		this.setCoordinateId(source.readLong());
		this.setPhysicalDocumentId(source.readLong());
		this.setFolderId(source.readLong());
		this.setSecurityLevel(source.readString());
		this.setUserName(source.readString());
		this.setPhysicalDocumentUid(source.readString());
		this.setDocumentType(source.readString());
		// Booleans travel as single bytes, 1 for true and 0 for false, matching the casts in
		// writeToParcel.
		this.setCanRead(source.readByte()==1 ? true: false);
		this.setCanWrite(source.readByte()==1 ? true: false);
		this.setCanUpload(source.readByte()==1 ? true: false);
		this.setTagMobileRemainder(source.readByte()==1 ? true: false);
		this.setFileName(source.readString());
		this.setSolrDocumentId(source.readLong());
		this.setScore(source.readLong());
		this.setPhysicalLocation1(source.readString());
		this.setPhysicalLocation2(source.readString());
		this.setPhysicalDescriptor(source.readString());
		this.setVirtualPath(source.readString());
		this.setDocumentId(source.readLong());
		this.setSecure(source.readByte()==1 ? true: false);
		// createTypedArrayList pairs with writeTypedList and needs the element type's CREATOR; a
		// list written as null comes back as null rather than empty.
		this.setTags(source.createTypedArrayList(Tag.CREATOR));
		this.setClips(source.createTypedArrayList(Clip.CREATOR));
		this.setDocumentSize(source.readLong());
		this.setCheckoutDate(source.readString());
		this.setCheckinDate(source.readString());
		this.setCheckoutDescription(source.readString());
		this.setStatus(source.readString());
		this.setHashValue(source.readString());
		
	}


	@JsonIgnore
	@Override
	public void writeToParcel(Parcel dest, int flags){
		// This write sequence is the parcel format the Parcel constructor expects, so any field
		// added here needs a read at the same position there.
		dest.writeString(getName());
		dest.writeLong(getId());
		dest.writeLong(getCoordinateId());
		dest.writeLong(getPhysicalDocumentId());
		dest.writeLong(getFolderId());
		dest.writeString(getSecurityLevel());
		dest.writeString(getUserName());
		dest.writeString(getPhysicalDocumentUid());
		dest.writeString(getDocumentType());
		dest.writeByte((byte)(isCanRead() ? 1 : 0));
		dest.writeByte((byte)(isCanWrite() ? 1 : 0));
		dest.writeByte((byte)(isCanUpload() ? 1 : 0));
		dest.writeByte((byte)(isTagMobileRemainder() ? 1 : 0));
		dest.writeString(getFileName());
		dest.writeLong(getSolrDocumentId());
		dest.writeLong(getScore());
		dest.writeString(getPhysicalLocation1());
		dest.writeString(getPhysicalLocation2());
		dest.writeString(getPhysicalDescriptor());
		dest.writeString(getVirtualPath());
		dest.writeLong(getDocumentId());
		dest.writeByte((byte)(isSecure() ? 1 : 0));
		// writeTypedList calls each Tag's and Clip's own writeToParcel, so those element types
		// decide their own layout inside this parcel.
		dest.writeTypedList(getTags());
		dest.writeTypedList(getClips());
		dest.writeLong(getDocumentSize());
		dest.writeString(getCheckoutDate());
		dest.writeString(getCheckinDate());
		dest.writeString(getCheckoutDescription());
		dest.writeString(getStatus());
		dest.writeString(getHashValue());

	}
		


	@JsonIgnore
	@Override
	public boolean equals(Object o) {
		// Two documents match when their resolved ids are equal. For example, one with id 0 and
		// documentId 7 equals another with id 7. Otherwise this falls back to Object's reference
		// equality, since the class extends nothing else.
		if(o instanceof DocumentDto && this.getValidObjectId() == ((DocumentDto) o).getValidObjectId())
			return true;
		return super.equals(o);
	
	}


	@JsonProperty("hashValue")
	public void setHashValue(String hashValue) {
		this.hashValue = hashValue;
	}
	
	@JsonProperty("hashValue")
	public String getHashValue() {
		return hashValue;
	}
	
	// The explicit key keeps the JSON name "isScanLater"; without it Jackson would derive
	// "scanLater" from this is-prefixed getter.
	@JsonProperty("isScanLater")
	public boolean isScanLater() {
		return isScanLater;
	}

	@JsonProperty("isScanLater")
	public void setScanLater(boolean isScanLater) {
		this.isScanLater = isScanLater;
	}
	
	@JsonProperty("clipName")
	public String getClipName() {
		return clipName;
	}

	@JsonProperty("clipName")
	public void setClipName(String clipName) {
		this.clipName = clipName;
	}

	@JsonProperty("tagName")
	public String getTagName() {
		return tagName;
	}

	@JsonProperty("tagName")
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
	@JsonProperty("actionType")
    public void setActionType(String actionType) {
		this.actionType=actionType;
		
	}
	
	@JsonProperty("actionType")
	public String getActionType(){
		return actionType;
		
	}
	

	@JsonProperty("name")
	public String getName() {
	return name;
	}

	@JsonProperty("name")
	public void setName(String name) {
	this.name = name;
	}

	@JsonProperty("id")
	public long getId() {
	return id;
	}

	@JsonProperty("id")
	public void setId(long id) {
	this.id = id;
	}

	@JsonProperty("coordinateId")
	public void setCoordinateId(long coordinateId) {
	this.coordinateId = coordinateId;
	}

	@JsonProperty("coordinateId")
	public long getCoordinateId() {
	return coordinateId;
	}
	
	@JsonProperty("commonRoomId")
	public long getCommonRoomId() {
		return commonRoomId;
	}

	@JsonProperty("commonRoomId")
	public void setCommonRoomId(long commonRoomId) {
		this.commonRoomId = commonRoomId;
	}

	@JsonProperty("coordinateName")
	public void setCoordinateName(String coordinateName) {
	this.coordinateName = coordinateName;
	}

	@JsonProperty("coordinateName")
	public String getCoordinateName() {
	return coordinateName;
	}

	@JsonProperty("physicalDocumentId")
	public long getPhysicalDocumentId() {
	return physicalDocumentId;
	}

	@JsonProperty("physicalDocumentId")
	public void setPhysicalDocumentId(long physicalDocumentId) {
	this.physicalDocumentId = physicalDocumentId;
	}

	@JsonProperty("folderId")
	public long getFolderId() {
	return folderId;
	}

	@JsonProperty("folderId")
	public void setFolderId(long folderId) {
	this.folderId = folderId;
	}

	@JsonProperty("securityLevel")
	public String getSecurityLevel() {
	return securityLevel;
	}

	@JsonProperty("securityLevel")
	public void setSecurityLevel(String securityLevel) {
	this.securityLevel = securityLevel;
	}

	@JsonProperty("dateModified")
	public String getDateModified() {
	return dateModified;
	}

	@JsonProperty("dateModified")
	public void setDateModified(String dateModified) {
	this.dateModified = dateModified;
	}

	@JsonProperty("password")
	public String getPassword() {
	return password;
	}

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

	@JsonProperty("physicalDocumentUid")
	public String getPhysicalDocumentUid() {
	return physicalDocumentUid;
	}

	@JsonProperty("physicalDocumentUid")
	public void setPhysicalDocumentUid(String physicalDocumentUid) {
	this.physicalDocumentUid = physicalDocumentUid;
	}

	@JsonProperty("documentType")
	public String getDocumentType() {
	return documentType;
	}

	@JsonProperty("documentType")
	public void setDocumentType(String documentType) {
	this.documentType = documentType;
	}

	@JsonProperty("canRead")
	public boolean isCanRead() {
	return canRead;
	}

	@JsonProperty("canRead")
	public void setCanRead(boolean canRead) {
	this.canRead = canRead;
	}

	@JsonProperty("canWrite")
	public boolean isCanWrite() {
	return canWrite;
	}

	@JsonProperty("canWrite")
	public void setCanWrite(boolean canWrite) {
	this.canWrite = canWrite;
	}

	@JsonProperty("canUpload")
	public boolean isCanUpload() {
	return canUpload;
	}

	@JsonProperty("canUpload")
	public void setCanUpload(boolean canUpload) {
	this.canUpload = canUpload;
	}

	@JsonProperty("tagMobileRemainder")
	public boolean isTagMobileRemainder() {
	return tagMobileRemainder;
	}

	@JsonProperty("tagMobileRemainder")
	public void setTagMobileRemainder(boolean tagMobileRemainder) {
	this.tagMobileRemainder = tagMobileRemainder;
	}

	@JsonProperty("fileName")
	public String getFileName() {
	return fileName;
	}

	@JsonProperty("fileName")
	public void setFileName(String fileName) {
	this.fileName = fileName;
	}

	@JsonProperty("solrDocumentId")
	public long getSolrDocumentId() {
	return solrDocumentId;
	}

	@JsonProperty("solrDocumentId")
	public void setSolrDocumentId(long solrDocumentId) {
	this.solrDocumentId = solrDocumentId;
	}

	@JsonProperty("score")
	public long getScore() {
	return score;
	}

	@JsonProperty("score")
	public void setScore(long score) {
	this.score = score;
	}

	@JsonProperty("virtualPath")
	public String getVirtualPath() {
	return virtualPath;
	}

	@JsonProperty("virtualPath")
	public void setVirtualPath(String virtualPath) {
	this.virtualPath = virtualPath;
	}

	@JsonProperty("documentId")
	public long getDocumentId() {
	return documentId;
	}

	@JsonProperty("documentId")
	public void setDocumentId(long documentId) {
	this.documentId = documentId;
	}

	@JsonProperty("secure")
	public boolean isSecure() {
	return secure;
	}

	@JsonProperty("secure")
	public void setSecure(boolean secure) {
	this.secure = secure;
	}

	@JsonProperty("tags")
	public List<Tag> getTags() {
	return tags;
	}

	@JsonProperty("tags")
	public void setTags(List<Tag> tags) {
	this.tags = tags;
	}

	@JsonProperty("clips")
	public List<Clip> getClips() {
	return clips;
	}

	@JsonProperty("clips")
	public void setClips(List<Clip> clips) {
	this.clips = clips;
	}

	@JsonProperty("unCategorizedBinId")
	public long getUnCategorizedBinId() {
	return unCategorizedBinId;
	}

	@JsonProperty("unCategorizedBinId")
	public void setUnCategorizedBinId(long unCategorizedBinId) {
	this.unCategorizedBinId = unCategorizedBinId;
	}

	@JsonProperty("documentSize")
	public long getDocumentSize() {
	return documentSize;
	}

	@JsonProperty("documentSize")
	public void setDocumentSize(long documentSize) {
	this.documentSize = documentSize;
	}

	@JsonProperty("physicalLocation1")
	public String getPhysicalLocation1() {
	return physicalLocation1;
	}

	@JsonProperty("physicalLocation1")
	public void setPhysicalLocation1(String physicalLocation1) {
	this.physicalLocation1 = physicalLocation1;
	}

	@JsonProperty("physicalLocation2")
	public String getPhysicalLocation2() {
	return physicalLocation2;
	}

	@JsonProperty("physicalLocation2")
	public void setPhysicalLocation2(String physicalLocation2) {
	this.physicalLocation2 = physicalLocation2;
	}

	@JsonProperty("physicalDescriptor")
	public String getPhysicalDescriptor() {
	return physicalDescriptor;
	}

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
	public String getStatus() {
	return status;
	}

	@JsonProperty("status")
	public void setStatus(String status) {
	this.status = status;
	}

	// Explicit key for the same reason as isScanLater: bean naming alone would map this accessor
	// to "favourite".
	@JsonProperty("isFavourite")
	public void setFavourite(boolean isFavourite) {
	this.isFavourite = isFavourite;
	}

	@JsonProperty("isFavourite")
	public boolean isFavourite() {
	return isFavourite;
	}
	
	// JSON binds the incoming thumbNail string here. Its meaning depends on the global online flag
	// read at call time, so the same JSON decoded in the two modes gives different results.
	@JsonProperty("thumbNail")
	public void setThumbNail(String thumbnail) {
		if(AdxDataManagerFactory.isOnline_mode())
		{
			// online: the value is the Base64 encoded image
			if(thumbnail!=null && thumbnail.length()>0)
			{
				// Malformed Base64 makes Base64.decode throw IllegalArgumentException out of this
				// setter. Valid Base64 that isn't an image makes BitmapFactory return null.
				byte[] decodedString = Base64.decode(thumbnail, Base64.NO_PADDING);
				this.thumbNail = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
			}
			else
				this.thumbNail=null;
		}
		else
		{
			// offline: the value is a file name in the local thumbnail folder
			try {
				// thumbNailFile throws for a name that resolves outside the thumbnail folder. That
				// and any read failure are caught below, leaving the previous thumbNail in place
				// because it is assigned only after a full read.
				InputStream inputStream = new FileInputStream(thumbNailFile(thumbnail));
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] b = new byte[1024];
				int bytesRead;
				// Copies the file in 1024-byte chunks until read returns -1 at end of file, then
				// decodes the whole buffer at once.
				while ((bytesRead = inputStream.read(b)) != -1) {
					bos.write(b, 0, bytesRead);
				}
				byte[] bytes = bos.toByteArray();
				this.thumbNail= BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				inputStream.close();
			} catch (Exception e) {
				// Failures are only printed: the setter returns normally and callers see no error.
				e.printStackTrace();
			}
		}
		
	}
	@JsonProperty("thumbNail")
	public Bitmap getThumbNail() {
	return thumbNail;
	}

	// Resolves a thumbnail name to a file inside ROOT_DIR's thumbnail folder and refuses anything
	// outside it.
	private static File thumbNailFile(String thumbnail) throws IOException {
		// Both paths are made canonical so that "." and ".." segments and symbolic links are
		// resolved before comparing. A name like "../other/x.png" therefore resolves outside the
		// base and is rejected with IOException.
		File base = new File(PSCONST.ROOT_DIR+ "/"+ SDFolderNames.THUM_NAIL).getCanonicalFile();
		File file = new File(PSCONST.ROOT_DIR+ "/"+ SDFolderNames.THUM_NAIL +"/"+ thumbnail).getCanonicalFile();
		String basePath = base.getPath();
		// Appending the separator makes the prefix test match whole folder names, so a sibling
		// folder whose name merely begins with the thumbnail folder's name does not pass.
		if (!basePath.endsWith(File.separator))
			basePath = basePath + File.separator;
		if (!file.getPath().startsWith(basePath))
			throw new IOException("Thumbnail is outside the thumbnail folder: " + thumbnail);
		return file;
	}

	@JsonProperty("canDelete")
	 public void setCanDelete(boolean canDelete) {
	 this.canDelete = canDelete;
	 }
	
	@JsonProperty("canDelete")
	 public boolean isCanDelete() {
	 return canDelete;
	 }
	
	
	
	// Collects JSON keys that match no declared property through the any-setter, and the
	// any-getter writes them back out on serialisation, so unrecognised fields survive a
	// read-write cycle. A repeated key keeps its last value.
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
	return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
	this.additionalProperties.put(name, value);
	}
	
	// prefers the uncategorized bin, falls back to the folder
	@JsonIgnore
    public long getValidContainerId() {
		// Example: bin 5 and folder 12 give 5, bin 0 and folder 12 give 12, and both zero give 0.
		long containerId = 0;
		if(getUnCategorizedBinId() == 0){
			if(getFolderId() != 0)
				containerId = getFolderId();
		}else 
			containerId = getUnCategorizedBinId();
		return containerId;
	}
	
	@JsonIgnore
	@Override
	public String getNotNullName(){
		// Falls back to fileName when name is null or empty, so the result can still be null if
		// fileName is unset too.
		return (getName() != null && getName().length() > 0) ? getName() : getFileName(); 
	}
	
	@JsonIgnore 
	@Override
	public long getValidObjectId() {
		// Only a positive id wins, so an id of 0 or below defers to documentId; id 0 with
		// documentId 7 gives 7.
		return getId() > 0 ? getId() : getDocumentId();
	}
	
	public static String getDocSize(long fileSize) {
		// Zero and negative sizes report "N/A" before the logarithm, which would be undefined for
		// them.
		if(fileSize <= 0) 
			return "N/A";
		
		final String[] units = new String[] { "byte", "KB", "MB", "GB", "TB" };
		// digitGroups is the floor of the logarithm to base 1024, picking the unit. For 1536 bytes
		// the ratio is about 1.06, so 1, and 1536/1024 formats as "1.5 KB"; 500 gives 0 and "500
		// byte".
		int digitGroups = (int) (Math.log10(fileSize) / Math.log10(1024));
		// The pattern keeps at most one decimal and groups thousands, so 1023 bytes, still in
		// group 0, shows as "1,023 byte".
		return new DecimalFormat("#,##0.#").format(fileSize / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	}

}
