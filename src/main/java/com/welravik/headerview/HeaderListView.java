package com.welravik.headerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A list in sections: it shows a SectionAdapter's headers and rows and passes row taps to it.
 */
public class HeaderListView extends FrameLayout {

    private final ListView mListView;

    public HeaderListView(Context context) {
        this(context, null);
    }

    public HeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListView = new ListView(context);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(SectionAdapter adapter) {
        mListView.setAdapter(adapter);
        // The adapter is also the click listener, so row taps reach onRowItemClick as section and
        // row. Setting an adapter through getListView skips this.
        mListView.setOnItemClickListener(adapter);
    }

    public ListView getListView() {
        return mListView;
    }
}
