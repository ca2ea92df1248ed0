package com.lansatra.touchdox.dto;

/**
 * One item of an Entry list; nothing reads its fields yet.
 */
public class Entry_ {
}
