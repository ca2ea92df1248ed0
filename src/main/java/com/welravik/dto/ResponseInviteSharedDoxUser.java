/*
 * Carries one CommonRoomSharedPerson, created at construction. The field has package access, so
 * classes in com.welravik.dto can also read or replace it without the accessors.
 */
package com.welravik.dto;

public class ResponseInviteSharedDoxUser {
	CommonRoomSharedPerson commonRoomSharedPerson = new CommonRoomSharedPerson();

	public CommonRoomSharedPerson getCommonRoomSharedPerson() {
		return commonRoomSharedPerson;
	}

	public void setCommonRoomSharedPerson(CommonRoomSharedPerson commonRoomSharedPerson) {
		this.commonRoomSharedPerson = commonRoomSharedPerson;
	}
}
