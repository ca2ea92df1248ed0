package com.welravik.dto;

/**
 * Plain reply; its body is not read.
 */
public class ServerResponseClass {
}
