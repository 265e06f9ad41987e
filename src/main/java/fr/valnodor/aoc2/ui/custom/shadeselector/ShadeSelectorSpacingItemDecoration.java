package fr.valnodor.aoc2.ui.custom.shadeselector;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal gaps around and between the shades of a grid, edges included.
 */
public class ShadeSelectorSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int nbColumns;

    public ShadeSelectorSpacingItemDecoration(int spacing, int nbColumns) {
        this.spacing = spacing;
        this.nbColumns = nbColumns;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        int column = position % nbColumns;
        // Each column gives up part of its edge gaps so that every gap comes out the same width.
        outRect.left = spacing - column * spacing / nbColumns;
        outRect.right = (column + 1) * spacing / nbColumns;
        if (position < nbColumns) outRect.top = spacing;
        outRect.bottom = spacing;
    }
}
