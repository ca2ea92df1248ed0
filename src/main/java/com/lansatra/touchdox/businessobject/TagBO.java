package com.lansatra.touchdox.businessobject;

/**
 * One tag on the local side, as listed by TagsBO; nothing reads its fields yet.
 */
public class TagBO {
}
