/*
 * Maps checkout route names to the screens that open them. The init block registers each route
 * once, pairing a route name with an activity class and, for seven of them, a request code. The
 * named methods push those routes, passing either a JSON string built with gson or a raw string
 * from the caller. The Ended methods close whichever screen's view model calls them. Route strings
 * must match the names the React Native side sends, so renaming one here breaks navigation to that
 * screen.
 */
package fr.valnodor.aoc2.ui.checkout

import fr.valnodor.aoc2.ui.base.activity.BaseActivityViewModel
import fr.valnodor.aoc2.ui.base.coordinator.ActivityParams
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl
import fr.valnodor.aoc2.ui.checkout.codhelp.RNCodHelpActivity
import fr.valnodor.aoc2.ui.checkout.creditcards.RNCheckoutCreditCardFormActivity
import fr.valnodor.aoc2.ui.checkout.creditcards.RNCheckoutCreditCardsActivity
import fr.valnodor.aoc2.ui.checkout.cvvinfo.RNCvvInfoActivity
import fr.valnodor.aoc2.ui.checkout.dsp1payment.Dsp1PaymentActivity
import fr.valnodor.aoc2.ui.checkout.fit.RNFitActivity
import fr.valnodor.aoc2.ui.checkout.giftcardform.RNGiftCardFormActivity
import fr.valnodor.aoc2.ui.checkout.giftcards.RNGiftCardsActivity
import fr.valnodor.aoc2.ui.checkout.invoiceaddresses.RNInvoiceAddressesActivity
import fr.valnodor.aoc2.ui.checkout.klarna.KlarnaActivity
import fr.valnodor.aoc2.ui.checkout.multibanco.RNMultibancoHelpActivity
import fr.valnodor.aoc2.ui.checkout.nifhelp.RNNifHelpActivity
import fr.valnodor.aoc2.ui.checkout.paypal.RNPaypalActivity
import fr.valnodor.aoc2.ui.checkout.promocode.RNPromoCodeActivity
import fr.valnodor.aoc2.ui.checkout.sofort.RNSofortActivity
import fr.valnodor.aoc2.ui.clickandcollect.main.ClickAndCollectActivity
import fr.valnodor.aoc2.ui.collectionpoint.main.CollectionPointActivity

/**
 * Navigation of the checkout: the React Native checkout routes, and the native screens it opens
 * for a result (the request codes are the ones RNMainCheckoutActivity.onActivityResult reads).
 */
class RNCheckoutCoordinatorImpl : RNBaseCoordinatorImpl() {

    /**
     * View models compare incoming bridge routes with these constants. For example,
     * RNCheckoutCreditCardsActivityViewModelImpl diverts CREDIT_CARD_FORM, so keep the constant
     * and the bridge name identical.
     */
    companion object {
        const val CLICK_AND_COLLECT = "checkout.shippingAddress.clickandcollect"
        const val COLLECTION_POINT = "checkout.shippingAddress.collectionpoint"
        const val PROMO_CODE = "checkout.promoCode"
        const val KLARNA = "checkout.klarna"
        const val PAYPAL = "checkout.paypal"
        const val SOFORT = "checkout.sofort"
        const val FIT = "checkout.fit"
        const val DSP1 = "checkout.dsp1"
        /**
         * This differs from the saved cards route "checkout.paymentMethods.paymentCards" only by
         * the final "s". The two open different activities.
         */
        const val CREDIT_CARD_FORM = "checkout.paymentMethods.paymentCard"
        const val GIFT_CARD_FORM = "checkout.paymentMethods.giftCardForm"
        const val INVOICE_ADDRESSES = "checkout.invoiceAddresses"
    }

    /**
     * Registration runs in the constructor, so every route exists before any push on this
     * coordinator.
     */
    init {
        // The request codes 468, 568, 849, 669, 709, 951 and 803 are all distinct, so a returning
        // result identifies which screen closed. A new result screen needs a code not already in
        // this list.
        register(CLICK_AND_COLLECT, ActivityParams(ClickAndCollectActivity::class.java, 468))
        register(COLLECTION_POINT, ActivityParams(CollectionPointActivity::class.java, 568))
        register(DSP1, ActivityParams(Dsp1PaymentActivity::class.java, 849))
        register(PAYPAL, ActivityParams(RNPaypalActivity::class.java, 669))
        register(FIT, ActivityParams(RNFitActivity::class.java, 709))
        register(KLARNA, ActivityParams(KlarnaActivity::class.java, 951))
        register(SOFORT, ActivityParams(RNSofortActivity::class.java, 803))
        // This route and the ones after it are registered without a request code.
        register(PROMO_CODE, ActivityParams(RNPromoCodeActivity::class.java))
        register(CREDIT_CARD_FORM, ActivityParams(RNCheckoutCreditCardFormActivity::class.java))
        // This string equals the screen name that RNCheckoutCreditCardsActivityViewModelImpl
        // returns from getRNScreenName.
        register("checkout.paymentMethods.paymentCards", ActivityParams(RNCheckoutCreditCardsActivity::class.java))
        // The help routes below are written as literals rather than constants, because no method
        // in this class pushes them.
        register("checkout.paymentMethods.paymentCards.cvvHelp", ActivityParams(RNCvvInfoActivity::class.java))
        register("checkout.paymentMethods.nifHelp", ActivityParams(RNNifHelpActivity::class.java))
        register("checkout.paymentMethods.codHelp", ActivityParams(RNCodHelpActivity::class.java))
        register("checkout.paymentMethods.multibancoHelp", ActivityParams(RNMultibancoHelpActivity::class.java))
        register("checkout.paymentMethods.giftCards", ActivityParams(RNGiftCardsActivity::class.java))
        register(GIFT_CARD_FORM, ActivityParams(RNGiftCardFormActivity::class.java))
        // INVOICE_ADDRESSES equals the screen name of RNInvoiceAddressesActivityViewModelImpl,
        // "checkout.invoiceAddresses".
        register(INVOICE_ADDRESSES, ActivityParams(RNInvoiceAddressesActivity::class.java))
    }

    /** The click and collect screen in checkout mode, for the basket's variants and current store. */
    fun onChooseClickAndCollectStoreClicked(variantIds: String?, currentStoreId: String?) {
        // The screen gets a JSON object. For example, variantIds "v1" and store "s2" produce
        // variantId "v1", isLaunchedFromCheckout true and currentSelectedClickAndCollectStoreId
        // "s2". The checkout flag is always true on this path.
        pushNewActivity(CLICK_AND_COLLECT, gson.toJson(mapOf(
            "variantId" to variantIds,
            "isLaunchedFromCheckout" to true,
            "currentSelectedClickAndCollectStoreId" to currentStoreId)))
    }

    fun onChooseCollectionPointClicked(variantIds: String?) {
        // Unlike click and collect, only variantId is sent, with no checkout flag and no current
        // selection.
        pushNewActivity(COLLECTION_POINT, gson.toJson(mapOf("variantId" to variantIds)))
    }

    /**
     * The promo code screen opens with no parameters.
     */
    fun onPromoCodeRequested() = pushNewActivity(PROMO_CODE)

    /**
     * The token goes through as the raw parameter string, not wrapped in JSON, and likewise for
     * the PayPal, Sofort, FIT and DSP1 strings below.
     */
    fun onKlarnaScreenRedirectionRequested(clientToken: String?) = pushNewActivity(KLARNA, clientToken)

    fun onPaypalScreenRedirectionRequested(params: String?) = pushNewActivity(PAYPAL, params)

    fun onSofortScreenRedirectionRequested(url: String?) = pushNewActivity(SOFORT, url)

    fun onFitScreenRedirectionRequested(params: String?) = pushNewActivity(FIT, params)

    fun onAttemptingDsp1Authentication(params: String?) = pushNewActivity(DSP1, params)

    /**
     * The card form opens without parameters. The saved cards screen reaches it through its push
     * override.
     */
    fun goToCreditCardForm() = pushNewActivity(CREDIT_CARD_FORM)

    fun goToGiftCardForm(params: String?) = pushNewActivity(GIFT_CARD_FORM, params)

    /**
     * All five Ended methods do the same thing: they finish the activity whose view model is
     * passed in.
     */
    fun onShippingAddressesEnded(viewModel: BaseActivityViewModel) = finishCurrentActivity(viewModel)

    fun onPaymentMethodsEnded(viewModel: BaseActivityViewModel) = finishCurrentActivity(viewModel)

    fun onGiftCardsEnded(viewModel: BaseActivityViewModel) = finishCurrentActivity(viewModel)

    fun onGiftCardFormEnded(viewModel: BaseActivityViewModel) = finishCurrentActivity(viewModel)

    fun onSamplesEnded(viewModel: BaseActivityViewModel) = finishCurrentActivity(viewModel)
}
