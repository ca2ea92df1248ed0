package com.welravik.dto;

/**
 * Reply to creating or updating a reminder; its body is not read.
 */
public class ResponseServerReminder {
}
