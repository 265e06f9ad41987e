/*
 * Drives the store-details screen. onViewReady parses the JSON screen data, picks the store id
 * (the saved favorite when opened from the profile) and asks the repository for details. The
 * repository answers through the StoreDetailsCallBack methods, which fill the LiveData fields the
 * view observes and hide the wait overlay. Toggling the favorite writes preferences and the
 * repository right away, then syncs the server for a logged-in user. The server's callbacks update
 * the user model and may switch to the "oops" empty state. gson is created only in onViewReady, so
 * the booking helpers depend on that call having happened first.
 */
package fr.valnodor.aoc2.ui.store.details;

import android.app.Application;
import android.net.Uri;
import android.util.Base64;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.FBAEvents;
import fr.valnodor.aoc2.data.FBATypes;
import fr.valnodor.aoc2.data.customers.CustomerRepositoryImpl;
import fr.valnodor.aoc2.data.profile.InternalBrowserData;
import fr.valnodor.aoc2.data.stores.StoresRepository;
import fr.valnodor.aoc2.data.stores.local.BooxieClientData;
import fr.valnodor.aoc2.data.stores.local.ClientData;
import fr.valnodor.aoc2.data.stores.local.LocalStoreWithServicesDetails;
import fr.valnodor.aoc2.data.stores.remote.CServiceDetail;
import fr.valnodor.aoc2.data.stores.remote.StoreOpeningHoursDays;
import fr.valnodor.aoc2.data.user.User;
import fr.valnodor.aoc2.data.user.UserViewModel;
import fr.valnodor.aoc2.data.user.UserViewModelImpl;
import fr.valnodor.aoc2.servicecalls.MarketConfig;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.ui.base.activity.BaseBottomButtonActivityViewModelImpl;
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl;
import fr.valnodor.aoc2.ui.custom.services.thumbnailservice.ServiceThumbnailView;
import fr.valnodor.aoc2.ui.store.StoreCoordinatorImpl;
import fr.valnodor.aoc2.ui.store.main.FromScreen;
import fr.valnodor.aoc2.utils.Aoc2Log;
import fr.valnodor.aoc2.utils.FBAEventsConstants;
import fr.valnodor.aoc2.utils.StoreUtils;
import fr.valnodor.aoc2.utils.StringData;
import fr.valnodor.aoc2.utils.StringUtils;
import fr.valnodor.aoc2.utils.tracking.treestructure.AccountScreenData;
import fr.valnodor.aoc2.utils.tracking.treestructure.TreeStructure;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * StoreDetailsActivity view model implementation
 */

public class StoreDetailsActivityViewModelImpl extends BaseBottomButtonActivityViewModelImpl<StoreCoordinatorImpl>
        implements StoreDetailsActivityViewModel,
        StoresRepository.StoreDetailsCallBack,
        ServiceThumbnailView.ServiceThumbnailListener,
        CustomerRepositoryImpl.UpdateCallback {

    private static final String TAG = "StoreDetailsActivityViewModelImpl";
    private Gson gson;
    private String storeName;
    /**
     * Compared with FROM_RN_PROFILE in several places to switch on profile-specific behaviour.
     */
    private String fromScreen;
    private String storeId;

    public MutableLiveData<LocalStoreWithServicesDetails> storeWithServicesDetails = new MutableLiveData<>();
    MutableLiveData<String> storeAddress = new MutableLiveData<>();
    MutableLiveData<String> attentionMessage = new MutableLiveData<>();
    MutableLiveData<String> city = new MutableLiveData<>();
    MutableLiveData<StringData> currentDayState = new MutableLiveData<>();
    MutableLiveData<Boolean> isStoreOpen = new MutableLiveData<>();
    MutableLiveData<StoreUtils.OverviewData> exceptionalOpeningAndClosingDays = new MutableLiveData<>();
    MutableLiveData<List<StoreOpeningHoursDays>> openingHoursDays = new MutableLiveData<>();
    MutableLiveData<Boolean> hasExceptionalOpeningAndClosingDays = new MutableLiveData<>(false);
    MutableLiveData<Boolean> isFavorite = new MutableLiveData<>();

    /**
     * Empty state shown when there is no store to display, either at start or after the favorite
     * is removed from the profile.
     */
    MutableLiveData<Boolean> showOopsScreen = new MutableLiveData<>(false);
    /**
     * Whether the exceptional-days panel is expanded. It is flipped only by
     * onExpandExceptionalDaysBtnClick.
     */
    boolean expandExceptionalDaysState = false;
    /**
     * Kept from the last response so that collapsing the opening hours can republish the
     * current-day line.
     */
    StringData currentDayString = null;
    /**
     * Overview from the last response, published when the exceptional-days panel is expanded.
     */
    StoreUtils.OverviewData exceptionalOpeningAndClosingDaysString = null;

    private final StoresRepository storeRepository;
    private final CustomerRepositoryImpl customerRepositoryImpl;
    private final UserViewModel userViewModel;
    private final Aoc2SharedPreferences aoc2SharedPreferences;

    public StoreDetailsActivityViewModelImpl(Application application,
                                             StoreCoordinatorImpl coordinatorImpl,
                                             StoresRepository repository,
                                             Aoc2SharedPreferences aoc2SharedPreferences,
                                             CustomerRepositoryImpl customerRepositoryImpl,
                                             UserViewModelImpl userViewModel) {
        super(application, coordinatorImpl);
        storeRepository = repository;
        this.customerRepositoryImpl = customerRepositoryImpl;
        this.aoc2SharedPreferences = aoc2SharedPreferences;
        this.userViewModel = userViewModel;
    }

    @Override
    public void onViewReady(String store) {
        gson = new Gson();
        final Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        // The screen data is a flat string map, for example
        // {"storeName":"Centre","fromScreen":"...","storeId":"12"}.
        Map<String, String> storeInfos = gson.fromJson(store, type);
        storeName = storeInfos.get("storeName");
        fromScreen = storeInfos.get("fromScreen");
        // From the profile, the saved favorite id wins and any storeId in the screen data is
        // ignored.
        if (FromScreen.FROM_RN_PROFILE.getValue().equals(fromScreen)) {
            storeId = aoc2SharedPreferences.getMyFavoriteStoreId();
        } else {
            storeId = storeInfos.get("storeId");
        }
        if (storeId != null) {
            isFavorite.setValue(storeId.equals(aoc2SharedPreferences.getMyFavoriteStoreId()));
            bottomButtonText.setValue(R.string.store_services_cta);
            // The overlay stays up until onStoreDetailsAny hides it.
            showWaitBlack(true);
            storeRepository.getStoreDetails(this, storeId);
            // A favorite store gets the generic favorite title rather than its own name. The same
            // title is used when no name was passed.
            if (storeName != null) {
                if (Boolean.TRUE.equals(isFavorite.getValue())) {
                    toolbarTitleRes.setValue(R.string.my_account_favorite_shop);
                } else {
                    toolbarTitle.setValue(storeName);
                }
            } else {
                toolbarTitleRes.setValue(R.string.my_account_favorite_shop);
            }
        } else {
            showOopsMessage();
        }
        // Tracking runs whether or not a store id was found, and only for the profile entry point.
        trackFbaTreeStructureFavoriteStore();
    }

    private void trackFbaTreeStructureFavoriteStore() {
        if (FromScreen.FROM_RN_PROFILE.getValue().equals(fromScreen)) {
            AccountScreenData trackingInfo = new AccountScreenData(TreeStructure.MyAccount, null,
                    "my parameters",
                    "my favorite stores");
            this.trackFbaTreeStructureInfo(trackingInfo);
        }
    }

    @Override
    public void onClickOnAddToFavorites(View v) {
        String userStoreCode = null;
        // A null value counts as "not favorite", so this removal branch runs only when the value
        // is explicitly true.
        if (isFavorite != null && isFavorite.getValue() != null && isFavorite.getValue()) {
            // Removing clears the id and name in preferences and in the repository. userStoreCode
            // stays null, so the server update below also clears the favorite.
            aoc2SharedPreferences.setMyFavoriteStore(null);
            aoc2SharedPreferences.setMyFavoriteStoreName(null);
            storeRepository.setFavoriteStoreIdInStores(null);
            toolbarTitle.setValue(storeName);
            // A guest who removes the favorite on the profile screen has no store left to show, so
            // the empty state appears immediately. Logged-in users reach it instead through
            // onUpdateUserFavoriteStoreSuccess.
            if (!aoc2SharedPreferences.isUserLoggedIn() && FromScreen.FROM_RN_PROFILE.getValue().equals(fromScreen)) {
                showOopsMessage();
            }
        } else {
            userStoreCode = storeId;
            aoc2SharedPreferences.setMyFavoriteStore(userStoreCode);
            // The name is saved only when the screen data supplied one. Otherwise the previously
            // stored name is left untouched.
            if (storeName != null) {
                aoc2SharedPreferences.setMyFavoriteStoreName(storeName);
            }
            storeRepository.setFavoriteStoreIdInStores(userStoreCode);
            toolbarTitleRes.setValue(R.string.my_account_favorite_shop);
        }
        // The server is synced only when the user is logged in and loaded. Its answer arrives in
        // onUpdateUserFavoriteStoreSuccess or onUpdateUserFavoriteStoreError, and onAny hides the
        // overlay.
        if (aoc2SharedPreferences.isUserLoggedIn()) {
            final User user = userViewModel.getObservableUser().getValue();
            if (user != null) {
                showWaitBlack(true);
                customerRepositoryImpl.updateUserFavoriteStore(this, user.getCustomerId(), userStoreCode);
            }
        }
        // The local flag flips at once, without waiting for the server reply.
        isFavorite.setValue(!isFavorite.getValue());
    }

    @Override
    public void onClickOnCall(View v) {
        // Store details must already have arrived, or requireNonNull throws NullPointerException.
        // The analytics event and the call both happen only for a non-empty phone.
        String phone = Objects.requireNonNull(storeWithServicesDetails.getValue()).getPhone();
        if (StringUtils.isFilled(phone)) {
            processStoreActionFBAEvent(FBAEventsConstants.StoreActionType.CALL.getStoreActionTypeName());
            coordinator.callPhoneNumber(v.getContext(), phone);
        }
    }

    @Override
    public void onClickOnMapDirection(View v) {
        // Needs the details to be loaded, for the same reason as onClickOnCall. The itinerary
        // event is sent after the map intent is attempted.
        coordinator.mapDirection(v.getContext(), Objects.requireNonNull(storeWithServicesDetails.getValue()));
        processStoreActionFBAEvent(FBAEventsConstants.StoreActionType.ITINERARY.getStoreActionTypeName());
    }

    @Override
    public void onGetStoreDetailsByIdResponse(LocalStoreWithServicesDetails localStoreWithServicesDetails) {
        // A null response skips all derived fields, which keep their earlier values. It is still
        // published below.
        if (localStoreWithServicesDetails != null) {
            storeAddress.setValue(localStoreWithServicesDetails.getAddress1AndAddress2());
            city.setValue(localStoreWithServicesDetails.getCity());
            StoreUtils.OverviewData storeData = localStoreWithServicesDetails.getOverviewStoreData();
            isStoreOpen.setValue(storeData.isOpen());
            currentDayString = storeData.getOpenCloseDesc();
            currentDayState.setValue(currentDayString);
            exceptionalOpeningAndClosingDaysString = storeData;
            // The exceptional-days section is enabled when either exceptional closings or
            // exceptional openings exist.
            hasExceptionalOpeningAndClosingDays.setValue(storeData.exceptionalClosed != null || exceptionalOpeningAndClosingDaysString.exceptionalOpen != null);
            // The attention message is published only for the IT market. Elsewhere it stays unset.
            if (localStoreWithServicesDetails.getAttentionMessage() != null && MarketConfig.getMarket().equals("IT")) {
                attentionMessage.setValue(localStoreWithServicesDetails.getAttentionMessage());
            }
        }
        Aoc2Log.d(TAG, "Store details received");
        storeWithServicesDetails.setValue(localStoreWithServicesDetails);
    }

    /**
     * Errors leave every LiveData field unchanged.
     */
    @Override
    public void onGetStoreDetailsByIdError(Throwable throwable) {
    }

    @Override
    public void onStoreDetailsAny() {
        showWaitBlack(false);
    }

    @Override
    public void onServiceDetailButtonClicked(CServiceDetail serviceDetail) {
        // A booking URL opens the internal browser, after login if needed. Without one, the native
        // service-details screen is pushed.
        String bookingUrl = getBookingServiceUrl(serviceDetail);
        if (bookingUrl != null) {
            InternalBrowserData data = new InternalBrowserData("booking", bookingUrl, null);
            final String json = gson.toJson(data);
            coordinator.requestLoginAndRedirectToNextScreen(
                    aoc2SharedPreferences.isUserLoggedIn(),
                    AppCoordinatorImpl.BOOKING_KEY,
                    json
            );
        } else {
            coordinator.goToServiceDetailActivity(serviceDetail.getServiceId());
        }
    }

    @Override
    public void onUpdateUserFavoriteStoreSuccess(String userStoreCode) {
        // The user model is updated only when the favorite flag has a value.
        if (isFavorite.getValue() != null) {
            userViewModel.updateUserFavoriteStore(userStoreCode);
        }
        // When the profile's favorite has been cleared on the server, storeId is nulled. The
        // bottom button then leads to the map tab, and the empty state is shown.
        if (FromScreen.FROM_RN_PROFILE.getValue().equals(fromScreen)) {
            if (userStoreCode == null) {
                storeId = null;
                showOopsMessage();
            }
        }
    }

    @Override
    public void onUpdateUserFavoriteStoreError(Throwable errorStatus) {
    }

    @Override
    public void onAny() {
        showWaitBlack(false);
    }

    /**
     * Sets the bottom button to the add-store label. With storeId null, that button reaches the
     * map tab through onStoreDetailsBottomBtnClicked.
     */
    private void showOopsMessage() {
        showOopsScreen.setValue(true);
        toolbarTitleRes.setValue(R.string.my_account_favorite_shop);
        bottomButtonText.setValue(R.string.favourite_store_add_store);
    }

    public void onExpandExceptionalDaysBtnClick() {
        // Expanding publishes the cached overview, and collapsing publishes null, which the view
        // takes as hidden.
        if (!expandExceptionalDaysState) {
            exceptionalOpeningAndClosingDays.setValue(exceptionalOpeningAndClosingDaysString);
            expandExceptionalDaysState = true;
        } else {
            exceptionalOpeningAndClosingDays.setValue(null);
            expandExceptionalDaysState = false;
        }
    }

    public void onExpandOpeningHoursDaysBtnClick() {
        // A null list means collapsed. Expanding does nothing if details have not arrived yet.
        // Collapsing also republishes the cached current-day line.
        if (openingHoursDays.getValue() == null) {
            final LocalStoreWithServicesDetails localStoreWithServicesDetails = storeWithServicesDetails.getValue();
            if (localStoreWithServicesDetails != null) {
                openingHoursDays.setValue(localStoreWithServicesDetails.getOpeningHoursDaysList());
            }
        } else {
            openingHoursDays.setValue(null);
            currentDayState.setValue(currentDayString);
        }
    }

    @Override
    public void onBottomButtonClicked() {
        // A null storeId leads to the map tab, and any other value to the services tab.
        coordinator.onStoreDetailsBottomBtnClicked(StoreDetailsActivityViewModelImpl.this, storeId);
    }

    private void processStoreActionFBAEvent(String storeAction) {
        // The shared map is cleared first, so each event carries only its action_type.
        fbaEventsMap.clear();
        fbaEventsMap.put("action_type", storeAction);
        fbaEvents.setValue(new FBAEvents(FBATypes.FIREBASE, "store_action", fbaEventsMap));
    }

    /**
     * @param serviceDetail the service to book
     * @return the Booxie pop-in url with the encoded client data when Booxie booking is available
     * for a logged-in user, otherwise the default booking url
     */
    private String getBookingServiceUrl(CServiceDetail serviceDetail) {
        String url = serviceDetail.getBookingServicesUrl();
        // The pop-in URL is used only when all three preference flags are true.
        if (aoc2SharedPreferences.isBooxieActivated()
                && aoc2SharedPreferences.isAppointmentDisplayed()
                && aoc2SharedPreferences.isUserLoggedIn()) {
            User user = userViewModel.getUser();
            ClientData clientData = new ClientData(user.getEmail(), user.getFirstName(), user.getLastName(), user.getPhoneMobile());
            // The user's client data goes to JSON, then to bytes in the platform default charset,
            // then to Base64 without line breaks. It is then URL-encoded, since Base64 can contain
            // '+', '/' and '='.
            url = serviceDetail.getBookingServicesPopinUrl() + "&user=" + Uri.encode(Base64.encodeToString(gson.toJson(new BooxieClientData(clientData)).getBytes(), Base64.NO_WRAP));
        }
        // Otherwise the service's default booking URL is returned unchanged. A null value here
        // sends the caller to the service-details screen.
        return url;
    }
}
