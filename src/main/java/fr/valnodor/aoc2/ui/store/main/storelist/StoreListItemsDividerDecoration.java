/*
 * Paints dividers over the store list after its rows are drawn. Each child on screen is mapped to
 * its adapter position, and the view types of that row and the next decide whether a line is drawn
 * at its bottom edge. The drawable and its wide side inset are loaded once in the constructor.
 */
package fr.valnodor.aoc2.ui.store.main.storelist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import fr.valnodor.aoc2.R;

/**
 * Draws an inset divider between two consecutive store rows; none under titles, buttons or the
 * last row.
 */
public class StoreListItemsDividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final int startEndMargin;

    public StoreListItemsDividerDecoration(@NonNull Context context) {
        mDivider = ResourcesCompat.getDrawable(context.getResources(), R.drawable.line_divider, context.getTheme());
        startEndMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_normal_x3);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // With no adapter there are no view types to compare, and a drawable that failed to load
        // leaves nothing to draw.
        if (adapter == null || mDivider == null) {
            return;
        }
        int lastPosition = adapter.getItemCount() - 1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // position < lastPosition keeps position + 1 inside the adapter. With 5 items, row 3
            // is checked against row 4, row 4 gets nothing, and a child at -1 (being removed) is
            // skipped.
            if (position >= 0 && position < lastPosition
                    && isStore(adapter.getItemViewType(position)) && isStore(adapter.getItemViewType(position + 1))) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                int top = child.getBottom() + lp.bottomMargin;
                mDivider.setBounds(startEndMargin, top, parent.getWidth() - startEndMargin, top + mDivider.getIntrinsicHeight());
                mDivider.draw(c);
            }
        }
    }

    /**
     * Plain and click-and-collect store rows both count, so a line also separates a plain store
     * from a click-and-collect one.
     */
    private static boolean isStore(int viewType) {
        return viewType == StoreListItem.Type.ITEM_STORE.val || viewType == StoreListItem.Type.ITEM_STORE_CLICK_AND_COLLECT.val;
    }
}
