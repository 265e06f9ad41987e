/*
 * Contract for view pager pages, called with a flag whenever their focus changes.
 */
package fr.valnodor.aoc2.ui;

/** A page of a view pager that is told when it becomes the visible page or stops being it. */
public interface ViewPagerControls {
    void onFocusChanged(boolean canLoad);
}
