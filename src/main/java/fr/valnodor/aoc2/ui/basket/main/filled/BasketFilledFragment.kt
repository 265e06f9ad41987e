/*
 * Shows a basket that has items: product rows with their engraving rows, the price summary, VAT,
 * promo code count, loyalty gauge, payment icons and recommendations, all driven by LiveData from
 * BasketFilledFragmentViewModelImpl. onCreate resolves the view models and preferences, and
 * onCreateView inflates the binding. onActivityCreated then runs init, which builds the adapters
 * and listeners, then setObservers, then viewModel.viewReady, so the adapters exist before any
 * observer writes to them. The product container is reconciled against each new basket rather than
 * rebuilt, so existing rows are kept. A single onClick dispatches by view id, and button tags
 * carry the item being acted on.
 */
package fr.valnodor.aoc2.ui.basket.main.filled

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.children
import androidx.lifecycle.observe
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.button.MaterialButton
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.basket.local.LocalBasket
import fr.valnodor.aoc2.data.basket.local.LocalBasketItem
import fr.valnodor.aoc2.data.basket.remote.CouponItem
import fr.valnodor.aoc2.data.model.basket.BasketService
import fr.valnodor.aoc2.data.model.wishlist.WishListItemToUpdate
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModel
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModelImpl
import fr.valnodor.aoc2.data.productsdetails.local.SingleEngrave
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails
import fr.valnodor.aoc2.databinding.FragmentBasketFilledBinding
import fr.valnodor.aoc2.servicecalls.MarketConfig
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.ui.base.activity.ActivityWithWishList
import fr.valnodor.aoc2.ui.base.decorator.linear.LinearDecorator
import fr.valnodor.aoc2.ui.base.fragment.BaseFragment
import fr.valnodor.aoc2.ui.basket.main.BasketDetailsActivityListener
import fr.valnodor.aoc2.ui.basket.main.BasketFragment
import fr.valnodor.aoc2.ui.custom.basket.SlidingBasketEngravingView
import fr.valnodor.aoc2.ui.custom.basket.SlidingBasketItemView
import fr.valnodor.aoc2.ui.custom.horizontalslidingview.HorizontalSlidingView
import fr.valnodor.aoc2.ui.recommendation.RecommendationsViewPagerAdapter
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.BasketUtils
import fr.valnodor.aoc2.utils.CurrencyUtils
import fr.valnodor.aoc2.utils.HtmlUtils
import fr.valnodor.aoc2.utils.ImageViewUtils
import fr.valnodor.aoc2.utils.StringData
import fr.valnodor.aoc2.utils.StringUtils
import fr.valnodor.aoc2.utils.SystemUtils
import fr.valnodor.aoc2.utils.dpToPx
import fr.valnodor.aoc2.utils.visibleOrGone
import fr.valnodor.aoc2.utils.tracking.analytics.AnalyticsProductsCartInfoUtils
import org.koin.android.compat.ViewModelCompat
import org.koin.java.KoinJavaComponent

/**
 * Serves as the click listener, the sliding-row listener and the engraving delete listener for its
 * own views. BasketFragment adds updateWishListIconsFor.
 */
class BasketFilledFragment :
    BaseFragment<BasketFilledFragmentViewModelImpl>(),
    View.OnClickListener,
    BasketFragment,
    HorizontalSlidingView.SlidingViewListener, BasketEngravingListener {

    /**
     * Assigned in onAttach by casting the host activity, so the host must implement
     * BasketDetailsActivityListener. Order, GDPR and realtime tracking events go through it.
     */
    private var basketDetailsActivityListener: BasketDetailsActivityListener? = null
    private lateinit var basketPriceAdjustmentAdapter: BasketPriceAdjustmentAdapter
    private var basketCouponsAdapter: BasketCouponsAdapter? = null
    private lateinit var basketQuantityAdapter: BasketQuantityAdapter
    private lateinit var wishListViewModel: WishListViewModel
    /**
     * Written by the localBasket observer, and set to "" when the emitted basket is null. It is
     * read when the promo code row is clicked, so at least one basket emission must come before
     * that click.
     */
    private lateinit var localBasketId: String
    private lateinit var fragmentBasketFilledBinding: FragmentBasketFilledBinding
    private lateinit var recommendationsViewPagerAdapter: RecommendationsViewPagerAdapter
    private lateinit var aoc2SharedPreferences: Aoc2SharedPreferences
    /**
     * Replaced wholesale on each basket emission whose coupon list is non-null. A null coupon list
     * keeps the previous contents, which are handed to onCodePromosClicked.
     */
    private val couponItems: MutableList<CouponItem> = mutableListOf()
    /**
     * Limits the analytics cart event to the first basket emission seen by this fragment instance.
     */
    private var firstTime = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment through Koin, so it survives configuration
        // changes along with the fragment's ViewModelStore.
        viewModel = ViewModelCompat.getViewModel(this, BasketFilledFragmentViewModelImpl::class.java)
        // This Koin instance answers isInWishList for product rows. The recommendations adapter is
        // instead given the host activity's wish list view model in init.
        wishListViewModel = KoinJavaComponent.inject<WishListViewModel>(WishListViewModelImpl::class.java).value
        aoc2SharedPreferences = KoinJavaComponent.inject<Aoc2SharedPreferences>(Aoc2SharedPreferences::class.java).value
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentBasketFilledBinding = FragmentBasketFilledBinding.inflate(inflater, container, false)
        val root: View = fragmentBasketFilledBinding.root
        // Exposes the view model to the layout's data-binding expressions.
        fragmentBasketFilledBinding.viewModel = viewModel
        return root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        basketDetailsActivityListener = activity as BasketDetailsActivityListener?
    }

    /**
     * Needs the view to exist because it calls requireView, so it runs from onActivityCreated and
     * never from onCreate.
     */
    private fun init() {
        basketQuantityAdapter = BasketQuantityAdapter(viewModel)
        fragmentBasketFilledBinding.rvQuantityList.layoutManager = LinearLayoutManager(context)
        fragmentBasketFilledBinding.rvQuantityList.addItemDecoration(LinearDecorator(context))
        fragmentBasketFilledBinding.rvQuantityList.adapter = basketQuantityAdapter

        basketCouponsAdapter = BasketCouponsAdapter(viewModel)

        basketPriceAdjustmentAdapter = BasketPriceAdjustmentAdapter()
        fragmentBasketFilledBinding.rvBasketOrderDiscount.layoutManager = LinearLayoutManager(context)
        fragmentBasketFilledBinding.rvBasketOrderDiscount.adapter = basketPriceAdjustmentAdapter

        // recommendationsViewPagerAdapter is assigned only in this branch. The fragment's view
        // model fills two of the adapter's three parameters.
        if (activity is ActivityWithWishList) {
            val activityWithWishList = activity as ActivityWithWishList
            val wishListViewModel = activityWithWishList.getWishListViewModel()
            recommendationsViewPagerAdapter = RecommendationsViewPagerAdapter(viewModel, wishListViewModel, viewModel)
            fragmentBasketFilledBinding.vpBasketSuggestions.adapter = recommendationsViewPagerAdapter
        } else {
            Aoc2Log.e(TAG, "Activity $activity MUST implement 'ActivityWithWishList'")
        }

        // The device id is stored on the view model before viewReady runs, so any request started
        // there can use it.
        viewModel.deviceUniqueId = SystemUtils.getDeviceUniqueId(requireContext())
        setRecommendationTileHeight()
        // The shared bottom button gets the checkout label here; its click handler is set in
        // setListeners.
        requireView().findViewById<MaterialButton>(R.id.bt_bottom).text = getText(R.string.checkout_cart_cartCTA)
        setListeners()
    }

    /**
     * The order matters: init creates the adapters the observers feed, and viewReady comes last so
     * any value the view model emits finds both views and observers in place.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
        setObservers()
        viewModel.viewReady(this)
    }

    /**
     * Buttons in the delete/favorite panel carry their target in view.tag, which
     * showDeleteOrFavoriteProduct sets just before the panel expands.
     */
    override fun onClick(view: View) {
        when (view.id) {
            // Both wish list buttons carry the same WishListItemToUpdate tag, and the view model
            // decides whether to add or remove. The panel collapses in both cases.
            R.id.ll_add_to_wish_list, R.id.ll_remove_from_wish_list -> {
                viewModel.onWishlistClicked(view.tag as WishListItemToUpdate)
                fragmentBasketFilledBinding.csvSlidingBasketDeleteOrFavorite.collapse()
            }
            R.id.ll_delete_product -> viewModel.deleteItem(view.tag as LocalBasketItem)
            R.id.ll_delete_wish_cancel -> fragmentBasketFilledBinding.csvSlidingBasketDeleteOrFavorite.collapse()
            // Kotlin when accepts non-constant branch values, so binding ids can be compared here
            // next to R.id constants.
            fragmentBasketFilledBinding.tvBasketMyAccountCgv.id -> {
                viewModel.onMyAccountCgvClicked()
            }
            fragmentBasketFilledBinding.tvBasketMyAccountCgu.id -> {
                viewModel.onMyAccountCguClicked()
            }
            fragmentBasketFilledBinding.tvBasketCustomerService.id -> {
                // Skipped when the fragment is detached, because the view model call needs a
                // Context.
                context?.let { viewModel.onBasketCustomerServiceClicked(it) }
            }
            fragmentBasketFilledBinding.loyaltyGaugeTileView.id -> {
                viewModel.onLoyaltyOfferClicked()
            }
            fragmentBasketFilledBinding.llCodePromos.id -> {
                viewModel.onCodePromosClicked(localBasketId, couponItems)
            }
            R.id.tv_basket_shipping_condition -> {
                viewModel.onShippingConditionClicked(getString(R.string.cart_shipping_conditions_mentions_legales))
            }
        }
    }
    /**
     * PAYMENT_ICON_WIDTH and PAYMENT_ICON_HEIGHT are in dp and are multiplied by screen density in
     * addImageViewToLayout.
     */
    companion object {
        const val PAYMENT_ICON_WIDTH = 32
        const val PAYMENT_ICON_HEIGHT = 22
        val TAG: String = BasketFilledFragment::class.java.simpleName
    }

    /**
     * Each handler class is a named Function1 that holds the fragment and forwards the emitted
     * value to one fragment method. It is accepted by the lifecycle observe extension that takes a
     * lambda.
     */
    private class ReinsuranceIdSuffixHandler(private val fragment: BasketFilledFragment): Function1<BasketService, Unit> {
        override fun invoke(reinsuranceIdSuffix: BasketService) =
            fragment.populateView(reinsuranceIdSuffix)
    }
    private class QuantityListHandler(private val fragment: BasketFilledFragment):
        Function1<BasketItemQuantities, Unit> {
        override fun invoke(currentQuantityList: BasketItemQuantities) =
            fragment.showSelectedProductQuantity(currentQuantityList)
    }
    private class BasketOptionButtonsHandler(private val fragment: BasketFilledFragment):
        Function1<BasketOptionButtons, Unit> {
        override fun invoke(deleteOrFavoriteProduct: BasketOptionButtons) =
            fragment.showDeleteOrFavoriteProduct(deleteOrFavoriteProduct)
    }
    private class AppliedPromotionMessageHandler(private val fragment: BasketFilledFragment):
        Function1<String, Unit> {
        override fun invoke(appliedPromotionMessage: String) =
            fragment.displayBubbleInfoMessage(appliedPromotionMessage)
    }
    private class RecommendationsHandler(private val fragment: BasketFilledFragment):
        Function1<List<List<LocalProductMainDetails>>, Unit> {
        override fun invoke(items: List<List<LocalProductMainDetails>>) =
            fragment.populateRecommendations(items)
    }
    private class LoadingRecommendationHandler(private val fragment: BasketFilledFragment):
        Function1<Boolean, Unit> {
        override fun invoke(show: Boolean) {
            fragment.showLoadingRecommendationIndicator(show)
        }
    }
    private class BasketItemsQuantitiesTotalHandler(private val fragment: BasketFilledFragment):
        Function1<Int, Unit> {
        override fun invoke(quantity: Int) {
            fragment.displayBasketQuantitiesTotal(quantity)
        }
    }
    private class PaymentIconsUrlListHandler(private val fragment: BasketFilledFragment):
        Function1<List<String>, Unit> {
        override fun invoke(urIsList: List<String>) {
            fragment.displayPaymentIconsList(urIsList)
        }
    }
    private class ApplyGoldStyleHandler(private val fragment: BasketFilledFragment):
        Function1<String?, Unit> {
        override fun invoke(goldServiceNumber: String?) {
            fragment.applyGoldStyle(goldServiceNumber)
        }
    }
    private class DisplayBubbleInfoMessageHandler(private val fragment: BasketFilledFragment):
        Function1<String, Unit> {
        override fun invoke(appliedPromotionMessage: String) {
            fragment.displayBubbleInfoMessage(appliedPromotionMessage)
        }
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so callbacks stop when the view is destroyed
     * and a recreated view registers them again.
     */
    override fun setObservers() {
        super.setObservers()
        viewModel.reinsuranceIdSuffixMutable.observe(viewLifecycleOwner, ReinsuranceIdSuffixHandler(this))
        viewModel.quantityListMutable.observe(viewLifecycleOwner, QuantityListHandler(this))
        viewModel.basketOptionButtons.observe(viewLifecycleOwner, BasketOptionButtonsHandler(this))
        viewModel.showCancelView.observe(viewLifecycleOwner, { cancelDeleteOrFavorite() })
        viewModel.showQuantitySelector.observe(viewLifecycleOwner, { hideQuantity() })
        // The id and coupons are stored first so later clicks see current values. Rows, VAT,
        // analytics and the free delivery text follow, then the view model recomputes loyalty
        // state and the applied promo code from the same basket.
        viewModel.localBasket.observe(viewLifecycleOwner, { basket ->
            localBasketId = basket?.localBasketId ?: ""
            basket?.localCouponItems?.let {
                couponItems.clear()
                couponItems.addAll(it)
            }
            populateBasketItemsView(basket)
            setVAT(basket)
            processFbaEvent(basket)
            checkForFreeDelivery(basket)
            viewModel.setBasketLoyaltyState()
            viewModel.handleAppliedPromoCode(basket?.localCouponItems)
        })
        // For example, a count of 3 shows "3 " followed by the active-status string, while 0 or
        // less hides the count layout.
        viewModel.applicablePromoCodeCount.observe(viewLifecycleOwner, { numberOfActivePromoCode ->
            if (numberOfActivePromoCode > 0) showActivePromoCode(numberOfActivePromoCode.toString())
            else hideActivePromoCode()
        })
        viewModel.getAppliedPromotionMessage().observe(viewLifecycleOwner, AppliedPromotionMessageHandler(this))
        viewModel.basketError.observe(viewLifecycleOwner, { basketError: String? ->
            onBasketError(
                basketError
            )
        })
        // The value is unwrapped with !!, so a null emission here or in showKeyBoard throws.
        viewModel.showWait().observe(viewLifecycleOwner, { show: Boolean? ->
            showWait(
                show!!
            )
        })
        viewModel.showKeyBoard().observe(viewLifecycleOwner, { show: Boolean? ->
            showKeyboard(
                show!!
            )
        })
        // recommendations() and loadingRecommendation() may return null, in which case no observer
        // is attached.
        viewModel.recommendations()?.observe(viewLifecycleOwner, RecommendationsHandler(this))
        viewModel.loadingRecommendation()?.observe(viewLifecycleOwner, LoadingRecommendationHandler(this))
        viewModel.goToLoyaltyGdprScreen.observe(viewLifecycleOwner, { goToGdpr: Boolean -> goToLoyaltyGdprScreen(goToGdpr) })
        viewModel.getBasketItemsQuantitiesTotal().observe(viewLifecycleOwner, BasketItemsQuantitiesTotalHandler(this))
        viewModel.paymentIconsUrlList.observe(viewLifecycleOwner, PaymentIconsUrlListHandler(this))
        viewModel.closeInfoBubble.observe(
            viewLifecycleOwner,
            { closeInfoBubble: Boolean? ->
                closeInfoBubble(
                    closeInfoBubble
                )
            }
        )
        viewModel.applyGoldStyle.observe(viewLifecycleOwner, ApplyGoldStyleHandler(this))
        viewModel.displayBubbleInfoMessage.observe(viewLifecycleOwner, DisplayBubbleInfoMessageHandler(this))
        // Only a true value notifies the activity, and a false value is ignored.
        viewModel.basketRealtimeTracking.observe(viewLifecycleOwner, { isTracking ->
            if (isTracking) basketDetailsActivityListener?.onRealtimeTracking()
        })
        // The gauge is rebuilt on every state. An EMPTY_GAUGE state also removes the tile's click
        // listener that setListeners installed.
        viewModel.basketLoyaltyData.observe(viewLifecycleOwner, { basketLoyaltyState: BasketLoyaltyState ->
            fragmentBasketFilledBinding.loyaltyGaugeTileView.buildBasketGaugeView(basketLoyaltyState)
            if (basketLoyaltyState.gaugeType == GaugeType.EMPTY_GAUGE) fragmentBasketFilledBinding.loyaltyGaugeTileView.setOnClickListener(
                null
            )
        })
    }

    private fun hideActivePromoCode() {
        fragmentBasketFilledBinding.promoCodeCountLayout.visibility = View.GONE
    }

    private fun showActivePromoCode(numberOfActivePromoCode: String) {
        fragmentBasketFilledBinding.promoCodeCountLayout.visibility = View.VISIBLE
        // Text is the count string followed by a space and the localized status string.
        fragmentBasketFilledBinding.promoCodeCountLayout.findViewById<TextView>(R.id.tv_n_promocode_actif).text =
            "$numberOfActivePromoCode ${getString(R.string.promo_code_actif_status_text)}"
    }

    /**
     * Acts only in the Middle East market. Elsewhere the VAT views keep whatever visibility the
     * layout gives them.
     */
    @SuppressLint("SetTextI18n")
    private fun setVAT(localBasket: LocalBasket?) {
        if (MarketConfig.isMiddleEastMarket()) {
            localBasket?.let {
                // A null basket hides the VAT views, and a non-null basket shows them only when
                // BasketUtils.shouldShowVat agrees.
                if (BasketUtils.shouldShowVat(localBasket)) {
                    showVAT(localBasket)
                } else {
                    hideVAT()
                }
            } ?: run {
                hideVAT()
            }
        }
    }

    private fun showVAT(localBasket: LocalBasket) {
        fragmentBasketFilledBinding.tvBasketVat.visibility = View.VISIBLE
        fragmentBasketFilledBinding.tvBasketVatValue.visibility = View.VISIBLE
        fragmentBasketFilledBinding.tvBasketVat.text = localBasket.getcVATTitle()
        // The value is the raw VAT string, a space and the currency symbol, with no decimal
        // formatting applied here.
        fragmentBasketFilledBinding.tvBasketVatValue.text =
            localBasket.getcVATValue() + " " + CurrencyUtils.getSymbolFromCurrencyCode(localBasket.currency)
    }

    private fun hideVAT() {
        fragmentBasketFilledBinding.tvBasketVat.visibility = View.GONE
        fragmentBasketFilledBinding.tvBasketVatValue.visibility = View.GONE
    }

    /**
     * The flag is cleared even when the basket or application is null, so a null first emission
     * means the event is never sent for this instance.
     */
    private fun processFbaEvent(basket: LocalBasket?) {
        if (firstTime) {
            firstTime = false
            basket?.let {
                activity?.application?.let {
                    AnalyticsProductsCartInfoUtils.sendFbaProductsCardInfoEventMap(
                        it,
                        basket
                    )
                }
            }
        }
    }

    /**
     * Does nothing when the number is null or the fragment is detached. Otherwise it colours the
     * shipping price gold and replaces the customer service text with the formatted number as a
     * spannable.
     */
    fun applyGoldStyle(goldServiceNumber: String?) {
        if (goldServiceNumber != null && context != null) {
            fragmentBasketFilledBinding.tvBasketShippingMode.setTextColor(
                ContextCompat.getColor(
                    context!!,
                    R.color.gold_color
                )
            )
            fragmentBasketFilledBinding.tvBasketCustomerService.setText(
                HtmlUtils.formatBasketPromotion(goldServiceNumber),
                TextView.BufferType.SPANNABLE
            )
        }
    }

    /**
     * Only true hides the bubble, while false or null leave it as it is.
     */
    private fun closeInfoBubble(close: Boolean?) {
        if (close == true) {
            fragmentBasketFilledBinding.ibBasketInfoBubble.visibility = View.GONE
        }
    }

    /**
     * Appends one ImageView per URL without clearing the layout first, so each emission adds to
     * any icons already present.
     */
    fun displayPaymentIconsList(paymentIconsList: List<String>) {
        for (url in paymentIconsList) {
            addImageViewToLayout(fragmentBasketFilledBinding.llPaymentIcons, url)
        }
    }

    /**
     * The count goes both into the {{count}} replacement map and as a separate StringData
     * argument. It is resolved with the activity as Context and trimmed, and the text is not
     * updated while detached.
     */
    fun displayBasketQuantitiesTotal(basketItemsQuantitiesTotal: Int?) {
        basketItemsQuantitiesTotal?.let {
            val args: MutableMap<String, String> = HashMap()
            args["{{count}}"] = basketItemsQuantitiesTotal.toString()
            activity?.let {
                fragmentBasketFilledBinding.tvBasketItemsQuantitiesTotal.text = StringData(
                    R.string.product_set_count,
                    args,
                    basketItemsQuantitiesTotal
                ).toString(it)?.trim()
            }
        }
    }

    private fun goToLoyaltyGdprScreen(goToGdpr: Boolean) {
        // Reuses the order callback with true as its first argument and passes the GDPR flag
        // through.
        basketDetailsActivityListener?.onOrderClicked(true, goToGdpr)
    }

    /**
     * Non-null text shows the bubble with a close icon, and null hides it.
     */
    fun displayBubbleInfoMessage(appliedPromotionMessage: String?) {
        if (appliedPromotionMessage != null) {
            fragmentBasketFilledBinding.ibBasketInfoBubble.visibility = View.VISIBLE
            fragmentBasketFilledBinding.ibBasketInfoBubble.setBubbleInfo(appliedPromotionMessage)
            fragmentBasketFilledBinding.ibBasketInfoBubble.setEndIcon(R.drawable.ic_search_bar_cross)
        } else {
            fragmentBasketFilledBinding.ibBasketInfoBubble.visibility = View.GONE
        }
    }

    /**
     * Scrolling of the parent is disabled while a row is being swiped, and every other row is
     * closed so at most one stays open. Every container child is cast to HorizontalSlidingView, so
     * the container must hold only such views.
     */
    override fun onSwiping(view: HorizontalSlidingView, swiping: Boolean) {
        fragmentBasketFilledBinding.svBasketContent.setScrollable(!swiping)
        if (swiping) {
            for (i in 0 until fragmentBasketFilledBinding.basketProductsContainer.childCount) {
                val child = fragmentBasketFilledBinding.basketProductsContainer.getChildAt(i) as HorizontalSlidingView
                if (view !== child) {
                    Aoc2Log.d("HorizontalSlidingView", "Closing child at index=$i")
                    child.close()
                } else {
                    Aoc2Log.d("HorizontalSlidingView", "NOT Closing child at index=$i")
                }
            }
        }
    }

    private fun hideQuantity() {
        fragmentBasketFilledBinding.csvSlidingBasketQuantity.collapse()
    }

    private fun cancelDeleteOrFavorite() {
        fragmentBasketFilledBinding.csvSlidingBasketDeleteOrFavorite.collapse()
    }

    /**
     * Every listed button routes into onClick. The bubble and loyalty enrollment listeners go
     * straight to the view model.
     */
    private fun setListeners() {
        requireView().findViewById<MaterialButton>(R.id.bt_bottom).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_delete_product).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_add_to_wish_list).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_delete_wish_cancel).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_remove_from_wish_list).setOnClickListener(this)
        fragmentBasketFilledBinding.llCodePromos.setOnClickListener(this)
        // This anonymous listener replaces the fragment listener set on bt_bottom above, so
        // checkout taps call onOrderButtonClicked and never reach onClick.
        requireView().findViewById<MaterialButton>(R.id.bt_bottom)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    viewModel.onOrderButtonClicked()
                }
            })
        fragmentBasketFilledBinding.ibBasketInfoBubble.setOnBasketInfoBubbleListener(viewModel)
        fragmentBasketFilledBinding.tvBasketMyAccountCgv.setOnClickListener(this)
        fragmentBasketFilledBinding.tvBasketMyAccountCgv.paint?.isUnderlineText = true
        fragmentBasketFilledBinding.tvBasketMyAccountCgu.setOnClickListener(this)
        fragmentBasketFilledBinding.tvBasketMyAccountCgu.paint?.isUnderlineText = true
        fragmentBasketFilledBinding.tvBasketCustomerService.setOnClickListener(this)
        fragmentBasketFilledBinding.loyaltyGaugeTileView.basketOfferEnrollment.setOnBasketPromotionListener(
            viewModel
        )
        fragmentBasketFilledBinding.loyaltyGaugeTileView.setOnClickListener(this)
    }

    /**
     * Only hides the wait indicator; the error text is not displayed here.
     */
    private fun onBasketError(error: String?) {
        showWait(false)
    }

    /**
     * Reconciles the container in place: orphaned engraving rows are purged, then item rows
     * missing from the basket are removed, then each remaining non-sample item is updated or
     * appended. Price fields are set after that, and the total card is re-expanded last.
     */
    fun populateBasketItemsView(localBasket: LocalBasket?) {
        localBasket?.let {
            // Runs before the item loop so that engraving rows whose product left the basket do
            // not shift the indices used when inserting engravings below.
            purgeOrphanedEngravingViews(localBasket)
            localBasket.localBasketItems?.let { localBasketItems ->

                val context: Context? = activity
                itemContainerHouseKeeping(localBasketItems)

                // Sample items never get a row.
                localBasketItems
                    .filterNot { it.isSample }
                    .forEach { localBasketItem ->

                    val view: SlidingBasketItemView?
                    val findBasketItemViewInContainer =
                        findBasketItemViewInContainer(localBasketItem)
                    // An existing row gets fresh data and is closed, then its engravings are
                    // rebuilt right after its current index so their count and content follow the
                    // item.
                    if (findBasketItemViewInContainer != null) {
                        view = findBasketItemViewInContainer
                        // The basket-wide bonus discount count is copied onto the item before
                        // setData, so the row can read it.
                        localBasketItem.setCountBonusDiscountLineItems(localBasket.countBonusDiscountLineItems())
                        view.setData(localBasketItem)
                        view.close()
                        reloadEngravingSlidingByBasketItemId(
                            localBasketItem,
                            (view.parent as ViewGroup).indexOfChild(view)
                        )
                    } else {
                        // A new row is appended at the end of the container, with its engravings
                        // appended directly after it.
                        view =
                            SlidingBasketItemView(
                                context,
                                viewModel,
                                nbSubButtons(localBasketItem),
                                viewModel
                            )
                        view.setData(localBasketItem)
                        view.setSlidingViewListener(this@BasketFilledFragment)
                        fragmentBasketFilledBinding.basketProductsContainer.addView(view)
                        injectEngravingSlidingViews(localBasketItem, null)
                    }

                    // Applied on both paths, so the wish list icon reflects the Koin wish list
                    // view model on every emission.
                    view.setIsInWishList(wishListViewModel.isInWishList(localBasketItem.productId))
                }
            }
        }
        if (localBasket != null) {
            //Price Summary
            fragmentBasketFilledBinding.tvBasketSubtotalPrice.text =
                CurrencyUtils.getPriceDecimalFormatAndCurrencyFromCurrencyCode(
                    localBasket.currency,
                    localBasket.subTotal
                ).toString()

            // A zero or negative shipping total shows the free label instead of a price.
            if (localBasket.shippingTotal > 0) {
                fragmentBasketFilledBinding.tvBasketShippingMode.text = CurrencyUtils.getPriceDecimalFormatAndCurrencyFromCurrencyCode(
                    localBasket.currency,
                    localBasket.shippingTotal
                ).toString()
            } else {
                fragmentBasketFilledBinding.tvBasketShippingMode.text = resources.getString(R.string.checkout_cart_free)
            }

            // Null or 0.0 hides both bonus lines. This is the only price that falls back to the
            // currency stored in preferences when the basket currency is null.
            val cBonusProductTotal = localBasket.cBonusProductTotal?.takeIf { price -> price > 0.0 }
            if (cBonusProductTotal != null) {
                fragmentBasketFilledBinding.tvBasketUnlimitedRewardTaxes.visibility = View.VISIBLE
                fragmentBasketFilledBinding.tvBasketUnlimitedRewardTaxesPrice.visibility = View.VISIBLE
                fragmentBasketFilledBinding.tvBasketUnlimitedRewardTaxesPrice.text = CurrencyUtils.getPriceDecimalFormatAndCurrencyFromCurrencyCode(
                    localBasket.currency ?: aoc2SharedPreferences.getCurrency(),
                    cBonusProductTotal
                ).toString()
            } else {
                fragmentBasketFilledBinding.tvBasketUnlimitedRewardTaxes.visibility = View.GONE
                fragmentBasketFilledBinding.tvBasketUnlimitedRewardTaxesPrice.visibility = View.GONE
            }

            fragmentBasketFilledBinding.tvBasketTotalPrice.text = CurrencyUtils.getPriceDecimalFormatAndCurrencyFromCurrencyCode(
                localBasket.currency,
                localBasket.total
            ).toString()

            //economy produit
            if (localBasket.economy > 0.0) {
                fragmentBasketFilledBinding.tvBasketEconomy.text = resources.getString(R.string.checkout_cart_economy) + " " + CurrencyUtils.getPriceDecimalFormatAndCurrencyFromCurrencyCode(
                    localBasket.currency,
                    localBasket.economy
                )
                fragmentBasketFilledBinding.tvBasketEconomy.visibility = View.VISIBLE
            } else {
                fragmentBasketFilledBinding.tvBasketEconomy.visibility = View.GONE
            }

            // The adapter receives the whole basket, not only the adjustment list, and is left
            // untouched when the adjustments are null.
            localBasket.orderPriceAdjustments?.let{
                basketPriceAdjustmentAdapter.setItems(localBasket)
                basketPriceAdjustmentAdapter.notifyDataSetChanged()
            }
        }
        // Unlimited members never see the card row, and everyone else does.
        if (aoc2SharedPreferences.getIsUnlimited()) {
            fragmentBasketFilledBinding.llMyValnodorCard.visibility = View.GONE
        } else {
            fragmentBasketFilledBinding.llMyValnodorCard.visibility = View.VISIBLE
        }
        fragmentBasketFilledBinding.clTotalBasket.reExpand()
    }

    /**
     * With a null index, engravings are appended to the end of the container. With the parent row
     * at index 4 and two engravings, they go to indices 5 and 6.
     */
    private fun injectEngravingSlidingViews(
        localBasketItem: LocalBasketItem,
        basketWithEngravingsItemIndex: Int?
    ) {
        localBasketItem.getEngravingDetailsList()?.forEachIndexed { index, engrave ->

            val slidingBasketEngravingView = SlidingBasketEngravingView(requireContext(), this)

            slidingBasketEngravingView.setData(
                requireContext(),
                localBasketItem.productId,
                engrave
            )

            if (basketWithEngravingsItemIndex != null) {
                fragmentBasketFilledBinding.basketProductsContainer.addView(
                    slidingBasketEngravingView,
                    index + basketWithEngravingsItemIndex + 1
                )
            } else {
                fragmentBasketFilledBinding.basketProductsContainer.addView(slidingBasketEngravingView)
            }

            // This is for styling the last one of multiple engraving views
            if (index + 1 == localBasketItem.getEngravingDetailsList()?.size) {
                val params = slidingBasketEngravingView.layoutParams as LinearLayout.LayoutParams
                params.setMargins(
                    0, 0, 0, requireContext().resources.getDimension(R.dimen.margin_normal_half).dpToPx(requireContext())
                )
                slidingBasketEngravingView.layoutParams = params
            }
        }
    }

    /**
     * Removing before inserting keeps an item from accumulating duplicate engraving rows when it
     * is refreshed.
     */
    private fun reloadEngravingSlidingByBasketItemId(
        localBasketItem: LocalBasketItem,
        basketWithEngravingsItemIndex: Int
    ) {
        removeEngravingViews(localBasketItem.productId)

        injectEngravingSlidingViews(localBasketItem, basketWithEngravingsItemIndex)
    }

    /**
     * Engraving rows are matched by their tag, which is compared with the item's productId.
     */
    private fun removeEngravingViews(itemId: String) {
        for (engravingView in getEngravingSlidingViewsByBasketItemId(itemId)) {
            fragmentBasketFilledBinding.basketProductsContainer.removeView(engravingView)
        }
    }

    /**
     * Iterates a snapshot list, so removing views does not disturb the walk. Engraving rows whose
     * tag is not in the basket's product ids are removed.
     */
    private fun purgeOrphanedEngravingViews(localBasket: LocalBasket) {
        fragmentBasketFilledBinding.basketProductsContainer.children.toList().listIterator().forEach { item ->
            if (item is SlidingBasketEngravingView &&
                !localBasket.getProductIdsList().contains(item.tag)
            ) {
                fragmentBasketFilledBinding.basketProductsContainer.removeView(item)
            }
        }
    }

    private fun getEngravingSlidingViewsByBasketItemId(basketItemId: String): ArrayList<SlidingBasketEngravingView> {
        val engravingViewList = ArrayList<SlidingBasketEngravingView>()

        fragmentBasketFilledBinding.basketProductsContainer.children.toList().forEach { item ->
            if (item is SlidingBasketEngravingView && item.tag == basketItemId) {
                engravingViewList.add(item)
            }
        }

        return engravingViewList
    }

    /**
     * Toggles the quantity sheet open or shut on each emission. The list scrolls to the position
     * equal to the current quantity value, for example position 3 for a quantity of 3.
     */
    private fun showSelectedProductQuantity(currentQuantityList: BasketItemQuantities) {
        fragmentBasketFilledBinding.csvSlidingBasketQuantity.toggle()
        val currentQuantity = currentQuantityList.getItemQuantity()
        basketQuantityAdapter.setItems(currentQuantityList.getQuantities(), currentQuantity)
        basketQuantityAdapter.notifyDataSetChanged()
        val rvQuantityList = fragmentBasketFilledBinding.rvQuantityList
        val layoutManager = rvQuantityList.layoutManager
        layoutManager?.scrollToPosition(currentQuantity)
    }

    /**
     * The options bit 0x2 shows the add-to-wish-list button and bit 0x4 shows the remove button.
     * For example, 6 shows both and 2 shows only add. Tags are set before the panel expands, so
     * onClick reads the right item.
     */
    private fun showDeleteOrFavoriteProduct(itemDeleteOrFavorite: BasketOptionButtons) {
        val options = itemDeleteOrFavorite.getOptions()
        requireView().findViewById<LinearLayout>(R.id.ll_add_to_wish_list).visibleOrGone(options and 0x2 != 0)
        requireView().findViewById<LinearLayout>(R.id.ll_remove_from_wish_list).visibleOrGone(options and 0x4 != 0)
        requireView().findViewById<LinearLayout>(R.id.ll_add_to_wish_list).tag =
            itemDeleteOrFavorite.getBatchWishListItem()
        requireView().findViewById<LinearLayout>(R.id.ll_remove_from_wish_list).tag =
            itemDeleteOrFavorite.getBatchWishListItem()
        requireView().findViewById<LinearLayout>(R.id.ll_delete_product).tag =
            itemDeleteOrFavorite.getLocalBasketItem()
        fragmentBasketFilledBinding.csvSlidingBasketDeleteOrFavorite.expand()
    }

    /**
     * Re-reads the current shipping condition text, parses it as compact HTML, strips one trailing
     * newline with trimLastChar and sets it back as plain, underlined, clickable text. Customer
     * service text is replaced only when serviceContent is non-null.
     */
    fun populateView(basketService: BasketService) {
        basketService.serviceContent?.let {
            fragmentBasketFilledBinding.tvBasketCustomerService.text =
                HtmlUtils.formatCustomBasketFields(context, it)
        }
        val shippingConditions = StringUtils.trimLastChar(
            HtmlCompat.fromHtml(fragmentBasketFilledBinding.tvBasketShippingCondition.text.toString(), HtmlCompat.FROM_HTML_MODE_COMPACT).toString(),
            '\n'
        )
        fragmentBasketFilledBinding.tvBasketShippingCondition.setOnClickListener(this)
        fragmentBasketFilledBinding.tvBasketShippingCondition.typeface = Typeface.DEFAULT
        fragmentBasketFilledBinding.tvBasketShippingCondition.text = shippingConditions
        fragmentBasketFilledBinding.tvBasketShippingCondition.movementMethod = LinkMovementMethod.getInstance()
        fragmentBasketFilledBinding.tvBasketShippingCondition.paint?.isUnderlineText = true
    }

    /**
     * Bonus items get 0 sub buttons, wish-listable items 2, and all others 1.
     */
    private fun nbSubButtons(localBasketItem: LocalBasketItem): Int {
        return if (localBasketItem.isBonus) 0 else if (localBasketItem.isWishListAble) 2 else 1
    }

    /**
     * A linear scan that matches only SlidingBasketItemView children by basketItemId and returns
     * the first hit, or null.
     */
    private fun findBasketItemViewInContainer(localBasketItem: LocalBasketItem): SlidingBasketItemView? {
        val childCount = fragmentBasketFilledBinding.basketProductsContainer.childCount
        for (i in 0 until childCount) {
            val childView =
                fragmentBasketFilledBinding.basketProductsContainer.getChildAt(i)
            if (childView is SlidingBasketItemView &&
                childView.getItemId() == localBasketItem.basketItemId
            ) {
                return childView
            }
        }

        return null
    }

    /**
     * Each removal shifts later children left, so the read index is reduced by skew. With three
     * item rows where row 0 is removed, the next read is getChildAt(0) and the one after is
     * getChildAt(1). Only item rows are checked, since engraving rows are purged separately.
     */
    private fun itemContainerHouseKeeping(localBasketItems: List<LocalBasketItem>) {
        var skew = 0
        val childCount = fragmentBasketFilledBinding.basketProductsContainer.childCount
        for (i in 0 until childCount) {
            val childView =
                fragmentBasketFilledBinding.basketProductsContainer.getChildAt(i - skew) //Beware of skewing
            if (childView is SlidingBasketItemView) {
                val itemId = childView.getItemId()
                if (!isInBasketList(itemId, localBasketItems)) {
                    skew++
                    fragmentBasketFilledBinding.basketProductsContainer.removeView(childView)
                }
            }
        }
    }

    /**
     * Compares by basketItemId, so a null itemId matches no item.
     */
    private fun isInBasketList(itemId: String?, localBasketItems: List<LocalBasketItem>): Boolean {
        return localBasketItems.any { itemId == it.basketItemId }
    }

    /**
     * Only the first inner list is shown. A null or empty list leaves the section's visibility and
     * adapter unchanged.
     */
    fun populateRecommendations(localProductMainDetailsList: List<List<LocalProductMainDetails>>?) {
        if (localProductMainDetailsList != null && localProductMainDetailsList.isNotEmpty()) {
            fragmentBasketFilledBinding.llBasketRecommendations.visibility = View.VISIBLE
            recommendationsViewPagerAdapter.setItems(localProductMainDetailsList[0])
            recommendationsViewPagerAdapter.notifyDataSetChanged()
            fragmentBasketFilledBinding.dotIndicatorBasket.syncIndicators()
        }
    }

    /**
     * True swaps the recommendations section for the spinner; false or null shows the section
     * again.
     */
    fun showLoadingRecommendationIndicator(showLoadingRecommendationIndicator: Boolean?) {
        if (showLoadingRecommendationIndicator == true) {
            fragmentBasketFilledBinding.pgLoadingRecommendations.visibility = View.VISIBLE
            fragmentBasketFilledBinding.llBasketRecommendations.visibility = View.GONE
        } else {
            fragmentBasketFilledBinding.pgLoadingRecommendations.visibility = View.GONE
            fragmentBasketFilledBinding.llBasketRecommendations.visibility = View.VISIBLE
        }
    }

    /**
     * Adds the tile button height to the pager's current layout height. init runs it once per
     * view.
     */
    private fun setRecommendationTileHeight() {
        val params = fragmentBasketFilledBinding.vpBasketSuggestions.layoutParams
        params.height =
            (params.height + resources.getDimension(R.dimen.tile_button_height)).toInt()
        fragmentBasketFilledBinding.vpBasketSuggestions.layoutParams = params
    }

    /**
     * Only the first product row with that product id is updated. The recommendations adapter is
     * then asked to refresh its own wish list state.
     */
    override fun updateWishListIconsFor(variantId: String, isInWishList: Boolean) {
        for (i in 0 until fragmentBasketFilledBinding.basketProductsContainer.childCount) {
            val childView =
                fragmentBasketFilledBinding.basketProductsContainer.getChildAt(i)
            if (childView is SlidingBasketItemView) {
                if (childView.getProductId() == variantId) {
                    childView.setIsInWishList(isInWishList)
                    break
                }
            }
        }
        recommendationsViewPagerAdapter.checkIsInWishList(variantId)
    }

    /**
     * Density scales the dp constants, for example 32x22 dp at density 2.0 becomes 64x44 px. Each
     * icon gets a right margin and is appended to the layout.
     */
    private fun addImageViewToLayout(layout: LinearLayout, url: String) {
        val paymentIconImageView = ImageView(context)
        val logicalDensity = resources.displayMetrics.density
        val width = (PAYMENT_ICON_WIDTH * logicalDensity).toInt()
        val height = (PAYMENT_ICON_HEIGHT * logicalDensity).toInt()
        val params = LinearLayout.LayoutParams(width, height)
        params.setMargins(
            0,
            0,
            requireContext().resources.getDimension(R.dimen.margin_normal_half).dpToPx(requireContext()),
            0
        )
        paymentIconImageView.layoutParams = params
        with(ImageViewUtils) { paymentIconImageView.setImageUrlResource(url) }
        layout.addView(paymentIconImageView)
    }

    /**
     * The engraving rows currently shown for that variant are passed along with the selected
     * engraving, so the view model can act on them.
     */
    override fun onDeleteClicked(
        engravedVariantId: String,
        selectedSingleEngraveData: SingleEngrave
    ) {

        viewModel.patchBasketItemsEngravings(
            engravedVariantId,
            selectedSingleEngraveData,
            getEngravingSlidingViewsByBasketItemId(engravedVariantId)
        )
    }

    /**
     * A null basket leaves the text unchanged. With freeDeliveryAmount 100 and total 90 the gap is
     * 10, which falls strictly between 0 and 14.0, so the message shows the formatted 10. A gap of
     * 20 or of 0 shows the upsell title instead.
     */
    private fun checkForFreeDelivery(basket: LocalBasket?) {
        basket?.let {
            val amount = basket.freeDeliveryAmount - basket.total

            if (amount > 0 && amount < 14.0) {
                val formatAmount = CurrencyUtils.getPriceDecimalFormatAndCurrencyFromCurrencyCode(basket.currency, amount)
                formatAmount?.let {
                    fragmentBasketFilledBinding.textBasketWish.text = resources.getString(R.string.related_products_rest_of_money_to_free_delivery)
                        .replace("{{amount}}", formatAmount, false)
                }
            } else {
                fragmentBasketFilledBinding.textBasketWish.text =
                    resources.getString(R.string.checkout_cart_upsell_products_title)
            }
        }
    }
}
