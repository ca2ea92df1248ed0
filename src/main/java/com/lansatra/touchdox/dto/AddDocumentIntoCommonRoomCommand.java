/*
 * Jackson 1.x command body that names a common room and a list of document ids to add to it for a
 * user. It is serialized in the order userName, commonRoomId, documentIds.
 */
package com.lansatra.touchdox.dto;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * NON_NULL skips only null references. commonRoomId is a primitive, so it is always written, even
 * as 0, while documentIds and userName are dropped until they are set.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
        "userName",
        "commonRoomId",
        "documentIds"
})
public class AddDocumentIntoCommonRoomCommand {

    @JsonProperty("commonRoomId")
    private long commonRoomId;
    // Has no initial list, unlike the other DTOs here. This class also keeps no map for unknown
    // keys.
    @JsonProperty("documentIds")
    private List<Long> documentIds;
    @JsonProperty("userName")
    private String userName;

    /**
     * 
     * @return
     *     The userName
     */

    @JsonProperty("userName")
    public String getUserName() {
        return userName;
    }

    @JsonProperty("userName")
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @JsonProperty("commonRoomId")
    public long getCommonRoomId() {
        return commonRoomId;
    }

    @JsonProperty("commonRoomId")
    public void setCommonRoomId(long commonRoomId) {
        this.commonRoomId = commonRoomId;
    }

    /**
     * 
     * @return
     *     The documentIds
     */
    @JsonProperty("documentIds")
    public List<Long> getDocumentIds() {
        return documentIds;
    }

    /**
     * 
     * @param documentIds
     *     The documentIds
     */
    @JsonProperty("documentIds")
    public void setDocumentIds(List<Long> documentIds) {
        this.documentIds = documentIds;
    }
}
