/*
 * An empty interface that declares no methods.
 */
package com.lansatra.welravik.datamanager;

public interface IBusinessObject_2 {
}
