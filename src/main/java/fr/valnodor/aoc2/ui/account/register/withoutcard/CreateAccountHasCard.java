/*
 * Holds one package-private flag telling whether the account has a card.
 */
package fr.valnodor.aoc2.ui.account.register.withoutcard;

public class CreateAccountHasCard {
    boolean hasCard ;


    public CreateAccountHasCard(boolean hasCard) {
        this.hasCard = hasCard;
    }
}
