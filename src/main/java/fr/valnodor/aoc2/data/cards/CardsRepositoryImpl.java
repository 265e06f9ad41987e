/*
 * Builds the home-screen card deck from four sources (regular cards, a welcome card, a sign-in
 * card and a loyalty card) and then edits it in place. loadAllCards combines the four step
 * observables, orders and numbers the cards as SwipeCards, and stores them in homeCards. The
 * remove and reorder methods later mutate that same list. A single card that fails to load becomes
 * a NoCard and is left out. The welcome, sign-in and loyalty cards are cached in fields so later
 * loads can reuse them without the network. cardsReady tells observers the deck has changed, and
 * shared preferences keep the welcome show date and revealed locked-card ids.
 */
package fr.valnodor.aoc2.data.cards;

import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.common.util.CollectionUtils;

import fr.valnodor.aoc2.data.BaseSimpleRepository;
import fr.valnodor.aoc2.data.cards.local.LocalHomeCards;
import fr.valnodor.aoc2.data.cards.remote.Card;
import fr.valnodor.aoc2.data.network.cards.HomeCardsServiceCall;
import fr.valnodor.aoc2.data.network.products.ProductDetailsServiceCall;
import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.RemoteProductDetailsMainDetails;
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.ui.custom.cards.SwipeCard;
import fr.valnodor.aoc2.utils.Aoc2Log;
import fr.valnodor.aoc2.utils.OopsCardUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class CardsRepositoryImpl extends BaseSimpleRepository<HomeCardsServiceCall, LocalHomeCards> implements CardsRepository {

    private final static String TAG = CardsRepositoryImpl.class.getSimpleName();
    private final ProductDetailsServiceCall productDetailsServiceCall;
    private final Aoc2SharedPreferences aoc2SharedPreferences;
    /**
     * Posted with postValue from the loading path, which can run off the main thread. The remove
     * methods use setValue, which LiveData allows only on the main thread.
     */
    public final MutableLiveData<Boolean> cardsReady = new MutableLiveData<>();

    /**
     * Cached single cards that the step methods return instead of fetching again.
     */
    Card welcomeCard = null;
    Card signInCard = null;
    Card loyaltyCard = null;
    LocalHomeCards homeCards;
    /**
     * Stops a second error card from being inserted. It is reset each time the combiner replaces
     * the list.
     */
    boolean oopsCardIsLoad = false;
    boolean welcomeCardAdded = false;
    boolean shouldHideSignInCard = false;
    boolean loyaltyCardAdded = false;

    public CardsRepositoryImpl(final HomeCardsServiceCall serviceCall,
                               final Aoc2SharedPreferences aoc2SharedPreferences,
                               final ProductDetailsServiceCall productDetailsServiceCall) {
        super(serviceCall);
        // Starts with an empty list, so the remove methods and getHomeCards have a list to work on
        // before any load.
        this.homeCards = new LocalHomeCards();
        homeCards.setCards(new ArrayList<>());
        this.aoc2SharedPreferences = aoc2SharedPreferences;
        this.productDetailsServiceCall = productDetailsServiceCall;
    }

    /**
     * combineLatest runs the combiner only after each of the four steps has emitted. The
     * single-card steps never fail, because they turn errors into NoCard, so failures here mostly
     * come from the regular-cards step.
     */
    public Observable<LocalHomeCards> loadAllCards(FetchCardPolicy fetchNormalCards, FetchCardPolicy fetchWelcomeCard, FetchCardPolicy fetchSignInCard, Boolean shouldLoadLoyalty) {
        return Observable.combineLatest(loadNormalCardsStep(fetchNormalCards),
                loadWelcomeCardStep(fetchWelcomeCard),
                loadSignInCardStep(fetchSignInCard),
                loadLoyaltyCardStep(shouldLoadLoyalty),
                (normalCards, welcomeCard, signInCard, loyaltyCard) -> {
                    // Deck order is welcome card, sign-in card, loyalty card, then the regular
                    // cards in service order.
                    final List<Card> shownCards = new ArrayList<>();
                    if (!(welcomeCard instanceof NoCard)) {
                        this.welcomeCard = welcomeCard;
                        shownCards.add(welcomeCard);
                        welcomeCardAdded = true;
                        // The show date is written whenever a welcome card is placed, including a
                        // cached one.
                        aoc2SharedPreferences.setWelcomeCardLastShowDate();
                    }
                    if (!(signInCard instanceof NoCard)) {
                        this.signInCard = signInCard;
                        // The sign-in card is cached even while hidden, so a later load can show
                        // it once hiding is turned off.
                        if (!shouldHideSignInCard)
                            shownCards.add(signInCard);
                    }
                    if (!(loyaltyCard instanceof NoCard)) {
                        this.loyaltyCard = loyaltyCard;
                        shownCards.add(loyaltyCard);
                        loyaltyCardAdded = true;
                    }
                    if (!CollectionUtils.isEmpty(normalCards)) {
                        shownCards.addAll(normalCards);
                    }
                    boolean containsLockedCard = false;
                    List<SwipeCard> swipeCards = new ArrayList<>();
                    // Positions start at 1 and count only kept cards. For example, welcome, a
                    // skipped sign-in card and one regular card are numbered 1 and 2.
                    int position = 1;
                    for (Card card : shownCards) {
                        SwipeCard swipeCard = card.toSwipeCard();
                        swipeCard.setPosition(position);
                        // A revealable card that the user has already revealed, according to the
                        // stored ids, is restored to the revealed state.
                        if (swipeCard.getLocked() == SwipeCard.LockState.STATE_REVEALABLE) {
                            if (aoc2SharedPreferences.isRevealedLockedCard(swipeCard.getId())) {
                                swipeCard.setLocked(SwipeCard.LockState.STATE_REVEALED);
                            }
                            containsLockedCard = true;
                        }
                        if (shouldHideSignInCard) {
                            // Skipped cards do not take up a position
                            if (Objects.equals(swipeCard.getId(), "signInSignUp")) {
                                continue;
                            }
                            swipeCards.add(swipeCard);
                        } else {
                            swipeCards.add(swipeCard);
                        }
                        position++;
                    }
                    // When the new deck has no revealable card, all stored revealed ids are
                    // cleared.
                    if (!containsLockedCard) {
                        aoc2SharedPreferences.clearRevealedLockedCardIds();
                    }
                    homeCards.setCards(swipeCards);
                    oopsCardIsLoad = false;
                    // With no regular cards the error card is added, and addOopsCard posts
                    // cardsReady itself, so both branches signal exactly once.
                    if (CollectionUtils.isEmpty(normalCards)) {
                        addOopsCard();
                    } else {
                        cardsReady.postValue(true);
                    }
                    return homeCards;
                }).onErrorResumeNext((Throwable o) -> {
                    addOopsCard();
                    return Observable.just(homeCards);
                });
    }


    /**
     * Inserts the shared error card once, tracked by oopsCardIsLoad. For example, with the loyalty
     * card added, [loyalty, regular] becomes [loyalty, oops, regular]. Otherwise the card goes to
     * the front. cardsReady is posted even when no card was inserted.
     */
    public void addOopsCard() {
        SwipeCard oopsCard = OopsCardUtils.createOopsCard();
        // A null list is replaced by a new list holding only the error card.
        if (homeCards.getCards() == null) {
            List<SwipeCard> newList = new ArrayList<>();
            newList.add(oopsCard);
            homeCards.setCards(newList);
            oopsCardIsLoad = true;
        } else if (!oopsCardIsLoad) {
            if (loyaltyCardAdded && !homeCards.getCards().isEmpty()) {
                // Index 1 needs at least one card in the list; an empty list takes index 0.
                homeCards.getCards().add(1, oopsCard);
            } else {
                homeCards.getCards().add(0, oopsCard);
            }
            oopsCardIsLoad = true;
        }
        cardsReady.postValue(true);
    }

    public void removeWelcomeCardFromList() {
        // Runs only when a welcome card was added and the list exists. Clearing welcomeCard makes
        // the next load fetch a new one instead of reusing it.
        if (!(!welcomeCardAdded || homeCards.getCards() == null)) {
            int i = 0;
            for (SwipeCard swipeCard : homeCards.getCards()) {
                if ("welcome".equals(swipeCard.getId())) {
                    // The loop breaks right after removing, because continuing a for-each over an
                    // ArrayList after a remove would throw ConcurrentModificationException.
                    homeCards.getCards().remove(i);
                    welcomeCard = null;
                    break;
                }
                i++;
            }
        }
    }

    public void removeSignInCardFromList() {
        // Skipped while the sign-in card is hidden. The cached signInCard is kept, so a later load
        // can put it back.
        if (!(shouldHideSignInCard || homeCards.getCards() == null)) {
            int i = 0;
            for (SwipeCard swipeCard : homeCards.getCards()) {
                if ("signInSignUp".equals(swipeCard.getId())) {
                    homeCards.getCards().remove(i);
                    break;
                }
                i++;
            }
            cardsReady.setValue(true);
        }
    }

    public void removeLoyaltyCardFromList() {
        // loyaltyCard and loyaltyCardAdded are kept, so a later load asked to include loyalty
        // returns the cached card again.
        if (!(homeCards.getCards() == null)) {
            int i = 0;
            for (SwipeCard swipeCard : homeCards.getCards()) {
                if ("loyaltyProgrammAdh".equals(swipeCard.getId())) {
                    homeCards.getCards().remove(i);
                    break;
                }
                i++;
            }
            cardsReady.setValue(true);
        }
    }

    /**
     * Takes effect on the next loadAllCards and on removeSignInCardFromList. The current list is
     * not changed.
     */
    public void setShouldHideSignInCard(boolean shouldHideSignInCard) {
        this.shouldHideSignInCard = shouldHideSignInCard;
    }

    public boolean shouldHideSignInCard() {
        return shouldHideSignInCard;
    }

    /**
     * Moves the card with the given id to the front of the current list, in place. For example,
     * [a, b, c] with "c" becomes [c, a, b]. A null or unknown id leaves the order unchanged.
     */
    public LocalHomeCards getHomeCards(final String cardOnTopId) {
        if (cardOnTopId != null) {
            final List<SwipeCard> cards = this.homeCards.getCards();
            SwipeCard topCard = null;
            if (!CollectionUtils.isEmpty(cards)) {
                boolean isTheTopCard = false;
                // The loop condition stops on the flag before next() is called again, so removing
                // through the list rather than the iterator does not throw.
                for (Iterator<SwipeCard> iterator = cards.listIterator(); iterator.hasNext() && !isTheTopCard; ) {
                    SwipeCard card = iterator.next();
                    if (cardOnTopId.equals(card.getId())) {
                        cards.remove(card);
                        topCard = card;
                        isTheTopCard = true;
                    }
                }
            }
            if (topCard != null) {
                cards.add(0, topCard);
            }
            this.homeCards.setCards(cards);
        }
        return homeCards;
    }

    /**
     * Gives each regular card a template type, fills in product details for template-B types, and
     * drops cards that match no branch or whose details fail. It emits one list, possibly empty,
     * and a failure of getCards itself propagates to loadAllCards.
     */
    private Observable<List<Card>> loadNormalCardsStep(FetchCardPolicy fetchNormalCards) {
        Aoc2Log.d(TAG, "Will load normal cards with policy=" + fetchNormalCards.name());
        return serviceCall.getCards()
                .flatMap(cardsList -> {
                    List<Card> retenueCard = new ArrayList<>();
                    for (Card card : cardsList) {
                        // Checks run in this order, so a card matching several of them gets the
                        // first matching type.
                        if (card.isRegularA()) {
                            card.setCardType(Card.CardType.TEMPLATE_A);
                            retenueCard.add(card);
                        } else if (card.isCountDownA() && card.shouldShowCountDown()) {
                            card.setCardType(Card.CardType.TEMPLATE_A_COUNT_DOWN);
                            retenueCard.add(card);
                        } else if (card.isLockedA() && card.shouldShowLocked()) {
                            card.setCardType(Card.CardType.TEMPLATE_A_LOCKED);
                            retenueCard.add(card);
                        } else if (card.isRegularB()) {
                            card.setCardType(Card.CardType.TEMPLATE_B);
                            retenueCard.add(card);
                        } else if (card.isCountDownB() && card.shouldShowCountDown()) {
                            card.setCardType(Card.CardType.TEMPLATE_B_COUNT_DOWN);
                            retenueCard.add(card);
                        } else if (card.isLockedB() && card.shouldShowLocked()) {
                            card.setCardType(Card.CardType.TEMPLATE_B_LOCKED);
                            retenueCard.add(card);
                        } else if (card.isLockedAny()) {
                            card.setCardType(Card.CardType.TEMPLATE_ANY_LOCKED);
                            retenueCard.add(card);
                        }
                    }
                    return Observable.fromIterable(retenueCard);
                }).flatMap(card -> {
                    // Only template-B types need product details. Every other type passes through
                    // unchanged.
                    switch (card.getCardType()) {
                        case TEMPLATE_B:
                        case TEMPLATE_B_LOCKED:
                        case TEMPLATE_B_COUNT_DOWN:
                            return buildCardWithProductDetails(card);
                        default:
                            return Observable.just(card);
                    }
                }).filter(card -> !(card instanceof NoCard))
                .toList()
                .toObservable()
                .subscribeOn(Schedulers.io());
    }

    /**
     * USE_CACHE_IF_AVAILABLE returns the cached card or NoCard and never calls the network. FETCH
     * returns the cached card or fetches it. Any other policy gives NoCard.
     */
    private Observable<Card> loadSignInCardStep(final FetchCardPolicy fetchSignInCard) {
        if (fetchSignInCard == FetchCardPolicy.USE_CACHE_IF_AVAILABLE) {
            if (signInCard != null) {
                return Observable.just(signInCard);
            }
        } else if (fetchSignInCard == FetchCardPolicy.FETCH) {
            if (signInCard != null) {
                return Observable.just(signInCard);
            } else {
                // A fetch error becomes NoCard, so the combined load still completes without this
                // card.
                return serviceCall.getSignIn()
                        .flatMap(card -> {
                            card.setCardType(Card.CardType.TEMPLATE_A);
                            return Observable.just(card);
                        })
                        .onErrorResumeNext((Throwable o) -> Observable.just(new NoCard()))
                        .subscribeOn(Schedulers.io());
            }

        }
        return Observable.just(new NoCard());
    }

    /**
     * Same policy rules as the sign-in step, but the cached card is used only if it was also
     * placed in a deck earlier.
     */
    private Observable<Card> loadWelcomeCardStep(final FetchCardPolicy fetchWelcomeCard) {
        if (fetchWelcomeCard == FetchCardPolicy.USE_CACHE_IF_AVAILABLE) {
            if (welcomeCardAdded && welcomeCard != null) {
                return Observable.just(welcomeCard);
            }
        } else if (fetchWelcomeCard == FetchCardPolicy.FETCH) {
            if (welcomeCardAdded && welcomeCard != null) {
                return Observable.just(welcomeCard);
            } else {
                return serviceCall.getWelcome()
                        .flatMap(card -> {
                            card.setCardType(Card.CardType.TEMPLATE_A);
                            return Observable.just(card);
                        })
                        .onErrorResumeNext((Throwable o) -> Observable.just(new NoCard()))
                        .subscribeOn(Schedulers.io());
            }
        }
        return Observable.just(new NoCard());
    }

    /**
     * True returns the cached loyalty card if one was added earlier, otherwise it fetches with
     * errors turned into NoCard. False gives NoCard.
     */
    private Observable<Card> loadLoyaltyCardStep(Boolean shouldLoadLoyalty) {
        if (shouldLoadLoyalty) {
            if (loyaltyCardAdded && loyaltyCard != null) {
                return Observable.just(loyaltyCard);
            } else {
                return serviceCall.getLoyalty()
                        .flatMap(card -> {
                            card.setCardType(Card.CardType.TEMPLATE_A);
                            return Observable.just(card);
                        })
                        .onErrorResumeNext((Throwable o) -> Observable.just(new NoCard()))
                        .subscribeOn(Schedulers.io());
            }
        }
        return Observable.just(new NoCard());
    }

    /**
     * A missing sku or a failed details request yields NoCard, which the filter in the
     * regular-cards step then drops. There is no subscribeOn here, so the request runs on the
     * thread of the surrounding chain.
     */
    private Observable<Card> buildCardWithProductDetails(Card card) {
        String skuId = card.getSkuId();
        if (skuId == null) {
            return Observable.just(new NoCard());
        }
        return productDetailsServiceCall.getProductMainDetailsById(skuId)
                .flatMap((RemoteProductDetailsMainDetails productDetails) -> {
                    card.setProductDetails(new LocalProductMainDetails(productDetails, aoc2SharedPreferences));
                    return Observable.just(card);
                })
                .onErrorResumeNext((Throwable throwable) -> Observable.just(new NoCard()));
    }

    // Marks a card that could not be loaded and must be left out
    private static class NoCard extends Card {
    }
}
