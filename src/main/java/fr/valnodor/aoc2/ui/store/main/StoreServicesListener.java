/*
 * One callback carrying the index of the newly shown service picture.
 */
package fr.valnodor.aoc2.ui.store.main;

/** Told when the user swipes to another picture of the services pager. */
public interface StoreServicesListener {
    void onSwipeOnServicePicture(int position);
}
