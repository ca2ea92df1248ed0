/*
 * An empty interface that IAdxDataManager hands out through getFolderHelper.
 */
package com.lansatra.welravik.datamanager;

public interface IContainerHelper {
	}
