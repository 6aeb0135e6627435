/*
 * Adds an 8 dp right offset to each item of the attached RecyclerView except the final one.
 */
package com.gardanex.bigmodelproject.web.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.xu_mvp_library.utils.DisplayUtils;

/**
 * Spaces the instruction popup's category titles: a gap after every title but the last.
 */
public class PopItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // With three titles, positions 0 and 1 get the gap and position 2 gets none; a view being
        // removed reports -1 and so also gets it.
        if (adapter != null && position < adapter.getItemCount() - 1) {
            outRect.right = DisplayUtils.dp2px(view.getContext(), 8);
        }
    }
}
