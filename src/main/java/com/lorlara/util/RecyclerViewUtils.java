package com.lorlara.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public final class RecyclerViewUtils {

    private RecyclerViewUtils() {
    }

    /**
     * The adapter position of the first visible row, or NO_POSITION without a linear layout.
     */
    public static int getFirstVisiblePosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids are covered; a missing layout
        // manager also gives NO_POSITION.
        return layoutManager instanceof LinearLayoutManager
            ? ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition()
            : RecyclerView.NO_POSITION;
    }
}
