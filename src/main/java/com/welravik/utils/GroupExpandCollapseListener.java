package com.welravik.utils;

/** Callback for when an {@link ExpandableGroup} is either expanded or collapsed */
public interface GroupExpandCollapseListener {

  /**
   * Called after the group is expanded.
   */
  void onGroupExpanded(ExpandableGroup group);

  /**
   * Called after the group is collapsed.
   */
  void onGroupCollapsed(ExpandableGroup group);
}
