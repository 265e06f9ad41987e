/*
 * Empty view model contract for the gift card list screen.
 */
package fr.valnodor.aoc2.ui.checkout.giftcards;

public interface RNGiftCardsActivityViewModel {

}
