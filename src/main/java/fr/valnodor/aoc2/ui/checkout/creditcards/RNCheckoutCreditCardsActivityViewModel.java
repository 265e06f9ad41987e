/*
 * Empty view model contract for the card wallet screen; it declares no methods.
 */
package fr.valnodor.aoc2.ui.checkout.creditcards;

public interface RNCheckoutCreditCardsActivityViewModel {

}
