/*
 * Paints a vertical divider to the right of every visible item except the adapter's last, over the
 * drawn items. It reuses the horizontal line drawable, turned on its side.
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
 * Draws a vertical line between two neighbouring top brands of the horizontal top brands list; the
 * line is as wide as the divider drawable is high.
 */
public class TopBrandsItemsVerticalDividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public TopBrandsItemsVerticalDividerDecoration(@NonNull Context context) {
        divider = ResourcesCompat.getDrawable(context.getResources(), R.drawable.line_divider, context.getTheme());
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter == null || divider == null) {
            return;
        }
        // The drawable's height becomes the line's width, with a minimum of 1 px, so a drawable
        // with no intrinsic height (-1) or a zero height still shows.
        int width = Math.max(1, divider.getIntrinsicHeight());
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Every item except the last gets a line, whatever its type; with 5 items, positions 0
            // to 3 do.
            if (position >= 0 && position < adapter.getItemCount() - 1) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The line spans the child's height and starts just past its right margin.
                int left = child.getRight() + lp.rightMargin;
                divider.setBounds(left, child.getTop(), left + width, child.getBottom());
                divider.draw(c);
            }
        }
    }
}
