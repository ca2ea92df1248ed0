/*
 * Binds one document hit from a search response as a Jackson bean. Each known JSON key maps to a
 * typed field through annotated accessors, and any other key is collected in a map that is written
 * back out as top-level keys. Equality, hashing and the string form all depend on
 * physicalDocumentUid alone, so two hits with the same uid collapse to one entry in a HashSet,
 * even when their other fields differ. Null string fields are left out on output, but the
 * primitive long and boolean fields are always written, as 0 or false when never set.
 */
package com.welravik.dto;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.HashMap;
import java.util.Map;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
        "fileName",
        "dateModified",
        "dateCreated",
        "physicalDocumentUid",
        "solrDocumentId",
        "score",
        "password",
        "physicalLocation",
        "virtualPath",
        "documentId",
        "physicalDocumentId",
        "documentType",
        "canRead",
        "canWrite",
        "canUpload",
        "secure",
        "folderId",
        "documentSize",
        "entityType",
        "isFavourite",
        "status",
        "commonRoomId"
})
public class SearchResultDocumants_  {

    // Dates arrive and leave as raw strings; this class does no parsing or format checking on
    // them.
    @JsonProperty("dateCreated")
    private String dateCreated;
    @JsonProperty("fileName")
    private String fileName;
    @JsonProperty("dateModified")
    private String dateModified;
    @JsonProperty("physicalDocumentUid")
    private String physicalDocumentUid;
    // The long ids, score and size read 0 when the JSON omits them, so a value of 0 cannot be told
    // apart from an absent key.
    @JsonProperty("solrDocumentId")
    private long solrDocumentId;
    @JsonProperty("score")
    private long score;
    // The password is held as a plain string like the other text fields and is omitted from output
    // only when null.
    @JsonProperty("password")
    private String password;
    @JsonProperty("physicalLocation")
    private String physicalLocation;
    @JsonProperty("virtualPath")
    private String virtualPath;
    @JsonProperty("documentId")
    private long documentId;
    @JsonProperty("physicalDocumentId")
    private long physicalDocumentId;
    @JsonProperty("documentType")
    private String documentType;
    // The permission flags canRead, canWrite, canUpload and secure default to false when missing
    // from the input, and they are written on every serialization.
    @JsonProperty("canRead")
    private boolean canRead;
    @JsonProperty("canWrite")
    private boolean canWrite;
    @JsonProperty("canUpload")
    private boolean canUpload;
    @JsonProperty("secure")
    private boolean secure;
    @JsonProperty("folderId")
    private long folderId;
    @JsonProperty("documentSize")
    private long documentSize;
    @JsonProperty("entityType")
    private String entityType;
    // The getter is named isIsFavourite; the annotations on the field, getter and setter all bind
    // it to the single key isFavourite.
    @JsonProperty("isFavourite")
    private boolean isFavourite;

    @JsonProperty("status")
    private String status;

    // commonRoomId is last in the property order, so it is the final fixed key written, and any
    // additional properties follow it.
    @JsonProperty("commonRoomId")
    private long commonRoomId;

    // Receives every JSON key that has no declared property. A repeated unknown key keeps only its
    // last value because HashMap.put replaces it, and insertion order is not kept, so the extras
    // may be written back in a different order than they were received.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     *
     * @return
     * The dateCreated
     */
    @JsonProperty("dateCreated")
    public String getDateCreated() {
        return dateCreated;
    }

    /**
     *
     * @param dateCreated
     * The dateCreated
     */
    @JsonProperty("dateCreated")
    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    /**
     *
     * @return
     * The fileName
     */
    @JsonProperty("fileName")
    public String getFileName() {
        return fileName;
    }

    /**
     *
     * @param fileName
     * The fileName
     */
    @JsonProperty("fileName")
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     *
     * @return
     * The dateModified
     */
    @JsonProperty("dateModified")
    public String getDateModified() {
        return dateModified;
    }

    /**
     *
     * @param dateModified
     * The dateModified
     */
    @JsonProperty("dateModified")
    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }



    // Here status is a free-form string, unlike the long status in SearchResultMetadata.
    @JsonProperty("status")
    public String getStatus() {
        return status;
    }

    @JsonProperty("status")
    public void setStatus(String status) {
        this.status = status;
    }



    /**
     *
     * @return
     * The physicalDocumentUid
     */
    @JsonProperty("physicalDocumentUid")
    public String getPhysicalDocumentUid() {
        return physicalDocumentUid;
    }

    /**
     *
     * @param physicalDocumentUid
     * The physicalDocumentUid
     */
    @JsonProperty("physicalDocumentUid")
    public void setPhysicalDocumentUid(String physicalDocumentUid) {
        this.physicalDocumentUid = physicalDocumentUid;
    }

    /**
     *
     * @return
     * The solrDocumentId
     */
    @JsonProperty("solrDocumentId")
    public long getSolrDocumentId() {
        return solrDocumentId;
    }

    @JsonProperty("commonRoomId")
    public long getCommonRoomId() {return commonRoomId;}

    @JsonProperty("commonRoomId")
    public void setCommonRoomId(long commonRoomId) {this.commonRoomId = commonRoomId;}

    /**
     *
     * @param solrDocumentId
     * The solrDocumentId
     */
    @JsonProperty("solrDocumentId")
    public void setSolrDocumentId(long solrDocumentId) {
        this.solrDocumentId = solrDocumentId;
    }

    /**
     *
     * @return
     * The score
     */
    @JsonProperty("score")
    public long getScore() {
        return score;
    }

    /**
     *
     * @param score
     * The score
     */
    @JsonProperty("score")
    public void setScore(long score) {
        this.score = score;
    }

    /**
     *
     * @return
     * The password
     */
    @JsonProperty("password")
    public String getPassword() {
        return password;
    }

    /**
     *
     * @param password
     * The password
     */
    @JsonProperty("password")
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     *
     * @return
     * The physicalLocation
     */
    @JsonProperty("physicalLocation")
    public String getPhysicalLocation() {
        return physicalLocation;
    }

    /**
     *
     * @param physicalLocation
     * The physicalLocation
     */
    @JsonProperty("physicalLocation")
    public void setPhysicalLocation(String physicalLocation) {
        this.physicalLocation = physicalLocation;
    }

    /**
     *
     * @return
     * The virtualPath
     */
    @JsonProperty("virtualPath")
    public String getVirtualPath() {
        return virtualPath;
    }

    /**
     *
     * @param virtualPath
     * The virtualPath
     */
    @JsonProperty("virtualPath")
    public void setVirtualPath(String virtualPath) {
        this.virtualPath = virtualPath;
    }

    /**
     *
     * @return
     * The documentId
     */
    @JsonProperty("documentId")
    public long getDocumentId() {
        return documentId;
    }

    /**
     *
     * @param documentId
     * The documentId
     */
    @JsonProperty("documentId")
    public void setDocumentId(long documentId) {
        this.documentId = documentId;
    }

    /**
     *
     * @return
     * The physicalDocumentId
     */
    @JsonProperty("physicalDocumentId")
    public long getPhysicalDocumentId() {
        return physicalDocumentId;
    }

    /**
     *
     * @param physicalDocumentId
     * The physicalDocumentId
     */
    @JsonProperty("physicalDocumentId")
    public void setPhysicalDocumentId(long physicalDocumentId) {
        this.physicalDocumentId = physicalDocumentId;
    }

    /**
     *
     * @return
     * The documentType
     */
    @JsonProperty("documentType")
    public String getDocumentType() {
        return documentType;
    }

    /**
     *
     * @param documentType
     * The documentType
     */
    @JsonProperty("documentType")
    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    /**
     *
     * @return
     * The canRead
     */
    @JsonProperty("canRead")
    public boolean isCanRead() {
        return canRead;
    }

    /**
     *
     * @param canRead
     * The canRead
     */
    @JsonProperty("canRead")
    public void setCanRead(boolean canRead) {
        this.canRead = canRead;
    }

    /**
     *
     * @return
     * The canWrite
     */
    @JsonProperty("canWrite")
    public boolean isCanWrite() {
        return canWrite;
    }

    /**
     *
     * @param canWrite
     * The canWrite
     */
    @JsonProperty("canWrite")
    public void setCanWrite(boolean canWrite) {
        this.canWrite = canWrite;
    }

    /**
     *
     * @return
     * The canUpload
     */
    @JsonProperty("canUpload")
    public boolean isCanUpload() {
        return canUpload;
    }

    /**
     *
     * @param canUpload
     * The canUpload
     */
    @JsonProperty("canUpload")
    public void setCanUpload(boolean canUpload) {
        this.canUpload = canUpload;
    }

    /**
     *
     * @return
     * The secure
     */
    @JsonProperty("secure")
    public boolean isSecure() {
        return secure;
    }

    /**
     *
     * @param secure
     * The secure
     */
    @JsonProperty("secure")
    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    /**
     *
     * @return
     * The folderId
     */
    @JsonProperty("folderId")
    public long getFolderId() {
        return folderId;
    }

    /**
     *
     * @param folderId
     * The folderId
     */
    @JsonProperty("folderId")
    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    /**
     *
     * @return
     * The documentSize
     */
    @JsonProperty("documentSize")
    public long getDocumentSize() {
        return documentSize;
    }

    /**
     *
     * @param documentSize
     * The documentSize
     */
    @JsonProperty("documentSize")
    public void setDocumentSize(long documentSize) {
        this.documentSize = documentSize;
    }

    /**
     *
     * @return
     * The entityType
     */
    @JsonProperty("entityType")
    public String getEntityType() {
        return entityType;
    }

    /**
     *
     * @param entityType
     * The entityType
     */
    @JsonProperty("entityType")
    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    /**
     *
     * @return
     * The isFavourite
     */
    @JsonProperty("isFavourite")
    public boolean isIsFavourite() {
        return isFavourite;
    }

    /**
     *
     * @param isFavourite
     * The isFavourite
     */
    @JsonProperty("isFavourite")
    public void setIsFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    // Returns the live map rather than a copy, so a caller that adds or removes entries changes
    // what the next serialization writes. Jackson flattens these entries into the enclosing object
    // instead of nesting them under an additionalProperties key.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this once for each unrecognized key while reading; keys that match declared
    // properties never reach it.
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    // Returns the uid itself, which is null when no uid has been set.
    @Override
    public String toString(){
        return getPhysicalDocumentUid();
    }

    // Hashes only the uid so that it agrees with equals: two hits that are equal by uid share a
    // hash, and every hit without a uid hashes to 0.
    @Override
    public int hashCode(){
        if(getPhysicalDocumentUid() != null)
            return getPhysicalDocumentUid().hashCode();
        return 0;
    }

    // Two objects are equal only when both are exactly this class and carry the same non-null uid;
    // for example, two hits with uid "a" match even if their scores are 1 and 9. An object with a
    // null uid equals only itself, through the identity check at the top.
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing getClass instead of using instanceof means an instance of a subclass never
        // equals an instance of this class.
        if (getClass() != obj.getClass())
            return false;
        SearchResultDocumants_ other = (SearchResultDocumants_) obj;
        if (this.physicalDocumentUid != null) {
            // String.equals returns false when the other uid is null, so a hit that has a uid
            // never matches one that lacks it.
            if (this.physicalDocumentUid.equals(other.getPhysicalDocumentUid()))
                return true;
            return false;
        }
        return false;
    }
}
