package com.welravik.dto;

/**
 * Upload status reply; its body is not read.
 */
public class UploadMultiStatusResponse {
}
