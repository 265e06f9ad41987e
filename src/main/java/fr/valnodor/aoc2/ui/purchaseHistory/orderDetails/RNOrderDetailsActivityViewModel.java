/*
 * Declares the two calls by which a fragment reports its resume and its pause.
 */
package fr.valnodor.aoc2.ui.purchaseHistory.orderDetails;

public interface RNOrderDetailsActivityViewModel {
    void fragmentResumed();

    void fragmentPaused();
}
