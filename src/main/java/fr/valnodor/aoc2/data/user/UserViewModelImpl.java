/*
 * Keeps the current User in a MutableLiveData that is seeded from shared preferences at
 * construction. setUser and updateUserFavoriteStore write the user to those preferences before
 * posting it, and clearUserAndWishlist posts null and empties the wish list. Every read goes
 * through the LiveData's current value and returns null, a default or false when no user is held.
 * The loyalty checks compare the user's card string with UserFidStatus values.
 * shouldLoadLoyaltyCardForUser combines those checks with login state, market and preference
 * flags.
 */
package fr.valnodor.aoc2.data.user;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import fr.valnodor.aoc2.data.basket.BasketViewModel;
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl;
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModel;
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModelImpl;
import fr.valnodor.aoc2.data.tracking.UserDataTrackingRepository;
import fr.valnodor.aoc2.servicecalls.MarketConfig;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.utils.batch.BatchUtilsKt;

import org.koin.java.KoinJavaComponent;

import kotlin.Lazy;

/**
 * This class handles the user
 */
public class UserViewModelImpl extends ViewModel implements UserViewModel {
	/**
	 * Holds the current user, where null means nobody is held. Only the constructor uses setValue;
	 * every other write uses postValue, so a read right after a post can still return the previous
	 * user until the main thread applies it.
	 */
	private final MutableLiveData<User> user = new MutableLiveData<>();

	private final WishListViewModel wishListViewModel;
	private final Aoc2SharedPreferences aoc2SharedPreferences;

	/**
	 * The saved user is set with setValue so that getUser sees it as soon as construction ends,
	 * and LiveData requires that call on the main thread.
	 */
	public UserViewModelImpl(Aoc2SharedPreferences aoc2SharedPreferences, WishListViewModelImpl wishListViewModel) {
		this.aoc2SharedPreferences = aoc2SharedPreferences;
		this.wishListViewModel = wishListViewModel;

		// Get User saved in SharedPreferences
		user.setValue(aoc2SharedPreferences.getAuthenticatedUser());
	}

	@Override
	public void clearUserAndWishlist() {
		// Only the observed user is cleared; this method leaves the user saved in preferences
		// untouched.
		user.postValue(null);
		wishListViewModel.resetWishList();
	}

	@Override
	public MutableLiveData<User> getObservableUser() {
		return user;
	}

	@Override
	public String getUserEmail() {
		String userEmail = null;
		if (user.getValue() != null && user.getValue().getEmail() != null) {
			userEmail = user.getValue().getEmail();
		}
		return userEmail;
	}

	@Override
	public String getUserFirstName() {
		String userFirstName = null;
		if (user.getValue() != null && user.getValue().getFirstName() != null) {
			userFirstName = user.getValue().getFirstName();
		}
		return userFirstName;
	}

	@Override
	public String getUserLastName() {
		String userLastName = null;
		if (user.getValue() != null && user.getValue().getLastName() != null) {
			userLastName = user.getValue().getLastName();
		}
		return userLastName;
	}

	@Override
	public String getUserEncryptedEmail() {
		// Falls back to the literal "UNKNOWN" rather than null when there is no user or no
		// encrypted email.
		String encryptedUserEmail = "UNKNOWN";
		if (user.getValue() != null && user.getValue().getEncryptedEmail() != null) {
			encryptedUserEmail = user.getValue().getEncryptedEmail();
		}
		return encryptedUserEmail;
	}

	@Override
	public boolean isNewFid() {
		// True when a user is held and its card is either missing or exactly "PRE_ACHAT", compared
		// case-sensitively unlike the other checks; false when no user is held.
		return (user.getValue() != null && (UserFidStatus.PRE_ACHAT.getValue().equals(user.getValue().getValnodorCard()) || user.getValue().getValnodorCard() == null));
	}

	@Override
	public boolean isUserFidProgramActivated() {
		if (user.getValue() != null) {
			String valnodorCard = user.getValue().getValnodorCard();

			// Case-insensitive match against five statuses, and PRE_ACHAT is not among them. A
			// null card fails every equalsIgnoreCase and gives false.
			if (UserFidStatus.WHITE.getValue().equalsIgnoreCase(valnodorCard)
					|| UserFidStatus.BLACK.getValue().equalsIgnoreCase(valnodorCard)
					|| UserFidStatus.GOLD.getValue().equalsIgnoreCase(valnodorCard)
					|| UserFidStatus.STANDARD.getValue().equalsIgnoreCase(valnodorCard)
					|| UserFidStatus.STAR.getValue().equalsIgnoreCase(valnodorCard)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean hasAtLeastOneOrder() {
		// The order flag is a nullable Boolean, so the null check guards the unboxing in the last
		// operand and a missing flag counts as no order.
		return getUser() != null && getUser().getCSfccOrders() != null && getUser().getCSfccOrders();
	}

	@Override
	public void updateUserFavoriteStore(String storeId) {
		// Changes the held User in place, saves it, then posts the same instance so observers are
		// notified.
		User authenticatedUser = user.getValue();
		if (authenticatedUser != null) {
			authenticatedUser.setFavoriteStoreId(storeId);
			aoc2SharedPreferences.setAuthenticatedUser(authenticatedUser);
			user.postValue(authenticatedUser);
		}

		// Runs even when no user is held, as long as a store id is given, and the repository is
		// resolved through Koin on each call.
		if (storeId != null) {
			Lazy<UserDataTrackingRepository> userDataTrackingRepository = KoinJavaComponent.inject(UserDataTrackingRepository.class);
			userDataTrackingRepository.getValue().getAndSaveFavoriteStoreName(storeId);
		}
	}

	@Override
	public User getUser() {
		return user.getValue();
	}

	@Override
	public void setUser(User user) {
		// The user must be non-null, because its favourite store id is read after saving; a null
		// favourite store leaves the stored favourite unchanged.
		aoc2SharedPreferences.setAuthenticatedUser(user);
		this.user.postValue(user);
		String storeId = user.getFavoriteStoreId();
		if (storeId != null) {
			aoc2SharedPreferences.setMyFavoriteStore(storeId);
		}
		// The basket view model is resolved from Koin on each call. The wish list id load and the
		// remote/local basket merge run only when preferences report a logged-in user.
		final BasketViewModel basketViewModel = KoinJavaComponent.<BasketViewModel>inject(BasketViewModelImpl.class).getValue();
		if (aoc2SharedPreferences.isUserLoggedIn()) {
			wishListViewModel.loadWishlistIds();
			basketViewModel.mergeRemoteWithLocal();
		}
	}

	@Override
	public boolean isGoldAccount() {
		if (user.getValue() != null) {
			String valnodorCard = user.getValue().getValnodorCard();
			// Only GOLD counts here, compared case-insensitively, and a null card gives false.
			return UserFidStatus.GOLD.getValue().equalsIgnoreCase(valnodorCard);
		}

		return false;
	}

	@Override
	public void setUpCustomUserId(String encryptedUserId) {
		BatchUtilsKt.setUpCustomUserId(encryptedUserId);
	}

	@Override
	public void trackUserCustomData(User user) {
		BatchUtilsKt.trackUserCustomData(user);
	}

	@Override
	public void resetCustomUserId() {
		// Clearing is done by passing null to the same setup call.
		BatchUtilsKt.setUpCustomUserId(null);
	}

	@Override
	public boolean shouldLoadLoyaltyCardForUser() {
		// && binds tighter than ||, so this reads: logged in, not activated and allowed to
		// activate, and then either FR, ES, PT or IT with the new subscription journey, or DE, or
		// at least one order. For example, an IT user with the journey disabled gets false with no
		// order and true with one.
		return aoc2SharedPreferences.isUserLoggedIn() && !isUserFidProgramActivated()
				&& aoc2SharedPreferences.canActivateLoyalty() && ((MarketConfig.isFRMarket()
				|| MarketConfig.isESMarket() || MarketConfig.isPTMarket() || MarketConfig.isITMarket()) && aoc2SharedPreferences.isEnableNewSubscriptionJourney()
				|| MarketConfig.isDEMarket() || hasAtLeastOneOrder());
	}

	/**
	 * Card status strings stored on the user; each value equals its constant's name.
	 */
	enum UserFidStatus {
		PRE_ACHAT("PRE_ACHAT"),
		WHITE("WHITE"),
		BLACK("BLACK"),
		GOLD("GOLD"),
		STAR("STAR"),
		STANDARD("STANDARD");

		String value;

		UserFidStatus(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
}
