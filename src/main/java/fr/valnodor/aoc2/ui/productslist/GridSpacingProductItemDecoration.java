/*
 * Computes the offsets of each item in a grid RecyclerView from the adapter's view types and the
 * GridLayoutManager's span lookup. For each item, getItemOffsets skips banners, then sets the side
 * gaps from the item's column, puts spacing under every row, and widens the first row after the
 * banners and the last row. The only state is the six sizes given at construction, used as pixel
 * offsets.
 */
package fr.valnodor.aoc2.ui.productslist;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the products grid: spacing between the columns and under each row, edgeSpacing on the
 * outer sides, room for the sort and filter buttons above the first row that follows the banners
 * at the top, and room for the bottom menu under the last row.
 */
public class GridSpacingProductItemDecoration extends RecyclerView.ItemDecoration {

    /** ProductsAdapter's banner row type; banners sit at the top of the list. */
    private static final int VIEW_TYPE_BANNER = 4;

    private final int spanCount;
    private final int spacing;
    private final int edgeSpacing;
    private final int bottomMenuHeight;
    private final int buttonsMarginTop;
    private final int buttonsContainerHeight;

    public GridSpacingProductItemDecoration(int spanCount, int spacing, int edgeSpacing, int bottomMenuHeight,
                                            int buttonsMarginTop, int buttonsContainerHeight) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
        this.bottomMenuHeight = bottomMenuHeight;
        this.buttonsMarginTop = buttonsMarginTop;
        this.buttonsContainerHeight = buttonsContainerHeight;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // With no position, no adapter or a manager that is not a grid, there is no span to
        // compute, so the item keeps zero offsets.
        if (position == RecyclerView.NO_POSITION || adapter == null || !(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup();
        // Banners get no offsets at all, so they run edge to edge with no gap under them.
        if (adapter.getItemViewType(position) == VIEW_TYPE_BANNER) {
            return;
        }
        int spanIndex = lookup.getSpanIndex(position, spanCount);
        int spanSize = lookup.getSpanSize(position);
        // Full-width items keep zero side offsets. With 2 columns, the item in span 0 gets
        // edgeSpacing on the left and spacing / 2 on the right (0 + 1 < 2), and the item in span 1
        // gets spacing / 2 on the left and edgeSpacing on the right (1 + 1 >= 2).
        if (spanSize < spanCount) {
            outRect.left = spanIndex == 0 ? edgeSpacing : spacing / 2;
            outRect.right = spanIndex + spanSize >= spanCount ? edgeSpacing : spacing / 2;
        }
        outRect.bottom = spacing;

        // Banners sit at the top, so the scan stops at the first position that is not a banner; if
        // every item is a banner, it ends at the item count and the check below is skipped.
        int firstAfterBanners = 0;
        while (firstAfterBanners < adapter.getItemCount() && adapter.getItemViewType(firstAfterBanners) == VIEW_TYPE_BANNER) {
            firstAfterBanners++;
        }
        // Every item in the same row as that first item gets the same top offset, so the whole row
        // moves down together and stays aligned under the buttons.
        int group = lookup.getSpanGroupIndex(position, spanCount);
        if (firstAfterBanners < adapter.getItemCount() && group == lookup.getSpanGroupIndex(firstAfterBanners, spanCount)) {
            outRect.top = buttonsMarginTop + buttonsContainerHeight;
        }
        int lastPosition = adapter.getItemCount() - 1;
        // Every item of the last row adds the bottom menu height to its spacing, so the final row
        // can scroll out from under the menu.
        if (group == lookup.getSpanGroupIndex(lastPosition, spanCount)) {
            outRect.bottom += bottomMenuHeight;
        }
    }
}
