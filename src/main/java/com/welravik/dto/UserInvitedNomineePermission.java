package com.welravik.dto;

/**
 * Nominee permission reply; its body is not read.
 */
public class UserInvitedNomineePermission {
}
