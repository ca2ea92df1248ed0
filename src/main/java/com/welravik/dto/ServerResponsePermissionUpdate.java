package com.welravik.dto;

/**
 * Reply to a nominee permission update; its body is not read.
 */
public class ServerResponsePermissionUpdate {
}
