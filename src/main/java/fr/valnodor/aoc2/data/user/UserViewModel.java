/*
 * Defines the user state holder: an observable current user plus setters and a reset, loyalty-card
 * and order checks, profile getters, and calls that set, clear or track custom user data.
 */
package fr.valnodor.aoc2.data.user;

import androidx.lifecycle.MutableLiveData;

public interface UserViewModel {

	MutableLiveData<User> getObservableUser();

	void setUser(User user);

	User getUser();

	void updateUserFavoriteStore(String storeId);

	void clearUserAndWishlist();

	boolean isGoldAccount();

	void setUpCustomUserId(String encryptedUserId);

	void trackUserCustomData(User user);

	void resetCustomUserId();

	boolean shouldLoadLoyaltyCardForUser();

	String getUserEmail();

	String getUserFirstName();

	String getUserLastName();

	String getUserEncryptedEmail();

	boolean isNewFid();

	boolean isUserFidProgramActivated();

	boolean hasAtLeastOneOrder();
}
