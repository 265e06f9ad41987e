/*
 * Builds a list of distinct upper-cased initials from the attached RecyclerView's adapter, each
 * paired with the adapter position of its first row, and rebuilds the list whenever the adapter
 * reports any change. Drawing splits the padded height into equal cells, one letter per cell. A
 * touch maps its y coordinate to a cell and scrolls the list to that letter's first position,
 * showing the letter in bold red until the finger lifts. The observer is registered only on the
 * adapter present when setRecyclerView is called, so that adapter must already be set on the list.
 */
package fr.valnodor.aoc2.ui.custom.letterscroller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A vertical strip of the initials found in a list. Touching or sliding over a letter scrolls the
 * list to the first row with that initial. The list's adapter gives each row's initial through
 * {@link LetterScrollerMapper}.
 */
public class LetterScroller extends View {

    public interface LetterScrollerMapper {
        String getStringForPosition(int position);
    }

    /**
     * letters and firstPositions are parallel lists: entry i of each describes the same cell of
     * the strip.
     */
    private final List<String> letters = new ArrayList<>();
    private final List<Integer> firstPositions = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecyclerView recyclerView;
    /**
     * -1 means no letter is highlighted.
     */
    private int selectedIndex = -1;

    /**
     * Every kind of adapter change rebuilds the whole strip, whatever the range, so first
     * positions stay correct after inserts, removals and moves.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            buildLetters();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            buildLetters();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            buildLetters();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            buildLetters();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            buildLetters();
        }
    };

    public LetterScroller(Context context) {
        super(context);
        init();
    }

    public LetterScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LetterScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setRecyclerView(@NonNull RecyclerView recyclerView) {
        // Detaches from the previous list's adapter first, so changes in a list that is no longer
        // used stop triggering rebuilds.
        if (this.recyclerView != null && this.recyclerView.getAdapter() != null) {
            this.recyclerView.getAdapter().unregisterAdapterDataObserver(observer);
        }
        this.recyclerView = recyclerView;
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().registerAdapterDataObserver(observer);
        }
        buildLetters();
    }

    /**
     * Keeps each initial once, in list order, with the first row that has it.
     */
    private void buildLetters() {
        letters.clear();
        firstPositions.clear();
        RecyclerView.Adapter<?> adapter = recyclerView == null ? null : recyclerView.getAdapter();
        // An adapter that does not implement the mapper gives an empty strip, which draws nothing
        // and ignores touches.
        if (adapter instanceof LetterScrollerMapper) {
            LetterScrollerMapper mapper = (LetterScrollerMapper) adapter;
            for (int i = 0; i < adapter.getItemCount(); i++) {
                String s = mapper.getStringForPosition(i);
                // Rows with null or empty text add no letter.
                if (s == null || s.isEmpty()) continue;
                // Upper-casing merges cases: rows "apple", "Avocado", "berry" give the letters A
                // and B, with first positions 0 and 2.
                String letter = s.substring(0, 1).toUpperCase(Locale.getDefault());
                // A repeated initial keeps its first position. Letters appear in the order they
                // first occur, not alphabetically.
                if (!letters.contains(letter)) {
                    letters.add(letter);
                    firstPositions.add(i);
                }
            }
        }
        // Clears the highlight, since the old index may not match the rebuilt strip.
        selectedIndex = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) return;
        // For example, 260 px of content height shared by 26 letters gives 10 px cells.
        float cellHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / letters.size();
        float x = getWidth() / 2f;
        // Shifts the baseline so that the middle of each glyph sits at the centre of its cell.
        float textOffset = -(paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < letters.size(); i++) {
            boolean selected = i == selectedIndex;
            paint.setColor(selected ? Color.RED : Color.BLACK);
            paint.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            float y = getPaddingTop() + cellHeight * i + cellHeight / 2 + textOffset;
            canvas.drawText(letters.get(i), x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty() || recyclerView == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Keeps the parent from taking over the gesture while the finger slides along the
                // strip.
                getParent().requestDisallowInterceptTouchEvent(true);
                float cellHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / letters.size();
                // With 10 px cells, a y of 37 below the top padding gives index 3. A touch above
                // or below the strip clamps to the first or last letter.
                int index = (int) ((event.getY() - getPaddingTop()) / cellHeight);
                index = Math.max(0, Math.min(letters.size() - 1, index));
                // Scrolls only when the finger enters a new cell, not on every move event.
                if (index != selectedIndex) {
                    selectedIndex = index;
                    scrollToPosition(firstPositions.get(index));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the finger clears the highlight but leaves the list where it scrolled.
                selectedIndex = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void scrollToPosition(int position) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Offset 0 puts the target row at the top of a linear list; the plain scrollToPosition
        // used for other layouts only scrolls until the row is visible.
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }
}
