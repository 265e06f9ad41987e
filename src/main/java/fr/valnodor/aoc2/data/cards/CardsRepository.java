/*
 * Home-card repository contract: it builds the card deck from a fetch policy for each card kind,
 * then edits that deck by adding the error card, removing the welcome, sign-in or loyalty card,
 * and storing whether the sign-in card is hidden.
 */
package fr.valnodor.aoc2.data.cards;

import fr.valnodor.aoc2.data.BaseSimpleRepositoryInterface;
import fr.valnodor.aoc2.data.cards.local.LocalHomeCards;

import io.reactivex.Observable;

public interface CardsRepository extends BaseSimpleRepositoryInterface{
    public Observable<LocalHomeCards> loadAllCards(FetchCardPolicy fetchNormalCards, FetchCardPolicy fetchWelcomeCard, FetchCardPolicy fetchSignInCard, Boolean shouldLoadLoyalty);
    public void addOopsCard();
    public void removeWelcomeCardFromList();
    public void removeSignInCardFromList();
    public void removeLoyaltyCardFromList();
    public void setShouldHideSignInCard(boolean shouldHideSignInCard);
    public boolean shouldHideSignInCard();
}
