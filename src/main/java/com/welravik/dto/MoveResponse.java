package com.welravik.dto;

/**
 * Reply to a move; its body is not read.
 */
public class MoveResponse {
}
