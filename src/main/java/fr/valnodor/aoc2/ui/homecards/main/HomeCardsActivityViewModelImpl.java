/*
 * Drives the home screen's swipeable card stack. It asks the cards repository to load or trim
 * cards and turns each card click into one of several outcomes: navigation, a basket add, a
 * deep-link broadcast, a retry, or a loyalty address fetch. Every click is also reported as an
 * analytics event. Wishlist taps from a logged-out user are parked in fields and replayed in
 * onUserChanged once login succeeds. Loaded cards reach the UI through the repository's cardsReady
 * LiveData rather than through the subscription made here, which only logs.
 */
package fr.valnodor.aoc2.ui.homecards.main;

import android.app.Activity;
import android.app.Application;
import android.webkit.URLUtil;

import androidx.lifecycle.MutableLiveData;

import com.facebook.react.bridge.Callback;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fr.valnodor.aoc2.data.FBAEvents;
import fr.valnodor.aoc2.data.FBATypes;
import fr.valnodor.aoc2.data.accountsettings.RNAccountSettingsRepository;
import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.RNUserAddress;
import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.UserAddresses;
import fr.valnodor.aoc2.data.cards.CardsRepositoryImpl;
import fr.valnodor.aoc2.data.cards.FetchCardPolicy;
import fr.valnodor.aoc2.data.cards.local.LocalHomeCards;
import fr.valnodor.aoc2.data.cards.remote.Card;
import fr.valnodor.aoc2.data.model.wishlist.WishListItemToUpdate;
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModel;
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModelImpl;
import fr.valnodor.aoc2.data.network.wishlist.WishlistIconClickedListener;
import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.RemoteProductDetailsMainDetails;
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails;
import fr.valnodor.aoc2.data.user.User;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.ui.base.activity.BaseBottomNavigationActivityViewModelImpl;
import fr.valnodor.aoc2.ui.custom.cards.BaseSwipeCardView;
import fr.valnodor.aoc2.ui.custom.cards.SwipeCard;
import fr.valnodor.aoc2.ui.custom.cards.SwipeCardActionType;
import fr.valnodor.aoc2.ui.custom.cards.SwipeCardViewController;
import fr.valnodor.aoc2.ui.homecards.HomeCardsCoordinatorImpl;
import fr.valnodor.aoc2.utils.Aoc2Log;
import fr.valnodor.aoc2.utils.CollectionUtils;
import fr.valnodor.aoc2.utils.FBAEventsConstants;
import fr.valnodor.aoc2.utils.RegisterProcessHelper;
import fr.valnodor.aoc2.utils.tracking.analytics.AnalyticsCardInfoUtils;
import fr.valnodor.aoc2.utils.tracking.analytics.AnalyticsUserInfoUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.koin.java.KoinJavaComponent;

public class HomeCardsActivityViewModelImpl
    extends BaseBottomNavigationActivityViewModelImpl<HomeCardsCoordinatorImpl>
    implements HomeCardsActivityViewModel,
    SwipeCardViewController,
    RNAccountSettingsRepository.FetchUserAddressesCallBack,
    WishlistIconClickedListener {
  private static final String TAG = HomeCardsActivityViewModelImpl.class.getSimpleName();
  /**
   * Read from the launch extras. It lets getOopsCard skip exactly one oops card after a first
   * launch.
   */
  private boolean firstTime;
  /**
   * Together with wishListItem, this holds one pending wishlist toggle while the user goes through
   * login. A newer tap overwrites the older item.
   */
  private boolean isWishlistLoginRequested = false;
  private WishListItemToUpdate wishListItem;
  private final CardsRepositoryImpl cardsRepository;
  private final Aoc2SharedPreferences aoc2SharedPreferences;
  private final RNAccountSettingsRepository rnAccountSettingsRepository;

  public HomeCardsActivityViewModelImpl(Application application,
      HomeCardsCoordinatorImpl coordinator,
      CardsRepositoryImpl cardsRepository) {
    super(application, coordinator);
    Aoc2Log.d(TAG, "in HomeCardsActivityViewModelImpl");
    this.cardsRepository = cardsRepository;
    // These two dependencies are resolved through Koin instead of the constructor, so they come
    // from the Koin graph at construction time.
    aoc2SharedPreferences = KoinJavaComponent.<Aoc2SharedPreferences>inject(Aoc2SharedPreferences.class).getValue();
    rnAccountSettingsRepository = KoinJavaComponent.<RNAccountSettingsRepository>inject(RNAccountSettingsRepository.class).getValue();
    toolbarTitle.postValue("VALNODOR");
  }

  /**
   * The LiveData belongs to the repository, so every observer shares its readiness state with any
   * other repository user.
   */
  public MutableLiveData<Boolean> isCardReady() {
    return this.cardsRepository.cardsReady;
  }

  @Override public void onViewReady(String extraJson) {
    super.onViewReady();
    // Within this class wishListViewModel is assigned only here, so the wishlist calls below rely
    // on this method having run first.
    wishListViewModel =
        (WishListViewModel) KoinJavaComponent.<WishListViewModelImpl>inject(WishListViewModelImpl.class).getValue();
    // A null extraJson leaves firstTime false. A non-null one must be a JSON object holding a
    // boolean "firstTime".
    if (extraJson != null) {
      JsonObject jsonObject = new JsonParser().parse(extraJson).getAsJsonObject();
      firstTime = jsonObject.get("firstTime").getAsBoolean();
    }
    collectFbaUserProperties(aoc2SharedPreferences);
    // A session already logged in at launch is reported as an auto-login. The wishlist ids are
    // loaded then so wishlist state is known for the cards.
    if (aoc2SharedPreferences.isUserLoggedIn()) {
      RegisterProcessHelper.processLoginFBAEvent(this.fbaEvents, this.fbaEventsMap,
          FBAEventsConstants.SignUpMethod.AUTOLOGGED.getSignUpMethodName(), 0);
      this.wishListViewModel.loadWishlistIds();
    }
    realtimeViewModel.setAppLaunchNSConsumed(true);
  }

  @Override
  public LocalHomeCards getHomeCardsList(String deepLink) {
    return cardsRepository.getHomeCards(deepLink);
  }

  @Override
  public Boolean areHomeCardsAvailableInCache(String deepLink) {
    // True only when the cached list for that deep link holds at least one card.
    return !CollectionUtils.isEmpty(getHomeCardsList(deepLink).getCards());
  }

  public void getHomeCards() {
    // The first policy forces a network fetch and the other two accept cached data. The loyalty
    // flag is false when no userViewModel is set.
    this.cardsRepository.loadAllCards(FetchCardPolicy.FETCH,
        FetchCardPolicy.USE_CACHE_IF_AVAILABLE,
        FetchCardPolicy.USE_CACHE_IF_AVAILABLE,
        this.userViewModel != null && this.userViewModel.shouldLoadLoyaltyCardForUser())
        .observeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<LocalHomeCards>() {
          @Override
          public void onSubscribe(Disposable d) {
            Aoc2Log.d(TAG, "onSubscribe");
          }

          @Override
          public void onNext(LocalHomeCards allSuccess) {
            // Results are only logged here; the repository itself updates the card list and
            // cardsReady.
            Aoc2Log.d(TAG, "onNext - all success = " + allSuccess);

          }

          @Override
          public void onError(Throwable e) {
            Aoc2Log.d(TAG, "onError, something didn't work during cards loading");
          }

          @Override
          public void onComplete() {
            Aoc2Log.d(TAG, "onComplete");
          }
        });
  }

  /**
   * With firstTime true, the first call only clears the flag and each later call adds an oops
   * card. For example, a fresh launch adds nothing on the first call and one oops card on the
   * second.
   */
  public void getOopsCard() {
    if (!firstTime) {
      this.cardsRepository.addOopsCard();
    } else {
      firstTime = false;
    }
  }

  @Override
  public void onDeletedClicked(BaseSwipeCardView baseSwipeCardView) {
    Aoc2Log.d(TAG, "onDeletedClicked");
    // Removes the sign-in card whichever card view was passed in.
    cardsRepository.removeSignInCardFromList();
  }

  @Override
  public void onRemoveWelcomeCard() {
    cardsRepository.removeWelcomeCardFromList();
  }

  @Override
  public void removeLoyaltyCard() {
    cardsRepository.removeLoyaltyCardFromList();
  }

  @Override
  public void onBackPressed(Activity activity) {
  }

  @Override
  public void onMainClicked(BaseSwipeCardView baseCardView) {
    // getTag() must be non-null here, or the toString call fails.
    Aoc2Log.d(TAG, "click on card's main image - tag=" + baseCardView.getTag().toString());
    callCardAction(baseCardView, SwipeCardActionType.CUSTOM_ACTION);
  }

  @Override
  public void onSkuClicked(BaseSwipeCardView baseCardView) {
    if (baseCardView.getProductMainDetails() != null) {
      Aoc2Log.d(TAG, "click on card's sku, skuid = " + baseCardView.getProductMainDetails()
          .getDefaultVariantId());
    }
    callCardAction(baseCardView, SwipeCardActionType.REDIRECT_TO_PRODUCT_DETAILS);
  }

  @Override
  public void onCtaClicked(BaseSwipeCardView baseCardView) {
    Aoc2Log.d(TAG, "click on card's CTA - tag=" + baseCardView.getTag().toString());
    callCardAction(baseCardView, SwipeCardActionType.ADD_PRODUCT_TO_BASKET);
  }

  @Override
  public void onWishlistClicked(WishListItemToUpdate wishListItemToUpdate) {
    // Logged-in users toggle immediately. Otherwise the item is stored and login is requested.
    if (aoc2SharedPreferences.isUserLoggedIn()) {
      wishListViewModel.toggle(wishListItemToUpdate);
    } else {
      // The user is not logged in, go to Social Login screen.
      // The toggle will be done after coming back from the Social Login if the user is logged in.
      isWishlistLoginRequested = true;
      wishListItem = wishListItemToUpdate;
      coordinator.onUserLoginRequested();
    }
  }

  private void callCardAction(BaseSwipeCardView baseSwipeCardView,
      SwipeCardActionType swipeCardActionType) {
    // Analytics is sent before any branch, so every click is tracked even when no branch below
    // applies.
    processFBAClickOnHomeCard(baseSwipeCardView.getSwipeCard());
    String callToActionLink = baseSwipeCardView.getSwipeCard().getCallToActionUrl();
    // Special case for the loyalty program adhesion card
    if (baseSwipeCardView.getSwipeCard().getCardType() == Card.CardType.TEMPLATE_A
        && baseSwipeCardView.getCardId().equals("loyaltyProgrammAdh")) {
      String customerId = aoc2SharedPreferences.getCustomerId();
      if (customerId != null) {
        // The wait overlay shown here is hidden in onFetchingUserAddressesAny. Both success and
        // failure end on the loyalty GDPR screen.
        showWaitBlack(true);
        rnAccountSettingsRepository.fetchUserAddresses(this,
            customerId,
            0,
            12,
            null);
      } else {
        // A missing customer id takes the failure path, opening the GDPR screen with no address
        // and without showing the overlay.
        onFetchingUserAddressesFailed(new Throwable("Null Customer ID"), null);
      }
    } else if (URLUtil.isValidUrl(callToActionLink)) {
      coordinator.onCardWithUrlClicked(callToActionLink);
    } else if (baseSwipeCardView.getSwipeCard().getCardType() == Card.CardType.TEMPLATE_B
        && baseSwipeCardView.getProductMainDetails() != null) {
      LocalProductMainDetails productMainDetails = baseSwipeCardView.getProductMainDetails();
      String productId;
      // A variants count of -1 marks a product set
      if (productMainDetails.getVariantsCount().intValue() == -1) {
        productId = productMainDetails.getProductId();
      } else {
        productId = productMainDetails.getDefaultVariantId();
      }
      // A CTA on a product with several variants (say 3) opens the product page. With 1 variant or
      // a set (-1), the product goes straight to the basket only if its inventory is marked
      // orderable.
      if (swipeCardActionType.equals(SwipeCardActionType.ADD_PRODUCT_TO_BASKET)) {
        // So if there is something that is not a mono-sku, we switch to PDP
        if (productMainDetails.getVariantsCount().intValue() != -1
            && productMainDetails.getVariantsCount().intValue() != 1) {
          coordinator.onProductSelected(productId,
              productMainDetails.isProductSet(),
              "card");
        } else {
          // Mono sku.
          RemoteProductDetailsMainDetails remoteProductDetailsMainDetails = productMainDetails.getRemoteProductMainDetails();
          if (remoteProductDetailsMainDetails.getInventory() != null
              && remoteProductDetailsMainDetails.getInventory().getOrderable() != null
              && remoteProductDetailsMainDetails.getInventory().getOrderable()) {
            basketViewModel.addProductToBasket(productId, null, null, "card");
          } else {
            coordinator.onProductSelected(productId,
                productMainDetails.isProductSet(),
                "card");
          }
        }
      } else if (swipeCardActionType.equals(SwipeCardActionType.REDIRECT_TO_PRODUCT_DETAILS)) {
        coordinator.onProductSelected(productId,
            productMainDetails.isProductSet(),
            "card");
      }
    } else if (callToActionLink != null && !callToActionLink.isEmpty()) {
      // We arrive here when we have a deeplink for a CTA
      broadCastDeepLink(callToActionLink);
    } else if (baseSwipeCardView.getSwipeCard().isOopsCard()) {
      // Retry fetch home cards
      baseSwipeCardView.showCallToActionSpinner(true);
      this.getHomeCards();
    }
  }

  private void processFBAClickOnHomeCard(SwipeCard swipeCard) {
    // fbaEventsMap is shared with other events, so it is cleared before being refilled with this
    // card's data. The total card count comes from the cache with a null deep link.
    fbaEventsMap.clear();
    fbaEventsMap = AnalyticsCardInfoUtils.fillFbaCardInfoEventMap(fbaEventsMap,
        swipeCard,
        cardsRepository.getHomeCards(null).getNb());
    this.fbaEvents.postValue(new FBAEvents(FBATypes.FIREBASE,
        "homepage_click",
        fbaEventsMap));
  }

  @Override
  protected void onUserChanged(User user) {
    super.onUserChanged(user);
    boolean userIsLogged = aoc2SharedPreferences.isUserLoggedIn();
    // Cards management
    if (cardsRepository.shouldHideSignInCard() != userIsLogged) {
      cardsRepository.setShouldHideSignInCard(userIsLogged);
      getHomeCards();
    }

    // Wishlist management
    if (isWishlistLoginRequested) {
      // User has come back from Social Login
      if (aoc2SharedPreferences.isUserLoggedIn()) {
        isWishlistLoginRequested = false;
        wishListViewModel.toggle(wishListItem);
      }
    }
  }

  /**
   * Stores the ongoing-order state and wishlist type as user properties in preferences, derived
   * from the basket and wishlist models.
   */
  private void collectFbaUserProperties(Aoc2SharedPreferences aoc2SharedPreferences) {
    aoc2SharedPreferences.setUserOngoingOrder(
        AnalyticsUserInfoUtils.getFbaOngoingOrder(this.basketViewModel));
    aoc2SharedPreferences.setUserWishlistType(
        AnalyticsUserInfoUtils.getUserWishListType(this.wishListViewModel));
  }

  // Callbacks for contact address fetching
  @Override
  public void onFetchingUserAddressesAny() {
    // Hides the overlay shown before the address fetch began.
    showWaitBlack(false);
  }

  @Override
  public void onFetchingUserAddressesFailed(Throwable throwable, Callback callback) {
    // On failure the GDPR screen opens with a null address instead of blocking the flow.
    coordinator.goToLoyaltyProgramGdprScreen(null);
  }

  @Override
  public void onFetchingUserAddressesSuccessful(UserAddresses userAddresses,
      Callback callback) {
    // Only the contact address is passed on; the other addresses in the result are ignored.
    RNUserAddress contactAddress = userAddresses.getContactAddress();
    coordinator.goToLoyaltyProgramGdprScreen(contactAddress);
  }
}
