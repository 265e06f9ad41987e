/*
 * Home screen activity that shows a stack of swipeable cards built from the view model's card
 * list. onCreate wires the binding, view model, observers and bottom navigation, then reads an
 * optional card id from the launch params and registers for Batch events. onNewIntent reads the
 * card id again from later launches. Whenever the view model reports cards ready, the layout is
 * cleared and rebuilt with one view per supported card type. cardOnTopId is shared state passed to
 * every card list and cache query. The onRestartApplication flag decides whether finishing
 * broadcasts "close_application".
 */
package fr.valnodor.aoc2.ui.homecards.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.batch.android.Batch;
import com.batch.android.BatchEventDispatcher;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import fr.valnodor.aoc2.data.FBAEvents;
import fr.valnodor.aoc2.data.FBATypes;
import fr.valnodor.aoc2.data.cards.CardsRepository;
import fr.valnodor.aoc2.data.cards.CardsRepositoryImpl;
import fr.valnodor.aoc2.data.cards.local.LocalHomeCards;
import fr.valnodor.aoc2.data.network.wishlist.WishListVariantChangeData;
import fr.valnodor.aoc2.databinding.ActivityHomeCardsBinding;
import fr.valnodor.aoc2.ui.base.activity.BaseBottomNavigationActivity;
import fr.valnodor.aoc2.ui.custom.cards.BaseSwipeCardView;
import fr.valnodor.aoc2.ui.custom.cards.SwipeCard;
import fr.valnodor.aoc2.ui.custom.cards.SwipeCardLayout;
import fr.valnodor.aoc2.ui.custom.cards.SwipeCardViewA;
import fr.valnodor.aoc2.ui.custom.cards.SwipeCardViewACountDown;
import fr.valnodor.aoc2.ui.custom.cards.SwipeCardViewALocked;
import fr.valnodor.aoc2.ui.custom.cards.SwipeCardViewAnyLocked;
import fr.valnodor.aoc2.ui.custom.cards.SwipeCardViewB;
import fr.valnodor.aoc2.ui.custom.cards.SwipeCardViewBCountDown;
import fr.valnodor.aoc2.ui.custom.cards.SwipeCardViewBLocked;
import fr.valnodor.aoc2.ui.custom.cards.SwipeCardViewC;
import fr.valnodor.aoc2.utils.Aoc2Log;
import fr.valnodor.aoc2.utils.AppShortcutsUtils;
import fr.valnodor.aoc2.utils.CollectionUtils;
import fr.valnodor.aoc2.utils.StringUtils;
import fr.valnodor.aoc2.utils.batch.BatchUtilsKt;
import fr.valnodor.aoc2.utils.tracking.analytics.AnalyticsEnvironmentInfoUtils;
import fr.valnodor.aoc2.utils.tracking.analytics.AnalyticsHomeCardsInfoUtils;
import fr.valnodor.aoc2.utils.tracking.treestructure.HomeScreenData;
import fr.valnodor.aoc2.utils.tracking.treestructure.TreeStructure;

import org.koin.android.compat.ViewModelCompat;
import org.koin.java.KoinJavaComponent;

/**
 * Main Activity showing highly configurable home cards.
 */
public class HomeCardsActivity extends BaseBottomNavigationActivity<HomeCardsActivityViewModelImpl>
        implements BatchEventDispatcher {
    private static final String TAG = "HomeCardsActivity";

    /**
     * Set by onRestartApplicationReceived and cleared by the next activityFinishing, so that one
     * finish skips the close broadcast.
     */
    private boolean onRestartApplication = false;

    private SwipeCardLayout swipeCardLayout;

    private ActivityHomeCardsBinding activityHomeCardsBinding;

    /**
     * Card id read from the launch params
     * Null if the params carry no card id
     */
    private String cardOnTopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores this task's id in the shared homeTaskID field; onDestroy resets it to -1.
        homeTaskID = getTaskId();

        activityHomeCardsBinding = ActivityHomeCardsBinding.inflate(getLayoutInflater());
        setContentView(activityHomeCardsBinding.getRoot());

        toolbarShowStartIcon(false);

        // The view model must exist before bindCoordinator and setViewModel use it on the next
        // lines.
        viewModel = ViewModelCompat.getViewModel(this, HomeCardsActivityViewModelImpl.class);

        // binding
        bindCoordinator(viewModel);
        activityHomeCardsBinding.setViewModel(viewModel);
        swipeCardLayout = (SwipeCardLayout) findViewById(fr.valnodor.aoc2.R.id.swipe_card_card_layout);
        configureBottomNavigation(es.valnodor.sephoraspain.R.id.av_home_bottom_menu_item);
        setObservers();
        setListeners();
        showToolbarLogo();

        // Fills cardOnTopId before viewReady and before any card list query reads it.
        getCardOnTopIfExists();

        viewReady(params);
        basketViewModel.checkInitFirst();
        // Tells local receivers in the app that the home screen has finished its setup.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("HOME_READY"));

        // Batching - it will call dispatchEvent when opened from a push notif
        Batch.EventDispatcher.addDispatcher(this);

        // refresh app shortcuts on home cards only
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // App shortcuts only exist from API 25 (N_MR1), hence the version guard.
            AppShortcutsUtils.createAppShortcuts(this);
        }
    }

    /**
     * Receives new launch intents that need to display a specific card, ie notifications
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces params with the new intent's "key:data" extra. If the new params carry no
        // cardId, the previous cardOnTopId is kept, because getCardOnTopIfExists only assigns when
        // the id is present.
        params = intent.getStringExtra("key:data");
        getCardOnTopIfExists();
    }

    /**
     * Checks the given params to extract a card id if exists
     */
    private void getCardOnTopIfExists() {
        if (params != null) {
            // For example, params {"cardId":"42"} set cardOnTopId to "42", while {"other":1}
            // leaves it unchanged.
            JsonObject jsonObject = new Gson().fromJson(params, new TypeToken<JsonObject>() {
            }.getType());
            if (jsonObject.get("cardId") != null) {
                // getAsString also turns a numeric id into text, so 42 becomes "42".
                cardOnTopId = jsonObject.get("cardId").getAsString();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the cards on every resume. The result reaches the screen through the isCardReady
        // observer, not through this call.
        viewModel.getHomeCards();
        // Users who should not see a loyalty card get it removed from the list.
        if (!userViewModel.shouldLoadLoyaltyCardForUser()) {
            viewModel.removeLoyaltyCard();
        }
        // Tracking runs on every resume, so it reports the card list as currently cached for
        // cardOnTopId.
        processFbaEvent();
        BatchUtilsKt.showPendingPushNotifications(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the card layout.
        swipeCardLayout.onPause();
    }

    @Override
    protected void setObservers() {
        super.setObservers();
        viewModel.isCardReady().observe(this, isCardReady -> {
            // Only a true value rebuilds the cards; false is ignored.
            if (isCardReady) {
                refreshCards();
            }
        });
    }

    /**
     * Tracks the home page and sends the home cards info
     */
    private void processFbaEvent() {
        trackFbaTreeStructureInfo(new HomeScreenData(TreeStructure.HomePage));
        // Uses the same cardOnTopId as displayCards, so the analytics describe the list the user
        // is shown.
        LocalHomeCards localHomeCards = viewModel.getHomeCardsList(cardOnTopId);
        AnalyticsHomeCardsInfoUtils.sendFbaHomeCardsInfoEventMap(getApplication(), localHomeCards);
    }

    @Override
    protected void onConnectionTurnedOn() {
        super.onConnectionTurnedOn();
        // Reloads only when the cache has no cards for the current top card id, which avoids
        // refetching data that is already there.
        if (!viewModel.areHomeCardsAvailableInCache(cardOnTopId)) {
            // if no data and online, reload
            viewModel.getHomeCards();
        }
    }

    @Override
    protected void onConnectionTurnedOff() {
        super.onConnectionTurnedOff();
        // Going offline asks the view model for the oops card instead of reloading.
        viewModel.getOopsCard();
    }

    /**
     * Clears the {@link SwipeCardLayout}, adds the current cards and animates them in.
     */
    private void refreshCards() {
        // Clearing first keeps repeated readiness events from stacking duplicate cards. The enter
        // animation runs only after all cards are added.
        swipeCardLayout.removeAllCards();
        displayCards();
        swipeCardLayout.doEnterAnimation();
    }

    private void displayCards() {
        LocalHomeCards localHomeCards = viewModel.getHomeCardsList(cardOnTopId);
        // With no cards, no views are built here; the oops card is added to the repository
        // instead.
        if (!CollectionUtils.isEmpty(localHomeCards.getCards())) {
            BaseSwipeCardView baseSwipeCardView;
            for (int i = 0; i < localHomeCards.getCards().size(); i++) {
                SwipeCard card = localHomeCards.getCards().get(i);
                // B templates also receive the wish list view model and this view model, while the
                // other templates only take the card.
                switch (card.getCardType()) {
                    case TEMPLATE_A:
                        baseSwipeCardView = new SwipeCardViewA(this, card);
                        break;
                    case TEMPLATE_A_COUNT_DOWN:
                        baseSwipeCardView = new SwipeCardViewACountDown(this, card);
                        break;
                    case TEMPLATE_A_LOCKED:
                        baseSwipeCardView = new SwipeCardViewALocked(this, card);
                        break;
                    case TEMPLATE_B:
                        baseSwipeCardView = new SwipeCardViewB(this, card, wishListViewModel, viewModel);
                        break;
                    case TEMPLATE_B_COUNT_DOWN:
                        baseSwipeCardView = new SwipeCardViewBCountDown(this, card, wishListViewModel, viewModel);
                        break;
                    case TEMPLATE_B_LOCKED:
                        baseSwipeCardView = new SwipeCardViewBLocked(this, card, wishListViewModel, viewModel);
                        break;
                    case TEMPLATE_ANY_LOCKED:
                        baseSwipeCardView = new SwipeCardViewAnyLocked(this, card);
                        break;
                    case TEMPLATE_C:
                        baseSwipeCardView = new SwipeCardViewC(this, card);
                        break;
                    default:
                        // Unknown types are logged and skipped, but i still advances, so tags keep
                        // list positions. If card 1 is unknown, the added cards are tagged "0" and
                        // "2".
                        baseSwipeCardView = null;
                        Aoc2Log.w(TAG, "Unexpected card type: " + card.getCardType());
                        break;
                }
                if (baseSwipeCardView != null) {
                    // The tag is the card's position in the list, as a string.
                    baseSwipeCardView.setTag("" + i);
                    swipeCardLayout.addCard(baseSwipeCardView, true);
                }
            }
        } else {
            // no cards: add the oops card
            ((CardsRepository) KoinJavaComponent.inject(CardsRepositoryImpl.class).getValue()).addOopsCard();
        }

        // The controller is set in both branches, after all cards have been added.
        swipeCardLayout.setSwipeCardViewController(viewModel);
    }

    @Override
    public void onWishListChanged(WishListVariantChangeData wishListVariantChangeData) {
        super.onWishListChanged(wishListVariantChangeData);
        // Redraws every card so that wish list state shown on the cards matches the change.
        swipeCardLayout.refreshAllCards();
    }

    @Override
    public void activityFinishing() {

        // A normal finish tells the app to close, while a finish caused by a restart skips that
        // broadcast once and then resets the flag.
        if (!onRestartApplication) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("close_application"));
        } else {
            onRestartApplication = false;
        }
        super.activityFinishing();
    }

    @Override
    protected void onRestartApplicationReceived() {
        onRestartApplication = true;
        super.onRestartApplicationReceived();
    }

    @Override
    public void onBackPressed() {

        // Back always broadcasts the close, whatever the restart flag says.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("close_application"));
        super.onBackPressed();
    }

    /**
     * Batch callback when an event occurred on the current device
     */
    @Override
    public void dispatchEvent(Batch.EventDispatcher.Type type, Batch.EventDispatcher.Payload payload) {
        // Reacts only to notification opens that carry a push bundle. An AppsFlyer event is sent
        // only when that bundle holds a filled title.
        if (type == Batch.EventDispatcher.Type.NOTIFICATION_OPEN && payload.getPushPayload() != null && payload.getPushPayload().getPushBundle() != null) {
            String title = payload.getPushPayload().getPushBundle().getString("title");
            if (StringUtils.isFilled(title)) {
                sendFBAEvents(new FBAEvents(FBATypes.APPSFLYER, "af_opened_from_push_notification", AnalyticsEnvironmentInfoUtils.fillAppsFlyerOpenedAppFromPushNotifEvent(title)));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared task id after the activity is destroyed.
        homeTaskID = -1;
    }
}
