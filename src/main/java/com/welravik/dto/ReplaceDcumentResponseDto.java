package com.welravik.dto;

/**
 * Reply to replacing a document file; its body is not read.
 */
public class ReplaceDcumentResponseDto {
}
