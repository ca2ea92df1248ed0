package com.lansatra.touchdox.dto;

/**
 * The person added to a shared room, as the invitation's answer sends it; nothing reads it yet.
 */
public class CommonRoomSharedPerson {
}
