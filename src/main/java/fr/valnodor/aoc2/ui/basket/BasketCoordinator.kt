/*
 * Declares the navigation callbacks the basket screens call on their coordinator: links for gifts,
 * terms of use and of sale, shipping conditions, promo codes and promo conditions, ordering from
 * an empty or full basket, and the loyalty-program GDPR screen.
 */
package fr.valnodor.aoc2.ui.basket

import android.app.Activity

import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.RNUserAddress
import fr.valnodor.aoc2.data.basket.remote.CouponItem
import fr.valnodor.aoc2.ui.base.activity.BaseActivityViewModel
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinator
import fr.valnodor.aoc2.ui.basket.basketofferconditions.LegalConditionsModel

interface BasketCoordinator : AppCoordinator {

    fun onGwpLinkClicked(url: String)

    fun onEmptyBasketOrderClicked(viewModel: BaseActivityViewModel, activity: Activity)

    /**
     * JvmSuppressWildcards keeps the Java signature as List<CouponItem> rather than List<? extends
     * CouponItem>, so Java callers and implementers see an exact type.
     */
    fun onCodePromoClicked(localBasketId: String, couponItems: List<@JvmSuppressWildcards CouponItem>)

    /**
     * Takes a nullable model, so callers may pass null when the promotion has no conditions.
     */
    fun onPromoConditionsClicked(legalConditions: LegalConditionsModel?)

    fun onMyAccountCguClicked(url: String)

    fun onMyAccountCgvClicked(url: String)

    fun onFullBasketOrderClicked()

    fun onShippingConditionClicked(url: String?)

    fun goToLoyaltyProgramGdprScreen(address: RNUserAddress?)
}
