package com.welravik.dto;

/**
 * Auto-dox recipients reply; its body is not read.
 */
public class AutoDoxReciepentDto {
}
