/*
 * Declares a single call that passes a message string to the view model.
 */
package fr.valnodor.aoc2.ui.purchaseHistory.instoreorder;

public interface InstoreOrdersFragmentViewModel {
    void invokeRnMessage(String messageNotification);
}
