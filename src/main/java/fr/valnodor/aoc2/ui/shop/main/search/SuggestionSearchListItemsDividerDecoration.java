package fr.valnodor.aoc2.ui.shop.main.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import fr.valnodor.aoc2.R;

/**
 * Supports the drawing of dividers in the suggestion search list.
 */
public class SuggestionSearchListItemsDividerDecoration
        extends
        RecyclerView.ItemDecoration {

    private Drawable mDivider;

    private int startEndMargin;

    public SuggestionSearchListItemsDividerDecoration(@NonNull Context context) {
        // Get the drawable
        mDivider = ResourcesCompat.getDrawable(context.getResources(), R.drawable.suggestions_search_line_divider, context.getTheme());
        // Get the left and right margin
        startEndMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_normal_x3);
    }

    /**
     * Draw the divider between items.
     * @param c                    Canvas to draw into
     * @param parent               RecyclerView this ItemDecoration is drawing into
     * @param state                The current state of RecyclerView
     */
    @Override
    public void onDrawOver(@NonNull Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Get the children data
        int childCount = parent.getChildCount();
        // A divider is drawn only under an item that is followed by a title, never under the last
        // item.
        RecyclerView.Adapter<?> adapter = parent.getAdapter();

        // Without an adapter, positions and view types cannot be read, so nothing is drawn.
        if (adapter != null) {
            // Get the last position
            int lastPosition = adapter.getItemCount() - 1;

            // Iterate through children
            for (int i = 0; i < childCount; i++) {
                // Get the child view
                View child = parent.getChildAt(i);

                // Get the position in the list
                int position = parent.getChildAdapterPosition(parent.getChildAt(i));

                // Check if the current item is not the last element and is followed by a title
                boolean shouldDrawDivider =
                        (position < lastPosition) && (adapter.getItemViewType(position + 1) == SuggestionsSearchListItem.Type.TITLE.val);

                // Draw the divider
                if (shouldDrawDivider) {
                    // Get the corresponding LayoutParams
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();

                    // Compute bounds (adding the margins to the regular bottom coordinate)
                    int top = child.getBottom() + lp.bottomMargin + 24;
                    // Assumes the drawable has a positive intrinsic height; with -1 the bounds
                    // would be inverted.
                    int bottom = top + mDivider.getIntrinsicHeight();

                    // The divider is inset by startEndMargin on both sides. For example, with a
                    // 1080 px wide list and a 72 px margin it spans 72 to 1008.
                    mDivider.setBounds(startEndMargin, top, parent.getWidth() - startEndMargin, bottom);
                } else {
                    // Empty bounds make the draw call below paint nothing, so one drawable serves
                    // every child.
                    mDivider.setBounds(0, 0, 0, 0);
                }

                // Draw the divider (empty bounds draw nothing)
                mDivider.draw(c);
            }
        }
    }
}
