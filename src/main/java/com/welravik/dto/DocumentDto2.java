/*
 * Holds one document record: its identifiers, permission flags, physical location, check-in and
 * check-out data, tags and clips, and a thumbnail image. It implements Parcelable so it can be
 * passed between Android components: writeToParcel writes a subset of the fields and the Parcel
 * constructor reads them back in the same order, reached through CREATOR. Helper methods choose a
 * usable value when several fields can hold one: getValidObjectId picks the id, getNotNullName
 * picks the name and getValidContainerId picks the container. equals relies on getValidObjectId.
 * setThumbNail turns a string into a Bitmap, treating it as Base64 data or as a local file name
 * depending on the global online flag.
 */
package com.welravik.dto;

import com.lansatra.touchdox.dto.MixedDto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.touchdox.util.PSCONST;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DocumentDto2 implements MixedDto, Parcelable {

    private String name;

    /**
     * Primary identifier: getValidObjectId returns it whenever it is positive, and equals compares
     * objects through that method.
     */
    private long id;

    private long coordinateId;

    private long commonRoomId;

    private String coordinateName;

    private long physicalDocumentId;

    private String virtualPath;

    /**
     * Fallback container for getValidContainerId, used only when unCategorizedBinId is zero.
     */
    private long folderId;

    private long score;

    private String securityLevel;

    private boolean isFavourite;

    private String dateModified;

    private String password;

    private String userName;

    private String physicalDocumentUid;

    private String documentType;

    private boolean canRead;

    private boolean canWrite;

    private boolean canUpload;

    private boolean tagMobileRemainder;

    /**
     * Returned by getNotNullName when name is null or empty.
     */
    private String fileName;

    private long solrDocumentId;

    private String sharingStatus;

    public void setSharingStatus(String sharingStatus) {
        this.sharingStatus = sharingStatus;
    }

    public String getSharingStatus() {
        return sharingStatus;
    }

    public boolean isScanLater() {
        return isScanLater;
    }

    public void setScanLater(boolean scanLater) {
        isScanLater = scanLater;
    }

    private boolean isScanLater;

    private String clipName;

    private String tagName;

    private String actionType;

    public String getClipName() {
        return clipName;
    }

    public void setClipName(String clipName) {
        this.clipName = clipName;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionType() {
        return actionType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setCoordinateId(long coordinateId) {
        this.coordinateId = coordinateId;
    }

    public long getCoordinateId() {
        return coordinateId;
    }

    public long getCommonRoomId() {
        return commonRoomId;
    }

    public void setCommonRoomId(long commonRoomId) {
        this.commonRoomId = commonRoomId;
    }

    public void setCoordinateName(String coordinateName) {
        this.coordinateName = coordinateName;
    }

    public String getCoordinateName() {
        return coordinateName;
    }

    public long getPhysicalDocumentId() {
        return physicalDocumentId;
    }

    public void setPhysicalDocumentId(long physicalDocumentId) {
        this.physicalDocumentId = physicalDocumentId;
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public String getSecurityLevel() {
        return securityLevel;
    }

    public void setSecurityLevel(String securityLevel) {
        this.securityLevel = securityLevel;
    }

    public String getDateModified() {
        return dateModified;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhysicalDocumentUid() {
        return physicalDocumentUid;
    }

    public void setPhysicalDocumentUid(String physicalDocumentUid) {
        this.physicalDocumentUid = physicalDocumentUid;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public boolean isCanRead() {
        return canRead;
    }

    public void setCanRead(boolean canRead) {
        this.canRead = canRead;
    }

    public boolean isCanWrite() {
        return canWrite;
    }

    public void setCanWrite(boolean canWrite) {
        this.canWrite = canWrite;
    }

    public boolean isCanUpload() {
        return canUpload;
    }

    public void setCanUpload(boolean canUpload) {
        this.canUpload = canUpload;
    }

    public boolean isTagMobileRemainder() {
        return tagMobileRemainder;
    }

    public void setTagMobileRemainder(boolean tagMobileRemainder) {
        this.tagMobileRemainder = tagMobileRemainder;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getSolrDocumentId() {
        return solrDocumentId;
    }

    public void setSolrDocumentId(long solrDocumentId) {
        this.solrDocumentId = solrDocumentId;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public String getVirtualPath() {
        return virtualPath;
    }

    public void setVirtualPath(String virtualPath) {
        this.virtualPath = virtualPath;
    }

    /**
     * Second identifier, returned by getValidObjectId only when id is zero or negative.
     */
    private long documentId;

    private boolean secure;

    /**
     * Starts as an empty list so callers can add without a null check; setTags replaces the list
     * reference rather than copying into it.
     */
    private List<Tag2> tags = new ArrayList<Tag2>();

    private List<Clip2> clips = new ArrayList<Clip2>();

    /**
     * Not written to the parcel, so an instance rebuilt from a Parcel keeps this initial empty
     * list.
     */
    private List<ClipDto> clipDtos = new ArrayList<ClipDto>();

    public List<ClipDto> getClipDtos() {
        return clipDtos;
    }

    public void setClipDtos(List<ClipDto> clipDtos) {
        this.clipDtos = clipDtos;
    }

    /**
     * Takes priority over folderId in getValidContainerId whenever it is non-zero; it is not
     * parceled, so it reads 0 after a parcel round trip.
     */
    private long unCategorizedBinId;

    private String physicalLocation1;

    private String physicalLocation2;

    private String physicalDescriptor;

    private String checkoutDate;

    private String checkinDate;

    private String checkoutDescription;

    private String status;

    private long documentSize;

    private boolean canDelete;

    /**
     * Set only through setThumbNail(String) and not parceled, so a copy rebuilt from a Parcel has
     * a null thumbnail.
     */
    private Bitmap thumbNail;

    private String hashValue;

    public String getHashValue() {
        return hashValue;
    }

    public void setHashValue(String hashValue) {
        this.hashValue = hashValue;
    }

    private long businessDocumentId;

    private long uploadStatus;

    private long noteCount;

    public long getNoteCount() {
        return noteCount;
    }

    public void setNoteCount(long noteCount) {
        this.noteCount = noteCount;
    }

    public long getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(long uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public long getBusinessDocumentId() {
        return businessDocumentId;
    }

    public void setBusinessDocumentId(long businessDocumentId) {
        this.businessDocumentId = businessDocumentId;
    }

    private String recipientNames;

    public String getRecipientNames() {
        return recipientNames;
    }

    public void setRecipientNames(String recipientNames) {
        this.recipientNames = recipientNames;
    }

    public DocumentDto2() {

    }

    /**
     * Two DocumentDto2 objects are equal when their getValidObjectId values match, so one with id
     * 5 equals one with id 0 and documentId 5.
     */
    @Override
    @JsonIgnore
    public boolean equals(Object object) {
        if (object instanceof DocumentDto2
                && this.getValidObjectId() == ((DocumentDto2) object)
                .getValidObjectId()) {
            return true;
        }
        // Reached for other types or differing ids; since the class extends only Object, this is a
        // reference comparison.
        return super.equals(object);
    }

    public DocumentDto2(String isRecycleBin) {

    }

    public boolean isSecure() {
        return secure;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public List<Tag2> getTags() {
        return tags;
    }

    public void setTags(List<Tag2> tags) {
        this.tags = tags;
    }

    public List<Clip2> getClips() {
        return clips;
    }

    public void setClips(List<Clip2> clips) {
        this.clips = clips;
    }

    public long getDocumentId() {
        return documentId;
    }

    public void setDocumentId(long documentId) {
        this.documentId = documentId;
    }

    public long getUnCategorizedBinId() {
        return unCategorizedBinId;
    }

    public void setUnCategorizedBinId(long unCategorizedBinId) {
        this.unCategorizedBinId = unCategorizedBinId;
    }

    public long getDocumentSize() {
        return documentSize;
    }

    public void setDocumentSize(long documentSize) {
        this.documentSize = documentSize;
    }

    public String getPhysicalLocation1() {
        return physicalLocation1;
    }

    public void setPhysicalLocation1(String physicalLocation1) {
        this.physicalLocation1 = physicalLocation1;
    }

    public String getPhysicalLocation2() {
        return physicalLocation2;
    }

    public void setPhysicalLocation2(String physicalLocation2) {
        this.physicalLocation2 = physicalLocation2;
    }

    public String getPhysicalDescriptor() {
        return physicalDescriptor;
    }

    public void setPhysicalDescriptor(String physicalDescriptor) {
        this.physicalDescriptor = physicalDescriptor;
    }

    public String getCheckoutDate() {
        return checkoutDate;
    }

    public void setCheckoutDate(String checkoutDate) {
        this.checkoutDate = checkoutDate;
    }

    public String getCheckinDate() {
        return checkinDate;
    }

    public void setCheckinDate(String checkinDate) {
        this.checkinDate = checkinDate;
    }

    public String getCheckoutDescription() {
        return checkoutDescription;
    }

    public void setCheckoutDescription(String checkoutDescription) {
        this.checkoutDescription = checkoutDescription;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public void setFavourite(boolean isFavouite) {
        this.isFavourite = isFavouite;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    /**
     * How the string is read depends on AdxDataManagerFactory.isOnline_mode(): when true it is
     * Base64 image data, otherwise it is a file name inside the thumbnail folder under
     * PSCONST.ROOT_DIR.
     */
    public void setThumbNail(String value) {
        if (AdxDataManagerFactory.isOnline_mode()) {
            // In online mode a null or empty value clears any earlier thumbnail rather than
            // keeping it.
            if (value != null && value.length() > 0) {

                // Decodes the Base64 text to raw bytes, then to a Bitmap; BitmapFactory returns
                // null for bytes that are not an image, so thumbNail becomes null in that case.
                byte[] image = Base64.decode(value, Base64.NO_PADDING);
                thumbNail = BitmapFactory.decodeByteArray(image, 0, image.length);
            } else {
                thumbNail = null;
            }
        } else {
            try {
                // The value is joined to ROOT_DIR and the thumbnail folder name with '/'
                // separators to form the file path.
                InputStream inputImg = new FileInputStream(new File(PSCONST.ROOT_DIR + "/" + SDFolderNames.THUM_NAIL + "/" + value));
                ByteArrayOutputStream btop = new ByteArrayOutputStream();
                // The file is copied through a 1 KB buffer into memory because decodeByteArray
                // needs the whole image as one array; read returns -1 at end of file.
                byte[] buf = new byte[1024];
                int read;
                while ((read = inputImg.read(buf)) != -1) {
                    btop.write(buf, 0, read);
                }
                byte[] b = btop.toByteArray();
                thumbNail = BitmapFactory.decodeByteArray(b, 0, b.length);
                inputImg.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Bitmap getThumbNail() {
        return thumbNail;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    /**
     * Returns the bin id if it is set, otherwise the folder id. For example, bin 0 and folder 42
     * give 42, bin 7 and folder 42 give 7, and both 0 give 0.
     */
    public long getValidContainerId() {
        if (unCategorizedBinId == 0) {
            if (folderId == 0) {
                return 0;
            } else {
                return folderId;
            }
        } else {
            return unCategorizedBinId;
        }
    }

    @Override
    public String getNotNullName() {
        // The result can still be null when name is empty and fileName is null.
        return getName() != null && getName().length() > 0 ? getName() : getFileName();
    }

    @Override
    public long getValidObjectId() {
        // Any id of zero or below counts as unset, so documentId is used instead; equals depends
        // on this choice.
        return getId() > 0 ? getId() : getDocumentId();
    }

    // Formats a byte count as a human-readable size in 1024-based units.
    public static String getDocSize(long bytes) {
        // Zero and negative counts return "N/A", which also keeps log10 away from non-positive
        // input.
        if (bytes <= 0) return "N/A";
        String[] units = {"byte", "KB", "MB", "GB", "TB"};
        // exp is the largest power of 1024 not above bytes. For 1536, log10(1536)/log10(1024) is
        // about 1.06, which truncates to 1 and selects KB.
        int exp = (int) (Math.log10(bytes) / Math.log10(1024));
        // The pattern groups thousands and keeps at most one decimal, using the default locale's
        // symbols: 1536 bytes gives "1.5 KB", and 1000 bytes, with exp 0, gives "1,000 byte".
        DecimalFormat format = new DecimalFormat("#,##0.#");
        return format.format(bytes / Math.pow(1024, exp)) + " " + units[exp];
    }

    @Override
    public int describeContents() {
        // Returns 0, reporting no special contents such as file descriptors.
        return 0;
    }

    /**
     * The write order is a contract with the Parcel constructor. Adding, removing or reordering a
     * write here without the same change there shifts every later value. Booleans are written as
     * one byte each, 1 or 0.
     */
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
        // writeTypedList needs Parcelable elements; the lists are read back with Tag2.CREATOR and
        // Clip2.CREATOR in the same position.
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

    /**
     * Android locates this static field by name to rebuild instances; createFromParcel delegates
     * to the Parcel constructor.
     */
    public static final Creator<DocumentDto2> CREATOR = new Creator<DocumentDto2>() {
        @Override
        public DocumentDto2[] newArray(int size) {

            return new DocumentDto2[size];
        }

        @Override
        public DocumentDto2 createFromParcel(Parcel parcel) {
            return new DocumentDto2(parcel);
        }
    };

    /**
     * Reads values in exactly the order writeToParcel wrote them. Fields it does not read, such as
     * commonRoomId, password, isFavourite, canDelete and clipDtos, keep their Java defaults or
     * initial values.
     */
    public DocumentDto2(Parcel in) {
        this.setName(in.readString());
        this.setId(in.readLong());
        this.setCoordinateId(in.readLong());
        this.setPhysicalDocumentId(in.readLong());
        this.setFolderId(in.readLong());
        this.setSecurityLevel(in.readString());
        this.setUserName(in.readString());
        this.setPhysicalDocumentUid(in.readString());
        this.setDocumentType(in.readString());
        // Only a byte equal to 1 becomes true; any other value reads as false.
        this.setCanRead(in.readByte() == 1);
        this.setCanWrite(in.readByte() == 1);
        this.setCanUpload(in.readByte() == 1);
        this.setTagMobileRemainder(in.readByte() == 1);
        this.setFileName(in.readString());
        this.setSolrDocumentId(in.readLong());
        this.setScore(in.readLong());
        this.setPhysicalLocation1(in.readString());
        this.setPhysicalLocation2(in.readString());
        this.setPhysicalDescriptor(in.readString());
        this.setVirtualPath(in.readString());
        this.setSharingStatus(in.readString());
        this.setDocumentId(in.readLong());
        this.setSecure(in.readByte() == 1);
        // createTypedArrayList builds a new list that replaces the empty list set by the field
        // initializer.
        this.setTags(in.createTypedArrayList(Tag2.CREATOR));
        this.setClips(in.createTypedArrayList(Clip2.CREATOR));
        this.setDocumentSize(in.readLong());
        this.setCheckoutDate(in.readString());
        this.setCheckinDate(in.readString());
        this.setCheckoutDescription(in.readString());
        this.setStatus(in.readString());
        this.setHashValue(in.readString());
        this.setRecipientNames(in.readString());
        this.setBusinessDocumentId(in.readLong());
        this.setUploadStatus(in.readLong());
    }
}
