/*
 * An empty class with no fields or methods, carrying no data or behaviour.
 */
package com.lansatra.welravik.datamanager;

public class BusinessObject {
}
