/*
 * Builds the user-related parameters of an analytics event from the authenticated user and the
 * counters stored in Aoc2SharedPreferences. fillUserInfo reads the stored user once, passes it to
 * private helpers and writes one fixed key per helper into the given map. Most helpers return -1
 * or "-1" when there is no authenticated user. The public helpers compute single values
 * (ongoing-order flag, wishlist string, logged flag, env_country) for callers that build events
 * themselves.
 */
package fr.valnodor.aoc2.utils.tracking.analytics

import fr.valnodor.aoc2.data.basket.BasketViewModel
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModel
import fr.valnodor.aoc2.data.user.User
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.LocaleUtils
import java.util.Locale

object AnalyticsUserInfoUtils {


    /**
     *
     *
     * Fill user info regarding user connection state
     *
     * @param fbaEventsMap events parameters to complete
     * @return The final fba events object with user infos
     */
    @JvmStatic
    fun fillUserInfo(
        fbaEventsMap: MutableMap<String, Any?>,
        aoc2SharedPreferences:Aoc2SharedPreferences
    ): MutableMap<String, Any?> {

        // Read once so every key below describes the same user; a null user drives the "-1"
        // placeholders in the helpers.
        val userData = aoc2SharedPreferences.authenticatedUser
        // Comes from the stored user object, while user_identified below comes from the separate
        // isUserLoggedIn flag, so the two values are computed independently.
        fbaEventsMap["user_logged"] = getUserLogged(userData)

        fbaEventsMap["valnodor_user_id"] = getValnodorUserID(userData?.encryptedValnodorCardNumber)
        fbaEventsMap["user_gender"] = getGender(userData?.gender)

        // "repeat client" needs more than one online order, so a user with exactly 1 online order
        // still gets "new client".
        fbaEventsMap["user_new_customer"] = isNewCustomer(userData, aoc2SharedPreferences)

        fbaEventsMap["user_card_owner"] = isCardOwnerUSer(userData)

        fbaEventsMap["user_loyalty_category"] = getLoyaltyCategory(userData, aoc2SharedPreferences)

        // Copied as stored, with no "-1" substitution when there is no user.
        fbaEventsMap["user_visitor_frequency"] = aoc2SharedPreferences.userVisitorFrequency

        fbaEventsMap["user_purchase_frequency"] = getPurchaseFrequency(userData, aoc2SharedPreferences)

        fbaEventsMap["user_identified"] = if(aoc2SharedPreferences.isUserLoggedIn) "authentified"  else "anonymous"

        fbaEventsMap["user_type"] = getUserType(userData, aoc2SharedPreferences)

        fbaEventsMap["user_store"] = getUserStore(userData)

        fbaEventsMap["user_ongoing_order"] = hasOnGoingOrder(userData, aoc2SharedPreferences)

        // Falls back to the same "N/N/N" string that getUserWishListType returns for an empty or
        // absent wishlist.
        fbaEventsMap["user_wishlist_type"] = aoc2SharedPreferences.userWishlistType ?: "N/N/N"

        // The map passed in is mutated and then returned; TrackingEventsUtils passes a copy, so
        // its original map is left untouched.
        return fbaEventsMap
    }


    @JvmStatic
    fun setEnvironmentCountry(fbaEventsMap: MutableMap<String, Any?>) {
        // Lowercasing with Locale.ROOT keeps the value independent of the device language.
        fbaEventsMap["env_country"] =
            LocaleUtils.getAppConfigCountry().lowercase(Locale.ROOT)
    }



    @JvmStatic
    fun getFbaOngoingOrder(basketViewModel: BasketViewModel?): Int {
        // Returns 1 only when the remote basket has at least one product item; a null view model,
        // basket or item list gives 0.
        return if (basketViewModel?.remoteBasket?.productItems?.isNotEmpty() == true) 1 else 0
    }

    @JvmStatic
    fun getUserWishListType(wishListViewModel: WishListViewModel?): String {
        return if (wishListViewModel != null) {
            // Returns "Y/N/N" only when the count is above 0; an empty wishlist or a null view
            // model gives "N/N/N".
            if (wishListViewModel.getWishListCount() > 0) {
                "Y/N/N"
            } else {
                "N/N/N"
            }
        } else {
            "N/N/N"
        }
    }



    private fun hasOnGoingOrder(userData: User?, aoc2SharedPreferences: Aoc2SharedPreferences): Int {
        return if (userData == null) {
            -1
        } else {
            // For a logged user the stored counter is returned as is.
            aoc2SharedPreferences.userOnGoingOrder
        }
    }


    private fun getUserStore(userData: User?): Int {
        return if (userData == null) {
            -1
        } else {
            if (userData.favoriteStoreId != null) 1 else 0
        }
    }

    /**
     * Unlike the numeric helpers, a missing user gives the string "-1"; for example, 2 in-store
     * orders and 0 online orders gives "new to estore".
     */
    private fun getUserType(userData: User?, aoc2SharedPreferences: Aoc2SharedPreferences): String {
        return if (userData != null) {
            // The order of branches matters: a negative counter fails every test and falls through
            // to "returning Valnodor".
            if (aoc2SharedPreferences.userInStoreOrdersNumber == 0 && aoc2SharedPreferences.userOnlineOrdersNumber == 0) {
                "new to valnodor"
            } else if (aoc2SharedPreferences.userInStoreOrdersNumber == 0 && aoc2SharedPreferences.userOnlineOrdersNumber > 0){
                "returning estore"
            }else if (aoc2SharedPreferences.userInStoreOrdersNumber > 0 && aoc2SharedPreferences.userOnlineOrdersNumber == 0){
                "new to estore"
            }else {
                "returning Valnodor"
            }
        } else {
            "-1"

        }
    }

    private fun getPurchaseFrequency(
        userData: User?,
        aoc2SharedPreferences: Aoc2SharedPreferences
    ): Int {
        return if (userData != null) {
            // For example, 2 in-store orders plus 3 online orders gives 5.
            aoc2SharedPreferences.userInStoreOrdersNumber + aoc2SharedPreferences.userOnlineOrdersNumber
        } else {
            -1
        }
    }

    private fun getLoyaltyCategory(userData: User?, aoc2SharedPreferences: Aoc2SharedPreferences): String {
        return if (userData == null) {
            "-1"
        } else {
            // Matching is case-insensitive, so "Gold" and "GOLD" both give "GOLD"; a null or
            // unknown card gives "" rather than "-1".
            when (userData.valnodorCard?.lowercase(Locale.ROOT)) {
                "pre_achat" -> {
                    if (aoc2SharedPreferences.userInStoreOrdersNumber > 0) "unactive_buyer" else "unactive_non_buyer"
                }

                "gold" -> "GOLD"
                "black" -> "BLACK"
                "white" -> "WHITE"
                else -> ""
            }
        }
    }


    private fun isCardOwnerUSer(userData: User?): Int {
        return if (userData == null) {
            -1
        } else {
            // Checks the plain card number, not the encrypted one used for valnodor_user_id.
            if (userData.valnodorCardNumber != null) 1 else 0
        }
    }

    private fun isNewCustomer(userData: User?, aoc2SharedPreferences: Aoc2SharedPreferences): String {
        return if (userData == null) {
            "-1"
        } else {
            if (aoc2SharedPreferences.userOnlineOrdersNumber > 1) "repeat client" else "new client"
        }
    }

    private fun getGender(gender: Int?): String {
        return if (gender == null) {
            "-1"
        } else {
            // Only 1 gives "male"; 0 and any other value give "female".
            when (gender) {
                0 -> "female"
                1 -> "male"
                else -> "female"
            }
        }
    }

    private fun getValnodorUserID(encryptedValnodorCardNumber: String?): String {
        // A null encrypted number gives "-1", the same fallback that getFbaUserID uses.
        return encryptedValnodorCardNumber ?: "-1"
    }

    @JvmStatic
    fun getUserIdentified(userData: User?): String {
        // Depends only on whether the user is non-null, and uses "identified" where fillUserInfo
        // writes "authentified".
        return if (userData != null) {
            "identified"
        } else {
            "anonymous"
        }
    }

    private fun getUserLogged(userData: User?): Int {
        // This overload returns an Int for the event map; the public String overload below is used
        // for user properties.
        return if (userData != null) 1 else 0

    }

    @JvmStatic
    fun getUserLogged(isUserConnected: Boolean): String {
        // Returns a String because Firebase user properties take String values.
        return if(isUserConnected) "1" else "0"
    }


}
