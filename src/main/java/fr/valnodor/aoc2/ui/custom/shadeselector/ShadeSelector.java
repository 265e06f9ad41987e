/*
 * Shows colour shades in a RecyclerView, either as a horizontal strip or as a three-column grid,
 * chosen by a styled attribute. init reads the attributes, inflates the matching layout, wires the
 * adapter and layout manager, and can build initial shades from a comma-separated colour string.
 * Callers supply shades with setShades and move the highlight with setSelectedShadeByIndex. Taps
 * come back through onShadeClicked and go to the outer listener only for unselected shades. For
 * the grid instance, onSizeChanged computes item spacing from the parent's width and repopulates
 * the list.
 */
package fr.valnodor.aoc2.ui.custom.shadeselector;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.valnodor.sephoraspain.R;

import java.util.ArrayList;
import java.util.List;

public class ShadeSelector extends FrameLayout implements ShadeSelectorAdapter.ShadeClickedListener {

    public static final int HORIZONTAL = 0;
    public static final int GRID = 1;

    private static final int NB_COLUMNS = 3;

    private RecyclerView rvShades;
    private ShadeSelectorAdapter adapter;

    /**
     * Index of the highlighted shade, or -1 for none. It is set from the attribute or by
     * setSelectedShadeByIndex, and cleared by resetCurrentSelectedIndex.
     */
    private int currentSelectedIndex = -1;
    private float singleShadeSizeInPixels = 0;
    private int viewWidthInPixels = 0;

    private List<ShadeItem> shades;
    private ShadeSelectorAdapterListener shadeSelectorAdapterListener;
    /**
     * Zero means the spacing is derived from the parent width in defineGridsItemsSpacing.
     */
    private int spacingInPixels;


    public ShadeSelector(Context context) {
        super(context);
        init(context, null);
    }

    public ShadeSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ShadeSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the view with the grid selector id gets the spacing computation; other instances
        // just run the superclass handling.
        if(this.getId() == R.id.ss_grid_shade_selector) {
            // Skipping a zero or unchanged width avoids recomputing on layout passes that don't
            // change the width.
            if (w > 0 && w != oldw) {
                defineParentWidth();
                defineSingleShadeWidth();
                defineGridsItemsSpacing();
                rvShades.addItemDecoration(new ShadeSelectorSpacingItemDecoration(spacingInPixels, NB_COLUMNS));

                if (shades != null) {
                    // Posted rather than called directly, so the adapter update runs after the
                    // current layout pass.
                    post(() -> ShadeSelector.this.populateList(shades));
                }
            }
        }
    }

    public void setShadeSelectorAdapterListener(ShadeSelectorAdapterListener listener){
        this.shadeSelectorAdapterListener = listener;
    }

    public void setShades(final List<ShadeItem> shadeItemList){
        shades = shadeItemList;
        populateList(shadeItemList);
    }

    public void setSelectedShadeByIndex(int index){
        if(shades!=null) {
            // Clears the previous highlight first so at most one shade is marked selected; only
            // the two changed rows are rebound.
            if(currentSelectedIndex!=-1) {
                shades.get(currentSelectedIndex).setSelected(false);
                adapter.notifyItemChanged(currentSelectedIndex);
            }
            shades.get(index).setSelected(true);
            adapter.notifyItemChanged(index);
            currentSelectedIndex = index;
        }
    }
    public void resetCurrentSelectedIndex(){
        this.currentSelectedIndex = -1;
    }
    @Override
    public void onShadeClicked(ShadeItem item, int indexOfItem) {
       // Tapping the already selected shade does nothing. Selection itself is not applied here;
       // the caller applies it through setSelectedShadeByIndex.
       if(!item.isSelected()) {
            if (shadeSelectorAdapterListener != null) {
                shadeSelectorAdapterListener.onShadeSelected(item, indexOfItem);
            }
        }
    }

    private void init(Context context, AttributeSet attrs) {

        int layoutType = 0;

        String shadeInput = null;
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                fr.valnodor.aoc2.R.styleable.ShadeSelector,
                0, 0);

        // attribute indices within the ShadeSelector styleable
        try {
            shadeInput = a.getString(4);
            currentSelectedIndex = a.getInt(3, -1);
            layoutType = a.getInt(1, HORIZONTAL);
            spacingInPixels = a.getDimensionPixelSize(0, 0);
        } finally {
            a.recycle();
        }

        View customView = null;

        if (layoutType == HORIZONTAL) {
            customView = LayoutInflater.from(context)
                    .inflate(fr.valnodor.aoc2.R.layout.custom_shade_selector_horizontal, this, true);
        } else if (layoutType == GRID) {
            customView = LayoutInflater.from(context)
                    .inflate(fr.valnodor.aoc2.R.layout.custom_shade_selector_grid, this, true);
        }
        if (customView != null) {
            rvShades = customView.findViewById(fr.valnodor.aoc2.R.id.rv_shade_selector);
        }
        adapter = new ShadeSelectorAdapter(this, layoutType);
        adapter.setHasStableIds(true);
        rvShades.setHasFixedSize(true);
        rvShades.setAdapter(adapter);
        if(layoutType == HORIZONTAL) {
            rvShades.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        }
        else if(layoutType == GRID){
            rvShades.setLayoutManager(new GridLayoutManager(getContext(), NB_COLUMNS));
        }




        // Each comma-separated entry starting with '#' becomes a colour parsed as hex. Other
        // entries are skipped but still advance shadeIndex, so the selected index counts every
        // entry; with index 2 in "#FF0000,x,#00FF00", the third entry is the selected one.
        if (shadeInput != null) {
            String[] shadesStrings = shadeInput.split(",");
            shades = new ArrayList<>();
            int shadeIndex = 0;
            for (String shade : shadesStrings) {

                if(shade.trim().charAt(0) == '#') {

                    int shadeColor = Integer.parseInt(shade.trim().substring(1), 16);

                    boolean selected = shadeIndex == currentSelectedIndex;
                    String shadeUrl = null;
                    shades.add(new ShadeItem(shadeUrl, selected, shadeColor));
                }
                shadeIndex++;
            }

        }

    }

    private void populateList(List<ShadeItem> shadeList){
        adapter.setShadeItems(shadeList);
        performSmoothScrollToCurrentSelection();

    }


    private void defineParentWidth() {
        viewWidthInPixels = ((View)getParent()).getWidth();
    }

    private void defineSingleShadeWidth() {
        singleShadeSizeInPixels = getResources().getDimensionPixelSize(fr.valnodor.aoc2.R.dimen.big_shade_selector_size);

    }

    private void defineGridsItemsSpacing() {
        if (spacingInPixels == 0) {
            // Splits the width left over after the columns into NB_COLUMNS + 1 equal gaps; for
            // example, width 1080 and shade size 240 give (1080 - 720) / 4 = 90 pixels.
            spacingInPixels = (int) ((viewWidthInPixels - (singleShadeSizeInPixels * NB_COLUMNS)) / (NB_COLUMNS + 1));
        }
    }



    public void performSmoothScrollToCurrentSelection() {
        // Posted so the scroll runs after the adapter's new data has been laid out.
        post(() -> {
            if (currentSelectedIndex != -1) {
                rvShades.smoothScrollToPosition(currentSelectedIndex);
            }
        });
    }

    public interface ShadeSelectorAdapterListener{
        void onShadeSelected(ShadeItem shadeItem, int index);
    }
}
