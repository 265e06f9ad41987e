package fr.valnodor.aoc2.ui.homecards.main;

import fr.valnodor.aoc2.data.cards.local.LocalHomeCards;
import fr.valnodor.aoc2.ui.base.activity.BaseBottomNavigationActivityViewModel;

/** The home cards screen: the cards to show, whether they are cached, and the cards it removes. */
public interface HomeCardsActivityViewModel extends BaseBottomNavigationActivityViewModel {
    LocalHomeCards getHomeCardsList(String deepLink);

    Boolean areHomeCardsAvailableInCache(String deepLink);

    void onRemoveWelcomeCard();

    void removeLoyaltyCard();
}
