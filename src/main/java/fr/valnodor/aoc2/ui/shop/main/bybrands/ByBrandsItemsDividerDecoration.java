/*
 * Decoration for the brands list. After the rows are drawn, it walks the visible children,
 * compares each row's view type and that of the row after it, and paints the divider below
 * qualifying rows, inset by the normal margin on both sides.
 */
package fr.valnodor.aoc2.ui.shop.main.bybrands;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import fr.valnodor.aoc2.R;

/**
 * Draws an inset divider under each brand name row that is followed by another brand name row, so
 * section letters and titles are not underlined.
 */
public class ByBrandsItemsDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Must match the brand row code of ByBrandItem; rows of types 6 and 8 get no divider.
     */
    private static final int TYPE_BRAND = 4;

    private final Drawable divider;
    private final int startEndMargin;

    public ByBrandsItemsDividerDecoration(@NonNull Context context) {
        divider = ResourcesCompat.getDrawable(context.getResources(), R.drawable.line_divider, context.getTheme());
        startEndMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_normal);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // A missing adapter or drawable draws nothing rather than failing.
        if (adapter == null || divider == null) {
            return;
        }
        int lastPosition = adapter.getItemCount() - 1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // position < lastPosition keeps position + 1 inside the adapter. For example, with 10
            // items, positions 0 to 8 are checked and 9 never is. A child being removed reports
            // NO_POSITION, -1, and fails the first test.
            if (position >= 0 && position < lastPosition
                    && adapter.getItemViewType(position) == TYPE_BRAND && adapter.getItemViewType(position + 1) == TYPE_BRAND) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider starts just below the row's bottom margin and is as tall as the
                // drawable.
                int top = child.getBottom() + lp.bottomMargin;
                divider.setBounds(startEndMargin, top, parent.getWidth() - startEndMargin, top + divider.getIntrinsicHeight());
                divider.draw(c);
            }
        }
    }
}
