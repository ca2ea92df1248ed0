/*
 * Stand-in for expandable-layout's ExpandableLayoutListenerAdapter (com.github.aakira, not served by
 * any package registry): what an ExpandableRelativeLayout tells when it has opened or closed.
 */
package com.github.aakira.expandablelayout;

public abstract class ExpandableLayoutListenerAdapter {

	public void onOpened() {
	}

	public void onClosed() {
	}
}
