/*
 * Describes one document found by a search: names, paths, ids, flags and size, bound to JSON
 * through Jackson 1.x annotations. Ids, sizes and flags are primitives, so missing keys leave them
 * at 0 or false and they are always written. String fields are written only when non-null.
 * Identity rests entirely on physicalDocumentUid: equals, hashCode and toString all read it, so
 * two entries with the same uid count as the same item in sets and maps, whatever their other
 * fields hold.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({
  "fileName",
  "dateModified",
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
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class SearchResultDocumants_ {

  @JsonProperty("fileName")
  private String fileName;
  @JsonProperty("dateModified")
  private String dateModified;
  @JsonProperty("physicalDocumentUid")
  private String physicalDocumentUid;
  @JsonProperty("solrDocumentId")
  private long solrDocumentId;
  // Held as a whole number; when the key is absent it stays 0.
  @JsonProperty("score")
  private long score;
  // A String under the NON_NULL rule, so it appears in the serialized output whenever it has been
  // set.
  @JsonProperty("password")
  private String password;
  @JsonProperty("physicalLocation")
  private String physicalLocation;
  @JsonProperty("virtualPath")
  private String virtualPath;
  // documentId, physicalDocumentId, folderId, documentSize and commonRoomId are all primitive
  // longs. A value of 0 stands for both a missing key and an explicit zero, so code reading this
  // object cannot tell the two apart.
  @JsonProperty("documentId")
  private long documentId;
  @JsonProperty("physicalDocumentId")
  private long physicalDocumentId;
  @JsonProperty("documentType")
  private String documentType;
  // canRead, canWrite, canUpload and secure all default to false. An entry read from JSON that
  // lacks these keys reports false for each, and all four are always serialized.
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
  // The field and the JSON key are "isFavourite", while the accessors are isIsFavourite and
  // setIsFavourite. The annotations keep the JSON name fixed whatever name bean rules would
  // derive.
  @JsonProperty("isFavourite")
  private boolean isFavourite;
  @JsonProperty("status")
  private String status;
  @JsonProperty("commonRoomId")
  private long commonRoomId;
  
  
  
  // Catch-all for keys with no matching field. It is filled by the any-setter and written back out
  // by the any-getter.
  private Map<String, Object> additionalProperties = new HashMap<String, Object>();

  @JsonProperty("fileName")
  public String getFileName() {
    return fileName;
  }

  @JsonProperty("fileName")
  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  @JsonProperty("dateModified")
  public String getDateModified() {
    return dateModified;
  }

  @JsonProperty("dateModified")
  public void setDateModified(String dateModified) {
    this.dateModified = dateModified;
  }

  @JsonProperty("status")
  public String getStatus() {
    return status;
  }

  @JsonProperty("status")
  public void setStatus(String status) {
    this.status = status;
  }

  @JsonProperty("physicalDocumentUid")
  public String getPhysicalDocumentUid() {
    return physicalDocumentUid;
  }

  @JsonProperty("physicalDocumentUid")
  public void setPhysicalDocumentUid(String physicalDocumentUid) {
    this.physicalDocumentUid = physicalDocumentUid;
  }

  @JsonProperty("solrDocumentId")
  public long getSolrDocumentId() {
    return solrDocumentId;
  }
  @JsonProperty("commonRoomId")
  public long getCommonRoomId() {
    return commonRoomId;
  }
  @JsonProperty("commonRoomId")
  public void setCommonRoomId(long commonRoomId) {
    this.commonRoomId = commonRoomId;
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

  @JsonProperty("password")
  public String getPassword() {
    return password;
  }

  @JsonProperty("password")
  public void setPassword(String password) {
    this.password = password;
  }

  @JsonProperty("physicalLocation")
  public String getPhysicalLocation() {
    return physicalLocation;
  }


  @JsonProperty("physicalLocation")
  public void setPhysicalLocation(String physicalLocation) {
    this.physicalLocation = physicalLocation;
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

  @JsonProperty("physicalDocumentId")
  public long getPhysicalDocumentId() {
    return physicalDocumentId;
  }

  @JsonProperty("physicalDocumentId")
  public void setPhysicalDocumentId(long physicalDocumentId) {
    this.physicalDocumentId = physicalDocumentId;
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

  @JsonProperty("secure")
  public boolean isSecure() {
    return secure;
  }

  @JsonProperty("secure")
  public void setSecure(boolean secure) {
    this.secure = secure;
  }

  @JsonProperty("folderId")
  public long getFolderId() {
    return folderId;
  }

  @JsonProperty("folderId")
  public void setFolderId(long folderId) {
    this.folderId = folderId;
  }

  @JsonProperty("documentSize")
  public long getDocumentSize() {
    return documentSize;
  }

  @JsonProperty("documentSize")
  public void setDocumentSize(long documentSize) {
    this.documentSize = documentSize;
  }

  @JsonProperty("entityType")
  public String getEntityType() {
    return entityType;
  }

  @JsonProperty("entityType")
  public void setEntityType(String entityType) {
    this.entityType = entityType;
  }

  @JsonProperty("isFavourite")
  public boolean isIsFavourite() {
    return isFavourite;
  }

  @JsonProperty("isFavourite")
  public void setIsFavourite(boolean isFavourite) {
    this.isFavourite = isFavourite;
  }

  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  @JsonAnySetter
  public void setAdditionalProperties(String name, Object value) {
    this.additionalProperties.put(name, value);
  }
  
  // Returns the uid itself, so an entry without a uid prints as null.
  @Override
	public String toString() {		
		return this.getPhysicalDocumentUid();
	}

	// Agrees with equals because both use only the uid; an entry with a null uid hashes to 0. For
	// example, two entries with uid "A" but different fileName values hash alike and compare
	// equal, so a HashSet keeps only the first one added.
	public int hashCode() {
		return this.getPhysicalDocumentUid()!=null?this.getPhysicalDocumentUid().hashCode():0;
	}

	// Requires exactly the same runtime class, so a subclass instance never equals a base
	// instance, even with the same uid.
	public boolean equals(Object obj) {
		
		if (this==obj) {
			return true;
		}
		if (obj==null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		
		SearchResultDocumants_ temp = (SearchResultDocumants_)obj;
		// When this uid is null, the method falls through to false. Such an entry equals only
		// itself, through the reference check above, and two separate entries without a uid stay
		// distinct. If this uid is set and the other is null, String.equals returns false.
		if(this.getPhysicalDocumentUid()!=null) {
			return this.getPhysicalDocumentUid().equals(temp.getPhysicalDocumentUid());
		}
	
	return false;
	}

}
