/*
 * Adds a flag to ScrollView. When the flag is false, the view neither intercepts nor handles
 * touches, so they stay with its children or go back up unhandled. A change to the flag applies
 * from the next touch event.
 */
package fr.valnodor.aoc2.ui.custom.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView whose scrolling can be switched off, for instance while a row inside it slides
 * sideways.
 */
public class LockableScrollView extends ScrollView {

    private boolean scrollable = true;

    public LockableScrollView(Context context) {
        super(context);
    }

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling off, returning false leaves every touch, vertical drags included, to the
        // children.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here also sends touches that the children ignore back up to the parent.
        return scrollable && super.onTouchEvent(ev);
    }
}
