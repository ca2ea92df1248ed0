/*
 * Flattens sections into one list for a ListView. locate maps every position back to a section and
 * a row, walking the sections from the first each time, so each lookup costs time in proportion to
 * the number of sections. A header takes one position and has its own view type. Headers are
 * disabled, have no item and never reach onRowItemClick.
 */
package com.welravik.headerview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * A list adapter in sections, for HeaderListView: each section is its header row (when it has
 * one) followed by its rows. Subclasses give the counts and the views; a tap on a row reaches
 * onRowItemClick with its section and row.
 */
public abstract class SectionAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * View type ids; getViewTypeCount returns 2 to match them, because ListView needs each type to
     * be below that count.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ROW = 1;

    public abstract int numberOfSections();

    public abstract int numberOfRows(int section);

    public abstract View getRowView(int section, int row, View convertView, ViewGroup parent);

    public abstract Object getRowItem(int section, int row);

    public boolean hasSectionHeaderView(int section) {
        return false;
    }

    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        return null;
    }

    public void onRowItemClick(AdapterView<?> parent, View view, int section, int row, long id) {
    }

    /**
     * The section and the row of a list position; the row is -1 for a section's header.
     */
    private int[] locate(int position) {
        for (int section = 0; section < numberOfSections(); section++) {
            if (hasSectionHeaderView(section)) {
                // Example: a first section with a header and 2 rows and a second with 3 rows and
                // no header give (0,-1) for position 0, (0,1) for 2, (1,0) for 3 and (1,2) for 5.
                if (position == 0) {
                    return new int[]{section, -1};
                }
                position--;
            }
            if (position < numberOfRows(section)) {
                return new int[]{section, position};
            }
            position -= numberOfRows(section);
        }
        // Positions at or beyond getCount end here; the message shows what remained after the
        // sections were subtracted, not the position that was asked for.
        throw new IndexOutOfBoundsException("no list position " + position);
    }

    @Override
    public int getCount() {
        int count = 0;
        for (int section = 0; section < numberOfSections(); section++) {
            // This must count exactly as locate walks, or positions near the end would throw.
            count += numberOfRows(section) + (hasSectionHeaderView(section) ? 1 : 0);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int[] place = locate(position);
        return place[1] < 0 ? null : getRowItem(place[0], place[1]);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the sections change; hasStableIds keeps
        // BaseAdapter's false.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_HEADER : TYPE_ROW;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers are disabled, so ListView does not let them be clicked or selected.
        return locate(position)[1] >= 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] place = locate(position);
        // ListView passes a convertView of the same view type, so header views and row views are
        // never recycled into each other.
        return place[1] < 0 ? getSectionHeaderView(place[0], convertView, parent) : getRowView(place[0], place[1], convertView, parent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int[] place = locate(position);
        // Taps on a header stop here.
        if (place[1] >= 0) {
            onRowItemClick(parent, view, place[0], place[1], id);
        }
    }
}
