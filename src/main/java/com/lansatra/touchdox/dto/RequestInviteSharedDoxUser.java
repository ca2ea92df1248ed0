/*
 * Builds the JSON body for adding a user to a common room. The constructor copies the first name,
 * last name, email, user name and numeric room id into an AddUserIntoCommonRoomCommand. Unlike
 * most of the sibling request classes here, it keeps no additional-properties map. So
 * addUserIntoCommonRoomCommand is the only field written, and it is left out when null.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * NON_NULL applies to the wrapper's single field, so a request whose command was cleared through
 * the setter serializes as an empty object.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({ "addUserIntoCommonRoomCommand" })
public class RequestInviteSharedDoxUser {
    /**
	 * request obj for adding a user into a common room
	 */
	@JsonProperty("addUserIntoCommonRoomCommand")
    private AddUserIntoCommonRoomCommand addUserIntoCommonRoomCommand;

    /**
     * 
     * @param firstName
     * @param lastName
     * @param emailAddress
     * @param userName
     * @param commonRoomId
     */
    public RequestInviteSharedDoxUser(String firstName,String lastName,String emailAddress,String userName,long commonRoomId) {
    	addUserIntoCommonRoomCommand=new AddUserIntoCommonRoomCommand();
        addUserIntoCommonRoomCommand.setFirstName(firstName);
        addUserIntoCommonRoomCommand.setLastName(lastName);
        addUserIntoCommonRoomCommand.setEmailAddress(emailAddress);
        addUserIntoCommonRoomCommand.setUserName(userName);
        // commonRoomId is a primitive long, so it cannot be null. A caller that has no room id
        // would still pass a number, such as 0, and it goes through unchanged.
        addUserIntoCommonRoomCommand.setCommonRoomId(commonRoomId);
    }

    /**
     * 
     * @return
     *     The addUserIntoCommonRoomCommand
     */
    @JsonProperty("addUserIntoCommonRoomCommand")
    public AddUserIntoCommonRoomCommand getAddUserIntoCommonRoomCommand() {
        return addUserIntoCommonRoomCommand;
    }

    /**
     * 
     * @param addUserIntoCommonRoomCommand
     *     The addUserIntoCommonRoomCommand
     */
    @JsonProperty("addUserIntoCommonRoomCommand")
    public void setAddUserIntoCommonRoomCommand(AddUserIntoCommonRoomCommand addUserIntoCommonRoomCommand) {
        this.addUserIntoCommonRoomCommand = addUserIntoCommonRoomCommand;
    }

}
