package com.lansatra.touchdox.dto;

/**
 * The user's clips by id, as the clip collection sends them; nothing reads them yet.
 */
public class ClipsWithId {
}
